/*
 * Shows the signed-in user's comments on articles in a paged pull-to-refresh list, and a list of
 * recommended articles when the user has no comments. getData sends a signed form request for one
 * page and parses the reply into the shared pingJiaWenZhang field. It then posts a message code,
 * and mHandler turns that code into view changes: a first page replaces the list, a later page
 * appends, an empty later page ends loading, and an empty first page switches to recommendations
 * through getReCommend. Deleting a comment goes from the row's icon through showAlert and
 * deleteProduct, and the row is removed only after the server confirms. An EventBus subscriber,
 * registered in onCreateView and unregistered in onDestroy, drops rows for an article deleted
 * elsewhere.
 */
package com.jalmeto.weijuchuangxiang.activity_user_pingjia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalmeto.weijuchuangxiang.activity_article.Article_Discuss_Info;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.PingJiaWenZhang;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的评价----评论Fragment
 */

public class Pingjia_Article_Fragment extends BaseFragment {


    /**
     * Container for the comment list; the handler shows it and hides recycler_no_content, or the
     * reverse, so only one of the two lists is on screen after each message.
     */
    private CoordinatorLayout coor_have_content;
    /**
     * Wraps both lists; it is swapped with llNodatas when a first-page request fails, and swapped
     * back on any successful reply.
     */
    private RelativeLayout rl_have_content;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private RecyclerView recycler_no_content;
    private LFRecyclerView recycle_pingjia_wengzhang;
    private FloatingActionButton floating_to_top;

    /**
     * Last parsed recommendation reply, written by getReCommend's callback and read when
     * WHAT_GET_HOT_WENZHANG is handled.
     */
    private ArticleBean pingJiaWenZhangNoContent;
    private PingJia_No_WenZhang_Adapter no_content_adapter;
    /**
     * Backs PingJia_No_WenZhang_Adapter, which puts a header at position 0, so element i is shown
     * at adapter position i + 1.
     */
    private ArrayList<ArticleBean.DataListBean> no_content_data = new ArrayList<>();

    /**
     * Points to the adapter created for the latest first page; appending, deleting and the event
     * handler all notify this instance.
     */
    private WenZhangAdapter have_content_adapter;
    /**
     * Backs WenZhangAdapter; a first page replaces its contents, later pages append to it, and
     * deletes remove single rows from it.
     */
    private ArrayList<PingJiaWenZhang.DataListBean> have_content_data = new ArrayList<>();

    /**
     * Latest parsed comment-page reply; onResponse writes it before posting a message, and the
     * handler reads whatever reply is stored when it processes that message.
     */
    private PingJiaWenZhang pingJiaWenZhang;
    /**
     * Page number of the last reply that returned rows, or 1 after a refresh; load-more requests
     * currentPage + 1, and getReCommend sends it as its page.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    /**
     * Read once when the fragment object is built; it is sent as userId in all three requests and
     * as authorId when a comment's detail screen is opened.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    /**
     * Message codes for mHandler; the network callbacks pick one and the handler does the matching
     * view work on the thread that created it.
     */
    private static final int WHAT_PINGJIA_NO_WENZHANG_SHOW = 1000;
    private static final int WHAT_GET_WENZHANG_FAIL = 1001;
    private static final int WHAT_GET_WENZHANG_LIST_FIRST = 1002;
    private static final int WHAT_GET_WENZHANG_LIST_NORMAL = 1003;
    private static final int WHAT_GET_HOT_WENZHANG = 1004;

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
     * fragment, and all list and visibility changes triggered by network replies run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent for an empty first page, and after the last comment row is deleted. It
                // empties the comment list, ends its refresh, switches to the recommendation list
                // and then requests its contents.
                case WHAT_PINGJIA_NO_WENZHANG_SHOW:
                    //没有文章评价,显示没有内容,进行热门推荐
                    recycler_no_content.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                    have_content_data.clear();
                    if (have_content_adapter != null) have_content_adapter.notifyDataSetChanged();
                    recycle_pingjia_wengzhang.stopRefresh(true);
                    getReCommend();
                    break;
                case WHAT_GET_WENZHANG_FAIL:
                    //没有更多评价文章，结束加载
                    recycler_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    // Reached when a later page comes back empty; the load-more footer is stopped
                    // and load-more stays enabled, and currentPage is not advanced, so the next
                    // pull asks for the same page again.
                    recycle_pingjia_wengzhang.stopLoadMore(true);
                    recycle_pingjia_wengzhang.setLoadMore(true);
                    break;
                case WHAT_GET_WENZHANG_LIST_FIRST:
                    //刷新数据，直接获取评论文章列表
                    recycler_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    have_content_data.clear();
                    // The list is cleared before the copy, so a refresh replaces earlier pages
                    // instead of stacking them.
                    have_content_data.addAll(pingJiaWenZhang.getDataList());

