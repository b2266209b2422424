/*
 * Opens an article's detail screen after asking the server which kind of page the article needs.
 * articleShow sends a signed POST with the article id, and the user id when signed in. It parses
 * the reply into ArticleIsRich and stops with a toast when the status fails or the article is
 * deleted. Otherwise toArticlePage picks the web page or the native page, copies the bean's fields
 * into extras, starts that page and dismisses the optional dialog. The dialog is dismissed only on
 * a network error or after navigation, so it stays open after either toast.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.activity_article.Article_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_article.Article_Web_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.ArticleIsRich;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ArticleUtils {

    public String showText = "正在加载中..";


    //======================================跳转到文章详情界面=============================================
    public void articleShow(final Context mContext, final String articleId, final Dialog dialog) {

        //判断文章是否是富文本
        Map<String, String> mapDatas = new HashMap<>();
        // The userId key is added only when someone is signed in, so anonymous requests leave it
        // out entirely and the signature covers only the keys that are present.
        String currentUserId = UserSingle.getInstance(mContext).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("articleId", articleId);
        // Seconds since the epoch, from milliseconds by integer division: 12,345 ms gives "12".
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // The signature is derived from the map passed in, so it must be added after every other
        // parameter; a key put after this line would not feed into it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(RichUrl.DECIDE_ARTICLE_TYPE, mapDatas);
        OkHttpUtils.post().url(RichUrl.DECIDE_ARTICLE_TYPE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error a log line is written, a toast is shown and the dialog, if
                // given, is dismissed.
                KLog.e("TAG", "主页---判断文章是否为富文本---error：" + e);
                Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "主页---判断文章是否为富文本:" + response);
                Gson gson = new Gson();
                ArticleIsRich articleIsRich = gson.fromJson(response, ArticleIsRich.class);
                // The requested id is written into the bean because toArticlePage reads the id
                // from the bean rather than from this method's parameter.
                articleIsRich.setArticleId(articleId);

                // Any status other than "success" shows the server's message and opens nothing.
                if (articleIsRich.getStatus().equals("success")) {

                    // Only the exact string "1" counts as deleted; any other value goes on to the
                    // article page.
                    if (articleIsRich.getIsDelete().equals("1")) {
                        Toast.makeText(mContext, "文章已删除", Toast.LENGTH_SHORT).show();
                    } else {
                        toArticlePage(mContext, articleIsRich, dialog);
                    }
                } else {
                    Toast.makeText(mContext, articleIsRich.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static void toArticlePage(Context mContext, ArticleIsRich articleIsRich, Dialog dialog) {
        //文章跳转（原生、富文本）
        boolean isRich = articleIsRich.getIsRich().equals("1");
        if (isRich) {
            KLog.e("TAG", "文章---富文本");
            Intent intent = new Intent(mContext, Article_Web_Activity.class);
            intent.putExtra("articleId", articleIsRich.getArticleId());
            intent.putExtra("authorId", articleIsRich.getAuthorId());
            intent.putExtra("isCollect", articleIsRich.getIsCollect());
            intent.putExtra("isPraise", articleIsRich.getIsPraise());
            intent.putExtra("praiseNum", articleIsRich.getPraise());
            intent.putExtra("commentNum", articleIsRich.getComment());
            intent.putExtra("shareNum", articleIsRich.getShare());
            intent.putExtra("collectNum", articleIsRich.getCollect());
            // The page address is the RICH_ARTICLE prefix with the id appended, so id "42" gives
            // RICH_ARTICLE + "42".
            intent.putExtra("url", RichUrl.RICH_ARTICLE + articleIsRich.getArticleId());
            intent.putExtra("video", articleIsRich.getVideo());
            intent.putExtra("videoHeight", articleIsRich.getVideoHeight());
            intent.putExtra("product_num", articleIsRich.getProduct_num());
            intent.putExtra("product_show", articleIsRich.getProduct_show());

            intent.putExtra("articleImage", articleIsRich.getImage());
            intent.putExtra("articleTitle", articleIsRich.getTitle());
            intent.putExtra("articleDescription", articleIsRich.getDescription());
            // From a receiver's context (JiGuangBroadCase), not an Activity, a start needs a new task.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            mContext.startActivity(intent);

        } else {
            KLog.e("TAG", "文章---原生");
            // The native page gets only the id, the share image, title and description, and the
            // product fields; counts, author, flags and video are not passed.
            Intent intent = new Intent(mContext, Article_Info_Activity.class);
            intent.putExtra("articleId", articleIsRich.getArticleId());
            intent.putExtra("articleImage", articleIsRich.getImage());
            intent.putExtra("articleTitle", articleIsRich.getTitle());
            intent.putExtra("articleDescription", articleIsRich.getDescription());
            intent.putExtra("product_num", articleIsRich.getProduct_num());
            intent.putExtra("product_show", articleIsRich.getProduct_show());
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            mContext.startActivity(intent);
        }
        // Dismissing after the start closes the loading dialog on both branches.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }

}
