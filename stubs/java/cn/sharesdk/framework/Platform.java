// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): authorize() and showUser() answer, on the main looper, with the profile ShareSDK holds.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authorized;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return authorized;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
        db.set(new HashMap<>());
    }

    /** There is no client app to sign in through; the setting changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        authorized = true;
        report(ACTION_AUTHORIZING);
    }

    /** The stand-in knows one user, so userId is not looked at. */
    public void showUser(String userId) {
        report(ACTION_USER_INFOR);
    }

    void report(final int action) {
        final HashMap<String, Object> res = ShareSDK.getProfile();
        db.set(res);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onComplete(this, action, res);
            }
        });
    }
}
