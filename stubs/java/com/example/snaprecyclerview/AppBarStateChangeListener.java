// Stand-in for com.example.snaprecyclerview.AppBarStateChangeListener: an AppBarLayout offset
// listener that reports only changes between fully expanded, fully collapsed and in between.
package com.example.snaprecyclerview;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    /** Called when the bar becomes expanded, collapsed, or leaves either of them. */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
