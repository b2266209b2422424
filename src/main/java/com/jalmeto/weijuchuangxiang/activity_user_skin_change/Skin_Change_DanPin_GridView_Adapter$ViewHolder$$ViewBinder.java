/*
 * Binds the three views of one product grid cell, the image, name and brand, into the adapter's
 * ViewHolder fields by id; a missing id fails the bind. unbind sets the same fields back to null.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmeto.weijuchuangxiang.R;

public class Skin_Change_DanPin_GridView_Adapter$ViewHolder$$ViewBinder<T extends Skin_Change_DanPin_GridView_Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_goods_show, "field 'ivGoodsShow'");
        target.ivGoodsShow = finder.castView(view, R.id.iv_goods_show, "field 'ivGoodsShow'");
        view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
        target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
        view = (View) finder.findRequiredView(source, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
        target.tvGoodsBrand = finder.castView(view, R.id.tv_goods_brand, "field 'tvGoodsBrand'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views.
        target.ivGoodsShow = null;
        target.tvGoodsName = null;
        target.tvGoodsBrand = null;
    }
}
