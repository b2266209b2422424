/*
 * Shows how many people registered with the user's invite code, with the number coloured, and
 * shows the code with a copy button. Both values come from UserSingle. When there is no code, "暂无"
 * is shown and the button is grey and disabled. Otherwise the button is red, and tapping it puts
 * the code on the clipboard and shows a toast.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.utils.StringBufferUtils;

/**
 * 用户：我的邀请
 */
public class UserInfo_Invite_Activity extends BaseFragmentActivity {

    private ImageView iv_back;//返回
    private TextView tv_invite_number;//受邀注册人数
    private TextView tv_invite_info;//邀请码
    private TextView tv_copy_invite;//复制

    /**
     * Read when the activity object is built, before onCreate. onCreate may replace it with "暂无",
     * and the copy listener reads this field at click time.
     */
    private String inviteCode = UserSingle.getInstance(this).getInviteCode();//邀请码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_invite);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_invite_number = (TextView) findViewById(R.id.tv_invite_number);
        tv_invite_info = (TextView) findViewById(R.id.tv_invite_info);
        tv_copy_invite = (TextView) findViewById(R.id.tv_copy_invite);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String inviteNum = UserSingle.getInstance(UserInfo_Invite_Activity.this).getInviteNum();
        // A null or empty count is shown as "0", so the text always holds a number to colour.
        if (TextUtils.isEmpty(inviteNum)) {
            inviteNum = "0";
        }
        String showText = "受邀注册人数" + inviteNum + "人";
        // getSpanned receives the full text, the part of it to colour and the colour as a hex
        // string.
        tv_invite_number.setText(StringBufferUtils.getSpanned(showText, inviteNum, "#FF5468"));//更改颜色


        // With no code the button is disabled, so its click listener cannot copy "暂无".
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCode = "暂无";
            tv_copy_invite.setBackgroundResource(R.drawable.gray_circle_background);
            tv_copy_invite.setEnabled(false);
        } else {
            tv_copy_invite.setBackgroundResource(R.drawable.red_circle_background);
            tv_copy_invite.setEnabled(true);
        }
        tv_invite_info.setText(inviteCode);//邀请码
        tv_copy_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建ClipData对象
                ClipData mClipData = ClipData.newPlainText("YoFo", inviteCode);
                //传递ClipData对象
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(UserInfo_Invite_Activity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
