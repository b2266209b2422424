/*
 * Holds one owned product record as nine strings, each starting empty so a new instance reads
 * without null checks; getters return whatever setters stored, including null.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class UseGood {

    private String ownId = "";
    private String brand = "";
    private String name = "";
    private String image = "";
    /**
     * Time values are kept as text with no parsing or format check, so comparing or ordering them
     * is left to callers.
     */
    private String expire_time = "";
    /**
     * A String rather than a boolean; the bean attaches no meaning to its text.
     */
    private String is_open = "";
    private String open_time = "";
    private String quality_time = "";
    private String add_time = "";

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getQuality_time() {
        return quality_time;
    }

    public void setQuality_time(String quality_time) {
        this.quality_time = quality_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
