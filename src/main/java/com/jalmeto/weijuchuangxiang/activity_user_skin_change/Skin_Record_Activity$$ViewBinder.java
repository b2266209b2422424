/*
 * Connects a Skin_Record_Activity to its layout: bind looks up five views by id and stores them in
 * the activity's fields, and routes clicks on two more views to onViewClicked. unbind clears the
 * same five fields again.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class Skin_Record_Activity$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_user_skin_change.Skin_Record_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView searches source for the id, and ButterKnife fails with the quoted field
   * or method description when the view is missing. castView then converts the view to the field's
   * declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // ll_back and rl_right get no field, only a click listener. DebouncingOnClickListener filters
    // rapid repeat taps before forwarding the clicked view to onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the five view fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.recyclerView = null;
  }
}
