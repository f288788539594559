/*
 * Shows a centered single-line edit dialog with a title, prefilled text and cancel/confirm
 * buttons, and returns the edited text to a listener. The constructor stores the title, the
 * initial text and a type chosen by the caller. onCreate builds the views from these values.
 * Confirm closes the dialog and then passes the current text and that same type back, so one
 * listener can serve several fields.
 */
package com.brideria.shortvideo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideria.shortvideo.R;

public class MyEditInputDialog extends Dialog {

    private Context context;

    private TextView title,cancel,confirm;
    private EditText editText;

    private String content,text;

    /**
     * The dialog never reads this value itself; it only passes it back to the listener so the
     * caller can tell which field was edited.
     */
    private int type;

    private OnCenterItemClickListener listener;

    public MyEditInputDialog(Context context,String content,String text,int type) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.content=content;
        this.text=text;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_nick_name,null);
        setContentView(view);
        title=(TextView)findViewById(R.id.title);
        editText=(EditText)findViewById(R.id.et_content);
        cancel=(TextView)findViewById(R.id.tv_cancel);
        confirm=(TextView)findViewById(R.id.tv_confirm);
        title.setText(content);
        editText.setText(text);
        // Puts the cursor after the prefilled text, so text must be non-null or this line throws.
        editText.setSelection(text.length());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener, so the caller receives
                // nothing.
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener must already be registered. The text is still read from the same
                // EditText after dismiss.
                listener.OnCenterItemClick(v,editText.getText().toString(),type);
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener){
        this.listener=listener;
    }

    //点击事件需要的接口
    public interface OnCenterItemClickListener{
        void OnCenterItemClick(View v,String s,int i);
    }
}
