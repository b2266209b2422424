/*
 * Shows one comment on a trial item with its nested replies, and lets the user praise the comment,
 * cancel the praise, or reply to the comment or to one of its replies. getData loads the comment
 * into the shared wenZhangDiscussInfo model. The load and praise callbacks post message codes to
 * mHandler, which updates the model and the adapter and posts a FreshArticleDiscussBean on
 * EventBus so other screens can refresh. New replies go into the local reply list first, are then
 * sent by updateComment, and are taken out again if sending fails. Users who are not logged in are
 * sent to Login_Activity, and a FreshUserInfo event naming this class resumes a pending praise.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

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
 * Reads up to three intent extras. commentId chooses which comment is loaded and praised, while
 * trialId and authorId are only sent along with new replies.
 */
public class Trial_Discuss_Info extends BaseFragmentActivity {

    /**
     * Message codes for mHandler. Each one is sent only after the server answers with status
     * "success".
     */
    private static final int WHAT_GET_DISCUSS_SUCC = 100;
    private static final int WHAT_DISCUSS_PRAISE_SUCCESS = 101;
    private static final int WHAT_DISCUSS_PRAISE_CANCLE = 102;

    private LinearLayout ll_return_discuss;
    private EditText edt_reply;
    private TextView btn_reply;
    
    private String trialId;//试用商品id
    private String authorId;//试用商品作者id

    private RecyclerView recycle_discuss_wenzhang;
    private Discuss_WenZhang_Adapter adapter;

    private String commentId;//评论id
    /**
     * Replaced by the parsed body of every getData response, even a failed one. The adapter rows,
     * the handler cases and setFreshDiscuss all read and edit this one object.
     */
    private WenZhangDiscussInfo wenZhangDiscussInfo;
    /**
     * Read again from UserSingle before most actions, because the user may log in while this page
     * is open. discussPraiseCancle and updateComment use whatever value was stored last.
     */
    private String currentUserId;
    /**
     * Set from the loaded comment's id each time the body row is bound. The praise click and the
     * after-login resume in onEvent both use it, so it stays null until the body row has been
     * bound once.
     */
    private String mark_commentId;
    /**
     * Panel shown in place of the list when loading fails. Its click listener runs getData again,
     * so it also works as the retry button.
     */
    private LinearLayout llNodatas;
    private TextView tvNodatas;
    /**
     * Kept equal to the reply list size by the load handler, the two reply steps and
     * removeUnsavedReply, then sent out as text by setFreshDiscuss.
     */
    private int total = 0;//回复总数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks views up by id, so this layout has to be attached before it runs.
        AppendMainBody(R.layout.activity_wen_zhang_discuss_info);

        currentUserId = UserSingle.getInstance(this).getUserId();

        Intent intent = getIntent();
        // Each extra is optional, and a missing one leaves its field null.
        if (intent.hasExtra("commentId")) {
            commentId = intent.getStringExtra("commentId");
        }
        if (intent.hasExtra("trialId")) {
            trialId = intent.getStringExtra("trialId");
        }
        if (intent.hasExtra("authorId")) {
            authorId = intent.getStringExtra("authorId");
        }

