/*
 * Holds one application-wide Context, set through init, and exposes static shortcuts that forward
 * to it for resources, strings, theme, assets, system services, configuration and display metrics.
 * Drawables and colors are delegated to XOutdatedUtils. Each getter that reads mContext fails with
 * a NullPointerException until init has been called.
 */
package com.brideria.shortvideo.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * des:工具基类
 */
public abstract class BaseUtils {
    /**
     * Set during field initialization; the base setTag returns TAG, which is still null at that
     * moment, so TAG is null unless a subclass overrides setTag.
     */
    private String TAG = setTag();


    /**
     * Public and static, so any code can read or replace it, and all callers share the value.
     */
    public static Context mContext;//上下文变量

    protected String setTag() {
        return TAG;
    }

    public static void init(Context context){
        mContext = context;
    }

    public static Resources getResources(){
        return mContext.getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Resources.Theme getTheme() {
        return mContext.getTheme();
    }

    public static AssetManager getAssets(){
        return mContext.getAssets();
    }

    public static Drawable getDrawable(int id)
    {
        return XOutdatedUtils.getDrawable(id);
    }

    public static int getColor(int id)
    {
        return XOutdatedUtils.getColor(id);
    }

    public static Object getSystemService(@SuppressWarnings("SameParameterValue") String name)
    {
        return mContext.getSystemService(name);
    }

    public static Configuration getConfiguration(){
        return getResources().getConfiguration();
    }

    public static DisplayMetrics getDisplayMetrics(){
        return getResources().getDisplayMetrics();
    }

}
