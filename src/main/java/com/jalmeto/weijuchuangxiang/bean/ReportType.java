/*
 * Holds the state a report screen starts from: ids, title, media, and string counters and flags.
 * Flags and counts are strings, so comparisons go by text, such as equality with "1", and a
 * missing key leaves null. Only the two ids can be changed after reading, through their setters;
 * every other field keeps what was deserialized.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * Answer of /api/trialReport/isRich: whether the report is a rich-text page (isRich "1"), whether it
 * was deleted (isDelete "1"), and the counts and flags the report screen starts with.
 */
public class ReportType {

    private String authorId;
    private String collectNum;
    private String commentNum;
    private String description;
    private String image;
    private String isCollect;
    /**
     * A string, not a boolean: "1".equals(getIsDelete()) is false both for "0" and for a null left
     * by an absent key.
     */
    private String isDelete;
    private String isPraise;
    private String isRich;
    private String praiseNum;
    private String shareNum;
    private String title;
    private String trialReportId;
    private String trialId;
    private String video;
    private String videoHeight;

    public String getAuthorId() {
        return authorId;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsRich() {
        return isRich;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getTitle() {
        return title;
    }

    public String getTrialReportId() {
        return trialReportId;
    }

    /**
     * This is one of only two setters, so the report id and trial id can be overwritten after
     * parsing, letting a caller that already holds the id store it on this object.
     */
    public void setTrialReportId(String trialReportId) {
        this.trialReportId = trialReportId;
    }

    public String getTrialId() {
        return trialId;
    }

    public void setTrialId(String trialId) {
        this.trialId = trialId;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoHeight() {
        return videoHeight;
    }
}
