/*
 * Binds the pore list row holder's time text and inner image grid by id when ButterKnife.bind runs
 * from the holder's constructor. It casts each found view to its field type and nulls both fields
 * on unbind.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;

public class Skin_Change_MaoKongListViewAdapter$ViewHolder$$ViewBinder<T extends Skin_Change_MaoKongListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a row layout that lacks either id fails to bind.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.gv_tupian, "field 'gvTupian'");
    target.gvTupian = finder.castView(view, R.id.gv_tupian, "field 'gvTupian'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.gvTupian = null;
  }
}
