/*
 * Handles JPush broadcasts by their intent action. Registration ids and custom messages are only
 * logged, and received notifications have their title, alert and extras logged. When the user taps
 * a notification, its extras JSON is parsed into a TuiSongBean whose type picks a web page,
 * article or product screen. A read receipt is then posted, carrying the current user id, the
 * notice id, a timestamp in seconds and a signature built from those three values.
 */
package com.jalmeto.weijuchuangxiang.broadcase;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_comment.Web_Link_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.TuiSongBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 极光推送广播
 */
public class JiGuangBroadCase extends BroadcastReceiver {
    private static final String TAG = "TAG";
    private NotificationManager nm;
    private Context mContext;
    private String currentUserId;
    private static final int WHAT_GET_ARTICLE_TYPE_SUCCESSE = 1005;
    @Override
    public void onReceive(Context context, Intent intent) {

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Each constant string is compared against the action, so a null action matches no branch
        // and is logged as "Unhandled intent - null" without throwing.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            KLog.e(TAG, "JPush用户注册成功,regiestRationId:" + registrationId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            KLog.e(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            KLog.e(TAG, "接受到推送下来的通知");
            // Only logs the notification's fields and shows nothing itself.
            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            KLog.e(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            KLog.e(TAG, "Unhandled intent - " + intent.getAction());
        }

    }

    /**
     * 接收通知
     *
     * @param context
     * @param bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        KLog.e(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        KLog.e(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        KLog.e(TAG, "extras : " + extras);
    }

    /**
     * 打开通知
     *
     * @param context
     * @param bundle
     */
    private void openNotification(Context context, Bundle bundle) {

        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // This is a substring test on the raw JSON text. A payload such as
        // {"type":"link","link":"..."} passes, while a payload without that text is ignored
        // entirely, with no navigation and no read receipt.
        if (extras.contains("type")) {
            //类型
            Gson gson = new Gson();
            TuiSongBean tuiSongBean = gson.fromJson(extras, TuiSongBean.class);
            if ("link".equals(tuiSongBean.getType())) {
                //跳转h5链接
                Intent intent = new Intent(context, Web_Link_Activity.class);
                intent.putExtra("url", tuiSongBean.getLink());
                // The context here belongs to a receiver, not an Activity, and Android requires
                // this flag to start an activity from such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if ("articleDetail".equals(tuiSongBean.getType())) {
                //跳转文章详情
                mContext = context;
                // Article display goes through ArticleUtils with the receiver's context and a null
                // third argument, instead of an intent built here.
                ArticleUtils article = new ArticleUtils();
                article.articleShow(mContext, tuiSongBean.getDetailId(), null);
            } else if ("productDetail".equals(tuiSongBean.getType())) {
                //跳转产品详情
                Intent intent = new Intent(context, Product_Info_Activity.class);
                intent.putExtra("productId", tuiSongBean.getDetailId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Runs for any parsed payload, including one whose type matches none of the three
            // branches above.
            add_notice(context, tuiSongBean.getNoticeId());
        }
    }

    /**
     * 已读消息
     *
     * @param mContext
     * @param noticeId
     */
    private void add_notice(final Context mContext, String noticeId) {
        // Reads the user id fresh on every receipt, so the stored value always reflects the user
        // signed in when the tap is handled.
        currentUserId = UserSingle.getInstance(mContext).getUserId();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("noticeId", noticeId);
        // Milliseconds are divided down to whole seconds, so 1700000000123 ms becomes
        // "1700000000".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the map before this entry is added, so its input holds
        // only userId, noticeId and timestamp.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ADD_TUISONG_MESSAGE, mapDatas);
        // The outcome is only logged in the callbacks, and a failed receipt is not retried.
        OkHttpUtils.post().url(HttpUrl.ADD_TUISONG_MESSAGE)
                .params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "增加消息通知：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "增加消息通知response：" + response);
            }
        });
    }
}
