/*
 * Fills a list row's holder from its inflated item view. bind finds the four required views by id,
 * casts them and stores them on the holder; unbind sets the same four fields back to null. A
 * missing id makes findRequiredView fail at bind time, with the field named in its message.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Goods_OtherSkin_Grade_Activity$RecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends Goods_OtherSkin_Grade_Activity.RecyclerViewAdapter.GoodsHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_renshu, "field 'tvRenshu'");
    target.tvRenshu = finder.castView(view, R.id.tv_renshu, "field 'tvRenshu'");
    view = finder.findRequiredView(source, R.id.tv_fenshu, "field 'tvFenshu'");
    target.tvFenshu = finder.castView(view, R.id.tv_fenshu, "field 'tvFenshu'");
  }

  @Override public void unbind(T target) {
    target.ivPhoto = null;
    target.tvName = null;
    target.tvRenshu = null;
    target.tvFenshu = null;
  }
}
