/*
 * Shows the signed-in user's collected trial reports as a paged list with pull-to-refresh and
 * automatic load-more. getData posts a signed request per page, and its callback passes the parsed
 * page to mHandler, which fills reportList and drives the empty view and the list's refresh and
 * load-more state. EventBus events keep the list in step with other screens: reports leaving the
 * collection are parked in deleteList so a later re-collect can restore them, and count changes
 * are copied into both lists. The adapter reads reportList directly, so every change to that list
 * is followed by a notify call.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectList;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialReport;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Collect_Report_Fragment extends BaseFragment {

    /**
     * Message codes for mHandler, chosen by getData's response: no more data for a later page, the
     * first page (replaces the list), a later page (appends), and a redraw after an item is
     * deleted.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;

    private LFRecyclerView recycler_trial_report;
    private FloatingActionButton action_to_top;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private CoordinatorLayout coor_have_content;
    private CollectReportAdapter adapter;

    private String skinType;
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    private ArrayList<TrialReportList.DataListBean> reportList = new ArrayList<>();
    private ArrayList<TrialReportList.DataListBean> deleteList = new ArrayList<>();
    /**
     * Read once when the fragment instance is constructed and never refreshed, so every request
     * this instance makes uses the same id.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();

    /**
     * The no-argument Handler runs its messages on the looper of the thread that builds the
     * fragment. All list and adapter changes made in answer to page responses go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A later page came back empty, so load-more ends, passing true to stopLoadMore
                // where a normal page passes nothing; currentPage is left unchanged, so the next
                // pull asks for the same page again.
                case WHAT_NONE_DATA:
                    KLog.e("TAG","没有数据了");
                    recycler_trial_report.setLoadMore(true);
                    recycler_trial_report.stopLoadMore(true);
                    break;
                // A first page always gets a fresh adapter, so a pull-to-refresh drops the old one
                // along with the old items.
                case WHAT_GET_FIRST_DATA:
                    ArrayList<TrialReportList.DataListBean> dataList = (ArrayList<TrialReportList.DataListBean>) msg.obj;
                    reportList.clear();
                    reportList.addAll(dataList);
                    adapter = new CollectReportAdapter(getActivity());
                    recycler_trial_report.setAdapter(adapter);
                    if (reportList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more is enabled only when more than three items are shown; for example
                    // a first page of 2 items switches it off, while 10 items switch it on.
                    if (reportList.size() > 3) {
                        recycler_trial_report.setLoadMore(true);
                    } else {
                        recycler_trial_report.setLoadMore(false);
                    }
                    // refreshState is forced to true just before the refresh is stopped, whatever
                    // onRefresh toggled it to.
                    recycler_trial_report.stopRefresh(refreshState);
                    break;
                // Appends to the list the current adapter already reads; page 2 onward is only
                // asked for by onLoadMore.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<TrialReportList.DataListBean> nextPage = (ArrayList<TrialReportList.DataListBean>) msg.obj;
                    reportList.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_trial_report.stopLoadMore();
                    break;
                // Sent after a deletion event; repeats the empty-view and load-more rules of the
                // first-page case without replacing the list, and checks adapter for null because
                // a deletion can arrive before any page has loaded.
                case WHAT_INFINI_SHOW:
                    if (reportList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    if (reportList.size() > 3) {
                        recycler_trial_report.setLoadMore(true);
                    } else {
                        recycler_trial_report.setLoadMore(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * Toggled on each pull-to-refresh and set to true when a first page arrives; its value is
     * handed to stopRefresh.
     */
    private boolean refreshState = false;
    /**
     * Guards against overlapping load-more requests: set in onLoadMore and cleared in both network
     * callbacks, whether the request succeeds or fails.
     */
    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.activity_collect_report_list, null);
        // Scales the inflated layout with AutoUtils before any child views are looked up.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);

        // onCreateView can run again for the same fragment instance, so the check keeps EventBus
        // from registering it twice; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        recycler_trial_report = (LFRecyclerView) view.findViewById(R.id.recycler_trial_report);
        action_to_top = (FloatingActionButton) view.findViewById(R.id.action_to_top);
        action_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_trial_report.scrollToPosition(0);
            }
        });
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page most recently requested.
                getData(retryPage);
            }
        });

        // The listener and item decoration are set up before the first request, so they are in
        // place when the first-page message installs the adapter.
        setRecyclerView();

        getData(currentPage);

        return view;
    }

    /**
     * Sends one page request. retryPage records the page first, so a tap on the error view repeats
     * exactly this request, whether it was a refresh or a load-more.
     */
    private void getData(final int page) {
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        KLog.e("TAG", "currentUserId:" + currentUserId);
        // The userId parameter is left out when the id is empty; the rest of the request is sent
        // as is.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", "" + page);
        mapDatas.put("pageSize", "10");
        // The timestamp is in seconds: for example 12345678 ms becomes "12345".
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // The signature is computed over the map as it stands, so it must be added after every
        // other parameter; any parameter put afterwards would not be covered by it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.REPORT_COLLECT_LIST, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.REPORT_COLLECT_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "收藏的报告列表--onError:" + e.toString());
                        tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                        loadState = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "收藏的报告列表:" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        // This local reportList is the parsed response and shadows the field of
                        // the same name; only its data list reaches the field, through mHandler.
                        TrialReportList reportList = gson.fromJson(response, TrialReportList.class);
                        if (reportList.getStatus().equals("success")) {
                            // The empty view is also set here, directly, for an empty first page;
                            // the handler applies the same rule again when the message arrives.
                            if (page == 1 && reportList.getDataList().size() == 0) {
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            if (reportList.getDataList().size() == 0) {
                                KLog.e("TAG","收藏的报告："+reportList.getDataList().size());
                                // An empty page 1 replaces the list.
                                message.what = page == 1 ? WHAT_GET_FIRST_DATA : WHAT_NONE_DATA;
                                message.obj = reportList.getDataList();
                                mHandler.sendMessage(message);
                            } else {
                                // currentPage comes from the page number in the response, not from
                                // the page that was asked for, so the next load-more asks for the
                                // server's page plus one. For example, a first load that returns
                                // page 1 with 10 items makes onLoadMore request page 2.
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
                            // A status other than "success" shows the retry view. loadState was
                            // already cleared above.
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void setRecyclerView() {
        recycler_trial_report.setItemAnimator(new DefaultItemAnimator());
        // The divider values are passed straight to RecycleViewDivider; the colour is the light
        // grey used between items.
        recycler_trial_report.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 20, Color.rgb(245, 245, 245)));

        recycler_trial_report.setLoadMore(true);
        recycler_trial_report.setRefresh(true);
        recycler_trial_report.setNoDateShow();
        recycler_trial_report.setAutoLoadMore(true);

        recycler_trial_report.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }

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
     * Moves a trial report in or out of the visible list when its collected state changes
     * elsewhere. Only the first item with a matching id is handled, and events for other list
     * types are ignored.
     */
    @Subscribe
    public void onEvent(FreshCollectList freshCollectList) {
        KLog.e("TAG","我的收藏--收到消息--刷新列表："+freshCollectList.getFreshList());
        if (freshCollectList.getFreshList() == FreshCollectList.TYPE_TRIAL_REPORT) {
            KLog.e("TAG", "刷新试用报告收藏列表");
            // Re-collecting only restores items this fragment removed earlier and parked in
            // deleteList; the item goes back at the top, not at its old position. An id that is
            // not parked is ignored.
            if (freshCollectList.getFreshType() == FreshCollectList.TYPE_ADD) {
                for (int i = 0; i < deleteList.size(); i++) {
                    TrialReportList.DataListBean dataListBean = deleteList.get(i);
                    if (dataListBean.getTrialReportId().equals(freshCollectList.getId())) {
                        reportList.add(0, dataListBean);
                        adapter.notifyDataSetChanged();
                        deleteList.remove(i);
                        return;
                    }
                }
            } else {
                // Any other change type takes the item out of the list and parks it in deleteList,
                // so a later add event can bring it back without a new request.
                for (int i = 0; i < reportList.size(); i++) {
                    TrialReportList.DataListBean dataListBean = reportList.get(i);
                    if (dataListBean.getTrialReportId().equals(freshCollectList.getId())) {
                        deleteList.add(dataListBean);
                        reportList.remove(i);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Copies counts from another screen onto every item with the same id. Praise and collect are
     * replaced by absolute values, while share is increased by a delta: a share of "5" and a
     * shareNum of 1 give "6".
     */
    @Subscribe
    public void onEvent(FreshTrialReport freshTrialReport) {
        KLog.e("TAG", "试用报告列表接收到消息：" + freshTrialReport.getTrialReportId());
        if (!TextUtils.isEmpty(freshTrialReport.getTrialReportId())) {
            for (int i = 0; i < reportList.size(); i++) {
                TrialReportList.DataListBean dataListBean = reportList.get(i);
                if (dataListBean.getTrialReportId().equals(freshTrialReport.getTrialReportId())) {
                    dataListBean.setPraise("" + freshTrialReport.getPraiseNum());
                    dataListBean.setCollect("" + freshTrialReport.getCollectNum());
                    // Integer.parseInt throws NumberFormatException if the stored share text is
                    // not a whole number.
                    int share = Integer.parseInt(dataListBean.getShare());
                    share = share + freshTrialReport.getShareNum();
                    dataListBean.setShare("" + share);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Parked items are updated too, so a restored item shows current counts; no notify is
            // needed because they are not on screen.
            for (int i = 0; i < deleteList.size(); i++) {
                TrialReportList.DataListBean dataListBean = deleteList.get(i);
                if (dataListBean.getTrialReportId().equals(freshTrialReport.getTrialReportId())) {
                    dataListBean.setPraise("" + freshTrialReport.getPraiseNum());
                    dataListBean.setCollect("" + freshTrialReport.getCollectNum());
                    int share = Integer.parseInt(dataListBean.getShare());
                    share = share + freshTrialReport.getShareNum();
                    dataListBean.setShare("" + share);
                }
            }
        }
    }

    /**
     * Removes the first item with the given id from the list for good. It is not parked in
     * deleteList, so a later add event cannot restore it. The redraw message is sent even when no
     * item matched.
     */
    @Subscribe
    public void onEvent(UserReportDel userReportDel) {
        String trialReportId = userReportDel.trialReportId;
        for (int i = 0; i < reportList.size(); i++) {
            TrialReportList.DataListBean dataListBean = reportList.get(i);
            if (dataListBean.getTrialReportId().equals(trialReportId)) {
                reportList.remove(i);
                break;
            }
        }
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; after this no further events reach the
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Has no list of its own and always reads the outer reportList, so its item count and content
     * change as soon as that list does, even before a notify call.
     */
    class CollectReportAdapter extends RecyclerView.Adapter<CollectReportAdapter.CollectRoptHolder> {
        private Context mContext;

        public CollectReportAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public CollectRoptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_user_collect, parent, false);
            CollectRoptHolder collectRoptHolder = new CollectRoptHolder(inflate);
            // Each item view is scaled with AutoUtils once, when its holder is created, not on
            // every bind.
            AutoUtils.auto(inflate);
            return collectRoptHolder;
        }

        /**
         * Binds one report: avatar, name, formatted add time, cover, title and the three counts,
         * plus a click handler that opens the report by its id.
         */
        @Override
        public void onBindViewHolder(final CollectRoptHolder holder, int position) {
            final TrialReportList.DataListBean dataListBean = reportList.get(position);
            final RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            // The avatar is shown round, with the same placeholder used while loading and on
            // error.
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_cir_user_icon);

            holder.tv_user_name.setText(dataListBean.getNickname());
            // The add time is formatted with the pattern shown, for example 2 digits each for
            // month, day, hour and minute.
            String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_user_time.setText(add_tme);

            // The cover is prefetched into the bitmap and disk caches and loaded through Fresco;
            // only if Fresco reports a failure is the same address loaded again through Glide,
            // with the article icon as placeholder and error image.
            final String cover = dataListBean.getCover();
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(holder.iv_jalmeto_note_img_info, cover, new ControllerListener<ImageInfo>() {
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
                    final RequestOptions coverOptions = new RequestOptions();
                    coverOptions.placeholder(R.mipmap.article_icon);
                    coverOptions.error(R.mipmap.article_icon);
                    Glide.with(mContext).setDefaultRequestOptions(coverOptions).load(cover).into(holder.iv_jalmeto_note_img_info);
                }

                @Override
                public void onRelease(String id) {

                }
            });
            holder.tv_jalmeto_note_title.setText(dataListBean.getTitle());
            holder.tv_jalmeto_note_zan.setText(dataListBean.getPraise());
            holder.tv_jalmeto_note_save.setText(dataListBean.getCollect());
            holder.tv_jalmeto_note_fenxiang.setText(dataListBean.getShare());
            // The listener is set on every bind, so a recycled holder always opens the report it
            // currently shows.
            holder.ll_click_to_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "我的收藏--试用报告");
                    ReportUtils.reportShow(mContext, dataListBean.getTrialReportId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return reportList.size();
        }

        /**
         * Looks up each child view once per holder so that binding doesn't search the view tree
         * again.
         */
        class CollectRoptHolder extends RecyclerView.ViewHolder {

            Large_LinearLayout ll_click_to_article;//条目点击区域
            ImageView iv_cir_user_icon;//头像
            SimpleDraweeView iv_jalmeto_note_img_info;//封面
            TextView tv_user_name, tv_user_time;//用户名,时间
            TextView tv_jalmeto_note_save, tv_jalmeto_note_fenxiang, tv_jalmeto_note_zan, tv_jalmeto_note_title;//收藏,分享,赞,标题
            Large_LinearLayout ll_jalmeto_note_zan;//赞
            Large_LinearLayout ll_jalmeto_note_save;//收藏
            Large_LinearLayout ll_jalmeto_note_fenxiang;//分享

            public CollectRoptHolder(View itemView) {
                super(itemView);
                ll_click_to_article = (Large_LinearLayout) itemView.findViewById(R.id.ll_click_to_article);
                iv_cir_user_icon = (ImageView) itemView.findViewById(R.id.iv_cir_user_icon);
                tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                tv_user_time = (TextView) itemView.findViewById(R.id.tv_user_time);
                iv_jalmeto_note_img_info = (SimpleDraweeView) itemView.findViewById(R.id.iv_jalmeto_note_img_info);
                tv_jalmeto_note_title = (TextView) itemView.findViewById(R.id.tv_jalmeto_note_title);
                ll_jalmeto_note_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_jalmeto_note_zan);
                tv_jalmeto_note_zan = (TextView) itemView.findViewById(R.id.tv_jalmeto_note_zan);
                ll_jalmeto_note_save = (Large_LinearLayout) itemView.findViewById(R.id.ll_jalmeto_note_save);
                tv_jalmeto_note_save = (TextView) itemView.findViewById(R.id.tv_jalmeto_note_save);
                ll_jalmeto_note_fenxiang = (Large_LinearLayout) itemView.findViewById(R.id.ll_jalmeto_note_fenxiang);
                tv_jalmeto_note_fenxiang = (TextView) itemView.findViewById(R.id.tv_jalmeto_note_fenxiang);
            }
        }
    }
}
