/*
 * Shows the user's praised items as three tab pages (product, article, trial report) whose tab
 * labels carry counts. onCreate fills the shared title and fragment lists, gives both lists to a
 * pager adapter linked to the tab strip, then asks the server for the counts. The network callback
 * stores the article and report counts and posts a message to the handler, which rewrites the
 * title list and each tab's text. A FreshPraiseTitleNum event from EventBus repeats the count
 * request, so the registration in onCreate is balanced by unregistering in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_praise.Praise_Article_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_info_praise.Praise_Product_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_info_praise.Praise_Report_Fragment;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshPraiseTitleNum;
import com.jalmeto.weijuchuangxiang.bean.TabShowNum;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfo_Praise_Activity extends BaseFragmentActivity {

    /**
     * Read once, when the activity instance is constructed, and sent as userId in every count
     * request.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private ImageView iv_activity_finish;
    private TabLayout tablayout_praise;
    private ViewPager viewpager_praise;
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabViewPagerAdapter tabViewPagerAdapter;
    /**
     * Counts shown inside the tab labels, "0" until the server replies; getShowNum assigns only
     * the article and report counts.
     */
    private String productCount = "0";
    private String articleCount = "0";
    private String reportCount = "0";
    private static final int WHAT_GET_SHOW_NUM = 100;
    /**
     * Messages sent from the network callback are handled here, and the message triggers
     * updateTitle, which rewrites the tab texts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_SHOW_NUM:
                    updateTitle();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_praise);

        // Registered before the first request, so a refresh event at any point in the activity's
        // life triggers a new count request.
        EventBus.getDefault().register(this);
        initView();
        showView();
        getShowNum();
    }


    private void initView() {
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        tablayout_praise = (TabLayout) findViewById(R.id.tablayout_praise);
        viewpager_praise = (ViewPager) findViewById(R.id.viewpager_praise);

        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void showView() {
        setTitle();
        setFragment();
        // A limit equal to the page count keeps all three pages alive when switching tabs.
        viewpager_praise.setOffscreenPageLimit(fragments.size());
        // The adapter keeps the same title list object that updateTitle later rewrites, so
        // getPageTitle reads the current labels.
        tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments, title);
        viewpager_praise.setAdapter(tabViewPagerAdapter);
        // setupWithViewPager makes one tab per adapter page, labelled from getPageTitle, so the
        // titles must already be filled in.
        tablayout_praise.setupWithViewPager(viewpager_praise);
    }


    //获取展示数目
    private void getShowNum() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // Timestamp in whole seconds by integer division, e.g. 12,345 ms becomes "12".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the userId and timestamp entries and added last, so it is
        // not part of its own input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_SHOW_NUM, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_SHOW_NUM).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a log line is written; the tab labels keep their previous
                // counts.
                KLog.e("TAG", "我的点赞--获取数目：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "我的点赞---获取数目：" + response.toString());
                Gson gson = new Gson();
                TabShowNum tabShowNum = gson.fromJson(response, TabShowNum.class);
                articleCount = tabShowNum.getData().getPraiseArticle();
                reportCount = tabShowNum.getData().getPraiseTrialReport();
                // The handler turns this message into an updateTitle call.
                mHandler.sendEmptyMessage(WHAT_GET_SHOW_NUM);
            }
        });
    }

    /**
     * Label order must match setFragment's order, because the adapter pairs titles and fragments
     * by index.
     */
    private void setTitle() {
        title.add("产品(" + productCount + ")");
        title.add("文章(" + articleCount + ")");
        title.add("试用报告(" + reportCount + ")");
    }

    private void setFragment() {
        fragments.add(new Praise_Product_Fragment());
        fragments.add(new Praise_Article_Fragment());
        fragments.add(new Praise_Report_Fragment());
    }

    /**
     * Rebuilds the three labels in setTitle's order and copies them onto the existing tabs by
     * index; e.g. articleCount "5" makes the second tab read 文章(5).
     */
    private void updateTitle() {
        if (title != null) {
            title.clear();
            title.add("产品(" + productCount + ")");
            title.add("文章(" + articleCount + ")");
            title.add("试用报告(" + reportCount + ")");
            for (int i = 0; i < tablayout_praise.getTabCount(); i++) {
                TabLayout.Tab tabView = tablayout_praise.getTabAt(i);
                tabView.setText(title.get(i));
            }
        }
    }

    @Subscribe
    public void onEvent(FreshPraiseTitleNum freshPraiseTitleNum) {
        KLog.e("TAG", "收到消息刷新我的收藏--数目");
        getShowNum();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * getItem and getPageTitle both index by position while getCount uses only the fragment list,
     * so the two lists must stay the same size.
     */
    class TabViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private ArrayList<String> titles;

        public TabViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
