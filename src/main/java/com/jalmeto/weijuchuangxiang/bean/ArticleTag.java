package com.jalmeto.weijuchuangxiang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The article tags (/api/article/tagList), in groups. The whole tree is passed to the tag pickers
 * as a Serializable extra.
 */
public class ArticleTag implements Serializable {

    private String status;
    private List<DataBeanX> data;

    public String getStatus() {
        return status;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    /**
     * A tag group: its name and its tags.
     */
    public static class DataBeanX implements Serializable {

        private String name;
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * A tag: key is sent as a request parameter, val is the text shown. selected is not part of the
         * answer; the pickers keep the user's choice in it.
         */
        public static class DataBean implements Serializable {

            private String key;
            private String val;
            private boolean selected;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getVal() {
                return val;
            }

            public void setVal(String val) {
                this.val = val;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
