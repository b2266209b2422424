/*
 * Holds one review written by a user together with the product it is about: the review's text,
 * images, time, counts and score, the product's names, image, price, country and specification,
 * and the replies under it. Only praise, reply, report and share have setters, so they are the
 * only fields outside code can change once the object exists. Every other field can only be read.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * One review of a user, with its product (/api/product/userCommentList).
 */
public class UserEvaluate {

    private String add_time;
    private String commentId;
    private String content;
    private String country;
    private String images;
    private String money_type;
    /**
     * praise, report and share are ints, so a count the answer leaves out reads as 0. price is a
     * String and score a float, so a caller formatting them handles each type separately.
     */
    private int praise;
    private String price;
    private String productBrandChinaName;
    private String productChinaName;
    private String productImage;
    /**
     * The replies use the same WenZhang_Reply type as article comments. The list is null until it
     * is filled or set, so check it before iterating.
     */
    private List<WenZhang_Reply> reply;
    private int report;
    private float score;
    private int share;
    private String specification;

    public String getAdd_time() {
        return add_time;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getCountry() {
        return country;
    }

    public String getImages() {
        return images;
    }

    public String getMoney_type() {
        return money_type;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * This replaces the count and does not add to it, so the caller computes the new value, for
     * example getPraise() + 1 turns 4 into 5.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getPrice() {
        return price;
    }

    public String getProductBrandChinaName() {
        return productBrandChinaName;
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

    public void setReply(List<WenZhang_Reply> reply) {
        this.reply = reply;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public float getScore() {
        return score;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getSpecification() {
        return specification;
    }
}
