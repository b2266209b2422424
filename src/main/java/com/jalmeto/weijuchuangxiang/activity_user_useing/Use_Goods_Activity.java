/*
 * Shows the current user's items in three swipeable tabs: in use, expiring soon and expired. Each
 * tab is a pull-to-refresh list filled page by page from the server. onCreate binds views and
 * registers on the EventBus, then initDatas builds one list and adapter per tab, the tab strip and
 * the pager, and fetches the three counts. Each page built by ViewPageAdapter wires its list to
 * getOwnList, which posts a signed request and hands the result to setViewPageData. Shared state
 * links these paths: dataLists and adapterMap keyed by tab index as a string, the typePage
 * counters, and deleteInd, set by a long press and read by deleteOwn.
 */
package com.jalmeto.weijuchuangxiang.activity_user_useing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.UseGood;
import com.jalmeto.weijuchuangxiang.event.UseGoodsListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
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
import me.leefeng.lfrecyclerview.OnItemClickListener;
import me.shihao.library.XRadioGroup;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我在用的
 */
public class Use_Goods_Activity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.viewpage)
    ViewPager viewpage;
    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    //标识数据为加载
    Map<String, RecyclerViewAdapter> adapterMap = new HashMap<>();
    /**
     * Per-tab item lists keyed "0" to "2". The same list object is handed to that tab's
     * RecyclerViewAdapter, so loads clear and append to it in place and never swap in a new list.
     */
    Map<String, ArrayList<UseGood>> dataLists = new HashMap<>();
    ViewPageAdapter viewPageAdapter;
    /**
     * getOwnNum's response uses this to rebuild the titles. It is null until setMagicIndicator
     * runs.
     */
    CommonNavigator commonNavigator;
    //页数，加载标识符
    int[] typePage = new int[3];
    //弹出框
    AlertDialog alertDialog = null;
    //确定要删除
    int[] deleteInd = new int[2];
    //标题数据
    String[] selectName = {"使用中(0)", "快过期(0)", "已过期(0)"};
    /**
     * Read once when the activity object is constructed, so every request from this screen sends
     * that same user id.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();

    /**
     * Registration comes before initDatas so that reload events are received. The no-data retry
     * reruns the whole initDatas, which resets page counters and replaces every list and adapter.
     * The progress dialog shown here is dismissed by the getOwnList callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_myusegoods);
        ButterKnife.bind(this);
        //注册
        EventBus.getDefault().register(this);
        showProgressDialog();
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                initDatas();
            }
        });
        initDatas();
    }

    /**
     * Order matters here. setMagicIndicator must run before getOwnNum, because that request's
     * response calls commonNavigator.notifyDataSetChanged. Page counters are zeroed so that each
     * page the pager builds requests page 1.
     */
    private void initDatas() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("我在用的");
        ivRight.setImageResource(R.mipmap.add_blue);
        //加载控制标识符
        typePage[0] = 0;
        typePage[1] = 0;
        typePage[2] = 0;
        // Key "0" is in use, "1" expiring soon and "2" expired, matching the type switch in
        // getOwnList. Each adapter is built on the list just stored under its key.
        for (int i = 0; i < 3; i++) {
            dataLists.put("" + i, new ArrayList<UseGood>());
            //初始化适配器
            adapterMap.put("" + i, new RecyclerViewAdapter(this, dataLists.get("" + i), i));
        }
        //设置标识
        setMagicIndicator();
        //获取到我的相关数量
        getOwnNum();
        //设置ViewPage适配器
        viewPageAdapter = new ViewPageAdapter(this);
        // Attaching the adapter makes the pager build its first pages, and building a page starts
        // that page's first load.
        viewpage.setAdapter(viewPageAdapter);
    }

    /**
     * Add opens the editor with an empty "goods" extra. An item click instead passes that item's
     * JSON under the same key.
     */
    @OnClick({R.id.ll_back, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.rl_right:
                //添加
                Intent intent = new Intent(this, Insert_Use_Goods_Activity.class);
                intent.putExtra("goods", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * The bus keeps registered subscribers, so this removes the finished activity from it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    //更新数据
    @Subscribe
    public void onEvent(UseGoodsListener useGoodsListener) {
        // Only events whose type is "1" cause a reload. Counters go back to 0 so pages built by
        // the new adapter fetch page 1 again. The current tab is read before setAdapter and
        // restored after it, because setting an adapter returns the pager to its first page.
        if (useGoodsListener != null && useGoodsListener.getType().equals("1")) {
            //重新请求数据
            for (int i = 0; i < typePage.length; i++) {
                typePage[i] = 0;
            }
            //获取到我的相关数量
            getOwnNum();
            int viewpageType = viewpage.getCurrentItem();
            //设置ViewPage适配器
            viewPageAdapter = new ViewPageAdapter(this);
            viewpage.setAdapter(viewPageAdapter);
            viewpage.setCurrentItem(viewpageType);
        }
    }

    //获取到相关数量
    private void getOwnNum() {
        // The timestamp is in seconds. The signature is computed from the map as it stands at that
        // call, so it covers userId and timestamp, and any further parameter must be put before
        // it.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.OWN_NUM, mapDatas);
        OkHttpUtils.post().url(HttpUrl.OWN_NUM)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        setNodatasType(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        Gson gson = new Gson();
                        ResponseObject<Map<String, String>> json = null;
                        json = gson.fromJson(response, new TypeToken<ResponseObject<Map<String, String>>>() {
                        }.getType());
                        // On success, each title gets its count from the keys inUse, expireIng and
                        // expired; a value of 4 for inUse makes the first title end in "(4)".
                        // notifyDataSetChanged makes the navigator call getTitleView again, which
                        // reads selectName.
                        if (json.isStatus()) {
                            setNodatasType(false);
                            //使用中，快过期，已过期
                            selectName[0] = "使用中(" + json.getData().get("inUse") + ")";
                            selectName[1] = "快过期(" + json.getData().get("expireIng") + ")";
                            selectName[2] = "已过期(" + json.getData().get("expired") + ")";
                            commonNavigator.notifyDataSetChanged();
                        } else {
                            setNodatasType(true);
                        }
                    }
                });
    }

    //获取我在用的list列表
    private void getOwnList(final Context context, final int type, final ViewHolder viewHolder, final int dataType) {
        // dataType 0 refreshes from page 1; any other value loads the next page of 10. A list
        // whose size is not a multiple of 10 counts as complete. With 25 items, 25 % 10 = 5, so
        // loading stops at once. With 20 items the counter moves from 2 to 3 and page 3 is
        // requested.
        if (dataType == 0) {
            typePage[type] = 1;
        } else {
            //判断还有没有数据
            if (dataLists.get("" + type).size() % 10 > 0) {
                showToast("没有更多数据");
                viewHolder.rv_goodsList.stopLoadMore(true);
                return;
            }
            //加载下一页数据
            typePage[type] = ++typePage[type];
        }
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "10");
        // type is the tab index; a value outside 0 to 2 would send no type parameter at all.
        switch (type) {
            case 0:
                //使用中
                mapDatas.put("type", "inUse");
                break;
            case 1:
                //快过期
                mapDatas.put("type", "expireIng");
                break;
            case 2:
                //已过期
                mapDatas.put("type", "expired");
                break;
        }
        mapDatas.put("page", "" + typePage[type]);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // As in getOwnNum, type and page are already in the map here, so the signature covers
        // them.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.OWN_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.OWN_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        dismissProgressDialog();
                        // A failed load-more decrements the counter, undoing its increment so the
                        // next attempt asks for the same page. A failed refresh leaves the counter
                        // at 1.
                        if (dataType == 0) {
                            viewHolder.rv_goodsList.stopRefresh(false);
                        } else {
                            viewHolder.rv_goodsList.stopLoadMore();
                            typePage[type]--;
                        }
                        setNodatasType(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        Gson gson = new Gson();
                        ResponseObject<ArrayList<UseGood>> json = null;
                        json = gson.fromJson(response, new TypeToken<ResponseObject<ArrayList<UseGood>>>() {
                        }.getType());
                        dismissProgressDialog();
                        if (json.isStatus()) {
                            setNodatasType(false);
                            //判断数据类型进行拼接或者重载
                            if (dataType == 0) {
                                dataLists.get("" + type).clear();
                                //停止刷新
                                viewHolder.rv_goodsList.stopRefresh(true);
                            } else {
                                //停止加载
                                viewHolder.rv_goodsList.stopLoadMore();
                            }
                            // A refresh has cleared the list just before this, so it is replaced;
                            // a load-more appends to the end. Either way the list object shared
                            // with the adapter stays the same.
                            dataLists.get("" + type).addAll(json.getDataList());
                            //设置数据
                            setViewPageData(context, type, viewHolder, dataLists.get("" + type));
                        } else {
                            // A server-side failure rolls back the same way as a network error and
                            // then shows the server's message.
                            if (dataType == 0) {
                                viewHolder.rv_goodsList.stopRefresh(false);
                            } else {
                                viewHolder.rv_goodsList.stopLoadMore();
                                typePage[type]--;
                            }
                            setNodatasType(true);
                            showToast(json.getMessage());
                        }
                    }
                });
    }

    //设置ViewPage数据
    private void setViewPageData(Context context, int type, ViewHolder viewHolder, ArrayList<UseGood> lists) {
        //设置适配器
        if (lists.size() == 0) {
            // An empty list shows the no-data view in place of the list.
            viewHolder.ll_nodata.setVisibility(View.VISIBLE);
            viewHolder.rv_goodsList.setVisibility(View.GONE);
        } else {
            viewHolder.ll_nodata.setVisibility(View.GONE);
            viewHolder.rv_goodsList.setVisibility(View.VISIBLE);
            // The list view's tag is a once-only flag. While it reads "0", the tab's adapter is
            // attached and the tag is set to "1", so later calls only notify.
            if (viewHolder.rv_goodsList.getTag().toString().equals("0")) {
                viewHolder.rv_goodsList.setAdapter(adapterMap.get("" + type));
                viewHolder.rv_goodsList.setTag("1");
            }
            // Load-more stays on only while the size is a multiple of 10. With 20 items it stays
            // on. With 15 items it is switched off and the "no more data" toast appears. With 7
            // items it is switched off silently, since a single short page is not above 10.
            adapterMap.get("" + type).notifyDataSetChanged();
            //判读可不可以下拉
            if (lists.size() % 10 != 0) {
                //不可以加载更多
                if (lists.size() > 10) {
                    showToast("没有更多数据");
                }
                viewHolder.rv_goodsList.setLoadMore(false);
            } else {
                viewHolder.rv_goodsList.setLoadMore(true);
            }
        }
    }

    //编辑弹出框
    public void showAlert() {
        // The radio group acts as two buttons. The confirm option closes the dialog and runs
        // deleteOwn on the item in deleteInd; the other only closes it. The dialog is cancelable,
        // so a tap outside dismisses it without deleting.
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        final TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("确定删除");
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)//设置点击空白地方弹出的弹出框是否消失，false不消失
                .create();
        alertDialog.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        deleteOwn();
                        break;
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                }
            }
        });
    }

    //删除我在用的商品
    private void deleteOwn() {
        // deleteInd must already hold a tab and a row, as the long-press handler sets them. The
        // ownId is read from that tab's list at that row.
        showProgressDialog();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("ownId", dataLists.get("" + deleteInd[0]).get(deleteInd[1]).getOwnId());
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.OWN_DELETE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.OWN_DELETE)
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
                        Gson gson = new Gson();
                        ResponseObject json = null;
                        json = gson.fromJson(response, new TypeToken<ResponseObject>() {
                        }.getType());
                        dismissProgressDialog();
                        // On success, the counts are fetched again, the row is removed from the
                        // shared list by index and the tab's adapter is refreshed. The server's
                        // message is shown whether or not the delete succeeded.
                        if (json.isStatus()) {
                            //更新统计数量
                            getOwnNum();
                            //移除数据
                            dataLists.get("" + deleteInd[0]).remove(deleteInd[1]);
                            //更新适配器
                            adapterMap.get("" + deleteInd[0]).notifyDataSetChanged();
                        }
                        showToast(json.getMessage());
                    }
                });
    }

    //设置标识符
    private void setMagicIndicator() {
        // Three titles are shown, one per page, each reading its text from selectName whenever a
        // title view is built. Each title stores its index as a tag so its click can switch the
        // pager. ViewPagerHelper.bind keeps the indicator line in step with swipes.
        magicIndicator.setBackgroundColor(Color.WHITE);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(selectName[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                simplePagerTitleView.setTag(index);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        viewpage.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#ff2741"));
                indicator.setLineHeight(4);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpage);
    }

    //ViewPage适配器
    class ViewPageAdapter extends PagerAdapter {
        RecyclerViewAdapter recyclerViewAdapter;
        private LayoutInflater inflater;
        private Context mContext;

        public ViewPageAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        //获取page数量
        @Override
        public int getCount() {
            return 3;
        }

        //判断View是否与instantiateItem返回的对象对应
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so comparing by identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is rebuilt through instantiateItem. If typePage shows it was loaded,
            // the rebuild draws from dataLists without a new request.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each call inflates a fresh page with its own list view and ViewHolder. The listeners
            // capture position, the tab index 0 to 2, and use it as the key into the shared maps
            // and counters.
            final ViewHolder viewHolder = new ViewHolder();
            View contentView = inflater.inflate(R.layout.item_myusegoods_viewpage, container, false);
            viewHolder.rv_goodsList = (LFRecyclerView) contentView.findViewById(R.id.rv_goodsList);
            viewHolder.ll_nodata = (LinearLayout) contentView.findViewById(R.id.ll_nodata);
            container.addView(contentView);
            //自适应
            AutoUtils.auto(contentView);
            viewHolder.rv_goodsList.setLoadMore(true);
            viewHolder.rv_goodsList.setRefresh(true);
            viewHolder.rv_goodsList.setNoDateShow();
            viewHolder.rv_goodsList.setAutoLoadMore(true);
            viewHolder.rv_goodsList.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
                @Override
                public void onRefresh() {
                    KLog.e("下拉刷新");
                    // 刷新数据
                    getOwnList(mContext, position, viewHolder, 0);
                }

                @Override
                public void onLoadMore() {
                    KLog.e("上拉加载");
                    // 加载更多，下一页
                    getOwnList(mContext, position, viewHolder, 1);
                }
            });

            //点击
            viewHolder.rv_goodsList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(int po) {
                    //编辑
                    Intent intent = new Intent(mContext, Insert_Use_Goods_Activity.class);
                    // The editor receives the UseGood at the tapped row, serialized to JSON.
                    intent.putExtra("goods", new Gson().toJson(dataLists.get("" + position).get(po)));
                    startActivity(intent);
                }

                @Override
                public void onLongClick(int po) {
                    // Tab and row are stored before the dialog opens and read only when deletion
                    // is confirmed, so a later long press replaces the item that would be deleted.
                    deleteInd[0] = position;
                    deleteInd[1] = po;
                    showAlert();
                }
            });
            //判断页数
            if (typePage[position] == 0) {
                // A counter of 0 means this tab has not loaded since the last reset, so page 1 is
                // fetched. Otherwise the cached items are rendered through setViewPageData.
                getOwnList(mContext, position, viewHolder, 0);
            } else {
                setViewPageData(mContext, position, viewHolder, dataLists.get("" + position));
            }
            return contentView;
        }
    }

    /**
     * Lists the items of the list it was given, which is the same object stored in dataLists. type
     * is the tab index and only changes the styling at the end of onBindViewHolder.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.GoodsHolder> {
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<UseGood> useGoods = new ArrayList<>();
        UseGood useGood = null;

        int type;

        public RecyclerViewAdapter(Context context, ArrayList<UseGood> useGoods, int type) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.useGoods = useGoods;
            this.type = type;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_myusegoods_recyclerview, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            useGood = useGoods.get(position);
            //加载图片
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            // Glide shows the goods icon while the image loads and also when loading fails.
            Glide.with(context).setDefaultRequestOptions(requestOptions).load(useGood.getImage()).into(holder.ivPhoto);
            //商品名称
            holder.tvGoodname.setText(useGood.getName());
            //是否开封
            if (useGood.getIs_open().equals("0")) {
                // is_open "0" marks an unopened item, and its open date is hidden. Any other value
                // shows the open date from open_time as year-month-day.
                holder.tvGoodtype.setBackgroundResource(R.drawable.evaluateinfo_item_et_bg);
                holder.tvGoodtype.setText("未开封");
                holder.tvGoodtype.setTextColor(Color.parseColor("#cccccc"));
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvGoodtype.setBackgroundResource(R.drawable.item_myusegoods_recyclerview_bg_hong);
                holder.tvGoodtype.setText("已开封");
                holder.tvGoodtype.setTextColor(Color.parseColor("#eb4c44"));
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(DateUtil.stampToDate(useGood.getOpen_time(), "yyyy-MM-dd"));
            }
            //到期时间
            long endTime = DateUtil.dayDiff(new Date(), DateUtil.StringtoDate(DateUtil.stampToDate(useGood.getExpire_time(), "yyyy-MM-dd"), "yyyy-MM-dd"));
            // endTime is the whole-day difference between now and the expiry date, with the expiry
            // date reduced to its day. Above 186 days it is shown in months as endTime / 31 + 1,
            // so 200 days gives 6 + 1 = 7. At 186 days or fewer it is shown in days.
            if (endTime>186) {
                holder.tvEndtimeDanwei.setText("月");
                holder.tvEndtime.setText(""+(endTime/31L+1));
            }else{
                holder.tvEndtimeDanwei.setText("天");
                holder.tvEndtime.setText(""+endTime);
            }

            //设置类型
            switch (type) {
                // Tab 2 hides the remaining-time block and shows the expired marker. Tabs 0 and 1
                // differ only in the colour of the number.
                case 0:
                    //使用中
                    holder.ivYiguoqi.setVisibility(View.GONE);
                    holder.llBaozhiqi.setVisibility(View.VISIBLE);
                    holder.tvEndtime.setTextColor(Color.parseColor("#44d5eb"));
                    break;
                case 1:
                    //快过期
                    holder.ivYiguoqi.setVisibility(View.GONE);
                    holder.llBaozhiqi.setVisibility(View.VISIBLE);
                    holder.tvEndtime.setTextColor(Color.parseColor("#eb4c44"));
                    break;
                case 2:
                    //已过期
                    holder.ivYiguoqi.setVisibility(View.VISIBLE);
                    holder.llBaozhiqi.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return useGoods.size();
        }

        /**
         * Finds the row's views once when the holder is created, so each bind only sets values.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {
            LinearLayout llGoodsInfo;
            ImageView ivPhoto;
            TextView tvGoodname;
            TextView tvGoodtype;
            TextView tvTime;
            ImageView ivYiguoqi;
            LinearLayout llBaozhiqi;
            TextView tvEndtime;
            TextView tvEndtimeDanwei;

            public GoodsHolder(View itemView) {
                super(itemView);
                llGoodsInfo = (LinearLayout) itemView.findViewById(R.id.ll_goodsInfo);
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                tvGoodname = (TextView) itemView.findViewById(R.id.tv_goodname);
                tvGoodtype = (TextView) itemView.findViewById(R.id.tv_goodtype);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                ivYiguoqi = (ImageView) itemView.findViewById(R.id.iv_yiguoqi);
                llBaozhiqi = (LinearLayout) itemView.findViewById(R.id.ll_baozhiqi);
                tvEndtime = (TextView) itemView.findViewById(R.id.tv_endtime);
                tvEndtimeDanwei = (TextView) itemView.findViewById(R.id.tv_endtime_danwei);
            }
        }
    }

    /**
     * Pairs a page's list with its no-data view. getOwnList carries it into its callbacks and
     * setViewPageData, so a response updates the page that asked for it.
     */
    static class ViewHolder {
        LinearLayout ll_nodata;
        LFRecyclerView rv_goodsList;
    }
}
