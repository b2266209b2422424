/*
 * Binds the three views of ZhangCaoGoodsTypeFragment.ViewHolder through ButterKnife. bind looks up
 * tv_type, tv_num and ll_item in the source view, casts each one and stores it in the matching
 * holder field. unbind sets the same three fields back to null.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class ZhangCaoGoodsTypeFragment$ViewHolder$$ViewBinder<T extends ZhangCaoGoodsTypeFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the quoted
    // field name goes into that error.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
  }

  @Override public void unbind(T target) {
    target.tvType = null;
    target.tvNum = null;
    target.llItem = null;
  }
}
