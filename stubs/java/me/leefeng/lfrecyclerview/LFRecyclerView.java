// Stand-in for me.leefeng.lfrecyclerview.LFRecyclerView (LFRecyclerView library): a vertical
// RecyclerView around the app's adapter with a pull-to-refresh header row (pull the list down at
// its top past mHeaderViewHeight and let go) and a footer row for load-more (fired when the list
// comes to rest scrolled to its end, or on a tap of the footer when auto load-more is off), which
// also shows "no more" and, after setNoDateShow(), a no-data note while the list is empty.
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LFRecyclerView extends RecyclerView {

    /** Refresh and load-more callbacks. */
    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The pull-to-refresh header row. */
    public LFRecyclerViewHeader recyclerViewHeader;
    /** Full height of the header in px: pulling this far and letting go starts a refresh. */
    public int mHeaderViewHeight;

    private final TextView mFooterView;
    private LFRecyclerViewListener mListener;
    private OnItemClickListener mItemClickListener;
    private WrapAdapter mWrapAdapter;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mAutoLoadMore = true;
    private boolean mShowNoData;
    private boolean mNoMore;
    private boolean mLoading;
    private float mLastY = -1;
    private boolean mPulling;

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mHeaderViewHeight = (int) (50 * density);
        recyclerViewHeader = new LFRecyclerViewHeader(context, mHeaderViewHeight);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAutoLoadMore) {
                    startLoadMore();
                }
            }
        });
        setLayoutManager(new LinearLayoutManager(context));
        // Until the app sets its adapter the list is empty but has its header row, so an empty
        // list can be pulled down to refresh.
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return 0;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                throw new IllegalStateException("no rows");
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.detach();
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        updateFooter();
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** Whether pulling down refreshes. */
    public void setRefresh(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    /** Whether the footer offers load-more; false hides it. */
    public void setLoadMore(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooter();
    }

    /** true: load-more fires on reaching the end; false: on a tap of the footer. */
    public void setAutoLoadMore(boolean auto) {
        mAutoLoadMore = auto;
        updateFooter();
    }

    /** Shows a no-data note in the footer while the app's adapter has no rows. */
    public void setNoDateShow() {
        mShowNoData = true;
        updateFooter();
    }

    /** Ends a refresh: the header closes; success also drops an earlier "no more" note. */
    public void stopRefresh(boolean success) {
        recyclerViewHeader.setState(LFRecyclerViewHeader.STATE_NORMAL);
        recyclerViewHeader.setVisibleHeight(0);
        if (success) {
            mNoMore = false;
        }
        updateFooter();
    }

    /** Ends a load-more. */
    public void stopLoadMore() {
        stopLoadMore(false);
    }

    /** Ends a load-more; true leaves the footer saying there is no more data. */
    public void stopLoadMore(boolean noMore) {
        mLoading = false;
        mNoMore = noMore;
        updateFooter();
    }

    private boolean isRefreshing() {
        return recyclerViewHeader.getState() == LFRecyclerViewHeader.STATE_REFRESHING;
    }

    private void startLoadMore() {
        if (mListener == null || !mLoadMoreEnabled || isRefreshing()) {
            return;
        }
        mLoading = true;
        updateFooter();
        mListener.onLoadMore();
    }

    private void updateFooter() {
        boolean empty = mWrapAdapter == null || mWrapAdapter.mInner.getItemCount() == 0;
        boolean noData = mShowNoData && empty;
        ViewGroup.LayoutParams lp = mFooterView.getLayoutParams();
        lp.height = (mLoadMoreEnabled || noData) ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mFooterView.setLayoutParams(lp);
        if (noData && !mLoading) {
            mFooterView.setText("暂无数据");
        } else if (mLoading) {
            mFooterView.setText("正在加载...");
        } else if (mNoMore) {
            mFooterView.setText("没有更多数据了");
        } else {
            mFooterView.setText(mAutoLoadMore ? "上拉加载更多" : "点击加载更多");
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
                if (mRefreshEnabled && mListener != null && isOnTop()
                        && (deltaY > 0 || recyclerViewHeader.getVisibleHeight() > 0)) {
                    moveHeader(deltaY);
                    if (recyclerViewHeader.getVisibleHeight() > 0) {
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
                        moveHeader(y - mLastY);
                    }
                    mLastY = -1;
                    releaseHeader();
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
        return recyclerViewHeader.getParent() != null && recyclerViewHeader.getTop() >= getPaddingTop();
    }

    private void moveHeader(float delta) {
        recyclerViewHeader.setVisibleHeight(recyclerViewHeader.getVisibleHeight() + (int) delta);
        if (!isRefreshing()) {
            recyclerViewHeader.setState(recyclerViewHeader.getVisibleHeight() >= mHeaderViewHeight
                    ? LFRecyclerViewHeader.STATE_READY : LFRecyclerViewHeader.STATE_NORMAL);
        }
    }

    private void releaseHeader() {
        if (recyclerViewHeader.getVisibleHeight() >= mHeaderViewHeight) {
            recyclerViewHeader.setState(LFRecyclerViewHeader.STATE_REFRESHING);
            recyclerViewHeader.setVisibleHeight(mHeaderViewHeight);
            mLoading = false;
            updateFooter();
            mListener.onRefresh();
        } else if (isRefreshing()) {
            recyclerViewHeader.setVisibleHeight(mHeaderViewHeight);
        } else {
            recyclerViewHeader.setState(LFRecyclerViewHeader.STATE_NORMAL);
            recyclerViewHeader.setVisibleHeight(0);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mAutoLoadMore && mWrapAdapter != null
                && findLastVisiblePosition() >= mWrapAdapter.getItemCount() - 2) {
            startLoadMore();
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
        final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                updateFooter();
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
                updateFooter();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
                updateFooter();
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
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_HEADER ? recyclerViewHeader : mFooterView) {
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
        public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                return;
            }
            mInner.onBindViewHolder(holder, position - 1, payloads);
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (mItemClickListener != null && adapterPosition != NO_POSITION) {
                            mItemClickListener.onClick(adapterPosition - 1);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (mItemClickListener != null && adapterPosition != NO_POSITION) {
                            mItemClickListener.onLongClick(adapterPosition - 1);
                        }
                        return true;
                    }
                });
            }
        }
    }
}
