/*
 * Holds a commentId and a praiseNum as Strings plus an int isPriase. All three are public, also
 * have getters and setters, and are printed by toString.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class FreshTrialReportDiscussPraise {
    /**
     * 测评讨论新增点赞数量
     */
    public String commentId;
    public String praiseNum;

    /**
     * Public int that stays 0 until set.
     */
    public int isPriase;

    public int getIsPriase() {
        return isPriase;
    }

    public void setIsPriase(int isPriase) {
        this.isPriase = isPriase;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    @Override
    public String toString() {
        return "FreshTrialReportDiscussPraise{" +
                "commentId='" + commentId + '\'' +
                ", praiseNum='" + praiseNum + '\'' +
                ", isPriase=" + isPriase +
                '}';
    }
}
