/*
 * Holds one page of product reviews: the paging fields, a review total and the entries in
 * dataList. The types are mixed: page and isDisplayPercent are ints, while allTotal is a string.
 * Each review has setters for praise, report, share, their two flags and its reply list, so a row
 * can be updated in place after the user acts on it.
 */
package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * A page of the reviews of a product (/api/product/commentList). allTotal is the number of all
 * reviews; isDisplayPercent is 1 when the skin match of each reviewer is shown.
 */
public class GoodsInfoDiscuss {

    private String status;
    private int page;
    /**
     * allTotal is a string while page is an int, so showing the total needs no conversion but
     * comparing it with a count does.
     */
    private String allTotal;
    /**
     * isDisplayPercent is an int, so a check against 1 needs no null guard; until it is filled it
     * stays 0, the int default.
     */
    private int isDisplayPercent;
    private List<DataListBean> dataList;

    public String getStatus() {
        return status;
    }

    public int getPage() {
        return page;
    }

    public String getAllTotal() {
        return allTotal;
    }

    public int getIsDisplayPercent() {
        return isDisplayPercent;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One review. isPraise and isReport are 1 when the user liked or reported it; the counts are strings.
     */
    public static class DataListBean {

        private String add_time;
        private String commentId;
        private String content;
        private String country;
        private String image;
        private String images;
        /**
         * isPraise and isReport are ints, unlike the string counts praise and report beside them;
         * a like changes two fields, setIsPraise(1) and setPraise with the new count, for example
         * "4" to "5".
         */
        private int isPraise;
        private int isReport;
        private String money_type;
        private String nickname;
        private String percent;
        private String praise;
        private String price;
        /**
         * reply is the only list in a review and has a setter, so a new reply can be shown by
         * replacing the whole list.
         */
        private List<WenZhang_Reply> reply;
        private String report;
        private String score;
        private String share;
        private String skinType;
        private String tag;
        private String userId;

        public String getAdd_time() {
            return add_time;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public String getCountry() {
            return country;
        }

        public String getImage() {
            return image;
        }

        public String getImages() {
            return images;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        public String getMoney_type() {
            return money_type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPercent() {
            return percent;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getPrice() {
            return price;
        }

        public List<WenZhang_Reply> getReply() {
            return reply;
        }

        public void setReply(List<WenZhang_Reply> reply) {
            this.reply = reply;
        }

        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
        }

        public String getScore() {
            return score;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getSkinType() {
            return skinType;
        }

        public String getTag() {
            return tag;
        }

        public String getUserId() {
            return userId;
        }
    }
}
