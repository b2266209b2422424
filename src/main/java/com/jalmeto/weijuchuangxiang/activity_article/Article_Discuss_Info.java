/*
 * Shows one article comment with its reply thread and lets the user like or unlike the comment,
 * reply to it, or reply to one of its replies. getData sends a signed POST, stores the parsed
 * response in wenZhangDiscussInfo and, through mHandler, rebuilds the three-row RecyclerView of
 * header, comment body and reply list. Replies are added to the shared reply list before their
 * request is sent and are removed again if it fails. Each change is broadcast on EventBus as a
 * FreshArticleDiscussBean. When a logged-out user tries to like, they are sent to login, and
 * onEvent repeats the like once a matching FreshUserInfo event arrives.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.WenZhangDiscussInfo;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.DiscussListView;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reads commentId, articleId and authorId from the launching intent. Any extra that is missing
 * stays null and is put into the request maps as null.
 */
public class Article_Discuss_Info extends BaseFragmentActivity {

    /**
     * Message codes for mHandler: data loaded, like accepted, like withdrawn.
     */
    private static final int WHAT_GET_DISCUSS_SUCC = 100;
    private static final int WHAT_DISCUSS_PRAISE_SUCCESS = 101;
    private static final int WHAT_DISCUSS_PRAISE_CANCLE = 102;
    private RecyclerView recycle_discuss_wenzhang;
    //评论的id
    private String commentId;
    private String currentUserId;//当前用户
    /**
     * Last parsed detail response. getData replaces it on every response, whatever the status. The
     * handler, both adapters and every request builder read it, and its reply list is the same
     * object the reply adapter displays.
     */
    private WenZhangDiscussInfo wenZhangDiscussInfo;
    /**
     * Comment id as a string. The body row sets it each time it binds, and it stays null until
     * then. The like click and the like repeated after login both use it.
     */
    private String mark_commentId;
    private EditText edt_reply;
    private TextView btn_reply;
    private LinearLayout ll_return_discuss;
    private Discuss_WenZhang_Adapter adapter;
    private String articleId;
    private String authorId;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    /**
     * Reply count placed in each FreshArticleDiscussBean. It is recomputed on load, on a local
     * append and on rollback.
     */
    private int total = 0;
    /**
     * Results of network replies are applied here. The no-argument Handler is tied to the looper
     * of the thread that creates the activity, so its changes run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_DISCUSS_SUCC:
                    // A new adapter is made on each load, so a refresh after the retry panel
                    // rebinds all three rows from the new response.
                    adapter = new Discuss_WenZhang_Adapter(Article_Discuss_Info.this);
                    recycle_discuss_wenzhang.setAdapter(adapter);
                    // A null reply list becomes an empty ArrayList. After this, size(), the
                    // appends in doCommmentStep and doReplyStep, and the reply adapter need no
                    // null checks.
                    if (wenZhangDiscussInfo.getData().getReply() == null) {
                        wenZhangDiscussInfo.getData().setReply(new ArrayList<WenZhang_Reply>());
                    }
                    // Both branches set total to the list size, for example 0 for an empty list
                    // and 4 for four replies.
                    if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
                        total = wenZhangDiscussInfo.getData().getReply().size();
                    } else {
                        total = 0;
                    }
                    // isInit is true only for this load-driven refresh. The like and reply paths
                    // post false.
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(), true));
                    break;
                case WHAT_DISCUSS_PRAISE_SUCCESS:
                    // A zero count is stored as the "赞" label, so that label becomes "1". A
                    // numeric count goes up by one, for example "4" becomes "5".
                    if (wenZhangDiscussInfo.getData().getCommentPraise().equals("赞")) {
                        wenZhangDiscussInfo.getData().setCommentPraise("1");
                    } else {
                        Integer praise = Integer.parseInt(wenZhangDiscussInfo.getData().getCommentPraise());
                        praise = praise + 1;
                        wenZhangDiscussInfo.getData().setCommentPraise("" + praise);
                    }
                    wenZhangDiscussInfo.getData().setIsPraise(1);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(),false));
                    break;
                case WHAT_DISCUSS_PRAISE_CANCLE:
                    // This branch expects a numeric count. Values above 1 go down by one ("3"
                    // becomes "2"), and "1" turns back into the "赞" label.
                    Integer praise = Integer.parseInt(wenZhangDiscussInfo.getData().getCommentPraise());
                    String show;
                    if (praise > 1) {
                        praise = praise - 1;
                        show = "" + praise;
                    } else {
                        show = "赞";
                    }
                    wenZhangDiscussInfo.getData().setIsPraise(0);
                    wenZhangDiscussInfo.getData().setCommentPraise(show);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(),false));
                    break;
            }
        }
    };
    /**
     * Both are final fields set from string literals, which makes them compile-time constants and
     * lets them serve as case labels in the switches of onShowReplyDialog.
     */
    final String TYPE_CENGZHU = "cengzhu";
    final String TYPE_LOUINLOU = "louzhonglou";
    /**
     * One listener shared by every reply row. Both tags come from CommentReplyAdapter.getView. The
     * comment index tag actually holds the comment's id, and the reply index is the row's position
     * in the reply list.
     */
    private View.OnClickListener replyToReplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int comment_index = (int) v.getTag(R.id.tag_comment_index);
            int reply_index = (int) v.getTag(R.id.tag_reply_index);
            KLog.e("TAG", "commentId:" + commentId);
            // The user id is read again on each click, so a login that happened after the last
            // read counts.
            currentUserId = UserSingle.getInstance(Article_Discuss_Info.this).getUserId();
            if (!TextUtils.isEmpty(currentUserId)) {
                onShowReplyDialog(TYPE_LOUINLOU, comment_index, reply_index);
                KLog.e("TAG", "楼中楼回复：comment:" + comment_index + "reply_index:" + reply_index);
            } else {
                // Login is opened with the NORMAL operation type, so onEvent does not repeat any
                // action after this login.
                Intent intent = new Intent(Article_Discuss_Info.this, Login_Activity.class);
                intent.putExtra("fromActivity", Article_Discuss_Info.class.getName());
                intent.putExtra("operaType", FreshUserInfo.NORMAL);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be attached before initView calls findViewById.
        AppendMainBody(R.layout.activity_wen_zhang_discuss_info);
        currentUserId = UserSingle.getInstance(this).getUserId();
        Intent intent = getIntent();
        if (intent.hasExtra("commentId")) {
            commentId = intent.getStringExtra("commentId");
        }
        if(intent.hasExtra("articleId")){
            articleId = intent.getStringExtra("articleId");
        }
        if(intent.hasExtra("authorId")){
            authorId = intent.getStringExtra("authorId");
        }
        // Registered before the first request and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        setRecyclerView();
        getData();
    }

