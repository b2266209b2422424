/*
 * Callback for scroll changes, giving new then old x and y.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.view.View;

public interface ScrollViewListener {
    void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
}
