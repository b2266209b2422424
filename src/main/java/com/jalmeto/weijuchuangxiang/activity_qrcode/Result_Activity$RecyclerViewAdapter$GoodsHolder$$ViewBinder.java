/*
 * Binds one row holder of the result list: bind takes the row's inflated view as source, finds
 * each required child by id and stores it in the holder's fields, and unbind sets every one of
 * those fields back to null. Its source comes from the GoodsHolder constructor, so each row view
 * gets its own pass.
 */
package com.jalmeto.weijuchuangxiang.activity_qrcode;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Result_Activity$RecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends Result_Activity.RecyclerViewAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument of each lookup is only the text used to name the field when that id is
    // missing from the row layout.
    view = finder.findRequiredView(source, R.id.ll_xiangsi, "field 'llXiangsi'");
    target.llXiangsi = finder.castView(view, R.id.ll_xiangsi, "field 'llXiangsi'");
    view = finder.findRequiredView(source, R.id.tv_weiluru, "field 'tvWeiluru'");
    target.tvWeiluru = finder.castView(view, R.id.tv_weiluru, "field 'tvWeiluru'");
    view = finder.findRequiredView(source, R.id.ll_goods, "field 'llGoods'");
    target.llGoods = finder.castView(view, R.id.ll_goods, "field 'llGoods'");
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'");
    target.ivGoods = finder.castView(view, R.id.iv_goods, "field 'ivGoods'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
    target.tvGoodsBrand = finder.castView(view, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
    view = finder.findRequiredView(source, R.id.tv_guige, "field 'tvGuige'");
    target.tvGuige = finder.castView(view, R.id.tv_guige, "field 'tvGuige'");
    view = finder.findRequiredView(source, R.id.tv_xiangqing, "field 'tvXiangqing'");
    target.tvXiangqing = finder.castView(view, R.id.tv_xiangqing, "field 'tvXiangqing'");
    view = finder.findRequiredView(source, R.id.iv_xiangqing, "field 'ivXiangqing'");
    target.ivXiangqing = finder.castView(view, R.id.iv_xiangqing, "field 'ivXiangqing'");
    // vJiange and vKongbai are declared as plain View, so the found view is stored directly with
    // no castView step.
    view = finder.findRequiredView(source, R.id.v_jiange, "field 'vJiange'");
    target.vJiange = view;
    view = finder.findRequiredView(source, R.id.v_kongbai, "field 'vKongbai'");
    target.vKongbai = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing mirrors bind field for field; a field added to one method needs the same line in
    // the other.
    target.llXiangsi = null;
    target.tvWeiluru = null;
    target.llGoods = null;
    target.ivGoods = null;
    target.tvGoodsName = null;
    target.tvGoodsBrand = null;
    target.tvGuige = null;
    target.tvXiangqing = null;
    target.ivXiangqing = null;
    target.vJiange = null;
    target.vKongbai = null;
  }
}
