/*
 * Shows one article as a web page and wraps it with native controls: a bottom bar for praise,
 * collect into a folder and comment, a top-right menu for share, edit, delete and report, and a
 * JavaScript bridge named "article" that the page calls to follow authors, praise comments, edit
 * the wish list, preview images and open other screens. Praise and collect state, counts and the
 * product count come from intent extras in onCreate, so they must be read before initView,
 * setBottomButtomState and setWebView run. Each action sends a signed form POST, and on a
 * "success" status it changes these fields, redraws the bar through mHandler and posts a
 * FreshArticle or similar event on EventBus so other screens can follow. The activity registers on
 * EventBus in onCreate and unregisters in onDestroy; a login started from here comes back as a
 * FreshUserInfo event that replays the click which needed the login.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.jalmeto.weijuchuangxiang.activity_comment.Image_Larger_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect.Edit_Article_Note_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticle;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussPraise;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectList;
import com.jalmeto.weijuchuangxiang.bean.FreshPraiseList;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.ImageShowBean;
import com.jalmeto.weijuchuangxiang.bean.LoadArticleBean;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.bean.WenZhangCollect;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.PixelUtil;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields here are shared by click listeners, OkHttp callbacks, the EventBus subscribers and the
 * JavaScript bridge, so a field changed by one path (for example currentUserId or isCollect) is
 * what the others read next.
 */
public class Article_Web_Activity extends BaseFragmentActivity {

    /**
     * Request code for the screen that creates a new collect folder; onActivityResult only creates
     * the folder when this code and RESULT_OK both match.
     */
    private static final int REQUEST_EDIT_SAVE = 10010;
    /**
     * Message code for mHandler; network success callbacks send it so the bottom bar is redrawn
     * through the handler rather than directly inside the callback.
     */
    private static final int WHAT_UPDATE_BOTTOM_BUTTOM = 10001;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlRight;
    private ImageView ivRight;
    private RelativeLayout rl_title;
    /**
     * Intent url with "&userId=" plus the current user id appended; setWebView loads it, and the
     * WebViewClient loads it again for every navigation the page starts.
     */
    private String url;
    /**
     * Compared with currentUserId to choose the author menu, and sent as authorId with praise,
     * collect and comment requests, so the intent must supply it before the menu is tapped.
     */
    private String authorId;
    /**
     * Empty or null means not logged in. It is read in onCreate and read again in the comment
     * button, praiseDiscuss, addWishList, the wish list requests and the FreshUserInfo event, so a
     * login made while this screen stays open is picked up.
     */
    private String currentUserId;
    private String articleId;
    private LinearLayout ll_wenzhang_buttom;
    private TextView tv_praise_num;
    private TextView tv_collect_num;
    private TextView tv_comment_num;
    /**
     * "1" means the current user has praised (and for isCollect, collected) the article; any other
     * value counts as not set. Both are called with equals, so they must be non-null by the time
     * setBottomButtomState or a bar click runs.
     */
    private String isPraise;
    private String isCollect;
    /**
     * Count of products linked to the article, shown as text on the product entry; the value "0"
     * hides the entry. It has to come from the intent, because setBottomButtomState calls equals
     * on it.
     */
    private String product_num;
    private String product_show;
    private LinearLayout ll_return_discuss;
    private EditText edt_reply;
    private TextView btn_reply;
    /**
     * praiseNum, collectNum and commentNum start from intent strings and move by one after each
     * successful request; shareNum is only read from the intent and never shown or sent.
     */
    private int praiseNum;
    private int collectNum;
    private int shareNum;
    private int commentNum;
    /**
     * Root of the most recent collect-folder popup; showCollectPop inflates a fresh one on every
     * call.
     */
    View collectView;
    private Large_RelativeLayout ll_contains_goods;
    private TextView tv_contains_goods;
    private AppBarLayout app_bar_article;
    private Large_LinearLayout ll_wenzhang_buttom_dianzan;
    private Large_LinearLayout ll_wenzhang_buttom_shoucang;
    private Large_LinearLayout ll_wenzhang_buttom_pinglun;
    private ImageView iv_button_dianzan;
    private ImageView iv_buttom_shoucang;
    /**
     * Video address; when it is not empty, setWebView lays a player over the top of the web page.
     */
    private String video;
    private String articleImage="";
    private String articleDescription="";
    private String articleTitle="";
    /**
     * Player height in dp as text; it must parse as a number whenever video is not empty, since
     * setWebView passes it to Double.parseDouble.
     */
    private String videoHeight;
    /**
     * Folder list from the last getCollectList response; it stays null until the first response
     * arrives and is read by showCollectPop, the fixed folder rows and CollectAdapter.
     */
    private WenZhangCollect wenZhangCollect;
    /**
     * Holds only the collect-folder popup. The more-operations menu in showPopWindow uses a local
     * variable of the same name, so dismissing this field never closes that menu.
     */
    PopupWindow popupWindow;
    /**
     * True between showing the folder popup and its dismiss listener running.
     */
    boolean isShow;
    /**
     * Article parsed from the last toArticleDetail call from the page.
     */
    private LoadArticleBean loadArticleBean;
    /**
     * Share entry point: created in onCreate, fed activity results in onActivityResult and
     * released in onDestroy.
     */
    private UMShareAPI mUMShareAPI;

