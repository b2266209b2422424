/*
 * Screen where the user picks a sex and marks which of three face regions show oil before moving
 * to SkinTestForFaceActivity2New. Taps on region images go through onViewClicked, which posts the
 * region index to mHandler; the handler calls setSelectType, which flips that faceType entry
 * between 0 and 1 and swaps the matching images. setNext checks faceType against three rules and
 * either shows a toast or starts the next activity with the sex and three flags as string extras.
 * onCreate binds the views before setSex and initViews touch them, and its EventBus registration
 * is undone in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.event.SkinTestListener;
import com.jalmeto.weijuchuangxiang.ui.SkinTestDialog;
import com.socks.library.KLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SkinForNormalActivity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.iv_lunkuotu)
    ImageView ivLunkuotu;
    @Bind(R.id.iv_etou)
    ImageView ivEtou;
    @Bind(R.id.iv_bizi)
    ImageView ivBizi;
    @Bind(R.id.iv_zuolian)
    ImageView ivZuolian;
    @Bind(R.id.iv_youlian)
    ImageView ivYoulian;
    @Bind(R.id.tv_xiayibu)
    TextView tvXiayibu;
    @Bind(R.id.ll_sex)
    RelativeLayout llSex;
    @Bind(R.id.v_sex)
    View vSex;
    @Bind(R.id.tv_nan)
    TextView tvNan;
    @Bind(R.id.tv_nv)
    TextView tvNv;

    /**
     * ETOU, LianXia and BIZI are positions in faceType and the values posted with
     * WHAT_CURRENT_INDEX; the cases 0, 1 and 2 in setSelectType rely on these exact numbers.
     */
    private final int ETOU=0;//额头
    private final int LianXia=1;//脸颊
    private final int BIZI=2;//鼻子

    ObjectAnimator animator;

    /**
     * Read by showAlert as an index into skin, so it must stay 0 or 1; setSex is the only place
     * that assigns it.
     */
    private int sexType;//性别 0：女性 1：男性


    private int[] skin = {R.mipmap.skin_shuiyou_nv, R.mipmap.skin_shuiyou_nan};
    /**
     * Each image pair is indexed by the region's faceType value: index 0 is shown while the region
     * is unmarked and index 1 once it is marked.
     */
    private int[] etou = {R.mipmap.etou_bai, R.mipmap.etou_huang};
    private int[] bizi = {R.mipmap.bizi_bai, R.mipmap.bizi_huang};
    private int[] zuolian = {R.mipmap.zuolian_bai, R.mipmap.zuolian_huang};
    private int[] youlian = {R.mipmap.youlian_bai, R.mipmap.youlian_huang};
    private int[] faceType= {0, 0, 0};//三个部位是否有出油 0:没有 1：有

    /**
     * Starts as 1 when the user's stored sex equals 男, else 0; onCreate replaces it when the
     * intent carries sexType.
     */
    private int sexNum = UserSingle.getInstance(SkinForNormalActivity.this).getSex().equals("男") ? 1 : 0;//性别
    protected Handler mHandler;
    SkinTestDialog alertDialog = null;

    private static final int WHAT_CURRENT_INDEX = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_skintest_forface1new);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent receives SkinTestListener
        // posts for the whole life of the activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent.hasExtra("sexType")) {
            // The extra is compared with 男 the same way as the stored value, so any other string
            // gives 0.
            sexNum = intent.getStringExtra("sexType").equals("男") ? 1 : 0;
        }
        setSex(sexNum);
        // Created in onCreate on the main thread, so messages are handled on the UI thread and
        // setSelectType can change images directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_CURRENT_INDEX:
                        // msg.obj holds the autoboxed int posted from onViewClicked, unboxed here
                        // back into a faceType index.
                        setSelectType((Integer)msg.obj);
                        break;
                }
            }
        };
        initViews();
    }

    private void initViews() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("水油检测");
        tvRight.setText("下一步");
        tvRight.setTextColor(Color.parseColor("#a4cdf9"));
        tvRight.setVisibility(View.GONE);
        // The help dialog opens by itself only when the user's stored skin type is null or empty.
        if (UserSingle.getInstance(this).getSkinType() == null || UserSingle.getInstance(this).getSkinType().equals("")) {
            showAlert();
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_right, R.id.iv_help, R.id.iv_etou, R.id.iv_bizi, R.id.iv_zuolian, R.id.iv_youlian, R.id.tv_xiayibu, R.id.ll_sex})
    public void onViewClicked(View view) {
        KLog.e("TAG","水油点击事件："+view.getId());
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.iv_help:
                showAlert();
                break;
            case R.id.iv_etou://额头
                // Region taps post a message instead of calling setSelectType directly, so the
                // toggle runs on a later pass of the main looper.
                mHandler.obtainMessage(WHAT_CURRENT_INDEX, ETOU).sendToTarget();
                break;
            case R.id.iv_bizi://鼻子
                mHandler.obtainMessage(WHAT_CURRENT_INDEX, BIZI).sendToTarget();
                break;
            case R.id.iv_zuolian://左脸
                mHandler.obtainMessage(WHAT_CURRENT_INDEX, LianXia).sendToTarget();
                break;
            // Both side images post LianXia, so either one toggles the same faceType entry, and
            // setSelectType changes both images together.
            case R.id.iv_youlian://右脸
                mHandler.obtainMessage(WHAT_CURRENT_INDEX, LianXia).sendToTarget();
                break;
            case R.id.tv_xiayibu://下一步
                setNext();
                break;
            case R.id.ll_sex://性别
                setSex(sexType == 0 ? 1 : 0);
                break;
        }
    }

    /**
     * 设置性别
     *
     * @param sex
     */
    private void setSex(int sex) {
        sexType = sex;
        if (sexType == 0) {
            animator = ObjectAnimator.ofFloat(vSex, "translationX", 0);
            animator.setDuration(200);
            animator.start();
            tvNv.setTextColor(Color.parseColor("#ffffff"));
            tvNan.setTextColor(Color.parseColor("#909090"));
            ivLunkuotu.setImageResource(R.mipmap.lunkuotu);
        } else {
            // Slides the indicator to the right edge of llSex. Before layout both widths are 0, so
            // the offset stays 0 until onWindowFocusChanged calls setSex again.
            animator = ObjectAnimator.ofFloat(vSex, "translationX", llSex.getWidth() - vSex.getWidth());
            animator.setDuration(200);
            animator.start();
            tvNan.setTextColor(Color.parseColor("#ffffff"));
            tvNv.setTextColor(Color.parseColor("#909090"));
            ivLunkuotu.setImageResource(R.mipmap.lunkuotu_nan);
        }
    }

    /**
     * 下一步
     */
    private void setNext() {
        // The rules are checked in order and the first match wins. For example, faceType {1,0,0}
        // hits the first rule and only shows a toast, while {1,0,1} passes all three and starts
        // the next screen with part1 y, part2 n and part3 y.
        if (faceType[0] == 1 && faceType[2] == 0) {
            showToast("额头出油，鼻子肯定出油");
        } else if (faceType[1] == 1 && faceType[0] == 0) {
            showToast("脸颊出油，额头肯定出油");
        } else if (faceType[1] == 1 && faceType[2] == 0) {
            showToast("脸颊出油，鼻子肯定出油");
        } else {
            Intent intent = new Intent(SkinForNormalActivity.this, SkinTestForFaceActivity2New.class);
            // sexType is sent as the string "0" or "1".
            intent.putExtra("sexType", sexType + "");
            intent.putExtra("part1", faceType[0] == 0 ? "n" : "y");
            intent.putExtra("part2", faceType[1] == 0 ? "n" : "y");
            intent.putExtra("part3", faceType[2] == 0 ? "n" : "y");
            startActivity(intent);
        }
    }

    //设置对应的部位是否有出油现象
    private void setSelectType(int select) {
        // The flipped value then picks the image from each pair, so the picture always matches the
        // stored flag.
        faceType[select]= faceType[select] == 0 ? 1 : 0;
        switch (select){
            case 0:
                ivEtou.setImageResource(etou[faceType[select]]);
                break;
            case 1:
                ivZuolian.setImageResource(zuolian[faceType[select]]);
                ivYoulian.setImageResource(youlian[faceType[select]]);
                break;
            case 2:
                ivBizi.setImageResource(bizi[faceType[select]]);
                break;
        }
    }

    /**
     * 帮助dialog
     */
    public void showAlert() {
        // skin[sexType] picks the dialog image by the current sex.
        alertDialog = new SkinTestDialog(SkinForNormalActivity.this, skin[sexType],
                "     点击出油的区域 选择结束或者没有出油情况,点击下一步");
        // Outside touches and the back key cannot close the dialog; only the onCancel callback
        // dismisses it.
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

    @Subscribe
    public void onEvent(SkinTestListener listener) {
        // Only a SkinTestListener whose type is 1 closes this screen; other types are ignored.
        if (listener != null && listener.getType() == 1) {
            back();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the current sex once the window has focus, when llSex and vSex have been
        // measured, so the indicator offset uses their real widths; this also runs on every later
        // focus change.
        setSex(sexType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
