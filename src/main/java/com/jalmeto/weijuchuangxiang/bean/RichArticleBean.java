/*
 * Holds a page of article entries with status, page, an int total and two lists of the same
 * element type, data and dataList. Each list has its own getter and setter, and neither falls back
 * to the other, so callers read whichever list the source filled. DataListBean carries an
 * article's text, media sizes, counters, author details, display hints and a long run of is_ flag
 * fields, all strings, plus an image_list. Every accessor is a plain get or set with no default or
 * conversion, so any field may be null.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

public class RichArticleBean {

    private String status;
    private String page;
    /**
     * An int, so a missing total reads as 0 rather than null.
     */
    private int total;
    /**
     * data and dataList are independent. Setting one leaves the other null, and getData never
     * returns dataList's contents.
     */
    private List<DataListBean> data;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataListBean> getData() {
        return data;
    }

    public void setData(List<DataListBean> data) {
        this.data = data;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList=dataList;
    }

    /**
     * One article entry. Unlike Main_Show_List.DataBean, it has a single spelling of each field
     * and no empty-value defaults, so an absent articleId stays null.
     */
    public static class DataListBean {

        private String video;
        private String user_id;
        private String title;
        private String description;
        private String articleId;
        private String articleImage;
        /**
         * Count and size values are kept as strings. A caller computing an aspect ratio, for
         * example width "600" over height "400", must parse both and guard against null or
         * non-numeric text.
         */
        private String image_num;
        private String image_width;
        private String image_height;
        /**
         * Counter fields, also strings. Updating one locally, for example after a like, means the
         * caller formats the new number back into a string before calling the setter.
         */
        private String praise;
        private String comment;
        private String share;
        private String collect;
        private String add_time;
        private String is_gif;
        private String tag;
        /**
         * Flag fields stored as received. This class reads none of them itself, and what values
         * mean true or false is decided by the code that consumes them.
         */
        private String is_pore_protect;
        private String is_beans_book;
        private String is_black_head_book;
        private String is_sensitive_book;
        private String is_cosme;
        private String is_water;
        private String is_black_eye;
        private String is_pouch;
        private String is_microgroove;
        private String is_india;
        private String is_prevent_senility;
        private String is_sunscreen_book;
        private String is_cosmetics;
        private String is_dry_very;
        private String is_dry_slight;
        private String is_neutral;
        private String is_oiliness;
        private String is_oiliness_out_dry_in;
        private String is_beans;
        private String is_white_war;
        private String is_dry_sensitive;
        private String is_oiliness_sensitive;
        private String is_mixed_sensitive;
        private String is_mixed;
        private String view_times;
        /**
         * Author fields for the entry: nickname and image are separate from articleImage and
         * image_list, which belong to the article itself.
         */
        private String nickname;
        private String image;
        private String skinType;
        /**
         * Display hints, kept as raw strings and interpreted only by whatever renders the entry.
         */
        private String displayMode;
        private String is_cp;

        /**
         * The getter appears before its field. Java lets methods use a field declared later in the
         * class, so this order has no effect at runtime.
         */
        public String getArticleTag() {
            return articleTag;
        }

        public void setArticleTag(String articleTag) {
            this.articleTag = articleTag;
        }

        private String articleTag;
        /**
         * getImage_list returns this list itself, not a copy. Changes made through the returned
         * reference show up in the bean, and the list is null until set.
         */
        private List<String> image_list;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getIs_cp() {
            return is_cp;
        }

        public void setIs_cp(String is_cp) {
            this.is_cp = is_cp;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getArticleImage() {
            return articleImage;
        }

        public void setArticleImage(String articleImage) {
            this.articleImage = articleImage;
        }

        public String getImage_num() {
            return image_num;
        }

        public void setImage_num(String image_num) {
            this.image_num = image_num;
        }

        public String getImage_width() {
            return image_width;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public String getImage_height() {
            return image_height;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getView_times() {
            return view_times;
        }

        public void setView_times(String view_times) {
            this.view_times = view_times;
        }

        public String getIs_gif() {
            return is_gif;
        }

        public void setIs_gif(String is_gif) {
            this.is_gif = is_gif;
        }

        public String getIs_dry_very() {
            return is_dry_very;
        }

        public void setIs_dry_very(String is_dry_very) {
            this.is_dry_very = is_dry_very;
        }

        public String getIs_dry_slight() {
            return is_dry_slight;
        }

        public void setIs_dry_slight(String is_dry_slight) {
            this.is_dry_slight = is_dry_slight;
        }

        public String getIs_neutral() {
            return is_neutral;
        }

        public void setIs_neutral(String is_neutral) {
            this.is_neutral = is_neutral;
        }

        public String getIs_oiliness() {
            return is_oiliness;
        }

        public void setIs_oiliness(String is_oiliness) {
            this.is_oiliness = is_oiliness;
        }

        public String getIs_oiliness_out_dry_in() {
            return is_oiliness_out_dry_in;
        }

        public void setIs_oiliness_out_dry_in(String is_oiliness_out_dry_in) {
            this.is_oiliness_out_dry_in = is_oiliness_out_dry_in;
        }

        public String getIs_beans() {
            return is_beans;
        }

        public void setIs_beans(String is_beans) {
            this.is_beans = is_beans;
        }

        public String getIs_dry_sensitive() {
            return is_dry_sensitive;
        }

        public void setIs_dry_sensitive(String is_dry_sensitive) {
            this.is_dry_sensitive = is_dry_sensitive;
        }

        public String getIs_oiliness_sensitive() {
            return is_oiliness_sensitive;
        }

        public void setIs_oiliness_sensitive(String is_oiliness_sensitive) {
            this.is_oiliness_sensitive = is_oiliness_sensitive;
        }

        public String getIs_mixed_sensitive() {
            return is_mixed_sensitive;
        }

        public void setIs_mixed_sensitive(String is_mixed_sensitive) {
            this.is_mixed_sensitive = is_mixed_sensitive;
        }

        public String getIs_mixed() {
            return is_mixed;
        }

        public void setIs_mixed(String is_mixed) {
            this.is_mixed = is_mixed;
        }

        public String getIs_white_war() {
            return is_white_war;
        }

        public void setIs_white_war(String is_white_war) {
            this.is_white_war = is_white_war;
        }

        public String getIs_pore_protect() {
            return is_pore_protect;
        }

        public void setIs_pore_protect(String is_pore_protect) {
            this.is_pore_protect = is_pore_protect;
        }

        public String getIs_beans_book() {
            return is_beans_book;
        }

        public void setIs_beans_book(String is_beans_book) {
            this.is_beans_book = is_beans_book;
        }

        public String getIs_black_head_book() {
            return is_black_head_book;
        }

        public void setIs_black_head_book(String is_black_head_book) {
            this.is_black_head_book = is_black_head_book;
        }

        public String getIs_sensitive_book() {
            return is_sensitive_book;
        }

        public void setIs_sensitive_book(String is_sensitive_book) {
            this.is_sensitive_book = is_sensitive_book;
        }

        public String getIs_cosme() {
            return is_cosme;
        }

        public void setIs_cosme(String is_cosme) {
            this.is_cosme = is_cosme;
        }

        public String getIs_water() {
            return is_water;
        }

        public void setIs_water(String is_water) {
            this.is_water = is_water;
        }

        public String getIs_black_eye() {
            return is_black_eye;
        }

        public void setIs_black_eye(String is_black_eye) {
            this.is_black_eye = is_black_eye;
        }

        public String getIs_pouch() {
            return is_pouch;
        }

        public void setIs_pouch(String is_pouch) {
            this.is_pouch = is_pouch;
        }

        public String getIs_microgroove() {
            return is_microgroove;
        }

        public void setIs_microgroove(String is_microgroove) {
            this.is_microgroove = is_microgroove;
        }

        public String getIs_india() {
            return is_india;
        }

        public void setIs_india(String is_india) {
            this.is_india = is_india;
        }

        public String getIs_prevent_senility() {
            return is_prevent_senility;
        }

        public void setIs_prevent_senility(String is_prevent_senility) {
            this.is_prevent_senility = is_prevent_senility;
        }

        public String getIs_sunscreen_book() {
            return is_sunscreen_book;
        }

        public void setIs_sunscreen_book(String is_sunscreen_book) {
            this.is_sunscreen_book = is_sunscreen_book;
        }

        public String getIs_cosmetics() {
            return is_cosmetics;
        }

        public void setIs_cosmetics(String is_cosmetics) {
            this.is_cosmetics = is_cosmetics;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSkinType() {
            return skinType;
        }

        public void setSkinType(String skinType) {
            this.skinType = skinType;
        }

        /**
         * tag and articleTag are separate fields with separate accessors. Setting one leaves the
         * other unchanged.
         */
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(String displayMode) {
            this.displayMode = displayMode;
        }

        public List<String> getImage_list() {
            return image_list;
        }

        public void setImage_list(List<String> image_list) {
            this.image_list = image_list;
        }
    }
}
