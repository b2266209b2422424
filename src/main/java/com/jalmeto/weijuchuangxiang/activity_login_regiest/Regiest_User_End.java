/*
 * Shows the registration-finished screen with three choices, each opening HomeActivity and
 * finishing this screen. Updating info passes module "updateInfo", browsing passes no module, and
 * the skin test passes "testFaceInfo" only when UserSingle already has a sex and a birthday.
 * Otherwise the skin test shows a non-cancelable dialog whose confirm choice opens
 * User_Info_Setting_Information.
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

import me.shihao.library.XRadioGroup;

public class Regiest_User_End extends BaseFragmentActivity {

    private Large_RelativeLayout rl_regiest_skin;

    private Large_RelativeLayout rl_regiest_userinfo;


    private Large_LinearLayout ll_regiest_look;

    private String userId;
    private AlertDialog alertDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after the layout is appended, so its findViewById lookups can find the
        // layout's views.
        AppendMainBody(R.layout.activity_regiest_finish);

        // Null when the caller sent no userId extra.
        userId = getIntent().getStringExtra("userId");



        initView();
    }

    private void initView() {
        rl_regiest_skin = findViewById(R.id.rl_regiest_skin);
        rl_regiest_userinfo = findViewById(R.id.rl_regiest_userinfo);
        ll_regiest_look = findViewById(R.id.ll_regiest_look);

        rl_regiest_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Regiest_User_End.this, HomeActivity.class);
                intent.putExtra("module", "updateInfo");
                startActivity(intent);
                // finish() removes this screen, so pressing back from HomeActivity does not return
                // to it.
                finish();
            }
        });
        rl_regiest_skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户 性别  &  生日是否完善. 来决定是否弹窗提示
                lijiceshi();
            }
        });
        ll_regiest_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到首页
                Intent intent = new Intent(Regiest_User_End.this,HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void lijiceshi() {
        //判断Sex  & 生日
        String sex = UserSingle.getInstance(this).getSex();
        String birthday = UserSingle.getInstance(this).getBirthday();
        // Both values must be non-null and non-empty. For example, a stored sex with an empty
        // birthday still leads to the dialog.
        if (sex != null && !sex.equals("") && birthday != null && !birthday.equals("")) {
            //跳转到首页的测肤模块
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("module", "testFaceInfo");
            startActivity(intent);
            finish();

        } else {
            showAlert();
        }
    }
    public void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);

        // The group's checked-change listener acts as soon as either choice is selected; there is
        // no separate confirm button.
        XRadioGroup rg_edit_choose = view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_title = view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("请先完善基本信息");
        RadioButton rb_edit_choose_false = view.findViewById(R.id.rb_edit_choose_false);
        rb_edit_choose_false.setText("取消");
        rb_edit_choose_false.setTextColor(Color.parseColor("#007aff"));
        RadioButton rb_edit_choose_true = view.findViewById(R.id.rb_edit_choose_true);
        rb_edit_choose_true.setText("前往");
        rb_edit_choose_true.setTextColor(Color.parseColor("#007aff"));

        // Kept in a field so the group listener can dismiss it; each call builds a new dialog and
        // overwrites the field. Because it is not cancelable, only the two choices close it.
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();


        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                    // The settings screen opens on top without finishing this activity, so
                    // returning from it lands back here, where the skin test can be tried again.
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        startActivity(new Intent(Regiest_User_End.this, User_Info_Setting_Information.class));
                        break;
                }
            }
        });
    }
}
