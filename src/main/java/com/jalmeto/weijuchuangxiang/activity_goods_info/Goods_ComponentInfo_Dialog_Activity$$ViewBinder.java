/*
 * Binds the component detail dialog's views to its activity. bind finds nine required views by id
 * and casts them into the target's fields. It then attaches debounced click listeners to
 * v_beijing, iv_guanbi and tv_jubao, each forwarding the clicked view to the target's single
 * onViewClicked handler. unbind sets the nine fields back to null.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class Goods_ComponentInfo_Dialog_Activity$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_goods_info.Goods_ComponentInfo_Dialog_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing from source, and castView fails if the view's type
    // does not match the field, so the layout must contain every one of these views with a
    // matching type.
    view = finder.findRequiredView(source, R.id.tv_name_chain, "field 'tvNameChain'");
    target.tvNameChain = finder.castView(view, R.id.tv_name_chain, "field 'tvNameChain'");
    view = finder.findRequiredView(source, R.id.tv_name_english, "field 'tvNameEnglish'");
    target.tvNameEnglish = finder.castView(view, R.id.tv_name_english, "field 'tvNameEnglish'");
    view = finder.findRequiredView(source, R.id.tv_dengji, "field 'tvDengji'");
    target.tvDengji = finder.castView(view, R.id.tv_dengji, "field 'tvDengji'");
    view = finder.findRequiredView(source, R.id.iv_huoxing, "field 'ivHuoxing'");
    target.ivHuoxing = finder.castView(view, R.id.iv_huoxing, "field 'ivHuoxing'");
    view = finder.findRequiredView(source, R.id.tv_huoxing, "field 'tvHuoxing'");
    target.tvHuoxing = finder.castView(view, R.id.tv_huoxing, "field 'tvHuoxing'");
    view = finder.findRequiredView(source, R.id.tv_mudi, "field 'tvMudi'");
    target.tvMudi = finder.castView(view, R.id.tv_mudi, "field 'tvMudi'");
    view = finder.findRequiredView(source, R.id.tv_fuzhi, "field 'tvFuzhi'");
    target.tvFuzhi = finder.castView(view, R.id.tv_fuzhi, "field 'tvFuzhi'");
    view = finder.findRequiredView(source, R.id.tv_fengxian, "field 'tvFengxian'");
    target.tvFengxian = finder.castView(view, R.id.tv_fengxian, "field 'tvFengxian'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // These three ids are listener-only and have no field; all of them share one handler, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.v_beijing, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_guanbi, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jubao, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the nine fields assigned in bind; the three listener-only views have no field
    // to clear.
    target.tvNameChain = null;
    target.tvNameEnglish = null;
    target.tvDengji = null;
    target.ivHuoxing = null;
    target.tvHuoxing = null;
    target.tvMudi = null;
    target.tvFuzhi = null;
    target.tvFengxian = null;
    target.scrollView = null;
  }
}
