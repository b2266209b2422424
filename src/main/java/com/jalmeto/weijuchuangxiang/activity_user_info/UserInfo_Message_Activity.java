/*
 * Shows the user's three message categories (praise, collect, system), each with an unread dot,
 * and marks a category read when its row is tapped. onCreate copies the three unread counts from
 * the launching Intent, and initView then binds the views and sets each dot from those counts. One
 * click listener serves the back button and the three rows. A row tap sends a signed POST to that
 * category's read endpoint, posts a FreshMessage naming the category on the default EventBus,
 * hides the dot and opens the category's list screen. The three mark-read methods build their
 * requests the same way and differ only in endpoint and log text.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_message.User_Info_Get_Save;
import com.jalmeto.weijuchuangxiang.activity_user_info_message.User_Info_Get_Zan;
import com.jalmeto.weijuchuangxiang.activity_user_info_message.User_Info_SysMessage;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshMessage;
import com.jalmeto.weijuchuangxiang.bean.User_Info_Message_Read;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UserInfo_Message_Activity extends BaseFragmentActivity {

    private static final int WHAT_GET_LIST_READ_STATIC = 1000;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tv_message_zan_point,tv_message_save_point,tv_message_xitong_point;
    private Large_RelativeLayout rl_uesr_message_zan,rl_uesr_message_save,rl_uesr_message_xitong;
    /**
     * Unread counts copied from the Intent extras in onCreate; initView uses only whether each one
     * is above zero.
     */
    private int praise,collect,system;
    /**
     * Read once when the activity object is constructed; all three mark-read requests send this
     * id.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_message);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which hides the dot: praise=3 shows the praise dot, while
        // an absent, zero or negative value hides it.
        praise = intent.getIntExtra("praise",0);
        collect = intent.getIntExtra("collect",0);
        system = intent.getIntExtra("system",0);
        // Must run after the three counts are read, because initView sets the dot visibility from
        // them.
        initView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("我的消息");
        rlBack.setOnClickListener(listener);

        rl_uesr_message_zan = (Large_RelativeLayout) findViewById(R.id.rl_uesr_message_zan);
        tv_message_zan_point = (TextView) findViewById(R.id.tv_message_zan_point);
        rl_uesr_message_zan.setOnClickListener(listener);

        rl_uesr_message_save = (Large_RelativeLayout) findViewById(R.id.rl_uesr_message_save);
        tv_message_save_point = (TextView) findViewById(R.id.tv_message_save_point);
        rl_uesr_message_save.setOnClickListener(listener);

        rl_uesr_message_xitong = (Large_RelativeLayout) findViewById(R.id.rl_uesr_message_xitong);
        tv_message_xitong_point = (TextView) findViewById(R.id.tv_message_xitong_point);
        rl_uesr_message_xitong.setOnClickListener(listener);

        // GONE rather than INVISIBLE, so a hidden dot also takes no layout space.
        if(praise > 0){
            tv_message_zan_point.setVisibility(View.VISIBLE);
        }else{
            tv_message_zan_point.setVisibility(View.GONE);
        }
        if(collect > 0){
            tv_message_save_point.setVisibility(View.VISIBLE);
        }else{
            tv_message_save_point.setVisibility(View.GONE);
        }
        if(system > 0){
            tv_message_xitong_point.setVisibility(View.VISIBLE);
        }else{
            tv_message_xitong_point.setVisibility(View.GONE);
        }


    }

    private android.os.Handler mHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_LIST_READ_STATIC:
                    User_Info_Message_Read infoMessageRead = (User_Info_Message_Read) msg.obj;
                    int isHot = infoMessageRead.getData().getIsHot();
                    int isPraise = infoMessageRead.getData().getIsPraise();
                    int isCollect = infoMessageRead.getData().getIsCollect();
                    int isAttention = infoMessageRead.getData().getIsAttention();
                    int isSystem = infoMessageRead.getData().getIsSystem();
                    if(isPraise == 1){
                        tv_message_zan_point.setVisibility(View.VISIBLE);
                    }else{
                        tv_message_zan_point.setVisibility(View.GONE);
                    }
                    if(isCollect == 1){
                        tv_message_save_point.setVisibility(View.VISIBLE);
                    }else{
                        tv_message_save_point.setVisibility(View.GONE);
                    }
                    if(isSystem == 1){
                        tv_message_xitong_point.setVisibility(View.VISIBLE);
                    }else{
                        tv_message_xitong_point.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * One listener for all four clickable views, dispatched by view id; each row case runs the
     * same four steps for its own category.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()){
                case R.id.ll_back:
                    back();
                    break;
                case R.id.rl_uesr_message_zan:
                    // The read request is asynchronous, so the list screen below opens at once
                    // without waiting for the server.
                    setZanRead();
                    // The FreshMessage carries the same key string as the matching Intent extra,
                    // so a receiver can tell which category was just read.
                    FreshMessage messageZan = new FreshMessage("praise");
                    EventBus.getDefault().post(messageZan);
                    // The dot is hidden here whatever the request's outcome, because the callbacks
                    // only log or show a toast and never touch the dots.
                    tv_message_zan_point.setVisibility(View.GONE);
                    intent.setClass(UserInfo_Message_Activity.this, User_Info_Get_Zan.class);
                    startActivity(intent);
                    break;
                case R.id.rl_uesr_message_save:
                    setSaveRead();
                    FreshMessage messageStat = new FreshMessage("collect");
                    EventBus.getDefault().post(messageStat);
                    tv_message_save_point.setVisibility(View.GONE);
                    intent.setClass(UserInfo_Message_Activity.this, User_Info_Get_Save.class);
                    startActivity(intent);
                    break;
                case R.id.rl_uesr_message_xitong:
                    setSystemRead();
                    FreshMessage messageBo = new FreshMessage("system");
                    EventBus.getDefault().post(messageBo);
                    tv_message_xitong_point.setVisibility(View.GONE);
                    intent.setClass(UserInfo_Message_Activity.this, User_Info_SysMessage.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    //系统消息已读
    private void setSystemRead() {
        // Body is just userId plus a timestamp in whole seconds, e.g. 1500000000123 ms becomes
        // "1500000000".
        Map<String,String> mapDatas = new HashMap<String,String>();
        mapDatas.put("userId",currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed before it is put into the map, so it covers only userId and
        // timestamp and not itself.
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.USER_INFO_SYSTEM_READ, mapDatas);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_SYSTEM_READ).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                // On a network failure the user sees a toast, but the dot stays hidden and no
                // retry is made.
                Toast.makeText(UserInfo_Message_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response body is only logged; its status is never parsed or checked.
                KLog.e("TAG","个人中心--我的消息---设置系统消息已读："+response);
            }
        });
    }

    //收到的赞已读
    private void setZanRead() {
        // Same signed userId-and-timestamp request as setSystemRead, sent to the praise read
        // endpoint instead.
        Map<String,String> mapDatas = new HashMap<String,String>();
        mapDatas.put("userId",currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.USER_INFO_ZAN_READ, mapDatas);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_ZAN_READ).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                Toast.makeText(UserInfo_Message_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","个人中心--我的消息---收到的赞已读："+response);
            }
        });
    }

    //收藏的消息已读
    private void setSaveRead() {
        // Same signed request again, sent to the collect read endpoint.
        Map<String,String> mapDatas = new HashMap<String,String>();
        mapDatas.put("userId",currentUserId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.USER_INFO_SAVE_READ, mapDatas);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_SAVE_READ).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                Toast.makeText(UserInfo_Message_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","个人中心--我的消息---收到的收藏已读："+response);
            }
        });
    }
}
