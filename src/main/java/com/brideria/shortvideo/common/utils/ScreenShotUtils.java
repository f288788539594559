/*
 * Draws the current window's decor view into a bitmap and writes it as a JPEG into the public
 * Pictures directory. It then asks the media scanner to index the file and reports the saved path
 * to one static listener shared by all callers. Any exception reports failure instead.
 */
package com.brideria.shortvideo.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏：把当前页面的 DecorView 画成图片，存到外部存储的 Pictures 目录。
 */
public class ScreenShotUtils {

    private static finished listener;

    public void setfinishedListner(finished finishedListener) {
        listener = finishedListener;
    }

    public static void takeScreenShot(Activity activity) {
        // Stays null if the failure comes before the file name is chosen, so failed may receive
        // null. For example, a decor view not yet laid out has width 0, and createBitmap throws.
        String path = null;
        try {
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, "shot_" + System.currentTimeMillis() + ".jpg");
            path = file.getAbsolutePath();
            boolean saved;
            FileOutputStream out = new FileOutputStream(file);
            try {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The bitmap is freed and the stream closed whether or not compress throws.
                bitmap.recycle();
                out.close();
            }
            // A false result from compress is turned into an exception so that it reaches the same
            // failed callback.
            if (!saved) {
                throw new IllegalStateException("compress failed");
            }
            // 通知媒体库，相册里才能看到
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
            if (listener != null) {
                listener.success(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.failed(path);
            }
        }
    }

    public interface finished {
        void success(String path);

        void failed(String path);
    }
}
