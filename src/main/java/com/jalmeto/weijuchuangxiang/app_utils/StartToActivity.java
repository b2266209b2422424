/*
 * Routes a tap on server-described content to the matching screen. intoActivity switches on a type
 * string and either starts a fixed activity directly or hands off to intoTheme, intoTopic,
 * doSkinTest or the wish-list helper, which pick the activity by sub-type or login state.
 * showWebView is the entry point for banner items: a clickable web banner opens an in-app web page
 * with its title and link, and every other clickable banner goes back through intoActivity with
 * its type, sub-type and sub-id. All methods are static and keep no state; each call builds a
 * fresh Intent and starts it on the given Context.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalmeto.weijuchuangxiang.activity_app_aapp.Expert_Note_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Face_Results_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Foreign_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.God_Quest_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Main_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Hello_Person_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Hot_Topic_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Main_Fragment;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Quick_Cosmetics_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Theme_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Topic_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.YoFo_Appraisal_Activity;
import com.jalmeto.weijuchuangxiang.activity_comment.Web_Link_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_trial.Base_Trail_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_skin_face.SkinForCameraActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.Banner;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.socks.library.KLog;

public class StartToActivity {


    /*
     按类型跳转到对应页面
     */
    public static void intoActivity(Context mContext, String type, String subType, String id) {
        // This Intent is used only by the branches that set its class here; the theme, topic,
        // skin-test and wish-list branches build their own.
        Intent intent = new Intent();
        KLog.e("TAG", "type:" + type);
        KLog.e("TAG", "subType:" + subType);
        // A type that matches no case starts nothing, and a null type makes the String switch
        // throw NullPointerException.
        switch (type) {
            case "theme":
                KLog.e("TAG", "点击了主题");
                intoTheme(mContext, subType, id);                                    //点击了主题
                break;
            case "topic_list":
                KLog.e("TAG", "点击了热门话题");
                intent.setClass(mContext, Hot_Topic_List_Activity.class);                        //点击了话题列表
                mContext.startActivity(intent);
                break;
            case "yofo_evaluation":
                KLog.e("TAG", "点击了yofo测评");
                intent.setClass(mContext, YoFo_Appraisal_Activity.class);                        //点击了评测
                // Only this fixed-screen branch passes id on; trial, note and topic_list ignore
                // both id and subType.
                intent.putExtra("id", id);
                mContext.startActivity(intent);
                break;
            case "trial":
                KLog.e("TAG", "点击了大牌试用");
                intent.setClass(mContext, Base_Trail_Activity.class);                                //点击了大牌试用
                mContext.startActivity(intent);
                break;
            case "note":
                KLog.e("TAG", "点击了达人笔记");
                intent.setClass(mContext, Expert_Note_Activity.class);                            // 点击了达人笔记
                mContext.startActivity(intent);
                break;
            case "skin_test":
                KLog.e("TAG", "点击了肤质检测");
                // subType is not used for skin tests, and id is treated as an earlier test id, so
                // "0" or empty opens the camera.
                doSkinTest(mContext, id);                                    // 点击了肤质检测
                break;
            case "topic":
                KLog.e("TAG", "点击了话题");
                intoTopic(mContext, subType, id);                                    //点击了话题
                break;
            case "help_buy":
                KLog.e("TAG", "点击了帮你买");
                intoWishList(mContext);
                break;
        }
    }


    /*帮你买 ----心愿单*/
    private static void intoWishList(Context mContext) {
        Intent intent = new Intent(mContext, Grass_Main_Activity.class);
        mContext.startActivity(intent);
    }


    public static void showWebView(Context mContext, Banner.DataBean dataBean) {
        // A banner whose is_click is anything but "1" does nothing; both checks call equals on the
        // getter result, so these fields must be non-null.
        if (dataBean.getIs_click().equals("1")) {
            if (dataBean.getType().equals("web")) {
                Intent intent = new Intent(mContext, Web_Link_Activity.class);
                intent.putExtra("title", dataBean.getTitle());
                intent.putExtra("url", dataBean.getLink());
                mContext.startActivity(intent);
            } else {
                // A non-web banner reuses the type routing with sub_id as the id; for example type
                // "topic" with sub_type "q_a" reaches the Q&A screen through intoTopic.
                intoActivity(mContext, dataBean.getType(), dataBean.getSub_type(), dataBean.getSub_id());
            }
        }
    }

    /**
     * 肤质检测
     */
    public static void doSkinTest(Context mContext, String testId) {
        KLog.e("TAG", "肤质检测：" + testId);
        // 先判断登陆状态
        String userid = UserSingle.getInstance(mContext).getUserId();

        // An empty user id means nobody is logged in, so the login screen opens with the main
        // fragment's class name and FreshUserInfo.MAIN_TEST as extras, and no test screen is
        // started.
        if (TextUtils.isEmpty(userid)) {
            Intent intent = new Intent(mContext, Login_Activity.class);
            intent.putExtra("fromActivity", Main_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.MAIN_TEST);
            mContext.startActivity(intent);
            return;
        }


        // An empty id or "0" starts a new camera test; any other id, e.g. "42", opens the results
        // screen with it as the testid extra.
        if (TextUtils.isEmpty(testId) || testId.equals("0")) {
            Intent intent = new Intent(mContext, SkinForCameraActivity.class);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, Face_Results_Activity.class);
            if (!TextUtils.isEmpty(testId))
                intent.putExtra("testid", testId);
            mContext.startActivity(intent);
        }
    }

    /**
     * 进入主题
     */
    public static void intoTheme(Context mContext, String subType, String id) {
        Intent intent = new Intent();
        // The sub-type picks the screen: normal gives theme details, video the quick makeup
        // screen, sign_up Hello_Person_Activity, and the themeId extra is set after the switch
        // whatever branch ran.
        switch (subType) {
            case "normal":
                intent.setClass(mContext, Theme_Info_Activity.class);                        //点击了主题
                break;
            case "video":
                intent.setClass(mContext, Quick_Cosmetics_Activity.class);                        // 快速美妆
                break;
            case "sign_up":
                intent.setClass(mContext, Hello_Person_Activity.class);
                break;
        }
        intent.putExtra("themeId", id);
        mContext.startActivity(intent);
    }

    /**
     * 进入 话题
     */
    public static void intoTopic(Context mContext, String subType, String id) {
        Intent intent = new Intent();
        // Same pattern as intoTheme: normal gives topic details, oversea the overseas purchase
        // topic and q_a the Q&A topic, each receiving the id under topicId.
        switch (subType) {
            case "normal":
                intent.setClass(mContext, Topic_Info_Activity.class);                        //话题详情
                break;
            case "oversea":
                intent.setClass(mContext, Foreign_Info_Activity.class);                        //代购话题
                break;
            case "q_a":
                intent.setClass(mContext, God_Quest_Activity.class);                            //女神问答
                break;

        }
        intent.putExtra("topicId", id);
        mContext.startActivity(intent);
    }
}
