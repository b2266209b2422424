/*
 * Opens a product review ("heart") detail screen after checking the review's state with the
 * server. heartShow posts the user and heart ids and parses the reply into HeartisRichBean. A
 * failed status or a deleted review ends with a toast. Otherwise the requested id is stored in the
 * bean's data and intoHeart builds the extras, starts Heart_Info_Activity and dismisses the
 * optional dialog. The dialog stays open on a network error, a failed status or a deleted review.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Heart_Info_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.HeartisRichBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HeartUtils {

    public static String showText = "正在加载中..";


    //======================================跳转到心得详情界面=============================================
    public static void heartShow(final Context mContext, final String heartId, final Dialog dialog) {

        //判断心得是否是富文本
        String currentUserId = UserSingle.getInstance(mContext).getUserId();
        // Unlike the article request, an anonymous user is sent as user_id "0" rather than
        // omitted, and no timestamp or signature is added.
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        } else {
            mapDatas.put("user_id", "0");
        }
        mapDatas.put("heart_id", heartId);
        HttpUrl.logUrl(RichUrl.HEART_IS_RICH, mapDatas);
        OkHttpUtils.post().url(RichUrl.HEART_IS_RICH).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error is only logged: no toast is shown and the dialog is not
                // dismissed.
                KLog.e("TAG", "心得--isRich---error：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "心得--isRich---response:" + response);
                Gson gson = new Gson();
                HeartisRichBean richBean = gson.fromJson(response, HeartisRichBean.class);
                if (richBean.getStatus().equals("success")) {

                    // Here the delete flag sits inside the data object, and only "1" means
                    // deleted.
                    if (richBean.getData().getIsDelete().equals("1")) {
                        Toast.makeText(mContext, "心得已删除", Toast.LENGTH_SHORT).show();
                    } else {
                        // The id is set before intoHeart because intoHeart reads heart_id from the
                        // bean's data.
                        richBean.getData().setHeart_id(heartId);
                        intoHeart(mContext, richBean, dialog);
                    }
                } else {
                    Toast.makeText(mContext, richBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static void intoHeart(Context mContext, HeartisRichBean richBean, Dialog dialog) {
        HeartisRichBean.DataBean data = richBean.getData();
        //跳转到心得详情
        Intent intent = new Intent(mContext, Heart_Info_Activity.class);
        intent.putExtra("heartId", data.getHeart_id());
        intent.putExtra("productId", data.getProduct_id());
        intent.putExtra("authorId", data.getAuthorId());
        intent.putExtra("isCollect", data.getIsCollect());
        intent.putExtra("isPraise", data.getIsPraise());
        // The page address is built from the product id, not the heart id.
        intent.putExtra("url", RichUrl.RICH_HEART + data.getProduct_id());

        intent.putExtra("heartImage", data.getShareImage());
        intent.putExtra("heartDescription", data.getShareDescription());
        intent.putExtra("heartTitle", data.getShareTitle());
        intent.putExtra("commentNum", data.getComment());
        intent.putExtra("collectNum", data.getCollect());
        intent.putExtra("praiseNum", data.getPraise());

        // No FLAG_ACTIVITY_NEW_TASK is added here, so the context needs to be an Activity for this
        // start to work.
        mContext.startActivity(intent);
        if (dialog!=null) {
            dialog.dismiss();
        }
    }

}
