/*
 * Shows the current user's published articles in a pull-to-refresh, load-more list and lets the
 * user delete one. onCreate wires the views and the list, then calls refresh(), whose listener
 * fetches page 1 through getData. Each signed POST response is parsed in its callback and handed
 * as a Message to mHandler. mHandler updates publishList and the adapter's own list and switches
 * among three views: content, empty, and error/retry. publishList and the adapter data must stay
 * index-aligned, since rows bind from publishList by adapter position. Deletion runs showAlert,
 * delArticle, WHAT_DELETE_ARTICLE_SUCC, then WHAT_REFRESH_SHOW, and a UserArticleDel event on the
 * EventBus ends in the same refresh step.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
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
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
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

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with EventBus from onCreate until onDestroy, so onEvent receives UserArticleDel posts
 * only during that span.
 */
public class User_Info_Article_Activity extends BaseFragmentActivity {

    /**
     * Empty view, shown when the first page comes back with no items or when deletions leave the
     * list empty; hidden whenever the content or error view is shown.
     */
    private RelativeLayout rl_publish_nothing;
    private ImageView iv_activity_back;
    private LRecyclerView recycler_article_publish;
    private LRecyclerViewAdapter adapterManager;
    /**
     * Backing list that onBindItemHolder reads by position; it is filled and trimmed alongside the
     * adapter's own data list, and the two must hold the same items in the same order.
     */
    private ArrayList<ArticleBean.DataListBean> publishList =new ArrayList<>();
    private String currentUserId;
    private Article_Adapter adapter;
    /**
     * Page number the server reported in the last usable response; load-more asks for
     * currentPage+1 and pull-to-refresh resets it to 1.
     */
    private int currentPage=1;
    /**
     * Page of the most recent failed or non-success request, asked for again when the error view
     * is tapped.
     */
    private int failedPage=1;
    /**
     * Message codes handled by mHandler; WHAT_NONE_DATA is sent when a page after the first comes
     * back with no items.
     */
    private static final int WHAT_NONE_DATA=1000;//为空
    private static final int WHAT_GET_FIRST_DATA=1001;//首开
    private static final int WHAT_GET_NORMAL_DATA=1002;//不为空情况下上拉加载
    /**
     * Running count of items received since the last first-page load: reset on page 1, then
     * increased by each later page's size.
     */
    private int load_num;
    /**
     * Size of the last page received, passed to refreshComplete; after an error the previous value
     * is reused.
     */
    private int page_show_num;
    private TextView tvNodatas;
    /**
     * Error view whose tap retries failedPage; tvNodatas holds its message text.
     */
    private LinearLayout llNodatas;
    /**
     * List container, visible when there is at least one article to show.
     */
    private CoordinatorLayout coor_have_content;
    private static final int WHAT_DELETE_ARTICLE_SUCC=1003;
    private static final int WHAT_REFRESH_SHOW=1005;
    private FloatingActionButton float_return_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.layout_user_info_article);
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        setRecyclerView();
        // refresh() fires the OnRefreshListener installed in setRecyclerView, so that call must
        // come first; the listener loads page 1.
        recycler_article_publish.refresh();
    }

    private void initView() {
        iv_activity_back = (ImageView) findViewById(R.id.iv_activity_back);
        coor_have_content = (CoordinatorLayout) findViewById(R.id.coor_have_content);
        recycler_article_publish = (LRecyclerView) findViewById(R.id.recycler_article_publish);
        float_return_top = (FloatingActionButton) findViewById(R.id.float_return_top);
        rl_publish_nothing = (RelativeLayout) findViewById(R.id.rl_publish_nothing);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        iv_activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view asks again for failedPage, the page whose request
                // last failed.
                getData(failedPage);
            }
        });
        //返回顶部
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_article_publish.scrollToPosition(0);
            }
        });
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_article_publish.setLayoutManager(layoutManager);
        //下拉刷新开始
        recycler_article_publish.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG","下拉刷新");
                // The adapter is emptied at once, but publishList keeps its old items until
                // WHAT_GET_FIRST_DATA replaces them.
                adapter.clear();
                refreshState=!refreshState;
                currentPage=1;
                getData(currentPage);
            }
        });
        recycler_article_publish.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG","上拉加载");
                // loadState blocks a second load-more while one is in flight; both callbacks in
                // getData set it back to false.
                if (!loadState){
                    loadState=true;
                    // Example: if the last response reported page 2, this asks for page 3.
                    getData(currentPage+1);
                }
            }
        });
        // The adapter is wrapped in LRecyclerViewAdapter, and that wrapper's notifyDataSetChanged
        // redraws rows after deletions.
        adapter = new Article_Adapter(this);
        adapterManager=new LRecyclerViewAdapter(adapter);
        recycler_article_publish.setAdapter(adapterManager);
    }
    /**
     * Builds a signed request for one page of 10 articles and posts it. The callbacks pick the
     * visible view and pass the page's items to mHandler, or record failedPage on failure. Page 1
     * is a fresh load that replaces the list; any other page appends.
     */
    private void getData(final int page){
        Map<String,String> mapDatas=new HashMap<>();
        //用户已登录时带上userId
        if (!TextUtils.isEmpty(currentUserId)){
            mapDatas.put("userId",currentUserId);
        }
        mapDatas.put("page",page+"");
        mapDatas.put("pageSize","10");
        // Timestamp in whole seconds, from milliseconds divided by 1000; for example, 12345678 ms
        // becomes 12345.
        mapDatas.put("timestamp",new Date().getTime()/1000+"");
        String sortString = MD5Util.sortString(mapDatas);
        // The signature is computed from the map before it is added, so it covers userId, page,
        // pageSize and timestamp but not itself; any new parameter must be put in before this
        // step.
        mapDatas.put("signature",sortString);
        HttpUrl.logUrl(HttpUrl.MY_WENZHANG_LIST,mapDatas);
        OkHttpUtils.post().url(HttpUrl.MY_WENZHANG_LIST).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","我的文章："+e.getMessage());
                // Only a failed first page replaces the screen with the error view; a failed later
                // page leaves the loaded list in place.
                if (page==1){
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                    rl_publish_nothing.setVisibility(View.GONE);
                }
                failedPage=page;
                loadState= false;
                // Ends the refresh or load-more state even on failure, reusing the previous page
                // size.
                recycler_article_publish.refreshComplete(page_show_num);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","我的文章---我的发布："+response.toString());
                // Cleared before parsing, so a further load-more can start once this one has
                // answered.
                loadState= false;
                Gson gson=new Gson();
                ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                if (articleBean.getStatus().equals("success")){
                    // An empty first page shows the empty view; any other successful page shows
                    // the list.
                    if (page==1 && articleBean.getDataList().size()==0){
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.GONE);
                        rl_publish_nothing.setVisibility(View.VISIBLE);
                    }else {
                        coor_have_content.setVisibility(View.VISIBLE);
                        rl_publish_nothing.setVisibility(View.GONE);
                        llNodatas.setVisibility(View.GONE);
                    }
                    Message message = mHandler.obtainMessage();
                    // An empty first page goes to WHAT_GET_FIRST_DATA, which empties both lists
                    // and ends the refresh.
                    if (page!=1 && articleBean.getDataList().size()==0) {
                        message.what=WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    }else {
                        // currentPage follows the page number in the response, not the requested
                        // one.
                        currentPage=articleBean.getPage();
                        if (page==1){
                            // Example: a first page of 10 items sets load_num and page_show_num to
                            // 10; a second page of 4 then makes load_num 14 and page_show_num 4.
                            load_num=0;
                            load_num=load_num+articleBean.getDataList().size();
                            page_show_num=articleBean.getDataList().size();
                            message.what=WHAT_GET_FIRST_DATA;
                        }else {
                            load_num=load_num+articleBean.getDataList().size();
                            page_show_num=articleBean.getDataList().size();
                            message.what=WHAT_GET_NORMAL_DATA;
                        }
                        // The items travel in obj; WHAT_GET_FIRST_DATA replaces both lists with
                        // them and WHAT_GET_NORMAL_DATA appends them to both.
                        message.obj=articleBean.getDataList();
                        mHandler.sendMessage(message);
                    }
                }else {
                    // A reply whose status is not success is handled like a network error, both
                    // for retry and for the first page's error view.
                    failedPage=page;
                    if (page==1){
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                        rl_publish_nothing.setVisibility(View.GONE);
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    }
                    recycler_article_publish.refreshComplete(page_show_num);
                }
            }
        });
    }
    private boolean refreshState=false;
    /**
     * True while a load-more request is outstanding.
     */
    private boolean loadState=false;
    /**
     * Row adapter for the article list; rows read their data from the outer publishList, not from
     * this adapter's own list, so both must match index for index.
     */
    class Article_Adapter extends ListBaseAdapter<ArticleBean.DataListBean> {
        private Context mContext;
        public Article_Adapter(Context context) {
            super(context);
            mContext=context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_article_horizontal_show;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            // position indexes the adapter's data but is used here on publishList.
            final ArticleBean.DataListBean dataListBean = publishList.get(position);
            final SimpleDraweeView iv_article_cover = holder.getView(R.id.iv_article_cover);
            final String image = dataListBean.getArticleImage();
            // With an empty image string the cover view is cleared and nothing is loaded.
            if (!TextUtils.isEmpty(image)){
                // The image is prefetched into the memory and disk caches before Fresco loads it
                // into the cover view.
                Phoenix.prefetchToBitmapCache(image);//内存缓存的调用 
                Phoenix.prefetchToDiskCache(image);//磁盘缓存的调用 
                ImageLoader.loadImage(iv_article_cover,image, new ControllerListener<ImageInfo>() {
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
                        // If Fresco fails, Glide loads the same URL into the same view, with the
                        // article icon as placeholder and error image.
                        RequestOptions requestOptions=new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(iv_article_cover);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            } else {
                iv_article_cover.setImageURI((String) null);
            }
            TextView tv_article_title = holder.getView(R.id.tv_article_title);
            String title = dataListBean.getTitle();
            tv_article_title.setText(title);
            TextView tv_article_des = holder.getView(R.id.tv_article_des);
            String description = dataListBean.getDescription();
            tv_article_des.setText(description);
            TextView tv_article_browse_coun = holder.getView(R.id.tv_article_browse_coun);
            String view_times = dataListBean.getView_times();
            tv_article_browse_coun.setText(view_times);
            ImageView iv_article_del = holder.getView(R.id.iv_article_del);
            // The position captured at bind time goes to showAlert; after a delete,
            // notifyDataSetChanged rebinds the rows, which refreshes it.
            iv_article_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert(position);
                }
            });
            Large_RelativeLayout rl_article_click = holder.getView(R.id.rl_article_click);
            rl_article_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A progress dialog is shown first and then handed to articleShow together
                    // with the article id.
                    ArticleUtils article=new ArticleUtils();
                    showProgressDialog(article.showText,false);
                    article.articleShow(mContext,dataListBean.getArticleId(),getProgressDialog());
                }
            });
        }
    }
    /**
     * Shows a confirm dialog: the true button dismisses it and deletes the article at position,
     * and the false button only dismisses it.
     */
    public void showAlert(final int position){
        View inflate = View.inflate(this, R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(inflate);
        XRadioGroup rgEditChoose = (XRadioGroup) inflate.findViewById(R.id.rg_edit_choose);
        // setCancelable(false) leaves the two radio buttons as the only way to close the dialog.
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setView(inflate)
                .setCancelable(false)
                .create();
        builder.show();
        rgEditChoose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e("TAG","onCheckedChanged: 点击了:"+i);
                switch (i){
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG","onCheckedChanged: 点击了true");
                        builder.dismiss();
                        delArticle(position);
                        break;
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG","onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                }
            }
        });
    }
    /**
     * The article id is read now, so the later removal is done by id; if the list changes while
     * the request is pending, the matching row is still the one removed, and nothing is removed if
     * it is already gone.
     */
    private void delArticle(final int position) {
        final String articleId = publishList.get(position).getArticleId();
        Map<String,String> mapDatas=new HashMap<>();
        mapDatas.put("userId",currentUserId);
        mapDatas.put("articleId",articleId);
        mapDatas.put("timestamp",new Date().getTime()/1000+"");
        // Signed the same way as getData: the signature covers the other three fields and is added
        // last.
        String sortString = MD5Util.sortString(mapDatas);
        mapDatas.put("signature",sortString);
        HttpUrl.logUrl(HttpUrl.WENZHANG_DELETE,mapDatas);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_DELETE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                Toast.makeText(User_Info_Article_Activity.this,"无法连接网络！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","我的文章----删除"+response.toString());
                Gson gson=new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                // The server's message is shown whether or not the delete succeeded; only success
                // changes the list.
                Toast.makeText(User_Info_Article_Activity.this,httpNormal.getMessage(),Toast.LENGTH_SHORT).show();
                Message message = Message.obtain();
                if (httpNormal.getStatus().equals("success")){
                    message.what=WHAT_DELETE_ARTICLE_SUCC;
                    // obj carries the article id used to find the row.
                    message.obj=articleId;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
    /**
     * Created with the default constructor while the activity is built on the main thread, so
     * every case runs on the main looper, where the lists and views are changed.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("TAG","没有数据了");
                    // No more pages: the footer shows the end state, and load-more stays off until
                    // the next first-page load turns it back on.
                    recycler_article_publish.setNoMore(true);
                    recycler_article_publish.setLoadMoreEnabled(false);
                    if (publishList.size()==0){
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.GONE);
                        rl_publish_nothing.setVisibility(View.VISIBLE);
                    }else {
                        coor_have_content.setVisibility(View.VISIBLE);
                        rl_publish_nothing.setVisibility(View.GONE);
                        llNodatas.setVisibility(View.GONE);
                    }
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<ArticleBean.DataListBean> dataList = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    // Both lists are replaced with the same items so that bind positions line up.
                    publishList.clear();
                    publishList.addAll(dataList);
                    refreshState=true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_article_publish.refreshComplete(page_show_num);
                    if (publishList.size()==0){
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.GONE);
                        rl_publish_nothing.setVisibility(View.VISIBLE);
                    }else {
                        coor_have_content.setVisibility(View.VISIBLE);
                        rl_publish_nothing.setVisibility(View.GONE);
                        llNodatas.setVisibility(View.GONE);
                    }
                    recycler_article_publish.setLoadMoreEnabled(true);
                    // More than 4 items leaves load-more open, and 4 or fewer marks the end; for
                    // example, a first page of 3 sets setNoMore(true) and one of 10 sets
                    // setNoMore(false).
                    if (publishList.size()>4){
                        recycler_article_publish.setNoMore(false);
                    }else {
                        recycler_article_publish.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<ArticleBean.DataListBean> moreDataList = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    // The same items are appended to publishList and the adapter in the same
                    // order.
                    publishList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_article_publish.refreshComplete(page_show_num);
                    break;
                case WHAT_DELETE_ARTICLE_SUCC:
                    String delArticleId = (String) msg.obj;
                    // Finds the article by id, then removes that index from both lists.
                    for (int i = 0; i < publishList.size(); i++) {
                        if (publishList.get(i).getArticleId().equals(delArticleId)) {
                            publishList.remove(i);
                            if (i < adapter.getDataList().size()) {
                                adapter.getDataList().remove(i);
                            }
                            break;
                        }
                    }
                    // Sent whether or not a match was found, so the views and no-more state are
                    // recomputed either way.
                    mHandler.sendEmptyMessage(WHAT_REFRESH_SHOW);
                    break;
                // Shared by the delete path and onEvent: picks the empty or content view from
                // publishList's size, applies the same more-than-4 rule for no-more, and redraws
                // the list.
                case WHAT_REFRESH_SHOW:
                    if (publishList.size() == 0) {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.GONE);
                        rl_publish_nothing.setVisibility(View.VISIBLE);
                    } else {
                        coor_have_content.setVisibility(View.VISIBLE);
                        rl_publish_nothing.setVisibility(View.GONE);
                        llNodatas.setVisibility(View.GONE);
                    }
                    if (publishList.size() > 4) {
                        recycler_article_publish.setNoMore(false);
                    } else {
                        recycler_article_publish.setNoMore(true);
                    }
                    KLog.e("TAG","去除数据，刷新显示");
                    adapterManager.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Removes an article deleted elsewhere, found by id, from both lists, then sends
     * WHAT_REFRESH_SHOW so the view changes run through mHandler.
     */
    @Subscribe
    public void onEvent(UserArticleDel del){
        String articleId= del.articleId;
        for (int i = 0; i < publishList.size(); i++) {
            ArticleBean.DataListBean dataListBean = publishList.get(i);
            if (dataListBean.getArticleId().equals(articleId)){
                publishList.remove(i);
                // 适配器数据与列表保持一致
                if (i < adapter.getDataList().size()) {
                    adapter.getDataList().remove(i);
                }
                break;
            }
        }
        mHandler.sendEmptyMessage(WHAT_REFRESH_SHOW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
