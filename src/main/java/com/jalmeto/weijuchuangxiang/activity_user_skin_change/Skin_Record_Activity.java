/*
 * Shows the signed-in user's skin test history as a scrolling timeline of date groups, each group
 * expandable into its individual tests. If no user id is stored, onCreate sends the user to login
 * and finishes instead. getTestTimeAxis fetches pages of ten groups, either replacing the shared
 * lists on refresh or appending to them on load-more. MonthRecyclerViewAdapter renders lists
 * directly and builds a nested DayRecyclerViewAdapter for each group's records. The activity
 * registers on the default EventBus in onCreate and unregisters in onDestroy, and reloads the
 * first page whenever a SkinRecordListener event arrives in between.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.MySkinRecord;
import com.jalmeto.weijuchuangxiang.bean.MySkinRecordList;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.event.SkinRecordListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：  肤质测试时间轴
 */

public class Skin_Record_Activity extends BaseFragmentActivity {

    /**
     * These view fields are assigned during ButterKnife.bind in onCreate, so they must not be
     * touched before that call.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.recyclerView)
    LFRecyclerView recyclerView;
    /**
     * The outer adapter holds this same lists instance, so changes to lists show after a notify
     * call.
     */
    MonthRecyclerViewAdapter monthRecyclerViewAdapter;
    /**
     * Each element is one date group holding that date's test records, in server order.
     */
    ArrayList<MySkinRecordList> lists = new ArrayList<>();
    /**
     * The 1-based page last requested. getTestTimeAxis changes it before each request and rolls it
     * back when a load-more fails or returns nothing.
     */
    private int page = 1;
    /**
     * Read when the activity object is constructed; an empty value is treated as not logged in.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.activity_myskinrecord);
        ButterKnife.bind(Skin_Record_Activity.this);
        // Registration happens before the login check, so even the finishing branch stays
        // registered until onDestroy unregisters.
        EventBus.getDefault().register(Skin_Record_Activity.this);
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            // Passes this class's name along with the login request.
            intent.putExtra("fromActivity", getClass().getName());
            startActivity(intent);
            finish();
        } else {
            initData();
        }
    }

    private void initData() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("我的肤质记录");
        recyclerView.setLoadMore(true);
        recyclerView.setRefresh(true);
        recyclerView.setNoDateShow();
        recyclerView.setAutoLoadMore(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Pull-to-refresh passes 0, which restarts at page 1; load-more passes 1, which requests
        // the next page.
        recyclerView.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                getTestTimeAxis(0);
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                getTestTimeAxis(1);
            }
        });

        monthRecyclerViewAdapter = new MonthRecyclerViewAdapter(Skin_Record_Activity.this, lists);
        recyclerView.setAdapter(monthRecyclerViewAdapter);

        // Tapping the empty or error placeholder retries from page 1.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {


            @Override
            public void NoDatasOnClickListener() {
                getTestTimeAxis(0);
            }
        });

        getTestTimeAxis(0);
    }

    /**
     * Only the ll_back id leads to an action, which is calling back().
     */
    @OnClick({R.id.ll_back, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
        }
    }

