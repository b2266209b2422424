/*
 * ViewPager whose scrolling can be switched off through a static flag shared by all instances.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class XinYuanNoScrollViewPager extends  ViewPager {
    //  0 锁定状态   1 打开状态
    public static int  type =1;
    Context context;
    public XinYuanNoScrollViewPager(Context context) {
        super(context);
        this.context = context;
        // Creating a pager unlocks existing ones too.
        type = 1;
    }

    public XinYuanNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        type = 1;
    }

    @Override
    public void scrollTo(int x, int y) { // 仅在打开状态下允许滚动
        if (type ==1){
            super.scrollTo(x, y);
        }
    }



}
