/*
 * Connects a SkinForNormalActivity instance to its inflated layout. bind looks up each view id in
 * source through the Finder, casts it to the target field's type and stores it. For nine of the
 * views it also installs a click listener that passes the clicked view to target.onViewClicked.
 * unbind clears the fourteen view fields that bind set, so bind must run before the activity
 * touches them.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

// Generated code from Butter Knife. Do not modify!
public class SkinForNormalActivity$$ViewBinder<T extends SkinForNormalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null when an id is missing from source, and the
   * quoted string names the field or method in that error, so the layout must contain every id
   * looked up here.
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
    view = finder.findRequiredView(source, R.id.iv_lunkuotu, "field 'ivLunkuotu'");
    target.ivLunkuotu = finder.castView(view, R.id.iv_lunkuotu, "field 'ivLunkuotu'");
    // This view is both stored in a field and wired for clicks, so its description string names
    // both uses; the listener captures target, so clicks reach the same activity instance that was
    // passed to bind.
    view = finder.findRequiredView(source, R.id.iv_etou, "field 'ivEtou' and method 'onViewClicked'");
    target.ivEtou = finder.castView(view, R.id.iv_etou, "field 'ivEtou'");
    // DebouncingOnClickListener ignores further clicks until the first one has been handled on the
    // main thread, so a rapid double tap calls onViewClicked once; onViewClicked tells the views
    // apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bizi, "field 'ivBizi' and method 'onViewClicked'");
    target.ivBizi = finder.castView(view, R.id.iv_bizi, "field 'ivBizi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_zuolian, "field 'ivZuolian' and method 'onViewClicked'");
    target.ivZuolian = finder.castView(view, R.id.iv_zuolian, "field 'ivZuolian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_youlian, "field 'ivYoulian' and method 'onViewClicked'");
    target.ivYoulian = finder.castView(view, R.id.iv_youlian, "field 'ivYoulian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_xiayibu, "field 'tvXiayibu' and method 'onViewClicked'");
    target.tvXiayibu = finder.castView(view, R.id.tv_xiayibu, "field 'tvXiayibu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onViewClicked'");
    target.llSex = finder.castView(view, R.id.ll_sex, "field 'llSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // vSex is declared as a plain View, so no castView is needed before storing it.
    view = finder.findRequiredView(source, R.id.v_sex, "field 'vSex'");
    target.vSex = view;
    view = finder.findRequiredView(source, R.id.tv_nan, "field 'tvNan'");
    target.tvNan = finder.castView(view, R.id.tv_nan, "field 'tvNan'");
    view = finder.findRequiredView(source, R.id.tv_nv, "field 'tvNv'");
    target.tvNv = finder.castView(view, R.id.tv_nv, "field 'tvNv'");
    // The last three ids are looked up only to attach click listeners; no field keeps them, which
    // is why unbind has no line for them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.ivLunkuotu = null;
    target.ivEtou = null;
    target.ivBizi = null;
    target.ivZuolian = null;
    target.ivYoulian = null;
    target.tvXiayibu = null;
    target.llSex = null;
    target.vSex = null;
    target.tvNan = null;
    target.tvNv = null;
  }
}
