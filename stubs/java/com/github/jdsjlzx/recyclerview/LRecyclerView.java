// Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerView (LRecyclerView library): a
// RecyclerView for an LRecyclerViewAdapter with pull-to-refresh (pull the list down at its top past
// the header height and let go) and load-more (fired when the list comes to rest scrolled to its
// end), with a footer row that shows the load-more state.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.view.ArrowRefreshHeader;

public class LRecyclerView extends RecyclerView {

    private final ArrowRefreshHeader mRefreshHeader;
    private final TextView mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mNoMore;
    private boolean mLoadingData;
    private float mLastY = -1;
    private boolean mPulling;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    /** An LRecyclerViewAdapter gets this list's refresh header and load-more footer. */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setRefreshHeader(mRefreshHeader);
            ((LRecyclerViewAdapter) adapter).setFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public ArrowRefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    /** Starts a refresh as a pull-down would, unless one is already running. */
    public void refresh() {
        if (mRefreshHeader.getState() != ArrowRefreshHeader.STATE_REFRESHING) {
            forceToRefresh();
        }
    }

    /** Starts a refresh even while one or a load-more is running: opens the header and calls onRefresh. */
    public void forceToRefresh() {
        if (mRefreshListener == null) {
            return;
        }
        mLoadingData = false;
        updateFooter();
        scrollToPosition(0);
        mRefreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
        mRefreshListener.onRefresh();
    }

    /**
     * Ends the running refresh or load-more: the header closes and the footer leaves its loading
     * state. pageSize is the number of rows the finished request brought.
     */
    public void refreshComplete(int pageSize) {
        if (mRefreshHeader.getState() == ArrowRefreshHeader.STATE_REFRESHING) {
            mRefreshHeader.refreshComplete();
        }
        mLoadingData = false;
        updateFooter();
    }

    /** true: the footer says there is nothing more and load-more stops firing. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingData = false;
        updateFooter();
    }

    /** false hides the footer and stops load-more from firing. */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooter();
    }

    private void updateFooter() {
        ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
        lp.height = mLoadMoreEnabled ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mFooterView.setLayoutParams(lp);
        if (mNoMore) {
            mFooterView.setText("没有更多了");
        } else if (mLoadingData) {
            mFooterView.setText("正在加载...");
        } else {
            mFooterView.setText("上拉加载更多");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = y;
                }
                float deltaY = y - mLastY;
                mLastY = y;
                if (mRefreshListener != null && isOnTop()
                        && (deltaY > 0 || mRefreshHeader.getVisibleHeight() > 0)) {
                    mRefreshHeader.onMove(deltaY);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        mPulling = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mLastY != -1) {
                        mRefreshHeader.onMove(y - mLastY);
                    }
                    mLastY = -1;
                    if (mRefreshHeader.releaseAction()) {
                        mLoadingData = false;
                        updateFooter();
                        mRefreshListener.onRefresh();
                    }
                    // The rows under the finger must not take the lift as a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                mLastY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled || mNoMore
                || mRefreshHeader.getState() == ArrowRefreshHeader.STATE_REFRESHING || getAdapter() == null) {
            return;
        }
        // The last data row (or the footer after it) is on screen.
        if (findLastVisiblePosition() >= getAdapter().getItemCount() - 2) {
            mLoadingData = true;
            updateFooter();
            mLoadMoreListener.onLoadMore();
        }
    }

    private int findLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return NO_POSITION;
    }
}
