/*
 * Carries two ints and a String id, all set by the constructor, plus four public static ints:
 * TYPE_ARTICLE is 1, TYPE_TRIAL_REPORT is 2, TYPE_ADD is -1 and TYPE_DEL is -2.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class FreshCollectList {
    /**
     * 收藏刷新实体
     */
    public static int TYPE_ARTICLE = 1;
    public static int TYPE_TRIAL_REPORT = 2;

    /**
     * The negative values keep these two apart from the positive 1 and 2; none of the static
     * fields is final.
     */
    public static int TYPE_ADD = -1;
    public static int TYPE_DEL = -2;

    private int freshList;

    private int freshType;

    private String id;

    /**
     * The arguments are stored without being checked against the constants.
     */
    public FreshCollectList(int freshList, int freshType, String id) {
        this.freshList = freshList;
        this.freshType = freshType;
        this.id = id;
    }

    public int getFreshList() {
        return freshList;
    }

    public void setFreshList(int freshList) {
        this.freshList = freshList;
    }

    public int getFreshType() {
        return freshType;
    }

    public void setFreshType(int freshType) {
        this.freshType = freshType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
