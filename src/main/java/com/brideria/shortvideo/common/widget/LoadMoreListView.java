/*
 * A list view that listens to its own scrolling. Once scrolling stops with the last row visible,
 * it calls the listener one time, then waits until loadMoreComplete clears the busy flag.
 */
package com.brideria.shortvideo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时回调 onLoadingMore() 的 ListView；加载结束后调用 loadMoreComplete()，
 * 之前不会再次回调。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnRefreshListener onRefreshListener;
    /**
     * Set before the callback and cleared only by loadMoreComplete; if that is never called, no
     * further load requests fire.
     */
    private boolean isLoadingMore;

    public LoadMoreListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && onRefreshListener != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            isLoadingMore = true;
            onRefreshListener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        void onLoadingMore();
    }
}
