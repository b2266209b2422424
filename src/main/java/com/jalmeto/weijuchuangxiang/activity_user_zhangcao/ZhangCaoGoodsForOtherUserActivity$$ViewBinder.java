/*
 * Binds the three view fields of ZhangCaoGoodsForOtherUserActivity to their layout ids and sends
 * clicks on ll_back to its onViewClicked. unbind clears only those fields.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class ZhangCaoGoodsForOtherUserActivity$$ViewBinder<T extends ZhangCaoGoodsForOtherUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field or method name if the id is absent. castView
   * checks the found view against the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rv_goodsList, "field 'rvGoodsList'");
    target.rvGoodsList = finder.castView(view, R.id.rv_goodsList, "field 'rvGoodsList'");
    // The debouncing listener filters rapid repeat taps before they reach onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are dropped; the click listener on ll_back stays attached.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.rvGoodsList = null;
  }
}
