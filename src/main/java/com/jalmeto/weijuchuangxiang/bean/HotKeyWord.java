/*
 * Holds the hot search words as a status text and a list of DataListBean, each with only a name,
 * all read through getters.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The hot search words (/api/hotKeyword/list).
 */
public class HotKeyWord {

    private String status;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
