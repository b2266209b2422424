/*
 * Holds one article discussion: praise, report, share and total as Strings, a String commentId,
 * int isPraise and isReport, the reply list, and the fromType and skinType strings. The public
 * isInit field starts false and has no accessors. toString prints fromType under the label
 * activityType and leaves out commentId, isPraise, isReport and isInit.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

public class FreshArticleDiscussBean {

    private String total;
    private String praise;
    private String report;
    private String share;
    private String commentId;
    /**
     * isPraise and isReport are ints and stay 0 until set.
     */
    private int isPraise;
    private int isReport;
    /**
     * replyList is null until setReplyList is called; getReplyList returns the same list object,
     * not a copy.
     */
    private List<WenZhang_Reply> replyList;
    /**
     * 用于文章讨论判断展开+收起
     */
    public boolean isInit = false; //1、false 展开   true收缩
    /**
     * 讨论类型
     */
    private String fromType;

    /**
     * 讨论的皮肤类型
     */
    private String skinType;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public List<WenZhang_Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<WenZhang_Reply> replyList) {
        this.replyList = replyList;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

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

    @Override
    public String toString() {
        // Values are concatenated as they are, so a null field prints as null.
        return "FreshArticleDiscussBean{" +
                "total='" + total + '\'' +
                ", praise='" + praise + '\'' +
                ", report='" + report + '\'' +
                ", share='" + share + '\'' +
                ", replyList=" + replyList +
                ", activityType='" + fromType + '\'' +
                ", skinType='" + skinType + '\'' +
                '}';
    }
}
