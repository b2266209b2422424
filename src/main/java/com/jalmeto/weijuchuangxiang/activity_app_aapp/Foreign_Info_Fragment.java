/*
 * Shows a two-column staggered feed of posts for one topic and country, both read from the
 * fragment arguments, with hot or newest sorting, pull-to-refresh and paged load-more. Every load
 * goes through getData, which sends a signed POST for one page. Its callback switches between the
 * empty/error panel and the content, then hands the page to mHandler as a message. The handler
 * fills articleList and the inner adapter and tells the LRecyclerView how the refresh or load
 * ended. Binding reads rows from articleList while the adapter keeps its own list, so both must be
 * filled in step; currentPage, loadState and order are shared by the click listeners, the list
 * listeners and the request callbacks.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.Main_Show_List;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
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

/**
 * 人在海外
 */

public class Foreign_Info_Fragment extends BaseFragment {


    /**
     * Message code for an empty page of any number: it ends the refresh indicator and switches
     * load-more off.
     */
    private static final int WHAT_NONE_DATA = 1000;

    /**
     * Message code for a non-empty page 1: articleList and the adapter are both replaced with its
     * rows.
     */
    private static final int WHAT_GET_FIRST_DATA = WHAT_NONE_DATA + 1;
    /**
     * Message code for a non-empty later page: its rows are appended to articleList and the
     * adapter.
     */
    private static final int WHAT_GET_NORMAL_DATA = WHAT_NONE_DATA + 2;
    private Foreign_Info_Adapter adapter;

    private FloatingActionButton float_return_top;

    //==========================================热度时间==================================================
    private String order = "praise";
    private TextView tv_filter_hot;
    private TextView tv_filter_new;
    //==========================================热度时间==================================================

    private TextView tvNodatas;
    private LinearLayout llNodatas;

    private LRecyclerViewAdapter adapterManager;

    /**
     * Rows that onBindItemHolder reads by adapter position; cleared only when a first page arrives
     * and appended for later pages, matching what is added to the adapter.
     */
    private ArrayList<Main_Show_List.DataBean> articleList = new ArrayList<>();
    /**
     * Page number last reported by the server; load-more asks for currentPage + 1, and refresh, a
     * sort switch or a retry tap each set it back to 1.
     */
    private int currentPage = 1;

    private LinearLayout ll_have_content;

    /**
     * Size of the latest non-empty page, passed to refreshComplete as the number of rows just
     * loaded.
     */
    private int page_show_num;//每一页请求返回的个数


    private String topicId;

    private LRecyclerView recycler_foreign_list;

    /**
     * Running row total since the last first page: reset to that page's size, then grown by each
     * later page's size.
     */
    private int load_num;//上拉加载的数量
    /**
     * Handler() binds to the looper of the thread that builds the fragment, so list and adapter
     * changes run on that thread's queue in message order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    recycler_foreign_list.refreshComplete(0);
                    recycler_foreign_list.setNoMore(true);
                    recycler_foreign_list.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<Main_Show_List.DataBean> dataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.clear();
                    articleList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_foreign_list.setLoadMoreEnabled(true);
                    recycler_foreign_list.refreshComplete(page_show_num);
                    // Only a first page of more than ten rows keeps load-more open; with page_size
                    // 20, a first page of 20 rows allows more, while 8 rows marks the list as
                    // finished.
                    if (articleList.size() > 10) {
                        recycler_foreign_list.setNoMore(false);
                    } else {
                        recycler_foreign_list.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<Main_Show_List.DataBean> moreDataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;

                    articleList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_foreign_list.refreshComplete(page_show_num);
                    break;
            }
        }
    };

    //-------------------------------------下拉上拉------------------------------------------
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight; set in onLoadMore and cleared in both request
     * callbacks, so only one extra page is requested at a time.
     */
    private boolean loadState = false;

