/*
 * Shows the product library home screen: a search bar that cycles through hot keywords, a header
 * with a horizontal row of category covers and a skin-match entry, and a ranked, paged product
 * list with pull-to-refresh and load-more. onCreateView builds the views and then starts three
 * signed POST requests. Their callbacks parse JSON with Gson and post messages to mHandler, which
 * updates the text, the adapters and the list's refresh state. productList mirrors the adapter's
 * items, and rows are bound from it. currentPage, loadState and page_show_num carry paging state
 * between requests and handler messages, and an EventBus login event rebinds the rows with the new
 * user id.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jalmeto.weijuchuangxiang.activity_goods_list.Goods_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_qrcode.Scan_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.CircleAnimationBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.bean.ProductTag;
import com.jalmeto.weijuchuangxiang.bean.Product_Model_List;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 产品库 首页界面
 */

public class Product_Fragment extends BaseFragment {
    //第一页产品Adapter
    private Product_Library_Adapter adapter;
    //视图里面所有的控件
    private ImageView lv_product_filter,iv_main_saoyisao;//扫一扫
    private Large_LinearLayout ll_main_search;//点击进入搜索界面
    private TextView tv_search_text;//第一页头bar处
    private Large_RelativeLayout rl_product_library_skin;//肤质匹配度入口
    private TextView tv_show_to_skin;//下边的提示语
    private CoordinatorLayout coor_have_content;
    private RecyclerView recycler_to_next;
    private LRecyclerView recycler_product_library;
    private FloatingActionButton float_return_top;
    private TextView tvNodatas;//无数据后显示
    private LinearLayout llNodatas;

    //临时数据
    private int currentIndex=0;//当前搜索热点的索引
    /**
     * Inflated on its own in onCreateView and attached as the list header in setRecyclerView;
     * initHead looks up its child views.
     */
    private View headView;//head布局
    private ProductTag productTag;//产品分类
    private HotKeyWord hotKeyWord;//热点数据
    /**
     * Raw text of the hot-keyword response, passed to the search screen only when non-empty; it
     * stays null until that request answers.
     */
    private String hotKeyJson;
    private String currentUserId;//当前的userId
    /**
     * Rows are bound from this list by position, so every handler branch that changes the
     * adapter's items changes this list in the same order.
     */
    private ArrayList<Product_Model_List.DataBean> productList=new ArrayList<>();//产品库的产品展现
    private LRecyclerViewAdapter adapterManager;
    /**
     * Size of the last page received, passed to refreshComplete when a load ends.
     */
    private int page_show_num;//recycleView 上拉刷新 中 应该加载的数量;
    /**
     * Running count of products received since the last first page; it restarts when page 1
     * arrives.
     */
    private int load_num;//已经加载的数量
    /**
     * Overwritten with the page number the server reports in each successful non-empty response,
     * so load-more asks for that number plus one.
     */
    private int currentPage=1;//当前页数
    private boolean refreshState=false;
    /**
     * Set when a load-more request starts and cleared in both network callbacks, so repeated
     * scroll-to-bottom events send only one request at a time.
     */
    private boolean loadState=false;//是否正在上拉加载
    //宏定义Handler
    private static final int WHAT_GET_HOT_KEY_SUCC=100;
    private static final int WHAT_GET_PRODUCT_TYPE=101;//获取产品分类
    private static final int WHAT_CIRCLE_PLAN_ANIMATION=10001;
    private static final int WHAT_GET_GOODS_LIST_FIRST=10002;
    private static final int WHAT_GET_GOODS_LIST_NORMAL=10003;
    private static final int WHAT_GET_GOODS_NO_DATA=10004;

