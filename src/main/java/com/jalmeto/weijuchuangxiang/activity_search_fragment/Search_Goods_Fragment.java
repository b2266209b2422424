/*
 * Shows the products found for a search keyword as a paged list with pull-to-refresh. setKeyword,
 * a refresh, or a tap on the empty view starts a page-1 request through getData, and scrolling to
 * the end asks for the next page. The network callback in getData picks the empty view, the error
 * view or the list, then hands the parsed page to mHandler, which replaces the list for page 1 or
 * appends to it for later pages. requestSeq goes up on each page-1 request so that older responses
 * are dropped. loadState keeps load-more requests to one at a time.
 */
package com.jalmeto.weijuchuangxiang.activity_search_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.SearchGoods;
import com.jalmeto.weijuchuangxiang.bean.SearchGoods.DataListBean;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class Search_Goods_Fragment extends BaseFragment {

    /**
     * Message codes for mHandler: a later page came back empty, a first page replaces the list, or
     * a later page is appended.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    private CoordinatorLayout coor_have_content;
    private LFRecyclerView recycler_search_list;
    private String keyword;
    /**
     * The last page number reported by the server, or 1 after a reset; load-more asks for
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Shared between mHandler and the adapter, which reads it directly, so every change must be
     * followed by a notify or a new adapter.
     */
    private ArrayList<DataListBean> searchData = new ArrayList<>();
    private SearchAdapter adapter;
    private String currentUserId;

    /**
     * Applies a parsed page to the list; onResponse only posts messages here and never edits
     * searchData itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only for a page after the first that came back empty, so stopLoadMore(true)
                // ends paging.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    recycler_search_list.setLoadMore(true);
                    recycler_search_list.stopLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<DataListBean> dataList = (ArrayList<DataListBean>) msg.obj;
                    searchData.clear();
                    searchData.addAll(dataList);
                    // Each first page installs a fresh adapter rather than notifying the old one.
                    adapter = new SearchAdapter(getActivity());
                    recycler_search_list.setAdapter(adapter);
                    if (searchData.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    // onRefresh toggles refreshState, so it is forced back to true here and
                    // stopRefresh receives true on every successful first page.
                    refreshState = true;
                    // Load-more stays on only with more than two results: 2 results turn it off, 3
                    // leave it on.
                    if (searchData.size() > 2) {
                        recycler_search_list.setLoadMore(true);
                    } else {
                        recycler_search_list.setLoadMore(false);
                    }
                    recycler_search_list.stopRefresh(refreshState);
                    break;
                // Appends to the current list; this relies on an adapter installed by an earlier
                // first-page message.
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<DataListBean> nextPage = (ArrayList<DataListBean>) msg.obj;
                    searchData.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_search_list.stopLoadMore();
                    break;
            }
        }
    };
    /**
     * Toggled by onRefresh and reset to true when a first page arrives.
     */
    private boolean refreshState = false;
    /**
     * True while a load-more request is outstanding.
     */
    private boolean loadState = false;
    /**
     * Generation counter for requests; each callback compares its captured copy against it to
     * detect stale responses.
     */
    private int requestSeq = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // currentUserId is read once here; when it is empty, requests carry no userId and the
        // skin-match block is hidden.
        View view = inflater.inflate(R.layout.fragment_search_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        initView(view);
        setRecyclerView();
        KLog.e("TAG", "Search_Goods_Fragment---init");
        return view;
    }

    private void initView(View view) {
        ll_nodatas = view.findViewById(R.id.ll_nodatas);
        tv_nodatas = view.findViewById(R.id.tv_nodatas);
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error view reloads the list from the first page.
                currentPage = 1;
                getData(currentPage);
            }
        });
        coor_have_content = view.findViewById(R.id.coor_have_content);
        recycler_search_list = view.findViewById(R.id.recycler_search_list);
    }

    /**
     * Turns on refresh, load-more and auto load-more, and routes both gestures to listener.
     */
    private void setRecyclerView() {
        recycler_search_list.setItemAnimator(new DefaultItemAnimator());
        recycler_search_list.setLoadMore(true);
        recycler_search_list.setRefresh(true);
        recycler_search_list.setNoDateShow();
        recycler_search_list.setAutoLoadMore(true);
        recycler_search_list.setLFRecyclerViewListener(listener);
    }

    private LFRecyclerView.LFRecyclerViewListener listener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            KLog.e("下拉刷新");
            // The toggled value lasts only until page 1 arrives, when mHandler sets it to true.
            refreshState = !refreshState;
            currentPage = 1;
            getData(currentPage);
        }

        @Override
        public void onLoadMore() {
            KLog.e("上拉加载");
            // Only one load-more request runs at a time. Both onError and onResponse clear the
            // flag, and a new first-page request clears it as well.
            if (!loadState) {
                loadState = true;
                getData(currentPage + 1);
            }
        }
    };

    /**
     * Entry point for a new search: resets to page 1 and starts a new request generation through
     * getData.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        currentPage = 1;
        // The list is notified here, so it stays empty until page 1 for the new keyword arrives
        // and installs a new adapter.
        searchData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData(currentPage);
    }

    /**
     * Empties the list without a request. requestSeq is not bumped, so a response already in
     * flight can still fill the list again.
     */
    public void clearSearchData() {
        currentPage = 1;
        searchData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getData(final int page) {
        // A page-1 request starts a new generation, so every older callback returns early.
        // loadState is cleared because any pending load-more response will now be ignored.
        if (page == 1) {
            requestSeq++;
            loadState = false;
        }
        // Captured per request. For example, keyword A is sent with seq 3 and then keyword B with
        // seq 4; A's response sees 3 != 4 and does nothing.
        final int seq = requestSeq;
        Map<String, String> mapDatas = new HashMap<>();
        // userId is sent only when a user id is known.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("keyword", keyword);
        mapDatas.put("page", "" + page);
        mapDatas.put("pageSize", "20");
        // Timestamp in whole seconds.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed over the parameters already in the map, so it must be added
        // last; anything put afterwards would not be covered by it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCT_SEARCH, mapDatas);
        OkHttpUtils.post().url(HttpUrl.PRODUCT_SEARCH)
                .params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Stale response from an earlier generation; it must not touch the list or the
                // flags.
                if (seq != requestSeq) {
                    return;
                }
                KLog.e("TAG", "搜索产品接口失败:" + e.getMessage());
                // Stops whichever indicator this request started: refresh for page 1, load-more
                // otherwise.
                if (page == 1) {
                    recycler_search_list.stopRefresh(false);
                } else {
                    recycler_search_list.stopLoadMore();
                }
                // The error view replaces the list only when nothing is shown, so earlier pages
                // stay visible after a failed load-more.
                if (searchData.isEmpty()) {
                    tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                    ll_nodatas.setVisibility(View.VISIBLE);
                    coor_have_content.setVisibility(View.GONE);
                }
                // Lets the next load-more go through.
                loadState = false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != requestSeq) {
                    return;
                }
                KLog.e("TAG", "搜索产品接口成功:" + response);
                // Cleared before parsing so that a later load-more is not blocked, whatever the
                // status turns out to be.
                loadState = false;
                Gson gson = new Gson();
                SearchGoods searchGoods = gson.fromJson(response, SearchGoods.class);
                if (searchGoods.getStatus().equals("success")) {
                    // An empty first page shows the no-data view; any other success shows the
                    // list.
                    if (page == 1 && searchGoods.getDataList().size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        coor_have_content.setVisibility(View.VISIBLE);
                    }
                    Message message = mHandler.obtainMessage();
                    // An empty later page means the end of results. For example, if page 3 returns
                    // nothing, WHAT_NONE_DATA is sent and currentPage keeps the value set from
                    // page 2.
                    if (page != 1 && searchGoods.getDataList().size() == 0) {
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage comes from the page number in the response rather than the
                        // requested page.
                        currentPage = searchGoods.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = searchGoods.getDataList();
                        mHandler.sendMessage(message);
                    }
                } else {
                    // A non-success status is handled like a network error, except that loadState
                    // has already been cleared.
                    if (page == 1) {
                        recycler_search_list.stopRefresh(false);
                    } else {
                        recycler_search_list.stopLoadMore();
                    }
                    if (searchData.isEmpty()) {
                        tv_nodatas.setText("数据获取失败，点我可以刷新呦");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        coor_have_content.setVisibility(View.GONE);
                    }
                }
                // The host activity is told after every non-stale response, whether it succeeded
                // or not. The cast assumes the fragment sits in Main_Search_Activity.
                Main_Search_Activity activity = (Main_Search_Activity) getActivity();
                if (activity != null) {
                    activity.getGoodsFinish(true);
                }
            }
        });
    }

    /**
     * Reads the outer searchData, keyword and currentUserId directly, so it always reflects the
     * fragment's current state.
     */
    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {

        private Context mContext;

        public SearchAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pingjia_goods_nothing_normal, parent, false);
            AutoUtils.auto(view);
            SearchHolder holder = new SearchHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SearchHolder holder, int position) {
            // The Glide options below give the image a placeholder and an error image, so a
            // missing or failed image still shows the default icon.
            final DataListBean dataListBean = searchData.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(holder.iv_good_info_img);
            String china_name = dataListBean.getChina_name();
            // Both the name and the brand line are built with the current keyword and a fixed
            // colour through StringBufferUtils.getSpanned.
            holder.tv_good_info_name.setText(StringBufferUtils.getSpanned(china_name, keyword, "#EB4C44"));
            String brand = "品牌名：";
            // A null or empty brand name falls back to a placeholder after the label.
            if (dataListBean.getBrand_china_name() == null || dataListBean.getBrand_china_name().equals("")) {
                brand += "暂无";
            } else {
                brand += dataListBean.getBrand_china_name();
            }
            holder.tv_good_info_company.setText(StringBufferUtils.getSpanned(brand, keyword, "#EB4C44"));
            // The score string is scaled down by 100 for the star bar, so "8000" gives 80.0. The
            // text shows MathUtils.divide of that value by 20d, formatted to two decimals.
            Double score = Double.parseDouble(dataListBean.getScore()) / 100;
            holder.sb_item_good_info_start.setStarMark(score);
            DecimalFormat df = new DecimalFormat("0.00");
            holder.tv_good_info_mate.setText("" + df.format(MathUtils.divide(score, 20d)));
            holder.tv_good_info_count.setText("共" + dataListBean.getScore_person() + "名进行评价");
            // The skin-match circle is shown only when a user id is known; its progress is the
            // percent string divided by 100.
            if (currentUserId == null || currentUserId.equals("")) {
                holder.ll_skin_match.setVisibility(View.GONE);
            } else {
                holder.ll_skin_match.setVisibility(View.VISIBLE);
                Double percent = Double.parseDouble(dataListBean.getSkin_percent()) / 100;
                holder.circle_plan_number.setProgress(percent);
            }
            // Opens the product detail screen with this item's productId and type "search". The
            // listener is set again on each bind, so a recycled row opens its current item.
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Product_Info_Activity.class);
                    intent.putExtra("productId", dataListBean.getProductId());
                    intent.putExtra("type", "search");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchData.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row.
         */
        class SearchHolder extends RecyclerView.ViewHolder {

            Large_RelativeLayout large_click;
            //商品相关
            SimpleDraweeView iv_good_info_img;
            CircleProgressView circle_plan_number;
            LinearLayout ll_skin_match;
            TextView tv_good_info_name;
            TextView tv_good_info_company;
            StarBar sb_item_good_info_start;
            TextView tv_good_info_mate;
            TextView tv_good_info_count;

            public SearchHolder(View itemView) {
                super(itemView);
                large_click = itemView.findViewById(R.id.large_click);
                iv_good_info_img = itemView.findViewById(R.id.iv_good_info_img);
                circle_plan_number = itemView.findViewById(R.id.circle_plan_number);
                ll_skin_match = itemView.findViewById(R.id.ll_skin_match);
                tv_good_info_name = itemView.findViewById(R.id.tv_good_info_name);
                tv_good_info_company = itemView.findViewById(R.id.tv_good_info_company);
                sb_item_good_info_start = itemView.findViewById(R.id.sb_item_good_info_start);
                tv_good_info_mate = itemView.findViewById(R.id.tv_good_info_mate);
                tv_good_info_count = itemView.findViewById(R.id.tv_good_info_count);
            }
        }
    }
}
