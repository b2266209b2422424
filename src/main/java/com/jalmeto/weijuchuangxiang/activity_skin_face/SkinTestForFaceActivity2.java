/*
 * Runs a six-step face questionnaire in which a ViewPager shows one face outline per step. The
 * activity keeps the title, the two step buttons and the help text in line with the current page.
 * Page changes, whether from swiping or from the step buttons, arrive in onPageSelected, which
 * stores selectType and calls setSelectType. selectType is the one index shared by the title,
 * tishi, the dialog and the icon sizes. Each page's MapAreaImageView is given mHandler: a message
 * with what 0 stores a map in maps, and a page click posts what 1, which reads that map in
 * addImageView.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.SkinTestImage;
import com.jalmeto.weijuchuangxiang.bean.SkinTestResult;
import com.jalmeto.weijuchuangxiang.ui.MapAreaImageView;
import com.jalmeto.weijuchuangxiang.ui.SkinTestDialog;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SkinTestForFaceActivity2 extends BaseFragmentActivity {
    //返回
    @Bind(R.id.iv_back)
    ImageView ivBack;
    //标题
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.tv_shangyibu)
    TextView tvShangyibu;
    @Bind(R.id.tv_xiayibu)
    TextView tvXiayibu;
    @Bind(R.id.viewpage)
    ViewPager viewpage;
    ViewPageAdapter viewPageAdapter;
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private SkinTestResult skinTestResult = new SkinTestResult();
    /**
     * Holds one SkinTestResult.Type per mapArray entry; initViews fills it with seven, the length
     * of mapArray.
     */
    private ArrayList<SkinTestResult.Type> skinTestResultType = new ArrayList<SkinTestResult.Type>();
    private String[] mapArray = new String[]{"etou", "zuolianjia", "biliang", "youlianjia", "zuoxiaba",
            "xiaba", "youxiaba"};
    //男1女0
    private int sexType;
    /**
     * These arrays are indexed by sexType: entry 0 is used when getSex() is not "男" and entry 1
     * when it is. For example, sexType 1 selects R.mipmap.skin_nan and R.array.map_area_nan.
     */
    private int[] skin = new int[]{R.mipmap.skin_nv, R.mipmap.skin_nan};
    private int[] lunkuotu = new int[]{R.mipmap.lunkuotu, R.mipmap.lunkuotu_nan};
    private int[] lunkuotu_falingwen = new int[]{R.mipmap.lunkuotu_falingwen, R.mipmap.lunkuotu_falingwen_nan};
    private int[] imageview_array = new int[]{R.array.map_area, R.array.map_area_nan};
    //当前选择的选项
    private int selectType = 0;
    //屏幕宽度
    int with = 0;
    /**
     * ivWith and ivHeight are pixel sizes that getImageView derives from the screen width for the
     * current step, and ivId is that step's icon resource.
     */
    int ivWith = 0;
    int ivHeight = 0;
    int ivId = 0;
    private ArrayList<ArrayList<SkinTestImage>> ivList = new ArrayList<ArrayList<SkinTestImage>>();
    //男女法令纹不同
    private int falingwenType = 0;
    //导航标题
    private String[] title = new String[6];
    //提示消息
    private String[] tishi = new String[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_skintest_forface2);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        sexType = UserSingle.getInstance(this).getSex().equals("男") ? 1 : 0;
        //默认图片
        ivBack.setImageResource(R.mipmap.back_hui);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels; getImageView divides it to size the icons.
        with = wm.getDefaultDisplay().getWidth();
        //初始化数据
        for (int i = 0; i < 5; i++) {
            ivList.add(new ArrayList<SkinTestImage>());
        }
        title[0] = "敏感问题(1/6)";
        title[1] = "红血丝问题(2/6)";
        title[2] = "痘痘问题(3/6)";
        title[3] = "细纹问题(4/6)";
        title[4] = "斑点问题(5/6)";
        title[5] = "法令纹问题(6/6)";

        tishi[0] = "敏感：点击脸部感觉容易灼热、刺痛的位置，如果没有特殊感觉，直接点击下一步";
        tishi[1] = "红血丝：在图中点出红血丝所在位置，如果没有，直接点击下一步";
        tishi[2] = "痘痘：哪里有痘痘就点击哪里哦，如果没有，直接点击下一步";
        tishi[3] = "细纹：点击面部有皱纹的地方，如果没有，直接点击下一步";
        tishi[4] = "斑点：点击面部有斑点的地方，如果没有，直接点击下一步";
        tishi[5] = "法令纹：恭喜，到最后一步啦，没有法令纹请直接点击提交哦";

        for (int i = 0; i < 7; i++) {
            skinTestResultType.add(new SkinTestResult.Type());
        }

        // This listener is the only place selectType changes. The step buttons only move the pager
        // and leave the bookkeeping to onPageSelected.
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position                     Position index of the first page currently being displayed.
             *                                     Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset               Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels         Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                selectType = position;
                setSelectType();
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With a limit of 6 and only six pages, every page is within range of the current one, so
        // each page view is kept once built and its area map stays set up.
        viewpage.setOffscreenPageLimit(6);
        viewPageAdapter = new ViewPageAdapter(this);
        viewpage.setAdapter(viewPageAdapter);
        // setAdapter does not report the initial page through onPageSelected, so this call sets
        // the title and buttons for page 0 directly.
        setSelectType();
    }

    @OnClick({R.id.ll_back, R.id.iv_help, R.id.ll_delete, R.id.tv_xiayibu, R.id.tv_shangyibu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.iv_help:
                showAlert();
                break;
            case R.id.tv_xiayibu:
                // Bounded at both ends: on page 5 this button does not move the pager, and on page
                // 0 the other button does nothing. setCurrentItem then triggers onPageSelected for
                // the new page.
                if (selectType != 5) {
                    viewpage.setCurrentItem(selectType + 1);
                }
                break;

            case R.id.tv_shangyibu:
                if (selectType != 0) {
                    viewpage.setCurrentItem(selectType - 1);
                }
                break;
        }
    }

    //标题与导航按钮配色修改
    private void setSelectType() {
        // The title and getImageView both read selectType, so it must be updated before this call.
        // Only pages 0, 1, 4 and 5 change the button colours; pages 2 and 3 keep what the
        // neighbouring page set. For example, moving 0→1 makes tvShangyibu dark again, and moving
        // 5→4 restores tvXiayibu's text and colour.
        tvTitle.setText(title[selectType]);
        getImageView();
        switch (selectType) {
            case 0:
                tvShangyibu.setTextColor(Color.parseColor("#cccccc"));
                break;
            case 1:
                tvShangyibu.setTextColor(Color.parseColor("#323232"));
                break;
            case 4:
                tvXiayibu.setText("下一步");
                tvXiayibu.setTextColor(Color.parseColor("#323232"));
                break;
            case 5:
                tvXiayibu.setText("提交");
                tvXiayibu.setTextColor(Color.parseColor("#007aff"));
                break;
            default:
                break;
        }
    }

    SkinTestDialog alertDialog = null;

    /**
     * 向导提示
     */
    public void showAlert() {
        // Each call builds a new dialog with the sex-specific picture and the current step's tishi
        // text, and replaces alertDialog. The dialog cannot be closed by an outside tap or back,
        // only through onCancel.
        alertDialog = new SkinTestDialog(this, skin[sexType],
                "     " + tishi[selectType]);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnOkAndCancelListener(new SkinTestDialog.OnOkAndCancelListener() {

            @Override
            public void onCancel(View V) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sizes are integer fractions of the screen width. With a width of 1080, step 0 gives 90 by 72
     * and step 1 gives 67 by 46, because the division truncates. Step 5 leaves the previous step's
     * values in place.
     */
    private void getImageView() {
        switch (selectType) {
            case 0:
                ivId = R.mipmap.skintest_mingan_h;
                ivWith = with / 12;
                ivHeight = with / 15;
                break;
            case 1:
                ivId = R.mipmap.skintest_xuesi_h;
                ivWith = with / 16;
                ivHeight = with / 23;
                break;
            case 2:
                ivId = R.mipmap.skintest_doudou;
                ivWith = with / 25;
                ivHeight = with / 25;
                break;
            case 3:
                ivId = R.mipmap.skintest_xiwen_h;
                ivWith = with / 14;
                ivHeight = with / 23;
                break;
            case 4:
                ivId = R.mipmap.skintest_bandian;
                ivWith = with / 25;
                ivHeight = with / 25;
                break;
            case 5:
                break;
        }
    }

    private void addImageView() {
        // maps stays null until a what-0 message arrives, so clicks before then do nothing, and
        // later clicks reuse the last map stored. The casts expect "keys" to be a non-empty
        // String[] and "x" and "y" to be Float; anything else throws at the cast, the unboxing or
        // code[0].
        if (maps != null) {
            String code[] = (String[]) maps.get("keys");
            float x = (Float) maps.get("x");
            float y = (Float) maps.get("y");
            showToast(code[0]);
        }
    }

    /**
     * Holds one page's views; the constructor binds them from the inflated page view into this
     * holder.
     */
    static class ViewHolder {

        @Bind(R.id.areaView)
        MapAreaImageView areaView;

        @Bind(R.id.rl_headview)
        RelativeLayout rlHeadview;

        @Bind(R.id.tv_zhushi)
        TextView tvZhushi;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    Map<String, Object> maps = null;

    /**
     * Created during activity construction on the main thread, so messages are handled there and
     * maps is written and read on that one thread.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    maps = (HashMap<String, Object>) msg.obj;//获取对象
                    break;
                case 1:
                    addImageView();
                    break;
            }

        }
    };

    class ViewPageAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private Context mContext;

        public ViewPageAdapter(Context mContext) {
            this.inflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Fixed at six to match title and tishi, whose entries are indexed by page position.
            return 6;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with attachToRoot false and added by hand below, so the same view can be
            // returned as the page's key object.
            View contentView = inflater.inflate(R.layout.viewpage_skintest_forface2, container, false);
            final ViewHolder viewHolder = new ViewHolder(contentView);

            container.addView(contentView);
            //自动适配
            AutoUtils.auto(contentView);

            //加载轮廓图
            viewHolder.areaView.setImageResource(lunkuotu[sexType]);
            viewHolder.tvZhushi.setText(tishi[position]);

            // The clickable areas come from the sex-specific array resource, matching the outline
            // image set just above.
            viewHolder.areaView.initMapArea(imageview_array[sexType]);//按性别设置可点击区域
            viewHolder.areaView.setHandler(mHandler);
            viewHolder.areaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only posts what 1; the data it uses must already have reached
                    // mHandler as a what-0 message.
                    mHandler.sendEmptyMessage(1);
                }
            });

            return contentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, as returned from instantiateItem, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
