/*
 * Holds a server reply with status, message and a DataBean of notification counters. All counters
 * are strings except inviteNum, and every accessor plainly gets or sets a field.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class MessageState {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String hotArticleNum;
        private String attentionArticleNum;
        private String collectNum;
        private String praiseNum;
        private String systemNum;
        private String attentionMeNum;
        /**
         * Primitive int, unlike the string counters: a value that was never set reads as 0, not
         * null.
         */
        private int inviteNum;

        public String getHotArticleNum() {
            return hotArticleNum;
        }

        public void setHotArticleNum(String hotArticleNum) {
            this.hotArticleNum = hotArticleNum;
        }

        public String getAttentionArticleNum() {
            return attentionArticleNum;
        }

        public void setAttentionArticleNum(String attentionArticleNum) {
            this.attentionArticleNum = attentionArticleNum;
        }

        public String getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(String collectNum) {
            this.collectNum = collectNum;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getSystemNum() {
            return systemNum;
        }

        public void setSystemNum(String systemNum) {
            this.systemNum = systemNum;
        }

        public String getAttentionMeNum() {
            return attentionMeNum;
        }

        public void setAttentionMeNum(String attentionMeNum) {
            this.attentionMeNum = attentionMeNum;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public void setInviteNum(int inviteNum) {
            this.inviteNum = inviteNum;
        }
    }
}
