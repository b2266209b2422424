/*
 * Shows a paged list of entries in which another user collected one of the current user's
 * articles, with the collector's avatar, nickname and time and the article's cover, title and
 * description. getData sends a signed POST for one page of five, parses the reply with Gson and
 * posts one message to mHandler. The handler changes save_data, which the adapter shares, and
 * switches between the list, the floating button and the base class's no-data view. UserArticleDel
 * events from EventBus remove the matching entry and go through the same handler to refresh the
 * view state. currentPage and loadState are shared between the list listeners and the network
 * callbacks.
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

public class User_Info_Get_Save extends BaseFragmentActivity {
    private RelativeLayout rl_root;
    //返回键和标题
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    //ActionBar中的布局及组件
    private ArrayList<ShouCangMessage.DataListBean> save_data = new ArrayList<>();
    private CoordinatorLayout layout_has_save;
    private LFRecyclerView recycle_message_save;
    private FloatingActionButton floating_to_top_fabu;
    private LinearLayout ll_return_discuss;
    private EditText edt_reply;
    private TextView btn_reply;
    private Message_Save_Adapter adapter;
    /**
     * Page number the server reported in its last non-empty reply. Load-more asks for currentPage
     * + 1, and refresh or a tap on the no-data view resets it to 1. Example: after page 2 arrives,
     * load-more requests page 3; an empty reply leaves it at 2, so the next load-more asks for
     * page 3 again.
     */
    private int currentPage = 1;
    /**
     * Read once when the activity object is built, so every request from this instance sends the
     * user id UserSingle held at that moment.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Shared by the back row and the floating button, told apart by view id; the button jumps the
     * list back to its first row.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    back();
                    break;
                case R.id.floating_to_top_fabu:
                    recycle_message_save.scrollToPosition(0);
                    break;
            }
        }
    };
    /**
     * Handler message codes: FAIL carries the requested page in arg1, the two LIST codes carry the
     * received list in obj, and INFINI_SHOW carries nothing.
     */
    private static final int WHAT_GET_MESSAGE_FAIL = 1000;
    private static final int WHAT_GET_MESSAGE_LIST_FIRST = 1001;
    private static final int WHAT_GET_MESSAGE_LIST_NORMAL = 1002;
    private static final int WHAT_INFINI_SHOW = 1004;
    /**
     * A Handler made with no arguments binds to the looper of the thread that builds it; the
     * activity is built on the main thread, so every list and view change below runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent for an empty page, not for a network error. An empty first page clears the
                // list; otherwise items already loaded stay visible, and the no-data view appears
                // only when the list is empty.
                case WHAT_GET_MESSAGE_FAIL:
                    KLog.e("TAG", "没有数据了");
                    if (msg.arg1 == 1) {
                        save_data.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        recycle_message_save.stopRefresh(true);
                    }
                    if (save_data.size() == 0) {
                        layout_has_save.setVisibility(View.GONE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        setNodatasContext("您的作品还没有被收藏过呦！");
                        setNodatasType(true);
                    } else {
                        layout_has_save.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                        setNodatasType(false);
                    }
                    // Runs for every empty reply, whether page 1 or a later page, so the load-more
                    // footer stops and load-more stays switched on even when the list is empty.
                    recycle_message_save.stopLoadMore(true);
                    recycle_message_save.setLoadMore(true);
                    break;
                // Replaces the whole list and installs a new adapter over save_data; this is the
                // only place an adapter is created, so the NORMAL and INFINI_SHOW cases notify the
                // one made here.
                case WHAT_GET_MESSAGE_LIST_FIRST:
                    ArrayList<ShouCangMessage.DataListBean> dataList = (ArrayList<ShouCangMessage.DataListBean>) msg.obj;
                    save_data.clear();
                    save_data.addAll(dataList);
                    adapter = new Message_Save_Adapter(User_Info_Get_Save.this, save_data);
                    recycle_message_save.setAdapter(adapter);

                    //设置停止刷新
                    refreshState = true;
                    if (save_data.size() == 0) {
                        layout_has_save.setVisibility(View.GONE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        setNodatasContext("您的作品还没有被收藏过呦！");
                        setNodatasType(true);
                    } else {
                        layout_has_save.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                        setNodatasType(false);
                    }
                    // Pairs with pageSize 5 in getData: a full first page of 5 keeps load-more on,
                    // while 4 or fewer items are treated as the last page and load-more is
                    // switched off.
                    if (save_data.size() > 4) {
                        recycle_message_save.setLoadMore(true);
                    } else {
                        recycle_message_save.setLoadMore(false);
                    }
                    recycle_message_save.stopRefresh(refreshState);
                    break;
                // Appends a later page to the shared list and notifies the adapter that the FIRST
                // case installed.
                case WHAT_GET_MESSAGE_LIST_NORMAL:
                    ArrayList<ShouCangMessage.DataListBean> moreDataList = (ArrayList<ShouCangMessage.DataListBean>) msg.obj;
                    save_data.addAll(moreDataList);
                    adapter.notifyDataSetChanged();
                    recycle_message_save.stopLoadMore();
                    break;
                // Sent by onEvent after a deletion; applies the same visibility and load-more
                // rules as the FIRST case to the current list size, then redraws rows if an
                // adapter exists.
                case WHAT_INFINI_SHOW:
                    if (save_data.size() == 0) {
                        layout_has_save.setVisibility(View.GONE);
                        floating_to_top_fabu.setVisibility(View.GONE);
                        setNodatasContext("您的作品还没有被收藏过呦！");
                        setNodatasType(true);
                    } else {
                        layout_has_save.setVisibility(View.VISIBLE);
                        floating_to_top_fabu.setVisibility(View.VISIBLE);
                        setNodatasType(false);
                    }
                    if (save_data.size() > 4) {
                        recycle_message_save.setLoadMore(true);
                    } else {
                        recycle_message_save.setLoadMore(false);
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Value handed to stopRefresh in the FIRST case; onRefresh flips it and the FIRST case sets it
     * back to true.
     */
    private boolean refreshState = false;
    /**
     * True while a load-more request is in flight; onLoadMore sends nothing until onResponse or
     * onError clears it, so repeated load-more callbacks do not send overlapping page requests.
     */
    private boolean loadState = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be appended before initView looks up its views; the EventBus
        // subscription made here is removed in onDestroy, and the first request always asks for
        // page 1.
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_get_save);
        initView();
        EventBus.getDefault().register(this);
        setRecyclerView();
        getData(currentPage);
    }


    private void initView() {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layout_has_save = (CoordinatorLayout) findViewById(R.id.layout_has_save);
        recycle_message_save = (LFRecyclerView) findViewById(R.id.recycle_message_save);
        floating_to_top_fabu = (FloatingActionButton) findViewById(R.id.floating_to_top_fabu);
        ll_return_discuss = (LinearLayout) findViewById(R.id.ll_return_discuss);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);
        rlBack.setOnClickListener(listener);
        floating_to_top_fabu.setOnClickListener(listener);

        // 基本设置
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("我收到的收藏");
        // The no-data view also acts as a retry button: tapping it reloads page 1, whether it
        // shows the empty-list text or the failure text set in getData.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                currentPage = 1;
                getData(currentPage);
            }
        });
    }

    private void setRecyclerView() {
        recycle_message_save.setItemAnimator(new DefaultItemAnimator());
        recycle_message_save.setLoadMore(true);
        recycle_message_save.setRefresh(true);
        recycle_message_save.setNoDateShow();
        recycle_message_save.setAutoLoadMore(true);
        // Pull-to-refresh always restarts at page 1, which the handler treats as a full
        // replacement; load-more asks for the page after currentPage.
        recycle_message_save.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });

    }

    private void getData(final int page) {
        // Builds the parameters for one page, adds a signature computed from the other four, and
        // posts them; each reply becomes at most one handler message.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "5");
        // Seconds since the epoch, found by integer division of milliseconds; for example
        // 12,345,678 ms gives "12345".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        //签名数据排序
        String mSign = MD5Util.sortString(mapDatas);
        // The signature is added after it is computed, so it is not part of the map it was
        // computed from.
        mapDatas.put("signature", mSign);
        HttpUrl.logUrl(HttpUrl.USER_INFO_MESSAGE_GETSAVE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_MESSAGE_GETSAVE).params(mapDatas).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "我的消息--我收到的收藏：" + e.getMessage());
                // A network failure shows the retry text, clears loadState and stops both
                // indicators, but sends no handler message, so rows already loaded stay in the
                // list.
                setNodatasContext("数据获取失败，点我可以刷新呦~");
                setNodatasType(true);
                loadState = false;
                recycle_message_save.stopRefresh(false);
                recycle_message_save.stopLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "我的消息--我收到的收藏：" + response);
                loadState = false;//恢复加载状态
                Gson gson = new Gson();
                ShouCangMessage shouCangMessage = gson.fromJson(response, ShouCangMessage.class);
                // The message sent next sets the no-data state again from the list size, so for an
                // empty list this failure text is replaced by the empty-list text.
                if (!shouCangMessage.getStatus().equals("success")) {
                    setNodatasContext("数据获取失败，点我可以刷新呦~");
                    setNodatasType(true);
                } else {
                    setNodatasType(false);
                }
                Message message = mHandler.obtainMessage();
                // A null or empty list sends FAIL with the requested page in arg1, so the handler
                // can tell whether page 1 came back empty.
                if (shouCangMessage.getDataList() == null || shouCangMessage.getDataList().size() == 0) {
                    KLog.e("TAG", "收到的点赞：" + (shouCangMessage.getDataList() == null ? 0 : shouCangMessage.getDataList().size()));
                    message.what = WHAT_GET_MESSAGE_FAIL;
                    message.arg1 = page;
                    mHandler.sendMessage(message);
                } else {
                    // currentPage comes from the reply, not from the page asked for, and only
                    // changes when the reply holds data.
                    currentPage = shouCangMessage.getPage();
                    // Page 1 replaces the list through FIRST; any other page is appended through
                    // NORMAL.
                    if (page == 1) {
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
     * 改变字体颜色
     *
     * @param message
     * @param myNameSize
     * @param toNameSize
     * @param color
     * @param tv
     */
    private void setTVColor(String message, int myNameSize, int toNameSize, int color, TextView tv) {
        // Colours two ranges with the same colour: [0, myNameSize) and [myNameSize + 1, myNameSize
        // + toNameSize + 2). Example: myNameSize 3 and toNameSize 2 colour indexes 0-2 and 4-6,
        // leaving index 3 plain. message must be at least myNameSize + toNameSize + 2 characters
        // long, or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan myname_color = new ForegroundColorSpan(color);
        // A second span object is needed because setting an already attached span object on a
        // Spannable moves it instead of adding a second range.
        ForegroundColorSpan toname_color = new ForegroundColorSpan(color);
        builder.setSpan(myname_color, 0, myNameSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(toname_color, myNameSize + 1, myNameSize + toNameSize + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * 有关用户删除文章的
     * @param userArticleDel
     */

    @Subscribe
    public void onEvent(UserArticleDel userArticleDel){
        // Removes only the first entry whose article id matches the deleted article. The break
        // also stops the loop before the removal can shift indexes under it.
        String article = userArticleDel.articleId;
        for (int i = 0;i < save_data.size();i++){
            ShouCangMessage.DataListBean dataListBean = save_data.get(i);
            if (dataListBean.getArticleId().equals(article)){
                save_data.remove(i);
                break;
            }
        }
        // Sent even when no entry matched, so the list and no-data state are always recomputed on
        // the handler's thread.
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    /**
     * adapter
     */
    class Message_Save_Adapter extends RecyclerView.Adapter<Message_Save_Adapter.Message_Save_Holder> {
        private Context mContext;
        private ArrayList<ShouCangMessage.DataListBean> save_data;

        /**
         * save_data here is the same list object as the activity's field, passed in by the FIRST
         * case, so getItemCount and binding always see the handler's latest changes.
         */
        public Message_Save_Adapter(Context mContext, ArrayList<ShouCangMessage.DataListBean> save_data) {
            this.mContext = mContext;
            this.save_data = save_data;
        }

        @Override
        public Message_Save_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, as a RecyclerView requires; the view is passed to
            // AutoUtils.auto before the holder is returned.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_get_save, parent, false);
            Message_Save_Holder holder = new Message_Save_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Message_Save_Holder holder, final int position) {
            final ShouCangMessage.DataListBean dataListBean = save_data.get(position);
            // Avatar request with the discussion icon as placeholder and error image, plus
            // circular cropping and GlideCircleTransform.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
            requestOptions.error(R.mipmap.wenzhang_discuss_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            //用户头像
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(holder.iv_cir_user_huifu_cion);

            //用户头像点击，用户浏览
            holder.iv_cir_user_huifu_cion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens that collector's user page through UserShowUtils, with
                    // TYPE_ARTICLE as the type.
                    String viewUserId = dataListBean.getUserId();
                    UserShowUtils.userShow(mContext,viewUserId,UserShowUtils.TYPE_ARTICLE);
                }
            });

            holder.tv_user_huifu_name.setText(dataListBean.getNickname());
            // add_time is turned into text with the pattern "yyyy/MM/dd HH:mm" by
            // DateUtil.TimeStamp2Date.
            String add_tme = DateUtil.TimeStamp2Date(dataListBean.getAdd_time(), "yyyy/MM/dd HH:mm");
            holder.tv_user_huifu_time.setText(add_tme);
            //文章封面
            Phoenix.prefetchToBitmapCache(dataListBean.getCover());
            Phoenix.prefetchToDiskCache(dataListBean.getCover());
            ImageLoader.loadImage(holder.iv_user_info_huifu_img, dataListBean.getCover(), new ControllerListener<ImageInfo>() {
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

                // Only failure has a handler: the same cover URL is loaded again with Glide into
                // the same view, with the article icon as placeholder and error image.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.article_icon);
                    requestOptions.error(R.mipmap.article_icon);
                    Glide.with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(dataListBean.getCover())
                            .into(holder.iv_user_info_huifu_img);
                }

                @Override
                public void onRelease(String id) {

                }
            });
            holder.tv_user_info_huifu_title.setText(dataListBean.getTitle());
            holder.tv_user_info_huifu_content.setText(dataListBean.getDescription());
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog is shown first, and the same dialog instance from
                    // getProgressDialog is handed to articleShow together with the article id.
                    ArticleUtils article = new ArticleUtils();
                    User_Info_Get_Save.this.showProgressDialog(article.showText, false);
                    article.articleShow(mContext,dataListBean.getArticleId(),User_Info_Get_Save.this.getProgressDialog());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so a removal in onEvent shows up once the adapter is
            // notified.
            return save_data.size();
        }

        class Message_Save_Holder extends RecyclerView.ViewHolder {
            Large_RelativeLayout large_click;
            ImageView iv_cir_user_huifu_cion;
            TextView tv_user_huifu_name;
            TextView tv_user_huifu_time;
            SimpleDraweeView iv_user_info_huifu_img;
            TextView tv_user_info_huifu_title;
            TextView tv_user_info_huifu_content;

            public Message_Save_Holder(View itemView) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // UserArticleDel events.
        EventBus.getDefault().unregister(this);
    }
}
