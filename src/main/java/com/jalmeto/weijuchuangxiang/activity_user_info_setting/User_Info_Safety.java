/*
 * Account and security screen: it shows the user's nickname and bound phone and opens the
 * phone-binding and password screens. On creation it asks UserSingle for user info tagged with
 * this class name, and onEvent fills the two rows when a FreshUserInfo carrying the same tag
 * arrives on EventBus. Registration in onCreate is matched by unregistration in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class User_Info_Safety extends BaseFragmentActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_zhanghao)
    TextView tvZhanghao;
    @Bind(R.id.tv_shoujihao)
    TextView tvShoujihao;
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Class name used as a tag: it goes out with the info request, and onEvent compares it with
     * the event's origin so that info fetched for other screens is ignored.
     */
    private String fromActivity = getClass().getName();
    private UserInfo info;
    private String phone,nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_accountandsecurity);
        ButterKnife.bind(this);
        initView();
        // Registration comes before the request below so that an answer posted back for it can
        // reach onEvent.
        EventBus.getDefault().register(this);
        //发送fresh更新
        UserSingle.getInstance(this).getUserInfo(fromActivity,FreshUserInfo.NORMAL,currentUserId);
    }

    private void initView() {
        //back
        ivBack.setImageResource(R.mipmap.back_hui);
        //titile
        tvTitle.setText("账户安全");
    }


    @OnClick({R.id.ll_back, R.id.ll_shoujihao, R.id.ll_xiugaimima})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.ll_shoujihao:
                Intent intent = new Intent(this,User_Info_Do_Bind.class);
                // The row's current text is passed as is, so when no phone is bound the extra
                // holds the placeholder set in onEvent, not an empty string.
                intent.putExtra("phone",tvShoujihao.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_xiugaimima:
                Intent passwordIntent = new Intent(this,User_Info_Password.class);
                startActivity(passwordIntent);
                break;
        }
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo){
        if(freshUserInfo.getFromActivity().equals(getClass().getName())){
            info = freshUserInfo.getUserInfo();
            nickName = info.getUserInfo().getNickname();
            phone = info.getUserInfo().getPhone();
            // TextUtils.isEmpty treats null and "" alike, so a missing nickname and an empty one
            // both show the placeholder.
            if(!TextUtils.isEmpty(nickName)){
                tvZhanghao.setText(nickName);
            }else{
                tvZhanghao.setText("未设置");
            }
            if(!TextUtils.isEmpty(phone)){
                tvShoujihao.setText(phone);
            }else{
                tvShoujihao.setText("未绑定");
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this the bus keeps a reference to the destroyed activity and keeps calling
        // onEvent on it.
        EventBus.getDefault().unregister(this);
    }
}
