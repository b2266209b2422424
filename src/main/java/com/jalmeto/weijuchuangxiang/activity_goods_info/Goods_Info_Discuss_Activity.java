/*
 * Shows the detail page of one product review: the review is fetched by commentId and productId,
 * then laid out as six fixed rows in a RecyclerView, with the replies nested in the last row.
 * discussBean is the one shared model. The load response replaces it, every row binds from it, and
 * the praise, cancel-praise, report, share and reply flows change it in place. Network callbacks
 * reach the UI through mHandler, which updates discussBean, rebinds the affected row and posts a
 * FreshArticleDiscussBean on EventBus for other screens. The adapter exists only after the first
 * successful load, so anything that touches the adapter or discussBean assumes that load has
 * completed.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.DiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.ShareUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.DiscussListView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FontUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 产品详情评论详情
 */
public class Goods_Info_Discuss_Activity extends BaseFragmentActivity {
    private RecyclerView recycler_discuss_info;
    /**
     * Stays null until the first WHAT_GET_DISCUSS_SUCCESS message, and is replaced by a new
     * instance on every later successful load, such as a retry from the no-data state.
     */
    private Discuss_Info_Adapter adapter;
    /**
     * The commentId read from the launching Intent as a String. getData and toShareEd send this
     * field. The praise, report and reply paths instead send the int commentId carried in
     * discussBean.
     */
    private String commentId;
    private String productId;
    /**
     * Empty when no user is signed in. Several paths re-read it before use, and onEvent refreshes
     * it after a login.
     */
    private String currentUserId;
    private EditText edt_reply;
    private TextView btn_reply;
    private LinearLayout ll_return_discuss;
    /**
     * Defaults to "0" when the Intent has no "fromType" extra. It is only copied into the refresh
     * event so receivers can tell where the page was opened from.
     */
    private String fromType = "0";
    /**
     * Defaults to the empty string when the extra is missing, and like fromType it is only
     * forwarded in the refresh event.
     */
    private String skinType = "";
    /**
     * Filled by the getData response and read by every row binding, every handler case and
     * setFreshDiscuss. Those all dereference getData(), so none may run before a successful load.
     */
    private DiscussBean discussBean;
    /**
     * The four message codes only need to be distinct from each other. mHandler switches on them,
     * and nothing else interprets their values.
     */
    private static final int WHAT_GET_DISCUSS_SUCCESS = 1000;//获取评论详情成功
    private static final int WHAT_DO_DISCUSS_PRAISE = 10001;//测评点赞
    private static final int WHAT_DO_DISCUSS_REPORT = 10002;//测评举报
    private static final int WHAT_DO_DISCUSS_PRAISE_CANCEL = 100003;//测评取消点赞
    /**
     * Set by the report, praise and share click listeners to the adapter position of the row that
     * owns them. Those listeners are bound only in the content row, so the value is 3 once any of
     * them is clicked, and 0 before that.
     */
    private int notifi_position;//当前刷新点

    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    private UMShareAPI mUMShareAPI;


    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the activity. Every change to discussBean that follows a network result is
     * routed through here and applied on that looper.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_DISCUSS_SUCCESS:
                    // A fresh adapter is attached on each successful load, so rows bind against
                    // the newly parsed discussBean and not a stale one.
                    adapter = new Discuss_Info_Adapter(Goods_Info_Discuss_Activity.this);
                    recycler_discuss_info.setAdapter(adapter);
                    // Makes the reply list non-null once, so later size(), add() and the
                    // CommentReplyAdapter built over it never see null.
                    if (discussBean.getData().getReply() == null) {
                        discussBean.getData().setReply(new ArrayList<WenZhang_Reply>());
                    }
                    // total mirrors the reply count for the refresh event. For example, three
                    // loaded replies give total 3, and an empty list gives 0.
                    if (discussBean.getData().getReply().size() > 0) {
                        total = discussBean.getData().getReply().size();
                    } else {
                        total = 0;
                    }
                    //通知所有页面刷新数据
                    FreshArticleDiscussBean discuss = setFreshDiscuss();
                    // Other screens receive the freshly loaded state, including praise, report and
                    // share counts and the reply list.
                    EventBus.getDefault().post(discuss);
                    break;
                case WHAT_DO_DISCUSS_PRAISE:
                    //刷新界面点赞数、点赞状态
                    Integer praiseCount = Integer.parseInt(discussBean.getData().getCommentPraise());
                    praiseCount++;
                    discussBean.getData().setCommentPraise("" + praiseCount);
                    // With isPraise set to 1, the next click on the praise button goes to
                    // discussPraiseCancel instead of discussPraise.
                    discussBean.getData().setIsPraise(1);
                    // Only the row that triggered the action is rebound (the content row, position
                    // 3), so the other rows and the reply list keep their views.
                    adapter.notifyItemChanged(notifi_position);

