/*
 * Runs once per process start: it keeps the Application in a static field, initialises the shared
 * utilities, the Mob SDK and the HTTP client, and registers an OkHttp interceptor that rebuilds
 * each outgoing request. The interceptor adds a token header only when a non-empty token is
 * stored.
 */
package com.brideria.shortvideo.application;

import android.app.Application;
import android.text.TextUtils;

import com.allen.library.RxHttpUtils;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.utils.BaseUtils;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.Tools;
import com.mob.MobSDK;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getApplication returns null for any code that runs before the
     * Application has been created.
     */
    private static MyApplication application;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        BaseUtils.init(this);
        SharedPreferencesUtil.init(this);
        MobSDK.init(this);
        // 服务器地址来自 res/values/config.xml；已登录时每个请求带上加密后的 token
        RxHttpUtils.init(this, getString(R.string.server_url), new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // The token is read on every request rather than once at startup, so logging in or
                // out affects the next call without setting up the client again.
                String token = SharedPreferencesUtil.getInstance().getPrefString("usertoken", "");
                if (!TextUtils.isEmpty(token)) {
                    builder.header("token", Tools.getInstance().encryptionToken(token));
                }
                return chain.proceed(builder.build());
            }
        });
    }
}
