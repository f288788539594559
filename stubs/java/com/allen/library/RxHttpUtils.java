// Replacement for RxHttpUtils (com.allen.library): one Retrofit (scalars + RxJava2 adapter) on OkHttp.
package com.allen.library;

import android.app.Application;
import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit with only the given header interceptor and a scalars converter, so service methods
 * get raw String bodies.
 */
public class RxHttpUtils {
    private static Context context;
    private static Retrofit retrofit;

    /**
     * Called once from Application.onCreate. The header interceptor adds the auth header.
     */
    public static void init(Application app, String baseUrl, Interceptor headerInterceptor) {
        context = app;
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static <K> K createApi(Class<K> cls) {
        return retrofit.create(cls);
    }

    public static Context getContext() {
        return context;
    }
}
