package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the old topic lists (/api/article/list), of which only the count is used.
 */
public class OldTopicBean {

    private String status;
    private int page;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

    }
}
