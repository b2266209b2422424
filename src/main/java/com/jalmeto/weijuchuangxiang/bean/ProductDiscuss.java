/*
 * Holds one page of a product's reviews as a status text, a page value kept as text and nested
 * DataBean items with the reviewer, the review and its praise state. Everything is read through
 * getters. praise and isPraise also have setters, so a screen can change a loaded review's praise
 * value and flag in place.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the reviews of a product (/api/product/getProductComment).
 */
public class ProductDiscuss {

    private String status;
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

        private String add_time;
        private String commentId;
        private String content;
        private String images;
        private String nickname;
        private String percent;
        private String praise;
        /**
         * The only int in DataBean, so it starts at 0, while the praise value beside it is text.
         */
        private int isPraise;
        private String score;
        private String skinType;
        private String total;
        private String userId;
        private String userImage;

        public String getAdd_time() {
            return add_time;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPercent() {
            return percent;
        }

        public String getPraise() {
            return praise;
        }

        /**
         * Takes the value as text, so a caller that changes it by one parses and formats it
         * itself.
         */
        public void setPraise(String praise) {
            this.praise = praise;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public String getScore() {
            return score;
        }

        public String getSkinType() {
            return skinType;
        }

        public String getTotal() {
            return total;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserImage() {
            return userImage;
        }
    }
}
