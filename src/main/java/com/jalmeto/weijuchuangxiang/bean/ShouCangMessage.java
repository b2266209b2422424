/*
 * Holds one page of messages about the user's articles, one entry per message, with the sender's
 * id, nickname and image and the article's id, title, description and cover. The int page number
 * and every entry field come from the JSON as read, and nothing in the class changes them.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the messages about likes or collections of the user's articles
 * (/api/messagePraise/list, /api/messageCollect/list).
 */
public class ShouCangMessage {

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

    public static class DataListBean {

        /**
         * add_time is kept as the raw string the server sends; the class neither parses nor
         * formats it.
         */
        private String add_time;
        private String articleId;
        private String cover;
        private String description;
        private String image;
        private String nickname;
        private String title;
        private String userId;

        public String getAdd_time() {
            return add_time;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public String getUserId() {
            return userId;
        }
    }
}
