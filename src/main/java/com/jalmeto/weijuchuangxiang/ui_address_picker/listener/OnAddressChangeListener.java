package com.jalmeto.weijuchuangxiang.ui_address_picker.listener;

/**
 * Receives the names, not positions, of the chosen province, city and district.
 */
public interface OnAddressChangeListener {
    /**
     * 地址改变监听
     *
     * @param provinceName 省名称
     * @param cityName     城市名称
     * @param districtName 区域名称
     */
    public void onAddressChange(String provinceName, String cityName, String districtName);

}
