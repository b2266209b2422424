/*
 * Shows the user's saved products for one category, loaded ten at a time from WISH_LIST with
 * pull-to-refresh and load-more. When the first page is empty, it falls back to recommended
 * products for that category. Network callbacks post to mHandler, which calls setData; setData()
 * then hands goodsLists to the adapter. Flags such as dataType, bianjiType, haveData and
 * quanxuanType are shared between the activity and the adapter, and the adapter reads them on
 * every bind, so a flag change needs notifyDataSetChanged to show. Edit mode adds selection,
 * select-all and batch deletion, and a long press deletes one item. Both delete paths reload page
 * 1 and post an EventBus event for other screens.
 */
package com.jalmeto.weijuchuangxiang.activity_user_zhangcao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.jalmeto.weijuchuangxiang.activity_search_activity.Search_Goods_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.XinYuanGoods;
import com.jalmeto.weijuchuangxiang.event.ZhangCaoQingDanListener;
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
import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZhangCaoGoodsActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    private String typeName = "";
    private String typeId = "";
    /**
     * Once 1, editing and long-press deletion are off and row 0 shows the no-data header; only
     * onEvent sets it back to 0.
     */
    private int dataType = 0;//0,常用数据 1无数据使用推荐
    /**
     * 1 when no further pages exist, either because the first page reported a total under 10 or
     * because a later page came back empty; the adapter then shows the search link under the last
     * row.
     */
    private int haveData = 0;
    /**
     * Edit mode flag, 0 off and 1 on, toggled by rl_right and forced off in recommended mode; the
     * adapter uses it for selection icons, the bottom spacer and click behaviour.
     */
    private int bianjiType = 0;
    /**
     * Select-all flag for the bottom bar; tapping an already selected item while it is 1 clears
     * it.
     */
    private int quanxuanType = 0;
    /**
     * -1 makes the confirm dialog delete every selected item in one batch; any other value is the
     * position of a long-pressed item to delete alone.
     */
    int deletInd = -1;
    @Bind(R.id.rv_goodsList)
    LFRecyclerView rvGoodsList;
    /**
     * Null until the first successful load, which is why the edit and select-all handlers check
     * it.
     */
    GoodsListRecyclerViewAdapter goodsListRecyclerViewAdapter;
    /**
     * 1-based page last requested from WISH_LIST; it is advanced before the request and stepped
     * back when the request fails.
     */
    private int goodsPage = 1;

    /**
     * Read once when the activity object is constructed, not on each request.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * In wish-list mode this is the same list object the adapter holds as lists, so appending here
     * and notifying updates the rows. In recommended mode the field is replaced, and a new adapter
     * is built on the new list.
     */
    ArrayList<XinYuanGoods> goodsLists = new ArrayList<>();
    @Bind(R.id.iv_quanxuan)
    ImageView ivQuanxuan;
    @Bind(R.id.ll_buttom)
    LinearLayout llButtom;

    /**
     * Handler message codes for a wish-list response, a failed request and a recommendation
     * response.
     */
    public static final int GET_DATA_OK = 1001;
    public static final int GET_DATA_NO = 1002;
    public static final int GET_DATA_OK_LIKE = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_xinyuanqingdan_goods);
        // Required views are looked up immediately, so the layout from AppendMainBody must already
        // be in place.
        ButterKnife.bind(this);
        typeName = getIntent().getStringExtra("typeName");
        typeId = getIntent().getStringExtra("typeId");

        // Paired with unregister in onDestroy, so events from other screens reach onEvent while
        // this activity exists.
        EventBus.getDefault().register(this);

        initViews();
        getGoodsList(0);//下拉刷新
    }

    private void initViews() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText(typeName);
        tvRight.setText("编辑");
        tvRight.setTextColor(Color.parseColor("#323232"));

        // Both paging gestures start enabled; setData turns load-more off when paging ends and
        // turns both off in recommended mode.
        rvGoodsList.setLoadMore(true);
        rvGoodsList.setRefresh(true);
        rvGoodsList.setNoDateShow();
        rvGoodsList.setAutoLoadMore(true);
        rvGoodsList.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                getGoodsList(0);//下拉刷新
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                getGoodsList(1);//上拉加载
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.rl_right, R.id.ll_quanxuan, R.id.tv_shanchu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                back();
                break;
            case R.id.rl_right://编辑
                // Editing applies only to the user's own list and only after an adapter exists;
                // rebinding every row shows or hides the selection icons.
                if (dataType == 0 && goodsListRecyclerViewAdapter != null) {
                    if (bianjiType == 0) {
                        bianjiType = 1;
                        tvRight.setText("取消");
                        goodsListRecyclerViewAdapter.notifyDataSetChanged();
                        llButtom.setVisibility(View.VISIBLE);
                    } else {
                        bianjiType = 0;
                        tvRight.setText("编辑");
                        goodsListRecyclerViewAdapter.notifyDataSetChanged();
                        llButtom.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ll_quanxuan://全选
                if (quanxuanType == 0) {
                    quanxuanType = 1;
                    ivQuanxuan.setImageResource(R.mipmap.select_h);
                } else {
                    quanxuanType = 0;
                    ivQuanxuan.setImageResource(R.mipmap.select_n);
                }
                // The new flag is written to every loaded item, not just the visible rows, so a
                // batch delete sees the whole selection.
                for (XinYuanGoods rg : goodsLists) {
                    rg.setSelectType(quanxuanType);
                }
                if (goodsListRecyclerViewAdapter != null) {
                    goodsListRecyclerViewAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_shanchu://删除
                // -1 tells the dialog to delete the selected set rather than one row.
                deletInd = -1;
                showAlert();
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name and only picks the page: 0 restarts at page
     * 1, and any other value requests the next page. Example: after pages 1 and 2 are loaded,
     * load-more asks for page 3; if that fails, setData steps goodsPage back to 2.
     */
    private void getGoodsList(int dataType) {
        if (dataType == 0) {
            goodsPage = 1;
        } else {
            goodsPage++;
        }
        Map<String, String> mapDatas = new HashMap();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("cateId", typeId);
        mapDatas.put("page", "" + goodsPage);
        mapDatas.put("pageSize", "10");
        // The timestamp is in seconds.
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // The signature is computed over the map after every other key is added, so any new
        // parameter must be put before this line.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WISH_LIST, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.WISH_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    // Callbacks only hand the result to mHandler; all UI work happens in setData,
                    // called from handleMessage.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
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
     * Requests one batch of recommended products for the same category. Unlike the wish-list call,
     * it sends no page, timestamp or signature, and its response reaches setData as type 2.
     */
    private void getLikeGoodsList() {
        Map<String, String> mapDatas = new HashMap();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("cateId", typeId);
        mapDatas.put("pageSize", "10");
        HttpUrl.logUrl(HttpUrl.PRODUCT_RECOMMEND, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.PRODUCT_RECOMMEND)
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
                        Message msg = new Message();
                        msg.what = GET_DATA_OK_LIKE;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on that thread's looper; each message code maps to a setData type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_OK://获取数据
                    setData((String) msg.obj, 1);
                    break;
                case GET_DATA_NO://无数据
                    setData("", 0);
                    break;
                case GET_DATA_OK_LIKE://获取数据
                    setData((String) msg.obj, 2);
                    break;
            }
        }
    };

    /**
     * An empty string signals a failed request: the spinners stop, a failed load-more rolls the
     * page back, and the error view is shown. A non-empty string is parsed as a wish-list page
     * when type is 1, and as recommendations otherwise.
     */
    private void setData(String data, int type) {
        if (data.equals("")) {
            rvGoodsList.stopRefresh(false);
            rvGoodsList.stopLoadMore();
            if (goodsPage > 1) {
                goodsPage--;
            }
            setNodatasType(true);
            setNodatasContext("数据获取失败，点我可以刷新呦~");
        } else {
            if (type == 1) {
                ResponseObject<ArrayList<XinYuanGoods>> json = new Gson().fromJson(data, new TypeToken<ResponseObject<ArrayList<XinYuanGoods>>>() {
                }.getType());
                if (json.isStatus()) {
                    if (goodsPage == 1) {
                        haveData = 0;
                        // A first page with total 0 switches to recommended mode: paging is turned
                        // off, and the recommendation response later replaces the list.
                        if (json.getTotal() == 0) {
                            rvGoodsList.setRefresh(false);
                            rvGoodsList.setLoadMore(false);
                            dataType = 1;
                            getLikeGoodsList();
                        } else {
                            // A total under 10 means this page is everything. For example, total 7
                            // sets haveData to 1 and disables load-more, so the search link
                            // appears under the last row.
                            if (json.getTotal() < 10) {
                                haveData = 1;
                                rvGoodsList.setLoadMore(false);
                            } else {
                                haveData = 0;
                                rvGoodsList.setLoadMore(true);
                            }
                            // clear then addAll keeps the same list object that the adapter holds,
                            // so a refresh can reuse the adapter.
                            goodsLists.clear();
                            goodsLists.addAll(json.getDataList());
                            setData();
                        }
                        rvGoodsList.stopRefresh(true);
                    } else {
                        // A later page with total 0 ends paging; the rows are rebound so that the
                        // last one shows the search link.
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
                    // A response with a false status is handled like a network failure, and the
                    // server message is also shown.
                    rvGoodsList.stopRefresh(false);
                    rvGoodsList.stopLoadMore();
                    if (goodsPage > 1) {
                        goodsPage--;
                    }
                    setNodatasType(true);
                    setNodatasContext("数据获取失败，点我可以刷新呦~");
                    showToast(json.getMessage());
                }
            } else {
                ResponseObject<ArrayList<XinYuanGoods>> json = new Gson().fromJson(data, new TypeToken<ResponseObject<ArrayList<XinYuanGoods>>>() {
                }.getType());
                if (json.isStatus()) {
                    // This replaces the goodsLists object, so the old adapter would still point at
                    // the previous list; setData() builds a new adapter because dataType is 1.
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
     * Puts the current goodsLists on screen. Recommended mode hides the edit button and bottom bar
     * and always gets a fresh adapter; otherwise an existing adapter is reused and refreshed.
     */
    private void setData() {
        if (dataType == 1) {
            tvRight.setText("");
            bianjiType = 0;
            llButtom.setVisibility(View.GONE);
        }
        setNodatasType(false);
        if ((goodsListRecyclerViewAdapter == null) || dataType == 1) {
            goodsListRecyclerViewAdapter = new GoodsListRecyclerViewAdapter(this, goodsLists);
            rvGoodsList.setAdapter(goodsListRecyclerViewAdapter);
        } else {
            goodsListRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds one row per goodsLists entry and reads the activity's flags when binding and when
     * handling clicks.
     */
    class GoodsListRecyclerViewAdapter extends RecyclerView.Adapter<GoodsListRecyclerViewAdapter.GoodsHolder> {
        private ArrayList<XinYuanGoods> lists = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;
        /**
         * Holds the item of the row being bound; the click listeners use lists.get(position)
         * instead, because each later bind overwrites this field.
         */
        private XinYuanGoods xinyuanGoods;

        public GoodsListRecyclerViewAdapter(Context context, ArrayList<XinYuanGoods> goodsLists) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            // Keeps the caller's list object rather than a copy.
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
        public void onBindViewHolder(final GoodsHolder holder, final int position) {
            xinyuanGoods = lists.get(position);
            // In recommended mode, row 0 also carries the no-data header above its item.
            if (dataType == 1 && position == 0) {
                holder.llWushuju.setVisibility(View.VISIBLE);
            } else {
                holder.llWushuju.setVisibility(View.GONE);
            }
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(context).setDefaultRequestOptions(requestOptions).load(xinyuanGoods.getImage()).into(holder.ivItemGoodsinfoIcon);
            holder.tvGoodsinfoName.setText(xinyuanGoods.getChina_name());
            // Brand text is the Chinese name, with the English name in parentheses when both
            // exist; otherwise the English name, otherwise 暂无. Example: Chinese A and English B
            // give A(B).
            String brand = xinyuanGoods.getBrand_china_name();
            if (brand == null || brand.equals("")) {
                brand = xinyuanGoods.getBrand_english_name();
                if (brand == null || brand.equals("")) {
                    brand = "暂无";
                }
            } else {
                if (xinyuanGoods.getBrand_english_name() == null || xinyuanGoods.getBrand_english_name().equals("")) {
                } else {
                    brand += "(" + xinyuanGoods.getBrand_english_name() + ")";
                }
            }
            holder.tvGoodsinfoCompany.setText("品牌名：" + brand);
            // getScore is parsed as a number and divided by 100 for the star bar, so "8500"
            // becomes 85.0; a null or non-numeric score throws during bind.
            Double score = Double.parseDouble(xinyuanGoods.getScore()) / 100;
            holder.sbItemGoodsinfoStart.setStarMark(score);
            DecimalFormat df = new DecimalFormat("0.00");
            // The rating text is that value and 20.0 passed to MathUtils.divide, formatted with
            // two decimals.
            holder.tvGoodsinfoMate.setText("" + df.format(MathUtils.divide(score, 20.0)));
            holder.tvGoodsinfoCount.setText("共 " + xinyuanGoods.getScore_person() + " 名评价");
            // The skin ring appears only when the signed-in user has a skin type; INVISIBLE keeps
            // its space in the row.
            if ((UserSingle.getInstance(ZhangCaoGoodsActivity.this).getSkinType() == null) || (UserSingle.getInstance(ZhangCaoGoodsActivity.this).getSkinType().equals(""))) {
                holder.llSkin.setVisibility(View.INVISIBLE);
            } else {
                holder.llSkin.setVisibility(View.VISIBLE);
                Double percent = (double) (xinyuanGoods.getSkin_percent() / 100);
                holder.circlePlanNumber.setProgress(percent);
            }
            // Outside edit mode, each row that gets bound has its item's selection reset to 0, so
            // leaving edit mode clears the earlier picks on rebound rows.
            if (bianjiType == 0) {
                holder.ivItemGoodsinfoRank.setVisibility(View.GONE);
                xinyuanGoods.setSelectType(0);
            } else {
                holder.ivItemGoodsinfoRank.setVisibility(View.VISIBLE);
                if (xinyuanGoods.getSelectType() == 0) {
                    holder.ivItemGoodsinfoRank.setImageResource(R.mipmap.select_n);
                } else {
                    holder.ivItemGoodsinfoRank.setImageResource(R.mipmap.select_h);
                }
            }
            // The search link opens the search screen with an empty keyword and appears only under
            // the final row once no further pages exist.
            if (haveData == 1 && position == goodsLists.size() - 1) {
                holder.tvNoDataShow.setVisibility(View.VISIBLE);
                holder.tvNoDataShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Search_Goods_Activity.class);
                        intent.putExtra("keyword", "");
                        startActivity(intent);
                    }
                });
            } else {
                holder.tvNoDataShow.setVisibility(View.GONE);
            }
            if (bianjiType == 1 && position == goodsLists.size() - 1) {
                holder.vKongbai.setVisibility(View.VISIBLE);
            } else {
                holder.vKongbai.setVisibility(View.GONE);
            }
            // position is captured at bind time; the list changes made in this class are followed
            // by notifyDataSetChanged, which rebinds rows with current positions.
            holder.llGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bianjiType == 1) {
                        int selectType = lists.get(position).getSelectType();
                        lists.get(position).setSelectType(selectType == 0 ? 1 : 0);
                        goodsListRecyclerViewAdapter.notifyDataSetChanged();
                        // Deselecting an item while select-all is on clears the flag; selecting an
                        // item never sets it.
                        if (quanxuanType == 1) {
                            if (selectType == 1) {
                                quanxuanType = 0;
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, Product_Info_Activity.class);
                        intent.putExtra("productId", lists.get(position).getProductId());
                        startActivity(intent);
                    }
                }
            });
            // Long-press deletion exists only for the user's own list. Outside edit mode it
            // returns true, consuming the long press; in edit mode it returns false.
            if (dataType == 0) {
                holder.llGoods.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (bianjiType != 1) {
                            deletInd = position;
                            showAlert();
                        }
                        return bianjiType != 1;
                    }
                });
            }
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

    AlertDialog alertDialog = null;

    /**
     * The radio buttons act as dialog buttons. Choosing false only dismisses. Choosing true
     * dismisses and deletes: one item when deletInd holds a position, the whole selection when it
     * is -1.
     */
    public void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("确定删除");
        RadioButton rb_edit_choose_true = (RadioButton) view.findViewById(R.id.rb_edit_choose_true);
        rb_edit_choose_true.setTextColor(Color.parseColor("#ff2741"));

        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .create();
        alertDialog.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup radioGroup, @IdRes int buttonId) {
                switch (buttonId) {
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        if (deletInd == -1) {
                            wishDeleteBatch();
                        } else {
                            wishDelete();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Deletes the product at deletInd, reading goodsLists at call time, so the list must be
     * unchanged since the long press. On success the list reloads from page 1 and an event goes to
     * other screens; this class's own onEvent ignores it by class name.
     */
    private void wishDelete() {
        showProgressDialog();
        Map<String, String> mapDatas = new HashMap();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("productId", goodsLists.get(deletInd).getProductId());
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WISH_DELETE, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.WISH_DELETE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        dismissProgressDialog();
                        showToast("无法连接到网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        ResponseObject json = new Gson().fromJson(response, new TypeToken<ResponseObject>() {
                        }.getType());
                        // The progress dialog is dismissed before the status check, so it closes
                        // on both success and failure responses.
                        dismissProgressDialog();
                        if (json.isStatus()) {
                            getGoodsList(0);
                            EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(), 1, "", ""));
                        }
                        showToast(json.getMessage());
                    }
                });
    }

    /**
     * Joins the product ids of the selected items with commas; for example, selected ids 5 and 9
     * give "5,9". With nothing selected the string is empty and the request is still sent.
     */
    private void wishDeleteBatch() {
        Map<String, String> mapDatas = new HashMap();
        mapDatas.put("userId", currentUserId);
        String productIdString = "";
        for (XinYuanGoods xinYuanGoods : goodsLists) {
            if (xinYuanGoods.getSelectType() == 1) {
                if (!productIdString.equals("")) {
                    productIdString += ",";
                }
                productIdString += xinYuanGoods.getProductId();
            }
        }
        mapDatas.put("productIdString", productIdString);
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WISH_DELETEBATCH, mapDatas);
        showProgressDialog();
        OkHttpUtils.post()
                .url(HttpUrl.WISH_DELETEBATCH)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        dismissProgressDialog();
                        showToast("无法连接到网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        ResponseObject json = new Gson().fromJson(response, new TypeToken<ResponseObject>() {
                        }.getType());
                        dismissProgressDialog();
                        if (json.isStatus()) {
                            getGoodsList(0);
                            EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(), 1, "", ""));
                        }
                        showToast(json.getMessage());
                    }
                });
    }

    @Subscribe
    public void onEvent(ZhangCaoQingDanListener event) {
        if (event != null) {
            if (!getLocalClassName().equals(event.getClassName())) {// 以防跟自己传递消息
                if (typeId.equals("") || event.getCateId().equals(typeId)) {
                    dataType = 0;
                    getGoodsList(0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
