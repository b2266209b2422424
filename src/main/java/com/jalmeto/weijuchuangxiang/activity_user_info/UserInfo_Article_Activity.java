/*
 * Shows the user's published articles and saved drafts in two swipeable tabs whose titles carry
 * counts. onCreate builds the tabs with placeholder counts, reads the local draft count, then
 * posts a signed request for the published count. The response is parsed and a Handler message
 * triggers updateTitle, which rewrites both tab labels. The title and fragment lists are shared by
 * reference with the pager adapter, so changes to them are seen by the adapter too.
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
import com.jalmeto.weijuchuangxiang.activity_user_info_article.Article_Draft_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_info_article.Article_Publish_Fragment;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.TabShowNum;
import com.jalmeto.weijuchuangxiang.greendao.RichDraftSaveDao;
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

public class UserInfo_Article_Activity extends BaseFragmentActivity {
    private static final int WHAT_GET_ARTICLE_NUM = 1000;
    private ImageView iv_wenzhang_back;
    private TabLayout tablayout_wenzhang;
    private ViewPager viewpager_wenzhang;
    private TabViewPagerAdapter tabViewPagerAdapter;
    /**
     * Read once, when the activity object is constructed, and used both for the draft query and
     * the request parameters.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Held as the server's string value; stays "0" until a response arrives.
     */
    private String myArticleCount = "0";
    private long saveCount = 0;

    /**
     * Created during construction, so messages run on the thread that built the activity; the
     * network callback only sends a message and leaves the tab edits to this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_ARTICLE_NUM:
                    updateTitle();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_wen_zhang);
        initView();
        showView();


        //文章数量获取
        saveCount = RichDraftSaveDao.queryListFromUserId(currentUserId).size();
        getArticleNum();

    }

    private void initView() {
        iv_wenzhang_back = (ImageView) findViewById(R.id.iv_wenzhang_back);
        tablayout_wenzhang = (TabLayout) findViewById(R.id.tablayout_wenzhang);
        viewpager_wenzhang = (ViewPager) findViewById(R.id.viewpager_wenzhang);
        iv_wenzhang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    // 数据展示
    private void showView() {
        setTitle();
        setFragment();
        // Limit equals the page count (2), so both fragments stay alive while the user swipes
        // between them.
        viewpager_wenzhang.setOffscreenPageLimit(fragments.size());
        tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments, title);
        viewpager_wenzhang.setAdapter(tabViewPagerAdapter);
        tablayout_wenzhang.setupWithViewPager(viewpager_wenzhang);
    }

    //网络请求  获取发表过的文章数量
    private void getArticleNum() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // Timestamp is in whole seconds: 1234567 ms gives "1234".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed while the map holds only userId and timestamp, so it is not
        // part of its own input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_SHOW_NUM, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.ARTICLE_SHOW_NUM)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "我的文章--获取数目：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "我的文章---获取数目：" + response.toString());
                        Gson gson = new Gson();
                        TabShowNum tabShowNum = gson.fromJson(response, TabShowNum.class);
                        // The published count is the "my" field inside the response's data object.
                        myArticleCount = tabShowNum.getData().getMy();
                        mHandler.sendEmptyMessage(WHAT_GET_ARTICLE_NUM);
                    }
                });
    }

    // 设置标题
    private void setTitle() {
        // Index 0 is the published tab and index 1 the drafts tab, matching the order in
        // setFragment.
        title.add("我的发布(" + myArticleCount + ")");
        title.add("我的草稿(" + saveCount + ")");
    }

    // 设置Fragment
    private void setFragment() {
        fragments.add(new Article_Publish_Fragment());
        fragments.add(new Article_Draft_Fragment());
    }


    // 修改标题
    private void updateTitle() {
        // Clears and refills the same list the adapter holds, so getPageTitle also returns the new
        // strings; each tab's text is then set directly because the TabLayout does not re-read
        // titles on its own.
        if (title != null) {
            title.clear();
            title.add("我的发布 (" + myArticleCount + ")");
            title.add("我的草稿 (" + saveCount + ")");
            // The tab count comes from the adapter (2), the same length as the rebuilt title list.
            for (int i = 0; i < tablayout_wenzhang.getTabCount(); i++) {
                TabLayout.Tab tabView = tablayout_wenzhang.getTabAt(i);
                tabView.setText(title.get(i));
            }
        }
    }

    // ViewPager Adapter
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from the default EventBus after the base class teardown.
        EventBus.getDefault().unregister(this);
    }
}
