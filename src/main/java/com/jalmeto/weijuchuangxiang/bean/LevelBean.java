package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The user levels (/api/userInfo/grade): the user's level and growth points, and for each level
 * the points it spans and its rights.
 */
public class LevelBean {

    private String status;
    private int currentGrade;
    private double currentGrowUp;
    private String image;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public int getCurrentGrade() {
        return currentGrade;
    }

    public double getCurrentGrowUp() {
        return currentGrowUp;
    }

    public String getImage() {
        return image;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One level: grade is its number, growUpBegin and growUpEnd the points it spans, rightList its
     * rights, each a list of texts.
     */
    public static class DataListBean {

        private int grade;
        private int growUpBegin;
        private int growUpEnd;
        private List<List<String>> rightList;

        public int getGrade() {
            return grade;
        }

        public int getGrowUpBegin() {
            return growUpBegin;
        }

        public int getGrowUpEnd() {
            return growUpEnd;
        }

        public List<List<String>> getRightList() {
            return rightList;
        }
    }
}
