/*
 * Shows a two-column, pull-to-refresh feed of notes fetched page by page from a signed POST
 * endpoint, under a collapsing header with a cover image and a row of chosen tags. onCreate wires
 * the views, seeds the tag row, builds both lists, starts the tag and cover requests and then
 * triggers a refresh, which loads page 1 through getData. Network replies post messages to
 * mHandler, which replaces or extends articleList and the note adapter together. The adapter binds
 * from articleList by position, so both must hold the same items in the same order. Picking tags
 * in the picker screen or choosing a sort in the popup sets tag_str or order and reloads from page
 * 1.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_bbs.TAG_Picker_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleTag;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.Main_Show_List;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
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

public class Expert_Note_Activity extends BaseFragmentActivity{

    private AppBarLayout appbar_expert;
    private Toolbar toolbar;
    private SimpleDraweeView iv_expert_cover;
    private RecyclerView recycler_expert_tags;
    private Large_LinearLayout ll_find_sort;
    private RelativeLayout rl_expert_title;
    private ImageView iv_activity_finish;
    private TextView tv_bar_title;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private FloatingActionButton float_return_top;
    private LRecyclerView recycler_expert_note;

    private Article_Tags_Adapter article_tags_adapter;
    private Expert_Note_Adapter adapter;
    private LRecyclerViewAdapter adapterManager;

    /**
     * Mirror of the note adapter's contents. onBindItemHolder reads items from here by position,
     * so every change to the adapter's list has to be made here too, in the same order.
     */
    private ArrayList<Main_Show_List.DataBean> articleList = new ArrayList<>();

    /**
     * Tags shown as chips in the tag row. It always holds at least one entry: when nothing is
     * chosen, a placeholder whose value is the prompt text stands in, and getItemCount relies on
     * that.
     */
    private ArrayList<ArticleTag.DataBeanX.DataBean> selectTags;
    /**
     * Full tag tree from the server, later replaced by the copy the picker returns with its
     * selection flags; it stays null until getArticleTag's reply arrives.
     */
    private ArticleTag articleTag;

    /**
     * Sent as the order parameter on each getData call; only the sort popup changes it.
     */
    private String order = "praise";//默认最热 add_time,praise
    /**
     * Page number last reported by the server, not the one requested. Load-more asks for
     * currentPage+1, and a refresh, sort change or tag change resets it to 1.
     */
    private int currentPage=1;
    /**
     * Page number passed to the latest getData call. The retry panel requests it again.
     */
    private int requestPage=1;
    private static final int REQUEST_TAGS_CODE=100;
    /**
     * Message codes handled by mHandler; the cover message uses its own value, WHAT_GET_COVER.
     */
    private static final int WHAT_NONE_DATA=1000;
    private static final int WHAT_GET_FIRST_DATA=1001;
    private static final int WHAT_GET_NORMAL_DATA=1002;
    private static final int WHAT_GET_COVER=101;
    /**
     * Running count of notes received since the last page-1 load; it is reset on page 1 and
     * increased by each later page.
     */
    private int load_num;
    /**
     * Size of the most recent non-empty page, passed to refreshComplete. For example, after pages
     * of 20 and 15 it is 15 while load_num is 35.
     */
    private int page_show_num;
    /**
     * Comma-joined keys of the selected tags, such as 3,7. Null or empty means no tag filter is
     * sent.
     */
    private String tag_str;
    private String currentUserId;
    /**
     * Built with no looper argument while the activity is constructed, so it runs on that thread's
     * looper. The network callbacks post their results here, and all list and adapter updates
     * happen in handleMessage.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_GET_COVER:
                    String cover=(String)msg.obj;
                    ImageLoader.loadImage(iv_expert_cover,cover);
                    break;
                case WHAT_NONE_DATA:
                    KLog.e("TAG","没有数据了");
                    // An empty reply ends any running refresh and turns load-more off, so the
                    // footer stays in the no-more state until the next page-1 load turns it back
                    // on.
                    recycler_expert_note.refreshComplete(0);
                    recycler_expert_note.setNoMore(true);
                    recycler_expert_note.setLoadMoreEnabled(false);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<Main_Show_List.DataBean> dataList=(ArrayList<Main_Show_List.DataBean>)msg.obj;
                    // Replaces both lists with page 1 so articleList and the adapter stay in step.
                    articleList.clear();
                    articleList.addAll(dataList);

                    refreshState=true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_expert_note.setLoadMoreEnabled(true);
                    recycler_expert_note.refreshComplete(page_show_num);
                    // The no-more state is cleared only when more than 10 notes came back. A first
                    // page of 20 leaves load-more open, while a page of 8 marks the end at once.
                    if(articleList.size()>10){
                        recycler_expert_note.setNoMore(false);
                    }else{
                        recycler_expert_note.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<Main_Show_List.DataBean> moreDataList=(ArrayList<Main_Show_List.DataBean>)msg.obj;
                    // Appends the next page to both lists in the same order; refreshComplete with
                    // the page size ends the loading footer.
                    articleList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_expert_note.refreshComplete(page_show_num);
                    break;
            }
        }
    };

    private boolean refreshState=false;
    private boolean loadState=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_expert_note);

        // Read here and again in every getData call, so a change of user is picked up on the next
        // request.
        currentUserId = UserSingle.getInstance(this).getUserId();
        initView();
        initArticleTags();

        // setRecyclerView must run before refresh(), because the refresh listener it installs
        // clears the adapter that it also creates.
        setTypeRecycler();
        setRecyclerView();
        getArticleTag();
        getCover();
        // Starts the list's refresh, which the listener set in setRecyclerView handles by loading
        // page 1.
        recycler_expert_note.refresh();

    }


    private void initView(){
        appbar_expert=(AppBarLayout)findViewById(R.id.appbar_expert);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        iv_expert_cover=(SimpleDraweeView) findViewById(R.id.iv_expert_cover);
        recycler_expert_tags=(RecyclerView)findViewById(R.id.recycler_expert_tags);
        ll_find_sort=(Large_LinearLayout)findViewById(R.id.ll_find_sort);
        rl_expert_title=(RelativeLayout)findViewById(R.id.rl_expert_title);
        iv_activity_finish=(ImageView)findViewById(R.id.iv_activity_finish);
        tv_bar_title=(TextView)findViewById(R.id.tv_bar_title);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        float_return_top=(FloatingActionButton)findViewById(R.id.float_return_top);
        recycler_expert_note=(LRecyclerView)findViewById(R.id.recycler_expert_note);


        // Fades the toolbar and title bar with the header: hidden when fully expanded, opaque when
        // collapsed, half transparent in between. The bar title shows only when the header is not
        // fully expanded.
        appbar_expert.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    KLog.e("TAG","展开状态");
                    //展开状态
                    toolbar.setAlpha(0f);
                    rl_expert_title.setAlpha(0f);
                    tv_bar_title.setVisibility(View.GONE);

                } else if (state == State.COLLAPSED) {
                    KLog.e("TAG","折叠状态");
                    //折叠状态
                    toolbar.setAlpha(1f);
                    rl_expert_title.setAlpha(1f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                } else {
                    KLog.e("TAG","中间状态");
                    //中间状态
                    toolbar.setAlpha(0.5f);
                    rl_expert_title.setAlpha(0.5f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page that was last requested. While that page is 1, the reply is
                // handled as a fresh first page.
                getData(requestPage);
            }
        });
        float_return_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first adapter position without a scroll animation.
                recycler_expert_note.scrollToPosition(0);
            }
        });

    }

    /**
     * Sets up the horizontal tag row and makes the sort area open the filter popup below it.
     */
    private void setTypeRecycler(){
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_expert_tags.setLayoutManager(layoutManager);
        article_tags_adapter=new Article_Tags_Adapter(this);
        recycler_expert_tags.setAdapter(article_tags_adapter);
        ll_find_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG","达人笔记点击筛选");
                showPopWindow(v);
            }
        });
    }



    private void initArticleTags(){
        // A new list is always empty here, so the placeholder prompt is added and the tag row
        // starts with one chip that opens the picker.
        selectTags=new ArrayList<>();
        if(selectTags.size()==0){
            ArticleTag.DataBeanX.DataBean dataBean=new ArticleTag.DataBeanX.DataBean();
            dataBean.setVal("请先选择标签");
            selectTags.add(dataBean);
        }

    }



    private void setRecyclerView(){

        // Two columns, laid out vertically. Gap handling is turned off, and span assignments are
        // invalidated on every scroll event so the staggered layout recomputes which column each
        // card goes in.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler_expert_note.setLayoutManager(layoutManager);

        recycler_expert_note.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.invalidateSpanAssignments();
            }
        });
        recycler_expert_note.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG","下拉刷新");
                // Only the adapter is cleared here; articleList is replaced when the page-1 reply
                // reaches WHAT_GET_FIRST_DATA.
                adapter.clear();
                refreshState=!refreshState;
                currentPage=1;
                getData(currentPage);
            }
        });
        recycler_expert_note.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG","上拉加载");
                // loadState blocks a second load-more while one is in flight; both getData
                // callbacks clear it.
                if(!loadState){
                    loadState=true;
                    // Requests the page after the one the server last reported, for example page 3
                    // after a reply that said page 2.
                    getData(currentPage+1);
                }

            }
        });


        // The note adapter is wrapped in LRecyclerViewAdapter, and the wrapper is what the
        // refreshable list is given.
        adapter = new Expert_Note_Adapter(this);
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_expert_note.setAdapter(adapterManager);
    }

    //获取封面图
    private void getCover(){
        Map<String,String> mapDatas=new HashMap<>();

        // Fixed category value for the cover request.
        mapDatas.put("cate_id","2");

        mapDatas.put("timestamp",new Date().getTime()/1000+"");
        // The signature is computed from the map as it stands at this point, so a parameter added
        // afterwards would not be part of its input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.NOTO_COVER,mapDatas);
        OkHttpUtils.post().url(HttpUrl.NOTO_COVER).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","达人笔记--获取封面图："+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","达人笔记--获取封面图："+response);
                Gson gson=new Gson();
                HttpNormal httpNormal=gson.fromJson(response,HttpNormal.class);
                // Only a success status posts the cover. Any other status, or a failed request,
                // leaves the cover view as it was.
                if(httpNormal.getStatus().equals("success")){
                    Message message=mHandler.obtainMessage();
                    message.what=WHAT_GET_COVER;
                    message.obj=httpNormal.getData();
                    mHandler.sendMessage(message);
                }
            }
        });
    }



    private void getData(final int page){
        // Recorded before sending so the retry panel repeats this exact page.
        requestPage=page;
        Map<String,String> mapDatas=new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        // userId is sent only when a user id is present, and order and tag_str likewise only when
        // non-empty.
        if(!TextUtils.isEmpty(currentUserId))
            mapDatas.put("userId",currentUserId);

        if(!TextUtils.isEmpty(order)){
            mapDatas.put("order",order);
        }
        if(!TextUtils.isEmpty(tag_str)){
            mapDatas.put("tag_str",tag_str);
        }
        mapDatas.put("page",page+"");
        // Page size is fixed at 20.
        mapDatas.put("page_size","20");
        mapDatas.put("timestamp", new Date().getTime()/1000+"");
        // Computed last, from every entry put above; a parameter added after this line would be
        // left out of its input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));


        HttpUrl.logUrl(HttpUrl.GET_EXPTER_NOTE,mapDatas);
        OkHttpUtils.post().url(HttpUrl.GET_EXPTER_NOTE)
                .params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","达人笔记："+e.getMessage());
                // Only a failed first page swaps the list for the retry panel. A failed later page
                // just ends the loading footer, and clearing loadState lets load-more be tried
                // again.
                if(page==1){
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    recycler_expert_note.setVisibility(View.GONE);
                }
                loadState=false;
                recycler_expert_note.refreshComplete(page_show_num);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","达人笔记："+response);
                loadState=false;
                Gson gson=new Gson();
                // Gson maps the reply, and its status, data list and page fields are then read
                // without null checks.
                Main_Show_List articleBean= gson.fromJson(response,Main_Show_List.class);
                if(articleBean.getStatus().equals("success")){
                    // An empty first page shows the no-data panel and forces the title bar opaque
                    // with its title visible, since the list beneath it is hidden.
                    if(page==1&&articleBean.getData().size()==0){
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycler_expert_note.setVisibility(View.GONE);
                        rl_expert_title.setAlpha(1f);
                        tv_bar_title.setVisibility(View.VISIBLE);

                    }else{
                        llNodatas.setVisibility(View.GONE);
                        recycler_expert_note.setVisibility(View.VISIBLE);
                    }
                    Message message=mHandler.obtainMessage();
                    // Empty data on any page, first or later, goes to WHAT_NONE_DATA, which closes
                    // load-more.
                    if(articleBean.getData().size()==0){
                        message.what=WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    }else{
                        // Takes the page number from the server's reply; parseInt throws if that
                        // field is not a plain integer.
                        currentPage= Integer.parseInt(articleBean.getPage());
                        if(page==1){
                            // Page 1 restarts the counts, so a first page of 20 gives load_num 20
                            // and page_show_num 20.
                            load_num=0;
                            load_num+=articleBean.getData().size();
                            page_show_num=articleBean.getData().size();
                            message.what=WHAT_GET_FIRST_DATA;
                        }else{
                            load_num+=articleBean.getData().size();
                            page_show_num=articleBean.getData().size();
                            message.what=WHAT_GET_NORMAL_DATA;
                        }
                        // The page's list travels in the message, and the handler replaces or
                        // appends according to what.
                        message.obj=articleBean.getData();
                        mHandler.sendMessage(message);
                    }
                }else{
                    // A non-success status for the first page shows the retry panel. loadState
                    // was already cleared above.
                    if(page==1){
                        llNodatas.setVisibility(View.VISIBLE);
                        recycler_expert_note.setVisibility(View.GONE);
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    }
                    recycler_expert_note.refreshComplete(page_show_num);
                }

            }
        });
    }


    /**
     * Fetches the tag tree at start-up and keeps it in articleTag for the picker. A failed request
     * only logs, leaving articleTag as it was.
     */
    private void getArticleTag(){
        Map<String,String> mapDatas=new HashMap<>();

        mapDatas.put("timestamp", new Date().getTime()/1000+"");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.WENZHANG_TAG,mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.WENZHANG_TAG)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG","达人笔记--获取文章标签:"+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG","达人笔记--获取文章标签:"+response);
                        Gson gson=new Gson();
                        articleTag=gson.fromJson(response,ArticleTag.class);
                    }
                });
    }

    /**
     * Binds each note card. Items come from the outer articleList, not from this adapter's own
     * list, which is why the two are filled together.
     */
    class Expert_Note_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {

        private Context mContext;


        public Expert_Note_Adapter(Context context){
            super(context);
            mContext=context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_expert_note;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final Main_Show_List.DataBean dataBean=articleList.get(position);
            // Every bound card hides its empty-state layout.
            holder.getView(R.id.ll_empty_layout).setVisibility(View.GONE);
            final ImageView iv_article_cover_normal=(ImageView)holder.getView(R.id.iv_article_cover_normal);
            // The height is set after layout because the measured width is only known then. The
            // listener removes itself on its first call, so it runs once per bind.
            ViewTreeObserver observer = iv_article_cover_normal.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Skips resizing when either dimension is the string 0, which also avoids
                    // dividing by a zero width.
                    if(!dataBean.getImage_width().equals("0")&&!dataBean.getImage_height().equals("0")){
                        double image_width=Double.parseDouble(dataBean.getImage_width());
                        double image_height=Double.parseDouble(dataBean.getImage_height());

                        ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();
                        // Keeps the source aspect ratio: for a measured width of 300 and an image
                        // of 600 by 800, scale is 0.5 and the height becomes 400.
                        double scale=iv_article_cover_normal.getMeasuredWidth()*1.0/image_width;
                        params.height = (int) (image_height*scale);
                        iv_article_cover_normal.setLayoutParams(params);
                    }
                }
            });

            // Cancels any Glide load still aimed at this recycled view and shows the default icon,
            // so a card never shows the previous item's cover. A cover URL, when present, then
            // loads over it.
            Glide.with(mContext).clear(iv_article_cover_normal);
            iv_article_cover_normal.setImageResource(R.mipmap.article_icon);
            String cover=dataBean.getArticleImage();
            if(!TextUtils.isEmpty(cover)){
                RequestOptions requestOptions=new RequestOptions();
                requestOptions.placeholder(R.mipmap.goods_icon);
                requestOptions.error(R.mipmap.goods_icon);
                Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                        .load(cover).into(iv_article_cover_normal);
            }
            TextView tv_article_title_normal=(TextView)holder.getView(R.id.tv_article_title_normal);
            tv_article_title_normal.setText(dataBean.getTitle());

            ImageView iv_user_icon_normal=(ImageView)holder.getView(R.id.iv_user_icon_normal);
            RequestOptions requestOptions=new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            // The avatar gets both circleCrop and a GlideCircleTransform.
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .load(dataBean.getUserImage()).into(iv_user_icon_normal);
            iv_user_icon_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId=dataBean.getUserId();
                    // Opens the author's page for this note's user id.
                    UserShowUtils.userShow(mContext,viewUserId,UserShowUtils.TYPE_ARTICLE);
                }
            });
            TextView tv_user_name=(TextView)holder.getView(R.id.tv_user_name);
            tv_user_name.setText(dataBean.getNickname());
            TextView tv_user_skin_type=(TextView)holder.getView(R.id.tv_user_skin_type);
            // An empty skin type shows the not-tested label instead.
            if(TextUtils.isEmpty(dataBean.getSkinType())){
                tv_user_skin_type.setText("肤质未检测");
            }else{
                tv_user_skin_type.setText(dataBean.getSkinType());
            }

            Large_LinearLayout large_click_normal=(Large_LinearLayout)holder.getView(R.id.large_click_normal);
            large_click_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG","点击了文章");
                    ArticleUtils article=new ArticleUtils();
                    // The progress dialog is shown first, and that dialog instance is then passed
                    // to articleShow.
                    showProgressDialog(article.showText,false);
                    article.articleShow(mContext,dataBean.getArticleId(),getProgressDialog());
                }
            });
        }
    }

    /**
     * 文章标签展示
     */
    class Article_Tags_Adapter extends RecyclerView.Adapter<Article_Tags_Adapter.Article_Tags_Holder>{

        private Context mContext;


        /**
         * View types: position 0 is the title cell, and every later position is a tag chip.
         */
        final int TYPE_TITLE_SHOW=100;
        final int TYPE_SELECT_TAGS=101;

        public Article_Tags_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = TYPE_TITLE_SHOW;
            } else {
                type = TYPE_SELECT_TAGS;
            }
            return type;
        }

        @Override
        public Article_Tags_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            Article_Tags_Holder holder=null;
            switch (viewType) {
                case TYPE_TITLE_SHOW:
                    view = inflater.inflate(R.layout.item_selected_tag_title, parent, false);
                    holder = new Article_Tags_Holder(view, TYPE_TITLE_SHOW);
                    break;
                case TYPE_SELECT_TAGS:
                    view = inflater.inflate(R.layout.item_selected_tag_show, parent, false);
                    holder = new Article_Tags_Holder(view, TYPE_SELECT_TAGS);
                    break;
            }
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Article_Tags_Holder holder, int position) {
            if (getItemViewType(position) == TYPE_SELECT_TAGS) {
                // Chip positions are offset by one for the title cell, so position 1 shows the
                // first entry of selectTags.
                ArticleTag.DataBeanX.DataBean dataBean=selectTags.get(position-1);
                holder.tv_tags_show.setText(dataBean.getVal());

                holder.tv_tags_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any chip opens the picker with the current articleTag, and the chosen
                        // tags come back through onActivityResult with REQUEST_TAGS_CODE.
                        Intent intent=new Intent(mContext,TAG_Picker_Activity.class);
                        intent.putExtra("articleTag",articleTag);
                        startActivityForResult(intent,REQUEST_TAGS_CODE);
                        overridePendingTransition(R.anim.slide_in_bottom,R.anim.scale_small);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One title cell plus one chip per tag. Because selectTags always keeps at least its
            // placeholder, the size+1 branch is the one taken.
            return selectTags.size()==0?2:selectTags.size()+1;
        }


        class Article_Tags_Holder extends RecyclerView.ViewHolder{

            TextView tv_tags_show;
            public Article_Tags_Holder(View itemView, int viewType) {
                super(itemView);
                // Only chip holders look up the text view. The title holder leaves tv_tags_show
                // null, and onBindViewHolder never touches it at position 0.
                if(viewType==TYPE_SELECT_TAGS)
                    tv_tags_show=(TextView)itemView.findViewById(R.id.tv_tags_show);
            }
        }
    }



    /**
     * 数字格式化，超过1w时显示为 x.xx 形式
     */
    private String getNumber(int number){
        String s;
        // Only values above 10000 are shortened, and the digits are cut off rather than rounded:
        // 123456 gives wan 12, qian 3 and bai 4, so 12.34, while 10000 itself stays 10000.
        if(number>10000){
            //超过1w时
            int wan=number/10000;
            int qian=number%10000/1000;
            int bai=(number%10000)%1000/100;
            s=wan+"."+qian+bai;
        }else{
            s=number+"";
        }
        return s;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("TAG","返回：获取文章标签");
        // Only a successful return from the tag picker is handled, and its intent is then expected
        // to carry articleTag.
        if(requestCode==REQUEST_TAGS_CODE&&resultCode==RESULT_OK){
            articleTag=(ArticleTag)data.getSerializableExtra("articleTag");
            // Rebuilds the selection from scratch: every group's entries are scanned, and each one
            // flagged selected is added to the chip row with its key appended to tag_str.
            tag_str="";
            if(selectTags!=null){
                selectTags.clear();
            }else{
                selectTags=new ArrayList<>();
            }

            for(int i=0;i<articleTag.getData().size();i++){
                ArticleTag.DataBeanX dataBeanX=articleTag.getData().get(i);
                for(int j=0;j<dataBeanX.getData().size();j++){
                    ArticleTag.DataBeanX.DataBean dataBean=dataBeanX.getData().get(j);
                    if(dataBean.isSelected()){
                        KLog.e("TAG","添加了标签："+dataBean.getVal());
                        selectTags.add(dataBean);
                        tag_str+=dataBean.getKey()+",";
                    }
                }
            }

            // Drops the trailing comma, so keys 3 and 7 build 3,7, and end as 3,7.
            if(tag_str.length()>0){
                tag_str=tag_str.substring(0,tag_str.length()-1);
            }
            // With nothing selected, tag_str stays empty, so getData sends no tag filter, and the
            // placeholder chip is restored.
            if(selectTags.size()==0){
                ArticleTag.DataBeanX.DataBean dataBean=new ArticleTag.DataBeanX.DataBean();
                dataBean.setVal("请先选择标签");
                selectTags.add(dataBean);
            }
            article_tags_adapter.notifyDataSetChanged();
            // Any tag change reloads from page 1, which the handler treats as a replacement of the
            // list.
            currentPage=1;
            getData(currentPage);
        }

    }



    /**--------------------------------------------- 弹窗筛选 -----------------------------------*/

    private void showPopWindow(View view){

        View contentView=LayoutInflater.from(this).inflate(R.layout.popwindow_expert_note,null);
        // The last argument, true, makes the popup focusable, so it takes touches and the back key
        // while shown.
        final PopupWindow popupWindow=new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        AutoUtils.auto(contentView);
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        TextView tv_hot_filter=(TextView)contentView.findViewById(R.id.tv_hot_filter);
        TextView tv_new_filter=(TextView)contentView.findViewById(R.id.tv_new_filter);
        //点击最热
        tv_hot_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("点击了最热选项");
                // Each sort choice sets order, reloads page 1 and closes the popup. Dismissing
                // runs the listener that restores the window alpha.
                order="praise";
                currentPage=1;
                getData(currentPage);
                popupWindow.dismiss();
            }
        });
        //点击最新
        tv_new_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("点击了最新选项");
                order="add_time";
                currentPage=1;
                getData(currentPage);
                popupWindow.dismiss();
            }
        });
        // 关闭窗口时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // 设置popupWindow的背景
        // 设置了之后可以点击外面和物理返回键退出
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 设置背景变暗
        backgroundAlpha(0.5f);

        // 显示在view正下方
        popupWindow.showAsDropDown(view);
    }

    // 设置背景变暗
    public void backgroundAlpha(float bgAlpha){
        // 0.0-1.0
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the alpha of the whole activity window: 0.5 while the popup is open and 1 after it
        // closes.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
