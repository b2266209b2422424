/*
 * Runs the login screen where the user signs in with a phone number and an SMS verification code,
 * inside the login activity. Tapping the get-code button first asks the server whether the number
 * is in use. Only when that reply's status is not "success" does getCode check the number's
 * format, request a code and start a countdown on mHandler that keeps the button disabled. Tapping
 * the login button posts the phone, the code and any known location and push id. On a "success"
 * reply the user id goes to UserSingle and to the local User table, user info is fetched and the
 * activity is asked to move on.
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.MyApplication;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.LoginUrl;
import com.jalmeto.weijuchuangxiang.ui.PhoneEditText;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

//通过验证码登录的fragment
public class Login_By_CheckCode extends BaseFragment {
    //日志标签
    private static final String TAG = "TAG";

    /**
     * Inflates the layout, reads the two optional intent extras into fields and wires the four
     * clickable views. The handlers only read input and start requests; all server work happens in
     * checkPhoneUse, getCode and checkCode.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //获取视图
        View view = inflater.inflate(R.layout.fragment_login_checkcode, null);
        //更改控件大小
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        // Scales the inflated views against a 750 by 1334 reference size, set on the line before;
        // the setSize call has to come first for the values to apply.
        AutoUtils.auto(view);

        //------------------------------获取界面传输的的信息------------------------
        intent = getActivity().getIntent();
        // Without this extra, fromActivity keeps its initial value, the name of this fragment
        // class. That value is later passed to getUserInfo.
        if (intent.hasExtra("fromActivity")) {
            // If the extra key exists but holds no string, fromActivity becomes null here rather
            // than keeping its default.
            fromActivity = intent.getStringExtra("fromActivity");
        }
        //获取界面传输的操作类型
        if (intent.hasExtra("operaType")) {
            // operaType has no default, so it stays null when the extra is absent, and null is
            // what reaches getUserInfo.
            operaType = intent.getStringExtra("operaType");
        }

        //获取验证码
        tv_login_getcheckcode = (TextView) view.findViewById(R.id.tv_login_getcheckcode);
        //填写手机号码
        et_login_phone = (PhoneEditText) view.findViewById(R.id.et_login_phone);
        //填写验证码内容
        et_login_checkcode = (EditText) view.findViewById(R.id.et_login_checkcode);
        //验证码登录按钮
        tv_login_checkcode_button = (TextView) view.findViewById(R.id.tv_login_checkcode_button);
        //立即注册
        tv_regiest_user = (TextView) view.findViewById(R.id.tv_regiest_user);
        //忘记密码
        tv_forget_password = (TextView) view.findViewById(R.id.tv_forget_password);


        //立即注册按钮，开始注册
        tv_regiest_user.setOnClickListener(new View.OnClickListener() {
            // Opens the registration flow on top of the login activity without finishing it, so
            // pressing back returns here.
            @Override
            public void onClick(View v) {
                //创建intent
                Intent intent = new Intent(getActivity(), Regiest_User_Start.class);
                //跳转
                startActivity(intent);
            }
        });

        //忘记密码按钮按钮，开始找回
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            // Opens the password recovery flow the same way, leaving this screen on the back
            // stack.
            @Override
            public void onClick(View v) {
                //创建intent
                Intent intent = new Intent(getActivity(), Forget_Pass_Start.class);
                //跳转
                startActivity(intent);
            }
        });

        //获得验证码按钮
        tv_login_getcheckcode.setOnClickListener(new View.OnClickListener() {
            // Saves the number in the field because getCode later checks the format of this stored
            // value, not a fresh read of the view.
            @Override
            public void onClick(View v) {
                //得到完整的手机号码
                number = et_login_phone.getPhoneText();
                //判断手机号码是否存在
                if (!TextUtils.isEmpty(number)) {
                    // Starts the chain checkPhoneUse, then getCode, then the countdown. Nothing is
                    // disabled at this point, so repeated taps before a reply each send a separate
                    // check request.
                    checkPhoneUse(number);
                } else {
                    // An empty number stops here with a toast and no request; a non-empty number
                    // in the wrong format is only rejected later, inside getCode.
                    Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //验证码登录按钮
        tv_login_checkcode_button.setOnClickListener(new View.OnClickListener() {
            // Only the code is checked for emptiness; checkCode reads the phone again from its
            // view and sends it even if empty.
            @Override
            public void onClick(View v) {
                //得到验证码
                checkCode = et_login_checkcode.getText().toString();
                //判断验证码是否存在
                if (!TextUtils.isEmpty(checkCode)) {
                    //验证码登录
                    checkCode();
                } else {
                    // An empty code never reaches the server.
                    Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The view is returned with listeners attached but no request in flight; nothing runs
        // until a tap.
        return view;
    }


    //验证手机号码是否存在
    private void checkPhoneUse(String number) {
        //创建BaseUrl
        String url = LoginUrl.CHECK_PHONE_USE;
        //网络请求
        Map<String, String> mapDatas = new HashMap<String, String>();
        //构建表单
        mapDatas.put("phone", number);
        // Current time in whole seconds, for example 12345678 ms becomes "12345". It is put before
        // the signature so that the signature, computed from the map as filled at that moment,
        // covers it too.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        //设置参数
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        // Only logs the url and form; the request itself is built below from the same map.
        HttpUrl.logUrl(url, mapDatas);
        //请求网络
        OkHttpUtils
                .post()
                .url(url)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    // Network failure only logs and shows a toast; the get-code button is not
                    // disabled at this stage, so the user can simply tap again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "onError:" + e.toString());
                        // Callbacks can arrive after the fragment has left its activity, when
                        // getActivity returns null and a toast could not be made.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Parses the body into HttpNormal; only its status decides what happens next.
                    @Override
                    public void onResponse(String response, int id) {
                        // The whole raw reply is logged at error level, whatever its status.
                        KLog.e(TAG, "验证手机号码是否使用：" + response);
                        //创建Gson解析数据
                        Gson gson = new Gson();
                        //解析数据
                        HttpNormal json = gson.fromJson(response, HttpNormal.class);

                        // Here a "success" status means the number is not yet registered, so the
                        // user is told and no code is requested. Any other status counts as
                        // registered and leads on to getCode.
                        if (json.getStatus().equals("success")) {
                            // Unlike the error path, this toast does not check getActivity first.
                            Toast.makeText(getActivity(), "手机号没有注册过", Toast.LENGTH_SHORT).show();
                        } else {
                            //手机号已注册，获取验证码
                            getCode();
                        }
                    }

                });
    }


    //验证码登录----匹配验证码
    private void checkCode() {
        // Both values are read again from the views at send time, so edits made after the taps are
        // what the server receives.
        final String phone = et_login_phone.getPhoneText();
        final String code = et_login_checkcode.getText().toString();
        //创建Baseurl
        String url = LoginUrl.LOGIN_CHECKCODE;
        //网络请求
        Map<String, String> mapDatas = new HashMap<String, String>();
        //构建表单
        mapDatas.put("phone", phone);
        // The phone and code are always sent; every field added below is optional and is sent only
        // when the application has a non-empty value.
        mapDatas.put("checkCode", code);

        // Location and push data come from the application object, so a value only goes out if it
        // was filled in there before this tap.
        MyApplication application = (MyApplication) getActivity().getApplication();
        String province = application.getProvince();
        if (!TextUtils.isEmpty(province)) {
            // An empty or null province is left out of the form rather than sent blank.
            mapDatas.put("province", province);
        }

        String cityName = application.getCity();
        if (!TextUtils.isEmpty(cityName)) {
            // Same rule as province: the city key is absent when no value is known.
            mapDatas.put("city", cityName);
        }

        String district = application.getDistrict();
        if (!TextUtils.isEmpty(district)) {
            // The district follows the same include-only-when-known rule.
            mapDatas.put("district", district);
        }

        double longitude = application.getLongitude();
        double latitude = application.getLatitude();
        // Coordinates go out only when both are nonzero. For example, 1.5 and 2.25 give
        // "1.5,2.25", while a latitude of exactly 0 drops the pair even if the longitude is set.
        if (longitude != 0 && latitude != 0) {
            String lal = longitude + "," + latitude;
            mapDatas.put("lal", lal);
        }

        String registrationID = application.getRegistrationID();
        if (!TextUtils.isEmpty(registrationID)) {
            // The push registration id is sent as pushId only when one exists.
            mapDatas.put("pushId", registrationID);
        }

        // The timestamp is the last field added before the signature, so every optional field
        // above is part of the signed map.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        //设置参数
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(url, mapDatas);
        //请求网络
        OkHttpUtils
                .post()
                .url(url)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure nothing is stored and the user stays on this screen.
                        KLog.e(TAG, "验证码登录---匹配验证码:" + e.toString());
                        if (getActivity() != null){
                            Toast.makeText(getActivity(), "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is logged twice, once here and once below with a label.
                        KLog.e(TAG, "onResponse: " + response.toString());
                        //创建Gson解析数据
                        KLog.e(TAG, "验证码登录---匹配验证码" + response);
                        Gson gson = new Gson();
                        //解析数据
                        HttpNormal json = gson.fromJson(response, HttpNormal.class);

                        // A reply without a status would make the equals call further down throw,
                        // since status is read as is.
                        String status = json.getStatus();
                        String message = json.getMessage();

                        // The server message is shown for both success and failure replies.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                        // Order on success: keep the id in the singleton, save the account row,
                        // ask for user info, then tell the activity to move on.
                        if (status.equals("success")) {
                            //得到userID
                            userId = json.getUserId();
                            //创建单例对象保存用户Id
                            UserSingle.getInstance(getActivity()).setUserId(userId);
                            //数据库存储帐号信息
                            updateUserAccount(userId, phone);
                            //获取用户信息
                            UserSingle.getInstance(getActivity()).getUserInfo(fromActivity, operaType, userId);
                            //跳转到Activity
                            Login_Activity activity = (Login_Activity) getActivity();
                            // getActivity can be null if the reply arrives after the fragment is
                            // detached; the cast itself succeeds on null, so only this check
                            // guards the call.
                            if (activity != null) {
                                activity.toActivity();
                            }
                        }
                    }

                });
    }


    //用户信息存入数据库
    private void updateUserAccount(String userId, String userName) {
        //获取User对象
        List<User> userList = UserSaveDao.queryUserFromUserId(userId);
        // The old row is kept in storedUser so its password can be copied into the new row. The old row
        // is deleted and a new one inserted, so at most the first match is replaced.
        User storedUser = null;
        // Only the first match is read and deleted; with several rows for the same id, the others
        // remain in the table.
        if (userList != null && userList.size() > 0) {
            KLog.e(TAG, "该UserId在数据库中已经存储");
            //得到数据库中User对象
            storedUser = userList.get(0);
            //删除暂存得User对象
            UserSaveDao.deleteUser(storedUser.getUserDataId());
        }

        // The new row is always marked in use and of the registered type, whether or not an older
        // row existed.
        User user = new User();
        //设置userId和userName
        user.setUserId(userId);
        // The phone number is stored as the user name.
        user.setUserName(userName);
        //如果用户id已经存储过，沿用已存储的密码
        if (storedUser != null)
            user.setPassWord(storedUser.getPassWord());
        //设置账号状态
        user.setAccountStatus(User.ACCOUNT_USE);
        //设置登录类型
        user.setAccentType(User.ACCOUNT_REGIEST);
        //插入数据库
        UserSaveDao.insertUser(user);
    }


    //手机号码
    private String number = "";
    //验证码
    private String checkCode = "";
    //点击获取验证码
    private TextView tv_login_getcheckcode;
    //立即注册
    private TextView tv_regiest_user;
    //忘记密码
    private TextView tv_forget_password;
    //填写手机号码
    private PhoneEditText et_login_phone;
    //填写验证码内容
    private EditText et_login_checkcode;
    //获取验证码刷新码
    private static final int WHAT_UPDATE_TIME_STEP = 10002;
    //验证码登录按钮
    private TextView tv_login_checkcode_button;
    //创建Intent
    private Intent intent;
    //操作类型
    private String operaType;
    //用户Id
    private String userId;
    //国家参数
    private String country = "86";
    //最大时间 单位s
    private int maxTime = 60;
    //上次展示界面的标识
    private String fromActivity = this.getClass().getName();


    //校验手机号格式并获取验证码
    private void getCode() {

        // Accepts exactly 11 digits: a three-digit prefix starting 13, 14, 17 or 18 with any third
        // digit, or 15 with any third digit except 4, followed by eight more digits.
        String REGEX_MOBILE_SIMPLE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(REGEX_MOBILE_SIMPLE);
        // Matches the number saved by the click handler, while the request below reads the phone
        // from the view again.
        Matcher matcher = pattern.matcher(number);

        // When the format matches, the request is sent and the button is disabled with the
        // countdown started right away. The code does not wait for the reply, so a failed request
        // still locks the button until the countdown ends.
        if (matcher.matches()) {
            //关闭软件盘
            hideInPutManager();
            //获取输入的手机
            String phone = et_login_phone.getPhoneText();
            //--------------------------网络请求验证码------------------------------//
            //创建BaseUrl
            String url = LoginUrl.GET_CHECK_CODE;
            //网络请求
            Map<String, String> mapDatas = new HashMap<String, String>();
            //构建表单
            mapDatas.put("phone", phone);
            //设置时间戳
            mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
            //设置参数
            mapDatas.put("signature", MD5Util.sortString(mapDatas));
            // The signature covers only phone and timestamp here, the two fields put before it.
            HttpUrl.logUrl(url, mapDatas);
            //请求网络
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(mapDatas)
                    .build()
                    .execute(new StringCallback() {
                        // A failed request shows a toast but does not stop the countdown already
                        // started below.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(TAG, "验证码登录，获取验证码:" + e.toString());
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Every reply, success or not, only shows the server's message; the
                        // countdown runs on either way.
                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "用验证码登录，获取验证码：" + response);
                            //创建Gson解析数据
                            Gson gson = new Gson();
                            //解析数据
                            HttpNormal json = gson.fromJson(response, HttpNormal.class);

                            // The message is shown as sent by the server; a reply without one
                            // passes null to the toast.
                            String message = json.getMessage();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
            //--------------------------网络请求验证码------------------------------//
            //--------------------------按钮定时接收------------------------------//
            tv_login_getcheckcode.setEnabled(false);
            //按钮灰色
            tv_login_getcheckcode.setBackgroundResource(R.drawable.login_get_code_gray);
            //启动定时器
            mHandler.sendEmptyMessage(WHAT_UPDATE_TIME_STEP);
            //--------------------------按钮定时接收------------------------------//
        } else {
            // A bad format leaves the button enabled and no request is sent.
            Toast.makeText(getActivity(), "手机号码格式有误，请重新输入", Toast.LENGTH_SHORT).show();
        }
    }


    //定时器，验证码定时接收器
    private Handler mHandler = new Handler() {
        // Runs on the main thread, so it can update the button text and state directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each message shows the current count, then decrements it. Starting at 60, the
                // label runs from "60s" down to "1s" on 60 messages, one per second. When the
                // count reaches 0, about 59 seconds after the tap, the button is reset and
                // re-enabled with the count back at 60.
                case WHAT_UPDATE_TIME_STEP:
                    //60s
                    tv_login_getcheckcode.setText(maxTime + "s后重发");

                    // Only one chain of messages runs at a time, because the button stays disabled
                    // until this count reaches 0.
                    maxTime--;
                    //判断是否减为0
                    if (maxTime == 0) {
                        //重置maxTime
                        maxTime = 60;
                        //点击事件恢复
                        tv_login_getcheckcode.setEnabled(true);
                        //恢复文字
                        tv_login_getcheckcode.setText("获取验证码");
                        //恢复按钮颜色
                        tv_login_getcheckcode.setBackgroundResource(R.drawable.login_get_code_blue);
                    } else {
                        //继续发起定时任务
                        mHandler.sendEmptyMessageDelayed(
                                WHAT_UPDATE_TIME_STEP, 1000);
                    }
                    // Any other message code is ignored.
                    break;
            }
        }
    };


    /**
     * 隐藏软键盘
     */
    public void hideInPutManager() {

        // Hides the keyboard for whichever view has focus. If no view has focus, getCurrentFocus
        // returns null, the next call throws, and the empty catch swallows it, so nothing is
        // hidden and getCode carries on.
        try {
            View v = getActivity().getCurrentFocus();
            IBinder token = v.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS lets the system keep the keyboard shown if the user opened it
            // explicitly.
            if (token != null) {
                imm.hideSoftInputFromWindow(token,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops any pending countdown messages so the handler never updates views of a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        // A null token removes every pending message and callback on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
