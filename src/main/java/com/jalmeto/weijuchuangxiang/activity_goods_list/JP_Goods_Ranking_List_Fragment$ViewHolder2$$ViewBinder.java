/*
 * Fills the holder for one goods entry from its view: the rank medal image and rank text, the
 * product image, the skin-match progress ring and its container, name, brand, star bar, score
 * text, rater count and the outer click area. ViewHolder2's constructor calls ButterKnife.bind,
 * which reaches bind with the inflated entry view as source, and unbind sets all eleven fields
 * back to null. Holders are stored in the view's tag and reused, so bind runs once per inflated
 * view rather than once per position.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;

public class JP_Goods_Ranking_List_Fragment$ViewHolder2$$ViewBinder<T extends JP_Goods_Ranking_List_Fragment.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  /**
   * All eleven lookups are required, so if the entry layout lacks any id, binding stops with an
   * error naming the field. castView checks each found view against its field's type, so the
   * layout's view types must match the holder's declarations, such as a SimpleDraweeView for the
   * product image and a CircleProgressView for the ring.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The medal image and the text rank share one slot. The adapter shows exactly one of them,
    // depending on the position.
    view = finder.findRequiredView(source, R.id.iv_item_goodsinfo_rank, "field 'ivItemGoodsinfoRank'");
    target.ivItemGoodsinfoRank = finder.castView(view, R.id.iv_item_goodsinfo_rank, "field 'ivItemGoodsinfoRank'");
    view = finder.findRequiredView(source, R.id.tv_item_goodsinfo_rank, "field 'tvItemGoodsinfoRank'");
    target.tvItemGoodsinfoRank = finder.castView(view, R.id.tv_item_goodsinfo_rank, "field 'tvItemGoodsinfoRank'");
    view = finder.findRequiredView(source, R.id.iv_item_goodsinfo_icon, "field 'ivItemGoodsinfoIcon'");
    target.ivItemGoodsinfoIcon = finder.castView(view, R.id.iv_item_goodsinfo_icon, "field 'ivItemGoodsinfoIcon'");
    // Both the ring and its container are bound because the adapter either sets the ring's
    // progress or hides the container when no user id is known.
    view = finder.findRequiredView(source, R.id.circle_plan_number, "field 'circlePlanNumber'");
    target.circlePlanNumber = finder.castView(view, R.id.circle_plan_number, "field 'circlePlanNumber'");
    view = finder.findRequiredView(source, R.id.ll_match_skin, "field 'llMatchSkin'");
    target.llMatchSkin = finder.castView(view, R.id.ll_match_skin, "field 'llMatchSkin'");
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
   * Clears every reference taken in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.ivItemGoodsinfoRank = null;
    target.tvItemGoodsinfoRank = null;
    target.ivItemGoodsinfoIcon = null;
    target.circlePlanNumber = null;
    target.llMatchSkin = null;
    target.tvGoodInfoName = null;
    target.tvGoodInfoCompany = null;
    target.sbItemGoodInfoStart = null;
    target.tvGoodInfoMate = null;
    target.tvGoodInfoCount = null;
    target.largeClick = null;
  }
}
