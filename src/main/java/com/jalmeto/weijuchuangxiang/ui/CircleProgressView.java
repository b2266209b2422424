package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by progress out of 100, with the rounded progress
 * written in the middle as a percentage ("87%"). Values outside 0..100 are clamped for drawing.
 */
public class CircleProgressView extends View {
    private static final double MAX_PROGRESS = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int ringColor = Color.rgb(238, 238, 238);
    private int progressColor = Color.rgb(255, 111, 143);
    private double mProgress = 0;
    /**
     * Whether the percentage is written inside the ring.
     */
    protected boolean showText = true;

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2, size / 12f);
        float left = (getWidth() - size) / 2f + stroke / 2;
        float top = (getHeight() - size) / 2f + stroke / 2;
        mRectF.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(ringColor);
        canvas.drawArc(mRectF, 0, 360, false, mPaint);
        double progress = Math.max(0, Math.min(MAX_PROGRESS, mProgress));
        mPaint.setColor(progressColor);
        canvas.drawArc(mRectF, -90, (float) (360 * progress / MAX_PROGRESS), false, mPaint);
        if (showText) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(size / 4f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
            canvas.drawText(Math.round(mProgress) + "%", getWidth() / 2f, baseline, mPaint);
        }
    }

    public void setProgress(double progress) {
        this.mProgress = progress;
        invalidate();
    }
}
