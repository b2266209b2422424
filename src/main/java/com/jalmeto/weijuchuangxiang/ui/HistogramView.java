/*
 * Draws a vertical bar chart column with rounded corners: a background rectangle filling the view
 * and a foreground rectangle rising from the bottom to a height proportional to score/maxScore.
 * The histogram attributes give the initial score, maximum, colors and whether the highlight color
 * replaces the foreground color. Measuring uses the parent's size, or 100 pixels when unspecified.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jalmeto.weijuchuangxiang.R;

public class HistogramView extends View {

    private static final String TAG = "Histogram";
    private final Context mContext;
    private final Paint mPaint;
    private float score;
    private float maxScore =100;

    private int bgColor;
    private int foreColor;
    private int hlightColor;

    /**
     * 是否展示高亮部分
     */
    private boolean showHlight;


    /**
     * The defaults are score 30 and maximum 100, and highlighting is off.
     */
    public HistogramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
        //读取attr下配置文件
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.histogram);
        score = typedArray.getFloat(R.styleable.histogram_score, 30);
        maxScore = typedArray.getFloat(R.styleable.histogram_max_score, 100);
        bgColor = typedArray.getColor(R.styleable.histogram_bg_color, Color.rgb(234,234,234));
        foreColor = typedArray.getColor(R.styleable.histogram_fore_color, Color.rgb(247,221,82));
        showHlight = typedArray.getBoolean(R.styleable.histogram_show_hlight, false);
        hlightColor = typedArray.getColor(R.styleable.histogram_hlight_color, Color.rgb(244,138,152));
        typedArray.recycle();

    }

    //获得设置的尺寸方向
    private int getMySize(int defaultsize, int measureSpec) {
        int mySize = defaultsize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED: { //如果没有指定大小，就设置为默认大小
                mySize = defaultsize;
                break;
            }
            case MeasureSpec.AT_MOST: { //如果测量模式是最大取值为size
                //我们将大小取最大值,你也可以取其他值
                mySize = size;
                break;
            }
            case MeasureSpec.EXACTLY: { //如果是固定的大小，那就不要去改变它
                mySize = size;
                break;
            }
        }
        return mySize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //getMySize(100, widthMeasureSpec)  代表调用getMySize方法，
        // 设置100为一个参考大小。
        //widthMeasureSpec是系统传递过来的参数
        int widthsize = getMySize(100, widthMeasureSpec);

        //getMySize(100, heightMeasureSpec)  代表调用getMySize方法，
        // 设置100为一个参考大小。
        //heightMeasureSpec是系统传递过来的参数
        int heightsize = getMySize(100, heightMeasureSpec);
        //设置宽和高
        setMeasuredDimension(widthsize, heightsize);
    }

    /**
     * drawRoundRect with separate float coordinates exists only from API 21, so the lint check for
     * newer APIs is suppressed here.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height=this.getMeasuredHeight();
        mPaint.setColor(bgColor);
        // The background covers the full measured area with a corner radius of 30 pixels.
        canvas.drawRoundRect(0,height,width,0,30,30,mPaint);
        //计算出前背景的数值
        if(showHlight){
            mPaint.setColor(hlightColor);
        }else{
            mPaint.setColor(foreColor);
        }
        // With height 200, score 30 and maxScore 100, top = 200 - 60 = 140, so the bar fills the
        // lower 60 pixels. A score above maxScore gives a negative top, so the bar reaches past
        // the top edge.
        int top = (int)(height - height * (score/maxScore));
        canvas.drawRoundRect(0,height,width,top,30,30,mPaint);
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
        invalidate();
    }


    /**
     * postInvalidate allows the score to be updated from a thread other than the UI thread.
     */
    public void setScoreNotInUiThread(float score) {
        this.score = score;
        this.postInvalidate();
    }

    public float getMaxScore() {
        return maxScore;
    }

    /**
     * No redraw is requested here, so the new maximum appears at the next draw.
     */
    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }


    public boolean isShowHlight() {
        return showHlight;
    }

    /**
     * This also waits for the next draw, because it does not invalidate.
     */
    public void setShowHlight(boolean showHlight) {
        this.showHlight = showHlight;
    }
}
