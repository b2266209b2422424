/*
 * Connects Goods_Evaluate_Activity's @Bind fields and its @OnClick handler to the views of its
 * layout. ButterKnife.bind(this) in the activity reaches bind, which expects the views to exist
 * already. bind resolves each id through the Finder against the source, casts the view to the
 * field's type and stores it on the target. Eleven ids also get a click listener that forwards to
 * target.onViewClicked, which tells them apart by view id. unbind only clears the 27 view fields
 * and leaves those listeners attached.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;

/**
 * The bound T lets this binder serve Goods_Evaluate_Activity or any subclass of it; every field
 * written here is assigned directly, so none of them can be private in the activity.
 */
public class Goods_Evaluate_Activity$$ViewBinder<T extends Goods_Evaluate_Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches, here the activity itself. Every lookup uses
   * findRequiredView, so a layout missing any of these ids stops binding with an exception whose
   * message carries the quoted description, and castView fails the same way if the view's class
   * does not match the field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup, and a listener is attached to whatever it holds right after
    // that id is resolved, so the lookup and setOnClickListener in each group must stay together
    // and in this order.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.iv_goodsphoto, "field 'ivGoodsphoto'");
    target.ivGoodsphoto = finder.castView(view, R.id.iv_goodsphoto, "field 'ivGoodsphoto'");
    view = finder.findRequiredView(source, R.id.tv_goodsname, "field 'tvGoodsname'");
    target.tvGoodsname = finder.castView(view, R.id.tv_goodsname, "field 'tvGoodsname'");
    view = finder.findRequiredView(source, R.id.tv_goodsbrand, "field 'tvGoodsbrand'");
    target.tvGoodsbrand = finder.castView(view, R.id.tv_goodsbrand, "field 'tvGoodsbrand'");
    view = finder.findRequiredView(source, R.id.tv_goodsguige, "field 'tvGoodsguige'");
    target.tvGoodsguige = finder.castView(view, R.id.tv_goodsguige, "field 'tvGoodsguige'");
    view = finder.findRequiredView(source, R.id.progesss_value, "field 'progesssValue'");
    target.progesssValue = finder.castView(view, R.id.progesss_value, "field 'progesssValue'");
    view = finder.findRequiredView(source, R.id.iv_progress, "field 'ivProgress'");
    target.ivProgress = finder.castView(view, R.id.iv_progress, "field 'ivProgress'");
    view = finder.findRequiredView(source, R.id.rl_progess, "field 'rlProgess'");
    target.rlProgess = finder.castView(view, R.id.rl_progess, "field 'rlProgess'");
    view = finder.findRequiredView(source, R.id.ll_progess, "field 'llProgess'");
    target.llProgess = finder.castView(view, R.id.ll_progess, "field 'llProgess'");
    view = finder.findRequiredView(source, R.id.iv_sanjiao, "field 'ivSanjiao'");
    target.ivSanjiao = finder.castView(view, R.id.iv_sanjiao, "field 'ivSanjiao'");
    // et_guojia is both stored and made clickable, so a tap on the edit field also reaches
    // onViewClicked; the description names both uses so a failure message shows which binding
    // needed the view.
    view = finder.findRequiredView(source, R.id.et_guojia, "field 'etGuojia' and method 'onViewClicked'");
    target.etGuojia = finder.castView(view, R.id.et_guojia, "field 'etGuojia'");
    // DebouncingOnClickListener suppresses a second click delivered before the main thread has
    // finished with the first, so a quick double tap reaches onViewClicked only once, which
    // matters for submit buttons such as tv_queren.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // p0 is the clicked view; onViewClicked switches on its id, so all eleven listeners share
        // one handler and only the id decides the action.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_bizhong, "field 'etBizhong' and method 'onViewClicked'");
    target.etBizhong = finder.castView(view, R.id.et_bizhong, "field 'etBizhong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_jiage, "field 'etJiage'");
    target.etJiage = finder.castView(view, R.id.et_jiage, "field 'etJiage'");
    view = finder.findRequiredView(source, R.id.et_pingjia, "field 'etPingjia'");
    target.etPingjia = finder.castView(view, R.id.et_pingjia, "field 'etPingjia'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin'");
    target.ivWeixin = finder.castView(view, R.id.iv_weixin, "field 'ivWeixin'");
    view = finder.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin'");
    target.tvWeixin = finder.castView(view, R.id.tv_weixin, "field 'tvWeixin'");
    view = finder.findRequiredView(source, R.id.iv_pengyouquan, "field 'ivPengyouquan'");
    target.ivPengyouquan = finder.castView(view, R.id.iv_pengyouquan, "field 'ivPengyouquan'");
    view = finder.findRequiredView(source, R.id.tv_pengyouquan, "field 'tvPengyouquan'");
    target.tvPengyouquan = finder.castView(view, R.id.tv_pengyouquan, "field 'tvPengyouquan'");
    view = finder.findRequiredView(source, R.id.ll_jietu, "field 'llJietu'");
    target.llJietu = finder.castView(view, R.id.ll_jietu, "field 'llJietu'");
    view = finder.findRequiredView(source, R.id.iv_weibo, "field 'ivWeibo'");
    target.ivWeibo = finder.castView(view, R.id.iv_weibo, "field 'ivWeibo'");
    view = finder.findRequiredView(source, R.id.iv_xiangce, "field 'ivXiangce'");
    target.ivXiangce = finder.castView(view, R.id.iv_xiangce, "field 'ivXiangce'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_queren, "field 'tvQueren' and method 'onViewClicked'");
    target.tvQueren = finder.castView(view, R.id.tv_queren, "field 'tvQueren'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // ll_back, rl_right and the containers that follow are bound only for clicks and have no
    // field, which is why unbind has nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_guojia, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bizhong, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weixin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pengyouquan, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weibo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_xiangce, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every view field so the activity stops holding its views after teardown; any access to
   * these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llTitle = null;
    target.ivGoodsphoto = null;
    target.tvGoodsname = null;
    target.tvGoodsbrand = null;
    target.tvGoodsguige = null;
    target.progesssValue = null;
    target.ivProgress = null;
    target.rlProgess = null;
    target.llProgess = null;
    target.ivSanjiao = null;
    target.etGuojia = null;
    target.etBizhong = null;
    target.etJiage = null;
    target.etPingjia = null;
    target.gridView = null;
    target.ivWeixin = null;
    target.tvWeixin = null;
    target.ivPengyouquan = null;
    target.tvPengyouquan = null;
    target.llJietu = null;
    target.ivWeibo = null;
    target.ivXiangce = null;
    target.scrollView = null;
    target.tvQueren = null;
  }
}
