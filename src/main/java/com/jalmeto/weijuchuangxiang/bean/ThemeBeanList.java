/*
 * Reuses ThemeInfoBean.DataBean for its entries, so a list entry and a single theme's detail share
 * one type; page is a String.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of themes (/api/discover/getThemeList.html, /api/discover/getHighQualityTheme.html).
 */
public class ThemeBeanList {

    private String status;
    private String page;
    private List<ThemeInfoBean.DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getPage() {
        return page;
    }

    public List<ThemeInfoBean.DataBean> getData() {
        return data;
    }
}
