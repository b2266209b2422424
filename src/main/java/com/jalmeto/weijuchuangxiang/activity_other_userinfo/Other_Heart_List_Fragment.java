/*
 * Loads another user's list of heart entries from MY_XINDE_LIST, ten per page, and shows it in an
 * IRecyclerView with pull-to-refresh and load-more. Each network callback sets the display state
 * (isShowContent, showMessage, which gestures are on) and then posts the parsed page to mHandler.
 * The handler merges the page into commentList on the main thread and notifies the adapter. The
 * adapter draws either one no-data row or one row per entry; each entry row has collapsible text
 * and a horizontal image strip run by DiscussImageAdapter. Praise and report need a logged-in
 * user; otherwise they open the login screen, and a later FreshUserInfo event sent through
 * EventBus repeats the action using the stored mark_commentId and mark_position.
 */
package com.jalmeto.weijuchuangxiang.activity_other_userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.snaprecyclerview.IRecyclerView;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HeartBeanList;
import com.jalmeto.weijuchuangxiang.bean.HeartInfoBean;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Needs an arguments Bundle that holds "viewUserId"; that id is the user whose entries are listed.
 * The fragment registers with EventBus when its view is created and unregisters in onDestroy.
 */
public class Other_Heart_List_Fragment extends BaseFragment {
    private IRecyclerView recycler_comment_goods;
    private CommentRecyclerAdapter adapter;
    /**
     * Backing list for CommentRecyclerAdapter. It is changed only inside mHandler: cleared and
     * refilled for page 1, appended to for later pages, and one item's praise count is edited in
     * place.
     */
    private ArrayList<HeartInfoBean.DataBean> commentList = new ArrayList<HeartInfoBean.DataBean>();
    private String viewUserId;
    private String currentUserId;
    /**
     * Chooses what the adapter draws: false gives one no-data row showing showMessage, true gives
     * one row per commentList item. The network callbacks set it before the handler message that
     * changes the list is handled.
     */
    private boolean isShowContent = false;
    /**
     * Text of the no-data row. Page-1 callbacks set it to either the empty-list text or the
     * tap-to-retry text.
     */
    private String showMessage = "暂无数据";
    /**
     * Page number the server reported last, not the number that was requested. Load-more asks for
     * currentPage + 1; refresh and retry reset it to 1.
     */
    private int currentPage = 1;

    /**
     * Message codes that tell mHandler which UI update to run. Each comes from a network callback.
     */
    private static final int WHAT_GET_MESSAGE_FAIL = 10001;
    private static final int WHAT_GET_MESSAGE_LIST_FIRST = 10002;
    private static final int WHAT_GET_MESSAGE_LIST_NORMAL = 10003;
    private static final int WHAT_DO_DISCUSS_REPORT = 10004;
    private static final int WHAT_DO_DISCUSS_PRAISE = 10005;

