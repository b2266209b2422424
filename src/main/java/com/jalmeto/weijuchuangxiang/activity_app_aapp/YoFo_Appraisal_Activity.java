/*
 * Shows a two-column staggered feed of articles for one category under a collapsing header whose
 * cover image comes from the server, filtered by tags the user picks and sorted by praise or by
 * add time. onCreate wires the views, seeds the tag strip with a placeholder, builds both lists,
 * starts the tag and cover requests and then triggers a pull-to-refresh that loads page 1. getData
 * sends a signed form post with the user id, selected tag keys, order and page, and passes the
 * parsed list to mHandler. mHandler replaces articleList for page 1, appends to it for later
 * pages, or stops load-more when a page comes back empty. The filter popup, the tag picker result
 * and the no-data retry each reset currentPage to 1 and call getData again, while both inner
 * adapters read articleList and selectTags directly.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_bbs.TAG_Picker_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleTag;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.YoFoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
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

/**
 * Owns all paging, filter and sort state; the two inner adapters are non-static so they can read
 * articleList, selectTags and articleTag from this instance.
 */
public class YoFo_Appraisal_Activity extends BaseFragmentActivity {
    private RecyclerView recycler_expert_tags;//标签recycler
    private Article_Tags_Adapter article_tags_adapter;//标签adapter
    private Large_LinearLayout ll_find_sort;//筛选点击
    private static final int REQUEST_TAGS_CODE = 100;
    private LRecyclerView recycler_expert_note;//内容recycler
    private CoordinatorLayout coor_have_content;
    private Expert_Note_Adapter adapter;//内容adapter
    private LRecyclerViewAdapter adapterManager;
    /**
     * The article adapter binds by position from this list rather than from its own data, so the
     * handler adds every page to both this list and the adapter to keep positions matching.
     */
    private ArrayList<YoFoBean.DataListBean> articleList = new ArrayList<>();//所有笔记集合
    private String order = "praise";//默认最热
    /**
     * Overwritten with the page number the server echoes back, so load-more always asks for the
     * page after the last one that actually arrived.
     */
    private int currentPage = 1;//当前页码
    /**
     * After initArticleTags or onActivityResult this list always holds at least one entry, either
     * the selected tags or a single placeholder entry with only a display value.
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> selectTags = new ArrayList<>();//已选标签
    private ArticleTag articleTag;//所有标签
    private SimpleDraweeView iv_expert_cover;//背景图片
    private AppBarLayout appbar_expert;//折叠
    private Toolbar toolbar;//toolbar
    private RelativeLayout rl_expert_title;//标题布局
    private ImageView iv_activity_finish;//返回
    private TextView tv_bar_title;//标题
    private TextView tvNodatas;//无数据描述
    private LinearLayout llNodatas;//无数据
    private static final int WHAT_NONE_DATA = 1000;//无数据
    private static final int WHAT_GET_FIRST_DATA = 1001;//第一页下拉刷新成功
    private static final int WHAT_GET_NORMAL_DATA = 1002;//正常刷新
    private static final int WHAT_GET_COVER = 101;//获取封面图
    /**
     * Size of the most recent non-empty page, passed to refreshComplete so the list knows how many
     * items that load added.
     */
    private int page_show_num;//本页个数
    /**
     * Running total of loaded items: reset to the first page's size on page 1 and increased by
     * each later page's size.
     */
    private int load_num;//个数
    private String currentUserId;//用户id
    private FloatingActionButton float_return_top;//返回顶部按钮
    private String id;//测评id

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper and
     * list and cover updates queued here run there one at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_COVER:
                    String cover = (String) msg.obj;
                    ImageLoader.loadImage(iv_expert_cover, cover);
                    break;
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    // An empty page at any page number ends paging: the spinner is closed with
                    // zero new items and load-more is turned off until a later page-1 load turns
                    // it back on.
                    recycler_expert_note.refreshComplete(0);
                    recycler_expert_note.setNoMore(true);
                    recycler_expert_note.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<YoFoBean.DataListBean> dataList = (ArrayList<YoFoBean.DataListBean>) msg.obj;
                    // A first page replaces everything, so both articleList and the adapter are
                    // cleared before the new items are added.
                    articleList.clear();
                    articleList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_expert_note.refreshComplete(page_show_num);
                    // Load-more is allowed only when the first page has more than 10 items; with
                    // pageSize 20, a first page of 15 items keeps paging on, while 8 items sets
                    // no-more.
                    recycler_expert_note.setLoadMoreEnabled(true);
                    //判断滑动加载更多
                    if (articleList.size() > 10) {
                        //可以加载更多
                        recycler_expert_note.setNoMore(false);
                    } else {
                        recycler_expert_note.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<YoFoBean.DataListBean> moreDataList = (ArrayList<YoFoBean.DataListBean>) msg.obj;
                    // Later pages only append, so earlier items keep their positions and indexes
                    // in articleList still line up with the adapter.
                    articleList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_expert_note.refreshComplete(page_show_num);
                    break;
            }
        }
    };
    /**
     * Flipped by each pull-to-refresh and set to true when a first page is delivered.
     */
    private boolean refreshState = false;
    /**
     * Guards against overlapping load-more requests; set before the request and cleared in both
     * the error and the response callbacks.
     */
    private boolean loadState = false;//加载更多状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_expert_note);
        currentUserId = UserSingle.getInstance(this).getUserId();

        Intent intent = getIntent();
        // The id extra is optional, so id stays null when the launching intent has none.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }

        // The tag placeholder is created before setTypeRecycler so the tag adapter has an entry to
        // bind at position 1 on its first layout.
        initView();
        initArticleTags();
        setTypeRecycler();
        setRecyclerView();
        getArticleTag();
        // The tag list and the cover are requested in parallel with the first page; none of these
        // requests waits for another.
        getCover();
        // Must come after setRecyclerView: refresh fires the OnRefreshListener, which clears the
        // adapter and calls getData(1).
        recycler_expert_note.refresh();
    }

    /**
     * 初始化view
     */
    private void initView() {
        appbar_expert = (AppBarLayout) findViewById(R.id.appbar_expert);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        iv_expert_cover = (SimpleDraweeView) findViewById(R.id.iv_expert_cover);
        recycler_expert_tags = (RecyclerView) findViewById(R.id.recycler_expert_tags);
        ll_find_sort = (Large_LinearLayout) findViewById(R.id.ll_find_sort);
        rl_expert_title = (RelativeLayout) findViewById(R.id.rl_expert_title);
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        coor_have_content = (CoordinatorLayout) findViewById(R.id.coor_have_content);
        float_return_top = (FloatingActionButton) findViewById(R.id.float_return_top);
        recycler_expert_note = (LRecyclerView) findViewById(R.id.recycler_expert_note);
        tv_bar_title.setText("YoFo测评");

        //折叠状态添加监听
        appbar_expert.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // AppBarStateChangeListener reports three states; the toolbar and title row are
                // hidden when fully expanded, opaque when collapsed and half transparent in
                // between.
                if (state == State.EXPANDED) {
                    //展开状态
                    KLog.e("TAG", "展开状态");
                    toolbar.setAlpha(0f);
                    rl_expert_title.setAlpha(0f);
                    tv_bar_title.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    KLog.e("TAG", "折叠状态");
                    toolbar.setAlpha(1f);
                    rl_expert_title.setAlpha(1f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    KLog.e("TAG", "中间状态");
                    toolbar.setAlpha(0.5f);
                    rl_expert_title.setAlpha(0.5f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from page 1, which replaces the list through WHAT_GET_FIRST_DATA.
                currentPage = 1;
                getData(currentPage);
            }
        });

        //返回顶部
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_expert_note.scrollToPosition(0);
            }
        });
    }

    /**
     * 初始化标签的view
     */
    private void setTypeRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_expert_tags.setLayoutManager(layoutManager);
        // The adapter holds no tag list of its own; it reads selectTags, so callers refresh it
        // with notifyDataSetChanged after changing that list.
        article_tags_adapter = new Article_Tags_Adapter(this);
        recycler_expert_tags.setAdapter(article_tags_adapter);

        ll_find_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "YOFO测评点击筛选");
                showPopWindow(v);//展示popWindow
            }
        });
    }

    /**
     * 初始化已选标签
     */
    private void initArticleTags() {
        // Resets to exactly one placeholder entry; the size check always passes because the list
        // was just created empty.
        selectTags = new ArrayList<>();
        if (selectTags.size() == 0) {
            ArticleTag.DataBeanX.DataBean dataBean = new ArticleTag.DataBeanX.DataBean();
            dataBean.setVal("请先选择标签");
            selectTags.add(dataBean);
        }
    }

    /**
     * 初始化内容列表
     */
    private void setRecyclerView() {
        // Two vertical columns whose items take the height of their cover images, giving the
        // staggered layout.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//竖直方向
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between columns on its own; the
        // scroll listener below calls invalidateSpanAssignments instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);//瀑布流效果 不需要重新排列
        recycler_expert_note.setLayoutManager(layoutManager);

        recycler_expert_note.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动状态的监听
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                layoutManager.invalidateSpanAssignments();//防止item调换位置
            }

            //滑动的监听
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                layoutManager.invalidateSpanAssignments();//防止item调换位置
            }
        });
        recycler_expert_note.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Clears the adapter at once but leaves articleList alone; articleList is replaced
                // when the page-1 result reaches WHAT_GET_FIRST_DATA.
                adapter.clear();//清除数据
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });
        recycler_expert_note.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                //获取数据
                if (!loadState) {
                    // The flag is set before the request so a second scroll to the bottom during
                    // the load does not ask for the same page twice.
                    loadState = true;
                    // Asks for the page after the last one the server confirmed; for example, with
                    // currentPage 1 this requests page 2.
                    getData(currentPage + 1);
                }
            }
        });
        adapter = new Expert_Note_Adapter(this);
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_expert_note.setAdapter(adapterManager);

    }

    /**
     * 获取封面图
     */
    private void getCover() {
        Map<String, String> mapDatas = new HashMap<>();
        // The category id sent here matches the cate_id that getData sends.
        mapDatas.put("cate_id", "2");
        // The timestamp is in whole seconds: milliseconds since the epoch divided by 1000.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed over every parameter already in the map and only then added,
        // so it never signs itself; any parameter added after this line would not be covered by
        // it.
        String mySign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", mySign);
        HttpUrl.logUrl(HttpUrl.YOFO_COVER, mapDatas);
        OkHttpUtils.post().url(HttpUrl.YOFO_COVER)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "yofo测评--获取封面图：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "yofo测评--获取封面图：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        // Only a "success" status updates the cover; the image URL is passed
                        // through the handler, and on any other status the header keeps whatever
                        // it already shows.
                        if (httpNormal.getStatus().equals("success")) {
                            Message message = mHandler.obtainMessage();
                            message.what = WHAT_GET_COVER;
                            message.obj = httpNormal.getData();
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * 获取数据
     *
     * @param page 页码
     */
    private void getData(final int page) {
        // A new map is built for each call, so the parameters always reflect the current user,
        // tags, order and page at call time.
        Map<String, String> mapDatas = new HashMap<>();

        // The user id is read again on each request so a login or logout after onCreate is picked
        // up; an empty id leaves out the userId parameter.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }

        //筛选标签的post
        for (int i = 0; i < selectTags.size(); i++) {
            // Each selected tag is sent as its own parameter named by its key with the value "1";
            // entries whose isSelected() is false add nothing.
            ArticleTag.DataBeanX.DataBean dataBean = selectTags.get(i);
            if (dataBean.isSelected()) {
                mapDatas.put(dataBean.getKey(), "1");
            }
        }
        if (!TextUtils.isEmpty(order)) {
            mapDatas.put("order", order);
        }

        mapDatas.put("cate_id", "2");
        mapDatas.put("page", "" + page);//页码
        // Pages are requested 20 items at a time; the load-more rule in the handler compares the
        // first page's size with 10.
        mapDatas.put("pageSize", "20");//个数
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));//时间戳
        // Same signing rule as in getCover: every other parameter, including page and order, must
        // already be in the map.
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_ALL)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "yofo测评：" + e.getMessage());
                        // Only a failed first page swaps the list for the retry panel; a failed
                        // later page keeps the items already shown and just closes the loading
                        // footer.
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycler_expert_note.setVisibility(View.GONE);
                        }
                        loadState = false;
                        recycler_expert_note.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "yofo测评：" + response);
                        // Cleared before parsing so a later load-more can run whatever this
                        // response contains.
                        loadState = false;
                        Gson gson = new Gson();
                        YoFoBean yoFoBean = gson.fromJson(response, YoFoBean.class);
                        if (yoFoBean.getStatus().equals("success")) {
                            // An empty first page shows the "no data" panel in place of the list
                            // and forces the title bar visible, since there is no content to
                            // scroll the header away.
                            if (page == 1 && yoFoBean.getDataList().size() == 0) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_expert_note.setVisibility(View.GONE);
                                rl_expert_title.setAlpha(1f);
                                tv_bar_title.setVisibility(View.VISIBLE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                recycler_expert_note.setVisibility(View.VISIBLE);
                            }
                            // For empty and non-empty pages alike the list update goes through
                            // mHandler; only the panel visibility is changed directly in this
                            // callback.
                            Message message = mHandler.obtainMessage();
                            if (yoFoBean.getDataList().size() == 0) {
                                //没有数据了
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The server's page value becomes currentPage; a value that is not
                                // a number makes Integer.parseInt throw a NumberFormatException.
                                currentPage = Integer.parseInt(yoFoBean.getPage());
                                if (page == 1) {
                                    // Page 1 restarts the running total; for example, a first page
                                    // of 20 sets load_num and page_show_num to 20, and a second
                                    // page of 12 makes them 32 and 12.
                                    load_num = 0;
                                    //第一次加载数据成功
                                    load_num += yoFoBean.getDataList().size();
                                    page_show_num = yoFoBean.getDataList().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    load_num += yoFoBean.getDataList().size();
                                    page_show_num = yoFoBean.getDataList().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = yoFoBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            //获取失败
                            if (page == 1) {
                                // A non-success status on page 1 shows the same tappable retry
                                // panel as a network error; its click handler calls getData(1)
                                // again.
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_expert_note.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                            // Closes the refresh or load-more spinner even though no items were
                            // added.
                            recycler_expert_note.refreshComplete(page_show_num);
                        }
                    }
                });
    }

    /**
     * 获取文章标签
     */
    private void getArticleTag() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        String mySign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", mySign);
        HttpUrl.logUrl(HttpUrl.WENZHANG_TAG, mapDatas);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_TAG)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "达人笔记--获取文章标签:" + e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "达人笔记--获取文章标签:" + response);
                        Gson gson = new Gson();
                        // The parsed tag tree replaces articleTag and is what the picker receives
                        // the next time a tag chip is tapped.
                        articleTag = gson.fromJson(response, ArticleTag.class);
                    }
                });
    }

    /**
     * 超过一万时按“万”格式显示数字
     */
    private String getNumber(int number) {
        // Numbers above 10000 become ten-thousands with two truncated digits: 123456 gives wan 12,
        // qian 3 and bai 4, so "12.34"; 10050 gives "1.00"; exactly 10000 is shown as "10000"
        // because the test is strictly greater.
        String s;
        if (number > 10000) {
            int wan = number / 10000;
            int qian = number % 10000 / 1000;
            int bai = number % 10000 % 1000 / 100;
            s = wan + "." + qian + bai;
        } else {
            s = "" + number;
        }
        return s;
    }

    /**
     * 文章列表适配器
     */
    class Expert_Note_Adapter extends ListBaseAdapter<YoFoBean.DataListBean> {
        private Context mContext;

        public Expert_Note_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * Each article card inflates the same layout; the empty-layout view inside it is hidden on
         * every bind.
         */
        @Override
        public int getLayoutId() {
            return R.layout.item_expert_note;
        }

        @Override
        public void onBindItemHolder(final SuperViewHolder holder, int position) {
            // Reads the item from the activity's articleList at this position, which relies on the
            // handler adding every page to articleList and the adapter in the same order.
            final YoFoBean.DataListBean dataListBean = articleList.get(position);
            holder.getView(R.id.ll_empty_layout).setVisibility(View.GONE);
            final ImageView iv_article_cover_normal = holder.getView(R.id.iv_article_cover_normal);
            //按图片宽高比设置封面高度
            ViewTreeObserver observer = iv_article_cover_normal.getViewTreeObserver();
            // The cover height can only be worked out once the image view has a measured width, so
            // the calculation waits for the next layout pass.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call, so each bind adjusts the height once and
                    // listeners do not pile up on recycled views.
                    iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A width or height of "0" skips resizing, which avoids dividing by zero and
                    // leaves the layout's own height in place.
                    if (!dataListBean.getImage_width().equals("0") && !dataListBean.getImage_height().equals("0")) {
                        double image_width = Double.parseDouble(dataListBean.getImage_width());
                        double image_height = Double.parseDouble(dataListBean.getImage_height());
                        ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();
                        // The height is scaled by the measured width; for example, a 360 px wide
                        // view and a 1080 by 1440 image give a scale of 0.333 and a height of 480
                        // px.
                        double scale = (iv_article_cover_normal.getMeasuredWidth() * 1.0) / image_width;
                        params.height = (int) (image_height * scale);
                        iv_article_cover_normal.setLayoutParams(params);
                    }
                }
            });
            // Cancels any load still pending on this recycled view before the default icon is set,
            // so an earlier request cannot replace this item's cover later.
            Glide.with(mContext).clear(iv_article_cover_normal);
            iv_article_cover_normal.setImageResource(R.mipmap.article_icon);
            String cover = dataListBean.getArticleImage();
            // With no cover URL the card keeps the default article icon and no request is made.
            if (!TextUtils.isEmpty(cover)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.goods_icon);
                requestOptions.error(R.mipmap.goods_icon);
                Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                        .load(cover)
                        .into(iv_article_cover_normal);
            }
            TextView tv_article_title_normal = holder.getView(R.id.tv_article_title_normal);
            tv_article_title_normal.setText(dataListBean.getTitle());
            ImageView iv_user_icon_normal = holder.getView(R.id.iv_user_icon_normal);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            // Both circleCrop and GlideCircleTransform are set on the same options object for the
            // avatar.
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(iv_user_icon_normal);
            iv_user_icon_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an avatar opens that author's page through UserShowUtils.
                    String viewUserId = dataListBean.getUser_id();
                    UserShowUtils.userShow(mContext,viewUserId,UserShowUtils.TYPE_ARTICLE);
                }
            });
            TextView tv_user_name = holder.getView(R.id.tv_user_name);
            tv_user_name.setText(dataListBean.getNickname());
            TextView tv_user_skin_type = holder.getView(R.id.tv_user_skin_type);
            // An empty skin type shows a fixed "not tested" label in its place.
            if (TextUtils.isEmpty(dataListBean.getSkinType())) {
                tv_user_skin_type.setText("肤质未检测");
            } else {
                tv_user_skin_type.setText(dataListBean.getSkinType());
            }
            Large_LinearLayout large_click_normal = holder.getView(R.id.large_click_normal);
            large_click_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了文章");
                    ArticleUtils article=new ArticleUtils();
                    // The progress dialog is shown before the request and its instance is passed
                    // to articleShow, which receives the dialog along with the article id.
                    showProgressDialog(article.showText,false);
                    article.articleShow(mContext,dataListBean.getArticleId(),getProgressDialog());
                }
            });
        }
    }

    //选择标签适配器
    class Article_Tags_Adapter extends RecyclerView.Adapter<Article_Tags_Adapter.Article_Tags_Holder> {
        /**
         * Position 0 is always the title cell and every later position is a selected-tag chip.
         */
        final int TYPE_TITLE_SHOW = 100;//旁边标签说明
        final int TYPE_SELECT_TAGS = 101;//已选标签

        private Context mContext;

        public Article_Tags_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_TITLE_SHOW;
            } else {
                return TYPE_SELECT_TAGS;
            }
        }

        @Override
        public Article_Tags_Adapter.Article_Tags_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the two view types returned by getItemViewType are handled; the holder is given
            // the type so it knows whether to look up the tag text view.
            Article_Tags_Adapter.Article_Tags_Holder holder = null;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            switch (viewType) {
                case TYPE_TITLE_SHOW:
                    view = inflater.inflate(R.layout.item_selected_tag_title, parent, false);
                    holder = new Article_Tags_Adapter.Article_Tags_Holder(view, 100);
                    break;
                case TYPE_SELECT_TAGS:
                    view = inflater.inflate(R.layout.item_selected_tag_show, parent, false);
                    holder = new Article_Tags_Adapter.Article_Tags_Holder(view, 101);
                    break;
            }
            //按比例缩放
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Article_Tags_Holder holder, int position) {
            if (getItemViewType(position) == TYPE_SELECT_TAGS) {
                // Chip positions are shifted by one because of the title cell, so position 3 shows
                // selectTags.get(2).
                ArticleTag.DataBeanX.DataBean dataBean = selectTags.get(position - 1);
                holder.tv_tags_show.setText(dataBean.getVal());

                holder.tv_tags_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any chip, including the placeholder, opens the picker with the full tag
                        // tree; the result comes back in onActivityResult under REQUEST_TAGS_CODE.
                        Intent intent = new Intent(mContext, TAG_Picker_Activity.class);
                        intent.putExtra("articleTag", articleTag);
                        startActivityForResult(intent, REQUEST_TAGS_CODE);
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the title cell; with three selected tags the count is 4, and with
            // the single placeholder entry it is 2.
            return selectTags.size() == 0 ? 2 : selectTags.size() + 1;
        }

        class Article_Tags_Holder extends RecyclerView.ViewHolder {
            TextView tv_tags_show;//标签名称

            public Article_Tags_Holder(View itemView, int viewType) {
                super(itemView);
                // The title cell has no tag text view, so for it tv_tags_show stays null and
                // onBindViewHolder never touches it.
                if (viewType == 101) {
                    tv_tags_show = (TextView) itemView.findViewById(R.id.tv_tags_show);
                }
            }
        }
    }

    //选择标签返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("TAG", "返回：获取文章标签");
        // Cancelled or unrelated results change nothing, so the current tags and list stay as they
        // were.
        if (requestCode == REQUEST_TAGS_CODE && resultCode == RESULT_OK) {
            // The picker's returned tree replaces the stored one, so the next picker launch starts
            // from these choices.
            articleTag = (ArticleTag) data.getSerializableExtra("articleTag");
            if (selectTags != null) {
                selectTags.clear();
            } else {
                selectTags = new ArrayList<>();
            }
            // Flattens the tree: every selected entry in every group is copied, in group order,
            // into selectTags.
            for (int i = 0; i < articleTag.getData().size(); i++) {
                ArticleTag.DataBeanX dataBeanX = articleTag.getData().get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.isSelected()) {
                        KLog.e("TAG", "添加了标签：" + dataBean.getVal());
                        selectTags.add(dataBean);
                    }
                }
            }

            // With no selection the placeholder is restored, keeping the tag strip at one chip and
            // keeping selectTags non-empty.
            if (selectTags.size() == 0) {
                ArticleTag.DataBeanX.DataBean dataBean = new ArticleTag.DataBeanX.DataBean();
                dataBean.setVal("请先选择标签");
                selectTags.add(dataBean);
            }
            article_tags_adapter.notifyDataSetChanged();
            // A new tag set always reloads from page 1, which replaces the list through
            // WHAT_GET_FIRST_DATA.
            currentPage = 1;
            getData(currentPage);
        }
    }

    /**
     * 展示筛选条件popWindow
     */
    private void showPopWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_expert_note, null);

        //设置宽高，自适应使用
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        AutoUtils.auto(contentView);//适应屏幕
        popupWindow.setTouchable(true);
        // Returning false lets every touch pass on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        final TextView tv_hot_filter = (TextView) contentView.findViewById(R.id.tv_hot_filter);
        TextView tv_new_filter = (TextView) contentView.findViewById(R.id.tv_new_filter);

        tv_hot_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了最热选项");
                // "praise" is also the field's initial value; the other option sends "add_time",
                // and either choice reloads from page 1.
                order = "praise";
                currentPage = 1;
                getData(currentPage);
                popupWindow.dismiss();
            }
        });
        tv_new_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了最新选项");
                order = "add_time";
                currentPage = 1;
                getData(currentPage);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        //设置点击外面关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置背景变暗
        backgroundAlpha(0.5f);
        popupWindow.showAsDropDown(view);
    }

    public void backgroundAlpha(float bgAlpha) {

        // Changes the window's own alpha attribute, which runs from 0.0 for fully transparent to
        // 1.0 for opaque, and reapplies the attributes so the change shows.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0 - 1.0

        getWindow().setAttributes(lp);
    }
}
