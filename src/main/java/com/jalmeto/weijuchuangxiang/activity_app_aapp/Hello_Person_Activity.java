/*
 * Shows one theme's page: a collapsing header with the theme's cover, title, introduction and
 * collect and sign-up buttons, above a paged list of its articles. onCreate reads themeId from the
 * intent, wires the views, then requests the theme details and the first page of articles. Each
 * network callback parses the JSON with Gson and either updates views directly or posts a message
 * to mHandler, which applies the data to the views and lists. The activity's articleList and the
 * adapter's own list are filled together in the handler, and rows are bound from articleList.
 * Collecting and the sign-up screen need a logged-in user id, which is re-read from UserSingle
 * before each use and again on a FreshUserInfo event.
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
 * Builds on BaseFragmentActivity, whose AppendMainBody, showProgressDialog and getProgressDialog
 * are used below.
 */
public class Hello_Person_Activity extends BaseFragmentActivity {


    /**
     * Message codes for mHandler. getData picks one of the first three for each successful list
     * response, and getThemeInfo sends WHAT_GET_THEME_INFO_SUCC.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_GET_THEME_INFO_SUCC = 1004;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private LRecyclerView recycler_hello_list;
    private String currentUserId;
    /**
     * Rows read by onBindItemHolder. It must hold the same items in the same order as the
     * adapter's list, which mHandler keeps by clearing and appending both at the same time.
     */
    private ArrayList<Main_Show_List.DataBean> articleList = new ArrayList<>();
    /**
     * Running count of loaded rows. Page 1 resets it to that page's size, and each later page adds
     * its size: 20 then 12 gives 32.
     */
    private int load_num;
    /**
     * Size of the most recent non-empty page. It is passed to refreshComplete so the list knows
     * how many rows the last load added.
     */
    private int page_show_num;
    private Hello_Person_Adapter adapter;
    private LRecyclerViewAdapter adapterManager;
    private TextView tv_hello_info;
    private TextView tv_hello_collect;
    private TextView tv_hello_apply;
    private String themeId;
    private ThemeInfoBean themeInfoBean;
    private TextView tv_bar_title;
    private SimpleDraweeView iv_hello_cover;
    private Toolbar toolbar;
    private RelativeLayout rl_hello_title;
    private AppBarLayout appbar_hello;
    private ImageView iv_activity_finish;
    private ImageView iv_share_button;
    private boolean isSignUp = false;
    /**
     * Mirrors the server's is_collect flag. It changes only after a successful collect or cancel
     * response and decides which of the two requests the collect button sends.
     */
    private boolean isCollect = false;
    /**
     * Last page number reported by the server. Load-more asks for currentPage + 1, and
     * pull-refresh resets it to 1.
     */
    private int currentPage = 1;
    private FloatingActionButton float_return_top;

    /**
     * Created in a field initializer on the thread that builds the activity, so its messages run
     * on the main thread where views may be changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    // refreshComplete(0) ends the refresh or load with no new rows. Load-more then
                    // stays off until a first-page result turns it back on.
                    recycler_hello_list.refreshComplete(0);
                    recycler_hello_list.setNoMore(true);
                    recycler_hello_list.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<Main_Show_List.DataBean> dataList_first = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    // Both lists are cleared and refilled from the same data, so adapter positions
                    // index articleList correctly.
                    articleList.clear();
                    articleList.addAll(dataList_first);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList_first);
                    recycler_hello_list.refreshComplete(page_show_num);
                    recycler_hello_list.setLoadMoreEnabled(true);
                    // With a page size of 20, a first page of 11 items leaves more to load, while
                    // 10 or fewer marks the list as complete.
                    if (articleList.size() > 10) {
                        recycler_hello_list.setNoMore(false);
                    } else {
                        recycler_hello_list.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<Main_Show_List.DataBean> dataList_normal = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    // Appends to both lists in the same order, keeping positions aligned for
                    // onBindItemHolder.
                    articleList.addAll(dataList_normal);
                    adapter.addAll(dataList_normal);
                    recycler_hello_list.refreshComplete(page_show_num);
                    break;
                case WHAT_GET_THEME_INFO_SUCC:
                    String cover = themeInfoBean.getData().getCover_url();
                    // The cover URL is prefetched into both image caches, then loaded into the
                    // header view.
                    Phoenix.prefetchToBitmapCache(cover);
                    Phoenix.prefetchToDiskCache(cover);
                    ImageLoader.loadImage(iv_hello_cover, cover);
                    String title = themeInfoBean.getData().getTheme_name();
                    tv_bar_title.setText(title);
                    String introduction = themeInfoBean.getData().getIntroduction();
                    tv_hello_info.setText(introduction);
                    String show_collect = themeInfoBean.getData().getShow_collect();
                    // The collect button shows only when show_collect is exactly "1". Null, empty
                    // or any other value hides it.
                    if (!TextUtils.isEmpty(show_collect) && show_collect.equals("1")) {
                        tv_hello_collect.setVisibility(View.VISIBLE);
                    } else {
                        tv_hello_collect.setVisibility(View.GONE);
                    }
                    String is_collect = themeInfoBean.getData().getIs_collect();
                    if (!TextUtils.isEmpty(is_collect) && is_collect.equals("1")) {
                        isCollect = true;
                    } else {
                        isCollect = false;
                    }
                    // Must run after isCollect is set so the button reflects the server's state.
                    setCollectButton();
                    break;
            }
        }
    };
    private boolean refreshState = false;
    /**
     * Lock for load-more. It is set before the request and cleared in both callbacks of getData,
     * so at most one load-more request is in flight.
     */
    private boolean loadState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added to the base activity's body here, before initView looks up its
        // views.
        AppendMainBody(R.layout.layout_hello_person);


