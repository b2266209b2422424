package com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview;

/**
 * itemIndex identifies the clicked row, so the listener can select it.
 */
public interface MyOnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel     the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
