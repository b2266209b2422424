package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The scores of a product by skin type (/api/product/score). The screen reads the list of scores
 * from score and only checks that data is present.
 */
public class Goods_Skin_Score {

    private String status;
    private List<ScoreBean> score;
    private List<ScoreBean> data;

    public String getStatus() {
        return status;
    }

    public List<ScoreBean> getScore() {
        return score;
    }

    public List<ScoreBean> getData() {
        return data;
    }

    /**
     * The score of one skin type and the number of people who gave it.
     */
    public static class ScoreBean {

        private String person;
        private String score;
        private String skinName;

        public String getPerson() {
            return person;
        }

        public String getScore() {
            return score;
        }

        public String getSkinName() {
            return skinName;
        }
    }
}
