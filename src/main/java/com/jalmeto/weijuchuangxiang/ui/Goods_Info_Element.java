/*
 * Draws a horizontal bar split into four colored segments whose widths are proportional to four
 * integer counts. The colors and counts come from the element attributes or from setElement.
 * onMeasure uses the size given by the parent, or 100 pixels when the parent leaves it
 * unspecified. onDraw divides each count by the sum and multiplies by the measured width.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jalmeto.weijuchuangxiang.R;
import com.socks.library.KLog;

public class Goods_Info_Element extends View {
    private static final String TAG = "TAG";
    private Context mContext;

    /**
     * This constructor keeps the field default colors, and all four counts stay 0 until setElement
     * is called.
     */
    public Goods_Info_Element(Context context) {
        super(context);
        mContext = context;
    }

    public Goods_Info_Element(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        //读取attr下配置文件
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.element);
        oneColor = typedArray.getColor(R.styleable.element_one_color, Color.rgb(230, 230, 230));
        twoColor = typedArray.getColor(R.styleable.element_two_color, Color.rgb(28, 186, 186));
        threeColor = typedArray.getColor(R.styleable.element_three_color, Color.rgb(244, 212, 80));
        fourColor = typedArray.getColor(R.styleable.element_four_color, Color.rgb(254, 131, 146));
        oneNum = typedArray.getInteger(R.styleable.element_one_num, 0);
        twoNum = typedArray.getInteger(R.styleable.element_two_num, 0);
        threeNum = typedArray.getInteger(R.styleable.element_three_num, 0);
        fourNum = typedArray.getInteger(R.styleable.element_four_num, 0);
        typedArray.recycle();
    }

    private Paint mPaint = new Paint();

    //四种颜色的选择
    private int oneColor = Color.rgb(230, 230, 230);
    private int twoColor = Color.rgb(28, 186, 186);
    private int threeColor = Color.rgb(244, 212, 80);
    private int fourColor = Color.rgb(254, 131, 146);
    //每个区间所占的数值比例
    private int oneNum, twoNum, threeNum, fourNum;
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
        // super.onMeasure sets a dimension first, but the setMeasuredDimension call below replaces
        // it.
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

    /*
    填充方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // If all four counts are 0, each width is 0/0f, which is NaN in float arithmetic.
        int count = oneNum + twoNum + threeNum + fourNum;
        Float countFloat=(float)count;
        // For counts 1,2,3,4 and width 200, the segment widths are 20, 40, 60 and 80.
        float oneWidth = oneNum / countFloat * width;
        float twoWidth = twoNum / countFloat * width;
        float threeWidth = threeNum / countFloat * width;
        float fourWidth = fourNum / countFloat * width;
        mPaint.setColor(oneColor);
        canvas.drawRect(0,0,oneWidth,height,mPaint);
        mPaint.setColor(twoColor);
        canvas.drawRect(oneWidth,0,oneWidth+twoWidth,height,mPaint);
        mPaint.setColor(threeColor);
        canvas.drawRect(oneWidth+twoWidth,0,oneWidth+twoWidth+threeWidth,height,mPaint);
        mPaint.setColor(fourColor);
        // Each segment starts at the sum of the widths before it, so the last one ends at the full
        // width.
        canvas.drawRect(oneWidth+twoWidth+threeWidth,0,oneWidth+twoWidth+threeWidth+fourWidth,height,mPaint);
        KLog.e(TAG, "onDraw: 绘制完成" );
    }

    /**
     * 设置四个区间的数值
     * @param one
     * @param two
     * @param three
     * @param four
     */
    public void setElement(int one, int two, int three, int four) {
        // All four counts are replaced together, and the view then redraws.
        oneNum = one;
        twoNum = two;
        threeNum = three;
        fourNum = four;
        this.invalidate();
    }
}
