/*
 * Connects Search_Goods_Activity to its layout for ButterKnife. bind finds the search input and
 * the result list by id, and findRequiredView fails when either view is absent. It also routes
 * clicks on the cancel view to onViewClicked. unbind clears the two fields.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class Search_Goods_Activity$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_search_activity.Search_Goods_Activity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_content, "field 'etSousuo'");
    target.etSousuo = finder.castView(view, R.id.et_search_content, "field 'etSousuo'");
    view = finder.findRequiredView(source, R.id.rv_goodsList, "field 'rvGoodsList'");
    target.rvGoodsList = finder.castView(view, R.id.rv_goodsList, "field 'rvGoodsList'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'onViewClicked'");
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before it
    // re-enables itself, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etSousuo = null;
    target.rvGoodsList = null;
  }
}
