/*
 * Wraps one named, private SharedPreferences file with put and get methods that choose the typed
 * call at runtime. One Editor is made in the constructor and reused, and every write commits
 * synchronously. The runtime type of the value, or of the default passed to getSharedPreference,
 * picks which typed accessor is used.
 */
package com.brideria.shortvideo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 偏好设置封装类
 */
public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SharedPreferencesHelper(Context context, String spName) {
        this.sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    /**
     * Types other than the five handled here are stored as their toString text, and a null obj
     * throws NullPointerException.
     */
    public void put(String key, Object obj) {
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else {
            editor.putString(key, obj.toString());
        }
        editor.commit();
    }

    /**
     * 获取保存的数据
     */
    public Object getSharedPreference(String key, Object object) {
        // The default's type picks the getter: passing 0 reads an int, while 0L reads a long. If
        // the stored value has a different type, SharedPreferences throws ClassCastException.
        if (object instanceof String) {
            return sharedPreferences.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return sharedPreferences.getLong(key, (Long) object);
        }
        // A null default, or one of any other type, falls back to reading a String with null as
        // the default.
        return sharedPreferences.getString(key, null);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }
}
