/*
 * Searches articles by keyword and shows them in a paged list. A search can start from the keyword
 * extra, the keyboard action, a tap on the empty view, or the list's pull-to-refresh and load-more
 * gestures; each of these goes through getGataLists, which signs and posts the request. The HTTP
 * callback passes the raw reply, or an empty string on error, to mHandler. Its setData parses the
 * reply, updates the shared lists and goodsPage, and switches between the list and the empty-state
 * view. The adapter reads the same lists instance, and a UserArticleDel event from EventBus closes
 * the screen.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.StringBufferUtils;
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

//文章搜索界面
public class Search_Article_Activity extends BaseFragmentActivity {
    @Bind(R.id.et_search_content)
    EditText etSearchContent;
    @Bind(R.id.rv_goodsList)
    LFRecyclerView rvGoodsList;
    RecyclerViewAdapter recyclerViewAdapter;
    private String keyword;

    public static final int GET_DATA_OK = 1001;
    public static final int GET_DATA_NO = 1002;
    private String currentUserId;
    /**
     * Holds every loaded result across pages; the adapter is given this same instance, so changes
     * made here appear after notifyDataSetChanged.
     */
    ArrayList<ArticleBean.DataListBean> lists = new ArrayList<>();
    /**
     * Number of the last requested page, starting at 1. It is advanced before a load-more request
     * and stepped back when that request fails, so a retry asks for the same page again.
     */
    private int goodsPage = 1;

    /**
     * Both message kinds go to setData, which tells success from failure by whether the string is
     * empty, not by msg.what.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA_OK:
                    setData((String) msg.obj);
                    break;
                case GET_DATA_NO:
                    setData((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_sousuochanpin);
        ButterKnife.bind(this);
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Registration is undone in onDestroy; without that, the bus would keep delivering to and
        // referencing the closed activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent.hasExtra("keyword")) {
            keyword = intent.getStringExtra("keyword");
        }
        initData();
        // The empty-state view starts out shown; setData hides it only once results arrive.
        setNodatasType(true);
        setNodatasContext("暂无搜索结果");
    }

    private void initData() {
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // With a keyword extra, the box is prefilled, the cursor is put at its end, and a
        // first-page search is sent right away.
        if (!TextUtils.isEmpty(keyword)) {
            etSearchContent.setText(keyword);
            etSearchContent.setSelection(keyword.length());
            getGataLists(keyword, 0);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search.
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideManger();
                getGataLists(etSearchContent.getText().toString().trim(), 0);
                return false;
            }
        });
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getGataLists(etSearchContent.getText().toString().trim(), 0);
            }
        });

        // Refresh reloads page 1 (dataType 0) and load-more asks for the next page (dataType 1).
        // Both read the search box at the moment of the gesture, so editing the box without
        // pressing search changes which query the next page is taken from.
        rvGoodsList.setLoadMore(true);
        rvGoodsList.setRefresh(true);
        rvGoodsList.setNoDateShow();
        rvGoodsList.setAutoLoadMore(true);
        rvGoodsList.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                getGataLists(etSearchContent.getText().toString().trim(), 0);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                getGataLists(etSearchContent.getText().toString().trim(), 1);
            }
        });

        recyclerViewAdapter = new RecyclerViewAdapter(Search_Article_Activity.this, lists);
        rvGoodsList.setAdapter(recyclerViewAdapter);

    }

    /**
     * The same handler serves both ids bound in the view binder; cancel calls back() to leave the
     * screen.
     */
    @OnClick({R.id.iv_search_del, R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_del:
                //清空搜索栏
                etSearchContent.setText("");
                break;
            case R.id.tv_search_cancel:
                back();
                break;
            default:
                break;
        }
    }

    /**
     * dataType 0 restarts at page 1, and any other value moves one page on. A blank keyword sends
     * nothing: it empties the list and shows the no-results view locally.
     */
    private void getGataLists(final String keyword, int dataType) {
        if (keyword.equals("")) {
            lists.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            setNodatasType(true);
            setNodatasContext("暂无搜索结果");
        } else {
            if (dataType == 0) {
                //从第一页重新加载
                goodsPage = 1;
            } else {
                // Example: once page 1 has loaded, a load-more makes goodsPage 2 and requests page
                // 2.
                goodsPage = (++goodsPage);
            }
            Map<String, String> mapDatas = new HashMap<String, String>();
            // userId is sent only when one is stored; without it the key is left out entirely.
            if (!TextUtils.isEmpty(currentUserId)) {
                mapDatas.put("userId", currentUserId);
            }
            mapDatas.put("keyword", keyword);
            mapDatas.put("page", "" + goodsPage);
            mapDatas.put("pageSize", "10");
            // The timestamp is in seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
            mapDatas.put("timestamp", "" + (new Date().getTime() / 1000L));
            // The signature is computed from the map as filled so far, so it must be added last
            // and covers every other parameter; a parameter put in after this line would not be
            // part of it.
            mapDatas.put("signature", MD5Util.sortString(mapDatas));
            HttpUrl.logUrl(HttpUrl.ARTICLE_SEARCH, mapDatas);
            OkHttpUtils.post().url(HttpUrl.ARTICLE_SEARCH)
                    .params(mapDatas)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("e", e.toString());
                    // An empty string is the failure marker that setData checks for, so an empty
                    // response body would be handled the same way as an error.
                    mHandler.obtainMessage(GET_DATA_NO, "").sendToTarget();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e("response", response);
                    mHandler.obtainMessage(GET_DATA_OK, response).sendToTarget();
                }
            });
        }

    }

    private void setData(String data) {
        // When goodsPage is above 1, a load-more failed. The footer stops, the page steps back
        // (for example from 2 to 1) so the next load-more retries it, and the current list stays.
        // A first-page failure instead stops the refresh and shows a tappable retry message.
        if (data.equals("")) {
            if (goodsPage > 1) {
                rvGoodsList.stopLoadMore();
                goodsPage--;
                showToast("网络错误");
                return;
            }
            rvGoodsList.stopRefresh(false);
            setNodatasType(true);
            setNodatasContext("数据获取失败，点我可以刷新呦~");
        } else {
            Gson gson = new Gson();
            ArticleBean articleBean = gson.fromJson(data, ArticleBean.class);
            if (articleBean.getStatus().equals("success")) {
                // A page-1 success replaces the list and a later page appends to it. An empty
                // later page returns after the toast, leaving the list and views as they were.
                if (goodsPage == 1) {
                    lists.clear();
                    rvGoodsList.stopRefresh(true);
                } else {
                    rvGoodsList.stopLoadMore();
                    if (articleBean.getDataList().size() == 0) {
                        showToast("没有更多数据");
                        return;
                    }
                }
                lists.addAll(articleBean.getDataList());
                recyclerViewAdapter.notifyDataSetChanged();
                // Visibility is decided by the total list size, so a first page with no hits hides
                // the list and shows the no-results view.
                if (lists.size() == 0) {
                    setNodatasType(true);
                    setNodatasContext("暂无搜索结果");
                    rvGoodsList.setVisibility(View.GONE);
                } else {
                    setNodatasType(false);
                    rvGoodsList.setVisibility(View.VISIBLE);
                }

            } else {
                // A non-success status is handled like a network error: the same page rollback or
                // retry message as in the empty-string case.
                if (goodsPage > 1) {
                    rvGoodsList.stopLoadMore();
                    goodsPage--;
                } else {
                    rvGoodsList.stopRefresh(false);
                    setNodatasType(true);
                    setNodatasContext("数据获取失败，点我可以刷新呦~");
                }
                showToast("网络错误");
            }
        }
    }

    /**
     * On any UserArticleDel posted to the default bus, the screen closes rather than removing the
     * matching row from lists.
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        String articleId = userArticleDel.articleId;
        //删除一个文章后调用这个
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Renders each result as an image, a title and a description. It keeps a reference to the list
     * passed in rather than a copy, so it always reflects the activity's lists.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.GoodsHolder> {
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<ArticleBean.DataListBean> lists = new ArrayList<>();
        ArticleBean.DataListBean data;

        public RecyclerViewAdapter(Context context, ArrayList<ArticleBean.DataListBean> lists) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.lists = lists;
        }


        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_sousuo_article, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }


        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            data = lists.get(position);
            RequestOptions requestOptions = new RequestOptions();
            // The article icon stands in both while the image loads and when loading fails.
            requestOptions.placeholder(R.mipmap.article_icon);
            requestOptions.error(R.mipmap.article_icon);
            Glide.with(context).setDefaultRequestOptions(requestOptions).load(data.getImage())
                    .into(holder.ivPhoto);
            String textdata = data.getTitle();
            // The search box text is read at bind time, so rows bound after the user edits the box
            // pass the new text to getSpanned, not the query that produced them.
            holder.tvName.setText(StringBufferUtils.getSpanned(textdata, etSearchContent.getText().toString().trim(), "#ed0c0c"));
            holder.tvContent.setText(StringBufferUtils.getSpanned(
                    data.getDescription(), etSearchContent.getText().toString().trim(), "#ed0c0c"));
            // 绑定时记下本行的文章，点击时不受后绑定的行影响
            final String articleId = data.getArticleId();
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new ArticleUtils is made for each tap; its showText labels the progress
                    // dialog, which is then passed to articleShow together with the article id.
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(Search_Article_Activity.this, articleId, getProgressDialog());
                }
            });

        }


        @Override
        public int getItemCount() {
            return lists.size();
        }

        /**
         * Looks up the row's four views once, when the holder is created, so onBindViewHolder can
         * reuse them.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {
            LinearLayout llMain;
            ImageView ivPhoto;
            TextView tvName;
            TextView tvContent;

            public GoodsHolder(View itemView) {
                super(itemView);
                llMain = (LinearLayout) itemView.findViewById(R.id.ll_main);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
