/*
 * Builds the screen for writing a trial report: a header with cover and title, a draggable list of
 * text/image blocks and product blocks, and a footer, all drawn from edit_list. Every picked cover
 * or block image becomes an ImageBean in need_update_images, and mHandler then checks the upload
 * token, fetches a new one when needed, and uploads each entry until it has a desName. Publishing
 * gathers the title, the cover desName, a content JSON and an image list into a signed form post
 * to an add or an edit URL. Opening with type "Re_Edit" or "draft" fills the fields from an intent
 * JSON or a stored Article first, and leaving can save the current state as a draft.
 */
package com.jalmeto.weijuchuangxiang.activity_trial_report;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_article.Article_Edit_Content;
import com.jalmeto.weijuchuangxiang.activity_article.Article_Edit_Title;
import com.jalmeto.weijuchuangxiang.activity_user_useing.UseGoods_Search_GoodsAndBrandActivity;
import com.jalmeto.weijuchuangxiang.animation.MoreWindow;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleBean;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.SouSuoText;
import com.jalmeto.weijuchuangxiang.bean.TrialReport_Content;
import com.jalmeto.weijuchuangxiang.bean.WenZhangContetShow;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Edit;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Update;
import com.jalmeto.weijuchuangxiang.event.SouSuoChanPinListener;
import com.jalmeto.weijuchuangxiang.greendao.Article;
import com.jalmeto.weijuchuangxiang.greendao.ArticleSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编写报告
 */
public class Report_Edit_Activity extends BaseFragmentActivity {
    /**
     * Root layout; showPopWindow uses it as the anchor for the add popup.
     */
    private LinearLayout layout_root;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlRight;
    private TextView tvRight;
    /**
     * Shows the block list between a header view (cover and title) and a footer view (add button),
     * so a position that counts the header is one more than the edit_list index, which onItemMove
     * corrects for.
     */
    private SwipeMenuRecyclerView recycle_wenzhang_edit;
    private LinearLayout headView;
    private LinearLayout footView;
    private ImageView iv_wenzhang_edit_head_add;
    private ImageView iv_wenzhang_edit_foot_add;
    /**
     * Every editable block in display order. A block whose getChanpin() is non-null is a product
     * block and any other is a text/image block. The adapter, the JSON builders and the handler
     * all index into this list.
     */
    private ArrayList<WenZhang_Edit> edit_list;
    /**
     * Says where the next added block goes: "head" inserts at index 0, "foot" appends, and "good"
     * (set when a product block is tapped) makes onEvent replace the block at CHOOSE_INDEX.
     */
    public String insertLocation;
    private SimpleDraweeView rl_wenzhang_edit_fengmian;
    private TextView tv_wenzhang_edit_choose_fengmian;
    private EditText et_wenzhang_edit_title;
    private TextView tv_wenzhang_edit_count;
    private final int PERMISSION_REQUEST_EXTER_CODE = 10010;
    private final int IMAGE_PICKER = 10011;
    /**
     * Popup offering a product or a text block. Both close paths set this back to null, so
     * showPopWindow builds a new one each time.
     */
    private MoreWindow mMoreWindow;
    /**
     * Read once when the activity object is created. It is sent as userId with every request and
     * stored as the owner of a new draft.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private WenZhangEditAdapter editAdapter;
    /**
     * Title length limit for the counter, which shows max minus the title length; a 12-character
     * title shows 18.
     */
    int max = 30;
    //保存的数据
    private String fengmian_url = "";
    /**
     * Title taken from the report JSON, the draft or the title editor. Publishing and saving read
     * the EditText instead.
     */
    private String title = "";
    /**
     * Holds at most the first 50 characters of the first text block. beforeUpdate only fills it
     * while it is empty, and both publish callbacks reset it to "" so the next attempt derives it
     * again.
     */
    private String description = "";
    /**
     * Stored draft loaded by doDraft. It is only set in draft mode, where saveArticle updates it
     * in place and fromEdit_setCover reads its cover desName.
     */
    private Article article;
    /**
     * Report parsed from the "json" extra in Re_Edit mode; updateAll takes its trialReportId from
     * here.
     */
    private TrialReport_Content reportContent;
    /**
     * Shared image state. Each ImageBean pairs a path with a file and a desName, and matching is
     * done by path. The picker, doReEdit and doDraft add entries, upImage_GetDesName fills the
     * desNames, and getCoverDesName, getContentJson and getUrlString read them back. Entries of
     * type "cover" stand for the cover, and the others are matched to blocks.
     */
    private ArrayList<ImageBean> need_update_images = new ArrayList<>();
    private int CHOOSE_IMAGE_FROM = -1;//1代表封面，2代表内容
    /**
     * Upload token and its expiry as returned by getToken. An empty expireTime counts as expired,
     * so the first upload always asks for a token.
     */
    private String token = "";
    private String expireTime = "";
    /**
     * Launch intent, kept so doDraft and doReEdit can read their extras after onCreate.
     */
    private Intent intent;
    /**
     * Set by foundUnFinish. It is true only after a pass in which every ImageBean had a desName.
     */
    private boolean isAllUpdate = false;
    //用于进行数据选择的变量
    private int CHOOSE_INDEX = -1;//用于记录哪一个位置的item触发了图片选取

