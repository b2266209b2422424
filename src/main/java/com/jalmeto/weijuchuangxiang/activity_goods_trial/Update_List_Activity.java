/*
 * Shows the paged list of users who applied for one trial, fetched from the server and shown in a
 * pull-to-refresh list. getData posts the trial id, page, page size, timestamp and a signature to
 * the apply-list URL, parses the reply with Gson, and fills applyLists, which the inner adapter
 * reads directly. Pull-down refresh calls getData(0) and auto load-more calls getData(1); tapping
 * the empty-state view also refreshes. currentPage and loadState are shared by the request and its
 * callbacks, and tapping a row opens that user's profile.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.TrialApplyList;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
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

public class Update_List_Activity extends BaseFragmentActivity {

    private ImageView iv_back;
    private String currentUserId;
    /**
     * Stays null when the launching intent carries no "trialId" extra; it is sent as-is in every
     * request.
     */
    private String trialId;
    /**
     * One-based page counter: reset to 1 on refresh, raised before a load-more and lowered again
     * when that load-more fails or comes back empty, so the next attempt asks for the same page.
     */
    private int currentPage = 1;
    private LFRecyclerView recycler_apply_list;
    private ApplyListAdapter applyListAdapter;
    /**
     * Backing list for the adapter; it is changed only in the response callback, which then
     * notifies the adapter.
     */
    private ArrayList<TrialApplyList.DataListBean> applyLists=new ArrayList<>();
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight, so repeated load-more triggers send no second
     * request; both callbacks clear it.
     */
    private boolean loadState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_trial_apply_list);
        currentUserId = UserSingle.getInstance(this).getUserId();
        Intent intent = getIntent();
        if (intent.hasExtra("trialId")) {
            trialId = intent.getStringExtra("trialId");
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        recycler_apply_list = findViewById(R.id.recycler_apply_list);
        setRecyclerView();
    }
    /**
     * dataType 0 means refresh from page 1; any other value means fetch the next page and append.
     * For example, after page 1 has loaded, a load-more sends page=2, and if that fails the
     * counter returns to 1.
     */
    private void getData(final int dataType) {
        if (dataType == 0) {
            currentPage = 1;
        } else {
            currentPage = ++currentPage;
        }
        final Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("trialId", trialId);
        mapDatas.put("page", currentPage + "");
        mapDatas.put("pageSize", "10");
        // Server timestamp in whole seconds: 12345678 ms since the epoch is sent as "12345".
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        // The signature is computed over the map as filled so far, so it has to be added after
        // every other parameter or that parameter would be left out of it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TRIAL_APPLY_PERSON_LIST, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.TRIAL_APPLY_PERSON_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取试用名单里列表onError:" + e.toString());
                        setNodatasContext("数据获取失败，点我可以刷新呦~");
                        // On a network error the empty-state view is shown with a tap-to-refresh
                        // message, whatever the list already holds.
                        setNodatasType(true);
                        loadState = false;
                        // A failed refresh ends the refresh indicator with false; a failed
                        // load-more ends the load-more indicator and undoes the page step taken at
                        // the start of getData.
                        if (dataType == 0) {
                            recycler_apply_list.stopRefresh(false);
                        } else {
                            recycler_apply_list.stopLoadMore();
                            currentPage = --currentPage;
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取试用名单里列表:" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        TrialApplyList trialApplyList = gson.fromJson(response, TrialApplyList.class);
                        // Any status other than "success" takes the else branch below, which
                        // handles it the same way as a network error.
                        if (trialApplyList.getStatus().equals("success")){
                            // A load-more page with a total of 0 is taken as the end of the list:
                            // the shown items stay as they are and the page counter steps back.
                            if (dataType == 1 && trialApplyList.getTotal() == 0) {
                                showToast("没有更多数据");
                                recycler_apply_list.stopLoadMore(true);
                                currentPage = --currentPage;
                            } else {
                                // A refresh replaces the whole list, while a load-more appends the
                                // new page to it.
                                if (dataType == 0) {
                                    applyLists.clear();
                                }
                                applyLists.addAll(trialApplyList.getDataList());
                                if(dataType == 0){
                                    recycler_apply_list.stopRefresh(true);
                                }else {
                                    recycler_apply_list.stopLoadMore();
                                }
                                applyListAdapter.notifyDataSetChanged();
                                // Checked after the list is updated, so a refresh that returns no
                                // rows shows the empty-list message instead of a blank list.
                                if(applyLists.size() == 0){
                                    setNodatasContext("还没有用户进入试用名单");
                                    setNodatasType(true);
                                }else{
                                    setNodatasType(false);
                                }
                                // Load-more stays enabled only once at least 10 items are held,
                                // e.g. a single full page of 10 keeps it on.
                                if(applyLists.size() >= 10){
                                    recycler_apply_list.setLoadMore(true);
                                }else {
                                    recycler_apply_list.setLoadMore(false);
                                }
                            }
                        }else {
                            setNodatasContext("数据获取失败，点我可以刷新呦~");
                            setNodatasType(true);
                            if (dataType == 0) {
                                recycler_apply_list.stopRefresh(false);
                            } else {
                                recycler_apply_list.stopLoadMore();
                                currentPage = --currentPage;
                            }
                        }
                    }
                });
    }

    /**
     * Adapter over the activity's applyLists; it keeps only the context, used for inflating rows
     * and for Glide.
     */
    class ApplyListAdapter extends RecyclerView.Adapter<ApplyListAdapter.ApplyListHoder> {
        private Context mContext;
        public ApplyListAdapter(Context mContext){
            this.mContext = mContext;
        }
        @Override
        public ApplyListHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_userinfo_fensi_guanzhu_item, parent, false);
            ApplyListHoder hoder = new ApplyListHoder(view);
            AutoUtils.auto(view);
            return hoder;
        }

        @Override
        public void onBindViewHolder(ApplyListHoder holder, int position) {
            // The row data comes straight from the shared list, so the position must stay within
            // the size getItemCount reported.
            final TrialApplyList.DataListBean dataListBean = applyLists.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher);
            requestOptions.error(R.mipmap.ic_launcher);
            // Shows the app icon while the avatar loads and also when loading fails.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_photo);
            holder.tv_name.setText(dataListBean.getNickname());
            // An empty skin type is replaced with a fixed placeholder label; any other value is
            // shown unchanged.
            if(dataListBean.getSkinType().equals("")){
                holder.tv_leixing.setText("未检测肤质");
            }else {
                holder.tv_leixing.setText(dataListBean.getSkinType());
            }
            // This shared item layout has a tv_type view that this list never uses, so it is
            // hidden on every bind.
            holder.tv_type.setVisibility(View.GONE);
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = dataListBean.getUserId();
                    // Opens the profile of the tapped applicant, passing
                    // UserShowUtils.TYPE_ARTICLE.
                    UserShowUtils.userShow(Update_List_Activity.this, userId, UserShowUtils.TYPE_ARTICLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return applyLists.size();
        }

        /**
         * Caches the row views found by id in the inflated item layout.
         */
        class ApplyListHoder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_item;
            ImageView iv_photo;
            TextView tv_name,tv_leixing,tv_type;
            public ApplyListHoder(View itemView) {
                super(itemView);
                ll_item = itemView.findViewById(R.id.ll_item);
                iv_photo = itemView.findViewById(R.id.iv_photo);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_leixing = itemView.findViewById(R.id.tv_leixing);
                tv_type = itemView.findViewById(R.id.tv_type);
            }
        }
    }
    /**
     * Sets up the list's look, refresh and auto load-more, then creates and attaches the adapter
     * before the first getData(0). A response can only arrive after that call, so applyListAdapter
     * is already set when the callback calls notifyDataSetChanged.
     */
    private void setRecyclerView() {
        recycler_apply_list.setItemAnimator(new DefaultItemAnimator());
        // Draws a 20-unit light-grey divider between rows.
        recycler_apply_list.addItemDecoration(new RecycleViewDivider(Update_List_Activity.this, LinearLayoutManager.HORIZONTAL, 20, Color.rgb(245, 245, 245)));
        recycler_apply_list.setLoadMore(true);
        recycler_apply_list.setRefresh(true);
        recycler_apply_list.setNoDateShow();
        recycler_apply_list.setAutoLoadMore(true);
        recycler_apply_list.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                refreshState = !refreshState;
                getData(0);
            }
            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                if (!loadState){
                    loadState = true;
                    getData(1);
                }
            }
        });
        applyListAdapter = new ApplyListAdapter(Update_List_Activity.this);
        recycler_apply_list.setAdapter(applyListAdapter);
        // Tapping the empty-state view retries with a full refresh from page 1.
        setNoDatasOnClickListener(new BaseFragmentActivity.NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getData(0);
            }
        });
        getData(0);
    }
}
