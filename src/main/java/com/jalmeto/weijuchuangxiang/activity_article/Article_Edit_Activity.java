/*
 * Lets a user build an article as a drag-sortable list of text blocks and product blocks below a
 * cover and title, then publish it or save it as a draft. onCreate fills edit_list from a server
 * article ("Re_Edit"), a stored draft ("draft") or one empty block before the adapter binds it.
 * Each picked image becomes an ImageBean and starts a handler chain that fetches an upload token
 * if needed and uploads until every bean has a server name. Publishing needs a cover, a title and
 * a filled text block, and posts a signed form built from those names.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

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
import com.jalmeto.weijuchuangxiang.activity_user_useing.UseGoods_Search_GoodsAndBrandActivity;
import com.jalmeto.weijuchuangxiang.animation.MoreWindow;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleBean;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.SouSuoText;
import com.jalmeto.weijuchuangxiang.bean.WenZhangContetShow;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Content;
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

//文章编辑页面
public class Article_Edit_Activity extends BaseFragmentActivity {

    /**
     * Cover image view in the header. The handler, fromEdit_setCover and the picker result load
     * into it, and its measured width and height set the crop box and output size for cover picks.
     */
    private SimpleDraweeView rl_wenzhang_edit_fengmian;
    private TextView tv_wenzhang_edit_choose_fengmian;
    private EditText et_wenzhang_edit_title;
    private SwipeMenuRecyclerView recycle_wenzhang_edit;
    private TextView tv_wenzhang_edit_count;
    private ImageView iv_wenzhang_edit_foot_add;
    private ImageView iv_wenzhang_edit_head_add;
    /**
     * Replaced by a new instance each time a content block is added from the popup, so code must
     * go through this field rather than keep its own reference to an adapter.
     */
    private WenZhangEditAdapter editAdapter;

    //权限申请
    private final int PERMISSION_REQUEST_EXTER_CODE = 10010;
    //跳转ImagePicker,请求码
    private final int IMAGE_PICKER = 10011;
    private TextView tvRight;
    private RelativeLayout rlRight;
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private LinearLayout layout_root;

    //拼接布局
    private LinearLayout headView;
    /**
     * Footer row holding the bottom add button; touching it or any of its children turns
     * long-press drag off, like the header.
     */
    private LinearLayout footView;
    private ImageView ivBack;
    /**
     * Title length limit behind the remaining-character counter: the counter shows max minus the
     * title length, so a 12-character title shows 18.
     */
    int max = 30;
    private String fengmian_url = "";
    /**
     * Set from the title editor result, Re_Edit data or a draft. showAlert tests this field, while
     * updateAll and saveArticle read the EditText instead.
     */
    private String title = "";
    /**
     * Empty except while a publish request is out: beforeUpdate fills it with up to 50 characters
     * of the first text block just before calling updateAll.
     */
    private String description = "";
    /**
     * Every image the article refers to, each with a path, an optional local file and the name the
     * server gave it (desName). Beans typed "cover" belong to the cover; the rest are matched to
     * text blocks by path. A bean with a file and an empty desName is what upImage_GetDesName
     * uploads.
     */
    private ArrayList<ImageBean> need_update_images = new ArrayList<>();
    //记录本次选择的图片是用于选择内容图片还是封面图片
    private int CHOOSE_IMAGE_FROM = -1;
    //上传图片所需的Token
    private String token = "";
    //Token超时的时间
    private String expireTime = "";
    //标记，用于判断是否需要上传
    private boolean isAllUpdate = false;
    //记录点击内容部分的位置，用于编辑更改内容
    private int CHOOSE_INDEX = -1;
    //记录打开编辑页面的方式，默认是自己新建的，Re_Edit是页面重新编辑，draft是从我的草稿中进入的
    private String openType = "edit";
    //Re_Edit和draft模式下，封面信息只在第一次绑定时设置
    private boolean editCoverSet = false;

    /**
     * Message codes for mHandler: content image, cover image, publish, scroll, upload finished,
     * token check, token ready and cover reload. Each must stay distinct so the switch reaches
     * exactly one case.
     */
    private static final int WHAT_INTO_IMAGE_CONTENT = 10000;
    private static final int WHAT_INTO_IMAGE_FENGMIAN = 10001;
    private static final int WHAT_INFO_FABU = 10002;
    private static final int WAHT_MESSAGE_SCROLL_TO_POSITION = 10003;
    private static final int WHAT_FINISH_UPDATE_IMAGE = 10006;
    private static final int WHAT_GET_TOKEN = 10007;
    private static final int WAHT_GET_TOKEN_FINISH = 10008;
    private static final int WHAT_LOAD_COVER_IMAGE = 10009;
    /**
     * Read once in onCreate; sent as userId with every request, stored as the draft owner and used
     * to list the user's drafts.
     */
    private String currentUserId;
    /**
     * Where the next inserted block goes: "head" (index 0) or "foot" (end) from the add buttons,
     * or "good" from tapping a product, which makes onEvent replace the product at CHOOSE_INDEX.
     * It stays null until one of those taps.
     */
    public String insertLocation;
    /**
     * The add popup, null while closed. popWinLinstener drops it after each choice, and
     * onBackPressed uses it to close the popup instead of showing the exit dialog.
     */
    private MoreWindow mMoreWindow;
    /**
     * Request codes for the separate title and content editor screens, matched in
     * onActivityResult.
     */
    private static final int REQUEST_EDIT_TITLE = 10004;
    private static final int REQUEST_EDIT_CONTENT = 10005;

    /**
     * Runs on the main thread the activity is created on, so upload and HTTP callbacks, delayed
     * image loads and the publish button all reach views through it. It drives two chains:
     * WHAT_GET_TOKEN to WAHT_GET_TOKEN_FINISH to uploads to WHAT_FINISH_UPDATE_IMAGE, and
     * WHAT_INFO_FABU to beforeUpdate.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 is the edit_list index and obj the block's image path, both set by
                // onBindViewHolder, which stored this block's image view on the model before
                // posting.
                case WHAT_INTO_IMAGE_CONTENT:
                    int index = msg.arg1;
                    WenZhang_Edit wenZhang_edit = edit_list.get(index);
                    SimpleDraweeView imageView = wenZhang_edit.getImageView();
                    String imageUrl = (String) msg.obj;
                    if (imageUrl.contains("http://")) {
                        Phoenix.prefetchToBitmapCache(imageUrl);
                        Phoenix.prefetchToDiskCache(imageUrl);
                        ImageLoader.loadImage(imageView, imageUrl, new ControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

                            }

                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {

                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                // If the Fresco load fails, the same URL is retried with Glide,
                                // showing goods_icon while loading and on error.
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.mipmap.goods_icon);
                                requestOptions.error(R.mipmap.goods_icon);
                                Glide.with(Article_Edit_Activity.this).setDefaultRequestOptions(requestOptions).load(imageUrl).into(imageView);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        });
                    } else {
                        ImageLoader.loadFile(imageView, imageUrl);
                    }

                    break;
                // Cover version of the case above. It reads fengmian_url when handled rather than
                // from the message, and falls back to article_icon.
                case WHAT_INTO_IMAGE_FENGMIAN:
                    if (fengmian_url.contains("http://")) {
                        Phoenix.prefetchToBitmapCache(fengmian_url);
                        Phoenix.prefetchToDiskCache(fengmian_url);
                        ImageLoader.loadImage(rl_wenzhang_edit_fengmian, fengmian_url, new ControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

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
                                Glide.with(Article_Edit_Activity.this).setDefaultRequestOptions(requestOptions).load(fengmian_url).into(rl_wenzhang_edit_fengmian);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        });
                    } else {
                        ImageLoader.loadFile(rl_wenzhang_edit_fengmian, fengmian_url);
                    }
                    break;
                case WHAT_INFO_FABU:// 进行文章发布，条件：1.标题不能为空，2.封面必须有  3.描述部分不能为空  ；
                    KLog.e("TAG", "点击了发布");
                    //第一步，看是否有封面
                    boolean showCover = false;
                    // An empty fengmian_url or title field fails the check and beforeUpdate shows
                    // one toast; a title made only of spaces counts as filled here.
                    if (!TextUtils.isEmpty(fengmian_url)) {
                        showCover = true;
                    } else {
                        showCover = false;
                    }
                    //第二步，看是否有标题
                    boolean showTitle = false;
                    if (!TextUtils.isEmpty(et_wenzhang_edit_title.getText().toString())) {
                        showTitle = true;
                    } else {
                        showTitle = false;
                    }

                    beforeUpdate(showCover, showTitle);

                    break;
                // arg1 is a position in the wrapped list, where 0 is the header and
                // edit_list.size() + 1 is the footer.
                case WAHT_MESSAGE_SCROLL_TO_POSITION:
                    int position = msg.arg1;
                    recycle_wenzhang_edit.scrollToPosition(position);
                    break;
                // One upload finished. foundUnFinish rescans need_update_images; if any bean still
                // lacks a desName another upload round runs, and once all have names the chain
                // stops here.
                case WHAT_FINISH_UPDATE_IMAGE:
                    foundUnFinish();
                    if (!isAllUpdate) {
                        upImage_GetDesName();
                    }
                    break;
                // First step after an image pick: reuse the stored token while checkTokenTimeOut
                // says it is valid, else fetch a new one. Both paths end in WAHT_GET_TOKEN_FINISH.
                case WHAT_GET_TOKEN:
                    boolean isOut = checkTokenTimeOut();
                    if (isOut) {
                        KLog.e("TAG", "Token超时了，需要重新获取");
                        getToken();
                    } else {
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    }
                    break;
                // Token ready; start uploading every bean that has a file and no desName yet.
                case WAHT_GET_TOKEN_FINISH:
                    upImage_GetDesName();
                    break;
                // Sent by fromEdit_setCover with a WenZhangContetShow pairing the target view with
                // the URL, so the load does not depend on later changes to fengmian_url. Unlike
                // the two cases above, the URL here is always loaded as remote.
                case WHAT_LOAD_COVER_IMAGE:
                    WenZhangContetShow wenZhangContetShow = (WenZhangContetShow) msg.obj;
                    SimpleDraweeView coverView = wenZhangContetShow.getImageView();
                    String cover = wenZhangContetShow.getUrl();
                    Phoenix.prefetchToBitmapCache(cover);
                    Phoenix.prefetchToDiskCache(cover);
                    ImageLoader.loadImage(coverView, cover, new ControllerListener<ImageInfo>() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {

                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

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
                            Glide.with(Article_Edit_Activity.this).setDefaultRequestOptions(requestOptions).load(cover).into(coverView);

                        }

                        @Override
                        public void onRelease(String id) {

                        }
                    });
                    break;
            }
        }
    };

    //一个文章封面  描述部分不能为空
    private void beforeUpdate(boolean showCover, boolean showTitle) {
        // Publishes only when both flags are true. It walks edit_list for text blocks while
        // description is still empty; the first text block with content sets description and calls
        // updateAll, after which the non-empty description makes every later block skip. Example:
        // blocks [product, empty text, text "hello"] show one empty-content toast, then publish
        // with description "hello".
        if (showCover && showTitle) {
            for (int i = 0; i < edit_list.size(); i++) {
                WenZhang_Edit wenZhang_edit = edit_list.get(i);
                SouSuoText chanpin = wenZhang_edit.getChanpin();
                // Read again on each pass, so the check below sees the value set a pass earlier. A
                // description left from a request still in flight makes every block skip, so no
                // second request is sent.
                String description = this.description;

                if (chanpin == null && TextUtils.isEmpty(description)) {
                    //这个时候分为两种情况。第一种，这个View是内容；第二种，这个View不是内容是商品   判断条件为：getchenpin是否为null，如果为null则是内容
                    String content = wenZhang_edit.getContent();
                    KLog.e("TAG", "找到了第一个内容块部分");

                    if (content.length() > 0) {
                        // Keeps at most the first 50 characters: an 80-character block gives
                        // characters 0 to 49, a 12-character block is used whole.
                        if (content.length() > 50) {
                            this.description = wenZhang_edit.getContent().substring(0, 50);
                        } else {
                            this.description = wenZhang_edit.getContent().substring(0, content.length());
                        }
                        KLog.e("TAG", "description的内容：" + this.description);
                        updateAll();
                    } else {
                        // Shown for each empty text block reached before one with content; if no
                        // text block has content, nothing is sent.
                        Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            Toast.makeText(this, "请确认封面和标题填写完整", Toast.LENGTH_SHORT).show();
        }
    }

    //上传文章数据
    private void updateAll() {
        // Builds the signed form for the add or edit endpoint. The values depend on call order:
        // the cover desname goes into imageCollect before getContentJson appends the content image
        // names, and getImageList and imageNum are read only after that.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // Timestamp in whole seconds, integer division dropping the rest: 5,250 ms becomes "5".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        //文章的标题
        title = et_wenzhang_edit_title.getText().toString();
        mapDatas.put("title", title);
        //文章的封面
        String cover_desname = getCoverDesName();
        // Empty when the cover bean has no desName yet, for example while its upload is still
        // running.
        mapDatas.put("image", cover_desname);
        KLog.e("TAG", "封面的desname：" + cover_desname);
        // imageCollect holds the cover desname first, then the content desnames that
        // getContentJson adds. imageNum is its size. The list is cleared before each publish and
        // after a successful one.
        imageCollect.clear();
        imageCollect.add(cover_desname);
        //文章内容部分
        String json = getContentJson();
        // A JSON array of WenZhang_Update entries, one per non-empty text block or product, in
        // list order.
        mapDatas.put("content", json);
        KLog.e("TAG", "content:" + json);
        //图片的总集合
        String imageList = getImageList();
        // A JSON array of names, e.g. ["c1","x1","x2"] for a cover and two content images, in
        // which case imageNum below is "3".
        mapDatas.put("imageList", imageList);
        //图片的总数量
        mapDatas.put("imageNum", imageCollect.size() + "");
        //文章的描述部分
        mapDatas.put("description", description);
        String url;
        //判断是一个新的文章还是一个已有文章的编辑
        if (!TextUtils.isEmpty(openType) && openType.equals("Re_Edit")) {
            // Re_Edit posts to the edit endpoint with the article id from the JSON parsed in
            // doReEdit; every other openType, draft included, creates a new article.
            url = HttpUrl.WENZHANG_EDIT;
            String articleId = articalContent.getData().getArticleId();
            mapDatas.put("articleId", articleId);
        } else {
            url = HttpUrl.WENZHANG_ADD;
        }

        // Computed before "signature" is put, so the signature does not cover itself; a field put
        // after this line would be left out of it.
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);

        HttpUrl.logUrl(url, mapDatas);

        OkHttpUtils.post()
                .url(url)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Logged and shown as a toast only; nothing retries the request, and the
                        // user can press publish again.
                        KLog.e("TAG", "文章发布:" + e.getMessage());
                        description = "";
                        Toast.makeText(Article_Edit_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章发布：" + response);
                        // description is cleared here, when the server replies, and in onError.
                        // beforeUpdate posts only while it is empty.
                        description = "";
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.optString("message");
                            Toast.makeText(Article_Edit_Activity.this, message, Toast.LENGTH_SHORT).show();

                            // Only a "success" status leaves the screen; any other status just
                            // shows the server's message and keeps the editor open. A reply that
                            // is not JSON is only printed.
                            if (object.optString("status").equals("success")) {
                                //从草稿进入的，发布成功后删除该草稿
                                if (!TextUtils.isEmpty(openType) && openType.equals("draft") ) {
                                    // A published draft is deleted from the local database by its
                                    // id, and the draft list is told through EventBus to refresh.
                                    ArticleSaveDao.deleteArticle(article.getAriticleId());
                                    EventBus.getDefault().post(new FreshArticleBean(FreshArticleBean.TYPE_WENZHANG_CAOGAO));
                                }

                                // The new article id from the reply opens the article view before
                                // this screen finishes.
                                imageCollect.clear();
                                String articleId = object.optString("articleId");
                                ArticleUtils article = new ArticleUtils();
                                article.articleShow(Article_Edit_Activity.this, articleId, null);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //获取图片的浅名(封面)
    private String getCoverDesName() {
        // Returns the desName of the first "cover" bean whose path equals the current
        // fengmian_url, or "" when none matches or it has not been uploaded. A bean left from an
        // earlier cover with another path never matches.
        String cover_desname = "";
        for (int i = 0; i < need_update_images.size(); i++) {
            ImageBean imageBean = need_update_images.get(i);

            if (imageBean.getPath().equals(fengmian_url) && imageBean.getType().equals("cover")) {
                cover_desname = imageBean.getDesName();
                break;
            }
        }
        return cover_desname;
    }

    // The cover path a draft keeps: the current cover once its desname is known, else "", like the
    // saved cover desname.
    private String getCoverUrl() {
        return TextUtils.isEmpty(getCoverDesName()) ? "" : fengmian_url;
    }

    // The image paths a draft keeps, joined by "&,": one for each text block that getContentJson
    // gives an image name, in the same order, as doDraft reads them back.
    private String getUrlString() {
        // Example: text blocks with a.jpg (named) and b.jpg (still uploading) give "a.jpg"; once
        // both are named they give "a.jpg&,b.jpg".
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < edit_list.size(); i++) {
            WenZhang_Edit wenZhang_edit = edit_list.get(i);
            if (wenZhang_edit.getChanpin() == null) {
                for (int j = 0; j < need_update_images.size(); j++) {
                    ImageBean imageBean = need_update_images.get(j);
                    if (wenZhang_edit.getBitmap_url().equals(imageBean.getPath())) {
                        if (!TextUtils.isEmpty(imageBean.getDesName())) {
                            urls.add(wenZhang_edit.getBitmap_url());
                        }
                        break;
                    }
                }
            }
        }
        return TextUtils.join("&,", urls);
    }

    //获取内容部分的json
    private String getContentJson() {
        // Builds the article body from edit_list in display order. Each call also appends the
        // content image names to imageCollect, so updateAll, which needs that list exact, clears
        // it first; showAlert and saveArticle call this only for the JSON.
        ArrayList<WenZhang_Update> contents = new ArrayList<>();
        for (int i = 0; i < edit_list.size(); i++) {
            WenZhang_Edit wenZhang_edit = edit_list.get(i);
            SouSuoText chanpin = wenZhang_edit.getChanpin();
            //只有内容部分的chanpin才会是null或者是空值
            if (chanpin == null) {
                // A text block takes the desName of the first bean whose path equals its image
                // path, and that name goes into imageCollect too, even when it is still empty.
                WenZhang_Update content_bean = new WenZhang_Update();
                String edit_path = wenZhang_edit.getBitmap_url();
                for (int j = 0; j < need_update_images.size(); j++) {
                    ImageBean imageBean = need_update_images.get(j);
                    if (edit_path.equals(imageBean.getPath())) {
                        content_bean.setImage(imageBean.getDesName());
                        imageCollect.add(imageBean.getDesName());
                        break;
                    }
                }
                content_bean.setContent(wenZhang_edit.getContent());

                // Blocks with neither an image name nor text are dropped, so a fresh screen with
                // one empty block yields "[]", the value showAlert and saveArticle test for.
                if (!TextUtils.isEmpty(content_bean.getImage()) || !TextUtils.isEmpty(content_bean.getContent()))
                    contents.add(content_bean);

            } else {
                // A product block is stored with its name as content and its own image URL,
                // without any desName lookup, so product images never enter imageCollect.
                String productId = chanpin.getProductId();
                String productBrand = chanpin.getBrand_china_name();
                String product_china_name = chanpin.getChina_name();
                String image = chanpin.getImage();
                String productUnit = chanpin.getSpecification();
                WenZhang_Update goods_bean = new WenZhang_Update();
                goods_bean.setProductId(productId);
                goods_bean.setImage(image);
                goods_bean.setContent(product_china_name);
                goods_bean.setProductBrand(productBrand);
                goods_bean.setProductUnit(productUnit);
                contents.add(goods_bean);
            }
        }
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<WenZhang_Update>>() {
        }.getType();
        String content_json = gson.toJson(contents, type);
        KLog.e("TAG", "内容部分的JSON：" + content_json);
        return content_json;
    }


    //获取总的图片内容
    private ArrayList<String> imageCollect = new ArrayList<>();


    /**
     * Serializes imageCollect as it stands when called; updateAll calls it after getContentJson so
     * the content names are included.
     */
    private String getImageList() {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        String json = gson.toJson(imageCollect, type);
        return json;
    }


    //查找需要上传的图片，部分不需要上传
    private void foundUnFinish() {
        // isAllUpdate is false as soon as one ImageBean still lacks a desName. An empty list
        // leaves it unchanged.
        for (int i = 0; i < need_update_images.size(); i++) {
            ImageBean imageBean = need_update_images.get(i);
            if (!TextUtils.isEmpty(imageBean.getDesName())) {
                isAllUpdate = true;
            } else {
                isAllUpdate = false;
                break;
            }
        }
    }

    /**
     * Returns true, meaning a new token is needed, when no expiry is stored yet or the current
     * timestamp has reached it. Example: now 1000 and expiry 1500 keeps the token; now 1500 does
     * not. Both values go through Long.parseLong, so they must be digit strings in the same unit.
     */
    private boolean checkTokenTimeOut() {
        boolean isOut = true;
        //如果为空，说明是第一次运行，就直接需要重新获取方法
        if (!TextUtils.isEmpty(expireTime)) {
            long nowTimeStamp = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTimeStamp = Long.parseLong(expireTime);
            KLog.e("TAG", "当前时间：" + nowTimeStamp);
            KLog.e("TAG", "过期时间：" + outTimeStamp);
            if (nowTimeStamp < outTimeStamp) {
                KLog.e("TAG", "没有过期，可以继续使用");
                isOut = false;
            } else {
                KLog.e("TAG", "过期了，需要再次获取");
            }
        }
        return isOut;
    }

    //获取Token
    private void getToken() {
        // Requests an upload token with a signed userId and timestamp. On success the token and
        // expiry are stored for checkTokenTimeOut and the upload step is posted; a network error
        // only shows a toast, so the picked image keeps an empty desName until another pick
        // restarts the chain.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);

        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);

        //生成签名
        String signature = MD5Util.sortString(mapDatas);
        // Same signing order as updateAll: the signature is computed over the map first, then
        // added to it.
        mapDatas.put("signature", signature);

        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);

        PostFormBuilder post = OkHttpUtils.post();
        PostFormBuilder url = post.url(HttpUrl.GET_IMAGE_TOKEN);
        PostFormBuilder params = url.params(mapDatas);
        params.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取token：" + e.getMessage());
                Toast.makeText(Article_Edit_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                //响应中含有上传凭证，不输出响应内容
                KLog.e("TAG", "获取token：" + response.length());
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a "success" status stores token and expireTime and continues to the
                    // upload. Any other status ends the chain with nothing shown to the user.
                    if (object.optString("status").equals("success")) {
                        token = object.optString("token");
                        expireTime = object.optString("expireTime");
                        KLog.e("TAG", "token:" + (TextUtils.isEmpty(token) ? "" : "***"));

                        // Posted through the handler rather than calling upImage_GetDesName
                        // directly, so the upload starts on the main thread like every other step.
                        mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON shows a network error toast and ends the chain.
                    Toast.makeText(Article_Edit_Activity.this, "网络错误！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Set on each pass of the upload loop. The completion callbacks use their own captured bean
     * instead, because by the time an upload completes these fields can already point at a later
     * entry.
     */
    private ImageBean currentImage = null;
    /**
     * Index of the bean in the current loop pass; the completion callback finds the index again
     * with indexOf instead of using this.
     */
    private int currentIndex = -1;

    /**
     * This uploads every ImageBean that has a file and an empty desName; other entries are
     * skipped. Each completion stores the returned dstName and posts WHAT_FINISH_UPDATE_IMAGE,
     * which calls this method again while foundUnFinish leaves isAllUpdate false.
     */
    private void upImage_GetDesName() {
        // Starts one upload per pending bean in a single pass, without waiting for one another;
        // each completion updates only its own bean and posts WHAT_FINISH_UPDATE_IMAGE.
        KLog.e("TAG", "进行图片上传了");
        for (int i = 0; i < need_update_images.size(); i++) {
            currentImage = need_update_images.get(i);
            currentIndex = i;
            // Captured as final for the completion callback, which must name this bean even after
            // the loop has moved currentImage on.
            final ImageBean uploadBean = currentImage;
            // Beans from Re_Edit or a draft have no file, and beans already uploaded have a
            // desName, so only new picks are sent.
            if (TextUtils.isEmpty(currentImage.getDesName()) && currentImage.getFile() != null) {


                // A new UploadManager with default configuration is built for each file.
                Configuration config = new Configuration.Builder().build();
                UploadManager uploadManager = new UploadManager(config);


                // Three random decimal digits, e.g. "407", sent as the custom x:ownKey parameter
                // with the upload.
                String ownKey = "";
                Map<String, String> params = new HashMap<>();


                Random random = new Random();
                for (int j = 0; j < 3; j++) {
                    ownKey += random.nextInt(10);
                }
                params.put("x:ownKey", ownKey);
                File file = currentImage.getFile();
                String mimeType = FileUtils.getMimeType(file);
                // The options carry the ownKey parameter and the file's MIME type; the progress
                // handler does nothing and the cancellation signal always answers false, so an
                // upload is never cancelled from here.
                UploadOptions uploadOptions = new UploadOptions(params, mimeType, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });

                String key = currentUserId + ownKey + file.getName();

                // The token fetched by getToken authorizes this upload; the JSON reply res carries
                // the stored name read below.
                uploadManager.put(file, null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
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
                        // Without a reply body nothing is stored and no finish message is sent, so
                        // the bean keeps an empty desName until the next pick starts the chain
                        // again.
                        if (res == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                        // dstName from the reply becomes the bean's desName, which
                        // getCoverDesName, getUrlString and getContentJson then return.
                        String dstName = qiniu.getDstName();
                        uploadBean.setDesName(dstName);
                        // The bean is looked up again because the list can change while the upload
                        // runs, for example a new cover removes the old cover bean; a bean no
                        // longer in the list is not put back.
                        int uploadIndex = need_update_images.indexOf(uploadBean);
                        if (uploadIndex >= 0) {
                            need_update_images.set(uploadIndex, uploadBean);
                        }

                        // Each completion triggers a rescan through foundUnFinish, and another
                        // upload round if any bean is still unnamed.
                        mHandler.sendEmptyMessage(WHAT_FINISH_UPDATE_IMAGE);

                    }
                }, uploadOptions);
            }
        }
    }

    /**
     * Ordered blocks shown between header and footer. An entry with a product (getChanpin
     * non-null) is a product block; otherwise it is a text block with an optional image path, text
     * and, once bound, its views.
     */
    private ArrayList<WenZhang_Edit> edit_list;
    /**
     * The parsed server article, set only in Re_Edit mode; updateAll reads the article id from it.
     */
    private WenZhang_Content articalContent;
    private Intent intent;
    /**
     * Draft row loaded by doDraft, set only in draft mode; saveArticle updates it and a successful
     * publish deletes it by id.
     */
    private Article article;


    /**
     * Order matters: views are found and the header and footer attached before edit_list is
     * filled, and edit_list is filled before the adapter is created, so the first bind already
     * sees the loaded blocks, cover and title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_wen_zhang_edit);
        currentUserId = UserSingle.getInstance(Article_Edit_Activity.this).getUserId();
        intent = getIntent();
        // "type" picks the mode: "Re_Edit", "draft", or anything else, or no extra, for a new
        // article.
        if (intent.hasExtra("type")) {
            openType = intent.getStringExtra("type");
        }

        // Registered to receive the product chosen in the search screen (onEvent); unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        setRecyclerView();
        // initHead must run before insertHead, which sets listeners on the views initHead finds;
        // initFoot and insertFoot below follow the same order.
        initHead();
        insertHead();

        //这里的头部和尾部需要先添加非null的对象
        recycle_wenzhang_edit.addHeaderView(headView);
        initFoot();
        insertFoot();
        recycle_wenzhang_edit.addFooterView(footView);
        // Created after the header and footer setup; doReEdit and doDraft append to it.
        edit_list = new ArrayList<>();

        if (!TextUtils.isEmpty(openType) && openType.equals("Re_Edit")) {
            doReEdit();
        } else if (!TextUtils.isEmpty(openType) && openType.equals("draft")) {
            doDraft();
        } else {
            // A new article starts with one empty text block, so the list is never empty, matching
            // the delete rule that keeps at least one block.
            edit_list.add(new WenZhang_Edit());
        }

        // Drag is enabled here, but the touch listeners turn it off whenever the header or footer
        // is touched and back on when a block is touched.
        editAdapter = new WenZhangEditAdapter(this);
        recycle_wenzhang_edit.setAdapter(editAdapter);
        //设置拖动
        recycle_wenzhang_edit.setLongPressDragEnabled(true);
        //拖动监听
        recycle_wenzhang_edit.setOnItemMoveListener(mItemMoveListener);
    }

    /**
     * Finds the title-bar views. Back asks showAlert whether to save a draft, and the right button
     * posts WHAT_INFO_FABU to start publishing.
     */
    private void initView() {
        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        recycle_wenzhang_edit = (SwipeMenuRecyclerView) findViewById(R.id.recycle_wenzhang_edit);
        tvTitle.setText("编辑文章");
        ivBack.setImageResource(R.mipmap.back_hui);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert();
            }
        });
        tvRight.setText("发布");
        tvRight.setTextColor(Color.parseColor("#e42f2f"));
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(WHAT_INFO_FABU);
            }
        });


    }

    /**
     * Inflated with the RecyclerView as parent for layout params but not attached, so the list can
     * add it as its header.
     */
    private void initHead() {
        headView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_wenzhang_edit_head, recycle_wenzhang_edit, false);
        //监听触摸事件，当点击head的时候，不能拖动排序
        headView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KLog.e("TAG", "head部分触摸事件");
                recycle_wenzhang_edit.setLongPressDragEnabled(false);
                return false;
            }
        });
        // Each direct child gets the same listener, so a touch on the title field or buttons also
        // turns drag off; returning false leaves the event to the child.
        for (int i = 0; i < headView.getChildCount(); i++) {
            View childAt = headView.getChildAt(i);
            childAt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KLog.e("TAG", "head部分触摸事件");
                    recycle_wenzhang_edit.setLongPressDragEnabled(false);
                    return false;
                }
            });
        }

        AutoUtils.auto(headView);
        rl_wenzhang_edit_fengmian = (SimpleDraweeView) headView.findViewById(R.id.rl_wenzhang_edit_fengmian);
        tv_wenzhang_edit_choose_fengmian = (TextView) headView.findViewById(R.id.tv_wenzhang_edit_choose_fengmian);
        et_wenzhang_edit_title = (EditText) headView.findViewById(R.id.et_wenzhang_edit_title);
        tv_wenzhang_edit_count = (TextView) headView.findViewById(R.id.tv_wenzhang_edit_count);
        iv_wenzhang_edit_head_add = (ImageView) headView.findViewById(R.id.iv_wenzhang_edit_head_add);
        if (!TextUtils.isEmpty(fengmian_url)) {
            mHandler.sendEmptyMessageDelayed(WHAT_INTO_IMAGE_FENGMIAN, 20);
        }
        if (!TextUtils.isEmpty(title)) {
            et_wenzhang_edit_title.setText(title);
        }
        // The counter starts at 30, the max, which is an empty title; onActivityResult and
        // fromEdit_setTitle rewrite it.
        tv_wenzhang_edit_count.setText("30");
    }

    /**
     * Same pattern as initHead for the footer: inflate unattached, turn drag off on a touch of the
     * footer or any direct child, then find the add button.
     */
    private void initFoot() {
        footView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_wenzhang_edit_foot, recycle_wenzhang_edit, false);
        //监听触摸事件，当点击foot的时候，不能拖动排序
        footView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KLog.e("TAG", "foot部分触摸事件");
                recycle_wenzhang_edit.setLongPressDragEnabled(false);
                return false;
            }
        });
        for (int i = 0; i < footView.getChildCount(); i++) {
            View childAt = footView.getChildAt(i);
            childAt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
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
     * Wires the header: the cover chooser (CHOOSE_IMAGE_FROM 1, then the permission check), the
     * title editor, and the head add button that opens the popup with insertLocation "head".
     */
    private void insertHead() {
        tv_wenzhang_edit_choose_fengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CHOOSE_IMAGE_FROM = 1;
                initPermissions();
            }
        });
        // The title is edited on a separate screen; the current text is passed only when it is not
        // blank, and the result comes back under REQUEST_EDIT_TITLE.
        et_wenzhang_edit_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Article_Edit_Activity.this, Article_Edit_Title.class);
                if (!TextUtils.isEmpty(et_wenzhang_edit_title.getText().toString().trim())) {
                    intent.putExtra("title", et_wenzhang_edit_title.getText().toString());
                }
                startActivityForResult(intent, REQUEST_EDIT_TITLE);
            }
        });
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
     * Positions here count the header at 0 and the footer at edit_list.size() + 1, so only 1 to
     * size are real blocks. Example: with 3 blocks, moving from 1 to 2 swaps edit_list indices 0
     * and 1, while a move onto 0 or 4 changes nothing.
     */
    private OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();

            KLog.e("TAG", "fromPosition:" + fromPosition);
            KLog.e("TAG", "toPosition:" + toPosition);
            //因为内部有head和foot，因此判断时候需要注意
            //这个edit_list的index要-1才是正确的位置
            if (fromPosition > 0 && fromPosition <= edit_list.size() && toPosition > 0 && toPosition <= edit_list.size()) {
                //交换数据，并更新adapter
                Collections.swap(edit_list, fromPosition - 1, toPosition - 1);
                editAdapter.notifyItemMoved(fromPosition - 1, toPosition - 1);

                // The target index also becomes CHOOSE_INDEX, the index that picks and product
                // replacements use.
                CHOOSE_INDEX = toPosition-1;
                KLog.e("TAG", "完成了拖拽");
                for (int i = 0; i < edit_list.size(); i++) {
                    WenZhang_Edit wenZhang_edit = edit_list.get(i);
                    KLog.e("TAG","第"+(i+1)+"个item的内容为:"+wenZhang_edit.toString());
                }

            }
            // Returns true even when a move onto the header or footer was refused.
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            KLog.e("TAG", "onItemDismiss()");

        }
    };


    /**
     * Vertical list layout, set before the adapter in onCreate.
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_wenzhang_edit.setLayoutManager(layoutManager);
    }

    /**
     * The footer add button opens the same popup with insertLocation "foot".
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
     * Rebuilds the editor from a stored draft: cover URL, title and content JSON, plus the
     * "&,"-joined image paths that getUrlString wrote.
     */
    private void doDraft() {
        // -1 is the default when no id was passed.
        long articleId = intent.getLongExtra("articleId", -1);
        article = ArticleSaveDao.queryArticle(articleId);

        KLog.e("TAG", "Title:" + article.getTitle());
        KLog.e("TAG", "Cover_DesName:" + article.getCoverDesname());
        KLog.e("TAG", "Cover_Url:" + article.getCoverUrl());
        KLog.e("TAG", "Content:" + article.getContent());
        KLog.e("TAG", "Content_Url:" + article.getUrlString());

        KLog.e("TAG", "从我的草稿中进入，设置了封面数据：" + article.getCoverUrl());
        fengmian_url = article.getCoverUrl();


        String article_title = article.getTitle();
        // A title stored as the text "null" is treated as no title.
        if (!TextUtils.isEmpty(article_title) && !article_title.equals("null")) {
            title = article_title;
        } else {
            title = "";
        }
        KLog.e("TAG", "从我的草稿中进入，设置了标题：" + title);

        //获取内容部分
        String content = article.getContent();
        Type type = new TypeToken<ArrayList<WenZhang_Update>>() {
        }.getType();
        Gson gson = new Gson();
        ArrayList<WenZhang_Update> contents = gson.fromJson(content, type);

        String images = article.getUrlString();
        String[] images_list = {};
        // No stored paths leaves images_list empty.
        if (!TextUtils.isEmpty(images) && !images.equals("null")) {
            images_list = images.split("&,");
        }
        // index walks images_list and moves on only for a text block whose saved image name is
        // non-empty. Example: paths "a.jpg&,b.jpg" with blocks [text named x1, product, text
        // without image, text named x2] give a.jpg to the first block and b.jpg to the fourth.
        int index = 0;
        if (contents.size() > 0) {
            KLog.e("TAG", "存在需要显示的内容");
            for (int i = 0; i < contents.size(); i++) {
                WenZhang_Edit wenZhang_edit = new WenZhang_Edit();
                WenZhang_Update wenZhang_update = contents.get(i);
                // A blank productId marks a text block. Text and image blocks saved by saveArticle
                // carry no productId.
                String productId = wenZhang_update.getProductId() == null ? "" : wenZhang_update.getProductId().trim();
                if (!TextUtils.isEmpty(productId)) {
                    KLog.e("TAG", "这是产品");
                    SouSuoText souSuoText = new SouSuoText(wenZhang_update.getProductBrand(), wenZhang_update.getContent());
                    souSuoText.setProductId(productId);
                    souSuoText.setSpecification(wenZhang_update.getProductUnit());
                    souSuoText.setImage(wenZhang_update.getImage());
                    wenZhang_edit.setChanpin(souSuoText);
                } else {
                    KLog.e("TAG", "这是文章");
                    String content_text = wenZhang_update.getContent();
                    wenZhang_edit.setContent(content_text);
                    String desname = wenZhang_update.getImage();
                    String imageUrl = "";
                    if (!TextUtils.isEmpty(desname)) {
                        imageUrl = images_list[index];
                        index++;
                    }
                    wenZhang_edit.setBitmap_url(imageUrl);
                    // A "content" bean with no file: upImage_GetDesName skips it, and its saved
                    // desName is reused on publish.
                    ImageBean imageBean = new ImageBean();
                    imageBean.setType("content");
                    imageBean.setPath(imageUrl);
                    imageBean.setDesName(desname);
                    //后续可用于更新使用
                    need_update_images.add(imageBean);

                }
                edit_list.add(wenZhang_edit);
            }
        } else {
            KLog.e("TAG", "不存在需要显示的内容，手动添加一个内容块");
            // A draft with an empty content array still opens with one empty text block.
            edit_list.add(new WenZhang_Edit());
        }


    }

    /**
     * Rebuilds the editor from the article JSON passed under "json". Text blocks keep their remote
     * image URL as path and a desName derived from it by HttpUrl.fromUrlToDeaName, with no file,
     * so they are not uploaded again; product blocks carry their details as a JSON string in the
     * block's content field.
     */
    private void doReEdit() {
        String json = intent.getStringExtra("json");
        KLog.e("TAG", "重新编辑状态下内容部分Json:" + json);
        Gson gson = new Gson();
        articalContent = gson.fromJson(json, WenZhang_Content.class);

        WenZhang_Content.DataBean dataBean = articalContent.getData();
        // Cover URL and title are only stored here; they reach the views on the first bind of
        // position 0.
        fengmian_url = dataBean.getImage();
        title = dataBean.getTitle();
        List<WenZhang_Content.DataBean.ContentBean> wenzhang_contents = articalContent.getData().getContent();

        for (int i = 0; i < wenzhang_contents.size(); i++) {

            WenZhang_Edit wenZhang_edit = new WenZhang_Edit();
            WenZhang_Content.DataBean.ContentBean contentBean = wenzhang_contents.get(i);

            // A blank productId after trimming marks a text block; any other value makes a product
            // block with that id.
            String productId = contentBean.getProductId().trim();
            if (!TextUtils.isEmpty(productId)) {
                String productJson = contentBean.getContent();
                WenZhang_Update wenZhang_update = gson.fromJson(productJson, WenZhang_Update.class);
                SouSuoText souSuoText = new SouSuoText(wenZhang_update.getProductBrand(), wenZhang_update.getContent());
                souSuoText.setProductId(productId);
                souSuoText.setSpecification(wenZhang_update.getProductUnit());
                souSuoText.setImage(wenZhang_update.getImage());
                wenZhang_edit.setChanpin(souSuoText);
            } else {
                String bitmap = contentBean.getImage();
                String text_content = contentBean.getContent();

                wenZhang_edit.setContent(text_content);
                wenZhang_edit.setBitmap_url(bitmap);

                ImageBean imageBean = new ImageBean();
                imageBean.setType("content");
                imageBean.setPath(bitmap);
                imageBean.setDesName(HttpUrl.fromUrlToDeaName(bitmap));
                need_update_images.add(imageBean);
            }
            edit_list.add(wenZhang_edit);
        }
    }

    /**
     * Called from onBindViewHolder at position 0 in Re_Edit and draft modes; for a 10-character
     * title the counter shows "20".
     */
    private void fromEdit_setTitle() {
        et_wenzhang_edit_title.setText(title);
        tv_wenzhang_edit_count.setText(max - title.length() + "");
    }

    /**
     * Shows the cover loaded from Re_Edit or a draft and makes it the only "cover" bean, with no
     * file, so it is never uploaded.
     */
    private void fromEdit_setCover() {
        // The cover here is already uploaded, so its desName is the one the draft saved, or else
        // comes from the URL, and no upload is needed.
        String desName = openType.equals("draft") ? article.getCoverDesname() : HttpUrl.fromUrlToDeaName(fengmian_url);

        WenZhangContetShow wenZhangContetShow = new WenZhangContetShow();
        wenZhangContetShow.setImageView(rl_wenzhang_edit_fengmian);
        wenZhangContetShow.setUrl(fengmian_url);
        Message message = Message.obtain();
        message.obj = wenZhangContetShow;
        message.what = WHAT_LOAD_COVER_IMAGE;
        mHandler.sendMessage(message);

        // Older cover beans are removed before the new one is added, so getCoverDesName finds this
        // bean.
        for (int i = 0; i < need_update_images.size(); i++) {
            ImageBean imageBean = need_update_images.get(i);
            if (imageBean.getType().equals("cover")) {
                need_update_images.remove(i);
            }
        }

        ImageBean fenmian_bean = new ImageBean();
        fenmian_bean.setType("cover");
        fenmian_bean.setPath(fengmian_url);
        fenmian_bean.setDesName(desName);
        //后续可用于更新使用
        need_update_images.add(fenmian_bean);
    }


    /**
     * Receives the product chosen in the search screen and places it by insertLocation: "head"
     * inserts at index 0, "foot" appends, and any other value replaces the block at CHOOSE_INDEX.
     * The whole list is rebound afterwards.
     */
    @Subscribe
    public void onEvent(SouSuoChanPinListener souSuoChanPinListener) {
        if (souSuoChanPinListener != null) {
            if (insertLocation.equals("head")) {
                WenZhang_Edit wenZhang_edit = new WenZhang_Edit();
                SouSuoText souSuoText = souSuoChanPinListener.getSouSuoText();
                wenZhang_edit.setChanpin(souSuoText);
                edit_list.add(0, wenZhang_edit);
            } else if (insertLocation.equals("foot")) {
                WenZhang_Edit wenZhang_edit = new WenZhang_Edit();
                SouSuoText souSuoText = souSuoChanPinListener.getSouSuoText();
                wenZhang_edit.setChanpin(souSuoText);
                edit_list.add(wenZhang_edit);
            }else {
                //编辑了商品部分
                WenZhang_Edit wenZhang_edit = new WenZhang_Edit();
                SouSuoText souSuoText = souSuoChanPinListener.getSouSuoText();
                wenZhang_edit.setChanpin(souSuoText);
                // Reached after tapping a product ("good"), which set CHOOSE_INDEX to that
                // product's index.
                edit_list.set(CHOOSE_INDEX,wenZhang_edit);
            }
            editAdapter.notifyDataSetChanged();

        }


    }

    /**
     * Binds edit_list with two row types. Its positions are edit_list indices, while
     * getAdapterPosition on a holder counts the header, so the click handlers subtract 1 to get an
     * index.
     */
    class WenZhangEditAdapter extends RecyclerView.Adapter<WenZhangEditAdapter.WenZhangEditHolder> {
        private Context mContext;
        private final int TYPE_CONTENT = 1001;
        private final int TYPE_GOODS = 1002;

        public WenZhangEditAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * A non-null product means a product row; everything else is a text row.
         */
        @Override
        public int getItemViewType(int position) {
            WenZhang_Edit wenZhang_edit = edit_list.get(position);
            SouSuoText chanpin = wenZhang_edit.getChanpin();
            int viewType;
            if (chanpin != null) {
                viewType = TYPE_GOODS;
            } else {
                viewType = TYPE_CONTENT;
            }
            return viewType;
        }

        /**
         * Each type gets its own layout and holder setup; AutoUtils.auto is applied to the
         * inflated row as to the header and footer.
         */
        @Override
        public WenZhangEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(mContext);
            WenZhangEditHolder wenZhangEditHolder = null;
            View view = null;
            switch (viewType) {
                case TYPE_CONTENT:
                    view = from.inflate(R.layout.item_wenzhang_edit_content, parent, false);
                    wenZhangEditHolder = new WenZhangEditHolder(view, TYPE_CONTENT);
                    break;
                case TYPE_GOODS:
                    view = from.inflate(R.layout.item_wenzhang_edit_goods, parent, false);
                    wenZhangEditHolder = new WenZhangEditHolder(view, TYPE_GOODS);
                    break;
            }
            AutoUtils.auto(view);
            return wenZhangEditHolder;
        }

        @Override
        public void onBindViewHolder(final WenZhangEditHolder holder, final int position) {

            // This runs on every bind of item 0, not only once. In Re_Edit and draft mode the
            // cover ImageBean is built on the first such bind only, while the title and counter
            // are rewritten each time the first block is bound again.
            if (position == 0) {
                if (openType.equals("Re_Edit") || openType.equals("draft")) {
                    KLog.e("TAG", "position = 1-----设置封面和标题");

                    // editCoverSet is never reset, so replacing the adapter from the popup neither
                    // rebuilds the cover bean nor reloads the cover.
                    if (!TextUtils.isEmpty(fengmian_url) && !editCoverSet) {
                        editCoverSet = true;
                        fromEdit_setCover();
                    }
                    if (!TextUtils.isEmpty(title)) {
                        fromEdit_setTitle();
                    }

                }
            }

            int itemViewType = getItemViewType(position);
            final WenZhang_Edit wenZhang_edit = edit_list.get(position);
            if (itemViewType == TYPE_CONTENT) {
                // The views are stored on the model so the handler and onActivityResult can reach
                // this block's image and text views by edit_list index; they point at whichever
                // row bound this block last.
                wenZhang_edit.setImageView(holder.iv_wenzhang_edit_img);
                wenZhang_edit.setTextView(holder.et_wenzhang_edit_content);

                //判断是否含有图片，如果有，添加显示
                String bitmap_url = wenZhang_edit.getBitmap_url();
                // The image load goes through the handler, 20 ms later, with arg1 set to this
                // block's index.
                if (!TextUtils.isEmpty(bitmap_url)) {
                    Message message = mHandler.obtainMessage();
                    message.what = WHAT_INTO_IMAGE_CONTENT;
                    message.obj = wenZhang_edit.getBitmap_url();
                    message.arg1 = position;
                    mHandler.sendMessageDelayed(message, 20);
                }
                //判断是否有内容输入
                String content = wenZhang_edit.getContent();
                if (content != null) {
                    holder.et_wenzhang_edit_content.setText(wenZhang_edit.getContent());
                }
                // Tapping the image marks a content pick (CHOOSE_IMAGE_FROM 2) for this block and
                // goes through the permission check to the picker; the result lands in
                // onActivityResult.
                holder.iv_wenzhang_edit_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置选择图片的来源
                        CHOOSE_IMAGE_FROM = 2;
                        //设置当前选择的数组下标
                        CHOOSE_INDEX = holder.getAdapterPosition() - 1;
                        initPermissions();

                    }
                });
                // The text is edited on a separate screen that gets the block index and text and
                // returns both under REQUEST_EDIT_CONTENT.
                holder.et_wenzhang_edit_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Article_Edit_Content.class);
                        intent.putExtra("index", holder.getAdapterPosition() - 1);
                        intent.putExtra("content", wenZhang_edit.getContent());
                        startActivityForResult(intent, REQUEST_EDIT_CONTENT);
                    }
                });


            } else {
                // Product rows load the product image as remote, with goods_icon as the Glide
                // fallback, and show name, brand and specification.
                final SouSuoText chanpin = wenZhang_edit.getChanpin();
                Phoenix.prefetchToBitmapCache(chanpin.getImage());
                Phoenix.prefetchToDiskCache(chanpin.getImage());
                ImageLoader.loadImage(holder.iv_wenzhang_goods_img, chanpin.getImage(), new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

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
                // Tapping a product opens the search screen to replace it; onEvent then sees
                // insertLocation "good" and writes the new product at CHOOSE_INDEX.
                holder.ll_wenzhang_edit_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CHOOSE_INDEX = holder.getAdapterPosition() - 1;
                        insertLocation = "good";
                        Intent intent = new Intent(Article_Edit_Activity.this, UseGoods_Search_GoodsAndBrandActivity.class);
                        intent.putExtra("selectType", "2");
                        startActivity(intent);
                    }
                });

            }

            // The tag holds the model object, so delete removes that exact block even after a drag
            // has moved it; a position captured at bind time could point elsewhere by then.
            holder.iv_wenzhang_edit_delete.setTag(wenZhang_edit);
            holder.iv_wenzhang_edit_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //至少需要保留一个，内容和商品都可以删除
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
         * One holder class for both row types; the fields of the other type stay null.
         */
        class WenZhangEditHolder extends RecyclerView.ViewHolder {
            TextView et_wenzhang_edit_content;
            ImageView iv_wenzhang_edit_delete;
            SimpleDraweeView iv_wenzhang_edit_img;

            SimpleDraweeView iv_wenzhang_goods_img;
            TextView tv_wenzhang_goods_name;
            TextView tv_wenzhang_goods_type;
            TextView tv_wenzhang_weight;
            Large_LinearLayout ll_wenzhang_edit_goods;

            public WenZhangEditHolder(View itemView, int viewType) {
                super(itemView);
                // Touching a row or any direct child turns long-press drag on again, undoing the
                // header and footer listeners; returning false lets the touch carry on to the
                // view.
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        KLog.e("TAG", "内容部分触摸事件");
                        recycle_wenzhang_edit.setLongPressDragEnabled(true);
                        return false;
                    }
                });
                switch (viewType) {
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
                // Both row layouts must have a RelativeLayout root, or this cast fails.
                RelativeLayout parent = (RelativeLayout) itemView;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    KLog.e("TAG", "为每一部分设置触摸事件");
                    child.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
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
     * The popup is built on first use and again after each choice, because popWinLinstener sets
     * mMoreWindow to null.
     */
    private void showPopWindow(View view) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(this, R.layout.layout_wenzhang_edit_choose_add, popWinLinstener);
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(view, 100);
    }

    /**
     * Handles the popup's two choices. Choosing a product opens the search screen and leaves
     * placement to onEvent through insertLocation; choosing content inserts an empty text block at
     * the head or foot. Either way the popup is closed and dropped.
     */
    private View.OnClickListener popWinLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_choose_goods) {

                Intent intent = new Intent(Article_Edit_Activity.this, UseGoods_Search_GoodsAndBrandActivity.class);
                intent.putExtra("selectType", "2");
                startActivity(intent);

            } else if (v.getId() == R.id.ll_choose_content) {
                if (insertLocation.equals("head")) {
                    WenZhang_Edit wenZhang_edit = new WenZhang_Edit();
                    edit_list.add(0, wenZhang_edit);
                    // The adapter is replaced and set again rather than notified, so every row
                    // rebinds.
                    editAdapter = new WenZhangEditAdapter(Article_Edit_Activity.this);
                    recycle_wenzhang_edit.setAdapter(editAdapter);
                    recycle_wenzhang_edit.scrollToPosition(0);
                } else if (insertLocation.equals("foot")) {
                    WenZhang_Edit wenZhang_edit = new WenZhang_Edit();
                    edit_list.add(wenZhang_edit);
                    editAdapter = new WenZhangEditAdapter(Article_Edit_Activity.this);
                    recycle_wenzhang_edit.setAdapter(editAdapter);

                    Message message = mHandler.obtainMessage();
                    message.what = WAHT_MESSAGE_SCROLL_TO_POSITION;
                    // The footer's wrapped position: with 4 blocks the header is 0, the blocks 1
                    // to 4 and the footer 5. The scroll is posted 5 ms after the adapter is set.
                    message.arg1 = edit_list.size() + 1;

                    mHandler.sendMessageDelayed(message, 5);
                }
            }
            mMoreWindow.closeAnimation();
            mMoreWindow = null;
        }
    };

    /**
     * Handles three results: the title editor, the content editor and the image picker. An image
     * pick replaces the cover bean or adds a content bean with the file, then starts the token and
     * upload chain, so uploads begin right after picking, before any publish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The counter becomes 30 minus the new length, e.g. "19" for an 11-character title.
        if (requestCode == REQUEST_EDIT_TITLE && resultCode == RESULT_OK) {
            title = data.getStringExtra("title");
            et_wenzhang_edit_title.setText(title);
            tv_wenzhang_edit_count.setText(max - title.length() + "");
        }
        if (requestCode == REQUEST_EDIT_CONTENT && resultCode == RESULT_OK) {
            int index = data.getIntExtra("index", -1);
            if (index >= 0) {
                String content = data.getStringExtra("content");
                WenZhang_Edit wenZhang_edit = edit_list.get(index);
                wenZhang_edit.setContent(content);
                // Sets the text on the view stored during binding for that block.
                wenZhang_edit.getTextView().setText(content);
            }
        }

        if (requestCode == IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                KLog.e("TAG", "onSuccess: 返回数据");
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // CHOOSE_IMAGE_FROM 1 means a cover pick; any other value is treated as a content
                // pick for CHOOSE_INDEX. Only the first selected image is used.
                if (CHOOSE_IMAGE_FROM == 1) {
                    String path = images.get(0).path;
                    KLog.e("TAG", "图片地址：" + path);

                    //显示加载
                    ImageLoader.loadFile(rl_wenzhang_edit_fengmian, path, rl_wenzhang_edit_fengmian.getMeasuredWidth(), rl_wenzhang_edit_fengmian.getMeasuredHeight());
                    //获取图片地址
                    fengmian_url = path;
                    KLog.e("TAG", "选取封面图片成功");
                    // Existing "cover" beans are dropped so the new one is the bean
                    // getCoverDesName finds.
                    for (int i = 0; i < need_update_images.size(); i++) {
                        ImageBean imageBean = need_update_images.get(i);
                        if (imageBean.getType().equals("cover")) {
                            need_update_images.remove(i);
                            KLog.e("TAG", "移除了已有的封面信息对象");
                        }
                    }
                    ImageBean fenmian_bean = new ImageBean();
                    fenmian_bean.setType("cover");
                    // The new cover bean has a file and no desName, so the next upload round sends
                    // it.
                    fenmian_bean.setFile(new File(path));
                    fenmian_bean.setPath(fengmian_url);
                    //后续可用于更新使用
                    need_update_images.add(fenmian_bean);
                    KLog.e("TAG", "添加了新的封面信息对象");
                } else {
                    KLog.e("TAG", "选取内容图片成功");
                    WenZhang_Edit wenZhang_Edit = edit_list.get(CHOOSE_INDEX);
                    SimpleDraweeView image_bean = wenZhang_Edit.getImageView();
                    String path = images.get(0).path;
                    ImageLoader.loadFile(image_bean, path, image_bean.getMeasuredWidth(), image_bean.getMeasuredHeight());
                    wenZhang_Edit.setBitmap_url(path);
                    // The content bean has no type; it is tied to its block only through the
                    // shared path.
                    ImageBean content_bean = new ImageBean();
                    content_bean.setFile(new File(path));
                    content_bean.setPath(path);
                    need_update_images.add(content_bean);
                }
                // Starts the chain: token check, token fetch if needed, then uploads.
                mHandler.sendEmptyMessage(WHAT_GET_TOKEN);
            }
        }
    }


    //检查所需权限是否被授予
    private void initPermissions() {
        // Opens the picker only when storage and camera are both granted. If the system says a
        // rationale should be shown for either, only a settings hint toast appears and nothing is
        // requested; otherwise both are requested and onRequestPermissionsResult continues.
        boolean permission_external = false, permission_camera = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permission_external = true;
        } else {
            permission_external = false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permission_camera = true;
        } else {
            permission_camera = false;
        }
        if (permission_external && permission_camera) {
            KLog.e("TAG", "不需要授权 ");
            intoImagePicker();

        } else {
            KLog.e("TAG", "需要授权 ");
            //第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
            //是否需要解释权限
            boolean rationale_external = true;
            boolean rationale_camera = true;
            rationale_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            rationale_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (rationale_external || rationale_camera) {
                KLog.e("TAG", "拒绝过授予权限");
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                KLog.e("TAG", "进行授予权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);
            }
        }
    }

    /**
     * ImagePicker is a shared instance, so each branch sets multi-mode and crop itself. Cover
     * picks crop a rectangle sized to the cover view's measured width and height and save at that
     * size; content picks are not cropped. The result returns under IMAGE_PICKER.
     */
    private void intoImagePicker() {

        //选取图片需要的参数配置
        if (CHOOSE_IMAGE_FROM == 1) {
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(true);        //允许裁剪（单选才有效）
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
            imagePicker.setFocusWidth(rl_wenzhang_edit_fengmian.getMeasuredWidth());                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            imagePicker.setFocusHeight(rl_wenzhang_edit_fengmian.getMeasuredHeight());                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            imagePicker.setOutPutX(rl_wenzhang_edit_fengmian.getMeasuredWidth());                        //保存文件的宽度。单位像素
            imagePicker.setOutPutY(rl_wenzhang_edit_fengmian.getMeasuredHeight());
        } else {
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(false);        //不裁剪
        }
        Intent intent = new Intent(Article_Edit_Activity.this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_EXTER_CODE
                ) {
            // Both results, storage and camera, must be granted, as initPermissions asks.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                KLog.e("TAG", "同意授权");
                //进行图片的选取工作
                intoImagePicker();

            } else {
                KLog.e("TAG", "拒绝授权");
            }
        }
    }

    /**
     * Leaves at once when nothing has been entered: no cover, no title and a content JSON of "[]".
     * Otherwise a dialog that cannot be cancelled offers saving a draft and leaving, or staying on
     * the page.
     */
    public void showAlert() {
        //如果标题，封面，内容都为空，则直接退出，
        String cover = fengmian_url;

        // Tests the title field rather than the EditText, and builds the content JSON only for
        // this check.
        if (TextUtils.isEmpty(cover) && TextUtils.isEmpty(title) && getContentJson().equals("[]")) {
            back();
        } else {
            View view = View.inflate(Article_Edit_Activity.this, R.layout.layout_alert_edit, null);
            AutoUtils.auto(view);
            XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
            final AlertDialog dialog = new AlertDialog.Builder(Article_Edit_Activity.this).setView(view).setCancelable(false).create();
            dialog.show();
            rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        // Save and leave: the draft is written before back() runs.
                        case R.id.rb_edit_choose_true:
                            //保存为草稿后退出
                            saveArticle();
                            dialog.dismiss();
                            back();
                            break;
                        // The other choice only dismisses the dialog and keeps the editor open.
                        case R.id.rb_edit_choose_false:
                            dialog.dismiss();
                            break;
                    }
                }
            });

        }
    }


    /**
     * Writes the current editor state to the local draft table. An opened draft is updated in
     * place; a new or Re_Edit article inserts a new row with the add time and owner id. Cover and
     * content images are kept as names plus paths only for those already uploaded.
     */
    private void saveArticle() {
        KLog.e("TAG", "保存未上传成功的文章信息");
        boolean repeat = false;
        if (!TextUtils.isEmpty(openType)) {
            if (openType.equals("draft")) {
                //打开的是草稿，则本次保存的信息直接覆盖原先的
                repeat = true;
            } else {
                //打开的是新建的
                repeat = false;
            }
        }

        String title = et_wenzhang_edit_title.getText().toString();
        KLog.e("TAG", "title:" + title);
        KLog.e("TAG", "getCoverDesName:" + getCoverDesName());
        KLog.e("TAG", "getContentJson:" + getContentJson());
        // Nothing is saved when the title, the uploaded cover name and the content JSON are all
        // empty.
        if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(getCoverDesName()) && getContentJson().equals("[]"))) {
            if (repeat) {

                article.setTitle(title);
                article.setCoverDesname(getCoverDesName());
                article.setCoverUrl(getCoverUrl());
                article.setContent(getContentJson());
                article.setUrlString(getUrlString());
                ArticleSaveDao.updateArticle(article);


            } else {
                Article newArticle = new Article();
                newArticle.setTitle(title);
                newArticle.setCoverDesname(getCoverDesName());
                newArticle.setCoverUrl(getCoverUrl());
                newArticle.setContent(getContentJson());
                newArticle.setUrlString(getUrlString());
                newArticle.setAddTime(DateUtil.getNowTimeStamp());
                newArticle.setBeginUserId(currentUserId);

                ArticleSaveDao.insertArticle(newArticle);
            }


            // After writing, the user's drafts are read back only for logging.
            List<Article> list = ArticleSaveDao.queryListFromUserId(currentUserId);
            KLog.e("TAG", "数据库中共有：" + list.size() + "条");
            for (int i = 0; i < list.size(); i++) {
                KLog.e("TAG", "--------------------读取数据库第" + (i + 1) + "条数据----------------------");
                Article savedArticle = list.get(i);
                KLog.e("TAG", "Cover_DesName:" + savedArticle.getCoverDesname());
                KLog.e("TAG", "title:" + savedArticle.getTitle());
                KLog.e("TAG", "content:" + savedArticle.getContent());
                KLog.e("TAG", "--------------------数据库第" + (i + 1) + "条读取完----------------------");
            }

            // The draft list is told through EventBus to refresh.
            EventBus.getDefault().post(new FreshArticleBean(FreshArticleBean.TYPE_WENZHANG_CAOGAO));
        }

    }


    /**
     * With the popup open, back closes it instead of asking about leaving.
     */
    @Override
    public void onBackPressed() {
        KLog.e("TAG", "点击了back");
        if (mMoreWindow != null) {
            mMoreWindow.closeAnimation();
            mMoreWindow = null;
        } else
            showAlert();
    }


    /**
     * Unregisters from EventBus, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
