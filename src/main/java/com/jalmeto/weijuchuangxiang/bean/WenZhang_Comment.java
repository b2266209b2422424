/*
 * Holds one page of comments: a status, the page number, the total over all pages, and the
 * comments on this page. Each DataListBean carries the author's details (image, nickname, skin
 * type, tag, id), the text and time, the like state and like count, and a list of WenZhang_Reply.
 * allTotal and every field of DataListBean have setters, so a comment can be built or changed in
 * place as well as read.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of comments (articles, trials, trial reports). allTotal is the number of all comments.
 */
public class WenZhang_Comment {

    private String status;
    private int page;
    /**
     * allTotal is a String, unlike page, which is an int. A caller that counts comments must parse
     * it and handle null.
     */
    private String allTotal;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public String getAllTotal() {
        return allTotal;
    }

    /**
     * This replaces the total. Adding one comment means parsing the string, adding one and storing
     * the result, for example "9" becomes "10".
     */
    public void setAllTotal(String allTotal) {
        this.allTotal = allTotal;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One comment with its author, counts and replies. isPraise is 1 when the user liked it.
     */
    public static class DataListBean {

        private String add_time;
        private String commentId;
        private String content;
        private String image;
        /**
         * isPraise is an int flag, while praise is a String count. Changing a like means updating
         * both, for example isPraise from 0 to 1 and praise from "3" to "4".
         */
        private int isPraise;
        private String nickname;
        private String praise;
        /**
         * This list can hold only some of the replies. As WenZhang_Reply describes, the total
         * number of replies is kept on the last reply shown.
         */
        private List<WenZhang_Reply> reply;
        private String skinType;
        private String tag;
        private String userId;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPraise() {
            return praise;
        }

        /**
         * The count is stored as text, so the caller formats the new number, for example
         * String.valueOf(4).
         */
        public void setPraise(String praise) {
            this.praise = praise;
        }

        public List<WenZhang_Reply> getReply() {
            return reply;
        }

        public void setReply(List<WenZhang_Reply> reply) {
            this.reply = reply;
        }

        public String getSkinType() {
            return skinType;
        }

        public void setSkinType(String skinType) {
            this.skinType = skinType;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
