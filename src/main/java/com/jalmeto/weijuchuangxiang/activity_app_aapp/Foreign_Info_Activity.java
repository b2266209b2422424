/*
 * Shows one topic's screen: a collapsing header with cover image, title, introduction and a
 * collect toggle, above a ViewPager with one Foreign_Info_Fragment per country tab. onCreate sends
 * two separate signed POST requests, for the topic details and for the country list. Each callback
 * parses the JSON with Gson and posts a message to mHandler, which updates the views. A country
 * response rebuilds fragmentList, the pager adapter and the MagicIndicator tabs together.
 * indicatorIndex is shared by tab clicks, page scrolling and the filter dialog result to track
 * which page is current.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ShareUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.CountryList;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.TopicInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：人在海外内容
 */
public class Foreign_Info_Activity extends BaseFragmentActivity {

    /**
     * The first two codes are message types for mHandler. The third is the request code that
     * onActivityResult matches against the filter dialog's answer.
     */
    private static final int WHAT_GET_COUNTRY_SUCC = 100;// 获取国家列表
    private static final int WHAT_GET_TOPIC_INFO_SUCC = 101;// 获取人在海外详情
    private static final int REQUEST_FILTER_COUNTRY = 102;

    private MagicIndicator magic_indicator;
    /**
     * Starts at 0. It is written by onPageScrolled, by tab clicks and by the filter result, and it
     * is read to skip redundant tab jumps and to choose the page after filtering.
     */
    private int indicatorIndex = 0;
    /**
     * Tab titles in server order. Both adapters take their page count from this list, so while an
     * adapter is attached it has to stay the same size as fragmentList.
     */
    private ArrayList<String> allCountry = new ArrayList<String>();
    /**
     * One fragment per entry of allCountry, in the same order, rebuilt from scratch on every
     * successful country response.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    private ViewPager viewpager_foreign;
    private ListFragmentAdapter pagerAdapter; //ViewPager适配器
    private int pageGeneration = 0; // 每次重建页面时递增，使新页面的Fragment标签不同
    private ImageView iv_foreign_filter; //按条件筛选帖子
    private Large_RelativeLayout rl_leave_message; //留言提问

    /**
     * The last detail response whose status was "success". The handler reads it when
     * WHAT_GET_TOPIC_INFO_SUCC arrives.
     */
    private TopicInfoBean topicInfoBean;
    /**
     * Set from the detail response and from successful collect or cancel responses. The collect
     * button reads it to choose which of the two requests to send.
     */
    private boolean isCollect = false;// 保存当前的收藏状态
    /**
     * Re-read from UserSingle before each request and click, because the user can log in or out
     * while this screen is open.
     */
    private String currentUserId; // 当前登录用户Id
    /**
     * Comes from the "topicId" intent extra and stays null when that extra is absent. It is sent
     * with every topic request and passed to each country fragment.
     */
    private String topicId;
    private Toolbar toolbar; //工具栏
    private SimpleDraweeView iv_foreign_cover;
    private TextView tv_foreign_info; //人在海外简介
    private TextView tv_foreign_collect; //人在海外收藏
    private RelativeLayout rl_foreign_title; //标题栏

    private TextView tv_bar_title;//显示的标题
    private ImageView iv_activity_finish; //关闭页面
    private ImageView iv_share_button; //分享帖子
    private TextView tvNodatas;
    private LinearLayout llNodatas;
    private AppBarLayout appbar_foreign; //顶部布局

