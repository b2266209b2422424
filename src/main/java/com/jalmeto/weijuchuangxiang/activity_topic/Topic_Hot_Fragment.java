/*
 * Loads the hot-topic list from the server page by page and shows it in a pull-to-refresh,
 * load-more list. getData sends a signed POST and parses the JSON reply with Gson. It then passes
 * the result to mHandler as a message, and mHandler updates the shared topicList and the list
 * widget. A pull-to-refresh resets to page 1 and increments refreshGeneration. A load-more asks
 * for currentPage + 1 and is guarded by loadState. A reply for a later page is dropped if it was
 * requested before the latest refresh. The adapter reads topicList directly, so any change becomes
 * visible only after the adapter is notified or replaced.
 */
package com.jalmeto.weijuchuangxiang.activity_topic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.OldTopicBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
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

/**
 * 最热话题Fragment
 */

public class Topic_Hot_Fragment extends BaseFragment {
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private LFRecyclerView recycler_topic;
    private TopicAdapter adapter;
    /**
     * getData reads this again before every request, so this starting value is never sent.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    private int currentPage = 1;
    /**
     * Shared by mHandler, which fills and clears it, and TopicAdapter, which takes its item count
     * from it.
     */
    private ArrayList<OldTopicBean.DataListBean> topicList = new ArrayList<>();

