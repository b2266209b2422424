package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The sub-categories of a product category (/api/product/getNextCate).
 */
public class Goods_Type {

    private String status;
    private List<GoodsType> data;

    public String getStatus() {
        return status;
    }

    public List<GoodsType> getData() {
        return data;
    }
}
