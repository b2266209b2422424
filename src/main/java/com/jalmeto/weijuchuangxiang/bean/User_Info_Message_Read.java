/*
 * Wraps one DataBean of five int flags, one for each kind of message. All five can only be read.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * Which kinds of messages have unread ones: each flag is 1 when there are.
 */
public class User_Info_Message_Read {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A flag the answer leaves out reads as 0, the same as no unread messages of that kind.
         */
        private int isAttention;
        private int isCollect;
        private int isHot;
        private int isPraise;
        private int isSystem;

        public int getIsAttention() {
            return isAttention;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public int getIsHot() {
            return isHot;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public int getIsSystem() {
            return isSystem;
        }
    }
}
