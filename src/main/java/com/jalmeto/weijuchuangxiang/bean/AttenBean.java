package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of followed users or followers (/api/user/attentionList, /api/user/attentionMeList).
 * totalAll is the number of users in the whole list.
 */
public class AttenBean {

    private String status;
    private int page;
    private int totalAll;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public int getTotalAll() {
        return totalAll;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One user of the list. isMutual is "1" when both follow each other, "0" when only one side does
     * and "-1" after the user was unfollowed here. backUpMutual is not part of the answer: the list
     * remembers in it that the row was mutual, to restore the state on following again.
     */
    public static class DataListBean {

        private String image;
        private String isMutual;
        private String nickname;
        private String skinType;
        private String userId;
        private boolean backUpMutual;
        private String attentionMeId;

        public String getImage() {
            return image;
        }

        public String getIsMutual() {
            return isMutual;
        }

        public void setIsMutual(String isMutual) {
            this.isMutual = isMutual;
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

        public boolean isBackUpMutual() {
            return backUpMutual;
        }

        public void setBackUpMutual(boolean backUpMutual) {
            this.backUpMutual = backUpMutual;
        }

        public String getAttentionMeId() {
            return attentionMeId;
        }
    }
}
