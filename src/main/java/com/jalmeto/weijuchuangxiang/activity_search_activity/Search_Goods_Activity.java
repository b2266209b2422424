/*
 * Product search screen. Before a search it shows tags from the locally stored history and from
 * the server's hot words; after a search it shows a paged result list. Tag taps, the keyboard
 * action, pull-to-refresh and load-more all call getGataLists, which sends a signed request. The
 * response text, or an empty string on error, goes to mHandler, which calls setData to replace or
 * append rows in the shared lists and to switch load-more on or off. Tapping a row either returns
 * the product to the caller when type is "rich" or opens Product_Info_Activity.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.SouSuoText;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.shihao.library.XRadioGroup;

import okhttp3.Call;

/**
 * 搜索
 */
public class Search_Goods_Activity extends BaseFragmentActivity {

    @Bind(R.id.et_search_content)
    EditText etSousuo;
    @Bind(R.id.rv_goodsList)
    LFRecyclerView rvGoodsList;
    /**
     * Results panel. It becomes visible only when a search response arrives, and the clear icon or
     * the back key hides it again.
     */
    private LinearLayout ll_main_search;
    private ImageView iv_search_del;
    /**
     * Pre-search panel holding the history and hot tag groups. onKeyDown reads its INVISIBLE state
     * to tell that results are on screen.
     */
    private LinearLayout ll_before_search;

    private LinearLayout ll_history_show;
    private FlowTagGroup flow_history_list;
    /**
     * History tag texts in display order. Tag listeners index into this list by position, so it is
     * rebuilt together with flow_history_list.
     */
    private ArrayList<String> historyTitles = new ArrayList<>();
    private ImageView iv_history_delete;

    private LinearLayout ll_hot_show;
    private FlowTagGroup flow_hot_list;
    /**
     * Hot tag texts, indexed by position from the tag listeners in the same way as historyTitles.
     */
    private ArrayList<String> hotTitles = new ArrayList<>();

    /**
     * Message codes for mHandler. GET_DATA_OK and GET_DATA_NO both carry text in obj, and an empty
     * string marks a failed request.
     */
    private static final int WHAT_CLICK_DEL_HISTORY = 100;
    private static final int WHAT_GET_HOT_KEY_SUCC = 103;
    public static final int GET_DATA_OK = 1001;
    public static final int GET_DATA_NO = 1002;
    /**
     * Result rows. The adapter holds this same list instance, so any change here needs
     * notifyDataSetChanged before it shows.
     */
    ArrayList<SouSuoText> lists = new ArrayList<>();
    /**
     * Raw body of the latest hot-word response, stored whatever its status. initDate parses it
     * each time it rebuilds the tags and adds no hot tags while it is null or empty.
     */
    private String hotKeyJson;
    /**
     * One-based page of the latest request. It is set before the request is sent, so setData and
     * onLoadFailed read it to tell a first page from a later one.
     */
    private int goodsPage = 1;
    /**
     * Current search term. The adapter also reads it and passes it to StringBufferUtils.getSpanned
     * for each row's name and brand.
     */
    private String keyword = "";
    private String currentUserId;
    /**
     * Launch type from the intent. The value "rich" makes a row tap return the product through
     * setResult instead of opening its detail page.
     */
    private String type;

