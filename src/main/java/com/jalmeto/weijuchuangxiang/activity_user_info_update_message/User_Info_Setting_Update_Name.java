/*
 * Lets the user edit a single text value, either a nickname or an email address, and returns it to
 * the screen that opened this one. onCreate puts the layout into the base activity and wires the
 * views. It then fills the field from whichever extra the launching intent carries, and that extra
 * also sets the updateEmail mode. A text watcher enables the save button only while the trimmed
 * text is not empty. Saving puts the text under "info" in the launching intent and returns it with
 * RESULT_OK, then hides the keyboard and leaves; in email mode the text must first pass isEmail.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_update_message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *修改昵称/邮箱
 *
 */

public class User_Info_Setting_Update_Name extends BaseFragmentActivity {
    private ImageView iv_user_info_back;
    private TextView tv_user_update_name_save,tv_activity_name;
    private EditText et_user_info_name;
    private Large_LinearLayout iv_user_update_name_delete;
    /**
     * Launching intent, kept so that the save path can return it as the result with "info" added;
     * any "nickname" or "email" extra it arrived with is still on it.
     */
    private Intent intent;
    private String nickname,email;
    /**
     * Decides whether save checks the text as an email; it defaults to false, so a nickname is
     * saved without any check.
     */
    private boolean updateEmail=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_setting_update_name);
        // initView must run before the field is filled, because the setText calls below then fire
        // the text watcher, which sets the save button's enabled state and colour for the
        // prefilled text.
        initView();
        intent=getIntent();
        if(intent.hasExtra("nickname")){
            nickname=intent.getStringExtra("nickname");
            updateEmail=false;
            tv_activity_name.setText("填写昵称");
            et_user_info_name.setText(nickname);
        }
        // Checked after the nickname extra, so if an intent carries both, the email mode, title
        // and text win.
        if(intent.hasExtra("email")){
            email=intent.getStringExtra("email");
            updateEmail=true;
            tv_activity_name.setText("填写E-MAIL");
            et_user_info_name.setText(email);
        }
    }

    private void initView() {
        iv_user_info_back=(ImageView)findViewById(R.id.iv_user_info_back);
        tv_user_update_name_save=(TextView)findViewById(R.id.tv_user_update_name_save);
        tv_activity_name=(TextView)findViewById(R.id.tv_activity_name);
        iv_user_update_name_delete=(Large_LinearLayout)findViewById(R.id.iv_user_update_name_delete);
        et_user_info_name=(EditText)findViewById(R.id.et_user_info_name);
        iv_user_info_back.setOnClickListener(listener);
        tv_user_update_name_save.setOnClickListener(listener);
        iv_user_update_name_delete.setOnClickListener(listener);
        et_user_info_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed only for this check: "  " counts as empty and disables save, but the
                // click handler reads the untrimmed text.
                String name = et_user_info_name.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    //设置按钮
                    tv_user_update_name_save.setEnabled(true);
                    // Strong red marks the enabled button and pale red the disabled one.
                    tv_user_update_name_save.setTextColor(Color.rgb(235, 76, 68));
                } else {
                    tv_user_update_name_save.setEnabled(false);
                    tv_user_update_name_save.setTextColor(Color.rgb(245, 170, 166));
                }
            }
        });
    }
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_user_info_back:
                    back();
                    break;
                case R.id.tv_user_update_name_save:
                    // Read untrimmed, so leading or trailing spaces reach the caller exactly as
                    // typed.
                    String info=et_user_info_name.getText().toString();
                    // In email mode an invalid address keeps the screen open with a toast and sets
                    // no result; nickname mode returns any text the enabled button allowed.
                    if(updateEmail){
                        if(isEmail(info)){
                            intent.putExtra("info",info);
                            setResult(RESULT_OK,intent);
                            hideInPutManager();
                            back();
                        } else {
                            Toast.makeText(User_Info_Setting_Update_Name.this,"邮箱格式不正确",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        intent.putExtra("info",info);
                        setResult(RESULT_OK,intent);
                        hideInPutManager();
                        back();
                    }

                    break;
                case R.id.iv_user_update_name_delete:
                    // Clearing the field fires the watcher, which disables save until new text is
                    // typed.
                    et_user_info_name.setText("");
                    break;
            }
        }
    };
    /**
     * Hides the soft keyboard using the focused view's window token. If nothing has focus,
     * getCurrentFocus returns null and the exception is swallowed by the empty catch, so the
     * caller goes on without hiding anything.
     */
    public void hideInPutManager() {
        // 隐藏软件盘
        try {
            View v = getCurrentFocus();
            IBinder InputBiner = v.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (InputBiner != null)
                imm.hideSoftInputFromWindow(InputBiner, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }
    public boolean isEmail(String email) {
        String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
