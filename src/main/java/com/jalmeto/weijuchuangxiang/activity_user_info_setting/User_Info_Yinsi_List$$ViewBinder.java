/*
 * Ties the activity's fields to its views when ButterKnife binds it. The back icon, title text and
 * list are each found by id and cast to their widget types, and the back row gets a debounced
 * click that calls onViewClicked. unbind clears the three view fields but leaves the click
 * listener on the back row.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class User_Info_Yinsi_List$$ViewBinder<T extends User_Info_Yinsi_List> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.<ImageView>castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rv_List, "field 'rvList'");
    target.rvList = finder.<LFRecyclerView>castView(view, R.id.rv_List, "field 'rvList'");
    // The back row is looked up only to attach the listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.rvList = null;
  }
}
