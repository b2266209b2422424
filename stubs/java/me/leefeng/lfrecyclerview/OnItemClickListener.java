// Stand-in for me.leefeng.lfrecyclerview.OnItemClickListener (LFRecyclerView library): taps and
// long presses on a row of an LFRecyclerView, with the row's position in the app's adapter.
package me.leefeng.lfrecyclerview;

public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
