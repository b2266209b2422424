/*
 * Reuses TopicInfoBean.DataBean for its entries, so list entries and a single topic's detail share
 * one type; page is a String.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of topics (/api/topic/getTopic.html, searches, collections).
 */
public class TopicBeanList {

    private String status;
    private String page;
    private List<TopicInfoBean.DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getPage() {
        return page;
    }

    public List<TopicInfoBean.DataBean> getData() {
        return data;
    }
}
