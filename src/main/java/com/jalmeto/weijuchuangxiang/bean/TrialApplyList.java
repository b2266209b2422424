package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the users who applied for a trial (/api/trial/personList). total is the number of
 * users in this page.
 */
public class TrialApplyList {

    private String status;
    private int total;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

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
}
