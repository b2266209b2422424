/*
 * Holds one product found by barcode as a flat set of string fields with getters only and no
 * status field; price is a string, so it is shown as sent and not formatted here.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * A product found by its barcode (/api/barcode/search, /api/barcode/product).
 */
public class BarcodeForProduct {

    private String brand;
    private String country;
    private String english_name;
    private String image;
    private String license;
    private String name;
    private String place;
    private String price;
    private String productId;
    private String spec;
    /**
     * is_image_local is a string flag kept beside image; like the rest, nothing in this class sets
     * it, so it is null unless filled from the answer.
     */
    private String is_image_local;

    public String getBrand() {
        return brand;
    }

    public String getCountry() {
        return country;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getImage() {
        return image;
    }

    public String getLicense() {
        return license;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getSpec() {
        return spec;
    }

    public String getIs_image_local() {
        return is_image_local;
    }
}
