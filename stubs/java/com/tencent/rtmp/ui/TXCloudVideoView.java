// Stand-in for LiteAV's TXCloudVideoView (com.tencent.rtmp.ui): the player's view, an empty FrameLayout (the stand-in player renders no frames).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void disableLog(boolean disable) {
    }

    public void clearLog() {
    }

    public void setLogText(Bundle status, Bundle event, int playType) {
    }
}
