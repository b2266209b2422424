/*
 * Holds the category answer: a status and a list of id and title pairs, read only through getters,
 * with no setter anywhere in the file.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The article categories (/api/cate/article).
 */
public class ArticleKind {

    private String status;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
