/*
 * Shows one trial-report comment with its replies, and lets the user praise it, withdraw the
 * praise, or reply to it or to any reply. Each server call is a POST with a timestamp and a
 * signature taken from the other parameters. Results are parsed with Gson into the shared
 * wenZhangDiscussInfo, and the UI changes go through mHandler. After every change that succeeds, a
 * FreshArticleDiscussBean is posted on EventBus with the praise count, the praise state, the reply
 * list and total. Replies are added to the list at once, then sent, and are removed again if the
 * send fails. A FreshUserInfo event coming back from the login screen resumes a praise the user
 * started while logged out.
 */
package com.jalmeto.weijuchuangxiang.activity_trial_report;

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

public class Report_Discuss_Info extends BaseFragmentActivity {


    /**
     * Handler message codes: 100 rebuilds the adapter after a load, 101 applies a praise that
     * succeeded, 102 applies a withdrawal that succeeded.
     */
    private static final int WHAT_DISCUSS_PRAISE_CANCLE = 102;
    private static final int WHAT_DISCUSS_PRAISE_SUCCESS = 101;
    /**
     * A new instance is built on every successful load in handleMessage, so it stays null until
     * the first load succeeds.
     */
    private Discuss_WenZhang_Adapter adapter;
    /**
     * Holds the whole parsed response; the adapter rows, the praise handlers and the reply steps
     * all read and change its data in place.
     */
    private WenZhangDiscussInfo wenZhangDiscussInfo;
    private static final int WHAT_GET_DISCUSS_SUCC = 100;
    private RecyclerView recycle_discuss_wenzhang;
    /**
     * Comment id taken from the Intent; it is sent to load the detail, it goes into the events,
     * and it is the id used to withdraw a praise.
     */
    private String commentId;
    private String trialReportId;
    private String authorId;
    /**
     * Set from UserSingle when the object is built, and read again before loading, praising,
     * replying and handling events, so it follows logins made while this screen is open.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private EditText edt_reply;
    private TextView btn_reply;
    private LinearLayout ll_return_discuss;
    private LinearLayout llNodatas;
    private TextView tvNodatas;
    /**
     * Set as a string each time the body row is bound; used for praise clicks and to resume a
     * praise after login.
     */
    private String mark_commentId;
    /**
     * Number of entries in the reply list, sent as the total in each posted event; the reply steps
     * count a pending local entry in it.
     */
    private int total = 0;


