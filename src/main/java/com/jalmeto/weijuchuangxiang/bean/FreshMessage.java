package com.jalmeto.weijuchuangxiang.bean;

/**
 * Event posted when one kind of message was read: TYPE is "praise", "collect" or "system".
 */
public class FreshMessage {

    private String TYPE;

    public FreshMessage(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTYPE() {
        return TYPE;
    }
}
