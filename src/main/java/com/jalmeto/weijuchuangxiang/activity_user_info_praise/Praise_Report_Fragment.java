/*
 * Fetches, page by page, the trial reports the current user has liked from a signed POST endpoint
 * and shows them in a list that supports pull-to-refresh and load-more. It also keeps that list in
 * step with EventBus events. getData sends the request, and onResponse parses the JSON with Gson
 * and sets the empty or error placeholder. It then posts a Message to mHandler, which changes
 * trialReportList and redraws the adapter. The adapter reads trialReportList directly, so every
 * add or remove there must be followed by notifyDataSetChanged. The three event handlers edit the
 * same list to update counts, hide or restore un-liked items through deleteList, and drop deleted
 * reports.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_praise;

import android.content.Context;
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
import com.jalmeto.weijuchuangxiang.bean.FreshPraiseList;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialReport;
import com.jalmeto.weijuchuangxiang.bean.TrialReportList;
import com.jalmeto.weijuchuangxiang.bean.UserReportDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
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
 * 功能：我点赞的--试用报告
 */
public class Praise_Report_Fragment extends BaseFragment {

    /**
     * coor_have_content and ll_nodatas are always switched together: when one is VISIBLE the other
     * is GONE, so only the list or the placeholder shows.
     */
    private CoordinatorLayout coor_have_content;
    private FloatingActionButton action_to_top;
    private LFRecyclerView recycler_trial_report;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    /**
     * The single backing list for the adapter; positions in the RecyclerView are indexes into this
     * list.
     */
    private ArrayList<TrialReportList.DataListBean> trialReportList = new ArrayList<>();
    /**
     * Holds items removed after an un-like event, so that a later like event for the same id can
     * put the item back at the top without a new request.
     */
    private ArrayList<TrialReportList.DataListBean> deleteList = new ArrayList<>();
    /**
     * Read once when the fragment object is built and sent as userId on every request.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    /**
     * Last page number the server reported for a non-empty page; load-more asks for currentPage +
     * 1 and refresh resets it to 1.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    /**
     * Message codes for mHandler. WHAT_INFINI_SHOW carries no data; it only redoes the placeholder
     * and load-more state after a local deletion.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so all
     * list changes made through messages run on that thread, one at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty page ends both the refresh and the load-more animations but leaves
                // load-more switched on.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    recycler_trial_report.stopRefresh(true);
                    recycler_trial_report.setLoadMore(true);
                    recycler_trial_report.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    // The page list arrives in msg.obj; its items are copied into trialReportList,
                    // which keeps the same list object that the adapter and event handlers use.
                    ArrayList<TrialReportList.DataListBean> dataList = (ArrayList<TrialReportList.DataListBean>) msg.obj;
                    trialReportList.clear();
                    trialReportList.addAll(dataList);
                    // A new adapter is built for every first page, so after a refresh the event
                    // handlers notify this new instance.
                    adapter = new TrialReportAdapter(getActivity());
                    recycler_trial_report.setAdapter(adapter);
                    if (trialReportList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    // Forced to true whatever onRefresh flipped it to, and this is the value
                    // stopRefresh receives.
                    refreshState = true;
                    // Load-more is switched on only with more than two items: a first page of 2
                    // disables pulling up, a page of 3 enables it.
                    if (trialReportList.size() > 2) {
                        recycler_trial_report.setLoadMore(true);
                    } else {
                        recycler_trial_report.setLoadMore(false);
                    }
                    recycler_trial_report.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    // Later pages are appended to the list already shown and drawn by the adapter
                    // made for the first page.
                    ArrayList<TrialReportList.DataListBean> nextPage = (ArrayList<TrialReportList.DataListBean>) msg.obj;
                    trialReportList.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_trial_report.stopLoadMore();
                    break;
                case WHAT_INFINI_SHOW:
                    // Same placeholder and load-more rules as the first-page case, applied to the
                    // list as it stands without fetching anything. The adapter check covers a
                    // deletion event that arrives before any first page has been shown.
                    if (trialReportList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    if (trialReportList.size() > 2) {
                        recycler_trial_report.setLoadMore(true);
                    } else {
                        recycler_trial_report.setLoadMore(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_praise_report, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Registered here and unregistered in onDestroy. Events arriving during the first request
        // already reach this fragment. A recreated view finds the fragment still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        setRecyclerView();
        // currentPage is still 1 here, so the first request always asks for page 1.
        getData(currentPage);
        return view;
    }

    private void initView(View view) {
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        // Tapping the placeholder asks again for the page that was last requested.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(retryPage);
            }
        });
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        recycler_trial_report = (LFRecyclerView) view.findViewById(R.id.recycler_trial_report);
        action_to_top = (FloatingActionButton) view.findViewById(R.id.action_to_top);
        // The floating button jumps back to the first item without animation.
        action_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_trial_report.scrollToPosition(0);
            }
        });
    }

    private void setRecyclerView() {
        recycler_trial_report.setItemAnimator(new DefaultItemAnimator());//设置默认动画
        recycler_trial_report.setLoadMore(true);//设置是否可以上拉
        recycler_trial_report.setRefresh(true);//设置是否可以下拉刷新
        recycler_trial_report.setNoDateShow();//显示没有数据的布局

        //true设置为自动加载，false设置为滚动到底部按钮加载
        recycler_trial_report.setAutoLoadMore(true);

        // The listener field is declared further down, but field initializers run when the
        // fragment is constructed, so it is already set here.
        recycler_trial_report.setLFRecyclerViewListener(listener);

    }

    /**
     * Refresh always restarts from page 1. Load-more is guarded by loadState, so at most one
     * load-more request is in flight; both onError and onResponse clear that flag.
     */
    private LFRecyclerView.LFRecyclerViewListener listener = new LFRecyclerView.LFRecyclerViewListener() {

        @Override
        public void onRefresh() {
            KLog.e("下拉刷新");
            // Toggled on each pull; the first-page handler then sets it back to true before
            // stopping the refresh.
            refreshState = !refreshState;
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onLoadMore() {
            KLog.e("上拉加载");
            // If onLoadMore fires twice before a reply, only the first call sends
            // getData(currentPage + 1).
            if (!loadState) {
                loadState = true;
                getData(currentPage + 1);
            }
        }
    };


    private boolean refreshState = false;
    private boolean loadState = false;

    private TrialReportAdapter adapter;

    /**
     * Builds the form parameters, signs them, posts them, and routes the reply either to the
     * placeholder views or to mHandler, depending on page and status.
     */
    private void getData(final int page) {
        // Every requested page is recorded, including a load-more page, so a tap on the
        // placeholder repeats exactly the last request.
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("userId", currentUserId);//当前用户Id
        mapDatas.put("page", page + "");//请求页数
        mapDatas.put("pageSize", "10");//每页条数
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");//时间戳（秒）
        // The signature is computed over the four entries already in the map, before it is added
        // itself; any parameter put after this line would not be covered by it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));//请求签名
        HttpUrl.logUrl(HttpUrl.USER_INFO_PRAISE_REPORT,mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.USER_INFO_PRAISE_REPORT);
        builder.params(mapDatas);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "我点赞的--试用报告 Error：" + e.getMessage());
                // Only a failed first page replaces the list with the tappable retry placeholder;
                // a failed load-more leaves the items already shown.
                if (page == 1) {
                    tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                    ll_nodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                recycler_trial_report.stopRefresh(false);
                recycler_trial_report.stopLoadMore();
                loadState = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "我点赞的--试用报告：" + response);
                // Cleared before parsing, so a reply with a non-success status still allows the
                // next load-more.
                loadState = false;
                Gson gson = new Gson();
                TrialReportList reportList = gson.fromJson(response, TrialReportList.class);
                // Any status other than "success" goes to the failure branch below.
                if (reportList.getStatus().equals("success")) {
                    // The placeholder is set here for an empty first page; a non-empty reply shows
                    // the list even before the handler has filled it.
                    if (page == 1 && reportList.getDataList().size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // An empty page leaves currentPage unchanged, so the next load-more asks for
                    // the same number again: with currentPage 3, an empty page 4 keeps it at 3 and
                    // the next pull requests 4 again.
                    if (reportList.getDataList().size() == 0) {//没有数据了
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // The page number comes from the server's page field, not from the page
                        // that was requested.
                        currentPage = reportList.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = reportList.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {//获取失败
                    // Same handling as onError for a failed first page; loadState was already
                    // cleared above.
                    if (page == 1) {
                        tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }
                    recycler_trial_report.stopRefresh(false);
                    recycler_trial_report.stopLoadMore();
                }
            }
        });
    }

