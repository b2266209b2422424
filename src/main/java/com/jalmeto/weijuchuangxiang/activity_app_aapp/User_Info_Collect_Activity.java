/*
 * Shows the current user's collection counts in five tabs: article, trial, experience, topic and
 * theme. Each tab has its own fragment in a ViewPager, and a MagicIndicator title bar sits above
 * it. onCreate builds the title and fragment lists, which are paired by index. It then attaches
 * the pager adapter and a navigator adapter and binds the indicator to the pager. Last, it posts a
 * signed request for the counts. A successful response stores the parsed bean and sends a message
 * to mHandler, which rebuilds the titles with the new numbers and refreshes the title bar.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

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
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment.Collect_Article_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment.Collect_Heart_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment.Collect_Report_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment.Collect_Theme_Fragment;
import com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment.Collect_Topic_Fragment;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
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
 * 类说明：个人中心我的收藏
 */
public class User_Info_Collect_Activity extends BaseFragmentActivity {
    private MagicIndicator magic_indicator;
    private ViewPager viewpager_collect;
    private ImageView iv_activity_finish;
    private TabShowNum tabShowNum;
    private String currentUserId;

    /**
     * Message code that mHandler maps to updateTitle.
     */
    private static final int WHAT_GET_NUM_SUCC = 100;

    /**
     * Each count starts as "0", so the first titles read like "文章0" until the server's strings
     * replace them in updateTitle.
     */
    private String articleNum = "0";
    private String reportNum = "0";
    private String experiNum = "0";
    private String topicNum = "0";
    private String themeNum = "0";

    private ShowFragmentAdapter pagerAdapter;//Fragment适配器

    private ArrayList<String> titleList;//标题数据
    private ArrayList<BaseFragment> fragmentList;//Fragment数据
    private CommonNavigatorAdapter titleAdapter;//标题指示器适配器

    /**
     * A Handler built without a Looper argument attaches to the looper of the thread that
     * constructs the activity. updateTitle therefore runs on that thread, whatever thread sent the
     * message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_NUM_SUCC:
                    updateTitle();
                    break;
                default:
                    break;
            }
        }
    };

    // 所在类控件的初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call order below matters: the title and fragment lists must exist before the
        // adapters read them, and titleAdapter must exist before setMagicIndicator hands it to
        // the navigator.
        AppendMainBody(R.layout.activity_user_info_collect_new);

        // The user id is read before getShowNum, which puts it into the request.
        currentUserId = UserSingle.getInstance(User_Info_Collect_Activity.this).getUserId();
        initView();//控件初始化
        setTitle();//标题数据
        setFragment();//内容区域
        setViewPager();//ViewPager控件设置
        setTitleAdapter();//标题区域
        setMagicIndicator();
        getShowNum();//获取各项数目
    }


    // 控件初始化
    private void initView() {
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewpager_collect = (ViewPager) findViewById(R.id.viewpager_collect);

        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    //标题数据
    private void setTitle() {
        //标题赋值,标题与Fragment对应
        titleList = new ArrayList<>();
        // The order here must match the order in fragmentList, because the same index selects both
        // the tab title and its page. For example, articleNum "3" gives the first tab the text
        // "文章3".
        titleList.add("文章" + articleNum);
        titleList.add("试用" + reportNum);
        titleList.add("心得" + experiNum);
        titleList.add("话题" + topicNum);
        titleList.add("主题" + themeNum);
    }

    //内容区域
    private void setFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new Collect_Article_Fragment());//文章
        fragmentList.add(new Collect_Report_Fragment());//试用
        fragmentList.add(new Collect_Heart_Fragment());//心得
        fragmentList.add(new Collect_Topic_Fragment());//话题
        fragmentList.add(new Collect_Theme_Fragment());//主题
    }

    /**
     * Only written by the pager listener and the tab clicks, and only read in the log line for a
     * repeat click.
     */
    private int indicatorIndex;//存储显示导航

    //ViewPager控件设置
    private void setViewPager() {
        //ViewPager/Fragment适配器:FragmentPagerAdapter/FragmentStatePagerAdapter
        viewpager_collect.setOffscreenPageLimit(fragmentList.size());

        pagerAdapter = new ShowFragmentAdapter(getSupportFragmentManager());
        viewpager_collect.setAdapter(pagerAdapter);//设置Fragment适配器

        //对Viewpager设置监听事件
        viewpager_collect.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当页面滚动时会回调此方法：position表示当前页面位置，positionOffset表示当前页面偏移的百分比，positionOffsetPixels表示当前页面偏移的像素位置
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a drag is in progress, position is the index of the page at the left edge
                // of the screen, so this value changes as the user scrolls.
                indicatorIndex = position;//存储显示导航
            }