    /**
     * Item the login replay in onEvent(FreshUserInfo) acts on. mark_position is set in
     * toDiscussInfo.
     */
    private String mark_commentId;
    private int mark_position;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment. All list changes and adapter notifications therefore run in order on
     * that thread, whatever thread the network callbacks use.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_MESSAGE_LIST_FIRST: {
                    // The cast requires that HeartBeanList.getDataList() returns an ArrayList.
                    ArrayList<HeartInfoBean.DataBean> dataList = (ArrayList<HeartInfoBean.DataBean>) msg.obj;
                    commentList.clear();
                    commentList.addAll(dataList);
                    refreshState = true;
                    // More-to-load is set from item count, not page size. One item on page 1 sets
                    // no-more. Two or more items leave load-more open until an empty page arrives.
                    if (commentList.size() > 1) {
                        recycler_comment_goods.setNoMore(false);
                    } else {
                        recycler_comment_goods.setNoMore(true);
                    }
                    // Ends the pull spinner before the list redraws, so a refresh always ends its
                    // spinner here.
                    recycler_comment_goods.refreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
                }
                case WHAT_GET_MESSAGE_LIST_NORMAL: {
                    ArrayList<HeartInfoBean.DataBean> dataList = (ArrayList<HeartInfoBean.DataBean>) msg.obj;
                    // Later pages are appended in arrival order. Overlapping requests are blocked
                    // by loadState, so pages come in one at a time.
                    commentList.addAll(dataList);
                    recycler_comment_goods.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                    break;
                }
                case WHAT_GET_MESSAGE_FAIL: {
                    KLog.e("TAG", "没有数据了");
                    // Stops further load-more triggers after an empty later page. Rows already
                    // loaded stay on screen.
                    recycler_comment_goods.setNoMore(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
                case WHAT_DO_DISCUSS_REPORT: {
                    int position = msg.arg1;

                    break;
                }
                case WHAT_DO_DISCUSS_PRAISE: {
                    // arg1 is the adapter position that was captured when the praise request was
                    // sent.
                    int praiseIndex = msg.arg1;
                    HeartInfoBean.DataBean dataBean = commentList.get(praiseIndex);
                    // The praise count is kept as a string, so it is parsed, increased by one and
                    // written back. For example, "7" becomes "8". A value that is not a decimal
                    // integer makes parseInt throw NumberFormatException.
                    Integer praise = Integer.parseInt(dataBean.getPraise());
                    praise = praise + 1;
                    dataBean.setPraise("" + praise);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * refreshState is set true after a page-1 result and flipped on each pull. loadState is true
     * while a load-more request is in flight and is cleared in both callbacks.
     */
    private boolean refreshState = false;
    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discuss_goods_info, null);
        // Read once here for the first display; praise, report and onEvent read it again because
        // the user may have logged in since.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        StatusBarCompat.setStatusBarColor(getActivity(), Color.argb(0, 255, 255, 255), true);
        // Throws NullPointerException if the fragment was created without arguments.
        viewUserId = getArguments().getString("viewUserId");
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // the view is created again for a fragment that is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recycler_comment_goods = view.findViewById(R.id.recycler_comment_goods);
        // Must run before the first request: the callbacks call adapter.notifyDataSetChanged(),
        // and the adapter is created in setRecyclerView.
        setRecyclerView();
        getCommentGoodsList(currentPage);
        return view;
    }

    /**
     * Posts a signed form request for one page and routes the result to mHandler or straight to
     * the list's UI state. Only a page-1 result replaces the list; later pages append to it. For
     * example, page = 3 sends page "3" and page_size "10" for viewUserId.
     */
    private void getCommentGoodsList(final int page) {
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("user_id", viewUserId);
        mapDatas.put("page", "" + page);
        mapDatas.put("page_size", "" + 10);
        // Timestamp in whole seconds, from milliseconds divided by 1000.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // Added last, so MD5Util.sortString signs only the four parameters above and not the
        // signature itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.MY_XINDE_LIST, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.MY_XINDE_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The spinners are completed and the adapter is notified, so it shows the
                        // retry text in the no-data row.
                        KLog.e("TAG", "其他人的个人中心---评论过的单品---error：" + e.toString());
                        // Clears the load-more guard so a later scroll can try again.
                        loadState = false;
                        // Only a page-1 failure changes the list to the retry row; a failed later
                        // page leaves the loaded rows in place.
                        if (page == 1) {
                            isShowContent = false;
                            showMessage = "数据获取失败，点我可以刷新呦";
                            recycler_comment_goods.setPullToRefreshEnabled(false);
                            recycler_comment_goods.setLoadingMoreEnabled(false);
                        }
                        recycler_comment_goods.refreshComplete();
                        recycler_comment_goods.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "其他人的个人中心---评论过的单品:" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        // The whole response body is parsed into HeartBeanList before its status
                        // is checked.
                        HeartBeanList heartBeanList = gson.fromJson(response, HeartBeanList.class);
                        if (heartBeanList.getStatus().equals("success")) {
                            // An empty first page switches to the no-data row. Any other success
                            // turns both gestures on, so pull and load-more start working only
                            // after the first successful non-empty load.
                            if (page == 1 && heartBeanList.getDataList().size() == 0) {
                                isShowContent = false;
                                showMessage = "暂无数据";
                                recycler_comment_goods.setPullToRefreshEnabled(false);
                                recycler_comment_goods.setLoadingMoreEnabled(false);
                            } else {
                                isShowContent = true;
                                recycler_comment_goods.setPullToRefreshEnabled(true);
                                recycler_comment_goods.setLoadingMoreEnabled(true);
                            }
                            // An empty later page ends loading through WHAT_GET_MESSAGE_FAIL. An
                            // empty page 1 goes to WHAT_GET_MESSAGE_LIST_FIRST, which empties the
                            // list and ends the refresh; the block above has already switched the
                            // list to the no-data row.
                            if (page != 1 && heartBeanList.getDataList().size() == 0) {
                                mHandler.sendEmptyMessage(WHAT_GET_MESSAGE_FAIL);
                            } else {
                                // The next load-more asks for one more than the page the server
                                // echoed. For example, if the response says page "3", the next
                                // request is for page 4.
                                currentPage = Integer.parseInt(heartBeanList.getPage());
                                Message message = mHandler.obtainMessage();
                                if (page == 1) {
                                    message.what = WHAT_GET_MESSAGE_LIST_FIRST;
                                } else {
                                    message.what = WHAT_GET_MESSAGE_LIST_NORMAL;
                                }
                                // The page list itself is passed in the message; the handler
                                // copies its items into commentList with addAll.
                                message.obj = heartBeanList.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A non-success status is treated like a network error: on the first
                            // page the retry message is set and both gestures are turned off.
                            if (page == 1) {
                                isShowContent = false;
                                showMessage = "数据获取失败，点我可以刷新呦";
                                recycler_comment_goods.setPullToRefreshEnabled(false);
                                recycler_comment_goods.setLoadingMoreEnabled(false);
                            }
                            recycler_comment_goods.refreshComplete();
                            recycler_comment_goods.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Sets up a vertical list with both gestures off. They stay off until getCommentGoodsList gets
     * a usable page 1.
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_comment_goods.setLayoutManager(layoutManager);
        recycler_comment_goods.setPullToRefreshEnabled(false);
        recycler_comment_goods.setLoadingMoreEnabled(false);
        recycler_comment_goods.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                // Pull-to-refresh always reloads from page 1, whatever page was loaded last.
                refreshState = !refreshState;
                currentPage = 1;
                getCommentGoodsList(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // At most one load-more request is in flight; further triggers are ignored until a
                // callback clears loadState.
                if (!loadState) {
                    loadState = true;
                    getCommentGoodsList(currentPage + 1);
                }
            }
        });
        adapter = new CommentRecyclerAdapter(getActivity());
        recycler_comment_goods.setAdapter(adapter);
    }

    /**
     * Sends a signed report request for one comment. If no user is logged in, it opens
     * Login_Activity instead, tagged with this class name and DISCUSS_REPORT.
     * onEvent(FreshUserInfo) matches those two values to repeat the report later.
     */
    private void discussReport(String commentId, final int position) {
        // Read again on every call, so a login done since onCreateView is picked up.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Other_Heart_List_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_REPORT);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<String, String>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", "" + new Date().getTime() / 1000);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_REPORT, map_comment);
            OkHttpUtils.post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_REPORT)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "其他人的个人中心---评论举报:" + e.getMessage());
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "连接网络失败！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "其他人的个人中心---评论举报：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            // The server's message is shown for success and failure alike; only a
                            // "success" status sends WHAT_DO_DISCUSS_REPORT.
                            Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_REPORT;
                                message.arg1 = position;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Same login-or-send flow as discussReport, with DISCUSS_PRAISE. On success the handler adds
     * one to the local count at position instead of reloading the list.
     */
    private void discussPraise(String commentId, final int position) {
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Other_Heart_List_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.DISCUSS_PRAISE);
            startActivity(intent);
        } else {
            Map<String, String> map_comment = new HashMap<String, String>();
            map_comment.put("commentId", commentId);
            map_comment.put("userId", currentUserId);
            map_comment.put("timestamp", "" + new Date().getTime() / 1000);
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE, map_comment);
            OkHttpUtils.post()
                    .url(HttpUrl.URL_GOODS_DISCUSS_PRAISE)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "其他人的个人中心---评论点赞:" + e.getMessage());
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "连接网路失败！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "其他人的个人中心---评论点赞：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            // Only a "success" status changes the displayed count; any other
                            // status shows just the server's message.
                            if (httpNormal.getStatus().equals("success")) {
                                Message message = Message.obtain();
                                message.what = WHAT_DO_DISCUSS_PRAISE;
                                message.arg1 = position;
                                mHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Stores the position for a later login replay, shows a progress dialog with
     * HeartUtils.showText, and passes that dialog to HeartUtils.heartShow for the given comment
     * id.
     */
    private void toDiscussInfo(String commentId, int position) {
        mark_position = position;
        showProgressDialog(HeartUtils.showText, false);
        HeartUtils.heartShow(getActivity(), commentId, getDialog());
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName());
        if (isfrom) {
            boolean isPraise = freshUserInfo.operaType.equals(FreshUserInfo.DISCUSS_PRAISE);
            boolean isReport = freshUserInfo.operaType.equals(FreshUserInfo.DISCUSS_REPORT);
            if (isPraise) {
                discussPraise(mark_commentId, mark_position);
            } else if (isReport) {
                discussReport(mark_commentId, mark_position);
            }
        }
    }

    @Subscribe
    public void onEvent(final FreshArticleDiscussBean discuss) {
        int index = -1;
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getHeart_id().equals(discuss.getCommentId())) {
                index = i;
                break;
            }
        }
    }

    /**
     * Every row has the same view type, taken from isShowContent, so the list is either all entry
     * rows or one no-data row.
     */
    class CommentRecyclerAdapter extends RecyclerView.Adapter<CommentRecyclerAdapter.CommentRecyclerHolder> {
        private Context mContext;
        final int TYPE_HAVE_DATA = 100;
        final int TYPE_NO_DATA = 101;

        public CommentRecyclerAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            // Ignores position, because the whole list changes type at once.
            return isShowContent ? TYPE_HAVE_DATA : TYPE_NO_DATA;
        }

        @Override
        public CommentRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            CommentRecyclerHolder holder = null;
            switch (viewType) {
                case TYPE_HAVE_DATA: {
                    view = inflater.inflate(R.layout.item_collect_heart, parent, false);
                    holder = new CommentRecyclerHolder(view, TYPE_HAVE_DATA);
                    break;
                }
                case TYPE_NO_DATA: {
                    view = inflater.inflate(R.layout.item_other_no_data, parent, false);
                    holder = new CommentRecyclerHolder(view, TYPE_NO_DATA);
                    break;
                }
            }
            // Applied to both row types so their sizes are scaled by AutoUtils just as the
            // fragment's root view is.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final CommentRecyclerHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_HAVE_DATA) {
                // position is within commentList here, because getItemCount returns
                // commentList.size() whenever this branch is taken.
                final HeartInfoBean.DataBean dataBean = commentList.get(position);
                String productImage = dataBean.getProduct_image();
                if (!TextUtils.isEmpty(productImage)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.user_icon);
                    requestOptions.error(R.mipmap.user_icon);
                    // Shown as a circle, with user_icon as both placeholder and error image.
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(productImage).into(holder.iv_xinde_info);
                } else {
                    // Clearing cancels any Glide load still pending for this recycled view, so an
                    // earlier row's image cannot arrive after the default icon is set.
                    Glide.with(mContext).clear(holder.iv_xinde_info);
                    holder.iv_xinde_info.setImageResource(R.mipmap.user_icon);
                }
                holder.tv_good_xinde_name.setText(dataBean.getChina_name());
                // The score string must parse as a double. The star bar gets the raw score. The
                // text shows MathUtils.divide(score, 20) formatted with "0.00"; for example, a
                // quotient of 4.5 is shown as "4.50".
                Double score = Double.parseDouble(dataBean.getScore());
                holder.sb_xinde_pingfen.setStarMark(score);

                DecimalFormat df = new DecimalFormat("0.00");
                holder.tv_xinde_pingfen.setText("" + df.format(MathUtils.divide(score, 20D)));
                // The delete icon in the shared item layout is always hidden in this list.
                holder.iv_xinde_delete.setVisibility(View.GONE);
                final String content = dataBean.getContent();
                holder.description_view.setText(content);
                // Starts every bind collapsed to three line heights. This also resets a recycled
                // row that was left expanded.
                holder.description_view.setHeight(holder.description_view.getLineHeight() * 3);
                // Once laid out, show the expand arrow only when the text is longer than three lines
                holder.description_view.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.expand_view.setVisibility(holder.description_view.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                        int visibility = holder.expand_view.getVisibility();
                        if (visibility == View.VISIBLE) {
                            // A new listener, with isExpand false, is set on each bind, so a
                            // rebound row always starts collapsed in state as well as in height.
                            holder.description_layout.setOnClickListener(new View.OnClickListener() {
                                boolean isExpand;

                                @Override
                                public void onClick(View v) {
                                    isExpand = !isExpand;
                                    // Stops any height animation still running, so the height read
                                    // next is the current one.
                                    holder.description_view.clearAnimation();
                                    final int startValue = holder.description_view.getHeight();
                                    final int endValue;
                                    final int durationMillis = 50;
                                    RotateAnimation animation;
                                    if (isExpand) {
                                        // The expanded height is line height times line count. For
                                        // example, 6 lines of 40 px gives 240, up from the
                                        // collapsed 120.
                                        endValue = holder.description_view.getLineHeight() * holder.description_view.getLineCount();
                                        // Turns the arrow 180 degrees about its own centre.
                                        // setFillAfter keeps it turned after the 50 ms animation
                                        // ends.
                                        animation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                                    } else {
                                        endValue = holder.description_view.getLineHeight() * 3;
                                        animation = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                                    }
                                    // applyTransformation moves the height linearly from
                                    // startValue to endValue. For example, from 120 to 240,
                                    // halfway through (0.5) it sets 180.
                                    int deltaValue = endValue - startValue;
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view.startAnimation(animation);
                                    Animation heightAnimation = new Animation() {
                                        @Override
                                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                                            holder.description_view.setHeight((int) (startValue + deltaValue * interpolatedTime));
                                        }
                                    };
                                    heightAnimation.setDuration(durationMillis);
                                    holder.description_view.startAnimation(heightAnimation);
                                }
                            });
                        } else {
                            // Removes any listener left from an earlier bind and stops the area
                            // taking clicks when the text fits in three lines.
                            holder.description_layout.setOnClickListener(null);
                            holder.description_layout.setClickable(false);
                        }
                    }
                });
                String images = dataBean.getImages();
                // images is a comma-separated list; blank pieces are dropped after trimming. For
                // example, "a.jpg, ,b.jpg" gives [a.jpg, b.jpg], and "" gives an empty list, which
                // hides the strip.
                String[] split = images.split(",");
                final ArrayList<String> imageList = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    String imageUrl = split[i].trim();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageList.add(imageUrl);
                    }
                }
                if (imageList.size() > 0) {
                    holder.recycler_image_show.setVisibility(View.VISIBLE);
                    // A new horizontal layout manager and a new DiscussImageAdapter are attached
                    // on every bind, so the strip always shows this row's images.
                    LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                    horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.recycler_image_show.setLayoutManager(horlinear);
                    DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                    holder.recycler_image_show.setAdapter(imageAdapter);
                } else {
                    holder.recycler_image_show.setVisibility(View.GONE);
                }
                // add_time goes through DateUtil.TimeStamp2Date and is shown in "yyyy.MM.dd" form.
                String add_tme = DateUtil.TimeStamp2Date(dataBean.getAdd_time(), "yyyy.MM.dd");
                holder.tv_user_publisk_time.setText(add_tme);
                holder.tv_reply_count.setText(dataBean.getView_times());
                // Displays the praise string that the WHAT_DO_DISCUSS_PRAISE handler raises in
                // place.
                holder.tv_praise_count.setText(dataBean.getPraise());

                // Tapping the row opens the entry by heart_id through HeartUtils.heartShow, after
                // showing the same progress dialog that toDiscussInfo uses.
                holder.large_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "其他人的中心--心得：" + dataBean.getHeart_id());
                        showProgressDialog(HeartUtils.showText, false);
                        HeartUtils.heartShow(mContext, dataBean.getHeart_id(), getDialog());
                    }
                });

            } else {
                KLog.e("TAG", "显示没有数据部分");
                // Shows whichever of the empty-list or retry messages the last page-1 callback
                // set.
                holder.tv_nodatas.setText(showMessage);
                holder.ll_nodatas.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry reloads from page 1, which replaces the list contents.
                        currentPage = 1;
                        getCommentGoodsList(currentPage);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Gives exactly one row when isShowContent is false. For example, with 5 items still
            // in commentList after a failed refresh, only the retry row is shown.
            return isShowContent ? commentList.size() : 1;
        }

        /**
         * Looks up only the views of its own row type; the other type's fields stay null, so
         * onBindViewHolder must check the type before using them.
         */
        class CommentRecyclerHolder extends RecyclerView.ViewHolder {
            LinearLayout large_click;
            SimpleDraweeView iv_xinde_info;
            TextView tv_good_xinde_name;
            StarBar sb_xinde_pingfen;
            TextView tv_xinde_pingfen;
            ImageView iv_xinde_delete;
            RelativeLayout description_layout;
            TextView description_view;
            ImageView expand_view;
            RecyclerView recycler_image_show;
            TextView tv_user_publisk_time;
            TextView tv_reply_count;
            TextView tv_praise_count;
            TextView tv_nodatas;
            LinearLayout ll_nodatas;

            public CommentRecyclerHolder(View itemView, int viewType) {
                super(itemView);
                switch (viewType) {
                    case TYPE_HAVE_DATA:
                        large_click = itemView.findViewById(R.id.large_click);
                        iv_xinde_info = itemView.findViewById(R.id.iv_xinde_info);
                        tv_good_xinde_name = itemView.findViewById(R.id.tv_good_xinde_name);
                        sb_xinde_pingfen = itemView.findViewById(R.id.sb_xinde_pingfen);
                        tv_xinde_pingfen = itemView.findViewById(R.id.tv_xinde_pingfen);
                        iv_xinde_delete = itemView.findViewById(R.id.iv_xinde_delete);
                        description_layout = itemView.findViewById(R.id.description_layout);
                        description_view = itemView.findViewById(R.id.description_view);
                        expand_view = itemView.findViewById(R.id.expand_view);
                        recycler_image_show = itemView.findViewById(R.id.recycler_image_show);
                        tv_user_publisk_time = itemView.findViewById(R.id.tv_user_publisk_time);
                        tv_reply_count = itemView.findViewById(R.id.tv_reply_count);
                        tv_praise_count = itemView.findViewById(R.id.tv_praise_count);
                        break;
                    case TYPE_NO_DATA:
                        tv_nodatas = itemView.findViewById(R.id.tv_nodatas);
                        ll_nodatas = itemView.findViewById(R.id.ll_nodatas);
                        break;
                }
            }
        }
    }


    /**
     * Adapter for the image strip in each entry row, one item per URL in imageList.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {
        private ArrayList<String> imageList;
        private Context mContext;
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
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                // Puts the image into Fresco's bitmap and disk caches, then loads it into the view
                // through ImageLoader. Only onFailure does anything.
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
                        // If Fresco fails, Glide loads the same URL into the same view, with
                        // goods_icon as placeholder and error image.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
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
            // Equals the number of non-blank URLs the entry row parsed, so it is never zero when
            // the strip is visible.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so EventBus stops delivering FreshUserInfo
        // and FreshArticleDiscussBean events to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
