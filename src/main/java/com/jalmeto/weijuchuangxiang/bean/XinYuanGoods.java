package com.jalmeto.weijuchuangxiang.bean;

/**
 * A product of the wish list (/api/wish/list, /api/product/recommend). selectType is not part of the
 * answer; the list keeps in it whether the product is picked for removal.
 */
public class XinYuanGoods {

    private String brand_china_name;
    private String brand_english_name;
    private String china_name;
    private String image;
    private String productId;
    private String score;
    private String score_person;
    private int selectType;
    private int skin_percent;

    public String getBrand_china_name() {
        return brand_china_name;
    }

    public String getBrand_english_name() {
        return brand_english_name;
    }

    public String getChina_name() {
        return china_name;
    }

    public String getImage() {
        return image;
    }

    public String getProductId() {
        return productId;
    }

    public String getScore() {
        return score;
    }

    public String getScore_person() {
        return score_person;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getSkin_percent() {
        return skin_percent;
    }
}
