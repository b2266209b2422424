/*
 * Sets up process-wide services when the app process starts and holds state shared across the app:
 * the last device location, the push registration id, a database session and an image-upload
 * token. onCreate configures the HTTP client first, starts an asynchronous location request, sets
 * up SDKs, the database and push, then re-checks the saved login's password against the server.
 * Changing the avatar runs as a chain through mHandler: updateIcon, an optional getToken request,
 * updateToQiNiu, then updateInfo with the uploaded file's name. The location fields are sent with
 * requests only once the location callback has filled them.
 */
package com.jalmeto.weijuchuangxiang.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bugtags.library.Bugtags;
import com.facebook.fresco.helper.Phoenix;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.bean.UpdataUserInfo;
import com.jalmeto.weijuchuangxiang.greendao.DaoMaster;
import com.jalmeto.weijuchuangxiang.greendao.DaoSession;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.LoginUrl;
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
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * Assigned at the start of onCreate, so getInstance and getAppContext return null if called
     * before the process has run onCreate.
     */
    private static MyApplication myApplication;
    /**
     * Created by setupDatabase during onCreate; getDaoInstant returns null until then.
     */
    private static DaoSession daoSession;

    /**
     * Stays 0 until the location callback succeeds, which is why checkUserPassword skips "lal"
     * while either coordinate is 0.
     */
    private double latitude;//纬度 -90 ~ 90
    private double longitude;//经度 -180 ~ 180
    private String province;//省
    private String city;//市
    private String district;//区县

    /**
     * Read once in setPush; checkUserPassword sends it as "pushId" only when it is non-empty.
     */
    private String registrationID;

    private UpdataUserInfo updataUserInfo;
    private ImageBean imageBean;
    /**
     * An empty token or expireTime means no upload token has been fetched yet, and
     * checkTokenTimeOut then asks for a new one.
     */
    private String token = "";
    private String expireTime = "";//过期时间
    /**
     * Message codes handled by mHandler to move the avatar upload from one step to the next.
     */
    private static final int WAHT_GET_TOKEN_FINISH = 10003;//获取到token
    private static final int WHAT_FINISH_UPDATE_IMAGE = 10005;

    /**
     * Filled from the saved user list in checkPassWord, then overwritten with UserSingle's id
     * every time updateInfo runs.
     */
    private String currentUserId;
    private UserSingle userSingle;

    public static MyApplication getInstance() {
        return myApplication;
    }

    public static MyApplication getAppContext() {
        return myApplication;
    }

    /**
     * Order matters here: the HTTP client is configured before any request is sent, and setPush
     * fills registrationID before checkPassWord builds its request. getLocation only starts a
     * request, so its result may not be ready when checkPassWord runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so code reached from the setup calls below can already use
        // getInstance.
        myApplication = this;
        //设置okhttp
        setOkHttp();

        //获取当前位置
        getLocation();

        //bugtags
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);

        // Credentials for three social login and share platforms are registered before
        // UMShareAPI.get below initialises the login library.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        //第三方登陆初始化
        UMShareAPI.get(this);

        KLog.init(false);
        Phoenix.init(this);
        //初始化数据库
        setupDatabase();

        //设置极光推送
        setPush();
        //验证密码是不是发生改变
        checkPassWord();
    }


    /**
     * Restores the saved login at startup. It refreshes the user's info from the server and, for
     * accounts that registered with a stored password, asks the server whether that password is
     * still valid.
     */
    private void checkPassWord(){
        //获取登录用户的userId
        List<User> userList = UserSaveDao.getUserList();
        //如果列表长度大于0
        if (null!=userList&&userList.size()>0){
            //将userList倒叙排列
            Collections.reverse(userList);
            //取出第一个，就是登录的那个账号
            User user = userList.get(0);
            //获取当前用户的userId
            this.currentUserId = user.getUserId();
            // The saved account status must not be null, because equals is called on it; only
            // accounts with status ACCOUNT_USE are restored.
            if (user.getAccountStatus().equals(User.ACCOUNT_USE)){
                userSingle = UserSingle.getInstance(this);
                userSingle.setUserId(currentUserId);
                //当前应用程序应该拿到当前用户的信息了，否则和服务器上面的不统一
                UserSingle.getInstance(this).getUserInfo(getClass().getName(), FreshUserInfo.NORMAL,currentUserId);

                // Only accounts of type ACCOUNT_REGIEST that still have a stored password are
                // checked; other account types are restored without checking a password.
                if (!TextUtils.isEmpty(user.getAccentType()) && user.getAccentType().equals(User.ACCOUNT_REGIEST)){
                    //应该用过登录，登录成功
                    if (!TextUtils.isEmpty(user.getPassWord())){
                        KLog.e("TAG","application验证密码是否修改");
                        // The saved user name is passed as the phone parameter of the password
                        // check.
                        checkUserPassword(user.getUserName(),user.getPassWord());
                    }
                }
            }
        }

    }

    /**
     * Turns on debug logging for push and analytics, starts both and installs the analytics crash
     * handler. The registration id is read only once, here.
     */
    private void setPush() {
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        JAnalyticsInterface.setDebugMode(true);
        JAnalyticsInterface.init(this);
        JAnalyticsInterface.initCrashHandler(this);

        registrationID = JPushInterface.getRegistrationID(this);
    }

    /**
     * 设置okhttp
     */
    private void setOkHttp() {
        // The certificate in api-server.crt is the trusted server certificate, and tmp.bks with
        // its password is the client keystore passed to HttpsUtils.
        HttpsUtils.SSLParams sslParams;
        try {
            sslParams = HttpsUtils.getSslSocketFactory(new InputStream[]{getAssets().open("api-server.crt")}, getAssets().open("tmp.bks"), "YOUR_KEYSTORE_PASSWORD");
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .build();
            // If an asset fails to open, the IOException skips this line, and later requests go
            // out without this TLS and timeout setup.
            OkHttpUtils.initClient(okHttpClient);
        } catch (IOException e) {
            KLog.e("TAG", "OkHttp:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Sends the saved credentials to the login endpoint with a signature. Any reply whose status
     * is not "success" sends the user to the login screen.
     */
    private void checkUserPassword(String phone,String password){
        KLog.e("TAG","验证密码是否正确");
        Map<String,String>mapDatas = new HashMap<>();
        mapDatas.put("phone",phone);
        mapDatas.put("password",password);
        if (!TextUtils.isEmpty(province)){
            mapDatas.put("province",province);
        }
        if (!TextUtils.isEmpty(city)){
            mapDatas.put("city",city);
        }
        if (!TextUtils.isEmpty(district)){
            mapDatas.put("district",district);
        }
        // The pair is sent as "longitude,latitude", for example longitude 116.4 and latitude 39.9
        // give "116.4,39.9".
        if (longitude!=0&&latitude!=0){
            mapDatas.put("lal",longitude+","+latitude);
        }
        if (!TextUtils.isEmpty(registrationID)){
            mapDatas.put("pushId",registrationID);
        }
        // Seconds since the epoch: 1234567890123 ms divided by 1000 gives "1234567890".
        mapDatas.put("timestamp",""+(new Date().getTime()/1000));
        // The signature is computed over every parameter added so far, so it must come last; a
        // parameter put into the map after this line would not be covered by it.
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature",signature);
        //这只是打印地址和参数，方便查看
        HttpUrl.logUrl(LoginUrl.LOGIN_PASSWORD,mapDatas);

        OkHttpUtils.post()
                .url(LoginUrl.LOGIN_PASSWORD)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG","验证密码是否正确:"+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG","验证密码是否正确:"+response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response,HttpNormal.class);
                        // Any status other than "success" counts as a changed password.
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an activity.
                        if (!httpNormal.getStatus().equals("success")){
                            //密码修改了，要求重新登录
                            Intent intent = new Intent(MyApplication.this.getApplicationContext(), Login_Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
    }

    //判断64K的问题
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can
        // be loaded by the setup code.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 初始化数据库
     */
    private void setupDatabase() {
        //创建数据库
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, "weiju.db", null);
        // greenDAO's DevOpenHelper opens or creates "weiju.db"; on a schema upgrade it drops and
        // recreates all tables, losing stored rows.
        SQLiteDatabase sqLiteDatabase = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    /**
     * Starts a single location request. The listener copies coordinates and region names into the
     * fields on success and stops location updates after the first callback, whether it succeeded
     * or failed.
     */
    private void getLocation() {
        final LocationUtils locationUtils = new LocationUtils(getApplicationContext());
        AMapLocationListener mapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result is ignored and location updates are left running.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        aMapLocation.getAccuracy();//获取精度信息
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
                        aMapLocation.getBuildingId();//获取当前室内定位的建筑物Id
                        aMapLocation.getFloor();//获取当前室内定位的楼层
                        String address = aMapLocation.getAddress();

                        KLog.e("TAG", longitude + "," + latitude);
                        KLog.e("TAG", "地址:" + address);
                        //关闭定位
                        locationUtils.stopLocation();
                    } else {
                        //定位失败
                        KLog.e("TAG", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        locationUtils.stopLocation();
                    }
                }
            }
        };
        locationUtils.getLocation(mapLocationListener);
    }

    /**
     * 修改个人信息
     */
    public void updateInfo(HashMap<String, String> map) {
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.UPDATE_USER_INFO);
        // The user id comes from UserSingle at call time, not from the value saved in
        // checkPassWord.
        currentUserId = UserSingle.getInstance(this).getUserId();
        Map<String, String> mapDatas = new HashMap<>();
        KLog.e("TAG", "userId:" + currentUserId);
        mapDatas.put("userId", currentUserId);
        builder.addParams("userId", mapDatas.get("userId"));


        if (map.containsKey("image")) {
            mapDatas.put("image", map.get("image"));
            builder.addParams("image", mapDatas.get("image"));
        }
        if (map.containsKey("nickname")) {
            mapDatas.put("nickname", map.get("nickname"));
            builder.addParams("nickname", mapDatas.get("nickname"));
        }
        if (map.containsKey("sex")) {
            mapDatas.put("sex", map.get("sex"));
            builder.addParams("sex", mapDatas.get("sex"));
        }
        if (map.containsKey("email")) {
            mapDatas.put("email", map.get("email"));
            builder.addParams("email", mapDatas.get("email"));
        }
        if (map.containsKey("birthday")) {
            mapDatas.put("birthday", map.get("birthday"));
            builder.addParams("birthday", mapDatas.get("birthday"));
        }

        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        builder.addParams("timestamp", mapDatas.get("timestamp"));
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        builder.addParams("signature", mapDatas.get("signature"));

        builder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "修改个人信息---onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "修改个人信息--response：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        if (httpNormal.getStatus().equals("success")) {
                            // Reloads the user's info with the id captured when the request was
                            // built, so local data matches the server after the change.
                            UserSingle.getInstance(getAppContext()).getUserInfo(getClass().getName(), FreshUserInfo.NORMAL,currentUserId);
                        } else {
                            Toast.makeText(MyApplication.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //--------------------------更新头像开始----------------------------
    public void updateIcon(UpdataUserInfo updataUserInfo, ImageBean imageBean) {
        this.updataUserInfo = updataUserInfo;
        this.imageBean = imageBean;
        if (checkTokenTimeOut()) {
            getToken();
        } else {
            mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
        }
    }

    /**
     * Returns true when no expiry is stored or when now is not before it. For example, with now at
     * 1000 and expireTime "1500" it returns false and the cached token is reused; at 1500 or later
     * it returns true. expireTime must be a plain integer string or parseLong throws.
     */
    private boolean checkTokenTimeOut() {
        boolean bNeedGetToken = true;
        if (!TextUtils.isEmpty(expireTime)) {
            //判断是否超时
            long lNow = Long.parseLong(DateUtil.getNowTimeStamp());
            long lExpire = Long.parseLong(expireTime);
            KLog.e("当前时间：" + lNow);
            KLog.e("过期时间：" + lExpire);
            if (lNow < lExpire) {
                KLog.e("没有过期，可以继续使用");
                bNeedGetToken = false;
            } else {
                KLog.e("过期了，需要再次获取");
                bNeedGetToken = true;
            }
        }
        return bNeedGetToken;
    }

    /**
     * Created with the no-argument constructor while the Application is built on the main thread,
     * so every message below is handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WAHT_GET_TOKEN_FINISH:
                    updateToQiNiu();
                    break;
                case WHAT_FINISH_UPDATE_IMAGE:
                    // Runs after a successful upload: imageBean already holds the server's
                    // destination name, which is sent as the "image" field through updateInfo.
                    updataUserInfo.setIcon(imageBean);
                    HashMap<String, String> map;
                    map = new HashMap<String, String>();
                    //上传imageBean的desName
                    map.put("image", imageBean.getDesName());
                    updateInfo(map);
                    break;
            }
        }
    };


    /**
     * 获取Token
     */
    private void getToken() {
        Map<String, String> mapDatas = new HashMap<>();
        //userId
        mapDatas.put("userId", UserSingle.getInstance(this).getUserId());
        //时间戳
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        //签名
        String signature = MD5Util.sortString(mapDatas);
        //加入已经生成的签名
        mapDatas.put("signature", signature);

        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.GET_IMAGE_TOKEN)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("status").equals("success")) {
                                token = jsonObject.optString("token");
                                expireTime = jsonObject.optString("expireTime");
                                KLog.e("token:" + token);
                                //成功获取到token
                                mHandler.sendEmptyMessage(WAHT_GET_TOKEN_FINISH);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only a reply that is not valid JSON shows this toast; network
                            // failures go to onError and are only logged.
                            Toast.makeText(MyApplication.this, "网络错误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 更新到七牛
     */
    private void updateToQiNiu() {
        KLog.e("进行图片上传了");
        Configuration config = new Configuration.Builder().build();
        UploadManager uploadManager = new UploadManager(config);
        //开始七牛上传流程
        //随机数
        String strRandom = "";
        //七牛的参数
        Map<String, String> params = new HashMap<>();
        Random random = new Random();
        // Three random digits from 0 to 9 are joined, giving "000" to "999", for example 4, 0 and
        // 7 give "407". The result is sent as the custom parameter x:ownKey.
        for (int i = 0; i < 3; i++) {
            strRandom = strRandom + random.nextInt(10);
        }
        params.put("x:ownKey", strRandom);
        KLog.e("随机数：" + strRandom);

        File file = imageBean.getFile();
        String mimeType = FileUtils.getMimeType(file);
        // Progress reports are ignored and the cancellation signal always returns false, so the
        // upload always runs to completion.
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

        String uid = "1";
        String dstFileName = uid + strRandom + file.getName();
        uploadManager.put(file, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // A failed upload returns here, so no message is posted and the user's info is not
                // updated.
                if (info.isOK()) {
                    KLog.e("qiniu Upload Success");
                } else {
                    KLog.e("qiniu Upload Fail");
                    return;
                }

                KLog.e("--------------显示结果------------");
                KLog.e("key:" + key);
                KLog.e("info:" + info);
                KLog.e("TAG:", res.toString());
                KLog.e("--------------结束------------");
                Gson gson = new Gson();
                // The response JSON must parse into QINiuBean; its destination name is what later
                // becomes the user's image field.
                QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);

                KLog.e("TAG", "qiniu_path:" + qiniu.getSrcName());
                KLog.e("TAG", "qiniu_des:" + qiniu.getDstName());
                //设置imageBean的desName
                imageBean.setDesName(qiniu.getDstName());
                KLog.e("图片上传成功：" + qiniu.getDstName());

                mHandler.sendEmptyMessage(WHAT_FINISH_UPDATE_IMAGE);
            }
        }, options);
    }

    //--------------------------更新头像结束----------------------------


    public double getLatitude() {
        return latitude;
    }

    /**
     * These setters let other code replace the location values that checkUserPassword reads when
     * building its request.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returns the id read at startup; setRegistrationID can replace it for later requests.
     */
    public String getRegistrationID() {
        return registrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }
}
