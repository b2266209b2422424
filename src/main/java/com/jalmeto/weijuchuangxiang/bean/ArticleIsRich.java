/*
 * Holds one flat answer about an article: flags that choose how the article screen shows it, and
 * the counts it starts from, all as strings. Only articleId has a setter; every other field can
 * only be read.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * Answer of /api/article/isRich: whether the article is a rich-text page (isRich "1") or a native
 * one, whether it was deleted (isDelete "1"), and the counts and flags the article screen starts with.
 */
public class ArticleIsRich {

    private String status;
    private String message;
    private String articleId;
    private String authorId;
    private String collect;
    private String comment;
    private String description;
    private String image;
    /**
     * isCollect, isDelete, isPraise and isRich are string flags, so a check written as
     * "1".equals(...) treats a null flag as false instead of throwing.
     */
    private String isCollect;
    private String isDelete;
    private String isPraise;
    private String isRich;
    /**
     * praise, collect, comment and share are counts kept as strings; Integer.parseInt throws
     * NumberFormatException on null or empty text, so arithmetic on them needs a guard.
     */
    private String praise;
    private String product_num;
    private String product_show;
    private String share;
    private String title;
    private String video;
    private String videoHeight;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getCollect() {
        return collect;
    }

    public String getComment() {
        return comment;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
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

    public String getIsRich() {
        return isRich;
    }

    public String getPraise() {
        return praise;
    }

    public String getProduct_num() {
        return product_num;
    }

    public String getProduct_show() {
        return product_show;
    }

    public String getShare() {
        return share;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoHeight() {
        return videoHeight;
    }
}
