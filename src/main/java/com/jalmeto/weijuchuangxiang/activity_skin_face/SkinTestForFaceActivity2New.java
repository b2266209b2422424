/*
 * Runs a six-step face questionnaire. The user taps a face picture to mark sensitive areas, red
 * veins, acne, fine lines and spots, then states whether nasolabial folds are present. Taps,
 * deletes and step changes all arrive as messages on mHandler, so the image view, the buttons and
 * a delayed worker thread share one ordered path on the main thread. selectType is the shared
 * cursor: it indexes the marker lists, the counters updated by setSkinTestResult, the hint texts
 * and the one-time alert flags. On the last step setFaceClick packs the counters into the result,
 * signs the request and posts it.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.SkinTestImage;
import com.jalmeto.weijuchuangxiang.bean.SkinTestResult;
import com.jalmeto.weijuchuangxiang.event.SkinTestListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.MapAreaImageView;
import com.jalmeto.weijuchuangxiang.ui.SkinTestDialog;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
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
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面部肤质
 */
public class SkinTestForFaceActivity2New extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.iv_help)
    ImageView ivHelp;
    @Bind(R.id.tv_shangyibu)
    TextView tvShangyibu;
    @Bind(R.id.tv_xiayibu)
    TextView tvXiayibu;
    @Bind(R.id.areaView)
    MapAreaImageView areaView;
    @Bind(R.id.rl_headview)
    RelativeLayout rlHeadview;//图片是添加到这里的

    /**
     * Read once when the activity object is built; the submitted userId comes from this value, not
     * from a later lookup.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private SkinTestResult skinTestResult = new SkinTestResult();
    /**
     * Seven counter objects, one per face area in mapArray order. They are created in initViews
     * and sent as part4 to part10.
     */
    private ArrayList<SkinTestResult.Type> skinTestResultType = new ArrayList<>();
    /**
     * A tapped area's index in this array picks its counter slot, so this order must match the
     * part4 to part10 mapping in setFaceClick.
     */
    private String[] mapArray = {"etou", "zuolianjia", "biliang", "youlianjia", "zuoxiaba", "xiaba", "youxiaba"};
    /**
     * This array and the next three are indexed by sexType (0 female, 1 male), so each needs
     * exactly two entries in that order.
     */
    private int[] skin = {R.mipmap.skin_nv, R.mipmap.skin_nan};//图片
    private int[] lunkuotu = {R.mipmap.lunkuotu, R.mipmap.lunkuotu_nan};//轮廓
    private int[] lunkuotu_falingwen = {R.mipmap.lunkuotu_falingwen, R.mipmap.lunkuotu_falingwen_nan};//法令纹轮廓
    private int[] imageview_array = {R.array.map_area, R.array.map_area_nan};//点击区域
    /**
     * One flag per step 0-5, set to 1 once that step's hint has popped up automatically.
     */
    private int[] alertType = {0, 0, 0, 0, 0, 0};

    private int sexType;

    @Bind(R.id.v_jindu_hong)
    View vJinduHong;
    @Bind(R.id.v_jindu_hui)
    View vJinduHui;
    @Bind(R.id.tv_jindu_mingan)
    TextView tvJinduMingan;
    @Bind(R.id.tv_jindu_hongxuesi)
    TextView tvJinduHongxuesi;
    @Bind(R.id.tv_jindu_doudou)
    TextView tvJinduDoudou;
    @Bind(R.id.tv_jindu_xiwen)
    TextView tvJinduXiwen;
    @Bind(R.id.tv_jindu_bandian)
    TextView tvJinduBandian;
    @Bind(R.id.tv_jindu_falingwen)
    TextView tvJinduFalingwen;
    @Bind(R.id.tv_zhushi)
    TextView tvZhushi;

    /**
     * 保存图片用到的相关属性
     */
    private int selectType = -1;//选择的是第几项，-1 表示尚未进入第一项
    /**
     * with is the screen width in pixels. ivWith, ivHeight and ivId describe the marker that the
     * current step places; getImageView sets them.
     */
    int with = 0, ivWith = 0, ivHeight = 0, ivId = 0;//添加的图片的动态属性
    /**
     * Five lists, one per marking step 0-4, each in tap order. Step 5 has no list, so only a
     * selectType below 5 may index it.
     */
    private ArrayList<ArrayList<SkinTestImage>> ivList = new ArrayList<>();//保存图片的数组
    ValueAnimator valueAnimator;//进度条

    /**
     * 法令纹相关属性
     */
    private int falingwenType = 0;//法令纹为0 表示无法令纹，1 表示有法令纹

    private String tishi[] = new String[6];//温馨提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_skintest_forface2new);
        ButterKnife.bind(this);
        // This registration pairs with unregister in onDestroy, and it relies on onEvent below
        // being a subscriber method.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        llTitle.getBackground().setAlpha(255);
    }

    private void initViews() {
        // The parsed value indexes the two-entry resource arrays, so it must be 0 or 1.
        sexType = Integer.parseInt(getIntent().getStringExtra("sexType"));//性别类型,0为女,1为男
        skinTestResult.setPart1(getIntent().getStringExtra("part1"));
        skinTestResult.setPart2(getIntent().getStringExtra("part2"));
        skinTestResult.setPart3(getIntent().getStringExtra("part3"));

        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("肤质问题");
        tvRight.setTextColor(Color.parseColor("#007aff"));

        tvRight.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Marker sizes in getImageView are fractions of this width, so markers scale with the
        // screen.
        with = wm.getDefaultDisplay().getWidth();

        for (int i = 0; i < 5; i++) {//创建五个集合，分别保存敏感、红血丝、疙瘩、细纹、斑点
            ivList.add(new ArrayList<SkinTestImage>());
        }

        tishi[0] = "敏感：点击脸部感觉容易灼热、刺痛的位置，如果没有特殊感觉，直接点击下一步";
        tishi[1] = "红血丝：在图中点出红血丝所在位置，如果没有，直接点击下一步";
        tishi[2] = "痘痘：哪里有痘痘就点击哪里哦，如果没有，直接点击下一步";
        tishi[3] = "细纹：点击面部有皱纹的地方，如果没有，直接点击下一步";
        tishi[4] = "斑点：点击面部有斑点的地方，如果没有，直接点击下一步";
        tishi[5] = "法令纹：恭喜，到最后一步啦，没有法令纹请直接点击提交哦";

        for (int i = 0; i < 7; i++) {//保存测试结果
            skinTestResultType.add(new SkinTestResult.Type());
        }

        // selectType starts at -1, so this forward message moves it to step 0 and runs the normal
        // step setup, including the first automatic hint.
        mHandler.obtainMessage(2, 1).sendToTarget();//进入第一项

        setFalingwen();//设置法令纹，第一次默认无法令纹
        // areaView is handed mHandler. addImageView and saveImageView read the payload of message
        // 0 as a map holding x, y and keys.
        areaView.initMapArea(imageview_array[sexType]);
        areaView.setHandler(mHandler);
    }

    /**
     * msg.what selects the action. 0 adds a marker at a tap, and 1 removes the current step's last
     * marker. 2 moves one step, with obj 0 meaning back and 1 forward. 3 refreshes the screen for
     * the new step once the progress animation is done.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    addImageView(msg.obj);
                    break;
                case 1:
                    deleteImageView();
                    break;
                case 2:
                    setSelectType((Integer) msg.obj);
                    break;
                case 3:
                    // getImageView runs first so that taps on the new step use that step's marker
                    // size and image.
                    getImageView();//设置图片属性
                    setImageView((Integer) msg.obj);//设置图片
                    break;
            }
        }
    };


    @OnClick({R.id.ll_back, R.id.tv_shangyibu, R.id.tv_xiayibu, R.id.rl_right, R.id.iv_help, R.id.ll_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_help:
                showAlert();
                break;
            case R.id.ll_back:
                back();
                break;
            case R.id.rl_right:
                break;
            case R.id.tv_shangyibu:
                // Previous is ignored on the first step, and next turns into submit on the last,
                // keeping selectType within 0-5.
                if (selectType != 0) {
                    mHandler.obtainMessage(2, 0).sendToTarget();
                }
                break;
            case R.id.tv_xiayibu:
                if (selectType != 5) {
                    mHandler.obtainMessage(2, 1).sendToTarget();
                } else {
                    setFaceClick();
                }
                break;
            case R.id.ll_delete:
                mHandler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * 添加图片
     */
    private void addImageView(Object data) {
        // On step 5 a tap anywhere only toggles the fold flag and swaps the outline image; no
        // marker is added.
        if (data != null) {
            if (selectType == 5) {//点击的是法令纹
                if (falingwenType == 0) {
                    falingwenType = 1;
                } else {
                    falingwenType = 0;
                }
                setFalingwen();//重新设置法令纹
            } else {
                Map<String, Object> maps = (HashMap<String, Object>) data;
                float x = (float) maps.get("x");
                float y = (float) maps.get("y");

                // Markers are centred on the tap, and one is added only if its lower half fits
                // inside rlHeadview. For example, with a height of 800 and a 72-pixel marker,
                // y=780 leaves 20, which is less than 36, so the tap is ignored.
                if (rlHeadview.getHeight() - (int) y >= ivHeight / 2) {//图片下半部分不超出RelativeLayout底部时才创建
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(ivWith, ivHeight));
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                    // With with=1080 on step 0 the marker is 90 by 72, so a tap at (300, 400)
                    // gives a left margin of 255 and a top margin of 364.
                    params.leftMargin = (int) x - ivWith / 2;
                    params.topMargin = (int) y - ivHeight / 2;
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(ivId);
                    rlHeadview.addView(imageView);

                    // Reached only on steps 0-4, where ivList has a list for selectType.
                    saveImageView(imageView, data);//保存图片
                }
            }
        }
    }

    /**
     * 保存图片
     */
    private void saveImageView(ImageView imageview, Object data) {
        Map<String, Object> maps = (HashMap<String, Object>) data;
        // keys[0] is the area key matched against mapArray, and keys[1] is the area's display
        // name.
        String[] codes = (String[]) maps.get("keys");
        float x = (float) maps.get("x");
        float y = (float) maps.get("y");

        // Counts this tap for its area and step. deleteImageView undoes the count with -1, using
        // the same stored key.
        setSkinTestResult(codes[0], selectType, 1);

        SkinTestImage skinTestImage = new SkinTestImage();
        skinTestImage.setImageView(imageview);
        skinTestImage.setSelectType(selectType);
        skinTestImage.setName_chain(codes[1]);//具体部位名称
        skinTestImage.setName_english(codes[0]);//具体部位英文简写
        // The tap centre, the marker size and the image are kept so that setImageView can rebuild
        // the view after removing it.
        skinTestImage.setWith(x);
        skinTestImage.setHeight(y);
        skinTestImage.setIvWith(ivWith);
        skinTestImage.setIvHeight(ivHeight);
        skinTestImage.setIvId(ivId);
        ivList.get(selectType).add(skinTestImage);
    }

    /**
     * 删除图片
     */
    private void deleteImageView() {
        // On step 5, delete only clears the fold choice. On other steps it removes the newest
        // marker alone, and an empty list is left untouched.
        if (selectType == 5) {
            falingwenType = 0;
            setFalingwen();
        } else {
            if (ivList.get(selectType).size() > 0) {
                // First the counter is decremented, then the view is detached and the entry
                // dropped, reversing what saveImageView did.
                setSkinTestResult(ivList.get(selectType).get(ivList.get(selectType).size() - 1).getName_english(), selectType, -1);

                rlHeadview.removeView(ivList.get(selectType).get(ivList.get(selectType).size() - 1).getImageView());
                ivList.get(selectType).remove(ivList.get(selectType).get(ivList.get(selectType).size() - 1));
            }
        }
    }


    /**
     * 设置选项
     */
    private void setSelectType(final int select) {
        // select 0 steps back; any other value steps forward. The bar moves in fifths of the grey
        // bar's width. For example, with a grey width of 500, going from step 1 to step 2 animates
        // from 100 to 200.
        if (select == 0) {
            selectType = --selectType;
            valueAnimator = ValueAnimator.ofInt(vJinduHui.getWidth() / 5 * (selectType + 1), vJinduHui.getWidth() / 5 * (selectType));
        } else {
            selectType = ++selectType;
            valueAnimator = ValueAnimator.ofInt(vJinduHui.getWidth() / 5 * (selectType - 1), vJinduHui.getWidth() / 5 * (selectType));
        }

        //改变颜色的动画值
        vJinduHong.getLayoutParams().width = vJinduHui.getWidth() / 5 * (selectType);
        // The red bar is first sized to the target width. The animator then drives it from the old
        // width to the same target over 200 ms.
        vJinduHong.requestLayout();

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int w = (Integer) valueAnimator.getAnimatedValue();
                vJinduHong.getLayoutParams().width = w;
                vJinduHong.requestLayout();
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();

        // The refresh (message 3) is posted from a worker thread. Going forward it waits 200 ms,
        // the length of the animation, so the markers and dots change after the bar finishes.
        // Going back it posts at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (select == 1) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mHandler.obtainMessage(3, select).sendToTarget();
            }
        }).start();

    }

    /**
     * 设置图片属性
     */
    private void getImageView() {
        // Sizes use integer division of the screen width. A width of 1080 gives 90x72, 67x46,
        // 43x43, 77x46 and 43x43 for steps 0-4. Step 5 matches no case and keeps step 4's values.
        switch (selectType) {
            case 0://敏感
                ivId = R.mipmap.skintest_mingan_h;
                ivWith = with / 12;
                ivHeight = with / 15;
                break;
            case 1://红血丝
                ivId = R.mipmap.skintest_xuesi_h;
                ivWith = with / 16;
                ivHeight = with / 23;
                break;
            case 2://痘痘
                ivId = R.mipmap.skintest_doudou;
                ivWith = with / 25;
                ivHeight = with / 25;

                break;
            case 3://细纹
                ivId = R.mipmap.skintest_xiwen_h;
                ivWith = with / 14;
                ivHeight = with / 23;
                break;
            case 4://斑点
                ivId = R.mipmap.skintest_bandian;
                ivWith = with / 25;
                ivHeight = with / 25;
                break;
        }
    }

    /**
     * 设置图片
     */
    private void setImageView(int select) {
        // The previous label is greyed on the first step. On the last step, next is relabelled as
        // submit.
        if (selectType == 0) {
            tvShangyibu.setTextColor(Color.parseColor("#cccccc"));
        } else {
            tvShangyibu.setTextColor(Color.parseColor("#323232"));
        }
        if (selectType == 5) {
            tvXiayibu.setText("提交");
            tvXiayibu.setTextColor(Color.parseColor("#007aff"));
        } else {
            tvXiayibu.setText("下一步");
            tvXiayibu.setTextColor(Color.parseColor("#323232"));
        }

        // The current step's dot turns red. Going back (select 0), the dot of the step just left
        // turns grey. Going forward, the previous step's dot is set red again.
        switch (selectType) {
            case 0:
                if (select == 0) {
                    tvJinduHongxuesi.setBackgroundResource(R.drawable.skintest_face_yuan_hui);
                }
                tvJinduMingan.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                break;
            case 1:
                if (select == 0) {
                    tvJinduDoudou.setBackgroundResource(R.drawable.skintest_face_yuan_hui);
                } else {
                    tvJinduMingan.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                }
                tvJinduHongxuesi.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                break;
            case 2:
                if (select == 0) {
                    tvJinduXiwen.setBackgroundResource(R.drawable.skintest_face_yuan_hui);
                } else {
                    tvJinduHongxuesi.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                }
                tvJinduDoudou.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                break;
            case 3:
                if (select == 0) {
                    tvJinduBandian.setBackgroundResource(R.drawable.skintest_face_yuan_hui);
                } else {
                    tvJinduDoudou.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                }
                tvJinduXiwen.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                break;
            case 4:
                if (select == 0) {
                    tvJinduFalingwen.setBackgroundResource(R.drawable.skintest_face_yuan_hui);
                } else {
                    tvJinduXiwen.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                }
                tvJinduBandian.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                break;
            case 5:
                if (select == 1) {
                    tvJinduBandian.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                }
                tvJinduFalingwen.setBackgroundResource(R.drawable.skintest_face_yuan_hong);
                break;
        }


        // Step 4 restores the plain outline when coming back from step 5. Step 5 shows the outline
        // that matches falingwenType.
        if (selectType == 4 || selectType == 5) {
            setFalingwen();
        }

        // All marker views are detached and their references cleared, so the next loop can tell
        // which views to rebuild.
        for (ArrayList<SkinTestImage> stis : ivList) {
            for (SkinTestImage sti : stis) {
                if (sti.getImageView() != null) {
                    rlHeadview.removeView(sti.getImageView());
                    sti.setImageView(null);
                }
            }
        }
        //为了避免跳转时叠加图片，先全部移除，再重新添加当前及之前各项的图片
        for (int i = 0; i <= selectType; i++) {
            if (i != 5) {//下标5是法令纹，没有图片
                for (SkinTestImage sti : ivList.get(i)) {
                    if (sti.getImageView() == null) {
                        ImageView imageView = new ImageView(this);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(sti.getIvWith(), sti.getIvHeight()));
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView
                                .getLayoutParams();
                        // Rebuilt with the same centring as addImageView, from the stored tap
                        // point and size. Markers of later steps stay in ivList while hidden and
                        // return when the user moves forward again.
                        params.leftMargin = (int) sti.getWith() - sti.getIvWith() / 2;
                        params.topMargin = (int) sti.getHeight() - sti.getIvHeight() / 2;
                        imageView.setLayoutParams(params);
                        imageView.setImageResource(sti.getIvId());
                        rlHeadview.addView(imageView);

                        sti.setImageView(imageView);
                    }
                }
            }
        }

        // The hint opens automatically once per step, and only for users with no stored skin type.
        // The help icon can reopen it at any time.
        if ((UserSingle.getInstance(this).getSkinType() == null
                || UserSingle.getInstance(this).getSkinType().equals(""))
                && alertType[selectType] == 0) {
            showAlert();
            alertType[selectType] = 1;
        }

    }

    /**
     * 设置法令纹
     */
    private void setFalingwen() {
        // Only step 5 can show the fold outline, and only while falingwenType is 1. Every other
        // case gets the plain outline for sexType.
        if (selectType == 5) {
            if (falingwenType == 0) {
                areaView.setImageResource(lunkuotu[sexType]);
            } else {
                areaView.setImageResource(lunkuotu_falingwen[sexType]);
            }
        } else {
            areaView.setImageResource(lunkuotu[sexType]);
        }
    }


    //设置测试结果
    private void setSkinTestResult(String areaKey, int step, int change) {
        // areaKey is a mapArray key choosing the area slot, step chooses the counter (0–4), and
        // change is +1 or -1.
        int areaIndex = 0;
        // A key not found in mapArray leaves areaIndex at 0, so the tap counts toward the first
        // area.
        for (int i = 0; i < 7; i++) {
            if (areaKey.equals(mapArray[i])) {
                areaIndex = i;
                break;
            }
        }
        KLog.e(areaKey + " * " + areaIndex + " * " + step + " * " + change);
        // For example, key biliang with step 2 and change +1 adds one to the beans count of slot
        // 2. Step 5 matches no case and changes nothing.
        switch (step) {
            case 0:
                skinTestResultType.get(areaIndex).setSensitive(skinTestResultType.get(areaIndex).getSensitive() + change);
                break;
            case 1:
                skinTestResultType.get(areaIndex).setAntiRedness(skinTestResultType.get(areaIndex).getAntiRedness() + change);
                break;
            case 2:
                skinTestResultType.get(areaIndex).setBeans(skinTestResultType.get(areaIndex).getBeans() + change);
                break;
            case 3:
                skinTestResultType.get(areaIndex).setWrinkle(skinTestResultType.get(areaIndex).getWrinkle() + change);
                break;
            case 4:
                skinTestResultType.get(areaIndex).setSpeckle(skinTestResultType.get(areaIndex).getSpeckle() + change);
                break;
        }
    }

    SkinTestDialog alertDialog = null;

    /**
     * 温馨提示
     */
    public void showAlert() {

        // The dialog shows the current step's hint, indented by leading spaces. It cannot be
        // cancelled by touch or back, so it closes only through its cancel callback, which
        // dismisses it.
        alertDialog = new SkinTestDialog(this, skin[sexType], "     " + tishi[selectType]);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnOkAndCancelListener(new SkinTestDialog.OnOkAndCancelListener() {

            @Override
            public void onCancel(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 开始测试，提交数据
     * 诊断测试
     */
    private void setFaceClick() {
        // part1 to part3 came from the intent. The seven area counters follow here in mapArray
        // order.
        showProgressDialog();
        skinTestResult.setPart4(skinTestResultType.get(0));
        skinTestResult.setPart5(skinTestResultType.get(1));
        skinTestResult.setPart6(skinTestResultType.get(2));
        skinTestResult.setPart7(skinTestResultType.get(3));
        skinTestResult.setPart8(skinTestResultType.get(4));
        skinTestResult.setPart9(skinTestResultType.get(5));
        skinTestResult.setPart10(skinTestResultType.get(6));
        // The fold answer is y or n, taken from falingwenType. Sex is fm for 0 and m for 1.
        skinTestResult.setIsNasolabialFolds(falingwenType == 0 ? "n" : "y");
        skinTestResult.setSex(sexType == 0 ? "fm" : "m");
        skinTestResult.setBirthday(DateUtil.TimeStamp2Date(UserSingle.getInstance(this).getBirthday(), "yyyy-MM-dd"));
        skinTestResult.setTestType("testType_photo");
        KLog.e("re", new Gson().toJson(skinTestResult));

        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("result", new Gson().toJson(skinTestResult));
        // The timestamp is in whole seconds. signature is added last, so MD5Util.sortString sees
        // only userId, result and timestamp.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.TEST_FACECLICK, mapDatas);

        OkHttpUtils
                .post()
                .url(HttpUrl.TEST_FACECLICK)
                .params(mapDatas)
                .build() //发起请求
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // On a network failure the progress dialog is hidden and a no-connection
                        // toast is shown.
                        KLog.e("e", e.toString());
                        dismissProgressDialog();
                        showToast("无法连接网络！");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        KLog.e("response", response);
                        dismissProgressDialog();
                        try
                        {
                            // The reply is read as JSON. Its message is toasted whatever the
                            // status. Only a success status posts SkinTestListener(1), passes the
                            // data value to StartToActivity.doSkinTest as the test id and closes
                            // this screen. A reply that is not valid JSON, or that lacks these
                            // keys, shows the retry toast.
                            JSONObject json = new JSONObject(response);
                            showToast(json.getString("message"));
                            if (json.getString("status").equals("success"))
                            {
                                EventBus.getDefault().post(new SkinTestListener(1));

                                String testid = json.get("data").toString();
                                StartToActivity.doSkinTest(SkinTestForFaceActivity2New.this, testid);
                                back();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            showToast("提交失败，请重试！");
                        }

                    }
                });

    }

    @Subscribe
    public void onEvent(SkinTestListener listener) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
