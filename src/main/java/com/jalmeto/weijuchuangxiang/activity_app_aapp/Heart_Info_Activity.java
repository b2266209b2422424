/*
 * Shows one user post (心得) in a WebView and drives a bottom toolbar for praising, collecting and
 * commenting, plus a popup menu for sharing, reporting and, for the author, deleting. onCreate
 * reads the post id, author, product, counts and praise/collect flags from the launching intent.
 * It then builds the views, paints the toolbar and loads the page. Each toolbar action posts a
 * signed form request; on success the callback changes the shared flags and counts and sends
 * WHAT_UPDATE_BOTTOM_BUTTOM so the handler repaints the toolbar. The page calls into Java through
 * the interface registered as "article", and results go back into the page by loading javascript:
 * URLs that name the page's own callback. Actions that need a user open the login screen when
 * nobody is logged in, and a FreshUserInfo event addressed to this class replays the pending
 * toolbar click.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_comment.Image_Larger_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.ImageShowBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.ShareUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 心得详情
 */

public class Heart_Info_Activity extends BaseFragmentActivity {
    /**
     * Message code the handler reacts to by repainting the praise, collect and comment buttons;
     * every request callback that changes a flag or count sends it instead of touching the views
     * directly.
     */
    private static final int WHAT_UPDATE_BOTTOM_BUTTOM = 10001;

    private String productId; //心得评论对应的产品id,问题详情中的产品id
    private String heartId; //心得评论 id
    private String authorId; //评论的作者id
    /**
     * Page address loaded into the WebView, built in onCreate from the intent's url plus commentId
     * and userId, and reused by shouldOverrideUrlLoading for every navigation the page attempts.
     */
    private String url;

    /**
     * Share thumbnail, description and title start as empty strings rather than null, so toShare
     * can compare them with "" and fall back to the launcher icon and a stock title when the
     * intent omits them.
     */
    private String heartImage = "";
    private String heartDescription = "";
    private String heartTitle = "";


    private String isPraise; //是否点赞了 1表示点赞了，0表示未点赞
    private String isCollect; // 是否收藏 0 表示未收藏 1 表示已收藏

    /**
     * Counts shown on the toolbar; they stay 0 when the intent lacks the extra, and successful
     * requests adjust them locally by one instead of refetching them from the server.
     */
    private int praiseNum;
    private int collectNum;
    private int commentNum;

    private LinearLayout ll_input_discuss; //文章评论栏
    private EditText edt_reply;  //评论输入框
    private TextView btn_reply;   //评论按钮
    private LinearLayout ll_heart_buttom;  //底部按钮群，点赞、收藏、评论
    private AppBarLayout app_bar_heart;
    private WebView webView_show_heart;

    //标题栏
    private RelativeLayout rlBack, rlRight;
    private ImageView ivBack, ivRight;
    private TextView tvTitle;
    private RelativeLayout rl_title;

    //底部按钮群
    private Large_LinearLayout ll_heart_praise;//点赞
    private TextView tv_praise_num;
    private ImageView iv_heart_priase;
    private Large_LinearLayout ll_heart_collect; //收藏
    private TextView tv_collect_num;
    private ImageView iv_heart_collect;
    private Large_LinearLayout ll_heart_pinglun;  //评论布局
    private TextView tv_comment_num; //评论数量


    /**
     * Logged-in user id, empty when nobody is logged in. It is read in onCreate and read again by
     * the comment button, the JS bridge and onEvent, while the praise and collect buttons use
     * whatever value is stored at the time.
     */
    private String currentUserId;

    /**
     * Share API bound to this activity in onCreate and released in onDestroy.
     */
    private UMShareAPI mUMShareAPI;

