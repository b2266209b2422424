/*
 * Holds one product entry with brand names, a name, id, image, specification and score strings.
 * Most strings start empty; the two brand names do not, and some getters replace null with an
 * empty string while getScore also replaces an empty value with "0".
 */
package com.jalmeto.weijuchuangxiang.bean;

public class SouSuoText {

    private String brandId = "";
    private String brand_china_name;
    private String brand_english_name;
    private String china_name = "";
    private String productId = "";
    private String image = "";
    private String specification = "";
    private String score = "";
    private String score_person = "";
    private String skin_percent = "";

    /**
     * Sets only the two names; every other field keeps its initial value, so brand_english_name
     * stays null until its setter is called.
     */
    public SouSuoText(String brand_china_name, String china_name) {
        this.brand_china_name = brand_china_name;
        this.china_name = china_name;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrand_china_name() {
        // Guards null, which matters here because brand_china_name has no initializer and the
        // constructor may receive null.
        return brand_china_name == null ? "" : brand_china_name;
    }

    public void setBrand_china_name(String brand_china_name) {
        this.brand_china_name = brand_china_name;
    }

    public String getBrand_english_name() {
        // Unguarded, unlike getBrand_china_name, so it returns null for any instance whose setter
        // was never called.
        return brand_english_name;
    }

    public void setBrand_english_name(String brand_english_name) {
        this.brand_english_name = brand_english_name;
    }

    public String getChina_name() {
        return china_name == null ? "" : china_name;
    }

    public void setChina_name(String china_name) {
        this.china_name = china_name;
    }

    public String getProductId() {
        // Returns the raw field, so a null set through setProductId comes back as null.
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImage() {
        return (image == null ? "" : image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpecification() {
        return specification == null ? "" : specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getScore() {
        // Falls back to "0" for both null and empty text: "" gives "0", "4.5" gives "4.5"; the
        // text is not checked to be a number, so "abc" is returned unchanged.
        return (score != null && !score.equals("")) ? score : "0";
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

    public String getSkin_percent() {
        return skin_percent;
    }

    public void setSkin_percent(String skin_percent) {
        this.skin_percent = skin_percent;
    }
}
