/*
 * Connects the ingredient-list activity's view fields to the views in its layout, and routes
 * clicks on the back, all, skin-match, attention and function rows to the activity's single
 * onViewClicked method. ButterKnife.bind(this) in the activity's onCreate reaches bind after the
 * layout has been set, with the activity as both target and source. unbind clears the same fields
 * again. Every field assigned here must match an @Bind field of the activity, and every id must
 * exist in its layout.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

/**
 * T is bounded to the activity, so each assignment writes straight into the activity's
 * package-visible fields.
 */
public class Goods_ComponentInfoNew_Activity$$ViewBinder<T extends Goods_ComponentInfoNew_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted description when the id is absent
    // from source, so a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // castView converts the found view to the field's declared type, so a layout view of another
    // type fails here rather than later in the activity.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.tv_quanbu, "field 'tvQuanbu'");
    target.tvQuanbu = finder.castView(view, R.id.tv_quanbu, "field 'tvQuanbu'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.ll_quanbu, "field 'llQuanbu' and method 'onViewClicked'");
    target.llQuanbu = finder.castView(view, R.id.ll_quanbu, "field 'llQuanbu'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap opens one popup rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view on, and onViewClicked tells the rows apart by the
        // view's id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fuzhi, "field 'tvFuzhi'");
    target.tvFuzhi = finder.castView(view, R.id.tv_fuzhi, "field 'tvFuzhi'");
    view = finder.findRequiredView(source, R.id.iv_fuzhi, "field 'ivFuzhi'");
    target.ivFuzhi = finder.castView(view, R.id.iv_fuzhi, "field 'ivFuzhi'");
    view = finder.findRequiredView(source, R.id.ll_fuzhi, "field 'llFuzhi' and method 'onViewClicked'");
    target.llFuzhi = finder.castView(view, R.id.ll_fuzhi, "field 'llFuzhi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zhuyi, "field 'tvZhuyi'");
    target.tvZhuyi = finder.castView(view, R.id.tv_zhuyi, "field 'tvZhuyi'");
    view = finder.findRequiredView(source, R.id.iv_zhuyi, "field 'ivZhuyi'");
    target.ivZhuyi = finder.castView(view, R.id.iv_zhuyi, "field 'ivZhuyi'");
    view = finder.findRequiredView(source, R.id.ll_zhuyi, "field 'llZhuyi' and method 'onViewClicked'");
    target.llZhuyi = finder.castView(view, R.id.ll_zhuyi, "field 'llZhuyi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gongneng, "field 'tvGongneng'");
    target.tvGongneng = finder.castView(view, R.id.tv_gongneng, "field 'tvGongneng'");
    view = finder.findRequiredView(source, R.id.iv_gongneng, "field 'ivGongneng'");
    target.ivGongneng = finder.castView(view, R.id.iv_gongneng, "field 'ivGongneng'");
    view = finder.findRequiredView(source, R.id.ll_gongneng, "field 'llGongneng' and method 'onViewClicked'");
    target.llGongneng = finder.castView(view, R.id.ll_gongneng, "field 'llGongneng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_select, "field 'llSelect'");
    target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_num, "field 'tvChengfenNum'");
    target.tvChengfenNum = finder.castView(view, R.id.tv_chengfen_num, "field 'tvChengfenNum'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_info, "field 'tvChengfenInfo'");
    target.tvChengfenInfo = finder.castView(view, R.id.tv_chengfen_info, "field 'tvChengfenInfo'");
    view = finder.findRequiredView(source, R.id.rv_info, "field 'rvInfo'");
    target.rvInfo = finder.castView(view, R.id.rv_info, "field 'rvInfo'");
    view = finder.findRequiredView(source, R.id.tv_wujieguo, "field 'tvWujieguo'");
    target.tvWujieguo = finder.castView(view, R.id.tv_wujieguo, "field 'tvWujieguo'");
    view = finder.findRequiredView(source, R.id.v_zhedang, "field 'vZhedang'");
    // vZhedang is declared as a plain View, so the found view is assigned without a cast.
    target.vZhedang = view;
    // The back row gets a handler but no field, so it has no counterpart in unbind.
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
    // unbind nulls exactly the fields that bind assigned; the click listeners stay attached to the
    // views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.tvQuanbu = null;
    target.llQuanbu = null;
    target.tvFuzhi = null;
    target.ivFuzhi = null;
    target.llFuzhi = null;
    target.tvZhuyi = null;
    target.ivZhuyi = null;
    target.llZhuyi = null;
    target.tvGongneng = null;
    target.ivGongneng = null;
    target.llGongneng = null;
    target.llSelect = null;
    target.tvChengfenNum = null;
    target.tvChengfenInfo = null;
    target.rvInfo = null;
    target.tvWujieguo = null;
    target.vZhedang = null;
  }
}
