/*
 * Builds the community tab screen: a search bar whose text cycles through server hot keywords
 * every three seconds, a ViewPager of article pages under a MagicIndicator tab strip, and a button
 * that opens either the article editor or the login screen. onCreateView starts two signed POST
 * requests. Their callbacks parse the JSON with Gson and post a message to mHandler, which either
 * rebuilds the titles and fragments lists, the adapter and the indicator, or starts the keyword
 * rotation. The tab strip, the pager adapter and the EventBus handler all read titles and
 * fragments by the same index, and indicatorIndex records the shown page so that a repeated tap on
 * the current tab can refresh it.
 */
package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_bbs.Article_List_Fragment;
import com.jalmeto.weijuchuangxiang.activity_bbs.Skin_Care_Fragment;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleKind;
import com.jalmeto.weijuchuangxiang.bean.CommuntIndex;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

public class BBS_Fragment extends BaseFragment {
    private Large_LinearLayout ll_comunity_search;
    private MagicIndicator magic_comunity_trial;
    private TextView tv_search_text;
    private ViewPager viewpager_comunity;
    private FloatingActionButton floating_to_edit;

    private ArticleKind article_kind;
    /**
     * Message codes for mHandler. Both article-type codes end in showView, and the hot-key code
     * re-posts itself to keep the keyword rotating.
     */
    private static final int WHAT_GET_ARTICLE_TYPE_SUCC = 100;
    private static final int WHAT_GET_ARTICLE_TYPE_FAILED = 101;
    private static final int WHAT_GET_HOT_KEY_SUCC = 1007;
    private HotKeyWord hotKeyWord;
    /**
     * Raw hot-key response body, kept for the search screen whatever status it carries.
     */
    private String hotKeyJson;

