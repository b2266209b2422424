/*
 * Shows one trial report as a single scrolling list: cover, author, title, content blocks, up to
 * four comments, then pages of recommended articles. A bottom bar handles praise, collect and
 * comment, and a popup handles share, edit, delete and report. onCreate starts three requests.
 * Each response is parsed with Gson and handed to mHandler, and setViewShow builds the adapter
 * only after the report, the comment page and an article page have all arrived. Every request adds
 * a seconds timestamp and then a signature over the other parameters. Count changes go out on
 * EventBus, and events from other screens patch the cached comments and articles here.
 */
package com.jalmeto.weijuchuangxiang.activity_trial_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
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
import com.jalmeto.weijuchuangxiang.bean.UserReportDel;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Comment;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Content;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Report_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.ObservableRecyclerView;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FontUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * State lives in plain fields shared by the click handlers, the network callbacks, mHandler and
 * the inner WenZhangAdapter. The adapter reads wenzhang, contents, comments and loadArticleList
 * directly at bind time, so any change to those lists must be followed by a notify call on
 * wenZhangAdapter. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 * It uses AppendMainBody, showToast, showProgressDialog, getProgressDialog and back from
 * BaseFragmentActivity.
 */
public class Report_Info_Activity extends BaseFragmentActivity {
    private static final String TAG = "TAG";
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlRight;
    private ImageView ivRight;
    private LinearLayout llTitle;
    private RelativeLayout rl_root;
    private TextView tvNodatas;
    private LinearLayout llNodatas;

    /**
     * This is the only scrolling view. The report body, the comments and the recommended articles
     * are all rows of this one RecyclerView, and WenZhangAdapter.getItemViewType decides which row
     * sits at which position.
     */
    private ObservableRecyclerView recycle_wenzhang;
    /**
     * Stays null until setViewShow sees all three responses. The code that calls notify on it
     * after that point assumes it already exists; this includes the send-comment handler, the
     * comment praise callbacks and the EventBus handlers.
     */
    private WenZhangAdapter wenZhangAdapter;

    /**
     * Not looked up in initView. The cover row's holder assigns it when that row is created, so it
     * can only be used once the cover row has been built.
     */
    private ImageView iv_more_operation;
    //评论相关
    private LinearLayout ll_return_discuss;
    /**
     * Shows commentNum. It is refreshed only through setBottomButtomState, together with the
     * praise and collect numbers.
     */
    private TextView tv_comment_num;
    /**
     * Text box of the comment panel. On send its text is read twice, once for the request body and
     * once by setComment for the local copy, and nothing changes it in between, so both see the
     * same content.
     */
    private EditText edt_reply;
    private TextView btn_reply;

    //底部按钮群
    private LinearLayout ll_wenzhang_buttom;
    private ImageView iv_button_dianzan;
    private TextView tv_praise_num;
    private ImageView iv_buttom_shoucang;
    private TextView tv_collect_num;

    /**
     * Tap targets of the bottom bar. Their listeners route to collectReport, the comment panel and
     * praiseReport. onEvent(FreshUserInfo) calls performClick on the praise and collect targets to
     * replay an action after login.
     */
    private Large_LinearLayout ll_wenzhang_buttom_shoucang;
    private Large_LinearLayout ll_wenzhang_buttom_pinglun;
    private Large_LinearLayout ll_wenzhang_buttom_dianzan;

    /**
     * Tapping this row only writes a log entry; nothing else happens.
     */
    private Large_RelativeLayout ll_contains_goods;
    private TextView tv_contains_goods;

    private LinearLayoutManager layoutManager;
    /**
     * Assigned by the author row's holder, not by initView. doAttention treats its current text as
     * the follow state: "+关注" means a follow request is sent, and any other text means an unfollow
     * request is sent.
     */
    private TextView tv_wenzhang_guanzhu;
    /**
     * Assigned by the comment-count row's holder. That row writes listSize into it, wrapped in the
     * count label.
     */
    private TextView tv_wenzhang_discuss_count;

    /**
     * Page number last reported by the article response. Scrolling to the end asks for currentPage
     * + 1, and the retry row asks for currentPage again.
     */
    private int currentPage = 1;
    /**
     * Read once when the activity is constructed, and re-read before most user actions, because
     * the user can log in on another screen while this one stays open. An empty value means nobody
     * is logged in, and the read requests then leave out the userId parameter.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();

    /**
     * Passed on only to the report editor, together with trialReportId.
     */
    private String trialId;
    private String trialReportId;
    /**
     * Share-card data from the launch intent. They start as empty strings so toShare can compare
     * them with equals without a null check. An empty image makes the share fall back to the
     * launcher icon, and an empty title makes it fall back to a fixed title.
     */
    private String trialReportImage = "";
    private String trialReportDescription = "";
    private String trialReportTitle = "";
    /**
     * Report body from the last successful content response, and null until then. setViewShow
     * checks it before building the adapter because the adapter's constructor and bind code read
     * it.
     */
    private WenZhang_Content.DataBean wenzhang;

    /**
     * 1 when the current user has praised or collected this report. The server sends the starting
     * value, and the requests below flip it on success. The bottom-bar clicks use these values to
     * choose between the add request and the cancel request.
     */
    private int isPraise = 0;
    private int isCollect = 0;
    /**
     * Follow state from the content response. It is only used when the author row is bound, to
     * pick the follow button's label and colors.
     */
    private boolean isAttation = false;

    /**
     * Counts parsed from the content response. Each successful praise, collect or comment then
     * moves them by one, which keeps the bar and the FreshTrialReport events in step without
     * fetching again.
     */
    private int praiseNum;
    private int collectNum;
    private int commentNum;
    //判断是否是上拉加载
    private boolean nextLoading = true;
    /**
     * Set when a scroll load starts. The article response, the comment response and an article
     * error all clear it. It stops the many scroll callbacks fired while the footer is visible
     * from starting the same page more than once.
     */
    private boolean isLoading = false;

    /**
     * Content blocks of the report. The adapter constructor replaces this list with
     * wenzhang.getContent() when that is non-null. Every row position after the title is shifted
     * by the size of this list.
     */
    private List<WenZhang_Content.DataBean.ContentBean> contents = new ArrayList<>();
    /**
     * First page of comments, at most four as requested. A newly sent comment is inserted at index
     * 0. A comment at index i sits at row position i + 5 + contents.size().
     */
    private ArrayList<WenZhang_Comment.DataListBean> comments = new ArrayList<>();
    /**
     * Recommended articles from every page loaded so far. Page 1 replaces the list and later pages
     * append to it.
     */
    private ArrayList<ArticleBean.DataListBean> loadArticleList = new ArrayList<>();


    private String articalJson;
    private ArticleBean loadArticle;
    /**
     * Last parsed comment response. Its allTotal is the source of listSize and of the
     * more-comments row, and the send handler writes the locally raised total back into it.
     */
    private WenZhang_Comment wenZhang_comment;
    /**
     * Message codes for mHandler. Each network result is posted under one of these codes, so the
     * handler applies the result to the fields and views.
     */
    private static final int WHAT_GET_CONTENT_FINISH = 10001;
    private static final int WHAT_GET_COMMENT = 10002;
    private static final int WHAT_UPDATE_COMMENT_SUCCESS = 10003;
    private static final int WHAT_UPDATE_BOTTOM_BUTTOM = 10004;
    private static final int WHAT_GET_ARTICLE_FIRST = 10005;
    private static final int WHAT_GET_ARTICLE_NORMAL = 10006;
    private static final int WHAT_NO_GET_ARTICLE = 10007;
    private static final int WHAT_INFINI_SHOW = 10013;

