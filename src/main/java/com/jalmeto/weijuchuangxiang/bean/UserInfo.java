/*
 * Wraps the profile answer: a status string and, in UserInfoBean, the profile fields. Every field
 * of the outer class and all but one of the inner class can only be read. attentionNum is the one
 * exception.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * The user's profile (/api/userInfo/get): status is "success" when userInfo holds it.
 */
public class UserInfo {

    private String status;
    private UserInfoBean userInfo;

    public String getStatus() {
        return status;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Counts such as attentionMeNum, attentionNum, inviteNum and progress are Strings, while grade
     * and pri are ints. A missing int reads as 0 and a missing String as null. A caller that
     * parses these strings as numbers must handle null and text that is not a number.
     */
    public static class UserInfoBean {

        private String attentionMeNum;
        private String attentionNum;
        private String birthday;
        private String cover;
        private String email;
        /**
         * grade and pri are the only int fields of the profile, so a missing value cannot be told
         * apart from a real 0.
         */
        private int grade;
        private String image;
        private String nickname;
        private String phone;
        private String sex;
        private String skinType;
        private String tag;
        private String username;
        private int pri;
        private String level;
        private String progress;
        private String hasTrain;
        private String inviteCode;
        private String inviteNum;

        public String getAttentionMeNum() {
            return attentionMeNum;
        }

        public String getAttentionNum() {
            return attentionNum;
        }

        /**
         * This is the only setter in the profile, so attentionNum is the one field that can be
         * changed in place. It takes a String, so the caller does any arithmetic, for example
         * parsing "12", adding one and storing "13".
         */
        public void setAttentionNum(String attentionNum) {
            this.attentionNum = attentionNum;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCover() {
            return cover;
        }

        public String getEmail() {
            return email;
        }

        public int getGrade() {
            return grade;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getSkinType() {
            return skinType;
        }

        public String getTag() {
            return tag;
        }

        public String getUsername() {
            return username;
        }

        public int getPri() {
            return pri;
        }

        public String getLevel() {
            return level;
        }

        public String getProgress() {
            return progress;
        }

        public String getHasTrain() {
            return hasTrain;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getInviteNum() {
            return inviteNum;
        }
    }
}
