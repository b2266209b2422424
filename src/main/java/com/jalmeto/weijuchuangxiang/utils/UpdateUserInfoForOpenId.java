/*
 * Syncs a user's profile from a login data map to the server, first moving the avatar at "iconurl"
 * into image storage when one is given. The constructor starts the chain at once, and each
 * asynchronous callback calls checkUserInfo again. That method reads the shared state (imageBean's
 * path and desName, token, expireTime) to pick the next step: download the avatar to a cache file,
 * fetch an upload token, upload the file, then post nickname, gender and image name. Without an
 * icon URL it posts straight away. Some failures fall through to posting without an image; others
 * stop after logging.
 */
package com.jalmeto.weijuchuangxiang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoForOpenId {

    private Context mContext;
    /**
     * Login profile values; only the keys "iconurl", "name" and "gender" are read. It must be
     * non-null, because the constructor already reads it.
     */
    private Map<String, String> data;
    /**
     * token and expireTime start empty, so the first token check reports expired and fetches a
     * token.
     */
    private String uid, expireTime = "", token = "";
    /**
     * Tracks avatar progress: a local path once downloaded, a destination name once uploaded. Both
     * start empty, so a given icon URL is downloaded first.
     */
    ImageBean imageBean = new ImageBean();

    public UpdateUserInfoForOpenId(Context mContext, String uid, Map<String, String> data) {
        this.mContext = mContext;
        this.uid = uid;
        this.data = data;
        checkUserInfo();
    }

    /**
     * Checks in order: icon URL set, local file present, uploaded name present, token still valid.
     * Each branch starts exactly one asynchronous step and returns, and that step re-enters here
     * when it completes.
     */
    private void checkUserInfo() {
        if (data.get("iconurl") != null && !data.get("iconurl").equals("")) {
            if (imageBean.getPath() == null || imageBean.getPath().equals("")) {
                setPhotoFroSD();
                return;
            } else {
                if (imageBean.getDesName() == null || imageBean.getDesName().equals("")) {
                    // A missing or expired token is fetched first. getToken re-enters here, and
                    // this branch then reaches the upload.
                    if (checkTokenTimeOut()) {
                        getToken();
                        return;
                    }
                    upImage_GetDesName();
                    return;
                } else {
                    updataInfo();
                    return;
                }
            }
        } else {
            updataInfo();
            return;
        }

    }

    /**
     * 更新用户信息
     */
    private void updataInfo() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", uid);
        mapDatas.put("nickname", data.get("name"));
        // When no avatar was uploaded, desName is still unset, and that unset value is what goes
        // out as the image.
        mapDatas.put("image", imageBean.getDesName());
        mapDatas.put("sex", data.get("gender"));
        // Seconds since the epoch as a decimal string, by integer division of milliseconds; for
        // example, 12345 ms becomes "12".
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        // The signature is computed from the map as filled so far, so every other parameter must
        // be added before this line.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.UPDATE_USER_INFO, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.UPDATE_USER_INFO)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Success ends the chain with no further step.
                            if (status.equals("success")) {

                            } else {
                                // A non-success status ends the chain.
                                KLog.e("TAG", "更新用户信息失败：" + status);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
    }


    /*
       * 获取用户头像
       *
       * */
    private void setPhotoFroSD() {
        OkHttpUtils
                .get()
                .url(data.get("iconurl"))
                .tag(this)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        // A failed download still posts the profile, without an image.
                        updataInfo();
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        try {
                            if (response != null) {
                                File cacheDir;
                                // Uses the external cache when external storage is mounted,
                                // otherwise the internal cache.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    cacheDir = mContext.getExternalCacheDir();
                                } else {
                                    cacheDir = mContext.getCacheDir();
                                }
                                // nextInt(10) and getTime() are added as numbers before string
                                // concatenation. The name is the millisecond time plus 0–9; for
                                // example, time 1000 and digit 7 give "1007.png".
                                File file = new File(cacheDir, new Random().nextInt(10) + new Date().getTime() + ".png");
                                FileOutputStream os = new FileOutputStream(file);
                                response.compress(Bitmap.CompressFormat.PNG, 100, os);
                                os.flush();
                                os.close();
                                KLog.e("TAG", "用户头像本地化成功");
                                // A fresh ImageBean with only path and file set, so desName is
                                // empty and the next check goes on to the token and the upload.
                                imageBean = new ImageBean();
                                imageBean.setPath(file.getPath());
                                imageBean.setFile(file);
                                checkUserInfo();
                            } else {
                                KLog.e("上传图片失败");
                                updataInfo();
                            }
                        } catch (IOException e) {
                            // An I/O error while saving is only printed, and no further step runs.
                            e.printStackTrace();

                        }

                    }
                });
    }


    /*
    * 确认是否过期
    *
    * */
    private boolean checkTokenTimeOut() {

        if (!TextUtils.isEmpty(expireTime)) {
            // Both values are parsed as decimal longs and compared directly, so they must use the
            // same unit; a non-numeric string throws NumberFormatException.
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());

            long outTime = Long.parseLong(expireTime);
            KLog.e("当前时间：" + nowTime);
            KLog.e("过期时间：" + outTime);
            // Only a time strictly before the expiry counts as valid; once now reaches the expiry
            // time, the token is treated as expired.
            if (nowTime < outTime) {
                KLog.e("没有过期，可以继续使用");
                return false;
            }
            KLog.e("过期了，需要再次获取");
            return true;
        }
        // No stored expiry means no token has been fetched yet.
        return true;
    }


    /**
     * 取得上传图片的token
     */
    private void getToken() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", uid);
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        // Signed from userId and timestamp only, so both go in before the signature.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.GET_IMAGE_TOKEN)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Only a success status stores the token and expiry and re-enters the
                            // check; any other status stops the chain without posting.
                            if (status.equals("success")) {
                                token = jsonObject.optString("token");
                                expireTime = jsonObject.optString("expireTime");
                                checkUserInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparsable response JSON falls back to posting the profile without
                            // an image.
                            updataInfo();
                        }
                    }
                });
    }

    /*
     * 上传图片到七牛
     * */
    private void upImage_GetDesName() {
        // Skips the upload once a destination name is already set.
        if (TextUtils.isEmpty(imageBean.getDesName())) {
            Configuration config = new Configuration.Builder().build();
            UploadManager uploadManager = new UploadManager(config);

            String ownKey = "";
            Map<String, String> params = new HashMap<>();
            Random random = new Random();
            // ownKey is three random decimal digits, for example "042", sent with the upload as
            // the x:ownKey parameter.
            for (int i = 0; i < 3; i++) {
                ownKey += random.nextInt(10);
            }
            params.put("x:ownKey", ownKey);
            KLog.e("随机数：" + ownKey);
            File file = imageBean.getFile();
            String type = FileUtils.getMimeType(file);
            // The progress handler does nothing and the cancellation signal answers false, so the
            // upload is never cancelled from here.
            UploadOptions options = new UploadOptions(params, type, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                        }
                    },
                    new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    });
            String userid = "1";
            String key = userid + ownKey + file.getName();

            // Uploads with the token stored by getToken. No key is passed here, so the stored name
            // is read back from the response.
            uploadManager.put(file, null, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info,
                                             JSONObject res) {

                            KLog.e("--------------显示结果------------");
                            KLog.e("key:" + key);
                            KLog.e("info:" + info);
                            KLog.e("res:" + res);
                            KLog.e("--------------结束------------");
                            // On success the response's destination name is stored and the check
                            // re-enters, which now posts the profile; a failed upload is only
                            // logged and the chain ends.
                            if (info.isOK()) {
                                KLog.e("qiniu Upload Success");
                                Gson gson = new Gson();
                                QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                                imageBean.setDesName(qiniu.getDstName());
                                KLog.e("图片上传成功：" + qiniu.getDstName());

                                checkUserInfo();

                            } else {
                                KLog.e("qiniu Upload Fail");
                            }
                        }
                    }, options);
        }
    }
}
