package com.jalmeto.weijuchuangxiang.bean;

/**
 * The skin values of one test, for the skin change chart (/api/test/record).
 */
public class SkinChange {

    private String add_time;
    private String air;
    private String images;
    private String oil;
    private String water;

    public String getAdd_time() {
        return add_time;
    }

    public String getAir() {
        return air;
    }

    public String getImages() {
        return images;
    }

    public String getOil() {
        return oil;
    }

    public String getWater() {
        return water;
    }
}
