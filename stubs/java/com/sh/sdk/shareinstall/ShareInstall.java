// Stand-in for ShareInstall (com.sh.sdk.shareinstall): answers the install parameters it holds ("{}" unless set), on the main looper.
package com.sh.sdk.shareinstall;

import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;

public class ShareInstall {
    private static final ShareInstall INSTANCE = new ShareInstall();
    private static volatile String installParams = "{}";

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    /** Sets the JSON the app was "installed with", e.g. {"invite_code":"ABC123"}. */
    public static void setInstallParams(String json) {
        installParams = json;
    }

    public void getInstallParams(final AppGetInstallListener listener) {
        final String params = installParams;
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetInstallFinish(params));
    }
}
