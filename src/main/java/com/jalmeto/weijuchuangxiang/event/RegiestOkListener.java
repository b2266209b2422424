package com.jalmeto.weijuchuangxiang.event;

/**
 * Event posted when a sign-up finished. type 1 closes the login screen.
 */
public class RegiestOkListener {

    private int type;

    public RegiestOkListener(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
