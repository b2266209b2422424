/*
 * Shows the current user's product reviews as a paged list with pull-to-refresh and load-more, and
 * swaps in a list of recommended products when the user has none. getData sends a signed page
 * request, stores the parsed reply in a shared field and sends a message to mHandler, which
 * switches layouts and fills have_content_data. When the first page comes back empty, or a
 * deletion empties the list, the handler calls getReCommend and shows its products through
 * PingJia_No_Goods_Adapter below a header row. Deleting goes through the showAlert confirmation
 * dialog, then deleteProduct, which removes the row by comment id. A failed first page or
 * recommendation request replaces the content with a tap-to-retry layout.
 */
package com.jalmeto.weijuchuangxiang.activity_user_pingjia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.PingJiaGoods;
import com.jalmeto.weijuchuangxiang.bean.PingJia_Goods_No_Content;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.shihao.library.XRadioGroup;

import okhttp3.Call;

/**
 * 用户信息中的--我的评价--产品评价
 */

public class Pingjia_Goods_Fragment extends BaseFragment {
    //没有产品评论的时候，切换到推荐布局
    private static final int WHAT_PINGJIA_GOODS_SHOW_GOODS =1000;
    //没有更多数据
    private static final int WHAT_GET_GOODS_FAIL = 1001;
    //当数据在首页的时候
    private static final int WHAT_GET_GOODS_LIST_FIRST = 1002;
    //当数据不在首页的时候
    private static final int WHAT_GET_GOODS_LIST_NORMAL = 1003;
    //没有产品评论的时候，展现默认推荐
    private static final int WHAT_GET_LIKE_GOODS = 1004;

    //有产品评价的布局对应的数据
    private CoordinatorLayout coor_have_content;
    /**
     * Null until the first non-empty page arrives; WHAT_GET_GOODS_LIST_FIRST replaces it with a
     * new instance on each first page, including after a pull-to-refresh.
     */
    private PingJia_Goods_Adapter have_content_adapter;
    /**
     * Backing list for the review rows; the adapter reads this outer field directly instead of
     * holding its own copy, so every change here needs a matching notify call before the list
     * redraws.
     */
    private ArrayList<PingJiaGoods.DataListBean> have_content_data = new ArrayList<>();

    //没有产品评论的时候执行的布局对应的数据
    private RecyclerView recycle_no_content;
    /**
     * Rebuilt, together with a new layout manager, each time a recommendation response is handled.
     */
    private PingJia_No_Goods_Adapter no_content_adapter;

    private LFRecyclerView recycle_pingjia_goods;
    private FloatingActionButton floating_to_top;
    //当没有产品评论数据时（或者数据获取失败）时使用的布局
    private TextView tvNodatas;
    /**
     * Tap-to-retry layout shown in place of rl_have_content; each callback that changes one of the
     * two also changes the other, so only one of them is visible.
     */
    private LinearLayout llNodatas;
    //有数据时候的，和没有数据时候的大总体布局
    private RelativeLayout rl_have_content;

    //页码
    private int currentPage = 1;
    /**
     * Set on every call to getData before the request goes out, so it holds the page of the latest
     * request whether or not it succeeded; currentPage only moves when a non-empty page comes
     * back.
     */
    private int retryPage = 1;//最近一次请求的页数

    /**
     * Latest parsed review response. The network callback stores it and the handler reads its data
     * list when it handles the message, so it is assigned before the message is sent.
     */
    private PingJiaGoods pingJiaGoods;
    /**
     * Latest parsed recommendation response; besides the handler, PingJia_No_Goods_Adapter reads
     * its isDisplaySkinPercent flag on every bind.
     */
    private PingJia_Goods_No_Content pingJiaGoodsNoContent;

