// Stand-in for LiteAV's TXVodPlayer (com.tencent.rtmp): decodes nothing; reports prepared, first frame, begin and (after a nominal length) end for the URL it is given, on the main looper.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    /** Every video plays this long. */
    private static final long DURATION_MS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean started;
    private boolean prepared;
    private boolean playing;
    private boolean playWhenPrepared;
    private boolean mute;
    private long positionMs;
    private long startedAt;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            positionMs = 0;
            event(TXLiveConstants.PLAY_EVT_PLAY_END);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * Render mode and rotation are ignored in this stub, where LiteAV scales and rotates the
     * picture in the player view.
     */
    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    /**
     * This stub only stores the flag, while LiteAV's player silences the audio.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Prepares the URL; playback begins at once only with autoplay, otherwise on resume(). */
    public int startPlay(String url) {
        stopPlay(true);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        started = true;
        playWhenPrepared = autoPlay;
        handler.post(() -> {
            prepared = true;
            event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
        });
        handler.post(() -> {
            event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            if (playWhenPrepared) {
                begin();
            }
        });
        return 0;
    }

    public void pause() {
        playWhenPrepared = false;
        if (playing) {
            positionMs += SystemClock.uptimeMillis() - startedAt;
            playing = false;
            handler.removeCallbacks(end);
        }
    }

    /** Continues a paused video, or plays an ended one again from the start. */
    public void resume() {
        if (prepared) {
            if (!playing) {
                begin();
            }
        } else if (started) {
            playWhenPrepared = true;
        }
    }

    public void seek(int seconds) {
        positionMs = Math.max(0, Math.min(seconds * 1000L, DURATION_MS));
        if (playing) {
            handler.removeCallbacks(end);
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(end, DURATION_MS - positionMs);
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(null);
        started = prepared = playing = playWhenPrepared = false;
        positionMs = 0;
        return 0;
    }

    private void begin() {
        playing = true;
        playWhenPrepared = false;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, DURATION_MS - positionMs);
        handler.post(() -> event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN));
    }

    private void event(int event) {
        if (listener != null) {
            // Each event carries an empty Bundle, unlike LiteAV, which fills in parameters such as
            // EVT_PARAM1 and EVT_PARAM2; this stub also never calls onNetStatus.
            listener.onPlayEvent(this, event, new Bundle());
        }
    }
}