    /**
     * Tab labels; the label at index i belongs to the page at fragments index i.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Category titles from the last successful article-type response; empty after a failure,
     * leaving only the four fixed tabs.
     */
    private ArrayList<String> articleType = new ArrayList<>();
    private ComunityPagerAdapter adapter;
    private ArrayList<BaseFragment> fragments = new ArrayList<>();//放4个Fragment+n个频道分类的Fragment
    private int currentIndex = 0; //数字顺着增长，取余就是当前轮播的关键字。
    private String currentUserId;
    /**
     * Page the tab strip treats as current. It is set by a settled swipe and by a tab tap, and
     * compared on each tap to choose between refresh and switch.
     */
    private int indicatorIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_community,container,false);
        // Read once here and read again on every button click, because the user may log in while
        // this screen stays open.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        //Auto尺寸
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        //注册EventBus
        EventBus.getDefault().register(this);
        //找到控件
        ll_comunity_search = (Large_LinearLayout) view.findViewById(R.id.ll_comunity_search);
        tv_search_text = (TextView) view.findViewById(R.id.tv_search_text);
        magic_comunity_trial = (MagicIndicator) view.findViewById(R.id.magic_comunity_trial);
        viewpager_comunity = (ViewPager) view.findViewById(R.id.viewpager_comunity);
        viewpager_comunity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 is ViewPager.SCROLL_STATE_IDLE. Taking the page only once a swipe settles
                // keeps indicatorIndex on the page really shown, so the next tap on that tab
                // counts as a refresh tap.
                if (state == 0){//静止
                    indicatorIndex = viewpager_comunity.getCurrentItem();
                }
            }
        });
        floating_to_edit = (FloatingActionButton) view.findViewById(R.id.floating_to_edit);
        floating_to_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentUserId = UserSingle.getInstance(getActivity()).getUserId();
                if (TextUtils.isEmpty(currentUserId)) {//没有登录就登录、登录了就上传发文章
                    Intent intent = new Intent(getActivity(), Login_Activity.class);
                    // These extras tell the login screen that it was opened from the community
                    // tab.
                    intent.putExtra("fromActivity","COMUNITY");
                    intent.putExtra("operaType", FreshUserInfo.COMUNITY);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), Article_Rich_Editor_Activity.class);
                    startActivity(intent);
                }
            }
        });
        //搜索框事件监听
        ll_comunity_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BBS_Fragment.this.getActivity(),Main_Search_Activity.class);
                // The search screen receives the keyword on display at the moment of the click
                // and, once it has loaded, the raw hot-key JSON.
                String clickText = tv_search_text.getText().toString();
                intent.putExtra("clickText",clickText);
                if (!TextUtils.isEmpty(hotKeyJson)) {
                    intent.putExtra("hotKeyJson",hotKeyJson);
                }
                startActivity(intent);
            }
        });
        //填充数据
        getArticleType();
        getHotKey();

        return view;
    }
    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment. All view changes after a network answer pass through here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_ARTICLE_TYPE_SUCC:
                    // Cleared before refilling, so a repeated success message does not add the
                    // titles twice.
                    articleType.clear();
                    List<ArticleKind.DataListBean> dataList = article_kind.getDataList();
                    for (int i = 0; i<dataList.size(); i++) {
                        articleType.add(dataList.get(i).getTitle());
                    }
                    showView();
                    break;
                case WHAT_GET_ARTICLE_TYPE_FAILED:
                    articleType.clear();
                    showView();
                    break;
                case WHAT_GET_HOT_KEY_SUCC:
                    List<HotKeyWord.DataListBean> hotList = hotKeyWord.getDataList();
                    // With an empty keyword list no message is re-posted, so the rotation stops.
                    if (hotList.size() > 0) {
                        // currentIndex is never reset. With 3 keywords, successive runs show
                        // indexes 0, 1, 2, 0, 1 and so on.
                        HotKeyWord.DataListBean dataListBean = hotList.get(currentIndex % hotList.size());
                        currentIndex ++;
                        tv_search_text.setText(dataListBean.getName());
                        //延时3秒再发消息，轮播设置关键字。
                        mHandler.sendEmptyMessageDelayed(WHAT_GET_HOT_KEY_SUCC,1000*3);
                    }
                    break;
            }
        }
    };


    private void showView() {
        // A response may arrive after the fragment has been detached. The adapter creation below
        // needs getActivity, so the rebuild is skipped then.
        if (getActivity() == null) {
            return;
        }
        //设置标题和Fragments内容
        setTitleName();
        setFragments();
        //设置ViewPager
        viewpager_comunity.setOffscreenPageLimit(fragments.size());
        // A new adapter is created on every rebuild, over the fragments list just filled by
        // setFragments.
        adapter = new ComunityPagerAdapter(getActivity().getSupportFragmentManager());
        viewpager_comunity.setAdapter(adapter);
        //设置MagicIndicator
        setMagicIndicator();
    }

    /**
     * Produces the same order as setFragments: category titles first, in server order, then the
     * four fixed tabs.
     */
    private void setTitleName() {
        titles.clear();
        titles.add("最热");
        titles.add("最新");
        titles.add("同肤质好文");
        titles.add("关注");
        for (int i = 0; i<articleType.size(); i++) {
            String title = articleType.get(i);
            // Inserting at i keeps the server order ahead of the fixed tabs. With categories A and
            // B: A goes to index 0, then B to index 1, giving A, B, 最热, 最新, 同肤质好文, 关注.
            titles.add(i, title);
        }
        KLog.e("TAG","标题部分添加完成");
    }

    /**
     * 获取热搜关键字
     */
    private void getHotKey() {
        Map<String,String> mapDatas = new HashMap<String, String>();
        // Timestamp in seconds. The signature is computed after it is put, so it covers only the
        // timestamp and not itself.
        mapDatas.put("timestamp",""+ (new Date().getTime()) / 1000L);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY,mapDatas);
        OkHttpUtils.post().url(HttpUrl.SEARCH_HOT_KEY).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","获取搜索框热词onError:"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","获取搜索框热词:"+response);
                Gson gson = new Gson();
                hotKeyWord = gson.fromJson(response, HotKeyWord.class);
                // Only a "success" status starts the keyword rotation; any other answer leaves the
                // layout's text in place.
                if (hotKeyWord.getStatus().equals("success")) {//获取热搜关键词成功
                    mHandler.sendEmptyMessage(WHAT_GET_HOT_KEY_SUCC);
                }
                // Stored even for a non-success status, so the search screen may receive an error
                // body.
                hotKeyJson = response;
            }
        });
    }


    /**
     * 设置BBS每个界面中的内容
     */
    private void setFragments() {
        // Cleared so that a rebuild starts from nothing. The insertion order below mirrors
        // setTitleName, so that page i sits under title i.
        fragments.clear();
        Bundle extras_hot =new Bundle();
        extras_hot.putString("fragment_name", "hot_article");
        Article_List_Fragment hot_article = new Article_List_Fragment();
        hot_article.setArguments(extras_hot);
        fragments.add(hot_article);

        Bundle extras_all =new Bundle();
        extras_all.putString("fragment_name", "all_article");
        Article_List_Fragment all_article = new Article_List_Fragment();
        all_article.setArguments(extras_all);
        fragments.add(all_article);

        Bundle extras_seam =new Bundle();
        extras_seam.putString("fragment_name", "seam_article");
        Article_List_Fragment seam_article = new Article_List_Fragment();
        seam_article.setArguments(extras_seam);
        fragments.add(seam_article);

        Bundle extras_atten =new Bundle();
        extras_atten.putString("fragment_name", "atten_article");
        Article_List_Fragment atten_article = new Article_List_Fragment();
        atten_article.setArguments(extras_atten);
        fragments.add(atten_article);

        List<ArticleKind.DataListBean> dataList = article_kind.getDataList();
        // The null check lets a kind with no data list yield just the four fixed pages.
        for (int i = 0; dataList != null && i<dataList.size(); i++) {
            Bundle extras_other = new Bundle();
            extras_other.putString("fragment_name", "other_article");
            extras_other.putString("cateId",dataList.get(i).getId());

            // The category with id "3" gets a Skin_Care_Fragment. Every other category gets an
            // Article_List_Fragment that receives its cateId, so a refresh tap must check which
            // type sits at the tapped index.
            if(dataList.get(i).getId().equals("3")){//护肤笔记
                Skin_Care_Fragment skin_care_fragment = new Skin_Care_Fragment();
                skin_care_fragment.setArguments(extras_other);
                // Inserted at i, as in setTitleName, so category pages come before the four fixed
                // ones.
                fragments.add(i,skin_care_fragment);
            }else{//其他
                Article_List_Fragment other_article = new Article_List_Fragment();
                other_article.setArguments(extras_other);
                fragments.add(i,other_article);
            }
        }
        KLog.e("TAG","fragment部分添加完成");
    }

    private void setMagicIndicator() {
        magic_comunity_trial.setBackgroundColor(Color.WHITE);
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, which showView fills before it attaches this
                // navigator.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                // The index is stored in the tag and read back in the click handler.
                simplePagerTitleView.setTag(index);
                //设置点击监听
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        KLog.e("TAG","点击了社区的Table:"+index);

                        // A tap on the tab already shown is a refresh request; a tap on any other
                        // tab switches pages.
                        if (indicatorIndex == index){//刷新
                            // The refresh cast picks the fragment class by the actual type of the
                            // page at this index.
                            if(fragments.get(index) instanceof Skin_Care_Fragment){
                                // Double-tap check: the first tap only arms singleClick, and a
                                // second tap arriving while it is still true triggers the refresh.
                                // Example: taps at 0 s and 1.5 s refresh once; a single tap never
                                // does.
                                if (singleClick){
                                    Skin_Care_Fragment article_list_fragment = (Skin_Care_Fragment) fragments.get(index);
                                    article_list_fragment.refreshList();
                                    singleClick = false;
                                }
                                // Each tap re-arms the flag and posts its own reset 2000 ms later.
                                // Earlier resets are not cancelled, so the reset posted by an
                                // older tap can clear the flag sooner.
                                singleClick = true;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        singleClick = false;
                                    }
                                },2000);
                            }else{
                                if (singleClick){
                                    Article_List_Fragment article_list_fragment = (Article_List_Fragment) fragments.get(index);
                                    article_list_fragment.refreshList();
                                    singleClick = false;
                                }
                                singleClick = true;
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        singleClick = false;
                                    }
                                },2000);
                            }
                        }else{//切换
                            // indicatorIndex is set at once here, rather than waiting for the
                            // scroll listener, so a quick second tap on the new tab already counts
                            // as a refresh tap.
                            viewpager_comunity.setCurrentItem(index);
                            indicatorIndex = index;
                        }


                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FF2741"));
                indicator.setLineHeight(4f);
                return indicator;
            }
        });
        magic_comunity_trial.setNavigator(commonNavigator);
        // Binds the strip to the pager, so that swipes move the selected tab and its line
        // indicator.
        ViewPagerHelper.bind(magic_comunity_trial, viewpager_comunity);
    }

    /**
     * 获取赛选的文章分类类型
     */
    private void getArticleType() {
        Map<String,String> mapParams = new HashMap<String, String>();
        mapParams.put("timestamp",""+ (new Date().getTime()) / 1000L);
        // Signed in the same way as getHotKey: a timestamp in seconds, then a signature over the
        // map that holds it.
        mapParams.put("signature", MD5Util.sortString(mapParams));
        HttpUrl.logUrl(HttpUrl.ARTICLE_TYPE,mapParams);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_TYPE).params(mapParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","获取文章分类失败："+e.getMessage());
                // The fixed tabs are built as for a non-success answer, from a kind with no categories.
                article_kind = new ArticleKind();
                mHandler.sendEmptyMessage(WHAT_GET_ARTICLE_TYPE_FAILED);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","获取文章分类成功："+response);
                Gson gson = new Gson();
                article_kind = gson.fromJson(response, ArticleKind.class);
                // obtainMessage takes a message from the pool already targeted at mHandler; only
                // its what code is set here.
                Message message = mHandler.obtainMessage();
                // Any status other than "success" takes the failure path, which still builds the
                // four fixed tabs.
                if (article_kind.getStatus().equals("success")){
                    message.what = WHAT_GET_ARTICLE_TYPE_SUCC;//成功
                }else{
                    message.what = WHAT_GET_ARTICLE_TYPE_FAILED;//失败
                }
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * EventBus subscriber that switches the pager to the tab whose title equals the event's
     * current value. If no title matches, nothing happens.
     */
    @Subscribe
    public void onEvent(CommuntIndex communtIndex) {
        String current = communtIndex.current;
        KLog.e("TAG","接收到社区切换tag的消息,current:"+current);
        for (int i = 0; i<titles.size(); i++) {
            if (titles.get(i).equals(current)){
                // There is no break, so when several titles match, the last one wins.
                // indicatorIndex is not set here; it is left to the page-change listener once
                // scrolling settles.
                viewpager_comunity.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the hot-key message stops the three-second rotation from re-posting itself
        // after the fragment is gone.
        mHandler.removeMessages(WHAT_GET_HOT_KEY_SUCC);
        mHandler.removeMessages(WHAT_GET_ARTICLE_TYPE_SUCC);
        mHandler.removeMessages(WHAT_GET_ARTICLE_TYPE_FAILED);
    }
    /**
     * Armed by a tap on the current tab and cleared by a delayed reset; read only by the tab click
     * handler in setMagicIndicator.
     */
    private boolean singleClick = false;

    /**
     * Inner class that reads the fragment's fragments list live, so the page count and the pages
     * always match its current contents.
     */
    class ComunityPagerAdapter extends FragmentPagerAdapter {
        public ComunityPagerAdapter(FragmentManager fm) {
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
}
