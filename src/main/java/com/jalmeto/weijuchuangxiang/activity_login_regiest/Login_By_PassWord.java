/*
 * Fragment for password login: it collects a phone number and password, builds a signed form with
 * optional location and push fields from MyApplication, and posts it to LoginUrl.LOGIN_PASSWORD.
 * onCreateView wires the inputs, the show-password checkbox and the register and forgot-password
 * links, and reads fromActivity and operaType from the host activity's intent. On a success
 * status, the response's userId goes into UserSingle, the account row in the local User table is
 * replaced, UserSingle reloads the user info, and the host Login_Activity moves on. Any other
 * status shows a blocking error dialog.
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Login_By_PassWord extends BaseFragment {


    private static final String TAG = "TAG";

    private EditText et_login_username;
    private ImageView iv_username_delete;
    private EditText et_login_password;
    private TextView tv_login_password_button;
    private CheckBox ck_password_look;

    private TextView tv_regiest_user;
    private TextView tv_forget_password;

    /**
     * Copied from the inputs when login() starts, so the success callback stores exactly what was
     * sent even if the fields are edited while the request is in flight.
     */
    private String username;
    private String password;

    private String userId;
    private Intent intent;

    /**
     * Defaults to this fragment's class name from the constructor and is replaced by the host
     * intent's fromActivity extra if one is present; operaType stays null without its extra. Both
     * are passed to UserSingle.getUserInfo after a successful login.
     */
    private String fromActivity;
    private String operaType;

    public Login_By_PassWord() {
        fromActivity = getClass().getName();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_password, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);


        // The extras come from the host activity's intent, not from fragment arguments; a missing
        // extra leaves the field's earlier value in place.
        intent = getActivity().getIntent();
        if (intent.hasExtra("fromActivity")) {
            fromActivity = intent.getStringExtra("fromActivity");
        }

        if (intent.hasExtra("operaType")) {
            operaType = intent.getStringExtra("operaType");
        }

        et_login_username = view.findViewById(R.id.et_login_username);
        iv_username_delete = view.findViewById(R.id.iv_username_delete);
        et_login_password = view.findViewById(R.id.et_login_password);
        tv_login_password_button = view.findViewById(R.id.tv_login_password_button);
        ck_password_look = view.findViewById(R.id.ck_password_look);
        tv_regiest_user = view.findViewById(R.id.tv_regiest_user);
        tv_forget_password = view.findViewById(R.id.tv_forget_password);

        tv_regiest_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Regiest_User_Start.class);
                startActivity(intent);
            }
        });
        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Forget_Pass_Start.class);
                startActivity(intent);
            }
        });
        // One listener field serves both views and switches on the view id. It is already non-null
        // here because field initializers run when the fragment is constructed.
        iv_username_delete.setOnClickListener(listener);
        tv_login_password_button.setOnClickListener(listener);

        ck_password_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it again.
                if (isChecked) {
                    et_login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //设置光标位置，意思是使光标一直处于输入框的最尾端
                int length = et_login_password.getText().toString().length();
                et_login_password.setSelection(length);
            }
        });
        return view;
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_username_delete:  //清除输入框数据
                    et_login_username.setText("");
                    break;
                case R.id.tv_login_password_button:  //登录按钮
                    // If either field is empty, no request is made; only non-empty input reaches
                    // login(). Whitespace-only text counts as non-empty.
                    if (TextUtils.isEmpty(et_login_username.getText().toString()) || TextUtils.isEmpty(et_login_password.getText().toString())) {  //账号或者密码为空，提示消息
                        Toast.makeText(getContext(), "帐号或密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        login();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void login() {

        username = et_login_username.getText().toString();
        password = et_login_password.getText().toString();

        // The optional fields below are added only when the application holds a non-empty value,
        // so missing data is left out rather than sent blank.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("phone", username);
        mapDatas.put("password", password);
        //put data
        MyApplication application = (MyApplication) getActivity().getApplication();
        String province = application.getProvince();
        if (!TextUtils.isEmpty(province)) {
            mapDatas.put("province", province);
        }
        String city = application.getCity();
        if (!TextUtils.isEmpty(city)) {
            mapDatas.put("city", city);
        }
        String district = application.getDistrict();
        if (!TextUtils.isEmpty(district)) {
            mapDatas.put("district", district);
        }

        double longitude = application.getLongitude();
        double latitude = application.getLatitude();
        // Coordinates are sent only when both are non-zero, longitude first. For example, 113.3
        // and 23.1 give "113.3,23.1", while 113.3 with a latitude of 0.0 sends no lal at all.
        if (longitude != 0.0 && latitude != 0.0) {
            String lal = longitude + "," + latitude;
            mapDatas.put("lal", lal);
        }

        String registrationID = application.getRegistrationID();
        if (!TextUtils.isEmpty(registrationID)) {
            mapDatas.put("pushId", registrationID);
        }

        // Unix time in seconds from integer division, so 98765 ms becomes "98".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the map as it stands after every other field, timestamp
        // included. A field put after this line would be sent but not seen by sortString.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        //打印Url
        Map<String, String> logDatas = new HashMap<>(mapDatas);
        logDatas.remove("password");
        HttpUrl.logUrl(LoginUrl.LOGIN_PASSWORD, logDatas);

        OkHttpUtils.post().url(LoginUrl.LOGIN_PASSWORD).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(TAG, "用密码登录:" + e.toString());
                // The callback can arrive after the fragment has detached, when getActivity() is
                // null, so the toast is skipped in that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "连接网络失败！", Toast.LENGTH_SHORT).show();  //提示失败
                }
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "用密码登录:" + response);
                Gson gson = new Gson();
                HttpNormal json = gson.fromJson(response, HttpNormal.class);
                String status = json.getStatus();
                String message = json.getMessage();

                // The server's message is shown for both success and failure statuses.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                if (status.equals("success")) {
                    //登录成功进行信息存储：
                    userId = json.getUserId();

                    // The id is stored on the singleton before getUserInfo below, which receives
                    // the same id.
                    UserSingle.getInstance(getActivity()).setUserId(userId);

                    //更新数据库User表
                    updateUserAccoun(userId, username, password);

                    //更新单例
                    UserSingle.getInstance(getActivity()).getUserInfo(fromActivity, operaType, userId);

                    //跳转到下一个载体Activity 登录成功
                    Login_Activity activity = (Login_Activity) getActivity();
                    if (activity != null) {
                        activity.toActivity();
                    }
                } else {
                    // Any status other than "success" ends here, and no user state is changed.
                    showAlert();
                }
            }
        });
    }

    //更新用户账号信息表：
    private void updateUserAccoun(String userId, String userName, String password) {
        //更新数据库：
        List<User> userList = UserSaveDao.queryUserFromUserId(userId);
        // Only the first row matching userId is deleted before the new row is inserted, so a
        // repeat login replaces that stored account instead of adding another.
        if (userList != null && userList.size() > 0) {
            KLog.e(TAG, "该UserId在数据库中已经存储--删除数据");
            User storedUser = userList.get(0);
            //删除指定数据库
            UserSaveDao.deleteUser(storedUser.getUserDataId());
        }
        User user = new User();
        user.setUserId(userId);
        user.setUserName(userName);
        user.setPassWord(password);
        user.setAccountStatus(User.ACCOUNT_USE);
        user.setAccentType(User.ACCOUNT_REGIEST);
        UserSaveDao.insertUser(user);
        KLog.e(TAG, "将用户账号信息添加到数据库----LoginByPs");
    }

    //弹窗  登录失败提示
    private void showAlert() {
        View view = View.inflate(getActivity(), R.layout.layout_alert_loginerror, null);
        AutoUtils.auto(view);
        TextView tv_alert_dismiss = view.findViewById(R.id.tv_alert_dismiss);

        // Not cancelable, so back presses and outside taps do not close it; the dismiss text is
        // the only way out. The dialog is final so the click listener can reach it.
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).create();
        builder.show();
        tv_alert_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }

}
