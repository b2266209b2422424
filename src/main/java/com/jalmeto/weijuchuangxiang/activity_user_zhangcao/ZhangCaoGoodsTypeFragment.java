/*
 * Shows the goods categories that a viewed user has wish-list items in, as a grid inside a one-row
 * RecyclerView. onCreateView reads the viewUserId and isWish arguments and either posts
 * GET_DATA_NO straight away or calls getGoodsType, which sends a signed request. The network
 * callbacks send their result to mHandler. mHandler stores it in dataResult and installs a fresh
 * RecyclerViewAdapter. That adapter's single row parses dataResult when it is bound and shows one
 * of three things: the apply panel, the category grid, or a no-data message. Tapping a grid cell
 * opens ZhangCaoGoodsForOtherUserActivity, and the apply button calls getApplyWish.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.snaprecyclerview.IRecyclerView;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.GoodsType;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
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

public class ZhangCaoGoodsTypeFragment extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xinyuanqingdan_goodstype, container, false);
        AutoUtils.auto(view);
        StatusBarCompat.setStatusBarColor(getActivity(), Color.argb(0, 255, 255, 255), true);
        // The arguments bundle must be present; a null userId would throw at the equals call
        // below.
        userId = getArguments().getString("viewUserId");
        isWish = getArguments().getInt("isWish");
        recyclerView= (IRecyclerView) view.findViewById(R.id.recycler_other_info);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullToRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // When isWish is 0 and the viewed user is not the current one, no request is sent.
        // dataResult stays empty, so the row shows the apply panel. If currentUserId is null,
        // equals returns false and the viewed user counts as someone else.
        if(isWish==0&&!userId.equals(currentUserId)){
            mHandler.sendEmptyMessage(GET_DATA_NO);
        }else {
            getGoodsType();
        }
        return view;
    }

    /**
     * Posts userId and a timestamp, signed, to CATE_WISH; the response is parsed only later, when
     * the row is bound.
     */
    private void getGoodsType(){
        showProgressDialog();
        Map<String , String> mapDatas = new HashMap<>();
        mapDatas.put("userId",userId);//被查看用户Id
        // The timestamp is in whole seconds, so 12,345 ms becomes "12".
        mapDatas.put("timestamp",(new Date().getTime() / 1000)+"");
        // The signature is computed over the entries already in the map, so any new parameter must
        // be put before this line to be covered by it.
        mapDatas.put("signature",MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.CATE_WISH,mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.CATE_WISH)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        mHandler.sendEmptyMessage(GET_DATA_NO);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        Message msg=new Message();
                        msg.what=GET_DATA_OK;
                        msg.obj=response;
                        mHandler.sendMessage(msg);

                    }
                });
    }

    RecyclerViewAdapter recyclerViewAdapter;
    IRecyclerView recyclerView;
    /**
     * Every message dismisses the progress dialog and replaces the adapter, the default case
     * included, which just redraws with the previous dataResult. This happens on the GET_DATA_NO
     * path from onCreateView too, where no dialog was shown.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_DATA_OK:
                    dataResult=(String)msg.obj;
                    break;
                case GET_DATA_NO:
                    dataResult="";
                    break;
                default:break;
            }
            dismissProgressDialog();
            recyclerViewAdapter=new RecyclerViewAdapter(getContext());
            recyclerView.setAdapter(recyclerViewAdapter);
        }
    };
    /**
     * Shared by mHandler and the adapter. An empty string means the request failed or was skipped;
     * anything else is the raw JSON response.
     */
    private String dataResult="";
    /**
     * Rebuilt on every bind of the row. The grid click listener indexes into this same list
     * object, so cell positions match the grid adapter's items.
     */
    ArrayList<GoodsType> goodsTypes=new ArrayList<GoodsType>();
    public static final int GET_DATA_OK=1001;
    public static final int GET_DATA_NO=1002;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    private String userId;
    private int isWish=0;
    private String currentUserId= UserSingle.getInstance(getActivity()).getUserId();
    /**
     * Holds three alternative panels: the grid, the no-data message and the apply panel. Binding
     * makes exactly one of them visible.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder{
        GridView gridview;
        TextView tvNodatas,tvShenqing;
        LinearLayout llNodatas,llShenqing;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            gridview=(GridView)itemView.findViewById(R.id.gridview);
            tvNodatas=(TextView)itemView.findViewById(R.id.tv_nodatas);
            llNodatas=(LinearLayout)itemView.findViewById(R.id.ll_nodatas);
            llShenqing=(LinearLayout)itemView.findViewById(R.id.ll_shenqing);
            tvShenqing=(TextView)itemView.findViewById(R.id.tv_shenqing);
        }
    }
    /**
     * Always reports one item, so the whole screen is a single row whose content onBindViewHolder
     * picks from dataResult.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder>{
        private Context mContext;
        public RecyclerViewAdapter(Context mContext) {
            this.mContext = mContext;
           }
    GridViewAdapter gridViewAdapter;
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(mContext).inflate(R.layout.fragm_xinyuanqingdan_goodstype_item,parent,false);
            RecyclerViewHolder holder=new RecyclerViewHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // With no data, isWish 0 offers the apply panel and its button; any other isWish value
            // shows the failure text instead.
            if(dataResult.equals("")){
                if(isWish==0){
                    holder.llShenqing.setVisibility(View.VISIBLE);
                    holder.gridview.setVisibility(View.GONE);
                    holder.llNodatas.setVisibility(View.GONE);
                    holder.tvShenqing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getApplyWish();
                        }
                    });
                }else {
                    holder.llShenqing.setVisibility(View.GONE);
                    holder.gridview.setVisibility(View.GONE);
                    holder.llNodatas.setVisibility(View.VISIBLE);
                    holder.tvNodatas.setText("数据获取失败，点我可以刷新呦~");
                }
            }else {
                // Gson throws on text that is not valid JSON for this shape; a status-false reply
                // parses fine and falls to the last branch.
                ResponseObject<ArrayList<GoodsType>> json= new Gson().fromJson(dataResult, new TypeToken<ResponseObject<ArrayList<GoodsType>>>(){}.getType());
                if(json.isStatus()){
                    if(json.getDataList().size()>0){
                        goodsTypes=new ArrayList<GoodsType>();
                        for (GoodsType goods:json.getDataList()) {
                            // Categories with a total of 0 are dropped, so totals of 3, 0 and 5
                            // give a grid of two cells.
                            if(goods.getTotal()!=0){
                                goodsTypes.add(goods);
                            }
                        }
                        // The list can still be empty after filtering even though the server
                        // returned entries; that case shows the same empty text as an empty list
                        // but without the toast.
                        if(goodsTypes.size()>0){
                            holder.llShenqing.setVisibility(View.GONE);
                            holder.gridview.setVisibility(View.VISIBLE);
                            holder.llNodatas.setVisibility(View.GONE);
                            gridViewAdapter=new GridViewAdapter(getContext(),goodsTypes);
                            holder.gridview.setAdapter(gridViewAdapter);
                            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The next screen receives the tapped category's title and id
                                    // plus the viewed user's id.
                                    Intent intent = new Intent(getContext(), ZhangCaoGoodsForOtherUserActivity.class);
                                    intent.putExtra("typeName",goodsTypes.get(position).getTitle());
                                    intent.putExtra("typeId", goodsTypes.get(position).getId());
                                    intent.putExtra("viewUserId", userId);
                                    startActivity(intent);
                                }
                            });
                        }else {
                            holder.llShenqing.setVisibility(View.GONE);
                            holder.gridview.setVisibility(View.GONE);
                            holder.llNodatas.setVisibility(View.VISIBLE);
                            holder.tvNodatas.setText("暂无数据");
                        }

                    }else {
                        holder.llShenqing.setVisibility(View.GONE);
                        holder.gridview.setVisibility(View.GONE);
                        holder.llNodatas.setVisibility(View.VISIBLE);
                        holder.tvNodatas.setText("暂无数据");
                        showToast("暂无产品类型");
                    }
                }else {
                    holder.llShenqing.setVisibility(View.GONE);
                    holder.gridview.setVisibility(View.GONE);
                    holder.llNodatas.setVisibility(View.VISIBLE);
                    holder.tvNodatas.setText("数据获取失败，点我可以刷新呦~");
                    // On a status-false reply, the server's message is shown as a toast alongside
                    // the failure text.
                    showToast(json.getMessage());
                }
            }
        }

        @Override
        public int getItemCount() {
            // A constant one, so the content lives entirely inside the single row.
            return 1;
        }
    }
    /**
     * Sends the current user as userId and the viewed user as toUserId, signed the same way as
     * getGoodsType. The reply's message is only toasted; the list is not reloaded.
     */
    private void getApplyWish(){
        showProgressDialog();
        Map<String , String> mapDatas = new HashMap<>();
        mapDatas.put("userId", UserSingle.getInstance(getActivity()).getUserId());//当前用户Id
        mapDatas.put("toUserId",userId);//用户Id
        mapDatas.put("timestamp",(new Date().getTime() / 1000)+"");
        mapDatas.put("signature",MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_APPLYWISH,mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.USER_APPLYWISH)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        dismissProgressDialog();
                        showToast("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        dismissProgressDialog();
                        // Parsed as a raw ResponseObject because only its message is read.
                        ResponseObject json=new Gson().fromJson(response, new TypeToken<ResponseObject>(){}.getType());
                        showToast(json.getMessage());
                    }
                });
    }
    /**
     * Its fields are filled by ButterKnife.bind in the constructor.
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

    /**
     * Shows one cell per category in the list it is given, with the title and the item count.
     */
    class GridViewAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<GoodsType> gridViewlists=new ArrayList<GoodsType>();
        public GridViewAdapter(Context context, ArrayList<GoodsType> voucherlist) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.gridViewlists = voucherlist;
        }

        @Override
        public int getCount() {
            return gridViewlists.size();
        }

        @Override
        public Object getItem(int position) {
            // A position equal to the size yields null; any other position outside the list throws
            // from ArrayList.get.
            return position == gridViewlists.size() ? null : gridViewlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new cell is inflated only when there is no recycled view. A recycled view carries
            // its ViewHolder in its tag, so the lookups are not repeated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_xinyuanqingdan_goodstype, parent, false);
                AutoUtils.auto(convertView);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvType.setText(gridViewlists.get(position).getTitle());
            // The total is shown in parentheses, so 5 becomes "(5)".
            vh.tvNum.setText("("+gridViewlists.get(position).getTotal()+")");
            return convertView;
        }
    }

}
