package com.jalmeto.weijuchuangxiang.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A signed-in account stored on the device. The last stored row is the account that LaunchActivity
 * and UpdateActivity restore; it logs in automatically only while its status is ACCOUNT_USE.
 */
@Entity
public class User {

    public static final String ACCOUNT_USE = "use";//账号在使用中(未退出)
    public static final String ACCOUNT_EXIT = "exit";//账号已退出登录

    public static final String ACCOUNT_REGIEST = "regiest";//手机号注册的账号
    public static final String ACCOUNT_OTHER = "other";//第三方登录的账号

    @Id(autoincrement = true)
    private Long userDataId;//本地自增id
    private String userId;//服务器上的用户id
    private String userName;//手机号(第三方登录时为openId)
    private String passWord;
    private String accountStatus;//[ACCOUNT_USE, ACCOUNT_EXIT]
    private String accentType;//[ACCOUNT_REGIEST, ACCOUNT_OTHER]

    public User(Long userDataId, String userId, String userName, String passWord,
            String accountStatus, String accentType) {
        this.userDataId = userDataId;
        this.userId = userId;
        this.userName = userName;
        this.passWord = passWord;
        this.accountStatus = accountStatus;
        this.accentType = accentType;
    }

    public User() {
    }

    public Long getUserDataId() {
        return this.userDataId;
    }

    public void setUserDataId(Long userDataId) {
        this.userDataId = userDataId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return this.passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccentType() {
        return this.accentType;
    }

    public void setAccentType(String accentType) {
        this.accentType = accentType;
    }
}
