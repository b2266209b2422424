/*
 * Shows topic search results for a keyword in a list that supports pull-to-refresh and automatic
 * load-more. setKeyword, a refresh, or a tap on the message view resets to page 1 and calls
 * getData, which posts a signed request. Its callback switches between the message view and the
 * list, then passes the parsed page to mHandler. mHandler either replaces searchData (first page)
 * or appends to it (later pages). searchData is shared by the handler and SearchAdapter, and each
 * row binds a nested horizontal image list that falls back to Glide when the Fresco load fails.
 * Every parsed reply also calls getTopicFinish on the hosting Main_Search_Activity.
 */
package com.jalmeto.weijuchuangxiang.activity_search_fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.TopicBeanList;
import com.jalmeto.weijuchuangxiang.bean.TopicInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class Search_Topic_Fragment extends BaseFragment {
    //ll_nodata中的控件
    private LinearLayout ll_nodatas;
    /**
     * tv_nodatas shows either the no-results text or the tap-to-retry text; ll_nodatas and
     * coor_have_content are always toggled opposite each other.
     */
    private TextView tv_nodatas;

    /**
     * Message codes sent from getData's response callback to mHandler, which picks reset, append
     * or end-of-data handling from them.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;

    private CoordinatorLayout coor_have_content;
    private LFRecyclerView recycler_search_list;

    private SearchAdapter adapter;
    /**
     * Last page number reported by the server; load-more asks for currentPage + 1, and only a
     * successful non-empty reply advances it, so a failed page is asked for again.
     */
    private int currentPage = 1;
    private String currentUserId;
    /**
     * Stays null until setKeyword runs; getData puts it into the request as-is.
     */
    private String keyword;

    /**
     * Backing list read directly by SearchAdapter's getItemCount and onBindViewHolder; any change
     * must be followed by an adapter notify.
     */
    private ArrayList<TopicInfoBean.DataBean> searchData = new ArrayList<>();

    /**
     * Parsed pages pass through this handler before searchData and the adapter are touched, so
     * list changes happen on the handler's looper thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty reply for a later page lands here; an empty first page goes through
                // WHAT_GET_FIRST_DATA so the refresh is stopped.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    recycler_search_list.setLoadMore(true);
                    recycler_search_list.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<TopicInfoBean.DataBean> dataList = (ArrayList<TopicInfoBean.DataBean>) msg.obj;
                    searchData.clear();
                    searchData.addAll(dataList);
                    // A fresh adapter is set for each first page, and later pages call
                    // notifyDataSetChanged on this same instance.
                    adapter = new SearchAdapter(getActivity());
                    recycler_search_list.setAdapter(adapter);
                    if (searchData.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more stays on only with more than two results: 3 items keep it enabled,
                    // while 2 turn it off.
                    if (searchData.size() > 2) {
                        recycler_search_list.setLoadMore(true);
                    } else {
                        recycler_search_list.setLoadMore(false);
                    }
                    recycler_search_list.stopRefresh(refreshState);
                    break;

                case WHAT_GET_NORMAL_DATA:
                    ArrayList<TopicInfoBean.DataBean> nextPage = (ArrayList<TopicInfoBean.DataBean>) msg.obj;
                    searchData.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_search_list.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * Flipped by onRefresh and set back to true once a first page arrives; it is the value handed
     * to stopRefresh.
     */
    private boolean refreshState = false;
    /**
     * True while a load-more request is pending; both response callbacks clear it.
     */
    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, null);
        // Sets the 750x1334 design size before auto(view) scales the inflated layout, so the order
        // of these two calls matters.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Read once when the view is created; a user id that changes later is not seen by getData.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        initView(view);
        setRecyclerView();
        KLog.e("TAG", "Search_Topic_Fragment---init");
        return view;
    }

    private void initView(View view) {
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the message view reloads the list from the first page.
                currentPage = 1;
                getData(currentPage);
            }
        });
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        recycler_search_list = (LFRecyclerView) view.findViewById(R.id.recycler_search_list);
    }

    private void setRecyclerView() {
        recycler_search_list.setItemAnimator(new DefaultItemAnimator());
        recycler_search_list.setLoadMore(true);
        recycler_search_list.setRefresh(true);
        recycler_search_list.setNoDateShow();
        // Auto load-more makes onLoadMore fire when the list reaches its end, with no manual pull
        // needed.
        recycler_search_list.setAutoLoadMore(true);
        recycler_search_list.setLFRecyclerViewListener(listener);
    }

    private LFRecyclerView.LFRecyclerViewListener listener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            KLog.e("下拉刷新");
            // The first-page handler forces this back to true, so the flip only matters while the
            // refresh is pending.
            refreshState = !refreshState;
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onLoadMore() {
            KLog.e("上拉加载");
            // Prevents overlapping page requests: two triggers while page 2 is pending send only
            // one request.
            if (!loadState) {
                loadState = true;
                getData(currentPage + 1);
            }
        }
    };

    /**
     * Public entry for a new search. It empties the old results at once, notifying the adapter
     * only if one exists yet, then fetches page 1.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        currentPage = 1;
        searchData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData(currentPage);
    }

    /**
     * Same reset as setKeyword but with no request, so the next fetch starts again from page 1.
     */
    public void clearSearchData() {
        currentPage = 1;
        searchData.clear();
        if ( adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the request parameters, then posts them; success and failure each end the refresh or
     * load-more indicator that the page started.
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        // userId is left out when empty, so a search without a user is still signed over the
        // remaining keys.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("keyword", keyword);
        mapDatas.put("page", "" + page);
        mapDatas.put("pageSize", "20");
        // Seconds, not milliseconds: 12345 ms becomes "12".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed over every entry already in the map, so it must be added last;
        // a parameter put after this line would not be signed.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_SEARCH, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TOPIC_SEARCH).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "搜索话题接口失败:" + e.getMessage());
                        // The retry message appears only when nothing is loaded; results already
                        // on screen stay visible after a failed later page.
                        if (searchData.isEmpty()) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        // Page 1 came from a refresh, and any other page came from load-more, so
                        // the matching indicator is stopped.
                        if (page == 1) {
                            recycler_search_list.stopRefresh(false);
                        } else {
                            recycler_search_list.stopLoadMore();
                        }
                        // Clearing the flag lets the next load-more ask again for the same page,
                        // because currentPage did not change.
                        loadState = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "搜索话题接口成功:" + response);
                        // Cleared before parsing, so a parse failure below does not leave
                        // load-more blocked.
                        loadState = false;
                        Gson gson = new Gson();
                        TopicBeanList topicBeanList = gson.fromJson(response, TopicBeanList.class);
                        // A reply whose status is not "success" shows the retry message while
                        // nothing is loaded, and still reaches getTopicFinish below.
                        if (topicBeanList.getStatus().equals("success")) {
                            if (page == 1 && topicBeanList.getData().size() == 0) {
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            // An empty later page only ends load-more and leaves searchData and
                            // currentPage unchanged.
                            if (page != 1 && topicBeanList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The page number comes from the server's page field: a request
                                // for page 3 that returns "3" makes the next load-more ask for 4.
                                currentPage = Integer.parseInt(topicBeanList.getPage());
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The handler casts this list to ArrayList, which holds for the
                                // lists Gson creates for List fields.
                                message.obj = topicBeanList.getData();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            if (searchData.isEmpty()) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            }
                            if (page == 1) {
                                recycler_search_list.stopRefresh(false);
                            } else {
                                recycler_search_list.stopLoadMore();
                            }
                        }
                        // getActivity is null once the fragment is detached, so the finish notice
                        // is sent only while it is attached.
                        Main_Search_Activity activity = (Main_Search_Activity) getActivity();
                        if (activity != null) {
                            activity.getTopicFinish(true);
                        }
                    }
                });
    }

    /**
     * Row adapter over the fragment's searchData; it keeps no copy, so the count and the rows
     * always reflect the current list.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {

        private Context mContext;

        public SearchAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_topic_show, parent, false);
            AutoUtils.auto(view);
            SearchHolder holder = new SearchHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SearchHolder holder, int position) {
            final TopicInfoBean.DataBean dataBean = searchData.get(position);
            holder.tv_topic_title.setText(dataBean.getTopic_name());
            // The participant count is shown with a fixed suffix after the number.
            holder.tv_number_show.setText(dataBean.getParticipate_number() + "参与");
            List<String> images_arr = dataBean.getImages_arr();
            // A horizontal image strip is built with a new layout manager and adapter on each
            // bind; rows without images hide the strip.
            if (images_arr.size() > 0) {
                holder.recycler_topic_cover.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_topic_cover.setLayoutManager(layoutManager);
                // The cast expects getImages_arr to return an ArrayList.
                Topic_Cover_Adapter adapter = new Topic_Cover_Adapter(mContext, (ArrayList<String>) images_arr);
                holder.recycler_topic_cover.setAdapter(adapter);
            } else {
                holder.recycler_topic_cover.setVisibility(View.GONE);
            }

            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了搜索的话题");
                    // A row tap opens the topic screen using the item's type and topic id.
                    StartToActivity.intoTopic(mContext, dataBean.getType(), dataBean.getTopic_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchData.size();
        }

        class SearchHolder extends RecyclerView.ViewHolder {
            TextView tv_topic_title, tv_number_show;
            RecyclerView recycler_topic_cover;
            Large_LinearLayout large_click;

            public SearchHolder(View itemView) {
                super(itemView);
                tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
                tv_number_show = (TextView) itemView.findViewById(R.id.tv_number_show);
                recycler_topic_cover = (RecyclerView) itemView.findViewById(R.id.recycler_topic_cover);
                large_click = (Large_LinearLayout) itemView.findViewById(R.id.large_click);
            }
        }
    }

    /**
     * Horizontal adapter over one topic's image URLs, created per bound row by SearchAdapter.
     */
    class Topic_Cover_Adapter extends RecyclerView.Adapter<Topic_Cover_Adapter.Topic_Cover_Holder> {

        private Context mContext;
        private ArrayList<String> imageList;

        public Topic_Cover_Adapter(Context mContext, ArrayList<String> imageList) {
            this.mContext = mContext;
            this.imageList = imageList;
        }

        @Override
        public Topic_Cover_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_cover, parent, false);
            Topic_Cover_Holder holder = new Topic_Cover_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Topic_Cover_Holder holder, int position) {
            final String image = imageList.get(position);
            // An empty URL skips loading for that position.
            if (!TextUtils.isEmpty(image)) {
                // Warms the Fresco memory and disk caches for this URL before the view requests
                // it.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_item_topic_cover, image, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // On a Fresco failure the same URL is loaded with Glide, showing
                        // goods_icon while it loads and if it fails too; the other listener
                        // callbacks do nothing.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_item_topic_cover);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One cover cell per URL, empty strings included.
            return imageList.size();
        }

        class Topic_Cover_Holder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_item_topic_cover;

            public Topic_Cover_Holder(View itemView) {
                super(itemView);
                iv_item_topic_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_topic_cover);
            }
        }
    }

}
