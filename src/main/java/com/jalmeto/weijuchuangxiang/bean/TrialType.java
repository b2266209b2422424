/*
 * Holds the state of one trial for the user: ids, title, image, counters and flags. The times are
 * longs, while the counters and flags are strings.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * Answer of /api/trial/isRich: the state of a trial for the user. begin_time and end_time are unix
 * times.
 */
public class TrialType {

    /**
     * A long, so an absent key reads as 0; compare it with a current time in the same unit, such
     * as System.currentTimeMillis() / 1000 for seconds.
     */
    private long begin_time;
    private String commentNum;
    private long end_time;
    private String image;
    private String isApply;
    private String isSuccess;
    private String shareNum;
    private String title;
    private String trialId;

    public long getBegin_time() {
        return begin_time;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getImage() {
        return image;
    }

    public String getIsApply() {
        return isApply;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getTitle() {
        return title;
    }

    public String getTrialId() {
        return trialId;
    }

    public void setTrialId(String trialId) {
        this.trialId = trialId;
    }
}
