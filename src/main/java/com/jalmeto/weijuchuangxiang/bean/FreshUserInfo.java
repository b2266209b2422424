/*
 * Carries one refresh notice: the screen it came from (fromActivity), the kind of update
 * (operaType) and a UserInfo snapshot. The public static String tags are ready-made values for
 * operaType. The constructor stores all three arguments as given, with no null or value check.
 * Afterwards fromActivity and userInfo change through setters, while operaType is read and written
 * directly as a public field. Two tags match only when their text matches, so any code telling
 * notices apart has to compare operaType by content.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class FreshUserInfo {

    public static String NORMAL = "normal";//通用的更新
    public static String LAUNCH = "launch";//登陆状态的更新
    public static String SKIN_CHECK = "skin_check";//皮肤测试状态的更新
    public static String MAIN_TEST = "main_test";//主页测试状态的更新
    public static String USER_EXIT = "user_exit";//用户退出登陆的更新

    public static String LIST_SKIN_MATCH = "goods_list_skin_match";//产品点击了悦肤配


    public static String GOODS_ERROR = "goods_error";//产品错误上报状态的更新
    public static String GOODS_ADD_WISH = "goods_add_wish"; //产品点击了加入愿望单
    /**
     * Unlike most tags here, the value is upper case, so a text match against "skin_test" would
     * not find it.
     */
    public static String SKIN_TEST = "SKIN_TEST";//皮肤检测调用的
    public static String DISCUSS_PRAISE = "discuss_praise";//赞了某一条评价后返回
    public static String DISCUSS_REPORT = "discuss_report";//举报了某一条评价后返回
    /**
     * The value is upper case like SKIN_TEST, not lower case like its neighbours.
     */
    public static String GOODS_DISCUSS = "GOODS_DISCUSS";//点评发布

    public static String ARTICLE_PRAISE = "article_praise";//赞了一条文章
    /**
     * The stored text is "article_collent", which is not the field name in lower case, so matching
     * must use this exact text.
     */
    public static String ARTICLE_COLLECT = "article_collent";//收藏一篇文章的状态
    public static String ARTICLE_DISCUSS_PRAISE = "article_discuss_praise";//文章评价的点赞

    public static String USER_INFO_SKIN_RECORD = "user_info_skin_record";//测肤记录的更新
    public static String USER_INFO_ADDRESS = "user_info_address";//收货地址管理的更新
    public static String USER_INFO_ATTEN = "user_info_atten";//关注的收藏的更新
    public static String USER_INFO_COLLECT = "user_info_collect";//收藏更新
    public static String USER_INFO_PRAISE = "user_info_praise";//赞了的更新
    public static String USER_INFO_CLASS = "user_info_class";//课程收藏的更新
    public static String USER_INFO_WISH = "user_info_wish";//愿望单更新
    public static String USER_INFO_DISCUSS = "user_info_discuss";//用户点评更新
    public static String USER_INFO_ARTICLE = "user_info_article";//用户文章更新
    public static String USER_INFO_USEING = "user_info_useing";//正在使用的更新
    public static String USER_INFO_PINGJIA = "user_info_pingjia";//待点评的更新
    public static String USER_INFO_MESSAGE = "user_info_message";//消息更新
    public static String USER_INFO_FANKUI = "user_info_fankui";//反馈更新
    public static String USER_INFO_SETTING = "user_info_setting";//设置
    public static String USER_INFO_INVITE = "user_info_invite";//邀请好友刷新
    /**
     * The value is "user_info_update" rather than a form of the field name, so a receiver matching
     * on text must use that value.
     */
    public static String USER_INFO_ICON = "user_info_update";//头像更新

    public static String COMUNITY = "comunity";//回到社区

    public static String TRIAL_APPLY = "trial_apply";//试用申请成功

    public static String TRIAL_COLLECT = "trial_collect";//试用装收藏标志变化

    public static String TRIAL_BUTTON = "trial_button";//试用装按钮更新

    public static String TRIAL_SHARE = "trial_share";//分享试用装

    /**
     * Set only by the constructor and setFromActivity; nothing checks that it names an existing
     * screen.
     */
    private String fromActivity;
    private UserInfo userInfo;

    /**
     * Starts as "" but the constructor always overwrites it with the passed value, including null.
     * There is no getter, so readers use the field directly.
     */
    public String operaType = "";

    /**
     * The argument order (fromActivity, operaType, userInfo) differs from the field declaration
     * order, so swapping the first two strings compiles without error but mislabels the notice.
     */
    public FreshUserInfo(String fromActivity, String operaType, UserInfo userInfo) {
        this.operaType = operaType;
        this.fromActivity = fromActivity;
        this.userInfo = userInfo;
    }

    public String getFromActivity() {
        return fromActivity;
    }

    public void setFromActivity(String fromActivity) {
        this.fromActivity = fromActivity;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
