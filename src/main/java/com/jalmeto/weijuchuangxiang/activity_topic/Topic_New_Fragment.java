/*
 * Shows a paged list of topics fetched from the article endpoint, with pull-to-refresh and
 * automatic load-more. onCreateView sets up the list and requests page 1. getData posts a signed
 * request and, on success, turns the parsed page into a message for mHandler, which merges it into
 * topicList and updates the adapter. topicList is shared by the handler and TopicAdapter, whose
 * item count is its size. currentPage, loadState and refreshGeneration tie each later-page answer
 * to the refresh it followed, so those answering after a newer refresh are ignored.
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

public class Topic_New_Fragment extends BaseFragment {
    /**
     * Read again in getData before every request, so the value set here is not what gets sent.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private LFRecyclerView recycler_topic;
    private TopicAdapter adapter;
    /**
     * Backing list for TopicAdapter; only the handler changes it, so every change reaches the
     * adapter through a message.
     */
    private ArrayList<OldTopicBean.DataListBean> topicList = new ArrayList<>();
    /**
     * Page last reported by the server; load-more asks for the one after it.
     */
    private int currentPage = 1;
    private static final int WHAT_NONE_DATA = 1000;//没有获取到数据
    private static final int WHAT_GET_FIRST_DATA = 1001;//刷新时的数据
    private static final int WHAT_GET_NORMAL_DATA = 1002;//显示数据
    private static final int WHAT_INFINI_SHOW = 1004;//无限滚动显示
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * list and views are changed in that thread's message loop.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // Reached for an empty page after the first. The list and the
                    // adapter are left as they are.
                    recycler_topic.setLoadMore(true);
                    recycler_topic.stopLoadMore(true);
                    break;
                // Sent only for page 1, from the first load or a pull-to-refresh; it replaces the
                // whole list rather than appending.
                case WHAT_GET_FIRST_DATA://进来刷新时的数据
                    ArrayList<OldTopicBean.DataListBean> dataList = (ArrayList<OldTopicBean.DataListBean>) msg.obj;
                    topicList.clear();
                    topicList.addAll(dataList);
                    // A new adapter is built on each first page; it reads topicList directly, so
                    // nothing is copied into it.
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

                    // stopRefresh is told the refresh succeeded; onRefresh flips this flag, so it
                    // is false only while a refresh is waiting for its answer.
                    refreshState = true;
                    // Load-more is offered only past two items; with a page size of 5, a first
                    // page of 2 topics turns it off, while 3 or more keep it on.
                    if (topicList.size() > 2) {
                        recycler_topic.setLoadMore(true);
                    } else {
                        recycler_topic.setLoadMore(false);
                    }

                    recycler_topic.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA://后续数据
                    // Only sent for pages after 1. One that answers before any first page has built
                    // the adapter is kept in the list until the first page replaces it.
                    ArrayList<OldTopicBean.DataListBean> moreList = (ArrayList<OldTopicBean.DataListBean>) msg.obj;
                    topicList.addAll(moreList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    recycler_topic.stopLoadMore();
                    break;
                // Recomputes the empty view and load-more from the current list size without
                // changing the list, then redraws the adapter if one exists.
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
            }
        }

    };
    /**
     * Flipped on each pull-to-refresh and set true when a first page arrives; passed to
     * stopRefresh.
     */
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight; both callbacks clear it so the next scroll can
     * ask again.
     */
    private boolean loadState = false;
    /**
     * Bumped on every pull-to-refresh; a request captures it so later-page answers from before the
     * refresh can be recognised.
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
        // The list must be set up before getData, because the callbacks and handler use
        // recycler_topic.
        setRecyclerView();
        getData(1);
        return view;
    }

    private void setRecyclerView() {
        recycler_topic.setItemAnimator(new DefaultItemAnimator());
        recycler_topic.setLoadMore(true);// 开启加载更多
        recycler_topic.setRefresh(true);// 开启刷新
        recycler_topic.setNoDateShow();// 没有数据的时候显示
        recycler_topic.setAutoLoadMore(true);// 自动加载更多

        recycler_topic.addItemDecoration(
                new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, Color.rgb(245, 245, 245)));
        recycler_topic.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Flipped rather than set, so its value depends on the previous refresh having
                // completed.
                refreshState = !refreshState;
                refreshGeneration++;
                // Reset before the request so that, until page 1 answers, a load-more would ask
                // for page 2.
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Skips the request when one is already pending, so a fast scroll cannot fetch the
                // same next page twice.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        // Taken fresh so a login or logout since the last request is reflected; an empty id leaves
        // userId out of the parameters and the signature.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", "" + page);
        mapDatas.put("pageSize", "5");
        // Seconds since the epoch, from milliseconds divided by 1000.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // Computed from the map as it stands here, so any parameter added after this line is not
        // part of its input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        // Captured now and compared in onResponse; e.g. page 2 is requested at generation 0, the
        // user refreshes to 1, and the page 2 answer is then discarded.
        final int generation = refreshGeneration;
        OkHttpUtils
                .post()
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
                        if (page == 1) {
                            recycler_topic.stopRefresh(false);
                        } else {
                            recycler_topic.stopLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", response);
                        // Cleared before the generation check so that a discarded answer still
                        // lets load-more run again.
                        loadState = false;
                        // Page 1 answers are never discarded, so when refreshes overlap, the last
                        // to arrive sets the list.
                        if (page != 1 && generation != refreshGeneration) {
                            return;
                        }
                        Gson gson = new Gson();
                        OldTopicBean topicBean = gson.fromJson(response, OldTopicBean.class);
                        // Only a status of "success" yields data; any other status takes the
                        // failure branch below.
                        if (topicBean.getStatus().equals("success")) {
                            // A first page with no items shows the empty view here; the handler
                            // then sets the same state again when it rebuilds the adapter.
                            if (page == 1 && topicBean.getDataList().size() == 0) {
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                recycler_topic.setVisibility(View.GONE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                recycler_topic.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            // An empty later page leaves currentPage unchanged, so the next
                            // load-more asks for the same page again.
                            if (page != 1 && topicBean.getDataList().size() == 0) {// 数据为空
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The server's page number is trusted over the requested one; if
                                // it reports 3, the next load-more requests 4.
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
     * Draws rows from the fragment's topicList, so its count follows every addAll or clear made by
     * the handler.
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
             * Looks up the row's views once when a row is inflated, so rebinding a reused row does
             * not search the view tree again.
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
