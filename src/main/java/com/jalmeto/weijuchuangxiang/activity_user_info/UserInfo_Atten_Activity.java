/*
 * Shows a follower tab and a following tab in a ViewPager, and can open on either one according to
 * the "showItem" intent extra. Both tab titles start at a count of 0 and are rewritten later
 * through updateFensi and updateAtten. The inner adapter reads the activity's title and fragment
 * lists directly, so any title change is also what the pager reports.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_atten.UserInfo_AttentList_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_atten.UserInfo_FenSiList_Fragment;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

import java.util.ArrayList;

// 粉丝、关注
public class UserInfo_Atten_Activity extends BaseFragmentActivity {
    /**
     * Value of the "showItem" extra that selects the follower tab; any other non-empty value
     * selects the following tab.
     */
    public static String TYPE_SHOW_FENSI = "FENSI";
    public static String TYPE_SHOW_ATTEN = "ATTEN";

    private ImageView iv_atten_back;
    private TabLayout tablayout_atten;
    private ViewPager viewpager_atten;
    private TabViewPagerAdapter tabViewPagerAdapter;

    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String showItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_atten);

        iv_atten_back = (ImageView) findViewById(R.id.iv_atten_back);
        tablayout_atten = (TabLayout) findViewById(R.id.tablayout_atten);
        viewpager_atten = (ViewPager) findViewById(R.id.viewpager_atten);

        iv_atten_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        Intent intent = getIntent();
        // Without the extra, showItem stays null and the pager keeps its default first page.
        if (intent.hasExtra("showItem"))
            showItem = intent.getStringExtra("showItem");


        setTitle();
        setFragment();
        // Both pages are kept alive (limit 2) so their fragments survive switching tabs.
        viewpager_atten.setOffscreenPageLimit(fragments.size());
        tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager());
        viewpager_atten.setAdapter(tabViewPagerAdapter);
        tablayout_atten.setupWithViewPager(viewpager_atten);

        //条目显示页面
        if (!TextUtils.isEmpty(showItem)) {
            // Set after setAdapter so the pager already has pages to move to; "FENSI" opens page
            // 0, anything else page 1.
            if (showItem.equals(TYPE_SHOW_FENSI)) {
                viewpager_atten.setCurrentItem(0);
            } else {
                viewpager_atten.setCurrentItem(1);
            }
        }
    }

    // 设置标题
    private void setTitle() {
        // Index 0 must stay the follower title and index 1 the following title, since the update
        // methods write by position.
        title.add("粉丝  (0)");
        title.add("关注  (0)");
    }

    // 设置Fragment
    private void setFragment() {
        fragments.add(new UserInfo_FenSiList_Fragment());
        fragments.add(new UserInfo_AttentList_Fragment());
    }


    /**
     * 粉丝
     */

    public void updateFensi(int fensiNum) {
        // The size check guards index 0; updateFensi(12) turns the first tab into "粉丝  (12)".
        if (title != null && title.size() > 0) {
            title.set(0, "粉丝  (" + fensiNum + ")");
            TabLayout.Tab tab = tablayout_atten.getTabAt(0);
            tab.setText(title.get(0));
        }
    }

    /**
     * 关注
     */

    public void updateAtten(int attenNum) {
        // Needs at least two titles before writing index 1; updateAtten(5) sets the second tab to
        // "关注  (5)".
        if (title != null && title.size() > 1) {
            title.set(1, "关注  (" + attenNum + ")");
            TabLayout.Tab tab = tablayout_atten.getTabAt(1);
            tab.setText(title.get(1));
        }
    }

    // ViewPager Adapter
    class TabViewPagerAdapter extends FragmentPagerAdapter {
        public TabViewPagerAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }
    }
}
