/*
 * Binds a product row's image, name and brand views to its holder's fields by resource id, failing
 * at bind time if an id is missing or has the wrong type, and nulls the three fields in unbind.
 */
package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Show_Skin_Result__Fragment$GoodsListRecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_app_frame.Show_Skin_Result__Fragment.GoodsListRecyclerViewAdapter.GoodsHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ivGoodsShow is declared as a SimpleDraweeView, so castView requires the layout's
    // iv_goods_show to be that widget or a subclass.
    view = finder.findRequiredView(source, R.id.iv_goods_show, "field 'ivGoodsShow'");
    target.ivGoodsShow = finder.castView(view, R.id.iv_goods_show, "field 'ivGoodsShow'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
    target.tvGoodsBrand = finder.castView(view, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
  }

  @Override
  public void unbind(T target) {
    target.ivGoodsShow = null;
    target.tvGoodsName = null;
    target.tvGoodsBrand = null;
  }
}
