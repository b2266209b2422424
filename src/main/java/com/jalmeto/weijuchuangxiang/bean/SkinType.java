package com.jalmeto.weijuchuangxiang.bean;

/**
 * A skin type: key is sent as a request parameter, val is the name shown.
 */
public class SkinType {

    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
