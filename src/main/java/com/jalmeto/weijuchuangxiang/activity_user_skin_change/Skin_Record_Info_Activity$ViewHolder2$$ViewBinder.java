/*
 * Fills a ViewHolder2 from one inflated pager page: bind finds the name, number, gauge and
 * description views by id, casts each to its field's type and stores it, failing with the field's
 * name if a view is missing, and unbind nulls the same four fields.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Skin_Record_Info_Activity$ViewHolder2$$ViewBinder<T extends Skin_Record_Info_Activity.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Here source is the page's root view handed over by ViewHolder2's constructor, not the
    // activity.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.ll_yibiao, "field 'llYibiao'");
    target.llYibiao = finder.castView(view, R.id.ll_yibiao, "field 'llYibiao'");
    view = finder.findRequiredView(source, R.id.tv_miaoshu, "field 'tvMiaoshu'");
    target.tvMiaoshu = finder.castView(view, R.id.tv_miaoshu, "field 'tvMiaoshu'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvNum = null;
    target.llYibiao = null;
    target.tvMiaoshu = null;
  }
}
