/*
 * Shows a product's review scores as one swipeable page per skin type, with a tab strip above and
 * a shared sort control. onCreate reads the product identifiers from the intent, wires the views,
 * then posts a signed request for the skin types. A parsed reply is stored and a handler message
 * triggers, in order, building one fragment per type, the pager adapter, the tab indicator and the
 * starting page picked by the incoming skin key. The sort controls push a sort type into every
 * fragment, once fragments exist. The fragments list is shared by the activity and its adapter.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.SkinType;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.shihao.library.XRadioGroup;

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

public class Goods_Skin_Score_Activity extends BaseFragmentActivity {

    /**
     * Message code sent once the skin-type list has been stored, so the page setup runs through
     * the handler.
     */
    private static final int WHAT_GET_SKIN_TYPE_SUCC = 1000;
    private ImageView iv_wenzhang_back;
    private MagicIndicator magic_skin_score;
    private ViewPager view_skin_socre;
    private ArrayList<Goods_Skin_Score_Fragment> fragments;
    private Skin_Score_Adapter adapter;
    private String productId;
    private String skinKey;
    private String productImage;
    private String productChinName;
    private XRadioGroup rb_group_goods_discuss;
    private RadioButton rb_sort_all_discuss;
    private RadioButton rb_sort_by_score;
    /**
     * Direction of the next score-sort click: true means the click sorts "down" and flips this to
     * false, false means it sorts "up" and flips back; any change of the checked button resets it
     * to true.
     */
    private boolean isSocreUp = true;
    private ImageView iv_show_up;
    private ImageView iv_show_down;
    private ArrayList<SkinType> skinList;
    /**
     * Created on the main thread as a field initializer, so its messages are handled there and the
     * views can be touched safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_SKIN_TYPE_SUCC:
                    setFragment();
                    // A limit equal to the page count keeps every page's fragment alive, so a
                    // later sort change reaches all of them, not only the ones near the current
                    // page.
                    view_skin_socre.setOffscreenPageLimit(fragments.size());
                    adapter = new Skin_Score_Adapter(getSupportFragmentManager());
                    view_skin_socre.setAdapter(adapter);
                    setMagicIndicator();
                    // Runs after setAdapter so the pager already has pages to select.
                    setNormalIndex();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_goods_skin_score);
        productId = getIntent().getStringExtra("productId");
        // Skin key the screen should open on; it is matched against the loaded skin types in
        // setNormalIndex.
        skinKey = getIntent().getStringExtra("skinKey");
        productImage = getIntent().getStringExtra("productImage");
        productChinName = getIntent().getStringExtra("productChinName");
        initView();
        // Called after initView so the pager and indicator exist by the time the reply arrives.
        getSkinType();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        iv_wenzhang_back = (ImageView) findViewById(R.id.iv_wenzhang_back);
        magic_skin_score = (MagicIndicator) findViewById(R.id.magic_skin_score);
        view_skin_socre = (ViewPager) findViewById(R.id.view_skin_socre);

        rb_group_goods_discuss = (XRadioGroup) findViewById(R.id.rb_group_goods_discuss);
        rb_sort_by_score = (RadioButton) findViewById(R.id.rb_sort_by_score);
        iv_show_up = (ImageView) findViewById(R.id.iv_show_up);
        iv_show_down = (ImageView) findViewById(R.id.iv_show_down);

        rb_group_goods_discuss.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                // Checking either button restores the default up/down arrow pair before applying
                // its sort.
                switch (i) {
                    case R.id.rb_sort_all_discuss:
                        KLog.e("TAG", "全部评论");
                        isSocreUp = true;
                        iv_show_up.setImageResource(R.mipmap.discuss_sore_up_select);
                        iv_show_down.setImageResource(R.mipmap.discuss_sore_down_select);
                        // "normal" asks each fragment for the unsorted list of all reviews.
                        setDiscussList("normal");
                        break;
                    case R.id.rb_sort_by_score:
                        KLog.e("TAG", "按评分排序");
                        isSocreUp = true;
                        iv_show_up.setImageResource(R.mipmap.discuss_sore_up_select);
                        // Selecting score sort starts at descending order and highlights the down
                        // arrow.
                        iv_show_down.setImageResource(R.mipmap.discuss_sore_down_selected);
                        setDiscussList("down");
                        break;
                }
            }
        });

        rb_sort_by_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after "all" is chosen, isSocreUp is true, so the first click sorts
                // "down" and sets it false; the second click sorts "up" and sets it true again.
                if (isSocreUp) {
                    iv_show_up.setImageResource(R.mipmap.discuss_sore_up_select);
                    iv_show_down.setImageResource(R.mipmap.discuss_sore_down_selected);
                    isSocreUp = isSocreUp ? false : true;
                    setDiscussList("down");
                } else {
                    iv_show_up.setImageResource(R.mipmap.discuss_sore_up_selected);
                    iv_show_down.setImageResource(R.mipmap.discuss_sore_down_select);
                    isSocreUp = isSocreUp ? false : true;
                    setDiscussList("up");
                }

            }
        });

        iv_wenzhang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * 对展示的评论进行排序
     */
    private void setDiscussList(String type) {
        // fragments are created only after the skin types have loaded
        if (fragments == null) {
            return;
        }

        // Every fragment gets the same type, one of "normal", "down" or "up", so swiping to
        // another skin type shows the same order.
        for (int i = 0; i < fragments.size(); i++) {
            Goods_Skin_Score_Fragment goods_skin_score_fragment = fragments.get(i);
            goods_skin_score_fragment.setType(type);
            KLog.e("TAG", "设置了 i :" + i);
        }
    }

    /**
     * 获取肤质类型
     */
    private void getSkinType() {

        Map<String, String> mapDatas = new HashMap<>();
        // Timestamp in whole seconds: 12345678 ms becomes "12345".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map while it holds only the timestamp, so it does not
        // feed into itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.URL_GET_SKIN_TYPE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.URL_GET_SKIN_TYPE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品列表---获取肤质分类：" + e.toString());
                // A failed request takes the no-data path and no pages are built.
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品列表---获取肤质分类--response:" + response);
                Gson gson = new Gson();
                ResponseObject<ArrayList<SkinType>> skin = gson.fromJson(response, new TypeToken<ResponseObject<ArrayList<SkinType>>>() {
                }.getType());
                // A reply that does not parse or has no list also shows the no-data state; an
                // empty list passes and later yields zero pages and zero tabs.
                if (skin == null || skin.getDataList() == null) {
                    setNodatasType(true);
                    return;
                }
                skinList = skin.getDataList();
                // The pages are built by the handler rather than here.
                mHandler.sendEmptyMessage(WHAT_GET_SKIN_TYPE_SUCC);
            }
        });

    }

    /**
     * 初始化fragment
     */
    private void setFragment() {

        // A new list on each load; each fragment is a fresh instance whose arguments carry its own
        // skin key plus the shared product id, image and name.
        fragments = new ArrayList<>();

        for (int i = 0; i < skinList.size(); i++) {
            SkinType skinType = skinList.get(i);

            Bundle bundle = new Bundle();
            bundle.putString("skinKey", skinType.getKey());
            bundle.putString("productId", productId);
            bundle.putString("productImage", productImage);
            bundle.putString("productChinName", productChinName);

            Goods_Skin_Score_Fragment fragment = new Goods_Skin_Score_Fragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    /**
     * 设置magic_indicator
     */
    private void setMagicIndicator() {

        magic_skin_score.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against the indicator asking for a count before any skin types have
                // loaded.
                return skinList == null ? 0 : skinList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // The tab label comes from the skin type's display value, while the fragment uses
                // its key.
                simplePagerTitleView.setText(skinList.get(index).getVal());
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#909090"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#323232"));
                // The page index is stored on the view so the click listener can read back which
                // tab was tapped.
                simplePagerTitleView.setTag(index);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        // Tapping a tab moves the pager, and the binding below updates the tab
                        // highlight.
                        view_skin_socre.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FF2741"));
                indicator.setLineHeight(4);
                return indicator;
            }
        });
        magic_skin_score.setNavigator(commonNavigator);

        // Binds the two so swiping the pager also moves the tab highlight and indicator line.
        ViewPagerHelper.bind(magic_skin_score, view_skin_socre);
    }

    /**
     * 设置当前默认选中项
     */
    private void setNormalIndex() {
        // Stays -1 when no skin type's key equals the incoming skinKey, including a null key;
        // ViewPager then treats -1 as the first page.
        int normal_index = -1;
        for (int i = 0; i < skinList.size(); i++) {
            SkinType skinType = skinList.get(i);
            if (skinType.getKey().equals(skinKey)) {
                normal_index = i;
                break;
            }
        }
        view_skin_socre.setCurrentItem(normal_index);
    }

    /**
     * Reads the activity's shared fragments list, so setFragment must have filled it before this
     * adapter is attached.
     */
    class Skin_Score_Adapter extends FragmentPagerAdapter {

        public Skin_Score_Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Goods_Skin_Score_Fragment fragment = (Goods_Skin_Score_Fragment) super.instantiateItem(container, position);
            // After a restore the fragment manager may hand back an existing fragment rather than
            // the one from getItem; writing it into the list keeps setDiscussList reaching the
            // instances actually shown.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the number of skin types loaded, so zero types gives an empty pager.
            return fragments.size();
        }
    }

}
