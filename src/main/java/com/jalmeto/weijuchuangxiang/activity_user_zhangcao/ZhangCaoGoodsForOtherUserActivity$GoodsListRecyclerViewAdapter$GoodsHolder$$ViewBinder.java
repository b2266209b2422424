/*
 * Binds the fourteen views of one list row into a GoodsListRecyclerViewAdapter.GoodsHolder and
 * clears them again. The holder's constructor calls bind with its own itemView as source, so each
 * holder made in onCreateViewHolder carries its own references, which onBindViewHolder then fills
 * for whichever item it is showing.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.StarBar;

/**
 * Generic over T, so the same binder serves GoodsHolder or any subclass of it.
 */
public class ZhangCaoGoodsForOtherUserActivity$GoodsListRecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends ZhangCaoGoodsForOtherUserActivity.GoodsListRecyclerViewAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id listed is required. A row layout lacking any of them makes findRequiredView fail with
   * the quoted field name, and castView rejects a view whose type does not match the field, such
   * as a non-StarBar found under sb_item_goodsinfo_start.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNodata'");
    target.tvNodata = finder.castView(view, R.id.tv_nodata, "field 'tvNodata'");
    view = finder.findRequiredView(source, R.id.ll_wushuju, "field 'llWushuju'");
    target.llWushuju = finder.castView(view, R.id.ll_wushuju, "field 'llWushuju'");
    view = finder.findRequiredView(source, R.id.iv_item_goodsinfo_rank, "field 'ivItemGoodsinfoRank'");
    target.ivItemGoodsinfoRank = finder.castView(view, R.id.iv_item_goodsinfo_rank, "field 'ivItemGoodsinfoRank'");
    view = finder.findRequiredView(source, R.id.iv_item_goodsinfo_icon, "field 'ivItemGoodsinfoIcon'");
    target.ivItemGoodsinfoIcon = finder.castView(view, R.id.iv_item_goodsinfo_icon, "field 'ivItemGoodsinfoIcon'");
    view = finder.findRequiredView(source, R.id.tv_goodsinfo_name, "field 'tvGoodsinfoName'");
    target.tvGoodsinfoName = finder.castView(view, R.id.tv_goodsinfo_name, "field 'tvGoodsinfoName'");
    view = finder.findRequiredView(source, R.id.tv_goodsinfo_company, "field 'tvGoodsinfoCompany'");
    target.tvGoodsinfoCompany = finder.castView(view, R.id.tv_goodsinfo_company, "field 'tvGoodsinfoCompany'");
    view = finder.findRequiredView(source, R.id.sb_item_goodsinfo_start, "field 'sbItemGoodsinfoStart'");
    target.sbItemGoodsinfoStart = finder.castView(view, R.id.sb_item_goodsinfo_start, "field 'sbItemGoodsinfoStart'");
    view = finder.findRequiredView(source, R.id.tv_goodsinfo_mate, "field 'tvGoodsinfoMate'");
    target.tvGoodsinfoMate = finder.castView(view, R.id.tv_goodsinfo_mate, "field 'tvGoodsinfoMate'");
    view = finder.findRequiredView(source, R.id.tv_goodsinfo_count, "field 'tvGoodsinfoCount'");
    target.tvGoodsinfoCount = finder.castView(view, R.id.tv_goodsinfo_count, "field 'tvGoodsinfoCount'");
    view = finder.findRequiredView(source, R.id.ll_skin, "field 'llSkin'");
    target.llSkin = finder.castView(view, R.id.ll_skin, "field 'llSkin'");
    view = finder.findRequiredView(source, R.id.circle_plan_number, "field 'circlePlanNumber'");
    target.circlePlanNumber = finder.castView(view, R.id.circle_plan_number, "field 'circlePlanNumber'");
    view = finder.findRequiredView(source, R.id.ll_goods, "field 'llGoods'");
    target.llGoods = finder.castView(view, R.id.ll_goods, "field 'llGoods'");
    // vKongbai is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.v_kongbai, "field 'vKongbai'");
    target.vKongbai = view;
    // tvNoDataShow is the per-row footer text, which the adapter shows only under the last row
    // once haveData is 1.
    view = finder.findRequiredView(source, R.id.tv_no_data_show, "field 'tvNoDataShow'");
    target.tvNoDataShow = finder.castView(view, R.id.tv_no_data_show, "field 'tvNoDataShow'");
  }

  /**
   * Nulls all fourteen references, one for one with bind, so the holder keeps no view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvNodata = null;
    target.llWushuju = null;
    target.ivItemGoodsinfoRank = null;
    target.ivItemGoodsinfoIcon = null;
    target.tvGoodsinfoName = null;
    target.tvGoodsinfoCompany = null;
    target.sbItemGoodsinfoStart = null;
    target.tvGoodsinfoMate = null;
    target.tvGoodsinfoCount = null;
    target.llSkin = null;
    target.circlePlanNumber = null;
    target.llGoods = null;
    target.vKongbai = null;
    target.tvNoDataShow = null;
  }
}
