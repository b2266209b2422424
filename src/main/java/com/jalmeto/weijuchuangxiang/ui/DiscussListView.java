package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of replies under a comment, inside a RecyclerView row: it measures itself tall enough
 * for all the replies, so the row shows them all and the page scrolls them.
 */
public class DiscussListView extends ListView {

    public DiscussListView(Context context) {
        super(context);
    }

    public DiscussListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a spec can carry, so every item is measured and laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
