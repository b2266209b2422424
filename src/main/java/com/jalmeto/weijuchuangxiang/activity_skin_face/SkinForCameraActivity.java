package com.jalmeto.weijuchuangxiang.activity_skin_face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.event.SkinTestListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Start of every skin test (StartToActivity.doSkinTest with no test id). The face photo step is
 * shown with the outline of the user's sex; no camera is used here, so the shutter button goes
 * straight on to the oil check, SkinForNormalActivity, with the stored sex as "sexType". Closes
 * itself when the test has been submitted (SkinTestListener type 1).
 */
public class SkinForCameraActivity extends BaseFragmentActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivLunkuotu;
    private TextView tvPaizhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_skintest_forcamera);
        EventBus.getDefault().register(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivLunkuotu = (ImageView) findViewById(R.id.iv_lunkuotu);
        tvPaizhao = (TextView) findViewById(R.id.tv_paizhao);
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("肤质检测");
        final String sex = UserSingle.getInstance(this).getSex();
        ivLunkuotu.setImageResource("男".equals(sex) ? R.mipmap.lunkuotu_nan : R.mipmap.lunkuotu);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        tvPaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SkinForCameraActivity.this, SkinForNormalActivity.class);
                intent.putExtra("sexType", sex == null ? "" : sex);
                startActivity(intent);
            }
        });
    }

    @Subscribe
    public void onEvent(SkinTestListener listener) {
        if (listener != null && listener.getType() == 1) {
            back();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
