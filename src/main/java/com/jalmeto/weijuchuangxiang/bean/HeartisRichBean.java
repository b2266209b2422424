/*
 * Holds the answer about one review as a status text, a message and a nested DataBean with the
 * review's author, counts, flags, product and sharing texts. Every value in DataBean is read
 * through a getter. heart_id is the only one with a setter, so it is the one value a caller can
 * replace on a loaded answer.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * Answer of /api/heart/isRich: the review's state and the values the review screen starts with.
 * isDelete is "1" when the review was deleted.
 */
public class HeartisRichBean {

    private String status;
    private String message;
    /**
     * Stays null unless set, so it is checked before any of DataBean's getters are reached.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String authorId;
        private String collect;
        private String comment;
        private String heart_id;
        /**
         * isCollect, isDelete and isPraise are strings, so each check is a text comparison, and an
         * unset flag is null.
         */
        private String isCollect;
        private String isDelete;
        private String isPraise;
        private String praise;
        private String product_id;
        private String shareDescription;
        private String shareImage;
        private String shareTitle;

        public String getAuthorId() {
            return authorId;
        }

        public String getCollect() {
            return collect;
        }

        public String getComment() {
            return comment;
        }

        public String getHeart_id() {
            return heart_id;
        }

        public void setHeart_id(String heart_id) {
            this.heart_id = heart_id;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public String getPraise() {
            return praise;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getShareDescription() {
            return shareDescription;
        }

        public String getShareImage() {
            return shareImage;
        }

        public String getShareTitle() {
            return shareTitle;
        }
    }
}
