package com.jalmeto.weijuchuangxiang.bean;

/**
 * A product category: its id, its title and the number of products in it (total).
 */
public class GoodsType {

    private String id;
    private String title;
    private int total;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }
}
