/*
 * Connects a Search_Article_Activity to its layout: bind looks up the search box and the result
 * list by id, stores them in the activity's fields, and sends clicks on the clear icon and the
 * cancel text to the activity's onViewClicked. unbind clears only the two view fields; the click
 * listeners stay on the views.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class Search_Article_Activity$$ViewBinder<T extends Search_Article_Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if an id is absent from source, so the layout must contain all four
     * ids; DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search_content, "field 'etSearchContent'");
        target.etSearchContent = finder.castView(view, R.id.et_search_content, "field 'etSearchContent'");
        view = finder.findRequiredView(source, R.id.rv_goodsList, "field 'rvGoodsList'");
        target.rvGoodsList = finder.castView(view, R.id.rv_goodsList, "field 'rvGoodsList'");
        view = finder.findRequiredView(source, R.id.iv_search_del, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override public void unbind(T target) {
        target.etSearchContent = null;
        target.rvGoodsList = null;
    }
}
