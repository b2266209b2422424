/*
 * Shows an "about" screen. The base class attaches the layout first. initView then looks up the
 * header and row views, sets the title, and shows the app's version name. Clicks from the back
 * area and the rows all go through one listener, which picks its action by view id. Two of the
 * rows open XieYiWangYeActivity, each with a different "TYPE" extra.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.XieYiWangYeActivity;
import com.jalmeto.weijuchuangxiang.app_utils.VersionUtils;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;

public class User_Info_About extends BaseFragmentActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private Large_LinearLayout ll_setting_fuwu;
    private Large_LinearLayout ll_setting_gongneng_jieshao;
    private Large_LinearLayout ll_setting_tousu;
    private TextView tv_versionname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after AppendMainBody so that its findViewById lookups can find the views
        // of this layout.
        AppendMainBody(R.layout.activity_user_info_setting_about_us);
        initView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_versionname = (TextView) findViewById(R.id.tv_versionname);
        ll_setting_fuwu = (Large_LinearLayout) findViewById(R.id.ll_setting_fuwu);
        ll_setting_gongneng_jieshao = (Large_LinearLayout) findViewById(R.id.ll_setting_gongneng_jieshao);
        ll_setting_tousu = (Large_LinearLayout) findViewById(R.id.ll_setting_tousu);
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("关于我们");
        // The label is "YOFO " followed by whatever version name VersionUtils returns for this
        // context.
        tv_versionname.setText("YOFO "+VersionUtils.getAppVersionName(this));
        rlBack.setOnClickListener(listener);
        ll_setting_fuwu.setOnClickListener(listener);
        ll_setting_gongneng_jieshao.setOnClickListener(listener);
        ll_setting_tousu.setOnClickListener(listener);
    }
    /**
     * Field initializers run when the activity object is built, before onCreate, so listener is
     * already set when initView registers it.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent =null;
            // R.id.ll_back is the id of the view held in rlBack, so clicking that area lands in
            // the first case.
            switch (view.getId()) {
                case R.id.ll_back:
                    back();
                    break;
                case R.id.ll_setting_fuwu:
                   intent = new Intent(User_Info_About.this,XieYiWangYeActivity.class);
                    // TYPE is passed as a string, "3" here and "2" for the feature-introduction
                    // row; the activity that receives it decides what each value means.
                    intent.putExtra("TYPE","3");
                    startActivity(intent);
                    break;
                case R.id.ll_setting_gongneng_jieshao:
                    intent = new Intent(User_Info_About.this,XieYiWangYeActivity.class);
                    intent.putExtra("TYPE","2");
                    startActivity(intent);
                    break;
            }
        }

    };
}
