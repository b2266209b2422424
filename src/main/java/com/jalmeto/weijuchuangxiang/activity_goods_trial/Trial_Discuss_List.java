/*
 * Shows the paged list of comments on one trial, fetched ten per page by getDiscussList, and lets
 * the user like or unlike a comment or open its detail screen. The request callbacks hand each
 * parsed page to mHandler, which either replaces discussList (page 1) or appends to it (later
 * pages) and updates the LFRecyclerView's refresh and load-more state; the inner DiscussAdapter
 * renders discussList directly by position. Like and unlike requests change the tapped comment's
 * count and flag only after the server answers "success", then post a
 * FreshTrialReportDiscussPraise event. The activity is an EventBus subscriber from onCreate to
 * onDestroy, syncing rows with events from other screens and resuming a like once a login started
 * from here finishes. mark_comment must hold the tapped comment before discussPraise or
 * discussPraiseCancle runs.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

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
import com.zhy.http.okhttp.builder.PostFormBuilder;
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

public class Trial_Discuss_List extends BaseFragmentActivity {

    /**
     * Message codes for mHandler: an empty later page, page 1 (replaces the list) and any later
     * page (appended).
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private ImageView iv_back;
    private TextView tv_discuss_count;
    private CoordinatorLayout coor_have_content;
    private LFRecyclerView recycler_article_discuss;
    private DiscussAdapter adapter;
    private LinearLayout llNodatas;
    private TextView tvNodatas;

    /**
     * Backing list for the adapter and the one copy that the handler, the event handlers and the
     * like callbacks all change; each change is followed by a notify call or a new adapter,
     * because rows are read from it by position.
     */
    private ArrayList<WenZhang_Comment.DataListBean> discussList = new ArrayList<>();
    /**
     * Page number last reported by the server; load-more asks for currentPage + 1, while a
     * pull-to-refresh or a retry resets it to 1.
     */
    private int currentPage = 1;
    private String currentUserId;
    private String trialId;
    /**
     * Built without a Looper argument on the thread that creates the activity, so its messages are
     * handled on the main thread, where the views are changed. The list request's response
     * callback posts each parsed page here instead of changing discussList itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // A later page came back empty: the pending load-more is ended and currentPage
                    // keeps its value, so the next load-more asks for the same page number again.
                    recycler_article_discuss.setLoadMore(true);
                    recycler_article_discuss.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<WenZhang_Comment.DataListBean> dataList = (ArrayList<WenZhang_Comment.DataListBean>) msg.obj;
                    // Page 1 replaces whatever was shown, so a refresh after several pages were
                    // loaded drops the extra pages; a fresh adapter is set instead of notifying
                    // the old one.
                    discussList.clear();
                    discussList.addAll(dataList);
                    adapter = new DiscussAdapter(Trial_Discuss_List.this);
                    recycler_article_discuss.setAdapter(adapter);
                    if (discussList.size() == 0) {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    // Forced to true here, whatever onRefresh toggled it to, before it is passed
                    // to stopRefresh.
                    refreshState = true;
                    // Load-more is offered only when page 1 holds more than five comments: with
                    // the page size of ten, a first page of 10 enables it and a first page of 4
                    // disables it.
                    if (discussList.size() > 5) {
                        recycler_article_discuss.setLoadMore(true);
                    } else {
                        recycler_article_discuss.setLoadMore(false);
                    }
                    recycler_article_discuss.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<WenZhang_Comment.DataListBean> nextPage = (ArrayList<WenZhang_Comment.DataListBean>) msg.obj;
                    // Appended to the rows of the adapter that the page-1 message created.
                    discussList.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_article_discuss.stopLoadMore();
                    break;
            }
        }
    };
    /**
     * loadState is true while a load-more request is in flight, so repeated onLoadMore calls send
     * only one request; both callbacks of getDiscussList clear it.
     */
    private boolean loadState = false;
    private boolean refreshState = false;
    private String authorId;
    /**
     * mark_comment and mark_position record the row whose like, comment or reply area was tapped
     * last; the like methods read mark_comment, and a like resumed after login uses the value
     * stored before the login screen opened.
     */
    private WenZhang_Comment.DataListBean mark_comment;
    private int mark_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_article_discuss_list);
        // Read once here; it is read again before a like and after a login event, so a login made
        // while this screen is open is picked up.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Registered before any request starts, so the subscriber methods below receive events
        // until onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // trialId selects whose comments are fetched; both extras are passed on to the detail
        // screen by toDiscussInfo.
        trialId = intent.getStringExtra("trialId");
        authorId = intent.getStringExtra("authorId");
        initView();
        setRecyclerView();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // The first page is requested only after the views and the list listener exist, because
        // its response updates them.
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
                // Retrying from the no-data view reloads from the first page, whose result
                // replaces the list.
                currentPage = 1;
                getDiscussList(currentPage);
            }
        });
    }


    /**
     * Turns on refresh and automatic load-more and wires both to getDiscussList: refresh restarts
     * at page 1, load-more asks for the page after currentPage.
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
                // Flipped on every pull; the page-1 handler sets it back to true before stopping
                // the refresh.
                refreshState = !refreshState;
                currentPage = 1;
                getDiscussList(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // Ignored while an earlier load-more is pending, so the same next page is not
                // requested twice.
                if (!loadState) {
                    loadState = true;
                    getDiscussList(currentPage + 1);
                }
            }
        });
    }


    /**
     * 获取试用评论列表
     */
    private void getDiscussList(final int page) {
        // Form parameters for the list request; userId is sent only when a user is logged in.
        Map<String, String> map_comment = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("trialId", trialId);
        map_comment.put("page", "" + page);
        map_comment.put("pageSize", "10");
        // Timestamp in whole seconds: 1700000000123 ms becomes 1700000000.
        map_comment.put("timestamp", "" + new Date().getTime() / 1000L);
        // The signature is computed from the map as it stands at this point, so it is put last; a
        // parameter added after this line would be sent but not covered by it.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_DISCUSS_LIST, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TRIAL_DISCUSS_LIST);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("获取试用评论列表:" + e.getMessage());
                // Page 1 comes from onCreate, a refresh or a retry, later pages from load-more, so
                // the matching indicator is stopped.
                if (page == 1) {
                    recycler_article_discuss.stopRefresh(false);
                } else {
                    recycler_article_discuss.stopLoadMore();
                }
                // The error view replaces the list only when nothing is shown; rows already loaded
                // stay visible after a failed refresh or load-more.
                if (discussList.isEmpty()) {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                // Cleared on failure as well, or onLoadMore would skip every later request.
                loadState = false;
            }

            @Override
            public void onResponse(String s, int i) {
                KLog.e("TAG", "获取试用评论列表：" + s);
                // Cleared before parsing, so a response with a failed status still lets the next
                // load-more through.
                loadState = false;
                Gson gson = new Gson();
                WenZhang_Comment wenZhang_comment = gson.fromJson(s, WenZhang_Comment.class);
                // Any status other than "success" goes to the branch below, which stops the
                // indicator and leaves discussList as it is.
                if (wenZhang_comment.getStatus().equals("success")) {
                    // Visibility is set here first; for page 1 the handler sets it again from the
                    // final list size.
                    if (page == 1 && wenZhang_comment.getDataList().size() == 0) {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // An empty later page means there is nothing more to load; an empty page 1
                    // still goes through WHAT_GET_FIRST_DATA so the old rows are cleared and the
                    // empty view shows.
                    if (page != 1 && wenZhang_comment.getDataList().size() == 0) {
                        KLog.e(wenZhang_comment.getDataList().size() + "");
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage takes the page the server reports, not the one requested; a
                        // reply reporting page 3 makes the next load-more ask for page 4.
                        currentPage = wenZhang_comment.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        // The parsed list is handed to the handler, which copies its elements into
                        // discussList on the main thread.
                        message.obj = wenZhang_comment.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {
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
     * 跳转到试用评论详情
     *
     * @param comment
     */
    private void toDiscussInfo(WenZhang_Comment.DataListBean comment) {
        // The detail screen gets the comment, trial and author ids; a FreshArticleDiscussBean with
        // this commentId, from whatever screen posts it, updates the row through onEvent below.
        Intent intent = new Intent(this, Trial_Discuss_Info.class);
        intent.putExtra("commentId", comment.getCommentId());
        intent.putExtra("trialId", trialId);
        intent.putExtra("authorId", authorId);
        startActivity(intent);
    }


    /**
     * Likes mark_comment, or sends the user to log in first; the login intent is tagged with this
     * class name and a praise operation so that onEvent(FreshUserInfo) can call this method again
     * once the login event arrives.
     */
    private void discussPraise() {
        // Read again so a login finished since onCreate is seen.
        currentUserId = UserSingle.getInstance(Trial_Discuss_List.this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            //如果没有登录，就先去登录
            Intent loginIntent = new Intent(Trial_Discuss_List.this, Login_Activity.class);
            loginIntent.putExtra("fromActivity", Trial_Discuss_List.class.getName());
            loginIntent.putExtra("operaType", FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            startActivity(loginIntent);
        } else {
            // Held in a final local so the callback updates the comment tapped now, even if
            // another tap replaces mark_comment before the response arrives.
            final WenZhang_Comment.DataListBean comment = mark_comment;
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("commentId", mark_comment.getCommentId());
            map_comment.put("timestamp", "" + new Date().getTime() / 1000L);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.TRIAL_DISCUSS_PRAISE, map_comment);
            PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TRIAL_DISCUSS_PRAISE);
            builder.params(map_comment).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    KLog.e("TAG", "评论点赞:" + e.getMessage());
                    Toast.makeText(Trial_Discuss_List.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    KLog.e("TAG", "评论点赞：" + s);
                    Gson gson = new Gson();
                    HttpNormal normal = gson.fromJson(s, HttpNormal.class);
                    // The server's message is shown whatever the status; only "success" changes
                    // the row.
                    Toast.makeText(Trial_Discuss_List.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                    if (normal.getStatus().equals("success")) {
                        // The count is kept as a string and raised by one: "4" becomes "5".
                        Integer praiseCount = Integer.parseInt(comment.getPraise());
                        String praise = "" + (praiseCount + 1);
                        comment.setPraise(praise);
                        comment.setIsPraise(1);
                        // A negative index means the comment is no longer in the current list, for
                        // instance after a refresh replaced it, so no row is redrawn.
                        int index = discussList.indexOf(comment);
                        if (index >= 0) {
                            adapter.notifyItemChanged(index);
                        }

                        FreshTrialReportDiscussPraise fresh = new FreshTrialReportDiscussPraise();
                        fresh.commentId = comment.getCommentId();
                        fresh.praiseNum = praise;
                        fresh.isPriase = 1;
                        // Other subscribers get the new count and flag; this activity is
                        // registered too, so its own onEvent(FreshTrialReportDiscussPraise) also
                        // receives it and writes the same values into the matching rows.
                        EventBus.getDefault().post(fresh);
                    }
                }
            });
        }
    }

    /**
     * Syncs the row whose commentId matches: praise count, like flag and reply list are replaced
     * from the event, and the loop stops at the first match.
     */
    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        KLog.e("TAG", "收到消息了：" + discuss.toString());
        //直接获取最后一条数据的total,total就是该条评论的回复全部数目
        for (int i = 0; i < discussList.size(); i++) {
            WenZhang_Comment.DataListBean dataListBean = discussList.get(i);
            if (discuss.getCommentId().equals(dataListBean.getCommentId())) {
                dataListBean.setPraise(discuss.getPraise());
                dataListBean.setReply(discuss.getReplyList());
                dataListBean.setIsPraise(discuss.getIsPraise());
                List<WenZhang_Reply> reply = dataListBean.getReply();
                KLog.e("TAG", "评论详情中共有：" + discuss.getTotal() + "条回复");
                if (reply.size() > 0) {
                    // onBindViewHolder reads the reply total from the last reply, so the total is
                    // stored there; with an empty reply list it is dropped and the row hides its
                    // reply area.
                    reply.get(reply.size() - 1).setTotal(discuss.getTotal());
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Applies a like change posted by this or another screen to every row with that commentId,
     * redrawing each one.
     */
    @Subscribe
    public void onEvent(FreshTrialReportDiscussPraise praiseBean) {
        String commentId = praiseBean.commentId;
        String praiseNum = praiseBean.praiseNum;
        int isPraise = praiseBean.getIsPriase();
        for (int i = 0; i < discussList.size(); i++) {
            WenZhang_Comment.DataListBean dataListBean = discussList.get(i);
            if (dataListBean.getCommentId().equals(commentId)) {
                dataListBean.setPraise(praiseNum);
                dataListBean.setIsPraise(isPraise);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Handles a login event: currentUserId is always refreshed, and the like on mark_comment is
     * retried only when the login was started from this activity for a comment like.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        currentUserId = UserSingle.getInstance(Trial_Discuss_List.this).getUserId();
        boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isfrom) {
            boolean isDiscussPraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            if (isDiscussPraise) {
                discussPraise();
            }
        }
    }

    /**
     * Removes the user's like from mark_comment without a login check; its one caller is the like
     * button of a row whose like flag is set.
     */
    private void discussPraiseCancle() {
        final WenZhang_Comment.DataListBean comment = mark_comment;
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", mark_comment.getCommentId());
        map_comment.put("timestamp", "" + new Date().getTime() / 1000L);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRAIL_DISCUSS_CANCEL_PRAISE, map_comment);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TRAIL_DISCUSS_CANCEL_PRAISE);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                KLog.e("TAG", "评论点赞取消:" + e.getMessage());
                Toast.makeText(Trial_Discuss_List.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                KLog.e("TAG", "评论点赞取消：" + s);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(s, HttpNormal.class);
                Toast.makeText(Trial_Discuss_List.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    Integer praiseCount = Integer.parseInt(comment.getPraise());
                    // The count never goes below zero: "3" becomes "2", "0" stays "0".
                    if (praiseCount > 0) {
                        praiseCount = praiseCount - 1;
                    }
                    if (praiseCount == 0) {
                        comment.setPraise("0");
                    } else {
                        String praise = "" + praiseCount;
                        comment.setPraise(praise);
                    }
                    comment.setIsPraise(0);
                    int index = discussList.indexOf(comment);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }

                    FreshTrialReportDiscussPraise fresh = new FreshTrialReportDiscussPraise();
                    fresh.commentId = comment.getCommentId();
                    // The event carries the lowered count, 0 included, with the like flag cleared.
                    fresh.praiseNum = "" + praiseCount;
                    fresh.isPriase = 0;
                    EventBus.getDefault().post(fresh);
                }
            }
        });
    }


    /**
     * Binds discussList rows by position and holds no data of its own, so changes to discussList
     * reach the screen only through a notify call or a new adapter.
     */
    class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.DiscussHolder> {
        private Context mContext;

        public DiscussAdapter(Context context) {
            mContext = context;
        }

        @Override
        public DiscussHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang_discuss, parent, false);
            DiscussHolder holder = new DiscussHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DiscussHolder holder, final int position) {
            // Rows are reused, so each view below is set in every branch to overwrite values left
            // from the previous comment.
            final WenZhang_Comment.DataListBean comment = discussList.get(position);
            String image = comment.getImage();
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.wenzhang_author);
                requestOptions.error(R.mipmap.wenzhang_author);
                requestOptions.circleCrop();
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(image)
                        .into(holder.iv_wenzhang_discuss_icon);
            } else {
                // Clearing cancels any Glide load still pending for a reused row, so an earlier
                // avatar cannot land on this row after the default image is set.
                Glide.with(mContext).clear(holder.iv_wenzhang_discuss_icon);
                holder.iv_wenzhang_discuss_icon.setImageResource(R.mipmap.wenzhang_author);
            }
            holder.iv_wenzhang_discuss_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = comment.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
            String nickname = comment.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                holder.tv_wenzhang_discuss_name.setText(nickname);
            } else {
                holder.tv_wenzhang_discuss_name.setText("");
            }
            holder.tv_comment_tags.setText(comment.getTag());
            String skinType = comment.getSkinType();
            if (!TextUtils.isEmpty(skinType)) {
                holder.tv_wenzhang_discuss_skin.setText("#" + skinType);
            } else {
                // Without a skin type the row shows a fixed placeholder tag.
                holder.tv_wenzhang_discuss_skin.setText("#肤质未检测");
            }
            String content = comment.getContent();
            if (!TextUtils.isEmpty(content)) {
                holder.tv_wenzhang_discuss_info.setText(content);
            } else {
                holder.tv_wenzhang_discuss_info.setText("");
            }
            String timeStamp = comment.getAdd_time();
            // The add time is formatted as "yyyy.MM.dd HH:mm". An empty result clears the view.
            String add_time = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd HH:mm");
            if (!TextUtils.isEmpty(add_time)) {
                holder.tv_wenzhang_discuss_time.setText(add_time);
            } else {
                holder.tv_wenzhang_discuss_time.setText("");
            }
            // A count of "0" is shown as the word "赞" instead of a number.
            if (comment.getPraise().equals("0")) {
                holder.tv_wenzhang_discuss_zan.setText("赞");
            } else {
                holder.tv_wenzhang_discuss_zan.setText(comment.getPraise());
            }
            if (comment.getIsPraise() == 1) {
                holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_selected);
            } else {
                holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_select);
            }
            // The like button toggles: isPraise 0 sends a like, any other value a cancel; the
            // listener keeps this bind's position and comment.
            holder.ll_wenzhang_discuss_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mark_position = position;
                    mark_comment = comment;
                    if (comment.getIsPraise() == 0) {
                        discussPraise();
                    } else {
                        discussPraiseCancle();
                    }
                }
            });
            // The comment button, the whole row and the reply area all open the detail screen for
            // this comment.
            holder.ll_wenzhang_discuss_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });
            holder.ll_discuss_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });
            if (comment.getReply() != null && comment.getReply().size() > 0) {
                holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                List<WenZhang_Reply> replyList = comment.getReply();
                // The reply total comes from the last reply in the list, where
                // onEvent(FreshArticleDiscussBean) also stores it; a total of 7 shows "展开全部7条回复",
                // a total of 3 or less hides the expand row.
                Integer total = new Integer(replyList.get(replyList.size() - 1).getTotal());
                if (total > 3) {
                    holder.ll_discuss_normal_extend.setVisibility(View.VISIBLE);
                    holder.tv_discuss_showcount.setText("展开全部" + total + "条回复");
                } else {
                    holder.ll_discuss_normal_extend.setVisibility(View.GONE);
                }
                // At most three replies are shown, one TextView each; slots beyond the list size
                // are hidden so a reused row drops its old replies.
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
                holder.ll_discuss_normal_extend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mark_position = position;
                        mark_comment = comment;
                        toDiscussInfo(mark_comment);
                    }
                });
            } else {
                // With no replies the whole reply area is hidden.
                holder.ll_discuss_normal.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Read live from discussList, so the count matches after each notify.
            return discussList.size();
        }

        /**
         * Looks up each row view once per inflation; the ids are those of item_wenzhang_discuss.
         */
        class DiscussHolder extends RecyclerView.ViewHolder {
            ImageView iv_wenzhang_discuss_icon;
            TextView tv_wenzhang_discuss_name;
            TextView tv_comment_tags;
            TextView tv_wenzhang_discuss_skin;
            TextView tv_wenzhang_discuss_time;
            TextView tv_wenzhang_discuss_info;
            LinearLayout ll_discuss_normal;
            LinearLayout ll_discuss_first;
            TextView tv_reply_content1;
            LinearLayout ll_discuss_second;
            TextView tv_reply_content2;
            LinearLayout ll_discuss_three;
            TextView tv_reply_content3;
            Large_LinearLayout ll_discuss_normal_extend;
            TextView tv_discuss_showcount;
            Large_LinearLayout ll_wenzhang_discuss_zan;
            ImageView iv_article_discuss_priase;
            TextView tv_wenzhang_discuss_zan;
            Large_LinearLayout ll_wenzhang_discuss_pinglun;
            Large_LinearLayout large_click;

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a closed screen no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}
