/*
 * Holds one page of the followed-users feed: a status, the page and a list of DataBean entries.
 * page is a string here, while the other page answers use an int, so paging code must parse it
 * before counting on. One DataBean type serves both entry kinds, so in any entry only part of the
 * fields carry values and the rest stay null; list_type decides which part to read. isWish is the
 * only field with a setter.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the feed of followed users (/api/follow/getFollowArticleList): articles and product
 * reviews ("hearts") mixed, told apart by list_type ("article" or "heart").
 */
public class FindAtten {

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

    /**
     * One feed entry. Article entries fill the article fields, heart entries the review and product
     * fields. isWish is "1" when the product is on the user's wish list.
     */
    public static class DataBean {

        private String add_time;
        private String articleId;
        private String articleImage;
        private String brand_china_name;
        private String china_name;
        private String comment_num;
        private String content;
        private String description;
        private String heart_id;
        private String images;
        /**
         * As the only mutable field, isWish lets an entry change in place, for example set to "1"
         * after the product was added to the wish list, without reloading the page.
         */
        private String isWish;
        /**
         * Compare list_type with "article".equals(...) or "heart".equals(...); a null or any other
         * value matches neither, so such an entry fits neither set of fields.
         */
        private String list_type;
        private String nickname;
        private String praise;
        private String product_id;
        private String product_image;
        /**
         * score, praise and comment_num are strings, so any arithmetic on them needs a parse
         * first, which fails on null or empty text.
         */
        private String score;
        private String skinType;
        private String specification;
        private String title;
        private String userImage;
        private String user_id;

        public String getAdd_time() {
            return add_time;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getArticleImage() {
            return articleImage;
        }

        public String getBrand_china_name() {
            return brand_china_name;
        }

        public String getChina_name() {
            return china_name;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public String getHeart_id() {
            return heart_id;
        }

        public String getImages() {
            return images;
        }

        public String getIsWish() {
            return isWish;
        }

        public void setIsWish(String isWish) {
            this.isWish = isWish;
        }

        public String getList_type() {
            return list_type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPraise() {
            return praise;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getScore() {
            return score;
        }

        public String getSkinType() {
            return skinType;
        }

        public String getSpecification() {
            return specification;
        }

        public String getTitle() {
            return title;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
