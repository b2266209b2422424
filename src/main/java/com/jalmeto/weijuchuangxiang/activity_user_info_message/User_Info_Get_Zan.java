/*
 * Shows a paged list of likes the current user has received, loaded from a signed POST request.
 * onCreate registers with EventBus, binds the views, sets up the LFRecyclerView refresh and
 * load-more callbacks, then asks for page 1. getData signs its parameters, posts them, parses the
 * JSON with Gson and passes the result to mHandler as a Message; the message's what code chooses
 * whether the list is replaced, appended to or emptied. zan_data is the single list shared by the
 * handler, the adapter and the article-deletion event, which removes a matching entry and asks the
 * handler to redraw. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_message;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ShouCangMessage;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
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

public class User_Info_Get_Zan extends BaseFragmentActivity {

    private RelativeLayout rl_root,
            rlBack;
    private LFRecyclerView recycle_message_zan;
    /**
     * Backing list for the screen. Message_Zan_Adapter keeps this same reference, so clear, addAll
     * and remove here change what the adapter shows once it is notified.
     */
    private ArrayList<ShouCangMessage.DataListBean> zan_data = new ArrayList<>();
    /**
     * Last page number the server reported in a non-empty response. Load more asks for currentPage
     * + 1, and a refresh or the no-data retry resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Read once, when the activity is constructed, and never reassigned in this class, so every
     * request sends this id.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private LinearLayout ll_return_discuss;
    private EditText edt_reply;
    private TextView btn_reply;
    private Message_Zan_Adapter adapter;
    private CoordinatorLayout layout_has_zan;
    private FloatingActionButton floating_to_top_fabu;
    private TextView tvTitle;
    private ImageView ivBack;

    /**
     * Message codes handled by mHandler. The first three come from getData's callback and
     * WHAT_INFINI_SHOW comes from onEvent.
     */
    private final static int WHAT_GET_MESSAGE_FAIL = 1000;//没有获取到点赞数据
    private final static int WHAT_GET_MESSAGE_LIST_FIRST = 1001;//获取点赞数据-首页加载
    private final static int WHAT_GET_MESSAGE_LIST_NORMAL = 1002;//获取点赞数据-结尾加载
    private final static int WHAT_INFINI_SHOW = 1004;//刷新界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_get_zan);
        EventBus.getDefault().register(this);//用来接受文章被删除后的通知
        initView();
        setRecyclerView();
        // The first load runs only after the views and listeners exist, because the response path
        // touches recycle_message_zan and the layouts.
        getData(currentPage);
    }

    private void initView() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layout_has_zan = (CoordinatorLayout) findViewById(R.id.layout_has_zan);
        recycle_message_zan = (LFRecyclerView) findViewById(R.id.recycle_message_zan);
        floating_to_top_fabu = (FloatingActionButton) findViewById(R.id.floating_to_top_fabu);
        ll_return_discuss = (LinearLayout) findViewById(R.id.ll_return_discuss);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);
        //进行点击事件的设置
        rlBack.setOnClickListener(listener);
        floating_to_top_fabu.setOnClickListener(listener);
        //进行界面的初始化工作
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("我收到的点赞");
        // Retry from the base activity's no-data view starts over from page 1, so the response
        // replaces the list instead of appending to it.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                currentPage = 1;
                getData(currentPage);
            }
        });
    }

    private boolean refreshState = false;
    /**
     * loadState is set before a load-more request and cleared in both onError and onResponse, so
     * onLoadMore starts no second request while its own is pending. refreshState is later passed
     * to stopRefresh.
     */
    private boolean loadState = false;


    private void setRecyclerView() {
        recycle_message_zan.setItemAnimator(new DefaultItemAnimator());
        // Load more starts enabled. After each first page or deletion, mHandler turns it on only
        // when more than 4 items are held.
        recycle_message_zan.setLoadMore(true);
        recycle_message_zan.setRefresh(true);
        recycle_message_zan.setNoDateShow();
        //刷新上拉加载以及下拉刷新事件
        recycle_message_zan.setAutoLoadMore(true);//自动加载
        recycle_message_zan.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {//刷新
                KLog.e("下拉刷新");
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {//上拉加载
                KLog.e("上拉加载");
                if (!loadState) {
                    loadState = true;
                    // Asks for the page after the last one confirmed. currentPage itself advances
                    // only in onResponse, when data actually arrives.
                    getData(currentPage + 1);
                }
            }
        });
    }

    /*
    * 获取本界面所需要的数据
    * */
    private void getData(int page) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", page + "");
        // Pages hold 5 items. The handler's "more than 4" check depends on this value.
        mapDatas.put("pageSize", "5");
        // The timestamp is in whole seconds. For example, 12345678 ms becomes "12345".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed over the four entries above before it is put into the map, so
        // it does not sign itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));//对实体map进行签名
        HttpUrl.logUrl(HttpUrl.USER_INFO_MESSAGE_GETZAN, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.USER_INFO_MESSAGE_GETZAN)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "我的消息--收到的点赞：" + e.getMessage());
                        setNodatasContext("数据获取失败，点我可以刷新呦~");
                        setNodatasType(true);
                        loadState = false;
                        recycle_message_zan.stopRefresh(false);
                        recycle_message_zan.stopLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的消息--收到的点赞：" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        // The status check below only switches the no-data view. List handling
                        // continues after it whatever the status is.
                        ShouCangMessage shouCangMessage = gson.fromJson(response, ShouCangMessage.class);
                        if (!shouCangMessage.getStatus().equals("success")) {
                            setNodatasContext("数据获取失败，点我可以刷新呦~");
                            setNodatasType(true);
                        } else {
                            setNodatasType(false);
                        }
                        Message message = mHandler.obtainMessage();
                        // An empty later page, or a first page with no list, sends only
                        // WHAT_GET_MESSAGE_FAIL, which clears zan_data for page 1. currentPage
                        // stays unchanged, so the next load more asks for the same page again. An
                        // empty first page list goes to WHAT_GET_MESSAGE_LIST_FIRST, which shows
                        // the empty message.
                        if (shouCangMessage.getDataList() == null || (shouCangMessage.getDataList().size() == 0 && page != 1)) {
                            KLog.e("没有数据");
                            message.what = WHAT_GET_MESSAGE_FAIL;
                            message.arg1 = page;
                            mHandler.sendMessage(message);
                        } else {
                            // The page number is taken from the server's response rather than from
                            // the requested page.
                            currentPage = shouCangMessage.getPage();
                            if (page == 1) {//第一页，重新加载整个列表
                                message.what = WHAT_GET_MESSAGE_LIST_FIRST;
                            } else {
                                message.what = WHAT_GET_MESSAGE_LIST_NORMAL;
                            }
                            message.obj = shouCangMessage.getDataList();
                            mHandler.sendMessage(message);
                        }


                    }
                });

    }


    /**
     * A Handler built with no Looper uses the looper of the thread that constructs the activity.
     * The list and view changes in handleMessage therefore run there, not on the HTTP callback or
     * EventBus thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For a later page with no items, the list is kept. Load more stays enabled, and
                // the current load ends.
                case WHAT_GET_MESSAGE_FAIL://没有更多数据
                    KLog.e("没有数据了");
                    // A first page with no list clears the list and ends the refresh.
                    if (msg.arg1 == 1) {
                        zan_data.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        recycle_message_zan.stopRefresh(true);
                    }
                    recycle_message_zan.setLoadMore(true);//保留上拉加载，并结束本次加载
                    recycle_message_zan.stopLoadMore(true);
                    break;
                case WHAT_GET_MESSAGE_LIST_FIRST://获取点赞数据-首页加载
                    ArrayList<ShouCangMessage.DataListBean> dataList = (ArrayList<ShouCangMessage.DataListBean>) msg.obj;
                    zan_data.clear();
                    zan_data.addAll(dataList);
                    // Each first page builds a new adapter around the same zan_data list and sets
                    // it on the view, which resets the view to the start of the list.
                    adapter = new Message_Zan_Adapter(User_Info_Get_Zan.this, zan_data);
                    recycle_message_zan.setAdapter(adapter);
                    refreshState = true;
                    // An empty first page hides the list and the back-to-top button and shows the
                    // empty message in their place.
                    if (zan_data.size() == 0) {
                        layout_has_zan.setVisibility(View.GONE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        setNodatasContext("您还没有收到赞呦！");
                        setNodatasType(true);
                    } else {
                        layout_has_zan.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                        setNodatasType(false);
                    }
                    // More than 4 means at least 5, one full page of pageSize 5. With 5 items load
                    // more is enabled; with 3 the first page was already short, so there is
                    // nothing further to fetch.
                    if (zan_data.size() > 4) {//数据够多时才允许上拉加载
                        recycle_message_zan.setLoadMore(true);
                    } else {
                        recycle_message_zan.setLoadMore(false);
                    }
                    // refreshState was just set to true, so this always ends the refresh with
                    // true.
                    recycle_message_zan.stopRefresh(refreshState);
                    break;
                // Appends the next page after the existing items. notifyDataSetChanged rebinds
                // every visible row, not only the new ones.
                case WHAT_GET_MESSAGE_LIST_NORMAL://获取点赞数据-结尾加载
                    ArrayList<ShouCangMessage.DataListBean> nextPage = (ArrayList<ShouCangMessage.DataListBean>) msg.obj;   //追加到当前数据之后
                    zan_data.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycle_message_zan.stopLoadMore();
                    break;
                // Reapplies the first-page visibility and load-more rules after onEvent has
                // removed an item. The adapter may still be null if no first page has arrived yet.
                case WHAT_INFINI_SHOW://进行界面数据的刷新显示
                    if (zan_data.size() == 0) {
                        layout_has_zan.setVisibility(View.GONE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        setNodatasContext("您还没有收到赞呦！");
                        setNodatasType(true);
                    } else {
                        layout_has_zan.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                        setNodatasType(false);
                    }
                    if (zan_data.size() > 4) {//数据够多时才允许上拉加载
                        recycle_message_zan.setLoadMore(true);
                    } else {
                        recycle_message_zan.setLoadMore(false);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Binds each like entry to a row: avatar, nickname, time, article cover, title and
     * description. Tapping the avatar or the row opens a user or an article.
     */
    class Message_Zan_Adapter extends RecyclerView.Adapter<Message_Zan_Adapter.Message_Zan_Holder> {

        private Context mContext;
        private ArrayList<ShouCangMessage.DataListBean> zan_data;

        public Message_Zan_Adapter(Context mContext, ArrayList<ShouCangMessage.DataListBean> zan_data) {
            this.mContext = mContext;
            this.zan_data = zan_data;
        }

        @Override
        public Message_Zan_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the row take the parent's
            // layout params, while RecyclerView adds the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_get_zan, parent, false);
            Message_Zan_Holder holder = new Message_Zan_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Message_Zan_Holder holder, int position) {
            final ShouCangMessage.DataListBean dataListBean = zan_data.get(position);
            // The avatar uses wenzhang_discuss_icon both while loading and on error, and is
            // cropped to a circle.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_cir_user_huifu_cion);
            holder.iv_cir_user_huifu_cion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar passes the liker's user id to UserShowUtils.userShow with
                    // TYPE_ARTICLE.
                    String viewUserId = dataListBean.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
            holder.tv_user_huifu_name.setText(dataListBean.getNickname());
            // add_time is formatted as yyyy/MM/dd HH:mm by DateUtil.TimeStamp2Date.
            String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_user_huifu_time.setText(add_tme);
            // The cover is prefetched into Fresco's bitmap and disk caches and then loaded into
            // the SimpleDraweeView. Of the listener callbacks, only onFailure does anything.
            Phoenix.prefetchToBitmapCache(dataListBean.getCover());
            Phoenix.prefetchToDiskCache(dataListBean.getCover());
            ImageLoader.loadImage(holder.iv_user_info_huifu_img
                    , dataListBean.getCover()
                    , new ControllerListener<ImageInfo>() {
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

                        @Override
                        public void onFailure(String s, Throwable throwable) {
                            // When Fresco fails, the same cover URL is loaded again through Glide
                            // into the same view, with article_icon shown while loading and on
                            // error.
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.article_icon);
                            requestOptions.error(R.mipmap.article_icon);
                            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getCover()).into(holder.iv_user_info_huifu_img);
                        }

                        @Override
                        public void onRelease(String s) {

                        }
                    });
            holder.tv_user_info_huifu_title.setText(dataListBean.getTitle());
            holder.tv_user_info_huifu_content.setText(dataListBean.getDescription());

            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    // Tapping the row shows the base activity's progress dialog, then hands the
                    // article id and that dialog to ArticleUtils.articleShow.
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getProgressDialog());
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count always follows the shared list, so removals in onEvent take effect on the
            // next notify.
            return zan_data.size();
        }

        /**
         * Looks up the row's views once per holder, so binding does not call findViewById again.
         */
        class Message_Zan_Holder extends RecyclerView.ViewHolder {
            Large_RelativeLayout large_click;
            ImageView iv_cir_user_huifu_cion;
            TextView tv_user_huifu_name,
                    tv_user_huifu_time;
            SimpleDraweeView iv_user_info_huifu_img;
            TextView tv_user_info_huifu_title,
                    tv_user_info_huifu_content;


            public Message_Zan_Holder(View itemView) {
                super(itemView);
                large_click = (Large_RelativeLayout) itemView.findViewById(R.id.large_click);
                iv_cir_user_huifu_cion = (ImageView) itemView.findViewById(R.id.iv_cir_user_huifu_cion);
                tv_user_huifu_name = (TextView) itemView.findViewById(R.id.tv_user_huifu_name);
                tv_user_huifu_time = (TextView) itemView.findViewById(R.id.tv_user_huifu_time);
                iv_user_info_huifu_img = (SimpleDraweeView) itemView.findViewById(R.id.iv_user_info_huifu_img);
                tv_user_info_huifu_title = (TextView) itemView.findViewById(R.id.tv_user_info_huifu_title);
                tv_user_info_huifu_content = (TextView) itemView.findViewById(R.id.tv_user_info_huifu_content);
            }
        }

    }

    /**
     * One listener serves both the back area and the back-to-top button, choosing by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back://点击返回按钮
                    back();
                    break;
                case R.id.floating_to_top_fabu://点击回到顶部的小按钮
                    // scrollToPosition jumps straight to the first row without animating.
                    recycle_message_zan.scrollToPosition(0);
                    break;

            }
        }
    };


    /**
     * 动态改变颜色的textview
     */
    private void setTVColor(String message, int myNameSize, int toNameSize, int color, TextView tv) {
        // Colors two ranges: [0, myNameSize) and [myNameSize + 1, myNameSize + toNameSize + 2).
        // For example, sizes 3 and 3 color 0–3 and 4–8, end exclusive. The message must be at
        // least myNameSize + toNameSize + 2 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableStringBuilder str = new SpannableStringBuilder(message);
        str.setSpan(new ForegroundColorSpan(color), 0, myNameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(color), myNameSize + 1, myNameSize + toNameSize + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(str);
    }

    /**
     * 文章被删除，通知刷新界面
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        String article = userArticleDel.articleId;//这个是文章的id
        // Removes only the first entry whose article id matches, then stops scanning. When nothing
        // matches, the list is left as it was.
        for (int i = 0; i < zan_data.size(); i++) {
            ShouCangMessage.DataListBean dataListBean = zan_data.get(i);
            if (dataListBean.getArticleId().equals(article)) {
                zan_data.remove(i);
                break;
            }
        }
        // The redraw is routed through mHandler, so the visibility and load-more rules run on the
        // handler's thread even though the event may arrive on another.
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);

    }

    /**
     * 解除EventBus注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
