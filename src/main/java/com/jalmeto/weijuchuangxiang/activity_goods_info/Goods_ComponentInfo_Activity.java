/*
 * Shows the ingredient breakdown of one product. onCreate reads the product id, requested tab and
 * goods extras, and getComponentList posts a signed request; its result goes through mHandler to
 * setData on the main thread. setData parses the JSON into goodsComponent, fills the summary
 * texts, drops hidden groups from the second list and calls setSelect, which switches among three
 * tabs and rebuilds that tab's RecyclerView from goodsComponent. Rows of RecyclerViewAdapter1 nest
 * a RecyclerViewAdapter2, and those rows open a detail screen. selectInd, select and intentType
 * are state shared by these paths and by the EventBus subscriber that refetches after a skin test.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.XieYiWangYeActivity;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.GoodsComponentInfo;
import com.jalmeto.weijuchuangxiang.bean.GoodsComponentList;
import com.jalmeto.weijuchuangxiang.event.SkinTestListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Goods_Info_Element;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Goods_ComponentInfo_Activity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_button_left)
    TextView tvButtonLeft;
    @Bind(R.id.tv_button_zhong)
    TextView tvButtonZhong;
    @Bind(R.id.tv_button_right)
    TextView tvButtonRight;
    /**
     * Tab currently shown, 1 to 3 as setSelect uses it; 0 means none yet, so the first setSelect
     * with 1, 2 or 3 always builds its tab.
     */
    int selectInd = 0;
    @Bind(R.id.tv_chengfen_num)
    TextView tvChengfenNum;
    @Bind(R.id.tv_chengfen_info)
    TextView tvChengfenInfo;
    @Bind(R.id.rl_fuzhi)
    RecyclerView rlFuzhi;
    RecyclerViewAdapter1 recyclerViewAdapter1;
    /**
     * Both adapter fields are replaced each time a tab or a nested row is built;
     * RecyclerViewAdapter1's rows also overwrite recyclerViewAdapter2.
     */
    RecyclerViewAdapter2 recyclerViewAdapter2;
    @Bind(R.id.ll_nodata)
    LinearLayout llNodata;
    @Bind(R.id.ll_fuzhi)
    LinearLayout llFuzhi;
    @Bind(R.id.ll_element)
    Goods_Info_Element llElement;
    @Bind(R.id.rl_gongxiao)
    RecyclerView rlGongxiao;
    @Bind(R.id.ll_gongxiao)
    LinearLayout llGongxiao;
    @Bind(R.id.rl_gongneng)
    RecyclerView rlGongneng;
    @Bind(R.id.ll_gongneng)
    LinearLayout llGongneng;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;
    @Bind(R.id.ll_main)
    LinearLayout llMain;
    private String currentUserId;

    /**
     * Starts as an empty object and is replaced by each parse in setData; setSelect reads it, so a
     * tab always renders from the last parsed response.
     */
    GoodsComponentList goodsComponent = new GoodsComponentList();
    int intentType = 0;//1: 右侧滑入动画, 0: 底部滑入动画
    String productId = "";
    String goods = "";
    /**
     * Tab to open once data arrives; set from the selectInd extra in onCreate and changed to 2 by
     * onEvent.
     */
    int select = 1;

    public static final int GET_DATA_OK = 1001;
    public static final int GET_DATA_NO = 1002;
    /**
     * Created with the no-arg constructor while the activity is built, so handleMessage runs on
     * that thread's looper and the network callbacks reach the views only through it. Both cases
     * dismiss the progress dialog shown in onCreate before updating the screen.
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
                    // An empty string is setData's signal to show the no-data state.
                    setData("");
                    llMain.postInvalidate();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_goodscomponent_info);
        // Has to follow AppendMainBody, because the bound views only exist once that layout is
        // added.
        ButterKnife.bind(this);
        currentUserId = UserSingle.getInstance(Goods_ComponentInfo_Activity.this).getUserId();
        // Registered here and unregistered in onDestroy, so onEvent receives skin test results
        // while this screen lives.
        EventBus.getDefault().register(this);
        productId = getIntent().getStringExtra("productId");
        goods = getIntent().getStringExtra("goods");
        // The extra arrives as a string and is parsed once here; setData uses it later to pick the
        // opening tab.
        select=Integer.parseInt(getIntent().getStringExtra("selectInd"));
        // Stays up until mHandler handles either outcome of the request started in initView.
        showProgressDialog();
        initView();

    }

    /**
     * Each of the three lists gets a vertical LinearLayoutManager and has nested scrolling turned
     * off, so it scrolls with the enclosing NestedScrollView instead of on its own; the managers
     * must be in place before setSelect attaches an adapter.
     */
    private void initView() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("成分详情表");
        tvRight.setText("帮助");
        tvRight.setTextColor(Color.parseColor("#646464"));

        LinearLayoutManager type_layoutManager = new LinearLayoutManager(this);
        type_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlFuzhi.setLayoutManager(type_layoutManager);
        rlFuzhi.setNestedScrollingEnabled(false);

        LinearLayoutManager gongxiaoLayoutManager = new LinearLayoutManager(this);
        gongxiaoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlGongxiao.setLayoutManager(gongxiaoLayoutManager);
        rlGongxiao.setNestedScrollingEnabled(false);

        LinearLayoutManager gongnengLayoutManager = new LinearLayoutManager(this);
        gongnengLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlGongneng.setLayoutManager(gongnengLayoutManager);
        rlGongneng.setNestedScrollingEnabled(false);

        getComponentList();
        // Tapping the no-data view repeats the same request, whose result again goes through
        // mHandler.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getComponentList();
            }
        });

    }

    /**
     * Does nothing when ind is already the shown tab. Otherwise it first deselects the old tab
     * (grey text, section hidden), then selects the new one (light text, section shown) and builds
     * its list fresh from goodsComponent. For example, with selectInd 1 and ind 3, tvButtonLeft is
     * deselected and llGongxiao hidden, then llGongneng shows thirdList. A selectInd of 0 matches
     * no case in the first switch, so nothing is hidden.
     */
    private void setSelect(int ind) {
        if (ind != selectInd) {
            switch (selectInd) {
                case 1:
                    tvButtonLeft.setSelected(false);
                    tvButtonLeft.setTextColor(Color.parseColor("#323232"));
                    llGongxiao.setVisibility(View.GONE);
                    break;
                case 2:
                    tvButtonZhong.setSelected(false);
                    tvButtonZhong.setTextColor(Color.parseColor("#323232"));
                    llFuzhi.setVisibility(View.GONE);
                    break;
                case 3:
                    tvButtonRight.setSelected(false);
                    tvButtonRight.setTextColor(Color.parseColor("#323232"));
                    llGongneng.setVisibility(View.GONE);
                    break;
            }
            switch (ind) {
                case 1:
                    tvButtonLeft.setSelected(true);
                    tvButtonLeft.setTextColor(Color.parseColor("#fafafa"));
                    llGongxiao.setVisibility(View.VISIBLE);
                    // The four grade counts arrive as strings and are parsed in order 0 to 3 for
                    // llElement. Tab 1 then lists dataList, the same list whose size tvChengfenNum
                    // reports.
                    llElement.setElement( Integer.parseInt(goodsComponent.getComponent_danger_grade0_num()),Integer.parseInt(goodsComponent.getComponent_danger_grade1_num()),
                            Integer.parseInt(goodsComponent.getComponent_danger_grade2_num()), Integer.parseInt(goodsComponent.getComponent_danger_grade3_num()));
                    recyclerViewAdapter2=new RecyclerViewAdapter2(Goods_ComponentInfo_Activity.this,goodsComponent.getDataList());
                    rlGongxiao.setAdapter(recyclerViewAdapter2	);
                    break;
                case 2:
                    tvButtonZhong.setSelected(true);
                    tvButtonZhong.setTextColor(Color.parseColor("#fafafa"));
                    llFuzhi.setVisibility(View.VISIBLE);
                    // When getIsDisplaySuit is false, the list is hidden and the no-data view is
                    // shown instead; secondList has already lost its hidden groups in setData.
                    if (goodsComponent.getIsDisplaySuit()) {
                        rlFuzhi.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);

                        recyclerViewAdapter1 = new RecyclerViewAdapter1(Goods_ComponentInfo_Activity.this, goodsComponent.getSecondList());
                        rlFuzhi.setAdapter(recyclerViewAdapter1);
                    } else {
                        rlFuzhi.setVisibility(View.GONE);
                        llNodata.setVisibility(View.VISIBLE);

                    }

                    break;
                case 3:
                    tvButtonRight.setSelected(true);
                    tvButtonRight.setTextColor(Color.parseColor("#fafafa"));
                    llGongneng.setVisibility(View.VISIBLE);
                    // Tab 3 uses the grouped adapter as well, over thirdList, which setData does
                    // not filter.
                    recyclerViewAdapter1 = new RecyclerViewAdapter1(Goods_ComponentInfo_Activity.this, goodsComponent.getThirdList());
                    rlGongneng.setAdapter(recyclerViewAdapter1);
                    break;
            }
            // Runs after whichever tab was built, scrolling the outer view to y = 20.
            scrollView.smoothScrollTo(0, 20);
            // Assigned last so the deselect switch above still saw the previous tab.
            selectInd = ind;
        }

    }


    /**
     * One handler for all six clickable views, dispatched by id. intentType is set before another
     * screen starts, because the startActivity overrides pick the transition from it.
     */
    @OnClick({R.id.ll_back, R.id.tv_lijiceshi, R.id.tv_button_left, R.id.tv_button_zhong, R.id.tv_button_right, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.tv_lijiceshi:
                intentType = 1;

                lijiceshi();
                break;
            case R.id.rl_right:
                intentType=1;
                Intent intent=new Intent(Goods_ComponentInfo_Activity.this, XieYiWangYeActivity.class);
                intent.putExtra("TYPE","5");
                startActivity(intent);
                break;
            case R.id.tv_button_left:

                setSelect(1);
                break;
            case R.id.tv_button_zhong:

                setSelect(2);
                break;
            case R.id.tv_button_right:

                setSelect(3);
                break;
        }

    }

    /**
     * Both start overrides call super first and then overridePendingTransition, which applies to
     * the transition just started. intentType 0 slides the new screen in from the bottom, any
     * other value slides it in from the right, and this screen uses scale_small. intentType is
     * never reset here, so the last value set carries over to later starts.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (intentType == 0) {
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);

        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (intentType == 0) {
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);

        }
    }

    /**
     * Re-reads the user id on every call, so a login after onCreate is picked up. The map holds
     * userId (only when non-empty), productId and a timestamp in whole seconds; for example
     * 12345678 ms becomes "12345". signature is added last, so MD5Util.sortString sees only the
     * other entries.
     */
    private void getComponentList() {
        currentUserId = UserSingle.getInstance(Goods_ComponentInfo_Activity.this).getUserId();
        final Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {

            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("productId", productId);
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000L);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.COMPONENT_LIST, mapDatas);
        // Both callbacks only post to mHandler; all view work happens in handleMessage.
        OkHttpUtils.post().url(HttpUrl.COMPONENT_LIST).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("e", e.toString());
                mHandler.sendEmptyMessage(GET_DATA_NO);
            }


            @Override
            public void onResponse(String response, int id) {
                // Logged through e, so a long body is split into pieces instead of cut off.
                e("response", response);
                Message msg = new Message();
                msg.what = GET_DATA_OK;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Logs msg in pieces of at most 3072 characters, and logs nothing if tag or msg is null or
     * empty. For example, a 7000-character msg: the loop logs characters 0–3071 and 3072–6143, and
     * the remaining 856 are logged after the loop. A msg of exactly 3072 characters is logged once
     * by the early return.
     */
    public static void e(String tag, String msg) { //信息太长,分段打印
        if (null == tag || 0 == tag.length())
            return;
        if (null == msg || 0 == msg.length())
            return;
        int max_str_length = 3 * 1024;

        long length = msg.length();
        if (length <= max_str_length) {
            KLog.e(tag, msg);
            return;
        }
        while (msg.length() > max_str_length) {
            String logContent = msg.substring(0, max_str_length);
            msg = msg.substring(max_str_length);
            KLog.e(tag, logContent);
        }
        KLog.e(tag, msg);

    }

    /**
     * "" is the failure signal from mHandler and shows the no-data state. Otherwise the JSON is
     * parsed into GoodsComponentList, and a false status also counts as no data.
     */
    private void setData(String data) {
        if (data.equals("")) {
            setNodatasType(true);

        } else {
            goodsComponent = new Gson().fromJson(data, new TypeToken<GoodsComponentList>() {
            }.getType());
            if (goodsComponent.isStatus()) {
                setNodatasType(false);
                // The count is dataList's size; 12 entries, for example, give 本产品共含12种成分.
                tvChengfenNum.setText("本产品共含" + goodsComponent.getDataList().size() + "种成分");
                tvChengfenInfo.setText("危险成分" + goodsComponent.getComponent_danger_num() + "种,致痘成分" + goodsComponent.getBeans_num() + "种，含有香精" + goodsComponent.getSpice_num() + "种。");
                // Walks backward so removing index i never shifts an index still to be visited.
                // For example, [shown, hidden, hidden] loses index 2, then index 1, leaving one
                // group.
                for (int i = goodsComponent.getSecondList().size() - 1; i >= 0; i--) {
                    if (!goodsComponent.getSecondList().get(i).isDisplay()) {
                        goodsComponent.getSecondList().remove(i);
                    }
                }

                // setSelect ignores the tab already shown, so a refetch rebuilds the lists only
                // when select differs from selectInd; onEvent relies on this by making selectInd 1
                // and select 2.
                setSelect(select);
            } else {
                setNodatasType(true);
            }
        }
    }

    /**
     * Lists groups from secondList or thirdList; each row shows the group name with its entry
     * count above a nested list of its entries.
     */
    class RecyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerViewAdapter1.GoodsHolder> {
        int selectType = 0;
        int viewSize = 0;

        private LayoutInflater inflater;
        private Context context;
        ArrayList<GoodsComponentList.GoodsComponentType> lists;

        public RecyclerViewAdapter1(Context context, ArrayList<GoodsComponentList.GoodsComponentType> lists) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.lists = lists;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.activity_goodscomponent_info_item1, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);//布局适配
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, final int position) {
            // Every bind gives the nested list a new vertical layout manager and, for a non-empty
            // group, a new RecyclerViewAdapter2, so a recycled row does not keep the previous
            // group's entries. That adapter is also stored in the activity's recyclerViewAdapter2
            // field.
            LinearLayoutManager type_layoutManager = new LinearLayoutManager(context);
            type_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.rlChengfen.setLayoutManager(type_layoutManager);
            holder.rlChengfen.setNestedScrollingEnabled(false);
            // A group named X with 3 entries, for example, shows X(3); an empty group shows
            // tvChengfenNo and hides the nested list.
            holder.tvChengfenNum.setText(lists.get(position).getName() + "(" + lists.get(position).getList().size() + ")");
            if (lists.get(position).getList().size() == 0) {
                holder.tvChengfenNo.setVisibility(View.VISIBLE);
                holder.rlChengfen.setVisibility(View.GONE);
            } else {
                holder.tvChengfenNo.setVisibility(View.GONE);
                holder.rlChengfen.setVisibility(View.VISIBLE);
                recyclerViewAdapter2 = new RecyclerViewAdapter2(context,lists.get(position).getList() );
                holder.rlChengfen.setAdapter(recyclerViewAdapter2);
            }

        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ll_main)
            LinearLayout llMain;
            @Bind(R.id.tv_chengfen_num)
            TextView tvChengfenNum;
            @Bind(R.id.tv_chengfen_no)
            TextView tvChengfenNo;
            @Bind(R.id.rl_chengfen)
            RecyclerView rlChengfen;

            /**
             * ButterKnife.bind fills the four fields from itemView.
             */
            public GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
    /**
     * Lists single ingredients. Each row shows a grade badge, the Chinese name, an alias line and
     * a text combining both, and opens a detail screen when tapped.
     */
    class RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerViewAdapter2.GoodsHolder> {


        private LayoutInflater inflater;
        private Context context;
        private   ArrayList<GoodsComponentInfo> componentInfo=new ArrayList<GoodsComponentInfo>();

        public RecyclerViewAdapter2(Context context,ArrayList<GoodsComponentInfo> componentInfo) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.componentInfo = componentInfo;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.activity_goodscomponent_info_item2, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);//布局适配
            return typeHolder;
        }

        /**
         * Holds only the entry from the most recent bind; the click listener reads
         * componentInfo.get(position) instead, so each row opens its own entry.
         */
        GoodsComponentInfo   goodsComponentInfo;
        @Override
        public void onBindViewHolder(GoodsHolder holder, final int position) {
          goodsComponentInfo=componentInfo.get(position);
            String danger=goodsComponentInfo.getDanger_grade();
            // An empty grade shows 未. danger_level 0 to 3 picks one of four backgrounds; any other
            // level sets no background here.
            holder.tvChengfenDengji.setText(danger.equals("")?"未":danger);
            switch (goodsComponentInfo.getDanger_level()){
                case 0:
                    holder.tvChengfenDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_hui);//灰色
                    break;
                case 1:
                    holder.tvChengfenDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_lv);//绿色
                    break;
                 case 2:
                    holder.tvChengfenDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_huang);//黄色
                    break;
                case 3:
                    holder.tvChengfenDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_hong);//红色
                    break;
            }
            String chianName=goodsComponentInfo.getChina_name();
            holder.tvChengfenChain.setText(chianName);
            // Joins the non-empty English, kora, Japanese and other names, each followed by a
            // full-width semicolon. For example, English A and other B with the rest empty give
            // A；B；, and all names empty give an empty string.
            String englishName="";
            if(!goodsComponentInfo.getEnglish_name().equals(""))
                englishName=englishName+goodsComponentInfo.getEnglish_name()+"；";

            if(!goodsComponentInfo.getKora_name().equals(""))
                englishName=englishName+goodsComponentInfo.getKora_name()+"；";

            if(!goodsComponentInfo.getJapan_name().equals(""))
                englishName=englishName+goodsComponentInfo.getJapan_name()+"；";

            if(!goodsComponentInfo.getOther_name().equals(""))
                englishName=englishName+goodsComponentInfo.getOther_name()+"；";
            holder.tvChengfenEnglish.setText(englishName);
            // htmlEncode escapes both names, so characters such as < or & show as text instead of
            // being read as markup by Html.fromHtml. The aliases get one more small level than the
            // Chinese name.
            holder.tvChengfenInfo.setText( (Html.fromHtml( "<font color='#323232'> <small><small>"+TextUtils.htmlEncode(chianName)+"</small></small></font> " +
                    "<font color='#909090'><small><small><small>"+TextUtils.htmlEncode(englishName)+"</small></small></small></font>")));

            holder.llChengfen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // A value of 0 selects the bottom slide-in in the startActivity override. The
                   // detail screen receives the entry serialized back to JSON, plus the goods
                   // extra this screen received.
                   intentType=0;
                    Intent intent=new Intent(Goods_ComponentInfo_Activity.this,Goods_ComponentInfo_Dialog_Activity.class);

                    intent.putExtra("data",new Gson().toJson(componentInfo.get(position)));
                    intent.putExtra("goods",goods);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return componentInfo.size();
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ll_chengfen)
            LinearLayout llChengfen;
            @Bind(R.id.tv_chengfen_dengji)
            TextView tvChengfenDengji;
            @Bind(R.id.tv_chengfen_chain)
            TextView tvChengfenChain;
            @Bind(R.id.tv_chengfen_english)
            TextView tvChengfenEnglish;
            @Bind(R.id.tv_chengfen_info)
            TextView tvChengfenInfo;

            /**
             * ButterKnife.bind fills the five fields from itemView.
             */
            public GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Kept in a field so the radio listener can dismiss it.
     */
    AlertDialog   alertDialog = null;//完善信息提示框
    public void showAlert() {

        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);

        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);

        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("请先完善基本信息");


        RadioButton rb_edit_choose_false = (RadioButton) view.findViewById(R.id.rb_edit_choose_false);
        rb_edit_choose_false.setText("取消");
        rb_edit_choose_false.setTextColor(Color.parseColor("#007aff"));
        RadioButton rb_edit_choose_true = (RadioButton) view.findViewById(R.id.rb_edit_choose_true);
        rb_edit_choose_true.setText("前往");
        rb_edit_choose_true.setTextColor(Color.parseColor("#007aff"));

        // Not cancelable, so back or an outside tap will not close it. Only the two radio choices
        // dismiss it, and 前往 also opens the profile settings screen.
        alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        alertDialog.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        // This start uses whatever intentType was last set; on the path through
                        // lijiceshi, that is 1.
                        startActivity(new Intent(Goods_ComponentInfo_Activity.this, User_Info_Setting_Information.class));
                        break;
                }
            }
        });
    }

    /**
     * Sex and birthday must both be non-null and non-empty before the skin test starts; otherwise
     * the alert asks the user to complete them.
     */
    private void lijiceshi() {
        if (UserSingle.getInstance(this).getSex() == null || UserSingle.getInstance(this).getSex().equals("")
                || UserSingle.getInstance(this).getBirthday() == null || UserSingle.getInstance(this).getBirthday().equals("")) {
            showAlert();
        } else {
            StartToActivity.doSkinTest(Goods_ComponentInfo_Activity.this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 1 triggers a refresh. setSelect(1) runs first, on the old data, so that selectInd
     * becomes 1. When the refetched data arrives, setData calls setSelect(2), which now differs
     * from selectInd and rebuilds tab 2 from the new response.
     */
    @Subscribe
    public void onEvent(SkinTestListener data) { //返回事件
        if (  data != null && data.getType() == 1) {
           setSelect(1);
           select=2;
            getComponentList();//重新获取数据
        }
    }
}
