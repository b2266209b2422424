/*
 * Holds a product's id, image, name, brand and unit, all set together by the constructor and kept
 * in public mutable fields.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class RichProdect {
    public RichProdect(String id, String image, String name, String brand, String unit) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.brand = brand;
        this.unit = unit;
    }

    public String id;
    public String image;
    public String name;
    public String brand;
    public String unit;
}
