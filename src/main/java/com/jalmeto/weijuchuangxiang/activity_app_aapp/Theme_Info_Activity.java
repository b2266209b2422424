/*
 * Shows one theme's detail screen: a collapsing header with the cover, title, description and a
 * collect toggle, and below it a paged, pull-to-refresh list of the theme's articles. onCreate
 * reads the theme id from the intent and finds the views, then builds the list, requests the
 * details and starts a refresh that loads page 1. Each request builds a parameter map, adds a
 * seconds timestamp and a signature made by MD5Util.sortString over that map, posts it with
 * OkHttpUtils and parses the JSON reply with Gson. Detail and list replies reach the views through
 * mHandler messages, while collect and cancel replies update isCollect and the button directly. A
 * FreshUserInfo event from EventBus reloads the details, and the activity registers for events in
 * onCreate and unregisters in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.Main_Show_List;
import com.jalmeto.weijuchuangxiang.bean.ThemeInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps articleList next to the adapter's own list, and the handler fills both together, because
 * rows are bound by position from articleList rather than from the adapter.
 */
public class Theme_Info_Activity extends BaseFragmentActivity {

    /**
     * Message codes for mHandler. getData chooses one of the first three for each successful list
     * reply, and getThemeInfo sends WHAT_GET_THEME_INFO_SUCC after a successful details reply.
     */
    private static final int WHAT_NONE_DATA = 1000;//没有数据
    private static final int WHAT_GET_FIRST_DATA = 1001;//load请求数据刚刚开始
    private static final int WHAT_GET_NORMAL_DATA = 1002;//load之后多次请求数据
    private static final int WHAT_GET_THEME_INFO_SUCC = 1004;//获取主题详情

    /**
     * Read again from UserSingle before each request and on each collect click, so a login made
     * after onCreate is picked up.
     */
    private String currentUserId;//当前用户ID
    private LinearLayout llNodatas;
    private TextView tvNodatas;
    /**
     * Stays null when the intent has no "themeId" extra, yet every request still puts it into its
     * parameter map.
     */
    private String themeId;//主题ID
    /**
     * Written by the getThemeInfo callback just before it sends WHAT_GET_THEME_INFO_SUCC, and read
     * only by that handler case.
     */
    private ThemeInfoBean themeInfoBean;

    private AppBarLayout appbar_theme;//整体布局
    private Toolbar toolbar;//固定布局
    private SimpleDraweeView iv_theme_cover;//封面
    private TextView tv_theme_info;//主题描述
    private TextView tv_theme_collect;//主题收藏

    private RelativeLayout rl_theme_title;//顶部原始所在
    private TextView tv_bar_title;//顶部bar主题
    private ImageView iv_activity_finish;//顶部返回
    private ImageView iv_share_button;//顶部分享
    private FloatingActionButton float_return_top;//返回顶部
    private LRecyclerView recycler_theme_list;//显示主题下的文章
    //数据------------------------------------------------------------------------------------------
    private Theme_Info_Activity.Topic_Info_Adapter adapter;//Adapter
    private LRecyclerViewAdapter adapterManager;
    /**
     * Mirror of the adapter rows, replaced on page 1 and appended on later pages, which keeps
     * positions in step for onBindItemHolder.
     */
    private ArrayList<Main_Show_List.DataBean> articleList = new ArrayList<>();
    /**
     * Decides whether a collect click sends the collect or the cancel request, and which look
     * setCollectButton gives the button.
     */
    private boolean isCollect = false;//默认未收藏

    //分页加载相关的方法================================================
    private int currentPage = 1;  //当前页码
    /**
     * Set at the start of every getData call, so it holds the page of the newest request whether
     * that request succeeds or fails.
     */
    private int retryPage = 1;  //最近一次请求的页码
    /**
     * Size of the newest non-empty page, passed to refreshComplete when loading ends.
     */
    private int page_show_num;  //页面展示数量
    /**
     * Running count of rows loaded: reset to the size of page 1, then increased by each later
     * page.
     */
    private int load_num;//加载的数量

