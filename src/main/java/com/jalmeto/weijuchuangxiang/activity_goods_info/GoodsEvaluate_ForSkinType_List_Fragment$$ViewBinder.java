/*
 * Connects the fragment's three annotated view fields to views in the inflated layout, and clears
 * them again on unbind.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class GoodsEvaluate_ForSkinType_List_Fragment$$ViewBinder<T extends GoodsEvaluate_ForSkinType_List_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so each field is
        // set once bind returns; the quoted text names the field in that failure.
        view = finder.findRequiredView(source, R.id.rl_evaluate, "field 'rlEvaluate'");
        target.rlEvaluate = finder.castView(view, R.id.rl_evaluate, "field 'rlEvaluate'");
        view = finder.findRequiredView(source, R.id.tv_nodatas, "field 'tvNodatas'");
        target.tvNodatas = finder.castView(view, R.id.tv_nodatas, "field 'tvNodatas'");
        view = finder.findRequiredView(source, R.id.ll_nodatas, "field 'llNodatas'");
        target.llNodatas = finder.castView(view, R.id.ll_nodatas, "field 'llNodatas'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the destroyed views.
        target.rlEvaluate = null;
        target.tvNodatas = null;
        target.llNodatas = null;
    }
}
