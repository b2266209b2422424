package com.jalmeto.weijuchuangxiang.app_utils;

/**
 * Values are compared as plain strings, and several constants share a value: APP_ARTICLE and
 * BOTTOM_ARTICLE are both "article", APP_TRIAL and TRIAL are both "trial", and THEME_NORMAL and
 * TOPIC_NORMAL are both "normal". One switch over these strings cannot tell such pairs apart.
 */
public class AppEnterType {

    //App入口   编辑器-----> 发表文章 OR 文章   界面入口的判断跳转
    public static final String APP_ARTICLE = "article";//文章界面
    public static final String APP_FACE = "testFaceInfo";//皮肤测试
    public static final String APP_HEART = "productCommentDetail";//心得评论列表
    public static final String APP_INFO = "updateInfo";//完善资料
    public static final String APP_PRODUCT = "product";//产品展示
    public static final String APP_REPORT = "trialReport";//试用报告
    public static final String APP_TRIAL = "trial";//试用界面

    //APP 编辑器----->界面底部tab的判断跳转
    //主页编辑器
    public static final String BOTTOM_ARTICLE = "article";//发文章
    public static final String BOTTOM_HEART = "heart";//发心得
    //草地编辑器
    public static final String EXPERT_NOTE = "note";//我要写笔记
    public static final String HOT_TOPIC_LIST = "topic_list";//话题列表
    /**
     * Same value as the "skin_test" case in GrassTaskUtils.toTask.
     */
    public static final String SKIN_TEST = "skin_test";//皮肤测试

    //发布文章入口---> 普通文章
    public static final String THEME = "theme";
    public static final String THEME_NORMAL = "normal";//主页-->编辑器-->文章编辑页    普通文章
    public static final String THEME_SIGN = "sign_up";//签到入口
    public static final String THEME_VIDEO = "video";//视频入口
    public static final String TOPIC = "topic";
    public static final String TOPIC_NORMAL = "normal";//话题编辑入口
    /**
     * TOPIC_OVER and TOPIC_QA match the "oversea" and "q_a" cases in GrassTaskUtils.toTask.
     */
    public static final String TOPIC_OVER = "oversea";//话题回答入口

    //发布文章入口---> 话题
    public static final String TOPIC_QA = "q_a";//问题编辑入口
    public static final String TRIAL = "trial";//试用申请界面

    //编辑器申领心愿入口
    public static final String WISH_LIST = "help_buy";

    //永肤测试入口
    public static final String YOFO_TEST = "yofo_evaluation";
}
