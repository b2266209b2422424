/*
 * Shows the signed-in user's own entries as a paged list with scores, text and photos. When the
 * first page comes back empty, it shows a list of recommended products instead. Network callbacks
 * in getData, getReCommend and deleteProduct parse the JSON with Gson and post a message to
 * mHandler. The handler's switch decides which of the two lists is visible and fills
 * have_content_data or no_content_data. The inner adapters read those outer lists directly, so a
 * list must be filled before its adapter is attached or notified. Paging state is shared through
 * currentPage and loadState: load-more asks for currentPage + 1, and currentPage moves only when a
 * page with rows arrives.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.HeartBeanList;
import com.jalmeto.weijuchuangxiang.bean.HeartInfoBean;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.PingJia_Goods_No_Content;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
 * Builds the views in onCreate, sends the first page request and owns the delete dialog that the
 * list rows open.
 */
public class User_Info_Heart_Activity extends BaseFragmentActivity {

    /**
     * Message codes for mHandler: each network outcome picks one, so the list and visibility
     * changes all happen in handleMessage. This one means page one had no rows, and its branch
     * also starts the recommendation request.
     */
    private static final int WHAT_PINGJIA_GOODS_SHOW_GOODS = 1000;
    /**
     * Sent for a successful but empty later page, that is, the end of the list, not for a network
     * error.
     */
    private static final int WHAT_GET_GOODS_FAIL = 1001;
    private static final int WHAT_GET_GOODS_LIST_FIRST = 1002;
    private static final int WHAT_GET_GOODS_LIST_NORMAL = 1003;
    private static final int WHAT_GET_LIKE_GOODS = 1004;
    /**
     * Read once in onCreate and sent as user_id or userId in each request this activity makes.
     */
    private String currentUserId;
    /**
     * Last parsed recommendation response. The WHAT_GET_LIKE_GOODS branch copies its list and the
     * no-content adapter reads its skin-percent flag, so it is set before that message is sent.
     */
    private PingJia_Goods_No_Content pingJiaGoodsNoContent;
    //是否是加载更多状态
    private boolean loadState;
    /**
     * Last parsed page response; the same object travels to the handler as msg.obj.
     */
    private HeartBeanList xinDeBean;
    private LFRecyclerView recycle_xinde;
    private Xinde_No_Goods_Adapter no_content_adapter;
    /**
     * Recreated on every first-page message and only notified for later pages, so appending relies
     * on an earlier first page having created it.
     */
    private Xinde_Goods_Adapter have_content_adapter;
    private RecyclerView recycle_no_content;
    private CoordinatorLayout coor_have_content;
    /**
     * Backing list of the have-content adapter: read by position when binding and searched by
     * heart id after a delete.
     */
    private ArrayList<HeartInfoBean.DataBean> have_content_data = new ArrayList<>();
    /**
     * Last page that returned rows; load-more requests the next number and a pull-to-refresh
     * resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Flipped on each pull-to-refresh and set to true when a first page arrives; that value is
     * what stopRefresh receives there.
     */
    private boolean refreshState = false;
    /**
     * Recommended products shown under a header row, so adapter position n reads index n - 1.
     */
    private ArrayList<PingJia_Goods_No_Content.DataListBean> no_content_data = new ArrayList<>();
    private ImageView iv_wenzhang_back;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private RelativeLayout rl_have_content;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Page one was empty: show the recommendation list, end the refresh spinner and
                // fetch recommendations, which return later as WHAT_GET_LIKE_GOODS.
                case WHAT_PINGJIA_GOODS_SHOW_GOODS:
                    recycle_no_content.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                    recycle_xinde.stopRefresh(true);
                    getReCommend();
                    break;
                // A later page was empty: the rows already shown stay and the load-more state is
                // closed.
                case WHAT_GET_GOODS_FAIL:
                    recycle_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    recycle_xinde.stopLoadMore(true);
                    recycle_xinde.setLoadMore(true);
                    break;
                // Replaces the list instead of appending and attaches a fresh adapter. Load-more
                // stays on only when more than three rows came back: 3 rows turn it off, 10 rows
                // keep it on.
                case WHAT_GET_GOODS_LIST_FIRST:
                    recycle_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    have_content_data.clear();
                    have_content_data.addAll(((HeartBeanList) msg.obj).getDataList());
                    have_content_adapter = new Xinde_Goods_Adapter(User_Info_Heart_Activity.this);
                    recycle_xinde.setAdapter(have_content_adapter);
                    if (have_content_data.size() > 3) {
                        recycle_xinde.setLoadMore(true);
                    } else {
                        recycle_xinde.setLoadMore(false);
                    }
                    refreshState = true;
                    recycle_xinde.stopRefresh(refreshState);
                    break;
                // Appends a later page and notifies the adapter made by the first-page branch.
                case WHAT_GET_GOODS_LIST_NORMAL:
                    recycle_no_content.setVisibility(View.GONE);
                    coor_have_content.setVisibility(View.VISIBLE);
                    have_content_data.addAll(((HeartBeanList) msg.obj).getDataList());
                    have_content_adapter.notifyDataSetChanged();
                    recycle_xinde.stopLoadMore();
                    break;
                // Reads the list from the field that getReCommend stored, not from msg.obj, and
                // attaches a new vertical layout manager and adapter each time.
                case WHAT_GET_LIKE_GOODS:
                    recycle_no_content.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);

                    no_content_data.clear();
                    no_content_data.addAll(pingJiaGoodsNoContent.getDataList());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(User_Info_Heart_Activity.this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recycle_no_content.setLayoutManager(layoutManager);

                    KLog.e("TAG", "我的评价---产品--没有内容长度：" + no_content_data.size());

                    no_content_adapter = new Xinde_No_Goods_Adapter(User_Info_Heart_Activity.this);
                    KLog.e("TAG", "我的评价---产品--没有内容adapter长度" + no_content_adapter.getItemCount());
                    recycle_no_content.setAdapter(no_content_adapter);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setRecyclerView configures recycle_xinde, which initView looks up.
        // The user id must be read before getData, which puts it into the request.
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_xinde);
        currentUserId = UserSingle.getInstance(this).getUserId();
        initView();
        setRecyclerView();
        currentPage = 1;
        getData(currentPage);
    }

    /**
     * Turns on pull-to-refresh and automatic load-more and routes both gestures to getData.
     */
    private void setRecyclerView() {
        recycle_xinde.setItemAnimator(new DefaultItemAnimator());
        recycle_xinde.setLoadMore(true);
        recycle_xinde.setRefresh(true);
        recycle_xinde.setNoDateShow();
        recycle_xinde.setAutoLoadMore(true);
        recycle_xinde.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Restarts from page 1; the answer replaces the list through the first-page
                // branch.
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // loadState blocks a second load-more while one is pending, and both getData
                // callbacks clear it. With currentPage 2, reaching the end requests page 3, and
                // further scrolling sends nothing until that answer comes.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    /**
     * Looks up the views used by the handler and callbacks, and wires the back button and the
     * retry panel.
     */
    private void initView() {
        iv_wenzhang_back = (ImageView) findViewById(R.id.iv_wenzhang_back);
        iv_wenzhang_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                User_Info_Heart_Activity.this.back();
            }
        });
        coor_have_content = (CoordinatorLayout) findViewById(R.id.coor_have_content);
        recycle_no_content = (RecyclerView) findViewById(R.id.recycle_no_content);
        recycle_xinde = (LFRecyclerView) findViewById(R.id.recycle_xinde);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        rl_have_content = (RelativeLayout) findViewById(R.id.rl_have_content);
        // The "no data" panel doubles as a retry button that reloads from the first page.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(1);
            }
        });
    }

    /**
     * Asks for ten recommended products with an empty category; unlike getData it sends no
     * timestamp or signature. A network error or a non-success status shows the retry panel, and
     * success hands over to WHAT_GET_LIKE_GOODS.
     */
    private void getReCommend() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "10");
        mapDatas.put("cateId", "");
        HttpUrl.logUrl(HttpUrl.PRODUCT_RECOMMEND, mapDatas);
        OkHttpUtils.post().url(HttpUrl.PRODUCT_RECOMMEND).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "我的评价--产品评价--没有内容时（猜你喜欢）" + e.toString());
                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                llNodatas.setVisibility(View.VISIBLE);
                rl_have_content.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "我的评价--产品评价--没有内容时（猜你喜欢），response:" + response);

                Gson gson = new Gson();
                // Stored in the field before the message is sent, because the handler branch reads
                // it from there.
                pingJiaGoodsNoContent = gson.fromJson(response, PingJia_Goods_No_Content.class);
                if (pingJiaGoodsNoContent.getStatus().equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    rl_have_content.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(WHAT_GET_LIKE_GOODS);
                } else {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    rl_have_content.setVisibility(View.GONE);

                }

            }
        });
    }

    /**
     * Requests one page of ten entries. MD5Util.sortString is given the map as it stands, so the
     * signature covers user_id, page, page_size and timestamp but not itself; that put must stay
     * last.
     */
    private void getData(int page) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("user_id", currentUserId);
        mapDatas.put("page", page + "");
        mapDatas.put("page_size", "10");
        // Seconds since the epoch: 1,700,000,000,123 ms divided by 1000 gives 1700000000.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.MY_XINDE_LIST, mapDatas);

        OkHttpUtils.post().url(HttpUrl.MY_XINDE_LIST).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "个人中心--我的心得" + e.getMessage());
                // Only a failed first page swaps the list for the retry panel; a failed later page
                // keeps the rows already shown.
                if (page == 1) {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    rl_have_content.setVisibility(View.GONE);
                }
                // Clearing the flag lets the next load-more try again.
                loadState = false;
                recycle_xinde.stopRefresh(false);
                recycle_xinde.stopLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "个人中心--我的心得：" + response);
                // Cleared before parsing, so the outcome of this request cannot block later
                // load-more calls.
                loadState = false;
                Gson gson = new Gson();
                xinDeBean = gson.fromJson(response, HeartBeanList.class);
                if (xinDeBean.getStatus().equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    rl_have_content.setVisibility(View.VISIBLE);
                    Message message = mHandler.obtainMessage();
                    message.obj = xinDeBean;

                    // Branches on the page number the server returns, not on the page argument.
                    // Page 1 with no rows means there is nothing yet, a later empty page ends the
                    // list, and anything else carries rows.
                    if (Integer.parseInt(xinDeBean.getPage()) == 1 && xinDeBean.getDataList().size() == 0) {
                        message.what = WHAT_PINGJIA_GOODS_SHOW_GOODS;
                        mHandler.sendMessage(message);
                    } else if (xinDeBean.getDataList().size() == 0) {
                        message.what = WHAT_GET_GOODS_FAIL;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage advances only here, on a page with rows. After an empty
                        // page, the next load-more therefore asks for that same page number again.
                        currentPage = Integer.parseInt(xinDeBean.getPage());
                        if (currentPage == 1) {
                            message.what = WHAT_GET_GOODS_LIST_FIRST;
                        } else {
                            message.what = WHAT_GET_GOODS_LIST_NORMAL;
                        }
                        mHandler.sendMessage(message);
                    }

                } else {
                    // A non-success status gets the same handling as a network error.
                    if (page == 1) {
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        rl_have_content.setVisibility(View.GONE);
                    }
                    recycle_xinde.stopRefresh(false);
                    recycle_xinde.stopLoadMore();
                }
            }
        });

    }

    /**
     * Opens a dialog that back or an outside touch cannot close; the radio listener dismisses it
     * on either choice. The yes choice first calls deleteProduct with heartId and the position
     * passed in.
     */
    public void showAlert(String heartId, int position) {
        View view = View.inflate(User_Info_Heart_Activity.this, R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("是否要删除该评论？");
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        final AlertDialog builder = new AlertDialog.Builder(User_Info_Heart_Activity.this)
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();
        // The choice is taken from the checked-change event, so the dialog acts on the first
        // option the user picks.
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {

                KLog.e("TAG", "onCheckedChanged: 点击了:" + i);
                switch (i) {
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "onCheckedChanged: 点击了true");
                        deleteProduct(heartId, position);
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Deletes one entry on the server and then removes it from the list, found again by its id when
     * the answer comes. The signature is built last, as in getData.
     */
    private void deleteProduct(String heartId, final int position) {

        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("heartId", heartId);
        // Same seconds-based timestamp as getData, put before the signature so the signature
        // covers it.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.DELETE_XINDE, mapDatas);

        OkHttpUtils.post().url(HttpUrl.DELETE_XINDE).params(mapDatas).build().execute(new StringCallback() {
            // A failed request is only logged; the row stays in the list.
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "我的心得--删除评价" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "我的心得--删除心得" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                if (httpNormal.getStatus().equals("success")) {
                    // Finds the row by heart id rather than by the passed position, because the
                    // list can change while the request is pending. index stays -1 if the row is
                    // already gone.
                    int index = -1;
                    for (int i = 0; i < have_content_data.size(); i++) {
                        if (TextUtils.equals(have_content_data.get(i).getHeart_id(), heartId)) {
                            index = i;
                            break;
                        }
                    }
                    // Tells the adapter the row is removed, drops it from the backing list, then
                    // notifies a change at the same index with the list as payload.
                    if (index >= 0) {
                        have_content_adapter.notifyItemRemoved(index);
                        have_content_data.remove(index);
                        have_content_adapter.notifyItemChanged(index, have_content_data);
                    }
                    // Once the last entry is deleted, the screen switches to recommendations as if
                    // page one had been empty.
                    if (have_content_data.size() == 0) {
                        mHandler.sendEmptyMessage(WHAT_PINGJIA_GOODS_SHOW_GOODS);
                    }

                }
            }
        });
    }

    /**
     * 有内容时的adapter
     */
    class Xinde_Goods_Adapter extends RecyclerView.Adapter<Xinde_Goods_Adapter.PingJia_Goods_Holder> {
        private Context mContext;

        public Xinde_Goods_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public PingJia_Goods_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect_heart, parent, false);
            PingJia_Goods_Holder holder = new PingJia_Goods_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        /**
         * Binds one entry. Holders are reused, so the image, the text toggle and the photo strip
         * each have a branch that resets them.
         */
        @Override
        public void onBindViewHolder(final PingJia_Goods_Holder holder, final int position) {
            final HeartInfoBean.DataBean dataBean = have_content_data.get(position);

            String image = dataBean.getProduct_image();
            // With a URL, Glide loads it cropped to a circle with the user icon as placeholder and
            // error image. Without one, clear cancels any earlier request on this reused view so a
            // late result cannot appear, and then the icon is set.
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.user_icon);
                requestOptions.error(R.mipmap.user_icon);
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_xinde_info);
            } else {
                Glide.with(mContext).clear(holder.iv_xinde_info);
                holder.iv_xinde_info.setImageResource(R.mipmap.user_icon);
            }

            holder.tv_good_xinde_name.setText(dataBean.getChina_name());

            // The star bar gets the raw parsed score. The label shows what MathUtils.divide
            // returns for the score and 20, formatted by "0.00", which keeps two decimals: 4.5
            // shows as 4.50.
            Double score = Double.parseDouble(dataBean.getScore());
            holder.sb_xinde_pingfen.setStarMark(score);

            DecimalFormat df = new DecimalFormat("0.00");
            holder.tv_xinde_pingfen.setText(df.format(MathUtils.divide(score, 20D)) + "");

            // The position is read at click time and passed to the delete dialog.
            holder.iv_xinde_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up when tapped, not taken from the bind-time position,
                    // so it still matches the list after earlier deletions.
                    showAlert(dataBean.getHeart_id(), have_content_data.indexOf(dataBean));
                }
            });

            // The text is first cut to three lines' height. The posted runnable runs after layout,
            // when getLineCount is known and the arrow can be shown or hidden.
            final String content = dataBean.getContent();
            holder.description_view.setText(content);
            holder.description_view.setHeight(holder.description_view.getLineHeight() * 3);
            holder.description_view.post(new Runnable() {
                @Override
                public void run() {
                    // The expand arrow appears only when the text needs more than three lines.
                    holder.expand_view.setVisibility(holder.description_view.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    boolean isVisible = holder.expand_view.getVisibility() == View.VISIBLE;
                    if (isVisible) {
                        holder.description_layout.setOnClickListener(new View.OnClickListener() {
                            // The expanded flag lives in this listener, which every bind creates
                            // anew, so a rebound row starts collapsed.
                            boolean isExpand;

                            @Override
                            public void onClick(View v) {
                                isExpand = !isExpand;
                                holder.description_view.clearAnimation();
                                final int deltaValue;
                                final int startValue = holder.description_view.getHeight();
                                int durationMillis = 50;
                                if (isExpand) {
                                    // Expanding targets the height of all lines. With line height
                                    // 40, five lines and a start of 120, the delta is 80.
                                    deltaValue = holder.description_view.getLineHeight() * holder.description_view.getLineCount() - startValue;
                                    // The arrow turns from 0 to 180 degrees about its centre;
                                    // fillAfter keeps it turned after the 50 ms run.
                                    RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view.startAnimation(animation);
                                } else {
                                    // Collapsing targets three lines again, so the delta is
                                    // negative: 120 minus 200 gives -80.
                                    deltaValue = holder.description_view.getLineHeight() * 3 - startValue;
                                    RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view.startAnimation(animation);
                                }
                                // This animation changes the view's real height each frame instead
                                // of transforming it. At interpolatedTime 0.5 in the expand
                                // example, the height is 120 + 80 × 0.5 = 160.
                                Animation animation = new Animation() {
                                    @Override
                                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                                        holder.description_view.setHeight((int) (startValue + deltaValue * interpolatedTime));
                                    }
                                };
                                animation.setDuration(durationMillis);
                                holder.description_view.startAnimation(animation);
                            }
                        });
                    } else {
                        // Short text: the reused holder loses any earlier toggle listener and the
                        // layout stops taking clicks.
                        holder.description_layout.setOnClickListener(null);
                        holder.description_layout.setClickable(false);
                    }
                }
            });
            // The photo URLs arrive as one comma-separated string and are trimmed with blanks
            // dropped: "a.jpg, ,b.jpg" gives two items. An empty result hides the strip.
            String images = dataBean.getImages();
            String[] split = images.split(",");
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                String imageUrl = split[i].trim();
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageList.add(imageUrl);
                }
            }
            if (imageList.size() > 0) {
                holder.recycler_image_show.setVisibility(View.VISIBLE);
                // Each bind gives the strip a new horizontal layout manager and adapter built from
                // this entry's URLs.
                LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_image_show.setLayoutManager(horlinear);
                DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                holder.recycler_image_show.setAdapter(imageAdapter);
            } else {
                holder.recycler_image_show.setVisibility(View.GONE);
            }
            String add_time = DateUtil.TimeStamp2Date(dataBean.getAdd_time(), "yyyy.MM.dd");
            holder.tv_user_publisk_time.setText(add_time);
            holder.tv_reply_count.setText(dataBean.getComment_num());
            String praise = dataBean.getPraise();
            holder.tv_praise_count.setText(praise);

            // Shows the progress dialog first, then passes it to HeartUtils.heartShow together
            // with the heart id.
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.e("TAG", "点击了我的心得:" + dataBean.getHeart_id());
                    showProgressDialog(HeartUtils.showText, false);
                    HeartUtils.heartShow(mContext, dataBean.getHeart_id(), getProgressDialog());
                }
            });

        }

        @Override
        public int getItemCount() {
            return have_content_data.size();
        }

        /**
         * Caches the views of one entry row so binding does no lookups.
         */
        class PingJia_Goods_Holder extends RecyclerView.ViewHolder {
            LinearLayout large_click;
            SimpleDraweeView iv_xinde_info;
            TextView tv_good_xinde_name;
            StarBar sb_xinde_pingfen;
            TextView tv_xinde_pingfen;
            ImageView iv_xinde_delete;
            RelativeLayout description_layout;
            TextView description_view;
            ImageView expand_view;
            RecyclerView recycler_image_show;
            TextView tv_user_publisk_time;
            TextView tv_reply_count;
            TextView tv_praise_count;

            public PingJia_Goods_Holder(View itemView) {
                super(itemView);
                large_click = (LinearLayout) itemView.findViewById(R.id.large_click);
                iv_xinde_info = (SimpleDraweeView) itemView.findViewById(R.id.iv_xinde_info);
                tv_good_xinde_name = (TextView) itemView.findViewById(R.id.tv_good_xinde_name);
                sb_xinde_pingfen = (StarBar) itemView.findViewById(R.id.sb_xinde_pingfen);
                tv_xinde_pingfen = (TextView) itemView.findViewById(R.id.tv_xinde_pingfen);
                iv_xinde_delete = (ImageView) itemView.findViewById(R.id.iv_xinde_delete);
                description_layout = (RelativeLayout) itemView.findViewById(R.id.description_layout);
                description_view = (TextView) itemView.findViewById(R.id.description_view);
                expand_view = (ImageView) itemView.findViewById(R.id.expand_view);
                recycler_image_show = (RecyclerView) itemView.findViewById(R.id.recycler_image_show);
                tv_user_publisk_time = (TextView) itemView.findViewById(R.id.tv_user_publisk_time);
                tv_reply_count = (TextView) itemView.findViewById(R.id.tv_reply_count);
                tv_praise_count = (TextView) itemView.findViewById(R.id.tv_praise_count);

            }
        }
    }

    /**
     * 当没有我的评价内容时显示的adapter
     */
    class Xinde_No_Goods_Adapter extends RecyclerView.Adapter<Xinde_No_Goods_Adapter.NoThingHolder> {
        /**
         * 标题
         */
        final int TYPE_NO_THING_HEAD = 1001;
        /**
         * 列表文字
         */
        final int TYPE_NO_THING_LIST = 1002;

        private Context mContext;

        public Xinde_No_Goods_Adapter(Context mContext) {
            this.mContext = mContext;
            KLog.e("TAG", "设置了我的评价--产品--没有内容时的adapter");
        }

        /**
         * Only position 0 is the header; every other position is a product row.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_NO_THING_HEAD : TYPE_NO_THING_LIST;
        }

        @Override
        public NoThingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            NoThingHolder holder = null;
            // getItemViewType returns only these two codes, so the view and holder are set in
            // every call.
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
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final NoThingHolder holder, int position) {
            // Header rows match no case and are left as inflated.
            switch (getItemViewType(position)) {
                case TYPE_NO_THING_LIST:
                    // The header takes position 0, so position 3 reads index 2.
                    final PingJia_Goods_No_Content.DataListBean dataListBean = no_content_data.get(position - 1);

                    String image = dataListBean.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        // Warms the bitmap and disk caches, then loads through the Fresco helper.
                        // Only onFailure acts: it retries the same URL into the same view with
                        // Glide, using the goods icon as placeholder and error image.
                        Phoenix.prefetchToBitmapCache(image);
                        Phoenix.prefetchToDiskCache(image);
                        ImageLoader.loadImage(holder.iv_good_info_img, image, new ControllerListener<ImageInfo>() {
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
                                requestOptions.placeholder(R.mipmap.goods_icon);
                                requestOptions.error(R.mipmap.goods_icon);
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_good_info_img);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        });
                    } else {
                        // Without a URL the image is cleared, so a reused row does not keep the
                        // previous product's picture.
                        holder.iv_good_info_img.setImageURI((String) null);
                    }
                    holder.tv_good_info_name.setText(dataListBean.getChina_name());
                    String brand = dataListBean.getBrand_china_name();
                    // A null or empty brand is shown as the placeholder text.
                    if (brand == null || brand.equals("")) {
                        brand = "暂无";
                    }
                    holder.tv_good_info_company.setText("品牌名：" + brand);

                    // The score is divided by 100 before the star bar, so "9000" gives 90.0. The
                    // label then uses the same divide-by-20, two-decimal formatting as the entry
                    // rows.
                    Double score = Double.parseDouble(dataListBean.getScore()) / 100D;
                    holder.sb_item_good_info_start.setStarMark(score);
                    DecimalFormat df = new DecimalFormat("0.00");
                    holder.tv_good_info_mate.setText(df.format(MathUtils.divide(score, 20D)) + "");
                    holder.tv_good_info_count.setText("共" + dataListBean.getScore_person() + "名进行评价");

                    // A flag of 1 shows the skin-match block with progress skin_percent / 100, so
                    // "85" gives 0.85. Any other value makes it INVISIBLE, which keeps its space
                    // in the row.
                    if (pingJiaGoodsNoContent.getIsDisplaySkinPercent() == 1) {
                        holder.ll_skin_match.setVisibility(View.VISIBLE);
                        String skin_percent = dataListBean.getSkin_percent();
                        Double skin_value = new Double(skin_percent);
                        holder.circle_plan_number.setProgress(skin_value / 100);
                    } else {
                        holder.ll_skin_match.setVisibility(View.INVISIBLE);
                    }

                    // A tap opens Product_Info_Activity with this product's id under the
                    // "productId" extra.
                    holder.large_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(User_Info_Heart_Activity.this, Product_Info_Activity.class);
                            intent.putExtra("productId", dataListBean.getProductId());
                            startActivity(intent);
                        }
                    });

                    break;
            }
        }

        @Override
        public int getItemCount() {
            // One more than the data for the header, so an empty list still shows the header row.
            return no_content_data.size() + 1;
        }


        class NoThingHolder extends RecyclerView.ViewHolder {
            View view;
            Large_RelativeLayout large_click;
            SimpleDraweeView iv_good_info_img;
            TextView tv_good_info_name;
            TextView tv_good_info_company;
            StarBar sb_item_good_info_start;
            TextView tv_good_info_mate;
            CircleProgressView circle_plan_number;
            TextView tv_good_info_count;
            LinearLayout ll_skin_match;

            /**
             * Only product rows get their views looked up; header holders keep null fields, which
             * is fine because header binding touches none of them.
             */
            public NoThingHolder(final View itemView, int viewType) {
                super(itemView);
                view = itemView;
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
                }

            }
        }
    }

    /**
     * Feeds the horizontal photo strip of one entry from the URL list the caller already split and
     * filtered.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {
        private Context mContext;
        private ArrayList<String> imageList = new ArrayList<>();
        private String images;

        public DiscussImageAdapter(Context mContext, ArrayList<String> imageList, String images) {
            this.imageList = imageList;
            this.mContext = mContext;
            this.images = images;
        }

        @Override
        public DiscussImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_image, parent, false);
            DiscussImageHolder holder = new DiscussImageHolder(inflate);
            AutoUtils.auto(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(DiscussImageHolder holder, final int position) {
            // Uses the same Fresco-first loading as the product rows, with Glide and the goods
            // icon as the fallback when Fresco reports a failure.
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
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

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_discuss_image);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class DiscussImageHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_discuss_image;

            public DiscussImageHolder(View itemView) {
                super(itemView);
                iv_discuss_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_discuss_image);

            }
        }
    }
}
