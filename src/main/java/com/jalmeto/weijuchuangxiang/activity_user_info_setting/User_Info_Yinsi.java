/*
 * Privacy settings screen: a toggle image reflects the cached flag myPir, and two rows open the
 * same list screen with a fromType extra of 0 or 1. Tapping the toggle posts the opposite flag to
 * the server; only when the reply reports success does it flip myPir, store it in UserSingle,
 * reselect the toggle and post a UserInfo_Other_Yinsi_Listener event. A failed reply leaves this
 * state as it was.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.event.UserInfo_Other_Yinsi_Listener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class User_Info_Yinsi extends BaseFragmentActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_button1)
    ImageView ivButton1;//隐私设置
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Cached flag read from UserSingle when the activity is built; 0 shows the toggle unselected
     * and any other value selected.
     */
    private int myPir = UserSingle.getInstance(this).getPri();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_yinsi);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied on every focus change, so the toggle matches myPir whenever the window gains
        // or loses focus.
        ivButton1.setSelected(myPir!=0);
    }

    /**
     * ui组件显示
     */
    private void initViews() {
        //back
        ivBack.setImageResource(R.mipmap.back_hui);
        //titile
        tvTitle.setText("隐私设置");
    }

    @OnClick({R.id.ll_back,R.id.iv_button1, R.id.ll_baimingdan, R.id.ll_heimingdan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.iv_button1://接口管理用户的是否允许被浏览
                manageOwnWishPri();
                break;
            case R.id.ll_baimingdan:
                Intent intent = new Intent(this,User_Info_Yinsi_List.class);
                intent.putExtra("fromType",0);
                startActivity(intent);
                break;
            case R.id.ll_heimingdan:
                Intent blackListIntent = new Intent(this,User_Info_Yinsi_List.class);
                blackListIntent.putExtra("fromType",1);
                startActivity(blackListIntent);
                break;
        }
    }

    //管理是否允许被浏览API
    private void manageOwnWishPri() {
        //1、显示进度条
        showProgressDialog();
        //2、准备好请求参数
        Map<String,String> mapDatas = new HashMap<>();
        mapDatas.put("userId",currentUserId);
        // The request carries the inverse of the current flag: myPir 0 sends "1", any other value
        // sends "0". myPir itself is not touched until the server confirms.
        mapDatas.put("pri",((myPir == 0) ? 1 : 0) +"");

        // Timestamp in whole seconds since the epoch.
        mapDatas.put("timestamp",new Date().getTime()/1000+"");
        // The signature is computed after userId, pri and timestamp are in the map and before the
        // signature key is added, so moving this line changes what gets signed.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        //3、打出日志
        HttpUrl.logUrl(HttpUrl.USER_MANAGEOWNWISHPRI,mapDatas);
        //4、开始请求
        OkHttpUtils
                .post()
                .url(HttpUrl.USER_MANAGEOWNWISHPRI)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG",e.toString());
                        // The progress dialog is dismissed on both the error and the response path
                        // before anything else is shown.
                        dismissProgressDialog();
                        showToast("无法连接到网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response",response);
                        dismissProgressDialog();
                        Gson gson = new Gson();
                        ResponseObject json = gson.fromJson(response,new TypeToken<ResponseObject>() {}.getType());
                        if(json.isStatus()){
                            // Using the same ternary as the request keeps the local value equal to
                            // what was sent: 0 becomes 1, any other value becomes 0.
                            myPir = myPir == 0 ? 1 : 0;
                            UserSingle.getInstance(User_Info_Yinsi.this).setPri(myPir);
                            ivButton1.setSelected(myPir!=0 ? true : false);
                            // Other subscribers learn the new flag only after the cache and the
                            // toggle are already updated.
                            EventBus.getDefault().post(new UserInfo_Other_Yinsi_Listener(myPir));
                        }else{
                            showToast(json.getMessage());
                        }
                    }
                });
    }
}
