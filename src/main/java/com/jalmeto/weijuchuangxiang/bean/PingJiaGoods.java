/*
 * Holds one page of the user's product reviews as a status text, the page number and the reviews
 * as nested DataListBean items. All values are read through getters, and none has a setter.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the user's product reviews (/api/comment/ownListProduct).
 */
public class PingJiaGoods {

    private String status;
    /**
     * An int, unlike the text page of ProductArticle and ProductDiscuss, so it starts at 0.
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

    /**
     * One review: the product, the text and the score out of 100.
     */
    public static class DataListBean {

        private String add_time;
        private String brand_china_name;
        private String china_name;
        private String commentId;
        private String content;
        private String cover;
        private String productId;
        /**
         * The only numeric value in DataListBean. As a float it starts at 0 and can hold
         * fractions, while every other field is text and null when unset.
         */
        private float score;
        private String specification;

        public String getAdd_time() {
            return add_time;
        }

        public String getBrand_china_name() {
            return brand_china_name;
        }

        public String getChina_name() {
            return china_name;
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

        public String getProductId() {
            return productId;
        }

        public float getScore() {
            return score;
        }

        public String getSpecification() {
            return specification;
        }
    }
}
