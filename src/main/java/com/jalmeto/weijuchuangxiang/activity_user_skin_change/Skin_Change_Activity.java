/*
 * Shows the current user's skin measurements over a chosen week, month or year, together with
 * recommended articles and products. The pair timeType and dateTime defines the time window. A tab
 * change, the previous/next arrows and the date picker each change one of them, rewrite tvTime and
 * call getTestRecord again. That request refills, in place, parallel lists of times, water, oil,
 * humidity and pore values, and setData turns them into two animated bar lists, a humidity line
 * chart and the pore list. getArticleSeam and getProductSeam run on create and on retry, each
 * refilling a list that its grid adapter already holds.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.ProductSeam;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.SkinChange;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;
import com.jalmeto.weijuchuangxiang.ui.MyInnerListView;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DatePickerUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;

/**
 * 皮肤变化界面
 */
public class Skin_Change_Activity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_zhou)
    TextView tvZhou;
    @Bind(R.id.v_zhou)
    View vZhou;
    @Bind(R.id.tv_yue)
    TextView tvYue;
    @Bind(R.id.v_yue)
    View vYue;
    @Bind(R.id.tv_nian)
    TextView tvNian;
    @Bind(R.id.v_nian)
    View vNian;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_shuifen)
    TextView tvShuifen;
    @Bind(R.id.rv_shuifen)
    RecyclerView rvShuifen;
    @Bind(R.id.rl_zhuxing)
    RelativeLayout rlZhuxing;
    @Bind(R.id.ll_zhuxing_bg)
    LinearLayout llZhuxingBg;
    @Bind(R.id.tv_youfen)
    TextView tvYoufen;
    @Bind(R.id.rv_youfen)
    RecyclerView rvYoufen;
    @Bind(R.id.linchart_shidu)
    LineChartView linchartShidu;
    @Bind(R.id.ll_maokong)
    LinearLayout llMaokong;
    @Bind(R.id.skinchange_lv_maokongjilu)
    MyInnerListView skinchangeLvMaokongjilu;
    @Bind(R.id.skinchange_gv_jingxuan)
    MyInnerGridView skinchangeGvJingxuan;
    @Bind(R.id.skinchange_gv_guanzhu)
    MyInnerGridView skinchangeGvGuanzhu;

    /**
     * These are parallel lists filled by getTestRecord: index i in times, shuifen, youfen, shidu
     * and maokong comes from the same record. They are cleared and refilled rather than replaced,
     * because the pore adapter built in initData keeps references to times and maokong.
     */
    ArrayList<String> times = new ArrayList<>();
    ArrayList<Integer> shuifen = new ArrayList<>();
    ArrayList<Integer> youfen = new ArrayList<>();
    ArrayList<Integer> shidu = new ArrayList<>();
    ArrayList<String> maokong = new ArrayList<>();
    /**
     * Both lists are held by the grid adapters created in initData; the fetch callbacks change
     * their contents and then notify the adapters.
     */
    ArrayList<ArticleBean.DataListBean> articleLists = new ArrayList<>();
    ArrayList<ProductSeam> goodLists = new ArrayList<>();

    /**
     * setData reassigns this field, first to the water list's adapter and then to the oil list's,
     * so afterwards it refers only to the oil one.
     */
    RecyclerViewAdapter recyclerViewAdapter;
    Skin_Change_MaoKongListViewAdapter skinChangeMaoKongRecyclerViewAdapter;
    Skin_Change_JingXuan_GridViewAdapter skinChangeJingXuanGridViewAdapter;
    Skin_Change_DanPin_GridView_Adapter skinChangeDanPinGridViewAdapter;

    private int timeType = 0; // 0周  1月  2年
    /**
     * Anchor of the time window: the last day of a week window, or any day inside the month or
     * year in the other modes. It starts as the current moment, and only the arrows and the picker
     * move it.
     */
    private Date dateTime = new Date();

    // 用户信息
    private String currentUserId = UserSingle.getInstance(this).getUserId();

    /**
     * Order matters here. The layout must be appended before ButterKnife.bind can find the views,
     * and initData needs the bound views before any request returns. The retry listener reruns all
     * three requests, since any of them may have switched the screen into its no-data state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_myskinchange);
        ButterKnife.bind(this);
        initData();
        // 重新刷新
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getTestRecord();
                getArticleSeam();
                getProductSeam();
            }
        });
        getTestRecord();
        getArticleSeam();
        getProductSeam();
    }

    /**
     * Sets the initial week label to run from six days before dateTime through dateTime, seven
     * days inclusive, matching the range getTestRecord requests in week mode. The pore, article
     * and product adapters are built here over the shared lists, so later fetches only need to
     * notify them. The two bar lists get their adapters later, in setData.
     */
    private void initData() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("我的肤质变化");
        tvTime.setText(DateUtil.DateToString(DateUtil.nextDay(dateTime, -6), "yyyy-MM-dd") + " 至 " + DateUtil.DateToString(dateTime, "yyyy-MM-dd"));
        // 水分
        LinearLayoutManager type_layoutManager = new LinearLayoutManager(this);
        type_layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvShuifen.setLayoutManager(type_layoutManager);
        rvShuifen.setNestedScrollingEnabled(false);
        // 油分
        LinearLayoutManager youfen_layoutManager = new LinearLayoutManager(this);
        youfen_layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvYoufen.setLayoutManager(youfen_layoutManager);
        rvYoufen.setNestedScrollingEnabled(false);

        // 毛孔列表
        skinChangeMaoKongRecyclerViewAdapter = new Skin_Change_MaoKongListViewAdapter(this, times, maokong);
        skinchangeLvMaokongjilu.setAdapter(skinChangeMaoKongRecyclerViewAdapter);
        // 精选
        skinChangeJingXuanGridViewAdapter = new Skin_Change_JingXuan_GridViewAdapter(this, articleLists);
        skinchangeGvJingxuan.setAdapter(skinChangeJingXuanGridViewAdapter);
        // 单品
        skinChangeDanPinGridViewAdapter = new Skin_Change_DanPin_GridView_Adapter(this, goodLists);
        skinchangeGvGuanzhu.setAdapter(skinChangeDanPinGridViewAdapter);
    }

    /**
     * Every bound click arrives here and the view id picks the action. The tabs switch the mode,
     * the left arrow steps the window back (0) and the right arrow forward (1), and the date text
     * opens the picker.
     */
    @OnClick({R.id.ll_back, R.id.rl_right, R.id.tv_zhou, R.id.tv_yue, R.id.tv_nian, R.id.tv_time, R.id.iv_time_left, R.id.iv_time_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.tv_zhou:
                setTime(0);
                break;
            case R.id.tv_yue:
                setTime(1);
                break;
            case R.id.tv_nian:
                setTime(2);
                break;
            case R.id.iv_time_left:
                setOnClickTime(0);
                break;
            case R.id.tv_time:
                showTimePickerView();
                break;
            case R.id.iv_time_right:
                setOnClickTime(1);
                break;
        }
    }

    /**
     * 初始化折线图的属性
     */
    private void initLineChart(List<PointValue> mPointValues, List<AxisValue> mAxisXValues, List<AxisValue> mAxisYValues, LineChartView lineChart, boolean interactiveType) {
        // Builds one unsmoothed line whose points carry their own labels, plus a bottom X axis and
        // a left Y axis that use the given tick values. interactiveType only controls zooming;
        // setData passes false.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#ffb800"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形
        line.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line.setStrokeWidth(1);
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabels(true);//曲线的数据坐标是否加上备注
        line.setPointRadius(2);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);
        LineChartData data = new LineChartData();
        // 背景
        data.setValueLabelBackgroundColor(Color.parseColor("#00000000"));
        data.setValueLabelsTextColor(Color.parseColor("#ffb800"));
        data.setValueLabelTextSize(8);
        data.setValueLabelBackgroundAuto(false);
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setTextColor(Color.parseColor("#646464"));  //灰色
        axisX.setLineColor(Color.parseColor("#44d5eb"));
        axisX.setTextSize(10);//设置字体大小
        axisX.setMaxLabelChars(0);
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        axisX.setHasLines(true); //x 轴分割线

        // 显示
        data.setAxisXBottom(axisX); //x 轴在底部

        Axis axisY = new Axis();  //Y轴
        axisY.setName("");//y轴标注
        axisY.setTextSize(10);//设置字体大小
        axisY.setTextColor(Color.parseColor("#44d5eb"));
        axisY.setLineColor(Color.parseColor("#44d5eb"));
        axisY.setValues(mAxisYValues);
        axisY.setHasLines(true);
        // 显示
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        //设置行为属性
        lineChart.setInteractive(true);
        lineChart.setZoomEnabled(interactiveType);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom(3f);// 最大放大倍数
        // The chart data is set before the maximum viewport is read, so the copy made next starts
        // from the extent computed for these points.
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        Viewport maxViewport = new Viewport(lineChart.getMaximumViewport());
        // The vertical range is fixed at 0 to 105 whatever the data. The values are percentages
        // from getTestRecord, so a 100% point and its label stay inside the chart.
        maxViewport.bottom = 0;
        maxViewport.top = 105f;
        lineChart.setMaximumViewport(maxViewport);
        Viewport currentViewport = new Viewport(lineChart.getMaximumViewport());
        // The visible X range is -1 to 6. That covers indices 0 through 6, the seven slots the
        // axis and point builders always produce at minimum, with room left of the first point.
        // Points beyond index 6 in a month or year window start outside this view.
        currentViewport.left = -1f;
        currentViewport.right = 6f;
        lineChart.setCurrentViewport(currentViewport);
    }

    /**
     * X 轴的显示
     */
    private List<AxisValue> getAxisXLables(ArrayList<String> date) {
        // Each entry of date is a timestamp string, which stampToDate formats as MM/dd and places
        // at its own index on the axis.
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        for (int i = 0; i < date.size(); i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(DateUtil.stampToDate(date.get(i), "MM/dd")));
        }
        // Pads the axis to seven positions with blank labels so it matches the padded points. For
        // example, three records give labelled ticks at 0 to 2 and blank ones at 3 to 6. Lists of
        // seven or more are left as they are.
        if (mAxisXValues.size() < 7) {
            for (int j = mAxisXValues.size(); j < 7; j++) {
                mAxisXValues.add(new AxisValue(j).setLabel(""));
            }
        }
        return mAxisXValues;
    }

    /**
     * Y轴的显示
     */
    private List<AxisValue> getAxisYLables() {
        // Ticks appear only at 0, 35 and 80. The two upper ticks share one label, so together they
        // bound a single band on the 0 to 105 scale.
        List<AxisValue> mAxisYValues = new ArrayList<AxisValue>();
        mAxisYValues.add(new AxisValue(0).setLabel(""));
        mAxisYValues.add(new AxisValue(35).setLabel("正常"));
        mAxisYValues.add(new AxisValue(80).setLabel("正常"));
        return mAxisYValues;
    }

    /**
     * 图标每个点的显示
     */
    private List<PointValue> getAxisPoints(ArrayList<Integer> score) {
        // Point i is (i, score), labelled with a percent sign, so a score of 42 shows as 42%.
        List<PointValue> mPointValues = new ArrayList<PointValue>();
        for (int i = 0; i < score.size(); i++) {
            PointValue pv = new PointValue();
            pv.set(i, score.get(i));
            pv.setLabel(String.valueOf(score.get(i)) + "%");
            mPointValues.add(pv);
        }
        // Short lists are padded with unlabelled zero points up to index 6, keeping the line as
        // long as the X axis. These filler points sit on the X axis itself.
        if (mPointValues.size() < 7) {
            for (int j = mPointValues.size(); j < 7; j++) {
                PointValue pv = new PointValue();
                pv.set(j, 0);
                pv.setLabel("");
                mPointValues.add(pv);
            }
        }
        return mPointValues;
    }

    /**
     * 选择时间
     */
    private void showTimePickerView() {
        // The picker opens on dateTime in the current mode. On pick, the three strings are joined
        // and parsed as yyyy-MM-dd, so together they must form a date in that shape. The picked
        // day becomes the new anchor, the label is rewritten in the mode's format, and the records
        // are fetched again.
        new DatePickerUtils(this, dateTime, timeType).showDatePicker(new DatePickerUtils.OnPickListener() {
            @Override
            public void onPicked(String year, String month, String day) {
                dateTime = DateUtil.StringtoDate(year + "-" + month + "-" + day, "yyyy-MM-dd");
                switch (timeType) {
                    case 0:
                        tvTime.setText(DateUtil.DateToString(DateUtil.nextDay(dateTime, -6), "yyyy-MM-dd") + " 至 " + DateUtil.DateToString(dateTime, "yyyy-MM-dd"));
                        break;
                    case 1:
                        tvTime.setText(DateUtil.DateToString(dateTime, "yyyy-MM"));
                        break;
                    case 2:
                        tvTime.setText(DateUtil.DateToString(dateTime, "yyyy"));
                        break;
                }
                getTestRecord();
            }
        });
    }

    /**
     * 选择周月年
     */
    private void setTime(int type) {
        // Choosing the tab that is already active does nothing, not even a refetch. Otherwise the
        // old tab is greyed and its underline hidden before timeType changes, because the first
        // switch reads the old value. dateTime is kept, so the month or year shown is the one
        // containing it.
        if (timeType != type) {
            // 初始状态
            switch (timeType) {
                case 0:
                    tvZhou.setTextColor(Color.parseColor("#323232"));
                    vZhou.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tvYue.setTextColor(Color.parseColor("#323232"));
                    vYue.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tvNian.setTextColor(Color.parseColor("#323232"));
                    vNian.setVisibility(View.INVISIBLE);
                    break;
            }
            timeType = type;
            // 选中状态
            switch (timeType) {
                case 0:
                    tvZhou.setTextColor(Color.parseColor("#44d5eb"));
                    vZhou.setVisibility(View.VISIBLE);
                    tvTime.setText(DateUtil.DateToString(DateUtil.nextDay(dateTime, -6), "yyyy-MM-dd") + " 至 " + DateUtil.DateToString(dateTime, "yyyy-MM-dd"));
                    break;
                case 1:
                    tvYue.setTextColor(Color.parseColor("#44d5eb"));
                    vYue.setVisibility(View.VISIBLE);
                    tvTime.setText(DateUtil.DateToString(dateTime, "yyyy-MM"));
                    break;
                case 2:
                    tvNian.setTextColor(Color.parseColor("#44d5eb"));
                    vNian.setVisibility(View.VISIBLE);
                    tvTime.setText(DateUtil.DateToString(dateTime, "yyyy"));
                    break;
            }
            getTestRecord();
        }
    }

    /**
     * 时间快速设置
     */
    private void setOnClickTime(int type) {
        // A type of 0 steps back and any other value steps forward, by one unit of the current
        // mode. In week mode the step is seven days, so the windows stay adjacent: the window
        // ending on day d moves to the one ending on d-7, which covers d-13 to d-7.
        switch (timeType) {
            case 0:
                if (type == 0) {
                    dateTime = DateUtil.nextDay(dateTime, -7);
                } else {
                    dateTime = DateUtil.nextDay(dateTime, 7);
                }
                tvTime.setText(DateUtil.DateToString(DateUtil.nextDay(dateTime, -6), "yyyy-MM-dd") + " 至 " + DateUtil.DateToString(dateTime, "yyyy-MM-dd"));
                break;
            case 1:
                if (type == 0) {
                    dateTime = DateUtil.nextMonth(dateTime, -1);
                } else {
                    dateTime = DateUtil.nextMonth(dateTime, 1);
                }
                tvTime.setText(DateUtil.DateToString(dateTime, "yyyy-MM"));
                break;
            case 2:
                if (type == 0) {
                    dateTime = DateUtil.nextYear(dateTime, -1);
                } else {
                    dateTime = DateUtil.nextYear(dateTime, 1);
                }
                tvTime.setText(DateUtil.DateToString(dateTime, "yyyy"));
                break;
        }
        getTestRecord();
    }

    /**
     * 获取测试记录
     */
    private void getTestRecord() {
        // Posts the window for the current mode. Week mode sends the seven days ending on dateTime
        // and month mode the whole month containing it, both with type day; year mode sends the
        // whole year with type year. A pageSize of 31 allows one record per day of the longest
        // month.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "31");
        Date beginTime;
        Date endTime;
        switch (timeType) {
            case 0:
                mapDatas.put("type", "day");
                beginTime = DateUtil.nextDay(dateTime, -6);
                endTime = dateTime;
                mapDatas.put("beginTime", DateUtil.DateToString(beginTime, "yyyy-MM-dd"));
                mapDatas.put("endTime", DateUtil.DateToString(endTime, "yyyy-MM-dd"));
                break;
            case 1:
                mapDatas.put("type", "day");
                beginTime = DateUtil.getFirstDayOfMonth(dateTime);
                endTime = DateUtil.getLastDayOfMonth(dateTime);
                mapDatas.put("beginTime", DateUtil.DateToString(beginTime, "yyyy-MM-dd"));
                mapDatas.put("endTime", DateUtil.DateToString(endTime, "yyyy-MM-dd"));
                break;
            case 2:
                mapDatas.put("type", "year");
                beginTime = DateUtil.getFirstDayOfYear(dateTime);
                endTime = DateUtil.getLastDayOfYear(dateTime);
                mapDatas.put("beginTime", DateUtil.DateToString(beginTime, "yyyy-MM-dd"));
                mapDatas.put("endTime", DateUtil.DateToString(endTime, "yyyy-MM-dd"));
                break;
        }
        // The timestamp is in seconds. The signature is derived from the map as filled at this
        // point, so any parameter must be put before this line to be covered by it.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TEST_RECORD, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TEST_RECORD).params(mapDatas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only marks the screen as having no data; the lists keep their
                // previous contents.
                KLog.e("TAG", e.toString());
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "response" + response);
                ResponseObject<ArrayList<SkinChange>> json = new Gson().fromJson(response, new TypeToken<ResponseObject<ArrayList<SkinChange>>>() {
                }.getType());
                if (json.isStatus()) {
                    // setNodatasType is shared by all three requests, so whichever one finishes
                    // last decides whether the no-data state shows.
                    setNodatasType(false);
                    // All five lists are cleared together on any successful response, even an
                    // empty one, so old records never mix with new ones. setData still runs
                    // afterwards to empty the views and hide the pore section.
                    times.clear();
                    shuifen.clear();
                    youfen.clear();
                    shidu.clear();
                    maokong.clear();
                    if (json.getDataList().size() != 0) {
                        for (SkinChange skinChange : json.getDataList()) {
                            times.add(skinChange.getAdd_time());
                            // Water, oil and humidity arrive as numeric strings that are divided
                            // by 100 and truncated; for example, 4567 becomes 45.67 and then 45. A
                            // non-numeric string makes parseDouble throw.
                            shuifen.add((int) (Double.parseDouble(skinChange.getWater()) / 100));
                            youfen.add((int) (Double.parseDouble(skinChange.getOil()) / 100));
                            shidu.add((int) (Double.parseDouble(skinChange.getAir()) / 100));
                            maokong.add(skinChange.getImages());
                        }
                    }
                    setData();
                } else {
                    setNodatasType(true);
                    showToast(json.getMessage());
                }
            }
        });
    }

    /**
     * Creates fresh adapters for both bar lists on every fetch, so each bar animates up from zero
     * again; type 1 (water) and 2 (oil) only change the bar drawable. The humidity chart is
     * rebuilt with zoom disabled, and the pore section is hidden when there are no records. The
     * pore adapter is only notified, since it already holds times and maokong.
     */
    private void setData() {
        // 水分
        recyclerViewAdapter = new RecyclerViewAdapter(this, shuifen, times, 1);
        rvShuifen.setAdapter(recyclerViewAdapter);
        // 油分
        recyclerViewAdapter = new RecyclerViewAdapter(this, youfen, times, 2);
        rvYoufen.setAdapter(recyclerViewAdapter);
        // 湿度
        initLineChart(getAxisPoints(shidu), getAxisXLables(times), getAxisYLables(), linchartShidu, false);
        // 毛孔
        if (maokong.size() == 0) {
            llMaokong.setVisibility(View.GONE);
        } else {
            llMaokong.setVisibility(View.VISIBLE);
        }
        skinChangeMaoKongRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 获取精选界面接口
     */
    private void getArticleSeam() {
        // Requests ten recommended articles, signed the same way as getTestRecord: the timestamp
        // in seconds, then the signature over everything put before it.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "10");
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.ARTICLE_SEAM, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_SEAM).params(mapDatas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", e.toString());
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "response" + response);
                Gson gson = new Gson();
                ArticleBean json = gson.fromJson(response, ArticleBean.class);
                // Success is decided by comparing the status string with success, whereas the
                // other two requests use isStatus(). On failure the grid keeps its old items.
                if (json.getStatus().equals("success")) {
                    setNodatasType(false);
                    articleLists.clear();
                    articleLists.addAll(json.getDataList());
                    skinChangeJingXuanGridViewAdapter.notifyDataSetChanged();
                } else {
                    setNodatasType(true);
                }
            }
        });
    }

    /**
     * 获取单品推荐界面
     */
    private void getProductSeam() {
        // Uses the same request shape as getArticleSeam, for ten products. On success the product
        // grid adapter's list is replaced in place and the grid notified; on failure a toast shows
        // the server message.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "10");
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_SAEM, mapDatas);

        OkHttpUtils.post().url(HttpUrl.URL_GOODS_SAEM).params(mapDatas).build().execute(new StringCallback() {



            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", e.toString());
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "response" + response);

                ResponseObject<ArrayList<ProductSeam>> json = new Gson().fromJson(response, new TypeToken<ResponseObject<ArrayList<ProductSeam>>>() {
                }.getType());
                if (json.isStatus()) {
                    setNodatasType(false);
                    goodLists.clear();
                    goodLists.addAll(json.getDataList());
                    skinChangeDanPinGridViewAdapter.notifyDataSetChanged();
                } else {
                    setNodatasType(true);
                    showToast(json.getMessage());
                }
            }
        });
    }

    /**
     * Draws one vertical bar per value for the water or oil list. lists and time must be parallel,
     * with time at least as long, because getItemCount counts lists but each row also reads time
     * at the same position. The constructor stores the activity's own list objects, not copies.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.TypeHolder> {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<Integer> lists;
        private ArrayList<String> time;
        private int type;

        public RecyclerViewAdapter(Context context, ArrayList<Integer> lists, ArrayList<String> time, int type) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.lists = lists;
            this.time = time;
            this.type = type;
        }

        class TypeHolder extends RecyclerView.ViewHolder {
            TextView tvBili, tvRiqi;
            View v_kongge;
            View v_zhuxing;

            public TypeHolder(View itemView) {
                super(itemView);
                tvBili = (TextView) itemView.findViewById(R.id.tv_bili);
                v_kongge = itemView.findViewById(R.id.v_kongge);
                v_zhuxing = itemView.findViewById(R.id.v_zhuxing);
                tvRiqi = (TextView) itemView.findViewById(R.id.tv_riqi);
            }
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent without being attached, because RecyclerView
            // attaches them itself.
            View inflate = inflater.inflate(R.layout.activity_myskinchange_zhu, parent, false);
            TypeHolder typeHolder = new TypeHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final TypeHolder holder, int position) {
            // A type of 1 selects the _lan bar drawable, and any other value the _huang one.
            if (type == 1) {
                holder.v_zhuxing.setBackgroundResource(R.drawable.activity_myskinchange_zhu_lan);
            } else {
                holder.v_zhuxing.setBackgroundResource(R.drawable.activity_myskinchange_zhu_huang);
            }
            holder.tvBili.setText(String.valueOf(lists.get(position)) + "%");
            holder.tvRiqi.setText(DateUtil.stampToDate(time.get(position), "MM/dd"));

            ViewGroup.LayoutParams layoutParams = holder.v_zhuxing.getLayoutParams();
            // Bar height scales the percentage to the current height of llZhuxingBg. With a
            // 300-pixel background, unit is 3.0 and a value of 45 gives a 135-pixel bar. If the
            // background has not been laid out yet, its height is 0, and so is every bar.
            float unit = llZhuxingBg.getHeight() / 100f;
            layoutParams.height = (int) (lists.get(position) * unit);
            holder.v_zhuxing.requestLayout();

            // The target height set just above is read back as the animation's end value. The bar
            // then grows from 0 to that height over one second, re-laying out on every frame.
            final ValueAnimator animator = ValueAnimator.ofInt(0, holder.v_zhuxing.getLayoutParams().height);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int height = (Integer) valueAnimator.getAnimatedValue();
                    holder.v_zhuxing.getLayoutParams().height = height;
                    holder.v_zhuxing.requestLayout();
                }
            });
            animator.setDuration(1000);
            animator.start();
        }

        @Override
        public int getItemCount() {
            // The row count follows the value list only.
            return lists.size();
        }
    }
}
