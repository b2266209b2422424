/*
 * Runs the screen for publishing a product review made of a chosen product, a star score, text, up
 * to three images and tags. The product arrives in the launch intent extras or from the search
 * screen. Tags come from the tag picker, and images come from the image picker into three fixed
 * slots in image_data. Publishing is a chain driven through mHandler. It checks the text, reuses
 * or fetches an upload token, uploads each slot that has a path but no destination name through
 * the Qiniu storage SDK, and counts one finish message per slot in finishLeft. The last message
 * joins the destination names into images and posts everything to the review endpoint. Every end
 * of the chain, success or failure, closes the progress dialog opened by the publish click.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleTag;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.User_Info_Choose;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Tag_Picker_Activity;
import com.jalmeto.weijuchuangxiang.ui.FlowTagGroup;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FileUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.PicassoImageLoader;
import com.jalmeto.weijuchuangxiang.utils.PixelUtil;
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

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Publish_Heart_Activity extends BaseFragmentActivity {

    /**
     * 搜索热词
     */
    private String hotKeyJson;
    /**
     * 显示，隐藏搜索框
     */
    private LinearLayout ll_step_one, ll_step_two;
    /**
     * 返回
     */
    private ImageView iv_activity_back;
    /**
     * 发布心得
     */
    private TextView tv_publish_button;
    /**
     * 为心得选择产品
     */
    private Large_RelativeLayout rl_add_goods;
    private RelativeLayout rl_add_goods_two;
    /**
     * 产品图标
     */
    private SimpleDraweeView iv_goods_icon;
    /**
     * 产品标题
     */
    private TextView tv_goods_name;
    /**
     * 评分的星星
     */
    private MaterialRatingBar rating_bar_score;
    /**
     * 输入感想
     */
    private EditText et_discuss_info;
    /**
     * 添加图片控件
     */
    private SimpleDraweeView iv_fankui_choose_img1, iv_fankui_choose_img2, iv_fankui_choose_img3;
    //删除图片
    private ImageView iv_fankui_choose_delete1, iv_fankui_choose_delete2, iv_fankui_choose_delete3;

    /**
     * 点击添加选择标签
     */
    private Large_RelativeLayout rl_choose_tags;
    /**
     * 显示已经选中的标签的FlowLayout控件
     */
    private FlowTagGroup flow_discuss_tag;

    /**
     * Set from the launch intent or from the search result; the publish button is enabled only
     * while it is non-empty, and it is sent as a request field.
     */
    private String productId; //选择的产品id
    private String cover;
    private String name;
    private String content;//内容
    /**
     * Rebuilt from scratch by setImagesStr just before the review is posted, so it never carries
     * names left over from an earlier try.
     */
    private String images = "";//图片名称，多个之间使用,拼接

    private String currentUserId;//用户id
    /**
     * Always exactly three slots, built in initImagePicker and bound to the three image views;
     * slot order is display order, and updateViewState keeps filled slots packed at the front.
     */
    private ArrayList<User_Info_Choose> image_data = new ArrayList<>(); //添加图片的list
    private ImagePicker instance;
    /**
     * Picker selection kept in the same order as the filled slots, so slot i and selectedImages
     * index i refer to the same image; onActivityResult replaces it with the picker's result list.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private static final int IMAGE_PICKER = 1005;//选择图片的
    private static final int REQUEST_SEARCH_GOODS = 100;//搜索产品时用的请求码
    /**
     * 获取Token的handler的请求码和完成的回调
     */
    private static final int WHAT_QUEST_IMAGE_TOKEN = 101;//开始获取Token
    /**
     * Sent once a usable token is held, either reused or freshly fetched, and starts the uploads.
     */
    private static final int WAHT_GET_TOKEN_FINISH = 102;
    /**
     * Sent once per slot in an upload round, or once when nothing needs uploading; the handler
     * counts these down with finishLeft.
     */
    private static final int WHAT_UPDATE_IMAGE_FINISH = 103;

    /**
     * 获取的Token及其有效时间
     */
    private String token = "", expireTime = "";
    /**
     * 本轮上传还未处理的完成消息数
     */
    private int finishLeft = 0;
    /**
     * Tags as drawn in the flow group: the current selection, or the single placeholder tag when
     * nothing is selected.
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> articleSingle = new ArrayList<>();
    /**
     * Tags returned by the tag picker; this list, not articleSingle, is sent with the review and
     * handed back to the picker so it starts from the current choice.
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> selectList = new ArrayList();
    /**
     * Full tag catalogue from getArticleTag; null until that response arrives, and passed to the
     * tag picker as is.
     */
    private ArticleTag articleTag;

    private final int REQUEST_SINGLE = 10011;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up in initView, so initImagePicker and setArticleSingle, which use
        // them, must run after it.
        AppendMainBody(R.layout.layout_publish_experience);
        currentUserId = UserSingle.getInstance(this).getUserId();

        initView();
        getHotKey();
        getArticleTag();
        initImagePicker();

        // Draws the placeholder tag at start, since selectList is still empty here.
        setArticleSingle();

        Intent intent = getIntent();
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
        }

        if (intent.hasExtra("cover")) {
            cover = intent.getStringExtra("cover");
        }

        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name");
        }

        // A product handed in by the caller skips the search step and enables publishing at once.
        if (!TextUtils.isEmpty(productId)) {
            setProductInfo();
        }


    }

    private void initView() {
        ll_step_one = (LinearLayout) findViewById(R.id.ll_step_one);
        ll_step_two = (LinearLayout) findViewById(R.id.ll_step_two);
        iv_activity_back = (ImageView) findViewById(R.id.iv_activity_back);
        tv_publish_button = (TextView) findViewById(R.id.tv_publish_button);
        rl_add_goods = (Large_RelativeLayout) findViewById(R.id.rl_add_goods);
        rl_add_goods_two = (RelativeLayout) findViewById(R.id.rl_add_goods_two);
        iv_goods_icon = (SimpleDraweeView) findViewById(R.id.iv_goods_icon);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        rating_bar_score = (MaterialRatingBar) findViewById(R.id.rating_bar_score);
        et_discuss_info = (EditText) findViewById(R.id.et_discuss_info);
        iv_fankui_choose_img1 = (SimpleDraweeView) findViewById(R.id.iv_fankui_choose_img1);
        iv_fankui_choose_delete1 = (ImageView) findViewById(R.id.iv_fankui_choose_delete1);
        iv_fankui_choose_img2 = (SimpleDraweeView) findViewById(R.id.iv_fankui_choose_img2);
        iv_fankui_choose_delete2 = (ImageView) findViewById(R.id.iv_fankui_choose_delete2);
        iv_fankui_choose_img3 = (SimpleDraweeView) findViewById(R.id.iv_fankui_choose_img3);
        iv_fankui_choose_delete3 = (ImageView) findViewById(R.id.iv_fankui_choose_delete3);
        rl_choose_tags = (Large_RelativeLayout) findViewById(R.id.rl_choose_tags);
        flow_discuss_tag = (FlowTagGroup) findViewById(R.id.flow_discuss_tag);

        // Publishing stays disabled until setProductInfo sees a non-empty productId.
        tv_publish_button.setEnabled(false);

        iv_activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击返回");
                back();
            }
        });

        tv_publish_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击发布");
                // The dialog is opened before the chain starts; each exit of the chain, including
                // a validation failure, is responsible for dismissing it.
                showProgressDialog();
                //进行上传内容，上传到服务器
                intoPublish();
            }
        });

        rl_add_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击选择产品1");
                Intent intent = new Intent(Publish_Heart_Activity.this, Publish_Goods_Search.class);
                intent.putExtra("hotKeyJson", hotKeyJson);
                // hotKeyJson may still be null here if the hot-word request has not succeeded yet.
                startActivityForResult(intent, REQUEST_SEARCH_GOODS);
            }
        });

        // Once a product is shown, tapping its icon reopens the same search so the product can be
        // changed.
        iv_goods_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "展示后--点击选择产品");
                Intent intent = new Intent(Publish_Heart_Activity.this, Publish_Goods_Search.class);
                intent.putExtra("hotKeyJson", hotKeyJson);
                startActivityForResult(intent, REQUEST_SEARCH_GOODS);
            }
        });

        rating_bar_score.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // Maps the star rating to a 0–100 style score, for example 3 stars gives 60, the
                // default, and 4.5 gives 90.
                score = rating * 20;
                KLog.e("TAG", "打分：" + score);
            }
        });

        rl_choose_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击选择标签");
                Intent intent = new Intent(Publish_Heart_Activity.this, Article_Tag_Picker_Activity.class);
                intent.putExtra("articleTag", articleTag);
                // Passes the current selection so the picker can return an updated list in
                // onActivityResult.
                intent.putExtra("selectList", selectList);

                startActivityForResult(intent, REQUEST_SINGLE);
            }
        });
    }

    /**
     * 提交，进行上传
     */
    private void intoPublish() {
        // Trimmed, so text made only of spaces counts as empty and is rejected.
        content = et_discuss_info.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写使用感受", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        } else {
            KLog.e("TAG", "是否获取Token");
            // Only a slot with a local path but no destination name still needs uploading; images
            // uploaded in an earlier try keep their names and are not sent again.
            boolean isUpdate = false;//是否需要获取Token
            for (int i = 0; i < image_data.size(); i++) {
                User_Info_Choose image = image_data.get(i);
                if (!TextUtils.isEmpty(image.getPath()) && TextUtils.isEmpty(image.getDesname())) {
                    isUpdate = true;
                }

            }
            if (isUpdate) {
                KLog.e("TAG", "需要获取Token");
                mHandler.sendEmptyMessage(WHAT_QUEST_IMAGE_TOKEN);
            } else {
                KLog.e("TAG", "无需获取Token，直接上传内容");
                // A single finish message is sent, so with a count of one the handler's decrement
                // reaches zero at once and the review is posted without uploads.
                finishLeft = 1;
                mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_FINISH);
            }
        }

    }

    private void initImagePicker() {

        // Only the first image slot starts visible, acting as the add button; its delete icon
        // stays hidden until it holds an image.
        iv_fankui_choose_delete1.setVisibility(View.INVISIBLE);
        iv_fankui_choose_img2.setVisibility(View.INVISIBLE);
        iv_fankui_choose_delete2.setVisibility(View.INVISIBLE);
        iv_fankui_choose_img3.setVisibility(View.INVISIBLE);
        iv_fankui_choose_delete3.setVisibility(View.INVISIBLE);

        iv_fankui_choose_img1.setOnClickListener(choose_Listener);
        iv_fankui_choose_img2.setOnClickListener(choose_Listener);
        iv_fankui_choose_img3.setOnClickListener(choose_Listener);

        iv_fankui_choose_delete1.setOnClickListener(delete_Listener);
        iv_fankui_choose_delete2.setOnClickListener(delete_Listener);
        iv_fankui_choose_delete3.setOnClickListener(delete_Listener);

        User_Info_Choose slot1 = new User_Info_Choose();
        slot1.setImageView(iv_fankui_choose_img1);
        slot1.setDelete_image(iv_fankui_choose_delete1);
        User_Info_Choose slot2 = new User_Info_Choose();
        slot2.setImageView(iv_fankui_choose_img2);
        slot2.setDelete_image(iv_fankui_choose_delete2);
        User_Info_Choose slot3 = new User_Info_Choose();
        slot3.setImageView(iv_fankui_choose_img3);
        slot3.setDelete_image(iv_fankui_choose_delete3);
        // Adding in this order ties index 0, 1 and 2 to the first, second and third views, which
        // delete_Listener relies on.
        image_data.add(slot1);
        image_data.add(slot2);
        image_data.add(slot3);
    }

    private void setArticleSingle() {
        KLog.e("TAG", "setArticleSingle");
        // Appends to articleSingle, so callers that rebuild the list must clear it first, as
        // onActivityResult does.
        for (int i = 0; i < selectList.size(); i++) {
            articleSingle.add(selectList.get(i));
        }
        // With no selection, a placeholder tag with key "-1" is shown so the group always offers
        // something to tap.
        if (articleSingle.size() == 0) {
            ArticleTag.DataBeanX.DataBean normal = new ArticleTag.DataBeanX.DataBean();
            normal.setKey("-1");
            normal.setVal("+添加标签");

            normal.setSelected(true);
            articleSingle.add(normal);
        }

        // Only logs real tags, skipping the placeholder by its text.
        for (int i = 0; i < articleSingle.size(); i++) {
            ArticleTag.DataBeanX.DataBean dataBean = articleSingle.get(i);
            if (!dataBean.getVal().equals("+添加标签")) {
                KLog.e("TAG", "选中的标签：" + dataBean.getVal());
            }

        }

        ViewGroup.MarginLayoutParams lp = setParames();

        // Clears the old tag views before redrawing, so repeated calls do not pile up duplicates.
        flow_discuss_tag.removeAllViews();
        if (articleSingle != null && articleSingle.size() > 0) {
            for (int i = 0; i < articleSingle.size(); i++) {
                TextView flowText = new TextView(Publish_Heart_Activity.this);
                String single = articleSingle.get(i).getVal();
                flowText.setText(single);
                // Padding here is in raw pixels, while the margins from setParames are converted
                // from dp.
                flowText.setPadding(15, 10, 15, 10);
                flowText.setTextSize(13);
                flowText.setTextColor(Color.parseColor("#FF5468"));
                flowText.setBackgroundResource(R.drawable.skin_background);
                flow_discuss_tag.addView(flowText, lp);

                // Every tag, the placeholder included, reopens the tag picker with the current
                // catalogue and selection.
                flowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Publish_Heart_Activity.this, Article_Tag_Picker_Activity.class);
                        intent.putExtra("articleTag", articleTag);
                        intent.putExtra("selectList", selectList);

                        startActivityForResult(intent, REQUEST_SINGLE);
                    }
                });

            }
        }
    }

    /**
     * Layout params with a 7 dp margin on every side, shared by all tag views of one redraw.
     */
    private ViewGroup.MarginLayoutParams setParames() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = PixelUtil.dp2px(this, 7);
        lp.rightMargin = PixelUtil.dp2px(this, 7);
        lp.topMargin = PixelUtil.dp2px(this, 7);
        lp.bottomMargin = PixelUtil.dp2px(this, 7);
        return lp;
    }

    private final int PERMISSION_REQUEST_EXTER_CODE = 1001;

    /**
     * Opens the image picker only when both storage and camera permissions are granted; otherwise
     * it asks for both together, or, when the system says a rationale should be shown for either
     * one, only shows a toast pointing to settings.
     */
    private void initPermissions() {//获取读写权限和照相权限

        boolean permission_external = false;//是否有读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permission_external = true;
        } else {
            permission_external = false;
        }

        boolean permission_camera = false;//是否有照相权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            permission_camera = true;
        } else {
            permission_camera = false;
        }

        KLog.e("initPermissions: 读写权限" + permission_external);
        KLog.e("initPermissions: 相机权限" + permission_camera);
        if (!permission_external || !permission_camera) {
            KLog.e("需要授权 ");
            boolean disallow_external = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE);//可能需要显示一些解释
            boolean disallow_camera = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA);//可能需要显示一些解释
            KLog.e("initPermissions: 读写不允许" + disallow_external);
            KLog.e("initPermissions: 相机不允许" + disallow_camera);
            // Both rationale flags false covers a first request; if either is true the permissions
            // are not requested again from here.
            if (!disallow_external && !disallow_camera) {
                KLog.e("进行授予权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);
            } else {
                KLog.e("拒绝过授予权限");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            }
        } else {
            KLog.e("不需要授权 ");
            intoImagePicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_EXTER_CODE) {

            // Both results, storage and camera, must be granted, as initPermissions asks.
            if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                KLog.e("同意授权");
                intoImagePicker();
            } else {
                KLog.e("拒绝授权");
            }
        }
    }

    private void intoImagePicker() {
        // The picker is a shared singleton, configured only the first time this screen opens it.
        if (instance == null) {
            instance = ImagePicker.getInstance();
            //设置图片加载器
            instance.setImageLoader(new PicassoImageLoader());
            instance.setMultiMode(true);//多选
            // The limit of three matches the three image slots that the picker result is copied
            // into.
            instance.setSelectLimit(3);//选中数量限制
            instance.setSelectedImages(selectedImages);
            //不裁剪
            instance.setCrop(false);
        }
        Intent intent = new Intent(Publish_Heart_Activity.this, ImageGridActivity.class);
        // Hands the current selection to the picker under the "IMAGES" extra.
        intent.putExtra("IMAGES", selectedImages);
        startActivityForResult(intent, IMAGE_PICKER);
    }


    private ImageView.OnClickListener choose_Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every image slot behaves the same, since the picker returns the whole selection and
            // onActivityResult redistributes it over all slots.
            initPermissions();

        }
    };

    private ImageView.OnClickListener delete_Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each delete clears its slot and removes the same index from selectedImages, which
            // stays valid because filled slots are packed at the front in selection order.
            switch (v.getId()) {
                default:
                    break;

                case R.id.iv_fankui_choose_delete1: {
                    image_data.get(0).setPath(null);
                    image_data.get(0).setDesname(null);
                    selectedImages.remove(0);
                    break;
                }

                case R.id.iv_fankui_choose_delete2: {

                    image_data.get(1).setPath(null);
                    image_data.get(1).setDesname(null);
                    selectedImages.remove(1);

                    break;
                }

                case R.id.iv_fankui_choose_delete3: {
                    image_data.get(2).setPath(null);
                    image_data.get(2).setDesname(null);
                    selectedImages.remove(2);

                    break;
                }

            }

            // Packs the remaining paths, with their destination names, to the front and redraws
            // the slots.
            updateViewState();
        }
    };


    /**
     * 获取热词
     */
    private void getHotKey() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        // Timestamp in seconds; it must be in the map before the signature, which is computed over
        // the map's current entries.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is added last so that it covers every other parameter.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY, mapDatas);
        OkHttpUtils.post().url(HttpUrl.SEARCH_HOT_KEY).params(mapDatas).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取搜索框热词onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        KLog.e("TAG", "获取搜索框热词:" + response);
                        Gson gson = new Gson();
                        HotKeyWord hotKeyWord = gson.fromJson(response, HotKeyWord.class);
                        // A failed status leaves hotKeyJson unchanged, so the search screen gets
                        // whatever was stored before, possibly null.
                        if (hotKeyWord.getStatus().equals("success")) {
                            hotKeyJson = response;
                        }

                    }
                }

        );
    }

    /**
     * 获取文章标签
     */
    private void getArticleTag() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WENZHANG_TAG, mapDatas);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_TAG).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取护肤笔记标签:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取护肤笔记标签:" + response);
                Gson gson = new Gson();
                // The parsed catalogue is kept whatever the status, and the status check has no
                // effect.
                articleTag = gson.fromJson(response, ArticleTag.class);
                if (articleTag.getStatus().equals("success")) {

                }

            }
        });
    }


    /**
     * 获取七牛云账号的Token,并将内容上传
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_QUEST_IMAGE_TOKEN: {
                    // A token that has not expired is reused and the fetch is skipped.
                    if (checkTokenTimeOut()) {
                        getToken();
                    } else {
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    }
                    break;
                }

                case WAHT_GET_TOKEN_FINISH: {
                    updateImage();
                    break;
                }

                case WHAT_UPDATE_IMAGE_FINISH: {
                    // This message arrives once for each slot, and only the last one of a round
                    // posts the content, when no chosen slot still lacks a destination name. A
                    // failed upload leaves its name empty, so this check returns false, the user
                    // is told and the progress dialog is closed for another try.
                    if (--finishLeft > 0) {
                        break;
                    }
                    if (checkImageDeaName()) {
                        KLog.e("TAG", "无需上传图片或者图片上传完毕");
                        setImagesStr();
                        updateService();
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(Publish_Heart_Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
            }
        }
    };

    /**
     * Fetches the upload token and its expiry time. Success continues the chain; any other outcome
     * ends it, closing the progress dialog with a message.
     */
    private void getToken() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // Same signing scheme as the other requests: timestamp first, signature over all fields
        // last.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);

        OkHttpUtils.post().url(HttpUrl.GET_IMAGE_TOKEN).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                dismissProgressDialog();
                Toast.makeText(Publish_Heart_Activity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", response);
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // On success both token and expiry are stored for checkTokenTimeOut before the
                    // uploads start.
                    if (object.optString("status").equals("success")) {
                        token = object.optString("token");
                        expireTime = object.optString("expireTime");
                        KLog.e("token:" + token);
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(Publish_Heart_Activity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    Toast.makeText(Publish_Heart_Activity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Reports whether a new token is needed; an empty expiry counts as expired, otherwise the
     * current timestamp from DateUtil is compared with expireTime, for example now 1000 against
     * expiry 1500 is still valid.
     */
    private boolean checkTokenTimeOut() {//检查Token时间是否超时

        boolean isOut = true;  //过期
        if (!TextUtils.isEmpty(expireTime)) {
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime);
            KLog.e("TAG", "当前时间：" + nowTime);
            KLog.e("TAG", "过期时间：" + outTime);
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
     * Default score sent when the rating bar is never touched; the rating listener overwrites it.
     */
    private float score = 60.0f;//分数

    /**
     * 上传内容到服务器
     * images为上传图片后的返回图片目的名称，多张图片中间使用逗号隔开
     */
    private void updateService() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }

        // productId cannot be empty here, because publishing is only enabled after setProductInfo
        // saw a non-empty value.
        mapDatas.put("productId", productId);
        KLog.e("TAG", "productId：" + productId);
        mapDatas.put("score", score + "");
        mapDatas.put("images", images);
        mapDatas.put("content", content);

        String skinType = UserSingle.getInstance(this).getSkinType();
        if (!TextUtils.isEmpty(skinType)) {
            mapDatas.put("skin_type", skinType);
        }

        // Both strings start with a comma and each entry adds its own trailing comma, for example
        // keys 3 and 7 give ",3,7,".
        String tag_str = ",";//已有的标签的key
        String tag_new_str = ",";//新的标签
        for (int i = 0; i < selectList.size(); i++) {
            ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);
            // A tag with a key is an existing one and is also sent as its own field with value
            // "1"; a tag with an empty key is new and only its text goes into tag_new_str.
            if (!TextUtils.isEmpty(dataBean.getKey())) {
                mapDatas.put(dataBean.getKey(), "1");
                tag_str = tag_str + dataBean.getKey() + ",";
                KLog.e("TAG", "选中的标签:" + dataBean.getKey() + " 值：" + dataBean.getVal());
            } else {
                tag_new_str = tag_new_str + dataBean.getVal() + ",";
            }

        }
        // A string still equal to the bare comma means no tag of that kind, and the field is then
        // left out.
        if (!tag_str.equals(",")) {

            mapDatas.put("tag_str", tag_str);
        }

        if (!tag_new_str.equals(",")) {

            mapDatas.put("tag_new_str", tag_new_str);
        }

        // Timestamp and signature come last so the signature covers all fields added above.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ADD_DISCUSS, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ADD_DISCUSS).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "发布心得:" + e.getMessage());
                dismissProgressDialog();
                Toast.makeText(Publish_Heart_Activity.this, "网络错误！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "发布心得:" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                if (httpNormal.getStatus().equals("success")) {
                    String commentId = httpNormal.getCommentId();
                    // On success the dialog is reopened with HeartUtils text and handed to
                    // HeartUtils.heartShow with the new comment id before the screen closes.
                    showProgressDialog(HeartUtils.showText, false);
                    HeartUtils.heartShow(Publish_Heart_Activity.this, commentId, getProgressDialog());
                    dismissProgressDialog();
                    finish();
                } else {
                    dismissProgressDialog();
                    Toast.makeText(Publish_Heart_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * 开始上传图片,并且返回图片目的名称
     */
    private void updateImage() {
        // The count is set before any message is sent, and each of the three slots sends exactly
        // one finish message below, so the count reaches zero only after the whole round.
        finishLeft = image_data.size();
        for (int i = 0; i < image_data.size(); i++) {
            final User_Info_Choose image = image_data.get(i);
            KLog.e("TAG", "path:" + image.getPath() + "  des:" + image.getDesname());
            // Slots that are empty or already uploaded skip the upload and report finished at
            // once.
            if (!TextUtils.isEmpty(image.getPath()) && TextUtils.isEmpty(image.getDesname())) {
                KLog.e("TAG", "path:" + image.getPath() + "   需要上传");
                Configuration config = new Configuration.Builder().build();

                UploadManager uploadManager = new UploadManager(config);

                String value = "";
                Map<String, String> params = new HashMap<>();
                Random random = new Random();
                // Builds a three-digit random string, for example digits 4, 0 and 7 give "407",
                // sent as the custom upload parameter "x:ownKey".
                for (int j = 0; j < 3; j++) {
                    value = value + random.nextInt(10);
                }
                params.put("x:ownKey", value);
                KLog.e("随机数：" + value);


                final File file = new File(image.getPath());

                String mimeType = FileUtils.getMimeType(file);


                // Progress is ignored and the cancellation signal always returns false, so an
                // upload runs until it completes or fails.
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
                final String storedName = currentUserId + value + file.getName();
                // No key is passed to put; the destination name stored for the slot is read from
                // the response JSON parsed as QINiuBean.
                uploadManager.put(file, null, token, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            KLog.e("--------------显示结果------------");
                            KLog.e("key:" + key);
                            KLog.e("info:" + info);
                            KLog.e("res:" + res);//图片上传
                            KLog.e("--------------结束------------");
                            Gson gson = new Gson();
                            QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                            // Setting the destination name is what marks the slot as uploaded for
                            // checkImageDeaName and setImagesStr.
                            image.setDesname(qiniu.getDstName());
                            KLog.e("图片上传成功：path = " + image.getPath() + " * dst = " + image.getDesname());

                        } else {
                            // On failure the destination name stays empty, so the final check
                            // fails and the next publish will upload this slot again.
                            KLog.e("图片上传失败:" + image.getPath());
                        }
                        // Sent after failure as well as success, so the handler counts every
                        // slot of the round.
                        mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_FINISH);

                    }
                }, options);
            } else {
                mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_FINISH);
            }
        }

    }

    /**
     * 检查是否全部的图片都已经上传完毕
     */
    private boolean checkImageDeaName() {
        // Returns false as soon as one slot has a path but no destination name; empty slots are
        // ignored, so no images at all counts as done.
        boolean result;
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose image = image_data.get(i);
            KLog.e("TAG", "i==" + i + "   path:" + image.getPath() + "  des:" + image.getDesname());
            if (!TextUtils.isEmpty(image.getPath()) && TextUtils.isEmpty(image.getDesname())) {
                result = false;
                return result;
            }

        }

        return true;
    }

    /**
     * 设置images的字段
     */
    private void setImagesStr() {
        // Joins destination names in slot order and drops the trailing comma, for example "a.jpg"
        // and "b.jpg" give "a.jpg,b.jpg", and no names give an empty string.
        images = "";
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose image = image_data.get(i);
            if (!TextUtils.isEmpty(image.getDesname())) {
                images += image.getDesname() + ",";
            }

        }
        if (images.length() > 0) {
            images = images.substring(0, images.length() - 1);
        }
        KLog.e("TAG", "生成的images字段为：" + images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH_GOODS && resultCode == RESULT_OK) {
            // Replaces the product with the search result and refreshes the header, which also
            // updates the publish button.
            productId = data.getStringExtra("productId");
            cover = data.getStringExtra("cover");
            name = data.getStringExtra("name");
            setProductInfo();
        }


        if (requestCode == IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                /**
                 * 此时从image_data中选择比对
                 */
                KLog.e("TAG", "onSuccess: 此次操作获取的图片数目" + selectedImages.size());

                // Snapshot of the slots taken before they are reset, so names of images already
                // uploaded can be carried over.
                ArrayList<User_Info_Choose> images = new ArrayList<>();
                for (User_Info_Choose u : image_data) {
                    User_Info_Choose copy = new User_Info_Choose();
                    copy.setPath(u.getPath());
                    copy.setDesname(u.getDesname());
                    copy.setDelete_image(u.getDelete_image());
                    copy.setImageView(u.getImageView());
                    images.add(copy);
                }

                for (User_Info_Choose u : image_data) {
                    u.getImageView().setImageResource(R.mipmap.user_fankui_choose_img_add);
                    // Reset to empty strings rather than null so the equals("") test below works
                    // on every slot.
                    u.setPath("");
                    u.setDesname("");
                }


                // Slot i takes selected image i; if its path was in any old slot, its old
                // destination name is kept. For example, old slots A, B and empty with new
                // selection B, C give B with its name, then C without a name, then empty.
                for (int i = 0; i < selectedImages.size(); i++) {
                    for (int j = 0; j < images.size(); j++) {
                        if (selectedImages.get(i).path.equals(images.get(j).getPath())) {//如果新的路径与老的一样，那么就放在那个位置
                            image_data.get(i).setPath(images.get(j).getPath());
                            image_data.get(i).setDesname(images.get(j).getDesname());
                        }
                    }
                    // No old slot had this path, so it is a new image that still needs uploading.
                    if (image_data.get(i).getPath().equals("")) {
                        image_data.get(i).setPath(selectedImages.get(i).path);
                        image_data.get(i).setDesname("");
                    }

                }
                // Redraws the slots and sets which ones show as filled, add button or hidden.
                updateViewState();
            }
        }

        if (requestCode == REQUEST_SINGLE && resultCode == RESULT_OK) {
            // Cleared first because setArticleSingle appends to articleSingle.
            articleSingle.clear();
            selectList = (ArrayList<ArticleTag.DataBeanX.DataBean>) data.getSerializableExtra("selectList");
            setArticleSingle();
        }

    }

    /**
     * 查询到商品后展示
     */
    private void setProductInfo() {
        // Swaps the add-product prompt for the product header.
        ll_step_one.setVisibility(View.GONE);
        ll_step_two.setVisibility(View.VISIBLE);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.goods_icon);
        requestOptions.error(R.mipmap.goods_icon);

        // Glide shows the product placeholder icon while loading and if cover fails to load.
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(cover).into(iv_goods_icon);
        tv_goods_name.setText(name);

        if (!TextUtils.isEmpty(productId)) {
            tv_publish_button.setEnabled(true);
            tv_publish_button.setTextColor(Color.rgb(180, 40, 45));
        } else {
            tv_publish_button.setEnabled(false);
            tv_publish_button.setTextColor(Color.rgb(144, 144, 144));
        }

    }

    /**
     * 根据数据源image_data,对涉及到的界面进行更改,其中涉及到控件的隐藏和图片的显示
     */
    private void updateViewState() {
        // Collects filled slots in order, keeping each path paired with its destination name.
        ArrayList<String> have_content = new ArrayList<>();//有内容的图片的路径
        ArrayList<String> have_desname = new ArrayList<>();//它们上传后的名称
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (!TextUtils.isEmpty(user_info_choose.getPath())) {
                have_content.add(user_info_choose.getPath());
                have_desname.add(user_info_choose.getDesname());
                KLog.e("有内容：" + i);
            }
        }

        // Packs filled slots to the front and clears the rest to null, for example empty, B, C
        // becomes B, C, empty.
        for (int i = 0; i < image_data.size(); i++) {//数据源的赋值
            User_Info_Choose user_info_choose = image_data.get(i);
            if (i < have_content.size()) {
                user_info_choose.setPath(have_content.get(i));
                user_info_choose.setDesname(have_desname.get(i));
            } else {
                user_info_choose.setPath(null);
                user_info_choose.setDesname(null);
            }
        }


        // Counts the filled slots, which after packing is also the index of the first empty slot.
        int index = 0;
        for (int i = 0; i < image_data.size(); i++) {
            User_Info_Choose user_info_choose = image_data.get(i);
            if (!TextUtils.isEmpty(user_info_choose.getPath())) {
                user_info_choose.getDelete_image().setVisibility(View.VISIBLE);
                user_info_choose.getImageView().setVisibility(View.VISIBLE);
                String path = user_info_choose.getPath();
                SimpleDraweeView imageView = user_info_choose.getImageView();

                // The selected file is shown in the slot through the Fresco helper's loader.
                ImageLoader.loadFile(imageView, path);

                index++;
                KLog.e("控件：" + i + "显示");
            } else {
                user_info_choose.getImageView().setImageResource(R.mipmap.user_fankui_choose_img_add);
                user_info_choose.getDelete_image().setVisibility(View.GONE);
                user_info_choose.getImageView().setVisibility(View.GONE);
                KLog.e("控件：" + i + "隐藏");
            }
        }
        KLog.e("updateViewState: 显示了" + index);

        // When fewer than three images are held, the first empty slot is shown as the add button
        // without a delete icon; with three images no add slot appears.
        if (index < 3) {
            User_Info_Choose user_info_choose = image_data.get(index);
            user_info_choose.getImageView().setVisibility(View.VISIBLE);
            user_info_choose.getDelete_image().setVisibility(View.GONE);
        }

    }

}
