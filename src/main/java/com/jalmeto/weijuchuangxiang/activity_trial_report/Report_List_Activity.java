/*
 * Shows the trial reports for one trial as swipeable pages, with one tab per skin type fetched
 * from the server. onCreate reads the trialId extra, wires the back button and starts a signed
 * POST request. The response callback parses the skin types into skinList and sends a message to
 * the Handler, which puts an "all" entry first and calls showView. showView builds titles and
 * fragments from skinList in the same order, so tab i and page i share an index, then binds the
 * MagicIndicator navigator to the ViewPager. No pages appear until a response arrives with a
 * non-null list.
 */
package com.jalmeto.weijuchuangxiang.activity_trial_report;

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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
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

public class Report_List_Activity extends BaseFragmentActivity {
    /**
     * Message code the response callback sends to mHandler once skinList holds the server data.
     */
    private static final int WHAT_GET_SKIN_TYPE_SUCC = 100;
    private ImageView iv_back;

    /**
     * Copied into every page fragment's arguments; getStringExtra gives null when the extra is
     * absent, and that null is passed on.
     */
    private String trialId;

    private MagicIndicator magic_trial_report;
    private ViewPager viewpager_trial_report;
    private Trial_Report_Adapter adapter;
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * titles and fragments are rebuilt together from skinList, so entry i of one matches entry i
     * of the other.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    /**
     * Stays null until a successful response; showView and the Handler both depend on it being
     * set.
     */
    private ArrayList<SkinType> skinList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_trial_report_list);

        trialId = getIntent().getStringExtra("trialId");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        magic_trial_report = (MagicIndicator) findViewById(R.id.magic_trial_report);
        viewpager_trial_report = (ViewPager) findViewById(R.id.viewpager_trial_report);
        // The pager and indicator stay empty until this request completes and the Handler calls
        // showView.
        getSkinType();
    }

    private void showView() {
        setTitleName();
        setFragments();
        KLog.e("TAG", "试用报告中Fragment的数量：" + fragments.size());

        // The limit equals the page count, so every page is kept alive; with "all" plus three skin
        // types the limit is 4.
        viewpager_trial_report.setOffscreenPageLimit(fragments.size());
        adapter = new Trial_Report_Adapter(getSupportFragmentManager());
        viewpager_trial_report.setAdapter(adapter);

        setMagicIndicator();
    }

    private void setFragments() {
        fragments.clear();
        // Each fragment gets the skin key as "skinType"; for the prepended entry that key is
        // "all".
        for (int i = 0; i < skinList.size(); i++) {
            String skinType = skinList.get(i).getKey();
            Report_List_Fragment fragment = new Report_List_Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("skinType", skinType);
            bundle.putString("trialId", trialId);

            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    private void setTitleName() {
        titles.clear();
        for (int i = 0; i < skinList.size(); i++) {
            // Labels are taken in skinList order, matching the fragment order from setFragments.
            titles.add(skinList.get(i).getVal());
        }
    }

    private void setMagicIndicator() {
        magic_trial_report.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                simplePagerTitleView.setTag(index);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped title switches the page; the bind call below keeps the
                        // indicator in step when the user swipes instead.
                        viewpager_trial_report.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#ff2741"));
                linePagerIndicator.setLineHeight(4);
                return linePagerIndicator;
            }
        });
        magic_trial_report.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the highlighted
        // title and underline follow swipes.
        ViewPagerHelper.bind(magic_trial_report, viewpager_trial_report);
    }

    /**
     * Reads the activity's fragments list directly, so that list must be filled before this
     * adapter is set on the pager.
     */
    class Trial_Report_Adapter extends FragmentPagerAdapter {

        public Trial_Report_Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 获取肤质分类
     */
    private void getSkinType() {
        Map<String, String> mapDatas = new HashMap<>();
        // Time in whole seconds; for example 12,345 ms since the epoch becomes "12".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map while it holds only the timestamp, so it must be
        // added after the timestamp and before any other parameter.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(HttpUrl.URL_GET_SKIN_TYPE);

        HttpUrl.logUrl(HttpUrl.URL_GET_SKIN_TYPE, mapDatas);
        postFormBuilder.params(mapDatas).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure is only logged; the screen stays without tabs or pages.
                KLog.e("TAG", "试用报告---获取肤质分类：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "试用报告---获取肤质分类--response:" + response);
                ResponseObject<ArrayList<SkinType>> skin;
                try {
                    skin = new Gson()
                            .fromJson(
                                    response,
                                    new TypeToken<ResponseObject<ArrayList<SkinType>>>() {
                                    }.getType());
                } catch (JsonParseException e) {
                    KLog.e("TAG", "试用报告---获取肤质分类：" + e.toString());
                    return;
                }
                // A missing body or list leaves the screen empty, and skinList stays null.
                if (skin == null || skin.getDataList() == null) {
                    return;
                }

                skinList = skin.getDataList();
                // The page set-up runs in the Handler rather than here in the network callback.
                mHandler.sendEmptyMessage(WHAT_GET_SKIN_TYPE_SUCC);
            }
        });
    }

    /**
     * Created during construction of the activity, so it handles messages on the thread that built
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case WHAT_GET_SKIN_TYPE_SUCC:
                    SkinType allSkin = new SkinType();
                    allSkin.setKey("all");
                    allSkin.setVal("全部");
                    // Inserted at index 0 so "all" is the first tab; a server list [A, B] becomes
                    // [all, A, B], giving three tabs and pages.
                    skinList.add(0, allSkin);
                    showView();
                    break;
            }
        }
    };
}
