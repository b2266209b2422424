/*
 * Collects a feedback report (description, up to three screenshots and a contact) and submits it
 * to the server. Three slots in image_data tie each preview and delete button to a file path, an
 * upload state and the uploaded name. Picking or deleting images rewrites the slots, redraws them
 * and posts WHAT_GET_TOKEN to mHandler, which starts the upload chain. The chain is: get an upload
 * token if needed, upload each pending slot with the Qiniu UploadManager, then rescan after each
 * success. Submitting with uploads still pending sets pushType, and the rescan that finds every
 * upload done posts the form.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_fankui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.User_Info_Choose;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FileUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.PicassoImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心---意见反馈
 */

public class User_Info_FanKui_Edit extends BaseFragmentActivity {
    private RelativeLayout rlBack, rlRight;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    TextView tv_tijiao;
    /**
     * ImagePicker singleton, configured only the first time intoImagePicker runs.
     */
    private ImagePicker instance;

    private EditText et_fankui_message;
    private SimpleDraweeView iv_fankui_choose_img1;
    private SimpleDraweeView iv_fankui_choose_img2;
    private SimpleDraweeView iv_fankui_choose_img3;
    private ImageView iv_fankui_choose_delete1;
    private ImageView iv_fankui_choose_delete2;
    private ImageView iv_fankui_choose_delete3;
    private EditText et_fankui_lianxi;

    /**
     * Request code for the combined storage and camera permission request;
     * onRequestPermissionsResult matches on it.
     */
    private final int PERMISSION_REQUEST_EXTER_CODE = 10000;
    /**
     * Request code for the image grid; onActivityResult only handles results carrying it.
     */
    private static final int IMAGE_PICKER = 10005;
    /**
     * Message codes handled by mHandler; they link token fetch, uploads and the final close into
     * one chain.
     */
    private static final int WHAT_GET_TOKEN = 10001;
    private static final int WAHT_GET_TOKEN_FINISH = 10002;
    private static final int WHAT_FINISH_UPDATE_IMAGE = 10003;
    private static final int WHAT_UPDATE_SUCCESS = 10004;

    /**
     * Always three slots, one per preview view, filled in initView. upType is -1 for newly picked,
     * 0 while uploading, 1 after a failed upload and 2 once uploaded with desname set.
     */
    private ArrayList<User_Info_Choose> image_data = new ArrayList<User_Info_Choose>();

    /**
     * Read when the activity object is constructed; sent as userId in both the token and the
     * feedback request.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();

    /**
     * token and expireTime stay empty until getToken succeeds, so the first checkTokenTimeOut call
     * reports the token as expired.
     */
    private String token = "";
    private String expireTime = "";
    private Intent intent;
    private int pushType = 0;//0默认，1-提交发布

