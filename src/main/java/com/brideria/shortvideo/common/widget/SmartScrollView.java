/*
 * A scroll view that compares its top and bottom state on each scroll change with the previous
 * state, and calls the listener only on the change into each edge.
 */
package com.brideria.shortvideo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑到顶部/底部时回调的 ScrollView；每次到达只回调一次。
 */
public class SmartScrollView extends ScrollView {

    private ISmartScrollChangedListener listener;
    /**
     * atTop starts true, so the initial top position does not trigger a top callback. atBottom
     * starts false, so the first time the bottom is reached does trigger one.
     */
    private boolean atTop = true;
    private boolean atBottom;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = !canScrollVertically(-1);
        boolean bottom = !canScrollVertically(1);
        if (listener != null) {
            if (top && !atTop) {
                listener.onScrolledToTop();
            }
            if (bottom && !atBottom) {
                listener.onScrolledToBottom();
            }
        }
        // The edge flags update even with no listener set, so a listener added while at an edge
        // waits for the next arrival.
        atTop = top;
        atBottom = bottom;
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}
