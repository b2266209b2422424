/*
 * Fills a category row's holder fields from its row view: the category title, the nested goods
 * list, the expand/collapse label and the container around that label. The holder's constructor
 * calls ButterKnife.bind with the row view, which reaches bind here with that view as source.
 * unbind clears the same four fields.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_list;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.MyInnerListView;

public class JP_Goods_Ranking_List_Fragment$ViewHolder$$ViewBinder<T extends JP_Goods_Ranking_List_Fragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the row layout must define all four ids. A missing one stops
   * binding with an error naming the field, and castView checks each view against the holder's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_leibie_ranking_goods_item, "field 'tvLeibieRankingGoodsItem'");
    target.tvLeibieRankingGoodsItem = finder.castView(view, R.id.tv_leibie_ranking_goods_item, "field 'tvLeibieRankingGoodsItem'");
    view = finder.findRequiredView(source, R.id.lv_ranking_goods_item, "field 'lvRankingGoodsItem'");
    target.lvRankingGoodsItem = finder.castView(view, R.id.lv_ranking_goods_item, "field 'lvRankingGoodsItem'");
    view = finder.findRequiredView(source, R.id.tv_ranking_select_goods_item, "field 'tvRankingSelectGoodsItem'");
    target.tvRankingSelectGoodsItem = finder.castView(view, R.id.tv_ranking_select_goods_item, "field 'tvRankingSelectGoodsItem'");
    view = finder.findRequiredView(source, R.id.rl_ranking_goods_item, "field 'rlRankingGoodsItem'");
    target.rlRankingGoodsItem = finder.castView(view, R.id.rl_ranking_goods_item, "field 'rlRankingGoodsItem'");
  }

  /**
   * Drops the holder's references to the row's views, in the same order they were set.
   */
  @Override public void unbind(T target) {
    target.tvLeibieRankingGoodsItem = null;
    target.lvRankingGoodsItem = null;
    target.tvRankingSelectGoodsItem = null;
    target.rlRankingGoodsItem = null;
  }
}
