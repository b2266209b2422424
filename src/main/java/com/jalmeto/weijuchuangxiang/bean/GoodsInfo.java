/*
 * Plain data holder for one product: identity and names, brand names, counts of ingredients by
 * danger grade and by kind, scores, int flags and two nested lists. Each member only stores or
 * returns a field. Nothing is computed, checked or kept in step between fields; for example,
 * component_num is not derived from the grade counts. int fields read 0 and String and List fields
 * read null until their setters are called. SeamListBean holds a short product summary and
 * ScoreListBean one score entry, each with plain accessors.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

public class GoodsInfo {

    /**
     * Defaults to 0, so an unset count cannot be told apart from a real zero; the same holds for
     * every int field here.
     */
    private int suit_num;
    private int careful_num;
    private int pregnant_num;


    /**
     * Free text. Unlike GoodsComponentList, there is no helper here that turns it into a boolean,
     * so callers compare the text themselves.
     */
    private String status;
    private String message;
    /**
     * Stored as given; nothing checks that it is non-empty or unique.
     */
    private String productId;
    private String image;
    private String china_name;
    private String english_name;
    /**
     * Text here but an int in GoodsInfoNew.DataBean, so moving a value between the two classes
     * needs a conversion.
     */
    private String skin_percent;
    private String specification;
    private String brand_china_name;
    private String brand_english_name;
    /**
     * isWish and isReport are ints here, while GoodsInfoNew.DataBean keeps isWish as a String.
     * Nothing in this class limits them to 0 or 1.
     */
    private int isWish;
    private int isReport;
    /**
     * component_num and the danger counts are separate fields. Setting the grade counts does not
     * update component_danger_num or component_num, so a caller that wants the totals to agree
     * must set each one.
     */
    private int component_num;
    private int component_danger_num;
    private int component_danger_grade0_num;
    private int component_danger_grade1_num;
    private int component_danger_grade2_num;
    private int component_danger_grade3_num;
    /**
     * An int here but a String in GoodsComponentList. beans_num is kept apart from it, so a
     * nonzero beans_num with is_beans 0 can be stored.
     */
    private int is_beans;
    private int beans_num;
    private int spice_num;
    /**
     * skin_score and skin_score_person are ints, while score and score_person below are Strings;
     * no conversion or copying happens between them.
     */
    private int skin_score;
    private int skin_score_person;
    private String score;
    private String score_person;
    /**
     * Stored as text exactly as given; nothing here checks it against any list of categories.
     */
    private String cateId;
    /**
     * Both lists start null, unlike the pre-created lists in GoodsComponentList, so getSeamList()
     * and getScoreList() return null until set.
     */
    private List<SeamListBean> seamList;
    private List<ScoreListBean> scoreList;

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

    /**
     * Returns the raw int. This class defines no meaning for its values, so a caller testing it
     * must decide which number counts as yes.
     */
    public int getIsWish() {
        return isWish;
    }

    public void setIsWish(int isWish) {
        this.isWish = isWish;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public String getBrand_china_name() {
        return brand_china_name;
    }

    public void setBrand_china_name(String brand_china_name) {
        this.brand_china_name = brand_china_name;
    }

    public String getBrand_english_name() {
        return brand_english_name;
    }

    public void setBrand_english_name(String brand_english_name) {
        this.brand_english_name = brand_english_name;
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

    public String getSkin_percent() {
        return skin_percent;
    }

    public void setSkin_percent(String skin_percent) {
        this.skin_percent = skin_percent;
    }

    public int getSkin_score() {
        return skin_score;
    }

    public void setSkin_score(int skin_score) {
        this.skin_score = skin_score;
    }

    public int getSkin_score_person() {
        return skin_score_person;
    }

    public void setSkin_score_person(int skin_score_person) {
        this.skin_score_person = skin_score_person;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore_person() {
        return score_person;
    }

    public void setScore_person(String score_person) {
        this.score_person = score_person;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public int getComponent_num() {
        return component_num;
    }

    public void setComponent_num(int component_num) {
        this.component_num = component_num;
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

    public int getIs_beans() {
        return is_beans;
    }

    public void setIs_beans(int is_beans) {
        this.is_beans = is_beans;
    }

    public int getBeans_num() {
        return beans_num;
    }

    public void setBeans_num(int beans_num) {
        this.beans_num = beans_num;
    }

    public int getSpice_num() {
        return spice_num;
    }

    public void setSpice_num(int spice_num) {
        this.spice_num = spice_num;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object.
     */
    public List<SeamListBean> getSeamList() {
        return seamList;
    }

    public void setSeamList(List<SeamListBean> seamList) {
        this.seamList = seamList;
    }

    /**
     * Same live-list behaviour as getSeamList(), and also null until setScoreList is called.
     */
    public List<ScoreListBean> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ScoreListBean> scoreList) {
        this.scoreList = scoreList;
    }

    /**
     * A product summary with id, names in three languages, skin_percent, image and specification.
     * All fields are text and null until set; skin_percent is a String here, matching the outer
     * class.
     */
    public static class SeamListBean {

        private String productId;
        private String kora_name;
        private String china_name;
        private String english_name;
        private String skin_percent;
        private String image;
        private String specification;

        public String getSkin_percent() {
            return skin_percent;
        }

        public void setSkin_percent(String skin_percent) {
            this.skin_percent = skin_percent;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getChina_name() {
            return china_name;
        }

        public void setChina_name(String china_name) {
            this.china_name = china_name;
        }

        public String getKora_name() {
            return kora_name;
        }

        public void setKora_name(String kora_name) {
            this.kora_name = kora_name;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public void setEnglish_name(String english_name) {
            this.english_name = english_name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }
    }

    /**
     * One score entry, keyed by skinKey with a display name. score and person are text, and isAct
     * is an int with no range check that reads 0 until set.
     */
    public static class ScoreListBean {

        private int isAct;
        private String skinKey;
        private String skinName;
        private String score;
        private String person;

        /**
         * Returns 0 when never set, the same as an explicit 0.
         */
        public int getIsAct() {
            return isAct;
        }

        public void setIsAct(int isAct) {
            this.isAct = isAct;
        }

        public String getSkinKey() {
            return skinKey;
        }

        public void setSkinKey(String skinKey) {
            this.skinKey = skinKey;
        }

        public String getSkinName() {
            return skinName;
        }

        public void setSkinName(String skinName) {
            this.skinName = skinName;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }
    }
}
