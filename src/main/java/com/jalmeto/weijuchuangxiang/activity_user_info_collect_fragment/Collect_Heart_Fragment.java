/*
 * Shows the signed-in user's collected hearts as a paged list with pull-to-refresh and load-more,
 * and lets the user remove or open each one. getData posts a signed request for one page. Its
 * callback sets the empty or error view and hands each page with data to mHandler, which either
 * replaces or appends to both arrayList and the adapter's own list. Rows are bound from arrayList,
 * so the two lists must keep the same length and order. A delete goes from showAlert to
 * deleteHeart, which on success drops the heart by id from both lists and has mHandler recheck the
 * empty view.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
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
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.HeartBeanList;
import com.jalmeto.weijuchuangxiang.bean.HeartInfoBean;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

/**
 * Holds the paging counters and the two parallel lists that the network callbacks, mHandler and
 * the row adapter all share. showProgressDialog and getDialog come from BaseFragment.
 */
public class Collect_Heart_Fragment extends BaseFragment
{

    private LinearLayout llNodatas;
    private TextView tvNodatas;
    private LRecyclerView recycler_collect_list;
    private CoordinatorLayout coor_have_content;
    private FloatingActionButton float_return_top;
    /**
     * Set when the fragment is built and read again at the start of each getData. deleteHeart
     * sends whatever value was stored last.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();

    private LRecyclerViewAdapter adapterManager;
    private Collect_List_Adapter adapter;
    /**
     * Page number the server last reported. Load-more asks for one past it, and a refresh resets
     * it to 1.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    //获取到当前数据的集合

    private ArrayList<HeartInfoBean.DataBean> arrayList = new ArrayList<>();
    /*正常的设置数据*/
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    /*创建首次数据*/
    private static final int WHAT_GET_FIRST_DATA = 1001;
    //没有数据了
    private static final int WHAT_NONE_DATA = 1000;
    /*取消收藏心得成功*/
    private static final int WHAT_CANCEL_HEART_SUCC = 1003;

