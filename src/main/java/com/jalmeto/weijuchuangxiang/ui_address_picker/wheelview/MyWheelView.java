/*
 * Draws a wheel by laying out a LinearLayout of row views and painting it shifted so the current
 * item's row is centred, then moved by scrollingOffset, the part of a row scrolled past. Drags go
 * straight to doScroll; flings run a Scroller that computeScroll feeds to doScroll frame by frame.
 * doScroll turns whole rows into a new currentItem, clamps at both ends and reports changes. When
 * the finger lifts or a fling ends, justify runs a short Scroller move to the nearest row, and its
 * end calls finishScrolling. Rows are rebuilt on each measure and draw, reusing old views.
 */
package com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of rows from a MyWheelViewAdapter, showing a few rows with the current item in
 * the middle between two lines. Dragging scrolls it and a fling keeps it turning; when it stops it
 * settles so that the nearest row is centred. It cannot scroll above the first or below the last
 * item. Every change of the current item (by scrolling or setCurrentItem) is reported to the
 * changing listeners, the start and end of a scroll to the scrolling listeners, and a tap on a row
 * to the clicking listeners with that row's index.
 */
public class MyWheelView extends View {
    /**
     * Rows shown at once unless setVisibleItems changes it; the wanted height is this many row
     * heights plus padding.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds of the settle move that justify starts.
     */
    private static final int SETTLE_DURATION = 300;

    private MyWheelViewAdapter viewAdapter;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int currentItem = 0;
    // Pixels the rows are moved from their rest place; positive moves them down.
    private int scrollingOffset = 0;
    private int itemHeight = 0;
    /**
     * True from the first drag or fling step until finishScrolling, so the start and the end are
     * each reported once per scroll.
     */
    private boolean isScrollingPerformed = false;
    /**
     * Marks the running Scroller move as the settle, so when it ends computeScroll finishes
     * instead of settling again.
     */
    private boolean justifying = false;
    /**
     * Last Scroller y seen by computeScroll; reset to 0 whenever a Scroller move starts from 0, so
     * each frame applies only the change since the one before.
     */
    private int lastScrollY;

