/*
 * Launch screen that asks the server whether the installed version needs an update, shows an
 * update panel with '#'-separated release notes when it does, and otherwise moves the user on to
 * home or login. Every navigation step goes through the Handler: the version reply, a failed
 * request, the close button and the local user lookup each post a message that runs autoLogin,
 * intoHome or toLogin. autoLogin takes a stored user and asks UserSingle for the profile, and
 * onEvent receives the FreshUserInfo reply, fills the singleton and posts the go-home message.
 * EventBus is registered in onCreate and unregistered in onDestroy, which bounds when that reply
 * can be received.
 */
package com.jalmeto.weijuchuangxiang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.VersionUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.UserInfo;
import com.jalmeto.weijuchuangxiang.bean.VersionBean;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 检查app更新
 * EventBus用于获取用户数据
 * 如果有更新并且是强制的，就隐藏关闭按钮
 */
public class UpdateActivity extends BaseFragmentActivity {

    /**
     * Message codes for the Handler; their values only need to be distinct from each other.
     */
    private static final int TYPE_AUTO_LOGIN = 1002;
    private static final int TYPE_INTO_MAIN = 1003;
    private static final int TYPE_INTO_LOGIN = 1004;
    private RelativeLayout rl_update_view;
    private ImageView iv_update_close;
    private TextView tv_show_message;

    private TextView tv_update_button;
    private UserSingle userSingle;
    private String currentUserId;
    /**
     * Set from the response's link field in onResponse and opened by the update button.
     */
    private String downUrl;
    /**
     * Raw release notes from the server, with '#' between items; forceUpdate splits it into
     * infoList, which the adapter reads.
     */
    private String updateInfo;
    private ArrayList<String> infoList;
    private RecyclerView recycler_apk_info;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. Network callbacks post here instead of navigating directly, so screen
     * changes run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_AUTO_LOGIN:
                    autoLogin();
                    break;
                case TYPE_INTO_MAIN:
                    intoHome();
                    break;
                case TYPE_INTO_LOGIN:
                    toLogin();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        AppendMainBody(R.layout.activity_update_version);
        // Registered before getVersion starts the chain that can lead to the FreshUserInfo event,
        // so that event cannot arrive before this screen is listening.
        EventBus.getDefault().register(this);
        rl_update_view = (RelativeLayout) findViewById(R.id.rl_update_view);
        iv_update_close = (ImageView) findViewById(R.id.iv_update_close);
        recycler_apk_info = (RecyclerView) findViewById(R.id.recycler_apk_info);
        tv_show_message = (TextView) findViewById(R.id.tv_show_message);
        tv_update_button = (TextView) findViewById(R.id.tv_update_button);