    /**
     * Applies list results on the thread whose looper it is bound to. The two data cases expect
     * msg.obj to be the page list set in getData; WHAT_NONE_DATA and WHAT_CANCEL_HEART_SUCC carry
     * nothing.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // An empty page ends paging. The footer shows no more, and load-more stays off
                // until a first page with data turns it back on.
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    recycler_collect_list.refreshComplete(0);
                    recycler_collect_list.setNoMore(true);
                    recycler_collect_list.setLoadMoreEnabled(false);
                    break;
                // A first page replaces both lists, so a refresh never leaves old rows behind.
                // refreshComplete gets the number of rows this page added.
                case WHAT_GET_FIRST_DATA:
                    ArrayList<HeartInfoBean.DataBean> dataList = (ArrayList<HeartInfoBean.DataBean
                            >) msg.obj;
                    arrayList.clear();
                    arrayList.addAll(dataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(dataList);
                    recycler_collect_list.refreshComplete(page_show_num);
                    recycler_collect_list.setLoadMoreEnabled(true);
                    // With 4 rows or fewer the footer goes straight to no-more. For example, 3
                    // rows sets it to true, while 5 rows leaves load-more open.
                    if (arrayList.size() > 4)
                        recycler_collect_list.setNoMore(false);
                    else recycler_collect_list.setNoMore(true);
                    break;
                // Later pages are appended to both lists in the same order, so arrayList index i
                // stays the same item as adapter row i.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<HeartInfoBean.DataBean> moreDataList = (ArrayList<HeartInfoBean
                            .DataBean>) msg.obj;
                    arrayList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_collect_list.refreshComplete(page_show_num);
                    break;
                // Only toggles the empty view, because deleteHeart has already removed the row.
                // Deleting the last row leaves size 0 and brings back the no-data text.
                case WHAT_CANCEL_HEART_SUCC:
                    if (arrayList.size() == 0)
                    {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else
                    {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState)
    {
        // Inflated without a parent, so the layout params of the layout root are not applied.
        View view = inflater.inflate(R.layout.fragment_user_info_collect_list, null);
        // Sets a 750 by 1334 design size before AutoUtils.auto adapts the inflated view tree.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        initView(view);
        // initView must run first, because setRecyclerView and the refresh below use the
        // recycler_collect_list it finds.
        setRecyclerView();
        //开始请求网络
        recycler_collect_list.refresh();
        return view;
    }

    /**
     * Finds the views and wires up the retry view and the back-to-top button. The list callbacks
     * read these fields later.
     */
    private void initView(View view)
    {
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        float_return_top = (FloatingActionButton) view.findViewById(R.id.float_return_top);
        recycler_collect_list = (LRecyclerView) view.findViewById(R.id.recycler_collect_list);
        llNodatas.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The retry asks for the page most recently requested.
                getData(retryPage);
            }
        });
        float_return_top.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Jumps to the first row without smooth scrolling.
                recycler_collect_list.scrollToPosition(0);
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void setRecyclerView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Vertical list. The wrapper adapter built below is what the LRecyclerView is given.
        recycler_collect_list.setLayoutManager(layoutManager);
        recycler_collect_list.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                KLog.e("TAG", "下拉刷新");
                // Clears only the adapter's list. arrayList keeps its rows until the first page
                // arrives, and WHAT_GET_FIRST_DATA then clears it too.
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });
        //设置上拉效果
        recycler_collect_list.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                KLog.e("TAG", "上拉加载");
                // loadState blocks a second load-more while one is in flight. Both getData
                // callbacks set it back to false.
                if (!loadState)
                {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
        // The list adapter is wrapped because LRecyclerView is given the wrapper. Later whole-list
        // refreshes go through adapterManager.
        adapter = new Collect_List_Adapter(getActivity());
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_collect_list.setAdapter(adapterManager);
    }

    private boolean refreshState = false;
    /**
     * True from the moment a load-more request is sent until its response or error arrives.
     */
    private boolean loadState = false;

    /**
     * load_num totals the rows loaded from page 1 onward. page_show_num holds the size of the
     * newest page and is passed to every refreshComplete.
     */
    private int load_num;
    private int page_show_num;

    /**
     * 做数据请求
     */
    private void getData(final int page)
    {
        // Saved before sending, so a tap on the error view repeats this exact page.
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        // The user id is read again on each call. When it is empty, the userId parameter is left
        // out of the request entirely.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId))
            mapDatas.put("userId", currentUserId);
        mapDatas.put("collect", "heart");
        mapDatas.put("page", "" + page);
        // Asks for 20 rows per page. The page field the server returns then becomes currentPage.
        mapDatas.put("pageSize", "20");
        // The timestamp is in whole seconds, since the integer division drops milliseconds; for
        // example, 5,999 ms gives 5.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is added last, so the map handed to sortString holds every other parameter
        // but not the signature itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_INFO_COLLECT_LIST, mapDatas);
        // page is final so that both callbacks can tell a first-page result from a load-more one.
        OkHttpUtils.post().url(HttpUrl.USER_INFO_COLLECT_LIST).params(mapDatas)
                .build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                KLog.e("TAG", "我的收藏--心得：" + e.getMessage());
                // A failed first page shows the retry text in place of the list. loadState is
                // cleared, so load-more can fire again.
                if (page == 1)
                {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                loadState = false;
                recycler_collect_list.refreshComplete(page_show_num);
            }

            @Override
            public void onResponse(String response, int id)
            {
                KLog.e("TAG", "我的收藏--心得" + response);
                loadState = false;
                Gson gson = new Gson();
                // The whole body maps onto HeartBeanList; only its status, page and data list are
                // read here.
                HeartBeanList infoDiscuss = gson.fromJson(response, HeartBeanList.class);
                if (infoDiscuss.getStatus().equals("success"))
                {
                    // The empty view is shown only for an empty first page. An empty later page
                    // keeps the list visible and falls through to WHAT_NONE_DATA.
                    if (page == 1 && infoDiscuss.getDataList().size() == 0)
                    {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else
                    {
                        llNodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // One Message is filled in one of two ways and sent through mHandler, so the
                    // list changes happen in handleMessage.
                    if (infoDiscuss.getDataList().size() == 0)
                    {
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else
                    {
                        // Taken from the response rather than from the requested number. If the
                        // server says 3, the next load-more asks for page 4.
                        currentPage = Integer.parseInt(infoDiscuss.getPage());
                        if (page == 1)
                        {
                            //首次数据请求赋值
                            load_num = 0;
                            load_num = load_num + infoDiscuss.getDataList().size();
                            page_show_num = infoDiscuss.getDataList().size();
                            message.what = WHAT_GET_FIRST_DATA;
                        } else
                        {
                            //加载更多数据请求
                            load_num = load_num + infoDiscuss.getDataList().size();
                            page_show_num = infoDiscuss.getDataList().size();
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        // Passed as it is. handleMessage casts it back to ArrayList, so the list
                        // object must be an ArrayList for that cast to succeed.
                        message.obj = infoDiscuss.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else
                {
                    // Any status other than "success" on the first page shows the retry text.
                    // Tapping it calls getData again.
                    if (page == 1)
                    {
                        llNodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    }
                    // Stops the refresh or load-more spinner. loadState was already reset at the
                    // top of onResponse.
                    recycler_collect_list.refreshComplete(page_show_num);
                }
            }
        });
    }

    /**
     * 弹出删除心得的确认框
     */
    public void showAlert(final String heartId, final int position)
    {
        // The dialog body reuses the article alert layout with its text replaced. Its XRadioGroup
        // serves as the yes and no buttons.
        View view = View.inflate(getActivity(), R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("是否要删除该心得？");
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        // Not cancelable, so it closes only through one of the two radio choices.
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).setView(view)
                .setCancelable(false).create();
        builder.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int checkedId)
            {

                KLog.e("TAG", "onCheckedChanged: 点击了:" + checkedId);
                switch (checkedId)
                {
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "onCheckedChanged: 点击了true");
                        // The delete request is sent and the dialog closed at once. The list
                        // changes only if the server reports success.
                        deleteHeart(heartId, position);
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                }
            }
        });
    }


    /**
     * 删除当前的心得
     */
    private void deleteHeart(final String heartId, final int position)
    {
        // Signed the same way as getData: the timestamp in seconds first, then a signature over
        // all the other fields.
        Map<String, String> mapDatas = new HashMap<>();
        // Uses currentUserId as it was last stored by getData or by the field initializer.
        mapDatas.put("userId", currentUserId);
        mapDatas.put("commentId", heartId);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.CANCEL_HEART, mapDatas);
        OkHttpUtils.post().url(HttpUrl.CANCEL_HEART).params(mapDatas).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                KLog.e("TAG", "我的收藏--取消心得收藏" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id)
            {
                KLog.e("TAG", "我的收藏--取消心得收藏" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                // On a network error or any status other than success, nothing is changed and the
                // row stays visible.
                if (httpNormal.getStatus().equals("success"))
                {
                    // The same heart is removed from the adapter list and from arrayList so the
                    // two stay in step. The refresh goes through the LRecyclerViewAdapter wrapper
                    // because that is what the RecyclerView holds.
                    removeHeart(adapter.getDataList(), heartId);
                    removeHeart(arrayList, heartId);
                    adapterManager.notifyDataSetChanged();
                    mHandler.sendEmptyMessage(WHAT_CANCEL_HEART_SUCC);
                }
            }
        });
    }

    /**
     * Removes the first item whose heart id matches and then stops; with no match the list is left
     * unchanged. TextUtils.equals treats two nulls as equal.
     */
    private void removeHeart(List<HeartInfoBean.DataBean> list, String heartId)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (TextUtils.equals(list.get(i).getHeart_id(), heartId))
            {
                list.remove(i);
                return;
            }
        }
    }


    /**
     * RecyclerView的Adapter
     */
    class Collect_List_Adapter extends ListBaseAdapter<HeartInfoBean.DataBean>
    {
        /**
         * Context used for the Glide loads and for HeartUtils.heartShow.
         */
        private Context mContext;

        public Collect_List_Adapter(Context context)
        {
            super(context);
            this.mContext = context;
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.item_collect_heart;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position)
        {
            // Reads from arrayList by position, not from the adapter's own list. The two are
            // filled and trimmed together, so their indexes agree.
            final HeartInfoBean.DataBean dataBean = arrayList.get(position);
            SimpleDraweeView iv_xinde_info = holder.getView(R.id.iv_xinde_info);
            String image = dataBean.getProduct_image();
            // With an empty product image, no load is started and the row's old image is cleared.
            if (!TextUtils.isEmpty(image))
            {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.user_icon);
                requestOptions.error(R.mipmap.user_icon);
                requestOptions.transform(new GlideCircleTransform(mContext));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).
                        into(iv_xinde_info);
            } else
                Glide.with(mContext).clear(iv_xinde_info);
            TextView tv_good_xinde_name = holder.getView(R.id.tv_good_xinde_name);
            tv_good_xinde_name.setText(dataBean.getChina_name());
            StarBar sb_xinde_pingfen = holder.getView(R.id.sb_xinde_pingfen);
            TextView tv_xinde_pingfen = (TextView) holder.getView(R.id.tv_xinde_pingfen);
            // The score string is divided by 100 for the star bar, then handed with 20 to
            // MathUtils.divide for the label. For "8000", the star mark is 80.0, and the label is
            // that quotient shown with two decimals.
            Double score = Double.parseDouble(dataBean.getScore()) / 100d;
            sb_xinde_pingfen.setStarMark(score);
            DecimalFormat df = new DecimalFormat("0.00");
            tv_xinde_pingfen.setText("" + df.format(MathUtils.divide(score, 20d)));
            final RelativeLayout description_layout = holder.getView(R.id.description_layout);
            final TextView description_view = holder.getView(R.id.description_view);
            final ImageView expand_view = holder.getView(R.id.expand_view);
            //Configure显示的文字和控件状态
            String content = dataBean.getContent();
            description_view.setText(content);
            // Starts collapsed at a height of three lines whatever the text length. Only the click
            // animation below changes the height after this.
            description_view.setHeight(description_view.getLineHeight() * 3);
            // Posted so that getLineCount runs after layout, once the text has been broken into
            // lines.
            description_view.post(new Runnable()
            {
                @Override
                public void run()
                {
                    //判断是否超过三行,是否显示向下展开按钮
                    expand_view.setVisibility(description_view.getLineCount() > 3 ? View.VISIBLE : View.GONE);
                    int visibility = expand_view.getVisibility();
                    if (visibility == View.VISIBLE)
                    {
                        description_layout.setOnClickListener(new View.OnClickListener()
                        {
                            // The flag lives in each listener, so every bind starts collapsed
                            // again. A recycled row gets a new listener whose isExpand is false.
                            boolean isExpand;

                            @Override
                            public void onClick(View v)
                            {
                                isExpand = !isExpand;
                                description_view.clearAnimation();
                                // Animates from the current height after clearing any running
                                // animation, so a tap in mid-animation continues from the height
                                // it had reached.
                                final int startValue = description_view.getHeight();
                                final int delta;
                                final int durationMillis = 50;
                                if (isExpand)
                                {
                                    //Textview的真实高度减去当前高度
                                    delta = description_view.getLineHeight() * description_view
                                            .getLineCount() - startValue;
                                    RotateAnimation animation = new RotateAnimation(0f, 180f,
                                            RotateAnimation.RELATIVE_TO_SELF,
                                            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    //设置动画执行的时间（经历多少时间，动画结束）
                                    animation.setDuration(durationMillis);
                                    //设置这个控件动画结束后，是否保持动画结束时的状态
                                    animation.setFillAfter(true);
                                    expand_view.startAnimation(animation);
                                } else
                                {
                                    // The collapse target is three lines. Example: with a line
                                    // height of 40 and a current height of 280, delta is 120 - 280
                                    // = -160.
                                    delta = description_view.getLineHeight() * 3 - startValue;
                                    RotateAnimation animation = new RotateAnimation(180f, 0f,
                                            RotateAnimation.RELATIVE_TO_SELF,
                                            0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    //设置动画执行的时间（经历多少时间，动画结束）
                                    animation.setDuration(durationMillis);
                                    //设置这个控件动画结束后，是否保持动画结束时的状态
                                    animation.setFillAfter(true);
                                    expand_view.startAnimation(animation);
                                }
                                // The height moves linearly from startValue by delta over 50 ms.
                                // Expanding from 120 with 7 lines of 40 gives delta 160 and ends
                                // at 280.
                                Animation animation = new Animation()
                                {
                                    @Override
                                    protected void applyTransformation(float interpolatedTime, Transformation t)
                                    {
                                        description_view.setHeight((int) (startValue + delta * interpolatedTime));
                                    }
                                };
                                animation.setDuration(durationMillis);
                                description_view.startAnimation(animation);
                            }
                        });
                    } else
                    {
                        description_layout.setOnClickListener(null);
                        description_layout.setClickable(false);
                    }
                }
            });
            RecyclerView recycler_image_show = holder.getView(R.id.recycler_image_show);
            String images = dataBean.getImages();
            // images is split on commas, and blank parts are dropped after trimming, so "a, ,b"
            // yields a and b. An empty string yields no images and hides the strip.
            String[] split = images.split(",");
            ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < split.length; i++)
            {
                String imageUrl = split[i].trim();
                if (!TextUtils.isEmpty(imageUrl))
                    imageList.add(imageUrl);
            }
            if (imageList.size() > 0)
            {
                recycler_image_show.setVisibility(View.VISIBLE);
                LinearLayoutManager horlinear = new LinearLayoutManager(mContext);
                horlinear.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler_image_show.setLayoutManager(horlinear);
                // A new horizontal layout manager and image adapter are built on every bind of the
                // row.
                DiscussImageAdapter imageAdapter = new DiscussImageAdapter(mContext, imageList, images);
                recycler_image_show.setAdapter(imageAdapter);
            } else
                recycler_image_show.setVisibility(View.GONE);
            TextView tv_user_publisk_time = holder.getView(R.id.tv_user_publisk_time);
            String timeStamp = dataBean.getAdd_time();
            // add_time is passed to DateUtil as a timestamp and shown as year.month.day.
            String add_tme = DateUtil.TimeStamp2Date(timeStamp, "yyyy.MM.dd");
            tv_user_publisk_time.setText(add_tme);
            TextView tv_reply_count = holder.getView(R.id.tv_reply_count);
            tv_reply_count.setText(dataBean.getComment_num());
            TextView tv_praise_count = holder.getView(R.id.tv_praise_count);
            tv_praise_count.setText(dataBean.getPraise());
            ImageView iv_xinde_delete = holder.getView(R.id.iv_xinde_delete);
            iv_xinde_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    KLog.e("TAG", "删除收藏心得");
                    // The heart id, not the bind-time position, finds the row once the server
                    // confirms the delete.
                    showAlert(dataBean.getHeart_id(), position);
                }
            });
            // Tapping the row shows a progress dialog from BaseFragment, then passes that dialog
            // and the heart id to HeartUtils.heartShow.
            LinearLayout large_click = holder.getView(R.id.large_click);
            //实现直接跳转心得详情页面
            large_click.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    KLog.e("TAG", "点击了心得:" + dataBean.getHeart_id());
                    showProgressDialog(HeartUtils.showText, false);
                    HeartUtils.heartShow(mContext, dataBean.getHeart_id(), getDialog());
                }
            });
        }
    }

    /**
     * 展示多张图片的适配器
     */
    class DiscussImageAdapter extends RecyclerView.Adapter<DiscussImageAdapter.DiscussImageHolder>
    {
        /**
         * images keeps the full comma-joined string next to the parsed list. Only imageList drives
         * binding and the item count.
         */
        private ArrayList<String> imageList;
        private Context mContext;
        private String images;

        @Override
        public DiscussImageHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_image, parent, false);
            DiscussImageHolder holder = new DiscussImageHolder(inflate);
            AutoUtils.auto(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(final DiscussImageHolder holder, final int position)
        {
            // An empty entry leaves the cell without any load.
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image))
            {
                // Each URL is prefetched into Fresco's bitmap and disk caches, and then the Fresco
                // load starts.
                Phoenix.prefetchToBitmapCache(image);
                Phoenix.prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_discuss_image, image, new ControllerListener<ImageInfo>()
                {
                    @Override
                    public void onSubmit(String id, Object callerContext)
                    {

                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable
                            Animatable anim)
                    {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo)
                    {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable)
                    {

                    }

                    // When the Fresco load fails, Glide loads the same URL into the same view,
                    // with the goods icon as both placeholder and error image.
                    @Override
                    public void onFailure(String id, Throwable throwable)
                    {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.goods_icon);
                        requestOptions.error(R.mipmap.goods_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                                .load(image).into(holder.iv_discuss_image);
                    }

                    @Override
                    public void onRelease(String id)
                    {

                    }
                });
            }
        }

        @Override
        public int getItemCount()
        {
            // One cell for each URL in the list given at construction.
            return imageList.size();
        }

        public DiscussImageAdapter(Context mContext, ArrayList<String>
                imageList, String images)
        {
            this.imageList = imageList;
            this.mContext = mContext;
            this.images = images;
        }

        /**
         * Looks up the image view once per inflated cell, so binding does not repeat findViewById.
         */
        class DiscussImageHolder extends RecyclerView.ViewHolder
        {
            SimpleDraweeView iv_discuss_image;

            public DiscussImageHolder(View itemView)
            {
                super(itemView);
                iv_discuss_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_discuss_image);
            }
        }
    }

}
