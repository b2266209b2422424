/*
 * Shows a tabbed ranking of cosmetics for country "kr", one tab and page per category returned by
 * the server. onCreate inflates the layout, binds views, reads the current user id, shows a
 * progress dialog and calls getGoodsList. getGoodsList posts a signed request, and its callback
 * hands the result to mHandler on the UI thread. The handler closes the dialog and passes the
 * body, or an empty string on failure, to setData. On success setData fills lists and calls
 * setAdapter, which builds the tab navigator and one fragment per category. Each fragment receives
 * its category's products as a JSON argument.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_list;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.RankingGoodsList;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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

//韩国化妆品排行榜
public class KR_Goods_Ranking_List_Activity extends BaseFragmentActivity {

    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * Replaced by a new navigator each time setMagicIndicator runs.
     */
    CommonNavigator commonNavigator;

    @Bind(R.id.viewpage)
    ViewPager viewpage;
    ListFragmentAdapter adapter;

    /**
     * Message codes for mHandler. GET_DATA_OK carries the response string in obj, and GET_DATA_NO
     * carries nothing.
     */
    public static final int GET_DATA_OK = 1001;
    public static final int GET_DATA_NO = 1002;
    /**
     * Read once in onCreate. It may be null or empty, in which case no userId is sent.
     */
    private String currentUserId;

    /**
     * One entry per category. It supplies tab titles, page titles and page count, and must be
     * filled before setAdapter runs.
     */
    ArrayList<RankingGoodsList> lists = new ArrayList<>();
    /**
     * Entry i is the page for lists entry i, so both lists must have the same length.
     */
    private ArrayList<KR_Goods_Ranking_List_Fragment> fragmentsList=new ArrayList<>();

    /**
     * The handler is created with the looper of the thread building the activity, the main thread.
     * Messages sent from the network callback therefore run here, where views and the dialog may
     * be touched.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_DATA_OK:
                    dismissProgressDialog();
                    String data= (String) msg.obj;
                    setData(data);
                    break;
                case GET_DATA_NO:
                    dismissProgressDialog();
                    // An empty string is the failure signal that setData turns into the no-data
                    // state.
                    setData("");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, because every bound id is looked up
        // as required.
        AppendMainBody(R.layout.activity_goodsranking_list);
        ButterKnife.bind(this);

        // The id is read before initViews so that the first request can include it.
        currentUserId = UserSingle.getInstance(this).getUserId();

        // The dialog stays up until mHandler receives either GET_DATA_OK or GET_DATA_NO.
        showProgressDialog();
        initViews();
    }

    private void initViews() {
        ivBack.setBackgroundResource(R.mipmap.back_hui);
        tvTitle.setText("韩国化妆品排行榜");

        // Tapping the no-data view sends the product request again.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getGoodsList();
            }
        });

        getGoodsList();
    }

    /**
     * Only ll_back has a case. Clicks on tv_title and rl_right reach this method but fall through
     * the switch and do nothing.
     */
    @OnClick({R.id.ll_back, R.id.tv_title, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
        }
    }

    //获取商品清单
    private void getGoodsList(){

        Map<String ,String > mapDatas=new HashMap<>();
        // userId is added only when an id is known. Otherwise the request goes out without it.
        if(currentUserId!=null&&!currentUserId.equals("")){
            mapDatas.put("userId","" + currentUserId);
        }
        mapDatas.put("country", "kr");
        // Milliseconds divided by 1000L truncate to whole seconds, so 1234567 ms is sent as
        // "1234".
        mapDatas.put("timestamp",(new Date().getTime()/1000L)+"");

        //sign签名验证
        String signature = MD5Util.sortString(mapDatas);
        // The signature is computed before it is added to the map, so it covers userId (when
        // present), country and timestamp only. Any new parameter must be put in before this step.
        mapDatas.put("signature", signature);

        HttpUrl.logUrl(HttpUrl.RANK_PRODUCTLIST,mapDatas);

        OkHttpUtils.post()
                .url(HttpUrl.RANK_PRODUCTLIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request failure becomes GET_DATA_NO, which leads to the no-data
                        // state.
                        KLog.e("TAG",e.toString());
                        mHandler.sendEmptyMessage(GET_DATA_NO);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response",response);
                        // The raw body is passed on as is; parsing happens in setData on the UI
                        // thread.
                        Message msg = new Message();
                        msg.what = GET_DATA_OK;
                        msg.obj=response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
    private void setData(String data){
        // An empty string means the request failed. Any other value is parsed as JSON.
        if(data.equals("")){
            setNodatasType(true);
        }else{
            Gson gson=new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
            // RankingGoodsList objects instead of generic maps.
            ResponseObject<ArrayList<RankingGoodsList>> json
                    = gson.fromJson(data, new TypeToken<ResponseObject<ArrayList<RankingGoodsList>>>() {}.getType());

            // If the status flag is false, the no-data state is shown together with the server's
            // message.
            if(json.isStatus()){
                setNodatasType(false);
                // Clearing first makes a retry replace the earlier categories instead of appending
                // to them.
                lists.clear();
                lists.addAll(json.getDataList());
                setAdapter();
            }else {
                setNodatasType(true);
                showToast(json.getMessage());
            }

        }
    }
    //设置适配器
    private void setAdapter() {
        // The navigator adapter reads lists, which setData has already filled.
        setMagicIndicator();

        fragmentsList.clear();
        // One fragment per category.
        for(int i=0;i<lists.size();i++){
            KR_Goods_Ranking_List_Fragment fragment=new KR_Goods_Ranking_List_Fragment();
            Bundle bundle = new Bundle();
            // The category's product list is turned back into a JSON string, so the page receives
            // its data through arguments without another request.
            bundle.putString("data", new Gson().toJson(lists.get(i).getList()));
            fragment.setArguments(bundle);
            fragmentsList.add(fragment);
        }

        // A fresh pager adapter is built over fragmentsList on every call.
        adapter = new ListFragmentAdapter(getSupportFragmentManager());
        viewpage.setAdapter(adapter);
    }
    //设置选项卡
    private void setMagicIndicator(){
        magicIndicator.setBackgroundColor(Color.WHITE);

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows lists, so it matches the pager's getCount.
                return lists.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // A ColorTransitionPagerTitleView blends between the normal and selected colors as
                // the pager scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(lists.get(index).getCateName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                // The position is stored in the tag so the click handler can read it back from the
                // view.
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
                // LinePagerIndicator takes this height in pixels.
                indicator.setLineHeight(4);
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the tabs
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewpage);
    }

    //ViewPager适配器
    class ListFragmentAdapter extends FragmentPagerAdapter {

        public ListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment prepared for this position in setAdapter.
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles use the same category names as the tabs.
            return lists.get(position).getCateName();
        }
    }
}
