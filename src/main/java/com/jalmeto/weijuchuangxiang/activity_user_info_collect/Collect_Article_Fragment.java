/*
 * Shows the user's article collection folders in a pull-to-refresh, paged list and lets the user
 * add, rename and delete folders through signed POST requests. getData fetches one page. Its
 * callback hands the page to mHandler, which replaces or extends collectData, the list that
 * CollectAdapter also reads. Adapter row 0 is a fixed "add folder" header, so a folder at
 * collectData index i sits at adapter position i + 1. When setUseTypeCollect or setUseTypeMove has
 * set the mode, tapping a folder puts its cateId and index into the hosting
 * UserInfo_Collect_Activity's result and finishes it. Otherwise the tap opens the folder. Folder
 * counts are adjusted on FreshArticleCollectCount events.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Collect_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleCollectCount;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectTitleNum;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.WenZhangCollect;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Must be hosted by UserInfo_Collect_Activity whenever a mode is set, because the pick paths cast
 * getActivity() to that class.
 */
public class Collect_Article_Fragment extends BaseFragment {

    private CoordinatorLayout coor_have_content;
    private LinearLayout llNodatas;
    private SwipeRefreshLayout swipe_wenzhang_collect;
    private SwipeMenuRecyclerView recycle_wenzhang_save;
    /**
     * The adapter receives this same list object, so every add, remove or clear here must be
     * followed by a notifyDataSetChanged call for the screen to match.
     */
    private ArrayList<WenZhangCollect.DataListBean> collectData = new ArrayList<>();
    /**
     * TYPE_TOP and TYPE_NORMAL are adapter view types and are only compared in the adapter and the
     * swipe menu creator, so sharing numeric values with the message codes below causes no clash.
     */
    final int TYPE_TOP = 10001;
    final int TYPE_NORMAL = 10002;
    private TextView tvNodatas;
    private LinearLayoutManager layoutManager;
    private CollectAdapter adapter;
    /**
     * The WHAT_ codes are the message types handled by mHandler. The four WHAT_ values are
     * distinct, so each switch case is reachable.
     */
    private static final int WHAT_GET_USERINFO_WENZHANG_COLLECT = 10001;
    private static final int WHAT_GET_LIST_TOP = 10002;
    /**
     * Request code for Edit_Article_Note_Activity, used for both adding and renaming a folder.
     */
    private static final int REQUEST_EDIT_SAVE = 10002;
    /**
     * Adapter position of the row whose edit screen is open: 0 means the add header, and -1 means
     * none. onActivityResult reads it and then resets it to -1.
     */
    private int currentIndex = -1;
    private FloatingActionButton floating_to_top_fabu;
    /**
     * Page number the server last returned with a non-empty list. Pull-to-refresh and a successful
     * add reset it to 1, and the next load-more asks for currentPage + 1.
     */
    private int currentPage = 1;
    private int retryPage = 1;//最近一次请求的页数
    private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();
    /**
     * Set once a load-more request is sent and cleared in both callbacks, so scrolling at the
     * bottom cannot stack several requests for the next page.
     */
    private boolean isLoading = false;
    /**
     * True only while the last scroll moved the list up (dy > 0) or right after a page was
     * appended. It stops load-more from firing on downward scrolls.
     */
    private boolean ableLoad = false;
    private static final String TAG = "TAG";
    private static final int WHAT_GET_LIST_NORMAL = 10003;
    private static final int WHAT_GET_LIST_END = 10004;
    /**
     * Null means normal browsing. "collect" and "move" switch the list into pick mode, in which
     * tapping a folder returns it to the host activity.
     */
    private String type;//收藏、转移
    /**
     * Set when the add header is tapped in pick mode. After the new folder is saved and page 1
     * reloads, it makes the fragment return a folder to the host right away.
     */
    private String isAdd;

    public Collect_Article_Fragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // here.
        View view = inflater.inflate(R.layout.fragment_wenzhang_save, null);

        //在这里进行适配
        AutoUtils.setSize(getActivity(),true,750,1334);
        // Passes a 750 by 1334 design size to AutoUtils, then scales the inflated view tree
        // against it.
        AutoUtils.auto(view);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView(view);

        // Requests page 1. The result reaches the list through mHandler, which uses the adapter
        // that setRecyclerView creates.
        getData(currentPage);

        //刷新监听
        setSwipeListener();