    /**
     * The no-argument Handler binds to the thread that builds the activity, which is the main
     * thread, so setBottomButtomState always runs there on a later pass of the message loop,
     * whichever thread sent the message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_UPDATE_BOTTOM_BUTTOM:
                    //设置底部按钮
                    setBottomButtomState();
                    break;
            }
        }
    };
    /**
     * Passed to ShareAction in toShare. Only onResult reports to the server; the error and cancel
     * paths just show a toast and log.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始Article_Web_Show");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了Article_Web_Show");
            // Reports the share to the server without waiting for the answer, then posts the
            // article state at once.
            toShareEd();
            FreshArticle freshArticle = new FreshArticle();
            freshArticle.setArticleId(articleId);
            freshArticle.setPraiseNum(praiseNum);
            freshArticle.setCollectNum(collectNum);
            freshArticle.setCommentNum(commentNum);
            freshArticle.setIsPraise(isPraise);
            freshArticle.setIsCollect(isCollect);
            // The event carries 1 as the share count rather than the shareNum field, the same way
            // onCreate sends 1 as the view count.
            freshArticle.setShareNum(1);
            EventBus.getDefault().post(freshArticle);
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败"+t.getMessage());
            KLog.e(platform.name() + "分享失败Article_Web_Show"+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了");
        }
    };
    private WebView webView_show_article;



    /**
     * Order matters: intent extras are copied into fields first, because initView's listeners,
     * setBottomButtomState and setWebView all read them.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题部分的基础布局
        AppendMainBody(R.layout.activity_article_web_show);
        // Read before the url extra is handled, because the user id is appended to the url below.
        currentUserId = UserSingle.getInstance(this).getUserId();

        // The share API object is kept in a field so onActivityResult and onDestroy can reach it.
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);



        Intent intent = getIntent();
        KLog.e("TAG", "intent:"+intent);
        //避免空指针错误
        if(intent.hasExtra("articleId")){
            articleId=intent.getStringExtra("articleId");
        }

        if(intent.hasExtra("authorId")){
            authorId=intent.getStringExtra("authorId");
        }

        if(intent.hasExtra("isCollect")){
            isCollect=intent.getStringExtra("isCollect");
        }

        if(intent.hasExtra("isPraise")){
            isPraise=intent.getStringExtra("isPraise");
        }

        if(intent.hasExtra("url")){
            // The intent url must already hold a query string, since "&userId=" is added straight
            // on; a null user id is written as the text "null" by Java string concatenation.
            url=intent.getStringExtra("url")+"&userId="+currentUserId;
            KLog.e("TAG", "文章的url："+url);
        }

        if(intent.hasExtra("articleImage")){
            articleImage=intent.getStringExtra("articleImage");
        }

        if(intent.hasExtra("articleDescription")){
            articleDescription=intent.getStringExtra("articleDescription");
        }

        if(intent.hasExtra("articleTitle")){
            articleTitle=intent.getStringExtra("articleTitle");
        }

        if(intent.hasExtra("commentNum")){
            // Counts come as strings and are parsed here; a present but non-numeric value makes
            // Integer.parseInt throw NumberFormatException and onCreate fails.
            commentNum=Integer.parseInt(intent.getStringExtra("commentNum"));
        }

        if(intent.hasExtra("collectNum")){
            collectNum=Integer.parseInt(intent.getStringExtra("collectNum"));
        }

        if(intent.hasExtra("praiseNum")){
            praiseNum=Integer.parseInt(intent.getStringExtra("praiseNum"));
        }

        if(intent.hasExtra("shareNum")){
            shareNum=Integer.parseInt(intent.getStringExtra("shareNum"));
        }

        if(intent.hasExtra("video")){
            video=intent.getStringExtra("video");
        }

        if(intent.hasExtra("videoHeight")){
            videoHeight=intent.getStringExtra("videoHeight");
        }

        if(intent.hasExtra("product_show")){
            product_show=intent.getStringExtra("product_show");
        }

        if(intent.hasExtra("product_num")){
            product_num=intent.getStringExtra("product_num");
        }

        // Registered before the views and web page are set up so the three @Subscribe methods can
        // fire as soon as events arrive; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        // Has to follow initView, since it writes to the bar views found there.
        setBottomButtomState();
        setWebView();

        // Fetches the folder list silently (needShow false) so it is ready when the folder popup
        // is opened later.
        if(!TextUtils.isEmpty(currentUserId)){
            //获取用户的收藏文章夹列表
            getCollectList(false);
        }

        //观察者发送消息,改变列表页的文章的状态
        FreshArticle freshArticle = new FreshArticle();
        // Tells list screens about this article's current state; none of this class's @Subscribe
        // methods takes FreshArticle, so the activity ignores its own post.
        freshArticle.setArticleId(articleId);
        freshArticle.setPraiseNum(praiseNum);
        freshArticle.setCollectNum(collectNum);
        freshArticle.setCommentNum(commentNum);
        freshArticle.setIsPraise(isPraise);
        freshArticle.setIsCollect(isCollect);
        // Sends 1 as the view count for this opening of the article.
        freshArticle.setViewNum(1);
        EventBus.getDefault().post(freshArticle);

    }

    /**
     * Finds the title bar, bottom bar, comment input and product entry, and wires their listeners;
     * it has to run before setBottomButtomState and setWebView, which use these views.
     */
    private void initView() {
        app_bar_article = (AppBarLayout)findViewById(R.id.app_bar_article);
        webView_show_article = (WebView)findViewById(R.id.webView_show_article);
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);


        rlRight.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(Color.parseColor("#323232"));
        tvTitle.setText("文章详情");

        ivRight.setImageResource(R.mipmap.wenzhang_info_moreoperation_hui);
        ivBack.setImageResource(R.mipmap.back_hui);


