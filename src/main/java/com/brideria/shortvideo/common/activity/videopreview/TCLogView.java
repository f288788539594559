/*
 * A small translucent text overlay that shows the player type, the latest status bundle, and a
 * growing log of every event bundle passed in since clearLog last emptied it.
 */
package com.brideria.shortvideo.common.activity.videopreview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 播放器日志：显示最新状态，及上次清空后收到的全部事件。
 */
public class TCLogView extends TextView {
    private final StringBuilder mEvents = new StringBuilder();

    public TCLogView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setBackgroundColor(0x60000000);
    }

    public void clearLog() {
        mEvents.setLength(0);
        setText("");
    }

    public void setLogText(Bundle status, Bundle event, int playType) {
        if (event != null) {
            // Events pile up without limit until clearLog runs, while the status line is replaced
            // on every call.
            mEvents.append(format(event)).append('\n');
        }
        setText("type:" + playType + "\n" + format(status) + "\n" + mEvents);
    }

    private static String format(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            // Pairs come out as key:value separated by spaces, in whatever order the bundle's key
            // set yields.
            for (String key : bundle.keySet()) {
                sb.append(key).append(':').append(bundle.get(key)).append(' ');
            }
        }
        return sb.toString();
    }
}
