/*
 * Static wrappers that fetch drawables, colors and color state lists through the androidx compat
 * classes, using the inherited mContext or getResources(), and that set view backgrounds across
 * API levels.
 */
package com.brideria.shortvideo.common.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * 过时的方法
 */
public class XOutdatedUtils extends BaseUtils {

    private XOutdatedUtils() {
        // Throwing here blocks instantiation even through reflection, so the class stays a holder
        // of static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 设置背景
     */
    public static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists from API 16; older releases fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 获取指定id的Drawable
     */
    public static Drawable getDrawable(int id) {
        // Resolves against the inherited mContext, so theme attributes follow that context's
        // theme.
        return ContextCompat.getDrawable(mContext, id);
    }

    /**
     * Theme-aware overload; passing a null theme resolves the resource without theme attributes.
     */
    public static Drawable getDrawable(int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(getResources(), id, theme);
    }

    /**
     * 获取指定id的Color
     */
    public static int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public static int getColor(int id, Resources.Theme theme) {
        return ResourcesCompat.getColor(getResources(), id, theme);
    }

    /**
     * 获取指定id的ColorStateList
     */
    public static ColorStateList getColorStateList(int id) {
        return ContextCompat.getColorStateList(mContext, id);
    }

    public static ColorStateList getColorStateList(int id, Resources.Theme theme) {
        return ResourcesCompat.getColorStateList(getResources(), id, theme);
    }

}
