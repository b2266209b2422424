package com.jalmeto.weijuchuangxiang.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while a new version of the app downloads: a horizontal bar with the downloaded
 * share in percent and bytes, set through setMax (file length) and setProgress (bytes so far).
 */
public class DownLoadProgressDialog extends ProgressDialog {

    public DownLoadProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setTitle("正在下载");
        setMessage("新版本下载中，请稍候…");
    }
}
