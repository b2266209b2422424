/*
 * Shows a full-screen, title-less dialog-style screen that closes when its background view
 * v_beijing is tapped. onCreate sets the translucent status flag before setContentView, registers
 * with AppManager and passes 750 by 1334 to AutoUtils before binding views. back() finishes
 * through AppManager and plays a scale then slide-out transition. onDestroy removes the activity
 * from AppManager again.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

public class Face_Result_Dialog_Activity extends FragmentActivity {

    private View v_beijing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_face_result_dialog);
        AppManager.getAppManager().addActivity(this);
        AutoUtils.setSize(this, true, 750, 1334);
        AutoUtils.auto(this);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        v_beijing=findViewById(R.id.v_beijing);
        v_beijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }


    public void back(){
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
