/*
 * Shows a new-message notification settings screen with a back area and three image buttons that
 * flip their selected state when tapped. ButterKnife.bind wires views and clicks through the
 * matching ViewBinder, and it runs after AppendMainBody has been given the layout so the ids
 * exist.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

public class User_Info_Message extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.iv_button1)
    ImageView ivButton1;
    @Bind(R.id.iv_button2)
    ImageView ivButton2;
    @Bind(R.id.iv_button3)
    ImageView ivButton3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.AppendMainBody(R.layout.activity_newmessagenotification);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The header is set in code: a grey back icon and the screen title.
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("新消息通知");
    }

    @OnClick({R.id.ll_back, R.id.iv_button1, R.id.iv_button2, R.id.iv_button3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.iv_button1:
                ivButton1.setSelected(ivButton1.isSelected()==false);
                break;
            case R.id.iv_button2:
                ivButton2.setSelected(ivButton2.isSelected()==false);
                break;
            case R.id.iv_button3:
                ivButton3.setSelected(ivButton3.isSelected()==false);
                break;
        }
    }
}
