package com.jalmeto.weijuchuangxiang.bean;

/**
 * Holds one position before a change and one after it.
 */
public class FreshArticleCollectCount {
    public int oldPosition;
    public int newPosition;

}
