/*
 * Shows one product's detail page. onCreate sends signed POST requests for the detail, the first
 * five reviews and the first article page; each callback stores its result in a field and posts a
 * message to mHandler. The handler fills goods_discuss, loadArticleList and goods_show_imgs and
 * calls setViewShow, which creates the adapter only once checkDataIntact finds all five parts
 * present and refreshes it on every later message. Review actions record notifi_position and
 * data_position before their request so the handler can update the right row. Actions that need a
 * login open Login_Activity, and the FreshUserInfo event resumes them afterwards.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.GoodsInfo;
import com.jalmeto.weijuchuangxiang.bean.GoodsInfoDiscuss;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.event.ZhangCaoQingDanListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.ShareUrl;
import com.jalmeto.weijuchuangxiang.ui.BetterRecyclerView;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Goods_Info_Element;
import com.jalmeto.weijuchuangxiang.ui.HistogramView;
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
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Everything below the title bar lives in one RecyclerView whose row order is fixed by
 * Goods_Info_Adapter.getItemViewType. AppendMainBody, showProgressDialog, getProgressDialog and
 * showToast are inherited from BaseFragmentActivity.
 */
public class Goods_Info_Activity extends BaseFragmentActivity {
    private BetterRecyclerView recycler_goods_info;
    private Goods_Info_Adapter goods_info_adapter;
    private ImageView iv_goods_info_back;
    private Large_LinearLayout ll_product_share;
    private FloatingActionButton floating_to_edit;
    private Goods_Info_Img_Adapter goods_img_adapter;
    private SkinGoodsAdapter skinAdapter;
    /**
     * Distance in pixels between the left edges of the first two indicator dots, measured after
     * layout in the image row. onPageScrolled multiplies it by the page position plus offset to
     * slide the selected dot.
     */
    private int margin_left;
    /**
     * Read from the "productId" extra in onCreate and sent with the detail, review, wish, report
     * and share requests, and passed on to every screen this page opens for the product.
     */
    private String productId;
    private String currentUserId;
    /**
     * Parsed detail response. It stays null until the first detail request returns, which is why
     * doDiscuss and toShare return early while it is null, and why the page isn't drawn before
     * then.
     */
    private GoodsInfo goods_Info;
    /**
     * When the detail response carries no similar-product list or score list, an empty list is
     * stored instead, so SkinGoodsAdapter and ScoreAdapter can size themselves without a null
     * check.
     */
    private List<GoodsInfo.SeamListBean> infoSeam;
    private List<GoodsInfo.ScoreListBean> scoreList;
    private ScoreAdapter scoreAdapter;
    private LinearLayout ll_have_content;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private RelativeLayout rl_goods_info_titile;
    private RelativeLayout rl_root;
    private ArticleBean loadArticle;
    /**
     * Copied from each review response. 1 shows the per-review skin match circle; any other value
     * hides it and shows the no-login text in its place.
     */
    private int isDisplayPercent = 0;

    /**
     * Request code for Goods_Evaluate_Activity; onActivityResult reloads the reviews when that
     * screen returns RESULT_OK.
     */
    private static final int REQUEST_DISCUSS_FOR_PRODUCT = 10013;

    /**
     * Message codes posted to mHandler by the network callbacks; each value selects one case in
     * handleMessage, so new codes need a distinct value and a matching case.
     */
    private static final int WHAT_GET_GOODS_INFO_SUCCESS = 10001;
    private static final int WHAT_GET_GOODS_INFO_IMAGE_SUCC = 10002;
    private static final int WHAT_GET_GOODS_INFO_IMAGE_FAILED = 10003;
    private static final int WHAT_GET_DISCUSS_SUCC = 10004;
    private static final int WHAT_GET_ARTICLE_FIRST = 10005;
    private static final int WHAT_GET_ARTICLE_NORMAL = 10006;
    private static final int WHAT_NO_GET_ARTICLE = 10007;
    private static final int WHAT_DO_DISCUSS_PRAISE = 10009;
    private static final int WHAT_DO_DISCUSS_PRAISE_CANCEL = 10010;
    private static final int WHAT_DO_DISCUSS_REPORT = 10011;

