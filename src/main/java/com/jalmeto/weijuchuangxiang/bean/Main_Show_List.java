/*
 * Holds one page of list entries along with page, status and message strings. DataBean stores the
 * article id, user id and article image under two spellings each, camelCase and snake_case. Each
 * of those three getters returns the camelCase value, falling back to the snake_case one and
 * caching it when empty, so either spelling in the source yields the same result. getIsPraise
 * defaults to "0", and the remaining getters return fields unchanged.
 */
package com.jalmeto.weijuchuangxiang.bean;

import android.text.TextUtils;

import java.util.List;

public class Main_Show_List {

    private String page;
    private String status;
    private String message;
    private List<DataBean> data;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself. It is null if setData was never called, so callers check
     * before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String articleId;
        private String userId;
        private String articleImage;
        private String title;
        private String description;
        private String skinType;
        private String nickname;
        private String userImage;
        private String praise;
        private String image_width;
        private String image_height;
        private String list_type;
        private String view_times;

        /**
         * Snake_case twins of articleId, userId and articleImage, filled only by their setters.
         * They have no getters and are read only as fallbacks inside the camelCase getters.
         */
        private String article_id;
        private String user_id;
        private String article_image;
        private String isPraise;

        public String getArticleImage() {

            // Example: articleImage null and article_image "a.jpg" gives "a.jpg", and articleImage
            // keeps it. If both are empty, article_image's own value (null or "") is returned.
            // Because the copy is cached, a later setArticle_image has no effect unless
            // setArticleImage clears the camelCase field.
            if(TextUtils.isEmpty(articleImage)){
               articleImage = article_image;
            }
            return articleImage;
        }

        public String getArticleId() {
            // Same fallback and caching for the id. Once copied, later setArticle_id calls are
            // ignored by this getter.
            if(TextUtils.isEmpty(articleId)){
                articleId = article_id;
            }
            return articleId;
        }

        public String getUserId() {


            // Same fallback for the user id: userId wins when it is non-empty, otherwise user_id
            // is copied in and returned.
            if(TextUtils.isEmpty(userId)){
                userId = user_id;
            }

            return userId;
        }

        public String getTitle() {
            return title;
        }

        public String getSkinType() {
            return skinType;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPraise() {
            return praise;
        }

        public String getImage_width() {
            return image_width;
        }

        public String getImage_height() {
            return image_height;
        }

        public String getList_type() {
            return list_type;
        }

        public String getView_times() {
            return view_times;
        }

        public String getDescription() {
            return description;
        }

        public void setArticle_image(String article_image) {
            this.article_image = article_image;
        }

        public void setArticleImage(String articleImage) {
            this.articleImage = articleImage;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSkinType(String skinType) {
            this.skinType = skinType;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }

        public void setList_type(String list_type) {
            this.list_type = list_type;
        }

        public void setView_times(String view_times) {
            this.view_times = view_times;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIsPraise() {
            // A null or empty flag becomes "0" and is stored. Any other value, for example "1", is
            // returned untouched.
            if (TextUtils.isEmpty(isPraise)) {
                isPraise ="0";
            }
            return isPraise;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }
    }
}
