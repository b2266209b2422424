/*
 * Fills the five view fields of a search-result row holder from its inflated item view, looking
 * each one up by id and casting it to its widget type, and unbind sets them back to null. The
 * holder's constructor runs bind, so every row layout must contain all five ids or
 * findRequiredView fails for that row.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Search_User_Activity$UserRecyclerAdapter$GoodsHolder$$ViewBinder<T extends Search_User_Activity.UserRecyclerAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.<LinearLayout>castView(view, R.id.ll_item, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.<ImageView>castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_leixing, "field 'tvLeixing'");
    target.tvLeixing = finder.<TextView>castView(view, R.id.tv_leixing, "field 'tvLeixing'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.<TextView>castView(view, R.id.tv_type, "field 'tvType'");
  }

  /**
   * unbind mirrors bind, so a field added to one needs the matching line in the other.
   */
  @Override
  public void unbind(T target) {
    target.llItem = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvLeixing = null;
    target.tvType = null;
  }
}
