/*
 * Video view that lays a log overlay over the player and routes the log calls to it; the overlay
 * starts hidden until disableLog(false).
 */
package com.brideria.shortvideo.common.activity.videopreview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 自定义log View
 */
public class TCVideoView extends TXCloudVideoView {
    // logView
    private TCLogView mTXLogView;

    public TCVideoView(Context context)
    {
        this(context, null);
    }

    public TCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTXLogView = new TCLogView(context);
        // Match-parent on both axes, so the log text covers the whole video area.
        addView(mTXLogView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mTXLogView.setVisibility(GONE);
    }

    @Override
    public void disableLog(boolean disable)
    {
        // true hides the overlay and false shows it; the log text itself is kept.
        if (disable){
            mTXLogView.setVisibility(GONE);
        } else {
            mTXLogView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void clearLog() {
        mTXLogView.clearLog();
    }

    @Override
    public void setLogText(Bundle dict, Bundle progressDict, int playType) {
        // Passes both bundles and the play type unchanged to the overlay.
        mTXLogView.setLogText(dict, progressDict, playType);
    }
}
