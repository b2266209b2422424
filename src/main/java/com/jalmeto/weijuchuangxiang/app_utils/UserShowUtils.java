/*
 * Opens a user's profile page, choosing between the viewer's own page and another user's page by
 * comparing the logged-in user id with the viewed id.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalmeto.weijuchuangxiang.activity_other_userinfo.UserInfo_Other_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Pingjia_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;

public class UserShowUtils {

    /**
     * These are values for showType, which reaches the intent only when viewers open their own
     * page.
     */
    public static String TYPE_HEART = "heart";             // 喜欢列表
    public static String TYPE_ARTICLE = "article";            // 发布列表



    /**
     * 用户个人主页
     */
    public static void userShow(Context mContext, String viewUserId, String showType) {

        String userid = UserSingle.getInstance(mContext).getUserId();

        // A logged-out viewer always gets the other-user page, and showType is dropped.
        if (TextUtils.isEmpty(userid)) {
            Intent intent = new Intent(mContext, UserInfo_Other_Activity.class);
            intent.putExtra("viewUserId", viewUserId);
            mContext.startActivity(intent);
        } else {
            // For example, logged-in id "7" viewing "7" opens the personal page with the type
            // extra, while "7" viewing "9" opens the other-user page with viewUserId "9".
            if (userid.equals(viewUserId)) {
                Intent intent = new Intent(mContext, UserInfo_Pingjia_Activity.class);
                intent.putExtra("type", showType);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, UserInfo_Other_Activity.class);
                intent.putExtra("viewUserId", viewUserId);
                mContext.startActivity(intent);
            }
        }
    }

}
