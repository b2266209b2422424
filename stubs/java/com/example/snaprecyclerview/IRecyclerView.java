// Stand-in for com.example.snaprecyclerview.IRecyclerView: a RecyclerView around the app's adapter
// with a pull-to-refresh header row (pull the list down at its top past the header height and let
// go) and a load-more footer row (load-more fires when the list comes to rest scrolled to its end),
// each of which can be switched off.
package com.example.snaprecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * setAdapter wraps the app's adapter in WrapAdapter, which puts the header at position 0 and the
 * footer last, and shifts the inner adapter's change notifications down by one. The header and
 * footer are plain TextViews whose layout height carries their state: dispatchTouchEvent grows the
 * header while the list is at its top, and on release starts a refresh once the height reached 50
 * dp, then holds it at that height until refreshComplete. onScrollStateChanged starts a load-more
 * when the list comes to rest with its last data row or the footer visible and no refresh, no-more
 * or disabled state stands; loadMoreComplete or setNoMore resets the footer text. The header and
 * footer fields are replaced by copies or reused rows as holders are created and bound, so later
 * state changes go to the row most recently created or bound.
 */
public class IRecyclerView extends RecyclerView {

    /** Refresh and load-more callbacks. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    // The current header and footer rows. A row that an earlier holder owns (e.g. one left in the
    // scrap while the list is laid out again) is never handed to a new holder: a copy is made.
    private TextView mHeaderView;
    private TextView mFooterView;
    private boolean mHeaderHeld;
    private boolean mFooterHeld;
    private final int mHeaderHeight;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mLastY = -1;
    private boolean mPulling;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.detach();
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** false hides the footer and stops load-more from firing. */
    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        updateFooter();
    }

    /** true: the footer says there is nothing more and load-more stops firing. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
        updateFooter();
    }

    /** Ends a refresh: the header closes. */
    public void refreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    /** Ends a load-more: the footer leaves its loading state. */
    public void loadMoreComplete() {
        mLoadingMore = false;
        updateFooter();
    }

    private void updateFooter() {
        ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
        lp.height = mLoadingMoreEnabled ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mFooterView.setLayoutParams(lp);
        if (mNoMore) {
            mFooterView.setText("没有更多了");
        } else if (mLoadingMore) {
            mFooterView.setText("正在加载...");
        } else {
            mFooterView.setText("上拉加载更多");
        }
    }

    private TextView copyOf(TextView row) {
        TextView copy = new TextView(getContext());
        copy.setGravity(row.getGravity());
        copy.setPadding(row.getPaddingLeft(), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        copy.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row.getLayoutParams().height));
        copy.setText(row.getText());
        return copy;
    }

    /** A reused row becomes the current one, with the current one's height and text. */
    private TextView takeOver(TextView reused, TextView current) {
        ViewGroup.LayoutParams lp = reused.getLayoutParams();
        lp.height = current.getLayoutParams().height;
        reused.setLayoutParams(lp);
        reused.setText(current.getText());
        return reused;
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
        if (mRefreshing) {
            mHeaderView.setText("正在刷新...");
        } else {
            mHeaderView.setText(lp.height >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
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
                if (mPullRefreshEnabled && mLoadingListener != null && isOnTop()
                        && (deltaY > 0 || getHeaderHeight() > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) deltaY);
                    if (getHeaderHeight() > 0) {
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
                        setHeaderHeight(getHeaderHeight() + (int) (y - mLastY));
                    }
                    mLastY = -1;
                    boolean start = !mRefreshing && getHeaderHeight() >= mHeaderHeight;
                    if (start) {
                        mRefreshing = true;
                        mLoadingMore = false;
                        updateFooter();
                    }
                    setHeaderHeight(mRefreshing ? mHeaderHeight : 0);
                    if (start) {
                        mLoadingListener.onRefresh();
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
        return mHeaderView.getParent() != null && mHeaderView.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled || mNoMore
                || mRefreshing || mWrapAdapter == null) {
            return;
        }
        // The last data row (or the footer after it) is on screen.
        if (findLastVisiblePosition() >= mWrapAdapter.getItemCount() - 2) {
            mLoadingMore = true;
            updateFooter();
            mLoadingListener.onLoadMore();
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

    /** The header row, the app's rows (moved down by one), then the footer row. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

        @SuppressWarnings("rawtypes")
        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i + 1, toPosition + i + 1);
                }
            }
        };

        @SuppressWarnings("rawtypes")
        WrapAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver);
        }

        void detach() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mInner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                if (mHeaderHeld) {
                    mHeaderView = copyOf(mHeaderView);
                }
                mHeaderHeld = true;
                return new ViewHolder(mHeaderView) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                if (mFooterHeld) {
                    mFooterView = copyOf(mFooterView);
                }
                mFooterHeld = true;
                return new ViewHolder(mFooterView) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER && holder.itemView != mHeaderView) {
                mHeaderView = takeOver((TextView) holder.itemView, mHeaderView);
            } else if (type == TYPE_FOOTER && holder.itemView != mFooterView) {
                mFooterView = takeOver((TextView) holder.itemView, mFooterView);
            } else if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                mInner.onBindViewHolder(holder, position - 1, payloads);
            }
        }
    }
}
