/*
 * Holds one page of product search results. Its entries carry the same seven fields as
 * RankingGoods and RankList.DataListBean but are their own nested type. Nothing in the class
 * writes the fields, so they stay as deserialized.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of products found by a search (/api/product/search).
 */
public class SearchGoods {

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

        private String brand_china_name;
        private String china_name;
        private String image;
        private String productId;
        /**
         * score, score_person and skin_percent are strings, so a caller needing numbers parses
         * them and handles null or empty text.
         */
        private String score;
        private String score_person;
        private String skin_percent;

        public String getBrand_china_name() {
            return brand_china_name;
        }

        public String getChina_name() {
            return china_name;
        }

        public String getImage() {
            return image;
        }

        public String getProductId() {
            return productId;
        }

        public String getScore() {
            return score;
        }

        public String getScore_person() {
            return score_person;
        }

        public String getSkin_percent() {
            return skin_percent;
        }
    }
}
