/*
 * Sort keys sent to the server: articles by praise or by add time, and topics by
 * "fabulous_number".
 */
package com.jalmeto.weijuchuangxiang.app_utils;

public class ArticleFilter {

    //文章最新和最热的筛选
    public static final String Filter_Hot = "praise";
    public static final String Filter_New = "add_time";
    public static final String TOPIC_Hot = "fabulous_number";
}
