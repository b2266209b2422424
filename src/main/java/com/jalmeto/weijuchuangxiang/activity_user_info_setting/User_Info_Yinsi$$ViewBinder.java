/*
 * Finds the views of the privacy settings screen in the given source, stores three of them into
 * the activity's fields, and sends clicks on the toggle image and three rows to the activity's
 * onViewClicked, which switches on the view id.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class User_Info_Yinsi$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Yinsi> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The toggle image is both stored in a field and wired for clicks from one lookup; if the id
    // is missing, the error names both uses.
    view = finder.findRequiredView(source, R.id.iv_button1, "field 'ivButton1' and method 'onViewClicked'");
    target.ivButton1 = finder.castView(view, R.id.iv_button1, "field 'ivButton1'");
    // Debouncing keeps a rapid double tap on the toggle from starting two requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_baimingdan, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_heimingdan, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared; listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.ivButton1 = null;
  }
}
