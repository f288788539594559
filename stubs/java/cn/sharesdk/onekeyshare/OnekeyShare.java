// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): a dialog to pick WeChat or WeChat Moments; the pick is reported to the callback as a completed share.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private String title;
    private PlatformActionListener callback;

    /** There is no client app to sign in through; the setting changes nothing. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Text, image and link would go to WeChat; the stand-in sends nothing anywhere. */
    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final String[] names = {Wechat.NAME, WechatMoments.NAME};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(new String[]{"微信好友", "微信朋友圈"}, (dialog, which) -> {
                    if (callback != null) {
                        Platform platform = ShareSDK.getPlatform(names[which]);
                        callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>());
                    }
                })
                .show();
    }
}
