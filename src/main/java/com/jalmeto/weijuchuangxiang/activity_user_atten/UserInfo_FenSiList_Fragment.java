/*
 * Shows a paged list of users fetched from the USER_ATTENTIONMELIST endpoint for the current user,
 * and lets each row toggle a follow between the current user and that row's user. getData sends
 * signed requests for one page at a time, and its callbacks post the parsed rows to mHandler. The
 * handler then replaces fensiList for page 1 or appends to it for later pages, and the adapter
 * draws straight from that shared list. Follow and unfollow calls change the isMutual flag of one
 * row object, and EventBus events from elsewhere do the same. Each change also refreshes the count
 * shown by the host UserInfo_Atten_Activity.
 */
package com.jalmeto.weijuchuangxiang.activity_user_atten;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_frame.UserInfo_Fragment;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Search_User_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Atten_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.AttenBean;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.LocalUtils;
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

public class UserInfo_FenSiList_Fragment extends BaseFragment {
    /**
     * Message codes posted from the network callback to mHandler: 1000 means a later page came
     * back empty, 1001 means page 1 replaces the list, and 1002 means rows are appended.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;

    private LFRecyclerView recycler_fensi_list;
    private ArrayList<AttenBean.DataListBean> fensiList = new ArrayList<>();
    private FenSi_Adapter adapter;
    /**
     * Holds the page number the server echoed in its last non-empty response. Load-more asks for
     * currentPage + 1, and pull-to-refresh resets it to 1.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    /**
     * Read once when the fragment object is built; an empty value makes doAttention open the login
     * screen instead of calling the server.
     */
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();

