package com.jalmeto.weijuchuangxiang.bean;

/**
 * The extras of a push message: what it opens (type "link", "articleDetail" or "productDetail"),
 * the id or link, and the id of the notice.
 */
public class TuiSongBean {

    private String detailId;
    private String link;
    private String noticeId;
    private String type;

    public String getDetailId() {
        return detailId;
    }

    public String getLink() {
        return link;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getType() {
        return type;
    }
}
