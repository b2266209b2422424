// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator (SwipeRecyclerView library):
// fills the left and right menus of a row of the given view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
