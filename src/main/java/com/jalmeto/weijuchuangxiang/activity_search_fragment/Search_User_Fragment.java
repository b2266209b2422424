/*
 * Shows paged user-search results for a keyword and lets the signed-in user follow or unfollow
 * each result. setKeyword resets paging and asks getData for page 1. Each response goes through
 * mHandler, which replaces the list on page 1 and appends on later pages, while the empty/failure
 * panel and the content area are switched in turn. The LFRecyclerView listener drives
 * pull-to-refresh and load-more through the same getData. A follow tap records clickIndex and goes
 * through doAttention, and EventBus events registered in onCreateView update follow states or
 * retry that follow.
 */
package com.jalmeto.weijuchuangxiang.activity_search_fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Search_User_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.SearchUser;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.StringBufferUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Search_User_Fragment extends BaseFragment{
    /**
     * Last page the server confirmed; load-more asks for currentPage + 1, and a refresh or new
     * keyword resets it to 1.
     */
    private int currentPage = 1;

    private String keyword;
    /**
     * Backing list for SearchAdapter; changed only on the main thread through mHandler,
     * clearSearchData, setKeyword and the follow callbacks, each of which notifies the adapter.
     */
    private ArrayList<SearchUser.DataListBean> searchData = new ArrayList<>();
    private SearchAdapter adapter;
    private LFRecyclerView recycler_search_list;

    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private CoordinatorLayout coor_have_content;


    //RecyclerView的点击事件要记录当前的点击位置方便刷新数据
    private int clickIndex;
    /**
     * Empty when nobody is signed in, which makes doAttention open the login screen instead of
     * calling the follow endpoints; reread on every FreshUserInfo event.
     */
    private String currentUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list,null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Paired with the unregister in onDestroy so the two @Subscribe methods stop receiving
        // events once the fragment is gone.
        EventBus.getDefault().register(this);
        initView(view);
        setRecyclerView();
        KLog.e("TAG","Search_User_Fragment---init");
        return view;
    }

    private void initView(View view) {
        ll_nodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView)view.findViewById(R.id.tv_nodatas);
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries by reloading the list from the first page.
                currentPage = 1;
                getData(currentPage);
            }
        });
        coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
        recycler_search_list = (LFRecyclerView)view.findViewById(R.id.recycler_search_list);


    }
    private void setRecyclerView() {
        recycler_search_list.setItemAnimator(new DefaultItemAnimator());
        recycler_search_list.setLoadMore(true);
        recycler_search_list.setRefresh(true);
        recycler_search_list.setNoDateShow();
        recycler_search_list.setAutoLoadMore(true);
        recycler_search_list.setLFRecyclerViewListener(listener);
    }



    /**
     * Entry point for a new search: page and rows are reset and the adapter told first, so old
     * results vanish before the page-1 request is sent.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
        currentPage = 1;
        searchData.clear();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        getData(currentPage);
    }

    /**
     * Same reset as setKeyword but with no request, so the list stays empty until a new keyword or
     * refresh arrives.
     */
    public void clearSearchData(){
        currentPage = 1;
        searchData.clear();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends one search request for the given page; page 1 means refresh and any other value means
     * load-more, and every branch below picks which LFRecyclerView indicator to stop from that
     * value.
     */
    private void getData(final int page) {
        Map<String,String> mapDatas = new HashMap<>();
        // userId is sent only when someone is signed in, so anonymous searches omit it.
        if(!TextUtils.isEmpty(currentUserId)){
            mapDatas.put("userId",currentUserId);
        }
        mapDatas.put("keyword",keyword);
        mapDatas.put("page",""+page);
        mapDatas.put("pageSize","10");
        // Seconds, not milliseconds: a clock of 1,234,567 ms sends "1234".
        mapDatas.put("timestamp",""+new Date().getTime()/1000);
        // Put after every other parameter so the signature is taken from the complete map; a
        // parameter added after this line would not be part of it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.SEARCH_UESR,mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.SEARCH_UESR)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "搜索用户接口失败:" + e.getMessage());
                        // The failure panel replaces the list only when nothing is shown yet; a
                        // failed load-more keeps the rows already on screen.
                        if(searchData.isEmpty()){
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                        if(page == 1){
                            recycler_search_list.stopRefresh(false);
                        }else {
                            recycler_search_list.stopLoadMore();
                        }
                        // Clears the load-more guard so the next scroll to the end can send
                        // another request.
                        loadState = false;
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "搜索用户接口成功:" + response);
                        loadState = false;
                        final Gson gson = new Gson();
                        SearchUser searchUser = gson.fromJson(response, SearchUser.class);
                        // The status is compared to "success" directly; a response with a null
                        // status or unparsable JSON would throw here.
                        if(searchUser.getStatus().equals("success")){
                            //搜索到用户
                            if(page == 1 && searchUser.getDataList().size() == 0){
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            }else {
                                ll_nodatas.setVisibility(View.GONE);
                                coor_have_content.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            // Example: page 3 returns zero rows, so WHAT_NONE_DATA is sent and
                            // currentPage stays at 2, letting a later load-more ask for page 3
                            // again.
                            if(page != 1 && searchUser.getDataList().size() == 0){
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            }else {
                                // The page number is taken from the response, not from the
                                // request, so the next load-more continues from what the server
                                // reports.
                                currentPage = searchUser.getPage();

                                if(page == 1){
                                    message.what = WHAT_GET_FIRST_DATA;
                                }else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = searchUser.getDataList();
                                mHandler.sendMessage(message);
                            }
                        }else {
                            //接口返回失败
                            if(searchData.isEmpty()){
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                coor_have_content.setVisibility(View.GONE);
                            }
                            if(page == 1){
                                recycler_search_list.stopRefresh(false);
                            }else {
                                recycler_search_list.stopLoadMore();
                            }
                        }
                        // Reported after every parsed response, success or not, but not from
                        // onError; the cast assumes the host activity is Main_Search_Activity.
                        Main_Search_Activity activity = (Main_Search_Activity) getActivity();
                        if(activity != null){
                            activity.getUserFinish(true);
                        }
                    }
                });
    }
    //之前是否登录用户
    private void doAttention() {
        // The login intent carries Search_User_Activity and the follow operation type;
        // onEvent(FreshUserInfo) matches those same two values to call doAttention again for the
        // saved clickIndex.
        if(TextUtils.isEmpty(currentUserId)){
            Intent intent = new Intent(getActivity(),Login_Activity.class);
            intent.putExtra("fromActivity",Search_User_Activity.class.getName());
            intent.putExtra("operaType",FreshUserInfo.USER_INFO_ATTEN);
            startActivity(intent);
        }else {
            String userId = searchData.get(clickIndex).getUserId();
            String fromUserId = currentUserId;
            // Zero means not followed, so the tap follows; any other value is treated as followed
            // and the tap unfollows.
            if(searchData.get(clickIndex).getIsAttention() == 0){
                //去关注
                attention(userId,fromUserId);
            }else {
                //取消关注
                cancleAttention(userId,fromUserId);
            }
        }
    }
    /**
     * Follows userId as fromUserId. On success the row tapped is marked followed and the
     * current user's info is reloaded.
     */
    private void attention(String userId,String fromUserId){
        final SearchUser.DataListBean clickBean = searchData.get(clickIndex);
        Map<String,String> map_comment = new HashMap<>();
        map_comment.put("userId",userId);
        map_comment.put("fromUserId",fromUserId);
        map_comment.put("timestamp",""+new Date().getTime()/1000);
        map_comment.put("signature",MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);
        OkHttpUtils
                .post()
                .url(HttpUrl.ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("进行关注:"+e.getMessage());
                        Toast.makeText(getActivity(),"无法连接到网络！",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        KLog.e("TAG","用户搜索---关注："+response);
                        final Gson gson = new Gson();
                        Type type = new TypeToken<ResponseObject>(){}.getType();
                        ResponseObject json = gson.fromJson(response, type);
                        // The row tapped is marked, wherever it now is in the list.
                        if(json.isStatus()){
                            clickBean.setIsAttention(1);
                            if(searchData.indexOf(clickBean) >= 0){
                                adapter.notifyItemChanged(searchData.indexOf(clickBean));
                            }
                            // After a successful follow the current user's own info is reloaded so
                            // counts shown in UserInfo_Fragment can change.
                            UserSingle.getInstance(getActivity()).getUserInfo(UserInfo_Fragment.class.getName(),FreshUserInfo.NORMAL,currentUserId);
                        }
                        // The server message is shown whether the follow succeeded or not.
                        showToast(json.getMessage());
                    }
                });
    }
    private void cancleAttention(String userId,String fromUserId){
        // Captured before the request, as in attention, so the callback updates the row that was
        // tapped even if clickIndex changes meanwhile.
        final SearchUser.DataListBean clickBean = searchData.get(clickIndex);
        final Map<String,String> map_comment = new HashMap<>();
        map_comment.put("userId",userId);
        map_comment.put("fromUserId",fromUserId);
        map_comment.put("timestamp",""+new Date().getTime()/1000);
        map_comment.put("signature",MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);
        OkHttpUtils
                .post()
                .url(HttpUrl.CANCLE_ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消关注:" + e.getMessage());
                        Toast.makeText(getActivity(),"无法连接到网络！",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消关注：" + response);
                        final Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        // Unlike attention, this parses HttpNormal and compares its status string,
                        // and shows no toast on either outcome.
                        if(normal.getStatus().equals("success")){
                            clickBean.setIsAttention(0);
                            if(searchData.indexOf(clickBean) >= 0){
                                adapter.notifyItemChanged(searchData.indexOf(clickBean));
                            }
                            UserSingle.getInstance(getActivity()).getUserInfo(UserInfo_Fragment.class.getName(),FreshUserInfo.NORMAL,currentUserId);
                        }
                    }
                });
    }

    @Subscribe
    public void onEvent(FreshAttentionBean attentionBean){
        KLog.e("TAG","刷新用户之间状态的消息");
        // Applies a follow change made elsewhere; only the first row whose user id matches is
        // updated, since the loop breaks there.
        for(int i = 0;i<searchData.size();i++){
            SearchUser.DataListBean dataListBean = searchData.get(i);
            if(dataListBean.getUserId().equals(attentionBean.userId)){
                dataListBean.setIsAttention(attentionBean.isAttent);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }


    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo){
        KLog.e("TAG","收到了消息");
        // The user id is refreshed before anything else so a follow retried after login uses the
        // new id.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Only events naming Search_User_Activity and the follow operation lead to doAttention;
        // other events just update currentUserId.
        boolean isfrom = freshUserInfo.getFromActivity().equals(Search_User_Activity.class.getName());
        if(isfrom){
            /** 因为有可能是不同的操作*/
            boolean isAtten = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_ATTEN);
            if(isAtten){
                //执行关注操作
                doAttention();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the EventBus would keep calling this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Message codes for mHandler: an empty later page, a first page, and a later page to append.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    /**
     * Created on the thread that builds the fragment, so list and adapter updates from the network
     * callbacks are applied there in arrival order.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sent for an empty later page; an empty first page goes through
                // WHAT_GET_FIRST_DATA so the refresh is stopped.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // Load-more is left enabled while its indicator is stopped with true, so the
                    // user can pull again for the same page later.
                    recycler_search_list.setLoadMore(true);
                    recycler_search_list.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<SearchUser.DataListBean> dataList = (ArrayList<SearchUser.DataListBean>) msg.obj;
                    searchData.clear();
                    searchData.addAll(dataList);
                    // A new adapter is set on every first page, replacing any earlier one, so the
                    // list always binds from the fresh rows.
                    adapter = new SearchAdapter(getActivity());
                    recycler_search_list.setAdapter(adapter);

                    if(searchData.size() == 0){
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more is enabled only for more than two rows: three rows turn it on, two
                    // or fewer turn it off.
                    if(searchData.size()>2){
                        recycler_search_list.setLoadMore(true);
                    }else {
                        recycler_search_list.setLoadMore(false);
                    }
                    recycler_search_list.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<SearchUser.DataListBean> moreDataList = (ArrayList<SearchUser.DataListBean>) msg.obj;
                    // Appends after the current rows; duplicates from the server are not filtered.
                    searchData.addAll(moreDataList);
                    adapter.notifyDataSetChanged();

                    recycler_search_list.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * Inner class reading the fragment's searchData and keyword directly, so it always reflects
     * the current list and query.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder>{
        private Context mContext;
        public SearchAdapter(Context context){
            this.mContext = context;
        }
        @Override
        public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_userinfo_fensi_guanzhu_item,parent,false);
            AutoUtils.auto(view);
            SearchHolder holder = new SearchHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SearchHolder holder, final int position) {
            // The row's data and position are captured for the click listeners below.
            final SearchUser.DataListBean dataListBean = searchData.get(position);

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            requestOptions.error(R.mipmap.user_icon);
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(holder.iv_photo);
            holder.tv_name.setText(StringBufferUtils.getSpanned(dataListBean.getNickname(),keyword,"#EB4C44"));
            // A blank skin type shows a fallback label in place of an empty field.
            if(dataListBean.getSkinType().equals("")){
                holder.tv_leixing.setText("未检测肤质");
            }else {
                holder.tv_leixing.setText(dataListBean.getSkinType());
            }

            // Same zero-or-not rule as doAttention, so the button always shows the action the next
            // tap performs.
            if(dataListBean.getIsAttention() == 0){
                holder.tv_type.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_red);
                holder.tv_type.setText("+关注");
                holder.tv_type.setTextColor(Color.parseColor("#ff2500"));
            }else {
                holder.tv_type.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_hui);
                holder.tv_type.setText("已关注");
                holder.tv_type.setTextColor(Color.parseColor("#909090"));
            }

            // Opening a profile also sets clickIndex.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIndex = position;
                    String userId = dataListBean.getUserId();
                    UserShowUtils.userShow(getActivity(),userId,UserShowUtils.TYPE_ARTICLE);
                }
            });

            holder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG","点击了关注");
                    // clickIndex must be set before doAttention, which reads that row to decide
                    // between follow and unfollow.
                    clickIndex = position;
                    doAttention();
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchData.size();
        }

        class SearchHolder extends RecyclerView.ViewHolder{
            LinearLayout ll_item;
            ImageView iv_photo;
            TextView tv_name;
            TextView tv_leixing;
            TextView tv_type;
            public SearchHolder(View itemView) {
                super(itemView);
                ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
                iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
                tv_name = (TextView)itemView.findViewById(R.id.tv_name);
                tv_leixing = (TextView)itemView.findViewById(R.id.tv_leixing);
                tv_type = (TextView)itemView.findViewById(R.id.tv_type);

            }
        }

    }
    /**
     * Flipped on each pull-to-refresh and set to true when a first page arrives; that value is
     * passed to stopRefresh.
     */
    private boolean refreshState = false;
    /**
     * Set while a load-more request is outstanding and cleared in both getData callbacks, so
     * repeated load-more triggers send only one request.
     */
    private boolean loadState = false;
    private LFRecyclerView.LFRecyclerViewListener listener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            KLog.e("下拉刷新");
            // Refresh is not guarded like load-more, so a second pull while a request is pending
            // sends another page-1 request.
            refreshState = !refreshState;
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onLoadMore() {
            KLog.e("上拉加载");
            // Example: currentPage is 2 and no load is pending, so page 3 is requested and further
            // triggers are ignored until the callback clears loadState.
            if(!loadState){
                loadState = true;
                getData(currentPage+1);
            }
        }
    };
}