    private void initView() {
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        recycle_discuss_wenzhang = (RecyclerView) findViewById(R.id.recycle_discuss_wenzhang);
        ll_return_discuss = (LinearLayout) findViewById(R.id.ll_return_discuss);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);
        // Back on the reply editor discards the draft and hides the reply bar. Only key-up is
        // handled and returns true, which consumes that event; key-down returns false.
        edt_reply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    edt_reply.setText("");
                    ll_return_discuss.setVisibility(View.GONE);
                    flag = true;
                }
                return flag;
            }
        });

        // The no-data panel also serves as the retry button after a failed load.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_discuss_wenzhang.setLayoutManager(layoutManager);
        // Any change in scroll state closes the keyboard and hides the reply bar. The typed text
        // remains in the editor, but the next onShowReplyDialog clears it.
        recycle_discuss_wenzhang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //软键盘回弹
                hideInPutManager();
                ll_return_discuss.setVisibility(View.GONE);
            }
        });
    }

    private void getData() {
        // Builds the signed request. userId is sent only when logged in. The timestamp is in whole
        // seconds (for example 12,345,678 ms gives "12345"). The signature is computed from the
        // entries already in the map, so it has to be added last.
        Map<String, String> map_comment = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_INFO, map_comment);
        OkHttpUtils//
                .post()//
                .url(HttpUrl.WENZHANG_DISCUSS_INFO)//
                .params(map_comment)//
                .build()//
                .execute(new StringCallback() {
                    // A network failure shows the retry panel in place of the list.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章评论详情页获取数据:" + e.getMessage());
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycle_discuss_wenzhang.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章评论详情页获取数据：" + response);
                        Gson gson = new Gson();
                        // The parsed object replaces the shared state before the status is
                        // checked.
                        wenZhangDiscussInfo = gson.fromJson(response, WenZhangDiscussInfo.class);
                        if (wenZhangDiscussInfo.getStatus().equals("success")) {
                            recycle_discuss_wenzhang.setVisibility(View.VISIBLE);
                            llNodatas.setVisibility(View.GONE);
                            // The adapter is built in the handler rather than here. This callback
                            // only switches which view is visible.
                            mHandler.sendEmptyMessage(WHAT_GET_DISCUSS_SUCC);
                        } else {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycle_discuss_wenzhang.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 文章评论点赞
     */
    private void discussPraise(String commentId) {
        // Logged-out users are sent to login with ARTICLE_DISCUSS_PRAISE. When the matching event
        // comes back, onEvent calls this method again with mark_commentId.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Article_Discuss_Info.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("commentId", commentId);
            map_comment.put("timestamp", "" + new Date().getTime() / 1000);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_PRAISE, map_comment);
            OkHttpUtils//
                    .post()//
                    .url(HttpUrl.WENZHANG_DISCUSS_PRAISE)//
                    .params(map_comment)//
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "文章评论详情---评论点赞:" + e.getMessage());
                            Toast.makeText(Article_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "文章评论详情---评论点赞：" + response);
                            Gson gson = new Gson();
                            HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                            // The server's message is shown for every reply, success or not. The
                            // local count changes only on success.
                            Toast.makeText(Article_Discuss_Info.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (normal.getStatus().equals("success")) {
                                mHandler.sendEmptyMessage(WHAT_DISCUSS_PRAISE_SUCCESS);
                            }
                        }
                    });
        }
    }

    /**
     * 文章评论取消点赞
     */
    private void discussPraiseCancle(String commentId) {
        // Unlike discussPraise, this uses currentUserId as last stored and does not read it again
        // from UserSingle.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_CANCLE_PRAISE, map_comment);
        OkHttpUtils//
                .post()//
                .url(HttpUrl.WENZHANG_DISCUSS_CANCLE_PRAISE)//
                .params(map_comment)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章评论详情---评论点赞取消:" + e.getMessage());
                        Toast.makeText(Article_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章评论详情---评论点赞取消：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Discuss_Info.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            mHandler.sendEmptyMessage(WHAT_DISCUSS_PRAISE_CANCLE);
                        }
                    }
                });
    }

    /**
     * 文章评论+楼主回复
     *
     * @param commentId
     */
    private void updateComment(String commentId, String content, String type) {
        // Shared by comment and reply posting. The type is "comment" or "reply", and commentId is
        // the comment's int id converted to text.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", articleId);
        map_comment.put("authorId", authorId);
        map_comment.put("commentId", commentId);
        map_comment.put("content", content);
        map_comment.put("type", type);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_REPLY, map_comment);
        // Expects the caller to have just appended the new reply as the last element; both
        // doCommmentStep and doReplyStep do so. The list itself is also kept, so a rollback acts
        // on the list that was appended to even if a reload later replaces wenZhangDiscussInfo.
        final List<WenZhang_Reply> replyList = wenZhangDiscussInfo.getData().getReply();
        final WenZhang_Reply added = replyList.get(replyList.size() - 1);
        OkHttpUtils//
                .post()//
                .url(HttpUrl.WENZHANG_REPLY)//
                .params(map_comment)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对某一条评论进行评论:" + e.getMessage());
                        removeUnsavedReply(replyList, added);
                        Toast.makeText(Article_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对某一条评论进行评论：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        String info = normal.getMessage();
                        Toast.makeText(Article_Discuss_Info.this, info, Toast.LENGTH_SHORT).show();
                        KLog.e("TAG", "产品评论详情---进行回复：" + response);
                        if (normal.getStatus().equals("success")) {
                            // On success the local entry stays. The refresh carries the current
                            // list and total with isInit false.
                            EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(),false));
                        } else {
                            removeUnsavedReply(replyList, added);
                        }
                    }
                });
    }

    /**
     * List.remove(Object) matches by equals and returns false when the entry is already gone; in
     * that case nothing changes. Otherwise total shrinks, for example from 5 to 4, and the list
     * row is rebound.
     */
    private void removeUnsavedReply(List<WenZhang_Reply> replyList, WenZhang_Reply added) {
        if (replyList.remove(added)) {
            total = replyList.size();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 文章评论的回复
     */
    private void onShowReplyDialog(String operationType, int commentId, int reply_index) {
        // content is always empty, so every opening starts with a blank editor. The hint shows who
        // is being answered.
        String content = "";
        ll_return_discuss.setVisibility(View.VISIBLE);
        // For a reply to the comment, reply_index is -1 and is never used to index the list. For a
        // nested reply, the hint names the sender of the tapped reply.
        switch (operationType) {
            case TYPE_CENGZHU:
                edt_reply.setHint("@" + wenZhangDiscussInfo.getData().getCommenterNickname());
                break;
            case TYPE_LOUINLOU:
                String fromNickname = wenZhangDiscussInfo.getData().getReply().get(reply_index).getFromNickname();
                edt_reply.setHint("@" + fromNickname);
                break;
        }
        edt_reply.setText(content);
        // The editor gets focus before showSoftInput, because the input method only opens for a
        // focused view.
        edt_reply.requestFocus();
        //让软键盘弹出来
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            edt_reply.requestFocus();
            imm.showSoftInput(edt_reply, 0);
        }

        //发布回复的点击事件
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects only zero-length text, so whitespace is sent. After an
                // empty attempt the bar still closes, and the user has to reopen it.
                if (TextUtils.isEmpty(edt_reply.getText().toString())) {
                    Toast.makeText(Article_Discuss_Info.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    String content = edt_reply.getText().toString();
                    switch (operationType) {
                        case TYPE_CENGZHU:
                            KLog.e("TAG", "对层主进行评论");
                            doCommmentStep(content, commentId);
                            break;
                        case TYPE_LOUINLOU:
                            KLog.e("TAG", "对楼中楼进行评论");
                            doReplyStep(content, reply_index, commentId);
                            break;
                    }
                }
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
                }
                ll_return_discuss.setVisibility(View.GONE);
            }
        });
    }

    /*
     * 隐藏软键盘
     */
    public void hideInPutManager() {
        // getCurrentFocus returns null when no view has focus. The resulting exception is caught
        // and ignored, so nothing happens.
        try {
            View v = getCurrentFocus();
            IBinder token = v.getWindowToken();
            if (token != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
    }


    /**
     * 对层主的评论
     */
    private void doCommmentStep(String content, int commentId) {
        // Builds the local copy of the new reply with the fields the reply rows display through
        // FontUtils.
        WenZhang_Reply commentReply = new WenZhang_Reply();
        commentReply.setFromUserId(currentUserId);
        commentReply.setFromNickname(UserSingle.getInstance(this).getNickname());
        commentReply.setNickname(wenZhangDiscussInfo.getData().getCommenterNickname());
        commentReply.setContent(content);
        commentReply.setType("comment");
        commentReply.setAdd_time(DateUtil.getNowTimeStamp());
        if (wenZhangDiscussInfo.getData().getReply() == null) {
            wenZhangDiscussInfo.getData().setReply(new ArrayList<WenZhang_Reply>());
        }
        // total is the list size after the append: 3 existing replies give 4, and an empty list
        // gives 1.
        if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
            total = wenZhangDiscussInfo.getData().getReply().size();
            total = total + 1;
        } else total = 1;
        commentReply.setTotal("" + total);
        // The reply is appended locally right away, then the request is sent. The local entry is
        // removed again if the request fails or the server does not answer with success.
        wenZhangDiscussInfo.getData().getReply().add(commentReply);
        adapter.notifyDataSetChanged();
        updateComment("" + commentId, content, "comment");
    }

    /**
     * 楼中楼回复
     */
    private void doReplyStep(String content, int reply_index, int commentId) {
        // The target reply is looked up by position in the shared list. The position comes from
        // the tapped row's tag and stays valid only while the list is unchanged since that row was
        // bound.
        WenZhang_Reply reply = wenZhangDiscussInfo.getData().getReply().get(reply_index);
        WenZhang_Reply replyReply = new WenZhang_Reply();
        replyReply.setFromUserId(currentUserId);
        replyReply.setFromNickname(UserSingle.getInstance(this).getNickname());
        replyReply.setNickname(reply.getFromNickname());
        replyReply.setContent(content);
        replyReply.setType("reply");
        replyReply.setAdd_time(DateUtil.getNowTimeStamp());
        if (wenZhangDiscussInfo.getData().getReply() == null) {
            wenZhangDiscussInfo.getData().setReply(new ArrayList<WenZhang_Reply>());
        }
        // Same count rule as doCommmentStep. setTotal runs twice on this path with the same value.
        if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
            total = wenZhangDiscussInfo.getData().getReply().size();
            total = total + 1;
            replyReply.setTotal("" + total);
        } else total = 1;
        replyReply.setTotal("" + total);
        wenZhangDiscussInfo.getData().getReply().add(replyReply);
        adapter.notifyDataSetChanged();
        updateComment("" + commentId, content, "reply");
    }

    /**
     * event回调
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // The user id is refreshed because this event may follow a login.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Only events naming this activity as their source are handled. Only the
        // ARTICLE_DISCUSS_PRAISE type causes an action: it repeats the like that was interrupted
        // by login.
        boolean isFrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isFrom) {
            boolean isPraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            if (isPraise) {
                discussPraise(mark_commentId);
            }
        }
    }

    @NonNull
    private FreshArticleDiscussBean setFreshDiscuss(int isPraise,boolean isInit) {
        FreshArticleDiscussBean discuss = new FreshArticleDiscussBean();
        discuss.isInit =isInit;
        discuss.setCommentId(commentId);
        discuss.setPraise(wenZhangDiscussInfo.getData().getCommentPraise());
        discuss.setReplyList(wenZhangDiscussInfo.getData().getReply());
        discuss.setTotal("" + total);
        discuss.setIsPraise(isPraise);
        return discuss;
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity, then the keyboard and the reply bar are
        // hidden.
        super.onBackPressed();
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
        }
        ll_return_discuss.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always three rows: header at position 0, comment body at 1, reply list at 2. All three read
     * the activity's wenZhangDiscussInfo when they bind.
     */
    class Discuss_WenZhang_Adapter extends RecyclerView.Adapter<Discuss_WenZhang_Adapter.Discuss_WenZhang_Holder> {
        private Context mContext;
        final int TYPE_TITLE = 100;
        final int TYPE_BODY = 101;
        final int TYPE_LIST = 102;

        public Discuss_WenZhang_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions outside 0 to 2 would get -1, but getItemCount never goes beyond 2.
            int type = -1;
            if (position == 0) {
                type = TYPE_TITLE;
            } else if (position == 1) {
                type = TYPE_BODY;
            } else if (position == 2) {
                type = TYPE_LIST;
            }
            return type;
        }

        @Override
        public Discuss_WenZhang_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            Discuss_WenZhang_Holder holder = null;
            View view = null;
            switch (viewType) {
                case TYPE_TITLE:
                    view = inflater.inflate(R.layout.item_discuss_info_title, parent, false);
                    holder = new Discuss_WenZhang_Holder(view, TYPE_TITLE);
                    break;
                case TYPE_BODY:
                    view = inflater.inflate(R.layout.item_wenzhang_discuss_body, parent, false);
                    holder = new Discuss_WenZhang_Holder(view, TYPE_BODY);
                    break;
                case TYPE_LIST:
                    view = inflater.inflate(R.layout.item_wenzhang_discuss_list, parent, false);
                    holder = new Discuss_WenZhang_Holder(view, TYPE_LIST);
                    break;
            }
            // view stays null only for a type outside the three cases.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Discuss_WenZhang_Holder holder, int position) {
            // The type is derived again from the position rather than read from the holder.
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_TITLE) {
                holder.tv_title_name.setText("回复详情");
                holder.iv_goods_info_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
            } else if (itemViewType == TYPE_BODY) {
                // The data is read at bind time, so notifyDataSetChanged after a like redraws the
                // count and the icon from the updated fields.
                WenZhangDiscussInfo.DataBean data = wenZhangDiscussInfo.getData();
                String commenterImage = data.getCommenterImage();
                // An empty avatar URL skips Glide, and the view keeps the image it already has.
                if (!TextUtils.isEmpty(commenterImage)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.wenzhang_author);
                    requestOptions.error(R.mipmap.wenzhang_author);
                    requestOptions.circleCrop();
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext) //
                            .setDefaultRequestOptions(requestOptions)
                            .load(commenterImage)
                            .into(holder.iv_wenzhang_discuss_icon);
                }
                holder.iv_wenzhang_discuss_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String viewUserId = data.getCommenterId();
                        UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                    }
                });
                holder.tv_wenzhang_discuss_name.setText(data.getCommenterNickname());
                String skinType = data.getCommenterSkinType();
                if (!TextUtils.isEmpty(skinType)) {
                    holder.tv_wenzhang_discuss_skin.setText(skinType);
                } else {
                    holder.tv_wenzhang_discuss_skin.setText("肤质未检测");
                }
                String add_time = DateUtil.TimeStamp2Date(data.getCommentAddTime(), "yyyy/MM/dd");
                holder.tv_wenzhang_discuss_time.setText(add_time);
                holder.tv_wenzhang_discuss_info.setText(data.getCommentContent());
                // A server count of "0" is shown as the label. The handler instead stores the
                // label directly when a count reaches zero.
                if (data.getCommentPraise().equals("0")) {
                    holder.tv_wenzhang_discuss_zan.setText("赞");
                } else {
                    holder.tv_wenzhang_discuss_zan.setText(data.getCommentPraise());
                }
                if (data.getIsPraise() == 1) {
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_selected);
                } else {
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_select);
                }
                // Refreshed on every bind of the body row. It is the id used by the like click and
                // by the like repeated after login.
                mark_commentId = "" + data.getCommentId();
                //评论点赞的点击事件
                holder.ll_wenzhang_discuss_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice uses the like flag at click time. Unliking passes the
                        // activity's commentId field, the intent extra, because the local
                        // commentId declared below is not yet in scope here.
                        if (data.getIsPraise() == 0) {
                            discussPraise(mark_commentId);
                        } else {
                            discussPraiseCancle(commentId);
                        }
                    }
                });
                //评论的点击事件
                final int commentId = data.getCommentId();
                holder.ll_wenzhang_discuss_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "commentId:" + commentId);
                        currentUserId = UserSingle.getInstance(mContext).getUserId();
                        if (!TextUtils.isEmpty(currentUserId)) {
                            onShowReplyDialog(TYPE_CENGZHU, commentId, -1);
                        } else {
                            Intent intent = new Intent(Article_Discuss_Info.this, Login_Activity.class);
                            intent.putExtra("fromActivity", Article_Discuss_Info.class.getName());
                            intent.putExtra("operaType", FreshUserInfo.NORMAL);
                            startActivity(intent);
                        }
                    }
                });
            } else if (itemViewType == TYPE_LIST) {
                // Each bind makes a new CommentReplyAdapter over the shared reply list, so local
                // appends and rollbacks appear after notifyDataSetChanged. The cast works because
                // Gson builds List fields as ArrayList, and the handler also puts in an ArrayList.
                holder.lv_user_comment_replys.setVisibility(View.VISIBLE);
                int commentId = wenZhangDiscussInfo.getData().getCommentId();
                ArrayList<WenZhang_Reply> replys = (ArrayList<WenZhang_Reply>) wenZhangDiscussInfo.getData().getReply();
                holder.lv_user_comment_replys.setAdapter(new CommentReplyAdapter(mContext, replys, commentId, replyToReplyListener));
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at three. The adapter is attached only after a successful load, so the body
            // and list rows always have data to read.
            return 3;
        }

        /**
         * Only the fields of the holder's own view type are looked up; the rest stay null.
         */
        class Discuss_WenZhang_Holder extends RecyclerView.ViewHolder {
            ImageView iv_goods_info_back;
            TextView tv_title_name;

            ImageView iv_wenzhang_discuss_icon;
            TextView tv_wenzhang_discuss_name;
            TextView tv_wenzhang_discuss_time;
            TextView tv_wenzhang_discuss_skin;
            TextView tv_wenzhang_discuss_info;
            Large_LinearLayout ll_wenzhang_discuss_zan;
            TextView tv_wenzhang_discuss_zan;
            ImageView iv_article_discuss_priase;
            Large_LinearLayout ll_wenzhang_discuss_pinglun;
            DiscussListView lv_user_comment_replys;

            public Discuss_WenZhang_Holder(View itemView, int viewType) {
                super(itemView);
                switch (viewType) {
                    case TYPE_TITLE:
                        iv_goods_info_back = (ImageView) itemView.findViewById(R.id.iv_goods_info_back);
                        tv_title_name = (TextView) itemView.findViewById(R.id.tv_title_name);
                        break;
                    case TYPE_BODY:
                        iv_wenzhang_discuss_icon = (ImageView) itemView.findViewById(R.id.iv_wenzhang_discuss_icon);
                        tv_wenzhang_discuss_name = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_name);
                        tv_wenzhang_discuss_time = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_time);
                        tv_wenzhang_discuss_skin = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_skin);
                        tv_wenzhang_discuss_info = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_info);
                        ll_wenzhang_discuss_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_discuss_zan);
                        tv_wenzhang_discuss_zan = (TextView) itemView.findViewById(R.id.tv_wenzhang_discuss_zan);
                        iv_article_discuss_priase = (ImageView) itemView.findViewById(R.id.iv_article_discuss_priase);
                        ll_wenzhang_discuss_pinglun = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_discuss_pinglun);
                        break;
                    case TYPE_LIST:
                        lv_user_comment_replys = (DiscussListView) itemView.findViewById(R.id.lv_user_comment_replys);
                        break;
                }
            }
        }
    }

    /**
     * Displays the shared reply list without copying it, so clearList and updateList change the
     * activity's data model directly.
     */
    class CommentReplyAdapter extends BaseAdapter {
        private Context mContext;
        private List<WenZhang_Reply> wenzhangReplyList;
        /**
         * Starts at -1 and is always replaced by the constructor argument.
         */
        private int commentId = -1;
        private View.OnClickListener replyToReplyListener;

        public CommentReplyAdapter(Context context, List<WenZhang_Reply> wenzhangReplyList, int commentId, View.OnClickListener replyToReplyListener) {
            mContext = context;
            this.commentId = commentId;
            this.replyToReplyListener = replyToReplyListener;
            this.wenzhangReplyList = wenzhangReplyList;
        }

        @Override
        public int getCount() {
            return wenzhangReplyList.size();
        }

        public void clearList() {
            wenzhangReplyList.clear();
        }

        public void updateList(List<WenZhang_Reply> wenzhangReplyList) {
            this.wenzhangReplyList.addAll(wenzhangReplyList);
        }


        @Override
        public WenZhang_Reply getItem(int position) {
            return wenzhangReplyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, so ids change whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when none is supplied, and its
            // ViewHolder is kept in the plain tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_comment_reply, null);
                viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //赋值
            WenZhang_Reply wenzhangReply = getItem(position);
            // FontUtils builds the displayed text from the sender's nickname, the addressed
            // nickname, the content and the reply type.
            FontUtils.setReplyColor(wenzhangReply.getFromNickname(), wenzhangReply.getNickname(), wenzhangReply.getContent(), wenzhangReply.getType(), viewHolder.tv_reply_content);
            //打标记，回复回复的文章的用
            convertView.setTag(R.id.tag_comment_index, commentId);
            convertView.setTag(R.id.tag_reply_index, position);
            convertView.setOnClickListener(replyToReplyListener);
            return convertView;
        }

        public class ViewHolder {
            private TextView tv_reply_content;
        }
    }
}
