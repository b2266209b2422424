/*
 * Shows one topic's question page: a collapsing header with the topic's cover, title, description
 * and collect toggle, above a paged list of articles ordered by praise or by creation time.
 * onCreate reads the topicId extra, binds the views, builds the list, requests the topic details
 * and starts a refresh that loads page 1. Each reply is parsed with Gson and passed to mHandler as
 * a message, and handleMessage fills the header or adds rows, changing articleList and the adapter
 * together. The fields order, currentPage, loadState and isCollect are shared by the click
 * listeners, the request callbacks and the handler, so a sort change or a retry resets currentPage
 * to 1 before calling getData. Collecting and asking a question need a logged-in user; without one
 * the login screen opens instead.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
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
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.Main_Show_List;
import com.jalmeto.weijuchuangxiang.bean.TopicInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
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

public class God_Quest_Activity extends BaseFragmentActivity {

    private static final int WHAT_NONE_DATA = 1000;//没有更多数据了
    private static final int WHAT_GET_FIRST_DATA = 1001;//第一次拉取数据成功
    private static final int WHAT_GET_NORMAL_DATA = 1002;//非首次获取数据成功
    private static final int WHAT_GET_TOPIC_INFO_SUCC = 1003;//获取话题详情成功

    private AppBarLayout appbar_quest;
    private SimpleDraweeView iv_quest_cover;//话题的顶部封面
    private TextView tv_quest_info;//话熟的描述信息
    private TextView tv_quest_collect;//收藏按钮
    private Toolbar toolbar;
    private RelativeLayout rl_quest_title;//用于渐变色的布局
    private TextView tv_bar_title;//顶部后退的后退按钮的右侧的标题显示
    private ImageView iv_activity_finish;//顶部的关闭按钮
    private ImageView iv_share_button;//顶部的分享按钮
    private TextView tv_filter_hot;//热度筛选按钮
    private TextView tv_filter_new;//时间筛选按钮
    private LRecyclerView recycler_quest_god;//想到的大神们的列表信息
    private Large_RelativeLayout rl_leave_message;//给大神们留言按钮
    private LinearLayout llNodatas;//数据为空或获取失败的时候显示的一个布局
    private TextView tvNodatas;//数据为空或获取失败的时候显示的提示信息
    private FloatingActionButton float_return_top;//返回顶部的悬浮按钮

    private LRecyclerViewAdapter adapterManager;
    private God_Quest_Adapter adapter;

    private String topicId;//话题的主键id
    private String currentUserId;//记录当前用户的id
    /**
     * Holds the same rows as the adapter, in the same order: onBindItemHolder reads each row from
     * here by position, and handleMessage clears and appends it together with the adapter, so the
     * two must always be changed together.
     */
    private ArrayList<Main_Show_List.DataBean> articleList = new ArrayList<>();
    private boolean isCollect = false;//记录当前是否已经收藏

    private String order = "praise";//排序方式[add_time:创建时间,praise:热度]；默认为 praise
    private int currentPage = 1;//页数；每页 20 条数据；默认为 1

    /**
     * Running total of rows received since the last page 1; for example a first page of 20 rows
     * sets it to 20 and a second page of 15 raises it to 35, while page_show_num becomes 15, the
     * count handed to refreshComplete.
     */
    private int load_num;  //加载到的条数
    private int page_show_num; //此次加载的条数，用于局部刷新

    /**
     * Set from every parsed topic reply in getTopicInfo; the WHAT_GET_TOPIC_INFO_SUCC case reads
     * it only after a reply whose status was success.
     */
    private TopicInfoBean topicInfoBean;

    //用于传递数据，子线程根主线程联系的工具
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Request callbacks post their results here by what code; the list rows and the header
            // texts are filled only in the cases below.
            switch (msg.what) {
                case WHAT_NONE_DATA://没有更多数据了
                    KLog.e("TAG", "没有数据了");
                    //将上拉加载的点击事件取消
                    recycler_quest_god.refreshComplete(0);
                    recycler_quest_god.setNoMore(true);
                    // Load-more stays disabled until the next first page arrives and enables it
                    // again.
                    recycler_quest_god.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA://第一次获取主界面列表数据
                    // msg.obj is the data list of the parsed reply, set in getData; the cast holds
                    // because only getData sends this code.
                    ArrayList<Main_Show_List.DataBean> dataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    // A first page replaces everything: both lists are emptied before the new rows
                    // go in, so switching the order or retrying does not mix old and new rows.
                    articleList.clear();
                    articleList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);

                    // page_show_num was set to this page's size in getData before the message was
                    // sent, so refreshComplete receives the count of rows just added.
                    recycler_quest_god.refreshComplete(page_show_num);
                    recycler_quest_god.setLoadMoreEnabled(true);
                    // Load-more only stays open when the first page has more than 10 rows; for
                    // example a page of 20 leaves it open, while a page of 8 marks the list as
                    // finished at once.
                    if (articleList.size() > 10) {
                        recycler_quest_god.setNoMore(false);
                    } else {
                        recycler_quest_god.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA://非首次获取主界面列表数据
                    ArrayList<Main_Show_List.DataBean> moreDataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    // Later pages are appended to both lists in the same order, so the positions
                    // that onBindItemHolder uses still match articleList.
                    articleList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_quest_god.refreshComplete(page_show_num);
                    break;
                case WHAT_GET_TOPIC_INFO_SUCC://获取话题详情成功
                    // This case is only sent after a success status, so the reply's data is read
                    // here without further checks.
                    String cover = topicInfoBean.getData().getCover_url();
                    //用于先把图片的位图和硬盘的缓存禁止到内存和硬盘，在显示图片的时候不用到服务器重新下载，提高显示效率
                    Phoenix.prefetchToBitmapCache(cover);
                    Phoenix.prefetchToDiskCache(cover);
                    ImageLoader.loadImage(iv_quest_cover, cover);
                    String title = topicInfoBean.getData().getTopic_name();
                    tv_bar_title.setText(title);
                    String introduction = topicInfoBean.getData().getIntroduction();
                    tv_quest_info.setText(introduction);
                    String show_collect = topicInfoBean.getData().getShow_collect();
                    // The collect button shows only when show_collect is exactly "1"; an empty,
                    // missing or any other value hides it.
                    if (!TextUtils.isEmpty(show_collect)) {
                        if (show_collect.equals("1")) {
                            tv_quest_collect.setVisibility(View.VISIBLE);
                        } else {
                            tv_quest_collect.setVisibility(View.GONE);
                        }
                    } else {
                        tv_quest_collect.setVisibility(View.GONE);
                    }

                    // isCollect follows is_collect the same way: only "1" counts as collected, and
                    // setCollectButton then draws the matching state.
                    String is_collect = topicInfoBean.getData().getIs_collect();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before initView so that the findViewById calls there can find
        // their views.
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.layout_god_quest);
        currentUserId = UserSingle.getInstance(God_Quest_Activity.this).getUserId();
        // Paired with the unregister in onDestroy; while registered, onEvent keeps currentUserId
        // up to date.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Without the topicId extra, topicId stays null and is put into every request map as it
        // is.
        if (intent.hasExtra("topicId")) {
            topicId = intent.getStringExtra("topicId");
        }
        // Order matters: initView finds recycler_quest_god, setRecyclerView installs the listeners
        // and the adapter on it, and only then can refresh() run the refresh listener, which
        // clears the adapter and requests page 1.
        initView();
        setRecyclerView();
        getTopicInfo();
        recycler_quest_god.refresh();
    }


    private void initView() {
        tvNodatas = findViewById(R.id.tv_nodatas);
        llNodatas = findViewById(R.id.ll_nodatas);
        appbar_quest = findViewById(R.id.appbar_quest);
        iv_quest_cover = findViewById(R.id.iv_quest_cover);
        tv_quest_info = findViewById(R.id.tv_quest_info);
        tv_quest_collect = findViewById(R.id.tv_quest_collect);
        toolbar = findViewById(R.id.toolbar);
        rl_quest_title = findViewById(R.id.rl_quest_title);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_activity_finish = findViewById(R.id.iv_activity_finish);
        iv_share_button = findViewById(R.id.iv_share_button);
        tv_filter_hot = findViewById(R.id.tv_filter_hot);
        tv_filter_new = findViewById(R.id.tv_filter_new);
        recycler_quest_god = findViewById(R.id.recycler_quest_god);
        rl_leave_message = findViewById(R.id.rl_leave_message);
        float_return_top = findViewById(R.id.float_return_top);

        // The header bar fades with the collapse state: hidden while fully expanded, half
        // transparent in between and opaque once collapsed; the bar title shows whenever the
        // header is not fully expanded.
        appbar_quest.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //如果是展开状态
                    KLog.e("TAG", "展开状态");
                    toolbar.setAlpha(0);
                    rl_quest_title.setAlpha(0);
                    tv_bar_title.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //如果是折叠状态
                    KLog.e("TAG", "折叠状态");

                    toolbar.setAlpha(1);
                    rl_quest_title.setAlpha(1);
                    tv_bar_title.setVisibility(View.VISIBLE);

                } else {
                    //如果是折叠之外的中间状态
                    KLog.e("TAG", "中间状态");
                    toolbar.setAlpha(0.5f);
                    rl_quest_title.setAlpha(0.5f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_quest_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //收藏按钮的点击事件
                KLog.e("TAG", "点击收藏");

                // The user id is read again on every tap because the user may have logged in since
                // it was last read.
                currentUserId = UserSingle.getInstance(God_Quest_Activity.this).getUserId();

                if (!TextUtils.isEmpty(currentUserId)) {
                    // Which request runs depends on isCollect, which changes only after the server
                    // answers success, so a failed request leaves the button as it was.
                    if (isCollect) {
                        //取消收藏
                        canclleTopicCollect();
                    } else {
                        //进行收藏
                        intoTopicCollect();
                    }
                } else {
                    // Not logged in: the login screen opens with this class name as fromActivity,
                    // and nothing is collected.
                    Intent intent = new Intent(God_Quest_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", God_Quest_Activity.class.getName());
                    startActivity(intent);
                }

            }
        });

        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一次加载失败的点我刷新的点击事件
                currentPage = 1;
                // Retry after a failed or empty first page; a successful reply hides this layout
                // and shows the list again inside getData.
                getData(currentPage);
            }
        });

        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        iv_share_button.setVisibility(View.GONE);
        iv_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享按钮的点击事件
                KLog.e("TAG", "点击了分享");
            }
        });

        tv_filter_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //点击热度排序的点击事件
                KLog.e("TAG", "点击了热度排序");
                // The selected background moves to this button and the other is reset to white, so
                // exactly one filter looks selected. order must be set before getData, which reads
                // the field to build its request, and currentPage 1 sends the reply through the
                // first-page branch that replaces the rows.
                tv_filter_hot.setBackgroundResource(R.drawable.god_filter_selected);
                tv_filter_hot.setTextColor(Color.WHITE);
                tv_filter_new.setBackgroundColor(Color.WHITE);
                tv_filter_new.setTextColor(Color.rgb(50, 50, 50));
                //按热度排序
                order = "praise";
                currentPage = 1;
                getData(currentPage);
            }
        });

        tv_filter_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击时间排序的点击事件
                KLog.e("TAG", "点击了时间排序");
                // Same steps as the praise filter, with add_time as the order.
                tv_filter_new.setBackgroundResource(R.drawable.god_filter_selected);
                tv_filter_new.setTextColor(Color.WHITE);
                tv_filter_hot.setBackgroundColor(Color.WHITE);
                tv_filter_hot.setTextColor(Color.rgb(50, 50, 50));
                //按时间排序
                order = "add_time";
                currentPage = 1;
                getData(currentPage);
            }
        });

        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //返回顶部的悬浮按钮的点击事件
                recycler_quest_god.scrollToPosition(0);
            }
        });

        rl_leave_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //给大神留言的按钮的点击事件
                KLog.e("TAG", "进行提问");

                // Re-read here for the same reason as in the collect button; the question editor
                // receives the topic id and the type "quest".
                currentUserId = UserSingle.getInstance(God_Quest_Activity.this).getUserId();

                if (!TextUtils.isEmpty(currentUserId)) {
                    Intent intent = new Intent(God_Quest_Activity.this, Article_Rich_Editor_Activity.class);
                    intent.putExtra("topic_id", topicId);
                    intent.putExtra("type", "quest");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(God_Quest_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", God_Quest_Activity.class.getName());
                    startActivity(intent);
                }

            }
        });

    }


    /**
     * Requests the topic's header data; user_id is sent only when someone is logged in, and the
     * reply is stored in topicInfoBean and handed on through WHAT_GET_TOPIC_INFO_SUCC.
     */
    private void getTopicInfo() {
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        }
        if (!TextUtils.isEmpty(order)) {
            mapDatas.put("order", order);
        }
        mapDatas.put("topic_id", topicId);
        // Timestamp in whole seconds; for example 12345678 ms becomes "12345".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the entries already in the map, so it has to be put last;
        // any parameter added after this line would not be part of what it was computed from.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_GET_INFO, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TOPIC_GET_INFO).params(mapDatas).build()
                .execute(new StringCallback() {
                    // A failed request is only logged, so nothing on screen changes.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //获取大神问答详情失败
                        KLog.e("TAG", "获取大神问答详情：" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        //获取大神问答详情成功
                        KLog.e("TAG", "获取大神问答详情：" + response);

                        Gson gson = new Gson();
                        topicInfoBean = gson.fromJson(response, TopicInfoBean.class);
                        // Only a status of exactly success posts the message; any other status
                        // leaves the header untouched.
                        if (topicInfoBean.getStatus().equals("success")) {

                            mHandler.sendEmptyMessage(WHAT_GET_TOPIC_INFO_SUCC);
                        }

                    }
                });


    }

    /**
     * Draws the collect button from isCollect; it must be called after every change to that flag
     * so the text and background match it.
     */
    private void setCollectButton() {
        if (isCollect) {

            tv_quest_collect.setBackgroundResource(R.drawable.find_collected);

            tv_quest_collect.setTextColor(Color.rgb(200, 90, 90));

            tv_quest_collect.setText("已收藏");

        } else {

            tv_quest_collect.setBackgroundResource(R.drawable.find_collect);

            tv_quest_collect.setTextColor(Color.rgb(200, 90, 90));

            tv_quest_collect.setText("收藏");

        }
    }

    /**
     * Asks the server to collect the topic; on success isCollect turns true and the button is
     * redrawn.
     */
    private void intoTopicCollect() {

        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            // These endpoints take userId and topicId keys, not the snake_case names used by the
            // topic and list requests; the login check in the click listener means a user id is
            // normally present here.
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("topicId", topicId);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_COLLECT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TOPIC_COLLECT).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        //话题收藏失败
                        KLog.e("TAG", "话题收藏--大神问答：" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        //话题收藏成功
                        KLog.e("TAG", "话题收藏--大神问答：" + response);

                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);

                        if (httpNormal.getStatus().equals("success")) {

                            isCollect = true;

                            setCollectButton();
                        }

                        // The server's message is shown whatever the status, so the user also sees
                        // it when collecting does not succeed.
                        Toast.makeText(God_Quest_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Same steps as intoTopicCollect against the cancel endpoint, with the same parameters;
     * success sets isCollect back to false.
     */
    private void canclleTopicCollect() {

        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("topicId", topicId);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_COLLECT_CANCLE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TOPIC_COLLECT_CANCLE).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        //取消话题收藏失败
                        KLog.e("TAG", "取消话题收藏--大神问答：" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        //取消话题收藏成功
                        KLog.e("TAG", "取消话题收藏--大神问答：" + response);

                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        if (httpNormal.getStatus().equals("success")) {

                            isCollect = false;

                            setCollectButton();
                        }

                        Toast.makeText(God_Quest_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * refreshState flips on each pull-to-refresh and is set true when a first page arrives;
     * loadState is true while a load-more request is pending.
     */
    private boolean refreshState = false;
    private boolean loadState = false;

    /**
     * Sets up a vertical list whose pull-to-refresh always reloads page 1 and whose load-more asks
     * for the page after currentPage; the adapter must exist before any refresh, because onRefresh
     * clears it.
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_quest_god.setLayoutManager(layoutManager);
        recycler_quest_god.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                //下拉刷新
                KLog.e("TAG", "下拉刷新");
                // The adapter is emptied at once, so the list shows no rows while page 1 is
                // loading.
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });
        recycler_quest_god.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                //上拉加载
                KLog.e("TAG", "上拉加载");
                // loadState blocks a second load-more while one is pending, and getData clears it
                // in both onError and onResponse. currentPage holds the page number the server
                // reported last, so after page 2 this asks for page 3.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }

            }
        });
        adapter = new God_Quest_Adapter(this);
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_quest_god.setAdapter(adapterManager);
    }

    /**
     * Loads one page of articles for topicId in the current order, 20 rows per page. The result
     * goes to mHandler: an empty data list sends WHAT_NONE_DATA, a non-empty page 1 sends
     * WHAT_GET_FIRST_DATA and a non-empty later page WHAT_GET_NORMAL_DATA, with the rows in
     * msg.obj.
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("topic_id", topicId);
        mapDatas.put("page", page + "");
        mapDatas.put("page_size", 20 + "");
        mapDatas.put("order", order);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_ARTICLE_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TOPIC_ARTICLE_LIST).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "大神问答：" + e.getMessage());
                        // Only a failed first page swaps the list for the retry layout; a failed
                        // later page just ends the loading state and keeps the rows already shown.
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycler_quest_god.setVisibility(View.GONE);
                        }
                        recycler_quest_god.refreshComplete(page_show_num);
                        loadState = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        KLog.e("TAG", "大神问答：" + response);
                        // Cleared before parsing, so a later load-more can start even when this
                        // reply is not a success.
                        loadState = false;
                        Gson gson = new Gson();
                        Main_Show_List mainShowList = gson.fromJson(response, Main_Show_List.class);
                        if (mainShowList.getStatus().equals("success")) {

                            // An empty first page shows the no-data text and makes the bar
                            // background and title visible, so the topic name still shows above
                            // the empty page.
                            if (page == 1 && mainShowList.getData().size() == 0) {
                                //没有数据
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_quest_god.setVisibility(View.GONE);
                                rl_quest_title.setAlpha(1);
                                tv_bar_title.setVisibility(View.VISIBLE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                recycler_quest_god.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            // An empty list on any page, page 1 included, ends load-more through
                            // WHAT_NONE_DATA.
                            if (mainShowList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The page the server reports becomes currentPage; for example
                                // requesting page 2 and getting "2" back makes the next load-more
                                // ask for 3, and a non-numeric page field throws
                                // NumberFormatException here.
                                currentPage = Integer.parseInt(mainShowList.getPage());
                                if (page == 1) {
                                    // Page 1 restarts the running count: load_num goes to 0 and
                                    // then gains this page's size, so 20 rows give 20.
                                    load_num = 0;
                                    load_num = load_num + mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    load_num = load_num + mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The parsed list travels in msg.obj and is the list the handler
                                // casts back and adds to both articleList and the adapter.
                                message.obj = mainShowList.getData();
                                mHandler.sendMessage(message);
                            }


                        } else {
                            // A non-success status gets the same retry view as a network error.
                            if (page == 1) {
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_quest_god.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                            // refreshComplete runs here as well, so the loading indicator stops
                            // when the status is not success.
                            recycler_quest_god.refreshComplete(page_show_num);
                        }
                    }
                });
    }


    /**
     * Inner class, so it can read the activity's articleList and use its progress dialog; each row
     * shows the cover, title, author icon and name, skin type and view count of the row at the
     * same position.
     */
    class God_Quest_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {

        private Context mContext;

        public God_Quest_Adapter(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_god_quest_show;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Rows are read from articleList, not from the adapter's own data, which works only
            // while both hold the same items in the same order.
            final Main_Show_List.DataBean dataBean = articleList.get(position);

            final SimpleDraweeView iv_quest_cover = (SimpleDraweeView) holder.getView(R.id.iv_quest_cover);
            final String cover = dataBean.getArticleImage();
            // A non-empty cover is loaded through the Fresco helper; if that load fails, onFailure
            // loads the same URL with Glide, showing article_icon while loading and on error.
            if (!TextUtils.isEmpty(cover)) {
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(iv_quest_cover, cover, new ControllerListener<ImageInfo>() {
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
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(cover).into(iv_quest_cover);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            } else {
                // An empty cover clears the image, because holders are reused and the view would
                // otherwise keep the cover of an earlier row.
                iv_quest_cover.setImageURI((String) null);
            }
            TextView tv_quest_title = (TextView) holder.getView(R.id.tv_quest_title);
            tv_quest_title.setText(dataBean.getTitle());

            ImageView iv_quest_user_icon = (ImageView) holder.getView(R.id.iv_quest_user_icon);
            // The author icon uses user_icon as placeholder and error image and is cropped to a
            // circle.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataBean.getUserImage()).into(iv_quest_user_icon);
            iv_quest_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Tapping the icon opens the profile of the row's author through UserShowUtils
                    // with TYPE_ARTICLE.
                    String viewUserId = dataBean.getUserId();

                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);

                }
            });

            TextView tv_quest_uesr_name = (TextView) holder.getView(R.id.tv_quest_uesr_name);
            tv_quest_uesr_name.setText(dataBean.getNickname());

            TextView tv_quest_user_skin_type = (TextView) holder.getView(R.id.tv_quest_user_skin_type);
            // An empty or missing skin type falls back to a fixed text saying the skin type has
            // not been tested.
            if (TextUtils.isEmpty(dataBean.getSkinType())) {
                tv_quest_user_skin_type.setText("肤质未检测");
            } else {
                tv_quest_user_skin_type.setText(dataBean.getSkinType());
            }

            TextView tv_article_browse_coun = (TextView) holder.getView(R.id.tv_article_browse_coun);
            tv_article_browse_coun.setText(dataBean.getView_times());

            Large_RelativeLayout large_click = (Large_RelativeLayout) holder.getView(R.id.large_click);
            large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //点击了主页瀑布流Item
                    KLog.e("TAG", "点击了主页瀑布流Item");
                    // The row type from the server decides the action; for an article, the
                    // activity's progress dialog is shown first and then handed to
                    // ArticleUtils.articleShow along with the article id.
                    switch (dataBean.getList_type()) {
                        case "article":
                            KLog.e("TAG","点击了文章:"+dataBean.getArticleId());
                            ArticleUtils article = new ArticleUtils();
                            showProgressDialog(article.showText, false);
                            article.articleShow(mContext, dataBean.getArticleId(), getProgressDialog());
                            break;
                        case "heart":
                            KLog.e("TAG","点击了心得:"+dataBean.getArticleId());

                            break;
                    }

                }
            });


        }
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        currentUserId = UserSingle.getInstance(God_Quest_Activity.this).getUserId();
    }


    @Override
    protected void onDestroy() {
        // Undoes the register in onCreate, so EventBus no longer holds this activity after it is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
