/*
 * Shows one article as a single scrolling list: cover, author and title rows, the article's
 * content blocks, up to four comments and an endless feed of recommended articles, above a bottom
 * bar for praise, collect and comment. onCreate reads the intent extras and starts three
 * independent requests, and their results reach mHandler. setViewShow builds WenZhangAdapter only
 * once the content, the comments and the recommendations are all present. Each user action sends a
 * signed POST, updates local counters on success and posts EventBus events for other screens. The
 * activity also subscribes to EventBus to replay an action after login, sync comment praise and
 * replies, and drop deleted articles.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.fresco.helper.utils.DensityUtil;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect.Edit_Article_Note_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.FreshArticle;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussPraise;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectList;
import com.jalmeto.weijuchuangxiang.bean.FreshPraiseList;
import com.jalmeto.weijuchuangxiang.bean.FreshPraiseTitleNum;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.bean.WenZhangCollect;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Comment;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Content;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.ObservableRecyclerView;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FontUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.PixelUtil;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Article_Info_Activity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request code for the folder-creation screen opened from the collect popup; onActivityResult
     * checks for it before reading the returned title and content and creating the folder.
     */
    private static final int REQUEST_EDIT_SAVE = 10010;
    private static final String TAG = "TAG";
    /**
     * What-codes for mHandler. Network callbacks wrap their results in a Message with one of
     * these, so the field updates and adapter refreshes run in handleMessage on the handler's
     * looper. That looper is the main one, because the handler is created while the activity
     * instance is built.
     */
    private static final int WHAT_GET_CONTENT_FINISH = 10001;
    private static final int WHAT_GET_COMMENT = 10002;
    private static final int WHAT_UPDATE_COMMENT_SUCCESS = 10003;
    private static final int WHAT_UPDATE_BOTTOM_BUTTOM = 10004;
    private static final int WHAT_GET_ARTICLE_FIRST = 10005;
    private static final int WHAT_GET_ARTICLE_NORMAL = 10006;
    private static final int WHAT_NO_GET_ARTICLE = 10007;
    private static final int WHAT_INFINI_SHOW = 10013;
    /**
     * Key of the shown article, read from the "articleId" extra; it stays null when the extra is
     * missing and is sent as-is in the content, comment and share requests and in every
     * FreshArticle event.
     */
    private String articleId;
    /**
     * Id of the logged-in user, empty when logged out. Many handlers reread it from UserSingle
     * right before use, because the user can log in on another screen while this one stays open.
     */
    private String currentUserId;
    private UMShareAPI mUMShareAPI;
    private RelativeLayout rlBack;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlRight;
    private ImageView ivRight;
    private LinearLayout llTitle;
    /**
     * Page number of the recommended-article feed as last reported by the server; reaching the
     * footer requests currentPage + 1, and the retry view re-requests currentPage itself.
     */
    private int currentPage = 1;
    private RelativeLayout rl_root;
    private ImageView iv_more_operation;
    private ObservableRecyclerView recycle_wenzhang;
    private LinearLayout ll_return_discuss;
    private TextView tv_comment_num;
    private EditText edt_reply;
    private TextView btn_reply;
    private LinearLayout ll_wenzhang_buttom;
    private TextView tv_wenzhang_guanzhu;
    private TextView tv_wenzhang_discuss_count;
    private ImageView iv_button_dianzan;
    private TextView tv_praise_num;
    private ImageView iv_buttom_shoucang;
    private TextView tv_collect_num;
    private Large_LinearLayout ll_wenzhang_buttom_shoucang;
    /**
     * Share metadata from the intent. They default to empty strings so toShare can test them with
     * equals("") and fall back to the launcher icon or a default title.
     */
    private String articleImage = "";
    private String articleDescription = "";
    private String articleTitle = "";
    /**
     * 1 means the user has praised (or collected) the article. Both come from the content response
     * and change only after a praise or collect request succeeds; onClick reads them to choose
     * between doing and undoing the action.
     */
    private int isPraise = 0;
    private int isCollect = 0;
    /**
     * Follow state of the article's author, true when the content response has isAttention == 1;
     * the author row reads it on every bind to pick the follow button's label, colour and
     * background.
     */
    private boolean isAttation = false;
    /**
     * True while the collect-folder popup is up; set just before the popup is built and cleared by
     * that popup's dismiss listener.
     */
    boolean isShow;
    /**
     * Article data from the content response, null until that arrives; nearly every action reads
     * its article id or author id from here, so those actions rely on the content having loaded.
     */
    private WenZhang_Content.DataBean wenzhang;
    /**
     * Whole comment response, assigned straight in the callback; its all-total fills the count row
     * when listSize is empty and decides whether the "more comments" row is visible.
     */
    private WenZhang_Comment wenZhang_comment;
    //默认就进行加载了
    private boolean nextLoading = true;
    /**
     * Guards against overlapping feed requests: the scroll listener sets it after calling
     * getLoadArticle, and it is cleared by any feed response or error, and also by the comment
     * response.
     */
    private boolean isLoading = false;
    private Large_LinearLayout ll_wenzhang_buttom_pinglun;
    private Large_LinearLayout ll_wenzhang_buttom_dianzan;

    /**
     * Content blocks of the article. The adapter constructor replaces this list with the server's
     * list when that is non-null, and its size shifts every row position after the title row.
     */
    private List<WenZhang_Content.DataBean.ContentBean> contents = new ArrayList<>();
    private WenZhangAdapter wenZhangAdapter;
    private WenZhangCollect wenZhangCollect;
    /**
     * Comment rows shown under the article: the first page from the server plus any comment the
     * user just sent. WHAT_GET_COMMENT fills it, and the praise and reply events change its
     * entries in place.
     */
    private ArrayList<WenZhang_Comment.DataListBean> comments = new ArrayList<>();
    /**
     * Text of the total comment count shown in the count row. The count row fills it from
     * wenZhang_comment the first time it binds, and the send button increments it by hand.
     */
    private String listSize;
    /**
     * Recommended articles gathered across pages: page 1 replaces the list, later pages append to
     * it, and a UserArticleDel event removes one entry.
     */
    private ArrayList<ArticleBean.DataListBean> loadArticleList = new ArrayList<>();
    /**
     * Counters parsed from the content response. The bottom bar shows them through getNumber, and
     * every FreshArticle event carries all three so other screens can mirror this article.
     */
    private int collectNum;
    private int praiseNum;
    private int commentNum;
    /**
     * Last parsed feed response; being non-null is one of the three conditions setViewShow waits
     * for before showing the list.
     */
    private ArticleBean loadArticle;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Copies the flags and counters out of the article before setBottomButtomState
                // reads them. parseInt expects numeric strings: "12" gives praiseNum 12, while
                // null or non-numeric text throws NumberFormatException.
                case WHAT_GET_CONTENT_FINISH:
                    WenZhang_Content wenZhang_content = (WenZhang_Content) message.obj;
                    wenzhang = wenZhang_content.getData();
                    //更改一次数据
                    isPraise = wenzhang.getIsPraise();
                    isCollect = wenzhang.getIsCollect();
                    praiseNum = Integer.parseInt(wenzhang.getPraise());
                    collectNum = Integer.parseInt(wenzhang.getCollect());
                    commentNum = Integer.parseInt(wenzhang.getComment());
                    setBottomButtomState();
                    // Only the value 1 counts as followed; any other value leaves the follow
                    // button in its "+关注" state.
                    int isAttention = wenzhang.getIsAttention();
                    if (isAttention == 1) {
                        //已经关注了
                        isAttation = true;
                    } else {
                        isAttation = false;
                    }
                    setViewShow();
                    break;
                case WHAT_GET_COMMENT:
                    // Clears before adding so a retry from the error view does not show the same
                    // comments twice.
                    comments.clear();
                    comments.addAll((ArrayList<WenZhang_Comment.DataListBean>) message.obj);
                    setViewShow();
                    break;
                case WHAT_UPDATE_COMMENT_SUCCESS:
                    //数据类里面commentId的设置
                    String commentId = (String) message.obj;
                    comments.get(0).setCommentId(commentId);
                    break;
                case WHAT_UPDATE_BOTTOM_BUTTOM:
                    setBottomButtomState();
                    break;
                case WHAT_GET_ARTICLE_FIRST:
                    // Page 1 replaces the feed; both page cases set nextLoading again so the
                    // footer keeps showing its loading state and scrolling can fetch the next
                    // page.
                    loadArticleList.clear();
                    loadArticleList.addAll((ArrayList<ArticleBean.DataListBean>) message.obj);
                    setViewShow();
                    nextLoading = true;
                    break;
                case WHAT_GET_ARTICLE_NORMAL:
                    loadArticleList.addAll((ArrayList<ArticleBean.DataListBean>) message.obj);
                    setViewShow();
                    nextLoading = true;
                    break;
                case WHAT_NO_GET_ARTICLE:
                    // An empty page ends paging: with nextLoading false the scroll listener stops
                    // requesting, and the footer shows its end text whenever it is next bound.
                    setViewShow();
                    //没有请求到文章
                    nextLoading = false;
                    break;
                case WHAT_INFINI_SHOW:
                    // Refresh after a UserArticleDel event removed a recommended article; the
                    // adapter does not exist until setViewShow has seen all three responses, hence
                    // the null check.
                    if (wenZhangAdapter != null) {
                        wenZhangAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    private LinearLayoutManager layoutManager;
    private String articalJson;
    private Large_RelativeLayout ll_contains_goods;
    private TextView tv_contains_goods;
    /**
     * Both come from the intent: product_num is the text on the goods bar, and a product_show of
     * "0" hides that bar in setBottomButtomState.
     */
    private String product_show;
    private String product_num;
    /**
     * The comment row last tapped and its index in comments. The row click handlers set them just
     * before calling discussPraise, discussPraiseCancle or toDiscussInfo, which read them instead
     * of taking parameters; discussPraise reuses them when it is replayed after login.
     */
    private WenZhang_Comment.DataListBean mark_comment;
    private int mark_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts this screen's layout into the base activity's body. Every findViewById in initView
        // relies on this running first.
        AppendMainBody(R.layout.activity_wen_zhang_info);
        currentUserId = UserSingle.getInstance(this).getUserId();

        // Share API configured to ask for authorization when it fetches user info;
        // onActivityResult forwards results to it and onDestroy releases it.
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        Intent intent = getIntent();
        // Each extra is read only when present, so a missing extra keeps the field's default: null
        // for articleId and the product fields, empty strings for the share metadata.
        if (intent.hasExtra("articleId")) {
            articleId = intent.getStringExtra("articleId");
            KLog.e("文章的articleId：" + articleId);
        }
        if (intent.hasExtra("articleImage")) {
            articleImage = intent.getStringExtra("articleImage");
        }
        if (intent.hasExtra("articleDescription")) {
            articleDescription = intent.getStringExtra("articleDescription");
        }
        if (intent.hasExtra("articleTitle")) {
            articleTitle = intent.getStringExtra("articleTitle");
        }
        if (intent.hasExtra("product_show")) {
            product_show = intent.getStringExtra("product_show");
        }
        if (intent.hasExtra("product_num")) {
            product_num = intent.getStringExtra("product_num");
        }
        // Registered before any request or click can happen and unregistered in onDestroy; the
        // @Subscribe methods below only receive events between those two calls.
        EventBus.getDefault().register(this);

        initView();

        setRecyclerView();

        // The three fetches run in parallel. The list appears only once setViewShow sees the
        // article, the comments and a recommended response.
        getData();
        getComment();
        getLoadArticle(currentPage);

        // The collect-folder list is needed only by a logged-in user; it is fetched quietly here
        // (needShow false) so the popup can be filled at once later.
        if (!TextUtils.isEmpty(currentUserId)) {
            getCollectList(false);
        }
        //代表浏览量增加
        FreshArticle freshArticle = new FreshArticle();
        freshArticle.setArticleId(articleId);
        freshArticle.setPraiseNum(praiseNum);
        freshArticle.setCollectNum(collectNum);
        freshArticle.setCommentNum(commentNum);
        freshArticle.setViewNum(1);
        EventBus.getDefault().post(freshArticle);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        // The error view works as a retry button: it repeats the three initial requests, and each
        // success path hides the view again.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
                getComment();
                getLoadArticle(currentPage);
            }
        });
        recycle_wenzhang = (ObservableRecyclerView) findViewById(R.id.recycle_wenzhang);
        ll_return_discuss = (LinearLayout) findViewById(R.id.ll_return_discuss);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);
        ll_wenzhang_buttom = (LinearLayout) findViewById(R.id.ll_wenzhang_buttom);
        iv_button_dianzan = (ImageView) findViewById(R.id.iv_button_dianzan);
        tv_praise_num = (TextView) findViewById(R.id.tv_praise_num);
        iv_buttom_shoucang = (ImageView) findViewById(R.id.iv_buttom_shoucang);
        tv_collect_num = (TextView) findViewById(R.id.tv_collect_num);
        //底部按钮
        ll_wenzhang_buttom_shoucang = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_shoucang);
        ll_wenzhang_buttom_pinglun = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_pinglun);
        ll_wenzhang_buttom_dianzan = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_dianzan);
        ll_contains_goods = (Large_RelativeLayout) findViewById(R.id.ll_contains_goods);
        tv_contains_goods = (TextView) findViewById(R.id.tv_contains_goods);
        // Opens the product list of this article as a dialog-style activity with a slide-in
        // animation; only the article id is passed.
        ll_contains_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e(TAG, "显示产品列表");
                Intent intent = new Intent(Article_Info_Activity.this, Article_Product_List_Dialog.class);
                intent.putExtra("articleId", articleId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
            }
        });
        ll_wenzhang_buttom_shoucang.setOnClickListener(this);
        ll_wenzhang_buttom_dianzan.setOnClickListener(this);
        ll_wenzhang_buttom_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commenting needs a login. When logged out it opens the login screen with
                // operaType NORMAL; that type matches none of the replay cases in
                // onEvent(FreshUserInfo), which then only opens the collect-folder popup.
                currentUserId = UserSingle.getInstance(Article_Info_Activity.this).getUserId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    onCreateDialog();
                    KLog.e(TAG, "评论整个文章");
                } else {
                    Intent intent = new Intent(Article_Info_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Article_Info_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                }
            }
        });
        //监听返回键
        edt_reply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean isable = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                    edt_reply.setText("");
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                    ll_return_discuss.setVisibility(View.GONE);
                    isable = true;
                }
                return isable;
            }
        });

        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only shows a toast. Otherwise the request is sent and the comment is
                // also shown at once, without waiting for the server.
                if (TextUtils.isEmpty(edt_reply.getText().toString())) {
                    Toast.makeText(Article_Info_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    updateComment(edt_reply.getText().toString());
                    //更新数据，显示在最前面的Item上面
                    WenZhang_Comment.DataListBean comment = new WenZhang_Comment.DataListBean();
                    setComment(comment);
                    comments.add(0, comment);
                    // Keeps four rows below the article. With four fetched comments plus the new
                    // one the size is 5, so index 4 is removed and the loop ends at size 4.
                    for (int i = 4; i < comments.size(); i++) {
                        comments.remove(i);
                    }
                    // An empty or null count is treated as 0. Example: "7" becomes "8" and is
                    // written back into wenZhang_comment, so the count row and the "more comments"
                    // check both see 8.
                    if (listSize == null || listSize.equals("")) {
                        listSize = "0";
                    }
                    Integer total = Integer.parseInt(listSize);
                    total = total + 1;
                    listSize = total + "";
                    wenZhang_comment.setAllTotal(listSize);
                    // The bottom bar and the FreshArticle event carry the new comment count;
                    // setBottomButtomState below redraws it.
                    commentNum = commentNum + 1;
                    FreshArticle freshArticle = new FreshArticle();
                    freshArticle.setArticleId(articleId);
                    freshArticle.setPraiseNum(praiseNum);
                    freshArticle.setCollectNum(collectNum);
                    freshArticle.setCommentNum(commentNum);
                    EventBus.getDefault().post(freshArticle);
                    wenZhangAdapter.notifyDataSetChanged();
                    setBottomButtomState();
                    //隐藏输入框
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
                    }
                    ll_return_discuss.setVisibility(View.GONE);
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                }
            }
        });

        // The title bar first gets a white back icon and white title text, then a grey icon, dark
        // title text and an opaque white background; the later calls are the ones that stay in
        // effect.
        ivBack.setImageResource(R.mipmap.back_bai);
        tvTitle.setText("文章详情");
        tvTitle.setTextColor(Color.WHITE);
        // Goes through back(), defined in the base activity, the same as the cover's own back
        // icon.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setTextColor(Color.parseColor("#323232"));
        ivRight.setImageResource(R.mipmap.wenzhang_info_moreoperation_hui);
        llTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));

    }

    @Override
    public void onClick(View v) {
        currentUserId = UserSingle.getInstance(this).getUserId();
        switch (v.getId()) {
            case R.id.ll_wenzhang_buttom_shoucang:
                if (!TextUtils.isEmpty(currentUserId)) {
                    if (isCollect == 1) {
                        cancleCollect();
                    } else {
                        // Null cateId means no folder is named in the request; a folder is chosen
                        // only through the collect popup.
                        updateCollect(null);
                    }
                } else {
                    Intent intent = new Intent(this, Login_Activity.class);
                    intent.putExtra("fromActivity", Article_Info_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.ARTICLE_COLLECT);
                    startActivity(intent);
                }
                break;
            case R.id.ll_wenzhang_buttom_dianzan:
                if (!TextUtils.isEmpty(currentUserId)) {
                    if (isPraise == 1) {
                        canclePraise();
                    } else {
                        updatePraise();
                    }
                } else {
                    Intent intent = new Intent(this, Login_Activity.class);
                    intent.putExtra("fromActivity", Article_Info_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.ARTICLE_PRAISE);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Result handler for the share panel. Only onResult reports the share to the server and posts
     * a FreshArticle with shareNum 1; error and cancel just show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始Article_Info_Activity");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了Article_Info_Activity");
            toShareEd();
            FreshArticle freshArticle = new FreshArticle();
            freshArticle.setArticleId(articleId);
            freshArticle.setPraiseNum(praiseNum);
            freshArticle.setCollectNum(collectNum);
            freshArticle.setCommentNum(commentNum);
            freshArticle.setShareNum(1);
            EventBus.getDefault().post(freshArticle);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败Article_Info_Activity" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了Article_Info_Activity");
        }
    };

    /**
     * Opens the share panel for a web page at RichUrl.RICH_ARTICLE + articleId, limited to WeChat
     * friends and moments, and only when WeChat is installed. The thumbnail falls back to the
     * launcher icon and the title to a default line when the intent gave none.
     */
    private void toShare() {
        if (mUMShareAPI.isInstall(Article_Info_Activity.this, SHARE_MEDIA.WEIXIN)) {
            UMImage thumb;
            if (articleImage.equals("")) {
                thumb = new UMImage(this, R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(this, articleImage);
            }
            UMWeb web = new UMWeb(RichUrl.RICH_ARTICLE + articleId);
            web.setThumb(thumb);
            web.setDescription(articleDescription);
            web.setTitle(articleTitle.equals("") ? "给您推荐一篇优质文章" : articleTitle);
            new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open();
        } else {
            showToast("请安装微信");
        }
    }

    /**
     * Reports a finished share to the server. userId is sent only when logged in; the response is
     * only logged and changes no state.
     */
    private void toShareEd() {
        Map<String, String> mapDatas = new HashMap<>();
        if ((currentUserId != null) && (!currentUserId.equals(""))) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("articleId", articleId);
        // Unix time in whole seconds; for example a getTime() of 1234567 ms gives "1234".
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // The signature is computed from the map as it stands, so it is put in after all the other
        // parameters.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_SHARE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_SHARE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "产品分享:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "产品分享:" + response);
            }
        });
    }

    /**
     * Sets up the vertical list. The scroll listener both drives paging of the recommendation feed
     * and closes the comment input once the user scrolls.
     */
    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_wenzhang.setLayoutManager(layoutManager);
        recycle_wenzhang.setItemAnimator(new DefaultItemAnimator());
        //RecyclerView滑动事件监听
        recycle_wenzhang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取当前屏幕显示的最后一个Item的position
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                //判断当前是否滑到底部，滑到底部就要开始加载数据
                if (lastVisibleItemPosition + 1 == wenZhangAdapter.getItemCount() && !isLoading && nextLoading) {
                    KLog.e(TAG, "onScrolled: 上拉加载");
                    getLoadArticle(currentPage + 1);
                    isLoading = true;
                }
                // Any vertical move of more than 5 px closes the keyboard and the input bar and
                // brings back the button bar.
                if (Math.abs(dy) > 5) {
                    hideInPutManager();
                    ll_return_discuss.setVisibility(View.GONE);
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the adapter only when the article, the comment response and a feed response are all
     * present; until then each handler call does nothing here. Once the adapter exists, later
     * calls just refresh it.
     */
    private void setViewShow() {
        if (wenzhang != null && wenZhang_comment != null && loadArticle != null) {
            KLog.e(TAG, "需要显示数据了");
            if (wenZhangAdapter == null) {
                wenZhangAdapter = new WenZhangAdapter(this);
                recycle_wenzhang.setAdapter(wenZhangAdapter);
            } else {
                wenZhangAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setBottomButtomState() {
        // Redraws the bottom bar from the flags and counters. It also sets the goods bar from the
        // intent extras, so it expects product_show to have been supplied; a null product_show
        // would make equals throw.
        if (isPraise == 1) {
            iv_button_dianzan.setImageResource(R.mipmap.article_praise_selected);
        } else {
            iv_button_dianzan.setImageResource(R.mipmap.article_praise_select);
        }
        if (isCollect == 1) {
            iv_buttom_shoucang.setImageResource(R.mipmap.article_collect_selected);
        } else {
            iv_buttom_shoucang.setImageResource(R.mipmap.article_collect_select);
        }
        tv_contains_goods.setText(product_num);
        if (product_show.equals("0")) {
            ll_contains_goods.setVisibility(View.GONE);
        } else {
            ll_contains_goods.setVisibility(View.VISIBLE);
        }
        tv_praise_num.setText("" + getNumber(praiseNum));
        tv_collect_num.setText("" + getNumber(collectNum));
        tv_comment_num.setText("" + getNumber(commentNum));
    }

    /**
     * Shortens counts above 10000 to two decimal places without a unit. Example: 12345 gives 1, 2
     * and 3, so "1.23"; 150000 gives "15.00"; exactly 10000 is not above the limit and stays
     * "10000".
     */
    private String getNumber(int number) {
        String s;
        if (number > 10000) {
            int wan = number / 10000;
            int qian = number % 10000 / 1000;
            int bai = number % 10000 % 1000 / 100;
            s = wan + "." + qian + bai;
        } else {
            s = number + "";
        }
        return s;
    }

    /**
     * 获取文章的内容
     */
    private void getData() {
        //文章内容信息
        Map<String, String> map_content = new HashMap<>();
        // userId is added only when logged in, so a logged-out reader can still fetch the article.
        if (!TextUtils.isEmpty(currentUserId)) {
            map_content.put("userId", currentUserId);
        }
        map_content.put("articleId", articleId);
        map_content.put("timestamp", "" + (new Date().getTime() / 1000));
        map_content.put("signature", MD5Util.sortString(map_content));
        HttpUrl.logUrl(HttpUrl.WENZHANG_CONTENT, map_content);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_CONTENT).params(map_content).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("获取文章内容：" + e.getMessage());
                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                llNodatas.setVisibility(View.VISIBLE);
                recycle_wenzhang.setVisibility(View.GONE);
                ll_wenzhang_buttom.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "获取文章内容：" + response);
                articalJson = response;
                Gson gson = new Gson();
                WenZhang_Content wenZhang_content = gson.fromJson(response, WenZhang_Content.class);
                // On success the list and bottom bar are shown and the parsed content goes to
                // mHandler; any other status shows the retry view instead.
                if (wenZhang_content.getStatus().equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    recycle_wenzhang.setVisibility(View.VISIBLE);
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                    Message message = Message.obtain();
                    message.what = WHAT_GET_CONTENT_FINISH;
                    message.obj = wenZhang_content;
                    mHandler.sendMessage(message);
                } else {
                    llNodatas.setVisibility(View.VISIBLE);
                    recycle_wenzhang.setVisibility(View.GONE);
                    ll_wenzhang_buttom.setVisibility(View.GONE);
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                }
            }
        });
    }

    /**
     * 获取文章的评论
     */
    private void getComment() {
        //文章评论信息
        Map<String, String> map_comment = new HashMap<>();
        // Asks for page 1 with four comments; the four-row trim in the send button and the "more
        // comments" check (total above 4) both assume this page size.
        if (!TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("articleId", articleId);
        map_comment.put("page", "1");
        map_comment.put("pageSize", "4");
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_COMMENT, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_COMMENT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("获取评论列表:" + e.getMessage());
                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                llNodatas.setVisibility(View.VISIBLE);
                recycle_wenzhang.setVisibility(View.GONE);
                ll_wenzhang_buttom.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "获取文章评论列表：" + response);
                // Clears the feed's loading guard as well; the comment request and the feed
                // request share this one flag.
                isLoading = false;
                Gson gson = new Gson();
                // Assigned here, outside the handler, so setViewShow can see it as soon as the
                // WHAT_GET_COMMENT message runs.
                wenZhang_comment = gson.fromJson(response, WenZhang_Comment.class);
                // Success shows the list and hands the comments to mHandler; any other status
                // shows the retry view.
                if (wenZhang_comment.getStatus().equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    recycle_wenzhang.setVisibility(View.VISIBLE);
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                    Message message = Message.obtain();
                    message.what = WHAT_GET_COMMENT;
                    message.obj = wenZhang_comment.getDataList();
                    mHandler.sendMessage(message);
                } else {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    recycle_wenzhang.setVisibility(View.GONE);
                    ll_wenzhang_buttom.setVisibility(View.GONE);
                }
            }
        });
    }

    // 获取文章的列表
    private void getLoadArticle(int page) {
        Map<String, String> mapDatas = new HashMap<>();
        // Rereads the user id so pages fetched after a login carry it. type is "firstPage" and
        // pageSize is 5 for every page; only page changes.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", page + "");
        mapDatas.put("type", "firstPage");
        mapDatas.put("pageSize", "5");
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_ALL).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed page stops paging (nextLoading false) and resets the guard. The retry
                // text is set, but the retry view's visibility is left unchanged here.
                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                isLoading = false;
                nextLoading = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "获取推荐文章:" + response);
                isLoading = false;

                Gson gson = new Gson();
                // Stored before the status check, so even a non-success response counts as present
                // for setViewShow; only a success reaches mHandler.
                loadArticle = gson.fromJson(response, ArticleBean.class);
                if (loadArticle.getStatus().equals("success")) {
                    Message message = Message.obtain();
                    // An empty page ends paging. Otherwise the page number reported by the server,
                    // not the one requested, becomes currentPage, and page 1 replaces the feed
                    // while any other page appends.
                    if (loadArticle.getDataList().size() == 0) {
                        message.what = WHAT_NO_GET_ARTICLE;
                    } else {
                        currentPage = loadArticle.getPage();
                        if (currentPage == 1) {
                            message.what = WHAT_GET_ARTICLE_FIRST;
                        } else {
                            message.what = WHAT_GET_ARTICLE_NORMAL;
                        }
                    }
                    message.obj = loadArticle.getDataList();
                    mHandler.sendMessage(message);
                }

            }
        });
    }

    /**
     * Holds only the collect-folder popup; the operations popup in showPopWindow uses a local of
     * the same name, so dismissing this field never closes that one.
     */
    PopupWindow popupWindow;

    /**
     * Shows the "more" menu under the anchor: the author gets four entries (share, edit, delete,
     * report), anyone else two (share, report). Edit and delete stay null in the two-entry layout,
     * hence the null checks before wiring them.
     */
    private void showPopWindow(final View view, boolean isAuthor) {
        //设置contentView
        View contentView = null;
        final Large_RelativeLayout rl_more_share;
        Large_RelativeLayout rl_more_edit = null;
        Large_RelativeLayout rl_more_dele = null;
        Large_RelativeLayout rl_more_report;
        if (isAuthor) {
            contentView = LayoutInflater.from(Article_Info_Activity.this).inflate(R.layout.layout_article_four_operation, null);
            rl_more_share = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_share);
            rl_more_edit = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_edit);
            rl_more_dele = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_dele);
            rl_more_report = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_report);
        } else {
            contentView = LayoutInflater.from(Article_Info_Activity.this).inflate(R.layout.layout_article_two_operation, null);
            rl_more_share = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_share);
            rl_more_report = (Large_RelativeLayout) contentView.findViewById(R.id.rl_more_report);
        }
        // Focusable, so the popup takes key events and closes on back; the touch interceptor
        // returns false so touches outside still reach the popup and dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        AutoUtils.auto(contentView);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }

        });
        rl_more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShare();
            }
        });
        if (rl_more_edit != null) {
            rl_more_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Editing closes the popup, opens the rich editor for this article and
                    // finishes this screen.
                    popupWindow.dismiss();
                    Intent intent = new Intent(Article_Info_Activity.this, Article_Rich_Editor_Activity.class);
                    intent.putExtra("articleId", articleId);
                    startActivity(intent);
                    finish();
                }
            });
        }
        if (rl_more_dele != null) {
            rl_more_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete and share leave the popup open; report closes it after sending.
                    deleteWenZhang();
                }
            });
        }

        rl_more_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                articleReport();
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //显示PopupWindow
        popupWindow.showAsDropDown(view, 0, -100);
        //监听取消事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                /**
                 * 在这里可以实现背景色的还原
                 */
                backgroundAlpha(1f);
            }
        });
        // Dims the whole window to half opacity while the menu is up; the dismiss listener above
        // restores full opacity.
        backgroundAlpha(0.5f);//0.0-1.0
    }

    /**
     * Sets the alpha of this activity's window: 1 is fully opaque and 0.5 lets half of what lies
     * beneath show through.
     */
    public void backgroundAlpha(float bgAlpha) {
        //bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //删除自己的文章
    private void deleteWenZhang() {
        // Deletes the article through the server. On success it shows the server message and
        // finishes this screen.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", wenzhang.getArticleId());
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_USER_DELETE, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_USER_DELETE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "文章删除:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "文章详情---删除文章：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    Intent intent = getIntent();
                    // When the screen was opened with a particular "from" extra, the launch intent
                    // is reused and pointed at HomeActivity, so its extras go along. Otherwise a
                    // UserArticleDel event tells the other screens to drop the article; this
                    // activity also receives it, just before finishing.
                    if (intent.hasExtra("from") && intent.getStringExtra("from").equals("jiguang")) {
                        intent.setClass(Article_Info_Activity.this, HomeActivity.class);
                        startActivity(intent);
                    } else {
                        EventBus.getDefault().post(new UserArticleDel(articleId));
                    }
                    finish();
                }

            }
        });
    }

    //举报文章
    private void articleReport() {
        // Reports the article; only the server's message is shown and no local state changes.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", wenzhang.getArticleId());
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_REPORT, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_REPORT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "文章举报:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "文章举报：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //关注或取消关注作者
    private void doAttention() {
        // The follow button's current label decides the action: "+关注" follows, any other label
        // unfollows. The button is the tv_wenzhang_guanzhu field set by the author row's holder.
        String userId = wenzhang.getUserId();
        String fromUserId = currentUserId;
        final TextView tv_guanzhu = tv_wenzhang_guanzhu;
        if (tv_wenzhang_guanzhu.getText().toString().equals("+关注")) {
            //进行关注
            attention(userId, fromUserId, tv_guanzhu);
        } else {
            //取消关注
            cancleAttention(userId, fromUserId, tv_guanzhu);
        }
    }

    private void attention(final String userId, String fromUserId, final TextView tv_guanzhu) {
        // Follows the article's author on behalf of fromUserId. On success the label switches to
        // the followed style, and a FreshAttentionBean with 1 tells other screens.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);
        OkHttpUtils.post().url(HttpUrl.ATTENTION).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "进行关注:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "文章详情---关注：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    //关注成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_guanzhu.setText("已关注");
                            tv_guanzhu.setTextColor(Color.WHITE);
                            tv_guanzhu.setBackgroundResource(R.drawable.shape_attented_background);
                        }
                    });
                    KLog.e(TAG, "发送消息消息---刷新关注人的动态");
                    EventBus.getDefault().post(new FreshAttentionBean(userId, 1));
                }

            }
        });
    }

    private void cancleAttention(final String userId, String fromUserId, final TextView tv_guanzhu) {
        // Unfollows the author. On success the label returns to "+关注" in red on the plain
        // background, and a FreshAttentionBean with 0 is posted; unlike following, no toast is
        // shown.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);
        OkHttpUtils.post().url(HttpUrl.CANCLE_ATTENTION).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "取消关注:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "取消关注：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                if (normal.getStatus().equals("success")) {
                    //取消关注成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_guanzhu.setText("+关注");
                            tv_guanzhu.setTextColor(Color.rgb(255, 39, 65));
                            tv_guanzhu.setBackgroundResource(R.drawable.shape_attent_background);
                        }
                    });
                    KLog.e(TAG, "发送消息消息---刷新关注人的动态");
                    EventBus.getDefault().post(new FreshAttentionBean(userId, 0));
                }

            }
        });
    }

    //点赞文章
    private void updatePraise() {
        // Praises the article. Nothing changes locally until the server reports success; then the
        // flag becomes 1, the count goes up by one and the bar is redrawn through mHandler.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("authorId", wenzhang.getUserId());
        map_comment.put("articleId", wenzhang.getArticleId());
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DO_PRAISE, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_DO_PRAISE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "进行点赞:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "对文章进行点赞：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    isPraise = 1;
                    praiseNum++;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                    // Three events follow a change: FreshArticle with the new counters, a
                    // praise-title refresh, and a praise-list add for this article id.
                    FreshArticle freshArticle = new FreshArticle();
                    freshArticle.setArticleId(articleId);
                    freshArticle.setPraiseNum(praiseNum);
                    freshArticle.setCollectNum(collectNum);
                    freshArticle.setCommentNum(commentNum);
                    EventBus.getDefault().post(freshArticle);
                    EventBus.getDefault().post(new FreshPraiseTitleNum());
                    EventBus.getDefault().post(new FreshPraiseList(FreshPraiseList.TYPE_ARTICLE, FreshPraiseList.TYPE_ADD, articleId));
                }

            }
        });
    }

    //取消点赞
    private void canclePraise() {
        // Undoes the praise. On success the flag becomes 0 and the count drops by one, with the
        // same three events as praising except that the list event uses TYPE_DEL.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", wenzhang.getArticleId());
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_CANCLE_PRAISE, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_CANCLE_PRAISE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "取消点赞:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "取消文章点赞：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    isPraise = 0;
                    praiseNum--;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                    FreshArticle freshArticle = new FreshArticle();
                    freshArticle.setArticleId(articleId);
                    freshArticle.setPraiseNum(praiseNum);
                    freshArticle.setCollectNum(collectNum);
                    freshArticle.setCommentNum(commentNum);
                    EventBus.getDefault().post(freshArticle);
                    EventBus.getDefault().post(new FreshPraiseTitleNum());
                    EventBus.getDefault().post(new FreshPraiseList(FreshPraiseList.TYPE_ARTICLE, FreshPraiseList.TYPE_DEL, articleId));
                }

            }
        });
    }

    //收藏文章
    private void updateCollect(String cateId) {
        // Collects the article. A non-null cateId puts it in that folder, while null sends no
        // folder. On success the flag becomes 1, the count goes up and a collect-list add event is
        // posted.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("authorId", wenzhang.getUserId());
        map_comment.put("articleId", wenzhang.getArticleId());
        if (cateId != null) {
            map_comment.put("cateId", cateId);
        }
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DO_COLLECT, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_DO_COLLECT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "进行收藏:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "文章详情---进行收藏：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    isCollect = 1;
                    collectNum++;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                    FreshArticle freshArticle = new FreshArticle();
                    freshArticle.setArticleId(articleId);
                    freshArticle.setPraiseNum(praiseNum);
                    freshArticle.setCollectNum(collectNum);
                    freshArticle.setCommentNum(commentNum);
                    EventBus.getDefault().post(freshArticle);
                    EventBus.getDefault().post(new FreshCollectList(FreshCollectList.TYPE_ARTICLE, FreshCollectList.TYPE_ADD, articleId));
                }
            }
        });
    }

    //取消收藏文章
    private void cancleCollect() {
        // Undoes the collect. On success the flag becomes 0, the count drops by one and a
        // collect-list delete event is posted.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", wenzhang.getArticleId());
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_CANCLE_COLLECT, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_CANCLE_COLLECT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "取消收藏:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "文章详情---取消收藏：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    isCollect = 0;
                    collectNum--;
                    mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                    FreshArticle freshArticle = new FreshArticle();
                    freshArticle.setArticleId(articleId);
                    freshArticle.setPraiseNum(praiseNum);
                    freshArticle.setCollectNum(collectNum);
                    freshArticle.setCommentNum(commentNum);
                    EventBus.getDefault().post(freshArticle);
                    EventBus.getDefault().post(new FreshCollectList(FreshCollectList.TYPE_ARTICLE, FreshCollectList.TYPE_DEL, articleId));
                }

            }
        });
    }

    //评论文章
    private void updateComment(String content) {
        //文章评论信息
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("authorId", wenzhang.getUserId());
        map_comment.put("articleId", wenzhang.getArticleId());
        map_comment.put("content", content);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DO_COMMENT, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_DO_COMMENT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "对文章进行评论：" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "对文章进行评论：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                if (normal.getStatus().equals("success")) {
                    Message message = mHandler.obtainMessage();
                    message.what = WHAT_UPDATE_COMMENT_SUCCESS;
                    message.obj = normal.getCommentId();
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    //点赞评论
    private void discussPraise() {
        // Praises the comment in mark_comment. When logged out it opens the login screen with
        // ARTICLE_DISCUSS_PRAISE, and onEvent(FreshUserInfo) calls this method again after login
        // with the same mark fields.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            //跳到登录界面
            Intent intent = new Intent(Article_Info_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Article_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("commentId", mark_comment.getCommentId());
            map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_PRAISE, map_comment);
            OkHttpUtils.post().url(HttpUrl.WENZHANG_DISCUSS_PRAISE).params(map_comment).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e(TAG, "评论点赞:" + e.getMessage());
                    Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e(TAG, "评论点赞：" + response);
                    Gson gson = new Gson();
                    HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                    Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                    if (normal.getStatus().equals("success")) {
                        // The row is found by mark_position, not by id. Example: praise "4"
                        // becomes "5"; with two content blocks and mark_position 1 the row redrawn
                        // is position 1 + 5 + 2 = 8.
                        WenZhang_Comment.DataListBean dataListBean = comments.get(mark_position);
                        Integer praiseCount = Integer.parseInt(dataListBean.getPraise());
                        praiseCount = praiseCount + 1;
                        String praise = praiseCount + "";
                        dataListBean.setPraise(praise);
                        dataListBean.setIsPraise(1);
                        wenZhangAdapter.notifyItemChanged(mark_position + 5 + contents.size());

                        // This activity is itself a subscriber, so its
                        // onEvent(FreshArticleDiscussPraise) also receives the event and writes
                        // the same values again.
                        FreshArticleDiscussPraise fresh = new FreshArticleDiscussPraise();
                        fresh.commentId = mark_comment.getCommentId();
                        fresh.praiseNum = praise;
                        fresh.isPriase = 1;
                        EventBus.getDefault().post(fresh);
                    }
                }
            });
        }
    }

    //评论点赞取消
    private void discussPraiseCancle() {
        // Undoes the praise on mark_comment. On success the count drops by one but never below
        // zero, the flag becomes 0 and the row is redrawn.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", mark_comment.getCommentId());
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_CANCLE_PRAISE, map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_DISCUSS_CANCLE_PRAISE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "评论点赞取消:" + e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "评论点赞取消：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();

                if (normal.getStatus().equals("success")) {
                    WenZhang_Comment.DataListBean dataListBean = comments.get(mark_position);
                    Integer praiseCount = Integer.parseInt(dataListBean.getPraise());
                    // Example: "3" becomes "2", while "0" stays "0" because the decrement is
                    // skipped at zero.
                    if (praiseCount > 0) {
                        praiseCount = praiseCount - 1;
                    }
                    if (praiseCount == 0) {
                        dataListBean.setPraise("0");
                    } else {
                        String praise = praiseCount + "";
                        dataListBean.setPraise(praise);
                    }
                    dataListBean.setIsPraise(0);
                    wenZhangAdapter.notifyItemChanged(mark_position + 5 + contents.size());

                    FreshArticleDiscussPraise fresh = new FreshArticleDiscussPraise();
                    fresh.commentId = mark_comment.getCommentId();
                    fresh.praiseNum = praiseCount + "";
                    fresh.isPriase = 0;
                    EventBus.getDefault().post(fresh);
                }
            }
        });
    }

    /**
     * Swaps the button bar for the comment input, clears any draft, focuses the field and asks for
     * the soft keyboard.
     */
    protected void onCreateDialog() {
        ll_return_discuss.setVisibility(View.VISIBLE);
        ll_wenzhang_buttom.setVisibility(View.GONE);
        KLog.e(TAG, "输入框显示，按钮群隐藏");

        edt_reply.setHint("评论文章");
        edt_reply.setText("");
        //获取焦点
        edt_reply.requestFocus();
        //打开输入框
        InputMethodManager imm = (InputMethodManager) Article_Info_Activity.this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            edt_reply.requestFocus();
            imm.showSoftInput(edt_reply, 0);
        }
    }

    /**
     * Hides the keyboard for whichever view holds focus. With no focused view, getCurrentFocus
     * returns null and the catch absorbs the resulting exception, so nothing happens.
     */
    public void hideInPutManager() {
        try {
            //获取当前的view
            View v = getCurrentFocus();
            //获取该view所在窗口的token
            IBinder token = v.getWindowToken();
            if (null != token) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                //隐藏输入框
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
    }

    /**
     * One list for the whole screen. With c content blocks, m comments and L articles the rows
     * are: 0 cover, 1 author, 2 title, 3 to c+2 content, c+3 cut line, c+4 comment count, then m
     * comments, one comments-end row, L articles and a footer. Example: c=2, m=3, L=5 gives rows
     * 3–4 content, 5 cut, 6 count, 7–9 comments, 10 end, 11–15 articles and 16 footer.
     */
    class WenZhangAdapter extends RecyclerView.Adapter<WenZhangAdapter.WenZhangHolder> {

        private Context mContext;

        /**
         * Built only once all three responses have arrived; it replaces the activity's contents
         * list with the article's own list when that list is non-null.
         */
        public WenZhangAdapter(Context mContext) {
            this.mContext = mContext;
            if (wenzhang.getContent() != null) {
                contents = wenzhang.getContent();
            }
        }

        private final int TYPE_WENZHANG_COVER = 10000;
        private final int TYPE_WENZHANG_AUTHOR = 10001;
        private final int TYPE_WENZHANG_TITLE = 10002;
        private final int TYPE_WENZHANG_INFO_CONTENT = 10003;
        private final int TYPE_WENZHANG_INFO_GOODS = 10004;
        private final int TYPE_WENZHANG_CUT = 10005;
        private final int TYPE_WENZHANG_DISCUSS_COUNT = 10006;
        private final int TYPE_WENZHANG_DISCUSS = 10007;
        private final int TYPE_WENZHANG_INFO_NO_CONTENT = 10008;
        private final int TYPE_WENZHANG_DISCUSS_END = 10009;
        private final int TYPE_LOAD_ARTICLE = 10010;
        private final int TYPE_LIST_LOAD_MORE = 10011;

        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                //文章头图
                type = TYPE_WENZHANG_COVER;
            } else if (position == 1) {
                //文章的作者
                type = TYPE_WENZHANG_AUTHOR;
            } else if (position == 2) {
                //文章的标题
                type = TYPE_WENZHANG_TITLE;
            } else if (position > 2 && position < contents.size() + 3) {
                //文章的内容
                //位置是从3开始
                String productId = contents.get(position - 3).getProductId().trim();
                if (!TextUtils.isEmpty(productId)) {
                    //文章内容的产品
                    type = TYPE_WENZHANG_INFO_GOODS;
                } else {
                    String image_url = contents.get(position - 3).getImage().trim();
                    if (TextUtils.isEmpty(image_url)) {
                        //文章内容的无产品无图片
                        type = TYPE_WENZHANG_INFO_NO_CONTENT;
                    } else {
                        //文章内容
                        type = TYPE_WENZHANG_INFO_CONTENT;
                    }
                }
            } else if (position == contents.size() + 3) {
                //文章的内容的切割线
                type = TYPE_WENZHANG_CUT;
            } else if (position == contents.size() + 4) {
                //评论数量title
                type = TYPE_WENZHANG_DISCUSS_COUNT;
            } else if (position > contents.size() + 4 && position < contents.size() + comments.size() + 5) {
                //评论
                type = TYPE_WENZHANG_DISCUSS;
            } else if (position == contents.size() + comments.size() + 5) {
                //评论末尾
                type = TYPE_WENZHANG_DISCUSS_END;
            } else if (position > contents.size() + comments.size() + 5 && position < contents.size() + comments.size() + loadArticleList.size() + 6) {
                //显示文章
                type = TYPE_LOAD_ARTICLE;
            } else {
                type = TYPE_LIST_LOAD_MORE;
            }

            return type;
        }

        @Override
        public WenZhangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            WenZhangHolder holder = null;
            View view = null;
            switch (viewType) {
                case TYPE_WENZHANG_COVER:
                    //文章头图
                    view = layoutInflater.inflate(R.layout.item_wenzhang_cover, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_COVER);
                    break;
                case TYPE_WENZHANG_AUTHOR:
                    //文章的作者
                    view = layoutInflater.inflate(R.layout.item_wenzhang_author, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_AUTHOR);
                    break;
                case TYPE_WENZHANG_TITLE:
                    //文章的标题
                    view = layoutInflater.inflate(R.layout.item_wenzhang_title, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_TITLE);
                    break;
                case TYPE_WENZHANG_INFO_CONTENT:
                    //文章内容部分
                    view = layoutInflater.inflate(R.layout.item_wenzhang_info_content, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_INFO_CONTENT);
                    break;
                case TYPE_WENZHANG_INFO_GOODS:
                    //文章的产品item
                    view = layoutInflater.inflate(R.layout.item_wenzhang_info_goods, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_INFO_GOODS);
                    break;
                case TYPE_WENZHANG_CUT:
                    //文章的内容的切割线
                    view = layoutInflater.inflate(R.layout.item_wenzhang_cut, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_CUT);
                    break;
                case TYPE_WENZHANG_DISCUSS_COUNT:
                    //评论数量title
                    view = layoutInflater.inflate(R.layout.item_wenzhang_discuss_title, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_DISCUSS_COUNT);
                    break;
                case TYPE_WENZHANG_DISCUSS:
                    //评论
                    view = layoutInflater.inflate(R.layout.item_wenzhang_discuss, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_DISCUSS);
                    break;
                case TYPE_WENZHANG_INFO_NO_CONTENT:
                    //文章内容部分---没有图片
                    view = layoutInflater.inflate(R.layout.item_wenzhang_info_nocontent, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_INFO_NO_CONTENT);
                    break;
                case TYPE_WENZHANG_DISCUSS_END:
                    //评论末尾
                    view = layoutInflater.inflate(R.layout.item_article_more_title, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_DISCUSS_END);
                    break;
                case TYPE_LOAD_ARTICLE:
                    //文章item的显示
                    view = layoutInflater.inflate(R.layout.item_article_load_more, parent, false);
                    holder = new WenZhangHolder(view, TYPE_LOAD_ARTICLE);
                    break;
                case TYPE_LIST_LOAD_MORE:
                    view = layoutInflater.inflate(R.layout.layout_list_load_more, parent, false);
                    holder = new WenZhangHolder(view, TYPE_LIST_LOAD_MORE);
                    break;
            }
            AutoUtils.auto(view);
            return holder;
        }

        /**
         * Holds the views of every row type, but each holder fills only the fields of its own
         * type; the rest stay null.
         */
        class WenZhangHolder extends RecyclerView.ViewHolder {
            //头部显示
            SimpleDraweeView ll_wenzhang_banner;
            ImageView iv_wenzhang_back;
            ImageView iv_wenzhang_author;
            TextView tv_wenzhang_username;
            TextView tv_wenzhang_sendtime, tv_wenzhang_title;
            //内容显示
            TextView tv_wenzhang_info;
            SimpleDraweeView iv_wenzhang_img;
            //产品item显示
            Large_LinearLayout ll_click_product;
            SimpleDraweeView iv_wenzhang_goods_icon;
            TextView tv_wenzhang_goods_name, tv_wenzhang_goods_type, tv_wenzhang_goods_weight;
            //切割线显示
            TextView tv_wenzhang_cut;
            //评论展示
            Large_LinearLayout large_click;
            ImageView iv_wenzhang_discuss_icon;
            TextView tv_wenzhang_discuss_name, tv_comment_tags, tv_wenzhang_discuss_skin, tv_wenzhang_discuss_time, tv_wenzhang_discuss_info;
            LinearLayout ll_discuss_normal;
            LinearLayout ll_discuss_first;
            TextView tv_reply_content1;
            LinearLayout ll_discuss_second;
            TextView tv_reply_content2;
            LinearLayout ll_discuss_three;
            TextView tv_reply_content3;
            Large_LinearLayout ll_discuss_normal_extend;
            TextView tv_discuss_showcount;

            Large_LinearLayout ll_wenzhang_discuss_zan;
            ImageView iv_article_discuss_priase;
            TextView tv_wenzhang_discuss_zan;
            Large_LinearLayout ll_wenzhang_discuss_pinglun;
            TextView tv_author_tag, tv_author_skin_type;

            LinearLayout ll_load_more_ing;
            RelativeLayout rl_load_more_none;
            TextView tv_no_data_show;
            Large_LinearLayout ll_article_click;
            SimpleDraweeView iv_article_cover;
            TextView tv_article_title, tv_article_des;
            LinearLayout ll_article_discuss_end;

            public WenZhangHolder(View itemView, int viewType) {
                super(itemView);
                switch (viewType) {
                    case TYPE_WENZHANG_COVER:
                        iv_wenzhang_back = (ImageView) itemView.findViewById(R.id.iv_wenzhang_back);
                        // Stored in the activity's field rather than in the holder, so the
                        // activity reaches the last cover row created.
                        iv_more_operation = (ImageView) itemView.findViewById(R.id.iv_more_operation);
                        ll_wenzhang_banner = (SimpleDraweeView) itemView.findViewById(R.id.ll_wenzhang_banner);
                        break;
                    case TYPE_WENZHANG_AUTHOR:
                        iv_wenzhang_author = (ImageView) itemView.findViewById(R.id.iv_wenzhang_author);
                        tv_wenzhang_username = (TextView) itemView.findViewById(R.id.tv_wenzhang_username);
                        tv_author_tag = (TextView) itemView.findViewById(R.id.tv_author_tag);
                        tv_author_skin_type = (TextView) itemView.findViewById(R.id.tv_author_skin_type);
                        // Also an activity field; doAttention and the author bind use it directly,
                        // so it always points at the most recently created author row.
                        tv_wenzhang_guanzhu = (TextView) itemView.findViewById(R.id.tv_wenzhang_guanzhu);
                        break;
                    case TYPE_WENZHANG_TITLE:
                        tv_wenzhang_sendtime = (TextView) itemView.findViewById(R.id.tv_wenzhang_sendtime);
                        tv_wenzhang_title = (TextView) itemView.findViewById(R.id.tv_wenzhang_title);
                        break;
                    case TYPE_WENZHANG_INFO_NO_CONTENT:
                        //没有图片的文章内容
                        tv_wenzhang_info = (TextView) itemView.findViewById(R.id.tv_wenzhang_info);
                        break;
                    case TYPE_WENZHANG_INFO_CONTENT:
                        tv_wenzhang_info = (TextView) itemView.findViewById(R.id.tv_wenzhang_info);
                        iv_wenzhang_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_img);
                        // Starts with an empty tag so the first bind always loads, and the tag can
                        // be compared with equals without a null check.
                        iv_wenzhang_img.setTag("");
                        break;
                    case TYPE_WENZHANG_INFO_GOODS:
                        ll_click_product = (Large_LinearLayout) itemView.findViewById(R.id.ll_click_product);
                        iv_wenzhang_goods_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_goods_icon);
                        tv_wenzhang_goods_name = (TextView) itemView.findViewById(R.id.tv_wenzhang_goods_name);
                        tv_wenzhang_goods_type = (TextView) itemView.findViewById(R.id.tv_wenzhang_goods_type);
                        tv_wenzhang_goods_weight = (TextView) itemView.findViewById(R.id.tv_wenzhang_goods_weight);
                        break;
                    case TYPE_WENZHANG_CUT:
                        tv_wenzhang_cut = (TextView) itemView.findViewById(R.id.tv_wenzhang_cut);
                        break;
                    case TYPE_WENZHANG_DISCUSS_COUNT:
                        // Activity field too; the count bind writes into it rather than into the
                        // holder.
                        tv_wenzhang_discuss_count = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_count);
                        break;
                    case TYPE_WENZHANG_DISCUSS:
                        large_click = (Large_LinearLayout) itemView.findViewById(R.id.large_click);
                        iv_wenzhang_discuss_icon = (ImageView) itemView.findViewById(R.id.iv_wenzhang_discuss_icon);
                        tv_wenzhang_discuss_name = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_name);
                        tv_comment_tags = (TextView) itemView.findViewById(R.id.tv_comment_tags);
                        tv_wenzhang_discuss_skin = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_skin);
                        tv_wenzhang_discuss_time = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_time);
                        tv_wenzhang_discuss_info = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_info);
                        ll_discuss_normal = (LinearLayout) itemView.findViewById(R.id.ll_discuss_normal);
                        ll_discuss_first = (LinearLayout) itemView.findViewById(R.id.ll_discuss_first);
                        tv_reply_content1 = (TextView) itemView.findViewById(R.id.tv_reply_content1);
                        ll_discuss_second = (LinearLayout) itemView.findViewById(R.id.ll_discuss_second);
                        tv_reply_content2 = (TextView) itemView.findViewById(R.id.tv_reply_content2);
                        ll_discuss_three = (LinearLayout) itemView.findViewById(R.id.ll_discuss_three);
                        tv_reply_content3 = (TextView) itemView.findViewById(R.id.tv_reply_content3);
                        ll_discuss_normal_extend = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_normal_extend);
                        tv_discuss_showcount = (TextView) itemView.findViewById(R.id.tv_discuss_showcount);

                        ll_wenzhang_discuss_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_discuss_zan);
                        iv_article_discuss_priase = (ImageView) itemView.findViewById(R.id.iv_article_discuss_priase);
                        tv_wenzhang_discuss_zan = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_zan);
                        ll_wenzhang_discuss_pinglun = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_discuss_pinglun);
                        break;
                    case TYPE_LOAD_ARTICLE:
                        ll_article_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_click);
                        iv_article_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_cover);
                        tv_article_title = (TextView) itemView.findViewById(R.id.tv_article_title);
                        tv_article_des = (TextView) itemView.findViewById(R.id.tv_article_des);
                        break;
                    case TYPE_WENZHANG_DISCUSS_END:
                        ll_article_discuss_end = (LinearLayout) itemView.findViewById(R.id.ll_article_discuss_end);
                        break;
                    case TYPE_LIST_LOAD_MORE:
                        ll_load_more_ing = (LinearLayout) itemView.findViewById(R.id.ll_load_more_ing);
                        rl_load_more_none = (RelativeLayout) itemView.findViewById(R.id.rl_load_more_none);
                        tv_no_data_show = (TextView) itemView.findViewById(R.id.tv_no_data_show);
                        break;
                }
            }
        }

        @Override
        public void onBindViewHolder(final WenZhangHolder holder, final int position) {

            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_WENZHANG_COVER) {
                final String image = wenzhang.getImage();
                // The cover is loaded through Fresco; if that fails, onFailure loads the same URL
                // with Glide into the same view, with the article icon as placeholder and error
                // image.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.ll_wenzhang_banner, image, new ControllerListener<ImageInfo>() {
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
                        //glide加载网络图片
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.ll_wenzhang_banner);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });

                holder.iv_wenzhang_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
                iv_more_operation.setVisibility(View.VISIBLE);

                // Both "more" buttons, the title bar's and the cover's, open the menu anchored at
                // the title bar's right button, in author mode only when the article's user id
                // equals the current user.
                rlRight.setVisibility(View.VISIBLE);
                ivRight.setImageResource(R.mipmap.wenzhang_info_moreoperation_hui);
                rlRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wenzhang.getUserId().equals(currentUserId)) {
                            showPopWindow(rlRight, true);
                        } else {
                            showPopWindow(rlRight, false);
                        }
                    }
                });
                iv_more_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wenzhang.getUserId().equals(currentUserId)) {
                            showPopWindow(rlRight, true);
                        } else {
                            showPopWindow(rlRight, false);
                        }
                    }
                });

            } else if (itemViewType == TYPE_WENZHANG_AUTHOR) {
                //作者头像的加载
                String nickname = wenzhang.getNickname();
                // Nickname and avatar are set only when non-empty; the avatar gets a circular crop
                // with a default author image, and tapping it opens that user's page.
                if (!TextUtils.isEmpty(nickname)) {
                    holder.tv_wenzhang_username.setText(nickname);
                }
                String userImage = wenzhang.getUserImage();
                if (!TextUtils.isEmpty(userImage)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.wenzhang_author);
                    requestOptions.error(R.mipmap.wenzhang_author);
                    requestOptions.circleCrop(); //圆形加载
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                            .load(userImage).into(holder.iv_wenzhang_author);

                    holder.iv_wenzhang_author.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String viewUserId = wenzhang.getUserId();
                            UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                        }
                    });
                }
                holder.tv_author_tag.setText(wenzhang.getTag());
                String skinType = wenzhang.getSkinType();
                if (!TextUtils.isEmpty(skinType)) {
                    holder.tv_author_skin_type.setText("#" + skinType);
                } else {
                    holder.tv_author_skin_type.setText("未检测肤质");
                }


                //判断是否是自己
                currentUserId = UserSingle.getInstance(mContext).getUserId();
                if (TextUtils.isEmpty(currentUserId)) {
                    tv_wenzhang_guanzhu.setVisibility(View.GONE);
                } else {
                    //显示是否可以关注自己
                    if (wenzhang.getUserId().equals(currentUserId)) {
                        tv_wenzhang_guanzhu.setVisibility(View.GONE);
                    } else {
                        tv_wenzhang_guanzhu.setVisibility(View.VISIBLE);
                    }
                }

                // Label and style come from isAttation on every bind.
                if (isAttation == false) {
                    tv_wenzhang_guanzhu.setText("+关注");
                    tv_wenzhang_guanzhu.setTextColor(Color.rgb(255, 39, 65));
                    tv_wenzhang_guanzhu.setBackgroundResource(R.drawable.shape_attent_background);
                } else {
                    tv_wenzhang_guanzhu.setText("已关注");
                    tv_wenzhang_guanzhu.setTextColor(Color.WHITE);
                    tv_wenzhang_guanzhu.setBackgroundResource(R.drawable.shape_attented_background);
                }

                tv_wenzhang_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAttention();
                    }
                });
            } else if (itemViewType == TYPE_WENZHANG_TITLE) {
                String timeStamp = wenzhang.getAdd_time();
                // Formats the article's timestamp as, for example, "2019-03-04 08:05" style
                // year-month-day hour:minute text.
                String add_time = DateUtil.TimeStamp2Date(timeStamp, "yyyy-MM-dd HH:mm");
                holder.tv_wenzhang_sendtime.setText(add_time);
                String title = wenzhang.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    holder.tv_wenzhang_title.setText(title);
                }
            } else if (itemViewType == TYPE_WENZHANG_INFO_NO_CONTENT) {
                // Index in contents is the position minus the three header rows.
                String content = contents.get(position - 3).getContent();
                if (!TextUtils.isEmpty(content)) {
                    holder.tv_wenzhang_info.setText(content);
                }
            } else if (itemViewType == TYPE_WENZHANG_INFO_CONTENT) {
                final WenZhang_Content.DataBean.ContentBean contentBean = contents.get(position - 3);
                String content = contentBean.getContent();
                String image_url = contentBean.getImage();
                if (!TextUtils.isEmpty(content)) {
                    holder.tv_wenzhang_info.setText(content);
                }
                if (!TextUtils.isEmpty(image_url)) {
                    KLog.e(TAG, "设置了Item图片");
                    // The tag remembers the URL already loaded into this view, so rebinding the
                    // same block skips reloading; a recycled holder with another URL loads again.
                    if (!holder.iv_wenzhang_img.getTag().equals(image_url)) {
                        holder.iv_wenzhang_img.setTag(image_url);
                        KLog.e(TAG, "内容的图片：" + image_url);

                        Phoenix.prefetchToBitmapCache(image_url);
                        Phoenix.prefetchToDiskCache(image_url);
                        ImageLoader.loadImage(holder.iv_wenzhang_img, image_url, new ControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {
                                KLog.e(TAG, "onSubmit");
                            }

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                // Fits the image to the screen width and keeps its aspect ratio.
                                // Example: a 540 × 300 image on a 1080-pixel-wide display gives
                                // scale 2.0 and a height of 600.
                                ViewGroup.LayoutParams params = holder.iv_wenzhang_img.getLayoutParams();
                                double scale = DensityUtil.getDisplayWidth(mContext) / (1.0 * imageInfo.getWidth());
                                int hegiht = (int) (scale * imageInfo.getHeight());
                                params.height = hegiht;
                                holder.iv_wenzhang_img.setLayoutParams(params);
                            }

                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                                KLog.e(TAG, "onIntermediateImageSet");
                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {
                                KLog.e(TAG, "onIntermediateImageFailed");
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                KLog.e(TAG, "onFailure");
                            }

                            @Override
                            public void onRelease(String id) {
                                KLog.e(TAG, "onRelease");
                            }
                        });
                    }
                }
            } else if (itemViewType == TYPE_WENZHANG_INFO_GOODS) {
                final WenZhang_Content.DataBean.ContentBean contentBean = contents.get(position - 3);
                // Goods row: the product icon is loaded through Fresco with a Glide fallback, the
                // text shows name, brand and net content, and a tap opens the product page by
                // productId.
                final String productId = contentBean.getProductId();
                if (!TextUtils.isEmpty(contentBean.getImage())) {
                    Phoenix.prefetchToBitmapCache(contentBean.getImage());
                    Phoenix.prefetchToDiskCache(contentBean.getImage());
                    ImageLoader.loadImage(holder.iv_wenzhang_goods_icon, contentBean.getImage(), new ControllerListener<ImageInfo>() {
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
                            //glide加载网络图片
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.goods_icon);
                            requestOptions.error(R.mipmap.goods_icon);
                            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(contentBean.getImage()).into(holder.iv_wenzhang_goods_icon);
                        }

                        @Override
                        public void onRelease(String id) {

                        }
                    });
                }
                holder.tv_wenzhang_goods_name.setText(contentBean.getContent());
                holder.tv_wenzhang_goods_type.setText("品牌名：" + contentBean.getProductBrand());
                holder.tv_wenzhang_goods_weight.setText("净含量" + contentBean.getProductUnit());

                holder.ll_click_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Article_Info_Activity.this, Product_Info_Activity.class);
                        intent.putExtra("productId", productId);
                        startActivity(intent);
                    }
                });
            } else if (itemViewType == TYPE_WENZHANG_CUT) {
                //文章内容的切割线
            } else if (itemViewType == TYPE_WENZHANG_DISCUSS_COUNT) {
                // The first bind with an empty listSize takes the server's total; after that
                // listSize, which the send button also updates, is shown as is.
                if (TextUtils.isEmpty(listSize)) {
                    //评论为空的时候
                    if (wenZhang_comment != null)
                        listSize = wenZhang_comment.getAllTotal();
                }
                tv_wenzhang_discuss_count.setText("（共" + listSize + "条）");
            } else if (itemViewType == TYPE_WENZHANG_DISCUSS) {
                // Index in comments is the position minus the five fixed rows and the content
                // blocks; the praise, detail and expand handlers all capture this index along with
                // the comment.
                final int dataIndex = position - 5 - contents.size();
                final WenZhang_Comment.DataListBean comment = comments.get(dataIndex);
                String image = comment.getImage();
                if (!TextUtils.isEmpty(image)) {
                    //glide加载网络图片
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.wenzhang_author);
                    requestOptions.error(R.mipmap.wenzhang_author);
                    requestOptions.circleCrop(); //圆形加载
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                            .load(image).into(holder.iv_wenzhang_discuss_icon);
                }

                holder.iv_wenzhang_discuss_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String viewUserId = comment.getUserId();
                        UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                    }
                });

                String nickname = comment.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    holder.tv_wenzhang_discuss_name.setText(nickname);
                }
                holder.tv_comment_tags.setText(comment.getTag());
                String skinType = comment.getSkinType();
                if (!TextUtils.isEmpty(skinType)) {
                    holder.tv_wenzhang_discuss_skin.setText("#" + skinType);
                } else {
                    holder.tv_wenzhang_discuss_skin.setText("#肤质未检测");
                }
                String content = comment.getContent();
                if (!TextUtils.isEmpty(content)) {
                    holder.tv_wenzhang_discuss_info.setText(content);
                }
                String timeStamp = comment.getAdd_time();
                String add_time = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd HH:mm");
                if (!TextUtils.isEmpty(add_time)) {
                    holder.tv_wenzhang_discuss_time.setText(add_time);
                }
                // A praise of exactly "0" shows the word "赞" instead of the number; the icon
                // follows the comment's isPraise flag.
                if (comment.getPraise().equals("0")) {
                    holder.tv_wenzhang_discuss_zan.setText("赞");
                } else {
                    holder.tv_wenzhang_discuss_zan.setText(comment.getPraise());
                }

                if (comment.getIsPraise() == 1) {
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_selected);
                } else {
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_select);
                }
                holder.ll_wenzhang_discuss_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = dataIndex;
                        mark_position = position;
                        mark_comment = comment;
                        if (comment.getIsPraise() == 0) {
                            discussPraise();
                        } else {
                            discussPraiseCancle();
                        }
                    }
                });
                holder.ll_wenzhang_discuss_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mark_position = dataIndex;
                        mark_comment = comment;
                        toDiscussInfo(mark_comment);
                    }
                });
                holder.large_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mark_position = dataIndex;
                        mark_comment = comment;
                        toDiscussInfo(mark_comment);
                    }
                });
                holder.ll_discuss_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mark_position = dataIndex;
                        mark_comment = comment;
                        toDiscussInfo(mark_comment);
                    }
                });
                //评论回复的显示
                if (comment.getReply() != null && comment.getReply().size() > 0) {
                    holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                    List<WenZhang_Reply> replyList = comment.getReply();
                    Integer total = new Integer(replyList.get(replyList.size() - 1).getTotal());
                    if (total > 3) {
                        holder.ll_discuss_normal_extend.setVisibility(View.VISIBLE);
                        holder.tv_discuss_showcount.setText("展开全部" + total + "条回复");
                    } else {
                        holder.ll_discuss_normal_extend.setVisibility(View.GONE);
                    }
                    if (replyList.size() == 1) {
                        KLog.e(TAG, "显示一条");
                        holder.ll_discuss_first.setVisibility(View.VISIBLE);
                        holder.ll_discuss_second.setVisibility(View.GONE);
                        holder.ll_discuss_three.setVisibility(View.GONE);
                        WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                        FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);

                    } else if (replyList.size() == 2) {
                        KLog.e(TAG, "显示二条");
                        holder.ll_discuss_first.setVisibility(View.VISIBLE);
                        holder.ll_discuss_second.setVisibility(View.VISIBLE);
                        holder.ll_discuss_three.setVisibility(View.GONE);
                        WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                        FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                        WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                        FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(), wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);
                    } else if (replyList.size() >= 3) {
                        KLog.e(TAG, "显示三条");
                        holder.ll_discuss_first.setVisibility(View.VISIBLE);
                        holder.ll_discuss_second.setVisibility(View.VISIBLE);
                        holder.ll_discuss_three.setVisibility(View.VISIBLE);
                        WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                        FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                        WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                        FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(), wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);
                        WenZhang_Reply wenZhang_reply3 = replyList.get(2);
                        FontUtils.setReplyColor(wenZhang_reply3.getFromNickname(), wenZhang_reply3.getNickname(), wenZhang_reply3.getContent(), wenZhang_reply3.getType(), holder.tv_reply_content3);
                    }
                    holder.ll_discuss_normal_extend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mark_position = dataIndex;
                            mark_comment = comment;
                            toDiscussInfo(mark_comment);
                        }
                    });
                } else {
                    holder.ll_discuss_normal.setVisibility(View.GONE);
                }


            } else if (itemViewType == TYPE_WENZHANG_DISCUSS_END) {
                // The server's all-total decides the "more comments" row: above 4 it shows, since
                // only four comments are listed here, and a tap opens the full comment list with
                // the article and author ids.
                int total = Integer.parseInt(wenZhang_comment.getAllTotal());
                if (total > 4) {
                    holder.ll_article_discuss_end.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_article_discuss_end.setVisibility(View.GONE);
                }
                holder.ll_article_discuss_end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Article_Info_Activity.this, Article_Discuss_List.class);
                        intent.putExtra("articleId", articleId);
                        intent.putExtra("authorId", wenzhang.getUserId());
                        startActivity(intent);
                    }
                });
            } else if (itemViewType == TYPE_LOAD_ARTICLE) {
                // Index in loadArticleList is the position minus content blocks, comments and the
                // six rows before the feed. Example: c=2, m=3, position 11 gives index 0.
                final int articleIndex = position - (contents.size() + comments.size() + 6);
                final ArticleBean.DataListBean dataListBean = loadArticleList.get(articleIndex);
                final String cover = dataListBean.getArticleImage();
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_article_cover, cover, new ControllerListener<ImageInfo>() {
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
                        //glide加载网络图片
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_article_cover);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
                holder.tv_article_title.setText(dataListBean.getTitle());
                holder.tv_article_des.setText(dataListBean.getDescription());

                holder.ll_article_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap shows the helper's progress text and lets ArticleUtils open the
                        // chosen article with that dialog.
                        ArticleUtils article = new ArticleUtils();
                        showProgressDialog(article.showText, false);
                        article.articleShow(mContext, dataListBean.getArticleId(), getProgressDialog());
                    }
                });
            } else if (itemViewType == TYPE_LIST_LOAD_MORE) {
                // The footer shows the loading state while more pages may exist and the end text
                // once an empty or failed page set nextLoading to false.
                if (nextLoading) {
                    //还有文章，显示加载中
                    KLog.e(TAG, "还有文章，显示加载中 position：" + position);
                    holder.ll_load_more_ing.setVisibility(View.VISIBLE);
                    holder.rl_load_more_none.setVisibility(View.GONE);
                } else {
                    //没有文章，显示加载结束
                    KLog.e(TAG, "没有文章，显示加载结束 position：" + position);
                    holder.rl_load_more_none.setVisibility(View.VISIBLE);
                    holder.ll_load_more_ing.setVisibility(View.GONE);
                    holder.tv_no_data_show.setText("小主，没有文章了哟~");
                }
            }
        }

        @Override
        public int getItemCount() {
            // Six fixed rows, the three lists and one footer. Example: 2 content blocks, 3
            // comments and 5 articles give 17 rows.
            return 6 + contents.size() + comments.size() + loadArticleList.size() + 1;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
        //创建收藏夹信息回调
        if (requestCode == REQUEST_EDIT_SAVE) {
            if (resultCode == RESULT_OK) {
                String title = data.getStringExtra("finish_title");
                String content = data.getStringExtra("finish_content");
                KLog.e("添加了一个新的收藏夹");
                updateNewCollect(title, content);
            }
        }
    }

    /**
     * Fills a locally shown comment from the input text and the cached user profile, with the
     * current time and a praise count of "0"; the commentId stays unset.
     */
    private void setComment(WenZhang_Comment.DataListBean comment) {
        comment.setContent(edt_reply.getText().toString());
        comment.setAdd_time(DateUtil.getNowTimeStamp());
        comment.setPraise("0");
        comment.setUserId(UserSingle.getInstance(this).getUserId());
        comment.setImage(UserSingle.getInstance(this).getImage());
        comment.setNickname(UserSingle.getInstance(this).getNickname());
        comment.setSkinType(UserSingle.getInstance(this).getSkinType());
        comment.setTag(UserSingle.getInstance(this).getTag());
    }

    /**
     * Loads up to 100 of the user's collect folders. When needShow is true the folder popup opens
     * as soon as the list arrives; otherwise the list is only cached in wenZhangCollect.
     */
    private void getCollectList(final boolean needShow) {
        //获取收藏夹列表
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("page", "1");
        map_comment.put("pageSize", "100");
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_COLLECT, map_comment);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_WENZHANG_COLLECT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "文章--获取收藏夹列表：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "文章--获取收藏夹列表：" + response);
                Gson gson = new Gson();
                wenZhangCollect = gson.fromJson(response, WenZhangCollect.class);
                if (needShow) {
                    showCollectPop(ll_wenzhang_buttom_shoucang);
                }

            }
        });
    }

    View collectView;

    /**
     * Builds the folder picker above the bottom bar. Up to four folders use fixed rows and more
     * use a scrolling list, and choosing one collects the article into it. With no folders only
     * the close and create buttons are usable; creating one goes through the edit screen and
     * onActivityResult.
     */
    private void showCollectPop(View view) {
        //设置contentView
        collectView = LayoutInflater.from(this).inflate(R.layout.layout_collect_window, null);
        ImageView iv_pop_close = (ImageView) collectView.findViewById(R.id.iv_pop_close);
        Large_LinearLayout ll_collect_one = (Large_LinearLayout) collectView.findViewById(R.id.ll_collect_one);
        TextView tv_collect_one = (TextView) collectView.findViewById(R.id.tv_collect_one);
        Large_LinearLayout ll_collect_two = (Large_LinearLayout) collectView.findViewById(R.id.ll_collect_two);
        TextView tv_collect_two = (TextView) collectView.findViewById(R.id.tv_collect_two);
        Large_LinearLayout ll_collect_three = (Large_LinearLayout) collectView.findViewById(R.id.ll_collect_three);
        TextView tv_collect_three = (TextView) collectView.findViewById(R.id.tv_collect_three);
        Large_LinearLayout ll_collect_four = (Large_LinearLayout) collectView.findViewById(R.id.ll_collect_four);
        TextView tv_collect_four = (TextView) collectView.findViewById(R.id.tv_collect_four);
        RecyclerView recycler_collect_list = (RecyclerView) collectView.findViewById(R.id.recycler_collect_list);
        Large_RelativeLayout rl_create_collect = (Large_RelativeLayout) collectView.findViewById(R.id.rl_create_collect);
        rl_create_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Article_Info_Activity.this, Edit_Article_Note_Activity.class);
                intent.putExtra("activity_title", "添加收藏夹");
                startActivityForResult(intent, REQUEST_EDIT_SAVE);
            }
        });
        //显示收藏夹信息
        if (wenZhangCollect != null) {
            List<WenZhangCollect.DataListBean> dataList = wenZhangCollect.getDataList();
            if (dataList == null) {
                //不显示标题
                ll_collect_one.setVisibility(View.GONE);
                ll_collect_two.setVisibility(View.GONE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
            } else if (dataList.size() == 0) {
                ll_collect_one.setVisibility(View.GONE);
                ll_collect_two.setVisibility(View.GONE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
            } else if (dataList.size() == 1) {
                //显示一条数据
                ll_collect_one.setVisibility(View.VISIBLE);
                ll_collect_two.setVisibility(View.GONE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
                tv_collect_one.setText(dataList.get(0).getTitle());
            } else if (dataList.size() == 2) {
                //显示二条数据
                ll_collect_one.setVisibility(View.VISIBLE);
                ll_collect_two.setVisibility(View.VISIBLE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
                tv_collect_one.setText(dataList.get(0).getTitle());
                tv_collect_two.setText(dataList.get(1).getTitle());
            } else if (dataList.size() == 3) {
                //显示三条数据
                ll_collect_one.setVisibility(View.VISIBLE);
                ll_collect_two.setVisibility(View.VISIBLE);
                ll_collect_three.setVisibility(View.VISIBLE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.GONE);
                tv_collect_one.setText(dataList.get(0).getTitle());
                tv_collect_two.setText(dataList.get(1).getTitle());
                tv_collect_three.setText(dataList.get(2).getTitle());
            } else if (dataList.size() == 4) {
                //显示四条数据
                ll_collect_one.setVisibility(View.VISIBLE);
                ll_collect_two.setVisibility(View.VISIBLE);
                ll_collect_three.setVisibility(View.VISIBLE);
                ll_collect_four.setVisibility(View.VISIBLE);
                recycler_collect_list.setVisibility(View.GONE);
                tv_collect_one.setText(dataList.get(0).getTitle());
                tv_collect_two.setText(dataList.get(1).getTitle());
                tv_collect_three.setText(dataList.get(2).getTitle());
                tv_collect_four.setText(dataList.get(3).getTitle());
            } else {
                //超过四条用列表显示
                ll_collect_one.setVisibility(View.GONE);
                ll_collect_two.setVisibility(View.GONE);
                ll_collect_three.setVisibility(View.GONE);
                ll_collect_four.setVisibility(View.GONE);
                recycler_collect_list.setVisibility(View.VISIBLE);
                CollectAdapter adapter = new CollectAdapter(this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.rgb(235, 235, 235));
                recycler_collect_list.addItemDecoration(divider);
                recycler_collect_list.setLayoutManager(layoutManager);
                recycler_collect_list.setAdapter(adapter);
            }
        }
        // Row n collects into the nth folder of the cached list and then closes the popup.
        ll_collect_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhangCollect.DataListBean bean = wenZhangCollect.getDataList().get(0);
                updateCollect(bean.getCateId());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        ll_collect_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhangCollect.DataListBean bean = wenZhangCollect.getDataList().get(1);
                updateCollect(bean.getCateId());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        ll_collect_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhangCollect.DataListBean bean = wenZhangCollect.getDataList().get(2);
                updateCollect(bean.getCateId());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        ll_collect_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WenZhangCollect.DataListBean bean = wenZhangCollect.getDataList().get(3);
                updateCollect(bean.getCateId());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Any earlier popup in the field is closed before a new one replaces it, so only one is
        // ever shown.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        isShow = true;
        popupWindow = new PopupWindow(collectView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        AutoUtils.auto(collectView);

        // The width is fixed at 200 dp, while the height follows the content.
        int width = PixelUtil.dp2px(this, 200);
        popupWindow.setWidth(width);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }

        });
        iv_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
            }
        });
        // Anchored at the bottom of the screen and lifted by the bottom bar's height plus 20 px so
        // it sits just above the bar.
        int measuredHeight = ll_wenzhang_buttom.getMeasuredHeight() + 20;
        KLog.e(TAG, "measuredHeight:" + measuredHeight);
        if (isShow) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, measuredHeight);
        }
    }

    //新建收藏夹
    private void updateNewCollect(String title, String description) {
        // Creates a folder with the given title and description. On success it collects the
        // article with no folder, closes the popup and quietly reloads the folder list.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("title", "" + title);
        map_comment.put("description", "" + description);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_ADD_COLLECT, map_comment);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_WENZHANG_ADD_COLLECT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                Toast.makeText(Article_Info_Activity.this, "无法连接网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "文章---新建收藏夹:" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                if (normal.getStatus().equals("success")) {
                    updateCollect(null);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    getCollectList(false);
                }

            }
        });
    }

    //收藏夹的列表
    class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectHolder> {
        private Context mContext;

        public CollectAdapter(Context context) {
            mContext = context;
        }

        @Override
        public CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect_show, parent, false);
            CollectHolder holder = new CollectHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CollectHolder holder, int position) {
            final WenZhangCollect.DataListBean dataListBean = wenZhangCollect.getDataList().get(position);
            holder.tv_collect_show.setText(dataListBean.getTitle());
            holder.tv_collect_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateCollect(dataListBean.getCateId());
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return wenZhangCollect.getDataList().size();
        }

        class CollectHolder extends RecyclerView.ViewHolder {

            TextView tv_collect_show;

            public CollectHolder(View itemView) {
                super(itemView);
                tv_collect_show = (TextView) itemView.findViewById(R.id.tv_collect_show);
            }
        }
    }

    //文章的评论更新
    @Subscribe
    public void onEvent(FreshArticleDiscussPraise praiseBean) {
        String commentId = praiseBean.commentId;
        String commentPraise = praiseBean.praiseNum;
        int isPraise = praiseBean.getIsPriase();
        for (int i = 0; i < comments.size(); i++) {
            WenZhang_Comment.DataListBean dataListBean = comments.get(i);
            if (TextUtils.equals(dataListBean.getCommentId(), commentId)) {
                dataListBean.setPraise(commentPraise);
                dataListBean.setIsPraise(isPraise);
                int position = i + 5 + contents.size();
                wenZhangAdapter.notifyItemChanged(position);
            }
        }
    }

    //文章详情中评论点赞和回复的更新
    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        KLog.e(TAG, "收到消息了：" + discuss.toString());

        for (int i = 0; i < comments.size(); i++) {
            WenZhang_Comment.DataListBean dataListBean = comments.get(i);
            if (TextUtils.equals(dataListBean.getCommentId(), discuss.getCommentId())) {
                dataListBean.setPraise(discuss.getPraise());
                dataListBean.setReply(discuss.getReplyList());
                dataListBean.setIsPraise(discuss.getIsPraise());
                List<WenZhang_Reply> reply = dataListBean.getReply();
                KLog.e(TAG, "评论详情中共有：" + discuss.getTotal() + "条回复");
                if (reply.size() > 0) {
                    reply.get(reply.size() - 1).setTotal(discuss.getTotal());
                }
                wenZhangAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e(TAG, "收到了消息");
        currentUserId = UserSingle.getInstance(Article_Info_Activity.this).getUserId();
        String fromActivity = freshUserInfo.getFromActivity();
        boolean isfrom = fromActivity.equals(Article_Info_Activity.this.getClass().getName());
        if (isfrom) {
            boolean isArticlePraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_PRAISE);
            boolean isCollect = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_COLLECT);
            boolean isDiscussPraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            if (isArticlePraise) {
                //文章点赞
                ll_wenzhang_buttom_dianzan.performClick();
            } else if (isCollect) {
                ll_wenzhang_buttom_shoucang.performClick();
            } else if (isDiscussPraise) {
                discussPraise();
            }
            if (!TextUtils.isEmpty(currentUserId)) {
                getCollectList(true);
            }
        }

    }

    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        String article = userArticleDel.articleId;
        for (int i = 0; i < loadArticleList.size(); i++) {
            ArticleBean.DataListBean dataListBean = loadArticleList.get(i);
            if (dataListBean.getArticleId().equals(article)) {
                loadArticleList.remove(i);
                break;
            }
        }
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //隐藏输入框
        InputMethodManager imm = (InputMethodManager) Article_Info_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
        }
        ll_return_discuss.setVisibility(View.GONE);
        ll_wenzhang_buttom.setVisibility(View.VISIBLE);
    }


    /**
     * Opens the detail screen of one comment with its comment id and the article and author ids;
     * changes made there come back through onEvent(FreshArticleDiscussBean).
     */
    private void toDiscussInfo(WenZhang_Comment.DataListBean comment) {
        Intent intent = new Intent(this, Article_Discuss_Info.class);
        intent.putExtra("commentId", comment.getCommentId());
        intent.putExtra("articleId", wenzhang.getArticleId());
        intent.putExtra("authorId", wenzhang.getUserId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }
}
