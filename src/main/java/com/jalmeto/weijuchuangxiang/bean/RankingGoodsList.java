package com.jalmeto.weijuchuangxiang.bean;

import java.util.ArrayList;

/**
 * One category of a ranking with its products. type is set by the screen to show the category
 * folded (0) or unfolded.
 */
public class RankingGoodsList {

    private String cateName;
    private ArrayList<RankingGoods> list;
    private int type;

    public String getCateName() {
        return cateName;
    }

    public ArrayList<RankingGoods> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
