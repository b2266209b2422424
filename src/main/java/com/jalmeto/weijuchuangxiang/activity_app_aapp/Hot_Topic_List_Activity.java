/*
 * Shows a paged list of hot topics fetched from the server, ordered by the "order" value
 * ("fabulous_number" by default, or "add_time" picked from a popup). Pull-to-refresh, the filter
 * popup and the retry view each request a page through getData, while scrolling to the end
 * requests currentPage + 1. getData posts a signed parameter map with OkHttpUtils and parses the
 * reply with Gson. For page 1 it switches between the no-data view and the content view, then
 * hands the items to mHandler by message code. The handler updates topicList and the adapter
 * together and tells the LRecyclerView how many rows arrived; each row nests a horizontal strip of
 * cover images loaded through Fresco, with Glide as a fallback when loading fails.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 热门话题列表
 */

public class Hot_Topic_List_Activity extends BaseFragmentActivity {
    private ImageView iv_activity_back;
    private Large_LinearLayout ll_more_opera;
    private LRecyclerView recycler_hot_topic;
    private Hot_Topic_Adapter adapter;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    /**
     * Holds the same rows as the adapter, in the same order, because onBindItemHolder reads each
     * row from this list by position rather than from the adapter's data; every handler path that
     * changes the adapter changes this list in step.
     */
    private ArrayList<TopicInfoBean.DataBean> topicList = new ArrayList<>();
    /**
     * Sent as the "order" parameter; the popup filters set it to "fabulous_number" or "add_time"
     * before reloading page 1.
     */
    private String order = "fabulous_number";
    /**
     * Page number the server last reported (parsed from the response's page field), not the number
     * requested; load-more asks for this plus one.
     */
    private int currentPage = 1;
    private int retryPage = 1;
    /**
     * Wraps the item adapter so LRecyclerView can add its refresh header and load-more footer
     * around the rows.
     */
    private LRecyclerViewAdapter adapterManager;