    /**
     * Built as an activity field with no Looper argument, so it uses the looper of the thread
     * constructing the activity and runs every step of the upload chain there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_TOKEN:
                    // Reuses the stored token while it is valid. Otherwise getToken runs, and its
                    // success posts WAHT_GET_TOKEN_FINISH, so both branches end in a slot scan.
                    if (checkTokenTimeOut()) {
                        getToken();
                    } else {
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    }
                    break;
                case WAHT_GET_TOKEN_FINISH:
                    // A fresh token is now in place, so scan the slots and start any uploads that
                    // are waiting.
                    upImage_GetDesNameBefor();
                    break;
                case WHAT_FINISH_UPDATE_IMAGE:
                    // Sent after each successful upload; the rescan both starts remaining uploads
                    // and detects when all are done.
                    upImage_GetDesNameBefor();
                    break;
                case WHAT_UPDATE_SUCCESS:
                    // Sent only when the feedback request returned status success.
                    back();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_fan_kui);
        intent = getIntent();
        // initView must run first: setinitViewState uses the views it looks up and the intent read
        // just above.
        initView();
        setinitViewState();
    }

    /**
     * Scans every slot with a path and starts an upload for each one in state -1 or 1. It does not
     * stop after the first, so several uploads can run at once. isFinish stays true only if no
     * filled slot is waiting, uploading or failed; state 2 has no case, so it counts as done.
     */
    private void upImage_GetDesNameBefor() {
        boolean isFinish = true;
        for (int i = 0; i < image_data.size(); i++) {
            if (!TextUtils.isEmpty(image_data.get(i).getPath())) {
                switch (image_data.get(i).getUpType()) {
                    case 0:
                        //正在上传
                        isFinish = false;
                        break;
                    // Failed and never-tried slots are both uploaded here.
                    case 1:
                    case -1:
                        isFinish = false;
                        // If the token is missing or expired mid-scan, the scan stops and
                        // getToken's success rescans. Slots already set to 0 in this pass keep
                        // uploading and are skipped next time.
                        if (checkTokenTimeOut()) {
                            getToken();
                            return;
                        }
                        KLog.e("原始图片：ind = " + i + " * path = " + image_data.get(i).getPath());
                        // Marked 0 before the upload starts, so a rescan triggered by another
                        // upload finishing does not start this slot a second time.
                        image_data.get(i).setUpType(0);
                        upImage_GetDesName(i);
                        break;

                }
            }
        }
        // pushType only becomes 1 when postData found images still waiting. It is set back to 0
        // here, so only the scan that completes a pending submit posts the form.
        if (isFinish && pushType == 1) {//图片已全部上传
            pushType = 0;
            postData();
        }
    }

    /**
     * Uploads one slot's file with the current token. The key is null, so the stored name is taken
     * from the dstName in the response. Each successful completion posts
     * WHAT_FINISH_UPDATE_IMAGE. That rescan starts the next pending upload or submits once all are
     * done.
     */
    private void upImage_GetDesName(final int currentIndex) {
        // A new UploadManager with default settings is built for every file.
        Configuration config = new Configuration.Builder()
                .build();
        UploadManager uploadManager = new UploadManager(config);

        String value = "";
        Map<String, String> params = new HashMap<>();
        Random random = new Random();
        // Three random digits, e.g. 4, 0, 7 giving "407", sent as the custom upload parameter
        // x:ownKey.
        for (int j = 0; j < 3; j++) {
            value += random.nextInt(10);
        }
        params.put("x:ownKey", value);
        KLog.e("随机数：" + value);
        // The path is kept so the completion handler can find the slot again even if slots have
        // been reordered meanwhile.
        final String upPath = image_data.get(currentIndex).getPath();
        File file = new File(upPath);
        String mimeType = FileUtils.getMimeType(file);
        // The progress handler ignores progress and the cancellation signal always returns false,
        // so an upload runs to completion once started.
        UploadOptions options = new UploadOptions(params, mimeType, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });
        String s = currentUserId + value + file.getName();

