/*
 * Shows a shipping address passed in through the intent extras name, number, area and address, and
 * lets the user either confirm it or leave. Confirming returns the very intent that started the
 * screen with RESULT_OK, so the caller gets the same extras back. The close icon finishes with no
 * result set. The window is set up first, with no title bar and a translucent status bar.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.socks.library.KLog;

/**
 * 最新地址确认页
 */
public class Latest_Address_Activity extends FragmentActivity {
    private ImageView iv_finish;
    private TextView tv_username;
    private TextView tv_uesr_number;
    private TextView tv_user_area;
    private TextView tv_user_address;
    private TextView tv_confirm;

    private String name;
    private String number;
    private String area;
    private String address;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_latest_address);
        // Registers this screen with the app-wide activity manager.
        AppManager.getAppManager().addActivity(this);
        AutoUtils.setSize(this, true, 750, 1334);
        AutoUtils.auto(this);
        intent = getIntent();

        // Each extra is optional; a missing one leaves its field null.
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name");
            KLog.e("TAG", "name:" + name);
        }

        if (intent.hasExtra("number")) {
            number = intent.getStringExtra("number");
            KLog.e("TAG", "number:" + number);
        }

        if (intent.hasExtra("area")) {
            area = intent.getStringExtra("area");
            KLog.e("TAG", "area:" + area);
        }

        if (intent.hasExtra("address")) {
            address = intent.getStringExtra("address");
            KLog.e("TAG", "address:" + address);
        }

        initView();
        // These calls need initView to have run first, or the text views would still be null.
        tv_username.setText(name);
        tv_uesr_number.setText(number);
        tv_user_area.setText(area);
        tv_user_address.setText(address);


        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without calling setResult leaves RESULT_CANCELED as the result the
                // caller sees.
                finish();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands back the launching intent unchanged, so the caller reads the confirmed
                // address from the same extras it sent.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initView() {
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_uesr_number = (TextView) findViewById(R.id.tv_uesr_number);
        tv_user_area = (TextView) findViewById(R.id.tv_user_area);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    /**
     * Toggles only the translucent-status bit in the window flags: OR sets it, and AND with its
     * complement clears it, so every other flag keeps its value. The change takes effect through
     * setAttributes.
     */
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
