/*
 * Connects UserInfo_Other_Yinsi_Activity's annotated fields to views found in the source, and
 * sends clicks on iv_button1 and ll_back to its onViewClicked.
 */
package com.jalmeto.weijuchuangxiang.activity_other_userinfo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class UserInfo_Other_Yinsi_Activity$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_other_userinfo.UserInfo_Other_Yinsi_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted description when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_button1, "field 'ivButton1' and method 'onViewClicked'");
    target.ivButton1 = finder.castView(view, R.id.iv_button1, "field 'ivButton1'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_back gets only a click handler and no field.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are cleared; the click listeners stay on the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivButton1 = null;
  }
}
