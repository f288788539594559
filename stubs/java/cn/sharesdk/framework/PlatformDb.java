// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in account, read from the profile the stand-in holds.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, Object> profile = new HashMap<>();

    void set(Map<String, Object> profile) {
        this.profile.clear();
        this.profile.putAll(profile);
    }

    public String get(String key) {
        Object value = profile.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("headimgurl");
    }

    /** "m" for sex 1, "f" for sex 2, otherwise empty (the WeChat profile codes). */
    public String getUserGender() {
        String sex = get("sex");
        return "1".equals(sex) ? "m" : "2".equals(sex) ? "f" : "";
    }
}
