/*
 * Fills the nine view fields of a GoodsHolder from one result row. bind looks up each id under the
 * row view and casts the view to the field's declared type. unbind sets the same nine fields back
 * to null. GoodsHolder's constructor starts bind through ButterKnife.bind(this, itemView), so
 * every field is set before the adapter binds data to the holder.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Search_Goods_Activity$RecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_search_activity.Search_Goods_Activity.RecyclerViewAdapter.GoodsHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is the row's itemView. findRequiredView throws, naming the field in its message, when
   * an id is missing from the inflated item layout. Any change to the item layout must therefore
   * keep all nine ids with types that match the fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_good_info_img, "field 'ivGoodInfoImg'");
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
    view = finder.findRequiredView(source, R.id.large_click, "field 'largeClick'");
    target.largeClick = finder.castView(view, R.id.large_click, "field 'largeClick'");
  }

  /**
   * After this call every view field is null, so the holder cannot be bound to data again until
   * bind runs once more.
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
