/*
 * Carries the id of one article in a public field set by the constructor.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class UserArticleDel {

    public String  articleId;

    public UserArticleDel(String id) {
        this.articleId = id;
    }
}
