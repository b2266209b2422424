// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView (SwipeRecyclerView
// library): a RecyclerView around the app's adapter with header and footer views, row taps,
// dragging rows after a long press (when enabled), and per-row menus: with a SwipeMenuCreator set,
// a long press anywhere on a row (watched by the list itself) shows the buttons the creator gives
// for the row's view type (its right menu, or its left one if the right is empty) over the row's
// edge; a tap on a button is reported through the SwipeMenuItemClickListener, and a tap outside
// closes the menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row menus open here on a long press, as a popup over the row's edge. In the library's
 * SwipeMenuRecyclerView, a row is instead swiped sideways to slide its menu into view.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private boolean mLongPressDragEnabled;
    private OnItemMoveListener mOnItemMoveListener;
    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private SwipeItemClickListener mSwipeItemClickListener;
    private ItemTouchHelper mItemTouchHelper;
    private GestureDetector mMenuPress;
    private boolean mMenuPressed;
    private PopupWindow mMenuWindow;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMenuPress = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // While dragging is on, a long press starts a drag and opens no menu. In the
                // library the two gestures do not compete, because menus open by swiping.
                if (mSwipeMenuCreator == null || mLongPressDragEnabled || mWrapAdapter == null) {
                    return;
                }
                View row = findChildViewUnder(e.getX(), e.getY());
                if (row != null && !mWrapAdapter.isOwnType(getChildViewHolder(row).getItemViewType())
                        && (mMenuWindow == null || !mMenuWindow.isShowing())) {
                    mMenuPressed = true;
                    openMenu(getChildViewHolder(row));
                }
            }
        });
    }

    /**
     * The long press is watched here too, above the rows, so it also works on rows whose parts
     * take taps themselves (a row's own long press opens the same menu only once). Once it has
     * opened a menu, the rest of that touch is cancelled for the rows, so lifting the finger does
     * not also tap the row.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mMenuPress.onTouchEvent(ev);
        if (!mMenuPressed) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mMenuPressed = false;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.detach();
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /** Whether a long press on a row starts dragging it. */
    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
        attachDragHelper();
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
        attachDragHelper();
    }

    /** Row dragging is set up the first time it is asked for. */
    private void attachDragHelper() {
        if (mItemTouchHelper != null) {
            return;
        }
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                if (mWrapAdapter == null || mWrapAdapter.isOwnType(viewHolder.getItemViewType())) {
                    return 0;
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return mLongPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Swiping a row away is always off in this stub, while the library's list can turn
                // it on with setItemViewSwipeEnabled.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                if (mWrapAdapter.isOwnType(target.getItemViewType())) {
                    return false;
                }
                return mOnItemMoveListener != null && mOnItemMoveListener.onItemMove(source, target);
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (mOnItemMoveListener != null) {
                    mOnItemMoveListener.onItemDismiss(viewHolder);
                }
            }
        });
        mItemTouchHelper.attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeMenuCreator = creator;
        refreshRows();
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mSwipeItemClickListener = listener;
        refreshRows();
    }

    private void refreshRows() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the row's menu as a strip of buttons over its right (or left) edge. */
    private void openMenu(ViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (mSwipeMenuCreator == null || adapterPosition == NO_POSITION) {
            return;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, holder.getItemViewType());
        // Only one side's menu is shown, the right one whenever it has buttons. The library can
        // show either side, revealing the left menu on a swipe to the right and the right menu on
        // a swipe to the left.
        boolean right = !rightMenu.getMenuItems().isEmpty();
        List<SwipeMenuItem> items = right ? rightMenu.getMenuItems() : leftMenu.getMenuItems();
        if (items.isEmpty() || (mMenuWindow != null && mMenuWindow.isShowing())) {
            return;
        }
        final View row = holder.itemView;
        final int direction = right ? RIGHT_DIRECTION : LEFT_DIRECTION;
        final int position = adapterPosition - mHeaderViews.size();
        LinearLayout strip = new LinearLayout(getContext());
        strip.setOrientation(LinearLayout.HORIZONTAL);
        final PopupWindow window = new PopupWindow(strip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int stripWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
            button.setBackgroundColor(item.getBackgroundColor());
            int height = item.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? row.getHeight() : item.getHeight();
            strip.addView(button, new LinearLayout.LayoutParams(item.getWidth(), height));
            stripWidth += Math.max(item.getWidth(), 0);
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwipeMenuItemClickListener != null) {
                        mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(window, direction, menuPosition, position));
                    }
                }
            });
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        int xOffset = right ? row.getWidth() - stripWidth : 0;
        window.showAsDropDown(row, xOffset, -row.getHeight());
        mMenuWindow = window;
    }

    /** The header views, the app's rows (moved down by the header count), then the footer views. */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE + 100000;

        @SuppressWarnings("rawtypes")
        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i + mHeaderViews.size(), toPosition + i + mHeaderViews.size());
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

        boolean isOwnType(int viewType) {
            return (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size())
                    || (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size());
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                return TYPE_HEADER_BASE + position;
            }
            position -= mHeaderViews.size();
            if (position < mInner.getItemCount()) {
                return mInner.getItemViewType(position);
            }
            return TYPE_FOOTER_BASE + position - mInner.getItemCount();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
            } else if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
                view = mFooterViews.get(viewType - TYPE_FOOTER_BASE);
            } else {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
            if (isOwnType(holder.getItemViewType())) {
                return;
            }
            mInner.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
            if (mSwipeItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (mSwipeItemClickListener != null && adapterPosition != NO_POSITION) {
                            mSwipeItemClickListener.onItemClick(v, adapterPosition - mHeaderViews.size());
                        }
                    }
                });
            }
            if (mSwipeMenuCreator != null) {
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mLongPressDragEnabled) {
                            return false;
                        }
                        openMenu(holder);
                        return true;
                    }
                });
            }
        }
    }
}
