package com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview;

/**
 * Implement this to react when a MyWheelView's current item changes, such as refilling a dependent
 * wheel.
 */
public interface MyOnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
