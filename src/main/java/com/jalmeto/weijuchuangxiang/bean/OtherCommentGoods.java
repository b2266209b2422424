/*
 * Has no members of its own and serves only as the outer class of DataListBean, which holds one
 * review with its product, counts and a list of WenZhang_Reply items.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * Holds the shape of a product review written by another user.
 */
public class OtherCommentGoods {


    /**
     * One review of another user with its product and counts.
     */
    public static class DataListBean {

        private String commentId;
        private String praise;
        private String productChinaName;
        private String productImage;
        private List<WenZhang_Reply> reply;
        private String report;
        private String share;

        public String getCommentId() {
            return commentId;
        }

        public String getPraise() {
            return praise;
        }

        public String getProductChinaName() {
            return productChinaName;
        }

        public String getProductImage() {
            return productImage;
        }

        public List<WenZhang_Reply> getReply() {
            return reply;
        }

        public String getReport() {
            return report;
        }

        public String getShare() {
            return share;
        }

        /**
         * share is the only field with a setter, so it is the one value a caller can change on a
         * loaded review.
         */
        public void setShare(String share) {
            this.share = share;
        }
    }
}
