/*
 * Holds one page of reviews as a status text, a page value kept as text and a list of
 * HeartInfoBean.DataBean, all read through getters.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of product reviews ("hearts") (/api/heart/getHeartList.html, searches, collections).
 */
public class HeartBeanList {

    private String status;
    private String page;
    private List<HeartInfoBean.DataBean> dataList;

    public String getStatus() {
        return status;
    }

    public String getPage() {
        return page;
    }

    public List<HeartInfoBean.DataBean> getDataList() {
        return dataList;
    }
}
