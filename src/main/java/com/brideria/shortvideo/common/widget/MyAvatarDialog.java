/*
 * Shows a centered dialog that offers three avatar actions and reports which one was tapped. The
 * caller builds it, registers an OnCenterItemClickListener, then shows it. onCreate inflates the
 * layout and wires the three rows. Each tap closes the dialog before calling the listener with a
 * code of 1, 2 or 3.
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

public class MyAvatarDialog extends Dialog {

    /**
     * Kept so that onCreate can inflate the layout with the caller's context.
     */
    private Context context;

    private TextView fromAlbum,toCarmea,detailsOpen;

    /**
     * Must be set before any row is tapped, because the click handlers call it without a null
     * check.
     */
    private OnCenterItemClickListener listener;

    public MyAvatarDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        View view=LayoutInflater.from(context).inflate(R.layout.dialog_avatar,null);
        setContentView(view);
        fromAlbum=(TextView)findViewById(R.id.album);
        toCarmea=(TextView)findViewById(R.id.camera);
        detailsOpen=(TextView)findViewById(R.id.detail);
        setCanceledOnTouchOutside(true);


        // Row codes: album gives 1, camera gives 2, detail gives 3.
        fromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.OnItemClick(v,1);
            }
        });

        toCarmea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.OnItemClick(v,2);
            }
        });

        detailsOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.OnItemClick(v,3);
            }
        });
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener){
        this.listener=listener;
    }

    //点击事件需要的接口
    public interface OnCenterItemClickListener{
        /**
         * i is the row code and v is the tapped view.
         */
        void OnItemClick(View v, int i);
    }
}
