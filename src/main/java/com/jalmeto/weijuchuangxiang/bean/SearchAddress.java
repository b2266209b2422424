/*
 * Holds one place candidate: a title, an address line and the map coordinate as an AMap
 * LatLonPoint.
 */
package com.jalmeto.weijuchuangxiang.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * A place offered as the location of an article. check marks the chosen one.
 */
public class SearchAddress {

    private String title;
    private String address;
    private LatLonPoint latLonPoint;
    private boolean check;

    /**
     * check is not set here, so each new instance starts unchecked (false) until setCheck is
     * called.
     */
    public SearchAddress(String title, String address, LatLonPoint latLonPoint) {
        this.title = title;
        this.address = address;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
