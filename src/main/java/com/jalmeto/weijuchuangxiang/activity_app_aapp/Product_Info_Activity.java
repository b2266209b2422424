/*
 * Shows one product's details. onCreate reads the productId extra, builds the two-tab pager, then
 * posts a signed request whose JSON is parsed into goods_Info. The request callback hands off to
 * mHandler, which starts the cover download and fills in the name, score, wish state, skin match
 * and ingredient counts; a later message rebuilds the image pager. goods_Info, productId,
 * currentUserId and is_wish are shared by the click handlers, so the wish, share, comment and
 * ingredient actions only do real work after the details have loaded. Wish and share actions call
 * further signed endpoints, and EventBus carries wish changes out and FreshUserInfo events in.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_goods_info.Goods_ComponentInfoNew_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_info.Goods_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.GoodsInfoNew;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.event.ZhangCaoQingDanListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.ShareUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Goods_Info_Element;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 产品详情
 */
public class Product_Info_Activity extends BaseFragmentActivity {

    /**
     * Taken from the "productId" extra, then replaced by the server's value in setProductInfo. It
     * is sent with the detail and wish requests and handed to both tab fragments, and stays null
     * if the extra is missing.
     */
    private String productId;    //产品id
    /**
     * Parsed detail response. It is null until the first response arrives, and each reload
     * replaces it.
     */
    private GoodsInfoNew goods_Info;
    /********************产品展示图*************************/
    private ViewPager viewpager_goods_info;
    private Goods_Info_Img_Adapter goods_img_adapter;
    /**
     * Bitmaps shown by the cover pager. The download callbacks clear it and add one bitmap, then
     * post a message so that setProductCover rebuilds the adapter and the dots from it.
     */
    private ArrayList<Bitmap> goods_show_imgs = new ArrayList<Bitmap>();
    private LinearLayout ll_goods_info_points;
    private ImageView iv_goods_info_select_point;
    /**
     * Measured after layout as the gap between the left edges of the first two dots. It stays 0
     * when fewer than two dots exist, which keeps the highlighted dot at the left edge.
     */
    private int margin_left;//小灰点之间的距离
    /*****************标题********************/
    private ImageView iv_goods_info_back;
    /*****************产品信息********************/
    //中文名字，英文名字，重量
    private TextView tv_goods_info_name, tv_goods_info_en_name, tv_goods_info_weight, tv_reply_product;
    private StarBar grade_type_rating;
    private TextView grade_type_text;
    /*********************产品动作******************/
    //添加愿望 ，分享，留言
    private SimpleDraweeView iv_product_add_wish;
    /**
     * Null until setProductInfo runs.
     */
    private String is_wish; //是否已做愿望单;1已做愿望单  0未做愿望单
    private Large_LinearLayout ll_product_share;

    /************************用户信息**************************/
    private CircleProgressView goods_match_me_cirprogress;           //匹配度
    private Large_LinearLayout large_skin_match;

    private LinearLayout ll_no_skin_type;   //没有肤质类型
    private TextView tv_to_skin_test;

    private LinearLayout ll_have_skin_type; //拥有肤质类型
    private TextView tv_goods_info_match_me;

    /*********************成分*******************************/
    private Goods_Info_Element ll_element;
    private Large_LinearLayout large_element_info;//查看成分

    /*********************************传递数据用***********************************/
    private TabLayout tab_product_list;
    private ViewPager viewpager_product_list;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Counts shown in the tab titles. Both start at 0 and change only through getxindeMess and
     * getwenzhangMess.
     */
    private int discussCount;    //心得的数量
    private int articleCount = 0;   //文章的数量

    /**
     * Retry panel shown when the detail request fails. Clicking it repeats getGoodsDetail, and
     * rl_have_content stays hidden while it is visible.
     */
    private LinearLayout llNodatas;
    private TextView tvNodatas;
    private RelativeLayout rl_have_content;
    /**
     * Cached login id, re-read in onCreate, getGoodsDetail, addWishList, doSkinTest and onEvent.
     * deleteWishList, intoDiscuss and updateShareResult use whatever value it last held.
     */
    private String currentUserId;