    private final static int REQUEST_EDIT_TITLE = 10004;
    private final static int REQUEST_EDIT_CONTENT = 10005;
    /**
     * Opening mode from the "type" extra. "Re_Edit" edits a published report, "draft" reopens a
     * stored draft, and any other value starts blank with one empty block.
     */
    private String openType = "edit";
    /**
     * Codes for mHandler. Image loads, the delayed scroll, publishing and each step of the upload
     * chain are sent as messages to it, so they run on the thread that created the activity.
     */
    private final static int WHAT_INTO_IMAGE_CONTENT = 10000;
    private final static int WHAT_INTO_IMAGE_FENGMIAN = 10001;
    private final static int WHAT_INFO_FABU = 10002;
    private final static int WAHT_MESSAGE_SCROLL_TO_POSITION = 10003;
    private final static int WHAT_FINISH_UPDATE_IMAGE = 10006;
    private final static int WHAT_GET_TOKEN = 10007;
    private final static int WAHT_GET_TOKEN_FINISH = 10008;
    private final static int WHAT_LOAD_COVER_IMAGE = 10009;
    /**
     * Upload chain: WHAT_GET_TOKEN checks expiry and fetches a token if needed,
     * WAHT_GET_TOKEN_FINISH starts upImage_GetDesName, and each finished upload sends
     * WHAT_FINISH_UPDATE_IMAGE, which starts another pass while any entry still lacks a desName.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj is a WenZhangContetShow carrying the target view and the URL. It is sent
                // from fromEdit_setCover when a report or draft cover is shown.
                case WHAT_LOAD_COVER_IMAGE:
                    final WenZhangContetShow show = (WenZhangContetShow) msg.obj;
                    final SimpleDraweeView draweeView = show.getImageView();
                    final String imagePath = show.getUrl();
                    // The URL is prefetched into the bitmap and disk caches before the Fresco load
                    // is started on the view.
                    Phoenix.prefetchToBitmapCache(imagePath);
                    Phoenix.prefetchToDiskCache(imagePath);
                    ImageLoader.loadImage(draweeView, imagePath, new ControllerListener<ImageInfo>() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {

                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {

                        }

                        // If Fresco fails, Glide loads the same URL into the same view, with
                        // article_icon as both placeholder and error image.
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.article_icon);
                            requestOptions.error(R.mipmap.article_icon);
                            Glide.with(Report_Edit_Activity.this).setDefaultRequestOptions(requestOptions).load(imagePath).into(draweeView);
                        }

                        @Override
                        public void onRelease(String id) {

                        }
                    });
                    break;
                // arg1 counts the header, so position 0 is the header and edit_list.size() + 1 is
                // the footer.
                case WAHT_MESSAGE_SCROLL_TO_POSITION:
                    int postion = msg.arg1;
                    recycle_wenzhang_edit.scrollToPosition(postion);
                    break;
                // arg1 is the edit_list index sent by onBindViewHolder. The target view is the one
                // the bind stored on that WenZhang_Edit.
                case WHAT_INTO_IMAGE_CONTENT:
                    int index = msg.arg1;
                    WenZhang_Edit edit = edit_list.get(index);
                    final SimpleDraweeView imageView = edit.getImageView();
                    final String path = (String) msg.obj;
                    if (path.contains("http://")) {
                        Phoenix.prefetchToBitmapCache(path);
                        Phoenix.prefetchToDiskCache(path);
                        ImageLoader.loadImage(imageView, path, new ControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                            }

                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {

                            }

                            // Fallback for block images uses goods_icon, where the cover uses
                            // article_icon.
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.mipmap.goods_icon);
                                requestOptions.error(R.mipmap.goods_icon);
                                Glide.with(Report_Edit_Activity.this).setDefaultRequestOptions(requestOptions).load(path).into(imageView);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        });
                    } else {
                        ImageLoader.loadFile(imageView, path);
                    }
                    break;
                // Shows fengmian_url in the header cover view, following the same URL-or-file rule
                // as block images.
                case WHAT_INTO_IMAGE_FENGMIAN:
                    if (fengmian_url.contains("http://")) {
                        Phoenix.prefetchToBitmapCache(fengmian_url);
                        Phoenix.prefetchToDiskCache(fengmian_url);
                        ImageLoader.loadImage(rl_wenzhang_edit_fengmian, fengmian_url, new ControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {
                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            }

                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.mipmap.article_icon);
                                requestOptions.error(R.mipmap.article_icon);
                                Glide.with(Report_Edit_Activity.this).setDefaultRequestOptions(requestOptions).load(fengmian_url).into(rl_wenzhang_edit_fengmian);
                            }

                            @Override
                            public void onRelease(String id) {
                            }
                        });
                    } else {
                        ImageLoader.loadFile(rl_wenzhang_edit_fengmian, fengmian_url);
                    }
                    break;
                // Sent by the "发布" button. Publishing only goes ahead when both a cover path and a
                // typed title exist.
                case WHAT_INFO_FABU:
                    KLog.e("TAG", "点击了发布");
                    //发布事件,在这里进行数据的判断，是否会进行上传
                    boolean isCover = false;
                    boolean isTitle = false;
                    //现在开始进行发布
                    //1.判断是否存在封面或者标题
                    if (!TextUtils.isEmpty(fengmian_url)) {
                        isCover = true;
                    }
                    // The title is read from the EditText here, not from the title field, so text
                    // in the view counts even if the field is stale.
                    if (!TextUtils.isEmpty(et_wenzhang_edit_title.getText().toString())) {
                        isTitle = true;
                    }
                    beforeUpdate(isCover, isTitle);
                    break;
                // Sent after each single upload completes. A new pass starts only while some entry
                // still lacks a desName; entries that already have one are skipped by
                // upImage_GetDesName.
                case WHAT_FINISH_UPDATE_IMAGE:
                    foundUnFinish();
                    if (!isAllUpdate) {
                        upImage_GetDesName();
                    }
                    break;
                // Sent after every image pick. A token that is still valid skips the network and
                // goes straight to uploading.
                case WHAT_GET_TOKEN: {
                    //首先判断token是否超时
                    boolean isExpire = checkTokenTimeOut();
                    if (isExpire) {
                        KLog.e("TAG", "Token超时了，需要重新获取");
                        getToken();
                    } else {
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    }
                }
                break;
                // Sent either directly from WHAT_GET_TOKEN or from getToken after a new token is
                // stored, so uploads always start with a token in place.
                case WAHT_GET_TOKEN_FINISH:
                    upImage_GetDesName();
                    break;
            }
        }
    };

    /**
     * 发布之前的检查
     * 检查要点：1.封面是否选取  2.标题是否填写
     */
    private void beforeUpdate(boolean isCover, boolean isTitle) {
        //进行是否存在判断
        if (!isCover || !isTitle) {
            //不存在的情况
            Toast.makeText(Report_Edit_Activity.this, "请确认封面和标题填写完整", Toast.LENGTH_SHORT).show();
        } else {
            //存在的情况，现在直接进行发布,首先进行description的位置查找
            for (int i = 0; i < edit_list.size(); i++) {
                // Product blocks are skipped, so description comes from the first text/image block
                // with text.
                WenZhang_Edit edit = edit_list.get(i);
                // Once description is set, later blocks fail the isEmpty check, so updateAll runs
                // once per publish.
                if ((edit.getChanpin() == null) && TextUtils.isEmpty(description)) {
                    //文章描述取第一个内容块的文字
                    String content = edit.getContent();
                    KLog.e("TAG", "找到了第一个内容块部分");
                    // A block with null or empty text shows the "内容不能为空" toast instead.
                    if (content != null && content.length() > 0) {
                        // Keeps at most 50 characters: 80 characters of text give the first 50,
                        // and 20 characters give all 20.
                        if (content.length() > 50) {
                            description = edit.getContent().substring(0, 50);
                        } else {
                            description = edit.getContent().substring(0, content.length());
                        }
                        KLog.e("TAG", "description的内容：" + description);
                        // Publishing starts here, inside the loop, right after description is
                        // filled.
                        updateAll();
                    } else {
                        //判段到第一个，但是不符合条件的情况
                        Toast.makeText(Report_Edit_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * 报告发布
     */
    private void updateAll() {
        // Endpoint chosen below from openType: the edit URL for "Re_Edit", otherwise the add URL.
        String SHOUHUO_URL;
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // Milliseconds divided by 1000 give whole seconds as text; 12345678 ms becomes "12345".
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        //将内容、封面、标题分别放到请求中
        //1.标题
        title = et_wenzhang_edit_title.getText().toString();
        mapDatas.put("title", title);
        //1.封面
        String cover_desname = getCoverDesName();
        // "" when no cover ImageBean matches fengmian_url, for example before its upload has
        // finished.
        mapDatas.put("image", cover_desname);
        KLog.e("TAG", "封面的desname：" + cover_desname);
        // getContentJson appends to imageCollect on every call, including calls from showAlert and
        // saveArticle, so the list is cleared here first. The cover desName goes in first, then
        // one desName per matched block image, so imageNum is 1 plus the block images; a cover and
        // two images give 3.
        imageCollect.clear();
        imageCollect.add(cover_desname);
        //2.内容
        String json = getContentJson();
        mapDatas.put("content", json);
        KLog.e("TAG", "content:" + json);
        //集合数据
        String imageList = getImageList();
        // JSON array of the cover desName followed by the block image desNames, in block order.
        mapDatas.put("imageList", imageList);
        //图片的数量
        mapDatas.put("imageNum", imageCollect.size() + "");
        //文章描述
        mapDatas.put("description", description);
        //判断类型，现在是添加还是修改
        if (!TextUtils.isEmpty(openType) && openType.equals("Re_Edit")) {
            // Only the edit request carries the id of the report being changed. It comes from the
            // JSON parsed in doReEdit.
            String trialReportId = reportContent.getData().getTrialReportId();
            mapDatas.put("trialReportId", trialReportId);
            SHOUHUO_URL = HttpUrl.TRIAL_REPORT_EDIT;
        } else {
            SHOUHUO_URL = HttpUrl.TRIAL_REPORT_ADD;
        }
        // The signature is built from every field added so far, so all request fields must be in
        // the map before this call. The signature itself goes in afterwards and is not part of its
        // own input.
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(SHOUHUO_URL, mapDatas);
        PostFormBuilder post = OkHttpUtils.post();
        post.url(SHOUHUO_URL).params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "报告发布:" + e.getMessage());
                description = "";
                Toast.makeText(Report_Edit_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "报告发布：" + response);
                // Cleared whatever the outcome, so a retry recomputes description from the current
                // blocks.
                description = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    Toast.makeText(Report_Edit_Activity.this, message, Toast.LENGTH_SHORT).show();
                    // The server message is shown as a toast for any status, but only "success"
                    // clears imageCollect and leaves the screen.
                    if (jsonObject.optString("status").equals("success")) {
                        //发表成功了，清空缓存的图片描述名
                        imageCollect.clear();
                        //跳转到详情页面
                        String trialReportId = jsonObject.optString("trialReportId");
                        KLog.e("TAG", "trialReportId:" + trialReportId);
                        // Opens the report detail with the returned id and the typed title. The
                        // image and description extras are sent empty.
                        Intent intent = new Intent(Report_Edit_Activity.this, Report_Info_Activity.class);
                        intent.putExtra("trialReportId", trialReportId);
                        intent.putExtra("trialReportImage", "");
                        intent.putExtra("trialReportDescription", "");
                        intent.putExtra("trialReportTitle", et_wenzhang_edit_title.getText().toString());
                        startActivity(intent);
                        // The editor closes after a successful publish, so no draft prompt
                        // follows.
                        Report_Edit_Activity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the desName of the first "cover" entry whose path equals fengmian_url, or "" when
     * there is no such entry. Publishing, draft saving and getCoverUrl all use it.
     */
    private String getCoverDesName() {
        String cover_desname = "";
        for (int i = 0; i < need_update_images.size(); i++) {
            ImageBean bean = need_update_images.get(i);
            if (bean.getPath().equals(fengmian_url) && bean.getType().equals("cover")) {
                cover_desname = bean.getDesName();
                break;
            }
        }
        return cover_desname;
    }

    /**
     * The cover path a draft keeps: the current cover once its desName is known, else "", like the
     * saved cover desName.
     */
    private String getCoverUrl() {
        return TextUtils.isEmpty(getCoverDesName()) ? "" : fengmian_url;
    }

    /**
     * The image paths a draft keeps, joined by "&,": one for each content block that getContentJson
     * gives an image key, in the same order, as doDraft reads them back.
     */
    private String getUrlString() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < edit_list.size(); i++) {
            WenZhang_Edit edit = edit_list.get(i);
            // Product blocks add no URL, which matches doDraft: it takes a URL only for entries
            // whose image key is non-empty.
            if (edit.getChanpin() == null) {
                for (int j = 0; j < need_update_images.size(); j++) {
                    ImageBean bean = need_update_images.get(j);
                    // Only the first entry with the block's path is checked, just as
                    // getContentJson stops at its first match, so the two lists stay aligned.
                    if (edit.getBitmap_url().equals(bean.getPath())) {
                        if (!TextUtils.isEmpty(bean.getDesName())) {
                            urls.add(edit.getBitmap_url());
                        }
                        break;
                    }
                }
            }
        }
        return TextUtils.join("&,", urls);
    }

    /**
     * True when a "cover" entry exists for the current fengmian_url. onBindViewHolder uses it so
     * fromEdit_setCover runs only until that entry is recorded, not on every bind.
     */
    private boolean hasCoverEntry() {
        for (ImageBean bean : need_update_images) {
            if ("cover".equals(bean.getType()) && fengmian_url.equals(bean.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Image desNames for the "imageList" field. It is rebuilt by updateAll and also grows whenever
     * getContentJson runs.
     */
    private ArrayList<String> imageCollect = new ArrayList<>();

    /**
     * 根据内容集合，返回发布需要的JSON
     */
    private String getContentJson() {
        // One WenZhang_Update per non-empty block, in display order. The result "[]" means no
        // block has content, which showAlert and saveArticle test for.
        ArrayList<WenZhang_Update> contents = new ArrayList<>();
        for (int i = 0; i < edit_list.size(); i++) {
            WenZhang_Edit edit = edit_list.get(i);
            if (edit.getChanpin() == null) {
                //内容
                WenZhang_Update update = new WenZhang_Update();
                String edit_path = edit.getBitmap_url();
                // Block images are matched to ImageBeans by path. A block whose image has no
                // entry, or whose entry has no desName yet, gets no image key.
                for (int j = 0; j < need_update_images.size(); j++) {
                    ImageBean bean = need_update_images.get(j);
                    if (edit_path.equals(bean.getPath())) {
                        update.setImage(bean.getDesName());
                        // Appends to the shared imageCollect as a side effect; see updateAll for
                        // why that list is cleared first.
                        imageCollect.add(bean.getDesName());
                        break;
                    }
                }
                update.setContent(edit.getContent());
                //图片和内容只要存在一个，就添加进数据
                if (!TextUtils.isEmpty(update.getImage()) || !TextUtils.isEmpty(update.getContent())) {
                    contents.add(update);
                }
            } else {
                //商品
                SouSuoText chanpin = edit.getChanpin();
                String productId = chanpin.getProductId();
                String brand = chanpin.getBrand_china_name();
                String china_name = chanpin.getChina_name();
                String image = chanpin.getImage();
                String unit = chanpin.getSpecification();
                // Product blocks always go in. The product name is stored as content and the
                // product's own image URL as image, and that URL is never added to imageCollect.
                WenZhang_Update goods_bean = new WenZhang_Update();
                goods_bean.setProductId(productId);
                goods_bean.setImage(image);
                goods_bean.setContent(china_name);
                goods_bean.setProductBrand(brand);
                goods_bean.setProductUnit(unit);
                contents.add(goods_bean);
            }
        }
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson writes the list as WenZhang_Update
        // objects.
        Type type = new TypeToken<ArrayList<WenZhang_Update>>() {
        }.getType();
        String contentJson = gson.toJson(contents, type);
        KLog.e("TAG", "内容部分的JSON：" + contentJson);
        return contentJson;
    }

    /**
     * 获取图片集合的JSON
     */
    private String getImageList() {
        // Serializes imageCollect as a JSON string array; with only a cover it yields a
        // one-element array.
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String imageList = gson.toJson(imageCollect, type);
        return imageList;
    }

    /**
     * 检查图片是否都已上传
     */
    private void foundUnFinish() {
        // Stops at the first entry without a desName and sets false. Otherwise each entry sets
        // true. An empty list leaves isAllUpdate as it was.
        for (int i = 0; i < need_update_images.size(); i++) {
            ImageBean bean = need_update_images.get(i);
            if (TextUtils.isEmpty(bean.getDesName())) {
                isAllUpdate = false;
                break;
            } else {
                isAllUpdate = true;
            }
        }
    }

    /**
     * 检查token是否过期
     */
    private boolean checkTokenTimeOut() {
        // No stored expiry counts as expired, so the first call after opening always fetches a
        // token.
        boolean isExpire = true;
        if (!TextUtils.isEmpty(expireTime)) {
            //当前时间
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            // Both values are parsed as long and compared directly, so they must be in the same
            // unit. A non-numeric expireTime would throw here.
            long outTime = Long.parseLong(expireTime);
            KLog.e("TAG", "当前时间：" + nowTime);
            KLog.e("TAG", "过期时间：" + outTime);
            // The token stays usable only while now is strictly before the expiry; equal values
            // count as expired.
            if (nowTime < outTime) {
                KLog.e("TAG", "没有过期，可以继续使用");
                isExpire = false;
            } else {
                //已经过期了
                KLog.e("TAG", "过期了，需要再次获取");
            }
        }
        return isExpire;
    }

    /**
     * 获取Token
     */
    private void getToken() {
        // The token request is signed like the publish request: userId and timestamp first, then
        // the signature over them.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);
        PostFormBuilder post = OkHttpUtils.post();
        post.url(HttpUrl.GET_IMAGE_TOKEN).params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取token：" + e.getMessage());
                Toast.makeText(Report_Edit_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取token：返回结果");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // On any other status nothing is sent on, so the pending uploads wait until
                    // the next pick sends WHAT_GET_TOKEN again.
                    if (status.equals("success")) {
                        token = jsonObject.optString("token");
                        expireTime = jsonObject.optString("expireTime");
                        KLog.e("TAG", "token已更新");
                        // Uploading continues only after the new token and expiry are stored.
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Report_Edit_Activity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 图片上传至七牛云，并获取返回的各自的key
     */
    private void upImage_GetDesName() {
        KLog.e("TAG", "进行图片上传了");
        // Each pass goes over all entries but only uploads those without a desName. Entries from
        // doReEdit, doDraft and fromEdit_setCover already have one and are skipped.
        for (int i = 0; i < need_update_images.size(); i++) {
            //调用图片上传，在回调中修改图片的资源名
            currentImage = need_update_images.get(i);
            //记录当前处理的下标
            currentIndex = i;
            // The completion callback works on this per-iteration copy, because currentImage and
            // currentIndex are overwritten by later iterations before any upload finishes.
            final ImageBean uploadBean = currentImage;
            if (TextUtils.isEmpty(currentImage.getDesName())) {
                //该照片以前没有上传过，需要上传
                Configuration config = new Configuration.Builder().build();
                // A new UploadManager with default configuration is built for each upload.
                UploadManager uploadManager = new UploadManager(config);
                String value = "";
                Map<String, String> params = new HashMap<>();
                Random random = new Random();
                // Builds three random digits as text, so 4, 0 and 7 give "407".
                for (int j = 0; j < 3; j++) {
                    int randomNum = random.nextInt(10);
                    value += randomNum;
                }
                // Sent as the custom upload parameter ownKey.
                params.put("x:ownKey", value);
                // Only picked images have a file. Entries built from URLs have none, which is why
                // they must already carry a desName so they never reach this point.
                final File file = currentImage.getFile();
                String mimeType = FileUtils.getMimeType(file);
                UploadOptions options = new UploadOptions(params, mimeType, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                            }
                        }, new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                return false;
                            }
                        });
                final String userId = currentUserId;
                final String fileKey = userId + value + file.getName();
                // The key argument is null. The stored name is read from the response instead,
                // through QINiuBean's dstName.
                uploadManager.put(file, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            KLog.e("TAG", "qiniu Upload Success");
                        } else {
                            KLog.e("TAG", "qiniu Upload Fail");
                        }
                        KLog.e("TAG", "--------------显示结果------------");
                        KLog.e("TAG", "key:" + key);
                        KLog.e("TAG", "info:" + info);
                        KLog.e("TAG", "res:" + res);
                        KLog.e("TAG", "--------------结束------------");
                        // Without a response body the entry keeps no desName and no check message
                        // is sent, so it is only retried when another message starts a new pass.
                        if (res == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // res is parsed with Gson. Its dstName becomes the entry's desName, which
                        // marks it uploaded for foundUnFinish and for the JSON builders.
                        QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                        //获取云端图片的DesName，替代需要更新的照片的DesName
                        uploadBean.setDesName(qiniu.getDstName());
                        // The index lookup covers the case where the entry was removed, for
                        // example by picking a new cover while this upload was running; then
                        // nothing is written back.
                        int uploadIndex = need_update_images.indexOf(uploadBean);
                        if (uploadIndex >= 0) {
                            need_update_images.set(uploadIndex, uploadBean);
                        }
                        //对图片的上传情况进行检查
                        mHandler.sendEmptyMessage(WHAT_FINISH_UPDATE_IMAGE);
                    }
                }, options);
            }
        }
    }

    /**
     * activity的入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the editor layout into the body given by BaseFragmentActivity.
        AppendMainBody(R.layout.activity_wen_zhang_edit);
        intent = getIntent();
        // openType keeps its default "edit" unless a "type" extra is present.
        if (intent.hasExtra("type")) {
            openType = intent.getStringExtra("type");
        }
        // Registered for the product-choice events handled by onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views must exist before the header and footer are inflated against recycle_wenzhang_edit
        // and before their listeners are set.
        initView();
        setRecyclerView();
        // initHead finds the header's child views, which insertHead then wires, so this order is
        // required.
        initHead();
        insertHead();
        // The header is added before any adapter is set. From here on, positions seen by
        // onItemMove count it.
        recycle_wenzhang_edit.addHeaderView(headView);

        initFoot();
        insertFoot();
        recycle_wenzhang_edit.addFooterView(footView);

        // The list is created after the views, and doReEdit and doDraft fill it before the adapter
        // is set, so the first bind already sees every loaded block.
        edit_list = new ArrayList<>();

        //判断是否存在需要编辑的文章
        if (!TextUtils.isEmpty(openType) && openType.equals("Re_Edit")) {
            // Re_Edit and draft only fill fields and lists here. The cover and title reach the
            // header later, from onBindViewHolder at position 0.
            doReEdit();
        } else if (!TextUtils.isEmpty(openType) && openType.equals("draft")) {
            doDraft();
        } else {
            // A blank report starts with a single empty text/image block.
            edit_list.add(new WenZhang_Edit());
        }

        // The adapter reads edit_list directly and holds no copy.
        editAdapter = new WenZhangEditAdapter(this);
        recycle_wenzhang_edit.setAdapter(editAdapter);
        // Long-press drag starts enabled. The touch listeners on the header, the footer and the
        // block rows switch it off and on.
        recycle_wenzhang_edit.setLongPressDragEnabled(true);
        recycle_wenzhang_edit.setOnItemMoveListener(mItemMoveListener);
    }

    private void initView() {
        // The back row asks about saving through showAlert instead of closing straight away.
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        recycle_wenzhang_edit = (SwipeMenuRecyclerView) findViewById(R.id.recycle_wenzhang_edit);
        //标题部分
        tvTitle.setText("编写报告");
        ivBack.setImageResource(R.mipmap.back_hui);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示是否保存
                showAlert();
            }
        });
        tvRight.setText("发布");
        tvRight.setTextColor(Color.parseColor("#e42f2f"));
        // Publishing does not run here; it is sent to mHandler as WHAT_INFO_FABU.
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布事件,在这里进行数据的判断，是否会进行上传
                mHandler.sendEmptyMessage(WHAT_INFO_FABU);
            }
        });
    }

    /**
     * Inflated against the RecyclerView with attachToRoot false, so it gets the right layout
     * params without being attached until addHeaderView.
     */
    private void initHead() {
        headView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_wenzhang_edit_head, recycle_wenzhang_edit, false);
        // Touching the header or any of its direct children turns long-press drag off, so the
        // header cannot be dragged. Returning false still lets the touch reach the view.
        headView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不能对该类型的ItemView进行拖动
                KLog.e("TAG", "head部分触摸事件");
                recycle_wenzhang_edit.setLongPressDragEnabled(false);
                return false;
            }
        });
        int childCount = headView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = headView.getChildAt(i);
            childAt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //不能对该类型的ItemView进行拖动
                    KLog.e("TAG", "head部分触摸事件");
                    recycle_wenzhang_edit.setLongPressDragEnabled(false);
                    return false;
                }
            });
        }
        // AutoUtils.auto is applied to the header view after inflation, before its children are
        // looked up.
        AutoUtils.auto(headView);
        rl_wenzhang_edit_fengmian = (SimpleDraweeView) headView.findViewById(R.id.rl_wenzhang_edit_fengmian);
        tv_wenzhang_edit_choose_fengmian = (TextView) headView.findViewById(R.id.tv_wenzhang_edit_choose_fengmian);
        et_wenzhang_edit_title = (EditText) headView.findViewById(R.id.et_wenzhang_edit_title);
        tv_wenzhang_edit_count = (TextView) headView.findViewById(R.id.tv_wenzhang_edit_count);
        iv_wenzhang_edit_head_add = (ImageView) headView.findViewById(R.id.iv_wenzhang_edit_head_add);
        //设置初始的数据
        if (!TextUtils.isEmpty(fengmian_url)) {
            // In onCreate this runs before doReEdit or doDraft, so fengmian_url and title are
            // still "" here and these branches do not fire. The cover and title come from
            // onBindViewHolder instead.
            mHandler.sendEmptyMessageDelayed(WHAT_INTO_IMAGE_FENGMIAN, 20);
        }
        if (!TextUtils.isEmpty(title)) {
            et_wenzhang_edit_title.setText(title);
        }
        // The counter starts at the full limit of 30 even when a title is set later, until
        // fromEdit_setTitle or onActivityResult updates it.
        tv_wenzhang_edit_count.setText("30");
    }

    /**
     * Built like the header: inflated against the list, with drag turned off for the footer and
     * its direct children.
     */
    private void initFoot() {
        footView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_wenzhang_edit_foot, recycle_wenzhang_edit, false);
        footView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不能对该类型的ItemView进行拖动
                KLog.e("TAG", "foot部分触摸事件");
                recycle_wenzhang_edit.setLongPressDragEnabled(false);
                return false;
            }
        });
        int childCount = footView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = footView.getChildAt(i);
            childAt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //不能对该类型的ItemView进行拖动
                    KLog.e("TAG", "foot部分触摸事件");
                    recycle_wenzhang_edit.setLongPressDragEnabled(false);
                    return false;
                }
            });
        }
        AutoUtils.auto(footView);
        iv_wenzhang_edit_foot_add = (ImageView) footView.findViewById(R.id.iv_wenzhang_edit_foot_add);
    }

    /**
     * Wires the header: the cover text starts picking in cover mode, the title opens a separate
     * editor, and the add button inserts at the top.
     */
    private void insertHead() {
        tv_wenzhang_edit_choose_fengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 makes intoImagePicker crop to the cover size and routes the result to the
                // cover branch of onActivityResult.
                CHOOSE_IMAGE_FROM = 1;
                initPermissions();
            }
        });
        // The title is edited in Article_Edit_Title, and the result comes back through
        // onActivityResult with REQUEST_EDIT_TITLE. Whitespace-only text is not passed over.
        et_wenzhang_edit_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Report_Edit_Activity.this, Article_Edit_Title.class);
                if (!TextUtils.isEmpty(et_wenzhang_edit_title.getText().toString().trim())) {
                    intent.putExtra("title", et_wenzhang_edit_title.getText().toString());
                }
                startActivityForResult(intent, REQUEST_EDIT_TITLE);
            }
        });
        // Marks the next added block for index 0 and opens the popup.
        iv_wenzhang_edit_head_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了头部添加");
                insertLocation = "head";
                showPopWindow(layout_root);
            }
        });
    }

    /**
     * 设置RecyclerView基本样式
     */
    private void setRecyclerView() {
        // A vertical list, one block per row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_wenzhang_edit.setLayoutManager(layoutManager);
    }

    /**
     * Like the header button, but new blocks are appended.
     */
    private void insertFoot() {
        iv_wenzhang_edit_foot_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了尾部添加");
                insertLocation = "foot";
                showPopWindow(layout_root);
            }
        });
    }

    /**
     * Rebuilds the editor from a stored Article: the cover path, then the title, with "null" or
     * empty treated as no title. Each saved content entry becomes a block, and product entries
     * become product blocks. Image entries take their display path from the "&,"-joined URL string
     * in order and get an already-uploaded ImageBean.
     */
    private void doDraft() {
        //当前id
        long articleId = intent.getLongExtra("articleId", -1);
        // A missing "articleId" extra gives -1, and the query result is then used as is.
        article = ArticleSaveDao.queryArticle(articleId);
        KLog.e("TAG", "Title:" + article.getTitle());
        KLog.e("TAG", "Cover_DesName:" + article.getCoverDesname());
        KLog.e("TAG", "Cover_Url:" + article.getCoverUrl());
        KLog.e("TAG", "Content:" + article.getContent());
        KLog.e("TAG", "Content_Url:" + article.getUrlString());
        fengmian_url = article.getCoverUrl();
        KLog.e("TAG", "从我的草稿中进入，设置了封面数据：" + article.getCoverUrl());
        String articleTitle = article.getTitle();
        if (!TextUtils.isEmpty(articleTitle) && !articleTitle.equals("null")) {
            title = articleTitle;
        } else {
            title = "";
        }
        KLog.e("TAG", "从我的草稿中进入，设置了标题：" + title);
        String contentJson = article.getContent();
        Type type = new TypeToken<ArrayList<WenZhang_Update>>() {
        }.getType();
        Gson gson = new Gson();
        // The saved content JSON uses the same shape that getContentJson writes.
        ArrayList<WenZhang_Update> contents = gson.fromJson(contentJson, type);
        String urlString = article.getUrlString();
        String[] urls = {};
        // A stored "null" string is treated like no URLs at all.
        if (!TextUtils.isEmpty(urlString) && !urlString.equals("null")) {
            urls = urlString.split("&,");
        }
        // URLs are consumed only by entries with an image key. For saved entries [text, image,
        // product, image] with "p1&,p2", the first image gets p1 and the second gets p2.
        int urlIndex = 0;//矫正Url下标索引
        //处理逻辑
        if (contents.size() > 0) {
            KLog.e("TAG", "存在需要显示的内容");
            for (int i = 0; i < contents.size(); i++) {
                WenZhang_Edit edit = new WenZhang_Edit();
                WenZhang_Update wenZhang_update = contents.get(i);
                // A non-empty trimmed productId marks a goods entry. Text and image entries saved
                // by saveArticle carry no productId.
                String productId = wenZhang_update.getProductId() == null ? "" : wenZhang_update.getProductId().trim();
                if (!TextUtils.isEmpty(productId)) {
                    KLog.e("TAG", "这是产品");
                    //商品部分,现在是商品就需要重新组成搜索实体类
                    SouSuoText sousuo = new SouSuoText(wenZhang_update.getProductBrand(), wenZhang_update.getContent());
                    sousuo.setProductId(productId);//唯一ID
                    sousuo.setSpecification(wenZhang_update.getProductUnit());//单位
                    sousuo.setImage(wenZhang_update.getImage());//图片地址
                    edit.setChanpin(sousuo);
                } else {
                    //有可能是文字也可能是图片
                    KLog.e("TAG", "这是文章");
                    String text = wenZhang_update.getContent();
                    edit.setContent(text);
                    //处理图片逻辑
                    String desname = wenZhang_update.getImage();
                    String path = "";
                    if (!TextUtils.isEmpty(desname)) {
                        path = urls[urlIndex++];
                    }
                    edit.setBitmap_url(path);//显示图片路径
                    ImageBean bean = new ImageBean();
                    bean.setType("content");
                    bean.setPath(path);
                    bean.setDesName(desname);
                    // Draft images already carry a desName, so the uploader leaves them alone.
                    // Text-only entries get no ImageBean.
                    if (!TextUtils.isEmpty(path)) {
                        need_update_images.add(bean);
                    }
                }
                edit_list.add(edit);
            }
        } else {
            KLog.e("TAG", "不存在需要显示的内容，手动添加一个内容块");
            // A draft saved with no content still reopens with one empty block, like a new report.
            edit_list.add(new WenZhang_Edit());
        }
    }

    /**
     * 重新编辑状态下的文章编辑
     */
    private void doReEdit() {
        // Rebuilds the editor from a published report passed as JSON in the "json" extra. The
        // cover URL and title go into fields, and each content entry becomes a block.
        String articalJson = intent.getStringExtra("json");
        KLog.e("TAG", "重新编辑状态下内容部分Json:" + articalJson);
        //解析存在的内容
        Gson gson = new Gson();
        // reportContent is kept for updateAll, which needs its trialReportId.
        reportContent = gson.fromJson(articalJson, TrialReport_Content.class);
        //解析封面
        fengmian_url = reportContent.getData().getImage();
        //解析标题
        title = reportContent.getData().getTitle();
        //解析内容
        ArrayList<TrialReport_Content.DataBean.ContentBean> contents = (ArrayList<TrialReport_Content.DataBean.ContentBean>) reportContent.getData().getContent();
        for (int i = 0; i < contents.size(); i++) {
            WenZhang_Edit edit = new WenZhang_Edit();
            TrialReport_Content.DataBean.ContentBean contentBean = contents.get(i);
            // A non-empty trimmed productId marks a product entry.
            String productId = contentBean.getProductId().trim();
            if (!TextUtils.isEmpty(productId)) {
                //商品部分
                String goodsJson = contentBean.getContent();
                Gson goodsGson = new Gson();
                // For product entries the content field is itself a JSON object, read as a
                // WenZhang_Update for brand, name, unit and image.
                WenZhang_Update goodsBean = goodsGson.fromJson(goodsJson, WenZhang_Update.class);
                SouSuoText sousuo = new SouSuoText(goodsBean.getProductBrand(), goodsBean.getContent());
                sousuo.setProductId(productId);//唯一ID
                sousuo.setSpecification(goodsBean.getProductUnit());//单位
                sousuo.setImage(goodsBean.getImage());//图片地址
                edit.setChanpin(sousuo);
            } else {
                String image = contentBean.getImage();
                String text = contentBean.getContent();
                edit.setContent(text);
                edit.setBitmap_url(image);
                ImageBean bean = new ImageBean();
                bean.setType("content");
                bean.setPath(image);
                // The desName is derived from the image URL, and no file is set, so when that
                // desName is non-empty the uploader skips the entry. Unlike doDraft, entries
                // without an image also get an ImageBean here.
                bean.setDesName(HttpUrl.fromUrlToDeaName(image));
                need_update_images.add(bean);
            }
            edit_list.add(edit);
        }
    }

    /**
     * Shows the loaded title and its remaining count, for example 30 minus 8 leaves 22.
     */
    private void fromEdit_setTitle() {
        et_wenzhang_edit_title.setText(title);
        int count = max - title.length();
        tv_wenzhang_edit_count.setText(count + "");
    }

    /**
     * 显示网络图片
     */
    private void fromEdit_setCover() {
        // The cover entry gets the desName a draft saved, or else one derived from its URL, and no
        // file, so the uploader treats it as done.
        String desname = openType.equals("draft") ? article.getCoverDesname() : HttpUrl.fromUrlToDeaName(fengmian_url);
        // The load is sent to mHandler as WHAT_LOAD_COVER_IMAGE, not run directly, so it happens
        // after the current bind.
        WenZhangContetShow show = new WenZhangContetShow();
        show.setImageView(rl_wenzhang_edit_fengmian);
        show.setUrl(fengmian_url);
        Message message = Message.obtain();
        message.obj = show;
        message.what = WHAT_LOAD_COVER_IMAGE;
        mHandler.sendMessage(message);
        //可以根据URL找到想要的des_name
        for (int i = 0; i < need_update_images.size(); i++) {
            ImageBean imageBean = need_update_images.get(i);
            //判断是否存在需要更新的建，如果存在就删除原来的
            if (imageBean.getType().equals("cover")) {
                need_update_images.remove(i);
            }
        }
        // The new cover entry matches fengmian_url by path, so hasCoverEntry turns true and later
        // binds skip this method.
        ImageBean fenmian = new ImageBean();
        fenmian.setType("cover");
        fenmian.setPath(fengmian_url);
        fenmian.setDesName(desname);
        need_update_images.add(fenmian);
    }

    /**
     * 选取的商品结果的回调
     *
     * @param sousuo
     */
    @Subscribe
    public void onEvent(SouSuoChanPinListener sousuo) {
        // Handles a chosen product. Where it goes depends on insertLocation; updating the block
        // list and notifying the adapter are the only effects.
        if (sousuo != null) {
            if (insertLocation.equals("head")) {
                WenZhang_Edit headEdit = new WenZhang_Edit();
                headEdit.setChanpin(sousuo.getSouSuoText());
                edit_list.add(0, headEdit);
            } else if (insertLocation.equals("foot")) {
                WenZhang_Edit footEdit = new WenZhang_Edit();
                footEdit.setChanpin(sousuo.getSouSuoText());
                edit_list.add(footEdit);
            } else {
                //商品的修改
                WenZhang_Edit updateEdit = new WenZhang_Edit();
                updateEdit.setChanpin(sousuo.getSouSuoText());
                // "good" comes from tapping a product block, and CHOOSE_INDEX then holds that
                // block's index, which gets the new product.
                edit_list.set(CHOOSE_INDEX, updateEdit);
            }
            // A full refresh, because the change may be an insert at either end or a replacement.
            editAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 显示添加内容或商品的弹窗
     *
     * @param view
     */
    private void showPopWindow(View view) {
        // Built lazily and dropped again on every close, so a new one is created each time.
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(this, R.layout.layout_wenzhang_edit_choose_add, popWinLinstener);
            mMoreWindow.init();
        }
        // Shown against the root layout; 100 is passed to showMoreWindow as is.
        mMoreWindow.showMoreWindow(view, 100);
    }

    private View.OnClickListener popWinLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Choosing a product only opens the search screen. The block is added later by
            // onEvent, using insertLocation as set when the popup opened.
            if (v.getId() == R.id.ll_choose_goods) {
                //商品
                Intent intent = new Intent(Report_Edit_Activity.this, UseGoods_Search_GoodsAndBrandActivity.class);
                intent.putExtra("selectType", "2");
                startActivity(intent);
            } else if (v.getId() == R.id.ll_choose_content) {
                //内容，往数组中添加内容块
                if (insertLocation.equals("head")) {
                    WenZhang_Edit edit = new WenZhang_Edit();
                    edit_list.add(0, edit);
                    // Setting a new adapter on the list rebinds everything from edit_list, which
                    // now holds the new first block; the list then scrolls to the top.
                    editAdapter = new WenZhangEditAdapter(Report_Edit_Activity.this);
                    recycle_wenzhang_edit.setAdapter(editAdapter);
                    recycle_wenzhang_edit.scrollToPosition(0);
                } else if (insertLocation.equals("foot")) {
                    WenZhang_Edit edit = new WenZhang_Edit();
                    edit_list.add(edit);
                    editAdapter = new WenZhangEditAdapter(Report_Edit_Activity.this);
                    recycle_wenzhang_edit.setAdapter(editAdapter);
                    Message message = mHandler.obtainMessage();
                    message.what = WAHT_MESSAGE_SCROLL_TO_POSITION;
                    // The footer's position, size plus one: with 3 blocks, the header is 0, the
                    // blocks are 1 to 3 and the footer is 4. The scroll is sent 5 ms later, after
                    // the new adapter has been set.
                    message.arg1 = edit_list.size() + 1;
                    mHandler.sendMessageDelayed(message, 5);
                }
            }
            // Every choice closes the popup and drops it.
            mMoreWindow.closeAnimation();
            mMoreWindow = null;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned title replaces both the field and the EditText, and the counter shows the
        // remaining length.
        if (requestCode == REQUEST_EDIT_TITLE && resultCode == RESULT_OK) {
            title = data.getStringExtra("title");
            et_wenzhang_edit_title.setText(title);
            int count = max - title.length();
            tv_wenzhang_edit_count.setText(count + "");
        }
        if (requestCode == REQUEST_EDIT_CONTENT && resultCode == RESULT_OK) {
            // index is the edit_list position the content editor was opened for; -1 means none
            // came back.
            int index = data.getIntExtra("index", -1);
            if (index >= 0) {
                String content = data.getStringExtra("content");
                WenZhang_Edit edit = edit_list.get(index);
                edit.setContent(content);
                // The text is written to the block and to the TextView that onBindViewHolder last
                // stored on that block.
                edit.getTextView().setText(content);
            }
        }
        //图片选取返回结果
        if (requestCode == IMAGE_PICKER) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null) {
                    KLog.e("TAG", "onSuccess: 返回数据");
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Only the first picked image is used, because single mode is set in
                    // intoImagePicker.
                    if (CHOOSE_IMAGE_FROM == 1) {
                        //说明是封面的图片选择结果
                        String path = images.get(0).path;
                        KLog.e("TAG", "图片地址：" + path);
                        // The cover view is loaded at its measured size, so the local file shows
                        // at once, before any upload.
                        ImageLoader.loadFile(rl_wenzhang_edit_fengmian, path, rl_wenzhang_edit_fengmian.getMeasuredWidth(), rl_wenzhang_edit_fengmian.getMeasuredHeight());
                        fengmian_url = path;
                        KLog.e("TAG", "选取封面图片成功");
                        // Cover entries are removed so only the new cover stays. The new entry has
                        // a file and no desName, so the next upload pass sends it.
                        for (int i = 0; i < need_update_images.size(); i++) {
                            ImageBean imageBean = need_update_images.get(i);
                            //判断是否存在需要更新的建，如果存在就删除原来的
                            if (imageBean.getType().equals("cover")) {
                                need_update_images.remove(i);
                                KLog.e("TAG", "移除了已有的封面信息对象");
                            }
                        }
                        ImageBean fenmian = new ImageBean();
                        fenmian.setType("cover");
                        fenmian.setFile(new File(path));
                        fenmian.setPath(fengmian_url);
                        need_update_images.add(fenmian);
                        KLog.e("TAG", "添加了新的封面信息对象");
                        // Every pick sends WHAT_GET_TOKEN, which starts the token check and the
                        // upload chain.
                        mHandler.sendEmptyMessage(WHAT_GET_TOKEN);
                    } else {
                        //说明是内容图片的选择结果
                        KLog.e("TAG", "选取内容图片成功");
                        // CHOOSE_INDEX was set when the block's image was tapped, so the image
                        // goes to that block.
                        WenZhang_Edit edit = edit_list.get(CHOOSE_INDEX);
                        SimpleDraweeView imageView = edit.getImageView();
                        String path = images.get(0).path;
                        ImageLoader.loadFile(imageView, path, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                        edit.setBitmap_url(path);
                        // The block's entry has no type; getContentJson and getUrlString match it
                        // to the block by path alone.
                        ImageBean content = new ImageBean();
                        content.setFile(new File(path));
                        content.setPath(path);
                        need_update_images.add(content);
                        mHandler.sendEmptyMessage(WHAT_GET_TOKEN);
                    }
                }
            }
        }
    }

    /**
     * 权限申请
     */
    private void initPermissions() {
        // Picking needs both storage and camera. With both granted the picker opens at once.
        boolean permisson_external = false;
        boolean permisson_camera = false;
        //exter
        int permission_external = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission_external == PackageManager.PERMISSION_GRANTED) permisson_external = true;
        //caemra
        int permission_camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permission_camera == PackageManager.PERMISSION_GRANTED) permisson_camera = true;

        if (permisson_external && permisson_camera) {
            KLog.e("TAG", "不需要授权 ");
            intoImagePicker();
        } else {
            KLog.e("TAG", "需要授权 ");
            //设置了禁止提示
            boolean disallow_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean disallow_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

            // A request is made only when the system asks for a rationale for neither permission;
            // onRequestPermissionsResult then opens the picker.
            if (!disallow_external && !disallow_camera) {
                //进行授予权限操作
                KLog.e("TAG", "进行授予权限");
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, PERMISSION_REQUEST_EXTER_CODE);
                return;
            } else {
                //拒绝过授权限了
                KLog.e("TAG", "拒绝过授予权限");
                // When a rationale is wanted for either permission, only this toast is shown and
                // no request is made.
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 进入图片选择器
     */
    private void intoImagePicker() {
        // Mode 1 crops a rectangle to the cover view's measured width and height, and saves the
        // output at that size. Other modes pick a single image with no crop.
        if (CHOOSE_IMAGE_FROM == 1) {
            //选取封面，需要进行裁剪
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(true);        //允许裁剪（单选才有效）
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
            imagePicker.setFocusWidth(rl_wenzhang_edit_fengmian.getMeasuredWidth());                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            imagePicker.setFocusHeight(rl_wenzhang_edit_fengmian.getMeasuredHeight());                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            imagePicker.setOutPutX(rl_wenzhang_edit_fengmian.getMeasuredWidth());                         //保存文件的宽度。单位像素
            imagePicker.setOutPutY(rl_wenzhang_edit_fengmian.getMeasuredHeight());                         //保存文件的高度。单位像素
        } else {
            //选取内容图片，不需要进行裁剪
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(false);        //不裁剪
        }
        // The result comes back through onActivityResult with IMAGE_PICKER.
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The picker opens only if both permissions, in the order requested, were granted.
        if (requestCode == PERMISSION_REQUEST_EXTER_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //同意了授权
                KLog.e("TAG", "同意授权");
                //进入图片选择器
                intoImagePicker();
            } else {
                //拒绝了授权
                KLog.e("TAG", "拒绝授权");
            }
            return;
        }
    }

    private ImageBean currentImage = null;//在未成功上传之前，代表临时ImageBean数据的变量
    /**
     * Index of the entry the current upload pass has reached; the completion callback does not
     * read it.
     */
    private int currentIndex = -1;

    /**
     * Drag reordering. Positions include the header, so only positions 1 to edit_list.size() are
     * blocks, and each is one more than its list index.
     */
    private OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            KLog.e("TAG", "fromPosition:" + fromPosition);
            KLog.e("TAG", "toPosition:" + toPosition);
            // Positions 0 (header) and size+1 (footer) are refused. With 3 blocks, dragging from 2
            // to 3 swaps list indices 1 and 2.
            if (fromPosition > 0 && fromPosition <= edit_list.size() && toPosition > 0 && toPosition <= edit_list.size()) {
                //进行位置交换
                Collections.swap(edit_list, fromPosition - 1, toPosition - 1);
                // Only the moved pair is notified, using list indices, since the adapter itself
                // counts no header.
                editAdapter.notifyItemMoved(fromPosition - 1, toPosition - 1);
                //记录当前修改的位置
                CHOOSE_INDEX = toPosition - 1;
                KLog.e("TAG", "完成了拖拽");
                for (int i = 0; i < edit_list.size(); i++) {
                    WenZhang_Edit wenZhang_edit = edit_list.get(i);
                    KLog.e("TAG", "第" + (i + 1) + "个item的内容为:" + wenZhang_edit.toString());
                }
            }
            // Returns true for every move, including refused ones.
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            KLog.e("TAG", "onItemDismiss()");
        }
    };

    /**
     * Draws edit_list with one row per block: content rows for text/image blocks and product rows
     * for blocks with getChanpin().
     */
    class WenZhangEditAdapter extends RecyclerView.Adapter<WenZhangEditAdapter.WenZhangEditHolder> {
        private Context mContext;
        private final int TYPE_CONTENT = 1001;
        private final int TYPE_GOODS = 1002;

        public WenZhangEditAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            WenZhang_Edit wenZhang_edit = edit_list.get(position);
            // The literal values match TYPE_GOODS and TYPE_CONTENT.
            return (wenZhang_edit.getChanpin() != null) ? 1002 : 1001;
        }

        /**
         * Each view type inflates its own layout. Both layouts include a delete button, which the
         * holder finds in either case.
         */
        @Override
        public WenZhangEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            WenZhangEditHolder holder = null;
            switch (viewType) {
                case TYPE_CONTENT:
                    view = inflater.inflate(R.layout.item_wenzhang_edit_content, parent, false);
                    holder = new WenZhangEditHolder(view, TYPE_CONTENT);
                    break;
                case TYPE_GOODS:
                    view = inflater.inflate(R.layout.item_wenzhang_edit_goods, parent, false);
                    holder = new WenZhangEditHolder(view, TYPE_GOODS);
                    break;
            }
            // AutoUtils.auto is applied to each new row view before it is returned.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final WenZhangEditHolder holder, final int position) {
            // Adapter position 0 is the first block, not the header. In Re_Edit and draft mode,
            // every bind of it re-applies the title from the fields, and applies the cover while
            // no cover ImageBean matches fengmian_url.
            if (position == 0) {
                //标题
                if(openType.equals("Re_Edit")||openType.equals("draft")){
                    KLog.e("TAG","position = 1-----设置封面和标题");
                    if (!TextUtils.isEmpty(fengmian_url) && !hasCoverEntry()) {
                        fromEdit_setCover();
                    }
                    if (!TextUtils.isEmpty(title)) {
                        fromEdit_setTitle();
                    }
                }
            }
            // Content rows store their image view and text view on the block, so mHandler and
            // onActivityResult can reach them through the list index.
            int itemViewType = getItemViewType(position);
            final WenZhang_Edit edit = edit_list.get(position);
            if (itemViewType == TYPE_CONTENT) {
                edit.setImageView(holder.iv_wenzhang_edit_img);
                edit.setTextView(holder.et_wenzhang_edit_content);
                //图片
                if (!TextUtils.isEmpty(edit.getBitmap_url())) {
                    // The image is sent 20 ms later, with the list position in arg1, instead of
                    // being loaded during the bind.
                    Message message = mHandler.obtainMessage();
                    message.what = WHAT_INTO_IMAGE_CONTENT;
                    message.obj = edit.getBitmap_url();
                    message.arg1 = position;
                    mHandler.sendMessageDelayed(message, 20);
                }
                //文字
                if (edit.getContent() != null) {
                    holder.et_wenzhang_edit_content.setText(edit.getContent());
                }
                // Mode 2 sends the picked image to this block. Its index is looked up when tapped,
                // so reordering since the bind is taken into account.
                holder.iv_wenzhang_edit_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选择图片
                        CHOOSE_IMAGE_FROM = 2;
                        CHOOSE_INDEX = edit_list.indexOf(edit);
                        initPermissions();
                    }
                });
                holder.et_wenzhang_edit_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选择文字
                        Intent intent = new Intent(mContext, Article_Edit_Content.class);
                        // The index is found on tap, and onActivityResult uses it to write back
                        // into the same block.
                        intent.putExtra("index", edit_list.indexOf(edit));
                        intent.putExtra("content", edit.getContent());
                        startActivityForResult(intent, REQUEST_EDIT_CONTENT);
                    }
                });
            } else {
                final SouSuoText chanpin = edit.getChanpin();
                // Product images are remote URLs, loaded through Fresco with a Glide fallback to
                // goods_icon.
                Phoenix.prefetchToBitmapCache(chanpin.getImage());
                Phoenix.prefetchToDiskCache(chanpin.getImage());
                ImageLoader.loadImage(holder.iv_wenzhang_goods_img, chanpin.getImage(), new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(chanpin.getImage()).into(holder.iv_wenzhang_goods_img);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
                holder.tv_wenzhang_goods_name.setText(chanpin.getChina_name());
                holder.tv_wenzhang_goods_type.setText("品牌名：" + chanpin.getBrand_china_name());
                holder.tv_wenzhang_weight.setText("净含量：" + chanpin.getSpecification());
                // Tapping a product block marks it for replacement ("good" plus its index) and
                // opens the product search; onEvent does the replacement.
                holder.ll_wenzhang_edit_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CHOOSE_INDEX = edit_list.indexOf(edit);
                        insertLocation = "good";
                        Intent intent = new Intent(Report_Edit_Activity.this, UseGoods_Search_GoodsAndBrandActivity.class);
                        intent.putExtra("selectType", "2");
                        startActivity(intent);
                    }
                });
            }
            // The delete button carries the block itself, so removal works by object, not by a
            // position that may be stale after moves.
            holder.iv_wenzhang_edit_delete.setTag(edit);
            holder.iv_wenzhang_edit_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last remaining block cannot be deleted.
                    if (edit_list.size() > 1) {
                        WenZhang_Edit removedEdit = (WenZhang_Edit) v.getTag();
                        edit_list.remove(removedEdit);
                        editAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "至少需要保留一个", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return edit_list.size();
        }

        /**
         * Holds the views of both row types; fields that do not apply to a row's type stay null.
         */
        class WenZhangEditHolder extends RecyclerView.ViewHolder {
            ImageView iv_wenzhang_edit_delete;

            SimpleDraweeView iv_wenzhang_edit_img;
            TextView et_wenzhang_edit_content;

            Large_LinearLayout ll_wenzhang_edit_goods;
            SimpleDraweeView iv_wenzhang_goods_img;
            TextView tv_wenzhang_goods_name;
            TextView tv_wenzhang_goods_type;
            TextView tv_wenzhang_weight;

            public WenZhangEditHolder(View itemView, int itemViewType) {
                super(itemView);
                // Touching a row or any of its direct children turns long-press drag back on,
                // after the header and footer turned it off.
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //可以对该类型的ItemView进行拖动
                        KLog.e("TAG", "内容部分触摸事件");
                        recycle_wenzhang_edit.setLongPressDragEnabled(true);
                        return false;
                    }
                });
                switch (itemViewType) {
                    case TYPE_CONTENT:
                        iv_wenzhang_edit_delete = (ImageView) itemView.findViewById(R.id.iv_wenzhang_edit_delete);
                        iv_wenzhang_edit_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_edit_img);
                        et_wenzhang_edit_content = (TextView) itemView.findViewById(R.id.et_wenzhang_edit_content);
                        break;
                    case TYPE_GOODS:
                        ll_wenzhang_edit_goods = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_edit_goods);
                        iv_wenzhang_goods_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_goods_img);
                        tv_wenzhang_goods_name = (TextView) itemView.findViewById(R.id.tv_wenzhang_goods_name);
                        tv_wenzhang_goods_type = (TextView) itemView.findViewById(R.id.tv_wenzhang_goods_type);
                        tv_wenzhang_weight = (TextView) itemView.findViewById(R.id.tv_wenzhang_weight);
                        iv_wenzhang_edit_delete = (ImageView) itemView.findViewById(R.id.iv_wenzhang_edit_delete);
                        break;
                }
                // The cast expects both row layouts to have a RelativeLayout as their root.
                RelativeLayout viewGroup = (RelativeLayout) itemView;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = viewGroup.getChildAt(i);
                    KLog.e("TAG", "为每一部分设置触摸事件");
                    childAt.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            //可以对该类型的ItemView进行拖动
                            KLog.e("TAG", "内容部分触摸事件");
                            recycle_wenzhang_edit.setLongPressDragEnabled(true);
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Leaving with no cover path, no title field and content "[]" goes straight to back() with no
     * dialog. Otherwise the dialog offers saving a draft before back(), or staying.
     */
    public void showAlert() {
        boolean isHaveContent = true;
        // getContentJson also appends to imageCollect here; updateAll clears it before publishing.
        if (TextUtils.isEmpty(fengmian_url) && TextUtils.isEmpty(title) && getContentJson().equals("[]")) {
            isHaveContent = false;
            back();
        }
        if (isHaveContent) {
            View view = View.inflate(Report_Edit_Activity.this, R.layout.layout_alert_edit, null);
            AutoUtils.auto(view);
            XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
            // The dialog cannot be cancelled; it closes only through one of its two choices.
            final AlertDialog dialog = new AlertDialog.Builder(Report_Edit_Activity.this).setView(view).setCancelable(false).create();
            dialog.show();
            rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                    switch (i) {
                        case R.id.rb_edit_choose_true:
                            //保存草稿
                            saveArticle();
                            dialog.dismiss();
                            back();
                            break;
                        case R.id.rb_edit_choose_false:
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Writes the editor state as a draft: title, cover desName and path, content JSON, and the
     * block image paths joined by "&,". In draft mode the loaded Article is updated; otherwise a
     * new one is inserted with the current time and the user id. Afterwards the draft list is
     * reloaded for logging, and a refresh event is posted.
     */
    private void saveArticle() {
        KLog.e("TAG", "保存未上传成功的文章信息");
        boolean isDraft = openType.equals("draft");
        // This local title, read from the EditText, hides the field of the same name.
        String title = et_wenzhang_edit_title.getText().toString();
        KLog.e("TAG", "title:" + title);
        KLog.e("TAG", "getCoverDesName:" + getCoverDesName());
        KLog.e("TAG", "getContentJson:" + getContentJson());
        // When the title, the cover desName and the content are all empty, nothing is saved and no
        // refresh is posted.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(getCoverDesName()) && getContentJson().equals("[]")) {
            //1.标题为空，2.封面为空、3.内容为空
        } else {
            if (isDraft) {
                //更新数据库中的该条草稿
                article.setTitle(title);
                article.setCoverDesname(getCoverDesName());
                // The cover path is saved only when its desName is known, so a cover that was
                // never uploaded is dropped in both fields together.
                article.setCoverUrl(getCoverUrl());
                article.setContent(getContentJson());
                // getUrlString keeps one path per content entry with an image key, in the same
                // order, which is what doDraft expects.
                article.setUrlString(getUrlString());
                ArticleSaveDao.updateArticle(article);
            } else {
                Article article = new Article();
                article.setTitle(title);
                article.setCoverDesname(getCoverDesName());
                article.setCoverUrl(getCoverUrl());
                article.setContent(getContentJson());
                article.setUrlString(getUrlString());
                // New drafts also get the creation time and the owning user id; updated drafts
                // keep theirs.
                article.setAddTime(DateUtil.getNowTimeStamp());
                article.setBeginUserId(currentUserId);
                ArticleSaveDao.insertArticle(article);
            }
            // Reads back every draft of this user; the loop only logs them.
            List<Article> articles = ArticleSaveDao.queryListFromUserId(currentUserId);
            KLog.e("TAG", "数据库中共有：" + articles.size() + "条");
            for (int i = 0; i < articles.size(); i++) {
                KLog.e("TAG", "--------------------读取数据库第" + (i + 1) + "条数据----------------------");
                Article savedArticle = articles.get(i);
                KLog.e("TAG", "Cover_DesName:" + savedArticle.getCoverDesname());
                KLog.e("TAG", "title:" + savedArticle.getTitle());
                KLog.e("TAG", "content:" + savedArticle.getContent());
                KLog.e("TAG", "--------------------数据库第" + (i + 1) + "条读取完----------------------");
            }
            //通知刷新
            EventBus.getDefault().post(new FreshArticleBean(FreshArticleBean.TYPE_WENZHANG_CAOGAO));
        }
    }

    @Override
    public void onBackPressed() {
        KLog.e("TAG", "点击了back");
        // Back closes an open add popup first. Only without one does it ask about saving.
        if (mMoreWindow != null) {
            mMoreWindow.closeAnimation();
            mMoreWindow = null;
        } else {
            showAlert();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no product event reaches a destroyed
        // editor.
        EventBus.getDefault().unregister(this);
    }
}