    /**
     * The Handler is created with the activity, so messages run on that thread's looper, which is
     * where views may be touched. Each message code corresponds to one response parsed in a
     * network callback.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_COUNTRY_SUCC:
                    // Emptying the list and raising the generation makes the new adapter report
                    // item ids that no fragment kept by the FragmentManager from an earlier load
                    // carries, so getItem is asked for the new fragments.
                    fragmentList.clear();
                    pageGeneration++;
                    // Each fragment gets the topic id and its own country name as arguments, under
                    // the keys "topic_id" and "country".
                    for (int i = 0; i < allCountry.size(); i++) {
                        Foreign_Info_Fragment fragment = new Foreign_Info_Fragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_id", topicId);
                        bundle.putString("country", allCountry.get(i));
                        fragment.setArguments(bundle);
                        fragmentList.add(fragment);
                    }
                    // The expression gives 1 for any non-empty list and 0 for an empty one.
                    // ViewPager treats values below 1 as its minimum of 1, so one neighbouring
                    // page is kept on each side.
                    viewpager_foreign.setOffscreenPageLimit(fragmentList.size() >= 1 ? 1 : fragmentList.size());
                    // A fresh adapter is attached on each load instead of notifying the old one.
                    // Together with the new generation, this keeps old and new fragments apart.
                    pagerAdapter = new ListFragmentAdapter(getSupportFragmentManager());
                    viewpager_foreign.setAdapter(pagerAdapter);
                    //设置指示器
                    setMagicIndicator();
                    //设置数据变化回掉
                    setViewPagerListener();
                    break;
                case WHAT_GET_TOPIC_INFO_SUCC:
                    // The cover URL is prefetched into Fresco's memory and disk caches and then
                    // loaded into the header image.
                    String cover = topicInfoBean.getData().getCover_url();
                    Phoenix.prefetchToBitmapCache(cover);
                    Phoenix.prefetchToDiskCache(cover);
                    ImageLoader.loadImage(iv_foreign_cover, cover);

                    String title = topicInfoBean.getData().getTopic_name();
                    tv_bar_title.setText(title);

                    String introduction = topicInfoBean.getData().getIntroduction();
                    tv_foreign_info.setText(introduction);

                    // The collect button is shown only when show_collect is exactly "1". Null,
                    // empty or any other value hides it.
                    String show_collect = topicInfoBean.getData().getShow_collect();
                    if (!TextUtils.isEmpty(show_collect) && show_collect.equals("1")) {
                        tv_foreign_collect.setVisibility(View.VISIBLE);
                    } else {
                        tv_foreign_collect.setVisibility(View.GONE);
                    }

                    // Only "1" counts as collected. setCollectButton then makes the button's look
                    // match the new flag.
                    String is_collect = topicInfoBean.getData().getIs_collect();
                    if (!TextUtils.isEmpty(is_collect) && is_collect.equals("1")) {
                        isCollect = true;
                    } else {
                        isCollect = false;
                    }
                    setCollectButton();
                    break;
            }
        }
    };

    /**
     * Order matters here. The layout must be attached before initView looks up views, and topicId
     * must be read before the requests and the fragments that use it. The two requests run
     * concurrently, and their responses may arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.layout_foreign_info);
        currentUserId = UserSingle.getInstance(Foreign_Info_Activity.this).getUserId();
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this); //订阅事件

        //接收外部传递过来的数据
        Intent intent = getIntent();
        // When the extra is missing, topicId stays null, and that null is what gets sent and
        // passed on.
        if (intent.hasExtra("topicId")) {
            topicId = intent.getStringExtra("topicId");
        }

        //初始化控件
        initView();

        //获取人在海外详情
        getTopicInfo();

        //获取国家列表
        getCountryList();
    }

    /**
     * Binds every view and attaches all listeners, so it depends on AppendMainBody having already
     * inflated the layout.
     */
    private void initView() {
        tvNodatas = findViewById(R.id.tv_nodatas);
        llNodatas = findViewById(R.id.ll_nodatas);
        appbar_foreign = findViewById(R.id.appbar_foreign);
        toolbar = findViewById(R.id.toolbar);
        iv_foreign_cover = findViewById(R.id.iv_foreign_cover);
        tv_foreign_info = findViewById(R.id.tv_foreign_info);
        tv_foreign_collect = findViewById(R.id.tv_foreign_collect);
        rl_foreign_title = findViewById(R.id.rl_foreign_title);
        tv_bar_title = findViewById(R.id.tv_bar_title);
        iv_activity_finish = findViewById(R.id.iv_activity_finish);
        iv_share_button = findViewById(R.id.iv_share_button);
        rl_leave_message = findViewById(R.id.rl_leave_message);
        magic_indicator = findViewById(R.id.magic_indicator);
        iv_foreign_filter = findViewById(R.id.iv_foreign_filter);
        viewpager_foreign = findViewById(R.id.viewpager_foreign);

        //顶部标题栏透明逻辑
        appbar_foreign.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    KLog.e("TAG", "展开状态");
                    toolbar.setAlpha(0f);
                    rl_foreign_title.setAlpha(0f);
                    tv_bar_title.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    KLog.e("TAG", "折叠状态");
                    toolbar.setAlpha(1f);
                    rl_foreign_title.setAlpha(1f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    KLog.e("TAG", "中间状态");
                    toolbar.setAlpha(0.5f);
                    rl_foreign_title.setAlpha(0.5f);
                    tv_bar_title.setVisibility(View.VISIBLE);
                }
            }
        });
        //进行收藏或者取消收藏
        tv_foreign_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击收藏");
                // The user id is checked at click time. An empty id opens the login screen with
                // this class's name as "fromActivity". Otherwise isCollect chooses between cancel
                // and collect.
                currentUserId = UserSingle.getInstance(Foreign_Info_Activity.this).getUserId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    if (isCollect) {
                        canclleTopicCollect();
                    } else {
                        intoTopicCollect();
                    }
                } else {
                    Intent intent = new Intent(Foreign_Info_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Foreign_Info_Activity.class.getName());
                    startActivity(intent);
                }
            }
        });
        //当前页面加载失败重新加载逻辑
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCountryList();
            }
        });
        //关闭当前页面
        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The button is hidden here, so its listener below has an effect only once the button is
        // made visible.
        iv_share_button.setVisibility(View.GONE);
        //分享当前人在海外内容
        iv_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了分享");
                // Shares using the "topic_list" type and the current topicId.
                ShareUtils.shareShow(Foreign_Info_Activity.this, "topic_list", topicId);
            }
        });
        //按条件筛选当前话题帖子
        iv_foreign_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "人在海外--点击了筛选");
                // The dialog's answer comes back in onActivityResult under REQUEST_FILTER_COUNTRY.
                // The custom transition slides the dialog in from the bottom.
                Intent intent = new Intent(Foreign_Info_Activity.this, Foreign_Filter_Dialog.class);
                startActivityForResult(intent, REQUEST_FILTER_COUNTRY);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
            }
        });
        //进行留言提问
        rl_leave_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "进行提问");
                currentUserId = UserSingle.getInstance(Foreign_Info_Activity.this).getUserId();
                if (!TextUtils.isEmpty(currentUserId)) {
                    // Only logged-in users reach the editor, which receives the topic id and the
                    // literal type string "foreigh". Others are sent to login instead.
                    Intent intent = new Intent(Foreign_Info_Activity.this, Article_Rich_Editor_Activity.class);
                    intent.putExtra("topic_id", topicId);
                    intent.putExtra("type", "foreigh");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Foreign_Info_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Foreign_Info_Activity.class.getName());
                    startActivity(intent);
                }
            }
        });
    }

    //获取人在海外详情
    private void getTopicInfo() {
        // user_id is sent only when someone is logged in. The timestamp is whole seconds, for
        // example 5999 ms gives "5". The signature is computed from the entries already in the
        // map, so it has to be put last.
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Foreign_Info_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        }
        mapDatas.put("topic_id", topicId);
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_GET_INFO, mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TOPIC_GET_INFO);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, so the header stays empty until the screen is opened
                // again.
                KLog.e("TAG", "获取人在海外详情：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取人在海外详情：" + response);
                Gson gson = new Gson();
                // Only a "success" status posts the message. Any other status is dropped without
                // feedback.
                topicInfoBean = gson.fromJson(response, TopicInfoBean.class);
                if (topicInfoBean.getStatus().equals("success")) {
                    //获取人在海外详情
                    mHandler.sendEmptyMessage(WHAT_GET_TOPIC_INFO_SUCC);
                }
            }
        });
    }

    //设置收藏按钮
    private void setCollectButton() {
        // Both states use the same text colour and differ only in background drawable and label.
        if (isCollect) {
            //已经收藏
            tv_foreign_collect.setBackgroundResource(R.drawable.find_collected);
            tv_foreign_collect.setTextColor(Color.rgb(200, 90, 90));
            tv_foreign_collect.setText("已收藏");
        } else {
            //没有被收藏
            tv_foreign_collect.setBackgroundResource(R.drawable.find_collect);
            tv_foreign_collect.setTextColor(Color.rgb(200, 90, 90));
            tv_foreign_collect.setText("收藏");
        }
    }

    //进行话题收藏
    private void intoTopicCollect() {
        // This request uses the keys "userId" and "topicId", unlike the "user_id" and "topic_id"
        // used by getTopicInfo. The signature is again added after every other entry.
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Foreign_Info_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("topicId", topicId);
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_COLLECT, mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TOPIC_COLLECT);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure, isCollect and the button are left unchanged.
                KLog.e("TAG", "话题收藏--人在海外：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "话题收藏--人在海外：" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                // The flag flips to collected only on "success". The toast below shows the
                // server's message whatever the status.
                if (httpNormal.getStatus().equals("success")) {
                    //收藏成功
                    isCollect = true;
                    setCollectButton();
                }
                Toast.makeText(Foreign_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //取消话题收藏
    private void canclleTopicCollect() {
        // This mirrors intoTopicCollect, with the same keys and signing, but posts to the cancel
        // URL and clears the flag on success.
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(Foreign_Info_Activity.this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("topicId", topicId);
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TOPIC_COLLECT_CANCLE, mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TOPIC_COLLECT_CANCLE);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "取消话题收藏--人在海外：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "取消话题收藏--人在海外：" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                // The flag is cleared only on "success". The server message is shown as a toast
                // either way.
                if (httpNormal.getStatus().equals("success")) {
                    //取消收藏成功
                    isCollect = false;
                    setCollectButton();
                }
                Toast.makeText(Foreign_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取国家列表
    private void getCountryList() {
        // The only parameters are the timestamp and the signature computed over it. The list is
        // emptied now and again when a successful response arrives.
        allCountry.clear();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.Country_List, mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.Country_List);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取国家列表" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取国家列表" + response);
                Gson gson = new Gson();
                CountryList countryList = gson.fromJson(response, CountryList.class);
                if (countryList.getStatus().equals("success")) {
                    // Entries are copied in server order. The handler then builds fragments and
                    // tabs from this list on the main thread.
                    allCountry.clear();
                    for (int i = 0; i < countryList.getData().size(); i++) {
                        String country = countryList.getData().get(i);
                        allCountry.add(country);
                    }
                    //获取国家列表成功
                    mHandler.sendEmptyMessage(WHAT_GET_COUNTRY_SUCC);
                }
            }
        });
    }

    //设置指示器逻辑
    private void setMagicIndicator() {
        // A new navigator and adapter are created for each load. The adapter reads allCountry
        // live, and getCount returns 0 if the list is null.
        magic_indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(Foreign_Info_Activity.this);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return allCountry == null ? 0 : allCountry.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(allCountry.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                // The tag stores the tab's position, which the click handler reads back. Clicking
                // the tab that indicatorIndex already names does nothing.
                simplePagerTitleView.setTag(index);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Integer index = (Integer) view.getTag();
                        //点击了跳转到指定页面的逻辑
                        if (indicatorIndex != index) {
                            viewpager_foreign.setCurrentItem(index);
                            indicatorIndex = index;
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator is a single-colour line under the selected title, with a height of
                // 8 as set by the library call.
                indicator.setColors(Color.parseColor("#ff2741"));
                indicator.setLineHeight(8);
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magic_indicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // underline and title colours follow swipes.
        ViewPagerHelper.bind(magic_indicator, viewpager_foreign);
    }

    //设置ViewPager数据变化回掉
    private void setViewPagerListener() {
        // While a swipe is in progress, position is the left-hand page of the two visible ones.
        // For example, swiping from page 2 to page 3 reports 2 until the pager settles, then 3.
        viewpager_foreign.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorIndex = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //处理ViewPager数据
    class ListFragmentAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps each fragment it has created in the FragmentManager, tagged
         * by getItemId, and reuses it when the same id comes back.
         */
        public ListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager holds no fragment under this position's item
            // id.
            return fragmentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The generation fills the high 32 bits and the position fills the low ones. For
            // example, generation 2 and position 3 give (2 << 32) | 3 = 8589934595, so ids never
            // repeat across reloads.
            return ((long) pageGeneration << 32) | position;
        }

        @Override
        public int getCount() {
            // The count comes from allCountry rather than fragmentList, so both lists must have
            // the same length.
            return allCountry.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return allCountry.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the filter request is handled. The returned "country" is
        // compared with each tab name, and the last match wins.
        if (requestCode == REQUEST_FILTER_COUNTRY && resultCode == RESULT_OK) {
            //按照国家进行筛选
            String country = data.getStringExtra("country");
            for (int i = 0; i < allCountry.size(); i++) {
                String name = allCountry.get(i);
                if (!TextUtils.isEmpty(name) && name.equals(country)) {
                    indicatorIndex = i;
                }
            }
            // If no name matches, indicatorIndex keeps its previous value and the pager stays on
            // that page. Passing false jumps without the smooth scroll.
            viewpager_foreign.setCurrentItem(indicatorIndex, false);
        }
    }

    //接收EventBus发送过来的订阅事件
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // Only the cached user id is refreshed. The collect state shown on the button is not
        // requested again.
        KLog.e("TAG", "收到了消息");
        currentUserId = UserSingle.getInstance(Foreign_Info_Activity.this).getUserId();
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the registration in onCreate, so EventBus no longer delivers
        // events to this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
