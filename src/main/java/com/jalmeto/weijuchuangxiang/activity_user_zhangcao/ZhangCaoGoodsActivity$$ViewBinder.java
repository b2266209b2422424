/*
 * Connects ZhangCaoGoodsActivity to its layout. Each required view is looked up by id in the
 * source and cast into the matching activity field. The back, right-hand, select-all and delete
 * targets all forward clicks to the single onViewClicked method, which switches on the view id.
 * bind must run before the activity touches these fields; ButterKnife.bind(this) in onCreate
 * triggers it. unbind clears the six fields but leaves the click listeners on their views.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class ZhangCaoGoodsActivity$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_user_zhangcao.ZhangCaoGoodsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the layout lacks the
        // id, so a missing id shows up at bind time rather than as a null field later.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.rv_goodsList, "field 'rvGoodsList'");
        target.rvGoodsList = finder.castView(view, R.id.rv_goodsList, "field 'rvGoodsList'");
        view = finder.findRequiredView(source, R.id.iv_quanxuan, "field 'ivQuanxuan'");
        target.ivQuanxuan = finder.castView(view, R.id.iv_quanxuan, "field 'ivQuanxuan'");
        view = finder.findRequiredView(source, R.id.ll_buttom, "field 'llButtom'");
        target.llButtom = finder.castView(view, R.id.ll_buttom, "field 'llButtom'");
        // ll_back, rl_right, ll_quanxuan and tv_shanchu get only a listener and no field, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession before it
        // re-enables, so a fast double tap does not run the handler twice.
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
        view = finder.findRequiredView(source, R.id.ll_quanxuan, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_shanchu, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the views keep listeners that still reference target.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rvGoodsList = null;
        target.ivQuanxuan = null;
        target.llButtom = null;
    }
}
