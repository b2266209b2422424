/*
 * Wires the skin-type review activity to its layout. bind looks up five required views by id and
 * casts them into the target's fields. It then attaches debounced click listeners to the title
 * text and to ll_back, each forwarding the clicked view to the target's onViewClicked. unbind
 * nulls the five field references.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GoodsEvaluate_ForSkinType_List_Activity$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_goods_info.GoodsEvaluate_ForSkinType_List_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, so every
    // view listed here must exist in the layout; the description string names the field for that
    // failure message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The same view that fills tvTitle also gets a listener, so taps on the title reach
    // onViewClicked; DebouncingOnClickListener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_indicator, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.viewpage, "field 'viewpage'");
    target.viewpage = finder.castView(view, R.id.viewpage, "field 'viewpage'");
    // ll_back has no field and is looked up only to attach the listener, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared; the listeners set in bind stay on their views.
    target.ivBack = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.magicIndicator = null;
    target.viewpage = null;
  }
}
