/*
 * Shows a centered three-choice gender picker and reports the pick as both a numeric code and a
 * display label. After construction the caller registers a listener and shows the dialog. onCreate
 * inflates the layout and wires each option, and a tap closes the dialog before calling the
 * listener.
 */
package com.brideria.shortvideo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brideria.shortvideo.R;

public class MySexDialog extends Dialog {

    private Context context;

    private TextView male,female,secrecy;

    /**
     * Must be set before any option is tapped, because the handlers call it with no null check.
     */
    private OnCenterItemClickListener listener;

    public MySexDialog(Context context) {
        super(context,R.style.MyDialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_sex,null);
        setContentView(view);
        male=(TextView)findViewById(R.id.tv_male);
        female=(TextView)findViewById(R.id.tv_female);
        secrecy=(TextView)findViewById(R.id.tv_secrecy);
        setCanceledOnTouchOutside(true);

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySexDialog.this.dismiss();
                // Male maps to 1 with label 男, female to 2 with 女, and secrecy to 3 with 保密.
                // Callers can switch on either value.
                listener.OnItemClick(v,1,"男");
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySexDialog.this.dismiss();
                listener.OnItemClick(v,2,"女");
            }
        });

        secrecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySexDialog.this.dismiss();
                listener.OnItemClick(v,3,"保密");
            }
        });
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener){
        this.listener=listener;
    }

    //点击事件需要的接口
    public interface OnCenterItemClickListener{
        /**
         * i is the option code and sex is its Chinese label.
         */
        void OnItemClick(View v, int i, String sex);
    }
}
