/*
 * Shows a paged list of community articles for one feed, chosen by the "fragment_name" argument,
 * and shows a login prompt instead for the two feeds that need a signed-in user. onCreateView
 * reads the arguments and wires the list, then updateLoginState picks which of three regions is
 * visible (login prompt, empty/error panel, list) and calls getData. getData sends one of three
 * signed POST requests; each response sets the visible region directly and posts a Message to
 * mHandler, which replaces or extends articleList and stops the list's refresh and load-more
 * indicators. mHandler also plays a simulated pull-down gesture for refreshList, and EventBus
 * events patch counters, drop deleted articles or reload. ArticleAdapter renders articleList by
 * position into one of four item layouts.
 */
package com.jalmeto.weijuchuangxiang.activity_bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.FreshArticle;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.PixelUtil;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.LFRecyclerViewHeader;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文章列表
 */

public class Article_List_Fragment extends BaseFragment {
    /**
     * Message codes handled by mHandler: 1000 is an empty later page, 1001 a first page that
     * replaces the list, 1002 a page that is appended, 1004 a redisplay after an article is
     * removed locally, and 1006 one step of the simulated pull-to-refresh gesture.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;
    private static final int WHAT_REFRESH_LIST = 1006;

    //本地无数据时展示的区域
    private LinearLayout ll_nodatas; //空数据时显示的
    /**
     * Its text is switched between the empty message and the tap-to-retry failure prompt,
     * depending on which path shows the panel.
     */
    private TextView tv_nodatas;

    //没有登录时显示的区域
    private RelativeLayout rl_no_login;
    private TextView tv_login_button;

    //有内容时显示的区域（相当于ScrollView）
    private CoordinatorLayout coor_have_content;
    /**
     * Pull-to-refresh list whose two gestures reach the fragment through the listener field;
     * mHandler also feeds it synthetic touch events.
     */
    private LFRecyclerView recycler_article; //内容
    /**
     * Set to true only for "seam_article" and "atten_article" by updateLoginState; every other
     * feed loads whether or not a user is signed in.
     */
    private boolean need_login = false; //是否需要登录，默认为false
    /**
     * An empty value means no signed-in user. It is re-read in onCreateView, at the start of each
     * getArticle call and on every FreshUserInfo event.
     */
    private String currentUserId; //当前用户ID
    /**
     * Backing data for the adapter, which reads it directly by position. It is replaced on a first
     * page, appended to on later pages, and edited in place by the update and delete events.
     */
    private ArrayList<ArticleBean.DataListBean> articleList = new ArrayList<>(); //文章列表

    /**
     * Null until the first page arrives; a new instance is created for every first page, so the
     * event handlers check it before notifying.
     */
    private ArticleAdapter adapter; //适配器

    /**
     * Must come from the arguments, because the routing in getData, updateLoginState,
     * onBindViewHolder and the events calls equals on it.
     */
    private String fragment_name;
    /**
     * Optional category filter; only getArticle sends it, and only when it is non-empty.
     */
    private String cate_id;
    /**
     * Last page number confirmed by the server, not the number requested. Load-more asks for
     * currentPage + 1, and refreshes and reloads reset it to 1.
     */
    private int currentPage = 1; //记录当前用户的页数
    /**
     * Written by every getData call, including calls that send no request because no user is
     * signed in.
     */
    private int requestPage = 1; //最近一次请求的页数
    private String type;

    /**
     * Height of the list's refresh header in pixels, recomputed on each gesture step. It is the
     * starting y of the synthetic touches.
     */
    private int headHeight; //控件刷新的高度
    /**
     * Offset in pixels added to headHeight for the next synthetic move. 0 means no gesture is
     * running.
     */
    private int currentY = 0; //记录当前手指触摸的位置

    /**
     * True from the first synthetic DOWN until the UP, so refreshList cannot start a second
     * gesture on top of a running one.
     */
    private boolean isRresh = false; //是否正在刷新

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The user ID is read before updateLoginState runs, so the first load uses the login state
        // at creation time.
        View view = inflater.inflate(R.layout.fragment_article_show, null);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId(); //当前的用户ID

        AutoUtils.setSize(getActivity(),true,750,1334);
        AutoUtils.auto(view); //调用自动建立

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        KLog.e("TAG", "arguments:" + arguments);
        // When there are no arguments, fragment_name and cate_id stay null.
        if (arguments != null) {
            fragment_name = arguments.getString("fragment_name");
            cate_id = arguments.getString("cateId");
            KLog.e("TAG", "fragment_name:" + fragment_name);
            KLog.e("TAG", "cate_id:" + cate_id);
        }

