/*
 * Shows one user's grass-growing screen: a header with the grass score, a growth image, a harvest
 * button and a watering button, above a pull-to-refresh list of tasks. Two signed POST requests,
 * one for the grass state and one for the task list, report through mHandler, which fills the
 * shared lists and ends the refresh only once both have data. The target user comes from the
 * "otherId" extra and falls back to the signed-in user. Watering sends a third request and, on
 * success, reloads the grass state so the header redraws. onStart and onRestart force a refresh,
 * which reruns both loads.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.GrassTaskUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.GrassTaskList;
import com.jalmeto.weijuchuangxiang.bean.GrassTaskStateBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.HistogramView;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//小草浇水页面
public class Grass_Water_Activity extends BaseFragmentActivity {
    //任务列表刷新适配器
    private LRecyclerViewAdapter adapterManager;
    //任务适配器
    private Task_Adapter task_adapter;

    //任务列表控件和小草状态数据
    private LRecyclerView recycler_task;
    /**
     * Holds at most one entry: GET_GRASS_DATA_OK clears it before adding, and setGrassState reads
     * only index 0.
     */
    private ArrayList<GrassTaskStateBean.DataBean> stateLists = new ArrayList<>();

    //任务列表数据
    private ArrayList<GrassTaskList.DataBean> taskList = new ArrayList<>();
    //任务列表是否已返回
    private boolean taskLoaded = false;
    /**
     * tv_tree_pow shows the fraction string exactly as received, while tv_tree_pow_max shows "/"
     * plus the level total truncated to an int.
     */
    private TextView tv_tree_pow, tv_tree_pow_max;
    private ImageView im_back;
    private int currentPage = 1;
    private int page_show_num;
    private int load_num;
    //添加的头
    private View headView;
    /**
     * Header containers: the harvest button, the watering button and the strategy link. Their
     * click listeners are attached in setGrassState, not in initHead.
     */
    private RelativeLayout rlay_grass_succeed, rlay_watering, rlay_strategy;
    private ImageView im_tree;
    private HistogramView view_histogram;
    private SimpleDraweeView iv_water_gif;
    /**
     * True while the harvest button is visible. The watering click reads it and refuses to water
     * while harvest is offered.
     */
    private boolean isshow = false;
    private String currentUserId;//当前用户的id
    /**
     * onCreate replaces an empty value with currentUserId, so after onCreate every request targets
     * this id.
     */
    private String other_user;//要访问的用户id

    /**
     * The four what codes split each request into success and failure. Both failure codes clear
     * loadState and end the refresh at once, without waiting for the other request.
     */
    public static final int GET_LEVEL_DATA_NO = 1001;//获取任务列表失败
    public static final int GET_LEVEL_DATA_OK = 1002;//获取任务列表成功

    public static final int GET_GRASS_DATA_NO = 1003;  //1003状态等级失败
    public static final int GET_GRASS_DATA_OK = 1004;//1004状态等级成功

    /**
     * Created with no explicit Looper during construction, so it binds to the main thread's
     * looper. List and view updates from both requests therefore run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                // A failed state request ends the spinner even if the task list is still loading.
                case GET_GRASS_DATA_NO:
                    loadState = false;
                    recycler_task.refreshComplete(page_show_num);
                    break;
                case GET_GRASS_DATA_OK:
                    GrassTaskStateBean grassTaskStateBean = (GrassTaskStateBean) msg.obj;
                    // Clearing first keeps the list at one entry, so index 0 is always the newest
                    // state.
                    stateLists.clear();
                    stateLists.add(grassTaskStateBean.getData());
                    KLog.e("TAG", "设置小草状态信息" + stateLists.size());
                    // Must follow the add, because setGrassState dereferences stateLists.get(0).
                    setGrassState();


                    // The two requests can finish in either order. The pull-to-refresh only
                    // completes once the task list has arrived and the grass state holds data,
                    // whichever arrives second.
                    if (taskLoaded && stateLists.size() > 0) {
                        loadState = true;
                        recycler_task.refreshComplete(page_show_num);
                        adapterManager.notifyDataSetChanged();
                        KLog.e("TAG", "设置小草状态++++++++++++++");
                    }
                    break;
                case GET_LEVEL_DATA_NO:
                    loadState = false;
                    recycler_task.refreshComplete(page_show_num);
                    break;

                case GET_LEVEL_DATA_OK:
                    // obj is the list set from grassTaskList.getData() in gettasklist, so the cast
                    // matches what is posted.
                    ArrayList<GrassTaskList.DataBean> dataBeen = (ArrayList<GrassTaskList.DataBean>) msg.obj;
                    taskList.clear();
                    // onBindItemHolder reads rows from taskList by position, while the adapter's
                    // own list supplies the row count. Both are filled from the same data so
                    // positions line up.
                    taskList.addAll(dataBeen);

                    task_adapter.clear();
                    task_adapter.addAll(dataBeen);
                    KLog.e("TAG", "添加任务数据" + taskList.size());
                    // Nothing in the shown code sets it back to false, so on later refreshes the
                    // check below depends only on the state list.
                    taskLoaded = true;

                    // Same check as in GET_GRASS_DATA_OK, so whichever of the two results is
                    // handled second completes the refresh.
                    if (taskLoaded && stateLists.size() > 0) {
                        loadState = true;
                        recycler_task.refreshComplete(page_show_num);
                        adapterManager.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };

    /**
     * 当前是下拉刷新的状态
     */
    private boolean refreshState = false;
    /**
     * 当前是加载跟多
     */
    private boolean loadState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_grass_water);
        //获得当前用户的id
        currentUserId = UserSingle.getInstance(this).getUserId();
        //获得其他用户的id
        other_user = getIntent().getStringExtra("otherId");
        KLog.e("TAG", "访问其他用户浇水" + other_user);


        // Inflated with no parent, because setRecyclerView later adds it to the list as a header.
        headView = LayoutInflater.from(this).inflate(R.layout.grass_top_water, null);
        AutoUtils.auto(headView);
        // Order matters. initView finds recycler_task, which setRecyclerView configures.
        // setRecyclerView creates task_adapter before any result can reach mHandler. initHead
        // binds the header views that setGrassState writes to.
        initView();
        setRecyclerView();
        initHead();
        // Both branches send the same pair of requests. The else branch first substitutes the
        // signed-in user's id so that other_user is never empty afterwards.
        if (!TextUtils.isEmpty(other_user)) {
            getgrassmsg(other_user);
            gettasklist(other_user);
        } else {
            other_user = currentUserId;
            getgrassmsg(other_user);
            gettasklist(other_user);

        }

    }


    /**
     * Requests the task list for uid. It signs user_id and a timestamp in whole seconds
     * (milliseconds divided by 1000), and the callback posts GET_LEVEL_DATA_OK with the parsed
     * list or GET_LEVEL_DATA_NO.
     */
    private void gettasklist(String uid) {
        Map<String, String> mapDatas = new HashMap<>(); //获取任务列表
        mapDatas.put("user_id", uid);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed after the other two entries are in the map, so it covers them
        // but not itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_TASK_LIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.GET_TASK_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取任务列表失败" + e.toString());
                        mHandler.sendEmptyMessage(GET_LEVEL_DATA_NO);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取任务列表成功" + response);

                        Gson gson = new Gson();
                        GrassTaskList grassTaskList = gson.fromJson(response, GrassTaskList.class);
                        // Only a "success" status posts the data. Any other status posts the
                        // failure message, so the list keeps its previous contents.
                        if (grassTaskList.getStatus().equals("success")) {
                            // obtainMessage reuses a pooled Message that is already targeted at
                            // mHandler.
                            Message message = mHandler.obtainMessage();
                            message.obj = grassTaskList.getData();
                            message.what = GET_LEVEL_DATA_OK;
                            mHandler.sendMessage(message);
                        } else {
                            mHandler.sendEmptyMessage(GET_LEVEL_DATA_NO);
                        }

                    }
                });
    }

    /**
     * Requests the grass level state for userid with the same timestamp-and-signature scheme. It
     * is called from onCreate, from the refresh listener and after a successful watering.
     */
    private void getgrassmsg(String userid) {

        KLog.e("TAG", "进入谁的小草" + userid);
        Map<String, String> mapDatas = new HashMap<>(); //获取小草等级状态
        mapDatas.put("user_id", userid);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_GRASS_DATA, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.GET_GRASS_DATA)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取小草状态失败" + e.toString());
                        mHandler.sendEmptyMessage(GET_GRASS_DATA_NO);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取小草状态成功" + response);

                        Gson gson = new Gson();
                        GrassTaskStateBean grassTaskStateBean = gson.fromJson(response, GrassTaskStateBean.class);
                        // A non-success status posts the failure message, so the header keeps the
                        // last grass state shown.
                        if (grassTaskStateBean.getStatus().equals("success")) {
                            Message message = mHandler.obtainMessage();
                            // The whole bean is posted. The handler extracts getData() itself.
                            message.obj = grassTaskStateBean;
                            message.what = GET_GRASS_DATA_OK;
                            mHandler.sendMessage(message);
                        } else {
                            mHandler.sendEmptyMessage(GET_GRASS_DATA_NO);
                        }

                    }
                });

    }


    /**
     * The back arrow calls back(), which is provided by the base activity.
     */
    private void initView() {
        recycler_task = (LRecyclerView) findViewById(R.id.recycler_task);
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Must run before any grass state is handled, because setGrassState uses all of these header
     * views without null checks.
     */
    private void initHead() {
        rlay_grass_succeed = (RelativeLayout) headView.findViewById(R.id.rlay_grass_succeed);
        rlay_watering = (RelativeLayout) headView.findViewById(R.id.rlay_watering);
        rlay_strategy = (RelativeLayout) headView.findViewById(R.id.rlay_strategy);
        im_tree = (ImageView) headView.findViewById(R.id.im_tree);
        tv_tree_pow = (TextView) headView.findViewById(R.id.tv_tree_pow);
        tv_tree_pow_max = (TextView) headView.findViewById(R.id.tv_tree_pow_max);
        view_histogram = (HistogramView) headView.findViewById(R.id.view_histogram);
        iv_water_gif = (SimpleDraweeView) headView.findViewById(R.id.iv_water_gif);


    }

    /**
     * Precondition: stateLists holds at least one entry. An empty current_level means nothing is
     * being grown, so only a toast is shown: the header keeps its previous values and no click
     * listeners are attached.
     */
    private void setGrassState() {
        KLog.e("TAG", "开始设置小草状态" + stateLists + "/////" + stateLists.size());

        KLog.e("TAG", "shuchu:" + stateLists.get(0).toString());
        KLog.e("TAG", "level:------" + stateLists.get(0).getCurrent_level() + "------");
        if (!TextUtils.isEmpty(stateLists.get(0).getCurrent_level())) {


            DecimalFormat df = new DecimalFormat("0");


            // The fraction is parsed as a double and truncated toward zero. For "42.7", progress
            // becomes "42", while tv_tree_pow still shows "42.7".
            final String tv_fraction = stateLists.get(0).getFraction();
            Double tv_fraction_d = Double.parseDouble(tv_fraction);
            int int_fraction = (int) tv_fraction_d.doubleValue();
            String progress = String.valueOf(int_fraction);

            // The level total is truncated the same way: "50.0" becomes 50, shown as "/50" and
            // used as the histogram maximum.
            final String total_progress = stateLists.get(0).getCurrent_level_fraction();

            Double total_progress_d = Double.parseDouble(total_progress);
            int int_pro = (int) total_progress_d.doubleValue();

            String totalProgress = String.valueOf(int_pro);
            tv_tree_pow_max.setText("/" + int_pro);

            // The histogram receives the truncated score and maximum, not the raw strings.
            view_histogram.setScore(Float.parseFloat(progress));
            view_histogram.setMaxScore(int_pro);
            tv_tree_pow.setText(tv_fraction);

            // Captured as finals so the harvest listener below can pass them to the next screen.
            final String pic = stateLists.get(0).getImage();
            final String name = stateLists.get(0).getChina_name();
            final String brand_name = stateLists.get(0).getBrand_name();
            final String capacity = stateLists.get(0).getCapacity();
            final String level = stateLists.get(0).getCurrent_level();
            final String productid = stateLists.get(0).getProduct_id();

            KLog.e("TAG", "是否可以收获" + Integer.parseInt(progress) + "///" + Integer.parseInt(totalProgress));
            // Harvest is offered when progress is nonzero and has reached the level total.
            // Progress 50 with total 50 shows the button. Progress 0 with total 0 hides it because
            // of the nonzero check.
            if (Integer.parseInt(progress) != 0 && Integer.parseInt(progress) >= Integer.parseInt(totalProgress)) {
                rlay_grass_succeed.setVisibility(View.VISIBLE);
                isshow = true;
                KLog.e("TAG", "显示了可收货按钮");

                // The listener is replaced on every state update, so it always carries the newest
                // product values.
                rlay_grass_succeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "点击了收获");
                        Intent intent = new Intent(Grass_Water_Activity.this, Grass_Buy_Activity.class);

                        intent.putExtra("productid", productid);
                        intent.putExtra("pic", pic);
                        intent.putExtra("name", name);
                        intent.putExtra("brand_name", brand_name);
                        intent.putExtra("capacity", capacity);
                        intent.putExtra("current_level", level);
                        startActivity(intent);
                        // Finishes this screen so that back from the harvest screen does not
                        // return here.
                        finish();
                    }
                });
            } else {
                // Hiding the button also clears isshow, which lets watering run again.
                rlay_grass_succeed.setVisibility(View.GONE);
                isshow = false;
            }

            //按当前分数占本级总分的比例（30%、60%）选择小草的生长图片
            if (stateLists.get(0).getCurrent_level().equals("1")) {
                // Growth image thresholds are 30% and 60% of the level total, rounded to whole
                // numbers by df. For total 50: lowThreshold = 15 and highThreshold = 30, so 0 to
                // 14 shows image _1, 15 to 29 shows _2, and 30 or more shows _3.
                double lowThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.3")));
                double highThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.6")));
                KLog.e("TAG", "界限分数" + lowThreshold + "//" + highThreshold + "//" + Integer.parseInt(progress));

                // df has no decimals and rounds half-even, the DecimalFormat default. Progress 0
                // always gets image _1: with total 1 the low threshold rounds to 0, so 0 >= 0
                // holds, but the nonzero check fails.
                if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) != 0) {
                    // The low bound is checked again here. Progress at or above the high threshold
                    // falls to the else-if and gets image _3.
                    if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_1_2);
                    } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_1_3);
                    }
                } else {
                    im_tree.setImageResource(R.mipmap.grass_1_1);
                }

            } else if (stateLists.get(0).getCurrent_level().equals("2")) {
                // Levels 2 to 7 repeat the level 1 rule with their own image sets. A level outside
                // "1" to "7" leaves whatever image was shown before.
                double lowThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.3")));
                double highThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.6")));

                if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) != 0) {
                    if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_2_2);
                    } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_2_3);
                    }
                } else {
                    im_tree.setImageResource(R.mipmap.grass_2_1);
                }

            } else if (stateLists.get(0).getCurrent_level().equals("3")) {
                double lowThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.3")));
                double highThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.6")));

                if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) != 0) {
                    if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_3_2);
                    } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_3_3);
                    }
                } else {
                    im_tree.setImageResource(R.mipmap.grass_3_1);
                }

            } else if (stateLists.get(0).getCurrent_level().equals("4")) {
                // Same 30% and 60% split as the other levels, with the level 4 images.
                double lowThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.3")));
                double highThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.6")));

                if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) != 0) {
                    if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_4_2);
                    } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_4_3);
                    }
                } else {
                    im_tree.setImageResource(R.mipmap.grass_4_1);
                }

            } else if (stateLists.get(0).getCurrent_level().equals("5")) {
                double lowThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.3")));
                double highThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.6")));

                if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) != 0) {
                    if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_5_2);
                    } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_5_3);
                    }
                } else {
                    im_tree.setImageResource(R.mipmap.grass_5_1);
                }

            } else if (stateLists.get(0).getCurrent_level().equals("6")) {
                double lowThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.3")));
                double highThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.6")));

                if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) != 0) {
                    if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_6_2);
                    } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_6_3);
                    }
                } else {
                    im_tree.setImageResource(R.mipmap.grass_6_1);
                }

            } else if (stateLists.get(0).getCurrent_level().equals("7")) {
                // Level 7 is the last branch. Any other nonempty level skips the image update but
                // still gets the click listeners below.
                double lowThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.3")));
                double highThreshold = MathUtils.multiply(Double.valueOf(Double.parseDouble(totalProgress)), Double.valueOf(Double.parseDouble("0.6")));

                if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) != 0) {
                    if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowThreshold)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_7_2);
                    } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highThreshold))) {
                        im_tree.setImageResource(R.mipmap.grass_7_3);
                    }
                } else {
                    im_tree.setImageResource(R.mipmap.grass_7_1);
                }

            }

            // Like the watering listener, this is attached only once a nonempty level has arrived.
            rlay_strategy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Grass_Water_Activity.this, Grass_Strategy.class);
                    startActivity(intent);
                }
            });

            rlay_watering.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "user_id" + other_user);
                    KLog.e("TAG", "other_user" + currentUserId);

                    // While harvest is offered, watering only shows a toast and no request is
                    // sent.
                    if (!isshow) {
                        KLog.e("TAG", "未显示了可收货，浇水可点+++");
                        //执行浇水
                        waterGrass();
                        iv_water_gif.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(iv_water_gif, "http://pic.example/water.gif");
                        // The Timer runs its task on a background thread, so hiding the view goes
                        // through runOnUiThread. Cancelling inside run ends the timer thread after
                        // its single task.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();

                                runOnUiThread(new Runnable() { // UI thread
                                    @Override
                                    public void run() {

                                        iv_water_gif.setVisibility(View.GONE);

                                    }
                                });
                            }
                        };

                        // The watering animation stays visible for 1000 ms.
                        timer.schedule(task, 1000);
                    } else {
                        KLog.e("TAG", "显示了可收货，浇水不可点");
                        Toast.makeText(Grass_Water_Activity.this, "已经可以收获了！", Toast.LENGTH_SHORT).show();
                    }


                }
            });

        } else {
            // Shown on every state update while the user has no product being grown.
            Toast.makeText(Grass_Water_Activity.this, "请先去添加产品进行培养！", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Waters other_user's grass on behalf of currentUserId. On one's own screen both ids are the
     * same. The signature covers user_id, other_user and timestamp.
     */
    private void waterGrass() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", currentUserId);
        map.put("other_user", other_user);
        map.put("timestamp", (new Date().getTime() / 1000) + "");
        map.put("signature", MD5Util.sortString(map));
        HttpUrl.logUrl(HttpUrl.WATER_GRASS, map);
        OkHttpUtils.post().url(HttpUrl.WATER_GRASS)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        dismissProgressDialog();
                        // A network failure only shows a toast. The header keeps its state and no
                        // reload is made.
                        showToast("无法连接网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        dismissProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // The server's message is shown for any status, so failure reasons
                            // reach the user too.
                            showToast(json.getString("message"));
                            if (json.getString("status").equals("success")) {
                                KLog.e("TAG", "浇水动作" + json.getString("message"));
                                // Only the grass state is reloaded. Its handler redraws the
                                // header, while the task list stays as it was.
                                getgrassmsg(other_user);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_task.setLayoutManager(layoutManager);
        // Each pull clears the task rows and sends both requests again. mHandler ends the refresh
        // when the results arrive.
        recycler_task.setOnRefreshListener(new OnRefreshListener() {
            /**
             * 刷新列表：清空任务，重新请求任务列表和小草状态
             */
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");

                // Clearing first stops old rows from staying on screen while the new list loads.
                task_adapter.clear();

                refreshState = !refreshState;
                // Both requests are sent back to back, so their results may arrive in either
                // order, which mHandler allows for.
                gettasklist(other_user);
                getgrassmsg(other_user);
            }
        });

        task_adapter = new Task_Adapter(this);

        // The wrapper provides the header and pull-to-refresh support on top of task_adapter, so
        // notifications after loading go through adapterManager.
        adapterManager = new LRecyclerViewAdapter(task_adapter);

        recycler_task.setAdapter(adapterManager);

        // The header is the grass panel inflated in onCreate. It sits above the task rows.
        adapterManager.addHeaderView(headView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onStart right after onRestart, so returning to this screen calls
        // forceToRefresh from both methods.
        recycler_task.forceToRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a pull-to-refresh each time the screen becomes visible. Its listener reloads both
        // requests, including on first launch after onCreate has already sent them.
        recycler_task.forceToRefresh();
    }

    /**
     * Binds task rows using the cultivate_grass_task_item layout. Row data comes from the outer
     * taskList, not from the adapter's own items.
     */
    class Task_Adapter extends ListBaseAdapter<GrassTaskList.DataBean> {
        private Context mContext;

        public Task_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.cultivate_grass_task_item;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Indexes the outer taskList, which mHandler fills in the same order as the adapter's
            // list.
            final GrassTaskList.DataBean dataBean = taskList.get(position);

            TextView task_name = holder.getView(R.id.task_name);
            task_name.setText(dataBean.getDescribe());

            TextView task_score = holder.getView(R.id.task_score);
            String score = String.valueOf(dataBean.getChange_fraction());
            // Shown as the score in parentheses, for example "(5分）" when change_fraction is 5.
            task_score.setText("(" + score + "分）");

            TextView task_button = holder.getView(R.id.task_button);
            // "1" shows a completed white label with no click action set here. "0" shows a red
            // "去完成" label that opens the task. Any other value leaves the view as the holder last
            // set it.
            if (dataBean.getIs_complete().equals("1")) {
                task_button.setClickable(false);
                task_button.setText("已完成");
                task_button.setTextColor(Color.parseColor("#ffffff"));
                task_button.setBackgroundResource(R.drawable.grass_task_on);
            } else if (dataBean.getIs_complete().equals("0")) {
                task_button.setText("去完成");
                task_button.setTextColor(Color.parseColor("#B4282D"));
                task_button.setBackgroundResource(R.drawable.grass_task_off);
                task_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String type = dataBean.getType();
                        // Only "oversea" and "q_a" tasks pass their topic id. Every other type
                        // passes an empty string to GrassTaskUtils.toTask.
                        if (type.equals("oversea") || type.equals("q_a")) {
                            final String topic_id = dataBean.getTopic_id();

                            GrassTaskUtils.toTask(mContext,
                                    dataBean.getType(),
                                    topic_id);
                        } else {
                            GrassTaskUtils.toTask(mContext,
                                    dataBean.getType(),
                                    "");
                        }
                    }
                });

            }

        }
    }
}
