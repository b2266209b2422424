/*
 * Shows a two-column staggered feed of articles, with a grid of fixed hot-topic links and a row of
 * selected filter tags above it. On creation it requests the tag catalogue. When that request
 * ends, whether it succeeded or not, it starts the first page load through the list's refresh.
 * getData posts signed, paged requests whose selected tag keys act as filters. Results reach the
 * list through mHandler messages, which also drive a synthetic pull-to-refresh gesture. The tag
 * picker returns an updated catalogue through onActivityResult, and EventBus events update or
 * remove articles held in both articleList and the adapter.
 */
package com.jalmeto.weijuchuangxiang.activity_bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.ArrowRefreshHeader;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_topic.Topic_List_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleTag;
import com.jalmeto.weijuchuangxiang.bean.FreshArticle;
import com.jalmeto.weijuchuangxiang.bean.RichArticleBean;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.PixelUtil;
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

public class Skin_Care_Fragment extends BaseFragment {

    /**
     * Set only when the synthetic pull gesture finishes. The next successful response then puts
     * the refresh header back into its done state and clears the flag.
     */
    private boolean forceToRefresh = false;
    // 栏目名称
    private String fragment_name;
    private String cate_id;

    private TextView tv_nodatas;
    /**
     * Full-screen error panel. It is shown in place of ll_have_content when a first-page request
     * fails or returns a non-success status, and tapping it retries.
     */
    private LinearLayout ll_nodatas;
    private LRecyclerView recycler_article;
    private RecyclerView recycler_hot_topic;
    private RecyclerView recycler_article_tags;
    /**
     * Empty-result panel. It is shown in place of the article list when page 1 comes back with no
     * items.
     */
    private LinearLayout ll_filter_no_data;

    private Hot_Topic_Adapter topicAdapter;
    /**
     * Fixed labels filled by getHotTopic and read by Hot_Topic_Adapter by position.
     */
    private ArrayList<String> hotTopicList;

    /**
     * Tags shown in the tag row after the title cell. setSelectedTags and onActivityResult never
     * leave it empty: when nothing is selected, they add a placeholder entry that has a value but
     * no key.
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> selectTags;
    private CoordinatorLayout ll_have_content;
    /**
     * adapter holds the article items. adapterManager wraps it so LRecyclerView can add its
     * refresh header and load-more footer, and the list is given the wrapper.
     */
    private SkinCareAdapter adapter;
    private LRecyclerViewAdapter adapterManager;


    /**
     * Fragment-side list of loaded articles. The EventBus handlers search it to find articles by
     * id.
     */
    private ArrayList<RichArticleBean.DataListBean> articleList = new ArrayList<>();

    /**
     * Tag catalogue from the server or from the picker. Its per-tag selected flags choose
     * getData's filter parameters, and its key/value pairs turn an article's flag fields into the
     * '#' label text.
     */
    private ArticleTag articleTag;
    /**
     * Last page number the server confirmed. Load-more asks for currentPage + 1, while a refresh
     * and a tag change reset it to 1.
     */
    private int currentPage = 1;
    private int requestPage = 1;//最近一次请求的页数

    /**
     * Offset in pixels of the synthetic drag below headHeight. It grows by 20 on each
     * WHAT_REFRESH_LIST step and returns to 0 when the gesture ends.
     */
    private int currentY = 0;
    /**
     * True while the synthetic drag is between its down and up events, so refreshList does not
     * start a second gesture on top of the first.
     */
    private boolean isRresh = false;
    /**
     * These are the what codes for mHandler. REQUEST_TAGS_CODE is different: it identifies the tag
     * picker's activity result.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;
    private static final int WHAT_REFRESH_LIST = 1006;
    private static final int WHAT_GET_ARTICLE_TAG_SUCC = 1007;
    private static final int WHAT_GET_TOPIC_SUCC = 1008;
    private static final int REQUEST_TAGS_CODE = 1009;

    /**
     * Y coordinate in pixels where the synthetic drag starts. It is recomputed on each
     * WHAT_REFRESH_LIST step from the refresh header's measured height.
     */
    private int headHeight;
    private int load_num;//当前加载的数据总数
    private int page_show_num;//当前加载数据显示的个数
    private String currentUserId;
    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * fragment. Network callbacks post here, and both article lists are filled only inside
     * handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Sent for an empty page after the first. setNoMore(true) puts the footer into its
                // end-of-list state.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    recycler_article.setNoMore(true);
                    break;

                case WHAT_GET_FIRST_DATA:

