package com.jalmeto.weijuchuangxiang.bean;

/**
 * The plain answer of most requests: status is "success" on success, message says what happened.
 * Some requests also answer an id (userId, articleId, commentId, trialReportId), a flag
 * (isSuccess), a count (totalNum) or a text (data).
 */
public class HttpNormal {

    private String status;
    private String message;
    private String articleId;
    private String commentId;
    private String isSuccess;
    private String totalNum;
    private String trialReportId;
    private String userId;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getTrialReportId() {
        return trialReportId;
    }

    public String getUserId() {
        return userId;
    }

    public String getData() {
        return data;
    }
}
