/*
 * Shows a paged list of the articles the current user has praised. Each page comes from a signed
 * POST request, is parsed with Gson and is handed to mHandler, which writes it into articleList
 * and drives the empty view and the list spinners. Pull-to-refresh reloads page 1, and load-more
 * asks for currentPage + 1 while loadState blocks overlapping requests. EventBus events update the
 * counts of matching rows, move items between articleList and deleteList when a praise is
 * withdrawn or given again, and drop deleted articles. ArticleAdapter reads articleList directly,
 * so each change to that list is followed by a notify or by a new adapter.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_praise;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.FreshArticle;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectList;
import com.jalmeto.weijuchuangxiang.bean.FreshPraiseList;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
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

public class Praise_Article_Fragment extends BaseFragment {
    /**
     * Message codes for mHandler: 1000 means an empty page, 1001 the first page, 1002 a later
     * page, and 1004 a recheck of the visible state after a removal.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;
    private CoordinatorLayout coor_have_content;
    private LFRecyclerView recycler_article;
    private FloatingActionButton action_to_top;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private ArticleAdapter adapter;
    /**
     * Backs the adapter directly, because getItemCount and onBindViewHolder both read it. Any
     * change must therefore be made on the main thread and be followed by a notify, as
     * RecyclerView requires.
     */
    private ArrayList<ArticleBean.DataListBean> articleList = new ArrayList<>();
    /**
     * Holds rows removed when a praise was withdrawn. If the same article is praised again, its
     * object can go back at the top of the list without a new request.
     */
    private ArrayList<ArticleBean.DataListBean> deleteList = new ArrayList<>();
    /**
     * Read once when the fragment is constructed and sent as "userId" with every page request.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    /**
     * The last page the server returned with data, taken from the response's page field. Load-more
     * requests currentPage + 1, and a refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Set at the start of every getData call, before the result is known, so a tap on the retry
     * view repeats exactly that page even after it failed.
     */
    private int retryPage = 1;//最近一次请求的页数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_praise_article, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Registered here and unregistered in onDestroy. The @Subscribe handlers below touch views
        // and the adapter, which exist only after initView has run. A recreated view finds the
        // fragment still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initView must find the views before setRecyclerView configures
        // recycler_article, and before getData's callbacks touch tv_nodatas, ll_nodatas and
        // coor_have_content.
        initView(view);
        setRecyclerView();
        getData(currentPage);
        return view;
    }

    /**
     * Binds the content area, the empty/retry view and the scroll-to-top button, and attaches
     * their click handlers.
     */
    private void initView(View view) {
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry tap asks again for the page that was last requested.
                getData(retryPage);
            }
        });
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        recycler_article = (LFRecyclerView) view.findViewById(R.id.recycler_article);
        action_to_top = (FloatingActionButton) view.findViewById(R.id.action_to_top);
        action_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without a smooth-scroll animation.
                recycler_article.scrollToPosition(0);
            }
        });
    }

    /**
     * Turns on pull-to-refresh and automatic load-more. The listener field is set by its
     * initializer when the fragment is constructed, so it is not null by the time this runs.
     */
    private void setRecyclerView() {
        recycler_article.setItemAnimator(new DefaultItemAnimator());
        recycler_article.setLoadMore(true);
        recycler_article.setRefresh(true);
        recycler_article.setNoDateShow();
        recycler_article.setAutoLoadMore(true);
        recycler_article.setLFRecyclerViewListener(listener);
    }

    /**
     * Requests one page of 10 praised articles. The response is not applied here: only the empty
     * view and the spinners are handled in place, and the list data is posted to mHandler.
     */
    private void getData(final int page) {
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", "" + page);
        mapDatas.put("pageSize", "10");
        // Timestamp in whole seconds: the milliseconds are divided by 1000 and truncated, so 12345
        // ms gives "12".
        mapDatas.put("timestamp", "" + ((new Date()).getTime() / 1000));
        // Put into the map last, so the signature is computed over the four other entries only
        // (userId, page, pageSize and timestamp) and not over itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_INFO_PRAISE_ARTICLE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.USER_INFO_PRAISE_ARTICLE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int id) {
                        KLog.e("TAG", "我点赞的--文章 Error：" + e.getMessage());
                        // A failure of the first page hides the list and shows the tap-to-retry
                        // view; a failed later page leaves the loaded list on screen.
                        if (page == 1) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        recycler_article.stopRefresh(false);
                        recycler_article.stopLoadMore();
                        // Clearing the flag here lets the next onLoadMore send a request. Without
                        // it, one failed load-more would lock loading for good.
                        loadState = false;
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        KLog.e("TAG", "我点赞的--文章：" + response);
                        // Cleared before parsing, so any response, successful or not, unlocks
                        // load-more.
                        loadState = false;
                        Gson gson = new Gson();
                        final ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                        // Data is used only when status equals "success". Any other status is
                        // handled like a network error.
                        if (articleBean.getStatus().equals("success")) {
                            if (page == 1) {
                                // An empty first page shows the no-data text instead of the
                                // failure text. The view is still tappable, and since retryPage is
                                // 1 a tap reloads page 1.
                                if (articleBean.getDataList().size() == 0) {
                                    tv_nodatas.setText("暂无数据");
                                    ll_nodatas.setVisibility(View.VISIBLE);
                                    coor_have_content.setVisibility(View.GONE);
                                } else {
                                    ll_nodatas.setVisibility(View.GONE);
                                    coor_have_content.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }
                            // List changes are made in handleMessage rather than here, so each
                            // write to articleList goes through mHandler.
                            Message message = mHandler.obtainMessage();
                            if (articleBean.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // Updated only for a non-empty page, so an empty later page leaves
                                // it unchanged. Example: pages 1 to 3 loaded and page 4 empty;
                                // currentPage stays 3, and the next load-more asks for page 4
                                // again.
                                currentPage = articleBean.getPage();
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = articleBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            if (page == 1) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            }
                            recycler_article.stopRefresh(false);
                            recycler_article.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. It is the one place where page results are written into articleList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A first page replaces the whole list and installs a new ArticleAdapter in place
                // of the old one, so a refresh starts the list over.
                case WHAT_GET_FIRST_DATA:
                    ArrayList<ArticleBean.DataListBean> dataList = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    articleList.clear();
                    articleList.addAll(dataList);
                    adapter = new ArticleAdapter(getActivity());
                    recycler_article.setAdapter(adapter);
                    if (articleList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more stays on only when more than two rows are shown. Example: 2 rows
                    // turn it off and 3 rows turn it on.
                    if (articleList.size() > 2) {
                        recycler_article.setLoadMore(true);
                    } else {
                        recycler_article.setLoadMore(false);
                    }
                    // refreshState has just been set to true, so the refresh always ends as a
                    // success here, whatever pull toggled it to.
                    recycler_article.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<ArticleBean.DataListBean> nextPage = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    articleList.addAll(nextPage);
                    // Rebinds every row, not only the appended ones.
                    adapter.notifyDataSetChanged();
                    recycler_article.stopLoadMore();
                    break;
                // An empty page, whether the first page or a later one, ends the refresh and
                // load-more spinners. For a first page the empty view has already been shown
                // above.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    recycler_article.stopRefresh(true);
                    recycler_article.setLoadMore(true);
                    recycler_article.stopLoadMore(true);
                    break;
                // Sent after an article is removed by the delete event. It recomputes the empty
                // view and whether load-more is on, and the null check covers the case where no
                // first page has loaded yet.
                case WHAT_INFINI_SHOW:
                    if (articleList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    if (articleList.size() > 2) {
                        recycler_article.setLoadMore(true);
                    } else {
                        recycler_article.setLoadMore(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggled on each pull and then forced to true when a first page arrives. Its value is what
     * stopRefresh receives in the handler.
     */
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight. Both network callbacks reset it.
     */
    private boolean loadState = false;
    private LFRecyclerView.LFRecyclerViewListener listener = new LFRecyclerView.LFRecyclerViewListener() {

        @Override
        public void onRefresh() {
            KLog.e("下拉刷新");
            refreshState = !refreshState;
            // Resetting the page makes the next load-more after a refresh continue from page 2.
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onLoadMore() {
            KLog.e("上拉加载");
            // Auto load-more can fire again before the previous page returns, so this guard lets
            // only one request out at a time.
            if (!loadState) {
                loadState = true;
                getData(currentPage + 1);
            }
        }
    };

    /**
     * 动态刷新相关数据
     *
     * @param freshArticle
     */
    @Subscribe
    public void onEvent(FreshArticle freshArticle) {
        // Praise, collect and comment counts are overwritten with the event's values, while share
        // and view counts are added as increments to the stored strings. Example: share "5" plus
        // shareNum 1 gives "6". Integer.parseInt throws if a stored share or view string is not an
        // integer. The loop does not stop at the first match, so every row with the id is updated.
        // An empty id is ignored.
        KLog.e("TAG", "文章列表接收到消息：" + freshArticle.getArticleId());
        if (!TextUtils.isEmpty(freshArticle.getArticleId())) {
            for (int i = 0; i < articleList.size(); i++) {
                ArticleBean.DataListBean dataListBean = articleList.get(i);
                if (dataListBean.getArticleId().equals(freshArticle.getArticleId())) {
                    dataListBean.setPraise("" + freshArticle.getPraiseNum());
                    dataListBean.setCollect("" + freshArticle.getCollectNum());
                    dataListBean.setComment("" + freshArticle.getCommentNum());
                    int share = Integer.parseInt(dataListBean.getShare());
                    share += freshArticle.getShareNum();
                    dataListBean.setShare("" + share);
                    int view = Integer.parseInt(dataListBean.getView_times());
                    view += freshArticle.getViewNum();
                    dataListBean.setView_times("" + view);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEvent(FreshPraiseList freshPraiseList) {
        // Handles only article lists, using the FreshCollectList constants. Any type other than
        // TYPE_ADD moves the first matching row from articleList to deleteList, and TYPE_ADD moves
        // it back to index 0. Example: [A, B, C] with B removed gives [A, C] and deleteList [B];
        // adding B again gives [B, A, C]. An id never shown in this list is not found, so it
        // changes nothing.
        KLog.e("TAG", "我点赞的--收到消息--刷新列表：" + freshPraiseList.getFreshList());
        if (freshPraiseList.getFreshList() == FreshCollectList.TYPE_ARTICLE) {
            KLog.e("TAG", "刷新文章收藏列表");
            if (freshPraiseList.getFreshType() == FreshCollectList.TYPE_ADD) {
                for (int i = 0; i < deleteList.size(); i++) {
                    ArticleBean.DataListBean dataListBean = deleteList.get(i);
                    if (dataListBean.getArticleId().equals(freshPraiseList.getId())) {
                        articleList.add(0, dataListBean);
                        adapter.notifyDataSetChanged();
                        // deleteList is not read by the adapter, so removing from it after the
                        // notify does not affect what is drawn.
                        deleteList.remove(i);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < articleList.size(); i++) {
                    ArticleBean.DataListBean dataListBean = articleList.get(i);
                    if (dataListBean.getArticleId().equals(freshPraiseList.getId())) {
                        deleteList.add(dataListBean);
                        articleList.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 文章被删除后从列表中移除
     *
     * @param userArticleDel
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        // Removes only the first row with the deleted id and leaves deleteList as it is. The view
        // update is then posted to mHandler instead of being done inline.
        String article = userArticleDel.articleId;
        for (int i = 0; i < articleList.size(); i++) {
            ArticleBean.DataListBean dataListBean = articleList.get(i);
            if (dataListBean.getArticleId().equals(article)) {
                articleList.remove(i);
                break;
            }
        }
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView. The fragment keeps receiving events after its
        // view is destroyed, until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class that renders articleList from the enclosing fragment and uses its progress
     * dialog when a row is tapped.
     */
    class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {
        private Context mContext;

        public ArticleAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false, so the row gets the parent's layout
            // params without being attached twice.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_collect, parent, false);
            ArticleHolder holder = new ArticleHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ArticleHolder holder, int position) {
            // Positions map one-to-one onto articleList, so this list and what the adapter was
            // last told about it must agree.
            final ArticleBean.DataListBean dataListBean = articleList.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            // Loads the author avatar from getImage into the round icon. The placeholder and the
            // error image are the same icon.
            Glide
                    .with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(holder.iv_cir_user_icon);
            holder.tv_user_name.setText(dataListBean.getNickname());
            // Each text field falls back to "" when its value is empty. Rows are recycled, so
            // without the else branches a row would keep the previous item's text.
            String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            if (!TextUtils.isEmpty(add_time)) {
                holder.tv_user_time.setText("发表于" + add_time);
            } else {
                holder.tv_user_time.setText("");
            }
            String title = dataListBean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.tv_jalmeto_note_title.setText(title);
            } else {
                holder.tv_jalmeto_note_title.setText("");
            }
            final String image = dataListBean.getArticleImage();
            // The cover is prefetched into both Fresco caches and then loaded through Fresco. If
            // the cover string is empty, the image view is cleared.
            if (!TextUtils.isEmpty(image)) {
                // Both prefetch calls are made before loadImage for the same URL.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_jalmeto_note_img_info, image, new ControllerListener<ImageInfo>() {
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
                        // Fresco failed to load the cover, fall back to Glide
                        RequestOptions requestOptions = new RequestOptions();
                        // The fallback uses the article placeholder icon rather than the avatar
                        // one. It loads the same captured image string into the same holder view.
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide
                                .with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(image)
                                .into(holder.iv_jalmeto_note_img_info);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            } else {
                holder.iv_jalmeto_note_img_info.setImageURI((String) null);
            }
            // An empty praise, collect or share value shows as blank text rather than zero.
            String praise = dataListBean.getPraise();
            if (!TextUtils.isEmpty(praise)) {
                holder.tv_jalmeto_note_zan.setText(praise);
            } else {
                holder.tv_jalmeto_note_zan.setText("");
            }
            String collect = dataListBean.getCollect();
            if (!TextUtils.isEmpty(collect)) {
                holder.tv_jalmeto_note_save.setText(collect);
            } else {
                holder.tv_jalmeto_note_save.setText("");
            }
            String share = dataListBean.getShare();
            if (!TextUtils.isEmpty(share)) {
                holder.tv_jalmeto_note_fenxiang.setText(share);
            } else {
                holder.tv_jalmeto_note_fenxiang.setText("");
            }
            // Set again on every bind so the click captures the article currently bound to this
            // row. The progress dialog is shown before articleShow is handed getDialog().
            holder.ll_click_to_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counted straight from articleList, so the adapter reflects each list change only
            // after a notify.
            return articleList.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does not search the
         * view tree again.
         */
        class ArticleHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_click_to_article;
            ImageView iv_cir_user_icon;
            TextView tv_user_name;
            TextView tv_user_time;
            SimpleDraweeView iv_jalmeto_note_img_info;
            TextView tv_jalmeto_note_title;
            Large_LinearLayout ll_jalmeto_note_zan;
            TextView tv_jalmeto_note_zan;
            Large_LinearLayout ll_jalmeto_note_save;
            TextView tv_jalmeto_note_save;
            Large_LinearLayout ll_jalmeto_note_fenxiang;
            TextView tv_jalmeto_note_fenxiang;

            public ArticleHolder(View itemView) {
                super(itemView);
                ll_click_to_article = (Large_LinearLayout) itemView.findViewById(R.id.ll_click_to_article);
                iv_cir_user_icon = (ImageView) itemView.findViewById(R.id.iv_cir_user_icon);
                tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                tv_user_time = (TextView) itemView.findViewById(R.id.tv_user_time);
                iv_jalmeto_note_img_info = (SimpleDraweeView) itemView.findViewById(R.id.iv_jalmeto_note_img_info);
                tv_jalmeto_note_title = (TextView) itemView.findViewById(R.id.tv_jalmeto_note_title);
                ll_jalmeto_note_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_jalmeto_note_zan);
                tv_jalmeto_note_zan = (TextView) itemView.findViewById(R.id.tv_jalmeto_note_zan);
                ll_jalmeto_note_save = (Large_LinearLayout) itemView.findViewById(R.id.ll_jalmeto_note_save);
                tv_jalmeto_note_save = (TextView) itemView.findViewById(R.id.tv_jalmeto_note_save);
                ll_jalmeto_note_fenxiang = (Large_LinearLayout) itemView.findViewById(R.id.ll_jalmeto_note_fenxiang);
                tv_jalmeto_note_fenxiang = (TextView) itemView.findViewById(R.id.tv_jalmeto_note_fenxiang);
            }
        }
    }

}
