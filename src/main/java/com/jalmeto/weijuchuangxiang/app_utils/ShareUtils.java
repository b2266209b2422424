/*
 * Holds the topic-list share type and shareShow, which takes a context, a type and an id.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

import android.content.Context;

public class ShareUtils {

    public static final String TYPE_TOPIC_LIST = "topic_list";//分享话题列表

    public static void shareShow(Context mContext, String type, String id) {
    }
}
