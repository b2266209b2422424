/*
 * Shows the saved articles of one collection folder as a paged list, ten per request. The folder
 * is chosen by the cateId and title passed in the launching intent. Each page comes from a form
 * POST carrying a signature from MD5Util.sortString. The response is parsed with Gson and handed
 * to a main-looper Handler, which replaces the rows for page 1, appends them for later pages, or
 * treats an empty page as the end of the list, then toggles the empty, content and scroll-to-top
 * views. A per-row popup can delete the article or move it to another folder picked in
 * UserInfo_Collect_Activity; the row is removed locally before the server request goes out.
 * EventBus subscriptions keep counts and membership in step with other screens, so the register in
 * onCreate is paired with the unregister in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Collect_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.FreshArticle;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleCollectCount;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectList;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The content layout is added through the inherited AppendMainBody, and the progress dialog
 * helpers used by the adapter also come from BaseFragmentActivity.
 */
public class Article_Note_Activity extends BaseFragmentActivity {

    //收藏文章
    private ImageView iv_jalmeto_note_back;
    private TextView tv_jalmeto_note_title;
    private RelativeLayout rl_jalmeto_note_nothing;
    private RelativeLayout rl_jalmeto_note_havething;
    private LFRecyclerView recycle_jalmeto_note;
    private FloatingActionButton floating_to_top_fabu;
    /**
     * Backing list for NoteAdapter: row positions index straight into it, and the adapter reads
     * its size and items directly.
     */
    private ArrayList<ArticleBean.DataListBean> notes = new ArrayList<>();
    /**
     * Holds beans taken out of notes by a FreshCollectList removal event, so a later add event
     * with the same article id can put the same bean back. FreshArticle events also update counts
     * here, so a restored row shows current numbers.
     */
    private ArrayList<ArticleBean.DataListBean> deleteList = new ArrayList<>();
    /**
     * Stays null until the first page-1 result with rows arrives, and a new instance is created on
     * each such result, so several callers check for null first.
     */
    private NoteAdapter adapter;
    /**
     * Read once when the activity object is constructed and sent as userId with every list, delete
     * and move request.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Page number last confirmed by the server. Load-more asks for currentPage + 1, and a refresh
     * resets it to 1.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数

    /**
     * Handler message codes: FAIL marks an empty page, LIST_FIRST a replacement first page,
     * LIST_NORMAL an appended page. REQUEST_CODE_MOVE routes the folder picker's result back to
     * onActivityResult.
     */
    private static final int WHAT_GET_MESSAGE_FAIL = 1000;
    private static final int WHAT_GET_MESSAGE_LIST_FIRST = 1001;
    private static final int WHAT_GET_MESSAGE_LIST_NORMAL = 1002;
    private static final int REQUEST_CODE_MOVE = 1003;

    /**
     * collectId and index record which row the move popup was opened for, so onActivityResult can
     * remove that row and send its collect id once the picker returns.
     */
    private String collectId;
    private int index;
    /**
     * Folder positions from the launching intent, replaced by the picker's result and forwarded in
     * FreshArticleCollectCount after a move. When an extra is absent the field keeps its default
     * of 0, not the -1 fallback.
     */
    private int oldPosition;
    private int newPosition;
    /**
     * cateId picks the folder whose articles getData requests; title is shown in the header.
     */
    private String cateId;
    private String title;

