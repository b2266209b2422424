/*
 * Shows a paged list of the users the current user follows, fetched by signed POST requests, with
 * pull-to-refresh, automatic load-more and a follow or unfollow button on each row. Network
 * callbacks either post pages to mHandler, which replaces or appends to attenList, or update rows
 * in place, and the adapter reads that list directly by position. The follow count totalAll is
 * kept here and pushed to the host after each change, so the host must be a
 * UserInfo_Atten_Activity. EventBus events from other screens update matching rows; the fragment
 * registers in onCreateView and unregisters in onDestroyView.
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

public class UserInfo_AttentList_Fragment extends BaseFragment {
    /**
     * Handler message codes: WHAT_NONE_DATA for an empty later page, WHAT_GET_FIRST_DATA for page
     * 1, which replaces the list, and WHAT_GET_NORMAL_DATA for later pages, which are appended.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;

    private LFRecyclerView recycler_fensi_list;
    private Atten_Adapter adapter;
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    /**
     * Set from the server only by a page-1 response, then moved by one on each follow, unfollow or
     * event, and sent to the host activity after every change.
     */
    private int totalAll;

    /**
     * Backing list shared by the handler, the follow callbacks, onEvent and the adapter, which has
     * no copy of its own.
     */
    private ArrayList<AttenBean.DataListBean> attenList = new ArrayList<>();
    /**
     * Last page that returned rows. Load-more asks for currentPage + 1 and a pull-to-refresh
     * resets it to 1.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    /**
     * Assigned once when the fragment object is built and never reassigned. doAttention treats an
     * empty value as not logged in.
     */
    private String currentUserId  = UserSingle.getInstance(getActivity()).getUserId();
    /**
     * Adapter position of the last tapped follow button, read by doAttention and by the two follow
     * requests when they are sent.
     */
    private int clickIndex;

    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * fragment, where the views are touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                        KLog.e("没有数据了");
                    // An empty later page keeps load-more enabled. currentPage is not advanced, so
                    // the next pull-up asks for the same page again.
                    recycler_fensi_list.setLoadMore(true);
                    recycler_fensi_list.stopLoadMore(true);
                    break;

                case WHAT_GET_FIRST_DATA:
                    // Forced to true before stopRefresh, whatever the pull listener toggled it to.
                    refreshState = true;
                    ArrayList<AttenBean.DataListBean> dataList = (ArrayList<AttenBean.DataListBean>) msg.obj;
                    attenList.clear();
                    attenList.addAll(dataList);
                    // A new adapter is set on every first page, so a refresh rebinds all rows.
                    // onEvent and the follow callbacks rely on this adapter existing, which holds
                    // whenever attenList has rows.
                    adapter = new Atten_Adapter(getActivity());
                    recycler_fensi_list.setAdapter(adapter);
                    if (attenList.size() == 0) {
                        tvNodatas.setText("您还未关注任何人");
                        llNodatas.setVisibility(View.VISIBLE);
                        recycler_fensi_list.setVisibility(View.GONE);
                    } else {
                        llNodatas.setVisibility(View.GONE);
                        recycler_fensi_list.setVisibility(View.VISIBLE);
                    }
                    // With a page size of 10, a first page of 9 or 10 rows enables load-more and a
                    // page of 8 or fewer turns it off.
                    if (attenList.size() > 8) {
                        recycler_fensi_list.setLoadMore(true);
                    } else {
                        recycler_fensi_list.setLoadMore(false);
                    }
                    recycler_fensi_list.stopRefresh(refreshState);
                    break;

                case WHAT_GET_NORMAL_DATA:
                    // Appends to the rows already shown, e.g. 10 rows plus a page of 10 gives 20,
                    // and rebinds them all with notifyDataSetChanged.
                    ArrayList<AttenBean.DataListBean> nextPage = (ArrayList<AttenBean.DataListBean>) msg.obj;
                    attenList.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_fensi_list.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * refreshState is flipped on each pull and passed to stopRefresh. loadState is true while a
     * load-more request is pending.
     */
    private boolean refreshState = false;
    private boolean loadState = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_atten_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);

        recycler_fensi_list = (LFRecyclerView) view.findViewById(R.id.recycler_fensi_list);
        tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        // The empty or error panel doubles as a retry button and reloads the page most recently
        // requested.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(retryPage);
            }
        });

        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        setRecyclerView();
        // The first load always asks for page 1, which goes through the WHAT_GET_FIRST_DATA
        // branch.
        getData(currentPage);

        return view;
    }

    private void setRecyclerView() {
        recycler_fensi_list.setLoadMore(true);
        recycler_fensi_list.setRefresh(true);
        recycler_fensi_list.setNoDateShow();
        recycler_fensi_list.setAutoLoadMore(true);//是否滑动到底部自动加载
        recycler_fensi_list.setNestedScrollingEnabled(false);
        recycler_fensi_list.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {//下拉刷新数据
                KLog.e("TAG", "下拉刷新");
                refreshState = !refreshState;
                // Resetting to 1 makes the next load-more after a refresh continue from page 2.
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {//上拉加载数据
                KLog.e("TAG", "上拉加载");
                // Drops a second pull-up while one request is in flight. Both getData callbacks
                // clear the flag, on error and on response.
                if (!loadState) {
                    loadState = true;
                    // currentPage is not changed here. Only a non-empty response advances it, from
                    // the page number the server returns.
                    getData(currentPage + 1);
                }
            }
        });
    }

    private void getData(final int page) {
        // Recorded before sending so the retry panel reloads this page even if the request fails.
        retryPage = page;
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "10");
        mapDatas.put("page", page + "");

        // Seconds since the epoch: milliseconds divided by 1000, e.g. 12345678 ms becomes "12345".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Added last, so the signature is computed over userId, pageSize, page and timestamp and
        // not over itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.USER_ATTENTIONLIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.USER_ATTENTIONLIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "关注列表---error：" + e.toString());
                        // The error panel replaces the list only when no rows are loaded. Rows
                        // already on screen stay visible.
                        if (attenList.size() == 0) {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycler_fensi_list.setVisibility(View.GONE);
                        }
                        // Page 1 came from a refresh or the first load, so its spinner is stopped.
                        // Any other page stops the load-more footer.
                        if (page == 1) {
                            recycler_fensi_list.stopRefresh(false);
                        } else {
                            recycler_fensi_list.stopLoadMore();
                        }
                        loadState = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "关注列表---response:" + response);
                        // Cleared before the detach check, so a response that arrives after the
                        // view is gone still frees the load-more guard.
                        loadState = false;
                        // The callback can arrive after the fragment is detached. Returning early
                        // avoids touching the host activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        AttenBean attenBean = gson.fromJson(response, AttenBean.class);
                        // The status is compared as the string "success"; attention reads a
                        // boolean status from ResponseObject instead.
                        if (attenBean.getStatus().equals("success")) {

                            if (page == 1) {
                                totalAll = attenBean.getTotalAll();
                                // This cast throws if the fragment is hosted by any other
                                // activity. The same holds for each later updateAtten call.
                                UserInfo_Atten_Activity activity = (UserInfo_Atten_Activity) getActivity();
                                activity.updateAtten(totalAll);
                            }

                            // The handler's first-page branch runs after this and sets its own
                            // text for an empty list, so that text is the one shown.
                            if (page == 1 && attenBean.getDataList().size() == 0) {
                                tvNodatas.setText("暂无数据");
                                llNodatas.setVisibility(View.VISIBLE);
                                recycler_fensi_list.setVisibility(View.GONE);
                            } else {
                                llNodatas.setVisibility(View.GONE);
                                recycler_fensi_list.setVisibility(View.VISIBLE);
                            }
                            Message message = mHandler.obtainMessage();
                            // An empty page 1 still goes to WHAT_GET_FIRST_DATA, so a refresh that
                            // returns nothing clears the old rows.
                            if (attenBean.getDataList().size() == 0 && page != 1) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // If page 3 comes back empty, this branch is not reached and
                                // currentPage stays at 2.
                                if (attenBean.getDataList().size() > 0) {
                                    currentPage = attenBean.getPage();
                                }
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The handler casts this list back to ArrayList before using it.
                                message.obj = attenBean.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // Unlike onError, a non-success status hides the list even when rows
                            // are already loaded.
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            recycler_fensi_list.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void doAttention() {
        // With no user id, it opens the login screen instead of sending a request and passes the
        // requested operation as an extra.
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Search_User_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.USER_INFO_ATTEN);
            startActivity(intent);
        } else {
            String userId = attenList.get(clickIndex).getUserId();
            String fromUserId = currentUserId;

            // isMutual "-1" means not followed, shown as "+关注". "0" and any other value mean
            // followed, so a tap unfollows.
            if (!attenList.get(clickIndex).getIsMutual().equals("-1")) {
                //取消关注
                cancleAttention(userId, fromUserId);
            } else {
                //进行关注
                attention(userId, fromUserId);
            }
        }
    }

    /**
     * attention and cancleAttention act on the row that was at clickIndex when the request was
     * sent. onEvent acts on the row of the user the event names.
     */
    private void attention(final String userId, String fromUserId) {
        // The row object is captured now, so the response updates it even if rows moved. If a
        // refresh replaced the list meanwhile, indexOf returns -1 and no row is redrawn.
        final AttenBean.DataListBean clickedBean = attenList.get(clickIndex);
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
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
                        ResponseObject json = gson.fromJson(response,
                                new TypeToken<ResponseObject>() {
                                }.getType());
                        // backUpMutual was set by the adapter when the row was drawn as mutual. A
                        // row shown as 互关注, then unfollowed to "-1", returns to "1" here rather
                        // than "0".
                        if (json.isStatus()) {
                            AttenBean.DataListBean dataListBean = clickedBean;
                            KLog.e("TAG", "是否为互关状态:" + dataListBean.isBackUpMutual());
                            if (dataListBean.isBackUpMutual()) {
                                dataListBean.setIsMutual("1");
                            } else {
                                dataListBean.setIsMutual("0");
                            }
                            // Adjusted locally instead of reloading the list. The host activity
                            // gets the new count right away.
                            totalAll++;
                            UserInfo_Atten_Activity activity = (UserInfo_Atten_Activity) getActivity();
                            activity.updateAtten(totalAll);
                            int index = attenList.indexOf(clickedBean);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                            //刷新当前用户信息
                            UserSingle.getInstance(getActivity()).getUserInfo(UserInfo_Fragment.class.getName(), FreshUserInfo.NORMAL, currentUserId);
                        }
                        // Runs for both a true and a false status, so the server's message is
                        // shown either way.
                        showToast(json.getMessage());
                    }
                });
    }

    private void cancleAttention(String userId, String fromUserId) {
        final AttenBean.DataListBean clickedBean = attenList.get(clickIndex);
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.CANCLE_ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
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
                        // Unlike attention, this callback shows no message for either status.
                        if (normal.getStatus().equals("success")) {
                            //取消列表中关注按钮的状态
                            clickedBean.setIsMutual("-1");
                            totalAll--;
                            UserInfo_Atten_Activity activity = (UserInfo_Atten_Activity) getActivity();
                            activity.updateAtten(totalAll);
                            int index = attenList.indexOf(clickedBean);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                            //刷新当前用户信息
                            UserSingle.getInstance(getActivity()).getUserInfo(UserInfo_Fragment.class.getName(), FreshUserInfo.NORMAL, currentUserId);
                        }
                    }
                });
    }

    /**
     * Receives follow state changes made elsewhere and applies them to the row of the user the
     * event names. isAttent 0 means unfollowed, and any other value means followed.
     */
    @Subscribe
    public void onEvent(FreshAttentionBean attentionBean) {
        KLog.e("TAG", "刷新用户之间状态的消息");
        int index = -1;
        // Linear search that stops at the first row whose userId matches. A user not in the list
        // is ignored and totalAll is left unchanged.
        for (int i = 0; i < attenList.size(); i++) {
            if (attenList.get(i).getUserId().equals(attentionBean.userId)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        AttenBean.DataListBean dataListBean = attenList.get(index);
        int isAttent = attentionBean.isAttent;

        if (isAttent == 0) {//取消关注
            // The count moves on every event without checking the row's previous state, so two
            // unfollow events for one user lower totalAll by 2.
            totalAll--;
            dataListBean.setIsMutual("-1");
        } else {//进行关注
            totalAll++;
            if (dataListBean.isBackUpMutual()) {
                dataListBean.setIsMutual("1");
            } else {
                dataListBean.setIsMutual("0");
            }
        }
        // adapter is non-null here because a matching row means attenList has rows, and rows are
        // only added after the first-page branch sets an adapter.
        UserInfo_Atten_Activity activity = (UserInfo_Atten_Activity) getActivity();
        activity.updateAtten(totalAll);
        adapter.notifyItemChanged(index);
    }

    /**
     * Binds rows straight from the fragment's attenList, so any change to that list must be
     * followed by a notify call on this adapter.
     */
    class Atten_Adapter extends RecyclerView.Adapter<Atten_Adapter.AttenHolder> {
        private LayoutInflater inflater;
        private Context context;

        public Atten_Adapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public AttenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.activity_userinfo_fensi_guanzhu_item, parent, false);
            AttenHolder typeHolder = new AttenHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final AttenHolder holder, final int position) {
            final AttenBean.DataListBean dataListBean = attenList.get(position);

            // The default avatar is shown while loading and on failure, and the image is cropped
            // to a circle.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.user_icon);
            options.error(R.mipmap.user_icon);
            options.circleCrop();
            options.transform(new GlideCircleTransform(context));
            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(dataListBean.getImage())
                    .into(holder.ivPhoto);

            holder.tvName.setText(dataListBean.getNickname());

            // An empty skin type shows a fallback label instead of a blank field.
            if (dataListBean.getSkinType().equals("")) {
                holder.tvLeixing.setText("未检测肤质");
            } else {
                holder.tvLeixing.setText(dataListBean.getSkinType());
            }


            // The grey style is set first, then each branch below sets its own background, text
            // and color for the row's state.
            holder.tvType.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_hui);
            holder.tvType.setTextColor(Color.parseColor("#909090"));
            // Three states: "-1" not followed, "0" followed, anything else mutual.
            if(dataListBean.getIsMutual().equals("-1")){
                holder.tvType.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_red);
                holder.tvType.setText("+关注");
                holder.tvType.setTextColor(Color.parseColor("#ff2500"));
            }else if(dataListBean.getIsMutual().equals("0")){
                holder.tvType.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_hui);
                holder.tvType.setText("已关注");
                holder.tvType.setTextColor(Color.parseColor("#909090"));
            }else{
                holder.tvType.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_hui);
                holder.tvType.setText("互关注");
                holder.tvType.setTextColor(Color.parseColor("#909090"));
                // Only set here, never cleared, so a row once shown as mutual returns to mutual
                // when it is followed again after an unfollow.
                dataListBean.setBackUpMutual(true);
            }


            // Tapping anywhere on the row outside the button opens that user's page with
            // TYPE_ARTICLE.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = dataListBean.getUserId();
                    KLog.e("TAG", "关注userId：" + userId);
                    UserShowUtils.userShow(getActivity(), userId, UserShowUtils.TYPE_ARTICLE);
                }
            });

            holder.tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the position at bind time and stores it in clickIndex. The follow
                    // requests read the row there when they are sent.
                    clickIndex = position;
                    doAttention();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count is the live size of the shared list, so it changes as soon as the
            // handler clears or appends.
            return attenList.size();
        }

        /**
         * Caches the row's views once per holder so binding does not look them up again.
         */
        class AttenHolder extends RecyclerView.ViewHolder {

            LinearLayout llItem;
            ImageView ivPhoto;
            TextView tvName;
            TextView tvLeixing;
            TextView tvType;

            public AttenHolder(View itemView) {
                super(itemView);
                llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvLeixing = (TextView) itemView.findViewById(R.id.tv_leixing);
                tvType = (TextView) itemView.findViewById(R.id.tv_type);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops EventBus delivery once the view is gone, so onEvent no longer touches the adapter
        // or the host activity.
        EventBus.getDefault().unregister(this);
    }

}
