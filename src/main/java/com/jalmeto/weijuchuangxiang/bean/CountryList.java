package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The country names of the foreign-topic filter (/api/topic/getCountry.html, /api/topic/getHotCountry).
 */
public class CountryList {

    private String status;
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public List<String> getData() {
        return data;
    }
}
