/*
 * Binds the ranking fragment's five layout views to its fields and clears them again. Each view is
 * looked up by resource id in the given source, cast to the field's type and stored in the
 * matching field; unbind nulls the same fields.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_list;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class KR_Goods_Ranking_List_Fragment$$ViewBinder<T extends KR_Goods_Ranking_List_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for each lookup, and each find-then-cast pair fills exactly one
    // field. The quoted field name is the description ButterKnife puts in its error if an id is
    // absent from the inflated layout.
    View view;
    view = finder.findRequiredView(source, R.id.rl_type, "field 'rlType'");
    target.rlType = finder.castView(view, R.id.rl_type, "field 'rlType'");
    view = finder.findRequiredView(source, R.id.lv_goods, "field 'lvGoods'");
    target.lvGoods = finder.castView(view, R.id.lv_goods, "field 'lvGoods'");
    view = finder.findRequiredView(source, R.id.ll_nodatas, "field 'llNodatas'");
    target.llNodatas = finder.castView(view, R.id.ll_nodatas, "field 'llNodatas'");
    view = finder.findRequiredView(source, R.id.tv_nodatas, "field 'tvNodatas'");
    target.tvNodatas = finder.castView(view, R.id.tv_nodatas, "field 'tvNodatas'");
    view = finder.findRequiredView(source, R.id.floating_to_top, "field 'floatingToTop'");
    target.floatingToTop = finder.castView(view, R.id.floating_to_top, "field 'floatingToTop'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields means the fragment holds no references to the views after
    // ButterKnife.unbind runs in onDestroyView.
    target.rlType = null;
    target.lvGoods = null;
    target.llNodatas = null;
    target.tvNodatas = null;
    target.floatingToTop = null;
  }
}