        // The back arrow calls back(), which is not defined in this class.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Chooses the menu layout: the author of the article gets the four-item menu with edit and
        // delete, everyone else the two-item menu.
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(authorId.equals(currentUserId)){
                    showPopWindow(rlRight, true);
                }else{
                    showPopWindow(rlRight, false);
                }
            }
        });

        ll_wenzhang_buttom = (LinearLayout) findViewById(R.id.ll_wenzhang_buttom);
        ll_wenzhang_buttom_dianzan = (Large_LinearLayout)findViewById(R.id.ll_wenzhang_buttom_dianzan);
        tv_praise_num = (TextView)findViewById(R.id.tv_praise_num);
        iv_button_dianzan = (ImageView) findViewById(R.id.iv_button_dianzan);
        // Praise, cancel praise or login is decided in praiseArticle from the login state and
        // isPraise.
        ll_wenzhang_buttom_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseArticle();
            }
        });

        ll_wenzhang_buttom_shoucang = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_shoucang);
        tv_collect_num = (TextView)findViewById(R.id.tv_collect_num);
        iv_buttom_shoucang = (ImageView) findViewById(R.id.iv_buttom_shoucang);
        // Toggles collect when logged in; otherwise it opens login with operaType ARTICLE_COLLECT,
        // which the FreshUserInfo handler later uses to replay this click.
        ll_wenzhang_buttom_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the user id as it stood at the last refresh; it is not re-read here the way
                // the comment button re-reads it.
                if (!TextUtils.isEmpty(currentUserId)) {
                    if(isCollect.equals("1")){
                        //如果是已经收藏了,再点击就是取消收藏
                        cancleCollect();
                    }else{
                        //否则就进行收藏
                        updateCollect(null);
                    }
                } else {
                    Intent intent = new Intent(Article_Web_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Article_Web_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.ARTICLE_COLLECT);
                    startActivity(intent);
                }
            }
        });

        ll_wenzhang_buttom_pinglun = (Large_LinearLayout)findViewById(R.id.ll_wenzhang_buttom_pinglun);
        tv_comment_num = (TextView)findViewById(R.id.tv_comment_num);
        ll_wenzhang_buttom_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from UserSingle because the user may have logged in while this screen
                // stayed open.
                currentUserId = UserSingle.getInstance(Article_Web_Activity.this).getUserId();
                if(!TextUtils.isEmpty(currentUserId)){
                    //弹出回复框,弹出输入法,让点击回复按钮
                    onCreateDialog();
                    KLog.e("TAG", "评论整个文章");
                }else{
                    Intent intent  = new Intent(Article_Web_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Article_Web_Activity.class.getName());
                    // operaType NORMAL means the FreshUserInfo handler replays no click after
                    // login, only the folder list fetch.
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                }
            }
        });

        ll_contains_goods = (Large_RelativeLayout)findViewById(R.id.ll_contains_goods);
        tv_contains_goods = (TextView)findViewById(R.id.tv_contains_goods);
        ll_contains_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "显示产品列表");
                // Opens the product list for this article with a slide-in animation; only the
                // article id is passed.
                Intent intent  = new Intent(Article_Web_Activity.this, Article_Product_List_Dialog.class);
                intent.putExtra("articleId", articleId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
            }
        });

        ll_return_discuss = (LinearLayout)findViewById(R.id.ll_return_discuss);
        edt_reply = (EditText)findViewById(R.id.edt_comments);
        btn_reply = (TextView)findViewById(R.id.btn_send);

        // On release of the key code checked here, the draft is cleared and the bottom bar comes
        // back; returning true consumes that key, any other key falls through with false.
        edt_reply.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == 4) {
                    edt_reply.setText("");
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                    ll_return_discuss.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty draft is refused, so text made only of spaces is still
                // sent.
                if(TextUtils.isEmpty(edt_reply.getText().toString())){
                    Toast.makeText(Article_Web_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    //文章详情---对文章进行评论
                    updateComment(edt_reply.getText().toString());
                    //输入框隐藏
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!=null){
                        imm.hideSoftInputFromWindow(edt_reply.getWindowToken(),0);
                    }

                    ll_return_discuss.setVisibility(View.GONE);
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                }
            }
        });


        // Any touch on the page hides the keyboard and brings back the bottom bar; returning false
        // still lets the WebView scroll and handle clicks.
        webView_show_article.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideInPutManager();
                ll_return_discuss.setVisibility(View.GONE);
                ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                return false;
            }
        });


        // The app bar state listener only logs expanded, collapsed and in-between states; nothing
        // on screen changes.
        app_bar_article.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state == State.EXPANDED) {
                    KLog.e("TAG","展开状态");
                }else if(state == State.COLLAPSED){
                    KLog.e("TAG","折叠状态");
                }else {
                    KLog.e("TAG","中间状态");
                }
            }
        });
    }

    /**
     * Requests the user's article folders, page 1 with up to 100 entries. When needShow is true
     * the folder popup opens once the list arrives; in this class only the FreshUserInfo handler
     * passes true.
     */
    private void getCollectList(final boolean needShow) {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("page", "1");
        map_comment.put("pageSize", "100");
        // Timestamp in whole seconds: 5,500 ms since the epoch would be sent as "5".
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        // MD5Util.sortString gets the map as it stands here, so only keys put before this line can
        // take part in the signature; a new parameter has to be added above it.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_COLLECT, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.USER_INFO_WENZHANG_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the previous wenZhangCollect stays, and with needShow true no
                        // popup opens.
                        KLog.e("TAG", "文章--获取收藏夹列表：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章--获取收藏夹列表："+response);
                        Gson gson = new Gson();
                        // Replaces the shared list that showCollectPop, the fixed rows and
                        // CollectAdapter all read.
                        wenZhangCollect = gson.fromJson(response, WenZhangCollect.class);
                        if(needShow){
                            showCollectPop(ll_wenzhang_buttom_shoucang);
                        }
                    }
                });
    }

    /**
     * Builds a new folder picker each time. Up to four folders fill the fixed rows one to four in
     * list order; five or more hide those rows and list every folder in the RecyclerView. A pick
     * collects the article into that folder's cateId and closes the popup.
     */
    private void showCollectPop(View view) {

        collectView  = LayoutInflater.from(this).inflate(R.layout.layout_collect_window, null);
        ImageView iv_pop_close = (ImageView) collectView.findViewById(R.id.iv_pop_close);
        Large_LinearLayout ll_collect_one = (Large_LinearLayout) collectView.findViewById(R.id.ll_collect_one);
        TextView tv_collect_one = (TextView) collectView.findViewById(R.id.tv_collect_one);
        Large_LinearLayout ll_collect_two = (Large_LinearLayout)collectView.findViewById(R.id.ll_collect_two);
        TextView tv_collect_two = (TextView) collectView.findViewById(R.id.tv_collect_two);
        Large_LinearLayout ll_collect_three = (Large_LinearLayout)collectView.findViewById(R.id.ll_collect_three);
        TextView tv_collect_three = (TextView) collectView.findViewById(R.id.tv_collect_three);
        Large_LinearLayout ll_collect_four = (Large_LinearLayout)collectView.findViewById(R.id.ll_collect_four);
        TextView tv_collect_four = (TextView) collectView.findViewById(R.id.tv_collect_four);

        RecyclerView recycler_collect_list = (RecyclerView) collectView.findViewById(R.id.recycler_collect_list);
        Large_RelativeLayout rl_create_collect = (Large_RelativeLayout) collectView.findViewById(R.id.rl_create_collect);

        // Creating a folder goes through a separate editor screen; its result comes back to
        // onActivityResult under REQUEST_EDIT_SAVE.
        rl_create_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动创建收藏夹的编辑框
                Intent intent  = new Intent(Article_Web_Activity.this, Edit_Article_Note_Activity.class);
                intent.putExtra("activity_title", "添加收藏夹");
                startActivityForResult(intent, REQUEST_EDIT_SAVE);
            }
        });

        // With no list loaded yet, no visibility is set and the rows and list keep whatever the
        // layout declares.
        if(wenZhangCollect != null){
            List<WenZhangCollect.DataListBean> dataList = wenZhangCollect.getDataList();
            // A null list and an empty list are handled alike: every row and the list are hidden,
            // leaving only the create-folder entry.
            if(dataList==null)
            {
                ll_collect_one.setVisibility(View.GONE);
                ll_collect_two.setVisibility(View.GONE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
            }else if(dataList.size()==0){
                ll_collect_one.setVisibility(View.GONE);
                ll_collect_two.setVisibility(View.GONE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
            }else if(dataList.size()==1){
                ll_collect_one.setVisibility(View.VISIBLE);
                ll_collect_two.setVisibility(View.GONE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
                tv_collect_one.setText(dataList.get(0).getTitle());
            }else if(dataList.size()==2){
                ll_collect_one.setVisibility(View.VISIBLE);
                ll_collect_two.setVisibility(View.VISIBLE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
                tv_collect_one.setText(dataList.get(0).getTitle());
                tv_collect_two.setText(dataList.get(1).getTitle());
            }else if(dataList.size()==3){
                ll_collect_one.setVisibility(View.VISIBLE);
                ll_collect_two.setVisibility(View.VISIBLE);
                ll_collect_three.setVisibility(View.VISIBLE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
                tv_collect_one.setText(dataList.get(0).getTitle());
                tv_collect_two.setText(dataList.get(1).getTitle());
                tv_collect_three.setText(dataList.get(2).getTitle());
            }else if(dataList.size()==4){
                ll_collect_one.setVisibility(View.VISIBLE);
                ll_collect_two.setVisibility(View.VISIBLE);
                ll_collect_three.setVisibility(View.VISIBLE);
                ll_collect_four.setVisibility(View.VISIBLE);
                recycler_collect_list.setVisibility(View.GONE);
                tv_collect_one.setText(dataList.get(0).getTitle());
                tv_collect_two.setText(dataList.get(1).getTitle());
                tv_collect_three.setText(dataList.get(2).getTitle());
                tv_collect_four.setText(dataList.get(3).getTitle());
            }else{
                ll_collect_one.setVisibility(View.GONE);
                ll_collect_two.setVisibility(View.GONE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.VISIBLE);

                // The adapter reads wenZhangCollect each time it binds, so it always shows the
                // field's current list.
                CollectAdapter adapter = new CollectAdapter(this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                // Adds a 2-unit light grey divider between folder rows.
                RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.rgb(235,235,235));
                recycler_collect_list.addItemDecoration(divider);
                recycler_collect_list.setLayoutManager(layoutManager);
                recycler_collect_list.setAdapter(adapter);
            }

        }

        // Each fixed row reads its own index from the list; a row is only made visible when the
        // list has an entry at that index.
        ll_collect_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhangCollect.DataListBean bean = wenZhangCollect.getDataList().get(0);
                updateCollect(bean.getCateId());
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        ll_collect_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhangCollect.DataListBean bean = wenZhangCollect.getDataList().get(1);
                updateCollect(bean.getCateId());
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        ll_collect_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhangCollect.DataListBean bean = wenZhangCollect.getDataList().get(2);
                updateCollect(bean.getCateId());
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        ll_collect_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhangCollect.DataListBean bean = wenZhangCollect.getDataList().get(3);
                updateCollect(bean.getCateId());
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });

        // Closing the old popup runs its dismiss listener, which sets isShow to false, so isShow
        // is set to true only after that call.
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
        isShow=true;

        // The last argument makes the popup focusable, so it takes key and touch input while open.
        popupWindow= new PopupWindow(collectView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,true);
        // AutoUtils.auto adjusts the inflated view's sizes before the width is fixed below.
        AutoUtils.auto(collectView);
        // The width is fixed at 200 dp converted to pixels; the height stays wrap content.
        int width = PixelUtil.dp2px(this, 200);
        popupWindow.setWidth(width);
        popupWindow.setTouchable(true);
        // The interceptor returns false, so touches are handled by the popup as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        iv_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
            }
        });
        // Places the popup just above the bottom bar: a bar measured at 120 px gives an offset of
        // 140 px from the bottom edge.
        int measuredHeight = ll_wenzhang_buttom.getMeasuredHeight()+20;
        KLog.e("TAG", "measuredHeight:"+measuredHeight);

        // isShow was set true a few lines above, so the popup is shown here.
        if(isShow){
            popupWindow.showAtLocation(view,Gravity.BOTTOM,0, measuredHeight);
        }



    }

    //更新新建的收藏夹
    private void updateNewCollect(String title , String description) {
        // Creates a new folder from the editor's title and description. On success it collects the
        // article without a cateId, closes the folder popup and reloads the folder list without
        // showing it. "" + title writes a null title as "null".
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("title", "" + title);
        map_comment.put("description", "" + description);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_ADD_COLLECT, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.USER_INFO_WENZHANG_ADD_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "个人中心---我的文章--收藏夹--添加"+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        // A status other than "success" does nothing and shows no message.
                        if(normal.getStatus().equals("success")){
                            //收藏文章
                            updateCollect(null);
                            if(popupWindow!=null){
                                popupWindow.dismiss();
                            }
                            getCollectList(false);

                        }
                    }
                });
    }

    /**
     * Sets up the WebView, loads the article url, installs the "article" bridge and a client that
     * keeps navigation inside this view, and, when a video address is present, adds a player on
     * top of the page.
     */
    private void setWebView() {

        webView_show_article.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView_show_article.getSettings();
        // Pages that declare no charset are decoded as UTF-8.
        webView_show_article.getSettings().setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        // url is null if the intent had no "url" extra.
        webView_show_article.loadUrl(url);

        // Downloads the page starts are only logged; nothing is saved.
        webView_show_article.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                KLog.e("TAG" , "onDownloadStart:"+url);
            }
        });

        // The page reaches the bridge as window.article. The operation field is set up when the
        // activity object is built, so it is ready by the time onCreate calls this method.
        webView_show_article.addJavascriptInterface(operation, "article");

        webView_show_article.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The url here is the activity's field, not the requested address; returning true
                // means the WebView never follows the link itself, so any navigation the page
                // starts loads the article url again.
                view.loadUrl(url);
                return true;
            }
        });

        //设置视频全屏播放
        webView_show_article.setWebChromeClient(new CustomWebViewChromeClient());

        //添加视频
        if (!TextUtils.isEmpty(video)) {
            // The player becomes a child of the WebView at the top left, so it sits over the start
            // of the page and scrolls with it.
            JZVideoPlayerStandard webVideo = new JZVideoPlayerStandard(this);
            webVideo.setUp(video, 1, articleTitle);
            // The article image is used as the player's thumbnail.
            Glide.with(this).load(articleImage).into(webVideo.thumbImageView);
            ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ll);
            layoutParams.y = JZUtils.dip2px(this, 0);
            layoutParams.x = JZUtils.dip2px(this, 0);
            // The height is parsed as a double and cut to an int before the dp conversion: "210.7"
            // becomes 210 dp. A null or non-numeric videoHeight makes parseDouble throw.
            int videoHeight = (int) Double.parseDouble(this.videoHeight);
            layoutParams.height = JZUtils.dip2px(this, videoHeight);
            // The player always spans the full screen width.
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            webView_show_article.addView(webVideo, layoutParams);
        }
    }

    /**
     * Forwards custom-view show and hide to the default WebChromeClient and logs each call.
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

    /**
     * Shares a web link to WeChat or WeChat Moments, but only when WeChat is installed; otherwise
     * it shows a toast. The link is RichUrl.RICH_ARTICLE plus articleId, not the url loaded in the
     * WebView.
     */
    private void toShare() {
        if (mUMShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            UMImage thumb;
            // An empty article image falls back to the app launcher icon as the thumbnail.
            if(articleImage.equals("")){
                 thumb = new UMImage(this , R.mipmap.ic_launcher);
            } else {
                 thumb = new UMImage(this , articleImage);
            }
            UMWeb web = new UMWeb(RichUrl.RICH_ARTICLE + articleId);
            web.setThumb(thumb); //缩略图
            web.setDescription(articleDescription);//描述
            // An empty title is replaced by a fixed recommendation title.
            web.setTitle(articleTitle.equals("")?"给您推荐一篇优质文章":articleTitle);//标题
            new ShareAction(this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .open();
        }else{
            showToast("请安装微信");
        }
    }

    //分享时,将分享回调给后台
    private void toShareEd() {
        // Reports a completed share to the server. userId is only added when non-empty, so a share
        // made while logged out sends just articleId, timestamp and signature. The answer is only
        // logged.
        Map<String, String> mapDatas = new HashMap<>();
        if(currentUserId != null && !currentUserId.equals("")){
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("articleId", articleId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_SHARE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.ARTICLE_SHARE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品分享:"+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品分享:"+response);
                    }
                });
    }

    //设置底部按钮的状态
    private void setBottomButtomState(){
        // Redraws the bottom bar from the fields: praise and collect icons from isPraise and
        // isCollect, the product entry from product_num, and the three counts through getNumber.
        // isPraise, isCollect and product_num must be non-null.
        if(isPraise.equals("1")){
            iv_button_dianzan.setImageResource(R.mipmap.article_praise_selected);
        }else{
            iv_button_dianzan.setImageResource(R.mipmap.article_praise_select);
        }

        if(isCollect.equals("1")){
            iv_buttom_shoucang.setImageResource(R.mipmap.article_collect_selected);
        }else{
            iv_buttom_shoucang.setImageResource(R.mipmap.article_collect_select);
        }

        tv_contains_goods.setText(product_num);
        if(product_num.equals("0")){
            ll_contains_goods.setVisibility(View.GONE);
        }else{
            ll_contains_goods.setVisibility(View.VISIBLE);
        }

        // Counts are formatted by getNumber, so a count above 10000 appears in units of ten
        // thousand with two digits after the dot.
        tv_praise_num.setText(getNumber(praiseNum));
        tv_collect_num.setText(getNumber(collectNum));
        tv_comment_num.setText(getNumber(commentNum));
    }

    private String getNumber(int number) {
        // Shortens counts above 10000 to ten-thousands with two truncated digits: 12345 gives wan
        // 1, qian 2 and bai 3, so "1.23"; 10050 gives "1.00". 10000 itself and anything smaller,
        // including negatives, are printed as is.
        String s;
        if(number>10000){
             int wan = number/10000;
             int qian=number%10000/1000;
             int bai=number%10000%1000/100;
             s=wan+"."+qian+bai;
        }else{
             s = number+"";
        }
        return s;
    }

    //右上角的弹出框操作--文章更多操作
    private void showPopWindow(View view, boolean isAuthor) {

        // Opens the more-operations menu below the title-bar button and dims the window to half
        // opacity until it closes. Authors get a layout with share, edit, delete and report;
        // others get share and report only, so the edit and delete rows stay null.
        View contentView ;//文章更多操作
        Large_RelativeLayout rl_more_share ;//文章更多操作分享文章
        Large_RelativeLayout rl_more_edit = null;//编辑文章
        Large_RelativeLayout rl_more_dele = null;//删除文章
        Large_RelativeLayout rl_more_report;//举报文章

        if(isAuthor){
            // 加载弹出框的布局
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_article_four_operation, null);
            rl_more_share = (Large_RelativeLayout)contentView.findViewById(R.id.rl_more_share) ;
            rl_more_edit = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_edit);
            rl_more_dele = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_dele);
            rl_more_report = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_report);
        }else{
            contentView = LayoutInflater.from(this).inflate(R.layout.layout_article_two_operation, null);
            rl_more_share  = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_share);
            rl_more_report = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_report);
        }

       // This local popup hides the popupWindow field, so this menu is closed only through the
       // local reference.
       final PopupWindow popupWindow = new PopupWindow(contentView,
               LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,true);

        AutoUtils.auto(contentView);

        popupWindow.setTouchable(true);
        // Returning false lets touches reach the menu as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

               return false;
        }});


        //分享文章
        rl_more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享文章
                toShare();
            }
        });

        // Null outside the author layout, so only authors get an edit listener.
        if(rl_more_edit!=null){
            //编辑文章
        rl_more_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑文章
                popupWindow.dismiss();
                //进行跳转
                Intent intent  = new Intent(Article_Web_Activity.this, Article_Rich_Editor_Activity.class);
                //1.文章id
                intent.putExtra("articleId", articleId);
                startActivity(intent);
                // This screen is finished after the editor starts.
                finish();
            }
        });
        }

        // Null outside the author layout. Deleting leaves the menu open; deleteWenZhang finishes
        // the activity on success.
        if(rl_more_dele!=null){
            //删除文章
        rl_more_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除文章
                deleteWenZhang();
            }
        });
        }

        // Reporting closes the menu at once, without waiting for the answer.
        rl_more_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报文章
                articleReport();
                popupWindow.dismiss();
            }
        });

        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Shown 50 px higher than a plain drop-down under the button.
        popupWindow.showAsDropDown(view,0,-50);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭时恢复页面的透明度
                backgroundAlpha(1f);
            }
        });
        // Dims the window after showing; the dismiss listener restores full opacity.
        backgroundAlpha(0.5f);
    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha){
        // Sets the alpha of the whole activity window: 0.5 while the menu is open, 1 after it
        // closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    private void deleteWenZhang() {

        // Deletes the article for the current user. On "success" it either redirects to
        // HomeActivity or posts UserArticleDel, and then finishes; any other status only shows the
        // server message.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", articleId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_USER_DELETE, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_USER_DELETE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章删除:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章删除："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            Intent intent = getIntent();
                            // When the intent carries from = "jiguang", the same intent, with all
                            // its extras, is redirected to HomeActivity; otherwise the other
                            // screens are told through UserArticleDel.
                            if(intent.hasExtra("from")&&intent.getStringExtra("from").equals("jiguang")){
                                intent.setClass(Article_Web_Activity.this, HomeActivity.class);
                                startActivity(intent);
                            }else{
                                EventBus.getDefault().post(new UserArticleDel(articleId));
                            }

                            finish();
                        }
                    }
                });
    }

    private void articleReport() {
        // Reports the article; the only feedback is the server's message shown as a toast.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", articleId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_REPORT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_REPORT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章举报:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章举报："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //关注作者
    @JavascriptInterface
    private void attention(String userId,String fromUserId,final String funName){
        // Follows a user for the bridge's toFocus: userId is the account being followed and
        // fromUserId the current user. On success the page's callback gets the raw response as an
        // escaped string, and FreshAttentionBean with 1 tells other screens.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId",fromUserId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "进行关注:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章详情---关注："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if(normal.getStatus().equals("success")){
                            //回调网页并通知其他页面关注状态的变化
                            if(isFunctionName(funName)){
                                // funName is placed in the script unquoted, so it is only used
                                // when isFunctionName accepts it; the response goes through
                                // jsString.
                                webView_show_article.loadUrl("javascript:"+funName+"("+jsString(response)+")");
                            }
                            EventBus.getDefault().post(new FreshAttentionBean(userId,1));
                        }
                    }
                });
    }


    //取消关注作者
    @JavascriptInterface
    private void cancleAttention(String userId,String fromUserId,final String funName){
        // Unfollows for the bridge's cancelFocus, mirroring attention, but shows no server message
        // and posts FreshAttentionBean with 0.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId",fromUserId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.CANCLE_ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消关注:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消关注："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        if(normal.getStatus().equals("success")){
                            if(isFunctionName(funName)){
                                webView_show_article.loadUrl("javascript:"+funName+"("+jsString(response)+")");
                            }
                            EventBus.getDefault().post(new FreshAttentionBean(userId,0));
                        }
                    }
                });
    }

    private void praiseArticle() {

        if (!TextUtils.isEmpty(currentUserId)) {
            if(isPraise.equals("1")){
                canclePraise();
            }else{
                updatePraise();
            }
        } else {
            //未登录状态跳转到登陆界面
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Article_Web_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_PRAISE);
            startActivity(intent);
        }
    }

    private void updatePraise() {

        // Praises the article. The fields change only after a "success" status, so a failed call
        // leaves the icon and count as they were.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("authorId", authorId);
        map_comment.put("articleId", articleId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DO_PRAISE, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_DO_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对文章进行点赞:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对文章进行点赞："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            //点赞文章成功
                            isPraise = "1";
                            // Example: praiseNum 9 becomes 10 and the bar shows "10" once mHandler
                            // runs setBottomButtomState.
                            praiseNum++;
                            //改变底部按钮的状态
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);

                            // The event carries all counts and both flags, so a list screen can
                            // show the new state without reloading the article.
                            FreshArticle freshArticle = new FreshArticle();
                            freshArticle.setArticleId(articleId);
                            freshArticle.setPraiseNum(praiseNum);
                            freshArticle.setCollectNum(collectNum);
                            freshArticle.setCommentNum(commentNum);
                            freshArticle.setIsPraise(isPraise);
                            freshArticle.setIsCollect(isCollect);
                            EventBus.getDefault().post(freshArticle);

                            //发送消息给点赞的列表页
                            EventBus.getDefault().post(new FreshPraiseList(FreshPraiseList.TYPE_ARTICLE,
                                    FreshPraiseList.TYPE_ADD, articleId));
                        }
                    }
                });
    }

    private void canclePraise() {
        // Cancels the praise; unlike updatePraise, no authorId is sent. On success isPraise
        // becomes "0" and praiseNum drops by one.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", articleId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_CANCLE_PRAISE, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_CANCLE_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消点赞:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消文章点赞："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            //取消点赞成功
                            isPraise = "0";
                            praiseNum--;
                            //改变底部按钮的状态
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            FreshArticle freshArticle = new FreshArticle();
                            freshArticle.setArticleId(articleId);
                            freshArticle.setPraiseNum(praiseNum);
                            freshArticle.setCollectNum(collectNum);
                            freshArticle.setCommentNum(commentNum);
                            freshArticle.setIsPraise(isPraise);
                            freshArticle.setIsCollect(isCollect);
                            EventBus.getDefault().post(freshArticle);

                            //发送消息给取消点赞的列表页
                            EventBus.getDefault().post(new FreshPraiseList(FreshPraiseList.TYPE_ARTICLE,
                                    FreshPraiseList.TYPE_DEL, articleId));
                        }
                    }
                });
    }

    private void updateCollect(String cateId) {
        // Collects the article. cateId is sent only when a folder was picked; the bar click and
        // updateNewCollect pass null, the folder rows and adapter pass a folder's cateId.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("authorId", authorId);
        map_comment.put("articleId", articleId);
        if (cateId != null) {
            map_comment.put("cateId", cateId);
        }
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DO_COLLECT, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_DO_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "进行收藏:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章详情---进行收藏："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            //收藏文章成功
                            isCollect="1";
                            // Example: collectNum 4 becomes 5, and the icon switches to the
                            // selected image on the next handler pass.
                            collectNum++;
                            //改变底部按钮的状态
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            //通知其他页面更新文章状态
                            FreshArticle freshArticle = new FreshArticle();
                            freshArticle.setArticleId(articleId);
                            freshArticle.setPraiseNum(praiseNum);
                            freshArticle.setCollectNum(collectNum);
                            freshArticle.setCommentNum(commentNum);
                            freshArticle.setIsPraise(isPraise);
                            freshArticle.setIsCollect(isCollect);
                            EventBus.getDefault().post(freshArticle);

                            //发送消息给更新页面
                            EventBus.getDefault().post(new FreshCollectList(FreshCollectList.TYPE_ARTICLE,
                                    FreshCollectList.TYPE_ADD, articleId));
                        }
                    }
                });
    }

    private void cancleCollect(){
        // Removes the collect with no folder information; on success isCollect becomes "0" and
        // collectNum drops by one.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", articleId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_CANCLE_COLLECT, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_CANCLE_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消文章收藏:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消文章收藏："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            //取消收藏成功
                            isCollect="0";
                            collectNum--;
                            //改变底部按钮的状态
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            //通知其他页面更新文章状态
                            FreshArticle freshArticle = new FreshArticle();
                            freshArticle.setArticleId(articleId);
                            freshArticle.setPraiseNum(praiseNum);
                            freshArticle.setCollectNum(collectNum);
                            freshArticle.setCommentNum(commentNum);
                            freshArticle.setIsPraise(isPraise);
                            freshArticle.setIsCollect(isCollect);
                            EventBus.getDefault().post(freshArticle);

                            //发送消息给更新页面
                            EventBus.getDefault().post(new FreshCollectList(FreshCollectList.TYPE_ARTICLE,
                                    FreshCollectList.TYPE_DEL, articleId));
                        }
                    }
                });

    }

    private void updateComment(String content) {
        // Posts a comment on the whole article. On success commentNum rises by one, the bar is
        // redrawn, and the page's own reload() function is called so the new comment appears;
        // other statuses show nothing.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("authorId", authorId);
        map_comment.put("articleId", articleId);
        map_comment.put("content", content);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DO_COMMENT, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_DO_COMMENT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对文章进行评论："+e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对文章进行评论："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        if (normal.getStatus().equals("success")) {
                            commentNum++;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            webView_show_article.loadUrl("javascript:reload()");

                            // The event carries the new comment count to the other screens.
                            FreshArticle freshArticle = new FreshArticle();
                            freshArticle.setArticleId(articleId);
                            freshArticle.setPraiseNum(praiseNum);
                            freshArticle.setCollectNum(collectNum);
                            freshArticle.setCommentNum(commentNum);
                            freshArticle.setIsPraise(isPraise);
                            freshArticle.setIsCollect(isCollect);
                            EventBus.getDefault().post(freshArticle);
                        }
                    }
                });

    }

    /**
     * Replaces the bottom bar with the comment input, resets hint and text, and asks for the
     * keyboard. showSoftInput only works on a view that has focus, which is why focus is requested
     * first.
     */
    protected void onCreateDialog() {

            ll_return_discuss.setVisibility(View.VISIBLE);
            ll_wenzhang_buttom.setVisibility(View.GONE);

            KLog.e("TAG", "输入框显示，按钮群隐藏");
            edt_reply.setHint("评论文章");
            edt_reply.setText("");
            edt_reply.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null){
                edt_reply.requestFocus();
                imm.showSoftInput(edt_reply,0);
            }
    }

    //隐藏键盘
    public void hideInPutManager() {
        // Hides the keyboard for whatever view has focus. With no focused view, getCurrentFocus
        // returns null and the call throws; the empty catch swallows that, so the method quietly
        // does nothing.
        try {
            View v = getCurrentFocus();
            IBinder token = v.getWindowToken();
            if(token!=null){
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }



    }

    interface ArticleOperation{

        //查看他人信息
        @JavascriptInterface
        void OtherUserInfo(String viewUserId);
        //文章详情关注
        @JavascriptInterface
        void toFocus(String json,String funName);
        //文章详情页取消关注
        @JavascriptInterface
        void cancelFocus(String json,String funName);
        //文章详情，评论，点赞
        @JavascriptInterface
        void praiseDiscuss(String json,String funName,String praise);
        //跳转到评论列表
        @JavascriptInterface
        void toArticleCommentList(String articleId,String authorId);
        //跳转到文章详情
        @JavascriptInterface
        void toArticleDetail(String json);
        //添加心愿单
        @JavascriptInterface
        void addWishList(String productId, String funName,String isWish);
        //查看大图
        @JavascriptInterface
        void previewPhotos(String imageJson);

        //网页距顶部的距离
        @JavascriptInterface
        void distanceTop(double  distance);
        //跳转商品详情页面
        @JavascriptInterface
        void intoProduct(String s);
        //跳转到评论详情
        @JavascriptInterface
        void toDiscussInfo(String commentId,String articleId,String authorId);
    }

    /**
     * Bridge object handed to addJavascriptInterface under the name "article". Several methods
     * re-read currentUserId and open login when it is empty; the network work goes through the
     * activity's private helpers, which call the page back by name.
     */
    private ArticleOperation operation = new ArticleOperation() {
        @JavascriptInterface
        @Override
        public void OtherUserInfo(String viewUserId) {
            KLog.e("TAG","点击了其他用户头像");
            // Opens another user's profile in article mode through UserShowUtils.
            UserShowUtils.userShow(Article_Web_Activity.this,viewUserId,UserShowUtils.TYPE_ARTICLE);
        }

        @JavascriptInterface
        @Override
        public void intoProduct(String s) {
            Intent intent = new Intent(Article_Web_Activity.this, Product_Info_Activity.class);
            // The page's argument is used directly as the product id for the product detail
            // screen.
            intent.putExtra("productId", s);
            startActivity(intent);
        }

        @JavascriptInterface
        @Override
        public void toFocus(String json,String funName) {
            KLog.e("TAG","点击了关注作者");
            // The first argument, named json, is sent as the id of the account to follow; see
            // attention.
            attention(json, Article_Web_Activity.this.currentUserId,funName);
        }

        @JavascriptInterface
        @Override
        public void toDiscussInfo(String commentId, String articleId, String authorId) {
            KLog.e("TAG","跳转到评论详情");
            // Opens one comment's detail with the ids the page passes, which may differ from this
            // activity's fields.
            Intent intent = new Intent(Article_Web_Activity.this, Article_Discuss_Info.class);
            intent.putExtra("commentId",commentId);
            intent.putExtra("articleId",articleId);
            intent.putExtra("authorId",authorId);
            startActivity(intent);

        }

        @JavascriptInterface
        @Override
        public void cancelFocus(String json,String funName) {
            KLog.e("TAG", "取消关注作者");
            // Same argument use as toFocus, but unfollows.
            cancleAttention(json, Article_Web_Activity.this.currentUserId,funName);
        }

        @JavascriptInterface
        @Override
        public void praiseDiscuss(String commentId,String funName,String isPraise) {
            KLog.e("TAG", "文章详情--评论点赞 " + "commentId："+commentId+" funName:"+funName +" isPraise:"+isPraise);
            // Re-read so a login made since onCreate counts; when it is empty this opens login
            // with no operaType, so nothing is replayed afterwards.
            currentUserId  = UserSingle.getInstance(Article_Web_Activity.this).getUserId();
            if(TextUtils.isEmpty(currentUserId)){
                //未登录跳转到登录界面
                Intent intent = new Intent(Article_Web_Activity.this,Login_Activity.class);
                intent.putExtra("fromActivity", Article_Web_Activity.class.getName());
                startActivity(intent);
            }else{

                //需要请求
                if(isPraise.equals("1")){
                    KLog.e("TAG", "取消点赞");
                    discussPriaseCancel(commentId,funName);
                }else{
                    KLog.e("TAG", "进行点赞");
                    discussPraise(commentId,funName);
                }
            }
        }

        @JavascriptInterface
        @Override
        public void toArticleCommentList(String articleId,String authorId) {
            KLog.e("TAG", "跳转到评论列表：" + articleId+" 作者Id："+authorId);
            //评论列表页面
            Intent intent = new Intent(Article_Web_Activity.this, Article_Discuss_List.class);
            intent.putExtra("articleId", articleId);
            intent.putExtra("authorId", authorId);
            startActivity(intent);

        }

        @JavascriptInterface
        @Override
        public void toArticleDetail(String json) {
            KLog.e("TAG", "toArticleDetail:" + json);
            Gson gson = new Gson();
            // The page sends article JSON; only its article id is used to open that article
            // through ArticleUtils with this activity's progress dialog.
            loadArticleBean = gson.fromJson(json, LoadArticleBean.class);
            //跳转到文章详情
            ArticleUtils article = new ArticleUtils();
            article.articleShow(Article_Web_Activity.this,loadArticleBean.getArticleId(),getProgressDialog());

        }

        @JavascriptInterface
        @Override
        public void addWishList(String productId, String funName,String isWish) {

            // isWish "1" means the product is already on the wish list, so the tap removes it; any
            // other value adds it.
            currentUserId= UserSingle.getInstance(Article_Web_Activity.this).getUserId();
            if(TextUtils.isEmpty(currentUserId)){
                Intent intent = new Intent(Article_Web_Activity.this, Login_Activity.class);
                intent.putExtra("fromActivity",Article_Web_Activity.class.getName());
                startActivity(intent);
            }else {
                //添加到心愿单
                if(isWish.equals("1")){
                    //应该是删除
                    deleteWishList(productId,funName);
                }else{
                    //应该是添加了
                    insertWishList(productId,funName);
                }

            }
        }

        @JavascriptInterface
        @Override
        public void previewPhotos(String json) {
            // Joins the page's image urls with commas and opens the large image viewer at the
            // page's index. Example: urls ["a","b"] become "a,b," and then "a,b" after the last
            // comma is cut; an empty list stays "".
            KLog.e("TAG", "查看大图：" +json);
            Gson gson = new Gson();
            ImageShowBean imageShowBean = gson.fromJson(json, ImageShowBean.class);

            //将图片地址用逗号拼接成字符串

            String images="";
            for(int i=0;i<imageShowBean.getUrls().size();i++)
            {
                images+=imageShowBean.getUrls().get(i)+",";
            }
            if(images.length()>0){
                images = images.substring(0, images.length()-1);
            }

            Intent intent = new Intent(Article_Web_Activity.this, Image_Larger_Activity.class);
            intent.putExtra("images",images);
            // currentIndex arrives as text and must parse as an int, or Integer.parseInt throws.
            intent.putExtra("imagePosition", Integer.parseInt(imageShowBean.getCurrentIndex()));
            startActivity(intent);

        }

        @JavascriptInterface
        @Override
        public void distanceTop(double distance) {
        }
    };

    //网页，评论进行点赞
    @JavascriptInterface
    private void discussPraise(String commentId, final String funName) {

        // Praises one comment for the current user; on success calls the page's funName with the
        // escaped comment id, the literal 'praiseDiscuss' and the escaped response.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_PRAISE, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_DISCUSS_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章评论点赞:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "评论点赞："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this,  normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            //点赞评论成功,调用js更新网页中的点赞状态
                            if(isFunctionName(funName)){
                                webView_show_article.loadUrl("javascript:"+funName+"("+jsString(commentId)+",'praiseDiscuss',"+jsString(response)+")");
                            }
                        }
                    }
                });
    }

    //取消点赞评论
    @JavascriptInterface
    private void discussPriaseCancel(String commentId, final String funName) {

        // Cancels the praise on one comment; the page callback is the same as in discussPraise
        // except the second argument is 'discussPriaseCancel'.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_CANCLE_PRAISE, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_DISCUSS_CANCLE_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章评论点赞取消:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章评论点赞取消："+response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            //取消评论点赞成功,调用js更新网页中的点赞状态
                            if(isFunctionName(funName)){
                                webView_show_article.loadUrl("javascript:"+funName+"("+jsString(commentId)+",'discussPriaseCancel',"+jsString(response)+")");
                            }
                        }
                    }
                });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are forwarded to the share API first, since it needs them to finish its
        // flow; then a new folder is created from the editor's result. data must be non-null when
        // RESULT_OK comes with REQUEST_EDIT_SAVE.
        super.onActivityResult(requestCode, resultCode, data);
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_EDIT_SAVE&&resultCode==RESULT_OK){
            String finish_title = data.getStringExtra("finish_title");
            String finish_content = data.getStringExtra("finish_content");
            KLog.e("添加了一个新的收藏夹");
            updateNewCollect(finish_title,finish_content);
        }

    }


    //添加到心愿单----网页交互--文章详情
    @JavascriptInterface
    private void insertWishList(String productId,final String funName) {

        // Adds a product to the wish list for the user read right now from UserSingle; on success
        // calls the page's funName with the escaped product id, '1' and the escaped response.
        currentUserId = UserSingle.getInstance(this).getUserId();
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_ADD_WISH, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.URL_GOODS_ADD_WISH)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章详情页---添加心愿清单:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章详情页---添加心愿清单："+response);

                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();

                        if (httpNormal.getStatus().equals("success")) {
                            // 添加心愿单成功
                            String script = "javascript:"+funName+"("+jsString(productId)+",'1',"+jsString(response)+")";
                            KLog.e("TAG",script);
                            if(isFunctionName(funName)){
                                webView_show_article.loadUrl(script);
                            }

                        }
                    }
                });
    }

    //删除心愿单---网页交互---文章详情
    @JavascriptInterface
    private void deleteWishList(String productId,final String funName) {

        // Removes a product from the wish list; same shape as insertWishList but sends '0' as the
        // new state to the page callback.
        currentUserId = UserSingle.getInstance(this).getUserId();
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WISH_DELETE, map_comment);

        OkHttpUtils.post()
                .url(HttpUrl.WISH_DELETE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章详情页---从心愿清单删除:" + e.getMessage());
                        Toast.makeText(Article_Web_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章详情页---从心愿清单删除："+response);

                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Web_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();

                        if (httpNormal.getStatus().equals("success")) {
                            // 删除心愿单成功
                            String script = "javascript:"+funName+"("+jsString(productId)+",'0',"+jsString(response)+")";
                            KLog.e("TAG",script);
                            if(isFunctionName(funName)){
                                webView_show_article.loadUrl(script);
                            }
                        }
                    }
                });
    }

    //网页回调的函数名,允许用点分隔的标识符
    private static boolean isFunctionName(String name) {
        // Accepts only names made of Java-identifier parts joined by dots, so a page-supplied name
        // is never spliced into script text as anything else. "app.onWish" and "cb$1" pass; "",
        // "a..b", "a.", "1cb" and "f()" fail. split with limit -1 keeps trailing empty parts, so a
        // trailing dot is caught.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                // isJavaIdentifierPart also accepts ignorable characters such as U+0000; the extra
                // isIdentifierIgnorable test rejects them.
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    //将文本转为js字符串字面量
    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }

    /**
     * Lists all folders in the popup when there are more than four; a tap collects the article
     * into that folder and closes the folder popup.
     */
    class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectHolder> {

        private Context mContext;

        public CollectAdapter(Context baseContext) {
            mContext = baseContext;
        }

        @Override
        public CollectAdapter.CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect_show,
                    parent, false);
            CollectHolder holder = new CollectHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CollectAdapter.CollectHolder holder, int position) {
            // Reads wenZhangCollect at bind time instead of a copied list, so the shared field
            // must stay non-null while the list is shown.
            final WenZhangCollect.DataListBean dataListBean = wenZhangCollect.getDataList().get(position);
            holder.tv_collect_show.setText(dataListBean.getTitle());
            holder.tv_collect_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same action as the fixed rows: collect into this folder's cateId, then close
                    // the popup held in the field.
                    updateCollect(dataListBean.getCateId());
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size of the shared list, read each time the RecyclerView asks.
            return wenZhangCollect.getDataList().size();
        }

        class CollectHolder extends RecyclerView.ViewHolder {
            TextView tv_collect_show;
            public CollectHolder(View itemView) {
                super(itemView);
                // Each row is a single text view showing the folder title.
                tv_collect_show = (TextView) itemView.findViewById(R.id.tv_collect_show);
            }
        }
    }

    /**
     * A comment praise changed on another screen; the page's reload() function refreshes its
     * comment area.
     */
    @Subscribe
    public void onEvent(FreshArticleDiscussPraise praiseBean) {
        //评论点赞状态变化,刷新网页
        webView_show_article.loadUrl("javascript:reload()");
    }

    /**
     * isInit marks an initial event; only a later change makes the page reload.
     */
    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        //收到消息,进行刷新列表
        KLog.e("TAG", "Article_Web收到消息类");
        //初始化标记
        if(!discuss.isInit){
            //不是初始化状态
            webView_show_article.loadUrl("javascript:reload()");
        }
    }

    /**
     * Handles a finished login started from this screen: the user id is re-read, the praise or
     * collect click that needed login is replayed with performClick, and then the folder list is
     * fetched and shown. Events whose fromActivity names another class are ignored.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        //点击了收藏或者点赞
        currentUserId = UserSingle.getInstance(this).getUserId();
        // getFromActivity must be non-null, since equals is called on it.
        boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if(isfrom){
            boolean isArticlePraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_PRAISE);
            // This local isCollect hides the field of the same name; it only says whether the
            // login came from the collect button.
            boolean isCollect = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_COLLECT);
            if(isArticlePraise){
                //进行模拟点击
                ll_wenzhang_buttom_dianzan.performClick();
            }else if(isCollect){
                //进行模拟点击
                ll_wenzhang_buttom_shoucang.performClick();
            }

            // needShow true makes the folder popup open once the list arrives, for every login
            // started from this screen.
            if(!TextUtils.isEmpty(currentUserId)){
                //获取用户的收藏文章夹列表
                getCollectList(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen is paused, so the overlay video does not
        // keep playing in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player took the back press itself (for example to leave
        // full screen); only otherwise does the normal back run.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
            // After the normal back, the keyboard is hidden and the bottom bar restored.
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null){
                imm.hideSoftInputFromWindow(edt_reply.getWindowToken(),0);
            }
            ll_return_discuss.setVisibility(View.GONE);
            ll_wenzhang_buttom.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share API and removes this activity from EventBus, matching the register call
        // in onCreate.
        mUMShareAPI.release();
        EventBus.getDefault().unregister(this);
    }
}
