/*
 * Runs a sign-up form that collects a name, phone number, introduction, sex and at least one of up
 * to three photos, uploads photos that have no stored name yet, then posts the form with the
 * stored names. A submit tap validates the fields, sets isSubmitting and drives the rest through
 * messages to mHandler: reuse or fetch an upload token, upload each slot that needs it, count one
 * finish message per slot, then post the form once every photo has a stored name. The three
 * entries of image_data are the shared state; each pairs a preview and a delete icon with a local
 * path and the stored name an upload returns. Picker results and deletions rewrite those entries,
 * keeping stored names of photos picked again, and updateViewState then packs filled slots to the
 * front and redraws them.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Hello_Person_BaoMing extends BaseFragmentActivity {
    private ImageView iv_wenzhang_back;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_text;
    private LinearLayout layout_boy;
    private LinearLayout layout_girl;
    private ImageView im_boy;
    private ImageView im_girl;
    private LinearLayout lay_submit;
    /**
     * Preview and delete views of the three photo slots; initImagePicker ties view n to image_data
     * entry n-1, and the delete listener relies on that order.
     */
    private SimpleDraweeView iv_baoming_choose_img1, iv_baoming_choose_img2, iv_baoming_choose_img3;
    private ImageView iv_baoming_choose_delete1, iv_baoming_choose_delete2, iv_baoming_choose_delete3;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_EXTER_CODE = 1001;

    /**
     * Three slots in fixed order, created in initImagePicker. A slot needs an upload when its path
     * is set and its stored name (desname) is empty.
     */
    private ArrayList<User_Info_Choose> image_data = new ArrayList<>();
    /**
     * Request code for the picker activity, matched in onActivityResult.
     */
    private static final int IMAGE_PICKER = 1002;
    /**
     * Comma-joined stored names, rebuilt by setImagesStr just before updateService sends them.
     */
    private String images = "";
    /**
     * Upload token and its expiry, kept across submits so checkTokenTimeOut can let a later submit
     * reuse them.
     */
    private String token = "";
    private String expireTime = "";
    /**
     * "1" after tapping the boy layout, "0" after the girl layout, empty until one is tapped;
     * intractMessage rejects the empty value.
     */
    private String sex = "";
    /**
     * Message codes for mHandler, in the order the submit flow posts them.
     */
    private static final int WHAT_QUEST_IMAGE_TOKEN = 101;
    private static final int WAHT_GET_TOKEN_FINISH = 102;
    private static final int WHAT_UPDATE_IMAGE_FINISH = 103;
    /**
     * Read once in onCreate and sent as user_id with the form and as userId with the token
     * request.
     */
    private String currentUserId;
    // True from a submit that passed the checks until it fails; a tap meanwhile starts nothing.
    private boolean isSubmitting = false;
    // Finish messages of the running upload round that have not been handled yet.
    private int finishLeft = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_hello_person_baoming);
        // The user id is read before initView so it is set before any submit tap can reach
        // updateService or getToken.
        currentUserId = UserSingle.getInstance(this).getUserId();
        initView();
        // Must run after initView, because it uses the slot views that initView looks up.
        initImagePicker();
    }

    private void initView() {
        iv_wenzhang_back = (ImageView) findViewById(R.id.iv_wenzhang_back);
        iv_wenzhang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_text = (EditText) findViewById(R.id.et_text);

        layout_boy = (LinearLayout) findViewById(R.id.layout_boy);
        // The sex listeners use im_boy and im_girl, which are assigned further down; this works
        // because the listeners only run on a later tap.
        layout_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_boy.setImageResource(R.mipmap.sex_on);
                im_girl.setImageResource(R.mipmap.sex_off);
                sex = "1";
            }
        });

        layout_girl = (LinearLayout) findViewById(R.id.layout_girl);
        layout_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_boy.setImageResource(R.mipmap.sex_off);
                im_girl.setImageResource(R.mipmap.sex_on);
                sex = "0";
            }
        });

        lay_submit = (LinearLayout) findViewById(R.id.lay_submit);
        lay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行上传之前判断
                intoPublish();
            }
        });
        im_boy = (ImageView) findViewById(R.id.im_boy);
        im_girl = (ImageView) findViewById(R.id.im_girl);
        iv_baoming_choose_img1 = (SimpleDraweeView) findViewById(R.id.iv_baoming_choose_img1);
        iv_baoming_choose_img2 = (SimpleDraweeView) findViewById(R.id.iv_baoming_choose_img2);
        iv_baoming_choose_img3 = (SimpleDraweeView) findViewById(R.id.iv_baoming_choose_img3);

        iv_baoming_choose_delete1 = (ImageView) findViewById(R.id.iv_baoming_choose_delete1);
        iv_baoming_choose_delete2 = (ImageView) findViewById(R.id.iv_baoming_choose_delete2);
        iv_baoming_choose_delete3 = (ImageView) findViewById(R.id.iv_baoming_choose_delete3);
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity; every
     * step of the submit flow and every change of finishLeft happen there in order, even when
     * upload callbacks send from elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_QUEST_IMAGE_TOKEN:
                    //向服务器请求图片上传所需的Token
                    //先判断Token是否过期
                    if (checkTokenTimeOut()) {
                        //没有token数据或者已过期，就重新拿
                        getToken();
                    } else {
                        //token没有过期
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    }
                    break;
                case WAHT_GET_TOKEN_FINISH:
                    //拿到了token，开始进行图片上传
                    updateImage();
                    break;
                // One finish message arrives per slot, either from an upload callback or from a
                // slot that needs no upload. Only the last one of a round goes on, and it posts the
                // form if no photo is still waiting for a stored name.
                case WHAT_UPDATE_IMAGE_FINISH:
                    // Pre-decrement: after updateImage sets 3, the first two messages leave 2 and
                    // 1 and stop here, and the third reaches 0 and goes on; the direct path sets
                    // 1, so its single message goes on at once.
                    if (--finishLeft > 0) {
                        break;
                    }
                    // A failed upload leaves its stored name empty, so this check stays false, the
                    // form is not posted, the user is told and submit can be tapped again.
                    if (checkImageDeaName()) {
                        KLog.e("TAG", "无需上传图片或者图片上传完毕");
                        //如果图片都已经改好了des的名字，再来拼接字段并请求接口
                        setImagesStr();
                        //请求服务报名接口
                        updateService();
                    } else {
                        isSubmitting = false;
                        Toast.makeText(Hello_Person_BaoMing.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //发布请求
    private void updateService() {

        String name = et_name.getText().toString();
        String 	phone = et_phone.getText().toString();
        String text = et_text.getText().toString();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("user_id", currentUserId);
        mapDatas.put("name", name);
        mapDatas.put("phone", phone);
        mapDatas.put("sex", sex);
        mapDatas.put("introduction", text);
        mapDatas.put("images", images);
        // Seconds since the epoch as text, by integer division; for example 12345678 ms becomes
        // "12345".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);

        // The signature is computed over the map before its own key is added, so any field put
        // after this line is not covered by it.
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.BAOMING, mapDatas);
        OkHttpUtils.post().url(HttpUrl.BAOMING).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "男神女神报名:" + e.getMessage());
                isSubmitting = false;
                Toast.makeText(Hello_Person_BaoMing.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "男神女神报名:" + response);
                HttpNormal httpNormal = new Gson().fromJson(response, HttpNormal.class);
                // Only the exact status "success" counts; any other value shows the server's
                // message.
                if (httpNormal.getStatus().equals("success")) {
                    // isSubmitting stays true here, so taps while the screen closes start nothing.
                    back();
                } else {
                    isSubmitting = false;
                    Toast.makeText(Hello_Person_BaoMing.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //验证内容的完整性
    private void intoPublish() {
        if (isSubmitting) {
            return;
        }
        //验证文本内容的完整性
        boolean intractMessage = intractMessage();
        if (intractMessage) {
            //验证手机号格式
            boolean checkPhone = checkPhone();
            if (checkPhone) {
                KLog.e("TAG", "是否获取Token");
                //判断是否有图片需要上传
                boolean isUpdate = false;
                // Scans all slots with the same rule as updateImage and checkImageDeaName, so a
                // token is only fetched when at least one photo still lacks a stored name.
                for (int i = 0; i < image_data.size(); i++) {
                    User_Info_Choose image = image_data.get(i);
                    if (!TextUtils.isEmpty(image.getPath()) && TextUtils.isEmpty(image.getDesname())) {
                        isUpdate = true;
                    }
                }
                // Set before the message is sent, so a second tap before the handler runs returns
                // at the first check.
                isSubmitting = true;
                if (isUpdate) {
                    KLog.e("TAG", "需要获取Token");
                    mHandler.sendEmptyMessage(WHAT_QUEST_IMAGE_TOKEN);
                } else {
                    KLog.e("TAG", "无需获取Token，直接上传内容");
                    // One pending finish message, so the handler skips counting and goes straight
                    // to the stored-name check and the post.
                    finishLeft = 1;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_FINISH);
                }
            } else {
                Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
        }
    }

    //判断手机号是否格式正确
    private boolean checkPhone() {
        // Matches exactly 11 digits with a prefix of 13x, 14x, 17x, 15x other than 154, or 18x.
        // For example, "13812345678" passes and "15412345678" fails.
        String REGEX_MOBILE_SIMPLE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(REGEX_MOBILE_SIMPLE);
        Matcher matcher = pattern.matcher(et_phone.getText().toString());
        return matcher.matches();
    }

    //验证内容的完整性
    private boolean intractMessage() {
        return !TextUtils.isEmpty(et_name.getText().toString())
                && !TextUtils.isEmpty(et_phone.getText().toString())
                && !TextUtils.isEmpty(et_text.getText().toString())
                && !String.valueOf(selectedImages.size()).equals("0")
                && !TextUtils.isEmpty(sex);
    }

    //初始化选择图片监听器
    View.OnClickListener choose_Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initPermissions();
        }
    };

    /**
     * At first only slot 1 is shown, as the add button, and delete 1 is hidden; slots 2 and 3
     * appear once updateViewState finds photos.
     */
    private void initImagePicker() {
        iv_baoming_choose_delete1.setVisibility(View.INVISIBLE);
        iv_baoming_choose_img2.setVisibility(View.INVISIBLE);
        iv_baoming_choose_delete2.setVisibility(View.INVISIBLE);
        iv_baoming_choose_img3.setVisibility(View.INVISIBLE);
        iv_baoming_choose_delete3.setVisibility(View.INVISIBLE);
        iv_baoming_choose_img1.setOnClickListener(choose_Listener);
        iv_baoming_choose_img2.setOnClickListener(choose_Listener);
        iv_baoming_choose_img3.setOnClickListener(choose_Listener);
        iv_baoming_choose_delete1.setOnClickListener(delete_Listener);
        iv_baoming_choose_delete2.setOnClickListener(delete_Listener);
        iv_baoming_choose_delete3.setOnClickListener(delete_Listener);

        User_Info_Choose slot1 = new User_Info_Choose();
        slot1.setImageView(iv_baoming_choose_img1);
        slot1.setDelete_image(iv_baoming_choose_delete1);
        User_Info_Choose slot2 = new User_Info_Choose();
        slot2.setImageView(iv_baoming_choose_img2);
        slot2.setDelete_image(iv_baoming_choose_delete2);
        User_Info_Choose slot3 = new User_Info_Choose();
        slot3.setImageView(iv_baoming_choose_img3);
        slot3.setDelete_image(iv_baoming_choose_delete3);
        image_data.add(slot1);
        image_data.add(slot2);
        image_data.add(slot3);
    }

    //初始化图片读写权限
    private void initPermissions() {
        // Both storage write and camera must be granted before the picker opens.
        boolean permission_external, permission_camera;
        int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            permission_external = true;
        } else {
            permission_external = false;
        }
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            permission_camera = true;
        } else {
            permission_camera = false;
        }
        KLog.e("initPermissions: 读写权限" + permission_external);
        KLog.e("initPermissions: 相机权限" + permission_camera);
        if (permission_external && permission_camera) {
            //已经获得权限
            KLog.e("不需要授权 ");
            intoImagePicker();
        } else {
            KLog.e("需要授权 ");
            //进行权限申请
            boolean disallow_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean disallow_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            KLog.e("initPermissions: 读写不允许" + disallow_external);
            KLog.e("initPermissions: 相机不允许" + disallow_camera);
            if (disallow_external || disallow_camera) {
                //不允许获取权限
                KLog.e("拒绝过授予权限");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                KLog.e("进行授予权限");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_EXTER_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_EXTER_CODE) {
            // Both results, storage and camera, must be granted, as initPermissions asks.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                KLog.e("同意授权");
                //允许权限
                intoImagePicker();
            } else {
                KLog.e("拒绝授权");
            }
        }
    }

    /**
     * Picker singleton, set up on the first open in this activity and reused afterwards.
     */
    private ImagePicker instance;

    //打开图片选择器
    private void intoImagePicker() {
        // The loader, multi-select, limit of 3, initial selection and no crop are set only on the
        // first open.
        if (instance == null) {
            instance = ImagePicker.getInstance();
            instance.setImageLoader(new PicassoImageLoader());   //设置图片加载器
            instance.setMultiMode(true);
            instance.setSelectLimit(3);    //选中数量限制
            instance.setSelectedImages(selectedImages);
            instance.setCrop(false);        //不裁剪
        }
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The current selection goes with every open, so the grid starts with the photos already
        // chosen.
        intent.putExtra("IMAGES", selectedImages);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    /**
     * Picker selection in slot order: onActivityResult fills slot i from entry i, and the delete
     * listener removes the same index to keep both lists in step.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();//当前已经选中的图片

    //向服务器请求图片上传所需的Token
    private void getToken() {
        Map<String, String> mapDatas = new HashMap<>();
        // userId is added only when known, so the signature then covers just timestamp.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);
        OkHttpUtils.post().url(HttpUrl.GET_IMAGE_TOKEN).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                isSubmitting = false;
                Toast.makeText(Hello_Person_BaoMing.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "Hello报名：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");
                    // Any other status or a network error ends the submit flow here with a message.
                    if (status.equals("success")) {
                        // Kept in fields so a later submit within the expiry can skip this
                        // request.
                        token = object.optString("token");
                        expireTime = object.optString("expireTime");
                        KLog.e("token:" + token);
                        //收到Token后开始上传图片
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    } else {
                        isSubmitting = false;
                        Toast.makeText(Hello_Person_BaoMing.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isSubmitting = false;
                    Toast.makeText(Hello_Person_BaoMing.this, "网络错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //判断token是否过期
    private boolean checkTokenTimeOut() {
        boolean isTimeout = true;
        if (!TextUtils.isEmpty(expireTime)) {
            //获取当前时间戳
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            //获取过期时间戳
            long outTime = Long.parseLong(expireTime);
            KLog.e("TAG", "当前时间：" + nowTime);
            KLog.e("TAG", "过期时间：" + outTime);
            if (nowTime < outTime) {
                //有效期内
                KLog.e("没有过期，可以继续使用");
                isTimeout = false;
            } else {
                //如果过期了则要重新获取
                KLog.e("过期了，需要再次获取");
                isTimeout = true;
            }
        } else {
            //没有保存过expireTime时间
            isTimeout = true;
        }
        return isTimeout;
    }

    //拿到token后上传每张需要上传的图片
    private void updateImage() {
        // Three for the three slots; set before any message can be handled, because this method
        // itself runs inside the handler.
        finishLeft = image_data.size();
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose image = image_data.get(i);
            KLog.e("TAG", "path:" + image.getPath() + "  des:" + image.getDesname());
            if (!TextUtils.isEmpty(image.getPath()) && TextUtils.isEmpty(image.getDesname())) {
                KLog.e("TAG", "path:" + image.getPath() + "   需要上传");
                //该图片没有上传过并且有选择装进去过
                Configuration config = new Configuration.Builder().build();
                UploadManager uploadManager = new UploadManager(config);
                String value = "";
                Map<String, String> params = new HashMap<>();
                //向x:ownKey添加3个随机数
                Random random = new Random();
                for (int j = 0; j < 3; j++) {
                    int ran = random.nextInt(10);
                    value += ran;
                }
                params.put("x:ownKey", value);
                KLog.e("随机数：" + value);
                File file = new File(image.getPath());
                String mimeType = FileUtils.getMimeType(file);
                // The progress callback ignores progress and the cancel signal always returns
                // false, so no upload is cancelled from this screen.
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
                //保存到七牛云的名字
                String storedName = currentUserId + value + file.getName();
                // Uploads with a null key and the cached token; the completion handler runs once
                // per upload, whether it succeeds or fails.
                uploadManager.put(file, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            KLog.e("--------------显示结果------------");
                            KLog.e("key:" + key);
                            KLog.e("info:" + info);
                            KLog.e("res:" + res);
                            KLog.e("--------------结束------------");
                            Gson gson = new Gson();
                            QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                            // Setting the stored name from the response's dstName is what marks
                            // this slot done for checkImageDeaName and adds it to the images
                            // field.
                            image.setDesname(qiniu.getDstName());
                            KLog.e("图片上传成功：" + "path = " + image.getPath() + " * dst = " + image.getDesname());
                        } else {
                            // The stored name stays empty, so checkImageDeaName will report false
                            // for this round.
                            KLog.e("图片上传失败:" + image.getPath());
                        }
                        //不管成功还是失败都要发送消息
                        mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_FINISH);
                    }
                }, options);
            } else {
                //如果该图片不需要上传，则直接发送消息可以请求接口.
                mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_FINISH);
            }
        }
    }

    //检查是否需要发布服务（防止上传时候有的文件Des没值）
    private boolean checkImageDeaName() { //是否可以直接发布服务
        boolean isAppend = true;
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose image = image_data.get(i);
            KLog.e("TAG", "i==" + i + "   path:" + image.getPath() + "  des:" + image.getDesname());
            if (!TextUtils.isEmpty(image.getPath()) && TextUtils.isEmpty(image.getDesname())) {
                isAppend = false;
                break;
            }
        }
        return isAppend;
    }

    //设置images字段
    private void setImagesStr() {
        //先将images重置为空
        images = "";
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose image = image_data.get(i);
            if (!TextUtils.isEmpty(image.getDesname())) {
                images = images + image.getDesname() + ",";
            }
        }
        // Skips the cut when no slot has a stored name, leaving an empty string.
        if (images.length() > 0) {
            images = images.substring(0, images.length() - 1);
        }
        KLog.e("TAG", "生成的images字段为：" + images);
    }

    //回传图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICKER) {
            //添加图片返回
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // Replaces the whole selection; the picker returns every chosen photo, not only
                // new ones.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                //处理图片内容，首选保存旧的数据
                KLog.e("onSuccess: 此次操作获取的图片数目" + selectedImages.size());
                // Copies are needed because the next loop clears the same objects that hold the
                // old paths and stored names.
                ArrayList<User_Info_Choose> images = new ArrayList<>();
                for (User_Info_Choose u : image_data) {
                    User_Info_Choose copy = new User_Info_Choose();
                    copy.setPath(u.getPath());
                    copy.setDesname(u.getDesname());
                    copy.setDelete_image(u.getDelete_image());
                    copy.setImageView(u.getImageView());
                    images.add(copy);
                }
                //清除之前所有的数据
                for (User_Info_Choose u : image_data) {
                    // Every slot is emptied to "" so the check after the match loop can tell
                    // unmatched slots.
                    u.getImageView().setImageResource(R.mipmap.user_fankui_choose_img_add);
                    u.setPath("");
                    u.setDesname("");
                }
                //遍历获取的数据
                for (int i = 0; i < selectedImages.size(); i++) {
                    //遍历保存的数据
                    for (int j = 0; j < images.size(); j++) {
                        //如果匹配到了,就把保存好的数据赋值到之前的数据中
                        if (selectedImages.get(i).path.equals(images.get(j).getPath())) {
                            image_data.get(i).setPath(images.get(j).getPath());
                            image_data.get(i).setDesname(images.get(j).getDesname());
                        }
                    }
                    //如果在上面的比对过程中没有对上
                    if (image_data.get(i).getPath().equals("")) {
                        //直接把没有重复的数据赋值上去
                        image_data.get(i).setPath(selectedImages.get(i).path);
                        image_data.get(i).setDesname("");
                    }
                }
                // Also hides the slots left empty by a smaller selection.
                updateViewState();
            }
        }
    }

    //初始化控件状态
    private void updateViewState() {
        //找到有内容的控件，并把地址装进集合中
        ArrayList<String> have_content = new ArrayList<>();
        ArrayList<String> have_desname = new ArrayList<>();
        // First pass: collect the filled paths, with their stored names, in slot order.
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (!TextUtils.isEmpty(user_info_choose.getPath())) {
                //不为空，说明有图片在这上面
                have_content.add(user_info_choose.getPath());
                have_desname.add(user_info_choose.getDesname());
                KLog.e("有内容：" + i);
            }
        }
        //遍历所有的控件，并填充上图片
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (i < have_content.size()) {
                //有图片
                user_info_choose.setPath(have_content.get(i));
                user_info_choose.setDesname(have_desname.get(i));
            } else {
                //没图片了
                user_info_choose.setPath(null);
                user_info_choose.setDesname(null);
            }
        }
        //设置控件状态
        int index = 0;
        // index counts the filled slots, which after packing are slots 0 to index-1.
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (!TextUtils.isEmpty(user_info_choose.getPath())) {
                //不为空,设置为显示状态
                user_info_choose.getDelete_image().setVisibility(View.VISIBLE);
                user_info_choose.getImageView().setVisibility(View.VISIBLE);
                String path = user_info_choose.getPath();
                SimpleDraweeView imageView = user_info_choose.getImageView();
                ImageLoader.loadFile(imageView, path);
                index++;
                KLog.e("控件：" + i + "显示");
            } else {
                //为空，设置为隐藏状态
                user_info_choose.getImageView().setImageResource(R.mipmap.user_fankui_choose_img_add);
                user_info_choose.getDelete_image().setVisibility(View.GONE);
                user_info_choose.getImageView().setVisibility(View.GONE);
                KLog.e("控件：" + i + "隐藏");
            }
        }
        KLog.e("updateViewState: 显示了" + index);
        // With fewer than three photos, slot index is the first empty one and becomes the add
        // button; with three, no add button is shown and index would be out of range.
        if (index < 3) {
            User_Info_Choose user_info_choose = image_data.get(index);
            user_info_choose.getImageView().setVisibility(View.VISIBLE);
            user_info_choose.getDelete_image().setVisibility(View.GONE);
        }
    }

    //初始化图片删除点击监听器
    View.OnClickListener delete_Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_baoming_choose_delete1:
                    image_data.get(0).setPath(null);
                    image_data.get(0).setDesname(null);
                    selectedImages.remove(0);
                    break;
                case R.id.iv_baoming_choose_delete2:
                    image_data.get(1).setPath(null);
                    image_data.get(1).setDesname(null);
                    selectedImages.remove(1);
                    break;
                case R.id.iv_baoming_choose_delete3:
                    image_data.get(2).setPath(null);
                    image_data.get(2).setDesname(null);
                    selectedImages.remove(2);
                    break;
            }
            updateViewState();
        }
    };
}
