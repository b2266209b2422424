/*
 * Shows the current user's saved trial reports as a paged list with pull-to-refresh and load-more.
 * The refresh and load-more listeners call getData, which sends a signed POST for one page of 20
 * items. The network callback updates the empty/error view and the page counters, then posts a
 * Message to mHandler. The handler copies each page into both arrayList and the adapter, and the
 * adapter binds rows from arrayList. Only one load-more request runs at a time, guarded by
 * loadState; the retry tap reuses retryPage.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.ReportUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.TrialReportList;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Collect_Report_Fragment extends BaseFragment {
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private CoordinatorLayout coor_have_content;
    private FloatingActionButton float_return_top;
    private LRecyclerView recycler_collect_list;
    /**
     * Running total of items received since the last first-page load; it restarts at the size of
     * page 1.
     */
    private int load_num;
    /**
     * Size of the most recent non-empty page, passed to refreshComplete so the list knows how many
     * rows that page added.
     */
    private int page_show_num;
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    private Collect_List_Adapter adapter;
    private LRecyclerViewAdapter adapterManager;
    /**
     * Next load-more asks for currentPage + 1, and currentPage is taken from the page number the
     * server reports.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    /**
     * Rows the adapter binds: onBindItemHolder reads this list by position, so the handler always
     * adds each page here and to the adapter together.
     */
    private ArrayList<TrialReportList.DataListBean> arrayList = new ArrayList<>();
    /**
     * The handler is created without a Looper, so it runs on the thread that builds the fragment,
     * and the list and adapter updates happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA://没有数据了
                    KLog.e("TAG", "没有数据了");
                    recycler_collect_list.refreshComplete(0);
                    // An empty page ends paging: setNoMore shows the end footer and load-more is
                    // switched off until a first page arrives again.
                    recycler_collect_list.setNoMore(true);
                    recycler_collect_list.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA://第一页数据刷新
                    ArrayList<TrialReportList.DataListBean> dataList = (ArrayList<TrialReportList.DataListBean>) msg.obj;
                    // A first page replaces all earlier rows, so arrayList is cleared before the
                    // new data is added.
                    arrayList.clear();
                    arrayList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_collect_list.refreshComplete(page_show_num);
                    recycler_collect_list.setLoadMoreEnabled(true);
                    // With more than 4 rows, load-more stays open; for example, 20 rows keep it
                    // open, while 3 rows mark the list as finished at once.
                    if (arrayList.size() > 4) {
                        recycler_collect_list.setNoMore(false);
                    } else {
                        recycler_collect_list.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA://上拉加载数据
                    ArrayList<TrialReportList.DataListBean> nextPage = (ArrayList<TrialReportList.DataListBean>) msg.obj;
                    // Later pages are appended to both lists in the same order, so positions in
                    // the adapter match indexes in arrayList.
                    arrayList.addAll(nextPage);
                    adapter.addAll(nextPage);
                    recycler_collect_list.refreshComplete(page_show_num);
                    break;
            }
        }
    };
    private boolean refreshState = false;

    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The AutoUtils scaling set up below is applied to this inflated tree before initView
        // looks up its views.
        View view = inflater.inflate(R.layout.fragment_user_info_collect_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        initView(view);
        setRecyclerView();

        //自动刷新一次
        recycler_collect_list.refresh();

        return view;
    }

    private void initView(View view) {
        // The empty/error panel and the content area are shown one at a time; getData switches
        // between them.
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        float_return_top = (FloatingActionButton) view.findViewById(R.id.float_return_top);
        recycler_collect_list = (LRecyclerView) view.findViewById(R.id.recycler_collect_list);

        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry tap reloads the page most recently requested.
                getData(retryPage);
            }
        });

        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without a scroll animation.
                recycler_collect_list.scrollToPosition(0);
            }
        });
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_collect_list.setLayoutManager(layoutManager);

        recycler_collect_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // The adapter is emptied and the page reset to 1 before the request, so the reply
                // is handled as a first page.
                adapter.clear();

                refreshState = !refreshState;
                currentPage = 1;

                getData(currentPage);
            }
        });

        recycler_collect_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // loadState blocks a second load-more while one is in flight; both network
                // callbacks set it back to false.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });

        adapter = new Collect_List_Adapter(getActivity());
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_collect_list.setAdapter(adapterManager);
    }

    /**
     * Builds the signed request for one page and routes the reply either to the empty/error panel
     * or to mHandler; page 1 replaces the list, and other pages append to it.
     */
    private void getData(final int page) {
        // This is saved first, so a failed request of any page can be retried by tapping the
        // panel.
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        // The user id is read again on each request, and userId is left out of the request when it
        // is empty.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", 20 + "");
        // Milliseconds divided by 1000 give whole seconds; for example, 12345678 ms is sent as
        // "12345".
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        // The signature is computed after every other parameter is in the map, so it covers
        // userId, page, pageSize and timestamp but not itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.REPORT_COLLECT_LIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.REPORT_COLLECT_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "我的收藏--试用报告：" + e.getMessage());

                        // Only a failed first page replaces the list with the retry panel; a
                        // failed later page just closes the loading footer and keeps the rows
                        // already shown.
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        loadState = false;
                        recycler_collect_list.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的收藏--试用报告" + response);
                        // loadState is cleared before parsing, so load-more is unblocked on every
                        // reply.
                        loadState = false;
                        Gson gson = new Gson();
                        TrialReportList reportList = gson.fromJson(response, TrialReportList.class);
                        if (reportList.getStatus().equals("success")) {
                            // An empty first page shows the no-data text, and any other successful
                            // reply shows the list. An empty page still goes on to post
                            // WHAT_NONE_DATA below.
                            if (page == 1 && (reportList.getDataList().size() == 0)) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);

                            } else {
                                llNodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            if (reportList.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The server's page number becomes the base for the next
                                // load-more; for example, a reply for page 2 makes the next
                                // request ask for page 3.
                                currentPage = reportList.getPage();
                                if (page == 1) {//首次加载，刷新数据
                                    // Resetting to 0 and then adding means load_num equals the
                                    // size of page 1 after a refresh.
                                    load_num = 0;
                                    load_num = load_num + reportList.getDataList().size();
                                    page_show_num = reportList.getDataList().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {//上拉加载更多
                                    load_num = load_num + reportList.getDataList().size();
                                    page_show_num = reportList.getDataList().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The page's list is handed to the handler as it is, and the
                                // handler adds it to both arrayList and the adapter.
                                message.obj = reportList.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A non-success status on page 1 shows the same retry panel as a
                            // network error; on later pages only the footer is closed.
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
     * Binds each collected report row, loading its images, counts and click action. The data comes
     * from the fragment's arrayList rather than from the adapter's own items.
     */
    class Collect_List_Adapter extends ListBaseAdapter<TrialReportList.DataListBean> {
        private Context mContext;

        public Collect_List_Adapter(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_user_collect;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            // The item is read from the fragment's arrayList, so that list must hold at least as
            // many entries as the adapter reports.
            final TrialReportList.DataListBean dataListBean = arrayList.get(position);

            ImageView iv_cir_user_icon = holder.getView(R.id.iv_cir_user_icon);
            // The avatar shows wenzhang_discuss_icon while loading and on error, and it is drawn
            // as a circle by both circleCrop and GlideCircleTransform.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide
                    .with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(iv_cir_user_icon);

            TextView tv_user_name = holder.getView(R.id.tv_user_name);
            tv_user_name.setText(dataListBean.getNickname());

            TextView tv_user_time = holder.getView(R.id.tv_user_time);
            String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            tv_user_time.setText(add_tme);

            final SimpleDraweeView iv_jalmeto_note_img_info = holder.getView(R.id.iv_jalmeto_note_img_info);
            final String cover = dataListBean.getCover();
            // The cover is prefetched into Fresco's bitmap and disk caches before the drawee view
            // loads it.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(iv_jalmeto_note_img_info, cover, new ControllerListener<ImageInfo>() {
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

                // If Fresco fails to load the cover, Glide retries the same URL into the same
                // view, with article_icon as the placeholder and error image.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.article_icon);
                    requestOptions.error(R.mipmap.article_icon);
                    Glide
                            .with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(cover)
                            .into(iv_jalmeto_note_img_info);
                }

                @Override
                public void onRelease(String id) {

                }
            });

            TextView tv_jalmeto_note_title = holder.getView(R.id.tv_jalmeto_note_title);
            tv_jalmeto_note_title.setText(dataListBean.getTitle());

            TextView tv_jalmeto_note_zan = holder.getView(R.id.tv_jalmeto_note_zan);
            // The praise, collect and share counts are shown exactly as the item returns them.
            tv_jalmeto_note_zan.setText(dataListBean.getPraise());

            TextView tv_jalmeto_note_save = holder.getView(R.id.tv_jalmeto_note_save);
            tv_jalmeto_note_save.setText(dataListBean.getCollect());

            TextView tv_jalmeto_note_fenxiang = holder.getView(R.id.tv_jalmeto_note_fenxiang);
            tv_jalmeto_note_fenxiang.setText(dataListBean.getShare());

            Large_LinearLayout ll_click_to_article = holder.getView(R.id.ll_click_to_article);
            // A tap opens the report through ReportUtils using this row's trial report id; the
            // item is captured as final, so each row keeps its own id.
            ll_click_to_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了试用报告：" + dataListBean.getTrialReportId());
                    ReportUtils.reportShow(mContext, dataListBean.getTrialReportId());
                }
            });
        }
    }
}
