/*
 * Holds the editable profile: an ImageBean for the icon and strings for name, sex, birthday, phone
 * and email. The constructor takes all six, and every field except phone has a setter, so phone
 * keeps the value it was built with.
 */
package com.jalmeto.weijuchuangxiang.bean;

/**
 * The profile values being edited on the profile screen.
 */
public class UpdataUserInfo {

    private ImageBean icon;
    private String userName;
    private String sex;
    private String birthday;
    private String phone;
    private String email;

    /**
     * Arguments are stored as given, with no check, so null values stay null until a setter
     * replaces them.
     */
    public UpdataUserInfo(ImageBean icon, String userName, String sex, String birthday, String phone, String email) {
        this.icon = icon;
        this.userName = userName;
        this.sex = sex;
        this.birthday = birthday;
        this.phone = phone;
        this.email = email;
    }

    public ImageBean getIcon() {
        return icon;
    }

    public void setIcon(ImageBean icon) {
        this.icon = icon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
