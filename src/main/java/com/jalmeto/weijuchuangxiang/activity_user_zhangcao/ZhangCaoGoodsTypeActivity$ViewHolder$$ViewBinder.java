/*
 * Fills a grid cell's holder with its type label, count label and row layout, looking each one up
 * as a required view in the inflated cell. unbind sets all three back to null.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jalmeto.weijuchuangxiang.R;

public class ZhangCaoGoodsTypeActivity$ViewHolder$$ViewBinder<T extends ZhangCaoGoodsTypeActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // The source here is the inflated cell view that the holder's constructor passes in, not the
    // activity.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override
  public void unbind(T target) {
    target.tvType = null;
    target.tvNum = null;
    target.llItem = null;
  }
}