    //当前消息的操作句柄
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler was built without an explicit Looper, so these cases run on the Looper
            // of the thread that constructed the fragment.
            switch (msg.what){
                case WHAT_GET_HOT_KEY_SUCC:
                    List<HotKeyWord.DataListBean> hotList=hotKeyWord.getDataList();
                    // Rotates through the hot keywords by re-posting itself every 3 seconds; with
                    // three words the hint shows index 0, 1, 2, 0 and so on. An empty list stops
                    // the loop, and onDestroy removes any pending tick.
                    if(hotList.size()>0){
                       HotKeyWord.DataListBean dataListBean=hotList.get(currentIndex%hotList.size());
                        currentIndex++;
                        tv_search_text.setText(dataListBean.getName());
                        mHandler.sendEmptyMessageDelayed(WHAT_GET_HOT_KEY_SUCC, 3000);
                    }
                    break;

                case WHAT_GET_PRODUCT_TYPE: {
                    productTag.getData();
                    // A new Cover_Adapter is set each time categories arrive; it reads productTag
                    // directly, so its item count follows the parsed data.
                    Cover_Adapter adapter=new Cover_Adapter(getActivity());
                    recycler_to_next.setAdapter(adapter);
                    break;
                }

                case WHAT_CIRCLE_PLAN_ANIMATION:     //环形动画
                    // The bean travels with the message and holds the view, the target value and
                    // the progress reached so far.
                    CircleAnimationBean circleProgress = (CircleAnimationBean) msg.obj;
                    CircleProgressView circleProgressView = circleProgress.circleProgressView;
                    double targetProgress = circleProgress.targetProgress;
                    // Adds 5 per tick and re-posts every 30 ms while the value is at or below the
                    // target; the first step past the target snaps to the exact target. Example: a
                    // target of 20 shows 5, 10, 15, 20, then the step to 25 sets 20 and ends the
                    // chain.
                    circleProgress.currentProgress += 5;
                    double currentProgress = circleProgress.currentProgress;
                    if (currentProgress <= targetProgress) {
                        circleProgressView.setProgress(currentProgress);
                        Message message = Message.obtain();
                        message.what = WHAT_CIRCLE_PLAN_ANIMATION;
                        message.obj = circleProgress;
                        mHandler.sendMessageDelayed(message, 30);
                    } else {
                        circleProgressView.setProgress(targetProgress);
                    }
                    break;

                case WHAT_GET_GOODS_LIST_FIRST:
                     Product_Model_List firstPage= (Product_Model_List) msg.obj;
                     // Page 1 replaces the whole list: productList and the adapter are both
                     // cleared and refilled with the same items, so positions match.
                     productList.clear();
                     productList.addAll(firstPage.getData());
                     refreshState =true;
                     adapter.clear();
                     adapter.addAll(firstPage.getData());
                     // Ends the refresh spinner and passes the size of this page.
                     recycler_product_library.refreshComplete(page_show_num);
                    // More than four items keeps load-more open; a first page of four or fewer,
                    // for example 3 items, marks the list as having no more.
                    if(productList.size()>4){
                        recycler_product_library.setNoMore(false);
                    }else {
                        recycler_product_library.setNoMore(true);
                    }
                    break;

                case WHAT_GET_GOODS_LIST_NORMAL:
                    Product_Model_List morePage= (Product_Model_List) msg.obj;
                    // Later pages append to both lists in the same order.
                    productList.addAll(morePage.getData());
                    adapter.addAll(morePage.getData());
                    recycler_product_library.refreshComplete(page_show_num);
                    break;
                case WHAT_GET_GOODS_NO_DATA:
                    // Reached only when a page after the first comes back empty.
                    KLog.e("TAG","没有数据了");
                    recycler_product_library.setNoMore(true);
                    // Stops the footer from asking again; onRefresh turns load-more back on.
                    recycler_product_library.setLoadMoreEnabled(false);
                    // The empty view replaces the list only when nothing was ever loaded.
                    if(productList.size()==0){
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }else {
                        coor_have_content.setVisibility(View.VISIBLE);
                        llNodatas.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view=inflater.inflate(R.layout.fragment_product,container,false);
        AutoUtils.auto(view);
        // Read here for the header caption; getData and onEvent read it again later.
        currentUserId= UserSingle.getInstance(getActivity()).getUserId();
        // Registered once here and unregistered in onDestroy; a recreated view keeps the existing
        // registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The order matters. Views come first, then the header, whose views initHead needs, then
        // setRecyclerView, which creates the adapter and attaches the header, and only then the
        // requests and refresh().
        initView(view);
        // Inflated without a parent, because LRecyclerViewAdapter attaches it as a header.
        headView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_product_library_head,null);
        AutoUtils.auto(headView);
        initHead();
        setRecyclerView();
        getHotKey();//获取热点搜索
        getProductType();//获取产品分类
        // refresh() runs the OnRefreshListener set in setRecyclerView, which loads page 1. It has
        // to come after setRecyclerView because that listener clears the adapter.
        recycler_product_library.refresh();//自动触发下拉刷新
        return view;
    }

