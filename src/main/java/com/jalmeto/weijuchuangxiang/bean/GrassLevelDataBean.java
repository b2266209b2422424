package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The levels of the wish-list plant game (/api/rough/getProductList): each level's product,
 * its progress from 0 to 1 and whether the prize was applied for (isApply "1").
 */
public class GrassLevelDataBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String china_name;
        private String isApply;
        private double progress;

        public String getChina_name() {
            return china_name;
        }

        public String getIsApply() {
            return isApply;
        }

        public double getProgress() {
            return progress;
        }
    }
}
