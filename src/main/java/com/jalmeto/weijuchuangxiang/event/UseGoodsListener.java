/*
 * Carries a single string type that is set at construction and only read afterwards.
 */
package com.jalmeto.weijuchuangxiang.event;

public class UseGoodsListener {
    private String type;
    public UseGoodsListener(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
