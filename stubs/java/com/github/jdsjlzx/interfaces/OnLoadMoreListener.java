// Stand-in for com.github.jdsjlzx.interfaces.OnLoadMoreListener (LRecyclerView library):
// called by LRecyclerView when the list comes to rest scrolled to its end.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
