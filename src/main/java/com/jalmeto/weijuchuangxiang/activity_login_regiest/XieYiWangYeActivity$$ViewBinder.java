/*
 * Binds XieYiWangYeActivity's views for ButterKnife. bind looks up four required views by id and
 * casts each into the matching field of the target. It also attaches a debounced click listener on
 * ll_back that calls onViewClicked. unbind clears the four fields again.
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class XieYiWangYeActivity$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_login_regiest.XieYiWangYeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent from the view
        // hierarchy of source, so every id here must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
        view = finder.findRequiredView(source, R.id.content_web, "field 'contentWeb'");
        target.contentWeb = finder.castView(view, R.id.content_web, "field 'contentWeb'");
        // ll_back is found but not stored in a field, so only its listener holds it and unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.llTitle = null;
        target.contentWeb = null;
    }
}
