// Stand-in for com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener (SwipeRecyclerView
// library): told when a long-pressed row is dragged over another row (return true if the move was
// taken) or swiped away.
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
