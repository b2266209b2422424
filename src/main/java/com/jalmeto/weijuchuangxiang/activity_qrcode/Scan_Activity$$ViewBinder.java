/*
 * Wires the scan screen's views to its fields and click handlers. bind looks up each required view
 * by id in source, casts it into the matching field of the target activity, and attaches click
 * listeners that all forward to the one onViewClicked method, which tells the views apart by id.
 * unbind clears the view fields afterwards.
 */
package com.jalmeto.weijuchuangxiang.activity_qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.jalmeto.weijuchuangxiang.R;

public class Scan_Activity$$ViewBinder<T extends Scan_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, so the layout must already be in
   * place when this runs; the description string only labels that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.tv_shuru, "field 'tvShuru' and method 'onViewClicked'");
    target.tvShuru = finder.castView(view, R.id.tv_shuru, "field 'tvShuru'");
    // tv_shuru gets both a field and a listener, and the listener is attached to the view just
    // looked up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.capture_crop_layout, "field 'captureCropLayout'");
    target.captureCropLayout = finder.castView(view, R.id.capture_crop_layout, "field 'captureCropLayout'");
    // ll_back and rl_right are bound only for clicks, so they have no fields and nothing to clear
    // in unbind.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls only the six view fields; the click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.tvShuru = null;
    target.captureCropLayout = null;
  }
}
