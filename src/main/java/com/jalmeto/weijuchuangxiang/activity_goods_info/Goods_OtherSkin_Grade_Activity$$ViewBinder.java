/*
 * Connects the activity's layout to its fields and its back-button handler. bind looks up each
 * required view by id through the Finder, casts it to the field's type and stores it on the
 * target; unbind clears those same four fields.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class Goods_OtherSkin_Grade_Activity$$ViewBinder<T extends Goods_OtherSkin_Grade_Activity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.rl_recyclerview, "field 'rlRecyclerview'");
    target.rlRecyclerview = finder.castView(view, R.id.rl_recyclerview, "field 'rlRecyclerview'");
    // The back container is looked up only to attach a listener, so it gets no field. Repeated
    // quick taps are debounced before being forwarded to onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener stays on the back view.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.rlRecyclerview = null;
  }
}
