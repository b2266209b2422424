package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The entry blocks of the discover page (/api/discover/getModele.html).
 */
public class FindModel {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One block: its title and cover, what it opens (type, sub_type, sub_id) and the articles it shows.
     */
    public static class DataBean {

        private List<Main_Show_List.DataBean> article_list;
        private String image;
        private String sub_id;
        private String sub_type;
        private String title;
        private String type;

        public List<Main_Show_List.DataBean> getArticle_list() {
            return article_list;
        }

        public String getImage() {
            return image;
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