    /**
     * Serves the fragments and titles lists by position, so titles must hold at least as many
     * entries as fragments. setTabLayout fills both lists before it creates this adapter.
     */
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
            return titles.get(position);
        }
    }

    /**
     * Records the count and posts UpdateTitle, so the tab text is rewritten by updateTitle inside
     * mHandler's handleMessage rather than by the caller.
     */
    public void getxindeMess(int num) {
        this.discussCount = num;
        KLog.e("tag", "心得数量" + discussCount);
        //更新title
        Message message = mHandler.obtainMessage();
        message.what = UpdateTitle;
        mHandler.sendMessage(message);
    }

    /**
     * Same as getxindeMess, but for the article count, which feeds the second tab's title.
     */
    public void getwenzhangMess(int num) {
        this.articleCount = num;
        KLog.e("tag", "文章数量" + articleCount);
        //更新Title
        Message message = mHandler.obtainMessage();
        message.what = UpdateTitle;
        mHandler.sendMessage(message);
    }

    /**
     * Rebuilds both titles from the current counts and writes them onto the existing tabs by
     * index, so the tab count must not exceed the two titles. With discussCount 3 and articleCount
     * 0 the tabs read "心得(3)" and "文章(0)".
     */
    private void updateTitle() {
        if (titles != null) {
            titles.clear();
            titles.add("心得(" + discussCount + ")");
            titles.add("文章(" + articleCount + ")");
            for (int i = 0; i < tab_product_list.getTabCount(); i++) {
                TabLayout.Tab tabView = tab_product_list.getTabAt(i);
                //重新设置该tab的title值
                tabView.setText(titles.get(i));
            }
        }
    }


    /**
     * Message codes for mHandler: 101 starts the detail rendering, 102 and 103 rebuild the cover
     * pager, 104 refreshes the tab titles, and 105 and 106 update the wish icon. ADDFAIL is posted
     * after a successful wish removal.
     */
    private static final int WHAT_GET_GOODS_INFO_SUCCESS = 101;
    private static final int WHAT_GET_GOODS_INFO_IMAGE_SUCC = 102;
    private static final int WHAT_GET_GOODS_INFO_IMAGE_FAILED = 103;
    private static final int UpdateTitle = 104;
    private static final int ADDSUSS = 105;
    private static final int ADDFAIL = 106;
    /**
     * One-shot timer that swaps the wish animation for the static icon. It is cancelled before
     * each new schedule and again in onDestroy.
     */
    private Timer wishTimer;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage and all the
     * view work it does run on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_GOODS_INFO_SUCCESS:
                    // downCoverImage only starts the download and reports back later through
                    // messages 102 or 103. The three setters that follow fill the text, match and
                    // ingredient views from goods_Info in this same pass.
                    String image = goods_Info.getData().getImage();//封面图
                    //加载封面轮播图
                    downCoverImage(image);
                    //设置产品信息
                    setProductInfo();
                    //设置用户产品信息
                    setUserMatch();
                    //设置展示成分
                    setElement();
                    break;
                case WHAT_GET_GOODS_INFO_IMAGE_SUCC:   //获取到展示图
                    // Rebuilds the pager from goods_show_imgs. The empty-URL fallback also arrives
                    // here.
                    setProductCover();
                    if (goods_img_adapter != null) {
                        goods_img_adapter.notifyDataSetChanged();
                    }
                    break;
                case WHAT_GET_GOODS_INFO_IMAGE_FAILED:  //获取到展示图失败
                    // The failure path still rebuilds the pager, because onError has already put
                    // the bundled goods_icon bitmap into the list.
                    setProductCover();
                    KLog.e("TAG", "获取封面展示图失败");
                    break;
                case UpdateTitle:
                    updateTitle();
                    break;
                case ADDSUSS:
                    // Plays the "added" animation first; the timer below replaces it with the
                    // static wished icon 1000 ms later. Any earlier timer is cancelled, so a quick
                    // second add does not leave two swaps pending.
                    ImageLoader.loadImage(iv_product_add_wish, "http://pic.example/gress.gif");
                    if (wishTimer != null) {
                        wishTimer.cancel();
                    }
                    wishTimer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's own thread, so the icon change is
                            // posted back to the main thread with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新界面
                                    iv_product_add_wish.setImageResource(R.mipmap.product_add_wished);
                                }
                            });
                        }
                    };
                    wishTimer.schedule(task, 1000);
                    break;
                case ADDFAIL:
                    iv_product_add_wish.setImageResource(R.mipmap.product_add_wish);
                    break;
            }
        }
    };

    /**
     * Titles and fragments are filled before the adapter is created because getCount and
     * getPageTitle read those lists. Setting the offscreen limit to the fragment count, here 2,
     * keeps both pages alive instead of recreating them on each swipe.
     */
    private void setTabLayout() {
        setTabTitle();
        setFragment();
        //设置预加载数，一次性加载全部
        viewpager_product_list.setOffscreenPageLimit(fragments.size());
        tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager());
        viewpager_product_list.setAdapter(tabViewPagerAdapter);

        // setupWithViewPager creates one tab per adapter page and takes its text from
        // getPageTitle. updateTitle later overwrites that text in place.
        tab_product_list.setupWithViewPager(viewpager_product_list);

    }

    /**
     * Called once from setTabLayout in onCreate, before the fragments exist, so both counts are
     * still 0 and the tabs start as "心得(0)" and "文章(0)".
     */
    private void setTabTitle() {
        KLog.e("TAG","显示的数量"+discussCount+"//"+discussCount);
        titles.add("心得(" + discussCount + ")");
        titles.add("文章(" + articleCount + ")");
    }

    /**
     * Both fragments receive the same Bundle carrying productId, so the intent extra must be read
     * before setTabLayout runs. The list order makes Product_Heart_Fragment tab 0 and
     * Product_Article_Fragment tab 1.
     */
    private void setFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        Product_Heart_Fragment product_heart_fragment = new Product_Heart_Fragment();
        product_heart_fragment.setArguments(bundle);
        Product_Article_Fragment product_article_fragment = new Product_Article_Fragment();
        product_article_fragment.setArguments(bundle);
        fragments.add(product_heart_fragment);
        fragments.add(product_article_fragment);
    }

    /**
     * Copied from the optional "type" extra; it stays empty when the extra is absent.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. initShare must run before any share click, initView before
        // setTabLayout and getGoodsDetail touch the views, and the intent extras before
        // setTabLayout hands productId to the fragments. The EventBus registration is balanced by
        // unregister in onDestroy.
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_product_info);
        EventBus.getDefault().register(this);
        currentUserId = UserSingle.getInstance(this).getUserId();


        /***********************接收数据**************************/
        Intent intent = getIntent();
        // Both extras are optional. Without "productId" the field stays null and is sent that way
        // in the detail request.
        if (intent.hasExtra("productId")) {
            productId = intent.getStringExtra("productId");
            KLog.e("TAG", "获取到产品的id" + productId);
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        initShare();
        initView();
        setTabLayout();
        getGoodsDetail();

    }

    /**
     * 友盟分享准备工作
     */
    private UMShareAPI mUMShareAPI;

    /**
     * Sets up the share API used by toShare and onActivityResult, requiring authorization when
     * user info is fetched.
     */
    private void initShare() {
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);
    }

    private void initView() {

        iv_goods_info_back = (ImageView) findViewById(R.id.iv_goods_info_back);
        ll_product_share = (Large_LinearLayout) findViewById(R.id.ll_product_share);

        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        rl_have_content = (RelativeLayout) findViewById(R.id.rl_have_content);
        //产品动作
        iv_product_add_wish = (SimpleDraweeView) findViewById(R.id.iv_product_add_wish);
        tv_reply_product = (TextView) findViewById(R.id.tv_reply_product);
        //展示图轮播
        viewpager_goods_info = (ViewPager) findViewById(R.id.viewpager_goods_info);
        ll_goods_info_points = (LinearLayout) findViewById(R.id.ll_goods_info_points);
        iv_goods_info_select_point = (ImageView) findViewById(R.id.iv_goods_info_select_point);
        //产品名字，英文名，重量
        tv_goods_info_name = (TextView) findViewById(R.id.tv_goods_info_name);
        tv_goods_info_en_name = (TextView) findViewById(R.id.tv_goods_info_en_name);
        tv_goods_info_weight = (TextView) findViewById(R.id.tv_goods_info_weight);
        //评分
        grade_type_rating = (StarBar) findViewById(R.id.grade_type_rating);
        grade_type_text = (TextView) findViewById(R.id.grade_type_text);
        //用户皮肤匹配库
        goods_match_me_cirprogress = (CircleProgressView) findViewById(R.id.goods_match_me_cirprogress);
        large_skin_match = (Large_LinearLayout) findViewById(R.id.large_skin_match);
        ll_no_skin_type = (LinearLayout) findViewById(R.id.ll_no_skin_type);
        tv_to_skin_test = (TextView) findViewById(R.id.tv_to_skin_test);
        ll_have_skin_type = (LinearLayout) findViewById(R.id.ll_have_skin_type);
        tv_goods_info_match_me = (TextView) findViewById(R.id.tv_goods_info_match_me);
        //展示成分
        ll_element = (Goods_Info_Element) findViewById(R.id.ll_element);
        large_element_info = (Large_LinearLayout) findViewById(R.id.large_element_info);

        tab_product_list = (TabLayout) findViewById(R.id.tab_product_list);
        viewpager_product_list = (ViewPager) findViewById(R.id.viewpager_product_list);

        // Only visible after a failed load. A tap simply repeats the whole detail request.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGoodsDetail();
            }
        });
        //标题
        iv_goods_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        ll_product_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享产品
                toShare(1, "");
            }
        });
        iv_product_add_wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until setProductInfo sets is_wish. After that, "0" adds the
                // product and any other value removes it.
                if (!TextUtils.isEmpty(is_wish)) {
                    if (is_wish.equals("0")) {
                        //添加愿望号
                        addWishList();
                    } else {
                        //取消愿望号
                        deleteWishList();
                    }
                }
            }
        });

        tv_reply_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoDiscuss();
            }
        });
    }

    /*********************************************设置产品展示图***************************************************************/
    private void setProductCover() {
        // A new adapter is set on every call so that the pager reflects the current contents of
        // goods_show_imgs.
        goods_img_adapter = new Goods_Info_Img_Adapter(this);
        viewpager_goods_info.setAdapter(goods_img_adapter);
        //设置小灰点
        ll_goods_info_points.removeAllViews();
        for (int i = 0; i < goods_show_imgs.size(); i++) {
            ImageView iv = new ImageView(JAnalyticsInterface.mContext);
            iv.setBackgroundResource(R.drawable.point_shape_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            if (i != 0) {
                params.leftMargin = 20;
            }
            iv.setLayoutParams(params);
            ll_goods_info_points.addView(iv);
        }
        // The measurement reads getChildAt(1), so it needs at least two dots. The listener removes
        // itself on its first call, so margin_left is measured once, after the dots have been laid
        // out.
        if (goods_show_imgs.size() > 1) {
            ll_goods_info_points.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ll_goods_info_points.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    margin_left = ll_goods_info_points.getChildAt(1).getLeft() - ll_goods_info_points.getChildAt(0).getLeft();
                }
            });
        }
        viewpager_goods_info.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the highlighted dot in step with the swipe. With margin_left 40, position
                // 1 and offset 0.5, the result is 40*0.5 + 40*1 = 60 px from the left.
                int left = (int) (margin_left * positionOffset + margin_left * position);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
                params.leftMargin = left;
                iv_goods_info_select_point.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setProductInfo() {
        //设置产品信息
        productId = goods_Info.getData().getProductId();
        tv_goods_info_name.setText(goods_Info.getData().getChina_name());
        String english_name = goods_Info.getData().getEnglish_name();
        if (!TextUtils.isEmpty(english_name)) {
            tv_goods_info_en_name.setVisibility(View.VISIBLE);
            tv_goods_info_en_name.setText("英文名：" + english_name);
        } else {
            tv_goods_info_en_name.setVisibility(View.GONE);
        }
        //产品重量
        String specification = goods_Info.getData().getSpecification();
        // A missing or empty size prints as "暂无".
        if (specification == null || specification.equals("")) {
            specification = "暂无";
        }
        tv_goods_info_weight.setText("净含量：" + specification);
        //评分
        Double score = Double.parseDouble(goods_Info.getData().getScore());
        grade_type_rating.setStarMark(score / 100.0);
        DecimalFormat df = new DecimalFormat("0.00");

        grade_type_text.setText(df.format(MathUtils.divide(Double.valueOf(score / 100.0), Double.valueOf(20))) + "分");
        KLog.e("TAG", "这是0的情况" + df.format(MathUtils.divide(Double.valueOf(0.01), Double.valueOf(20))));
        is_wish = goods_Info.getData().getIsWish();//1已做愿望单  0未做愿望单
        // Any value other than "0" is shown as already wished, which matches the add/delete split
        // in the click handler. A null value would throw here on equals.
        if (is_wish.equals("0")) {
            iv_product_add_wish.setImageResource(R.mipmap.product_add_wish);
        } else {
            iv_product_add_wish.setImageResource(R.mipmap.product_add_wished);
        }
    }

    private void setUserMatch() {
        //设置用户产品信息
        if (!TextUtils.isEmpty(UserSingle.getInstance(this).getSkinType())) {
            ll_have_skin_type.setVisibility(View.VISIBLE);
            ll_no_skin_type.setVisibility(View.GONE);
            large_skin_match.setVisibility(View.VISIBLE);
            //有肤质类型，展示匹配度
            Double skinPercent = Double.parseDouble(String.valueOf(goods_Info.getData().getSkin_percent()));
            goods_match_me_cirprogress.setProgress(skinPercent / 100);
            KLog.e("TAG", "测肤数据+++++++++++++++++++++" + skinPercent);
            int component_num = goods_Info.getData().getComponent_num();//成分数
            int suit_num = goods_Info.getData().getSuit_num();//适合数
            int careful_num = goods_Info.getData().getCareful_num();//注意数
            int beans_num = goods_Info.getData().getBeans_num();//致痘数
            int pregnant_num = goods_Info.getData().getPregnant_num();//孕妇慎用

            String info = "本产品共含"+component_num+"种成分，适合我的成分"+suit_num+"种，需注意成分"+careful_num+" 种，致痘成分"+beans_num+"种，孕妇慎用成分"+pregnant_num+"种。";
            tv_goods_info_match_me.setText(info);
            KLog.e("TAG",info);
        } else {
            large_skin_match.setVisibility(View.GONE);
            ll_have_skin_type.setVisibility(View.GONE);
            ll_no_skin_type.setVisibility(View.VISIBLE);
            //没皮肤类型，展示测肤
            goods_match_me_cirprogress.setProgress(0);

        }
        tv_to_skin_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSkinTest();
            }
        });
        // Opens the ingredient screen with the whole product serialized by Gson and selectInd "2".
        // look_Element opens the same screen with "1".
        large_skin_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Product_Info_Activity.this,Goods_ComponentInfoNew_Activity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("goods", new Gson().toJson(goods_Info.getData()));
                intent.putExtra("selectInd","2");   //从产品详情肤质匹配库中跳转进入
                startActivity(intent);
            }
        });
    }

    private void setElement() {
        //展示成分
        int grade1_num = goods_Info.getData().getComponent_danger_grade0_num();
        int grade2_num = goods_Info.getData().getComponent_danger_grade1_num();
        int grade3_num = goods_Info.getData().getComponent_danger_grade2_num();
        int grade4_num = goods_Info.getData().getComponent_danger_grade3_num();
        ll_element.setElement(grade1_num, grade2_num, grade3_num, grade4_num);
        // This listener is attached only after the details load, so taps before that do nothing.
        large_element_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看成分
                look_Element();
            }
        });
    }


    /*****************************************网络请求***************************************************************/

    private void getGoodsDetail() {
        // Signed form request. userId is added only when logged in, then productId and a Unix
        // timestamp in seconds. The signature is computed from the map before it is put in, so it
        // covers the other entries but not itself.
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        //产品id
        mapDatas.put("productId", productId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GOODSINFO, mapDatas);

        // A network error and a non-"success" status both show the retry panel and hide the
        // content; only success hands off to mHandler.
        OkHttpUtils.post().url(HttpUrl.GOODSINFO).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品详情onError：" + e.getMessage());
                tvNodatas.setText("数据获取失败，点我可以刷新呦");
                llNodatas.setVisibility(View.VISIBLE);
                rl_have_content.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品详情onResponse：" + response.toString());
                Gson gson = new Gson();
                // goods_Info is stored before the status check, so even a failed response replaces
                // it.
                goods_Info = gson.fromJson(response, GoodsInfoNew.class);
                if (goods_Info.getStatus().equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    rl_have_content.setVisibility(View.VISIBLE);
                    //设置产品信息
                    mHandler.sendEmptyMessage(WHAT_GET_GOODS_INFO_SUCCESS);
                } else {
                    tvNodatas.setText("数据获取失败，点我可以刷新呦");
                    llNodatas.setVisibility(View.VISIBLE);
                    rl_have_content.setVisibility(View.GONE);
                }
            }
        });
    }

    private void downCoverImage(String image) {
        // Every path leaves exactly one bitmap in goods_show_imgs before posting: the downloaded
        // one, or the bundled goods_icon when the URL is empty or the download fails.
        if (!TextUtils.isEmpty(image)) {
            OkHttpUtils.get().url(image).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    KLog.e("TAG", "产品展示图下载失败：" + e.getMessage());
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.goods_icon);
                    goods_show_imgs.clear();
                    goods_show_imgs.add(bitmap);

                    mHandler.sendEmptyMessage(WHAT_GET_GOODS_INFO_IMAGE_FAILED);
                }

                @Override
                public void onResponse(Bitmap response, int id) {
                    KLog.e("TAG", "产品展示图下载成功");
                    goods_show_imgs.clear();
                    goods_show_imgs.add(response);
                    mHandler.sendEmptyMessage(WHAT_GET_GOODS_INFO_IMAGE_SUCC);
                }
            });


        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.goods_icon);
            goods_show_imgs.clear();
            goods_show_imgs.add(bitmap);
            // An empty URL counts as success, so the adapter is also notified.
            mHandler.sendEmptyMessage(WHAT_GET_GOODS_INFO_IMAGE_SUCC);
        }
    }


    private void addWishList() {
        // Without a login, opens Login_Activity tagged with Goods_Info_Activity and
        // GOODS_ADD_WISH, and sends nothing. Otherwise it posts the signed userId/productId
        // request.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            //还未登录，先跳转到登录界面
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.GOODS_ADD_WISH);
            startActivity(intent);
            return;
        }

        KLog.e("TAG", "userId:" + currentUserId);
        KLog.e("TAG", "productId:" + productId);
        Map<String, String> map_comment = new HashMap<String, String>();
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.URL_GOODS_ADD_WISH, map_comment);
        OkHttpUtils.post().url(HttpUrl.URL_GOODS_ADD_WISH).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品详情---添加心愿清单:" + e.getMessage());
                Toast.makeText(Product_Info_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品详情---添加心愿清单：" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                // The server's message is shown for every parsed reply, but state changes only on
                // "success".
                Toast.makeText(Product_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                if (httpNormal.getStatus().equals("success")) {
                    // is_wish flips to "1" so the next tap removes the product instead of adding
                    // it. The event with code 2 tells EventBus subscribers that this product was
                    // added.
                    is_wish = "1";
                    //更新界面
                    Message message = mHandler.obtainMessage();
                    message.what = ADDSUSS;
                    mHandler.sendMessage(message);
                    EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(), 2, null, goods_Info.getData().getProductId()));
                }

            }
        });
    }

    private void deleteWishList() {
        // Sends currentUserId as it was last stored. On success it sets is_wish to "0", restores
        // the plain icon through ADDFAIL and posts the event with code 1.
        Map<String, String> map_comment = new HashMap<String, String>();
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WISH_DELETE, map_comment);
        OkHttpUtils.post().url(HttpUrl.WISH_DELETE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品详情---从心愿清单删除:" + e.getMessage());
                Toast.makeText(Product_Info_Activity.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品详情---从心愿清单删除：" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Product_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                if (httpNormal.getStatus().equals("success")) {
                    is_wish = "0";
                    //更新界面
                    Message message = mHandler.obtainMessage();
                    message.what = ADDFAIL;
                    mHandler.sendMessage(message);
                    EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(), 1, null, goods_Info.getData().getProductId()));

                }
            }
        });

    }


    /**
     * 去评论
     */
    private void intoDiscuss() {
        // Writes the current productId back into goods_Info before leaving. Does nothing until
        // the details have loaded.
        if (goods_Info == null || goods_Info.getData() == null) {
            return;
        }
        goods_Info.getData().setProductId(productId);
        // Uses the stored currentUserId. Without it, the login screen opens tagged GOODS_DISCUSS;
        // otherwise Publish_Heart_Activity receives the id, the cover URL and the Chinese name.
        if (TextUtils.isEmpty(currentUserId)) {
            //还未登录，先跳转到登录界面
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.GOODS_DISCUSS);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, Publish_Heart_Activity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("cover", goods_Info.getData().getImage());
            intent.putExtra("name", goods_Info.getData().getChina_name());
            startActivity(intent);
        }
    }

    /**
     * 测肤功能
     */
    private void doSkinTest() {
        // With a login, this reloads the details and then immediately runs lijiceshi. The reload
        // is asynchronous, so lijiceshi does not wait for it.
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            //好的，这里在刷新一下数据
            getGoodsDetail();
            lijiceshi();
        } else {
            //还未登录
            Intent intent = new Intent(this, Login_Activity.class);
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.SKIN_TEST);
            startActivity(intent);
        }
    }

    private void lijiceshi() {
        // Starts the skin test only when sex and birthday are both non-null and non-empty;
        // otherwise the profile prompt is shown.
        if (UserSingle.getInstance(this).getSex() == null || UserSingle.getInstance(this).getSex().equals("")
                || UserSingle.getInstance(this).getBirthday() == null || UserSingle.getInstance(this).getBirthday().equals("")) {
            showAlert();
        } else {
            //这里开始测肤
            StartToActivity.doSkinTest(this, null);
        }
    }


    private AlertDialog alertDialog = null;

    /**
     * Builds a new non-cancelable dialog on each call, so only the two radio choices close it.
     * "前往" also opens the profile settings screen.
     */
    public void showAlert() {

        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);                //初始化XRadioGroup
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        //初始化标题
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("请先完善基本信息");
        //初始化取消
        RadioButton rb_edit_choose_false = (RadioButton) view.findViewById(R.id.rb_edit_choose_false);
        rb_edit_choose_false.setText("取消");
        rb_edit_choose_false.setTextColor(Color.parseColor("#007aff"));
        RadioButton rb_edit_choose_true = (RadioButton) view.findViewById(R.id.rb_edit_choose_true);
        rb_edit_choose_true.setText("前往");
        rb_edit_choose_true.setTextColor(Color.parseColor("#007aff"));

        alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        alertDialog.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int id) {
                switch (id) {
                    case R.id.rb_edit_choose_false:   //取消
                        alertDialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:    //前往基本信息编辑
                        alertDialog.dismiss();
                        startActivity(new Intent(Product_Info_Activity.this, User_Info_Setting_Information.class));
                        break;
                }

            }
        });
    }

    /**
     * 查看成分
     */
    private void look_Element() {
        // Same screen as the skin-match click, but with selectInd "1". goods_Info must already be
        // loaded, which holds because this is only wired up in setElement.
        Intent intent = new Intent(this, Goods_ComponentInfoNew_Activity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("goods", new Gson().toJson(goods_Info.getData()));
        intent.putExtra("selectInd","1");   //从产品详情成分查看中跳转进入
        startActivity(intent);
    }
    /*********************************************展示图适配器*********************************************************/

    //产品展示图适配器
    class Goods_Info_Img_Adapter extends PagerAdapter {
        private Context mContext;

        public Goods_Info_Img_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return goods_show_imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.layout_goods_show_image, null);
            ImageView iv_show_image = (ImageView) view.findViewById(R.id.iv_show_image);
            iv_show_image.setImageBitmap(goods_show_imgs.get(position));
            container.addView(view);

            AutoUtils.auto(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    /************************************友盟分享*************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share API so it receives the results of the screens it
        // started.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * type 1 产品分享
     * 其他 心得分享
     */
    private int shareType = 1;
    /**
     * Stored by toShare so that the share listener's onResult can report which item was shared. It
     * is set only for non-product shares.
     */
    private String shareCommentId = "";

    private void toShare(int type, String commentId) {
        // Does nothing until the details load, and requires WEIXIN to be installed. Type 1 shares
        // the product page; any other type shares the comment page for commentId. The thumbnail
        // falls back to the launcher icon when the image URL is empty.
        if (goods_Info == null || goods_Info.getData() == null) {
            return;
        }
        if (mUMShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            shareType = type;
            UMWeb web = null;
            UMImage thumb = null;
            if (goods_Info.getData().getImage().equals("")) {
                thumb = new UMImage(this, R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(this, goods_Info.getData().getImage());
            }
            if (type == 1) {
                web = new UMWeb(ShareUrl.RICH_PRODUCT + goods_Info.getData().getProductId());
            } else {
                web = new UMWeb(ShareUrl.getProductComment(goods_Info.getData().getProductId(), commentId));
                shareCommentId = commentId;
            }
            web.setThumb(thumb);
            // An empty Chinese name gets the generic recommendation title.
            web.setTitle(goods_Info.getData().getChina_name().equals("") ? "给您推荐一件优质化妆品" : goods_Info.getData().getChina_name());
            web.setDescription(goods_Info.getData().getChina_name().equals("") ? goods_Info.getData().getChina_name() : "给您推荐一件优质化妆品");
            new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(shareListener).open();
        } else {
            showToast("请安装微信");
        }

    }

    private void updateShareResult(int type) {
        // Reports a completed share. Type 1 sends productId to PRODUCT_SHARE; anything else sends
        // shareCommentId to PRODUCT_COMMENTSHARE. userId is added only when non-empty, and the
        // reply is only logged.
        Map<String, String> mapDatas = new HashMap<String, String>();
        String httpUrl;
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        if (type == 1) {
            mapDatas.put("productId", goods_Info.getData().getProductId());
            httpUrl = HttpUrl.PRODUCT_SHARE;
        } else {
            mapDatas.put("commentId", shareCommentId);
            httpUrl = HttpUrl.PRODUCT_COMMENTSHARE;
        }
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(httpUrl, mapDatas);
        OkHttpUtils.post().url(httpUrl).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品分享:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品分享:" + response);
            }
        });

    }

    /**
     * Only onResult reports to the server, using the shareType saved by toShare. onError and
     * onCancel only toast and log.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            KLog.e(platform.name() + "分享开始Goods_Info_Activity");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了Goods_Info_Activity");
            updateShareResult(shareType);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败Goods_Info_Activity" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了");
        }
    };


    /**
     * Called for each FreshUserInfo post. It re-reads the login and refreshes the match block only
     * if the details are loaded, since setUserMatch reads goods_Info.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        //重新判断用户是否登录
        currentUserId = UserSingle.getInstance(this).getUserId();
        if (goods_Info != null) {
            setUserMatch();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription made in onCreate and cancels any pending wish-icon
        // swap so it cannot run after the activity is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (wishTimer != null) {
            wishTimer.cancel();
        }
    }

}
