/*
 * Shows a feedback menu of four rows; tapping any row starts User_Info_FanKui_Edit with a title
 * and a hint text chosen for that row, and the header's back area calls the base class back().
 * onCreate hands the layout to AppendMainBody and only then runs initView, because every
 * findViewById there looks up ids in that layout and would return null before it is in place.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_fankui.User_Info_FanKui_Edit;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;

public class User_Info_FanKui extends BaseFragmentActivity {


    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * One row per feedback category; initView wires each row to the edit screen with its own
     * extras.
     */
    private Large_RelativeLayout rl_user_fankui_zhanghao;
    private Large_RelativeLayout rl_user_fankui_gongneng;
    private Large_RelativeLayout rl_user_fankui_baocuo;
    private Large_RelativeLayout rl_user_fankui_xiaoxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.AppendMainBody(R.layout.activity_user_info_fan_kui);
        initView();
    }

    private void initView() {
        rlBack=(RelativeLayout)findViewById(R.id.ll_back);
        ivBack=(ImageView)findViewById(R.id.iv_back);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        rl_user_fankui_zhanghao=(Large_RelativeLayout)findViewById(R.id.rl_user_fankui_zhanghao);
        rl_user_fankui_gongneng=(Large_RelativeLayout)findViewById(R.id.rl_user_fankui_gongneng);
        rl_user_fankui_baocuo=(Large_RelativeLayout)findViewById(R.id.rl_user_fankui_baocuo);
        rl_user_fankui_xiaoxi=(Large_RelativeLayout)findViewById(R.id.rl_user_fankui_xiaoxi);

        // The header is filled in code rather than by the layout: a grey back icon and the screen
        // title.
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("意见反馈");

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rl_user_fankui_zhanghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row builds a fresh Intent, and the edit screen gets the row's category
                // under the key title and its hint under info, so that screen must read those same
                // keys. A new category needs a new row id, field and listener following this
                // pattern.
                Intent intent=new Intent(User_Info_FanKui.this,User_Info_FanKui_Edit.class);
                intent.putExtra("title","账户问题");
                intent.putExtra("info","账户问题…");
                startActivity(intent);
            }
        });
        rl_user_fankui_gongneng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(User_Info_FanKui.this,User_Info_FanKui_Edit.class);
                intent.putExtra("title","功能问题");
                // This hint text is shared by this row and the two below; only the account row
                // passes a different one.
                intent.putExtra("info","请写下您的功能建议或发现的系统问题…");
                startActivity(intent);
            }
        });
        rl_user_fankui_baocuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(User_Info_FanKui.this,User_Info_FanKui_Edit.class);
                intent.putExtra("title","APP报错");
                intent.putExtra("info","请写下您的功能建议或发现的系统问题…");
                startActivity(intent);
            }
        });
        rl_user_fankui_xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(User_Info_FanKui.this,User_Info_FanKui_Edit.class);
                intent.putExtra("title","直接反馈");
                intent.putExtra("info","请写下您的功能建议或发现的系统问题…");
                startActivity(intent);
            }
        });

    }
}
