package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a rating as five stars in a row. setStarMark takes the score as a percentage of the five
 * stars (0..100) and divides it by 20, so 85 fills four and a quarter stars; the last star is
 * filled in part.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private int starSize;
    private int starDistance;
    private int fillColor = Color.rgb(255, 188, 0);
    private int emptyColor = Color.rgb(221, 221, 221);
    // number of filled stars, 0..5
    private float starMark = 0;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = (int) (14 * density);
        starDistance = (int) (3 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(starSize * STAR_COUNT + starDistance * (STAR_COUNT - 1), widthMeasureSpec);
        int height = resolveSize(starSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stars shrink to fit when the view is smaller than their natural size.
        float size = Math.min(getHeight(), (getWidth() - starDistance * (STAR_COUNT - 1)) / (float) STAR_COUNT);
        if (size <= 0) {
            return;
        }
        float top = (getHeight() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * (size + starDistance);
            buildStar(left, top, size);
            mPaint.setColor(emptyColor);
            canvas.drawPath(mStarPath, mPaint);
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                mPaint.setColor(fillColor);
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        mStarPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = (i % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    /**
     * @param mark the score as a percentage of five stars, 0..100; values outside are clamped
     */
    public void setStarMark(double mark) {
        starMark = (float) Math.max(0, Math.min(STAR_COUNT, mark / 20));
        invalidate();
    }
}
