/*
 * A content block that can be changed, with the same five fields as
 * WenZhang_Content.DataBean.ContentBean. Every field has a getter and a setter, so a block can be
 * built up one field at a time. Fields left unset stay null.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * A content block of the old editors: text, image or product, sent as JSON.
 */
public class WenZhang_Update {

    private String content;
    private String image;
    private String productBrand;
    private String productId;
    private String productUnit;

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

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }
}
