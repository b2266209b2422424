/*
 * Reads the installed app's version code and name, and downloads and installs an update package.
 * The two version readers are static and return 0 or an empty string if the package lookup fails.
 * downApk shows a progress dialog that can't be dismissed, saves the file from the given URL as
 * yofo.apk in the app's external downloads directory and moves the dialog as bytes arrive. On
 * success it closes the dialog and calls installApk, which opens the saved file with the package
 * installer. The dialog and the recorded total length are instance fields shared by the download
 * callbacks.
 */
package com.jalmeto.weijuchuangxiang.app_utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.ui.DownLoadProgressDialog;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 获取版本号
 *
 */
public class VersionUtils {

    public static int getAppVersion(Context context) {
        // Stays 0 and is returned as is if the package lookup throws.
        int version = 0;
        // 拿到包管理器
        PackageManager packageManager = context.getPackageManager();
        try {
            // 拿到包管理的包信息
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // 拿到当前版本号
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getAppVersionName(Context context) {
        // Returned empty when the package lookup throws.
        String version = "";
        // 拿到包管理器
        PackageManager packageManager = context.getPackageManager();
        try {
            // 拿到包管理的包信息
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // 拿到当前版本号
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * The same name is used for saving and for installing, so the installer opens exactly the file
     * the download wrote.
     */
    public static String apkName = "yofo.apk";
    private DownLoadProgressDialog mDialog;
    /**
     * Zero until the first progress callback records the total length; initVariable does not reset
     * it, so it keeps its value across downloads on the same instance.
     */
    private long maxLenth = 0;

    public void downApk(final Context mContext, String downUrl) {

        // An empty URL shows a server-error toast and returns before any dialog or request is
        // created.
        if (downUrl.equals("")) {
            Toast.makeText(mContext, "服务器错误！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog has to exist before the request starts, because all three callbacks use
        // mDialog.
        initVariable();


        // The download goes to the app-specific external downloads directory, the same one
        // installApk reads from.
        File file = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        OkHttpUtils
                .get()
                .url(downUrl)
                .tag(this)
                .build()
                .execute(new FileCallBack(file.getPath(), apkName)
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog closes and a network-error toast appears; there is
                        // no retry.
                        mDialog.cancel();
                        Toast.makeText(mContext, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {

                        if (response != null) {
                            KLog.e("dow", "OK");

                            // The dialog closes before the installer is launched.
                            mDialog.cancel();

                            installApk(mContext);

                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // The first callback sets the dialog's maximum to the total byte count;
                        // later calls only move the position.
                        if (maxLenth == 0) {
                            maxLenth = total;
                            mDialog.setMax((int) maxLenth);
                        }

                        // progress is a fraction, so a total of 2,000,000 bytes at 0.25 sets the
                        // position to 500,000.
                        mDialog.setProgress((int) (total * progress));
                    }
                });
    }

    private void initVariable() {
        // The dialog is built on the Context held by JAnalyticsInterface, not on the caller's
        // context.
        mDialog = new DownLoadProgressDialog(JAnalyticsInterface.mContext);
        mDialog.setCanceledOnTouchOutside(false);
        // With touch-outside and back both disabled, the dialog stays until a callback cancels it.
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
        mDialog.show();
    }


    /**
     * 安装apk
     */
    public void installApk(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start even when mContext is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
                Uri.fromFile(new File(
                        mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName)),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);

        // Only when called from HomeActivity does the app then exit through AppManager, after the
        // installer has been launched.
        if (mContext instanceof HomeActivity) {
            AppManager.getAppManager().AppExit(mContext);
        }
    }

}
