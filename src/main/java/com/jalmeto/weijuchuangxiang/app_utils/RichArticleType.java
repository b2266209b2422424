/*
 * Article kind codes for the rich editor's "type" extra; GrassTaskUtils sends QUEST and FOREIGN
 * this way.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

public class RichArticleType {

    //文章类型
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_QUEST = "quest";//问答文章
    public static final String TYPE_FOREIGN = "foreigh";//海外部落问答文章
    public static final String TYPE_TOPIC = "topic";//话题参与文章
}
