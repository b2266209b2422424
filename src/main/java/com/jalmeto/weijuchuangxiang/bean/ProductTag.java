/*
 * Holds the product category tree two levels deep: a status text, the top categories as DataBean
 * with cover, id and title, and under each its sub-categories as DataBean.DataListBean, all read
 * through getters.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The product categories (/api/product/getProductCate), each with its sub-categories.
 */
public class ProductTag {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cover;
        private String id;
        private String title;
        /**
         * Stays null unless set, so it is checked before looping over the sub-categories.
         */
        private List<DataListBean> dataList;

        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Each sub-category holds only id, pid and title, all as strings.
         */
        public static class DataListBean {

            private String id;
            private String pid;
            private String title;

            public String getId() {
                return id;
            }

            public String getPid() {
                return pid;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
