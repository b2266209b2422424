// Stand-in for the pull-to-refresh header of the LFRecyclerView library (the list's
// recyclerViewHeader field): the first row of the list, 0 px high while idle; it grows while the
// list is pulled down at its top and shows the refresh state as text.
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LFRecyclerViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private final TextView mHintText;
    private final int mFullHeight;
    private int mState = -1;

    public LFRecyclerViewHeader(Context context, int fullHeight) {
        super(context);
        mFullHeight = fullHeight;
        setGravity(Gravity.CENTER);
        mHintText = new TextView(context);
        addView(mHintText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    /** 0 pull down, 1 release to refresh, 2 refreshing (opens the header to its full height). */
    public void setState(int state) {
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            setVisibleHeight(mFullHeight);
            mHintText.setText("正在刷新...");
        } else if (state == STATE_READY) {
            mHintText.setText("松开刷新数据");
        } else {
            mHintText.setText("下拉刷新");
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }
}
