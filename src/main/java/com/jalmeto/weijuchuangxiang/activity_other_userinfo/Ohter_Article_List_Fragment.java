/*
 * Lists the articles published by the user whose id arrives in the "viewUserId" argument, fetched
 * six per page by a signed POST request. getArticleList sends the request. Its callbacks set the
 * display state (isShowContent, showMessage and the gesture switches) directly, then hand the page
 * data to mHandler, which replaces or appends to fabuData. OtherArticleAdapter reads fabuData,
 * isShowContent and showMessage to draw either article rows or a single placeholder row. A
 * UserArticleDel EventBus event removes a deleted article; the fragment registers in onCreateView
 * and unregisters in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_other_userinfo;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ClassName: 其他人个人文章 <br>
 */
public class Ohter_Article_List_Fragment extends BaseFragment {
    //   各种flag
    private static final int WHAT_GET_MESSAGE_FAIL = 1000;
    /**
     * Message codes for mHandler; each one is handled by one case of handleMessage.
     */
    private static final int WHAT_GET_MESSAGE_LIST_FIRST = 1001;
    private static final int WHAT_GET_MESSAGE_LIST_NORMAL = 1002;
    private static final int WHAT_DELETE_WENZHANG_SUCC = 1003;
    private static final int WHAT_INFINI_SHOW = 1005;
    //    变量
    private IRecyclerView recycle_wenzhang_fabu;
    private OtherArticleAdapter adapter;
    /**
     * Articles shown so far, in server order. A page-1 result replaces the list and later pages
     * append to it.
     */
    private ArrayList<ArticleBean.DataListBean> fabuData = new ArrayList<>();
    /**
     * When false, the adapter draws one placeholder row showing showMessage instead of the
     * articles.
     */
    private boolean isShowContent = false;
    private String showMessage = "暂无数据";
    /**
     * The last page number the server reported. Load-more asks for currentPage + 1.
     */
    private int currentPage = 1;
    private String currentUserId;
    private String viewUserId;
    /**
     * Handler() with no Looper argument binds to the Looper of the thread that creates the
     * fragment. List changes posted from the request callbacks and from onEvent are applied on
     * that thread, each followed by an adapter refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_MESSAGE_FAIL:
                    KLog.e("没有数据了");
                    // Reached when a successful response has an empty later page, so the footer
                    // switches to "no more".
                    recycle_wenzhang_fabu.setNoMore(true);
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_GET_MESSAGE_LIST_FIRST:
                    // The cast matches what onResponse puts in message.obj, which is the
                    // response's dataList.
                    ArrayList<ArticleBean.DataListBean> dataList = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    fabuData.clear();
                    fabuData.addAll(dataList);
                    refreshState = true;
                    // The threshold is more than one item. For example, a first page with 1
                    // article marks the end, while 3 articles leave load-more open.
                    if (fabuData.size() > 1) {
                        recycle_wenzhang_fabu.setNoMore(false);
                    } else {
                        recycle_wenzhang_fabu.setNoMore(true);
                    }
                    recycle_wenzhang_fabu.refreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_GET_MESSAGE_LIST_NORMAL:
                    ArrayList<ArticleBean.DataListBean> nextPage = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    // Appends in arrival order. loadMoreComplete then lets the footer accept the
                    // next load-more.
                    fabuData.addAll(nextPage);
                    recycle_wenzhang_fabu.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_DELETE_WENZHANG_SUCC:
                    // arg1 must be the row's index in fabuData at the moment the message is sent.
                    int position = msg.arg1;
                    fabuData.remove(position);
                    mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
                    break;
                // Recomputes the display after a removal. An empty list switches to the "暂无数据"
                // placeholder, and the same more-than-one threshold as a first page decides the
                // no-more footer.
                case WHAT_INFINI_SHOW:
                    if (fabuData.size() == 0) {
                        isShowContent = false;
                        showMessage = "暂无数据";
                    } else {
                        isShowContent = true;
                    }
                    if (fabuData.size() > 1) {
                        recycle_wenzhang_fabu.setNoMore(false);
                    } else {
                        recycle_wenzhang_fabu.setNoMore(true);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight. Both callbacks clear it, so a second onLoadMore
     * before the response arrives is ignored.
     */
    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discuss_article_info, null);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Unregistering happens only in onDestroy, while onCreateView can run again for the same
        // instance. The check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Color.argb with alpha 0 is a fully transparent status bar color.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.argb(0, 255, 255, 255), true);
        // getArguments() must be non-null here. An empty or missing viewUserId only leaves out the
        // userId parameter.
        viewUserId = getArguments().getString("viewUserId");
        recycle_wenzhang_fabu = (IRecyclerView) view.findViewById(R.id.recycle_wenzhang_fabu);
        setRecyclerView();
        // currentPage is still 1 at this point, so the first load takes the page-1 path.
        getArticleList(currentPage);
        return view;
    }

    /**
     * 设置recyclerView
     */
    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_wenzhang_fabu.setLayoutManager(layoutManager);
        // Both gestures start off. onResponse turns them on only after a successful first page
        // with at least one article.
        recycle_wenzhang_fabu.setPullToRefreshEnabled(false);
        recycle_wenzhang_fabu.setLoadingMoreEnabled(false);
        recycle_wenzhang_fabu.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                refreshState = !refreshState;
                // Reset to 1 so the response takes the page-1 path and replaces the list.
                currentPage = 1;
                getArticleList(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                if (!loadState) {
                    loadState = true;
                    // Asks for the page after the last one the server reported. currentPage
                    // advances only when that response arrives: 1 → request 2 → response page 2 →
                    // next request 3.
                    getArticleList(currentPage + 1);
                }
            }
        });
        adapter = new OtherArticleAdapter(getActivity());
        recycle_wenzhang_fabu.setAdapter(adapter);
    }

    /**
     * 请求文章列表
     *
     * @param page 当前页面
     */
    private void getArticleList(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(viewUserId)) {
            mapDatas.put("userId", viewUserId);
        }
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "6");
        // Seconds since the epoch, obtained by dividing milliseconds by 1000.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the map as it stands, after every other entry is in it. A
        // parameter added after this line would not be part of its input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.MY_WENZHANG_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.MY_WENZHANG_LIST).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "其他人个人中心---其他人发布的文章：" + e.getMessage());
                // Cleared first so a failed request never blocks later load-more.
                loadState = false;
                // A failed first page disables both gestures. Only the placeholder row's click can
                // retry after that. A failed later page keeps the loaded articles.
                if (page == 1) {
                    isShowContent = false;
                    showMessage = "数据获取失败，点我可以刷新呦";
                    recycle_wenzhang_fabu.setPullToRefreshEnabled(false);
                    recycle_wenzhang_fabu.setLoadingMoreEnabled(false);
                    recycle_wenzhang_fabu.refreshComplete();
                } else {
                    recycle_wenzhang_fabu.loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "其他人个人中心---其他人发布的文章：" + response.toString());
                loadState = false;
                Gson gson = new Gson();
                ArticleBean article = gson.fromJson(response, ArticleBean.class);
                // Any status other than "success" is handled in the else branch below, in the same
                // way as onError.
                if (article.getStatus().equals("success")) {
                    // There are four cases. Page 1 empty gives the placeholder with gestures off,
                    // and page 1 with items gives articles with gestures on. A later empty page
                    // sets the no-more footer, and a later page with items is appended. A
                    // successful page-1 result is always sent as WHAT_GET_MESSAGE_LIST_FIRST, even
                    // when empty, so old articles are cleared.
                    if (page == 1 && article.getDataList().size() == 0) {
                        isShowContent = false;
                        showMessage = "暂无数据";
                        recycle_wenzhang_fabu.setPullToRefreshEnabled(false);
                        recycle_wenzhang_fabu.setLoadingMoreEnabled(false);
                    } else {
                        isShowContent = true;
                        recycle_wenzhang_fabu.setPullToRefreshEnabled(true);
                        recycle_wenzhang_fabu.setLoadingMoreEnabled(true);
                    }
                    // For a later empty page, currentPage stays unchanged and only the no-more
                    // footer is set.
                    if (page != 1 && article.getDataList().size() == 0) {
                        mHandler.sendEmptyMessage(WHAT_GET_MESSAGE_FAIL);
                    } else {
                        // Taken from the response rather than from the requested page.
                        currentPage = article.getPage();
                        Message message = mHandler.obtainMessage();
                        if (page == 1) {
                            message.what = WHAT_GET_MESSAGE_LIST_FIRST;
                        } else {
                            message.what = WHAT_GET_MESSAGE_LIST_NORMAL;
                        }
                        message.obj = article.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {
                    if (page == 1) {
                        isShowContent = false;
                        showMessage = "数据获取失败，点我可以刷新呦";
                        recycle_wenzhang_fabu.setPullToRefreshEnabled(false);
                        recycle_wenzhang_fabu.setLoadingMoreEnabled(false);
                        recycle_wenzhang_fabu.refreshComplete();
                    } else {
                        recycle_wenzhang_fabu.loadMoreComplete();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 删除文章之后的
     *
     * @param userArticleDel 删除文章之后的状态，articleId
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        // Removes only the first article with a matching id. With no match, the list is unchanged
        // but the display is still recomputed.
        String articleId = userArticleDel.articleId;
        for (int i = 0; i < fabuData.size(); i++) {
            ArticleBean.DataListBean dataListBean = fabuData.get(i);
            if (dataListBean.getArticleId().equals(articleId)) {
                fabuData.remove(i);
                break;
            }
        }
        // With EventBus's default thread mode, the removal above runs on the thread that posted
        // the event. Only the display update goes through mHandler.
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws either one row per article or exactly one placeholder row. The choice comes from
     * isShowContent and applies to the whole list, not to individual positions.
     */
    class OtherArticleAdapter extends RecyclerView.Adapter<OtherArticleAdapter.ArticleHolder> {

        private Context mContext;
        final int TYPE_HAVE_DATA = 100;
        final int TYPE_NO_DATA = 101;

        public OtherArticleAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Every position gets the same type in a given state, so changing isShowContent and then
         * calling notifyDataSetChanged swaps all rows at once.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            if (isShowContent) {
                type = TYPE_HAVE_DATA;
            } else {
                type = TYPE_NO_DATA;
            }
            return type;
        }

        @Override
        public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View view = null;
            ArticleHolder holder = null;
            switch (viewType) {
                case TYPE_HAVE_DATA:
                    view = mInflater.inflate(R.layout.item_article_horizontal_show, parent, false);
                    holder = new ArticleHolder(view, TYPE_HAVE_DATA);
                    break;
                case TYPE_NO_DATA:
                    view = mInflater.inflate(R.layout.item_other_no_data, parent, false);
                    holder = new ArticleHolder(view, TYPE_NO_DATA);
                    break;
            }
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ArticleHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_HAVE_DATA) {
                final ArticleBean.DataListBean dataListBean = fabuData.get(position);
                // The delete icon is hidden on every bound row, so this list offers no delete
                // control.
                holder.iv_article_del.setVisibility(View.GONE);
                String title = dataListBean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    holder.tv_article_title.setText(title);
                } else {
                    // Set to "" explicitly because a recycled holder may still show a previous
                    // article's title.
                    holder.tv_article_title.setText("");
                }
                final String image = dataListBean.getArticleImage();
                if (!TextUtils.isEmpty(image)) {
                    Phoenix.prefetchToBitmapCache(image);
                    Phoenix.prefetchToDiskCache(image);
                    ImageLoader.loadImage(holder.iv_article_cover, image, new ControllerListener<ImageInfo>() {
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

                        // When Fresco fails, the same URL is loaded again with Glide into the same
                        // view, showing article_icon while loading and on error.
                        @Override
                        public void onFailure(String s, Throwable throwable) {
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.article_icon);
                            requestOptions.error(R.mipmap.article_icon);
                            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_article_cover);
                        }

                        @Override
                        public void onRelease(String s) {

                        }
                    });
                } else {
                    // Clearing the controller removes an image left over from a recycled row.
                    holder.iv_article_cover.setController(null);
                }
                String description = dataListBean.getDescription();
                holder.tv_article_des.setText(description);

                holder.tv_article_browse_coun.setText(dataListBean.getView_times());
                holder.rl_article_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleUtils article = new ArticleUtils();
                        showProgressDialog(article.showText, false);
                        article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                    }
                });
            } else {
                holder.tv_nodatas.setText(showMessage);
                holder.ll_nodatas.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads from page 1, so the result replaces the list.
                        currentPage = 1;
                        getArticleList(currentPage);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // For example, 4 articles with isShowContent true give 4 rows, while isShowContent
            // false gives 1 placeholder row whatever fabuData holds.
            return isShowContent ? fabuData.size() : 1;
        }

        class ArticleHolder extends RecyclerView.ViewHolder {
            Large_RelativeLayout rl_article_click;
            SimpleDraweeView iv_article_cover;
            ImageView iv_article_del;
            TextView tv_article_title;
            TextView tv_article_des;
            TextView tv_article_browse_coun;
            LinearLayout ll_nodatas;
            TextView tv_nodatas;

            /**
             * Looks up only the views for its type and leaves the other group null, so
             * onBindViewHolder must branch on the same type the holder was created with.
             */
            public ArticleHolder(View itemView, int type) {
                super(itemView);
                switch (type) {
                    case TYPE_HAVE_DATA:
                        rl_article_click = (Large_RelativeLayout) itemView.findViewById(R.id.rl_article_click);
                        iv_article_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_cover);
                        tv_article_title = (TextView) itemView.findViewById(R.id.tv_article_title);
                        tv_article_des = (TextView) itemView.findViewById(R.id.tv_article_des);
                        iv_article_del = (ImageView) itemView.findViewById(R.id.iv_article_del);
                        tv_article_browse_coun = (TextView) itemView.findViewById(R.id.tv_article_browse_coun);
                        break;
                    case TYPE_NO_DATA:
                        tv_nodatas = (TextView) itemView.findViewById(R.id.tv_nodatas);
                        ll_nodatas = (LinearLayout) itemView.findViewById(R.id.ll_nodatas);
                        break;
                }
            }
        }

    }
}
