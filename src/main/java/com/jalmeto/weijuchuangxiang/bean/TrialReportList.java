/*
 * Holds one page of trial reports, each with its author, cover, title, skin type and string
 * counters for collect, praise and share. Those three counters are the only fields with setters,
 * so a list screen can update an entry's count in place, while every other field stays as
 * deserialized.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of trial reports (/api/trialReport/list, collections, likes).
 */
public class TrialReportList {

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

        private String add_time;
        private String authorId;
        /**
         * Counters are strings, so raising one means parsing, adding and writing back text: "12"
         * becomes "13" through String.valueOf(Integer.parseInt(collect) + 1), and a null or
         * non-numeric value makes parseInt throw.
         */
        private String collect;
        private String cover;
        private String image;
        private String nickname;
        private String praise;
        private String share;
        private String skinType;
        private String title;
        private String trialReportId;

        public String getAdd_time() {
            return add_time;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getCover() {
            return cover;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getSkinType() {
            return skinType;
        }

        public String getTitle() {
            return title;
        }

        public String getTrialReportId() {
            return trialReportId;
        }
    }
}
