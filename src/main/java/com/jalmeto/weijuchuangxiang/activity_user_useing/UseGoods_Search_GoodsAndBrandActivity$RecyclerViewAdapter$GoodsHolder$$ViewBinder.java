/*
 * Binds the nine views of a product result row into a GoodsHolder. Each id is found in the row
 * view, cast to the field's declared type and stored, and unbind nulls the same nine fields.
 * findRequiredView raises an error for any absent id, so GoodsHolder runs this binder only in
 * product mode. In brand mode it looks up its two views itself.
 */
package com.jalmeto.weijuchuangxiang.activity_user_useing;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class UseGoods_Search_GoodsAndBrandActivity$RecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_user_useing.UseGoods_Search_GoodsAndBrandActivity.RecyclerViewAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_good_info_img, "field 'ivGoodInfoImg'");
    // castView casts to the field's declared type, so the row's iv_good_info_img must be a
    // SimpleDraweeView or binding fails with the description string in the message.
    target.ivGoodInfoImg = finder.castView(view, R.id.iv_good_info_img, "field 'ivGoodInfoImg'");
    view = finder.findRequiredView(source, R.id.circle_plan_number, "field 'circlePlanNumber'");
    target.circlePlanNumber = finder.castView(view, R.id.circle_plan_number, "field 'circlePlanNumber'");
    view = finder.findRequiredView(source, R.id.ll_skin_match, "field 'llSkinMatch'");
    target.llSkinMatch = finder.castView(view, R.id.ll_skin_match, "field 'llSkinMatch'");
    view = finder.findRequiredView(source, R.id.tv_good_info_name, "field 'tvGoodInfoName'");
    target.tvGoodInfoName = finder.castView(view, R.id.tv_good_info_name, "field 'tvGoodInfoName'");
    view = finder.findRequiredView(source, R.id.tv_good_info_company, "field 'tvGoodInfoCompany'");
    target.tvGoodInfoCompany = finder.castView(view, R.id.tv_good_info_company, "field 'tvGoodInfoCompany'");
    view = finder.findRequiredView(source, R.id.sb_item_good_info_start, "field 'sbItemGoodInfoStart'");
    target.sbItemGoodInfoStart = finder.castView(view, R.id.sb_item_good_info_start, "field 'sbItemGoodInfoStart'");
    view = finder.findRequiredView(source, R.id.tv_good_info_mate, "field 'tvGoodInfoMate'");
    target.tvGoodInfoMate = finder.castView(view, R.id.tv_good_info_mate, "field 'tvGoodInfoMate'");
    view = finder.findRequiredView(source, R.id.tv_good_info_count, "field 'tvGoodInfoCount'");
    target.tvGoodInfoCount = finder.castView(view, R.id.tv_good_info_count, "field 'tvGoodInfoCount'");
    // largeClick gets no listener here. onBindViewHolder sets a fresh one each time a row is
    // bound.
    view = finder.findRequiredView(source, R.id.large_click, "field 'largeClick'");
    target.largeClick = finder.castView(view, R.id.large_click, "field 'largeClick'");
  }

  /**
   * Releases the row's views. Only the nine fields are touched, and listeners set in
   * onBindViewHolder remain on the views.
   */
  @Override public void unbind(T target) {
    target.ivGoodInfoImg = null;
    target.circlePlanNumber = null;
    target.llSkinMatch = null;
    target.tvGoodInfoName = null;
    target.tvGoodInfoCompany = null;
    target.sbItemGoodInfoStart = null;
    target.tvGoodInfoMate = null;
    target.tvGoodInfoCount = null;
    target.largeClick = null;
  }
}
