/*
 * Wraps a reply as status, message and one DataBean holding the product fields. DataBean declares
 * its fields in comma lists grouped by type, and each accessor only stores or returns its field.
 * getIsWish() is the only getter that guards against null, returning "" instead. Every other
 * String getter here can return null, and int getters return 0 until set. Compared with GoodsInfo,
 * isWish is text here and skin_percent is an int.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class GoodsInfoNew {

    /**
     * Raw text; no helper here turns it into a boolean, so callers compare it themselves.
     */
    private String status;
    /**
     * Null until setData is called, so getData().getProductId() throws NullPointerException when
     * no data was stored.
     */
    private DataBean data;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * These seven String fields start null; only isWish is read through a null guard.
         */
        private String isWish,productId,image,china_name,english_name,score,specification;
        /**
         * Counts and skin_percent are ints that default to 0, so an unset value reads as 0.
         * component_num is not computed from the grade counts.
         */
        private int skin_percent,component_danger_num,component_danger_grade0_num,component_danger_grade1_num,component_danger_grade2_num,component_danger_grade3_num,component_num,beans_num;
        /**
         * Declared on their own line but treated like the other ints: plain storage, default 0, no
         * range check.
         */
        private int suit_num,careful_num,pregnant_num;

        /**
         * Example: with nothing set, or after setIsWish(null), this returns ""; after
         * setIsWish("1") it returns "1". The setter still stores null, so the guard lives only in
         * this getter.
         */
        public String getIsWish() {
            return isWish==null?"":isWish;
        }

        public void setIsWish(String isWish) {
            this.isWish = isWish;
        }

        /**
         * Unlike getIsWish(), no null guard: returns null if productId was never set.
         */
        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getChina_name() {
            return china_name;
        }

        public void setChina_name(String china_name) {
            this.china_name = china_name;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public void setEnglish_name(String english_name) {
            this.english_name = english_name;
        }

        /**
         * An int here while GoodsInfo stores skin_percent as a String, so code copying between the
         * two must convert.
         */
        public int getSkin_percent() {
            return skin_percent;
        }

        public void setSkin_percent(int skin_percent) {
            this.skin_percent = skin_percent;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public int getComponent_danger_num() {
            return component_danger_num;
        }

        public void setComponent_danger_num(int component_danger_num) {
            this.component_danger_num = component_danger_num;
        }

        public int getComponent_danger_grade0_num() {
            return component_danger_grade0_num;
        }

        public void setComponent_danger_grade0_num(int component_danger_grade0_num) {
            this.component_danger_grade0_num = component_danger_grade0_num;
        }

        public int getComponent_danger_grade1_num() {
            return component_danger_grade1_num;
        }

        public void setComponent_danger_grade1_num(int component_danger_grade1_num) {
            this.component_danger_grade1_num = component_danger_grade1_num;
        }

        public int getComponent_danger_grade2_num() {
            return component_danger_grade2_num;
        }

        public void setComponent_danger_grade2_num(int component_danger_grade2_num) {
            this.component_danger_grade2_num = component_danger_grade2_num;
        }

        public int getComponent_danger_grade3_num() {
            return component_danger_grade3_num;
        }

        public void setComponent_danger_grade3_num(int component_danger_grade3_num) {
            this.component_danger_grade3_num = component_danger_grade3_num;
        }

        public int getComponent_num() {
            return component_num;
        }

        public void setComponent_num(int component_num) {
            this.component_num = component_num;
        }

        public int getBeans_num() {
            return beans_num;
        }

        public void setBeans_num(int beans_num) {
            this.beans_num = beans_num;
        }

        public int getSuit_num() {
            return suit_num;
        }

        public void setSuit_num(int suit_num) {
            this.suit_num = suit_num;
        }

        public int getCareful_num() {
            return careful_num;
        }

        public void setCareful_num(int careful_num) {
            this.careful_num = careful_num;
        }

        public int getPregnant_num() {
            return pregnant_num;
        }

        public void setPregnant_num(int pregnant_num) {
            this.pregnant_num = pregnant_num;
        }
    }
}