    /**
     * Reads the outer fragment's trialReportList for both its item count and its bindings, so it
     * holds no copy of the data.
     */
    class TrialReportAdapter extends RecyclerView.Adapter<TrialReportAdapter.ArticleHolder> {
        private Context mContext;

        public TrialReportAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from item_user_collect without attaching it, then scaled by
            // AutoUtils.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_collect, parent, false);
            ArticleHolder holder = new ArticleHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ArticleHolder holder, int position) {
            // Binds the item at this position of trialReportList; the click listener set below
            // captures this bean.
            final TrialReportList.DataListBean dataListBean = trialReportList.get(position);
            // Avatar options: one icon serves as both placeholder and error image, and the picture
            // is cut to a circle by circleCrop and GlideCircleTransform.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();//设置默认圆形
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_cir_user_icon);
            holder.tv_user_name.setText(dataListBean.getNickname());
            // An empty formatted time clears the text, so a recycled row never keeps the previous
            // item's time.
            String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            if (!TextUtils.isEmpty(add_time)) {
                holder.tv_user_time.setText("发表于" + add_time);
            } else {
                holder.tv_user_time.setText("");
            }
            // Each text field falls back to an empty string for the same reason: rows are recycled
            // and would otherwise keep old text.
            final String title = dataListBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_jalmeto_note_title.setText(title);
            } else {
                holder.tv_jalmeto_note_title.setText("");
            }
            // The cover is loaded through the Fresco helper; only onFailure does any work, loading
            // the same URL again through Glide into the same view with article_icon as placeholder
            // and error image.
            final String image = dataListBean.getCover();
            if (!TextUtils.isEmpty(image)) {
                //预先下载
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_jalmeto_note_img_info, image, new ControllerListener<ImageInfo>() {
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

                    // Fallback path: Glide loads the same cover URL into the SimpleDraweeView
                    // after Fresco has failed.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_jalmeto_note_img_info);
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                });
            } else {
                // With no cover, a null URI clears the image, so a recycled row does not show
                // another report's picture.
                holder.iv_jalmeto_note_img_info.setImageURI((String) null);
            }
            String praise = dataListBean.getPraise();
            if (!TextUtils.isEmpty(praise)) {
                holder.tv_jalmeto_note_zan.setText(praise);
            } else {
                holder.tv_jalmeto_note_zan.setText("");
            }
            String collect = dataListBean.getCollect();
            if (!TextUtils.isEmpty(collect)) {
                holder.tv_jalmeto_note_save.setText(collect);
            } else {
                holder.tv_jalmeto_note_save.setText("");
            }
            String share = dataListBean.getShare();
            if (!TextUtils.isEmpty(share)) {
                holder.tv_jalmeto_note_fenxiang.setText(share);
            } else {
                holder.tv_jalmeto_note_fenxiang.setText("");
            }
            // Tapping the row opens the report through ReportUtils, using the trial report id of
            // the bean bound here.
            holder.ll_click_to_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "我的点赞-试用报告");
                    ReportUtils.reportShow(mContext, dataListBean.getTrialReportId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return trialReportList.size();
        }

        /**
         * Looks up every view of a row once, when it is inflated, so binding does not call
         * findViewById again.
         */
        class ArticleHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_click_to_article;
            ImageView iv_cir_user_icon;
            TextView tv_user_name;
            TextView tv_user_time;
            SimpleDraweeView iv_jalmeto_note_img_info;
            TextView tv_jalmeto_note_title;
            Large_LinearLayout ll_jalmeto_note_zan;
            TextView tv_jalmeto_note_zan;
            Large_LinearLayout ll_jalmeto_note_save;
            TextView tv_jalmeto_note_save;
            Large_LinearLayout ll_jalmeto_note_fenxiang;
            TextView tv_jalmeto_note_fenxiang;

            public ArticleHolder(View itemView) {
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

    /**
     * Updates every list item whose id matches the event; the loop does not stop at the first
     * match. Events with an empty id are ignored.
     */
    @Subscribe
    public void onEvent(FreshTrialReport freshTrialReport) {//更新列表中报告的点赞、收藏、分享数
        KLog.e("TAG", "试用报告列表接收到消息：" + freshTrialReport.getTrialReportId());
        if (!TextUtils.isEmpty(freshTrialReport.getTrialReportId())) {
            for (int i = 0; i < trialReportList.size(); i++) {
                TrialReportList.DataListBean dataListBean = trialReportList.get(i);
                if (dataListBean.getTrialReportId().equals(freshTrialReport.getTrialReportId())) {
                    // Praise and collect counts are replaced by the event's totals, while the
                    // share count is increased by the event's number.
                    dataListBean.setPraise(freshTrialReport.getPraiseNum() + "");
                    dataListBean.setCollect(freshTrialReport.getCollectNum() + "");
                    // Worked case: a stored share of "5" and a shareNum of 1 become "6".
                    int share = Integer.parseInt(dataListBean.getShare());
                    share = share + freshTrialReport.getShareNum();
                    dataListBean.setShare(share + "");
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reacts only to events for trial-report lists. An add event moves the matching item from
     * deleteList back to position 0; any other type moves the matching item from the list into
     * deleteList. Each branch returns after its first match, so at most one item moves per event.
     */
    @Subscribe
    public void onEvent(FreshPraiseList freshPraiseList) {//点赞状态变化后刷新我的点赞列表
        KLog.e("TAG", "我点赞的--收到消息--刷新列表：" + freshPraiseList.getFreshList());
        if (freshPraiseList.getFreshList() == FreshCollectList.TYPE_TRIAL_REPORT) {
            KLog.e("TAG", "刷新报告收藏列表");
            // A like event for a report not in deleteList, for example one on a page never loaded,
            // changes nothing.
            if (freshPraiseList.getFreshType() == FreshCollectList.TYPE_ADD) {//恢复已移除的列表项
                for (int i = 0; i < deleteList.size(); i++) {
                    TrialReportList.DataListBean dataListBean = deleteList.get(i);
                    if (dataListBean.getTrialReportId().equals(freshPraiseList.getId())) {
                        trialReportList.add(0, dataListBean);
                        adapter.notifyDataSetChanged();
                        deleteList.remove(i);
                        return;
                    }
                }
            } else {//移除列表项
                for (int i = 0; i < trialReportList.size(); i++) {
                    TrialReportList.DataListBean dataListBean = trialReportList.get(i);
                    if (dataListBean.getTrialReportId().equals(freshPraiseList.getId())) {
                        deleteList.add(dataListBean);
                        trialReportList.remove(i);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes the first item with the given id without keeping it in deleteList, so a later like
     * event cannot restore it; the placeholder and redraw then happen through WHAT_INFINI_SHOW.
     */
    @Subscribe
    public void onEvent(UserReportDel userReportDel) { // 删除我的点赞试用报告
        String trialReportId = userReportDel.trialReportId;
        for (int i = 0; i < trialReportList.size(); i++) {
            TrialReportList.DataListBean dataListBean = trialReportList.get(i);
            if (dataListBean.getTrialReportId().equals(trialReportId)) {
                trialReportList.remove(i);
                break;
            }
        }
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    /**
     * Pairs with the isRegistered check in onCreateView: the fragment stays subscribed until it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
