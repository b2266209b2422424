package com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview;

/**
 * Use the finished callback, not the started one, to read the settled selection after scrolling.
 */
public interface MyOnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(MyWheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(MyWheelView wheel);
}
