/*
 * Wires the activity's views from its layout into its fields and click handlers. bind looks up
 * each id with findRequiredView, casts the view to the field's type, and for clickable ids
 * attaches a DebouncingOnClickListener that forwards to target.onViewClicked. unbind clears the
 * same six fields. bind has to run before any field is read, and the activity calls
 * ButterKnife.bind(this) right after setting its layout.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

public class SkinTestForFaceActivity2$$ViewBinder<T extends SkinTestForFaceActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not in source, and the quoted text names the field
        // in the failure message. A layout id that no longer matches therefore fails at bind time
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        // tv_shangyibu is both stored and clickable, so the same found view gets the field
        // assignment and a listener, and the description covers both uses.
        view = finder.findRequiredView(source, R.id.tv_shangyibu, "field 'tvShangyibu' and method 'onViewClicked'");
        target.tvShangyibu = finder.castView(view, R.id.tv_shangyibu, "field 'tvShangyibu'");
        // The debouncing listener drops clicks that arrive before it has re-enabled itself after
        // the previous one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_xiayibu, "field 'tvXiayibu' and method 'onViewClicked'");
        target.tvXiayibu = finder.castView(view, R.id.tv_xiayibu, "field 'tvXiayibu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.viewpage, "field 'viewpage'");
        target.viewpage = finder.castView(view, R.id.viewpage, "field 'viewpage'");
        // ll_back, iv_help and ll_delete get only a listener and no field, so unbind has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_delete, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled; the listeners stay on the views and still hold target.
        target.ivBack = null;
        target.tvTitle = null;
        target.ivDelete = null;
        target.tvShangyibu = null;
        target.tvXiayibu = null;
        target.viewpage = null;
    }
}
