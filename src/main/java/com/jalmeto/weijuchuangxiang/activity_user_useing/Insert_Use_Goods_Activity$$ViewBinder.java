/*
 * Connects the activity's layout views to its fields and sends their clicks to it, using
 * ButterKnife's Finder to look up each view by resource id in the given source. bind must run
 * after the layout is in place, because every lookup is required and fails when the id is missing.
 * unbind later clears the same fourteen fields. Every click listener forwards to the activity's
 * single onViewClicked, which tells the views apart by id.
 */
package com.jalmeto.weijuchuangxiang.activity_user_useing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

/**
 * The type parameter lets one binder serve the activity or any subclass of it. Fields are written
 * directly on the target, so they must not be private.
 */
public class Insert_Use_Goods_Activity$$ViewBinder<T extends Insert_Use_Goods_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn. Each field is assigned from it before the next
    // lookup overwrites it.
    View view;
    // The text argument only describes the binding in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // castView converts the found view to the field's declared type, for example ImageView for
    // ivBack. A type mismatch fails with the same description.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // This view both fills a field and gets a click handler, which is why the description names
    // both. The listener is attached to the same local before the local is reused.
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onViewClicked'");
    target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.et_pinpai, "field 'etPinpai' and method 'onViewClicked'");
    target.etPinpai = finder.castView(view, R.id.et_pinpai, "field 'etPinpai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_chanpinmingcheng, "field 'etChanpinmingcheng' and method 'onViewClicked'");
    target.etChanpinmingcheng = finder.castView(view, R.id.et_chanpinmingcheng, "field 'etChanpinmingcheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_chanpintupian, "field 'ivChanpintupian' and method 'onViewClicked'");
    target.ivChanpintupian = finder.castView(view, R.id.iv_chanpintupian, "field 'ivChanpintupian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_guoqiriqi, "field 'etGuoqiriqi' and method 'onViewClicked'");
    target.etGuoqiriqi = finder.castView(view, R.id.et_guoqiriqi, "field 'etGuoqiriqi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_kaiguan, "field 'ivKaiguan' and method 'onViewClicked'");
    target.ivKaiguan = finder.castView(view, R.id.iv_kaiguan, "field 'ivKaiguan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_kaifengriqi, "field 'etKaifengriqi' and method 'onViewClicked'");
    target.etKaifengriqi = finder.castView(view, R.id.et_kaifengriqi, "field 'etKaifengriqi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_kaifeng, "field 'llKaifeng'");
    target.llKaifeng = finder.castView(view, R.id.ll_kaifeng, "field 'llKaifeng'");
    // etBaozhiqi gets no listener here, but its row llBaozhiqi just below does.
    view = finder.findRequiredView(source, R.id.et_baozhiqi, "field 'etBaozhiqi'");
    target.etBaozhiqi = finder.castView(view, R.id.et_baozhiqi, "field 'etBaozhiqi'");
    view = finder.findRequiredView(source, R.id.ll_baozhiqi, "field 'llBaozhiqi' and method 'onViewClicked'");
    target.llBaozhiqi = finder.castView(view, R.id.ll_baozhiqi, "field 'llBaozhiqi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only for clicks are looked up but kept in no field, so unbind has nothing to
    // clear for them.
    view = (View) finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_baocun, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_chanpinmingcheng, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_guoqiriqi, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_kaifengriqi, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind nulls exactly the fields that bind assigned and leaves the click listeners on the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlRight = null;
    target.llTitle = null;
    target.etPinpai = null;
    target.etChanpinmingcheng = null;
    target.ivChanpintupian = null;
    target.etGuoqiriqi = null;
    target.ivKaiguan = null;
    target.etKaifengriqi = null;
    target.llKaifeng = null;
    target.etBaozhiqi = null;
    target.llBaozhiqi = null;
  }
}
