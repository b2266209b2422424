/*
 * Shows the paged list of comments on one trial report, identified by the report id and author id
 * from the launching intent. onCreate registers with EventBus, binds the views, installs the
 * pull-to-refresh and load-more listener, then requests page 1. getDiscussList posts signed
 * parameters, and its callback hands each parsed page to mHandler, which replaces or extends
 * discussList. discussList is the single list that DiscussAdapter binds from. Tapping a row
 * records that comment in mark_comment and then opens its detail screen or sends a praise or
 * cancel request; a successful request updates the comment in place and posts a
 * FreshTrialReportDiscussPraise event. This activity subscribes to that event and to comment and
 * login events, which patch rows without reloading, and the EventBus registration made in onCreate
 * is removed in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_trial_report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialReportDiscussPraise;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Comment;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FontUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Report_Discuss_List extends BaseFragmentActivity {

    /**
     * Handler message codes: WHAT_NONE_DATA for an empty page after the first, WHAT_GET_FIRST_DATA
     * for page 1, whose rows replace the list, and WHAT_GET_NORMAL_DATA for a later page, whose
     * rows are appended.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private CoordinatorLayout coor_have_content;

    private ImageView iv_back;
    private TextView tv_discuss_count;
    private LFRecyclerView recycler_article_discuss;
    /**
     * Read from the intent extra of the same name in onCreate, sent with every list request and
     * forwarded to Report_Discuss_Info together with authorId.
     */
    private String trialReportId;
    private String authorId;
    private DiscussAdapter adapter;
    /**
     * The only data source of DiscussAdapter: replaced when page 1 arrives, appended to for later
     * pages, and its elements are changed in place by the praise callbacks and the EventBus
     * handlers.
     */
    private ArrayList<WenZhang_Comment.DataListBean> discussList = new ArrayList<>();
    /**
     * Taken from the page field of each non-empty successful response; load-more asks for
     * currentPage + 1, so after a reply reporting page 2 the next load-more requests page 3.
     */
    private int currentPage = 1;
    /**
     * Read once when the activity object is created; discussPraise and the FreshUserInfo handler
     * read it again, while getDiscussList and discussPraiseCancle use whatever value it holds at
     * that moment.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private LinearLayout llNodatas;
    private TextView tvNodatas;
    /**
     * Network callbacks hand the parsed lists to this handler. A first page replaces the list and
     * rebuilds the adapter, a later page is appended, and an empty later page only ends the
     * load-more.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // An empty later page only ends the pending load-more; discussList and the
                    // adapter stay unchanged.
                    recycler_article_discuss.setLoadMore(true);
                    recycler_article_discuss.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<WenZhang_Comment.DataListBean> dataList = (ArrayList<WenZhang_Comment.DataListBean>) msg.obj;
                    discussList.clear();
                    discussList.addAll(dataList);
                    // A fresh adapter is created for every first page, so adapter is null until
                    // the first page has been delivered; the append branch and the event handlers
                    // then notify whichever adapter is current.
                    adapter = new DiscussAdapter(Report_Discuss_List.this);
                    recycler_article_discuss.setAdapter(adapter);
                    if (discussList.size() == 0) {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    // refreshState is forced to true here whatever onRefresh toggled it to, so a
                    // delivered first page always ends the refresh with true.
                    refreshState = true;
                    // Load-more is enabled only when the first page holds more than five comments:
                    // 4 comments turn it off, a full page of 10 turns it on.
                    if (discussList.size() > 5) {
                        recycler_article_discuss.setLoadMore(true);
                    } else {
                        recycler_article_discuss.setLoadMore(false);
                    }
                    recycler_article_discuss.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<WenZhang_Comment.DataListBean> moreList = (ArrayList<WenZhang_Comment.DataListBean>) msg.obj;
                    discussList.addAll(moreList);
                    // notifyDataSetChanged rebinds every row, which also refreshes the positions
                    // captured by the row listeners after the append.
                    adapter.notifyDataSetChanged();
                    recycler_article_discuss.stopLoadMore();
                    break;
            }
        }
    };
    /**
     * Guards against overlapping load-more requests: onLoadMore sets it before requesting, and
     * both network callbacks clear it.
     */
    private boolean loadState = false;
    private boolean refreshState = false;
    /**
     * The comment whose praise, reply or detail area was tapped last; discussPraise and
     * discussPraiseCancle read it, and it survives a trip to the login screen so the deferred
     * praise can target it.
     */
    private WenZhang_Comment.DataListBean mark_comment;
    private int mark_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_article_discuss_list);
        // Needed so the three @Subscribe handlers below receive events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        trialReportId = intent.getStringExtra("trialReportId");
        authorId = intent.getStringExtra("authorId");
        initView();
        setRecyclerView();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
       // currentPage is still 1 here, so the result arrives as WHAT_GET_FIRST_DATA and builds the
       // first adapter.
       getDiscussList(currentPage);
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_discuss_count = (TextView) findViewById(R.id.tv_discuss_count);
        coor_have_content = (CoordinatorLayout) findViewById(R.id.coor_have_content);
        recycler_article_discuss = (LFRecyclerView) findViewById(R.id.recycler_article_discuss);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error panel reloads from the first page, whose result
                // replaces the list.
                currentPage = 1;
                getDiscussList(currentPage);
            }
        });
    }


    /**
     * Configures the list for pull-to-refresh and automatic load-more; the listener routes both
     * gestures into getDiscussList.
     */
    private void setRecyclerView() {
        recycler_article_discuss.setItemAnimator(new DefaultItemAnimator());
        recycler_article_discuss.setLoadMore(true);
        recycler_article_discuss.setRefresh(true);
        recycler_article_discuss.setNoDateShow();
        recycler_article_discuss.setAutoLoadMore(true);
        recycler_article_discuss.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                refreshState = !refreshState;
                // Resetting to page 1 makes the response take the WHAT_GET_FIRST_DATA path, which
                // replaces the list instead of appending to it.
                currentPage = 1;
                getDiscussList(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // A second load-more while one is pending is ignored; loadState is cleared in
                // onResponse and onError.
                if (!loadState) {
                    loadState = true;
                    getDiscussList(currentPage + 1);
                }
            }
        });
    }


    /**
     * 获取评论列表
     */
    private void getDiscussList(final int page) {
        Map<String, String> map_comment = new HashMap<>();
        if (! TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("page", page + "");
        map_comment.put("pageSize", "10");
        // The timestamp is in whole seconds since the epoch.
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the map as it stands at this point, so it must be added
        // after every other parameter; a parameter put in later would not be covered by it.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DISCUSS, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_DISCUSS).params(map_comment).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("获取评论列表:" + e.getMessage());
                // Page 1 came from a refresh and later pages from load-more, so the page number
                // picks which indicator to stop.
                if (page == 1) {
                    recycler_article_discuss.stopRefresh(false);
                } else {
                    recycler_article_discuss.stopLoadMore();
                }
                // The error panel, which reloads page 1 when tapped, replaces the list only when
                // nothing is shown; a failed load-more keeps the rows already on screen.
                if (discussList.isEmpty()) {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                loadState = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取报告评论列表：" + response);
                // Cleared before the status check so a further load-more is allowed whether or not
                // this reply succeeded.
                loadState = false;
                Gson gson = new Gson();
                WenZhang_Comment wenZhang_comment = gson.fromJson(response, WenZhang_Comment.class);
                if (wenZhang_comment.getStatus().equals("success")) {
                    // Only an empty first page shows the no-data panel; any other successful
                    // reply, including an empty later page, shows the list.
                    if (page == 1 && wenZhang_comment.getDataList().size() == 0) {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // An empty later page goes to WHAT_NONE_DATA, which leaves discussList and the
                    // adapter as they were. An empty page 1 clears the list through
                    // WHAT_GET_FIRST_DATA.
                    if (page != 1 && wenZhang_comment.getDataList().size() == 0) {
                        KLog.e("" + wenZhang_comment.getDataList().size());
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // The server's page number becomes the base for the next load-more.
                        currentPage = wenZhang_comment.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = wenZhang_comment.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {
                    // A non-success status is handled like a network error: the matching indicator
                    // stops and the error panel shows only if the list is empty.
                    if (page == 1) {
                        recycler_article_discuss.stopRefresh(false);
                    } else {
                        recycler_article_discuss.stopLoadMore();
                    }
                    if (discussList.isEmpty()) {
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * 去往试用报告评论详情页
     *
     * @param comment
     */
    private void toDiscussInfo(WenZhang_Comment.DataListBean comment) {
        // The detail screen gets the comment id plus the report and author ids it was opened with.
        Intent intent = new Intent(this, Report_Discuss_Info.class);
        intent.putExtra("commentId", comment.getCommentId());
        intent.putExtra("trialReportId", trialReportId);
        intent.putExtra("authorId", authorId);
        startActivity(intent);
    }


    /**
     * 评论点赞
     */
    private void discussPraise() {
        // Re-read because the user may have logged in since the activity was created.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            //未登录
            Intent intent = new Intent(Report_Discuss_List.this, Login_Activity.class);
            intent.putExtra("fromActivity", Report_Discuss_List.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            //已登录
            final WenZhang_Comment.DataListBean praiseComment = mark_comment;
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("commentId", mark_comment.getCommentId());
            map_comment.put("timestamp", new Date().getTime() / 1000 + "");
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DISCUSS_PRAISE, map_comment);
            OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_DISCUSS_PRAISE).params(map_comment).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("TAG", "评论点赞:" + e.getMessage());
                    Toast.makeText(Report_Discuss_List.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e("TAG", "评论点赞：" + response);
                    Gson gson = new Gson();
                    HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                    // The server message is shown for every parsed reply, before the status is
                    // checked.
                    Toast.makeText(Report_Discuss_List.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                    if (normal.getStatus().equals("success")) {
                        // The praise callbacks use the comment that was tapped when the request was
                        // sent, looked up again in the list when the reply arrives.
                        // getPraise must hold a decimal integer string here, or parseInt throws.
                        Integer praiseCount = Integer.parseInt(praiseComment.getPraise());
                        // The count is a string, so it is parsed, incremented and stored back:
                        // "12" becomes "13".
                        String praise = "" + (praiseCount + 1);
                        praiseComment.setPraise(praise);
                        praiseComment.setIsPraise(1);
                        // The row is notified only if indexOf finds the comment in the current
                        // list; a refresh since the tap may have replaced the list.
                        if (discussList.indexOf(praiseComment) >= 0) {
                            adapter.notifyItemChanged(discussList.indexOf(praiseComment));
                        }
                        //发EVBus通知更新列表对应ID内容
                        FreshTrialReportDiscussPraise fresh = new FreshTrialReportDiscussPraise();
                        fresh.commentId = praiseComment.getCommentId();
                        fresh.praiseNum = praise;
                        fresh.isPriase = 1;
                        // The event also reaches onEvent(FreshTrialReportDiscussPraise) in this
                        // activity, which writes the same count and state to every row with this
                        // comment id.
                        EventBus.getDefault().post(fresh);
                    }
                }
            });
        }

    }

    //评论点赞取消
    private void discussPraiseCancle() {
        final WenZhang_Comment.DataListBean praiseComment = mark_comment;
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", mark_comment.getCommentId());
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_CANCEL_DISCUSS_PRAISE, map_comment);
        OkHttpUtils.post().url(HttpUrl.TRIAL_REPORT_CANCEL_DISCUSS_PRAISE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "评论点赞取消:" + e.getMessage());
                Toast.makeText(Report_Discuss_List.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "评论点赞取消：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Report_Discuss_List.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    Integer praiseCount = Integer.parseInt(praiseComment.getPraise());
                    // The decrement stops at zero: "3" becomes "2", and "0" stays "0".
                    if (praiseCount > 0) {
                        praiseCount = praiseCount - 1;
                    }
                    // A count of zero is stored as "0", the value the adapter replaces with the
                    // word 赞.
                    if (praiseCount == 0) {
                        praiseComment.setPraise("0");
                    } else {
                        String praise = "" + praiseCount;
                        praiseComment.setPraise(praise);
                    }
                    praiseComment.setIsPraise(0);
                    if (discussList.indexOf(praiseComment) >= 0) {
                        adapter.notifyItemChanged(discussList.indexOf(praiseComment));
                    }
                    //发EVBus通知更新列表对应ID内容
                    FreshTrialReportDiscussPraise fresh = new FreshTrialReportDiscussPraise();
                    fresh.commentId = praiseComment.getCommentId();
                    fresh.praiseNum = praiseCount + "";
                    // The posted state 0 matches the local change, so every listener shows the
                    // praise as removed.
                    fresh.isPriase = 0;
                    EventBus.getDefault().post(fresh);
                }
            }

        });
    }

    /**
     * 收到消息后刷新某一条数据内容
     *
     * @param discuss
     */
    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        KLog.e("TAG", "收到消息了：" + discuss.toString());
        for (int i = 0; i < discussList.size(); i++) {
            WenZhang_Comment.DataListBean dataListBean = discussList.get(i);
            if (dataListBean.getCommentId().equals(discuss.getCommentId())) {
                dataListBean.setPraise(discuss.getPraise());
                dataListBean.setReply(discuss.getReplyList());
                dataListBean.setIsPraise(discuss.getIsPraise());
                List<WenZhang_Reply> reply = dataListBean.getReply();
                    KLog.e("TAG", "评论详情中共有：" + discuss.getTotal()+"条回复");
                // The adapter reads the total reply count from the last reply in the list, so the
                // event's total is stored there; an empty reply list has nowhere to keep it.
                if (reply.size()>0) {
                    reply.get(reply.size() - 1).setTotal(discuss.getTotal());
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 收到广播后更新试用报告评论的点赞数量
     */
    @Subscribe
    public void onEvent(FreshTrialReportDiscussPraise praiseBean) {
        String commentId = praiseBean.commentId;
        String commentPraise = praiseBean.praiseNum;
        int isPraise = praiseBean.getIsPriase();
        for (int i = 0; i < discussList.size(); i++) {
            WenZhang_Comment.DataListBean dataListBean = discussList.get(i);
            if (dataListBean.getCommentId().equals(commentId)) {
                dataListBean.setPraise(commentPraise);  //更新此条数据
                dataListBean.setIsPraise(isPraise);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 收到广播后点赞获取评论
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        currentUserId = UserSingle.getInstance(this).getUserId();
        boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isfrom) {
            boolean isDiscussPraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            if (isDiscussPraise) {
                discussPraise();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 评论列表适配器
     */
    class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.DiscussHolder> {

        private Context mContext;

        public DiscussAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public DiscussHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang_discuss, parent, false);
            DiscussHolder holder = new DiscussHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DiscussHolder holder, final int position) {
            // position and comment are captured final for the listeners set below; a listener can
            // still fire with the old position after rows shift and before the next rebind.
            final WenZhang_Comment.DataListBean comment = discussList.get(position);
            //1.头像
            String image = comment.getImage();
            //2.加载头像
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.wenzhang_author);
                requestOptions.error(R.mipmap.wenzhang_author);
                requestOptions.circleCrop();
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_wenzhang_discuss_icon);
            } else {
                // Clearing any earlier Glide request stops a recycled row from later showing the
                // avatar loaded for its previous comment.
                Glide.with(mContext).clear(holder.iv_wenzhang_discuss_icon);
                holder.iv_wenzhang_discuss_icon.setImageResource(R.mipmap.wenzhang_author);
            }
            //2.1点击查看个人资料
            holder.iv_wenzhang_discuss_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = comment.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
            //3.昵称
            String nickname = comment.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                holder.tv_wenzhang_discuss_name.setText(nickname);
            } else {
                holder.tv_wenzhang_discuss_name.setText("");
            }
            //3.1肤质类型
            holder.tv_comment_tags.setText(comment.getTag());
            //4.肤质
            String skinType = comment.getSkinType();
            if (!TextUtils.isEmpty(skinType)) {
                // The skin type is shown with a leading #, and a fixed fallback is shown when it
                // is empty.
                holder.tv_wenzhang_discuss_skin.setText("#" + skinType);
            } else {
                holder.tv_wenzhang_discuss_skin.setText("#肤质未检测");
            }
            //5.评论内容
            String content = comment.getContent();
            if (!TextUtils.isEmpty(content)) {
                holder.tv_wenzhang_discuss_info.setText(content);
            } else {
                holder.tv_wenzhang_discuss_info.setText("");
            }
            //6.时间
            String timeStamp = comment.getAdd_time();
            // The stored time is formatted as year.month.day hour:minute; an empty result leaves
            // the field blank.
            String add_time = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd HH:mm");
            if (!TextUtils.isEmpty(add_time)) {
                holder.tv_wenzhang_discuss_time.setText(add_time);
            } else {
                holder.tv_wenzhang_discuss_time.setText("");
            }
            //7.点赞数量
            if (comment.getPraise().equals("0")) {
                holder.tv_wenzhang_discuss_zan.setText("赞");
            } else {
                holder.tv_wenzhang_discuss_zan.setText(comment.getPraise());
            }
            //8.点赞状态
            if (comment.getIsPraise() == 1) {
                holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_selected);
            } else {
                holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_select);
            }
            //9.点赞监听
            holder.ll_wenzhang_discuss_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mark_position = position;
                    mark_comment = comment;
                    // The branch reads isPraise when the tap happens; since a successful request
                    // flips it on the same bean, the next tap on the row does the opposite.
                    if (comment.getIsPraise() == 0) {
                        //未
                        discussPraise();
                    } else {
                        //已
                        discussPraiseCancle();
                    }
                }
            });
            //10.回复监听
            holder.ll_wenzhang_discuss_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });
            //11.1文章详情的点击监听
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });
            //11.2文章回复的点击监听
            holder.ll_discuss_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });
            //文章评论的回复
            if (comment.getReply() != null && comment.getReply().size()>0) {
                holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                List<WenZhang_Reply> replyList = comment.getReply();
                Integer total = new Integer(replyList.get(replyList.size() - 1).getTotal());

                if (total > 3) {
                    holder.ll_discuss_normal_extend.setVisibility(View.VISIBLE);
                    holder.tv_discuss_showcount.setText("展开全部" + total + "条回复");
                } else {
                    holder.ll_discuss_normal_extend.setVisibility(View.GONE);
                }

                // Each branch sets the visibility of all three reply rows, because a recycled
                // holder may still show rows from a comment with more replies.
                if (replyList.size() == 1) {
                    KLog.e("TAG", "显示一条");
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.GONE);
                    holder.ll_discuss_three.setVisibility(View.GONE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                } else if (replyList.size() == 2) {
                    KLog.e("TAG", "显示二条");
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.VISIBLE);
                    holder.ll_discuss_three.setVisibility(View.GONE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                    WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                    FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(), wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);
                } else if (replyList.size() >= 3) {
                    KLog.e("TAG", "显示三条");
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.VISIBLE);
                    holder.ll_discuss_three.setVisibility(View.VISIBLE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                    WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                    FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(), wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);
                    WenZhang_Reply wenZhang_reply3 = replyList.get(2);
                    FontUtils.setReplyColor(wenZhang_reply3.getFromNickname(), wenZhang_reply3.getNickname(), wenZhang_reply3.getContent(), wenZhang_reply3.getType(), holder.tv_reply_content3);
                }
                // The expand row opens the same detail screen as the reply area and the row body.
                holder.ll_discuss_normal_extend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mark_position = position;
                        mark_comment = comment;
                        toDiscussInfo(mark_comment);
                    }
                });
            } else {
                holder.ll_discuss_normal.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return discussList.size();
        }

        /**
         * Looks up every view of a row once, when the row layout is inflated, so binding only sets
         * content and listeners.
         */
        class DiscussHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout large_click;
            ImageView iv_wenzhang_discuss_icon;       //用户头像
            TextView tv_wenzhang_discuss_name;        //用户昵称
            TextView tv_comment_tags;        //肤质类型
            TextView tv_wenzhang_discuss_skin;        //用户肤质
            TextView tv_wenzhang_discuss_time;        //评论时间
            TextView tv_wenzhang_discuss_info;        //评论内容

            LinearLayout ll_discuss_normal;           //评论们盒子
            LinearLayout ll_discuss_first;            //第一条
            TextView tv_reply_content1;               //内容1

            LinearLayout ll_discuss_second;           //第二条
            TextView tv_reply_content2;               //内容2

            LinearLayout ll_discuss_three;            //第三条
            TextView tv_reply_content3;               //内容3

            Large_LinearLayout ll_discuss_normal_extend;         //展开文字
            TextView tv_discuss_showcount;            //展开数字

            Large_LinearLayout ll_wenzhang_discuss_zan;          //点赞盒子
            ImageView iv_article_discuss_priase;      //点赞显示图片
            TextView tv_wenzhang_discuss_zan;         //点赞数量

            Large_LinearLayout ll_wenzhang_discuss_pinglun;      //评论盒子

            public DiscussHolder(View itemView) {
                super(itemView);
                large_click = (Large_LinearLayout) itemView.findViewById(R.id.large_click);
                iv_wenzhang_discuss_icon = (ImageView) itemView.findViewById(R.id.iv_wenzhang_discuss_icon);
                tv_wenzhang_discuss_name = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_name);
                tv_comment_tags = (TextView) itemView.findViewById(R.id.tv_comment_tags);
                tv_wenzhang_discuss_skin = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_skin);
                tv_wenzhang_discuss_time = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_time);
                tv_wenzhang_discuss_info = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_info);

                ll_discuss_normal = (LinearLayout) itemView.findViewById(R.id.ll_discuss_normal);
                ll_discuss_first = (LinearLayout) itemView.findViewById(R.id.ll_discuss_first);
                tv_reply_content1 = (TextView) itemView.findViewById(R.id.tv_reply_content1);

                ll_discuss_second = (LinearLayout) itemView.findViewById(R.id.ll_discuss_second);
                tv_reply_content2 = (TextView) itemView.findViewById(R.id.tv_reply_content2);

                ll_discuss_three = (LinearLayout) itemView.findViewById(R.id.ll_discuss_three);
                tv_reply_content3 = (TextView) itemView.findViewById(R.id.tv_reply_content3);

                ll_discuss_normal_extend = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_normal_extend);
                tv_discuss_showcount = (TextView) itemView.findViewById(R.id.tv_discuss_showcount);

                ll_wenzhang_discuss_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_discuss_zan);
                iv_article_discuss_priase = (ImageView) itemView.findViewById(R.id.iv_article_discuss_priase);
                tv_wenzhang_discuss_zan = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_zan);

                ll_wenzhang_discuss_pinglun = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_discuss_pinglun);

            }
        }
    }


}
