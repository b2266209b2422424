/*
 * Lists the current user's articles in a pull-to-refresh, load-more LRecyclerView, 20 per page.
 * Both gestures call getData with a page number, and getData sends a signed POST. On success it
 * hands the page's items to mHandler. The handler replaces the list for page 1, appends later
 * pages, and marks the list finished when a later page comes back empty. loadState allows one
 * load-more request at a time, and the error view appears when page 1 fails; tapping it rebuilds
 * the list and refreshes again.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.RichArticleBean;
import com.jalmeto.weijuchuangxiang.bean.TabShowNum;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserInfo_MyArticle_Activity extends BaseFragmentActivity {

    private ImageView iv_wenzhang_back;
    private LRecyclerView recycler_article;
    private int page_show_num;
    private LinearLayout article_error;
    private int load_num;
    /**
     * Mirror of the rows shown: cleared and refilled for page 1, appended for later pages, always
     * alongside the adapter.
     */
    private ArrayList<RichArticleBean.DataListBean> articleList = new ArrayList<>();
    /**
     * Last page number a response came back for; load-more asks for currentPage + 1, and a
     * pull-to-refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * getData re-reads this before each request, so every request uses whichever user is signed in
     * at that moment.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private boolean refreshState = false;
    /**
     * True while a load-more request is outstanding; both onError and onResponse reset it so the
     * next scroll can load again.
     */
    private boolean loadState = false;
    private Article_Adapter adapter;
    /**
     * The LRecyclerView is given this wrapper, while items are always added to and cleared from
     * the inner adapter.
     */
    private LRecyclerViewAdapter adapterManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_my_article);
        initView();
        setRecyclerView();
        // setRecyclerView must run before this, so that the layout manager, the listeners and the
        // adapter are all in place when the first refresh starts.
        recycler_article.forceToRefresh();
    }

    private void initView() {
        iv_wenzhang_back = (ImageView) findViewById(R.id.iv_wenzhang_back);
        iv_wenzhang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        recycler_article = (LRecyclerView) findViewById(R.id.recycler_article);
        article_error = (LinearLayout) findViewById(R.id.article_error);
        article_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e("TAG", "点击加载数据");
                // Rebuilds the layout manager and listeners and installs a fresh, empty adapter
                // before retrying page 1.
                setRecyclerView();
                article_error.setVisibility(View.GONE);
                recycler_article.forceToRefresh();
            }
        });
    }

    private void setRecyclerView() {
//设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_article.setLayoutManager(layoutManager);
        recycler_article.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Old rows are cleared at once, so they are not shown while page 1 reloads.
                adapter.clear();
                refreshState = !refreshState;
                // Reset so that the next load-more after this refresh asks for page 2.
                currentPage = 1;
                getData(currentPage);
            }
        });

        recycler_article.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                // While a request is outstanding, further scroll events are ignored; with
                // currentPage at 2, only one request for page 3 goes out.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
        adapter = new Article_Adapter(this);
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_article.setAdapter(adapterManager);

    }

    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<String, String>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        // With no signed-in user the userId key is omitted, and the signature then covers only
        // page, pageSize and timestamp.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", 20 + "");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // Signed before the signature key is added, so the signature never covers itself.
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.MY_WENZHANG_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.MY_WENZHANG_LIST).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are logged, the refresh indicator is stopped and the list is left as it is.
                KLog.e("TAG", "我的文章--获取数目：" + e.getMessage());
                loadState = false;
                recycler_article.refreshComplete(page_show_num);
                // Only a failed first page shows the error view; a failed load-more leaves
                // currentPage unchanged, so the next scroll asks for the same page again.
                if (page == 1) {
                    article_error.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "我的文章---获取数目：" + response.toString());
                // Both fields are set before the status check, so even a non-success reply counts
                // as having reached this page.
                currentPage = page;
                loadState = false;

                Gson gson = new Gson();
                RichArticleBean articleBean = gson.fromJson(response, RichArticleBean.class);
                // On a non-success status nothing reaches the handler: the indicator stops, and on
                // page 1 the error view appears.
                if (!"success".equals(articleBean.getStatus())) {
                    recycler_article.refreshComplete(page_show_num);
                    if (page == 1) {
                        article_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // An empty later page ends the list; page 1, even empty, replaces it.
                Message message = mHandler.obtainMessage();
                if (page != 1 && articleBean.getDataList().size() == 0) {
                    message.what = WHAT_NONE_DATA;
                } else {
                    message.what = page == 1 ? WHAT_GET_FIRST_DATA : WHAT_GET_NORMAL_DATA;
                    // obj is set only for the two data cases; a WHAT_NONE_DATA message carries no
                    // list.
                    message.obj = articleBean.getDataList();
                }
                // Results go through mHandler, so adapter and view changes run on the looper the
                // handler is bound to.
                mHandler.sendMessage(message);
            }
        });
    }

    private String myArticleCount = "0";
    private static final int WHAT_GET_ARTICLE_NUM = 1000;

    /**
     * Binds one RichArticleBean.DataListBean per row; the handler's addAll and clear calls fill
     * and empty its mDataList.
     */
    class Article_Adapter extends ListBaseAdapter<RichArticleBean.DataListBean> {

        private Context mContext;

        public Article_Adapter(Context context) {
            super(context);
            this.mContext = context;
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_hello_person;
        }


        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // final, so the avatar click listener below can read this item's user id.
            final RichArticleBean.DataListBean dataListBean = mDataList.get(position);
            Large_RelativeLayout rl_item_click = holder.getView(R.id.rl_item_click);
            rl_item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG","点击了文章中某个item");

                }
            });
            SimpleDraweeView iv_item_cover = holder.getView(R.id.iv_item_cover);
            // The placeholder is set first, so a recycled row never shows the previous item's
            // cover while the new one loads.
            iv_item_cover.setImageResource(R.mipmap.article_icon);
            String cover = dataListBean.getArticleImage();
            // The cover URL is queued into both the memory and disk caches before the small-size
            // load into the view.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImageSmall(iv_item_cover, cover);
            TextView tv_item_title = holder.getView(R.id.tv_item_title);
            String title = dataListBean.getTitle();
            tv_item_title.setText(title);
            TextView tv_user_name = holder.getView(R.id.tv_user_name);
            String nickname = dataListBean.getNickname();
            tv_user_name.setText(nickname);
            ImageView iv_user_icon = holder.getView(R.id.iv_user_icon);
            // The same user icon serves as placeholder and error image, so a missing or failed
            // avatar still shows a default.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(iv_user_icon);
            // Passes this item's user_id and TYPE_ARTICLE to UserShowUtils.userShow with the
            // adapter's context.
            iv_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataListBean.getUser_id();
                    UserShowUtils.userShow(mContext,viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
            final TextView view = holder.getView(R.id.tv_page_view);
        }
    }

    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_NONE_DATA = 1000;
    /**
     * Created during field initialisation with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    // Sent only for an empty page after page 1; setNoMore(true) ends load-more,
                    // and the error view is shown.
                    recycler_article.setNoMore(true);
                    article_error.setVisibility(View.VISIBLE);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<RichArticleBean.DataListBean> dataList = (ArrayList<RichArticleBean.DataListBean>) msg.obj;
                    articleList.clear();
                    articleList.addAll(dataList);
                    article_error.setVisibility(View.GONE);
                    refreshState = true;
                    // Clearing the adapter before addAll makes page 1 replace the rows rather than
                    // append to them, even when the new list is empty.
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_article.refreshComplete(page_show_num);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<RichArticleBean.DataListBean> nextPage = (ArrayList<RichArticleBean.DataListBean>) msg.obj;
                    // Later pages are appended to both the mirror list and the adapter, keeping
                    // them in step.
                    articleList.addAll(nextPage);
                    adapter.addAll(nextPage);
                    recycler_article.refreshComplete(page_show_num);
                    break;
            }
        }
    };
}
