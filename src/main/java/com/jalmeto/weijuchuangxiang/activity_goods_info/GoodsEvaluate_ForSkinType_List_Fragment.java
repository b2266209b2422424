/*
 * Shows one product's reviews for a single skin type as a paged list, with pull-to-refresh,
 * load-more, praise and report actions, expandable review text and image strips. getGoodsDiscuss
 * posts a signed request for one page. On success it either replaces goods_discuss (refresh) or
 * appends to it (load more). The row adapter wraps that same list object, so edits to it appear
 * after notifyDataSetChanged. Praise, report and EventBus updates locate a review in goods_discuss
 * by commentId, change its text counters in place and redraw. EventBus registration happens once
 * in onCreateView and is undone in onDestroy, while the view fields are unbound in onDestroyView.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.GoodsInfoDiscuss;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.WenZhang_Reply;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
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

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Must be created with an arguments bundle; the list, page counter and flags below belong to the
 * fragment instance and so outlive any one view.
 */
public class GoodsEvaluate_ForSkinType_List_Fragment extends BaseFragment {
    @Bind(R.id.rl_evaluate)
    LFRecyclerView rlEvaluate;
    @Bind(R.id.tv_nodatas)
    TextView tvNodatas;
    @Bind(R.id.ll_nodatas)
    LinearLayout llNodatas;
    /**
     * The adapter holds this same instance, not a copy: refresh clears and refills it, load-more
     * appends, and the praise, report and event handlers edit its beans in place.
     */
    private ArrayList<GoodsInfoDiscuss.DataListBean> goods_discuss = new ArrayList<>();
    private String currentUserId;
    private String productId = "";
    private String skintype = "";
    /**
     * Page last requested: 1 after a refresh, one higher for each load-more, and lowered again
     * when that page fails or comes back empty.
     */
    private int page = 0;
    /**
     * Null until a list is first shown; a successful non-empty refresh replaces it with a new
     * adapter over goods_discuss.
     */
    Evaluate_Info_Adapter adapter;
    /**
     * Taken from refresh responses only; when it is 1 every row shows the skin-match progress, and
     * any other value hides it.
     */
    private int isDisplayPercent = 0;
    private int clickDiscussIndex = 0;

