package com.jalmeto.weijuchuangxiang.bean;

/**
 * A user in the allowed or blocked list of the wish-list privacy setting.
 */
public class GuanZhuList {

    private String image;
    private String nickname;
    private String skinType;
    private String userId;

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSkinType() {
        return skinType;
    }

    public String getUserId() {
        return userId;
    }
}
