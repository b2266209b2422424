/*
 * Shows a paged feed of posts from people the current user follows, and lets the user refresh,
 * load more, retry, open items and toggle a product on a wish list. Each post is either a product
 * review with a score, photos and a wish toggle, or an article. getData sends a signed page
 * request; on a success status its callback hands the page to mHandler, whose messages replace
 * attenList for page 1, append to it for later pages, or end loading when a page is empty.
 * Find_Atten_Adapter binds attenList rows, and DiscussImageAdapter binds the review photos inside
 * each row. addWishList and deleteWishList change a row's isWish flag, rebind the list and post an
 * event on the default EventBus.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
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
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FindAtten;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.event.ZhangCaoQingDanListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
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
import java.util.Timer;
import java.util.TimerTask;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The list state (attenList, currentPage, loadState, refreshState, adapter) lives on the activity
 * itself, so the handler, the network callbacks and the inner Find_Atten_Adapter all read and
 * write the same fields.
 */
public class Find_Atten_Activity extends BaseFragmentActivity {

    private ImageView iv_activity_finish;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private CoordinatorLayout coor_have_content;
    private FloatingActionButton action_to_top;
    private LFRecyclerView recycler_atten_list;
    /**
     * The one backing list for the feed. Find_Atten_Adapter reads it by position, and only
     * mHandler's messages replace or extend it, so the adapter must be notified after every change
     * made here.
     */
    private ArrayList<FindAtten.DataBean> attenList = new ArrayList<>();
    /**
     * Last page number the server reported back, not the last page asked for; load-more requests
     * currentPage + 1, and refresh and retry reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Re-read from UserSingle before each feed request and before each add-to-wish request;
     * deleteWishList uses whatever value was stored here last.
     */
    private String currentUserId;
    /**
     * Message codes for mHandler: empty page, first page with data, and a later page with data.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    /**
     * Created anew each time a first page with data arrives, so a refresh swaps in a fresh adapter
     * over the same attenList rather than reusing the old one.
     */
    private Find_Atten_Adapter adapter;

    /**
     * The handler is built while the activity is constructed, so it is bound to the main thread's
     * looper; routing results through it keeps changes to attenList and the list views on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty page stops load-more. When the empty page was page 1 (arg1 == 1), the
                // old rows are also dropped and the refresh spinner is stopped, so a refresh that
                // finds nothing leaves an empty list.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    recycler_atten_list.setLoadMore(true);
                    recycler_atten_list.stopLoadMore(true);
                    if (msg.arg1 == 1) {
                        attenList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        refreshState = true;
                        recycler_atten_list.stopRefresh(refreshState);
                    }
                    break;
                // A first page replaces every row and installs a new adapter. The no-data
                // placeholder and the content area are switched here too, which repeats what
                // onResponse already did for the same case.
                case WHAT_GET_FIRST_DATA:
                    ArrayList<FindAtten.DataBean> dataList = (ArrayList<FindAtten.DataBean>) msg.obj;
                    attenList.clear();
                    attenList.addAll(dataList);
                    adapter = new Find_Atten_Adapter(Find_Atten_Activity.this);
                    recycler_atten_list.setAdapter(adapter);
                    if (dataList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more is left on only when page 1 has more than two rows. For example, a
                    // first page of 2 items turns load-more off, while 3 items keeps it on.
                    if (dataList.size() > 2) {
                        recycler_atten_list.setLoadMore(true);
                    } else {
                        recycler_atten_list.setLoadMore(false);
                    }
                    recycler_atten_list.stopRefresh(refreshState);
                    break;
                // A later page is appended after the rows already shown. This case uses the
                // adapter from an earlier first page, so a first page must have arrived before any
                // load-more result.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<FindAtten.DataBean> moreList = (ArrayList<FindAtten.DataBean>) msg.obj;
                    attenList.addAll(moreList);
                    adapter.notifyDataSetChanged();
                    recycler_atten_list.stopLoadMore();
                    break;
            }
        }
    };
    /**
     * Flipped by onRefresh and set to true whenever a first page or an empty page 1 is handled;
     * its value is what stopRefresh receives in those cases.
     */
    private boolean refreshState = false;

