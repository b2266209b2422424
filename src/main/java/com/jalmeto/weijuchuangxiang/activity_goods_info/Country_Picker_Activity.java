/*
 * Shows a single list of either countries or currencies fetched from the server, and reports the
 * tapped entry through EventBus before closing. The "type" extra chooses the title and the
 * endpoint: "1" loads the country list and "2" loads the currency list, while any other value
 * loads nothing. getCountryList posts a timestamp plus its signature and parses the reply into a
 * ResponseObject of TextList items. On success it builds the adapter; a network error or a false
 * status shows a toast and closes. Tapping a row posts a TextListListener carrying type and the
 * chosen item, so subscribers can tell which list it came from.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.TextList;
import com.jalmeto.weijuchuangxiang.event.TextListListener;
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

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Country_Picker_Activity extends BaseFragmentActivity {

    /**
     * Read once in onCreate; it selects the endpoint and is copied into every posted event.
     */
    String type;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.rv_goodsList)
    LFRecyclerView rvGoodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_textlist2);
        ButterKnife.bind(this);
        type=getIntent().getStringExtra("type");
        initData();
    }

    private void initData() {
        // Paging and pull-to-refresh are switched off because the whole list arrives in one
        // response.
        rvGoodsList.setLoadMore(false);
        rvGoodsList.setRefresh(false);
        rvGoodsList.setAutoLoadMore(false);
        rvGoodsList.setNestedScrollingEnabled(false);
        ivBack.setImageResource(R.mipmap.back_hui);
        if(type.equals("1")){
            tvTitle.setText("国家");
            getCountryList(HttpUrl.COUNTRY_LIST);
        }else if(type.equals("2")){
            tvTitle.setText("币种");
            getCountryList(HttpUrl.MONEYTYPE_LIST);
        }
        llTitle.setBackgroundResource(R.color.white);
    }



    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        back();
    }

    @Subscribe
    public void onEvent(TextListListener text) {

    }


    RecyclerViewAdapter recyclerViewAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getCountryList(String url) {
        Map<String, String> mapDatas = new HashMap<String, String>();
        // Seconds since the epoch: a millisecond time of 1700000000123 becomes "1700000000".
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // The signature is computed over the map as it stands, so every other parameter must be
        // added before this line and the signature itself is left out of what it signs.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(url, mapDatas);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("e", e.toString());
                showToast("网络请求失败");
                back();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "response" + response);
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a list
                // of TextList objects rather than raw maps.
                ResponseObject<ArrayList<TextList>> json = new Gson().fromJson(response, new TypeToken<ResponseObject<ArrayList<TextList>>>() {
                }.getType());
                if (json.isStatus()) {
                    // A new adapter is built for each successful response and fully replaces any
                    // previous one.
                    recyclerViewAdapter = new RecyclerViewAdapter(getBaseContext(), json.getDataList());
                    rvGoodsList.setAdapter(recyclerViewAdapter);
                } else {
                    showToast(json.getMessage());
                    back();
                }
            }
        });
    }


    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.GoodsHolder>{
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<TextList> lists=new ArrayList<>();

        public RecyclerViewAdapter(Context context, ArrayList<TextList> lists){
            inflater=LayoutInflater.from(context);
            this.context=context;
            this.lists=lists;
        }
        @Override
        public GoodsHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view=inflater.inflate(R.layout.item_sousuopinpai, parent,false);
            GoodsHolder typeHolder=new GoodsHolder(view);
            AutoUtils.auto(view);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final GoodsHolder holder, final int position) {
            holder.tvGoodname.setText(lists.get(position).getName());
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, and the event is posted before back so
                    // subscribers receive it as this screen finishes.
                    EventBus.getDefault().post(new TextListListener(type,lists.get(position)));
                    back();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the list passed in by the successful response.
            return lists.size();
        }

        class GoodsHolder extends RecyclerView.ViewHolder{
            TextView tvGoodname;
            LinearLayout llMain;
            public GoodsHolder(View itemView) {
                super(itemView);
                llMain=(LinearLayout)itemView.findViewById(R.id.ll_main);
                tvGoodname=(TextView)itemView.findViewById(R.id.tv_good_info_name);
            }
        }
    }
}