    /**
     * 操作数据库，线程操作
     */
    private Handler mHandler = new Handler() {
        // Runs the UI side of each step: clearing history, rebuilding the tags once hot words
        // arrive, and handing search responses to setData.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //删除所有搜索历史
                case WHAT_CLICK_DEL_HISTORY:
                    // Stored history is deleted first, so a later initDate finds nothing to
                    // redisplay.
                    HistorySaveDao.deleteHistory();
                    historyTitles.clear();
                    flow_history_list.removeAllViews();
                    ll_history_show.setVisibility(View.GONE);
                    break;
                //获取热词
                case WHAT_GET_HOT_KEY_SUCC:
                    initDate();
                    break;
                // Both outcomes go to setData, which tells them apart by the text. The empty
                // string posted from onError leads to onLoadFailed.
                case GET_DATA_OK:
                    setData((String) msg.obj);
                    break;
                case GET_DATA_NO:
                    setData((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_search_goods);
        // Must follow AppendMainBody, because binding looks up etSousuo and rvGoodsList inside the
        // layout that call adds.
        ButterKnife.bind(this);
        // A null or empty id means no signed-in user. In that case no userId is sent and each
        // row's skin-match block is hidden.
        currentUserId = UserSingle.getInstance(this).getUserId();
        Intent intent = getIntent();
        // A keyword passed in the intent is searched right away by initData.
        if (intent.hasExtra("keyword")) {
            keyword = intent.getStringExtra("keyword");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");

        }
        ll_main_search = (LinearLayout) findViewById(R.id.ll_main_search);
        iv_search_del = (ImageView) findViewById(R.id.iv_search_del);
        ll_before_search = (LinearLayout) findViewById(R.id.ll_before_search);
        ll_history_show = (LinearLayout) findViewById(R.id.ll_history_show);
        flow_history_list = (FlowTagGroup) findViewById(R.id.flow_history_list);
        iv_history_delete = (ImageView) findViewById(R.id.iv_history_delete);
        ll_hot_show = (LinearLayout) findViewById(R.id.ll_hot_show);
        ll_hot_show = (LinearLayout) findViewById(R.id.ll_hot_show);
        flow_hot_list = (FlowTagGroup) findViewById(R.id.flow_hot_list);

        iv_history_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideManger();
                showAlert();
            }
        });
        iv_search_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets to the pre-search state: empty text, page 1, an empty list, and
                // rebuilt history and hot tags.
                etSousuo.setText("");
                goodsPage = 1;
                lists.clear();
                recyclerViewAdapter.notifyDataSetChanged();
                ll_main_search.setVisibility(View.INVISIBLE);
                ll_before_search.setVisibility(View.VISIBLE);
                initDate();
            }
        });
        // initData creates recyclerViewAdapter, and it may already start a search for an incoming
        // keyword.
        initData();
        // onCreate never calls initDate itself. History and hot tags are first drawn by the
        // initDate call that this request's success message triggers in mHandler.
        getHotKey();


        // Starts on the pre-search panel. The results panel becomes visible in getGataLists's
        // onResponse.
        ll_main_search.setVisibility(View.GONE);
        ll_before_search.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for confirmation in a dialog that cannot be cancelled with back or by tapping outside
     * it, so one of the two radio buttons must be chosen.
     */
    public void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_dele, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_edit_choose_true:
                        builder.dismiss();
                        // The deletion itself runs in mHandler after the dialog has closed.
                        mHandler.sendEmptyMessage(WHAT_CLICK_DEL_HISTORY);
                        break;
                    case R.id.rb_edit_choose_false:
                        builder.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取搜索框热词
     */
    private void getHotKey() {
        Map<String, String> mapDatas = new HashMap<>();
        // The timestamp is in seconds, e.g. a Date of 1,700,000,000,123 ms gives "1700000000".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map before it is added, so it never covers itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY, mapDatas);
        OkHttpUtils.post().url(HttpUrl.SEARCH_HOT_KEY).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取搜索框热词onError:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取搜索框热词:" + response);
                Gson gson = new Gson();
                HotKeyWord hotKeyWord = gson.fromJson(response, HotKeyWord.class);
                // Only a success status schedules the tag rebuild; the raw body is kept in
                // hotKeyJson either way.
                if (hotKeyWord.getStatus().equals("success")) {
                    mHandler.sendEmptyMessage(WHAT_GET_HOT_KEY_SUCC);
                }
                hotKeyJson = response;
            }
        });
    }

    /**
     * Builds fresh layout params for the tags: wrap-content in both directions with a 10-pixel
     * margin on every side.
     */
    private ViewGroup.MarginLayoutParams setParames() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 10);
        return lp;
    }

    /**
     * 获取历史记录热词,并显示
     */
    private void initDate() {
        // A single params object is shared by every tag added below.
        ViewGroup.MarginLayoutParams lp = setParames();
        //添加历史搜索记录
        List<History> histories = HistorySaveDao.queryHistory();

        //倒序
        Collections.reverse(histories);
        // Both groups are emptied before they are refilled, so repeated calls (after hot words
        // arrive, after the clear icon, after back) do not stack duplicate tags.
        historyTitles.clear();
        flow_history_list.removeAllViews();
        for (int j = 0; j < histories.size(); j++) {
            historyTitles.add(histories.get(j).getText());
        }
        if (historyTitles.size() > 0) {
            ll_history_show.setVisibility(View.VISIBLE);
            for (int i = 0; i < historyTitles.size(); i++) {
                TextView flowText = new TextView(this);
                flowText.setText(historyTitles.get(i));
                flowText.setTextColor(Color.parseColor("#323232"));
                flowText.setBackgroundResource(R.drawable.main_search_background);
                flow_history_list.addView(flowText, lp);
                // Captures the index so the listener reads historyTitles at click time. The list
                // and the views are rebuilt together, which keeps the indices aligned.
                final int finalI = i;
                flowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        keyword = historyTitles.get(finalI);
                        // The tapped term is inserted into history again before page 1 is
                        // searched.
                        History history = new History();
                        history.setText(keyword);
                        //保存搜索数据到本地
                        HistorySaveDao.insertHistory(history);
                        goodsPage = 1;
                        lists.clear();
                        // dataType 0 requests the first page.
                        getGataLists(keyword, 0);
                        hideManger();
                        // The field is filled with the searched term and the cursor moves to its
                        // end, e.g. after the keyword "abc" the selection is 3.
                        etSousuo.setHint(keyword);
                        etSousuo.setText(keyword);
                        etSousuo.setSelection(keyword.length());
                    }
                });
            }
        } else {
            ll_history_show.setVisibility(View.GONE);
        }
        //添加热门搜索
        hotTitles.clear();
        flow_hot_list.removeAllViews();

        //获取搜索框热词成功，解析数据
        if (!TextUtils.isEmpty(hotKeyJson)) {
            // Hot tags are drawn only once a hot-word body has been stored; until then this group
            // stays empty.
            Gson gson = new Gson();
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
            flow_hot_list.addView(flowText, lp);
            final int finalI = i;
            flowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as a history tag tap, including saving the hot word into history.
                    keyword = hotTitles.get(finalI);
                    History history = new History();
                    history.setText(keyword);
                    //保存搜索数据到本地
                    HistorySaveDao.insertHistory(history);
                    goodsPage = 1;
                    lists.clear();
                    getGataLists(keyword, 0);
                    hideManger();
                    etSousuo.setHint(keyword);
                    etSousuo.setText(keyword);
                    etSousuo.setSelection(keyword.length());
                }
            });
        }
    }

    private void initData() {
        etSousuo.setHint("可输入产品关键字");
        // The watcher's callbacks are empty, so typing alone never searches. A search starts from
        // the keyboard action, a tag tap, refresh, load-more or the no-data view.
        etSousuo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        //如果输入框里有文字,则跳转到搜索结果界面
        if (!TextUtils.isEmpty(keyword)) {
            // An incoming keyword is shown with the cursor at its end and is searched at once.
            etSousuo.setText(keyword);
            etSousuo.setSelection(keyword.length());
            getGataLists(keyword, 0);
        }
        //软件盘监听
        etSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Every editor action searches page 1 with the trimmed text. It returns false, so the
            // event is not marked as consumed.
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                hideManger();
                keyword = etSousuo.getText().toString().trim();
                getGataLists(etSousuo.getText().toString().trim(), 0);
                return false;
            }
        });

        // Tapping the no-data view retries page 1 with the current trimmed text.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getGataLists(etSousuo.getText().toString().trim(), 0);
            }
        });
        // Pull-to-refresh maps to page 1 (dataType 0) and load-more to the next page (dataType 1).
        // setData later turns load-more off when a page comes back short.
        rvGoodsList.setLoadMore(true);
        rvGoodsList.setRefresh(true);
        rvGoodsList.setNoDateShow();
        rvGoodsList.setAutoLoadMore(true);
        rvGoodsList.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                getGataLists(etSousuo.getText().toString().trim(), 0);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                getGataLists(etSousuo.getText().toString().trim(), 1);

            }
        });
        // The adapter keeps a reference to lists rather than a copy, so it sees every change this
        // activity makes.
        recyclerViewAdapter = new RecyclerViewAdapter(Search_Goods_Activity.this, lists);
        rvGoodsList.setAdapter(recyclerViewAdapter);
    }

    /**
     * Linked to tv_search_cancel by Search_Goods_Activity$$ViewBinder. That is the only id handled
     * here, and it leads to back().
     */
    @OnClick({R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                back();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the drawable at its intrinsic size into a bitmap, keeping an alpha channel (ARGB_8888)
     * unless the drawable reports itself opaque, and encodes it as PNG. PNG is lossless, so the
     * quality of 100 has no effect. The drawable needs a positive intrinsic width and height,
     * since Bitmap.createBitmap rejects zero or negative sizes.
     */
    private byte[] getImageByte(Drawable d) {
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, width, height);
        d.draw(canvas);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return baos.toByteArray();
    }


    /**
     * Created in initData and null before that call.
     */
    RecyclerViewAdapter recyclerViewAdapter;

    /**
     * 获取商品列表
     */
    private void getGataLists(String keyword, int dataType) {
        // An empty term shows the no-results message without sending a request. Callers pass
        // trimmed text, so a term of spaces counts as empty.
        if (keyword.equals("")) {
            lists.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            setNodatasType(true);
            setNodatasContext("暂无搜索结果");
        } else {
            // The page is fixed before the request: dataType 0 restarts at page 1, and any other
            // value moves on one page, e.g. 2 becomes 3. onLoadFailed undoes that step if the page
            // fails.
            if (dataType == 0) {
                //加载第一页
                goodsPage = 1;
            } else {
                //计数累加
                goodsPage = ++goodsPage;
            }

            Map<String, String> mapDatas = new HashMap<>();
            // userId is sent only for a signed-in user.
            if (currentUserId != null && !currentUserId.equals("")) {
                mapDatas.put("userId", currentUserId);
            }
            mapDatas.put("keyword", keyword);
            mapDatas.put("page", goodsPage + "");
            // The page size of 10 is what setData's remainder check assumes.
            mapDatas.put("pageSize", "10");
            mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
            // The signature is computed from every parameter added above, so it goes in last and
            // any new parameter must be put before it.
            mapDatas.put("signature", MD5Util.sortString(mapDatas));
            HttpUrl.logUrl(HttpUrl.PRODUCT_SEARCH, mapDatas);
            OkHttpUtils.post().url(HttpUrl.PRODUCT_SEARCH).params(mapDatas).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("e", e.toString());
                    // The empty string tells setData that the request failed.
                    mHandler.obtainMessage(GET_DATA_NO, "").sendToTarget();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e("response", response);
                    // Switches to the results panel as soon as any response arrives, before the
                    // body is parsed or its status checked.
                    ll_before_search.setVisibility(View.INVISIBLE);
                    ll_main_search.setVisibility(View.VISIBLE);
                    mHandler.obtainMessage(GET_DATA_OK, response).sendToTarget();
                }
            });
        }
    }

    /**
     * A failure on page 1 ends the refresh and shows a tap-to-retry message. A failure on a later
     * page steps goodsPage back, e.g. from 3 to 2, so the next load-more asks for page 3 again.
     */
    private void onLoadFailed() {
        if (goodsPage == 1) {
            rvGoodsList.stopRefresh(false);
            setNodatasType(true);
            setNodatasContext("数据获取失败，点我可以刷新呦~");
        } else {
            goodsPage--;
            rvGoodsList.stopLoadMore();
        }
    }

    /**
     * 设置数据
     *
     * @param data
     */
    private void setData(String data) {
        // An empty string is the failure signal posted from onError.
        if (data.equals("")) {
            onLoadFailed();
        } else {
            // The TypeToken keeps the full generic type, so Gson builds SouSuoText objects inside
            // the list rather than generic maps.
            Type type = new TypeToken<ResponseObject<ArrayList<SouSuoText>>>() {
            }.getType();
            Gson gson = new Gson();
            ResponseObject<ArrayList<SouSuoText>> json = gson.fromJson(data, type);
            if (json.isStatus()) {
                // goodsPage, set before the request, decides between replacing and appending: page
                // 1 clears the old rows first.
                if (goodsPage == 1) {
                    lists.clear();
                    rvGoodsList.stopRefresh(true);
                } else {
                    rvGoodsList.stopLoadMore();
                }
                lists.addAll(json.getDataList());
                // No rows at all hides the list and shows the no-results message.
                if (lists.size() == 0) {
                    setNodatasType(true);
                    setNodatasContext("暂无搜索结果");
                    rvGoodsList.setVisibility(View.GONE);
                } else {
                    setNodatasType(false);
                    rvGoodsList.setVisibility(View.VISIBLE);
                    //设置设配器
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                // Treats any total not divisible by 10 as a short last page and turns load-more
                // off. The toast appears only when more than 10 rows are loaded: 25 rows toast and
                // stop, 7 rows stop silently, and 20 rows keep load-more on. Zero rows also leave
                // load-more on.
                if (lists.size() % 10 != 0) {
                    if (lists.size() > 10) {
                        showToast("没有更多数据");
                    }
                    rvGoodsList.setLoadMore(false);
                } else {
                    rvGoodsList.setLoadMore(true);
                }
            } else {
                // A false status is handled like a network failure, and the server's message is
                // shown.
                onLoadFailed();
                showToast(json.getMessage());
            }
        }
    }

    /**
     * Inner adapter for the result rows. Because it is inner, each bind reads the activity's
     * current keyword, type and currentUserId.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.GoodsHolder> {


        private LayoutInflater inflater;
        private Context context;
        /**
         * Replaced in the constructor by the activity's own list.
         */
        private ArrayList<SouSuoText> lists = new ArrayList<>();

        public RecyclerViewAdapter(Context context, ArrayList<SouSuoText> lists) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.lists = lists;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated row goes to GoodsHolder, which binds its nine views, and AutoUtils.auto
            // is applied to it before the holder is returned.
            View inflate = inflater.inflate(R.layout.item_pingjia_goods_nothing_normal, parent, false);//加载item布局
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final GoodsHolder holder, final int position) {
            final SouSuoText souSuoText = lists.get(position);
            RequestOptions requestOptions = new RequestOptions();
            // Glide shows goods_icon while the image loads and when loading fails.
            requestOptions.placeholder(R.mipmap.goods_icon);//设置占位图
            requestOptions.error(R.mipmap.goods_icon);//设置错误图
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load(souSuoText.getImage())
                    .into(holder.ivGoodInfoImg);
            String china_name = souSuoText.getChina_name();
            holder.tvGoodInfoName.setText(StringBufferUtils.getSpanned(china_name, keyword, "#EB4C44"));
            String brand = "品牌名：";
            // A null or empty brand shows 暂无 after the label.
            if (souSuoText.getBrand_china_name() != null && !souSuoText.getBrand_china_name().equals("")) {
                brand += souSuoText.getBrand_china_name();
            } else {
                brand += "暂无";
            }
            holder.tvGoodInfoCompany.setText(StringBufferUtils.getSpanned(brand, keyword, "#EB4C44"));

            // The score text is divided by 100 for the star bar, e.g. "450" gives 4.5.
            Double score = Double.parseDouble(souSuoText.getScore()) / 100;
            holder.sbItemGoodInfoStart.setStarMark(score);

            // The match text is that score divided by 20 through MathUtils.divide and formatted to
            // two decimals.
            DecimalFormat df = new DecimalFormat("0.00");
            //默认ROUND_HALF_EVEN
            holder.tvGoodInfoMate.setText(df.format(MathUtils.divide(score, 20d)) + "");
            holder.tvGoodInfoCount.setText("共" + souSuoText.getScore_person() + "名进行评价");
            // Skin match is shown only for a signed-in user. skin_percent is scaled the same way,
            // e.g. "8500" gives 85.0.
            if (currentUserId != null && !currentUserId.equals("")) {
                holder.llSkinMatch.setVisibility(View.VISIBLE);
                Double percent = Double.parseDouble(souSuoText.getSkin_percent()) / 100;
                holder.circlePlanNumber.setProgress(percent);
            } else {
                holder.llSkinMatch.setVisibility(View.GONE);
            }


            holder.largeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For type "rich", the intent this activity was started with is filled with
                    // the product's fields and image bytes and returned as RESULT_OK before the
                    // screen closes.
                    if (!TextUtils.isEmpty(type) && type.equals("rich")) {
                        Intent intent = getIntent();
                        intent.putExtra("productId", souSuoText.getProductId());
                        intent.putExtra("name", souSuoText.getChina_name());
                        if (TextUtils.isEmpty(souSuoText.getImage())) {
                            //没有配图则保存默认的图片路径
                            intent.putExtra("path", "/resource/images/productCover.jpg");
                        } else {
                            intent.putExtra("path", souSuoText.getImage());
                        }
                        // The bytes come from whatever the image view shows at tap time, which is
                        // goods_icon if the real image has not loaded or has failed.
                        byte[] image = getImageByte(holder.ivGoodInfoImg.getDrawable());
                        intent.putExtra("image", image);
                        intent.putExtra("brand", souSuoText.getBrand_china_name());
                        intent.putExtra("unit", souSuoText.getSpecification());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // In every other case the product's detail page opens with type "search".
                        Intent intent = new Intent(context, Product_Info_Activity.class);
                        intent.putExtra("productId", lists.get(position).getProductId());
                        intent.putExtra("type", "search");
                        startActivity(intent);
                    }
                }
            });


        }


        @Override
        public int getItemCount() {
            return lists.size();
        }


        /**
         * Its view fields are filled by its $$ViewBinder when the constructor calls
         * ButterKnife.bind.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv_good_info_img)
            SimpleDraweeView ivGoodInfoImg;
            @Bind(R.id.circle_plan_number)
            CircleProgressView circlePlanNumber;
            @Bind(R.id.ll_skin_match)
            LinearLayout llSkinMatch;
            @Bind(R.id.tv_good_info_name)
            TextView tvGoodInfoName;
            @Bind(R.id.tv_good_info_company)
            TextView tvGoodInfoCompany;
            @Bind(R.id.sb_item_good_info_start)
            StarBar sbItemGoodInfoStart;
            @Bind(R.id.tv_good_info_mate)
            TextView tvGoodInfoMate;
            @Bind(R.id.tv_good_info_count)
            TextView tvGoodInfoCount;
            @Bind(R.id.large_click)
            Large_RelativeLayout largeClick;

            public GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back pressed while results are shown (pre-search panel INVISIBLE) resets to the
        // pre-search state and skips the superclass. Any other key, or back on the pre-search
        // panel, gets the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && ll_before_search.getVisibility() == View.INVISIBLE) {
            etSousuo.setText("");
            goodsPage = 1;
            lists.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            ll_main_search.setVisibility(View.INVISIBLE);
            initDate();
            ll_before_search.setVisibility(View.VISIBLE);
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
