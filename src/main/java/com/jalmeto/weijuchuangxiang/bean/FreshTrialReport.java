package com.jalmeto.weijuchuangxiang.bean;

/**
 * Event posted after a trial report was opened, liked, collected, commented or shared, so that lists
 * showing the report update their counts. The counts are the new totals, except shareNum and
 * viewNum, which are the number to add.
 */
public class FreshTrialReport {

    private int collectNum;
    private int praiseNum;
    private int shareNum;
    private String trialReportId;
    private int commentNum;
    private int viewNum;

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getTrialReportId() {
        return trialReportId;
    }

    public void setTrialReportId(String trialReportId) {
        this.trialReportId = trialReportId;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
