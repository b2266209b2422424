/*
 * Shows the signed-in user's own published articles in a paged, pull-to-refresh list and lets the
 * user delete them or open one. getArticleList posts a signed request for one page, and its
 * callback hands the parsed page to mHandler under a message code. The handler fills or extends
 * the shared fabuData list, which the inner adapter reads directly, and switches between the
 * content area, the empty view and the retry view. Deletions arrive either from this screen's
 * confirmation dialog or from an EventBus UserArticleDel event. Both remove the entry by article
 * id and then send WHAT_INFINI_SHOW so visibility and load-more state follow the new list size.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_article;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的发布
 */
public class Article_Publish_Fragment extends BaseFragment {

    /**
     * No-more-data code: sent when a page after the first comes back empty; the handler then
     * redoes the visibility and load-more checks without changing the list.
     */
    private final static int WHAT_GET_MESSAGE_FAIL = 1000;
    /**
     * First-page code: the handler replaces fabuData with the page and installs a fresh adapter,
     * so it also serves pull-to-refresh and the empty result of page 1.
     */
    private final static int WHAT_GET_MESSAGE_LIST_FIRST = 1001;
    /**
     * Next-page code: the handler appends to fabuData and notifies the existing adapter, so an
     * adapter must already be set by a first-page message.
     */
    private final static int WHAT_GET_MESSAGE_LIST_NORMAL = 1002;
    /**
     * Delete-success code; msg.obj carries the deleted article id as a String.
     */
    private final static int WHAT_DELETE_WENZHANG_SUCC = 1003;
    /**
     * Also sent by onEvent and after a delete, to recompute visibility from the current fabuData
     * size.
     */
    private final static int WHAT_INFINI_SHOW = 1005;//加载成功，展示界面
    private RelativeLayout rl_fabu_havething;//有文章
    private LFRecyclerView recycle_wenzhang_fabu;//文章展示
    private TextView tv_fubu_wenzhang;//悬浮按钮，发布文章
    private RelativeLayout rl_fabu_nothing;
    private FaBuAdapter adapter;
    /**
     * Backing list of every loaded row; the adapter reads it by position. It is changed by the
     * handler and by onEvent, and deleteWenZhang reads from it.
     */
    private ArrayList<ArticleBean.DataListBean> fabuData = new ArrayList<>();
    /**
     * Starts at 1 and is set from the page number the server echoes back; load-more asks for
     * currentPage + 1, and an empty page leaves it unchanged.
     */
    private int currentPage = 1;
    private FloatingActionButton floating_to_top_fabu;//顶部的点击返回置顶按钮
    /**
     * Read once when the fragment object is constructed and sent as userId in both the list and
     * the delete request.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    private CoordinatorLayout coor_have_content;
    private LinearLayout llNodatas;
    private TextView tvNodatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wenzhang_fabu, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // The isRegistered check stops a second registration when the view is created again for
        // the same fragment instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(view);
        setRecyclerView();
        // The request is asynchronous, so on a new fragment fabuData is still empty at the check
        // below; the content area and top button stay hidden until the handler shows them.
        getArticleList(currentPage);
        if (fabuData.size() == 0) {
            rl_fabu_havething.setVisibility(View.GONE);
            floating_to_top_fabu.setVisibility(View.GONE);
        }
        //悬浮按钮点击事件
        floating_to_top_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden while the list is empty, so scrolling happens only when it
                // is shown.
                int visibility = v.getVisibility();
                if (visibility == View.VISIBLE) {
                    recycle_wenzhang_fabu.scrollToPosition(0);
                }
            }
        });
        return view;
    }

    /**
     * Binds the layout views and wires the two static clicks: the retry view reloads page 1, and
     * the publish button opens the rich editor.
     */
    private void initView(View view) {
        rl_fabu_havething = (RelativeLayout) view.findViewById(R.id.rl_fabu_havething);
        recycle_wenzhang_fabu = (LFRecyclerView) view.findViewById(R.id.recycle_wenzhang_fabu);
        tv_fubu_wenzhang = (TextView) view.findViewById(R.id.tv_fubu_wenzhang);
        rl_fabu_nothing = (RelativeLayout) view.findViewById(R.id.rl_fabu_nothing);
        floating_to_top_fabu = (FloatingActionButton) view.findViewById(R.id.floating_to_top_fabu);
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击刷新重新获取数据
                currentPage = 1;
                // Resetting currentPage first makes the response go down the first-page path,
                // which replaces the list rather than appending to it.
                getArticleList(currentPage);
            }
        });
        tv_fubu_wenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Article_Rich_Editor_Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Flipped on each pull-to-refresh and set to true when a first page is applied; its value is
     * passed to stopRefresh.
     */
    private boolean refreshState = false;
    /**
     * Guard for load-more: set before a next-page request and cleared in both callbacks of
     * getArticleList, so only one load-more request runs at a time.
     */
    private boolean loadState = false;

    /**
     * Fetches one page for the user and routes the result. A network error or a non-success status
     * shows the retry view. A success sends the page's list to mHandler as a first-page, next-page
     * or no-more-data message, depending on the page asked for and whether the list is empty.
     */
    private void getArticleList(final int page) {
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", page + "");
        // Six rows per page.
        mapDatas.put("pageSize", "6");
        // Timestamp in whole seconds, e.g. 5,999 ms since the epoch gives "5".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed over the map before it is added, so it covers userId, page,
        // pageSize and timestamp but not itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        //logUrl
        HttpUrl.logUrl(HttpUrl.MY_WENZHANG_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.MY_WENZHANG_LIST).params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "我的文章---我的发布：" + e.getMessage());
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                        tv_fubu_wenzhang.setVisibility(View.GONE);
                        // Cleared here as well as in onResponse, so a failed load-more does not
                        // block later ones.
                        loadState = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的文章---我的发布：" + response.toString());
                        // Cleared for every response, including a page-1 reload, before the status
                        // is checked.
                        loadState = false;
                        Gson gson = new Gson();
                        ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                        // Only a "success" status shows the content area; any other status falls
                        // through to the same retry view as a network error.
                        if (articleBean.getStatus().equals("success")) {
                            llNodatas.setVisibility(View.GONE);
                            coor_have_content.setVisibility(View.VISIBLE);
                            tv_fubu_wenzhang.setVisibility(View.VISIBLE);
                            Message message = mHandler.obtainMessage();
                            // An empty page means there are no more articles, or none at all when
                            // page is 1, which then replaces the list; currentPage is left
                            // unchanged.
                            if (articleBean.getDataList().size() == 0) {
                                //没有更多了
                                message.what = page == 1 ? WHAT_GET_MESSAGE_LIST_FIRST : WHAT_GET_MESSAGE_FAIL;
                                message.obj = articleBean.getDataList();
                                mHandler.sendMessage(message);
                            } else {
                                // Takes the page number from the response, e.g. a reply for page 2
                                // sets 2, so the next load-more asks for page 3.
                                currentPage = articleBean.getPage();
                                if (page == 1) {
                                    message.what = WHAT_GET_MESSAGE_LIST_FIRST;
                                } else {
                                    message.what = WHAT_GET_MESSAGE_LIST_NORMAL;
                                }
                                message.obj = articleBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            //返回数据失败(也显示没有数据)
                            llNodatas.setVisibility(View.VISIBLE);
                            // The list and the publish button are hidden together so only the
                            // tap-to-retry message remains.
                            coor_have_content.setVisibility(View.GONE);
                            tv_fubu_wenzhang.setVisibility(View.GONE);
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        }
                    }
                });
    }

    /**
     * Turns on pull-to-refresh and automatic load-more and connects them to getArticleList, then
     * dims the publish button while the list moves.
     */
    private void setRecyclerView() {
        recycle_wenzhang_fabu.setItemAnimator(new DefaultItemAnimator());
        // Load-more starts on; the handler later turns it off when the list holds two rows or
        // fewer.
        recycle_wenzhang_fabu.setLoadMore(true);
        recycle_wenzhang_fabu.setRefresh(true);
        recycle_wenzhang_fabu.setNoDateShow();
        recycle_wenzhang_fabu.setAutoLoadMore(true);
        recycle_wenzhang_fabu.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Refresh always reloads from page 1, whatever pages were loaded before.
                refreshState = !refreshState;
                currentPage = 1;
                getArticleList(currentPage);
            }

            @Override
            public void onLoadMore() {
                //接口回调真正执行方法
                KLog.e("TAG", "上拉加载");
                // Without this check, repeated load-more triggers while a request is pending would
                // ask for the same next page several times and append it twice.
                if (!loadState) {
                    loadState = true;
                    getArticleList(currentPage + 1);
                }
            }
        });
        // The publish button is drawn at half opacity while the list is dragged or settling and
        // returns to full opacity when scrolling stops.
        recycle_wenzhang_fabu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        tv_fubu_wenzhang.setAlpha(1.0f);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        tv_fubu_wenzhang.setAlpha(0.5f);
                        break;
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting the row at position. The dialog cannot be cancelled,
     * so it closes only when one of the two radio choices is checked.
     */
    public void showAlert(final int position) {
        View view = View.inflate(getActivity(), R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        final android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
                KLog.e("TAG", "onCheckedChanged: 点击了:" + checkedId);
                // The rb_edit_choose_true choice dismisses the dialog and then starts the delete;
                // rb_edit_choose_false only dismisses it.
                switch (checkedId) {
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "onCheckedChanged: 点击了true");
                        builder.dismiss();
                        deleteWenZhang(position);
                        break;
                }
            }
        });
    }

    /**
     * Sends a signed delete request for the article at position. On a success status it posts
     * WHAT_DELETE_WENZHANG_SUCC with the article id, and the handler removes the row. A toast
     * shows the server message for any parsed reply and a network message on error.
     */
    private void deleteWenZhang(int position) {
        // The id is read right away, while position still refers to the row the user chose; the
        // response works only with this id.
        String articleId = fabuData.get(position).getArticleId();
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("articleId", articleId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Same signing pattern as the list request: the signature is computed over userId,
        // articleId and timestamp.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        //logUrl
        HttpUrl.logUrl(HttpUrl.WENZHANG_DELETE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_DELETE)
                .params(mapDatas).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.getMessage());
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "无法连接网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的文章---我的发布----删除" + response.toString());
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        // Sent only when the status equals "success"; otherwise the list is left
                        // as it is and only the toast appears.
                        Message message = Message.obtain();
                        if (httpNormal.getStatus().equals("success")) {
                            //删除成功
                            message.what = WHAT_DELETE_WENZHANG_SUCC;
                            // Removal from fabuData is done in the handler, keyed by this
                            // article id.
                            message.obj = articleId;
                            mHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Handles a UserArticleDel event posted through EventBus by removing the first row whose
     * article id matches. The screen is refreshed even when no row matches.
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        String article = userArticleDel.articleId;
        // Stops at the first match, so a duplicated id removes only one row.
        for (int i = 0; i < fabuData.size(); i++) {
            ArticleBean.DataListBean dataListBean = fabuData.get(i);
            if (dataListBean.getArticleId().equals(article)) {
                //找到该position，进行删除操作
                fabuData.remove(i);
                break;
            }
        }
        // Removal has already happened here; the message only updates visibility, load-more and
        // the adapter.
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. Every change to the list's visibility and paging state for loaded data goes
     * through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_MESSAGE_LIST_FIRST://第一次返回的数据
                    // An empty page-1 list also comes through this case, so the list is cleared
                    // and the empty view is shown.
                    ArrayList<ArticleBean.DataListBean> dataList = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    fabuData.clear();
                    fabuData.addAll(dataList);
                    // A new adapter is created for each first page, so
                    // WHAT_GET_MESSAGE_LIST_NORMAL always finds one after this.
                    adapter = new FaBuAdapter(getActivity());
                    recycle_wenzhang_fabu.setAdapter(adapter);
                    refreshState = true;//表明已经刷新
                    if (fabuData.size() == 0) {
                        rl_fabu_havething.setVisibility(View.GONE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        rl_fabu_nothing.setVisibility(View.VISIBLE);
                    } else {
                        rl_fabu_havething.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                        rl_fabu_nothing.setVisibility(View.GONE);
                    }
                    // Load-more stays enabled only above two rows, e.g. 2 rows turn it off and 3
                    // turn it on.
                    if (fabuData.size() > 2) {
                        recycle_wenzhang_fabu.setLoadMore(true);
                    } else {
                        recycle_wenzhang_fabu.setLoadMore(false);
                    }
                    // Ends the pull-to-refresh animation with the current refreshState value.
                    recycle_wenzhang_fabu.stopRefresh(refreshState);
                    break;
                case WHAT_GET_MESSAGE_LIST_NORMAL://后续页返回的数据
                    // Appended after the existing rows; the adapter reads fabuData directly, so a
                    // notify is enough.
                    ArrayList<ArticleBean.DataListBean> nextPage = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    fabuData.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycle_wenzhang_fabu.stopLoadMore();//刷新上拉的View
                    break;
                case WHAT_DELETE_WENZHANG_SUCC://删除成功
                    // Looks the row up by id rather than by position, so a row shifted since the
                    // dialog opened does not make the wrong entry disappear.
                    String deletedId = (String) msg.obj;
                    for (int i = 0; i < fabuData.size(); i++) {
                        if (fabuData.get(i).getArticleId().equals(deletedId)) {
                            fabuData.remove(i);
                            break;
                        }
                    }
                    mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
                    break;
                case WHAT_GET_MESSAGE_FAIL://没有更多了
                    KLog.e("TAG", "没有数据了");
                    // Ends the load-more animation and then re-runs the same size checks as the
                    // first-page case, which may turn load-more off again for short lists.
                    recycle_wenzhang_fabu.stopLoadMore(true);
                    recycle_wenzhang_fabu.setLoadMore(true);
                    if (fabuData.size() == 0) {
                        rl_fabu_havething.setVisibility(View.GONE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        rl_fabu_nothing.setVisibility(View.VISIBLE);
                    } else {
                        rl_fabu_havething.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                        rl_fabu_nothing.setVisibility(View.GONE);
                    }
                    if (fabuData.size() > 2) {
                        recycle_wenzhang_fabu.setLoadMore(true);
                    } else {
                        recycle_wenzhang_fabu.setLoadMore(false);
                    }
                    recycle_wenzhang_fabu.stopRefresh(refreshState);
                    break;
                // adapter is still null before the first page arrives, hence the null check before
                // notifying.
                case WHAT_INFINI_SHOW://加载成功，展示界面
                    if (fabuData.size() == 0) {
                        rl_fabu_havething.setVisibility(View.GONE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        rl_fabu_nothing.setVisibility(View.VISIBLE);
                    } else {
                        rl_fabu_havething.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                        rl_fabu_nothing.setVisibility(View.GONE);
                    }
                    if (fabuData.size() > 2) {
                        recycle_wenzhang_fabu.setLoadMore(true);
                    } else {
                        recycle_wenzhang_fabu.setLoadMore(false);
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Row adapter for fabuData. Each row shows the title, cover image, publish time and like,
     * collect and share counts, with a delete control and a tap target that opens the article.
     */
    class FaBuAdapter extends RecyclerView.Adapter<FaBuAdapter.FaBuHolder> {

        private Context mContext;

        public FaBuAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public FaBuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhang_fubu, parent, false);
            FaBuHolder holder = new FaBuHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(FaBuHolder holder, int position) {
            // Each text below is set only when its value is non-empty; an empty value leaves
            // whatever text the reused row view already shows.
            ArticleBean.DataListBean dataListBean = fabuData.get(position);
            String title = dataListBean.getTitle();
            if (!TextUtils.isEmpty(title))
                holder.tv_wenzhang_fabu_title.setText(title);
            final String image = dataListBean.getArticleImage();
            if (!TextUtils.isEmpty(image)) {
                // The cover is prefetched into Fresco's bitmap and disk caches before it is loaded
                // into the drawee view.
                Phoenix.prefetchToBitmapCache(image);// preFetchToBitmapCache图片预下载到Bitmap缓存
                Phoenix.prefetchToDiskCache(image);// preFetchToDiskCache图片预下载到磁盘缓存
                ImageLoader.loadImage(holder.iv_wenzhang_fabu_img_info, image, new ControllerListener<ImageInfo>() {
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
                        // When Fresco fails, the same URL is loaded again with Glide into the same
                        // view, showing article_icon while loading and on error.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(image)
                                .into(holder.iv_wenzhang_fabu_img_info);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            } else {
                // Clears the drawee so a reused row does not keep the previous row's cover.
                holder.iv_wenzhang_fabu_img_info.setImageURI((String) null);
            }
            // The server time is formatted as year/month/day hour:minute and prefixed with the
            // "发表于" label.
            String add_time = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            if (!TextUtils.isEmpty(add_time))
                holder.tv_wenzhang_fabu_time.setText("发表于" + add_time);
            String praise = dataListBean.getPraise();
            if (!TextUtils.isEmpty(praise))
                holder.tv_wenzhang_fabu_zan.setText(praise);
            String collect = dataListBean.getCollect();
            if (!TextUtils.isEmpty(collect))
                holder.tv_wenzhang_fabu_save.setText(collect);
            String share = dataListBean.getShare();
            if (!TextUtils.isEmpty(share))
                holder.tv_wenzhang_fabu_fenxiang.setText(share);
            // The position captured at bind time is passed to showAlert, and deleteWenZhang later
            // reads fabuData at that index.
            holder.ll_wenzhang_fabu_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert(position);
                }
            });
            //点击跳转详情页
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the progress dialog from the base class and passes that dialog, with
                    // the row's article id, to ArticleUtils.articleShow.
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getDialog());
                }
            });
        }

        @Override
        public int getItemCount() {
            return fabuData.size();
        }

        /**
         * Finds every row view once when the holder is created, so binding only sets values.
         */
        class FaBuHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout large_click;//可以滑动放大点击区域的布局
            SimpleDraweeView iv_wenzhang_fabu_img_info;
            TextView tv_wenzhang_fabu_title, tv_wenzhang_fabu_time, tv_wenzhang_fabu_zan, tv_wenzhang_fabu_save, tv_wenzhang_fabu_fenxiang;
            Large_LinearLayout ll_wenzhang_fabu_zan, ll_wenzhang_fabu_save, ll_wenzhang_fabu_fenxiang, ll_wenzhang_fabu_delete;
            ImageView iv_wenzhang_fabu_zan, iv_wenzhang_fabu_save, iv_wenzhang_fabu_fenxiang;

            public FaBuHolder(View itemView) {
                super(itemView);
                large_click = (Large_LinearLayout) itemView.findViewById(R.id.large_click);
                iv_wenzhang_fabu_img_info = (SimpleDraweeView) itemView.findViewById(R.id.iv_wenzhang_fabu_img_info);
                tv_wenzhang_fabu_title = (TextView) itemView.findViewById(R.id.tv_wenzhang_fabu_title);
                //点赞
                ll_wenzhang_fabu_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_fabu_zan);
                iv_wenzhang_fabu_zan = (ImageView) itemView.findViewById(R.id.iv_wenzhang_fabu_zan);
                tv_wenzhang_fabu_zan = (TextView) itemView.findViewById(R.id.tv_wenzhang_fabu_zan);
                //收藏
                ll_wenzhang_fabu_save = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_fabu_save);
                iv_wenzhang_fabu_save = (ImageView) itemView.findViewById(R.id.iv_wenzhang_fabu_save);
                tv_wenzhang_fabu_save = (TextView) itemView.findViewById(R.id.tv_wenzhang_fabu_save);
                //分享
                ll_wenzhang_fabu_fenxiang = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_fabu_fenxiang);
                iv_wenzhang_fabu_fenxiang = (ImageView) itemView.findViewById(R.id.iv_wenzhang_fabu_fenxiang);
                tv_wenzhang_fabu_fenxiang = (TextView) itemView.findViewById(R.id.tv_wenzhang_fabu_fenxiang);
                //删除
                ll_wenzhang_fabu_delete = (Large_LinearLayout) itemView.findViewById(R.id.ll_wenzhang_fabu_delete);
                tv_wenzhang_fabu_time = (TextView) itemView.findViewById(R.id.tv_wenzhang_fabu_time);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so that the fragment stops receiving
        // UserArticleDel events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
