/*
 * Looks up the image, text and copy-all label of one skin-test result row by id and casts them
 * into the GoodsHolder fields. unbind nulls the same three fields.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class SkinTestResultActivity$FaceListRecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends SkinTestResultActivity.FaceListRecyclerViewAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a row layout without one of these ids throws when the holder
        // binds.
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
        target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_quanbufuzhi, "field 'tvQuanbufuzhi'");
        target.tvQuanbufuzhi = finder.castView(view, R.id.tv_quanbufuzhi, "field 'tvQuanbufuzhi'");
    }

    @Override
    public void unbind(T target) {
        target.ivPhoto = null;
        target.tvContent = null;
        target.tvQuanbufuzhi = null;
    }
}
