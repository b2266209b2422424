package com.jalmeto.weijuchuangxiang.bean;

/**
 * Event posted after an article was opened, liked, collected, commented or shared, so that lists
 * showing the article update their counts. The counts are the article's new totals, except
 * shareNum and viewNum, which are the number to add.
 */
public class FreshArticle {

    private String articleId;
    private int collectNum;
    private int commentNum;
    private String isPraise;
    private int praiseNum;
    private int shareNum;
    private int viewNum;
    private String isCollect;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
}
