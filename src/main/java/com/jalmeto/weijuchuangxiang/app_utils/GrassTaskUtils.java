/*
 * Routes a task type string to its action. A skin test starts through StartToActivity.doSkinTest,
 * three types open a screen with a shared Intent, and the two rich-editor types also carry
 * topic_id. Two types only show a toast, and the rest, like any unmatched type since there is no
 * default, do nothing.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalmeto.weijuchuangxiang.activity_app_aapp.Hot_Topic_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.bean.TabChange;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;

public class GrassTaskUtils {

    //======================================草地任务路由=============================================
    public static void toTask(Context mContext, String type, String topic_id) {

        // One Intent serves every branch; only the branches that call setClass actually start it.
        Intent intent = new Intent();
        new TabChange(0);
        // A null type throws NullPointerException from the string switch.
        switch (type) {

            case "skin_test"://皮肤测试
                StartToActivity.doSkinTest(mContext, null);

                break;

            case "watering"://一天只能给自己浇一次水，结束任务
                Toast.makeText(mContext, "一天只能给自己浇一次水哦！", Toast.LENGTH_SHORT).show();
                break;

            case "other_watering"://好友浇水，提示去喊好友
                Toast.makeText(mContext, "快去喊你的好友来给你浇水吧！", Toast.LENGTH_SHORT).show();
                break;

            case "follow"://关注，完成任务

                break;

            case "perfect"://完善个人信息
                intent.setClass(mContext, User_Info_Setting_Information.class);
                mContext.startActivity(intent);
                break;

            case "topic"://参与话题
                intent.setClass(mContext, Hot_Topic_List_Activity.class);
                mContext.startActivity(intent);
                break;

            case "share"://转发，结束
                break;

            case "fabulous"://赞一次，结束
                break;

            case "collection"://收藏一次，结束
                break;

            case "oversea"://话题，出国攻略
                // "oversea" and "q_a" open the same rich editor and differ only in the type extra;
                // topic_id is passed as given, null included.
                intent.setClass(mContext, Article_Rich_Editor_Activity.class);
                intent.putExtra("type", RichArticleType.TYPE_FOREIGN);
                intent.putExtra("topic_id", topic_id);
                mContext.startActivity(intent);
                break;

            case "q_a"://问答
                intent.setClass(mContext, Article_Rich_Editor_Activity.class);
                intent.putExtra("type", RichArticleType.TYPE_QUEST);
                intent.putExtra("topic_id", topic_id);
                mContext.startActivity(intent);
                break;
        }
    }
}
