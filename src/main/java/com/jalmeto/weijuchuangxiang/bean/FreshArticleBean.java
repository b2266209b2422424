package com.jalmeto.weijuchuangxiang.bean;

public class FreshArticleBean {
    /**
     * 101 is the only named TYPE value, and it is a non-final static.
     */
    public static int TYPE_WENZHANG_CAOGAO = 101;

    public int TYPE;

    public FreshArticleBean(int TYPE) {
        this.TYPE = TYPE;
    }
}
