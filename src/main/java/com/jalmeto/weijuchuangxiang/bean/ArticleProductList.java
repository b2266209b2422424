package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The products linked to an article (/api/article/getProductList.html). isWish is "1" when the
 * product is on the user's wish list; the dialog sets it after adding or removing.
 */
public class ArticleProductList {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String brand_china_name;
        private String china_name;
        private String image;
        private String isWish;
        private String productId;
        private String specification;

        public String getBrand_china_name() {
            return brand_china_name;
        }

        public String getChina_name() {
            return china_name;
        }

        public String getImage() {
            return image;
        }

        public String getIsWish() {
            return isWish;
        }

        public void setIsWish(String isWish) {
            this.isWish = isWish;
        }

        public String getProductId() {
            return productId;
        }

        public String getSpecification() {
            return specification;
        }
    }
}
