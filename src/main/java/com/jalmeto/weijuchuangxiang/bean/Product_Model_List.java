/*
 * Holds one deserialized page of the product list: a status string, the page value and the product
 * entries. Every field is private and has only a getter, so nothing in the class changes a value
 * after the JSON is read, and a key missing from the answer leaves its field null.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of products of the product library (/api/product/getProductList).
 */
public class Product_Model_List {

    private String status;
    /**
     * page is a String here, unlike the int page of the search pages, so a caller doing page
     * arithmetic must parse it first.
     */
    private String page;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String brand;
        private String china_name;
        private String image;
        private String productId;
        private String score;
        private String score_person;
        private String skin_percent;

        public String getBrand() {
            return brand;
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