    /**
     * Read once, when the fragment object is constructed; every request in this class sends this
     * value as userId.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();

    /**
     * Recommendation items; the no-content adapter shows them from row 1 on, after its header row.
     */
    private ArrayList<PingJia_Goods_No_Content.DataListBean> no_content_data = new ArrayList<>();


    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment and handles every message there; getData, getReCommend and deleteProduct hand their
     * results to it as messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case sets recycle_no_content and coor_have_content to opposite visibilities, so
            // exactly one of the review list and the recommendation list is shown.
            switch (msg.what) {
                // This empties and hides the review list, ends its refresh and requests
                // recommendations. Their result comes back through WHAT_GET_LIKE_GOODS.
                case WHAT_PINGJIA_GOODS_SHOW_GOODS: //显示推荐产品
                    recycle_no_content.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                    have_content_data.clear();
                    // The adapter is still null when the very first page came back empty, because
                    // it is only created in WHAT_GET_GOODS_LIST_FIRST.
                    if (have_content_adapter != null) have_content_adapter.notifyDataSetChanged();
                    recycle_pingjia_goods.stopRefresh(true);
                    getReCommend();
                    break;
                case WHAT_GET_GOODS_FAIL://没有更多数据
                    // Reached when a page after the first comes back empty; the rows already shown
                    // stay and only the load-more footer is closed.
                    recycle_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    recycle_pingjia_goods.stopLoadMore(true);
                    recycle_pingjia_goods.setLoadMore(true);
                    break;
                case WHAT_GET_GOODS_LIST_FIRST:
                    recycle_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    // A first page replaces everything, so rows from an earlier load are dropped
                    // before the new ones are added.
                    have_content_data.clear();
                    have_content_data.addAll(pingJiaGoods.getDataList());
                    // A new adapter is attached on each first page, which rebinds every row from
                    // have_content_data without a separate notify call.
                    have_content_adapter = new PingJia_Goods_Adapter(getActivity());
                    recycle_pingjia_goods.setAdapter(have_content_adapter);
                    // Load-more is only turned on when the first page holds more than three
                    // reviews: three rows leave it off, four turn it on.
                    if (have_content_data.size()>3){
                        recycle_pingjia_goods.setLoadMore(true);
                    }else {
                        recycle_pingjia_goods.setLoadMore(false);
                    }
                    // refreshState is forced to true here whatever onRefresh flipped it to, and
                    // that value is passed to stopRefresh.
                    refreshState = true;
                    recycle_pingjia_goods.stopRefresh(refreshState);

                    break;
                case WHAT_GET_GOODS_LIST_NORMAL:
                    recycle_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    // Later pages are appended after the rows already shown; this case uses
                    // have_content_adapter as created by an earlier first page.
                    have_content_data.addAll(pingJiaGoods.getDataList());
                    have_content_adapter.notifyDataSetChanged();
                    // Only the load-more footer is closed; the pull-to-refresh state is left as it
                    // is.
                    recycle_pingjia_goods.stopLoadMore();
                    break;
                case WHAT_GET_LIKE_GOODS:
                    recycle_no_content.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                    // The recommendation list is replaced, not appended, each time a response
                    // arrives.
                    no_content_data.clear();
                    no_content_data.addAll(pingJiaGoodsNoContent.getDataList());
                    //没有产品评价时的adapter
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recycle_no_content.setLayoutManager(layoutManager);

                    KLog.e("TAG","我的评价---产品--没有内容长度："+no_content_data.size());
                    // The adapter reads no_content_data and pingJiaGoodsNoContent directly, so
                    // both are filled before it is attached.
                    no_content_adapter = new PingJia_No_Goods_Adapter(getActivity());
                    KLog.e("TAG","我的评价---产品--没有内容adapter长度"+no_content_adapter.getItemCount());
                    recycle_no_content.setAdapter(no_content_adapter);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Flipped on every pull-to-refresh and set back to true when a first page is shown.
     */
    private boolean refreshState = false;
    /**
     * Load-more guard: true while a next-page request is in flight so onLoadMore starts only one
     * at a time; onError and the start of onResponse clear it.
     */
    private boolean loadState = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInst) {

        View view = inflater.inflate(R.layout.fragment_pingjia_goods, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);

        // initView runs first because setRecyclerView and the response callbacks use the view
        // fields it assigns; the first page is requested only after both have run.
        initView(view);
        setRecyclerView();
        currentPage = 1;
        getData(currentPage);

        return view;
    }



