// Stand-in for com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener (SwipeRecyclerView
// library): a tap on a row of a SwipeMenuRecyclerView, with its position in the app's adapter.
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
