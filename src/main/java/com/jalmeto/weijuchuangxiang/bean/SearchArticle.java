/*
 * Holds one page of article search results: a status string, an int page number, and entries with
 * id, title, description and image. The fields have getters only, so the values stay as
 * deserialized.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of articles found by a search (/api/article/search).
 */
public class SearchArticle {

    private String status;
    /**
     * An int here, so an absent key reads as 0.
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

        private String articleId;
        private String description;
        private String image;
        private String title;

        public String getArticleId() {
            return articleId;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
