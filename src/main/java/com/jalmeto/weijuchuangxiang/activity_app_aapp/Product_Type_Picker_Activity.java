/*
 * Shows product categories as a vertical list of groups, each with a four-column grid of
 * subcategories. onCreate wires the back button, sets the layout manager and requests the
 * categories. The response is parsed into the productTag field, and mHandler then builds
 * Type_Adapter, which reads productTag directly. Each group row binds its own Type_Item_Adapter
 * over that group's sub-list, and tapping a subcategory opens Goods_List_Activity with that
 * entry's ids and title.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_goods_list.Goods_List_Activity;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ProductTag;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Product_Type_Picker_Activity extends BaseFragmentActivity{

    private ImageView iv_activity_back;
    private RecyclerView recycler_product_type;
    /**
     * Parsed response shared by the callback, the handler and Type_Adapter; it must hold non-null
     * data before the adapter is created.
     */
    private ProductTag productTag;
    private Type_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views from this layout.
        AppendMainBody(R.layout.activity_product_show);
        iv_activity_back = (ImageView) findViewById(R.id.iv_activity_back);
        recycler_product_type = (RecyclerView) findViewById(R.id.recycler_product_type);
        iv_activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Product_Type_Picker_Activity.this.finish();
            }
        });
        setRecyclerView();
        getArticleTag();
    }

    private void setRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(Product_Type_Picker_Activity.this,LinearLayoutManager.VERTICAL,false);
        recycler_product_type.setLayoutManager(layoutManager);
    }

    private void getArticleTag() {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("timestamp", (new Date().getTime() / 1000) + "");
        // Only the timestamp is signed, because the signature is computed before it is added to
        // the map.
        hashMap.put("signature", MD5Util.sortString(hashMap));
        HttpUrl.logUrl(HttpUrl.CHANPINFENLEI,hashMap);
        PostFormBuilder post = OkHttpUtils.post().url(HttpUrl.CHANPINFENLEI);
        post.params(hashMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged, and the list is left without an adapter.
                KLog.e("TAG", "首页获取产品分类数据:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "首页获取产品分类数据:" + response);
                Gson gson = new Gson();
                // Malformed JSON is caught and logged, and the list is left without an adapter.
                try {
                    productTag = gson.fromJson(response, ProductTag.class);
                } catch (Exception e) {
                    KLog.e("TAG", "首页获取产品分类数据:" + e.toString());
                    return;
                }
                // Returns before messaging the handler when parsing gave nothing, so handleMessage
                // and the adapter can rely on productTag.getData() being non-null.
                if (productTag == null || productTag.getData() == null) {
                    return;
                }
                KLog.e("TAG", "首页获取产品分类数据:" + productTag.getData().size());
                Message message = mHandler.obtainMessage();
                message.what = WHAT_GET_FIRST_DATA;
                mHandler.sendMessage(message);
            }
        });
    }

    private final static int WHAT_GET_FIRST_DATA = 1001;
    /**
     * Creates the adapter only after data exists, so getItemCount never runs against a null
     * productTag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_FIRST_DATA:
                    KLog.e("TAG", "WHAT_GET_FIRST_DATA" + productTag.getData().size());
                    // Each successful response builds a new adapter, replacing any earlier one.
                    adapter = new Type_Adapter(Product_Type_Picker_Activity.this);
                    recycler_product_type.setAdapter(adapter);
                    break;
            }
        }
    };


    /**
     * One row per category group, each showing the group title over a nested grid.
     */
    class Type_Adapter extends RecyclerView.Adapter<Type_Adapter.Type_Holder>{

        @Override
        public Type_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_product_type, parent, false);
            Type_Holder item_holder = new Type_Holder(inflate);
            AutoUtils.auto(inflate);
            return item_holder;
        }

        private Context mContext;

        public Type_Adapter(Context context) {
            this.mContext = context;
        }


        @Override
        public void onBindViewHolder(Type_Holder holder, int position) {
            ProductTag.DataBean dataBean = productTag.getData().get(position);
            holder.tv_show_title.setText(dataBean.getTitle());
            // The cast requires getDataList() to return an ArrayList. A new inner adapter and grid
            // manager are made on every bind, replacing those of a recycled row.
            Type_Item_Adapter type_item_adapter = new Type_Item_Adapter(mContext, (ArrayList<ProductTag.DataBean.DataListBean>) dataBean.getDataList());
            // Four columns, filled row by row downward.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
            holder.rlay_type.setLayoutManager(gridLayoutManager);
            holder.rlay_type.setAdapter(type_item_adapter);
        }

        @Override
        public int getItemCount() {
            return productTag.getData().size();
        }

        class Type_Holder extends RecyclerView.ViewHolder {

            TextView tv_show_title;
            RecyclerView rlay_type;

            public Type_Holder(View itemView) {
                super(itemView);
                tv_show_title = itemView.findViewById(R.id.tv_show_title);
                rlay_type = itemView.findViewById(R.id.rlay_type);
                KLog.e("TAG", "rlay_type:" + rlay_type);
            }
        }
    }

    /**
     * Grid of the subcategories in one group; showList is the list exactly as handed to the
     * constructor.
     */
    class Type_Item_Adapter extends RecyclerView.Adapter<Type_Item_Adapter.Type_Item_Holder>{

        @Override
        public Type_Item_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_type_item, parent, false);
            Type_Item_Holder holder = new Type_Item_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        private Context mContext;
        private ArrayList<ProductTag.DataBean.DataListBean> showList;

        public Type_Item_Adapter(Context context, ArrayList<ProductTag.DataBean.DataListBean> showList) {
            this.mContext = context;
            this.showList = showList;
        }

        @Override
        public void onBindViewHolder(Type_Item_Holder holder, final int position) {
            ProductTag.DataBean.DataListBean dataListBean = showList.get(position);
            holder.tv_type_name.setText(dataListBean.getTitle());
            holder.tv_type_name.setBackgroundResource(R.drawable.product_type_select_bg);
            // pid is sent as typeId and id as positionID, together with the title, to
            // Goods_List_Activity.
            final String typeId = dataListBean.getPid();
            final String positionID = dataListBean.getId();
            final String title = dataListBean.getTitle();
            holder.tv_type_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击" + holder.tv_type_name.getText() + "position" + position);
                    Intent intent = new Intent(mContext, Goods_List_Activity.class);
                    intent.putExtra("typeId", typeId);
                    intent.putExtra("positionID", positionID);
                    intent.putExtra("title", title);
                    mContext.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return showList.size();
        }

        class Type_Item_Holder extends RecyclerView.ViewHolder {

            TextView tv_type_name;

            public Type_Item_Holder(View itemView) {
                super(itemView);
                tv_type_name = itemView.findViewById(R.id.tv_type_name);
            }
        }
    }
}
