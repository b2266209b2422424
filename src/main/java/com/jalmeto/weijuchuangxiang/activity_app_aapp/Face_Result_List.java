/*
 * Shows a user's skin test records grouped by day: a POST fetches one page of days, and each day
 * holds its own list of tests. The outer RecyclerView shows one row per day, with a nested
 * RecyclerView of that day's tests. The network callback picks between the empty/error panel and
 * the list, then hands the day list to mHandler, which replaces skintestlist and refreshes the
 * outer adapter that reads from it. Long-pressing a test opens a confirm dialog whose yes choice
 * posts a delete request and, on success, loads the list again. A plain tap opens the test by its
 * id.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.SkinTestNewListBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

public class Face_Result_List extends BaseFragmentActivity {
    private LinearLayout lay_back;
    private RecyclerView recyclerView_face_list;
    private Face_List_Adapter face_list_adapter;
    private String currentUserId;
    private String dateId;
    /**
     * Backs the outer adapter. Only mHandler writes it, and it replaces the whole contents on each
     * successful non-empty load.
     */
    private ArrayList<SkinTestNewListBean.DataBean> skintestlist = new ArrayList<>();
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    /**
     * Stays 1 in this class, so the first load, the retry tap and the reload after a delete all
     * request page 1 with page_size 10.
     */
    private int currentPage = 1;

    private static final int WHAT_NONE_DATA = 1000;//没有数据
    private static final int WHAT_GET_FIRST_DATA = 1001;//第一次下载数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_face_result_list);

        // The user id is read before getData, which sends it as user_id. initview must run before
        // setRecyclerView and getData, because both use the views it looks up, and the callbacks
        // touch llNodatas, tvNodatas and the adapter.
        currentUserId = UserSingle.getInstance(this).getUserId();
        initview();
        setRecyclerView();
        getData(currentPage);//日期列表参数
    }

    /**
     * 获取列表接口
     */
    private void getData(final int page) {
        // page is final so the anonymous callback can read it to tell an empty first page from an
        // empty later page.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("user_id", currentUserId);
        mapDatas.put("page", String.valueOf(page));
        mapDatas.put("page_size", "10");
        // Milliseconds divided by 1000 give whole seconds, with integer division dropping the
        // rest; e.g. 12345678 ms becomes "12345".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // signature is computed from the map as it stands, so it is put after the other four
        // entries. An entry added after this line would be outside what sortString saw.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.SKINTESTLIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.SKINTESTLIST)
                .params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "测肤日期结果列表---error：" + e.toString());
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        recyclerView_face_list.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "测肤日期结果列表---response:" + response);
                        try {
                            Gson gson = new Gson();
                            SkinTestNewListBean skinTestNewListBean =
                                    gson.fromJson(response, SkinTestNewListBean.class);
                            // A status other than "success" changes nothing on screen and posts no
                            // message. A null status or data throws here and lands in the catch
                            // below, which shows the same retry panel as onError.
                            if (skinTestNewListBean.getStatus().equals("success")) {
                                // Only an empty first page shows "暂无数据". An empty later page keeps
                                // the list visible, e.g. page 2 with 0 items leaves the earlier
                                // rows on screen.
                                if (skinTestNewListBean.getData().size() == 0 && page == 1) {
                                    tvNodatas.setText("暂无数据");
                                    llNodatas.setVisibility(View.VISIBLE);
                                    recyclerView_face_list.setVisibility(View.GONE);
                                } else {
                                    llNodatas.setVisibility(View.GONE);
                                    recyclerView_face_list.setVisibility(View.VISIBLE);

                                }
                                KLog.e("TAG", "success");
                                // The data goes to mHandler rather than straight into
                                // skintestlist, so the list and adapter change only inside
                                // handleMessage on the handler's looper.
                                Message message = mHandler.obtainMessage();
                                // An empty page posts WHAT_NONE_DATA, which only logs, so
                                // skintestlist keeps whatever it held before.
                                if (skinTestNewListBean.getData().size() == 0) {
                                    message.what = WHAT_NONE_DATA;
                                    mHandler.sendMessage(message);
                                } else {
                                    message.what = WHAT_GET_FIRST_DATA;
                                    message.obj = skinTestNewListBean.getData();
                                    mHandler.sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            KLog.e("没有测肤数据", e + "");
                            llNodatas.setVisibility(View.VISIBLE);
                            recyclerView_face_list.setVisibility(View.GONE);
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        }

                    }
                });
    }

    @SuppressLint("HandlerLeak")

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    break;
                case WHAT_GET_FIRST_DATA://第一次下载数据

                    // The cast relies on onResponse putting skinTestNewListBean.getData() in obj.
                    ArrayList<SkinTestNewListBean.DataBean> dataList = (ArrayList<SkinTestNewListBean.DataBean>) msg.obj;
                    // Clearing before addAll replaces rather than appends, so each load shows
                    // exactly the returned days, and a later page would overwrite earlier ones.
                    skintestlist.clear();
                    skintestlist.addAll(dataList);
                    face_list_adapter.notifyDataSetChanged();//刷新表格
                    break;

            }
        }
    };


    /**
     * 点击初始化
     */
    private void initview() {
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        recyclerView_face_list = (RecyclerView) findViewById(R.id.recyclerView_face_list);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(currentPage);//日期列表参数
            }
        });
    }

    /**
     * recyclerView设置
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//创建一个新的布局管理器,这个必须创建,不然不启用.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_face_list.setLayoutManager(layoutManager); //设置布局管理器
        // Kept in a field because mHandler notifies it and each row bind registers an observer on
        // it.
        face_list_adapter = new Face_List_Adapter(this);
        recyclerView_face_list.setAdapter(face_list_adapter);//设置适配器
    }

    /**
     * @param datetime 时间
     * @return 输入日期，输出星期
     */
    public static String dateToWeek(String datetime) {

        // Expects text starting with a yyyy-MM-dd date. parse(String) stops after a match, so
        // trailing text after the date is ignored.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        try {
            Date date = dateFormat.parse(datetime);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting 1 indexes weekDays from 0
        // to 6; e.g. a Saturday gives 7-1=6, "星期六".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * Binds one row per entry in skintestlist, and each row gets a nested list of that day's
     * tests.
     */
    class Face_List_Adapter extends RecyclerView.Adapter<Face_List_Adapter.Face_List_Holder> {

        private Context mContext;

        public Face_List_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Face_List_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 载入布局，通过xml文件生成相应的控件实例，再通过holder进行控件引用的存储
            View view = LayoutInflater.from(mContext).inflate(R.layout.face_result_list_item,
                    parent, false);
            Face_List_Holder holder = new Face_List_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Face_List_Holder holder, final int position) {
            final SkinTestNewListBean.DataBean dataListBean = skintestlist.get(position);

            KLog.e("TAG", "计算星期" + dateToWeek(dataListBean.getDateTime()));
            // The label is the day's dateTime string followed directly by its weekday, e.g. a
            // Monday's date string plus "星期一".
            holder.tv_face_daytime.setText(dataListBean.getDateTime() + dateToWeek(dataListBean.getDateTime()));

            //日期里面的item使用
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);//创建一个新的布局管理器,这个必须创建,不然不启用.
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.date_list.setLayoutManager(layoutManager); //设置布局管理器
            // A new layout manager and ListDateAdapter are made on every bind, so a recycled
            // holder always shows the tests of the day at its new position.
            final ListDateAdapter listDateAdapter = new ListDateAdapter(mContext, dataListBean.getTestList());
            holder.date_list.setAdapter(listDateAdapter);//设置适配器
            // Unregistering the holder's previous observer before registering a new one keeps at
            // most one observer per holder on face_list_adapter, however often the holder is
            // rebound.
            if (holder.dataObserver != null) {
                face_list_adapter.unregisterAdapterDataObserver(holder.dataObserver);
            }
            // On each notifyDataSetChanged of the outer adapter, this observer puts
            // listDateAdapter back on the nested list only when that list has no adapter. An
            // attached adapter is left alone.
            holder.dataObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    KLog.e("TAG", "onChanged");
                    if (holder.date_list != null && holder.date_list.getAdapter() == null) {
                        holder.date_list.setAdapter(listDateAdapter);
                    }
                }
            };
            face_list_adapter.registerAdapterDataObserver(holder.dataObserver);
        }

        @Override
        public int getItemCount() {
            return skintestlist.size();
        }

        class Face_List_Holder extends RecyclerView.ViewHolder {
            TextView tv_face_daytime;
            RecyclerView date_list;
            /**
             * Holds the observer from the last bind so the next bind can unregister it.
             */
            RecyclerView.AdapterDataObserver dataObserver;

            public Face_List_Holder(View itemView) {
                super(itemView);
                tv_face_daytime = (TextView) itemView.findViewById(R.id.tv_face_daytime);
                date_list = (RecyclerView) itemView.findViewById(R.id.date_list);
            }
        }
    }

    /**
     * 日期里面的item适配器
     */
    class ListDateAdapter extends RecyclerView.Adapter<ListDateAdapter.ListDateHolder> {

        private Context mContext;
        /**
         * The constructor replaces this empty list with its argument, so the caller's list is the
         * one read by getItemCount and onBindViewHolder.
         */
        private List<SkinTestNewListBean.DataBean.TestListBean> showItem = new ArrayList<>();

        public ListDateAdapter(Context mContext, List<SkinTestNewListBean.DataBean.TestListBean> showItem) {
            this.mContext = mContext;
            this.showItem = showItem;
        }

        @Override
        public ListDateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 载入布局，通过xml文件生成相应的控件实例，再通过holder进行控件引用的存储
            View view = LayoutInflater.from(mContext).inflate(R.layout.face_result_datelist_item,
                    parent, false);
            ListDateHolder holder = new ListDateHolder(view);
            AutoUtils.auto(view);
            return holder;

        }

        @Override
        public void onBindViewHolder(final ListDateHolder holder, final int position) {
            final SkinTestNewListBean.DataBean.TestListBean listBean = showItem.get(position);

            // null shows "未知类型" and "testType_photo" shows "拍照测肤". Any other value leaves whatever
            // text the view already had.
            String test_type = listBean.getTestType();
            if (test_type == null) {
                holder.tv_test_type.setText("未知类型");
            } else if (test_type.equals("testType_photo")) {
                holder.tv_test_type.setText("拍照测肤");
            }


            // The fraction gets a 分 suffix, e.g. 85 becomes "85分".
            holder.tv_face_score.setText(listBean.getFraction() + "分");

            // add_time is formatted by DateUtil with the HH:mm:ss pattern, so only the time of day
            // is shown; the day comes from the outer row.
            String time = DateUtil.TimeStamp2Date(listBean.getAdd_time(), "HH:mm:ss");
            holder.tv_face_time.setText(time);
            // Returning true consumes the long press, so the click listener below does not also
            // fire for it.
            holder.rlay_face_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    KLog.e("TAG", "长按item" + position);
                    // position is only used in showAlert's log; the delete itself uses the test
                    // id.
                    showAlert(position, listBean.getId());
                    return true;
                }
            });
            holder.rlay_face_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了item" + position);
                    String testid = listBean.getId();
                    // The test is opened by its id through StartToActivity, with mContext as the
                    // starting context.
                    StartToActivity.doSkinTest(mContext,testid);


                }
            });

        }

        @Override
        public int getItemCount() {
            return showItem.size();
        }

        class ListDateHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlay_face_item;//大布局
            TextView tv_face_score, tv_face_time, tv_test_type;

            public ListDateHolder(View itemView) {
                super(itemView);

                rlay_face_item = (RelativeLayout) itemView.findViewById(R.id.rlay_face_item);
                tv_test_type = (TextView) itemView.findViewById(R.id.tv_test_type);
                tv_face_score = (TextView) itemView.findViewById(R.id.tv_face_score);
                tv_face_time = (TextView) itemView.findViewById(R.id.tv_face_time);

            }
        }
    }

    int menuPosition;
    int adapterPosition;

    /**
     * 弹出删除的alert
     */
    public void showAlert(final int position, final String testId) {

        // The dialog layout supplies the message text and an XRadioGroup whose two buttons act as
        // yes and no.
        View view = View.inflate(this, R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("是否要删除该记录？");
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only one of the two choices dismisses it.
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int checkedId) {
                KLog.e("TAG", "onCheckedChanged: 点击了:" + checkedId);
                switch (checkedId) {
                    // Yes dismisses the dialog first, then sends the delete. The list reloads only
                    // after the server reports success.
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "position" + position + "//" + currentUserId);
                        builder.dismiss();
                        deleteTest(testId);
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
     * Deletes one test, as Skin_Record_Info_Activity does, then loads the list again.
     */
    private void deleteTest(String testId) {
        Map<String, String> mapDatas = new HashMap<>();
        // Keys here are userId and testId, unlike the user_id of the list request. signature is
        // again put last so it covers the other three entries.
        mapDatas.put("userId", currentUserId);
        mapDatas.put("testId", testId);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TEST_DELETE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TEST_DELETE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "删除测肤记录---error：" + e.toString());
                // Any failed request shows the same no-network toast and leaves the list
                // unchanged.
                showToast("无法连接到网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "删除测肤记录---response:" + response);
                try {
                    ResponseObject json = new Gson().fromJson(response, ResponseObject.class);
                    // The server message is shown whatever the status. Only a true status reloads
                    // currentPage, which refreshes skintestlist through mHandler.
                    showToast(json.getMessage());
                    if (json.isStatus()) {
                        getData(currentPage);
                    }
                } catch (Exception e) {
                    KLog.e("TAG", "删除测肤记录---parse error:" + e);
                }
            }
        });
    }
}
