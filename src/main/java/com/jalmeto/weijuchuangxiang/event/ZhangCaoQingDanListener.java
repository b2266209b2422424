package com.jalmeto.weijuchuangxiang.event;

/**
 * Event posted after a product was added to (type 2) or removed from (type 1) the wish list.
 * className is the screen that posted it, so it can skip its own events; cateId is the
 * product's category when known.
 */
public class ZhangCaoQingDanListener {

    private String className;
    private int type;
    private String cateId;
    private String productId;

    public ZhangCaoQingDanListener(String className, int type, String cateId, String productId) {
        this.className = className;
        this.type = type;
        this.cateId = cateId;
        this.productId = productId;
    }

    public String getClassName() {
        return className;
    }

    public String getCateId() {
        return cateId;
    }
}
