/*
 * A screen with three social login buttons and three share buttons, built on the Umeng share SDK.
 * A login button asks the platform for user info; authListener then passes the returned uid to
 * loginForwOpenId, which posts it with the JPush registration id to the login endpoint. If the
 * server reports that the account does not exist, showAlert opens a RegisterDialog. Its confirm
 * either retries the plain login or sends the same request again with a phone number and isReg
 * "1". Share buttons send text, an image or a web card through shareListener. onActivityResult
 * must forward results to the SDK for the auth callbacks to arrive, and onDestroy releases the
 * SDK.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.LoginUrl;
import com.jalmeto.weijuchuangxiang.ui.RegisterDialog;
import com.socks.library.KLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Inser_Skin_Activity extends BaseFragmentActivity {

    /**
     * Holds the dialog shown by showAlert so its confirm callback can dismiss it; each showAlert
     * call replaces it with a new dialog.
     */
    RegisterDialog registerDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_addskin);
        ButterKnife.bind(this);

        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        // Makes getPlatformInfo authorize first, so the login buttons below return user data,
        // including the "uid" read in onComplete.
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);
    }

    /**
     * Assigned in onCreate, so every click and lifecycle handler below can rely on it being set.
     */
    UMShareAPI mUMShareAPI;


    /**
     * Handles the six bound views. The first three log in through getPlatformInfo, and the "1"
     * variants share. Each case first checks that the platform's app is installed and shows a
     * toast otherwise.
     */
    @OnClick({R.id.tv_qq, R.id.tv_wx, R.id.tv_wb, R.id.tv_qq1, R.id.tv_wx1, R.id.tv_wb1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_qq:
                if (mUMShareAPI.isInstall(Inser_Skin_Activity.this, SHARE_MEDIA.QQ)) {
                    // The result arrives asynchronously in authListener, through onActivityResult.
                    mUMShareAPI.getPlatformInfo(Inser_Skin_Activity.this, SHARE_MEDIA.QQ, authListener);
                } else {
                    showToast("请安装QQ");
                }
                break;
            case R.id.tv_wx:
                if (mUMShareAPI.isInstall(Inser_Skin_Activity.this, SHARE_MEDIA.WEIXIN)) {
                    mUMShareAPI.getPlatformInfo(Inser_Skin_Activity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    showToast("请安装微信");
                }
                break;
            case R.id.tv_wb:
                if (mUMShareAPI.isInstall(Inser_Skin_Activity.this, SHARE_MEDIA.SINA)) {
                    mUMShareAPI.getPlatformInfo(Inser_Skin_Activity.this, SHARE_MEDIA.SINA, authListener);
                } else {
                    showToast("请安装新浪微博");
                }
                break;
            case R.id.tv_qq1:
                if (mUMShareAPI.isInstall(Inser_Skin_Activity.this, SHARE_MEDIA.QQ)) {
                    UMImage image = new UMImage(Inser_Skin_Activity.this, R.mipmap.fenxiang);
                    // Shares straight to QQ with fixed text and a bundled image, with no chooser.
                    new ShareAction(Inser_Skin_Activity.this).setPlatform(SHARE_MEDIA.QQ).withText("hello")
                            .withMedia(image)
                            .setCallback(shareListener)//回调监听器
                            .share();
                } else {
                    showToast("请安装QQ");
                }
                break;
            case R.id.tv_wx1:
                if (mUMShareAPI.isInstall(Inser_Skin_Activity.this, SHARE_MEDIA.WEIXIN)) {
                    UMImage thumb = new UMImage(Inser_Skin_Activity.this, "http://img.example/0000106720180109151324464");
                    UMWeb web = new UMWeb("http://www.example/article/detail?articleId=14");
                    web.setThumb(thumb);  //缩略图
                    web.setDescription("描述");//描述
                    web.setTitle("标题");//标题

                    // open() shows a panel that lists only WEIXIN_CIRCLE and WEIXIN, so the user
                    // picks the target before the web card is sent.
                    new ShareAction(Inser_Skin_Activity.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .open();
                } else {
                    showToast("请安装微信");
                }
                break;
            case R.id.tv_wb1:
                if (mUMShareAPI.isInstall(Inser_Skin_Activity.this, SHARE_MEDIA.SINA)) {
                    new ShareAction(Inser_Skin_Activity.this).setPlatform(SHARE_MEDIA.SINA).withText("hello")
                            .setCallback(shareListener)
                            .share();
                } else {
                    showToast("请安装新浪微博");
                }
                break;
        }
    }

    /**
     * @描述 授权监听器
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e("TAG", platform.name() + "登录开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            KLog.e("TAG", platform.name() + "登录成功了" + data.toString());

            // The platform's "uid" is sent as the openId, with no phone number and isReg "0",
            // which is a plain login attempt; the full data map goes along for a later
            // registration dialog.
            loginForwOpenId(data.get("uid"), "", "0", data);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast(platform.name() + "登录失败：" + t.getMessage());
            KLog.e("TAG", platform.name() + "登录失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast(platform.name() + "登录取消了");
            KLog.e("TAG", platform.name() + "登录取消了");
        }
    };

    /**
     * @描述 分享动作监听器
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showToast(platform.name() + "分享开始");
            KLog.e("TAG", platform.name() + "分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast(platform.name() + "分享成功了");
            KLog.e("TAG", platform.name() + "分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform.name() + "分享失败" + t.getMessage());
            KLog.e("TAG", platform.name() + "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform.name() + "分享取消了");
            KLog.e("TAG", platform.name() + "分享取消了");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK delivers the authorization and share results from here; without this call
        // authListener and shareListener would not be called.
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果交给友盟处理授权回调
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK when the screen goes away.
        mUMShareAPI.release();//注销监听
    }


    /**
     * Posts a login or registration request keyed by openId. The pushId always comes from JPush.
     * Only when isReg is "1" are isReg and phone added. For example, ("123", "", "0", data) sends
     * only openId and pushId. On success with isExist "0" it opens the registration dialog, a
     * failed status shows the server's message, network errors show a toast, and unparsable JSON
     * is only printed.
     */
    private void loginForwOpenId(String openId, String phone, String isReg, Map<String, String> datas) {

        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("openId", openId);
        mapDatas.put("pushId", JPushInterface.getRegistrationID(this));

        if (isReg.equals("1")) {//进入注册
            mapDatas.put("isReg", isReg);
            mapDatas.put("phone", phone);
        }
        HttpUrl.logUrl(LoginUrl.LOGIN_WOPENIDDOES, mapDatas);
        OkHttpUtils.post().url(LoginUrl.LOGIN_WOPENIDDOES).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", e.toString());
                showToast("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Both getString calls throw JSONException if the key is missing, which drops
                    // into the catch below and shows nothing to the user.
                    if (json.getString("status").equals("success")) {
                        if (json.getString("isExist").equals("0")) {
                            // The dialog gets the original platform data, so its confirm can read
                            // "uid" again for the retry.
                            Inser_Skin_Activity.this.showAlert(datas);//isExist  0是不存在   1是存在
                        } else if (isReg.equals("1")) {
                            //注册成功
                        }
                    } else {
                        showToast(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // 注册弹框
    public void showAlert(final Map<String, String> data) {
        registerDialog = new RegisterDialog(this, data);
        registerDialog.setCancelable(false);
        registerDialog.show();
        registerDialog.setClicklistener(new RegisterDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(int type, String phone, Map<String, String> datas) {
                switch (type) {
                    case 0:
                        registerDialog.dismiss();
                        Inser_Skin_Activity.this.loginForwOpenId(datas.get("uid"), "", "0", datas);
                        break;
                    case 1:
                        registerDialog.dismiss();
                        Inser_Skin_Activity.this.loginForwOpenId(datas.get("uid"), phone, "1", datas);
                        break;
                }
            }
        });
    }

}
