/*
 * Connects the search activity to its layout. bind looks up the search field and the result list
 * by resource id and stores them on the target. It also wires the delete icon and the cancel text
 * to the target's onViewClicked through debouncing click listeners. findRequiredView fails when a
 * view is missing, so the layout must contain all four ids. unbind clears only the two stored
 * fields.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalmeto.weijuchuangxiang.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class Search_User_Activity$$ViewBinder<T extends Search_User_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_content, "field 'etSearchContent'");
    target.etSearchContent = finder.<EditText>castView(view, R.id.et_search_content, "field 'etSearchContent'");
    view = finder.findRequiredView(source, R.id.rv_goodsList, "field 'recyclerUser'");
    target.recyclerUser = finder.<LFRecyclerView>castView(view, R.id.rv_goodsList, "field 'recyclerUser'");
    view = finder.findRequiredView(source, R.id.iv_search_del, "method 'onViewClicked'");
    // Both clicks go to the same onViewClicked, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'onViewClicked'");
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
    target.etSearchContent = null;
    target.recyclerUser = null;
  }
}