        uploadManager.put(file, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    KLog.e("--------------显示结果------------");
                    KLog.e("key:" + key);
                    KLog.e("info:" + info);
                    KLog.e("res:" + res);
                    KLog.e("--------------结束------------");

                    // The response JSON is mapped to QINiuBean, and its dstName becomes the name
                    // sent later in the images field.
                    Gson gson = new Gson();
                    QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                    // Looked up by path, not currentIndex, because deleting or re-picking compacts
                    // the slots while the upload runs. If the image was removed, the result is
                    // dropped but a rescan is still posted.
                    User_Info_Choose slot = findSlotByPath(upPath);
                    if (slot != null) {
                        slot.setDesname(qiniu.getDstName());
                        slot.setUpType(2);
                    }
                    KLog.e("图片上传成功：ind = " + currentIndex + " * path = " + upPath + " * dst = " + qiniu.getDstName());
                    mHandler.sendEmptyMessage(WHAT_FINISH_UPDATE_IMAGE);
                } else {
                    KLog.e("图片上传失败");
                    // A failed slot goes back to state 1 and is tried again by the next scan.
                    User_Info_Choose slot = findSlotByPath(upPath);
                    if (slot != null) {
                        slot.setUpType(1);
                    }
                }
            }
        }, options);
    }

    /**
     * Returns the first slot whose path equals the given one, or null when path is null or no slot
     * matches.
     */
    private User_Info_Choose findSlotByPath(String path) {
        for (User_Info_Choose u : image_data) {
            if (path != null && path.equals(u.getPath())) {
                return u;
            }
        }
        return null;
    }

    /**
     * Fetches an upload token for the current user. Only a response with status success stores the
     * token and expiry and resumes the scan; any other status leaves both fields unchanged and
     * posts nothing.
     */
    private void getToken() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // Timestamp in whole seconds, e.g. 1500000123456 ms becomes "1500000123".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // Computed after userId and timestamp are put and before the signature itself is added, so
        // the signature covers exactly those two values.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);
        OkHttpUtils.post()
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
                        // the response carries the upload token, so it is not logged
                        KLog.e("TAG", "token response received");
                        JSONObject object;
                        try {
                            object = new JSONObject(response);
                            if (object.optString("status").equals("success")) {
                                token = object.optString("token");
                                expireTime = object.optString("expireTime");
                                KLog.e("token:" + (TextUtils.isEmpty(token) ? "empty" : "received"));
                                mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only a response that is not valid JSON shows this toast; HTTP errors
                            // are only logged in onError.
                            Toast.makeText(User_Info_FanKui_Edit.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Returns true when a new token is needed: when no expiry is stored, or when the current
     * timestamp has reached it.
     */
    private boolean checkTokenTimeOut() {
        if (!TextUtils.isEmpty(expireTime)) {
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime);
            KLog.e("当前时间：" + nowTime);
            KLog.e("过期时间：" + outTime);
            // Both values are parsed as longs and compared directly. With now 1000 and expiry 1200
            // the token is reused; with now 1200 it is fetched again.
            if (nowTime < outTime) {
                KLog.e("没有过期，可以继续使用");
                return false;
            } else {
                KLog.e("过期了，需要再次获取");
                return true;
            }
        }
        return true;
    }

    /**
     * Applies the optional title and hint from the starting intent and sets the initial picker
     * layout.
     */
    private void setinitViewState() {
        if (intent.hasExtra("title")){
            String title = intent.getStringExtra("title");
            tvTitle.setText(title);
        }
        if (intent.hasExtra("info")){
            String info = intent.getStringExtra("info");
            et_fankui_message.setHint(info);
        }

        // At first only the first slot's image is visible, acting as the add button; every delete
        // icon and the other two slots are hidden.
        iv_fankui_choose_delete1.setVisibility(View.INVISIBLE);
        iv_fankui_choose_img2.setVisibility(View.INVISIBLE);
        iv_fankui_choose_delete2.setVisibility(View.INVISIBLE);
        iv_fankui_choose_img3.setVisibility(View.INVISIBLE);
        iv_fankui_choose_delete3.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
        et_fankui_message = (EditText) findViewById(R.id.et_fankui_message);
        iv_fankui_choose_img1 = (SimpleDraweeView) findViewById(R.id.iv_fankui_choose_img1);
        iv_fankui_choose_img2 = (SimpleDraweeView) findViewById(R.id.iv_fankui_choose_img2);
        iv_fankui_choose_img3 = (SimpleDraweeView) findViewById(R.id.iv_fankui_choose_img3);
        iv_fankui_choose_delete1 = (ImageView) findViewById(R.id.iv_fankui_choose_delete1);
        iv_fankui_choose_delete2 = (ImageView) findViewById(R.id.iv_fankui_choose_delete2);
        iv_fankui_choose_delete3 = (ImageView) findViewById(R.id.iv_fankui_choose_delete3);
        et_fankui_lianxi = (EditText) findViewById(R.id.et_fankui_lianxi);

        ivBack.setImageResource(R.mipmap.back_hui);
        tvRight.setText("发布");
        tvRight.setTextColor(Color.parseColor("#eb4c44"));
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert();
            }
        });
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postData();
            }
        });
        // The top-right publish button is wired but hidden, so tv_tijiao is the visible submit
        // button; both call postData.
        rlRight.setVisibility(View.GONE);
        tv_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postData();
            }
        });
        // All three previews share one listener. Which one was tapped does not matter, since the
        // picker returns the whole selection.
        iv_fankui_choose_img1.setOnClickListener(choose_Listener);
        iv_fankui_choose_img2.setOnClickListener(choose_Listener);
        iv_fankui_choose_img3.setOnClickListener(choose_Listener);
        iv_fankui_choose_delete1.setOnClickListener(delete_Listener);
        iv_fankui_choose_delete2.setOnClickListener(delete_Listener);
        iv_fankui_choose_delete3.setOnClickListener(delete_Listener);

        // Each slot owns its preview and delete views; the data fields are filled later by
        // onActivityResult and updateViewState.
        User_Info_Choose firstChoice = new User_Info_Choose();
        firstChoice.setImageView(iv_fankui_choose_img1);
        firstChoice.setDelete_image(iv_fankui_choose_delete1);
        User_Info_Choose secondChoice = new User_Info_Choose();
        secondChoice.setImageView(iv_fankui_choose_img2);
        secondChoice.setDelete_image(iv_fankui_choose_delete2);
        User_Info_Choose thirdChoice = new User_Info_Choose();
        thirdChoice.setImageView(iv_fankui_choose_img3);
        thirdChoice.setDelete_image(iv_fankui_choose_delete3);
        image_data.add(firstChoice);
        image_data.add(secondChoice);
        image_data.add(thirdChoice);
    }

    /**
     * Builds the images field from the slots and validates before sending. If any filled slot
     * still lacks an uploaded name, it sets pushType, runs the scan and returns, leaving the
     * actual post to the scan once all uploads finish.
     */
    private void postData() {
        String description = et_fankui_message.getText().toString();
        String images = "";
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (!TextUtils.isEmpty(user_info_choose.getDesname()) && !TextUtils.isEmpty(user_info_choose.getPath())) {
                // Uploaded names are appended in slot order with nothing between them.
                images += user_info_choose.getDesname();
            } else if (TextUtils.isEmpty(user_info_choose.getDesname()) && !TextUtils.isEmpty(user_info_choose.getPath())) {
                pushType = 1;
                upImage_GetDesNameBefor();
                return;
            }
        }
        // The contact is trimmed, but the description is not, so a description of only spaces
        // passes the check.
        String contact = et_fankui_lianxi.getText().toString().trim();

        // The checks run in this order and only the first failing one shows a toast: description,
        // then at least one uploaded image, then contact.
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(User_Info_FanKui_Edit.this, "问题描述不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(images)) {
            Toast.makeText(User_Info_FanKui_Edit.this, "请添加图片", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(User_Info_FanKui_Edit.this, "请填写联系方式", Toast.LENGTH_SHORT).show();
        } else {

            Map<String, String> mapDatas = new HashMap<>();
            mapDatas.put("userId", currentUserId);
            mapDatas.put("description", description);
            mapDatas.put("images", images);
            mapDatas.put("contact", contact);
            mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
            // As in getToken, the signature is added last so it is computed over the other five
            // parameters.
            mapDatas.put("signature", MD5Util.sortString(mapDatas));
            HttpUrl.logUrl(HttpUrl.USER_INFO_FANKUI, mapDatas);

            OkHttpUtils.post()
                    .url(HttpUrl.USER_INFO_FANKUI)
                    .params(mapDatas)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(e.getMessage());
                            Toast.makeText(User_Info_FanKui_Edit.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "个人中心----意见反馈：" + response);
                            Gson gson = new Gson();
                            HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                            // The server's message is shown whatever the status; only success
                            // leads on to WHAT_UPDATE_SUCCESS and back().
                            Toast.makeText(User_Info_FanKui_Edit.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (normal.getStatus().equals("success")) {
                                mHandler.sendEmptyMessage(WHAT_UPDATE_SUCCESS);
                            }
                        }
                    });
        }
    }

    /**
     * Packs the filled slots to the front in their original order, redraws every slot and restarts
     * the upload chain. Example: paths [null, B, C] become [B, C, null].
     */
    private void updateViewState() {
        int index = 0;
        ArrayList<String> have_content = new ArrayList<String>();
        ArrayList<String> have_desname = new ArrayList<String>();
        ArrayList<Integer> have_uptype = new ArrayList<Integer>();
        // First pass copies path, uploaded name and state of each filled slot, in slot order.
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (!TextUtils.isEmpty(user_info_choose.getPath())) {
                have_content.add(user_info_choose.getPath());
                have_desname.add(user_info_choose.getDesname());
                have_uptype.add(user_info_choose.getUpType());
                KLog.e("有内容：" + i);
            }
        }
        // Second pass writes them back from slot 0. The remaining slots get null path and name but
        // keep their old upType, which the scan ignores because their path is empty.
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (i < have_content.size()) {
                user_info_choose.setPath(have_content.get(i));
                user_info_choose.setDesname(have_desname.get(i));
                user_info_choose.setUpType(have_uptype.get(i));
            } else {
                user_info_choose.setPath(null);
                user_info_choose.setDesname(null);
            }
        }
        // Filled slots show their image loaded from the local file with Fresco, plus the delete
        // icon; empty ones are reset to the add icon and hidden.
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (!TextUtils.isEmpty(user_info_choose.getPath())) {
                user_info_choose.getDelete_image().setVisibility(View.VISIBLE);
                user_info_choose.getImageView().setVisibility(View.VISIBLE);
                String path = user_info_choose.getPath();
                SimpleDraweeView imageView = user_info_choose.getImageView();
                ImageLoader.loadFile(imageView,path);
                index += 1;
                KLog.e("控件：" + i + "显示");
            } else {
                user_info_choose.getImageView().setImageResource(R.mipmap.user_fankui_choose_img_add);
                user_info_choose.getDelete_image().setVisibility(View.GONE);
                user_info_choose.getImageView().setVisibility(View.GONE);
                KLog.e("控件：" + i + "隐藏");
            }
        }
        KLog.e("updateViewState: 显示了" + index);
        // With fewer than three images, the first empty slot is shown as the add button without a
        // delete icon. For example, two images make slot 2 the add button.
        if (index < 3) {
            User_Info_Choose user_info_choose = image_data.get(index);
            user_info_choose.getImageView().setVisibility(View.VISIBLE);
            user_info_choose.getDelete_image().setVisibility(View.GONE);
        }
        // Every redraw, after picking or deleting, starts the token check and upload scan.
        mHandler.sendEmptyMessage(WHAT_GET_TOKEN);
    }

    private View.OnClickListener choose_Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping any preview only checks permissions; the picker opens once both are granted.
            initPermissions();
        }
    };

    /**
     * Clears the tapped slot and removes the entry at the same index from selectedImages. This
     * keeps slot i and selectedImages.get(i) the same image, because onActivityResult fills slot i
     * from entry i and updateViewState keeps that order when compacting.
     */
    private View.OnClickListener delete_Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_fankui_choose_delete1:
                    image_data.get(0).setPath(null);
                    image_data.get(0).setDesname(null);
                    selectedImages.remove(0);
                    break;
                case R.id.iv_fankui_choose_delete2:
                    image_data.get(1).setPath(null);
                    image_data.get(1).setDesname(null);
                    selectedImages.remove(1);
                    break;
                case R.id.iv_fankui_choose_delete3:
                    image_data.get(2).setPath(null);
                    image_data.get(2).setDesname(null);
                    selectedImages.remove(2);
                    break;
            }
            updateViewState();
        }
    };

    /**
     * Opens the picker when both storage and camera are granted.
     * shouldShowRequestPermissionRationale is true for a permission the user has denied before. If
     * neither is true, both are requested; otherwise the user is only told by toast to enable them
     * in settings.
     */
    private void initPermissions() {
        //权限判断
        boolean permisson_external = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean permisson_camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        KLog.e("initPermissions: 读写权限" + permisson_external);
        KLog.e("initPermissions: 相机权限" + permisson_camera);
        if (permisson_external && permisson_camera) {
            KLog.e("不需要授权 ");
            intoImagePicker();
        } else {
            KLog.e("需要授权 ");

            //是否不允许
            boolean disallow_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean disallow_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            KLog.e("initPermissions: 读写不允许" + disallow_external);
            KLog.e("initPermissions: 相机不允许" + disallow_camera);
            if (!disallow_external && !disallow_camera) {
                KLog.e("进行授予权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);
            } else {
                KLog.e("拒绝过授予权限");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_EXTER_CODE) {//授权
            // Both results, storage and camera, must be granted, as initPermissions asks.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                KLog.e("同意授权");
                intoImagePicker();
            } else {
                KLog.e("拒绝授权");
            }
        }
    }


    /**
     * The picker's current selection; its order matches the slot order in image_data.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * The ImagePicker singleton is set up once for multi-select, at most three images and no
     * cropping.
     */
    private void intoImagePicker() {
        if (instance == null) {
            instance = ImagePicker.getInstance();
            instance.setImageLoader(new PicassoImageLoader());
            instance.setMultiMode(true);
            instance.setSelectLimit(3);
            instance.setSelectedImages(selectedImages);
            instance.setCrop(false);
        }
        Intent intent = new Intent(User_Info_FanKui_Edit.this, ImageGridActivity.class);
        /* 进入选择时显示已经选中的图片 */
        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, selectedImages);
        startActivityForResult(intent, IMAGE_PICKER);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a finished selection with its own result code rather than RESULT_OK.
        if (requestCode == IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                //选择图片以后，重新生成图片展示
                KLog.e("TAG", "onSuccess: 此次操作获取的图片数目" + selectedImages.size());

                // Snapshot of the slots before they are reset, so images picked earlier can keep
                // their upload state and uploaded name.
                final ArrayList<User_Info_Choose> images = new ArrayList<User_Info_Choose>();
                for (User_Info_Choose choose : image_data) {
                    User_Info_Choose copy = new User_Info_Choose();
                    copy.setPath(choose.getPath());
                    copy.setUpType(choose.getUpType());
                    copy.setDesname(choose.getDesname());
                    copy.setDelete_image(choose.getDelete_image());
                    copy.setImageView(choose.getImageView());
                    images.add(copy);
                }

                // Every slot is reset to an empty path and state -1 before being rebuilt from the
                // new selection.
                for (User_Info_Choose u : image_data) {
                    u.getImageView().setImageResource(R.mipmap.user_fankui_choose_img_add);
                    u.setPath("");
                    u.setDesname("");
                    u.setUpType(-1);
                }

                // Slot i gets selected image i. If that path was in a slot before, its uploaded
                // name and state are carried over, so an already uploaded image is not uploaded
                // again.
                for (int i = 0; i < selectedImages.size(); i++) {
                    for (int j = 0; j < images.size(); j++) {
                        if (selectedImages.get(i).path.equals(images.get(j).getPath())) {
                            image_data.get(i).setPath(images.get(j).getPath());
                            image_data.get(i).setDesname(images.get(j).getDesname());
                            image_data.get(i).setUpType(images.get(j).getUpType());
                        }
                    }
                    // No earlier slot had this path, so it is new: it keeps state -1 from the
                    // reset and will be uploaded by the next scan.
                    if (image_data.get(i).getPath().equals("")) {
                        image_data.get(i).setPath(selectedImages.get(i).path);
                        image_data.get(i).setDesname("");
                    }
                }

                updateViewState();
            }
        }
    }

    /**
     * Asks before leaving the page using a custom layout whose radio group carries the two
     * answers.
     */
    public void showAlert() {
        View view   = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("确定退出？");
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        // Not cancelable, so the back key or a tap outside cannot close it; only one of the two
        // answers does.
        final AlertDialog builder = new AlertDialog.Builder(User_Info_FanKui_Edit.this).setView(view).setCancelable(false).create();
        builder.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e("onCheckedChanged: 点击了:"+i);
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        KLog.e("onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        KLog.e("onCheckedChanged: 点击了true");
                        builder.dismiss();
                        back();
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        showAlert();
    }
}
