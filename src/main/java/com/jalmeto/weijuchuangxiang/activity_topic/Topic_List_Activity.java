/*
 * Shows three topic lists as swipeable tabs: hot, new and followed. onCreate wires the back,
 * search and start-topic buttons, then showView builds the titles and fragments. The fragments go
 * into a pager adapter, and the TabLayout is linked to the pager so the tab labels come from the
 * adapter. Back closes the activity, while search and start-topic only log a message.
 */
package com.jalmeto.weijuchuangxiang.activity_topic;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.socks.library.KLog;

import java.util.ArrayList;

/**
 * 话题Activity
 */

public class Topic_List_Activity extends BaseFragmentActivity {
    private ImageView iv_activity_back, iv_topic_search;
    private TabLayout tablayout_topic;
    private ViewPager viewpager_topic;
    private FloatingActionButton floating_to_start_topic;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> title;
    private TabViewAdapter tabViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_topic_list);

        iv_activity_back = (ImageView) findViewById(R.id.iv_activity_back);
        iv_topic_search = (ImageView) findViewById(R.id.iv_topic_search);
        tablayout_topic = (TabLayout) findViewById(R.id.tablayout_topic);
        viewpager_topic = (ViewPager) findViewById(R.id.viewpager_topic);
        floating_to_start_topic = (FloatingActionButton) findViewById(R.id.floating_to_start_topic);
        iv_activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_topic_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了搜索");
            }
        });
        floating_to_start_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了发起话题");
            }
        });
        // Runs after the views are found, because showView uses the pager and tab layout.
        showView();
    }

    private void showView() {
        // Both lists must be built before the lines below use fragments.size() and pass the lists
        // to the adapter.
        setTitle();
        setFragment();
        // Set to the page count, 3, so all three fragments stay created while swiping instead of
        // being rebuilt and reloading their data.
        viewpager_topic.setOffscreenPageLimit(fragments.size());
        tabViewAdapter = new TabViewAdapter(getSupportFragmentManager(), fragments, title);
        viewpager_topic.setAdapter(tabViewAdapter);
        // Called after setAdapter so the tabs are created from the adapter's pages and titled by
        // getPageTitle.
        tablayout_topic.setupWithViewPager(viewpager_topic);
    }

    /**
     * Order must match setFragment: the title at index i labels the fragment at index i.
     */
    private void setTitle() {
        title = new ArrayList<>();
        title.add("最热话题");
        title.add("最新话题");
        title.add("关注");
    }

    private void setFragment() {
        fragments = new ArrayList<>();
        fragments.add(new Topic_Hot_Fragment());
        fragments.add(new Topic_New_Fragment());
        fragments.add(new Topic_Atten_Fragment());
    }

    /**
     * Returns the same fragment instances it was given. FragmentPagerAdapter calls getItem only
     * for a position whose fragment is not yet in the manager.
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
            // titles must have at least as many entries as fragments, or this throws
            // IndexOutOfBoundsException for the extra positions.
            return titles.get(position);
        }
    }
}
