/*
 * Lists every product comment written by one user. The first row is a header with that user's
 * profile, and comments follow in pages of three fetched from PRODUCT_USERCOMMENTLIST. onCreate
 * sends the first request, and its response builds the RecyclerView through setData. Later pages
 * are appended from the scroll listener, with isLoading blocking overlapping requests. Praise and
 * report taps post to the server and raise the local count on success, and a
 * FreshArticleDiscussBean from EventBus refreshes one comment's counts and replies. Finger
 * movement on the list slides the scroll-to-top button out of or into view.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.UserEvaluate;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.DiscussListView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FontUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class User_Evaluate_List_Activity extends BaseFragmentActivity {
    /**
     * These are the button states. NORMAL holds before any animation has run; SHOW and DISMISS are
     * set once a show or hide animation finishes. executeAnimation compares against them to skip
     * an animation into the state already reached.
     */
    private static final int STATUS_NORMAL = 0x01;
    private static final int STATUS_SHOW = 0x02;
    private static final int STATUS_DISMISS = 0x03;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    LinearLayoutManager layoutManager;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.rv_product)
    RecyclerView rvProduct;
    /**
     * Holds the whole first-page response, because the header row reads the viewed user's profile,
     * the match percentage and the comment total from it. Only a first-page load (dataType 0)
     * replaces it.
     */
    ResponseObject<ArrayList<UserEvaluate>> data;
    /**
     * Id of the signed-in user from UserSingle. It is sent with every request, next to the id of
     * the user being viewed.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_userevaluatelist);
        // The views must be bound before any field use below, because rvProduct and ivBack stay
        // null until this runs.
        ButterKnife.bind(this);
        userId = UserSingle.getInstance(this).getUserId();
        // Registers for onEvent. onDestroy unregisters, so the two calls stay paired.
        EventBus.getDefault().register(this);
        // Returning false lets the RecyclerView still handle every event. The listener only
        // watches movement for the button animation, and scrolling is unaffected.
        rvProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkWhetherExecuteAnimation(event);
                return false;
            }
        });
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("查看使用者所有评论");
        // viewUserId is read from the "userId" extra. It names the user whose comments are listed,
        // which is not necessarily the signed-in userId.
        viewUserId = getIntent().getStringExtra("userId");
        // page counts the pages already loaded, so 0 makes the first request ask for page 1.
        page = 0;
        getProductCommentList(0);

        // A tap on the no-data view reloads from the first page, just as on start.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                page = 0;
                getProductCommentList(0);
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.floating_to_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.floating_to_top:
                // Jumps straight to the header row without a smooth scroll.
                rvProduct.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Smallest finger travel, in pixels, between two events that counts as a move. It starts at 0,
     * so no move event is filtered out.
     */
    private int mSlop;

    /**
     * Y of the previous touch event, relative to rvProduct.
     */
    private int mLastScrollY = 0;
    private transient int currentStatus = STATUS_NORMAL;
    private transient boolean isExecutingAnim = false;
    @Bind(R.id.floating_to_top)
    ImageView floating_to_top;

    private void checkWhetherExecuteAnimation(MotionEvent event) {
        final int scrollYEvent = (int) event.getY();//返回的是相对于当前View的位置
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastScrollY = scrollYEvent;
                break;

            case MotionEvent.ACTION_MOVE:
            // A cancel is handled like a move, using the cancel event's position.
            case MotionEvent.ACTION_CANCEL:
                // deltaY is positive when the finger moves up. For example, a last y of 500 and a
                // current y of 460 give 40, which hides the button; moving down to 540 gives -40,
                // which shows it.
                int deltaY = mLastScrollY - scrollYEvent;
                // This is updated before the slop check, so each move is measured from the event
                // just before it, not from the press.
                mLastScrollY = scrollYEvent;
                if (Math.abs(deltaY) < mSlop) {
                    return;
                }

                if (deltaY > 0) {
                    //向上滑动 fb消失
                    executeAnimation(false);
                } else {
                    //向下滑动 fb显示
                    executeAnimation(true);
                }
        }
    }

    /**
     * @param show true 显示按钮，false 隐藏按钮
     */
    private void executeAnimation(final boolean show) {
        //列表为空时不执行动画
        if (!isListViewEmpty()) {
            // An animation starts only when none is running and the target differs from
            // currentStatus. Hiding while already DISMISS, or showing while SHOW, returns at once,
            // so a stream of move events starts only one animation.
            if (!isExecutingAnim && ((!show && currentStatus != STATUS_DISMISS) || (show && currentStatus != STATUS_SHOW))) {
                isExecutingAnim = true;
            } else {
                return;
            }

            // moveDis is the distance that takes the button fully past the bottom edge: its bottom
            // margin plus its height, e.g. 40 + 120 = 160 px. The cast requires the button's
            // parent to be a RelativeLayout.
            int moveDis = ((RelativeLayout.LayoutParams) floating_to_top.getLayoutParams()).bottomMargin + floating_to_top.getHeight();
            Animation animation;
            if (show) {
                // Showing slides from moveDis below back to the layout position, and hiding slides
                // the other way.
                animation = new TranslateAnimation(0, 0, moveDis, 0);
            } else {
                animation = new TranslateAnimation(0, 0, 0, moveDis);
            }

            animation.setDuration(300);
            // Keeps the button drawn at its end position. Without this it would snap back once the
            // 300 ms run ends.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // isExecutingAnim is cleared and currentStatus is set only here, so a new
                // animation cannot begin until this one has finished.
                @Override
                public void onAnimationEnd(Animation animation) {
                    isExecutingAnim = false;
                    if (show) {
                        currentStatus = STATUS_SHOW;
                    } else {
                        currentStatus = STATUS_DISMISS;
                    }

                    // A view animation moves only the drawing, not the touch area. Making the
                    // button unclickable while hidden stops taps at its old place from scrolling
                    // the list.
                    floating_to_top.setClickable(show);
                }
            });
            floating_to_top.startAnimation(animation);
        }
    }

    /**
     * 列表数据是否为空
     */
    private boolean isListViewEmpty() {
        // There is no adapter before the first response, so no button animation runs until data
        // has arrived.
        RecyclerView.Adapter adapter = rvProduct.getAdapter();
        //数据加载前还没有适配器
        if (adapter == null) {
            return true;
        }
        // With ProductRecyclerViewAdapter the count includes the header row, so once an adapter is
        // set it is at least 1.
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Created in setData on the first-page response and null before that. The praise, report and
     * event handlers call notifyDataSetChanged on it.
     */
    ProductRecyclerViewAdapter productRecyclerViewAdapter;

    /**
     * The adapter keeps this same list object. Clearing or appending here and then calling
     * notifyDataSetChanged updates the screen.
     */
    ArrayList<UserEvaluate> evaluateLists = new ArrayList<>();//评论列表数据
    private int page = 0;//获取的数据页号
    /**
     * Starts as true so the list asks for nothing more before the first answer arrives. Each
     * callback sets it back to false, except the empty load-more case.
     */
    private boolean isLoading = true;//是否正在加载中
    private String viewUserId = "";//传过来的使用者ID
    /**
     * Index in evaluateLists of the comment whose reply link was tapped last.
     */
    private int clickDiscussIndex = 0;//点击的评论位置

    /**
     * 获取使用者所有评论---请求
     */
    private void getProductCommentList(final int dataType) {
        //0：首次加载数据 1：加载更多数据
        Map<String, String> mapDatas = new HashMap<>();
        // Every parameter goes in before signature, because MD5Util.sortString builds the
        // signature from the entries present at that point.
        mapDatas.put("userId", userId);
        mapDatas.put("viewUserId", viewUserId);
        mapDatas.put("order", "time");
        // The server page number is one ahead of page. With two pages already loaded, this asks
        // for page 3.
        mapDatas.put("page", (page + 1) + "");
        // Three comments per page.
        mapDatas.put("pageSize", 3 + "");
        // Current Unix time in seconds.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.PRODUCT_USERCOMMENTLIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.PRODUCT_USERCOMMENTLIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        // A failed request shows the no-data view. isLoading is cleared so that a
                        // later scroll can try again.
                        setNodatasType(true);
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "response:" + response);
                        setNodatasType(false);
                        Gson gson = new Gson();
                        // Gson fills the generic ResponseObject through the TypeToken. A body that
                        // is not valid JSON throws here, before isLoading is reset.
                        ResponseObject<ArrayList<UserEvaluate>> json = gson.fromJson(response, new TypeToken<ResponseObject<ArrayList<UserEvaluate>>>() {
                        }.getType());
                        if (json.isStatus()) {
                            if (dataType == 1) {//后面的数据
                                // A load-more reply with total 0 returns before isLoading is
                                // reset. isLoading stays true, so onScrolled sends no further
                                // load-more requests.
                                if (json.getTotal() == 0) {
                                    showToast("没有更多数据");
                                    return;
                                }
                            }
                            // page advances only on a successful, non-empty reply. A refused page
                            // is therefore requested again with the same number next time.
                            page++;
                            if (dataType == 0) {//首页数据
                                // A first-page load replaces everything, including the retry from
                                // the no-data view.
                                evaluateLists.clear();//清空旧数据
                                evaluateLists.addAll(json.getDataList());
                                data = json;
                                setData();
                            } else {//加载更多数据
                                evaluateLists.addAll(json.getDataList());
                                // Later pages reuse the adapter created by the first-page load.
                                productRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A refused request shows the server's message and leaves the list
                            // unchanged.
                            showToast(json.getMessage());
                        }
                        isLoading = false;
                    }
                });
    }

    /**
     * 设置数据显示
     */
    private void setData() {
        // The layout manager is kept in a field because onScrolled reads the last visible position
        // from it.
        layoutManager = new LinearLayoutManager(this);
        //设置竖直方向效果
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProduct.setLayoutManager(layoutManager);
        rvProduct.setNestedScrollingEnabled(false);
        rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //滑动状态停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    //滑动状态开始
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    //滑动惯性
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            //dx与dy表示横向和纵向的滑动距离
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when the last row comes into view. For example, with 3
                // comments loaded getItemCount is 4, so the load starts when the last visible
                // index is 3.
                if ((lastVisibleItemPosition + 1) == productRecyclerViewAdapter.getItemCount() && !isLoading) {
                    getProductCommentList(1);
                    // Set right after the request starts, so further scroll events do not ask for
                    // the same page again.
                    isLoading = true;
                }
            }
        });
        // The adapter receives evaluateLists itself rather than a copy, which is how later appends
        // show up.
        productRecyclerViewAdapter = new ProductRecyclerViewAdapter(this, evaluateLists);
        rvProduct.setAdapter(productRecyclerViewAdapter);
    }

    /**
     * 举报
     */
    private void discussReport(String commentId, final int position) {
        // The request is signed after commentId and userId are in, in the same way as the list
        // request.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", commentId);
        map_comment.put("userId", userId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_REPORT, map_comment);
        OkHttpUtils
                .post()
                .url(HttpUrl.URL_GOODS_DISCUSS_REPORT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品详情---评论举报:" + e.getMessage());
                        Toast.makeText(User_Evaluate_List_Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品详情---评论举报：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        // The server message is shown whether or not the report succeeded.
                        showToast(httpNormal.getMessage());
                        if (httpNormal.getStatus().equals("success")) {
                            int report;
                            // position is the evaluateLists index captured when the row was bound.
                            // On success the count rises by one locally, e.g. 4 becomes 5, without
                            // reloading the page.
                            report = evaluateLists.get(position).getReport();
                            evaluateLists.get(position).setReport(++report);
                            productRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    private void discussPraise(String commentId, final int position) {
        // The praise request has the same shape as discussReport but goes to the praise URL.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", commentId);
        map_comment.put("userId", userId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS_PRAISE, map_comment);
        OkHttpUtils
                .post()
                .url(HttpUrl.URL_GOODS_DISCUSS_PRAISE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品详情---评论点赞:" + e.getMessage());
                        Toast.makeText(User_Evaluate_List_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品详情---评论点赞：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        showToast(httpNormal.getMessage());
                        if (httpNormal.getStatus().equals("success")) {
                            int praise;
                            // On success the praise count rises by one locally, e.g. 4 becomes 5,
                            // and the list is redrawn.
                            praise = evaluateLists.get(position).getPraise();
                            evaluateLists.get(position).setPraise(++praise);
                            productRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        // A linear search by commentId. ind stays -1 when the comment is not among the loaded
        // pages, and then nothing changes.
        int ind = -1;
        for (int i = 0; i < evaluateLists.size(); i++) {
            if (evaluateLists.get(i).getCommentId().equals(discuss.getCommentId())) {
                ind = i;
                break;
            }
        }
        if (ind != -1) {
            UserEvaluate dataListBean = evaluateLists.get(ind);
            // The event carries the counts as strings. Integer.parseInt throws
            // NumberFormatException on a value that is not an integer.
            dataListBean.setPraise(Integer.parseInt(discuss.getPraise()));
            dataListBean.setReport(Integer.parseInt(discuss.getReport()));
            dataListBean.setShare(Integer.parseInt(discuss.getShare()));
            // The comment's reply list is replaced by the event's list.
            dataListBean.setReply(discuss.getReplyList());
            List<WenZhang_Reply> reply = dataListBean.getReply();
            KLog.e("TAG", "评论详情中共有：" + discuss.getTotal() + "条回复");
            // The total reply count is stored on the first reply of the list. When there are no
            // replies, it is not stored anywhere.
            if (reply.size() > 0) {
                reply.get(0).setTotal(discuss.getTotal());
            }
            productRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * recyclerView展示用户信息（第一个）和评论列表（后面所有）
     */
    class ProductRecyclerViewAdapter extends RecyclerView.Adapter<ProductRecyclerViewAdapter.TypeHolder> {
        private LayoutInflater inflater;
        private ArrayList<UserEvaluate> recyclerViewlists;
        private Context context;
        /**
         * Reassigned on every comment bind to the comment being drawn. The click listeners look
         * their comment up again by position, because by click time this field may hold another
         * row's comment.
         */
        UserEvaluate userEvaluate;

        public ProductRecyclerViewAdapter(Context context, ArrayList<UserEvaluate> productRecyclerViewlists) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.recyclerViewlists = productRecyclerViewlists;
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses one layout that holds both the header and the comment blocks.
            // onBindViewHolder picks which block shows, so viewType is not consulted.
            View itemView = inflater.inflate(R.layout.activity_evaluateinfo_item, parent, false);
            TypeHolder typeHolder = new TypeHolder(itemView);
            AutoUtils.auto(itemView);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final TypeHolder holder, final int position) {
            // Each branch sets the visibility of llUser, llNeirong and rlZhezhaoceng, because a
            // recycled holder may still show the block of the row it was used for before.
            if (position == 0) {
                holder.llUser.setVisibility(View.VISIBLE);
                holder.tvUserHengxian.setVisibility(View.VISIBLE);
                holder.llNeirong.setVisibility(View.GONE);
                holder.rlZhezhaoceng.setVisibility(View.GONE);//全部评论

                // Header data comes from data, the first-page response, not from
                // recyclerViewlists.
                KLog.e(data.getViewUserInfo().getImage());
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.ic_launcher);
                requestOptions.error(R.mipmap.ic_launcher);
                requestOptions.circleCrop();
                requestOptions.transform(new GlideCircleTransform(JAnalyticsInterface.mContext));
                Glide.with(context)
                        .setDefaultRequestOptions(requestOptions)
                        .load(data.getViewUserInfo().getImage())
                        .into(holder.ivGoodsInfoCirUserIcon);
                holder.tvGoodsInfoUesrName.setText(data.getViewUserInfo().getNickname());
                // The grade is shown after "Lv.", so grade 3 appears as Lv.3.
                holder.tvGoodsInfoUserClass.setText("Lv." + data.getViewUserInfo().getGrade());
                holder.tvGoodsInfoUesrTag.setText(data.getViewUserInfo().getTag());
                String commenterSkinType = data.getViewUserInfo().getSkinType();//肤质
                if (!TextUtils.isEmpty(commenterSkinType)) {
                    holder.tvGoodsInfoUesrSkin1.setText(commenterSkinType);
                } else {
                    holder.tvGoodsInfoUesrSkin1.setText("肤质未检测");
                }
                //肤质匹配度的显示
                if (data.getIsDisplayPercent() == 1) {
                    holder.llSkinMatch.setVisibility(View.VISIBLE);
                    holder.goodsInfoUesrSkinMatch.setProgress(data.getPercent());//肤质匹配度
                } else {
                    holder.llSkinMatch.setVisibility(View.GONE);
                }
                holder.tvPinglunNum.setVisibility(View.VISIBLE);
                holder.tvPinglunNum.setText("共完成" + data.getAllTotal() + "条评论");
                holder.llWatchPersonDiscuss.setVisibility(View.GONE);
            } else if (position <= recyclerViewlists.size()) {
                holder.llUser.setVisibility(View.GONE);
                holder.llNeirong.setVisibility(View.VISIBLE);
                holder.rlZhezhaoceng.setVisibility(View.GONE);

                userEvaluate = recyclerViewlists.get(position - 1);//第一个数据是用户信息，其他是网络返回的数据
                final String productImage = userEvaluate.getProductImage();
                if (!TextUtils.isEmpty(productImage)) {
                    // The product image is prefetched into the bitmap and disk caches and then
                    // loaded with Fresco. An empty URL skips all of this.
                    Phoenix.prefetchToBitmapCache(productImage);
                    Phoenix.prefetchToDiskCache(productImage);
                    ImageLoader.loadImage(holder.llDiscussGoodsImg, productImage, new ControllerListener<ImageInfo>() {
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
                            // If Fresco fails, the same URL is tried again with Glide, using
                            // goods_icon as both placeholder and error image.
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.mipmap.goods_icon);
                            requestOptions.error(R.mipmap.goods_icon);
                            Glide.with(JAnalyticsInterface.mContext)
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(productImage)
                                    .into(holder.llDiscussGoodsImg);
                        }

                        @Override
                        public void onRelease(String id) {
                        }
                    });
                }

                holder.tvGoodsName.setText(userEvaluate.getProductChinaName());
                holder.tvGoodsCompany.setText(userEvaluate.getProductBrandChinaName());
                holder.tvGoodsUnit.setText(userEvaluate.getSpecification());
                holder.sbBuyScoreShow.setStarMark(userEvaluate.getScore());
                DecimalFormat df = new DecimalFormat("0.00");//返回类型是String
                // Shows the result of MathUtils.divide on the score and 20 with two decimals, so a
                // result of 4.5 appears as 4.50分.
                holder.tvBuyScoreNumber.setText(df.format(MathUtils.divide(Double.valueOf(userEvaluate.getScore()), Double.valueOf(20))) + "分");

                holder.tvBuyCountryString.setText(userEvaluate.getCountry());

                // Price arrives in hundredths as a string. "12900" becomes 12900.0 and then 129.0,
                // and "1999" becomes 19.99. A non-numeric price throws NumberFormatException.
                BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(userEvaluate.getPrice()));//价格
                BigDecimal money = bigDecimal.divide(BigDecimal.valueOf(100));
                holder.tvBuyMoneyCount.setText(money + "");

                holder.tvBuyMonryTypeShow.setText(userEvaluate.getMoney_type());

                //时间戳转化为时间格式类型
                String add_tme = DateUtil.stampToDate(userEvaluate.getAdd_time(), "yyyy.MM.dd");
                holder.tvDiscussAddtime.setText(add_tme);
                String content = userEvaluate.getContent();
                holder.descriptionView.setText(content);
                //设置文本的高度为3行
                final int defaultHeight = holder.descriptionView.getLineHeight() * 3;
                // Each bind resets the text box to three lines, e.g. 3 × 40 px = 120 px, so a
                // recycled holder does not keep a previous comment's expanded height.
                holder.descriptionView.setHeight(defaultHeight);
                // Posted so the line count is read after the text has been laid out; before that
                // it is zero.
                holder.descriptionView.post(new Runnable() {
                    @Override
                    public void run() {
                        //设置按钮是否可见
                        holder.expandView.setVisibility(holder.descriptionView.getLineCount() > 3 ? View.VISIBLE : View.GONE);

                        //箭头动画监听
                        int visibility = holder.expandView.getVisibility();
                        if (visibility == View.VISIBLE) {
                            // The listener is created fresh on each bind, so isExpand starts false
                            // and matches the three-line height just set.
                            holder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                                boolean isExpand;//默认选项不是扩展的

                                @Override
                                public void onClick(final View v) {
                                    //切换扩展状态
                                    isExpand = !isExpand;
                                    //先清除执行中的动画
                                    holder.descriptionView.clearAnimation();
                                    //起始高度
                                    final int startValue = holder.descriptionView.getHeight();
                                    //变化的高度
                                    final int delta;
                                    RotateAnimation animation;
                                    //根据是否扩展以及内容的行数来设置其位移(设置最终高度)
                                    int duration = 50;
                                    if (isExpand) {
                                        // Expanding grows the box to the full text height. For
                                        // example, 7 lines × 40 px = 280, so delta = 280 − 120 =
                                        // 160.
                                        delta = (holder.descriptionView.getLineHeight() * holder.descriptionView.getLineCount()) - startValue;
                                        //旋转动画
                                        animation = new RotateAnimation(0, 180,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f);
                                        animation.setDuration(duration);
                                        animation.setFillAfter(true);
                                        //开始执行动画
                                        holder.expandView.startAnimation(animation);
                                    } else {
                                        // Collapsing returns the box to three lines, so delta is
                                        // negative, e.g. 120 − 280 = −160.
                                        delta = (holder.descriptionView.getLineHeight() * 3) - startValue;
                                        animation = new RotateAnimation(180, 0,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f);
                                        animation.setDuration(duration);
                                        animation.setFillAfter(true);
                                        //执行动画
                                        holder.expandView.startAnimation(animation);
                                    }
                                    Animation heightAnimation = new Animation() {
                                        @Override
                                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                                            //高度变化的过程
                                            holder.descriptionView.setHeight((int) (startValue + delta * interpolatedTime));
                                        }
                                    };
                                    // The arrow rotation and the height change both run for 50 ms,
                                    // so they finish together.
                                    heightAnimation.setDuration(duration);//执行动画的时间
                                    holder.descriptionView.startAnimation(heightAnimation);
                                }
                            });
                        }
                    }
                });
                String images = userEvaluate.getImages();
                // URLs are separated by commas and trimmed, and blank pieces are dropped. "a.jpg,
                // ,b.jpg" gives two URLs, while an empty string gives an empty list and no image
                // rows.
                String[] split = images.split(",");
                ArrayList<String> imageList = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    String imageUrl = split[i].trim();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageList.add(imageUrl);
                    }
                }
                LinearLayoutManager horlinear = new LinearLayoutManager(JAnalyticsInterface.mContext);
                //设置横向方向效果
                horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclerImageShow.setLayoutManager(horlinear);
                // A new image adapter is built on every bind, so a recycled row never shows
                // another comment's pictures.
                DiscussImageAdapter imageAdapter = new DiscussImageAdapter(JAnalyticsInterface.mContext, imageList, images);
                holder.recyclerImageShow.setAdapter(imageAdapter);

                holder.tvDiscussZanCount.setText(userEvaluate.getPraise() + "");
                holder.llDiscussZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the list index, position − 1, which the praise callback uses to
                        // raise the count.
                        discussPraise(recyclerViewlists.get(position - 1).getCommentId(), position - 1);
                    }
                });
                holder.tvDiscussReportCount.setText(userEvaluate.getReport() + "");
                holder.llDiscussReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("产品详情---举报");
                        // Looks the comment up again by list index rather than reading
                        // userEvaluate, for the same reason as praise.
                        discussReport(recyclerViewlists.get(position - 1).getCommentId(), position - 1);
                    }
                });
                holder.tvDiscussShareCount.setText(userEvaluate.getShare() + "");
                holder.llDiscussShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("分享");
                    }
                });
                // Tapping the reply entry only logs.
                holder.llReportComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KLog.e("TAG", "点击了输入框");

                    }
                });
                holder.lvUserCommentReplys.setVisibility(View.VISIBLE);
                String commentId = userEvaluate.getCommentId();
                KLog.e("TAG", "ReplyList:" + userEvaluate.getReply());
                KLog.e("TAG", "ReplyList的长度：" + userEvaluate.getReply());
                // Replies are copied into a new list for CommentReplyAdapter, so its clearList and
                // updateList do not change the bean's reply list. A comment without replies gets a
                // null adapter instead of keeping the previous comment's.
                if (userEvaluate.getReply() != null && userEvaluate.getReply().size() > 0) {
                    ArrayList<WenZhang_Reply> replys = new ArrayList<>();
                    replys.addAll(userEvaluate.getReply());
                    holder.lvUserCommentReplys.setAdapter(new CommentReplyAdapter(context, replys, commentId, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }));
                    holder.tvMarePinglun.setVisibility(View.VISIBLE);
                } else {
                    holder.lvUserCommentReplys.setAdapter(null);
                    holder.tvMarePinglun.setVisibility(View.VISIBLE);
                }

                // Both branches show the reply link. Its click handler records the list index in
                // clickDiscussIndex, then passes the comment id and the progress dialog to
                // HeartUtils.heartShow.
                holder.tvMarePinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickDiscussIndex = position - 1;
                        showProgressDialog(HeartUtils.showText, false);
                        HeartUtils.heartShow(User_Evaluate_List_Activity.this, recyclerViewlists.get(position - 1).getCommentId(), getProgressDialog());
                    }
                });
                // On comment rows the reply input block and its divider are hidden, and the reply
                // divider is shown.
                holder.llPinglun.setVisibility(View.GONE);
                holder.tvPinglunHengxian.setVisibility(View.GONE);
                holder.tvHuifuHengxian.setVisibility(View.VISIBLE);

            } else {
                // A position past the loaded comments shows only the overlay, and no comment data
                // is bound there.
                holder.llUser.setVisibility(View.GONE);
                holder.llNeirong.setVisibility(View.GONE);
                holder.rlZhezhaoceng.setVisibility(View.VISIBLE);//全部评论

                holder.llDianjipinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showToast("点击评论");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One header row plus one row per comment, so an empty list still gives one row.
            return recyclerViewlists.size() + 1;
        }

        class TypeHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_goods_info_cir_user_icon)
            ImageView ivGoodsInfoCirUserIcon;
            @Bind(R.id.tv_goods_info_uesr_name)
            TextView tvGoodsInfoUesrName;
            @Bind(R.id.tv_goods_info_user_class)
            TextView tvGoodsInfoUserClass;
            @Bind(R.id.tv_goods_info_uesr_tag)
            TextView tvGoodsInfoUesrTag;
            @Bind(R.id.tv_goods_info_uesr_skin1)
            TextView tvGoodsInfoUesrSkin1;
            @Bind(R.id.tv_pinglun_num)
            TextView tvPinglunNum;
            @Bind(R.id.tv_person_discuss_count)
            TextView tvPersonDiscussCount;
            @Bind(R.id.ll_watch_person_discuss)
            Large_LinearLayout llWatchPersonDiscuss;
            @Bind(R.id.goods_info_uesr_skin_match)
            CircleProgressView goodsInfoUesrSkinMatch;
            @Bind(R.id.ll_skin_match)
            LinearLayout llSkinMatch;
            @Bind(R.id.tv_user_hengxian)
            TextView tvUserHengxian;
            @Bind(R.id.ll_user)
            LinearLayout llUser;
            @Bind(R.id.ll_discuss_goods_img)
            SimpleDraweeView llDiscussGoodsImg;
            @Bind(R.id.tv_goods_name)
            TextView tvGoodsName;
            @Bind(R.id.tv_goods_company)
            TextView tvGoodsCompany;
            @Bind(R.id.tv_goods_unit)
            TextView tvGoodsUnit;
            @Bind(R.id.tv_buy_socre)
            TextView tvBuySocre;
            @Bind(R.id.sb_buy_score_show)
            StarBar sbBuyScoreShow;
            @Bind(R.id.tv_buy_score_number)
            TextView tvBuyScoreNumber;
            @Bind(R.id.tv_buy_country)
            TextView tvBuyCountry;
            @Bind(R.id.tv_buy_country_string)
            TextView tvBuyCountryString;
            @Bind(R.id.tv_buy_money)
            TextView tvBuyMoney;
            @Bind(R.id.tv_buy_money_count)
            TextView tvBuyMoneyCount;
            @Bind(R.id.tv_buy_money_type)
            TextView tvBuyMoneyType;
            @Bind(R.id.tv_buy_monry_type_show)
            TextView tvBuyMonryTypeShow;
            @Bind(R.id.tv_discuss_addtime)
            TextView tvDiscussAddtime;
            @Bind(R.id.description_view)
            TextView descriptionView;
            @Bind(R.id.expand_view)
            ImageView expandView;
            @Bind(R.id.description_layout)
            LinearLayout descriptionLayout;
            @Bind(R.id.recycler_image_show)
            RecyclerView recyclerImageShow;
            @Bind(R.id.iv_user_disscuss_zan)
            ImageView ivUserDisscussZan;
            @Bind(R.id.tv_discuss_zan_count)
            TextView tvDiscussZanCount;
            @Bind(R.id.ll_discuss_zan)
            Large_LinearLayout llDiscussZan;
            @Bind(R.id.iv_user_disscuss_report)
            ImageView ivUserDisscussReport;
            @Bind(R.id.tv_discuss_report_count)
            TextView tvDiscussReportCount;
            @Bind(R.id.ll_discuss_report)
            Large_LinearLayout llDiscussReport;
            @Bind(R.id.iv_user_disscuss_share)
            ImageView ivUserDisscussShare;
            @Bind(R.id.tv_discuss_share_count)
            TextView tvDiscussShareCount;
            @Bind(R.id.ll_discuss_share)
            Large_LinearLayout llDiscussShare;
            @Bind(R.id.lv_user_comment_replys)
            DiscussListView lvUserCommentReplys;
            @Bind(R.id.tv_pinglun_hengxian)
            TextView tvPinglunHengxian;
            @Bind(R.id.tv_mare_pinglun)
            TextView tvMarePinglun;
            @Bind(R.id.et_report_comment)
            EditText etReportComment;
            @Bind(R.id.ll_pinglun)
            LinearLayout llPinglun;
            @Bind(R.id.tv_huifu_hengxian)
            TextView tvHuifuHengxian;
            @Bind(R.id.ll_report_comment)
            Large_LinearLayout llReportComment;
            @Bind(R.id.ll_neirong)
            LinearLayout llNeirong;
            @Bind(R.id.ll_dianjipinglun)
            LinearLayout llDianjipinglun;
            @Bind(R.id.rl_zhezhaoceng)
            RelativeLayout rlZhezhaoceng;

            public TypeHolder(View itemView) {
                super(itemView);
                // Runs TypeHolder$$ViewBinder, which fills every field once per inflated row.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * 评论回复列表的适配器
     */
    class CommentReplyAdapter extends BaseAdapter {
        private Context mContext;
        private List<WenZhang_Reply> wenzhangReplyList;
        private View.OnClickListener replyToReplyListener;
        /**
         * Id of the parent comment. It is tagged onto each reply row so that a click can tell
         * which comment the reply belongs to.
         */
        private String commentId = "";

        public CommentReplyAdapter(Context context, List<WenZhang_Reply> wenzhangReplyList, String commentId, View.OnClickListener replyToReplyListener) {
            this.mContext = context;
            this.commentId = commentId;
            this.replyToReplyListener = replyToReplyListener;
            this.wenzhangReplyList = wenzhangReplyList;
        }

        @Override
        public int getCount() {
            return wenzhangReplyList.size();
        }

        /**
         * clearList and updateList change the list passed to the constructor directly. Neither of
         * them calls notifyDataSetChanged.
         */
        public void clearList() {
            wenzhangReplyList.clear();
        }

        public void updateList(List<WenZhang_Reply> wenzhangReplyList) {
            this.wenzhangReplyList.addAll(wenzhangReplyList);
        }

        /**
         * 查询指定position的回复
         */
        @Override
        public WenZhang_Reply getItem(int position) {
            return wenzhangReplyList.get(position);
        }

        /**
         * 查询指定position的条目id
         */
        @Override
        public long getItemId(int position) {
            // Each row's id is simply its position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The row is inflated once and its ViewHolder kept in the default tag. A reused row
            // reads the holder back instead of calling findViewById again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_comment_reply, null);
                viewHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            WenZhang_Reply wenzhangReply = getItem(position);
            // FontUtils.setReplyColor receives both nicknames, the content and the reply type, and
            // writes the result into the reply text view.
            FontUtils.setReplyColor(wenzhangReply.getFromNickname(), wenzhangReply.getNickname(), wenzhangReply.getContent(), wenzhangReply.getType(), viewHolder.tv_reply_content);

            //设置tag与点击事件
            convertView.setTag(R.id.tag_comment_index, commentId);
            convertView.setTag(R.id.tag_reply_index, position);
            convertView.setOnClickListener(replyToReplyListener);
            return convertView;
        }

        public class ViewHolder {
            private TextView tv_reply_content;
        }
    }

    /**
     * 评论中图片展示适配器
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {
        private Context mContext;
        private ArrayList<String> imageList;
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
            // One URL per position, already trimmed and with blanks removed by onBindViewHolder of
            // the row adapter.
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                // Same loading path as the product image: prefetch into both caches, load with
                // Fresco, and fall back to Glide with goods_icon if that fails.
                ImageLoader.loadImage(holder.iv_discuss_image, image, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, final ImageInfo imageInfo, Animatable animatable) {
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(image)
                                .into(holder.iv_discuss_image);
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class DiscussImageHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_discuss_image;

            public DiscussImageHolder(View itemView) {
                super(itemView);
                // The single image view is looked up by id directly instead of through
                // ButterKnife.
                iv_discuss_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_discuss_image);
            }
        }
    }
}
