/*
 * Holds the result of an ingredient analysis: a status string, per-grade and per-type counts kept
 * as text, a flat list of GoodsComponentInfo and three lists of named GoodsComponentType groups.
 * Status can be set as raw text or as a boolean; the boolean maps to "success" or "failure".
 * isStatus() reads it back as true only for the exact text "success". The lists start empty, and
 * getters hand out the stored list itself, so changes made through a returned list show up in this
 * object. The nested GoodsComponentType pairs a group name and a display flag with its own
 * ingredient list.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.ArrayList;

public class GoodsComponentList {
    /**
     * Starts as "", so isStatus() is false before anything is set.
     */
    private String status = "";//成功上传
    /**
     * Counts are stored as String and nothing here parses them, so "" or non-numeric text reaches
     * callers unchanged.
     */
    private String total = "";//总成分数
    private String component_danger_num = "";//风险成分数
    private String component_danger_grade0_num = "";//危害等级0的数量
    private String component_danger_grade1_num = "";//危害等级1的数量
    private String component_danger_grade2_num = "";//危害等级2的数量
    private String component_danger_grade3_num = "";//危害等级3的数量
    private String beans_num = "";//豆的个数
    private String spice_num = "";//料的个数
    private String is_beans = ""; //是否有豆

    /**
     * Only the exact text "1" makes getIsDisplaySuit() true; the default "", "0" or "true" all
     * give false.
     */
    private String isDisplaySuit = "";//是否显示适合不适合，标签标注

    /**
     * Created empty so getters return a list even when nothing was filled in; a setter given null
     * replaces it with null.
     */
    private ArrayList<GoodsComponentInfo> dataList = new ArrayList<>();
    private ArrayList<GoodsComponentType> secondList = new ArrayList<>();//其他车成分
    private ArrayList<GoodsComponentType> matchList = new ArrayList<>();//匹配车成分
    private ArrayList<GoodsComponentType> thirdList = new ArrayList<>();//成分的作用


    /**
     * The comparison is case-sensitive, so "Success" gives false. If setStatus(String) stored
     * null, status.equals throws NullPointerException.
     */
    public boolean isStatus() {
        return status.equals("success");
    }

    /**
     * This overload writes one of two fixed texts. For example, setStatus(false) stores "failure",
     * and isStatus() then returns false.
     */
    public void setStatus(boolean isStatus) {
        if (isStatus) {
            status = "success";
        } else {
            status = "failure";
        }
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores any text, including null, with no mapping, so values other than "success" all read as
     * false through isStatus().
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getComponent_danger_num() {
        return component_danger_num;
    }

    public void setComponent_danger_num(String component_danger_num) {
        this.component_danger_num = component_danger_num;
    }

    public String getComponent_danger_grade0_num() {
        return component_danger_grade0_num;
    }

    public void setComponent_danger_grade0_num(String component_danger_grade0_num) {
        this.component_danger_grade0_num = component_danger_grade0_num;
    }

    public String getComponent_danger_grade1_num() {
        return component_danger_grade1_num;
    }

    public void setComponent_danger_grade1_num(String component_danger_grade1_num) {
        this.component_danger_grade1_num = component_danger_grade1_num;
    }

    public String getComponent_danger_grade2_num() {
        return component_danger_grade2_num;
    }

    public void setComponent_danger_grade2_num(String component_danger_grade2_num) {
        this.component_danger_grade2_num = component_danger_grade2_num;
    }

    public String getComponent_danger_grade3_num() {
        return component_danger_grade3_num;
    }

    public void setComponent_danger_grade3_num(String component_danger_grade3_num) {
        this.component_danger_grade3_num = component_danger_grade3_num;
    }

    public String getBeans_num() {
        return beans_num;
    }

    public void setBeans_num(String beans_num) {
        this.beans_num = beans_num;
    }

    public String getSpice_num() {
        return spice_num;
    }

    public void setSpice_num(String spice_num) {
        this.spice_num = spice_num;
    }

    public String getIs_beans() {
        return is_beans;
    }

    public void setIs_beans(String is_beans) {
        this.is_beans = is_beans;
    }

    /**
     * Calls equals on the field, so if setIsDisplaySuit stored null this throws
     * NullPointerException, unlike GoodsComponentType.isDisplay().
     */
    public boolean getIsDisplaySuit() {
        return isDisplaySuit.equals("1");
    }

    public void setIsDisplaySuit(String isDisplaySuit) {
        this.isDisplaySuit = isDisplaySuit;
    }

    /**
     * Returns the stored list, not a copy; adding to it changes this object's contents.
     */
    public ArrayList<GoodsComponentInfo> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<GoodsComponentInfo> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<GoodsComponentType> getSecondList() {
        return secondList;
    }

    public void setSecondList(ArrayList<GoodsComponentType> secondList) {
        this.secondList = secondList;
    }

    public ArrayList<GoodsComponentType> getMatchList() {
        return matchList;
    }

    public void setMatchList(ArrayList<GoodsComponentType> matchList) {
        this.matchList = matchList;
    }

    public ArrayList<GoodsComponentType> getThirdList() {
        return thirdList;
    }

    public void setThirdList(ArrayList<GoodsComponentType> thirdList) {
        this.thirdList = thirdList;
    }

    /**
     * One named group of ingredients with its own display flag; instances fill secondList,
     * matchList and thirdList.
     */
    public static class GoodsComponentType {
        private String isDisplay;//是否显示其他车匹配皮肤成分
        private String name;//type
        /**
         * Created empty, so getList() returns an empty list rather than null until replaced.
         */
        private ArrayList<GoodsComponentInfo> list = new ArrayList<>();

        /**
         * The literal comes first in "1".equals, so a null isDisplay (its default, since the field
         * has no initialiser) gives false instead of throwing.
         */
        public boolean isDisplay() {
            return "1".equals(isDisplay);
        }

        public void setIsDisplay(String isDisplay) {
            this.isDisplay = isDisplay;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<GoodsComponentInfo> getList() {
            return list;
        }

        public void setList(ArrayList<GoodsComponentInfo> list) {
            this.list = list;
        }
    }
}
