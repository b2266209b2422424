package com.jalmeto.weijuchuangxiang.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen and status bar sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Height of the system status bar, from the framework's status_bar_height dimension; 0 when
     * the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * The same status bar height, for callers that compute in float.
     */
    public static float getStatusHeight(Context context) {
        return getStatusBarHeight(context);
    }
}