                    // articleList and the adapter's list are filled from the same response list in
                    // the same order. The delete event relies on the two lists sharing items.
                    ArrayList<RichArticleBean.DataListBean> dataList = (ArrayList<RichArticleBean.DataListBean>) msg.obj;
                    // Clearing before adding makes page 1 a full replacement of both lists. This
                    // holds whether the load came from a pull, the synthetic gesture, a retry of
                    // page 1 or a tag change.
                    articleList.clear();
                    articleList.addAll(dataList);
                    if (articleList.size() == 0) {
                        ll_filter_no_data.setVisibility(View.VISIBLE);
                        recycler_article.setVisibility(View.GONE);
                    } else {
                        ll_filter_no_data.setVisibility(View.GONE);
                        recycler_article.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    // refreshComplete gets the number of items in the batch just added, here the
                    // size of page 1.
                    recycler_article.refreshComplete(page_show_num);
                    break;

                case WHAT_GET_NORMAL_DATA:

                    // Appends to both lists in the same order, so positions in articleList match
                    // those in the adapter's list.
                    ArrayList<RichArticleBean.DataListBean> moreList = (ArrayList<RichArticleBean.DataListBean>) msg.obj;
                    articleList.addAll(moreList);
                    adapter.addAll(moreList);
                    // Ends the load-more state. page_show_num was set to this batch's size before
                    // the message was sent.
                    recycler_article.refreshComplete(page_show_num);
                    break;

                // Sent after every deletion event, even when no article matched. It rechecks the
                // empty state and refreshes through adapterManager, so header and footer positions
                // are included.
                case WHAT_INFINI_SHOW:

                    if (articleList.size() == 0) {
                        ll_filter_no_data.setVisibility(View.VISIBLE);
                        recycler_article.setVisibility(View.GONE);
                    } else {
                        ll_filter_no_data.setVisibility(View.GONE);
                        recycler_article.setVisibility(View.VISIBLE);
                    }

                    if (adapterManager != null) {
                        adapterManager.notifyDataSetChanged();
                    }
                    break;

                // Each step dispatches one synthetic touch event and re-sends this message to
                // itself until the gesture ends. With headHeight 100: step 1 sends DOWN at y 100
                // and sets currentY to 20. Steps 2 to 6 send MOVE at y 120 through 200. Step 7
                // sees currentY 120 > 100, sends UP at y 220 and requests page 1.
                case WHAT_REFRESH_LIST:

                    // 模拟下拉手势，触发列表刷新
                    // 将头部状态更改为刷新中
                    recycler_article.getRefreshHeader().setState(ArrowRefreshHeader.STATE_REFRESHING);
                    // 将列表移动至0
                    recycler_article.scrollToPosition(0);
                    // 模仿触摸屏事件进行头部的移动
                    headHeight = PixelUtil.dp2px(getActivity(), recycler_article.getRefreshHeader().mMeasuredHeight);
                    // 开始触摸屏幕
                    if (currentY == 0) {
                        // The first step starts the gesture. currentY is advanced before dispatch,
                        // so the next step takes the move branch.
                        MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, headHeight, 0);
                        currentY += 20;
                        recycler_article.dispatchTouchEvent(downEvent);
                        isRresh = true;
                        mHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
                    } else if (currentY > headHeight) {// 结束触摸屏幕
                        // Releasing past headHeight ends the gesture. The drag state is reset,
                        // forceToRefresh is set so the response resets the header, and page 1 is
                        // requested here with getData.
                        MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, headHeight + currentY, 0);
                        currentY = 0;
                        recycler_article.dispatchTouchEvent(upEvent);
                        isRresh = false;
                        forceToRefresh = true;
                        refreshState = !refreshState;
                        currentPage = 1;
                        getData(currentPage);
                    } else {// 移动中
                        MotionEvent moveEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, headHeight + currentY, 0);
                        currentY += 20;
                        recycler_article.dispatchTouchEvent(moveEvent);
                        isRresh = true;
                        mHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
                    }
                    break;

                // Sent from both the success and the error path of getArticleTag, so the first
                // article load follows the tag request. On error articleTag stays null: the feed
                // loads with no tag parameters and the cards show empty tag labels.
                case WHAT_GET_ARTICLE_TAG_SUCC:

                    // refresh() runs the list's pull-to-refresh, whose listener in setRecyclerView
                    // requests page 1.
                    recycler_article.refresh();

                    break;

                case WHAT_GET_TOPIC_SUCC:

                    // Two-column grid; the four fixed labels fill two rows. Each time this message
                    // is handled, another divider decoration is added to the same list.
                    GridLayoutManager topicLayoutManager = new GridLayoutManager(getActivity(), 2);
                    recycler_hot_topic.setLayoutManager(topicLayoutManager);
                    recycler_hot_topic.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 4, Color.rgb(245, 245, 245)));
                    topicAdapter = new Hot_Topic_Adapter(getActivity());
                    recycler_hot_topic.setAdapter(topicAdapter);

                    break;
            }

        }
    };

    private boolean refreshState = false;
    private boolean loadState = false;
    private Article_Tags_Adapter article_tags_adapter;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_skin_care_article, null);

        // The user id is read here and again in every getData call, so a login change between
        // requests is picked up by the next request.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();

        // 750 by 1334 is the reference size given to AutoUtils before auto(view) adjusts the
        // inflated layout.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // The isRegistered check stops a second registration if the view is created again while
        // this fragment instance lives. onDestroy holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle arguments = getArguments();//得到传递过来的值
        KLog.e("TAG", "arguments:" + arguments);

        // Without arguments, fragment_name and cate_id both stay null.
        if (arguments != null) {
            fragment_name = arguments.getString("fragment_name");
            cate_id = arguments.getString("cateId");
        }

        // 初始化
        initView(view);
        // 设置列表
        setRecyclerView();
        // 获取热门气泡
        getHotTopic();
        // 获取选中的标签
        setSelectedTags();
        // 获取文章标签
        getArticleTag();

        // initView runs first because every later step uses the views it looks up. When the view
        // is returned, the tag request is in flight and the article list is still empty. The first
        // page load waits for WHAT_GET_ARTICLE_TAG_SUCC.
        return view;
    }

    /**
     * Looks up the views used by the rest of the fragment. It must run before setRecyclerView, the
     * tag row setup and the handler messages touch them.
     */
    private void initView(View view) {

        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        // Retry after an error reloads the page most recently requested.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getData(requestPage);
            }
        });
        ll_filter_no_data = (LinearLayout) view.findViewById(R.id.ll_filter_no_data);
        ll_have_content = (CoordinatorLayout) view.findViewById(R.id.ll_have_content);
        recycler_hot_topic = (RecyclerView) view.findViewById(R.id.recycler_hot_topic);
        recycler_article_tags = (RecyclerView) view.findViewById(R.id.recycler_article_tags);
        recycler_article = (LRecyclerView) view.findViewById(R.id.recycler_article);
    }

    /**
     * Sets up the article list: a two-column staggered layout, refresh and load-more listeners,
     * and the adapter wrapped in LRecyclerViewAdapter.
     */
    private void setRecyclerView() {
        // 第一个参数是列数，第二个参数是滚动的方向
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //防止item跳动
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE, together with invalidateSpanAssignments on every scroll callback,
        // makes the layout reassign spans as items move. Automatic gap fixing is not used.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_article.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        recycler_article.setLayoutManager(layoutManager);
        recycler_article.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                KLog.e("下拉刷新");

                // The adapter is cleared right away. articleList keeps its items until page 1
                // arrives and WHAT_GET_FIRST_DATA clears it.
                adapter.clear();
                refreshState = !refreshState;
                // 再次初始化
                currentPage = 1;
                getData(currentPage);
            }
        });
        recycler_article.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                KLog.e("上拉加载");

                // loadState blocks a second load-more while one is in flight. Both getData
                // callbacks clear it, and a refresh never sets it.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });

        adapter = new SkinCareAdapter(getActivity());
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_article.setAdapter(adapterManager);
    }

    /**
     * Requests the tag catalogue. The only parameters are a timestamp in seconds and its
     * signature.
     */
    private void getArticleTag() {

        Map<String, String> mapDatas = new HashMap<>();
        // The timestamp is in seconds: getTime() returns milliseconds, so 123456789 ms becomes
        // 123456.
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // The signature is computed from the map as it stands, so it has to be put after every
        // other parameter.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        String url = HttpUrl.WENZHANG_TAG;
        HttpUrl.logUrl(url, mapDatas);

        OkHttpUtils.post().url(url).params(mapDatas).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取护肤笔记标签:" + e.toString());
                        mHandler.sendEmptyMessage(WHAT_GET_ARTICLE_TAG_SUCC);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取护肤笔记标签:" + response);

                        Gson gson = new Gson();
                        // articleTag stays null if this request fails. getData() and
                        // setArticleTags both check for that.
                        articleTag = gson.fromJson(response, ArticleTag.class);
                        mHandler.sendEmptyMessage(WHAT_GET_ARTICLE_TAG_SUCC);
                    }
                }
        );
    }

    /**
     * Creates a new, empty selectTags, so the placeholder branch always runs here and the row
     * starts with one placeholder cell. Then it attaches a horizontal list backed by
     * Article_Tags_Adapter.
     */
    private void setSelectedTags() {

        selectTags = new ArrayList<>();//定义一个集合
        if (selectTags.size() == 0) {

            ArticleTag.DataBeanX.DataBean dataBean = new ArticleTag.DataBeanX.DataBean();
            // The placeholder is only shown in the row and never sent. getData reads selections
            // from articleTag, not from selectTags.
            dataBean.setVal("请先选择标签");
            selectTags.add(dataBean);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_article_tags.setLayoutManager(layoutManager);
        article_tags_adapter = new Article_Tags_Adapter(getActivity());
        recycler_article_tags.setAdapter(article_tags_adapter);
    }

    /**
     * 设置热门气泡内容
     */
    private void getHotTopic() {
        // The topics are fixed in code, not fetched. The message defers the grid setup to
        // mHandler.
        hotTopicList = new ArrayList<>();
        hotTopicList.add("#护肤大作战#");
        hotTopicList.add("#如何改善油痘皮#");
        hotTopicList.add("#马甲线的秘密#");
        hotTopicList.add("更多话题 >>");
        mHandler.sendEmptyMessage(WHAT_GET_TOPIC_SUCC);
    }

    /**
     * Loads one page of articles. Page 1 replaces the list and any other page appends. The outcome
     * reaches the list as a WHAT_GET_FIRST_DATA, WHAT_GET_NORMAL_DATA or WHAT_NONE_DATA message.
     */
    private void getData(int page) {
        // Recorded before the request, so the retry panel can repeat this exact page even when the
        // request fails.
        requestPage = page;

        Map<String, String> mapDatas = new HashMap<>();

        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // userId is sent only for a non-empty id.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }

        // 标签可能尚未获取成功
        if (articleTag != null && articleTag.getData() != null) {
            for (int i = 0; i < articleTag.getData().size(); i++) {
                List<ArticleTag.DataBeanX.DataBean> data = articleTag.getData().get(i).getData();
                for (int j = 0; j < data.size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = data.get(j);
                    // Every selected tag in every group is sent as its key with the value "1".
                    // Unselected tags are left out of the request.
                    if (dataBean.isSelected()) {
                        mapDatas.put(dataBean.getKey(), "1");
                    }
                }
            }
        }

        mapDatas.put("page", "" + page);
        // The page size is fixed at 20 items.
        mapDatas.put("pageSize", "20");
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // Signed last, after page, pageSize and timestamp, in the same way as getArticleTag's
        // request.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        String url = HttpUrl.ARTICLE_ALL;
        HttpUrl.logUrl(url, mapDatas);

        // The callbacks below update views directly, so they rely on OkHttpUtils delivering them
        // on the main thread.
        OkHttpUtils.post().url(url).params(mapDatas).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Only a failed first page replaces the content with the error panel. A
                        // failed later page just ends the loading state and keeps the list.
                        if (page == 1) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新哦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            ll_have_content.setVisibility(View.GONE);
                        }

                        loadState = false;
                        // page_show_num still holds the size of the last successful batch.
                        recycler_article.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "护肤笔记" + response);

                        // Any response, even one with a non-success status, hides the error panel
                        // before the body is parsed.
                        ll_nodatas.setVisibility(View.GONE);
                        ll_have_content.setVisibility(View.VISIBLE);

                        if (forceToRefresh) {
                            recycler_article.getRefreshHeader().setState(ArrowRefreshHeader.STATE_DONE);
                            recycler_article.getRefreshHeader().reset();
                        }
                        // Cleared before the body is parsed, so the next load-more can start
                        // whatever the status turns out to be.
                        loadState = false;
                        forceToRefresh = false;

                        Gson gson = new Gson();
                        RichArticleBean articleBean = gson.fromJson(response, RichArticleBean.class);

                        // Status must be "success" for the page to be used. Any other status on
                        // page 1 brings back the error panel.
                        if (articleBean.getStatus().equals("success")) {
                            // The empty panel is chosen here and again in WHAT_GET_FIRST_DATA,
                            // both times from the size of the same list. Later pages always show
                            // the list.
                            if (page == 1) {
                                if (articleBean.getDataList().size() == 0) {
                                    ll_filter_no_data.setVisibility(View.VISIBLE);
                                    recycler_article.setVisibility(View.GONE);
                                } else {
                                    ll_filter_no_data.setVisibility(View.GONE);
                                    recycler_article.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ll_filter_no_data.setVisibility(View.GONE);
                                recycler_article.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty later page marks the list as having no more data and
                            // leaves currentPage unchanged. The next load-more asks for the same
                            // page number again. An empty first page replaces the list.
                            if (page != 1 && articleBean.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // currentPage comes from the page string the server returns, which
                                // must be a decimal integer for parseInt. Requesting page 3 and
                                // getting "3" back sets currentPage to 3, so the next load-more
                                // asks for 4.
                                currentPage = Integer.parseInt(articleBean.getPage());
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                    // load_num restarts at page 1 and adds every later batch.
                                    // Pages of 20, 20 and 7 give 47, while page_show_num ends at
                                    // 7.
                                    load_num = 0;
                                    load_num += articleBean.getDataList().size();
                                    page_show_num = articleBean.getDataList().size();
                                } else {
                                    load_num += articleBean.getDataList().size();
                                    page_show_num = articleBean.getDataList().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The parsed bean's list object is handed to the handler, which
                                // adds it to both articleList and the adapter.
                                message.obj = articleBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            if (page == 1) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新哦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                ll_have_content.setVisibility(View.GONE);
                            }
                            // A non-success status on a later page only ends the refresh or
                            // load-more state.
                            recycler_article.refreshComplete(page_show_num);
                        }
                    }
                });

    }

    /**
     * 下拉刷新
     */
    public void refreshList() {
        // Public entry point for the synthetic pull gesture. It is ignored while a gesture is in
        // progress.
        if (!isRresh) {
            mHandler.sendEmptyMessage(WHAT_REFRESH_LIST);
        }
    }

    /**
     * Counts above 10000 become ten-thousands with two truncated decimals: 12345 gives wan 1, qian
     * 2, bai 3, so "1.23". 10050 gives "1.00". Exactly 10000 and below print as the plain number.
     * No rounding happens and no unit is appended.
     */
    private String getNumber(int number) {

        String s = "";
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
     * 根据网络返回的数组设置文章标签
     */
    private String setArticleTags(RichArticleBean.DataListBean dataListBean) {

        String showStr = "";
        if (articleTag == null || articleTag.getData() == null) {
            return showStr;
        }
        List<ArticleTag.DataBeanX> data = articleTag.getData();
        // Every block below repeats the same scan for a different key. If a key appears in several
        // groups, each match is appended.
        if (dataListBean.getIs_dry_very().equals("1")) {

            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);

                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_dry_very")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_dry_slight().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_dry_slight")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_neutral().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_neutral")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_oiliness().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_oiliness")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_oiliness_out_dry_in().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_oiliness_out_dry_in")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_beans().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_beans")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_dry_sensitive().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_dry_sensitive")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_oiliness_sensitive().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_oiliness_sensitive")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_mixed_sensitive().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_mixed_sensitive")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_mixed().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_mixed")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_white_war().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_white_war")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_pore_protect().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_pore_protect")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_beans_book().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_beans_book")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_black_head_book().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_black_head_book")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_sensitive_book().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_sensitive_book")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_cosme().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_cosme")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_water().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_water")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_black_eye().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_black_eye")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_pouch().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_pouch")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_microgroove().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_microgroove")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_india().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_india")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_prevent_senility().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_prevent_senility")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_sunscreen_book().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_sunscreen_book")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        if (dataListBean.getIs_cosmetics().equals("1")) {
            for (int i = 0; i < data.size(); i++) {
                ArticleTag.DataBeanX dataBeanX = data.get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {
                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    if (dataBean.getKey().equals("is_cosmetics")) {
                        if (TextUtils.isEmpty(showStr)) {
                            showStr = showStr + "#" + dataBean.getVal();
                        } else {
                            showStr = showStr + "  #" + dataBean.getVal();
                        }
                    }
                }
            }
            KLog.e("TAG", "" + showStr);
        }

        // The order of the flag checks in this method, not the catalogue's order, decides the
        // order of labels in the result.
        return showStr;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        KLog.e("TAG", "返回：获取文章标签");
        if (requestCode == REQUEST_TAGS_CODE && resultCode == Activity.RESULT_OK) {
            // The returned catalogue replaces articleTag, so its selected flags become getData's
            // filters and its values feed setArticleTags.
            articleTag = (ArticleTag) data.getSerializableExtra("articleTag");

            // selectTags is rebuilt in place because article_tags_adapter reads this same list
            // object.
            if (selectTags != null) {
                selectTags.clear();
            } else {
                selectTags = new ArrayList<>();
            }

            for (int i = 0; i < articleTag.getData().size(); i++) {
                ArticleTag.DataBeanX dataBeanX = articleTag.getData().get(i);
                for (int j = 0; j < dataBeanX.getData().size(); j++) {

                    ArticleTag.DataBeanX.DataBean dataBean = dataBeanX.getData().get(j);
                    // Selected tags are collected in catalogue order, group by group.
                    if (dataBean.isSelected()) {
                        KLog.e("TAG", "添加了标签：" + dataBean.getVal());
                        selectTags.add(dataBean);
                    }
                }
            }

            // As in setSelectedTags, an empty selection shows a single placeholder cell.
            if (selectTags.size() == 0) {
                ArticleTag.DataBeanX.DataBean dataBean = new ArticleTag.DataBeanX.DataBean();
                dataBean.setVal("请先选择标签");
                selectTags.add(dataBean);
            }
            article_tags_adapter.notifyDataSetChanged();

            // Page 1 is requested directly with getData, not through the list's refresh listener,
            // so the adapter is not cleared before the response arrives.
            currentPage = 1;
            getData(currentPage);
        }
    }

    /**
     * 按标签选择
     */
    class Article_Tags_Adapter extends RecyclerView.Adapter<Article_Tags_Adapter.Article_Tags_Holder> {

        private Context mContext;

        /**
         * Position 0 is always the title cell. Every later position shows selectTags[position -
         * 1].
         */
        final int TYPE_TITLE_SHOW = 100;
        final int TYPE_SELECT_TAGS = 101;

        public Article_Tags_Adapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            int type = -1;
            if (position == 0) {
                type = TYPE_TITLE_SHOW;
            } else {
                type = TYPE_SELECT_TAGS;
            }
            return type;
        }

        @Override
        public Article_Tags_Holder onCreateViewHolder(final ViewGroup parent, int viewType) {

            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            Article_Tags_Holder holder = null;
            View view = null;

            switch (viewType) {
                case TYPE_TITLE_SHOW:
                    view = mLayoutInflater.inflate(R.layout.item_selected_tag_title, parent, false);
                    holder = new Article_Tags_Holder(view, TYPE_TITLE_SHOW);
                    break;
                case TYPE_SELECT_TAGS:
                    view = mLayoutInflater.inflate(R.layout.item_selected_tag_show, parent, false);
                    holder = new Article_Tags_Holder(view, TYPE_SELECT_TAGS);
                    break;
            }
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Article_Tags_Holder holder, final int position) {


            // The title cell gets no binding and no click handler.
            if (getItemViewType(position) == TYPE_SELECT_TAGS) {

                /**
                 * item可点击，点击打开标签选择页
                 */
                ArticleTag.DataBeanX.DataBean dataBean = selectTags.get(position - 1);
                holder.tv_tags_show.setText(dataBean.getVal());

                holder.tv_tags_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current articleTag goes to the picker as an extra, so the picker
                        // starts from the present selection. If the tag request failed, that extra
                        // is null.
                        Intent intent = new Intent(mContext, TAG_Picker_Activity.class);
                        intent.putExtra("articleTag", articleTag);
                        // This is the fragment's own startActivityForResult, so the result arrives
                        // in this fragment's onActivityResult.
                        startActivityForResult(intent, REQUEST_TAGS_CODE);
                        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);

                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // One title row plus one row per tag. selectTags holds at least the placeholder after
            // setSelectedTags and onActivityResult, so there the second branch gives the count.
            return selectTags.size() == 0 ? 2 : selectTags.size() + 1;
        }

        class Article_Tags_Holder extends RecyclerView.ViewHolder {

            TextView tv_tags_show;

            /**
             * The view type decides whether tv_tags_show is looked up. For the title holder it
             * stays null, which matches onBindViewHolder skipping position 0.
             */
            public Article_Tags_Holder(View itemView, int isThree) {
                super(itemView);
                if (isThree == TYPE_SELECT_TAGS) {
                    tv_tags_show = (TextView) itemView.findViewById(R.id.tv_tags_show);
                }
            }
        }

    }

    /**
     * Binds one article card: cover image sized to its aspect ratio, GIF or video badge, title,
     * tag labels, author, skin type and praise count. mDataList is the list ListBaseAdapter keeps,
     * filled by addAll from mHandler.
     */
    class SkinCareAdapter extends ListBaseAdapter<RichArticleBean.DataListBean> {

        public SkinCareAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_skin_care;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {

            final RichArticleBean.DataListBean dataListBean = mDataList.get(position);

            holder.getView(R.id.ll_empty_layout).setVisibility(View.GONE);
            final SimpleDraweeView iv_article_cover_normal = (SimpleDraweeView) holder.getView(R.id.iv_article_cover_normal);
            // The listener runs after the next layout pass, when the cover has a measured width,
            // and presizes the cover from the article's stored image size. A stored 750 by 1000
            // and a width of 345 give scale 0.46 and height 460.
            ViewTreeObserver observer = iv_article_cover_normal.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed as soon as it fires, so each registered listener runs once.
                    iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // A stored width or height of "0" skips presizing and leaves the current
                    // height.
                    if (dataListBean.getImage_width().equals("0") || dataListBean.getImage_height().equals("0")) {
                        return;
                    }

                    double image_width = Double.parseDouble(dataListBean.getImage_width());
                    double image_height = Double.parseDouble(dataListBean.getImage_height());

                    ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();

                    double scale = iv_article_cover_normal.getMeasuredWidth() * 1.0 / image_width;
                    params.height = (int) (image_height * scale);

                    iv_article_cover_normal.setLayoutParams(params);

                }
            });

            // The default icon is set first, so a recycled cell does not keep the previous
            // article's cover while the new one loads.
            iv_article_cover_normal.setImageResource(R.mipmap.article_icon);
            // The bean is stored as a tag keyed by this view's id. Load callbacks compare it by
            // identity to find out whether the cell has been rebound.
            iv_article_cover_normal.setTag(R.id.iv_article_cover_normal, dataListBean);
            String cover = dataListBean.getArticleImage();

            // An empty cover URL leaves the default icon and skips both loaders.
            if (!TextUtils.isEmpty(cover)) {
                if (!dataListBean.getIs_gif().equals("1")) {//不是Gif
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.goods_icon);
                    requestOptions.error(R.mipmap.goods_icon);
                    // Non-GIF covers load as a Bitmap through Glide, with a thumbnail requested at
                    // 1% of the full size.
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).asBitmap()
                            .thumbnail(0.01f)
                            .load(cover).
                            into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    // A bitmap that arrives after the cell has been rebound to
                                    // another article is dropped.
                                    if (iv_article_cover_normal.getTag(R.id.iv_article_cover_normal) != dataListBean) {
                                        return;
                                    }

                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();

                                    // The final height uses the real bitmap's ratio and the view's
                                    // current width: a 600 by 900 bitmap in a view 300 wide gives
                                    // height 450.
                                    double scale = iv_article_cover_normal.getWidth() * 1.0 / width;
                                    params.height = (int) (height * scale);

                                    iv_article_cover_normal.setLayoutParams(params);
                                    iv_article_cover_normal.setImageBitmap(bitmap);

                                }

                            });

                } else {//是Gif

                    // GIF covers go through Fresco. The URL is prefetched into the bitmap and disk
                    // caches, then loaded with a postprocessor that resizes the view.
                    Phoenix.prefetchToBitmapCache(cover);
                    Phoenix.prefetchToDiskCache(cover);

                    ImageLoader.loadImageSmall(iv_article_cover_normal, cover, new BasePostprocessor() {
                        @Override
                        public void process(Bitmap bitmap) {
                            super.process(bitmap);
                            ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();

                            // Height follows the decoded bitmap's ratio at the view's current
                            // width, as in the Glide path.
                            double scale = iv_article_cover_normal.getWidth() * 1.0 / bitmap.getWidth();
                            int height = (int) (bitmap.getHeight() * scale);
                            params.height = height;

                            iv_article_cover_normal.setLayoutParams(params);

                        }
                    });
                }
            }

            Large_LinearLayout large_click_normal = (Large_LinearLayout) holder.getView(R.id.large_click_normal);
            large_click_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArticleUtils article = new ArticleUtils();
                    // The progress dialog is shown before articleShow and passed to it through
                    // getDialog().
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                }
            });

            ImageView iv_cover_type_normal = (ImageView) holder.getView(R.id.iv_cover_type_normal);
            // The GIF badge takes precedence over the video badge. With neither, the badge is
            // hidden, so a recycled cell loses its old badge.
            if (dataListBean.getIs_gif().equals("1")) {

                iv_cover_type_normal.setVisibility(View.VISIBLE);
                iv_cover_type_normal.setImageResource(R.mipmap.skin_care_gif);

            } else {
                if (!TextUtils.isEmpty(dataListBean.getVideo())) {
                    iv_cover_type_normal.setVisibility(View.VISIBLE);
                    iv_cover_type_normal.setImageResource(R.mipmap.skin_care_video);
                } else {
                    iv_cover_type_normal.setVisibility(View.GONE);
                }
            }

            TextView tv_article_title_normal = (TextView) holder.getView(R.id.tv_article_title_normal);
            tv_article_title_normal.setText(dataListBean.getTitle());

            TextView tv_show_skin_type_normal = (TextView) holder.getView(R.id.tv_show_skin_type_normal);
            // Labels depend on articleTag at bind time, so cards bound while the catalogue is
            // missing show empty labels.
            String articleTags = setArticleTags(dataListBean);
            tv_show_skin_type_normal.setText(articleTags + "");

            ImageView iv_user_icon_normal = (ImageView) holder.getView(R.id.iv_user_icon_normal);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            // Requests both circleCrop and GlideCircleTransform on the avatar, with the same icon
            // for placeholder and error.
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(iv_user_icon_normal);

            iv_user_icon_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's profile by user id, with the article type constant as the
                    // source.
                    String viewUserId = dataListBean.getUser_id();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);

                }
            });

            TextView tv_user_name_normal = (TextView) holder.getView(R.id.tv_user_name_normal);
            tv_user_name_normal.setText(dataListBean.getNickname());

            TextView tv_user_info_skin_type_normal = (TextView) holder.getView(R.id.tv_user_info_skin_type_normal);
            // An empty skin type shows a fixed "not tested" text. Otherwise the skin type is
            // prefixed with '#'.
            if (TextUtils.isEmpty(dataListBean.getSkinType())) {
                tv_user_info_skin_type_normal.setText("肤质未检测");
            } else {
                tv_user_info_skin_type_normal.setText("#" + dataListBean.getSkinType());
            }

            TextView tv_user_info_tag_normal = (TextView) holder.getView(R.id.tv_user_info_tag_normal);
            tv_user_info_tag_normal.setText(dataListBean.getTag());

            TextView tv_praise_num_normal = (TextView) holder.getView(R.id.tv_praise_num_normal);
            // praise must be an integer string. The count goes through getNumber, so 25300 shows
            // as "2.53".
            tv_praise_num_normal.setText(getNumber(Integer.parseInt(dataListBean.getPraise())));
        }
    }

    /**
     * Shows hotTopicList in the two-column grid that WHAT_GET_TOPIC_SUCC sets up.
     */
    class Hot_Topic_Adapter extends RecyclerView.Adapter<Hot_Topic_Adapter.Hot_Topic_Holder> {

        private Context mContext;

        public Hot_Topic_Adapter(Context context) {
            mContext = context;
        }

        @Override
        public Hot_Topic_Holder onCreateViewHolder(final ViewGroup parent, int viewType) {

            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            View view = mLayoutInflater.inflate(R.layout.item_hot_topic_title, parent, false);
            Hot_Topic_Holder hot_topic_holder = new Hot_Topic_Holder(view);

            AutoUtils.auto(view);

            return hot_topic_holder;
        }

        @Override
        public void onBindViewHolder(final Hot_Topic_Holder holder, final int position) {

            holder.tv_hot_topic_title.setText(hotTopicList.get(position));
            // Even positions are the left column of the two-column grid, so only they show the
            // tv_item_cut separator.
            if (position % 2 == 0) {
                holder.tv_item_cut.setVisibility(View.VISIBLE);
            } else {
                holder.tv_item_cut.setVisibility(View.GONE);
            }

            // Every label, the last one included, opens the same Topic_List_Activity with no
            // extras.
            holder.tv_hot_topic_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, Topic_List_Activity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return hotTopicList.size();
        }

        class Hot_Topic_Holder extends RecyclerView.ViewHolder {

            TextView tv_hot_topic_title;
            TextView tv_item_cut;

            public Hot_Topic_Holder(View itemView) {
                super(itemView);
                tv_hot_topic_title = (TextView) itemView.findViewById(R.id.tv_hot_topic_title);
                tv_item_cut = (TextView) itemView.findViewById(R.id.tv_item_cut);
            }
        }
    }

    /**
     * 文章数据变化时，更新列表中对应文章的数据
     *
     * @param freshArticle 文章更新通知
     */
    @Subscribe
    public void onEvent(FreshArticle freshArticle) {
        KLog.e("TAG", "文章列表接收到消息：" + freshArticle.getArticleId());

        // An empty id leaves both the list and the adapter untouched.
        if (!TextUtils.isEmpty(freshArticle.getArticleId())) {
            for (int i = 0; i < articleList.size(); i++) {

                RichArticleBean.DataListBean dataListBean = articleList.get(i);
                // The loop has no break, so every article with this id is updated.
                if (dataListBean.getArticleId().equals(freshArticle.getArticleId())) {

                    // Praise, collect and comment are replaced with the event's totals, while
                    // share and view counts grow by the event's amounts. Share "5" plus shareNum 2
                    // stores "7".
                    dataListBean.setPraise(freshArticle.getPraiseNum() + "");
                    dataListBean.setCollect(freshArticle.getCollectNum() + "");
                    dataListBean.setComment(freshArticle.getCommentNum() + "");
                    int share = Integer.parseInt(dataListBean.getShare());
                    share += freshArticle.getShareNum();
                    dataListBean.setShare(share + "");
                    int view = Integer.parseInt(dataListBean.getView_times());
                    view += freshArticle.getViewNum();
                    dataListBean.setView_times(view + "");

                }
            }
            // Notifies the whole adapter, even when no article matched the id.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        // Removes the first matching article from articleList, and the same bean from the
        // adapter's list if it is still there.
        // The UI update is posted to mHandler, not done inline.
        String articleId = userArticleDel.articleId;
        KLog.e("TAG", "护肤笔记剔除已删除文章id:" + articleId);

        for (int i = 0; i < articleList.size(); i++) {

            RichArticleBean.DataListBean dataListBean = articleList.get(i);
            if (dataListBean.getArticleId().equals(articleId)) {
                KLog.e("TAG", "找到需要剔除的文章，posotion为:" + i);
                articleList.remove(i);
                adapter.getDataList().remove(dataListBean);
                break;
            }
        }
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView. After this, no FreshArticle or UserArticleDel
        // events reach the fragment.
        EventBus.getDefault().unregister(this);
    }
}
