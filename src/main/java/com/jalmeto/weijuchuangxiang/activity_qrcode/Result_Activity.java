/*
 * Shows what a scanned code matches: the code arrives as the scanCode intent extra and is posted
 * with a timestamp and signature to a search endpoint. The network callbacks only pass the reply
 * text to mHandler, whose setData parses it, fills goodsLists and sets a fresh adapter on that
 * same list. Each row either opens product details or, when it has no usable productId, posts that
 * row's fields to a record endpoint. A retry registered through setNoDatasOnClickListener repeats
 * the search with the same code.
 */
package com.jalmeto.weijuchuangxiang.activity_qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.BarcodeForProduct;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Result_Activity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.rl_fuzhi)
    RecyclerView rlFuzhi;
    @Bind(R.id.ll_wushuju)
    LinearLayout llWushuju;

    /**
     * Filled from the intent in onCreate and read again by every retry, so it is set before
     * initView runs the first search.
     */
    private String scanCode = "";
    /**
     * Owned by the activity and handed to each new adapter by reference, so clearing it here also
     * empties what the adapter shows.
     */
    private ArrayList<BarcodeForProduct> goodsLists = new ArrayList<>();
    RecyclerViewAdapter adapter;

    public static final int GET_DATA_OK = 1001;
    public static final int GET_DATA_NO = 1002;
    /**
     * Created on the thread that builds the activity, so handleMessage, and with it setData and
     * all view changes, run on that thread's looper. GET_DATA_NO passes an empty string, which
     * setData treats as the no-data case.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_OK:
                    setData((String) msg.obj);
                    break;
                case GET_DATA_NO:
                    setData("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_goodslistforscan);
        ButterKnife.bind(this);
        scanCode = getIntent().getStringExtra("scanCode");
        initView();
    }

    private void initView() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("扫描结果");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlFuzhi.setLayoutManager(layoutManager);
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getBarcodeForSearch(scanCode);
            }
        });
        // The first search runs right after the layout manager is set, so a reply can attach its
        // adapter to a ready list.
        getBarcodeForSearch(scanCode);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        back();
    }

    /**
     * 条形码搜索商品
     *
     * @param barcode
     */
    private void getBarcodeForSearch(String barcode) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("code", barcode);
        // Timestamp in whole seconds: 1500000000123 ms becomes "1500000000".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // sortString receives the map while it holds only code and timestamp, so the signature is
        // put last and is not part of its own input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.BARCODE_SEARCH, mapDatas);
        OkHttpUtils.post().url(HttpUrl.BARCODE_SEARCH).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("e", e.toString());
                // A failed request ends in the same path as an empty reply.
                mHandler.sendEmptyMessage(GET_DATA_NO);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("response", response);
                Message msg = new Message();
                msg.what = GET_DATA_OK;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void setData(String data) {
        // An empty string marks a failed request, not an empty list; any other text is parsed as a
        // JSON object whose status is read first, with data and dataList read only on success.
        if (data.equals("")) {
            setNodatasType(true);
        } else {
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(data, new TypeToken<JsonObject>() {
            }.getType());
            // toString on a Gson string element keeps the quotes, so the comparison is against the
            // quoted text.
            if (json.get("status").toString().equals("\"success\"")) {
                setNodatasType(false);
                // Cleared before refilling so a retry does not stack results on top of the
                // previous ones.
                goodsLists.clear();

                BarcodeForProduct good = gson.fromJson(json.get("data").toString(), new TypeToken<BarcodeForProduct>() {
                }.getType());
                // The single data object goes first at index 0 and dataList items follow from
                // index 1; the adapter's row 0 and row 1 layouts depend on this order.
                goodsLists.add(good);
                ArrayList<BarcodeForProduct> goods = gson.fromJson(json.get("dataList").toString(), new TypeToken<ArrayList<BarcodeForProduct>>() {
                }.getType());
                goodsLists.addAll(goods);
                if (goodsLists.size() == 0) {
                    llWushuju.setVisibility(View.VISIBLE);
                    rlFuzhi.setVisibility(View.GONE);
                } else {
                    llWushuju.setVisibility(View.GONE);
                    rlFuzhi.setVisibility(View.VISIBLE);
                    // A new adapter over the same list replaces any earlier one on each successful
                    // reply.
                    adapter = new RecyclerViewAdapter(getApplicationContext(), goodsLists);
                    rlFuzhi.setAdapter(adapter);
                }
            } else {
                llWushuju.setVisibility(View.VISIBLE);
                rlFuzhi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 对未录入的条形码进行录入至数据库
     */
    private void setBarcodeForSearch(BarcodeForProduct barcode) {
        // Sends one entry's name, english_name, spec, price, brand, country, place and license,
        // plus a timestamp and signature built the same way as the search; the reply's message
        // field is shown as a toast, and a reply without it is only printed by printStackTrace.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("name", barcode.getName());
        mapDatas.put("english_name", barcode.getEnglish_name());
        mapDatas.put("spec", barcode.getSpec());
        mapDatas.put("price", barcode.getPrice());
        mapDatas.put("brand", barcode.getBrand());
        mapDatas.put("country", barcode.getCountry());
        mapDatas.put("place", barcode.getPlace());
        mapDatas.put("license", barcode.getLicense());
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.BARCODE_RECORD, mapDatas);
        OkHttpUtils.post().url(HttpUrl.BARCODE_RECORD).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("e", e.toString());
                showToast("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("response", response);
                try {
                    JSONObject json = new JSONObject(response);
                    showToast(json.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows goodsLists rows with each holder's views set by position; it keeps the list reference
     * it was given, so it sees later changes made through goodsLists.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.GoodsHolder> {

        private LayoutInflater inflater;
        ArrayList<BarcodeForProduct> lists;
        private Context context;

        public RecyclerViewAdapter(Context context, ArrayList<BarcodeForProduct> lists) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.lists = lists;
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ll_xiangsi)
            LinearLayout llXiangsi;
            @Bind(R.id.tv_weiluru)
            TextView tvWeiluru;
            @Bind(R.id.ll_goods)
            LinearLayout llGoods;
            @Bind(R.id.iv_goods)
            ImageView ivGoods;
            @Bind(R.id.tv_goods_name)
            TextView tvGoodsName;
            @Bind(R.id.tv_goods_brand)
            TextView tvGoodsBrand;
            @Bind(R.id.tv_guige)
            TextView tvGuige;
            @Bind(R.id.tv_xiangqing)
            TextView tvXiangqing;
            @Bind(R.id.iv_xiangqing)
            ImageView ivXiangqing;
            @Bind(R.id.v_jiange)
            View vJiange;
            @Bind(R.id.v_kongbai)
            View vKongbai;

            public GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // still passed so the row's layout params apply.
            View inflate = inflater.inflate(R.layout.activity_goodslistforscan_item, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, final int position) {
            //等于 position，也就是说第 0 个 holder 对应着第 0 个 item 数据，holder 1 <==> position 1 ...
            BarcodeForProduct barcodeForProduct = lists.get(position);
            // The same icon serves as placeholder and error image, so a missing or failing image
            // URL still shows it.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(context).setDefaultRequestOptions(requestOptions).load(barcodeForProduct.getImage()).into(holder.ivGoods);
            String name = barcodeForProduct.getName();
            // Null or empty name, brand and spec each fall back to the same text before the label
            // is prefixed.
            if (name == null || name.equals("")) {
                name = "暂无";
            }
            holder.tvGoodsName.setText("产品名：" + name);
            String brand = barcodeForProduct.getBrand();
            if (brand == null || brand.equals("")) {
                brand = "暂无";
            }
            holder.tvGoodsBrand.setText("品牌名：" + brand);
            String spec = barcodeForProduct.getSpec();
            if (spec == null || spec.equals("")) {
                spec = "暂无";
            }
            holder.tvGuige.setText("产品规格：" + spec);
            holder.llGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A productId counts only when it is non-null, non-empty and not "0"; then the
                    // details screen opens with it, otherwise the row's fields are posted for
                    // recording. startActivity here is the enclosing activity's method, not the
                    // adapter's context.
                    if (lists.get(position).getProductId() != null && !lists.get(position).getProductId().equals("") && !lists.get(position).getProductId().equals("0")) {//跳转到商品详情
                        Intent intent = new Intent(context, Product_Info_Activity.class);
                        intent.putExtra("productId", lists.get(position).getProductId());
                        startActivity(intent);
                    } else {//帮忙录入
                        setBarcodeForSearch(lists.get(position));
                    }
                }
            });
            // Every row, row 0 included, follows the same productId rule as the tap above.
            if (lists.get(position).getProductId() != null && !lists.get(position).getProductId().equals("") && !lists.get(position).getProductId().equals("0")) {
                holder.tvWeiluru.setVisibility(View.GONE);
                holder.tvXiangqing.setText("详情");
                holder.ivXiangqing.setVisibility(View.VISIBLE);
            } else {
                holder.tvWeiluru.setVisibility(View.VISIBLE);
                holder.tvXiangqing.setText("帮忙录入");
                holder.ivXiangqing.setVisibility(View.GONE);
            }
            // Every visibility below is set in both branches because holders are reused for other
            // positions. With three rows, row 0 shows vJiange, row 1 shows llXiangsi and row 2
            // shows vKongbai; a single row shows both vJiange and vKongbai.
            if (position == 0) {
                holder.vJiange.setVisibility(View.VISIBLE);
            } else {
                holder.vJiange.setVisibility(View.GONE);
            }
            if (position == 1) {
                holder.llXiangsi.setVisibility(View.VISIBLE);
            } else {
                holder.llXiangsi.setVisibility(View.GONE);
            }

            if (position == lists.size() - 1) {
                holder.vKongbai.setVisibility(View.VISIBLE);
            } else {
                holder.vKongbai.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            //RecyclerView 需要知道要显示多少个条目，以此来展开 layoutmanager 的最大索引要去哪里找
            return lists.size();
        }

    }
}
