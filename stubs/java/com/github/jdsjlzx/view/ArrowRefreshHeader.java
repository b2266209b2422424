// Stand-in for the pull-to-refresh header of the LRecyclerView library (what
// LRecyclerView.getRefreshHeader() returns): the first row of the list, 0 px high while idle; it
// grows as the list is pulled down at its top and shows the refresh state as text.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    /** Full height of the header in px: pulling this far arms a refresh, and it stays open this high while refreshing. */
    public int mMeasuredHeight;

    private final TextView mStatusText;
    private int mState = -1;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mMeasuredHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mStatusText = new TextView(context);
        addView(mStatusText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            setVisibleHeight(mMeasuredHeight);
        }
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mStatusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mStatusText.setText("正在刷新...");
                break;
            case STATE_DONE:
                mStatusText.setText("刷新完成");
                break;
            default:
                mStatusText.setText("下拉刷新");
                break;
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /** Closes the header and returns it to the pull-down state. */
    public void reset() {
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

    /** Ends a refresh: shows the done state and closes. */
    public void refreshComplete() {
        setState(STATE_DONE);
        reset();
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

    /** Follows the finger by delta px; outside a refresh it arms once pulled to mMeasuredHeight. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() >= mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * The finger was lifted: an armed header starts refreshing (returns true), a refreshing one
     * stays open at mMeasuredHeight, any other closes.
     */
    public boolean releaseAction() {
        boolean startRefresh = false;
        if (mState == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            startRefresh = true;
        }
        setVisibleHeight(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return startRefresh;
    }
}
