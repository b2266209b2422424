/*
 * Shows a product list split into category tabs, with a sort popup and a right-hand filter drawer
 * for skin type, effect and sex. onCreate reads the intent extras, wires the views and requests
 * skin types. That response, through mHandler, builds the drawer lists and adapter and then
 * requests the categories. The category response builds one Goods_List_Fragment per category, the
 * pager and the indicator. Sort choices and the drawer's finish button push operaType plus the
 * chosen skin key, effect items and sex to every fragment, restarting each at page 1. Each drawer
 * option list has a live copy the buttons toggle and a ready* snapshot that closing the drawer
 * restores.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.GoodsType;
import com.jalmeto.weijuchuangxiang.bean.Goods_Type;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.SkinType;
import com.jalmeto.weijuchuangxiang.bean.TypeBean;
import com.jalmeto.weijuchuangxiang.bean.VirtueBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Relies on BaseFragmentActivity for AppendMainBody, setNodatasType and the no-data retry
 * listener. It registers with EventBus in onCreate and unregisters in onDestroy, so login results
 * can reach onEvent while it is alive.
 */
public class Goods_List_Activity extends BaseFragmentActivity {

    private ImageView iv_activity_back;
    private TextView tv_activity_title;
    private DrawerLayout drawer_goods;
    private TextView tv_draw_reset;
    private TextView tv_draw_finish;
    private RecyclerView recycle_goods_drawer;
    private ViewPager viewpager_goods_list;
    private Large_LinearLayout ll_goods_sort;
    private Large_LinearLayout btu_filter_skin;
    private ImageView iv_sort_arrows;
    /**
     * typeId is the parent category sent as cate_id when the tabs are requested. positionID picks
     * the tab to open once they load.
     */
    private String hotKeyJson;
    private String typeId;
    /**
     * types, titlesList and fragmentsList are built together in the category branch of mHandler.
     * They stay the same length, and index i in one matches index i in the others.
     */
    private ArrayList<GoodsType> types;
    private ArrayList<Goods_List_Fragment> fragmentsList;
    private ArrayList<String> titlesList;
    private MagicIndicator magic_indicator;
    private HotKeyWord hotKeyWord;
    private Drawer_List_Adapter drawer_list_adapter;
    private String title;
    private TextView tv_sort_show;
    private TextView tv_goods_list_filter;
    private ArrayList<SkinType> skinList;
    private TextView tv_popwindow_background;
    /**
     * action comes from the intent and is compared with the list constants below. Any other value,
     * or none, leaves the default sort in place.
     */
    private String action;
    public static final String NORMAL_LIST = "all";//默认
    public static final String TODAY_SEARCK_LIST = "todaySearchClick";//当天搜索
    public static final String TOTAL_SEARCH_LIST = "totalSearchClick";//总搜索
    public static final String PROPLE_SORE_LIST = "score";//评分
    public static final String SKIN_MATCH_LIST = "skinPercent";//肤质匹配
    /**
     * This holds the sort last applied, from the incoming action or through setFilterSort.
     */
    private String operaType = "all";//默认为综合排序
    /**
     * indicatorIndex follows the pager so a tab click on the page already shown does nothing.
     * isDrawerOpen lets the back key close the drawer first.
     */
    private int indicatorIndex = 0;
    private boolean isDrawerOpen = false;
    /**
     * drawer_list_* are the live option lists that the grid buttons toggle in place. They are
     * rebuilt by setDrawerData and refilled from the ready* lists whenever the drawer closes.
     */
    private ArrayList<TypeBean> drawer_list_skin = new ArrayList<>();
    private ArrayList<TypeBean> drawer_list_virtue = new ArrayList<>();
    private ArrayList<TypeBean> drawer_list_sex = new ArrayList<>();
    private PopupWindow popupWindow;
    private String currentUserId;
    /**
     * ready* hold deep copies of the live lists made by dataProcess. They are the committed state
     * that the finish and reset buttons write and that a closed drawer falls back to.
     */
    private ArrayList<TypeBean> readySkinList = new ArrayList<>();
    private ArrayList<TypeBean> readyVirtueList = new ArrayList<>();
    private ArrayList<TypeBean> readySexList = new ArrayList<>();
    private int currentIndex = 0;
    private String positionID;
    private View contentView;
    /**
     * Message codes for mHandler: one for the skin-type response and one for the category
     * response. The skin one must arrive first because it triggers the category request.
     */
    private static final int WHAT_GET_GOODS_TYPE = 1005;
    private static final int WHAT_GET_SKIN_TYPE_SUCC = 1003;

