/*
 * Event carrying one Uri. The private constructor means instances come only from getInstance,
 * which creates a new one on each call.
 */
package com.brideria.shortvideo.bean;

import android.net.Uri;

/** EventBus 事件：裁剪后的背景图 Uri */
public class ImgCover {

    public Uri message;

    private ImgCover(Uri message) {
        this.message = message;
    }

    public static ImgCover getInstance(Uri message) {
        return new ImgCover(message);
    }
}