        currentUserId = UserSingle.getInstance(Hello_Person_Activity.this).getUserId();
        // Paired with unregister in onDestroy. Without it, onEvent would never be delivered.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Without this extra, themeId stays null and every request below sends it unchanged.
        if (intent.hasExtra("themeId")) {
            themeId = intent.getStringExtra("themeId");
        }
        // Order matters: views must exist before setRecyclerView, and the adapter and listeners it
        // sets up must exist before refresh() starts loading.
        initView();
        setRecyclerView();
        getThemeInfo();
        // Starts the list's pull-refresh, so page 1 loads through the refresh listener registered
        // in setRecyclerView.
        recycler_hello_list.refresh();
        setSignUpButton();
    }

    /**
     * Requests the theme's details. On status "success", the parsed bean stays in themeInfoBean
     * and the handler fills the header from it; any other status or a network error is only
     * logged.
     */
    private void getThemeInfo() {
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Hello_Person_Activity.this).getUserId();
        // user_id is sent only for a logged-in user, so the signature covers whichever keys are
        // present.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        }
        mapDatas.put("theme_id", themeId);
        // Current time in whole seconds: 12345678 ms becomes "12345".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Computed over the map as it stands, so it must come after every other parameter. A key
        // added after this line would fall outside the signature.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_INFO, mapDatas);
        OkHttpUtils.post().url(HttpUrl.THEME_INFO).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取男神女神详情：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取男神女神详情：" + response);
                        Gson gson = new Gson();
                        // Kept in a field because the handler reads it when
                        // WHAT_GET_THEME_INFO_SUCC arrives.
                        themeInfoBean = gson.fromJson(response, ThemeInfoBean.class);
                        if (themeInfoBean.getStatus().equals("success")) {
                            mHandler.sendEmptyMessage(WHAT_GET_THEME_INFO_SUCC);
                        }
                    }
                });
    }

    private void initView() {
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        appbar_hello = (AppBarLayout) findViewById(R.id.appbar_hello);
        iv_hello_cover = (SimpleDraweeView) findViewById(R.id.iv_hello_cover);
        tv_hello_info = (TextView) findViewById(R.id.tv_hello_info);
        tv_hello_collect = (TextView) findViewById(R.id.tv_hello_collect);
        tv_hello_apply = (TextView) findViewById(R.id.tv_hello_apply);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_hello_title = (RelativeLayout) findViewById(R.id.rl_hello_title);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        iv_share_button = (ImageView) findViewById(R.id.iv_share_button);
        recycler_hello_list = (LRecyclerView) findViewById(R.id.recycler_hello_list);
        float_return_top = (FloatingActionButton) findViewById(R.id.float_return_top);
        // The listener reports three states: expanded, collapsed, or in between.
        appbar_hello.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    KLog.e("TAG", "展开状态");
                    // When fully expanded, the toolbar and title bar are transparent and the title
                    // is hidden, so only the cover shows.
                    toolbar.setAlpha(0);
                    rl_hello_title.setAlpha(0);
                    tv_bar_title.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    KLog.e("TAG", "折叠状态");
                    toolbar.setAlpha(1);
                    rl_hello_title.setAlpha(1);
                    tv_bar_title.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    KLog.e("TAG", "中间状态");
                    // The in-between state uses a fixed half alpha rather than one that follows
                    // the scroll offset.
                    toolbar.setAlpha((float) 0.5);
                    rl_hello_title.setAlpha((float) 0.5);
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_hello_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击收藏");
                currentUserId = UserSingle.getInstance(Hello_Person_Activity.this).getUserId();
                // Collecting requires a user id. Without one, the user is sent to login instead.
                if (!TextUtils.isEmpty(currentUserId)) {
                    //收藏或取消收藏
                    if (isCollect) {
                        cancleThemeCollect();
                    } else {
                        doThemeCollect();
                    }
                } else {
                    //跳转登录
                    Intent intent = new Intent(Hello_Person_Activity.this, Login_Activity.class);
                    // The fromActivity extra tells the login screen which activity opened it.
                    intent.putExtra("fromActivity", Hello_Person_Activity.class.getName());
                    startActivity(intent);
                }
            }
        });
        tv_hello_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLog.e("TAG", "点击报名");
                currentUserId = UserSingle.getInstance(Hello_Person_Activity.this).getUserId();
                // The sign-up screen opens only for a logged-in user. Otherwise this follows the
                // same login route as the collect button.
                if (!TextUtils.isEmpty(currentUserId)) {
                    //报名
                    Intent intent = new Intent(Hello_Person_Activity.this, Hello_Person_BaoMing.class);
                    startActivity(intent);
                } else {
                    //跳转登录
                    Intent intent = new Intent(Hello_Person_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Hello_Person_Activity.class.getName());
                    startActivity(intent);
                }
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error or empty panel re-requests currentPage when the list is
                // empty, otherwise the page after the last one the server returned.
                getData(adapter.getItemCount() == 0 ? currentPage : currentPage + 1);
            }
        });
        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The share button is hidden, and its click only logs.
        iv_share_button.setVisibility(View.GONE);
        iv_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了分享");

            }
        });
        //返回顶部
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "返回顶部");
                // Jumps straight to the first row.
                recycler_hello_list.scrollToPosition(0);
            }
        });
    }

    /**
     * 设置收藏按钮
     */
    private void setCollectButton() {
        // Only the background and text change between the two states; the text colour is the same
        // in both.
        if (isCollect) {
            //已收藏
            tv_hello_collect.setBackgroundResource(R.drawable.find_collected);
            tv_hello_collect.setTextColor(Color.rgb(200, 90, 90));
            tv_hello_collect.setText("已收藏");
        } else {
            //未收藏
            tv_hello_collect.setBackgroundResource(R.drawable.find_collect);
            tv_hello_collect.setTextColor(Color.rgb(200, 90, 90));
            tv_hello_collect.setText("收藏");
        }
    }

    /**
     * 设置报名按钮
     */
    private void setSignUpButton() {
        if (isSignUp) {
            //已报名
            tv_hello_apply.setBackgroundResource(R.drawable.find_collected);
            tv_hello_apply.setTextColor(Color.rgb(200, 90, 90));
            tv_hello_apply.setText("已报名");
        } else {
            //未报名
            tv_hello_apply.setBackgroundResource(R.drawable.find_collected);
            tv_hello_apply.setTextColor(Color.rgb(200, 90, 90));
            tv_hello_apply.setText("报名");
        }
    }

    /**
     * 收藏
     */
    private void doThemeCollect() {
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Hello_Person_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            // This endpoint's keys are userId and themeId, unlike getThemeInfo's user_id and
            // theme_id. The signature is computed over the keys as written.
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("themeId", themeId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_COLLECT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.THEME_COLLECT).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "主题收藏--男神女神：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "主题收藏--男神女神：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);

                        // isCollect and the button change only on "success". The toast shows the
                        // server's message either way.
                        if (httpNormal.getStatus().equals("success")) {
                            isCollect = true;
                            setCollectButton();
                        }
                        Toast.makeText(Hello_Person_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void cancleThemeCollect() {
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Hello_Person_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("themeId", themeId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_COLLECT_CANCLE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.THEME_COLLECT_CANCLE).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消主题收藏--男神女神：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消主题收藏--男神女神：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);

                        // On success, the button returns to the uncollected look. As with
                        // collecting, the server message is shown regardless of status.
                        if (httpNormal.getStatus().equals("success")) {
                            isCollect = false;
                            setCollectButton();
                        }
                        Toast.makeText(Hello_Person_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_hello_list.setLayoutManager(layoutManager);
        // Pull-refresh empties the adapter at once, resets paging to page 1 and reloads.
        // articleList is replaced later, when the first-page data arrives in the handler.
        recycler_hello_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });
        recycler_hello_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Ignores repeated load-more triggers while a request is pending.
                if (!loadState) {
                    loadState = true;
                    // currentPage advances only when the server returns a non-empty page, so after
                    // an empty result the same next page is requested again.
                    getData(currentPage + 1);
                }
            }
        });
        adapter = new Hello_Person_Adapter(this);
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_hello_list.setAdapter(adapterManager);
    }

    /**
     * 获取数据
     */
    private void getData(int page) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("theme_id", themeId);
        mapDatas.put("page", page + "");
        // Fixed page size of 20. The "more than 10" check in mHandler is compared against this.
        mapDatas.put("page_size", "20");
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.THEME_ARTICLE_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.THEME_ARTICLE_LIST).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "Hello男神/女神：" + e.getMessage());
                        // On a network error for the first page the list is replaced by a
                        // tap-to-retry panel. The load lock is released.
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycler_hello_list.setVisibility(View.GONE);
                        }
                        loadState = false;
                        recycler_hello_list.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "hello 男神/女神" + response);
                        // The lock is released before parsing, so a later load-more is possible
                        // whatever this response contains.
                        loadState = false;
                        Gson gson = new Gson();
                        Main_Show_List mainShowList = gson.fromJson(response, Main_Show_List.class);
                        if (mainShowList.getStatus().equals("success")) {
                            // An empty first page swaps the list for the "no data" panel, and
                            // makes the header bar opaque with the title visible, matching the
                            // collapsed look.
                            if (page == 1 && mainShowList.getData().size() == 0) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_hello_list.setVisibility(View.GONE);
                                rl_hello_title.setAlpha(1);
                                tv_bar_title.setVisibility(View.VISIBLE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                recycler_hello_list.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty page at any position is reported as WHAT_NONE_DATA, which
                            // ends loading and turns load-more off.
                            if (mainShowList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // Taken from the response's page field rather than the requested
                                // page.
                                currentPage = Integer.parseInt(mainShowList.getPage());
                                if (page == 1) {
                                    // Page 1 restarts the count: a first page of 20 sets load_num
                                    // and page_show_num to 20.
                                    load_num = 0;
                                    load_num = load_num + mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    load_num = load_num + mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The parsed list is handed to the handler, which casts it to
                                // ArrayList.
                                message.obj = mainShowList.getData();
                                mHandler.sendMessage(message);
                            }
                        } else {

                            //服务器请求失败
                            if (page == 1) {
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_hello_list.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                            recycler_hello_list.refreshComplete(page_show_num);
                        }
                    }
                });
    }

    /**
     * Inner adapter that binds rows from the activity's articleList and opens the matching detail
     * on tap.
     */
    class Hello_Person_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {
        private Context mContext;

        public Hello_Person_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_hello_person;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            // Reads the activity's articleList, not the adapter's own list, so the two must stay
            // the same length and order.
            final Main_Show_List.DataBean dataBean = articleList.get(position);


            SimpleDraweeView iv_item_cover = (SimpleDraweeView) holder.getView(R.id.iv_item_cover);
            String cover = dataBean.getArticleImage();
            // Each row's image is prefetched into both caches before loading into the row's view.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(iv_item_cover, cover);


            TextView tv_item_title = (TextView) holder.getView(R.id.tv_item_title);
            String title = dataBean.getTitle();
            tv_item_title.setText(title);


            TextView tv_page_view = (TextView) holder.getView(R.id.tv_page_view);
            tv_page_view.setText(dataBean.getView_times());


            Large_RelativeLayout rl_item_click = (Large_RelativeLayout) holder.getView(R.id.rl_item_click);
            rl_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了Hello男神/女神中某个item");
                    // Only "article" and "heart" do anything; any other list_type ignores the tap.
                    // Both cases show the progress dialog first and pass it to the helper that
                    // opens the item.
                    String infoType  = dataBean.getList_type();
                    switch (infoType) {
                        case "article":
                            //文章信息
                            ArticleUtils article = new ArticleUtils();
                            showProgressDialog(article.showText, false);
                            article.articleShow(mContext, dataBean.getArticleId(), getProgressDialog());
                            break;
                        case "heart":
                            //心情信息
                            showProgressDialog(HeartUtils.showText, false);
                            HeartUtils.heartShow(mContext, dataBean.getArticleId(), getProgressDialog());
                            break;
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        currentUserId = UserSingle.getInstance(Hello_Person_Activity.this).getUserId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
