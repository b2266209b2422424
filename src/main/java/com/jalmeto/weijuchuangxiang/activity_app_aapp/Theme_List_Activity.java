/*
 * Shows a paged list of themes loaded from the GET_THEME_LIST endpoint, with pull-to-refresh,
 * load-more, a tap-to-retry empty view and a drop-down filter menu. getData posts a signed form
 * and parses the reply with Gson on the network callback; list changes are then handed to
 * mHandler, which updates themeList, the adapter and the refresh footer. themeList and the
 * adapter's own list must be kept in step, because the adapter binds rows from themeList by
 * position. currentPage follows the page number the server echoes back, and loadState keeps
 * load-more from sending a second request while one is pending.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ThemeBeanList;
import com.jalmeto.weijuchuangxiang.bean.ThemeInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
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

import okhttp3.Call;

public class Theme_List_Activity extends BaseFragmentActivity {

    private ImageView iv_activity_back;
    private Large_LinearLayout ll_more_opera;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private CoordinatorLayout coor_have_content;
    private FloatingActionButton float_return_top;
    /**
     * Wrapped by adapterManager, which adds the refresh header and load-more footer around the
     * adapter's rows.
     */
    private LRecyclerView recycler_theme_list;
    private Hot_Topic_Adapter adapter;
    private LRecyclerViewAdapter adapterManager;
    /**
     * Backing data read by Hot_Topic_Adapter when binding; it is cleared on a first-page result
     * and appended to on later pages.
     */
    private ArrayList<ThemeInfoBean.DataBean> themeList = new ArrayList<>();
    private String currentUserId;
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    private int load_num, page_show_num;//已加载的数据总量；本页显示的数据量
    private static final int WHAT_GET_FIRST_DATA = 1001;//获取最新的数据
    private static final int WHAT_GET_NORMAL_DATA = 1002;//获取往日的数据
    private static final int WHAT_NONE_DATA = 1000;//既没有最新数据，也没有往日数据了
    /**
     * Applies list results; the callback sends a message here instead of touching the list
     * directly, so all list changes go through these three cases.
     */
    private Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty page ends paging: the footer shows no more and load-more stays disabled
                // until a later first-page result turns it back on.
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    recycler_theme_list.refreshComplete(0);
                    recycler_theme_list.setNoMore(true);
                    recycler_theme_list.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<ThemeInfoBean.DataBean> dataList = (ArrayList<ThemeInfoBean.DataBean>) msg.obj;
                    // The first page replaces all rows in both themeList and the adapter, so a
                    // refresh never keeps rows from an earlier load.
                    themeList.clear();
                    themeList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_theme_list.refreshComplete(page_show_num);//参数是加载的数据数量
                    recycler_theme_list.setLoadMoreEnabled(true);
                    // With 4 items or fewer the footer is marked as having no more, for example 3
                    // themes show no load-more prompt while 5 leave it open.
                    if (!(themeList.size() > 4)) {
                        recycler_theme_list.setNoMore(true);
                    } else {
                        recycler_theme_list.setNoMore(false);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<ThemeInfoBean.DataBean> moreDataList = (ArrayList<ThemeInfoBean.DataBean>) msg.obj;
                    // Later pages are appended to both lists in the same order, keeping the row
                    // positions of themeList and the adapter aligned.
                    themeList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_theme_list.refreshComplete(page_show_num);
                    break;
            }
        }
    };
    /**
     * loadState is true while a load-more request is pending and is cleared by both the error and
     * the response callbacks.
     */
    private boolean refreshState = false, loadState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.layout_theme_list);
        currentUserId = UserSingle.getInstance(this).getUserId();
        initView();
        setRecyclerView();
        // refresh() fires the refresh listener, which requests page 1 on first display.
        recycler_theme_list.refresh();
    }

    /**
     * Binds the views and wires the back button, the filter menu, scroll-to-top and the retry
     * view.
     */
    private void initView() {
        iv_activity_back = (ImageView) findViewById(R.id.iv_activity_back);
        ll_more_opera = (Large_LinearLayout) findViewById(R.id.ll_more_opera);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        coor_have_content = (CoordinatorLayout) findViewById(R.id.coor_have_content);
        float_return_top = (FloatingActionButton) findViewById(R.id.float_return_top);
        recycler_theme_list = (LRecyclerView) findViewById(R.id.recycler_theme_list);
        iv_activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ll_more_opera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了更多操作");
                showPopWindow(v);
            }
        });
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_theme_list.scrollToPosition(0);
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reloads the page most recently requested.
                getData(retryPage);
            }
        });
    }

    private void setRecyclerView() {
        //初始化RecyclerView
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置layoutManager
        recycler_theme_list.setLayoutManager(layoutManager);
        //下拉刷新
        recycler_theme_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });
        //上拉加载
        recycler_theme_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Ignores repeated load-more events until the pending request answers; the next
                // page is one past the page the server last reported.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });

        adapter = new Hot_Topic_Adapter(this);
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_theme_list.setAdapter(adapterManager);
    }

    /**
     * Builds the request parameters, signs them, posts them and routes the reply to the empty view
     * or to mHandler.
     */
    private void getData(final int page) {
        // Recorded before sending, so the retry view re-requests this page even if the request
        // fails.
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        // userId is sent only when a user id is present, so the request also works without a
        // signed-in user.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", page + "");
        mapDatas.put("page_size", "20");
        // The timestamp is in seconds, for example 1700000000123 ms becomes "1700000000".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the parameters already in the map and added last, so it
        // is not included in its own input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_THEME_LIST, mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.GET_THEME_LIST);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "主题列表：" + e.getMessage());
                // Only a failed first page replaces the list with the retry view; a failed later
                // page just stops the footer spinner.
                if (page == 1) {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                loadState = false;
                recycler_theme_list.refreshComplete(0);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "主题列表" + response);
                // Cleared before parsing so that a later load-more can run again after this reply.
                loadState = false;
                Gson gson = new Gson();
                ThemeBeanList themeBeanList = gson.fromJson(response, ThemeBeanList.class);

                if (themeBeanList.getStatus().equals("success")) {
                    // Success with no data on page 1 shows the "no data" text; any other
                    // successful reply shows the list.
                    if (page == 1 && themeBeanList.getData().size() == 0) {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }

                    Message message = mHandler.obtainMessage();

                    // An empty page, on any page number, is sent as WHAT_NONE_DATA, which ends
                    // load-more.
                    if (themeBeanList.getData().size() == 0) {
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage follows the server's page field, for example "2" makes the
                        // next load-more ask for page 3.
                        currentPage = Integer.parseInt(themeBeanList.getPage());//获取当前的页数

                        // Page 1 resets the loaded total; both branches store this page's size in
                        // page_show_num, which the handler passes to refreshComplete, for example
                        // 20 items then 20 more give load_num 40.
                        if (page == 1) {
                            load_num = 0;
                            load_num = load_num + themeBeanList.getData().size();
                            page_show_num = themeBeanList.getData().size();
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            load_num = load_num + themeBeanList.getData().size();
                            page_show_num = themeBeanList.getData().size();
                            message.what = WHAT_GET_NORMAL_DATA;
                        }

                        message.obj = themeBeanList.getData();
                        mHandler.sendMessage(message);
                    }
                } else {
                    // A non-success status is treated like a network error: a first page shows the
                    // retry text and the spinner is stopped with a count of 0.
                    if (page == 1) {
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    }
                    recycler_theme_list.refreshComplete(0);
                }

            }
        });
    }

    /**
     * Opens the hot/new filter menu under the given view and dims the rest of the window while it
     * is open.
     */
    private void showPopWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_expert_note, null);
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        AutoUtils.auto(contentView);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets each touch reach the popup's normal handling, including the
                // options' click listeners.
                return false;
            }
        });
        TextView tv_hot_filter = (TextView) contentView.findViewById(R.id.tv_hot_filter);
        TextView tv_new_filter = (TextView) contentView.findViewById(R.id.tv_new_filter);
        tv_hot_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both filter options only log here; neither one changes the request or the list.
                KLog.e("点击了最热选项");
            }
        });
        tv_new_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("点击了最新选项");
            }
        });

        // Restores full window opacity when the popup closes by any means, undoing the dimming set
        // just before it is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // A fully transparent background drawable lets the popup be dismissed by touching outside
        // it without showing a visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        backgroundAlpha(0.5f);
        popupWindow.showAsDropDown(view);
    }

    /**
     * 设置PopupWindow显示的时候，主Activity背景图的透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The change to the window attributes takes effect only when they are written back with
        // setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Row adapter for the theme list; its own list only sets the row count, while every row's
     * content comes from themeList.
     */
    class Hot_Topic_Adapter extends ListBaseAdapter<ThemeInfoBean.DataBean> {

        private Context mContext;

        public Hot_Topic_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_find_theme_item;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {

            // Reads the outer themeList rather than the adapter's list, so both lists must hold
            // the same rows in the same order.
            final ThemeInfoBean.DataBean dataBean = themeList.get(position);
            SimpleDraweeView iv_item_find_theme_cover = holder.getView(R.id.iv_item_find_theme_cover);
            String cover = dataBean.getCover_url();
            // The cover is prefetched into the bitmap and disk caches before it is loaded into the
            // row view.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(iv_item_find_theme_cover, cover);

            TextView tv_item_find_theme_title = (TextView)holder.getView(R.id.tv_item_find_theme_title);
            tv_item_find_theme_title.setText(dataBean.getTheme_name());

            Large_RelativeLayout rl_article_click = (Large_RelativeLayout) holder.getView(R.id.rl_article_click);
            rl_article_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了主题列表");
                    // Opens the theme screen chosen by the item's type and theme id; the final
                    // dataBean is captured so each row opens its own theme.
                    StartToActivity.intoTheme(mContext,dataBean.getType(),dataBean.getTheme_id());
                }
            });
        }
    }

}
