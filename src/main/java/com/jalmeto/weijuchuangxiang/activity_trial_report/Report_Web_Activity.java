/*
 * Shows one trial report as a web page, with a native bottom bar for praising, collecting and
 * commenting, and a top-right menu for sharing, editing, deleting and reporting it. All state
 * comes from intent extras read in onCreate: ids, the "1"-or-not praise and collect flags, and the
 * counts. These fields drive the bottom bar and change only after a server reply whose status is
 * "success"; the bar is then redrawn through mHandler. Every server call is a form POST through
 * OkHttpUtils, built as parameters, then a seconds timestamp, then a signature from
 * MD5Util.sortString. The page calls native code through the object registered as "article", and
 * native code answers by loading javascript: URLs that name page functions. EventBus carries count
 * changes out to other screens and brings login and discussion events in; it is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_trial_report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectList;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectTitleNum;
import com.jalmeto.weijuchuangxiang.bean.FreshPraiseList;
import com.jalmeto.weijuchuangxiang.bean.FreshPraiseTitleNum;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialReport;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialReportDiscussPraise;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.LoadArticleBean;
import com.jalmeto.weijuchuangxiang.bean.UserReportDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Report_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.ScreenUtils;
import com.socks.library.KLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Report_Web_Activity extends BaseFragmentActivity {

    /**
     * Message code for mHandler. Any message with this code redraws the bottom bar from the
     * current isPraise, isCollect and count fields.
     */
    private final static int WHAT_UPDATE_BOTTOM_BUTTOM = 10001;

    private ImageView ivBack;
    private ImageView iv_button_dianzan;
    private ImageView iv_buttom_shoucang;
    private ImageView ivRight;
    private LinearLayout ll_return_discuss;
    private Large_LinearLayout ll_wenzhang_buttom_dianzan;
    private Large_LinearLayout ll_wenzhang_buttom_shoucang;
    private Large_LinearLayout ll_wenzhang_buttom_pinglun;
    private Large_RelativeLayout ll_contains_goods;
    private TextView tv_collect_num;
    private TextView tv_comment_num;
    private TextView tv_contains_goods;
    private TextView tv_praise_num;
    private TextView tvTitle;
    private LinearLayout llTitle;
    private LinearLayout ll_wenzhang_buttom;
    private RelativeLayout rlBack;
    private RelativeLayout rlRight;
    private EditText edt_reply;
    private TextView btn_reply;
    private WebView webView_show_article;
    /**
     * Compared with currentUserId when the top-right button is tapped, to choose between the
     * author menu and the reader menu. equals is called on it, so the intent must supply it.
     */
    private String authorId;
    /**
     * isCollect and isPraise hold "1" when the current user has already collected or praised, and
     * anything else otherwise. Both must be non-null before setBottomButtomState runs in onCreate,
     * since equals is called on them.
     */
    private String isCollect;
    private String isPraise;
    private String trialId;
    private String trialReportId;
    private String video;//视频文件
    private String videoHeight;//视频高度
    /**
     * The page address, built in onCreate from the intent's url with the user id appended. Link
     * clicks inside the page also reload this address.
     */
    private String url;
    /**
     * Read when the activity object is built. It is read again on a comment tap, in praiseDiscuss
     * and on a FreshUserInfo event. An empty or null value means no one is logged in, and the
     * actions then go to Login_Activity instead of the server.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * These three default to "" so that toShare can test equals("") when the intent leaves them
     * out.
     */
    private String trialReportImage = "";
    private String trialReportDescription = "";
    private String trialReportTitle = "";
    /**
     * The four counts start from intent extras and are then changed only locally after successful
     * actions. Only praise, collect and comment counts are shown in the bar.
     */
    private int commentNum;//评论数
    private int collectNum;//收藏数
    private int shareNum;//分享数
    private int praiseNum;//点赞数
    /**
     * Holds the report last picked inside the page through toArticleDetail. Only its article id is
     * used.
     */
    private LoadArticleBean loadArticleBean;
    private UMShareAPI mUMShareAPI;//定义UMShareAPI对象

    /**
     * A Handler built with no Looper binds to the thread that builds the activity. Network
     * callbacks send WHAT_UPDATE_BOTTOM_BUTTOM here instead of touching views directly, so the
     * redraw runs through that thread's queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE_BOTTOM_BUTTOM:
                    setBottomButtomState();
                    break;
            }
        }
    };

    /**
     * Reads every extra into fields, then builds views, draws the bar and loads the page, in that
     * order: setBottomButtomState and setWebView both use views that initView looks up. Numeric
     * extras are strings parsed with Integer.parseInt, so a present but non-numeric value throws
     * here.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_article_web_show);

        // The share config asks the share API to authorise before it fetches user info. The same
        // instance is used for sharing, for result forwarding in onActivityResult and for release
        // in onDestroy.
        mUMShareAPI= UMShareAPI.get(this);

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        Intent intent = getIntent();
        KLog.e("TAG", "intent:" + intent);
        if (intent.hasExtra("trialId")) {
            trialId = intent.getStringExtra("trialId");
            KLog.e("TAG", "试用的id:" + trialId);
        }

        if (intent.hasExtra("trialReportId")) {
            trialReportId = intent.getStringExtra("trialReportId");
            KLog.e("TAG", "试用报告的id：" + trialReportId);
        }

        if(intent.hasExtra("authorId")){
            authorId = intent.getStringExtra("authorId");
            KLog.e("TAG", "试用报告的authorId：" + authorId);
        }

        if (intent.hasExtra("isCollect")) {
            isCollect = intent.getStringExtra("isCollect");
            KLog.e("TAG", "isCollect:" + isCollect);
        }

        if (intent.hasExtra("isPraise")) {
            isPraise = intent.getStringExtra("isPraise");
            KLog.e("TAG", "isPraise:" + isPraise);
        }

        if (intent.hasExtra("url")) {
            // The user id is joined with "&", so the incoming url is expected to already carry a
            // query string. For a url ending in "?id=5" and user "12", the result ends in
            // "?id=5&userId=12". With no logged-in user the appended value is whatever string
            // currentUserId turns into.
            url = intent.getStringExtra("url") + "&userId=" + currentUserId;
            KLog.e("TAG", "试用报告的url：" + url);
        }

        if (intent.hasExtra("trialReportImage")) {
            trialReportImage = intent.getStringExtra("trialReportImage");
            KLog.e("TAG", "获取试用报告的文章封面:" + trialReportImage);
        }

        if (intent.hasExtra("trialReportDescription")) {
            trialReportDescription = intent.getStringExtra("trialReportDescription");
        }

        if (intent.hasExtra("trialReportTitle")) {
            trialReportTitle = intent.getStringExtra("trialReportTitle");
        }

        if (intent.hasExtra("commentNum")) {
            // For example, an extra "42" gives 42. A missing extra leaves the field at 0.
            commentNum = Integer.parseInt(intent.getStringExtra("commentNum"));
        }

        if (intent.hasExtra("collectNum")) {
            collectNum = Integer.parseInt(intent.getStringExtra("collectNum"));
        }

        if (intent.hasExtra("praiseNum")) {
            praiseNum = Integer.parseInt(intent.getStringExtra("praiseNum"));
        }

        if (intent.hasExtra("shareNum")) {
            shareNum = Integer.parseInt(intent.getStringExtra("shareNum"));
        }

        if (intent.hasExtra("video")) {
            video = intent.getStringExtra("video");
        }

        if (intent.hasExtra("videoHeight")) {
            videoHeight = intent.getStringExtra("videoHeight");
        }

        // Registered before any view work so that events posted while this screen is open, such as
        // a login finishing in Login_Activity, reach the onEvent methods.
        EventBus.getDefault().register(this);

        initView();

        setBottomButtomState();

        setWebView();

        // Tells other screens this report was opened. The praise, collect and comment fields carry
        // current totals, while the view field carries 1, which listeners take as the amount to
        // add.
        FreshTrialReport freshTrialReport = new FreshTrialReport();
        freshTrialReport.setTrialReportId(trialReportId);
        freshTrialReport.setPraiseNum(praiseNum);
        freshTrialReport.setCollectNum(collectNum);
        freshTrialReport.setCommentNum(commentNum);
        //浏览数目加1
        freshTrialReport.setViewNum(1);
        EventBus.getDefault().post(freshTrialReport);
    }


    /*
    初始化view
     */
    private void initView() {
        webView_show_article = (WebView) findViewById(R.id.webView_show_article);
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);

        // The right-hand button is always shown here. Its icon opens the menu built in
        // showPopWindow.
        rlRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.wenzhang_info_moreoperation_hui);
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setTextColor(Color.parseColor("#323232"));
        tvTitle.setText("报告详情");

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author gets the four-item menu with edit and delete; anyone else gets the
                // two-item menu.
                if (authorId.equals(currentUserId)) {
                    showPopWindow(rlRight, true);
                } else {
                    showPopWindow(rlRight, false);
                }

            }
        });
        ll_wenzhang_buttom = (LinearLayout) findViewById(R.id.ll_wenzhang_buttom);
        ll_wenzhang_buttom_dianzan = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_dianzan);
        iv_button_dianzan = (ImageView) findViewById(R.id.iv_button_dianzan);
        tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
        ll_wenzhang_buttom_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseArticle();
            }
        });
        ll_wenzhang_buttom_shoucang = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_shoucang);
        iv_buttom_shoucang = (ImageView) findViewById(R.id.iv_buttom_shoucang);
        tv_collect_num = (TextView) findViewById(R.id.tv_collect_num);
        ll_wenzhang_buttom_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectArticle();

            }
        });
        ll_wenzhang_buttom_pinglun = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_pinglun);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        ll_contains_goods = (Large_RelativeLayout) findViewById(R.id.ll_contains_goods);
        tv_contains_goods = (TextView) findViewById(R.id.tv_contains_goods);
        ll_contains_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "显示产品列表");
            }
        });
        ll_wenzhang_buttom_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read again here, so a login done since the screen opened is seen
                // before the comment box opens.
                currentUserId = UserSingle.getInstance(Report_Web_Activity.this).getUserId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    KLog.e("TAG", "评论报告");
                    onCreateDialog();
                } else {
                    Intent intent = new Intent(Report_Web_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Report_Web_Activity.class.getName());
                    // NORMAL is neither ARTICLE_PRAISE nor ARTICLE_COLLECT, so after this login
                    // onEvent(FreshUserInfo) replays no click and the user taps comment again.
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                }
            }
        });
        ll_return_discuss = (LinearLayout) findViewById(R.id.ll_return_discuss);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);

        // The back key released inside the comment box clears the draft and swaps the comment bar
        // back to the button bar. Returning true consumes the key, so the activity's onBackPressed
        // does not also run for it.
        edt_reply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean flag = false;
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    edt_reply.setText("");
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                    ll_return_discuss.setVisibility(View.GONE);
                    flag = true;
                }
                return flag;
            }
        });

        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is refused with a toast and the box stays open. Otherwise the comment
                // is sent, the keyboard is hidden and the bars are swapped back without waiting
                // for the server reply.
                if (TextUtils.isEmpty(edt_reply.getText().toString())) {
                    Toast.makeText(Report_Web_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    updateComment(edt_reply.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0); //强制隐藏键盘
                    }

                    ll_return_discuss.setVisibility(View.GONE);
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                }
            }
        });

        // Any touch on the page closes the keyboard and the comment box. Returning false lets the
        // WebView still handle the same touch for scrolling and links.
        webView_show_article.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInPutManager();
                ll_return_discuss.setVisibility(View.GONE);
                ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /*
    初始化webview
     */
    private void setWebView() {
        // JavaScript must be on for the bridge registered below and for the javascript: callbacks
        // used throughout the activity.
        WebSettings webSettings = webView_show_article.getSettings();
        //设置webview的编码
        webView_show_article.getSettings().setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webView_show_article.loadUrl(url);
        webView_show_article.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                KLog.e("TAG", "onDownloadStart:" + url);
            }
        });
        // The page reaches the operation object's annotated methods as the global "article", for
        // example article.toFocus(userId, funName).
        webView_show_article.addJavascriptInterface(operation, "article");
        webView_show_article.setWebViewClient(new WebViewClient() {
            //页面内的链接跳转都改为重新加载报告页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // url here is the activity field, not the clicked link, so any navigation inside
                // the page reloads the same report. Returning true stops the WebView from opening
                // the clicked address itself.
                view.loadUrl(url);
                return true;
            }
        });

        webView_show_article.setWebChromeClient(new CustomWebViewChromeClient());//监听网页视频的全屏显示与隐藏

        //加载原生视频
        if(!TextUtils.isEmpty(video)){
            // A native player is laid over the page when a video address was passed. It sits at
            // the top-left of the WebView, is as wide as the screen and is videoHeight dp tall.
            JZVideoPlayerStandard webVideo = new JZVideoPlayerStandard(this);
            webVideo.setUp(video, 1, trialReportTitle);
            Glide.with(this).load(trialReportImage).into(webVideo.thumbImageView);
            ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams( ll);
            layoutParams.y = JZUtils.dip2px(this,0f);
            layoutParams.x = JZUtils.dip2px(this,0f);
            // videoHeight arrives as a decimal string and is truncated: "200.7" becomes 200 dp
            // before conversion to pixels. It must be present whenever video is non-empty.
            int videoHeight = (int) Double.parseDouble(this.videoHeight);
            layoutParams.height = JZUtils.dip2px(this, videoHeight);
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            webView_show_article.addView(webVideo, layoutParams);
        }
    }

    /*
    分享到微信
     */
    private void toShare() {

        // Sharing only goes to WeChat, so without the WeChat app it stops here with a toast.
        if (!mUMShareAPI.isInstall(this,SHARE_MEDIA.WEIXIN)){
            showToast("请安装微信");
            return;
        }
        // The thumbnail falls back to the launcher icon when no cover image was passed.
        UMImage thumb = null;
        if (trialReportImage.equals("")) {
            thumb = new UMImage(this, R.mipmap.ic_launcher);
        } else {
            thumb = new UMImage(this, trialReportImage);
        }

        // The shared link is the report's public address, built from RichUrl.RICH_REPOR and the
        // report id, not the url loaded in the WebView.
        UMWeb web = new UMWeb(RichUrl.RICH_REPOR + trialReportId);
        web.setThumb(thumb);
        web.setDescription(trialReportDescription);
        web.setTitle(trialReportTitle.equals("") ? "给您推荐一篇试用报告" : trialReportTitle);//标题

        // Opens the share panel offering WeChat chat and WeChat Moments. The outcome arrives in
        // shareListener, after the share API gets it through onActivityResult.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();

    }

    /**
     * Only onResult changes anything: it uploads the share and tells other screens. Start, error
     * and cancel only log and show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name()+"分享开始Article_Info_Activity");

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            // The server count is raised through toShareEd, while the posted event carries 1 in
            // the share field along with current totals for the others. The local shareNum is not
            // changed.
            toShareEd();
            KLog.e(platform.name()+"分享成功了"+"Article_Info_Activity");
            FreshTrialReport freshTrialReport = new FreshTrialReport();
            freshTrialReport.setTrialReportId(trialReportId);
            freshTrialReport.setPraiseNum(praiseNum);
            freshTrialReport.setCollectNum(collectNum);
            freshTrialReport.setCommentNum(commentNum);
            //分享数目加1
            freshTrialReport.setShareNum(1);
            EventBus.getDefault().post(freshTrialReport);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name()+"分享失败Article_Info_Activity" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name()+"分享取消了Article_Info_Activity");

        }
    };

    /*
     分享次数上传
     */
    private void toShareEd() {
        // Unlike the other requests, userId is sent only when someone is logged in, so anonymous
        // shares are reported with just the report id.
        final Map<String, String> mapDatas = new HashMap<>();
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("trialReportId", trialReportId);

        // The timestamp is whole seconds: milliseconds since the epoch divided by 1000, with the
        // remainder dropped.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map as built so far, so every other parameter must be
        // put before this line to be part of its input. The same order is kept in every request
        // below.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TRIALREPORT_SHARE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.TRIALREPORT_SHARE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品分享:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品分享:" + response);
                    }
                });
    }


    /*
    设置底部button点赞，收藏按钮图标和数目
     */
    private void setBottomButtomState() {

        //文章点赞状态，是否点赞，是：显示已点赞图标
        if (isPraise.equals("1")) {
            // Icons follow the flags: "1" shows the selected icon, and any other value shows the
            // unselected one.
            iv_button_dianzan.setImageResource(R.mipmap.article_praise_selected);
        } else {
            iv_button_dianzan.setImageResource(R.mipmap.article_praise_select);
        }
        //文章收藏状态，是否收藏，是：显示已收藏图标
        if (isCollect.equals("1")) {
            iv_buttom_shoucang.setImageResource(R.mipmap.article_collect_selected);
        } else {

            iv_buttom_shoucang.setImageResource(R.mipmap.article_collect_select);

        }

        // Counts go through getNumber, so large values show in units of ten thousand.
        tv_praise_num.setText(getNumber(praiseNum));
        tv_collect_num.setText(getNumber(collectNum));
        tv_comment_num.setText(getNumber(commentNum));

    }

    //获取文章数目，大于某个值，以万为单位，小于此值，详细显示
    private String getNumber(int number) {
        String s;
        // Only counts strictly above 10000 are shortened, to ten-thousands with two digits after
        // the point, truncated rather than rounded. 12345 gives wan 1, qian 2, bai 3, so "1.23".
        // 10050 gives "1.00", and exactly 10000 stays "10000".
        if (number > 10000) {
            int wan = number / 10000;
            int qian = (number % 10000) / 1000;
            int bai = (number % 10000) % 1000 / 100;
            s = wan + "." + qian + bai;
        } else {
            s = number + "";
        }

        return s;

    }

    //点击更多按钮，显示popWindow
    private void showPopWindow(View view, boolean isAuthor) {
        View contentView;
        Large_RelativeLayout rl_more_share;
        Large_RelativeLayout rl_more_edit = null;
        Large_RelativeLayout rl_more_dele = null;
        Large_RelativeLayout rl_more_report;
        // The two layouts differ in items. Edit and delete are looked up only for the author, so
        // they stay null for readers, and the null checks below skip them.
        if (isAuthor) {

            contentView = LayoutInflater.from(this).inflate(R.layout.layout_article_four_operation, null);
            rl_more_share = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_share);
            rl_more_edit = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_edit);
            rl_more_dele = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_dele);
            rl_more_report = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_report);

        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_article_two_operation, null);
            rl_more_share = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_share);
            rl_more_report = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_report);

        }

        // Passing true makes the window focusable, so taps outside it and the back key can dismiss
        // it together with the background drawable set below.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        AutoUtils.auto(contentView);
        popupWindow.setTouchable(true);

        // Returning false lets every touch go on to the window's own handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        if (rl_more_share != null) {
            // Share leaves the menu open. The dim is cleared only when the menu is dismissed.
            rl_more_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toShare();

                }
            });
        }

        if (rl_more_edit != null) {
            rl_more_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing hands both ids to the rich editor and finishes this screen.
                    popupWindow.dismiss();
                    Intent intent = new Intent(Report_Web_Activity.this, Report_Rich_Editor_Activity.class);
                    intent.putExtra("trialId", trialId);
                    intent.putExtra("trialReportId", trialReportId);
                    startActivity(intent);
                    finish();
                }
            });
        }

        if (rl_more_dele != null) {
            rl_more_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //请求服务，删除报告
                    deleteWenZhang();
                }
            });
        }

        // Not null-checked, so both menu layouts must contain rl_more_report. The report request
        // is sent and the menu closes at once.
        rl_more_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trialReport();
                popupWindow.dismiss();
            }
        });

        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view, 0, -50);
        // The dismiss listener puts the window alpha back to 1 however the menu closes. The 0.5
        // set just below dims the screen while the menu is up.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.5f);

    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. 0 is fully transparent and 1 is opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /*
        删除试用报告
     */
    private void deleteWenZhang() {
        // Deletion carries the current user and report id. The server's message is shown whatever
        // the status.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DELETE, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_DELETE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "报告删除:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "报告删除：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        // Only a "success" status closes the screen.
                        if (normal.getStatus().equals("success")) {
                            Intent intent = getIntent();
                            // When the extra "from" is "jiguang", this same intent, with all its
                            // extras, is retargeted to HomeActivity and started. Otherwise a
                            // UserReportDel event lets open lists drop the report. Either way the
                            // screen then finishes.
                            if (intent.hasExtra("from") && intent.getStringExtra("from").equals("jiguang")) {
                                intent.setClass(Report_Web_Activity.this, HomeActivity.class);
                                startActivity(intent);
                            } else {
                                EventBus.getDefault().post(new UserReportDel(trialReportId));
                            }
                            finish();
                        }
                    }
                });
    }

    /*
   举报试用报告
    */
    private void trialReport() {
        // Reporting changes no local state: only the server's message is shown.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_REPORT, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_REPORT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "报告举报:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "报告举报：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*
关注--webview调用
 */
    @JavascriptInterface
    private void attention(String userId, String fromUserId, final String funName) {
        //添加到服务器
        Map<String, String> map_comment = new HashMap<>();
        // userId is the user to follow and fromUserId is the follower. This method is reached
        // through operation.toFocus, which passes currentUserId as the follower.
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);
        OkHttpUtils.post().url(HttpUrl.ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对报告作者进行关注:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对报告作者进行关注" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            // The raw reply is handed to the page function whose name the page
                            // supplied. For funName "done" this loads javascript:done("…reply…").
                            // FreshAttentionBean with 1 tells other screens the user is now
                            // followed.
                            webView_show_article.loadUrl("javascript:" + funName + "(" + jsString(response) + ")");
                            EventBus.getDefault().post(new FreshAttentionBean(userId, 1));
                        }
                    }
                });
    }

    /*
    取消关注--webview调用
     */
    @JavascriptInterface
    private void cancleAttention(String userId, String fromUserId, final String funName) {
        KLog.e("TAG", "userId:" + userId);
        KLog.e("TAG", "fromUserId:" + fromUserId);
        //添加到服务器
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);
        OkHttpUtils.post().url(HttpUrl.CANCLE_ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对报告作者取消关注:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对报告作者进行关注：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        // Same flow as attention, but with no toast on reply, and
                        // FreshAttentionBean carries 0 for unfollowed.
                        if (normal.getStatus().equals("success")) {
                            webView_show_article.loadUrl("javascript:" + funName + "(" + jsString(response) + ")");
                            EventBus.getDefault().post(new FreshAttentionBean(userId, 0));
                        }
                    }
                });
    }

    //底部button点赞
    private void praiseArticle() {

        // Uses the stored user id without reading it again. Once logged in, the current flag picks
        // the request: "1" cancels the praise, and anything else adds one.
        if (!TextUtils.isEmpty(currentUserId)) {
            if (isPraise.equals("1")) {
                canclePraise();
            } else {
                updatePraise();
            }
        } else {
            Intent intent = new Intent(Report_Web_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Report_Web_Activity.class.getName());
            // ARTICLE_PRAISE makes onEvent(FreshUserInfo) replay this button's click once the
            // login finishes.
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_PRAISE);
            startActivity(intent);

        }

    }

    /*
   对试用报告进行点赞
   */
    private void updatePraise() {
        //添加到服务器
        Map<String, String> map_comment = new HashMap<>();
        // The praise request sends the user and report ids. The bar changes only after the server
        // confirms.
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_PARISE, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_PARISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对报告进行点赞:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对报告进行点赞：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        // On success the flag becomes "1" and the count goes up by one before the
                        // redraw. Three events then tell other screens: the report's new totals, a
                        // praise title count refresh, and an add to the trial-report praise list.
                        if (normal.getStatus().equals("success")) {
                            isPraise = "1";
                            praiseNum++;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);

                            FreshTrialReport freshTrialReport = new FreshTrialReport();
                            freshTrialReport.setTrialReportId(trialReportId);
                            freshTrialReport.setPraiseNum(praiseNum);
                            freshTrialReport.setCollectNum(collectNum);
                            freshTrialReport.setCommentNum(commentNum);
                            EventBus.getDefault().post(freshTrialReport);

                            EventBus.getDefault().post(new FreshPraiseTitleNum());
                            EventBus.getDefault().post(new FreshPraiseList(FreshPraiseList.TYPE_TRIAL_REPORT, FreshPraiseList.TYPE_ADD, trialReportId));

                        }
                    }
                });

    }

    //底部button取消点赞
    private void canclePraise() {
        // Mirror of updatePraise against the cancel endpoint.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DELETE_PARISE, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_DELETE_PARISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消报告点赞:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消报告点赞：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            // On success the flag becomes "0" and the count drops by one. The
                            // praise list event uses TYPE_DEL so listeners remove the report.
                            isPraise = "0";
                            praiseNum--;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);

                            FreshTrialReport freshTrialReport = new FreshTrialReport();
                            freshTrialReport.setTrialReportId(trialReportId);
                            freshTrialReport.setPraiseNum(praiseNum);
                            freshTrialReport.setCollectNum(collectNum);
                            freshTrialReport.setCommentNum(commentNum);
                            EventBus.getDefault().post(freshTrialReport);

                            EventBus.getDefault().post(new FreshPraiseTitleNum());
                            EventBus.getDefault().post(new FreshPraiseList(FreshPraiseList.TYPE_TRIAL_REPORT, FreshPraiseList.TYPE_DEL, trialReportId));
                        }
                    }
                });

    }


    //底部button收藏
    private void collectArticle() {

        // Same gate as praiseArticle: "1" means already collected, and a logged-out user is sent
        // to log in with ARTICLE_COLLECT for replay.
        if (!TextUtils.isEmpty(currentUserId)) {

            if (isCollect.equals("1")) {
                cancleCollect();
            } else {
                updateCollect();
            }
        } else {
            Intent intent = new Intent(Report_Web_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Report_Web_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_COLLECT);
            startActivity(intent);

        }

    }

    /*
    对试用报告进行收藏
     */
    private void updateCollect() {

        //添加到服务器
        Map<String, String> map_comment = new HashMap<>();
        // The collect request sends the user and report ids.
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_COLLECT, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对报告进行收藏:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对报告进行收藏：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        // On success the flag becomes "1", the count rises, the bar is redrawn and
                        // the new totals are posted.
                        if (normal.getStatus().equals("success")) {
                            isCollect = "1";
                            collectNum++;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);

                            FreshTrialReport freshTrialReport = new FreshTrialReport();
                            freshTrialReport.setTrialReportId(trialReportId);
                            freshTrialReport.setPraiseNum(praiseNum);
                            freshTrialReport.setCollectNum(collectNum);
                            freshTrialReport.setCommentNum(commentNum);
                            EventBus.getDefault().post(freshTrialReport);

                        }

                        // These two events are posted after every reply, whatever its status,
                        // while the flag and count change only on success.
                        EventBus.getDefault().post(new FreshCollectTitleNum());
                        EventBus.getDefault().post(new FreshCollectList(FreshCollectList.TYPE_TRIAL_REPORT, FreshCollectList.TYPE_ADD, trialReportId));
                    }
                });

    }

    //底部button取消收藏
    private void cancleCollect() {
        Map<String, String> map_comment = new HashMap<>();
        KLog.e("TAG", "userId:" + currentUserId);
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_CANCEL_COLLECT, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_CANCEL_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消报告收藏:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消报告收藏：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            // On success the flag becomes "0" and the count drops by one before
                            // the redraw and the totals event.
                            isCollect = "0";
                            collectNum--;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);

                            FreshTrialReport freshTrialReport = new FreshTrialReport();
                            freshTrialReport.setTrialReportId(trialReportId);
                            freshTrialReport.setPraiseNum(praiseNum);
                            freshTrialReport.setCollectNum(collectNum);
                            freshTrialReport.setCommentNum(commentNum);
                            EventBus.getDefault().post(freshTrialReport);

                        }

                        // As in updateCollect, the title-count and list events go out on every
                        // reply, here with TYPE_DEL.
                        EventBus.getDefault().post(new FreshCollectTitleNum());
                        EventBus.getDefault().post(new FreshCollectList(FreshCollectList.TYPE_TRIAL_REPORT, FreshCollectList.TYPE_DEL, trialReportId));

                    }
                });
    }

    /*
    对试用报告进行评论
     */
    private void updateComment(String content) {
        //添加到服务器
        Map<String, String> map_comment = new HashMap<>();
        // The comment text goes in the map before the signature line, so it is part of the signed
        // data.
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("content", content);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_COMMENT, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_COMMENT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对报告进行评论：" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对报告进行评论：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        if (normal.getStatus().equals("success")) {
                            commentNum++;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            // After a confirmed comment the page's own reload() function is
                            // called, so the new comment appears without reloading the whole page.
                            // No toast is shown on reply.
                            webView_show_article.loadUrl("javascript:reload()");

                            FreshTrialReport freshTrialReport = new FreshTrialReport();
                            freshTrialReport.setTrialReportId(trialReportId);
                            freshTrialReport.setPraiseNum(praiseNum);
                            freshTrialReport.setCollectNum(collectNum);
                            freshTrialReport.setCommentNum(commentNum);
                            EventBus.getDefault().post(freshTrialReport);
                        }
                    }
                });


    }

    protected void onCreateDialog() {
        // Shows the comment bar and hides the button bar; the places that close the comment box
        // reverse these two lines, so one bar shows at a time. The focus request is repeated
        // inside the null check just before the keyboard is asked for.
        ll_return_discuss.setVisibility(View.VISIBLE);
        ll_wenzhang_buttom.setVisibility(View.GONE);
        KLog.e("TAG", "输入框显示，按钮群隐藏");
        edt_reply.setHint("评论报告");
        edt_reply.setText("");
        edt_reply.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            edt_reply.requestFocus();
            imm.showSoftInput(edt_reply, 0);
        }
    }

    /**
     * Only logs entering and leaving full-screen web video; the default handling is kept through
     * super.
     */
    private class CustomWebViewChromeClient extends WebChromeClient {
        //网页视频进入全屏
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            KLog.e("TAG", "onShowCustomView");
        }

        //网页视频退出全屏
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            KLog.e("TAG", "onHideCustomView");
        }
    }

    /*
  弹窗显示评论框后，点击其他区域，隐藏软键盘
   */
    public void hideInPutManager() {
        try {
            // 拿到InputMethodManager
            View v = getCurrentFocus();
            // When no view has focus, v is null, the dereference throws, and the empty catch ends
            // the method with nothing done.
            IBinder token = v.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            if (token != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The bridge contract for the page. Each method is annotated so the WebView exposes it to
     * JavaScript once an implementation is registered. Methods that take funName are answered
     * later by calling that page function.
     */
    interface ArticleOperation {
        /*
        跳转到报告评论列表，trialReportId 报告Id
         */
        @JavascriptInterface
        void toTrialReportCommentList(String trialReportId);

        @JavascriptInterface
        //跳转到评论详情
        void toDiscussInfo(String commentId, String articleId, String authorId);

        /*
        跳转到其他报告详情，response 为报告的json数据
         */
        @JavascriptInterface
        void toArticleDetail(String response);

        //跳转到OtherUserInfo
        @JavascriptInterface
        void OtherUserInfo(String viewUserId);

        //关注评论人
        @JavascriptInterface
        void toFocus(String userId, String funName);

        //取消关注评论人
        @JavascriptInterface
        void cancelFocus(String userId, String funName);

        //点击产品跳转详情
        @JavascriptInterface
        void intoProduct(String productId);

        //点击评论点赞回调
        @JavascriptInterface
        void praiseDiscuss(String commentId, String funName, String isPraise);
    }

    /**
     * The instance registered as "article" in setWebView. The WebView calls its methods on its own
     * background thread, not the UI thread. Some methods start activities directly, and others
     * forward to the activity's request methods.
     */
    private ArticleOperation operation = new ArticleOperation() {//在web中调用本地方法,每个接口方法都可以在web中调用
        /*
        跳转到报告评论列表，并传入trialReportId和authorId
         */
        @Override
        @JavascriptInterface
        public void toTrialReportCommentList(String trialReportId) {
            KLog.e("TAG", "跳转到评论列表：" + trialReportId + " 作者Id：" + authorId);
            // The report id comes from the page, but the author id is this screen's field.
            Intent intent = new Intent(Report_Web_Activity.this, Report_Discuss_List.class);
            intent.putExtra("trialReportId", trialReportId);
            intent.putExtra("authorId", authorId);
            startActivity(intent);
        }

        @Override
        @JavascriptInterface
        //跳转到评论详情
        public void toDiscussInfo(String commentId, String articleId, String authorId) {
            KLog.e("TAG", "跳转到评论详情");
            Intent intent = new Intent(Report_Web_Activity.this, Report_Discuss_Info.class);
            intent.putExtra("commentId", commentId);
            // The articleId argument is not used. The screen's own report id is sent, and the
            // authorId parameter, which shadows the field, is the page's value.
            intent.putExtra("trialReportId", trialReportId);
            intent.putExtra("authorId", authorId);
            startActivity(intent);
        }


        @Override
        @JavascriptInterface
        public void toArticleDetail(String response) {
            KLog.e("TAG", "跳转其他试用报告:" + response);
            Gson gson = new Gson();
            // The page sends a JSON description of another report. Only its article id is used,
            // and ArticleUtils opens it while the progress dialog shown here is up.
            loadArticleBean = gson.fromJson(response.toString(), LoadArticleBean.class);
            ArticleUtils article = new ArticleUtils();
            showProgressDialog(article.showText, false);
            article.articleShow(Report_Web_Activity.this, loadArticleBean.getArticleId(), getProgressDialog());
        }

        /*
        跳转到OtherUserInfo
         */
        @Override
        @JavascriptInterface
        public void OtherUserInfo(String viewUserId) {
            KLog.e("TAG", "点击了其他用户头像" + "," + "viewUserId:" + viewUserId);
            // Opening a user's profile is handed to UserShowUtils, with the article type marked.
            UserShowUtils.userShow(Report_Web_Activity.this, viewUserId, UserShowUtils.TYPE_ARTICLE);
        }

        @Override
        @JavascriptInterface
        public void toFocus(String userId, String funName) {
            KLog.e("TAG", "点击了关注作者" + "userId:" + userId);
            // The page gives the user to follow. The follower is always this screen's current user
            // id.
            attention(userId, currentUserId, funName);
        }

        @Override
        @JavascriptInterface
        public void intoProduct(String productId) {
            // Opens the product screen for the id the page passed.
            Intent intent = new Intent(Report_Web_Activity.this, Product_Info_Activity.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public void praiseDiscuss(final String commentId, final String funName, final String isPraise) {
            KLog.e("TAG", "试用报告--评论点赞 commentId：" + commentId + " funName:" + funName + " isPraise:" + isPraise);
            // The user id is read again first. A logged-out user is sent to log in with no
            // operaType, so nothing is replayed afterwards.
            currentUserId = UserSingle.getInstance(Report_Web_Activity.this).getUserId();
            if (TextUtils.isEmpty(currentUserId)) {
                Intent intent = new Intent(Report_Web_Activity.this, Login_Activity.class);
                intent.putExtra("fromActivity", Report_Web_Activity.class.getName());
                startActivity(intent);
            } else {
                // isPraise here is the page's argument for that comment, not the report's field:
                // "1" cancels the comment praise, and anything else adds one.
                if (isPraise.equals("1")) {
                    KLog.e("TAG", "取消点赞");
                    discussPriaseCancel(commentId, funName);
                } else {
                    KLog.e("TAG", "进行点赞");
                    discussPraise(commentId, funName);
                }
            }

        }

        @Override
        @JavascriptInterface
        public void cancelFocus(String userId, String funName) {
            KLog.e("TAG", "取消关注作者");
            cancleAttention(userId, currentUserId, funName);
        }
    };

    /*
    点击评论进行点赞
     */
    @JavascriptInterface
    private void discussPraise(final String commentId, final String funName) {
        //添加到服务器
        Map<String, String> map_comment = new HashMap<>();
        // Comment praise is keyed by commentId rather than trialReportId.
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DISCUSS_PRAISE, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_DISCUSS_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "报告评论点赞:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "报告评论点赞：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            // The page callback gets three arguments: the comment id, the action
                            // name 'praiseDiscuss', and the raw reply. For funName "cb" and id "7"
                            // this loads javascript:cb("7",'praiseDiscuss',"…").
                            webView_show_article.loadUrl("javascript:" + funName + "(" + jsString(commentId) + ",'praiseDiscuss'," + jsString(response) + ")");
                        }
                    }
                });

    }

    /*
  点击取消评论点赞
   */
    private void discussPriaseCancel(final String commentId, final String funName) {
        //添加到服务器
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", (new java.util.Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_CANCEL_DISCUSS_PRAISE, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_CANCEL_DISCUSS_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "报告评论点赞取消:" + e.getMessage());
                        Toast.makeText(Report_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

                    }


                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "报告评论点赞取消：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            // Same callback shape as discussPraise, with 'discussPriaseCancel' as
                            // the action name so the page can tell the two replies apart.
                            webView_show_article.loadUrl("javascript:" + funName + "(" + jsString(commentId) + ",'discussPriaseCancel'," + jsString(response) + ")");
                        }
                    }
                });

    }

    //将文本编码为JavaScript字符串字面量
    private static String jsString(String value) {
        // Gson's JSON encoding of a string is a double-quoted literal with quotes and backslashes
        // escaped. He said "hi" becomes "He said \"hi\"", and null becomes the bare word null.
        return new Gson().toJson(value);
    }

    /**
     * 微信分享回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API needs these results forwarded to report WeChat outcomes to shareListener.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe
    public void onEvent(FreshTrialReportDiscussPraise praiseBean) {
        // A comment praise changed on another screen; the page's reload() refreshes its comment
        // area.
        webView_show_article.loadUrl("javascript:reload()");
    }

    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss){
        // Events marked isInit are skipped; any other discussion change reloads the page's
        // comments.
        if(!discuss.isInit){
            webView_show_article.loadUrl("javascript:reload()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every video player when the screen leaves the foreground, including
        // the one laid over the page.
        JZVideoPlayer.releaseAllVideos();
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        // A login has just finished, so the stored id is read again before any click is replayed.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Only logins started from this activity class are acted on, and only the praise or
        // collect type replays its button's click. The local isCollect shadows the field of the
        // same name.
        boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isfrom) {
            boolean isArticlePraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_PRAISE);
            boolean isCollect = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_COLLECT);

            if (isArticlePraise) {
                ll_wenzhang_buttom_dianzan.performClick();
            } else if (isCollect) {
                ll_wenzhang_buttom_shoucang.performClick();
            }
        }


    }

    @Override
    public void onBackPressed() {
        // backPress returns true when a video player consumed the key, such as leaving full
        // screen. The screen then stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
        // These steps run after super.onBackPressed, and put the keyboard and the two bars back in
        // their default state.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0); //强制隐藏键盘
        }

        ll_return_discuss.setVisibility(View.GONE);
        ll_wenzhang_buttom.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer calls into this destroyed
        // screen; the share API instance is released with it.
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }
}