                    //通知所有页面刷新数据
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
                case WHAT_DO_DISCUSS_REPORT:
                    //刷新界面举报状态
                    discussBean.getData().setIsReport(1);
                    adapter.notifyItemChanged(notifi_position);
                    //通知所有页面刷新数据
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
                case WHAT_DO_DISCUSS_PRAISE_CANCEL:
                    //刷新界面点赞数、点赞状态
                    Integer cancelCount = Integer.parseInt(discussBean.getData().getCommentPraise());
                    cancelCount--;
                    discussBean.getData().setCommentPraise("" + cancelCount);
                    discussBean.getData().setIsPraise(0);
                    adapter.notifyItemChanged(notifi_position);
                    //通知所有页面刷新数据
                    EventBus.getDefault().post(setFreshDiscuss());
                    break;
            }
        }
    };
    /**
     * Count of replies reported in the refresh event. It is set on load, raised when a reply is
     * added locally, and recomputed when an unsaved reply is rolled back.
     */
    private int total = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the page layout inside the base activity's frame. The findViewById calls in
        // initView depend on this having run first.
        AppendMainBody(R.layout.activity_goods_info_discuss);
        // Read once here for the first request. getData and most action handlers re-read it,
        // because the user may sign in while this screen is open.
        currentUserId = UserSingle.getInstance(this).getUserId();
        Intent intent = getIntent();
        // Every extra is optional. A missing commentId or productId stays null and is still put
        // into the request maps as null.
        if (intent.hasExtra("commentId")) {
            commentId = intent.getStringExtra("commentId");
            KLog.e("TAG", "commentId:" + commentId);
        }
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
            KLog.e("TAG", "productId:" + productId);
        }
        if (intent.hasExtra("fromType")) {
            fromType = intent.getStringExtra("fromType");
            KLog.e("TAG", "fromType:" + fromType);
        }
        if (intent.hasExtra("skinType")) {
            skinType = intent.getStringExtra("skinType");
            KLog.e("TAG", "skinType:" + skinType);
        }

        // Registers for the @Subscribe onEvent login notification. onDestroy unregisters the
        // activity.
        EventBus.getDefault().register(this);

        // The order matters. initView looks up recycler_discuss_info, setRecyclerView then
        // configures it, and getData runs last so the views exist when the response arrives.
        initView();
        setRecyclerView();
        getData();
    }

    /**
     * Fetches the review detail and its replies. On success the handler builds the adapter; on
     * failure the base activity's no-data state is shown, and its click handler calls this method
     * again.
     */
    private void getData() {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", commentId);
        map_comment.put("productId", productId);
        // Re-read here so that a retry after signing in sends the new user id.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // userId is left out entirely for guests, not sent as an empty value.
        if (!TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        // The timestamp is in whole seconds. For example, 12345678 ms gives "12345".
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        // The signature is computed from the map as filled so far, so every other parameter must
        // be put before this line.
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_INFO, map_comment);

        OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS_INFO).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品评论详情:" + e.getMessage());
                // Switches the page to its no-data view. The retry click set in initView reloads
                // through getData.
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品评论详情：" + response);
                Gson gson = new Gson();
                // Each response replaces discussBean entirely, dropping any local changes such as
                // optimistic replies.
                discussBean = gson.fromJson(response, DiscussBean.class);
                if (discussBean.getStatus().equals("success")) {
                    setNodatasType(false);
                    // Building the adapter is handed to mHandler instead of being done in this
                    // callback.
                    mHandler.sendEmptyMessage(WHAT_GET_DISCUSS_SUCCESS);
                } else {
                    setNodatasType(true);
                    // On a non-success status the server's own message is shown, and the page
                    // stays in its no-data state.
                    Toast.makeText(Goods_Info_Discuss_Activity.this, discussBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setRecyclerView() {
        // A single vertical list that holds the six fixed review rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_discuss_info.setLayoutManager(layoutManager);
        // Any scroll state change, including the start of a drag, hides the keyboard and the reply
        // bar, so an open reply box does not stay over content that is moving.
        recycler_discuss_info.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideInPutManager();
                ll_return_discuss.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        // The share API instance is kept for toShare, onActivityResult and release in onDestroy.
        mUMShareAPI = UMShareAPI.get(this);
        /** 配置回调中需要申请的权限 */
        UMShareConfig config = new UMShareConfig();
        // Asks the share SDK to perform authorization when user info is requested, as the comment
        // above states.
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("评论详情");
        // The shared title bar is reused with a grey back icon, and its container click calls the
        // base activity's back().
        ivBack.setImageResource(R.mipmap.back_hui);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        recycler_discuss_info = (RecyclerView) findViewById(R.id.recycler_discuss_info);
        ll_return_discuss = (LinearLayout) findViewById(R.id.ll_return_discuss);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);
        // While the reply box has focus, a back key-up clears the draft and hides the bar.
        // Returning true marks the key handled by this listener. Other keys return false and
        // behave normally.
        edt_reply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //清空并隐藏回复框
                    edt_reply.setText("");
                    ll_return_discuss.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        // The retry action of the no-data state simply repeats the load.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getData();
            }
        });
    }

    /**
     * Reports the review. Guests are sent to the login page with operaType DISCUSS_REPORT instead.
     * On success the handler marks the review reported locally.
     */
    private void discussReport(int commentId) {
        // Re-read so that a login completed on another screen is honored here.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Goods_Info_Discuss_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Discuss_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_REPORT);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            // The int id is turned into its decimal string, e.g. 57 becomes "57".
            map_comment.put("commentId", commentId + "");
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
            // The signature goes last so it is computed from all three other parameters.
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_REPORT, map_comment);
            OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS_REPORT).params(map_comment).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("TAG", "产品评论详情--举报:" + e.getMessage());
                    Toast.makeText(Goods_Info_Discuss_Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e("TAG", "产品评论详情--举报：" + response);
                    Gson gson = new Gson();
                    HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                    // The server message is shown for success and failure alike. Only a "success"
                    // status changes local state.
                    Toast.makeText(Goods_Info_Discuss_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    if (httpNormal.getStatus().equals("success")) {
                        mHandler.sendEmptyMessage(WHAT_DO_DISCUSS_REPORT);
                    }
                }
            });
        }
    }

    /**
     * Praises the review. Unlike its siblings it does not re-read the user id; it uses
     * currentUserId as last set by onCreate, getData, another handler or onEvent.
     */
    private void discussPraise(int commentId) {
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Goods_Info_Discuss_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Discuss_Activity.class.getName());
            // Guests go to login tagged DISCUSS_PRAISE, the same tag used by discussPraiseCancel.
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId + "");
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE, map_comment);
            OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS_PRAISE).params(map_comment).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("TAG", "产品评论详情--点赞:" + e.getMessage());
                    Toast.makeText(Goods_Info_Discuss_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e("TAG", "产品评论详情--点赞：" + response);
                    Gson gson = new Gson();
                    HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                    Toast.makeText(Goods_Info_Discuss_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    if (httpNormal.getStatus().equals("success")) {
                        // The count and the praised flag are updated only after the server
                        // accepts, not optimistically.
                        mHandler.sendEmptyMessage(WHAT_DO_DISCUSS_PRAISE);
                    }
                }
            });
        }

    }

    /**
     * Withdraws a praise. The id comes as a String because the caller already concatenated it. On
     * success the handler lowers the count and clears isPraise.
     */
    private void discussPraiseCancel(String commentId) {
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Goods_Info_Discuss_Activity.this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Discuss_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL, map_comment);
            OkHttpUtils.post().url(HttpUrl.URL_GOODS_DISCUSS_PRAISE_CANCEL).params(map_comment).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("TAG", "产品评论详情---评论点赞取消:" + e.getMessage());
                    Toast.makeText(Goods_Info_Discuss_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e("TAG", "产品评论详情---评论点赞取消：" + response);
                    Gson gson = new Gson();
                    HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                    Toast.makeText(Goods_Info_Discuss_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                    if (httpNormal.getStatus().equals("success")) {
                        // Message.obtain takes a pooled message. Sending it with only what set has
                        // the same effect as sendEmptyMessage.
                        Message message = Message.obtain();
                        message.what = WHAT_DO_DISCUSS_PRAISE_CANCEL;
                        mHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Opens the inline reply bar. "cengzhu" replies to the review author, and "louzhonglou"
     * replies to the reply at reply_index in the current list. commentId is passed through to the
     * request unchanged.
     */
    private void onShowReplyDialog(final String operationType, final int commentId, final int reply_index) {
        ll_return_discuss.setVisibility(View.VISIBLE);
        switch (operationType) {
            // Only a reply-to-reply sets an "@nickname" hint. For "cengzhu" the hint is left as it
            // was.
            case "louzhonglou":
                String fromNickname = discussBean.getData().getReply().get(reply_index).getFromNickname();
                edt_reply.setHint("@" + fromNickname);
                break;
        }
        // Any previous draft is cleared each time the bar opens.
        edt_reply.setText("");
        edt_reply.requestFocus();

        // The soft keyboard is shown for the focused edit field, and only when the service is
        // available.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            edt_reply.requestFocus();
            inputManager.showSoftInput(edt_reply, 0);
        }

        // The send listener is replaced on every open, so a send uses the operationType, commentId
        // and reply_index of the latest open.
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content;
                // An empty draft only shows a toast. The code after the switch still runs, so the
                // keyboard and bar are hidden even then.
                if (TextUtils.isEmpty(edt_reply.getText().toString())) {
                    Toast.makeText(Goods_Info_Discuss_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    content = edt_reply.getText().toString();
                    switch (operationType) {
                        case "cengzhu":
                            KLog.e("TAG", "对层主进行评论");
                            // A local reply is built from the signed-in user to the review author
                            // and appended before the request. It appears at once, and
                            // commentReply removes it again if the server rejects it.
                            WenZhang_Reply commentReply = new WenZhang_Reply();
                            commentReply.setFromUserId(currentUserId);
                            commentReply.setNickname(discussBean.getData().getCommenterNickname());
                            commentReply.setFromNickname(UserSingle.getInstance(Goods_Info_Discuss_Activity.this).getNickname());
                            commentReply.setContent(content);
                            commentReply.setType("comment");
                            commentReply.setAdd_time(DateUtil.getNowTimeStamp());
                            if (discussBean.getData().getReply() == null) {
                                discussBean.getData().setReply(new ArrayList<WenZhang_Reply>());
                            }
                            // The new reply's total is the list size after appending. Four
                            // existing replies give total 5 and "5"; an empty list gives 1.
                            if (discussBean.getData().getReply().size() > 0) {
                                total = discussBean.getData().getReply().size();
                                total++;
                            } else {
                                total = 1;
                            }
                            commentReply.setTotal("" + total);
                            discussBean.getData().getReply().add(commentReply);
                            // Rebinding all six rows makes the reply-list row create a new
                            // CommentReplyAdapter over the same list, so the appended reply shows.
                            adapter.notifyDataSetChanged();
                            // This must follow the add, because commentReply treats the last
                            // element of the list as the entry to roll back.
                            commentReply("" + commentId, "comment", discussBean.getData().getCommenterId(), content);
                            break;
                        case "louzhonglou":
                            KLog.e("TAG", "对楼中楼进行评论");
                            // The reply that was clicked. Its sender becomes the recipient of the
                            // new reply, and its fromNickname becomes the "@" target.
                            WenZhang_Reply reply = discussBean.getData().getReply().get(reply_index);
                            WenZhang_Reply replyReply = new WenZhang_Reply();
                            replyReply.setFromUserId(currentUserId);
                            replyReply.setNickname(reply.getFromNickname());
                            replyReply.setFromNickname(UserSingle.getInstance(Goods_Info_Discuss_Activity.this).getNickname());
                            replyReply.setContent(content);
                            replyReply.setType("reply");
                            replyReply.setAdd_time(DateUtil.getNowTimeStamp());
                            if (discussBean.getData().getReply() == null) {
                                discussBean.getData().setReply(new ArrayList<WenZhang_Reply>());
                            }
                            // Counts the same way as the author case: three existing replies make
                            // this reply's total "4".
                            if (discussBean.getData().getReply().size() > 0) {
                                total = discussBean.getData().getReply().size();
                                total++;
                                replyReply.setTotal("" + total);
                            } else {
                                total = 1;
                            }
                            replyReply.setTotal("" + total);
                            // The request is addressed to the sender of the clicked reply, not to
                            // the review author.
                            String formUserId = reply.getFromUserId();
                            discussBean.getData().getReply().add(replyReply);
                            adapter.notifyDataSetChanged();
                            commentReply("" + commentId, "reply", formUserId, content);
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

    /**
     * Posts a reply. userId carries the user being replied to and fromUserId the signed-in user;
     * type is "comment" or "reply". The caller has already appended the reply locally; a network
     * error or a status other than success removes it again. Any response posts a refresh event
     * to other screens.
     */
    private void commentReply(String commentId, String type, String fromUserId, String content) {
        // The server request for a reply; the rollback of the optimistic entry is handled in the
        // callbacks below.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", commentId);
        map_comment.put("userId", fromUserId);
        map_comment.put("fromUserId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("content", content);
        map_comment.put("type", type);
        map_comment.put("timestamp", "" + (new Date().getTime() / 1000));
        // Signed last, over the seven parameters above.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_REPORT, map_comment);
        // The list and its last element are captured now, while the optimistic reply is still
        // last, because more replies may be appended before this response arrives.
        final List<WenZhang_Reply> replyList = discussBean.getData().getReply();
        final WenZhang_Reply added = replyList.get(replyList.size() - 1);
        OkHttpUtils.post().url(HttpUrl.URL_GOODS_REPORT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品详情--对某一条评论进行评论:" + e.getMessage());
                removeUnsavedReply(replyList, added);
                Toast.makeText(Goods_Info_Discuss_Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品详情--对某一条评论进行评论：" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                // Comparing from the literal means a missing status also counts as a failure and
                // triggers the rollback.
                if (!"success".equals(httpNormal.getStatus())) {
                    removeUnsavedReply(replyList, added);
                }
                // Posted whether or not a rollback happened, so listeners receive the reply list
                // as it stands afterwards.
                EventBus.getDefault().post(setFreshDiscuss());
            }
        });
    }

    /**
     * Takes back an optimistic reply the server did not store. total is recomputed from the list,
     * e.g. 5 becomes 4, and nothing changes when remove returns false.
     */
    private void removeUnsavedReply(List<WenZhang_Reply> replyList, WenZhang_Reply added) {
        if (replyList.remove(added)) {
            total = replyList.size();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * ListView adapter for the replies in the last row. It holds the very list passed in, which is
     * discussBean's reply list, so appends and removals on that list show after a refresh. Each
     * row is tagged for replyToReplyListener.
     */
    class CommentReplyAdapter extends BaseAdapter {
        public class ViewHolder {
            private TextView tv_reply_content;
        }

        private Context mContext;
        /**
         * The -1 default is always overwritten by the constructor, which receives the review's
         * commentId.
         */
        private int commentId = -1;
        private List<WenZhang_Reply> wenzhangReplyList;
        private View.OnClickListener replyToReplyListener;

        public CommentReplyAdapter(Context context, List<WenZhang_Reply> wenzhangReplyList, int commentId, View.OnClickListener replyToReplyListener) {
            mContext = context;
            this.commentId = commentId;
            this.replyToReplyListener = replyToReplyListener;
            this.wenzhangReplyList = wenzhangReplyList;
        }

        @Override
        public int getCount() {
            // Requires a non-null list, which the WHAT_GET_DISCUSS_SUCCESS handler guarantees
            // before any binding.
            return wenzhangReplyList.size();
        }

        /**
         * Clears the shared list itself, so discussBean's replies are emptied too.
         */
        public void clearList() {
            wenzhangReplyList.clear();
        }

        /**
         * Appends to the shared list rather than replacing the reference.
         */
        public void updateList(List<WenZhang_Reply> wenzhangReplyList) {
            this.wenzhangReplyList.addAll(wenzhangReplyList);
        }

        @Override
        public WenZhang_Reply getItem(int position) {
            return wenzhangReplyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they shift when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The ViewHolder kept in the view tag saves a findViewById on reused rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_comment_reply, null);
                viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            WenZhang_Reply wenzhangReply = getItem(position);
            // The whole line of text is built by FontUtils from sender nickname, target nickname,
            // content and the "comment" or "reply" type.
            FontUtils.setReplyColor(wenzhangReply.getFromNickname(), wenzhangReply.getNickname(), wenzhangReply.getContent(), wenzhangReply.getType(), viewHolder.tv_reply_content);
            // Both tags are set on every bind, because a reused view may have shown another
            // position before. replyToReplyListener reads them back on click.
            convertView.setTag(R.id.tag_comment_index, commentId);
            convertView.setTag(R.id.tag_reply_index, position);
            convertView.setOnClickListener(replyToReplyListener);
            return convertView;

        }
    }

    /**
     * Adapter for the six fixed rows. Each bind reads straight from discussBean, so a handler
     * change shows once its row is notified.
     */
    class Discuss_Info_Adapter extends RecyclerView.Adapter<Discuss_Info_Adapter.Discuss_Info_Holder> {
        /**
         * The six type values only need to differ from each other and from -1, the value
         * getItemViewType returns outside the range.
         */
        final int TYPE_DISCUSS_INFO_USER_INFO = 1001;
        final int TYPE_DISCUSS_INFO_GOODS = 1002;
        final int TYPE_DISCUSS_INFO_BUY_MESSAGE = 1003;
        final int TYPE_DISCUSS_INFO_CONTENT = 1004;
        final int TYPE_DISCUSS_INFO_REPLY = 1005;
        final int TYPE_DISCUSS_INFO_REPLY_LIST = 1006;

        private Context mContext;

        public Discuss_Info_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Rows are fixed by position: 0 is user info, 1 the product, 2 the score and price, 3 the
         * text with images and actions, 4 the reply button and 5 the reply list. getItemCount and
         * the cases in Discuss_Info_Holder must change together with this mapping.
         */
        @Override
        public int getItemViewType(int position) {
            // -1 is only possible for positions above 5, which getItemCount never produces.
            int type = -1;
            if (position == 0) {
                type = TYPE_DISCUSS_INFO_USER_INFO;
            } else if (position == 1) {
                type = TYPE_DISCUSS_INFO_GOODS;
            } else if (position == 2) {
                type = TYPE_DISCUSS_INFO_BUY_MESSAGE;
            } else if (position == 3) {
                type = TYPE_DISCUSS_INFO_CONTENT;
            } else if (position == 4) {
                type = TYPE_DISCUSS_INFO_REPLY;
            } else if (position == 5) {
                type = TYPE_DISCUSS_INFO_REPLY_LIST;
            }
            return type;
        }

        @Override
        public Discuss_Info_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each type inflates its own layout. The holder receives the same type so it looks up
            // only that layout's views.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            Discuss_Info_Holder holder = null;
            View view = null;
            switch (viewType) {
                case TYPE_DISCUSS_INFO_USER_INFO:
                    view = inflater.inflate(R.layout.item_discuss_info_user_info, parent, false);
                    holder = new Discuss_Info_Holder(view, TYPE_DISCUSS_INFO_USER_INFO);
                    break;
                case TYPE_DISCUSS_INFO_GOODS:
                    view = inflater.inflate(R.layout.item_discuss_info_goods, parent, false);
                    holder = new Discuss_Info_Holder(view, TYPE_DISCUSS_INFO_GOODS);
                    break;
                case TYPE_DISCUSS_INFO_BUY_MESSAGE:
                    view = inflater.inflate(R.layout.item_discuss_info_buy_message, parent, false);
                    holder = new Discuss_Info_Holder(view, TYPE_DISCUSS_INFO_BUY_MESSAGE);
                    break;
                case TYPE_DISCUSS_INFO_CONTENT:
                    view = inflater.inflate(R.layout.item_discuss_info_content, parent, false);
                    holder = new Discuss_Info_Holder(view, TYPE_DISCUSS_INFO_CONTENT);
                    break;
                case TYPE_DISCUSS_INFO_REPLY:
                    view = inflater.inflate(R.layout.item_discuss_info_reply, parent, false);
                    holder = new Discuss_Info_Holder(view, TYPE_DISCUSS_INFO_REPLY);
                    break;
                case TYPE_DISCUSS_INFO_REPLY_LIST:
                    view = inflater.inflate(R.layout.item_discuss_info_discusslist, parent, false);
                    holder = new Discuss_Info_Holder(view, TYPE_DISCUSS_INFO_REPLY_LIST);
                    break;
            }
            // Applied to every inflated row. A type outside the six cases would leave view and
            // holder null.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Discuss_Info_Holder holder, int position) {
            // Read on each bind rather than cached, so a rebind reflects the current discussBean.
            final DiscussBean.DataBean data = discussBean.getData();
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_DISCUSS_INFO_USER_INFO) {
                String commenterImage = data.getCommenterImage();//发表评论的头像
                // The avatar is loaded only for a non-empty URL, with user_icon as placeholder and
                // error image and a circular crop. With no URL the view keeps whatever its layout
                // shows.
                if (!TextUtils.isEmpty(commenterImage)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.user_icon);
                    requestOptions.error(R.mipmap.user_icon);
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(commenterImage).into(holder.iv_goods_info_cir_user_icon);
                }
                // Tapping the avatar opens the commenter's profile through UserShowUtils with
                // TYPE_HEART.
                holder.iv_goods_info_cir_user_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String viewUserId = data.getCommenterId();
                        UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_HEART);
                    }
                });
                KLog.e("TAG","昵称："+data.getCommenterNickname());
                holder.tv_goods_info_uesr_name.setText(data.getCommenterNickname());
                String commenterTag = data.getCommenterTag();//发表评论的人的etag
                // INVISIBLE rather than GONE keeps the tag's space, so the name and skin line do
                // not shift when there is no tag.
                if (!TextUtils.isEmpty(commenterTag)) {
                    holder.tv_goods_info_uesr_tag.setVisibility(View.VISIBLE);
                    holder.tv_goods_info_uesr_tag.setText(commenterTag);
                } else {
                    holder.tv_goods_info_uesr_tag.setVisibility(View.INVISIBLE);
                }
                String commenterSkinType = data.getCommenterSkinType();//发表评论的人的肌肤肤质类型
                // The skin type is shown as a "#" label. Without one, the fixed "#肤质未检测" label is
                // used.
                if (!TextUtils.isEmpty(commenterSkinType)) {
                    holder.tv_goods_info_uesr_skin1.setText("#" + commenterSkinType);
                } else {
                    holder.tv_goods_info_uesr_skin1.setText("#肤质未检测");
                }
                int isDisplayPercent = data.getIsDisplayPercent();//是否显示肌质
                // Only when isDisplayPercent is 1 is the match circle shown, with the percent
                // parsed from a string ("85.5" gives 85.5). Any other value shows the alternative
                // text block instead.
                if (isDisplayPercent == 1) {
                    holder.ll_skin_match.setVisibility(View.VISIBLE);
                    holder.ll_no_login_text.setVisibility(View.GONE);
                    Double percent = Double.parseDouble(data.getPercent());
                    holder.goods_info_uesr_skin_match.setProgress(percent);
                } else {
                    holder.ll_skin_match.setVisibility(View.GONE);
                    holder.ll_no_login_text.setVisibility(View.VISIBLE);
                }

            } else if (itemViewType == TYPE_DISCUSS_INFO_GOODS) {
                // The product image is prefetched into both caches and loaded with Fresco. Only
                // onFailure acts, falling back to a Glide load of the same URL with goods_icon as
                // placeholder and error image.
                String productImage = data.getProductImage();//产品小图
                if (!TextUtils.isEmpty(productImage)) {
                    Phoenix.prefetchToBitmapCache(productImage);
                    Phoenix.prefetchToDiskCache(productImage);
                    ImageLoader.loadImage(holder.ll_discuss_goods_img, productImage, new ControllerListener<ImageInfo>() {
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
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.goods_icon);
                            requestOptions.error(R.mipmap.goods_icon);
                            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(productImage).into(holder.ll_discuss_goods_img);
                        }

                        @Override
                        public void onRelease(String id) {

                        }
                    });
                }
                holder.tv_goods_name.setText(data.getProductChinaName());
                String brand = data.getProductBrandChinaName();
                // A null or empty brand shows "暂无", and the specification below is handled the
                // same way.
                if (brand == null || brand.equals("")) {
                    brand = "暂无";
                }
                holder.tv_goods_company.setText(brand);
                String specification = data.getProductSpecification();
                if (specification == null || specification.equals("")) {
                    specification = "暂无";
                }
                holder.tv_goods_unit.setText(specification);

            } else if (itemViewType == TYPE_DISCUSS_INFO_BUY_MESSAGE) {
                // One commentScore string drives both the star mark and the number. The number is
                // MathUtils.divide(score, 20), formatted "0.00" with a "分" suffix; if that helper
                // returns the plain quotient, "90" shows as "4.50分".
                holder.sb_buy_score_show.setStarMark(Double.parseDouble(data.getCommentScore()));
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                holder.tv_buy_score_number.setText(df.format(MathUtils.divide(Double.valueOf(Double.parseDouble(data.getCommentScore())),Double.valueOf(20)))+"分");
                holder.tv_buy_country_string.setText(data.getCommentCountry());
                // The price is stored in hundredths and divided by 100 as a BigDecimal, which
                // always terminates: "12345" shows "123.45", while "100" shows "1.0" because the
                // parsed double keeps one decimal place.
                BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(data.getCommentPrice()));
                BigDecimal money = bigDecimal.divide(BigDecimal.valueOf(100));
                holder.tv_buy_money_count.setText("" + money);
                holder.tv_buy_monry_type_show.setText(data.getCommentMoneyType());
            } else if (itemViewType == TYPE_DISCUSS_INFO_CONTENT) {
                //文字内容
                final String content = data.getCommentContent();
                holder.description_view.setText(content);
                // Every bind first collapses the text to exactly three line heights, whatever its
                // length.
                holder.description_view.setHeight(holder.description_view.getLineHeight() * 3);
                // The line count is only known after layout, so the check is posted. The arrow and
                // the toggle are shown only when the text runs past three lines.
                holder.description_view.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.expand_view.setVisibility(holder.description_view.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                        int visibility = holder.expand_view.getVisibility();
                        if (visibility == View.VISIBLE) {
                            // isExpand belongs to this listener instance and starts false, so
                            // after a rebind the first click expands again.
                            holder.description_layout.setOnClickListener(new View.OnClickListener() {
                                boolean isExpand;

                                @Override
                                public void onClick(View v) {
                                    isExpand = !isExpand;
                                    holder.description_view.clearAnimation();
                                    // The animation starts from the current height. Expanding to
                                    // the full text with line height 40, seven lines and a 120 px
                                    // start gives delta 160 and ends at 280; collapsing from 280
                                    // gives delta -160 and ends at 120.
                                    final int startValue = holder.description_view.getHeight();
                                    int durationMillis = 50;
                                    int deltaValue;//变化值
                                    if (isExpand) {
                                        deltaValue = holder.description_view.getLineHeight() * holder.description_view.getLineCount() - startValue;
                                        // The arrow turns 0 to 180 degrees on expand and back on
                                        // collapse. setFillAfter keeps it in its end position
                                        // after the 50 ms run.
                                        RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                        animation.setDuration(durationMillis);
                                        animation.setFillAfter(true);
                                        holder.expand_view.startAnimation(animation);
                                    } else {
                                        deltaValue = holder.description_view.getLineHeight() * 3 - startValue;
                                        RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                        animation.setDuration(durationMillis);
                                        animation.setFillAfter(true);
                                        holder.expand_view.startAnimation(animation);
                                    }
                                    final int finalDelta = deltaValue;
                                    // A custom Animation that moves the TextView height linearly
                                    // by interpolatedTime over the same 50 ms.
                                    Animation animation = new Animation() {
                                        @Override
                                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                                            holder.description_view.setHeight((int) (startValue + finalDelta * interpolatedTime));
                                        }
                                    };
                                    animation.setDuration(durationMillis);
                                    holder.description_view.startAnimation(animation);
                                }
                            });
                        }
                    }
                });

                //评论的图片
                String images = data.getCommentImages();
                // The image field is a comma-separated list. Entries are trimmed and blanks
                // dropped, so "a.jpg, ,b.jpg" gives two images, and an empty string gives none,
                // which hides the strip.
                String[] split = images.split(",");
                ArrayList<String> imageList = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    String imageUrl = split[i].trim();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageList.add(imageUrl);
                    }
                }
                if (imageList.size() > 0) {
                    holder.recycler_image_show.setVisibility(View.VISIBLE);
                    LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                    horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.recycler_image_show.setLayoutManager(horlinear);
                    // A new horizontal adapter is built on each bind from the filtered list.
                    DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                    holder.recycler_image_show.setAdapter(imageAdapter);
                } else {
                    //没有评论图片的隐藏图片部分
                    holder.recycler_image_show.setVisibility(View.GONE);

                }
                //举报
                if (data.getIsReport() == 1) {
                    holder.tv_discuss_report_count.setText("已举报");
                    holder.iv_user_disscuss_report.setImageResource(R.mipmap.goods_info_discuss_report_selected);
                } else {
                    holder.tv_discuss_report_count.setText("举报");
                    holder.iv_user_disscuss_report.setImageResource(R.mipmap.goods_info_discuss_report_select);
                }
                holder.ll_discuss_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is recorded before the request, so the handler later
                        // rebinds this row.
                        notifi_position = position;
                        // Only an unreported review sends a request. Otherwise the user just gets
                        // a toast.
                        if (data.getIsReport() == 0) {
                            discussReport(data.getCommentId());
                        } else {
                            Toast.makeText(mContext, "已举报过", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                //点赞数
                holder.tv_discuss_zan_count.setText(data.getCommentPraise());
                if (data.getIsPraise() == 1) {
                    holder.iv_user_disscuss_zan.setImageResource(R.mipmap.goods_discuss_praise_selected);
                } else {
                    holder.iv_user_disscuss_zan.setImageResource(R.mipmap.goods_discuss_praise_select);
                }
                holder.ll_discuss_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifi_position = position;
                        // One button toggles: isPraise 0 sends a praise, and any other value sends
                        // a cancel with the id as a String.
                        if (data.getIsPraise() == 0) {
                            discussPraise(data.getCommentId());
                        } else {
                            discussPraiseCancel("" + data.getCommentId());
                        }

                    }
                });

                //分享
                holder.tv_discuss_share_count.setText(data.getCommentShare());
                holder.ll_discuss_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifi_position = position;
                        toShare();
                    }
                });

            } else if (itemViewType == TYPE_DISCUSS_INFO_REPLY) {
                //评论词文章显示评论按钮
                final int commentId = data.getCommentId();
                holder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "点击了输入框");
                        KLog.e("TAG", "commentId:" + commentId);
                        // Re-read on click, so a user who signed in after the bind can reply at
                        // once.
                        currentUserId = UserSingle.getInstance(Goods_Info_Discuss_Activity.this).getUserId();
                        if (!TextUtils.isEmpty(currentUserId)) {
                            // The author reply passes -1 as reply_index, which the "cengzhu" path
                            // never reads.
                            onShowReplyDialog("cengzhu", commentId, -1);
                        } else {
                            // Unlike praise and report, this login redirect carries no operaType.
                            Intent intent = new Intent(Goods_Info_Discuss_Activity.this, Login_Activity.class);
                            intent.putExtra("fromActivity", Goods_Info_Discuss_Activity.class.getName());
                            startActivity(intent);
                        }
                    }
                });

            } else if (itemViewType == TYPE_DISCUSS_INFO_REPLY_LIST) {
                //文章评论回复
                holder.lv_user_comment_replys.setVisibility(View.VISIBLE);
                int commentId = data.getCommentId();
                ArrayList<WenZhang_Reply> replys = (ArrayList<WenZhang_Reply>) data.getReply();
                holder.lv_user_comment_replys.setAdapter(new CommentReplyAdapter(mContext, replys, commentId, replyToReplyListener));
            }
        }

        @Override
        public int getItemCount() {
            // Always six rows. The adapter is only created after data has loaded, so every row can
            // bind from discussBean.
            return 6;
        }

        /**
         * One holder class for all six rows. Each field is filled only for the row type whose
         * layout contains that view.
         */
        class Discuss_Info_Holder extends RecyclerView.ViewHolder {

            ImageView iv_goods_info_cir_user_icon;
            TextView tv_goods_info_uesr_name;
            TextView tv_goods_info_uesr_tag;
            TextView tv_goods_info_uesr_skin1;
            LinearLayout ll_skin_match;//肌质显示
            CircleProgressView goods_info_uesr_skin_match;//肌质匹配
            LinearLayout ll_no_login_text;//如果没有登录肌质是未检测
            Large_LinearLayout ll_click_goods;//点击查看商品
            SimpleDraweeView ll_discuss_goods_img;//商品小图
            TextView tv_goods_name;//商品名称
            TextView tv_goods_company;//商品品牌
            TextView tv_goods_unit;//商品规格
            StarBar sb_buy_score_show;//星星框
            TextView tv_buy_score_number;//评分
            TextView tv_buy_country_string;//国家
            TextView tv_buy_money_count;//价格
            TextView tv_buy_monry_type_show;//货币类型
            RelativeLayout description_layout;
            TextView description_view;
            ImageView expand_view;
            //图片列表
            RecyclerView recycler_image_show;
            //举报
            Large_LinearLayout ll_discuss_report;
            ImageView iv_user_disscuss_report;
            TextView tv_discuss_report_count;
            //点赞
            Large_LinearLayout ll_discuss_zan;
            ImageView iv_user_disscuss_zan;
            TextView tv_discuss_zan_count;
            //分享
            Large_LinearLayout ll_discuss_share;
            ImageView iv_user_disscuss_share;
            TextView tv_discuss_share_count;

            Large_LinearLayout ll_pinglun;
            //评论列表
            DiscussListView lv_user_comment_replys;

            public Discuss_Info_Holder(View itemView, int viewType) {
                super(itemView);
                // Only the views of the holder's own type are looked up; the others stay null.
                switch (viewType) {
                    case TYPE_DISCUSS_INFO_USER_INFO:
                        iv_goods_info_cir_user_icon = itemView.findViewById(R.id.iv_goods_info_cir_user_icon);
                        tv_goods_info_uesr_name = itemView.findViewById(R.id.tv_goods_info_uesr_name);
                        tv_goods_info_uesr_tag = itemView.findViewById(R.id.tv_goods_info_uesr_tag);
                        tv_goods_info_uesr_skin1 = itemView.findViewById(R.id.tv_goods_info_uesr_skin1);
                        ll_skin_match = itemView.findViewById(R.id.ll_skin_match);
                        goods_info_uesr_skin_match = itemView.findViewById(R.id.goods_info_uesr_skin_match);
                        ll_no_login_text = itemView.findViewById(R.id.ll_no_login_text);
                        break;
                    case TYPE_DISCUSS_INFO_GOODS:
                        ll_click_goods = itemView.findViewById(R.id.ll_click_goods);
                        ll_discuss_goods_img = itemView.findViewById(R.id.ll_discuss_goods_img);
                        tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
                        tv_goods_company = itemView.findViewById(R.id.tv_goods_company);
                        tv_goods_unit = itemView.findViewById(R.id.tv_goods_unit);
                        break;
                    case TYPE_DISCUSS_INFO_BUY_MESSAGE:
                        sb_buy_score_show = itemView.findViewById(R.id.sb_buy_score_show);
                        tv_buy_score_number = itemView.findViewById(R.id.tv_buy_score_number);
                        tv_buy_country_string = itemView.findViewById(R.id.tv_buy_country_string);
                        tv_buy_money_count = itemView.findViewById(R.id.tv_buy_money_count);
                        tv_buy_monry_type_show = itemView.findViewById(R.id.tv_buy_monry_type_show);
                        break;
                    case TYPE_DISCUSS_INFO_CONTENT:
                        description_layout = itemView.findViewById(R.id.description_layout);
                        description_view = itemView.findViewById(R.id.description_view);
                        expand_view = itemView.findViewById(R.id.expand_view);
                        //图片列表
                        recycler_image_show = itemView.findViewById(R.id.recycler_image_show);
                        //举报
                        ll_discuss_report = itemView.findViewById(R.id.ll_discuss_report);
                        iv_user_disscuss_report = itemView.findViewById(R.id.iv_user_disscuss_report);
                        tv_discuss_report_count = itemView.findViewById(R.id.tv_discuss_report_count);
                        //点赞
                        ll_discuss_zan = itemView.findViewById(R.id.ll_discuss_zan);
                        iv_user_disscuss_zan = itemView.findViewById(R.id.iv_user_disscuss_zan);
                        tv_discuss_zan_count = itemView.findViewById(R.id.tv_discuss_zan_count);
                        //分享
                        ll_discuss_share = itemView.findViewById(R.id.ll_discuss_share);
                        iv_user_disscuss_share = itemView.findViewById(R.id.iv_user_disscuss_share);
                        tv_discuss_share_count = itemView.findViewById(R.id.tv_discuss_share_count);
                        break;
                    case TYPE_DISCUSS_INFO_REPLY:
                        ll_pinglun = itemView.findViewById(R.id.ll_pinglun);
                        break;
                    case TYPE_DISCUSS_INFO_REPLY_LIST:
                        //评论列表
                        lv_user_comment_replys = itemView.findViewById(R.id.lv_user_comment_replys);
                        break;
                }
            }
        }

    }

    /**
     * Horizontal strip of review images. It loads with Fresco after prefetching into both caches
     * and falls back to Glide on failure, like the product image.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {
        private ArrayList<String> imageList;
        private Context mContext;
        /**
         * The raw comma-separated string is kept alongside the parsed list. Nothing in this
         * adapter reads it.
         */
        private String images;

        public DiscussImageAdapter(Context mContext, ArrayList<String> imageList, String images) {
            this.imageList = imageList;
            this.mContext = mContext;
            this.images = images;
        }

        @Override
        public DiscussImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_image, parent, false);
            DiscussImageHolder holder = new DiscussImageHolder(inflate);
            AutoUtils.auto(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DiscussImageHolder holder, int position) {
            // Positions map directly onto imageList, which the caller has already trimmed and
            // stripped of blanks.
            String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_discuss_image, image, new ControllerListener<ImageInfo>() {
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
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        // The fallback uses goods_icon as both placeholder and error image, the
                        // same as the product thumbnail.
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_discuss_image);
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

        class DiscussImageHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_discuss_image;

            public DiscussImageHolder(View itemView) {
                super(itemView);
                iv_discuss_image = itemView.findViewById(R.id.iv_discuss_image);
            }
        }

    }

    /**
     * The reply-button path passes the literal "cengzhu", which equals TYPE_CENGZHU.
     * replyToReplyListener uses TYPE_LOUINLOU.
     */
    final String TYPE_CENGZHU = "cengzhu";
    final String TYPE_LOUINLOU = "louzhonglou";                          //评论标识


    /**
     * Click handler for nested reply rows. It reads back the two tags set in
     * CommentReplyAdapter.getView. The first tag holds the review's commentId, not a list index,
     * despite the local variable's name.
     */
    private View.OnClickListener replyToReplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tags hold boxed Integers, and the cast unboxes them.
            int comment_index = (int) v.getTag(R.id.tag_comment_index);
            int reply_index = (int) v.getTag(R.id.tag_reply_index);
            KLog.e("TAG", "commentId:" + commentId);
            // Re-read on click. Guests go to login without an operaType, and signed-in users get
            // the reply-to-reply bar.
            currentUserId = UserSingle.getInstance(Goods_Info_Discuss_Activity.this).getUserId();
            if (!TextUtils.isEmpty(currentUserId)) {
                onShowReplyDialog(TYPE_LOUINLOU, comment_index, reply_index);
            } else {
                Intent intent = new Intent(Goods_Info_Discuss_Activity.this, Login_Activity.class);
                intent.putExtra("fromActivity", Goods_Info_Discuss_Activity.class.getName());
                startActivity(intent);
            }
            KLog.e("TAG", "楼中楼回复：comment:" + comment_index + "reply_index:" + reply_index);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which the share flow started in toShare
        // relies on to deliver its callbacks.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享
     */
    private void toShare() {
        // Sharing opens only when the SHARE_MEDIA.WEIXIN client is installed; otherwise a toast
        // asks for it.
        boolean isWx = mUMShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
        if (isWx) {
            UMImage thumb;
            // An empty product image URL falls back to the launcher icon as thumbnail.
            if (discussBean.getData().getProductImage().equals("")) {
                thumb = new UMImage(this, R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(this, discussBean.getData().getProductImage());
            }
            // The shared link is built by ShareUrl from the product id and the review's int
            // commentId.
            UMWeb web = new UMWeb(ShareUrl.getProductComment(discussBean.getData().getProductId()+"",discussBean.getData().getCommentId()+""));
            web.setThumb(thumb);
            // The title is the product name, or the fixed recommendation sentence when the name is
            // empty. The description uses the opposite choice: the sentence when a name exists,
            // and the empty name otherwise.
            web.setTitle(discussBean.getData().getProductChinaName().equals("") ? "给您推荐一件优质化妆品" : discussBean.getData().getProductChinaName());
            web.setDescription(discussBean.getData().getProductChinaName().equals("") ? discussBean.getData().getProductChinaName() : "给您推荐一件优质化妆品");
            // The share panel lists SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE. Results arrive in
            // shareListener.
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();
        } else {
            showToast("请安装微信");
        }
    }

    /**
     * Callbacks of the share panel. Only onResult changes state; the other callbacks toast and
     * log.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name()+"分享开始");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name()+"分享成功了");

            // The share count is a string, parsed and incremented, so "7" becomes "8". It is then
            // broadcast and the content row at notifi_position is rebound.
            int shareNum = Integer.parseInt(discussBean.getData().getCommentShare());
            shareNum++;
            discussBean.getData().setCommentShare(""+shareNum);
            EventBus.getDefault().post(setFreshDiscuss());
            adapter.notifyItemChanged(notifi_position);
            // The server is told about the share only after the local count has already been
            // raised.
            toShareEd();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败"+t.getMessage());
            KLog.e(platform.name()+"分享失败"+t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name()+"分享取消了");
        }
    };

    /**
     * Records a completed share on the server. Both callbacks only log, so the locally raised
     * count stays as it is on failure.
     */
    private void toShareEd() {
        Map<String, String> mapDatas = new HashMap<>();
        // userId is sent only for a signed-in user, as in getData.
        if (currentUserId!=null&&!currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        // This uses the String commentId from the Intent, not the int id inside discussBean.
        mapDatas.put("commentId", commentId);
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // Signed last, over userId (when present), commentId and timestamp.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCT_COMMENTSHARE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.PRODUCT_COMMENTSHARE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "产品分享:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品分享:" + response);
            }

        });
    }

    /**
     * Builds a snapshot of discussBean for other screens. It must be called only after a
     * successful load, because it dereferences getData().
     */
    @NonNull
    private FreshArticleDiscussBean setFreshDiscuss() {
        FreshArticleDiscussBean discuss = new FreshArticleDiscussBean();
        discuss.setCommentId("" + discussBean.getData().getCommentId());
        //是否点赞
        discuss.setIsPraise(discussBean.getData().getIsPraise());
        //点赞数
        discuss.setPraise(discussBean.getData().getCommentPraise());
        //是否举报
        discuss.setIsReport(discussBean.getData().getIsReport());
        //举报数
        discuss.setReport(discussBean.getData().getCommentReport());
        //分享
        discuss.setShare(discussBean.getData().getCommentShare());

        // The live reply list object is passed, together with total as a string and the fromType
        // and skinType from the Intent.
        discuss.setReplyList(discussBean.getData().getReply());
        discuss.setTotal("" + total);
        discuss.setFromType(fromType);
        discuss.setSkinType(skinType);
        return discuss;
    }




    /***************************************登录页传递回来的消息***********************************************************/
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // After a login elsewhere, later actions use the new user id. The page data itself is not
        // reloaded here.
        currentUserId = UserSingle.getInstance(Goods_Info_Discuss_Activity.this).getUserId();
        freshUserInfo.getFromActivity().equals(Goods_Info_Discuss_Activity.class.getName());

    }
    /***************************************登录页传递回来的消息***********************************************************/

    @Override
    public void onBackPressed() {
        // The base back handling runs first; then the keyboard is dismissed and the reply bar
        // hidden.
        super.onBackPressed();
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
        }
        ll_return_discuss.setVisibility(View.GONE);
    }

    /**
     * 解决软键盘与列表滑动冲突
     */
    public void hideInPutManager() {
        // When nothing has focus, getCurrentFocus returns null. The exception from using it is
        // swallowed, and the method then does nothing.
        try {
            View v = getCurrentFocus();
            IBinder token = v.getWindowToken();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (token != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
            }
        } catch (Exception E) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate. The share API instance is then released.
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }
}
