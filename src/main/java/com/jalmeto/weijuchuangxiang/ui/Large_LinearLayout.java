package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout used as a large click area (a whole row, or an icon with its label). While it is
 * pressed it grows slightly, and it shrinks back when released, so the whole area shows the touch.
 */
public class Large_LinearLayout extends LinearLayout {
    private static final float PRESSED_SCALE = 1.05f;

    public Large_LinearLayout(Context context) {
        super(context);
    }

    public Large_LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? PRESSED_SCALE : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(100).start();
    }
}
