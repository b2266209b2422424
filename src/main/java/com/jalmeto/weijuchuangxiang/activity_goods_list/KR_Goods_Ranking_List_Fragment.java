/*
 * Shows one ranking of goods as a list, built from a JSON array string passed in the fragment
 * arguments under "data". onCreateView binds views, wires listeners and then posts the string to a
 * Handler. The Handler's setData call parses it into the shared lists field. The adapter holds
 * that same list by reference, so clearing and refilling it, followed by notifyDataSetChanged,
 * updates the rows. Each row shows the goods' rank, name, brand, star score, rater count and
 * image. The skin-match ring is shown only when a user id is present. Tapping a row opens
 * Product_Info_Activity with that goods' productId.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商品排行榜:按照单一的类型进行排行
 */

public class KR_Goods_Ranking_List_Fragment extends BaseFragment {


    /**
     * The message code mHandler reacts to; it carries the raw JSON string in obj.
     */
    public static final int GET_DATA_OK = 1001;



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

    GoodsListViewAdapter2 goodsListViewAdapter;
    /**
     * This list is shared with the adapter, which stores this reference itself. Click positions
     * index into it, and it must be changed in place rather than replaced.
     */
    ArrayList<RankingGoods> lists = new ArrayList<>();

    /**
     * Holds the argument string. An empty string is treated by setData as a failed fetch.
     */
    String data = "";

    /**
     * Read once per view creation. An empty or null id hides the skin-match part of each row.
     */
    private String currentUserId;

