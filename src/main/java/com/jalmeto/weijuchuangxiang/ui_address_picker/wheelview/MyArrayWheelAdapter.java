/*
 * Wheel adapter over a fixed array that shows each element as text.
 */
package com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview;

import android.content.Context;

public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private T items[];


    public MyArrayWheelAdapter(Context context, T items[]) {
        super(context);

        this.items = items;
    }


    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes yield null. CharSequence elements are returned as they are and
        // anything else through toString, so a null element throws here.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
