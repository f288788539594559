/*
 * A marquee TextView that always reports itself focused, so a marquee ellipsize setting keeps
 * scrolling even while another view holds real focus.
 */
package com.brideria.shortvideo.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

/**
 * 跑马灯textview
 */
public class ScrollForeverTextView extends TextView {

    public ScrollForeverTextView(Context context) {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // True is passed up whatever the real focus change was, so losing focus never stops the
        // marquee.
        super.onFocusChanged(true , direction, previouslyFocusedRect);
    }
    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        return true;
    }

}
