/*
 * Holds page prefixes on HTTP.RICH_IP that end in a query key awaiting an id, and isRich endpoints
 * on HTTP.IP, all fixed at class load.
 */
package com.jalmeto.weijuchuangxiang.http;

public class RichUrl {
    /**
     * Callers append the id directly, so id 42 gives RICH_IP + "/article/detail?articleId=42";
     * nothing here encodes it.
     */
    public static String RICH_ARTICLE = HTTP.RICH_IP + "/article/detail?articleId=";

    public static String RICH_HEART = HTTP.RICH_IP + "/product/commentDetail?productId=";

    /**
     * /trial/detail 试用富文本路径
     */
    public static String RICH_TRIAL = HTTP.RICH_IP + "/trial/detail?trialId=";

    /**
     * trialReport/detail
     */
    public static String RICH_REPOR = HTTP.RICH_IP + "/trialReport/detail?trialReportId=";


    /**
     * 文章 判断富文本or极简
     */
    public static String DECIDE_ARTICLE_TYPE = HTTP.IP + "/api/article/isRich";

    /**
     * 心得 判断富文本or极简
     */
    public static String HEART_IS_RICH = HTTP.IP + "/api/heart/isRich";


    /**
     * 试用报告 判断富文本or极简
     */
    public static String TRIAL_REPORT_STATE = HTTP.IP + "/api/trialReport/isRich";

    /**
     * 试用申请 判断富文本or极简
     */
    public static String TRIAL_APPLY_STATE = HTTP.IP + "/api/trial/isRich";
}
