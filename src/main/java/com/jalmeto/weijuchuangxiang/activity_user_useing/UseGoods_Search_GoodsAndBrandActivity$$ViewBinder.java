/*
 * Wires the search activity's layout to its fields and its click handler. bind looks up each view
 * by id in source, casts it to the field's type, assigns it, and routes three views to
 * onViewClicked. findRequiredView raises an error for any absent id, so the layout must contain
 * every id listed here.
 */
package com.jalmeto.weijuchuangxiang.activity_user_useing;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class UseGoods_Search_GoodsAndBrandActivity$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_user_useing.UseGoods_Search_GoodsAndBrandActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_content, "field 'etSearchContent'");
    target.etSearchContent = finder.castView(view, R.id.et_search_content, "field 'etSearchContent'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // DebouncingOnClickListener drops a second click that arrives while the first is still being
    // dispatched, so a quick double tap runs onViewClicked once. tv_name is both a field and a
    // click source.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_goodsList, "field 'rvGoodsList'");
    target.rvGoodsList = finder.castView(view, R.id.rv_goodsList, "field 'rvGoodsList'");
    view = finder.findRequiredView(source, R.id.tv_nodatas, "field 'tvNodatas'");
    target.tvNodatas = finder.castView(view, R.id.tv_nodatas, "field 'tvNodatas'");
    view = finder.findRequiredView(source, R.id.ll_nodatas, "field 'llNodatas'");
    target.llNodatas = finder.castView(view, R.id.ll_nodatas, "field 'llNodatas'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    // iv_search_del and tv_search_cancel are bound for clicks only and get no field. onViewClicked
    // tells all three sources apart by view id.
    view = finder.findRequiredView(source, R.id.iv_search_del, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the six field references are cleared. The listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.etSearchContent = null;
    target.tvName = null;
    target.rvGoodsList = null;
    target.tvNodatas = null;
    target.llNodatas = null;
    target.llMain = null;
  }
}
