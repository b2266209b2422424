/*
 * Holds one page of user search results, with the image, nickname, skin type, id and a follow flag
 * of each entry. isAttention is the only field with a setter, so a screen can change the follow
 * flag on an entry in place without reloading the page.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of users found by a search (/api/user/search). isAttention is 1 when the user follows them.
 */
public class SearchUser {

    private String status;
    private int page;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        private String image;
        /**
         * An int, unlike most flags in these beans, so an absent key gives 0.
         */
        private int isAttention;
        private String nickname;
        private String skinType;
        private String userId;

        public String getImage() {
            return image;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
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
}
