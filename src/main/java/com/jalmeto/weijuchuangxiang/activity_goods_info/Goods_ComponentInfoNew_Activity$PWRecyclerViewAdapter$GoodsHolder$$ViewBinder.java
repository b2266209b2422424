/*
 * Fills one row holder of the category popup with its five views, found by id in the row view
 * passed by the holder's constructor, and nulls them again in unbind. The normal row views
 * (rlMain, tvName, ivType) and the skin-test prompt views (llJiance, tvJiance) are bound for every
 * row, because the adapter shows one group and hides the other when it binds a row.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Goods_ComponentInfoNew_Activity$PWRecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends Goods_ComponentInfoNew_Activity.PWRecyclerViewAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, so the row layout must contain all five.
    view = finder.findRequiredView(source, R.id.tv_jiance, "field 'tvJiance'");
    target.tvJiance = finder.castView(view, R.id.tv_jiance, "field 'tvJiance'");
    view = finder.findRequiredView(source, R.id.ll_jiance, "field 'llJiance'");
    target.llJiance = finder.castView(view, R.id.ll_jiance, "field 'llJiance'");
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'ivType'");
    target.ivType = finder.castView(view, R.id.iv_type, "field 'ivType'");
  }

  @Override
  public void unbind(T target) {
    target.tvJiance = null;
    target.llJiance = null;
    target.rlMain = null;
    target.tvName = null;
    target.ivType = null;
  }
}
