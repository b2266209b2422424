/*
 * Holds one page of the user's collection folders: a status, the page number and the folders, each
 * with an id, title, description and item count.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the user's collection folders (/api/collectCate/list).
 */
public class WenZhangCollect {

    private String status;
    /**
     * page is an int, so a missing value reads as 0.
     */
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

        private String cateId;
        private String description;
        /**
         * The item count is a String. Code that adds to it must parse it and handle null.
         */
        private String num;
        private String title;

        public String getCateId() {
            return cateId;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Only description, num and title have setters. cateId stays as it was read, so a folder
         * keeps its id while its text and count are updated in place.
         */
        public void setDescription(String description) {
            this.description = description;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
