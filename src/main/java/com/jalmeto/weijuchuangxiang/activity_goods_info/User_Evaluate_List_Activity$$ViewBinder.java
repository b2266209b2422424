/*
 * Wires the activity's title bar, comment list and floating scroll-to-top button to their fields,
 * and sends clicks on that button and on the back area to onViewClicked. Every lookup is required,
 * so bind has to run after the layout is in place, and unbind clears the five view fields again.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class User_Evaluate_List_Activity$$ViewBinder<T extends User_Evaluate_List_Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception that carries the description text when the id is
        // not in the inflated layout, so every id used here must exist in the activity's content.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
        view = finder.findRequiredView(source, R.id.rv_product, "field 'rvProduct'");
        target.rvProduct = finder.castView(view, R.id.rv_product, "field 'rvProduct'");
        view = finder.findRequiredView(source, R.id.floating_to_top, "field 'floating_to_top' and method 'onViewClicked'");
        target.floating_to_top = finder.castView(view, R.id.floating_to_top, "field 'floating_to_top'");
        // DebouncingOnClickListener ignores repeated clicks that arrive almost at once, so a fast
        // double tap on the button scrolls only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onViewClicked(view);
            }
        });
        // The back area gets a click listener but no field; both listeners call the same
        // onViewClicked, which branches on the view id.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.llTitle = null;
        target.rvProduct = null;
        target.floating_to_top = null;
    }
}
