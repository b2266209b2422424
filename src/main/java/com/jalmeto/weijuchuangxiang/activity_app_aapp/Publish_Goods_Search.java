/*
 * Lets the user search goods by keyword and pick one, which is returned to the caller as the
 * activity result. Before a search, initDate shows history and hot-word tags. It builds them from
 * HistorySaveDao records and from hot-word JSON, which comes from the intent or is fetched by
 * getHotKey. Pressing Send or Enter, or tapping a tag, sets keyword, stores it in history and
 * calls setFragmentFilter, which clears the list and makes getData request page 1. getData's
 * callbacks post mHandler messages that fill searchList and the adapter together and switch to the
 * results panel; scrolling asks for the next page and pull-to-refresh starts again at page 1.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.bean.SearchGoods;
import com.jalmeto.weijuchuangxiang.greendao.History;
import com.jalmeto.weijuchuangxiang.greendao.HistorySaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.FlowTagGroup;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.jalmeto.weijuchuangxiang.utils.StringBufferUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

/**
 * 商品搜索界面
 */
public class Publish_Goods_Search extends BaseFragmentActivity {
    /**
     * Message codes handled by mHandler. Network callbacks and the delete dialog post these
     * instead of editing the list themselves, so list and adapter changes all run in
     * handleMessage.
     */
    private static final int WHAT_CLICK_DEL_HISTORY = 100;
    private static final int WHAT_SEARCH_SUCC = 101;
    private static final int WHAT_GET_HOT_KEY_SUCC = 103;
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private LinearLayout ll_hot_show, ll_history_show, ll_main_search, ll_nodatas;
    private EditText et_search_content;
    private ImageView iv_search_del, iv_history_delete;
    private TextView tv_search_cancel, tv_nodatas;
    private LinearLayout ll_before_search;
    private FlowTagGroup flow_history_list;
    private FlowTagGroup flow_hot_list;
    private LRecyclerView recycler_search_list;
    private LRecyclerViewAdapter adapterManager;
    /**
     * Tag texts in the same order as their views in the flow groups. Each tag's click listener
     * reads its text back from here by index, so a title list and its group must be rebuilt
     * together.
     */
    private ArrayList<String> historyTitles = new ArrayList<String>();
    private ArrayList<String> hotTitles = new ArrayList<String>();
    /**
     * The intent that started this activity. The chosen product's fields are put into it, and it
     * is handed back through setResult.
     */
    private Intent intent;
    /**
     * keyword is the term getData sends and the adapter highlights; hotKeyJson is the raw hot-word
     * reply that initDate parses.
     */
    private String keyword, hotKeyJson, currentUserId;
    private Search_Goods_Adapter adapter;
    /**
     * Count passed to refreshComplete after each load.
     */
    private int page_show_num;
    /**
     * Last page number the server reported for a non-empty page. Load-more asks for currentPage +
     * 1, and a new search resets it to 1. For example, once page 2 returns items, the next scroll
     * requests page 3.
     */
    private int currentPage = 1;
    /**
     * Holds the same items as the adapter. onBindItemHolder reads rows from this list by position,
     * so each add or clear must be applied to both.
     */
    private ArrayList<SearchGoods.DataListBean> searchList = new ArrayList<>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds the activity,
            // so these cases run on that thread.
            switch (msg.what) {
                case WHAT_CLICK_DEL_HISTORY:
                    HistorySaveDao.deleteHistory(); // 删除历史记录
                    // The in-memory titles and tag views are cleared as well, so the screen
                    // matches the emptied store without calling initDate.
                    historyTitles.clear();
                    flow_history_list.removeAllViews();
                    ll_history_show.setVisibility(View.GONE);
                    break;
                case WHAT_GET_HOT_KEY_SUCC:
                    initDate();
                    break;
                case WHAT_NONE_DATA:
                    // Sent whenever a page comes back with no items, including the first page.
                    KLog.e("TAG", "没有数据了");
                    // Ends the spinner. Together with setNoMore and the disabled load-more,
                    // scrolling stops asking for pages until a first page with items turns it back
                    // on.
                    recycler_search_list.refreshComplete(0);
                    recycler_search_list.setNoMore(true);
                    recycler_search_list.setLoadMoreEnabled(false); // 禁用滚动加载更多
                    break;
                case WHAT_SEARCH_SUCC:
                    // Sent after every getData response, whatever its status, to swap the
                    // pre-search panel for the results panel; onError does not send it.
                    ll_before_search.setVisibility(View.INVISIBLE);
                    ll_main_search.setVisibility(View.VISIBLE);
                    break;
                case WHAT_GET_FIRST_DATA:
                    // The first page replaces both searchList and the adapter contents.
                    ArrayList<SearchGoods.DataListBean> firstDataList = (ArrayList<SearchGoods.DataListBean>) msg.obj;
                    searchList.clear();
                    searchList.addAll(firstDataList);
                    refreshState = true;
                    adapter.clear();
                    adapter.addAll(firstDataList);
                    // Turns load-more back on, since an earlier empty page may have disabled it.
                    recycler_search_list.setLoadMoreEnabled(true);
                    recycler_search_list.refreshComplete(page_show_num); // 参数传入num，用于恢复loadmore功能使用
                    if (searchList.size() > 8) { // 只有大于最小页面才开启滚动加载更多
                        // Example: with 9 items, scrolling may request page 2; with 8 or fewer,
                        // the list is marked complete.
                        recycler_search_list.setNoMore(false);
                    } else {
                        recycler_search_list.setNoMore(true);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    // A later page is appended to both lists, after the rows already shown.
                    ArrayList<SearchGoods.DataListBean> moreDataList = (ArrayList<SearchGoods.DataListBean>) msg.obj;
                    searchList.addAll(moreDataList);
                    adapter.addAll(moreDataList);
                    recycler_search_list.refreshComplete(page_show_num); // 参数传入num，用于恢复loadmore功能使用
                    break;
            }
        }
    };
    private boolean refreshState = false;
    /**
     * True while a load-more request is out. onLoadMore ignores further triggers until one of
     * getData's callbacks resets it.
     */
    private boolean loadState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.activity_publish_goods_search);
        // Read once. getData sends it as userId when it is non-empty, and the adapter shows the
        // skin-match view only in that case.
        currentUserId = UserSingle.getInstance(this).getUserId();
        intent = getIntent();
        if (intent.hasExtra("hotKeyJson")) {
            hotKeyJson = intent.getStringExtra("hotKeyJson");
        }

        // initView and setRecyclerView must run before initDate, which fills the flow groups found
        // in initView. The adapter must exist before any search result reaches the handler.
        initView();
        setRecyclerView();
        initDate();

        // The hot words passed in the intent are drawn at once by initDate. They are fetched
        // from the server only when none were passed.
        if (TextUtils.isEmpty(hotKeyJson)) {
            getHotKey();
        }
    }

    /**
     * 获取热词
     */
    private void getHotKey() {
        Map<String, String> mapDatas = new HashMap<>();
        // Seconds since the epoch, sent as a string.
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the map as it stands, so it is added after every other
        // parameter.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.SEARCH_HOT_KEY)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取搜索框热词onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取搜索框热词:" + response);
                        Gson gson = new Gson();
                        HotKeyWord hotKeyWord = gson.fromJson(response, HotKeyWord.class);
                        // On any other status, the old hotKeyJson and its tags stay as they were;
                        // onError only logs.
                        if (hotKeyWord.getStatus().equals("success")) {
                            // initDate reads hotKeyJson, so it must hold the new reply before the
                            // queued WHAT_GET_HOT_KEY_SUCC message is handled. It is stored only
                            // when the status is "success".
                            hotKeyJson = response;
                            mHandler.sendEmptyMessage(WHAT_GET_HOT_KEY_SUCC);
                        }
                    }
                });
    }

    private void initView() {
        ll_hot_show = (LinearLayout) findViewById(R.id.ll_hot_show);
        ll_history_show = (LinearLayout) findViewById(R.id.ll_history_show);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        iv_search_del = (ImageView) findViewById(R.id.iv_search_del);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        ll_before_search = (LinearLayout) findViewById(R.id.ll_before_search);
        iv_history_delete = (ImageView) findViewById(R.id.iv_history_delete);

        flow_history_list = (FlowTagGroup) findViewById(R.id.flow_history_list);
        flow_hot_list = (FlowTagGroup) findViewById(R.id.flow_hot_list);

        ll_main_search = (LinearLayout) findViewById(R.id.ll_main_search);
        recycler_search_list = (LRecyclerView) findViewById(R.id.recycler_search_list);

        ll_nodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        tv_nodatas = (TextView) findViewById(R.id.tv_nodatas);
        // The retry reloads from page 1, which replaces the list contents.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(1);
            }
        });

        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击取消
                back();
            }
        });

        //点击删除
        iv_search_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires afterTextChanged, which runs the same reset as the
                // lines below.
                et_search_content.setText("");
                clearFragment();
                ll_main_search.setVisibility(View.INVISIBLE);
                ll_before_search.setVisibility(View.VISIBLE);
                initDate();
            }
        });

        // 当输入框发生变化时
        et_search_content.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {// 输入框清空时恢复搜索前界面
                    // Clearing the list and page here means the next search starts at page 1 with
                    // no old rows.
                    clearFragment();
                    ll_main_search.setVisibility(View.INVISIBLE);
                    initDate();
                    ll_before_search.setVisibility(View.VISIBLE);
                }
            }
        });

        // 当输入框有点击事件时
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // The term comes from the typed text, or else from the hint, which holds the last
                // searched term. The default prompt hint counts as no term.
                String showText = et_search_content.getText().toString().trim();
                if (!TextUtils.isEmpty(showText)) {
                    keyword = showText;
                } else {
                    String hintText = et_search_content.getHint().toString().trim();
                    if (hintText.equals("搜索你感兴趣的")) {
                        keyword = "";
                    } else {
                        keyword = hintText;
                    }
                }

                String textHint = keyword;
                // Only a non-empty term together with the Send action or an Enter key starts a
                // search. Otherwise, returning false lets the default editor handling run.
                if (!TextUtils.isEmpty(textHint) && (actionId == EditorInfo.IME_ACTION_SEND || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // 软键盘发送键不带按键事件，按按下处理
                    int action = keyEvent != null ? keyEvent.getAction() : KeyEvent.ACTION_DOWN;
                    // A hardware Enter press sends both a down and an up event. Only ACTION_DOWN
                    // searches, so one press runs one search.
                    switch (action) {
                        case KeyEvent.ACTION_UP:
                            break;
                        case KeyEvent.ACTION_DOWN:
                            KLog.e("TAG", "点击搜素");

                            // 保存到历史记录
                            History history = new History();
                            history.setText(keyword);
                            // Stored before the request starts, so the history tags rebuilt by
                            // initDate below already include this term.
                            HistorySaveDao.insertHistory(history);

                            setFragmentFilter(keyword);
                            // Putting the term into the hint lets Enter on an empty field repeat
                            // this search.
                            et_search_content.setHint(keyword);
                            hideManger();
                            // Rebuilds the tags so the new history entry is there when the user
                            // returns to the pre-search panel.
                            initDate();
                            break;
                        default:
                            break;
                    }
                    // Both the down and the up event are consumed here, so neither reaches other
                    // key handling.
                    return true;
                }
                return false;
            }
        });

        // 点击历史记录删除
        iv_history_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideManger();
                showAlert();
            }
        });

    }

    /**
     * 获取缓存数据 和 热词
     */
    private void initDate() {
        // The same MarginLayoutParams instance is given to every tag view in both groups.
        ViewGroup.MarginLayoutParams lp = setParames();

        // 缓存数据
        List<History> histories = HistorySaveDao.queryHistory();
        // Reversing queryHistory's order in place makes the last record it returns the first tag.
        Collections.reverse(histories);// 倒排序数据

        // 历史记录显示
        historyTitles.clear();
        // Views are removed before being re-added, so repeated calls to initDate never stack
        // duplicate tags.
        flow_history_list.removeAllViews();
        for (int i = 0; i < histories.size(); i++) {
            historyTitles.add(histories.get(i).getText());
        }

        if (historyTitles.size() > 0) {
            ll_history_show.setVisibility(View.VISIBLE);
            for (int i = 0; i < historyTitles.size(); i++) {
                TextView flowText = new TextView(this);
                flowText.setText(historyTitles.get(i));
                flowText.setTextColor(Color.parseColor("#323232"));
                flowText.setBackgroundResource(R.drawable.main_search_background);
                flow_history_list.addView(flowText, lp);// 设置他的margin
                // finalI is captured, so the listener looks up the title by index when clicked,
                // not when built.
                final int finalI = i;
                flowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A history tag does the same as pressing Send with this term: store it,
                        // load page 1 and hide the keyboard.
                        keyword = historyTitles.get(finalI);

                        // 保存到历史记录
                        History history = new History();
                        history.setText(keyword);
                        HistorySaveDao.insertHistory(history);
                        setFragmentFilter(keyword);
                        hideManger();
                        et_search_content.setHint(keyword);
                        // Setting the text also fires afterTextChanged, but a non-empty term
                        // leaves the results panel alone. setSelection puts the cursor after the
                        // last character.
                        et_search_content.setText(keyword);
                        et_search_content.setSelection(keyword.length());
                    }
                });
            }
        } else {
            ll_history_show.setVisibility(View.GONE);
        }

        // 热门数据
        hotTitles.clear();
        flow_hot_list.removeAllViews();

        // Without hot-word JSON the hot group stays empty; getHotKey calls initDate again once a
        // success reply arrives.
        if (!TextUtils.isEmpty(hotKeyJson)) {
            Gson gson = new Gson();
            // Parsed again on each call, since initDate runs after every search and every reset.
            HotKeyWord hotKeyWord = gson.fromJson(hotKeyJson, HotKeyWord.class);
            for (int i = 0; i < hotKeyWord.getDataList().size(); i++) {
                hotTitles.add(hotKeyWord.getDataList().get(i).getName());
            }
        }

        for (int i = 0; i < hotTitles.size(); i++) {
            TextView flowText = new TextView(this);
            flowText.setText(hotTitles.get(i));

            flowText.setTextColor(Color.parseColor("#323232"));
            flowText.setBackgroundResource(R.drawable.main_search_background);
            flow_hot_list.addView(flowText, lp);// 设置他的margin
            final int finalI = i;
            flowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyword = hotTitles.get(finalI);
                    // 保存到历史记录
                    History history = new History();
                    history.setText(keyword);
                    HistorySaveDao.insertHistory(history);
                    setFragmentFilter(keyword);
                    hideManger();
                    et_search_content.setHint(keyword);
                    et_search_content.setText(keyword);
                    et_search_content.setSelection(keyword.length());
                }
            });
        }
    }

    /**
     * 设置历史记录 和 热词的边距
     */
    private ViewGroup.MarginLayoutParams setParames() {
        // The margins are raw pixel values of 10 on every side.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        return lp;
    }

    /**
     * 设置Recyclerview
     */
    private void setRecyclerView() {
        //创建默认的线性LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_search_list.setLayoutManager(layoutManager);

        recycler_search_list.setOnRefreshListener(new OnRefreshListener() { // 下拉刷新
            @Override
            public void onRefresh() {
                KLog.e("TAG", "下拉刷新");
                // Pull-to-refresh empties the adapter and asks for page 1. searchList is replaced
                // only when that page arrives through WHAT_GET_FIRST_DATA.
                adapter.clear();
                refreshState = !refreshState;
                currentPage = 1;
                getData(currentPage);
            }
        });

        recycler_search_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                KLog.e("TAG", "上拉加载");
                if (!loadState) {
                    loadState = true;
                    // currentPage advances only when a page with items arrives, so after a failure
                    // the next scroll asks for the same page again.
                    getData(currentPage + 1);
                }
            }
        });

        //创建适配器
        adapter = new Search_Goods_Adapter(this);
        // The wrapper, not the list adapter, is what the view holds, so clearFragment notifies
        // through adapterManager.
        adapterManager = new LRecyclerViewAdapter(adapter);
        recycler_search_list.setAdapter(adapterManager);
    }

    /**
     * 搜索商品数据
     */
    private void getData(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        // userId is sent only when the user is signed in.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }

        mapDatas.put("keyword", keyword);
        mapDatas.put("page", "" + page);
        // Twenty items are requested per page.
        mapDatas.put("pageSize", "20");
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.PRODUCT_SEARCH, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.PRODUCT_SEARCH)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "搜索产品接口失败:" + e.getMessage());
                        // Only a failed first page swaps in the retry panel; a failed later page
                        // leaves the rows already shown.
                        if (page == 1) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            recycler_search_list.setVisibility(View.GONE);
                        }
                        // Reset so the next scroll can request the page again.
                        loadState = false;
                        recycler_search_list.refreshComplete(page_show_num);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "搜索产品接口成功:" + response);
                        loadState = false;
                        Gson gson = new Gson();
                        SearchGoods searchGoods = gson.fromJson(response, SearchGoods.class);
                        if (searchGoods.getStatus().equals("success")) {

                            // An empty first page shows the no-data panel; any other success shows
                            // the list again.
                            if (page == 1 && searchGoods.getDataList().size() == 0) {
                                tv_nodatas.setText("暂无数据");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                recycler_search_list.setVisibility(View.GONE);
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                recycler_search_list.setVisibility(View.VISIBLE);
                            }

                            Message message = mHandler.obtainMessage();
                            // An empty page, first or later, ends paging through WHAT_NONE_DATA
                            // and leaves currentPage unchanged.
                            if (searchGoods.getDataList().size() == 0) {
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // Takes the server's page number, so the next load-more asks for
                                // the page after it.
                                currentPage = searchGoods.getPage();
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                // The data list travels as msg.obj and is cast back to ArrayList
                                // in handleMessage.
                                message.obj = searchGoods.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A non-success status is handled like onError: the retry panel
                            // appears for page 1, and the spinner stops.
                            if (page == 1) {
                                tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                                ll_nodatas.setVisibility(View.VISIBLE);
                                recycler_search_list.setVisibility(View.GONE);
                            }
                            recycler_search_list.refreshComplete(page_show_num);
                        }
                        mHandler.sendEmptyMessage(WHAT_SEARCH_SUCC);
                    }
                });
    }

    /**
     * 清空集合
     */
    private void clearFragment() {
        // Resets the page and empties both item lists together, keeping searchList and the adapter
        // aligned.
        currentPage = 1;
        searchList.clear();
        adapter.clear();
        adapterManager.notifyDataSetChanged();
    }

    /**
     * 通过关键字获取
     */
    private void setFragmentFilter(String keyword) {
        // Clears searchList and the adapter together before the first page is requested.
        this.keyword = keyword;
        // clearFragment has just set currentPage to 1, so this always requests the first page.
        clearFragment();
        getData(currentPage);
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public void hideManger() {
        // The window token comes from the focused view. With nothing focused there is no token,
        // and the keyboard is left as it is.
        View v = getCurrentFocus();
        IBinder token = v != null ? v.getWindowToken() : null;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 删除提示框
     */
    public void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_dele, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);

        // The dialog cannot be cancelled, so only choosing one of the two radio buttons closes it.
        final AlertDialog builder = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        builder.show();

        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        builder.dismiss();
                        // Deletion runs in the handler after the dialog is dismissed.
                        mHandler.sendEmptyMessage(WHAT_CLICK_DEL_HISTORY);
                        break;
                }
            }
        });
    }

    /**
     * 物理返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while results are shown (pre-search panel INVISIBLE) returns to the history and
        // hot-word panel instead of reaching super, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && ll_before_search.getVisibility() == View.INVISIBLE) {
            et_search_content.setText("");
            clearFragment();
            ll_main_search.setVisibility(View.INVISIBLE);
            initDate();
            ll_before_search.setVisibility(View.VISIBLE);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Rows are bound from the outer searchList by position, not from this adapter's own items, so
     * both must stay equal in size and order.
     */
    class Search_Goods_Adapter extends ListBaseAdapter<SearchGoods.DataListBean> {
        private Context mContext;

        public Search_Goods_Adapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_pingjia_goods_nothing_normal;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final SearchGoods.DataListBean dataListBean = searchList.get(position);

            SimpleDraweeView iv_good_info_img = holder.getView(R.id.iv_good_info_img);
            RequestOptions requestOptions = new RequestOptions();
            // The placeholder and the error image are the same goods icon.
            requestOptions.placeholder(R.mipmap.goods_icon);// 设置占位符
            requestOptions.error(R.mipmap.goods_icon);// 设置异常占位符号
            // Glide loads the image into the SimpleDraweeView, with these options set as the
            // request manager's defaults.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataListBean.getImage()).into(iv_good_info_img);

            TextView tv_good_info_name = holder.getView(R.id.tv_good_info_name);
            String china_name = dataListBean.getChina_name();
            // getSpanned receives the name, the current keyword and the color #EB4C44. The keyword
            // is read at bind time, so rows bound after a new search use the new term.
            tv_good_info_name.setText(StringBufferUtils.getSpanned(china_name, keyword, "#EB4C44"));

            TextView tv_good_info_company = holder.getView(R.id.tv_good_info_company);
            String brand = "品牌名：";
            // A null or empty brand shows 暂无 after the prefix.
            if (dataListBean.getBrand_china_name() != null && !dataListBean.getBrand_china_name().equals("")) {
                brand = brand + dataListBean.getBrand_china_name();
            } else {
                brand = brand + "暂无";
            }

            tv_good_info_company.setText(StringBufferUtils.getSpanned(brand, keyword, "#EB4C44"));

            StarBar sb_item_good_info_start = holder.getView(R.id.sb_item_good_info_start);
            TextView tv_good_info_mate = holder.getView(R.id.tv_good_info_mate);
            // The score string is divided by 100 for the star bar, so "450" gives 4.5.
            Double score = (Double.parseDouble(dataListBean.getScore())) / 100;
            sb_item_good_info_start.setStarMark(score);

            DecimalFormat df = new DecimalFormat("0.00");
            // The star value is then divided by 20.0 through MathUtils.divide and printed with two
            // decimals. The 0.00 pattern pads, so 0.2 shows as 0.20.
            tv_good_info_mate.setText("" + df.format(MathUtils.divide(score, 20.0)));//结果保留两位小数

            TextView tv_good_info_count = holder.getView(R.id.tv_good_info_count);
            // 和用户匹配
            LinearLayout ll_skin_match = holder.getView(R.id.ll_skin_match);
            CircleProgressView circle_plan_number = holder.getView(R.id.circle_plan_number);
            tv_good_info_count.setText("共" + dataListBean.getScore_person()+ "名进行评价");

            // Skin match is shown only for a signed-in user. skin_percent is divided by 100 before
            // it is set as progress, so "8500" gives 85.0.
            if (currentUserId != null && !currentUserId.equals("")) {
                ll_skin_match.setVisibility(View.VISIBLE);
                Double percent = (Double.parseDouble(dataListBean.getSkin_percent())) / 100;
                circle_plan_number.setProgress(percent);
            } else {
                ll_skin_match.setVisibility(View.GONE);
            }

            Large_RelativeLayout large_click = holder.getView(R.id.large_click);
            large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了某个产品:" + dataListBean.getProductId());
                    // The picked product's id, image and Chinese name go back to the caller on the
                    // starting intent with RESULT_OK, and then the activity closes.
                    intent.putExtra("productId", dataListBean.getProductId());
                    intent.putExtra("cover", dataListBean.getImage());
                    intent.putExtra("name", dataListBean.getChina_name());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
