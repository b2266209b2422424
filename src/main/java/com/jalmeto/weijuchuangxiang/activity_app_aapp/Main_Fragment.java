/*
 * Builds the home screen: a search bar over a two-column staggered feed of articles, topped by a
 * header view with a banner carousel, an entrance grid, a skin-based gift strip and two ranking
 * links. onCreateView binds the views and fires signed POST requests, each carrying a seconds
 * timestamp plus an MD5Util signature. It then starts a pull-to-refresh that loads feed page 1.
 * Each response is parsed with Gson into a field, and a message code is sent to mHandler, which
 * copies that field into lists and adapters. FreshUserInfo events re-check the gift section, and
 * onDestroy stops the keyword rotation and unregisters from EventBus.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.jalmeto.weijuchuangxiang.activity_goods_list.JP_Goods_Ranking_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.KR_Goods_Ranking_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_qrcode.Scan_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.Banner;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.bean.Main_Enter;
import com.jalmeto.weijuchuangxiang.bean.Main_Product;
import com.jalmeto.weijuchuangxiang.bean.Main_Show_List;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.TopBanner;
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

public class Main_Fragment extends BaseFragment {

    /**
     * Message codes for mHandler. Codes 100 to 103 fill the header sections, and codes 1000 to
     * 1002 report the outcome of a feed page request.
     */
    private static final int WHAT_GET_HOT_KEY_SUCC = 100;
    private static final int WHAT_GET_BANNER_SUCC = 101;
    /**
     * Declared short but compared against the int msg.what in the switch; it only needs to differ
     * from the other codes.
     */
    private static final short WHAT_GET_ENTRACE_SUCC = 102;
    /**
     * 礼包列表请求成功
     */
    private static final int WHAT_GET_GIFT_SUCC = 103;

    /**
     * Sent when a feed request succeeds but returns an empty data list, so the list shows its
     * no-more state.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;


    private RelativeLayout rl_page_bar;
    private ImageView iv_main_saoyisao;
    private Large_LinearLayout ll_main_search;
    private TextView tv_search_text;
    private ImageView lv_product_filter;
    private LRecyclerView recycler_main;
    private TopBanner item_top_banner;
    private RecyclerView recycler_entrance;
    private LinearLayout ll_find_skin;
    private Large_RelativeLayout rl_unlock_skin;
    private TextView tv_show_skin;
    private RecyclerView recycler_gift;
    private ImageView tv_to_korea;
    private ImageView tv_to_japan;


    /**
     * Feed adapter, wrapped by adapterManager so the header view can sit above the feed items.
     */
    private Main_Adapter adapter;


    /**
     * Rotating index into the hot keyword list. It grows without bound and is reduced modulo the
     * list size when used: with 3 keywords, an index of 4 shows keyword 1.
     */
    private int currentIndex = 0;
    private HotKeyWord hotKeyWord;
    /**
     * Raw hot keyword response, kept so the search screen can receive it as an extra without
     * requesting it again.
     */
    private String hotKeyJson;
    /**
     * 首页轮播图
     */
    private Banner banner;
    /**
     * 首页入口
     */
    private Main_Enter mainEnter;
    /**
     * Backing list for EntraceAdapter; it is cleared and refilled whenever an entrance response
     * arrives.
     */
    private ArrayList<Main_Enter.DataBean> entraceList = new ArrayList<>();
    private String currentUserId;
    /**
     * 产品大礼包
     */
    private Main_Product main_product;
    /**
     * Backing list for GiftAdapter; it is cleared and refilled whenever a gift response arrives.
     */
    private ArrayList<Main_Product.DataBean> giftList = new ArrayList<>();
    /**
     * Header inflated apart from the fragment layout and attached with addHeaderView, so it
     * scrolls with the feed.
     */
    private View headView;
    private LRecyclerViewAdapter adapterManager;
    /**
     * Mirror of the feed adapter's items. Main_Adapter binds from this list by position, so it
     * must be cleared and appended in step with adapter.clear and adapter.addAll.
     */
    private ArrayList<Main_Show_List.DataBean> articleList = new ArrayList<>();
    /**
     * Last page number reported by the server. Refresh resets it to 1, and load-more requests the
     * page after it.
     */
    private int currentPage = 1;
    private EntraceAdapter entraceAdapter;
    private GiftAdapter giftAdapter;
    /**
     * Running count of feed items loaded since the last first page.
     */
    private int load_num;
    /**
     * Size of the most recent feed page, handed to refreshComplete in every callback path.
     */
    private int page_show_num;

    /**
     * Runs the view updates for each result. Every case reads a field that the network callback
     * assigned before it sent the message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_GET_HOT_KEY_SUCC:
                    List<HotKeyWord.DataListBean> hotList = hotKeyWord.getDataList();
                    // An empty keyword list ends the rotation, because no follow-up message is
                    // scheduled.
                    if(hotList.size()>0){
                        HotKeyWord.DataListBean dataListBean = hotList.get(currentIndex % hotList.size());
                        currentIndex++;
                        tv_search_text.setText(dataListBean.getName());
                        // Reschedules itself every 3 seconds so the search hint cycles through the
                        // keywords; onDestroy removes the pending message.
                        mHandler.sendEmptyMessageDelayed(WHAT_GET_HOT_KEY_SUCC,3000);
                    }
                    break;
                case WHAT_GET_BANNER_SUCC:
                    refreshBaner();//首页轮播图，设置数据
                    break;
                case WHAT_GET_ENTRACE_SUCC:
                    // Clears before adding so a repeated response replaces the entries instead of
                    // doubling them.
                    entraceList.clear();
                    entraceList.addAll(mainEnter.getData());
                    // Builds a fresh grid adapter over entraceList each time entrance data
                    // arrives.
                    setEntract();//首页入口设置
                    break;
                case WHAT_GET_GIFT_SUCC:
                    giftList.clear();
                    giftList.addAll(main_product.getData());
                    // giftAdapter exists here because getGiftList is only started from
                    // setSkinGift, after that adapter is created.
                    giftAdapter.notifyDataSetChanged();
                    break;
                case WHAT_NONE_DATA:
                    KLog.e("TAG","没有数据了");
                    // Ends the refresh indicator with zero new items, then marks the list as
                    // having no more pages.
                    recycler_main.refreshComplete(0);
                    recycler_main.setNoMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    // First page: replaces both articleList and the adapter contents with the new
                    // items.
                    ArrayList<Main_Show_List.DataBean> dataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.clear();
                    articleList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_main.refreshComplete(page_show_num);
                    break;
                // Later page: appends to both articleList and the adapter so their positions stay
                // aligned.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<Main_Show_List.DataBean> moreDataList = ( ArrayList<Main_Show_List.DataBean>) msg.obj;
                    articleList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_main.refreshComplete(page_show_num);
                    break;
            }
        }
    };
    /**
     * Toggled in onRefresh and set to true when a first page is applied.
     */
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight. Both request callbacks clear it, and onLoadMore
     * does nothing while it is set, which stops overlapping page requests.
     */
    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        //自适应布局
        AutoUtils.auto(view);
        // The user id read here is read again by each request method before it is used.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Subscribes to FreshUserInfo events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView(view);

        // Inflated with no parent; setRecyclerView attaches it as the feed header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_main_fragment, null);
        //自适应布局
        AutoUtils.auto(headView);
        // Must run before setGiftShow and setRankList, which use the header views it finds.
        initHead();
        getHotKey();
        getBannerContent();//获取首页轮播图
        getEntraceShow();//获取首页入口信息
        setGiftShow();//获取独家大礼
        setRankList();//设置排行榜入口
        // Creates the feed adapter before refresh is triggered; refresh calls onRefresh, which
        // requests page 1.
        setRecyclerView();
        recycler_main.refresh();

        return view;
    }

    /**
     * Shows the unlock-skin prompt unless both the skin type and the user id are non-empty.
     * Otherwise it shows the gift strip and requests the gifts. It runs at creation and again on
     * each FreshUserInfo event.
     */
    private void setGiftShow() {
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        String skinType = UserSingle.getInstance(getActivity()).getSkinType();
        if(TextUtils.isEmpty(skinType) || TextUtils.isEmpty(currentUserId)){
            ll_find_skin.setVisibility(View.GONE);
            rl_unlock_skin.setVisibility(View.VISIBLE);
        }else{
            ll_find_skin.setVisibility(View.VISIBLE);
            rl_unlock_skin.setVisibility(View.GONE);
            setSkinGift();//我的独家大礼
        }
    }

    private void initView(View view){
        rl_page_bar = (RelativeLayout) view.findViewById(R.id.rl_page_bar);
        iv_main_saoyisao = (ImageView) view.findViewById(R.id.iv_main_saoyisao);
        ll_main_search = (Large_LinearLayout) view.findViewById(R.id.ll_main_search);
        tv_search_text = (TextView) view.findViewById(R.id.tv_search_text);
        lv_product_filter = (ImageView) view.findViewById(R.id.lv_product_filter);
        recycler_main = (LRecyclerView) view.findViewById(R.id.recycler_main);
        iv_main_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫一扫
                Intent intent = new Intent(getActivity(), Scan_Activity.class);
                intent.putExtra("selectType", "2");//选择类型
                startActivity(intent);
            }
        });

        ll_main_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //产品搜索
                Intent intent = new Intent(getActivity(), Main_Search_Activity.class);
                // Passes the hint currently shown so the search screen can use it; the keyword
                // JSON is added only once a response has arrived.
                String clickText = tv_search_text.getText().toString();
                intent.putExtra("clickText", clickText);
                if (!TextUtils.isEmpty(hotKeyJson)) {
                    intent.putExtra("hotKeyJson", hotKeyJson);
                }
                startActivity(intent);
            }
        });



        // 主页面筛选
        lv_product_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "主页筛选");
                Intent intent = new Intent(getActivity(), Product_Type_Picker_Activity.class);
                //启动筛选页面
                startActivity(intent);
            }
        });
    }

    private void initHead() {
        item_top_banner = (TopBanner) headView.findViewById(R.id.item_top_banner);
        recycler_entrance = (RecyclerView) headView.findViewById(R.id.recycler_entrance);

        ll_find_skin = (LinearLayout) headView.findViewById(R.id.ll_find_skin);
        rl_unlock_skin = (Large_RelativeLayout) headView.findViewById(R.id.rl_unlock_skin);
        tv_show_skin = (TextView) headView.findViewById(R.id.tv_show_skin);
        recycler_gift = (RecyclerView) headView.findViewById(R.id.recycler_gift);

        tv_to_korea = (ImageView) headView.findViewById(R.id.tv_to_korea);
        tv_to_japan = (ImageView) headView.findViewById(R.id.tv_to_japan);

        // Tapping the locked prompt starts the skin test flow.
        rl_unlock_skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG","未解锁肤质--需要进行检测");
                //测试肤质
                StartToActivity.doSkinTest(getActivity(), null);
            }
        });

    }

    /**
     * Builds the image URL list in the same order as the banner data, so a clicked position
     * indexes the matching entry in dataList. Nothing happens if no banner was parsed.
     */
    private void refreshBaner() {
        List<String> imageList = new ArrayList<>();
        if(banner != null){
            final List<Banner.DataBean> dataList = banner.getData();
            for (int i = 0; i < dataList.size(); i++) {
                Banner.DataBean dataBean = dataList.get(i);
                imageList.add(dataBean.getImage());
            }
            item_top_banner.setImagesUrl(imageList);

            item_top_banner.setOnItemClickListener(new TopBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //点击轮播图获取信息
                    StartToActivity.showWebView(getActivity(), dataList.get(position));
                }
            });
        }
    }

    /**
     * 设置入口
     */
    private void setEntract() {
        // Two-column grid; a new adapter is created on every call and reads entraceList directly.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recycler_entrance.setLayoutManager(layoutManager);
        entraceAdapter = new EntraceAdapter(getActivity());
        recycler_entrance.setAdapter(entraceAdapter);
    }

    /**
     * 设置大礼包
     */
    private void setSkinGift() {
        // Shows the stored skin type, sets up a horizontal gift strip and then requests the gifts;
        // the request's success message needs the giftAdapter created here.
        tv_show_skin.setText("我的肤质:" + UserSingle.getInstance(getActivity()).getSkinType());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_gift.setLayoutManager(layoutManager);
        giftAdapter = new GiftAdapter(getActivity());
        recycler_gift.setAdapter(giftAdapter);
        getGiftList();
    }

    private void setRankList() {
        //排行榜
        tv_to_japan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转日本
                Intent intent = new Intent(getActivity(), JP_Goods_Ranking_List_Activity.class);
                startActivity(intent);
            }
        });
        tv_to_korea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转韩国
                Intent intent = new Intent(getActivity(), KR_Goods_Ranking_List_Activity.class);
                startActivity(intent);
            }
        });
    }

    private void setRecyclerView(){
        // Two vertical spans with GAP_HANDLING_NONE, so items do not move between columns on their
        // own. Span assignments are invalidated on every scroll state change to re-lay out the
        // columns.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,  StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] firstVisibleItem = null;
                // Passing null lets the manager allocate one slot per span. Checking slot 0 for
                // position 0 means the header is at the top, and the whole wrapped adapter is then
                // redrawn.
                firstVisibleItem = layoutManager.findFirstVisibleItemPositions(firstVisibleItem);
                if (firstVisibleItem != null && firstVisibleItem[0] == 0) {
                    if(adapter!=null){
                        adapterManager.notifyDataSetChanged();
                    }
                }
            }
        });
        recycler_main.setLayoutManager(layoutManager);


        //设置下拉刷新控件
        recycler_main.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG","下拉刷新");
                // Clears the adapter right away. articleList is replaced only when the first-page
                // message arrives.
                adapter.clear();
                refreshState = !refreshState;
                //刷新时永远刷新第1页
                currentPage = 1;
                getData(currentPage);
            }
        });

        //设置加载更多监听
        recycler_main.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG","上拉加载");
                //加载更多数据
                if(!loadState){
                loadState = true;
                    if(articleList.size() == 0){
                    getData(currentPage);
                    }else{
                    getData(currentPage + 1);
                    }
                }

            }
        });

        adapter = new Main_Adapter(getActivity());
        // The wrapper adds header support. The header is added after the adapter is set, so it
        // stays at position 0 ahead of the feed items.
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_main.setAdapter(adapterManager);
        adapterManager.addHeaderView(headView);
    }

    /**
     * Above 10000, formats the number in units of ten thousand with two truncated decimal digits.
     * For example, 123456 gives 12, 3 and 4, so "12.34", and 10050 gives "1.00". The comparison is
     * strict, so 10000 itself prints as "10000".
     */
    private String getNumber(int number) {
        String s;
        if(number>10000){
            int wan = number/10000;
            int qian = (number%10000)/1000;
            int bai = (number%10000)%1000/100;
            s = wan + "." + qian + bai;
        }else{
            s = number + "";
        }
        return s;
    }

    /**
     * 获取搜索框热词
     */
    private void getHotKey() {
        final Map<String, String> mapDatas = new HashMap<>();
        String time = new Date().getTime() / 1000 + "";
        mapDatas.put("timestamp", time);
        // The signature is computed over the map before it is added, so it covers only the
        // timestamp.
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY, mapDatas);
        //热词索引
        OkHttpUtils.post()
                .url(HttpUrl.SEARCH_HOT_KEY)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取搜索框热词onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取搜索框热词:" + response);
                        Gson gson = new Gson();
                        hotKeyWord = gson.fromJson(response, HotKeyWord.class);
                        // Rotation starts only on a "success" status, but the raw JSON is stored
                        // either way.
                        if(hotKeyWord.getStatus().equals("success")){
                            mHandler.sendEmptyMessage(WHAT_GET_HOT_KEY_SUCC);
                        }
                        hotKeyJson = response;
                    }
                });
    }

    /**
     * 首页获取轮播图信息
     */
    private void getBannerContent() {
        final Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Sends "0" as the user id when none is stored; the entrance request instead leaves the
        // key out.
        mapDatas.put("user_id",TextUtils.isEmpty(currentUserId) ? "0" : currentUserId);
        String time = new Date().getTime() / 1000 + "";
        mapDatas.put("timestamp", time);
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(HttpUrl.MAIN_PAGE_BANNER, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.MAIN_PAGE_BANNER)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取首页轮播图片onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取首页轮播图片:" + response);

                        Gson gson = new Gson();
                        banner = gson.fromJson(response, Banner.class);
                            // Sent without a status check; refreshBaner only tests that the parsed
                            // banner is not null.
                            mHandler.sendEmptyMessage(WHAT_GET_BANNER_SUCC);
                    }
                });
    }

    /**
     * 首页获取入口信息
     */
    private void getEntraceShow() {
        final Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if(!TextUtils.isEmpty(currentUserId)){
            mapDatas.put("user_id",currentUserId);
        }
        String time = new Date().getTime() / 1000 + "";
        mapDatas.put("timestamp", time);
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(HttpUrl.MAIN_ENTER, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.MAIN_ENTER)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "首页获取入口：" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "首页获取入口：" + response);

                        Gson gson = new Gson();
                        mainEnter = gson.fromJson(response, Main_Enter.class);
                        if(mainEnter.getStatus().equals("success")){
                            mHandler.sendEmptyMessage(WHAT_GET_ENTRACE_SUCC);
                        }
                    }
                });
    }

    /**
     * 首页获取大礼包数据
     */
    private void getGiftList() {
        final Map<String, String> mapDatas = new HashMap<>();
        // Uses currentUserId as is; setGiftShow calls down to here only when that id is non-empty.
        mapDatas.put("user_id", currentUserId);
        String time = new Date().getTime() / 1000 + "";
        mapDatas.put("timestamp", time);
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(HttpUrl.MAIN_PRODUCT, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.MAIN_PRODUCT)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "首页获取产品大礼包：" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "首页获取产品大礼包：" + response);

                        Gson gson = new Gson();
                        main_product = gson.fromJson(response, Main_Product.class);
                        if(main_product.getStatus().equals("success")){
                            mHandler.sendEmptyMessage(WHAT_GET_GIFT_SUCC);
                        }
                    }
                });
    }

    /**
     * 主页--底部瀑布流接口
     */
    private void getData(int page) {
        final Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("page",page+"");  //页数
        // Asks for 18 feed items per page.
        mapDatas.put("page_size","18"); //每页文章条数
        String time = new Date().getTime() / 1000 + "";
        mapDatas.put("timestamp", time);
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);

        HttpUrl.logUrl(HttpUrl.MAIN_SHOW_LIST, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.MAIN_SHOW_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clears the load guard so a later scroll can retry, and ends the
                        // indicator with the previous page size.
                        loadState = false;
                        KLog.e("TAG", "主页--底部瀑布流" + e.getMessage());
                        recycler_main.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "主页--底部瀑布流" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        Main_Show_List mainShowList = gson.fromJson(response, Main_Show_List.class);
                        if(mainShowList.getStatus().equals("success")){
                            Message message = mHandler.obtainMessage();
                            // An empty page on success is treated as the end of the feed.
                            if(mainShowList.getData().size() == 0){
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            }else{
                                // Takes the page number from the server response; a non-numeric
                                // value makes parseInt throw a NumberFormatException.
                                currentPage = Integer.parseInt(mainShowList.getPage());
                                // The requested page decides between replacing the feed (page 1)
                                // and appending to it.
                                if(page == 1){
                                    load_num = 0;
                                    load_num += mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                }else{
                                    load_num += mainShowList.getData().size();
                                    page_show_num = mainShowList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = mainShowList.getData();
                                mHandler.sendMessage(message);
                            }
                        }else{
                            // A non-success status only ends the refresh indicator and leaves the
                            // feed unchanged.
                            recycler_main.refreshComplete(page_show_num);
                        }
                    }
                });
    }

    /**
     * Posted when user info changes. With EventBus's default posting mode, it runs on the thread
     * that posted the event, then re-checks whether the gift strip or the unlock prompt should
     * show.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo){
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        setGiftShow();
    }

    /**
     * Binds feed items from the outer articleList by position, not from the base adapter's own
     * list, so the two lists must hold the same items.
     */
    class Main_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {
        private Context mContext;
        public Main_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_expert_note;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final Main_Show_List.DataBean dataBean = articleList.get(position);
            holder.getView(R.id.ll_empty_layout).setVisibility(View.GONE);
                final ImageView iv_article_cover_normal = holder.getView(R.id.iv_article_cover_normal);

                //改变高度
                ViewTreeObserver observer = iv_article_cover_normal.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if(!dataBean.getImage_width().equals("0") && !dataBean.getImage_height().equals("0")){
                            double image_width = Double.parseDouble(dataBean.getImage_width());
                            double image_height = Double.parseDouble(dataBean.getImage_height());
                            ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();
                            double scale = iv_article_cover_normal.getMeasuredWidth() * 1.0 / image_width;
                            params.height = (int) (image_height * scale);
                            iv_article_cover_normal.setLayoutParams(params);
                        }
                    }
                });

                // Cancels any Glide load still tied to this recycled view and shows the article
                // icon until the new cover loads.
                Glide.with(mContext).clear(iv_article_cover_normal);
                iv_article_cover_normal.setImageResource(R.mipmap.article_icon);

                String cover = dataBean.getArticleImage();
                // With no cover URL, the article icon set above stays in place.
                if(!TextUtils.isEmpty(cover)){
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.goods_icon);
                    requestOptions.error(R.mipmap.goods_icon);
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(iv_article_cover_normal);
                }

                TextView tv_article_title_normal = holder.getView(R.id.tv_article_title_normal);
                tv_article_title_normal.setText(dataBean.getTitle());

                ImageView iv_user_icon_normal = holder.getView(R.id.iv_user_icon_normal);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.user_icon);
                requestOptions.error(R.mipmap.user_icon);
                requestOptions.circleCrop();
                // Avatar loads with the user icon as placeholder and fallback, cropped to a
                // circle.
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataBean.getUserImage()).into(iv_user_icon_normal);
                iv_user_icon_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String viewUserId = dataBean.getUserId();
                        UserShowUtils.userShow(mContext,viewUserId,UserShowUtils.TYPE_ARTICLE);
                    }
                });

                TextView tv_user_name = holder.getView(R.id.tv_user_name);
                tv_user_name.setText(dataBean.getNickname());

                TextView tv_user_skin_type = holder.getView(R.id.tv_user_skin_type);
                if(TextUtils.isEmpty(dataBean.getSkinType())){
                    tv_user_skin_type.setText("肤质未检测");
                }else{
                    tv_user_skin_type.setText(dataBean.getSkinType());
                }

                TextView tv_article_browse_coun= holder.getView(R.id.tv_article_browse_coun);
                // Praise arrives as a string and is parsed to int before formatting; non-numeric
                // text throws a NumberFormatException.
                String praise = getNumber(Integer.parseInt(dataBean.getPraise()));
                tv_article_browse_coun.setText(praise);

                Large_LinearLayout large_click_normal = holder.getView(R.id.large_click_normal);
                large_click_normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG","点击了主页瀑布流Item");
                        // Only the "article" and "heart" types open something. Each shows a
                        // progress dialog first and hands it to the helper that loads the item;
                        // other types do nothing.
                        switch (dataBean.getList_type()){
                            case "article":

                                KLog.e("TAG","点击了文章:" + dataBean.getArticleId());
                                ArticleUtils article = new ArticleUtils();

                                showProgressDialog(article.showText, false);

                                article.articleShow(mContext,dataBean.getArticleId(),getDialog());

                                break;
                            case "heart":

                                KLog.e("TAG","点击了心得:" + dataBean.getArticleId());
                                showProgressDialog(HeartUtils.showText,false);
                                HeartUtils.heartShow(mContext,dataBean.getArticleId(),getDialog());
                                break;
                        }
                    }
                });
            }
    }

    /**
     * Binds the entrance grid from entraceList. Each tile opens the target given by its type, sub
     * type and id.
     */
    class EntraceAdapter extends RecyclerView.Adapter<EntraceAdapter.EntraceHolder> {

        private Context mContext;

        public EntraceAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public EntraceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_entrace, parent, false);
            //自适应布局
            AutoUtils.auto(view);
            EntraceHolder holder = new EntraceHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(EntraceHolder holder, int position) {
            final Main_Enter.DataBean dataBean = entraceList.get(position);
            String cover = dataBean.getImage();
            // Warms Fresco's memory and disk caches for the image, then loads it into the tile.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(holder.iv_show_entrace,cover);
            final String type = dataBean.getType();
            final String subType = dataBean.getSub_type();
            final String id = dataBean.getSub_id();
            holder.iv_show_entrace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartToActivity.intoActivity(mContext,type,subType,id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return entraceList.size();
        }

         class EntraceHolder extends RecyclerView.ViewHolder {
             SimpleDraweeView iv_show_entrace;
            public EntraceHolder(View itemView) {
                super(itemView);
                iv_show_entrace = (SimpleDraweeView) itemView.findViewById(R.id.iv_show_entrace);
            }
        }
    }

    /**
     * Binds the horizontal gift strip from giftList. Each item shows an image and a Chinese name
     * and opens the product detail screen.
     */
    class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftHolder> {

        private Context mContext;


        public GiftAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_product_show, parent, false);
            //自适应布局
            AutoUtils.auto(view);
            GiftHolder holder = new GiftHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(GiftHolder holder, int position) {
            final Main_Product.DataBean dataBean = giftList.get(position);
            String cover = dataBean.getImage();
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(holder.iv_goods_show,cover);


            String china_name = dataBean.getChina_name();

            holder.tv_goods_name.setText(china_name);

            holder.ll_product_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens product details for the tapped gift, keyed by its productId.
                    Intent intent = new Intent(mContext,Product_Info_Activity.class);
                    intent.putExtra("productId",dataBean.getProductId());
                    startActivity(intent);
                }
            });

            if(position == giftList.size()){
                holder.tv_divider.setVisibility(View.GONE);
            }else{
                holder.tv_divider.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return giftList.size();
        }

        class GiftHolder extends RecyclerView.ViewHolder{
            Large_LinearLayout ll_product_click;
            SimpleDraweeView iv_goods_show;
            TextView tv_goods_name;
            TextView tv_divider;

            public GiftHolder(View itemView) {
                super(itemView);
                ll_product_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_product_click);
                iv_goods_show = (SimpleDraweeView) itemView.findViewById(R.id.iv_goods_show);
                tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
                tv_divider = (TextView) itemView.findViewById(R.id.tv_divider);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending hint rotation and ends the EventBus registration made in onCreateView.
        mHandler.removeMessages(WHAT_GET_HOT_KEY_SUCC);
        EventBus.getDefault().unregister(this);
    }
}
