/*
 * Holds a listing result: a status string, a page value, a total count and a list of DataListBean
 * records. Each record gathers an article's id, title, description, image fields, counters, time,
 * author fields and a long run of is_ prefixed values, all stored as Strings except image_list.
 * Nothing here converts, validates or derives values. Each accessor reads or writes one field
 * directly, so all parsing and null checks fall to callers.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

public class YoFoBean {

    /**
     * status is kept as text and is null until set, so callers compare it with String methods
     * after a null check.
     */
    private String status;
    /**
     * page is a String while total is an int. Any arithmetic mixing them, such as comparing page
     * "2" with total 45, first needs Integer.parseInt on page.
     */
    private String page;
    /**
     * total defaults to 0 when never set, which cannot be told apart from a stored zero.
     */
    private int total;
    /**
     * dataList is null until setDataList runs, so iterating getDataList() on a fresh instance
     * throws NullPointerException. An empty list and a missing one are distinct states here.
     */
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

    /**
     * The stored list itself is returned, not a copy, so adding or removing entries through it
     * changes this bean's contents.
     */
    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Every field here is a String except image_list, and all start as null. A field that was
     * never set reads back as null rather than as an empty string or zero.
     */
    public static class DataListBean {

        /**
         * articleId is text even though it names an id, so comparing two records' ids means
         * String.equals, not ==.
         */
        private String articleId;
        /**
         * is_cp keeps whatever text is set; this class does not limit it to any set of values.
         */
        private String is_cp;
        private String user_id;
        private String title;
        private String description;
        private String articleImage;
        /**
         * image_num, image_width and image_height are text, so arithmetic on them needs parsing
         * first. For example, width "640" and height "480" give a ratio of about 1.33 only after
         * both are parsed. A null or non-numeric value throws NumberFormatException when passed to
         * Integer.parseInt.
         */
        private String image_num;
        private String image_width;
        private String image_height;
        /**
         * praise, comment, share and view_times also hold text. Adding to any of them means
         * parsing, adding and setting the new text back.
         */
        private String praise;
        private String comment;
        private String share;
        /**
         * add_time is stored as given with no conversion to a date type, so formatting or sorting
         * by it has to parse the text first.
         */
        private String add_time;
        private String view_times;
        /**
         * is_gif and video are independent Strings; nothing here checks that they agree with each
         * other or with the image fields.
         */
        private String is_gif;
        private String video;
        /**
         * The is_ values from here down to is_cosmetics are each a separate String with its own
         * getter and setter. None is a boolean, so a test must compare the text, and an unset one
         * is null.
         */
        private String is_dry_very;
        private String is_dry_slight;
        private String is_neutral;
        private String is_oiliness;
        private String is_oiliness_out_dry_in;
        private String is_beans;
        private String is_dry_sensitive;
        private String is_oiliness_sensitive;
        private String is_mixed_sensitive;
        private String is_mixed;
        private String is_white_war;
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
        /**
         * image, nickname, skinType and tag sit beside the article data in the same record and are
         * set and read the same way, with no link between them.
         */
        private String image;
        private String nickname;
        private String skinType;
        private String tag;
        /**
         * image_list is the only list field here; it stays null until setImage_list is called.
         */
        private List<String> image_list;
        /**
         * displayMode is text, so any branching on it is done by callers comparing the String.
         */
        private String displayMode;
        /**
         * articleTag is separate from tag; each has its own accessor pair and neither is derived
         * from the other.
         */
        private String articleTag;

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

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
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

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this record.
         */
        public List<String> getImage_list() {
            return image_list;
        }

        /**
         * Stores the caller's list without copying, so later edits to that list are seen through
         * getImage_list.
         */
        public void setImage_list(List<String> image_list) {
            this.image_list = image_list;
        }

        public String getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(String displayMode) {
            this.displayMode = displayMode;
        }

        public String getArticleTag() {
            return articleTag;
        }

        public void setArticleTag(String articleTag) {
            this.articleTag = articleTag;
        }
    }
}
