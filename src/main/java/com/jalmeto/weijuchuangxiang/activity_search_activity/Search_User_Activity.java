/*
 * Searches users by a nickname keyword and shows them in a paged list, where each row can open
 * that user's profile or follow or unfollow them. A search starts from the intent's keyword, a
 * keyboard action, a tap on the empty state, pull-to-refresh or load-more. Each of these calls
 * getUserLists with dataType 0 for a fresh first page or 1 for the next page, and listPage is
 * rolled back when a next-page request fails. The activity and its inner adapter share one lists
 * instance and the clickIndex of the last tapped row, which doAttention reads to choose attention
 * or cancleAttention. EventBus events update follow states and, after a login started here, replay
 * the pending follow.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_frame.UserInfo_Fragment;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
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

public class Search_User_Activity extends BaseFragmentActivity {


    /**
     * Set together with recyclerUser by ButterKnife.bind in onCreate, so neither may be used
     * before that call.
     */
    @Bind(R.id.et_search_content)
    EditText etSearchContent;
    @Bind(R.id.rv_goodsList)
    LFRecyclerView recyclerUser;
    private UserRecyclerAdapter adapter;
    /**
     * The adapter receives this same instance, so clearing or appending here changes what it shows
     * once it is notified.
     */
    private ArrayList<SearchUser.DataListBean> lists = new ArrayList<>();
    /**
     * Page of the latest request, starting at 1. It is raised before a load-more request and
     * lowered when that request fails, so a retry asks for the same page again.
     */
    private int listPage = 1;
    /**
     * Current query. The adapter also reads it to highlight matches in nicknames, and every caller
     * reassigns it from the field before fetching.
     */
    private String keyword;
    /**
     * Empty when nobody is logged in. Searches then leave userId out, and a follow tap opens the
     * login screen instead. It is reread on each FreshUserInfo event.
     */
    private String currentUserId;
    /**
     * Position of the row tapped last. doAttention, attention and cancleAttention all reach the
     * clicked user through it.
     */
    private int clickIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_sousuochanpin);
        ButterKnife.bind(this);

        // Read before initData, because the initial search started there may already send userId.
        currentUserId = UserSingle.getInstance(this).getUserId();

        // Registered before any search so that login and follow events reach this activity.
        // onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();

        // Without this extra, keyword stays null and initData skips the initial search.
        if (intent.hasExtra("keyword")) {
            keyword = intent.getStringExtra("keyword");
        }
        initData();

        // The empty-state view starts out visible. A response with rows hides it later, because
        // the request above completes asynchronously.
        setNodatasType(true);
        setNodatasContext("暂无搜索结果");
    }

    /**
     * Wires every way of starting a search to getUserLists and creates the adapter last. The first
     * request can be sent before the adapter exists, so getUserLists may touch adapter
     * synchronously only for an empty keyword, which this path never passes.
     */
    private void initData() {

        etSearchContent.setHint("可输入用户昵称关键字");

        // Every callback is empty, so typing alone never starts a search.
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Pre-fills the field with the passed keyword, puts the cursor at its end and searches for
        // it at once.
        if (!TextUtils.isEmpty(keyword)) {
            etSearchContent.setText(keyword);
            etSearchContent.setSelection(keyword.length());
            getUserLists(keyword, 0);
        }

        // Any editor action, not only the search key, hides the keyboard and starts a fresh
        // first-page search on the trimmed text. Returning false lets the default action handling
        // run as well.
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                hideManger();
                keyword = etSearchContent.getText().toString().trim();
                getUserLists(keyword, 0);
                return false;
            }
        });

        // Tapping the empty state retries a first-page search. This is how the user retries after
        // the failed-first-page message.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                keyword = etSearchContent.getText().toString().trim();
                getUserLists(keyword, 0);
            }
        });

        // Refresh maps to dataType 0 (page 1, replace the list) and load-more to dataType 1 (next
        // page, append). Both reread the field, so they follow the current text rather than the
        // last submitted query.
        recyclerUser.setLoadMore(true);
        recyclerUser.setRefresh(true);
        recyclerUser.setNoDateShow();
        recyclerUser.setAutoLoadMore(true);
        recyclerUser.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");

                keyword = etSearchContent.getText().toString().trim();
                getUserLists(keyword, 0);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");

                keyword = etSearchContent.getText().toString().trim();
                getUserLists(keyword, 1);
            }
        });

        // The adapter gets the activity's lists itself, so later changes to lists reach it without
        // a reset.
        adapter = new UserRecyclerAdapter(this, lists);
        recyclerUser.setAdapter(adapter);
    }

    /**
     * Delete only empties the field. The rows shown stay until another search runs, and cancel
     * leaves through back().
     */
    @OnClick({R.id.iv_search_del, R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_del:
                etSearchContent.setText("");
                break;
            case R.id.tv_search_cancel:
                back();
                break;
        }
    }

    /**
     * Ends whichever spinner the request started: refresh for dataType 0, load-more otherwise.
     * stopRefresh(false) is the failure form, and the success path calls stopRefresh(true) itself.
     */
    private void stopLoading(int dataType) {
        if (dataType == 0) {
            recyclerUser.stopRefresh(false);
        } else {
            recyclerUser.stopLoadMore();
        }
    }

    /**
     * 获取搜索的数据列表
     */
    private void getUserLists(String keyword, final int dataType) {
        KLog.e("TAG", "进行了用户搜索");

        // keyword must not be null. An empty query sends no request: it clears the rows and shows
        // the empty state, so blanking the field and refreshing resets the screen.
        if (keyword.equals("")) {
            lists.clear();
            adapter.notifyDataSetChanged();
            stopLoading(dataType);

            setNodatasType(true);
            setNodatasContext("暂无搜索结果");
        } else {

            // dataType 0 restarts at page 1 and anything else moves one page on. For example,
            // after page 2 has loaded, a load-more asks for page 3.
            if (dataType == 0) {
                listPage = 1;
            } else {
                listPage = ++listPage;
            }

            Map<String, String> mapDatas = new HashMap<>();

            // userId is sent only when someone is logged in.
            if (!TextUtils.isEmpty(currentUserId)) {
                mapDatas.put("userId", currentUserId);//登录用户ID
            }

            mapDatas.put("keyword", keyword);//搜索关键词
            mapDatas.put("page", listPage + "");//页码
            mapDatas.put("pageSize", "10");//每页多少行
            // Timestamp in whole seconds since the epoch.
            mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
            // The signature covers the map as it stands before it is added, so any new parameter
            // must be put above this line.
            mapDatas.put("signature", MD5Util.sortString(mapDatas));

            HttpUrl.logUrl(HttpUrl.SEARCH_UESR, mapDatas);

            OkHttpUtils
                    .post()
                    .url(HttpUrl.SEARCH_UESR)
                    .params(mapDatas)
                    .build()
                    .execute(new StringCallback() {
                        // A failed load-more lowers listPage again, so the next attempt asks for
                        // the same page. A failed first page instead shows a tap-to-retry empty
                        // state.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("e", e.toString());
                            stopLoading(dataType);
                            if (dataType != 0) {
                                listPage--;
                            } else {
                                setNodatasType(true);
                                setNodatasContext("数据获取失败，点我可以刷新呦~");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("response", response);

                            Gson gson = new Gson();
                            // A body that is not valid JSON makes fromJson throw inside this
                            // callback.
                            SearchUser searchUser = gson.fromJson(response, SearchUser.class);

                            // On success the branch follows listPage, not dataType. Page 1
                            // replaces the rows and ends the refresh. A later page ends load-more
                            // and returns early with a toast when it is empty, leaving the rows
                            // unchanged.
                            if (searchUser.getStatus().equals("success")) {
                                //请求成功

                                if (listPage == 1) {
                                    lists.clear();
                                    recyclerUser.stopRefresh(true);
                                } else {
                                    recyclerUser.stopLoadMore();
                                    if (searchUser.getDataList().size() == 0) {
                                        showToast("没有更多数据");
                                        return;
                                    }
                                }

                                // notifyDataSetChanged rebinds every row, which also reapplies the
                                // keyword highlight.
                                lists.addAll(searchUser.getDataList());
                                adapter.notifyDataSetChanged();

                                // 有结果的时候将提示信息去掉
                                if (lists.size() == 0) {
                                    // Rows remain empty only when page 1 came back with nothing.
                                    // The list is then hidden behind the empty state, and any rows
                                    // bring the list back.
                                    setNodatasType(true);
                                    setNodatasContext("暂无搜索结果");
                                    recyclerUser.setVisibility(View.GONE);
                                } else {
                                    setNodatasType(false);
                                    recyclerUser.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // 网络错误的情况
                                stopLoading(dataType);
                                // A non-success status is handled like a transport error, with the
                                // same rollback or retry prompt, and adds a toast.
                                if (dataType != 0) {
                                    listPage--;
                                } else {
                                    setNodatasType(true);
                                    setNodatasContext("数据获取失败，点我可以刷新呦~");
                                }
                                showToast("网络错误");
                            }
                        }
                    });
        }
    }

    /**
     * Renders rows from the list it is given, which is the activity's lists. Row taps write
     * clickIndex on the enclosing activity.
     */
    class UserRecyclerAdapter extends RecyclerView.Adapter<UserRecyclerAdapter.GoodsHolder> {
        private Context context;
        private LayoutInflater inflater;
        /**
         * The empty initial list is replaced by the constructor argument.
         */
        private ArrayList<SearchUser.DataListBean> list = new ArrayList<>();

        public UserRecyclerAdapter(Context context, ArrayList<SearchUser.DataListBean> list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public UserRecyclerAdapter.GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches rows itself.
            // AutoUtils.auto then runs over the new row.
            View inflate = inflater.inflate(R.layout.activity_userinfo_fensi_guanzhu_item, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(UserRecyclerAdapter.GoodsHolder holder, final int position) {
            final SearchUser.DataListBean dataListBean = list.get(position);

            // New options are built on each bind. The placeholder and the error image are both the
            // default user icon, and the photo is cropped to a circle.
            RequestOptions requestOptions = new RequestOptions();

            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(context));
            requestOptions.error(R.mipmap.user_icon);

            Glide.with(context).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(holder.ivPhoto);

            // The nickname is shown with every match of the current keyword colored through
            // StringBufferUtils.getSpanned.
            holder.tvName.setText(StringBufferUtils.getSpanned(dataListBean.getNickname(), keyword, "#EB4C44"));

            // An empty skin type shows a fallback label, so the value must not be null here.
            if (dataListBean.getSkinType().equals("")) {
                holder.tvLeixing.setText("未检测肤质");
            } else {
                holder.tvLeixing.setText(dataListBean.getSkinType());
            }

            // isAttention: 0=未关注 1=已关注

            if (dataListBean.getIsAttention() == 0) {
                // Only 0 offers the follow action. Any other isAttention value gets the grey
                // followed style.
                holder.tvType.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_red);
                holder.tvType.setText("+关注");
                holder.tvType.setTextColor(Color.parseColor("#ff2500"));
            } else {
                holder.tvType.setBackgroundResource(R.drawable.activity_userinfo_fensi_guanzhu_item_bg_hui);
                holder.tvType.setText("已关注");
                holder.tvType.setTextColor(Color.parseColor("#909090"));
            }

            // position is captured at bind time. clickIndex keeps it for later use, which assumes
            // lists still has the same order when it is read.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIndex = position;

                    String userId = dataListBean.getUserId();
                    // 跳转不同的个人信息页面
                    UserShowUtils.userShow(Search_User_Activity.this, userId, UserShowUtils.TYPE_ARTICLE);
                }
            });

            // The button toggles. doAttention decides between follow and unfollow from the row's
            // current isAttention.
            holder.tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了关注");
                    clickIndex = position;

                    // 调用关注的方法
                    doAttention();
                }
            });
        }

        /**
         * Counts the activity's lists rather than list. Both refer to the same object, so they
         * agree.
         */
        @Override
        public int getItemCount() {
            return lists.size();
        }

        /**
         * Holds the five row views, filled by ButterKnife.bind when the holder is constructed.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ll_item)
            LinearLayout llItem;
            @Bind(R.id.iv_photo)
            ImageView ivPhoto;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_leixing)
            TextView tvLeixing;
            @Bind(R.id.tv_type)
            TextView tvType;

            public GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * 关注或者取消关注的方法
     */
    private void doAttention() {
        // When logged out, opens login with this class name and USER_INFO_ATTEN.
        // onEvent(FreshUserInfo) matches both after login and calls doAttention again with the
        // same clickIndex.
        if (TextUtils.isEmpty(currentUserId)) {
            // 未登录时关注跳转到登录
            Intent intent = new Intent(this, Login_Activity.class);

            intent.putExtra("fromActivity", Search_User_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.USER_INFO_ATTEN);

            startActivity(intent);
        } else {
            // The row at clickIndex supplies the target user, and its isAttention chooses follow
            // (0) or unfollow (any other value).
            String userId = lists.get(clickIndex).getUserId();
            String fromUserId = currentUserId;

            if (lists.get(clickIndex).getIsAttention() == 0) {
                // 进行关注
                attention(userId, fromUserId);

            } else {


                // 进行取消关注
                cancleAttention(userId, fromUserId);
            }
        }
    }

    /**
     * 关注接口
     */
    private void attention(String userId, String fromUserId) {
        // The bean is captured before the request. The callback then finds its current position
        // with indexOf and skips the row redraw if a newer search has removed it.
        final SearchUser.DataListBean clickBean = lists.get(clickIndex);
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        // Signed the same way as the search request: the signature comes last, over every other
        // parameter.
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);

        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(HttpUrl.ATTENTION);

        postFormBuilder
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("进行关注:" + e.getMessage());
                        // A transport failure only shows a toast, and the row's follow state stays
                        // as it was.
                        Toast.makeText(Search_User_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "用户搜索---关注：" + response);
                        Gson gson = new Gson();
                        ResponseObject json = gson.fromJson(response, new TypeToken<ResponseObject>() {
                        }.getType());

                        // 成功进行刷新
                        if (json.isStatus()) {
                            // On success the row flips to followed locally, and the user's own
                            // info is fetched again for the profile fragment. The server message
                            // is shown as a toast whether or not the follow succeeded.
                            clickBean.setIsAttention(1);
                            if (lists.indexOf(clickBean) >= 0) {
                                adapter.notifyItemChanged(lists.indexOf(clickBean));
                            }

                            // 重新获取用户信息，刷新个人资料界面
                            UserSingle.getInstance(Search_User_Activity.this).getUserInfo(
                                    UserInfo_Fragment.class.getName(), FreshUserInfo.NORMAL, currentUserId);
                        }
                        showToast(json.getMessage());
                    }
                });
    }

    /**
     * 取消关注接口
     */
    private void cancleAttention(String userId, String fromUserId) {
        // Mirrors attention, with the bean captured the same way so the callback can find the row
        // again.
        final SearchUser.DataListBean clickBean = lists.get(clickIndex);

        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);//登录用户ID
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);

        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(HttpUrl.CANCLE_ATTENTION);

        postFormBuilder
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "取消关注:" + e.getMessage());
                        Toast.makeText(Search_User_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消关注：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);

                        // Unlike attention, success here is a status string equal to "success",
                        // and no server message is shown.
                        if (normal.getStatus().equals("success")) {
                            //请求成功

                            clickBean.setIsAttention(0);
                            if (lists.indexOf(clickBean) >= 0) {
                                adapter.notifyItemChanged(lists.indexOf(clickBean));
                            }

                            // 重新获取用户信息，刷新个人资料界面
                            UserSingle.getInstance(Search_User_Activity.this).getUserInfo(
                                    UserInfo_Fragment.class.getName(), FreshUserInfo.NORMAL, currentUserId);
                        }
                    }
                });
    }

    // 接收关注和取消关注的通知，刷新列表中对应用户的状态
    @Subscribe
    public void onEvent(FreshAttentionBean attentionBean) {
        // Applies a follow change reported elsewhere to the first row with the same user id and
        // redraws only that row. Nothing changes if no row matches.
        KLog.e("TAG", "刷新用户之间状态的消息");

        for (int i = 0; i < lists.size(); i++) {
            SearchUser.DataListBean dataListBean = lists.get(i);

            if (dataListBean.getUserId().equals(attentionBean.userId)) {
                dataListBean.setIsAttention(attentionBean.isAttent);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * EventBus用来处理何时重新获取用户信息
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");

        // The logged-in id is reread first, so a follow replayed after login is sent for the user
        // who just logged in.
        currentUserId = UserSingle.getInstance(this).getUserId();

        // 通过EventBus中的FromActivity来判断是由哪个页面返回的登录
        boolean isfrom = freshUserInfo.getFromActivity().equals(getClass().getName());

        // Only events naming this class as fromActivity, with operaType USER_INFO_ATTEN, replay
        // the pending follow. Any other FreshUserInfo event only updates currentUserId.
        if (isfrom) {
            boolean isAtten = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_ATTEN);

            if (isAtten) {
                // With currentUserId now filled, doAttention sends the request for the row at
                // clickIndex instead of opening login again.
                doAttention();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events stop arriving once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

}
