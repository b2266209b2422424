package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of articles (article lists, searches, collections, likes). page is the page the server
 * answered, dataList the articles of that page.
 */
public class ArticleBean {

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

    /**
     * One article of a list. The counts are strings, so they can be shown as they are; the setters let
     * a list update its counts after a change made on another screen.
     */
    public static class DataListBean {

        private String add_time;
        private String articleId;
        private String articleImage;
        private String collect;
        private String collectId;
        private String description;
        private String displayMode;
        private String image;
        private List<String> image_list;
        private String nickname;
        private String praise;
        private String share;
        private String title;
        private String user_id;
        private String view_times;
        private String comment;

        public String getAdd_time() {
            return add_time;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getArticleImage() {
            return articleImage;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getCollectId() {
            return collectId;
        }

        public String getDescription() {
            return description;
        }

        public String getDisplayMode() {
            return displayMode;
        }

        public String getImage() {
            return image;
        }

        public List<String> getImage_list() {
            return image_list;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getView_times() {
            return view_times;
        }

        public void setView_times(String view_times) {
            this.view_times = view_times;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
