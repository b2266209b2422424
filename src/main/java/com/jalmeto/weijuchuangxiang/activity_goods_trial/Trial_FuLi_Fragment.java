/*
 * Shows a paged list of product trials, fetched with signed POST requests, and opens a detail
 * screen for the row the user taps. onCreateView registers for EventBus events, sets up the list
 * and loads page 1. getData parses each response and passes the rows to mHandler, which replaces
 * the list for page 1 and appends for later pages. A tap stores the row in markPosition and
 * markBean, then calls getTrialType, whose result the handler turns into an Intent for
 * Trial_Web_Info_Activity. That screen later posts a FreshTrialInfo, and onEvent copies its
 * comment and share counts onto the stored row.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialInfo;
import com.jalmeto.weijuchuangxiang.bean.TrialBrean;
import com.jalmeto.weijuchuangxiang.bean.TrialType;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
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

public class Trial_FuLi_Fragment extends BaseFragment {
    /**
     * These message codes tell mHandler whether a response is a first page, a further page, an
     * empty further page or a loaded trial state.
     */
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_GET_TRIAL_TYPE_SUCCESS = 1003;
    private static final int WHAT_NONE_DATA = 1000;
    /**
     * Holds the page number the server last reported. Load-more asks for one past it, and a
     * refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Set from every parsed list response. The countdown in onBindViewHolder compares it with each
     * row's begin and end times, treating the differences as seconds.
     */
    private long currentTime;//当前时间戳
    private String currentUserId; //当前用户的ID
    private LFRecyclerView recycler_Fuli_trial;
    /**
     * The adapter reads this list directly. Page 1 replaces its contents and later pages append to
     * it.
     */
    private ArrayList<TrialBrean.DataListBean> fuliList = new ArrayList<>();
    private FuliTrialAdapter adapter;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    /**
     * Written by getTrialType's callback and read by the handler when it builds the detail Intent.
     */
    private TrialType trialType;
    private int markPosition;
    private TrialBrean.DataListBean markBean;
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * the fragment, so list and view updates run there and not on the network callback.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // An empty later page ends the pending load-more without changing the list or
                    // currentPage.
                    recycler_Fuli_trial.stopLoadMore(true);
                    recycler_Fuli_trial.setLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<TrialBrean.DataListBean> dataList = (ArrayList<TrialBrean.DataListBean>) msg.obj;
                    // The first page is copied into fuliList instead of replacing the reference,
                    // because the adapter and onEvent both read this same field.
                    fuliList.clear();
                    fuliList.addAll(dataList);
                    // A new adapter is attached on every first page, so later WHAT_GET_NORMAL_DATA
                    // messages notify the adapter created here.
                    adapter = new FuliTrialAdapter(getActivity());
                    recycler_Fuli_trial.setAdapter(adapter);
                    if (fuliList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_Fuli_trial.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_Fuli_trial.setVisibility(View.VISIBLE);
                    }
                    // Set to true before stopRefresh, so the value toggled in onRefresh does not
                    // reach the list view.
                    refreshState = true;
                    // Load-more stays on only when the first page has more than 4 rows. For
                    // example, 3 rows turn it off, and 5 rows keep it on.
                    if (fuliList.size() > 4) {
                        recycler_Fuli_trial.setLoadMore(true);
                    } else {
                        recycler_Fuli_trial.setLoadMore(false);
                    }
                    recycler_Fuli_trial.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<TrialBrean.DataListBean> nextPage = (ArrayList<TrialBrean.DataListBean>) msg.obj;
                    // Appends to the rows already shown, so the adapter from an earlier first page
                    // must exist.
                    fuliList.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_Fuli_trial.stopLoadMore();
                    break;
                case WHAT_GET_TRIAL_TYPE_SUCCESS:
                    // "from" = "FuLi" is what onEvent matches on when the detail screen posts its
                    // changes back. A fragment already detached opens nothing.
                    if (getActivity() == null) {
                        break;
                    }
                    Intent intent = new Intent(getActivity(),Trial_Web_Info_Activity.class);
                    intent.putExtra( "trialId",trialType.getTrialId());
                    intent.putExtra("share",trialType.getShareNum());
                    intent.putExtra("comment",trialType.getCommentNum());
                    intent.putExtra("url",RichUrl.RICH_TRIAL + trialType.getTrialId());
                    intent.putExtra("isSuccess",trialType.getIsSuccess());
                    intent.putExtra("beginTime",trialType.getBegin_time());
                    intent.putExtra("endTime",trialType.getEnd_time());
                    intent.putExtra("from","FuLi");
                    intent.putExtra("position",markPosition);

                    intent.putExtra("trialImage",trialType.getImage());
                    intent.putExtra("trialTitle",trialType.getTitle());
                    intent.putExtra("isApply",trialType.getIsApply());
                    startActivity(intent);
                    break;
            }
        }
    };
    private boolean refreshState = false;
    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so any layout parameters on the root in the layout file are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_trial_fuli, null);
        // Passes a 750 by 1334 base size to AutoUtils before AutoUtils.auto adjusts the inflated
        // view.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Read once per view creation. An empty id means the list and trial-state requests are
        // sent without a userId parameter.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Paired with the unregister call in onDestroy, so onEvent receives FreshTrialInfo events
        // from now on.
        EventBus.getDefault().register(this);
        recycler_Fuli_trial = (LFRecyclerView) view.findViewById(R.id.recycler_fuli_trial);
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        // The empty or error panel doubles as a retry button that reloads currentPage.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(currentPage);
            }
        });
        setRecyclerView();
        getData(currentPage);
        return view;
    }

    /**
     * Builds the signed parameter map, posts it, and routes the parsed rows to mHandler. Page 1
     * and later pages differ in how failures and empty results are shown.
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        if (! TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", "" + page);
        mapDatas.put("pageSize", "10");
        // The timestamp is in whole seconds, because milliseconds are divided by 1000.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed over the map before it is added, so it covers userId, page,
        // pageSize and timestamp but not itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TRIAL_FULI, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TRIAL_FULI)
                .params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "试用基地--YOFO福利--onError:" + e.toString());
                // A failed first page shows the retry panel in place of the list. A failed later
                // page only ends the load-more spinner and keeps the rows already shown.
                if (page == 1) {
                    tv_nodatas.setText("数据获取失败，点我可以刷新哦");
                    ll_nodatas.setVisibility(View.VISIBLE);
                    recycler_Fuli_trial.setVisibility(View.GONE);
                    recycler_Fuli_trial.stopRefresh(false);
                } else {
                    recycler_Fuli_trial.stopLoadMore();
                }
                // Cleared here and in onResponse so that onLoadMore may start another request.
                loadState = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "试用基地--YOFO福利:" + response);
                loadState = false;
                Gson gson = new Gson();
                TrialBrean fuli = gson.fromJson(response, TrialBrean.class);
                // Parsed before the status check, so even a non-success reply updates the clock
                // used by the countdowns.
                currentTime = Long.parseLong(fuli.getCurrentTime());
                if (fuli.getStatus().equals("success")) {
                    // Only an empty first page shows the "no data" panel. Any other successful
                    // reply makes sure the list is visible.
                    if (page == 1 && fuli.getDataList().size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_Fuli_trial.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_Fuli_trial.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // An empty later page means the end of the data, and currentPage keeps its old
                    // value.
                    if (page != 1 && fuli.getDataList().size() == 0) {
                        KLog.e(fuli.getDataList().size() + "");
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // Takes the page number from the server. For example, with currentPage at
                        // 2, load-more requests 3, and a reply reporting page 3 moves currentPage
                        // to 3.
                        currentPage = fuli.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = fuli.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else if (page == 1) {
                    tv_nodatas.setText("数据获取失败，点我可以刷新哦");
                    ll_nodatas.setVisibility(View.VISIBLE);
                    recycler_Fuli_trial.setVisibility(View.GONE);
                    recycler_Fuli_trial.stopRefresh(false);
                } else {
                    recycler_Fuli_trial.stopLoadMore();
                }
            }
        });
    }


    /**
     * Configures the divider, pull-to-refresh and automatic load-more, and wires both gestures to
     * getData.
     */
    private void setRecyclerView() {
        recycler_Fuli_trial.setItemAnimator(new DefaultItemAnimator());
        recycler_Fuli_trial.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, Color.rgb(245, 245, 245)));
        recycler_Fuli_trial.setLoadMore(true);
        recycler_Fuli_trial.setRefresh(true);
        recycler_Fuli_trial.setNoDateShow();
        recycler_Fuli_trial.setAutoLoadMore(true);
        recycler_Fuli_trial.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                // This toggle has no lasting effect, because the first-page handler sets
                // refreshState to true before using it.
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // The loadState guard allows one load-more request at a time until its callback
                // clears the flag.
                if (! loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    /**
     * Fetches the apply state for one trial using the same signing scheme as getData, then signals
     * the handler to open the detail screen.
     */
    private void getTrialType(final String trialId) {
        Map<String, String> map_comment = new HashMap<>();
        if (! TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("trialId", trialId);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(RichUrl.TRIAL_APPLY_STATE, map_comment);
        OkHttpUtils.post().url(RichUrl.TRIAL_APPLY_STATE)
                .params(map_comment)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取trial状态" + e.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取trial状态" + response);
                Gson gson = new Gson();
                trialType = gson.fromJson(response, TrialType.class);
                // The trial id is written back onto the parsed object because the handler reads it
                // from trialType to build the Intent and the detail URL.
                trialType.setTrialId(trialId);
                mHandler.sendEmptyMessage(WHAT_GET_TRIAL_TYPE_SUCCESS);
            }
        });
    }


    /**
     * Binds rows straight from fuliList, so each change to that list needs a notify call on this
     * adapter.
     */
    class FuliTrialAdapter extends RecyclerView.Adapter<FuliTrialAdapter.FuliTrialHolder> {

        private Context mContext;

        public FuliTrialAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public FuliTrialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_trial_fuli, parent, false);
            FuliTrialHolder holder = new FuliTrialHolder(inflate);
            AutoUtils.auto(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(final FuliTrialHolder holder, final int position) {
            final TrialBrean.DataListBean dataListBean = fuliList.get(position);
            KLog.e("TAG", "isSuccess:" + dataListBean.getIsSuccess());
            final String cover = dataListBean.getImage();
            if (! TextUtils.isEmpty(cover)) {
                // The cover is prefetched into the bitmap and disk caches before Fresco loads it
                // into the row.
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_apply_cover, cover, new ControllerListener<ImageInfo>() {

                    @Override
                    public void onSubmit(String s, Object o) {

                    }

                    @Override
                    public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String s, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String s, Throwable throwable) {

                    }

                    // If Fresco fails, Glide loads the same URL into the same view, showing
                    // article_icon as the placeholder and as the error image.
                    @Override
                    public void onFailure(String s, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_apply_cover);
                    }

                    @Override
                    public void onRelease(String s) {

                    }
                });
            } else {
                // Clears the image so a recycled row does not keep the previous row's cover.
                holder.iv_apply_cover.setImageURI((String) null);
            }
            holder.tv_apply_goods_name.setText(dataListBean.getTitle());
            //设置试用数
            String total = dataListBean.getTotal();
            // Start 4 is the length of the "试用数：" prefix, so only the number is colored. The same
            // holds for "已参加：" below.
            setTextColor("试用数：" + total + " 份", total, 4, Color.rgb(249, 73, 114), holder.tv_apply_goods_count);
            //设置已参加
            String already_user = dataListBean.getAlready_user();
            setTextColor("已参加：" + already_user + " 人", already_user, 4, Color.rgb(249, 73, 114), holder.tv_apply_person_count);
            //设置试用时间
            long beginTime = Long.parseLong(dataListBean.getBegin_time());
            long endTime = Long.parseLong(dataListBean.getEnd_time());
            // Past the end, the label reads "已结束" and is fully colored from index 0. Strictly
            // between begin and end, it counts down to the end. Any other time, including one
            // equal to begin or end, counts down to the start.
            if (currentTime > endTime) {//已结束
                setTextColor("已结束", "已结束", 0, Color.rgb(249, 73, 114), holder.tv_apply_time);
            } else if (currentTime > beginTime && currentTime < endTime) { //已开始-距离结束
                String day = null;
                long timeDiffer = endTime - currentTime;
                long dayMilis = 60 * 60 * 24l;
                long minMilis = 60 * 60l;
                // Splits the gap into days and hours. For example, 200000 seconds gives 2 days,
                // leaving 27200 seconds, which gives 7 hours, shown as "2天7小时".
                if (timeDiffer / dayMilis > 0) {
                    day = timeDiffer / dayMilis + "";
                    timeDiffer = (timeDiffer - timeDiffer / dayMilis * dayMilis);
                }
                String hour = timeDiffer / minMilis + "";
                // While day is still null (under one day left), only hours are shown. For example,
                // 7200 seconds gives "2小时".
                if (! TextUtils.isEmpty(day)) {
                    String countdown = day + "天" + hour + "小时";
                    // Start 5 is the length of "距离结束：", so only the countdown text is colored.
                    setTextColor("距离结束：" + countdown, countdown, 5, Color.rgb(249, 73, 114), holder.tv_apply_time);
                } else {
                    String countdown = hour + "小时";
                    setTextColor("距离结束：" + countdown, countdown, 5, Color.rgb(249, 73, 114), holder.tv_apply_time);
                }
            } else {//距离开始
                // Unlike the end countdown, day starts at "0", so the days part is always shown.
                // For example, 5000 seconds gives "0天1小时".
                String day = "0";
                long timeDiffer = beginTime - currentTime;
                long dayMilis = 60 * 60 * 24l;
                long minMilis = 60 * 60l;
                if (timeDiffer / dayMilis > 0) {
                    day = timeDiffer / dayMilis + "";
                    timeDiffer = timeDiffer - timeDiffer / dayMilis * dayMilis;
                }
                String hour = timeDiffer / minMilis + "";
                String countdown = day + "天" + hour + "小时";
                KLog.e("TAG", "YoFo福利时间差：" + timeDiffer);
                setTextColor("距离开始：" + countdown, countdown, 5, Color.rgb(249, 73, 114), holder.tv_apply_time);
            }
            //设置点击事件
            holder.ll_clicl_trial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This records the adapter position at bind time for the detail screen, and
                    // the row, which onEvent later looks up in fuliList.
                    markPosition = position;
                    markBean = dataListBean;
                    getTrialType(dataListBean.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return fuliList.size();
        }

        class FuliTrialHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_clicl_trial;
            SimpleDraweeView iv_apply_cover;
            TextView tv_apply_goods_name;
            TextView tv_apply_goods_count;
            TextView tv_apply_person_count;
            TextView tv_apply_time;

            public FuliTrialHolder(View itemView) {
                super(itemView);
                ll_clicl_trial = (Large_LinearLayout) itemView.findViewById(R.id.ll_click_trial);
                iv_apply_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_apply_cover);
                tv_apply_goods_name = (TextView) itemView.findViewById(R.id.tv_apply_goods_name);
                tv_apply_goods_count = (TextView) itemView.findViewById(R.id.tv_apply_goods_count);
                tv_apply_person_count = (TextView) itemView.findViewById(R.id.tv_apply_person_count);
                tv_apply_time = (TextView) itemView.findViewById(R.id.tv_apply_time);
            }
        }
    }

    /**
     * Colors the part of str from start to start plus myText's length. myText must appear at that
     * offset, and a range past the end of str makes setSpan throw. The exclusive flags keep text
     * inserted at either edge uncolored.
     */
    private void setTextColor(String str, String myText, int start, int color, TextView tv) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.setSpan(redSpan, start, start + myText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    @Subscribe
    public void onEvent(FreshTrialInfo freshTrialInfo) {
        String from = freshTrialInfo.from;
        if (!TextUtils.isEmpty(from) && from.equals("FuLi")) {
            KLog.e("TAG", "FuLi接受到消息：");
            KLog.e("TAG","comment:"+freshTrialInfo.comment);
            KLog.e("TAG","share:"+freshTrialInfo.share);
            // The row is looked up again, since a refresh in between replaces the list
            // contents; a row no longer listed is left alone.
            int index = fuliList.indexOf(markBean);
            if (index < 0) {
                return;
            }
            TrialBrean.DataListBean dataListBean = fuliList.get(index);
            dataListBean.setComment(freshTrialInfo.comment);
            dataListBean.setShare(freshTrialInfo.share);
            // Rebinds every row, so the changed counts appear wherever the row now sits.
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, so events can still arrive while the
        // fragment exists without a view.
        EventBus.getDefault().unregister(this);
    }
}