    /**
     * Inflates the layout, reads the user id, wires the views and list, then requests page 1.
     * AppendMainBody must come before initView because the findViewById calls there need the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_find_atten);
        currentUserId = UserSingle.getInstance(this).getUserId();
        initView();
        setRecyclerView();
        getData(currentPage);
    }

    /**
     * Looks up the views and attaches click handlers. The back icon calls back(), the floating
     * button jumps straight to row 0 without animation, and tapping the no-data area retries.
     */
    private void initView() {
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        ll_nodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) findViewById(R.id.tv_nodatas);
        coor_have_content = (CoordinatorLayout) findViewById(R.id.coor_have_content);
        action_to_top = (FloatingActionButton) findViewById(R.id.action_to_top);
        recycler_atten_list = (LFRecyclerView) findViewById(R.id.recycler_atten_list);
        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        action_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_atten_list.scrollToPosition(0);
            }
        });
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts from page 1, which replaces the list.
                currentPage = 1;
                getData(currentPage);
            }
        });


    }

    /**
     * Turns on pull-to-refresh, load-more and auto load-more on the list, then routes both
     * gestures into getData.
     */
    private void setRecyclerView() {
        recycler_atten_list.setItemAnimator(new DefaultItemAnimator());
        recycler_atten_list.setLoadMore(true);
        recycler_atten_list.setRefresh(true);
        recycler_atten_list.setNoDateShow();
        recycler_atten_list.setAutoLoadMore(true);
        recycler_atten_list.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            // A pull-down always restarts at page 1, so its result comes back as
            // WHAT_GET_FIRST_DATA or an empty page 1, and replaces the list.
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }

            // loadState blocks a second load-more while one is in flight. It is set here before
            // the request and cleared in both onError and onResponse, so a burst of scroll events
            // sends only one request for currentPage + 1.
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    /**
     * True from the moment a load-more request is sent until its callback runs.
     */
    private boolean loadState = false;
    /**
     * Builds the signed form body for one page of the feed and posts it. The page number is
     * captured in the callbacks, so a late reply is still handled as the page it asked for,
     * whatever currentPage holds by then.
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        // user_id is sent only when the id is non-empty; without it the request carries only page,
        // page_size, timestamp and signature.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        }
        mapDatas.put("page", "" + page);
        mapDatas.put("page_size", "10");
        // Unix time in seconds. For example, 1500000000123 ms divided by 1000 with integer
        // division gives "1500000000".
        mapDatas.put("timestamp", "" + (new Date().getTime()) / 1000);
        // The signature is put last, so the map handed to MD5Util.sortString holds only the fields
        // added before it, never the signature itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.FIND_ATTEN, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.FIND_ATTEN)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure of the first page hides the list behind the retry
                        // placeholder; a failed load-more keeps the list. It also clears loadState
                        // so that load-more can fire again.
                        if (page == 1) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        loadState = false;
                        recycler_atten_list.stopRefresh(false);
                        recycler_atten_list.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "发现--关注获取数据：" + response);
                        // Cleared before the body is parsed, so a later load-more is not blocked
                        // by this request whatever the reply holds.
                        loadState = false;
                        Gson gson = new Gson();
                        // The reply is parsed as a FindAtten with a status string, a page string
                        // and a data list; the branches below read all three.
                        FindAtten findAtten = gson.fromJson(response, FindAtten.class);
                        // Any status other than "success" shows the tap-to-retry placeholder for
                        // page 1 and sends no message, so refresh and load-more are not stopped
                        // through the handler.
                        if (findAtten.getStatus().equals("success")) {
                            // Only an empty page 1 shows the no-data text. An empty later page
                            // keeps the content visible and just ends load-more through
                            // WHAT_NONE_DATA.
                            if (page == 1 && findAtten.getData().size() == 0) {
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }
                            // obtainMessage takes a Message from the shared pool already targeted
                            // at mHandler, so sendMessage below delivers it to handleMessage.
                            Message message = mHandler.obtainMessage();
                            // arg1 carries the page asked for, which lets WHAT_NONE_DATA clear the
                            // rows only when page 1 came back empty.
                            if (findAtten.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                message.arg1 = page;
                                mHandler.sendMessage(message);
                            } else {
                                // The page is taken from the server's reply, not from the request.
                                // For example, if page 2 is asked for and the reply says "2", the
                                // next load-more asks for 3. An empty page leaves currentPage
                                // unchanged.
                                currentPage = Integer.parseInt(findAtten.getPage());
                                // The page asked for, not the one in the reply, decides between
                                // replacing the list (page 1) and appending to it.
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = findAtten.getData();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            if (page == 1) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            }
                            recycler_atten_list.stopRefresh(false);
                            recycler_atten_list.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * Adds the row's product to the user's wish list on the server. On success it marks the row,
     * plays an image in the tapped wish view for about a second, then rebinds the list so the
     * static wished icon replaces it.
     */
    private void addWishList(final SimpleDraweeView iv_zhong_caofinal, final FindAtten.DataBean dataBean) {
        currentUserId = UserSingle.getInstance(this).getUserId();
        Map<String, String> map_comment = new HashMap<>();
        // Keys here are userId and productId in camel case, unlike the feed request's user_id. The
        // signature is computed from these two fields plus the timestamp.
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", dataBean.getProduct_id());
        map_comment.put("timestamp", "" + (new Date().getTime()) / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_ADD_WISH, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.URL_GOODS_ADD_WISH)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "关注---添加心愿清单:" + e.getMessage());
                        Toast.makeText(Find_Atten_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "关注---添加心愿清单：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        // The server's message is shown whether or not the status is success; only
                        // the success branch changes any state.
                        Toast.makeText(Find_Atten_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (httpNormal.getStatus().equals("success")) {
                            dataBean.setIsWish("1");
                            // The animated image goes straight into the tapped row's view, before
                            // any rebind, so it shows at once.
                            ImageLoader.loadImage(iv_zhong_caofinal, "http://pic.example/gress.gif");
                            // Timer runs its task on its own background thread. The task cancels
                            // the timer so that thread ends after this single run, and it hops to
                            // the UI thread because notifyDataSetChanged must run there.
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            };
                            // After a 1000 ms delay the rebind lets setHearView see isWish "1" and
                            // set the product_add_wished icon, replacing the animation.
                            timer.schedule(task, 1000);
                            // Posts a ZhangCaoQingDanListener carrying this activity's local class
                            // name, code 2 and the product id, so other subscribers can react to
                            // the add.
                            EventBus.getDefault().post(new ZhangCaoQingDanListener(Find_Atten_Activity.this.getLocalClassName(), 2, null, dataBean.getProduct_id()));
                        }
                    }
                });
    }

    /**
     * Removes the row's product from the wish list on the server. On success it marks the row as
     * not wished, rebinds at once with no animation, and posts the same kind of event with code 1.
     */
    private void deleteWishList(final FindAtten.DataBean dataBean) {
        Map<String, String> map_comment = new HashMap<>();
        // Uses the currentUserId field as it stands; unlike addWishList, this method does not
        // re-read it from UserSingle.
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", dataBean.getProduct_id());
        map_comment.put("timestamp", "" + (new Date().getTime()) / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WISH_DELETE, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.WISH_DELETE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "关注---从心愿清单删除:" + e.getMessage());
                        Toast.makeText(Find_Atten_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "关注---从心愿清单删除：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Find_Atten_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (httpNormal.getStatus().equals("success")) {
                            // Changing the row object is enough: the rebind reads isWish again and
                            // shows the product_add_wish icon.
                            dataBean.setIsWish("0");
                            adapter.notifyDataSetChanged();
                            // Same event as in addWishList, but with code 1 in place of 2.
                            EventBus.getDefault().post(new ZhangCaoQingDanListener(Find_Atten_Activity.this.getLocalClassName(), 1, null, dataBean.getProduct_id()));
                        }
                    }
                });
    }

    /**
     * Binds each feed row. One item layout holds both a review block and an article block, and
     * each bind shows one of them and fills it from attenList.
     */
    class Find_Atten_Adapter
            extends RecyclerView.Adapter<Find_Atten_Adapter.Find_Atten_Holder> {

        private Context mContext;

        public Find_Atten_Adapter(Context context) {
            mContext = context;
        }

        @Override
        public Find_Atten_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_atten, parent, false);
            Find_Atten_Holder holder = new Find_Atten_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        /**
         * A list_type of "heart" selects the review block; any other value, including one not
         * expected here, falls through to the article block.
         */
        @Override
        public void onBindViewHolder(Find_Atten_Holder holder, int position) {
            final FindAtten.DataBean dataBean = attenList.get(position);
            if (dataBean.getList_type().equals("heart")) {
                //心得
                holder.ll_atten_heart.setVisibility(View.VISIBLE);
                holder.ll_atten_article.setVisibility(View.GONE);
                setHearView(holder, dataBean);
            } else {
                //文章
                holder.ll_atten_heart.setVisibility(View.GONE);
                holder.ll_atten_article.setVisibility(View.VISIBLE);
                setArticleViwe(holder, dataBean);
            }
        }

        /**
         * Fills the review block: avatar, name, skin type, score, product card, wish toggle,
         * collapsible text, photo strip, date, counts and the click that opens the review.
         */
        private void setHearView(Find_Atten_Holder holder, final FindAtten.DataBean dataBean) {
            String image = dataBean.getUserImage();
            // With an empty avatar URL, clearing the Glide request first stops a load still
            // pending from a recycled row from later overwriting the default icon set next.
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.user_icon);
                requestOptions.error(R.mipmap.user_icon);
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(image)
                        .into(holder.iv_user_icon_goods);
            } else {
                Glide.with(mContext).clear(holder.iv_user_icon_goods);
                holder.iv_user_icon_goods.setImageResource(R.mipmap.user_icon);
            }
            holder.tv_user_name_goods.setText(dataBean.getNickname());
            if (TextUtils.isEmpty(dataBean.getSkinType())) {
                holder.tv_user_skin_type_goods.setText("肤质未检测");
            } else {
                holder.tv_user_skin_type_goods.setText(dataBean.getSkinType());
            }
            // getScore must hold a number: Double.parseDouble throws on an empty or non-numeric
            // string.
            Double score = Double.parseDouble(dataBean.getScore());
            holder.grade_type_rating.setStarMark(score);
            DecimalFormat df = new DecimalFormat("0.00");
            // The raw score drives the star bar, while the text shows MathUtils.divide(score, 20)
            // through the "0.00" pattern, which prints exactly two decimals; for example, a result
            // of 4.35 prints "4.35" and 4 prints "4.00".
            holder.grade_type_text.setText("" + df.format(MathUtils.divide(score, Double.valueOf(20))));
            holder.rl_product_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Product_Info_Activity.class);
                    intent.putExtra("productId", dataBean.getProduct_id());
                    startActivity(intent);
                }
            });
            ImageLoader.loadImage(holder.iv_topic_cover, dataBean.getProduct_image());
            holder.tv_goods_name_ch.setText(dataBean.getChina_name());
            holder.tv_goods_name_en.setVisibility(View.GONE);
            holder.tv_goods_brand.setText("品牌名：" + dataBean.getBrand_china_name());
            holder.tv_goods_unit.setText("净含量:" + dataBean.getSpecification());
            // An isWish of "1" shows the wished icon; "0", any other value, empty or null shows
            // the not-wished icon.
            String isWish = dataBean.getIsWish();
            if (!TextUtils.isEmpty(isWish)) {
                if (isWish.equals("1")) {
                    holder.iv_zhong_cao.setImageResource(R.mipmap.product_add_wished);
                } else {
                    holder.iv_zhong_cao.setImageResource(R.mipmap.product_add_wish);
                }
            } else {
                holder.iv_zhong_cao.setImageResource(R.mipmap.product_add_wish);
            }
            // The flag is re-read at click time rather than captured at bind time, so a toggle
            // that succeeded after this bind sends the next click the other way.
            holder.iv_zhong_cao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String isWish = dataBean.getIsWish();
                    if (!TextUtils.isEmpty(isWish)) {
                        if (isWish.equals("1")) {
                            deleteWishList(dataBean);
                        } else {
                            addWishList(holder.iv_zhong_cao, dataBean);
                        }
                    } else {
                        addWishList(holder.iv_zhong_cao, dataBean);
                    }
                }
            });
            final String content = dataBean.getContent();
            holder.description_view_goods.setText(content);
            // The text starts collapsed to exactly three line heights. For example, with a 40 px
            // line height the view is 120 px tall, however long the content is.
            holder.description_view_goods.setHeight(holder.description_view_goods.getLineHeight() * 3);
            // Posting defers the check until after layout, since getLineCount reports 0 before the
            // text has been laid out. The expand arrow shows only for more than three lines, and
            // only then is a toggle attached.
            holder.description_view_goods.post(new Runnable() {
                @Override
                public void run() {
                    holder.expand_view_goods.setVisibility(holder.description_view_goods.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    int visibility = holder.expand_view_goods.getVisibility();
                    if (visibility == View.VISIBLE) {
                        holder.description_layout_goods.setOnClickListener(new View.OnClickListener() {
                            // Per-listener state, starting collapsed. A rebind attaches a new
                            // listener, which starts collapsed again, matching the three-line
                            // height the bind sets.
                            boolean isExpand;

                            @Override
                            public void onClick(View v) {
                                isExpand = !isExpand;
                                holder.description_layout_goods.clearAnimation();
                                // The current height is the start of the animation, so a tap
                                // during a running animation begins from wherever the height is
                                // now.
                                final int startValue = holder.description_view_goods.getHeight();
                                int durationMillis = 50;

                                int deltaValue;
                                // Expanding targets lineHeight times lineCount. For example, with
                                // a line height of 40, 7 lines and a start of 120, delta is 280 -
                                // 120 = 160, and the arrow turns from 0 to 180 degrees.
                                if (isExpand) {
                                    deltaValue = holder.description_view_goods.getLineHeight() * holder.description_view_goods.getLineCount() - startValue;
                                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view_goods.startAnimation(animation);
                                } else {
                                    // Collapsing targets three lines again. From 280 with a line
                                    // height of 40, delta is 120 - 280 = -160, and the arrow turns
                                    // back from 180 to 0 degrees.
                                    deltaValue = holder.description_view_goods.getLineHeight() * 3 - startValue;
                                    RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view_goods.startAnimation(animation);
                                }
                                final int delta = deltaValue;
                                // Rather than changing a transform, this animation calls setHeight
                                // on each frame. For example, at interpolatedTime 0.5 with start
                                // 120 and delta 160 the height is 200. It runs over the same 50 ms
                                // as the arrow.
                                Animation animation = new Animation() {
                                    @Override
                                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                                        holder.description_view_goods.setHeight((int) (startValue + delta * interpolatedTime));
                                    }
                                };
                                animation.setDuration(durationMillis);
                                holder.description_view_goods.startAnimation(animation);
                            }
                        });
                    }
                }
            });
            // Photo URLs arrive as one comma-separated string; each piece is trimmed and empty
            // ones are dropped. For example, "a.jpg, ,b.jpg" gives [a.jpg, b.jpg]. A null images
            // value would fail on split.
            String images = dataBean.getImages();
            String[] split = images.split(",");
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                String imageUrl = split[i].trim();
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageList.add(imageUrl);
                }
            }
            // The photo strip is hidden when no URL is left, and otherwise gets a fresh horizontal
            // LinearLayoutManager and a new DiscussImageAdapter on every bind.
            if (imageList.size() > 0) {
                holder.recycler_image_show_goods.setVisibility(View.VISIBLE);
                LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_image_show_goods.setLayoutManager(horlinear);
                DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                holder.recycler_image_show_goods.setAdapter(imageAdapter);
            } else {
                holder.recycler_image_show_goods.setVisibility(View.GONE);
            }
            // add_time is turned into a date text in the "yyyy.MM.dd" pattern by
            // DateUtil.TimeStamp2Date.
            String add_time = DateUtil.TimeStamp2Date(dataBean.getAdd_time(), "yyyy.MM.dd");
            holder.tv_add_time_goods.setText(add_time);
            holder.tv_reply_count_goods.setText(dataBean.getComment_num());
            String praise = dataBean.getPraise();
            holder.tv_praise_count_goods.setText(praise);
            // Tapping the review block shows a non-cancelable progress dialog first, then passes
            // that same dialog to HeartUtils.heartShow along with the heart id.
            holder.ll_atten_heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了关注--心得");
                    showProgressDialog(HeartUtils.showText, false);
                    HeartUtils.heartShow(mContext, dataBean.getHeart_id(),getProgressDialog());
                }
            });
        }

        /**
         * Fills the article block: circular avatar that opens the author's profile, name, skin
         * type, date, title, collapsible description, cover, counts and the click that opens the
         * article.
         */
        private void setArticleViwe(Find_Atten_Holder holder, final FindAtten.DataBean dataBean) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            // Both circleCrop and GlideCircleTransform are applied; the Glide placeholder and
            // error icons cover a missing or failed avatar.
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataBean.getUserImage())
                    .into(holder.iv_user_icon_article);
            // Opens the author's page through UserShowUtils, passing the row's user_id and
            // TYPE_ARTICLE.
            holder.iv_user_icon_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataBean.getUser_id();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
            holder.tv_user_name_article.setText(dataBean.getNickname());
            if (TextUtils.isEmpty(dataBean.getSkinType())) {
                holder.tv_user_skin_type_article.setText("肤质未检测");
            } else {
                holder.tv_user_skin_type_article.setText(dataBean.getSkinType());
            }
            String add_time = DateUtil.TimeStamp2Date(dataBean.getAdd_time(), "yyyy.MM.dd");
            holder.tv_add_time_article.setText(add_time);
            holder.tv_article_title.setText(dataBean.getTitle());
            final String content = dataBean.getDescription();
            holder.description_view_article.setText(content);
            // Same three-line collapse as the review text, applied to the article description.
            holder.description_view_article.setHeight(holder.description_view_article.getLineHeight() * 3);
            // Same deferred line-count check and expand or collapse toggle as in setHearView, here
            // driving description_view_article and expand_view_article.
            holder.description_view_article.post(new Runnable() {
                @Override
                public void run() {
                    holder.expand_view_article.setVisibility(holder.description_view_article.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    int visibility = holder.expand_view_article.getVisibility();
                    if (visibility == View.VISIBLE) {
                        holder.description_layout_article.setOnClickListener(new View.OnClickListener() {
                            boolean isExpand;

                            @Override
                            public void onClick(View v) {
                                isExpand = !isExpand;
                                holder.description_layout_article.clearAnimation();
                                final int startValue = holder.description_view_article.getHeight();
                                int durationMillis = 50;

                                int deltaValue;
                                if (isExpand) {
                                    deltaValue = holder.description_view_article.getLineHeight() * holder.description_view_article.getLineCount() - startValue;
                                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view_article.startAnimation(animation);
                                } else {
                                    deltaValue = holder.description_view_article.getLineHeight() * 3 - startValue;
                                    RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view_article.startAnimation(animation);
                                }
                                final int i = deltaValue;
                                Animation animation = new Animation() {
                                    @Override
                                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                                        holder.description_view_article.setHeight((int) (startValue + i * interpolatedTime));
                                    }
                                };
                                animation.setDuration(durationMillis);
                                holder.description_view_article.startAnimation(animation);
                            }
                        });
                    }
                }
            });
            // The cover is loaded through the Fresco helper's ImageLoader, while the avatar above
            // uses Glide.
            ImageLoader.loadImage(holder.iv_article_cover, dataBean.getArticleImage());
            holder.tv_reply_count_article.setText(dataBean.getComment_num());
            String praise = dataBean.getPraise();
            holder.tv_praise_count_article.setText(praise);
            // A new ArticleUtils is made per tap; its showText labels the progress dialog, and the
            // same dialog is passed into articleShow with the article id.
            holder.ll_atten_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了关注--文章");
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataBean.getArticleId(), getProgressDialog());
                }
            });
        }

        /**
         * The row count follows attenList directly, so it matches the list only once the handler
         * has notified the adapter of a change.
         */
        @Override
        public int getItemCount() {
            return attenList.size();
        }

        /**
         * Holds the views of both blocks of one row, found once per inflated item. Only the block
         * chosen by list_type is filled on each bind, so the hidden block keeps whatever an
         * earlier bind left in it.
         */
        class Find_Atten_Holder extends RecyclerView.ViewHolder {
            LinearLayout ll_atten_heart;
            ImageView iv_user_icon_goods;
            TextView tv_user_name_goods;
            TextView tv_user_skin_type_goods;
            TextView tv_add_time_goods;
            StarBar grade_type_rating;
            TextView grade_type_text;
            SimpleDraweeView iv_topic_cover;
            TextView tv_goods_name_ch;
            TextView tv_goods_name_en;
            TextView tv_goods_brand;
            TextView tv_goods_unit;
            SimpleDraweeView iv_zhong_cao;
            RelativeLayout rl_product_click;
            RelativeLayout description_layout_goods;
            TextView description_view_goods;
            ImageView expand_view_goods;
            RecyclerView recycler_image_show_goods;
            TextView tv_reply_count_goods;
            TextView tv_praise_count_goods;
            TextView tv_article_title;

            LinearLayout ll_atten_article;
            ImageView iv_user_icon_article;
            TextView tv_user_name_article;
            TextView tv_user_skin_type_article;
            TextView tv_add_time_article;
            RelativeLayout description_layout_article;
            TextView description_view_article;
            ImageView expand_view_article;
            SimpleDraweeView iv_article_cover;
            TextView tv_reply_count_article;
            TextView tv_praise_count_article;


            /**
             * Every view is looked up by id in the item layout; a missing id would leave its field
             * null.
             */
            public Find_Atten_Holder(View itemView) {
                super(itemView);
                ll_atten_heart = (LinearLayout) itemView.findViewById(R.id.ll_atten_heart);
                iv_user_icon_goods = (ImageView) itemView.findViewById(R.id.iv_user_icon_goods);
                tv_user_name_goods = (TextView) itemView.findViewById(R.id.tv_user_name_goods);
                tv_user_skin_type_goods = (TextView) itemView.findViewById(R.id.tv_user_skin_type_goods);
                tv_add_time_goods = (TextView) itemView.findViewById(R.id.tv_add_time_goods);
                grade_type_rating = (StarBar) itemView.findViewById(R.id.grade_type_rating);
                grade_type_text = (TextView) itemView.findViewById(R.id.grade_type_text);
                iv_topic_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_topic_cover);
                tv_goods_name_ch = (TextView) itemView.findViewById(R.id.tv_goods_name_ch);
                tv_goods_name_en = (TextView) itemView.findViewById(R.id.tv_goods_name_en);
                tv_goods_brand = (TextView) itemView.findViewById(R.id.tv_goods_brand);
                tv_goods_unit = (TextView) itemView.findViewById(R.id.tv_goods_unit);
                iv_zhong_cao = (SimpleDraweeView) itemView.findViewById(R.id.iv_zhong_cao);
                rl_product_click = (RelativeLayout) itemView.findViewById(R.id.rl_product_click);
                description_layout_goods = (RelativeLayout) itemView.findViewById(R.id.description_layout_goods);
                description_view_goods = (TextView) itemView.findViewById(R.id.description_view_goods);
                expand_view_goods = (ImageView) itemView.findViewById(R.id.expand_view_goods);
                recycler_image_show_goods = (RecyclerView) itemView.findViewById(R.id.recycler_image_show_goods);
                tv_reply_count_goods = (TextView) itemView.findViewById(R.id.tv_reply_count_goods);
                tv_praise_count_goods = (TextView) itemView.findViewById(R.id.tv_praise_count_goods);
                tv_article_title = (TextView) itemView.findViewById(R.id.tv_article_title);

                ll_atten_article = (LinearLayout) itemView.findViewById(R.id.ll_atten_article);
                iv_user_icon_article = (ImageView) itemView.findViewById(R.id.iv_user_icon_article);
                tv_user_name_article = (TextView) itemView.findViewById(R.id.tv_user_name_article);
                tv_user_skin_type_article = (TextView) itemView.findViewById(R.id.tv_user_skin_type_article);
                tv_add_time_article = (TextView) itemView.findViewById(R.id.tv_add_time_article);
                description_layout_article = (RelativeLayout) itemView.findViewById(R.id.description_layout_article);
                description_view_article = (TextView) itemView.findViewById(R.id.description_view_article);
                expand_view_article = (ImageView) itemView.findViewById(R.id.expand_view_article);
                iv_article_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_cover);
                tv_reply_count_article = (TextView) itemView.findViewById(R.id.tv_reply_count_article);
                tv_praise_count_article = (TextView) itemView.findViewById(R.id.tv_praise_count_article);

            }
        }
    }

    /**
     * Binds one review's photo URLs into the horizontal strip inside a feed row, one image view
     * per URL.
     */
    class DiscussImageAdapter
            extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {

        /**
         * The already split and trimmed URLs, one per item; the raw comma-joined string is held
         * beside them in images.
         */
        private ArrayList<String> imageList;
        private String images;
        private Context mContext;

        public DiscussImageAdapter(Context context, ArrayList<String> imageList, String images) {
            this.imageList = imageList;
            this.mContext = context;
            this.images = images;
        }

        @Override
        public DiscussImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_image, parent, false);
            DiscussImageHolder holder = new DiscussImageHolder(inflate);
            AutoUtils.auto(inflate);
            return holder;
        }

        /**
         * Each URL is prefetched into Fresco's bitmap and disk caches and loaded into the row's
         * image view. Only a final failure takes action: it retries the same URL with Glide and
         * the goods_icon placeholder and error images.
         */
        @Override
        public void onBindViewHolder(final DiscussImageHolder holder, final int position) {
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                // An empty URL skips loading entirely, which leaves a recycled view showing its
                // earlier image.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_discuss_image, image, new ControllerListener<ImageInfo>() {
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

                    // This runs when the Fresco load fails; Glide then loads the same URL into the
                    // same view.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(image)
                                .into(holder.iv_discuss_image);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            }
        }

        /**
         * One item per URL left after the split and filter in setHearView.
         */
        @Override
        public int getItemCount() {
            return imageList.size();
        }

        /**
         * Holds the single image view of the item_discuss_image layout.
         */
        class DiscussImageHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_discuss_image;

            public DiscussImageHolder(View itemView) {
                super(itemView);
                iv_discuss_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_discuss_image);

            }
        }
    }
}
