/*
 * Converts pixel sizes to sp using the display's font scale.
 */
package com.brideria.shortvideo.common.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * px 转 sp
     */
    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds the result: 40 px at scale 3 is 13.33, which becomes
        // 13.
        return (int) (pxValue / fontScale + 0.5f);
    }
}
