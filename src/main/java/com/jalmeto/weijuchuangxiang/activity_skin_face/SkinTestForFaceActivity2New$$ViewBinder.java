/*
 * Binds the views of the face skin-test screen to the activity's fields and routes its clicks.
 * bind looks up each view by id in the source, casts it to the field's declared type and stores it
 * on the target. Six views (help, previous, next, back, right area and delete) also get a click
 * listener. Each listener forwards to the target's single onViewClicked handler, which tells them
 * apart by view id. unbind later clears the stored fields.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.MapAreaImageView;

/**
 * Typed on the activity, or a subclass, so bind and unbind can write its package-visible fields
 * directly.
 */
public class SkinTestForFaceActivity2New$$ViewBinder<T extends SkinTestForFaceActivity2New> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. A missing id makes findRequiredView fail with the quoted
   * description naming the field or method that needed it, so a layout lacking any of these ids
   * cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = finder.castView(view, R.id.iv_help, "field 'ivHelp'");
    // Debounced listener: clicks that arrive in quick succession after one is handled are dropped,
    // so a double tap on help, previous or next does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shangyibu, "field 'tvShangyibu' and method 'onViewClicked'");
    target.tvShangyibu = finder.castView(view, R.id.tv_shangyibu, "field 'tvShangyibu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xiayibu, "field 'tvXiayibu' and method 'onViewClicked'");
    target.tvXiayibu = finder.castView(view, R.id.tv_xiayibu, "field 'tvXiayibu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.areaView, "field 'areaView'");
    target.areaView = finder.castView(view, R.id.areaView, "field 'areaView'");
    view = finder.findRequiredView(source, R.id.rl_headview, "field 'rlHeadview'");
    target.rlHeadview = finder.castView(view, R.id.rl_headview, "field 'rlHeadview'");
    view = finder.findRequiredView(source, R.id.tv_zhushi, "field 'tvZhushi'");
    target.tvZhushi = finder.castView(view, R.id.tv_zhushi, "field 'tvZhushi'");
    view = finder.findRequiredView(source, R.id.v_jindu_hui, "field 'vJinduHui'");
    // The two progress bars are stored as plain View, so no cast is needed. The activity later
    // resizes the red one's width to show how far the test has got.
    target.vJinduHui = view;
    view = finder.findRequiredView(source, R.id.v_jindu_hong, "field 'vJinduHong'");
    target.vJinduHong = view;
    view = finder.findRequiredView(source, R.id.tv_jindu_mingan, "field 'tvJinduMingan'");
    target.tvJinduMingan = finder.castView(view, R.id.tv_jindu_mingan, "field 'tvJinduMingan'");
    view = finder.findRequiredView(source, R.id.tv_jindu_hongxuesi, "field 'tvJinduHongxuesi'");
    target.tvJinduHongxuesi = finder.castView(view, R.id.tv_jindu_hongxuesi, "field 'tvJinduHongxuesi'");
    view = finder.findRequiredView(source, R.id.tv_jindu_doudou, "field 'tvJinduDoudou'");
    target.tvJinduDoudou = finder.castView(view, R.id.tv_jindu_doudou, "field 'tvJinduDoudou'");
    view = finder.findRequiredView(source, R.id.tv_jindu_xiwen, "field 'tvJinduXiwen'");
    target.tvJinduXiwen = finder.castView(view, R.id.tv_jindu_xiwen, "field 'tvJinduXiwen'");
    view = finder.findRequiredView(source, R.id.tv_jindu_bandian, "field 'tvJinduBandian'");
    target.tvJinduBandian = finder.castView(view, R.id.tv_jindu_bandian, "field 'tvJinduBandian'");
    view = finder.findRequiredView(source, R.id.tv_jindu_falingwen, "field 'tvJinduFalingwen'");
    target.tvJinduFalingwen = finder.castView(view, R.id.tv_jindu_falingwen, "field 'tvJinduFalingwen'");
    // These three ids only carry click handlers. No field keeps them, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_delete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds its views. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.ivHelp = null;
    target.tvShangyibu = null;
    target.tvXiayibu = null;
    target.areaView = null;
    target.rlHeadview = null;
    target.tvZhushi = null;
    target.vJinduHui = null;
    target.vJinduHong = null;
    target.tvJinduMingan = null;
    target.tvJinduHongxuesi = null;
    target.tvJinduDoudou = null;
    target.tvJinduXiwen = null;
    target.tvJinduBandian = null;
    target.tvJinduFalingwen = null;
  }
}
