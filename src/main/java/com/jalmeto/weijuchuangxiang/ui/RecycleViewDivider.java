/*
 * Reserves a gap after each item and paints a solid bar in it: getItemOffsets adds the thickness
 * below or to the right of every child, and onDraw fills a bar there across the list's padded
 * width or height. The orientation passed in picks the side; any value other than HORIZONTAL is
 * handled as VERTICAL.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines of a given thickness (pixels) and colour between RecyclerView items.
 * LinearLayoutManager.HORIZONTAL draws horizontal lines below each item (for lists that run
 * downwards); VERTICAL draws vertical lines right of each item (for lists that run sideways).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mOrientation;
    private final int mDividerHeight;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Every item gets the gap, the last one included, so a bar also follows the final
            // item.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children now attached are drawn, from their current positions, so the bars move
        // with the items while scrolling; ItemDecoration.onDraw paints beneath the items.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom() + params.bottomMargin;
                // Spans the parent's width minus its left and right padding, the same length for
                // every bar.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                // Runs the parent's height minus its top and bottom padding.
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
