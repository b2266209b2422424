/*
 * Keeps two parallel lists, tab titles and fragments, matched by index. The inner
 * FragmentPagerAdapter serves both by position, and the TabLayout takes its tab labels from
 * getPageTitle. initView wires the back button first; showView then builds the pages and picks the
 * starting tab from the intent extra.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_pingjia.Pingjia_Article_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_pingjia.Pingjia_Goods_Fragment;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * 我的评价: the signed-in user's own page, opened by UserShowUtils.userShow when the shown user is
 * the current one. Two tabs: product reviews (Pingjia_Goods_Fragment) and article comments
 * (Pingjia_Article_Fragment). The "type" extra picks the first tab: UserShowUtils.TYPE_ARTICLE
 * opens the article tab, anything else the product tab.
 */
public class UserInfo_Pingjia_Activity extends BaseFragmentActivity {

    private ImageView iv_activity_finish;
    private TabLayout tablayout_pingjia;
    private ViewPager viewpager_pingjia;
    /**
     * Paired with fragments by index; a new tab needs an entry in both lists, in the same order.
     */
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_pingjia);
        initView();
        showView();
    }

    private void initView() {
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        tablayout_pingjia = (TabLayout) findViewById(R.id.tablayout_pingjia);
        viewpager_pingjia = (ViewPager) findViewById(R.id.viewpager_pingjia);

        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void showView() {
        title.add("产品评价");
        title.add("文章评论");
        fragments.add(new Pingjia_Goods_Fragment());
        fragments.add(new Pingjia_Article_Fragment());
        // The limit equals the page count, so neither fragment's view is torn down when the user
        // switches tabs.
        viewpager_pingjia.setOffscreenPageLimit(fragments.size());
        viewpager_pingjia.setAdapter(new TabViewPagerAdapter(getSupportFragmentManager()));
        // Tabs are built from the adapter's page titles, so this has to come after setAdapter.
        tablayout_pingjia.setupWithViewPager(viewpager_pingjia);
        if (UserShowUtils.TYPE_ARTICLE.equals(getIntent().getStringExtra("type"))) {
            // Index 1 is the article tab because of the add order above. Without a match the pager
            // stays on page 0, the product tab.
            viewpager_pingjia.setCurrentItem(1);
        }
    }

    class TabViewPagerAdapter extends FragmentPagerAdapter {

        public TabViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter asks for a fragment only when the FragmentManager holds none for that
            // position, and gets the instance built in showView.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }
    }
}
