/*
 * Shows a product ranking for one year, grouped by category: a horizontal strip of category tabs
 * sits above a list in which each row holds one category's goods in a nested list. onCreateView
 * binds the views and attaches both adapters to the single shared `lists`. It then either fetches
 * from the server or, when the view is recreated, replays the cached response string through the
 * same Handler path. getGoodsList posts signed form params, and its callbacks post GET_DATA_OK or
 * GET_DATA_NO to mHandler, which calls setData to refill `lists` in place and refresh both
 * adapters. typeInd and isOnclick keep the highlighted tab and the list's scroll position in step
 * in both directions.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.RankingGoods;
import com.jalmeto.weijuchuangxiang.bean.RankingGoodsList;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.MyInnerListView;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Description: 产品排行榜
 */

public class JP_Goods_Ranking_List_Fragment extends BaseFragment {
    @Bind(R.id.rl_type)
    RecyclerView rlType;
    @Bind(R.id.lv_goods)
    ListView lvGoods;
    @Bind(R.id.ll_nodatas)
    LinearLayout llNodatas;
    @Bind(R.id.tv_nodatas)
    TextView tvNodatas;
    @Bind(R.id.floating_to_top)
    FloatingActionButton floatingToTop;

    /**
     * Read once in onCreateView. A non-empty id adds userId to the request and lets each goods
     * entry show its skin-match ring; otherwise that area is hidden.
     */
    private String currentUserId;

    /**
     * Taken from the "year" fragment argument and sent as yearId, both on the first fetch and on
     * each retry click.
     */
    private String year = "";

    GoodsListViewAdapter goodsListViewAdapter;

    TypeRecyclerViewAdapter typeRecyclerViewAdapter;

    /**
     * The one list instance handed to both adapters, so setData must clear and refill it in place
     * rather than assign a new list. Each entry is one category holding its goods and an expand
     * flag read through getType/setType.
     */
    ArrayList<RankingGoodsList> lists = new ArrayList<>();
    //缓存数据
    String data = "";

    /**
     * 最上方类型TypeInd
     */
    private int typeInd = 0;

    /**
     * 是否是点击类型跳转，0不是，1是
     */
    private int isOnclick = 0;
    /**
     * Starts at 0 and becomes 1 once the first request is sent. Later view recreations of the same
     * fragment instance then replay `data` instead of calling the server again.
     */
    private int getDataType = 0;

    //成功获取data
    public static final int GET_DATA_OK = 1001;
    //没有获取到data
    public static final int GET_DATA_NO = 1002;