    /**
     * A dataType of 0 resets page to 1, and any other value advances it by one. For example, with
     * page 3, a load-more requests page 4, and a failure sets page back to 3.
     */
    private void getTestTimeAxis(final int dataType) {
        if (dataType == 0) {
            page = 1;
        } else {
            page = page + 1;
        }
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "10");
        mapDatas.put("page", page + "");
        // The timestamp is in whole seconds. The signature is computed from the map after every
        // other parameter is in it, so a parameter added after this line would not be covered by
        // the signature.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TEST_TIMEAXIS, mapDatas);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(HttpUrl.TEST_TIMEAXIS);
        postFormBuilder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", e.toString());
                // Ends whichever indicator started this request. Undoing the increment on a failed
                // load-more makes the next attempt ask for the same page again.
                if (dataType == 0) {
                    recyclerView.stopRefresh(false);
                } else {
                    recyclerView.stopLoadMore();
                    page--;
                }
                setNodatasContext("数据获取失败，点我可以刷新呦~");
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", response);
                // The TypeToken keeps the nested generic types, so getDataList yields
                // MySkinRecordList objects.
                ResponseObject<ArrayList<MySkinRecordList>> json = new Gson().fromJson(response, new TypeToken<ResponseObject<ArrayList<MySkinRecordList>>>() {
                }.getType());
                if (json.isStatus()) {
                    // A load-more reporting a total of 0 means no further pages. The page counter
                    // is decremented so it stays on the last page that held data.
                    if (dataType == 1 && json.getTotal() == 0) {
                        showToast("没有更多数据");
                        recyclerView.stopLoadMore(true);
                        page = --page;
                    } else {
                        // Page 1 replaces everything, which discards previously loaded pages on
                        // refresh.
                        if (page == 1) {
                            lists.clear();
                            lists.addAll(json.getDataList());
                        } else {
                            // A group with the same date as the current last group is merged into
                            // it rather than added. For example, if lists ends with date D holding
                            // 2 records and the new page starts with D holding 3, the last group
                            // ends up with 5 records and no new row appears. Groups appended
                            // earlier in this loop take part in the comparison too.
                            for (MySkinRecordList mySkinRecordList : json.getDataList()) {
                                if (!lists.isEmpty() && lists.get(lists.size() - 1).getDate().equals(mySkinRecordList.getDate())) {
                                    lists.get(lists.size() - 1).getList().addAll(mySkinRecordList.getList());
                                } else {
                                    lists.add(mySkinRecordList);
                                }
                            }

                        }
                        if (dataType == 0) {
                            recyclerView.stopRefresh(true);
                        } else {
                            recyclerView.stopLoadMore();
                        }

                        // A full notify is needed because rows may have been merged, replaced or
                        // appended.
                        monthRecyclerViewAdapter.notifyDataSetChanged();
                        // An empty result after a successful call shows the no-tests placeholder.
                        if (lists.size() == 0) {
                            setNodatasContext("您还未参与测试");
                            setNodatasType(true);
                        } else {
                            setNodatasType(false);
                        }
                    }
                } else {
                    // When the server reports failure, its message is shown and the screen closes.
                    showToast(json.getMessage());
                    back();
                }
            }
        });
    }

    /**
     * Any SkinRecordListener event posted on the default bus reloads from page 1, discarding pages
     * loaded past the first.
     */
    @Subscribe
    public void onEvent(SkinRecordListener event) {
        if (event != null) {
            getTestTimeAxis(0);
        }
    }

    /**
     * 按月显示的数据
     */
    class MonthRecyclerViewAdapter extends RecyclerView.Adapter<MonthRecyclerViewAdapter.TypeHolder> {
        /**
         * Renders one row per date group straight from the activity's lists. The click handler
         * toggles a group's type between collapsed and expanded.
         */
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<MySkinRecordList> monthRecyclerViewlists;
        /**
         * Overwritten on every bind. The click handler reads lists.get(position) instead of this
         * field.
         */
        MySkinRecordList mySkinRecordList;
        DayRecyclerViewAdapter dayRecyclerViewAdapter;

        public MonthRecyclerViewAdapter(Context context, ArrayList<MySkinRecordList> monthRecyclerViewlists) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.monthRecyclerViewlists = monthRecyclerViewlists;
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_myskinrecord_yue, parent, false);
            TypeHolder typeHolder = new TypeHolder(view);
            AutoUtils.auto(view);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final TypeHolder holder, final int position) {
            mySkinRecordList = monthRecyclerViewlists.get(position);
            // The timestamp is formatted as a yyyy-MM-dd string and parsed back into a Date to
            // extract year, month and day. The same string is compared with today's date below.
            String time = DateUtil.stampToDate(mySkinRecordList.getDate(), "yyyy-MM-dd");
            Date date = DateUtil.strToDate(time);
            holder.tvYear.setText(DateUtil.getYear(date) + "年");
            holder.tvMonth.setText(DateUtil.getMonth(date) + "月");
            holder.tvDay.setText(DateUtil.getDay(date) + "日");
            holder.tvNum.setText(mySkinRecordList.getList().size() + "");
            // For today's group the day label reads 今天. llTime becomes INVISIBLE, so it keeps its
            // space, while vHuixian is removed.
            if (time.equals(DateUtil.getToday("yyyy-MM-dd"))) {
                holder.vHuixian.setVisibility(View.GONE);
                holder.tvDay.setText("今天");
                holder.llTime.setVisibility(View.INVISIBLE);
            } else {
                holder.vHuixian.setVisibility(View.VISIBLE);
                holder.llTime.setVisibility(View.VISIBLE);
            }
            // Type 0 means collapsed: the record count and down arrow are shown and the nested
            // list is hidden. Any other value shows the up arrow and the nested list.
            if (mySkinRecordList.getType() == 0) {
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.ivType.setImageResource(R.mipmap.myskinrecord_xia);
                holder.recyclerView.setVisibility(View.GONE);
            } else {
                holder.tvNum.setVisibility(View.GONE);
                holder.ivType.setImageResource(R.mipmap.myskinrecord_shang);
                holder.recyclerView.setVisibility(View.VISIBLE);
            }
            holder.llNeirong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expansion state lives on the shared group object, so it survives view
                    // recycling. Rebinding only this row and scrolling to it keeps the toggled
                    // group on screen.
                    lists.get(position).setType(lists.get(position).getType() == 0 ? 1 : 0);
                    monthRecyclerViewAdapter.notifyItemChanged(position);
                    recyclerView.scrollToPosition(position);
                }
            });
            // Each bind creates a new layout manager and day adapter over this group's record
            // list. The dayRecyclerViewAdapter field only keeps the most recent one.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setNestedScrollingEnabled(false);
            dayRecyclerViewAdapter = new DayRecyclerViewAdapter(context, mySkinRecordList.getList());

            holder.recyclerView.setAdapter(dayRecyclerViewAdapter);
        }


        @Override
        public int getItemCount() {
            return monthRecyclerViewlists.size();
        }

        class TypeHolder extends RecyclerView.ViewHolder {
            View vHuixian;
            LinearLayout llNeirong;
            LinearLayout llTime;
            TextView tvYear;
            TextView tvMonth;
            TextView tvDay;
            TextView tvNum;
            ImageView ivType;
            RecyclerView recyclerView;

            public TypeHolder(View itemView) {
                super(itemView);
                vHuixian = itemView.findViewById(R.id.v_huixian);
                llNeirong = (LinearLayout) itemView.findViewById(R.id.ll_neirong);
                llTime = (LinearLayout) itemView.findViewById(R.id.ll_time);
                tvYear = (TextView) itemView.findViewById(R.id.tv_year);
                tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
                tvDay = (TextView) itemView.findViewById(R.id.tv_day);
                tvNum = (TextView) itemView.findViewById(R.id.tv_num);
                ivType = (ImageView) itemView.findViewById(R.id.iv_type);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            }
        }
    }

    /**
     * 按天显示的数据
     */
    class DayRecyclerViewAdapter extends RecyclerView.Adapter<DayRecyclerViewAdapter.TypeHolder> {
        /**
         * Lists one group's individual tests. Each row shows the test time, a photo, three
         * readings and a link to the test's detail screen.
         */
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<MySkinRecord> dayRecyclerViewlists;
        MySkinRecord mySkinRecord;


        public DayRecyclerViewAdapter(Context context, ArrayList<MySkinRecord> dayRecyclerViewlists) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.dayRecyclerViewlists = dayRecyclerViewlists;
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_myskinrecord_ri, parent, false);
            TypeHolder typeHolder = new TypeHolder(view);
            AutoUtils.auto(view);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, final int position) {
            mySkinRecord = dayRecyclerViewlists.get(position);
            // Only the hour and minute are shown, because the parent row already gives the date.
            holder.tvTime.setText(DateUtil.stampToDate(mySkinRecord.getAdd_time(), "HH:mm"));

            RequestOptions options = new RequestOptions();
            // The launcher icon appears while the photo loads and also replaces it if loading
            // fails.
            options.placeholder(R.mipmap.ic_launcher);
            options.error(R.mipmap.ic_launcher);
            Glide.with(context).setDefaultRequestOptions(options).load(mySkinRecord.getImage()).into(holder.ivPhoto);
            // The int cast applies before the division, so this is integer division that drops the
            // remainder. For example, "4567.8" becomes 4567, then 45, and displays 45%. A value
            // that is not numeric makes parseDouble throw.
            holder.tvShuifen.setText("皮肤水分：" + (int) Double.parseDouble(mySkinRecord.getWater()) / 100 + "%");
            holder.tvYoufen.setText("皮肤油分：" + (int) Double.parseDouble(mySkinRecord.getOil()) / 100 + "%");
            holder.tvShidu.setText("空气湿度：" + (int) Double.parseDouble(mySkinRecord.getAir()) / 100 + "%");
            holder.tvXiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Skin_Record_Info_Activity.class);
                    // Opens the detail screen with the testId of the record bound at this
                    // position.
                    intent.putExtra("testId", dayRecyclerViewlists.get(position).getTestId());
                    startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return dayRecyclerViewlists.size();
        }

        class TypeHolder extends RecyclerView.ViewHolder {
            TextView tvTime;
            ImageView ivPhoto;
            TextView tvShuifen;
            TextView tvYoufen;
            TextView tvShidu;
            TextView tvXiangqing;

            public TypeHolder(View itemView) {
                super(itemView);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                tvShuifen = (TextView) itemView.findViewById(R.id.tv_shuifen);
                tvYoufen = (TextView) itemView.findViewById(R.id.tv_youfen);
                tvShidu = (TextView) itemView.findViewById(R.id.tv_shidu);
                tvXiangqing = (TextView) itemView.findViewById(R.id.tv_xiangqing);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach the destroyed activity.
        EventBus.getDefault().unregister(Skin_Record_Activity.this);
    }
}
