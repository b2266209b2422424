package com.jalmeto.weijuchuangxiang.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One AMap location client per instance. getLocation starts it and hands every fix (or error,
 * reported through AMapLocation.getErrorCode) to the listener; callers stop it with stopLocation
 * once they have an answer.
 */
public class LocationUtils {
    private AMapLocationClient locationClient;

    public LocationUtils(Context context) {
        locationClient = new AMapLocationClient(context);
    }

    public void getLocation(AMapLocationListener listener) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The fix has to carry province, city and district, which need the address.
        option.setNeedAddress(true);
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(listener);
        locationClient.startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }
}
