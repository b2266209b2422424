/*
 * Screen for reporting an error against a product or an ingredient, chosen by the dataType extra,
 * with the item's summary read from a goods JSON extra. The user picks an error type in a dialog
 * activity, whose list is fetched once and whose choice comes back as an EventBus event. The user
 * also writes a description and may add up to three photos. Submitting runs checkData, which is
 * re-entered after every async step: token fetch, then each Qiniu upload completion. It posts the
 * report only once every photo's ImageBean is in upload state 2. Photo state lives in two parallel
 * lists: photoLists holds the picker selection and imageLists the per-photo upload progress.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ComponentInfoErrors;
import com.jalmeto.weijuchuangxiang.bean.GoodsInfo;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.event.ComponentInfoErrorsListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseFragmentActivity, whose AppendMainBody, showProgressDialog, dismissProgressDialog,
 * showToast and back methods this screen relies on.
 */
public class Goods_ComponentInfo_Errors_Activity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.iv_goods_photo)
    ImageView ivGoodsPhoto;
    @Bind(R.id.tv_goodsnanme_chain)
    TextView tvGoodsnanmeChain;
    @Bind(R.id.tv_goodsnanme_english)
    TextView tvGoodsnanmeEnglish;
    @Bind(R.id.tv_goods_brand)
    TextView tvGoodsBrand;
    @Bind(R.id.tv_goods_unit)
    TextView tvGoodsUnit;
    @Bind(R.id.tv_cuowu)
    TextView tvCuowu;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.gridView)
    MyInnerGridView gridView;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Holds a reference to photoLists itself, so changing that list and calling
     * notifyDataSetChanged refreshes the grid.
     */
    private GridViewAdapter adapter;
    /**
     * Null until the first picker launch; intoImagePicker configures the shared ImagePicker
     * singleton only then.
     */
    private ImagePicker instance;
    private static final int IMAGE_PICKER = 1000;

    private final int PERMISSION_REQUEST_EXTER_CODE = 5; // judge request permission is successful

    /**
     * photoLists is the current picker selection. imageLists is built from it lazily in checkData
     * and keeps each photo's upload state and server name across the repeated checkData passes.
     */
    ArrayList<ImageItem> photoLists = new ArrayList<>();
    ArrayList<ImageBean> imageLists = new ArrayList<>();

    private String currentUserId;

    /**
     * An empty expireTime makes checkTokenTimeOut report the token as expired, so the first submit
     * with photos always fetches a token.
     */
    private String token = "";
    private String expireTime = "";

    /**
     * The value "1" selects product mode; any other value means ingredient mode. initData
     * overwrites this from the intent.
     */
    private String dataType = "1"; // 1商品，其他为成分
    private String dataId = "";

    /**
     * Cache of error types. An empty list makes the next tap on the reason row fetch it from the
     * server.
     */
    private ArrayList<ComponentInfoErrors> errorsList = new ArrayList<>();
    /**
     * Current selection, replaced by onEvent. Its id stays null or empty until the user chooses a
     * reason, and checkData refuses to submit until then.
     */
    ComponentInfoErrors errors = new ComponentInfoErrors();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_goodscomponent_infoerrors);
        ButterKnife.bind(this);

        currentUserId = UserSingle.getInstance(this).getUserId();

        // Registration is needed before the dialog activity posts its selection; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        initData();
        // A tap on any cell, photo or add button, reopens the picker with the current selection.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intoImagePicker();
            }
        });
    }

    private void initData() {
        dataType = getIntent().getStringExtra("dataType");
        dataId = getIntent().getStringExtra("dataId");

        ivBack.setImageResource(R.mipmap.back_hui);
        // The title switches between product error report and ingredient error report.
        if (dataType.equals("1")) {
            tvTitle.setText("产品报错");
        } else {
            tvTitle.setText("成分报错");
        }
        tvRight.setText("提交");
        tvRight.setTextColor(Color.parseColor("#eb4c44"));

        Gson gson = new Gson();
        // The goods JSON is used only to fill the header views below.
        GoodsInfo goodsInfo = gson.fromJson(getIntent().getStringExtra("goods"), new TypeToken<GoodsInfo>() {
        }.getType());
        // Glide加载图片-设置默认图片
        RequestOptions requestOptions = new RequestOptions();
//设置加载中或失败图片
        requestOptions.placeholder(R.mipmap.ic_launcher);
        requestOptions.error(R.mipmap.ic_launcher);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(goodsInfo.getImage()).into(ivGoodsPhoto);

        tvGoodsnanmeChain.setText(goodsInfo.getChina_name());
        // The English name is shown in full-width parentheses only when present; otherwise the
        // view keeps its layout text.
        if (!TextUtils.isEmpty(goodsInfo.getEnglish_name())) {
            tvGoodsnanmeEnglish.setText("（" + goodsInfo.getEnglish_name() + "）");
        }
        // Brand fallback order: Chinese name, then English name, then the "none" text. For
        // example, an empty Chinese name with English name "Acme" shows "Acme".
        String brand = "";
        if (!TextUtils.isEmpty(goodsInfo.getBrand_china_name())) {
            brand = goodsInfo.getBrand_china_name();
        } else if (!TextUtils.isEmpty(goodsInfo.getBrand_english_name())) {
            brand = goodsInfo.getBrand_english_name();
        } else {
            brand = "暂无";
        }

        tvGoodsBrand.setText("品牌名：" + brand);
        // A null or empty specification also falls back to the "none" text.
        String unit=goodsInfo.getSpecification();
        if (unit==null||unit.equals("")){
            unit="暂无";
        }
        tvGoodsUnit.setText("净含量：" + unit );

        adapter = new GridViewAdapter(this, photoLists);
        gridView.setAdapter(adapter);
    }

    /**
     * The title-bar action (rl_right) and the bottom button (tv_tijiao) both submit through
     * checkData.
     */
    @OnClick({R.id.ll_back, R.id.rl_right, R.id.ll_cuowu, R.id.tv_tijiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.rl_right:
                //检测数据，并判断是否需要上传图片到七牛
                checkData();
                break;
            case R.id.ll_cuowu:
                // The first tap fetches the types and opens the dialog from the response. Later
                // taps reuse the cached list. The current id is passed so the dialog can mark the
                // existing choice.
                if (errorsList.size() == 0) {
                    getFeedbackTypeList();
                } else {
                    Intent intent = new Intent(this, Goods_ComponentInfo_Errors_Dialog_Activity.class);
                    intent.putExtra("selectId", errors.getId());
                    intent.putExtra("errorsList", new Gson().toJson(errorsList));
                    startActivity(intent);
                }
                break;
            case R.id.tv_tijiao:
                checkData();
                break;
        }
    }

    /**
     * Both start overrides add the same slide-in transition, so the picker and the reason dialog
     * open with it.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
    }

    /**
     * 跳转到ImageGridActivity
     */
    private void intoImagePicker() {

        // setSelectedImages is given photoLists itself, and the picker is limited to three photos
        // without cropping.
        if (instance == null) {
            instance = ImagePicker.getInstance();
            instance.setImageLoader(new PicassoImageLoader());   //设置图片加载器
            instance.setSelectedImages(photoLists);
            instance.setMultiMode(true);
            instance.setSelectLimit(3);
            instance.setCrop(false);        //不裁剪
        }
        Intent intent = new Intent(this, ImageGridActivity.class);
        // Passing the current selection lets the picker open with those photos already checked.
        intent.putExtra("IMAGES", photoLists);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    /**
     * 获取了结果后，添加完图片后刷新图片显示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICKER) {
            // Only a result carrying picked items changes anything; a cancelled picker leaves the
            // selection and upload state as they were.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Clearing imageLists discards earlier upload results, so after any new
                    // selection the next submit rebuilds the beans and uploads every photo again.
                    photoLists.clear();
                    imageLists.clear();
                    photoLists.addAll(images);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 发起权限请求，判断读写和相机权限
     */
    private void initPermissions() {
        boolean permisson_external = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permisson_external = true;
        }

        boolean permisson_camera = false;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            permisson_camera = true;
        }

        KLog.e("initPermissions: 读写权限" + permisson_external);
        KLog.e("initPermissions: 相机权限" + permisson_camera);

        if (permisson_external && permisson_camera) {
            KLog.e("不需要授权 ");
            intoImagePicker();
            // Permission Granted
        } else {
            KLog.e("需要授权 ");
            boolean disallow_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            boolean disallow_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            KLog.e("initPermissions: 读写不允许" + disallow_external);
            KLog.e("initPermissions: 相机不允许" + disallow_camera);

            if (!disallow_external && !disallow_camera) {
                KLog.e("进行授予权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);
            } else {
                KLog.e("拒绝过授予权限");
                //用户拒绝过这个权限，提示去设置中开启
                Toast.makeText(Goods_ComponentInfo_Errors_Activity.this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Runs on each submit and again after every token fetch and every successful upload. Each pass
     * starts the uploads still pending and posts the report only when none is left.
     */
    private void checkData() {
        if (errors.getId() == null || errors.getId().equals("")) {
            showToast("请选择错误的原因");
        } else if (TextUtils.isEmpty(etContent.getText())) {
            showToast("请填写问题描述");
        } else {
            showProgressDialog();

            if (photoLists.size() > 0) {
                boolean isSuccess = true;

                // The beans are built only when the list is empty, so upload states set on earlier
                // passes survive the re-entries.
                if (imageLists.size() == 0) {
                    for (int i = 0; i < photoLists.size(); i++) {
                        ImageBean imagebean = new ImageBean();
                        imagebean.setPath(photoLists.get(i).path);
                        imagebean.setFile(new File(photoLists.get(i).path));
                        imageLists.add(imagebean);
                    }
                }

                for (int i = 0; i < imageLists.size(); i++) {
                    switch (imageLists.get(i).getUpType()) {
                        case -1:
                        case 1://未上传或上传失败，需要上传
                            isSuccess = false;

                            //判断当前的token是否过期
                            if (checkTokenTimeOut()) {
                                //说明过期了，需要从新获取一下
                                getToken();
                                return;
                            } else {
                                KLog.e("原始图片：ind = " + i + " * path = " + String.valueOf(photoLists.get(i)));
                                // Marking the bean as uploading before the call means later passes
                                // wait on it instead of starting a second upload of the same file.
                                imageLists.get(i).setUpType(0);
                                upImage_GetDesName(i);
                            }
                            break;
                        // A pending upload blocks submission; its completion handler re-enters
                        // checkData.
                        case 0://正在上传，等待上传结果
                            isSuccess = false;
                            break;
                        case 2://上传成功，直接录入地址
                            break;
                    }
                }

                //如果有还没上传完成的图片，就先不提交

                if (isSuccess) {
                    setFeedback(imageLists);
                }
            } else {
                // Without photos the report is posted at once; imageLists is empty here, so
                // setFeedback adds no images parameter.
                setFeedback(imageLists);
            }
        }
    }

    /**
     * 检查当前token是否已经过期了
     *
     * @return 过期或还没有token时返回true
     */
    private boolean checkTokenTimeOut() {
        // With a stored expiry, the token counts as valid only while the current stamp is strictly
        // below it. Both strings must parse as decimal longs.
        boolean isOut = true;
        if (!TextUtils.isEmpty(expireTime)) {
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime);
            KLog.e("当前时间：" + nowTime);
            KLog.e("过期时间：" + outTime);
            if (nowTime < outTime) {
                KLog.e("没有过期，可以继续使用");
                isOut = false;
            } else {
                KLog.e("过期了，需要再次获取");
            }
        }
        return isOut;
    }

    /**
     * 获取上传图片的token令牌
     */
    private void getToken() {
        // The signature is computed over the entries already in the map and is added last, so it
        // covers userId and the timestamp in seconds.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);

        OkHttpUtils.post()
                .url(HttpUrl.GET_IMAGE_TOKEN)
                .params(mapDatas)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        // Closing the dialog here ends the submit; the user must tap submit again.
                        dismissProgressDialog();
                        showToast("无法获取到网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(response);
                        try {
                            JSONObject object = new JSONObject(response);

                            // On success the token is stored and checkData resumes the uploads. A
                            // malformed response closes the dialog with a toast.
                            if (object.optString("status").equals("success")) {
                                token = object.optString("token");
                                expireTime = object.optString("expireTime");
                                //开始上传图片
                                checkData();
                            } else {
                                dismissProgressDialog();
                                // getString throws if the message field is missing, which lands in
                                // the catch below and shows the network error toast instead.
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

    //分开上传和保存名称的原始图片
    private void upImage_GetDesName(final int imageInd) {

        // A new UploadManager is created for every file, each with default configuration.
        Configuration config = new Configuration.Builder().build();
        UploadManager uploadManager = new UploadManager(config);

        // 自定义key值
        String value = "";
        // 自定义变量(参数)
        Map<String, String> params = new HashMap<>();

        // 添加三位数随机数
        Random random = new Random();
        // Appends three random digits, for example "4", "0", "7" giving "407", sent as the
        // x:ownKey custom variable.
        for (int j = 0; j < 3; j++) {
            value += random.nextInt(10);
        }

        params.put("x:ownKey", value);
        KLog.e("随机数：" + value);

        // 开始上传图片
        File file = imageLists.get(imageInd).getFile();

        String mimeType = FileUtils.getMimeType(file);

        // Options carry the custom variable and the file's MIME type, skip the CRC check, ignore
        // progress and never cancel.
        UploadOptions options = new UploadOptions(params, mimeType, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                    }
                }, new UpCancellationSignal() {
            public boolean isCancelled() {
                return false;
            }
        });

        String userTemp = "1";
        String dstname = userTemp + value + file.getName();
        // The key passed is null, so the name stored later comes from the dstName field of the
        // upload response, not from dstname built above.
        uploadManager.put(file, null, token,
                new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo res,
                                         JSONObject response) {
                        // response包含上传后的信息，具体字段取决于上传策略的设置
                        if (res.isOK()) {
                            Gson gson = new Gson();
                            QINiuBean qiniu = gson.fromJson(response.toString(), new TypeToken<QINiuBean>() {
                            }.getType());
                            imageLists.get(imageInd).setDesName(qiniu.getDstName());
                            imageLists.get(imageInd).setUpType(2);
                            KLog.e("图片上传成功：" + "ind = " + imageInd + " * path = " + imageLists.get(imageInd).getPath() + " * dst = " + qiniu.getDstName());
                        } else {
                            // State 1 makes the next pass upload this photo again. The dialog is
                            // closed here, so the photo is retried on the user's next submit.
                            KLog.e("图片上传失败");
                            imageLists.get(imageInd).setUpType(1);
                            dismissProgressDialog();
                            showToast("图片上传失败");
                            return;
                        }
                        // Reached only after a successful upload. It re-enters checkData to start
                        // any remaining uploads or to post the report.
                        checkData();
                    }
                }, options);
    }

    //设置成份报错
    private void setFeedback(ArrayList<ImageBean> images) {
        // The item id goes under productId in product mode and under componentId otherwise,
        // alongside the chosen type id and the description.
        Map<String, String> mapDatas = new HashMap<>();
        // 用户id
        mapDatas.put("userId", currentUserId);
        if (dataType.equals("1")) {
            mapDatas.put("productId", dataId);
        } else {
            mapDatas.put("componentId", dataId);
        }
        mapDatas.put("typeId", errors.getId());
        mapDatas.put("description", etContent.getText().toString());

        // Server names are joined with commas in list order. For example, names a.jpg and b.jpg
        // give "a.jpg,b.jpg".
        if (images != null && images.size() > 0) {
            String imagesString = "";
            for (ImageBean image : images) {
                if (!imagesString.equals("")) {
                    imagesString += ",";
                }
                imagesString += image.getDesName();
            }
            mapDatas.put("images", imagesString);
        }
        // 时间戳，单位：秒
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // As in getToken, the signature is added last so it covers every other parameter, the
        // images string included.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.COMPONENT_FEEDBACK, mapDatas);

        OkHttpUtils.post()
                .url(HttpUrl.COMPONENT_FEEDBACK)
                .params(mapDatas)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        dismissProgressDialog();
                        showToast("无法获取到网络！");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "成分详情:" + response);
                        ResponseObject json;
                        Gson gson = new Gson();
                        json = gson.fromJson(response, new TypeToken<ResponseObject>() {
                        }.getType());
                        // The dialog is closed before the server message is shown. Only a true
                        // status leaves the screen, so on failure the user can edit and submit
                        // again.
                        dismissProgressDialog();
                        showToast(json.getMessage());

                        if (json.isStatus()) {
                            //只有成功了才能返回
                            back();
                        }
                    }
                });

    }

    /**
     * Receives the reason chosen in the dialog activity. It replaces the selection and shows its
     * name, which satisfies the first check in checkData.
     */
    @Subscribe
    public void onEvent(ComponentInfoErrorsListener listener) {
        if (listener != null) {
            errors = listener.getSelect();

            tvCuowu.setText(errors.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取成分反馈类型
     */
    private void getFeedbackTypeList() {
        Map<String, String> mapDatas = new HashMap<>();

        // The category sent is "2" in product mode and "1" in ingredient mode.
        if (dataType.equals("1")) {
            //商品
            mapDatas.put("cate", "2");
        } else {
            mapDatas.put("cate", "1");
        }
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.COMPONENT_FEEDBACKTYPELIST, mapDatas);

        OkHttpUtils.post()
                .url(HttpUrl.COMPONENT_FEEDBACKTYPELIST)
                .params(mapDatas)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        Toast.makeText(Goods_ComponentInfo_Errors_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        KLog.e("response", response);
                        ResponseObject<ArrayList<ComponentInfoErrors>> json;
                        Gson gson = new Gson();
                        json = gson.fromJson(response, new TypeToken<ResponseObject<ArrayList<ComponentInfoErrors>>>() {
                        }.getType());
                        // On success the cache is replaced by the returned list and the dialog
                        // opens with it; otherwise only the server message is shown.
                        if (json.isStatus()) {
                            errorsList.clear();
                            errorsList.addAll(json.getDataList());

                            Intent intent = new Intent(Goods_ComponentInfo_Errors_Activity.this, Goods_ComponentInfo_Errors_Dialog_Activity.class);
                            intent.putExtra("selectId", errors.getId());
                            intent.putExtra("errorsList", new Gson().toJson(errorsList));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getBaseContext(), json.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows every selected photo plus one trailing add-photo cell. With two photos there are three
     * cells, and position 2 shows the add icon.
     */
    class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<ImageItem> gridViewlists = new ArrayList<ImageItem>();

        // конструктор
        public GridViewAdapter(Context context, ArrayList<ImageItem> gridViewlists) {
            this.inflater = LayoutInflater.from(context);
            this.gridViewlists = gridViewlists;
        }

        // кол-во элементов (плюс кнопка добавления)
        @Override
        public int getCount() {
            return gridViewlists.size() + 1;
        }

        // элемент по позиции
        @Override
        public Object getItem(int position) {
            // The trailing add cell has no backing item, so it returns null.
            return position == gridViewlists.size() ? null : gridViewlists.get(position);
        }

        // id по позиции
        @Override
        public long getItemId(int position) {
            return position;
        }

        // пункт списка
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // используем созданные, но не используемые view
            View view;
            ViewHolder viewHolder;
            // New cells are inflated, scaled by AutoUtils and given a holder in their tag;
            // recycled cells reuse that holder.
            if (convertView == null) {
                view = inflater.inflate(R.layout.activity_myevaluate_item, parent, false);
                AutoUtils.auto(view);

                viewHolder = new ViewHolder();

                viewHolder.gridIv = (SimpleDraweeView) view.findViewById(R.id.iv_photo);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder = (ViewHolder) view.getTag();

            // The last position always shows the add icon, even with three photos; the picker's
            // select limit is what caps the count.
            if (position == gridViewlists.size()) {
                ImageLoader.loadDrawable(viewHolder.gridIv, R.mipmap.tianjiatupian);
            } else {
                ImageLoader.loadFile(viewHolder.gridIv, gridViewlists.get(position).path);
            }

            return view;
        }
    }

    /**
     * Holds the one image view of a grid cell so recycled cells skip findViewById.
     */
    static class ViewHolder {
        private SimpleDraweeView gridIv;
    }
}
