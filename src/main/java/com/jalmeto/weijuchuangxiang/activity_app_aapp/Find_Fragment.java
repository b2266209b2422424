/*
 * Builds a discovery screen with two views of one article feed: a vertical module list (entry
 * grid, one content row per module, featured themes, a sort-and-tag head and an embedded
 * two-column article grid), and a standalone pull-to-refresh two-column list that replaces it once
 * the module list is scrolled to its last row. On creation it sends signed POST requests for hot
 * keywords, article tags, module data, featured themes and the first page of articles. Each
 * response is parsed with Gson, then either stored in a field or handed to mHandler, which updates
 * articleList and notifies the adapters. articleList is shared: both article adapters read it by
 * position, so each page goes into it and into the standalone adapter together. Picking a sort or
 * tags changes order and tag_str and reloads page 1, and EventBus events collapse the standalone
 * list or refresh the cached user id.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_bbs.TAG_Picker_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_qrcode.Scan_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleTag;
import com.jalmeto.weijuchuangxiang.bean.FindModel;
import com.jalmeto.weijuchuangxiang.bean.FindUnfoldBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.bean.Main_Show_List;
import com.jalmeto.weijuchuangxiang.bean.ThemeBeanList;
import com.jalmeto.weijuchuangxiang.bean.ThemeInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * getActivity() is cast to HomeActivity in the scroll listener and in doStretch, so this fragment
 * only works when that activity hosts it.
 */
public class Find_Fragment extends BaseFragment {
    private RecyclerView recycler_find_main;
    private Find_Main_Adapter main_adapter;
    private LRecyclerView recycler_find_show;
    private Find_Adapter adapter;
    private Article_Tags_Adapter article_tags_adapter;
    private Find_Theme_Adapter theme_adapter;
    /**
     * Parsed hot-keyword response; the handler's rotation reads its data list, and getHotKey
     * assigns it before it sends the first rotation message.
     */
    private HotKeyWord hotKeyWord;
    /**
     * Number of keywords shown so far; the handler takes it modulo the list size, so the rotation
     * wraps around instead of running off the end.
     */
    private int currentIndex = 0;
    private ImageView iv_main_saoyisao;
    private Large_LinearLayout ll_main_search;
    private ImageView lv_product_filter;
    private RelativeLayout rl_page_bar;
    private Large_LinearLayout ll_find_sort;
    private TextView iv_find_sort;
    private ImageView iv_pop_show_state;
    /**
     * Module data from getFindModel; while it is null the main adapter lays out four fixed rows
     * and hides the entry grid, and once it is set one content row is added per entry.
     */
    private FindModel findModel;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private ImageView iv_find_stretch;
    private RecyclerView recycler_find_tags;
    /**
     * Wraps adapter so LRecyclerView can add its refresh header and load-more footer; the handler
     * notifies this wrapper when paging ends.
     */
    private LRecyclerViewAdapter adapterManager;
    /**
     * Full tag tree: first filled from the server, then replaced by the copy the picker returns
     * with its selected flags, and passed back into the picker each time it opens.
     */
    private ArticleTag articleTag;
    /**
     * onActivityResult reacts only to this request code combined with RESULT_OK.
     */
    private static final int REQUEST_TAGS_CODE = 100;
    private TextView tv_search_text;
    /**
     * Raw hot-keyword JSON, forwarded to the search screen when it is non-empty so that screen
     * receives the same response.
     */
    private String hotKeyJson;
    private LinearLayout ll_find_show;
    /**
     * Featured themes read by Find_Theme_Adapter; getBetterTheme appends to this list and never
     * clears it.
     */
    private ArrayList<ThemeInfoBean.DataBean> themeList = new ArrayList<>();
    /**
     * Articles loaded so far, in server order. Both article adapters index into it, so it has to
     * stay in step with the standalone adapter's own list.
     */
    private ArrayList<Main_Show_List.DataBean> articleList = new ArrayList<>();
    /**
     * Last page the server confirmed, taken from its page field; load-more asks for the page after
     * it.
     */
    private int currentPage = 1;
    /**
     * Retry target: tapping the no-data panel requests this page again.
     */
    private int requestPage = 1;//最近一次请求的页数
    /**
     * Sort key sent as the order parameter; the sort popup switches it between praise and
     * add_time.
     */
    private String order = "praise";
    private Article_Tags_Adapter show_tags_adapter;
    /**
     * Running total of articles received since the last page-1 load: reset on page 1 and increased
     * by each later page.
     */
    private int load_num;
    /**
     * Size of the last page received, passed to refreshComplete so the list knows how many rows
     * the request added.
     */
    private int page_show_num;
    /**
     * Cached login id; re-read on FreshUserInfo events. The follow button reads the stored id
     * again at tap time.
     */
    private String currentUserId;

    /**
     * Applies list updates by message code; getData and the other request callbacks post messages
     * here instead of changing the lists themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_HOT_KEY_SUCC:
                    List<HotKeyWord.DataListBean> hotList = hotKeyWord.getDataList();
                    // With an empty keyword list the modulo below would divide by zero, so the
                    // rotation never starts and no message is re-posted.
                    if (hotList.size() > 0) {
                        // Rotates through the keywords: with three keywords and currentIndex 4,
                        // index 4 % 3 = 1 is shown, then currentIndex becomes 5 so the next tick
                        // shows index 2.
                        HotKeyWord.DataListBean dataListBean = hotList.get(currentIndex % hotList.size());
                        currentIndex++;
                        tv_search_text.setText(dataListBean.getName());
                        // Re-posting the same message three seconds later keeps the rotation
                        // going; onDestroy removes pending ones so the loop ends with the
                        // fragment.
                        mHandler.sendEmptyMessageDelayed(WHAT_GET_HOT_KEY_SUCC, 3000);
                    }
                    break;
                case WHAT_GET_FIND_MOEL_SUCC:
                    // Module data changes the main list's row count and row types, so the whole
                    // adapter is refreshed.
                    main_adapter.notifyDataSetChanged();
                    break;
                case WHAT_GET_THEME_SUCC:
                    theme_adapter.notifyDataSetChanged();
                    break;
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    // An empty page, first or later, reports zero rows added, and setNoMore stops
                    // further load-more calls until the next refresh.
                    recycler_find_show.refreshComplete(0);
                    recycler_find_show.setNoMore(true);
                    main_adapter.notifyDataSetChanged();
                    adapterManager.notifyDataSetChanged();
                    break;
                case WHAT_GET_FIRST_DATA:
                    // A page-1 result replaces both lists outright, so a refresh, a new sort or a
                    // new tag filter never leaves older items behind.
                    ArrayList<Main_Show_List.DataBean> dataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.clear();
                    articleList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    // getData sets page_show_num just before it sends this message, so it holds
                    // this page's size.
                    recycler_find_show.refreshComplete(page_show_num);
                    main_adapter.notifyDataSetChanged();
                    break;
                case WHAT_GET_NORMAL_DATA:
                    // A later page is appended to both lists in the same order, keeping positions
                    // in articleList aligned with the standalone adapter's rows.
                    ArrayList<Main_Show_List.DataBean> moreDataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_find_show.refreshComplete(page_show_num);
                    // The embedded grid in the main list also reads articleList, so the main
                    // adapter is notified too.
                    main_adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Message codes for mHandler: the 10x codes come from the startup requests for hot keywords,
     * modules and themes, and the 100x codes from getData's article feed.
     */
    private static final int WHAT_GET_HOT_KEY_SUCC = 101;
    private static final int WHAT_GET_FIND_MOEL_SUCC = 102;
    private static final int WHAT_GET_THEME_SUCC = 103;
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private boolean refreshState = false;
    /**
     * Set by onLoadMore while a load-more request is running and cleared by getData on both
     * success and error, so only one load-more runs at a time.
     */
    private boolean loadState = false;
    /**
     * Tags shown after the title cell in both tag rows. A placeholder entry keeps it non-empty, so
     * at least one tappable chip is always shown.
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> selectTags;
    /**
     * Comma-separated keys of the selected tags, sent as tag_str when non-empty; null until the
     * picker returns a result.
     */
    private String tag_str;

