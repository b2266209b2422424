/*
 * Base for wheel adapters backed by a List: it supplies the item count and bounds-checked item
 * lookup, and subclasses turn an item into text.
 */
package com.jalmeto.weijuchuangxiang.ui_address_picker;

import android.content.Context;

import com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {
    protected List<T> mList = null;

    public static final int DEFAULT_LENGTH = -1;

    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    public BaseWheelAdapter(Context context, List<T> list, int maxLen) {
        super(context);
        this.mList = list;
    }

    @Override
    public int getItemsCount() {
        // The list must be non-null. The count is read live, so changes to the caller's list show
        // up on the next call.
        return mList.size();
    }

    public T getItemData(int index) {
        // Negative or too-large indexes give null instead of throwing, and subclasses pass that
        // null on as item text.
        if (index < 0 || index >= mList.size()) {
            return null;
        }

        return mList.get(index);
    }
}
