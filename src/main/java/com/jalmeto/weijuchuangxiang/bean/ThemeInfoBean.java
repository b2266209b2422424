package com.jalmeto.weijuchuangxiang.bean;

/**
 * A theme (/api/theme/getTheme.html). is_collect is "1" when the user collected it, show_collect
 * "1" when it can be collected.
 */
public class ThemeInfoBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A theme, as a list entry or as the detail of one theme.
     */
    public static class DataBean {

        private String cover_url;
        private String theme_id;
        private String theme_name;
        private String type;
        private String introduction;
        private String is_collect;
        private String show_collect;

        public String getCover_url() {
            return cover_url;
        }

        public String getTheme_id() {
            return theme_id;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public String getType() {
            return type;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getShow_collect() {
            return show_collect;
        }
    }
}
