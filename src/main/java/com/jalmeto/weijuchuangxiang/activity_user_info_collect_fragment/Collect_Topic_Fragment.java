/*
 * Shows the signed-in user's collected topics in a paged list with pull-to-refresh and load-more,
 * and a panel for the empty and error cases. getData posts a signed request for one page and
 * parses the reply with Gson. It then sends the page to mHandler as a message, which fills
 * arrayList and the adapter for the first page or appends to them for later pages. currentPage,
 * loadState and arrayList are shared by the refresh and load-more listeners, the HTTP callbacks,
 * the handler and the row binder. Each row shows a horizontal strip of cover images loaded through
 * Fresco, with Glide used when Fresco fails.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.TopicBeanList;
import com.jalmeto.weijuchuangxiang.bean.TopicInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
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

public class Collect_Topic_Fragment extends BaseFragment {

    /**
     * Message codes that getData sends to mHandler: no rows returned, a first page that replaces
     * the list, or a later page that is appended to it.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    /**
     * tvNodatas and llNodatas form the empty and error panel, and coor_have_content holds the
     * list; getData shows one of them and hides the other.
     */
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    /**
     * Holds the page number the server reported in its last non-empty reply; load-more asks for
     * this value plus one.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    /**
     * Row data read by position in Collect_List_Adapter.onBindItemHolder, so it must hold the same
     * rows, in the same order, as the adapter; the handler adds each page to both.
     */
    private ArrayList<TopicInfoBean.DataBean> arrayList = new ArrayList<>();
    /**
     * page_show_num is the row count of the last page received and is passed to refreshComplete;
     * load_num is the running total of rows loaded since page 1.
     */
    private int page_show_num;
    private int load_num;
    private CoordinatorLayout coor_have_content;
    private LRecyclerView recycler_collect_list;
    private Collect_List_Adapter adapter;
    private FloatingActionButton float_return_top;
    private LRecyclerViewAdapter adapterManager;
    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created the fragment, and the list is only changed there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    // An empty page ends loading: the spinner stops with zero new rows, the
                    // no-more footer shows and load-more is turned off until the next first page
                    // turns it back on.
                    recycler_collect_list.refreshComplete(0);
                    recycler_collect_list.setNoMore(true);
                    recycler_collect_list.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<TopicInfoBean.DataBean> dataList = (ArrayList<TopicInfoBean.DataBean>) msg.obj;
                    // A first page replaces the old rows in both arrayList and the adapter, so
                    // rows from an earlier refresh are not kept.
                    arrayList.clear();
                    arrayList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_collect_list.refreshComplete(page_show_num);
                    recycler_collect_list.setLoadMoreEnabled(true);
                    // With more than four rows the footer may still offer more; a first page of,
                    // say, three rows shows the no-more state at once.
                    if (arrayList.size() > 4) {
                        recycler_collect_list.setNoMore(false);
                    } else {
                        recycler_collect_list.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<TopicInfoBean.DataBean> nextPage = (ArrayList<TopicInfoBean.DataBean>) msg.obj;
                    arrayList.addAll(nextPage);
                    adapter.addAll(nextPage);
                    recycler_collect_list.refreshComplete(page_show_num);
                    break;
            }
        }
    };
    private boolean refreshState = false;
    /**
     * Set while a load-more request is in flight so a second scroll to the bottom does not start a
     * duplicate request; both HTTP callbacks clear it.
     */
    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_collect_list, null);
        // Registers a 750 by 1334 size with AutoUtils and then runs AutoUtils.auto on the inflated
        // view.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        initView(view);
        setRecyclerView();
        // refresh() starts the pull-to-refresh path, which relies on the listener and adapter that
        // setRecyclerView installs, so these calls must stay in this order.
        recycler_collect_list.refresh();
        return view;
    }

    private void initView(View view) {
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        float_return_top = (FloatingActionButton) view.findViewById(R.id.float_return_top);
        recycler_collect_list = (LRecyclerView) view.findViewById(R.id.recycler_collect_list);
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying uses the page most recently requested.
                getData(retryPage);
            }
        });
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps straight to the first row without animating the scroll.
                recycler_collect_list.scrollToPosition(0);

            }
        });
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_collect_list.setLayoutManager(layoutManager);
        recycler_collect_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Pull-to-refresh always restarts from page 1 and empties the adapter before the
                // request is sent.
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);

            }
        });
        recycler_collect_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // Later page numbers come from currentPage, so after the server reports page 2
                // this asks for page 3.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }

            }
        });
        adapter = new Collect_List_Adapter(getActivity());
        // LRecyclerViewAdapter wraps the list adapter so LRecyclerView can add its refresh header
        // and load-more footer around the rows.
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_collect_list.setAdapter(adapterManager);
    }

    /**
     * Requests one page of the user's collected topics; page 1 resets the list through
     * WHAT_GET_FIRST_DATA, and any other page appends through WHAT_GET_NORMAL_DATA.
     */
    private void getData(final int page) {
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        // The user id is read again on each request, and it is left out of the parameters when
        // empty, so a request still goes out with no user.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("collect", "topic");
        mapDatas.put("page", page + "");
        // Each request asks the server for up to 20 rows.
        mapDatas.put("pageSize", "20");
        // Timestamp in whole seconds: for example, 5,999 milliseconds divides down to 5.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from every parameter already in the map, so it must be added
        // last; any parameter put after this line would not be covered by it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_INFO_COLLECT_LIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.USER_INFO_COLLECT_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "我的收藏--话题：" + e.getMessage());
                        // Only a failed first page swaps the list for the retry panel; a failed
                        // later page keeps the rows already shown.
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        loadState = false;
                        // Stops the spinner even on failure, so the header or footer does not stay
                        // in its loading state.
                        recycler_collect_list.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的收藏--话题" + response);
                        // Cleared before parsing, so load-more can fire again whatever the reply
                        // holds.
                        loadState = false;
                        Gson gson = new Gson();
                        TopicBeanList topicBeanList = gson.fromJson(response, TopicBeanList.class);
                        if (topicBeanList.getStatus().equals("success")) {
                            // A successful but empty first page shows the "暂无数据" (no data) text,
                            // while any non-empty page brings the list back into view.
                            if (page == 1 && topicBeanList.getData().size() == 0) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty page at any position ends paging through WHAT_NONE_DATA,
                            // and currentPage keeps its old value.
                            if (topicBeanList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // The server's page field becomes the new currentPage and must
                                // parse as an integer.
                                currentPage = Integer.parseInt(topicBeanList.getPage());
                                if (page == 1) {
                                    // A first page resets the running total, so load_num equals
                                    // that page's row count; a later page of 20 rows after a first
                                    // page of 20 makes load_num 40.
                                    load_num = 0;
                                    load_num = load_num + topicBeanList.getData().size();
                                    page_show_num = topicBeanList.getData().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    load_num = load_num + topicBeanList.getData().size();
                                    page_show_num = topicBeanList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = topicBeanList.getData();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A reply whose status is not "success" is treated like a network
                            // error: page 1 shows the retry panel, and later pages only stop the
                            // spinner.
                            if (page == 1) {
                                llNodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                            recycler_collect_list.refreshComplete(page_show_num);
                        }
                    }

                });
    }

    /**
     * Row adapter for collected topics; its layout shows the title, the participant count and a
     * strip of cover images, and the whole row opens the topic.
     */
    class Collect_List_Adapter extends ListBaseAdapter<TopicInfoBean.DataBean> {

        private Context mContext;

        public Collect_List_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_hot_topic_show;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Reads from the fragment's arrayList rather than from this adapter's own list,
            // relying on the handler keeping both in step.
            final TopicInfoBean.DataBean dataBean = arrayList.get(position);
            TextView tv_topic_title = holder.getView(R.id.tv_topic_title);
            tv_topic_title.setText(dataBean.getTopic_name());
            TextView tv_number_show = holder.getView(R.id.tv_number_show);
            // The participant count is followed by "参与" (participate).
            tv_number_show.setText(dataBean.getParticipate_number() + "参与");
            RecyclerView recycler_topic_cover = (RecyclerView) holder.getView(R.id.recycler_topic_cover);
            List<String> images_arr = dataBean.getImages_arr();
            // A new horizontal cover adapter is built on every bind; the strip is hidden when the
            // topic has no images.
            if (images_arr.size() > 0) {
                recycler_topic_cover.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler_topic_cover.setLayoutManager(layoutManager);
                // The image list is cast to ArrayList, so the parsed bean must supply an ArrayList
                // here or the cast throws.
                Topic_Cover_Adapter adapter = new Topic_Cover_Adapter(mContext, (ArrayList<String>) images_arr);
                recycler_topic_cover.setAdapter(adapter);
            } else {
                recycler_topic_cover.setVisibility(View.GONE);
            }
            Large_LinearLayout large_click = (Large_LinearLayout) holder.getView(R.id.large_click);
            large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了收藏的话题");
                    // Opens the topic screen using the row's type and topic id; dataBean is final
                    // so the listener keeps the row it was bound with.
                    StartToActivity.intoTopic(mContext, dataBean.getType(), dataBean.getTopic_id());
                }
            });
        }
    }

    /**
     * Adapter for one row's horizontal strip of cover images; each item holds one image URL.
     */
    class Topic_Cover_Adapter extends RecyclerView.Adapter<Topic_Cover_Adapter.Topic_Cover_Holder> {
        private Context mContext;
        private ArrayList<String> imageList;

        public Topic_Cover_Adapter(Context mContext, ArrayList<String> imageList) {
            this.mContext = mContext;
            this.imageList = imageList;
        }

        @Override
        public Topic_Cover_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_cover, parent, false);
            Topic_Cover_Holder holder = new Topic_Cover_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Topic_Cover_Holder holder, int position) {
            // An empty URL skips loading, so the view is left as it was.
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                // Warms the memory and disk caches for the URL before the view requests it.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_item_topic_cover, image, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Fall back to Glide when Fresco fails to load the cover
                        RequestOptions requestOptions = new RequestOptions();
                        // The same icon serves as the placeholder while Glide loads and as the
                        // image shown if Glide also fails.
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(image)
                                .into(holder.iv_item_topic_cover);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One item per URL in the list given to the constructor.
            return imageList.size();
        }

        /**
         * Holds the Fresco view that shows one cover image.
         */
        class Topic_Cover_Holder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_item_topic_cover;

            public Topic_Cover_Holder(View itemView) {
                super(itemView);
                iv_item_topic_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_topic_cover);
            }
        }
    }

}
