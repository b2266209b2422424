/*
 * Groups public view references for one page: its root view, a circular progress view, three text
 * labels and a RecyclerView, all assigned and read directly.
 */
package com.jalmeto.weijuchuangxiang.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.ui.NoTextCircleProgressView;

public class LevelView {
    public View pagerView;

    public NoTextCircleProgressView cir_user_info_experience;

    public TextView tv_user_info_experience;

    public TextView tv_user_info_class;

    public RecyclerView recycler_tequan;

    public TextView tv_user_info_logo;
}
