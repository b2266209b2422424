package com.jalmeto.weijuchuangxiang.bean;

/**
 * A name to pick from a list: a year of a ranking (yearId), a country or a currency (countryId).
 */
public class TextList {

    private String countryId;
    private String name;
    private String yearId;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }

    public String getYearId() {
        return yearId;
    }
}
