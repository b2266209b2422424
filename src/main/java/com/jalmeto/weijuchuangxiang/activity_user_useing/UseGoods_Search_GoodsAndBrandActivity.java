/*
 * Runs a keyword search for brands (selectType "1") or products and lets the user pick a result.
 * getGataLists sends a signed, paged POST and passes each outcome to mHandler, tagged with its
 * page and search id. mHandler drops outdated answers and hands the rest to setData, which parses
 * them with Gson into the list shared with RecyclerViewAdapter. It also sets paging from the
 * result size. Tapping a result row or tvName posts a SouSuoChanPinListener event on EventBus and
 * closes the screen through back().
 */
package com.jalmeto.weijuchuangxiang.activity_user_useing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.SouSuoText;
import com.jalmeto.weijuchuangxiang.event.SouSuoChanPinListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.jalmeto.weijuchuangxiang.utils.StringBufferUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UseGoods_Search_GoodsAndBrandActivity extends BaseFragmentActivity {
    @Bind(R.id.et_search_content)
    EditText etSearchContent;
    @Bind(R.id.tv_name) TextView tvName;
    @Bind(R.id.rv_goodsList) LFRecyclerView rvGoodsList;
    @Bind(R.id.tv_nodatas)
    TextView tvNodatas;
    @Bind(R.id.ll_nodatas)
    LinearLayout llNodatas;
    @Bind(R.id.ll_main) LinearLayout llMain;
    /**
     * Read once when the activity object is created. A non-empty id adds userId to product
     * searches and shows the skin-match row in each product result.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    public static final int GET_DATA_OK = 1001;
    public static final int GET_DATA_NO = 1002;
    ArrayList<SouSuoText> lists = new ArrayList<>();
    RecyclerViewAdapter recyclerViewAdapter;
    String content;
    String selectType;
    /**
     * The page most recently requested. A value of 1 marks a fresh search in setData and
     * stopFailedLoad.
     */
    private int goodsPage=1;
    /**
     * Incremented for every fresh search and for every cleared keyword. Each request carries the
     * value it was sent with in msg.arg2, so only the newest search's responses pass mHandler.
     */
    private int requestId;
    /**
     * Chosen once in initData from selectType, and then used to inflate every row.
     */
    int layoutId;
    /**
     * Both outcomes of a request of the latest search end in setData, and older searches' responses
     * are dropped. The error path sends "", and setData treats that as a failed
     * load.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 != requestId) {
                // An outdated load-more response (page above 1) still stops the load-more
                // indicator, but an outdated first page is ignored entirely. For example, if "a"
                // is sent as id 1 and "ab" as id 2, then a late answer for "a" is discarded.
                if (msg.arg1 > 1) {
                    rvGoodsList.stopLoadMore();
                }
                return;
            }
            switch (msg.what) {
                case GET_DATA_OK:
                    setData((String) msg.obj);
                    break;
                case GET_DATA_NO:
                    setData((String)msg.obj);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be attached before ButterKnife.bind, or the required views would not be
        // found.
        AppendMainBody(R.layout.activity_usegoods_sousuochanpin);
        ButterKnife.bind(this);
        // Unregistered in onDestroy. The empty onEvent subscriber is what lets registration
        // succeed.
        EventBus.getDefault().register(this);
        selectType =getIntent().getStringExtra("selectType");
        // Must run before getGataLists, which calls notifyDataSetChanged on the adapter created in
        // initData. The intent must carry selectType, because initData calls equals on it.
        initData();
        content =getIntent().getStringExtra("content");
        if (content!=null){
            etSearchContent.setText(content);
            etSearchContent.setSelection(content.length());
            // A keyword passed in the intent starts a fresh search right away, with the cursor
            // placed after the text.
            getGataLists(content,0);
        }

    }

    private void initData() {

        // The same "1" check picks brand over product behaviour in the adapter, the holder, the
        // click handler and the request URL.
        if (selectType.equals("1")){
            etSearchContent.setHint("可输入品牌关键字");
            layoutId=R.layout.item_sousuopinpai;
        }else {
            etSearchContent.setHint("可输入产品关键字");
            layoutId=R.layout.item_pingjia_goods_nothing_normal;
        }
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
        // Any editor action, whatever its id or key event, hides the keyboard and starts a fresh
        // search. Returning false leaves the default editor handling in place.
        etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideManger();
                getGataLists(etSearchContent.getText().toString().trim(),0);
                return false;
            }
        });

//加载网络错误或没数据，刷新界面
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getGataLists(etSearchContent.getText().toString().trim(),0);
            }
        });
        // Load-more starts enabled. setData then turns it off or on after each successful page,
        // depending on the list size.
        rvGoodsList.setLoadMore(true);
        rvGoodsList.setRefresh(true);
        rvGoodsList.setNoDateShow();
        rvGoodsList.setAutoLoadMore(true);

        rvGoodsList.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                // Pull-to-refresh repeats the current keyword as a fresh search (dataType 0),
                // which resets to page 1.
                getGataLists(etSearchContent.getText().toString().trim(),0);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // dataType 1 requests the next page for the same keyword.
                getGataLists(etSearchContent.getText().toString().trim(),1);
            }
        });

        // The adapter holds this same list instance, so setData's clear and addAll show up after
        // notifyDataSetChanged.
        recyclerViewAdapter = new RecyclerViewAdapter(this,lists);
        rvGoodsList.setAdapter(recyclerViewAdapter);

    }


    @OnClick({R.id.tv_name, R.id.iv_search_del, R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_name:
                // tvName holds the keyword of the last successful first page. It becomes the first
                // SouSuoText argument for brands and the second for products.
                String name = tvName.getText().toString().trim();
                if (selectType.equals("1")){
                    EventBus.getDefault().post(new SouSuoChanPinListener(selectType,new SouSuoText(name,"")));
                }else {
                    EventBus.getDefault().post(new SouSuoChanPinListener(selectType,new SouSuoText("",name)));
                }

                back();
                break;
            case R.id.iv_search_del:
                // Clearing the text does not start a search. The list keeps its results until the
                // next search action.
                etSearchContent.setText("");
                break;
            case R.id.tv_search_cancel:
                back();
                break;
        }
    }
    @Subscribe
    public void onEvent(SouSuoChanPinListener sousuo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class, so rows read the activity's layoutId, selectType, currentUserId and live search
     * text at bind time.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.GoodsHolder> {
        private ArrayList<SouSuoText> lists = new ArrayList<SouSuoText> ();
        private LayoutInflater inflater;
        private Context context;
        SouSuoText souSuoText;

        public RecyclerViewAdapter(Context context,ArrayList<SouSuoText> lists) {
            inflater = LayoutInflater.from(context);
            this.context=context;
            this.lists=lists;
        }
        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(layoutId, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            // Applied to each new row view after the holder has bound its views.
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, final int position) {
            String textdata ="";
            souSuoText = lists.get(position);
            if (selectType.equals("1")){
                // A brand shows its Chinese name unless that name is empty, in which case the
                // English name is used.
                if (!souSuoText.getBrand_china_name().equals("")){
                    textdata = souSuoText.getBrand_china_name();
                }else {
                    textdata = souSuoText.getBrand_english_name();
                }
            }else {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.goods_icon);
                requestOptions.error(R.mipmap.goods_icon);
                // The goods icon is shown while the image loads and again if loading fails.
                Glide.with(context).setDefaultRequestOptions(requestOptions).load(souSuoText.getImage()).into(holder.ivGoodInfoImg);
                textdata = souSuoText.getChina_name();
                String brand="品牌名：";
                // A null or empty Chinese brand name gives the label prefix followed by a "none"
                // marker.
                if (souSuoText.getBrand_china_name()==null||souSuoText.getBrand_china_name().equals("")){
                    brand=brand+"暂无";
                }else {
                    brand=brand+souSuoText.getBrand_china_name();
                }
                // The brand label and the query text go to StringBufferUtils.getSpanned together
                // with a colour string.
                holder.tvGoodInfoCompany.setText(StringBufferUtils.getSpanned(brand, etSearchContent.getText().toString().trim(),"#EB4C44"));
                // getScore must be a numeric string. It is scaled by 1/100, so "400" gives a star
                // mark of 4.0, and 4.0 divided by 20 is shown as "0.20".
                Double score = Double.parseDouble(souSuoText.getScore())/100;
                holder.sbItemGoodInfoStart.setStarMark(score);
                DecimalFormat df = new DecimalFormat("0.00");
                holder.tvGoodInfoMate.setText(""+df.format(MathUtils.divide(score,20.0)));
                holder.tvGoodInfoCount.setText("共"+souSuoText.getScore_person()+"名进行评价");
                // The skin-match row appears only for a non-empty user id. getSkin_percent is
                // scaled the same way, so "85" becomes a progress of 0.85.
                if (currentUserId != null && (!currentUserId.equals(""))) {
                    holder.llSkinMatch.setVisibility(View.VISIBLE);
                    Double percent = Double.parseDouble(souSuoText.getSkin_percent())/100;
                    holder.circlePlanNumber.setProgress(percent);
                } else {
                    holder.llSkinMatch.setVisibility(View.GONE);
                }
            }
            holder.tvGoodInfoName.setText(StringBufferUtils.getSpanned(textdata, etSearchContent.getText().toString().trim(),"#ed0c0c"));
            // The listener captures the position from this bind. On a tap it posts the item at
            // that position with selectType and then leaves the screen.
            holder.largeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SouSuoChanPinListener(selectType,lists.get(position)));
                    back();
                }
            });

        }

        @Override
        public int getItemCount() {
            return lists.size();
        }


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
                // The brand row uses only the name and the click area, so only those two are
                // looked up. All other fields stay null, and onBindViewHolder touches them only in
                // product mode.
                if (selectType.equals("1")){
                    tvGoodInfoName = (TextView) itemView.findViewById(R.id.tv_good_info_name);
                    largeClick=(Large_RelativeLayout)itemView.findViewById(R.id.large_click);
                }else {
                    ButterKnife.bind(this, itemView);
                }

            }
        }
    }


    private void getGataLists(String keyword,final int dataType) {

        // An empty keyword sends nothing. Bumping requestId makes any response still in flight be
        // dropped, and the list is emptied.
        if (keyword.equals("")){
            requestId++;
            lists.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            setNodatasType(true);
            setNodatasContext("暂无搜索结果");
        }else {


            // A fresh search resets to page 1 and opens a new request id. A load-more keeps the
            // id, so its answer is accepted as part of the same search.
            if (dataType == 0) {
                goodsPage = 1;
                requestId++;
            } else {
                // The page is advanced before the request and is stepped back in setData if it fails.
                goodsPage++;
            }
            // Captured so that the callbacks report the page and search id as they were at send
            // time, carried in arg1 and arg2.
            final int requestPage = goodsPage;
            final int currentRequest = requestId;
            Map<String, String> mapDatas = new HashMap<>();
            mapDatas.put("keyword", keyword);
            mapDatas.put("page", "" + goodsPage);
            // A page size of 10 matches the multiple-of-ten test in setData that decides whether
            // more pages may exist.
            mapDatas.put("pageSize", "" + "10");
            // The timestamp is in whole seconds since the epoch.
            mapDatas.put("timestamp", "" + ((new Date().getTime()) / 1000));
            String url;
            if (selectType.equals("1")) {
                url = HttpUrl.BRAND_SEARCH;
            } else {
                // Only product searches carry userId, and only for a non-empty id.
                if (currentUserId != null && (!currentUserId.equals(""))) {
                    mapDatas.put("userId", currentUserId);
                }
                url = HttpUrl.PRODUCT_SEARCH;
            }
            // The signature covers every key, userId included, so it is put last.
            mapDatas.put("signature", MD5Util.sortString(mapDatas));


            HttpUrl.logUrl(url, mapDatas);
            // Both callbacks only post to mHandler. An error sends an empty string, which setData
            // treats as a failed load.
            OkHttpUtils.post().url(url).params(mapDatas).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("e", e.toString());
                    mHandler.obtainMessage(GET_DATA_NO, requestPage, currentRequest, "").sendToTarget();
                }

                @Override
                public void onResponse(String response, int id) {
                    KLog.e("response", response);
                    mHandler.obtainMessage(GET_DATA_OK, requestPage, currentRequest, response).sendToTarget();
                }

            });
        }

    }

    /**
     * A failed first page ends the refresh as unsuccessful. A failed later page ends load-more and
     * steps goodsPage back, so if page 3 fails, goodsPage returns to 2 and the next load-more asks
     * for page 3 again.
     */
    private void stopFailedLoad() {
        if (goodsPage == 1) {
            rvGoodsList.stopRefresh(false);
        } else {
            rvGoodsList.stopLoadMore();
            goodsPage--;
        }
    }

    private void setData(String data) {
        if (data.equals("")) {
            stopFailedLoad();
            setNodatasType(true);
            setNodatasContext("数据获取失败，点我可以刷新呦~");
        } else {
            Gson gson = new Gson();
            // The body is parsed as a ResponseObject wrapping a list of SouSuoText. A false status
            // means the server refused the search.
            ResponseObject<ArrayList<SouSuoText>> json = gson.fromJson(data, new TypeToken<ResponseObject<ArrayList<SouSuoText>>>() {
            }.getType());
            if (json.isStatus()) {
                setNodatasType(false);

                // goodsPage 1 means a fresh search, so results replace the list and update tvName.
                // Otherwise they are appended. Responses to an older search were dropped in mHandler.
                if (goodsPage == 1) {
                    tvName.setText(etSearchContent.getText().toString().trim());
                    lists.clear();
                    rvGoodsList.stopRefresh(true);
                } else {
                    rvGoodsList.stopLoadMore();
                }

                lists.addAll(json.getDataList());

                // No results after the merge, on a fresh search, show the empty-result panel
                // instead of the list.
                if (lists.size()==0){
                    recyclerViewAdapter.notifyDataSetChanged();
                    llNodatas.setVisibility(View.VISIBLE);
                    tvNodatas.setText("暂无搜索结果");
                }else {
                    llNodatas.setVisibility(View.GONE);
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                // Every full page adds 10 items, so a size that is not a multiple of 10 means the
                // last page was short. For example, 20 keeps load-more on, 25 turns it off and
                // shows a toast, and 7 turns it off without a toast.
                if (lists.size() % 10 != 0) {
                    if (lists.size() > 10) {
                        showToast("没有更多数据");
                    }
                    rvGoodsList.setLoadMore(false);
                } else {
                    rvGoodsList.setLoadMore(true);
                }
            } else {
                // On a server refusal the server's message is shown, and the page or refresh state
                // is rolled back as for a network error.
                setNodatasType(true);
                setNodatasContext("数据获取失败，点我可以刷新呦~");
                showToast(json.getMessage());
                stopFailedLoad();
            }
        }
    }
}
