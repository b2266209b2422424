/*
 * Draws a translucent black circular segment whose filled height follows a 0–100 progress value,
 * over a square area at the top-left of the view. The constructor reads the initial progress and
 * alpha from the grassview attributes. onDraw turns the progress into a start angle and a sweep
 * for drawArc. The setters store the new value and request a redraw, either from the UI thread or
 * from any thread.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalmeto.weijuchuangxiang.R;

public class Circle_Grass_BackGround extends View {
    private Context mContext;
    private static final String TAG = "Circle_Grass_BackGround";
    private final RectF mRectF;
    private final Paint mPaint;
    private int mMaxProgress = 100;
    private float alp = 0.3f;
    int cover_color = Color.argb((int)(alp*255), 0, 0, 0);                    //黑色背景色
    private double mProgress = 30;
    public Circle_Grass_BackGround(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
        //读取attr下配置文件
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.grassview);
        // The start_angle attribute supplies the progress value, not an angle; it defaults to 30.
        mProgress = typedArray.getFloat(R.styleable.grassview_start_angle, 30);
        alp = typedArray.getFloat(R.styleable.grassview_cover_alpha, 0.3f);
        cover_color = Color.argb((int)(alp*255), 0, 0, 0);
        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();


        // The drawing is kept to a square of the shorter side, so a 300×200 view draws into
        // 200×200.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = width;
        mRectF.bottom = height;
        mPaint.setAntiAlias(true);
        mPaint.setColor(cover_color);                           //画笔颜色
        canvas.drawColor(Color.TRANSPARENT);

        //确定开始位置与长度
        //drawArc代表圆弧，startAngle是开始角度,sweepAngle是弧持续的角度
        float start;
        float add;
        // Angles start at 3 o'clock and run clockwise. For progress 30, start=(20/100)*180=36 and
        // add=180-72=108, which covers the lower arc from 36° to 144°. For progress 70,
        // overAngle=36, start=324 and add=252. The fill rises as the progress grows, and progress
        // 50 gives a half circle.
        if (mProgress<50){
            start=(float) ((50-mProgress)/100*180);
            add=180-2*start;
        }else{
            float overAngle=(float) ((mProgress-50)/100*180);
            start=360-overAngle;
            add=180+2*overAngle;
        }


        // The Paint keeps its default FILL style and useCenter is false, so the area between the
        // arc and its chord is filled instead of a pie wedge.
        canvas.drawArc(mRectF, start, add, false, mPaint);
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }


    public void setProgress(double progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * postInvalidate lets the redraw be requested from a thread other than the UI thread.
     */
    public void setProgressNotInUiThread(double progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }


    public void setAlp(float alp) {
        this.alp = alp;
        // Alpha is scaled to 0–255 and truncated, so 0.3 gives 76.
        cover_color = Color.argb((int)(255*alp), 0, 0, 0);                    //黑色背景色
        invalidate();
    }
}
