/*
 * Attaches Goods_ComponentInfo_Activity's fields and click handlers to the views of its layout.
 * bind looks up each view in source by id, casts it to the field's type and stores it on the
 * target. It also attaches click handlers to six views: the three tab buttons, back, help and the
 * test button. All six call target.onViewClicked, which tells them apart by view id. bind must run
 * after the activity's layout is in place, because every lookup is required; unbind later drops
 * the stored field references.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class Goods_ComponentInfo_Activity$$ViewBinder<T extends Goods_ComponentInfo_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception carrying the description string when an id is absent
   * from source, so every id listed here must exist in the layout; the text also names which field
   * or method needed the view.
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
    // This single lookup serves both the field and the click handler, which is why the description
    // names both; the listener goes on the same view object that was cast into tvButtonLeft.
    view = finder.findRequiredView(source, R.id.tv_button_left, "field 'tvButtonLeft' and method 'onViewClicked'");
    target.tvButtonLeft = finder.castView(view, R.id.tv_button_left, "field 'tvButtonLeft'");
    // DebouncingOnClickListener suppresses clicks arriving in quick succession, so a fast double
    // tap on a tab delivers one onViewClicked; doClick only forwards the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_button_zhong, "field 'tvButtonZhong' and method 'onViewClicked'");
    target.tvButtonZhong = finder.castView(view, R.id.tv_button_zhong, "field 'tvButtonZhong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_button_right, "field 'tvButtonRight' and method 'onViewClicked'");
    target.tvButtonRight = finder.castView(view, R.id.tv_button_right, "field 'tvButtonRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chengfen_num, "field 'tvChengfenNum'");
    target.tvChengfenNum = finder.castView(view, R.id.tv_chengfen_num, "field 'tvChengfenNum'");
    view = finder.findRequiredView(source, R.id.tv_chengfen_info, "field 'tvChengfenInfo'");
    target.tvChengfenInfo = finder.castView(view, R.id.tv_chengfen_info, "field 'tvChengfenInfo'");
    view = finder.findRequiredView(source, R.id.rl_fuzhi, "field 'rlFuzhi'");
    target.rlFuzhi = finder.castView(view, R.id.rl_fuzhi, "field 'rlFuzhi'");
    view = finder.findRequiredView(source, R.id.ll_nodata, "field 'llNodata'");
    target.llNodata = finder.castView(view, R.id.ll_nodata, "field 'llNodata'");
    view = finder.findRequiredView(source, R.id.ll_fuzhi, "field 'llFuzhi'");
    target.llFuzhi = finder.castView(view, R.id.ll_fuzhi, "field 'llFuzhi'");
    view = finder.findRequiredView(source, R.id.ll_element, "field 'llElement'");
    target.llElement = finder.castView(view, R.id.ll_element, "field 'llElement'");
    view = finder.findRequiredView(source, R.id.rl_gongxiao, "field 'rlGongxiao'");
    target.rlGongxiao = finder.castView(view, R.id.rl_gongxiao, "field 'rlGongxiao'");
    view = finder.findRequiredView(source, R.id.ll_gongxiao, "field 'llGongxiao'");
    target.llGongxiao = finder.castView(view, R.id.ll_gongxiao, "field 'llGongxiao'");
    view = finder.findRequiredView(source, R.id.rl_gongneng, "field 'rlGongneng'");
    target.rlGongneng = finder.castView(view, R.id.rl_gongneng, "field 'rlGongneng'");
    view = finder.findRequiredView(source, R.id.ll_gongneng, "field 'llGongneng'");
    target.llGongneng = finder.castView(view, R.id.ll_gongneng, "field 'llGongneng'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    ((View) finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.tv_lijiceshi, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the nineteen fields assigned in bind; the click listeners set in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.tvButtonLeft = null;
    target.tvButtonZhong = null;
    target.tvButtonRight = null;
    target.tvChengfenNum = null;
    target.tvChengfenInfo = null;
    target.rlFuzhi = null;
    target.llNodata = null;
    target.llFuzhi = null;
    target.llElement = null;
    target.rlGongxiao = null;
    target.llGongxiao = null;
    target.rlGongneng = null;
    target.llGongneng = null;
    target.scrollView = null;
    target.llMain = null;
  }
}