        //设置recycleview
        setRecyclerView();

        //设置侧滑事件监听
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // The add header gets no swipe menu, so only folder rows can be swiped to edit or
                // delete.
                if(viewType == TYPE_TOP) {
                } else if(viewType == TYPE_NORMAL) {
                    // Menu items get their position from the order they are added: edit is 0 and
                    // delete is 1, which the click listener below relies on.
                    SwipeMenuItem editItem = new SwipeMenuItem(getActivity());
                    editItem.setText("编辑");
                    editItem.setTextColor(Color.WHITE);
                    editItem.setTextSize(20);
                    editItem.setBackgroundColor(Color.rgb(68, 213, 235));
                    editItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    // Width and text size are raw values passed to the swipe library, not scaled
                    // by AutoUtils.
                    editItem.setWidth(260);
                    rightMenu.addMenuItem(editItem);

                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setText("删除");
                    deleteItem.setTextColor(Color.WHITE);
                    deleteItem.setTextSize(20);
                    deleteItem.setBackgroundColor(Color.rgb(235, 76, 68));
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    deleteItem.setWidth(260);
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        };

        //侧滑事件的点击监听
        recycle_wenzhang_save.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Closes the open menu first so the row snaps back before the edit screen or the
                // delete dialog appears.
                menuBridge.closeMenu();

                menuBridge.getDirection();
                // Adapter position includes the header row. For example, the third folder is at
                // adapter position 3 and collectData index 2.
                int adapterPosition = menuBridge.getAdapterPosition();
                int menuPosition = menuBridge.getPosition();
                KLog.e(TAG, "onItemClick: menuPosition:" + menuPosition);

