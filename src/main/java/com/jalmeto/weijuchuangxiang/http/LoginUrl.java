/*
 * Holds the endpoints for phone checks, verification codes, login, registration and password
 * changes, each joined onto HTTP.IP once when the class loads.
 */
package com.jalmeto.weijuchuangxiang.http;

/**
 * Every field is non-final, so any code can reassign one, and changing HTTP.IP after this class
 * loads leaves these strings unchanged.
 */
public class LoginUrl {

//    ====检测手机号 是否可用

    public static String CHECK_PHONE_USE = HTTP.IP + "/api/reg/isPhoneUse";

    /**
     * 获取验证码
     */
    public static String GET_CHECK_CODE = HTTP.IP + "/api/checkCode/send";
    /**
     * 判断验证码是否正确
     */
    public static String MATCH_CHECK_CODE = HTTP.IP + "/api/checkCode/isCorrect";
    /**
     * 修改手机号
     */
    public static  String USER_INFO_UPDATE_PHONE=HTTP.IP + "/api/userInfo/changeMobile";

    /**
     * 密码登陆
     */
    public static String LOGIN_PASSWORD = HTTP.IP + "/api/login/does.html";

    /**
     * 验证码登陆	/api/login/codeDoes
     */
    public static String LOGIN_CHECKCODE = HTTP.IP + "/api/login/codeDoes";

    /**
     * 微信登录 是否绑定手机号	/api/login/wOpenIdDoes
     */
    public static String LOGIN_WOPENIDDOES = HTTP.IP + "/api/login/wOpenIdDoes";


    /**
     *
     * 验证码注册	/api/reg/does.html
     */
    public static String REGIEST = HTTP.IP + "/api/reg/does.html";

    /**
     * 忘记密码	/api/password/forget.html
     */
    public static String FORGET_PASSWORD = HTTP.IP + "/api/password/forget.html";

    /**
     * 修改密码	/api/password/edit
     */
    public static String UPDATE_PASSWORD = HTTP.IP + "/api/password/edit";



}
