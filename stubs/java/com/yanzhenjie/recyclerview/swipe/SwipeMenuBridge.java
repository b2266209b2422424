// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge (SwipeRecyclerView library): what
// a menu-button tap reports: which side's menu (SwipeMenuRecyclerView.LEFT_DIRECTION or
// RIGHT_DIRECTION), the button's index in that menu, the row's position in the app's adapter, and
// a way to close the menu.
package com.yanzhenjie.recyclerview.swipe;

import android.widget.PopupWindow;

public class SwipeMenuBridge {

    private final PopupWindow mMenuWindow;
    private final int mDirection;
    private final int mPosition;
    private final int mAdapterPosition;

    SwipeMenuBridge(PopupWindow menuWindow, int direction, int position, int adapterPosition) {
        mMenuWindow = menuWindow;
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    public void closeMenu() {
        mMenuWindow.dismiss();
    }

    public int getDirection() {
        return mDirection;
    }

    /** Index of the tapped button in its menu. */
    public int getPosition() {
        return mPosition;
    }

    /** Position of the row in the app's adapter. */
    public int getAdapterPosition() {
        return mAdapterPosition;
    }
}
