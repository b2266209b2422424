package com.jalmeto.weijuchuangxiang.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;

/**
 * Screen adaptation: layouts are written in pixels of a design screen (750 x 1334 here), and auto
 * rescales a view tree to the real screen. setSize, called once the activity exists, fixes the
 * rate: the smaller of screen width / design width and usable height / design height, so a
 * full-screen design fits both ways; on a 1080 x 2160 screen with a 60 px status bar that is
 * min(1080 / 750, 2100 / 1334) = 1.44. auto then multiplies every fixed width and height, margin, padding and text
 * size by the rate (match_parent and wrap_content stay as they are, and a non-zero value never
 * drops below 1 px). Each view is scaled once: auto can be called again on a tree after views are
 * added to it, and only the new views change.
 */
public class AutoUtils {
    private static double rate = 0;

    /**
     * @param hasStatusBar whether the window shows the status bar, whose height is then not
     *                     available to the layout
     */
    public static void setSize(Activity activity, boolean hasStatusBar, int designWidth, int designHeight) {
        if (activity == null || designWidth < 1 || designHeight < 1) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        if (hasStatusBar) {
            displayHeight -= ScreenUtils.getStatusBarHeight(activity);
        }
        rate = Math.min((double) displayWidth / designWidth, (double) displayHeight / designHeight);
    }

    /** Scales the activity's whole content view. */
    public static void auto(Activity activity) {
        auto(activity.findViewById(android.R.id.content));
    }

    /** Scales view and all its descendants that have not been scaled yet. */
    public static void auto(View view) {
        if (view == null || rate <= 0) {
            return;
        }
        if (view.getTag(R.id.auto_utils_scaled) == null) {
            view.setTag(R.id.auto_utils_scaled, Boolean.TRUE);
            autoSize(view);
            autoPadding(view);
            autoTextSize(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }

    private static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Negative values are MATCH_PARENT and WRAP_CONTENT.
        if (lp.width > 0) {
            lp.width = scale(lp.width);
        }
        if (lp.height > 0) {
            lp.height = scale(lp.height);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = scale(mlp.leftMargin);
            mlp.topMargin = scale(mlp.topMargin);
            mlp.rightMargin = scale(mlp.rightMargin);
            mlp.bottomMargin = scale(mlp.bottomMargin);
        }
        view.setLayoutParams(lp);
    }

    private static void autoPadding(View view) {
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
    }

    private static void autoTextSize(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textView.getTextSize() * rate));
        }
    }

    private static int scale(int value) {
        if (value == 0) {
            return 0;
        }
        int scaled = (int) Math.round(value * rate);
        if (scaled == 0) {
            return value > 0 ? 1 : -1;
        }
        return scaled;
    }
}
