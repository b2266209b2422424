/*
 * Shows the current user's collections in two tabs, articles and trial reports, with each tab
 * title carrying a count from the server. onCreate registers with EventBus, reads the optional
 * "type" extra, builds the tabs with the starting counts in showView, and then calls getShowNum.
 * getShowNum posts the signed user id. The reply stores both counts in fields and posts
 * WHAT_GET_SHOW_NUM to mHandler, whose updateTitle rewrites the tab texts. A FreshCollectTitleNum
 * event repeats the request, and onDestroy unregisters from EventBus.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect.Collect_Article_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect.Collect_Report_Fragment;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshCollectTitleNum;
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

/**
 * 用户：我的收藏
 * <p/>
 * 1.文章
 * 2.试用报告
 */
public class UserInfo_Collect_Activity extends BaseFragmentActivity {
    /**
     * Kept from onCreate so getActivityInent can hand it out; it is null until onCreate runs.
     */
    private Intent intent;
    /**
     * Stays null when the intent has no "type" extra, and then showView leaves the article
     * fragment's use type untouched.
     */
    private String type;//使用类型
    /**
     * Read once when the activity object is built, so every count request during this activity's
     * life sends the same id.
     */
    private String currentUserId;//当前用户

    private ImageView iv_activity_finish;
    private TabLayout tablayout_collect;
    private ViewPager viewpager_collect;
    /**
     * The same list object is passed to TabViewAdapter, so clearing and refilling it in
     * updateTitle also changes what getPageTitle returns.
     */
    private ArrayList<String> title = new ArrayList<String>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TabViewAdapter tabViewAdapter;


    /**
     * The message code mHandler switches on to refresh the tab titles.
     */
    private static final int WHAT_GET_SHOW_NUM = 100;
    /**
     * Both counts start at "0", so the first titles read "文章(0)" and "试用报告(0)" until a reply
     * arrives.
     */
    private String articleCount = "0";
    private String reportCount = "0";


    public UserInfo_Collect_Activity() {
        currentUserId = UserSingle.getInstance(this).getUserId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_collect);

        // Registration lets onEvent receive FreshCollectTitleNum posts; onDestroy undoes it.
        EventBus.getDefault().register(this);

        intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }

        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        tablayout_collect = (TabLayout) findViewById(R.id.tablayout_collect);
        viewpager_collect = (ViewPager) findViewById(R.id.viewpager_collect);
        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // showView runs first so the tabs already exist when updateTitle renames them after the
        // reply.
        showView();
        getShowNum();
    }


    //获取数目
    private void getShowNum() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("userId", currentUserId);
        // Seconds, not milliseconds: for example, 1500000000123 ms divided by 1000 gives
        // "1500000000".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map as it stands, holding userId and timestamp, so it
        // has to be put in after both.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_SHOW_NUM, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_SHOW_NUM).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged, and the titles keep whatever counts they last
                // showed.
                KLog.e("TAG", "个人中心--我的收藏--数目显示：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "个人中心--我的收藏--数目显示：" + response.toString());
                Gson gson = new Gson();
                TabShowNum tabShowNum = gson.fromJson(response, TabShowNum.class);
                // collectCate feeds the article tab and trialReportCollect feeds the report tab;
                // both are stored as strings.
                articleCount = tabShowNum.getData().getCollectCate();
                reportCount = tabShowNum.getData().getTrialReportCollect();
                // The tabs are not touched here; the title update is handed to mHandler.
                mHandler.sendEmptyMessage(WHAT_GET_SHOW_NUM);
            }
        });
    }


    /**
     * Built with the no-argument constructor during field initialisation, so it uses the looper of
     * the thread that creates the activity. Only WHAT_GET_SHOW_NUM is acted on, and other codes
     * are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_SHOW_NUM://更新标题
                    updateTitle();
                    break;
            }
        }
    };


    /**
     * 显示标签
     */
    private void showView() {
        setTitle();
        //初始化数据
        setFragment();
        //设置缓存
        viewpager_collect.setOffscreenPageLimit(fragments.size());
        tabViewAdapter = new TabViewAdapter(getSupportFragmentManager(), fragments, title);
        viewpager_collect.setAdapter(tabViewAdapter);

        // One tab is created per adapter page, and its text comes from getPageTitle, which reads
        // the title list.
        tablayout_collect.setupWithViewPager(viewpager_collect);


        // This runs only when a type was passed. Index 0 is a Collect_Article_Fragment because
        // setFragment adds it first, and the cast depends on that order.
        if (!TextUtils.isEmpty(type)) {
            //初始化操作
            viewpager_collect.setCurrentItem(0);//进入时默认加载第一项内容
            Collect_Article_Fragment fragment = (Collect_Article_Fragment) fragments.get(0);
            //根据type设置文章页的使用类型
            if (type.equals("collect")) {
                fragment.setUseTypeCollect();
            } else {
                fragment.setUseTypeMove();
            }
        }
    }


    /**
     * It appends rather than replaces, so it must run once; it is called only from showView,
     * before the adapter is built.
     */
    private void setTitle() {
        title.add("文章(" + articleCount + ")");
        title.add("试用报告(" + reportCount + ")");
    }

    private void setFragment() {
        fragments.add(new Collect_Article_Fragment());
        fragments.add(new Collect_Report_Fragment());
    }


    public Intent getActivityInent() {
        return intent;
    }


    //刷新数据
    private void updateTitle() {
        // The list is rebuilt in the same order as setTitle and written into the existing tabs by
        // index. For example, counts "3" and "5" give "文章(3)" and "试用报告(5)". The loop bound is the
        // tab count, which is two, one for each title.
        if (title != null) {
            title.clear();

            title.add("文章(" + articleCount + ")");
            title.add("试用报告(" + reportCount + ")");
            for (int i = 0; i < tablayout_collect.getTabCount(); i++) {
                TabLayout.Tab tabView = tablayout_collect.getTabAt(i);
                tabView.setText(title.get(i));
            }
        }
    }


    //刷新我的收藏标题栏
    @Subscribe
    public void onEvent(FreshCollectTitleNum freshCollectTitleNum) {
        KLog.e("TAG", "收到消息刷新我的收藏--数目");
        getShowNum();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the activity's own lists. The page count is fragments.size(), and titles are read by
     * the same position, so the two lists must keep the same length and order.
     */
    class TabViewAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private ArrayList<String> titles;

        public TabViewAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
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
