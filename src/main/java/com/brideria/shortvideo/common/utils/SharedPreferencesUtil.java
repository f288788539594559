/*
 * A process-wide singleton over one preferences file that delegates every read and write to a
 * SharedPreferencesHelper. getInstance returns null until init has run.
 */
package com.brideria.shortvideo.common.utils;

import android.content.Context;

/**
 * 应用偏好设置，存取交给 SharedPreferencesHelper。init 须在 Application.onCreate 中调用。
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "app_config";
    private static SharedPreferencesUtil instance;

    private final SharedPreferencesHelper helper;

    private SharedPreferencesUtil(Context context) {
        helper = new SharedPreferencesHelper(context, SP_NAME);
    }

    public static void init(Context context) {
        // Holding the application context keeps no Activity alive. Calling init again replaces the
        // instance.
        instance = new SharedPreferencesUtil(context.getApplicationContext());
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public String getPrefString(String key, String defValue) {
        return (String) helper.getSharedPreference(key, defValue);
    }

    /**
     * 传 null 时删除该键，与 Editor.putString(key, null) 相同。
     */
    public void setPrefString(String key, String value) {
        if (value == null) {
            helper.remove(key);
        } else {
            helper.put(key, value);
        }
    }

    public int getPrefInt(String key, int defValue) {
        // The key must hold an int, since the helper's result is cast to Integer here.
        return (Integer) helper.getSharedPreference(key, defValue);
    }

    public void setPrefInt(String key, int value) {
        helper.put(key, value);
    }

    public void clearPreference() {
        helper.clear();
    }
}
