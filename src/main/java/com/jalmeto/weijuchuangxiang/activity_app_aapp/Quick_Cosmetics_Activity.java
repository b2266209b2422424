/*
 * Shows one theme's detail screen: a collapsing header with cover, title, introduction and a
 * collect toggle, above a two-column staggered list of the theme's articles. The list loads 20 at
 * a time, sorted by "praise" or "add_time". onCreate reads themeId, builds the views and list,
 * requests the theme info, then triggers the first refresh, which loads page 1. Every request
 * sends a timestamp and a signature built from the other parameters. Gson parses the JSON
 * responses, and list and header results are posted as messages to mHandler, which fills the
 * adapter and sets the list footer. The list's paging is driven by currentPage, requestPage, order
 * and loadState, and the adapter binds rows from articleList by position, so articleList must
 * always match the adapter's contents.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：速成化妆页面
 */
public class Quick_Cosmetics_Activity extends BaseFragmentActivity {

    private LinearLayout llNodatas;
    private TextView tvNodatas;
    private AppBarLayout appbar_cosmetics;
    private Toolbar toolbar;
    private SimpleDraweeView iv_cosmetics_cover;
    private TextView tv_cosmetics_info;
    private TextView tv_cosmetics_collect;
    private RelativeLayout rl_cosmetics_title;
    private TextView tv_bar_title;
    private ImageView iv_activity_finish;
    private ImageView iv_share_button;
    private TextView tv_filter_hot;
    private TextView tv_filter_new;
    private FloatingActionButton float_return_top;
    private LRecyclerView recycler_cosmetics_list;
    /**
     * Cached login id; it is read again from UserSingle before each use, so a login made on
     * another screen is picked up.
     */
    private String currentUserId;
    /**
     * Stays null when the launching Intent has no "themeId" extra, and that null value is then put
     * into every request map.
     */
    private String themeId;
    /**
     * Sort key sent to the server; "praise" matches the hot tab shown as selected at start, and
     * the new tab switches it to "add_time".
     */
    private String order = "praise";
    /**
     * Rows the adapter binds, indexed by position; mHandler clears or appends it in step with the
     * adapter so the two hold the same items in the same order.
     */
    private ArrayList<Main_Show_List.DataBean> articleList = new ArrayList<>();
    private ThemeInfoBean themeInfoBean;
    /**
     * Whether the current user has collected this theme; set from the theme info's is_collect, and
     * changed only when a collect or cancel request succeeds.
     */
    private boolean isCollect = false;
    /**
     * Page number last reported by the server; load-more asks for this value plus one, and both
     * refresh and a sort change reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Page passed to the most recent getData call, kept so the empty-view retry can repeat exactly
     * that request.
     */
    private int requestPage = 1;
    private Quick_Cosme_Adapter adapter;
    private LRecyclerViewAdapter adapterManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.layout_quick_hua_zhuang);
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Registered here so onEvent receives FreshUserInfo posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent.hasExtra("themeId")) {
            themeId = intent.getStringExtra("themeId");
        }
        initView();
        // The order matters: setRecyclerView needs recycler_cosmetics_list from initView, and the
        // refresh below runs the refresh listener, which calls adapter.clear(), so the adapter
        // must already exist.
        setRecyclerView();
        getThemeInfo();
        //首次自动刷新
        recycler_cosmetics_list.refresh();
    }

    /**
     * 视图的初始化
     */
    private void initView() {
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        appbar_cosmetics = (AppBarLayout) findViewById(R.id.appbar_cosmetics);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_cosmetics_cover = (SimpleDraweeView) findViewById(R.id.iv_cosmetics_cover);
        tv_cosmetics_info = (TextView) findViewById(R.id.tv_cosmetics_info);
        tv_cosmetics_collect = (TextView) findViewById(R.id.tv_cosmetics_collect);
        rl_cosmetics_title = (RelativeLayout) findViewById(R.id.rl_cosmetics_title);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        iv_share_button = (ImageView) findViewById(R.id.iv_share_button);
        tv_filter_hot = (TextView) findViewById(R.id.tv_filter_hot);
        tv_filter_new = (TextView) findViewById(R.id.tv_filter_new);
        float_return_top = (FloatingActionButton) findViewById(R.id.float_return_top);
        recycler_cosmetics_list = (LRecyclerView) findViewById(R.id.recycler_cosmetics_list);
        //滚动监听
        appbar_cosmetics.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    KLog.e("TAG", "展开状态");
                    toolbar.setAlpha(0);
                    rl_cosmetics_title.setAlpha(0f);
                    tv_bar_title.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    KLog.e("TAG", "折叠状态");
                    toolbar.setAlpha(1);
                    rl_cosmetics_title.setAlpha(1f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                } else {
                    KLog.e("TAG", "中间状态");
                    toolbar.setAlpha(0.5f);
                    rl_cosmetics_title.setAlpha(0.5f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });
        // A logged-in user toggles between collect and cancel according to isCollect. With no user
        // id, the login screen opens instead, with this class name as "fromActivity".
        tv_cosmetics_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击收藏");
                currentUserId = UserSingle.getInstance(Quick_Cosmetics_Activity.this).getUserId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    if (isCollect) {
                        cancleThemeCollect();
                    } else {
                        doThemeCollect();
                    }
                } else {
                    Intent intent = new Intent(Quick_Cosmetics_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Quick_Cosmetics_Activity.class.getName());
                    startActivity(intent);
                }
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry reloads requestPage, which is the last page number that was
                // requested.
                getData(requestPage);
            }
        });
        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        iv_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了分享");
            }
        });
        // Sort by praise: highlights this tab, greys the other, and reloads from page 1. The
        // adapter is not cleared here; it is replaced only when page 1 arrives successfully.
        tv_filter_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了热度排序");
                tv_filter_hot.setBackgroundResource(R.drawable.god_filter_selected);
                tv_filter_hot.setTextColor(Color.WHITE);
                tv_filter_new.setBackgroundColor(Color.WHITE);
                tv_filter_new.setTextColor(Color.rgb(50, 50, 50));
                order = "praise";
                currentPage = 1;
                getData(currentPage);
            }
        });
        // Sort by add time: mirrors the hot tab, setting order to "add_time" and reloading page 1.
        tv_filter_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了时间排序");
                tv_filter_new.setBackgroundResource(R.drawable.god_filter_selected);
                tv_filter_new.setTextColor(Color.WHITE);
                tv_filter_hot.setBackgroundColor(Color.WHITE);
                tv_filter_hot.setTextColor(Color.rgb(50, 50, 50));
                order = "add_time";
                currentPage = 1;
                getData(currentPage);
            }
        });
        // 滚动到顶部
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_cosmetics_list.scrollToPosition(0);
            }
        });
    }

    /**
     * 获取主题的详情
     */
    private void getThemeInfo() {
        // user_id is added only when logged in, so anonymous requests leave it out. On success the
        // parsed bean is kept in themeInfoBean, and the header is filled through mHandler. A
        // non-success status or a network error leaves the header as laid out.
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Quick_Cosmetics_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        }
        if (!TextUtils.isEmpty(order)) {
            mapDatas.put("order", order);
        }
        mapDatas.put("theme_id", themeId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map as it stands, so it must be put after every other
        // parameter, and nothing may be added after it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_INFO, mapDatas);
        OkHttpUtils.post().url(HttpUrl.THEME_INFO).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取五步一妆详情：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取五步一妆详情：" + response);
                Gson gson = new Gson();
                themeInfoBean = gson.fromJson(response, ThemeInfoBean.class);
                if (themeInfoBean.getStatus().equals("success")) {
                    mHandler.sendEmptyMessage(WHAT_GET_THEME_INFO_SUCC);
                }
            }
        });
    }

    /**
     * 设置收藏状态
     */
    private void setCollectButton() {
        // Both states use the same text colour; only the background drawable and the label differ.
        if (isCollect) {
            tv_cosmetics_collect.setBackgroundResource(R.drawable.find_collected);
            tv_cosmetics_collect.setTextColor(Color.rgb(200, 90, 90));
            tv_cosmetics_collect.setText("已收藏");
        } else {
            tv_cosmetics_collect.setBackgroundResource(R.drawable.find_collect);
            tv_cosmetics_collect.setTextColor(Color.rgb(200, 90, 90));
            tv_cosmetics_collect.setText("收藏");
        }
    }

    /**
     * 执行主题的收藏
     */
    private void doThemeCollect() {
        // Sends camelCase keys userId and themeId, unlike the snake_case keys of the info and list
        // requests. isCollect flips to true only on a "success" status, but the server's message
        // is shown as a toast either way.
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Quick_Cosmetics_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("themeId", themeId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_COLLECT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.THEME_COLLECT).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "主题收藏--五步一妆：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "主题收藏--五步一妆：" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                if (httpNormal.getStatus().equals("success")) {
                    isCollect = true;
                    setCollectButton();
                }
                // Shown for both success and failure statuses, so the user sees the server's
                // reason when a collect is refused.
                Toast.makeText(Quick_Cosmetics_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消主题的收藏
     */
    private void cancleThemeCollect() {
        // Mirror of doThemeCollect against the cancel endpoint; success sets isCollect to false
        // and restores the plain "收藏" button.
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Quick_Cosmetics_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("themeId", themeId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_COLLECT_CANCLE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.THEME_COLLECT_CANCLE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "取消主题收藏--五步一妆：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "取消主题收藏--五步一妆：" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                if (httpNormal.getStatus().equals("success")) {
                    isCollect = false;
                    setCollectButton();
                }
                Toast.makeText(Quick_Cosmetics_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置recyclerview
     */
    private void setRecyclerView() {
        // 设置recyclerview错位排序
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager does not move items on its own. The scroll
        // listener below forces span reassignment on every scroll event so that items of different
        // heights are placed into columns again.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        //滚动时重新分配item所在列
        recycler_cosmetics_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.invalidateSpanAssignments();
            }
        });
        recycler_cosmetics_list.setLayoutManager(layoutManager);
        // 下拉刷新回调接口
        recycler_cosmetics_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });
        // 加载更多回调接口
        recycler_cosmetics_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            // loadState blocks a second load-more while one is in flight; both onError and
            // onResponse reset it. For example, with currentPage 3 this requests page 4.
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
        adapter = new Quick_Cosme_Adapter(Quick_Cosmetics_Activity.this);
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_cosmetics_list.setAdapter(adapterManager);
    }

    /**
     * 获取主题的文章列表数据
     *
     * @param page 页码
     */
    private void getData(final int page) {
        // Recorded before the request is sent, so a retry after a failure repeats this page even
        // though currentPage has not moved.
        requestPage = page;
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("theme_id", themeId);
        mapDatas.put("page", page + "");
        // Page size is fixed at 20 here, while the first-page footer check in mHandler uses a
        // threshold of 10.
        mapDatas.put("page_size", "20");
        if (!TextUtils.isEmpty(order)) {
            mapDatas.put("order", order);
        }
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_ARTICLE_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.THEME_ARTICLE_LIST).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "五步一妆：" + e.getMessage());
                // A failed first page hides the list and turns the empty view into a retry button
                // for the requested page; a failed later page leaves the loaded list on screen.
                if (page == 1) {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    recycler_cosmetics_list.setVisibility(View.GONE);
                }
                loadState = false;
                // Ends the refresh or load-more indicator, passing the item count of the last
                // successful page.
                recycler_cosmetics_list.refreshComplete(page_show_num);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "五步一妆：" + response);
                loadState = false;
                Gson gson = new Gson();
                Main_Show_List mainShowList = gson.fromJson(response, Main_Show_List.class);
                if (mainShowList.getStatus().equals("success")) {
                    // An empty first page shows "暂无数据" in place of the list. It also forces the
                    // top title visible, since the header may never collapse with no list to
                    // scroll.
                    if (page == 1 && mainShowList.getData().size() == 0) {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycler_cosmetics_list.setVisibility(View.GONE);
                        rl_cosmetics_title.setAlpha(1f);
                        tv_bar_title.setVisibility(View.VISIBLE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        recycler_cosmetics_list.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // An empty page, first or later, is treated as the end of the data and
                    // disables load-more.
                    if (mainShowList.getData().size() == 0) {
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // The next page number comes from the server's page field, so load-more
                        // asks for that value plus one.
                        currentPage = Integer.parseInt(mainShowList.getPage());
                        // For example, if page 1 returns 20 items, load_num and page_show_num both
                        // become 20. If page 2 then returns 7, load_num becomes 27 and
                        // page_show_num becomes 7.
                        if (page == 1) {
                            load_num = 0;
                            load_num += mainShowList.getData().size();
                            page_show_num = mainShowList.getData().size();
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            load_num += mainShowList.getData().size();
                            page_show_num = mainShowList.getData().size();
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = mainShowList.getData();
                        mHandler.sendMessage(message);
                    }
                } else {
                    // A non-success status on page 1 turns the empty view into a retry button. On
                    // a later page the loaded list stays on screen.
                    if (page == 1) {
                        llNodatas.setVisibility(View.VISIBLE);
                        recycler_cosmetics_list.setVisibility(View.GONE);
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    }
                    recycler_cosmetics_list.refreshComplete(page_show_num);
                }
            }
        });
    }

    /**
     * What codes that tell mHandler's cases apart.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_GET_THEME_INFO_SUCC = 1004;
    /**
     * Running total of articles received since the last page 1; reset to 0 when page 1 arrives.
     */
    private int load_num;
    /**
     * Item count of the most recent page; passed to refreshComplete when a load finishes.
     */
    private int page_show_num;
    /**
     * Created on the main thread as a field initializer, so the no-argument Handler uses the main
     * looper, and every case below runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the no-more footer and turns load-more off. It is turned back on only when
                // a new first page arrives in WHAT_GET_FIRST_DATA.
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    recycler_cosmetics_list.refreshComplete(0);
                    recycler_cosmetics_list.setNoMore(true);
                    recycler_cosmetics_list.setLoadMoreEnabled(false);
                    break;
                // Replaces articleList and the adapter's data with the same list, in the same
                // order, because onBindItemHolder reads rows from articleList by position.
                case WHAT_GET_FIRST_DATA:
                    ArrayList<Main_Show_List.DataBean> dataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.clear();
                    articleList.addAll(dataList);
                    //把所有信息展示到页面中
                    refreshState = true;
                    recycler_cosmetics_list.setLoadMoreEnabled(true);
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_cosmetics_list.refreshComplete(page_show_num);
                    //不超过10条时不再加载更多
                    if (articleList.size() > 10) {
                        recycler_cosmetics_list.setNoMore(false);
                    } else {
                        recycler_cosmetics_list.setNoMore(true);
                    }
                    break;
                // Appends the new page to both lists together so positions keep matching.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<Main_Show_List.DataBean> moreDataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_cosmetics_list.refreshComplete(page_show_num);
                    break;
                // Prefetches the cover into both Fresco caches before loading it. Only the string
                // "1" shows the collect button or marks the theme as collected; an empty or other
                // value hides the button or clears the state.
                case WHAT_GET_THEME_INFO_SUCC:
                    String cover = themeInfoBean.getData().getCover_url();
                    Phoenix.prefetchToBitmapCache(cover);
                    Phoenix.prefetchToDiskCache(cover);
                    ImageLoader.loadImage(iv_cosmetics_cover, cover);
                    String title = themeInfoBean.getData().getTheme_name();
                    tv_bar_title.setText(title);
                    String introduction = themeInfoBean.getData().getIntroduction();
                    tv_cosmetics_info.setText(introduction);
                    String show_collect = themeInfoBean.getData().getShow_collect();
                    if (!TextUtils.isEmpty(show_collect) && show_collect.equals("1")) {
                        tv_cosmetics_collect.setVisibility(View.VISIBLE);
                    } else {
                        tv_cosmetics_collect.setVisibility(View.GONE);
                    }
                    String is_collect = themeInfoBean.getData().getIs_collect();
                    if (!TextUtils.isEmpty(is_collect) && is_collect.equals("1")) {
                        isCollect = true;
                    } else {
                        isCollect = false;
                    }
                    setCollectButton();
                    break;
            }
        }
    };
    private boolean refreshState = false;
    private boolean loadState = false;

    /**
     * Only the cached user id is updated here; the header and the collect state are not reloaded.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        currentUserId = UserSingle.getInstance(Quick_Cosmetics_Activity.this).getUserId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 速成化妆列表的适配器
     */
    class Quick_Cosme_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {

        /**
         * Context used to open the article or heart screens when a row is clicked.
         */
        private Context mContext;

        public Quick_Cosme_Adapter(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_quick_cosme;
        }

        /**
         * Binds from the activity's articleList, not from the adapter's own list, so the two lists
         * must agree at every index.
         */
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final Main_Show_List.DataBean dataBean = articleList.get(position);
            holder.getView(R.id.ll_empty_layout).setVisibility(View.GONE);
            final SimpleDraweeView iv_article_cover_normal = holder.getView(R.id.iv_article_cover_normal);
            //监听ImageView的宽度
            ViewTreeObserver observer = iv_article_cover_normal.getViewTreeObserver();
            // Waits for layout so the cover's measured width is known, then removes itself, so it
            // runs once per bind. The height is set to width × image_height / image_width; for
            // example, a 540 px wide view and a 1080×1620 image give a scale of 0.5 and a height
            // of 810. Sizes reported as "0" leave the layout height unchanged.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!dataBean.getImage_width().equals("0") && !dataBean.getImage_height().equals("0")) {
                        double image_width = Double.parseDouble(dataBean.getImage_width());
                        double image_height = Double.parseDouble(dataBean.getImage_height());
                        ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();
                        double scale = iv_article_cover_normal.getMeasuredWidth() * 1.0 / image_width;
                        params.height = (int) (image_height * scale);
                        iv_article_cover_normal.setLayoutParams(params);
                    }
                }
            });
            // The placeholder is set first so that a recycled holder never shows the previous
            // row's image, and rows with an empty cover keep the placeholder.
            iv_article_cover_normal.setImageResource(R.mipmap.article_icon);
            String cover = dataBean.getArticleImage();
            if (!TextUtils.isEmpty(cover)) {
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(iv_article_cover_normal, cover);
            }
            final TextView view = holder.getView(R.id.tv_video_time);
            final TextView tv_video_play_count = holder.getView(R.id.tv_video_play_count);
            tv_video_play_count.setText(dataBean.getView_times());
            final TextView tv_video_title = holder.getView(R.id.tv_video_title);
            tv_video_title.setText(dataBean.getTitle());
            final TextView tv_video_info = holder.getView(R.id.tv_video_info);
            tv_video_info.setText(dataBean.getDescription());
            Large_LinearLayout large_click_normal = holder.getView(R.id.large_click_normal);
            // Opens the row according to list_type: "article" goes through ArticleUtils and
            // "heart" through HeartUtils, each after showing the base activity's progress dialog
            // and passing it along. Any other type does nothing.
            large_click_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
}
