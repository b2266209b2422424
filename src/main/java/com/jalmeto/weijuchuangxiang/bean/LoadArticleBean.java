package com.jalmeto.weijuchuangxiang.bean;

/**
 * The article a web page asks to open.
 */
public class LoadArticleBean {

    private String articleId;

    public String getArticleId() {
        return articleId;
    }
}
