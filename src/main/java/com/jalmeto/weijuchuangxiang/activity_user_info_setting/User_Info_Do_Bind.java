/*
 * Runs a three-page phone-binding flow in a ViewPager: page 0 takes the number, page 1 the SMS
 * code, and page 2 confirms. On page 0 the "next" button checks the number with matchPhoneNumber
 * and opens a confirm dialog; choosing yes calls getCode, which posts a signed code request,
 * starts a 60-second countdown through mHandler and moves to page 1. On page 1, updateBingPhone
 * posts the user id, number and code; a "success" status makes the handler move to page 2 and
 * refresh the user info. On page 2 the number goes back to the caller as the result extra "phone".
 * The adapter sets the view fields as it builds each page, so the listener and getCode depend on
 * those pages having been built.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Forget_Pass_End;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.LoginUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.PhoneEditText;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

public class User_Info_Do_Bind extends BaseFragmentActivity {
    /**
     * These are the message codes that mHandler switches on: the countdown tick, the move to the
     * last page, and opening Forget_Pass_End.
     */
    private static final int WHAT_UPDATE_TIME_STEP = 10002;
    private static final int WHAT_INTO_STEP_LAST = 10004;
    private static final int WHAT_INTO_FINISH_ACTIVITY = 10005;
    private static final String TAG = "TAG";
    private ImageView iv_forget_password_close;
    private TextView tv_forget_password_next;
    private TextView tv_current_step;
    private ViewPager viewpager_forget_password;
    private ForgetAdapter adapter;

    //是【否】对当前输入的手机号码进行确认

    private AlertDialog builder;
    /**
     * The dial code appears only in the confirm dialog's text; neither request sends it.
     */
    private String country = "86";
    /**
     * Set by matchPhoneNumber and getCode; updateBingPhone sends this stored value rather than
     * reading the field again.
     */
    private String number = "";

    private Intent intent;
    private View forget_step1, forget_step2;
    private TextView tv_regiest_get_code;
    private EditText et_regiest_code;
    private PhoneEditText et_regiest_number;
    private String checkCode = "";
    private ImageView iv_forget_delete;
    private Large_RelativeLayout rl_country_code;
    private ImageView iv_number_delete;
    private View bind_step3;
    /**
     * Read once when the activity object is built; both the update request and the user-info
     * refresh after success use this id.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_bind_phone);
        intent = getIntent();
        initView();
        initViewPager();
    }

    private void initViewPager() {
        adapter = new ForgetAdapter(this);
        viewpager_forget_password.setAdapter(adapter);
        // With three pages and a limit of 2, every page stays within range of the current one, so
        // once built no page is removed and the field references stay tied to live views.
        viewpager_forget_password.setOffscreenPageLimit(2);
        viewpager_forget_password.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, position 1 shows "(2/3)".
                tv_current_step.setText("(" + (position + 1) + "/3)");
                KLog.e(TAG, "onPageSelected: 当前页改变了" + position);
                // Page 0 shows the finish icon because back there leaves the activity; later pages
                // show a back arrow because back steps one page earlier. The last page relabels
                // the button "完成".
                if (position == 0) {
                    iv_forget_password_close.setImageResource(R.mipmap.login_finish);
                    tv_forget_password_next.setText("下一步");
                } else if (position == 1) {
                    iv_forget_password_close.setImageResource(R.mipmap.back);
                    tv_forget_password_next.setText("下一步");
                } else {
                    iv_forget_password_close.setImageResource(R.mipmap.back);
                    tv_forget_password_next.setText("完成");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        iv_forget_password_close = (ImageView) findViewById(R.id.iv_forget_password_close);
        tv_current_step = (TextView) findViewById(R.id.tv_current_step);
        viewpager_forget_password = (ViewPager) findViewById(R.id.viewpager_forget_password);
        tv_forget_password_next = (TextView) findViewById(R.id.tv_forget_password_next);

        iv_forget_password_close.setOnClickListener(listener);
        tv_forget_password_next.setOnClickListener(listener);
    }


    class ForgetAdapter extends PagerAdapter {

        private Context mContext;

        public ForgetAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // There are always three pages: instantiateItem treats position 0, position 1 and any
            // other position as step 1, step 2 and step 3.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = null;
            if (position == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_regiest_step1, container, false);
                // The views are kept in activity fields so that the listener, getCode and
                // updateBingPhone can read and change them outside the adapter.
                forget_step1 = view;
                rl_country_code = (Large_RelativeLayout) forget_step1.findViewById(R.id.rl_country_code);
                et_regiest_number = (PhoneEditText) forget_step1.findViewById(R.id.et_regiest_number);
                iv_number_delete = (ImageView) forget_step1.findViewById(R.id.iv_number_delete);
                rl_country_code.setOnClickListener(listener);
                iv_number_delete.setOnClickListener(listener);
            } else if (position == 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_regiest_step2, container, false);
                forget_step2 = view;
                tv_regiest_get_code = (TextView) forget_step2.findViewById(R.id.tv_regiest_get_code);
                et_regiest_code = (EditText) forget_step2.findViewById(R.id.et_regiest_code);
                iv_forget_delete = (ImageView) forget_step2.findViewById(R.id.iv_forget_delete);
                iv_forget_delete.setOnClickListener(listener);
                tv_regiest_get_code.setOnClickListener(listener);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_bind_phone_step3, container, false);
                bind_step3 = view;
            }
            AutoUtils.auto(view);
            // PagerAdapter requires instantiateItem to add the page to the container itself and
            // return the key object that isViewFromObject compares.
            container.addView(view);
            return view;
        }

        /**
         * Removes the dropped page; the field references set in instantiateItem still point at it
         * until the page is made again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_forget_password_close:
                    onBackPressed();
                    break;
                case R.id.tv_forget_password_next:
                    // What the button does depends on which page is showing.
                    int currentItem = viewpager_forget_password.getCurrentItem();
                    if (currentItem == 0) {
                        //确保输入的手机号码无误
                        if (matchPhoneNumber()) {
                            showAlert();
                        } else {
                            KLog.e(TAG, "onClick: 手机号码输入有误");
                            Toast.makeText(User_Info_Do_Bind.this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
                        }
                    } else if (currentItem == 1) {//提交验证码，修改绑定手机号
                        updateBingPhone();


                    } else {
                        // The result reuses the Intent that started this activity, with the number
                        // from the step-1 field added under "phone".
                        intent.putExtra("phone", et_regiest_number.getPhoneText());
                        setResult(RESULT_OK, intent);
                        back();
                    }
                    break;
                case R.id.rl_country_code:
                    Toast.makeText(User_Info_Do_Bind.this, "选择国家代码", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.iv_number_delete:
                    et_regiest_number.setText("");
                    break;
                case R.id.tv_regiest_get_code:
                    getCode();
                    break;
                case R.id.iv_forget_delete:
                    et_regiest_code.setText("");
                    break;
            }
        }
    };

    /**
     * 匹配输入的手机号码的格式
     */
    private boolean matchPhoneNumber() {
        boolean isMatch = false;
        // Stores the number in the field as a side effect, so a later updateBingPhone sends this
        // value.
        number = et_regiest_number.getPhoneText();
        if (!TextUtils.isEmpty(number)) {
            // Needs exactly 11 digits: a listed 3-digit prefix, then 8 digits. "13812345678"
            // matches. "15412345678" fails because 15[^4,\D] excludes 4.
            String REGEX_MOBILE_SIMPLE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
            Pattern pattern = Pattern.compile(REGEX_MOBILE_SIMPLE);
            Matcher matcher = pattern.matcher(number);
            if (matcher.matches()) {
                isMatch = true;
            } else {
                Toast.makeText(User_Info_Do_Bind.this, "手机号码格式有误，请重新输入", Toast.LENGTH_SHORT).show();
                isMatch = false;
            }
        } else {
            Toast.makeText(User_Info_Do_Bind.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            isMatch = false;
        }
        return isMatch;
    }



    /**
     * 显示dialog
     */
    private void showAlert() {
        View view = View.inflate(User_Info_Do_Bind.this, R.layout.layout_alert_regiest, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_number = (TextView) view.findViewById(R.id.tv_alert_number);
        // For example, with country "86" this shows "+86 " followed by the field's text.
        tv_alert_number.setText("+" + country + " " + et_regiest_number.getText());
        builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();
        // showAlert inflates a new view each time, so a new radio group starts unchecked and the
        // first choice always fires this listener.
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e(TAG, "onCheckedChanged: 点击了:" + i);
                switch (i) {
                    case R.id.rb_edit_choose_true:
                        KLog.e(TAG, "onCheckedChanged: 点击了true");
                        builder.dismiss();
                        getCode();

                        break;
                    case R.id.rb_edit_choose_false:
                        KLog.e(TAG, "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Reads the number again, because this method can also be reached from the "get code"
        // button on page 1.
        number = et_regiest_number.getPhoneText();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("phone", number);
        // The timestamp is in seconds: 1234567890123 ms becomes "1234567890".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the entries already in the map (phone and timestamp) and
        // is added afterwards, so it does not cover itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        //联网获取短信验证码 GET_CHECK_CODE
        HttpUrl.logUrl(LoginUrl.GET_CHECK_CODE, mapDatas);
        OkHttpUtils.post()
                .url(LoginUrl.GET_CHECK_CODE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "个人信息--绑定手机号:" + e.toString());
                        Toast.makeText(User_Info_Do_Bind.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "个人信息--绑定手机号:" + response);
                        //解析返回数据并提示
                        Gson gson = new Gson();
                        // The server's message is shown whatever its status; this request never
                        // changes the page or the countdown.
                        HttpNormal bean = gson.fromJson(response, HttpNormal.class);
                        String message = bean.getMessage();
                        Toast.makeText(User_Info_Do_Bind.this, message, Toast.LENGTH_SHORT).show();
                    }
                });

        // The countdown starts as soon as the request is queued, without waiting for its result,
        // so the button stays locked even if the request fails.
        tv_regiest_get_code.setEnabled(false);
        tv_regiest_get_code.setBackgroundResource(R.drawable.login_get_code_gray);
        // Clearing pending ticks and resetting to 60 means calling getCode again during a
        // countdown restarts the countdown instead of running two in parallel.
        mHandler.removeMessages(WHAT_UPDATE_TIME_STEP);
        maxTime = 60;
        mHandler.sendEmptyMessage(WHAT_UPDATE_TIME_STEP);

        //跳入请求验证的界面
        viewpager_forget_password.setCurrentItem(1);
    }

    /**
     * Seconds left before the code button is enabled again; getCode resets it to 60.
     */
    private int maxTime = 60;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPDATE_TIME_STEP:
                    // The first tick shows "60s后重发" and drops the count to 59, with later ticks
                    // one second apart. The tick that shows "1s" brings it to 0, which restores
                    // the blue button about 59 seconds after the start.
                    tv_regiest_get_code.setText(maxTime + "s后重发");
                    maxTime--;
                    if (maxTime == 0) {
                        maxTime = 60;
                        tv_regiest_get_code.setEnabled(true);
                        tv_regiest_get_code.setText("获取验证码");
                        tv_regiest_get_code.setBackgroundResource(R.drawable.login_get_code_blue);
                    } else {
                        mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_TIME_STEP, 1000);
                    }
                    break;
                case WHAT_INTO_STEP_LAST://绑定成功，进入最后一步并刷新用户信息
                    viewpager_forget_password.setCurrentItem(2);
                    UserSingle.getInstance(User_Info_Do_Bind.this).getUserInfo(getClass().getName(), FreshUserInfo.NORMAL, currentUserId);
                    break;
                case WHAT_INTO_FINISH_ACTIVITY:
                    Intent intent = new Intent(User_Info_Do_Bind.this, Forget_Pass_End.class);
                    startActivity(intent);
                    back();
                    break;
            }
        }
    };

    /**
     * 联网修改绑定手机号
     */
    private void updateBingPhone() {
        // The code is read here from the step-2 field; the number comes from the stored field set
        // earlier.
        checkCode = et_regiest_code.getText().toString();
        if (!TextUtils.isEmpty(checkCode)) {//用户已经输入了验证码
            Map<String, String> mapDatas = new HashMap<>();
            mapDatas.put("userId", currentUserId);
            mapDatas.put("phone", number);
            mapDatas.put("checkCode", checkCode);
            mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
            // The signature covers userId, phone, checkCode and timestamp, and is added last so it
            // is not part of its own input.
            mapDatas.put("signature", MD5Util.sortString(mapDatas));

            HttpUrl.logUrl(LoginUrl.USER_INFO_UPDATE_PHONE, mapDatas);
            OkHttpUtils.post()
                    .url(LoginUrl.USER_INFO_UPDATE_PHONE)
                    .params(mapDatas)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(TAG, "个人信息--绑定手机号修改：onError:" + e.toString());
                            Toast.makeText(User_Info_Do_Bind.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "个人信息--绑定手机号修改：onResponse:" + response);
                            Gson gson = new Gson();
                            HttpNormal httpBean = gson.fromJson(response, HttpNormal.class);
                            String status = httpBean.getStatus();
                            Toast.makeText(User_Info_Do_Bind.this, httpBean.getMessage(), Toast.LENGTH_SHORT).show();
                            // Only the exact status "success" moves forward. Any other status
                            // leaves the user on page 1 with the server's message shown.
                            if (status.equals("success")) {//修改成功，下一步
                                mHandler.sendEmptyMessage(WHAT_INTO_STEP_LAST);
                            }


                        }
                    });


        } else {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onBackPressed() {
        // An open confirm dialog is closed first, before any page navigation.
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
            KLog.e(TAG, "onBackPressed: 该消失了");
        } else {
            int currentItem = viewpager_forget_password.getCurrentItem();
            // Steps back one page, for example from page 2 to page 1; only page 0 leaves the
            // activity.
            if (currentItem > 0) {
                currentItem--;
                viewpager_forget_password.setCurrentItem(currentItem);
            } else {
                back();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and queued page moves so that none of them touches views
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
