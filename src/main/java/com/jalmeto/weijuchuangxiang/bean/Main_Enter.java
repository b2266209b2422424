/*
 * Holds the home page entry tiles as a status text and a list of DataBean items, each with an
 * image, a type, a sub type and a sub id. All of these are strings read through getters, with no
 * setters.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The entry tiles of the home page (/api/home/getModular.html).
 */
public class Main_Enter {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String image;
        private String sub_id;
        private String sub_type;
        private String type;

        public String getImage() {
            return image;
        }

        public String getSub_id() {
            return sub_id;
        }

        public String getSub_type() {
            return sub_type;
        }

        public String getType() {
            return type;
        }
    }
}