    /**
     * Keeps a recreated view from registering the same fragment with EventBus a second time; it is
     * never set back to 0, which matches the single unregister in onDestroy.
     */
    private int isGetData=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodsevaluate_forskintype_list, container, false);
        AutoUtils.auto(view);
        // Binding must come before initData and any request, since both use rlEvaluate, tvNodatas
        // and llNodatas.
        ButterKnife.bind(this, view);

        // May be null for a signed-out user; the requests then omit the userId parameter.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // getArguments is dereferenced directly, so a bundle is required; a missing key leaves
        // skintype or productId null, because Bundle.getString returns null for absent keys.
        Bundle bundle = getArguments();
        skintype = bundle.getString("skintype");
        productId = bundle.getString("productId");
        initData();
        if (isGetData==0) {
            EventBus.getDefault().register(this);
            isGetData=1;
        }
        // goods_discuss survives onDestroyView, so a recreated view reuses the rows already loaded
        // with a fresh adapter instead of fetching page 1 again.
        if (goods_discuss.size() == 0) {
            getGoodsDiscuss(0);
        } else {
            adapter = new Evaluate_Info_Adapter(getContext(), goods_discuss);
            rlEvaluate.setAdapter(adapter);
        }
        return view;
    }

    private void initData() {
        //设置是否刷新和加载
        rlEvaluate.setLoadMore(true);
        rlEvaluate.setRefresh(true);
        rlEvaluate.setNoDateShow();
        rlEvaluate.setAutoLoadMore(true);
        rlEvaluate.setNestedScrollingEnabled(false);
        rlEvaluate.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                // Refresh always restarts from page 1 and is not gated by loadState, so it can run
                // alongside a load-more.
                getGoodsDiscuss(0);

            }
            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // loadState blocks further load-more requests until the current one's callback
                // clears it, so two next pages are never requested at once.
                if (!loadState){
                    loadState=true;
                    getGoodsDiscuss(1);
                }
            }
        });
        //点击刷新
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The empty or error panel doubles as a retry control that reloads page 1 and, on
                // success, replaces the list.
                getGoodsDiscuss(0);
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null; request callbacks test rlEvaluate
        // before touching views for this reason.
        ButterKnife.unbind(this);
    }
    /**
     * True while a load-more request is in flight; set in onLoadMore and cleared at the start of
     * both callbacks.
     */
    private boolean loadState=false;
    /**
     * dataType 0 refreshes from page 1 and dataType 1 fetches the next page. The request is
     * asynchronous: the callback corrects page on failure, stops the list's refresh or load-more
     * indicator, updates goods_discuss and chooses between the list and the message panel.
     */
    private void getGoodsDiscuss(final int dataType) {
        if (dataType == 0) {
            page = 1;//刷新时重置页数
        } else {
            // Pre-increment followed by assignment of the same value raises page by exactly one,
            // e.g. 2 becomes 3.
            page = ++page;
        }
        //统一传递7个参数
        Map<String, String> mapDatas = new HashMap<String, String>();
        if (currentUserId != null) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("skinType", skintype);
        mapDatas.put("productId", productId);
        mapDatas.put("page", page + "");
        // Five reviews per page; an empty load-more page is what marks the end of the data.
        mapDatas.put("pageSize", "5");
        // Whole seconds since the epoch, sent as text.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed over the map before it is put into it, so it covers only the
        // entries above; any parameter added after this line would be sent outside the signature.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_DISCUSS, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.URL_GOODS_DISCUSS)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品评论详情onError：" + e.getMessage());
                        loadState=false;
                        // Undoing the increment makes the next load-more ask for the same page
                        // again.
                        if (dataType == 1) {
                            page--;
                        }
                        // The view may have been unbound while the request ran; page is already
                        // restored and loadState cleared before this return.
                        if (rlEvaluate == null) {
                            return;
                        }
                        if (dataType == 0) {
                            rlEvaluate.stopRefresh(false);
                        } else {
                            rlEvaluate.stopLoadMore(false);
                        }
                        tvNodatas.setText("数据获取失败，点我可以刷新呦~");
                        llNodatas.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品评论详情onResponse：" + response.toString());
                        loadState=false;
                        if (rlEvaluate == null) {
                            // Without a view the response is discarded, so the increment is undone
                            // just as on error.
                            if (dataType == 1) {
                                page--;
                            }
                            return;
                        }
                        Gson gson = new Gson();
                        GoodsInfoDiscuss discuss_Info = gson.fromJson(response, GoodsInfoDiscuss.class);
                        if (discuss_Info.getStatus().equals("success")) {
                            // The list widget's refresh/load-more state is stopped for every
                            // successful response.
                            if (dataType==0){
                                rlEvaluate.stopRefresh(true);
                            }else{
                                rlEvaluate.stopLoadMore(true);
                            }

                            // An empty next page is treated as the end: nothing is appended and
                            // page drops back, so a later load-more retries that same page number.
                            if (dataType == 1 && discuss_Info.getDataList().size() == 0) {
                                //没有数据时
                                rlEvaluate.stopLoadMore(true);
                                page = --page;
                            } else {
                                // Only a refresh clears the list and reads isDisplayPercent;
                                // load-more pages keep the flag from the last refresh.
                                if (dataType == 0) {
                                    isDisplayPercent = discuss_Info.getIsDisplayPercent();
                                    goods_discuss.clear();
                                }
                                goods_discuss.addAll(discuss_Info.getDataList());
                                // Empty after a refresh: an existing adapter still wraps the
                                // now-cleared goods_discuss, so notifying it removes the old rows
                                // before the empty message shows.
                                if (goods_discuss.size() == 0) {
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                    tvNodatas.setText("暂无此类型评论~");
                                    llNodatas.setVisibility(View.VISIBLE);
                                } else {
                                    llNodatas.setVisibility(View.GONE);
                                    // A refresh installs a new adapter over the same list;
                                    // load-more only notifies the existing one.
                                    if (dataType == 0) {
                                        adapter = new Evaluate_Info_Adapter(getContext(), goods_discuss);
                                        rlEvaluate.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // A non-success status is handled like a network error; page is
                            // restored only for load-more, since a refresh set it to 1.
                            if (dataType == 0) {
                                rlEvaluate.stopRefresh(false);
                            } else {
                                rlEvaluate.stopLoadMore(false);
                                page--;
                            }
                            tvNodatas.setText("数据获取失败，点我可以刷新呦~");
                            llNodatas.setVisibility(View.VISIBLE);
                        }

                    }
                });

    }

    /**
     * Binds one review per row from the list it is given, which it keeps by reference, so changes
     * to goods_discuss show after a notify.
     */
    class Evaluate_Info_Adapter extends RecyclerView.Adapter<Evaluate_Info_Adapter.Goods_Info_Holder> {
        private Context mContext;
        private ArrayList<GoodsInfoDiscuss.DataListBean> lists = new ArrayList<>();

        public Evaluate_Info_Adapter(Context mContext, ArrayList<GoodsInfoDiscuss.DataListBean> lists) {
            this.mContext = mContext;
            this.lists = lists;
        }

        @Override
        public Goods_Info_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View inflate = layoutInflater.inflate(R.layout.item_goods_info_discuss, parent, false);

            Goods_Info_Holder holder = new Goods_Info_Holder(inflate);
            AutoUtils.auto(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(Goods_Info_Holder holder, int position) {
            final GoodsInfoDiscuss.DataListBean dataListBean = lists.get(position);
            String image = dataListBean.getImage();
            // A non-empty avatar URL loads through Glide as a circle with the default icon as
            // placeholder and error image. An empty URL first clears any pending Glide request, so
            // a recycled row cannot later receive an earlier row's avatar.
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.wenzhang_discuss_icon);
                requestOptions.error(R.mipmap.wenzhang_discuss_icon);
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_goods_info_cir_user_icon);
            } else {
                Glide.with(mContext).clear(holder.iv_goods_info_cir_user_icon);
                holder.iv_goods_info_cir_user_icon.setImageResource(R.mipmap.wenzhang_discuss_icon);
            }
            holder.tv_goods_info_uesr_name.setText(dataListBean.getNickname());
            holder.tv_goods_info_uesr_tag.setText(dataListBean.getTag());
            String timeStamp = dataListBean.getAdd_time();
            String add_tme = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd");
            holder.tv_discuss_addtime.setText(add_tme);
            String skinType = dataListBean.getSkinType();
            // Rows whose skinType is null or empty show a fixed fallback label instead.
            if (!TextUtils.isEmpty(skinType)) {
                holder.tv_goods_info_uesr_skin1.setText(skinType);
            } else {
                holder.tv_goods_info_uesr_skin1.setText("未检测肤质");
            }
            holder.sb_buy_score_show.setStarMark(Double.parseDouble(dataListBean.getScore()));//该控件是5颗星的百分百比，所以这里的score传过来是百分比形式，需要除以20
            DecimalFormat df = new DecimalFormat("0.00");
            // score must be numeric text, since Double.parseDouble throws otherwise. A percentage
            // score of 87 becomes 87 / 20 = 4.35 on the five-point scale, and DecimalFormat "0.00"
            // always prints two decimals, so 90 shows as 4.50.
            holder.tv_buy_score_number.setText(df.format(MathUtils.divide(Double.parseDouble(dataListBean.getScore()), 20.0)) + "分");
            holder.tv_buy_country_string.setText(dataListBean.getCountry());

            // Price arrives in minor units as text. For "1999", valueOf(1999.0) divided by 100
            // prints 19.99, while "2000" prints 20.0 because the one decimal place from the double
            // is kept. Dividing by 100 always terminates, so divide without a rounding mode cannot
            // throw.
            BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(dataListBean.getPrice()));
            BigDecimal money = bigDecimal.divide(BigDecimal.valueOf(100));
            holder.tv_buy_money_count.setText(money + "");
            holder.tv_buy_monry_type_show.setText(dataListBean.getMoney_type());
            // The flag is read at bind time, so a refresh that changes it affects every row on the
            // next redraw; percent must then be numeric text.
            if (isDisplayPercent == 1) {
                holder.ll_skin_match.setVisibility(View.VISIBLE);
                Double percent = Double.parseDouble(dataListBean.getPercent());
                holder.goods_info_uesr_skin_match.setProgress(percent);
            } else {
                holder.ll_skin_match.setVisibility(View.GONE);
            }
            String content = dataListBean.getContent();
            holder.description_view.setText(content);//先在控件提前设置高度，在使用代码设置展开后的高度，得到想要的效果。
            holder.description_view.setHeight(holder.description_view.getLineHeight() * 3);//设置TextView的行数
            // Posted so the line count is read after the text has been laid out; before that it
            // is zero.
            holder.description_view.post(new Runnable() {
                @Override
                public void run() {
                    // More than three laid-out lines gets the arrow and a toggle; shorter text
                    // takes the else branch, which removes any toggle left on a recycled row.
                    holder.expand_view.setVisibility(holder.description_view.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    int visibility = holder.expand_view.getVisibility();
                    if (visibility == View.VISIBLE) {
                        holder.description_layout.setOnClickListener(new View.OnClickListener() {
                            // Lives in this listener instance, so each rebind starts collapsed,
                            // matching the three-line height set during bind.
                            boolean isExpand;

                            @Override
                            public void onClick(View v) {
                                isExpand = !isExpand;
                                holder.description_view.clearAnimation();
                                final int deltaValue;
                                // Starting from the current height lets a tap during a running
                                // animation continue from wherever the text has reached.
                                final int startValue = holder.description_view.getHeight();
                                int durationMillis = 50;
                                if (isExpand) {
                                    //展开
                                    deltaValue = holder.description_view.getLineHeight() * holder.description_view.getLineCount() - startValue;
                                    RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);//代表从0度顺时针旋转180度
                                    animation.setDuration(durationMillis);
                                    // setFillAfter keeps the arrow at its end angle after the 50
                                    // ms rotation.
                                    animation.setFillAfter(true);
                                    holder.expand_view.startAnimation(animation);
                                } else {
                                    //不展开
                                    deltaValue = holder.description_view.getLineHeight() * 3 - startValue;
                                    RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(durationMillis);
                                    animation.setFillAfter(true);
                                    holder.expand_view.startAnimation(animation);
                                }

                                // Sets the real height on each frame as startValue + deltaValue *
                                // progress, so 120 with a delta of 160 passes 200 at half time and
                                // ends at 280.
                                Animation animation = new Animation() {
                                    @Override
                                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                                        holder.description_view.setHeight((int) (startValue + deltaValue * interpolatedTime));
                                    }
                                };
                                animation.setDuration(durationMillis);
                                holder.description_view.startAnimation(animation);
                            }
                        });
                    } else {
                        // Recycled rows may still carry the toggle from a longer review, so both
                        // the listener and clickability are reset.
                        holder.description_layout.setOnClickListener(null);
                        holder.description_layout.setClickable(false);
                    }
                }
            });
            // images must be non-null comma-separated text; pieces are trimmed and blanks dropped,
            // so "" or " , " yields no URLs and hides the strip.
            String images = dataListBean.getImages();
            String[] split = images.split(",");
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                String imageUrl = split[i].trim();
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageList.add(imageUrl);
                }
            }
            if (imageList.size() > 0) {
                holder.recycler_image_show.setVisibility(View.VISIBLE);
                // A new horizontal layout manager and adapter are set on every bind, replacing
                // whatever a recycled row held.
                LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_image_show.setLayoutManager(horlinear);
                DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                holder.recycler_image_show.setAdapter(imageAdapter);
            } else {
                holder.recycler_image_show.setVisibility(View.GONE);
            }

            holder.tv_discuss_zan_count.setText(dataListBean.getPraise());
            holder.ll_discuss_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "产品详情---点赞");
                    // The callback finds the row in goods_discuss by commentId when the response
                    // arrives.
                    discussPraise(dataListBean.getCommentId(), position);
                }
            });
            holder.tv_discuss_report_count.setText(dataListBean.getReport());
            holder.ll_discuss_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "产品详情---举报");
                    discussReport(dataListBean.getCommentId(), position);
                }
            });
            holder.tv_discuss_share_count.setText(dataListBean.getShare());
            holder.ll_discuss_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "产品详情---分享");
                }
            });
            // This area, the large click region and the reply block all open the same detail view
            // for the review.
            holder.ll_report_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDiscussInfo(dataListBean, position);
                }
            });
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDiscussInfo(dataListBean, position);
                }
            });
            //显示跟帖
            holder.ll_discuss_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDiscussInfo(dataListBean, position);
                }
            });

            // Up to three replies are shown. The total comes from the last reply in the list, e.g.
            // a total of 8 shows a line offering 5 more. new Integer throws if that total is not
            // numeric.
            if (dataListBean.getReply() != null && dataListBean.getReply().size() > 0) {
                holder.ll_discuss_normal.setVisibility(View.VISIBLE);
                final List<WenZhang_Reply> replyList = dataListBean.getReply();
                final Integer total = new Integer(replyList.get(replyList.size() - 1).getTotal());

                if (total > 3) {
                    holder.tv_discuss_showcount.setVisibility(View.VISIBLE);
                    holder.tv_discuss_showcount.setText("展开更多" + (total - 3) + "条回复");
                } else {
                    holder.tv_discuss_showcount.setVisibility(View.GONE);
                }
                // Unused reply slots are hidden explicitly, because a recycled row may have shown
                // them for an earlier review.
                if (replyList.size() == 1) {
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.GONE);
                    holder.ll_discuss_three.setVisibility(View.GONE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                } else if (replyList.size() == 2) {
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.VISIBLE);
                    holder.ll_discuss_three.setVisibility(View.GONE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                    WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                    FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(), wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);

                } else if (replyList.size() >= 3) {
                    holder.ll_discuss_first.setVisibility(View.VISIBLE);
                    holder.ll_discuss_second.setVisibility(View.VISIBLE);
                    holder.ll_discuss_three.setVisibility(View.VISIBLE);
                    WenZhang_Reply wenZhang_reply1 = replyList.get(0);
                    FontUtils.setReplyColor(wenZhang_reply1.getFromNickname(), wenZhang_reply1.getNickname(), wenZhang_reply1.getContent(), wenZhang_reply1.getType(), holder.tv_reply_content1);
                    WenZhang_Reply wenZhang_reply2 = replyList.get(1);
                    FontUtils.setReplyColor(wenZhang_reply2.getFromNickname(), wenZhang_reply2.getNickname(), wenZhang_reply2.getContent(), wenZhang_reply2.getType(), holder.tv_reply_content2);
                    WenZhang_Reply wenZhang_reply3 = replyList.get(2);
                    FontUtils.setReplyColor(wenZhang_reply3.getFromNickname(), wenZhang_reply3.getNickname(), wenZhang_reply3.getContent(), wenZhang_reply3.getType(), holder.tv_reply_content3);
                }
            } else {
                KLog.e("TAG", "下标为：" + position + "没有评论");
                holder.ll_discuss_normal.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        /**
         * Looks up every row view once when the row is inflated, so binding does not search the
         * view tree again.
         */
        class Goods_Info_Holder extends RecyclerView.ViewHolder {
            ImageView iv_goods_info_cir_user_icon, expand_view;
            TextView tv_goods_info_uesr_tag, tv_goods_info_uesr_name, tv_discuss_addtime, tv_goods_info_uesr_skin1, description_view,
                    tv_buy_score_number, tv_buy_country_string, tv_buy_money_count, tv_buy_monry_type_show, tv_discuss_zan_count,
                    tv_discuss_report_count, tv_discuss_share_count, tv_discuss_showcount,
                    tv_reply_content1, tv_reply_content2, tv_reply_content3;
            LinearLayout ll_discuss_normal, ll_skin_match, ll_discuss_first, ll_discuss_second, ll_discuss_three;
            Large_RelativeLayout large_click;
            RecyclerView recycler_image_show;
            ImageView iv_user_disscuss_zan;
            StarBar sb_buy_score_show;
            CircleProgressView goods_info_uesr_skin_match;
            RelativeLayout description_layout;
            Large_LinearLayout ll_discuss_zan, ll_discuss_report, ll_discuss_share, ll_report_comment, ll_discuss_normal_extend;

            public Goods_Info_Holder(View itemView) {
                super(itemView);
                large_click = (Large_RelativeLayout) itemView.findViewById(R.id.large_click);
                tv_discuss_addtime = (TextView) itemView.findViewById(R.id.tv_add_time);
                iv_goods_info_cir_user_icon = (ImageView) itemView.findViewById(R.id.iv_goods_info_cir_user_icon);
                tv_goods_info_uesr_name = (TextView) itemView.findViewById(R.id.tv_goods_info_uesr_name);
                tv_goods_info_uesr_tag = (TextView) itemView.findViewById(R.id.tv_goods_info_uesr_tag);
                tv_goods_info_uesr_skin1 = (TextView) itemView.findViewById(R.id.tv_goods_info_uesr_skin1);
                goods_info_uesr_skin_match = (CircleProgressView) itemView.findViewById(R.id.goods_info_uesr_skin_match);
                recycler_image_show = (RecyclerView) itemView.findViewById(R.id.recycler_image_show);
                iv_user_disscuss_zan = (ImageView) itemView.findViewById(R.id.iv_user_disscuss_zan);
                sb_buy_score_show = (StarBar) itemView.findViewById(R.id.sb_buy_score_show);
                tv_buy_score_number = (TextView) itemView.findViewById(R.id.tv_buy_score_number);
                description_layout = (RelativeLayout) itemView.findViewById(R.id.description_layout);
                tv_buy_country_string = (TextView) itemView.findViewById(R.id.tv_buy_country_string);
                description_view = (TextView) itemView.findViewById(R.id.description_view);
                tv_buy_money_count = (TextView) itemView.findViewById(R.id.tv_buy_money_count);
                ll_skin_match = (LinearLayout) itemView.findViewById(R.id.ll_skin_match);
                expand_view = (ImageView) itemView.findViewById(R.id.expand_view);
                tv_buy_monry_type_show = (TextView) itemView.findViewById(R.id.tv_buy_monry_type_show);
                ll_discuss_zan = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_zan);
                tv_discuss_zan_count = (TextView) itemView.findViewById(R.id.tv_discuss_zan_count);
                ll_discuss_report = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_report);
                tv_discuss_report_count = (TextView) itemView.findViewById(R.id.tv_discuss_report_count);
                ll_discuss_share = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_share);
                tv_discuss_share_count = (TextView) itemView.findViewById(R.id.tv_discuss_share_count);
                ll_report_comment = (Large_LinearLayout) itemView.findViewById(R.id.ll_report_comment);
                ll_discuss_normal = (LinearLayout) itemView.findViewById(R.id.ll_discuss_normal);
                ll_discuss_normal_extend = (Large_LinearLayout) itemView.findViewById(R.id.ll_discuss_normal_extend);
                tv_discuss_showcount = (TextView) itemView.findViewById(R.id.tv_discuss_showcount);
                ll_discuss_first = (LinearLayout) itemView.findViewById(R.id.ll_discuss_first);
                tv_reply_content1 = (TextView) itemView.findViewById(R.id.tv_reply_content1);
                ll_discuss_second = (LinearLayout) itemView.findViewById(R.id.ll_discuss_second);
                tv_reply_content2 = (TextView) itemView.findViewById(R.id.tv_reply_content2);
                ll_discuss_three = (LinearLayout) itemView.findViewById(R.id.ll_discuss_three);
                tv_reply_content3 = (TextView) itemView.findViewById(R.id.tv_reply_content3);
            }
        }
    }//adapter结束

    /**
     * Shows one review's image URLs in a horizontal strip, loading each through the Fresco helper
     * and falling back to Glide when that load fails.
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder> {


        private ArrayList<String> imageList;
        private Context mContext;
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
        public void onBindViewHolder(DiscussImageHolder holder, int position) {
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                //预加载网络图片
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_discuss_image, image, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }

                    // On a Fresco failure, Glide retries the same URL into the same view, with the
                    // product icon as placeholder and error image.
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_discuss_image);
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
                iv_discuss_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_discuss_image);
            }
        }
    }


    /**
     * Posts a signed report for one review. Any parsed response shows the server's message. On
     * success the matching row's report count goes up by one and the list redraws; if the row is
     * no longer in goods_discuss, nothing changes.
     */
    private void discussReport(final String commentId, final int position) {

        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", commentId);
        if (currentUserId != null) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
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
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品详情---评论举报：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if (httpNormal.getStatus().equals("success") && findDiscuss(commentId) != null) {
                            // The row is looked up in goods_discuss by commentId.
                            GoodsInfoDiscuss.DataListBean dataListBean = findDiscuss(commentId);
                            // Counts are stored as text, so "4" is parsed, incremented and written
                            // back as "5"; non-numeric text would make parseInt throw.
                            Integer report = Integer.parseInt(dataListBean.getReport());
                            report++;
                            dataListBean.setReport(report + "");
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

    }

    /**
     * Same signed request shape as discussReport, sent to the praise endpoint. On success the
     * matching row's praise count goes up by one in place.
     */
    private void discussPraise(final String commentId, final int position) {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("commentId", commentId);
        if (currentUserId != null) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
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
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "连接网路失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品详情---评论点赞：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if (httpNormal.getStatus().equals("success") && findDiscuss(commentId) != null) {
                            GoodsInfoDiscuss.DataListBean praise_bean = findDiscuss(commentId);
                            Integer praise = Integer.parseInt(praise_bean.getPraise());
                            praise++;
                            praise_bean.setPraise(praise + "");
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Linear search that returns the first bean with an equal commentId, or null when no row
     * matches, e.g. after a refresh replaced the list while a request was running.
     */
    private GoodsInfoDiscuss.DataListBean findDiscuss(String commentId) {
        for (GoodsInfoDiscuss.DataListBean bean : goods_discuss) {
            if (bean.getCommentId().equals(commentId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The progress dialog is shown first because heartShow receives it through getDialog.
     */
    private void toDiscussInfo(GoodsInfoDiscuss.DataListBean dataListBean, int position) {
        clickDiscussIndex = position;
        showProgressDialog(HeartUtils.showText, false);
        HeartUtils.heartShow(getActivity(), dataListBean.getCommentId(), getDialog());
    }

    /**
     * Applies counters and replies for one review posted from elsewhere, matched by commentId; an
     * event for an id not in the list is ignored.
     */
    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss) {
        //接收新传递进来的数据
        int ind = -1;
        for (int i = 0; i < goods_discuss.size(); i++) {
            if (goods_discuss.get(i).getCommentId().equals(discuss.getCommentId())) {
                ind = i;
                break;
            }
        }
        if (ind != -1) {
            GoodsInfoDiscuss.DataListBean dataListBean = goods_discuss.get(ind);
            dataListBean.setPraise(discuss.getPraise());
            dataListBean.setReport(discuss.getReport());
            dataListBean.setShare(discuss.getShare());
            // The row's reply list is replaced by the event's, so the three reply slots and the
            // total show the new data after the redraw.
            dataListBean.setReply(discuss.getReplyList());
            List<WenZhang_Reply> reply = dataListBean.getReply();
            KLog.e("TAG", "评论详情中共有：" + discuss.getTotal() + "条回复");
            // The reply total is stored on the last reply, where binding reads it. An empty reply
            // list has nowhere to hold it, so it is skipped.
            if (reply.size() > 0) {
                reply.get(reply.size() - 1).setTotal(discuss.getTotal());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One unregister matches the single registration guarded by isGetData.
        EventBus.getDefault().unregister(this);
    }
}