    //-------------------------------------下拉上拉------------------------------------------
    private String currentUserId; //当前登录id;
    /**
     * Sent with topicId on every request to select the list.
     */
    private String country;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_foreigh, null);

        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);

        currentUserId = UserSingle.getInstance(getActivity()).getUserId();

        // The fragment must be given arguments before its view is created; they are read here
        // without a null check and feed every request.
        Bundle arguments = getArguments();
        topicId = arguments.getString("topic_id");
        country = arguments.getString("country");

        KLog.e("TAG", "创建Fraragment:" + country);

        initView(view);

        // setRecyclerView must run before the refresh below, because it attaches the refresh
        // listener and the adapter that the first load uses.
        setRecyclerView();

        recycler_foreign_list.refresh();

        return view;
    }

    private void initView(View view) {

        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_filter_hot = (TextView) view.findViewById(R.id.tv_filter_hot);
        tv_filter_new = (TextView) view.findViewById(R.id.tv_filter_new);
        ll_have_content = (LinearLayout) view.findViewById(R.id.ll_have_content);
        float_return_top = (FloatingActionButton) view.findViewById(R.id.float_return_top);
        recycler_foreign_list = (LRecyclerView) view.findViewById(R.id.recycler_foreign_list);

        // Marks this button selected, resets the other, and reloads page 1 sorted by praise; the
        // rows already shown stay until that page arrives and replaces them.
        tv_filter_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了热度排序");
                tv_filter_hot.setBackgroundResource(R.drawable.god_filter_selected);
                tv_filter_hot.setTextColor(Color.WHITE);

                tv_filter_new.setBackgroundColor(Color.WHITE);
                tv_filter_new.setTextColor(Color.rgb(50, 50, 50));

                order = "praise";
                currentPage = 1;
                getData(currentPage);
            }
        });
        // Same as the hot button but sorts by add_time.
        tv_filter_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了时间排序");
                tv_filter_new.setBackgroundResource(R.drawable.god_filter_selected);
                tv_filter_new.setTextColor(Color.WHITE);

                tv_filter_hot.setBackgroundColor(Color.WHITE);
                tv_filter_hot.setTextColor(Color.rgb(50, 50, 50));

                order = "add_time";
                currentPage = 1;
                getData(currentPage);
            }
        });
        // Tapping the empty or error panel retries page 1 with the current sort order.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                getData(currentPage);
            }
        });

        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了返回顶部");
                recycler_foreign_list.scrollToPosition(0);
            }
        });

    }

    private void setRecyclerView() {


        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // columns on its own.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_foreign_list.setLayoutManager(layoutManager);

        recycler_foreign_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Item heights change after their cover images are resized, so span assignments
                // are dropped on each scroll event and recomputed, letting columns rebalance.
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.invalidateSpanAssignments();
            }
        });

        recycler_foreign_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // The adapter is emptied at once, but articleList keeps its rows until a new first
                // page replaces it in the handler.
                adapter.clear();

                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);

            }
        });

        recycler_foreign_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Guards against the list asking for more while a request is pending; for example,
                // with currentPage 2 a second trigger before the response would otherwise request
                // page 3 twice.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });

        adapter = new Foreign_Info_Adapter(getActivity());
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_foreign_list.setAdapter(adapterManager);

    }

    //===================================================文章数据源适配器===========================================
    class Foreign_Info_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {

        private Context mContext;

        public Foreign_Info_Adapter(Context context) {
            super(context);
            this.mContext = context;
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_expert_note;
        }


        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Row data comes from articleList, not the adapter's list, so the two must hold the
            // same rows at the same positions.
            final Main_Show_List.DataBean dataBean = articleList.get(position);
            holder.getView(R.id.ll_empty_layout).setVisibility(View.GONE);
            // 文章图片自适应
            final ImageView iv_article_cover_normal = (ImageView) holder.getView(R.id.iv_article_cover_normal);

            ViewTreeObserver observer = iv_article_cover_normal.getViewTreeObserver();
            // Runs after the cover is laid out and removes itself first, so the height is set once
            // per bind using the real measured width.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A width or height of "0" leaves the layout height unchanged, which also
                    // keeps the division below from using zero.
                    if (dataBean.getImage_width().equals("0") || dataBean.getImage_height().equals("0")) {
                        return;
                    }
                    double image_width = Double.parseDouble(dataBean.getImage_width());
                    double image_height = Double.parseDouble(dataBean.getImage_height());

                    ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();
                    // Scales the image to the view's width; for example a 800x600 image in a view
                    // measured 360 wide gives scale 0.45 and height 270.
                    double scale = iv_article_cover_normal.getMeasuredWidth() * 1.0 / image_width;

                    params.height = (int) (image_height * scale);
                    iv_article_cover_normal.setLayoutParams(params);
                }
            });

            // Cancels any load still bound to this recycled view, so an older row's image cannot
            // land on this row, then shows the default icon.
            Glide.with(mContext).clear(iv_article_cover_normal);
            iv_article_cover_normal.setImageResource(R.mipmap.article_icon);
            String cover = dataBean.getArticleImage();


            // Rows with no cover keep the default icon set above; otherwise the cover loads with a
            // placeholder and an error image.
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
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            // Avatar is loaded every time, with a round crop and a user icon shown while loading
            // or on failure.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataBean.getUserImage()).into(iv_user_icon_normal);

            iv_user_icon_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看用户
                    String viewUserId = dataBean.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });

            TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
            tv_user_name.setText(dataBean.getNickname());

            TextView tv_user_skin_type = (TextView) holder.getView(R.id.tv_user_skin_type);
            // Empty or missing skin type shows the "not tested" text instead of a blank label.
            if (TextUtils.isEmpty(dataBean.getSkinType())) {
                tv_user_skin_type.setText("肤质未检测");
            } else {
                tv_user_skin_type.setText(dataBean.getSkinType());
            }

            Large_LinearLayout large_click_normal = (Large_LinearLayout) holder.getView(R.id.large_click_normal);

            large_click_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "人在海外--点击了文章");
                    String infoType = dataBean.getList_type();
                    // Opens the post by its list type: "article" and "heart" each show a progress
                    // dialog and hand it to their helper; any other type does nothing.
                    switch (infoType) {
                        case "article":
                            ArticleUtils article = new ArticleUtils();
                            showProgressDialog(article.showText, false);
                            article.articleShow(mContext, dataBean.getArticleId(), getDialog());
                            break;
                        case "heart":
                            showProgressDialog(HeartUtils.showText, false);
                            HeartUtils.heartShow(mContext, dataBean.getArticleId(), getDialog());
                            break;
                    }
                }
            });
        }
    }

    //===================================================获取数据===========================================
    private void getData(final int page) {
        // Builds the request: topic, country, sort order if set, page number, a fixed page size of
        // 20 and a timestamp.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("topic_id", topicId);
        mapDatas.put("country", country);
        if (!TextUtils.isEmpty(order)) {
            mapDatas.put("order", order);
        }
        mapDatas.put("page", page + "");
        mapDatas.put("page_size", "20");
        // Timestamp in whole seconds, for example 1500000000123 ms becomes "1500000000".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // Signature is computed over every entry already in the map, so it must be added last and
        // any new parameter has to be put before this line.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_ARTICLE_LIST, mapDatas);

        OkHttpUtils.post()
                .url(HttpUrl.TOPIC_ARTICLE_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error on page 1 hides the list and shows a tappable retry
                        // message. Rows already loaded stay in the adapter.
                        KLog.e("TAG", "人在海外：" + e.getMessage());
                        recycler_foreign_list.refreshComplete(0);
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            ll_have_content.setVisibility(View.GONE);
                        }
                        // Clears the in-flight flag so a failed load-more can be retried by
                        // scrolling again.
                        loadState = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "人在海外：" + response);
                        // Cleared before parsing, so the next load-more can fire whatever the
                        // status turns out to be.
                        loadState = false;
                        Gson gson = new Gson();
                        Main_Show_List mainShowList = gson.fromJson(response, Main_Show_List.class);
                        // A status other than "success" is handled as a failure below; rows
                        // already shown stay.
                        if (mainShowList.getStatus().equals("success")) {
                            // An empty page 1 shows the "no data" panel; any other result shows
                            // the content area, including later pages.
                            if (page == 1 && mainShowList.getData().size() == 0) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                ll_have_content.setVisibility(View.GONE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                ll_have_content.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty page of any number sends WHAT_NONE_DATA, so for example an
                            // empty page 3 ends load-more and keeps the rows already shown.
                            if (mainShowList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // Takes the page number from the server's reply, so the next
                                // load-more asks for the page after the one actually returned.
                                currentPage = Integer.parseInt(mainShowList.getPage());
                                // Page 1 resets the running total and triggers a full replace in
                                // the handler; later pages only append.
                                if (page == 1) {
                                    load_num = 0;
                                    load_num = load_num + mainShowList.getData().size();

                                    page_show_num = mainShowList.getData().size();

                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    load_num = load_num + mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The rows travel in message.obj and are cast back to ArrayList in
                                // handleMessage.
                                message.obj = mainShowList.getData();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // Ends the refresh with no rows; only a failed page 1 replaces the
                            // list with the tappable error panel.
                            recycler_foreign_list.refreshComplete(0);
                            if (page == 1) {
                                llNodatas.setVisibility(View.VISIBLE);
                                ll_have_content.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                        }
                    }
                });
    }

}
