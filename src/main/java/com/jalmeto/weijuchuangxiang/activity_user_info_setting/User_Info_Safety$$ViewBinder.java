/*
 * Looks up each view the account and security screen needs in the given source, stores five of
 * them into the activity's fields, and routes clicks on three rows to the activity's single
 * onViewClicked handler, which tells them apart by view id. bind must run before any of those
 * fields are read; unbind clears them again.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class User_Info_Safety$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Safety> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is
    // missing from the layout, so a renamed id breaks at bind time rather than later.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.tv_zhanghao, "field 'tvZhanghao'");
    target.tvZhanghao = finder.castView(view, R.id.tv_zhanghao, "field 'tvZhanghao'");
    view = finder.findRequiredView(source, R.id.tv_shoujihao, "field 'tvShoujihao'");
    target.tvShoujihao = finder.castView(view, R.id.tv_shoujihao, "field 'tvShoujihao'");
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap on
    // a row opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_shoujihao, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_xiugaimima, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the five field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.tvZhanghao = null;
    target.tvShoujihao = null;
  }
}
