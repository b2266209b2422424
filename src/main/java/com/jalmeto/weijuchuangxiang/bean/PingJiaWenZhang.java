/*
 * Holds one page of the user's article comments as a status text, the page number and nested
 * DataListBean items. Each item pairs the comment with its article's id, title, cover and
 * description, all read through getters.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the user's comments on articles (/api/comment/ownList).
 */
public class PingJiaWenZhang {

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

    /**
     * Each item holds only strings, with no setters, so unset values stay null.
     */
    public static class DataListBean {

        /**
         * Kept as text, not as a date type.
         */
        private String add_time;
        private String articleId;
        private String commentId;
        private String content;
        private String cover;
        private String description;
        private String title;

        public String getAdd_time() {
            return add_time;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }
    }
}
