/*
 * Holds the banner answer as a single list of DataBean entries; it carries no status field, only
 * the list.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The home banners (/api/home/getCarousel).
 */
public class Banner {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One banner: is_click tells whether it opens something; type, sub_type, sub_id and link say what.
     */
    public static class DataBean {

        private String image;
        /**
         * is_click, like every field here, is a string and never a boolean, so it must be compared
         * by value with equals.
         */
        private String is_click;
        private String link;
        private String sub_id;
        private String sub_type;
        private String title;
        private String type;

        public String getImage() {
            return image;
        }

        public String getIs_click() {
            return is_click;
        }

        public String getLink() {
            return link;
        }

        public String getSub_id() {
            return sub_id;
        }

        public String getSub_type() {
            return sub_type;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
