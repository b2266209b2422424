/*
 * Holds one int type, set by the constructor and then only read.
 */
package com.jalmeto.weijuchuangxiang.event;

public class SkinTestListener {
    private int type;

    public int getType() {
        return type;
    }

    public SkinTestListener(int type) {
        this.type = type;
    }
}
