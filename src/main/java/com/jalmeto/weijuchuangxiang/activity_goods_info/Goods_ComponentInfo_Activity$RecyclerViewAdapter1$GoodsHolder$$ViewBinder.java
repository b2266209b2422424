/*
 * Binds the four views of one RecyclerViewAdapter1 row from the row's itemView onto its
 * GoodsHolder, and unbind clears them again. Every lookup is required, so the row layout must
 * contain all four ids, or bind fails with the field name in the message. No click handlers are
 * attached here.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Goods_ComponentInfo_Activity$RecyclerViewAdapter1$GoodsHolder$$ViewBinder<T extends Goods_ComponentInfo_Activity.RecyclerViewAdapter1.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_num, "field 'tvChengfenNum'");
    target.tvChengfenNum = finder.castView(view, R.id.tv_chengfen_num, "field 'tvChengfenNum'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_no, "field 'tvChengfenNo'");
    target.tvChengfenNo = finder.castView(view, R.id.tv_chengfen_no, "field 'tvChengfenNo'");
    view = finder.findRequiredView(source, R.id.rl_chengfen, "field 'rlChengfen'");
    target.rlChengfen = finder.castView(view, R.id.rl_chengfen, "field 'rlChengfen'");
  }

  /**
   * Only the holder's four fields are nulled; the views themselves are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.llMain = null;
    target.tvChengfenNum = null;
    target.tvChengfenNo = null;
    target.rlChengfen = null;
  }
}
