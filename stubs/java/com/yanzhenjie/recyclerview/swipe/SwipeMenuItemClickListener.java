// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener (SwipeRecyclerView
// library): a tap on a button of an open swipe menu.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
