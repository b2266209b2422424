/*
 * Carries the id of one trial report in a public field set by the constructor.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class UserReportDel {
    public String trialReportId;

    public UserReportDel(String trialReportId) {
        this.trialReportId = trialReportId;
    }
}