    /**
     * Views must be bound before initViews attaches adapters and listeners, and initViews must run
     * before any message can reach setData. getArguments() is dereferenced directly, so the
     * fragment must be created with arguments.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_goodsranking_list_item, container, false);
        AutoUtils.auto(view);
        ButterKnife.bind(this, view);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        year = getArguments().getString("year");
        initViews();
        if (getDataType == 0) {
            getGoodsList(year);
            getDataType = 1;
        } else {
            // Replays the cached string through the handler, so setData runs on a later loop turn,
            // after the view has been returned. If the first request has not answered yet, `data`
            // is still "" and setData shows the failure panel.
            Message msg = new Message();
            msg.what = GET_DATA_OK;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }


        return view;
    }

    /**
     * Both adapters wrap `lists`, so a single refill in setData feeds the tab strip and the goods
     * list together.
     */
    private void initViews() {
        LinearLayoutManager type_layoutManager = new LinearLayoutManager(getContext());
        type_layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlType.setLayoutManager(type_layoutManager);
        typeRecyclerViewAdapter = new TypeRecyclerViewAdapter(getContext(), lists);
        rlType.setAdapter(typeRecyclerViewAdapter);

        goodsListViewAdapter = new GoodsListViewAdapter(getContext(), lists);
        lvGoods.setAdapter(goodsListViewAdapter);
        // Keeps the tab strip following the list. This works because the list has one row per
        // category in the same order as the tabs, so a row index is also a tab index.
        lvGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Ends the click-driven phase: after a tab click moves the list, the next
                // scroll-state change hands tab tracking back to onScroll.
                if (isOnclick == 1) {
                    isOnclick = 0;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skipped while a tab click is in effect, so the list movement caused by
                // setSelection does not overwrite the tab the user chose. For example, with
                // typeInd 1 and first visible row 3, tabs 1 and 3 are re-bound so only tab 3 is
                // highlighted, and the strip scrolls to it.
                if (isOnclick == 0) {
                    int ind = typeInd;
                    typeInd = firstVisibleItem;
                    typeRecyclerViewAdapter.notifyItemChanged(ind);
                    typeRecyclerViewAdapter.notifyItemChanged(typeInd);
                    rlType.smoothScrollToPosition(typeInd);
                }
            }
        });
        // The no-data panel doubles as a retry button after both failures and empty results. The
        // progress dialog opened here is closed by the handler on either outcome.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                getGoodsList(year);
            }
        });
        floatingToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps without animation back to the first category row.
                lvGoods.setSelection(0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field, and the null check at the top of setData relies on
        // that for responses that arrive later.
        ButterKnife.unbind(this);
    }

    /**
     * 获取商品数据
     */
    private void getGoodsList(String yearId) {
        // userId is omitted for a null or empty id, so anonymous requests carry only yearId,
        // country, timestamp and signature.
        Map<String, String> mapDatas = new HashMap<>();
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }

        mapDatas.put("yearId", yearId);
        mapDatas.put("country", "jp");
        // Seconds since the epoch, using integer division of milliseconds by 1000; for example,
        // 1234567 ms becomes "1234".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature must be computed after every other param is in the map and added last, so
        // it covers all the other params but not itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.RANK_PRODUCTLIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.RANK_PRODUCTLIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    // A failed request reaches the UI only as GET_DATA_NO; setData then receives
                    // "" and shows the retry text.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        mHandler.sendEmptyMessage(GET_DATA_NO);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        // The raw string is cached in `data` before any parsing, whatever its
                        // status, so a recreated view replays exactly what the server sent.
                        KLog.e("response", response);
                        data = response;
                        Message msg = new Message();
                        msg.what = GET_DATA_OK;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }


    /**
     * A Handler built with no looper attaches to the looper of the thread that creates the
     * fragment, and every view update from the request goes through it. Both cases dismiss the
     * progress dialog whether or not a retry opened it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_OK:
                    dismissProgressDialog();
                    setData((String) msg.obj);
                    break;
                case GET_DATA_NO:
                    dismissProgressDialog();
                    setData("");
                    break;
            }
        }
    };

    /**
     * An empty string means the request failed. Otherwise the JSON is parsed as a status flag plus
     * a list of categories, which leads to one of three outcomes: retry text, "no data" text, or
     * the panel hidden with the lists shown.
     */
    private void setData(String data) {
        // The view may already be gone; the cached response is replayed when it is recreated.
        if (tvNodatas == null) {
            return;
        }
        if (data.equals("")) {
            tvNodatas.setText("数据获取失败，点我可以刷新呦");
            llNodatas.setVisibility(View.VISIBLE);
        } else {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
            // RankingGoodsList entries rather than plain maps.
            Type type = new TypeToken<ResponseObject<ArrayList<RankingGoodsList>>>() {
            }.getType();
            ResponseObject<ArrayList<RankingGoodsList>> json = new Gson().fromJson(data, type);
            if (json.isStatus()) {
                // Replaced in place so both adapters, which hold this same list object, see the
                // new categories before they are notified.
                lists.clear();
                lists.addAll(json.getDataList());

                typeRecyclerViewAdapter.notifyDataSetChanged();
                goodsListViewAdapter.notifyDataSetChanged();
                // An empty but successful result gets its own "no data" text, separate from the
                // failure text that invites a refresh.
                if (lists.size() == 0) {
                    tvNodatas.setText("暂无数据");
                    llNodatas.setVisibility(View.VISIBLE);
                } else {
                    llNodatas.setVisibility(View.GONE);

                }
            } else {
                // A false status from the server is treated the same as a network failure.
                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                llNodatas.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One tab per category, indexed like the goods list rows, so a tab position can be passed
     * straight to lvGoods.setSelection.
     */
    class TypeRecyclerViewAdapter extends RecyclerView.Adapter<TypeRecyclerViewAdapter.TypeHolder> {

        private LayoutInflater inflater;
        private Context context;

        private ArrayList<RankingGoodsList> typeRecyclerViewlists;

        public TypeRecyclerViewAdapter(Context context, ArrayList<RankingGoodsList> list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.typeRecyclerViewlists = list;
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.activity_ranking_list_type_item, parent, false);
            TypeHolder typeHolder = new TypeHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, final int position) {
            // Only the tab at typeInd gets the selected colour. Changing typeInd therefore needs
            // notifyItemChanged on both the old and the new position to repaint both tabs.
            if (typeInd == position) {
                holder.tv_ranking_type_item.setTextColor(Color.parseColor("#323232"));
            } else {
                holder.tv_ranking_type_item.setTextColor(Color.parseColor("#909090"));
            }
            holder.tv_ranking_type_item.setText(typeRecyclerViewlists.get(position).getCateName());
            holder.ll_ranking_type_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the list is moved, so onScroll ignores the scrolling this click
                    // causes; onScrollStateChanged clears it again.
                    isOnclick = 1;
                    //刷新界面
                    int ind = typeInd;
                    typeInd = position;
                    typeRecyclerViewAdapter.notifyItemChanged(ind);
                    typeRecyclerViewAdapter.notifyItemChanged(typeInd);
                    rlType.smoothScrollToPosition(typeInd);
                    // `position` is the tab index captured when this tab was bound, and it is also
                    // the category's row index in lvGoods.
                    lvGoods.setSelection(position);


                }
            });

        }

        @Override
        public int getItemCount() {
            return typeRecyclerViewlists.size();
        }


        class TypeHolder extends RecyclerView.ViewHolder {

            LinearLayout ll_ranking_type_item;
            TextView tv_ranking_type_item;

            public TypeHolder(View itemView) {
                super(itemView);
                ll_ranking_type_item = (LinearLayout) itemView.findViewById(R.id.ll_ranking_type_item);
                tv_ranking_type_item = (TextView) itemView.findViewById(R.id.tv_ranking_type_item);
            }


        }
    }

    /**
     * One row per category: a title, a nested list of that category's goods and, for longer
     * categories, an expand/collapse toggle.
     */
    class GoodsListViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        private ArrayList<RankingGoodsList> goodsListViewList = new ArrayList<>();

        private GoodsListViewAdapter2 goodsListViewAdapter2;

        public GoodsListViewAdapter(Context context, ArrayList<RankingGoodsList> list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.goodsListViewList = list;
        }

        @Override
        public int getCount() {
            return goodsListViewList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsListViewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ranking_list_goods_item, parent, false);
                AutoUtils.auto(convertView);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.tvLeibieRankingGoodsItem.setText(goodsListViewList.get(position).getCateName());
            // The toggle appears only for more than three goods. Type 0 means collapsed and shows
            // the expand label; any other type shows the collapse label. With three or fewer
            // goods, all are shown and the toggle is hidden.
            if (goodsListViewList.get(position).getList().size() > 3) {

                vh.rlRankingGoodsItem.setVisibility(View.VISIBLE);
                if (goodsListViewList.get(position).getType() == 0) {
                    vh.tvRankingSelectGoodsItem.setText("展开");
                } else {
                    vh.tvRankingSelectGoodsItem.setText("收起");
                }
            } else {
                vh.rlRankingGoodsItem.setVisibility(View.GONE);
            }

            // A fresh inner adapter is built on every bind. It reads the category's type flag from
            // `lists` at this position, so a changed flag takes effect on the next
            // notifyDataSetChanged.
            goodsListViewAdapter2 = new GoodsListViewAdapter2(context, goodsListViewList.get(position).getList(), position);
            vh.lvRankingGoodsItem.setAdapter(goodsListViewAdapter2);

            final ViewHolder finalVh = vh;
            vh.tvRankingSelectGoodsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The branch is chosen by the label text, so these strings must match the ones
                    // set above. Expanding sets type 1; collapsing sets type 0 and then jumps to
                    // this row so the shortened category stays in view.
                    if (finalVh.tvRankingSelectGoodsItem.getText().toString().equals("展开")) {
                        lists.get(position).setType(1);
                        goodsListViewAdapter.notifyDataSetChanged();
                    } else {
                        lists.get(position).setType(0);
                        goodsListViewAdapter.notifyDataSetChanged();
                        lvGoods.setSelection(position);

                    }
                }
            });

            // `positions` is the index inside this category's nested list, and it is used to look
            // up the product id passed to Product_Info_Activity as "productId".
            vh.lvRankingGoodsItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                    Intent intent = new Intent(context, Product_Info_Activity.class);
                    intent.putExtra("productId", goodsListViewList.get(position).getList().get(positions).getProductId());
                    startActivity(intent);
                }
            });

            return convertView;
        }


    }

    /**
     * Filled by ButterKnife.bind through its binder and kept in the row view's tag, so recycled
     * rows skip the lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tv_leibie_ranking_goods_item)
        TextView tvLeibieRankingGoodsItem;
        @Bind(R.id.lv_ranking_goods_item)
        MyInnerListView lvRankingGoodsItem;
        @Bind(R.id.tv_ranking_select_goods_item)
        TextView tvRankingSelectGoodsItem;
        @Bind(R.id.rl_ranking_goods_item)
        RelativeLayout rlRankingGoodsItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lists one category's goods inside its row, capped at itemCount while the category is
     * collapsed.
     */
    class GoodsListViewAdapter2 extends BaseAdapter {

        RankingGoods rankingGoods;

        private LayoutInflater inflater;
        private Context context;

        private ArrayList<RankingGoods> goodsListViewList2 = new ArrayList<>();

        /**
         * This category's index in `lists`; getCount reads the expand flag there rather than from
         * goodsListViewList2.
         */
        private int typeind;
        /**
         * 默认展示数量
         */
        private int itemCount = 3;

        public GoodsListViewAdapter2(Context context, ArrayList<RankingGoods> list, int typeind) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.goodsListViewList2 = list;
            this.typeind = typeind;
        }

        @Override
        public int getCount() {
            // For example, 5 goods with type 0 gives 3 entries and with type 1 gives 5; 2 goods
            // gives 2 under either type.
            return lists.get(typeind).getType() == 0 && lists.get(typeind).getList().size() > 3 ? itemCount : goodsListViewList2.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsListViewList2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 vh2;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_goods_info_normal_part, parent, false);
                AutoUtils.auto(convertView);
                vh2 = new ViewHolder2(convertView);
                convertView.setTag(vh2);
            } else {
                vh2 = (ViewHolder2) convertView.getTag();
            }
            // Stored in a field and overwritten on each getView, so it holds only the most
            // recently bound entry.
            rankingGoods = goodsListViewList2.get(position);
            vh2.tvGoodInfoName.setText(rankingGoods.getChina_name());

            String brand = rankingGoods.getBrand_china_name();
            // A null or empty brand shows a placeholder word instead.
            if (brand == null || brand.equals("")) {
                brand = "暂无";
            }
            vh2.tvGoodInfoCompany.setText("品牌名：" + brand);
            // The score string is parsed and divided by 100; for example, "8000" becomes 80.0 for
            // the star bar. The same value and 20 are passed to MathUtils.divide and shown with
            // two decimals. parseDouble throws on a null or non-numeric score.
            Double score = Double.parseDouble(rankingGoods.getScore()) / 100;
            vh2.sbItemGoodInfoStart.setStarMark(score);
            DecimalFormat df = new DecimalFormat("0.00");
            vh2.tvGoodInfoMate.setText("" + df.format(MathUtils.divide(score, 20d)));
            vh2.tvGoodInfoCount.setText("(共" + rankingGoods.getScore_person() + "名)");
            // The goods icon is used both while the image loads and if it fails.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(rankingGoods.getImage())
                    .into(vh2.ivItemGoodsinfoIcon);
            // The top three positions get medal images; any other position shows position + 1 as
            // text, so position 3 shows "4". Both branches set both visibilities because entry
            // views are reused.
            if (position == 0 || position == 1 || position == 2) {
                switch (position) {
                    case 0:
                        vh2.ivItemGoodsinfoRank.setImageResource(R.mipmap.ranking_one);
                        break;
                    case 1:
                        vh2.ivItemGoodsinfoRank.setImageResource(R.mipmap.ranking_two);
                        break;
                    case 2:
                        vh2.ivItemGoodsinfoRank.setImageResource(R.mipmap.ranking_three);
                        break;
                }
                vh2.ivItemGoodsinfoRank.setVisibility(View.VISIBLE);
                vh2.tvItemGoodsinfoRank.setVisibility(View.GONE);
            } else {
                vh2.tvItemGoodsinfoRank.setText(position + 1 + "");
                vh2.ivItemGoodsinfoRank.setVisibility(View.GONE);
                vh2.tvItemGoodsinfoRank.setVisibility(View.VISIBLE);
            }

            // With a user id, skin_percent is parsed and divided by 100, so "8500" gives 85.0 for
            // the ring. Without one, the match area is made invisible, which keeps its space in
            // the layout.
            if (currentUserId != null && !currentUserId.equals("")) {
                double similarity = Double.parseDouble(rankingGoods.getSkin_percent()) / 100;
                vh2.circlePlanNumber.setProgress(similarity);
            } else {
                vh2.llMatchSkin.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * 设置展示数量
         *
         * @param number
         */
        public void addItemNum(int number) {
            // Replaces the collapsed cap. Each outer bind builds a new adapter that starts at 3,
            // so a value set here lasts only for this adapter instance.
            this.itemCount = number;
        }
    }

    /**
     * Filled by ButterKnife.bind through its binder and stored in the entry view's tag, so reused
     * entry views keep their references.
     */
    static class ViewHolder2 {
        @Bind(R.id.iv_item_goodsinfo_rank)
        ImageView ivItemGoodsinfoRank;
        @Bind(R.id.tv_item_goodsinfo_rank)
        TextView tvItemGoodsinfoRank;
        @Bind(R.id.iv_item_goodsinfo_icon)
        SimpleDraweeView ivItemGoodsinfoIcon;
        @Bind(R.id.circle_plan_number)
        CircleProgressView circlePlanNumber;
        @Bind(R.id.ll_match_skin)
        LinearLayout llMatchSkin;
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
        Large_LinearLayout largeClick;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