    /**
     * Looks up the view fields and wires the retry and scroll-to-top clicks; every later method
     * uses these fields.
     */
    private void initView(View view) {

        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        recycle_no_content = (RecyclerView) view.findViewById(R.id.recycle_no_content);

        //有产品评价时的布局
        recycle_pingjia_goods = (LFRecyclerView) view.findViewById(R.id.recycle_pingjia_goods);
        floating_to_top = (FloatingActionButton) view.findViewById(R.id.floating_to_top);
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        rl_have_content = (RelativeLayout) view.findViewById(R.id.rl_have_content);

        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This retries the page most recently requested.
                getData(retryPage);
            }
        });


        //置顶按钮
        floating_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top without a smooth scroll.
                recycle_pingjia_goods.scrollToPosition(0);
            }
        });
    }


    /**
     * Requests one page of ten reviews and routes the reply: success goes to the handler by page
     * and list size, failure on page 1 shows the retry layout, failure on later pages only closes
     * the refresh and load-more indicators.
     */
    private void getData(int page) {
        retryPage = page;
        Map<String, String> mapDatas=new HashMap<>();
        mapDatas.put("page",page+"");
        mapDatas.put("pageSize","10");
        mapDatas.put("userId",currentUserId);
        // Timestamp in whole seconds: 1700000000123 ms becomes 1700000000.
        mapDatas.put("timestamp",((new Date()).getTime()/1000)+"");
        // The signature is computed by MD5Util.sortString over the four entries already in the map
        // and added afterwards, so it is not part of its own input; a new parameter has to be put
        // before this line to be covered.
        mapDatas.put("signature",MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_INFO_PINGJIA_GOODS,mapDatas);

        OkHttpUtils.post().url(HttpUrl.USER_INFO_PINGJIA_GOODS).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, final Exception e, int id) {
                KLog.e("TAG","我的评价---产品评价"+e.getMessage());
                // A network error on the first page replaces the whole content area with the
                // tap-to-retry layout. Any network error releases the load-more guard.
                if (page == 1) {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    rl_have_content.setVisibility(View.GONE);
                }
                // Both indicators are closed because the failed request may have come from either
                // pull-to-refresh or load-more.
                recycle_pingjia_goods.stopRefresh(false);
                recycle_pingjia_goods.stopLoadMore();
                loadState=false;
            }
            @Override
            public void onResponse(final String response, int id) {
                KLog.e("TAG","我的评价---产品评价："+response);
                // Released before parsing, so even a reply with a non-success status lets the next
                // load-more go out.
                loadState=false;
                Gson gson = new Gson();
                pingJiaGoods = gson.fromJson(response, PingJiaGoods.class);
                // The branches below go by the page number the server echoes in the reply, not by
                // this call's page argument.
                if (pingJiaGoods.getStatus().equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    rl_have_content.setVisibility(View.VISIBLE);
                    Message message = mHandler.obtainMessage();
                    // An empty first page means the user has no reviews, so the recommendation
                    // layout takes over.
                    if (pingJiaGoods.getPage() == 1 && pingJiaGoods.getDataList().size() == 0) {
                        message.what = WHAT_PINGJIA_GOODS_SHOW_GOODS;
                        mHandler.sendMessage(message);
                    } else if (pingJiaGoods.getDataList().size() == 0) {
                        message.what = WHAT_GET_GOODS_FAIL;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage only moves on a non-empty page. Example: with currentPage 2,
                        // load-more asks for page 3; if page 3 is empty currentPage stays 2, so
                        // the next load-more asks for page 3 again.
                        currentPage = pingJiaGoods.getPage();
                        if (currentPage == 1) {
                            message.what = WHAT_GET_GOODS_LIST_FIRST;
                        } else {
                            message.what = WHAT_GET_GOODS_LIST_NORMAL;
                        }
                        mHandler.sendMessage(message);
                    }
                }else {
                    //失败数据页面
                    if (page == 1) {
                        // Only a failed first page hides the content; on later pages the rows
                        // already loaded stay visible.
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        rl_have_content.setVisibility(View.GONE);
                    }
                    recycle_pingjia_goods.stopRefresh(false);
                    recycle_pingjia_goods.stopLoadMore();
                }
            }
        });
    }


    /**
     * 初始化RecycleView的一些方法
     */
    private void setRecyclerView() {

        recycle_pingjia_goods.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, Color.rgb(195,195,195)));
        recycle_pingjia_goods.setItemAnimator(new DefaultItemAnimator());
        // Refresh and load-more start enabled; the first page later turns load-more off when it
        // holds three reviews or fewer.
        recycle_pingjia_goods.setLoadMore(true);
        recycle_pingjia_goods.setRefresh(true);
        recycle_pingjia_goods.setNoDateShow();//没有数据的时候显示的文字
        recycle_pingjia_goods.setAutoLoadMore(true);
        recycle_pingjia_goods.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG","下拉刷新");
                refreshState = !refreshState;
                //设置刷新主体内容
                currentPage = 1;
                // A refresh always restarts from page 1, so its reply goes through
                // WHAT_GET_GOODS_LIST_FIRST or, if empty, the recommendation path.
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG","上拉加载");
                // Auto load-more can fire again while a request is pending; the flag drops those
                // calls until the current one answers.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });

    }

    //删除产品评价
    private void deleteProduct(final String commentId, final int position) {
        // Asks the server to delete one review; on success the row is removed locally and, if it
        // was the last one, the recommendation layout takes over. A non-success status leaves the
        // list as it is.
        Map<String, String> mapDatas=new HashMap<>();
        mapDatas.put("userId",currentUserId);
        mapDatas.put("commentId",commentId);
        mapDatas.put("timestamp",((new Date()).getTime()/1000)+"");
        // Signed the same way as getData: userId, commentId and the seconds timestamp feed the
        // signature, which is added afterwards.
        mapDatas.put("signature",MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_INFO_PINGJIA_GOODS_DELETE,mapDatas);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_PINGJIA_GOODS_DELETE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","我的评价---产品评价--删除产品评价"+e.getMessage());
                // The toast needs a Context, and getActivity() returns null once the fragment is
                // detached, which can happen before a slow reply arrives.
                if (getActivity()!=null) {
                    Toast.makeText(getActivity(),"无法连接到网络！",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","我的评价---产品评价--删除产品评价："+response);
                Gson gson=new Gson();
                HttpNormal httpNormal=gson.fromJson(response,HttpNormal.class);
                if (httpNormal.getStatus().equals("success")) {
                    // The review is found again by its comment id, since the list may have changed
                    // while the request was on its way.
                    for (int i = 0; i < have_content_data.size(); i++) {
                        if (TextUtils.equals(have_content_data.get(i).getCommentId(), commentId)) {
                            have_content_adapter.notifyItemRemoved(i);
                            have_content_data.remove(i);
                            have_content_adapter.notifyItemChanged(i, have_content_data);
                            break;
                        }
                    }
                    // Deleting the last review hands over to WHAT_PINGJIA_GOODS_SHOW_GOODS, which
                    // hides the empty list and requests recommendations.
                    if (have_content_data.size() == 0) {
                        mHandler.sendEmptyMessage(WHAT_PINGJIA_GOODS_SHOW_GOODS);
                    }
                }
            }
        });
    }

    //当没有数据返回的时候展示推荐数据
    private void getReCommend() {
        // Unlike the review requests, this one carries no timestamp or signature; the reply is
        // parsed into pingJiaGoodsNoContent and shown by the handler.
        Map<String, String> mapDatas=new HashMap<>();
        mapDatas.put("userId",currentUserId);
        mapDatas.put("pageSize","10");
        mapDatas.put("cateId","");
        HttpUrl.logUrl(HttpUrl.PRODUCT_RECOMMEND,mapDatas);
        OkHttpUtils.post().url(HttpUrl.PRODUCT_RECOMMEND).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","我的评价--产品评价--没有内容时（猜你喜欢）"+e.toString());
                // The retry layout's tap calls getData(retryPage), so it reloads the reviews
                // rather than repeating this request; when that page is page 1 and still empty,
                // the flow comes back here.
                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                llNodatas.setVisibility(View.VISIBLE);
                rl_have_content.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","我的评价--产品评价--没有内容时（猜你喜欢），response:"+response);
                Gson gson=new Gson();
                pingJiaGoodsNoContent=gson.fromJson(response,PingJia_Goods_No_Content.class);
                if (pingJiaGoodsNoContent.getStatus().equals("success")){
                    llNodatas.setVisibility(View.GONE);
                    rl_have_content.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(WHAT_GET_LIKE_GOODS);
                }else {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    rl_have_content.setVisibility(View.GONE);
                }
            }
        });
    }




    /*====================RecycleView 的 Adapter=======================*/
    class PingJia_Goods_Adapter extends RecyclerView.Adapter<PingJia_Goods_Adapter.PingJia_Goods_Holder> {

        /**
         * Adapter for the user's own reviews; it indexes the outer have_content_data, so its count
         * and rows follow that field.
         */
        private Context mContext;

        public PingJia_Goods_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public PingJia_Goods_Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated against parent without attaching, since RecyclerView attaches item views
            // itself; AutoUtils then scales the new row.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pingjia_goods_hasthing, parent, false);
            PingJia_Goods_Holder holder = new PingJia_Goods_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(PingJia_Goods_Holder holder, int position) {

            // Bound by position straight from have_content_data; the click listeners below capture
            // this bean, not the position.
            final PingJiaGoods.DataListBean dataListBean = have_content_data.get(position);
            // Avatar and nickname come from the current user's profile, not from the review, so
            // every row shows the same ones; with an empty image URL the avatar view is left
            // untouched.
            String image= UserSingle.getInstance(getActivity()).getImage();
            if (!TextUtils.isEmpty(image)){
                RequestOptions requestOptions=new RequestOptions();
                requestOptions.placeholder(R.mipmap.user_icon);
                requestOptions.error(R.mipmap.user_icon);
                requestOptions.circleCrop();
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).
                        load(image).into(holder.circle_pingjia_icon);
            }

            String name = UserSingle.getInstance(getActivity()).getNickname();
            holder.tv_pingjia_name.setText(name);

            String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_pingjia_addtime.setText(add_tme);

            holder.sb_goods_pingfen.setStarMark(dataListBean.getScore());
            DecimalFormat df = new DecimalFormat("0.00");
            // The raw score goes to the star bar unchanged, while the label shows it divided by 20
            // with two decimals: a score of 90 reads 4.50分.
            holder.tv_goods_pingfen.setText(df.format(MathUtils.divide(Double.valueOf(dataListBean.getScore()),Double.valueOf(20))) + "分");

            holder.tv_good_message.setText(dataListBean.getContent());

            final String cover = dataListBean.getCover();
            if (!TextUtils.isEmpty(cover)) {
                // The cover is prefetched into Fresco's memory and disk caches, then loaded into
                // the SimpleDraweeView through ImageLoader.
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_good_info, cover, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(final String id, final ImageInfo imageInfo,
                                                Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id,
                                                       ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    // Only when Fresco reports a failure does Glide load the same URL into the
                    // same view, with goods_icon as placeholder and error image.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        //使用Glide加载图片的写法
                        RequestOptions requestOptions=new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_good_info);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            } else {
                // Clears the image so a recycled holder does not keep the cover of the row it
                // showed before.
                holder.iv_good_info.setImageURI((String) null);
            }

            holder.tv_good_name.setText(dataListBean.getChina_name());
            String brand = dataListBean.getBrand_china_name();
            // A missing or empty brand, like the net content below, falls back to 暂无 so the label
            // never ends in a blank.
            if (brand == null || brand.equals("")) {
                brand = "暂无";
            }
            holder.tv_good_company.setText("品牌名: " + brand);

            String specification = dataListBean.getSpecification();
            if (specification == null || specification.equals("")) {
                specification = "暂无";
            }
            holder.tv_good_weight.setText("净含量:" + specification);

            //删除产品评价
            holder.iv_pingjia_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取当前位置，之前的删除会让绑定时的位置失效
                    // The index in have_content_data: the holder's adapter position would count
                    // the list's refresh header row too.
                    int adapterPosition = have_content_data.indexOf(dataListBean);
                    // indexOf returns -1 when the bean is no longer in the list, the same value as
                    // RecyclerView.NO_POSITION, so a row already removed opens no dialog.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        showAlert(dataListBean.getCommentId(), adapterPosition);
                    }

                }
            });

            // The enlarged click area opens the product page, passing the product id as the
            // productId extra.
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Product_Info_Activity.class);
                    intent.putExtra("productId", dataListBean.getProductId());
                    startActivity(intent);

                }
            });

            // A tap on the rest of the row shows a progress dialog, then passes the comment id and
            // the dialog from getDialog() to HeartUtils.heartShow.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showProgressDialog(HeartUtils.showText,false);
                    HeartUtils.heartShow(getActivity(),dataListBean.getCommentId(),getDialog());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the outer list live, so the count changes as soon as have_content_data does.
            return have_content_data.size();
        }

        /**
         * Holds every view of a review row so binding skips the findViewById lookups.
         */
        class PingJia_Goods_Holder extends RecyclerView.ViewHolder {

            private View view;
            private ImageView circle_pingjia_icon;
            private TextView tv_pingjia_name;
            private TextView tv_pingjia_addtime;
            private ImageView iv_pingjia_delete;
            private Large_RelativeLayout large_click;

            private StarBar sb_goods_pingfen;
            private TextView tv_goods_pingfen;
            private TextView tv_good_message;

            private SimpleDraweeView iv_good_info;
            private TextView tv_good_name;
            private TextView tv_good_company;
            private TextView tv_good_weight;

            //使用item显示产品
            public PingJia_Goods_Holder(View itemView) {

                super(itemView);
                view = itemView;
                circle_pingjia_icon = (ImageView) itemView.findViewById(R.id.circle_pingjia_icon);
                tv_pingjia_name = (TextView) itemView.findViewById(R.id.tv_pingjia_name);
                tv_pingjia_addtime = (TextView) itemView.findViewById(R.id.tv_pingjia_addtime);
                iv_pingjia_delete = (ImageView) itemView.findViewById(R.id.iv_pingjia_delete);
                large_click = (Large_RelativeLayout) itemView.findViewById(R.id.large_click);

                sb_goods_pingfen = (StarBar) itemView.findViewById(R.id.sb_goods_pingfen);
                tv_goods_pingfen = (TextView) itemView.findViewById(R.id.tv_goods_pingfen);
                tv_good_message = (TextView) itemView.findViewById(R.id.tv_good_message);

                iv_good_info = (SimpleDraweeView) itemView.findViewById(R.id.iv_good_info);
                tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
                tv_good_company = (TextView) itemView.findViewById(R.id.tv_good_company);
                tv_good_weight = (TextView) itemView.findViewById(R.id.tv_good_weight);



            }
        }
    }

    /*============================没有产品评论的时候的adapter====================*/
    class PingJia_No_Goods_Adapter extends RecyclerView.Adapter<PingJia_No_Goods_Adapter.NoThingHolder> {
        /**
         * Row types: position 0 is the header, every later position a recommended product.
         */
        final int TYPE_NO_THING_HEAD = 1001;
        final int TYPE_NO_THING_LIST = 1002;

        private Context mContext;

        //使用构造方法传入参数
        public PingJia_No_Goods_Adapter(Context mContext) {
            this.mContext = mContext;
            KLog.e("TAG", "设置了我的评价--产品--没有内容时的adapter");
        }

        //第一项为头部，其余为推荐产品
        @Override
        public int getItemViewType(int position) {
            KLog.e("TAG", "我的评价--产品--没有产品的Adapter，获取类型");
            return position == 0 ? TYPE_NO_THING_HEAD : TYPE_NO_THING_LIST;
        }

        @Override
        public NoThingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            // getItemViewType returns only these two types, so view and holder are always assigned
            // before AutoUtils.auto runs.
            View view = null;
            NoThingHolder holder = null;
            switch (viewType) {
                case TYPE_NO_THING_HEAD:
                    view = inflater.inflate(R.layout.item_pingjia_goods_nothing_head, parent, false);
                    holder = new NoThingHolder(view, TYPE_NO_THING_HEAD);
                    break;
                case TYPE_NO_THING_LIST:
                    view = inflater.inflate(R.layout.item_pingjia_goods_nothing_normal, parent, false);
                    holder = new NoThingHolder(view, TYPE_NO_THING_LIST);
                    break;
            }
            KLog.e("TAG", "我的评价--产品--没有内容---创建item布局");
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(NoThingHolder holder, final int position) {
            // The header row has nothing to bind, so only list rows are filled in.
            int itemViewType = getItemViewType(position);
            KLog.e("TAG", "我的评价--产品--没有内容时：onBindViewHolder" + position);
            switch (itemViewType) {
                case TYPE_NO_THING_LIST:

                    // List rows are shifted by one for the header: row 1 shows item 0, and with 10
                    // items getItemCount reports 11.
                    final PingJia_Goods_No_Content.DataListBean dataListBean = no_content_data.get(position-1);

                    //图片
                    final String image = dataListBean.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        Phoenix.prefetchToBitmapCache(image);
                        Phoenix.prefetchToDiskCache(image);
                        ImageLoader.loadImage(holder.iv_good_info_img, image, new ControllerListener<ImageInfo>() {
                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onFinalImageSet(final String id, final ImageInfo imageInfo, final Animatable animatable) {

                            }

                            @Override
                            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {

                            }

                            // Same fallback as the review rows: Glide loads the URL again with
                            // goods_icon as placeholder and error image.
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                RequestOptions requestOptions=new RequestOptions();
                                requestOptions.placeholder(R.mipmap.goods_icon);
                                requestOptions.error(R.mipmap.goods_icon);
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).
                                        load(image).into(holder.iv_good_info_img);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        });
                    } else {
                        // Clears the image so a recycled holder does not keep another product's
                        // picture.
                        holder.iv_good_info_img.setImageURI((String) null);
                    }

                    holder.tv_good_info_name.setText(dataListBean.getChina_name());

                    String brand = dataListBean.getBrand_china_name();
                    if (brand == null || brand.equals("")) {
                        brand = "暂无";
                    }
                    holder.tv_good_info_company.setText("品牌名：" + brand);

                    // Here the score is a string and is divided by 100 first: "9000" gives a star
                    // mark of 90.0 and a label of 90.0 / 20 = 4.50.
                    Double score = Double.parseDouble(dataListBean.getScore()) / 100;
                    holder.sb_item_good_info_start.setStarMark(score);
                    DecimalFormat df = new DecimalFormat("0.00");
                    holder.tv_good_info_mate.setText(df.format(MathUtils.divide(score, Double.valueOf(20))) + "");

                    holder.tv_good_info_count.setText("共" + dataListBean.getScore_person() + "名进行评价");

                    // Skin match is shown only when the response's isDisplaySkinPercent equals 1;
                    // that one flag applies to every row.
                    if (pingJiaGoodsNoContent.getIsDisplaySkinPercent()==1){
                        holder.ll_skin_match.setVisibility(View.VISIBLE);
                        //肤质匹配度
                        String skin_percent = dataListBean.getSkin_percent();
                        // skin_percent has to parse as a number, else the Double constructor
                        // throws NumberFormatException; the progress gets a fraction, so "85"
                        // becomes 0.85.
                        Double skin_value = new Double(skin_percent);
                        holder.circle_plan_number.setProgress(skin_value/100);
                    }else {
                        // INVISIBLE rather than GONE, so the hidden block still takes up its space
                        // in the row.
                        holder.ll_skin_match.setVisibility(View.INVISIBLE);
                    }


                    holder.large_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), Product_Info_Activity.class);
                            intent.putExtra("productId", dataListBean.getProductId());
                            startActivity(intent);
                        }
                    });

                    break;
            }

        }

        @Override
        public int getItemCount() {
            // One more than the item count for the header, so the header shows even when no
            // recommendations came back.
            return no_content_data.size() + 1;
        }

        class NoThingHolder extends RecyclerView.ViewHolder {

            private View view;
            private Large_RelativeLayout large_click;
            private SimpleDraweeView iv_good_info_img;
            private TextView tv_good_info_name;
            private TextView tv_good_info_company;
            private StarBar sb_item_good_info_start;
            private TextView tv_good_info_mate;
            private CircleProgressView circle_plan_number;
            private TextView tv_good_info_count;//一共多少人评价
            private LinearLayout ll_skin_match;

            /**
             * For the header type no views are looked up and every field except view stays null;
             * onBindViewHolder never reads them for that type.
             */
            public NoThingHolder(View itemView, int viewType) {
                super(itemView);
                view = itemView;
                //判断itemView的类型
                switch (viewType) {
                    case TYPE_NO_THING_LIST:

                        large_click = (Large_RelativeLayout) itemView.findViewById(R.id.large_click);
                        iv_good_info_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_good_info_img);
                        tv_good_info_name = (TextView) itemView.findViewById(R.id.tv_good_info_name);
                        tv_good_info_company = (TextView) itemView.findViewById(R.id.tv_good_info_company);
                        sb_item_good_info_start = (StarBar) itemView.findViewById(R.id.sb_item_good_info_start);
                        tv_good_info_mate = (TextView) itemView.findViewById(R.id.tv_good_info_mate);

                        circle_plan_number = (CircleProgressView) itemView.findViewById(R.id.circle_plan_number);
                        tv_good_info_count = (TextView) itemView.findViewById(R.id.tv_good_info_count);
                        ll_skin_match = (LinearLayout) itemView.findViewById(R.id.ll_skin_match);

                        break;
                    default:
                        break;
                }
            }
        }
    }


    //删除评价时的提示框
    public void showAlert(final String commentId, final int position) {
        // Builds the confirmation dialog from layout_alert_wenzhang each time it is called;
        // choosing the true option sends the delete request, and either option closes it.
        View view = View.inflate(getActivity(), R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("是否要删除该评论？");


        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);


        // Not cancelable, so back presses and outside taps don't close it; only a choice in
        // rg_edit_choose does.
        final AlertDialog builder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();

        // Reacts to the checked option changing, not to a separate confirm button.
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e("TAG", "onCheckedChanged: 点击了:" + i);
                switch (i) {
                    // The false option only closes the dialog; no request is sent.
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "onCheckedChanged: 点击了true");
                        // The position was taken when the delete icon was tapped. The delete
                        // response finds the row again by its comment id.
                        deleteProduct(commentId, position);
                        builder.dismiss();
                        break;
                }
            }
        });

    }


}
