/*
 * Shows, page by page, the goods that another user has put in one category of their list, using
 * the user and category ids passed in the starting Intent. getGoodsList posts a signed request for
 * page goodsPage, and the callback hands the raw reply to mHandler. setData(String, int) then
 * parses it, adjusts goodsPage, the refresh and load-more switches and the haveData flag, and
 * fills goodsLists. The adapter holds that same list object, so in-place changes followed by
 * notifyDataSetChanged redraw the rows.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.XinYuanGoods;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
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

public class ZhangCaoGoodsForOtherUserActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rv_goodsList)
    LFRecyclerView rvGoodsList;

    /**
     * Category title and id, read from the Intent extras typeName and typeId in onCreate. typeId
     * is sent as cateId.
     */
    private String typeName = "";
    private String typeId = "";
    /**
     * Set to 1 when the last page is reached, which makes the adapter show the no-more text under
     * the final row; 0 otherwise.
     */
    private int haveData = 0;
    GoodsListRecyclerViewAdapter goodsListRecyclerViewAdapter;

    /**
     * Message codes for mHandler: 1001 carries a raw reply to parse, and 1002 marks a failed
     * request.
     */
    public final static int GET_DATA_OK = 1001;
    public final static int GET_DATA_NO = 1002;
    public final static int GET_DATA_OK_LIKE = 1003;


    /**
     * 1-based number of the page last requested. getGoodsList sets or advances it before sending,
     * and stopOnFailure steps it back.
     */
    private int goodsPage = 1;
    /**
     * Starts as UserSingle's user id. onCreate replaces it with the viewUserId extra, which is the
     * id getGoodsList sends.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Passed to the adapter as the same ArrayList object, so clear and addAll on it are what the
     * adapter shows after notifyDataSetChanged.
     */
    ArrayList<XinYuanGoods> goodsLists = new ArrayList<>();
    /**
     * Receives results from the HTTP callbacks and runs setData(String, int) on the thread whose
     * looper this Handler was created on, the one constructing the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_OK:
                    setData((String) msg.obj, 1);
                    break;
                case GET_DATA_NO:
                    setData("", 0);
                    break;
                case GET_DATA_OK_LIKE:
                    setData((String) msg.obj, 2);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_xinyuanqingdan_goods);
        // Must follow the layout setup, because iv_back, tv_title, rv_goodsList and ll_back are
        // all required views and binding fails if any is not yet present.
        ButterKnife.bind(this);
        typeName = getIntent().getStringExtra("typeName");
        typeId = getIntent().getStringExtra("typeId");
        // the list is the viewed user's, handed on by ZhangCaoGoodsTypeFragment
        currentUserId = getIntent().getStringExtra("viewUserId");
        initViews();
        getGoodsList(0);
    }

    private void initViews(){
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText(typeName);
        // Refresh and load-more start enabled. setData(String, int) turns load-more off when
        // getTotal() is under 10 on page 1 or is 0 on a later page, and turns both off when page 1
        // reports 0.
        rvGoodsList.setLoadMore(true);
        rvGoodsList.setRefresh(true);
        rvGoodsList.setNoDateShow();
        rvGoodsList.setAutoLoadMore(true);
        rvGoodsList.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                getGoodsList(0);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                getGoodsList(1);
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
        }
    }

    /**
     * 获取心愿清单商品列表
     *
     * @param dataType 0,下拉刷新  1，上拉加载
     */
    private void getGoodsList(int dataType) {
        // Page bookkeeping happens before the request: a refresh resets goodsPage to 1, and a
        // load-more from page 2 asks for page 3 at once. stopOnFailure undoes that increment if
        // the request fails.
        if (0 == dataType) goodsPage = 1;
        else goodsPage++;
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("cateId", typeId);
        mapDatas.put("page", goodsPage + "");
        mapDatas.put("pageSize", "10");
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed over the five entries already in the map, so it has to be
        // added last, with no parameter put after it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WISH_LIST, mapDatas);
        // The request runs asynchronously: getGoodsList returns at once and the outcome arrives
        // through mHandler.
        OkHttpUtils.post()
                .url(HttpUrl.WISH_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        // A network or HTTP error becomes GET_DATA_NO, which reaches setData as an
                        // empty string and takes the failure path.
                        mHandler.sendEmptyMessage(GET_DATA_NO);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        // Any reply body goes on as GET_DATA_OK; whether the server accepted the
                        // request is checked only after parsing.
                        Message msg = new Message();
                        msg.what = GET_DATA_OK;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * 设置数据
     *
     * @param data
     * @param type     0.失败  1.成功,上下刷新   2.列表获取成功
     */
    private void setData(String data, int type) {
        // An empty string is the failure signal from GET_DATA_NO. stopOnFailure runs first, so
        // goodsPage and the running refresh or load-more are rolled back before the error text is
        // set.
        if (data.equals("")) {
            stopOnFailure();
            setNodatasType(true);
            setNodatasContext("数据获取失败，点我可以刷新呦~");
        } else {
            if (type == 1) {
                ResponseObject<ArrayList<XinYuanGoods>> json = new Gson()
                        .fromJson(data,
                                new TypeToken<ResponseObject<ArrayList<XinYuanGoods>>>() {
                                }.getType());
                if (json.isStatus()) {
                    // Page 1 means a refresh, so the list is replaced rather than extended.
                    if (goodsPage == 1) {
                        haveData = 0;
                        // A total of 0 on page 1 disables both pull gestures and sets the
                        // empty-list text. goodsLists is left as it was.
                        if (json.getTotal() == 0) {
                            rvGoodsList.setRefresh(false);
                            rvGoodsList.setLoadMore(false);
                            setNodatasType(true);
                            setNodatasContext("对方的心愿清单空空如也...");
                        } else {
                            // With pageSize 10, a first-page total of 7 sets haveData to 1 and
                            // disables load-more, while a total of 25 keeps load-more on.
                            if (json.getTotal() < 10) {
                                haveData = 1;
                                rvGoodsList.setLoadMore(false);
                            } else {
                                haveData = 0;
                                rvGoodsList.setLoadMore(true);
                            }
                            goodsLists.clear();
                            goodsLists.addAll(json.getDataList());
                            setData();
                        }
                        rvGoodsList.stopRefresh(true);
                    } else {
                        // On later pages a total of 0 is read as the end: haveData becomes 1 and
                        // the adapter is refreshed, so the last row gains the no-more text.
                        if (json.getTotal() == 0) {
                            haveData = 1;
                            showToast("没有更多数据");
                            rvGoodsList.setLoadMore(false);
                            goodsListRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            goodsLists.addAll(json.getDataList());
                            goodsListRecyclerViewAdapter.notifyDataSetChanged();
                        }
                        rvGoodsList.stopLoadMore();
                    }
                } else {
                    // A reply with a false status is handled like a network failure, plus a toast
                    // with the server's message.
                    stopOnFailure();
                    setNodatasType(true);
                    setNodatasContext("数据获取失败，点我可以刷新呦~");
                    showToast(json.getMessage());
                }
            } else {
                ResponseObject<ArrayList<XinYuanGoods>> json = new Gson()
                        .fromJson(data,
                                new TypeToken<ResponseObject<ArrayList<XinYuanGoods>>>() {
                                }.getType());
                if (json.isStatus()) {
                    goodsLists = json.getDataList();
                    setData();
                } else {
                    setNodatasType(true);
                    setNodatasContext("数据获取失败，点我可以刷新呦~");
                    showToast(json.getMessage());
                }
            }
        }
    }

    /**
     * 设置列表数据
     */
    private void setData() {
        // Creates the adapter on the first successful load and attaches it to rv_goodsList. Later
        // calls only notify it, relying on goodsLists and the adapter sharing one list.
        setNodatasType(false);
        if (goodsListRecyclerViewAdapter == null) {
            goodsListRecyclerViewAdapter = new GoodsListRecyclerViewAdapter(ZhangCaoGoodsForOtherUserActivity.this, goodsLists);
            rvGoodsList.setAdapter(goodsListRecyclerViewAdapter);
        } else {
            goodsListRecyclerViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Stops the running refresh or load-more and gives back the page a failed load-more raised.
     */
    private void stopOnFailure() {
        // A goodsPage above 1 means a load-more was running. From page 3 it drops back to 2, so
        // the next pull-up asks for page 3 again. On page 1 the refresh is stopped as failed.
        if (goodsPage > 1) {
            goodsPage--;
            rvGoodsList.stopLoadMore();
        } else {
            rvGoodsList.stopRefresh(false);
        }
    }

    class GoodsListRecyclerViewAdapter extends RecyclerView.Adapter<GoodsListRecyclerViewAdapter.GoodsHolder> {
        private LayoutInflater inflater;
        private Context context;
        private XinYuanGoods xinyuanGoods;
        /**
         * Set in the constructor to the activity's goodsLists object itself, not a copy.
         */
        private ArrayList<XinYuanGoods> lists = new ArrayList<>();

        public GoodsListRecyclerViewAdapter(Context context, ArrayList<XinYuanGoods> goodsLists) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.lists = goodsLists;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_xinyuanqingdan, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, final int position) {
            holder.llWushuju.setVisibility(View.GONE);

            // Stored in a field that each bind overwrites, so it holds only the row being bound
            // now.
            xinyuanGoods = lists.get(position);

            RequestOptions requestOptions = new RequestOptions();
            //设置预加载图片
            requestOptions.placeholder(R.mipmap.goods_icon);
            //设置错误图片
            requestOptions.error(R.mipmap.goods_icon);
            // goods_icon is shown both while the image loads and when it fails to load.
            Glide.with(context).setDefaultRequestOptions(requestOptions).load(xinyuanGoods.getImage()).into(holder.ivItemGoodsinfoIcon);

            holder.tvGoodsinfoName.setText(xinyuanGoods.getChina_name());
            // The brand text prefers the Chinese name, with the English one in brackets. Names A
            // and B give A(B), only B gives B, and neither gives the fallback text.
            String brand = xinyuanGoods.getBrand_china_name();
            if (brand == null || brand.equals("")) {
                brand = xinyuanGoods.getBrand_english_name();
                if (brand == null || brand.equals("")) {
                    brand = "暂无";
                }
            } else {
                if (xinyuanGoods.getBrand_english_name() != null && !xinyuanGoods.getBrand_english_name().equals("")) {
                    brand = brand + "(" + xinyuanGoods.getBrand_english_name() + ")";
                }
            }
            holder.tvGoodsinfoCompany.setText("品牌名：" + brand);
            // getScore is parsed and divided by 100, so "8000" gives 80.0 for the star bar. A null
            // or non-numeric score throws from parseDouble.
            Double score = Double.parseDouble(xinyuanGoods.getScore()) / 100.0;
            holder.sbItemGoodsinfoStart.setStarMark(score);
            DecimalFormat df = new DecimalFormat("0.00");
            // The same score, passed with 20.00 to MathUtils.divide, is printed with the pattern
            // 0.00, so always with two decimals.
            holder.tvGoodsinfoMate.setText(df.format(MathUtils.divide(score, 20.00)) + "");
            holder.tvGoodsinfoCount.setText("共 " + xinyuanGoods.getScore_person() + " 名评价");

            // The skin ring depends on whether UserSingle holds a non-empty skin type. Without
            // one, the slot is made INVISIBLE, so it keeps its space.
            if (UserSingle.getInstance(ZhangCaoGoodsForOtherUserActivity.this).getSkinType() == null || UserSingle.getInstance(ZhangCaoGoodsForOtherUserActivity.this).getSkinType().equals("")) {
                holder.llSkin.setVisibility(View.INVISIBLE);
            } else {
                holder.llSkin.setVisibility(View.VISIBLE);
                Double percent = (double)(xinyuanGoods.getSkin_percent() / 100);
                holder.circlePlanNumber.setProgress(percent);
            }

            // 显示没有更多数据
            if (haveData == 1 && position == goodsLists.size() - 1) {
                holder.tvNoDataShow.setVisibility(View.VISIBLE);
                holder.tvNoDataShow.setText("暂无更多数据");
            } else {
                holder.tvNoDataShow.setVisibility(View.GONE);
            }

            // position is captured at bind time, so the click opens Product_Info_Activity with the
            // productId of the item that sat at that position when the row was bound.
            holder.llGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Product_Info_Activity.class);
                    intent.putExtra("productId", lists.get(position).getProductId());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_nodata)
            TextView tvNodata;
            @Bind(R.id.ll_wushuju)
            LinearLayout llWushuju;
            @Bind(R.id.iv_item_goodsinfo_rank)
            ImageView ivItemGoodsinfoRank;
            @Bind(R.id.iv_item_goodsinfo_icon)
            ImageView ivItemGoodsinfoIcon;
            @Bind(R.id.tv_goodsinfo_name)
            TextView tvGoodsinfoName;
            @Bind(R.id.tv_goodsinfo_company)
            TextView tvGoodsinfoCompany;
            @Bind(R.id.sb_item_goodsinfo_start)
            StarBar sbItemGoodsinfoStart;
            @Bind(R.id.tv_goodsinfo_mate)
            TextView tvGoodsinfoMate;
            @Bind(R.id.tv_goodsinfo_count)
            TextView tvGoodsinfoCount;
            @Bind(R.id.ll_skin)
            LinearLayout llSkin;
            @Bind(R.id.circle_plan_number)
            CircleProgressView circlePlanNumber;
            @Bind(R.id.ll_goods)
            LinearLayout llGoods;
            @Bind(R.id.v_kongbai)
            View vKongbai;
            @Bind(R.id.tv_no_data_show)
            TextView tvNoDataShow;

            public GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
