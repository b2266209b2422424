/*
 * Holds one page of articles about a product as a status text, a page value and nested DataBean
 * items. Each item has the article's id, title, description, image and view_times, all read
 * through getters.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the articles about a product (/api/product/getArticle).
 */
public class ProductArticle {

    private String status;
    /**
     * Kept as text, not as an int as in PingJiaGoods, so paging code parses it.
     */
    private String page;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String articleId;
        private String description;
        private String image;
        private String title;
        private String view_times;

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

        public String getView_times() {
            return view_times;
        }
    }
}
