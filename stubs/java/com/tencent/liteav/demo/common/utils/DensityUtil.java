// Replacement for DensityUtil (com.tencent.liteav.demo.common.utils, SDK demo code): dp to px.
package com.tencent.liteav.demo.common.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
