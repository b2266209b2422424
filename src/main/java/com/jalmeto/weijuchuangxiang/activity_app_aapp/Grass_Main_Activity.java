/*
 * Shows the current user's wish list of products as a paged, pull-to-refresh list under a header
 * of seven level slots plus a final slot, and lets the user grow one product per level. All three
 * requests post form data with a seconds timestamp and a signature; the list and level requests
 * hand their results to mHandler as Messages, so list, paging and header updates all happen in
 * handleMessage. The list path runs onRefresh or onLoadMore, then getGoodsList, then one of
 * GET_DATA_OK, GET_DATA_OK_LIKE, GET_DATA_NO or WHAT_NONE_DATA. Along that path currentPage,
 * loadState and the goodsLists mirror are shared between the steps. The header path runs
 * getleveldata, then GET_LEVEL_DATA_OK, then setLevelData, which wires slot clicks to the watering
 * screen, the product chooser or a confirm dialog and leaves the next level number in level. A
 * product picked in the chooser returns through onActivityResult and is posted by addProduct under
 * that level.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.CircleAnimationBean;
import com.jalmeto.weijuchuangxiang.bean.GrassAllListBean;
import com.jalmeto.weijuchuangxiang.bean.GrassLevelDataBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Circle_Grass_BackGround;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content layout is placed through the base class's AppendMainBody rather than setContentView,
 * and back() and dismissProgressDialog also come from BaseFragmentActivity.
 */
public class Grass_Main_Activity extends BaseFragmentActivity {
    /**
     * The list with the pull-to-refresh and load-more callbacks; the level header is attached to
     * it as a header view, so the header scrolls with the items.
     */
    private LRecyclerView recycler_main;
    /**
     * Holds the item rows only; adapterManager wraps it to add the header, and the handler clears
     * and fills it directly.
     */
    private Main_Adapter main_adapter;
    /**
     * Kept in step with the adapter's own data, because onBindItemHolder reads items from this
     * list by position. GET_DATA_OK clears and refills both, and GET_DATA_OK_LIKE appends the same
     * page to both, so the two must change together.
     */
    private ArrayList<GrassAllListBean.DataListBean> goodsLists = new ArrayList<>();
    /**
     * One-based page number sent to the server. onLoadMore raises it before the request, onRefresh
     * resets it to 1, a successful response overwrites it with the server's page, and a failed
     * load-more lowers it again.
     */
    private int currentPage = 1;

    /**
     * Inflated without a parent in onCreate; initHead finds every level widget inside it, and
     * setRecyclerView adds it to the list as a header.
     */
    private View headView;
    //关卡
    private TextView tv_level_1, tv_level_2, tv_level_3, tv_level_4, tv_level_5, tv_level_6, tv_level_7;
    /**
     * Per slot n, im_level_n is the slot's image, whose click opens the watering screen or shows a
     * done prompt, and im_lock_n is the lock that is hidden once slot n has data. A click on
     * im_lock_n either refuses or opens the chooser for level n. The _more pair is the slot after
     * level seven.
     */
    private ImageView im_level_1, im_level_2, im_level_3, im_level_4, im_level_5, im_level_6, im_level_7,
            im_lock_1, im_lock_2, im_lock_3, im_lock_4, im_lock_5, im_lock_6, im_lock_7,
            im_level_more, im_lock_more, im_back;
    /**
     * Progress rings for slots one to seven; an in-progress level gets its fraction times 100, so
     * 0.35 draws as 35.
     */
    private Circle_Grass_BackGround grass_bg_level_1, grass_bg_level_2, grass_bg_level_3, grass_bg_level_4, grass_bg_level_5,
            grass_bg_level_6, grass_bg_level_7;
    /**
     * Container layouts of the slots; level_1 gets a click listener in two places, the null-data
     * case in the handler and the not-applied branch for level one.
     */
    private RelativeLayout level_1, level_2, level_3, level_4, level_5, level_6, level_7, level_more;
    /**
     * Level entries in server order: index 0 drives slot one, up to index 6 for slot seven.
     * Entries past the seventh are not read.
     */
    private ArrayList<GrassLevelDataBean.DataBean> levelLists = new ArrayList<>();
    //监听数据全局常量
    public static final int GET_DATA_OK = 1001;
    /**
     * Sent when the list request fails on the network, or when the server reports a status other
     * than success.
     */
    public static final int GET_DATA_NO = 1002;
    /**
     * Carries a later page, which is appended to what is already shown.
     */
    public static final int GET_DATA_OK_LIKE = 1003;
    /**
     * Sent when the server returns an empty page, whether for a refresh or a load-more.
     */
    public static final int WHAT_NONE_DATA = 1004;
    /**
     * Only the network error path of getleveldata sends this; a non-success status from the server
     * sends nothing.
     */
    public static final int GET_LEVEL_DATA_NO = 1005;
    /**
     * Carries the level list, which may be null when the response has no data.
     */
    public static final int GET_LEVEL_DATA_OK = 1006;
    /**
     * Request code for the product chooser; an OK result must carry a productId extra.
     */
    public static final int REQUEST_WISH_ITEM = 1007;
    /**
     * Request code for the watering screen opened from slot one; any result from it refreshes the
     * list.
     */
    private static final int REQUEST_TO_REFRESH = 1008;

