/*
 * Shows the current user's collected themes as a paged list with pull-to-refresh and load-more.
 * Each request goes through getData, which posts a signed form for one page of 20. Its callback
 * switches between the retry/empty view and the list, then hands the page to mHandler as a Message
 * whose what code picks how the list changes. arrayList and the adapter's own list are kept as
 * parallel copies, and onBindItemHolder reads items from arrayList by position. currentPage
 * follows the page number the server returns, and loadState stops load-more from sending a second
 * request while one is pending.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ThemeBeanList;
import com.jalmeto.weijuchuangxiang.bean.ThemeInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Collect_Theme_Fragment extends BaseFragment {

    private String currentUserId;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private CoordinatorLayout coor_have_content;
    private FloatingActionButton float_return_top;
    private LRecyclerView recycler_collect_list;
    /**
     * Last page number reported by the server; load-more asks for the next one and pull-to-refresh
     * resets it to 1.
     */
    private int currentPage;
    /**
     * Set at the start of every getData call, so a click on the retry view repeats the request
     * that failed or came back empty.
     */
    private int retryPage = 1;//最近一次请求的页数
    /**
     * Parallel copy of the adapter's items; onBindItemHolder indexes into it, so each add or clear
     * on the adapter is paired with the same change here.
     */
    private ArrayList<ThemeInfoBean.DataBean> arrayList;
    private Collect_List_Adapter adapter;
    private LRecyclerViewAdapter adapterManager;
    /**
     * Message codes from the network callback to mHandler: no items, a replacing first page, or an
     * appended later page.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    /**
     * Running total of items since the last page 1, e.g. 20 and then 7 more gives 27.
     */
    private int load_num;
    /**
     * Item count of the latest non-empty page, passed to refreshComplete; after an error the
     * previous value is passed again.
     */
    private int page_show_num;

    public Collect_Theme_Fragment() {
        // getData reads the user id again before every request, so the value stored here is only a
        // starting point.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        currentPage = 1;
        arrayList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_collect_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        initView(view);
        setRecyclerView();
        // Called last, once setRecyclerView has installed the adapter and the refresh listener
        // that the first load goes through.
        recycler_collect_list.refresh();
        return view;
    }

    private void initView(View view) {
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        float_return_top = (FloatingActionButton) view.findViewById(R.id.float_return_top);
        recycler_collect_list = (LRecyclerView) view.findViewById(R.id.recycler_collect_list);
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page most recently requested.
                getData(retryPage);
            }
        });

        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_collect_list.scrollToPosition(0);
            }
        });
    }

    private void setRecyclerView() {
        //设置recyclerview的滑动方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_collect_list.setLayoutManager(layoutManager);
        recycler_collect_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // The adapter is emptied at once, while arrayList is only cleared when page 1
                // arrives in WHAT_GET_FIRST_DATA.
                adapter.clear();
                refreshState = !refreshState;
                // Resetting to 1 makes the response take the first-page branch, which replaces
                // rows instead of appending them.
                currentPage = 1;
                getData(currentPage);
            }
        });

        recycler_collect_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // loadState blocks another load-more until either callback clears it, so the same
                // next page is not requested twice.
                if (!loadState) {
                    loadState = true;
                    // Asks for one past the page the server last reported, e.g. currentPage 2
                    // requests page 3.
                    getData(currentPage + 1);
                }
            }
        });

        adapter = new Collect_List_Adapter(getActivity());
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_collect_list.setAdapter(adapterManager);

    }

    private void getData(final int page) {
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // userId is sent only when non-empty, so a request without a user carries no userId key at
        // all.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("collect", "theme");
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "20");
        // Unix time in whole seconds.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the map as filled so far, so it is put last, after every
        // parameter it has to reflect.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_INFO_COLLECT_LIST, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.USER_INFO_COLLECT_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "我的收藏--主题：" + e.getMessage());
                        // Only a failed first page swaps to the retry view; a failed later page
                        // keeps the loaded list visible and only ends the refresh or load-more
                        // indicator.
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        // Cleared here too, so load-more can be tried again after a network error.
                        loadState = false;
                        recycler_collect_list.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的收藏--主题" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        ThemeBeanList themeBeanList = gson.fromJson(response, ThemeBeanList.class);
                        if (themeBeanList.getStatus().equals("success")) {
                            // An empty page 1 shows the no-data message; any other successful
                            // result, including an empty later page, shows the list.
                            if (page == 1 && themeBeanList.getData().size() == 0) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }
                            //得到数据
                            android.os.Message message = mHandler.obtainMessage();
                            // An empty page of any number goes to WHAT_NONE_DATA, which ends
                            // paging.
                            if (themeBeanList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // currentPage follows the server's page field rather than the
                                // number that was requested.
                                currentPage = Integer.parseInt(themeBeanList.getPage());
                                // Page 1 restarts the totals: 20 items give load_num 20 and
                                // page_show_num 20; a following page of 7 gives load_num 27 and
                                // page_show_num 7.
                                if (page == 1) {
                                    load_num = 0;
                                    load_num += themeBeanList.getData().size();
                                    page_show_num = themeBeanList.getData().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    load_num += themeBeanList.getData().size();
                                    page_show_num = themeBeanList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The list is passed to mHandler, so the adapter is changed in
                                // handleMessage.
                                message.obj = themeBeanList.getData();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A non-success status on the first page shows the retry view;
                            // loadState was already cleared above, so load-more stays usable.
                            if (page == 1) {
                                llNodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                            recycler_collect_list.refreshComplete(page_show_num);
                        }
                    }
                });
    }

    /**
     * Applies each page result to arrayList and the adapter, choosing replace, append or stop by
     * msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    // refreshComplete with 0 reports that nothing was added; load-more then stays
                    // off until a new first page turns it back on.
                    recycler_collect_list.refreshComplete(0);
                    recycler_collect_list.setNoMore(true);
                    recycler_collect_list.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<ThemeInfoBean.DataBean> dataList = (ArrayList<ThemeInfoBean.DataBean>) msg.obj;
                    // Both lists are replaced rather than appended, so a refresh does not
                    // duplicate rows.
                    arrayList.clear();
                    arrayList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_collect_list.refreshComplete(page_show_num);
                    // Turns load-more back on, since an earlier WHAT_NONE_DATA may have switched
                    // it off.
                    recycler_collect_list.setLoadMoreEnabled(true);
                    // With four or fewer items the list is marked as having no more; e.g. 3 items
                    // set noMore true and 5 set it false.
                    if (arrayList.size() > 4) {
                        recycler_collect_list.setNoMore(false);
                    } else {
                        recycler_collect_list.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<ThemeInfoBean.DataBean> moreDataList = (ArrayList<ThemeInfoBean.DataBean>) msg.obj;
                    // Later pages are appended to both lists in the same order, keeping positions
                    // aligned for onBindItemHolder.
                    arrayList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_collect_list.refreshComplete(page_show_num);
                    break;
            }
        }
    };

    private boolean refreshState = false;
    /**
     * True while a load-more request is pending; set in onLoadMore and cleared in both onError and
     * onResponse.
     */
    private boolean loadState = false;

    /**
     * Binds each collected theme to an item_find_theme_item row; the item for a position comes
     * from the fragment's arrayList, not from the adapter's own list.
     */
    class Collect_List_Adapter extends ListBaseAdapter<ThemeInfoBean.DataBean> {
        private Context mContext;

        public Collect_List_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_find_theme_item;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final ThemeInfoBean.DataBean dataBean = arrayList.get(position);
            SimpleDraweeView iv_item_find_theme_cover = holder.getView(R.id.iv_item_find_theme_cover);
            String cover = dataBean.getCover_url();
            // The cover URL is prefetched into Fresco's bitmap and disk caches before it is loaded
            // into the view.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(iv_item_find_theme_cover, cover);
            TextView tv_item_find_theme_title = holder.getView(R.id.tv_item_find_theme_title);
            tv_item_find_theme_title.setText(dataBean.getTheme_name());
            Large_RelativeLayout rl_article_click = holder.getView(R.id.rl_article_click);
            rl_article_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了收藏的主题");
                    // Opens the theme using the bound item's type and theme id, captured as a
                    // final local for the listener.
                    StartToActivity.intoTheme(mContext, dataBean.getType(), dataBean.getTheme_id());
                }
            });
        }
    }
}
