/*
 * Holds one page of trials: a status string, an int page, the server time and the trial entries.
 * All times are strings, so telling whether a trial has begun or ended means parsing currentTime
 * and each begin_time and end_time into one unit first.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of trials (/api/trial/list, /api/trial/my). currentTime is the server time, to compare with
 * the begin and end times of the trials.
 */
public class TrialBrean {

    private String status;
    private int page;
    private String currentTime;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {

        /**
         * already_user and total are strings; to compare them as numbers, both must be parsed, so
         * "30" and "100" give 30 < 100.
         */
        private String already_user;
        private String begin_time;
        private String end_time;
        private String id;
        private String image;
        /**
         * isSuccess is text, so compare it by string equality.
         */
        private String isSuccess;
        private String title;
        private String total;
        private String comment;
        private String share;

        public String getAlready_user() {
            return already_user;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getIsSuccess() {
            return isSuccess;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setShare(String share) {
            this.share = share;
        }
    }
}
