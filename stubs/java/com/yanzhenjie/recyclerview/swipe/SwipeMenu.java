// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenu (SwipeRecyclerView library): the
// buttons of one side's menu of a row, in order.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
