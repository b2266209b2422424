/*
 * Plain response holder: a status string, a message string and one DataBean describing a product,
 * its commenter and the comment with its replies. It has no logic: every getter returns its field
 * and every setter overwrites it, with no checks or conversion. Reference fields stay null and int
 * fields stay 0 until set. Score, price and the praise, share, report and total values are
 * Strings, while productId, commentId, commenterGrade, isPraise, isReport and isDisplayPercent are
 * ints.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

public class DiscussBean {

    /**
     * status is kept as text; this bean does not interpret it.
     */
    private String status;
    private String message;
    /**
     * data is null until setData is called, so reading nested values without a check throws
     * NullPointerException.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a DiscussBean instance.
     */
    public static class DataBean {

        /**
         * productId and commentId are ints, while commenterId is a String.
         */
        private int productId;
        private String productImage;
        private String productChinaName;//中文名
        private String productKoraName;//韩文名
        private String productEnglishName;//英文名
        private String productBrandChinaName;//品牌中文名
        private String productBrandEnglishName;//品牌英文名
        private String productSpecification;

        /*****评论人********/
        private String commenterImage;
        /**
         * Primitive int, so it reads as 0 when it was never set.
         */
        private int commenterGrade;
        private String commenterSkinType;
        private String commenterNickname;
        private String commenterId;
        private String commenterTag;
        /**
         * isDisplayPercent is an int and percent a separate String; nothing in this class links
         * the two.
         */
        private int isDisplayPercent;
        private String percent;

        private int commentId; //评论ID
        private String commentScore;//评价分数
        private String commentContent;//(评论内容)
        private String commentCountry; //产品国家
        private String commentMoneyType; //金额类型
        private String commentAddTime; //填写日期
        /**
         * commentPraise through commentPrice are all Strings; this class does no parsing.
         */
        private String commentPraise;
        /**
         * All images are held in one String value, not in a list.
         */
        private String commentImages;
        private String commentShare;
        private String commentReport;
        private String commentTotalNum;
        private String commentPrice;
        /**
         * isPraise and isReport are ints and default to 0.
         */
        private int isPraise;
        private int isReport;
        /**
         * reply stays null until setReply is called, so null and an empty list are different
         * states.
         */
        private List<WenZhang_Reply> reply;

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        /**
         * Returns 0 if productId was never set.
         */
        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getProductChinaName() {
            return productChinaName;
        }

        public void setProductChinaName(String productChinaName) {
            this.productChinaName = productChinaName;
        }

        public String getProductKoraName() {
            return productKoraName;
        }

        public void setProductKoraName(String productKoraName) {
            this.productKoraName = productKoraName;
        }

        public String getProductEnglishName() {
            return productEnglishName;
        }

        public void setProductEnglishName(String productEnglishName) {
            this.productEnglishName = productEnglishName;
        }

        public String getProductBrandChinaName() {
            return productBrandChinaName;
        }

        public void setProductBrandChinaName(String productBrandChinaName) {
            this.productBrandChinaName = productBrandChinaName;
        }

        public String getProductBrandEnglishName() {
            return productBrandEnglishName;
        }

        public void setProductBrandEnglishName(String productBrandEnglishName) {
            this.productBrandEnglishName = productBrandEnglishName;
        }

        public String getProductSpecification() {
            return productSpecification;
        }

        public void setProductSpecification(String productSpecification) {
            this.productSpecification = productSpecification;
        }

        public String getCommenterImage() {
            return commenterImage;
        }

        public void setCommenterImage(String commenterImage) {
            this.commenterImage = commenterImage;
        }

        public int getCommenterGrade() {
            return commenterGrade;
        }

        public void setCommenterGrade(int commenterGrade) {
            this.commenterGrade = commenterGrade;
        }

        public String getCommenterSkinType() {
            return commenterSkinType;
        }

        public void setCommenterSkinType(String commenterSkinType) {
            this.commenterSkinType = commenterSkinType;
        }

        public String getCommenterNickname() {
            return commenterNickname;
        }

        public void setCommenterNickname(String commenterNickname) {
            this.commenterNickname = commenterNickname;
        }

        public String getCommenterId() {
            return commenterId;
        }

        public void setCommenterId(String commenterId) {
            this.commenterId = commenterId;
        }

        public String getCommenterTag() {
            return commenterTag;
        }

        public void setCommenterTag(String commenterTag) {
            this.commenterTag = commenterTag;
        }

        public int getIsDisplayPercent() {
            return isDisplayPercent;
        }

        public void setIsDisplayPercent(int isDisplayPercent) {
            this.isDisplayPercent = isDisplayPercent;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        /**
         * Returns 0 when unset, since commentId is a primitive int.
         */
        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getCommentScore() {
            return commentScore;
        }

        public void setCommentScore(String commentScore) {
            this.commentScore = commentScore;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getCommentCountry() {
            return commentCountry;
        }

        public void setCommentCountry(String commentCountry) {
            this.commentCountry = commentCountry;
        }

        public String getCommentMoneyType() {
            return commentMoneyType;
        }

        public void setCommentMoneyType(String commentMoneyType) {
            this.commentMoneyType = commentMoneyType;
        }

        public String getCommentAddTime() {
            return commentAddTime;
        }

        public void setCommentAddTime(String commentAddTime) {
            this.commentAddTime = commentAddTime;
        }

        public String getCommentPraise() {
            return commentPraise;
        }

        public void setCommentPraise(String commentPraise) {
            this.commentPraise = commentPraise;
        }

        public String getCommentImages() {
            return commentImages;
        }

        public void setCommentImages(String commentImages) {
            this.commentImages = commentImages;
        }

        public String getCommentShare() {
            return commentShare;
        }

        public void setCommentShare(String commentShare) {
            this.commentShare = commentShare;
        }

        public String getCommentReport() {
            return commentReport;
        }

        public void setCommentReport(String commentReport) {
            this.commentReport = commentReport;
        }

        public String getCommentTotalNum() {
            return commentTotalNum;
        }

        public void setCommentTotalNum(String commentTotalNum) {
            this.commentTotalNum = commentTotalNum;
        }

        /**
         * Returns the raw String exactly as it was set.
         */
        public String getCommentPrice() {
            return commentPrice;
        }

        public void setCommentPrice(String commentPrice) {
            this.commentPrice = commentPrice;
        }

        /**
         * Returns the stored list itself, so adding to it changes this bean's replies.
         */
        public List<WenZhang_Reply> getReply() {
            return reply;
        }

        /**
         * Stores the caller's list reference; later changes to that list show through getReply.
         */
        public void setReply(List<WenZhang_Reply> reply) {
            this.reply = reply;
        }
    }
}