    private UMShareAPI mUMShareAPI;
    /**
     * Total comment count as a string. It stays empty until the count row is first bound, which
     * copies it from wenZhang_comment, and each sent comment raises it by one locally.
     */
    private String listSize;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * its messages are handled on that thread. The network callbacks post parsed results here, and
     * most cases end by refreshing the bottom bar or the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_CONTENT_FINISH:
                    // Copies the flags and counts out of the report and redraws the bar before
                    // setViewShow runs. Integer.parseInt throws if the server sends a count string
                    // that is not a plain integer.
                    WenZhang_Content content = (WenZhang_Content) msg.obj;
                    wenzhang = content.getData();
                    isPraise = wenzhang.getIsPraise();
                    isCollect = wenzhang.getIsCollect();
                    praiseNum = Integer.parseInt(wenzhang.getPraise());
                    collectNum = Integer.parseInt(wenzhang.getCollect());
                    commentNum = Integer.parseInt(wenzhang.getComment());
                    setBottomButtomState();
                    if (wenzhang.getIsAttention() == 1) {
                        isAttation = true;
                    } else {
                        isAttation = false;
                    }
                    setViewShow();
                    break;
                case WHAT_GET_COMMENT:
                    // The comment list is replaced rather than merged, so running the request
                    // again from the retry row does not duplicate rows.
                    comments.clear();
                    comments.addAll((ArrayList<WenZhang_Comment.DataListBean>) msg.obj);
                    setViewShow();
                    break;
                case WHAT_UPDATE_COMMENT_SUCCESS:
                    // Writes the server's id for a just-sent comment into index 0, where the send
                    // handler placed the local copy. Later praise and detail taps on that row then
                    // use the real id.
                    String commentId = (String) msg.obj;
                    comments.get(0).setCommentId(commentId);
                    break;
                case WHAT_UPDATE_BOTTOM_BUTTOM:
                    setBottomButtomState();
                    break;
                case WHAT_GET_ARTICLE_FIRST:
                    // Page 1 replaces the article list, so a retry starts from an empty list.
                    // nextLoading goes back to true because the page was not empty.
                    loadArticleList.clear();
                    loadArticleList.addAll((ArrayList<ArticleBean.DataListBean>) msg.obj);
                    setViewShow();
                    nextLoading = true;
                    break;
                case WHAT_GET_ARTICLE_NORMAL:
                    // Later pages append to the list. setViewShow only notifies the adapter once
                    // it exists.
                    loadArticleList.addAll((ArrayList<ArticleBean.DataListBean>) msg.obj);
                    setViewShow();
                    nextLoading = true;
                    break;
                case WHAT_NO_GET_ARTICLE:
                    // An empty page ends paging. nextLoading set to false stops scroll loads, and
                    // the footer row switches to its end text.
                    setViewShow();
                    nextLoading = false;
                    break;
                case WHAT_INFINI_SHOW:
                    // Posted after a deletion event has removed an article. The null check covers
                    // a deletion event that arrives before the adapter is built.
                    if (wenZhangAdapter != null) {
                        wenZhangAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here. The share API is set up before any share. The extras are read before the
     * requests use trialReportId. EventBus is registered before the requests, so events posted by
     * other screens while they run are received. initView and setRecyclerView bind the views
     * before any response touches them. The three requests run in parallel, and the list appears
     * only when all three have succeeded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_wen_zhang_info);

