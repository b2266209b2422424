/*
 * Carries a share type plus either a share id or a goods list entry, depending on which
 * constructor built it.
 */
package com.jalmeto.weijuchuangxiang.event;

import com.jalmeto.weijuchuangxiang.bean.OtherCommentGoods;

public class SkinTestResultShareListener {
    private int shareType;
    private String shareId;
    private OtherCommentGoods.DataListBean dataListBean;

    /**
     * When built this way, the goods entry stays null.
     */
    public SkinTestResultShareListener(int shareType, String shareId) {
        this.shareType = shareType;
        this.shareId = shareId;
    }

    /**
     * Leaves shareId null, so getShareId returns null for objects built with this constructor.
     */
    public SkinTestResultShareListener(int shareType, OtherCommentGoods.DataListBean dataListBean) {
        this.shareType = shareType;
        this.dataListBean = dataListBean;

    }

    public int getShareType() {
        return shareType;
    }

    public String getShareId() {
        return shareId;
    }
    public OtherCommentGoods.DataListBean getDataListBean() {
        return dataListBean;
    }
}
