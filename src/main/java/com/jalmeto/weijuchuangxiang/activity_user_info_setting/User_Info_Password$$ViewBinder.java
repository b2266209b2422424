/*
 * Connects User_Info_Password's header views, three password fields and their three clear icons to
 * views from a source. bind casts each view into its field and gives the clear icons, the back
 * area and the right-hand header area a listener that forwards to onViewClicked, which tells them
 * apart by id. unbind clears the fields afterwards.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class User_Info_Password$$ViewBinder<T extends User_Info_Password> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws if the id is missing from the source, and the quoted text names
    // the field in that error; castView adds the check on the field's type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    // The text fields are bound without listeners; the activity adds their text watchers itself.
    view = finder.findRequiredView(source, R.id.et_jiumima, "field 'etJiumima'");
    target.etJiumima = finder.castView(view, R.id.et_jiumima, "field 'etJiumima'");
    view = finder.findRequiredView(source, R.id.iv_shanchu1, "field 'ivShanchu1' and method 'onViewClicked'");
    target.ivShanchu1 = finder.castView(view, R.id.iv_shanchu1, "field 'ivShanchu1'");
    // Tap on the first clear icon: the debouncing listener ignores a tap that comes while an
    // earlier one is still being handled, then hands the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_xinmima1, "field 'etXinmima1'");
    target.etXinmima1 = finder.castView(view, R.id.et_xinmima1, "field 'etXinmima1'");
    view = finder.findRequiredView(source, R.id.iv_shanchu2, "field 'ivShanchu2' and method 'onViewClicked'");
    target.ivShanchu2 = finder.castView(view, R.id.iv_shanchu2, "field 'ivShanchu2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_xinmima2, "field 'etXinmima2'");
    target.etXinmima2 = finder.castView(view, R.id.et_xinmima2, "field 'etXinmima2'");
    view = finder.findRequiredView(source, R.id.iv_shanchu3, "field 'ivShanchu3' and method 'onViewClicked'");
    target.ivShanchu3 = finder.castView(view, R.id.iv_shanchu3, "field 'ivShanchu3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_right is bound only for clicks; its case in onViewClicked starts the password update.
    view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the ten fields bind assigned; the two click-only areas have no field to clear.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.etJiumima = null;
    target.ivShanchu1 = null;
    target.etXinmima1 = null;
    target.ivShanchu2 = null;
    target.etXinmima2 = null;
    target.ivShanchu3 = null;
  }
}
