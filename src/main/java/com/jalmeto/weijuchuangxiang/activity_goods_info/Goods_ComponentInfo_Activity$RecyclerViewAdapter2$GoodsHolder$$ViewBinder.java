/*
 * Binds the five views of one RecyclerViewAdapter2 row (the row container and four text views)
 * from the row's itemView onto its GoodsHolder, and unbind clears them. Every lookup is required,
 * so the row layout must hold all five ids. The click on the row container is wired by the adapter
 * in onBindViewHolder, not here.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Goods_ComponentInfo_Activity$RecyclerViewAdapter2$GoodsHolder$$ViewBinder<T extends Goods_ComponentInfo_Activity.RecyclerViewAdapter2.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_chengfen, "field 'llChengfen'");
    target.llChengfen = finder.castView(view, R.id.ll_chengfen, "field 'llChengfen'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_dengji, "field 'tvChengfenDengji'");
    target.tvChengfenDengji = finder.castView(view, R.id.tv_chengfen_dengji, "field 'tvChengfenDengji'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_chain, "field 'tvChengfenChain'");
    target.tvChengfenChain = finder.castView(view, R.id.tv_chengfen_chain, "field 'tvChengfenChain'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_english, "field 'tvChengfenEnglish'");
    target.tvChengfenEnglish = finder.castView(view, R.id.tv_chengfen_english, "field 'tvChengfenEnglish'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_info, "field 'tvChengfenInfo'");
    target.tvChengfenInfo = finder.castView(view, R.id.tv_chengfen_info, "field 'tvChengfenInfo'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same five fields assigned in bind, leaving the holder without view references.
    target.llChengfen = null;
    target.tvChengfenDengji = null;
    target.tvChengfenChain = null;
    target.tvChengfenEnglish = null;
    target.tvChengfenInfo = null;
  }
}