    /**
     * All list and adapter changes happen here rather than in the HTTP callbacks. This handler
     * uses the Looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    recycler_fensi_list.setLoadMore(true);
                    recycler_fensi_list.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<AttenBean.DataListBean> dataList = (ArrayList<AttenBean.DataListBean>) msg.obj;
                    fensiList.clear();
                    fensiList.addAll(dataList);
                    // A new adapter is built for every page-1 result, so each refresh rebinds from
                    // scratch. Appends in WHAT_GET_NORMAL_DATA call notifyDataSetChanged on this
                    // instance, so they depend on a first page having arrived.
                    adapter = new FenSi_Adapter(getActivity());
                    recycler_fensi_list.setAdapter(adapter);

                    if (fensiList.size() == 0) {
                        tvNodatas.setText("还未有人关注你");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycler_fensi_list.setVisibility(View.GONE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        recycler_fensi_list.setVisibility(View.VISIBLE);
                    }

                    refreshState = true;
                    // With pageSize 10, a full first page of 10 rows turns load-more on, while a
                    // first page of 5 rows turns it off so no further page is requested.
                    if (fensiList.size() > 8) {
                        recycler_fensi_list.setLoadMore(true);
                    } else {
                        recycler_fensi_list.setLoadMore(false);
                    }

                    recycler_fensi_list.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<AttenBean.DataListBean> nextPage = (ArrayList<AttenBean.DataListBean>) msg.obj;
                    fensiList.addAll(nextPage);
                    adapter.notifyDataSetChanged(); //更新
                    recycler_fensi_list.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * Total count from the page-1 response; it is passed unchanged to the host activity after each
     * follow change.
     */
    private  int totalAll ;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_atten_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);

        recycler_fensi_list = (LFRecyclerView) view.findViewById(R.id.recycler_fensi_list);
        tvNodatas = view.findViewById(R.id.tv_nodatas); //提示
        llNodatas = view.findViewById(R.id.ll_nodatas); //无数据
        // Tapping the empty or error panel retries the page most recently requested.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(retryPage);
            }
        });

        // Registration here is paired with unregister in onDestroyView, so events only reach the
        // fragment while its views exist.
        EventBus.getDefault().register(this); //订阅
        setRecyclerView();
        getData(currentPage);
        return view;
    }

    private void setRecyclerView() {
        recycler_fensi_list.setLoadMore(true);
        recycler_fensi_list.setRefresh(true);
        recycler_fensi_list.setNoDateShow();
        recycler_fensi_list.setAutoLoadMore(true);
        recycler_fensi_list.setNestedScrollingEnabled(false);
        recycler_fensi_list.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() { //下拉刷新
                KLog.e("TAG", "下拉刷新");
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() { //上拉加载更多
                KLog.e("TAG", "上拉加载");
                // loadState blocks a second load-more while one request is in flight; both getData
                // callbacks clear it.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    /**
     * Builds a signed parameter map for one page, posts it, and turns the response into a handler
     * message or the error panel.
     */
    private void getData(final int page) {
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "10");
        mapDatas.put("page", "" + page);
        // Timestamp in whole seconds since the epoch.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the map after the other four entries are added and before
        // it is inserted itself, so it is not part of its own input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_ATTENTIONMELIST, mapDatas);

        OkHttpUtils.post().url(HttpUrl.USER_ATTENTIONMELIST).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取粉丝列表--error：" + e.toString());
                // A failed request only replaces the screen with the retry panel when no rows are
                // shown yet; otherwise the loaded rows stay visible.
                if (fensiList.size() == 0) {
                    tvNodatas.setText("数据获取失败，点我可以刷新哟");
                    llNodatas.setVisibility(View.VISIBLE);
                    recycler_fensi_list.setVisibility(View.GONE);
                }
                loadState = false;
                recycler_fensi_list.stopRefresh(false);
                recycler_fensi_list.stopLoadMore();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取粉丝列表：" + response);
                loadState = false;
                // loadState is already cleared above, so a response arriving after detach still
                // frees load-more before returning.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                AttenBean attenBean = gson.fromJson(response, AttenBean.class);
                if (attenBean.getStatus().equals("success")) {
                    if(page == 1){
                        //获取粉丝总数
                        totalAll  = attenBean.getTotalAll();
                        // The fragment must be hosted by UserInfo_Atten_Activity, or this cast
                        // throws.
                        UserInfo_Atten_Activity activity = (UserInfo_Atten_Activity) getActivity();
                        activity.updateFensi(totalAll);  //更新数目显示
                    }

                    // For an empty page 1 this sets the text "暂无数据" first. WHAT_GET_FIRST_DATA
                    // then runs in the handler, sees an empty list and replaces it with "还未有人关注你".
                    if (page == 1 && attenBean.getDataList().size() == 0) {
                        tvNodatas.setText("暂无数据");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycler_fensi_list.setVisibility(View.GONE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        recycler_fensi_list.setVisibility(View.VISIBLE);
                    }

                    Message message = mHandler.obtainMessage();
                    // An empty page 1 replaces the list; any later empty page is reported as no
                    // more data.
                    if (attenBean.getDataList().size() == 0) {
                        message.what = page == 1 ? WHAT_GET_FIRST_DATA : WHAT_NONE_DATA;
                        message.obj = attenBean.getDataList();
                        mHandler.sendMessage(message);
                    } else {
                        // The next page is based on the page the server reports, not the page
                        // requested. For example, if page 3 returns page 3, the next load-more
                        // asks for 4.
                        currentPage = attenBean.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                            // Only a non-empty page 1 stores its first row's attentionMeId locally
                            // under "maxAttentionMeId".
                            LocalUtils.putString(getActivity(), "maxAttentionMeId", attenBean.getDataList().get(0).getAttentionMeId());
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = attenBean.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {
                    // A non-success status shows the retry panel even when rows are already
                    // loaded, unlike onError.
                    tvNodatas.setText("数据获取失败，点我可以刷新哟");
                    llNodatas.setVisibility(View.VISIBLE);
                    recycler_fensi_list.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Follow responses act on the row that was at clickIndex when the request was sent.
     */
    private int clickIndex;

    /**
     * Picks the server call from the clicked row's isMutual flag: "1" unfollows and any other
     * value follows.
     */
    private void doAttention() {
        if (TextUtils.isEmpty(currentUserId)) { //去登陆
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Search_User_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.USER_INFO_ATTEN);
            startActivity(intent);
        } else {
            //检查当前的关注状态
            String userId = fensiList.get(clickIndex).getUserId();
            String fromUserId = currentUserId;
            if (fensiList.get(clickIndex).getIsMutual().equals("1")) {
                cancleAttention(userId, fromUserId);
            } else {
                attention(userId, fromUserId);
            }
        }
    }

    /**
     * 进行关注
     */
    private void attention(String userId, String fromUserId) {
        // The row object is captured before sending, so the response updates that object even if
        // the list is refreshed in the meantime. Its position is looked up again with indexOf.
        final AttenBean.DataListBean clickedBean = fensiList.get(clickIndex);
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);

        OkHttpUtils.post().url(HttpUrl.ATTENTION).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("进行关注:" + e.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "用户搜索---关注：" + response);
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                ResponseObject json = gson.fromJson(response, new TypeToken<ResponseObject>() {
                }.getType());
                // isStatus is checked here, while cancleAttention checks for the status string
                // "success"; the two endpoints are parsed into different response types.
                if (json.isStatus()) {
                    //需要刷新下局部关注
                    AttenBean.DataListBean dataListBean = clickedBean;
                    KLog.e("TAG", "是否为互关状态:" + dataListBean.isBackUpMutual());
                    // Setting "1" makes onBindViewHolder draw the grey "互关注" state for this row.
                    dataListBean.setIsMutual("1"); //标记为互关
                    UserInfo_Atten_Activity activity = (UserInfo_Atten_Activity) getActivity();
                    activity.updateFensi(totalAll); //更新数目显示
                    int index = fensiList.indexOf(clickedBean);
                    // An index of -1 means the row is no longer in fensiList, so nothing is
                    // redrawn.
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                    // Asks UserSingle to reload the current user's info after a successful change.
                    UserSingle.getInstance(getActivity()).getUserInfo(UserInfo_Fragment.class.getName(), FreshUserInfo.NORMAL, currentUserId);
                }
                // The server's message is shown whether or not the follow succeeded.
                showToast(json.getMessage());
            }
        });
    }

    /**
     * 某个用户取消关注
     */
    private void cancleAttention(String userId, String fromUserId) {
        final AttenBean.DataListBean clickedBean = fensiList.get(clickIndex);
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);


        OkHttpUtils.post().url(HttpUrl.CANCLE_ATTENTION).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "取消关注:" + e.getMessage());
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "取消关注：" + response);
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                if (normal.getStatus().equals("success")) {
                    // Setting "0" makes the row draw the red "+关注" button again.
                    clickedBean.setIsMutual("0");
                    UserInfo_Atten_Activity activity = (UserInfo_Atten_Activity) getActivity();
                    activity.updateFensi(totalAll); //更新数目显示
                    int index = fensiList.indexOf(clickedBean);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index); //更新当前关注的界面
                    }
                    UserSingle.getInstance(getActivity()).getUserInfo(UserInfo_Fragment.class.getName(), FreshUserInfo.NORMAL, currentUserId);
                }
            }
        });
    }

    /**
     * Binds rows straight from the fragment's fensiList, so the item count and contents always
     * match that list.
     */
    class FenSi_Adapter extends RecyclerView.Adapter<FenSi_Adapter.FenSi_Holder> {
        private LayoutInflater inflater;
        private Context context;

        public FenSi_Adapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public FenSi_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.activity_userinfo_fensi_guanzhu_item,
                    parent, false);
            FenSi_Holder typeHolder = new FenSi_Holder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final FenSi_Holder holder, final int position) {
            final AttenBean.DataListBean dataListBean = fensiList.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            requestOptions.circleCrop(); //圆形图片
            requestOptions.transform(new GlideCircleTransform(context));    //圆形图片

            // The same placeholder and error image is used while loading and when the avatar URL
            // fails.
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage()).into(holder.ivPhoto);

            holder.tvName.setText(dataListBean.getNickname());

            // An empty skin-type string shows the fixed "未检测肤质" text instead.
            if (dataListBean.getSkinType().equals("")) {
                holder.tvLeixing.setText("未检测肤质");
            } else {
                holder.tvLeixing.setText(dataListBean.getSkinType());
            }

            // Only "0" draws the red follow button; any other isMutual value draws the grey mutual
            // state, both with the same text colour.
            if (dataListBean.getIsMutual().equals("0")) { //有没有关注他
                holder.tvType.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_red);
                holder.tvType.setText("+关注");
                holder.tvType.setTextColor(Color.parseColor("#B4282D"));
            } else {
                holder.tvType.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_hui);
                holder.tvType.setText("互关注");
                holder.tvType.setTextColor(Color.parseColor("#B4282D"));
            }

            // Tapping the row opens that user's page through UserShowUtils with TYPE_ARTICLE.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //去看人家的用户主页
                    String userId = dataListBean.getUserId();
                    KLog.e("TAG", "粉丝userId：" + userId);
                    UserShowUtils.userShow(getActivity(), userId, UserShowUtils.TYPE_ARTICLE);
                }
            });

            holder.tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time; the follow requests read the row
                    // there when they are sent.
                    clickIndex = position;
                    doAttention(); //执行关注
                }
            });
        }

        @Override
        public int getItemCount() {
            return fensiList.size();
        }

        class FenSi_Holder extends RecyclerView.ViewHolder {
            LinearLayout llItem;
            ImageView ivPhoto;
            TextView tvName;
            TextView tvLeixing;
            TextView tvType;

            public FenSi_Holder(View itemView) {
                super(itemView);
                llItem = itemView.findViewById(R.id.ll_item);
                ivPhoto = itemView.findViewById(R.id.iv_photo);
                tvName = itemView.findViewById(R.id.tv_name);
                tvLeixing = itemView.findViewById(R.id.tv_leixing);
                tvType = itemView.findViewById(R.id.tv_type);
            }
        }
    }

    //下拉刷新和上拉加载
    private boolean refreshState = false; //下拉刷新状态
    /**
     * True while a load-more request is pending; getData's callbacks reset it.
     */
    private boolean loadState = false;    //上拉刷新状态
    /**
     * 下面是解决没有网络断开的数据
     */
    private LinearLayout llNodatas;
    private TextView tvNodatas;

    /**
     * 其他界面，进行了关注，需要刷新粉丝列表的关注状态
     */
    @Subscribe
    public void onEvent(FreshAttentionBean attentionBean) {
        KLog.e("TAG", "刷新用户之间状态的消息");
        int index = -1;
        for (int i = 0; i < fensiList.size(); i++) {
            if (fensiList.get(i).getUserId().equals(attentionBean.userId)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        AttenBean.DataListBean dataListBean = fensiList.get(index);
        int isAttent = attentionBean.isAttent;
        if (isAttent == 0) {
            dataListBean.setIsMutual("0");
        } else {
            dataListBean.setIsMutual("1");
        }
        UserInfo_Atten_Activity activity = (UserInfo_Atten_Activity) getActivity();
        activity.updateFensi(totalAll); //更新数目
        adapter.notifyItemChanged(index);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this); //解除订阅
    }
}
