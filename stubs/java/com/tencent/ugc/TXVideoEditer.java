// Stand-in for LiteAV's TXVideoEditer (com.tencent.ugc): only thumbnails, taken with android.media.MediaMetadataRetriever on a background thread.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TXVideoEditer {
    private String videoPath;

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    public TXVideoEditer(Context context) {
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Takes count frames spread evenly over the video, scaled to width x height, and hands them
     * to the listener in order on the main looper. A frame that cannot be read comes as a blank
     * bitmap of that size; a file that cannot be opened gives no thumbnails.
     */
    public void getThumbnail(int count, int width, int height, boolean fast, TXThumbnailListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String path = videoPath;
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = d == null ? 0 : Long.parseLong(d);
                for (int i = 0; i < count; i++) {
                    final int index = i;
                    final long timeMs = duration * i / count;
                    Bitmap frame = retriever.getFrameAtTime(timeMs * 1000,
                            fast ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
                    final Bitmap thumb = frame == null
                            ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            : Bitmap.createScaledBitmap(frame, width, height, true);
                    main.post(() -> listener.onThumbnail(index, timeMs, thumb));
                }
            } catch (Exception e) {
                Log.e("TXVideoEditer", "cannot take thumbnails of " + path, e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }, "TXVideoEditer").start();
    }
}