    /**
     * The Handler is created without a Looper, so it uses the one of the thread that constructs
     * the fragment. Messages are handled later, not inside sendMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_OK:
                    dismissProgressDialog();
                    setData((String) msg.obj);
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_goodsranking_list_item, container, false);
        AutoUtils.auto(view);
        ButterKnife.bind(this, view);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // getArguments must be non-null and the caller must have supplied the "data" key before
        // this fragment is shown.
        data = getArguments().getString("data");

        initViews();



        // Posting instead of calling setData directly runs parsing and list filling after
        // onCreateView returns. dismissProgressDialog always runs just before.
        Message msg = new Message();
        msg.what = GET_DATA_OK;
        msg.obj = data;
        mHandler.sendMessage(msg);
        return view;
    }


    private void initViews() {



        // This fragment shows a single ranking type, so the type selector is hidden.
        rlType.setVisibility(View.GONE);
        goodsListViewAdapter = new GoodsListViewAdapter2(getContext(), lists);
        lvGoods.setAdapter(goodsListViewAdapter);



        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                Intent intent = new Intent(getContext(), Product_Info_Activity.class);
                // The position equals the index in lists because the adapter reads the same list
                // and getItemId returns the position.
                intent.putExtra("productId", lists.get(positions).getProductId());
                startActivity(intent);
            }
        });
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("请重新进入");
            }
        });
        floatingToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row rather than scrolling smoothly.
                lvGoods.setSelection(0);
            }
        });

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the binder's unbind, nulling the view fields. Code that touches them after this
        // point would get null.
        ButterKnife.unbind(this);
    }



    /**
     * Three outcomes. An empty string shows the failure message. A parsed empty array shows the
     * no-data message. Otherwise the list is filled and the empty panel hidden.
     */
    private void setData(String data) {
        if (data.equals("")) {
            //获取数据失败
            tvNodatas.setText("数据获取失败，点我可以刷新呦");
            llNodatas.setVisibility(View.VISIBLE);
        } else {
            // Gson needs the TypeToken to produce RankingGoods elements instead of generic maps.
            // For example, "[]" parses to an empty list and leads to the no-data branch.
            ArrayList<RankingGoods> json = new Gson().fromJson(data, new TypeToken<ArrayList<RankingGoods>>() {
            }.getType());
            // Clearing before addAll replaces the list rather than appending, so repeated calls do
            // not duplicate rows.
            lists.clear();
            lists.addAll(json);
            goodsListViewAdapter.notifyDataSetChanged();
            if (lists.size() == 0) {
                //无数据
                tvNodatas.setText("暂无数据");

                llNodatas.setVisibility(View.VISIBLE);
            } else {
                llNodatas.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Renders rows from the list it was given. It reuses recycled rows through the ViewHolder2
     * stored in each row's tag.
     */
    class GoodsListViewAdapter2 extends BaseAdapter {

        private ArrayList<RankingGoods> goodsListViewList2 = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        /**
         * Overwritten for each row in getView; it only holds the goods of the row currently being
         * drawn.
         */
        RankingGoods rankingGoods;

        public GoodsListViewAdapter2(Context context, ArrayList<RankingGoods> goodsListViewList2) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.goodsListViewList2 = goodsListViewList2;
        }

        @Override
        public int getCount() {
            return goodsListViewList2.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // A new row is inflated, scaled by AutoUtils and given a holder only when there is no
            // recycled view. Recycled rows reuse their tagged holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_goods_info_normal_part, parent, false);
                AutoUtils.auto(convertView);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            rankingGoods = goodsListViewList2.get(position);
            holder.tvGoodInfoName.setText(rankingGoods.getChina_name());
            String brand = rankingGoods.getBrand_china_name();
            // A missing or empty brand shows the placeholder text instead of a blank after the
            // label.
            if (brand == null || brand.equals("")) {
                brand = "暂无";
            }
            holder.tvGoodInfoCompany.setText("品牌名：" + brand);

            // The score string is divided by 100 before use. For example "400" becomes 4.0 for the
            // star bar. That value and 20 then go to MathUtils.divide, and the result is shown
            // with two decimals. A non-numeric score makes parseDouble throw.
            Double score = Double.parseDouble(rankingGoods.getScore()) / 100;
            holder.sbItemGoodInfoStart.setStarMark(score);
            DecimalFormat df = new DecimalFormat("0.00");
            holder.tvGoodInfoMate.setText(df.format(MathUtils.divide(score, Double.valueOf(20))) + "");
            holder.tvGoodInfoCount.setText("(共" + rankingGoods.getScore_person() + "名)");

            RequestOptions requestOptions = new RequestOptions();
            // The same goods_icon image is shown while loading and if loading fails.
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(context).setDefaultRequestOptions(requestOptions).load(rankingGoods.getImage()).into(holder.ivItemGoodsinfoIcon);



            // The first three rows show medal images instead of numbers. Both views' visibility is
            // set on every call because recycled rows may carry the other state.
            if (position == 0 || position == 1 || position == 2) {
                switch (position) {
                    case 0:
                        holder.ivItemGoodsinfoRank.setImageResource(R.mipmap.ranking_one);
                        break;
                    case 1:
                        holder.ivItemGoodsinfoRank.setImageResource(R.mipmap.ranking_two);
                        break;
                    case 2:
                        holder.ivItemGoodsinfoRank.setImageResource(R.mipmap.ranking_three);
                        break;
                }
                holder.ivItemGoodsinfoRank.setVisibility(View.VISIBLE);
                holder.tvItemGoodsinfoRank.setVisibility(View.GONE);
            } else {
                // Ranks are one-based, so position 3 shows "4".
                holder.tvItemGoodsinfoRank.setText((position + 1) + "");
                holder.ivItemGoodsinfoRank.setVisibility(View.GONE);
                holder.tvItemGoodsinfoRank.setVisibility(View.VISIBLE);
            }



            if (currentUserId != null && !currentUserId.equals("")) {
                // Like the score, the skin percent is divided by 100. For example "8500" gives a
                // ring progress of 85.0.
                double skinScore = Double.parseDouble(rankingGoods.getSkin_percent()) / 100;
                holder.circlePlanNumber.setProgress(skinScore);
            } else {
                holder.llMatchSkin.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Static, so rows hold no reference to the fragment. The constructor fills every annotated
     * field through the generated ViewHolder2 binder.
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