        //友盟分享
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        //接收传过来的报告信息
        Intent intent = getIntent();
        // Each extra is optional. A missing trialReportId stays null and is still put into the
        // request maps. A missing image, description or title keeps its empty default for toShare.
        if (intent.hasExtra("trialId")) {
            this.trialId = intent.getStringExtra("trialId");
            KLog.e(TAG, "试用的id:" + trialId);
        }
        if (intent.hasExtra("trialReportId")) {
            this.trialReportId = intent.getStringExtra("trialReportId");
            KLog.e("报告的trialReportId：" + this.trialReportId);
        }
        if (intent.hasExtra("trialReportImage")) {
            this.trialReportImage = intent.getStringExtra("trialReportImage");
        }
        if (intent.hasExtra("trialReportDescription")) {
            this.trialReportDescription = intent.getStringExtra("trialReportDescription");
        }
        if (intent.hasExtra("trialReportTitle")) {
            this.trialReportTitle = intent.getStringExtra("trialReportTitle");
        }
        EventBus.getDefault().register(this);
        initView();
        setRecyclerView();
        getData();
        getComment();
        getLoadArticle(currentPage);
        // Reports one view of this report to listeners. The counts are read from the fields right
        // after the requests have only been started, before any response, so they are the fields'
        // initial values.
        FreshTrialReport report = new FreshTrialReport();
        report.setTrialReportId(trialReportId);
        report.setPraiseNum(praiseNum);
        report.setCollectNum(collectNum);
        report.setCommentNum(commentNum);
        report.setViewNum(1);
        EventBus.getDefault().post(report);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds the fixed views of the screen and wires their clicks. Three views are not bound
        // here because they live inside list rows: iv_more_operation, tv_wenzhang_guanzhu and
        // tv_wenzhang_discuss_count.
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);

        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error row repeats all three requests. Article loading asks for currentPage,
                // which may already be past 1 if paging happened before the failure.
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

        ll_wenzhang_buttom_shoucang = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_shoucang);
        ll_wenzhang_buttom_pinglun = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_pinglun);
        ll_wenzhang_buttom_dianzan = (Large_LinearLayout) findViewById(R.id.ll_wenzhang_buttom_dianzan);

        //包含商品
        ll_contains_goods = (Large_RelativeLayout) findViewById(R.id.ll_contains_goods);
        tv_contains_goods = (TextView) findViewById(R.id.tv_contains_goods);
        ll_contains_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e(TAG, "显示产品列表");
            }
        });

        //点击收藏处理
        ll_wenzhang_buttom_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectReport();
            }
        });

        //点击点赞处理
        ll_wenzhang_buttom_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseReport();
            }
        });

        //点击评论整个报告
        ll_wenzhang_buttom_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the user id because a login may have happened since construction. When
                // the user is logged out it opens login with operaType NORMAL.
                // onEvent(FreshUserInfo) does not replay NORMAL, so the user has to tap again
                // after logging in.
                currentUserId = UserSingle.getInstance(Report_Info_Activity.this).getUserId();
                if (TextUtils.isEmpty(currentUserId)) {
                    Intent intent = new Intent(Report_Info_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Report_Info_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                } else {
                    onCreateDialog();
                    KLog.e(TAG, "评论整个报告");
                }
            }
        });

        //当点击手机回退键时，将输入框隐藏
        edt_reply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When the back key is released inside the box, the draft is discarded and the
                // bottom bar comes back. Returning true consumes that release so it goes no
                // further. Key-down events and other keys pass through.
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

        //发送评论
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast. Otherwise the request is sent, and without
                // waiting for it a local copy of the comment is shown at the top and the counts
                // are raised by one. The server id is filled in later by
                // WHAT_UPDATE_COMMENT_SUCCESS.
                if (!TextUtils.isEmpty(edt_reply.getText().toString())) {
                    //构建数据源
                    updateComment(edt_reply.getText().toString());
                    WenZhang_Comment.DataListBean comment = new WenZhang_Comment.DataListBean();
                    // setComment fills the local copy from the text box and the logged-in user's
                    // profile. Its praise is set to "0", so the row shows the praise label instead
                    // of a number.
                    setComment(comment);
                    comments.add(0, comment);
                    // Trims the list back toward the four-comment page. With five entries after
                    // the insert, index 4 is removed and four remain.
                    for (int i = 4; i < comments.size(); i++) {
                        comments.remove(i);
                    }
                    // listSize may still be empty if the count row has never been bound; it is
                    // then treated as "0" before one is added. For example, "7" becomes "8". The
                    // new value is also written into wenZhang_comment, so the more-comments row
                    // sees it.
                    if (listSize == null || listSize.equals("")) {
                        listSize = "0";
                    }
                    Integer total = Integer.parseInt(listSize);
                    total++;
                    listSize = "" + total;
                    wenZhang_comment.setAllTotal(listSize);
                    commentNum++;
                    // Broadcasts the raised comment count together with the current praise and
                    // collect counts, so screens that list this report can update.
                    FreshTrialReport report = new FreshTrialReport();
                    report.setTrialReportId(trialReportId);
                    report.setPraiseNum(praiseNum);
                    report.setCollectNum(collectNum);
                    report.setCommentNum(commentNum);
                    EventBus.getDefault().post(report);
                    // A full refresh is used because the insert shifts every comment row's
                    // position and changes the count row's text.
                    wenZhangAdapter.notifyDataSetChanged();
                    setBottomButtomState();
                    // Hides the keyboard and swaps the panel back for the bottom bar. The back key
                    // and onBackPressed do the same.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
                    }
                    ll_return_discuss.setVisibility(View.GONE);
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(Report_Info_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A few lines below, the grey icon, the dark title color and the opaque white title bar
        // replace the white icon and white title set here. The screen ends up in that later state.
        ivBack.setImageResource(R.mipmap.back_bai);
        tvTitle.setText("报告详情");
        tvTitle.setTextColor(Color.WHITE);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setTextColor(Color.parseColor("#323232"));
        ivRight.setImageResource(R.mipmap.wenzhang_info_moreoperation_hui);
        llTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
    }

    /**
     * 点赞功能
     */
    private void praiseReport() {
        // When logged in, the current isPraise picks the cancel request or the add request. When
        // logged out, login opens with ARTICLE_PRAISE. After login, onEvent(FreshUserInfo) clicks
        // the praise target again, so the same choice is made with the fresh user id.
        currentUserId = UserSingle.getInstance(Report_Info_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            if (isPraise == 1) {
                canclePraise();
            } else {
                updatePraise();
            }
        } else {
            Intent intent = new Intent(Report_Info_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Report_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_PRAISE);
            startActivity(intent);
        }
    }

    /**
     * 收藏功能
     */
    private void collectReport() {
        // Same flow as praiseReport, driven by isCollect. When logged out, login opens with
        // ARTICLE_COLLECT, and that operation is replayed through the collect target after login.
        currentUserId = UserSingle.getInstance(Report_Info_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            if (isCollect == 1) {
                cancleCollect();
            } else {
                updateCollect();
            }
        } else {
            Intent intent = new Intent(Report_Info_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Report_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_COLLECT);
            startActivity(intent);
        }
    }

    /**
     * 分享功能初始化
     */
    private void toShare() {
        //判断是否安装了微信，如果没有安装微信，就提示一下
        if (mUMShareAPI.isInstall(Report_Info_Activity.this, SHARE_MEDIA.WEIXIN)) {
            // Sharing goes ahead only when the WEIXIN app is installed; otherwise a toast is
            // shown. The thumbnail falls back to the launcher icon when no image came with the
            // intent.
            UMImage thumb;
            if (trialReportImage.equals("")) {
                thumb = new UMImage(this, R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(this, trialReportImage);
            }
            // The shared link is RichUrl.RICH_REPOR with the report id appended. The title falls
            // back to a fixed recommendation text when the intent carried no title.
            UMWeb web = new UMWeb(RichUrl.RICH_REPOR + trialReportId);
            web.setThumb(thumb);  //缩略图
            web.setTitle(trialReportTitle.equals("") ? "给您推荐一篇试用报告" : trialReportTitle);         //标题
            web.setDescription(trialReportDescription);//描述
            // Offers the WEIXIN and WEIXIN_CIRCLE targets. Outcomes arrive in shareListener, and
            // onActivityResult passes activity results on to mUMShareAPI for this flow.
            new ShareAction(this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .open();
        } else {
            showToast("请安装微信");
        }
    }

    /**
     * 分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始Article_Info_Activity");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A successful share is recorded on the server and reported to the other screens as a
            // share count of 1, together with the current praise, collect and comment counts.
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了Article_Info_Activity");
            toShareEd();
            FreshTrialReport report = new FreshTrialReport();
            report.setTrialReportId(trialReportId);
            report.setPraiseNum(praiseNum);
            report.setCollectNum(collectNum);
            report.setCommentNum(commentNum);
            report.setShareNum(1);
            EventBus.getDefault().post(report);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败Article_Info_Activity" + t.getMessage());
        }


        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了Article_Info_Activity");
        }
    };

    /**
     * 提交报告的分享记录
     */
    private void toShareEd() {
        // Records a completed share on the server. The user id is included only when someone is
        // logged in. The response is only logged, so a failure here does not affect the counts
        // that onResult has already broadcast.
        Map<String, String> mapDatas = new HashMap<>();
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("trialReportId", trialReportId);
        // Logs the URL before the timestamp and signature are added, so the logged form has
        // neither.
        HttpUrl.logUrl(HttpUrl.TRIALREPORT_SHARE, mapDatas);
        // The timestamp is in seconds, milliseconds divided by 1000; for example, 12345678 ms
        // becomes 12345. The signature is computed from the map as it stands, so it is added last;
        // a parameter put in after it would not be part of what the signature was computed from.
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        OkHttpUtils.post()
                .url(HttpUrl.TRIALREPORT_SHARE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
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
     * 文章内容
     */
    private void setRecyclerView() {
        // Sets up a vertical list with a scroll listener that drives article paging and closes the
        // comment panel.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_wenzhang.setLayoutManager(layoutManager);
        recycle_wenzhang.setItemAnimator(new DefaultItemAnimator());
        recycle_wenzhang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When the last visible position + 1 equals the item count, the last row, the
                // load-more footer, is on screen. For example, with 17 rows, position 16 becoming
                // visible loads the next page, unless a load is already running or paging has
                // ended.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == wenZhangAdapter.getItemCount()) {
                    //滑到了底部
                    if (!isLoading && nextLoading) {
                        //默认是可以加载的，如果没有的话就不用加载
                        KLog.e("TAG", "onScrolled: 上拉加载");
                        getLoadArticle(currentPage + 1);
                        isLoading = true;
                    }
                }
                // Any vertical movement of more than 5 pixels closes the keyboard and the comment
                // panel and brings back the bottom bar.
                if (Math.abs(dy) > 5) {
                    hideInPutManager();
                    ll_return_discuss.setVisibility(View.GONE);
                    ll_wenzhang_buttom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 页面显示
     */
    private void setViewShow() {
        // Called after each response. The adapter is created on the first call where the report,
        // the comment response and an article response are all present; later calls only notify.
        // Until then nothing is shown, so while any of the three has not succeeded the list stays
        // empty.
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

    /**
     * 设置按钮群状态
     */
    private void setBottomButtomState() {
        // Turns isPraise, isCollect and the three counts into the bar's icons and texts. The
        // praise, collect and content paths all redraw the bar through this method.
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
        tv_praise_num.setText(getNumber(praiseNum));
        tv_collect_num.setText(getNumber(collectNum));
        tv_comment_num.setText(getNumber(commentNum));
    }

    /**
     * Formats counts above 10000 as ten-thousands with two truncated decimals. For 12345, wan is
     * 1, qian is 2 and bai is 3, giving "1.23"; 105000 gives "10.50". Counts of exactly 10000 and
     * below print as plain numbers.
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

    /**
     * 获取文章的内容
     */
    private void getData() {
        // Fetches the report body. On success it shows the list and the bar and posts the parsed
        // object to mHandler. On a failed status or a network error it hides both and shows the
        // tap-to-retry row.
        Map<String, String> map_content = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            map_content.put("userId", currentUserId);
        }
        map_content.put("trialReportId", this.trialReportId);
        map_content.put("timestamp", "" + (new Date().getTime() / 1000));
        map_content.put("signature", MD5Util.sortString(map_content));
        KLog.e(TAG, "userId:" + currentUserId);
        KLog.e(TAG, "trialReportId:" + trialReportId);
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_INFO, map_content);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_INFO)
                .params(map_content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("获取报告内容：" + e.getMessage());
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycle_wenzhang.setVisibility(View.GONE);
                        ll_wenzhang_buttom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "获取报告内容：" + response);
                        articalJson = response;
                        Gson gson = new Gson();
                        WenZhang_Content wenZhang_content = gson.fromJson(response, WenZhang_Content.class);
                        // The status string decides between showing data and showing the error
                        // row. Gson throws on malformed JSON, and a response without a status
                        // throws on the equals call.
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
     * 获取评论的数据
     */
    private void getComment() {
        // Fetches page 1 of the comments with pageSize 4. That matches the four comment rows the
        // screen shows and the greater-than-4 test of the more-comments row.
        Map<String, String> map_comment = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("page", "1");
        map_comment.put("pageSize", "4");
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DISCUSS, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_DISCUSS)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("获取报告评论列表:" + e.getMessage());
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycle_wenzhang.setVisibility(View.GONE);
                        ll_wenzhang_buttom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "获取报告评论列表：" + response);
                        // Also clears isLoading, the flag shared with article paging, whatever the
                        // status is.
                        isLoading = false;
                        Gson gson = new Gson();
                        // Stored in the field before the status check, so setViewShow and the
                        // count rows can read it even though only the list itself goes through
                        // mHandler.
                        wenZhang_comment = gson.fromJson(response, WenZhang_Comment.class);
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

    /**
     * 获取推荐文章的数据
     *
     * @param page 页码数
     */
    private void getLoadArticle(int page) {
        // Loads one page of five recommended articles. The user id is re-read first because this
        // also runs from scroll paging, long after onCreate.
        Map<String, String> mapDatas = new HashMap<>();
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
        OkHttpUtils.post()
                .url(HttpUrl.ARTICLE_ALL)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed page ends paging: nextLoading set to false switches the footer
                        // to its end state, and no further scroll loads start until a retry from
                        // the error row succeeds.
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        isLoading = false;
                        nextLoading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "获取推荐文章:" + response);
                        isLoading = false;
                        Gson gson = new Gson();
                        loadArticle = gson.fromJson(response, ArticleBean.class);
                        // A non-success status posts nothing, so the list is not refreshed.
                        // isLoading has already been cleared above.
                        if (loadArticle.getStatus().equals("success")) {
                            Message message = Message.obtain();
                            if (loadArticle.getDataList().size() == 0) {
                                //没有文章更新
                                message.what = WHAT_NO_GET_ARTICLE;
                            } else {
                                // The page number comes from the response, not from the request,
                                // and it decides between replacing (page 1) and appending. An
                                // empty page leaves currentPage unchanged.
                                currentPage = loadArticle.getPage();
                                if (currentPage == 1) {
                                    message.what = WHAT_GET_ARTICLE_FIRST;
                                } else {
                                    message.what = WHAT_GET_ARTICLE_NORMAL;
                                }
                            }
                            // The data list is attached even to the empty-page message; that
                            // message's handler does not read it.
                            message.obj = loadArticle.getDataList();
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }


    /**
     * 显示更多
     *
     * @param view
     * @param isAuthor
     */
    private void showPopWindow(View view, boolean isAuthor) {
        // Builds a new popup on each tap. The author gets the four-action layout with edit and
        // delete. Everyone else gets the two-action layout, where the edit and delete views stay
        // null and get no listeners.
        View contentView;
        Large_RelativeLayout rl_more_share;
        Large_RelativeLayout rl_more_edit = null;
        Large_RelativeLayout rl_more_dele = null;
        Large_RelativeLayout rl_more_report;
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
        // Focusable, so the popup takes touches and the back key while it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        AutoUtils.auto(contentView);
        popupWindow.setTouchable(true);
        // Returning false passes every touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        rl_more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare();
            }
        });
        if (rl_more_edit != null) {
            rl_more_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the popup, opens the editor for this report, then finishes this
                    // screen, so going back from the editor does not return here.
                    popupWindow.dismiss();
                    Intent intent = new Intent(Report_Info_Activity.this, Report_Rich_Editor_Activity.class);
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
                    deleteWenZhang();
                }
            });
        }
        rl_more_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trialReport();
                popupWindow.dismiss();
            }
        });
        // Sets a transparent background drawable before the popup is shown.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Anchors the popup below the view passed in, shifted up by 50 pixels. Both callers pass
        // the title bar's right button.
        popupWindow.showAsDropDown(view, 0, -50);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            /**
             * 在dismiss中恢复透明度
             */
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }

        });
        //设置背景半透明
        backgroundAlpha(0.5f);
    }

    /**
     * 设置windows透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the whole activity window: 0.5 while the popup is open and 1 after it
        // is dismissed. The change only takes effect through setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 删除文章
     */
    private void deleteWenZhang() {
        // Deletes the report for the logged-in author and shows the server's message either way.
        // On success the screen closes. Before closing, it restarts HomeActivity with the launch
        // intent when that intent carries from="jiguang"; otherwise it posts UserReportDel so
        // other screens drop the report.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DELETE, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_DELETE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "报告删除:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "报告删除" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            // getIntent() is reused and retargeted with setClass, so HomeActivity
                            // receives the same extras this screen was launched with.
                            Intent intent = getIntent();
                            if (intent.hasExtra("from") && intent.getStringExtra("from").equals("jiguang")) {
                                intent.setClass(Report_Info_Activity.this, HomeActivity.class);
                                startActivity(intent);
                            } else {
                                EventBus.getDefault().post(new UserReportDel(trialReportId));
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * 举报文章
     */
    private void trialReport() {
        // Sends TRIAL_REPORT_REPORT with this report and the current user, then shows the server's
        // message. No local state changes.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_REPORT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_REPORT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "报告举报:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "报告举报：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 关注或者取消关注
     */
    private void doAttention() {
        // Chooses follow or unfollow from the follow button's text, not from isAttation. The text
        // is the state that both requests keep current.
        String userId = wenzhang.getUserId();
        String fromUserId = currentUserId;
        if (tv_wenzhang_guanzhu.getText().toString().equals("+关注")) {
            attention(userId, fromUserId, tv_wenzhang_guanzhu);
        } else {
            cancleAttention(userId, fromUserId, tv_wenzhang_guanzhu);
        }
    }

    /**
     * 关注
     *
     * @param userId      被关注者
     * @param fromUserId  关注者Id
     * @param tv_guanzhu
     */
    private void attention(final String userId, String fromUserId, final TextView tv_guanzhu) {
        // userId is the report's author and fromUserId is the current user. On success the button
        // text and colors change on the UI thread, and FreshAttentionBean(userId, 1) informs other
        // screens. The server's message is shown for every parsed response.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "对报告作者进行关注:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "对报告作者取消关注" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            Report_Info_Activity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_guanzhu.setText("已关注");
                                    tv_guanzhu.setTextColor(Color.WHITE);
                                    tv_guanzhu.setBackgroundResource(R.drawable.shape_attented_background);
                                }
                            });
                            EventBus.getDefault().post(new FreshAttentionBean(userId, 1));
                        }
                    }
                });
    }

    /**
     * 取消关注
     *
     * @param userId      被取消的关注者
     * @param fromUserId  关注者
     * @param tv_guanzhu
     */
    private void cancleAttention(final String userId, String fromUserId, final TextView tv_guanzhu) {
        // Mirror of attention. On success it restores the follow label and colors and posts
        // FreshAttentionBean(userId, 0). Unlike attention, it shows no server message.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.CANCLE_ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "取消关注:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "取消关注：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        if (normal.getStatus().equals("success")) {
                            Report_Info_Activity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_guanzhu.setText("+关注");
                                    tv_guanzhu.setTextColor(Color.rgb(255, 39, 65));
                                    tv_guanzhu.setBackgroundResource(R.drawable.shape_attent_background);
                                }
                            });
                            EventBus.getDefault().post(new FreshAttentionBean(userId, 0));
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    private void updatePraise() {
        // Adds a praise. On success, isPraise becomes 1, praiseNum rises by one, and the bar is
        // redrawn through mHandler. Three events then inform other screens: the full counts, a
        // refresh of the praise title count, and an add to the trial-report praise list. A failed
        // status only shows the message.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_PARISE, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_PARISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "对报告进行点赞:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "对报告进行点赞：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            isPraise = 1;
                            praiseNum++;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            FreshTrialReport report = new FreshTrialReport();
                            report.setTrialReportId(trialReportId);
                            report.setPraiseNum(praiseNum);
                            report.setCollectNum(collectNum);
                            report.setCommentNum(commentNum);
                            EventBus.getDefault().post(report);
                            EventBus.getDefault().post(new FreshPraiseTitleNum());
                            EventBus.getDefault().post(new FreshPraiseList(
                                    FreshPraiseList.TYPE_TRIAL_REPORT,
                                    FreshPraiseList.TYPE_ADD,
                                    trialReportId));
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void canclePraise() {
        // Reverse of updatePraise. On success, isPraise goes back to 0, praiseNum drops by one,
        // and FreshPraiseList carries TYPE_DEL.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DELETE_PARISE, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_DELETE_PARISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "取消报告点赞:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "取消报告点赞：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            isPraise = 0;
                            praiseNum--;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            FreshTrialReport report = new FreshTrialReport();
                            report.setTrialReportId(trialReportId);
                            report.setPraiseNum(praiseNum);
                            report.setCollectNum(collectNum);
                            report.setCommentNum(commentNum);
                            EventBus.getDefault().post(report);
                            EventBus.getDefault().post(new FreshPraiseTitleNum());
                            EventBus.getDefault().post(new FreshPraiseList(
                                    FreshPraiseList.TYPE_TRIAL_REPORT,
                                    FreshPraiseList.TYPE_DEL,
                                    trialReportId));
                        }
                    }
                });
    }

    /**
     * 收藏报告
     */
    private void updateCollect() {
        // Adds a collect. The flag, the count and the FreshTrialReport event change only on
        // success.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_COLLECT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "对报告进行收藏:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "对报告进行收藏" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            isCollect = 1;
                            collectNum++;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            FreshTrialReport report = new FreshTrialReport();
                            report.setTrialReportId(trialReportId);
                            report.setPraiseNum(praiseNum);
                            report.setCollectNum(collectNum);
                            report.setCommentNum(commentNum);
                            EventBus.getDefault().post(report);
                        }
                        // These two events are posted after any parsed response, success or not,
                        // so listeners refresh their collect title count and collect list either
                        // way.
                        EventBus.getDefault().post(new FreshCollectTitleNum());
                        EventBus.getDefault().post(new FreshCollectList(
                                FreshCollectList.TYPE_TRIAL_REPORT,
                                FreshCollectList.TYPE_ADD,
                                trialReportId));
                    }
                });
    }

    /**
     * 取消收藏报告
     */
    private void cancleCollect() {
        // Reverse of updateCollect, with TYPE_DEL. The same two events are again posted whatever
        // the status is.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_CANCEL_COLLECT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_CANCEL_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "取消报告收藏:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "取消报告收藏" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            isCollect = 0;
                            collectNum--;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_BOTTOM_BUTTOM);
                            FreshTrialReport report = new FreshTrialReport();
                            report.setTrialReportId(trialReportId);
                            report.setPraiseNum(praiseNum);
                            report.setCollectNum(collectNum);
                            report.setCommentNum(commentNum);
                            EventBus.getDefault().post(report);
                        }
                        EventBus.getDefault().post(new FreshCollectTitleNum());
                        EventBus.getDefault().post(new FreshCollectList(
                                FreshCollectList.TYPE_TRIAL_REPORT,
                                FreshCollectList.TYPE_DEL,
                                trialReportId));
                    }
                });
    }

    /**
     * 评论报告
     *
     * @param content
     */
    private void updateComment(String content) {
        // Sends the comment text. The send handler has already put the row on screen, so success
        // only delivers the new commentId through mHandler. A failure shows a toast and leaves the
        // local row in place.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("content", content);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_COMMENT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_COMMENT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "对报告进行评论：" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "对报告进行评论：" + response);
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

    /**
     * 进行评论点赞
     */
    private void discussPraise() {
        // Praises the comment held in mark_comment at index mark_position; the row's click handler
        // sets both before this runs. When logged out, both fields stay set while the user logs
        // in, so the replay from onEvent(FreshUserInfo) praises the same comment.
        currentUserId = UserSingle.getInstance(Report_Info_Activity.this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Report_Info_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Report_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("commentId", mark_comment.getCommentId());
            map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DISCUSS_PRAISE, map_comment);
            OkHttpUtils.post()
                    .url(HttpUrl.TRIAL_REPORT_DISCUSS_PRAISE)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(TAG, "对报告评论点赞:" + e.getMessage());
                            Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "对报告评论点赞：" + response);
                            Gson gson = new Gson();
                            HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (normal.getStatus().equals("success")) {
                                //点赞成功，则更新数据
                                Integer praiseCount = Integer.parseInt(comments.get(mark_position).getPraise());
                                praiseCount++;
                                String praise = praiseCount + "";
                                comments.get(mark_position).setPraise(praise);
                                comments.get(mark_position).setIsPraise(1);
                                wenZhangAdapter.notifyItemChanged(mark_position + 5 + contents.size());
                                FreshTrialReportDiscussPraise fresh = new FreshTrialReportDiscussPraise();
                                fresh.commentId = mark_comment.getCommentId();
                                fresh.praiseNum = praise;
                                fresh.isPriase = 1;
                                EventBus.getDefault().post(fresh);
                            }
                        }
                    });
        }
    }

    /**
     * 取消点赞
     */
    private void discussPraiseCancle() {
        // Cancels the praise on mark_comment. There is no login check here; it is reached only
        // from the row click, when the comment's isPraise is not 0.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", mark_comment.getCommentId());
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_CANCEL_DISCUSS_PRAISE, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_REPORT_CANCEL_DISCUSS_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "报告评论点赞取消:" + e.getMessage());
                        Toast.makeText(Report_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "报告评论点赞取消：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            Integer praiseCount = Integer.parseInt(comments.get(mark_position).getPraise());
                            // The count never goes below zero: "1" becomes "0", and "0" stays "0".
                            if(praiseCount>0) {
                                praiseCount--;
                            }
                            if (praiseCount == 0) {
                                comments.get(mark_position).setPraise("0");
                            } else {
                                String praise = praiseCount+"";
                                comments.get(mark_position).setPraise(praise);
                            }
                            comments.get(mark_position).setIsPraise(0);
                            wenZhangAdapter.notifyItemChanged(mark_position + 5 + contents.size());
                            FreshTrialReportDiscussPraise fresh = new FreshTrialReportDiscussPraise();
                            fresh.commentId = mark_comment.getCommentId();
                            fresh.praiseNum = praiseCount+"";
                            fresh.isPriase = 0;
                            EventBus.getDefault().post(fresh);
                        }
                    }
                });
    }





    /**
     * 显示输入框
     */
    protected void onCreateDialog() {
        // Opens the comment panel in place of the bottom bar, clears any old draft, focuses the
        // box and asks for the keyboard.
        ll_return_discuss.setVisibility(View.VISIBLE);
        ll_wenzhang_buttom.setVisibility(View.GONE);
        KLog.e(TAG, "输入框显示，按钮群隐藏");
        edt_reply.setHint("评论文章");
        edt_reply.setText("");
        edt_reply.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            edt_reply.requestFocus();
            imm.showSoftInput(edt_reply, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInPutManager() {
        // getCurrentFocus() can return null. getWindowToken then throws inside the try, the
        // exception is ignored, and the keyboard is left as it is.
        try {
            View v = getCurrentFocus();
            IBinder token = v.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (token != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps positions to twelve row types laid out in a fixed order around three lists of varying
     * length. All position arithmetic in this file depends on this order, including comment rows,
     * article rows and the notifyItemChanged calls.
     */
    class WenZhangAdapter extends RecyclerView.Adapter<WenZhangAdapter.WenZhangHolder> {
        private Context mContext;
        final int TYPE_WENZHANG_COVER = 10000;
        final int TYPE_WENZHANG_AUTHOR = 10001;
        final int TYPE_WENZHANG_TITLE = 10002;
        final int TYPE_WENZHANG_INFO_CONTENT = 10003;
        final int TYPE_WENZHANG_INFO_GOODS = 10004;
        final int TYPE_WENZHANG_CUT = 10005;
        final int TYPE_WENZHANG_DISCUSS_COUNT = 10006;
        final int TYPE_WENZHANG_DISCUSS = 10007;
        final int TYPE_WENZHANG_INFO_NO_CONTENT = 10008;
        final int TYPE_WENZHANG_DISCUSS_END = 10009;
        final int TYPE_LOAD_ARTICLE = 10010;
        final int TYPE_LIST_LOAD_MORE = 10011;

        /**
         * Needs wenzhang to be non-null, which setViewShow ensures. The report's content list
         * replaces the activity's contents field here, so contents reflects the report as it was
         * when the adapter was built.
         */
        public WenZhangAdapter(Context mContext) {
            this.mContext = mContext;
            if (wenzhang.getContent() != null) {
                contents = wenzhang.getContent();
            }
        }

        /**
         * Layout with C content blocks, M comments and A articles: 0 cover, 1 author, 2 title, 3
         * to C+2 content, C+3 divider, C+4 comment count, C+5 to C+M+4 comments, C+M+5
         * more-comments row, C+M+6 to C+M+A+5 articles, and the footer last. Example with C=2,
         * M=3, A=5: content 3-4, divider 5, count 6, comments 7-9, more row 10, articles 11-15,
         * footer 16.
         */
        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = TYPE_WENZHANG_COVER;
            } else if (position == 1) {
                type = TYPE_WENZHANG_AUTHOR;
            } else if (position == 2) {
                type = TYPE_WENZHANG_TITLE;
            } else if (position > 2 && position < contents.size() + 3) {
                // A content block with a non-blank product id becomes a product card. Otherwise a
                // blank image makes it a text-only row, and anything else is text with an image.
                String productId = contents.get(position - 3).getProductId().trim();
                if (!TextUtils.isEmpty(productId)) {
                    type = TYPE_WENZHANG_INFO_GOODS;
                } else {
                    //判断内容是否带有图片
                    String image = contents.get(position - 3).getImage().trim();
                    if (TextUtils.isEmpty(image)) {
                        type = TYPE_WENZHANG_INFO_NO_CONTENT;
                    } else {
                        type = TYPE_WENZHANG_INFO_CONTENT;
                    }
                }
            } else if (position == contents.size() + 3) {
                type = TYPE_WENZHANG_CUT;
            } else if (position == contents.size() + 4) {
                type = TYPE_WENZHANG_DISCUSS_COUNT;
            } else if (position > contents.size() + 4 &&
                    position < contents.size() + comments.size() + 5) {
                type = TYPE_WENZHANG_DISCUSS;
            } else if (position == contents.size() + comments.size() + 5) {
                //显示更多回复
                type = TYPE_WENZHANG_DISCUSS_END;
            } else if (position > contents.size() + comments.size() + 5 &&
                    position < contents.size() + comments.size() + loadArticleList.size() + 6) {
                type = TYPE_LOAD_ARTICLE;
            } else {
                type = TYPE_LIST_LOAD_MORE;
            }
            return type;
        }

        /**
         * Inflates the layout for the row type and lets WenZhangHolder look up only that type's
         * views. An unknown type leaves both view and holder null.
         */
        @Override
        public WenZhangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = null;
            WenZhangHolder holder = null;
            switch (viewType) {
                case TYPE_WENZHANG_COVER:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_cover, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_COVER);
                    break;
                case TYPE_WENZHANG_AUTHOR:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_author, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_AUTHOR);
                    break;
                case TYPE_WENZHANG_TITLE:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_title, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_TITLE);
                    break;
                case TYPE_WENZHANG_INFO_CONTENT:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_info_content, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_INFO_CONTENT);
                    break;
                case TYPE_WENZHANG_INFO_GOODS:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_info_goods, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_INFO_GOODS);
                    break;
                case TYPE_WENZHANG_CUT:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_cut, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_CUT);
                    break;
                case TYPE_WENZHANG_DISCUSS_COUNT:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_discuss_title, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_DISCUSS_COUNT);
                    break;
                case TYPE_WENZHANG_DISCUSS:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_discuss, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_DISCUSS);
                    break;
                case TYPE_WENZHANG_INFO_NO_CONTENT:
                    view = layoutInflater.inflate(R.layout.item_wenzhang_info_nocontent, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_INFO_NO_CONTENT);
                    break;
                case TYPE_WENZHANG_DISCUSS_END:
                    view = layoutInflater.inflate(R.layout.item_article_more_title, parent, false);
                    holder = new WenZhangHolder(view, TYPE_WENZHANG_DISCUSS_END);
                    break;
                case TYPE_LOAD_ARTICLE:
                    view = layoutInflater.inflate(R.layout.item_article_load_more, parent, false);
                    holder = new WenZhangHolder(view, TYPE_LOAD_ARTICLE);
                    break;
                case TYPE_LIST_LOAD_MORE:
                    view = layoutInflater.inflate(R.layout.layout_list_load_more, parent, false);
                    holder = new WenZhangHolder(view, TYPE_LIST_LOAD_MORE);
                    break;
                default:
                    break;
            }
            AutoUtils.auto(view);
            return holder;
        }

        /**
         * Binds by row type; the index arithmetic here must mirror getItemViewType. Some branches
         * also touch activity-level views (the title bar's right button, the follow button and the
         * count text) because list rows create those views or use them.
         */
        @Override
        public void onBindViewHolder(final WenZhangHolder holder, final int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_WENZHANG_COVER) {
                //封面
                final String image = wenzhang.getImage();
                // The cover is loaded through the Fresco helper. If that fails, Glide loads the
                // same URL into the same view, with the article icon as placeholder and error
                // image.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.ll_wenzhang_banner, image, new ControllerListener<ImageInfo>() {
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
                // Binding the cover also shows the title bar's menu button. That button and the
                // cover's own menu icon both open the popup anchored on rlRight, with author
                // actions only when the report's user id equals the current one.
                iv_more_operation.setVisibility(View.VISIBLE);
                rlRight.setVisibility(View.VISIBLE);
                ivRight.setImageResource(R.mipmap.wenzhang_info_moreoperation_hui);
                rlRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (wenzhang.getUserId().equals(currentUserId)) {
                            showPopWindow(rlRight, true);
                        } else {
                            showPopWindow(rlRight, false);
                        }
                    }
                });
                iv_more_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (wenzhang.getUserId().equals(currentUserId)) {
                            showPopWindow(rlRight, true);
                        } else {
                            showPopWindow(rlRight, false);
                        }
                    }
                });
            } else if (itemViewType == TYPE_WENZHANG_AUTHOR) {
                //用户信息
                String nickname = wenzhang.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    holder.tv_wenzhang_username.setText(nickname);
                }
                final String userImage = wenzhang.getUserImage();
                if (!TextUtils.isEmpty(userImage)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.wenzhang_author);
                    requestOptions.error(R.mipmap.wenzhang_author);
                    requestOptions.circleCrop();
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(userImage).into(holder.iv_wenzhang_author);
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
                //作者的userId和当前userId相同时不显示关注按钮
                currentUserId = UserSingle.getInstance(Report_Info_Activity.this).getUserId();
                // Hides the follow button for logged-out users and for the report's own author.
                if (TextUtils.isEmpty(currentUserId)) {
                    tv_wenzhang_guanzhu.setVisibility(View.GONE);
                } else {
                    if (wenzhang.getUserId().equals(currentUserId)) {
                        tv_wenzhang_guanzhu.setVisibility(View.GONE);
                    } else {
                        tv_wenzhang_guanzhu.setVisibility(View.VISIBLE);
                    }
                }
                // The label and colors come from isAttation when the row is bound; after that,
                // attention and cancleAttention change them directly.
                if (!isAttation) {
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
                //文章名字
                String timeStamp = wenzhang.getAdd_time();
                // The add time is a timestamp string that DateUtil formats as year-month-day
                // hours:minutes.
                String add_time = DateUtil.TimeStamp2Date(timeStamp, "yyyy-MM-dd HH:mm");
                holder.tv_wenzhang_sendtime.setText(add_time);
                String title = wenzhang.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    holder.tv_wenzhang_title.setText(title);
                }
            } else if (itemViewType == TYPE_WENZHANG_INFO_NO_CONTENT) {
                String content = contents.get(position - 3).getContent();
                if (!TextUtils.isEmpty(content)) {
                    holder.tv_wenzhang_info.setText(content);
                }
            } else if (itemViewType == TYPE_WENZHANG_INFO_CONTENT) {
                //文章内容
                WenZhang_Content.DataBean.ContentBean contentBean = contents.get(position - 3);
                String content = contentBean.getContent();
                final String image_url = contentBean.getImage();
                if (!TextUtils.isEmpty(content)) {
                    holder.tv_wenzhang_info.setText(content);
                }
                if (!TextUtils.isEmpty(image_url)) {
                    KLog.e(TAG, "设置了Item图片");
                    // The holder's tag starts as "" and is set to the loaded URL. Rebinding a
                    // recycled row with the same image therefore skips the reload and keeps the
                    // height already set.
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
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                // Resizes the view so the image fills the display width at its own
                                // aspect ratio. For example, a 540 x 300 image on a 1080-wide
                                // display gives scale 2.0 and height 600.
                                ViewGroup.LayoutParams params = holder.iv_wenzhang_img.getLayoutParams();
                                double scale = (DensityUtil.getDisplayWidth(mContext)) / (imageInfo.getWidth() * 1.0);
                                int hegiht = (int) (imageInfo.getHeight() * scale);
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
                //文章带有商品
                final String productId;
                // Builds the product card. The image loads through Fresco with a Glide fallback,
                // the name comes from the block's content, and brand and net amount labels follow.
                // A tap opens the product page with this block's product id.
                final WenZhang_Content.DataBean.ContentBean contentBean = contents.get(position - 3);
                productId = contentBean.getProductId();
                if (!TextUtils.isEmpty(contentBean.getImage())) {
                    Phoenix.prefetchToBitmapCache(contentBean.getImage());
                    Phoenix.prefetchToDiskCache(contentBean.getImage());
                    ImageLoader.loadImage(holder.iv_wenzhang_goods_icon, contentBean.getImage(), new ControllerListener<ImageInfo>() {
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
                        Intent intent = new Intent(Report_Info_Activity.this, Product_Info_Activity.class);
                        intent.putExtra("productId", productId);
                        startActivity(intent);
                    }
                });
            } else if (itemViewType == TYPE_WENZHANG_CUT) {
                //分隔条，无需绑定数据
            } else if (itemViewType == TYPE_WENZHANG_DISCUSS_COUNT) {
                //这里是显示评论的数量
                if (TextUtils.isEmpty(listSize) && wenZhang_comment != null) {
                    // Fills listSize from the comment response the first time. After that the
                    // locally raised value is kept, so the count row includes sent comments
                    // without fetching again.
                    listSize = wenZhang_comment.getAllTotal();
                }
                tv_wenzhang_discuss_count.setText("（共" + listSize + "条）");
            } else if (itemViewType == TYPE_WENZHANG_DISCUSS) {
                // Comment index = position - 5 - contents.size(); with two content blocks,
                // position 7 is comment 0.
                final int dataIndex = position - 5 - contents.size();
                final WenZhang_Comment.DataListBean comment = comments.get(dataIndex);
                String image = comment.getImage();
                if (!TextUtils.isEmpty(image)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.wenzhang_author);
                    requestOptions.error(R.mipmap.wenzhang_author);
                    requestOptions.circleCrop();
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_wenzhang_discuss_icon);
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
                String skinType = comment.getSkinType();
                if (!TextUtils.isEmpty(skinType)) {
                    holder.tv_wenzhang_discuss_skin.setText("#" + skinType);
                } else {
                    holder.tv_wenzhang_discuss_skin.setText("肤质未检测");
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
                // A zero count shows the praise label instead of a number. The icon shows whether
                // the current user has praised this comment.
                if (comment.getPraise().equals("0")) {
                    holder.tv_wenzhang_discuss_zan.setText("赞");
                } else {
                    holder.tv_wenzhang_discuss_zan.setText(comment.getPraise());
                }
                if (comment.getIsPraise() == 1) {
                    //用户已经进行过点赞了
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_selected);
                } else {
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_select);
                }
                // Stores the row's index and comment in mark_position and mark_comment before
                // calling discussPraise or discussPraiseCancle, which read only those fields.
                holder.ll_wenzhang_discuss_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = position - 5 - contents.size();
                        mark_position = index;
                        mark_comment = comment;
                        if (comment.getIsPraise() == 0) {
                            discussPraise();
                        } else {
                            discussPraiseCancle();
                        }
                    }
                });
                // The reply button, the whole-row tap target and the reply preview all open the
                // comment detail screen for this comment.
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
                    public void onClick(View v) {
                        mark_position = dataIndex;
                        mark_comment = comment;
                        toDiscussInfo(mark_comment);
                    }
                });

                //文章下方的评论
                holder.ll_discuss_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mark_position = dataIndex;
                        mark_comment = comment;
                        toDiscussInfo(mark_comment);
                    }
                });

                if (comment.getReply() != null && comment.getReply().size() > 0) {
                    holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                    List<WenZhang_Reply> replyList = comment.getReply();
                    // The total reply count travels on the last reply of the preview list. At most
                    // three previews are shown, so above 3 the show-all row appears with that
                    // total.
                    Integer total = new Integer(replyList.get(replyList.size()-1).getTotal());
                    if (total > 3) {
                        holder.ll_discuss_normal_extend.setVisibility(View.VISIBLE);
                        holder.tv_discuss_showcount.setText("展开全部" + total + "条回复");
                    } else {
                        holder.ll_discuss_normal_extend.setVisibility(View.GONE);
                    }
                    // One, two, or three-or-more previews show that many reply lines. FontUtils
                    // formats each line from the sender, the target, the content and the type.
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
                            //跳转到评论详情查看所有回复
                            mark_position = dataIndex;
                            mark_comment = comment;
                            toDiscussInfo(mark_comment);
                        }
                    });
                } else {
                    holder.ll_discuss_normal.setVisibility(View.GONE);
                }
            } else if (itemViewType == TYPE_WENZHANG_DISCUSS_END) {
                //显示查看更多回复
                int total = Integer.parseInt(wenZhang_comment.getAllTotal());
                // Only four comments are fetched, so the more row appears when the server's total
                // exceeds 4. Tapping it opens the full comment list for this report.
                if (total > 4) {
                    holder.ll_article_discuss_end.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_article_discuss_end.setVisibility(View.GONE);
                }
                holder.ll_article_discuss_end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Report_Info_Activity.this, Report_Discuss_List.class);
                        intent.putExtra("trialReportId", trialReportId);
                        intent.putExtra("authorId", wenzhang.getUserId());
                        startActivity(intent);
                    }
                });
            } else if (itemViewType == TYPE_LOAD_ARTICLE) {
                //推荐文章
                final int articleIndex = position - (contents.size() + comments.size() + 6);
                // Article index = position - (C + M + 6); with C=2 and M=3, position 11 is article
                // 0.
                final ArticleBean.DataListBean dataListBean = loadArticleList.get(articleIndex);
                final String cover = dataListBean.getArticleImage();
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_article_cover, cover, new ControllerListener<ImageInfo>() {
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
                        // Shows a progress dialog with the text from ArticleUtils, then has
                        // ArticleUtils open the article with that dialog.
                        ArticleUtils article = new ArticleUtils();
                        showProgressDialog(article.showText, false);
                        article.articleShow(
                                mContext, dataListBean.getArticleId(), getProgressDialog());
                    }
                });

            } else if (itemViewType == TYPE_LIST_LOAD_MORE) {
                //列表上拉状态
                if(nextLoading){
                    // The footer shows a loading indicator while paging may continue, and the end
                    // text once nextLoading is false.
                    KLog.e(TAG,"还有文章，显示加载中 position："+position);
                    holder.ll_load_more_ing.setVisibility(View.VISIBLE);
                    holder.rl_load_more_none.setVisibility(View.GONE);
                }else{
                    KLog.e(TAG,"没有文章，显示加载结束 position："+position);
                    holder.rl_load_more_none.setVisibility(View.VISIBLE);
                    holder.ll_load_more_ing.setVisibility(View.GONE);
                    holder.tv_no_data_show.setText("小主，没有文章了哟~");
                }

            }
        }

        /**
         * Seven fixed rows (cover, author, title, divider, count, more-comments and footer) plus
         * the three lists. For example, 2 content blocks, 3 comments and 5 articles give 17 rows.
         */
        @Override
        public int getItemCount() {
            int size = 6 + contents.size() + comments.size() +loadArticleList.size()+1;
            return size;
        }

        /**
         * One holder class for every row type. The constructor looks up only the views of its own
         * type, so the other fields stay null and must not be read for a different type.
         */
        class WenZhangHolder extends RecyclerView.ViewHolder {
            ImageView iv_wenzhang_back;
            SimpleDraweeView ll_wenzhang_banner;
            ImageView iv_wenzhang_author;
            TextView tv_wenzhang_username;
            TextView tv_author_tag;
            TextView tv_author_skin_type;
            TextView tv_wenzhang_sendtime;
            TextView tv_wenzhang_title;
            TextView tv_wenzhang_info;
            SimpleDraweeView iv_wenzhang_img;
            Large_LinearLayout ll_click_product;
            SimpleDraweeView iv_wenzhang_goods_icon;
            TextView tv_wenzhang_goods_name;
            TextView tv_wenzhang_goods_type;
            TextView tv_wenzhang_goods_weight;
            TextView tv_wenzhang_cut;
            Large_LinearLayout large_click;
            ImageView iv_wenzhang_discuss_icon;
            TextView tv_wenzhang_discuss_name;
            TextView tv_comment_tags;
            TextView tv_wenzhang_discuss_skin;
            TextView tv_wenzhang_discuss_time;
            TextView tv_wenzhang_discuss_info;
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
            LinearLayout ll_load_more_ing;
            RelativeLayout rl_load_more_none;
            TextView tv_no_data_show;
            Large_LinearLayout ll_article_click;
            SimpleDraweeView iv_article_cover;
            TextView tv_article_title;
            TextView tv_article_des;
            LinearLayout ll_article_discuss_end;
            public WenZhangHolder(View itemView, int viewType) {
                super(itemView);
                switch (viewType) {
                    case TYPE_WENZHANG_COVER:
                        iv_wenzhang_back = (ImageView) itemView.findViewById(R.id.iv_wenzhang_back);
                        // Writes the activity's iv_more_operation, so the most recently created
                        // cover holder owns it.
                        iv_more_operation = (ImageView) itemView.findViewById(R.id.iv_more_operation);
                        ll_wenzhang_banner = (SimpleDraweeView) itemView.findViewById(R.id.ll_wenzhang_banner);
                        break;
                    case TYPE_WENZHANG_AUTHOR:
                        this.iv_wenzhang_author = (ImageView) itemView.findViewById(R.id.iv_wenzhang_author);
                        this.tv_wenzhang_username = (TextView) itemView.findViewById(R.id.tv_wenzhang_username);
                        this.tv_author_tag = (TextView) itemView.findViewById(R.id.tv_author_tag);
                        this.tv_author_skin_type = (TextView) itemView.findViewById(R.id.tv_author_skin_type);
                        // Assigns the activity-level follow button that doAttention and the two
                        // follow requests update.
                        tv_wenzhang_guanzhu = (TextView) itemView.findViewById(R.id.tv_wenzhang_guanzhu);
                        break;
                    case TYPE_WENZHANG_TITLE:
                        this.tv_wenzhang_sendtime = (TextView) itemView.findViewById(R.id.tv_wenzhang_sendtime);
                        this.tv_wenzhang_title = (TextView) itemView.findViewById(R.id.tv_wenzhang_title);
                        break;
                    case TYPE_WENZHANG_INFO_CONTENT:
                        this.tv_wenzhang_info = (TextView) itemView.findViewById(R.id.tv_wenzhang_info);
                        this.iv_wenzhang_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_img);
                        // The empty tag lets the equals check in the first bind go ahead and load
                        // the image.
                        this.iv_wenzhang_img.setTag("");
                        break;
                    case TYPE_WENZHANG_INFO_GOODS:
                        ll_click_product = (Large_LinearLayout) itemView.findViewById(R.id.ll_click_product);
                        this.iv_wenzhang_goods_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_goods_icon);
                        this.tv_wenzhang_goods_name = (TextView) itemView.findViewById(R.id.tv_wenzhang_goods_name);
                        this.tv_wenzhang_goods_type = (TextView) itemView.findViewById(R.id.tv_wenzhang_goods_type);
                        this.tv_wenzhang_goods_weight = (TextView) itemView.findViewById(R.id.tv_wenzhang_goods_weight);
                        break;
                    case TYPE_WENZHANG_CUT:
                        this.tv_wenzhang_cut = (TextView) itemView.findViewById(R.id.tv_wenzhang_cut);
                        break;
                    case TYPE_WENZHANG_DISCUSS_COUNT:
                        // Assigns the activity-level count text that the count row writes listSize
                        // into.
                        tv_wenzhang_discuss_count = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_count);
                        break;
                    case TYPE_WENZHANG_DISCUSS:
                        large_click = (Large_LinearLayout) itemView.findViewById(R.id.large_click);
                        this.iv_wenzhang_discuss_icon = (ImageView) itemView.findViewById(R.id.iv_wenzhang_discuss_icon);
                        this.tv_wenzhang_discuss_name = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_name);
                        this.tv_comment_tags = (TextView) itemView.findViewById(R.id.tv_comment_tags);
                        this.tv_wenzhang_discuss_skin = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_skin);
                        this.tv_wenzhang_discuss_time = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_time);
                        this.tv_wenzhang_discuss_info = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_info);
                        this.ll_discuss_normal = (LinearLayout) itemView.findViewById(R.id.ll_discuss_normal);
                        this.ll_discuss_first = (LinearLayout) itemView.findViewById(R.id.ll_discuss_first);
                        this.tv_reply_content1 = (TextView) itemView.findViewById(R.id.tv_reply_content1);
                        this.ll_discuss_second = (LinearLayout) itemView.findViewById(R.id.ll_discuss_second);
                        this.tv_reply_content2 = (TextView) itemView.findViewById(R.id.tv_reply_content2);
                        this.ll_discuss_three = (LinearLayout) itemView.findViewById(R.id.ll_discuss_three);
                        this.tv_reply_content3 = (TextView) itemView.findViewById(R.id.tv_reply_content3);
                        this.ll_discuss_normal_extend = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_normal_extend);
                        this.tv_discuss_showcount = (TextView) itemView.findViewById(R.id.tv_discuss_showcount);
                        this.ll_wenzhang_discuss_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_discuss_zan);
                        this.iv_article_discuss_priase = (ImageView) itemView.findViewById(R.id.iv_article_discuss_priase);
                        this.tv_wenzhang_discuss_zan = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_zan);
                        this.ll_wenzhang_discuss_pinglun = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_discuss_pinglun);
                        break;
                    case TYPE_WENZHANG_INFO_NO_CONTENT:
                        this.tv_wenzhang_info = (TextView) itemView.findViewById(R.id.tv_wenzhang_info);
                        break;
                    case TYPE_WENZHANG_DISCUSS_END:
                        ll_article_discuss_end = (LinearLayout) itemView.findViewById(R.id.ll_article_discuss_end);
                        break;
                    case TYPE_LOAD_ARTICLE:
                        ll_article_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_click);
                        iv_article_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_cover);
                        tv_article_title = (TextView) itemView.findViewById(R.id.tv_article_title);
                        tv_article_des = (TextView) itemView.findViewById(R.id.tv_article_des);
                        break;
                    case TYPE_LIST_LOAD_MORE:
                        ll_load_more_ing = (LinearLayout) itemView.findViewById(R.id.ll_load_more_ing);
                        rl_load_more_none = (RelativeLayout) itemView.findViewById(R.id.rl_load_more_none);
                        tv_no_data_show = (TextView) itemView.findViewById(R.id.tv_no_data_show);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The comment the user last tapped, and its index in comments. The row handlers, the comment
     * praise requests and the login replay all share these two fields.
     */
    private WenZhang_Comment.DataListBean mark_comment;
    private int mark_position = 0;

    /**
     * Opens the comment detail screen with the comment id, the report id and the report author's
     * id.
     */
    private void toDiscussInfo(WenZhang_Comment.DataListBean comment) {
        Intent intent = new Intent(this, Report_Discuss_Info.class);
        intent.putExtra("commentId", comment.getCommentId());
        intent.putExtra("trialReportId", trialReportId);
        intent.putExtra("authorId", wenzhang.getUserId());
        startActivity(intent);
    }

    /**
     * Fills a local comment from the text box and the stored profile, with the current timestamp
     * as its time. commentId stays unset until the server's id arrives.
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
     * Passes every activity result on to mUMShareAPI for the share flow started in toShare.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies a comment praise change from any screen, including this activity's own posts, to
     * every matching cached comment. Each match's row is refreshed at i + 5 + contents.size().
     */
    @Subscribe
    public void onEvent(FreshTrialReportDiscussPraise praiseBean) {
        KLog.e(TAG, "报告接收到消息");
        String commentId = praiseBean.commentId;
        String commentPraise = praiseBean.praiseNum;
        int isPraise = praiseBean.getIsPriase();
        for (int i = 0; i < comments.size(); i++) {
            WenZhang_Comment.DataListBean dataListBean = comments.get(i);
            if (TextUtils.equals(dataListBean.getCommentId(), commentId)) {
                dataListBean.setPraise(commentPraise);
                dataListBean.setIsPraise(isPraise);
                int position = i+5+contents.size();
                wenZhangAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Replaces the praise count, replies and praise flag of the first matching comment with the
     * values from the detail screen. The reply total is stored on the last reply, where the bind
     * code reads it, and only when there is at least one reply.
     */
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
                if(reply.size()>0) {
                    reply.get(reply.size()-1).setTotal(discuss.getTotal());
                }
                wenZhangAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Runs after a login finishes. The user id is refreshed first, and only events naming this
     * class as their origin go further. Praise and collect are replayed through performClick, and
     * a comment praise through discussPraise with the comment marked before login.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e(TAG, "收到了消息");
        currentUserId = UserSingle.getInstance(this).getUserId();
        boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isfrom) {
            boolean isArticlePraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_PRAISE);
            boolean isCollect = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_COLLECT);
            boolean isDiscussPraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            if (isArticlePraise) {
                ll_wenzhang_buttom_dianzan.performClick();
            } else if (isCollect) {
                ll_wenzhang_buttom_shoucang.performClick();
            } else if (isDiscussPraise) {
                // 评论点赞
                discussPraise();
            }
        }
    }

    /**
     * Drops the recommended article whose id equals the deleted report's id, if there is one, then
     * refreshes the list through mHandler.
     */
    @Subscribe
    public void onEvent(UserReportDel userReportDel) {
        String article = userReportDel.trialReportId;
        for (int i = 0; i < loadArticleList.size(); i++) {
            ArticleBean.DataListBean dataListBean = loadArticleList.get(i);
            if (dataListBean.getArticleId().equals(article)) {
                loadArticleList.remove(i);
                break;
            }
        }
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    /**
     * The super call runs first. The keyboard and panel cleanup then runs on the same views.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
        }
        ll_return_discuss.setVisibility(View.GONE);
        ll_wenzhang_buttom.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters from EventBus so events stop reaching this screen, and releases the share API
     * obtained in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }
}
