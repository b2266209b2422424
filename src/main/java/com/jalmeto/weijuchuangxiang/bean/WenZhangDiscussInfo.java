/*
 * Carries a status and message string plus one nested DataBean describing a single comment, its
 * author and its replies, through plain get/set pairs with no validation or derived values. The
 * counters are held as strings, while commentId, commenterGrade, isPraise, isReport and
 * isDisplayPercent are ints. Callers therefore convert types themselves before comparing or
 * adding.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

public class WenZhangDiscussInfo {

    private String status;
    private String message;
    /**
     * Stays null until setData is called, so a getData().getX() chain fails on an instance whose
     * data was never set.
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
     * Fields start at Java defaults: 0 for the ints, 0.0 for percent, and null for every String
     * and for reply. In the numeric fields an unset value cannot be told apart from a stored zero.
     */
    public static class DataBean {
        /**
         * percent is a double stored and returned unchanged; nothing here scales or rounds it.
         * isDisplayPercent sits beside it as a separate int that this class never reads.
         */
        private double percent;
        /**
         * commentId is an int while commenterId is a String, so the two ids need different
         * handling when compared or joined.
         */
        private int commentId;
        private String commentContent;
        private String commentAddTime;
        /**
         * The total count is a String, not a number. For example, "12" must be parsed before
         * adding one, and Integer.parseInt throws NumberFormatException on null or non-digit text.
         */
        private String commentTotalNum;
        private String commenterImage;
        private int commenterGrade;
        private String commenterSkinType;
        private int isDisplayPercent;

        private String commenterId;//评论人id
        private String commenterTag;//评论人标签
        private String commenterNickname;//评论人昵称

        /**
         * isPraise and isReport are ints with no range check, so any value set is kept and
         * returned exactly as given.
         */
        private int isPraise;
        private int isReport;

        /**
         * The praise, share and report counts are Strings like commentTotalNum. Incrementing one
         * means parsing it, adding, and storing the resulting text back through its setter.
         */
        private String commentPraise;
        private String commentShare;
        private String commentReport;

        /**
         * The reply list is kept by reference: getReply returns that same list and setReply stores
         * the caller's list without copying, so edits on either side are shared.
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

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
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

        public List<WenZhang_Reply> getReply() {
            return reply;
        }

        public void setReply(List<WenZhang_Reply> reply) {
            this.reply = reply;
        }

    }
}
