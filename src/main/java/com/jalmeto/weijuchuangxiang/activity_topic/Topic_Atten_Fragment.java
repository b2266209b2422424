/*
 * Lists topic articles in a paged pull-to-refresh list. getData posts the page, a page size of 5,
 * a timestamp, an optional userId and a signature to ARTICLE_ALL. Its callback parses an
 * OldTopicBean and hands each page to mHandler as a message. The handler replaces topicList and
 * installs a new adapter for page 1, appends rows for later pages, and stops the list's loading
 * indicators. TopicAdapter counts rows from topicList directly. loadState keeps one load-more
 * request in flight at a time, and refreshGeneration lets a pull-to-refresh discard load-more
 * replies started before it.
 */
package com.jalmeto.weijuchuangxiang.activity_topic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class Topic_Atten_Fragment extends BaseFragment {

    private LFRecyclerView recycler_topic;

    /**
     * Shared with TopicAdapter, whose row count is this list's size, so every change here must be
     * followed by a new adapter or notifyDataSetChanged.
     */
    private ArrayList<OldTopicBean.DataListBean> topicList = new ArrayList<>();

    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;

    /**
     * getData reads this again before each request, so this initial value is never sent.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    /**
     * Set from the page number in each non-empty successful reply, reset to 1 by a refresh, and
     * read by load-more as currentPage + 1. For example, after a reply reporting page 1, the next
     * load-more asks for page 2.
     */
    private int currentPage = 1;

    /**
     * Message codes that carry a page result from getData's callback to mHandler.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;

    /**
     * Applies page results to topicList and the list view. It is the only place in this class that
     * changes topicList's contents.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // Sent for an empty later page. topicList is left as it was.
                    recycler_topic.setLoadMore(true);
                    recycler_topic.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<OldTopicBean.DataListBean> dataList = (ArrayList<OldTopicBean.DataListBean>) msg.obj;
                    // Clearing before addAll makes a first-page result replace everything,
                    // including rows appended by earlier pages.
                    topicList.clear();
                    topicList.addAll(dataList);
                    // Every first-page load installs a new adapter. A later page that answers before
                    // it is kept in topicList until this replaces it.
                    adapter = new TopicAdapter(getActivity());
                    recycler_topic.setAdapter(adapter);

                    if (topicList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_topic.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_topic.setVisibility(View.VISIBLE);
                    }
                    //下拉刷新的 重置刷新状态
                    refreshState = true;
                    // Load-more is offered only when more than two rows exist. With pages of 5, a
                    // first page of 2 rows disables it, and 3 rows enables it.
                    if (topicList.size() > 2) {
                        recycler_topic.setLoadMore(true);
                    } else {
                        recycler_topic.setLoadMore(false);
                    }
                    // stopRefresh always receives true here, because refreshState was just forced
                    // to true.
                    recycler_topic.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<OldTopicBean.DataListBean> moreList = (ArrayList<OldTopicBean.DataListBean>) msg.obj;
                    topicList.addAll(moreList);
                    // adapter is null until the first page-1 result arrives. Rows appended before
                    // then appear only when that result installs an adapter.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    recycler_topic.stopLoadMore();
                    break;
                // Reapplies the empty-view and load-more rules to the current topicList without
                // changing its contents.
                case WHAT_INFINI_SHOW:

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
                default:
                    break;
            }
        }
    };
    private TopicAdapter adapter;
    /**
     * Flipped on each pull-down and forced to true by each first-page result. Its value is passed
     * to stopRefresh.
     */
    private boolean refreshState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);

        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        recycler_topic = (LFRecyclerView) view.findViewById(R.id.recycler_topic);

        // The list and its listener are set up before the first request, whose result arrives
        // later through mHandler.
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
        recycler_topic.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 20, Color.rgb(245, 245, 245)));
        recycler_topic.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // The flip happens before the request. A later first-page result overwrites it
                // with true whatever its value was.
                refreshState = !refreshState;
                // Refresh restarts at page 1 and skips the loadState guard. A pending load-more
                // that returns afterwards is ignored.
                refreshGeneration++;
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Skips the request while another load-more is pending, so a fast repeat pull-up
                // does not fetch the same page twice.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    /**
     * Set when a load-more starts, and cleared in both onError and onResponse before any other
     * check, so even a discarded stale reply reopens load-more.
     */
    private boolean loadState = false;
    /**
     * Incremented by each pull-down. getData captures its value so that a reply can tell whether a
     * refresh started after its request.
     */
    private int refreshGeneration = 0;

    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        // The user id is read again on each call and sent only when non-empty, so a signed-out
        // request carries no userId key.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", "" + page);
        mapDatas.put("pageSize", "5");
        // The timestamp is in whole seconds. For example, 12345678 ms gives "12345".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the map as filled so far, so any parameter added after
        // this line is not covered by it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        // Captured before the request so that onResponse can compare it with the value at reply
        // time.
        final int generation = refreshGeneration;

        OkHttpUtils.post()
                .url(HttpUrl.ARTICLE_ALL)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any failure, including one on a later page, hides the list behind the
                        // failure message.
                        tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_topic.setVisibility(View.GONE);
                        loadState = false;
                        // The indicator to stop depends on the request: a page-1 request is a
                        // refresh, and any other page is a load-more.
                        if (page == 1) {
                            recycler_topic.stopRefresh(false);
                        } else {
                            recycler_topic.stopLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", response);
                        loadState = false;
                        // Only later pages are checked. For example, page 2 is requested at
                        // generation 0, the user pulls down (generation 1), and the page-2 reply
                        // sees 0 != 1 and is dropped. Page-1 replies are never dropped.
                        if (page != 1 && generation != refreshGeneration) {
                            return;
                        }
                        Gson gson = new Gson();
                        OldTopicBean topicBean = gson.fromJson(response, OldTopicBean.class);
                        // Any status other than "success" takes the failure branch below.
                        if (topicBean.getStatus().equals("success")) {
                            // Only an empty first page shows the no-data view. An empty later page
                            // keeps the list visible.
                            if (page == 1 && topicBean.getDataList().size() == 0) {
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                recycler_topic.setVisibility(View.GONE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                recycler_topic.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            if (page != 1 && topicBean.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // currentPage comes from the server's page field, not from the
                                // page that was requested.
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
                            // loadState was already cleared above, so a failed load-more can be
                            // retried.
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            recycler_topic.setVisibility(View.GONE);
                            if (page == 1) {
                                recycler_topic.stopRefresh(false);
                            } else {
                                recycler_topic.stopLoadMore();
                            }
                        }
                    }
                });
    }


    /**
     * Has no list of its own and reads the fragment's topicList, so it always shows the current
     * rows.
     */
    class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicHolder> {

        private Context mContext;

        public TopicAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_topic, parent, false);
            TopicHolder holder = new TopicHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(TopicHolder holder, int position) {

            // The second group of calls overrides the first, so each row ends with the grey
            // followed style. No other view in the row is filled here.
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

        class TopicHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView iv_article_cover;
            TextView tv_topic_title;
            TextView tv_topic_des;
            TextView tv_article_num;
            TextView tv_atten_num;
            TextView tv_atten_topic;

            /**
             * Views are looked up once per inflated row and reused on each bind.
             */
            public TopicHolder(View itemView) {
                super(itemView);

                iv_article_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_cover);
                tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
                tv_topic_des = (TextView) itemView.findViewById(R.id.tv_topic_des);
                tv_article_num = (TextView) itemView.findViewById(R.id.tv_article_num);
                tv_atten_num = (TextView) itemView.findViewById(R.id.tv_atten_num);
                tv_atten_topic = (TextView) itemView.findViewById(R.id.tv_atten_topic);
            }
        }
    }
}