                if (menuPosition == 0) {//编辑

                    // Stored so onActivityResult knows whether the returned title and content
                    // create a new folder or rename the one at currentIndex - 1.
                    currentIndex = adapterPosition;
                    KLog.e(TAG, "点击时：currentIndex:" + currentIndex);
                    Intent intent = new Intent(getActivity(), Edit_Article_Note_Activity.class);
                    // Position 0 is the header, which opens the edit screen empty as "add". Any
                    // other row prefills the folder's current title and description.
                    if (adapterPosition == 0) {
                        intent.putExtra("activity_title", "添加收藏夹");
                    } else {
                        intent.putExtra("activity_title", "修改收藏夹");
                        String title = collectData.get(adapterPosition - 1).getTitle();
                        String content = collectData.get(adapterPosition - 1).getDescription();
                        intent.putExtra("title", title);
                        intent.putExtra("content", content);
                    }
                    startActivityForResult(intent, REQUEST_EDIT_SAVE);
                } else if (menuPosition == 1) {//删除
                    // showAlert takes a collectData index, so the header offset is removed here.
                    showAlert(adapterPosition - 1);
                }

            }
        });
        recycle_wenzhang_save.setSwipeMenuCreator(mSwipeMenuCreator);

        return view;
    }

    private void setSwipeListener() {
        swipe_wenzhang_collect.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts at page 1, and the TOP message then replaces the
                // whole list.
                currentPage = 1;
                getData(currentPage);
            }
        });
    }

    /**
     * Switches the list into pick mode for collecting. The tap handler then returns the chosen
     * folder as "oldPosition" with its cateId.
     */
    public void setUseTypeCollect() {
        this.type = "collect";
    }

    /**
     * Switches the list into pick mode for moving. The tap handler then returns the chosen folder
     * as "newPosition" with its cateId.
     */
    public void setUseTypeMove() {
        this.type = "move";
    }

    /**
     * 设置recycleview
     */
    private void setRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_wenzhang_save.setLayoutManager(layoutManager);
        adapter = new CollectAdapter(getActivity(), collectData);
        recycle_wenzhang_save.setAdapter(adapter);
        // Adds a 50-unit light grey gap between rows.
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 50, Color.rgb(245, 245, 245));
        recycle_wenzhang_save.addItemDecoration(divider);

        //设置点击监听
        recycle_wenzhang_save.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Converts the adapter position to a collectData index by subtracting the header
                // row.
                WenZhangCollect.DataListBean dataListBean = collectData.get(position - 1);
                // The mode decides the outcome. Pick modes set RESULT_OK on the host's intent and
                // finish it, while browsing opens the folder's article list.
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("collect")) {
                        UserInfo_Collect_Activity activity = (UserInfo_Collect_Activity) getActivity();
                        Intent intent = activity.getActivityInent();
                        // Collect mode reports the index as "oldPosition" and move mode as
                        // "newPosition". These are the same collectData indices that onEvent later
                        // uses.
                        intent.putExtra("oldPosition", position - 1);
                        intent.putExtra("cateId", dataListBean.getCateId());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        UserInfo_Collect_Activity activity = (UserInfo_Collect_Activity) getActivity();
                        Intent intent = activity.getActivityInent();
                        intent.putExtra("newPosition", position - 1);
                        intent.putExtra("cateId", dataListBean.getCateId());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                } else {
                    Intent intent = new Intent(getActivity(), Article_Note_Activity.class);
                    intent.putExtra("oldPosition", position - 1);
                    intent.putExtra("title", dataListBean.getTitle());
                    intent.putExtra("cateId", dataListBean.getCateId());
                    startActivity(intent);
                }
            }
        });

        //recyclerView的滑动监听
        recycle_wenzhang_save.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero or negative dy, such as a scroll back toward the top, turns load-more off
                // until the user scrolls up again.
                if (dy > 0) {
                    ableLoad = true;
                } else {
                    ableLoad = false;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // True when the last row is visible. For example, 10 folders give 11 items, and
                // this fires when findLastVisibleItemPosition returns 10.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    // If a pull-down refresh is running when the bottom shows, page 1 is requested
                    // instead of the next page.
                    boolean isRefreshing = swipe_wenzhang_collect.isRefreshing();
                    if (isRefreshing) {
                        KLog.e(TAG, "onScrolled: 下拉刷新");
                        //滑动到底部进行刷新加载数据
                        currentPage = 1;
                        getData(currentPage);
                    } else {
                        // Requests the next page only when no page request is pending and the user
                        // is scrolling up. isLoading is set right after the call and cleared in
                        // either callback.
                        if (!isLoading && ableLoad) {
                            KLog.e(TAG, "onScrolled: 上拉加载");
                            getData(currentPage + 1);
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    private void initView(View view) {
        tvNodatas = view.findViewById(R.id.tv_nodatas);
        llNodatas = view.findViewById(R.id.ll_nodatas);
        coor_have_content = view.findViewById(R.id.coor_have_content);
        swipe_wenzhang_collect = view.findViewById(R.id.swipe_wenzhang_collect);
        recycle_wenzhang_save = view.findViewById(R.id.recycle_wenzhang_save);
        floating_to_top_fabu = view.findViewById(R.id.floating_to_top_fabu);

        //回到顶部
        floating_to_top_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the header row without animating.
                recycle_wenzhang_save.scrollToPosition(0);
            }
        });

        //空布局的时候点击刷新可以获取数据
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page most recently requested.
                getData(retryPage);
            }
        });
    }

    /**
     * 获取收藏的文章
     */
    private void getData(final int page) {
        // Recorded before sending so the empty-state retry repeats exactly this page, whether it
        // was page 1 or a load-more page.
        retryPage = page;
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("page", page + "");
        // Pages hold 10 folders each.
        map_comment.put("pageSize", "10");
        // Unix time in whole seconds: a clock of 1700000000123 ms gives "1700000000".
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed over the four entries already in the map and added after them,
        // so it does not cover itself.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_COLLECT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.USER_INFO_WENZHANG_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "我的文章--我的收藏：" + e.getMessage());
                        tvNodatas.setText("数据获取失败，点我可以刷新呦");
                        llNodatas.setVisibility(View.VISIBLE);
                        // Failure hides the whole content area and shows the retry text, even when
                        // earlier pages were already on screen.
                        coor_have_content.setVisibility(View.GONE);
                        // Cleared on failure too, otherwise load-more would stay blocked for good
                        // after one network error.
                        isLoading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "我的文章--我的收藏：" + response);
                        isLoading = false;
                        Gson gson = new Gson();
                        WenZhangCollect wenZhangCollect = gson.fromJson(response, WenZhangCollect.class);
                        Message message = Message.obtain();
                        // A non-success status takes the same failure display as a network error
                        // but leaves isLoading already cleared above.
                        if (wenZhangCollect.getStatus().equals("success")) {
                            llNodatas.setVisibility(View.GONE);
                            coor_have_content.setVisibility(View.VISIBLE);
                            List<WenZhangCollect.DataListBean> collectBeen = wenZhangCollect.getDataList();
                            if (null != collectBeen && collectBeen.size() > 0) {
                                // The page number comes from the server's reply rather than the
                                // requested page, and it is only updated when the page has
                                // folders.
                                currentPage = wenZhangCollect.getPage();
                                // Page 1 replaces the list, and any later page is appended to it.
                                if (page == 1) {
                                    message.what = WHAT_GET_LIST_TOP;
                                    message.obj = wenZhangCollect.getDataList();
                                    mHandler.sendMessage(message);
                                } else {
                                    message.what = WHAT_GET_LIST_NORMAL;
                                    message.obj = wenZhangCollect.getDataList();
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                // An empty page ends refreshing and scrolls back by two rows.
                                // currentPage is unchanged, so a later scroll asks for the same
                                // next page again.
                                mHandler.sendEmptyMessage(WHAT_GET_LIST_END);
                            }
                        } else {
                            tvNodatas.setText("数据获取失败，点我可以刷新呦");
                            llNodatas.setVisibility(View.VISIBLE);
                            coor_have_content.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * List changes are applied in handleMessage, so collectData and the adapter are only changed
     * on the thread that owns this Handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_USERINFO_WENZHANG_COLLECT:
                    // Sent after a folder is added, when currentPage has been reset to 1, so this
                    // reloads the first page.
                    getData(currentPage);
                    break;
                case WHAT_GET_LIST_TOP:
                    // Clearing before adding makes a refresh replace the list instead of
                    // duplicating it.
                    collectData.clear();
                    ArrayList<WenZhangCollect.DataListBean> firstPage = (ArrayList<WenZhangCollect.DataListBean>) msg.obj;
                    collectData.addAll(firstPage);
                    adapter.notifyDataSetChanged();
                    swipe_wenzhang_collect.setRefreshing(false);
                    // Load-more stays off after a first-page load until the user scrolls up again.
                    ableLoad = false;
                    // Pick mode after adding a folder: the folder at index 0 of the fresh first
                    // page goes back to the host, which is then finished. Both inner branches put
                    // the same cateId and close the host in the same way.
                    if (!TextUtils.isEmpty(type)) {
                        if (!TextUtils.isEmpty(isAdd)) {
                            WenZhangCollect.DataListBean dataListBean = collectData.get(0);
                            if (isAdd.equals("collect")) {
                                KLog.e(TAG, "进入了新增---收藏操作");
                                UserInfo_Collect_Activity activity = (UserInfo_Collect_Activity) getActivity();
                                Intent intent = activity.getActivityInent();
                                intent.putExtra("cateId", dataListBean.getCateId());
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            } else {
                                KLog.e(TAG, "进入了新增---转移操作");
                                UserInfo_Collect_Activity activity = (UserInfo_Collect_Activity) getActivity();
                                Intent intent = activity.getActivityInent();
                                intent.putExtra("cateId", dataListBean.getCateId());
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }
                    }
                    break;
                case WHAT_GET_LIST_NORMAL:
                    ArrayList<WenZhangCollect.DataListBean> nextPage = (ArrayList<WenZhangCollect.DataListBean>) msg.obj;
                    collectData.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    // Appending a page turns load-more back on, so the next scroll at the bottom
                    // can fetch another page.
                    ableLoad = true;
                    break;
                case WHAT_GET_LIST_END:
                    KLog.e(TAG, "我的文章---收藏夹---没有数据了");
                    swipe_wenzhang_collect.setRefreshing(false);
                    // Shows the end of the list. With 10 folders this scrolls to adapter position
                    // 8.
                    recycle_wenzhang_save.scrollToPosition(collectData.size() - 2);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled edits skip both requests, but currentIndex is still reset below.
        if (requestCode == REQUEST_EDIT_SAVE && resultCode == Activity.RESULT_OK) {
            String title = data.getStringExtra("finish_title");
            String content = data.getStringExtra("finish_content");
            KLog.e(TAG, "返回时currentIndex:" + currentIndex);
            // currentIndex 0 means the add header opened the screen. Any other value is an adapter
            // position, so the folder is at currentIndex - 1.
            if (currentIndex == 0) {
                KLog.e(TAG, "添加了一个新的收藏夹");
                updateNewCollect(title, content);
            } else {
                KLog.e(TAG, "修改了一个收藏夹");
                WenZhangCollect.DataListBean dataListBean = collectData.get(currentIndex - 1);
                updateEditCollect(dataListBean, title, content);
            }
        }
        // Reset on every result so a later result cannot reuse a stale row.
        currentIndex = -1;
    }

    /**
     * 修改收藏夹
     */
    private void updateEditCollect(final WenZhangCollect.DataListBean dataListBean, final String title, final String description) {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("cateId", dataListBean.getCateId());
        map_comment.put("title", title);
        // The server receives the description with one space appended, while the local bean below
        // stores the text without it.
        map_comment.put("description", description + " ");
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_EDIT_COLLECT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.USER_INFO_WENZHANG_EDIT_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "收藏的文章：" + e.getMessage());
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "无法连接网络！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "个人中心---我的文章--收藏夹--编辑" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), normal.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // The local folder is renamed only after the server confirms. On failure,
                        // the toast shows the server's message and the list is left as it was.
                        if (normal.getStatus().equals("success")) {
                            dataListBean.setTitle(title);
                            dataListBean.setDescription(description);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 添加新的收藏夹
     */
    private void updateNewCollect(String title, String description) {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("title", title + "");
        map_comment.put("description", description + "");
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_ADD_COLLECT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.USER_INFO_WENZHANG_ADD_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "收藏的文章" + e.getMessage());
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "无法连接网络！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "个人中心---我的文章--收藏夹--添加" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        if (normal.getStatus().equals("success")) {
                            // Resets paging and reloads page 1 through the handler, then posts
                            // FreshCollectTitleNum so subscribers refresh folder totals.
                            currentPage = 1;
                            mHandler.sendEmptyMessage(WHAT_GET_USERINFO_WENZHANG_COLLECT);
                            EventBus.getDefault().post(new FreshCollectTitleNum());
                        }
                    }
                });
    }


    /**
     * 显示警告框
     */
    public void showAlert(final int position) {
        // Builds a dialog from a custom layout whose radio group holds the confirm and cancel
        // choices.
        View view = View.inflate(getActivity(), R.layout.layout_alert_wenzhang, null);
        AutoUtils.auto(view);
        final XRadioGroup rg_edit_choose = view.findViewById(R.id.rg_edit_choose);

        // Not cancelable, so the dialog only closes through one of the two radio choices.
        final AlertDialog builder = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();

        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
                KLog.e(TAG, "onCheckedChanged: 点击了:" + checkedId);
                switch (checkedId) {
                    case R.id.rb_edit_choose_true:
                        KLog.e(TAG, "onCheckedChanged: 点击了true");
                        // position is a collectData index (adapter position minus 1). The folder
                        // is looked up when confirmed, not when the dialog opens.
                        WenZhangCollect.DataListBean dataListBean = collectData.get(position);
                        String cateId = dataListBean.getCateId();
                        // Sends the delete request and closes the dialog at once. The row stays
                        // until the server confirms.
                        deleteCollect(cateId);
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_false:
                        KLog.e(TAG, "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 删除收藏夹
     */
    private void deleteCollect(final String cateId) {
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("cateId", cateId);
        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_DELE_COLLECT, map_comment);
        OkHttpUtils.post()
                .url(HttpUrl.USER_INFO_WENZHANG_DELE_COLLECT)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "收藏的文章" + e.getMessage());
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "无法连接网络！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "个人中心---我的文章--收藏夹--删除" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), normal.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if (normal.getStatus().equals("success")) {
                            // Removes the folder with this cateId, and only after the server
                            // confirms.
                            for (int i = 0; i < collectData.size(); i++) {
                                // Matching by cateId instead of index finds the right row even if
                                // the list changed while the request was pending. Only the first
                                // match is removed.
                                if (collectData.get(i).getCateId().equals(cateId)) {
                                    collectData.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Tells subscribers that the folder total changed.
                            EventBus.getDefault().post(new FreshCollectTitleNum());
                        }
                    }
                });
    }

    /**
     * Received from the event bus. Both positions are collectData indices, and the update is
     * skipped unless both are 0 or more.
     */
    @Subscribe
    public void onEvent(FreshArticleCollectCount freshArticleCollectCount) {
        KLog.e(TAG, "收到消息刷新收藏夹中文章数目");
        int oldPosition = freshArticleCollectCount.oldPosition;
        int newPosition = freshArticleCollectCount.newPosition;
        KLog.e(TAG, "oldPosition:" + oldPosition);
        KLog.e(TAG, "newPosition:" + newPosition);
        if (oldPosition > -1 && newPosition > -1) {
            //原收藏夹数目减一，新收藏夹数目加一
            WenZhangCollect.DataListBean oldCollect = collectData.get(oldPosition);
            int oldCount = Integer.parseInt(oldCollect.getNum());
            oldCount--;
            oldCollect.setNum("" + oldCount);
            WenZhangCollect.DataListBean newCollect = collectData.get(newPosition);
            int newCount = Integer.parseInt(newCollect.getNum());
            newCount++;
            newCollect.setNum("" + newCount);

            // This loop only logs each folder's count and changes no data.
            for (int i = 0; i < collectData.size(); i++) {
                WenZhangCollect.DataListBean dataListBean = collectData.get(i);
                KLog.e(TAG, "数目:" + dataListBean.getNum());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the event bus no longer delivers events
        // to this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class, so it reads the fragment's type, isAdd and currentIndex fields and starts
     * activities through the fragment.
     */
    class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectHolder> {
        private Context mContext;
        private ArrayList<WenZhangCollect.DataListBean> collectData;

        public CollectAdapter(Context mContext, ArrayList<WenZhangCollect.DataListBean> saveData) {
            this.mContext = mContext;
            // Keeps a reference to the fragment's list instead of a copy, so changes made in the
            // handler and callbacks show up after notifyDataSetChanged.
            this.collectData = saveData;
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Only position 0 is the header, and all others are folder rows.
            if (position == 0) {
                type = TYPE_TOP;
            } else
                type = TYPE_NORMAL;
            return type;
        }

        @Override
        public CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            CollectHolder holder = null;
            if (viewType == TYPE_TOP) {
                view = inflater.inflate(R.layout.item_wenzhang_save_top, parent, false);
                holder = new CollectHolder(view, TYPE_TOP);
            } else if (viewType == TYPE_NORMAL) {
                view = inflater.inflate(R.layout.item_wenzhang_save_normal, parent, false);
                holder = new CollectHolder(view, TYPE_NORMAL);
            }

            // Scales each new row's views with AutoUtils, as the fragment does for its own view.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CollectHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_TOP) {
                // The header opens the edit screen in add mode. Setting currentIndex to 0 makes
                // onActivityResult create a folder instead of renaming one.
                holder.ll_wenzhang_save_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In pick mode the mode is recorded in isAdd so the reload after adding
                        // can return the new folder to the host.
                        if (!TextUtils.isEmpty(type)) {
                            if (type.equals("collect")) {
                                isAdd = "add";
                            } else {
                                isAdd = "move";
                            }
                        }
                        currentIndex = 0;
                        Intent intent = new Intent(getActivity(), Edit_Article_Note_Activity.class);
                        intent.putExtra("activity_title", "添加收藏夹");
                        startActivityForResult(intent, REQUEST_EDIT_SAVE);
                    }
                });
            } else if (itemViewType == TYPE_NORMAL) {
                // Folder rows are shifted by the header. For example, adapter position 1 shows
                // collectData.get(0).
                WenZhangCollect.DataListBean dataListBean = collectData.get(position - 1);
                String title = dataListBean.getTitle();
                String content = dataListBean.getDescription();
                // Shows the count after the title, for example "Travel  (3)".
                holder.tv_wenzhang_save_title.setText(title + "  (" + dataListBean.getNum() + ")");
                holder.tv_wenzhang_save_content.setText(content);
            }
        }

        @Override
        public int getItemCount() {
            // The extra row is the add header, so an empty collectData still shows one row.
            return collectData.size() + 1;
        }

        class CollectHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_wenzhang_save_add;
            TextView tv_wenzhang_save_title;
            TextView tv_wenzhang_save_content;

            /**
             * Only the views for the given type are looked up, so a header holder has null text
             * views and a folder holder has a null add button.
             */
            public CollectHolder(View itemView, int type) {
                super(itemView);
                switch (type) {
                    case TYPE_TOP:
                        ll_wenzhang_save_add = itemView.findViewById(R.id.ll_wenzhang_save_add);
                        break;
                    case TYPE_NORMAL:
                        tv_wenzhang_save_title = itemView.findViewById(R.id.tv_wenzhang_save_title);
                        tv_wenzhang_save_content = itemView.findViewById(R.id.tv_wenzhang_save_content);
                        break;
                }

            }
        }
    }
}