                    // A new adapter is built for every first page; this is what makes
                    // have_content_adapter non-null, which the append and delete paths rely on.
                    have_content_adapter = new WenZhangAdapter(getActivity());
                    recycle_pingjia_wengzhang.setAdapter(have_content_adapter);
                    refreshState = true;
                    // Load-more is offered only when the first page holds more than three rows: 3
                    // rows turn it off, 4 rows turn it on, while a full page from getData holds
                    // 10.
                    if (have_content_data.size()>3){
                        recycle_pingjia_wengzhang.setLoadMore(true);
                    }else {
                        recycle_pingjia_wengzhang.setLoadMore(false);
                    }
                    recycle_pingjia_wengzhang.stopRefresh(refreshState);
                    break;
                case WHAT_GET_WENZHANG_LIST_NORMAL:
                    recycler_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    // Appends without clearing, and notifies the adapter built by an earlier first
                    // page, so a later page can only be shown after a first page has been handled.
                    have_content_data.addAll(pingJiaWenZhang.getDataList());
                    have_content_adapter.notifyDataSetChanged();
                    recycle_pingjia_wengzhang.stopLoadMore();
                    break;
                case WHAT_GET_HOT_WENZHANG:
                    //热门推荐
                    recycler_no_content.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                    no_content_data.clear();
                    // Reads the reply's list directly; the recommendation reply's status is not
                    // checked before this.
                    no_content_data.addAll(pingJiaWenZhangNoContent.getDataList());

