/*
 * Holds one ingredient as a flat record: names in several languages, purpose and description text,
 * a set of boolean flags and two danger values. Every member is a plain getter or setter with no
 * validation or derived logic, so what a value means depends on whoever fills it. Boolean getters
 * are spelled like the field (is_act()) rather than getIs_act(), while the setters use the setIs_
 * form. Most String fields start as "", so an untouched field reads as empty text, but is_suit
 * starts as null.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class GoodsComponentInfo {
    /**
     * Initialised to "" so callers can read the text without a null check, unless a setter later
     * stores null.
     */
    private String id = "";//	成分id
    private String china_name = "";//中文名
    private String english_name = "";//英文名
    private String kora_name = "";//韩文名
    private String japan_name = "";//日文名
    private String other_name = "";//其他名
    /**
     * purpose and purpose_china are independent fields; setting one does not fill or translate the
     * other.
     */
    private String purpose = "";//用途
    private String purpose_china = "";//中文用途
    private String description = "";//描述
    private String detail = "";//详细
    /**
     * Each boolean flag defaults to false until its setter is called, so an unset flag cannot be
     * told apart from an explicit false.
     */
    private boolean is_twenty;//是否前20
    private boolean is_act;//是否活性
    private boolean is_beans;//是否豆
    private boolean is_allergy;//致敏性
    private boolean is_white;//美白
    private boolean is_wrinkle;//抗皱
    private boolean is_ultraviolet;//防紫外线
    /**
     * is_need_trans and is_trans are separate flags that nothing here keeps consistent; both can
     * be true or both false.
     */
    private boolean is_need_trans;//是否需要翻译
    private boolean is_trans;//是否是翻译结果
    private boolean is_ok;//是否是可安全添加的
    /**
     * danger_grade is text while danger_level is an int. Nothing in this class links or converts
     * them, so setting one leaves the other unchanged.
     */
    private String danger_grade = "";//危害等级
    private int danger_level;
    /**
     * Despite the is_ prefix this is a String, not a boolean. It has no initialiser, so is_suit()
     * returns null until setIs_suit is called.
     */
    private String is_suit;//是否不适合体质

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getKora_name() {
        return kora_name;
    }

    public void setKora_name(String kora_name) {
        this.kora_name = kora_name;
    }

    public String getJapan_name() {
        return japan_name;
    }

    public void setJapan_name(String japan_name) {
        this.japan_name = japan_name;
    }

    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Named after the field rather than getIs_twenty; every boolean getter in this class follows
     * the same pattern and pairs with a setIs_ setter.
     */
    public boolean is_twenty() {
        return is_twenty;
    }

    public void setIs_twenty(boolean is_twenty) {
        this.is_twenty = is_twenty;
    }

    public boolean is_act() {
        return is_act;
    }

    public void setIs_act(boolean is_act) {
        this.is_act = is_act;
    }

    public boolean is_beans() {
        return is_beans;
    }

    public void setIs_beans(boolean is_beans) {
        this.is_beans = is_beans;
    }

    public boolean is_allergy() {
        return is_allergy;
    }

    public void setIs_allergy(boolean is_allergy) {
        this.is_allergy = is_allergy;
    }

    public boolean is_white() {
        return is_white;
    }

    public void setIs_white(boolean is_white) {
        this.is_white = is_white;
    }

    public boolean is_wrinkle() {
        return is_wrinkle;
    }

    public void setIs_wrinkle(boolean is_wrinkle) {
        this.is_wrinkle = is_wrinkle;
    }

    public boolean is_ultraviolet() {
        return is_ultraviolet;
    }

    public void setIs_ultraviolet(boolean is_ultraviolet) {
        this.is_ultraviolet = is_ultraviolet;
    }

    public String getDanger_grade() {
        return danger_grade;
    }

    public void setDanger_grade(String danger_grade) {
        this.danger_grade = danger_grade;
    }

    public String getPurpose_china() {
        return purpose_china;
    }

    public void setPurpose_china(String purpose_china) {
        this.purpose_china = purpose_china;
    }

    public boolean is_need_trans() {
        return is_need_trans;
    }

    public void setIs_need_trans(boolean is_need_trans) {
        this.is_need_trans = is_need_trans;
    }

    public boolean is_trans() {
        return is_trans;
    }

    public void setIs_trans(boolean is_trans) {
        this.is_trans = is_trans;
    }

    public boolean is_ok() {
        return is_ok;
    }

    public void setIs_ok(boolean is_ok) {
        this.is_ok = is_ok;
    }

    /**
     * Returns 0 when never set, the same as an explicit level 0.
     */
    public int getDanger_level() {
        return danger_level;
    }

    public void setDanger_level(int danger_level) {
        this.danger_level = danger_level;
    }

    /**
     * Returns the raw String, possibly null. Callers decide how to interpret its text, because no
     * boolean conversion happens here.
     */
    public String is_suit() {
        return is_suit;
    }

    public void setIs_suit(String is_suit) {
        this.is_suit = is_suit;
    }
}
