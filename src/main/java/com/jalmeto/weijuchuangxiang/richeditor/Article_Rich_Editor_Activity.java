/*
 * Provides an Android screen for writing and publishing a rich-text article whose body lives in a
 * WebView editor page, inside a RecyclerView with a header row (cover, title, place, tags) above
 * the editor row. Content starts empty, comes from a local greenDAO draft (readDataBase), or comes
 * from a published article fetched from the server (getArticleDate, after which filter_REdit_HTML
 * turns product cards back into snapshot images). Publishing is a chain driven through mHandler:
 * getHtml validates input and collects image tags into richList, getToken gets or reuses upload
 * tokens, and updateMedia uploads the cover, first frame and body images with Qiniu. Once
 * checkInfoCompelete sees every destination name, the HTML is rewritten and posted by one of four
 * type-specific requests. The steps share state through fields such as coverPath, framePath,
 * richList, htmlContent and the destination names, so the order of these calls matters.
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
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
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Foreign_Address_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Search_Goods_Activity;
import com.jalmeto.weijuchuangxiang.animation.MoreWindow;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleTag;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleBean;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.RichArticle;
import com.jalmeto.weijuchuangxiang.bean.RichBean;
import com.jalmeto.weijuchuangxiang.bean.RichImageBean;
import com.jalmeto.weijuchuangxiang.bean.RichProdect;
import com.jalmeto.weijuchuangxiang.greendao.RichDraft;
import com.jalmeto.weijuchuangxiang.greendao.RichDraftSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.KeyUtils;
import com.jalmeto.weijuchuangxiang.ui.FlowTagGroup;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.BaseUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FileUtils;
import com.jalmeto.weijuchuangxiang.utils.LocationUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.PixelUtil;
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
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * Builds on BaseFragmentActivity, whose inherited helpers (AppendMainBody, the progress dialog
 * methods and back()) are used throughout. The JavaScript lint warning is suppressed because
 * setWebView turns JavaScript on for the local editor page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Article_Rich_Editor_Activity extends BaseFragmentActivity {

    /**
     * Assigned by RichHolder when the editor row is created, not by initView. It stays null until
     * the RecyclerView has created the view for position 1.
     */
    private WebView web_article_rich;
    private RecyclerView recycler_rich;

    private RelativeLayout rl_article_tool;

    private ImageView iv_atten_back,iv_hide_soft;
    private TextView tv_article_update;

    private Large_LinearLayout ll_article_insert_image;
    private Large_LinearLayout ll_article_insert_product;

    /**
     * The adapter always has exactly two rows, so notifyDataSetChanged rebinds both the header and
     * the editor page.
     */
    private RichAdapter adapter;

    /**
     * Both objects are recreated in setWebView each time the editor row is bound. refreshHtml on
     * the action asks the page for its current HTML and delivers it through a listener that is
     * tied to this callback.
     */
    private RichEditorCallback mRichEditorCallback;
    private RichEditorAction mRichEditorAction;

    /**
     * Full tag catalogue returned by getArticleTag. It is null until that request succeeds, and
     * setArticleSingle only matches saved tag names or copies selections once it is set.
     */
    private ArticleTag articleTag;

    /**
     * Placeholder text loaded into a new editor, because htmlContent starts with this value.
     * getHtml and showAlertExit treat text equal to it as no content at all.
     */
    private String showContent = "请填写编辑内容";

    /**
     * Sent by the topic, quest and foreign requests; it keeps this default unless the intent
     * carries a topic_id extra.
     */
    private String topic_id = "1";

    /**
     * Request codes for startActivityForResult. Results for REQUEST_IMAGE and REQUEST_COVER are
     * accepted only with PickerConfig.RESULT_CODE; the product, tag and address results need
     * RESULT_OK.
     */
    public static final int RUQUEST_PRODUCT = 1000;
    public static final int REQUEST_IMAGE = 1001;
    private final int REQUEST_SINGLE = 10011;
    private final int REQUEST_ADDRESS = 10012;
    public static final int REQUEST_COVER = 1002;
    /**
     * Cover-type popup, created lazily by showPopWindow and set back to null whenever it is
     * dismissed. onBackPressed tests for null to choose between closing the popup and showing the
     * exit dialog.
     */
    private MoreWindow mMoreWindow;
    /**
     * Shared by the cover picker and the body-image picker as both the result list and the default
     * list. It is cleared after each handled result, so the next picker opens with no
     * preselection.
     */
    private ArrayList<Media> selectCover;

    private LinearLayout ll_address_cut;
    private Large_RelativeLayout rl_choose_address;
    private ImageView iv_show_address;
    private TextView tv_at_address;

    private double latitude_location;//初始定位得到的纬度
    private double longitude_location;//初始定位得到的经度

    /**
     * City from the first successful location fix; it is passed to the place picker.
     */
    private String city;
    /**
     * A zero in either chosen coordinate is read as no choice. The requests send lal, and the
     * place picker receives a preselected point, only when both values are non-zero.
     */
    private double latitude_choose;//选择后得到的纬度
    private double longitude_choose;//选择后得到的经度

    private Large_RelativeLayout rl_choose_cover,rl_add_cover;
    private SimpleDraweeView rl_article_cover;
    private ImageView iv_cover_type;
    private FlowTagGroup flow_article_tag;

    private EditText et_article_title;
    private TextView tv_article_title_count;

    /**
     * Publishing mode taken from the intent: "normal", "topic", "quest" or "foreigh". It decides
     * which inputs getHtml requires, whether the cover row and product button appear, and which
     * update service posts the article. Any other value passes validation but posts nothing.
     */
    private String type = "normal";

    /**
     * Message codes for mHandler. Both token messages feed the same readiness check, and several
     * upload completions share the two update codes below.
     */
    private final int WHAT_GET_IMAGE_TOKEN_SUCC = 10013;
    private final int WHAT_GET_VIDEO_TOKEN_SUCC = 10014;
    private boolean videoReady = true;//是否可以开始上传视频
    private boolean imageReady = true;//是否可以开始上传图片

    /**
     * Accumulator for filter_REdit_HTML across its recursive calls. It collects the markup before
     * each product card plus that card's snapshot image tag, and becomes htmlContent once no card
     * is left.
     */
    private String reditHtml = "";

    /**
     * Non-empty when an already published article is being edited; it comes from the intent or
     * from a draft's release id. When set, every update service posts to the edit URL and includes
     * articleId.
     */
    private String articleId;
    /**
     * Tag names in "#name#name" form, read from a draft or from the server. setArticleSingle
     * matches it against the catalogue. The tag picker result empties it, so that later rebinds
     * show the picker's selection instead.
     */
    private String articleTagStr = "";

    private RichArticle richArticle;

    /**
     * Local body images and product snapshots together with their bitmaps. It is used only when a
     * draft is saved and is replaced wholesale when a draft is read.
     */
    private ArrayList<RichImageBean> richImageList = new ArrayList<>();

    /**
     * Upload tokens and their expiry stamps are kept across publish attempts. The check methods
     * reuse a token while the current timestamp is below its stamp.
     */
    private String imageToken = "";
    private String expireTime_Image = "";

    private String videoToken = "";
    private String expireTime_Video = "";

    /**
     * Read once, when the activity object is constructed. It is used as the userId parameter of
     * every request.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();

    /**
     * One entry per img tag in the editor HTML at publish time, rebuilt by getHtml. Each entry's
     * desName is filled in as its upload finishes or its hosted URL is recognised, and
     * checkInfoCompelete waits until every entry has one.
     */
    private ArrayList<RichBean> richList = new ArrayList<>();
    /**
     * Details of each product card inserted so far. setHtmlContent looks them up by id to fill the
     * data attributes of the published card. A draft replaces this list with its own copy.
     */
    private ArrayList<RichProdect> prodectList = new ArrayList<>();
    /**
     * Ids of product cards that are actually present in the published HTML. setHtmlContent fills
     * it and setProductStr joins it.
     */
    private ArrayList<String> productIdList = new ArrayList<>();

    /**
     * Destination names sent as imageList: the cover, or the first frame for a video, comes first,
     * then the body images. checkInfoCompelete fills it and getImageListJson cuts it to three.
     */
    private ArrayList<String> imagetList = new ArrayList<>();
    /**
     * Chips shown in the header: a copy of selectList, or a single add-tag placeholder when
     * nothing is selected. saveArticle stores these names, placeholder included.
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> articleSingle = new ArrayList<>();
    /**
     * Tags actually sent with the article, taken from the tag picker or from matching
     * articleTagStr. Only these tags reach the update services.
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> selectList = new ArrayList<>();

    /**
     * Row id of the draft being edited. A successful publish deletes that row, and saveArticle
     * replaces it.
     */
    private String databaseId;

    private String title;
    /**
     * Description limit used by every update service. For example, 25 characters of plain text are
     * sent as their first 10.
     */
    private int maxDesLenth = 10;
    private String description;
    private String imageList;
    private String addressTitle = "";
    private String addressDes = "";

    /**
     * Shown as the right-hand side of the title counter, for example "12/30".
     */
    private int titleMax = 30;

    /**
     * The latest editor HTML known to the activity. It is inserted into the page whenever the
     * editor finishes loading. getHtml and showAlertExit overwrite it with the page's own HTML,
     * and drafts or server content set it directly.
     */
    private String htmlContent = showContent;
    /**
     * Copy of htmlContent made at publish time, whose img tags setHtmlContent rewrites into the
     * server format before it is Base64-encoded.
     */
    private String updateHtml;

    /**
     * Local path or hosted URL of the cover. For a video cover this holds the video and framePath
     * holds a still image.
     */
    private String coverPath;
    /**
     * Non-empty only for a video cover. Every "is the cover a video" decision in this class tests
     * this field: the token choice, the upload fields, the request's video parameter and the
     * header display.
     */
    private String framePath;
    /**
     * Cover size as strings, taken from the upload response or from the server/draft data and sent
     * as image_width and image_height. For a video they come from the first-frame upload.
     */
    private String coverWidth;
    private String coverHight;
    private boolean isGif;
    /**
     * Names returned by the upload service, or derived by stripping a host prefix from an already
     * hosted URL. An empty value means that part still has to be uploaded; picking a new cover
     * clears both.
     */
    private String coverDesName;
    private String frameDesname;
    private String product_id_list;
    /**
     * Guards against posting the article twice when several upload completions find the data
     * complete. getHtml resets it for each attempt.
     */
    private boolean publishSent;

    private static final int WHAT_UPDATE_COVER_SUCCESS = 10016;
    private static final int WHAT_UPDATE_IMAGE_SUCCESS = 10017;
    private static final int WHAT_GET_EDIT_CONTENT_SUCCESS = 10018;

    /**
     * Created while the activity object is built, so its handleMessage runs on that thread's
     * looper one message at a time, whichever callback sent the message. The publish flags and
     * destination names are therefore changed in a single sequence.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_IMAGE_TOKEN_SUCC:
                    // Each token message sets its own flag, and updateMedia runs only when both
                    // flags are true. getToken clears each needed flag first, so media
                    // upload waits for whichever token is slower.
                    imageReady = true;
                    if(imageReady && videoReady){
                        KLog.e("TAG", "所需Token获取完毕，进行上传");
                        updateMedia();
                    }
                    break;
                case WHAT_GET_VIDEO_TOKEN_SUCC:
                    videoReady = true;
                    if(imageReady && videoReady){
                        KLog.e("TAG", "执行一次多媒体上传");
                        updateMedia();
                    }
                    break;
                // Cover, first-frame and body-image uploads all report through these two codes.
                // checkInfoCompelete returns true only once every needed destination name is
                // filled, and only the first message that finds them all filled goes on to
                // publish.
                case WHAT_UPDATE_COVER_SUCCESS:
                case WHAT_UPDATE_IMAGE_SUCCESS:
                    // Besides answering, this call rebuilds imagetList from the current
                    // destination names, so the list matches what is published.
                    boolean isFinsh = checkInfoCompelete();
                    KLog.e("TAG", "isFinsh:"+isFinsh);
                    if(isFinsh && !publishSent){
                        publishSent = true;
                        // The editor page returns "&" escaped as "&amp;". It is turned back before
                        // the image tags are rewritten and the body is Base64-encoded.
                        updateHtml = htmlContent.replace("&amp;","&");
                        // The order matters: setHtmlContent rewrites updateHtml and fills
                        // productIdList, setProductStr then joins those ids, and getImageListJson
                        // serialises the imagetList that checkInfoCompelete just rebuilt.
                        setHtmlContent();
                        setProductStr();
                        getImageListJson();
                        switch (type) {
                            case "normal":
                                updateNormalService();
                                break;
                            case "topic":
                                updateTopicService();
                                break;
                            case "quest":
                                updateQuestService();
                                break;
                            case "foreigh":
                                updateForeignService();
                                break;
                        }
                    }
                    break;
                case WHAT_GET_EDIT_CONTENT_SUCCESS:
                    // Server data for an article being edited. When there is a video, its URL
                    // becomes coverPath and the image becomes the first frame; otherwise the image
                    // is the cover.
                    RichArticle.DataBean data = richArticle.getData();

                    // The server sends the flag as "1" for a GIF cover; any other value counts as
                    // false.
                    isGif = data.getIs_gif().equals("1");
                    coverWidth = data.getImage_width();
                    coverHight = data.getImage_height();

                    if(TextUtils.isEmpty(data.getVideo())){
                        iv_cover_type.setVisibility(View.GONE);
                        coverPath = data.getImage();
                        KLog.e("TAG", "coverPath："+coverPath);
                    }else{
                        iv_cover_type.setVisibility(View.VISIBLE);
                        coverPath = data.getVideo();
                        framePath = data.getImage();
                        KLog.e("TAG", "coverPath："+coverPath);
                        KLog.e("TAG", "framePath："+framePath);
                    }

                    title = data.getTitle();
                    articleTagStr = data.getTags();

                    // Clears the accumulator before rebuilding. filter_REdit_HTML may finish
                    // later, inside network callbacks, when product images must be downloaded.
                    reditHtml = "";
                    filter_REdit_HTML(data.getContent());

                    // Rebinds the header at once with the cover and title. The editor body is
                    // refreshed again when filter_REdit_HTML reaches its final branch and sets
                    // htmlContent.
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };
    /**
     * Joins the product ids with leading, separating and trailing commas; for example ids 12 and
     * 34 give ",12,34,". When there are no ids the result is an empty string rather than a lone
     * comma.
     */
    private void setProductStr() {
        product_id_list = ",";
        for(int i = 0; i< productIdList.size();i++){
            product_id_list += productIdList.get(i)+",";
        }
        if(product_id_list.equals(",")){
            product_id_list = "";
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout into the base activity's body, so the findViewById calls
        // in initView can find their views.
        AppendMainBody(R.layout.activity_article_rich_editor);

        // Extras are read before initView because initView hides the product button according to
        // type.
        Intent intent = getIntent();
        if(intent.hasExtra("articleId")){
            articleId = intent.getStringExtra("articleId");
        }
        if(intent.hasExtra("topic_id")){
            topic_id = intent.getStringExtra("topic_id");
        }
        if(intent.hasExtra("type")){
            type = intent.getStringExtra("type");
        }
        initView();
        adapter = new RichAdapter(this);
        recycler_rich.setAdapter(adapter);

        getLocation();

        // The progress dialog shown here is closed by the final branch of filter_REdit_HTML or by
        // the request's onError.
        if(!TextUtils.isEmpty(articleId)){
            showProgressDialog();
            getArticleDate();
        }
        // Reads the draft synchronously and may replace articleId with the draft's release id. The
        // notify call then rebinds both rows, so the draft's cover, title and HTML are shown.
        if(intent.hasExtra("databaseId")){
            databaseId = intent.getStringExtra("databaseId");
            readDataBase();
            adapter.notifyDataSetChanged();
        }
        // Loads the tag catalogue in every mode. Its response rebinds the header, and that rebind
        // matches the saved tag names.
        getArticleTag();
    }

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

        // Product cards are not offered for topic and quest posts, matching the update services
        // for those types, which send no product list.
        if(type.equals("topic") || type.equals("quest")){
            ll_article_insert_product.setVisibility(View.GONE);
        }else{
            ll_article_insert_product.setVisibility(View.VISIBLE);
        }

        // The insert toolbar is shown only while the soft keyboard is open.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                KLog.e("TAG", "输入法打开了");
                rl_article_tool.setVisibility(View.VISIBLE);
            }
            @Override
            public void keyBoardHide(int height) {
                KLog.e("TAG", "输入法关闭了");
                rl_article_tool.setVisibility(View.GONE);

            }
        });

        iv_atten_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertExit();
            }
        });

        tv_article_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing starts by asking the page for its HTML; everything else in the chain
                // follows from getHtml's callback.
                getHtml();
            }
        });

        // Opens the media picker for up to nine images. Each picked path is inserted into the
        // editor in onActivityResult under REQUEST_IMAGE.
        ll_article_insert_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Article_Rich_Editor_Activity.this, PickerActivity.class);
                intent.putExtra("select_mode",PickerConfig.PICKER_IMAGE);
                long maxSize = 1887436800L;
                intent.putExtra("max_select_size",maxSize);
                intent.putExtra("max_select_count",9);
                intent.putExtra("default_list", selectCover);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });

        // Opens goods search in "rich" mode. The chosen product returns under RUQUEST_PRODUCT as
        // image bytes plus details.
        ll_article_insert_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Article_Rich_Editor_Activity.this, Search_Goods_Activity.class);
                intent.putExtra("type", "rich");
                startActivityForResult(intent, RUQUEST_PRODUCT);
            }
        });

        iv_hide_soft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyUtils.hideKeyBoard(Article_Rich_Editor_Activity.this);
            }
        });
    }

    /**
     * Requests a location and stops the locator after the first callback that carries a result,
     * whether that is a fix or an error. The stored coordinates are later passed to the place
     * picker as the starting point.
     */
    private void getLocation() {
        LocationUtils locationUtils = new LocationUtils(getApplicationContext());
        locationUtils.getLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Error code 0 marks a usable fix. Otherwise only the error is logged and the
                    // coordinates stay at zero.
                    if (amapLocation.getErrorCode() == 0) {
                        amapLocation.getLocationType();
                        amapLocation.getAccuracy();
                        latitude_location = amapLocation.getLatitude();//获取纬度
                        longitude_location = amapLocation.getLongitude();//获取经度
                        amapLocation.getCountry();
                        amapLocation.getProvince();
                        city = amapLocation.getCity();//城市信息
                        amapLocation.getDistrict();
                        amapLocation.getStreet();
                        amapLocation.getStreetNum();
                        amapLocation.getCityCode();
                        amapLocation.getAdCode();
                        amapLocation.getAoiName();
                        amapLocation.getBuildingId();
                        amapLocation.getFloor();
                        KLog.e("TAG", "初始定位经纬度：" + longitude_location + "," + latitude_location);
                        locationUtils.stopLocation();
                    } else {
                        KLog.e("TAG", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        locationUtils.stopLocation();
                    }
                }
            }
        });
    }

    /**
     * The signature is computed by MD5Util over the parameters already in the map, so it must be
     * put last. The same pattern is used by every request in this class.
     */
    private void getArticleTag() {
        Map<String, String> mapDatas = new HashMap<>();

        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WENZHANG_TAG,mapDatas);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_TAG).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "获取护肤笔记标签:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取护肤笔记标签:" + response);
                Gson gson = new Gson();
                articleTag = gson.fromJson(response, ArticleTag.class);
                // A successful catalogue rebinds only the header row. That rebind calls
                // setArticleSingle, which marks the saved tag names as selected.
                if(articleTag.getStatus().equals("success")){
                    if(adapter != null){
                        adapter.notifyItemChanged(0);
                    }
                }
            }
        });
    }

    /**
     * Gives every tag chip the same 7 dp margin on all four sides.
     */
    private ViewGroup.MarginLayoutParams setParames() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = PixelUtil.dp2px(this, 7f);
        lp.rightMargin = PixelUtil.dp2px(this, 7f);
        lp.topMargin = PixelUtil.dp2px(this, 7f);
        lp.bottomMargin = PixelUtil.dp2px(this, 7f);
        return lp;
    }

    /**
     * Rebuilds the tag chips. For example, articleTagStr "#a b#c" loses its spaces and splits into
     * "", "ab" and "c". Each catalogue tag whose name equals one of those pieces is marked
     * selected and added to selectList; the empty first piece matches nothing.
     */
    private void setArticleSingle() {
        KLog.e("TAG", "setArticleSingle");
        if(articleTag != null && !TextUtils.isEmpty(articleTagStr.replace(" ",""))){
            String[] split = articleTagStr.replace(" ","").split("#");
            selectList.clear();
            KLog.e("TAG", "设置草稿文章标签");
            for(int i = 0;i<articleTag.getData().size();i++){
                List<ArticleTag.DataBeanX.DataBean> data = articleTag.getData().get(i).getData();
                for(int j = 0;j<data.size();j++){
                    ArticleTag.DataBeanX.DataBean dataBean = data.get(j);
                    for(int m = 0 ;m<split.length;m++){
                        if(dataBean.getVal().equals(split[m])){
                            KLog.e("TAG", dataBean.getVal()+"选中");
                            dataBean.setSelected(true);
                            selectList.add(dataBean);
                        }
                    }
                }
            }
        }
        // The chips are refreshed from selectList only after the catalogue has loaded. Before
        // that, articleSingle keeps its earlier contents or just the placeholder.
        if(articleTag != null){
            articleSingle.clear();
            for(int i = 0;i<selectList.size();i++){
                articleSingle.add(selectList.get(i));
            }
        }
        // With no selection, a single placeholder chip is shown so that there is still something
        // to tap. Its key is "-1", not empty. It lives only in articleSingle, so it is never sent
        // as a tag.
        if(articleSingle.size() == 0){
            ArticleTag.DataBeanX.DataBean dataBean = new ArticleTag.DataBeanX.DataBean();
            dataBean.setKey("-1");//不是""
            dataBean.setVal("+添加标签");
            dataBean.setSelected(true);
            articleSingle.add(dataBean);
        }

        for(int i =0;i<articleSingle.size();i++){
            ArticleTag.DataBeanX.DataBean dataBean = articleSingle.get(i);
            if(!dataBean.getVal().equals("+添加标签")){
                KLog.e("TAG", "选中的标签："+dataBean.getVal());
            }
        }

        // All chips are removed and re-added on every call. Each chip opens the tag picker with
        // the full catalogue and the current selection, and the result returns under
        // REQUEST_SINGLE.
        ViewGroup.MarginLayoutParams lp = setParames();
        flow_article_tag.removeAllViews();
        if (articleSingle != null && articleSingle.size() > 0) {
            for (int i = 0; i < articleSingle.size(); i++) {
                TextView flowText = new TextView(this);
                String single = articleSingle.get(i).getVal();
                flowText.setText(single);
                flowText.setPadding(15, 10, 15, 10);
                flowText.setTextSize(13);
                flowText.setTextColor(Color.parseColor("#FF5468"));
                flowText.setBackgroundResource(R.drawable.skin_background);
                flow_article_tag.addView(flowText, lp);
                flowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Article_Rich_Editor_Activity.this,Article_Tag_Picker_Activity.class);
                        intent.putExtra("articleTag",articleTag);
                        intent.putExtra("selectList",selectList);
                        startActivityForResult(intent,REQUEST_SINGLE);
                    }
                });
            }
        }
    }

    /**
     * Runs on every bind of the editor row. It installs the clients, enables JavaScript and DOM
     * storage, registers the callback and reloads the editor page, so each rebind starts from a
     * fresh page filled from htmlContent.
     */
    private void setWebView() {
        web_article_rich.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside the same WebView instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        //设置编辑属性
        WebSettings settings = web_article_rich.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        //设置自定义的WebChromeClient
        web_article_rich.setWebChromeClient(new CustomWebChromeClient());
        //添加js交互接口类，并起别名 MRichEditor
        mRichEditorCallback = new MRichEditorCallback();
        // Page scripts reach the callback object under the name MRichEditor. refreshHtml relies on
        // this to return the editor HTML.
        web_article_rich.addJavascriptInterface(mRichEditorCallback, "MRichEditor");
        //加载Web界面
        web_article_rich.loadUrl("file:///android_asset/richEditor.html");
        // The action object drives the page (inserting HTML, image URLs, fetching HTML). It exists
        // only after the editor row has been bound at least once.
        mRichEditorAction = new RichEditorAction(web_article_rich);

    }

    /**
     * Checks run in order and the first failure shows a toast and stops. A cover is required
     * unless the type is topic or quest, a title is required for normal, and a real country is
     * required for foreigh. Topic and quest also need text other than the placeholder, and at
     * least one non-product image.
     */
    public void getHtml() {
        mRichEditorAction.refreshHtml(mRichEditorCallback, new RichEditorCallback.OnGetHtmlListener() {
            @Override
            public void getHtml(String html) {
                KLog.e("TAG","富文本控件源码："+html);

                if(!type.equals("topic") && !type.equals("quest") && TextUtils.isEmpty(coverPath)){
                    Toast.makeText(Article_Rich_Editor_Activity.this,"请选择封面",Toast.LENGTH_SHORT).show();
                }else if(type.equals("normal") && TextUtils.isEmpty(title)){
                    Toast.makeText(Article_Rich_Editor_Activity.this,"请输入标题",Toast.LENGTH_SHORT).show();
                }else if(type.equals("foreigh") && (TextUtils.isEmpty(addressTitle) || addressTitle.equals(Location_Address_Activity.NO_SHOW_ADDRESS))){
                    Toast.makeText(Article_Rich_Editor_Activity.this,"请选择国家",Toast.LENGTH_SHORT).show();
                } else{

                    // Passing the full HTML length as the limit means the text is not truncated
                    // here. The 10-character cut happens later in the update services.
                    description = getFilterHtml(html, html.length());
                    if ((type.equals("topic") || type.equals("quest")) && (TextUtils.isEmpty(description) || description.equals(showContent))) {
                        Toast.makeText(Article_Rich_Editor_Activity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        htmlContent = html;

                        richList.clear();
                        // Rebuilds richList from every img tag of the current HTML, in document
                        // order. Any entries from an earlier attempt are dropped.
                        Document doc = Jsoup.parse(htmlContent);
                        Elements media = doc.select("[src]");
                        boolean isImage = false;//检测一下是否存在普通图片
                        for (Element src : media) {
                            if (src.tagName().equals("img") || src.tagName().equals("IMG")) {
                                RichBean bean = new RichBean();

                                String path = src.attr("src");
                                // Product cards are inserted as snapshot files whose names start
                                // with the "prodrct_" marker (see viewSaveToImage). This marker is
                                // how product images are told apart from ordinary ones here and in
                                // later steps.
                                if(path.contains("prodrct_")){
                                    bean.path = path;
                                    bean.isProduct = true;
                                }else{
                                    bean.path = path;
                                    bean.isProduct = false;
                                    isImage = true;
                                }
                                richList.add(bean);
                            }
                        }
                        // Read as (type is neither topic nor quest) or isImage. Normal and foreign
                        // posts go ahead without body images, while topic and quest need at least
                        // one non-product image.
                        if (!type.equals("topic") && !type.equals("quest") || isImage) {
                            showProgressDialog("发布中.....",false);
                            // Clearing the flag lets exactly one WHAT_UPDATE message of this
                            // attempt post the article.
                            publishSent = false;
                            getToken();
                        }else{
                            Toast.makeText(Article_Rich_Editor_Activity.this,"请选择图片",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
    }

    /**
     * 得到封面图片
     * @return
     */
    private String getVideoImage(){
        // Grabs a frame from the picked video, writes it as a JPEG at quality 90 and returns its
        // path. The file goes into the external cache when storage is mounted, otherwise the
        // internal cache, and is named by the current time in milliseconds. The path stays empty
        // if the file cannot be opened.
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
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdRoot = getExternalCacheDir();
            } else {
                sdRoot = getCacheDir();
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
     * 获取ImageToken和VideoToken
     */
    private void getToken() {
        // A video token is needed only when the cover is a video (framePath set); otherwise
        // videoReady keeps its true value. Each flag is cleared before its message is sent.
        // Because sendEmptyMessage only queues, both flags are already false when the first
        // message is handled, so updateMedia runs once, after the second token message.
        if(!TextUtils.isEmpty(framePath)){
            videoReady = false;
            if(checkVideoTokenTimeOut()){
                KLog.e("TAG", "VideoToken超时了，需要重新获取");
                getVideoToken();
            }else{
                mHandler.sendEmptyMessage(WHAT_GET_VIDEO_TOKEN_SUCC);
            }
        }
        imageReady = false;
        if(checkImageTokenTimeOut()){
            KLog.e("TAG", "ImageToken超时了，需要重新获取");
            getImageToken();
        }else{
            mHandler.sendEmptyMessage(WHAT_GET_IMAGE_TOKEN_SUCC);
        }
    }

    /**
     * An empty stamp, meaning no token yet, counts as expired. For example, with a stored stamp of
     * 1200 the token is reused at time 1199, but at 1200 or later a new one is fetched.
     */
    private boolean checkImageTokenTimeOut() {
        boolean expired = true;
        if(!TextUtils.isEmpty(expireTime_Image)){
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime_Image);
            KLog.e("TAG", "当前时间："+nowTime);
            KLog.e("TAG", "过期时间："+outTime);
            if(nowTime < outTime){
                KLog.e("TAG", "没有过期，可以继续使用");
                expired = false;
            }else {
                KLog.e("TAG", "过期了，需要再次获取");
                expired = true;
            }
        }
        return expired;
    }

    /**
     * Same rule as checkImageTokenTimeOut, applied to the video token's stamp.
     */
    private boolean checkVideoTokenTimeOut() {
        boolean expired = true;
        if(!TextUtils.isEmpty(expireTime_Video)){
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime_Video);
            KLog.e("TAG", "当前时间："+nowTime);
            KLog.e("TAG", "过期时间："+outTime);
            if(nowTime < outTime){
                KLog.e("TAG", "没有过期，可以继续使用");
                expired = false;
            }else {
                KLog.e("TAG", "过期了，需要再次获取");
                expired = true;
            }
        }
        return expired;
    }

    /**
     * 获取图片上传Token
     */
    private void getImageToken() {

        // On success the token and its expiry are stored and the handler is told. On any failure
        // the dialog is closed and the chain stops, with imageReady left false until the next
        // getHtml call.
        Map<String, String> mapDatas = new HashMap<>();

        mapDatas.put("userId", currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN,mapDatas);
        OkHttpUtils.post().url(HttpUrl.GET_IMAGE_TOKEN).params(mapDatas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "获取ImageToken：" + e.getMessage());
                dismissProgressDialog();
                Toast.makeText(Article_Rich_Editor_Activity.this,"网络超时",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "获取ImageToken：已返回");

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("status").equals("success")) {
                        imageToken = object.optString("token");
                        expireTime_Image = object.optString("expireTime");

                        KLog.e("TAG", "imageToken获取成功");

                        mHandler.sendEmptyMessage(WHAT_GET_IMAGE_TOKEN_SUCC);
                    }else{
                        dismissProgressDialog();
                        Toast.makeText(Article_Rich_Editor_Activity.this,"上传失败，请重新发布",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    Toast.makeText(Article_Rich_Editor_Activity.this,"上传失败，请重新发布",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取视频上传token
     */
    private void getVideoToken() {
        // Same flow as getImageToken for the video token. It is reached only when the cover is a
        // video and the cached video token has expired.
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.GET_VIDEO_TOKEN,mapDatas);
        OkHttpUtils.post().url(HttpUrl.GET_VIDEO_TOKEN).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "获取VideoToken：" + e.getMessage());
                dismissProgressDialog();
                Toast.makeText(Article_Rich_Editor_Activity.this,"网络超时",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "获取VideoToken：已返回");

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optString("status").equals("success")) {
                        videoToken = object.optString("token");
                        expireTime_Video = object.optString("expireTime");

                        KLog.e("TAG", "videoToken获取成功");
                        mHandler.sendEmptyMessage(WHAT_GET_VIDEO_TOKEN_SUCC);
                    }else{
                        dismissProgressDialog();
                        Toast.makeText(Article_Rich_Editor_Activity.this,"上传失败，请重新发布",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    Toast.makeText(Article_Rich_Editor_Activity.this,"上传失败，请重新发布",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 上传媒体文件
     */
    private void updateMedia(){

        // Topic and quest posts have no cover, so a cover-success message is queued at once. A
        // cover that is already hosted under either host prefix keeps the rest of its URL as its
        // destination name; otherwise it is uploaded. The first frame is treated the same way, but
        // only the first host prefix is recognised for it.
        if(type.equals("topic") || type.equals("quest")){
            KLog.e("TAG", "话题无需上传封面");
            mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
        }else{
            if(coverPath.contains("http://pic.media.example/")){
                coverDesName = coverPath.replace("http://pic.media.example/","");
                mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
            }else if(coverPath.contains("http://bucket.cdn.example/")){
                coverDesName = coverPath.replace("http://bucket.cdn.example/","");
                mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
            }else{
                KLog.e("TAG", "开始上传封面");
                updateCover();
            }
            if(!TextUtils.isEmpty(framePath)){
                if(framePath.contains("http://pic.media.example/")){
                    frameDesname = framePath.replace("http://pic.media.example/","");
                    mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
                }else{
                    KLog.e("TAG", "开始上传第一帧");
                    updateCoverFrame();
                }
            }
        }

        KLog.e("TAG", "开始上传内容部分图片");
        // Hosted body images get their names synchronously inside this call. Because the cover
        // messages above were only queued, these names are already in place when
        // checkInfoCompelete first runs.
        updateRichImage();

    }

    /**
     * Uploads only when the cover has no destination name yet, so a retry after a partial failure
     * does not upload it again. Otherwise it just signals success.
     */
    private void updateCover(){

        KLog.e("TAG", "开始上传封面："+TextUtils.isEmpty(coverDesName));
        if(TextUtils.isEmpty(coverDesName)){
            Configuration config = new Configuration.Builder().build();
            UploadManager uploadManager = new UploadManager(config);
            // 设置图片参数
            String value = "";
            Map<String,String> params = new HashMap<>();
            Random random = new Random();
            // Three random digits, for example "407", sent as the custom x:ownKey upload
            // parameter.
            for(int j=0;j<3;j++){
                value = value+random.nextInt(10);
            }
            params.put("x:ownKey",value);
            File file = new File(coverPath);
            String mimeType = FileUtils.getMimeType(file);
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

            String key = currentUserId+value+file.getName();
            KLog.e("TAG", "进入七牛封面上传流程");
            String token;
            // A video cover is uploaded with the video token, while an image cover uses the image
            // token.
            if(TextUtils.isEmpty(framePath)){
                token = imageToken;
                KLog.e("TAG", "封面的Token为ImageToken");
            }else{
                token = videoToken;
                KLog.e("TAG", "封面的Token为VideoToken");
            }

            KLog.e("TAG", "上传的地址："+file.getPath());
            // Null is passed as the object key, so the stored name is read back from the
            // response's destination name.
            uploadManager.put(file, null,token,new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {

                    KLog.e("TAG", "complete---complete---complete");
                    if(info.isOK()){
                        KLog.e("TAG", "七牛封面上传成功");
                    }else {
                        KLog.e("TAG", "七牛封面上传失败");
                    }
                    KLog.e("TAG", "--------------显示结果------------");
                    KLog.e("TAG", "key:"+key);
                    KLog.e("TAG", "info:"+info);
                    KLog.e("TAG", "res:"+res);
                    KLog.e("TAG", "--------------结束------------");
                    Gson gson = new Gson();
                    // A missing response body is parsed as "{}", which gives an empty destination
                    // name and leads to the failure toast.
                    QINiuBean qiniu = gson.fromJson(res == null ? "{}" : res.toString(), QINiuBean.class);
                    if(!TextUtils.isEmpty(qiniu.getDstName())){
                        coverDesName = qiniu.getDstName();
                        // For an image cover, the size comes from this upload. For a video,
                        // updateCoverFrame sets it from the first frame instead.
                        if(TextUtils.isEmpty(framePath)){
                            coverWidth = qiniu.getWidth();
                            coverHight = qiniu.getHeight();
                        }
                        mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
                    }else{
                        dismissProgressDialog();
                        Toast.makeText(Article_Rich_Editor_Activity.this,"上传失败，请重新发布",Toast.LENGTH_SHORT).show();
                    }
                }
            },options);
        }else{
            mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
        }
    }

    /**
     * Uploads the video's first frame with the image token. On success it stores the frame's name
     * and uses the frame's width and height as the cover size.
     */
    private void updateCoverFrame(){
        if(TextUtils.isEmpty(frameDesname)){
            Configuration config = new Configuration.Builder().build();
            UploadManager uploadManager = new UploadManager(config);
            // 设置图片参数
            String value = "";
            Map<String,String> params = new HashMap<>();
            Random random = new Random();
            for(int j=0;j<3;j++){
                value = value+random.nextInt(10);
            }
            params.put("x:ownKey",value);
            File file = new File(framePath);
            String mimeType = FileUtils.getMimeType(file);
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

            String key = currentUserId+value+file.getName();

            uploadManager.put(file, null,imageToken,new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {

                    if(info.isOK()){
                        KLog.e("TAG", "七牛封面第一帧上传成功");
                    }else {
                        KLog.e("TAG", "七牛封面第一帧上传失败");
                    }
                    KLog.e("TAG", "--------------显示结果------------");
                    KLog.e("TAG", "key:"+key);
                    KLog.e("TAG", "info:"+info);
                    KLog.e("TAG", "res:"+res);
                    KLog.e("TAG", "--------------结束------------");
                    Gson gson = new Gson();
                    QINiuBean qiniu = gson.fromJson(res == null ? "{}" : res.toString(), QINiuBean.class);
                    if(!TextUtils.isEmpty(qiniu.getDstName())){
                        frameDesname = qiniu.getDstName();
                        coverWidth = qiniu.getWidth();
                        coverHight = qiniu.getHeight();
                        mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
                    }else{
                        dismissProgressDialog();
                        Toast.makeText(Article_Rich_Editor_Activity.this,"上传失败，请重新发布",Toast.LENGTH_SHORT).show();
                    }
                }
            },options);
        }else{
            mHandler.sendEmptyMessage(WHAT_UPDATE_COVER_SUCCESS);
        }

    }

    /**
     * Sends one WHAT_UPDATE_IMAGE_SUCCESS per local image, either after its upload or at once if
     * it already has a name. Hosted images only get their name set and send nothing, because the
     * cover messages already trigger a completeness check.
     */
    private void updateRichImage(){
        for (int i = 0; i < richList.size(); i++) {
            final RichBean bean = richList.get(i);
            if(bean.path.contains("http://pic.media.example/")){
                bean.desName = bean.path.replace("http://pic.media.example/","");
            }else{
                // A non-empty desName means an earlier attempt already uploaded this file, so only
                // the completion message is sent.
                if(TextUtils.isEmpty(bean.desName)){
                    Configuration config = new Configuration.Builder().build();
                    final UploadManager uploadManager = new UploadManager(config);
                    // 设置图片参数
                    String value = "";
                    Map<String,String> params = new HashMap<>();
                    Random random = new Random();
                    for(int j=0;j<3;j++){
                        value = value+random.nextInt(10);
                    }
                    params.put("x:ownKey",value);
                    File file = new File(bean.path);
                    String mimeType = FileUtils.getMimeType(file);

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

                    String key = currentUserId+value+file.getName();

                    uploadManager.put(file, null,imageToken,new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if(info.isOK()){
                                KLog.e("TAG", "七牛内容部分上传成功");
                            }else {
                                KLog.e("TAG", "七牛内容部分上传失败");
                            }
                            KLog.e("TAG", "--------------显示结果------------");
                            KLog.e("TAG", "key:"+key);
                            KLog.e("TAG", "info:"+info);
                            KLog.e("TAG", "res:"+res);
                            KLog.e("TAG", "--------------结束------------");
                            Gson gson = new Gson();
                            QINiuBean qiniu = gson.fromJson(res == null ? "{}" : res.toString(), QINiuBean.class);
                            KLog.e("TAG", "src:"+qiniu.getSrcName());
                            if(!TextUtils.isEmpty(qiniu.getDstName())){
                                // Uploads can finish in any order, so the result is matched by
                                // source file name rather than by loop index. Every entry whose
                                // path contains that name gets the destination, so an image
                                // inserted twice is named by a single completion.
                                for(int i = 0;i<richList.size();i++){
                                    RichBean richBean = richList.get(i);
                                    if(richBean.path.contains(qiniu.getSrcName())){
                                        richBean.desName = qiniu.getDstName();
                                    }
                                }
                                mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_SUCCESS);
                            }else{
                                dismissProgressDialog();
                                Toast.makeText(Article_Rich_Editor_Activity.this,"上传失败，请重新发布",Toast.LENGTH_SHORT).show();
                            }
                        }
                    },options);
                }else{
                    mHandler.sendEmptyMessage(WHAT_UPDATE_IMAGE_SUCCESS);
                }
            }

        }
    }

    /**
     * 检查是否可以进行数据提交
     */
    private boolean checkInfoCompelete(){

        // Returns true when everything needed is named. Normal and foreign posts need a cover
        // name, a frame name when there is a video, and a desName on every body image. Topic and
        // quest posts need only the body image names. The cover flags stay false for topic and
        // quest, so their imagetList never starts with a cover.
        boolean coverFinish = false;
        boolean frameFinish = false;
        // Starts true, so an article with no images counts as complete for the body part.
        boolean richFinish = true;

        if(!type.equals("topic") && !type.equals("quest")){
            if(!TextUtils.isEmpty(coverDesName)){
                KLog.e("TAG", "coverDesName："+coverDesName);
                coverFinish =true;
            }
            // Complete when there is no first frame, or when the frame already has its destination
            // name.
            if(TextUtils.isEmpty(framePath) || (!TextUtils.isEmpty(framePath) && !TextUtils.isEmpty(frameDesname))){
                KLog.e("TAG", "framePath："+framePath);
                KLog.e("TAG", "frameDesname："+frameDesname);
                frameFinish =true;
            }
        }

        for (int i = 0; i < richList.size(); i++) {
            RichBean bean = richList.get(i);
            String desName = bean.desName;
            KLog.e("TAG", "I=="+i+"___desName："+desName);
            if(TextUtils.isEmpty(desName)){
                richFinish = false;
            }
        }
        // Cleared on every call, so repeated completion messages rebuild the list instead of
        // appending to it.
        imagetList.clear();

        if(coverFinish && frameFinish){
            if(!TextUtils.isEmpty(framePath)){
                imagetList.add(frameDesname);
            }else{
                imagetList.add(coverDesName);
            }
        }

        if(!type.equals("topic") && !type.equals("quest")){
            if(coverFinish && frameFinish && richFinish){
                for (int i = 0; i < richList.size(); i++) {
                    RichBean bean = richList.get(i);
                    String desName = bean.desName;
                    // Product snapshots are never listed, and neither is a body image whose path
                    // equals the cover path, since the cover is already first in the list.
                    if(bean.isProduct || coverPath.equals(bean.path)){
                        continue;
                    }else{
                        imagetList.add(desName);
                    }
                }
                return true;
            }else{
                return false;
            }
        }else{
            if(richFinish){
                for (int i = 0; i < richList.size(); i++) {
                    RichBean bean = richList.get(i);
                    String desName = bean.desName;
                    if(bean.isProduct){
                        continue;
                    }else{
                        imagetList.add(desName);
                    }
                }
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Keeps the first three names; for example [cover, a, b, c, d] becomes ["cover","a","b"] in
     * JSON. The local Type variable shadows the type field inside this method.
     */
    private void getImageListJson() {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        if(imagetList.size() > 3){
            // 只保留前三张
            for(int i = imagetList.size() - 1;i >= 3;i--){
                imagetList.remove(i);
            }
        }
        imageList = gson.toJson(imagetList,type);
    }

    /**
     * Rewrites each img tag of updateHtml that belongs to a richList entry still found in it.
     * Product snapshots become a paragraph holding a brace-delimited pseudo tag with the product's
     * data attributes, and their ids are collected. Other images are pointed at the hosted URL
     * built from their destination name.
     */
    private void setHtmlContent() {
        productIdList.clear();
        for(int i = 0;i<richList.size();i++){
            RichBean bean = richList.get(i);
            if(updateHtml.contains(bean.path)){
                if(bean.isProduct){
                    File file = new File(bean.path);
                    // The product id is recovered from the snapshot file name; for example
                    // "prodrct_57.jpg" gives "57". If prodectList holds no matching id, the data
                    // attributes are filled with the text "null".
                    String productId = file.getName().replace("prodrct_","").replace(".jpg","");
                    String image = null,name = null,brand = null,unit = null;
                    for(int j =0;j<prodectList.size();j ++){
                        RichProdect richProdect = prodectList.get(j);
                        if(richProdect.id.equals(productId)){
                            image = richProdect.image;
                            name = richProdect.name;
                            brand = richProdect.brand;
                            unit = richProdect.unit;
                        }
                    }
                    productIdList.add(productId);
                    // Locates the tag by its opening text up to the end of the src value, so this
                    // expects src to be the first attribute. The tag is taken up to the next ">",
                    // and replace then rewrites every identical copy of it.
                    String beginSre = "<img src=\""+bean.path+"\"";
                    int startIndex = updateHtml.indexOf(beginSre);
                    int endIndex = updateHtml.indexOf(">",startIndex);
                    String imgTag = updateHtml.substring(startIndex,endIndex+1);
                    updateHtml = updateHtml.replace(imgTag,"<p>{img src=\""+bean.desName+"\" data-id=\""+productId+"\" data-image=\""+image+"\" data-chinaName=\""+name+"\" data-specification=\""+unit+"\" data-brand=\""+brand+"\"}</p>");
                }else{
                    String beginSre = "<img src=\""+bean.path+"\"";
                    int startIndex = updateHtml.indexOf(beginSre);
                    int endIndex = updateHtml.indexOf(">",startIndex);
                    String imgTag = updateHtml.substring(startIndex,endIndex+1);
                    updateHtml = updateHtml.replace(imgTag,"<p><img src=\"http://pic.media.example/"+bean.desName+"\"></p>");
                }
            }
        }
        KLog.e("TAG", "设置完成的HTML："+updateHtml);
    }

    /**
     * Builds the normal-type request: cover or video fields, size, position, coordinates,
     * description, images, Base64 content, tags and product ids. It posts to the edit URL when
     * articleId is set and to the add URL otherwise.
     */
    private void updateNormalService() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        String postUrl;
        if(!TextUtils.isEmpty(articleId)){
            mapDatas.put("articleId", articleId);
            postUrl = HttpUrl.WENZHANG_EDIT;
        }else{
            postUrl = HttpUrl.ADD_ARTICLE;
        }
        mapDatas.put("userId", currentUserId);
        KLog.e("TAG", "userId:"+currentUserId);
        mapDatas.put("title", title);
        KLog.e("TAG", "title:"+title);
        mapDatas.put("is_rich","1");
        KLog.e("TAG", "is_rich:1");
        mapDatas.put("cateId","3");
        KLog.e("TAG", "cateId:3");
        mapDatas.put("is_iphone","2");
        KLog.e("TAG", "is_iphone:2");

        if(!TextUtils.isEmpty(addressTitle) && !addressTitle.equals(Location_Address_Activity.NO_SHOW_ADDRESS)){
            mapDatas.put("position",addressTitle);
            KLog.e("TAG", "position:"+addressTitle);
        }
        // Coordinates are sent as "longitude,latitude"; for example longitude 121.5 and latitude
        // 31.2 give "121.5,31.2".
        if(longitude_choose != 0 && latitude_choose != 0){
            String lal = longitude_choose+","+latitude_choose;
            mapDatas.put("lal",lal);
            KLog.e("TAG", "lal:"+lal);
        }
        if(description.length() > maxDesLenth){
            description = description.substring(0,maxDesLenth);
        }
        mapDatas.put("description", description);
        KLog.e("TAG", "description:"+description);
        mapDatas.put("image_width",coverWidth);
        KLog.e("TAG", "image_width:"+coverWidth);
        mapDatas.put("image_height",coverHight);
        KLog.e("TAG", "image_height:"+coverHight);
        mapDatas.put("imageNum","" + imagetList.size());
        KLog.e("TAG", "imageNum:"+imagetList.size());
        mapDatas.put("imageList", imageList);
        KLog.e("TAG", "imageList:"+imageList);

        // For a video cover, the video's name goes in video and the first frame's name in image.
        // Otherwise the cover's name goes in image.
        if(!TextUtils.isEmpty(framePath)){
            mapDatas.put("video",coverDesName);
            mapDatas.put("image",frameDesname);
            KLog.e("TAG", "video:"+coverDesName);
            KLog.e("TAG", "image:"+frameDesname);
        }else{
            mapDatas.put("image",coverDesName);
            KLog.e("TAG", "image:"+coverDesName);
        }

        // The content is sent Base64-encoded, and is_base64 tells the server to decode it.
        mapDatas.put("content", BaseUtils.getBase64(updateHtml));
        KLog.e("TAG", "content:"+BaseUtils.getBase64(updateHtml));
        mapDatas.put("is_base64", "1");
        KLog.e("TAG", "is_base64:1");

        // Each tag with a key adds a parameter named after that key with value "1", and joins
        // tag_str. For example keys 3 and 8 give ",3,8,". Tags with an empty key are sent by name
        // in tag_new_str instead, and either list is left out when empty.
        String tag_str = ",";
        String tag_new_str = ",";
        for(int i =0;i<selectList.size();i++){
            ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);
            if(!TextUtils.isEmpty(dataBean.getKey())){
                mapDatas.put(dataBean.getKey(), "1");
                tag_str += dataBean.getKey()+",";
                KLog.e("TAG", "选中的标签:" + dataBean.getKey()+" 值："+dataBean.getVal());
            }else{
                tag_new_str += dataBean.getVal()+",";
            }
        }
        if(!tag_str.equals(",")){
            mapDatas.put("tag_str",tag_str);
        }
        if(!tag_new_str.equals(",")){
            mapDatas.put("tag_new_str",tag_new_str);
            KLog.e("TAG", "tag_new_str:"+tag_new_str);
        }

        mapDatas.put("product_id_list",product_id_list);
        KLog.e("TAG", "product_id_list:"+product_id_list);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The timestamp is added just before the signature, so the signature covers every
        // parameter including it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ADD_ARTICLE,mapDatas);
        OkHttpUtils.post().url(postUrl).params(mapDatas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "文章--默认类型--富文本编辑器" + e.toString());
                dismissProgressDialog();
                Toast.makeText(Article_Rich_Editor_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "文章--默认类型--富文本编辑器：" + response);
                dismissProgressDialog();
                Gson gson = new Gson();
                HttpNormal json = gson.fromJson(response, HttpNormal.class);
                // On success, local product snapshots and the draft row are deleted, listeners are
                // told to refresh the draft list, the new article is opened and this screen
                // finishes. A non-success status only closes the dialog.
                if (json.getStatus().equals("success")) {

                    delLoaclProductImage();
                    if(!TextUtils.isEmpty(databaseId)){
                        RichDraftSaveDao.deleteArticle(databaseId);
                        EventBus.getDefault().post(new FreshArticleBean(FreshArticleBean.TYPE_WENZHANG_CAOGAO));
                    }
                    ArticleUtils article = new ArticleUtils();
                    article.articleShow(Article_Rich_Editor_Activity.this,json.getArticleId(),getProgressDialog());
                    dismissProgressDialog();
                    Article_Rich_Editor_Activity.this.finish();
                }
            }
        });
    }

    /**
     * Differs from updateNormalService: title is sent only when non-empty, no cover, video, size
     * or product fields are sent, and topic_id is included.
     */
    private void updateTopicService() {

        Map<String, String> mapDatas = new HashMap<String, String>();
        String postUrl;
        if(!TextUtils.isEmpty(articleId)){
            mapDatas.put("articleId", articleId);
            postUrl = HttpUrl.WENZHANG_EDIT;
        }else{
            postUrl = HttpUrl.ADD_ARTICLE;
        }
        mapDatas.put("userId", currentUserId);
        if(!TextUtils.isEmpty(title)){
            mapDatas.put("title", title);
        }
        mapDatas.put("is_rich","1");
        mapDatas.put("cateId","3");
        mapDatas.put("is_iphone","2");

        if(!TextUtils.isEmpty(addressTitle) && !addressTitle.equals(Location_Address_Activity.NO_SHOW_ADDRESS)){
            mapDatas.put("position",addressTitle);
            KLog.e("TAG", "position:"+addressTitle);
        }
        if(longitude_choose != 0 && latitude_choose != 0){
            String lal = longitude_choose+","+latitude_choose;
            mapDatas.put("lal",lal);
            KLog.e("TAG", "lal:"+lal);
        }
        if(description.length() > maxDesLenth){
            description = description.substring(0,maxDesLenth);
        }
        mapDatas.put("description", description);
        mapDatas.put("imageNum","" + imagetList.size());
        mapDatas.put("imageList", imageList);
        mapDatas.put("content", BaseUtils.getBase64(updateHtml));
        mapDatas.put("is_base64", "1");

        String tag_str = ",";
        String tag_new_str = ",";
        for(int i =0;i<selectList.size();i++){
            ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);
            if(!TextUtils.isEmpty(dataBean.getKey())){
                mapDatas.put(dataBean.getKey(), "1");
                tag_str += dataBean.getKey()+",";
                KLog.e("TAG", "选中的标签:" + dataBean.getKey()+" 值："+dataBean.getVal());
            }else{
                tag_new_str += dataBean.getVal()+",";
            }
        }
        if(!tag_str.equals(",")){
            mapDatas.put("tag_str",tag_str);
        }
        if(!tag_new_str.equals(",")){
            mapDatas.put("tag_new_str",tag_new_str);
            KLog.e("TAG", "tag_new_str:"+tag_new_str);
        }

        mapDatas.put("topic_id", topic_id);

        KLog.e("TAG", "userId:" + currentUserId);
        KLog.e("TAG", "title:" + title);
        KLog.e("TAG", "is_rich:1");
        KLog.e("TAG", "cateId:3");
        KLog.e("TAG", "description:" + description);
        KLog.e("TAG", "imageNum:" + imagetList.size());
        KLog.e("TAG", "imageList:" + imageList);
        KLog.e("TAG", "content:" + updateHtml);

        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ADD_ARTICLE,mapDatas);
        OkHttpUtils.post().url(postUrl).params(mapDatas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "文章--热门话题--富文本编辑器:" + e.toString());
                dismissProgressDialog();
                Toast.makeText(Article_Rich_Editor_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "文章--热门话题--富文本编辑器：" + response);

                dismissProgressDialog();

                Gson gson = new Gson();
                HttpNormal json = gson.fromJson(response, HttpNormal.class);
                if (json.getStatus().equals("success")) {

                    delLoaclProductImage();
                    if(!TextUtils.isEmpty(databaseId)){
                        RichDraftSaveDao.deleteArticle(databaseId);
                        EventBus.getDefault().post(new FreshArticleBean(FreshArticleBean.TYPE_WENZHANG_CAOGAO));
                    }
                    ArticleUtils article = new ArticleUtils();
                    article.articleShow(Article_Rich_Editor_Activity.this,json.getArticleId(),getProgressDialog());

                    dismissProgressDialog();
                    Article_Rich_Editor_Activity.this.finish();
                }
            }
        });
    }

    /**
     * Builds the same parameters as updateTopicService, including topic_id; only the log text
     * differs.
     */
    private void updateQuestService() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        String postUrl;
        if(!TextUtils.isEmpty(articleId)){
            mapDatas.put("articleId", articleId);
            postUrl = HttpUrl.WENZHANG_EDIT;
        }else{
            postUrl = HttpUrl.ADD_ARTICLE;
        }
        mapDatas.put("userId", currentUserId);
        if(!TextUtils.isEmpty(title)){
            mapDatas.put("title", title);
        }
        mapDatas.put("is_rich","1");
        mapDatas.put("cateId","3");
        mapDatas.put("is_iphone","2");

        if(!TextUtils.isEmpty(addressTitle) && !addressTitle.equals(Location_Address_Activity.NO_SHOW_ADDRESS)){
            mapDatas.put("position",addressTitle);
            KLog.e("TAG", "position:"+addressTitle);
        }
        if(longitude_choose != 0 && latitude_choose != 0){
            String lal = longitude_choose+","+latitude_choose;
            mapDatas.put("lal",lal);
            KLog.e("TAG", "lal:"+lal);
        }
        if(description.length() > maxDesLenth){
            description = description.substring(0,maxDesLenth);
        }
        mapDatas.put("description", description);
        mapDatas.put("imageNum","" + imagetList.size());
        mapDatas.put("imageList", imageList);
        mapDatas.put("content", BaseUtils.getBase64(updateHtml));
        mapDatas.put("is_base64", "1");

        String tag_str = ",";
        String tag_new_str = ",";
        for(int i =0;i<selectList.size();i++){
            ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);
            if(!TextUtils.isEmpty(dataBean.getKey())){
                mapDatas.put(dataBean.getKey(), "1");
                tag_str += dataBean.getKey()+",";
                KLog.e("TAG", "选中的标签:" + dataBean.getKey()+" 值："+dataBean.getVal());
            }else{
                tag_new_str += dataBean.getVal()+",";
            }
        }
        if(!tag_str.equals(",")){
            mapDatas.put("tag_str",tag_str);
        }
        if(!tag_new_str.equals(",")){
            mapDatas.put("tag_new_str",tag_new_str);
            KLog.e("TAG", "tag_new_str:"+tag_new_str);
        }

        mapDatas.put("topic_id", topic_id);

        KLog.e("TAG", "userId:" + currentUserId);
        KLog.e("TAG", "title:" + title);
        KLog.e("TAG", "is_rich:1");
        KLog.e("TAG", "cateId:3");
        KLog.e("TAG", "description:" + description);
        KLog.e("TAG", "imageNum:" + imagetList.size());
        KLog.e("TAG", "imageList:" + imageList);
        KLog.e("TAG", "content:" + updateHtml);

        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ADD_ARTICLE,mapDatas);
        OkHttpUtils.post().url(postUrl).params(mapDatas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "文章--大神问答--富文本编辑器:" + e.toString());
                dismissProgressDialog();
                Toast.makeText(Article_Rich_Editor_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "文章--大神问答--富文本编辑器："+ response);

                dismissProgressDialog();

                Gson gson = new Gson();
                HttpNormal json = gson.fromJson(response, HttpNormal.class);
                if (json.getStatus().equals("success")) {

                    delLoaclProductImage();
                    if(!TextUtils.isEmpty(databaseId)){
                        RichDraftSaveDao.deleteArticle(databaseId);
                        EventBus.getDefault().post(new FreshArticleBean(FreshArticleBean.TYPE_WENZHANG_CAOGAO));
                    }
                    ArticleUtils article = new ArticleUtils();
                    article.articleShow(Article_Rich_Editor_Activity.this,json.getArticleId(),getProgressDialog());

                    dismissProgressDialog();
                    Article_Rich_Editor_Activity.this.finish();
                }
            }
        });
    }

    /**
     * Like updateNormalService, but the chosen place is sent as country instead of position and
     * topic_id is added. Title is sent only when non-empty.
     */
    private void updateForeignService() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        String postUrl;
        if(!TextUtils.isEmpty(articleId)){
            mapDatas.put("articleId", articleId);
            postUrl = HttpUrl.WENZHANG_EDIT;
        }else{
            postUrl = HttpUrl.ADD_ARTICLE;
        }
        mapDatas.put("userId", currentUserId);
        if(!TextUtils.isEmpty(title)){
            mapDatas.put("title", title);
        }
        mapDatas.put("is_rich","1");
        mapDatas.put("cateId","3");
        mapDatas.put("is_iphone","2");

        if(!TextUtils.isEmpty(addressTitle) && !addressTitle.equals(Location_Address_Activity.NO_SHOW_ADDRESS)){
            mapDatas.put("country",addressTitle);
            KLog.e("TAG", "country:"+addressTitle);
        }
        if(longitude_choose != 0 && latitude_choose != 0){
            String lal = longitude_choose+","+latitude_choose;
            mapDatas.put("lal",lal);
            KLog.e("TAG", "lal:"+lal);
        }
        if(description.length() > maxDesLenth){
            description = description.substring(0,maxDesLenth);
        }
        mapDatas.put("description", description);
        mapDatas.put("image_width",coverWidth);
        mapDatas.put("image_height",coverHight);
        mapDatas.put("imageNum","" + imagetList.size());
        mapDatas.put("imageList", imageList);

        if(!TextUtils.isEmpty(framePath)){
            mapDatas.put("video",coverDesName);
            mapDatas.put("image",frameDesname);
            KLog.e("TAG", "video:"+coverDesName);
            KLog.e("TAG", "image:"+frameDesname);
        }else{
            mapDatas.put("image",coverDesName);
            KLog.e("TAG", "image:"+coverDesName);
        }

        mapDatas.put("content", BaseUtils.getBase64(updateHtml));
        mapDatas.put("is_base64", "1");

        String tag_str = ",";
        String tag_new_str = ",";
        for(int i =0;i<selectList.size();i++){
            ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);
            if(!TextUtils.isEmpty(dataBean.getKey())){
                mapDatas.put(dataBean.getKey(), "1");
                tag_str += dataBean.getKey()+",";
                KLog.e("TAG", "选中的标签:" + dataBean.getKey()+" 值："+dataBean.getVal());
            }else{
                tag_new_str += dataBean.getVal()+",";
            }
        }
        if(!tag_str.equals(",")){
            mapDatas.put("tag_str",tag_str);
        }
        if(!tag_new_str.equals(",")){
            mapDatas.put("tag_new_str",tag_new_str);
            KLog.e("TAG", "tag_new_str:"+tag_new_str);
        }

        mapDatas.put("product_id_list",product_id_list);
        mapDatas.put("topic_id", topic_id);

        KLog.e("TAG", "userId:" + currentUserId);
        KLog.e("TAG", "title:" + title);
        KLog.e("TAG", "is_rich:1");
        KLog.e("TAG", "cateId:3");
        KLog.e("TAG", "description:" + description);
        KLog.e("TAG", "image_width:" + coverWidth);
        KLog.e("TAG", "image_height:" + coverHight);
        KLog.e("TAG", "imageNum:" + imagetList.size());
        KLog.e("TAG", "imageList:" + imageList);
        KLog.e("TAG", "content:" + updateHtml);
        KLog.e("TAG", "product_id_list:" + product_id_list);

        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ADD_ARTICLE,mapDatas);
        OkHttpUtils.post().url(postUrl).params(mapDatas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "文章--人在海外--富文本编辑器:" + e.toString());
                dismissProgressDialog();
                Toast.makeText(Article_Rich_Editor_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "文章--人在海外--富文本编辑器："+ response);

                dismissProgressDialog();

                Gson gson = new Gson();
                HttpNormal json = gson.fromJson(response, HttpNormal.class);
                if (json.getStatus().equals("success")) {

                    delLoaclProductImage();
                    if(!TextUtils.isEmpty(databaseId)){
                        RichDraftSaveDao.deleteArticle(databaseId);
                        EventBus.getDefault().post(new FreshArticleBean(FreshArticleBean.TYPE_WENZHANG_CAOGAO));
                    }
                    ArticleUtils article = new ArticleUtils();
                    article.articleShow(Article_Rich_Editor_Activity.this,json.getArticleId(),getProgressDialog());

                    dismissProgressDialog();
                    Article_Rich_Editor_Activity.this.finish();
                }
            }
        });
    }

    /**
     * 删除本地的产品图片
     */
    private void delLoaclProductImage() {
        // Deletes the product snapshot files of the published HTML from the cache. Ordinary picked
        // images are left in place.
        for (int i = 0; i < richList.size(); i++) {
            RichBean bean = richList.get(i);
            if(bean.isProduct){
                File file = new File(bean.path);
                if(file.exists()){
                    file.delete();
                }
            }
        }
    }

    /**
     * 从草稿箱中读取数据
     */
    private void readDataBase() {
        // Loads the draft row and restores cover, frame, size, title, tags, images, products and
        // HTML. The draft's release id replaces articleId, so publishing a draft of a published
        // article edits that article.
        Gson gson = new Gson();
        RichDraft richArticle = RichDraftSaveDao.queryArticle(databaseId);

        articleId = richArticle.getReleaseId();

        String coverStr = richArticle.getCover();
        if(!TextUtils.isEmpty(coverStr)){
            RichImageBean coverRich = gson.fromJson(coverStr, RichImageBean.class);
            coverRich.getBitmap();
            File coverFile = new File(coverRich.getPath());
            KLog.e("TAG", "记录的封面地址："+coverRich.getPath());
            // A hosted cover URL is kept as is. A local cover whose file is gone becomes empty, so
            // getHtml will ask for a new cover.
            if(coverRich.getPath().contains("http://pic.media.example/") || coverRich.getPath().contains("http://bucket.cdn.example/")){
                coverPath = coverRich.getPath();
                KLog.e("TAG", "cover云端地址："+coverPath);
            }else if(!coverFile.exists()){
                coverPath = "";
                KLog.e("TAG", "cover地址不存在："+coverPath);
            }else{
                coverPath = coverRich.getPath();
                KLog.e("TAG", "cover本地地址："+coverPath);
            }
        }

        String frameStr = richArticle.getFrame();
        if(!TextUtils.isEmpty(frameStr)){
            RichImageBean frameRich = gson.fromJson(frameStr, RichImageBean.class);
            frameRich.getBitmap();
            File frameFile = new File(frameRich.getPath());
            KLog.e("TAG", "记录的第一帧地址："+frameRich.getPath());
            if(frameRich.getPath().contains("http://pic.media.example/") || frameRich.getPath().contains("http://bucket.cdn.example/")){
                framePath = frameRich.getPath();
                KLog.e("TAG", "framePath云端地址："+framePath);
            }else if(!frameFile.exists()){
                framePath = "";
                KLog.e("TAG", "framePath地址不存在："+framePath);
            }else{
                framePath = frameRich.getPath();
                KLog.e("TAG", "framePath本地地址："+framePath);
            }
        }

        coverWidth = richArticle.getImage_width();
        coverHight = richArticle.getImage_height();
        isGif = richArticle.getIsGif();

        title = richArticle.getTitle();

        articleTagStr = richArticle.getArticleTagJson();
        KLog.e("TAG", "从草稿箱中读取到标签："+articleTagStr);

        Type imageType = new TypeToken<ArrayList<RichImageBean>>(){}.getType();
        richImageList = gson.fromJson(richArticle.getImages(),imageType);


        Type productType = new TypeToken<ArrayList<RichProdect>>(){}.getType();
        prodectList = gson.fromJson(richArticle.getProductInfoListJson(),productType);

        htmlContent = richArticle.getContent();

        KLog.e("TAG", "草稿箱读取："+htmlContent);
        // Drops img tags whose local file no longer exists, keeping hosted images and the bundled
        // product placeholder path. For example, for a missing "/a.jpg" in `<img src="/a.jpg">`,
        // the text from the preceding `<img src` up to and including the next `">` is removed.
        Document doc = Jsoup.parse(htmlContent);
        Elements media = doc.select("[src]");
        for (Element src : media) {
            if (src.tagName().equals("img") || src.tagName().equals("IMG")){

                String srcPath = src.attr("src");
                File file = new File(srcPath);
                if(srcPath.contains("http://pic.media.example/") || file.exists() || srcPath.contains("/resource/images/productCover.jpg")){
                    continue;
                }else {
                    KLog.e("TAG", "删除html中本地已不存在的连接："+srcPath);
                    int subIndex = htmlContent.indexOf(srcPath);
                    int startIndex = htmlContent.lastIndexOf("<img src",subIndex);
                    int endIndex = htmlContent.indexOf("\">",subIndex);
                    String replaceStr = htmlContent.substring(startIndex,endIndex+2);

                    htmlContent = htmlContent.replace(replaceStr,"");
                    KLog.e("TAG", "整理之后的html："+htmlContent);
                }
            }
        }

    }

    /**
     * Fetches the published article's data. Only a success status continues, through
     * WHAT_GET_EDIT_CONTENT_SUCCESS on the handler.
     */
    private void getArticleDate() {
        final Map<String, String> map_content = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            map_content.put("userId", currentUserId);
        }
        map_content.put("articleId", articleId);

        map_content.put("timestamp", (new Date().getTime() / 1000) + "");
        map_content.put("signature", MD5Util.sortString(map_content));
        HttpUrl.logUrl(HttpUrl.WENZHANG_CONTENT,map_content);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_CONTENT).params(map_content).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("获取文章内容：" + e.getMessage());
                dismissProgressDialog();
                Toast.makeText(Article_Rich_Editor_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "获取文章内容：" + response);

                Gson gson = new Gson();
                richArticle = gson.fromJson(response, RichArticle.class);
                if(richArticle.getStatus().equals("success")){
                    mHandler.sendEmptyMessage(WHAT_GET_EDIT_CONTENT_SUCCESS);
                }
            }
        });

    }

    /**
     * 解析已发布文章的html，把其中的产品卡片还原为产品图片
     *
     * @param html
     */
    private void filter_REdit_HTML(String html) {
        // Turns server HTML back into editor HTML, one product card per call. It expects each card
        // to be an a element holding an em with the id as its class, a span of class image with
        // the picture, and a span of class info with name, brand and unit ems. It takes the first
        // card, then continues with the rest of the HTML through onClickInsertProduct.
        int allStart = html.indexOf("<a");
        if(allStart >= 0){
            int allEnd = html.indexOf("</a>",allStart);
            String allStr = html.substring(allStart,allEnd);
            KLog.e("TAG", "allStr:"+allStr);

            int idStart = allStr.indexOf("<em");
            int idEnd = allStr.indexOf("</em>",idStart);
            String idStr = allStr.substring(idStart,idEnd);
            // The 11 skips past the opening `<em class="`, so the id is the class value up to the
            // closing quote.
            String productId = idStr.substring(idStr.indexOf("<em class=\"")+11,idStr.indexOf("\">"));
            KLog.e("TAG", "productId:"+productId);

            int imgStart = allStr.indexOf("<span class=\"image\">");
            int imgEnd = allStr.indexOf("</span>",imgStart);
            String imgStr = allStr.substring(imgStart,imgEnd);
            // The 10 skips past `<img src="`; the path runs up to the self-closing `"/>`.
            String path = imgStr.substring(imgStr.indexOf("<img src=\"")+10,imgStr.indexOf("\"/>"));

            KLog.e("TAG", "path:"+path);

            int infoStart = allStr.indexOf("<span class=\"info\">");
            int infoEnd = allStr.indexOf("</span>",infoStart);
            String infoStr = allStr.substring(infoStart,infoEnd);
            KLog.e("TAG", "infoStr:"+infoStr);
            // The 17 is the length of the opening `<em class="name">` tag, so the name is
            // everything between it and its closing tag.
            String name = infoStr.substring(infoStr.indexOf("<em class=\"name\">")+17,infoStr.indexOf("</em>",infoStr.indexOf("<em class=\"name\">")));
            KLog.e("TAG", "name:"+name);
            int bandStart = infoStr.indexOf("<em class=\"brand\">");
            int bandEnd = infoStr.indexOf("</em>",infoStr.indexOf("<em class=\"brand\">"));
            // The text is taken from 23 characters after the start of the brand tag, which is 18
            // characters long, so five characters after the tag are not included. The unit below
            // is read the same way, 22 characters after its 17-character tag.
            String brand =  infoStr.substring(bandStart+23,bandEnd);

            KLog.e("TAG", "brand:"+brand);

            int unitStart = infoStr.indexOf("<em class=\"unit\">");
            int unitEnd = infoStr.indexOf("</em>",infoStr.indexOf("<em class=\"unit\">"));
            String unit = infoStr.substring(unitStart+22,unitEnd);
            KLog.e("TAG", "unit:"+unit);

            // Everything before the card goes to the accumulator. The remaining HTML starts at the
            // card's closing tag, which the final branch strips later.
            reditHtml += html.substring(0, allStart);
            KLog.e("TAG", "reditHtml" + reditHtml);
            html = html.substring(allEnd, html.length());
            KLog.e("TAG", "html" + html);

            final RichProdect bean = new RichProdect(productId, path, name, brand, unit);

            prodectList.add(bean);

            // The bundled placeholder path uses the app's own goods icon without a download. Any
            // other path is downloaded, and a failed download falls back to the same icon. In
            // every case the next step is onClickInsertProduct with the remaining HTML.
            if(path.equals("/resource/images/productCover.jpg")){

                final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.goods_icon);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                final byte[] images = baos.toByteArray();
                final String finalHtml = html;
                onClickInsertProduct(productId, images, name, brand, unit,finalHtml);

            }else{
                final String finalHtml = html;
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

        }else{

            // No cards are left. The wrapper, paragraph and line-break tags are stripped, and
            // every non-product image is stretched to full width. For example, `<img src="x.jpg">`
            // becomes `<img src="x.jpg" style="width: 100%;">`. The result becomes htmlContent and
            // both rows are rebound.
            reditHtml += html;
            reditHtml = reditHtml.replace("<a>", "");
            reditHtml = reditHtml.replace("</a>", "");
            reditHtml = reditHtml.replace("<p>", "");
            reditHtml = reditHtml.replace("</p>", "");
            reditHtml = reditHtml.replace("<br>","");

            int imgStart = reditHtml.indexOf("<img");
            KLog.e("TAG", "开始显示图片的显示宽度："+imgStart);
            while(imgStart >= 0){
                KLog.e("TAG", "执行到while里面了");
                int imgEnd = reditHtml.indexOf(">",imgStart);
                String imgStr = reditHtml.substring(imgStart,imgEnd+1);
                KLog.e("TAG", "imgStr:"+imgStr);

                if(!imgStr.contains("prodrct_")){
                    String replaceStr = imgStr.replace(">"," style=\"width: 100%;\">");
                    reditHtml = reditHtml.replace(imgStr,replaceStr);
                }

                imgStart = reditHtml.indexOf("<img",imgEnd);
            }

            KLog.e("TAG", "拼接完成："+reditHtml);

            htmlContent = reditHtml;
            adapter.notifyDataSetChanged();

            dismissProgressDialog();

        }


    }


    /**
     * Returns plain text. It removes named entities, then tags, then any leftover brackets,
     * slashes and parentheses, then Latin letters, and finally cuts to length. For example, `<p>Hi
     * 你好&nbsp;</p>` gives " 你好"; digits and other symbols stay.
     */
    public static String getFilterHtml(String filterString, int length) {
        String str;
        if (filterString == null || filterString.trim().equals(""))
            str = "";
        else {
            str = filterString.replaceAll("&[a-zA-Z]{1,10};", "")
                    .replaceAll("<[^>]*>", "")
                    .replaceAll("[(/>)<]", "")
                    .replaceAll("[a-zA-Z]","");
            int len = str.length();
            if (len > length) {
                str = str.substring(0, length);
            }
        }
        return str;
    }


    /**
     * Handles the cover-type popup. The video option opens the picker for one video; any other
     * view opens it for one image. Both results return under REQUEST_COVER, and the popup is
     * dismissed and dropped afterwards.
     */
    private View.OnClickListener popWinLinstener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_choose_video:
                    Intent videoIntent = new Intent(Article_Rich_Editor_Activity.this, PickerActivity.class);
                    videoIntent.putExtra("select_mode",PickerConfig.PICKER_VIDEO);
                    long maxSize = 1887436800L;
                    videoIntent.putExtra("max_select_size",maxSize);
                    videoIntent.putExtra("max_select_count",1);
                    videoIntent.putExtra("default_list", selectCover);
                    startActivityForResult(videoIntent, REQUEST_COVER);
                    break;

                default:
                    Intent intent = new Intent(Article_Rich_Editor_Activity.this, PickerActivity.class);
                    intent.putExtra("select_mode",PickerConfig.PICKER_IMAGE);
                    long imageMaxSize = 1887436800L;
                    intent.putExtra("max_select_size",imageMaxSize);
                    intent.putExtra("max_select_count",1);
                    intent.putExtra("default_list", selectCover);
                    startActivityForResult(intent, REQUEST_COVER);
                    break;
            }

            if (mMoreWindow != null) {
                mMoreWindow.dismiss();
            }
            mMoreWindow = null;
        }
    };

    /**
     * Hides the keyboard and shows the popup, building it only the first time. The popup is reused
     * until a choice or back dismisses it.
     */
    private void showPopWindow(View v) {
        KeyUtils.hideKeyBoard(this);
        if (mMoreWindow == null) { // 判断是否已经创建
            mMoreWindow = new MoreWindow(this, R.layout.layout_choose_cover_type,
                    popWinLinstener);
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(v, 100);
    }

    /**
     * Image-only cover picker used by the header's cover views. It allows a single selection
     * returned under REQUEST_COVER.
     */
    private void intoCoverImage() {
        Intent intent = new Intent(Article_Rich_Editor_Activity.this, PickerActivity.class);
        intent.putExtra("select_mode",PickerConfig.PICKER_IMAGE);
        long maxSize = 1887436800L;
        intent.putExtra("max_select_size",maxSize);
        intent.putExtra("max_select_count",1);
        intent.putExtra("default_list", selectCover);
        startActivityForResult(intent, REQUEST_COVER);
    }

    private static String sanitizeEditorHtml(String html) {
        Whitelist whitelist = Whitelist.relaxed()
                .addAttributes(":all", "style", "class")
                .addProtocols("img", "src", "file")
                .preserveRelativeLinks(true);
        Document.OutputSettings settings = new Document.OutputSettings().prettyPrint(false);
        return Jsoup.clean(html, "file:///", whitelist, settings);
    }

    /**
     * When the page reports 100% progress, the filtered htmlContent is inserted. This is how
     * drafts, server content and the placeholder reach a freshly loaded editor.
     */
    private class CustomWebChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if(newProgress == 100){
                if(!TextUtils.isEmpty(htmlContent)){
                    mRichEditorAction.insertHtml(sanitizeEditorHtml(htmlContent));
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    /**
     * Two fixed rows: the header at position 0 and the editor WebView at position 1. The view
     * holders store their views in the activity's fields, which the activity then uses directly.
     */
    class RichAdapter extends RecyclerView.Adapter<RichAdapter.RichHolder> {

        private Context mContext;
        final int TYPE_HEAD = 100;
        final int TYPE_RICH = 101;
        public RichAdapter(Context mContext) {

            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {

            return position == 0 ? TYPE_HEAD : TYPE_RICH;
        }

        @Override
        public RichHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view;
            RichHolder holder;
            if(viewType == TYPE_HEAD){
                view = inflater.inflate(R.layout.item_rich_head, parent, false);
                holder = new RichHolder(view,TYPE_HEAD);
            }else{
                view = inflater.inflate(R.layout.item_rich_webview, parent, false);
                holder = new RichHolder(view,TYPE_RICH);
            }
            AutoUtils.auto(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(RichHolder holder, int position) {

            // Header binding decides whether the cover row is shown and what it displays, wires
            // the cover, place and title views, and rebuilds the tag chips.
            if(getItemViewType(position) == TYPE_HEAD){
                if(type.equals("topic") || type.equals("quest")){
                    rl_choose_cover.setVisibility(View.GONE);
                }else{
                    rl_choose_cover.setVisibility(View.VISIBLE);
                }

                // A video cover shows its first frame together with the video badge. A hosted
                // frame is loaded with Fresco, and on failure it is retried with Glide using the
                // article icon as placeholder; a local frame is loaded from file.
                if(!TextUtils.isEmpty(framePath)){
                    rl_article_cover.setVisibility(View.VISIBLE);
                    rl_add_cover.setVisibility(View.GONE);
                    iv_cover_type.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "封面的连接："+framePath);
                    if(framePath.contains("http://pic.media.example/") || framePath.contains("http://bucket.cdn.example/")){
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

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions
                                        .placeholder(R.mipmap.article_icon)
                                        .error(R.mipmap.article_icon);
                                Glide.with(mContext)
                                        .setDefaultRequestOptions(requestOptions)
                                        .load(framePath)
                                        .into(rl_article_cover);
                            }

                            @Override
                            public void onRelease(String id) {
                            }
                        });

                    }else{
                        ImageLoader.loadFile(rl_article_cover,framePath);
                    }
                    KLog.e("TAG", "显示第一帧");
                }else{
                    iv_cover_type.setVisibility(View.GONE);
                    KLog.e("TAG", "封面的连接："+coverPath);
                    // An image cover hosted under the first host prefix is loaded with Glide;
                    // anything else is loaded as a local file. With no cover at all, the add-cover
                    // view is shown instead.
                    if(!TextUtils.isEmpty(coverPath)){
                        KLog.e("TAG", "显示封面");
                        rl_article_cover.setVisibility(View.VISIBLE);
                        rl_add_cover.setVisibility(View.GONE);
                        if(coverPath.contains("http://pic.media.example/")){
                            KLog.e("TAG", "加载图片：loadImage");
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions
                                    .placeholder(R.mipmap.goods_icon)
                                    .error(R.mipmap.goods_icon);
                            Glide.with(mContext)
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(coverPath)
                                    .into(rl_article_cover);
                        }else{
                            KLog.e("TAG", "加载图片：loadFile");
                            ImageLoader.loadFile(rl_article_cover,coverPath);
                        }
                    }else{
                        rl_article_cover.setVisibility(View.GONE);
                        rl_add_cover.setVisibility(View.VISIBLE);
                    }
                }

                // The listeners are set again on every bind; both cover views open the same
                // image-only picker.
                rl_choose_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intoCoverImage();
                    }
                });

                rl_add_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intoCoverImage();
                    }
                });

                ll_address_cut.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(addressTitle)){
                    tv_at_address.setText(addressTitle);

                    if(!addressTitle.equals(Location_Address_Activity.NO_SHOW_ADDRESS)){
                        iv_show_address.setVisibility(View.VISIBLE);
                    }else{
                        iv_show_address.setVisibility(View.VISIBLE);
                    }
                }else{
                    iv_show_address.setVisibility(View.VISIBLE);
                }

                // Foreign posts choose a country in their own picker. Other types open the place
                // picker with the current title, address and city, the first location fix, and the
                // chosen point when both coordinates are non-zero.
                rl_choose_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(type.equals("foreigh")){
                            Intent intent1 = new Intent(RichAdapter.this.mContext,Foreign_Address_Activity.class);
                            startActivityForResult(intent1,REQUEST_ADDRESS);
                        }else{
                            Intent intent = new Intent(RichAdapter.this.mContext, Location_Address_Activity.class);
                            intent.putExtra("title", addressTitle);
                            if (!TextUtils.isEmpty(addressDes)) {
                                intent.putExtra("address", addressDes);
                            }
                            intent.putExtra("city", city);
                            intent.putExtra(Location_Address_Activity.LOCATION_LATLONPOINT,new LatLonPoint(latitude_location,longitude_location));
                            if(!(latitude_choose == 0) && !(longitude_choose == 0)){
                                intent.putExtra(Location_Address_Activity.CHOOSE_LATLONPOINT,new LatLonPoint(latitude_choose,longitude_choose));
                            }
                            startActivityForResult(intent, REQUEST_ADDRESS);
                        }

                    }
                });

                // The stored title is written back into the field on bind, and the counter shows
                // its length against titleMax.
                if(!TextUtils.isEmpty(title)){
                    et_article_title.setText(title);
                    tv_article_title_count.setText(title.length()+"/"+titleMax);
                }


                et_article_title.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Publishing reads this trimmed field value, not the EditText, so the
                        // title is only updated through this watcher.
                        title = editable.toString().trim();
                        tv_article_title_count.setText(title.length()+"/"+titleMax);
                    }
                });

                setArticleSingle();

            }else{
                // Binding the editor row reloads the page through setWebView, so each
                // notifyDataSetChanged resets the editor to htmlContent.
                setWebView();
            }
        }

        @Override
        public int getItemCount() {

            return 2;
        }

        class RichHolder extends RecyclerView.ViewHolder {

            /**
             * Fills the activity's view fields for the row type. Nothing in the header or editor
             * can be touched before the matching holder exists.
             */
            public RichHolder(View itemView,int itemType) {

                super(itemView);
                switch (itemType){
                    case TYPE_RICH:
                        web_article_rich = (WebView) itemView.findViewById(R.id.web_article_rich);
                        break;
                    case TYPE_HEAD:
                        rl_choose_cover = (Large_RelativeLayout) itemView.findViewById(R.id.rl_choose_cover);
                        rl_add_cover = (Large_RelativeLayout) itemView.findViewById(R.id.rl_add_cover);
                        rl_article_cover = (SimpleDraweeView) itemView.findViewById(R.id.rl_article_cover);
                        iv_cover_type = (ImageView) itemView.findViewById(R.id.iv_cover_type);

                        ll_address_cut = (LinearLayout) itemView.findViewById(R.id.ll_address_cut);
                        rl_choose_address = (Large_RelativeLayout) itemView.findViewById(R.id.rl_choose_address);
                        iv_show_address = (ImageView) itemView.findViewById(R.id.iv_show_address);
                        tv_at_address = (TextView) itemView.findViewById(R.id.tv_at_address);

                        flow_article_tag = (FlowTagGroup) itemView.findViewById(R.id.flow_article_tag);
                        et_article_title = (EditText) itemView.findViewById(R.id.et_article_title);
                        tv_article_title_count = (TextView) itemView.findViewById(R.id.tv_article_title_count);

                        break;
                }

            }
        }
    }

    /**
     * Handles results for cover, tags, place, product and body images. Each branch checks its own
     * request code together with the result code that the target screen uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_COVER && resultCode == PickerConfig.RESULT_CODE){
            // Uses the first picked item as the cover. Its destination name is cleared so that
            // publishing uploads it again.
            selectCover = data.getParcelableArrayListExtra("select_result");
            if(selectCover.size() > 0){
                rl_article_cover.setVisibility(View.VISIBLE);
                rl_add_cover.setVisibility(View.GONE);
                coverPath = selectCover.get(0).path;
                coverDesName = "";
                KLog.e("TAG", "封面地址："+coverPath);
                ImageLoader.loadFile(rl_article_cover,coverPath);

                // The GIF flag is set from ".gif" appearing in the path, and is only stored in
                // drafts.
                if(coverPath.contains(".gif")){
                    isGif = true;
                }else{
                    isGif = false;
                }

                // Items of media type 3 get a first frame extracted by getVideoImage, and setting
                // framePath is what marks the cover as a video everywhere else. Other items clear
                // the frame and its name.
                if(selectCover.get(0).mediaType == 3){
                    framePath = getVideoImage();
                    frameDesname = "";
                    iv_cover_type.setVisibility(View.VISIBLE);
                }else{
                    framePath = "";
                    frameDesname = "";
                    iv_cover_type.setVisibility(View.GONE);
                }

                selectCover.clear();
            }

        }

        // Replaces the selection with the picker's list and clears articleTagStr. setArticleSingle
        // then shows the picker's choice instead of matching the older saved names.
        if(requestCode == REQUEST_SINGLE && resultCode == RESULT_OK){
            articleSingle.clear();
            selectList = (ArrayList<ArticleTag.DataBeanX.DataBean>) data.getSerializableExtra("selectList");

            articleTagStr = "";
            for(int i = 0;i<selectList.size();i++){
                ArticleTag.DataBeanX.DataBean dataBean = selectList.get(i);
                KLog.e("TAG", "key:" + dataBean.getKey());
                KLog.e("TAG", "val:" + dataBean.getVal());
            }
            setArticleSingle();
        }

        // Stores the place title and the optional address. New coordinates arrive only when the
        // picker returns a chosen point; otherwise the earlier chosen coordinates are kept.
        if(requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK){
            addressTitle = data.getStringExtra("title");
            KLog.e("TAG", "获取到了title："+addressTitle);
            if(data.hasExtra("address")){
                addressDes = data.getStringExtra("address");
                KLog.e("TAG", "获取到了address:"+addressDes);
            }

            if(data.hasExtra(Location_Address_Activity.CHOOSE_LATLONPOINT)){
                LatLonPoint latLonPoint = data.getParcelableExtra(Location_Address_Activity.CHOOSE_LATLONPOINT);
                latitude_choose = latLonPoint.getLatitude();
                longitude_choose = latLonPoint.getLongitude();
                KLog.e("TAG", "选择地址的纬度："+latitude_choose);
                KLog.e("TAG", "选择地址的精度："+longitude_choose);
            }else{
                KLog.e("TAG", "选择了"+ Location_Address_Activity.NO_SHOW_ADDRESS);
            }
            if(!TextUtils.isEmpty(addressTitle)){
                tv_at_address.setText(addressTitle);

                if(!addressTitle.equals(Location_Address_Activity.NO_SHOW_ADDRESS)){
                    iv_show_address.setVisibility(View.VISIBLE);
                }else{
                    iv_show_address.setVisibility(View.VISIBLE);
                }
            }else{
                iv_show_address.setVisibility(View.VISIBLE);
            }
        }

        // Records the product's details for setHtmlContent and draws its card into the editor. The
        // empty last argument selects direct insertion rather than the re-edit path.
        if(requestCode == RUQUEST_PRODUCT && resultCode == RESULT_OK){

            String productId = data.getStringExtra("productId");
            String name = data.getStringExtra("name");
            String path = data.getStringExtra("path");
            byte[] images = data.getByteArrayExtra("image");
            String brand = data.getStringExtra("brand");
            String unit = data.getStringExtra("unit");
            final RichProdect bean = new RichProdect(productId, path, name, brand, unit);
            prodectList.add(bean);

            KLog.e("TAG", "productId:"+productId);
            KLog.e("TAG", "name:"+name);
            KLog.e("TAG", "images:"+images);
            onClickInsertProduct(productId,images,name,brand,unit,"");

        }

        // Inserts each picked image into the editor by its local path. It also keeps a decoded
        // bitmap copy for drafts; uploading waits until publish time.
        if(requestCode == REQUEST_IMAGE && resultCode == PickerConfig.RESULT_CODE){

            selectCover = data.getParcelableArrayListExtra("select_result");
            for(int i = 0;i<selectCover.size();i++){
                String path = selectCover.get(i).path;
                if(!TextUtils.isEmpty(path)){
                    KLog.e("TAG", "内容图片："+path);
                    mRichEditorAction.insertImageUrl(path);

                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    File file = new File(path);
                    RichImageBean richImageBean = new RichImageBean(file.getPath(), bitmap);
                    richImageList.add(richImageBean);
                }
            }

            selectCover.clear();
        }

    }

    private String productInfoListJson;
    private String richImageJson;
    /**
     * Saves the current state as a new draft row, deleting the old row first, so saving replaces
     * the draft rather than updating it in place. Cover and frame are stored as JSON with their
     * bitmaps, and tags as "#name" per chip. Draft list listeners are notified afterwards.
     */
    private void saveArticle() {
        KLog.e("TAG", "进行文章保存");
        if(!TextUtils.isEmpty(databaseId)){
            RichDraftSaveDao.deleteArticle(databaseId);
        }

        Gson gson = new Gson();
        RichDraft article = new RichDraft();

        if(!TextUtils.isEmpty(coverPath)){
            Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
            KLog.e("TAG", "保存_封面："+coverPath);
            RichImageBean coverBean = new RichImageBean(coverPath, bitmap);
            String cover = gson.toJson(coverBean, RichImageBean.class);
            article.setCover(cover);
        }else{
            article.setCover("");
        }

        if(!TextUtils.isEmpty(framePath)){
            Bitmap bitmap = BitmapFactory.decodeFile(framePath);
            KLog.e("TAG", "保存_第一帧："+framePath);
            RichImageBean frameBean = new RichImageBean(framePath,bitmap);
            String frame = gson.toJson(frameBean, RichImageBean.class);
            article.setFrame(frame);
            article.setVideo(true);
        }else{
            article.setFrame("");
            article.setVideo(false);
        }

        article.setImage_width(coverWidth);
        article.setImage_height(coverHight);
        article.setGif(isGif);

        article.setTitle(title);
        article.setContent(htmlContent);

        article.setAddTime(DateUtil.getNowTimeStamp());
        article.setBeginUserId(currentUserId);

        // Built from the shown chips, so a draft without tags stores the placeholder's name, which
        // matches no catalogue tag when the draft is read back.
        articleTagStr = "";
        for(int i = 0;i<articleSingle.size();i++){
            ArticleTag.DataBeanX.DataBean dataBean = articleSingle.get(i);
            articleTagStr += "#"+dataBean.getVal();
        }
        KLog.e("TAG", "保存到草稿箱中的文章标签："+articleTagStr);
        article.setArticleTagJson(articleTagStr);

        Type productType = new TypeToken<ArrayList<RichProdect>>(){}.getType();
        productInfoListJson = gson.toJson(prodectList,productType);
        article.setProductInfoListJson(productInfoListJson);



        Type ImageListType = new TypeToken<ArrayList<RichImageBean>>(){}.getType();
        richImageJson = gson.toJson(richImageList,ImageListType);
        article.setImages(richImageJson);

        article.setReleaseId(articleId);

        RichDraftSaveDao.insertArticle(article);
        EventBus.getDefault().post(new FreshArticleBean(FreshArticleBean.TYPE_WENZHANG_CAOGAO));
    }

    /**
     * Fetches the page HTML first. With no cover, no title and no text other than the placeholder,
     * the screen leaves at once. Otherwise a non-cancelable dialog asks whether to give up, and
     * only the confirming choice calls back().
     */
    public void showAlertExit() {

        mRichEditorAction.refreshHtml(mRichEditorCallback, new RichEditorCallback.OnGetHtmlListener() {
            @Override
            public void getHtml(String html) {

                KLog.e("TAG","保存时的html："+html);

                htmlContent = html;

                String content = getFilterHtml(htmlContent, htmlContent.length());
                content = content.replace(showContent, "");
                if (TextUtils.isEmpty(coverPath) && TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    back();
                } else {
                    View view = View.inflate(Article_Rich_Editor_Activity.this, R.layout.layout_alert_edit, null);
                    AutoUtils.auto(view);
                    TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
                    tv_alert_title.setText("是否放弃编辑？");


                    XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);

                    final AlertDialog dialog = new AlertDialog.Builder(Article_Rich_Editor_Activity.this)
                            .setView(view)
                            .setCancelable(false)
                            .create();
                    dialog.show();

                    rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(XRadioGroup radioGroup, @IdRes int i) {

                            switch (i) {
                                case R.id.rb_edit_choose_false:
                                    dialog.dismiss();
                                    break;
                                case R.id.rb_edit_choose_true:
                                    dialog.dismiss();
                                    back();
                                    break;
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Draws a product card off screen, saves it as a "prodrct_" snapshot and uses its path as an
     * image. With no re-edit HTML the snapshot is inserted into the live editor. Otherwise its tag
     * is appended to reditHtml and filter_REdit_HTML continues with the remaining server HTML.
     */
    public void onClickInsertProduct(String productId,byte[] image,String name,String brand,String unit,String re_edit_html) {

        KLog.e("TAG", "添加了产品");

        View productView = LayoutInflater.from(this).inflate(R.layout.layout_product, null);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The card is laid out 750 px wide and at most 230 px tall before it is drawn, because it
        // is never attached to a window.
        layoutView(productView, 750, 230);

        SimpleDraweeView iv_product_image = (SimpleDraweeView) productView.findViewById(R.id.iv_product_image);
        TextView tv_product_name = (TextView) productView.findViewById(R.id.tv_product_name);
        TextView tv_product_brand = (TextView) productView.findViewById(R.id.tv_product_brand);
        TextView tv_product_unit = (TextView) productView.findViewById(R.id.tv_product_unit);

        tv_product_name.setText(name);
        tv_product_brand.setText("品牌名：" + brand);
        tv_product_unit.setText("净含量：" + unit);
        iv_product_image.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));

        String path = viewSaveToImage(productView, productId);


        if(TextUtils.isEmpty(re_edit_html)){
            mRichEditorAction.insertImageUrl(path);
        }else{
            // In the re-edit path, product images get a fixed 340 px width. The final branch of
            // filter_REdit_HTML skips "prodrct_" tags when it adds full width.
            reditHtml += "<img src=\"" + path + "\" style=\"width: 340px;\">";
            filter_REdit_HTML(re_edit_html);
        }

    }

    /**
     * 对传入的View进行截屏操作,然后将图片保存
     *
     * @param view
     * @return 返回保存后的图片地址
     */
    private String viewSaveToImage(View view,String productId) {
        // Renders the view to a JPEG at quality 90 named "prodrct_" plus the product id, in the
        // external cache when mounted and otherwise the internal cache. Inserting the same product
        // again overwrites the same file. The snapshot is also recorded for drafts, and the path
        // stays empty if writing fails.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1048576);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);
        String imagePath = "";

        try {
            File sdRoot;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdRoot = getExternalCacheDir();
            } else {
                sdRoot = getCacheDir();
            }
            File file = new File(sdRoot, "prodrct_" + productId + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);

            imagePath = file.getAbsolutePath();

            cachebmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);

            fos.flush();
            fos.close();

            RichImageBean richImageBean = new RichImageBean(file.getPath(), cachebmp);
            richImageList.add(richImageBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

        view.destroyDrawingCache();
        return imagePath;
    }

    /**
     * 把一个View转换成图片
     *
     * @param v
     */
    private Bitmap loadBitmapFromView(View v) {
        // Draws the view at its current laid-out size onto a white bitmap. It relies on layoutView
        // having given the view a non-zero width and height, since Bitmap.createBitmap rejects
        // zero.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.WHITE);
            /* 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * 设置控件layout
     *
     * @param v
     * @param width
     * @param height
     */
    private void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        /** 测量View大小 */
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        // Measures with an exact width and an at-most height, then lays out again at the measured
        // size. The width and height read by loadBitmapFromView are therefore the card's real
        // size.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);

        // 整个View的实际大小
        v.measure(measuredWidth, measuredHeight);
        // VIew 实际的大小
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }


    /**
     * Back first closes an open cover popup; otherwise it goes through the same exit check as the
     * back arrow.
     */
    @Override
    public void onBackPressed() {

        KLog.e("TAG","点击了back");
        if (mMoreWindow != null) {
            mMoreWindow.closeAnimation();
            mMoreWindow = null;
        } else {
            showAlertExit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Font-style changes from the page are ignored. The object exists so refreshHtml can route the
     * page's HTML back to its listener.
     */
    private class MRichEditorCallback extends RichEditorCallback{
        @Override
        public void notifyFontStyleChange(ActionType type, String value) {

        }
    }

}
