/*
 * Runs a three-step phone sign-up inside a pager that cannot be swiped. Step one checks the number
 * and shows a confirmation dialog. Confirming posts the number to the phone-check endpoint and
 * then requests an SMS code. Step two submits that code, and step three submits a password that
 * registers the account. Every request is a POST signed the same way, and each successful answer
 * moves the flow on through mHandler messages. The fields number and checkCode are filled by
 * earlier steps and reused by later requests, so the steps must run in order.
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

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
import com.google.gson.JsonParseException;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.event.RegiestOkListener;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.LoginUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.NoScrollViewPager;
import com.jalmeto.weijuchuangxiang.ui.PhoneEditText;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Regiest_User_Start extends BaseFragmentActivity {

    private static final String TAG = "TAG";

    private ImageView iv_regiest_close,     //关闭注册的按钮
            iv_number_delete, //删除手机号码

    iv_forget_delete; //删除

    private TextView tv_current_step,//当前的步骤
            tv_regiest_next,//下一步
            tv_zhucexieyi,//注册协议
            tv_regiest_get_code;//获取验证码
    private PhoneEditText et_regiest_number;//手机号码

    private Large_RelativeLayout rl_country_code;//国家代码

    private Large_LinearLayout ll_check_clause;//同意服务条款

    private CheckBox ck_regiset_clause;//同意服务条款

    private CheckBox ck_regiest_set_password;//是否设置密码可见

    private EditText et_regiest_code, et_regiest_password; //验证码，密码

    private NoScrollViewPager viewpager_regiest; //不可滑动的ViewPager
    private RegiestPagerAdapter regiestAdapter;

    /**
     * Used only as the "+86" prefix in the confirmation dialog text; no request sends it.
     */
    private String country = "86";

    private View regiest_step1, regiest_step2, regiest_step3; //三个布局

    /**
     * Confirmation dialog from showAlert; onBackPressed checks it before anything else, so back
     * closes it first.
     */
    private AlertDialog builder;

    /**
     * Phone number as returned by getPhoneText; set during step one and reused by checkCode and
     * setPassWord, which do not read the input field again.
     */
    private String number = "";

    /**
     * Code entered at step two; kept so the registration request at step three can send it again.
     */
    private String checkCode = "";
    /**
     * Kept past the request so the success callback can store the same password locally.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.activity_regiest);

        // EventBus refuses to register a class with no @Subscribe method, which is why onEvent
        // exists.
        EventBus.getDefault().register(this);
        initView();

        regiestAdapter = new RegiestPagerAdapter(this);
        viewpager_regiest.setAdapter(regiestAdapter);
        // With three pages and a limit of two, every page stays created once the pager has laid
        // out, so step views bound in instantiateItem are not torn down when the user moves
        // between steps.
        viewpager_regiest.setOffscreenPageLimit(2);

        viewpager_regiest.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based; on the second page this shows "(2/3)".
                tv_current_step.setText("(" + (position + 1) + "/3)");


                KLog.e(TAG, "onPageSelected: 当前页改变了" + position);


                // The first page shows the close icon and the later pages show the back arrow;
                // entering step two or three clears that step's input, so a code or password from
                // an earlier visit is not resubmitted.
                if (position == 0) {
                    iv_regiest_close.setImageResource(R.mipmap.login_finish);
                    tv_regiest_next.setText("下一步");
                } else if (position == 1) {
                    iv_regiest_close.setImageResource(R.mipmap.back);
                    et_regiest_code.setText("");
                    tv_regiest_next.setText("下一步");

                } else {
                    iv_regiest_close.setImageResource(R.mipmap.back);
                    et_regiest_password.setText("");
                    tv_regiest_next.setText("完成");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }


    /**
     * Only views in the activity layout are bound here; the per-step fields stay null until
     * RegiestPagerAdapter.instantiateItem creates their pages.
     */
    private void initView() {
        iv_regiest_close = (ImageView) findViewById(R.id.iv_regiest_close);

        tv_current_step = (TextView) findViewById(R.id.tv_current_step);
        ll_check_clause = (Large_LinearLayout) findViewById(R.id.ll_check_clause);
        ck_regiset_clause = (CheckBox) findViewById(R.id.ck_regiset_clause);


        viewpager_regiest = (NoScrollViewPager) findViewById(R.id.viewpager_regiest);

        tv_regiest_next = (TextView) findViewById(R.id.tv_regiest_next);
        tv_zhucexieyi = (TextView) findViewById(R.id.tv_zhucexieyi);

        iv_regiest_close.setOnClickListener(listener);
        tv_regiest_next.setOnClickListener(listener);
        ll_check_clause.setOnClickListener(listener);
        tv_zhucexieyi.setOnClickListener(listener);

        // The clause starts accepted; the next button refuses every step while it is unchecked.
        ck_regiset_clause.setChecked(true);
    }


    @Override
    public void onBackPressed() {
        // Back handling order: an open dialog is dismissed first, then the pager steps back one
        // page, and only the first page leaves through back().
        if (builder != null && builder.isShowing()) {


            builder.dismiss();
            KLog.e(TAG, "onBackPressed: 该消失了");

        } else {
            int currentItem = viewpager_regiest.getCurrentItem();
            if (currentItem > 0) {
                // For example, on step three (item 2) back goes to item 1, the code step.
                --currentItem;
                viewpager_regiest.setCurrentItem(currentItem);
            } else {
                back();
            }
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both the activity views and the page views wired in
            // instantiateItem, dispatching by view id.
            switch (v.getId()) {
                case R.id.iv_regiest_close:
                    // The close icon behaves like the back key, so on later pages it steps back
                    // instead of closing.
                    onBackPressed();
                    break;

                case R.id.tv_regiest_next:

                    if (ck_regiset_clause.isChecked()) {
                        int currentItem = viewpager_regiest.getCurrentItem();

                        // Step one only validates the number and opens the confirmation dialog;
                        // the phone check and code request start from the dialog's choice.
                        if (currentItem == 0) {

                            if (matchPhoneNumber()) {

                                //执行显示与判断
                                showAlert();

                            } else {
                                // When this branch runs, matchPhoneNumber has already shown its
                                // own toast, so two toasts appear.
                                Toast.makeText(Regiest_User_Start.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                            }

                        } else if (currentItem == 1) {

                            checkCode();

                        } else {
                            setPassWord();
                        }
                    } else {
                        Toast.makeText(Regiest_User_Start.this, "请勾选服务条款", Toast.LENGTH_SHORT).show();
                    }
                    break;


                case R.id.ll_check_clause:
                    // The whole row toggles the checkbox, so tapping anywhere on it works.
                    ck_regiset_clause.setChecked(ck_regiset_clause.isChecked() ? false : true);
                    break;

                case R.id.tv_zhucexieyi:
                    Intent intent = new Intent(Regiest_User_Start.this, XieYiWangYeActivity.class);
                    // The extra is passed as the string "1", not as an int.
                    intent.putExtra("TYPE", 1 + "");
                    startActivity(intent);
                    break;

                case R.id.iv_number_delete:
                    et_regiest_number.setText("");
                    break;
                case R.id.tv_regiest_get_code:
                    // The resend button calls getCode directly, without the phone-use check; the
                    // countdown keeps it disabled between requests.
                    getCode();
                    break;
                case R.id.iv_forget_delete:
                    et_regiest_code.setText("");
                    break;
            }
        }
    };


    /**
     * Inflates each step view itself instead of using fragments; every instantiation rebinds the
     * activity's fields for that step to the newly inflated view.
     */
    class RegiestPagerAdapter extends PagerAdapter {

        private Context mContext;

        public RegiestPagerAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Fixed at three steps; onPageSelected and the next-button logic treat any position
            // other than 0 and 1 as the last step.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                //第一页
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_regiest_step1, container, false);
                regiest_step1 = view;
                rl_country_code = (Large_RelativeLayout) regiest_step1.findViewById(R.id.rl_country_code);
                et_regiest_number = (PhoneEditText) regiest_step1.findViewById(R.id.et_regiest_number);
                iv_number_delete = (ImageView) regiest_step1.findViewById(R.id.iv_number_delete);
                // Listeners are attached here because these views only exist once the page is
                // inflated.
                iv_number_delete.setOnClickListener(listener);
            } else if (position == 1) {
                //第二页
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_regiest_step2, container, false);
                regiest_step2 = view;

                et_regiest_code = (EditText) regiest_step2.findViewById(R.id.et_regiest_code);
                iv_forget_delete = (ImageView) regiest_step2.findViewById(R.id.iv_forget_delete);
                tv_regiest_get_code = (TextView) regiest_step2.findViewById(R.id.tv_regiest_get_code);
                tv_regiest_get_code.setOnClickListener(listener);

                iv_forget_delete.setOnClickListener(listener);
            } else {
                //第三页
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_regiest_step3, container, false);
                regiest_step3 = view;
                et_regiest_password = (EditText) regiest_step3.findViewById(R.id.et_regiest_password);
                ck_regiest_set_password = (CheckBox) regiest_step3.findViewById(R.id.ck_regiest_set_password);

                // Toggles the password between shown and masked.
                ck_regiest_set_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (isChecked) {
                            //可见
                            et_regiest_password.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                        } else {
                            //不可见
                            et_regiest_password.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());

                        }
                        // Changing the transformation method can move the cursor, so it is put
                        // back at the end of the text.
                        int length = et_regiest_password.getText().toString().length();
                        et_regiest_password.setSelection(length);
                    }
                });

            }

            AutoUtils.auto(view); //适配
            // The adapter must add each page to the container itself; destroyItem removes it again
            // with the same view object.
            container.addView(view);   //添加到容器

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }
    }

    /**
     * 匹配该手机号码是否正确
     */
    private boolean matchPhoneNumber() {
        // Succeeds only for a non-empty number of exactly 11 characters; for example 11 digits
        // pass and 10 fail. Any failure, including a wrong length, shows the empty-number toast.
        // Also stores the number in the field as a side effect.
        boolean result = false;
        number = et_regiest_number.getPhoneText();

        if ((!TextUtils.isEmpty(number))&&number.length() == 11) { //长度为11
            return true;
        } else {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        }
        return result;

    }


    /**
     * Each call inflates a new dialog and replaces builder, so onBackPressed always checks the
     * latest one.
     */
    private void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_regiest, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_number = (TextView) view.findViewById(R.id.tv_alert_number);
        // Uses the field's visible text (getText) rather than getPhoneText, so the dialog shows
        // the number as it appears in the input.
        tv_alert_number.setText("+" + country + " " + et_regiest_number.getText());
        builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();

        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e(TAG, "onCheckedChanged: 点击了:" + i);
                switch (i) {
                    // Confirming closes the dialog and starts the phone check, which requests a
                    // code only if the server answers "success".
                    case R.id.rb_edit_choose_true:
                        KLog.e(TAG, "onCheckedChanged: 点击了true");
                        builder.dismiss();
                        checkPhoneUse();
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
     * 检查该手机号是否已经使用
     */
    private void checkPhoneUse() {
        // Reads the number again rather than trusting the field, since this runs after the dialog.
        number = et_regiest_number.getPhoneText();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("phone", number);
        // Unix time in seconds: milliseconds divided by 1000, so 1,500,000,000,000 ms becomes
        // 1500000000.
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // The argument is evaluated before put, so the signature covers phone and timestamp only
        // and must be the last entry added.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(LoginUrl.CHECK_PHONE_USE, mapDatas);

        OkHttpUtils.post()
                .url(LoginUrl.CHECK_PHONE_USE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "onError:" + e.toString());
                        Toast.makeText(Regiest_User_Start.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "验证手机号码是否使用：" + response);
                        HttpNormal json = parseNormal(response);
                        // An unparseable answer ends the call silently after parseNormal has
                        // logged it.
                        if (json == null) return;
                        String status = json.getStatus();
                        String message = json.getMessage();

                        // The server's message is shown for both success and failure answers.
                        Toast.makeText(Regiest_User_Start.this, message, Toast.LENGTH_SHORT).show();

                        // Only status "success" continues to getCode; any other status leaves the
                        // user on step one.
                        if ("success".equals(status)) {
                            //走注册流程
                            getCode();
                        }

                    }
                });


    }

    /**
     * 设置第三步的密码并注册。
     */
    private void setPassWord() {
        password = et_regiest_password.getText().toString();
        // An empty password or a failed format check each show a toast and send nothing.
        if (!TextUtils.isEmpty(password)) {

            // Accepts 6 to 20 characters, each a letter, a digit or one of the listed ASCII or
            // full-width punctuation marks. For example, "abc123" passes, "abc12" is too short,
            // and "abc 123" fails because space is not in the set.
            String REGEX_MOBILE_SIMPLE = "^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\[\\].<>/?~！@#" +
                    "￥%……&*（）——+|{}【】‘；：”“'。，、？]){6,20}$";
            Pattern pattern = Pattern.compile(REGEX_MOBILE_SIMPLE);
            Matcher matcher = pattern.matcher(password);
            if (matcher.matches()) {


                Map<String, String> mapDatas = new HashMap<>();
                // number and checkCode come from the earlier steps and are not re-read from their
                // input fields here.
                mapDatas.put("phone", number);
                mapDatas.put("checkCode", checkCode);
                mapDatas.put("password", password);
                mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
                mapDatas.put("signature", MD5Util.sortString(mapDatas));

                //日志中不输出明文密码
                Map<String, String> logDatas = new HashMap<>(mapDatas);
                // Only the copy is masked, so the map actually sent still carries the real
                // password.
                logDatas.put("password", "******");
                HttpUrl.logUrl(LoginUrl.REGIEST, logDatas);

                OkHttpUtils.post()
                        .url(LoginUrl.REGIEST)
                        .params(mapDatas)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                KLog.e(TAG, "onError:" + e.toString());
                                Toast.makeText(Regiest_User_Start.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                KLog.e(TAG, "注册----response:" + response);
                                HttpNormal json = parseNormal(response);
                                if (json == null) return;
                                String status = json.getStatus();
                                String message = json.getMessage();

                                Toast.makeText(Regiest_User_Start.this, message, Toast.LENGTH_SHORT).show();

                                if ("success".equals(status)) {
                                    String userId = json.getUserId();
                                    // The id from the response becomes the current user before the
                                    // local record and the profile fetch use it.
                                    UserSingle.getInstance(Regiest_User_Start.this).setUserId(userId);

                                    //存储账号密码，更新数据库信息
                                    updateAccountInfo(userId, number, password);

                                    UserSingle.getInstance(Regiest_User_Start.this).getUserInfo(FreshUserInfo.NORMAL, "", userId);
                                    // This activity is still registered, so its own empty onEvent
                                    // also receives this post.
                                    EventBus.getDefault().post(new RegiestOkListener(1));

                                    //走主页面流程
                                    Intent intent = new Intent(Regiest_User_Start.this, HomeActivity.class);
                                    // Home is started before back() closes this screen, so the
                                    // user lands on it directly.
                                    startActivity(intent);

                                    //自己退出
                                    back();
                                }

                            }
                        });

            } else {
                Toast.makeText(this, "密码格式有误，请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps one stored row per user id: the first existing row with this id is deleted before a
     * fresh row is inserted, so registering again replaces the row rather than adding a second.
     * Only that first matched row is removed. userName receives the phone number.
     */
    private void updateAccountInfo(String userId, String userName, String password) {
        //先删除已存储的同一用户，再插入新记录
        List<User> userList = UserSaveDao.queryUserFromUserId(userId);
        if (userList != null && userList.size() > 0) {
            KLog.e(TAG, "该UserId在数据库中已经存储");
            User storedUser = userList.get(0);
            UserSaveDao.deleteUser(storedUser.getUserDataId());
        }

        User user = new User();
        user.setUserId(userId);
        user.setUserName(userName);
        user.setPassWord(password);
        user.setAccountStatus(User.ACCOUNT_USE);
        user.setAccentType(User.ACCOUNT_REGIEST); //注册方式

        UserSaveDao.insertUser(user);
    }


    /**
     * 后台进行验证码匹配
     */
    private void checkCode() {

        // Saved in the field so step three can send it again with the password.
        checkCode = et_regiest_code.getText().toString();

        // An empty code stops here with a toast and no request.
        if (!TextUtils.isEmpty(checkCode)) {

            Map<String, String> mapDatas = new HashMap<>();
            mapDatas.put("phone", number);
            mapDatas.put("checkCode", checkCode);
            mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
            mapDatas.put("signature", MD5Util.sortString(mapDatas));
            HttpUrl.logUrl(LoginUrl.MATCH_CHECK_CODE, mapDatas);

            OkHttpUtils
                    .post()
                    .url(LoginUrl.MATCH_CHECK_CODE)
                    .params(mapDatas)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(TAG, "onError:" + e.toString());
                            Toast.makeText(Regiest_User_Start.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, response);
                            HttpNormal json = parseNormal(response);
                            if (json == null) return;
                            String status = json.getStatus();
                            String message = json.getMessage();

                            Toast.makeText(Regiest_User_Start.this, message, Toast.LENGTH_SHORT).show();

                            if ("success".equals(status)) {
                                // The page change goes through mHandler, whose WHAT_INTO_STEP_LAST
                                // case moves the pager to item 2.
                                mHandler.sendEmptyMessage(WHAT_INTO_STEP_LAST);
                            }

                        }
                    });
        } else {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 获取验证码，成功后开始倒计时并跳到第二页
     */
    private void getCode() {

        // Reads the number itself because the resend button on step two calls this without step
        // one running again.
        number = et_regiest_number.getPhoneText();
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("phone", number);
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(LoginUrl.GET_CHECK_CODE, mapDatas);

        OkHttpUtils
                .post()
                .url(LoginUrl.GET_CHECK_CODE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "登录---注册---获取验证码onError:" + e.toString());
                        Toast.makeText(Regiest_User_Start.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "登录---注册---获取验证码onResponse:" + response);
                        HttpNormal json = parseNormal(response);
                        if (json == null) return;
                        String message = json.getMessage();

                        Toast.makeText(Regiest_User_Start.this, message, Toast.LENGTH_SHORT).show();

                        String status = json.getStatus();

                        if ("success".equals(status)) {
                            // Starting the countdown and changing the page are left to mHandler's
                            // WHAT_REQUEST_CODE case; a failed request keeps the current page and
                            // button state.
                            mHandler.sendEmptyMessage(WHAT_REQUEST_CODE);
                        }

                    }
                });
    }

    /**
     * Returns null instead of throwing when the body is not valid JSON for HttpNormal; every
     * caller returns early on null.
     */
    private HttpNormal parseNormal(String response) {
        try {
            return new Gson().fromJson(response, HttpNormal.class);
        } catch (JsonParseException e) {
            KLog.e(TAG, "parse error:" + e.toString());
            return null;
        }
    }


    /**
     * Message codes for mHandler; the values only need to be distinct.
     */
    private static final int WHAT_UPDATE_TIME_STEP = 10002; //倒计时

    private static final int WHAT_INTO_STEP_LAST = 10004; //验证完毕，去第三步

    private static final int WHAT_REQUEST_CODE = 10005; //请求验证码

    /**
     * Seconds left in the resend countdown; reset to 60 at each start and again when it runs out.
     */
    private int maxTime = 60;

    /**
     * 请求验证码
     */
    private void requestCode() {
        // The button stays disabled and grey until the countdown in mHandler restores it.
        tv_regiest_get_code.setEnabled(false);
        tv_regiest_get_code.setBackgroundResource(R.drawable.login_get_code_gray);
        // Dropping any pending tick first keeps a restarted countdown from running two chains that
        // each decrement maxTime every second.
        mHandler.removeMessages(WHAT_UPDATE_TIME_STEP);
        maxTime = 60;
        mHandler.sendEmptyMessage(WHAT_UPDATE_TIME_STEP);

        // Has no effect when resending from step two, which is already item 1.
        viewpager_regiest.setCurrentItem(1);

    }


    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * handles messages on the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPDATE_TIME_STEP:
                    // Trace from 60: each tick shows the current value, decrements it and
                    // schedules the next tick one second later. The tick that shows "1s后重发" drops
                    // maxTime to 0, which at once restores the label and re-enables the button,
                    // about 59 seconds after the first tick.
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
                case WHAT_INTO_STEP_LAST:
                    viewpager_regiest.setCurrentItem(2);
                    break;

                case WHAT_REQUEST_CODE:
                    requestCode();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so none touch the views after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives RegiestOkListener events, including the one this activity posts after registering,
     * and ignores them.
     */
    @Subscribe
    public void onEvent(RegiestOkListener regiest) {

    }
}
