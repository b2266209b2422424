/*
 * Pairs a userId String with an int isAttent; both are public and set by the constructor.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class FreshAttentionBean {
    /**
     * 更新关注状态
     */
    public String userId;
    public int isAttent = 0;

    public FreshAttentionBean(String userId, int isAttent) {
        this.userId = userId;
        this.isAttent = isAttent;
    }
}
