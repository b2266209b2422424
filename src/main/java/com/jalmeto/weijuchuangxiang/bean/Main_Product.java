/*
 * Holds the recommended products as a status text and a list of DataBean items, each with a name,
 * an image and a product id. Every value is a string read through a getter.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The products recommended for the user's skin (/api/test/getRecommendProduct.html).
 */
public class Main_Product {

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
        private String image;
        private String productId;

        public String getChina_name() {
            return china_name;
        }

        public String getImage() {
            return image;
        }

        public String getProductId() {
            return productId;
        }
    }
}
