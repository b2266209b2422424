/*
 * Fills Country_Picker_Activity's four view fields from the given source and routes clicks on
 * ll_back to onViewClicked. bind looks up each view by id as required, so a missing id fails with
 * a message naming the field, then casts it to the field's type. unbind clears the fields again.
 * The click listener is a DebouncingOnClickListener, which ignores rapid repeat clicks.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class Country_Picker_Activity$$ViewBinder<T extends Country_Picker_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.rv_goodsList, "field 'rvGoodsList'");
    target.rvGoodsList = finder.castView(view, R.id.rv_goodsList, "field 'rvGoodsList'");
    // ll_back is only given a listener, not stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.rvGoodsList = null;
  }
}