    /**
     * Message codes that tell mHandler which case a reply falls into: an empty page, a first page,
     * a later page, or a plain redisplay of the current list.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;

    /**
     * Applies parsed results to the list and widgets; every list change goes through here, and the
     * adapter is notified or rebuilt after each one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // arg1 holds the requested page. An empty page 1 also clears the old rows and
                    // ends the refresh, while an empty later page only ends the load-more.
                    if (msg.arg1 == 1) {
                        topicList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        refreshState = true;
                        recycler_topic.stopRefresh(refreshState);
                    }
                    recycler_topic.setLoadMore(true);
                    recycler_topic.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<OldTopicBean.DataListBean> dataList = (ArrayList<OldTopicBean.DataListBean>) msg.obj;
                    topicList.clear();
                    topicList.addAll(dataList);
                    // A new adapter is built for every first page, so the view is rebound to it
                    // rather than notified.
                    adapter = new TopicAdapter(getActivity());
                    recycler_topic.setAdapter(adapter);
                    //判断有无数据给出显示
                    if (topicList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_topic.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_topic.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more is offered only when more than two rows are shown. For example, a
                    // first page with 2 topics disables it and one with 3 enables it (page size is
                    // 5).
                    if (topicList.size() > 2) {
                        recycler_topic.setLoadMore(true);
                    } else {
                        recycler_topic.setLoadMore(false);
                    }
                    recycler_topic.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<OldTopicBean.DataListBean> moreList = (ArrayList<OldTopicBean.DataListBean>) msg.obj;
                    // Appends the new page to the list. A page that answers before any first page
                    // has built the adapter is kept in the list until the first page replaces it.
                    topicList.addAll(moreList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    recycler_topic.stopLoadMore();
                    break;
                // Recomputes the empty placeholder and the load-more setting from the current list
                // without changing the list itself.
                case WHAT_INFINI_SHOW:
                    //判断有无数据给出显示
                    if (topicList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_topic.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_topic.setVisibility(View.VISIBLE);
                    }
                    if (topicList.size() > 2) {
                        recycler_topic.setLoadMore(true);
                    } else {
                        recycler_topic.setLoadMore(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    };

    /**
     * Flipped on each pull-to-refresh, set true when a first page arrives, and passed to
     * stopRefresh.
     */
    private boolean refreshState = false;
    /**
     * True while a load-more request is pending. Every reply or error clears it, including a
     * discarded stale reply, so load-more cannot stay locked.
     */
    private boolean loadState = false;
    /**
     * Incremented on each pull-to-refresh. getData captures it so that later-page replies
     * requested before that refresh can be recognised.
     */
    private int refreshGeneration = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        recycler_topic = (LFRecyclerView) view.findViewById(R.id.recycler_topic);
        // The listener must be set before the first load so a refresh or load-more during that
        // request is handled.
        setRecyclerView();
        getData(1);
        return view;
    }

    private void setRecyclerView() {
        recycler_topic.setItemAnimator(new DefaultItemAnimator());
        recycler_topic.setLoadMore(true);
        recycler_topic.setRefresh(true);
        recycler_topic.setNoDateShow();
        recycler_topic.setAutoLoadMore(true);
        recycler_topic.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 20, Color.rgb(245, 245, 245)));
        recycler_topic.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                refreshState = !refreshState;
                // Bumping the generation makes any load-more reply still in flight be ignored,
                // since it belongs to the list being replaced.
                refreshGeneration++;
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Ignores repeat load-more triggers while one request is pending, so the same page
                // is not requested twice.
                if (!loadState) {
                    loadState = true;
                    // currentPage is updated from the page number in the server reply, not here,
                    // so a failed request leaves it unchanged.
                    getData(currentPage + 1);
                }
            }
        });
    }

    /**
     * 获取数据
     *
     * @param page
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // userId is sent only when known; anonymous requests omit it, and it is then also left out
        // of the signature.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "5");
        // Timestamp in whole seconds since the epoch.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed over the parameters already in the map, so any parameter added
        // after this line would be sent without being signed.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        // Captured at send time and compared with the live value in onResponse.
        final int generation = refreshGeneration;
        OkHttpUtils.post()
                .url(HttpUrl.ARTICLE_ALL)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_topic.setVisibility(View.GONE);
                        loadState = false;
                        recycler_topic.stopRefresh(false);
                        recycler_topic.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", response);
                        loadState = false;
                        // Page-1 replies are always applied. For example, a page-3 request sent at
                        // generation 0 whose reply arrives after a refresh moved it to 1 is
                        // dropped.
                        if (page != 1 && generation != refreshGeneration) {
                            return;
                        }
                        Gson gson = new Gson();
                        OldTopicBean topicBean = gson.fromJson(response, OldTopicBean.class);
                        if (topicBean.getStatus().equals("success")) {
                            // The empty placeholder is shown only for an empty page 1; an empty
                            // later page keeps the existing rows visible.
                            if (page == 1 && topicBean.getDataList().size() == 0) {
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                recycler_topic.setVisibility(View.GONE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                recycler_topic.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty page sends WHAT_NONE_DATA with the page in arg1. A
                            // non-empty page records the server's page number and is sent as a
                            // first or later page.
                            if (topicBean.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                message.arg1 = page;
                                mHandler.sendMessage(message);
                            } else {
                                currentPage = topicBean.getPage();
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = topicBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A reply whose status is not "success" is handled like a network
                            // error, except that loadState was already cleared above.
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            recycler_topic.setVisibility(View.GONE);
                            recycler_topic.stopRefresh(false);
                            recycler_topic.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * 热门话题
     */
    class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicHolder> {
        /**
         * Topic rows backed by the fragment's topicList; the item count always follows that list.
         */
        private Context mContext;

        public TopicAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, as RecyclerView requires, then scaled
            // by AutoUtils like the fragment's own layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_topic, parent, false);
            TopicHolder holder = new TopicHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(TopicHolder holder, int position) {
            // Every row ends up with the grey 已关注 label, text colour and background, because the
            // second set of calls overrides the first.
            holder.tv_atten_topic.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_red);
            holder.tv_atten_topic.setText("+关注");
            holder.tv_atten_topic.setTextColor(Color.parseColor("#ff2500"));
            holder.tv_atten_topic.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_hui);
            holder.tv_atten_topic.setText("已关注");
            holder.tv_atten_topic.setTextColor(Color.parseColor("#909090"));
        }

        @Override
        public int getItemCount() {
            return topicList.size();
        }

        /**
         * Looks up each row's child views once when the holder is created, so binding does not
         * search the view tree again.
         */
        class TopicHolder extends RecyclerView.ViewHolder {
            TextView tv_topic_title, tv_topic_des, tv_article_num, tv_atten_num, tv_atten_topic;
            RecyclerView recycler_show_article;// 显示的文章列表

            public TopicHolder(View itemView) {
                super(itemView);
                tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
                tv_topic_des = (TextView) itemView.findViewById(R.id.tv_topic_des);
                tv_article_num = (TextView) itemView.findViewById(R.id.tv_article_num);
                tv_atten_num = (TextView) itemView.findViewById(R.id.tv_atten_num);
                tv_atten_topic = (TextView) itemView.findViewById(R.id.tv_atten_topic);
                recycler_show_article = (RecyclerView) itemView.findViewById(R.id.recycler_show_article);
            }
        }
    }
}