    // ======recycler
    private int page_show_num;// 每次加载数据多少条
    /**
     * Running total of rows received since the last page 1, reset when page 1 arrives.
     */
    private int load_num;// 已经加载的数据条数
    private String currentUserId;
    private CoordinatorLayout coor_have_content;
    private FloatingActionButton float_return_top;
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity, normally the main thread; the network callback only fills a Message and sends it
     * here, and all list changes run in handleMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Page 1 replaces everything: topicList and the adapter are both cleared and
                // refilled, so a refresh or a filter change never appends to stale rows.
                case WHAT_GET_FIRST_DATA:
                    ArrayList<TopicInfoBean.DataBean> dataList = (ArrayList<TopicInfoBean.DataBean>) msg.obj;
                    topicList.clear();
                    topicList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_hot_topic.refreshComplete(page_show_num);
                    recycler_hot_topic.setLoadMoreEnabled(true);
                    // With more than 4 rows, load-more stays open; for example a first page of 20
                    // rows leaves setNoMore(false), while a first page of 3 rows marks the list as
                    // finished.
                    if (topicList.size() > 4) {
                        recycler_hot_topic.setNoMore(false);
                    } else {
                        recycler_hot_topic.setNoMore(true);
                    }
                    break;
                // Later pages are appended to both lists; load-more is not disabled here, so the
                // next scroll to the end asks for another page.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<TopicInfoBean.DataBean> moreDataList = (ArrayList<TopicInfoBean.DataBean>) msg.obj;
                    topicList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_hot_topic.refreshComplete(page_show_num);
                    break;
                // Any empty page, including an empty page 1, ends loading with a count of 0 and
                // turns load-more off until the next page 1 turns it back on.
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    recycler_hot_topic.refreshComplete(0);
                    recycler_hot_topic.setNoMore(true);
                    recycler_hot_topic.setLoadMoreEnabled(false);
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView finds recycler_hot_topic, setRecyclerView then attaches the
        // listeners and the adapter to it, and refresh() comes last because its refresh listener
        // calls adapter.clear() and getData(1).
        AppendMainBody(R.layout.layout_hot_topic);
        // Read once here; getData reads it again on every request, so a user id that changes while
        // the screen is open is picked up by the next load.
        currentUserId = UserSingle.getInstance(this).getUserId();
        initView();
        setRecyclerView();
        recycler_hot_topic.refresh();
    }
    
    private void initView() {
        // ==find
        iv_activity_back = (ImageView) findViewById(R.id.iv_activity_back);
        ll_more_opera = (Large_LinearLayout) findViewById(R.id.ll_more_opera);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        coor_have_content = (CoordinatorLayout) findViewById(R.id.coor_have_content);
        float_return_top = (FloatingActionButton) findViewById(R.id.float_return_top);
        recycler_hot_topic = (LRecyclerView) findViewById(R.id.recycler_hot_topic);
        // ====listener
        iv_activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ll_more_opera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了更多操作");
                showPopWindow(v);
            }
        });
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without a smooth scroll.
                recycler_hot_topic.scrollToPosition(0);
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retryPage is the page last requested, so a retry reloads that page.
                getData(retryPage);
            }
        });
    }
    
    // ======================================recyclerView start=====================================================================
    
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight; onError and onResponse both reset it, so
     * further scroll-to-end events are ignored until the reply arrives.
     */
    private boolean loadState = false;
    
    private void setRecyclerView() {
        // ====set
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_hot_topic.setLayoutManager(layoutManager);
        // ====listener
        recycler_hot_topic.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Visible rows are dropped at once, while topicList keeps its old contents until
                // page 1 arrives and the handler replaces both.
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });
        recycler_hot_topic.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                if (!loadState) {
                    loadState = true;
                    // Based on the page number the server last returned; for example, after the
                    // server reports page 2 the next request is page 3.
                    int nextPage = currentPage + 1;
                    getData(nextPage);
                }
            }
        });
        adapter = new Hot_Topic_Adapter(this);
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_hot_topic.setAdapter(adapterManager);
    }
    
    private void getData(final int page) {
        // Every request, page 1 or later, becomes the page that the no-data view retries.
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        // userId and order are only put when non-empty, so the signature is computed over exactly
        // the keys being sent.
        if (!android.text.TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        if (!android.text.TextUtils.isEmpty(order)) {
            mapDatas.put("order", order);
        }
        mapDatas.put("page", page + "");
        // The page size is fixed at 20, whatever page_show_num currently holds.
        mapDatas.put("pageSize", "20");
        // Milliseconds divided by 1000 with integer division, giving whole seconds; for example
        // 1234567 ms becomes "1234".
        mapDatas.put("timestamp", (new java.util.Date().getTime()) / 1000 + "");
        // Computed by MD5Util.sortString over the map as filled so far, so it must be the last
        // put; a parameter added after this line would be sent but not covered by the signature.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.FIND_HOT_TOPIC, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.FIND_HOT_TOPIC)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "热门话题：" + e.getMessage());
                        if (page == 1) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        loadState = false;// 可以进行下次加载了...
                        // The footer or header is closed with the size of the last good page,
                        // because no new rows arrived.
                        recycler_hot_topic.refreshComplete(page_show_num);
                    }
                    
                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "热门话题" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        // The raw response string is parsed as TopicBeanList, and only a status
                        // equal to "success" is treated as data.
                        TopicBeanList topicBeanList = gson.fromJson(response, TopicBeanList.class);
                        if (topicBeanList.getStatus().equals("success")) {
                            // An empty page 1 shows the "暂无数据" message; tapping it calls
                            // getData(retryPage), which reloads page 1.
                            if (page == 1 && topicBeanList.getData().size() == 0) {// 第一页时候，没有数据需要显示刷新提示
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty list on any page goes to WHAT_NONE_DATA, which ends paging.
                            if (topicBeanList.getData().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {// 存在数据
                                // The page field comes as a string and is parsed here; text that
                                // is not a number throws NumberFormatException from inside the
                                // callback.
                                currentPage = Integer.parseInt(topicBeanList.getPage());
                                // Worked example: page 1 with 20 rows sets load_num and
                                // page_show_num to 20; a following page with 7 rows makes load_num
                                // 27 and page_show_num 7.
                                if (page == 1) {// 第一页情况
                                    load_num = 0;
                                    load_num = load_num + topicBeanList.getData().size();
                                    page_show_num = topicBeanList.getData().size();
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    load_num = load_num + topicBeanList.getData().size();
                                    page_show_num = topicBeanList.getData().size();
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The handler casts this to ArrayList, which holds because Gson
                                // fills List fields with ArrayList instances.
                                message.obj = topicBeanList.getData();
                                mHandler.sendMessage(message);
                            }
                            
                        } else {
                            // Any status other than "success" for the first page shows the retry
                            // view. Tapping it reloads the page last requested.
                            if (page == 1) {
                                llNodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            }
                            recycler_hot_topic.refreshComplete(page_show_num);
                        }
                    }
                });
    }
    
    // =======================recyclerView end===========================================
    
    private void showPopWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_expert_note, null);
        // The true argument makes the popup focusable, so it takes key events and can be dismissed
        // by touches outside it.
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        AutoUtils.auto(contentView);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the PopupWindow's own handling.
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        TextView tv_hot_filter = (TextView) contentView.findViewById(R.id.tv_hot_filter);
        TextView tv_new_filter = (TextView) contentView.findViewById(R.id.tv_new_filter);
        tv_hot_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a filter reloads from page 1 under the new order; the old rows stay
                // visible until WHAT_GET_FIRST_DATA clears and refills the list.
                order = "fabulous_number";
                currentPage = 1;
                getData(currentPage);
                popupWindow.dismiss();
            }
        });
        tv_new_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order = "add_time";
                currentPage = 1;
                getData(currentPage);
                popupWindow.dismiss();
            }
        });
        // =======
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied just before the popup is shown, however it is
                // dismissed.
                backgroundAlpha(1f);
            }
        });
        
        // A background drawable with colour 0, which is fully transparent, is set before showing,
        // together with the focusable flag, so that outside touches reach the popup's dismiss
        // handling.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置好参数之后再show
        backgroundAlpha(0.5f);
        popupWindow.showAsDropDown(view);
    }
    
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, from 0.0 for fully transparent to 1.0
        // for opaque; showPopWindow uses 0.5 to dim behind the popup and 1 to restore it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    
    // ===================================adapter Here=========================================================
    class Hot_Topic_Adapter extends ListBaseAdapter<TopicInfoBean.DataBean> {
        private Context mContext;
        
        public Hot_Topic_Adapter(Context context) {
            super(context);
            this.mContext = context;
        }
        
        @Override
        public int getLayoutId() {
            return R.layout.item_hot_topic_show;
        }
        
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Indexes topicList by adapter position, which relies on the two lists holding the
            // same rows.
            final TopicInfoBean.DataBean dataBean = topicList.get(position);
            TextView tv_topic_title = holder.getView(R.id.tv_topic_title);
            tv_topic_title.setText(dataBean.getTopic_name());
            
            TextView tv_number_show = holder.getView(R.id.tv_number_show);
            tv_number_show.setText(dataBean.getParticipate_number() + "参与");
            // ====封面
            RecyclerView recycler_topic_cover = holder.getView(R.id.recycler_topic_cover);
            List<String> images_arr = dataBean.getImages_arr();
            // A row with covers gets a fresh horizontal layout manager and adapter on every bind,
            // so a recycled row never keeps another topic's images; a row without covers hides the
            // strip.
            if (images_arr.size() > 0) {
                recycler_topic_cover.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                recycler_topic_cover.setLayoutManager(layoutManager);
                // The cast relies on the bean's list being an ArrayList, as it is when Gson builds
                // it.
                Topic_Cover_Adapter adapter = new Topic_Cover_Adapter(mContext, (ArrayList<String>) images_arr);
                recycler_topic_cover.setAdapter(adapter);
            } else {
                recycler_topic_cover.setVisibility(View.GONE);
            }
            
            Large_LinearLayout large_click = holder.getView(R.id.large_click);
            large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了热门话题列表");
                    // Opens the topic screen with the item's type and topic id, with this
                    // adapter's Context as the starting context.
                    StartToActivity.intoTopic(mContext, dataBean.getType(), dataBean.getTopic_id());
                }
            });
        }
    }
    
    /**
     * Binds one topic's cover URLs into a horizontal strip, one SimpleDraweeView per URL, with
     * getItemCount equal to the number of URLs.
     */
    class Topic_Cover_Adapter extends RecyclerView.Adapter<Topic_Cover_Adapter.Topic_Cover_Holder> {
        private Context mContext;
        private ArrayList<String> imageList;
        
        public Topic_Cover_Adapter(Context context, ArrayList<String> imageList) {
            this.mContext = context;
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
            final String image = imageList.get(position);
            // An empty URL skips loading, so the recycled view keeps whatever image it last
            // showed.
            if (!android.text.TextUtils.isEmpty(image)) {
                // The URL is prefetched into both the bitmap and disk caches before the actual
                // load into the view.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_item_topic_cover, image, new ControllerListener<ImageInfo>() {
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
                    
                    // When Fresco fails, the same URL is loaded again with Glide into the same
                    // view, with goods_icon as both placeholder and error image.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_item_topic_cover);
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
    
        /**
         * Holds the single drawee view that both the Fresco load and the Glide fallback draw into.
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
