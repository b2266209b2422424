/*
 * Shows a product's reviews split into one page per skin type. onCreate reads the productId extra
 * and sets up the title bar, then getSkinType posts a timestamped, signed request for the
 * skin-type list. On success the list replaces skinTypeList, and setAdapter rebuilds both the tab
 * strip and one review fragment per skin type, each given that type's key and productId as
 * arguments. skinTypeList is shared by the tab adapter, the pager adapter and the fragment loop,
 * so its size sets the tab and page count. A network error or a false status switches on the base
 * activity's no-data state.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.SkinType;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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

/**
 * Description：商品评论按肤质列表
 */
public class GoodsEvaluate_ForSkinType_List_Activity extends BaseFragmentActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.viewpage)
    ViewPager viewpage;

    /**
     * Replaced by a new instance each time setAdapter runs.
     */
    ListFragmentAdapter adapter;
    /**
     * Index i here corresponds to tab i, page i and fragmentsList entry i.
     */
    ArrayList<SkinType> skinTypeList = new ArrayList<>();//皮肤type列表
    CommonNavigator commonNavigator;
    /**
     * Rebuilt alongside skinTypeList in setAdapter; the pager adapter returns these instances by
     * position.
     */
    private ArrayList<GoodsEvaluate_ForSkinType_List_Fragment> fragmentsList = new ArrayList<>();

    /**
     * getStringExtra returns null when the intent has no "productId" extra, which would replace
     * this empty default.
     */
    private String productId = "";//商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_goodsevaluate_forskintype_list);
        // AppendMainBody supplies the layout before ButterKnife.bind looks up views, and binding
        // must come before initViews, which uses the bound title views.
        ButterKnife.bind(this);

        productId = getIntent().getStringExtra("productId");

        initViews();
    }

    private void initViews() {
        //初始化标题栏
        llTitle.setBackgroundResource(R.color.white);
        ivBack.setBackgroundResource(R.mipmap.back_hui);
        tvTitle.setText("所有肤质的评论");

        // Registers a callback with the base activity that re-runs getSkinType, so the request can
        // be repeated from the no-data state.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getSkinType();
            }
        });

        getSkinType();
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.ll_back, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.tv_title:
                break;
        }
    }

    /**
     * 皮肤类型
     */
    private void getSkinType() {
        Map<String, String> mapDatas = new HashMap<>();

        //当前时间戳，十位数字
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);

        // The signature is computed over the map as it stands, which at this point holds only the
        // timestamp; it is added afterwards, so it is not part of its own input.
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);

        HttpUrl.logUrl(HttpUrl.URL_GET_SKIN_TYPE, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.URL_GET_SKIN_TYPE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        // On a request error the no-data state is shown, and skinTypeList and the
                        // pages keep whatever they held before.
                        setNodatasType(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        Gson gson = new Gson();
                        // The response is parsed as a wrapper carrying a status flag, a message
                        // and a data list of SkinType entries.
                        final ResponseObject<ArrayList<SkinType>> json = gson.fromJson(response,
                                new TypeToken<ResponseObject<ArrayList<SkinType>>>() {
                                }.getType());
                        if (json.isStatus()) {
                            setNodatasType(false);

                            // Clearing before addAll makes a repeated request replace the tabs
                            // rather than append duplicates.
                            skinTypeList.clear();
                            skinTypeList.addAll(json.getDataList());

                            setAdapter();
                        } else {
                            setNodatasType(true);
                            showToast(json.getMessage());
                        }
                    }
                });
    }

    /**
     * 一些数据初始化
     */
    private void setAdapter() {
        // Builds a new navigator over skinTypeList and binds it to viewpage before viewpage
        // receives its new adapter below.
        setMagicIndicator();

        fragmentsList.clear();
        // One fragment per skin type, in list order, so page i shows reviews for skinTypeList
        // entry i; an empty list yields no pages.
        for (int i = 0; i < skinTypeList.size(); i++) {
            GoodsEvaluate_ForSkinType_List_Fragment fragment = new GoodsEvaluate_ForSkinType_List_Fragment();
            Bundle bundle = new Bundle();
            // Fragments receive the skin type's key, while tab and page titles use its display
            // value from getVal.
            bundle.putString("skintype", skinTypeList.get(i).getKey());
            bundle.putString("productId", productId);
            fragment.setArguments(bundle);
            fragmentsList.add(fragment);
        }

        // A fresh adapter is set after every successful load.
        adapter = new ListFragmentAdapter(getSupportFragmentManager());
        viewpage.setAdapter(adapter);
    }

    /**
     * 顶部指针
     */
    private void setMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return skinTypeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(skinTypeList.get(index).getVal());
                simplePagerTitleView.setNormalColor(Color.parseColor("#323232"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#44d5eb"));
                // The position is stored in the tag so the click handler can read which tab was
                // tapped; for example, tapping tab 2 moves the pager to page 2.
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
                indicator.setColors(Color.parseColor("#44d5eb"));
                indicator.setLineHeight(4);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Connects the pager's scroll and page-selection events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewpage);
    }

    /**
     * Pages come from fragmentsList, while the count and titles come from skinTypeList; getItem
     * relies on setAdapter keeping the two the same length.
     */
    class ListFragmentAdapter extends FragmentPagerAdapter {
        public ListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return skinTypeList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return skinTypeList.get(position).getVal();
        }
    }
}
