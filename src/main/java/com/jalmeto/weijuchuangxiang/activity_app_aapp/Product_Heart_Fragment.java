/*
 * Shows a product's user reviews as a paged list and lets the user praise or un-praise each
 * review. getData posts a signed request for one page of 10. Its callback hands the parsed list to
 * mHandler, which replaces or extends discussList and refreshes the adapter. Scrolling to the
 * footer row asks for currentPage + 1, gated by the isLoading and nextLoading flags that the
 * callbacks and handler reset. Praise taps go to discussPraise or discussPraiseCancel, and on a
 * "success" reply a handler message adjusts that row's count in place.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.ProductDiscuss;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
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

import okhttp3.Call;

/**
 * Needs an arguments Bundle carrying "productId", since onCreateView reads it through
 * getArguments() without a null check.
 */
public class Product_Heart_Fragment extends BaseFragment {


    /**
     * Created in setRecyclerView before the first request is sent, because both the scroll
     * listener and every handler branch call into it.
     */
    private Product_Discuss_Adapter adapter;
    /**
     * Backing list shared by the adapter and the handler; the adapter always shows one extra
     * footer row after its last element.
     */
    private ArrayList<ProductDiscuss.DataBean> discussList = new ArrayList<>();
    private RecyclerView recycler_product_list;
    /**
     * Row binding shows the match-percent circle only when this equals 1; it starts at 0, so rows
     * otherwise leave the circle invisible.
     */
    private int isDisplayPercent = 0;
    /**
     * Page number last reported by the server in a non-empty reply; the scroll listener requests
     * the page after it.
     */
    private int currentPage = 1;
    /**
     * Size of the first page only (at most 10 here), which is what the host activity receives, not
     * a grand total.
     */
    private int discussCount;
    /**
     * Handler message codes; they only need to differ from one another within mHandler's switch.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    /**
     * Adapter position of the most recently tapped praise button; each praise request copies it
     * into a final local so a later tap cannot change which row the reply updates.
     */
    private int clickIndex;
    private static final int WHAT_DO_DISCUSS_PRAISE = 1003;
    private static final int WHAT_DO_DISCUSS_PRAISE_CANCEL = 1004;
    private String productId;
    /**
     * Refreshed from UserSingle at the start of every praise request, so logging in after this
     * fragment was created is picked up.
     */
    private String currentUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the XML root are not applied; the
        // RecyclerView sizes the rows itself.
        View view = inflater.inflate(R.layout.fragment_product_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Read once here; discussPraise and discussPraiseCancel read it again before use.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        productId = getArguments().getString("productId");
        KLog.e("TAG", "productId:" + productId);

        recycler_product_list = (RecyclerView) view.findViewById(R.id.recycler_product_list);
        // Must run before getData, since the handler and the scroll listener both dereference the
        // adapter created here.
        setRecyclerView();
        getData(currentPage);
        return view;
    }

