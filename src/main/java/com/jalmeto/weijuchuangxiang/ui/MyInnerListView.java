package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView to put inside a scrolling parent: it measures itself tall enough for all its rows, so
 * it never scrolls on its own and the parent scrolls the whole list.
 */
public class MyInnerListView extends ListView {

    public MyInnerListView(Context context) {
        super(context);
    }

    public MyInnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a spec can carry, so every item is measured and laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
