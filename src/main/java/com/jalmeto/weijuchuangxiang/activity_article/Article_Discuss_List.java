/*
 * Shows one article's comments in a paged list, ten per request, with pull-to-refresh, load-more,
 * praise toggling and links to each comment's detail screen. getDiscussList posts a signed
 * request, and its callback passes each page to mHandler as a message. A first page replaces
 * discussList and rebuilds the adapter, a later page is appended, and an empty later page only
 * ends the spinner. discussList, currentPage and loadState are shared by the network callbacks,
 * the list listener and the adapter. EventBus events update praise and reply state on matching
 * rows and resume a praise that needed sign-in; registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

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
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussPraise;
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

/**
 * Expects the launching Intent to carry articleId and authorId as string extras; articleId goes
 * into every list request, and both are passed on to the detail screen.
 */
public class Article_Discuss_List extends BaseFragmentActivity {

    /**
     * Holds the list while comments are shown; it and llNodatas are switched together, with one
     * visible and the other gone.
     */
    private CoordinatorLayout coor_have_content;
    private LFRecyclerView recycler_article_discuss;
    /**
     * Panel for the empty and failure states; tvNodatas carries either the no-data text or the
     * tap-to-retry failure text, and tapping the panel repeats the list request.
     */
    private LinearLayout llNodatas;
    private TextView tvNodatas;
    private TextView tv_discuss_count;
    private ImageView iv_back;

    //评论列表
    private ArrayList<WenZhang_Comment.DataListBean> discussList = new ArrayList<>();

    /**
     * Created again for every first page, so it stays null until a first page arrives; the
     * later-page branch and the event handlers rely on that having happened.
     */
    private DiscussAdapter adapter;

    /**
     * Both come from the launching Intent; authorId is only passed on to the detail screen.
     */
    private String articleId;
    /**
     * Empty when no user is signed in, and getDiscussList then leaves userId out; discussPraise
     * and the FreshUserInfo handler read it again, since sign-in can change it while the screen is
     * open.
     */
    private String currentUserId;
    private String authorId;
    /**
     * The page number the server reported for the last non-empty page; load-more asks for the next
     * one and refresh resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Message codes from the list callback to mHandler: an empty later page, a first page that
     * replaces the list, and a later page to append.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the UI
     * thread, so list and view changes in handleMessage run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // An empty later page ends the load-more spinner. Load-more stays enabled, so
                    // scrolling to the end asks again.
                    recycler_article_discuss.setLoadMore(true);
                    recycler_article_discuss.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    // The cast relies on the parsed response's data list being an ArrayList.
                    ArrayList<WenZhang_Comment.DataListBean> dataList= (ArrayList<WenZhang_Comment.DataListBean>) msg.obj;
                    // The list is cleared in place, so the new adapter and the event handlers keep
                    // working on the same list object.
                    discussList.clear();
                    discussList.addAll(dataList);
                    // Each first page, refreshes included, gets a new adapter, so every row is
                    // bound again from the replaced list.
                    adapter = new DiscussAdapter(Article_Discuss_List.this);
                    recycler_article_discuss.setAdapter(adapter);
                    if (discussList.size()==0){
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }else {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    //下拉刷新
                    refreshState=true;
                    // Load-more is enabled only when the first page holds more than five comments;
                    // a page of 4 turns it off, and a full page of 10 turns it on.
                    if (discussList.size()>5){
                        recycler_article_discuss.setLoadMore(true);
                    }else {
                        recycler_article_discuss.setLoadMore(false);
                    }
                    // refreshState has just been set to true, so the refresh always ends with true
                    // here.
                    recycler_article_discuss.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<WenZhang_Comment.DataListBean> moreList= (ArrayList<WenZhang_Comment.DataListBean>) msg.obj;
                    // Later pages go after the rows already shown; the whole adapter is refreshed,
                    // not only the added range.
                    discussList.addAll(moreList);
                    adapter.notifyDataSetChanged();
                    recycler_article_discuss.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * True while a load-more request is in flight, so further onLoadMore calls send nothing; both
     * list callbacks clear it, including after first-page requests.
     */
    private boolean loadState=false;
    /**
     * Flipped by onRefresh, set to true again when a first page arrives, and then passed to
     * stopRefresh.
     */
    private boolean refreshState=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches this screen's layout through the base class; initView looks views up
        // afterwards, so this call must come first.
        AppendMainBody(R.layout.activity_article_discuss_list);