        // Skipping the update continues into the normal login flow. forceUpdate hides this button
        // for forced updates.
        iv_update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e("TAG", "不进行更新");
                //不进行更新,去登录，本地获取用户信息,否则取网络数据
                handler.sendEmptyMessage(TYPE_AUTO_LOGIN);

            }
        });
        tv_update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "跳转更新按钮" + downUrl);
                // A VIEW intent on the download link hands the download to whichever app handles
                // that URI. This activity stays open underneath.
                Uri uri = Uri.parse(downUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });
        getVersion();

    }

    //获取当前版本号
    public void getVersion() {
        // Request parameters. The signature is computed from the map while it holds only the three
        // fields put before it, so it must be the last entry added.
        Map<String, String> mapDatas = new HashMap<>();
        // 版本
        mapDatas.put("versionNumber", VersionUtils.getAppVersion(UpdateActivity.this) + "");

        // 来源
        mapDatas.put("from", "a");
        // 时间戳
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");

        // 签名算法
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.VERSION_CURRENT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.VERSION_CURRENT)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "版本更新：" + e.toString());
                        // A network failure does not block the launch; it goes straight to the
                        // login step.
                        handler.sendEmptyMessage(TYPE_AUTO_LOGIN);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "版本更新：" + response);
                        Gson gson = new Gson();
                        VersionBean versionBean = null;
                        // If parsing fails, versionBean stays null, and the else branch below
                        // sends the login message.
                        try {
                            versionBean = gson.fromJson(response, VersionBean.class);
                        } catch (JsonParseException e) {
                            KLog.e("TAG", "版本更新：" + e.toString());
                        }
                        if (versionBean != null && "success".equals(versionBean.getStatus()) && versionBean.getData() != null) {
                            VersionBean.DataBean data = versionBean.getData();
                            String isNeedUpdate = data.getIsNeedUpdate();
                            String isForce = data.getIsForce();
                            downUrl = data.getLink();
                            updateInfo = data.getDescription();

                            // Only "1" shows the panel. Any other value skips the update and
                            // proceeds to login.
                            if (isNeedUpdate.equals("1")) {
                                rl_update_view.setVisibility(View.VISIBLE);
                                // "1" marks a forced update; forceUpdate(true) then removes the
                                // close button.
                                if (isForce.equals("1")) {
                                    //强制更新
                                    forceUpdate(true);
                                } else {
                                    forceUpdate(false);
                                }
                            } else {
                                //不需要更新
                                handler.sendEmptyMessage(TYPE_AUTO_LOGIN);
                            }
                        } else {
                            handler.sendEmptyMessage(TYPE_AUTO_LOGIN);
                        }

                    }
                });
    }

    private void forceUpdate(boolean isForce) {
        //更新内容为空不显示
        if (TextUtils.isEmpty(updateInfo)) {
            recycler_apk_info.setVisibility(View.GONE);
        } else {
            recycler_apk_info.setVisibility(View.VISIBLE);
            // String.split drops trailing empty strings, so "Fix login#New theme#" gives two rows,
            // "Fix login" and "New theme".
            String[] split = updateInfo.split("#");
            infoList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                infoList.add(split[i]);
            }
            LinearLayoutManager layoutManager=new LinearLayoutManager(UpdateActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_apk_info.setLayoutManager(layoutManager);
            // The adapter reads infoList from this activity, so the list must be filled before the
            // adapter is attached.
            UpdateAdapter adapter=new UpdateAdapter(UpdateActivity.this);
            recycler_apk_info.setAdapter(adapter);

        }
        // When the panel is showing, the close button is the only path that posts TYPE_AUTO_LOGIN.
        // Hiding it therefore stops a forced update from continuing past this screen.
        if (isForce) {
            iv_update_close.setVisibility(View.GONE);
        } else {
            iv_update_close.setVisibility(View.VISIBLE);
        }

    }
    //自动登录
    private void autoLogin() {
        //查询本地是否有数据
        List<User> userList = UserSaveDao.getUserList();
        // A null or empty list means no saved account, so the user is sent to login.
        if (userList != null && userList.size() > 0){
            // Reverses the returned list in place and takes the first entry, which is its last
            // saved user; for example, [A, B, C] yields C.
            Collections.reverse(userList);
            User user = userList.get(0);
            // Kept in a field because onEvent later writes this id into the singleton.
            currentUserId = user.getUserId();
            // Only an ACCOUNT_USE status fetches the profile. Any other status is treated as
            // logged out.
            if (user.getAccountStatus().equals(User.ACCOUNT_USE)){
                //如果用户没有退出过 正常的用户数据
                userSingle = UserSingle.getInstance(UpdateActivity.this);
                userSingle.setUserId(currentUserId);
                // Passes this class name and NORMAL as the source and operation type; onEvent
                // checks both, so events meant for other screens are ignored.
                UserSingle.getInstance(UpdateActivity.this).
                        getUserInfo(getClass().getName(),FreshUserInfo.NORMAL,currentUserId);
            }else {
                //用户已经退出了
                KLog.e("TAG","用户已退出");
                handler.sendEmptyMessage(TYPE_INTO_LOGIN);
            }

        }else {
            //本地没有存储
            handler.sendEmptyMessage(TYPE_INTO_LOGIN);
            KLog.e("TAG","本地没有存储用户数据");
        }

    }
    private void intoHome(){
        Intent startIntent = getIntent();
        String action = startIntent.getAction();
        Intent intent = new Intent(UpdateActivity.this, HomeActivity.class);
        // Only a VIEW launch can carry a deep link. A plain launcher start opens home with no
        // extras.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = startIntent.getData();
            // The module parameter decides which ids are forwarded. For example,
            // ?module=product&productId=42 adds extras module=product and productId=42. An unknown
            // module adds nothing, and a missing id parameter is forwarded as null.
            if (uri != null && uri.getQueryParameter("module") != null) {
                String module = uri.getQueryParameter("module");
                if (module.equals("article")) {
                    String articleId = uri.getQueryParameter("articleId");
                    intent.putExtra("module","article");
                    intent.putExtra("articleId", articleId);
                } else if (module.equals("product")) {
                    String productId = uri.getQueryParameter("productId");
                    intent.putExtra("module","product");
                    intent.putExtra("productId", productId);

                } else if (module.equals("productCommentDetail")) {
                    String productId = uri.getQueryParameter("productId");
                    String commentId = uri.getQueryParameter("commentId");

                    intent.putExtra("module","productCommentDetail");
                    intent.putExtra("productId", productId);
                    intent.putExtra("commentId", commentId);

                } else if (module.equals("trial")) {
                    String trialId = uri.getQueryParameter("trialId");
                    intent.putExtra("module","trial");
                    intent.putExtra("trialId", trialId);

                } else if (module.equals("trialReport")) {
                    String trialReportId = uri.getQueryParameter("trialReportId");
                    intent.putExtra("module","trialReport");
                    intent.putExtra("trialReportId", trialReportId);

                } else if (module.equals("testFaceInfo")) {
                    intent.putExtra("module","testFaceInfo");
                }

            }
        }
        startActivity(intent);
        // Finishes so that Back from the next screen does not return to this launch screen.
        finish();
    }
    private void toLogin(){
        KLog.e("TAG","跳转登录页");
        Intent intent = new Intent(UpdateActivity.this, Login_Activity.class);
        // Tells the login screen it was opened from this class during launch, with the LAUNCH
        // operation type.
        intent.putExtra("fromActivity",UpdateActivity.class.getName());
        intent.putExtra("operaType", FreshUserInfo.LAUNCH);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // Events from other screens share this type, so only those tagged with this class's name
        // are handled.
        boolean isFrom = freshUserInfo.getFromActivity().equals(UpdateActivity.this.getClass().getName());
        if (isFrom){
            // A null profile means the fetch failed. The user sees a toast and stays on this
            // screen.
            if (freshUserInfo.getUserInfo() != null ){
                // Other operation types are ignored without any navigation.
                if (freshUserInfo.operaType.equals(FreshUserInfo.NORMAL)){
                    UserInfo.UserInfoBean userInfo = freshUserInfo.getUserInfo().getUserInfo();

                    userSingle = UserSingle.getInstance(UpdateActivity.this);
                    // The id comes from currentUserId set in autoLogin, not from the event.
                    userSingle.setUserId(currentUserId);
                    userSingle.setNickname(userInfo.getNickname());
                    userSingle.setImage(userInfo.getImage());
                    userSingle.setCover(userInfo.getCover());
                    userSingle.setSkinType(userInfo.getSkinType());
                    userSingle.setTag(userInfo.getTag());
                    userSingle.setSex(userInfo.getSex());
                    userSingle.setBirthday(userInfo.getBirthday());
                    KLog.e("TAG","读取到的id为："+userSingle.getUserId());
                    // Navigation to home happens only after every profile field has been copied
                    // into the singleton.
                    handler.sendEmptyMessage(TYPE_INTO_MAIN);
                }
            }else {
                showToast("网络错误");
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus holds no reference after the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * An inner, non-static class, so it can read the activity's infoList; it is attached only
     * after that list is built.
     */
    class UpdateAdapter extends RecyclerView.Adapter<UpdateAdapter.UpdateHolder>{
        private Context mContext;

        public UpdateAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public UpdateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(mContext).inflate(R.layout.layout_update_info_show,parent,false);
            UpdateHolder holder=new UpdateHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(UpdateHolder holder, int position) {

            // One row per release-note item, in the order the items appear in the server text.
            holder.tv_update_info.setText(infoList.get(position));
        }

        @Override
        public int getItemCount() {
            // Matches the number of '#'-separated items, so the list size sets the number of rows.
            return infoList.size();
        }
        class UpdateHolder extends RecyclerView.ViewHolder {
            TextView tv_update_info;
            public UpdateHolder(View itemView) {
                super(itemView);
                // Looks up the row's text view once when the holder is created, so binding only
                // sets text.
                tv_update_info=(TextView) itemView.findViewById(R.id.tv_update_info);
            }
        }
    }
}
