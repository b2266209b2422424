/*
 * Binds the three views of one pager page into a ViewHolder. Each id is looked up in the page
 * view, cast to the field's type and stored, and unbind sets the same fields back to null. No
 * click handlers are attached here; the adapter sets up the page's area click.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.MapAreaImageView;

public class SkinTestForFaceActivity2$ViewHolder$$ViewBinder<T extends SkinTestForFaceActivity2.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.areaView, "field 'areaView'");
        target.areaView = finder.castView(view, R.id.areaView, "field 'areaView'");
        view = finder.findRequiredView(source, R.id.rl_headview, "field 'rlHeadview'");
        target.rlHeadview = finder.castView(view, R.id.rl_headview, "field 'rlHeadview'");
        view = finder.findRequiredView(source, R.id.tv_zhushi, "field 'tvZhushi'");
        target.tvZhushi = finder.castView(view, R.id.tv_zhushi, "field 'tvZhushi'");
    }

    @Override
    public void unbind(T target) {
        target.areaView = null;
        target.rlHeadview = null;
        target.tvZhushi = null;
    }
}