            //当页面选中时会回调此方法：position是当前页面的位置
            @Override
            public void onPageSelected(int position) {
                indicatorIndex = position;//存储显示导航
            }

            //页面滚动时状态的回调：state是当前页面的状态 0:空闲 1:正在拖动 2:自动滑动中
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //标题区域
    private void setTitleAdapter() {
        //标题指示器适配器
        titleAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against navigator queries that arrive before setTitle has run.
                return titleList == null ? 0 : titleList.size();
            }

            //设置导航的文字区域
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#323232"));//黑色
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ff2741"));//红色
                simplePagerTitleView.setTextSize(14);//设置字体大小
                simplePagerTitleView.setPadding(50, 20, 50, 20);
                // The index is stored as a tag so the shared click logic can read back which tab
                // was pressed. The boxed Integer is unboxed when compared with getCurrentItem.
                simplePagerTitleView.setTag(index);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        // Tapping the tab that is already selected only logs and does not move the
                        // pager.
                        if (viewpager_collect.getCurrentItem() == index) {
                            KLog.e("TAG", "点击当前卡片:" + indicatorIndex);
                        } else {
                            viewpager_collect.setCurrentItem(index);//ViewPager选中内容
                            indicatorIndex = index;//存储显示导航
                        }
                    }
                });
                return simplePagerTitleView;
            }

            //设置导航下划线区域
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#ff2741"));
                // Line height is passed in the library's own unit, as given here.
                indicator.setLineHeight(8);
                return indicator;
            }
        };
    }

    //设置标题指示器
    private void setMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(titleAdapter);
        magic_indicator.setNavigator(commonNavigator);
        magic_indicator.setBackgroundColor(Color.WHITE);//背景颜色
        // Forwards the pager's scroll and selection events to the indicator, so the underline and
        // title colours follow swipes.
        ViewPagerHelper.bind(magic_indicator, viewpager_collect);//ViewPager与MagicIndicator联动
    }

    //更新标题
    public void updateTitle() {
        // tabShowNum was set in onResponse before the message was sent, so it is not null here.
        // Any null count from the server would show up as the text "null" in the title.
        TabShowNum.DataBean data = tabShowNum.getData();
        articleNum = data.getCollectNum();
        reportNum = data.getTrialReportCollect();
        experiNum = data.getHearteNum();
        topicNum = data.getTopicNum();
        themeNum = data.getThemeNum();

        // setTitle replaces titleList with a new list. The navigator adapter reads the field on
        // every call, so notifyDataSetChanged rebuilds the five title views with the new text. The
        // pager adapter is not notified, but its count stays five.
        setTitle();//标题数据
        titleAdapter.notifyDataSetChanged();
    }

    //获取各项数目
    private void getShowNum() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);//当前用户ID
        // Converts milliseconds to whole seconds by integer division; for example, 12345678 ms
        // becomes "12345".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);//时间戳
        // The signature is computed over the map while it still holds only userId and timestamp.
        // It is then added to that same map and sent with the other parameters.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));//签名
        // Only logs the URL and parameters; the request itself is made below.
        HttpUrl.logUrl(HttpUrl.ARTICLE_SHOW_NUM, mapDatas);//打印Url

        OkHttpUtils.post().url(HttpUrl.ARTICLE_SHOW_NUM).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On network failure only a log line is written, and the titles keep their current
                // counts.
                KLog.e("TAG", "个人中心--我的收藏--数目显示：" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "个人中心--我的收藏--数目显示：" + response.toString());
                Gson gson = new Gson();
                // If the body cannot be parsed into the bean, Gson throws inside the callback
                // instead of reaching the status check.
                tabShowNum = gson.fromJson(response, TabShowNum.class);
                // Any status other than "success" sends no message, so the tabs keep showing the
                // previous numbers.
                if (tabShowNum.getStatus().equals("success")) {
                    mHandler.sendEmptyMessage(WHAT_GET_NUM_SUCC);
                }
            }
        });
    }

    /**
     * Fragment适配器
     */
    class ShowFragmentAdapter extends FragmentPagerAdapter {
        public ShowFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        //得到每个页面
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // a fragment for the position, and here it returns the existing instance from the
            // list.
            return fragmentList.get(position);
        }

        //页面的个数
        @Override
        public int getCount() {
            // The count comes from titleList, which is valid because both lists always hold five
            // entries in matching order.
            return titleList.size();
        }

        //得到每个页面的标题
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the same text as the MagicIndicator tab, including the count once
            // updateTitle has run.
            return titleList.get(position);
        }
    }

}