        // Registered before any request starts so onEvent can receive FreshUserInfo. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Order matters: the views must exist before the list is set up, and both must exist
        // before getData's callbacks touch them.
        initView();
        setRecyclerView();
        getData();

    }

    /**
     * Binds the list, the no-data panel and the reply bar, whose EditText and send button are
     * reused for every reply target.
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
                // Acts only on the key release, and returning true there keeps that event from
                // reaching the activity. The back key therefore closes the reply bar and clears
                // its text instead of running the activity's back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    edt_reply.setText("");
                    ll_return_discuss.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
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
        // Any scroll state change, including the start of a drag, hides the keyboard and the reply
        // bar.
        recycle_discuss_wenzhang.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideInPutManager();//回收键盘
                ll_return_discuss.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts a signed request for the comment and its replies. The callbacks switch between the
     * list and the retry panel depending on the outcome.
     */
    private void getData() {
        Map<String, String> map_comment = new HashMap<>();
        currentUserId = UserSingle.getInstance(Trial_Discuss_Info.this).getUserId();
        // userId is sent only when someone is logged in, so anonymous users can still load the
        // page.
        if (!TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("commentId",commentId);
        // Seconds since the epoch, made by integer division of the millisecond clock. For example,
        // 1700000000123 ms becomes "1700000000".
        map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
        // Computed from the map as filled so far, so it has to stay after every other put. A key
        // added later would not be covered by the signature.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRIAL_GET_DISCUSS_INFO, map_comment);
        OkHttpUtils
                .post()
                .url(HttpUrl.TRIAL_GET_DISCUSS_INFO)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "试用评论详情页获取数据:" + e.getMessage());
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycle_discuss_wenzhang.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        KLog.e("TAG", "试用评论详情页获取数据：" + response);

                        Gson gson = new Gson();
                        // Stored in the field before the status check. Only the success branch
                        // goes on to build the adapter.
                        wenZhangDiscussInfo = gson.fromJson(response, WenZhangDiscussInfo.class);
                        if (wenZhangDiscussInfo.getStatus().equals("success")) {
                            recycle_discuss_wenzhang.setVisibility(View.VISIBLE);
                            llNodatas.setVisibility(View.GONE);
                            // Adapter creation and the initial EventBus post happen in mHandler.
                            mHandler.sendEmptyMessage(WHAT_GET_DISCUSS_SUCC);
                        }else {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycle_discuss_wenzhang.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Praises the comment with the given id. When no user is logged in, it opens Login_Activity
     * instead, passing this class name and ARTICLE_DISCUSS_PRAISE so that onEvent can repeat the
     * praise after login.
     */
    private void discussPraise(String commentId) {

        currentUserId = UserSingle.getInstance(Trial_Discuss_Info.this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Trial_Discuss_Info.this, Login_Activity.class);
            //第三个动作回来后，该activity的ARTICLE_DISCUSS_PRAISE执行点赞操作
            intent.putExtra("fromActivity", Trial_Discuss_Info.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("commentId", commentId);
            map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.TRIAL_DISCUSS_PRAISE, map_comment);
            OkHttpUtils
                    .post()
                    .url(HttpUrl.TRIAL_DISCUSS_PRAISE)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "试用评论详情---评论点赞:" + e.getMessage());
                            Toast.makeText(Trial_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            KLog.e("TAG", "试用评论详情---评论点赞：" + response);

                            Gson gson = new Gson();
                            HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                            // The server's message is shown for every parsed answer. Only a
                            // "success" status changes the local count and icon.
                            Toast.makeText(Trial_Discuss_Info.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (normal.getStatus().equals("success")) {
                                mHandler.sendEmptyMessage(WHAT_DISCUSS_PRAISE_SUCCESS);
                            }
                        }
                    });
        }
    }

    /**
     * Cancels a praise. It has no login check and sends the currentUserId stored earlier.
     */
    private void discussPraiseCancle(String commentId) {

        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);
        map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.TRAIL_DISCUSS_CANCEL_PRAISE, map_comment);
        OkHttpUtils
                .post()
                .url(HttpUrl.TRAIL_DISCUSS_CANCEL_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "试用评论详情---评论点赞取消:" + e.getMessage());
                        Toast.makeText(Trial_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        KLog.e("TAG", "试用评论详情---评论点赞取消：" + response);

                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Trial_Discuss_Info.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            mHandler.sendEmptyMessage(WHAT_DISCUSS_PRAISE_CANCLE);
                        }
                    }
                });


    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages run
     * on the main thread's looper. This is where the model and the list are changed after network
     * answers.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_DISCUSS_SUCC://获取初次数据
                    // A new adapter is built for every successful load, including retries from the
                    // no-data panel.
                    adapter = new Discuss_WenZhang_Adapter(Trial_Discuss_Info.this);
                    recycle_discuss_wenzhang.setAdapter(adapter);

                    // A missing reply list is replaced with an empty ArrayList. Later size and add
                    // calls, and the ArrayList cast in the list row, depend on this.
                    if (wenZhangDiscussInfo.getData().getReply() == null) {
                        wenZhangDiscussInfo.getData().setReply(new ArrayList<WenZhang_Reply>());
                    }
                    // Both branches end with total equal to the list size, for example 4 replies
                    // gives total 4 and none gives 0.
                    if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
                        total = wenZhangDiscussInfo.getData().getReply().size();
                    } else {
                        total = 0;
                    }

                    // isInit true marks this as the first data sent for this comment.
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(),
                            true));

                    break;
                case WHAT_DISCUSS_PRAISE_SUCCESS:
                    // The praise text is either the placeholder "赞" or a number. "赞" becomes "1",
                    // and "4" becomes "5" by parsing and adding one.
                    if (wenZhangDiscussInfo.getData().getCommentPraise().equals("赞")) {
                        wenZhangDiscussInfo.getData().setCommentPraise("1");
                    } else {
                        Integer praise = Integer.parseInt(wenZhangDiscussInfo.getData().getCommentPraise());
                        praise = praise + 1;
                        wenZhangDiscussInfo.getData().setCommentPraise(praise + "");
                    }
                    //点赞完要设置其他片段是否存在被点赞了的数据
                    wenZhangDiscussInfo.getData().setIsPraise(1);
                    // Rebinding the body row reads the new count and isPraise, which switches the
                    // icon and the action of the next tap.
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(),
                            false));
                    break;
                case WHAT_DISCUSS_PRAISE_CANCLE:

                    // Expects numeric text. Counts above 1 go down by one (for example "3" becomes
                    // "2"), and a count of 1 becomes the placeholder label.
                    Integer praiseCount = Integer.parseInt(wenZhangDiscussInfo.getData().getCommentPraise());
                    String show = "赞";
                    if (praiseCount > 1) {
                        praiseCount = praiseCount - 1;
                        show = praiseCount + "";
                    }
                    //点赞完要设置其他片段是否存在被点赞了的数据
                    wenZhangDiscussInfo.getData().setIsPraise(0);
                    wenZhangDiscussInfo.getData().setCommentPraise(show);
                    // Rebinds the body row so the icon and the text show the cancelled state.
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(),
                            false));

                    break;
            }
        }
    };

    /**
     * 评论详情列表：标题、层主评论、楼中楼回复
     */
    class Discuss_WenZhang_Adapter extends RecyclerView.Adapter<Discuss_WenZhang_Adapter.Discuss_WenZhang_Holder> {

        private Context mContext;
        /**
         * Row type codes. getItemCount is fixed at 3, so positions 0, 1 and 2 map one-to-one to
         * title, body and reply list.
         */
        final int TYPE_TITLE = 100;
        final int TYPE_BODY = 101;
        final int TYPE_LIST = 102;

        public Discuss_WenZhang_Adapter(Context mContext) {

            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {

            // -1 would be returned for any other position, but none exists because the count is 3.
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
            // Each type inflates its own layout and builds a holder that looks up only that type's
            // views.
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
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Discuss_WenZhang_Holder holder, int position) {

            // The type is derived again from the position so the branches below match the holder
            // built for it.
            int itemViewType = getItemViewType(position);

            if (itemViewType == TYPE_TITLE) {
                holder.tv_title_name.setText("回复详情");
                holder.iv_goods_info_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // back() comes from the base activity. The title row is part of the list,
                        // so it scrolls with the content.
                        back();
                    }
                });
            } else if (itemViewType == TYPE_BODY) {

                // Read at bind time, so changes mDe by mHandler appear after notifyDataSetChanged.
                WenZhangDiscussInfo.DataBean data = wenZhangDiscussInfo.getData();
                String commenterImage = data.getCommenterImage();
                // The avatar is loaded only for a non-empty URL. The default avatar image is used
                // both as the placeholder and on load errors, cropped to a circle.
                if (!TextUtils.isEmpty(commenterImage)) {

                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.wenzhang_author);
                    requestOptions.error(R.mipmap.wenzhang_author);

                    requestOptions.circleCrop();
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide
                            .with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(commenterImage)
                            .into(holder.iv_wenzhang_discuss_icon);
                }
                // Tapping the avatar opens the commenter's profile through UserShowUtils.
                holder.iv_wenzhang_discuss_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String viewUserId = data.getCommenterId();
                        UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                    }
                });
                holder.tv_wenzhang_discuss_name.setText(data.getCommenterNickname());

                String commenterTag = data.getCommenterTag();
                holder.tv_comment_tags.setText(commenterTag);

                String skinType = data.getCommenterSkinType();
                // An empty skin type shows a fixed "not tested" text instead.
                if (!TextUtils.isEmpty(skinType)) {
                    holder.tv_wenzhang_discuss_skin.setText(skinType);
                } else {
                    holder.tv_wenzhang_discuss_skin.setText("肤质未检测");
                }

                // The stored add time goes through DateUtil.TimeStamp2Date and is shown as
                // year/month/day.
                String add_tme = DateUtil.TimeStamp2Date(data.getCommentAddTime(), "yyyy/MM/dd");
                holder.tv_wenzhang_discuss_time.setText(add_tme);
                holder.tv_wenzhang_discuss_info.setText(data.getCommentContent());

                // "0" shows the placeholder label. Any other text, including a label already
                // stored by the handler, is shown as it is.
                if (data.getCommentPraise().equals("0")) {
                    holder.tv_wenzhang_discuss_zan.setText("赞");
                } else {
                    holder.tv_wenzhang_discuss_zan.setText(data.getCommentPraise());
                }

                // isPraise 1 shows the selected icon, and any other value shows the unselected
                // one.
                if (data.getIsPraise() == 1) {
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_selected);
                } else {
                    holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_select);
                }
                // Refreshed on every bind so a praise, including one resumed after login, uses the
                // loaded comment's id.
                mark_commentId = data.getCommentId() + "";
                holder.ll_wenzhang_discuss_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks isPraise at tap time on the same object the handler edits.
                        // Praising sends mark_commentId. Cancelling sends the activity's commentId
                        // field, because the int declared below is not yet in scope here.
                        if (data.getIsPraise() == 0) {
                            discussPraise(mark_commentId);
                        } else {
                            discussPraiseCancle(commentId);
                        }
                    }
                });

                // A local int captured by the reply listener. From here on it hides the activity's
                // String commentId field.
                int commentId = data.getCommentId();

                holder.ll_wenzhang_discuss_pinglun.setOnClickListener(new View.OnClickListener() {
                    // Logged-in users get the reply bar aimed at the comment itself, and -1 is
                    // passed because that case does not use reply_index. Others go to login with
                    // NORMAL, so nothing is resumed afterwards.
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "commentId:" + commentId);
                        currentUserId = UserSingle.getInstance(Trial_Discuss_Info.this).getUserId();
                        if (!TextUtils.isEmpty(currentUserId)) {
                            onShowReplyDialog(TYPE_CENGZHU, commentId, -1);
                        } else {
                            Intent intent = new Intent(Trial_Discuss_Info.this, Login_Activity.class);
                            intent.putExtra("fromActivity", Trial_Discuss_Info.class.getName());
                            intent.putExtra("operaType", FreshUserInfo.NORMAL);
                            startActivity(intent);
                        }
                    }
                });

            } else if (itemViewType == TYPE_LIST) {
                holder.lv_user_comment_replys.setVisibility(View.VISIBLE);
                // A new CommentReplyAdapter is set on every bind. It holds the live reply list
                // rather than a copy, so local adds and removals show up on the next rebind.
                int commentId = wenZhangDiscussInfo.getData().getCommentId();
                ArrayList<WenZhang_Reply> replys = (ArrayList<WenZhang_Reply>) wenZhangDiscussInfo.getData().getReply();
                holder.lv_user_comment_replys.setAdapter(new CommentReplyAdapter(mContext, replys, commentId, replyToReplyListener));

            }
        }

        @Override
        public int getItemCount() {
            // The page always has exactly the title, body and reply-list rows.
            return 3;
        }

        /**
         * Only the fields of the type given to the constructor are looked up, and the rest stay
         * null. onBindViewHolder must therefore touch only the fields of the row's own type.
         */
        class Discuss_WenZhang_Holder extends RecyclerView.ViewHolder {

            TextView tv_title_name;
            ImageView iv_goods_info_back;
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
                        tv_comment_tags = itemView.findViewById(R.id.tv_comment_tags);
                        tv_wenzhang_discuss_time = itemView.findViewById(R.id.tv_wenzhang_discuss_time);
                        tv_wenzhang_discuss_skin = itemView.findViewById(R.id.tv_wenzhang_discuss_skin);
                        tv_wenzhang_discuss_info = itemView.findViewById(R.id.tv_wenzhang_discuss_info);
                        ll_wenzhang_discuss_zan = itemView.findViewById(R.id.ll_wenzhang_discuss_zan);
                        tv_wenzhang_discuss_zan = itemView.findViewById(R.id.tv_wenzhang_discuss_zan);
                        iv_article_discuss_priase = (ImageView) itemView.findViewById(R.id.iv_article_discuss_priase);

                        ll_wenzhang_discuss_pinglun = itemView.findViewById(R.id.ll_wenzhang_discuss_pinglun);
                        break;
                    case TYPE_LIST:
                        lv_user_comment_replys = itemView.findViewById(R.id.lv_user_comment_replys);
                        break;
                }
            }
        }
    }

    /**
     * 楼中楼回复列表
     */
    class CommentReplyAdapter extends BaseAdapter {

        /**
         * The same list object as the model's reply list, so any change here also changes the
         * activity's data.
         */
        private List<WenZhang_Reply> wenzhangReplyList;
        /**
         * Copied onto every row view as a tag, so replyToReplyListener knows which comment a
         * tapped reply belongs to.
         */
        private int commentId = -1;
        private Context mContext;
        private View.OnClickListener replyToReplyListener;

        public CommentReplyAdapter(Context context, List<WenZhang_Reply> wenzhangReplyList,
                                   int commentId, View.OnClickListener replyToReplyListener) {
            this.mContext = context;
            this.commentId = commentId;
            this.replyToReplyListener = replyToReplyListener;
            this.wenzhangReplyList = wenzhangReplyList;
        }

        @Override
        public int getCount() {
            // Needs a non-null list. The load handler puts in an empty one when the server sends
            // none.
            return wenzhangReplyList.size();
        }

        /**
         * This method and updateList change the shared model list directly, not a private copy.
         */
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
            // The position doubles as the row id because replies carry no stable id used here.
            return position;
        }

        //执行加载子listview数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The usual convertView reuse: the holder is built once per inflated view and then
            // fetched from the view's tag.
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
            // FontUtils.setReplyColor fills the row text from the sender's nickname, the target's
            // nickname, the content and the reply type.
            FontUtils.setReplyColor(wenzhangReply.getFromNickname(),
                    wenzhangReply.getNickname(),
                    wenzhangReply.getContent(),
                    wenzhangReply.getType(),
                    viewHolder.tv_reply_content);
            // Keyed tags sit next to the holder tag. They are set on every call because a reused
            // view still carries the tags of its previous position.
            convertView.setTag(R.id.tag_comment_index, commentId);
            convertView.setTag(R.id.tag_reply_index, position);
            // One listener is shared by all rows and tells them apart only through these tags.
            convertView.setOnClickListener(replyToReplyListener);
            return convertView;
        }

        public class ViewHolder {
            private TextView tv_reply_content;
        }
    }


    /**
     * Opens the reply bar aimed at the tapped reply. The comment tag holds the comment id, and the
     * reply tag holds the position in the reply list, which onShowReplyDialog and doReplyStep use
     * as an index.
     */
    private View.OnClickListener replyToReplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int comment_index = (int) v.getTag(R.id.tag_comment_index);
            int reply_index = (int) v.getTag(R.id.tag_reply_index);
            KLog.e("TAG", "commentId:" + commentId);
            currentUserId = UserSingle.getInstance(Trial_Discuss_Info.this).getUserId();
            // Logged-out users go to login with NORMAL, so no reply is resumed afterwards.
            if (!TextUtils.isEmpty(currentUserId)) {
                onShowReplyDialog(TYPE_LOUINLOU, comment_index, reply_index);
                KLog.e("TAG", "楼中楼回复：comment:" + comment_index + "reply_index:" + reply_index);
            } else {
                Intent intent = new Intent(Trial_Discuss_Info.this, Login_Activity.class);
                intent.putExtra("fromActivity", Trial_Discuss_Info.class.getName());
                intent.putExtra("operaType", FreshUserInfo.NORMAL);
                startActivity(intent);
            }
        }
    };

    /**
     * Operation types passed to onShowReplyDialog and switched on by string value there and in the
     * send handler.
     */
    final String TYPE_CENGZHU = "cengzhu";
    final String TYPE_LOUINLOU = "louzhonglou";

    /**
     * Sends a reply to the server. The caller has already added it to the local list; it is
     * removed again if the request fails or the server does not answer with success.
     */
    private void updateComment(String commentId, String content, String type) {

        // In both cases commentId is the top-level comment's id, and type is "comment" or "reply".
        // The signature key is added last, as in the other requests.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("trialId", trialId);
        map_comment.put("authorId", authorId);
        map_comment.put("commentId", commentId);
        map_comment.put("content", content);
        map_comment.put("type", type);
        map_comment.put("timestamp", (new Date().getTime()) / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(HttpUrl.TRAIL_DO_DISCUSS, map_comment);
        // Requires the caller to have just appended the new reply, so the last element is that
        // reply. The object is kept rather than its index, so removal still finds it if more
        // replies are appended before the answer arrives.
        final List<WenZhang_Reply> replyList = wenZhangDiscussInfo.getData().getReply();
        final WenZhang_Reply added = replyList.get(replyList.size() - 1);
        OkHttpUtils
                .post()
                .url(HttpUrl.TRAIL_DO_DISCUSS)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "对某一条评论进行评论:" + e.getMessage());
                        removeUnsavedReply(replyList, added);
                        Toast.makeText(Trial_Discuss_Info.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        KLog.e("TAG", "对某一条评论进行评论：" + response);

                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);

                        String info = normal.getMessage();
                        Toast.makeText(Trial_Discuss_Info.this, info, Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            // isInit false tells listeners that this is an update carrying the
                            // grown reply list and total.
                            EventBus.getDefault().post(setFreshDiscuss(wenZhangDiscussInfo.getData().getIsPraise(),
                                    false));//刷新顶部数据
                        } else {
                            removeUnsavedReply(replyList, added);
                        }
                    }
                });

    }

    /**
     * Removes the optimistic reply with List.remove, which matches by equals. If it is not found,
     * nothing changes. Otherwise total is set to the new size and the list is rebound.
     */
    private void removeUnsavedReply(List<WenZhang_Reply> replyList, WenZhang_Reply added) {
        if (replyList.remove(added)) {
            total = replyList.size();
            adapter.notifyDataSetChanged();
        }
    }

    //回复评论弹出回复框
    private void onShowReplyDialog(final String operationType, final int commentId, final int reply_index) {

        // Shows the reply bar, sets its hint to "@" and the target's nickname, clears the text and
        // opens the keyboard.
        ll_return_discuss.setVisibility(View.VISIBLE);
        switch (operationType) {
            case TYPE_CENGZHU:
                //对层主进行回复
                edt_reply.setHint("@" + wenZhangDiscussInfo.getData().getCommenterNickname());
                break;
            case TYPE_LOUINLOU:
                //对楼中楼进行回复
                WenZhang_Reply reply_bean = wenZhangDiscussInfo.getData().getReply().get(reply_index);
                String fromNickname = reply_bean.getFromNickname();
                edt_reply.setHint("@" + fromNickname);
                break;
        }
        // Clears any text left from an earlier target before focusing the field.
        edt_reply.setText("");
        edt_reply.requestFocus();
        //自动弹出键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            edt_reply.requestFocus();
            imm.showSoftInput(edt_reply, 0);
        }

        // The send listener is replaced each time the bar opens, so a send goes to the most
        // recently chosen target and earlier ones are dropped.
        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length text is rejected, and text made only of spaces passes. Whatever
                // the result, the keyboard and the bar are hidden afterwards.
                if (TextUtils.isEmpty(edt_reply.getText().toString())) {
                    Toast.makeText(Trial_Discuss_Info.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    final String content;
                    content = edt_reply.getText().toString();

                    switch (operationType) {
                        case TYPE_CENGZHU:
                            //对层主进行回复
                            KLog.e("TAG", "对层主进行评论");
                            doCommentStep(content, commentId);
                            break;
                        case TYPE_LOUINLOU:
                            //对楼中楼进行回复
                            KLog.e("TAG", "对楼中楼进行评论");
                            doReplyStep(content, reply_index, commentId);
                            break;
                    }
                }
                InputMethodManager imm = (InputMethodManager) Trial_Discuss_Info.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
                }
                ll_return_discuss.setVisibility(View.GONE);
            }
        });
    }

    //回收输入法
    public void hideInPutManager() {
        // 隐藏键盘
        try {
            // With no focused view, getCurrentFocus returns null and the next call throws. The
            // empty catch swallows that, so the method then does nothing.
            View v = getCurrentFocus();
            IBinder token = v.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (token != null) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
    }

    //对层主进行回复
    private void doCommentStep(String content, int commentId) {

        // Builds the local reply that answers the comment itself. The sender is the current user
        // and the target is the commenter's nickname.
        WenZhang_Reply commentReply = new WenZhang_Reply();
        commentReply.setFromUserId(currentUserId);
        commentReply.setFromNickname(UserSingle.getInstance(Trial_Discuss_Info.this).getNickname());
        commentReply.setNickname(wenZhangDiscussInfo.getData().getCommenterNickname());
        commentReply.setContent(content);
        commentReply.setType("comment");
        commentReply.setAdd_time(DateUtil.getNowTimeStamp());
        if (wenZhangDiscussInfo.getData().getReply() == null) {
            wenZhangDiscussInfo.getData().setReply(new ArrayList<WenZhang_Reply>());
        }
        // The new total counts the reply about to be added. For example, 3 existing replies give
        // 4, which is also stored on the new reply as text.
        if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
            total = wenZhangDiscussInfo.getData().getReply().size();
            total = total + 1;
        } else {
            total = 1;
        }
        commentReply.setTotal(total + "");

        // The reply must be appended before updateComment runs, because updateComment takes the
        // list's last element as the reply to remove on failure.
        wenZhangDiscussInfo.getData().getReply().add(commentReply);
        this.adapter.notifyDataSetChanged();

        //上传服务器，但不创建。本地修改就好
        updateComment(commentId + "", content, "comment");
    }

    //对楼中楼进行回复
    private void doReplyStep(String content, int reply_index, int commentId) {

        // The reply being answered supplies the target nickname, so the new reply is addressed to
        // that reply's sender.
        WenZhang_Reply reply = wenZhangDiscussInfo.getData().getReply().get(reply_index);

        WenZhang_Reply replyReply = new WenZhang_Reply();
        replyReply.setFromUserId(currentUserId);
        replyReply.setFromNickname(UserSingle.getInstance(Trial_Discuss_Info.this).getNickname());
        replyReply.setNickname(reply.getFromNickname());
        replyReply.setContent(content);
        replyReply.setType("reply");
        replyReply.setAdd_time(DateUtil.getNowTimeStamp());

        if (wenZhangDiscussInfo.getData().getReply() == null) {
            wenZhangDiscussInfo.getData().setReply(new ArrayList<WenZhang_Reply>());
        }
        // Same count rule as for comments: for example, 5 existing replies give total 6.
        if (wenZhangDiscussInfo.getData().getReply().size() > 0) {
            total = wenZhangDiscussInfo.getData().getReply().size();
            total = total + 1;
            replyReply.setTotal(total + "");
        } else {
            total = 1;
        }
        replyReply.setTotal(total + "");

        // Appended before the request for the same reason as in doCommentStep. The comment id goes
        // to the server, not the reply's position.
        wenZhangDiscussInfo.getData().getReply().add(replyReply);
        this.adapter.notifyDataSetChanged();
        //上传服务器，但不创建。本地修改就好
        updateComment(commentId + "", content, "reply");
    }

    //登录返回后继续执行点赞
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {

        // Runs for every FreshUserInfo posted while registered, after a fresh read of the
        // logged-in user. It acts only on events naming this class with ARTICLE_DISCUSS_PRAISE,
        // repeating the praise that was interrupted by login.
        currentUserId = UserSingle.getInstance(Trial_Discuss_Info.this).getUserId();

        boolean isFrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isFrom) {
            boolean isPraise = freshUserInfo.operaType.equals(FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            if (isPraise) {
                discussPraise(mark_commentId);
            }
        }
    }

    /**
     * @param isPraise 是否为点赞状态
     * @param isInit   是否为初始化发送数据
     */
    @NonNull
    private FreshArticleDiscussBean setFreshDiscuss(int isPraise, boolean isInit) {
        // Snapshot for other screens: the intent commentId, the current praise text, the live
        // reply list, total as text, and the given praise state.
        FreshArticleDiscussBean discuss = new FreshArticleDiscussBean();
        discuss.isInit = isInit;
        discuss.setCommentId(commentId);
        discuss.setPraise(wenZhangDiscussInfo.getData().getCommentPraise());
        discuss.setReplyList(wenZhangDiscussInfo.getData().getReply());
        discuss.setTotal(total + "");
        discuss.setIsPraise(isPraise);
        return discuss;
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, and then the keyboard and the reply bar are hidden.
        super.onBackPressed();

        InputMethodManager imm = (InputMethodManager) Trial_Discuss_Info.this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
        }
        ll_return_discuss.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
