/*
 * Binds the five views of one skin-result row to its holder's fields by resource id, failing at
 * bind time if any id is absent or has the wrong type; unbind nulls all five again.
 */
package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class Show_Skin_Result__Fragment$FaceListRecyclerViewAdapter$GoodsHolder$$ViewBinder<T extends com.jalmeto.weijuchuangxiang.activity_app_frame.Show_Skin_Result__Fragment.FaceListRecyclerViewAdapter.GoodsHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_quanbufuzhi, "field 'tvQuanbufuzhi'");
    target.tvQuanbufuzhi = finder.castView(view, R.id.tv_quanbufuzhi, "field 'tvQuanbufuzhi'");
    view = finder.findRequiredView(source, R.id.v_jiange, "field 'vJiange'");
    // vJiange is declared as a plain View, so the found view is stored as is with no cast.
    target.vJiange = view;
  }

  @Override
  public void unbind(T target) {
    target.llMain = null;
    target.ivPhoto = null;
    target.tvContent = null;
    target.tvQuanbufuzhi = null;
    target.vJiange = null;
  }
}