    /**
     * Order matters here. initView binds the views and setRecyclerView installs the list listener
     * before getData runs, because the network callbacks and the Handler touch those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_shou_cang);
        EventBus.getDefault().register(this);
        //得到文章族的cateId,用于获取文章列表
        Intent intent = getIntent();
        if (intent.hasExtra("oldPosition")) {
            oldPosition = intent.getIntExtra("oldPosition", -1);
        }
        if (intent.hasExtra("newPosition")) {
            newPosition = intent.getIntExtra("newPosition", -1);
        }
        cateId = intent.getStringExtra("cateId");
        title = intent.getStringExtra("title");
        initView();
        setRecyclerView();
        getData(currentPage);
    }

    /**
     * Requests one page of ten articles in this folder. Parameter order matters: the timestamp
     * goes in before the signature, since the signature is computed over everything already in the
     * map.
     */
    private void getData(final int page) {
        // Records the page before sending, so the failure panel's retry asks for the same page.
        retryPage = page;
        Map<String, String> map_comment = new HashMap<String, String>();
        map_comment.put("userId", currentUserId);
        map_comment.put("cateId", cateId);
        map_comment.put("page", page + "");
        map_comment.put("pageSize", "10");
        // Milliseconds are divided by 1000 and truncated to whole seconds, e.g. 1500 ms gives 1.
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_COLLECT_LIST, map_comment);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_COLLECT_LIST).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                llNodatas.setVisibility(View.VISIBLE);
                ll_have_content.setVisibility(View.GONE);
                loadState = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "个人中心--我的文章---收藏列表---文章列表：" + response);
                loadState = false;
                Gson gson = new Gson();
                ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                if (articleBean.getStatus().equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    ll_have_content.setVisibility(View.VISIBLE);
                    Message message = mHanlder.obtainMessage();
                    // An empty page ends paging. On page 1 the old rows are dropped first, so a
                    // refresh that returns nothing leads to the empty state; then the FAIL branch
                    // updates the footer and panels.
                    if (articleBean.getDataList().size() == 0) {
                        KLog.e("TAG", articleBean.getDataList().size() + "");
                        if (page == 1) {
                            notes.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        message.what = WHAT_GET_MESSAGE_FAIL;
                        mHanlder.sendMessage(message);
                    } else {
                        // Takes the page echoed by the server, not the requested one. Requesting 3
                        // and getting page 3 back makes the next load-more ask for 4.
                        currentPage = articleBean.getPage();
                        if (page == 1) {
                            //刷新
                            message.what = WHAT_GET_MESSAGE_LIST_FIRST;
                        } else {
                            //加载
                            message.what = WHAT_GET_MESSAGE_LIST_NORMAL;
                        }
                        // The Handler casts this back to ArrayList, so getDataList has to yield an
                        // ArrayList or the cast fails.
                        message.obj = articleBean.getDataList();
                        mHanlder.sendMessage(message);
                    }
                } else {
                    // A reply whose status is not success gets the same failure panel as a network
                    // error.
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    ll_have_content.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Applies list results on the looper it was created on, here the main one. The code chosen by
     * getData decides whether notes is replaced, appended or left as is, and then the visible
     * panels and footer are updated.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_MESSAGE_FAIL:
                    //没有数据
                    KLog.e("没有数据了");
                    recycle_jalmeto_note.stopLoadMore(true);
                    recycle_jalmeto_note.setLoadMore(true);
                    if (notes.size() == 0) {
                        rl_jalmeto_note_nothing.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        rl_jalmeto_note_havething.setVisibility(View.GONE);
                    } else {
                        rl_jalmeto_note_nothing.setVisibility(View.GONE);
                        rl_jalmeto_note_havething.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                    }
                    // Load-more stays on only when more than two rows are shown. With a first page
                    // of 2 rows the footer is turned off, even though setLoadMore(true) ran just
                    // above.
                    if (notes.size() > 2) {
                        recycle_jalmeto_note.setLoadMore(true);
                    } else {
                        recycle_jalmeto_note.setLoadMore(false);
                    }
                    // refreshState is flipped by each pull in onRefresh, while the LIST_FIRST
                    // branch sets it to true.
                    recycle_jalmeto_note.stopRefresh(refreshState);
                    break;
                case WHAT_GET_MESSAGE_LIST_FIRST:
                    //刷新操作
                    ArrayList<ArticleBean.DataListBean> dataListBeen = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    notes.clear();
                    notes.addAll(dataListBeen);
                    // A new adapter is created and attached for each page-1 result; later appends
                    // and removals notify this newest instance.
                    adapter = new NoteAdapter(Article_Note_Activity.this);
                    recycle_jalmeto_note.setAdapter(adapter);
                    refreshState = true;
                    if (notes.size() == 0) {
                        rl_jalmeto_note_nothing.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        rl_jalmeto_note_havething.setVisibility(View.GONE);
                    } else {
                        rl_jalmeto_note_nothing.setVisibility(View.GONE);
                        rl_jalmeto_note_havething.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                    }
                    if (notes.size() > 2) {
                        recycle_jalmeto_note.setLoadMore(true);
                    } else {
                        recycle_jalmeto_note.setLoadMore(false);
                    }
                    recycle_jalmeto_note.stopRefresh(refreshState);
                    break;
                case WHAT_GET_MESSAGE_LIST_NORMAL:
                    //加载更多
                    ArrayList<ArticleBean.DataListBean> nextPage = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    // Appends the next page after the existing rows and notifies the current
                    // adapter.
                    notes.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycle_jalmeto_note.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The content container and the failure panel that replaces it. A tap on llNodatas asks for
     * retryPage again.
     */
    private LinearLayout ll_have_content;
    private LinearLayout llNodatas;
    private TextView tvNodatas;
    /**
     * Binds views, sets the folder title, and wires the back, retry and scroll-to-top clicks. It
     * must run before setRecyclerView and getData.
     */
    private void initView() {
        iv_jalmeto_note_back = (ImageView) findViewById(R.id.iv_jalmeto_note_back);
        tv_jalmeto_note_title = (TextView) findViewById(R.id.tv_jalmeto_note_title);
        rl_jalmeto_note_nothing = (RelativeLayout) findViewById(R.id.rl_jalmeto_note_nothing);
        rl_jalmeto_note_havething = (RelativeLayout) findViewById(R.id.rl_jalmeto_note_havething);
        recycle_jalmeto_note = (LFRecyclerView) findViewById(R.id.recycle_jalmeto_note);
        floating_to_top_fabu = (FloatingActionButton) findViewById(R.id.floating_to_top_fabu);
        ll_have_content = (LinearLayout) findViewById(R.id.ll_have_content);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads the page most recently requested.
                getData(retryPage);
            }
        });
        tv_jalmeto_note_title.setText(title);
        iv_jalmeto_note_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        floating_to_top_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getVisibility() == View.VISIBLE) {
                    // Jumps straight to the first row, without a smooth scroll.
                    recycle_jalmeto_note.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * refreshState is toggled by pull-to-refresh and passed to stopRefresh. loadState blocks
     * overlapping load-more requests until a response or an error clears it.
     */
    private boolean refreshState = false;
    private boolean loadState = false;

    /**
     * Turns on both pull-to-refresh and auto load-more. The Handler later switches load-more on or
     * off from the row count.
     */
    private void setRecyclerView() {
        recycle_jalmeto_note.setItemAnimator(new DefaultItemAnimator());
        //true可以上下拉，false只能下拉刷新，不能上拉加载更多，
        recycle_jalmeto_note.setLoadMore(true);
        recycle_jalmeto_note.setRefresh(true);
        recycle_jalmeto_note.setNoDateShow();
        recycle_jalmeto_note.setAutoLoadMore(true);
        recycle_jalmeto_note.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            /**
             * 刷新
             */
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                refreshState = !refreshState;
                // Resetting to 1 sends getData down the page-1 path, which replaces rows instead
                // of appending them.
                currentPage = 1;
                getData(currentPage);
            }

            /**
             * 加载更多
             */
            @Override
            public void onLoadMore() {

                KLog.e("上拉加载");
                // Skips the call while an earlier load-more is still pending, so repeated footer
                // triggers do not ask for the same page twice.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    /**
     * Shows the move and delete menu below the tapped more button for the row at position, and
     * dims the activity window until the menu closes.
     */
    private void showPopWindow(View view, final int position) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.laytou_jalmeto_note_popwindow, null);
        AutoUtils.auto(contentView);
        Large_LinearLayout ll_action_move = (Large_LinearLayout) contentView.findViewById(R.id.ll_action_move);
        Large_LinearLayout ll_action_delete = (Large_LinearLayout) contentView.findViewById(R.id.ll_action_delete);
        // The last argument makes the popup focusable. Together with the transparent background
        // set below, a tap outside closes it, and closing it restores full window opacity.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ll_action_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("点击了转移");
                // Only records the row here. The removal and the server move happen in
                // onActivityResult, once the picker returns OK.
                ArticleBean.DataListBean dataListBean = notes.get(position);
                collectId = dataListBean.getCollectId();
                index = position;
                Intent intent = new Intent(Article_Note_Activity.this, UserInfo_Collect_Activity.class);
                intent.putExtra("type", "move");
                // Started with REQUEST_CODE_MOVE so the picker's result reaches onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_MOVE);
                popupWindow.dismiss();
            }
        });
        ll_action_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("点击了删除");
                ArticleBean.DataListBean dataListBean = notes.get(position);
                // deleteCollect reads the articleId field rather than taking a parameter, so the
                // field must be set first.
                articleId = dataListBean.getArticleId();
                index = position;
                // The row is removed and the list redrawn before the server replies; a failed
                // request only gives a toast.
                notes.remove(position);
                adapter.notifyDataSetChanged();
                deleteCollect();
                popupWindow.dismiss();
                updateShowState();
            }
        });
        // Dims after showing; the dismiss listener sets the alpha back to 1.
        backgroundAlpha(0.5f);
    }

    /**
     * Follows the same visibility rule as the Handler branches: with no rows the empty panel shows
     * and the list and scroll button hide, otherwise the reverse. It leaves the load-more setting
     * unchanged.
     */
    private void updateShowState() {
        if (notes.size() == 0) {
            rl_jalmeto_note_nothing.setVisibility(View.VISIBLE);
            floating_to_top_fabu.setVisibility(View.GONE);
            rl_jalmeto_note_havething.setVisibility(View.GONE);
        } else {
            rl_jalmeto_note_nothing.setVisibility(View.GONE);
            rl_jalmeto_note_havething.setVisibility(View.VISIBLE);
            floating_to_top_fabu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the delete menu just before deleteCollect reads it.
     */
    private String articleId;

    /**
     * Posts a signed request removing articleId from the user's collection. The reply is only
     * logged and its status is not checked; a network error shows a toast.
     */
    private void deleteCollect() {
        KLog.e("收藏夹--文章进行删除");
        Map<String, String> map_comment = new HashMap<String, String>();
        map_comment.put("userId", currentUserId);
        map_comment.put("articleId", articleId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_COLLECT_DELETE, map_comment);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_WENZHANG_COLLECT_DELETE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                Toast.makeText(Article_Note_Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "收藏夹--文章进行删除:" + response);
            }
        });
    }

    /**
     * Finishes a move only when the picker returns RESULT_OK for REQUEST_CODE_MOVE: it removes the
     * row recorded in index, posts the folder positions on EventBus, then sends the move with the
     * destination folder id from the result. updateShowState runs for every result, including
     * cancelled ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MOVE && resultCode == Activity.RESULT_OK) {
            // Each position keeps its earlier value when the result lacks that extra.
            if (data.hasExtra("oldPosition")) {
                oldPosition = data.getIntExtra("oldPosition", -1);
            }
            if (data.hasExtra("newPosition")) {
                newPosition = data.getIntExtra("newPosition", -1);
            }
            KLog.e("TAG", "接收到转移消息");
            // This local cateId is the destination folder and hides the field, which still names
            // the folder on screen.
            String cateId = data.getStringExtra("cateId");
            // index was set when the popup opened, and the row goes before the server request is
            // even sent.
            notes.remove(index);
            adapter.notifyDataSetChanged();
            FreshArticleCollectCount freshCollect = new FreshArticleCollectCount();
            freshCollect.oldPosition = oldPosition;
            freshCollect.newPosition = newPosition;
            // Posted before moveCollect is called, so subscribers get the positions whatever the
            // server later replies.
            EventBus.getDefault().post(freshCollect);
            moveCollect(collectId, cateId);
        }
        updateShowState();
    }

    /**
     * Posts a signed request moving collectId into cateId. As with deleteCollect, the reply is
     * only logged and an error shows a toast.
     */
    private void moveCollect(String collectId, String cateId) {
        KLog.e("收藏夹--文章进行转移");
        Map<String, String> map_comment = new HashMap<String, String>();
        map_comment.put("userId", currentUserId);
        map_comment.put("collectId", collectId);
        map_comment.put("cateId", cateId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_COLLECT_MOVE, map_comment);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_WENZHANG_COLLECT_MOVE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                Toast.makeText(Article_Note_Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "收藏夹--文章进行转移：" + response);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: showPopWindow passes 0.5 while its menu is open
     * and 1 when the menu closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Inner adapter that reads rows straight from the activity's notes list, so its count follows
     * that list. Being an inner class, it can also call showPopWindow and the progress dialog
     * helpers.
     */
    class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteHolder> {
        private Context mContext;

        public NoteAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_jalmeto_note, parent, false);
            AutoUtils.auto(view);
            NoteHolder holder = new NoteHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final NoteHolder holder, final int position) {
            final ArticleBean.DataListBean dataListBean = notes.get(position);
            // Avatar request: the same icon serves as placeholder and error image, the picture is
            // cropped to a circle, and Glide loads it from the author's image.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.iv_cir_user_icon);
            holder.tv_user_name.setText(dataListBean.getNickname());
            // add_time is turned into display text by DateUtil using the pattern yyyy/MM/dd HH:mm.
            String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_user_time.setText(add_tme);

            final String cover = dataListBean.getArticleImage();
            // The cover is prefetched into the bitmap and disk caches, then loaded into the
            // SimpleDraweeView through the Fresco helper; of the listener's callbacks, only
            // onFailure does anything.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            ImageLoader.loadImage(holder.iv_jalmeto_note_img_info, cover, new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // If Fresco fails, Glide loads the same cover URL into the same view, with
                    // article_icon as both placeholder and error image.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.article_icon);
                    requestOptions.error(R.mipmap.article_icon);
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_jalmeto_note_img_info);
                }

                @Override
                public void onRelease(String id) {

                }
            });

            holder.tv_jalmeto_note_title.setText(dataListBean.getTitle());
            holder.iv_note_more_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the move and delete popup below this row's more button.
                    showPopWindow(v, position);
                }
            });
            // Praise, collect and share counts are stored as strings and shown as they are;
            // FreshArticle events rewrite them.
            holder.tv_jalmeto_note_zan.setText(dataListBean.getPraise());
            holder.tv_jalmeto_note_save.setText(dataListBean.getCollect());
            holder.tv_jalmeto_note_fenxiang.setText(dataListBean.getShare());

            holder.ll_click_to_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the progress dialog with ArticleUtils.showText, then hands that dialog
                    // to articleShow together with this row's article id.
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, dataListBean.getArticleId(), getProgressDialog());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads notes directly, so any change to notes needs a notify call before the list is
            // drawn again.
            return notes.size();
        }

        /**
         * Holds the row's views. The praise, save and share containers are bound here but get no
         * listeners in this adapter.
         */
        class NoteHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_click_to_article;
            ImageView iv_cir_user_icon;
            TextView tv_user_name;
            TextView tv_user_time;
            ImageView iv_note_more_action;
            SimpleDraweeView iv_jalmeto_note_img_info;
            TextView tv_jalmeto_note_title;
            Large_LinearLayout ll_jalmeto_note_zan;
            TextView tv_jalmeto_note_zan;
            Large_LinearLayout ll_jalmeto_note_save;
            TextView tv_jalmeto_note_save;
            Large_LinearLayout ll_jalmeto_note_fenxiang;
            TextView tv_jalmeto_note_fenxiang;

            public NoteHolder(View itemView) {
                super(itemView);
                ll_click_to_article = (Large_LinearLayout) itemView.findViewById(R.id.ll_click_to_article);
                iv_cir_user_icon = (ImageView) itemView.findViewById(R.id.iv_cir_user_icon);
                tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                tv_user_time = (TextView) itemView.findViewById(R.id.tv_user_time);
                iv_note_more_action = (ImageView) itemView.findViewById(R.id.iv_note_more_action);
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


    /**
     * Applies counts from another screen to matching articles in both notes and deleteList.
     * Praise, collect and comment counts are replaced by the event's totals, while share and view
     * counts are added to: a stored share of "5" plus a share number of 2 gives "7". An empty
     * article id is ignored.
     */
    @Subscribe
    public void onEvent(FreshArticle freshArticle) {
        KLog.e("TAG", "收藏文章列表接收到消息：" + freshArticle.getArticleId());
        if (!TextUtils.isEmpty(freshArticle.getArticleId())) {
            // Every row with a matching id is updated, not only the first.
            for (int i = 0; i < notes.size(); i++) {
                ArticleBean.DataListBean dataListBean = notes.get(i);
                if (dataListBean.getArticleId().equals(freshArticle.getArticleId())) {
                    dataListBean.setPraise(freshArticle.getPraiseNum() + "");
                    dataListBean.setCollect(freshArticle.getCollectNum() + "");
                    dataListBean.setComment(freshArticle.getCommentNum() + "");
                    int share = Integer.parseInt(dataListBean.getShare());
                    share += freshArticle.getShareNum();
                    dataListBean.setShare(share + "");
                    int view = Integer.parseInt(dataListBean.getView_times());
                    view += freshArticle.getViewNum();
                    dataListBean.setView_times(view + "");
                }
            }
            // Only notes is on screen, so changes to deleteList need no notify.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            for (int i = 0; i < deleteList.size(); i++) {
                ArticleBean.DataListBean dataListBean = deleteList.get(i);
                if (dataListBean.getArticleId().equals(freshArticle.getArticleId())) {
                    dataListBean.setPraise(freshArticle.getPraiseNum() + "");
                    dataListBean.setCollect(freshArticle.getCollectNum() + "");
                    dataListBean.setComment(freshArticle.getCommentNum() + "");
                    int share = Integer.parseInt(dataListBean.getShare());
                    share += freshArticle.getShareNum();
                    dataListBean.setShare(share + "");
                    int view = Integer.parseInt(dataListBean.getView_times());
                    view += freshArticle.getViewNum();
                    dataListBean.setView_times(view + "");
                }
            }
        }
    }

    /**
     * Acts only on article-type events. TYPE_ADD moves the first matching bean from deleteList
     * back into notes; any other type moves the first matching row from notes into deleteList.
     * Each branch stops at its first match, and nothing changes when no row matches.
     */
    @Subscribe
    public void onEvent(FreshCollectList freshCollectList) {
        KLog.e("TAG", "我的收藏--收到消息--刷新列表：" + freshCollectList.getFreshList());
        if (freshCollectList.getFreshList() == FreshCollectList.TYPE_ARTICLE) {
            KLog.e("TAG", "刷新文章收藏列表");
            if (freshCollectList.getFreshType() == FreshCollectList.TYPE_ADD) {
                for (int i = 0; i < deleteList.size(); i++) {
                    ArticleBean.DataListBean dataListBean = deleteList.get(i);
                    if (dataListBean.getArticleId().equals(freshCollectList.getId())) {
                        // Inserted at index 0, so a re-collected article comes back at the top
                        // rather than in its old place.
                        notes.add(0, dataListBean);
                        adapter.notifyDataSetChanged();
                        deleteList.remove(i);
                        return;
                    }
                }
            } else {
                for (int i = 0; i < notes.size(); i++) {
                    ArticleBean.DataListBean dataListBean = notes.get(i);
                    if (dataListBean.getArticleId().equals(freshCollectList.getId())) {
                        deleteList.add(dataListBean);
                        notes.remove(i);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

    }

    /**
     * Drops the first row whose article id matches the event's, then refreshes the adapter if one
     * exists and updates the empty-state views; deleteList is left as it is.
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        String article = userArticleDel.articleId;
        for (int i = 0; i < notes.size(); i++) {
            ArticleBean.DataListBean dataListBean = notes.get(i);
            if (dataListBean.getArticleId().equals(article)) {
                notes.remove(i);
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateShowState();
    }


    /**
     * Unregisters from EventBus to pair with the register in onCreate, so events stop reaching
     * this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