                    // The layout manager and adapter are rebuilt every time recommendations
                    // arrive, so this case can run repeatedly without keeping old state.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recycler_no_content.setLayoutManager(layoutManager);
                    KLog.e("TAG","我的评价---文章--没有内容长度："+no_content_data.size());
                    no_content_adapter = new PingJia_No_WenZhang_Adapter(getActivity());
                    KLog.e("TAG","我的评价---文章--没有内容adapter长度"+no_content_adapter.getItemCount());
                    recycler_no_content.setAdapter(no_content_adapter);
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // a container here.
        View view = inflater.inflate(R.layout.fragment_pingjia_wenzhang, null);
        // AutoUtils is configured with the 750 and 1334 values before auto walks the inflated
        // tree, so these two calls must stay in this order.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Registration here is paired with the unregister in onDestroy; onEvent only receives
        // events while the fragment is registered.
        EventBus.getDefault().register(this);
        initView(view);
        setRecyclerView();
        // Every new view starts over from page 1 and loads it at once.
        currentPage = 1;
        getData(currentPage);
        return view;
    }

    private void initView(View view) {
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        rl_have_content = (RelativeLayout) view.findViewById(R.id.rl_have_content);
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        // Retries the page most recently requested.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retryPage is whatever page getData last asked for, so a failed load-more is
                // retried as that same later page, not as page 1.
                getData(retryPage);
            }
        });
        recycler_no_content = (RecyclerView) view.findViewById(R.id.recycler_no_content);
        recycle_pingjia_wengzhang = (LFRecyclerView) view.findViewById(R.id.recycle_pingjia_wengzhang);

        floating_to_top = (FloatingActionButton) view.findViewById(R.id.floating_to_top);
        floating_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row of the comment list without a smooth scroll.
                recycle_pingjia_wengzhang.scrollToPosition(0);
            }
        });
    }

    private void setRecyclerView() {
        //设置分割线
        recycle_pingjia_wengzhang.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, Color.rgb(195, 195, 195)));

        // 设置加载更多
        recycle_pingjia_wengzhang.setItemAnimator(new DefaultItemAnimator());
        recycle_pingjia_wengzhang.setLoadMore(true);
        recycle_pingjia_wengzhang.setRefresh(true);
        // Load-more starts enabled here; each first page then turns it on or off by its row count.
        recycle_pingjia_wengzhang.setNoDateShow();

        recycle_pingjia_wengzhang.setAutoLoadMore(true);
        recycle_pingjia_wengzhang.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG","下拉刷新");
                // Inverts the flag on each pull; the first-page handler later sets it to true
                // before passing it to stopRefresh.
                refreshState = !refreshState;
                //存储当前的页码
                currentPage = 1;
                //得到数据
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG","上拉加载");
                // loadState blocks a second load-more while one is in flight; both callbacks of
                // getData set it back to false, so the next pull can fire.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    private boolean refreshState = false;
    private boolean loadState = false;

    /**
     * Sends one signed request for a comment page and hands the result to mHandler, or shows the
     * retry panel when page 1 fails; it is used for the first load, refresh, load-more and retry.
     */
    private void getData(int page) {
        // Stored before the request is sent, so the retry panel reloads exactly this page even if
        // the request fails.
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", page + "");
        // Ten rows per page; the handler's load-more threshold of more than three rows is judged
        // against this size.
        mapDatas.put("pageSize", "10");
        // Seconds since the epoch, from milliseconds divided by 1000.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the map as it stands, so every other parameter must be
        // put in before this line or it is left out of the signature.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.USER_INFO_PINGJIA_WENZHANG, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.USER_INFO_PINGJIA_WENZHANG)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // For a failed first page the retry panel replaces the whole content area.
                        // Tapping it reloads the page that failed through the listener set in
                        // initView.
                        KLog.e("TAG", "我的评价---文章评价" + e.getMessage());
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            rl_have_content.setVisibility(View.GONE);
                        }
                        // Both the refresh and the load-more indicators are stopped whichever kind
                        // of request failed, since this callback does not know which one started
                        // it.
                        recycle_pingjia_wengzhang.stopRefresh(false);
                        recycle_pingjia_wengzhang.stopLoadMore();
                        loadState = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的评价---文章评价：" + response);
                        // Cleared before parsing, so the load-more guard is released even when the
                        // reply then fails in the status branch.
                        loadState = false;
                        Gson gson = new Gson();
                        pingJiaWenZhang = gson.fromJson(response, PingJiaWenZhang.class);
                        // Only a status of exactly "success" counts; anything else goes to the
                        // failure branch below, which works like onError except that it leaves
                        // loadState as already reset.
                        if (pingJiaWenZhang.getStatus().equals("success")) {
                            llNodatas.setVisibility(View.GONE);
                            rl_have_content.setVisibility(View.VISIBLE);

                            Message message = mHandler.obtainMessage();
                            // The decision uses the page number from the reply, not the requested
                            // one: page 1 with no rows switches to recommendations, e.g. page 3
                            // with no rows ends loading, and page 2 with ten rows sets currentPage
                            // to 2 and appends.
                            if (pingJiaWenZhang.getPage() == 1 && pingJiaWenZhang.getDataList().size() == 0) {
                                message.what = WHAT_PINGJIA_NO_WENZHANG_SHOW;
                                mHandler.sendMessage(message);
                            } else if (pingJiaWenZhang.getDataList().size() == 0) {
                                message.what = WHAT_GET_WENZHANG_FAIL;
                                mHandler.sendMessage(message);
                            } else {
                                // currentPage moves forward only when rows came back, so an empty
                                // page never skips a page number.
                                currentPage = pingJiaWenZhang.getPage();
                                if (currentPage == 1) {
                                    message.what = WHAT_GET_WENZHANG_LIST_FIRST;
                                } else {
                                    message.what = WHAT_GET_WENZHANG_LIST_NORMAL;
                                }
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A failed later page leaves the loaded rows and the list in place;
                            // only a failed page 1 swaps in the retry panel.
                            if (page == 1) {
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                                llNodatas.setVisibility(View.VISIBLE);
                                rl_have_content.setVisibility(View.GONE);
                            }
                            recycle_pingjia_wengzhang.stopRefresh(false);
                            recycle_pingjia_wengzhang.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * Fetches up to seven recommended articles to fill the empty state; it is called only from the
     * handler after the comment list became empty.
     */
    private void getReCommend() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", currentPage + "");
        mapDatas.put("pageSize", "7");
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Same signing order as in getData: the signature is computed last, over the parameters
        // already in the map.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.ARTICLE_SEAM, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.ARTICLE_SEAM)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "我的评价--文章评价--没有内容时(热门推荐)" + e.toString());
                        // The toast is skipped when the fragment is no longer attached, since
                        // there is no Activity to show it in.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的评价--文章评价--没有内容时(热门推荐),response:" + response);
                        Gson gson = new Gson();
                        pingJiaWenZhangNoContent = gson.fromJson(response, ArticleBean.class);
                        // The parsed reply is stored in a field first and then picked up by the
                        // handler.
                        mHandler.sendEmptyMessage(WHAT_GET_HOT_WENZHANG);
                    }
                });
    }

    //删除文章评价
    private void deleteProduct(final String commentId, int position) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // The row is found on the server by commentId alone; the position argument plays no part
        // in the request.
        mapDatas.put("commentId", commentId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.USER_INFO_PINGJIA_WENZHANG_DELETE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.USER_INFO_PINGJIA_WENZHANG_DELETE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "我的评价---产品评价--删除文章评价" + e.getMessage());
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的评价---产品评价--删除文章评价：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        if (httpNormal.getStatus().equals("success")) {
                            // The row is removed from the local list only after the server reports
                            // success, found again by its comment id. When the list becomes empty,
                            // the view falls back to recommendations.
                            for (int i = 0; i < have_content_data.size(); i++) {
                                if (TextUtils.equals(have_content_data.get(i).getCommentId(), commentId)) {
                                    // The removal is announced and then made, and
                                    // notifyItemChanged at the same index with the list as payload
                                    // rebinds the row that moved into that slot: deleting index 2
                                    // of 5 rebinds the former row 3, now at index 2.
                                    have_content_adapter.notifyItemRemoved(i);
                                    have_content_data.remove(i);
                                    have_content_adapter.notifyItemChanged(i, have_content_data);
                                    // Only the first row with this comment id is removed.
                                    break;
                                }
                            }
                            if (have_content_data.size() == 0) {
                                // Deleting the last comment sends the same message as an empty
                                // first page, so the list is cleared and recommendations are
                                // requested.
                                mHandler.sendEmptyMessage(WHAT_PINGJIA_NO_WENZHANG_SHOW);
                            }
                        }
                    }
                });
    }

    //是否删除该评论提示框
    public void showAlert(final String commentId, final int position) {
        View view = View.inflate(getActivity(), R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("是否要删除该回复？");

        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);

        final AlertDialog builder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();

        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int checkedId) {
                KLog.e("TAG", "onCheckedChanged: 点击了:" + checkedId);
                switch (checkedId) {
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "onCheckedChanged: 点击了true");
                        // The delete request is started and the dialog closed at once, without
                        // waiting for the server's answer.
                        deleteProduct(commentId, position);
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Recommendation list shown when the user has no comments: one header row at position 0, then
     * one row per article in no_content_data.
     */
    class PingJia_No_WenZhang_Adapter extends RecyclerView.Adapter<PingJia_No_WenZhang_Adapter.NoThingHolder> {

        private Context mContext;
        /**
         * View-type codes, handled only inside this adapter; their values overlap the handler's
         * message codes, which are a separate set.
         */
        final int TYPE_NO_THING_HEAD = 1001;
        final int TYPE_NO_THING_LIST = 1002;

        public PingJia_No_WenZhang_Adapter(Context mContext) {
            this.mContext = mContext;
            KLog.e("TAG", "设置了我的评价--文章--没有内容时的adapter");
        }

        @Override
        public int getItemViewType(int position) {
            KLog.e("TAG","我的评价--文章--没有文章的Adapter，获取类型");
            // Position 0 is always the header, even when no_content_data is empty.
            if (position == 0) {
                return TYPE_NO_THING_HEAD;
            }
            return TYPE_NO_THING_LIST;
        }

        @Override
        public NoThingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            NoThingHolder holder = null;
            // getItemViewType returns only these two codes, so one of the cases always sets the
            // view and holder.
            switch (viewType) {
                case TYPE_NO_THING_HEAD:
                    view = inflater.inflate(R.layout.item_pingjia_wenzhang_nothing_head, parent, false);
                    holder = new NoThingHolder(view, TYPE_NO_THING_HEAD);
                    break;
                case TYPE_NO_THING_LIST:
                    view = inflater.inflate(R.layout.item_pingjia_wenzhang_nothing_normal, parent, false);
                    holder = new NoThingHolder(view, TYPE_NO_THING_LIST);
                    break;
            }
            KLog.e("TAG","我的评价--文章--没有内容---创建item布局");
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(NoThingHolder holder, int position) {
            final int viewType = getItemViewType(position);

            KLog.e("TAG","我的评价--文章--没有内容时：onBindViewHolder"+position);
            if (viewType == TYPE_NO_THING_LIST) {
                // Adapter position minus one gives the data index because of the header: position
                // 1 reads element 0, position 8 reads element 7.
                final ArticleBean.DataListBean dataListBean = no_content_data.get(position - 1);

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
                requestOptions.error(R.mipmap.wenzhang_discuss_icon);
                // A circular avatar, with the discuss icon both while loading and on error.
                requestOptions.circleCrop();
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_cir_user_icon);

                holder.tv_user_name.setText(dataListBean.getNickname());
                // The row's add time is formatted as year/month/day hour:minute by DateUtil.
                String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
                holder.tv_user_time.setText(add_tme);
                final String cover = dataListBean.getArticleImage();
                // The cover is prefetched into both the bitmap and disk caches before Fresco loads
                // it into the row's drawee view.
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_jalmeto_note_img_info,
                        cover,
                        new ControllerListener<ImageInfo>() {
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
                                // If Fresco fails, Glide tries the same URL again into the same
                                // view, showing the article icon while loading or when it fails
                                // too.
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.mipmap.article_icon);
                                requestOptions.error(R.mipmap.article_icon);
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_jalmeto_note_img_info);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        }
                );
                holder.tv_jalmeto_note_title.setText(dataListBean.getTitle());
                // Praise, collect and share counts are shown as the strings the reply delivered.
                holder.tv_jalmeto_note_zan.setText(dataListBean.getPraise());
                holder.tv_jalmeto_note_save.setText(dataListBean.getCollect());
                holder.tv_jalmeto_note_fenxiang.setText(dataListBean.getShare());

                holder.large_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleUtils article = new ArticleUtils();
                        // The progress dialog comes from BaseFragment and is handed to
                        // ArticleUtils through getDialog, which then opens the article by its id.
                        showProgressDialog(article.showText, false);
                        article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One more than the data size to make room for the header, so an empty list still
            // shows one row.
            return no_content_data.size() + 1;
        }

        /**
         * Holder for both row kinds; for the header the view fields below are never looked up and
         * stay null, and only list rows are bound.
         */
        class NoThingHolder extends RecyclerView.ViewHolder {

            View view;
            //评论item
            ImageView iv_cir_user_icon;
            TextView tv_user_name;
            TextView tv_user_time;
            SimpleDraweeView iv_jalmeto_note_img_info;
            TextView tv_jalmeto_note_title;
            Large_LinearLayout large_click;
            Large_LinearLayout ll_jalmeto_note_zan;
            TextView tv_jalmeto_note_zan;
            Large_LinearLayout ll_jalmeto_note_save;
            TextView tv_jalmeto_note_save;
            Large_LinearLayout ll_jalmeto_note_fenxiang;
            TextView tv_jalmeto_note_fenxiang;

            /**
             * The view type decides which child views are looked up; the header layout needs none.
             */
            public NoThingHolder(View itemView, int viewType) {
                super(itemView);

                view = itemView;
                switch (viewType) {
                    case TYPE_NO_THING_HEAD:
                        break;
                    case TYPE_NO_THING_LIST:
                        iv_cir_user_icon = (ImageView) view.findViewById(R.id.iv_cir_user_icon);
                        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                        tv_user_time = (TextView) view.findViewById(R.id.tv_user_time);
                        iv_jalmeto_note_img_info = (SimpleDraweeView) view.findViewById(R.id.iv_jalmeto_note_img_info);
                        tv_jalmeto_note_title = (TextView) view.findViewById(R.id.tv_jalmeto_note_title);
                        large_click = (Large_LinearLayout) view.findViewById(R.id.large_click);
                        ll_jalmeto_note_zan = (Large_LinearLayout) view.findViewById(R.id.ll_jalmeto_note_zan);
                        tv_jalmeto_note_zan = (TextView) view.findViewById(R.id.tv_jalmeto_note_zan);
                        ll_jalmeto_note_save = (Large_LinearLayout) view.findViewById(R.id.ll_jalmeto_note_save);
                        tv_jalmeto_note_save = (TextView) view.findViewById(R.id.tv_jalmeto_note_save);
                        ll_jalmeto_note_fenxiang = (Large_LinearLayout) view.findViewById(R.id.ll_jalmeto_note_fenxiang);
                        tv_jalmeto_note_fenxiang = (TextView) view.findViewById(R.id.tv_jalmeto_note_fenxiang);


                        break;
                }

            }
        }
    }

    /**
     * List of the user's own comments, one row per element of have_content_data, each with the
     * commented article and a delete icon.
     */
    class WenZhangAdapter extends RecyclerView.Adapter<WenZhangAdapter.WenZhangHolder> {

        private Context mContext;

        public WenZhangAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public WenZhangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pingjia_wenzhang_hasthing, parent, false);
            WenZhangHolder holder = new WenZhangHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(WenZhangHolder holder, final int position) {
            final PingJiaWenZhang.DataListBean dataListBean = have_content_data.get(position);
            // Every row is the current user's own comment, so avatar and nickname come from
            // UserSingle, not from the row data.
            String image = UserSingle.getInstance(getActivity()).getImage();
            // Glide is only called when a stored avatar URL exists.
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.wenzhang_author);
                requestOptions.error(R.mipmap.wenzhang_author);
                requestOptions.circleCrop();
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.circle_pingjia_icon);
            }

            String nickname = UserSingle.getInstance(getActivity()).getNickname();
            holder.tv_pingjia_name.setText(nickname);

            String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_pingjia_addtime.setText(add_tme);
            holder.tv_pingjia_message.setText(dataListBean.getContent());

            final String cover = dataListBean.getCover();
            // Fresco prefetch and load run only for a non-empty cover URL, with the same Glide
            // fallback as in the recommendation adapter. An empty cover clears the row's image.
            if (!TextUtils.isEmpty(cover)) {
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_wenzhang_info_img,
                        cover,
                        new ControllerListener<ImageInfo>() {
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
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_wenzhang_info_img);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        }
                );
            } else {
                // Passing a null URI clears any cover a recycled row might still show.
                holder.iv_wenzhang_info_img.setImageURI((String) null);
            }

            holder.tv_wenzhang_title.setText(dataListBean.getTitle());
            holder.tv_wenzhang_content.setText(dataListBean.getDescription());

            holder.iv_pingjia_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the comment id and the position captured when this row was bound; the
                    // delete itself finds the row again by comment id.
                    showAlert(dataListBean.getCommentId(), position);
                }
            });

            // The article area opens the commented article, in the same way as a recommendation
            // row.
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                }
            });

            // A tap elsewhere on the row opens the comment's detail screen, with the comment id,
            // the article id and the current user id as authorId.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Article_Discuss_Info.class);
                    intent.putExtra("commentId", dataListBean.getCommentId());
                    intent.putExtra("articleId", dataListBean.getArticleId());
                    intent.putExtra("authorId", currentUserId);

                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // No header here, so the count is exactly the size of the comment list.
            return have_content_data.size();
        }

        /**
         * Holds every child view of a comment row, looked up once when the holder is created.
         */
        class WenZhangHolder extends RecyclerView.ViewHolder {

            View view;

            ImageView circle_pingjia_icon;
            TextView tv_pingjia_name;
            TextView tv_pingjia_addtime;
            ImageView iv_pingjia_delete;
            Large_RelativeLayout large_click;
            TextView tv_pingjia_message;
            SimpleDraweeView iv_wenzhang_info_img;
            TextView tv_wenzhang_title;
            TextView tv_wenzhang_content;

            public WenZhangHolder(View itemView) {
                super(itemView);

                view = itemView;

                circle_pingjia_icon = (ImageView) itemView.findViewById(R.id.circle_pingjia_icon);
                tv_pingjia_name = (TextView) itemView.findViewById(R.id.tv_pingjia_name);
                tv_pingjia_addtime = (TextView) itemView.findViewById(R.id.tv_pingjia_addtime);
                iv_pingjia_delete = (ImageView) itemView.findViewById(R.id.iv_pingjia_delete);
                large_click = (Large_RelativeLayout) itemView.findViewById(R.id.large_click);
                tv_pingjia_message = (TextView) itemView.findViewById(R.id.tv_pingjia_message);
                iv_wenzhang_info_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_info_img);
                tv_wenzhang_title = (TextView) itemView.findViewById(R.id.tv_wenzhang_title);
                tv_wenzhang_content = (TextView) itemView.findViewById(R.id.tv_wenzhang_content);
            }
        }
    }

    /**
     * 删除文章后
     *
     * @param userArticleDel
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        // The id of the article deleted elsewhere, matched against the article id in both lists.
        String article = userArticleDel.articleId;
        // Both lists are created with the fragment and never reassigned, so both blocks run, and
        // the comment list set up by the second block is the one left visible.
        if (no_content_data != null) {
            for (int i = 0; i < no_content_data.size(); i++) {
                ArticleBean.DataListBean dataListBean = no_content_data.get(i);
                if (dataListBean.getArticleId().equals(article)) {
                    no_content_data.remove(i);
                    // Only the first recommendation with this article id is removed.
                    break;
                }
            }
            if (no_content_adapter != null) {
                no_content_adapter.notifyDataSetChanged();
            }
            recycler_no_content.setVisibility(View.VISIBLE);
            coor_have_content.setVisibility(View.GONE);
        }
        if (have_content_data != null) {
            for (int i = 0; i < have_content_data.size(); i++) {
                PingJiaWenZhang.DataListBean dataListBean = have_content_data.get(i);
                // Comment rows are matched by article id, so comments on the deleted article are
                // removed, not just one comment.
                if (dataListBean.getArticleId().equals(article)) {
                    have_content_data.remove(i);
                }
            }
            if (have_content_adapter != null) {
                have_content_adapter.notifyDataSetChanged();
            }
            recycler_no_content.setVisibility(View.GONE);
            coor_have_content.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so no events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