    /**
     * One tick of a match-circle animation; the message object is the CircleAnimationBean being
     * animated.
     */
    private static final int WHAT_CIRCLE_PLAN_ANIMATION = 10001;
    /**
     * Level number, as a string, under which the next chosen product is posted. setLevelData and
     * the null-data case set it, and showList titles and onActivityResult read it when the click
     * or result happens, so they use whatever value the last header update left.
     */
    private String level;
    /**
     * Read once in onCreate and sent with every request; an empty id also hides the match circle
     * on each item.
     */
    private String currentUserId;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity, the main thread, and every case below runs there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // First page: replaces both the mirror and the adapter contents with the new page.
                case GET_DATA_OK:
                    ArrayList<GrassAllListBean.DataListBean> dataListBeen = (ArrayList<GrassAllListBean.DataListBean>) msg.obj;
                    goodsLists.clear();
                    goodsLists.addAll(dataListBeen);
                    // Set here on each first-page delivery; onRefresh flips it, and no other shown
                    // code reads it.
                    refreshState = true;
                    main_adapter.clear();
                    main_adapter.addAll(dataListBeen);
                    // page_show_num was set in onResponse to this page's item count before the
                    // message was sent.
                    recycler_main.refreshComplete(page_show_num);
                    break;
                case GET_DATA_NO:
                    // A failed load-more gives its page number back. Clearing the flag lets the
                    // next pull-up start a new request after a failed one.
                    if (loadState) {
                        currentPage--;
                    }
                    loadState = false;
                    recycler_main.refreshComplete(page_show_num);
                    break;
                // Next page: appended to both the mirror and the adapter, so with pages of 10 and
                // 4 items the list ends at 14 rows.
                case GET_DATA_OK_LIKE:
                    ArrayList<GrassAllListBean.DataListBean> moreDataList = (ArrayList<GrassAllListBean.DataListBean>) msg.obj;
                    goodsLists.addAll(moreDataList);
                    main_adapter.addAll(moreDataList);
                    recycler_main.refreshComplete(page_show_num);
                    break;
                // loadState was already cleared in onResponse, and currentPage keeps the number of
                // the empty page; for example, after pages 1 and 2, an empty page 3 leaves
                // currentPage at 3.
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    recycler_main.refreshComplete(0);
                    // Marks the list as having no further pages after an empty response.
                    recycler_main.setNoMore(true);
                    break;
                case GET_LEVEL_DATA_NO:
                    //网络请求失败
                    Toast.makeText(Grass_Main_Activity.this, "获取关卡信息失败", Toast.LENGTH_SHORT).show();
                    break;
                // The header is updated only on success; on failure the slots keep what they
                // showed before.
                case GET_LEVEL_DATA_OK:
                    //初始化数据
                    ArrayList<GrassLevelDataBean.DataBean> dataBeen = (ArrayList<GrassLevelDataBean.DataBean>) msg.obj;
                    levelLists.clear();
                    // No level data: setLevelData is skipped, the next product goes to level 1,
                    // and tapping slot one's container only shows a prompt.
                    if (dataBeen == null) {
                        level = "1";
                        //没有关卡信息  默认给关卡一
                        level_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastMessage("请选择一个心愿产品进行培养");
                            }
                        });
                    } else {
                        KLog.e("TAG", "dataBean" + dataBeen.size());
                        // levelLists was cleared just above, so it holds exactly this response
                        // before setLevelData reads it.
                        levelLists.addAll(dataBeen);
                        setLevelData();
                    }
                    break;
                case WHAT_CIRCLE_PLAN_ANIMATION:
                    // The bean is shared state across ticks: each tick adds to its currentProgress
                    // and reposts the same object.
                    CircleAnimationBean circleProgress = (CircleAnimationBean) msg.obj;
                    CircleProgressView circleProgressView = circleProgress.circleProgressView;
                    double targetProgress = circleProgress.targetProgress;
                    // Each tick adds 5 and runs 30 ms after the last. For a target of 12 the ticks
                    // draw 5 and 10, then 15 exceeds 12 and the else branch draws 12 and stops.
                    // With the adapter's similarity of skin_percent / 100, a value of "80" gives
                    // 0.8, so the first tick reaches 5 and draws 0.8 at once.
                    circleProgress.currentProgress += 5;
                    double currentProgress = circleProgress.currentProgress;
                    if (currentProgress <= targetProgress) {
                        circleProgressView.setProgress(currentProgress);
                        Message message = Message.obtain();
                        message.what = WHAT_CIRCLE_PLAN_ANIMATION;
                        message.obj = circleProgress;
                        // Reposting the same bean object keeps the chain cancellable, because
                        // startAnimation removes pending ticks by matching this object.
                        mHandler.sendMessageDelayed(message, 30);

                    } else {
                        // The last step draws the exact target instead of the overshooting value,
                        // and no further tick is posted.
                        circleProgressView.setProgress(targetProgress);
                    }
                    break;
            }
        }
    };
    /**
     * Running count of loaded items: page 1 resets it to that page's size and each later page adds
     * its own.
     */
    private int load_num;
    /**
     * Item count of the most recent page, handed to refreshComplete; WHAT_NONE_DATA passes 0
     * instead.
     */
    private int page_show_num;
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight. It keeps onLoadMore from starting a second one,
     * and on failure it tells the handler the page number must be given back.
     */
    private boolean loadState = false;
    /**
     * Wraps main_adapter so the header can sit above the items; the header is added to this
     * wrapper, not to main_adapter.
     */
    private LRecyclerViewAdapter adapterManager;
    /**
     * Shared by the slot click listeners, each of which builds a fresh Intent into it before
     * starting the watering screen.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the user id must be read before any request is built, and the
        // header must be inflated and bound before setRecyclerView adds it and before setLevelData
        // can write to its views.
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_grass_main);
        currentUserId = UserSingle.getInstance(this).getUserId();
        headView = LayoutInflater.from(this).inflate(R.layout.grass_top_lock, null);
        AutoUtils.auto(headView);
        initHead();
        // Must run before setRecyclerView, which configures recycler_main, found here.
        initView();
        setRecyclerView();
        //请求长草具体关卡数据
        getleveldata();
        // Triggers the refresh listener from setRecyclerView, which loads page 1 and requests the
        // level data again alongside the request sent just above.
        recycler_main.refresh();
    }

    private void initView() {
        recycler_main = (LRecyclerView) findViewById(R.id.recycler_main);
        im_back = (ImageView) findViewById(R.id.im_back);
        // The back arrow hands control to the base class's back().
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Grass_Main_Activity.this.back();
            }
        });
    }

    /**
     * 请求网络数据主体方法
     *
     * @param dataType
     */
    private void getGoodsList(final int dataType) {
        // Loads page currentPage with a page size of 10, using the dataType argument only to
        // decide whether a non-success status gives the page number back. Callers pass currentPage
        // itself, so dataType is 1 for a refresh and above 1 for a load-more.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", currentPage + "");
        mapDatas.put("pageSize", "10");
        // Seconds since the epoch, as a string.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the map as filled so far, so any new parameter must be
        // put before this line to be covered by it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WISH_LIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.WISH_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure does not touch currentPage here; the handler lowers it
                        // when loadState shows a load-more was pending.
                        KLog.e("TAG", "获取长草清单物品失败" + e.toString());
                        mHandler.sendEmptyMessage(GET_DATA_NO);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response must be JSON with a status field; the status and data list
                        // are read without null checks below.
                        GrassAllListBean grassAllList = gson.fromJson(response, GrassAllListBean.class);
                        KLog.e("TAG", "获取长草清单物品成功" + response);
                        // Cleared before the status check so that the two failure paths give back
                        // the page only once. For example, a load-more raises currentPage to 3 and
                        // the server answers with a failure: the branch below lowers it to 2, and
                        // the handler, seeing loadState false, does not lower it again.
                        loadState = false;
                        if (grassAllList.getStatus().equals("success")) {
                            Message message = mHandler.obtainMessage();
                            // An empty page ends paging through WHAT_NONE_DATA, whatever page was
                            // asked for.
                            if (grassAllList.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The server's page number becomes the current page, so the next
                                // load-more asks for the page after the one actually returned.
                                currentPage = grassAllList.getPage();
                                // Page 1 replaces the list and any later page appends to it. With
                                // a first page of 10 items, load_num and page_show_num become 10;
                                // a second page of 4 then gives load_num 14 and page_show_num 4.
                                if (currentPage == 1) {
                                    load_num = 0;
                                    load_num += grassAllList.getDataList().size();
                                    page_show_num = grassAllList.getDataList().size();
                                    message.what = GET_DATA_OK;
                                } else {
                                    load_num += grassAllList.getDataList().size();
                                    page_show_num = grassAllList.getDataList().size();
                                    message.what = GET_DATA_OK_LIKE;
                                }
                                // The handler casts this object back to ArrayList of DataListBean.
                                message.obj = grassAllList.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A failed load-more gives its page number back, as on a network error.
                            if (dataType > 1) {
                                currentPage--;
                            }
                            mHandler.sendEmptyMessage(GET_DATA_NO);
                        }
                    }
                });
    }

    /**
     * 获取关卡信息
     */
    private void getleveldata() {
        // Requests the user's level list. Network errors post GET_LEVEL_DATA_NO; a success status
        // posts the data, even when it is null; any other status posts nothing.
        Map<String, String> mapDatas = new HashMap<>();
        // This endpoint takes the id under user_id, while the list endpoint uses userId.
        mapDatas.put("user_id", currentUserId);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_LEVEL_DATA, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.GET_LEVEL_DATA)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取关卡信息失败" + e.toString());
                        mHandler.sendEmptyMessage(GET_LEVEL_DATA_NO);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取关卡信息成功" + response);
                        Gson gson = new Gson();
                        GrassLevelDataBean grassLevelDataBean = gson.fromJson(response, GrassLevelDataBean.class);
                        if (grassLevelDataBean.getStatus().equals("success")) {
                            Message message = mHandler.obtainMessage();
                            // May be null; the handler treats null as no levels and falls back to
                            // level 1.
                            message.obj = grassLevelDataBean.getData();
                            message.what = GET_LEVEL_DATA_OK;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Wires the list: vertical layout, the refresh and load-more callbacks, then the adapter
     * wrapper and the header. The header is added to the wrapper after it is set on the list.
     */
    private void setRecyclerView() {
        //设置recyclerview的管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_main.setLayoutManager(layoutManager);
        // 下拉刷新
        recycler_main.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // The adapter is emptied at once, before the new first page arrives; goodsLists is
                // only replaced when GET_DATA_OK is handled.
                main_adapter.clear();
                // Toggled here, while GET_DATA_OK sets it to true.
                refreshState = !refreshState;
                // Resetting to 1 makes the response take the replace path, GET_DATA_OK.
                currentPage = 1;
                getGoodsList(currentPage);
                // The header is reloaded on every refresh, so a level grown elsewhere shows up
                // here after a pull.
                getleveldata();
            }
        });
        // 上拉加载更多
        recycler_main.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Ignores pull-ups while a load-more is in flight; the flag is cleared by
                // onResponse or by GET_DATA_NO.
                if (!loadState) {
                    loadState = true;
                    // Raised before the request is sent; on failure it is lowered again, either in
                    // onResponse or in the handler.
                    currentPage++;
                    getGoodsList(currentPage);
                    KLog.e("TAG", "上拉加载" + currentPage);
                }
            }
        });
        // 适配器
        main_adapter = new Main_Adapter(this);
        adapterManager = new LRecyclerViewAdapter(main_adapter);
        //在这里设置ListView的headerView
        recycler_main.setAdapter(adapterManager);
        adapterManager.addHeaderView(headView);
    }


    /**
     * 添加对应的产品
     */
    private void addProduct(String product_id, String level, String identify) {
        // Posts the chosen product under the given level and identify. The response is only
        // logged, with its message field read from the JSON, and both outcomes close the base
        // class's progress dialog. Callers do not wait for it: onActivityResult starts a list
        // refresh right after calling this.
        KLog.e("TAG", "显示添加产品的数据" + level + "//" + product_id);
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("product_id", product_id);
        mapDatas.put("user_id", currentUserId);
        mapDatas.put("level", level);
        mapDatas.put("identify", identify);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // As in getGoodsList, the signature covers only the entries put before it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ADD_LEVEL, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.ADD_LEVEL)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        dismissProgressDialog();
                        // The only user-visible outcome of this request; a successful response
                        // shows nothing.
                        showToast("无法连接网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            KLog.e("TAG", jsonObject.get("message").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds every header view by id from headView rather than the activity layout, because these
     * views live in the list header. It must run before setLevelData or the handler touch them.
     */
    private void initHead() {
        im_level_1 = (ImageView) headView.findViewById(R.id.im_level_1);
        im_lock_1 = (ImageView) headView.findViewById(R.id.im_lock_1);
        im_level_2 = (ImageView) headView.findViewById(R.id.im_level_2);
        im_lock_2 = (ImageView) headView.findViewById(R.id.im_lock_2);
        im_level_3 = (ImageView) headView.findViewById(R.id.im_level_3);
        im_lock_3 = (ImageView) headView.findViewById(R.id.im_lock_3);
        im_level_4 = (ImageView) headView.findViewById(R.id.im_level_4);
        im_lock_4 = (ImageView) headView.findViewById(R.id.im_lock_4);
        im_level_5 = (ImageView) headView.findViewById(R.id.im_level_5);
        im_lock_5 = (ImageView) headView.findViewById(R.id.im_lock_5);
        im_level_6 = (ImageView) headView.findViewById(R.id.im_level_6);
        im_lock_6 = (ImageView) headView.findViewById(R.id.im_lock_6);
        im_level_7 = (ImageView) headView.findViewById(R.id.im_level_7);
        im_lock_7 = (ImageView) headView.findViewById(R.id.im_lock_7);
        im_level_more = (ImageView) headView.findViewById(R.id.im_level_more);
        im_lock_more = (ImageView) headView.findViewById(R.id.im_lock_more);
        tv_level_1 = (TextView) headView.findViewById(R.id.tv_level_1);
        tv_level_2 = (TextView) headView.findViewById(R.id.tv_level_2);
        tv_level_3 = (TextView) headView.findViewById(R.id.tv_level_3);
        tv_level_4 = (TextView) headView.findViewById(R.id.tv_level_4);
        tv_level_5 = (TextView) headView.findViewById(R.id.tv_level_5);
        tv_level_6 = (TextView) headView.findViewById(R.id.tv_level_6);
        tv_level_7 = (TextView) headView.findViewById(R.id.tv_level_7);
        level_1 = (RelativeLayout) headView.findViewById(R.id.level_1);
        level_2 = (RelativeLayout) headView.findViewById(R.id.level_2);
        level_3 = (RelativeLayout) headView.findViewById(R.id.level_3);
        level_4 = (RelativeLayout) headView.findViewById(R.id.level_4);
        level_5 = (RelativeLayout) headView.findViewById(R.id.level_5);
        level_6 = (RelativeLayout) headView.findViewById(R.id.level_6);
        level_7 = (RelativeLayout) headView.findViewById(R.id.level_7);
        level_more = (RelativeLayout) headView.findViewById(R.id.level_more);
        grass_bg_level_1 = (Circle_Grass_BackGround) headView.findViewById(R.id.grass_bg_level_1);
        grass_bg_level_2 = (Circle_Grass_BackGround) headView.findViewById(R.id.grass_bg_level_2);
        grass_bg_level_3 = (Circle_Grass_BackGround) headView.findViewById(R.id.grass_bg_level_3);
        grass_bg_level_4 = (Circle_Grass_BackGround) headView.findViewById(R.id.grass_bg_level_4);
        grass_bg_level_5 = (Circle_Grass_BackGround) headView.findViewById(R.id.grass_bg_level_5);
        grass_bg_level_6 = (Circle_Grass_BackGround) headView.findViewById(R.id.grass_bg_level_6);
        grass_bg_level_7 = (Circle_Grass_BackGround) headView.findViewById(R.id.grass_bg_level_7);
    }

    /**
     * 设置关卡数据
     */
    private void setLevelData() {
        // Maps each level entry to its slot. Progress below 1.0 means the level is still growing:
        // the lock is hidden, the name and ring are shown, the image opens the watering screen,
        // and the next lock only refuses. Progress at 1.0 means the level is grown: with isApply
        // "1" the image shows success and the next lock opens the chooser for the next level;
        // otherwise the image opens the watering screen. Entries are visited in order, so level
        // ends one past the last applied grown level. Each setOnClickListener call replaces the
        // listener set on that view before.
        KLog.e("TAG", "size+++++++++++++++=" + levelLists.size());
        if (levelLists.size() >= 1) {
            // Level one in progress; it is the only slot whose watering screen is opened for a
            // result, so returning from it refreshes the list through REQUEST_TO_REFRESH.
            if (levelLists.size() >= 1 && levelLists.get(0).getProgress() != 1.0) {
                im_lock_1.setVisibility(View.GONE);
                tv_level_1.setText(levelLists.get(0).getChina_name());
                tv_level_1.setVisibility(View.VISIBLE);
                double progress = levelLists.get(0).getProgress();
                // Progress is a fraction and the ring takes a percentage: 0.6 becomes 60.
                grass_bg_level_1.setProgress(progress * 100);
                im_level_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "一级培养中跳转培养界面 + currentUserId" + currentUserId);
                        intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                        intent.putExtra("otherId", currentUserId);
                        startActivityForResult(intent, REQUEST_TO_REFRESH);
                    }
                });
                // Until level one is grown, slot two's lock only shows a refusal prompt.
                im_lock_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastMessage("请先完成当前培养！");
                    }
                });
            }
            // Level one grown; its ring is hidden here, whereas grown levels two to seven leave
            // their rings visible.
            if (levelLists.size() >= 1 && levelLists.get(0).getProgress() >= 1.0) {
                im_lock_1.setVisibility(View.INVISIBLE);
                tv_level_1.setText(levelLists.get(0).getChina_name());
                tv_level_1.setVisibility(View.VISIBLE);
                grass_bg_level_1.setVisibility(View.INVISIBLE);
                // isApply is compared as the string "1"; any other value, including a different
                // number format, takes the else branch.
                if (levelLists.get(0).getIsApply().equals("1")) {
                    // The next chooser posts its product under level 2. If entries 0 and 1 are
                    // both grown with isApply "1", this is later overwritten with "3" and slot
                    // three's lock opens the chooser titled for level 3.
                    level = "2";
                    im_level_1.setImageResource(R.mipmap.grass_success);
                    im_level_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("关卡1商品培养完成");
                        }
                    });
                    im_lock_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("弹出产品选择界面传标题≤70");
                            KLog.e("TAG", "弹出产品选择界面传标题≤70");
                            // level is read when the lock is tapped, not when the listener is set,
                            // so the title shows the latest level number.
                            showList("第" + level + "关请选择70元以内的产品", level);
                        }
                    });
                } else {
                    // In this branch the listener is on the slot's container, level_1, rather than
                    // on im_level_1, and it opens the watering screen without a request code.
                    level_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "一级培养中跳转培养界面 + currentUserId" + currentUserId);
                            intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                            intent.putExtra("otherId", currentUserId);
                            startActivity(intent);
                        }
                    });
                }
            }
            // Each later slot repeats the same pair of checks on its own index, guarded by the
            // list size so short lists never read past their end.
            if (levelLists.size() >= 2 && levelLists.get(1).getProgress() != 1.0) {
                im_lock_2.setVisibility(View.INVISIBLE);
                tv_level_2.setText(levelLists.get(1).getChina_name());
                tv_level_2.setVisibility(View.VISIBLE);
                double progress = levelLists.get(1).getProgress();
                grass_bg_level_2.setProgress(progress * 100);
                im_level_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "二级培养中跳转培养界面 + currentUserId" + currentUserId);
                        intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                        intent.putExtra("otherId", currentUserId);
                        startActivity(intent);
                    }
                });
                im_lock_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastMessage("请先完成当前培养！");
                    }
                });
            }
            // Level two grown; when applied, its lock hands slot three to the chooser with the
            // level-three price cap.
            if (levelLists.size() >= 2 && levelLists.get(1).getProgress() >= 1.0) {
                im_lock_2.setVisibility(View.INVISIBLE);
                tv_level_2.setText(levelLists.get(1).getChina_name());
                tv_level_2.setVisibility(View.VISIBLE);
                if (levelLists.get(1).getIsApply().equals("1")) {
                    level = "3";
                    im_level_2.setImageResource(R.mipmap.grass_success);
                    im_level_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("关卡2商品培养完成");
                        }
                    });
                    im_lock_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("弹出产品选择界面传标题≤100");
                            KLog.e("TAG", "弹出产品选择界面传标题≤100");
                            showList("第" + level + "关请选择100元以内的产品", level);
                        }
                    });
                } else {
                    im_level_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "二级培养中跳转培养界面 + currentUserId" + currentUserId);
                            intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                            intent.putExtra("otherId", currentUserId);
                            startActivity(intent);
                        }
                    });
                }

            }
            // Level three in progress; slot four's lock refuses until it is grown.
            if (levelLists.size() >= 3 && levelLists.get(2).getProgress() != 1.0) {
                im_lock_3.setVisibility(View.INVISIBLE);
                tv_level_3.setText(levelLists.get(2).getChina_name());
                tv_level_3.setVisibility(View.VISIBLE);
                double progress = levelLists.get(2).getProgress();
                grass_bg_level_3.setProgress(progress * 100);
                im_level_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "三级培养中跳转培养界面 + currentUserId" + currentUserId);
                        intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                        intent.putExtra("otherId", currentUserId);
                        startActivity(intent);
                    }
                });
                im_lock_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastMessage("请先完成当前培养！");
                    }
                });
            }
            // Level three grown; when applied, slot four's lock opens the chooser under level 4.
            if (levelLists.size() >= 3 && levelLists.get(2).getProgress() >= 1.0) {
                im_lock_3.setVisibility(View.INVISIBLE);
                tv_level_3.setText(levelLists.get(2).getChina_name());
                tv_level_3.setVisibility(View.VISIBLE);
                if (levelLists.get(2).getIsApply().equals("1")) {
                    level = "4";
                    im_level_3.setImageResource(R.mipmap.grass_success);
                    im_level_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("关卡3商品培养完成");
                        }
                    });
                    im_lock_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("弹出产品选择界面传标题≤120");
                            KLog.e("TAG", "弹出产品选择界面传标题≤120");
                            showList("第" + level + "关请选择120元以内的产品", level);
                        }
                    });
                } else {
                    im_level_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "三级培养中跳转培养界面 + currentUserId" + currentUserId);
                            intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                            intent.putExtra("otherId", currentUserId);
                            startActivity(intent);
                        }
                    });
                }
            }
            // Level four in progress; slot five's lock refuses until it is grown.
            if (levelLists.size() >= 4 && levelLists.get(3).getProgress() != 1.0) {
                im_lock_4.setVisibility(View.INVISIBLE);
                tv_level_4.setText(levelLists.get(3).getChina_name());
                tv_level_4.setVisibility(View.VISIBLE);
                double progress = levelLists.get(3).getProgress();
                grass_bg_level_4.setProgress(progress * 100);
                im_level_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "四级培养中跳转培养界面 + currentUserId" + currentUserId);
                        intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                        intent.putExtra("otherId", currentUserId);
                        startActivity(intent);
                    }
                });
                im_lock_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastMessage("请先完成当前培养！");
                    }
                });
            }
            // Level four grown; when applied, slot five's lock opens the chooser under level 5.
            if (levelLists.size() >= 4 && levelLists.get(3).getProgress() >= 1.0) {
                im_lock_4.setVisibility(View.INVISIBLE);
                tv_level_4.setText(levelLists.get(3).getChina_name());
                tv_level_4.setVisibility(View.VISIBLE);
                if (levelLists.get(3).getIsApply().equals("1")) {
                    level = "5";
                    im_level_4.setImageResource(R.mipmap.grass_success);
                    im_level_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("关卡4商品培养完成");
                        }
                    });
                    im_lock_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("弹出产品选择界面传标题≤200");
                            KLog.e("TAG", "弹出产品选择界面传标题≤200");
                            showList("第" + level + "关请选择200元以内的产品", level);
                        }
                    });
                } else {
                    im_level_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "四级培养中跳转培养界面 + currentUserId" + currentUserId);
                            intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                            intent.putExtra("otherId", currentUserId);
                            startActivity(intent);
                        }
                    });
                }
            }
            // Level five in progress; slot six's lock refuses until it is grown.
            if (levelLists.size() >= 5 && levelLists.get(4).getProgress() != 1.0) {
                im_lock_5.setVisibility(View.INVISIBLE);
                tv_level_5.setText(levelLists.get(4).getChina_name());
                tv_level_5.setVisibility(View.VISIBLE);
                double progress = levelLists.get(4).getProgress();
                grass_bg_level_5.setProgress(progress * 100);
                im_level_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "五级培养中跳转培养界面 + currentUserId" + currentUserId);
                        intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                        intent.putExtra("otherId", currentUserId);
                        startActivity(intent);
                    }
                });
                im_lock_6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastMessage("请先完成当前培养！");
                    }
                });
            }
            // Level five grown: unlike levels one to four, level becomes 6 before isApply is
            // checked, so it advances even when the product has not been applied.
            if (levelLists.size() >= 5 && levelLists.get(4).getProgress() >= 1.0) {
                //弹出一个界面供选择
                level = "6";
                im_lock_5.setVisibility(View.INVISIBLE);
                tv_level_5.setText(levelLists.get(4).getChina_name());
                tv_level_5.setVisibility(View.VISIBLE);
                if (levelLists.get(4).getIsApply().equals("1")) {
                    level = "6";
                    im_level_5.setImageResource(R.mipmap.grass_success);
                    im_level_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("关卡5商品培养完成");
                        }
                    });
                    // Slot six is the fixed-product level: its lock opens a yes/no dialog instead
                    // of the chooser, passing empty product id and name and the level number as
                    // both level and identify.
                    im_lock_6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("弹出产品选择界面传标题≤200");
                            KLog.e("TAG", "弹出产品选择界面传标题≤200");
                            showAlert("", "", level, level);
                        }
                    });
                } else {
                    im_level_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "五级培养中跳转培养界面 + currentUserId" + currentUserId);
                            intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                            intent.putExtra("otherId", currentUserId);
                            startActivity(intent);
                        }
                    });
                }
            }
            // Level six in progress; slot seven's lock refuses until it is grown.
            if (levelLists.size() >= 6 && levelLists.get(5).getProgress() != 1.0) {
                im_lock_6.setVisibility(View.INVISIBLE);
                tv_level_6.setText(levelLists.get(5).getChina_name());
                tv_level_6.setVisibility(View.VISIBLE);
                double progress = levelLists.get(5).getProgress();
                grass_bg_level_6.setProgress(progress * 100);
                im_level_6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "六级培养中跳转培养界面 + currentUserId" + currentUserId);
                        intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                        intent.putExtra("otherId", currentUserId);
                        startActivity(intent);
                    }
                });
                im_lock_7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastMessage("请先完成当前培养！");
                    }
                });
            }
            // Level six grown: as with level five, level becomes 7 before isApply is checked.
            if (levelLists.size() >= 6 && levelLists.get(5).getProgress() >= 1.0) {
                //弹出一个界面供选择
                level = "7";
                im_lock_6.setVisibility(View.INVISIBLE);
                tv_level_6.setText(levelLists.get(5).getChina_name());
                tv_level_6.setVisibility(View.VISIBLE);
                if (levelLists.get(5).getIsApply().equals("1")) {
                    level = "7";
                    im_level_6.setImageResource(R.mipmap.grass_success);
                    im_level_6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("关卡6商品培养完成");
                        }
                    });
                    // Slot seven also uses the fixed-product dialog rather than the chooser.
                    im_lock_7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("弹出产品选择界面传标题≤200");
                            KLog.e("TAG", "弹出产品选择界面传标题≤200");
                            showAlert("", "", level, level);
                        }
                    });
                } else {
                    im_level_6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "六级培养中跳转培养界面 + currentUserId" + currentUserId);
                            intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                            intent.putExtra("otherId", currentUserId);
                            startActivity(intent);
                        }
                    });
                }
            }
            // Level seven in progress; the final slot's lock refuses until it is grown.
            if (levelLists.size() >= 7 && levelLists.get(6).getProgress() != 1.0) {
                im_lock_7.setVisibility(View.INVISIBLE);
                tv_level_7.setText(levelLists.get(6).getChina_name());
                tv_level_7.setVisibility(View.VISIBLE);
                double progress = levelLists.get(6).getProgress();
                grass_bg_level_7.setProgress(progress * 100);
                im_level_7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "七级培养中跳转培养界面 + currentUserId" + currentUserId);
                        intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                        intent.putExtra("otherId", currentUserId);
                        startActivity(intent);
                    }
                });
                // For the final slot's lock, the in-progress branch sets a refusal prompt and the
                // grown-and-applied branch sets a different prompt; level is not advanced past 7.
                im_lock_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastMessage("请先完成当前培养！");
                    }
                });
            }
            // Level seven grown; when applied, the final slot's lock shows the prompt set below
            // and level stays as it was.
            if (levelLists.size() >= 7 && levelLists.get(6).getProgress() >= 1.0) {
                //最后关卡如何处理
                im_lock_7.setVisibility(View.INVISIBLE);
                tv_level_7.setText(levelLists.get(6).getChina_name());
                tv_level_7.setVisibility(View.VISIBLE);
                if (levelLists.get(6).getIsApply().equals("1")) {
                    im_level_7.setImageResource(R.mipmap.grass_success);
                    im_level_7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("关卡7商品培养完成");
                        }
                    });
                    im_lock_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastMessage("努力开发中。。。");
                        }
                    });
                } else {
                    im_level_7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "七级培养中跳转培养界面 + currentUserId" + currentUserId);
                            intent = new Intent(Grass_Main_Activity.this, Grass_Water_Activity.class);
                            intent.putExtra("otherId", currentUserId);
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            //默认第一关
            level = "1";
            //没有关卡信息  默认给关卡一
            im_lock_1.setOnClickListener(new View.OnClickListener() {
                // An empty level list starts the user at level 1: slot one's lock opens the
                // chooser for the first level with the lowest price cap.
                @Override
                public void onClick(View v) {
                    //弹出一个界面供选择
                    ToastMessage("弹出产品选择界面传标题≤50");
                    KLog.e("TAG", "弹出产品选择界面传标题≤50");
                    showList("第" + level + "关请选择50元以内的产品", level);
                }
            });
        }
    }

    /**
     * Short toast centred on screen, used for the level prompts; network errors use the base
     * class's showToast or a plain toast instead.
     */
    private void ToastMessage(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * 弹出产品选择界面
     */
    private void showList(String title, String index) {
        // Opens the product chooser for a result with the given title and level index; the picked
        // id comes back to onActivityResult under REQUEST_WISH_ITEM.
        Intent intent = new Intent(this, Grass_Product_List_Dialog.class);
        intent.putExtra("title", title);
        intent.putExtra("index", index);
        startActivityForResult(intent, REQUEST_WISH_ITEM);
        // Custom enter and exit animations replace the default transition for the chooser.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
    }

    /**
     * 回传
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a chooser result with RESULT_OK, data must be non-null and carry productId. The
        // product is posted under the current level with an empty identify, and the list refresh
        // starts without waiting for that post. Any result from REQUEST_TO_REFRESH, OK or
        // cancelled, only refreshes.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WISH_ITEM && resultCode == RESULT_OK) {
            //回传值
            String productId = data.getStringExtra("productId");
            KLog.e("TAG", "回传ID" + productId);
            addProduct(productId, level, "");
            recycler_main.refresh();
        }
        if (requestCode == REQUEST_TO_REFRESH) {
            recycler_main.refresh();
        }
    }

    /**
     * 弹出一个选择界面
     */
    public void showAlert(String product_id, String product_name, String level, String identify) {
        // Asks whether to grow the fixed product of a special level. The dialog cannot be
        // dismissed by back or outside taps, so it closes only when one of the two radio buttons
        // is checked. Yes posts the product with the given id, level and identify; no just closes
        // it. The level parameter shadows the field.
        View view = View.inflate(this, R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("第" + level + "关为特殊关，固定商品是否培养");
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        // The dialog is shown before the listener is set, which is safe because a check change can
        // only come from a user tap, and that is handled on the main thread after this method
        // returns.
        builder.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e("TAG", "onCheckedChanged: 点击了:" + i);
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;

                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "onCheckedChanged: 点击了true");
                        // Unlike the chooser path, this post is not followed by a list refresh
                        // here.
                        addProduct(product_id, level, identify);
                        builder.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 自定义CirPlan 动画Power
     */
    private void startAnimation(CircleProgressView circle_plan_number, double similarity) {
        // Every call starts a new tick chain on the given view, from 0 toward similarity,
        // replacing any chain still running on that view.
        CircleAnimationBean cirProgress = new CircleAnimationBean();
        // The bean starts at 0, so the first tick draws 5 or, for targets under 5, the target
        // itself.
        cirProgress.circleProgressView = circle_plan_number;
        cirProgress.currentProgress = 0;
        cirProgress.targetProgress = similarity;
        // The running bean is kept as a tag on the view under the id R.id.circle_plan_number, so a
        // recycled row can find and stop the chain left on it. removeMessages matches the message
        // object by identity, which is why ticks repost the same bean.
        Object previous = circle_plan_number.getTag(R.id.circle_plan_number);
        if (previous != null) {
            mHandler.removeMessages(WHAT_CIRCLE_PLAN_ANIMATION, previous);
        }
        circle_plan_number.setTag(R.id.circle_plan_number, cirProgress);

        // The first tick is sent without delay; later ticks are 30 ms apart.
        Message message = mHandler.obtainMessage();
        message.what = WHAT_CIRCLE_PLAN_ANIMATION;
        message.obj = cirProgress;
        mHandler.sendMessage(message);
    }

    /**
     * Coming back to this activity runs onRestart and then onStart, so both ask the list for a
     * forced refresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        recycler_main.forceToRefresh();
    }

    /**
     * onStart also runs right after onCreate, so at launch this follows the refresh() call made
     * there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        recycler_main.forceToRefresh();
    }

    /**
     * Binds each product row: cover image, names, rating count, star mark, score text and the
     * skin-match circle.
     */
    class Main_Adapter extends ListBaseAdapter<GrassAllListBean.DataListBean> {

        private Context mContext;

        /**
         * The context is kept for Glide, which loads each row's cover image.
         */
        public Main_Adapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_product_show;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Reads the item from the activity's goodsLists, not from the adapter's own data, so
            // the two must hold the same items in the same order.
            final GrassAllListBean.DataListBean dataListBean = goodsLists.get(position);
            //产品封面图片
            SimpleDraweeView iv_item_product_cover = holder.getView(R.id.iv_item_product_cover);
            // The same icon stands in while loading and on a failed load.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            //glide
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(iv_item_product_cover);

            TextView tv_item_product_title = holder.getView(R.id.tv_item_product_title);
            tv_item_product_title.setText(dataListBean.getChina_name());

            TextView tv_item_product_band = holder.getView(R.id.tv_item_product_band);
            tv_item_product_band.setText(dataListBean.getEnglish_name());
            TextView tv_item_product_discuss_count = holder.getView(R.id.tv_item_product_discuss_count);
            // score_person is set as text, so it must be a string.
            tv_item_product_discuss_count.setText(dataListBean.getScore_person());
            // score must parse as a number, or parseDouble throws; it is divided by 100, so "8600"
            // becomes 86.0 for the star bar.
            Double score = Double.parseDouble(dataListBean.getScore()) / 100;

            StarBar star_item_product_score = holder.getView(R.id.star_item_product_score);
            star_item_product_score.setStarMark(score);

            // Two decimal places with a leading zero, so a value of 4.3 prints as 4.30.
            DecimalFormat df = new DecimalFormat("0.00");

            TextView tv_item_product_socre = holder.getView(R.id.tv_item_product_socre);
            // The score is passed through MathUtils.divide with 20 and then formatted before the
            // unit suffix is added.
            tv_item_product_socre.setText(df.format(MathUtils.divide(score, 20D)) + "分");

            CircleProgressView circle_plan_number = holder.getView(R.id.circle_plan_number);
            // The match circle is filled only when a user id is known; otherwise its whole
            // container is hidden.
            if (!TextUtils.isEmpty(currentUserId)) {
                // skin_percent must parse as a number; "80" gives 0.8.
                double similarity = Double.parseDouble(dataListBean.getSkin_percent()) / 100;
                // The final value is drawn at once, then startAnimation restarts the drawing from
                // 0 and cancels any chain still running on this recycled view.
                circle_plan_number.setProgress(similarity);
                startAnimation(circle_plan_number, similarity);
            } else {
                holder.getView(R.id.ll_match_skin).setVisibility(View.INVISIBLE);
            }
        }
    }
}
