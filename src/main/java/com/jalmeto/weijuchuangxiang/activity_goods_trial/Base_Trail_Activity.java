/*
 * Hosts the goods-trial screen: two tabs, a welfare list and the user's own applications, each one
 * a fragment paged by a ViewPager and labelled by a TabLayout. onCreate loads the layout, reads
 * the current user id and registers with EventBus. It then runs initView before showView, because
 * showView uses the views that initView finds. onDestroy unregisters the same instance, and
 * FreshUserInfo events refresh the stored user id.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 试用
 */
public class Base_Trail_Activity extends BaseFragmentActivity {

    /**
     * Back button; clicking it calls back().
     */
    private ImageView iv_back;
    private TabLayout tablayout_goods_trial;
    private ViewPager viewpager_goods_trial;

    /**
     * Pages in tab order; the fragment at index i is paired with the title at index i.
     */
    private ArrayList<BaseFragment> fragments;
    private TrialPagerAdapter pagerAdapter;
    /**
     * Id of the signed-in user as read from UserSingle; set in onCreate and re-read on every
     * FreshUserInfo event.
     */
    private String currentUserId;
    private ArrayList<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.activity_goods_trail);
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Events posted before this point never reach this screen; the registration is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        showView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tablayout_goods_trial = (TabLayout) findViewById(R.id.tablayout_goods_trial);
        viewpager_goods_trial = (ViewPager) findViewById(R.id.viewpager_goods_trial);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    /**
     * 加载视图
     */
    private void showView() {
        titles = new ArrayList<>();
        titles.add("YoFo福利");
        titles.add("我的申请");
        fragments = new ArrayList<>();
        fragments.add(new Trial_FuLi_Fragment());
        fragments.add(new Trial_Apply_Fragment());

        // With two fragments the limit is 2, so both pages stay alive while the user switches tabs
        // and neither is rebuilt on a swipe.
        viewpager_goods_trial.setOffscreenPageLimit(fragments.size());

        pagerAdapter = new TrialPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager_goods_trial.setAdapter(pagerAdapter);

        // Builds one tab per adapter page, labelled by getPageTitle, and keeps tab selection and
        // swiping in step with each other.
        tablayout_goods_trial.setupWithViewPager(viewpager_goods_trial);

    }

    /**
     * EventBus实现跨页面刷新
     */
    @Subscribe
    public void onEvent(FreshUserInfo info) {
        // The id is re-read here so that later use sees the value current when the event arrived.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Only events whose source name equals this class's fully qualified name count as coming
        // from this screen.
        boolean isFrom = info.getFromActivity().equals(this.getClass().getName());
        //来自于此Activiyt
        if (isFrom) {
            //看看是收藏类型还是跟踪类型的
            String operaType = info.operaType;
            if (operaType.equals(FreshUserInfo.TRIAL_COLLECT)) {
            }
        }
    }


    /**
     * 这个页面的适配器
     */
    class TrialPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<BaseFragment> fragments;
        private ArrayList<String> titles;

        /**
         * Keeps the lists it is given, so titles needs at least as many entries as fragments, or
         * getPageTitle throws for the extra positions.
         */
        public TrialPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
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
        // Unregistering lets EventBus drop its reference to this activity; without it, events
        // would still be delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
