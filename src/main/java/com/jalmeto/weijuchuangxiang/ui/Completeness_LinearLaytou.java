/*
 * Fills the layout's background with two side-by-side colored bars, a finished share and an
 * unfinished share, each given as a percentage of the width. The attribute constructor reads the
 * colors and percentages, and updateComplete changes the percentages and redraws.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalmeto.weijuchuangxiang.R;

public class Completeness_LinearLaytou extends LinearLayout {
    private static final String TAG = "TAG";
    private String text;
    private Context mContext;
    /**
     * This constructor reads no attributes, so both colors stay 0 (transparent) and both sizes
     * stay 0 until updateComplete sets them.
     */
    public Completeness_LinearLaytou(Context context) {
        super(context);
        mContext=context;
        mPaint=new Paint();
        // ViewGroups skip onDraw by default, so without this call the bars would never be painted.
        setWillNotDraw(false);
    }

    public Completeness_LinearLaytou(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        //读取attr下配置文件
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.Completeness);
        finishColor=typedArray.getColor(R.styleable.Completeness_completed, Color.rgb(177,219,251));
        unfinishColor=typedArray.getColor(R.styleable.Completeness_incompleted, Color.rgb(125,195,248));
        finishSize=typedArray.getFloat(R.styleable.Completeness_completed_size, 10);
        unfinishSize=typedArray.getFloat(R.styleable.Completeness_unfinished_size, 90);
        typedArray.recycle();
        mPaint=new Paint();
        setWillNotDraw(false);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height=this.getMeasuredHeight();
        // finishSize / unfinishSize are percentages of the width
        float finish_child_width=finishSize/100*width;
        // With a width of 300 and the defaults of 10 and 90, the bars are 30 and 270 pixels wide.
        // The sizes are not checked against 100, so a larger total draws past the right edge.
        float unfinish_child_width=unfinishSize/100*width;
        mPaint.setColor(finishColor);
        canvas.drawRect(0,0,finish_child_width,height,mPaint);
        mPaint.setColor(unfinishColor);
        // The second bar starts where the first one ends.
        canvas.drawRect(finish_child_width,0,finish_child_width+unfinish_child_width,height,mPaint);
    }
    private float finishSize;
    private float unfinishSize;
    private int finishColor;
    private int unfinishColor;
    private Paint mPaint;
    /**
     * Both values are percentages of the width, and the view redraws at once.
     */
    public void updateComplete(float finish,float unfinish){
        this.finishSize=finish;
        this.unfinishSize=unfinish;
        this.invalidate();
    }
}
