/*
 * Holds another user's profile as plain data: counts, images, level, skin type and the follow and
 * privacy flags. Most fields are read-only through getters. attentionMeNum, isAttention and myPri
 * also have setters, so a screen can change these three on a loaded profile.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * Another user's profile (/api/userInfo/other). isAttention is 1 when the user follows them;
 * pri and myPri are the wish-list privacy flags (1 or 0) of the other user and of the user.
 */
public class OtherUserInfo {

    private String status;
    private String articleNum;
    private String attentionMeNum;
    private String attentionNum;
    private String cover;
    private String hasTrain;
    private String image;
    /**
     * isAttention, myPri and pri are ints, so they start at 0 and compare as numbers. The other
     * flags, such as hasTrain, are strings.
     */
    private int isAttention;
    private String level;
    private int myPri;
    private String nickname;
    private String percent;
    private int pri;
    private String productCommentNum;
    private String progress;
    private String skinType;

    public String getStatus() {
        return status;
    }

    public String getArticleNum() {
        return articleNum;
    }

    public String getAttentionMeNum() {
        return attentionMeNum;
    }

    /**
     * Takes the count as text, so a caller that adds or removes one follower must parse, change
     * and format the value itself.
     */
    public void setAttentionMeNum(String attentionMeNum) {
        this.attentionMeNum = attentionMeNum;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public String getCover() {
        return cover;
    }

    public String getHasTrain() {
        return hasTrain;
    }

    public String getImage() {
        return image;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getLevel() {
        return level;
    }

    public int getMyPri() {
        return myPri;
    }

    public void setMyPri(int myPri) {
        this.myPri = myPri;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPercent() {
        return percent;
    }

    public int getPri() {
        return pri;
    }

    public String getProductCommentNum() {
        return productCommentNum;
    }

    public String getProgress() {
        return progress;
    }

    public String getSkinType() {
        return skinType;
    }
}
