/*
 * Connects User_Info_Message's annotated fields and its click method to views found in a source.
 * bind looks up each id, casts the view into the matching field, and gives the three toggle
 * buttons and the back area a listener that forwards to onViewClicked; unbind clears the fields
 * again.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class User_Info_Message$$ViewBinder<T extends User_Info_Message> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field or method
    // in that error; castView uses the same text if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.iv_button1, "field 'ivButton1' and method 'onViewClicked'");
    target.ivButton1 = finder.castView(view, R.id.iv_button1, "field 'ivButton1'");
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, then passes the tapped view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_button2, "field 'ivButton2' and method 'onViewClicked'");
    target.ivButton2 = finder.castView(view, R.id.iv_button2, "field 'ivButton2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_button3, "field 'ivButton3' and method 'onViewClicked'");
    target.ivButton3 = finder.castView(view, R.id.iv_button3, "field 'ivButton3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back area gets a listener but no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls only the fields bind assigned; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.ivButton1 = null;
    target.ivButton2 = null;
    target.ivButton3 = null;
  }
}