    /**
     * Order matters: selectTags and theme_adapter must exist before the main adapter binds rows
     * that use them, and main_adapter and adapter must exist before getData(1) clears and notifies
     * them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_find,container,false);
        AutoUtils.auto(view);
        // Read once here; the FreshUserInfo event handler refreshes it later.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Paired with the unregister in onDestroy; the two onEvent methods receive events only
        // while registered.
        EventBus.getDefault().register(this);
        initView(view);
        initArticleTags();
        getHotKey();
        getArticleTag();
        theme_adapter = new Find_Theme_Adapter(getActivity());
        setMainRecyclerView();
        setHeadView(view);
        setRecyclerView();

        // Start on the module list; the standalone list stays laid out but invisible until the
        // scroll listener reveals it.
        recycler_find_main.setVisibility(View.VISIBLE);
        ll_find_show.setVisibility(View.INVISIBLE);
        // The requests are asynchronous and may finish in any order; each callback only touches
        // the fields and adapters tied to its own data.
        getFindModel();
        getBetterTheme();
        // currentPage is still 1 here, so this is the first-page load that fills articleList.
        getData(currentPage);

        return view;
    }

    /**
     * Finds the top bar and retry panel views and wires their clicks to the scan, search and
     * product-filter screens and to a retry of the last page.
     */
    private void initView(View view) {
        recycler_find_main = (RecyclerView) view.findViewById(R.id.recycler_find_main);
        rl_page_bar = (RelativeLayout) view.findViewById(R.id.rl_page_bar);
        ll_main_search = (Large_LinearLayout) view.findViewById(R.id.ll_main_search);
        iv_main_saoyisao = (ImageView) view.findViewById(R.id.iv_main_saoyisao);
        tv_search_text = (TextView) view.findViewById(R.id.tv_search_text);
        lv_product_filter = (ImageView) view.findViewById(R.id.lv_product_filter);
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        ll_find_show = (LinearLayout) view.findViewById(R.id.ll_find_show);
        recycler_find_show = (LRecyclerView) view.findViewById(R.id.recycler_find_show);

        iv_main_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Scan_Activity.class);
                intent.putExtra("selectType", "2");
                startActivity(intent);

            }
        });


        ll_main_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Main_Search_Activity.class);
                // The keyword currently rotating in the search box goes to the search screen as
                // clickText.
                String clickText = tv_search_text.getText().toString();
                intent.putExtra("clickText", clickText);
                if (!TextUtils.isEmpty(hotKeyJson)) {
                    intent.putExtra("hotKeyJson", hotKeyJson);
                }
                startActivity(intent);
            }
        });

        lv_product_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "发现页筛选按钮");
                Intent intent = new Intent(getActivity(), Product_Type_Picker_Activity.class);
                startActivity(intent);
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestPage is set at the start of every getData call, so this repeats the last
                // page asked for, usually page 1 after a failed first load.
                getData(requestPage);
            }
        });

    }


    /**
     * Wires the sort-and-tag header shown with the standalone list; the main list's head row is
     * bound separately in Find_Main_Adapter with its own tag adapter.
     */
    private void setHeadView(View view) {
        iv_find_stretch = (ImageView) view.findViewById(R.id.iv_find_stretch);
        recycler_find_tags = (RecyclerView) view.findViewById(R.id.recycler_find_tags);
        ll_find_sort = (Large_LinearLayout) view.findViewById(R.id.ll_find_sort);
        iv_find_sort = (TextView) view.findViewById(R.id.iv_find_sort);
        iv_pop_show_state = (ImageView) view.findViewById(R.id.iv_pop_show_state);

        ll_find_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort popup drops down below the sort label.
                showPopWindow(iv_find_sort);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_find_tags.setLayoutManager(layoutManager);
        // This adapter reads the same selectTags list as the head row's adapter, which is why
        // onActivityResult notifies both.
        show_tags_adapter = new Article_Tags_Adapter(JAnalyticsInterface.mContext);
        recycler_find_tags.setAdapter(show_tags_adapter);

        iv_find_stretch.setVisibility(View.VISIBLE);
        // The stretch button leaves the standalone list and returns to the module list through
        // doStretch.
        iv_find_stretch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doStretch();
            }
        });
    }


    /**
     * Sets up the vertical module list and the scroll check that hands over to the standalone
     * list.
     */
    private void setMainRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_find_main.setLayoutManager(layoutManager);
        recycler_find_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once scrolled far enough, switch to the standalone waterfall list
                if (layoutManager.findFirstVisibleItemPosition() == main_adapter.getItemCount() - 1) {
                    // Fires when the last row, the embedded article grid, becomes the first
                    // visible one, e.g. position 6 of 7 rows when findModel has three entries.
                    KLog.e("TAG", "滑动到位置了");
                    // Hide the module list and top bar, show the standalone list and pass true to
                    // HomeActivity.setStretch; doStretch reverses each of these steps.
                    recycler_find_main.setVisibility(View.INVISIBLE);
                    ll_find_show.setVisibility(View.VISIBLE);
                    rl_page_bar.setVisibility(View.GONE);
                    HomeActivity activity = (HomeActivity) getActivity();
                    activity.setStretch(true);
                }
            }
        });
        // Assigned after the listener is added but before any scroll can happen, so main_adapter
        // is set by the time the listener reads its item count.
        main_adapter = new Find_Main_Adapter(getActivity());
        recycler_find_main.setAdapter(main_adapter);

    }

    /**
     * Fills selectTags with a single placeholder entry holding prompt text, so the tag row shows
     * one chip that opens the picker.
     */
    private void initArticleTags() {
        selectTags = new ArrayList<>();
        if (selectTags.size() == 0) {
            ArticleTag.DataBeanX.DataBean dataBean = new ArticleTag.DataBeanX.DataBean();
            dataBean.setVal("请先选择标签");
            selectTags.add(dataBean);

        }

    }

    /**
     * Fetches the tag tree at startup and keeps it in articleTag for the picker; an error is only
     * logged, leaving articleTag as it was.
     */
    private void getArticleTag() {
        Map<String, String> mapDatas = new HashMap<>();
        // Timestamp in whole seconds: integer division drops the milliseconds, so a clock reading
        // of 5,999 ms gives 5.
        long timeString = new Date().getTime() / 1000;
        mapDatas.put("timestamp", timeString + "");
        // The signature is computed from the map as it stands, so every other parameter has to be
        // put before this line; a parameter added later is not part of its input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WENZHANG_TAG, mapDatas);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_TAG).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "发现界面获取文章标签:" + e.toString());

            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "发现界面获取文章标签:" + response);
                Gson gson = new Gson();
                articleTag = gson.fromJson(response, ArticleTag.class);
            }
        });

    }


    /**
     * Loads hot keywords for the search box; a success status starts the handler's rotation, and
     * the raw JSON is kept for the search screen.
     */
    private void getHotKey() {
        Map<String, String> mapDatas = new HashMap<>();
        long timeString = new Date().getTime() / 1000;
        mapDatas.put("timestamp", timeString + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY, mapDatas);
        OkHttpUtils.post().url(HttpUrl.SEARCH_HOT_KEY).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取搜索框热词onError:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取搜索框热词:" + response);
                Gson gson = new Gson();
                hotKeyWord = gson.fromJson(response, HotKeyWord.class);
                // Only a success status starts the rotation; the raw response is kept whatever the
                // status.
                if (hotKeyWord.getStatus().equals("success")) {
                    mHandler.sendEmptyMessage(WHAT_GET_HOT_KEY_SUCC);
                }
                hotKeyJson = response;
            }
        });
    }

    /**
     * Configures the standalone two-column list with pull-to-refresh and load-more, and creates
     * adapter, which getData needs before its first call.
     */
    private void setRecyclerView() {
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE turns off the grid's own gap fixing; the scroll listener below instead
        // invalidates span assignments on every scroll event so columns are reassigned as cards of
        // different heights move.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        recycler_find_show.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.invalidateSpanAssignments();
            }
        });
        recycler_find_show.setLayoutManager(layoutManager);
        recycler_find_show.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Clears the visible rows at once; getData(1) clears them again along with
                // articleList before the new page arrives.
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });
        recycler_find_show.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Skips the call while a previous load-more is still running; getData resets
                // loadState when its request ends.
                if (!loadState) {
                    loadState = true;
                    // With nothing loaded yet the current page is requested again rather than
                    // skipped; otherwise the next page is asked for, e.g. page 3 when currentPage
                    // is 2.
                    if (articleList.size() == 0) {
                        getData(currentPage);
                    } else {
                        getData(currentPage + 1);
                    }
                }

            }
        });

        adapter = new Find_Adapter(getActivity());
        // The wrapper, not adapter itself, goes on the list so the refresh header and load-more
        // footer are added around the items.
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_find_show.setAdapter(adapterManager);

    }

    /**
     * Fetches module data; on a success status the handler refreshes the main adapter, whose row
     * count and types depend on findModel.
     */
    private void getFindModel() {
        Map<String, String> mapDatas = new HashMap<>();
        long timeString = new Date().getTime() / 1000;
        mapDatas.put("timestamp", timeString + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.FIND_MODEL, mapDatas);
        OkHttpUtils.post().url(HttpUrl.FIND_MODEL).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "发现页--获取模块数据" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "发现页--获取模块数据" + response);
                Gson gson = new Gson();
                findModel = gson.fromJson(response, FindModel.class);
                if (findModel.getStatus().equals("success")) {
                    mHandler.sendEmptyMessage(WHAT_GET_FIND_MOEL_SUCC);
                }
            }
        });
    }

    /**
     * On a success status, appends featured themes to themeList and asks the handler to notify
     * theme_adapter; the theme row stays hidden while themeList is empty.
     */
    private void getBetterTheme() {
        Map<String, String> mapDatas = new HashMap<>();
        long timeString = new Date().getTime() / 1000;
        mapDatas.put("timestamp", timeString + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_BETTER_THEME, mapDatas);
        OkHttpUtils.post().url(HttpUrl.GET_BETTER_THEME).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "发现界面--获取优质主题：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "发现界面--获取优质主题：" + response);
                Gson gson = new Gson();
                ThemeBeanList betterTheme = gson.fromJson(response, ThemeBeanList.class);
                if (betterTheme.getStatus().equals("success")) {
                    themeList.addAll(betterTheme.getData());
                    mHandler.sendEmptyMessage(WHAT_GET_THEME_SUCC);
                }
            }
        });
    }

    /**
     * Requests one page of 18 articles with the current sort and tag filter. Page 1 first empties
     * articleList and the standalone adapter, so stale rows never show during a reload. The
     * response then picks between the empty panel, the retry panel and one of three handler
     * messages.
     */
    private void getData(final int page) {
        // Recorded before the request is sent, so the retry panel asks for this page again even
        // when the request fails.
        requestPage = page;
        if (page == 1) {
            articleList.clear();
            adapter.clear();
            main_adapter.notifyDataSetChanged();
        }
        Map<String, String> mapDatas = new HashMap<>();
        // Optional filters are sent only when set; order always has a value, from its default or
        // from the sort popup.
        if (!TextUtils.isEmpty(order)) {
            mapDatas.put("order", order);
        }
        if (!TextUtils.isEmpty(tag_str)) {
            mapDatas.put("tag_str", tag_str);
        }
        mapDatas.put("page", page + "");
        // The page size asked for is always 18; page_show_num later holds how many items actually
        // came back.
        mapDatas.put("page_size", "18");
        long timeString = new Date().getTime() / 1000;
        mapDatas.put("timestamp", timeString + "");
        // All parameters, including page and the optional filters, are in the map before the
        // signature is computed over them.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.FIND_ARTICLE_LIST, mapDatas);

        OkHttpUtils.post().url(HttpUrl.FIND_ARTICLE_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error clears the load guard so load-more can try again; only a page-1
                        // failure swaps the list for the retry panel, while a failed later page
                        // leaves loaded items in place.
                        loadState = false;
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycler_find_show.setVisibility(View.GONE);
                        }
                        // Ends the refresh or load-more spinner with the previous page size.
                        recycler_find_show.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "发现--瀑布流数据" + response);
                        // Cleared first, so load-more works again whatever this response turns out
                        // to be.
                        loadState = false;
                        Gson gson = new Gson();
                        Main_Show_List mainShowList = gson.fromJson(response, Main_Show_List.class);
                        if (mainShowList.getStatus().equals("success")) {
                            // An empty first page shows the empty panel; any other successful
                            // response shows the list.
                            if (page == 1 && mainShowList.getData().size() == 0) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_find_show.setVisibility(View.GONE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                recycler_find_show.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            // Empty data goes to WHAT_NONE_DATA whatever the page, which ends
                            // load-more.
                            if (mainShowList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The server's page number becomes currentPage, so the next
                                // load-more asks for the page after it.
                                currentPage = Integer.parseInt(mainShowList.getPage());
                                if (page == 1) {
                                    // load_num restarts from this page's size on page 1, e.g. 18;
                                    // a later page of 12 then brings it to 30.
                                    load_num = 0;
                                    load_num = load_num + mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    load_num = load_num + mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The list travels inside the message and the handler applies it;
                                // page_show_num is already set for its refreshComplete call.
                                message.obj = mainShowList.getData();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A non-success status shows the same retry panel as a network error.
                            // Tapping it calls getData with the page last requested.
                            if (page == 1) {
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_find_show.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                            recycler_find_show.refreshComplete(page_show_num);
                        }
                    }
                });
    }


    // Counts above 10000 are shown in units of ten thousand with two decimals
    private String getNumber(int number) {
        // Worked: 12345 gives 1 ten-thousand, thousands digit 2 and hundreds digit 3, so "1.23";
        // 12399 also gives "1.23" because lower digits are dropped, not rounded; 250000 gives
        // "25.00"; 10000 is not above the limit and stays "10000".
        String s;
        if (number > 10000) {
            int wan = number / 10000;
            int qian = number % 10000 / 1000;
            int bai = number % 10000 % 1000 / 100;
            s = wan + "." + qian + bai;
        } else {
            s = number + "";
        }
        return s;
    }

    /**
     * Rebuilds the tag filter from the picker's result and reloads page 1; other request codes or
     * a non-OK result change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("TAG", "返回：获取文章标签");
        if (requestCode == REQUEST_TAGS_CODE && resultCode == Activity.RESULT_OK) {
            // The returned tree replaces articleTag, so the picker reopens with these selections.
            articleTag = (ArticleTag) data.getSerializableExtra("articleTag");
            tag_str = "";
            if (selectTags != null) {
                selectTags.clear();
            } else {
                selectTags = new ArrayList<>();
            }
            // Walks every group and every tag, collecting the selected ones; e.g. selected keys 3
            // and 7 build "3,7,", which the trim below turns into "3,7".
            for (int i = 0; i < articleTag.getData().size(); i++) {
                ArticleTag.DataBeanX dataBeanX = articleTag.getData().get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.isSelected()) {
                        KLog.e("TAG", "添加了标签：" + dataBean.getVal());
                        selectTags.add(dataBean);
                        tag_str = tag_str + dataBean.getKey() + ",";
                    }
                }
            }

            // The check keeps substring from running on an empty string when nothing is selected;
            // tag_str then stays empty and getData leaves it out.
            if (tag_str.length() > 0) {
                tag_str = tag_str.substring(0, tag_str.length() - 1);
            }
            // With no selection the placeholder chip comes back, so the tag row keeps a tap
            // target.
            if (selectTags.size() == 0) {
                ArticleTag.DataBeanX.DataBean dataBean = new ArticleTag.DataBeanX.DataBean();
                dataBean.setVal("请先选择标签");
                selectTags.add(dataBean);
            }
            // Both tag rows read selectTags, so both adapters are notified before the reload.
            article_tags_adapter.notifyDataSetChanged();
            show_tags_adapter.notifyDataSetChanged();
            currentPage = 1;
            getData(currentPage);
        }
    }

    /**
     * Shows the sort menu below the anchor and dims the window while it is open; each choice sets
     * order, reloads from page 1 and then dismisses the menu.
     */
    private void showPopWindow(View view) {
        //设置contentView
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_expert_note, null);
        AutoUtils.auto(contentView);
        TextView tv_new_filter = (TextView) contentView.findViewById(R.id.tv_new_filter);
        TextView tv_hot_filter = (TextView) contentView.findViewById(R.id.tv_hot_filter);


        // The last argument makes the popup focusable, so it takes input while it is shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        tv_new_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了按时间排序");
                order = "add_time";
                currentPage = 1;
                getData(currentPage);
                popupWindow.dismiss();
            }
        });

        tv_hot_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了按热度排序");
                order = "praise";
                currentPage = 1;
                getData(currentPage);
                popupWindow.dismiss();
            }
        });


        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PoPupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//要为popWindow设置一个背景才有效
        // Dimming is applied just before the popup shows; the dismiss listener restores full
        // opacity however the popup closes.
        backgroundAlpha(0.5f);
        popupWindow.showAsDropDown(view);

    }


    /**
     * Sets the host window's alpha: 0.5 while the sort popup is open and 1 again after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * Returns from the standalone list to the module list: reverses each visibility change the
     * main scroll listener made, scrolls the module list back to its first row and passes false to
     * HomeActivity.setStretch.
     */
    private void doStretch() {
        recycler_find_main.setVisibility(View.VISIBLE);
        rl_page_bar.setVisibility(View.VISIBLE);
        ll_find_show.setVisibility(View.INVISIBLE);
        recycler_find_main.smoothScrollToPosition(0);
        HomeActivity activity = (HomeActivity) getActivity();
        activity.setStretch(false);
    }

    /**
     * EventBus route for the same collapse the stretch button performs.
     */
    @Subscribe
    public void onEvent(FindUnfoldBean unfoldBean) {
        doStretch();
    }

    /**
     * Keeps the cached user id current after a login change.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    }

    /**
     * Removes pending rotation messages so the handler stops re-posting after the fragment is
     * gone, and unregisters from EventBus to match the register in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(WHAT_GET_HOT_KEY_SUCC);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Drives the module list. Rows are one entry grid, one content row per findModel entry, then
     * themes, the sort-and-tag head and the embedded article grid, in that order.
     */
    class Find_Main_Adapter extends RecyclerView.Adapter<Find_Main_Adapter.Find_Main_Holder> {
        private Context mContext;

        class Find_Main_Holder extends RecyclerView.ViewHolder {
            LinearLayout ll_find_enter;
            RecyclerView recycler_find_enter;
            ImageView tv_atten_list;
            LinearLayout ll_find_content;
            TextView tv_item_title;
            Large_LinearLayout ll_into_content;
            RecyclerView recycler_content;
            LinearLayout ll_theme_list;
            Large_LinearLayout ll_into_theme;
            RecyclerView recycler_theme;
            ImageView iv_find_stretch;
            Large_LinearLayout ll_find_sort;
            TextView iv_find_sort;
            ImageView iv_pop_show_state;
            RecyclerView recycler_find_tags;
            RelativeLayout ll_no_data;
            RecyclerView recycler_article_list;


            /**
             * Looks up only the views of its own row type; the fields for other types stay null,
             * so binding must branch on the type first, as onBindViewHolder does.
             */
            public Find_Main_Holder(View itemView, int itemType) {
                super(itemView);
                switch (itemType) {
                    case TYPE_ENTRACE:
                        ll_find_enter = (LinearLayout) itemView.findViewById(R.id.ll_find_enter);
                        recycler_find_enter = (RecyclerView) itemView.findViewById(R.id.recycler_find_enter);
                        tv_atten_list = (ImageView) itemView.findViewById(R.id.tv_atten_list);
                        break;
                    case TYPE_CONTENT:
                        ll_find_content = (LinearLayout) itemView.findViewById(R.id.ll_find_content);
                        tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
                        ll_into_content = (Large_LinearLayout) itemView.findViewById(R.id.ll_into_content);
                        recycler_content = (RecyclerView) itemView.findViewById(R.id.recycler_content);
                        break;
                    case TYPE_THEME:
                        ll_theme_list = (LinearLayout) itemView.findViewById(R.id.ll_theme_list);
                        ll_into_theme = (Large_LinearLayout) itemView.findViewById(R.id.ll_into_theme);
                        recycler_theme = (RecyclerView) itemView.findViewById(R.id.recycler_theme);
                        break;
                    case TYPE_HEAD:
                        iv_find_stretch = (ImageView) itemView.findViewById(R.id.iv_find_stretch);
                        ll_find_sort = (Large_LinearLayout) itemView.findViewById(R.id.ll_find_sort);
                        iv_find_sort = (TextView) itemView.findViewById(R.id.iv_find_sort);
                        iv_pop_show_state = (ImageView) itemView.findViewById(R.id.iv_pop_show_state);
                        recycler_find_tags = (RecyclerView) itemView.findViewById(R.id.recycler_find_tags);
                        break;
                    case TYPE_ARTICLE:
                        ll_no_data = (RelativeLayout) itemView.findViewById(R.id.ll_no_data);
                        recycler_article_list = (RecyclerView) itemView.findViewById(R.id.recycler_article_list);
                        break;
                }
            }
        }


        /**
         * Row types; they reuse the numbers of some handler codes but are compared only inside
         * this adapter.
         */
        private final int TYPE_ENTRACE = 101;
        private final int TYPE_CONTENT = 102;
        private final int TYPE_THEME = 103;
        private final int TYPE_HEAD = 104;
        private final int TYPE_ARTICLE = 105;

        @Override
        public int getItemViewType(int position) {
            // With three findModel entries: 0 is the entry grid, 1 to 3 are content rows, 4
            // themes, 5 head and 6 articles. Without findModel the content rows are absent and
            // positions 0 to 3 map to entry, themes, head and articles. Any other position keeps
            // -1.
            int type = -1;
            if (findModel == null) {
                if (position == 0) {
                    type = TYPE_ENTRACE;
                } else if (position == 1) {
                    type = TYPE_THEME;
                } else if (position == 2) {
                    type = TYPE_HEAD;
                } else if (position == 3) {
                    type = TYPE_ARTICLE;
                }

            } else {
                if (position == 0) {
                    type = TYPE_ENTRACE;
                } else if (position > 0 && position < findModel.getData().size() + 1) {
                    type = TYPE_CONTENT;
                } else if (position == findModel.getData().size() + 1) {
                    type = TYPE_THEME;
                } else if (position == findModel.getData().size() + 2) {
                    type = TYPE_HEAD;
                } else if (position == findModel.getData().size() + 3) {
                    type = TYPE_ARTICLE;
                }
            }


            return type;
        }

        public Find_Main_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Find_Main_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            Find_Main_Holder holder = null;
            View view = null;
            switch (viewType) {
                case TYPE_ENTRACE:
                    view = inflater.inflate(R.layout.item_find_entrace, parent, false);
                    holder = new Find_Main_Holder(view, TYPE_ENTRACE);
                    break;
                case TYPE_CONTENT:
                    view = inflater.inflate(R.layout.item_find_content, parent, false);
                    holder = new Find_Main_Holder(view, TYPE_CONTENT);
                    break;
                case TYPE_THEME:
                    view = inflater.inflate(R.layout.item_find_theme, parent, false);
                    holder = new Find_Main_Holder(view, TYPE_THEME);
                    break;
                case TYPE_HEAD:
                    view = inflater.inflate(R.layout.item_find_head, parent, false);
                    holder = new Find_Main_Holder(view, TYPE_HEAD);
                    break;
                case TYPE_ARTICLE:
                    view = inflater.inflate(R.layout.item_find_article_list, parent, false);
                    holder = new Find_Main_Holder(view, TYPE_ARTICLE);
                    break;
            }
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Find_Main_Holder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_ENTRACE) {
                // The entry row exists even without module data but stays hidden until findModel
                // arrives.
                if (findModel == null) {
                    holder.ll_find_enter.setVisibility(View.GONE);
                } else {
                    holder.ll_find_enter.setVisibility(View.VISIBLE);
                    // A new two-column grid and adapter are made on each bind; the adapter reads
                    // findModel directly, so it always shows the current entries.
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                    holder.recycler_find_enter.setLayoutManager(layoutManager);
                    Find_Enter_Adapter adapter = new Find_Enter_Adapter(mContext);
                    holder.recycler_find_enter.setAdapter(adapter);
                    holder.tv_atten_list.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            KLog.e("TAG", "关注");
                            // Reads the stored user id at tap time instead of trusting the cached
                            // field, so a login since the last event is seen.
                            currentUserId = UserSingle.getInstance(mContext).getUserId();
                            if (!TextUtils.isEmpty(currentUserId)) {
                                Intent intent = new Intent(mContext, Find_Atten_Activity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, Login_Activity.class);
                                // The extras tell the login screen which screen started it and
                                // which operation type applies.
                                intent.putExtra("fromActivity", Find_Fragment.class.getName());
                                intent.putExtra("operaType", FreshUserInfo.NORMAL);
                                startActivity(intent);
                            }

                        }
                    });
                }

            } else if (itemViewType == TYPE_CONTENT) {
                if (findModel == null) {
                    holder.ll_find_content.setVisibility(View.GONE);
                } else {
                    holder.ll_find_content.setVisibility(View.VISIBLE);
                    // Content rows start at position 1, so position - 1 selects the matching
                    // findModel entry.
                    FindModel.DataBean dataBean = findModel.getData().get(position - 1);
                    holder.tv_item_title.setText(dataBean.getTitle());
                    final String type = dataBean.getType();
                    final String sub_type = dataBean.getSub_type();
                    // type, sub_type and the id are captured for the more button, which hands them
                    // to StartToActivity.intoActivity.
                    final String id = dataBean.getSub_id() + "";
                    holder.ll_into_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "点击发现内容查看更多");
                            StartToActivity.intoActivity(mContext, type, sub_type, id);
                        }
                    });
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.recycler_content.setLayoutManager(layoutManager);
                    // Each content row gets its own horizontal adapter over that module's article
                    // list.
                    Find_Content_Adapter adapter = new Find_Content_Adapter(mContext, (ArrayList<Main_Show_List.DataBean>) dataBean.getArticle_list());
                    holder.recycler_content.setAdapter(adapter);
                }

            } else if (itemViewType == TYPE_THEME) {
                // The theme row stays hidden until getBetterTheme has added at least one theme.
                if (themeList.size() > 0) {
                    holder.ll_theme_list.setVisibility(View.VISIBLE);
                    holder.ll_into_theme.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KLog.e("TAG", "点击查看更多主题");
                            Intent intent = new Intent(mContext, Theme_List_Activity.class);
                            startActivity(intent);
                        }
                    });
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    holder.recycler_theme.setLayoutManager(layoutManager);
                    // The single shared theme_adapter is attached here, so the handler's
                    // WHAT_GET_THEME_SUCC notify reaches this row.
                    holder.recycler_theme.setAdapter(theme_adapter);
                    theme_adapter.notifyDataSetChanged();
                } else {
                    holder.ll_theme_list.setVisibility(View.GONE);
                }

            } else if (itemViewType == TYPE_HEAD) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_find_tags.setLayoutManager(layoutManager);
                // A new tag adapter is made on each bind and kept in article_tags_adapter, the
                // field onActivityResult notifies; it reads the shared selectTags.
                article_tags_adapter = new Article_Tags_Adapter(mContext);
                holder.recycler_find_tags.setAdapter(article_tags_adapter);
                holder.ll_find_sort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopWindow(holder.iv_find_sort);
                    }
                });

            } else if (itemViewType == TYPE_ARTICLE) {
                // The embedded grid appears only once articleList has items; otherwise the no-data
                // layout shows in its place.
                if (articleList.size() > 0) {
                    KLog.e("TAG", "瀑布流还有数据");
                    holder.ll_no_data.setVisibility(View.GONE);
                    holder.recycler_article_list.setVisibility(View.VISIBLE);
                    final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                    // Clearing old listeners first keeps rebinds from stacking one more scroll
                    // listener on the same view each time.
                    holder.recycler_article_list.clearOnScrollListeners();
                    holder.recycler_article_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            layoutManager.invalidateSpanAssignments();
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            layoutManager.invalidateSpanAssignments();
                        }
                    });
                    holder.recycler_article_list.setLayoutManager(layoutManager);
                    // A new Find_Article_Adapter over articleList replaces the old one on every
                    // bind, which is how new pages reach this grid after main_adapter is notified.
                    Find_Article_Adapter adapter = new Find_Article_Adapter(mContext);
                    holder.recycler_article_list.setAdapter(adapter);
                } else {
                    KLog.e("TAG", "瀑布流没有数据");
                    holder.ll_no_data.setVisibility(View.VISIBLE);
                    holder.recycler_article_list.setVisibility(View.GONE);
                }


            }
        }

        /**
         * Four fixed rows plus one per module entry, e.g. 3 entries give 7, matching the positions
         * in getItemViewType.
         */
        @Override
        public int getItemCount() {
            if (findModel == null) {
                return 4;
            } else {
                return findModel.getData().size() + 4;
            }

        }

    }

    /**
     * Two-column article cards inside the main list's last row; it holds no list of its own and
     * reads articleList by position.
     */
    class Find_Article_Adapter extends RecyclerView.Adapter<Find_Article_Adapter.Find_Article_Holder> {
        private Context mContext;

        public Find_Article_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Find_Article_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_expert_note, parent, false);
            Find_Article_Holder holder = new Find_Article_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Find_Article_Holder holder, int position) {
            final Main_Show_List.DataBean dataBean = articleList.get(position);
            holder.ll_empty_layout.setVisibility(View.GONE);

            // The cover's height is fitted to the image's aspect ratio once the view has a
            // measured width, which is only known after layout.
            ViewTreeObserver observer = holder.iv_article_cover_normal.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself first makes the listener run once per bind instead of on
                    // every later layout pass.
                    holder.iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Sizes arrive as strings and a "0" in either keeps the current height.
                    // Example: measured width 360 and a 720 x 1080 image give scale 0.5 and height
                    // 540.
                    if (!dataBean.getImage_width().equals("0") && !dataBean.getImage_height().equals("0")) {
                        double image_width = Double.parseDouble(dataBean.getImage_width());
                        double image_height = Double.parseDouble(dataBean.getImage_height());
                        ViewGroup.LayoutParams params = holder.iv_article_cover_normal.getLayoutParams();
                        double scale = holder.iv_article_cover_normal.getMeasuredWidth() * 1.0 / image_width;
                        params.height = (int) (image_height * scale);
                        holder.iv_article_cover_normal.setLayoutParams(params);
                    }
                }
            });

            // Cancelling any earlier Glide load and setting the default icon first keeps a
            // recycled card from showing the previous article's cover.
            Glide.with(mContext).clear(holder.iv_article_cover_normal);
            holder.iv_article_cover_normal.setImageResource(R.mipmap.article_icon);
            String cover = dataBean.getArticleImage();
            if (!TextUtils.isEmpty(cover)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.goods_icon);
                requestOptions.error(R.mipmap.goods_icon);
                // goods_icon shows while loading and on failure; an empty cover leaves
                // article_icon in place.
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_article_cover_normal);
            }
            holder.tv_article_title_normal.setText(dataBean.getTitle());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            // The avatar is cropped round and GlideCircleTransform is applied as well.
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataBean.getUserImage()).into(holder.iv_user_icon_normal);
            holder.iv_user_icon_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataBean.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);

                }
            });
            holder.tv_user_name.setText(dataBean.getNickname());
            // An empty skin type shows fixed fallback text instead.
            if (TextUtils.isEmpty(dataBean.getSkinType())) {
                holder.tv_user_skin_type.setText("肤质未检测");
            } else {
                holder.tv_user_skin_type.setText(dataBean.getSkinType());
            }

            // The praise count goes through getNumber, so 12345 shows as 1.23.
            holder.tv_article_browse_coun.setText(getNumber(Integer.parseInt(dataBean.getPraise())));

            holder.large_click_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了主页瀑布流Item");

                    // Only list types article and heart open anything; both show a progress dialog
                    // first and pass it to the opener, and any other value leaves the tap with no
                    // effect.
                    switch (dataBean.getList_type()) {
                        case "article":
                            KLog.e("TAG", "点击了文章:" + dataBean.getArticleId());
                            ArticleUtils article = new ArticleUtils();
                            showProgressDialog(article.showText, false);
                            article.articleShow(mContext, dataBean.getArticleId(), getDialog());
                            break;

                        case "heart":
                            KLog.e("TAG", "点击了心得:" + dataBean.getArticleId());
                            showProgressDialog(HeartUtils.showText, false);
                            HeartUtils.heartShow(mContext, dataBean.getArticleId(), getDialog());
                            break;
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return articleList.size();
        }

        class Find_Article_Holder extends RecyclerView.ViewHolder {
            LinearLayout ll_empty_layout;
            Large_LinearLayout large_click_normal;
            ImageView iv_article_cover_normal;
            ImageView iv_cover_type_normal;
            TextView tv_article_title_normal;
            ImageView iv_user_icon_normal;
            TextView tv_user_name;
            TextView tv_user_skin_type;
            TextView tv_article_browse_coun;

            public Find_Article_Holder(View itemView) {
                super(itemView);
                ll_empty_layout = (LinearLayout) itemView.findViewById(R.id.ll_empty_layout);
                large_click_normal = (Large_LinearLayout) itemView.findViewById(R.id.large_click_normal);
                iv_article_cover_normal = (ImageView) itemView.findViewById(R.id.iv_article_cover_normal);
                iv_cover_type_normal = (ImageView) itemView.findViewById(R.id.iv_cover_type_normal);
                tv_article_title_normal = (TextView) itemView.findViewById(R.id.tv_article_title_normal);
                iv_user_icon_normal = (ImageView) itemView.findViewById(R.id.iv_user_icon_normal);
                tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                tv_user_skin_type = (TextView) itemView.findViewById(R.id.tv_user_skin_type);
                tv_article_browse_coun = (TextView) itemView.findViewById(R.id.tv_article_browse_coun);
            }
        }
    }

    /**
     * Adapter for the standalone list built on ListBaseAdapter; it keeps its own item list through
     * addAll and clear but binds from the fragment's articleList at the same position, so both
     * must hold the same items in the same order.
     */
    class Find_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {
        private Context mContext;

        public Find_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_expert_note;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Indexes articleList, not the adapter's own list; the handler adds each page to both,
            // so positions match.
            final Main_Show_List.DataBean dataBean = articleList.get(position);
            holder.getView(R.id.ll_empty_layout).setVisibility(View.GONE);

            // Same aspect-ratio fit as the embedded grid: the layout listener runs once after
            // measuring and sets height to measured width times image height over image width.
            final ImageView iv_article_cover_normal = (ImageView) holder.getView(R.id.iv_article_cover_normal);
            ViewTreeObserver observer = iv_article_cover_normal.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!dataBean.getImage_width().equals("0") && !dataBean.getImage_height().equals("0")) {
                        double image_width = Double.parseDouble(dataBean.getImage_width());
                        double image_height = Double.parseDouble(dataBean.getImage_height());
                        ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();
                        double scale = iv_article_cover_normal.getMeasuredWidth() * 1.0 / image_width;
                        params.height = (int) (image_height * scale);
                        iv_article_cover_normal.setLayoutParams(params);
                    }
                }
            });

            // Cancel and reset before loading, as in Find_Article_Adapter, so a recycled row never
            // shows an old cover.
            Glide.with(mContext).clear(iv_article_cover_normal);
            iv_article_cover_normal.setImageResource(R.mipmap.article_icon);
            String cover = dataBean.getArticleImage();
            if (!TextUtils.isEmpty(cover)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.goods_icon);
                requestOptions.error(R.mipmap.goods_icon);
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(iv_article_cover_normal);
            }
            TextView tv_article_title_normal = (TextView) holder.getView(R.id.tv_article_title_normal);
            tv_article_title_normal.setText(dataBean.getTitle());

            ImageView iv_user_icon_normal = (ImageView) holder.getView(R.id.iv_user_icon_normal);
            RequestOptions requestOptions = new RequestOptions();
            // The avatar placeholder here is user_icon, whereas the embedded grid uses
            // wenzhang_discuss_icon.
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataBean.getUserImage()).into(iv_user_icon_normal);
            iv_user_icon_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataBean.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });

            TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
            tv_user_name.setText(dataBean.getNickname());
            TextView tv_user_skin_type = (TextView) holder.getView(R.id.tv_user_skin_type);
            if (TextUtils.isEmpty(dataBean.getSkinType())) {
                tv_user_skin_type.setText("肤质未检测");
            } else {
                tv_user_skin_type.setText(dataBean.getSkinType());
            }

            TextView tv_article_browse_coun = (TextView) holder.getView(R.id.tv_article_browse_coun);
            // Formatted the same way as in the embedded grid, e.g. 250000 shows as 25.00.
            String praise = getNumber(Integer.parseInt(dataBean.getPraise()));
            tv_article_browse_coun.setText(praise);

            Large_LinearLayout large_click_normal = (Large_LinearLayout) holder.getView(R.id.large_click_normal);
            large_click_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了主页瀑布流Item");

                    // Same routing as the embedded grid: article and heart open their screens
                    // behind a progress dialog; other types do nothing.
                    switch (dataBean.getList_type()) {
                        case "article":
                            KLog.e("TAG", "点击了文章:" + dataBean.getArticleId());
                            ArticleUtils article = new ArticleUtils();
                            showProgressDialog(article.showText, false);
                            article.articleShow(mContext, dataBean.getArticleId(), getDialog());
                            break;

                        case "heart":
                            KLog.e("TAG", "点击了心得:" + dataBean.getArticleId());
                            showProgressDialog(HeartUtils.showText, false);
                            HeartUtils.heartShow(mContext, dataBean.getArticleId(), getDialog());
                            break;
                    }

                }
            });
        }
    }

    /**
     * Grid of module entries inside the entry row, one cell per findModel entry; it is only
     * created once findModel is set.
     */
    class Find_Enter_Adapter extends RecyclerView.Adapter<Find_Enter_Adapter.Find_Enter_Holder> {
        private Context mContext;

        public Find_Enter_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Find_Enter_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_enter, parent, false);
            Find_Enter_Holder holder = new Find_Enter_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Find_Enter_Holder holder, int position) {
            FindModel.DataBean dataBean = findModel.getData().get(position);
            String cover = dataBean.getImage();
            // Prefetches the cover into both Fresco caches before loading it through the helper's
            // ImageLoader.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(holder.iv_find_enter, cover);

            final String type = dataBean.getType();
            final String sub_type = dataBean.getSub_type();
            final String id = dataBean.getSub_id() + "";
            // A tap goes through StartToActivity.intoActivity with the entry's type, sub_type and
            // id, the same call as the content rows' more button.
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了发现页入口");
                    StartToActivity.intoActivity(mContext, type, sub_type, id);
                }
            });

        }

        @Override
        public int getItemCount() {
            return findModel.getData().size();
        }

        class Find_Enter_Holder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_find_enter;
            Large_RelativeLayout large_click;

            public Find_Enter_Holder(View itemView) {
                super(itemView);
                iv_find_enter = (SimpleDraweeView) itemView.findViewById(R.id.iv_find_enter);
                large_click = (Large_RelativeLayout) itemView.findViewById(R.id.large_click);
            }
        }
    }

    /**
     * Horizontal strip of articles for one module, holding a reference to that module's article
     * list.
     */
    class Find_Content_Adapter extends RecyclerView.Adapter<Find_Content_Adapter.Find_Content_Holder> {
        private Context mContext;
        private ArrayList<Main_Show_List.DataBean> showList;

        public Find_Content_Adapter(Context mContext, ArrayList<Main_Show_List.DataBean> showList) {
            this.mContext = mContext;
            this.showList = showList;
        }

        @Override
        public Find_Content_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_show_horizontal, parent, false);
            Find_Content_Holder holder = new Find_Content_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Find_Content_Holder holder, int position) {
            final Main_Show_List.DataBean dataBean = showList.get(position);
            final String image = dataBean.getArticleImage();
            if (!TextUtils.isEmpty(image)) {
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                // Fresco loads the cover; only onFailure does anything, falling back to Glide on
                // the same URL with article_icon as placeholder and error image.
                ImageLoader.loadImage(holder.iv_item_find_cover, image, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_item_find_cover);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            } else {
                // An empty image clears the drawee, so a recycled cell shows no stale cover.
                holder.iv_item_find_cover.setImageURI((String) null);
            }
            String title = dataBean.getTitle();
            holder.tv_item_find_title.setText(title);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataBean.getUserImage()).into(holder.iv_item_find_user_icon);
            holder.iv_item_find_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataBean.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);

                }
            });
            holder.tv_item_find_user_name.setText(dataBean.getNickname());
            String praise = dataBean.getPraise();
            // Praise is shown as the raw string here, without getNumber formatting.
            holder.tv_item_find_num.setText(praise);

            // Hides the divider after the last card only.
            if (position == (showList.size() - 1)) {
                holder.tv_find_cut.setVisibility(View.GONE);
            } else {
                holder.tv_find_cut.setVisibility(View.VISIBLE);
            }


            // Every card here opens as an article, whatever its list_type.
            holder.ll_click_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了内容");
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataBean.getArticleId(), getDialog());
                }
            });


        }

        @Override
        public int getItemCount() {
            return showList.size();
        }

        class Find_Content_Holder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_click_article;
            SimpleDraweeView iv_item_find_cover;
            TextView tv_item_find_title;
            ImageView iv_item_find_user_icon;
            TextView tv_item_find_user_name;
            Large_LinearLayout ll_item_find_praise;
            ImageView iv_item_find_icon;
            TextView tv_item_find_num;
            TextView tv_find_cut;

            public Find_Content_Holder(View itemView) {
                super(itemView);
                ll_click_article = (Large_LinearLayout) itemView.findViewById(R.id.ll_click_article);
                iv_item_find_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_find_cover);
                tv_item_find_title = (TextView) itemView.findViewById(R.id.tv_item_find_title);
                iv_item_find_user_icon = (ImageView) itemView.findViewById(R.id.iv_item_find_user_icon);
                tv_item_find_user_name = (TextView) itemView.findViewById(R.id.tv_item_find_user_name);
                ll_item_find_praise = (Large_LinearLayout) itemView.findViewById(R.id.ll_item_find_praise);
                iv_item_find_icon = (ImageView) itemView.findViewById(R.id.iv_item_find_icon);
                tv_item_find_num = (TextView) itemView.findViewById(R.id.tv_item_find_num);
                tv_find_cut = (TextView) itemView.findViewById(R.id.tv_find_cut);
            }
        }
    }

    /**
     * Lists featured themes from themeList; the one instance, theme_adapter, is shared by every
     * bind of the theme row.
     */
    class Find_Theme_Adapter extends RecyclerView.Adapter<Find_Theme_Adapter.Find_Theme_Holder> {
        private Context mContext;

        public Find_Theme_Adapter(Context mContext) {
            this.mContext = mContext;
        }


        @Override
        public Find_Theme_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_theme_item, parent, false);
            Find_Theme_Holder holder = new Find_Theme_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Find_Theme_Holder holder, int position) {
            final ThemeInfoBean.DataBean dataBean = themeList.get(position);
            String cover = dataBean.getCover_url();
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(holder.iv_item_find_theme_cover, cover);
            holder.tv_item_find_theme_title.setText(dataBean.getTheme_name());
            holder.rl_article_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了优质主题");
                    // Opens a theme through StartToActivity.intoTheme with the theme's type and
                    // id.
                    StartToActivity.intoTheme(mContext, dataBean.getType(), dataBean.getTheme_id());

                }
            });

        }

        @Override
        public int getItemCount() {
            return themeList.size();
        }

        class Find_Theme_Holder extends RecyclerView.ViewHolder {
            Large_RelativeLayout rl_article_click;
            SimpleDraweeView iv_item_find_theme_cover;
            TextView tv_item_find_theme_title;

            public Find_Theme_Holder(View itemView) {
                super(itemView);
                rl_article_click = (Large_RelativeLayout) itemView.findViewById(R.id.rl_article_click);
                iv_item_find_theme_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_find_theme_cover);
                tv_item_find_theme_title = (TextView) itemView.findViewById(R.id.tv_item_find_theme_title);

            }
        }


    }


    /**
     * Horizontal tag row: position 0 is a title cell and positions from 1 show selectTags entries.
     */
    class Article_Tags_Adapter extends RecyclerView.Adapter<Article_Tags_Adapter.Article_Tags_Holder> {
        final int TYPE_TITLE_SHOW = 100;
        final int TYPE_SELECT_TAGS = 101;
        private Context mContext;

        public Article_Tags_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        class Article_Tags_Holder extends RecyclerView.ViewHolder {
            TextView tv_tags_show;

            /**
             * Only tag cells have a text view; the title cell keeps tv_tags_show null and is never
             * bound.
             */
            public Article_Tags_Holder(View itemView, int viewType) {
                super(itemView);
                if (viewType == TYPE_SELECT_TAGS) {
                    tv_tags_show = (TextView) itemView.findViewById(R.id.tv_tags_show);
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = TYPE_TITLE_SHOW;
            } else {
                type = TYPE_SELECT_TAGS;
            }
            return type;
        }

        @Override
        public Article_Tags_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            Article_Tags_Holder holder = null;
            View view = null;
            switch (viewType) {
                case TYPE_TITLE_SHOW:
                    view = inflater.inflate(R.layout.item_selected_tag_title, parent, false);
                    holder = new Article_Tags_Holder(view, TYPE_TITLE_SHOW);
                    break;
                case TYPE_SELECT_TAGS:
                    view = inflater.inflate(R.layout.item_selected_tag_show, parent, false);
                    holder = new Article_Tags_Holder(view, TYPE_SELECT_TAGS);
                    break;
            }
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Article_Tags_Holder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_SELECT_TAGS) {
                // position - 1 skips the title cell, e.g. position 2 shows selectTags.get(1).
                final ArticleTag.DataBeanX.DataBean dataBean = selectTags.get(position - 1);

                holder.tv_tags_show.setText(dataBean.getVal());
                holder.tv_tags_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the picker with the current tag tree; its result returns to
                        // onActivityResult under REQUEST_TAGS_CODE, and the transition slides the
                        // picker in from the bottom.
                        Intent intent = new Intent(mContext, TAG_Picker_Activity.class);
                        intent.putExtra("articleTag", articleTag);
                        startActivityForResult(intent, REQUEST_TAGS_CODE);
                        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
                    }
                });


            }
        }

        /**
         * Title cell plus one cell per tag, e.g. two selected tags give 3; the placeholder keeps
         * selectTags non-empty, so the count is at least 2.
         */
        @Override
        public int getItemCount() {
            return selectTags.size() == 0 ? 2 : selectTags.size() + 1;
        }
    }
}
