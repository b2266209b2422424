/*
 * Connects the fragment's fields and click handling to views in its inflated layout. bind looks up
 * each view by resource id in source, casts it to the field's declared type and stores it on the
 * target. Ten of the ids also get a click listener that forwards to target.onViewClicked, which
 * tells them apart by view id. unbind clears the seventeen view fields, so bind must run before
 * any code reads them and they are null again afterwards.
 */
package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

/**
 * T is bounded by the fragment type so the binder can assign its view fields directly; those
 * fields must stay non-private and in this package for the assignments to compile.
 */
public class Show_Skin_Result__Fragment$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_app_frame.Show_Skin_Result__Fragment>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's type, so a layout that gives tv_title an
    // incompatible widget class fails here and not at first use.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.rl_toubu, "field 'rlToubu'");
    target.rlToubu = finder.castView(view, R.id.rl_toubu, "field 'rlToubu'");
    view = finder.findRequiredView(source, R.id.tv_skin_name, "field 'tvSkinName'");
    target.tvSkinName = finder.castView(view, R.id.tv_skin_name, "field 'tvSkinName'");
    // The description names both the field and the method because this one view is stored as a
    // field and also used as a click source; the next statement attaches the listener to this same
    // view object.
    view = finder.findRequiredView(source, R.id.iv_skin_photo, "field 'ivSkinPhoto' and method 'onViewClicked'");
    target.ivSkinPhoto = finder.castView(view, R.id.iv_skin_photo, "field 'ivSkinPhoto'");
    // DebouncingOnClickListener ignores clicks that come in while an earlier click is still being
    // processed, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weijiance, "field 'llWeijiance'");
    target.llWeijiance = finder.castView(view, R.id.ll_weijiance, "field 'llWeijiance'");
    view = finder.findRequiredView(source, R.id.rv_jiancejieguo, "field 'rvJiancejieguo'");
    target.rvJiancejieguo = finder.castView(view, R.id.rv_jiancejieguo, "field 'rvJiancejieguo'");
    view = finder.findRequiredView(source, R.id.gv_haowen, "field 'gvHaowen'");
    target.gvHaowen = finder.castView(view, R.id.gv_haowen, "field 'gvHaowen'");
    view = finder.findRequiredView(source, R.id.ll_haowen, "field 'llHaowen'");
    target.llHaowen = finder.castView(view, R.id.ll_haowen, "field 'llHaowen'");
    view = finder.findRequiredView(source, R.id.rv_danpin, "field 'rvDanpin'");
    target.rvDanpin = finder.castView(view, R.id.rv_danpin, "field 'rvDanpin'");
    view = finder.findRequiredView(source, R.id.ll_danpin, "field 'llDanpin'");
    target.llDanpin = finder.castView(view, R.id.ll_danpin, "field 'llDanpin'");
    view = finder.findRequiredView(source, R.id.ll_yijiance, "field 'llYijiance'");
    target.llYijiance = finder.castView(view, R.id.ll_yijiance, "field 'llYijiance'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_nodatas, "field 'tvNodatas'");
    target.tvNodatas = finder.castView(view, R.id.tv_nodatas, "field 'tvNodatas'");
    view = finder.findRequiredView(source, R.id.ll_nodatas, "field 'llNodatas' and method 'onViewClicked'");
    target.llNodatas = finder.castView(view, R.id.ll_nodatas, "field 'llNodatas'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_no_login, "field 'rlNoLogin'");
    target.rlNoLogin = finder.castView(view, R.id.rl_no_login, "field 'rlNoLogin'");
    // rl_right and the seven lookups after it have no field; they are looked up only to attach the
    // click forwarder, but they are still required and must exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_quanbufuzhi, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chanpinpaihang, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_haowen_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_danpin_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_lijiceshi, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chongxinceshi, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_button, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.rlToubu = null;
    target.tvSkinName = null;
    target.ivSkinPhoto = null;
    target.llWeijiance = null;
    target.rvJiancejieguo = null;
    target.gvHaowen = null;
    target.llHaowen = null;
    target.rvDanpin = null;
    target.llDanpin = null;
    target.llYijiance = null;
    target.scrollView = null;
    target.tvNodatas = null;
    target.llNodatas = null;
    target.rlNoLogin = null;
  }
}
