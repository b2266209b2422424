/*
 * Fills one ingredient-row holder of the activity's list adapter with the row's seven views. It
 * looks each view up by id in the row view that the holder's constructor passes as source through
 * ButterKnife.bind(this, itemView), and unbind nulls the same fields. The holder constructor reads
 * tvFengxian's text colors right after binding, so that field must be set here before the
 * constructor continues.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Goods_ComponentInfoNew_Activity$InfoRecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends Goods_ComponentInfoNew_Activity.InfoRecyclerViewAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the row layout, or findRequiredView throws and the holder cannot be
    // created.
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_dengji, "field 'tvChengfenDengji'");
    target.tvChengfenDengji = finder.castView(view, R.id.tv_chengfen_dengji, "field 'tvChengfenDengji'");
    view = finder.findRequiredView(source, R.id.iv_huoxing, "field 'ivHuoxing'");
    target.ivHuoxing = finder.castView(view, R.id.iv_huoxing, "field 'ivHuoxing'");
    view = finder.findRequiredView(source, R.id.tv_huoxing, "field 'tvHuoxing'");
    target.tvHuoxing = finder.castView(view, R.id.tv_huoxing, "field 'tvHuoxing'");
    view = finder.findRequiredView(source, R.id.tv_fengxian, "field 'tvFengxian'");
    target.tvFengxian = finder.castView(view, R.id.tv_fengxian, "field 'tvFengxian'");
    view = finder.findRequiredView(source, R.id.tv_mudi, "field 'tvMudi'");
    target.tvMudi = finder.castView(view, R.id.tv_mudi, "field 'tvMudi'");
  }

  @Override
  public void unbind(T target) {
    target.llMain = null;
    target.tvName = null;
    target.tvChengfenDengji = null;
    target.ivHuoxing = null;
    target.tvHuoxing = null;
    target.tvFengxian = null;
    target.tvMudi = null;
  }
}