        // initView must run first, because setRecyclerView and updateLoginState both use the views
        // it looks up.
        initView(view);
        setRecyclerView(); //设置RecyclerView的基本信息
        updateLoginState(); //修改登录状态（同肤质和关注人的文章需要登录）
        return view;
    }

    /**
     * 外部方法---->模拟下拉手势---->自动刷新列表
     */

    public void refreshList() {
        // The first message runs with currentY at 0, so it starts the gesture with a DOWN; each
        // later step then posts itself again until the UP.
        if (!isRresh) mHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
    }

    /**
     * 设置文章列表的基本样式（类似ListView）
     */
    private void setRecyclerView() {
        // The listener set last turns pull-down into onRefresh and scrolling to the end into
        // onLoadMore; both call getData.
        recycler_article.setItemAnimator(new DefaultItemAnimator());
        recycler_article.setLoadMore(true); //可以上拉刷新
        recycler_article.setRefresh(true); //可以下拉刷新
        recycler_article.setNoDateShow(); //没有数据时，显示文字
        recycler_article.setAutoLoadMore(true); //自动上拉加载
        recycler_article.setLFRecyclerViewListener(listener); //设置监听
    }


    /**
     * 更新登录状态，
     */
    private void updateLoginState() {
        //只有查看同肤质文章和查看关注人文章时，需要判断登录状态
        if (fragment_name.equals("seam_article") || fragment_name.equals("atten_article")) {
            // Only these two feeds filter by the current user, so only they are gated on login.
            need_login = true;
        } else {
            need_login = false;
        }

        // Reset before either branch, so a login-state change always restarts from page 1.
        currentPage = 1;
        if (need_login) {
            // An empty ID shows only the login prompt and sends no request; the list stays hidden
            // until a FreshUserInfo event re-runs this method.
            if (TextUtils.isEmpty(currentUserId)) {
                //没有登录
                rl_no_login.setVisibility(View.VISIBLE);
                coor_have_content.setVisibility(View.GONE);
                ll_nodatas.setVisibility(View.GONE);
            } else {
                //已经登录
                coor_have_content.setVisibility(View.VISIBLE);
                rl_no_login.setVisibility(View.GONE);
                ll_nodatas.setVisibility(View.GONE);
                // currentPage was reset above, so a re-check after a login event reloads page 1.
                getData(currentPage); //获取内容
            }
        } else {
            // Feeds that need no login always show the list region and load page 1.
            coor_have_content.setVisibility(View.VISIBLE);
            rl_no_login.setVisibility(View.GONE);
            ll_nodatas.setVisibility(View.GONE);
            getData(currentPage);
        }
    }

    /**
     * 初始化界面
     */
    private void initView(View view) {
        //没有登录相关的内容
        rl_no_login = (RelativeLayout) view.findViewById(R.id.rl_no_login);
        tv_login_button = (TextView) view.findViewById(R.id.tv_login_button);
        // The extras mark this screen as the login's origin; the FreshUserInfo handler below
        // compares getFromActivity with the same "COMUNITY" value.
        tv_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Login_Activity.class);
                intent.putExtra("fromActivity", "COMUNITY");
                intent.putExtra("operaType", FreshUserInfo.COMUNITY);
                startActivity(intent);
            }
        });

        //没有数据时的内容
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        // The panel is shown both for empty data and for failures, so a tap re-sends whichever
        // page was requested last.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page most recently requested.
                getData(requestPage);
            }
        });
        // Holds the list; it is hidden whenever the empty/error panel or the login prompt is
        // shown.
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);

        //文章列表
        recycler_article = (LFRecyclerView) view.findViewById(R.id.recycler_article);
    }

    /**
     * 获取数据
     */
    private void getData(int page) {
        // Recorded before routing, so a later retry repeats this page even if the request below is
        // skipped.
        requestPage = page;
        // The seam and attention feeds send nothing when there is no user ID; in that case no
        // callback runs, and no indicator is stopped or flag cleared.
        if (fragment_name.equals("seam_article")) {
            if (!TextUtils.isEmpty(currentUserId)) {
                //获取同肤质的文章
                getSeamArticle(page);
            }
        } else if (fragment_name.equals("atten_article")) {
            if (!TextUtils.isEmpty(currentUserId)) {
                //获取关注人的文章
                getAttenArticle(page);
            }
        } else {
            // Every other fragment_name, including "hot_article", uses the general endpoint.
            getArticle(page);
        }
    }


    /**
     * 获取文章
     */
    private void getArticle(final int page) {
        // Builds the general feed request: userId only when signed in, type "hot" only for the hot
        // feed, cate_id when set, and then page, size, timestamp and signature.
        Map<String, String> mapDatas = new HashMap<>();

        // Re-read on each call so that a login or logout since the last page changes whether
        // userId is sent.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId); //用户ID
        }

        if (fragment_name.equals("hot_article")) {
            mapDatas.put("type", "hot"); //热门
        }

        if (!TextUtils.isEmpty(cate_id)) {
            mapDatas.put("cate_id", cate_id);
        }

        // Five items per page. The "more than 2" rule in mHandler is judged against this size.
        mapDatas.put("page", page + ""); //当前的页数
        mapDatas.put("pageSize", "5"); //每页的最大容量
        // Seconds since the epoch: 12345678 ms divided by 1000 gives "12345", because integer
        // division drops the fraction.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + ""); //时间戳
        // Put last, so the map handed to sortString already holds every other parameter of this
        // request.
        mapDatas.put("signature", MD5Util.sortString(mapDatas)); //签名
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        //开始进行网络请求
        OkHttpUtils
                .post()
                .url(HttpUrl.ARTICLE_ALL)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // After a failure the error panel replaces the list only when nothing is
                        // loaded yet; with items already shown, the list stays and only its
                        // indicators stop.
                        if (articleList.isEmpty()) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        recycler_article.stopRefresh(false);
                        recycler_article.stopLoadMore();
                        // Cleared here and in onResponse, so onLoadMore can fire again after any
                        // outcome.
                        loadState = false; //可以加载数据了
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", response);
                        // Cleared before parsing, so the load-more gate is released even if
                        // parsing or a later step throws.
                        loadState = false; //可以加载数据了
                        Gson gson = new Gson();
                        ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                        if (articleBean.getStatus().equals("success")) {
                            // A first page with no items shows the empty panel here. The message
                            // below still carries that empty list, and mHandler clears articleList
                            // and shows the same panel again.
                            if (page == 1 && articleBean.getDataList().size() == 0) {
                                //没有数据
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                //有数据
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            // An empty later page does not advance currentPage. With currentPage
                            // 3, an empty page 4 leaves it at 3, so the next load-more asks for
                            // page 4 again.
                            if (page != 1 && articleBean.getDataList().size() == 0) {
                                //没有数据
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The page number is taken from the response rather than from the
                                // requested page.
                                currentPage = articleBean.getPage(); //记录当前的页数
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = articleBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A non-success status is treated like a network error, except that
                            // loadState was already cleared above.
                            if (articleList.isEmpty()) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            }
                            recycler_article.stopRefresh(false);
                            recycler_article.stopLoadMore();
                        }
                    }
                });
    }


    /**
     * 获取用户关注人的文章
     */
    private void getAttenArticle(final int page) {
        // Same flow as getArticle, but it posts to the attention endpoint and always sends userId;
        // it has no type or cate_id. getData calls it only with a non-empty user ID.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId); //用户ID
        mapDatas.put("page", page + ""); //当前的页数
        mapDatas.put("pageSize", "5"); //每页的最大容量
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + ""); //时间戳
        mapDatas.put("signature", MD5Util.sortString(mapDatas)); //签名
        HttpUrl.logUrl(HttpUrl.ARTICLE_ATTENTION, mapDatas);
        //开始进行网络请求
        OkHttpUtils
                .post()
                .url(HttpUrl.ARTICLE_ATTENTION)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The response branches below match getArticle's exactly, including the
                        // empty-first-page and empty-later-page handling.
                        KLog.e("TAG", "社区---关注人发布的文章---error：" + e);
                        if (articleList.isEmpty()) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        recycler_article.stopRefresh(false);
                        recycler_article.stopLoadMore();
                        loadState = false; //可以加载数据了
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "社区---关注人发布的文章:" + response);
                        loadState = false; //可以加载数据了
                        Gson gson = new Gson();
                        ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                        if (articleBean.getStatus().equals("success")) {
                            if (page == 1 && articleBean.getDataList().size() == 0) {
                                //没有数据
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                //有数据
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            if (page != 1 && articleBean.getDataList().size() == 0) {
                                // Logs the item count, which is always 0 in this branch.
                                KLog.e(articleBean.getDataList().size() + "");
                                //没有数据
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                currentPage = articleBean.getPage(); //记录当前的页数

                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = articleBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            if (articleList.isEmpty()) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            }
                            recycler_article.stopRefresh(false);
                            recycler_article.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * 获取同肤质用户的文章
     */
    private void getSeamArticle(final int page) {
        // Same flow as getAttenArticle, but it posts to the same-skin endpoint; userId is always
        // sent, and getData guarantees it is non-empty.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId); //用户ID
        mapDatas.put("page", page + ""); //当前的页数
        mapDatas.put("pageSize", "5"); //每页的最大容量
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + ""); //时间戳
        mapDatas.put("signature", MD5Util.sortString(mapDatas)); //签名
        //开始进行网络请求
        HttpUrl.logUrl(HttpUrl.ARTICLE_SEAM, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.ARTICLE_SEAM)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As in the other two requests, the error panel appears only when
                        // articleList is empty.
                        KLog.e("TAG", "社区---同肤质好文----error：" + e);
                        if (articleList.isEmpty()) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        recycler_article.stopRefresh(false);
                        recycler_article.stopLoadMore();
                        loadState = false; //可以加载数据了
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "社区----同肤质好文:" + response);
                        loadState = false; //可以加载数据了
                        Gson gson = new Gson();
                        ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                        // The success path sends the same messages with the same page rules: the
                        // first page replaces the list, later pages are appended, and an empty
                        // later page sends WHAT_NONE_DATA.
                        if (articleBean.getStatus().equals("success")) {
                            if (page == 1 && articleBean.getDataList().size() == 0) {
                                //没有数据
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                //有数据
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            if (page != 1 && articleBean.getDataList().size() == 0) {
                                KLog.e(articleBean.getDataList().size() + "");
                                //没有数据
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The server's page number becomes the base for the next
                                // load-more.
                                currentPage = articleBean.getPage(); //记录当前的页数

                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = articleBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            if (articleList.isEmpty()) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            }
                            recycler_article.stopRefresh(false);
                            recycler_article.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * A Handler built with no Looper argument is bound to the thread that constructs the fragment.
     * Each list change and the gesture steps go through it, in the order they were posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    // Reached only for an empty page after page 1; articleList and currentPage are
                    // left unchanged.
                    KLog.e("没有数据了");
                    recycler_article.setLoadMore(true);
                    // Only this path calls the one-argument stopLoadMore with true; the other
                    // paths use the no-argument form.
                    recycler_article.stopLoadMore(true);
                    break;

                case WHAT_GET_FIRST_DATA:
                    ArrayList<ArticleBean.DataListBean> dataList = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    // Clears the list before refilling it, so a first page always replaces the old
                    // items instead of adding to them.
                    articleList.clear();
                    articleList.addAll(dataList);
                    // A new adapter is attached on each first page, and the previous one is
                    // discarded along with its views.
                    adapter = new ArticleAdapter(getActivity());
                    recycler_article.setAdapter(adapter);

                    if (articleList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }

                    // Forced to true just before stopRefresh, whatever onRefresh toggled it to.
                    refreshState = true;
                    //下面判断是否需要继续显示加载更多
                    if (articleList.size() > 2) {
                        recycler_article.setLoadMore(true);
                    } else {
                        recycler_article.setLoadMore(false);
                    }
                    recycler_article.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<ArticleBean.DataListBean> moreList = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    // Appends to the current list and relies on an earlier first page having
                    // created the adapter.
                    articleList.addAll(moreList);
                    adapter.notifyDataSetChanged();
                    recycler_article.stopLoadMore();
                    break;
                case WHAT_REFRESH_LIST:
                    // Reaches into LFRecyclerView's public header field to put the header into its
                    // loading state before any touch is sent.
                    recycler_article.recyclerViewHeader.setState(LFRecyclerViewHeader.STATE_REFRESHING);//设置为Loading状态
                    recycler_article.scrollToPosition(0); //移动到最上面

                    // mHeaderViewHeight is treated as dp and converted to pixels; the result is
                    // the y of the first touch.
                    headHeight = PixelUtil.dp2px(getActivity(), recycler_article.mHeaderViewHeight); //获取刷新控件的高度
                    // One step of the gesture per message. Tracing headHeight 100: DOWN at 100,
                    // then MOVEs at 120, 140, 160, 180 and 200, then an UP at 220 once currentY
                    // reaches 120 and so exceeds 100.
                    if (currentY == 0) {
                        //第一步-------按下
                        MotionEvent action = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, headHeight, 0);
                        // Advanced before the next step, so the first MOVE lands 20 px below the
                        // DOWN.
                        currentY += 20;
                        recycler_article.dispatchTouchEvent(action);
                        isRresh = true;
                        // Each step posts the next one straight away, so the drag advances once
                        // per pass of the message loop, not on a timer.
                        mHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
                    } else if (currentY > headHeight) {
                        //第三步-------松手
                        MotionEvent action = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, headHeight + currentY, 0);
                        // Reset to 0 before the UP is dispatched, so the next refreshList starts
                        // from a DOWN again.
                        currentY = 0;
                        recycler_article.dispatchTouchEvent(action);
                        // Cleared on release; the list itself then handles the refresh that the
                        // pull started.
                        isRresh = false;
                    } else {
                        //第二步-------移动
                        MotionEvent action = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, headHeight + currentY, 0);
                        currentY += 20;
                        recycler_article.dispatchTouchEvent(action);
                        isRresh = true;
                        mHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
                    }
                    break;
                // Re-evaluates the panels and load-more after a local deletion, with the same
                // more-than-two rule used for a first page.
                case WHAT_INFINI_SHOW:
                    if (articleList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }

                    //下面判断是否需要继续显示加载更多
                    if (articleList.size() > 2) {
                        recycler_article.setLoadMore(true);
                    } else {
                        recycler_article.setLoadMore(false);
                    }
                    // The adapter may still be null if a deletion arrives before the first page.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Flipped by onRefresh, forced to true when a first page arrives, and passed to stopRefresh at
     * that point.
     */
    private boolean refreshState = false; //下拉刷新完成
    /**
     * Gate for onLoadMore: set when a load-more request goes out, cleared by any response or
     * error.
     */
    private boolean loadState = false; //上拉加载完成

    /**
     * 监听的实现
     */
    private LFRecyclerView.LFRecyclerViewListener listener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            KLog.e("TAG", "下拉刷新");
            // Toggled on each pull, so its value alternates between successive refreshes until a
            // first page sets it to true.
            refreshState = !refreshState;
            // Starting from page 1 means the response takes the WHAT_GET_FIRST_DATA path, which
            // replaces the list.
            currentPage = 1; //page重置为1
            getData(currentPage);
        }

        @Override
        public void onLoadMore() {
            KLog.e("TAG", "上拉加载");
            // Auto load-more can fire several times while a request is still running; only the
            // first call gets through until a callback clears loadState.
            if (!loadState) {
                loadState = true; //正在加载数据
                // With currentPage 2 this requests page 3; currentPage moves only when the server
                // answers with items.
                getData(currentPage + 1); //当前页数上加1
            }
        }
    };

    /**
     * 监听刷新关注人动态的消息---->重新加载第一页
     *
     * @param attentionBean
     */
    @Subscribe
    public void onEvent(FreshAttentionBean attentionBean) {
        // Only the attention feed reloads; the other feeds ignore this event.
        if (fragment_name.equals("atten_article")) {
            KLog.e("TAG", "收到消息---刷新关注人的动态");
            //重新加载一下社区
            currentPage = 1; //重置加载的页数
            getData(currentPage);
        }
    }

    /**
     * 监听用户信息变化---->更新登录状态
     *
     * @param user
     */
    @Subscribe
    public void onEvent(FreshUserInfo user) {
        // The ID is re-read before updateLoginState, because that method only reads the field and
        // decides from it whether to show the login prompt or load page 1.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        updateLoginState();
        // Compares the origin recorded in the event with the extra that the login button put on
        // its Intent.
        boolean isfrom = user.getFromActivity().equals("COMUNITY");

        if (need_login && isfrom) {
        }
    }

    /**
     * 跟新文章信息---点赞评论等
     *
     * @param freshArticle
     */
    @Subscribe
    public void onEvent(FreshArticle freshArticle) {
        KLog.e("TAG", "文章列表接收到消息：" + freshArticle.getArticleId());
        // An event with an empty article ID is ignored and the list is not redrawn.
        if (!TextUtils.isEmpty(freshArticle.getArticleId())) {
            // The loop does not stop at the first match, so every entry with this ID is updated.
            for (int i = 0; i < articleList.size(); i++) {
                ArticleBean.DataListBean dataListBean = articleList.get(i);
                if (dataListBean.getArticleId().equals(freshArticle.getArticleId())) {
                    // Praise, collect and comment counts are replaced with the event's totals,
                    // while share and view counts are increased by the event's amounts.
                    dataListBean.setPraise(freshArticle.getPraiseNum() + "");
                    dataListBean.setCollect(freshArticle.getCollectNum() + "");
                    dataListBean.setComment(freshArticle.getCommentNum() + "");
                    // The stored count must be a numeric string, since parseInt throws on anything
                    // else. A stored share of "4" with a shareNum of 1 becomes "5".
                    int share = Integer.parseInt(dataListBean.getShare());
                    share += freshArticle.getShareNum();
                    dataListBean.setShare(share + "");

                    // View counts follow the same rule: "10" plus a viewNum of 1 becomes "11".
                    int view = Integer.parseInt(dataListBean.getView_times());
                    view += freshArticle.getViewNum();
                    dataListBean.setView_times(view + "");
                }
            }
            // One full redraw after the loop covers every entry it changed.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * 监听文章删除事件
     *
     * @param userArticleDel
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        // Only the first entry with this ID is removed; if none matches, the list is unchanged but
        // the redisplay below still runs.
        String article = userArticleDel.articleId;
        for (int i = 0; i < articleList.size(); i++) {
            ArticleBean.DataListBean dataListBean = articleList.get(i);
            if (dataListBean.getArticleId().equals(article)) {
                articleList.remove(i);
                break;
            }
        }
        // The redisplay goes through mHandler, so the panel and load-more rules are applied there
        // rather than here.
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; after this no more events reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ************************************************************************************************************
     * 文章列表的适配器
     */
    class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {
        /**
         * Activity passed in by mHandler when the adapter is created; used to inflate items and to
         * start Glide loads.
         */
        private Context mContext;

        public ArticleAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and false applies the item's layout params without
            // attaching the view yourself; the RecyclerView attaches it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comunity_article, parent, false);
            ArticleHolder holder = new ArticleHolder(view);
            // Applies the same AutoUtils adjustment as onCreateView to each new item view.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ArticleHolder holder, final int position) {
            /**这四种列表按displayMode显示不同的布局，其余使用普通布局*/
            if (fragment_name.equals("all_article")
                    || fragment_name.equals("hot_article")
                    || fragment_name.equals("seam_article")
                    || fragment_name.equals("atten_article")) {
                // Each branch shows one section and hides the other three, because a recycled
                // holder may still show the section from its previous item.
                String displayMode = articleList.get(position).getDisplayMode();
                if (displayMode.equals("small")) {
                    holder.ll_article_large.setVisibility(View.GONE);
                    holder.ll_article_small.setVisibility(View.VISIBLE);
                    holder.ll_article_multi.setVisibility(View.GONE);
                    holder.ll_article_normal.setVisibility(View.GONE);
                    setSmallLayout(holder, position);
                } else if (displayMode.equals("multi")) {
                    holder.ll_article_large.setVisibility(View.GONE);
                    holder.ll_article_small.setVisibility(View.GONE);
                    holder.ll_article_multi.setVisibility(View.VISIBLE);
                    holder.ll_article_normal.setVisibility(View.GONE);
                    setMultiLayout(holder, position);
                } else if (displayMode.equals("large")) {
                    holder.ll_article_large.setVisibility(View.VISIBLE);
                    holder.ll_article_small.setVisibility(View.GONE);
                    holder.ll_article_multi.setVisibility(View.GONE);
                    holder.ll_article_normal.setVisibility(View.GONE);
                    setLargeLayout(holder, position);
                }
            } else {
                holder.ll_article_large.setVisibility(View.GONE);
                holder.ll_article_small.setVisibility(View.GONE);
                holder.ll_article_multi.setVisibility(View.GONE);
                holder.ll_article_normal.setVisibility(View.VISIBLE);
                setNormalLayout(holder, position);
            }
        }

        /**
         * 正常大小的布局
         */
        private void setNormalLayout(ArticleHolder holder, int position) {
            // Binds the normal layout: title, round avatar, formatted time, cover image, and
            // praise, collect and share counts, plus click targets for the article and the author.
            final ArticleBean.DataListBean dataListBean = articleList.get(position);
            holder.tv_article_normal_title.setText(dataListBean.getTitle()); //文章标题
            RequestOptions requestOptions = new RequestOptions();
            // The user icon is both the placeholder and the error image for the avatar.
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_normal_user_icon);
            //头像
            holder.tv_normal_user_name.setText(dataListBean.getNickname()); //用户昵称
            // add_time is a timestamp string, formatted by DateUtil with the given pattern.
            String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_normal_add_time.setText(add_time); //添加时间

            final String cover = dataListBean.getArticleImage();
            // An empty cover skips image loading and clears the image.
            if (!TextUtils.isEmpty(cover)) {
                //缓存图片
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_article_normal_show, cover, new ControllerListener<ImageInfo>() {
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
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_article_normal_show);
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                });
            } else {
                holder.iv_article_normal_show.setImageURI((String) null);
            }

            // Counts are shown as the server's strings, or as the values written back by the
            // FreshArticle event.
            holder.tv_article_zan.setText(dataListBean.getPraise()); //点赞
            holder.ll_article_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.tv_article_collect.setText(dataListBean.getCollect()); //收藏数目
            holder.ll_article_cpllect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.tv_article_share.setText(dataListBean.getShare()); //文章分享数目
            holder.ll_article_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            // Tapping the item shows a progress dialog with ArticleUtils' text and hands that
            // dialog to articleShow; only this layout then calls daleyDismissDialog.
            holder.ll_article_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                    daleyDismissDialog();
                }
            });

            // Tapping the avatar opens the author's page, marked with the article entry type.
            holder.iv_normal_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataListBean.getUser_id();
                    UserShowUtils.userShow(mContext,viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
        }

        /**
         * 大图布局
         */
        private void setLargeLayout(ArticleHolder holder, int position) {
            // Binds the large layout the same way as the normal one but without counters; its
            // avatar falls back to the discuss icon instead of the user icon.
            final ArticleBean.DataListBean dataListBean = articleList.get(position);
            holder.tv_article_large_title.setText(dataListBean.getTitle()); //文章标题

            final String cover = dataListBean.getArticleImage();
            if (!TextUtils.isEmpty(cover)) {
                //缓存图片
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_article_large_show, cover, new ControllerListener<ImageInfo>() {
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
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_article_large_show);
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                });
            } else {
                holder.iv_article_large_show.setImageURI((String) null);
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_large_user_icon);
            //头像
            holder.tv_large_user_name.setText(dataListBean.getNickname()); //用户昵称
            String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_large_add_time.setText(add_time); //添加时间

            // Opens the article with a progress dialog; unlike the normal layout, this path does
            // not call daleyDismissDialog.
            holder.ll_article_large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                }
            });

            holder.iv_large_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataListBean.getUser_id();
                    UserShowUtils.userShow(mContext,viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
        }

        /**
         * 小图布局
         */
        private void setSmallLayout(ArticleHolder holder, int position) {
            // Binds the small layout: like the large one, plus the article description under the
            // title.
            final ArticleBean.DataListBean dataListBean = articleList.get(position);
            holder.tv_article_small_title.setText(dataListBean.getTitle()); //文章标题
            holder.tv_article_small_info.setText(dataListBean.getDescription());

            final String cover = dataListBean.getArticleImage();
            if (!TextUtils.isEmpty(cover)) {
                //缓存图片
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_article_small_show, cover, new ControllerListener<ImageInfo>() {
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
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_article_small_show);
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                });
            } else {
                holder.iv_article_small_show.setImageURI((String) null);
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_small_user_icon);
            //头像
            holder.tv_small_user_name.setText(dataListBean.getNickname()); //用户昵称
            String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_small_add_time.setText(add_time); //添加时间

            // Opens the article in the same way as the large layout.
            holder.ll_article_small_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                }
            });

            holder.iv_small_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataListBean.getUser_id();
                    UserShowUtils.userShow(mContext,viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
        }

        /**
         * 多图布局
         */
        private void setMultiLayout(ArticleHolder holder, int position) {
            // Binds the multi layout's title, avatar, time and click targets.
            final ArticleBean.DataListBean dataListBean = articleList.get(position);
            dataListBean.getImage_list();
            holder.tv_article_multi_title.setText(dataListBean.getTitle()); //文章标题

            // Avatar options match the large and small layouts: discuss icon as placeholder and
            // error image, with a round crop.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_multi_user_icon);
            //头像
            holder.tv_multi_user_name.setText(dataListBean.getNickname()); //用户昵称
            String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_multi_add_time.setText(add_time); //添加时间

            // Opens the article in the same way as the large and small layouts.
            holder.ll_article_multi_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                }
            });

            holder.iv_multi_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataListBean.getUser_id();
                    UserShowUtils.userShow(mContext,viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Size is read from articleList each time, so every change to that list must be
            // followed by a notify or a new adapter.
            return articleList.size();
        }

        /**
         * 视图类
         */
        class ArticleHolder extends RecyclerView.ViewHolder {
            /**
             * Views of all four layouts live in one holder; the bind method picks a section by
             * visibility instead of by view type.
             */
            LinearLayout ll_article_large;
            SimpleDraweeView iv_article_large_show;
            TextView tv_article_large_title;
            ImageView iv_large_user_icon;
            TextView tv_large_user_name; //用户昵称
            TextView tv_large_add_time; //记录添加时间
            Large_LinearLayout ll_article_large_click;

            LinearLayout ll_article_small;
            TextView tv_article_small_title;
            TextView tv_article_small_info;
            SimpleDraweeView iv_article_small_show;
            ImageView iv_small_user_icon;
            TextView tv_small_user_name; //用户昵称
            TextView tv_small_add_time; //记录添加时间
            Large_LinearLayout ll_article_small_click;

            LinearLayout ll_article_multi;
            SimpleDraweeView iv_article_multi_show1;
            SimpleDraweeView iv_article_multi_show2;
            SimpleDraweeView iv_article_multi_show3;
            TextView tv_article_multi_title;
            ImageView iv_multi_user_icon;
            TextView tv_multi_user_name; //用户昵称
            TextView tv_multi_add_time; //记录添加时间
            Large_LinearLayout ll_article_multi_click;

            LinearLayout ll_article_normal;
            TextView tv_article_normal_title;
            SimpleDraweeView iv_article_normal_show;
            ImageView iv_normal_user_icon;
            TextView tv_normal_user_name; //用户昵称
            TextView tv_normal_add_time; //记录添加时间

            /**
             * Counter rows exist for each holder, but only setNormalLayout fills them in.
             */
            Large_LinearLayout ll_article_zan;
            ImageView iv_article_zan;
            TextView tv_article_zan; //点赞

            Large_LinearLayout ll_article_cpllect;
            ImageView iv_article_collect;
            TextView tv_article_collect; //收藏数目

            Large_LinearLayout ll_article_share;
            ImageView iv_article_share;
            TextView tv_article_share; //文章分享数目
            Large_LinearLayout ll_article_normal_click;

            /**
             * Every view is looked up once, when the holder is created, and reused for each item
             * this holder later shows.
             */
            public ArticleHolder(View itemView) {
                super(itemView);
                ll_article_large = (LinearLayout) itemView.findViewById(R.id.ll_article_large);
                iv_article_large_show = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_large_show);
                tv_article_large_title = (TextView) itemView.findViewById(R.id.tv_article_large_title);
                iv_large_user_icon = (ImageView) itemView.findViewById(R.id.iv_large_user_icon);
                tv_large_user_name = (TextView) itemView.findViewById(R.id.tv_large_user_name);
                tv_large_add_time = (TextView) itemView.findViewById(R.id.tv_large_add_time);
                ll_article_large_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_large_click);

                ll_article_small = (LinearLayout) itemView.findViewById(R.id.ll_article_small);
                tv_article_small_title = (TextView) itemView.findViewById(R.id.tv_article_small_title);
                tv_article_small_info = (TextView) itemView.findViewById(R.id.tv_article_small_info);

                iv_article_small_show = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_small_show);
                iv_small_user_icon = (ImageView) itemView.findViewById(R.id.iv_small_user_icon);
                tv_small_user_name = (TextView) itemView.findViewById(R.id.tv_small_user_name);
                tv_small_add_time = (TextView) itemView.findViewById(R.id.tv_small_add_time);
                ll_article_small_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_small_click);

                ll_article_multi = (LinearLayout) itemView.findViewById(R.id.ll_article_multi);
                iv_article_multi_show1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_multi_show1);
                iv_article_multi_show2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_multi_show2);
                iv_article_multi_show3 = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_multi_show3);
                tv_article_multi_title = (TextView) itemView.findViewById(R.id.tv_article_multi_title);
                iv_multi_user_icon = (ImageView) itemView.findViewById(R.id.iv_multi_user_icon);
                tv_multi_user_name = (TextView) itemView.findViewById(R.id.tv_multi_user_name);
                tv_multi_add_time = (TextView) itemView.findViewById(R.id.tv_multi_add_time);
                ll_article_multi_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_multi_click);

                ll_article_normal = (LinearLayout) itemView.findViewById(R.id.ll_article_normal);
                tv_article_normal_title = (TextView) itemView.findViewById(R.id.tv_article_normal_title);
                iv_article_normal_show = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_normal_show);
                iv_normal_user_icon = (ImageView) itemView.findViewById(R.id.iv_normal_user_icon);
                tv_normal_user_name = (TextView) itemView.findViewById(R.id.tv_normal_user_name);
                tv_normal_add_time = (TextView) itemView.findViewById(R.id.tv_normal_add_time);

                ll_article_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_zan);
                iv_article_zan = (ImageView) itemView.findViewById(R.id.iv_article_zan);
                tv_article_zan = (TextView) itemView.findViewById(R.id.tv_article_zan);

                ll_article_cpllect = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_cpllect);
                iv_article_collect = (ImageView) itemView.findViewById(R.id.iv_article_collect);
                tv_article_collect = (TextView) itemView.findViewById(R.id.tv_article_collect);

                ll_article_share = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_share);
                iv_article_share = (ImageView) itemView.findViewById(R.id.iv_article_share);
                tv_article_share = (TextView) itemView.findViewById(R.id.tv_article_share);
                ll_article_normal_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_normal_click);
            }
        }
    }
}
