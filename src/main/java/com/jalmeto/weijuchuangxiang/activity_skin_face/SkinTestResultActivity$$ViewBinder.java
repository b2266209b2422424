/*
 * Binds SkinTestResultActivity's header and list views and its click handlers, then clears the
 * view fields on unbind. bind looks up each required view by id and casts it to the field's type.
 * It routes both the back area and the right area to the one onViewClicked method through a
 * debouncing listener. unbind nulls the five view fields but leaves the click listeners attached
 * to their views.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class SkinTestResultActivity$$ViewBinder<T extends SkinTestResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If an id is absent from the source, findRequiredView throws, and the quoted description
        // names the field in the error.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
        view = finder.findRequiredView(source, R.id.rv_jiancejieguo, "field 'rvJiancejieguo'");
        target.rvJiancejieguo = finder.castView(view, R.id.rv_jiancejieguo, "field 'rvJiancejieguo'");
        // ll_back and rl_right share one handler, and onViewClicked tells them apart by view id.
        // DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared here, and the listeners set in bind stay on the views.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.llTitle = null;
        target.rvJiancejieguo = null;
    }
}
