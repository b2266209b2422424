/*
 * Final screen of the forgotten-password flow: it shows its layout and, when the login link is
 * tapped, opens the login screen and then calls the inherited back().
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

/**
 *
 * 忘记密码 结束
 */
public class Forget_Pass_End extends BaseFragmentActivity {

    private TextView tv_forget_to_login;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_forget_finish);

        tv_forget_to_login= (TextView) findViewById(R.id.tv_forget_to_login);

        tv_forget_to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(Forget_Pass_End.this,Login_Activity.class);
                startActivity(intent);
                // This runs after startActivity, so the login screen is already launched before
                // this screen's inherited back() handling runs.
                back();
            }
        });

    }
}