    /**
     * Created while the activity is constructed on the main thread, so with no Looper argument it
     * delivers there; network callbacks send WHAT_UPDATE_BOTTOM_BUTTOM here so
     * setBottomButtomState changes views from that thread.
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
     * Suppresses the lint warning for the addJavascriptInterface call made in setWebView.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_heart_show);
        currentUserId = UserSingle.getInstance(this).getUserId();
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        Intent intent = getIntent();
        //心得详情参数需要
        KLog.e("TAG", "intent:" + intent);
        // Each extra is optional: an absent string leaves its field null, or "" for the three
        // share fields, and an absent count leaves 0.
        if (intent.hasExtra("heartId")) {
            heartId = intent.getStringExtra("heartId");
        }
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
        }
        if (intent.hasExtra("authorId")) {
            authorId = intent.getStringExtra("authorId");
        }
        if (intent.hasExtra("isCollect")) {
            isCollect = intent.getStringExtra("isCollect");
        }
        if (intent.hasExtra("isPraise")) {
            isPraise = intent.getStringExtra("isPraise");
        }
        if (intent.hasExtra("url")) {
            // Parameters are appended with '&', so the passed url must already carry a query
            // string, e.g. "page?a=1" becomes "page?a=1&commentId=5&userId=7"; heartId has to be
            // read before this line, which the order of the checks above gives.
            url = intent.getStringExtra("url") + "&commentId=" + heartId + "&userId=" + currentUserId;
            KLog.e("TAG", "心得的url：" + url);
        }
        if (intent.hasExtra("heartImage")) {
            heartImage = intent.getStringExtra("heartImage");
        }
        if (intent.hasExtra("heartDescription")) {
            heartDescription = intent.getStringExtra("heartDescription");
        }
        if (intent.hasExtra("heartTitle")) {
            heartTitle = intent.getStringExtra("heartTitle");
        }
        if (intent.hasExtra("commentNum")) {
            // The count extras arrive as strings and must be decimal integers, because parseInt
            // throws NumberFormatException on anything else.
            commentNum = Integer.parseInt(intent.getStringExtra("commentNum"));
        }
        if (intent.hasExtra("collectNum")) {
            collectNum = Integer.parseInt(intent.getStringExtra("collectNum"));
        }
        if (intent.hasExtra("praiseNum")) {
            praiseNum = Integer.parseInt(intent.getStringExtra("praiseNum"));
        }


        // Registered here and unregistered in onDestroy, so onEvent receives FreshUserInfo events
        // for the whole life of the activity.
        EventBus.getDefault().register(this);

        // Order matters: initView looks up the toolbar views that setBottomButtomState paints, and
        // setWebView needs url, which the extras above produced.
        initView();
        // Relies on isPraise and isCollect having come in the intent, since setBottomButtomState
        // calls equals on both.
        setBottomButtomState();
        setWebView();
    }

    private void initView() {
        app_bar_heart = findViewById(R.id.app_bar_heart);
        webView_show_heart = findViewById(R.id.webView_show_heart);

        //标题栏
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rlRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(Color.parseColor("#323232"));
        tvTitle.setText("心得详情");
        ivRight.setImageResource(R.mipmap.wenzhang_info_moreoperation_hui);
        ivBack.setImageResource(R.mipmap.back_hui);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authors get the three-item menu that includes delete, everyone else gets only
                // share and report; authorId comes from the intent, so it must be present for this
                // comparison.
                if (authorId.equals(currentUserId)) { //用户为作者，有删除
                    showPopWindow(rlRight, true);
                } else {
                    showPopWindow(rlRight, false);
                }
            }
        });

        //底部按钮群
        ll_heart_buttom = (LinearLayout) findViewById(R.id.ll_heart_buttom);
        ll_heart_praise = (Large_LinearLayout) findViewById(R.id.ll_heart_praise);
        tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
        iv_heart_priase = (ImageView) findViewById(R.id.iv_heart_priase);
        ll_heart_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseHeart();
            }
        });
        ll_heart_collect = (Large_LinearLayout) findViewById(R.id.ll_heart_collect);
        tv_collect_num = (TextView) findViewById(R.id.tv_collect_num);
        iv_heart_collect = (ImageView) findViewById(R.id.iv_heart_collect);
        ll_heart_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by the current flag: a collected post is uncollected, anything else is
                // collected. Without a user the login screen opens instead, and onEvent can replay
                // the click once login finishes.
                if (!TextUtils.isEmpty(currentUserId)) {
                    if (isCollect.equals("1")) {
                        cancleCollect();
                    } else {
                        updateCollect();
                    }
                } else { //用户没有登陆
                    //跳到登陆界面
                    Intent intent = new Intent(Heart_Info_Activity.this, Login_Activity.class);
                    // The login screen is told which activity sent it so its FreshUserInfo event
                    // can be matched in onEvent; this button passes operaType NORMAL.
                    intent.putExtra("fromActivity", Heart_Info_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                }

            }
        });
        ll_heart_pinglun = (Large_LinearLayout) findViewById(R.id.ll_heart_pinglun);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        ll_heart_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the user id so that a login finished after onCreate is seen here.
                currentUserId = UserSingle.getInstance(Heart_Info_Activity.this).getUserId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    onCreateDialog();
                    KLog.e("TAG", "评论心得");
                } else {
                    Intent intent = new Intent(Heart_Info_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Heart_Info_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                }
            }
        });

        ll_input_discuss = (LinearLayout) findViewById(R.id.ll_input_discuss);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);
        edt_reply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back released while the input box has focus clears the draft and swaps the input
                // bar for the toolbar; returning true stops the key from also reaching the
                // activity's back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    edt_reply.setText("");
                    ll_heart_buttom.setVisibility(View.VISIBLE);
                    ll_input_discuss.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast. Otherwise the comment is sent, the keyboard
                // hidden and the toolbar restored at once, without waiting for the server's
                // answer.
                if (TextUtils.isEmpty(edt_reply.getText().toString())) {
                    Toast.makeText(Heart_Info_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    updateComment(edt_reply.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0); //强制隐藏键盘
                    }
                    ll_input_discuss.setVisibility(View.GONE);
                    ll_heart_buttom.setVisibility(View.VISIBLE);

                }
            }
        });

        //点击Webview页面，输入框收起
        webView_show_heart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the page closes the input bar; returning false lets the WebView
                // still handle the touch for scrolling and links.
                hideInPutManager();
                ll_input_discuss.setVisibility(View.GONE);
                ll_heart_buttom.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // 设置 AppBar 状态变化监听
        app_bar_heart.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The three app bar states are only logged; nothing else depends on them.
                if (state == State.EXPANDED) {
                    KLog.e("TAG", "展开状态");
                } else if (state == State.COLLAPSED) {
                    KLog.e("TAG", "折叠状态");
                } else {
                    KLog.e("TAG", "中间状态");
                }
            }
        });
    }

    /**
     * Configures the WebView, loads the post page and wires up the JS bridge, navigation handling
     * and fullscreen video support; url must already be built by onCreate.
     */
    private void setWebView() {
        webView_show_heart.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView_show_heart.getSettings();
        //设置默认编码
        webView_show_heart.getSettings().setDefaultTextEncodingName("utf-8");
        //设置支持JavaSctript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        webView_show_heart.loadUrl(url);
        // Downloads are only logged, so a download link in the page starts nothing.
        webView_show_heart.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                KLog.e("TAG", "onDownloadStart:" + url);
            }
        });

        // Exposes operation to page script as window.article; on current platforms only the
        // methods marked @JavascriptInterface are callable from the page.
        webView_show_heart.addJavascriptInterface(operation, "article");
        // Every navigation the page starts is cancelled and replaced by reloading the post url, so
        // links inside the post never leave it and the requested address is ignored.
        webView_show_heart.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //所有跳转都重新加载心得页面
                view.loadUrl(url);
                return true;
            }
        });

        //支持网页全屏播放视频
        webView_show_heart.setWebChromeClient(new CustomWebViewChromeClient());
    }

    /**
     * Contract between the page script and Java. The page passes its own callback name in funName
     * and the current state as a "1"/"0" string, and Java answers through that callback once the
     * request succeeds.
     */
    interface HeartOperation {
        //获取其它用户的个人信息,userId 表示获取 ta 的头像
        @JavascriptInterface
        void OtherUserInfo(String userId);

        //跳转至产品详情
        @JavascriptInterface
        void intoProduct(String productId);

        //添加或删除心愿单
        @JavascriptInterface
        void addWishList(String productId, String funName, String isWish);

        //心得评论点赞
        @JavascriptInterface
        void praiseDiscuss(String commentId, String funName, String isPraise);

        //点击图片实现大图预览
        @JavascriptInterface
        void previewPhotos(String json);

    }

    //使用JS调用Java 方法
    private HeartOperation operation = new HeartOperation() {

        // The WebView calls bridge methods on a background thread rather than the main thread, so
        // these methods only start activities or network requests and do not touch views.
        @Override
        @JavascriptInterface
        //获取其它用户的个人信息,userId 表示获取 ta 的头像
        public void OtherUserInfo(String viewUserId) {
            KLog.e("TAG", "点击了其他用户头像");
            UserShowUtils.userShow(Heart_Info_Activity.this, viewUserId, UserShowUtils.TYPE_ARTICLE);
        }

        @JavascriptInterface
        @Override
        public void intoProduct(String productId) {
            // Opens the product page for the id the page passes, which may differ from this
            // activity's productId field.
            Intent intent = new Intent(Heart_Info_Activity.this, Product_Info_Activity.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        }

        //添加或删除心愿单
        @JavascriptInterface
        @Override
        public void addWishList(String productId, String funName, String isWish) {
            // isWish is the page's current state: "1" means the product is already on the wish
            // list, so the call removes it; any other value adds it. Without a user the login
            // screen opens, and here no operaType extra is sent.
            currentUserId = UserSingle.getInstance(Heart_Info_Activity.this).getUserId();
            if (TextUtils.isEmpty(currentUserId)) { //没有登陆
                Intent intent = new Intent(Heart_Info_Activity.this, Login_Activity.class);
                intent.putExtra("fromActivity", Heart_Info_Activity.class.getName());
                startActivity(intent);
            } else {
                if (isWish.equals("1")) {
                    //已经加入了心愿清单
                    deleteWishList(productId, funName);
                } else {
                    insertWishList(productId, funName);
                }
            }
        }

        //心得评论点赞
        @JavascriptInterface
        @Override
        public void praiseDiscuss(String commentId, String funName, String isPraise) {
            KLog.e("TAG", "心得详情--评论点赞 commentId：" + commentId + " funName:" + funName+" isPraise:"+isPraise);
            currentUserId = UserSingle.getInstance(Heart_Info_Activity.this).getUserId();
            if (TextUtils.isEmpty(currentUserId)) { //没有登陆
                Intent intent = new Intent(Heart_Info_Activity.this, Login_Activity.class);
                intent.putExtra("fromActivity", Heart_Info_Activity.class.getName());
                startActivity(intent);
            } else {
                // Same toggle rule as the wish list: "1" cancels the praise on that comment,
                // anything else praises it. commentId names a comment inside the page, not
                // heartId.
                if (isPraise.equals("1")) {
                    KLog.e("TAG", "取消点赞");
                    discussPriaseCancel(commentId, funName);
                } else {
                    KLog.e("TAG", "进行点赞");
                    discussPraise(commentId, funName);
                }
            }
        }

        //点击图片实现大图预览
        @JavascriptInterface
        @Override
        public void previewPhotos(String json) {
            KLog.e("TAG", "查看大图：" + json);
            // Expects JSON with a urls list and a currentIndex string, as read through
            // ImageShowBean below.
            Gson gson = new Gson();
            ImageShowBean imageShowBean = gson.fromJson(json, ImageShowBean.class);
            String images = "";
            // The urls are joined with commas and the trailing comma is cut, e.g. [a, b] gives
            // "a,b," then "a,b"; an empty list leaves "" and the length check skips the cut.
            for (int i = 0; i < imageShowBean.getUrls().size(); i++) {
                images = images + imageShowBean.getUrls().get(i) + ",";
            }
            if (images.length() > 0) {
                images = images.substring(0, images.length() - 1);
            }

            Intent intent = new Intent(Heart_Info_Activity.this, Image_Larger_Activity.class);
            intent.putExtra("images", images);
            // currentIndex arrives as a string and must be a decimal integer, or parseInt throws.
            intent.putExtra("imagePosition", Integer.parseInt(imageShowBean.getCurrentIndex()));
            startActivity(intent);
        }

    };

    /**
     * Only logs entering and leaving the page's fullscreen video view and otherwise keeps the
     * default WebChromeClient behavior.
     */
    private class CustomWebViewChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            KLog.e("TAG", "onShowCustomView");
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            KLog.e("TAG", "onHideCustomView");
            super.onHideCustomView();
        }
    }


    //底部操作,分别为：更多操作（分享、举报、删除）
    private void showPopWindow(View v, boolean isAuthor) {
        // isAuthor chooses the three-item layout with delete, otherwise the two-item layout, where
        // rl_more_dele stays null and so gets no listener below.
        Large_RelativeLayout rl_more_share, rl_more_dele, rl_more_report;
        //作者显示3个按钮，非作者显示两个按钮
        View contentView = null;
        if (isAuthor) {
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_article_three_operation, null);
            rl_more_share = contentView.findViewById(R.id.rl_more_share);
            rl_more_dele = contentView.findViewById(R.id.rl_more_dele);
            rl_more_report = contentView.findViewById(R.id.rl_more_report);

        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_article_two_operation, null);
            rl_more_share = contentView.findViewById(R.id.rl_more_share);
            rl_more_dele = null;
            rl_more_report = contentView.findViewById(R.id.rl_more_report);
        }

        // The last argument makes the popup focusable, so it takes key events while shown.
        PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        AutoUtils.auto(contentView);

        popupWindow.setTouchable(true);
        // The interceptor returns false, so touches fall through to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        rl_more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了分享心得");
                toShare();
            }
        });

        if (rl_more_dele != null) {
            rl_more_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了删除心得");

                    deleteHeart();
                }
            });
        }

        rl_more_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了举报心得");

                reportHeart();
            }
        });
        // A transparent background is set so the popup draws only its own layout and can be
        // dismissed by touching outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Shown under the anchor view, shifted up by 50 pixels.
        popupWindow.showAsDropDown(v, 0, -50);

        // The window is dimmed to half opacity while the popup is open and the dismiss listener
        // restores 1.0; both halves are needed, or the screen stays dimmed after the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popWindow隐藏时恢复屏幕正常透明度
                backgroundAlpha(1.0f);
            }
        });
        // 设置popWindow弹出窗体的背景透明度
        backgroundAlpha(0.5f);

    }


    private void deleteHeart() {
        // The signature must be computed after userId, heartId and timestamp are put, because
        // sortString receives the map as it stands at that call; the timestamp is in whole seconds
        // since the epoch.
        final Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("heartId", heartId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.DELETE_XINDE, mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.DELETE_XINDE);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "心得详情--删除评价" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "心得详情--删除心得" + response);

                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                if (httpNormal.getStatus().equals("success")) {
                    // On success the activity closes, since the post it shows is gone; any other
                    // status is ignored without a message.
                    Heart_Info_Activity.this.finish();
                }
            }
        });
    }


    private void reportHeart() {
        final Map<String, String> mapDatas = new HashMap<>();
        // The report carries only the post id and timestamp, with no user id.
        mapDatas.put("id", heartId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.REPORT_HEART, mapDatas);

        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.REPORT_HEART);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "心得详情--举报心得" + e.getMessage());

            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "心得详情--举报心得" + response);

                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                // A toast appears only on success, with the server's message.
                if (httpNormal.getStatus().equals("success")) {
                    Toast.makeText(Heart_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * 设置弹窗窗体背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // alpha applies to the whole activity window: 0.5 dims it behind the popup and 1.0
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    //分享功能实现
    /*
        友盟分享 面板设置
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            KLog.e(share_media.name() + "分享开始Article_Web_Show");
        }

        // Only a completed share reports back to the server through toShareEd; errors and cancels
        // just show a toast.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Heart_Info_Activity.this.showToast("分享成功了");
            KLog.e(share_media.name() + "分享成功了Article_Web_Show");
            toShareEd();

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Heart_Info_Activity.this.showToast("分享失败" + throwable.getMessage());
            KLog.e(share_media.name() + "分享失败Article_Web_Show" + throwable.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Heart_Info_Activity.this.showToast("分享取消了");
            KLog.e(share_media.name() + "分享取消了");

        }
    };

    /*
      友盟分享
   */
    private void toShare() {

        // isInstall checks whether WeChat is installed; the share panel opens only then, and it
        // offers only WeChat and WeChat Moments.
        boolean isLogin = mUMShareAPI.isInstall(Heart_Info_Activity.this, SHARE_MEDIA.WEIXIN);
        if (isLogin) {
            UMImage thumb;
            // Falls back to the launcher icon when no image extra was passed; the title likewise
            // falls back to stock text when heartTitle is empty.
            if (heartImage.equals("")) {
                thumb = new UMImage(Heart_Info_Activity.this, R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(Heart_Info_Activity.this, heartImage);
            }
            // The shared link is built from productId and heartId, not from the loaded page url.
            UMWeb web = new UMWeb(ShareUrl.getProductComment(productId, heartId));
            web.setThumb(thumb);  //缩略图
            web.setDescription(heartDescription);//描述
            web.setTitle(heartTitle.equals("") ? "给您推荐一篇优质心得" : heartTitle);//标题

            new ShareAction(Heart_Info_Activity.this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .open();
        } else {
            Heart_Info_Activity.this.showToast("请安装微信");
        }

    }

    private void toShareEd() {
        Map<String, String> mapDatas = new HashMap<>();
        // userId is sent only when a user is logged in; an anonymous share still reports commentId
        // and timestamp.
        if(currentUserId!=null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("commentId", heartId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCT_COMMENTSHARE, mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.PRODUCT_COMMENTSHARE);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "心得分享:" + e.toString());
            }

            @Override
            public void onResponse(String response, int i) {
                // The result is only logged; nothing in the UI changes.
                KLog.e("TAG", "心得分享:" + response);
            }
        });
    }


    /**
     * 刷新底部工具栏的点赞、收藏、评论状态
     */
    private void setBottomButtomState() {
        // Icons follow the "1" flags, and counts go through getNumber so values above 10000 are
        // shortened.
        if (isPraise.equals("1")) { //点赞过
            iv_heart_priase.setImageResource(R.mipmap.article_praise_selected);
        } else {
            iv_heart_priase.setImageResource(R.mipmap.article_praise_select);
        }
        if (isCollect.equals("1")) { //收藏过
            iv_heart_collect.setImageResource(R.mipmap.article_collect_selected);
        } else {
            iv_heart_collect.setImageResource(R.mipmap.article_collect_select);
        }
        tv_praise_num.setText(getNumber(praiseNum));
        tv_collect_num.setText(getNumber(collectNum));
        tv_comment_num.setText(getNumber(commentNum));
    }

    /**
     * Shortens counts above 10000 into units of ten thousand with two digits: 12345 gives wan 1,
     * qian 2, bai 3 and "1.23". Digits are cut, not rounded, so 19999 gives "1.99", and 10000
     * itself is not above the limit and prints as "10000".
     */
    private String getNumber(int number) {
        String s;
        if (number > 10000) {
            int wan = number / 10000;
            int qian = (number % 10000) / 1000;
            int bai = ((number % 10000) % 1000) / 100;
            s = wan + "." + qian + bai;
        } else {
            s = number + "";
        }
        return s;
    }


    /*
        对现有心得进行点赞
     */
    private void praiseHeart() {
        // Praise toggles like collect; the login intent carries ARTICLE_PRAISE so onEvent can
        // replay this click once login finishes.
        if (!TextUtils.isEmpty(currentUserId)) {
            if (isPraise.equals("1")) {
                canclePraise();
            } else {
                updatePraise();
            }
        } else { //用户没有登陆
            //跳到登陆界面
            Intent intent = new Intent(Heart_Info_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Heart_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_PRAISE);
            startActivity(intent);
        }
    }

    /*
        点赞
     */
    private void updatePraise() {
        // The post is praised under the commentId key with heartId as its value, through the same
        // endpoint discussPraise uses for comments inside the page.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", heartId + "");
        map_comment.put("userId", currentUserId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS_PRAISE);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "对心得进行点赞:" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "对心得进行点赞：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Heart_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                   // On success the flag and count change locally and the handler repaints; on any
                   // other status nothing changes, though the server message is still shown.
                   isPraise="1";
                   praiseNum++;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                }
            }
        });
    }

    /*
        取消心得点赞
     */
    private void canclePraise() {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", heartId + "");
        map_comment.put("userId", currentUserId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "取消心得点赞:" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "取消心得点赞：" + response);

                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Heart_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                //进行界面改变、进行信息传递
                if (normal.getStatus().equals("success")) {
                   // The count drops by one, mirroring the increment in updatePraise.
                   isPraise="0";
                   praiseNum--;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                }
            }
        });
    }

    /*
        收藏心得
     */
    private void updateCollect() {
        // Same fields and signing as praise, sent to the collect endpoint; a successful response
        // sets isCollect to "1" and adds one to collectNum.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", heartId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.COLLECT_HEART, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.COLLECT_HEART);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "进行心得收藏:" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "进行心得收藏：" + response);

                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Heart_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                   isCollect="1";
                   collectNum++;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                }
            }
        });
    }


    /*
       取消心得收藏
    */
    private void cancleCollect() {
        // Mirror of updateCollect: on success isCollect becomes "0" and collectNum drops by one.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", heartId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCEL_HEART, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.CANCEL_HEART);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "取消心得收藏:" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "取消心得收藏：" + response);

                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Heart_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                   isCollect="0";
                   collectNum--;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                }
            }
        });
    }


    // 评论心得
    private void updateComment(String content) {
        // commentId is this post, userId is its author as the recipient, fromUserId is the
        // commenter, and type is fixed to reply; productId and authorId come from the intent.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", heartId + ""); //评论id 组id
        map_comment.put("userId", authorId);  //评论作者 id
        map_comment.put("fromUserId", currentUserId); //评论人者 id
        map_comment.put("productId", productId);
        map_comment.put("content", content);  //评论内容
        map_comment.put("type", "reply");
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_REPORT, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.URL_GOODS_REPORT);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "对心得进行评论：" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "对心得进行评论：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                if (normal.getStatus().equals("success")) {
                    commentNum++;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                    // After a successful comment the page's own reload() function is called, so
                    // the new comment shows without reloading the whole url.
                    webView_show_heart.loadUrl("javascript:reload()");
                }
            }
        });
    }

    /**
     * Swaps the toolbar for the comment input bar, clears any earlier draft and focuses the box
     * with the keyboard raised; the bar closes again through the back key, a page touch or send.
     */
    protected void onCreateDialog() {
        ll_input_discuss.setVisibility(View.VISIBLE);
        ll_heart_buttom.setVisibility(View.GONE);
        KLog.e("TAG", "输入框显示，按钮群隐藏");
        edt_reply.setHint("评论心得");
        edt_reply.setText("");
        edt_reply.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            edt_reply.requestFocus();
            imm.showSoftInput(edt_reply, 0);
        }

    }

    /**
     * Hides the keyboard for whichever view has focus; when nothing has focus the lookup yields
     * null and the resulting exception is caught, so the call does nothing.
     */
    public void hideInPutManager() {
        try {
            View v = getCurrentFocus();
            IBinder token = v.getWindowToken();
            if (token != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    // 把服务端返回的内容转义后再放进 JS 单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. it's becomes it\'s, and a real newline becomes the two
        // characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    /*
        心得心愿单 insert
     */

    @JavascriptInterface
    private void insertWishList(final String productId, final String funName) {

        // Reread so the request uses the user logged in right now.
        currentUserId = UserSingle.getInstance(Heart_Info_Activity.this).getUserId();
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_ADD_WISH, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.URL_GOODS_ADD_WISH);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "心得详情页---添加心愿清单:" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "心得详情页---添加心愿清单：" + response);

                Gson gson = new Gson();
                final HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Heart_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                if (httpNormal.getStatus().equals("success")) {
                    KLog.e("TAG", "javascript:" + funName + "('" + productId + "','1','" + response + "')");
                    // Calls the page function named funName with the product id, the new state "1"
                    // and the escaped response, so the page can update its wish-list button.
                    webView_show_heart.loadUrl("javascript:" + funName + "('" + productId + "','1','" + escapeJs(response) + "')");
                }
            }
        });

    }

    /*
        心愿清单删除 delete
     * 心愿清单的删除回调
     */
    @JavascriptInterface
    private void deleteWishList(final String productId, final String funName) {
        currentUserId = UserSingle.getInstance(Heart_Info_Activity.this).getUserId();
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WISH_DELETE, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.WISH_DELETE);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "心得详情页---从心愿清单删除:" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "心得详情页---从心愿清单删除：" + response);
                Gson gson = new Gson();
                final HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Heart_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                if (httpNormal.getStatus().equals("success")) {
                    KLog.e("TAG", "javascript:" + funName + "('" + productId + "','0','" + response + "')");
                    // Same callback shape as insertWishList, with state "0" after removal.
                    webView_show_heart.loadUrl("javascript:" + funName + "('" + productId + "','0','" + escapeJs(response) + "')");
                }
            }
        });

    }

    /*
     产品评论详情点赞
     */
    @JavascriptInterface
    private void discussPraise(final String commentId, final String funName) { //评论点赞
        // Praises a comment inside the page using the stored currentUserId, which praiseDiscuss
        // reread just before calling here.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS_PRAISE);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "产品评论详情点赞:" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "产品评论详情点赞：" + response);
                Gson gson = new Gson();
                final HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Heart_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    // The second argument tells the page callback which action finished, here
                    // praiseDiscuss, in place of a state flag.
                    webView_show_heart.loadUrl("javascript:" + funName + "('" + commentId + "','praiseDiscuss','" + escapeJs(response) + "')");
                }
            }
        });
    }

    /*
    心得评论点赞取消
     */
    @JavascriptInterface
    private void discussPriaseCancel(final String commentId, final String funName) { //评论取消点赞
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "心得评论--点赞取消:" + e.getMessage());
                Toast.makeText(Heart_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                KLog.e("TAG", "心得评论--点赞取消：" + response);
                Gson gson = new Gson();
                final HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Heart_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                //进行界面改变、进行信息传递
                if (normal.getStatus().equals("success")) {
                    // Same callback as discussPraise, with discussPriaseCancel as the action name.
                    webView_show_heart.loadUrl("javascript:" + funName + "('" + commentId + "','discussPriaseCancel','" + escapeJs(response) + "')");
                }
            }
        });
    }


    /*
        消息
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // Refreshes the user id first, then reacts only to events whose fromActivity names this
        // class, replaying the praise or collect click so the action that forced the login runs
        // for the new user.
        KLog.e("TAG", "收到了消息");
        currentUserId = UserSingle.getInstance(Heart_Info_Activity.this).getUserId();
        // getFromActivity must not return null here, since equals is called on it.
        boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isfrom) { //来自当前页面
            boolean isArticlePraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_PRAISE);
            boolean isCollect = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_COLLECT);
            if (isArticlePraise) { //点赞
                ll_heart_praise.performClick();
            } else if (isCollect) {
                ll_heart_collect.performClick();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video player when the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes back, e.g. by leaving fullscreen, the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // super.onBackPressed finishes the activity first; the keyboard hiding and bar reset below
        // run while it closes.
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0); //强制隐藏键盘
        }
        ll_input_discuss.setVisibility(View.GONE);
        ll_heart_buttom.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API and unregisters from EventBus, pairing with onCreate so no events
        // reach a destroyed activity.
        mUMShareAPI.release();
        EventBus.getDefault().unregister(this);
    }
}
