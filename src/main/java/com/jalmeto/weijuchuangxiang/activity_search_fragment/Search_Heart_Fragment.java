/*
 * Runs a keyword search against a paged server endpoint and shows the results in a list that
 * supports pull-to-refresh and load-more. setKeyword, pull-to-refresh and the retry panel all
 * request page 1, and load-more requests currentPage + 1. getData posts signed parameters, and its
 * callback sends mHandler a message tagged with the requested page. For page 1 the handler
 * replaces the shared searchData list and installs a new SearchAdapter; for later pages it appends
 * to the list. Each row shows its text collapsed to three lines with an animated expand toggle,
 * plus a horizontal image strip built by DiscussImageAdapter.
 */
package com.jalmeto.weijuchuangxiang.activity_search_fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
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
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.HeartBeanList;
import com.jalmeto.weijuchuangxiang.bean.HeartInfoBean;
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

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class Search_Heart_Fragment extends BaseFragment {

    /**
     * Container for the results, always toggled opposite to ll_nodatas so only one of the two is
     * visible.
     */
    private CoordinatorLayout coor_have_content;

    private LFRecyclerView recycler_search_list;
    private SearchAdapter adapter;
    private String currentUserId;
    /**
     * Panel for the empty or error state; tapping it reloads page 1.
     */
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;

    /**
     * Last page number the server reported on a non-empty response; load-more asks for currentPage
     * + 1. It is reset to 1 by setKeyword, clearSearchData, refresh and the retry panel.
     */
    private int currentPage = 1;
    /**
     * Sent unchanged as the search term; it is assigned only through setKeyword.
     */
    private String keyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);

        // Read once here and cached, so later requests use this id; getData sends it only when
        // non-empty.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();

        initView(view);
        setRecyclerView();
        KLog.e("TAG", "Search_Heart_Fragment---init");
        return view;
    }

    private void initView(View view) {

        ll_nodatas = view.findViewById(R.id.ll_nodatas);
        tv_nodatas = view.findViewById(R.id.tv_nodatas);
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries by reloading the list from the first page.
                currentPage = 1;
                getData(currentPage);
            }
        });
        coor_have_content = view.findViewById(R.id.coor_have_content);
        recycler_search_list = view.findViewById(R.id.recycler_search_list);
    }

    private void setRecyclerView() {

        // Turns on both refresh and automatic load-more; listener is a field initializer, so it is
        // already set when this runs.
        recycler_search_list.setItemAnimator(new DefaultItemAnimator());
        recycler_search_list.setLoadMore(true);
        recycler_search_list.setRefresh(true);
        recycler_search_list.setNoDateShow();
        recycler_search_list.setAutoLoadMore(true);
        recycler_search_list.setLFRecyclerViewListener(listener);
    }

    /**
     * Message codes posted to mHandler by the HTTP callback; arg1 always carries the page that was
     * requested.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;

    /**
     * The one list that backs SearchAdapter: replaced by a first page, appended by later pages,
     * and cleared by setKeyword, clearSearchData and an empty first page.
     */
    private ArrayList<HeartInfoBean.DataBean> searchData = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * all list and adapter updates for responses run in handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Empty page: load-more is stopped, and when the empty page was page 1 the list is
                // also emptied and refresh is ended, so no rows from a previous search remain.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    recycler_search_list.setLoadMore(true);
                    recycler_search_list.stopLoadMore(true);
                    if (msg.arg1 == 1) {
                        searchData.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        recycler_search_list.stopRefresh(true);
                    }
                    break;

                // First page: the contents are replaced and a fresh adapter is attached, so any
                // previous scroll position and rows are dropped.
                case WHAT_GET_FIRST_DATA:
                    ArrayList<HeartInfoBean.DataBean> dataList = (ArrayList<HeartInfoBean.DataBean>) msg.obj;
                    searchData.clear();
                    searchData.addAll(dataList);
                    adapter = new SearchAdapter(getActivity());
                    recycler_search_list.setAdapter(adapter);
                    if (searchData.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more stays enabled only when more than two items arrived, e.g. 2 items
                    // disables it and 3 enable it.
                    if (searchData.size() > 2) {
                        recycler_search_list.setLoadMore(true);
                    } else {
                        recycler_search_list.setLoadMore(false);
                    }
                    recycler_search_list.stopRefresh(refreshState);
                    break;
                // Later page: the items are appended to the adapter installed by an earlier
                // first-page message, and load-more is ended.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<HeartInfoBean.DataBean> moreList = (ArrayList<HeartInfoBean.DataBean>) msg.obj;
                    searchData.addAll(moreList);
                    adapter.notifyDataSetChanged();
                    recycler_search_list.stopLoadMore();
                    break;
            }
        }
    };


    /**
     * Toggled on each pull-to-refresh, forced true when a first page arrives, and passed to
     * stopRefresh.
     */
    private boolean refreshState = false;

    /**
     * Starts a new search: it resets paging, clears the visible rows at once so stale results
     * vanish before the reply, then requests page 1.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        currentPage = 1;
        searchData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData(currentPage);
    }

    /**
     * Same reset as setKeyword but without a request; the keyword is kept.
     */
    public void clearSearchData() {
        currentPage = 1;
        searchData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private LFRecyclerView.LFRecyclerViewListener listener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            KLog.e("下拉刷新");
            // Each refresh flips refreshState and always reloads page 1.
            refreshState = !refreshState;
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onLoadMore() {
            KLog.e("上拉加载");
            // loadState blocks a second load-more while one is in flight; both HTTP callbacks
            // clear it. With currentPage 3 this asks for page 4.
            if (!loadState) {
                loadState = true;
                getData(currentPage + 1);
            }
        }
    };
    private boolean loadState = false;

    /**
     * Builds form parameters for the requested page, signs them, posts them, and routes the reply
     * to mHandler or to the error views.
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("keyword", keyword);
        mapDatas.put("page", page + "");
        // Page size is fixed at 20.
        mapDatas.put("pageSize", "20");
        // The millisecond clock is divided by 1000 with integer division, e.g. 12345 ms gives
        // "12".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // signature is computed over all parameters added above
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.XINDE_SEARCH, mapDatas);
        OkHttpUtils.post().url(HttpUrl.XINDE_SEARCH).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "搜索心得接口失败:" + e.getMessage());
                if (searchData.isEmpty()) {
                    tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                    ll_nodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                if (page == 1) {
                    recycler_search_list.stopRefresh(false);
                } else {
                    recycler_search_list.stopLoadMore();
                }
                loadState = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "搜索心得接口成功:" + response);
                // Cleared first so that load-more can fire again whatever the outcome.
                loadState = false;

                final Gson gson = new Gson();
                final HeartBeanList searchHeart = gson.fromJson(response, HeartBeanList.class);
                // Only a "success" status is treated as data; any other status takes the error
                // branch below.
                if (searchHeart.getStatus().equals("success")) {

                    // The panels are switched here right away; the handler switches them again for
                    // page 1.
                    if (page == 1 && searchHeart.getDataList().size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }

                    // obtainMessage takes a pooled Message already targeted at mHandler.
                    Message message = mHandler.obtainMessage();
                    message.arg1 = page;
                    if (searchHeart.getDataList().size() == 0) {
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage follows the server only on non-empty pages. If currentPage
                        // is 3 and page 4 comes back empty, it stays 3, so the next load-more asks
                        // for page 4 again.
                        currentPage = Integer.parseInt(searchHeart.getPage());
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = searchHeart.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {
                    // Non-success status is handled like onError: the retry panel shows only when
                    // the list is empty, and the gesture is ended.
                    if (searchData.isEmpty()) {
                        tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }
                    if (page == 1) {
                        recycler_search_list.stopRefresh(false);
                    } else {
                        recycler_search_list.stopLoadMore();
                    }
                }
                // The host activity is notified after every parsed response, success or not, but
                // not on onError; the cast requires the host to be Main_Search_Activity.
                Main_Search_Activity activity = (Main_Search_Activity) getActivity();
                if (activity != null) {
                    activity.getExperiFinish(true);
                }

            }
        });
    }

    /**
     * Binds rows straight from the outer searchData, so appending to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {

        private Context mContext;

        public SearchAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect_heart, parent, false);
            AutoUtils.auto(view);
            SearchHolder holder = new SearchHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SearchHolder holder, int position) {
            final HeartInfoBean.DataBean dataBean = searchData.get(position);
            String image = dataBean.getProduct_image();
            // The picture is cropped to a circle with a placeholder; with no URL the view is
            // cleared so a recycled row does not keep the previous row's image.
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.user_icon);
                requestOptions.error(R.mipmap.user_icon);
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_xinde_info);
            } else {
                Glide.with(mContext).clear(holder.iv_xinde_info);
            }
            holder.tv_good_xinde_name.setText(dataBean.getChina_name());
            // The star bar gets the raw score, while the text shows it divided by 20 with two
            // decimals, e.g. 87 becomes "4.35".
            Double score = Double.parseDouble(dataBean.getScore());
            holder.sb_xinde_pingfen.setStarMark(score);
            DecimalFormat df = new DecimalFormat("0.00");
            holder.tv_xinde_pingfen.setText(df.format(MathUtils.divide(score, 20D)) + "");
            // The delete icon in this shared row layout is always hidden here.
            holder.iv_xinde_delete.setVisibility(View.GONE);

            String content = dataBean.getContent();
            holder.description_view.setText(content);
            //收缩内容
            holder.description_view.setHeight(holder.description_view.getLineHeight() * 3);
            // Deferred until after layout, when getLineCount reflects the full text; more than
            // three lines shows the expand icon and enables the toggle.
            holder.description_view.post(new Runnable() {
                @Override
                public void run() {
                    //显示展开收缩图标
                    holder.expand_view.setVisibility(holder.description_view.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    if (holder.expand_view.getVisibility() == View.VISIBLE) {
                        //设置展开收缩点击事件
                        holder.description_layout.setOnClickListener(new View.OnClickListener() {
                            // Per-listener state; a new listener is set on each bind, so it
                            // restarts as collapsed, matching the three-line height.
                            boolean isExpand;

                            @Override
                            public void onClick(View v) {
                                isExpand = !isExpand;
                                holder.description_view.clearAnimation();
                                // The height animates from the current height to either all lines
                                // or three lines. With line height 40, 5 lines and start 120,
                                // expanding gives delta 80 and ends at 200.
                                final int startValue = holder.description_view.getHeight();
                                int durationMillis = 50;
                                final int delta;
                                RotateAnimation animation;
                                if (isExpand) {
                                    //更多
                                    delta = holder.description_view.getLineHeight() * holder.description_view.getLineCount() - startValue;
                                    // Expanding rotates the arrow 0 to 180 around its centre, and
                                    // collapsing rotates it back; fillAfter keeps the final angle.
                                    animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view.startAnimation(animation);
                                } else {
                                    //收起
                                    delta = holder.description_view.getLineHeight() * 3 - startValue;
                                    animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view.startAnimation(animation);
                                }
                                // Each frame sets the height to start plus delta times progress,
                                // over the same 50 ms as the arrow rotation.
                                Animation heightAnimation = new Animation() {
                                    @Override
                                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                                        holder.description_view.setHeight((int) (startValue + delta * interpolatedTime));
                                    }
                                };
                                heightAnimation.setDuration(durationMillis);
                                holder.description_view.startAnimation(heightAnimation);
                            }
                        });
                    } else {
                        // Short text removes any toggle left on a recycled row and makes the area
                        // non-clickable.
                        holder.description_layout.setOnClickListener(null);
                        holder.description_layout.setClickable(false);
                    }
                }
            });
            // The image field is a comma-separated list; entries are trimmed and blanks dropped,
            // e.g. "a.jpg, ,b.jpg" gives [a.jpg, b.jpg]. No entries hides the strip.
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
                // A new horizontal layout manager and image adapter are attached on every bind.
                LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_image_show.setLayoutManager(horlinear);
                DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                holder.recycler_image_show.setAdapter(imageAdapter);
            } else {
                holder.recycler_image_show.setVisibility(View.GONE);
            }

            String timeStamp = dataBean.getAdd_time();
            // The stored add time is converted by DateUtil with the pattern "yyyy.MM.dd".
            String add_tme = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd");
            holder.tv_user_publisk_time.setText(add_tme);

            String total = dataBean.getComment_num();
            holder.tv_reply_count.setText(total + "");
            String praise = dataBean.getPraise();
            holder.tv_praise_count.setText(praise);

            // Tapping the row shows a progress dialog, then passes the item id and that dialog to
            // HeartUtils.heartShow.
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了心得:" + dataBean.getHeart_id());
                    showProgressDialog(HeartUtils.showText, false);

                    HeartUtils.heartShow(mContext, dataBean.getHeart_id(), getDialog());
                }
            });

        }

        @Override
        public int getItemCount() {
            return searchData.size();
        }

        /**
         * Caches the row's child views so that binding does not repeat the findViewById lookups.
         */
        class SearchHolder extends RecyclerView.ViewHolder {
            LinearLayout large_click;
            SimpleDraweeView iv_xinde_info;
            TextView tv_good_xinde_name;
            StarBar sb_xinde_pingfen;
            TextView tv_xinde_pingfen,tv_user_publisk_time,tv_reply_count,tv_praise_count;
            ImageView iv_xinde_delete,expand_view;
            RelativeLayout description_layout;
            TextView description_view;
            RecyclerView recycler_image_show;

            public SearchHolder(View itemView) {
                super(itemView);
                large_click = itemView.findViewById(R.id.large_click);
                iv_xinde_info = itemView.findViewById(R.id.iv_xinde_info);
                tv_good_xinde_name = itemView.findViewById(R.id.tv_good_xinde_name);
                sb_xinde_pingfen = itemView.findViewById(R.id.sb_xinde_pingfen);
                tv_xinde_pingfen = itemView.findViewById(R.id.tv_xinde_pingfen);
                iv_xinde_delete = itemView.findViewById(R.id.iv_xinde_delete);
                description_layout = itemView.findViewById(R.id.description_layout);
                description_view = itemView.findViewById(R.id.description_view);
                expand_view = itemView.findViewById(R.id.expand_view);
                recycler_image_show = itemView.findViewById(R.id.recycler_image_show);
                tv_user_publisk_time = itemView.findViewById(R.id.tv_user_publisk_time);
                tv_reply_count = itemView.findViewById(R.id.tv_reply_count);
                tv_praise_count = itemView.findViewById(R.id.tv_praise_count);
            }
        }
    }

    /**
     * Shows one cell per image URL in a horizontal strip inside a search row.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {

        private String images;
        private ArrayList<String> imageList;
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

        @Override
        public void onBindViewHolder(DiscussImageHolder holder, final int position) {
            final String image = imageList.get(position);
            // The entries are already non-empty because SearchAdapter filters blanks before
            // building this list.
            if (!TextUtils.isEmpty(image)) {

                // Asks Fresco to warm both the memory bitmap cache and the disk cache for this URL
                // before loading it.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);

                // Loads through Fresco; of the listener callbacks, only onFailure does any work.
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
                        // fall back to Glide when Fresco fails to load the image
                        RequestOptions requestOptions = new RequestOptions();
                        // The fallback uses its own placeholder and error icon, different from the
                        // circular row picture.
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
                iv_discuss_image = itemView.findViewById(R.id.iv_discuss_image);
            }
        }
    }

}
