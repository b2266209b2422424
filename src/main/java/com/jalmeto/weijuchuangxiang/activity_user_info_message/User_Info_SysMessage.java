/*
 * Shows the signed-in user's system messages in a paged list with pull-to-refresh and load-more.
 * getData posts a signed request for one page of five items, parses the JSON reply with Gson and
 * sends the result to mHandler, whose what code selects empty-page, first-page or next-page
 * handling. The handler changes the shared messages list and sets the LFRecyclerView's refresh and
 * footer state. The adapter keeps the same list instance, so appended items appear after
 * notifyDataSetChanged. currentPage follows the page number the server reports, and loadState
 * blocks a second load-more while one request is pending.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.SysMessage;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

/**
 * 系统消息
 */
public class User_Info_SysMessage extends BaseFragmentActivity {

    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    private LFRecyclerView recycle_sys_message;
    private ArrayList<SysMessage.DataListBean> messages = new ArrayList<>();
    private int currentPage = 1;
    private SysMessageAdapter messageAdapter;
    /**
     * Read once when the activity object is constructed, so every request from this screen uses
     * that same id.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Codes for mHandler: FAIL means the reply held no items and carries the requested page in
     * arg1, FIRST replaces the list, NORMAL appends to it.
     */
    private static final int WHAT_GET_MESSAGE_FAIL = 1000;
    private static final int WHAT_GET_MESSAGE_LIST_FIRST = 1001;
    private static final int WHAT_GET_MESSAGE_LIST_NORMAL = 1002;


    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity; list changes run there, not in the network callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_MESSAGE_FAIL:
                    KLog.e("TAG", "没有数据了");
                    // An empty first page clears the list; an empty later page keeps whatever is
                    // already shown. The "no messages" placeholder appears only when the list is
                    // empty.
                    if (msg.arg1 == 1) {
                        // The null check is needed because an empty first reply can arrive before
                        // any adapter has been created.
                        messages.clear();
                        if (messageAdapter != null) messageAdapter.notifyDataSetChanged();
                    }
                    if (messages.size() == 0) {
                        setNodatasContext("暂无消息");
                        setNodatasType(true);
                    } else {
                        setNodatasType(false);
                    }
                    refreshState = true;
                    recycle_sys_message.stopRefresh(refreshState);
                    // The footer stays enabled after an empty page, so pulling up again requests
                    // the same page number, since currentPage was not advanced.
                    recycle_sys_message.stopLoadMore(true);
                    recycle_sys_message.setLoadMore(true);
                    break;
                case WHAT_GET_MESSAGE_LIST_FIRST:
                    ArrayList<SysMessage.DataListBean> dataList = (ArrayList<SysMessage.DataListBean>) msg.obj;
                    // Clearing before adding drops any earlier pages, so a refresh never leaves
                    // stale items below the new first page.
                    messages.clear();
                    messages.addAll(dataList);
                    if (messages.size() == 0) {
                        setNodatasContext("暂无消息");
                        setNodatasType(true);
                    } else {
                        setNodatasType(false);
                    }
                    // A new adapter is built for every first page, but it wraps the same messages
                    // list as before.
                    messageAdapter = new SysMessageAdapter(User_Info_SysMessage.this, messages);
                    recycle_sys_message.setAdapter(messageAdapter);
                    refreshState = true;
                    //c:如果返回来的数据小于5条直接不显示脚部局，5条及以上显示加载更多
                    if (messages.size() > 4) {
                        recycle_sys_message.setLoadMore(true);
                    } else {
                        recycle_sys_message.setLoadMore(false);
                    }
                    recycle_sys_message.stopRefresh(refreshState);
                    break;
                case WHAT_GET_MESSAGE_LIST_NORMAL:
                    ArrayList<SysMessage.DataListBean> nextPage = (ArrayList<SysMessage.DataListBean>) msg.obj;
                    // Next-page items go to the end of the list, after the rows already shown.
                    messages.addAll(nextPage);
                    messageAdapter.notifyDataSetChanged();
                    // Ends the footer's loading state; the footer stays enabled for the next page.
                    recycle_sys_message.stopLoadMore();
                    break;
            }
        }
    };
    /**
     * Passed to stopRefresh; onRefresh flips it, and the FAIL and FIRST branches set it back to
     * true before stopping the refresh.
     */
    private boolean refreshState = false;
    /**
     * True while a load-more request is pending; both the error and response callbacks set it back
     * to false.
     */
    private boolean loadState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_sys_message);
        initView();
        // getData only starts an asynchronous request; its result reaches the list through
        // mHandler after setRecyclerView has set the listener.
        getData(currentPage);
        setRecyclerView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recycle_sys_message = (LFRecyclerView) findViewById(R.id.recycle_sys_message);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("系统消息");
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                // Tapping the no-data or error placeholder retries from the first page, which
                // replaces the whole list.
                currentPage = 1;
                getData(currentPage);
            }
        });

    }

    private void setRecyclerView() {
        recycle_sys_message.setItemAnimator(new DefaultItemAnimator());
        recycle_sys_message.setLoadMore(true);
        recycle_sys_message.setRefresh(true);
        recycle_sys_message.setNoDateShow();
        recycle_sys_message.setAutoLoadMore(true);

        recycle_sys_message.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);

            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                //此处网络请求加载下一页
                if (!loadState) {
                    loadState = true;
                    // currentPage holds the last page the server returned items for; after page 2
                    // arrives this asks for page 3.
                    getData(currentPage + 1);
                }
            }
        });
    }

    /**
     * b:网络请求数据
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "5");
        // Unix time in seconds, from milliseconds divided by 1000.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the four entries already in the map and added last, so it
        // is not part of its own input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_INFO_MESSAGE_SYSTEM, mapDatas);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_MESSAGE_SYSTEM).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "个人中心---我的消息---系统消息：" + e.getMessage());
                setNodatasContext("数据获取失败，点我可以刷新呦~");
                setNodatasType(true);
                loadState = false;
                // false is passed here, while the handler's success and empty paths pass true.
                recycle_sys_message.stopRefresh(false);
                recycle_sys_message.stopLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "个人中心---我的消息---系统消息：" + response);
                // Cleared before parsing, so a later load-more is allowed however this reply is
                // handled.
                loadState = false;
                recycle_sys_message.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                SysMessage sysMessage = gson.fromJson(response, SysMessage.class);
                // A status other than "success" only switches to the error placeholder; the item
                // list below is still handled as usual.
                if (!sysMessage.getStatus().equals("success")) {
                    setNodatasContext("数据获取失败，点我可以刷新呦~");
                    setNodatasType(true);
                } else {
                    setNodatasType(false);
                }
                Message message = mHandler.obtainMessage();
                // A missing or empty list goes to the FAIL branch together with the requested
                // page, which decides whether the list is cleared.
                if (sysMessage.getDataList() == null || sysMessage.getDataList().size() == 0) {
                    KLog.e("没有数据");
                    message.what = WHAT_GET_MESSAGE_FAIL;
                    message.arg1 = page;
                    mHandler.sendMessage(message);
                } else {
                    // Only non-empty replies move currentPage, and the value comes from the server
                    // rather than from the requested page.
                    currentPage = sysMessage.getPage();
                    // Page 1, whether from the first load, a refresh or a placeholder tap,
                    // replaces the list; any later page is appended.
                    if (page == 1) {
                        message.what = WHAT_GET_MESSAGE_LIST_FIRST;
                    } else {
                        message.what = WHAT_GET_MESSAGE_LIST_NORMAL;
                    }
                    message.obj = sysMessage.getDataList();
                    mHandler.sendMessage(message);
                }
            }
        });
    }


    /**
     * a:适配器
     */
    class SysMessageAdapter extends RecyclerView.Adapter<SysMessageAdapter.SysMessageHolder> {

        private Context mContext;
        private ArrayList<SysMessage.DataListBean> messages;

        /**
         * Keeps the list reference it is given, so changes the activity makes to that list show up
         * in this adapter.
         */
        public SysMessageAdapter(Context context, ArrayList<SysMessage.DataListBean> datas) {
            this.mContext = context;
            this.messages = datas;
        }

        @Override
        public SysMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_info_system_message, parent, false);
            SysMessageHolder holder = new SysMessageHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SysMessageHolder holder, int position) {
            SysMessage.DataListBean dataListBean = messages.get(position);
            // add_time is formatted with the pattern year-month-day hour:minute for the row's time
            // label.
            String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy-MM-dd HH:mm");
            holder.tv_user_info_system_time.setText(add_tme);
            holder.tv_user_info_message_title.setText(dataListBean.getTitle());
            holder.tv_user_info_message_info.setText(dataListBean.getDescription());
            // Only the string "1" counts as read and hides the red dot; any other value shows it.
            if (dataListBean.getIs_read().equals("1")) {
                holder.tv_message_red_point.setVisibility(View.GONE);
            } else {
                holder.tv_message_red_point.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class SysMessageHolder extends RecyclerView.ViewHolder {

            TextView tv_user_info_system_time;
            TextView tv_user_info_message_title;
            TextView tv_user_info_message_info;
            TextView tv_message_red_point;

            public SysMessageHolder(View itemView) {
                super(itemView);
                tv_user_info_system_time = (TextView)
                        itemView.findViewById(R.id.tv_user_info_system_time);
                tv_user_info_message_title = (TextView)
                        itemView.findViewById(R.id.tv_user_info_message_title);
                tv_user_info_message_info = (TextView)
                        itemView.findViewById(R.id.tv_user_info_message_info);
                tv_message_red_point = (TextView)
                        itemView.findViewById(R.id.tv_message_red_point);
            }
        }
    }

}