    // The rows around the current item, laid out here and drawn by onDraw.
    private final LinearLayout itemsLayout;
    /**
     * Item index of the top row in itemsLayout, which may be negative; onDraw uses it to place the
     * layout.
     */
    private int firstItem;
    /**
     * Row views taken out of itemsLayout, handed back to the adapter as convertView by buildItems.
     */
    private final LinkedList<View> recycle = new LinkedList<>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<MyOnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<MyOnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rows are built during measure and draw, so a data change only needs both to run
            // again.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
            invalidate();
        }
    };

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(Color.rgb(221, 221, 221));
        // At least one pixel wide on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settle move at once so the finger takes over, and
                // clearing justifying keeps that stopped move from being treated as a finished
                // settle.
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old position minus the new one, so its negative moves the rows
                // with the finger: dragging down gives a positive delta.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // The fling starts at y 0, so lastScrollY is reset to match.
                lastScrollY = 0;
                // Bounds wide enough that the fling never meets them; doScroll stops the Scroller
                // when the wheel reaches either end.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps count only while the wheel is at rest on a row.
                if (itemHeight > 0 && scrollingOffset == 0) {
                    // Rows away from the centre row: with itemHeight 40 and view height 200 the
                    // centre row starts at 80, so a tap at y 130 gives floor(50 / 40) = 1, the
                    // item below the current one; taps above the centre give negative values.
                    int rows = (int) Math.floor((e.getY() - (getHeight() - itemHeight) / 2f) / itemHeight);
                    int index = currentItem + rows;
                    if (index >= 0 && index < getItemsCount()) {
                        for (MyOnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(MyWheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Shows the rows of a new adapter, starting at its first item; no change is reported.
     */
    public void setViewAdapter(MyWheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        scroller.forceFinished(true);
        // Assigned directly rather than through setCurrentItem, so no listener hears this reset.
        currentItem = 0;
        scrollingOffset = 0;
        // Rows and cached views of the previous adapter are dropped so none is passed to the new
        // one.
        itemsLayout.removeAllViews();
        recycle.clear();
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item at once, clamped to the items there are, and reports the
     * change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the index is left alone and nothing is reported.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        // Any partial offset is dropped so the new item shows centred.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (MyOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(MyOnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(MyOnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (MyOnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (MyOnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Moves the rows by delta pixels; every whole row passed makes the next or previous item the
     * current one.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        // Before the first measure itemHeight is 0, so scrolling waits for layout; this also
        // avoids dividing by it below.
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Whole rows passed, truncated toward zero: with itemHeight 40 an offset of 95 gives 2
        // rows, the item two above becomes current and 15 pixels remain.
        int rows = scrollingOffset / itemHeight;
        int pos = currentItem - rows;
        scrollingOffset -= rows * itemHeight;
        boolean atEdge = false;
        // At the first item the rows may not move further down, and at the last not further up;
        // reaching an end drops the offset and stops a fling there.
        if (pos <= 0) {
            atEdge = pos < 0 || scrollingOffset > 0;
            pos = 0;
        } else if (pos >= count - 1) {
            atEdge = pos > count - 1 || scrollingOffset < 0;
            pos = count - 1;
        }
        if (atEdge) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        // Listeners hear one change per call, from the old item to the new, even when several rows
        // were passed at once.
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            for (MyOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    /**
     * Settles the wheel on the nearest row after a drag or fling.
     */
    private void justify() {
        if (scrollingOffset == 0 || itemHeight == 0) {
            finishScrolling();
            return;
        }
        int delta = -scrollingOffset;
        // Under half a row rolls back to the current item, over half rolls on to the neighbour:
        // with itemHeight 40, offset 25 gives delta 15, so doScroll reaches 40, passes one row and
        // leaves 0, while offset 10 gives delta −10.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            delta = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
        }
        // Set before the move starts so computeScroll treats this Scroller run as the settle.
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, SETTLE_DURATION);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when disabled or empty, so they do not pass to views behind.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the drag away from the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector runs first, so on a release that flings the Scroller is already running and
        // only a plain drag is settled here; a fling settles from computeScroll when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on every draw; false means no Scroller move is active.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // The Scroller gives absolute positions; only the change since the last frame goes to
        // doScroll.
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        // The end of a fling leads into justify; the end of the settle move ends the scroll.
        if (scroller.isFinished()) {
            if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        } else {
            // Asks for another frame while the Scroller is still running.
            invalidate();
        }
    }

    /**
     * Fills itemsLayout with the rows from one row above the top of the view to one below its
     * bottom; rows outside the items are empty rows.
     */
    private void buildItems() {
        // Every current row goes to the recycle list before the layout is refilled.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            recycle.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // One extra row on each side of the visible ones, ready to slide in while scrolling: with
        // 5 visible, half is 3 and seven rows are built, currentItem − 3 to currentItem + 3.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        int count = getItemsCount();
        for (int i = firstItem; i <= currentItem + half; i++) {
            View cached = recycle.poll();
            // Indexes before 0 or past the last item get empty rows, so the first and last items
            // can still sit in the centre.
            View view = (i >= 0 && i < count) ? viewAdapter.getItem(i, cached, itemsLayout)
                    : viewAdapter.getEmptyItem(cached, itemsLayout);
            itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void measureItems(int width) {
        // Rows are measured at the wheel's width and at their natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out at its own size so onDraw can paint it directly, though it has no parent.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // The first row's height stands for every row; scrolling, taps and the centre position
            // all count in it.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        buildItems();
        measureItems(width);
        // Wants visibleItems rows plus padding, within what the parent allows; the width always
        // takes the size given.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt here as well, because a change of currentItem only invalidates and does not
        // measure again.
        buildItems();
        measureItems(getWidth());
        if (itemHeight == 0) {
            return;
        }
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // currentItem − firstItem is always half, 3 with five visible rows, so with itemHeight 40
        // and height 200 the layout moves up by 120 − 80 = 40 pixels, then by the offset.
        canvas.translate(0, centerTop - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // The two lines frame the centre row, where the current item rests.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }
}
