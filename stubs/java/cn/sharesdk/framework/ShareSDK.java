// Stand-in for ShareSDK (cn.sharesdk.framework): hands out the WeChat platforms and holds the profile they answer with.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final HashMap<String, Object> profile = new HashMap<>();

    static {
        profile.put("unionid", "standin-unionid");
        profile.put("nickname", "微信用户");
        profile.put("headimgurl", "");
        profile.put("sex", 1);
    }

    /** A new platform each time: no sign-in is kept between calls. Unknown names give null. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    /** Sets the WeChat profile (unionid, nickname, headimgurl, sex 1/2 ...) the platforms report. */
    public static synchronized void setProfile(Map<String, Object> newProfile) {
        profile.clear();
        profile.putAll(newProfile);
    }

    static synchronized HashMap<String, Object> getProfile() {
        return new HashMap<>(profile);
    }
}
