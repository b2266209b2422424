package com.jalmeto.weijuchuangxiang.bean;

/**
 * One skin test record: its time, the skin water, skin oil and air humidity values, and its images.
 */
public class MySkinRecord {

    private String add_time;
    private String air;
    private String image;
    private String images;
    private String oil;
    private String testId;
    private String water;

    public String getAdd_time() {
        return add_time;
    }

    public String getAir() {
        return air;
    }

    public String getImage() {
        return image;
    }

    public String getImages() {
        return images;
    }

    public String getOil() {
        return oil;
    }

    public String getTestId() {
        return testId;
    }

    public String getWater() {
        return water;
    }
}
