// Stand-in for com.github.jdsjlzx.interfaces.OnRefreshListener (LRecyclerView library):
// called by LRecyclerView when a pull-down (or refresh()/forceToRefresh()) starts a refresh.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
