/*
 * Opens a trial report's detail screen after asking the server which kind of page the report
 * needs. reportShow sends a signed POST with the report id, and the user id when signed in. It
 * parses the reply into ReportType and stores the requested id there. A deleted report gets a
 * toast; otherwise intoPage starts Report_Web_Activity or Report_Info_Activity with the bean's
 * fields as extras. No dialog is involved, and a network error is only logged.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_Web_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.ReportType;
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

public class ReportUtils {

    //======================================跳转到报告详情界面=============================================
    public static void reportShow(final Context mContext, final String trialReportId) {

        //通过试用报告ID判断报告是否是富文本
        Map<String, String> mapDatas = new HashMap<>();
        String currentUserId = UserSingle.getInstance(mContext).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            // The user id is omitted for anonymous users, so the signature covers only the keys
            // present.
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("trialReportId", trialReportId);
        // The timestamp is in whole seconds, and the signature is added last so that it is derived
        // from every other entry.
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(RichUrl.TRIAL_REPORT_STATE, mapDatas);
        OkHttpUtils.post().url(RichUrl.TRIAL_REPORT_STATE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "判断报告是不是富文本 error：" + e);
            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "判断报告是不是富文本:" + response);
                Gson gson = new Gson();
                ReportType reportType = gson.fromJson(response, ReportType.class);
                // The id is copied into the bean because intoPage reads it from there.
                reportType.setTrialReportId(trialReportId);

                // The reply's status is not checked here; any report whose isDelete is not "1" is
                // opened.
                if (reportType.getIsDelete().equals("1")) {
                    Toast.makeText(mContext, "试用报告已删除", Toast.LENGTH_SHORT).show();
                } else {
                    intoPage(mContext, reportType);
                }
            }
        });
    }

    private static void intoPage(Context mContext, ReportType reportType) {
        // Only "1" selects the web page; anything else opens the native page.
        if (reportType.getIsRich().equals("1")) {

            KLog.e("TAG", "富文本报告显示");
            Intent intent = new Intent(mContext, Report_Web_Activity.class);
            intent.putExtra("trialReportId", reportType.getTrialReportId());
            intent.putExtra("trialId", reportType.getTrialId());
            intent.putExtra("authorId", reportType.getAuthorId());
            // Concatenating with "" sends both flags as String extras, whatever type the bean
            // returns.
            intent.putExtra("isPraise", "" + reportType.getIsPraise());
            intent.putExtra("isCollect", "" + reportType.getIsCollect());
            // The address is the RICH_REPOR prefix with the report id appended, so id "7" gives
            // RICH_REPOR + "7".
            intent.putExtra("url", RichUrl.RICH_REPOR + reportType.getTrialReportId());
            intent.putExtra("trialReportImage", reportType.getImage());
            intent.putExtra("trialReportDescription", reportType.getDescription());
            intent.putExtra("trialReportTitle", reportType.getTitle());
            intent.putExtra("commentNum", reportType.getCommentNum());
            intent.putExtra("collectNum", reportType.getCollectNum());
            intent.putExtra("praiseNum", reportType.getPraiseNum());
            intent.putExtra("shareNum", reportType.getShareNum());
            intent.putExtra("video", reportType.getVideo());
            intent.putExtra("videoHeight", reportType.getVideoHeight());

            mContext.startActivity(intent);
        } else {

            KLog.e("TAG", "原生报告显示");
            // The native page receives the ids, share fields and counts, but no author,
            // praise/collect flags or video.
            Intent intent = new Intent(mContext, Report_Info_Activity.class);
            intent.putExtra("trialReportId", reportType.getTrialReportId());
            intent.putExtra("trialId", reportType.getTrialId());

            intent.putExtra("trialReportImage", reportType.getImage());
            intent.putExtra("trialReportDescription", reportType.getDescription());
            intent.putExtra("trialReportTitle", reportType.getTitle());
            intent.putExtra("commentNum", reportType.getCommentNum());
            intent.putExtra("collectNum", reportType.getCollectNum());
            intent.putExtra("praiseNum", reportType.getPraiseNum());
            intent.putExtra("shareNum", reportType.getShareNum());

            // Neither branch adds FLAG_ACTIVITY_NEW_TASK, so the context needs to be an Activity.
            mContext.startActivity(intent);
        }
    }
}
