/*
 * Lets the user add a product they are using, or edit or delete one passed in as JSON, and saves
 * it with a signed POST. Brand and name come from a search screen over EventBus or a barcode scan,
 * and the picture from search, scan or the image picker. Saving runs through checkData, which
 * validates the form and then, as needed, downloads a remote picture, fetches an upload token,
 * uploads to Qiniu and finally calls addOwn. Each asynchronous step re-enters checkData on
 * success, with imageBean and is_image_local deciding the next step.
 */
package com.jalmeto.weijuchuangxiang.activity_user_useing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_qrcode.Scan_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.BarcodeForProduct;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.UseGood;
import com.jalmeto.weijuchuangxiang.event.SouSuoChanPinListener;
import com.jalmeto.weijuchuangxiang.event.UseGoodsListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DatePickerUtils;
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
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我用的产品（添加或修改）
 */
public class Insert_Use_Goods_Activity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.et_pinpai)
    EditText etPinpai;
    @Bind(R.id.et_chanpinmingcheng)
    EditText etChanpinmingcheng;
    @Bind(R.id.iv_chanpintupian)
    SimpleDraweeView ivChanpintupian;
    @Bind(R.id.et_guoqiriqi)
    EditText etGuoqiriqi;
    @Bind(R.id.iv_kaiguan)
    ImageView ivKaiguan;
    @Bind(R.id.et_kaifengriqi)
    EditText etKaifengriqi;
    @Bind(R.id.ll_kaifeng)
    LinearLayout llKaifeng;
    @Bind(R.id.et_baozhiqi)
    EditText etBaozhiqi;
    @Bind(R.id.ll_baozhiqi)
    LinearLayout llBaozhiqi;

    /**
     * Request code for the image picker. onActivityResult checks it together with the picker's own
     * result code.
     */
    private static final int IMAGE_PICKER = 1001;

    /**
     * Server id of the product being edited. It stays empty when adding, which makes addOwn use
     * the add endpoint instead of the edit one.
     */
    String ownId = "";
    private ImagePicker instance;
    /**
     * Picture state: a local path and file when picked or downloaded, and desName, the remote name
     * or URL once known. A non-empty desName lets checkData skip the upload and save directly.
     */
    ImageBean imageBean = new ImageBean();

    /**
     * Request code for asking for storage and camera access together.
     */
    private final int PERMISSION_REQUEST_EXTER_CODE = 5;
    /**
     * Upload token and its expiry, filled by getToken. Both start empty, and checkTokenTimeOut
     * treats an empty expiry as expired.
     */
    private String token = "";
    private String expireTime = "";
    AlertDialog alertDialog = null;

    /**
     * Read once when the activity object is created. It is sent as userId in every signed request
     * except the barcode lookup.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * "0" means the picture is a remote image that must be downloaded and re-uploaded before
     * saving. "1" means it is used as it is or uploaded from its local file. Only the barcode
     * lookup can set a value other than "1".
     */
    private String is_image_local = "1" ;
    int llKaifengHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added before binding, because bind requires every bound view to be
        // present.
        AppendMainBody(R.layout.activity_addmyusegoods);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so search results posted as
        // SouSuoChanPinListener reach onEvent while this screen exists.
        EventBus.getDefault().register(this);
        initData();
        String goods = getIntent().getStringExtra("goods");
        // An empty goods extra means add mode, so the delete button is hidden and the form starts
        // blank. Any other value is the product's JSON and fills the form for editing.
        if (!goods.equals("")) {
            setData(goods);
        } else {
            rlRight.setVisibility(View.GONE);
        }
        llKaifengHeight = llKaifeng.getLayoutParams().height;
    }

    private void initData() {
        // Sets up the title bar with a grey back icon, the title, and a red delete label that
        // remains visible only in edit mode.
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("我在用的");
        tvRight.setText("删除");
        tvRight.setTextColor(Color.parseColor("#eb4c44"));
    }

    private void setData(String data) {
        // Fills the form from a UseGood JSON string. The product's image URL goes only into
        // desName, so saving without changing the picture skips the upload.
        UseGood useGood = new Gson().fromJson(data, new TypeToken<UseGood>() {
        }.getType());
        ownId = useGood.getOwnId();
        etPinpai.setText(useGood.getBrand());
        etChanpinmingcheng.setText(useGood.getName());
        //设置图片
        imageBean.setDesName(useGood.getImage());
        // The default product icon shows while the image loads and stays if loading fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.goods_icon);
        requestOptions.error(R.mipmap.goods_icon);
        Glide.with(this).setDefaultRequestOptions(requestOptions)
                .load(useGood.getImage()).into(ivChanpintupian);
        //设置过期时间
        etGuoqiriqi.setText(DateUtil.stampToDate(useGood.getExpire_time(), "yyyy-MM-dd"));
        // The tag keeps the opened flag as the string "0" or "1". The switch handler and checkData
        // read it back as the form's opened state.
        ivKaiguan.setTag(useGood.getIs_open());
        if (useGood.getIs_open().equals("0")) {
            //关闭开封状态
            ivKaiguan.setImageResource(R.mipmap.anniu_n);
            llKaifeng.setVisibility(View.GONE);
        } else {
            //打开开封状态
            ivKaiguan.setImageResource(R.mipmap.anniu_h);
            llKaifeng.setVisibility(View.VISIBLE);
            //设置开封日期
            etKaifengriqi.setText(DateUtil.stampToDate(useGood.getOpen_time(), "yyyy-MM-dd"));
            //设置保质期
            etBaozhiqi.setText(useGood.getQuality_time());
        }
    }

    @OnClick({R.id.tv_baocun, R.id.iv_chanpinmingcheng, R.id.et_pinpai, R.id.et_chanpinmingcheng
            , R.id.iv_chanpintupian, R.id.et_guoqiriqi, R.id.iv_kaiguan, R.id.et_kaifengriqi
            , R.id.ll_back, R.id.rl_right, R.id.iv_guoqiriqi, R.id.iv_kaifengriqi, R.id.ll_baozhiqi})
    public void onViewClicked(View view) {
        // One handler for all bound clicks, dispatched by view id. The brand and product fields
        // open the search screen with selectType "1" or "2" and the current text. Their result
        // comes back through onEvent, not through an activity result.
        switch (view.getId()) {
            case R.id.iv_back:
                break;
            case R.id.ll_back:
                back();
                break;
            case R.id.rl_right:
                showAlert();
                break;
            case R.id.et_pinpai:
                Intent intent = new Intent(this, UseGoods_Search_GoodsAndBrandActivity.class);
                intent.putExtra("selectType", "1");
                intent.putExtra("content", etPinpai.getText().toString());
                startActivity(intent);
                break;
            case R.id.iv_chanpinmingcheng:
                // Scanning uses request code 100, and onActivityResult turns the scanned code into
                // a product lookup.
                Intent scanIntent = new Intent(this, Scan_Activity.class);
                scanIntent.putExtra("selectType", "1");
                startActivityForResult(scanIntent, 100);
                break;
            case R.id.et_chanpinmingcheng:
                Intent productIntent = new Intent(this, UseGoods_Search_GoodsAndBrandActivity.class);
                productIntent.putExtra("selectType", "2");
                productIntent.putExtra("content", etChanpinmingcheng.getText().toString());
                startActivity(productIntent);
                break;

            case R.id.iv_chanpintupian:
                // The picture only opens the picker once storage and camera access are both
                // granted.
                initPermissions();
                break;
            case R.id.et_guoqiriqi:
                // The picker starts from the date now in the field. It writes back year-month-day
                // from the strings the picker supplies.
                new DatePickerUtils(this, DateUtil.StringtoDate(etGuoqiriqi.getText().toString(), "yyyy-MM-dd"), 0)
                        .showDatePicker(new DatePickerUtils.OnPickListener() {
                            @Override
                            public void onPicked(String year, String month, String day) {
                                etGuoqiriqi.setText(year + "-" + month + "-" + day);
                            }
                        });
                break;
            case R.id.iv_kaiguan:
                // Turning the switch on clears the open date and shelf life, so checkData makes
                // the user fill both again. Turning it off only hides the row and leaves their
                // text, which addOwn still sends.
                if (ivKaiguan.getTag().toString().equals("0")) {
                    //设置为打开状态
                    ivKaiguan.setTag("1");
                    ivKaiguan.setImageResource(R.mipmap.anniu_h);
                    etKaifengriqi.setText("");
                    etBaozhiqi.setText("");
                    llKaifeng.setVisibility(View.VISIBLE);
                } else {
                    //设置为关闭状态
                    ivKaiguan.setTag("0");
                    ivKaiguan.setImageResource(R.mipmap.anniu_n);
                    llKaifeng.setVisibility(View.GONE);
                }
                break;
            case R.id.et_kaifengriqi:
                new DatePickerUtils(this, DateUtil.StringtoDate(etKaifengriqi.getText().toString(), "yyyy-MM-dd"), 0)
                        .showDatePicker(new DatePickerUtils.OnPickListener() {
                            @Override
                            public void onPicked(String year, String month, String day) {
                                etKaifengriqi.setText(year + "-" + month + "-" + day);
                            }
                        });
                break;
            case R.id.iv_guoqiriqi:
                break;
            case R.id.iv_kaifengriqi:

                break;
            case R.id.tv_baocun:
                // Save starts the checkData chain.
                checkData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取二维码识别的商品条形码
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The scanner returns the barcode text in the result extra.
            String result = data.getExtras().getString("result");
            getBarcodeForProduct(result);
        }
        if (requestCode == IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                // Only the first picked image is used, since intoImagePicker turns multi-select
                // off.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // A fresh bean with only the local path and file drops any earlier remote name, so
                // saving goes through the upload path instead of reusing the old picture.
                imageBean = new ImageBean();
                imageBean.setPath(images.get(0).path);
                imageBean.setFile(new File(images.get(0).path));
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.goods_icon);
                requestOptions.error(R.mipmap.goods_icon);
                Glide.with(this).setDefaultRequestOptions(requestOptions)
                        .load(imageBean.getPath()).into(ivChanpintupian);
                is_image_local = "1";
            }
        }
    }

    @Subscribe
    public void onEvent(SouSuoChanPinListener sousuo) {
        if (sousuo != null) {
            // Type "1" comes from a brand search and sets only the brand. Any other type sets the
            // product name, its brand and, when present, its image. Empty values leave the current
            // text alone.
            if (sousuo.getType().equals("1")) { //选择品牌
                if (!sousuo.getSouSuoText().getBrand_china_name().equals("")) {
                    etPinpai.setText(sousuo.getSouSuoText().getBrand_china_name());
                }
            } else {
                if (!sousuo.getSouSuoText().getChina_name().equals("")) {
                    etChanpinmingcheng.setText(sousuo.getSouSuoText().getChina_name());
                }
                if (!sousuo.getSouSuoText().getBrand_china_name().equals("")) {
                    etPinpai.setText(sousuo.getSouSuoText().getBrand_china_name());
                }
                if (!sousuo.getSouSuoText().getImage().equals("")) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.goods_icon);
                    requestOptions.error(R.mipmap.goods_icon);
                    Glide.with(getBaseContext()).setDefaultRequestOptions(requestOptions)
                            .load(sousuo.getSouSuoText().getImage()).into(ivChanpintupian);
                    // A picture chosen this way is a remote URL with an empty path. addOwn
                    // therefore sends it through HttpUrl.fromUrlToDeaName and no upload happens.
                    imageBean = new ImageBean();
                    imageBean.setPath("");
                    imageBean.setDesName(sousuo.getSouSuoText().getImage());
                    is_image_local = "1";
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showAlert() {
        // Asks for confirmation before deleting.
        final View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        final TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("确定删除");
        // The dialog is not cancelable, so it closes only through one of the two radio choices.
        // Confirming also calls deleteOwn.
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_edit_choose_true:
                        //点击了确定，要进行删除操作
                        alertDialog.dismiss();
                        deleteOwn();
                        break;
                    case R.id.rb_edit_choose_false:
                        //点击了取消，直接关闭对话框
                        alertDialog.dismiss();
                        break;
                }
            }
        });
    }

    private void deleteOwn() {
        // Deletes the edited entry by ownId. ownId is set only in edit mode, the only mode where
        // the delete button shows.
        showProgressDialog();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("ownId", ownId);
        // The timestamp is in whole seconds, so a clock of 123456789012 ms becomes "123456789".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map as filled so far. It is therefore put last, and a
        // parameter added after it would not be part of its input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.OWN_DELETE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.OWN_DELETE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        dismissProgressDialog();
                        showToast("无法连接到网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        ResponseObject json = new Gson().fromJson(response, new TypeToken<ResponseObject>() {
                        }.getType());
                        dismissProgressDialog();
                        showToast(json.getMessage());
                        // On success, UseGoodsListener("1") is posted to its subscribers and this
                        // screen closes. On failure, only the server message is shown and the form
                        // stays.
                        if (json.isStatus()) {
                            EventBus.getDefault().post(new UseGoodsListener("1"));
                            back();
                        }
                    }
                });
    }

    private void intoImagePicker() {
        // The configured picker is kept in a field, so these settings are applied only on the
        // first call: a single image and a rectangular crop.
        if (instance == null) {
            instance = ImagePicker.getInstance();
            instance.setImageLoader(new PicassoImageLoader());
            instance.setMultiMode(false);
            instance.setCrop(true);
            instance.setStyle(CropImageView.Style.RECTANGLE);
            // The crop box is six times the preview's measured size, so a 100 by 80 pixel preview
            // gives a 600 by 480 box.
            instance.setFocusWidth(ivChanpintupian.getMeasuredWidth() * 6);          //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            instance.setFocusHeight(ivChanpintupian.getMeasuredHeight() * 6);
        }
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    private void initPermissions() {
        //获取读写权限
        boolean permisson_external = false;
        boolean permisson_camera = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//有读写权限
            permisson_external = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {//有相机权限
            permisson_camera = true;
        }
        KLog.e("initPermissions: 读写权限" + permisson_external);
        KLog.e("initPermissions: 相机权限" + permisson_camera);

        if (permisson_external && permisson_camera) {//有权限则直接进入图片选择
            KLog.e("不需要授权 ");
            intoImagePicker();
        } else {//没有权限则申请读写权限
            KLog.e("需要授权 ");
            boolean disallow_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean disallow_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

            KLog.e("initPermissions: 读写不允许" + disallow_external);
            KLog.e("initPermissions: 相机不允许" + disallow_camera);
            if (disallow_external || disallow_camera) {
                //此时就是权限被拒绝过
                KLog.e("拒绝过授予权限");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                KLog.e("进行授予权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);
            }
        }
    }

    /**
     * 提交之前进行判断在进行提交
     */
    private void checkData() {
        // Checks brand, product, picture and expiry date in that order and stops at the first
        // missing one with a toast.
        if (TextUtils.isEmpty(etPinpai.getText())) {
            showToast("请选择品牌");
        } else if (TextUtils.isEmpty(etChanpinmingcheng.getText())) {
            showToast("请选择产品");
        } else if (imageBean.getPath().equals("") && imageBean.getDesName().equals("")) {
            showToast("请选择图片");
        } else if (TextUtils.isEmpty(etGuoqiriqi.getText())) {
            showToast("请选择过期时间");
        } else {
            // The open date and shelf life are required only when the switch tag is "1".
            if (ivKaiguan.getTag().toString().equals("1")) {
                //开关是打开的状态，则检测开封日期和保质期是否填写
                if (TextUtils.isEmpty(etKaifengriqi.getText())) {
                    showToast("请选择开封日期");
                    return;
                }
                if (TextUtils.isEmpty(etBaozhiqi.getText())) {
                    showToast("请填写保质期");
                    return;
                }
            }
            // Each branch ends in a call that comes back here on success. A remote-only picture is
            // downloaded first; a picture with no remote name gets a token if needed and is
            // uploaded; once desName is set, the item is saved. For a newly picked image and no
            // valid token the path is checkData, getToken, checkData, upImage_GetDesName,
            // checkData, addOwn.
            if (is_image_local.equals("0")) {
                setPhotoFroSD();
            } else {
                // The progress dialog opened here stays up across the token and upload calls.
                // Their error paths and addOwn's callbacks close it.
                showProgressDialog();
                if (imageBean.getDesName().equals("")) {
                    //检测token是否过期，过期则重新获取，否则直接上传图片
                    if (checkTokenTimeOut()) {
                        getToken();
                    } else {
                        //获取图片名加密字符串
                        upImage_GetDesName();
                    }
                } else {
                    addOwn(etPinpai.getText().toString(), etChanpinmingcheng.getText().toString()
                            , ivKaiguan.getTag().toString(), etGuoqiriqi.getText().toString(), etKaifengriqi.getText().toString(), etBaozhiqi.getText().toString());
                }
            }
        }
    }


    /**
     * 检测token是否过期
     */
    private boolean checkTokenTimeOut() {
        // An empty expiry counts as expired. Otherwise DateUtil's current stamp and the stored
        // expiry are compared as longs, so both must use the same unit: now 100 against expiry 200
        // is still valid, now 200 is expired. A non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        boolean isTimeOut = true;
        if (!TextUtils.isEmpty(expireTime)) {
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime);
            KLog.e("当前时间：" + nowTime);
            KLog.e("过期时间：" + outTime);
            if (nowTime < outTime) {
                KLog.e("没有过期，可以继续使用");
                isTimeOut = false;
            } else {
                KLog.e("过期了，需要再次获取");
            }
        }
        return isTimeOut;
    }

    /**
     * 获取上传图片token
     */
    private void getToken() {
        // Signed request for an upload token. On success it stores the token and expireTime and
        // re-enters checkData, which now finds a valid token and uploads. Unparsable JSON or a
        // status other than "success" closes the dialog and shows an error.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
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
                        dismissProgressDialog();
                        showToast("无法连接到网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("status").equals("success")) {
                                token = object.optString("token");
                                expireTime = object.optString("expireTime");
                                checkData();
                            } else {
                                dismissProgressDialog();
                                showToast(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            showToast("网络错误！");
                        }
                    }
                });
    }

    /**
     * 获取到图片路径直接上传七牛图片，并获取到最终的图片名称
     */
    private void upImage_GetDesName() {
        // Returns at once when the picture already has a remote name, so this call does not upload
        // it a second time.
        if (!TextUtils.isEmpty(imageBean.getDesName())) {
            return;
        } else {
            Configuration config = new Configuration.Builder()
                    .build();

            UploadManager uploadManager = new UploadManager(config);

            //随机数
            String suiJi = "";
            Map<String, String> params = new HashMap<>();
            Random random = new Random();
            // Three random digits, each 0 to 9, such as "407" or "052". They are sent to Qiniu as
            // the custom variable x:ownKey.
            for (int i = 0; i < 3; i++) {
                suiJi += random.nextInt(10);
            }
            params.put("x:ownKey", suiJi);
            KLog.e("随机数：" + suiJi);
            //图片
            File file = imageBean.getFile();
            //图片格式
            String mimeType = FileUtils.getMimeType(file);
            // The progress callback does nothing and isCancelled always returns false, so an
            // upload is never cancelled from here.
            UploadOptions options = new UploadOptions(params, mimeType, false, new UpProgressHandler() {
                public void progress(String key, double percent) {
                    //进度
                }
            }, new UpCancellationSignal() {
                public boolean isCancelled() {
                    //取消
                    return false;
                }
            });

            String userId = "1";
            String strTime = userId + suiJi + file.getName();
            // No key is passed, so the stored name is read from the response. On success its
            // dstName becomes desName and checkData then saves the item. A failed upload closes
            // the dialog and shows an error.
            uploadManager.put(file, null, token,
                    new UpCompletionHandler() {
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            KLog.e("--------------显示结果------------");
                            KLog.e("key:" + key);
                            KLog.e("info:" + info);
                            KLog.e("res:" + res);
                            KLog.e("--------------结束------------");
                            if (info.isOK()) {
                                KLog.e("qiniu Upload Success");
                                Gson gson = new Gson();
                                QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                                imageBean.setDesName(qiniu.getDstName());
                                KLog.e("图片上传成功：" + qiniu.getDstName());
                                checkData();
                            } else {
                                KLog.e("qiniu Upload Fail");
                                dismissProgressDialog();
                                showToast("网络错误！");
                            }
                        }
                    }, options);
        }
    }

    /**
     * 添加或修改正在使用的商品
     */
    private void addOwn(String brand, String name, String is_open, String expire_time, String open_time, String quality_time) {
        // Sends the form as a signed POST, to the add endpoint when ownId is empty and otherwise
        // to the edit endpoint with ownId.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        String postUrl;
        if (ownId.equals("")) {
            postUrl = HttpUrl.OWN_ADD;
        } else {
            postUrl = HttpUrl.OWN_EDIT;
            mapDatas.put("ownId", ownId);
        }
        mapDatas.put("name", name);
        mapDatas.put("brand", brand);
        // An empty path means the picture is a server URL, as set by search or barcode results,
        // and it is passed through HttpUrl.fromUrlToDeaName. An uploaded picture already holds the
        // dstName from Qiniu, which is sent as it is.
        if (imageBean.getPath().equals("")){
            mapDatas.put("image", HttpUrl.fromUrlToDeaName(imageBean.getDesName()));
        }else{
            mapDatas.put("image", imageBean.getDesName());
        }

        // The dates go as the yyyy-MM-dd text from the fields. The open date and shelf life are
        // sent even when the switch is off.
        mapDatas.put("is_open", is_open);
        mapDatas.put("expire_time", expire_time);
        mapDatas.put("open_time", open_time);
        mapDatas.put("quality_time", quality_time);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(postUrl, mapDatas);

        OkHttpUtils
                .post()
                .url(postUrl)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        dismissProgressDialog();
                        showToast("无法连接到网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        ResponseObject json = new Gson().fromJson(response, new TypeToken<ResponseObject>() {
                        }.getType());
                        dismissProgressDialog();
                        showToast(json.getMessage());
                        if (json.isStatus()) {
                            EventBus.getDefault().post(new UseGoodsListener("1"));
                            back();
                        }
                    }
                });
    }

    /**
     * 二维码获取到的产品条形码信息
     */
    private void getBarcodeForProduct(String barcode) {
        // Looks up a scanned barcode. This request carries no userId.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("code", barcode);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.BARCODE_PRODUCT, mapDatas);

        OkHttpUtils
                .post()
                .url(HttpUrl.BARCODE_PRODUCT)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        Toast.makeText(Insert_Use_Goods_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        ResponseObject<BarcodeForProduct> json
                                = new Gson().fromJson(response, new TypeToken<ResponseObject<BarcodeForProduct>>() {
                        }.getType());
                        // On success it sets the product name, falling back to the English name
                        // when the name is empty, then the brand and image when given. It also
                        // adopts the server's is_image_local, which decides in checkData whether
                        // the image must be downloaded and re-uploaded. On failure it clears the
                        // product name and shows the server message.
                        if (json.isStatus()) {
                            //成功
                            if (!json.getDataList().getName().equals("")) {
                                //设置产品名称
                                etChanpinmingcheng.setText(json.getDataList().getName());
                            } else {
                                etChanpinmingcheng.setText(json.getDataList().getEnglish_name());
                            }
                            if (!json.getDataList().getBrand().equals("")) {
                                etPinpai.setText(json.getDataList().getBrand());
                            }
                            if (!json.getDataList().getImage().equals("")) {
                                //设置产品图片
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.mipmap.goods_icon);
                                requestOptions.error(R.mipmap.goods_icon);
                                Glide.with(getBaseContext()).setDefaultRequestOptions(requestOptions)
                                        .load(json.getDataList().getImage()).into(ivChanpintupian);
                                // As with search results, the new bean has an empty path and the
                                // image URL as desName.
                                imageBean = new ImageBean();
                                imageBean.setPath("");
                                imageBean.setDesName(json.getDataList().getImage());
                            }
                            is_image_local = json.getDataList().getIs_image_local();
                        } else {
                            //失败
                            etChanpinmingcheng.setText("");
                            showToast(json.getMessage());
                        }
                    }
                });
    }

    /**
     * 将图片的URL地址下载成图片保存在手机中
     */
    private void setPhotoFroSD() {
        // Downloads the remote picture named in desName as a bitmap. It writes the bitmap as a PNG
        // into the external cache when storage is mounted, or the internal cache otherwise. It
        // then makes that file the local picture and re-enters checkData, which uploads it like a
        // picked image.
        OkHttpUtils.get().url(imageBean.getDesName()).tag(this).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络错误");
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                try {
                    if (response == null) {
                        showToast("提交失败");
                        KLog.e("上传图片失败");
                    } else {
                        File cacheDir;
                        if (Environment.getExternalStorageState()
                                .equals(Environment.MEDIA_MOUNTED)) {
                            cacheDir = getExternalCacheDir();
                        } else {
                            cacheDir = getCacheDir();
                        }
                        // The random digit and the millisecond time are added as numbers before
                        // the suffix is appended, so 7 and 123456789012 give 123456789019.png.
                        File file = new File(cacheDir, new Random().nextInt(10) + new Date().getTime() + ".png");
                        FileOutputStream os = new FileOutputStream(file);
                        response.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.flush();
                        os.close();
                        KLog.e("上传图片成功");
                        // The new bean drops the downloaded URL, and is_image_local becomes "1",
                        // so the next checkData uploads the file instead of downloading again.
                        imageBean = new ImageBean();
                        imageBean.setPath(file.getPath());
                        imageBean.setFile(file);
                        is_image_local = "1";
                        checkData();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
