/*
 * Holds one page of system messages, each with a title, description, add time and read flag. The
 * fields are only read, so a message cannot be marked read through this class; the flag stays as
 * the server sent it.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of system messages (/api/message/list). is_read is "1" when read.
 */
public class SysMessage {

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

        private String add_time;
        private String description;
        private String is_read;
        private String title;

        public String getAdd_time() {
            return add_time;
        }

        public String getDescription() {
            return description;
        }

        public String getIs_read() {
            return is_read;
        }

        public String getTitle() {
            return title;
        }
    }
}
