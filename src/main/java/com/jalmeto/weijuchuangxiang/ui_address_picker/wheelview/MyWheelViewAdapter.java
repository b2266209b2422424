package com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract a MyWheelView reads its rows from: count, item views and empty item views. The cached
 * or convert view may be reused instead of inflating anew. Registered observers should be
 * unregistered when no longer needed.
 */
public interface MyWheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View that displays the item at the specified index.
     *
     * @param index
     *            the item index
     * @param cachedView
     *            the old view to reuse if possible
     * @param parent
     *            the parent View that will hold the result
     * @return the item View
     */

    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取空事项框视图
     *
     * @param convertView 要重用的旧视图
     * @param parent      将保存结果的父视图
     * @return 空事项框视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 将新数据集观察者注册到适配器
     *
     * @param observer 要注册的观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 从适配器取消注册数据集观察员
     *
     * @param observer 要注销的观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
