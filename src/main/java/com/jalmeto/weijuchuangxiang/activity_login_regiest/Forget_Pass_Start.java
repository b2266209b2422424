/*
 * Runs a three-page password reset flow: the user enters a phone number, confirms it in a dialog,
 * receives and submits a verification code, then sets the new password twice. A ViewPager with an
 * inner adapter builds the three pages, and one shared click listener serves the header buttons
 * and the page buttons, dispatching on view id. Each step posts signed form parameters to a
 * LoginUrl endpoint and reads a status and message from the JSON reply. The phone number and code
 * are kept in fields so the last request can send them again. A Handler drives the resend
 * countdown and the jump to the last page, and on success any stored local account for the
 * signed-in user is replaced.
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
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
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
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

public class Forget_Pass_Start extends BaseFragmentActivity{
    private static final String TAG = "TAG";

    private ImageView iv_forget_password_close;
    private TextView tv_current_step;
    private ViewPager viewpager_forget_password;
    private TextView tv_forget_password_next;

    private ForgetAdapter adapter;
    /**
     * Message code for one tick of the resend countdown handled by mHandler.
     */
    private static final int WHAT_UPDATE_TIME_STEP = 10002;
    /**
     * Message code that makes mHandler move the pager to the password page once the code is
     * accepted.
     */
    private static final int WHAT_INTO_STEP_LAST = 10004;

    /**
     * Root views of the three pages, assigned when the adapter inflates each page.
     */
    private View forget_step1;
    private View forget_step2;
    private View forget_step3;

    //第一项
    private Large_RelativeLayout rl_country_code;
    private PhoneEditText et_regiest_number;//手机号数字
    private ImageView iv_number_delete;

    //第二个
    private TextView tv_regiest_get_code;//获取验证码
    private EditText et_regiest_code;//验证码
    private ImageView iv_forget_delete;


    //第三项
    private EditText et_forget_password_1;
    private ImageView iv_password_delete_1;
    private EditText et_forget_password_2;
    private ImageView iv_password_delete_2;
    private CheckBox ck_password_look_1;
    private CheckBox ck_password_look_2;

    /**
     * Country calling code shown in the confirmation dialog; nothing in this class changes it, so
     * it stays 86.
     */
    private String country = "86";
    /**
     * Digits read by matchPhoneNumber or getCode and reused by checkCode and setPassWord, so those
     * two rely on the earlier steps having run first.
     */
    private String number = "";
    /**
     * Set by checkCode and sent again together with the new password.
     */
    private String checkCode = "";
    private String password = "";

    /**
     * Confirmation dialog from showAlert; onBackPressed checks it first, so a showing dialog is
     * dismissed before any page change.
     */
    private AlertDialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_forget_pass_word);

        // initView must run after the layout is attached because it finds the views by id, and
        // initViewPager needs the pager it found.
        initView();

        initViewPager();
    }

    private void initViewPager() {
        adapter = new ForgetAdapter(this);
        viewpager_forget_password.setAdapter(adapter);
        // With three pages, a limit of two keeps every page alive at once, so the view fields set
        // in instantiateItem stay bound; getCode, for example, touches the page-two button while
        // page one is showing.
        viewpager_forget_password.setOffscreenPageLimit(2);
        viewpager_forget_password.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so position 1 shows "(2/3)". The first page shows the
                // close icon, later pages a back icon, and the last page labels the button as
                // finish.
                tv_current_step.setText("(" + (position+1) + "/3)");
                KLog.e(TAG, "onPageSelected: 当前页改变了"+position);
                if(position==0){
                    iv_forget_password_close.setImageResource(R.mipmap.login_finish);
                    tv_forget_password_next.setText("下一步");
                }else if(position==1){
                    iv_forget_password_close.setImageResource(R.mipmap.back);
                    tv_forget_password_next.setText("下一步");
                }else{
                    iv_forget_password_close.setImageResource(R.mipmap.back);
                    tv_forget_password_next.setText("完成");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {
        // Only the header views exist at this point; page views are looked up later in the
        // adapter.
        iv_forget_password_close = (ImageView) findViewById(R.id.iv_forget_password_close);
        tv_current_step = (TextView) findViewById(R.id.tv_current_step);
        viewpager_forget_password = (ViewPager) findViewById(R.id.viewpager_forget_password);
        tv_forget_password_next = (TextView) findViewById(R.id.tv_forget_password_next);

        iv_forget_password_close.setOnClickListener(listener);
        tv_forget_password_next.setOnClickListener(listener);
    }

    /**
     * Single click handler for views on all pages; it tells them apart by id, so any new clickable
     * view must be registered with it and given a case here.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_forget_password_close:
                    onBackPressed();
                    break;
                case R.id.tv_forget_password_next:
                    // The next button's action depends on the page: page 0 validates the number
                    // and asks for confirmation, page 1 checks the code, page 2 submits the new
                    // password.
                    int currentItem = viewpager_forget_password.getCurrentItem();
                    if (currentItem == 0) {
                        if(matchPhoneNumber()){
                            showAlert();
                        }else{
                            KLog.e(TAG, "onClick: 手机号码输入有误");
                            Toast.makeText(Forget_Pass_Start.this,"手机号码输入有误",Toast.LENGTH_SHORT).show();
                        }
                    } else if (currentItem == 1) {
                        checkCode();
                    }else{
                        setPassWord();
                    }
                    break;
                case R.id.iv_password_delete_1:
                    et_forget_password_1.setText("");
                    break;
                case R.id.iv_password_delete_2:
                    et_forget_password_2.setText("");
                    break;
                case R.id.rl_country_code://这个暂时无用                                         国家代码
                    Toast.makeText(Forget_Pass_Start.this,"选择国家代码",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.iv_number_delete:
                    et_regiest_number.setText("");
                    break;
                case R.id.tv_regiest_get_code:
                    // Resending from page two re-validates the number still held by the page-one
                    // field and skips the confirmation dialog.
                    if(matchPhoneNumber()){
                        getCode();
                    }
                    break;
                case R.id.iv_forget_delete:
                    et_regiest_code.setText("");
                    break;
            }
        }
    };

    /**
     * Builds the three pages on demand; each branch inflates a page layout, stores its views in
     * the activity's fields and wires them to the shared listener.
     */
    class ForgetAdapter extends PagerAdapter {
        private Context mContext;

        public ForgetAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Fixed count, matching the three branches of instantiateItem and the three cases in
            // onPageSelected.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view ;

            if(position==0){
                // The page field and the local view both refer to the inflated page; it is
                // inflated with attachToRoot false and added to the container at the end of the
                // method.
                forget_step1 = view = LayoutInflater.from(mContext).inflate(R.layout.fragment_regiest_step1, container, false);
                rl_country_code = (Large_RelativeLayout) forget_step1.findViewById(R.id.rl_country_code);//国家
                et_regiest_number = (PhoneEditText) forget_step1.findViewById(R.id.et_regiest_number);//手机号码
                iv_number_delete = (ImageView) forget_step1.findViewById(R.id.iv_number_delete);

                rl_country_code.setOnClickListener(listener);
                iv_number_delete.setOnClickListener(listener);
            }else if(position==1){
                forget_step2 = view = LayoutInflater.from(mContext).inflate(R.layout.fragment_regiest_step2, container, false);

                //第二页的
                tv_regiest_get_code = (TextView) forget_step2.findViewById(R.id.tv_regiest_get_code);
                et_regiest_code = (EditText) forget_step2.findViewById(R.id.et_regiest_code);
                iv_forget_delete = (ImageView) forget_step2.findViewById(R.id.iv_forget_delete);

                iv_forget_delete.setOnClickListener(listener);
                tv_regiest_get_code.setOnClickListener(listener);
            }else{
                forget_step3 = view = LayoutInflater.from(mContext).inflate(R.layout.fragment_forget_step3, container, false);

                et_forget_password_1 = (EditText) forget_step3.findViewById(R.id.et_forget_password_1);
                et_forget_password_2 = (EditText) forget_step3.findViewById(R.id.et_forget_password_2);
                iv_password_delete_1 = (ImageView) forget_step3.findViewById(R.id.iv_password_delete_1);
                iv_password_delete_2 = (ImageView) forget_step3.findViewById(R.id.iv_password_delete_2);

                ck_password_look_1 = (CheckBox) forget_step3.findViewById(R.id.ck_password_look_1);
                ck_password_look_2 = (CheckBox) forget_step3.findViewById(R.id.ck_password_look_2);
                ck_password_look_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            et_forget_password_1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }else{
                            et_forget_password_1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }

                        // After the display mode switches, the cursor is placed at the end of the
                        // text again.
                        int length = et_forget_password_1.getText().toString().length();
                        et_forget_password_1.setSelection(length);
                    }
                });
                ck_password_look_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            et_forget_password_2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }else{
                            et_forget_password_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }

                        int length = et_forget_password_2.getText().toString().length();
                        et_forget_password_2.setSelection(length);
                    }
                });

                iv_password_delete_1.setOnClickListener(listener);
                iv_password_delete_2.setOnClickListener(listener);
            }

            // Each page goes through AutoUtils before it is added, the same call showAlert makes
            // on the dialog view.
            AutoUtils.auto(view);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object that instantiateItem returned as the page's key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, since instantiateItem returns the view itself as its
            // key.
            return view == object;
        }
    }

    /*
   * 检测手机号码是否正确
   *  13开头，14开头，15开头，17开头，18开头
   *
   * ((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\D])|(18[0-9]))\d{8}
   */
    private boolean matchPhoneNumber() {
        boolean isPhoneNumberAvailable = false;

        // Also stores the number in the field, so later steps use whatever this read last.
        number = et_regiest_number.getPhoneText();
        if(!TextUtils.isEmpty(number)){//非空，也就是说 已经输入了手机号码
            // Needs exactly 11 digits: a prefix of 13, 14, 17 or 18 followed by any digit, or 15
            // followed by any digit but 4, then 8 more digits. For example 13812345678 matches,
            // while 15412345678 and the 10-digit 1381234567 do not.
            String REGEX_MOBILE_SIMPLE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
            Pattern pattern = Pattern.compile(REGEX_MOBILE_SIMPLE);
            Matcher matcher = pattern.matcher(number);
            if(matcher.matches()){
                isPhoneNumberAvailable = true;
            }else{
                // Each failing branch toasts its own message and leaves the result false.
                Toast.makeText(this,"手机号码格式有误，请重新输入",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_SHORT).show();
        }

        return isPhoneNumberAvailable;
    }

    /*
    显示丢给UI的alert
     */
    private void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_regiest, null);
        AutoUtils.auto(view);

        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);

        TextView tv_alert_number = (TextView) view.findViewById(R.id.tv_alert_number);

        // Shows the field's text as typed rather than the digits held in number, prefixed with a
        // plus sign and the country code, e.g. "+86 " then the text.
        tv_alert_number.setText("+"+country+" "+et_regiest_number.getText());

        // Not cancelable, so the dialog closes only through the radio choice or an explicit
        // dismiss.
        builder = new AlertDialog.Builder(this).setView(view)
                .setCancelable(false)
                .create();

        builder.show();

        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e(TAG, "onCheckedChanged: 点击了:" + i);
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        KLog.e(TAG, "onCheckedChanged: 点击了false");
                        // Declining just closes the dialog, leaving the user on page one to edit
                        // the number.
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        KLog.e(TAG, "onCheckedChanged: 点击了true");

                        // The dialog is closed before getCode, which then starts the countdown and
                        // turns to page two.
                        builder.dismiss();
                        //发送手机号码到服务器，去获取验证信息
                        getCode();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /*
   获取验证码
    */
    private void getCode() {
        // Reads the number again because this is also reached from the page-two resend button.
        number = et_regiest_number.getPhoneText();

        Map<String,String> mapDatas = new HashMap<>();
        mapDatas.put("phone",number);
        // Unix time in seconds: the millisecond clock divided by 1000 with integer division, e.g.
        // 1234567 ms becomes "1234".
        mapDatas.put("timestamp",new Date().getTime()/1000+"");
        // The signature is built from the map before its own key is added, so it is given only
        // phone and timestamp; the order of these puts matters.
        mapDatas.put("signature",MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(LoginUrl.GET_CHECK_CODE,mapDatas);

        // The request runs asynchronously; the lines after this block run at once, so the
        // countdown and page change happen without waiting for the reply.
        OkHttpUtils.post().url(LoginUrl.GET_CHECK_CODE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e(TAG, "onError:" + e.toString());
                        Toast.makeText(Forget_Pass_Start.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "onResponse: " + response.toString());

                        Gson gson = new Gson();
                        HttpNormal json = gson.fromJson(response, HttpNormal.class);

                        String status = json.getStatus();

                        String message = json.getMessage();

                        // The reply only produces a toast of the server's message; the page change
                        // below does not depend on it.
                        Toast.makeText(Forget_Pass_Start.this, message, Toast.LENGTH_SHORT).show();

                        if(status.equals("success")){
                        }

                    }
                });
        //60秒之后可以再次获取


        tv_regiest_get_code.setEnabled(false);
        // Disables and greys the button so it cannot start another request until the countdown
        // re-enables it.
        tv_regiest_get_code.setBackgroundResource(R.drawable.login_get_code_gray);

        // Clearing pending ticks first keeps two countdowns from running together, which would
        // decrement maxTime twice per second.
        mHandler.removeMessages(WHAT_UPDATE_TIME_STEP);
        maxTime = 60;
        mHandler.sendEmptyMessage(WHAT_UPDATE_TIME_STEP);

        // Page 1 is the code page; on a resend it is already the current page.
        viewpager_forget_password.setCurrentItem(1);
    }
    /*
    检测验证码是否正确
     */
    private void checkCode() {
        // Kept in a field because setPassWord sends the code again.
        checkCode = et_regiest_code.getText().toString();

        if(!TextUtils.isEmpty(checkCode)){
            Map<String,String> mapDatas = new HashMap<>();
            mapDatas.put("phone",number);
            mapDatas.put("checkCode",checkCode);
            mapDatas.put("timestamp",new Date().getTime()/1000+"");
            // As in getCode, the signature is added last, here over phone, checkCode and
            // timestamp.
            mapDatas.put("signature",MD5Util.sortString(mapDatas));

            HttpUrl.logUrl(LoginUrl.MATCH_CHECK_CODE,mapDatas);

            OkHttpUtils.post().url(LoginUrl.MATCH_CHECK_CODE)
                    .params(mapDatas)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(TAG, "onError:" + e.toString());

                            Toast.makeText(Forget_Pass_Start.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "response:" + response);

                            Gson gson = new Gson();
                            HttpNormal json = gson.fromJson(response,HttpNormal.class);

                            String status = json.getStatus();

                            String message = json.getMessage();

                            Toast.makeText(Forget_Pass_Start.this, message, Toast.LENGTH_SHORT).show();

                            // Only a success status advances; any other reply leaves the user on
                            // page two with the server's message shown.
                            if(status.equals("success")){
                                //跳到下一页去
                                mHandler.sendEmptyMessage(WHAT_INTO_STEP_LAST);

                            }
                        }
                    });
        }else{
            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
        }
    }
    /*
   设置密码
    */
    private void setPassWord() {
        // Checks run in order: both fields filled, both equal, then the format rule; each failure
        // toasts and stops without a request.
        String password_1 = et_forget_password_1.getText().toString();
        String password_2 = et_forget_password_2.getText().toString();
        //判断两次密码是否一致
        if (!TextUtils.isEmpty(password_1) && !TextUtils.isEmpty(password_2)) {
            //如果两次密码都不为空，则判断两次密码是否一致
            if (password_1.equals(password_2)) {//两次密码一致
                //密码之间要检测格式，必须由6-20位字母（数字）或特殊符号构成
//              范围：([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]){6,20}
                String REGEX_MOBILE_SIMPLE = "^([A-Z]|[a-z]|[0-9]|[`~!@#$%^&*()+=|{}':;',\\\\\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]){6,20}$";

                // The pattern accepts 6 to 20 characters, each a letter, digit or one of the
                // listed ASCII and full-width symbols; e.g. "abc12" fails on length and "abc123"
                // passes.
                Pattern pattern = Pattern.compile(REGEX_MOBILE_SIMPLE);
                Matcher matcher = pattern.matcher(password_1);

                if (matcher.matches()) {//密码格式正确
                    // Kept in a field so the success callback can store it in the local account.
                    password = password_1;

                    Map<String,String> mapDatas = new HashMap<>();
                    mapDatas.put("phone",number);
                    mapDatas.put("checkCode",checkCode);
                    mapDatas.put("password",password);
                    mapDatas.put("timestamp",new Date().getTime()/1000+"");
                    mapDatas.put("signature", MD5Util.sortString(mapDatas));

                    // A copy without the password is what gets logged; the request itself still
                    // sends the full map, password and signature included.
                    Map<String,String> logDatas = new HashMap<>(mapDatas);
                    logDatas.remove("password");
                    HttpUrl.logUrl(LoginUrl.FORGET_PASSWORD,logDatas);

                    OkHttpUtils.post().url(LoginUrl.FORGET_PASSWORD)
                            .params(mapDatas)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    KLog.e(TAG, "onError:" + e.toString());

                                    Toast.makeText(Forget_Pass_Start.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    KLog.e(TAG, "忘记密码---response:" + response);

                                    Gson gson = new Gson();
                                    HttpNormal json = gson.fromJson(response,HttpNormal.class);

                                    String status = json.getStatus();

                                    String message = json.getMessage();

                                    Toast.makeText(Forget_Pass_Start.this, message, Toast.LENGTH_SHORT).show();

                                    // Only success updates local data and leaves this screen; any
                                    // other status keeps the user on page three.
                                    if(status.equals("success")){
                                        //跳转到成功页面

                                        //修改保存本地的密码
                                        // Only a signed-in session has a stored account to update; reached
                                        // from the log-in screen, nobody is signed in (no user id to look up).
                                        if (!TextUtils.isEmpty(UserSingle.getInstance(Forget_Pass_Start.this).getUserId()))
                                        updateUserPassWord(UserSingle.getInstance(Forget_Pass_Start.this).getUserId(),
                                                UserSingle.getInstance(Forget_Pass_Start.this).getUsername(),
                                                password);


                                        // Opens the end screen and then calls back(), the same
                                        // exit onBackPressed uses from page one.
                                        Intent intent = new Intent(Forget_Pass_Start.this,Forget_Pass_End.class);
                                        startActivity(intent);
                                        back();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(this,"密码格式有误，请重新输入",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    更新本地保存的密码：
    1、判断数据库中该用户Id是否已经有登录信息存在，有则删除掉该登录信息
    2、将用户Id、用户名、和密码插入到数据库中
    3、刷新单例中的用户信息
     */
    private void updateUserPassWord(String userId, String userName, String password) {
        // Looks up saved logins for this id; only the first match is deleted before a fresh record
        // is inserted, so the new password replaces that stored one.
        List<User> userList = UserSaveDao.queryUserFromUserId(userId);

        if (userList!=null && userList.size()>0) {
            KLog.e(TAG, "该UserId在数据库中已经存储");
            User storedUser = userList.get(0);
            UserSaveDao.deleteUser(storedUser.getUserDataId());
        }

        //删除之后再往下执行保存用户流程
        User user = new User();
        user.setUserId(userId);
        user.setUserName(userName);
        user.setPassWord(password);
        // The new record gets User.ACCOUNT_USE status and User.ACCOUNT_REGIEST type regardless of
        // what the old record held.
        user.setAccountStatus(User.ACCOUNT_USE);
        user.setAccentType(User.ACCOUNT_REGIEST);

        UserSaveDao.insertUser(user);

        // Asks UserSingle to refresh this user, passing this class's name and
        // FreshUserInfo.NORMAL.
        UserSingle.getInstance(this).getUserInfo(Forget_Pass_Start.class.getName(), FreshUserInfo.NORMAL, userId);
    }


    @Override
    public void onBackPressed() {
        // A showing dialog is handled before any page navigation.
        if(builder!=null && builder.isShowing()){
            builder.dismiss();
            KLog.e(TAG, "onBackPressed: 该消失了");
        }else{
            int currentItem = viewpager_forget_password.getCurrentItem();
            // Back steps to the previous page, e.g. from page 2 to page 1; from page 0 it leaves
            // through back().
            if(currentItem>0){
                currentItem--;
                viewpager_forget_password.setCurrentItem(currentItem);
            }else{
                back();
            }
        }
    }

    /**
     * Seconds left on the resend countdown; getCode resets it to 60 before the first tick.
     */
    private int maxTime = 60;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPDATE_TIME_STEP:
                    // Each tick shows the current value, then decrements, so the label runs from
                    // 60s down to 1s over 60 ticks a second apart; at 0 the button is restored,
                    // maxTime is reset and no further tick is scheduled.
                    tv_regiest_get_code.setText(maxTime+"s后重发");
                    maxTime--;
                    if(maxTime==0){
                        maxTime=60;
                        tv_regiest_get_code.setEnabled(true);
                        tv_regiest_get_code.setText("获取验证码");
                        tv_regiest_get_code.setBackgroundResource(R.drawable.login_get_code_blue);
                    }else{
                        mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_TIME_STEP, 1000);
                    }

                    break;
                case WHAT_INTO_STEP_LAST:
                    // Reached only from a successful checkCode reply.
                    viewpager_forget_password.setCurrentItem(2);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message, stopping the countdown and any queued page
        // jump so they do not touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
