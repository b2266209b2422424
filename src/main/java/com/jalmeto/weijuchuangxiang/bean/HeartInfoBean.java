/*
 * Has no fields or methods of its own and serves only as the outer class of DataBean, which
 * HeartBeanList uses for each review on its page.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * Holds the shape of one product review ("heart") of a list.
 */
public class HeartInfoBean {


    /**
     * One review: its text, images (comma separated), score and counts, and the reviewed product.
     */
    public static class DataBean {

        private String add_time;
        private String china_name;
        private String comment_num;
        private String content;
        private String heart_id;
        /**
         * One string holds all the images, so a caller has to split it on the commas to get single
         * images.
         */
        private String images;
        private String praise;
        private String product_image;
        private String score;
        private String view_times;

        public String getAdd_time() {
            return add_time;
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

        public String getHeart_id() {
            return heart_id;
        }

        public String getImages() {
            return images;
        }

        public String getPraise() {
            return praise;
        }

        /**
         * The only setter here, so praise is the one field a caller can change in place on a
         * loaded review.
         */
        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getProduct_image() {
            return product_image;
        }

        public String getScore() {
            return score;
        }

        public String getView_times() {
            return view_times;
        }
    }
}
