/*
 * Wraps a status string and a data node holding nine count-like values, all as strings. Nothing is
 * parsed or defaulted: each getter returns its field as stored, so absent values come back as null
 * and any arithmetic needs the caller to parse them first.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class TabShowNum {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null until set; callers must check it before reading any count.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String with no initializer, so a fresh instance returns null from all nine
     * getters.
     */
    public static class DataBean {

        /**
         * Held as text; Integer.parseInt on one of these throws NumberFormatException for null,
         * empty or non-numeric values, so callers need a fallback.
         */
        private String my;
        private String collectCate;
        private String trialReportCollect;
        private String praiseArticle;
        private String praiseTrialReport;
        private String topicNum;
        private String themeNum;
        private String hearteNum;
        private String collectNum;

        public String getMy() {
            return my;
        }

        public void setMy(String my) {
            this.my = my;
        }

        public String getCollectCate() {
            return collectCate;
        }

        public void setCollectCate(String collectCate) {
            this.collectCate = collectCate;
        }

        public String getTrialReportCollect() {
            return trialReportCollect;
        }

        public void setTrialReportCollect(String trialReportCollect) {
            this.trialReportCollect = trialReportCollect;
        }

        public String getPraiseArticle() {
            return praiseArticle;
        }

        public void setPraiseArticle(String praiseArticle) {
            this.praiseArticle = praiseArticle;
        }

        public String getPraiseTrialReport() {
            return praiseTrialReport;
        }

        public void setPraiseTrialReport(String praiseTrialReport) {
            this.praiseTrialReport = praiseTrialReport;
        }

        public String getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(String topicNum) {
            this.topicNum = topicNum;
        }

        public String getThemeNum() {
            return themeNum;
        }

        public void setThemeNum(String themeNum) {
            this.themeNum = themeNum;
        }

        public String getHearteNum() {
            return hearteNum;
        }

        public void setHearteNum(String hearteNum) {
            this.hearteNum = hearteNum;
        }

        public String getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(String collectNum) {
            this.collectNum = collectNum;
        }
    }
}
