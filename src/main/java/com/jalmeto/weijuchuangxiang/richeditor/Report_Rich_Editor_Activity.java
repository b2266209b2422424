/*
 * Provides a screen for writing a new trial report, or editing an existing one, with a cover, a
 * title and rich content. The screen is a two-row RecyclerView: a head row for the cover and
 * title, and a row holding a WebView that runs a local HTML editor page. When publishing, getHtml
 * reads the editor HTML and collects its img sources into richList. getToken then fetches or
 * reuses the upload tokens, and mHandler waits for them before updateMedia uploads the cover, the
 * video frame and the content images through the Qiniu UploadManager. Each upload completion posts
 * a handler message that re-runs checkInfoCompelete; the first message that finds every
 * destination name set rewrites the HTML and posts the report, guarded by publishSent. In edit
 * mode the stored report is fetched, its product blocks are redrawn as snapshot images, and the
 * rebuilt HTML is injected into the editor once its page finishes loading.
 */
package com.jalmeto.weijuchuangxiang.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.PickerConfig;
import com.dmcbig.mediapicker.entity.Media;
import com.even.mricheditor.ActionType;
import com.even.mricheditor.RichEditorAction;
import com.even.mricheditor.RichEditorCallback;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Search_Goods_Activity;
import com.jalmeto.weijuchuangxiang.animation.MoreWindow;
import com.jalmeto.weijuchuangxiang.app_utils.ReportUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.RichArticle;
import com.jalmeto.weijuchuangxiang.bean.RichBean;
import com.jalmeto.weijuchuangxiang.bean.RichProdect;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.KeyUtils;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.BaseUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FileUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.SoftKeyBoardListener;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The lint suppression covers setWebView, which turns JavaScript on so the local editor page can
 * run and can reach the MRichEditor bridge object.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Report_Rich_Editor_Activity extends BaseFragmentActivity {
    private ImageView iv_atten_back;
    private TextView tv_article_update;
    private RecyclerView recycler_rich;
    /**
     * Always reports exactly two rows. Binding row 1 calls setWebView, so notifyDataSetChanged
     * reloads the editor page and replaces mRichEditorAction.
     */
    private RichAdapter adapter;
    /**
     * Assigned by RichHolder only when the TYPE_RICH row is created, so it stays null until the
     * RecyclerView has laid out row 1.
     */
    private WebView web_article_rich;
    /**
     * Created in setWebView. getHtml and showAlertExit both call refreshHtml on it, so they rely
     * on the web row having been bound at least once.
     */
    private RichEditorAction mRichEditorAction;
    private RichEditorCallback mRichEditorCallback;
    /**
     * Parsed response of the edit-mode fetch. It is read by the WHAT_GET_EDIT_CONTENT_SUCCESS
     * branch of mHandler after getTrialReportData posts that message.
     */
    private RichArticle richArticle;
    /**
     * This field and the other head-row views below it are assigned in RichHolder when row 0 is
     * created, not in initView.
     */
    private EditText et_article_title;
    private TextView tv_article_title_count;
    private Large_LinearLayout ll_article_insert_image;
    private Large_LinearLayout ll_article_insert_product;
    private ImageView iv_hide_soft;
    private RelativeLayout rl_article_tool;
    private ImageView iv_cover_type;
    private Large_RelativeLayout rl_add_cover;
    private SimpleDraweeView rl_article_cover;
    private Large_RelativeLayout rl_choose_cover;
    private LinearLayout ll_flow_cut;
    /**
     * Holds the last picker result for covers and content images alike. It is cleared after each
     * result is used, so it is normally empty when passed back as default_list.
     */
    private ArrayList<Media> selectCover;
    //选择封面类型的MoreWindow
    private MoreWindow mMoreWindow;
    /**
     * Local file path or remote URL of the cover. For a video cover it points at the video itself,
     * and framePath holds the still image.
     */
    private String coverPath;
    /**
     * Non-empty only for a video cover, where it holds the extracted first-frame JPEG or the
     * stored frame URL. Throughout the class, its emptiness is the test for video mode.
     */
    private String framePath;
    /**
     * Stored name of the cover, taken from the upload response or by stripping a known host
     * prefix. A new cover selection resets it to empty so the cover is uploaded again.
     */
    private String coverDesName;
    private String frameDesname;
    /**
     * Makes sure only one handler message per publish attempt reaches updateService. getHtml sets
     * it back to false before each attempt.
     */
    private boolean publishSent;
    /**
     * Cover dimensions as strings. They come from the image-cover upload, from the frame upload
     * for a video cover, or from the fetched report in edit mode.
     */
    private String coverWidth;
    private String coverHight;
    /**
     * Plain text made by getFilterHtml from the editor HTML. updateService cuts it to 50
     * characters before sending.
     */
    private String description;
    /**
     * JSON string array of at most three stored image names, built by getImageListJson from
     * imagetList.
     */
    private String imageList;
    /**
     * Working copy of htmlContent, rewritten by setHtmlContent so that local image paths become
     * stored names before it is Base64-encoded and sent.
     */
    private String updateHtml;
    private String title;
    //请求状态码
    public static final int RUQUEST_PRODUCT = 1000;
    //请求状态码
    public static final int REQUEST_IMAGE = 1001;
    //请求状态码
    public static final int REQUEST_COVER = 1002;
    /**
     * Message codes for mHandler. The two token codes each mark one token as ready; the two upload
     * codes both trigger the completeness check.
     */
    private final int WHAT_GET_IMAGE_TOKEN_SUCC = 10013;
    private final int WHAT_GET_VIDEO_TOKEN_SUCC = 10014;
    private static final int WHAT_UPDATE_COVER_SUCCESS = 10016;
    private static final int WHAT_UPDATE_IMAGE_SUCCESS = 10017;
    private static final int WHAT_GET_EDIT_CONTENT_SUCCESS = 10018;

    /**
     * Both flags start true. getToken sets the ones it needs to false, and updateMedia runs only
     * once both are true again; with no video cover, videoReady never drops, so the image token
     * alone is enough.
     */
    private boolean videoReady = true;
    private boolean imageReady = true;
    private boolean isGif;
    /**
     * Accumulator used while filter_REdit_HTML walks the fetched report content block by block.
     */
    private String reditHtml = "";
    private String trialId;
    private String trialReportId;
    /**
     * Tokens and their expiry timestamps are cached for the lifetime of the activity, so a retried
     * publish can skip the token requests.
     */
    private String imageToken = "";
    private String expireTime_Image = "";
    private String videoToken = "";
    private String expireTime_Video = "";
    /**
     * Read once, as the instance is constructed, with the activity itself as context. This happens
     * before onCreate runs.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * One entry per img element in the editor HTML at publish time. It is rebuilt in getHtml, so
     * stored names from an earlier failed attempt are lost and local content images are uploaded
     * again.
     */
    private ArrayList<RichBean> richList = new ArrayList<>();
    /**
     * Product details that setHtmlContent looks up by id. Entries are added for each inserted or
     * re-loaded product and never removed; when ids repeat, the last match wins.
     */
    private ArrayList<RichProdect> prodectList = new ArrayList<>();
    /**
     * Stored image names for the report listing. The first entry is the cover, or the frame for a
     * video cover, followed by plain content images; rebuilt by checkInfoCompelete.
     */
    private ArrayList<String> imagetList = new ArrayList<>();
    /**
     * Used only to render the counter text, for example "12/30" after a 12-character title.
     */
    private int titleMax = 30;
    /**
     * Current editor HTML. In edit mode filter_REdit_HTML fills it, and CustomWebChromeClient
     * inserts it into the page when loading reaches 100 percent.
     */
    private String htmlContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be attached before initView, because initView looks up its views by id.
        AppendMainBody(R.layout.activity_report_rich_editor);
        Intent intent = getIntent();
        // Both extras are optional. A non-empty trialReportId switches the screen into edit mode
        // and also selects the edit endpoint in updateService.
        if (intent.hasExtra("trialId")) {
            trialId = intent.getStringExtra("trialId");
        }
        if (intent.hasExtra("trialReportId")) {
            trialReportId = intent.getStringExtra("trialReportId");
        }
        initView();
        // The adapter is created after initView because recycler_rich is only found there. Setting
        // it is what creates the head and web rows.
        adapter = new RichAdapter(this);
        recycler_rich.setAdapter(adapter);
        // The progress dialog is dismissed either when filter_REdit_HTML finishes assembling the
        // HTML or when the request fails.
        if (!TextUtils.isEmpty(trialReportId)) {
            showProgressDialog();
            getTrialReportData();
        }

    }

    /**
     * Wires the activity-level views. The head-row and WebView fields are filled later by
     * RichHolder.
     */
    private void initView() {
        iv_atten_back = (ImageView) findViewById(R.id.iv_atten_back);
        tv_article_update = (TextView) findViewById(R.id.tv_article_update);
        recycler_rich = (RecyclerView) findViewById(R.id.recycler_rich);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_rich.setLayoutManager(layoutManager);

        rl_article_tool = (RelativeLayout) findViewById(R.id.rl_article_tool);
        ll_article_insert_image = (Large_LinearLayout) findViewById(R.id.ll_article_insert_image);
        ll_article_insert_product = (Large_LinearLayout) findViewById(R.id.ll_article_insert_product);
        iv_hide_soft = (ImageView) findViewById(R.id.iv_hide_soft);

        // The formatting toolbar with its insert buttons is shown only while the soft keyboard is
        // visible.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                rl_article_tool.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                rl_article_tool.setVisibility(View.GONE);
            }
        });

        iv_atten_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertExit();

            }
        });
        tv_article_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHtml();

            }
        });
        // Lets the user pick up to nine images. onActivityResult inserts them into the editor as
        // local paths; they are uploaded only at publish.
        ll_article_insert_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Report_Rich_Editor_Activity.this, PickerActivity.class);
                intent.putExtra("select_mode", PickerConfig.PICKER_IMAGE);
                long maxSize = 1887436800L;
                intent.putExtra("max_select_size", maxSize);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("default_list", selectCover);
                startActivityForResult(intent, REQUEST_IMAGE);

            }
        });
        // The product search is opened in "rich" mode. Its result, handled under RUQUEST_PRODUCT,
        // is drawn as a product card snapshot and inserted as an image.
        ll_article_insert_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Report_Rich_Editor_Activity.this, Search_Goods_Activity.class);
                intent.putExtra("type", "rich");
                startActivityForResult(intent, RUQUEST_PRODUCT);
            }
        });
        iv_hide_soft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyUtils.hideKeyBoard(Report_Rich_Editor_Activity.this);

            }
        });


    }

    /**
     * Called from onBindViewHolder for row 1 every time that row is bound. Each call reloads the
     * editor page, so content survives only through htmlContent being reinserted by
     * CustomWebChromeClient.
     */
    private void setWebView() {
        web_article_rich.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Every navigation is loaded in this same WebView and reported as handled, so no
            // external browser opens.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        // JavaScript and DOM storage are both enabled so the editor page can run its script and
        // keep state.
        WebSettings settings = web_article_rich.getSettings();
        //设置WebView支持JAVA脚本
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        web_article_rich.setWebChromeClient(new CustomWebChromeClient());
        mRichEditorCallback = new MRichEditorCallback();
        // Exposes the callback to page script as MRichEditor. The same object is passed to
        // refreshHtml in getHtml and showAlertExit, which is how the page's HTML reaches Java.
        web_article_rich.addJavascriptInterface(mRichEditorCallback, "MRichEditor");
        // RichEditorAction is created after the page load starts. It drives the page through this
        // WebView, for example with insertImageUrl and insertHtml.
        web_article_rich.loadUrl("file:///android_asset/richEditor.html");
        mRichEditorAction = new RichEditorAction(web_article_rich);
    }

    /**
     * 获取视频封面的图片
     */
    private String getVideoImage() {
        // Reads a still frame from the video at coverPath, using getFrameAtTime with no time
        // argument, and writes it as a JPEG at quality 90 to a cache file named with the current
        // milliseconds. It returns the file path, or an empty string if the stream could not be
        // opened.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(coverPath);
        Bitmap bitmap = media.getFrameAtTime();
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String imagePath = "";
        FileOutputStream fos = null;
        try {
            File sdRoot;
            // Uses the external cache directory when storage is mounted, and otherwise falls back
            // to the internal cache directory.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                sdRoot = this.getExternalCacheDir();
            } else {
                sdRoot = this.getCacheDir();
            }
            File file = new File(sdRoot, Calendar.getInstance().getTimeInMillis() + ".jpg");
            fos = new FileOutputStream(file);
            imagePath = file.getAbsolutePath();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    /**
     * 获取上传所需的Token
     */
    private void getToken() {
        // A video token is needed only for a video cover, because updateCover uploads the video
        // with it. Resetting videoReady first makes mHandler wait for this token as well.
        if (!TextUtils.isEmpty(framePath)) {
            videoReady = false;
            if (checkVideoTokenTimeOut()) {
                KLog.e("TAG", "VideoToken超时了，需要重新获取");
                getVideoToken();
            } else {
                mHandler.sendEmptyMessage(WHAT_GET_VIDEO_TOKEN_SUCC);
            }
        }
        // The image token is always required, for an image cover, the video frame and the content
        // images. A cached, unexpired token is reported ready at once instead of being requested.
        imageReady = false;
        if (checkImageTokenTimeOut()) {
            KLog.e("TAG", "ImageToken超时了，需要重新获取");
            getImageToken();
        } else {
            mHandler.sendEmptyMessage(WHAT_GET_IMAGE_TOKEN_SUCC);
        }
    }

    /**
     * Returns true, meaning a request is needed, when no expiry has been stored yet. Otherwise it
     * compares the current timestamp with the stored one; for example, now 1000 and expiry 1600
     * gives false, so the token is reused.
     */
    private boolean checkImageTokenTimeOut() {
        boolean isTimeOut = true;
        if (!TextUtils.isEmpty(expireTime_Image)) {
            // Both values are parsed as longs, so the expiry the server returns must be numeric
            // and in the same unit as DateUtil.getNowTimeStamp; otherwise parseLong throws.
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime_Image);
            KLog.e("TAG", "当前时间：" + nowTime);
            KLog.e("TAG", "过期时间：" + outTime);
            if (nowTime < outTime) {
                KLog.e("TAG", "没有过期，可以继续使用");
                isTimeOut = false;
            } else {
                KLog.e("TAG", "过期了，需要再次获取");
            }
        }
        return isTimeOut;
    }

    /**
     * Same rule as checkImageTokenTimeOut, but applied to the cached video token's expiry.
     */
    private boolean checkVideoTokenTimeOut() {
        boolean isTimeOut = true;
        if (!TextUtils.isEmpty(expireTime_Video)) {
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime_Video);
            KLog.e("TAG", "当前时间：" + nowTime);
            KLog.e("TAG", "过期时间：" + outTime);
            if (nowTime < outTime) {
                KLog.e("TAG", "没有过期，可以继续使用");
                isTimeOut = false;
            } else {
                KLog.e("TAG", "过期了，需要再次获取");
            }
        }
        return isTimeOut;
    }

    /**
     * 获取七牛图片Token
     */
    private void getImageToken() {
        // The request is signed. userId and a timestamp in seconds go into the map first, and the
        // signature, computed over the sorted map, is added last so it covers every other
        // parameter.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000 + ""));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);
        OkHttpUtils.post().url(HttpUrl.GET_IMAGE_TOKEN).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取ImageToken：" + e.getMessage());
                dismissProgressDialog();
                Toast.makeText(Report_Rich_Editor_Activity.this, "网络超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取ImageToken");
                try {
                    JSONObject object = new JSONObject(response);
                    // Only status "success" caches the token and the expiry and posts the ready
                    // message. Any other status, or malformed JSON, ends the publish attempt with
                    // imageReady still false, so updateMedia never runs.
                    if (object.optString("status").equals("success")) {
                        imageToken = object.optString("token");
                        expireTime_Image = object.optString("expireTime");
                        KLog.e("TAG", "imageToken获取成功");
                        mHandler.sendEmptyMessage(WHAT_GET_IMAGE_TOKEN_SUCC);
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(Report_Rich_Editor_Activity.this, "上传失败，请重新发布", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    Toast.makeText(Report_Rich_Editor_Activity.this, "上传失败，请重新发布", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取七牛视频Token
     */
    private void getVideoToken() {
        // Mirrors getImageToken: the same signed parameters are sent to the video-token endpoint.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000 + ""));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_VIDEO_TOKEN, mapDatas);
        OkHttpUtils.post().url(HttpUrl.GET_VIDEO_TOKEN).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取VideoToken：" + e.getMessage());
                dismissProgressDialog();
                Toast.makeText(Report_Rich_Editor_Activity.this, "网络超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取VideoToken");
                try {
                    JSONObject object = new JSONObject(response);
                    // On success it caches the video token and expiry and flips videoReady through
                    // mHandler. Failure leaves videoReady false and ends the attempt.
                    if (object.optString("status").equals("success")) {
                        videoToken = object.optString("token");
                        expireTime_Video = object.optString("expireTime");
                        KLog.e("TAG", "videoToken获取成功");
                        mHandler.sendEmptyMessage(WHAT_GET_VIDEO_TOKEN_SUCC);
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(Report_Rich_Editor_Activity.this, "上传失败，请重新发布", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    Toast.makeText(Report_Rich_Editor_Activity.this, "上传失败，请重新发布", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Starts the cover, the frame and the content-image uploads one after another without waiting.
     * Each one reports back through its own handler message, and completion is decided only by
     * checkInfoCompelete.
     */
    private void updateMedia() {
        // A cover already stored under either known host prefix is not uploaded again; its stored
        // name is the URL with that prefix removed, so prefix plus "a.jpg" gives "a.jpg".
        if (coverPath.contains("http://img.example/")) {
            coverDesName = coverPath.replace("http://img.example/", "");
            mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
        } else if (coverPath.contains("http://bucket.example/")) {
            coverDesName = coverPath.replace("http://bucket.example/", "");
            mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
        } else {
            updateCover();
        }
        // The frame exists only for a video cover. A stored frame is reused by stripping its
        // prefix, otherwise it is uploaded, and either way it reports through the same
        // cover-success code.
        if (!TextUtils.isEmpty(framePath)) {
            if (framePath.contains("http://img.example/")) {
                frameDesname = framePath.replace("http://img.example/", "");
                mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
            } else {
                updateCoverFrame();
            }
        }
        // Content images are handled whatever the cover type. If every one is already stored, this
        // sends no image message, and the cover message alone drives the final check.
        updateRichImage();
    }

    /**
     * 上传封面
     */
    private void updateCover() {
        // A non-empty coverDesName means a previous attempt already uploaded this cover, so only
        // the success message is posted.
        if (TextUtils.isEmpty(coverDesName)) {
            Configuration config = new Configuration.Builder().build();
            UploadManager uploadManager = new UploadManager(config);
            String key = "";
            Map<String, String> params = new HashMap<>();
            String flagStr = "";
            Random rand = new Random();
            // Builds three random digits, for example "407", which are sent as the custom x:ownKey
            // upload parameter.
            for (int i = 0; i < 3; i++) {
                flagStr += rand.nextInt(10);
            }
            params.put("x:ownKey", flagStr);
            File file = new File(coverPath);
            String mimeType = FileUtils.getMimeType(file);
            UploadOptions options = new UploadOptions(params, mimeType, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String s, double v) {

                        }
                    }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
            key = currentUserId + flagStr + file.getName();
            String token;
            // A video cover is the video file itself, so it goes up with the video token; an image
            // cover uses the image token.
            if (TextUtils.isEmpty(framePath)) {
                token = imageToken;
            } else {
                token = videoToken;
            }
            // The response body is mapped onto QINiuBean, with a null body treated as "{}". A
            // non-empty destination name is the only test for success.
            uploadManager.put(file, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {
                        KLog.e("TAG", "七牛封面上传成功");
                    } else {
                        KLog.e("TAG", "七牛封面上传失败");
                    }
                    KLog.e("TAG", "--------------显示结果------------");
                    KLog.e("TAG", "key:" + key);
                    KLog.e("TAG", "info:" + info);
                    KLog.e("TAG", "res:" + res);
                    KLog.e("TAG", "--------------结束------------");
                    Gson gson = new Gson();
                    QINiuBean qiniu = gson.fromJson(res == null ? "{}" : res.toString(), QINiuBean.class);
                    if (!TextUtils.isEmpty(qiniu.getDstName())) {
                        coverDesName = qiniu.getDstName();
                        // Dimensions are taken from the cover only for an image cover; for a video
                        // cover, updateCoverFrame sets them from the frame instead.
                        if (TextUtils.isEmpty(framePath)) {
                            coverWidth = qiniu.getWidth();
                            coverHight = qiniu.getHeight();
                        }
                        mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
                    } else {
                        // Failure dismisses the dialog and leaves coverDesName empty, so
                        // checkInfoCompelete keeps returning false and nothing is submitted.
                        dismissProgressDialog();
                        Toast.makeText(Report_Rich_Editor_Activity.this, "上传失败，请重新发布", Toast.LENGTH_SHORT).show();
                    }
                }
            }, options);
        } else {
            mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
        }
    }

    /**
     * Uploads the extracted video frame with the image token. It records the frame's stored name
     * and the width and height used as the report's image size.
     */
    private void updateCoverFrame() {
        if (TextUtils.isEmpty(frameDesname)) {
            Configuration config = new Configuration.Builder().build();
            UploadManager uploadManager = new UploadManager(config);
            String key = "";
            Map<String, String> params = new HashMap<>();
            String flagStr = "";
            Random rand = new Random();
            for (int i = 0; i < 3; i++) {
                flagStr += rand.nextInt(10);
            }
            params.put("x:ownKey", flagStr);
            File file = new File(framePath);
            String mimeType = FileUtils.getMimeType(file);
            UploadOptions options = new UploadOptions(params, mimeType, false,
                    new UpProgressHandler() {
                        @Override
                        public void progress(String s, double v) {

                        }
                    }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
            key = currentUserId + flagStr + file.getName();
            // The completion logic is the same as in updateCover. Success posts
            // WHAT_UPDATE_COVER_SUCCESS, which the handler treats the same as any other upload
            // success.
            uploadManager.put(file, null, imageToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    if (info.isOK()) {
                        KLog.e("TAG", "七牛封面第一帧上传成功");
                    } else {
                        KLog.e("TAG", "七牛封面第一帧上传失败");
                    }
                    KLog.e("TAG", "--------------显示结果------------");
                    KLog.e("TAG", "key:" + key);
                    KLog.e("TAG", "info:" + info);
                    KLog.e("TAG", "res:" + res);
                    KLog.e("TAG", "--------------结束------------");
                    Gson gson = new Gson();
                    QINiuBean qiniu = gson.fromJson(res == null ? "{}" : res.toString(), QINiuBean.class);
                    if (!TextUtils.isEmpty(qiniu.getDstName())) {
                        frameDesname = qiniu.getDstName();
                        // For a video cover these dimensions take the place of the ones left unset
                        // by updateCover.
                        coverWidth = qiniu.getWidth();
                        coverHight = qiniu.getHeight();
                        mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(Report_Rich_Editor_Activity.this, "上传失败，请重新发布", Toast.LENGTH_SHORT).show();
                    }
                }
            }, options);
        } else {
            mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
        }
    }

    /**
     * 上传内容图片
     */
    private void updateRichImage() {
        // Each img entry from the editor is either already stored, already named by an earlier
        // upload, or a local file to upload now.
        for (int i = 0; i < richList.size(); i++) {
            RichBean bean = richList.get(i);
            // Only the first image host prefix is recognised here. Stripping it sets the name
            // directly and posts no message.
            if (bean.path.contains("http://img.example/")) {
                bean.desName = bean.path.replace("http://img.example/", "");
            } else {
                // An empty desName means the entry still needs uploading. A set desName posts an
                // image-success message straight away.
                if (TextUtils.isEmpty(bean.desName)) {
                    Configuration config = new Configuration.Builder().build();
                    UploadManager uploadManager = new UploadManager(config);
                    String key = "";
                    Map<String, String> params = new HashMap<>();
                    String flagStr = "";
                    Random rand = new Random();
                    for (int j = 0; j < 3; j++) {
                        flagStr += rand.nextInt(10);
                    }
                    params.put("x:ownKey", flagStr);
                    File file = new File(bean.path);
                    String mimeType = FileUtils.getMimeType(file);
                    UploadOptions options = new UploadOptions(params, mimeType, false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String s, double v) {

                                }
                            }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    });
                    key = currentUserId + flagStr + file.getName();
                    // Every upload uses the shared image token, and each gets its own
                    // UploadManager and a random x:ownKey.
                    uploadManager.put(file, null, imageToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                KLog.e("TAG", "七牛内容部分上传成功");
                            } else {
                                KLog.e("TAG", "七牛内容部分上传失败");
                            }
                            KLog.e("TAG", "--------------显示结果------------");
                            KLog.e("TAG", "key:" + key);
                            KLog.e("TAG", "info:" + info);
                            KLog.e("TAG", "res:" + res);
                            KLog.e("TAG", "--------------结束------------");
                            Gson gson = new Gson();
                            QINiuBean qiniu = gson.fromJson(res == null ? "{}" : res.toString(), QINiuBean.class);
                            KLog.e("TAG", "src:" + qiniu.getSrcName());
                            if (!TextUtils.isEmpty(qiniu.getDstName())) {
                                // Completions can arrive in any order, so the result is matched by
                                // checking whether each path contains the response's source name,
                                // not by index. Every path that matches receives the stored name.
                                for (int i = 0; i < richList.size(); i++) {
                                    RichBean richBean = richList.get(i);
                                    if (richBean.path.contains(qiniu.getSrcName())) {
                                        richBean.desName = qiniu.getDstName();
                                    }
                                }
                                mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_SUCCESS);
                            } else {
                                dismissProgressDialog();
                                Toast.makeText(Report_Rich_Editor_Activity.this, "上传失败，请重新发布", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, options);
                } else {
                    mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_SUCCESS);
                }
            }
        }

    }

    //检查信息是否抓取完整
    private boolean checkInfoCompelete() {
        // Returns true only when the cover has a stored name, the frame is done (no video, or the
        // frame is named), and every richList entry has a desName.
        boolean isFinish = true;
        boolean coverFinsh = false;
        boolean frameFinsh = false;
        boolean richFinsh = true;
        if (!TextUtils.isEmpty(coverDesName)) {
            KLog.e("TAG", "coverDesName：" + coverDesName);
            coverFinsh = true;
        }
        // With no video, framePath is empty and the frame counts as done.
        if (TextUtils.isEmpty(framePath) || !TextUtils.isEmpty(frameDesname)) {
            KLog.e("TAG", "framePath：" + framePath);
            KLog.e("TAG", "frameDesname：" + frameDesname);
            frameFinsh = true;
        }

        // Any entry without a desName, including one whose upload failed, keeps richFinsh false,
        // so the publish waits.
        for (int i = 0; i < richList.size(); i++) {
            String desName = richList.get(i).desName;
            KLog.e("TAG", "I==" + i + "___desName：" + desName);
            if (TextUtils.isEmpty(desName)) {
                richFinsh = false;
            }
        }
        //先确定图片列表的第一张图片
        imagetList.clear();
        // The first listing image is the frame for a video cover and the cover itself otherwise.
        // It is added whenever those two are done, even if content images are still pending.
        if (coverFinsh && frameFinsh) {
            if (!TextUtils.isEmpty(framePath)) {
                imagetList.add(frameDesname);
            } else {
                imagetList.add(coverDesName);
            }
        }
        // For example, an image cover named c.jpg, two content images named a.jpg and b.jpg, and
        // one product give the list [c.jpg, a.jpg, b.jpg] and a result of true.
        if (coverFinsh && frameFinsh && richFinsh) {
            for (int i = 0; i < richList.size(); i++) {
                String desName = richList.get(i).desName;
                // Product card snapshots are left out, and so is a body image whose path equals
                // coverPath, so the cover is not listed twice.
                if (!richList.get(i).isProduct && !coverPath.equals(richList.get(i).path)) {
                    imagetList.add(desName);
                }
            }
            isFinish = true;
        } else {
            isFinish = false;
        }
        return isFinish;
    }

    /**
     * 获取图片列表JSON
     */
    private void getImageListJson() {
        // The TypeToken makes Gson write a plain JSON string array, such as ["c.jpg","a.jpg"].
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // 只保留前三张图片
        while (imagetList.size() > 3) {
            // Removing index 3 repeatedly trims from the end; five entries lose their fourth
            // element twice, leaving the first three.
            imagetList.remove(3);
        }
        imageList = gson.toJson(imagetList, type);
    }

    /**
     * Rewrites each img tag whose source path appears in updateHtml. The tag is found by the exact
     * text img src="path" and runs to the next closing angle bracket.
     */
    private void setHtmlContent() {
        for (int i = 0; i < richList.size(); i++) {
            RichBean bean = richList.get(i);
            // Entries whose path no longer appears in the HTML are skipped.
            if (updateHtml.contains(bean.path)) {
                // Product snapshots become a paragraph holding a brace-delimited pseudo-tag with
                // the stored image name and the product data attributes, instead of a real img
                // element.
                if (bean.isProduct) {
                    File file = new File(bean.path);
                    // The product id is recovered from the snapshot file name written by
                    // viewSaveToImage, so prodrct_123.jpg gives 123.
                    String productId = file.getName().replace("prodrct_", "").replace(".jpg", "");
                    // If no prodectList entry matches the id, these stay null and are written into
                    // the attributes as the text null.
                    String image = null, name = null, brand = null, unit = null;
                    for (int j = 0; j < prodectList.size(); j++) {
                        RichProdect richProdect = prodectList.get(j);
                        if (richProdect.id.equals(productId)) {
                            image = richProdect.image;
                            name = richProdect.name;
                            brand = richProdect.brand;
                            unit = richProdect.unit;
                        }
                    }
                    String beginSre = "<img src=\"" + bean.path + "\"";
                    int startIndex = updateHtml.indexOf(beginSre);
                    int endIndex = updateHtml.indexOf(">", startIndex);
                    // The whole original tag, including any attributes after src, is replaced.
                    // String.replace also rewrites every identical copy of that tag.
                    String imgTag = updateHtml.substring(startIndex, endIndex + 1);
                    updateHtml = updateHtml.replace(imgTag, "<p>{img src=\"" + bean.desName + "\" data-id=\"" + productId + "\" data-image=\"" + image + "\" data-chinaName=\"" + name + "\" data-specification=\"" + unit + "\" data-brand=\"" + brand + "\"}</p>");
                } else {
                    String beginSre = "<img src=\"" + bean.path + "\"";
                    int startIndex = updateHtml.indexOf(beginSre);
                    int endIndex = updateHtml.indexOf(">", startIndex);
                    String imgTag = updateHtml.substring(startIndex, endIndex + 1);
                    // Plain content images are rebuilt as a paragraph-wrapped img pointing at the
                    // image host prefix followed by the stored name.
                    updateHtml = updateHtml.replace(imgTag, "<p><img src=\"http://img.example/" + bean.desName + "\"></p>");
                }
            }
        }
        KLog.e("TAG", "设置完成的HTML：" + updateHtml);
    }


    /**
     * 提交试用报告接口
     */
    private void updateService() {
        // Posts the finished report. All values it reads were prepared by checkInfoCompelete,
        // setHtmlContent and getImageListJson just before it is called.
        Map<String, String> mapDatas = new HashMap<>();
        String postUrl;
        // An existing report id selects the edit endpoint and is sent along; without one, the add
        // endpoint creates a new report.
        if (!TextUtils.isEmpty(trialReportId)) {
            mapDatas.put("trialReportId", trialReportId);
            KLog.e("TAG", "trialReportId:" + trialReportId);
            postUrl = HttpUrl.TRIAL_REPORT_EDIT;
        } else {
            postUrl = HttpUrl.TRIAL_REPORT_ADD;
        }
        mapDatas.put("userId", currentUserId);
        mapDatas.put("trialId", trialId);
        mapDatas.put("title", title);
        mapDatas.put("is_rich", "1");
        // Only the first 50 characters of the filtered text are sent as the description.
        if (description.length() > 50) {
            description = description.substring(0, 50);
        }
        mapDatas.put("description", description);
        mapDatas.put("image_width", coverWidth);
        mapDatas.put("image_height", coverHight);
        // The constant flags sent here are fixed values: the content is rich, the client kind is
        // "2", and the content is Base64-encoded.
        mapDatas.put("is_iphone", "2");
        mapDatas.put("imageNum", "" + imagetList.size());
        mapDatas.put("imageList", imageList);
        // Sending the HTML as Base64 keeps its tags and quotes intact inside a form parameter.
        mapDatas.put("is_base64", "1");
        mapDatas.put("content", BaseUtils.getBase64(updateHtml));
        KLog.e("TAG", "userId:" + currentUserId);
        KLog.e("TAG", "trialId:" + trialId);
        KLog.e("TAG", "title:" + title);
        KLog.e("TAG", "is_rich:" + 1);
        KLog.e("TAG", "description:" + description);
        KLog.e("TAG", "image_width:" + coverWidth);
        KLog.e("TAG", "image_height:" + coverHight);
        KLog.e("TAG", "imageNum:" + imagetList.size());
        KLog.e("TAG", "imageList:" + imageList);
        KLog.e("TAG", "content:" + updateHtml);
        if (isGif) {
            mapDatas.put("isGif", "1");
            KLog.e("TAG", "isGif:" + 1);
        } else {
            mapDatas.put("isGif", "0");
            KLog.e("TAG", "isGif:" + 0);
        }
        // For a video cover, "video" carries the video's stored name and "image" carries the
        // frame's; for an image cover, only "image" is sent, holding the cover's name.
        if (!TextUtils.isEmpty(framePath)) {
            mapDatas.put("video", coverDesName);
            mapDatas.put("image", frameDesname);
            KLog.e("TAG", "video:" + coverDesName);
            KLog.e("TAG", "image:" + frameDesname);
        } else {
            mapDatas.put("image", coverDesName);
            KLog.e("TAG", "image:" + coverDesName);
        }
        // Timestamp and signature are added last, so the signature covers every field put above.
        mapDatas.put("timestamp", (new Date().getTime() / 1000 + ""));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        OkHttpUtils.post().url(postUrl).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "onError:" + e.toString());
                dismissProgressDialog();
                Toast.makeText(Report_Rich_Editor_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "富文本编辑器：" + response);
                Gson gson = new Gson();
                HttpNormal json = gson.fromJson(response, HttpNormal.class);
                // Only a success status is acted on: local product snapshots are deleted, the
                // screen closes, and the report view opens with the returned id.
                if (json.getStatus().equals("success")) {
                    delLoaclProductImage();
                    String trialReportId = json.getTrialReportId();
                    dismissProgressDialog();
                    finish();
                    ReportUtils.reportShow(Report_Rich_Editor_Activity.this, trialReportId);
                }
            }
        });
    }

    /**
     * Removes the product card JPEGs from the cache. This is done only after a successful submit,
     * because the upload still needs the files before that.
     */
    private void delLoaclProductImage() {
        for (int i = 0; i < richList.size(); i++) {
            RichBean bean = richList.get(i);
            if (bean.isProduct) {
                File file = new File(bean.path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The handler binds to the looper of the thread that constructs the activity. Its switch joins
     * the asynchronous token and upload callbacks into a single flow.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Marks the image token ready. Uploading starts only if no video token is still
                // pending.
                case WHAT_GET_IMAGE_TOKEN_SUCC:
                    imageReady = true;
                    if (imageReady && videoReady) {
                        KLog.e("TAG", "所需Token获取完毕，进行上传");
                        updateMedia();
                    }
                    break;
                // Marks the video token ready, with the same gate as the image-token case.
                case WHAT_GET_VIDEO_TOKEN_SUCC:
                    videoReady = true;
                    if (imageReady && videoReady) {
                        KLog.e("TAG", "执行一次多媒体上传");
                        updateMedia();
                    }
                    break;
                // One message arrives per finished upload, and each re-runs the check. For
                // example, a cover and two local images send three messages; only the one that
                // finds every name set submits, and publishSent blocks any later one.
                case WHAT_UPDATE_COVER_SUCCESS:
                case WHAT_UPDATE_IMAGE_SUCCESS:
                    boolean isFinsh = checkInfoCompelete();
                    KLog.e("TAG", "isFinsh:" + isFinsh);
                    if (isFinsh && !publishSent) {
                        publishSent = true;
                        // Turns "&amp;" back into "&". Jsoup's attr() returns src values
                        // unescaped, so the serialized HTML must be unescaped too, or the
                        // updateHtml.contains(bean.path) match in setHtmlContent would miss paths
                        // that contain "&".
                        updateHtml = htmlContent.replace("&amp;", "&");
                        // The order matters: setHtmlContent needs every desName, getImageListJson
                        // trims the imagetList just rebuilt by the check, and updateService reads
                        // the results of both.
                        setHtmlContent();
                        getImageListJson();
                        updateService();
                    }
                    break;
                // Loads a fetched report into the screen state. coverDesName is not set here; at
                // publish, updateMedia derives it from the stored URL's prefix.
                case WHAT_GET_EDIT_CONTENT_SUCCESS:
                    RichArticle.DataBean data = richArticle.getData();
                    isGif = data.getIs_gif().equals("1");
                    coverWidth = data.getImage_width();
                    coverHight = data.getImage_height();
                    // Without a video, the stored image is the cover; with one, the video becomes
                    // the cover and the stored image becomes the frame.
                    if (TextUtils.isEmpty(data.getVideo())) {
                        iv_cover_type.setVisibility(View.GONE);
                        coverPath = data.getImage();
                        KLog.e("TAG", "coverPath：" + coverPath);
                    } else {
                        iv_cover_type.setVisibility(View.VISIBLE);
                        coverPath = data.getVideo();
                        framePath = data.getImage();
                        KLog.e("TAG", "coverPath：" + coverPath);
                        KLog.e("TAG", "framePath：" + framePath);
                    }
                    title = data.getTitle();
                    // Resets the accumulator before the content is walked again.
                    // notifyDataSetChanged then rebinds the head row to show the cover and title.
                    reditHtml = "";
                    filter_REdit_HTML(data.getContent());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * The publish entry point. refreshHtml hands the editor's current HTML to the listener, where
     * all validation and the upload chain start.
     */
    public void getHtml() {
        mRichEditorAction.refreshHtml(mRichEditorCallback, new RichEditorCallback.OnGetHtmlListener() {
            @Override
            public void getHtml(final String html) {
                KLog.e("TAG", "富文本控件源码：" + html);
                // The cover is checked before the title, so a screen missing both shows only the
                // cover prompt.
                if (TextUtils.isEmpty(coverPath)) {
                    Toast.makeText(Report_Rich_Editor_Activity.this, "请选择封面", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(title)) {
                    Toast.makeText(Report_Rich_Editor_Activity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                } else {
                    // Passing the HTML's own length means no cut is made here; the 50-character
                    // limit is applied in updateService.
                    description = getFilterHtml(html, html.length());
                    showProgressDialog("试用报告发布中.....", false);
                    htmlContent = html;
                    richList.clear();
                    // Every element with a src attribute is inspected, but only img tags become
                    // RichBean entries, in document order.
                    Elements media = Jsoup.parse(htmlContent).select("[src]");
                    for (Element src : media) {
                        if (src.tagName().equals("img") || src.tagName().equals("IMG")) {
                            RichBean bean = new RichBean();
                            String path = src.attr("src");
                            // A "prodrct_" path marks a snapshot made by viewSaveToImage, which
                            // setHtmlContent later turns into a product pseudo-tag.
                            if (path.contains("prodrct_")) {
                                bean.path = path;
                                bean.isProduct = true;
                            } else {
                                bean.path = path;
                                bean.isProduct = false;
                            }
                            richList.add(bean);
                        }
                    }
                    // Cleared just before the tokens are requested, so this attempt may submit
                    // once even after an earlier attempt did.
                    publishSent = false;
                    getToken();
                }
            }
        });
    }


    /**
     * 编辑时获取试用报告内容
     */
    private void getTrialReportData() {
        // userId is sent only when one is known. The signature is again added after the other
        // parameters.
        Map<String, String> map_content = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            map_content.put("userId", currentUserId);
        }
        map_content.put("trialReportId", trialReportId);
        map_content.put("timestamp", (new Date().getTime() / 1000 + ""));
        map_content.put("signature", MD5Util.sortString(map_content));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_INFO, map_content);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_INFO).params(map_content).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("获取试用报告内容：" + e.getMessage());
                dismissProgressDialog();
                Toast.makeText(Report_Rich_Editor_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取试用报告内容：" + response);
                Gson gson = new Gson();
                // Only a success status continues into mHandler; any other status leaves the
                // screen as it is.
                richArticle = gson.fromJson(response, RichArticle.class);
                if (richArticle.getStatus().equals("success")) {
                    mHandler.sendEmptyMessage(WHAT_GET_EDIT_CONTENT_SUCCESS);
                }
            }
        });
    }

    /**
     * 解析HTML里面的数据
     */
    private void filter_REdit_HTML(String html) {
        // Each call handles the first product anchor block in the given HTML. Text before the
        // block is appended to reditHtml, the card is redrawn as an image, and
        // onClickInsertProduct calls back with the rest of the HTML, so the content is walked one
        // block per step. When no anchor remains, the finished HTML is stored.
        int allStart = html.indexOf("<a");
        if (allStart >= 0) {
            int allEnd = html.indexOf("</a>", allStart);
            String allStr = html.substring(allStart, allEnd);
            KLog.e("TAG", "allStr:" + allStr);
            int idStart = allStr.indexOf("<em");
            int idEnd = allStr.indexOf("</em>", idStart);
            String idStr = allStr.substring(idStart, idEnd);
            // 11 is the length of the em class=" marker together with its angle bracket, so the id
            // is the class value of the first em element.
            final String productId = idStr.substring(idStr.indexOf("<em class=\"") + 11, idStr.indexOf("\">"));
            KLog.e("TAG", "productId:" + productId);
            int imgStart = allStr.indexOf("<span class=\"image\">");
            int imgEnd = allStr.indexOf("</span>", imgStart);
            String imgStr = allStr.substring(imgStart, imgEnd);
            // 10 is the length of the img src=" marker, and the path runs up to the self-closing
            // quote.
            final String path = imgStr.substring(imgStr.indexOf("<img src=\"") + 10, imgStr.indexOf("\"/>"));
            KLog.e("TAG", "path:" + path);
            int infoStart = allStr.indexOf("<span class=\"info\">");
            int infoEnd = allStr.indexOf("</span>", infoStart);
            String infoStr = allStr.substring(infoStart, infoEnd);
            KLog.e("TAG", "infoStr:" + infoStr);
            // 17 is the length of the name em start tag, so the name is that em element's text.
            final String name = infoStr.substring(infoStr.indexOf("<em class=\"name\">") + 17, infoStr.indexOf("</em>", infoStr.indexOf("<em class=\"name\">")));
            KLog.e("TAG", "name:" + name);
            int bandStart = infoStr.indexOf("<em class=\"brand\">");
            int bandEnd = infoStr.indexOf("</em>", infoStr.indexOf("<em class=\"brand\">"));
            final String brand = infoStr.substring(bandStart + 23, bandEnd);
            KLog.e("TAG", "brand:" + brand);
            int unitStart = infoStr.indexOf("<em class=\"unit\">");
            int unitEnd = infoStr.indexOf("</em>", infoStr.indexOf("<em class=\"unit\">"));
            final String unit = infoStr.substring(unitStart + 22, unitEnd);
            KLog.e("TAG", "unit:" + unit);
            // Everything before the anchor is kept as it is.
            reditHtml = reditHtml + html.substring(0, allStart);
            KLog.e("TAG", "reditHtml" + reditHtml);
            // The rest begins at the closing anchor tag itself. It contains no opening anchor, so
            // the next call does not find it again, and the final branch strips it out.
            final String finalHtml = html.substring(allEnd, html.length());
            KLog.e("TAG", "html" + finalHtml);
            RichProdect bean = new RichProdect(productId, path, name, brand, unit);
            prodectList.add(bean);
            // The stored placeholder product cover is replaced by the bundled goods icon without
            // any download.
            if (path.equals("/resource/images/productCover.jpg")) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.goods_icon);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] images = baos.toByteArray();
                onClickInsertProduct(productId, images, name, brand, unit, finalHtml);
            } else {
                // The product image is downloaded as a bitmap. If the download fails, the bundled
                // icon is used, so the walk continues either way.
                OkHttpUtils.get().url(path).build().execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.goods_icon);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        onClickInsertProduct(productId, baos.toByteArray(), name, brand, unit, finalHtml);
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        response.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] images = baos.toByteArray();
                        onClickInsertProduct(productId, images, name, brand, unit, finalHtml);
                    }
                });
            }
        } else {
            // With no product block left, the remaining text is appended and anchor, paragraph and
            // line-break tags are removed.
            reditHtml = reditHtml + html;
            reditHtml = reditHtml.replace("<a>", "");
            reditHtml = reditHtml.replace("</a>", "");
            reditHtml = reditHtml.replace("<p>", "");
            reditHtml = reditHtml.replace("</p>", "");
            reditHtml = reditHtml.replace("<br>", "");
            // Each img tag that is not a product snapshot gets a full-width style. For example,
            // img src="a.jpg" gains style="width: 100%;" before its closing bracket. Snapshots
            // keep the 340px width set in onClickInsertProduct.
            int imgStart = reditHtml.indexOf("<img");
            KLog.e("TAG", "开始显示图片的显示宽度：" + imgStart);
            while (imgStart >= 0) {
                KLog.e("TAG", "执行到while里面了");
                int imgEnd = reditHtml.indexOf(">", imgStart);
                String imgStr = reditHtml.substring(imgStart, imgEnd + 1);
                KLog.e("TAG", "imgStr:" + imgStr);
                // The search resumes from the old tag end. Because the replaced tag only grew,
                // that position is still inside it, so the next img found is the following one.
                if (!imgStr.contains("prodrct_")) {
                    String replaceStr = imgStr.replace(">", " style=\"width: 100%;\">");
                    reditHtml = reditHtml.replace(imgStr, replaceStr);
                }
                imgStart = reditHtml.indexOf("<img", imgEnd);
            }
            KLog.e("TAG", "拼接完成：" + reditHtml);
            // Storing the result in htmlContent and rebinding the rows reloads the editor, and
            // CustomWebChromeClient then inserts this HTML into the page.
            htmlContent = reditHtml;
            adapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }

    /**
     * 清除文章中的标签label，截取文章描述
     *
     * @param filterString 待处理的内容
     * @param length       截取的字数
     * @return 过滤后的文字
     */
    public static String getFilterHtml(String filterString, int length) {
        // Turns HTML into plain text. Entities of 1 to 10 letters are removed first, then tags,
        // then the characters ( / > ) <, then every ASCII letter, and the result is cut to length
        // characters. Null or blank input returns an empty string.
        String content = "";
        if (null != filterString && !filterString.trim().equals("")) {
            // Removes tags before the stray-character pass, so that tag text does not leak into
            // the description.
            String regxpForHtml = "<[^>]*>"; // 过滤所有以<开头以>结尾的标签
            String regxpForImgTag = "[(/>)<]"; // 过滤( / > ) <字符

            // Matches entities such as "&nbsp;".
            String regx = "&[a-zA-Z]{1,10};"; // 过滤类似&nbsp;的字符
            content = filterString.replaceAll(regx, "");
            content = content.replaceAll(regxpForHtml, ""); // 过滤html标签
            content = content.replaceAll(regxpForImgTag, "");
            // Removing all ASCII letters means an English-only body gives empty text; for example,
            // p-wrapped "Hi 好用&nbsp;" becomes " 好用".
            content = content.replaceAll("[a-zA-Z]", ""); // 过滤字母
            int len = content.length();
            // Shorter text is returned whole; longer text keeps its first length characters.
            if (len > length) {
                content = content.substring(0, length);
            }
        }
        return content;
    }

    //显示选择封面对话框
    private void showPopWindow(View view) {
        // The keyboard is hidden before the cover-type chooser is shown.
        KeyUtils.hideKeyBoard(this);
        // The window is created on first use. popWinLinstener and onBackPressed set it back to
        // null, so the next call builds a new one.
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(this, R.layout.layout_choose_cover_type, popWinLinstener);
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(view, 100);
    }

    private void intoCoverImage() {
        // Opens the image picker for exactly one cover image; the result arrives under
        // REQUEST_COVER.
        Intent intent = new Intent(Report_Rich_Editor_Activity.this, PickerActivity.class);
        intent.putExtra("select_mode", PickerConfig.PICKER_IMAGE);
        long maxSize = 1887436800L;
        intent.putExtra("max_select_size", maxSize);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("default_list", selectCover);
        startActivityForResult(intent, REQUEST_COVER);
    }


    /**
     * Draws a product card off-screen, saves it as a JPEG and puts it into the content. An empty
     * re_edit_html means a live insert into the editor; otherwise the card is appended to
     * reditHtml and the HTML walk continues.
     */
    public void onClickInsertProduct(String productId, byte[] images, String name, String bandName, String unit, String re_edit_html) {
        KLog.e("TAG", "添加了产品");
        View productView = LayoutInflater.from(this).inflate(R.layout.layout_product, null);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The card is measured at exactly 750 pixels wide and at most 230 pixels high before
        // drawing, because it is never attached to a window.
        layoutView(productView, 750, 230);
        SimpleDraweeView iv_product_image = (SimpleDraweeView) productView.findViewById(R.id.iv_product_image);
        TextView tv_product_name = (TextView) productView.findViewById(R.id.tv_product_name);
        TextView tv_product_brand = (TextView) productView.findViewById(R.id.tv_product_brand);
        TextView tv_product_unit = (TextView) productView.findViewById(R.id.tv_product_unit);
        tv_product_name.setText(name);
        tv_product_brand.setText("品牌名：" + bandName);
        tv_product_unit.setText("净含量：" + unit);
        // The image bytes must decode to a bitmap. They come from the search result or from the
        // PNG encoding in filter_REdit_HTML.
        iv_product_image.setImageBitmap(BitmapFactory.decodeByteArray(images, 0, images.length));
        // The snapshot file is named from the product id, so inserting the same product twice
        // overwrites one file.
        String path = viewSaveToImage(productView, productId);
        // The edit-load path always passes the rest of the HTML, which starts with the closing
        // anchor tag, so it never takes the live-insert branch.
        if (TextUtils.isEmpty(re_edit_html)) {
            mRichEditorAction.insertImageUrl(path);
        } else {
            reditHtml = reditHtml + "<img src=\"" + path + "\" style=\"width: 340px;\">";
            filter_REdit_HTML(re_edit_html);
        }
    }

    private String viewSaveToImage(View view, String productId) {
        // The drawing-cache settings sit around the manual draw in loadBitmapFromView, and the
        // cache is destroyed before returning.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap cachebmp = loadBitmapFromView(view);
        String imagePath = "";
        try {
            File sdRoot;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                sdRoot = this.getExternalCacheDir();
            } else {
                sdRoot = this.getCacheDir();
            }
            // The prodrct_ prefix and the .jpg suffix are what getHtml and setHtmlContent use to
            // spot the snapshot and recover the product id.
            File file = new File(sdRoot, "prodrct_" + productId + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            imagePath = file.getAbsolutePath();
            cachebmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.destroyDrawingCache();
        return imagePath;
    }

    /**
     * Draws the view onto a white ARGB_8888 bitmap at its current laid-out size. That size must be
     * positive, or Bitmap.createBitmap throws, which is why layoutView runs first.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        // The white fill gives the JPEG a solid background wherever the card layout is
        // transparent.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * 按指定宽高测量并布局View
     */
    private void layoutView(View v, int width, int height) {
        // EXACTLY fixes the width; AT_MOST lets the height shrink to its content, up to the given
        // limit.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        // The final layout uses the measured size, so the snapshot matches the content height
        // rather than the full limit.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        v.layout(0, 0, width, height);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cover results use PickerConfig.RESULT_CODE. The first selection becomes the cover, and
        // clearing coverDesName forces a new upload at publish.
        if (requestCode == REQUEST_COVER && resultCode == PickerConfig.RESULT_CODE) {
            selectCover = data.getParcelableArrayListExtra("select_result");
            if (selectCover.size() > 0) {
                rl_article_cover.setVisibility(View.VISIBLE);
                rl_add_cover.setVisibility(View.GONE);
                coverPath = selectCover.get(0).path;
                // Also clearing frameDesname below makes a frame extracted from a newly chosen
                // video upload again.
                coverDesName = "";
                KLog.e("TAG", "封面地址：" + coverPath);
                ImageLoader.loadFile(rl_article_cover, coverPath);
                // GIF status is decided by ".gif" appearing anywhere in the path, and is sent as
                // the isGif flag.
                if (coverPath.contains(".gif")) {
                    isGif = true;
                } else {
                    isGif = false;
                }
                // A mediaType of 3 is handled as a video cover here: a still frame is extracted
                // and shown, and framePath turns on video mode for the upload.
                if (selectCover.get(0).mediaType == 3) {
                    framePath = getVideoImage();
                    frameDesname = "";
                    iv_cover_type.setVisibility(View.VISIBLE);
                } else {
                    framePath = "";
                    frameDesname = "";
                    iv_cover_type.setVisibility(View.GONE);
                }
                // Clearing the list means the next picker opens with no preselection.
                selectCover.clear();
            }
        }

        // The product is recorded in prodectList for setHtmlContent's attribute lookup and then
        // drawn and inserted through onClickInsertProduct.
        if (requestCode == RUQUEST_PRODUCT && resultCode == RESULT_OK) {
            String productId = data.getStringExtra("productId");
            String name = data.getStringExtra("name");
            String path = data.getStringExtra("path");
            byte[] images = data.getByteArrayExtra("image");
            String brand = data.getStringExtra("brand");
            String unit = data.getStringExtra("unit");
            // The constructor receives the product id, the path extra, the name, the brand and the
            // unit, in that order.
            RichProdect bean = new RichProdect(productId, path, name, brand, unit);
            prodectList.add(bean);
            KLog.e("TAG", "productId:" + productId);
            KLog.e("TAG", "name:" + name);
            KLog.e("TAG", "images:" + images);
            onClickInsertProduct(productId, images, name, brand, unit, "");
        }
        // Content images are inserted into the editor as local paths, skipping empty ones. Upload
        // and path rewriting happen only at publish.
        if (requestCode == REQUEST_IMAGE && resultCode == PickerConfig.RESULT_CODE) {
            selectCover = data.getParcelableArrayListExtra("select_result");
            for (int i = 0; i < selectCover.size(); i++) {
                String path = selectCover.get(i).path;
                if (!TextUtils.isEmpty(path)) {
                    KLog.e("TAG", "内容图片：" + path);
                    mRichEditorAction.insertImageUrl(path);
                }
            }
            selectCover.clear();
        }
    }

    /**
     * Fetches the live HTML before deciding. With no cover, no title and no filtered text it calls
     * back() directly; otherwise it asks for confirmation.
     */
    public void showAlertExit() {
        mRichEditorAction.refreshHtml(mRichEditorCallback, new RichEditorCallback.OnGetHtmlListener() {
            @Override
            public void getHtml(String html) {
                KLog.e("TAG", "保存时的html：" + html);
                htmlContent = html;
                String content = getFilterHtml(htmlContent, htmlContent.length());
                // Because getFilterHtml strips tags, a body holding only images still counts as
                // empty text here.
                if (TextUtils.isEmpty(coverPath) && TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    back();
                } else {
                    final View view = View.inflate(Report_Rich_Editor_Activity.this, R.layout.layout_alert_edit, null);
                    AutoUtils.auto(view);
                    TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
                    tv_alert_title.setText("是否放弃编辑？");
                    XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
                    // The dialog cannot be cancelled by touching outside it, so one of the two
                    // radio buttons must be picked to close it.
                    final AlertDialog dialog = new AlertDialog.Builder(Report_Rich_Editor_Activity.this).setView(view).setCancelable(false).create();
                    dialog.show();
                    // Picking true dismisses the dialog and calls back(); picking false only
                    // dismisses it and keeps editing.
                    rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                            switch (i) {
                                case R.id.rb_edit_choose_true:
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
        });
    }

    @Override
    public void onBackPressed() {
        KLog.e("TAG", "点击了back");
        // Setting the window to null here makes the next back press go to showAlertExit.
        if (mMoreWindow != null) {
            mMoreWindow.closeAnimation();
            mMoreWindow = null;
        } else {
            showAlertExit();
        }
    }

    /**
     * Both choices open the single-item picker under REQUEST_COVER; onActivityResult tells video
     * from image by the returned mediaType.
     */
    private View.OnClickListener popWinLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The video option is matched by view id; any other click in the window opens the
            // image picker.
            if (v.getId() == R.id.ll_choose_video) {
                Intent intent = new Intent(Report_Rich_Editor_Activity.this, PickerActivity.class);
                intent.putExtra("select_mode", PickerConfig.PICKER_VIDEO);
                long maxSize = 1887436800L;
                intent.putExtra("max_select_size", maxSize);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("default_list", selectCover);
                startActivityForResult(intent, REQUEST_COVER);
            } else {
                Intent intent = new Intent(Report_Rich_Editor_Activity.this, PickerActivity.class);
                intent.putExtra("select_mode", PickerConfig.PICKER_IMAGE);
                long maxSize = 1887436800L;
                intent.putExtra("max_select_size", maxSize);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("default_list", selectCover);
                startActivityForResult(intent, REQUEST_COVER);
            }
            // The window is dismissed and dropped after a choice, so showPopWindow builds a new
            // one next time.
            if (mMoreWindow != null) {
                mMoreWindow.dismiss();
            }
            mMoreWindow = null;
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A fixed two-row adapter. Its holders write their views into the activity's fields, and
     * binding is where the head UI is filled and the editor is set up.
     */
    class RichAdapter extends RecyclerView.Adapter<RichAdapter.RichHolder> {
        final int TYPE_HEAD = 100;
        final int TYPE_RICH = 101;
        private Context mContext;

        public RichAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the head row and position 1 is the web row.
            if (position == 0) {
                return TYPE_HEAD;
            } else {
                return TYPE_RICH;
            }
        }

        @Override
        public RichHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view;
            RichHolder holder;
            if (viewType == TYPE_HEAD) {
                view = inflater.inflate(R.layout.item_rich_head, parent, false);
                holder = new RichHolder(view, TYPE_HEAD);
            } else {
                view = inflater.inflate(R.layout.item_rich_webview, parent, false);
                holder = new RichHolder(view, TYPE_RICH);
            }
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RichHolder holder, int position) {
            // Shows the frame for a video cover, the cover for an image cover, or the add-cover
            // placeholder when there is no cover.
            if (getItemViewType(position) == TYPE_HEAD) {
                if (!TextUtils.isEmpty(framePath)) {
                    rl_article_cover.setVisibility(View.VISIBLE);
                    rl_add_cover.setVisibility(View.GONE);
                    iv_cover_type.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "封面的连接：" + framePath);
                    if (framePath.contains("http://img.example/") ||
                            framePath.contains("http://bucket.example/")) {
                        // A stored frame is loaded through Fresco. If that fails, Glide loads the
                        // same URL into the view with the article icon as placeholder and error
                        // image.
                        ImageLoader.loadImage(rl_article_cover, framePath, new ControllerListener<ImageInfo>() {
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

                            // The Glide fallback runs only on final failure; intermediate failures
                            // are ignored.
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.mipmap.article_icon);
                                requestOptions.error(R.mipmap.article_icon);
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(framePath).into(rl_article_cover);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        });

                    } else {
                        ImageLoader.loadFile(rl_article_cover, framePath);
                    }
                    KLog.e("TAG", "显示第一帧");
                } else {
                    iv_cover_type.setVisibility(View.GONE);
                    KLog.e("TAG", "封面的连接：" + coverPath);
                    if (!TextUtils.isEmpty(coverPath)) {
                        KLog.e("TAG", "显示封面");
                        rl_article_cover.setVisibility(View.VISIBLE);
                        rl_add_cover.setVisibility(View.GONE);
                        // Only the first host prefix goes through Glide; a cover under the other
                        // prefix falls through to ImageLoader.loadFile.
                        if (coverPath.contains("http://img.example/")) {
                            KLog.e("TAG", "加载图片：loadImage");
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.goods_icon);
                            requestOptions.error(R.mipmap.goods_icon);
                            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(coverPath).into(rl_article_cover);
                        } else {
                            KLog.e("TAG", "加载图片：loadFile");
                            ImageLoader.loadFile(rl_article_cover, coverPath);
                        }
                    } else {
                        rl_article_cover.setVisibility(View.GONE);
                        rl_add_cover.setVisibility(View.VISIBLE);
                    }
                }
                // Both the change-cover area and the add-cover placeholder open the same
                // single-image picker.
                rl_choose_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intoCoverImage();
                    }
                });
                rl_add_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intoCoverImage();
                    }
                });

                // The ll_flow_cut view is always hidden in this screen.
                ll_flow_cut.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(title)) {
                    et_article_title.setText(title);
                    tv_article_title_count.setText(title.length() + "/" + titleMax);
                }
                // title is kept only through this watcher, and it is what getHtml checks before
                // publishing.
                et_article_title.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The title is trimmed, so the counter shows the trimmed length; for
                        // example, "  abc " displays as "3/30".
                        title = s.toString().trim();
                        tv_article_title_count.setText(title.length() + "/" + titleMax);
                    }
                });
            } else {
                // Binding the web row is what loads the editor page and creates mRichEditorAction.
                setWebView();
            }
        }

        @Override
        public int getItemCount() {
            // Always two rows, whatever the content.
            return 2;
        }

        /**
         * The item type passed in decides which activity fields this holder's row fills.
         */
        class RichHolder extends RecyclerView.ViewHolder {

            public RichHolder(View itemView, int itemType) {
                super(itemView);
                switch (itemType) {
                    case TYPE_HEAD:
                        rl_choose_cover = (Large_RelativeLayout) itemView.findViewById(R.id.rl_choose_cover);
                        rl_add_cover = (Large_RelativeLayout) itemView.findViewById(R.id.rl_add_cover);
                        rl_article_cover = (SimpleDraweeView) itemView.findViewById(R.id.rl_article_cover);
                        iv_cover_type = (ImageView) itemView.findViewById(R.id.iv_cover_type);
                        et_article_title = (EditText) itemView.findViewById(R.id.et_article_title);
                        ll_flow_cut = (LinearLayout) itemView.findViewById(R.id.ll_flow_cut);
                        tv_article_title_count = (TextView) itemView.findViewById(R.id.tv_article_title_count);
                        break;
                    case TYPE_RICH:
                        web_article_rich = (WebView) itemView.findViewById(R.id.web_article_rich);
                        break;
                }
            }
        }
    }

    /**
     * Font-style change notifications from the page are ignored; the callback is used so
     * refreshHtml can return the page's HTML.
     */
    private class MRichEditorCallback extends RichEditorCallback {

        @Override
        public void notifyFontStyleChange(ActionType type, String value) {
        }
    }

    /**
     * Used to learn when the editor page has finished loading.
     */
    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 percent the stored htmlContent is inserted, if there is any. This is how
            // edit-mode content, and content kept across row rebinds, reaches the freshly loaded
            // page.
            if (newProgress == 100) {
                if (!TextUtils.isEmpty(htmlContent)) {
                    mRichEditorAction.insertHtml(htmlContent);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
