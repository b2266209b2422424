/*
 * Shows article search results for a keyword in a paged, pull-to-refresh list, and tells the
 * hosting search activity when each parsed response has been handled. setKeyword and the refresh,
 * load-more and retry actions all call getData, which posts a signed request and passes the result
 * to mHandler as a message. The handler either replaces or extends searchData, the single list
 * that SearchAdapter reads, and switches between the result container and the no-data panel.
 * UserArticleDel events from EventBus remove a deleted article from that same list. The request
 * callbacks use views found in initView, and later pages reuse the adapter built for the first
 * page, so a first page must load after onCreateView before any further page.
 */
package com.jalmeto.weijuchuangxiang.activity_search_fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.SearchArticle;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.StringBufferUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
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
 * 搜索-文章
 */

public class Search_Article_Fragment extends BaseFragment {

    /**
     * Shown when there are results and hidden when ll_nodatas is shown; each branch below sets the
     * pair in opposite states.
     */
    private CoordinatorLayout coor_have_content;
    private LFRecyclerView recycler_search_list;

    /**
     * Last page the server reported in a successful, non-empty response, not the page requested;
     * load more asks for the page after it.
     */
    private int currentPage = 1;
    private String keyword;
    private String currentUserId;
    /**
     * Backing list for SearchAdapter; cleared in place rather than replaced, because the adapter
     * reads this field directly.
     */
    private ArrayList<SearchArticle.DataListBean> searchData = new ArrayList<>();

    /**
     * Message codes for mHandler; the last one re-syncs the view after searchData changed outside
     * a request.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);

        // Read each time the view is created; an empty id is left out of the request parameters.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();

        // Paired with the unregister in onDestroy. A new view of the same instance does not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView(view);
        setRecyclerView();

        KLog.e("TAG", "Search_Article_Fragment---init");

        return view;
    }

    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;

    //初始化view
    private void initView(View view) {

        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);

        // The no-data panel doubles as a retry button. It reloads the list from the first page.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View iv) {
                //请求接口
                currentPage = 1;
                getData(currentPage);
            }
        });

        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        recycler_search_list = (LFRecyclerView) view.findViewById(R.id.recycler_search_list);
    }

    /**
     * Turns on pull-to-refresh and automatic load-more, both routed to listener below.
     */
    private void setRecyclerView() {
        recycler_search_list.setItemAnimator(new DefaultItemAnimator());
        recycler_search_list.setLoadMore(true);
        recycler_search_list.setRefresh(true);
        recycler_search_list.setNoDateShow();
        recycler_search_list.setAutoLoadMore(true);
        recycler_search_list.setLFRecyclerViewListener(listener);
    }

    /**
     * Built with no Looper, so it runs on the thread that created the fragment; every change to
     * searchData and the adapter from a response goes through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // A later page came back empty, so the refresh indicator and load-more footer
                    // are stopped with true.
                    refreshState = true;
                    recycler_search_list.stopRefresh(refreshState);
                    recycler_search_list.setLoadMore(true);
                    recycler_search_list.stopLoadMore(true);
                    break;

                case WHAT_GET_FIRST_DATA:
                    ArrayList<SearchArticle.DataListBean> dataList = (ArrayList<SearchArticle.DataListBean>) msg.obj;
                    // Replaces the contents of the shared list in place, including with an empty
                    // first page.
                    searchData.clear();
                    searchData.addAll(dataList);

                    //设置adapter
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
                    // The footer stays on only with three or more rows, e.g. two results turn
                    // load-more off and three keep it on.
                    if (searchData.size() > 2) {
                        recycler_search_list.setLoadMore(true);
                    } else {
                        recycler_search_list.setLoadMore(false);
                    }
                    recycler_search_list.stopRefresh(refreshState);
                    break;

                case WHAT_GET_NORMAL_DATA:
                    ArrayList<SearchArticle.DataListBean> nextPage = (ArrayList<SearchArticle.DataListBean>) msg.obj;
                    // Appends to the list; relies on the adapter created by an earlier first page.
                    searchData.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_search_list.stopLoadMore();
                    break;

                case WHAT_INFINI_SHOW:

                    // Same panel and footer rules as a first page, applied to the list after a
                    // removal.
                    if (searchData.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }

                    if (searchData.size() > 2) {
                        recycler_search_list.setLoadMore(true);
                    } else {
                        recycler_search_list.setLoadMore(false);
                    }

                    // May still be null if the first page has not arrived yet.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * refreshState is flipped on each pull and set true when a first page or empty later page
     * arrives, then passed to stopRefresh; loadState is true while a load-more request is in
     * flight.
     */
    private boolean refreshState = false;
    private boolean loadState = false;

    private LFRecyclerView.LFRecyclerViewListener listener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            //下拉刷新
            KLog.e("下拉刷新");

            refreshState = !refreshState;
            currentPage = 1;

