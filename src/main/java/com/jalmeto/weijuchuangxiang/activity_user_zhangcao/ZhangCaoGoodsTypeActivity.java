/*
 * Shows the wish-list product categories as a grid. onCreate binds views, registers for events and
 * sends a signed POST carrying the user id and a timestamp. The network callback hands the raw
 * result to a Handler as a message, and setData parses it into the adapter or shows a no-data
 * state. Tapping a cell opens ZhangCaoGoodsActivity with that category's name and id. A list event
 * posted from another class triggers a reload.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.GoodsType;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.event.ZhangCaoQingDanListener;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 心愿清单：商品类型的获取
 */
public class ZhangCaoGoodsTypeActivity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.gridview)
    GridView gridview;

    /**
     * Replaced as a whole by each successful load; the click listener reads it by position, so it
     * must be the same list the adapter holds.
     */
    ArrayList<GoodsType> goodsTypes = new ArrayList<>();
    GridViewAdapter gridViewAdapter;

    /**
     * Read once when the activity instance is created, so every request from this screen sends
     * that id.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Message codes for the Handler: success carries the response string in obj, failure carries
     * nothing.
     */
    final public static int GET_DATA_OK = 1001;
    final public static int GET_DATA_NO = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_xinyuanqingdan_goodstype);

        // Must run before initViews, because initViews dereferences the bound fields.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent can trigger reloads for the
        // whole lifetime of the activity.
        EventBus.getDefault().register(this);
        initViews();
        getGoodsType();
    }

    private void initViews() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("长草清单");
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZhangCaoGoodsTypeActivity.this, ZhangCaoGoodsActivity.class);
                // position indexes goodsTypes, which is the adapter's list after setData, so the
                // extras match the tapped cell.
                intent.putExtra("typeName", goodsTypes.get(position).getTitle());
                intent.putExtra("typeId", goodsTypes.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        back();
    }

    //元素：心愿清单的全部种类
    private void getGoodsType() {
        showProgressDialog();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // Seconds since the epoch as a string: 1234567890123 ms becomes "1234567890".
        mapDatas.put("timestamp", (new Date()).getTime() / 1000 + "");
        // The signature is computed from the entries already in the map, so it has to come after
        // userId and timestamp are put.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.CATE_WISH, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.CATE_WISH)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        // Failures are reported as GET_DATA_NO, which setData turns into an empty
                        // string.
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

    /**
     * Created during field initialisation, so it handles messages on the looper of the thread that
     * constructs the activity, where setData touches the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_OK:
                    setData((String) msg.obj);
                    break;
                case GET_DATA_NO:
                    // The empty string marks failure, so an empty successful body would show the
                    // same retry message.
                    setData("");
                    break;
            }
        }
    };

    /**
     * Every path dismisses the progress dialog first. Empty input or status false shows the retry
     * text, with the server message as a toast when there is a response. Status true with an empty
     * list shows "no data". A non-empty list replaces goodsTypes and installs a new adapter.
     */
    private void setData(String data) {
        dismissProgressDialog();
        if (data.equals("")) {
            setNodatasType(true);
            setNodatasContext("数据获取失败，点我可以刷新呦~");
        } else {
            ResponseObject<ArrayList<GoodsType>> json = new Gson().fromJson(data, new TypeToken<ResponseObject<ArrayList<GoodsType>>>() {
            }.getType());
            if (json.isStatus()) {
                if (json.getDataList().size() > 0) {
                    // Reassigning the field keeps the item click listener pointing at the list now
                    // shown.
                    goodsTypes = json.getDataList();
                    setNodatasType(false);
                    gridViewAdapter = new GridViewAdapter(this, goodsTypes);
                    gridview.setAdapter(gridViewAdapter);
                } else {
                    setNodatasType(true);
                    setNodatasContext("暂无数据");
                    showToast("暂无产品类型");
                }
            } else {
                setNodatasType(true);
                setNodatasContext("数据获取失败，点我可以刷新呦~");
                showToast(json.getMessage());
            }
        }
    }

    @Subscribe
    public void onEvent(ZhangCaoQingDanListener event) {
        // Events whose class name equals this activity's local class name are ignored, so only
        // events from other screens cause a reload.
        if (null != event && !getLocalClassName().equals(event.getClassName())) {
            getGoodsType();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Kept in each cell's tag so that recycled cells skip the view lookups.
     */
    static class ViewHolder {

        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.ll_item)
        LinearLayout llItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class GridViewAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        private ArrayList<GoodsType> gridViewlists = new ArrayList<>();

        public GridViewAdapter(Context context, ArrayList<GoodsType> gridViewlists) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.gridViewlists = gridViewlists;
        }


        @Override
        public int getCount() {
            return gridViewlists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when position equals the size; any other position outside the list
            // throws from ArrayList.get.
            return position == gridViewlists.size() ? null : gridViewlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // A new cell is inflated, scaled by AutoUtils and given a holder only when there is no
            // recycled view; otherwise the holder comes from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_xinyuanqingdan_goodstype, parent, false);
                AutoUtils.auto(convertView);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvType.setText(gridViewlists.get(position).getTitle());
            // The count is wrapped in parentheses, so a total of 5 reads "(5)".
            vh.tvNum.setText("(" + gridViewlists.get(position).getTotal() + ")");
            return convertView;
        }
    }
}
