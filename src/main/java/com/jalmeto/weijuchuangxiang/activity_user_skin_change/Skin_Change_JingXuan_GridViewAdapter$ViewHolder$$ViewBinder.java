/*
 * Binds each view field of the featured grid's ViewHolder to its child view, found by id in the
 * source, and clears those fields again on unbind. The holder's constructor calls
 * ButterKnife.bind, which reaches this binder. bind looks up each of the six ids as a required
 * view and then casts it to the type of the field it fills.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Skin_Change_JingXuan_GridViewAdapter$ViewHolder$$ViewBinder<T extends Skin_Change_JingXuan_GridViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view, so a layout without one of these ids fails at this
   * point. The quoted field name is the text ButterKnife puts in that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_miaoshu, "field 'tvMiaoshu'");
    target.tvMiaoshu = finder.castView(view, R.id.tv_miaoshu, "field 'tvMiaoshu'");
    view = finder.findRequiredView(source, R.id.iv_userhead, "field 'ivUserhead'");
    target.ivUserhead = finder.castView(view, R.id.iv_userhead, "field 'ivUserhead'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.ll_shoucang, "field 'llShoucang'");
    target.llShoucang = finder.castView(view, R.id.ll_shoucang, "field 'llShoucang'");
  }

  /**
   * Nulling every field releases the holder's references to the cell's views. A holder used after
   * unbind would hit null fields.
   */
  @Override public void unbind(T target) {
    target.ivPhoto = null;
    target.tvName = null;
    target.tvMiaoshu = null;
    target.ivUserhead = null;
    target.tvUsername = null;
    target.llShoucang = null;
  }
}