            //下拉刷新
            getData(currentPage);
        }

        @Override
        public void onLoadMore() {
            //加载更多（自动）
            KLog.e("上拉加载");

            // Ignores auto load-more calls while one request is pending; both callbacks clear the
            // flag. With currentPage 2 this asks for page 3.
            if (!loadState) {
                loadState = true;
                //请求接口
                getData(currentPage + 1);
            }
        }
    };

    private SearchAdapter adapter;

    /**
     * Public entry point: stores the keyword, empties the list at once so old rows vanish, then
     * fetches page 1.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;

        currentPage = 1;
        searchData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        //获取数据
        getData(currentPage);
    }

    /**
     * Same reset as setKeyword but without a request; the stored keyword is kept.
     */
    public void clearSearchData() {
        currentPage = 1;
        searchData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //请求数据
    private void getData(int page) {
        Map<String, String> mapDatas = new HashMap<>();

        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }

        mapDatas.put("keyword", keyword);
        mapDatas.put("page", page + "");
        // Fixed page size of ten rows per request.
        mapDatas.put("pageSize", "10");
        // Seconds, not milliseconds: 12345678 ms gives 12345.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Computed from the map as it stands here, so every other parameter must be put before
        // this line, and the signature itself is not included.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.ARTICLE_SEARCH, mapDatas);
        //获取数据
        OkHttpUtils.post().url(HttpUrl.ARTICLE_SEARCH).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "搜索文章接口失败:" + e.getMessage());

                // Both indicators are stopped because the failed call may have been a refresh or a
                // load-more.
                recycler_search_list.stopRefresh(false);
                recycler_search_list.stopLoadMore();

                // After a failed load-more the rows already shown stay; the retry panel appears
                // only when nothing is listed.
                if (searchData.isEmpty()) {
                    tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                    ll_nodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }

                loadState = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "搜索文章接口成功:" + response);
                // Cleared before parsing, so another load-more can start.
                loadState = false;

                Gson gson = new Gson();
                SearchArticle searchArticle = gson.fromJson(response, SearchArticle.class);
                if (searchArticle.getStatus().equals("success")) {

                    // An empty first page shows the no-data panel here. It still goes through
                    // WHAT_GET_FIRST_DATA below, which empties the list and stops the refresh.
                    if (page == 1 && searchArticle.getDataList().size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }

                    Message message = mHandler.obtainMessage();
                    // A later page with no rows means the end was reached; page 1, empty or not,
                    // goes to WHAT_GET_FIRST_DATA; any other page is appended.
                    if (page != 1 && searchArticle.getDataList().size() == 0) {
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // Taken from the response, so the next load-more follows the server's page
                        // count.
                        currentPage = searchArticle.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = searchArticle.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {
                    // A non-success status is handled the same way as a network error.
                    recycler_search_list.stopRefresh(false);
                    recycler_search_list.stopLoadMore();

                    if (searchData.isEmpty()) {
                        tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }
                }

                // The fragment must be hosted by Main_Search_Activity. The activity, while still
                // attached, is told the search finished after every parsed response, including a
                // non-success status, but not after onError.
                Main_Search_Activity activity = (Main_Search_Activity) getActivity();
                if (activity != null) {
                    activity.getArticleFinish(true);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {

        // Only the first row with a matching id is removed, because of the break below.
        String articleId = userArticleDel.articleId;

        for (int i = 0; i < searchData.size(); i++) {
            SearchArticle.DataListBean dataListBean = searchData.get(i);
            String articleID = dataListBean.getArticleId();
            if (articleID.equals(articleId)) {
                searchData.remove(i);
                break;
            }
        }

        // Sent even when no row matched, so the panel and footer are re-checked either way.
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView; after this, deletion events no longer reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reads the fragment's searchData and keyword directly, so every change to that list needs a
     * notify call to reach the view.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {

        private Context mContext;

        public SearchAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, as RecyclerView adds the row
            // itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_sousuo_article, parent, false);
            AutoUtils.auto(view);
            SearchHolder holder = new SearchHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final SearchHolder holder, int position) {

            final SearchArticle.DataListBean dataListBean = searchData.get(position);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.article_icon);
            requestOptions.error(R.mipmap.article_icon);

            // The article icon is shown while the image loads and when it fails.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.ivPhoto);

            //设置文字
            String textdata = dataListBean.getTitle();

            // Title and description are highlighted with the current keyword in #ed0c0c; after a
            // keyword change, rows take the new highlight only when they are bound again.
            holder.tvName.setText(StringBufferUtils.getSpanned(textdata, keyword, "#ed0c0c"));
            holder.tvContent.setText(StringBufferUtils.getSpanned(dataListBean.getDescription(), keyword, "#ed0c0c"));

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A new ArticleUtils on every click; the progress dialog opened first is what
                    // getDialog passes to articleShow, so the order of these calls matters.
                    ArticleUtils articleUtils = new ArticleUtils();
                    showProgressDialog(articleUtils.showText, false);
                    articleUtils.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchData.size();
        }

        /**
         * Holds the four row views looked up once per inflated row.
         */
        class SearchHolder extends RecyclerView.ViewHolder {

            LinearLayout llMain;
            ImageView ivPhoto;
            TextView tvName, tvContent;

            public SearchHolder(View itemView) {
                super(itemView);

                llMain = (LinearLayout) itemView.findViewById(R.id.ll_main);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