    /**
     * Handler() with no arguments uses the looper of the thread that builds the activity, so the
     * code in handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Builds a fresh adapter so a reload after tapping the no-data view replaces
                // everything shown before.
                case WHAT_GET_DISCUSS_SUCC:
                    adapter = new Discuss_WenZhang_Adapter(Report_Discuss_Info.this);
                    recycle_discuss_wenzhang.setAdapter(adapter);

                    // A null reply list is replaced by an empty one, so the list row and the later
                    // reply steps can call size() and add() on it.
                    if (wenZhangDiscussInfo.getData().getReply() == null) {
                        wenZhangDiscussInfo.getData().setReply(new ArrayList<WenZhang_Reply>());
                    }

                    // Both branches give the list size: 4 replies give 4, an empty list gives 0.
                    if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
                        total = wenZhangDiscussInfo.getData().getReply().size();
                    } else {
                        total = 0;
                    }
                    // isInit is false here and in every other post from this activity.
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(), false));
                    break;
                // The praise text "赞" stands for zero, so it becomes "1"; any other value is
                // parsed and raised by one, for example "4" becomes "5".
                case WHAT_DISCUSS_PRAISE_SUCCESS:
                    if (wenZhangDiscussInfo.getData().getCommentPraise().equals("赞")) {
                        wenZhangDiscussInfo.getData().setCommentPraise("1");
                    } else {
                        Integer praise = Integer.parseInt(wenZhangDiscussInfo.getData().getCommentPraise());
                        praise = praise + 1;
                        wenZhangDiscussInfo.getData().setCommentPraise("" + praise);
                    }
                    wenZhangDiscussInfo.getData().setIsPraise(1);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(), false));
                    break;
                // The count is parsed as an integer and lowered by one, but a value of 1 or less
                // shows the "赞" text instead: "3" becomes "2", "1" becomes "赞".
                case WHAT_DISCUSS_PRAISE_CANCLE:
                    String show;
                    Integer praise = Integer.parseInt(wenZhangDiscussInfo.getData().getCommentPraise());

                    if (praise > 1) {
                        praise = praise - 1;
                        show = praise + "";
                    } else {
                        show = "赞";
                    }
                    wenZhangDiscussInfo.getData().setIsPraise(0);
                    wenZhangDiscussInfo.getData().setCommentPraise(show);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(), false));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the optional ids from the Intent, registers for EventBus, sets up the views and starts
     * the first load. Extras that are absent leave their field null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_wen_zhang_discuss_info);
        //获取数据
        Intent intent = getIntent();
        if (intent.hasExtra("commentId")) {
            commentId = intent.getStringExtra("commentId");
        }
        if (intent.hasExtra("trialReportId")) {
            trialReportId = intent.getStringExtra("trialReportId");
        }
        if (intent.hasExtra("authorId")) {
            authorId = intent.getStringExtra("authorId");
        }

        // Registered before getData so a FreshUserInfo event can reach onEvent; onDestroy undoes
        // this.
        EventBus.getDefault().register(this);
        initView();
        setRecyclerView();
        getData();
    }

    /**
     * Finds the views and sets two listeners: the Back key clears and closes the reply panel, and
     * tapping the no-data view loads again.
     */
    private void initView() {
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        recycle_discuss_wenzhang = (RecyclerView) findViewById(R.id.recycle_discuss_wenzhang);
        ll_return_discuss = (LinearLayout) findViewById(R.id.ll_return_discuss);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);
        edt_reply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isSucc = false;
                // Acts only on ACTION_UP of the Back key. Returning true consumes it, so that
                // press closes the reply panel and goes no further; any other key returns false
                // and is handled normally.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            isSucc = true;
                            edt_reply.setText("");
                            ll_return_discuss.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
                return isSucc;
            }
        });
        // The no-data view is shown only after a failed load, so this tap is the way to retry.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

    }

    /**
     * Sets a vertical list; any change in scroll state hides the keyboard and the reply panel.
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(Report_Discuss_Info.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_discuss_wenzhang.setLayoutManager(layoutManager);
        recycle_discuss_wenzhang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideInPutManager();
                ll_return_discuss.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Loads the comment detail. The userId is sent only when someone is logged in. A "success"
     * status shows the list and sends message 100; an error or any other status shows the retry
     * view.
     */
    private void getData() {

        Map<String, String> map_comment = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Logged-out users load without a userId, so the request carries only commentId, timestamp
        // and signature.
        if (!TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("commentId", commentId);
        // Unix time in seconds: the milliseconds divided by 1000.
        map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
        // The signature is taken from the entries already in the map, so it must be put last; a
        // parameter added after this line is not part of it.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DISSCUSS_INFO, map_comment);
        OkHttpUtils.post().
                url(HttpUrl.TRIAL_REPORT_DISSCUSS_INFO).
                params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "报告评论详情页获取数据:" + e.getMessage());
                tvNodatas.setText("数据获取失败，点我可以刷新吖");
                llNodatas.setVisibility(View.VISIBLE);
                recycle_discuss_wenzhang.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "报告评论详情页获取数据：" + response);
                Gson gson = new Gson();
                wenZhangDiscussInfo = gson.fromJson(response, WenZhangDiscussInfo.class);
                // The adapter is not built here; message 100 does it in handleMessage.
                if (wenZhangDiscussInfo.getStatus().equals("success")) {//获取数据成功
                    recycle_discuss_wenzhang.setVisibility(View.VISIBLE);
                    llNodatas.setVisibility(View.GONE);
                    mHandler.sendEmptyMessage(WHAT_GET_DISCUSS_SUCC);

                } else {
                    tvNodatas.setText("数据获取失败，点我可以刷新吖");
                    llNodatas.setVisibility(View.VISIBLE);
                    recycle_discuss_wenzhang.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Praises the comment. With no user id it opens the login screen, marked with this class and
     * the praise operation, so onEvent can retry later. When logged in it sends the praise request
     * and, on "success", sends message 101.
     */
    private void discussPraise(String commentId) {
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Report_Discuss_Info.this, Login_Activity.class);
            // onEvent compares this class name with the one the returned event carries to decide
            // whether the event is for this screen.
            intent.putExtra("fromActivity", Report_Discuss_Info.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            startActivity(intent);
        } else {

            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("commentId", commentId);
            map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_DISCUSS_PRAISE, map_comment);
            OkHttpUtils.post().
                    url(HttpUrl.TRIAL_REPORT_DISCUSS_PRAISE).
                    params(map_comment).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "报告评论点赞" + e.getMessage());
                            Toast.makeText(Report_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "报告评论点赞" + response);
                            Gson gson = new Gson();
                            HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                            // The server message is shown whatever the status; only "success"
                            // changes the local state.
                            Toast.makeText(Report_Discuss_Info.this, normal.getMessage(), Toast.LENGTH_SHORT).show();

                            if (normal.getStatus().equals("success")) {//点赞成功
                                mHandler.sendEmptyMessage(WHAT_DISCUSS_PRAISE_SUCCESS);
                            }
                        }
                    });
        }
    }

    /**
     * Withdraws the user's praise with the current value of currentUserId and the id given. On
     * "success" it sends message 102, which lowers the count and clears isPraise.
     */
    private void discussPraiseCancle(String commentId) {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_CANCEL_DISCUSS_PRAISE, map_comment);
        OkHttpUtils.post().
                url(HttpUrl.TRIAL_REPORT_CANCEL_DISCUSS_PRAISE).
                params(map_comment).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "报告评论点赞取消:" + e.getMessage());
                        Toast.makeText(Report_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "报告评论点赞取消：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Report_Discuss_Info.this, normal.getMessage(), Toast.LENGTH_SHORT).show();

                        if (normal.getStatus().equals("success")) {//取消点赞成功
                            mHandler.sendEmptyMessage(WHAT_DISCUSS_PRAISE_CANCLE);
                        }
                    }
                });

    }

    /**
     * Sends one reply to the server. Call it right after an entry has been appended to the reply
     * list, because it takes the last element as that pending entry. On success it posts the
     * update event; on a network error or a status other than success it removes the entry.
     */
    private void updateComment(String commentId, String content, String type) {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialReportId", trialReportId);
        map_comment.put("authorId", authorId);
        map_comment.put("commentId", commentId);
        map_comment.put("content", content);
        map_comment.put("type", type);
        map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_REPORT_REPLY, map_comment);
        // The list and the entry are captured now, before the request is sent, so the callbacks
        // remove this entry even if more replies are appended in the meantime.
        final List<WenZhang_Reply> replyList = wenZhangDiscussInfo.getData().getReply();
        final WenZhang_Reply added = replyList.get(replyList.size() - 1);
        OkHttpUtils.post().
                url(HttpUrl.TRIAL_REPORT_REPLY).
                params(map_comment).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对某一条报告评论进行评论:" + e.getMessage());
                        // A network failure reverts the local entry in the same way as a status
                        // that is not success.
                        removeUnsavedReply(replyList, added);
                        Toast.makeText(Report_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "对某一条报告评论进行评论：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        String info = normal.getMessage();
                        Toast.makeText(Report_Discuss_Info.this, info, Toast.LENGTH_SHORT).show();
                        KLog.e("TAG", "报告评论详情---进行回复：" + response);
                        if (normal.getStatus().equals("success")) {
                            EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(), false));
                        } else {
                            removeUnsavedReply(replyList, added);
                        }
                    }
                });
    }

    /**
     * List.remove drops the first element equal to added and returns false when none is left. In
     * that case nothing is redrawn and total stays as it is; otherwise total becomes the new size,
     * for example 4 back to 3.
     */
    private void removeUnsavedReply(List<WenZhang_Reply> replyList, WenZhang_Reply added) {
        if (replyList.remove(added)) {
            total = replyList.size();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the reply panel aimed at either the comment's author or one reply's author, chosen by
     * operationType. commentId is passed on to the send step; reply_index is read only for the
     * reply case, and the comment case passes -1.
     */
    private void onShowReplyDialog(final String operationType, final int commentId, final int reply_index) {

        ll_return_discuss.setVisibility(View.VISIBLE);
        // The hint names the target: for a reply it is the fromNickname of the reply at
        // reply_index.
        switch (operationType) {
            case TYPE_CENGZHU:
                edt_reply.setHint("@" + wenZhangDiscussInfo.getData().getCommenterNickname());

                break;
            case TYPE_LOUINLOU:
                String fromNickname = wenZhangDiscussInfo.getData().getReply().get(reply_index).getFromNickname();
                edt_reply.setHint("@" + fromNickname);
                break;
        }

        // Text is cleared each time the panel opens, so a draft for an earlier target is not sent
        // to the new one.
        edt_reply.setText("");
        edt_reply.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            edt_reply.requestFocus();
            imm.showSoftInput(edt_reply, 0);
        }
        // The send listener is replaced on every open, so the button always uses the most recent
        // target. It closes the panel and hides the keyboard even when the text was empty and only
        // the toast was shown.
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edt_reply.getText().toString())) {
                    Toast.makeText(Report_Discuss_Info.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    String content = edt_reply.getText().toString();
                    switch (operationType) {
                        case TYPE_CENGZHU:
                            KLog.e("TAG", "对层主进行评论");
                            doCommentStep(content, commentId);
                            break;
                        case TYPE_LOUINLOU:
                            KLog.e("TAG", "对楼中楼进行评论");
                            doReplyStep(content, reply_index, commentId);
                            break;
                    }

                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0); //隐藏键盘
                }
                ll_return_discuss.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Hides the keyboard for the focused view. When nothing has focus, getCurrentFocus returns
     * null, the exception that follows is caught, and the call does nothing.
     */
    public void hideInPutManager() {
        try {
            View v = getCurrentFocus();
            IBinder token = v.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (token != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
            }
        } catch (Exception e) {

        }
    }

    /**
     * Appends a local "comment" entry before the server answers. Its total counts the entry
     * itself: 3 existing replies give "4", and an empty list gives "1". The list grows and is
     * redrawn first, and then the request is sent; the entry is removed again if it fails.
     */
    private void doCommentStep(String content, int commentId) {

        WenZhang_Reply commentReply = new WenZhang_Reply();
        commentReply.setFromUserId(currentUserId);
        commentReply.setFromNickname(UserSingle.getInstance(this).getNickname());
        // The nickname is the comment author's, and the type is "comment"; FontUtils.setReplyColor
        // receives both when the row is drawn.
        commentReply.setNickname(wenZhangDiscussInfo.getData().getCommenterNickname());
        commentReply.setContent(content);
        commentReply.setType("comment");
        commentReply.setAdd_time(DateUtil.getNowTimeStamp());
        if (wenZhangDiscussInfo.getData().getReply() == null) {
            wenZhangDiscussInfo.getData().setReply(new ArrayList<WenZhang_Reply>());
        }

        if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
            total = wenZhangDiscussInfo.getData().getReply().size();
            total++;
        } else {
            total = 1;
        }
        commentReply.setTotal("" + total);
        wenZhangDiscussInfo.getData().getReply().add(commentReply);
        adapter.notifyDataSetChanged();
        // The comment id goes out as a string; updateComment takes the appended entry as the last
        // element of the list.
        updateComment(commentId + "", content, "comment");

    }

    /**
     * Like doCommentStep, but aimed at the reply at reply_index: its fromNickname becomes this
     * entry's nickname and the type is "reply". With 3 replies the new entry's total is "4".
     */
    private void doReplyStep(String content, int reply_index, int commentId) {

        // reply_index comes from the tag on the clicked row, so it is a valid position in the list
        // that row was drawn from.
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

        if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
            total = wenZhangDiscussInfo.getData().getReply().size();
            total++;
            replyReply.setTotal("" + total);
        } else {
            total = 1;
        }
        // Sets the final total in both branches; with an empty list it gives "1".
        replyReply.setTotal("" + total);
        wenZhangDiscussInfo.getData().getReply().add(replyReply);
        adapter.notifyDataSetChanged();
        updateComment(commentId + "", content, "reply");

    }

    /**
     * Shared by every reply row through CommentReplyAdapter. It reads the comment id and the
     * position stored on the clicked view, then either opens the reply panel aimed at that reply
     * or sends a logged-out user to login with the NORMAL operation type.
     */
    private View.OnClickListener replyToReplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The row tags are set in CommentReplyAdapter.getView: tag_comment_index holds the
            // comment id, not a position.
            int comment_index = (int) v.getTag(R.id.tag_comment_index);
            int reply_index = (int) v.getTag(R.id.tag_reply_index);
            KLog.e("TAG", "commentId:" + commentId);
            currentUserId = UserSingle.getInstance(Report_Discuss_Info.this).getUserId();
            if (!TextUtils.isEmpty(currentUserId)) {
                onShowReplyDialog(TYPE_LOUINLOU, comment_index, reply_index);
                KLog.e("TAG", "楼中楼回复：comment:" + comment_index + "reply_index:" + reply_index);
            } else {
                //用户id为空
                Intent intent = new Intent(Report_Discuss_Info.this, Login_Activity.class);
                intent.putExtra("fromActivity", Report_Discuss_Info.class.getName());
                intent.putExtra("operaType", FreshUserInfo.NORMAL);
                startActivity(intent);
            }
        }

    };

    /**
     * Operation keys for onShowReplyDialog: replying to the comment's author, or to one reply in
     * its list.
     */
    final String TYPE_CENGZHU = "cengzhu";
    final String TYPE_LOUINLOU = "louzhonglou";

    /**
     * Receives login results. Only an event carrying this class name and the praise operation type
     * causes a retry of discussPraise on mark_commentId, with currentUserId read again first.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Events sent for other screens are ignored here.
        boolean isFrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isFrom) {
            boolean isPraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            if (isPraise) {
                discussPraise(mark_commentId);
            }
        }
    }


    /**
     * Draws exactly three rows: position 0 is the title bar, 1 is the comment body, and 2 holds
     * the replies in a nested list. Everything is read from wenZhangDiscussInfo when a row is
     * bound.
     */
    class Discuss_WenZhang_Adapter extends RecyclerView.Adapter<Discuss_WenZhang_Adapter.Discuss_WenZhang_Holder> {

        private Context mContext;
        final int TYPE_TITLE = 100;
        final int TYPE_BODY = 101;
        final int TYPE_LIST = 102;

        public Discuss_WenZhang_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Positions past 2 would give -1, but getItemCount limits the list to positions 0 to 2.
         */
        @Override
        public int getItemViewType(int position) {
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

        /**
         * Each view type has its own layout; the holder looks up only the views of that type.
         */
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
                    view = inflater.inflate(R.layout.item_wenzhang_discuss_body,
                            parent, false);
                    holder = new Discuss_WenZhang_Holder(view, TYPE_BODY);
                    break;

                case TYPE_LIST:
                    view = inflater.inflate(R.layout.item_wenzhang_discuss_list,
                            parent, false);
                    holder = new Discuss_WenZhang_Holder(view, TYPE_LIST);

                    break;
            }
            //大小适配
            AutoUtils.auto(view);

            // AutoUtils.auto scales the inflated view before the holder is returned.
            return holder;

        }

        /**
         * The body row shows the comment and sets the praise and reply click targets each time it
         * is bound; the list row gets a new CommentReplyAdapter over the current reply list each
         * time.
         */
        @Override
        public void onBindViewHolder(Discuss_WenZhang_Holder holder, int position) {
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
                // data is final so the click listeners can read it; they see the praise state as
                // it is at the moment of the click.
                final WenZhangDiscussInfo.DataBean data = wenZhangDiscussInfo.getData();
                String commenterImage = data.getCommenterImage();
                // With no image URL, Glide is not called and the view keeps whatever it showed
                // before.
                if (!TextUtils.isEmpty(commenterImage)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.wenzhang_author);
                    requestOptions.error(R.mipmap.wenzhang_author);
                    requestOptions.circleCrop();
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext).
                            setDefaultRequestOptions(requestOptions).
                            load(commenterImage).
                            into(holder.iv_wenzhang_discuss_icon);
                }
                holder.iv_wenzhang_discuss_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String viewUserId = data.getCommenterId();
                        UserShowUtils.userShow(mContext,viewUserId,UserShowUtils.TYPE_ARTICLE);

                    }
                });
                holder.tv_wenzhang_discuss_name.setText(data.getCommenterNickname());

                String commenterTag = data.getCommenterTag();
                holder.tv_comment_tags.setText(commenterTag);

                String skinType = data.getCommenterSkinType();
                if (!TextUtils.isEmpty(skinType)) {
                    holder.tv_wenzhang_discuss_skin.setText(skinType);
                } else {
                    holder.tv_wenzhang_discuss_skin.setText("肤质未检测");
                }
                //评论时间
                String add_time = DateUtil.TimeStamp2Date(data.getCommentAddTime(), "yyyy/MM/dd");
                holder.tv_wenzhang_discuss_time.setText(add_time);
                holder.tv_wenzhang_discuss_info.setText(data.getCommentContent());
                // A count of "0" is shown as the "赞" text; any other value, "赞" included, is shown
                // as it stands.
                if (data.getCommentPraise().equals("0")) {
                    holder.tv_wenzhang_discuss_zan.setText("赞");
                } else {
                    holder.tv_wenzhang_discuss_zan.setText(data.getCommentPraise());
                }

                // isPraise 1 means the current user has praised the comment; this chooses the icon
                // and which request a tap sends.
                if (data.getIsPraise() == 1) {  //已经被点赞
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_selected);
                } else {
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_select);
                }
                // Stored in the activity so onEvent can retry the praise after login.
                mark_commentId = data.getCommentId() + "";
                holder.ll_wenzhang_discuss_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞评论
                        if (data.getIsPraise() == 0) {//未被点赞
                            discussPraise(mark_commentId);
                        } else {//已经被点赞
                            // Inside this listener commentId is the activity's String field from
                            // the Intent, because the local int below is declared after this
                            // point.
                            discussPraiseCancle(commentId);
                        }
                    }
                });

                // This local copy is the id sent with replies to the comment's author.
                final int commentId = data.getCommentId();
                holder.ll_wenzhang_discuss_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //对层主进行评论
                        KLog.e("TAG", "commentId:" + commentId);
                        currentUserId = UserSingle.getInstance(Report_Discuss_Info.this).getUserId();
                        if (!TextUtils.isEmpty(currentUserId)) {
                            // -1 is passed because replying to the comment's author does not use a
                            // reply index.
                            onShowReplyDialog(TYPE_CENGZHU, commentId, -1);
                        } else {//用户id为空
                            Intent intent = new Intent(Report_Discuss_Info.this, Login_Activity.class);
                            intent.putExtra("fromActivity", Report_Discuss_Info.class.getName());
                            intent.putExtra("operaType", FreshUserInfo.NORMAL);
                            startActivity(intent);
                        }
                    }
                });


            } else if (itemViewType == TYPE_LIST) {
                holder.lv_user_comment_replys.setVisibility(View.VISIBLE);

                int commentId = wenZhangDiscussInfo.getData().getCommentId();
                // The cast keeps the same list object, so the nested adapter draws the entries
                // that the reply steps append and remove.
                ArrayList<WenZhang_Reply> replys = (ArrayList<WenZhang_Reply>) wenZhangDiscussInfo.getData().getReply();
                holder.lv_user_comment_replys.setAdapter(new CommentReplyAdapter(mContext, replys, commentId, replyToReplyListener));

            }
        }

        /**
         * Fixed at three rows: title, body and reply list.
         */
        @Override
        public int getItemCount() {
            return 3;
        }

        /**
         * One holder class for all three row types; only the fields for its viewType are set, the
         * rest stay null.
         */
        class Discuss_WenZhang_Holder extends RecyclerView.ViewHolder {
            //标题
            ImageView iv_goods_info_back;
            TextView tv_title_name;

            //    评论正文
            ImageView iv_wenzhang_discuss_icon;
            TextView tv_wenzhang_discuss_name;
            TextView tv_comment_tags;
            TextView tv_wenzhang_discuss_time;
            TextView tv_wenzhang_discuss_skin;
            TextView tv_wenzhang_discuss_info;
            Large_LinearLayout ll_wenzhang_discuss_zan;
            TextView tv_wenzhang_discuss_zan;
            ImageView iv_article_discuss_priase;
            Large_LinearLayout ll_wenzhang_discuss_pinglun;

            //评论listview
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
                        tv_comment_tags = (TextView) itemView.findViewById(R.id.tv_comment_tags);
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
     * Adapter for the nested list of replies. It draws each reply's text through FontUtils, tags
     * each row with the comment id and its position, and gives every row the shared reply
     * listener.
     */
    class CommentReplyAdapter extends BaseAdapter {

        private Context mContext;
        private View.OnClickListener replyToReplyListener;
        private List<WenZhang_Reply> wenzhangReplyList;
        /**
         * -1 until the constructor sets it; it is stored on each row as tag_comment_index.
         */
        private int commentId = -1;

        public CommentReplyAdapter(Context context, List<WenZhang_Reply> wenzhangReplyList, int commentId, View.OnClickListener replyToReplyListener) {
            mContext = context;
            this.commentId = commentId;
            this.replyToReplyListener = replyToReplyListener;
            this.wenzhangReplyList = wenzhangReplyList;
        }

        /**
         * Reads the shared list directly, so entries added or removed elsewhere change the count.
         */
        public int getCount() {
            return wenzhangReplyList.size();
        }

        /**
         * Clears the list passed in, which is the same object as the data's reply list.
         */
        public void clearList() {
            wenzhangReplyList.clear();
        }

        /**
         * Appends to the list passed in, not to a copy.
         */
        public void updateList(List<WenZhang_Reply> wenzhangReplyList) {
            this.wenzhangReplyList.addAll(wenzhangReplyList);
        }

        public WenZhang_Reply getItem(int position) {
            return wenzhangReplyList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and its ViewHolder when there is one, and sets the tags and the
         * listener on every call, so a recycled row carries its current position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_comment_reply, null);
                viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            WenZhang_Reply wenzhangReply = getItem(position);
            FontUtils.setReplyColor(wenzhangReply.getFromNickname(), wenzhangReply.getNickname(),
                    wenzhangReply.getContent(), wenzhangReply.getType(), viewHolder.tv_reply_content);
            // replyToReplyListener reads these two tags back to find which reply was tapped.
            convertView.setTag(R.id.tag_comment_index, commentId);
            convertView.setTag(R.id.tag_reply_index, position);
            convertView.setOnClickListener(replyToReplyListener);
            return convertView;
        }


        public class ViewHolder {
            private TextView tv_reply_content;
        }
    }

    /**
     * Builds the event that other screens receive: this screen's comment id, the current praise
     * count and list, total, and the praise state passed in.
     */
    @NonNull
    private FreshArticleDiscussBean setFreshDiscuss(int isPraise, boolean isInit) {
        FreshArticleDiscussBean discuss = new FreshArticleDiscussBean();
        discuss.isInit = isInit;
        discuss.setCommentId(commentId);
        discuss.setPraise(wenZhangDiscussInfo.getData().getCommentPraise());
        discuss.setReplyList(wenZhangDiscussInfo.getData().getReply());
        // total is sent as a string, for example "4".
        discuss.setTotal("" + total);
        discuss.setIsPraise(isPraise);
        return discuss;
    }

    /**
     * The keyboard is hidden and the reply panel closed after the system back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0); //隐藏键盘
        }
        ll_return_discuss.setVisibility(View.GONE);

    }

    /**
     * Unregisters from EventBus, matching the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