    private void initView(View view) {
        lv_product_filter= (ImageView) view.findViewById(R.id.lv_product_filter);
        iv_main_saoyisao=(ImageView) view.findViewById(R.id.iv_main_saoyisao);
        ll_main_search=(Large_LinearLayout)view.findViewById(R.id.ll_main_search);
        tv_search_text=(TextView) view.findViewById(R.id.tv_search_text);
        coor_have_content=(CoordinatorLayout) view.findViewById(R.id.coor_have_content);//有记录listView视图
        recycler_product_library=(LRecyclerView) view.findViewById(R.id.recycler_product_library);
        float_return_top=(FloatingActionButton) view.findViewById(R.id.float_return_top);//回到顶部
        tvNodatas=(TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas=(LinearLayout) view.findViewById(R.id.ll_nodatas);
        /**
         * 点击事件
         */
        //扫描二维码
        iv_main_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), Scan_Activity.class);
                intent.putExtra("selectType","2");
                startActivity(intent);
            }
        });
        //产品搜索
        ll_main_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), Main_Search_Activity.class);
                // The search screen gets whatever hint is showing, which is a rotating hot keyword
                // once those have loaded, plus the raw keyword JSON only if it has arrived.
                String clickText=tv_search_text.getText().toString();
                intent.putExtra("clickText",clickText);
                if(!TextUtils.isEmpty(hotKeyJson)){
                    intent.putExtra("hotKeyJson",hotKeyJson);
                }
                startActivity(intent);
            }
        });
        //产品分类选择
        lv_product_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG","产品库筛选按钮");
                Intent intent=new Intent(getActivity(), Product_Type_Picker_Activity.class);
                startActivity(intent);
            }
        });
        //无数据重新加载
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries page 1 when the list is empty, otherwise the page after the last one the
                // server confirmed.
                getData(adapter.getItemCount()==0?1:currentPage+1);
            }
        });
        //回到头部
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first position, without a smooth scroll.
                recycler_product_library.scrollToPosition(0);
            }
        });
    }

    private void initHead() {
        recycler_to_next=(RecyclerView) headView.findViewById(R.id.recycler_to_next);
        rl_product_library_skin=(Large_RelativeLayout) headView.findViewById(R.id.rl_product_library_skin);
        tv_show_to_skin=(TextView)headView.findViewById(R.id.tv_show_to_skin);
        //判断是否已经进行了测试
        boolean skinType= TextUtils.isEmpty(UserSingle.getInstance(getActivity()).getSkinType());

        // Logged-out users and users without a skin type see the prompt to take the test; everyone
        // else sees the ranking caption.
        if(TextUtils.isEmpty(currentUserId)||skinType){
            tv_show_to_skin.setText("测试后,可查看匹配度,去测肤->");
        }else{
            tv_show_to_skin.setText("产品与我的肤质匹配度排行榜");
        }

        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        // Category covers scroll sideways inside the header.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_to_next.setLayoutManager(layoutManager);
        rl_product_library_skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches only log; no screen is opened from here.
                if(TextUtils.isEmpty(currentUserId)||skinType){
                    KLog.e("TAG","点击了肤质检测");
                }else{
                    KLog.e("TAG","点击排行榜");
                }
            }
        });
    }

    /**
     * 配置RecyclerView列表，相应事件，适配器
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_product_library.setLayoutManager(layoutManager);
        recycler_product_library.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG","下拉刷新");
                // Pull-to-refresh starts over at page 1 and turns load-more back on, because the
                // no-data branch may have switched it off.
                adapter.clear();
                refreshState=!refreshState;
                currentPage=1;
                recycler_product_library.setLoadMoreEnabled(true);
                getData(currentPage);
            }
        });
        recycler_product_library.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG","上拉加载");
                // Ignores further load-more events while a request is outstanding; getData's
                // callbacks clear the flag.
                if(!loadState){
                    loadState=true;
                    getData(currentPage+1);
                }
            }
        });
        adapter=new Product_Library_Adapter(getActivity());
        // LRecyclerViewAdapter wraps the item adapter so the header view can sit above the product
        // rows.
        adapterManager=new LRecyclerViewAdapter(adapter);
        recycler_product_library.setAdapter(adapterManager);
        adapterManager.addHeaderView(headView);
    }


    /**
     * 获取热点关键词
     */
    private void getHotKey(){
        Map<String, String> mapDatas = new HashMap<>();
        // The parameters are a Unix timestamp in seconds plus a signature that MD5Util.sortString
        // builds from the other entries, so the signature is put in last.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY, mapDatas);
        OkHttpUtils.post().url(HttpUrl.SEARCH_HOT_KEY).params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, and the search hint keeps its current text.
                KLog.e("TAG","获取搜索框热词onError:"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","获取搜索框热词:"+response);
                Gson gson=new Gson();
                // Only a success status starts the keyword rotation, but the raw response is
                // stored once parsing returns, whatever the status.
                hotKeyWord=gson.fromJson(response,HotKeyWord.class);
                if(hotKeyWord.getStatus().equals("success")){
                    mHandler.sendEmptyMessage(WHAT_GET_HOT_KEY_SUCC);
                }
                hotKeyJson=response;
            }
        });
    }

    /**
     * 获取产品分类列表
     */
    private void getProductType(){
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.CHANPINFENLEI, mapDatas);
        OkHttpUtils.post().url(HttpUrl.CHANPINFENLEI).params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","产品库首页获取分类onError:"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","产品库首页获取分类:"+response);
                Gson gson=new Gson();
                // Malformed JSON, a null result and missing data all return without posting a
                // message, so the category row stays empty.
                try {
                    productTag=gson.fromJson(response,ProductTag.class);
                } catch (Exception e) {
                    KLog.e("TAG","产品库首页获取分类:"+e.toString());
                    return;
                }
                if(productTag==null||productTag.getData()==null){
                    return;
                }
                if(productTag.getStatus().equals("success")){
                    mHandler.sendEmptyMessage(WHAT_GET_PRODUCT_TYPE);
                }
            }
        });
    }

    /**
     * 获取产品列表
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        // The user id is read again on every request so that a login since the last page takes
        // effect; user_id is sent only when one exists.
        currentUserId=UserSingle.getInstance(getActivity()).getUserId();
        if(!TextUtils.isEmpty(currentUserId)){
            mapDatas.put("user_id",currentUserId);
        }
        mapDatas.put("page", page+ "");
        // Each request asks for up to 10 products.
        mapDatas.put("page_size", "10");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCT_FIRST_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.PRODUCT_FIRST_LIST).params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","产品库--推荐产品："+e.getMessage());
                // A failed later page leaves the loaded products on screen.
                if(page==1){
                    tvNodatas.setText("数据获取失败，点我可以刷新哦");
                    llNodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                // Clearing loadState and ending the refresh on failure keeps load-more usable and
                // stops the spinner.
                loadState = false;
                recycler_product_library.refreshComplete(page_show_num);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","产品库--推荐产品："+response);
                // Cleared before parsing so the next load-more can go ahead.
                loadState = false;
                Gson gson=new Gson();
                Product_Model_List productModelList=gson.fromJson(response,Product_Model_List.class);
                // A status other than success goes to the else branch below, which ends the
                // refresh without touching the list.
                if(productModelList.getStatus().equals("success")){
                    // The empty view is shown here only for an empty page 1; any other successful
                    // response shows the list.
                    if(page==1&&productModelList.getData().size()==0){
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }else {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    Message message = Message.obtain();
                    // An empty first page goes down the first-page path, which empties the list
                    // and ends the refresh.
                    if(page!=1&&productModelList.getData().size()==0){
                        message.what= WHAT_GET_GOODS_NO_DATA;
                        mHandler.sendMessage(message);
                    }else {

                        // The page number comes from the server's response, not the requested
                        // page, and it decides whether the first-page path or the append path
                        // runs.
                        currentPage = Integer.parseInt(productModelList.getPage());
                        if(currentPage==1) {//第一页
                            // Example: page 1 with 10 items sets load_num and page_show_num to 10;
                            // page 2 with 6 items then makes load_num 16 and page_show_num 6.
                            load_num=0;     //已经加载的商品数量,初始化加载数量
                            load_num= load_num +productModelList.getData().size();
                            page_show_num = productModelList.getData().size();
                            message.what = WHAT_GET_GOODS_LIST_FIRST;
                        }else {
                            load_num= load_num +productModelList.getData().size();
                            page_show_num = productModelList.getData().size();
                            message.what=WHAT_GET_GOODS_LIST_NORMAL;
                        }
                        message.obj=productModelList;
                        mHandler.sendMessage(message);
                    }

                }else {
                    // On page 1 this shows the retry view; tapping it requests page 1 again while
                    // the adapter is empty.
                    if(page==1){
                        tvNodatas.setText("数据获取失败，点我可以刷新哦");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }
                    recycler_product_library.refreshComplete(page_show_num);
                }
            }
        });
    }

    /**
     * Binds the product rows. The handler manages its items through clear and addAll, while each
     * row's data is read from productList at the same position.
     */
    class Product_Library_Adapter extends ListBaseAdapter<Product_Model_List.DataBean>{

        private Context mContext;

        public Product_Library_Adapter(Context context) {
            super(context);
            mContext=context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_product_show;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {

            // Reads from productList rather than the adapter's own items, which relies on both
            // holding the same products in the same order.
            final Product_Model_List.DataBean dataBean=productList.get(position);
            ImageView iv_item_goodsinfo_rank=(ImageView) holder.getView(R.id.iv_item_goodsinfo_rank);
            TextView tv_item_goodsinfo_rank=(TextView) holder.getView(R.id.tv_item_goodsinfo_rank);
            /**
             * 显示前三位的排名icon
             */
            if(position==0||position==1||position==2){
                switch (position){
                    case 0:
                        iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_one);
                        break;
                    case 1:
                        iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_two);
                        break;
                    case 2:
                        iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_three);
                        break;
                }
                iv_item_goodsinfo_rank.setVisibility(View.VISIBLE);
                tv_item_goodsinfo_rank.setVisibility(View.GONE);
            }else{
                tv_item_goodsinfo_rank.setText(""+(position+1));
                iv_item_goodsinfo_rank.setVisibility(View.GONE);
                tv_item_goodsinfo_rank.setVisibility(View.VISIBLE);
            }
            /**
             * 配置商品图片
             */
            SimpleDraweeView iv_item_product_cover=(SimpleDraweeView) holder.getView(R.id.iv_item_product_cover);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon).error(R.mipmap.goods_icon);
            // The placeholder icon shows while the image loads and also when the load fails.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataBean.getImage()).into(iv_item_product_cover);
            /**
             * 显示商品名称
             */
            TextView tv_item_product_title=(TextView) holder.getView(R.id.tv_item_product_title);
            tv_item_product_title.setText(dataBean.getChina_name());
            /**
             * 品牌
             */
            TextView tv_item_product_band=(TextView) holder.getView(R.id.tv_item_product_band);
            tv_item_product_band.setText("品牌名："+dataBean.getBrand());

            /**
             * 显示评分
             * 星星+2位小数+参与评分人数
             *
             */
            Double score=Double.parseDouble(dataBean.getScore())/100;
            StarBar star_item_product_score=(StarBar) holder.getView(R.id.star_item_product_score);
            star_item_product_score.setStarMark(score);

            //显示小数 计算
            TextView tv_item_product_socre=(TextView) holder.getView(R.id.tv_item_product_socre);
            //显示成2位小数
            DecimalFormat df=new DecimalFormat("0.00");
            // The text shows the star value divided by 20 through MathUtils.divide, written with
            // exactly two decimals by the 0.00 pattern.
            tv_item_product_socre.setText(""+df.format(MathUtils.divide(score,Double.valueOf(20))));
            //显示评分人数
            TextView tv_item_product_discuss_count=(TextView) holder.getView(R.id.tv_item_product_discuss_count);
            tv_item_product_discuss_count.setText(dataBean.getScore_person());
            /**
             * 圆形匹配度
             */
            CircleProgressView circle_plan_number=(CircleProgressView) holder.getView(R.id.circle_plan_number);
            //如果没有登录,啧显示不可用,如果已经登录,则显示测肤的数据
            if(TextUtils.isEmpty(currentUserId)){
               holder.getView(R.id.ll_match_skin).setVisibility(View.INVISIBLE);
            }else{
                holder.getView(R.id.ll_match_skin).setVisibility(View.VISIBLE);
                double similarity=Double.parseDouble(dataBean.getSkin_percent())/100;
                circle_plan_number.setProgress(similarity);
                startAnimation(circle_plan_number, similarity);
            }

            /**
             * 点击了item
             */
            holder.getView(R.id.rl_product_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到产品详情界面
                    Intent intent=new Intent(mContext,Product_Info_Activity.class);
                    // Each bind sets a new listener that captures this row's dataBean, so a
                    // recycled holder opens the product it currently shows.
                    intent.putExtra("productId",dataBean.getProductId());
                    KLog.e("TAG","传入的产品id"+dataBean.getProductId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 启动圆形匹配度动画
     */
    private void startAnimation(CircleProgressView circle_plan_number, double similarity) {
        CircleAnimationBean cirProgress = new CircleAnimationBean();
        cirProgress.circleProgressView = circle_plan_number;
        // Every animation starts from zero, so each rebind replays the fill-up.
        cirProgress.currentProgress = 0;
        cirProgress.targetProgress = similarity;
        // The view's tag holds the bean of its last animation, and removeMessages matches on that
        // object. This cancels any ticks still queued for this view, so a recycled row never has
        // two chains updating it.
        Object lastProgress = circle_plan_number.getTag();
        if (lastProgress != null) {
            mHandler.removeMessages(WHAT_CIRCLE_PLAN_ANIMATION, lastProgress);
        }
        circle_plan_number.setTag(cirProgress);

        Message message = mHandler.obtainMessage();
        message.what = WHAT_CIRCLE_PLAN_ANIMATION;
        message.obj = cirProgress;

        // The first tick is queued with no delay; handleMessage re-posts the later ones.
        mHandler.sendMessage(message);
    }

    /**
     * 为HeadView配置RecyclerView
     */
    class Cover_Adapter extends RecyclerView.Adapter<Cover_Adapter.Cover_Holder>{

        private Context mContext;

        public Cover_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        public Context getmContext() {
            return mContext;
        }

        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Cover_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(mContext).inflate(R.layout.item_product_next,parent,false);
            Cover_Holder holder=new Cover_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Cover_Holder holder, int position) {

            // Bound straight from productTag; the handler is only signalled after its data was
            // checked to be non-null.
            List<ProductTag.DataBean> data=productTag.getData();
            final ProductTag.DataBean dataBean=data.get(position);
            ImageLoader.loadImage(holder.iv_next_list, dataBean.getCover());
            holder.iv_next_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the goods list for the tapped category and passes its title and id.
                    Intent intent=new Intent(getActivity(), Goods_List_Activity.class);
                    intent.putExtra("title", dataBean.getTitle());
                    intent.putExtra("typeId", dataBean.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero while productTag is null; otherwise the number of category entries.
            return productTag!=null?productTag.getData().size():0;
        }

        class Cover_Holder extends RecyclerView.ViewHolder{
            SimpleDraweeView iv_next_list;
            public Cover_Holder(View itemView) {
                super(itemView);
                iv_next_list=(SimpleDraweeView) itemView.findViewById(R.id.iv_next_list);
            }
        }
    }

    /**
     * Handles a FreshUserInfo event such as a login. It re-reads the user id and rebinds every row
     * so the match circles show or hide to match; the header caption and skin-test flag are not
     * updated here.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo){
        //当登录成功后,需要刷新用户id
        currentUserId= UserSingle.getInstance(getActivity()).getUserId();
        adapterManager.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting animation and keyword messages so they stop touching views
        // after destruction, then drops the EventBus registration made in onCreateView.
        mHandler.removeMessages(WHAT_CIRCLE_PLAN_ANIMATION);
        mHandler.removeMessages(WHAT_GET_HOT_KEY_SUCC);
        EventBus.getDefault().unregister(this);
    }
}
