package com.jalmeto.weijuchuangxiang.bean;

/**
 * The answer of the newer requests: status is "success" on success, message says what happened.
 * data or dataList holds the payload, of the type the caller asks Gson for. total is the
 * number of items in this page, totalAll in the whole list.
 */
public class ResponseObject<T> {

    private String status = "";
    private String message;
    private String allTotal;
    private int isDisplayPercent;
    private double percent;
    private int total;
    private int totalAll;
    private ViewUserInfoBean viewUserInfo;
    private T data;
    private T dataList;

    public boolean isStatus() {
        return "success".equals(status);
    }

    public String getMessage() {
        return message;
    }

    public String getAllTotal() {
        return allTotal;
    }

    public int getIsDisplayPercent() {
        return isDisplayPercent;
    }

    public double getPercent() {
        return percent;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalAll() {
        return totalAll;
    }

    public ViewUserInfoBean getViewUserInfo() {
        return viewUserInfo;
    }

    public T getData() {
        return data;
    }

    public T getDataList() {
        return dataList;
    }

    /**
     * The user whose reviews are listed.
     */
    public static class ViewUserInfoBean {

        private String grade;
        private String image;
        private String nickname;
        private String skinType;
        private String tag;

        public String getGrade() {
            return grade;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSkinType() {
            return skinType;
        }

        public String getTag() {
            return tag;
        }
    }
}
