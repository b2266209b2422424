/*
 * Shows one product's comments as a paged list, five per request, in one of four sort orders, with
 * pull-to-refresh and automatic load-more. It also lets the user report, praise or unpraise,
 * share, or open each comment. getGoodsDiscuss posts a signed request, and its callback hands the
 * rows to mHandler, which rewrites discussList; DiscussAdapter draws from that same list. Row
 * clicks store clickPosition before they start a report, praise or share. Each successful result
 * updates the row and posts a FreshArticleDiscussBean on EventBus, which this activity's own
 * onEvent also receives to patch the row whose commentId matches. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.GoodsInfoDiscuss;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.ShareUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FontUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The screen activity. Its layout is attached through AppendMainBody from BaseFragmentActivity,
 * and it also calls that base class's showToast, showProgressDialog, getProgressDialog and back.
 */
public class Goods_Info_Discuss_List_Activity extends BaseFragmentActivity {

    private ImageView iv_wenzhang_back;
    private RadioButton rb_sort_by_skin, rb_sort_by_grade, rb_sort_by_grade_order, rb_sort_by_time;
    private XRadioGroup rb_group_goods_info;
    private LinearLayout ll_no_discuss;
    private CoordinatorLayout coor_have_discuss;
    private LFRecyclerView recycler_discuss_list;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    /**
     * Id of the checked sort button; initView checks it before it attaches the change listener.
     */
    private int currentSelectTypeId = R.id.rb_sort_by_skin;
    /**
     * Sort keys. TYPE_NORMAL sends no "order" parameter at all; the other three are sent as the
     * value of "order".
     */
    private String TYPE_NORMAL = "normal";
    private String TYPE_DESC = "scoreDesc";
    private String TYPE_ASC = "scoreAsc";
    private String TYPE_TIME = "time";
    /**
     * The sort in effect. Replies are tagged with the type they were requested with, and
     * onResponse drops any whose type no longer matches this field.
     */
    private String CURRENT_TYPE = TYPE_NORMAL;
    private DiscussAdapter adapter;
    /**
     * The one list behind the outer adapter. The handler, the share listener, setFreshDiscuss and
     * onEvent all read or change it in place.
     */
    private ArrayList<GoodsInfoDiscuss.DataListBean> discussList = new ArrayList<>();
    /**
     * The page number the server last returned, not the page last asked for. Load-more asks for
     * currentPage + 1, and refresh or a sort change resets it to 1.
     */
    private int currentPage = 1;
    /**
     * The page whose request last failed or came back without "success"; the retry panel asks for
     * this page again.
     */
    private int retryPage = 1;
    private static final int WHAT_NONE_DATA = 100;
    private static final int WHAT_GET_FIRST_DATA = 101;
    private static final int WHAT_GET_NORMAL_DATA = 102;
    private static final int WHAT_DO_DISCUSS_REPORT = 103;
    private static final int WHAT_DO_DISCUSS_PRAISE = 104;
    private static final int WHAT_DO_DISCUSS_PRAISE_CANCEL = 105;
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates the
     * activity, the main thread. Posting results here keeps the list changes and adapter
     * notifications on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // An empty page after the first ends the load-more spinner. currentPage is not
                    // advanced on this path, so with currentPage 3 an empty page 4 makes the next
                    // load-more ask for page 4 again.
                    recycler_discuss_list.setLoadMore(true);
                    recycler_discuss_list.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<GoodsInfoDiscuss.DataListBean> dataList = (ArrayList<GoodsInfoDiscuss.DataListBean>) msg.obj;
                    // A first page replaces the whole list rather than appending, so refresh and
                    // sort changes start from scratch.
                    discussList.clear();
                    discussList.addAll(dataList);
                    // A new adapter is created and attached on every first page. The load-more and
                    // row-update cases call through this field, so they rely on a first page
                    // having been shown.
                    adapter = new DiscussAdapter(Goods_Info_Discuss_List_Activity.this);
                    recycler_discuss_list.setAdapter(adapter);
                    refreshState = true;
                    // Load-more stays on only when the first page brought more than two rows. With
                    // the page size of 5 that is set in getGoodsDiscuss, a first page of 5 rows
                    // keeps it on and a page of 2 rows turns it off.
                    if (discussList.size() > 2) {
                        recycler_discuss_list.setLoadMore(true);
                    } else {
                        recycler_discuss_list.setLoadMore(false);
                    }
                    recycler_discuss_list.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<GoodsInfoDiscuss.DataListBean> nextPage = (ArrayList<GoodsInfoDiscuss.DataListBean>) msg.obj;
                    // Later pages are appended, and the whole adapter is redrawn.
                    discussList.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_discuss_list.stopLoadMore();
                    break;
                case WHAT_DO_DISCUSS_REPORT:
                    // The row updated is the one tapped for this request, carried in obj, looked
                    // up again and restored into clickPosition so setFreshDiscuss reads the same
                    // row. A row no longer listed is left alone. Every click listener sets
                    // clickPosition before it starts a request or the share sheet.
                    int reportIndex = discussList.indexOf(msg.obj);
                    if (reportIndex < 0) {
                        break;
                    }
                    clickPosition = reportIndex;
                    GoodsInfoDiscuss.DataListBean dataListBean = discussList.get(clickPosition);
                    // Marks the row as reported (1) so the next bind shows the reported label and
                    // icon. The post below also reaches this activity's own onEvent, which finds
                    // the same row by commentId, copies the same values back and notifies it
                    // again.
                    dataListBean.setIsReport(1);
                    adapter.notifyItemChanged(clickPosition);
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
                case WHAT_DO_DISCUSS_PRAISE:
                    int praiseIndex = discussList.indexOf(msg.obj);
                    if (praiseIndex < 0) {
                        break;
                    }
                    clickPosition = praiseIndex;
                    GoodsInfoDiscuss.DataListBean praiseBean = discussList.get(clickPosition);
                    // The praise count is held as a string, so it is parsed, raised by one and
                    // stored back; "12" becomes "13". A non-numeric count makes parseInt throw.
                    Integer praiseCount = Integer.parseInt(praiseBean.getPraise());
                    praiseCount = praiseCount + 1;
                    praiseBean.setPraise(praiseCount + "");
                    praiseBean.setIsPraise(1);
                    adapter.notifyItemChanged(clickPosition);
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
                case WHAT_DO_DISCUSS_PRAISE_CANCEL:
                    int cancelIndex = discussList.indexOf(msg.obj);
                    if (cancelIndex < 0) {
                        break;
                    }
                    clickPosition = cancelIndex;
                    GoodsInfoDiscuss.DataListBean cancelBean = discussList.get(clickPosition);
                    Integer cancelCount = Integer.parseInt(cancelBean.getPraise());
                    // The reverse of the praise case: "13" becomes "12" and the praised flag
                    // returns to 0.
                    cancelCount = cancelCount - 1;
                    cancelBean.setPraise(cancelCount + "");
                    cancelBean.setIsPraise(0);
                    adapter.notifyItemChanged(clickPosition);
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
            }
        }
    };

    /**
     * The last parsed response for the current sort. onBindViewHolder reads isDisplayPercent from
     * it, so every row follows the flag of the most recent page.
     */
    private GoodsInfoDiscuss discuss_info;
    /**
     * Passed to stopRefresh. The first-page case sets it to true before stopping, and onRefresh
     * flips it.
     */
    private boolean refreshState = false;
    /**
     * Keeps load-more to one request at a time. Both callbacks of getGoodsDiscuss clear it,
     * including replies that are then dropped as stale.
     */
    private boolean isLoading = false;
    private String productId;
    private String productImage;
    private String productChinName;
    private UMShareAPI mUMShareAPI;
    /**
     * Read again from UserSingle before each request. Null or empty means nobody is logged in,
     * which makes report and praise open the login screen instead.
     */
    private String currentUserId;
    /**
     * The row that the latest click acted on. setFreshDiscuss, toShare, shareListener and
     * toShareEd all read it, so every click listener writes it first.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_goods_info_discuss_list);
        currentUserId = UserSingle.getInstance(this).getUserId();
        Intent intent = getIntent();
        // toShare calls equals on productImage and productChinName, so the caller is expected to
        // put all three extras on the intent.
        productId = intent.getStringExtra("productId");
        productImage = intent.getStringExtra("productImage");
        productChinName = intent.getStringExtra("productChinName");
        EventBus.getDefault().register(this);
        initView();
        setRecyclerView();
        getGoodsDiscuss(currentPage, TYPE_NORMAL);
    }

    private void initView() {
        // Sets up the share SDK for this activity. onActivityResult forwards to it and onDestroy
        // releases it.
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);
        iv_wenzhang_back = (ImageView) findViewById(R.id.iv_wenzhang_back);
        rb_group_goods_info = (XRadioGroup) findViewById(R.id.rb_group_goods_info);
        rb_sort_by_skin = (RadioButton) findViewById(R.id.rb_sort_by_skin);
        rb_sort_by_grade = (RadioButton) findViewById(R.id.rb_sort_by_grade);
        rb_sort_by_grade_order = (RadioButton) findViewById(R.id.rb_sort_by_grade_order);
        rb_sort_by_time = (RadioButton) findViewById(R.id.rb_sort_by_time);
        ll_no_discuss = (LinearLayout) findViewById(R.id.ll_no_discuss);
        coor_have_discuss = (CoordinatorLayout) findViewById(R.id.coor_have_discuss);
        recycler_discuss_list = (LFRecyclerView) findViewById(R.id.recycler_discuss_list);
        ll_nodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) findViewById(R.id.tv_nodatas);
        // The retry panel requests the page that last failed, with the current sort.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoodsDiscuss(retryPage, CURRENT_TYPE);
            }
        });
        // The button is checked before the listener is attached, so the initial check starts no
        // request. onCreate makes the first request itself.
        rb_group_goods_info.check(currentSelectTypeId);
        rb_group_goods_info.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                // Any sort change goes back to page 1. Its reply takes the WHAT_GET_FIRST_DATA
                // path and replaces the list.
                currentSelectTypeId = i;
                currentPage = 1;
                // An id not listed here leaves CURRENT_TYPE unchanged, and the request then reuses
                // the previous sort.
                switch (i) {
                    case R.id.rb_sort_by_skin:
                        CURRENT_TYPE = TYPE_NORMAL;
                        break;
                    case R.id.rb_sort_by_grade:
                        CURRENT_TYPE = TYPE_DESC;
                        break;
                    case R.id.rb_sort_by_grade_order:
                        CURRENT_TYPE = TYPE_ASC;
                        break;
                    case R.id.rb_sort_by_time:
                        CURRENT_TYPE = TYPE_TIME;
                        break;
                }
                currentPage = 1;
                getGoodsDiscuss(currentPage, CURRENT_TYPE);
            }
        });

        iv_wenzhang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Turns on pull-to-refresh, load-more and auto load-more, and maps the two gestures onto
     * getGoodsDiscuss.
     */
    private void setRecyclerView() {
        //设置动画
        recycler_discuss_list.setItemAnimator(new DefaultItemAnimator());
        recycler_discuss_list.setLoadMore(true);
        recycler_discuss_list.setRefresh(true);
        recycler_discuss_list.setNoDateShow();
        recycler_discuss_list.setAutoLoadMore(true);
        //监听下拉和加载
        recycler_discuss_list.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                refreshState = !refreshState;
                // Refresh reloads page 1 in the current sort; the reply replaces the list.
                currentPage = 1;
                //发送网络请求，刷新数据
                getGoodsDiscuss(currentPage, CURRENT_TYPE);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // A second load-more while one is pending is ignored. The flag is cleared when the
                // pending request fails or answers.
                if (!isLoading) {
                    isLoading = true;
                    getGoodsDiscuss(currentPage + 1, CURRENT_TYPE);
                }
            }
        });
    }

    /**
     * Builds the parameter map, signs it, and posts it to URL_GOODS_DISCUSS. page and type are
     * captured by the callbacks, which use them to tell first pages from later ones and to drop
     * replies for an old sort.
     */
    private void getGoodsDiscuss(int page, String type) {
        Map<String, String> mapDatas = new HashMap<>();
        // The default sort sends no order key, so the server applies its own default.
        if (!type.equals(TYPE_NORMAL)) {
            mapDatas.put("order", type);
        }
        currentUserId = UserSingle.getInstance(this).getUserId();
        // userId is added only when someone is logged in; otherwise the request goes out without
        // it.
        if (currentUserId != null) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("productId", productId);
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "5");
        // The timestamp is whole seconds since the epoch: 12,345,678 ms becomes "12345".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed after every other entry is in the map and before it is added
        // itself. Any parameter added after this line would therefore not be covered by it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS, mapDatas);
        OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品评论详情onError：" + e.getMessage());
                        // Remembered so the retry panel can ask for the same page.
                        retryPage = page;
                        // A failed first page leaves nothing to show, so the retry panel replaces
                        // both the list and the empty panel. A failed later page only stops the
                        // load-more spinner and keeps the rows already shown.
                        if (page == 1) {
                            ll_nodatas.setVisibility(View.VISIBLE);
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_no_discuss.setVisibility(View.GONE);
                            coor_have_discuss.setVisibility(View.GONE);
                            recycler_discuss_list.stopRefresh(false);
                        } else {
                            recycler_discuss_list.stopLoadMore();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品评论详情onResponse：" + response.toString());
                        isLoading = false;
                        // Drops replies for a sort the user has since left. For example, a pending
                        // "time" request that answers after the user picked scoreDesc is
                        // discarded, so it cannot replace the new list. isLoading has already been
                        // cleared above.
                        if (!type.equals(CURRENT_TYPE)) {
                            return;
                        }
                        Gson gson = new Gson();
                        // discuss_info is overwritten only by replies for the current sort, and
                        // the adapter reads the percent flag from it.
                        discuss_info = gson.fromJson(response, GoodsInfoDiscuss.class);
                        if (discuss_info.getStatus().equals("success")) {
                            // An empty first page shows the "no comments" panel and replaces the
                            // list. An empty later page keeps the list visible and only ends
                            // load-more through WHAT_NONE_DATA.
                            if (page == 1 && discuss_info.getDataList().size() == 0) {
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_discuss.setVisibility(View.GONE);
                                ll_no_discuss.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                ll_no_discuss.setVisibility(View.GONE);
                                coor_have_discuss.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty later page only ends load-more and leaves currentPage as it
                            // was. Any other page, including an empty first page, goes to the
                            // adapter path.
                            if (page != 1 && discuss_info.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The page number is taken from the server's reply instead of the
                                // requested page, and load-more counts up from it.
                                currentPage = discuss_info.getPage();
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The handler casts this list to ArrayList before it copies or
                                // appends the rows.
                                message.obj = discuss_info.getDataList();
                                mHandler.sendMessage(message);
                            }

                        } else {
                            // A reply without "success" is handled like a network failure: the
                            // retry panel on page 1, and only stopping load-more on later pages.
                            retryPage = page;
                            if (page == 1) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                ll_no_discuss.setVisibility(View.GONE);
                                coor_have_discuss.setVisibility(View.GONE);
                                recycler_discuss_list.stopRefresh(false);
                            } else {
                                recycler_discuss_list.stopLoadMore();
                            }
                        }
                    }
                });
    }

    @NonNull
    private FreshArticleDiscussBean setFreshDiscuss() {
        FreshArticleDiscussBean discuss = new FreshArticleDiscussBean();
        // The comment id is turned into a string with + "", and onEvent compares it with equals
        // against each row's id.
        discuss.setCommentId(discussList.get(clickPosition).getCommentId() + "");
        discuss.setIsPraise(discussList.get(clickPosition).getIsPraise());
        discuss.setPraise(discussList.get(clickPosition).getPraise());
        discuss.setIsReport(discussList.get(clickPosition).getIsReport());
        discuss.setReport(discussList.get(clickPosition).getReport());
        discuss.setShare(discussList.get(clickPosition).getShare());
        discuss.setReplyList(discussList.get(clickPosition).getReply());
        // The total sent is the server count kept on the last held reply, or "0" when no replies
        // are held, and receivers store it on the last reply.
        List<WenZhang_Reply> replies = discussList.get(clickPosition).getReply();
        // For example, two held replies whose last one carries a total of 7 send "7", and an empty
        // reply list sends "0".
        discuss.setTotal(replies.size() > 0 ? replies.get(replies.size() - 1).getTotal() + "" : replies.size() + "");
        discuss.setSkinType(discussList.get(clickPosition).getSkinType());
        return discuss;
    }

    /**
     * 分享
     */
    private void toShare() {
        if (mUMShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            UMImage thumb;
            // An empty product image falls back to the app's launcher icon as the thumbnail.
            if (productImage.equals("")) {
                thumb = new UMImage(this, R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(this, productImage);
            }
            // The shared link is built from the product id and the clicked comment's id, so
            // clickPosition must point at the shared row.
            UMWeb web = new UMWeb(ShareUrl.getProductComment("" + productId, "" + discussList.get(clickPosition).getCommentId()));
            web.setThumb(thumb);
            // An empty product name is replaced by fixed recommendation text in the title.
            web.setTitle(productChinName.equals("") ? "给您推荐一件优质化妆品" : productChinName);
            web.setDescription(productChinName.equals("") ? productChinName : "给您推荐一件优质化妆品");
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();
        } else {
            showToast("请安装微信");
        }
    }

    /**
     * Reacts to the share sheet's outcome. Only onResult changes data; the other three callbacks
     * show a toast, log, or both.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了");
            // The share count is a string: "4" is parsed, raised by one and stored back as "5".
            // The server is told afterwards, and the local count stays raised whatever the server
            // answers.
            int shareNum = Integer.parseInt(discussList.get(clickPosition).getShare());
            shareNum++;
            discussList.get(clickPosition).setShare(shareNum + "");
            // This activity is subscribed itself, so the post reaches onEvent. onEvent finds the
            // row by commentId and calls notifyItemChanged, and that is what redraws the new share
            // count.
            EventBus.getDefault().post(setFreshDiscuss());
            adapter.getItemViewType(clickPosition);
            // The server report is fire-and-forget: both of its callbacks only log.
            toShareEd();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了");
        }
    };

    /**
     * Reports a finished share of the comment at clickPosition to PRODUCT_COMMENTSHARE. userId is
     * included only when it is non-null and non-empty, and is signed together with commentId and
     * the timestamp.
     */
    private void toShareEd() {
        Map<String, String> mapDatas = new HashMap<>();
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("commentId", discussList.get(clickPosition).getCommentId());
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCT_COMMENTSHARE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.PRODUCT_COMMENTSHARE)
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 产品评论详情---举报
     *
     * @param commentId
     */
    private void discussReport(String commentId) {
        // The row object is captured before the request. The handler finds it again by indexOf, so
        // a later click that moves clickPosition cannot redirect this result to another row.
        final GoodsInfoDiscuss.DataListBean clickedBean = discussList.get(clickPosition);
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            // The login intent carries an origin class name and an operation code from
            // FreshUserInfo.
            intent.putExtra("fromActivity", Goods_Skin_Score_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_REPORT);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", new Date().getTime() / 1000 + "");
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_REPORT, map_comment);
            OkHttpUtils
                    .post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_REPORT)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "其他肤质对此产品评论---评论举报:" + e.getMessage());
                            Toast.makeText(Goods_Info_Discuss_List_Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "其他肤质对此产品评论---评论举报：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            // The server's message is shown whether or not the status is
                            // "success".
                            Toast.makeText(Goods_Info_Discuss_List_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            // Only a "success" status marks the row as reported; on a failure or
                            // any other status the row stays as it was.
                            if (httpNormal.getStatus().equals("success")) {
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_REPORT;
                                message.obj = clickedBean;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * 产品评论详情---点赞
     *
     * @param commentId
     */
    private void discussPraise(String commentId) {
        final GoodsInfoDiscuss.DataListBean clickedBean = discussList.get(clickPosition);
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Skin_Score_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", new Date().getTime() / 1000 + "");
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE, map_comment);
            OkHttpUtils
                    .post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_PRAISE)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "其他肤质对此产品评论---评论点赞:" + e.getMessage());
                            Toast.makeText(Goods_Info_Discuss_List_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论点赞：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Goods_Info_Discuss_List_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_PRAISE;
                                message.obj = clickedBean;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * 产品评论详情---点赞取消
     *
     * @param commentId
     */
    private void discussPraiseCancel(String commentId) {
        final GoodsInfoDiscuss.DataListBean clickedBean = discussList.get(clickPosition);
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Skin_Score_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", new Date().getTime() / 1000 + "");
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL, map_comment);
            OkHttpUtils
                    .post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "其他肤质对此产品评论---评论点赞取消:" + e.getMessage());
                            Toast.makeText(Goods_Info_Discuss_List_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论点赞取消：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Goods_Info_Discuss_List_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_PRAISE_CANCEL;
                                message.obj = clickedBean;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Shows a progress dialog with HeartUtils.showText, then hands it and the comment id to
     * HeartUtils.heartShow. The reply area, the comment body and the reply list all lead here.
     */
    private void toDiscussInfo(String commentId) {
        showProgressDialog(HeartUtils.showText, false);
        HeartUtils.heartShow(this, commentId, getProgressDialog());
    }

    /**
     * Draws one comment per row from discussList. As an inner class it reads the activity's fields
     * directly, including discuss_info, clickPosition and the request methods.
     */
    class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.ScoreDiscussHolder> {
        private Context mContext;

        public DiscussAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public ScoreDiscussHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_info_discuss, parent, false);
            ScoreDiscussHolder holder = new ScoreDiscussHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ScoreDiscussHolder holder, final int position) {
            // The click listeners below capture this bind's position and row object; binding the
            // holder again replaces them.
            final GoodsInfoDiscuss.DataListBean dataListBean = discussList.get(position);
            String image = dataListBean.getImage();
            // A non-empty avatar URL is loaded through Glide with a circular transform. An empty
            // one first clears any Glide request still running on this recycled view, so a late
            // load cannot replace the launcher icon set next.
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.ic_launcher);
                requestOptions.error(R.mipmap.ic_launcher);
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_goods_info_cir_user_icon);
            } else {
                Glide.with(mContext).clear(holder.iv_goods_info_cir_user_icon);
                holder.iv_goods_info_cir_user_icon.setImageResource(R.mipmap.ic_launcher);
            }
            holder.iv_goods_info_cir_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is read from the list when the avatar is clicked, not when the
                    // row is bound.
                    String viewUserId = discussList.get(position).getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_HEART);
                }
            });
            holder.tv_goods_info_uesr_name.setText(dataListBean.getNickname());
            holder.tv_goods_info_uesr_tag.setText(dataListBean.getTag());
            String skinType = dataListBean.getSkinType();
            // An empty skin type shows a fixed "not tested" label instead of a bare "#".
            if (!TextUtils.isEmpty(skinType)) {
                holder.tv_goods_info_uesr_skin1.setText("#" + skinType);
            } else {
                holder.tv_goods_info_uesr_skin1.setText("#肤质未检测");
            }
            // The score string is parsed as a double. The star bar takes the raw score; the text
            // passes the score and 20.00 to MathUtils.divide and formats the result with the
            // "0.00" pattern, so a result of 4.5 shows as "4.50".
            holder.sb_buy_score_show.setStarMark(Double.parseDouble(dataListBean.getScore()));
            DecimalFormat df = new DecimalFormat("0.00");
            holder.tv_buy_score_number.setText(df.format(MathUtils.divide(Double.parseDouble(dataListBean.getScore()), 20.00)) + "分");
            holder.tv_buy_country_string.setText(dataListBean.getCountry());
            // The price string is divided by 100 with BigDecimal. "1999" gives 1999.0 and then
            // 19.99, while "1500" gives 15.0. Dividing by 100 always ends, so divide without a
            // MathContext does not throw here.
            BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(dataListBean.getPrice()));
            BigDecimal money = bigDecimal.divide(BigDecimal.valueOf(100));
            holder.tv_buy_money_count.setText(money + "");
            holder.tv_buy_monry_type_show.setText(dataListBean.getMoney_type());

            String timeStamp = dataListBean.getAdd_time();
            // The add_time string is formatted with the "yyyy.MM.dd" pattern through DateUtil.
            String add_tme = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd");
            holder.tv_add_time.setText(add_tme);
            // The flag comes from the latest page and applies to every row. When it is 1, the
            // match ring shows the row's percent; any other value shows the ll_no_login_text panel
            // instead.
            int isDisplayPercent = discuss_info.getIsDisplayPercent();
            KLog.e("TAG", "getIsDisplayPercent:" + isDisplayPercent);
            if (isDisplayPercent == 1) {
                holder.ll_skin_match.setVisibility(View.VISIBLE);
                holder.ll_no_login_text.setVisibility(View.GONE);
                Double percent = Double.parseDouble(dataListBean.getPercent());
                holder.goods_info_uesr_skin_match.setProgress(percent);
            } else {
                holder.ll_skin_match.setVisibility(View.GONE);
                holder.ll_no_login_text.setVisibility(View.VISIBLE);
            }
            String content = dataListBean.getContent();
            holder.description_view.setText(content);
            // Every bind starts the text collapsed to three line heights, even if it was expanded
            // before the holder was recycled.
            holder.description_view.setHeight(holder.description_view.getLineHeight() * 3); //Set the minimum height
            holder.description_layout.setOnClickListener(new View.OnClickListener() {
                // Whether the text is open is stored in this listener. A new listener is made on
                // every bind, so rebinding also resets it to collapsed.
                boolean isExpand;

                @Override
                public void onClick(View v) {
                    isExpand = !isExpand;
                    // Any height animation still running is stopped first, so the start height
                    // read next is the one actually shown.
                    holder.description_view.clearAnimation();
                    // The height moves from where it is now to its target. With a line height of
                    // 40 and 7 lines, collapsed is 120 and expanded is 280, a delta of 160;
                    // halfway through, the height is 200.
                    final int startValue = holder.description_view.getHeight();
                    int endValue;
                    int durationMillis = 50;
                    if (isExpand) {
                        endValue = holder.description_view.getLineHeight() * holder.description_view.getLineCount();
                        // The arrow turns 180 degrees, and setFillAfter keeps it turned after the
                        // animation ends; collapsing turns it back.
                        RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                        holder.expand_view.startAnimation(animation);
                    } else {
                        endValue = holder.description_view.getLineHeight() * 3;
                        RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                        holder.expand_view.startAnimation(animation);
                    }
                    final int deltaValue = endValue - startValue;
                    // This animation has no built-in effect. It sets the text height on each frame
                    // from the time fraction, for the same 50 ms the arrow takes.
                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            holder.description_view.setHeight((int) (startValue + deltaValue * interpolatedTime));
                        }
                    };
                    animation.setDuration(durationMillis);
                    holder.description_view.startAnimation(animation);
                }
            });
            String images = dataListBean.getImages();
            // The images field is a comma-separated URL list, and blank pieces are dropped:
            // "a.jpg, ,b.jpg" keeps two entries. An empty string splits to one blank piece, so no
            // images remain and the strip is hidden.
            String[] split = images.split(",");
            ArrayList<String> imageList = new ArrayList<String>();
            for (int i = 0; i < split.length; i++) {
                String imageUrl = split[i].trim();
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageList.add(imageUrl);
                }
            }
            if (imageList.size() > 0) {
                holder.recycler_image_show.setVisibility(View.VISIBLE);
                // Each bind gives the strip a new horizontal layout manager and a new image
                // adapter with this row's URLs.
                final LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_image_show.setLayoutManager(horlinear);
                DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                holder.recycler_image_show.setAdapter(imageAdapter);
            } else {
                holder.recycler_image_show.setVisibility(View.GONE);
            }

            // isReport 1 shows the reported label and selected icon; any other value shows the
            // plain report action.
            if (dataListBean.getIsReport() == 1) {
                holder.tv_discuss_report_count.setText("已举报");
                holder.iv_user_disscuss_report.setImageResource(R.mipmap.goods_info_discuss_report_selected);
            } else {
                holder.tv_discuss_report_count.setText("举报");
                holder.iv_user_disscuss_report.setImageResource(R.mipmap.goods_info_discuss_report_select);
            }

            holder.ll_discuss_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "产品评论---举报");
                    clickPosition = position;
                    // Only a row with isReport 0 sends a report; any other value just shows a
                    // toast.
                    if (dataListBean.getIsReport() == 0) {
                        discussReport(dataListBean.getCommentId());
                    } else {
                        Toast.makeText(mContext, "已举报过", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The praise count is shown as the raw string the list holds; the handler and onEvent
            // keep it up to date.
            holder.tv_discuss_zan_count.setText(dataListBean.getPraise());
            if (dataListBean.getIsPraise() == 1) {
                holder.iv_user_disscuss_zan.setImageResource(R.mipmap.goods_discuss_praise_selected);
            } else {
                holder.iv_user_disscuss_zan.setImageResource(R.mipmap.goods_discuss_praise_select);
            }
            holder.ll_discuss_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "产品详情---点赞");
                    clickPosition = position;
                    // The praise button toggles: isPraise 0 sends a praise, and any other value
                    // sends a cancel.
                    if (dataListBean.getIsPraise() == 0) {
                        discussPraise(dataListBean.getCommentId());
                    } else {
                        discussPraiseCancel(dataListBean.getCommentId());
                    }
                }
            });

            holder.tv_discuss_share_count.setText(dataListBean.getShare());
            holder.ll_discuss_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toShare and shareListener both find the shared row through clickPosition, so
                    // it is set before the sheet opens.
                    clickPosition = position;
                    toShare();
                }
            });

            // Three areas of the row (the reply action, the whole item and the reply list) open
            // the same comment through toDiscussInfo.
            holder.ll_report_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    toDiscussInfo(dataListBean.getCommentId());
                }
            });

            holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    toDiscussInfo(dataListBean.getCommentId());
                }
            });
            holder.ll_discuss_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    toDiscussInfo(dataListBean.getCommentId());
                }
            });

            // Up to three replies are drawn. The full count comes from the total held on the last
            // reply; above 3, the extra count is shown, so a total of 8 shows 5 more.
            if (dataListBean.getReply() != null && dataListBean.getReply().size() > 0) {
                holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                List<WenZhang_Reply> replyList = dataListBean.getReply();
                Integer total = new Integer(replyList.get(replyList.size() - 1).getTotal());
                if (total > 3) {
                    holder.tv_discuss_showcount.setVisibility(View.VISIBLE);
                    holder.tv_discuss_showcount.setText("展开更多" + (total - 3) + "条回复>>");
                } else {
                    holder.tv_discuss_showcount.setVisibility(View.GONE);
                }
                // The number of visible reply lines follows the number of held replies: one, two,
                // or three for three or more. Lines beyond that number are hidden.
                if (replyList.size() == 1) {
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.GONE);
                    holder.ll_discuss_three.setVisibility(View.GONE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(),
                            wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                } else if (replyList.size() == 2) {
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.VISIBLE);
                    holder.ll_discuss_three.setVisibility(View.GONE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(),
                            wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                    WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                    FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(),
                            wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);
                } else if (replyList.size() >= 3) {
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.VISIBLE);
                    holder.ll_discuss_three.setVisibility(View.VISIBLE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(),
                            wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                    WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                    FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(),
                            wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);
                    WenZhang_Reply wenZhang_reply3 = replyList.get(2);
                    FontUtils.setReplyColor(wenZhang_reply3.getFromNickname(), wenZhang_reply3.getNickname(),
                            wenZhang_reply3.getContent(), wenZhang_reply3.getType(), holder.tv_reply_content3);
                }
            } else {
                // A null or empty reply list hides the whole reply block.
                holder.ll_discuss_normal.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return discussList.size();
        }

        /**
         * Looks up each view of a comment row once when the row is inflated, so binding does not
         * search the layout again.
         */
        class ScoreDiscussHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_discuss;
            Large_RelativeLayout large_click;
            ImageView iv_goods_info_cir_user_icon;
            TextView tv_goods_info_uesr_name;
            TextView tv_goods_info_uesr_tag;
            TextView tv_goods_info_uesr_skin1;
            CircleProgressView goods_info_uesr_skin_match;
            RecyclerView recycler_image_show;
            ImageView iv_user_disscuss_zan;
            StarBar sb_buy_score_show;
            TextView tv_buy_score_number;
            RelativeLayout description_layout;
            TextView tv_buy_country_string;
            TextView description_view;
            TextView tv_buy_money_count;
            LinearLayout ll_skin_match;
            TextView tv_add_time;
            LinearLayout ll_no_login_text;
            ImageView expand_view;
            TextView tv_buy_monry_type_show;
            Large_LinearLayout ll_discuss_zan;
            TextView tv_discuss_zan_count;
            Large_LinearLayout ll_discuss_report;
            ImageView iv_user_disscuss_report;
            TextView tv_discuss_report_count;
            Large_LinearLayout ll_discuss_share;
            TextView tv_discuss_share_count;
            Large_LinearLayout ll_report_comment;
            LinearLayout ll_discuss_normal;
            Large_LinearLayout ll_discuss_normal_extend;
            TextView tv_discuss_showcount;
            LinearLayout ll_discuss_first;
            TextView tv_reply_content1;
            LinearLayout ll_discuss_second;
            TextView tv_reply_content2;
            LinearLayout ll_discuss_three;
            TextView tv_reply_content3;

            public ScoreDiscussHolder(View itemView) {
                super(itemView);
                ll_discuss = (LinearLayout) itemView.findViewById(R.id.ll_discuss);
                large_click = (Large_RelativeLayout) itemView.findViewById(R.id.large_click);
                iv_goods_info_cir_user_icon = (ImageView) itemView.findViewById(R.id.iv_goods_info_cir_user_icon);
                tv_goods_info_uesr_name = (TextView) itemView.findViewById(R.id.tv_goods_info_uesr_name);
                tv_goods_info_uesr_tag = (TextView) itemView.findViewById(R.id.tv_goods_info_uesr_tag);
                tv_goods_info_uesr_skin1 = (TextView) itemView.findViewById(R.id.tv_goods_info_uesr_skin1);
                goods_info_uesr_skin_match = (CircleProgressView) itemView.findViewById(R.id.goods_info_uesr_skin_match);
                recycler_image_show = (RecyclerView) itemView.findViewById(R.id.recycler_image_show);
                iv_user_disscuss_zan = (ImageView) itemView.findViewById(R.id.iv_user_disscuss_zan);
                sb_buy_score_show = (StarBar) itemView.findViewById(R.id.sb_buy_score_show);
                tv_buy_score_number = (TextView) itemView.findViewById(R.id.tv_buy_score_number);
                description_layout = (RelativeLayout) itemView.findViewById(R.id.description_layout);
                tv_buy_country_string = (TextView) itemView.findViewById(R.id.tv_buy_country_string);
                description_view = (TextView) itemView.findViewById(R.id.description_view);
                tv_buy_money_count = (TextView) itemView.findViewById(R.id.tv_buy_money_count);
                ll_skin_match = (LinearLayout) itemView.findViewById(R.id.ll_skin_match);
                tv_add_time = (TextView) itemView.findViewById(R.id.tv_add_time);
                ll_no_login_text = (LinearLayout) itemView.findViewById(R.id.ll_no_login_text);
                expand_view = (ImageView) itemView.findViewById(R.id.expand_view);
                tv_buy_monry_type_show = (TextView) itemView.findViewById(R.id.tv_buy_monry_type_show);
                ll_discuss_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_zan);
                tv_discuss_zan_count = (TextView) itemView.findViewById(R.id.tv_discuss_zan_count);
                ll_discuss_report = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_report);
                iv_user_disscuss_report = (ImageView) itemView.findViewById(R.id.iv_user_disscuss_report);
                tv_discuss_report_count = (TextView) itemView.findViewById(R.id.tv_discuss_report_count);
                ll_discuss_share = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_share);
                tv_discuss_share_count = (TextView) itemView.findViewById(R.id.tv_discuss_share_count);
                ll_report_comment = (Large_LinearLayout) itemView.findViewById(R.id.ll_report_comment);
                ll_discuss_normal = (LinearLayout) itemView.findViewById(R.id.ll_discuss_normal);
                ll_discuss_normal_extend = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_normal_extend);
                tv_discuss_showcount = (TextView) itemView.findViewById(R.id.tv_discuss_showcount);
                ll_discuss_first = (LinearLayout) itemView.findViewById(R.id.ll_discuss_first);
                tv_reply_content1 = (TextView) itemView.findViewById(R.id.tv_reply_content1);
                ll_discuss_second = (LinearLayout) itemView.findViewById(R.id.ll_discuss_second);
                tv_reply_content2 = (TextView) itemView.findViewById(R.id.tv_reply_content2);
                ll_discuss_three = (LinearLayout) itemView.findViewById(R.id.ll_discuss_three);
                tv_reply_content3 = (TextView) itemView.findViewById(R.id.tv_reply_content3);
            }
        }

    }

    /**
     * Draws a comment's pictures in the horizontal strip, one cell per URL in imageList.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {
        private ArrayList<String> imageList;
        private Context mContext;
        private String images;

        public DiscussImageAdapter(Context context, ArrayList<String> imageList, String images) {
            this.imageList = imageList;
            this.mContext = context;
            this.images = images;
        }

        @Override
        public DiscussImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_image, parent, false);
            DiscussImageHolder holder = new DiscussImageHolder(inflate);
            AutoUtils.auto(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(DiscussImageHolder holder, int position) {
            // Blank URLs are skipped here, though DiscussAdapter has already removed them from the
            // list.
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                // The URL is prefetched into the bitmap and disk caches and then loaded into the
                // drawee view. The only callback that does anything is onFailure.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_discuss_image, image, new ControllerListener<ImageInfo>() {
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
                        // If the load fails, the same URL is tried again with Glide into the same
                        // view, with goods_icon as placeholder and error image.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_discuss_image);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class DiscussImageHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_discuss_image;

            public DiscussImageHolder(View itemView) {
                super(itemView);
                iv_discuss_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_discuss_image);
            }
        }
    }

    /**
     * Applies a comment's new state to the first row whose commentId matches. This activity posts
     * such beans itself after report, praise, cancel and share. A bean whose id matches no row is
     * ignored.
     */
    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        int ind = -1;
        for (int i = 0; i < discussList.size(); i++) {
            // Comment ids are compared as strings with equals; setFreshDiscuss turns the id into a
            // string before posting.
            if (discussList.get(i).getCommentId().equals(discuss.getCommentId())) {
                ind = i;
                break;
            }
        }
        if (ind != -1) {
            GoodsInfoDiscuss.DataListBean dataListBean = discussList.get(ind);
            dataListBean.setIsPraise(discuss.getIsPraise());
            dataListBean.setPraise(discuss.getPraise());
            dataListBean.setIsReport(discuss.getIsReport());
            dataListBean.setReport(discuss.getReport());
            dataListBean.setShare(discuss.getShare());
            dataListBean.setReply(discuss.getReplyList());
            List<WenZhang_Reply> reply = dataListBean.getReply();
            KLog.e("TAG", "评论详情中共有：" + discuss.getTotal() + "条回复");
            // The total is written onto the last held reply, where onBindViewHolder reads it. A
            // total of "9" with three replies then shows 6 more. With no replies nothing is
            // written, which fits the "0" that setFreshDiscuss sends.
            if (reply.size() > 0) {
                reply.get(reply.size() - 1).setTotal(discuss.getTotal());
            }
            // Only the changed row is redrawn; its click listeners are rebuilt with the new
            // values.
            adapter.notifyItemChanged(ind);
        }
    }


    /**
     * Reads the user id again when a login result is posted, so later requests carry the new user.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        currentUserId = UserSingle.getInstance(this).getUserId();
        freshUserInfo.getFromActivity().equals(Goods_Info_Discuss_List_Activity.class.getName());
    }


    /**
     * Unregistering stops EventBus from delivering to this destroyed activity, and the share SDK
     * is released together with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }
}