    // 获取到的展示图
    private ArrayList<Bitmap> goods_show_imgs = new ArrayList<>();
    /**
     * Last parsed review response. Its allTotal feeds the review header and the end header rows,
     * and its presence is one of the five parts checkDataIntact waits for.
     */
    private GoodsInfoDiscuss discuss_Info;
    // 评论列表
    private ArrayList<GoodsInfoDiscuss.DataListBean> goods_discuss = new ArrayList<>();
    /**
     * Articles shown after the reviews. The first page replaces the list and later pages append to
     * it, so earlier article rows keep their positions while paging.
     */
    private ArrayList<ArticleBean.DataListBean> loadArticleList = new ArrayList<>();
    /**
     * Adapter position of the review row whose button was tapped last; the praise, cancel, report
     * and share results call notifyItemChanged on this position.
     */
    private int notifi_position;
    /**
     * Index into goods_discuss of that same review. Reviews start after five fixed rows, so it is
     * always notifi_position minus 5 when set from a click.
     */
    private int data_position;
    /**
     * Set when the review response has no data list at all; the load-more footer then hides both
     * its views.
     */
    private boolean isNoDiscuss = false;
    /**
     * True while an article page request is in flight, so repeated scroll events at the bottom
     * don't request the same page twice. Both callbacks of getLoadArticle clear it.
     */
    private boolean isLoading = false;
    /**
     * Whether another article page may be requested. It is cleared when a page comes back empty or
     * a request fails, which also turns the footer into its no-more state.
     */
    private boolean nextLoading = true;
    /**
     * Sort orders for the review request. TYPE_NORMAL sends no order parameter at all; the other
     * three are sent as the order value.
     */
    private String TYPE_NORMAL = "normal";
    private String TYPE_DESC = "scoreDesc";
    private String TYPE_ASC = "scoreAsc";
    private String TYPE_TIME = "time";
    private String CURRENT_TYPE = TYPE_NORMAL;
    /**
     * Page number last reported by the article response, not the page requested; the scroll
     * listener asks for currentPage + 1.
     */
    private int currentPage = 1;
    private int currentSelectTypeId = R.id.rb_sort_by_skin;
    private UMShareAPI mUMShareAPI;
    /**
     * 1 for a product share and 2 for a review share. toShare sets it before opening the share
     * dialog, and shareListener and toShareEd read it after the share finishes.
     */
    int shareType = 1;
    /**
     * Review id of the last review share, kept so toShareEd can report it to the comment share
     * endpoint after the dialog closes.
     */
    private String shareCommentId = "";
    // 处理异步的请求结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The detail has arrived; its main image is fetched next, and the image step's own
                // message then tries to show the page.
                case WHAT_GET_GOODS_INFO_SUCCESS:
                    String image = goods_Info.getImage();
                    downLoadImage(image);
                    break;
                // Success and failure both leave exactly one bitmap in goods_show_imgs, the
                // downloaded image or the placeholder, so either outcome can complete the page.
                case WHAT_GET_GOODS_INFO_IMAGE_SUCC:
                    setViewShow();
                    break;
                case WHAT_GET_GOODS_INFO_IMAGE_FAILED:
                    setViewShow();
                    break;
                case WHAT_GET_DISCUSS_SUCC:
                    // The list is rebuilt rather than appended because every review request asks
                    // for page 1, whether at start, from the retry panel or after a new review is
                    // posted.
                    goods_discuss.clear();
                    nextLoading = true;
                    // A null data list marks the product as having no reviews; an empty but
                    // non-null list still leaves isNoDiscuss false.
                    if (discuss_Info.getDataList() != null) {
                        isNoDiscuss = false;
                        goods_discuss.addAll(discuss_Info.getDataList());
                    } else {
                        isNoDiscuss = true;
                    }
                    setViewShow();
                    break;
                case WHAT_GET_ARTICLE_FIRST:
                    // The first page replaces any earlier articles, as after a retry. msg.obj is
                    // the data list taken from the article response in getLoadArticle.
                    loadArticleList.clear();
                    loadArticleList.addAll((ArrayList<ArticleBean.DataListBean>) msg.obj);
                    setViewShow();
                    nextLoading = true;
                    break;
                case WHAT_GET_ARTICLE_NORMAL:
                    // Later pages are appended, so rows already on screen keep their positions and
                    // the new articles appear just above the footer.
                    loadArticleList.addAll((ArrayList<ArticleBean.DataListBean>) msg.obj);
                    setViewShow();
                    nextLoading = true;
                    break;
                case WHAT_NO_GET_ARTICLE:
                    // An empty page ends paging: nextLoading false stops the scroll listener from
                    // asking again and switches the footer to its no-more view.
                    setViewShow();
                    nextLoading = false;
                    break;
                case WHAT_DO_DISCUSS_PRAISE:// 點贊評論
                    // 获取到数据源
                    GoodsInfoDiscuss.DataListBean praiseBean = goods_discuss.get(data_position);
                    Integer praiseCount = Integer.parseInt(praiseBean.getPraise());
                    praiseCount++;
                    praiseBean.setPraise("" + praiseCount);
                    praiseBean.setIsPraise(1);// 标记是否点过赞
                    goods_info_adapter.notifyItemChanged(notifi_position);
                    break;
                case WHAT_DO_DISCUSS_PRAISE_CANCEL:// 取消點贊評論
                    // 获取到数据源
                    GoodsInfoDiscuss.DataListBean cancelBean = goods_discuss.get(data_position);
                    Integer cancelCount = Integer.parseInt(cancelBean.getPraise());
                    cancelCount--;
                    cancelBean.setPraise("" + cancelCount);
                    cancelBean.setIsPraise(0);// 标记是否点过赞
                    goods_info_adapter.notifyItemChanged(notifi_position);
                    break;
                case WHAT_DO_DISCUSS_REPORT:
                    // Marks the review as reported so its row redraws as 已举报, and a second tap on
                    // report only shows a toast.
                    GoodsInfoDiscuss.DataListBean dataListBean = goods_discuss.get(data_position);
                    dataListBean.setIsReport(1);
                    goods_info_adapter.notifyItemChanged(notifi_position);
                    break;
            }
        }
    };
    /**
     * Entry source from the "type" extra; "search" adds isSearchClick to the detail request. It
     * starts as an empty string, so the equals check in getGoodsDetail works when the extra is
     * missing.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the page layout into the base activity's body; every findViewById in initView
        // depends on this running first.
        AppendMainBody(R.layout.activity_goods_info);
        currentUserId = UserSingle.getInstance(this).getUserId();
        Intent intent = getIntent();
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        // Registered before any request is sent so login and review-change events reach this
        // screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        setRecyclerView();
        // The three requests run in parallel and may finish in any order; setViewShow ignores
        // every result until checkDataIntact finds all parts present.
        getGoodsDetail();
        getGoodsDiscuss(TYPE_NORMAL);
        getLoadArticle(currentPage);
    }

    private void initView() {
        // The share API is configured once here; onActivityResult forwards results to this
        // instance and onDestroy releases it.
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        floating_to_edit = (FloatingActionButton) findViewById(R.id.floating_to_edit);
        ll_have_content = (LinearLayout) findViewById(R.id.ll_have_content);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        rl_goods_info_titile = (RelativeLayout) findViewById(R.id.rl_goods_info_titile);
        iv_goods_info_back = (ImageView) findViewById(R.id.iv_goods_info_back);
        ll_product_share = (Large_LinearLayout) findViewById(R.id.ll_product_share);
        recycler_goods_info = (BetterRecyclerView) findViewById(R.id.recycler_goods_info);

        iv_goods_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        floating_to_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDiscuss();
            }
        });
        ll_product_share.setOnClickListener(new View.OnClickListener() {// 分享产品
            @Override
            public void onClick(View v) {
                toShare(1, "");
            }
        });
        // The retry panel reloads the detail and the discussions, and the first article page if
        // none has loaded yet. Later article pages are reloaded by scrolling.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGoodsDetail();
                getGoodsDiscuss(TYPE_NORMAL);
                if (loadArticle == null) {
                    getLoadArticle(currentPage);
                }
            }
        });
    }

    private void setRecyclerView() {
        // Declared final so the scroll listener below can ask it for the last visible position.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_goods_info.setLayoutManager(layoutManager);
        recycler_goods_info.setItemAnimator(new DefaultItemAnimator());
        recycler_goods_info.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging triggers when the last adapter item, the load-more footer, becomes
                // visible. Example: with 3 reviews and 5 articles the count is 15, so reaching
                // position 14 requests the next page.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == goods_info_adapter.getItemCount()) {
                    // isLoading is set right after the request starts and cleared in both
                    // callbacks; nextLoading blocks further pages once a page came back empty or
                    // failed.
                    if (!isLoading && nextLoading) {
                        KLog.e("TAG", "onScrolled: 上拉加载");
                        getLoadArticle(currentPage + 1);
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * The five parts are the detail, at least one display bitmap, the similar-product list, the
     * review response and the article response. goods_show_imgs fills only after the detail's
     * image step, so it is usually the last to arrive.
     */
    public boolean checkDataIntact() {
        boolean isIntact = false;
        if (goods_Info != null && goods_show_imgs.size() > 0 && infoSeam != null
                && discuss_Info != null && loadArticle != null) {
            isIntact = true;
        }
        KLog.e("TAG", "五部分数据是否完整：" + isIntact);
        return isIntact;
    }

    /**
     * The first complete pass creates the adapter; every later handler message redraws all rows.
     * Calls made while a part is still missing do nothing, so early review or article results
     * simply wait in their fields.
     */
    private void setViewShow() {
        if (checkDataIntact()) {
            if (goods_info_adapter == null) {
                goods_info_adapter = new Goods_Info_Adapter(this);
                recycler_goods_info.setAdapter(goods_info_adapter);
            } else {
                goods_info_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 下载展示图
     *
     * @param image
     */
    private void downLoadImage(String image) {
        // An empty URL skips the download and uses the bundled placeholder, reported with the
        // success code.
        if (!TextUtils.isEmpty(image)) {
            OkHttpUtils.get()
                    .url(image)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "产品展示图下载失败：" + e.getMessage());

                            // On failure the bundled placeholder takes the image's place so the
                            // page can still appear; the list is cleared first so it holds one
                            // bitmap.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.goods_icon);
                            goods_show_imgs.clear();
                            goods_show_imgs.add(bitmap);
                            mHandler.sendEmptyMessage(WHAT_GET_GOODS_INFO_IMAGE_FAILED);
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            KLog.e("TAG", "产品展示图下载成功");
                            // Cleared before adding so a repeated detail load, as from the retry
                            // panel, doesn't leave two images in the pager.
                            goods_show_imgs.clear();
                            goods_show_imgs.add(response);
                            mHandler.sendEmptyMessage(WHAT_GET_GOODS_INFO_IMAGE_SUCC);
                        }
                    });
        } else {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.goods_icon);
            goods_show_imgs.clear();
            goods_show_imgs.add(defaultBitmap);
            mHandler.sendEmptyMessage(WHAT_GET_GOODS_INFO_IMAGE_SUCC);
        }
    }

    /**
     * 获取产品的详情
     */
    private void getGoodsDetail() {
        Map<String, String> mapDatas = new HashMap<>();
        // Re-read on every call because the user may have logged in since onCreate, e.g. from
        // doSkinTest.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        // type is the entry-source field here; getGoodsDiscuss has a parameter of the same name
        // that shadows it.
        if (type.equals("search")) {
            mapDatas.put("isSearchClick", "1");
        }
        mapDatas.put("productId", productId);
        // Timestamp in whole seconds by integer division, e.g. 1234567 ms is sent as "1234".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the entries already in the map, so any new parameter has
        // to be put before this line.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DETAIL, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.URL_GOODS_DETAIL)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品详情onError：" + e.getMessage());
                        // A failure hides the content and shows the retry panel, whose click
                        // repeats the detail and review requests.
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        ll_have_content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品详情onResponse：" + response.toString());
                        Gson gson = new Gson();
                        // The response is parsed before its status is checked, so goods_Info is
                        // assigned even when the status isn't success; the retry panel is shown in
                        // that case.
                        goods_Info = gson.fromJson(response, GoodsInfo.class);
                        if (goods_Info.getStatus().equals("success")) {
                            llNodatas.setVisibility(View.GONE);
                            ll_have_content.setVisibility(View.VISIBLE);
                            infoSeam = goods_Info.getSeamList();
                            if (infoSeam == null) {
                                infoSeam = new ArrayList<>();
                            }

                            scoreList = goods_Info.getScoreList();
                            if (scoreList == null) {
                                scoreList = new ArrayList<>();
                            }
                            // Only now is the image step started through the handler; the page
                            // still waits for it before it can be drawn.
                            mHandler.sendEmptyMessage(WHAT_GET_GOODS_INFO_SUCCESS);

                        } else {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            ll_have_content.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * 获取产品点评
     * order
     * 排序类型：scoreDesc(评分降序)，scoreAsc(评分升序)，time(时间最新排序)，normal时不传
     */
    private void getGoodsDiscuss(String type) {
        Map<String, String> mapDatas = new HashMap<>();
        // Here type is the parameter, a sort order: TYPE_NORMAL sends no order key, while
        // scoreDesc, scoreAsc or time are sent as the order value.
        if (!type.equals(TYPE_NORMAL)) {
            mapDatas.put("order", type);
        }
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Only a null user id is left out here, so an empty one is sent as an empty userId value.
        if (currentUserId != null) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("productId", productId);
        // Always page 1 with a page size of 5; the longer review lists are opened in other screens
        // from the header and end rows.
        mapDatas.put("page", "1");
        mapDatas.put("pageSize", "5");
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.URL_GOODS_DISCUSS)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品评论详情onError：" + e.getMessage());
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        ll_have_content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品评论详情onResponse：" + response.toString());
                        Gson gson = new Gson();
                        discuss_Info = gson.fromJson(response, GoodsInfoDiscuss.class);
                        if (discuss_Info.getStatus().equals("success")) {
                            llNodatas.setVisibility(View.GONE);
                            ll_have_content.setVisibility(View.VISIBLE);
                            // Read before the message is posted so the review rows bind with the
                            // value from this response.
                            isDisplayPercent = discuss_Info.getIsDisplayPercent();
                            mHandler.sendEmptyMessage(WHAT_GET_DISCUSS_SUCC);

                        } else {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            ll_have_content.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取推荐的文章信息
     * page
     * 第几页
     * pageSize
     * 分页大小
     */
    private void getLoadArticle(int page) {
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        // page is 1 at start and on retry, and currentPage + 1 when the scroll listener asks for
        // more.
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "5");
        mapDatas.put("type", "firstPage");
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.ARTICLE_ALL)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The retry panel only replaces the content when no article response has
                        // ever arrived; a failed later page keeps the content and ends paging
                        // instead.
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        if (loadArticle == null) {
                            llNodatas.setVisibility(View.VISIBLE);
                            ll_have_content.setVisibility(View.GONE);
                        }

                        isLoading = false;
                        nextLoading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取推荐文章:" + response);
                        // Cleared before parsing so a later scroll can request again whatever the
                        // status turns out to be.
                        isLoading = false;
                        Gson gson = new Gson();
                        // Assigned before the status check, so even a non-success response counts
                        // for checkDataIntact; in that case no message is sent and the lists stay
                        // as they were.
                        loadArticle = gson.fromJson(response, ArticleBean.class);
                        if (loadArticle.getStatus().equals("success")) {
                            Message message = Message.obtain();
                            if (loadArticle.getDataList().size() == 0) {// 已无数据可以加载
                                message.what = WHAT_NO_GET_ARTICLE;
                            } else {
                                // The page number comes from the response, and it alone decides
                                // whether the list is replaced (page 1) or appended to.
                                currentPage = loadArticle.getPage();
                                if (currentPage == 1) {
                                    message.what = WHAT_GET_ARTICLE_FIRST;
                                } else {
                                    message.what = WHAT_GET_ARTICLE_NORMAL;
                                }
                            }
                            // The data list goes to the handler in msg.obj, where each article
                            // case casts it back to an ArrayList.
                            message.obj = loadArticle.getDataList();
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Nothing happens until goods_Info is loaded. productId is written into it before it is serialized for
     * the review screen. Without a login, the login screen is opened with GOODS_DISCUSS and this
     * method runs again after login.
     */
    private void doDiscuss() {
        if (goods_Info == null) {
            return;
        }
        goods_Info.setProductId(productId);
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.GOODS_DISCUSS);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, Goods_Evaluate_Activity.class);
            // The detail travels to the review screen as a Gson string extra; its result arrives
            // in onActivityResult under REQUEST_DISCUSS_FOR_PRODUCT.
            intent.putExtra("goods", new Gson().toJson(goods_Info));
            startActivityForResult(intent, REQUEST_DISCUSS_FOR_PRODUCT);
        }
    }

    /**
     * Opens the component screen with the product id, the serialized detail and selectInd "1"; the
     * skin-match row opens the same screen with "2".
     */
    private void look_Element() {
        Intent intent = new Intent(this, Goods_ComponentInfoNew_Activity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("goods", new Gson().toJson(goods_Info));
        intent.putExtra("selectInd", "1");
        startActivity(intent);
    }

    /**
     * Needs a login. With one, the detail is reloaded and lijiceshi checks the profile before
     * starting the skin test; without one, Login_Activity opens with SKIN_TEST so onEvent calls
     * this again after login.
     */
    private void doSkinTest() {
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            getGoodsDetail();
            lijiceshi();
        } else {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.SKIN_TEST);
            startActivity(intent);
        }
    }

    /**
     * Without a login, Login_Activity opens with GOODS_ERROR and onEvent calls this again after
     * login; with one, the error-report screen opens with dataType "1", this product id and the
     * serialized detail.
     */
    private void updateError() {
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.GOODS_ERROR);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, Goods_ComponentInfo_Errors_Activity.class);
            intent.putExtra("dataType", "1");
            intent.putExtra("dataId", productId);
            intent.putExtra("goods", new Gson().toJson(goods_Info));
            startActivity(intent);
        }
    }

    /**
     * 跳转评论情况
     *
     * @param commentId
     */
    private void toDiscussInfo(String commentId) {
        // The progress dialog is shown first and then handed to HeartUtils.heartShow together with
        // the comment id.
        showProgressDialog(HeartUtils.showText, false);
        HeartUtils.heartShow(this, commentId, getProgressDialog());
    }

    /**
     * 添加到心愿清单
     */
    private void addWishList() {
        // Login-gated like the other actions: after login onEvent calls this again for
        // GOODS_ADD_WISH.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.GOODS_ADD_WISH);
            startActivity(intent);
        } else {
            KLog.e("TAG", "userId:" + currentUserId);
            KLog.e("TAG", "productId:" + productId);
            KLog.e("TAG", "cateId:" + goods_Info.getCateId());
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("productId", productId);
            // cateId comes from the loaded detail, so goods_Info has to be set before this runs;
            // the click that calls it lives in a row that only exists once the detail is loaded.
            map_comment.put("cateId", goods_Info.getCateId());
            map_comment.put("timestamp", "" + new Date().getTime() / 1000);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_ADD_WISH, map_comment);
            OkHttpUtils.post()
                    .url(HttpUrl.URL_GOODS_ADD_WISH)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "产品详情---添加心愿清单:" + e.getMessage());
                            Toast.makeText(Goods_Info_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---添加心愿清单：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Goods_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                // The goods-info row is adapter position 1, so only that row is
                                // redrawn, now with the filled wish icon.
                                goods_Info.setIsWish(1);
                                goods_info_adapter.notifyItemChanged(1);
                                // 通知其他页面心愿清单已变化
                                EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(),
                                        2, goods_Info.getCateId(), goods_Info.getProductId()));

                            }
                        }
                    });
        }
    }

    /**
     * 从心愿清单中删除这个添加到心愿清单的产品
     */

    private void deleteWishList() {
        // Uses the cached currentUserId with no login check; in this class it is called only from
        // the wish click when is_wish is already non-zero.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WISH_DELETE, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.WISH_DELETE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品详情---从心愿清单删除:" + e.getMessage());
                        Toast.makeText(Goods_Info_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品详情---从心愿清单删除：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Goods_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (httpNormal.getStatus().equals("success")) {
                            // Clears the wish flag and redraws row 1; the event posted next
                            // carries 1 where addWishList posts 2.
                            goods_Info.setIsWish(0);
                            goods_info_adapter.notifyItemChanged(1);
                            // 通知其他页面心愿清单已变化
                            EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(),
                                    1, goods_Info.getCateId(), goods_Info.getProductId()));
                        }
                    }
                });

    }

    /**
     * 产品的评论举报
     * userId
     * 用户ID
     * commentId
     * 评论ID
     */
    private void discussReport(String commentId) {
        // Without a login, Login_Activity opens with DISCUSS_REPORT, and after login onEvent
        // resumes a report for the review at data_position.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_REPORT);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", "" + new Date().getTime() / 1000);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_REPORT, map_comment);
            OkHttpUtils.post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_REPORT)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "产品详情---评论举报:" + e.getMessage());
                            Toast.makeText(Goods_Info_Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论举报：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Goods_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                // 更新UI操作
                                Message message = Message.obtain();
                                // The handler then marks the review at data_position as reported
                                // and redraws notifi_position.
                                message.what = WHAT_DO_DISCUSS_REPORT;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }

    }

    /**
     * 评论点赞
     *
     * @param commentId
     */
    private void discussPraise(String commentId) {
        // Without a login, Login_Activity opens with DISCUSS_PRAISE, and after login onEvent
        // resumes a praise for the review at data_position.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", "" + new Date().getTime() / 1000);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE, map_comment);
            OkHttpUtils.post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_PRAISE)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "产品详情---评论点赞:" + e.getMessage());
                            Toast.makeText(Goods_Info_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论点赞：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Goods_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                // 更新UI操作
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_PRAISE;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Same request shape as discussPraise against the cancel endpoint. Without a login it sends
     * the same DISCUSS_PRAISE operation type, which onEvent resumes with discussPraise.
     */
    private void discussPraiseCancel(String commentId) {
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", "" + new Date().getTime() / 1000);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL, map_comment);
            OkHttpUtils.post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "产品详情---评论点赞取消:" + e.getMessage());
                            Toast.makeText(Goods_Info_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论点赞取消：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Goods_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                // 更新UI操作
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_PRAISE_CANCEL;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the share SDK receives results for its own requests, whatever the
        // request code.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A published review reloads the review list in default order, which rebuilds
            // goods_discuss from page 1 and redraws the page.
            case REQUEST_DISCUSS_FOR_PRODUCT:
                if (resultCode == RESULT_OK) {
                    KLog.e("TAG", "返回成功，重新获取评论列表");
                    getGoodsDiscuss(TYPE_NORMAL);
                }
                break;
        }
    }

    /**
     * Both sex and birthday must be non-empty; if either is null or empty a prompt offers the
     * profile screen instead of starting the skin test.
     */
    private void lijiceshi() {//是否有 性别
        if (UserSingle.getInstance(Goods_Info_Activity.this).getSex() == null || UserSingle.getInstance(Goods_Info_Activity.this).getSex().equals("") ||
                UserSingle.getInstance(Goods_Info_Activity.this).getBirthday() == null || UserSingle.getInstance(Goods_Info_Activity.this).getBirthday().equals("")) {
            showAlert();
        } else {
            StartToActivity.doSkinTest(Goods_Info_Activity.this, null);
        }
    }

    /**
     * Kept in a field so the radio-group listener can dismiss the dialog it belongs to.
     */
    private AlertDialog alertDialog = null;

    /**
     * 弹出提示框
     */
    public void showAlert() {
        // The layout's radio group serves as the two dialog buttons; the dialog can't be
        // cancelled, so the user has to pick one of them.
        View view = View.inflate(Goods_Info_Activity.this, R.layout.layout_alert_edit, null);

        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("请先完善基本信息");
        RadioButton rb_edit_choose_false = (RadioButton) view.findViewById(R.id.rb_edit_choose_false);
        rb_edit_choose_false.setText("取消");
        rb_edit_choose_false.setTextColor(Color.parseColor("#007aff"));
        RadioButton rb_edit_choose_true = (RadioButton) view.findViewById(R.id.rb_edit_choose_true);
        rb_edit_choose_true.setText("前往");
        rb_edit_choose_true.setTextColor(Color.parseColor("#007aff"));

        alertDialog = new AlertDialog.Builder(Goods_Info_Activity.this).setView(view).setCancelable(false).create();
        alertDialog.show();

        // Checking either button dismisses the dialog; 前往 also opens the profile settings screen.
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_edit_choose_false:// 取消
                        alertDialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:// 前往
                        alertDialog.dismiss();
                        startActivity(new Intent(Goods_Info_Activity.this, User_Info_Setting_Information.class));
                        break;
                }
            }
        });

    }

    /**
     * Maps adapter positions to row types: five fixed rows, then one row per review, an end
     * header, one row per article and a single load-more footer.
     */
    class Goods_Info_Adapter extends RecyclerView.Adapter<Goods_Info_Adapter.Goods_Info_Holder> {

        private Context mContext;
        private final int TYPE_SHOW_IMAGE = 1001;
        private final int TYPE_SHOW_GOODS_INFO = 1002;
        private final int TYPE_SHOW_MATCH_ME = 1003;
        private final int TYPE_SEAM_SKIN_SCORE = 1004;
        private final int TYPE_FUNCTION_ELEMENT = 1005;
        private final int TYPE_SEAM_SKIN_GOODS = 1006;
        private final int TYPE_DISCUSS_TITLE = 1007;
        private final int TYPE_SHOW_DISCUSS = 1008;
        final int TYPE_WENZHANG_DISCUSS_END = 10009;
        final int TYPE_LOAD_ARTICLE = 10010;
        final int TYPE_LIST_LOAD_MORE = 1012;

        public Goods_Info_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            // Worked layout with 3 reviews and 5 articles: positions 0 to 4 are image, info,
            // match, element and review header, 5 to 7 reviews, 8 the end header, 9 to 13 articles
            // and 14 the footer.
            int itemType = 0;
            if (position == 0) {
                itemType = TYPE_SHOW_IMAGE;
            } else if (position == 1) {
                itemType = TYPE_SHOW_GOODS_INFO;
            } else if (position == 2) {
                itemType = TYPE_SHOW_MATCH_ME;
            } else if (position == 3) {
                itemType = TYPE_FUNCTION_ELEMENT;
            } else if (position == 4) {
                itemType = TYPE_DISCUSS_TITLE;
            } else if (position > 4 && position < 5 + goods_discuss.size()) {
                itemType = TYPE_SHOW_DISCUSS;
            } else if (position == 5 + goods_discuss.size()) {
                itemType = TYPE_WENZHANG_DISCUSS_END;
            } else if (position > 5 + goods_discuss.size() && position < 6 + goods_discuss.size() + loadArticleList.size()) {
                itemType = TYPE_LOAD_ARTICLE;
            } else {
                itemType = TYPE_LIST_LOAD_MORE;
            }
            return itemType;
        }

        @Override
        public Goods_Info_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View inflate = null;
            Goods_Info_Holder holder = null;
            if (viewType == TYPE_SHOW_IMAGE) {
                inflate = layoutInflater.inflate(R.layout.item_goods_info_viewpager, parent, false);
                holder = new Goods_Info_Holder(TYPE_SHOW_IMAGE, inflate);
            } else if (viewType == TYPE_SHOW_GOODS_INFO) {
                inflate = layoutInflater.inflate(R.layout.item_goods_info_message, parent, false);
                holder = new Goods_Info_Holder(TYPE_SHOW_GOODS_INFO, inflate);
            } else if (viewType == TYPE_SHOW_MATCH_ME) {
                inflate = layoutInflater.inflate(R.layout.item_goods_info_skin_match, parent, false);
                holder = new Goods_Info_Holder(TYPE_SHOW_MATCH_ME, inflate);
            } else if (viewType == TYPE_SEAM_SKIN_SCORE) {
                inflate = layoutInflater.inflate(R.layout.item_goods_info_skin_recoment, parent, false);
                holder = new Goods_Info_Holder(TYPE_SEAM_SKIN_SCORE, inflate);
            } else if (viewType == TYPE_FUNCTION_ELEMENT) {
                inflate = layoutInflater.inflate(R.layout.item_goods_info_element, parent, false);
                holder = new Goods_Info_Holder(TYPE_FUNCTION_ELEMENT, inflate);
            } else if (viewType == TYPE_SEAM_SKIN_GOODS) {
                inflate = layoutInflater.inflate(R.layout.item_goods_info_recoment, parent, false);
                holder = new Goods_Info_Holder(TYPE_SEAM_SKIN_GOODS, inflate);
            } else if (viewType == TYPE_DISCUSS_TITLE) {
                inflate = layoutInflater.inflate(R.layout.item_goods_info_head, parent, false);
                holder = new Goods_Info_Holder(TYPE_DISCUSS_TITLE, inflate);
            } else if (viewType == TYPE_SHOW_DISCUSS) {
                inflate = layoutInflater.inflate(R.layout.item_goods_info_discuss, parent, false);
                holder = new Goods_Info_Holder(TYPE_SHOW_DISCUSS, inflate);
            } else if (viewType == TYPE_WENZHANG_DISCUSS_END) {
                inflate = layoutInflater.inflate(R.layout.item_article_more_title, parent, false);
                holder = new Goods_Info_Holder(TYPE_WENZHANG_DISCUSS_END, inflate);
            } else if (viewType == TYPE_LOAD_ARTICLE) {
                inflate = layoutInflater.inflate(R.layout.item_article_load_more, parent, false);
                holder = new Goods_Info_Holder(TYPE_LOAD_ARTICLE, inflate);
            } else if (viewType == TYPE_LIST_LOAD_MORE) {
                inflate = layoutInflater.inflate(R.layout.layout_list_load_more, parent, false);
                holder = new Goods_Info_Holder(TYPE_LIST_LOAD_MORE, inflate);
            }
            AutoUtils.auto(inflate);
            return holder;
        }

        /**
         * One holder class serves every row type; only the fields of its own type are assigned and
         * the rest stay null, so each bind branch may touch only its own type's fields.
         */
        class Goods_Info_Holder extends RecyclerView.ViewHolder {
            ViewPager viewpager_goods_info;
            LinearLayout ll_goods_info_points;
            ImageView iv_goods_info_select_point;
            // 第二部分
            TextView tv_goods_info_name;
            TextView tv_goods_info_en_name;
            TextView tv_goods_info_weight;
            StarBar grade_type_rating;
            TextView grade_type_text;
            TextView tv_grade_count;
            LinearLayout ll_chengfenbaocuo;
            ImageView tv_goods_chengfen;
            LinearLayout ll_xinyuanqingdan;
            ImageView goods_info_xinyuan;
            LinearLayout ll_fenxiangbaobei;

            // 第三部分
            CircleProgressView goods_match_me_cirprogress;
            Large_LinearLayout large_skin_match;
            LinearLayout ll_no_skin_type;
            TextView tv_to_skin_test;
            LinearLayout ll_have_skin_type;
            TextView tv_goods_info_match_me;

            // 第四部分.
            TextView tv_skin_person;
            RecyclerView recycler_score;

            // 第五部分
            Goods_Info_Element ll_element;
            Large_LinearLayout large_element_info;

            // 第六部分
            LinearLayout ll_root;
            RecyclerView recycle_skin_goods;

            // 第七部分
            Large_LinearLayout ll_watch_more_recoment;
            TextView tv_recoment_count;
            LinearLayout ll_no_discuss;

            // 第八部分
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

            // 第九部分
            LinearLayout ll_load_more_ing;// 底部，显示正在加载更多
            RelativeLayout rl_load_more_none;// 底部，没有更多

            // 第10部分
            Large_LinearLayout ll_article_click;
            SimpleDraweeView iv_article_cover;
            TextView tv_article_title;
            TextView tv_article_des;

            LinearLayout ll_article_discuss_end;

            /**
             * type picks which views to look up, and it has to match the layout inflated for that
             * type in onCreateViewHolder.
             */
            public Goods_Info_Holder(int type, View itemView) {
                super(itemView);
                switch (type) {
                    case TYPE_SHOW_IMAGE:
                        viewpager_goods_info = (ViewPager) itemView.findViewById(R.id.viewpager_goods_info);
                        ll_goods_info_points = (LinearLayout) itemView.findViewById(R.id.ll_goods_info_points);
                        iv_goods_info_select_point = (ImageView) itemView.findViewById(R.id.iv_goods_info_select_point);
                        break;
                    case TYPE_SHOW_GOODS_INFO:
                        tv_goods_info_name = (TextView) itemView.findViewById(R.id.tv_goods_info_name);
                        tv_goods_info_en_name = (TextView) itemView.findViewById(R.id.tv_goods_info_en_name);
                        tv_goods_info_weight = (TextView) itemView.findViewById(R.id.tv_goods_info_weight);
                        grade_type_rating = (StarBar) itemView.findViewById(R.id.grade_type_rating);
                        grade_type_text = (TextView) itemView.findViewById(R.id.grade_type_text);
                        tv_grade_count = (TextView) itemView.findViewById(R.id.tv_grade_count);
                        // 成分报错
                        ll_chengfenbaocuo = (LinearLayout) itemView.findViewById(R.id.ll_chengfenbaocuo);
                        tv_goods_chengfen = (ImageView) itemView.findViewById(R.id.tv_goods_chengfen);
                        // 心愿清单
                        ll_xinyuanqingdan = (LinearLayout) itemView.findViewById(R.id.ll_xinyuanqingdan);
                        goods_info_xinyuan = (ImageView) itemView.findViewById(R.id.goods_info_xinyuan);
                        // 分享宝贝
                        ll_fenxiangbaobei = (LinearLayout) itemView.findViewById(R.id.ll_fenxiangbaobei);

                        break;
                    case TYPE_SHOW_MATCH_ME:
                        goods_match_me_cirprogress = (CircleProgressView) itemView.findViewById(R.id.goods_match_me_cirprogress);
                        large_skin_match = (Large_LinearLayout) itemView.findViewById(R.id.large_skin_match);
                        ll_no_skin_type = (LinearLayout) itemView.findViewById(R.id.ll_no_skin_type);
                        tv_to_skin_test = (TextView) itemView.findViewById(R.id.tv_to_skin_test);
                        ll_have_skin_type = (LinearLayout) itemView.findViewById(R.id.ll_have_skin_type);
                        tv_goods_info_match_me = (TextView) itemView.findViewById(R.id.tv_goods_info_match_me);
                        break;
                    case TYPE_SEAM_SKIN_SCORE:
                        tv_skin_person = (TextView) itemView.findViewById(R.id.tv_skin_person);
                        recycler_score = (RecyclerView) itemView.findViewById(R.id.recycler_score);
                        break;
                    case TYPE_FUNCTION_ELEMENT:
                        ll_element = (Goods_Info_Element) itemView.findViewById(R.id.ll_element);
                        large_element_info = (Large_LinearLayout) itemView.findViewById(R.id.large_element_info);
                        break;
                    case TYPE_SEAM_SKIN_GOODS:
                        ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
                        recycle_skin_goods = (RecyclerView) itemView.findViewById(R.id.recycle_skin_goods);
                        break;
                    case TYPE_DISCUSS_TITLE:
                        ll_watch_more_recoment = (Large_LinearLayout) itemView.findViewById(R.id.ll_watch_more_recoment);
                        tv_recoment_count = (TextView) itemView.findViewById(R.id.tv_recoment_count);
                        ll_no_discuss = (LinearLayout) itemView.findViewById(R.id.ll_no_discuss);
                        break;
                    case TYPE_SHOW_DISCUSS:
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

                        break;
                    case TYPE_LIST_LOAD_MORE:
                        ll_load_more_ing = (LinearLayout) itemView.findViewById(R.id.ll_load_more_ing);
                        rl_load_more_none = (RelativeLayout) itemView.findViewById(R.id.rl_load_more_none);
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
                }
            }
        }

        @Override
        public void onBindViewHolder(final Goods_Info_Holder holder, final int position) {
            // Recomputed from position because the holder doesn't store its type.
            int itemViewType = getItemViewType(position);

            if (itemViewType == TYPE_SHOW_IMAGE) {
                // A new pager adapter is built on every bind; it wraps goods_show_imgs itself, not
                // a copy.
                goods_img_adapter = new Goods_Info_Img_Adapter(Goods_Info_Activity.this, goods_show_imgs);
                holder.viewpager_goods_info.setAdapter(goods_img_adapter);
                // The dots are rebuilt from scratch so a rebind doesn't add duplicates; each dot
                // is 20 px square with a 20 px left margin after the first.
                holder.ll_goods_info_points.removeAllViews();
                for (int i = 0; i < goods_show_imgs.size(); i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setBackgroundResource(R.drawable.point_shape_normal);
                    int px = 20;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
                    if (i != 0) {
                        params.leftMargin = px;
                    }
                    imageView.setLayoutParams(params);
                    holder.ll_goods_info_points.addView(imageView);
                }
                // The spacing can only be measured after layout and needs two dots; with dots side
                // by side, a 20 px dot plus a 20 px gap gives 40 px.
                if (goods_show_imgs.size() > 1) {
                    holder.ll_goods_info_points.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed at once so the measurement runs once per bind instead of on
                            // every layout pass.
                            holder.ll_goods_info_points.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            margin_left = holder.ll_goods_info_points.getChildAt(1).getLeft() - holder.ll_goods_info_points.getChildAt(0).getLeft();
                        }
                    });
                }
                holder.viewpager_goods_info.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        int px = 20;
                        // Example: margin_left 40, page 1 with offset 0.5 gives a left margin of
                        // 60, halfway between the second and third dots.
                        int left = (int) (margin_left * positionOffset + margin_left * position);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(px, px);
                        params.leftMargin = left;
                        holder.iv_goods_info_select_point.setLayoutParams(params);
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else if (itemViewType == TYPE_SHOW_GOODS_INFO) {
                holder.tv_goods_info_name.setText(goods_Info.getChina_name());
                String english_name = goods_Info.getEnglish_name();
                if (!TextUtils.isEmpty(english_name)) {
                    holder.tv_goods_info_en_name.setVisibility(View.VISIBLE);
                    holder.tv_goods_info_en_name.setText("英文名：" + english_name);
                } else {
                    holder.tv_goods_info_en_name.setVisibility(View.GONE);
                }
                // A missing or empty specification shows 暂无 after the 净含量 label.
                String weight = goods_Info.getSpecification();
                if (weight == null || weight.equals("")) {
                    weight = "暂无";
                }
                holder.tv_goods_info_weight.setText("净含量：" + weight);
                // The stored score is divided by 100 for the star bar, e.g. "8500" gives 85.0; the
                // text passes that value to MathUtils.divide with 20 and formats the result with
                // two decimals.
                Double score = Double.parseDouble(goods_Info.getScore()) / 100;
                holder.grade_type_rating.setStarMark(score);
                DecimalFormat df = new DecimalFormat("0.00");
                holder.grade_type_text.setText(df.format(MathUtils.divide(score, 20d)) + "分");
                holder.tv_grade_count.setText("(共" + goods_Info.getScore_person() + "名)");

                // 成分报错
                int is_report = goods_Info.getIsReport();
                // isReport 1 shows the selected component-error icon; any other value shows the
                // plain one.
                if (is_report == 1) {

                    holder.tv_goods_chengfen.setImageResource(R.mipmap.goods_info_chengfen_selected);
                } else {

                    holder.tv_goods_chengfen.setImageResource(R.mipmap.goods_info_chengfen_select);

                }

                holder.ll_chengfenbaocuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "成分报错");
                        updateError();
                    }
                });

                // 心愿清单
                KLog.e("TAG", "心愿清单：" + goods_Info.getIsWish());
                // Captured at bind time. After a wish change, notifyItemChanged(1) rebinds this
                // row, so the click sees the state that was last drawn.
                final int is_wish = goods_Info.getIsWish();
                if (is_wish == 1) {
                    holder.goods_info_xinyuan.setImageResource(R.mipmap.goods_info_xinyuan_selected);
                } else {
                    holder.goods_info_xinyuan.setImageResource(R.mipmap.goods_info_xinyuan_select);
                }

                holder.ll_xinyuanqingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "心愿清单");
                        // 0 adds the product to the wish list; any other value removes it.
                        if (is_wish == 0) {
                            addWishList();
                        } else {
                            deleteWishList();
                        }
                    }
                });

                // 分享宝贝
                holder.ll_fenxiangbaobei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toShare(1, "");
                    }
                });
            } else if (itemViewType == TYPE_SHOW_MATCH_ME) {
                // The match block is shown only when the user has a skin type on record; otherwise
                // the skin-test prompt appears and the progress is reset to 0.
                String skinType = UserSingle.getInstance(mContext).getSkinType();
                if (!TextUtils.isEmpty(skinType)) {
                    holder.ll_have_skin_type.setVisibility(View.VISIBLE);
                    holder.ll_no_skin_type.setVisibility(View.GONE);
                    holder.large_skin_match.setVisibility(View.VISIBLE);
                    // Skin_percent is a percentage string, e.g. "85" gives setProgress(0.85).
                    Double matchPercent = Double.parseDouble(goods_Info.getSkin_percent());
                    holder.goods_match_me_cirprogress.setProgress(matchPercent / 100);

                    int component_num = goods_Info.getComponent_num();
                    int suit_num = goods_Info.getSuit_num();
                    int careful_num = goods_Info.getCareful_num();
                    int beans_num = goods_Info.getBeans_num();
                    int pregnant_num = goods_Info.getPregnant_num();
                    String info = "本产品共含" + component_num + "种成分，适合我的成分" + suit_num + "种，需注意成分" + careful_num + " 种，致痘成分" + beans_num + "种，孕妇慎用成分" + pregnant_num + "种。";
                    holder.tv_goods_info_match_me.setText(info);
                } else {
                    holder.large_skin_match.setVisibility(View.GONE);
                    holder.ll_have_skin_type.setVisibility(View.GONE);
                    holder.ll_no_skin_type.setVisibility(View.VISIBLE);
                    holder.goods_match_me_cirprogress.setProgress(0);
                }

                // Set on every bind regardless of the branch, since both views exist in the layout
                // whichever block is visible.
                holder.tv_to_skin_test.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSkinTest();
                    }
                });

                holder.large_skin_match.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same component screen as look_Element, but with selectInd "2".
                        Intent intent = new Intent(Goods_Info_Activity.this, Goods_ComponentInfoNew_Activity.class);
                        intent.putExtra("productId", productId);
                        intent.putExtra("goods", new Gson().toJson(goods_Info));
                        intent.putExtra("selectInd", "2");
                        startActivity(intent);
                    }
                });

            } else if (itemViewType == TYPE_SEAM_SKIN_SCORE) {
                // 第四部分
                holder.tv_skin_person.setText("(" + goods_Info.getSkin_score_person() + "名)");

                // The per-skin-type scores scroll horizontally inside this row.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_score.setLayoutManager(layoutManager);

                // 把当前用户所属的肤质移到最前面
                int scoreIndex = -1;
                // The first entry flagged isAct 1 moves to the front of the shared scoreList, e.g.
                // [A, B, C] with B flagged becomes [B, A, C]. ScoreAdapter reads the same list,
                // and on a rebind the entry is already at index 0, so order stays stable.
                for (int i = 0; i < scoreList.size(); i++) {
                    if (scoreList.get(i).getIsAct() == 1) {
                        scoreIndex = i;
                        break;
                    }
                }
                if (scoreIndex != -1) {
                    GoodsInfo.ScoreListBean scoreListBean = scoreList.get(scoreIndex);
                    scoreList.remove(scoreIndex);
                    scoreList.add(0, scoreListBean);
                }
                // Created once and reused across binds; it reads scoreList directly, so it needs
                // no list of its own.
                if (scoreAdapter == null) {
                    scoreAdapter = new ScoreAdapter(mContext);
                }
                holder.recycler_score.setAdapter(scoreAdapter);
            } else if (itemViewType == TYPE_FUNCTION_ELEMENT) {
                // Counts of components per danger grade 0 to 3 are handed to the custom element
                // view in that order.
                int grade0_num = goods_Info.getComponent_danger_grade0_num();
                int grade1_num = goods_Info.getComponent_danger_grade1_num();
                int grade2_num = goods_Info.getComponent_danger_grade2_num();
                int grade3_num = goods_Info.getComponent_danger_grade3_num();
                holder.ll_element.setElement(grade0_num, grade1_num, grade2_num, grade3_num);

                holder.large_element_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        look_Element();
                    }
                });
            } else if (itemViewType == TYPE_SEAM_SKIN_GOODS) {
                // 第六部分
                if (skinAdapter == null) {
                    // Created once and reused; it reads infoSeam directly.
                    skinAdapter = new SkinGoodsAdapter(mContext);
                }
                LinearLayoutManager skinGoodsLayoutManager = new LinearLayoutManager(mContext);
                skinGoodsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycle_skin_goods.setLayoutManager(skinGoodsLayoutManager);
                holder.recycle_skin_goods.setAdapter(skinAdapter);
            } else if (itemViewType == TYPE_DISCUSS_TITLE) {
                // 第七部分
                final String allTotal = discuss_Info.getAllTotal();
                // allTotal is shown as delivered, while the no-review hint depends only on whether
                // goods_discuss is empty.
                holder.tv_recoment_count.setText("(共" + allTotal + "条)");
                if (goods_discuss.size() > 0) {
                    holder.ll_no_discuss.setVisibility(View.GONE);
                } else {
                    holder.ll_no_discuss.setVisibility(View.VISIBLE);
                }

                holder.ll_watch_more_recoment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header's see-more link opens the list of reviews by skin type for
                        // this product.
                        Intent intent = new Intent(mContext, GoodsEvaluate_ForSkinType_List_Activity.class);
                        intent.putExtra("productId", goods_Info.getProductId());
                        startActivity(intent);
                    }
                });
            } else if (itemViewType == TYPE_WENZHANG_DISCUSS_END) {
                // The see-all link shows only above 4 reviews in total, e.g. 5 shows it and 4
                // hides it.
                int total = Integer.parseInt(discuss_Info.getAllTotal());
                if (total > 4) {
                    holder.ll_article_discuss_end.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_article_discuss_end.setVisibility(View.GONE);
                }
                holder.ll_article_discuss_end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full review list with the product id, image and Chinese name.
                        Intent intent = new Intent(Goods_Info_Activity.this, Goods_Info_Discuss_List_Activity.class);
                        intent.putExtra("productId", goods_Info.getProductId());
                        intent.putExtra("productImage", goods_Info.getImage());
                        intent.putExtra("productChinName", goods_Info.getChina_name());
                        startActivity(intent);
                    }
                });


            } else if (itemViewType == TYPE_LOAD_ARTICLE) {
                // Articles start after the five fixed rows, the reviews and the end header.
                // Example: 3 reviews and position 9 give index 9 - (3 + 6) = 0.
                int articleIndex = position - (goods_discuss.size() + 5 + 1);
                final ArticleBean.DataListBean dataListBean = loadArticleList.get(articleIndex);
                final String cover = dataListBean.getArticleImage();
                // The cover is prefetched into Fresco's caches and then loaded; if Fresco reports
                // a failure, onFailure loads the same URL with Glide, using article_icon as
                // placeholder and error image.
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
                        Glide.with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(cover)
                                .into(holder.iv_article_cover);
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                });
                holder.tv_article_title.setText(dataListBean.getTitle());
                holder.tv_article_des.setText(dataListBean.getDescription());

                // Opens the article through ArticleUtils with the progress dialog shown first and
                // handed to it.
                holder.ll_article_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleUtils article = new ArticleUtils();
                        showProgressDialog(article.showText, false);
                        article.articleShow(mContext, dataListBean.getArticleId(),
                                getProgressDialog());
                    }
                });
            } else if (itemViewType == TYPE_LIST_LOAD_MORE) {
                // Footer states: no reviews hides both views; otherwise the spinner shows while
                // more article pages may come, and the no-more view once paging has ended.
                if (isNoDiscuss) {// 無評論
                    holder.ll_load_more_ing.setVisibility(View.GONE);
                    holder.rl_load_more_none.setVisibility(View.GONE);
                } else {// 有评论
                    if (nextLoading) {
                        holder.ll_load_more_ing.setVisibility(View.VISIBLE);
                        holder.rl_load_more_none.setVisibility(View.GONE);
                    } else {
                        holder.rl_load_more_none.setVisibility(View.VISIBLE);
                        holder.ll_load_more_ing.setVisibility(View.GONE);
                    }
                }
            } else {
                // Only TYPE_SHOW_DISCUSS reaches this branch. Reviews start at position 5, so
                // position 7 is goods_discuss index 2.
                final int finalDataIndex = position - 5;
                final GoodsInfoDiscuss.DataListBean dataListBean = goods_discuss.get(finalDataIndex);
                // 第八部分
                final String image = dataListBean.getImage();
                // The avatar is loaded circle-cropped with user_icon as placeholder and error
                // image; nothing is loaded when the URL is empty.
                if (!TextUtils.isEmpty(image)) {
                    // 获取头像的图片信息
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.user_icon);
                    requestOptions.error(R.mipmap.user_icon);
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(image)
                            .into(holder.iv_goods_info_cir_user_icon);
                }
                holder.iv_goods_info_cir_user_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the list at click time rather than the bean captured at bind.
                        String viewUserId = goods_discuss.get(finalDataIndex).getUserId();
                        UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                    }
                });

                holder.tv_goods_info_uesr_name.setText(dataListBean.getNickname());
                holder.tv_goods_info_uesr_tag.setText(dataListBean.getTag());
                String skinType = dataListBean.getSkinType();
                if (!TextUtils.isEmpty(skinType)) {
                    holder.tv_goods_info_uesr_skin1.setText("#" + skinType);
                } else {
                    holder.tv_goods_info_uesr_skin1.setText("#肤质未检测");
                }

                // The star bar gets the raw score, while the text passes it to MathUtils.divide
                // with 20; the info row, by contrast, first divides its score by 100.
                holder.sb_buy_score_show.setStarMark(Double.parseDouble(dataListBean.getScore()));
                DecimalFormat df = new DecimalFormat("0.00");
                holder.tv_buy_score_number.setText(df.format(MathUtils.divide(Double.parseDouble(dataListBean.getScore()), 20d)) + "分");
                holder.tv_buy_country_string.setText(dataListBean.getCountry());
                // The price is stored in hundredths and BigDecimal keeps the division exact, e.g.
                // "12850" shows 128.5 and "12800" shows 128.0.
                BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(dataListBean.getPrice()));
                BigDecimal money = bigDecimal.divide(BigDecimal.valueOf(100));
                holder.tv_buy_money_count.setText(money + "");
                holder.tv_buy_monry_type_show.setText(dataListBean.getMoney_type());

                // add_time
                String timeStamp = dataListBean.getAdd_time();
                // add_time is a timestamp string that DateUtil formats as yyyy.MM.dd.
                String add_tme = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd");
                holder.tv_add_time.setText(add_tme);
                KLog.e("TAG", "getIsDisplayPercent:" + discuss_Info.getIsDisplayPercent());
                // Uses the flag copied from the response; the review's percent goes to the circle
                // as delivered.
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
                // The text is first held to three lines' height; the posted check below decides
                // whether the expand arrow is needed.
                holder.description_view.setHeight(holder.description_view.getLineHeight() * 3);
                // The line count is only known after the text is laid out, so the check runs in a
                // posted Runnable.
                holder.description_view.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.expand_view.setVisibility(holder.description_view
                                .getLineCount() > 3 ? View.VISIBLE : View.GONE);
                        final int visibility = holder.expand_view.getVisibility();
                        if (visibility == View.VISIBLE) {
                            holder.description_layout.setOnClickListener(new View.OnClickListener() {
                                // Each bind installs a new listener, so a rebound row starts
                                // collapsed again.
                                boolean isExpand;// 是否是展开状态
                                @Override
                                public void onClick(View v) {
                                    isExpand = !isExpand;
                                    holder.description_view.clearAnimation();
                                    // Starts from the height on screen after any running animation
                                    // has been cleared.
                                    final int startValue = holder.description_view.getHeight();
                                    int durationMillis = 50;
                                    int deltaValue;// 高度变化的增量值
                                    if (isExpand) {
                                        // Expanding grows the text to all its lines: with a 40 px
                                        // line height, 5 lines and a 120 px start, delta is 80 and
                                        // the text ends at 200 px.
                                        deltaValue = holder.description_view.getLineHeight()
                                                * holder.description_view.getLineCount() - startValue;
                                        RotateAnimation animation = new RotateAnimation(0, 180,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f);
                                        animation.setDuration(durationMillis);
                                        animation.setFillAfter(true);
                                        holder.expand_view.startAnimation(animation);
                                    } else {
                                        // Collapsing returns to three lines, e.g. from 200 px back
                                        // to 120 px, a delta of -80.
                                        deltaValue = holder.description_view.getLineHeight() * 3 - startValue;
                                        RotateAnimation animation = new RotateAnimation(180, 0,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f);
                                        animation.setDuration(durationMillis);
                                        animation.setFillAfter(true);
                                        holder.expand_view.startAnimation(animation);
                                    }
                                    final int delta = deltaValue;
                                    // The height is set each frame to startValue + delta ×
                                    // interpolatedTime, over the same 50 ms in which the arrow
                                    // turns 180 degrees.
                                    Animation animation = new Animation() {
                                        @Override
                                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                                            holder.description_view.setHeight((int) (startValue + delta * interpolatedTime));
                                        }
                                    };
                                    animation.setDuration(durationMillis);
                                    holder.description_view.startAnimation(animation);
                                }
                            });
                        } else {
                            // Short texts get no listener and a non-clickable layout, which also
                            // clears a listener left from a long review bound earlier to this
                            // holder.
                            holder.description_layout.setOnClickListener(null);
                            holder.description_layout.setClickable(false);
                        }
                    }
                });

                final String images = dataListBean.getImages();
                // images is a comma-separated list; parts are trimmed and empty ones dropped, e.g.
                // "a.jpg, ,b.jpg" gives two URLs and "" gives none, which hides the strip.
                String[] split = images.split(",");
                ArrayList<String> imageList = new ArrayList<>();
                for(int i = 0; i < split.length; i++) {
                    String imageUrl = split[i].trim();
                    if(!TextUtils.isEmpty(imageUrl)) {
                        imageList.add(imageUrl);
                    }
                }
                if(imageList.size() > 0) {
                    holder.recycler_image_show.setVisibility(View.VISIBLE);
                    LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                    horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.recycler_image_show.setLayoutManager(horlinear);
                    DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                    holder.recycler_image_show.setAdapter(imageAdapter);
                } else {
                    holder.recycler_image_show.setVisibility(View.GONE);
                }

                // isReport 1 switches the label and icon to the reported state.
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
                        // Both positions are recorded before the request because the handler
                        // applies the result later using them; after a login redirect, onEvent
                        // reads data_position too.
                        notifi_position = position;
                        data_position = finalDataIndex;
                        if (dataListBean.getIsReport() == 0) {
                            discussReport(dataListBean.getCommentId());
                        } else {
                            Toast.makeText(mContext, "已举报过", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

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
                        notifi_position = position;
                        data_position = finalDataIndex;
                        // isPraise 0 sends a praise, otherwise a cancel; the handler then moves
                        // the count by one.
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
                        // The same position bookkeeping lets shareListener raise this review's
                        // share count after a successful share.
                        notifi_position = position;
                        data_position = finalDataIndex;
                        toShare(2, dataListBean.getCommentId());
                    }
                });

                // The report-comment area, the whole row and the reply block each open the review
                // detail through toDiscussInfo.
                holder.ll_report_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifi_position = position;
                        data_position = finalDataIndex;
                        toDiscussInfo(dataListBean.getCommentId());
                    }
                });

                holder.ll_discuss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifi_position = position;
                        data_position = finalDataIndex;
                        toDiscussInfo(dataListBean.getCommentId());
                    }
                });

                holder.ll_discuss_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifi_position = position;
                        data_position = finalDataIndex;
                        toDiscussInfo(dataListBean.getCommentId());
                    }
                });
                // Up to three replies are shown; the reply block is hidden when there are none.
                if (dataListBean.getReply() != null && dataListBean.getReply().size() > 0) {
                    holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                    final List<WenZhang_Reply> replyList = dataListBean.getReply();
                    // The total reply count is carried on the last reply, matching onEvent, which
                    // writes it there. Example: total 7 shows 展开更多4条回复>>, total 3 hides the link.
                    Integer total = new Integer(replyList.get(replyList.size() - 1).getTotal());
                    if (total > 3) {
                        holder.tv_discuss_showcount.setVisibility(View.VISIBLE);
                        holder.tv_discuss_showcount.setText("展开更多" + (total - 3) + "条回复>>");
                    } else {
                        holder.tv_discuss_showcount.setVisibility(View.GONE);
                    }
                    // Each size shows that many reply lines and hides the rest, so a recycled
                    // holder doesn't keep lines from an earlier review.
                    if (replyList.size() == 1) {
                        holder.ll_discuss_first.setVisibility(View.VISIBLE);
                        holder.ll_discuss_second.setVisibility(View.GONE);
                        holder.ll_discuss_three.setVisibility(View.GONE);
                        WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                        FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);

                    } else if (replyList.size() == 2) {
                        holder.ll_discuss_first.setVisibility(View.VISIBLE);
                        holder.ll_discuss_second.setVisibility(View.VISIBLE);
                        holder.ll_discuss_three.setVisibility(View.GONE);
                        WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                        FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                        WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                        FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(), wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);

                    } else if (replyList.size() >= 3) {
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
                } else {
                    holder.ll_discuss_normal.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Five fixed rows, the reviews, one end header, the articles and one footer, e.g. 3 +
            // 5 + 1 + 5 + 1 = 15.
            return goods_discuss.size() + 5 + 1 + loadArticleList.size() + 1;
        }
    }

    /**
     * 皮肤适合度
     */
    class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ScoreHolder> {

        private Context mContext;

        public ScoreAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public ScoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_skin_score_show, parent, false);
            ScoreHolder holder = new ScoreHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ScoreHolder holder, int position) {
            // Reads scoreList by position, in the order the score row left it after moving the
            // flagged entry to the front.
            final GoodsInfo.ScoreListBean scoreListBean = scoreList.get(position);

            holder.ll_click_to_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the per-skin-type score screen for this product and the tapped entry's
                    // skinKey.
                    Intent intent = new Intent(Goods_Info_Activity.this, Goods_Skin_Score_Activity.class);
                    intent.putExtra("productId", goods_Info.getProductId());
                    intent.putExtra("skinKey", scoreListBean.getSkinKey());
                    intent.putExtra("productImage", goods_Info.getImage());
                    intent.putExtra("productChinName", goods_Info.getChina_name());
                    startActivity(intent);
                }
            });
            // Scores are stored times 100, e.g. "8550" shows 85.5分 and sets the histogram to 85.5.
            float score = Float.parseFloat(scoreListBean.getScore()) / 100;
            holder.tv_score_show.setText(score + "分");
            // isAct 1 highlights the bar and shows the marker label; INVISIBLE rather than GONE
            // keeps the label's space in the layout.
            if (scoreListBean.getIsAct() == 1) {
                holder.view_histogram.setShowHlight(true);
                holder.tv_show_user_index.setVisibility(View.VISIBLE);
            } else {
                holder.view_histogram.setShowHlight(false);
                holder.tv_show_user_index.setVisibility(View.INVISIBLE);
            }
            holder.view_histogram.setScore(score);
            holder.tv_skin_name.setText(scoreListBean.getSkinName());
            holder.tv_score_person.setText("(" + scoreListBean.getPerson() + "人" + ")");
        }

        @Override
        public int getItemCount() {
            return scoreList.size();
        }

        class ScoreHolder extends RecyclerView.ViewHolder {
            TextView tv_show_user_index;
            Large_LinearLayout ll_click_to_person;
            TextView tv_score_show;
            HistogramView view_histogram;

            TextView tv_skin_name;//  干性肌

            TextView tv_score_person;//( 12人 )

            public ScoreHolder(View itemView) {
                super(itemView);
                tv_show_user_index = (TextView) itemView.findViewById(R.id.tv_show_user_index);
                ll_click_to_person = (Large_LinearLayout) itemView.findViewById(R.id.ll_click_to_person);
                tv_score_show = (TextView) itemView.findViewById(R.id.tv_score_show);
                view_histogram = (HistogramView) itemView.findViewById(R.id.view_histogram);
                tv_skin_name = (TextView) itemView.findViewById(R.id.tv_skin_name);
                tv_score_person = (TextView) itemView.findViewById(R.id.tv_score_person);
            }
        }

    }

    /**
     * 产品推荐，使用SkinGoodsAdapter来处理
     */
    class SkinGoodsAdapter extends RecyclerView.Adapter<SkinGoodsAdapter.SkinGoodsHolder> {

        private Context mContext;

        public SkinGoodsAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public SkinGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_goods_show, parent, false);
            SkinGoodsHolder holder = new SkinGoodsHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SkinGoodsHolder holder, int position) {
            // infoSeam is never null here, since the detail handler swaps a missing list for an
            // empty one.
            final GoodsInfo.SeamListBean dataListBean = infoSeam.get(position);
            String cover = dataListBean.getImage();

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            String skinPercent = dataListBean.getSkin_percent();
            // The circle is set only when a percentage string is present.
            if (!TextUtils.isEmpty(skinPercent)) {
                Double doubleScore = Double.parseDouble(skinPercent);
                holder.skin_score.setProgress(doubleScore);
            }
            // The cover is loaded with Glide, with goods_icon as placeholder and error image.
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(cover)
                    .into(holder.iv_goods_show);
            String china_name = dataListBean.getChina_name();
            holder.tv_goods_name.setText(china_name);

            String specification = dataListBean.getSpecification();
            holder.tv_goods_unit.setText("净含量：" + specification);

            holder.ll_product_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another instance of this screen for the tapped product.
                    Intent intent = new Intent(mContext, Goods_Info_Activity.class);
                    intent.putExtra("productId", dataListBean.getProductId());
                    startActivity(intent);
                }
            });

            // 最后一项不显示分割线
            if (position == infoSeam.size() - 1) {
                holder.tv_divider.setVisibility(View.GONE);
            } else {
                holder.tv_divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return infoSeam.size();
        }

        class SkinGoodsHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_product_click;
            SimpleDraweeView iv_goods_show;
            CircleProgressView skin_score;
            TextView tv_goods_name;
            TextView tv_goods_brand;
            TextView tv_goods_unit;
            TextView tv_divider;

            public SkinGoodsHolder(View itemView) {
                super(itemView);
                ll_product_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_product_click);
                iv_goods_show = (SimpleDraweeView) itemView.findViewById(R.id.iv_goods_show);
                skin_score = (CircleProgressView) itemView.findViewById(R.id.skin_score);
                tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
                tv_goods_brand = (TextView) itemView.findViewById(R.id.tv_goods_brand);
                tv_goods_unit = (TextView) itemView.findViewById(R.id.tv_goods_unit);
                tv_divider = (TextView) itemView.findViewById(R.id.tv_divider);
            }
        }
    }

    /**
     * 展示图片的ViewPager Adapter
     */
    class Goods_Info_Img_Adapter extends PagerAdapter {

        private Context mContext;
        private ArrayList<Bitmap> goods_info_imgs;

        /**
         * Keeps a reference to the caller's list, so clearing and refilling goods_show_imgs
         * changes what the pager shows after a notify.
         */
        public Goods_Info_Img_Adapter(Context mContext, ArrayList<Bitmap> goods_info_imgs) {
            this.mContext = mContext;
            this.goods_info_imgs = goods_info_imgs;
        }

        @Override
        public int getCount() {
            return goods_info_imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the inflated view itself, which instantiateItem returns as
            // the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page shows the bitmap at its position in the list.
            View view = View.inflate(mContext, R.layout.layout_goods_show_image, null);
            ImageView iv_show_image = (ImageView) view.findViewById(R.id.iv_show_image);
            iv_show_image.setImageBitmap(goods_info_imgs.get(position));
            container.addView(view);
            AutoUtils.auto(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Syncs one review after it changed on another screen: finds it by commentId, copies the
     * praise, report, share and reply data, and stores the reply total on the last reply, where
     * the binder reads it. Events for reviews not in goods_discuss are ignored.
     */
    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        int ind = -1;
        for (int i = 0; i < goods_discuss.size(); i++) {
            if (goods_discuss.get(i).getCommentId().equals(discuss.getCommentId())) {
                ind = i;
                break;
            }
        }
        if (ind != -1) {
            GoodsInfoDiscuss.DataListBean dataListBean = goods_discuss.get(ind);
            dataListBean.setIsPraise(discuss.getIsPraise());
            dataListBean.setPraise(discuss.getPraise());
            dataListBean.setIsReport(discuss.getIsReport());
            dataListBean.setReport(discuss.getReport());
            dataListBean.setShare(discuss.getShare());
            dataListBean.setReply(discuss.getReplyList());
            List<WenZhang_Reply> reply = dataListBean.getReply();
            KLog.e("TAG", "评论详情中共有：" + discuss.getTotal() + "条回复");
            // Set only when there is a reply, since the total lives on the last one.
            if (reply.size() > 0) {
                reply.get(reply.size() - 1).setTotal(discuss.getTotal());
            }
            goods_info_adapter.notifyDataSetChanged();
        }
    }

    /**
     * 事件处理，当登录处理进来之后，这里会接收到通知，继续之前的操作，当用户登录成功之后
     *
     * @param freshUserInfo
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // Re-read so the resumed action runs with the new login.
        currentUserId = UserSingle.getInstance(this).getUserId();
        /**这里可以判断比较重要，可能会有其他的页面用到登录*/
        Boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName()) ? true : false;
        /** 这里是判断登录后的操作，不同的操作，响应不同的*/
        if (isfrom) {
            boolean isError = freshUserInfo.operaType.equals(FreshUserInfo.GOODS_ERROR) ? true : false;
            boolean isWish = freshUserInfo.operaType.equals(FreshUserInfo.GOODS_ADD_WISH) ? true : false;
            boolean isSkin = freshUserInfo.operaType.equals(FreshUserInfo.SKIN_TEST) ? true : false;
            boolean isPraise = freshUserInfo.operaType.equals(FreshUserInfo.DISCUSS_PRAISE) ? true : false;
            boolean isReport = freshUserInfo.operaType.equals(FreshUserInfo.DISCUSS_REPORT) ? true : false;
            boolean isDiscuss = freshUserInfo.operaType.equals(FreshUserInfo.GOODS_DISCUSS) ? true : false;
            if (isError) {// 成分报错
                updateError();
            } else if (isWish) {// 心愿清单
                addWishList();

            } else if (isSkin) {// 肌肤测试
                doSkinTest();
            } else if (isPraise) {
                // Praise and report resume for the review at data_position, set by the click that
                // led to the login; both read discuss_Info's data list, which goods_discuss was
                // filled from.
                discussPraise(discuss_Info.getDataList().get(data_position).getCommentId());
            } else if (isReport) {
                discussReport(discuss_Info.getDataList().get(data_position).getCommentId());
            } else if (isDiscuss) {
                doDiscuss();
            }
            // Redraws every row so the parts that depend on the login show the new state.
            goods_info_adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; the share API set up in initView is released here
        // as well.
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }

    /**
     * Horizontal strip of a review's photo URLs, one SimpleDraweeView per entry.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {

        private Context mContext;
        private ArrayList<String> imageList;
        private String images;

        public DiscussImageAdapter(Context mContext, ArrayList<String> imageList, String images) {
            super();
            this.imageList = imageList;
            this.mContext = mContext;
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
        public void onBindViewHolder(final DiscussImageHolder holder, int position) {
            final String image = imageList.get(position);
            // Same Fresco-then-Glide loading as the article covers, with goods_icon when the Glide
            // load fails.
            if (!TextUtils.isEmpty(image)) {
                // 这里下载我们的图片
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
                        // 加载失败时改用Glide加载
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(image)
                                .into(holder.iv_discuss_image);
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
     * Shares a web link to WeChat or WeChat moments: type 1 links to the product page, type 2 to
     * one review and remembers commentId for toShareEd. Nothing happens before the detail loads,
     * and without WeChat installed a toast is shown instead.
     */
    private void toShare(int type, String commentId) {
        if (goods_Info == null) {
            return;
        }
        boolean install = mUMShareAPI.isInstall(Goods_Info_Activity.this, SHARE_MEDIA.WEIXIN);
        if (install) {
            // Stored only once WeChat is known to be installed, so the listener sees the type of
            // the share that was actually opened.
            shareType = type;
            UMWeb web;
            UMImage thumb;
            // An empty product image falls back to the launcher icon as thumbnail.
            if (goods_Info.getImage().equals("")) {
                thumb = new UMImage(Goods_Info_Activity.this, R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(Goods_Info_Activity.this, goods_Info.getImage());
            }
            if (type == 1) {
                web = new UMWeb(ShareUrl.RICH_PRODUCT + goods_Info.getProductId());
            } else {
                web = new UMWeb(ShareUrl.getProductComment(goods_Info.getProductId(), commentId));
                shareCommentId = commentId;
            }
            web.setThumb(thumb);
            // The product name is the title, or a fixed recommendation text when the name is
            // empty.
            web.setTitle(goods_Info.getChina_name().equals("") ? "给您推荐一件优质化妆品" : goods_Info.getChina_name());
            web.setDescription(goods_Info.getChina_name().equals("") ? goods_Info.getChina_name() : "给您推荐一件优质化妆品");
            new ShareAction(Goods_Info_Activity.this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener)
                    .open();
        } else {
            showToast("请安装微信");
        }
    }

    /**
     * Callbacks of the share dialog; only onResult changes data, the others just show a toast and
     * log.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始Goods_Info_Activity");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了Goods_Info_Activity");
            // For a review share, the count in goods_discuss at data_position goes up by one, e.g.
            // "4" to "5", and that row is redrawn.
            if (shareType == 2) {// 刷新评论分享量
                int share = Integer.parseInt(goods_discuss.get(data_position).getShare());
                goods_discuss.get(data_position).setShare((share + 1) + "");
                goods_info_adapter.notifyItemChanged(notifi_position);
                KLog.e("TAG", "存在同肤质推荐，刷新显示成功");
            }

            // Reports the finished share to the server for both types.
            toShareEd(shareType);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败Goods_Info_Activity" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了");
        }
    };

    /**
     * Reports a finished share: type 1 posts productId to PRODUCT_SHARE, any other type posts
     * shareCommentId to PRODUCT_COMMENTSHARE. The response is only logged.
     */
    private void toShareEd(final int type) {
        Map<String, String> mapDatas = new HashMap<>();
        // userId is sent only when logged in, so anonymous shares are reported as well.
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        final String httpUrl;
        if (type == 1) {
            mapDatas.put("productId", goods_Info.getProductId());
            httpUrl = HttpUrl.PRODUCT_SHARE;
        } else {
            mapDatas.put("commentId", shareCommentId);
            httpUrl = HttpUrl.PRODUCT_COMMENTSHARE;
        }
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(httpUrl, mapDatas);
        OkHttpUtils.post()
                .url(httpUrl)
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

}
