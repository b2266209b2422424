/*
 * Fills a list row holder's five view fields from the inflated row, by id, when the holder's
 * constructor binds itself. findRequiredView fails if any of these ids is absent from the row
 * layout. unbind sets all five fields back to null.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class User_Info_Yinsi_List$RecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends User_Info_Yinsi_List.RecyclerViewAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row container is bound first because the adapter attaches the profile-opening click to
    // it.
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
   * Only the field references are dropped; the views themselves and any listeners on them stay as
   * they are.
   */
  @Override public void unbind(T target) {
    target.llItem = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvLeixing = null;
    target.tvType = null;
  }
}