    /**
     * Sets up a vertical list, the paging scroll listener and the review adapter.
     */
    private void setRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_product_list.setLayoutManager(layoutManager);
        recycler_product_list.setItemAnimator(new DefaultItemAnimator());
        recycler_product_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires when the footer row is visible. With 10 reviews there are 11 items,
                // so a last visible position of 10 gives 10 + 1 == 11.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    // isLoading blocks a second request while one is still pending. nextLoading
                    // turns false after an empty page or a network error, which stops further
                    // paging.
                    if (!isLoading && nextLoading) {
                        KLog.e("TAG", "onScrolled: 上拉加载");
                        // currentPage is advanced only by a non-empty reply, so an empty reply
                        // leaves the next request asking for the same page.
                        getData(currentPage + 1);
                        // Set right after the asynchronous request is queued and before any reply
                        // can clear it; further scroll events are ignored until the callback
                        // resets it.
                        isLoading = true;
                    }
                }
            }
        });
        adapter = new Product_Discuss_Adapter(getActivity());
        recycler_product_list.setAdapter(adapter);
    }

    /**
     * Every change to discussList and the paging flags after a reply goes through this handler, so
     * list mutation and adapter notification happen together.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty page ends paging. The redraw turns the footer into its "no more" state,
                // because the footer reads nextLoading at bind time.
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    adapter.notifyDataSetChanged();
                    nextLoading = false;
                    break;
                // Page 1 replaces the whole list, so a reload discards previously appended pages.
                case WHAT_GET_FIRST_DATA:
                    ArrayList<ProductDiscuss.DataBean> dataList = (ArrayList<ProductDiscuss.DataBean>) msg.obj;
                    discussList.clear();
                    discussList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    nextLoading = true;
                    discussCount = dataList.size();
                    KLog.e("TAG", "读取心得数量" + discussCount);
                    // The host is assumed to be Product_Info_Activity, and it receives the
                    // first-page count. The null check skips the call if the fragment has been
                    // detached by the time the reply arrives.
                    Product_Info_Activity product_info_activity = (Product_Info_Activity) getActivity();
                    if (product_info_activity != null) {
                        product_info_activity.getxindeMess(discussCount);
                    }
                    break;

                // Later pages are appended after existing rows in the order the server sent them.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<ProductDiscuss.DataBean> moreList = (ArrayList<ProductDiscuss.DataBean>) msg.obj;
                    discussList.addAll(moreList);
                    adapter.notifyDataSetChanged();
                    nextLoading = true;
                    break;
                case WHAT_DO_DISCUSS_PRAISE:
                case WHAT_DO_DISCUSS_PRAISE_CANCEL:
                    // The count is changed by one locally rather than reloaded.
                    ProductDiscuss.DataBean praiseBean = discussList.get(msg.arg1);
                    boolean praised = msg.what == WHAT_DO_DISCUSS_PRAISE;
                    // The count is stored as a string, so it is parsed, adjusted and turned back
                    // into a string. For example, "5" becomes "6" on praise and "4" on cancel.
                    praiseBean.setPraise(Integer.parseInt(praiseBean.getPraise()) + (praised ? 1 : -1) + "");
                    praiseBean.setIsPraise(praised ? 1 : 0);
                    // Only the tapped row is rebound, so the rest of the list keeps its scroll
                    // position and state.
                    adapter.notifyItemChanged(msg.arg1);
                    break;
            }
        }
    };

    /**
     * True from the moment a scroll-triggered request is sent until either callback runs.
     */
    private boolean isLoading = false;
    /**
     * Controls both whether scrolling may fetch more and which footer style is drawn.
     */
    private boolean nextLoading = true;

    /**
     * Posts product_id, page, page_size and timestamp plus a signature. It then routes the parsed
     * reply to mHandler as a first page, a later page or an empty page.
     */
    private void getData(final int page) {

        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("product_id", productId);
        mapDatas.put("page", page + "");
        // Fixed page size. A full page of 10 and a short final page are treated the same; only an
        // empty page stops paging.
        mapDatas.put("page_size", "10");
        // Unix time in seconds, which also becomes part of the signed input.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Signed over the four entries already in the map. The signature is put last, so it is not
        // part of its own input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCTDISCUSS, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.PRODUCTDISCUSS)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品详情心得列表：" + e.getMessage());
                        // A failed request clears the in-flight flag and stops paging. The redraw
                        // shows the "no more" footer instead of leaving the spinner up.
                        isLoading = false;
                        nextLoading = false;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品详情心得列表：" + response.toString());
                        // Cleared before parsing. If the status is not "success", nextLoading
                        // stays true and the next scroll to the footer retries.
                        isLoading = false;
                        Gson gson = new Gson();
                        ProductDiscuss infoDiscuss = gson.fromJson(response, ProductDiscuss.class);
                        // On any other status nothing is sent to the handler, so the list and
                        // footer stay as they were.
                        if (infoDiscuss.getStatus().equals("success")) {
                            Message message = mHandler.obtainMessage();
                            if (infoDiscuss.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                //返回成功
                                currentPage = Integer.parseInt(infoDiscuss.getPage());
                                // Chosen by the requested page, not the returned one, so only a
                                // request for page 1 clears the list.
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = infoDiscuss.getData();
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                });
    }

    /**
     * Renders one row per review plus a trailing footer. The row's praise button, avatar and body
     * each start their own action.
     */
    class Product_Discuss_Adapter extends RecyclerView.Adapter<Product_Discuss_Adapter.Product_Discuss_Holder> {
        private Context mContext;
        /**
         * View-type codes kept apart from the handler's message codes so they are never confused
         * in the switches.
         */
        final int TYPE_LIST_SHOW = 1011;//显示产品的评论列表样式
        final int TYPE_LIST_LOAD_MORE = 1012;//加载更多

        public Product_Discuss_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to size-1 are reviews and position size is the footer. With an empty
            // list, position 0 is the footer.
            return position < discussList.size() ? TYPE_LIST_SHOW : TYPE_LIST_LOAD_MORE;
        }

        @Override
        public Product_Discuss_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            Product_Discuss_Holder holder = null;
            switch (viewType) {
                case TYPE_LIST_SHOW:
                    view = inflater.inflate(R.layout.item_product_experience, parent, false);
                    holder = new Product_Discuss_Holder(view, TYPE_LIST_SHOW);
                    break;
                case TYPE_LIST_LOAD_MORE:
                    view = inflater.inflate(R.layout.layout_list_load_more, parent, false);
                    holder = new Product_Discuss_Holder(view, TYPE_LIST_LOAD_MORE);
                    break;
            }
            // Applies AutoUtils to the freshly inflated row, whichever of the two layouts was
            // chosen.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Product_Discuss_Holder holder, final int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_LIST_SHOW) {
                //显示心得评论的类别
                final ProductDiscuss.DataBean dataListBean = discussList.get(position);
                String image = dataListBean.getUserImage();
                // With an avatar URL, Glide loads it cropped to a circle, using user_icon as both
                // placeholder and error image.
                if (!TextUtils.isEmpty(image)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.user_icon);
                    requestOptions.error(R.mipmap.user_icon);
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(image)
                            .into(holder.iv_user_icon);
                } else {
                    // Clearing first cancels any Glide load still pending on a recycled holder, so
                    // it cannot overwrite the default icon set next.
                    Glide.with(mContext).clear(holder.iv_user_icon);
                    holder.iv_user_icon.setImageResource(R.mipmap.user_icon);
                }
                holder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String viewUserId = dataListBean.getUserId();
                        // Opens the reviewer's profile, using the TYPE_HEART entry type.
                        UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_HEART);
                    }
                });
                holder.iv_user_name.setText(dataListBean.getNickname());
                String skinType = dataListBean.getSkinType();
                // Falls back to fixed text when the reviewer has no skin type.
                if (!TextUtils.isEmpty(skinType)) {
                    holder.tv_user_skin_type.setText(skinType);
                } else {
                    holder.tv_user_skin_type.setText("肤质未检测");
                }
                // The star bar gets the raw score, while the text below shows it scaled.
                holder.star_user_score.setStarMark(Double.parseDouble(dataListBean.getScore()));
                DecimalFormat df = new DecimalFormat("0.00");
                // Shown score is the raw score divided by 20 to two decimals. A score of "90"
                // displays as 4.50.
                holder.tv_product_score.setText(df.format(MathUtils.divide(Double.parseDouble(dataListBean.getScore()), 20.00)) + "分");
                if (isDisplayPercent == 1) {
                    holder.pg_user_match_score.setVisibility(View.VISIBLE);
                    Double percent = Double.parseDouble(dataListBean.getPercent());
                    holder.pg_user_match_score.setProgress(percent);
                } else {
                    holder.pg_user_match_score.setVisibility(View.INVISIBLE);
                }
                // add_time is a timestamp formatted by DateUtil as year.month.day.
                String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy.MM.dd");
                holder.tv_user_publisk_time.setText(add_time);
                holder.tv_reply_count.setText(dataListBean.getTotal() + "");
                holder.tv_praise_count.setText(dataListBean.getPraise());
                // The icon follows isPraise (1 is praised), which the handler flips after a
                // successful request.
                if (dataListBean.getIsPraise() == 1) {
                    holder.iv_user_disscuss_zan.setImageResource(R.mipmap.goods_discuss_praise_selected);
                } else {
                    holder.iv_user_disscuss_zan.setImageResource(R.mipmap.goods_discuss_praise_select);
                }
                holder.ll_discuss_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the bound position. It can go stale if rows are inserted above
                        // before the reply, because the handler applies the change to whatever
                        // sits at this index.
                        clickIndex = position;
                        // Praises when isPraise is 0 and cancels otherwise. The count changes
                        // only after the server replies "success".
                        if (dataListBean.getIsPraise() == 0) {
                            discussPraise(dataListBean.getCommentId());
                        } else {
                            discussPraiseCancel(dataListBean.getCommentId());
                        }
                    }
                });
                String content = dataListBean.getContent();
                holder.description_view.setText(content);
                // Every bind starts collapsed to exactly three lines' height, whatever the
                // previous state of a recycled holder.
                holder.description_view.setHeight(holder.description_view.getLineHeight() * 3);
                // getLineCount is only reliable after layout, so the expand check runs in a
                // Runnable posted to the view.
                holder.description_view.post(new Runnable() {
                    @Override
                    public void run() {
                        // The expand arrow appears only when the text needs more than three lines.
                        holder.expand_view.setVisibility(holder.description_view.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                        int visibility = holder.expand_view.getVisibility();
                        if (visibility == View.VISIBLE) {
                            holder.description_layout.setOnClickListener(new View.OnClickListener() {
                                // Per-listener expand state. A new listener is attached on each
                                // bind, so it starts collapsed, matching the height set above.
                                boolean isExpand;

                                @Override
                                public void onClick(View v) {
                                    isExpand = !isExpand;
                                    holder.description_view.clearAnimation();
                                    // Animates from the current height, so a tap during a running
                                    // animation starts from wherever the height is now.
                                    final int startValue = holder.description_view.getHeight();
                                    int durationMillis = 50;
                                    int delta;
                                    RotateAnimation animation;
                                    if (isExpand) {
                                        // Expanding grows to the full text height. With a line
                                        // height of 40, 6 lines and a start of 120, delta is 120
                                        // and the end height is 240.
                                        delta = holder.description_view.getLineHeight() * holder.description_view.getLineCount() - startValue;
                                        // The arrow turns 180 degrees around its centre, and
                                        // fillAfter keeps it turned once the animation ends.
                                        animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        animation.setDuration(durationMillis);
                                        animation.setFillAfter(true);
                                        holder.expand_view.startAnimation(animation);
                                    } else {
                                        // Collapsing returns to three lines. From 240 with a line
                                        // height of 40, delta is 120 - 240 = -120.
                                        delta = holder.description_view.getLineHeight() * 3 - startValue;
                                        animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        animation.setDuration(durationMillis);
                                        animation.setFillAfter(true);
                                        holder.expand_view.startAnimation(animation);
                                    }
                                    // Resizes the text view on each frame to startValue + delta ×
                                    // progress, so at half time the example above is at 180.
                                    Animation animationSet = new Animation() {
                                        @Override
                                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                                            holder.description_view.setHeight((int) (startValue + delta * interpolatedTime));
                                        }
                                    };
                                    // Both the height change and the arrow turn last 50 ms.
                                    animationSet.setDuration(durationMillis);
                                    holder.description_view.startAnimation(animationSet);
                                }
                            });
                        } else {
                            // Rows that fit in three lines drop any listener left from an earlier
                            // bind of this holder and stop taking taps.
                            holder.description_layout.setOnClickListener(null);
                            holder.description_layout.setClickable(false);
                        }
                    }
                });
                String images = dataListBean.getImages();
                // images is a comma-separated URL list; blank pieces are dropped. "a.jpg, ,b.jpg"
                // yields two entries, and an empty string yields none, which hides the strip.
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
                    // A new horizontal layout manager and image adapter are built on every bind,
                    // so each row shows exactly its own images.
                    LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                    horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.recycler_image_show.setLayoutManager(horlinear);
                    DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                    holder.recycler_image_show.setAdapter(imageAdapter);
                } else {
                    holder.recycler_image_show.setVisibility(View.GONE);
                }
                holder.ll_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "点击了产品详情--心得");
                        // Shows the progress dialog first, because HeartUtils.heartShow receives
                        // it through getDialog() along with the comment id.
                        showProgressDialog(HeartUtils.showText, false);
                        HeartUtils.heartShow(mContext, dataListBean.getCommentId(), getDialog());
                    }
                });
            } else {
                //加载更多的状态样式
                if (nextLoading) {
                    holder.ll_load_more_ing.setVisibility(View.VISIBLE);
                    holder.rl_load_more_none.setVisibility(View.GONE);
                } else {
                    holder.rl_load_more_none.setVisibility(View.VISIBLE);
                    holder.ll_load_more_ing.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public int getItemCount() {
            // One more than the list for the footer, so an empty list still shows one row.
            return discussList.size() + 1;
        }

        /**
         * Only the views for the holder's own type are looked up. The other type's fields stay
         * null and the bind code does not touch them.
         */
        class Product_Discuss_Holder extends RecyclerView.ViewHolder {
            ImageView iv_user_icon;
            TextView iv_user_name;
            TextView tv_user_skin_type;
            TextView tv_user_publisk_time;
            TextView tv_reply_count;
            StarBar star_user_score;
            TextView tv_product_score;
            CircleProgressView pg_user_match_score;
            RecyclerView recycler_image_show;
            ImageView iv_user_disscuss_zan;
            TextView tv_praise_count;
            RelativeLayout description_layout;
            TextView description_view;
            ImageView expand_view;
            //加载更多组件
            LinearLayout ll_load_more_ing;
            RelativeLayout rl_load_more_none;
            LinearLayout ll_click;
            Large_LinearLayout ll_discuss_zan;

            public Product_Discuss_Holder(View itemView, int viewType) {
                super(itemView);
                switch (viewType) {
                    case TYPE_LIST_SHOW:
                        ll_click = (LinearLayout) itemView.findViewById(R.id.ll_click);
                        iv_user_icon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
                        iv_user_name = (TextView) itemView.findViewById(R.id.iv_user_name);
                        tv_user_skin_type = (TextView) itemView.findViewById(R.id.tv_user_skin_type);
                        star_user_score = (StarBar) itemView.findViewById(R.id.star_user_score);
                        tv_product_score = (TextView) itemView.findViewById(R.id.tv_product_score);
                        pg_user_match_score = (CircleProgressView) itemView.findViewById(R.id.pg_user_match_score);
                        tv_user_publisk_time = (TextView) itemView.findViewById(R.id.tv_user_publisk_time);
                        tv_reply_count = (TextView) itemView.findViewById(R.id.tv_reply_count);
                        ll_discuss_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_zan);
                        iv_user_disscuss_zan = (ImageView) itemView.findViewById(R.id.iv_user_disscuss_zan);
                        tv_praise_count = (TextView) itemView.findViewById(R.id.tv_praise_count);
                        description_layout = (RelativeLayout) itemView.findViewById(R.id.description_layout);
                        description_view = (TextView) itemView.findViewById(R.id.description_view);
                        expand_view = (ImageView) itemView.findViewById(R.id.expand_view);
                        recycler_image_show = (RecyclerView) itemView.findViewById(R.id.recycler_image_show);
                        break;
                    case TYPE_LIST_LOAD_MORE:
                        ll_load_more_ing = (LinearLayout) itemView.findViewById(R.id.ll_load_more_ing);
                        rl_load_more_none = (RelativeLayout) itemView.findViewById(R.id.rl_load_more_none);
                        break;
                }

            }
        }
    }

    /**
     * Shows a row's review images horizontally. It loads each image through Fresco and falls back
     * to Glide when that load fails.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {
        private Context mContext;
        private ArrayList<String> imageList;
        private String images;

        public DiscussImageAdapter(Context mContext, ArrayList<String> imageList, String images) {
            this.imageList = imageList;
            this.mContext = mContext;
            this.images = images;
        }

        @Override
        public DiscussImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View inflate = layoutInflater.inflate(R.layout.item_discuss_image, parent, false);
            DiscussImageHolder holder = new DiscussImageHolder(inflate);
            AutoUtils.auto(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DiscussImageHolder holder, int position) {
            // Entries were already trimmed and filtered, so the emptiness check below only guards
            // against direct misuse.
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {

                // Warms both the memory and disk caches for the URL before loading it into the
                // drawee view.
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

                    // On a Fresco failure, Glide loads the same URL into the same view, using
                    // goods_icon as placeholder and error image.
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

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class DiscussImageHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView iv_discuss_image;

            public DiscussImageHolder(View itemView) {
                super(itemView);
                // The holder's only view, used as the target for both Fresco and the Glide
                // fallback.
                iv_discuss_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_discuss_image);
            }
        }
    }

    /**
     * Without a logged-in user it opens the login screen, tagged with this fragment and the praise
     * operation, and sends nothing. Otherwise it posts a signed praise request for the comment.
     */
    private void discussPraise(String commentId) {
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            //未登录，去登录
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Product_Heart_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            //已经登录
            String userId = currentUserId;
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", userId);
            map_comment.put("timestamp", new Date().getTime() / 1000 + "");
            // Signed over commentId, userId and timestamp, with the signature added last so it is
            // not part of its own input.
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE, map_comment);
            // Captured now so the reply updates the row tapped for this request, even if
            // clickIndex changes meanwhile.
            final int praiseIndex = clickIndex;
            OkHttpUtils.post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_PRAISE)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "产品详情---评论点赞:" + e.getMessage());
                            // A reply arriving after the fragment is detached is dropped, with no
                            // toast and no list update.
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论点赞：" + response);
                            if (getActivity() == null) return;
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            // The server's message is shown whatever the status, but only
                            // "success" changes the count and icon.
                            Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_PRAISE;
                                message.arg1 = praiseIndex;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as discussPraise but posts to the cancel endpoint. The login intent carries the
     * same DISCUSS_PRAISE operation type.
     */
    private void discussPraiseCancel(String commentId) {
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            //未登录，去登录
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Product_Heart_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            //已经登录
            String userId = currentUserId;
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", userId);
            map_comment.put("timestamp", new Date().getTime() / 1000 + "");
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL, map_comment);
            // Captured before the request for the same reason as in discussPraise: the reply must
            // update the row that was tapped.
            final int praiseIndex = clickIndex;
            OkHttpUtils.post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "产品详情---评论点赞取消:" + e.getMessage());
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---评论点赞取消：" + response);
                            if (getActivity() == null) return;
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            // On success the handler lowers the count by one and sets isPraise to
                            // 0 for that row.
                            if (httpNormal.getStatus().equals("success")) {
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_PRAISE_CANCEL;
                                message.arg1 = praiseIndex;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }
}
