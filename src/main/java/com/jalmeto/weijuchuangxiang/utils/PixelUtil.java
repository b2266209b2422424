package com.jalmeto.weijuchuangxiang.utils;

import android.content.Context;

/**
 * Unit conversion by the display density.
 */
public class PixelUtil {

    /**
     * dp to whole pixels, rounded to the nearest: 7dp on a density-3 screen gives 21.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