    //数据加载
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty page ends loading with a count of 0, marks the list as finished and
                // turns load-more off. Only onRefresh turns load-more back on.
                case Theme_Info_Activity.WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    recycler_theme_list.refreshComplete(0);
                    recycler_theme_list.setNoMore(true);
                    recycler_theme_list.setLoadMoreEnabled(false);
                    break;
                // Page 1 replaces both lists. Load-more stays open only when more than 10 rows
                // came back: with 20 rows setNoMore(false) runs, and with 8 rows setNoMore(true)
                // runs.
                case Theme_Info_Activity.WHAT_GET_FIRST_DATA:
                    ArrayList<Main_Show_List.DataBean> dataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.clear();
                    articleList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_theme_list.refreshComplete(page_show_num);
                    if (articleList.size() > 10) {//分页
                        recycler_theme_list.setNoMore(false);
                    } else {
                        recycler_theme_list.setNoMore(true);
                    }
                    break;
                // A later page is appended to both lists and loading is marked complete, without
                // changing the no-more flag.
                case Theme_Info_Activity.WHAT_GET_NORMAL_DATA:
                    ArrayList<Main_Show_List.DataBean> moreDataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_theme_list.refreshComplete(page_show_num);
                    break;
                // Fills the header from themeInfoBean. The collect button shows only when
                // show_collect is exactly "1", and isCollect is true only when is_collect is
                // exactly "1". An empty, null or other value hides the button or leaves the theme
                // uncollected.
                case Theme_Info_Activity.WHAT_GET_THEME_INFO_SUCC:
                    String cover=themeInfoBean.getData().getCover_url();
                    Phoenix.prefetchToBitmapCache(cover);
                    Phoenix.prefetchToDiskCache(cover);
                    ImageLoader.loadImage(iv_theme_cover, cover);
                    String title = themeInfoBean.getData().getTheme_name();
                    tv_bar_title.setText(title);
                    String introduction = themeInfoBean.getData().getIntroduction();
                    tv_theme_info.setText(introduction);
                    String show_collect = themeInfoBean.getData().getShow_collect();
                    if (!TextUtils.isEmpty(show_collect)) {
                        if (show_collect.equals("1")) {
                            tv_theme_collect.setVisibility(View.VISIBLE);
                        } else {
                            tv_theme_collect.setVisibility(View.GONE);
                        }
                    } else {
                        tv_theme_collect.setVisibility(View.GONE);
                    }
                    String is_collect = themeInfoBean.getData().getIs_collect();
                    if (!TextUtils.isEmpty(is_collect)) {
                        if (is_collect.equals("1")) {
                            isCollect = true;
                        } else {
                            isCollect = false;
                        }
                    } else {
                        isCollect = false;
                    }
                    setCollectButton();
                    break;
            }
        }
    };
    private boolean refreshState = false;
    /**
     * Guards load-more. It is set before a next-page request and cleared in both callbacks of
     * getData, so a second scroll to the bottom during a pending request is ignored.
     */
    private boolean loadState = false;
    //分页加载相关的方法================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.layout_theme_info);
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Registration here is paired with unregister in onDestroy, so onEvent receives
        // FreshUserInfo posts while the activity lives.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent.hasExtra("themeId")) {
            themeId = intent.getStringExtra("themeId");
        }
        // Order matters. initView must find the views before anything touches them, and
        // setRecyclerView must set the listeners and adapter before refresh(). refresh() starts
        // the pull-to-refresh path, whose listener clears the adapter and requests page 1.
        initView();
        setRecyclerView();
        getThemeInfo();
        recycler_theme_list.refresh();
    }

    private void initView() {
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        appbar_theme = (AppBarLayout) findViewById(R.id.appbar_theme);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_theme_cover = (SimpleDraweeView) findViewById(R.id.iv_theme_cover);
        tv_theme_info = (TextView) findViewById(R.id.tv_theme_info);
        tv_theme_collect = (TextView) findViewById(R.id.tv_theme_collect);
        rl_theme_title = (RelativeLayout) findViewById(R.id.rl_theme_title);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        iv_share_button = (ImageView) findViewById(R.id.iv_share_button);
        float_return_top = (FloatingActionButton) findViewById(R.id.float_return_top);
        recycler_theme_list = (LRecyclerView) findViewById(R.id.recycler_theme_list);
        // Fades the top bar with the header. Fully expanded hides the toolbar, the title row and
        // the bar title. Fully collapsed shows them at alpha 1, and any state between shows them
        // at alpha 0.5 with the title visible.
        appbar_theme.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    KLog.e("TAG", "展开状态");
                    toolbar.setAlpha(0f);
                    rl_theme_title.setAlpha(0f);
                    tv_bar_title.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    KLog.e("TAG", "折叠状态");
                    toolbar.setAlpha(1f);
                    rl_theme_title.setAlpha(1f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                } else {
                    KLog.e("TAG", "中间状态");
                    toolbar.setAlpha(0.5f);
                    rl_theme_title.setAlpha(0.5f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });
        // With a logged-in user, a click sends cancel when the theme is collected and collect when
        // it is not. With no user id it opens Login_Activity, passing this class name as
        // "fromActivity".
        tv_theme_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击收藏");
                currentUserId = UserSingle.getInstance(Theme_Info_Activity.this).getUserId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    if (isCollect) {
                        cancleThemeCollect();
                    } else {
                        doThemeCollect();
                    }
                } else {
                    Intent intent = new Intent(Theme_Info_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Theme_Info_Activity.class.getName());
                    startActivity(intent);
                }
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests the page of the most recent request, so a failed page is asked
                // for again rather than the last page that loaded.
                getData(retryPage);
            }
        });
        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The share button only logs the click.
        iv_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了分享");
            }
        });
        // Jumps the list back to its first row without animation.
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_theme_list.scrollToPosition(0);
            }
        });
    }

    /**
     * Requests the theme details. user_id is sent only for a logged-in user, and the reply then
     * carries that user's is_collect. Network errors are only logged, so the header keeps its
     * layout defaults.
     */
    private void getThemeInfo() {
        //这里主要是网络接口的请求参数
        Map<String, String> mapDatas = new HashMap<String, String>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        }
        mapDatas.put("theme_id", themeId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is added last, so it is computed over every other parameter, user_id,
        // theme_id and timestamp, but not over itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_INFO, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.THEME_INFO)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取主题详情：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取主题详情：" + response);
                        Gson gson = new Gson();
                        themeInfoBean = gson.fromJson(response, ThemeInfoBean.class);
                        // A reply whose status is not "success" leaves the header unchanged and
                        // sends no message.
                        if (themeInfoBean.getStatus().equals("success")) {
                            mHandler.sendEmptyMessage(WHAT_GET_THEME_INFO_SUCC);
                        }
                    }
                });
    }

    /**
     * Both states use the same text colour and differ only in background drawable and label, so
     * isCollect must already be updated before this runs.
     */
    private void setCollectButton() {
        if (isCollect) {
            tv_theme_collect.setBackgroundResource(R.drawable.find_collected);
            tv_theme_collect.setTextColor(Color.rgb(200, 90, 90));
            tv_theme_collect.setText("已收藏");
        } else {
            tv_theme_collect.setBackgroundResource(R.drawable.find_collect);
            tv_theme_collect.setTextColor(Color.rgb(200, 90, 90));
            tv_theme_collect.setText("收藏");
        }
    }

    //收藏主题
    private void doThemeCollect() {
        //这里主要是网络接口的请求参数
        Map<String, String> mapDatas = new HashMap<String, String>();
        // Collect uses the camelCase keys userId and themeId, unlike the snake_case keys of the
        // details request. The user id is left out when empty, even though the click handler only
        // calls this for a logged-in user.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("themeId", themeId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_COLLECT, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.THEME_COLLECT)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "主题收藏--主题详情：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "主题收藏--主题详情：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        // isCollect flips to true only on a "success" status, but the server
                        // message is shown as a toast for every parsed reply, so a refusal is
                        // still reported.
                        if (httpNormal.getStatus().equals("success")) {
                            isCollect = true;
                            setCollectButton();
                        }
                        Toast.makeText(Theme_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //取消收藏主题
    private void cancleThemeCollect() {
        //这里主要是网络接口的请求参数
        Map<String, String> mapDatas = new HashMap<String, String>();
        // Mirrors doThemeCollect against the cancel endpoint: the same keys and signing, and on
        // success isCollect becomes false and the button is redrawn.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("themeId", themeId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_COLLECT_CANCLE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.THEME_COLLECT_CANCLE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消主题收藏--主题详情：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消主题收藏--主题详情：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        if (httpNormal.getStatus().equals("success")) {
                            isCollect = false;
                            setCollectButton();
                        }
                        Toast.makeText(Theme_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //设置文章列表
    private void setRecyclerView() {
        // Sets up a vertical list, the refresh and load-more listeners, and the adapter wrapped in
        // an LRecyclerViewAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_theme_list.setLayoutManager(layoutManager);
        /** 下拉刷新 */
        recycler_theme_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Clears the shown rows, resets currentPage to 1, turns load-more back on in case
                // an empty page turned it off, and requests page 1.
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                recycler_theme_list.setLoadMoreEnabled(true);
                getData(currentPage);
            }
        });
        /** 设置上拉加载更多 */
        recycler_theme_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // The next page number comes from currentPage, which getData sets from the page
                // value the server returns. After a reply saying page 2, a load-more asks for page
                // 3.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
        // The adapter is created after the listeners are set. They only read it when a refresh or
        // load-more fires, which first happens in onCreate after this method returns.
        adapter = new Theme_Info_Activity.Topic_Info_Adapter(this);//主题下文章的adapter
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_theme_list.setAdapter(adapterManager);
    }

    /**
     * Loads one page of the theme's articles, always 20 per page and with no user id. The result
     * goes through mHandler; error and non-success paths end the spinner directly.
     */
    private void getData(final int page) {
        retryPage = page;
        //这里主要是网络接口的请求参数
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("theme_id", themeId);
        mapDatas.put("page", page + "");
        mapDatas.put("page_size", "20");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_ARTICLE_LIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.THEME_ARTICLE_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "主题详情--获取文章列表：" + e.getMessage());
                        // Only a failed page 1 replaces the list with the tap-to-retry panel. A
                        // failed later page just ends loading, and clearing loadState lets
                        // load-more try again.
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycler_theme_list.setVisibility(View.GONE);
                        }
                        loadState = false;
                        recycler_theme_list.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "主题详情--获取文章列表：" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        Main_Show_List mainShowList = gson.fromJson(response, Main_Show_List.class);
                        // A "success" page 1 with no rows shows the empty panel and forces the
                        // title row fully visible. Any other success shows the list and hides the
                        // panel.
                        if (mainShowList.getStatus().equals("success")) {
                            if ((page == 1) && (mainShowList.getData().size() == 0)) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_theme_list.setVisibility(View.GONE);
                                rl_theme_title.setAlpha(1f);
                                rl_theme_title.setVisibility(View.VISIBLE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                recycler_theme_list.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty page of any number sends WHAT_NONE_DATA. Otherwise
                            // currentPage is parsed from the server's page string, and a
                            // non-numeric value throws NumberFormatException here.
                            if (mainShowList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                currentPage = Integer.parseInt(mainShowList.getPage());
                                // Example: 20 rows on page 1 and then 20 rows on page 2 leave
                                // load_num at 40 and page_show_num at 20, with WHAT_GET_FIRST_DATA
                                // and then WHAT_GET_NORMAL_DATA sent.
                                if (page == 1) {
                                    //第一次获取数据
                                    //计算加载的文章个数
                                    load_num = 0;
                                    load_num += mainShowList.getData().size();
                                    //刚开始页面展示的数量
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    //多次加载数据,一直在相加
                                    load_num += mainShowList.getData().size();

                                    //刚开始页面展示的数量
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = mainShowList.getData();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A non-success status on page 1 shows the retry panel. On any page
                            // the spinner is ended here, because no handler message is sent on
                            // this path.
                            if (page == 1) {
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_theme_list.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                            recycler_theme_list.refreshComplete(page_show_num);
                        }
                    }
                });
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        // The cached user id is refreshed and the theme details are loaded again, so the collect
        // state matches the current user.
        currentUserId = UserSingle.getInstance(this).getUserId();
        getThemeInfo();
    }

    /**
     * Inner class, so it reads the activity's articleList and shows the activity's progress
     * dialog.
     */
    class Topic_Info_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {

        private Context mContext;

        public Topic_Info_Adapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_theme_info;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Indexes articleList by position, so each row depends on articleList and the adapter
            // list holding the same items in the same order.
            final Main_Show_List.DataBean dataBean = articleList.get(position);

            SimpleDraweeView iv_theme_cover = holder.getView(R.id.iv_theme_cover);
            String cover=dataBean.getArticleImage();
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(iv_theme_cover, cover);
            TextView tv_theme_title = holder.getView(R.id.tv_theme_title);
            tv_theme_title.setText(dataBean.getTitle());
            TextView tv_article_browse_count = holder.getView(R.id.tv_article_browse_count);
            tv_article_browse_count.setText("浏览量" + dataBean.getView_times());
            Large_RelativeLayout large_click = holder.getView(R.id.large_click);
            large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // list_type picks the viewer. "article" and "heart" each show a non-cancelable
                    // progress dialog and pass it to the helper that opens the item, and any other
                    // type does nothing. list_type must not be null, since a switch on a null
                    // String throws NullPointerException.
                    String infoType = dataBean.getList_type();
                    switch (infoType) {
                        case "article":
                            ArticleUtils article = new ArticleUtils();
                            showProgressDialog(article.showText, false);
                            article.articleShow(mContext, dataBean.getArticleId(), getProgressDialog());
                            break;
                        case "heart":
                            showProgressDialog(HeartUtils.showText, false);
                            HeartUtils.heartShow(mContext, dataBean.getArticleId(), getProgressDialog());
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate, so no FreshUserInfo event reaches this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
