/*
 * Copies the skin record screen's views into the activity's fields and routes its taps. bind asks
 * the finder for each required view in source by id, casts it to the field's declared type and
 * stores it on target. The string passed with each id names the field or method in the failure
 * raised when that view is missing. Four ids get a click listener that calls target.onViewClicked
 * with the tapped view, and unbind clears the fourteen view fields.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class Skin_Record_Info_Activity$$ViewBinder<T extends Skin_Record_Info_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup-and-cast pair fills one field, and the cast adopts the field's type, so a layout
    // view of a different class fails here during binding rather than later at first use.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_viewpage_zuo, "field 'ivViewpageZuo'");
    target.ivViewpageZuo = finder.castView(view, R.id.iv_viewpage_zuo, "field 'ivViewpageZuo'");
    view = finder.findRequiredView(source, R.id.viewpage, "field 'viewpage'");
    target.viewpage = finder.castView(view, R.id.viewpage, "field 'viewpage'");
    view = finder.findRequiredView(source, R.id.iv_viewpage_yuan1, "field 'ivViewpageYuan1'");
    target.ivViewpageYuan1 = finder.castView(view, R.id.iv_viewpage_yuan1, "field 'ivViewpageYuan1'");
    view = finder.findRequiredView(source, R.id.iv_viewpage_yuan2, "field 'ivViewpageYuan2'");
    target.ivViewpageYuan2 = finder.castView(view, R.id.iv_viewpage_yuan2, "field 'ivViewpageYuan2'");
    view = finder.findRequiredView(source, R.id.iv_viewpage_yuan3, "field 'ivViewpageYuan3'");
    target.ivViewpageYuan3 = finder.castView(view, R.id.iv_viewpage_yuan3, "field 'ivViewpageYuan3'");
    view = finder.findRequiredView(source, R.id.iv_viewpage_you, "field 'ivViewpageYou'");
    target.ivViewpageYou = finder.castView(view, R.id.iv_viewpage_you, "field 'ivViewpageYou'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'tvShuoming'");
    target.tvShuoming = finder.castView(view, R.id.tv_shuoming, "field 'tvShuoming'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The four clickable ids below share one handler, and onViewClicked tells them apart with
    // view.getId(), so a new id must also get a case there before a tap on it does anything.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    // The debouncing listener drops further taps until the main thread has run the re-enable task
    // it posts, so a quick double tap reaches onViewClicked once.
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
    view = finder.findRequiredView(source, R.id.tv_fenxiang, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ceshi, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind set them; the click listeners attached in bind
    // stay on their views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.tvTime = null;
    target.ivViewpageZuo = null;
    target.viewpage = null;
    target.ivViewpageYuan1 = null;
    target.ivViewpageYuan2 = null;
    target.ivViewpageYuan3 = null;
    target.ivViewpageYou = null;
    target.gridview = null;
    target.tvShuoming = null;
    target.scrollView = null;
  }
}
