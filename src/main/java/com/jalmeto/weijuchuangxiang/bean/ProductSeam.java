/*
 * Holds one suited product as four strings (brand name, name, image and product id), each read
 * through a getter, with no status field or setters.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * A product suited to the user's skin (/api/product/seam).
 */
public class ProductSeam {

    private String brand_china_name;
    private String china_name;
    private String image;
    private String productId;

    public String getBrand_china_name() {
        return brand_china_name;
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
}
