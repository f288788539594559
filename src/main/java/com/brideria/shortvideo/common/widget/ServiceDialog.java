/*
 * A non-cancellable dialog presenting the service agreement. Its text carries a clickable span
 * that opens WebViewActivity. onCreate sets the layout, looks up the views, builds the text and
 * wires the two buttons, in that order. Each button forwards to OnClickBottomListener, which the
 * caller sets through setOnClickBottomListener.
 */
package com.brideria.shortvideo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.WebViewActivity;

/**
 * 服务协议弹窗类
 */
public class ServiceDialog extends Dialog {

    public ServiceDialog(Context context) {
        super(context , R.style.CustomDialog);
    }
    private Button Negative,Positive;
    private TextView tv,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_dialog_layout);
        // Back and outside touches cannot close the dialog, and the buttons do not dismiss it
        // either, so any closing must come from the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initView must run first, because refreshView and initEvent both use the fields it fills.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent(){
        Positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The listener is read at click time, so it can be set before or after the dialog
                // is shown. With none set, clicks do nothing.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        Negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void refreshView(){
        SpannableString spannableString = new SpannableString("《用户协议和隐私政策》");
        // The span covers the whole bracketed title, from 0 to its length.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext() , WebViewActivity.class)
                        .putExtra("title" , "用户协议和隐私政策")
                        .putExtra("type" , "user"));
            }
        } , 0 , spannableString.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText("请你务必审慎阅读、充分理解“用户协议和隐私政策”各条款，在提供服务的同时我们还需要收集你的设备信息、操作日志等个人信息。你可阅读");
        tv.append(spannableString);
        tv.append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show(){
        // Dialog.show runs onCreate on the first show, so the text is built twice then. setText
        // resets the content each time, so the appended parts never pile up.
        super.show();
        refreshView();
    }

    private void initView(){
        Negative = findViewById(R.id.negative);
        Negative.setText("暂不使用");

        Positive = findViewById(R.id.positive);
        Positive.setText("同意");

        tv = findViewById(R.id.tv);

        title = findViewById(R.id.title);
        title.setText("服务协议和隐私政策");
    }

    public interface OnClickBottomListener {
        /**
         * positive按钮被点击了
         */
        void onPositiveClick();

        /**
         * negtive按钮被点击了
         */
        void onNegtiveClick();
    }

    public OnClickBottomListener onClickBottomListener;
    /**
     * Returns the dialog itself so the call can be chained.
     */
    public ServiceDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
