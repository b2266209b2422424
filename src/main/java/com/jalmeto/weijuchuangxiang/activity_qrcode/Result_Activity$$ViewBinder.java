/*
 * Connects Result_Activity's annotated fields to views in its layout and wires the back area's
 * tap, then clears those fields again on unbind. bind must run after the layout is in place, since
 * each lookup of a required view fails when its id is absent.
 */
package com.jalmeto.weijuchuangxiang.activity_qrcode;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class Result_Activity$$ViewBinder<T extends Result_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.rl_fuzhi, "field 'rlFuzhi'");
    target.rlFuzhi = finder.castView(view, R.id.rl_fuzhi, "field 'rlFuzhi'");
    view = finder.findRequiredView(source, R.id.ll_wushuju, "field 'llWushuju'");
    target.llWushuju = finder.castView(view, R.id.ll_wushuju, "field 'llWushuju'");
    // ll_back is looked up only for its listener and is kept in no field, so unbind has nothing to
    // clear for it; the debouncing listener drops taps that follow too quickly.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.rlFuzhi = null;
    target.llWushuju = null;
  }
}