        currentUserId = UserSingle.getInstance(Article_Discuss_List.this).getUserId();
        // Registered before the first request so that praise, reply and login events reach the
        // onEvent methods while the screen is open.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        articleId = intent.getStringExtra("articleId");
        authorId = intent.getStringExtra("authorId");
        initView();
        setRecyclerView();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // currentPage starts at 1, so the first request is handled as a first page.
        getDiscussList(currentPage);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_discuss_count = findViewById(R.id.tv_discuss_count);
        coor_have_content = findViewById(R.id.coor_have_content);
        recycler_article_discuss = findViewById(R.id.recycler_article_discuss);
        tvNodatas = findViewById(R.id.tv_nodatas);
        llNodatas = findViewById(R.id.ll_nodatas);
        // Retries with currentPage, which stays 1 until a non-empty page has loaded; the panel is
        // shown when no comments are in the list.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDiscussList(currentPage);
            }
        });
    }

    private void setRecyclerView(){
        recycler_article_discuss.setItemAnimator(new DefaultItemAnimator());
        //设置是否加载更多
        recycler_article_discuss.setLoadMore(true);
        // 设置是否可以下拉刷新
        recycler_article_discuss.setRefresh(true);
        // 设置是否显示空数据
        recycler_article_discuss.setNoDateShow();
        //是否自动获取更多
        recycler_article_discuss.setAutoLoadMore(true);
        // 设置监听
        recycler_article_discuss.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                // currentPage goes back to 1 so the response is handled as a first page that
                // replaces discussList. Refresh does not check loadState, so it can overlap a
                // load-more request.
                refreshState=!refreshState;
                currentPage=1;
                getDiscussList(currentPage);
            }

            // 加载更多时触发的方法
            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                if (!loadState){
                    loadState=true;
                    // If the last non-empty page was 2, this asks for page 3; if page 3 comes back
                    // empty, currentPage stays 2 and the next scroll to the end asks for page 3
                    // again.
                    getDiscussList(currentPage+1);
                }
            }
        });
    }

    //评论点赞
    private WenZhang_Comment.DataListBean mark_comment;
    /**
     * mark_comment and mark_position record the row last tapped. The praise requests read
     * mark_comment when they are built, and a praise resumed after sign-in uses whatever it still
     * holds.
     */
    private int mark_position=0;


    /**
     * Builds, signs and posts the list request. Page 1 is handled as a first load or refresh, and
     * any other page as load-more.
     */
    private void getDiscussList(int page){
        Map<String, String> map_comment = new HashMap<>();
        // userId is sent only when someone is signed in, so the signature covers only the
        // parameters actually present.
        if (!TextUtils.isEmpty(currentUserId)){
            map_comment.put("userId",currentUserId);
        }
        map_comment.put("articleId", articleId);//文章ID
        map_comment.put("page", "" + page);//第几页
        map_comment.put("pageSize", "10");//每页显示多少条评论
        // Unix time in whole seconds.
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed before it is added to the map, so it covers userId, articleId,
        // page, pageSize and timestamp but not itself.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_COMMENT, map_comment);

        OkHttpUtils.post().url(HttpUrl.WENZHANG_COMMENT).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("获取评论列表:" + e.getMessage());
                // Which spinner stops depends on whether a first page or a later page failed. The
                // list already shown stays; the failure panel replaces it only when no comment has
                // been loaded.
                if (page == 1) {
                    recycler_article_discuss.stopRefresh(false);
                } else {
                    recycler_article_discuss.stopLoadMore();
                }
                if (discussList.isEmpty()) {
                    tvNodatas.setText("数据获取失败，点我可以刷新哦");
                    llNodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                loadState=false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取文章评论列表：" + response);
                // Cleared before parsing, so load-more can be tried again even when the server
                // reports an error.
                loadState=false;
                Gson gson = new Gson();
                WenZhang_Comment wenZhang_comment = gson.fromJson(response, WenZhang_Comment.class);
                // Only the status "success" counts. Any other status gets the same spinner and
                // panel handling as a network error.
                if (wenZhang_comment.getStatus().equals("success")) {
                    //数据返回正常，有的时候第一页是没有数据的
                    if (page==1 && wenZhang_comment.getDataList().size() == 0) {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }else {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // An empty later page changes neither currentPage nor the list; WHAT_NONE_DATA
                    // only ends the load-more spinner.
                    if (page != 1 && wenZhang_comment.getDataList().size() == 0) {
                        KLog.e("" + wenZhang_comment.getDataList().size());
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage takes the page number the server returns rather than the
                        // page requested. For example, after page 2 comes back as page 2, the next
                        // load-more asks for page 3.
                        currentPage = wenZhang_comment.getPage();
                        if(page==1){
                            message.what = WHAT_GET_FIRST_DATA;
                        }else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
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
                        tvNodatas.setText("数据获取失败，点我可以刷新哦");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }
                }
            }
        });
    }



    /**
     * Opens the detail screen for one comment and passes its commentId together with the article
     * and author ids.
     */
    private void toDiscussInfo(WenZhang_Comment.DataListBean comment){
        Intent intent = new Intent(Article_Discuss_List.this, Article_Discuss_Info.class);
        intent.putExtra("commentId", comment.getCommentId());//评论ID
        intent.putExtra("articleId", articleId);//文章ID
        intent.putExtra("authorId", authorId);//文章作者ID
        startActivity(intent);
    }



    /**
     * Binds rows straight from the activity's discussList, so any change to that list has to be
     * followed by a notify call on the UI thread.
     */
    class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.DiscussHolder>{
        private Context mContext;

        public DiscussAdapter(Context context) {
            mContext = context;
        }

        @Override
        public DiscussHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, as RecyclerView requires, so the
            // row gets layout params from the list.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang_discuss, parent, false);
            DiscussHolder holder = new DiscussHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DiscussHolder holder, int position) {
            // Every view below is set on each bind, with a fallback for empty values, because a
            // recycled holder still shows the previous row's content.
            final WenZhang_Comment.DataListBean comment = discussList.get(position);
            //评论用户头像
            String image = comment.getImage();
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.wenzhang_author);
                requestOptions.error(R.mipmap.wenzhang_author);
                requestOptions.circleCrop();
                requestOptions.transform(new GlideCircleTransform(mContext));
                // Rows without an image URL show the author icon. Otherwise, the placeholder and
                // the error image are the same author icon.
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_wenzhang_discuss_icon);
            } else {
                // Clearing the view cancels any Glide load still pending for this recycled holder,
                // so an earlier row's avatar cannot replace the default icon later.
                Glide.with(mContext).clear(holder.iv_wenzhang_discuss_icon);
                holder.iv_wenzhang_discuss_icon.setImageResource(R.mipmap.wenzhang_author);
            }
            //点击查看评论用户
            holder.iv_wenzhang_discuss_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the commenting user's profile through UserShowUtils, using the article
                    // type.
                    String viewUserId = comment.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
            //评论用户名称
            String nickname = comment.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                holder.tv_wenzhang_discuss_name.setText(nickname);
            } else {
                holder.tv_wenzhang_discuss_name.setText("");
            }
            holder.tv_comment_tags.setText(comment.getTag());
            //评论用户肤质
            String skinType = comment.getSkinType();
            // A missing skin type shows fixed placeholder text after the same "#" prefix.
            if (!TextUtils.isEmpty(skinType)) {
                holder.tv_wenzhang_discuss_skin.setText("#" + skinType);
            } else {
                holder.tv_wenzhang_discuss_skin.setText("#肤质未检测");
            }
            //评论内容
            String content = comment.getContent();
            if (!TextUtils.isEmpty(content)) {
                holder.tv_wenzhang_discuss_info.setText(content);
            } else {
                holder.tv_wenzhang_discuss_info.setText("");
            }
            //评论时间
            String timeStamp = comment.getAdd_time();
            // An add time that DateUtil cannot turn into text leaves the time blank.
            String add_time = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd HH:mm");
            if (!TextUtils.isEmpty(add_time)) {
                holder.tv_wenzhang_discuss_time.setText(add_time);
            } else {
                holder.tv_wenzhang_discuss_time.setText("");
            }
            //评论点赞
            if (comment.getPraise().equals("0")) {
                holder.tv_wenzhang_discuss_zan.setText("赞");
            } else {
                holder.tv_wenzhang_discuss_zan.setText(comment.getPraise());
            }

            // An isPraise of 1 shows the selected icon; any other value shows the unselected one.
            if(comment.getIsPraise()==1){
                holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_selected);
            }else {
                holder.iv_article_discuss_priase.setImageResource(R.mipmap.goods_discuss_praise_select);
            }

            holder.ll_wenzhang_discuss_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's position and comment are stored in fields. The praise request
                    // takes the comment when it is sent, and its callbacks update that comment.
                    mark_position = position;
                    mark_comment = comment;
                    // An isPraise of 0 sends a praise; any other value cancels it.
                    if(comment.getIsPraise()==0){
                        discussPraise();
                    }else {
                        discussPraiseCancle();
                    }
                }
            });

            // The reply button, the whole row, the reply block and its expand row all open the
            // detail screen for this comment.
            holder.ll_wenzhang_discuss_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });
            //跳转到评论详情
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });

            //点击跳转评论详情
            holder.ll_discuss_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mark_position = position;
                    mark_comment = comment;
                    toDiscussInfo(mark_comment);
                }
            });

            //是否显示评论的回复
            if ((comment.getReply() != null) && comment.getReply().size() > 0) {
                holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                List<WenZhang_Reply> replyList = comment.getReply();
                Integer total = new Integer(replyList.get(replyList.size() - 1).getTotal());
                // Example: a total of 7 shows the expand row with 7 in its text; a total of 3 or
                // less hides it.
                if (total > 3) {
                    holder.ll_discuss_normal_extend.setVisibility(View.VISIBLE);
                    holder.tv_discuss_showcount.setText("展开全部"+total+"条回复");
                } else {
                    holder.ll_discuss_normal_extend.setVisibility(View.GONE);
                }
                // Each branch also hides the rows the reply count does not fill, because a
                // recycled holder may have shown more.
                if (replyList.size() == 1) {
                    KLog.e("TAG","显示一条");
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.GONE);
                    holder.ll_discuss_three.setVisibility(View.GONE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                } else if (replyList.size() == 2) {
                    KLog.e("TAG","显示二条");
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.VISIBLE);
                    holder.ll_discuss_three.setVisibility(View.GONE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                    WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                    FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(), wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);
                } else if (replyList.size() >= 3) {
                    KLog.e("TAG","显示三条");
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
                // Comments without replies hide the whole reply block, including anything a
                // recycled holder showed before.
                holder.ll_discuss_normal.setVisibility(View.GONE);
            }

        }


        @Override
        public int getItemCount() {
            // Counts the shared list, so the count changes as soon as discussList is changed.
            return discussList.size();
        }

        /**
         * Looks up each row view once per holder, so binding does no view searches.
         */
        class DiscussHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout large_click;
            ImageView iv_wenzhang_discuss_icon;
            TextView tv_wenzhang_discuss_name;
            TextView  tv_comment_tags;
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

            public DiscussHolder(View itemView) {
                super(itemView);
                large_click = itemView.findViewById(R.id.large_click);
                iv_wenzhang_discuss_icon = itemView.findViewById(R.id.iv_wenzhang_discuss_icon);
                tv_wenzhang_discuss_name = itemView.findViewById(R.id.tv_wenzhang_discuss_name);
                tv_comment_tags = itemView.findViewById(R.id.tv_comment_tags);
                tv_wenzhang_discuss_skin = itemView.findViewById(R.id.tv_wenzhang_discuss_skin);
                tv_wenzhang_discuss_time = itemView.findViewById(R.id.tv_wenzhang_discuss_time);
                tv_wenzhang_discuss_info = itemView.findViewById(R.id.tv_wenzhang_discuss_info);
                ll_discuss_normal = itemView.findViewById(R.id.ll_discuss_normal);
                ll_discuss_first = itemView.findViewById(R.id.ll_discuss_first);
                tv_reply_content1 = itemView.findViewById(R.id.tv_reply_content1);
                ll_discuss_second = itemView.findViewById(R.id.ll_discuss_second);
                tv_reply_content2 = itemView.findViewById(R.id.tv_reply_content2);
                ll_discuss_three = itemView.findViewById(R.id.ll_discuss_three);
                tv_reply_content3 = itemView.findViewById(R.id.tv_reply_content3);
                ll_discuss_normal_extend = itemView.findViewById(R.id.ll_discuss_normal_extend);
                tv_discuss_showcount = itemView.findViewById(R.id.tv_discuss_showcount);
                ll_wenzhang_discuss_zan = itemView.findViewById(R.id.ll_wenzhang_discuss_zan);
                iv_article_discuss_priase = itemView.findViewById(R.id.iv_article_discuss_priase);
                tv_wenzhang_discuss_zan = itemView.findViewById(R.id.tv_wenzhang_discuss_zan);
                ll_wenzhang_discuss_pinglun = itemView.findViewById(R.id.ll_wenzhang_discuss_pinglun);
            }
        }
    }



    /**
     * Sends a praise for mark_comment. With no user signed in, it opens the login screen, tagged
     * with this class name and the praise operation; the FreshUserInfo handler then calls this
     * method again while mark_comment is still set.
     */
    private void discussPraise() {
        // Read again because sign-in may have happened since onCreate.
        currentUserId = UserSingle.getInstance(Article_Discuss_List.this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Article_Discuss_List.this, Login_Activity.class);
            intent.putExtra("fromActivity", Article_Discuss_List.class.getName());
            intent.putExtra("operaType", FreshUserInfo.ARTICLE_DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            // The comment is captured now, so the callback updates this object even if another row
            // is tapped before the response arrives.
            final WenZhang_Comment.DataListBean comment = mark_comment;
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("commentId", comment.getCommentId());//评论ID
            map_comment.put("timestamp", "" + new Date().getTime() / 1000);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_PRAISE, map_comment);

            OkHttpUtils.post().url(HttpUrl.WENZHANG_DISCUSS_PRAISE).params(map_comment).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("TAG", "评论点赞:" + e.getMessage());
                    Toast.makeText(Article_Discuss_List.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e("TAG", "评论点赞：" + response);
                    Gson gson = new Gson();
                    HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                    // The server's message is shown for every parsed response, whether it
                    // succeeded or not.
                    Toast.makeText(Article_Discuss_List.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                    if (normal.getStatus().equals("success")) {
                        //点赞成功
                        Integer praiseCount = Integer.parseInt(comment.getPraise());
                        String praise = ++praiseCount + "";
                        comment.setPraise(praise);
                        comment.setIsPraise(1);
                        // The row is looked up again when the response arrives; if the comment is
                        // no longer in discussList, no row is updated.
                        int index = discussList.indexOf(comment);
                        if (index >= 0) {
                            adapter.notifyItemChanged(index);
                        }

                        FreshArticleDiscussPraise fresh = new FreshArticleDiscussPraise();
                        fresh.commentId = comment.getCommentId();
                        fresh.praiseNum = praise;
                        fresh.isPriase = 1;
                        // Also reaches this activity's own FreshArticleDiscussPraise handler,
                        // which sets the same values again on every row with this commentId.
                        EventBus.getDefault().post(fresh);
                    }
                }
            });
        }
    }

    /**
     * Cancels the praise on mark_comment. Unlike discussPraise, it does not check sign-in and uses
     * currentUserId as it stands.
     */
    private void discussPraiseCancle() {
        final WenZhang_Comment.DataListBean comment = mark_comment;
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", comment.getCommentId());//评论ID
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DISCUSS_CANCLE_PRAISE, map_comment);

        OkHttpUtils.post().url(HttpUrl.WENZHANG_DISCUSS_CANCLE_PRAISE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "评论点赞取消:" + e.getMessage());
                Toast.makeText(Article_Discuss_List.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "评论点赞取消：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Article_Discuss_List.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {
                    //取消点赞成功
                    Integer praiseCount = Integer.parseInt(comment.getPraise());
                    // The count never drops below zero: "1" becomes "0", and "0" stays "0".
                    if (praiseCount > 0) {
                        praiseCount = --praiseCount;
                    }
                    if (praiseCount == 0) {
                        comment.setPraise("0");
                    } else {
                        String praise = praiseCount + "";
                        comment.setPraise(praise);
                    }
                    comment.setIsPraise(0);
                    int index = discussList.indexOf(comment);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }

                    FreshArticleDiscussPraise fresh = new FreshArticleDiscussPraise();
                    fresh.commentId = comment.getCommentId();
                    // Carries the same number that was stored on the comment, written out from the
                    // integer.
                    fresh.praiseNum = praiseCount + "";
                    fresh.isPriase = 0;
                    EventBus.getDefault().post(fresh);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        KLog.e("TAG", "收到消息了："+discuss.toString());
        for(int i=0;i<discussList.size();i++){
            WenZhang_Comment.DataListBean dataListBean = discussList.get(i);
            if(dataListBean.getCommentId().equals(discuss.getCommentId())){
                //找到了此评论
                dataListBean.setPraise(discuss.getPraise());
                dataListBean.setReply(discuss.getReplyList());
                dataListBean.setIsPraise(discuss.getIsPraise());
                List<WenZhang_Reply> reply = dataListBean.getReply();
                KLog.e("TAG", "评论详情中共有：" + discuss.getTotal() + "条回复");
                if (reply.size() > 0) {
                    // The reply total goes on the last reply because the adapter reads it from
                    // there; with no replies, the total is not kept.
                    reply.get(reply.size() - 1).setTotal(discuss.getTotal());
                }
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(FreshArticleDiscussPraise praiseBean){
        String commentId = praiseBean.commentId;
        String commentPraise = praiseBean.praiseNum;
        int isPraise = praiseBean.getIsPriase();
        for(int i=0;i<discussList.size();i++){
            WenZhang_Comment.DataListBean dataListBean = discussList.get(i);
            if(dataListBean.getCommentId().equals(commentId)){
                dataListBean.setPraise(commentPraise);
                dataListBean.setIsPraise(isPraise);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        // Every login event refreshes currentUserId. A praise runs again only when the event names
        // this class as its source and carries the comment-praise operation.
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
        // Pairs with the registration in onCreate, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }
}
