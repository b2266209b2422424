/*
 * Shows a paged list of trial reports for one trial, optionally filtered by skin type, with
 * pull-to-refresh, automatic load-more and a tap-to-retry panel when nothing can be shown. getData
 * sends a signed form request, and its callback toggles the panel and passes the parsed page to
 * mHandler. The handler replaces the list for page 1 and appends for later pages. The nested
 * adapter reads the fragment's reportList directly, so every change to that list must be followed
 * by a notify or a new adapter. A deletion event from EventBus removes one report locally and
 * reruns the panel and load-more checks through the same handler.
 */
package com.jalmeto.weijuchuangxiang.activity_trial_report;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalmeto.weijuchuangxiang.app_utils.ReportUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.TrialReportList;
import com.jalmeto.weijuchuangxiang.bean.UserReportDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 试用基地--报告列表
 */
public class Report_List_Fragment extends BaseFragment {
    /**
     * Message codes for mHandler; they only need to differ from one another.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;
    private String skinType;
    private String trialId;
    private LFRecyclerView recycler_trial_report;
    /**
     * Holds the page number the server last reported back; load-more always requests currentPage +
     * 1, and refresh resets it to 1.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    /**
     * Backing list shared with the adapter: page 1 clears and refills it, later pages append to
     * it, and onEvent removes from it.
     */
    private ArrayList<TrialReportList.DataListBean> reportList = new ArrayList<>();
    private TrialReportAdapter adapter;
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trial_report, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // The registration lasts until onDestroy unregisters it, so deletion events reach this
        // fragment for that whole span.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // The arguments must carry both keys, since getData calls skinType.equals and a null
        // skinType would throw there.
        skinType = arguments.getString("skinType");
        trialId = arguments.getString("trialId");
        recycler_trial_report = (LFRecyclerView) view.findViewById(R.id.recycler_trial_report);
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This asks again for the page that was last requested.
                getData(retryPage);
            }
        });
        // Configures the list and its refresh and load-more listeners before the first request for
        // page 1 goes out.
        setRecyclerView();
        getData(currentPage);
        return view;
    }

    /**
     * 获取报告列表数据
     *
     * @param page
     */
    private void getData(int page) {
        // Recorded before sending, so the retry panel repeats this exact page even if the request
        // fails.
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        // The value "all" means no filter: the skinType parameter is left out of both the request
        // and the signature input.
        if (!skinType.equals("all")) {
            mapDatas.put("skinType", skinType);
        }
        mapDatas.put("trialId", trialId);
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "10");
        // Seconds, not milliseconds: for example 1,500,999 ms becomes "1500".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the map as it stands here, so it must stay the last
        // parameter added; anything put after this line is not passed to sortString.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT)
                .params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "试用基地--报告列表--onError:" + e.toString());
                // A failed first page turns the panel into a tap-to-retry button, and every
                // failure releases loadState.
                if (page == 1) {
                    tv_nodatas.setText("数据获取失败，点我可以刷新哦");
                    ll_nodatas.setVisibility(View.VISIBLE);
                    recycler_trial_report.setVisibility(View.GONE);
                }
                recycler_trial_report.stopRefresh(false);
                recycler_trial_report.stopLoadMore();
                // Releasing loadState lets the next load-more gesture start a new request after a
                // failure.
                loadState = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "试用基地--报告列表:" + response);
                // Cleared before the status check, so both success and error statuses free the
                // load-more guard.
                loadState = false;
                Gson gson = new Gson();
                // This local reportList shadows the field; it is the parsed response, while the
                // field itself is changed only inside mHandler.
                TrialReportList reportList = gson.fromJson(response, TrialReportList.class);
                if (reportList.getStatus().equals("success")) {
                    // An empty first page shows the "no data" panel here and then still goes
                    // through WHAT_GET_FIRST_DATA below, which empties the field list.
                    if (page == 1 && reportList.getDataList().size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_trial_report.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_trial_report.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // A later page with no rows marks the end of the data and leaves currentPage
                    // as it was. For example, with pages 1 and 2 loaded, currentPage is 2; an
                    // empty page 3 keeps it at 2, so the next load-more asks for page 3 again.
                    if (page != 1 && reportList.getDataList().size() == 0) {
                        KLog.e("" + reportList.getDataList().size());
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // The page number comes from the response body, not from the page that was
                        // requested.
                        currentPage = reportList.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = reportList.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {
                    // A non-success status is handled like a network error: page 1 shows the retry
                    // panel, and both refresh and load-more indicators are stopped.
                    if (page == 1) {
                        tv_nodatas.setText("数据获取失败，点我可以刷新哦");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_trial_report.setVisibility(View.GONE);
                    }
                    recycler_trial_report.stopRefresh(false);
                    recycler_trial_report.stopLoadMore();
                }
            }
        });
    }

    private void setRecyclerView() {
        recycler_trial_report.setItemAnimator(new DefaultItemAnimator());
        recycler_trial_report.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, Color.rgb(245, 245, 245)));
        recycler_trial_report.setLoadMore(true);
        recycler_trial_report.setRefresh(true);
        recycler_trial_report.setNoDateShow();
        recycler_trial_report.setAutoLoadMore(true);
        recycler_trial_report.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                KLog.e("下拉刷新");
                // The toggled value never reaches stopRefresh on success, because
                // WHAT_GET_FIRST_DATA sets refreshState to true first; a failure stops the refresh
                // with false in the callback.
                refreshState = !refreshState;
                // Refresh resets paging but does not cancel a load-more request still in flight.
                currentPage = 1;    //  重置加载页数为：1
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // Lets only one load-more request run at a time; the flag is cleared in both
                // onError and onResponse.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(UserReportDel userReportDel) {
        String trialReportId = userReportDel.trialReportId;
        // Only the first report with a matching id is removed, and the break stops the loop before
        // the shifted indices matter.
        for (int i = 0; i < reportList.size(); i++) {
            TrialReportList.DataListBean dataListBean = reportList.get(i);
            if (dataListBean.getTrialReportId().equals(trialReportId)) {
                reportList.remove(i);
                break;
            }
        }
        // The UI update goes through mHandler and is sent even when no report matched.
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    /**
     * Created at field initialisation with no Looper argument, so it binds to the thread that
     * constructs the fragment; every list replacement and append happens in handleMessage on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    //没有数据
                    KLog.e("没有数据了");
                    // Load-more stays enabled and the footer is stopped with true; currentPage is
                    // unchanged, so a later load-more retries the same page.
                    recycler_trial_report.setLoadMore(true);
                    recycler_trial_report.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    //获取到第一页数据
                    ArrayList<TrialReportList.DataListBean> dataList = (ArrayList<TrialReportList.DataListBean>) msg.obj;
                    // Copies the page into the shared field list rather than keeping the message's
                    // list object.
                    reportList.clear();
                    reportList.addAll(dataList);
                    // 新建适配器
                    adapter = new TrialReportAdapter(getActivity());
                    //为mRecyclerView设置适配器
                    recycler_trial_report.setAdapter(adapter);
                    if (reportList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_trial_report.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_trial_report.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more is turned on only when there are more than three rows: three rows
                    // turn it off, four turn it on.
                    if (reportList.size() > 3) {
                        recycler_trial_report.setLoadMore(true);
                    } else {
                        recycler_trial_report.setLoadMore(false);
                    }
                    recycler_trial_report.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    //获取更多的报告数据
                    ArrayList<TrialReportList.DataListBean> moreList = (ArrayList<TrialReportList.DataListBean>) msg.obj;
                    // New rows go after the existing ones with no check for duplicates, so a page
                    // received twice shows its rows twice.
                    reportList.addAll(moreList);
                    //通知adapter更新数据
                    adapter.notifyDataSetChanged();
                    recycler_trial_report.stopLoadMore();
                    break;
                case WHAT_INFINI_SHOW:
                    if (reportList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_trial_report.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_trial_report.setVisibility(View.VISIBLE);
                    }
                    // Same threshold as after page 1, rechecked after a deletion: going from four
                    // rows to three turns load-more off.
                    if (reportList.size() > 3) {
                        recycler_trial_report.setLoadMore(true);
                    } else {
                        recycler_trial_report.setLoadMore(false);
                    }
                    // The adapter is null until the first page-1 response arrives; an earlier
                    // deletion event only updates the panel.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                // This case has no break and runs on into default, which only breaks.
                default:
                    break;
            }
        }
    };
    /**
     * refreshState is passed to stopRefresh after page 1 loads; loadState is true only while a
     * load-more request is pending.
     */
    private boolean refreshState = false;
    private boolean loadState = false;

    /**
     * Uses no list of its own: position and item count come from the fragment's reportList, so any
     * change there shows after notifyDataSetChanged.
     */
    class TrialReportAdapter extends RecyclerView.Adapter<TrialReportAdapter.TrialRoptHolder> {
        private Context mContext;

        public TrialReportAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public TrialRoptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_trial_report, parent, false);
            TrialRoptHolder holder = new TrialRoptHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(TrialRoptHolder holder, int position) {
            // The bean is final so the click listeners below capture this row's data, not whatever
            // the recycled holder shows later.
            final TrialReportList.DataListBean dataListBean = reportList.get(position);
            final String cover = dataListBean.getCover();
            // With an empty cover, no load is started and the row's old cover is cleared.
            if (!TextUtils.isEmpty(cover)) {
                // Warms both the bitmap and disk caches for the cover before Fresco loads it into
                // the row.
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_trial_report, cover, new ControllerListener<ImageInfo>() {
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
                        // Only a final Fresco failure has code: it loads the same URL again
                        // through Glide, using the article icon as both placeholder and error
                        // image.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(cover)
                                .into(holder.iv_trial_report);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            } else {
                holder.iv_trial_report.setImageURI((String) null);
            }
            holder.tv_report_title.setText(dataListBean.getTitle());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            // Applies the circle crop and then the GlideCircleTransform, with the discuss icon
            // used when the avatar URL is missing or fails to load.
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(holder.iv_user_icon);
            // Listeners are set again on every bind, so a recycled row always opens the author of
            // the report it currently shows.
            holder.iv_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataListBean.getAuthorId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
            holder.tv_user_name.setText(dataListBean.getNickname());
            // Converts the stored add_time with the pattern yyyy/MM/dd HH:mm before it is shown.
            String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            KLog.e("TAG", "addTime:" + add_time);
            holder.tv_add_time.setText(add_time);
            String skinType = dataListBean.getSkinType();
            // A null or empty skin type shows a fixed "skin not tested" label instead of a blank
            // field.
            if (TextUtils.isEmpty(skinType)) {
                holder.tv_user_skin.setText("未检测肤质");
            } else {
                holder.tv_user_skin.setText(skinType);
            }
            // Tapping anywhere on the row's container opens the report identified by this row's
            // trialReportId.
            holder.ll_click_trial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了试用报告列表");
                    ReportUtils.reportShow(mContext, dataListBean.getTrialReportId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return reportList.size();
        }



        /**
         * Looks up each child view once when the holder is built, so binding only sets values.
         */
        class TrialRoptHolder extends RecyclerView.ViewHolder {

            Large_LinearLayout ll_click_trial;
            SimpleDraweeView iv_trial_report;
            TextView tv_report_title;
            ImageView iv_user_icon;
            TextView tv_user_name;
            TextView tv_user_skin, tv_add_time;


            public TrialRoptHolder(View itemView) {
                super(itemView);
                ll_click_trial = itemView.findViewById(R.id.ll_click_trial);
                iv_trial_report = itemView.findViewById(R.id.iv_trial_report);
                tv_report_title = itemView.findViewById(R.id.tv_report_title);
                iv_user_icon = itemView.findViewById(R.id.iv_user_icon);
                tv_user_name = itemView.findViewById(R.id.tv_user_name);
                tv_user_skin = itemView.findViewById(R.id.tv_user_skin);
                tv_add_time = itemView.findViewById(R.id.tv_add_time);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, which ends delivery of deletion events to
        // this fragment.
        EventBus.getDefault().unregister(this);
    }


}
