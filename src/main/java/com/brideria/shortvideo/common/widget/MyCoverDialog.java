/*
 * A dialog that inflates a given layout full width at the bottom of the screen and wires each
 * listed view id to itself. On a click, it passes the dialog and the view to the listener, then
 * dismisses.
 */
package com.brideria.shortvideo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brideria.shortvideo.R;

/**
 * 底部弹出的对话框：显示给定布局，点击 ids 中的任一控件时回调监听并关闭。
 */
public class MyCoverDialog extends Dialog implements View.OnClickListener {

    private final int layoutResID;
    private final int[] listenedItems;
    private OnCenterItemClickListener listener;

    public MyCoverDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.MyDialog);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        for (int id : listenedItems) {
            // Every id in the array must exist in the layout, or findViewById returns null and
            // this line throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener runs before dismiss, so it can still read the dialog's views. It may be set
        // either before or after showing, since it is read at click time.
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
        dismiss();
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(MyCoverDialog dialog, View view);
    }
}
