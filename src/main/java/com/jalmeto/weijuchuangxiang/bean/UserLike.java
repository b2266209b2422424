/*
 * Holds a list of recommended users, each with a picture, nickname, skin type, id and a follow
 * flag. The follow flag is the only field that can be changed.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * Users recommended to follow (/api/user/recommendList).
 */
public class UserLike {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String image;
        private String nickname;
        private String skinType;
        private String userId;
        /**
         * This is the only field with a setter, so it is the one a list can change in place after
         * the user follows or unfollows. It is false until it is set.
         */
        private boolean isAtten;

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

        public boolean isAtten() {
            return isAtten;
        }

        public void setAtten(boolean isAtten) {
            this.isAtten = isAtten;
        }
    }
}
