/*
 * Shows a centered dialog for editing a text, with a live character counter out of 30, and returns
 * the text through a listener. The constructor stores the title and the initial text. onCreate
 * fills the views, sets the first counter value and attaches a TextWatcher that refreshes the
 * counter on every edit. Confirm closes the dialog and hands the current text to the listener,
 * while cancel only closes it.
 */
package com.brideria.shortvideo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brideria.shortvideo.R;

public class MyEditSignDialog extends Dialog {

    private Context context;

    private TextView title,cancel,confirm,count;
    private EditText editText;

    private String content,text;

    private OnCenterItemClickListener listener;

    public MyEditSignDialog(Context context, String content, String text) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.content=content;
        this.text=text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_sign,null);
        setContentView(view);
        title=(TextView)findViewById(R.id.title);
        editText=(EditText)findViewById(R.id.et_content);
        cancel=(TextView)findViewById(R.id.tv_cancel);
        confirm=(TextView)findViewById(R.id.tv_confirm);
        count=(TextView)findViewById(R.id.tv_count);
        title.setText(content);
        editText.setText(text);
        // The cursor moves to the end only when the initial text has at most 30 characters; longer
        // text keeps the default cursor position.
        if (text.length()<=30)
            editText.setSelection(text.length());
        // The counter shows length over 30, so "hello" gives "5/30". A 35-character text shows
        // "35/30", because the counter only displays the count and enforces no limit.
        count.setText(text.length()+"/30");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText rather than s, and recounts after every insertion or
                // deletion.
                count.setText(editText.getText().length()+"/30");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener must be set before confirm is tapped, because this call has no null
                // check.
                listener.OnCenterItemClick(v,editText.getText().toString());
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener){
        this.listener=listener;
    }

    //点击事件需要的接口
    public interface OnCenterItemClickListener{
        void OnCenterItemClick(View v,String s);
    }
}
