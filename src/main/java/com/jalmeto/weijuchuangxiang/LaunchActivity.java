/*
 * Decides where the app goes at launch: the guide on first open, the update screen when the server
 * asks for it, otherwise login or home for the most recent stored user. The steps are chained
 * through the handler's message codes. A timer posts TYPE_START_APP after 500 ms. isFirstOpen then
 * either records the first open and goes to the guide, or runs the version check, whose reply
 * leads on to autoLogin. autoLogin asks UserSingle for the user's profile, which comes back as a
 * FreshUserInfo event that, on success, posts TYPE_INTO_MAIN.
 */
package com.jalmeto.weijuchuangxiang;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.VersionUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.UserInfo;
import com.jalmeto.weijuchuangxiang.bean.VersionBean;
import com.jalmeto.weijuchuangxiang.greendao.IsOpen;
import com.jalmeto.weijuchuangxiang.greendao.IsOpenSaveDao;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LaunchActivity extends BaseFragmentActivity {
    /**
     * Created while the activity is constructed, on the main thread, so handleMessage runs there;
     * the timer thread posts codes here instead of starting activities itself. Codes not listed
     * are ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TYPE_START_APP:
                    isFirstOpen();
                    break;
                case TYPE_INTO_SPLASH:
                    intoSplash();
                    break;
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
    /**
     * Message codes, each mapped to one step in handleMessage; the values only need to be
     * distinct.
     */
    private final static int TYPE_START_APP=1000;//打开APP
    private final static int TYPE_INTO_SPLASH=1001;//第一次打开无引导页
    private final static int TYPE_AUTO_LOGIN=1002;//自动登录
    private final static int TYPE_INTO_MAIN=1003;//直接跳转主页面
    private final static int TYPE_INTO_LOGIN=1004;//跳转到登录页面
    private UserSingle userSingle;
    /**
     * Id of the user picked in autoLogin; onEvent writes it into UserSingle again together with
     * the fetched profile.
     */
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        AppendMainBody(R.layout.activity_launch);
        // Registration happens before the timer is scheduled, so it precedes the autoLogin request
        // whose answer arrives as an event; onDestroy unregisters.
        EventBus.getDefault().register(this);
        KLog.e("TAG", "打开APP");
        final Timer timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TYPE_START_APP);
                // One-shot: cancelling the timer from its own task stops it after this single run.
                timer.cancel();
            }
        };
        // The 500 ms delay lets the launch layout show before the first step runs.
        timer.schedule(task,500);
    }

    /**
     * 升级数据
     **/
    public void getVersion() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("versionNumber", VersionUtils.getAppVersion(this) + "");
        mapDatas.put("from", "a");
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Computed over the three entries already present and added last, so later additions would
        // not be in the map sortString saw.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.VERSION_CURRENT, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.VERSION_CURRENT)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "启动页---测试版本更新：" + e.toString());
                        // A failed check does not block launch; it continues exactly as if no
                        // update were needed.
                        handler.sendEmptyMessage(TYPE_AUTO_LOGIN);//跳转自动登录
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "启动页---测试版本更新：" + response);
                        Gson gson = new Gson();
                        VersionBean versionBean = null;
                        try {
                            versionBean = gson.fromJson(response, VersionBean.class);
                        } catch (JsonParseException e) {
                            KLog.e("TAG", "启动页---测试版本更新：" + e.toString());
                        }

                        // A non-success status (or an unreadable reply) does not block launch; it
                        // continues to auto-login just like "no update needed".
                        if (versionBean != null && "success".equals(versionBean.getStatus()) && versionBean.getData() != null) {
                            VersionBean.DataBean data = versionBean.getData();
                            if (data.getIsNeedUpdate().equals("1")) {
                                Intent intent = new Intent(LaunchActivity.this, UpdateActivity.class);
                                // Copies the launch intent's action and data so the update screen
                                // receives the same ones this screen was started with.
                                intent.setAction(getIntent().getAction());
                                intent.setData(getIntent().getData());
                                startActivity(intent);
                                // Finishing removes the launch screen from the back stack.
                                finish();
                            }else {
                                handler.sendEmptyMessage(TYPE_AUTO_LOGIN);//跳转自动登录
                            }
                        }else {
                            handler.sendEmptyMessage(TYPE_AUTO_LOGIN);//跳转自动登录
                        }
                    }
                });
    }

    private void isFirstOpen(){
        List<IsOpen> isOpenList=IsOpenSaveDao.getIsOpenList();
        // Counts as opened before only when the first stored record has a non-zero flag; a null
        // list, an empty list or a flag of 0 all count as first open.
        if(isOpenList!=null&&isOpenList.size()!=0&&isOpenList.get(0).getIsFirstOpen()!=0){
            getVersion();
        }else {
            // Saving a flag of 1 before leaving sends the next launch down the version-check path;
            // a first open skips the check here and goes to the guide.
            IsOpen isOpen=new IsOpen();
            isOpen.setIsFirstOpen(1);
            IsOpenSaveDao.insertIsOpen(isOpen);
            handler.sendEmptyMessage(TYPE_INTO_SPLASH);
        }
    }

    private void autoLogin(){
        List<User> userList=UserSaveDao.getUserList();
        if(userList!=null&&userList.size()>0){
            // Reverses the returned list in place, so get(0) is what was its last element.
            Collections.reverse(userList);
            User user=userList.get(0);
            currentUserId=user.getUserId();
            // Only the ACCOUNT_USE status counts as logged in; any other status goes to login.
            if(user.getAccountStatus().equals(User.ACCOUNT_USE)){
                userSingle=UserSingle.getInstance(this);
                userSingle.setUserId(currentUserId);
                // The result is not returned here; it arrives as a FreshUserInfo event tagged with
                // this class name and NORMAL, and onEvent handles it.
                UserSingle.getInstance(this).getUserInfo(getClass().getName(),FreshUserInfo.NORMAL,currentUserId);
            }else {
                KLog.e("TAG","用户已退出");
                handler.sendEmptyMessage(TYPE_INTO_LOGIN);
            }
        }else {
            handler.sendEmptyMessage(TYPE_INTO_LOGIN);
            KLog.e("TAG","本地没有存储用户数据");
        }
    }

    private void intoSplash(){
        Intent intent = new Intent(this,GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void intoHome(){
        String action;
        Uri uri;
        Intent startIntent = getIntent();
        action = startIntent.getAction();

        Intent intent = new Intent(this, HomeActivity.class);

        // Only VIEW intents are inspected; any other action opens home with no extras.
        if (Intent.ACTION_VIEW.equals(action)) {
        uri = startIntent.getData();
            String module = null;
            if (uri != null) {
                module = uri.getQueryParameter("module");//获取参数
            }
            // A null uri or a missing module becomes "", which matches no branch below, so uri is
            // dereferenced only when it is non-null.
            if (module == null) {
                module = "";
            }
        //---------------------------------------文章详情----------------------------------------------
            if (module.equals("article")) {
                String articleId = uri.getQueryParameter("articleId");//获取参数
                intent.putExtra("module", "article");
                intent.putExtra("articleId", articleId);
            }
        //---------------------------------------产品详情----------------------------------------------
            else if (module.equals("product")) {
                String productId = uri.getQueryParameter("productId");//获取参数
                intent.putExtra("module", "product");
                intent.putExtra("productId", productId);
            }
        //---------------------------------------评论详情----------------------------------------------
            else if (module.equals("productCommentDetail")) {
                String productId = uri.getQueryParameter("productId");//获取产品参数
                String commentId = uri.getQueryParameter("commentId");//获取参数
                intent.putExtra("module", "productCommentDetail");
                intent.putExtra("productId", productId);
                intent.putExtra("commentId", commentId);
            }
        //---------------------------------------试用团---------------------------------------------
            else if (module.equals("trial")) {
                String trialId = uri.getQueryParameter("trialId");//获取参数
                intent.putExtra("module", "trial");
                intent.putExtra("trialId", trialId);
            }
        //--------------------------------------试用团报告详情---------------------------------------
            else if (module.equals("trialReport")) {
                String trialReportId = uri.getQueryParameter("trialReportId");//获取参数
                intent.putExtra("module", "trialReport");
                intent.putExtra("trialReportId", trialReportId);
            }
        //--------------------------------------测肤页面---------------------------------------------
            else if (module.equals("testFaceInfo")) {
                intent.putExtra("module", "testFaceInfo");
            }

        }

            // Reached on every path, with or without extras.
            startActivity(intent);
            finish();

    }

    private void toLogin() {
        KLog.e("TAG","跳转登录页");
        Intent intent=new Intent(this, Login_Activity.class);
        // Tells the login screen it came from launch, using the same class-name tag and the LAUNCH
        // operation type.
        intent.putExtra("fromActivity", LaunchActivity.class.getName());
        intent.putExtra("operaType",FreshUserInfo.LAUNCH);
        startActivity(intent);
        finish();
    }

    /***以下是EventBus的内容***/
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo){
        // Events meant for other screens are skipped by comparing against the class name that
        // autoLogin passed as its tag.
        boolean isFrom=freshUserInfo.getFromActivity().equals(getClass().getName());
        if(isFrom){
            // A null profile is treated as a failed request: a toast reading "network error" is
            // shown, and no navigation message is posted.
            if(freshUserInfo.getUserInfo()!=null){
                // Only NORMAL leads on to home; other operation types that carry a profile do
                // nothing here.
                if(freshUserInfo.operaType.equals(FreshUserInfo.NORMAL)){
                    UserInfo.UserInfoBean userInfo = freshUserInfo.getUserInfo().getUserInfo();
                    userSingle=UserSingle.getInstance(this);
                    userSingle.setUserId(currentUserId);
                    userSingle.setNickname(userInfo.getNickname());
                    userSingle.setImage(userInfo.getImage());
                    userSingle.setCover(userInfo.getCover());
                    userSingle.setSkinType(userInfo.getSkinType());
                    userSingle.setTag(userInfo.getTag());
                    userSingle.setSex(userInfo.getSex());
                    userSingle.setBirthday(userInfo.getBirthday());
                    KLog.e("TAG","读取到的id为："+userSingle.getUserId());
                    // Posted only after the profile fields have been copied into UserSingle.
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
        EventBus.getDefault().unregister(this);
    }
}
