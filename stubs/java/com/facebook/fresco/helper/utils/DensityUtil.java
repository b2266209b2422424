// Stand-in for DensityUtil of the unserved library com.facebook.fresco.helper (fresco-helper): the
// display measure the app uses.
package com.facebook.fresco.helper.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * The width of the display in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
