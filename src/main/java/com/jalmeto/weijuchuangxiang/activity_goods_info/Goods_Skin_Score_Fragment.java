/*
 * Shows a paged list of product reviews from users of one skin type and lets the user praise,
 * un-praise, report and share each review, or open its detail view. onCreateView reads the product
 * and skin arguments, registers with EventBus and asks for page 1. getSkinScore sends signed
 * requests and hands each parsed page to mHandler, which fills discussList and drives the
 * LFRecyclerView refresh and load-more states. ScoreDiscussAdapter binds each row and sets
 * clickPosition before any row action. The praise, report and share paths update that row, then
 * post a FreshArticleDiscussBean that onEvent uses to sync any row with the same comment id.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 其他肤质对此款产品的评价
 */

public class Goods_Skin_Score_Fragment extends BaseFragment {
    /**
     * Message codes for mHandler: 100 to 102 carry page results and 103 to 105 carry successful
     * report, praise and praise-cancel replies, each picking one branch of handleMessage.
     */
    private static final int WHAT_DO_DISCUSS_PRAISE_CANCEL = 105;
    private static final int WHAT_DO_DISCUSS_PRAISE = 104;
    private static final int WHAT_DO_DISCUSS_REPORT = 103;
    private static final int WHAT_NONE_DATA = 100;
    private static final int WHAT_GET_FIRST_DATA = 101;
    private static final int WHAT_GET_NORMAL_DATA = 102;
    /**
     * The pull-to-refresh list. Its refresh and load-more spinners are ended only from mHandler
     * and the getSkinScore callbacks.
     */
    private LFRecyclerView recycler_discuss_score;
    /**
     * Rows shown by ScoreDiscussAdapter, which reads this list directly and keeps no copy. The
     * handler, onEvent and shareListener all change rows in place, then notify the adapter.
     */
    private ArrayList<GoodsInfoDiscuss.DataListBean> discussList = new ArrayList<>();
    /**
     * Page number last reported by the server. It starts at 1, is reset to 1 on pull-to-refresh,
     * and load-more asks for this value plus one.
     */
    private int currentPage = 1;
    private ScoreDiscussAdapter adapter;
    /**
     * Skin type key from the arguments, sent as the skinType parameter so the server filters
     * reviews to that skin type.
     */
    private String skinKey;
    private String productId;
    private String currentUserId;
    /**
     * Network callbacks send their results here as messages, so list changes and adapter updates
     * run on this handler's looper. The report and praise cases look up again the row the request
     * was sent for, carried in obj, and leave a row no longer listed alone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles list results: WHAT_NONE_DATA leaves currentPage as it is, so the next
            // load-more asks for the same page again.
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // Ends the load-more spinner. The page number is not advanced for an empty
                    // later page.
                    recycler_discuss_score.setLoadMore(true);
                    recycler_discuss_score.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<GoodsInfoDiscuss.DataListBean> dataList = (ArrayList<GoodsInfoDiscuss.DataListBean>) msg.obj;
                    // Page 1 replaces the whole list, so a refresh drops every row loaded by
                    // earlier load-more calls.
                    discussList.clear();
                    discussList.addAll(dataList);
                    // A new adapter is made for every first page. WHAT_GET_NORMAL_DATA relies on
                    // this one having been set by an earlier first page.
                    adapter = new ScoreDiscussAdapter(getActivity());
                    recycler_discuss_score.setAdapter(adapter);
                    if (discussList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    // Set to true before stopRefresh, so a successful first page always passes
                    // true there, whatever onRefresh flipped it to.
                    refreshState = true;
                    // The request asks for 5 rows per page. Load-more is turned on only when page
                    // 1 brought 3 or more rows; with 2 or fewer it is turned off.
                    if (discussList.size() > 2) {
                        recycler_discuss_score.setLoadMore(true);
                    } else {
                        recycler_discuss_score.setLoadMore(false);
                    }
                    recycler_discuss_score.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<GoodsInfoDiscuss.DataListBean> nextPage = (ArrayList<GoodsInfoDiscuss.DataListBean>) msg.obj;
                    // Later pages are appended after the rows already shown, and the whole adapter
                    // is redrawn.
                    discussList.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_discuss_score.stopLoadMore();
                    break;
                case WHAT_DO_DISCUSS_REPORT:
                    // The bean that was clicked when the request went out is matched with indexOf,
                    // which uses the bean's equals, instead of trusting a position that may have
                    // moved.
                    int reportIndex = discussList.indexOf(msg.obj);
                    if (reportIndex < 0) {
                        break;
                    }
                    // clickPosition is reset to the found row so setFreshDiscuss below reads this
                    // row and not one tapped while the request was pending.
                    clickPosition = reportIndex;
                    GoodsInfoDiscuss.DataListBean dataListBean = discussList.get(clickPosition);
                    dataListBean.setIsReport(1);
                    adapter.notifyItemChanged(clickPosition);
                    //发送评论更新事件
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
                case WHAT_DO_DISCUSS_PRAISE:
                    int praiseIndex = discussList.indexOf(msg.obj);
                    if (praiseIndex < 0) {
                        break;
                    }
                    clickPosition = praiseIndex;
                    GoodsInfoDiscuss.DataListBean praiseBean = discussList.get(clickPosition);
                    // The praise count is held as a string and must parse as an int. For example,
                    // "12" becomes "13" and isPraise becomes 1.
                    Integer praiseCount = Integer.parseInt(praiseBean.getPraise());
                    praiseCount++;
                    praiseBean.setPraise(praiseCount + "");
                    praiseBean.setIsPraise(1);
                    adapter.notifyItemChanged(clickPosition);
                    //发送评论更新事件
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
                case WHAT_DO_DISCUSS_PRAISE_CANCEL:
                    int cancelIndex = discussList.indexOf(msg.obj);
                    if (cancelIndex < 0) {
                        break;
                    }
                    clickPosition = cancelIndex;
                    GoodsInfoDiscuss.DataListBean cancelBean = discussList.get(clickPosition);
                    // Mirror of the praise case: "13" becomes "12" and isPraise becomes 0 before
                    // the row is redrawn and the event is posted.
                    Integer cancelCount = Integer.parseInt(cancelBean.getPraise());
                    cancelCount--;
                    cancelBean.setPraise(cancelCount + "");
                    cancelBean.setIsPraise(0);
                    adapter.notifyItemChanged(clickPosition);
                    //发送评论更新事件
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
            }
        }
    };
    /**
     * Last parsed response. onBindViewHolder reads its getIsDisplayPercent for every row, so the
     * newest page's flag applies to rows from older pages too.
     */
    private GoodsInfoDiscuss discuss_info;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private CoordinatorLayout coor_have_content;
    /**
     * Value handed to stopRefresh. onRefresh flips it and a successful first page sets it to true.
     */
    private boolean refreshState = false;
    /**
     * Guards onLoadMore so only one load-more request is in flight. Both getSkinScore callbacks
     * clear it.
     */
    private boolean isLoading = false;
    private String productImage;
    private String productChinName;
    private UMShareAPI mUMShareAPI;
    /**
     * Index of the row last acted on. Row click listeners set it, the handler resets it on
     * replies, and setFreshDiscuss, toShare, shareListener, toShareEd and the three request
     * methods read it.
     */
    private int clickPosition;
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_goods_score, null);
        //从单例取出用户数据
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        //自动布局
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Arguments must be present or getString throws. productImage and productChinName must be
        // non-null strings for toShare, which calls equals on them.
        Bundle arguments = getArguments();
        skinKey = arguments.getString("skinKey");
        KLog.e("TAG", "skinKey:" + skinKey);
        productId = arguments.getString("productId");
        productImage = arguments.getString("productImage");
        productChinName = arguments.getString("productChinName");
        //注册订阅者
        EventBus.getDefault().register(this);
        //初始化各个控件
        initView(view);
        //设置recycler
        setRecyclerView();
        //获取数据
        getSkinScore(currentPage);
        return view;
    }

    private void initView(View view) {
        // The share API and its config are set up once per view creation. onActivityResult and
        // onDestroy use the same instance.
        mUMShareAPI = UMShareAPI.get(getActivity());
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        // Tapping the empty or error panel retries with the current value of currentPage.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSkinScore(currentPage);
            }
        });
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        recycler_discuss_score = (LFRecyclerView) view.findViewById(R.id.recycler_discuss_score);
    }

    private void setRecyclerView() {
        recycler_discuss_score.setItemAnimator(new DefaultItemAnimator());
        recycler_discuss_score.setLoadMore(true);
        recycler_discuss_score.setRefresh(true);
        recycler_discuss_score.setNoDateShow();
        // Load-more runs automatically as the list nears its end, through onLoadMore below.
        recycler_discuss_score.setAutoLoadMore(true);
        recycler_discuss_score.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                //改变状态
                refreshState = !refreshState;
                currentPage = 1;
                getSkinScore(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // Requests the page after currentPage. currentPage itself moves only when a reply
                // with rows arrives.
                if (!isLoading) {
                    isLoading = true;
                    getSkinScore(currentPage + 1);
                }
            }
        });
    }

    /**
     * Fetches one page of reviews for productId and skinKey. The parameters are signed, and the
     * reply is routed by page number: page 1 failures show the retry panel, later-page failures
     * only stop the load-more spinner.
     */
    private void getSkinScore(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        // The user id is read again for each request, so a login made after the view was created
        // is used. It is omitted when null.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (currentUserId != null) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("productId", productId);
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "5");
        mapDatas.put("skinType", skinKey);
        // Unix time in seconds: milliseconds divided by 1000 with the fraction dropped.
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        // The signature is computed over every parameter before it is itself added, so it is not
        // part of its own input.
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.URL_GOODS_DISCUSS)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "其他肤质对此款产品的评价onError：" + e.getMessage());
                        // A failed page 1 swaps the list for the retry panel and ends the refresh
                        // with false. A failed later page only ends the load-more spinner.
                        if (page == 1) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                            recycler_discuss_score.stopRefresh(false);
                        } else {
                            recycler_discuss_score.stopLoadMore();
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "其他肤质对此款产品的评价：" + response.toString());
                        // Cleared before parsing, so load-more can run again even if the parsing
                        // below throws.
                        isLoading = false;
                        Gson gson = new Gson();
                        discuss_info = gson.fromJson(response, GoodsInfoDiscuss.class);
                        if (discuss_info.getStatus().equals("success")) {
                            //如果切换一个类型，此类型无数据
                            if (page == 1 && discuss_info.getDataList().size() == 0) {
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // A later page with no rows goes to WHAT_NONE_DATA. An empty page 1
                            // goes to WHAT_GET_FIRST_DATA, which empties discussList and ends
                            // the refresh.
                            if (page != 1 && discuss_info.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // currentPage is taken from the server's page field, not from the
                                // requested page.
                                currentPage = discuss_info.getPage();
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = discuss_info.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A reply whose status is not "success" is handled like a network
                            // error for that page.
                            if (page == 1) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                                recycler_discuss_score.stopRefresh(false);
                            } else {
                                recycler_discuss_score.stopLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Stores the given sort type in type and logs it with this fragment's toString so separate
     * instances can be told apart.
     */
    public void setType(String type) {
        this.type=type;
        KLog.e("TAG","排序方式："+type+"  id:"+this.toString());
    }

    /**
     * Binds one review per row from discussList and wires each row's actions. Every action first
     * stores the row's position in clickPosition.
     */
    class ScoreDiscussAdapter extends RecyclerView.Adapter<ScoreDiscussAdapter.ScoreDiscussHolder> {
        private Context mContext;

        public ScoreDiscussAdapter(Context mContext) {
            this.mContext = mContext;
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
            // position is captured as final by the click listeners below, while most of them act
            // on this bean as it was at bind time.
            final GoodsInfoDiscuss.DataListBean dataListBean = discussList.get(position);
            String image = dataListBean.getImage();
            // An avatar URL is loaded as a circle with the launcher icon as placeholder and error
            // image.
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.ic_launcher);
                requestOptions.error(R.mipmap.ic_launcher);
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(image)
                        .into(holder.iv_goods_info_cir_user_icon);
            } else {
                // Clearing cancels any load a recycled holder still has pending, so an earlier
                // row's avatar cannot land after the default icon is set.
                Glide.with(mContext).clear(holder.iv_goods_info_cir_user_icon);
                holder.iv_goods_info_cir_user_icon.setImageResource(R.mipmap.ic_launcher);
            }
            //用户头像设置点击事件：跳转资料页面
            holder.iv_goods_info_cir_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is read from discussList when the avatar is tapped, not from the
                    // bean captured at bind.
                    String viewUserId = discussList.get(position).getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_HEART);
                }
            });
            //用户昵称
            holder.tv_goods_info_uesr_name.setText(dataListBean.getNickname());
            //用户标签
            holder.tv_goods_info_uesr_tag.setText(dataListBean.getTag());
            //用户肤质
            String skinType = dataListBean.getSkinType();
            // An empty skin type shows a fixed "not tested" tag instead of "#" followed by
            // nothing.
            if (!TextUtils.isEmpty(skinType)) {
                holder.tv_goods_info_uesr_skin1.setText("#" + skinType);
            } else {
                holder.tv_goods_info_uesr_skin1.setText("#肤质未检测");
            }
            //用户购买评分
            holder.sb_buy_score_show.setStarMark(Double.parseDouble(dataListBean.getScore()));
            //保留两位小数显示评分
            DecimalFormat df = new DecimalFormat("0.00");
            // The raw score and 20 go to MathUtils.divide, and the result is formatted with
            // pattern 0.00, so a result of 4.5 shows as "4.50分".
            holder.tv_buy_score_number.setText(df.format(MathUtils.divide(Double.parseDouble(dataListBean.getScore()), 20d)) + "分");
            //用户购买地区
            holder.tv_buy_country_string.setText(dataListBean.getCountry());
            //用户购买价格
            double countPrice = Double.parseDouble(dataListBean.getPrice());
            BigDecimal bigDecimal = BigDecimal.valueOf(countPrice);
            BigDecimal money = bigDecimal.divide(BigDecimal.valueOf(100));
            holder.tv_buy_money_count.setText(money + "");
            //用户的货币类型
            holder.tv_buy_monry_type_show.setText(dataListBean.getMoney_type());
            //显示添加时间：格式是yyyy.MM.dd
            String timeStamp = dataListBean.getAdd_time();
            String add_tme = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd");
            holder.tv_add_time.setText(add_tme);
            //用户肤质匹配指数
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
            //用户评论
            String content = dataListBean.getContent();
            holder.description_view.setText(content);
            // The collapsed text is fixed at exactly three line heights, even for text that needs
            // fewer lines.
            holder.description_view.setHeight(holder.description_view.getLineHeight() * 3);
            //用户评论控制展开和合并
            holder.description_layout.setOnClickListener(new View.OnClickListener() {
                // The expanded state lives in this listener. A new listener is made on each bind,
                // so a rebound row starts collapsed, matching the three-line height set above.
                boolean isExpand;

                @Override
                public void onClick(View v) {
                    isExpand = !isExpand;
                    holder.description_view.clearAnimation();
                    // clearAnimation stops an animation still running, and the start height is
                    // read after that, so a quick second tap resumes from the current height.
                    final int startValue = holder.description_view.getHeight();
                    int durationMillis = 50;
                    final int deltaValue;
                    if (isExpand) {
                        // Expanding grows to every line. For example, a line height of 40, 6 lines
                        // and a start of 120 give a delta of 120 and an end height of 240.
                        deltaValue = holder.description_view.getLineHeight() * holder.description_view.getLineCount() - startValue;
                        // The arrow turns about its center, and fillAfter keeps it at its end
                        // angle after the 50 ms run.
                        RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                        holder.expand_view.startAnimation(animation);
                    } else {
                        // Collapsing returns to three lines. From 240 with a line height of 40 the
                        // delta is 120 - 240 = -120.
                        deltaValue = holder.description_view.getLineHeight() * 3 - startValue;
                        RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(durationMillis);
                        animation.setFillAfter(true);
                        holder.expand_view.startAnimation(animation);
                    }
                    // Height is stepped each frame as start plus delta times interpolated time,
                    // reaching the target height when the time reaches 1.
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
            //用户评论图片显示
            String images = dataListBean.getImages();
            // images must be non-null. Entries are trimmed and empty ones dropped, so "a.jpg,
            // ,b.jpg" yields two URLs and an empty string yields none.
            String[] split = images.split(",");
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                String imageUrl = split[i].trim();
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageList.add(imageUrl);
                }
            }
            if (imageList.size() > 0) {
                holder.recycler_image_show.setVisibility(View.VISIBLE);
                // Each bind makes a new horizontal layout manager and image adapter for the nested
                // list.
                LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_image_show.setLayoutManager(horlinear);
                DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                holder.recycler_image_show.setAdapter(imageAdapter);
            } else {
                holder.recycler_image_show.setVisibility(View.GONE);
            }
            //底部是否举报
            if (dataListBean.getIsReport() == 1) {
                holder.tv_discuss_report_count.setText("已举报");
                holder.iv_user_disscuss_report.setImageResource(R.mipmap.goods_info_discuss_report_selected);
            } else {
                holder.tv_discuss_report_count.setText("举报");
                holder.iv_user_disscuss_report.setImageResource(R.mipmap.goods_info_discuss_report_select);
            }
            //点击举报按钮
            holder.ll_discuss_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "产品评论---举报");
                    // The request methods read discussList.get(clickPosition), so it must be set
                    // before calling them.
                    clickPosition = position;
                    // Only isReport 0 sends a report. Any other value just shows a toast saying
                    // the review was already reported.
                    if (dataListBean.getIsReport() == 0) {
                        discussReport(dataListBean.getCommentId());
                    } else {
                        Toast.makeText(mContext, "已举报过", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //底部评论点赞数
            holder.tv_discuss_zan_count.setText(dataListBean.getPraise());
            if (dataListBean.getIsPraise() == 1) {
                holder.iv_user_disscuss_zan.setImageResource(R.mipmap.goods_discuss_praise_selected);
            } else {
                holder.iv_user_disscuss_zan.setImageResource(R.mipmap.goods_discuss_praise_select);
            }
            //点击评论点赞数
            holder.ll_discuss_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "产品详情---点赞");
                    clickPosition = position;
                    // isPraise 0 sends a praise and any other value sends a cancel. Both need a
                    // signed-in user and otherwise open the login screen.
                    if (dataListBean.getIsPraise() == 0) {
                        discussPraise(dataListBean.getCommentId());
                    } else {
                        discussPraiseCancel(dataListBean.getCommentId());
                    }
                }
            });
            //分享数
            holder.tv_discuss_share_count.setText(dataListBean.getShare());
            //点击分享
            holder.ll_discuss_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toShare and the later share callbacks all read clickPosition, so the shared
                    // row is the one tapped last.
                    clickPosition = position;
                    toShare();
                }
            });
            //点评论
            holder.ll_report_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    toDiscussInfo(dataListBean.getCommentId());
                }
            });
            //点击评论整个区域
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
            //评论回复
            if (dataListBean.getReply() != null && dataListBean.getReply().size() > 0) {
                holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                List<WenZhang_Reply> replyList = dataListBean.getReply();
                // The reply total is read from the last reply in the list; onEvent writes an
                // updated total back to that same place.
                Integer total = new Integer(replyList.get(replyList.size() - 1).getTotal());
                // The first three replies are shown, and the rest are offered as a count. For
                // example, a total of 7 shows "展开更多4条回复>>".
                if (total > 3) {
                    holder.tv_discuss_showcount.setVisibility(View.VISIBLE);
                    holder.tv_discuss_showcount.setText("展开更多" + (total - 3) + "条回复>>");
                } else {
                    holder.tv_discuss_showcount.setVisibility(View.GONE);
                }
                // Up to three reply lines are filled, one per held reply. More than three held
                // replies still fill only three.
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

        @Override
        public int getItemCount() {
            return discussList.size();
        }

        /**
         * Caches the row's views so onBindViewHolder does not search the view tree on each bind.
         */
        class ScoreDiscussHolder extends RecyclerView.ViewHolder {
            //评论整个区域
            LinearLayout ll_discuss;
            //用户头像
            ImageView iv_goods_info_cir_user_icon;
            //用户名称
            TextView tv_goods_info_uesr_name;
            //用户标签
            TextView tv_goods_info_uesr_tag;
            //用户肤质1
            TextView tv_goods_info_uesr_skin1;
            //用户肤质匹配度
            CircleProgressView goods_info_uesr_skin_match;
            //用户评价说明图片
            RecyclerView recycler_image_show;
            //用户购买评分
            StarBar sb_buy_score_show;
            TextView tv_buy_score_number;
            //评价说明
            RelativeLayout description_layout;
            TextView description_view;//评价内容
            //评价内容后面的箭头指示
            ImageView expand_view;
            //用户购买地区
            TextView tv_buy_country_string;
            //用户购买价格
            TextView tv_buy_money_count;
            //用户的货币类型
            TextView tv_buy_monry_type_show;
            //显示添加时间：格式是yyyy.MM.dd
            TextView tv_add_time;
            //用户肤质匹配指数
            LinearLayout ll_skin_match;
            //未登录显示
            LinearLayout ll_no_login_text;
            //底部评论点赞
            Large_LinearLayout ll_discuss_zan;
            ImageView iv_user_disscuss_zan;
            TextView tv_discuss_zan_count;
            //底部评论举报
            Large_LinearLayout ll_discuss_report;
            ImageView iv_user_disscuss_report;
            TextView tv_discuss_report_count;
            //底部评论分享
            Large_LinearLayout ll_discuss_share;
            TextView tv_discuss_share_count;
            //底部评论评论
            Large_LinearLayout ll_report_comment;
            //加大点击范围
            Large_RelativeLayout large_click;
            //评论回复
            LinearLayout ll_discuss_normal;
            Large_LinearLayout ll_discuss_normal_extend;
            TextView tv_discuss_showcount;
            LinearLayout ll_discuss_first;
            TextView tv_reply_content1;
            LinearLayout ll_discuss_second;
            TextView tv_reply_content2;
            LinearLayout ll_discuss_three;
            TextView tv_reply_content3;

            /**
             * Each view is looked up once, when the holder is created for an inflated
             * item_goods_info_discuss row.
             */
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
     * Shows one review's photos in the nested horizontal list. Each holder loads its URL with
     * Fresco and falls back to Glide on failure.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {
        private Context mContext;
        private String images;
        private ArrayList<String> imageList;

        public DiscussImageAdapter(Context mContext, ArrayList<String> imageList, String images) {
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

        /**
         * Empty URLs are skipped, though the list built in onBindViewHolder above holds none.
         */
        @Override
        public void onBindViewHolder(final DiscussImageHolder holder, int position) {
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                //预加载图片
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

                    // When Fresco fails, the same URL is loaded again with Glide, using goods_icon
                    // as placeholder and error image.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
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

    @NonNull
    private FreshArticleDiscussBean setFreshDiscuss() {
        FreshArticleDiscussBean discuss = new FreshArticleDiscussBean();
        // The comment id is sent as a string. onEvent matches rows by string equality on it.
        discuss.setCommentId(discussList.get(clickPosition).getCommentId() + "");
        discuss.setIsPraise(discussList.get(clickPosition).getIsPraise());
        discuss.setPraise(discussList.get(clickPosition).getPraise());
        discuss.setIsReport(discussList.get(clickPosition).getIsReport());
        discuss.setReport(discussList.get(clickPosition).getReport());
        discuss.setShare(discussList.get(clickPosition).getShare());
        discuss.setReplyList(discussList.get(clickPosition).getReply());
        // The total sent is the server count kept on the last held reply, or "0" when no replies
        // are held. getReply() must be non-null here or this line throws.
        List<WenZhang_Reply> replies = discussList.get(clickPosition).getReply();
        discuss.setTotal(replies.size() > 0 ? replies.get(replies.size() - 1).getTotal() + "" : replies.size() + "");
        discuss.setSkinType(discussList.get(clickPosition).getSkinType());
        return discuss;
    }

    /**
     * Shares the product comment page for the row at clickPosition, when the WEIXIN client is
     * installed, and shows a toast asking for it otherwise.
     */
    private void toShare() {
        if (mUMShareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            UMImage thumb;
            // An empty product image uses the launcher icon as the thumbnail. productImage must be
            // non-null here.
            if (productImage.equals("")) {
                thumb = new UMImage(getActivity(), R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(getActivity(), productImage);
            }
            //创建UMWeb对象，一会添加到UMSharAction的withMedia()中
            UMWeb web = new UMWeb(ShareUrl.getProductComment("" + productId, "" + discussList.get(clickPosition).getCommentId()));
            web.setThumb(thumb);  //缩略图
            // An empty product name gets a fixed recommendation title.
            web.setTitle(productChinName.equals("") ? "给您推荐一件优质化妆品" : productChinName);//标题
            web.setDescription(productChinName.equals("") ? productChinName : "给您推荐一件优质化妆品");//描述
            // The share panel offers WEIXIN and WEIXIN_CIRCLE, and the outcome is reported to
            // shareListener.
            new ShareAction(getActivity()).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();
        } else {
            showToast("请安装微信");
        }
    }

    /**
     * Receives the outcome of a share started in toShare. Only a successful share changes data: it
     * bumps the row's share count locally and on the server.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了");
            // The share count is a numeric string. For example, "3" becomes "4" on the row at
            // clickPosition.
            int shareNum = Integer.parseInt(discussList.get(clickPosition).getShare());
            shareNum++;
            discussList.get(clickPosition).setShare(shareNum + "");
            // The event goes out before the server is told, so other screens see the new count at
            // once.
            EventBus.getDefault().post(setFreshDiscuss());
            adapter.getItemViewType(clickPosition);
            // Records the share on the server for the row at clickPosition.
            toShareEd();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败" + t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了");
        }
    };

    /**
     * Tells the server that the review at clickPosition was shared. The reply is only logged, and
     * the local count was already raised in onResult.
     */
    private void toShareEd() {
        Map<String, String> mapDatas = new HashMap<>();
        // The user id is sent only when it is non-null and non-empty, so shares by signed-out
        // users are still recorded.
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("commentId", discussList.get(clickPosition).getCommentId());
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.PRODUCT_COMMENTSHARE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.PRODUCT_COMMENTSHARE)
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

    //友盟分享的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API so the share library receives the results of
        // screens it opened.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports the review at clickPosition, or opens the login screen when no user is signed in.
     * Only a "success" reply updates the row, through mHandler.
     */
    private void discussReport(String commentId) {
        // The bean is captured before the request goes out, so the handler finds the right row
        // even if clickPosition changes meanwhile.
        final GoodsInfoDiscuss.DataListBean clickedBean = discussList.get(clickPosition);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Without a user id no request is sent. Nothing in this class resends the report after
        // login; onEvent(FreshUserInfo) only reloads currentUserId.
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Skin_Score_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_REPORT);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
            String signature = MD5Util.sortString(map_comment);
            map_comment.put("signature", signature);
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
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "其他肤质对此产品评论---评论举报：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            // The server's message is shown whatever the status, while the row is
                            // marked reported only when the status is "success".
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
     * Praises the review at clickPosition through the same login check, signing and success-only
     * handler path as discussReport.
     */
    private void discussPraise(String commentId) {
        final GoodsInfoDiscuss.DataListBean clickedBean = discussList.get(clickPosition);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Skin_Score_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
            String signature = MD5Util.sortString(map_comment);
            map_comment.put("signature", signature);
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
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论点赞：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            // Only a "success" reply raises the count by one, in the
                            // WHAT_DO_DISCUSS_PRAISE case.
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
     * Withdraws a praise for the review at clickPosition. A "success" reply lowers the count by
     * one in the WHAT_DO_DISCUSS_PRAISE_CANCEL case.
     */
    private void discussPraiseCancel(String commentId) {
        final GoodsInfoDiscuss.DataListBean clickedBean = discussList.get(clickPosition);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Skin_Score_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
            String signature = MD5Util.sortString(map_comment);
            map_comment.put("signature", signature);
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
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论点赞取消：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Shows a progress dialog with HeartUtils.showText, then hands the activity, comment id and
     * the dialog from getDialog() to HeartUtils.heartShow.
     */
    private void toDiscussInfo(String commentId) {
        showProgressDialog(HeartUtils.showText, false);
        HeartUtils.heartShow(getActivity(), commentId, getDialog());
    }

    /**
     * Syncs a row with a review changed anywhere, this fragment's own posts included, since it is
     * registered. The first row with the same comment id gets the event's counts, flags and
     * replies. With no match, nothing changes.
     */
    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        int ind = -1;
        // A linear scan on the comment id. Only the first matching row is updated.
        for (int i = 0; i < discussList.size(); i++) {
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
            // The event's reply list replaces the row's. The row's list must be non-null for the
            // size check below.
            dataListBean.setReply(discuss.getReplyList());
            List<WenZhang_Reply> reply = dataListBean.getReply();
            KLog.e("TAG", "评论详情中共有：" + discuss.getTotal() + "条回复");
            if (reply.size() > 0) {
                // Put the count back on the last reply, because onBindViewHolder reads the reply
                // total from there. setFreshDiscuss fills getTotal() with the server total kept
                // on the last reply.
                reply.get(reply.size() - 1).setTotal(discuss.getTotal());
            }
            // A match means discussList has rows, and rows are only added after the first-page
            // handler has set adapter.
            adapter.notifyItemChanged(ind);
        }
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // Reloads currentUserId from UserSingle whenever a FreshUserInfo event arrives, for
        // example after the login screen opened by a row action.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        freshUserInfo.getFromActivity().equals(Goods_Skin_Score_Fragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView, then releases the share API made in
        // initView.
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }
}