    /**
     * This Handler is bound to the thread that builds the activity, the main thread. The network
     * callbacks post here so adapters and views are only built on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_GET_SKIN_TYPE_SUCC:
                    // The drawer data must exist before the adapter is set and before the
                    // categories are requested. getSeletSkinType, used in the next branch, reads
                    // drawer_list_skin and skinList.
                    setDrawerData();
                    drawer_list_adapter = new Drawer_List_Adapter(Goods_List_Activity.this);
                    recycle_goods_drawer.setAdapter(drawer_list_adapter);
                    getGoodsType();
                    break;
                case WHAT_GET_GOODS_TYPE:
                    // msg.obj is the List from Goods_Type.getData, cast back to ArrayList.
                    types = (ArrayList<GoodsType>) msg.obj;
                    //设置标题
                    titlesList = new ArrayList<String>();
                    for (int i = 0; i < types.size(); i++) {
                        titlesList.add(types.get(i).getTitle());
                    }
                    // Each fragment gets its category id as cateId. operaType is passed only for
                    // the four non-default actions, so the default sort needs no argument.
                    // skinType is passed only when a skin option is selected at this moment.
                    fragmentsList = new ArrayList<>();
                    for (int i = 0; i < titlesList.size(); i++) {
                        Goods_List_Fragment goods_list_fragment = new Goods_List_Fragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("cateId", types.get(i).getId());
                        if (!TextUtils.isEmpty(action)){
                            if (action.equals(TODAY_SEARCK_LIST)) {
                                bundle.putString("operaType", TODAY_SEARCK_LIST);
                            }else if (action.equals(SKIN_MATCH_LIST)) {
                                bundle.putString("operaType", SKIN_MATCH_LIST);
                            }else if (action.equals(TOTAL_SEARCH_LIST)) {
                                bundle.putString("operaType", TOTAL_SEARCH_LIST);
                            }else if (action.equals(PROPLE_SORE_LIST)) {
                                bundle.putString("operaType", PROPLE_SORE_LIST);
                            }
                        }
                        String seletSkinType = getSeletSkinType();
                        if (!TextUtils.isEmpty(seletSkinType)){
                            bundle.putString("skinType",seletSkinType);
                        }
                        goods_list_fragment.setArguments(bundle);
                        fragmentsList.add(goods_list_fragment);
                    }
                    //设置预加载
                    viewpager_goods_list.setOffscreenPageLimit(fragmentsList.size() > 1 ? 1 : fragmentsList.size());
                    pagerAdapter = new ListFragmentAdapter(getSupportFragmentManager());
                    viewpager_goods_list.setAdapter(pagerAdapter);
                    //设置MagicIndicator
                    setMagicIndicator();
                    //设置对应监听
                    setViewPagerListener();
                    //便利获取选择的商品类型
                    int index = 0;
                    for (int i = 0; i < types.size(); i++) {
                        GoodsType goodsType = types.get(i);
                        String id = goodsType.getId();
                        if (id.equals(positionID)){
                            index = i;
                            break;
                        }
                    }
                    viewpager_goods_list.setCurrentItem(index);
                    break;
            }
        }
    };
    /**
     * pagerAdapter is kept so the pager keeps a reference to the adapter built in the category
     * branch.
     */
    private ListFragmentAdapter pagerAdapter;
    /**
     * skinShowAll and virShowAll decide whether the skin and effect grids show every option or at
     * most six. The section headers and onDrawerClosed toggle them.
     */
    private boolean skinShowAll = true;
    private boolean virShowAll = true;
    /**
     * lastCheckId is the radio id of the sort shown as checked when the popup opens. Sort handlers
     * compare against it to skip a reload when the same sort is picked again.
     */
    private int lastCheckId = R.id.rb_zonghe_sort;
    /**
     * While showSkinType is true, the skin grid marks the option equal to the user's stored skin
     * type as selected. Every skin click and the reset button set it back to false.
     */
    private boolean showSkinType = false;
    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_goods_list);
        // The user id is read once here, then again in onEvent after a login. showPopupWindow uses
        // it to decide whether skin matching needs a login.
        currentUserId = UserSingle.getInstance(Goods_List_Activity.this).getUserId();
        Intent intent = getIntent();
        if (intent.hasExtra("action")) {
            action = intent.getStringExtra("action");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        if (intent.hasExtra("typeId")) {
            typeId = intent.getStringExtra("typeId");
        }
        if (intent.hasExtra("positionID")) {
            positionID = intent.getStringExtra("positionID");
        }
        // initView must run before the action block below, because that block writes to
        // tv_sort_show.
        initView();
        // The incoming action sets the sort label, the pre-checked radio and operaType. The pages
        // get the matching sort through their arguments once the categories load.
        if (!TextUtils.isEmpty(action)){
            if (action.equals(TODAY_SEARCK_LIST)) {
                tv_sort_show.setText("今日热度排行榜");
                lastCheckId = R.id.rb_day_count;
                operaType = TODAY_SEARCK_LIST;
            }else if (action.equals(SKIN_MATCH_LIST)) {
                tv_sort_show.setText("成分匹配度从高到低");
                lastCheckId = R.id.rb_skin_match;
                operaType = SKIN_MATCH_LIST;
            }else if (action.equals(TOTAL_SEARCH_LIST)) {
                tv_sort_show.setText("总热度排行榜");
                lastCheckId = R.id.rb_total_count;
                operaType = TOTAL_SEARCH_LIST;
            }else if (action.equals(PROPLE_SORE_LIST)) {
                tv_sort_show.setText("评分从高到低");
                lastCheckId = R.id.rb_sore_score;
                operaType = PROPLE_SORE_LIST;
            }
        }
        // Registered before any request is started, so a login result posted while this screen is
        // alive reaches onEvent.
        EventBus.getDefault().register(this);
        // The no-data retry repeats only the category request. The skin types from the first
        // response are kept in skinList.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {

            @Override
            public void NoDatasOnClickListener() {
                getGoodsType();
            }
        });
        //设置侧滑布局
        setDrawLayout();
        //设置侧滑布局内部RecyclerView
        setDrawerRecycler();
        //获取皮肤分类数据
        getSkinType();
    }

    /**
     * Binds the views and attaches the back, sort, drawer-open, reset and finish handlers. The
     * title text is taken from the title extra, and may be null when the intent has none.
     */
    private void initView() {
        iv_activity_back = (ImageView) findViewById(R.id.iv_activity_back);
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        drawer_goods = (DrawerLayout) findViewById(R.id.drawer_goods);
        tv_draw_reset = (TextView) findViewById(R.id.tv_draw_reset);
        tv_goods_list_filter = (TextView) findViewById(R.id.tv_goods_list_filter);
        tv_draw_finish = (TextView) findViewById(R.id.tv_draw_finish);
        recycle_goods_drawer = (RecyclerView) findViewById(R.id.recycle_goods_drawer);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewpager_goods_list = (ViewPager) findViewById(R.id.viewpager_goods_list);
        ll_goods_sort = (Large_LinearLayout) findViewById(R.id.ll_goods_sort);
        tv_popwindow_background = (TextView) findViewById(R.id.tv_popwindow_background);
        btu_filter_skin = (Large_LinearLayout) findViewById(R.id.btu_filter_skin);
        tv_sort_show = (TextView) findViewById(R.id.tv_sort_show);
        iv_sort_arrows = (ImageView) findViewById(R.id.iv_sort_arrows);
        //设置返回键
        iv_activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //设置标题
        tv_activity_title.setText(title);
        //商品排序的点击事件
        ll_goods_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        //点击选择分类的事件
        btu_filter_skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is also set by onDrawerOpened. Setting it here as well lets the back
                // key react while the drawer is still sliding open.
                drawer_goods.openDrawer(Gravity.RIGHT);
                isDrawerOpen = true;
            }
        });
        //清空按钮
        tv_draw_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears every selection and commits the cleared state to the ready* lists.
                // It clears each fragment's filter and then re-applies the current sort through
                // setSortList, so the lists reload with no filters.
                showSkinType = false;
                //清空所有类型
                resetTypeSelectState();
                //更新皮肤列表
                drawer_list_adapter.notifyDataSetChanged();
                //设置排序方式
                setSortList();
            }
        });
        //完成按钮
        tv_draw_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据处理
                dataProcess(readySkinList, drawer_list_skin);
                dataProcess(readyVirtueList, drawer_list_virtue);
                dataProcess(readySexList, drawer_list_sex);
                //获取选择的类型
                String seletSkinType = getSeletSkinType();
                ArrayList<VirtueBean.VirItem> seletVirType = getSeletVirType();
                String sex = getSelectSexType();
                //通知刷新列表
                for (int i = 0; fragmentsList != null && i < fragmentsList.size(); i++) {
                    final Goods_List_Fragment goods_list_fragment = fragmentsList.get(i);
                    //设置请求当前页为第一页
                    goods_list_fragment.setCurrentPage(1);
                    //设置筛选
                    goods_list_fragment.setFilter(operaType, seletSkinType, seletVirType, sex);
                }
                drawer_goods.closeDrawer(Gravity.RIGHT);
                isDrawerOpen = false;
            }
        });
    }
    /**
     * 获取产品分类
     */
    private void getGoodsType() {
        //参数
        Map<String, String> mapDatas = new HashMap<String, String>();
        //添加数据
        mapDatas.put("cate_id", typeId);
        // Milliseconds are divided by 1000 to give whole seconds, e.g. 1234567 ms becomes "1234".
        // The signature is computed after both other entries are put, so it covers cate_id and
        // timestamp. Any parameter added after this line would not be signed.
        mapDatas.put("timestamp", "" + ((new Date()).getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        //打印参数
        HttpUrl.logUrl(HttpUrl.GETNEXTCATE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.GETNEXTCATE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                setNodatasType(true);
            }
            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取产品分类：" + response);
                Gson gson = new Gson();
                // The whole body is parsed as Goods_Type, and status is compared with "success". A
                // body with no status field makes getStatus return null before the comparison.
                Goods_Type goods_type = gson.fromJson(response, Goods_Type.class);
                boolean status = goods_type.getStatus().equals("success");
                if (status) {
                    setNodatasType(false);
                    List<GoodsType> dataList = goods_type.getData();
                    Message message = mHandler.obtainMessage();
                    message.what = WHAT_GET_GOODS_TYPE;
                    message.obj = dataList;
                    mHandler.sendMessage(message);
                } else {
                    setNodatasType(true);
                }
            }
        });
    }
    /**
     * 获取皮肤分类数据
     */
    private void getSkinType(){
        //参数
        Map<String, String> mapDatas = new HashMap<String, String>();
        //添加数据
        mapDatas.put("timestamp", "" + ((new Date()).getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        //打印参数
        HttpUrl.logUrl(HttpUrl.URL_GET_SKIN_TYPE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.URL_GET_SKIN_TYPE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品列表---获取肤质分类：" + e.toString());
                setNodatasType(true);
            }
            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品列表---获取肤质分类--response:" + response);
                // A TypeToken keeps the generic type ArrayList<SkinType> inside ResponseObject,
                // which a plain Class argument would lose. The response status is not checked, so
                // any parsed body moves on to building the drawer.
                ResponseObject<ArrayList<SkinType>> skin = new Gson().fromJson(response, new TypeToken<ResponseObject<ArrayList<SkinType>>>() {
                }.getType());
                skinList = skin.getDataList();
                mHandler.sendEmptyMessage(WHAT_GET_SKIN_TYPE_SUCC);
            }
        });
    }
    /**
     * 设置MagicIndicator
     */
    private void setMagicIndicator() {
        magic_indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 while titlesList is still null, before the category response has
                // arrived.
                return titlesList == null ? 0 : titlesList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titlesList.get(i));
                simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                // The tab position is stored as the view tag so the shared click logic can read
                // which tab was tapped.
                simplePagerTitleView.setTag(i);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        // A tap on the tab already shown is ignored. Otherwise the pager moves,
                        // and indicatorIndex is updated at once rather than waiting for the scroll
                        // callback.
                        if (indicatorIndex != index) {
                            viewpager_goods_list.setCurrentItem(index);
                            indicatorIndex = index;
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#ff2741"));
                linePagerIndicator.setLineHeight(8.0f);
                return linePagerIndicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magic_indicator, viewpager_goods_list);
    }
    /**
     * 设置对应的监听
     */
    private void setViewPagerListener() {
        viewpager_goods_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorIndex = position;
            }
            //当ViewPager切换页面时回调
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * 返回当前选择的功效标签
     */
    private ArrayList<VirtueBean.VirItem> getSeletVirType() {
        ArrayList<VirtueBean.VirItem> selectVir = new ArrayList<>();
        VirtueBean virtueBean = new VirtueBean();
        ArrayList<VirtueBean.VirItem> virList = virtueBean.getVirList();
        for (int i = 0; i < drawer_list_virtue.size(); i++) {
            TypeBean typeBean = drawer_list_virtue.get(i);
            if (typeBean.isSelet) {
                for (int j = 0; j < virList.size(); j++) {
                    if (virList.get(i).name.equals(typeBean.title)) {
                        selectVir.add(virList.get(i));
                        break;
                    }
                }
            }
        }
        return selectVir;
    }
    /**
     * 返回所选肤质对应的key
     * @return
     */
    private String getSeletSkinType() {
        String showText = null;
        String skinType = null;
        for (int i = 0; i < drawer_list_skin.size(); i++) {
            TypeBean typeBean = drawer_list_skin.get(i);
            if (typeBean.isSelet) {
                showText = typeBean.title;
                break;
            }
        }
        if (!TextUtils.isEmpty(showText)) {
            // Only reached when a title was found, which needs drawer_list_skin to be non-empty.
            // That list is filled only from a non-empty skinList, so skinList is set here.
            for (int i = 0; i < skinList.size(); i++) {
                String skinValue = skinList.get(i).getVal();
                if (skinValue.equals(showText)) {
                    skinType = skinList.get(i).getKey();
                    break;
                }
            }
        }
        return skinType;
    }

    /**
     * 返回当前选择的性别
     * @return
     */
    private String getSelectSexType() {
        String sex = null;
        for (int i = 0; i < drawer_list_sex.size(); i++) {
            TypeBean typeBean = drawer_list_sex.get(i);
            if (typeBean.isSelet) {
                sex = typeBean.title;
                break;
            }
        }
        return sex;
    }
    /*重置皮肤选择的状态*/
    private void resetSkinSelectState() {
        for (int i = 0; i < drawer_list_skin.size(); i++) {
            TypeBean typeBean = drawer_list_skin.get(i);
            typeBean.isSelet = false;
        }
        dataProcess(readySkinList, drawer_list_skin);
    }
    /*重置功效类型*/
    private void setVirSelectState() {
        for (int i = 0; i < drawer_list_virtue.size(); i++) {
            TypeBean skinTypeBean = drawer_list_virtue.get(i);
            skinTypeBean.isSelet = false;
        }
        dataProcess(readyVirtueList, drawer_list_virtue);
    }
    /*重置性别*/
    private void resetSexSelectState() {
        for (int i = 0; i < drawer_list_sex.size(); i++) {
            TypeBean typeBean = drawer_list_sex.get(i);
            typeBean.isSelet = false;
        }
        dataProcess(readySexList, drawer_list_sex);
    }
    /*重置类型选择的状态*/
    private void resetTypeSelectState() {
        resetSkinSelectState();
        setVirSelectState();
        resetSexSelectState();
        for (int i = 0; i < fragmentsList.size(); i++) {
            Goods_List_Fragment goods_list_fragment = fragmentsList.get(i);
            goods_list_fragment.clearFilter();
        }
    }
    /**
     * Tracks the open state and handles what closing the drawer does. Changes made in the drawer
     * are discarded unless finish has already copied them into the ready* snapshots. Any state
     * change also recolors the filter label.
     */
    private void setDrawLayout() {
        drawer_goods.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                KLog.e("TAG", "onDrawerSlide");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                KLog.e("TAG", "onDrawerOpened");
                KLog.e("TAG", "onDrawerOpened: 打开了");
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                KLog.e("TAG", "onDrawerClosed");
                KLog.e("TAG", "onDrawerClosed: 关闭了");
                if (drawer_list_adapter != null) {
                    drawer_list_adapter.notifyDataSetChanged();
                    // A section collapsed by its header stays limited to six items after closing.
                    // Its isSkinDown or isVirtueDown flag is set back to true here.
                    if (!drawer_list_adapter.isSkinDown) {
                        skinShowAll = false;
                        drawer_list_adapter.isSkinDown = true;
                    }
                    if (!drawer_list_adapter.isVirtueDown) {
                        virShowAll = false;
                        drawer_list_adapter.isVirtueDown = true;
                    }
                }
                isDrawerOpen = false;

                // dataProcess writes into the first argument, so here the live lists are refilled
                // from the snapshots. Each live list keeps its own object, so the grid adapters,
                // which read the fields, see the restored options.
                dataProcess(drawer_list_skin, readySkinList);
                dataProcess(drawer_list_virtue, readyVirtueList);
                dataProcess(drawer_list_sex, readySexList);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                KLog.e("TAG", "onDrawerStateChanged");
                String seletSkinType = getSeletSkinType();
                ArrayList<VirtueBean.VirItem> seletVirType = getSeletVirType();
                String sex = getSelectSexType();
                if (TextUtils.isEmpty(seletSkinType) && seletVirType.size() == 0 && TextUtils.isEmpty(sex)) {
                    tv_goods_list_filter.setTextColor(Color.rgb(102,102,102));
                } else {
                    tv_goods_list_filter.setTextColor(Color.rgb(235,76,68));
                }
            }
        });
    }

    /*设置内部数据*/
    private void setDrawerData() {
        //索取肤质列表
        drawer_list_skin = new ArrayList<>();
        // An empty or missing skinList leaves the skin section with no options. getSeletSkinType
        // then always returns null.
        if (skinList != null && skinList.size() > 0) {
            for (int i = 0; i < skinList.size(); i++) {
                TypeBean bean = new TypeBean();
                bean.title = skinList.get(i).getVal();
                bean.isSelet = false;
                drawer_list_skin.add(bean);
            }
        }
        dataProcess(readySkinList, drawer_list_skin);
        //功效类型
       VirtueBean virtueBean = new VirtueBean();
         ArrayList<VirtueBean.VirItem> virList = virtueBean.getVirList();
         drawer_list_virtue = new ArrayList<>();
         if (virtueBean.getVirList() != null && virList.size() > 0) {
             for (int i = 0; i < virList.size(); i++) {
                 TypeBean bean = new TypeBean();
                 bean.title = virList.get(i).getName();
                 bean.isSelet = false;
                 drawer_list_virtue.add(bean);
             }
         }
         dataProcess(readyVirtueList, drawer_list_virtue);
        //性别分类
        drawer_list_sex = new ArrayList<>();
        getSexDate(drawer_list_sex);
        dataProcess(readySexList, drawer_list_sex);
    }
    /**
     * 数据处理
     */
    private void dataProcess(ArrayList<TypeBean> initData, ArrayList<TypeBean> sourceData) {
        initData.clear();
        for (int i = 0; i < sourceData.size(); i++) {
            TypeBean original = sourceData.get(i);
            TypeBean typeBean = new TypeBean();
            typeBean.isSelet = original.isSelet;
            typeBean.title = original.title;
            initData.add(typeBean);
        }
    }
    /**
     * 返回性别类型数据
     */
    private void getSexDate(ArrayList<TypeBean> sexList){
        TypeBean manBean = new TypeBean();
        manBean.title = "男性";
        manBean.isSelet = false;
        sexList.add(manBean);
        TypeBean womanBean = new TypeBean();
        womanBean.title = "女性";
        womanBean.isSelet = false;
        sexList.add(womanBean);
        TypeBean allBean = new TypeBean();
        allBean.title = "全部";
        allBean.isSelet = false;
        sexList.add(allBean);
    }
    /**
     * A vertical list holds the drawer's six fixed rows. The adapter is attached later, once the
     * skin types arrive.
     */
    private void setDrawerRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(Goods_List_Activity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_goods_drawer.setLayoutManager(layoutManager);
        recycle_goods_drawer.setItemAnimator(new DefaultItemAnimator());
    }
    /*一点开就显示的弹出框*/
    private void showPopupWindow(View view) {
        //是否有登录
        final boolean isLogin = TextUtils.isEmpty(currentUserId);
        //是否做过肤质测试
        final boolean isSkinType = TextUtils.isEmpty(UserSingle.getInstance(this).getSkinType());
        KLog.e("TAG", "肤质类型：" + UserSingle.getInstance(Goods_List_Activity.this).getSkinType());
        KLog.e("TAG", "是否需要检测：" + isSkinType);
        iv_sort_arrows.setImageResource(R.mipmap.arrows_up);
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_goods_type_name_part, null);
        AutoUtils.auto(contentView);
        RadioGroup rg_goods_sort = (RadioGroup) contentView.findViewById(R.id.rg_goods_sort);
        RadioButton rb_zonghe_sort = (RadioButton) contentView.findViewById(R.id.rb_zonghe_sort);
        RadioButton rb_day_count = (RadioButton) contentView.findViewById(R.id.rb_day_count);
        RadioButton rb_total_count = (RadioButton) contentView.findViewById(R.id.rb_total_count);
        RadioButton rb_sore_score = (RadioButton) contentView.findViewById(R.id.rb_sore_score);
        RadioButton rb_skin_match = (RadioButton) contentView.findViewById(R.id.rb_skin_match);
        rg_goods_sort.check(lastCheckId);
        // With no stored skin type, the skin-match option is shown in a muted color with a hint to
        // take the test first. It stays clickable and leads to lijiceshi.
        if (isSkinType) {
            rb_skin_match.setText("成分匹配度从高到低  (未检测请先检测肤质)");
            rb_skin_match.setTextColor(Color.rgb(204,204,204));
        }
        //综合排序
        rb_zonghe_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sort_show.setText("综合排序");
                if (lastCheckId != R.id.rb_zonghe_sort) {
                    lastCheckId = R.id.rb_zonghe_sort;
                    setSortList();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //今日热度排行
        rb_day_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sort_show.setText("今日热度排行榜");
                if (lastCheckId != R.id.rb_day_count) {
                    lastCheckId = R.id.rb_day_count;
                    setSortList();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //总热度排行
        rb_total_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sort_show.setText("总热度排行榜");
                if (lastCheckId != R.id.rb_total_count) {
                    lastCheckId = R.id.rb_total_count;
                    setSortList();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //评分从高到低
        rb_sore_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sort_show.setText("评分从高到低");
                if (lastCheckId != R.id.rb_sore_score) {
                    lastCheckId = R.id.rb_sore_score;
                    setSortList();
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        //成分匹配度从高到低
        rb_skin_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user id, this opens the login screen. fromActivity and operaType travel
                // with it, and onEvent uses them to recognize the result of this login when it
                // comes back.
                if (isLogin) {
                    Intent intent = new Intent(Goods_List_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Goods_List_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.LIST_SKIN_MATCH);
                    startActivity(intent);
                } else {
                    //检测肤质
                    if (isSkinType) {
                        //未检测
                        lijiceshi();
                    } else {
                        tv_sort_show.setText("成分匹配度从高到低");
                        if (lastCheckId != R.id.rb_skin_match) {
                            lastCheckId = R.id.rb_skin_match;
                            setSortList();
                        }
                    }
                }
                // Every branch closes the popup, including the login and skin-test branches, where
                // the sort is left unchanged.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The last argument makes the popup focusable, so it takes input and can be dismissed by
        // touches outside it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Undoes what opening did: hides the dimming view shown after showAsDropDown and turns the
        // arrow back down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_popwindow_background.setVisibility(View.GONE);
                iv_sort_arrows.setImageResource(R.mipmap.arrows_down);
            }
        });
        // A background drawable is set so the popup reacts to outside touches and the back key on
        // older platform versions. A fully transparent one keeps the popup layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(view, 0, 1);
        tv_popwindow_background.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the checked radio id to the same sort strings as the public list constants. An id
     * outside the five leaves the sort untouched.
     */
    private void setSortList() {
        switch (lastCheckId) {
            case R.id.rb_zonghe_sort:
                setFilterSort("all");
                break;
            case R.id.rb_day_count:
                setFilterSort("todaySearchClick");
                break;
            case R.id.rb_total_count:
                setFilterSort("totalSearchClick");
                break;
            case R.id.rb_sore_score:
                setFilterSort("score");
                break;
            case R.id.rb_skin_match:
                setFilterSort("skinPercent");
                break;
            default:
                break;
        }
    }

    /**
     * 设置排序
     */
    private void setFilterSort(String operaType) {
        this.operaType = operaType;
        String seletSkinType = getSeletSkinType();
        ArrayList<VirtueBean.VirItem> seletVirType = getSeletVirType();
        String sex = getSelectSexType();
        KLog.e("TAG","operaType:"+operaType);
        KLog.e("TAG","seletVirType:"+seletVirType);
        KLog.e("TAG","sex:"+sex);
        for (int i = 0; i < fragmentsList.size(); i++) {
            Goods_List_Fragment goods_list_fragment = fragmentsList.get(i);
            goods_list_fragment.setCurrentPage(1);
            goods_list_fragment.setFilter(operaType, seletSkinType, seletVirType, sex);
        }
    }
    /**
     * 去测试
     */
    private void lijiceshi() {
        if (UserSingle.getInstance(Goods_List_Activity.this).getSex() == null || UserSingle.getInstance(Goods_List_Activity.this).getSex().equals("") || UserSingle.getInstance(Goods_List_Activity.this).getBirthday() == null || UserSingle.getInstance(Goods_List_Activity.this).getBirthday().equals("")) {
            //未完善
            showAlert();

        } else {
            //以完善
            StartToActivity.doSkinTest(Goods_List_Activity.this, null);
        }
    }
    //    弹出框text赋值
    public void showAlert() {

        // The layout is inflated with the context from ContextUtil. The dialog built below with
        // this activity then hosts the view.
        View view = View.inflate(ContextUtil.getContext(), R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("请先完善基本信息");
        RadioButton btu_edit_choose_false = (RadioButton) view.findViewById(R.id.rb_edit_choose_false);
        btu_edit_choose_false.setText("取消");
        btu_edit_choose_false.setTextColor(Color.parseColor("#007aff"));

        RadioButton btu_edit_choose_true = (RadioButton) view.findViewById(R.id.rb_edit_choose_true);
        btu_edit_choose_true.setText("前往");
        btu_edit_choose_true.setTextColor(Color.parseColor("#007aff"));
        // alertDialog is kept in a field so the listener attached below, which runs after show,
        // can dismiss it.
        alertDialog = new AlertDialog.Builder(Goods_List_Activity.this).setView(view).setCancelable(false).create();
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
                        startActivity(new Intent(ContextUtil.getContext(), User_Info_Setting_Information.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        currentUserId = UserSingle.getInstance(Goods_List_Activity.this).getUserId();
        boolean isTarget = freshUserInfo.getFromActivity().equals(Goods_List_Activity.class.getName());
        if (isTarget) {
            //列表模式
            boolean isMatch = freshUserInfo.operaType.equals(FreshUserInfo.LIST_SKIN_MATCH);
            //如果是成分匹配排序检测
            boolean isSkinType = TextUtils.isEmpty(UserSingle.getInstance(Goods_List_Activity.this).getSkinType());
            KLog.e("TAG", "肤质类型：" + UserSingle.getInstance(Goods_List_Activity.this).getSkinType());
            KLog.e("TAG", "是否需要检测：" + isSkinType);
            if (isMatch) {
                if (isSkinType) {
                    //未检测
                    lijiceshi();
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drawer is open, back only closes it and the event is consumed. Otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen) {
            drawer_goods.closeDrawer(Gravity.RIGHT);
            isDrawerOpen = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Serves the fragments built in the category branch. The count comes from titlesList, which
     * has the same length as fragmentsList.
     */
    class ListFragmentAdapter extends FragmentPagerAdapter {

        public ListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }
        //设置有几个Fragment
        @Override
        public int getCount() {
            return titlesList.size();
        }
        //返回标题对应的位置
        @Override
        public CharSequence getPageTitle(int position) {
            return titlesList.get(position);
        }
    }
    /**
     * Drives the drawer's six fixed rows: a header and a button grid for skin, then for effects,
     * then for sex. isSkinDown and isVirtueDown hold the expand state the headers show and toggle.
     */
    class Drawer_List_Adapter extends RecyclerView.Adapter<Drawer_List_Adapter.DrawerHolder> {
        boolean isSkinDown = true;
        boolean isVirtueDown = true;
        private Context mContext;
        private int TYPE_DRAWER_TITLE_SKIN = 1001;
        private int TYPE_DRAWER_TITLE_VIRTUE = 1002;
        private int TYPE_DRAWER_TITLE_SEX = 1003;
        private int TYPE_DRAWER_BUTTON_SKIN = 1004;
        private int TYPE_DRAWER_BUTTON_VIRTUE = 1005;
        private int TYPE_DRAWER_BUTTON_SEX = 1006;

        public Drawer_List_Adapter(Context mContext) {
            this.mContext = mContext;
        }
        @Override
        public int getItemViewType(int position) {
            // Maps positions 0 to 5 to skin header, skin grid, effect header, effect grid, sex
            // header and sex grid. Any later position falls to the sex grid, but getItemCount is
            // fixed at 6.
            return position == 0 ?
                    TYPE_DRAWER_TITLE_SKIN :
                    position == 1 ?
                            TYPE_DRAWER_BUTTON_SKIN :
                            position == 2 ?
                                    TYPE_DRAWER_TITLE_VIRTUE :
                                    position == 3 ?
                                            TYPE_DRAWER_BUTTON_VIRTUE :
                                            position == 4 ?
                                                    TYPE_DRAWER_TITLE_SEX :
                                                    TYPE_DRAWER_BUTTON_SEX;
        }
        @Override
        public Drawer_List_Adapter.DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View inflate = null;
            DrawerHolder holder = null;
            if (viewType == TYPE_DRAWER_TITLE_SKIN) {
                inflate = layoutInflater.inflate(R.layout.layout_drawer_titile_part, parent, false);
                holder = new DrawerHolder(TYPE_DRAWER_TITLE_SKIN, inflate);
            } else if (viewType == TYPE_DRAWER_TITLE_VIRTUE) {
                inflate = layoutInflater.inflate(R.layout.layout_drawer_titile_part, parent, false);
                holder = new DrawerHolder(TYPE_DRAWER_TITLE_VIRTUE, inflate);
            } else if (viewType == TYPE_DRAWER_TITLE_SEX) {
                inflate = layoutInflater.inflate(R.layout.layout_drawer_titile_part, parent, false);
                holder = new DrawerHolder(TYPE_DRAWER_TITLE_SEX, inflate);
            } else if (viewType == TYPE_DRAWER_BUTTON_SKIN) {
                inflate = layoutInflater.inflate(R.layout.layout_drawer_button_part, parent, false);
                holder = new DrawerHolder(TYPE_DRAWER_BUTTON_SKIN, inflate);
            } else if (viewType == TYPE_DRAWER_BUTTON_VIRTUE) {
                inflate = layoutInflater.inflate(R.layout.layout_drawer_button_part, parent, false);
                holder = new DrawerHolder(TYPE_DRAWER_BUTTON_VIRTUE, inflate);
            } else if (viewType == TYPE_DRAWER_BUTTON_SEX) {
                inflate = layoutInflater.inflate(R.layout.layout_drawer_button_part, parent, false);
                holder = new DrawerHolder(TYPE_DRAWER_BUTTON_SEX, inflate);
            }
            AutoUtils.auto(inflate);
            return holder;
        }
        @Override
        public void onBindViewHolder(DrawerHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_DRAWER_TITLE_SKIN) {
                setDrawSkinTitle(holder);
            } else if (itemViewType == TYPE_DRAWER_TITLE_VIRTUE) {
                setDrawVirTitle(holder);
            } else if (itemViewType == TYPE_DRAWER_TITLE_SEX) {
                setDrawSexTitle(holder);
            } else if (itemViewType == TYPE_DRAWER_BUTTON_SKIN) {
                Skin_Type_Adapter adapter = new Skin_Type_Adapter(mContext);
                holder.grid_draw_type.setAdapter(adapter);
            } else if (itemViewType == TYPE_DRAWER_BUTTON_VIRTUE) {
                Vir_Type_Adapter adapter = new Vir_Type_Adapter(mContext);
                holder.grid_draw_type.setAdapter(adapter);
            } else if (itemViewType == TYPE_DRAWER_BUTTON_SEX) {
                Sex_Type_Adapter adapter = new Sex_Type_Adapter(mContext);
                holder.grid_draw_type.setAdapter(adapter);
            }
        }

        /**
         * The sex section has no expand control, so only its title text is set. Its grid always
         * shows all three options.
         */
        private void setDrawSexTitle(final DrawerHolder holder) {
            holder.tv_drawer_title.setText("性别分类");
        }

        /**
         * Sets the effect header's arrow from isVirtueDown. A click flips both isVirtueDown and
         * virShowAll and rebinds every row, so the effect grid switches between all options and at
         * most six.
         */
        private void setDrawVirTitle(final DrawerHolder holder) {
            holder.tv_drawer_title.setText("功效分类");
            if (isVirtueDown) {
                holder.iv_drawer_icon.setImageResource(R.mipmap.arrows_up);
            } else {
                holder.iv_drawer_icon.setImageResource(R.mipmap.arrows_down);
            }
            holder.rl_extend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "功效分类");
                    if (isVirtueDown) {
                        holder.iv_drawer_icon.setImageResource(R.mipmap.arrows_up);
                        virShowAll = false;
                        isVirtueDown = false;
                    } else {
                        holder.iv_drawer_icon.setImageResource(R.mipmap.arrows_down);
                        virShowAll = true;
                        isVirtueDown = true;
                    }
                    drawer_list_adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Same behavior as the effect header, using isSkinDown and skinShowAll for the skin grid.
         */
        private void setDrawSkinTitle(final DrawerHolder holder) {
            holder.tv_drawer_title.setText("皮肤分类");
            if (isSkinDown) {
                holder.iv_drawer_icon.setImageResource(R.mipmap.arrows_up);
            } else {
                holder.iv_drawer_icon.setImageResource(R.mipmap.arrows_down);
            }
            holder.rl_extend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "皮肤分类");
                    if (isSkinDown) {
                        holder.iv_drawer_icon.setImageResource(R.mipmap.arrows_up);
                        skinShowAll = false;
                        isSkinDown = false;
                    } else {
                        holder.iv_drawer_icon.setImageResource(R.mipmap.arrows_down);
                        skinShowAll = true;
                        isSkinDown = true;
                    }
                    drawer_list_adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return 6;
        }

        /**
         * Only the fields for its layout are set. Title rows leave grid_draw_type null, and grid
         * rows leave the three header fields null.
         */
        class DrawerHolder extends RecyclerView.ViewHolder {

            RelativeLayout rl_extend;
            TextView tv_drawer_title;
            ImageView iv_drawer_icon;
            GridView grid_draw_type;

            public DrawerHolder(int itemType, View itemView) {
                super(itemView);
                if (itemType == TYPE_DRAWER_TITLE_SKIN || itemType == TYPE_DRAWER_TITLE_VIRTUE || itemType == TYPE_DRAWER_TITLE_SEX) {
                    rl_extend = (RelativeLayout) itemView.findViewById(R.id.rl_extend);
                    tv_drawer_title = (TextView) itemView.findViewById(R.id.tv_drawer_title);
                    iv_drawer_icon = (ImageView) itemView.findViewById(R.id.iv_drawer_icon);
                } else if (itemType == TYPE_DRAWER_BUTTON_SKIN || itemType == TYPE_DRAWER_BUTTON_VIRTUE || itemType == TYPE_DRAWER_BUTTON_SEX) {
                    grid_draw_type = (GridView) itemView.findViewById(R.id.grid_draw_type);
                }
            }
        }
    }
    /**
     * Multi-choice grid for effect options. A click flips only that option and restyles its own
     * button, without a full rebind.
     */
    class Vir_Type_Adapter extends BaseAdapter {

        private Context mContext;

        public Vir_Type_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Shows every option when virShowAll is true. Otherwise it caps the count at six: 9
            // options give 6, and 4 options give 4.
            int showCount = 6;
            if (virShowAll) {
                showCount = drawer_list_virtue.size();
            } else {
                if (drawer_list_virtue.size() <= 6) {
                    showCount = drawer_list_virtue.size();
                }
            }
            return showCount;
        }

        @Override
        public String getItem(int position) {
            return drawer_list_virtue.get(position).title;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is. Its text, style and click handler are rewritten
            // below for the option at this position.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_draw_type, null);
                AutoUtils.auto(convertView);
            }
            final TextView btu_filter_part = (TextView)convertView. findViewById(R.id.btu_filter_part);
            final TypeBean bean = drawer_list_virtue.get(position);
            btu_filter_part.setText(bean.title);
            if (bean.isSelet) {
                btu_filter_part.setTextColor(Color.rgb(250,250,250));
                btu_filter_part.setBackgroundResource(R.drawable.selected_border_view);
            } else {
                btu_filter_part.setTextColor(Color.rgb(100,100,100));
                btu_filter_part.setBackgroundResource(R.drawable.select_border_view);
            }
            btu_filter_part.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelet = bean.isSelet;
                    if (isSelet) {
                        btu_filter_part.setTextColor(Color.rgb(100,100,100));
                        btu_filter_part.setBackgroundResource(R.drawable.select_border_view);
                    } else {
                        btu_filter_part.setTextColor(Color.rgb(250,250,250));
                        btu_filter_part.setBackgroundResource(R.drawable.selected_border_view);
                    }
                    bean.isSelet = !isSelet;
                }
            });
            return convertView;
        }
    }
    /**
     * Single-choice grid for skin options. A click on an unselected option clears all of them,
     * then selects that one. A click on the selected option only clears, leaving none.
     */
    class Skin_Type_Adapter extends BaseAdapter {

        private Context mContext;

        public Skin_Type_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Same rule as the effect grid: all options when skinShowAll is true, otherwise at
            // most six.
            int showCount = 6;
            if (skinShowAll) {
                showCount = drawer_list_skin.size();
            } else {
                if (drawer_list_skin.size() <= 6) {
                    showCount = drawer_list_skin.size();
                }
            }
            return showCount;
        }

        @Override
        public String getItem(int position) {
            return drawer_list_skin.get(position).title;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_draw_type, null);
                AutoUtils.auto(convertView);
            }
            final TextView btu_filter_part = (TextView) convertView.findViewById(R.id.btu_filter_part);
            final TypeBean bean = drawer_list_skin.get(position);
            btu_filter_part.setText(bean.title);
            // Marks the option whose title equals the user's stored skin type. It runs on every
            // bind while showSkinType is set, and it only ever selects.
            if (showSkinType) {
                if (!TextUtils.isEmpty(UserSingle.getInstance(Goods_List_Activity.this).getSkinType())) {
                    String skinType = UserSingle.getInstance(Goods_List_Activity.this).getSkinType();
                    if (skinType.equals(bean.title)) {
                        bean.isSelet = true;
                    }
                }
            }
            if (bean.isSelet) {
                btu_filter_part.setTextColor(Color.rgb(250,250,250));
                btu_filter_part.setBackgroundResource(R.drawable.selected_border_view);
            } else {
                btu_filter_part.setTextColor(Color.rgb(100,100,100));
                btu_filter_part.setBackgroundResource(R.drawable.select_border_view);
            }
            btu_filter_part.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any manual pick stops the automatic marking of the user's skin type on later
                    // binds.
                    showSkinType = false;
                    if (bean.isSelet) {
                        resetSkinSelectState();
                    } else {
                        resetSkinSelectState();
                        bean.isSelet = !bean.isSelet;
                    }
                    drawer_list_adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
    /**
     * Single-choice grid for the three sex options, with the same clear-then-select rule as the
     * skin grid. It has no show-all cap.
     */
    class Sex_Type_Adapter extends BaseAdapter {

        private Context mContext;

        public Sex_Type_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return drawer_list_sex.size();
        }

        @Override
        public String getItem(int position) {
            return drawer_list_sex.get(position).title;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_draw_type, null);
                AutoUtils.auto(convertView);
            }
            final TextView btu_filter_part = (TextView) convertView.findViewById(R.id.btu_filter_part);
            final TypeBean bean = drawer_list_sex.get(position);
            btu_filter_part.setText(bean.title);
            if (bean.isSelet) {
                btu_filter_part.setTextColor(Color.rgb(250,250,250));
                btu_filter_part.setBackgroundResource(R.drawable.selected_border_view);
            } else {
                btu_filter_part.setTextColor(Color.rgb(100,100,100));
                btu_filter_part.setBackgroundResource(R.drawable.select_border_view);
            }
            btu_filter_part.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isSelet) {
                        resetSexSelectState();
                    } else {
                        resetSexSelectState();
                        bean.isSelet = !bean.isSelet;
                    }
                    drawer_list_adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering login events to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
