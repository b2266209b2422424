// Stand-in for com.github.jdsjlzx.adapter.SuperViewHolder (LRecyclerView library): a row holder
// that looks up views of its row by id and remembers them.
package com.github.jdsjlzx.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class SuperViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    /** The view with the given id inside this row, cast to the type the caller assigns it to. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
