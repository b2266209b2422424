/*
 * Fills a GoodsHolder's fourteen view fields from one inflated row of item_xinyuanqingdan. The
 * holder's constructor calls ButterKnife.bind(this, itemView), so source is that row view and
 * every lookup is scoped to it. Each id is required, so every row layout must contain all of them.
 * That includes the empty-state header, the skin ring and the spacer, which the adapter shows only
 * in some states. No click handling is wired here; the adapter sets listeners on llGoods and
 * tvNoDataShow during each bind. unbind nulls the same fourteen fields.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class ZhangCaoGoodsActivity$GoodsListRecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_user_zhangcao.ZhangCaoGoodsActivity.GoodsListRecyclerViewAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id fails here with an error naming the quoted field, which happens while
        // onCreateViewHolder builds the holder.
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
        // castView converts to the field's declared type, here StarBar; a layout element of
        // another type fails with the quoted field name in the error.
        view = finder.findRequiredView(source, R.id.sb_item_goodsinfo_start, "field 'sbItemGoodsinfoStart'");
        target.sbItemGoodsinfoStart = finder.castView(view, R.id.sb_item_goodsinfo_start, "field 'sbItemGoodsinfoStart'");
        view = finder.findRequiredView(source, R.id.tv_goodsinfo_mate, "field 'tvGoodsinfoMate'");
        target.tvGoodsinfoMate = finder.castView(view, R.id.tv_goodsinfo_mate, "field 'tvGoodsinfoMate'");
        view = finder.findRequiredView(source, R.id.tv_goodsinfo_count, "field 'tvGoodsinfoCount'");
        target.tvGoodsinfoCount = finder.castView(view, R.id.tv_goodsinfo_count, "field 'tvGoodsinfoCount'");
        view = finder.findRequiredView(source, R.id.ll_skin, "field 'llSkin'");
        target.llSkin = finder.castView(view, R.id.ll_skin, "field 'llSkin'");
        // circle_plan_number must be a CircleProgressView, since the adapter calls setProgress on
        // it.
        view = finder.findRequiredView(source, R.id.circle_plan_number, "field 'circlePlanNumber'");
        target.circlePlanNumber = finder.castView(view, R.id.circle_plan_number, "field 'circlePlanNumber'");
        view = finder.findRequiredView(source, R.id.ll_goods, "field 'llGoods'");
        target.llGoods = finder.castView(view, R.id.ll_goods, "field 'llGoods'");
        // vKongbai is declared as a plain View, so the found view is stored without castView.
        view = finder.findRequiredView(source, R.id.v_kongbai, "field 'vKongbai'");
        target.vKongbai = view;
        view = finder.findRequiredView(source, R.id.tv_no_data_show, "field 'tvNoDataShow'");
        target.tvNoDataShow = finder.castView(view, R.id.tv_no_data_show, "field 'tvNoDataShow'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind set is nulled, in the same order, so the holder no longer
        // references the row's views.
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
