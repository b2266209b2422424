/*
 * Reuses the parent's ring drawing and only clears the inherited showText flag, in both
 * constructors.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The CircleProgressView ring without the percentage text inside it.
 */
public class NoTextCircleProgressView extends CircleProgressView {

    public NoTextCircleProgressView(Context context) {
        super(context);
        // Set after super, so it overrides whatever value the parent constructor left.
        showText = false;
    }

    public NoTextCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showText = false;
    }
}
