/*
 * Login screen that offers password and check-code login as two tabbed fragments, plus sign-in
 * through the SHARE_MEDIA.WEIXIN platform via Umeng. onCreate reads the push registration ID and
 * starts a one-shot AMap location lookup, so later requests can carry the push ID, region and
 * coordinates. Tapping the WEIXIN icon leads to authListener, which stores the returned map and
 * openId and calls loginFromWeiXin. A known account is saved locally, synced and navigated away.
 * An unknown one goes through RegisterDialog and intoBindPhone, then a chain of avatar download,
 * Qiniu token, upload and updataInfo, which finishes the login. The fields openId, userId,
 * weixinData, imageBean, token and expireTime carry state between these asynchronous steps.
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.LaunchActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.UpdateActivity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.Goods_List_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.event.RegiestOkListener;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.LoginUrl;
import com.jalmeto.weijuchuangxiang.ui.RegisterDialog;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FileUtils;
import com.jalmeto.weijuchuangxiang.utils.LocationUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.socks.library.KLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends BaseFragmentActivity {
    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press is always
     * far more than 3000 ms after it and only shows the toast.
     */
    private long firstTime;
    private ImageView iv_login_close;
    private TabLayout tablayout_login;
    private ViewPager viewpager_login;
    private ImageView iv_login_weixin;
    private ImageView iv_login_qq;
    private ImageView iv_login_weibo;
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private ViewPagerAdapter viewPagerAdapter;
    private Intent intent;
    private RegisterDialog registerDialog=null;
    /**
     * Defaults to this class's own name, so when no "fromActivity" extra is given toActivity
     * matches neither branch and only calls back().
     */
    private String fromActivity = getClass().getName();//来源
    /**
     * Both coordinates stay 0.0 until the location callback fills them, so a login sent before
     * then carries "0.0,0.0" as lal.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    /**
     * May be empty; the login requests add pushId only when it is non-empty.
     */
    private String registrationID;
    private UMShareAPI mUMShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_login);
        intent = getIntent();
        if (intent.hasExtra("fromActivity")) {
            fromActivity = intent.getStringExtra("fromActivity");
        }
        // Paired with the unregister in onDestroy; without it onEvent never receives
        // RegiestOkListener events.
        EventBus.getDefault().register(this);
        // Must run before setTabViewPager, which uses viewpager_login and tablayout_login as found
        // here.
        initView();
        setTabViewPager();
        //获取极光推送的registrationID
        registrationID = JPushInterface.getRegistrationID(this);
        //获取当前位置的经纬度
        getLocation();
        //实例化UMSharedAPI
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);//每次都重新授权
        mUMShareAPI.setShareConfig(config);
    }
    /**
     * Requests the location and stops the locator after the first non-null result, whether it
     * succeeded or failed, so the fields are filled at most once per screen.
     */
    private void getLocation() {
        final LocationUtils locationUtils = new LocationUtils(getApplicationContext());
        locationUtils.getLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // 定位成功回调信息，设置相关消息
                        aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        aMapLocation.getAccuracy();//获取精度信息
                        // Only latitude, longitude, province, city and district are kept; the
                        // other getter calls here discard their results.
                        latitude = aMapLocation.getLatitude();//获取纬度
                        longitude = aMapLocation.getLongitude();//获取经度
                        aMapLocation.getCountry();//国家信息
                        province = aMapLocation.getProvince();//省信息
                        city = aMapLocation.getCity();//城市信息
                        district = aMapLocation.getDistrict();//城区信息
                        aMapLocation.getStreet();//街道信息
                        aMapLocation.getStreetNum();//街道门牌号信息
                        aMapLocation.getCityCode();//城市编码
                        aMapLocation.getAdCode();//地区编码
                        aMapLocation.getAoiName();//获取当前定位点的AOI信息
                        aMapLocation.getBuildingId();//获取当前室内定位结果所属建筑物ID
                        aMapLocation.getFloor();//获取当前室内定位的楼层
                        String address = aMapLocation.getAddress();
                        KLog.e("TAG","地址:"+address);
                        locationUtils.stopLocation();
                    } else {
                        // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        KLog.e("TAG", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    locationUtils.stopLocation();
                    }
                }

            }
        });
    }

    /**
     * 设置tabLayout和viewPager联动
     */
    private void setTabViewPager() {
        // titles and fragments are matched by index, and ViewPagerAdapter reads both by the same
        // position, so the two lists must keep the same order and length.
        titles = new ArrayList<String>();
        titles.add("密码登录");
        titles.add("验证码登录");
        fragments = new ArrayList<Fragment>();
        fragments.add(new Login_By_PassWord());
        fragments.add(new Login_By_CheckCode());
        // With the limit equal to the page count (2), neither login page is destroyed when the
        // user switches tabs, so their state survives.
        viewpager_login.setOffscreenPageLimit(fragments.size());
        //构造适配器
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        //设置适配器
        viewpager_login.setAdapter(viewPagerAdapter);
        //让tabLayout和viewPager联动
        tablayout_login.setupWithViewPager(viewpager_login);
    }

    /**
     * Shared click handler for the four image views wired in initView, dispatched by view id; ids
     * not listed fall through and do nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_login_close:
                    // Close exits the whole app through AppManager rather than only finishing this
                    // screen.
                    AppManager.getAppManager().AppExit(Login_Activity.this);
                    break;
                case R.id.iv_login_weixin:
                    //判断是否安装了微信客户端
                    if (mUMShareAPI.isInstall(Login_Activity.this,SHARE_MEDIA.WEIXIN)){
                        //授权之前先清除微信用户授权信息
                        mUMShareAPI.deleteOauth(Login_Activity.this,SHARE_MEDIA.WEIXIN,null);
                        // The result arrives asynchronously in authListener; it depends on
                        // onActivityResult forwarding the auth result to mUMShareAPI.
                        mUMShareAPI.getPlatformInfo(Login_Activity.this, SHARE_MEDIA.WEIXIN, authListener);
                    }else {
                        Toast.makeText(Login_Activity.this,"请安装微信",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_login_qq:
                    // QQ and Weibo icons only show a toast; no login request is made for them.
                    Toast.makeText(Login_Activity.this, "点击了QQ登录", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.iv_login_weibo:
                    Toast.makeText(Login_Activity.this, "点击了微博登录", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    //微信授权的监听
    private UMAuthListener authListener= new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            KLog.e("TAG","平台："+share_media.name()+"登录开始");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            KLog.e("TAG","平台："+share_media.name()+"登录失败："+throwable.getMessage());
            Toast.makeText(Login_Activity.this,share_media.name()+"登录失败："+throwable.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            KLog.e("TAG","平台："+share_media.name()+"登录取消了");
            Toast.makeText(Login_Activity.this,share_media.name()+"登录取消了",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            KLog.e("TAG","平台："+share_media.name()+"登录成功了");
            // The map is kept because later steps read "uid", "iconurl", "name" and "gender" from
            // it, and RegisterDialog receives it too.
            weixinData = map;
            openId = weixinData.get("uid");
            loginFromWeiXin();
        }
    };
    /**
     * Holds references to the activity's own lists, not copies, so the pages and titles are
     * whatever those lists contain.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private ArrayList<String> titles;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);//直接显示tab的标题到tabLayout
        }
    }

    private void initView() {
        iv_login_close = (ImageView) findViewById(R.id.iv_login_close);
        tablayout_login = (TabLayout) findViewById(R.id.tablayout_login);
        viewpager_login = (ViewPager) findViewById(R.id.viewpager_login);
        iv_login_weixin = (ImageView) findViewById(R.id.iv_login_weixin);
        iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);
        iv_login_weibo = (ImageView) findViewById(R.id.iv_login_weibo);
        iv_login_close.setOnClickListener(listener);
        iv_login_weixin.setOnClickListener(listener);
        iv_login_qq.setOnClickListener(listener);
        iv_login_weibo.setOnClickListener(listener);
    }

    /**
     * Chooses where to go after a successful login: from LaunchActivity or UpdateActivity it opens
     * HomeActivity first, and from Goods_List_Activity or any other source it only calls back(),
     * returning to the previous screen.
     */
    public void toActivity() {
        KLog.e("TAG", "fromActivity:" + fromActivity);
        if (fromActivity.equals(Goods_List_Activity.class.getName())) {//来自Goods_List_Activity时不跳转首页
        } else if (fromActivity.equals(LaunchActivity.class.getName()) || fromActivity.equals(UpdateActivity.class.getName())) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        back();
    }
        /**
         * Set from the server's "userId" in loginFromWeiXin or intoBindPhone and then read by
         * updataInfo and getToken, so those must not run before a successful response.
         */
        private String userId;
        private String openId;
        /**
         * 插入第三方（QQ、微信、微博）用户
         *
         * @param openId
         * @param userId
         */
        private void insertUser(String openId, String userId) {
            // The third-party openId is stored as the local user name, marked ACCOUNT_OTHER and
            // ACCOUNT_USE, and persisted through UserSaveDao.
            User user = new User();
            user.setUserName(openId);
            user.setUserId(userId);
            user.setAccentType(User.ACCOUNT_OTHER);
            user.setAccountStatus(User.ACCOUNT_USE);
            UserSaveDao.insertUser(user);
        }
    /**
     * Asks the server whether this openId is already registered. Optional fields are added only
     * when non-empty, then the signature is computed from the map before it is added, so it covers
     * every field put before it.
     */
    private void loginFromWeiXin() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("openId", openId);
        if (!TextUtils.isEmpty(registrationID)){
            mapDatas.put("pushId",registrationID);
        }
        if (!TextUtils.isEmpty(province)){
            mapDatas.put("province",province);
        }
        if (!TextUtils.isEmpty(city)){
            mapDatas.put("city",city);
        }
        if (!TextUtils.isEmpty(district)){
            mapDatas.put("district",district);
        }
        // The string always contains the comma, so it is always non-empty and always sent, e.g.
        // "0.0,0.0" when no location has arrived yet.
        String lal = latitude+","+longitude;
        if (!TextUtils.isEmpty(lal)){
            mapDatas.put("lal",lal);
        }
        // Seconds, not milliseconds: for example 1234567 ms becomes "1234" after integer division.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(LoginUrl.LOGIN_WOPENIDDOES, mapDatas);//日志
        OkHttpUtils
                .post()
                .url(LoginUrl.LOGIN_WOPENIDDOES)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "用OpenId登录-Error：" + e.toString());
                        Toast.makeText(Login_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "用OpenId登录-response" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // A non-success status shows the server's message; a JSON parse error
                            // is only printed and leaves the screen as it was.
                            if (json.getString("status").equals("success")) {
                                userId = json.getString("userId");
                                // isExist "0" starts registration through the dialog; any other
                                // value is treated as an existing account that is saved locally
                                // and synced before navigation.
                                if (json.getString("isExist").equals("0")){//isExist：0表示未注册，1表示已注册
                                    showAlert();
                                } else {
                                    insertUser(openId, userId);
                                    //同步信息
                                    UserSingle.getInstance(Login_Activity.this).getUserInfo(fromActivity, FreshUserInfo.NORMAL, json.getString("userId"));
                                    toActivity();
                                }
                            } else {
                                Toast.makeText(Login_Activity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Shows a non-cancelable RegisterDialog with the authorization data; its confirm callback
     * reports 0 when no phone was entered and 1 with the phone number, and any other value does
     * nothing.
     */
    public void showAlert() {
        registerDialog = new RegisterDialog(Login_Activity.this,weixinData);
        registerDialog.setCancelable(false);
        registerDialog.show();
        registerDialog.setClicklistener(new RegisterDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(int from,String phone,Map<String,String> datas) {
                switch (from) {
                    case 0://未填写手机号
                        intoBindPhone("");
                        break;
                    case 1://填写完手机号
                        intoBindPhone(phone);
                        break;
                }
            }
        });
    }
    //去填写各种信息接口-微信登录
    private void intoBindPhone(String phone) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("openId", openId);
        if (!TextUtils.isEmpty(registrationID)){
            mapDatas.put("pushId",registrationID);
        }
        if (!TextUtils.isEmpty(province)){
            mapDatas.put("province",province);
        }
        if (!TextUtils.isEmpty(city)){
            mapDatas.put("city",city);
        }
        if (!TextUtils.isEmpty(district)){
            mapDatas.put("district",district);
        }
        String lal = latitude+","+longitude;
        if (!TextUtils.isEmpty(lal)){
            mapDatas.put("lal",lal);
        }
        mapDatas.put("isReg","1");
        mapDatas.put("phone",phone);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(LoginUrl.LOGIN_WOPENIDDOES, mapDatas);//日志
        OkHttpUtils
                .post()
                .url(LoginUrl.LOGIN_WOPENIDDOES)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "用OpenId登录-Error：" + e.toString());
                        Toast.makeText(Login_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "用OpenId登录-response" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("status").equals("success")) {
                                if (registerDialog!=null){
                                    registerDialog.dismiss();
                                }
                                // The progress dialog is dismissed only in updataInfo's
                                // callbacks. Every path that shows it has to end there.
                                showProgressDialog("正在注册中...",false);
                                userId = json.getString("userId");
                                // Without an avatar URL the upload chain is skipped and only the
                                // profile fields are sent.
                                String iconurl = weixinData.get("iconurl");
                                if (!TextUtils.isEmpty(iconurl)){
                                    downWeiXinIcon(iconurl);//第一步：下载用户头像
                                } else {
                                    updataInfo();//第二步：修改用户信息
                                }
                            } else {
                                Toast.makeText(Login_Activity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Umeng delivers the authorization result through this callback; without forwarding it,
     * authListener would not be called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**将授权结果交给UMShareAPI处理 */
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Holds the local avatar file and, after a successful upload, its server name; an empty server
     * name means the file has not been uploaded yet.
     */
    private ImageBean imageBean = new ImageBean();
    /**
     * 下载用户头像
     * @param url 微信返回的头像url
     */
    private void downWeiXinIcon(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG","下载用户头像-Error:"+e.toString());
                        updataInfo();//头像下载失败，直接修改用户信息
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        try {
                            if (response != null) {
                                File cacheDir;
                                // Uses the external cache directory when external storage is
                                // mounted, otherwise the internal cache directory.
                                if (Environment.getExternalStorageState()
                                        .equals(Environment.MEDIA_MOUNTED)) {
                                    cacheDir = getExternalCacheDir();
                                } else {
                                    cacheDir = getCacheDir();
                                }
                                //生成图片文件
                                File file = new File(cacheDir,
                                        new Random().nextInt(10)+new Date().getTime() + ".png");
                                FileOutputStream os = new FileOutputStream(file);
                                // For PNG the quality argument is ignored by Android, since the
                                // format is lossless.
                                response.compress(Bitmap.CompressFormat.PNG, 100, os);
                                os.flush();
                                os.close();
                                KLog.e("TAG","用户头像本地化成功");
                                imageBean = new ImageBean();
                                imageBean.setPath(file.getPath());
                                imageBean.setFile(file);
                                updateUserIcon();//更新用户图像
                            } else {
                                KLog.e("TAG","用户头像本地化失败");
                                updataInfo();//头像获取失败，直接修改用户信息
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    //更新用户头像
    private void updateUserIcon() {
        if (TextUtils.isEmpty(imageBean.getDesName())) {//如果没有上传到服务器,就去上传
            if (checkTokenTimeOut()) {//token过期,重新获取七牛Token
                getToken();
            } else {//token没有过期，直接上传
                getDesName();
            }
        }
    }
    //修改用户信息
    private void updataInfo() {
        Map<String,String> mapDatas = new HashMap<>();
        mapDatas.put("userId",userId);
        mapDatas.put("nickname",weixinData.get("name"));
        mapDatas.put("image",imageBean.getDesName());
        mapDatas.put("sex",weixinData.get("gender"));
        mapDatas.put("timestamp",new Date().getTime()/1000+"");
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature",sign);
        HttpUrl.logUrl(HttpUrl.UPDATE_USER_INFO,mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.UPDATE_USER_INFO)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG","修改个人信息-Error:"+e.toString());
                        // The local user is keyed by the authorization "uid", which is the same
                        // value stored in openId.
                        insertUser(weixinData.get("uid"),userId);
                        dismissProgressDialog();
                        //同步信息
                        UserSingle.getInstance(Login_Activity.this).getUserInfo(fromActivity, FreshUserInfo.NORMAL, userId);
                        toActivity();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG","修改个人信息-response:"+response);
                        insertUser(weixinData.get("uid"),userId);
                        dismissProgressDialog();
                        //同步信息
                        UserSingle.getInstance(Login_Activity.this).getUserInfo(fromActivity, FreshUserInfo.NORMAL, userId);
                        toActivity();
                    }
                });
    }
    /**
     * An empty expireTime means no token has been fetched yet, and checkTokenTimeOut treats that
     * as expired.
     */
    private String expireTime = "";//token过期时间
    private String token = "";
    //获取七牛上传Token
    private void getToken() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", userId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.GET_IMAGE_TOKEN)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取token-Error:" + e.getMessage());
                        updataInfo();//获取token失败，直接修改用户信息
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取Token-response");
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("status").equals("success")) {
                                token = object.optString("token");
                                expireTime = object.optString("expireTime");
                                updateUserIcon();
                            } else {
                                updataInfo();//获取token失败，直接修改用户信息
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            updataInfo();//获取token失败，直接修改用户信息
                        }
                    }
                });
    }

    /**
     * 检查七牛Token是否过期
     *
     * @return true 表示过期    false 没有过期
     */
    private boolean checkTokenTimeOut() {
        boolean isOut = true;
        if (!TextUtils.isEmpty(expireTime)) {
            long nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long outTime = Long.parseLong(expireTime);
            KLog.e("当前时间：" + nowTime);
            KLog.e("过期时间：" + outTime);
            if (nowTime < outTime) {
                KLog.e("没有过期，可以继续使用");
                isOut = false;
            } else {
                KLog.e("过期了，需要再次获取");
            }
        }
        return isOut;
    }

    /**
     * 上传图片到七牛
     */
    private void getDesName() {
        if (TextUtils.isEmpty(imageBean.getDesName())) {
            Configuration config = new Configuration.Builder().build();
            UploadManager uploadManager = new UploadManager(config);
            String value = "";
            Map<String,String> params = new HashMap<>();
            Random random = new Random();
            // Builds a three-digit string by concatenation, so leading zeros are kept, e.g. digits
            // 0, 4, 7 give "047"; it is sent as the custom variable x:ownKey.
            for (int j = 0; j < 3; j++) {
                value+= random.nextInt(10);
            }
            params.put("x:ownKey",value);
            KLog.e("随机数："+value);
            File file = imageBean.getFile();
            String mimeType = FileUtils.getMimeType(file);
            // The progress handler does nothing and the cancellation signal always returns false,
            // so the upload cannot be cancelled from here.
            UploadOptions options = new UploadOptions(params, mimeType, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
            uploadManager.put(file, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    KLog.e("--------------显示结果------------");
                    KLog.e("key:" + key);
                    KLog.e("info:" + info);
                    KLog.e("res:" + res);
                    KLog.e("--------------结束------------");
                    // res is parsed only when the upload reports OK. On failure the profile is
                    // updated without an image.
                    if (info.isOK()) {
                        KLog.e("qiniu Upload Success");
                        Gson gson = new Gson();
                        QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                        imageBean.setDesName(qiniu.getDstName());
                        KLog.e("图片上传成功：" + qiniu.getDstName());
                        updataInfo();//上传完头像后修改用户信息
                    } else {
                        KLog.e("qiniu Upload Fail");
                        updataInfo();//上传失败，直接修改用户信息
                    }
                }
            }, options);
        }

    }
    /*第三方授权返回的用户信息*/
    private Map<String,String> weixinData;

    /**
     * 第三方登录是否成功的监听器
     *
     * @param event
     */
    @Subscribe
    public void onEvent(RegiestOkListener event) {
        if (event != null) {
            if (event.getType() == 1) {
                back();
            }
        }
    }
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - firstTime < 3000) {
            AppManager.getAppManager().AppExit(this);
        }else{
            firstTime = System.currentTimeMillis();
            showToast("再次点击就会退出程序!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUMShareAPI.release();
        EventBus.getDefault().unregister(this);
    }
}
