/*
 * Groups MySkinRecord entries under a date string with an int type. Fields start as "", an empty
 * ArrayList and 1, so reads return non-null values until a setter stores null.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.ArrayList;

public class MySkinRecordList {
    private String date = "";
    private ArrayList<MySkinRecord> list = new ArrayList<MySkinRecord>();
    private int type = 1;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<MySkinRecord> getList() {
        return list;
    }

    public void setList(ArrayList<MySkinRecord> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
