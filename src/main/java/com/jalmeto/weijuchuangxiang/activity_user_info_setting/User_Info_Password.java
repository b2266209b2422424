/*
 * Lets the signed-in user change a password. Three text fields take the old password, the new one
 * and its repeat, and each field has a clear icon that shows only while it holds text. Tapping the
 * right-hand header area runs updatePassWord, which checks that the two new entries match, then
 * posts all three with the user id, a timestamp and a signature to LoginUrl.UPDATE_PASSWORD and
 * shows the server's message in a toast. ButterKnife.bind wires views and clicks after the layout
 * is handed to AppendMainBody.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.http.LoginUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class User_Info_Password extends BaseFragmentActivity {

    /**
     * Read once, when the activity object is constructed, and reused for every update request sent
     * from this screen.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.et_jiumima)
    EditText etJiumima;
    @Bind(R.id.iv_shanchu1)
    ImageView ivShanchu1;
    @Bind(R.id.et_xinmima1)
    EditText etXinmima1;
    @Bind(R.id.iv_shanchu2)
    ImageView ivShanchu2;
    @Bind(R.id.et_xinmima2)
    EditText etXinmima2;
    @Bind(R.id.iv_shanchu3)
    ImageView ivShanchu3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.AppendMainBody(R.layout.activity_updatepassword);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("修改密码");
        tvRight.setText("完成");
        // The right-hand header text labels the area whose tap submits the change.
        tvRight.setTextColor(Color.parseColor("#eb4c44"));

        etJiumima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon with INVISIBLE, which keeps its space so the
                // layout does not shift; any text, such as one typed character, shows it again.
                // The same rule repeats for the other two fields below.
                if (s.toString().equals("")) {
                    ivShanchu1.setVisibility(View.INVISIBLE);
                } else {
                    ivShanchu1.setVisibility(View.VISIBLE);
                }

            }
        });
        etXinmima1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    ivShanchu2.setVisibility(View.INVISIBLE);
                } else {
                    ivShanchu2.setVisibility(View.VISIBLE);
                }

            }
        });
        etXinmima2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    ivShanchu3.setVisibility(View.INVISIBLE);
                } else {
                    ivShanchu3.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @OnClick({R.id.ll_back, R.id.rl_right, R.id.iv_shanchu1, R.id.iv_shanchu2, R.id.iv_shanchu3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.rl_right:
                //完成
                updatePassWord();
                break;
            case R.id.iv_shanchu1:
                // Setting empty text fires the field's watcher, which then hides this clear icon
                // as well.
                etJiumima.setText("");
                break;
            case R.id.iv_shanchu2:
                etXinmima1.setText("");
                break;
            case R.id.iv_shanchu3:
                etXinmima2.setText("");
                break;

        }
    }

    /**
     * 修改密码
     */
    private void updatePassWord() {
        String oldPass = etJiumima.getText().toString();
        String newPass = etXinmima1.getText().toString();
        String newPassConfirm = etXinmima2.getText().toString();
        // Only the two new entries are compared, and exactly. The old password is not checked
        // here, and two empty new fields count as matching, so a request is still sent.
        if(newPass.equals(newPassConfirm)) {
            Map<String, String> mapDatas = new HashMap<String, String>();
            mapDatas.put("userId", currentUserId);
            mapDatas.put("password",oldPass);
            mapDatas.put("newPassword",newPass);
            mapDatas.put("newPasswordConfirm",newPassConfirm);
            // Seconds since the epoch, as text: 1234567 ms becomes "1234".
            mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
            // sortString receives the map holding the five entries above, so a parameter added
            // after this line would not be in the map when it is called.
            mapDatas.put("signature", MD5Util.sortString(mapDatas));

            OkHttpUtils
                    .post()
                    .url(LoginUrl.UPDATE_PASSWORD)
                    .params(mapDatas)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Transport failure: the error is logged and reported with a fixed
                            // toast, with no retry.
                            KLog.e("TAG", "修改个人密码：onError:" + e.toString());
                            Toast.makeText(User_Info_Password.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "修改个人密码：onResponse:" + response);
                            Gson gson = new Gson();
                            // The body is parsed as HttpNormal and its message is shown whether or
                            // not the change succeeded. This code checks no status field, so the
                            // server's text is the user's only sign of the outcome.
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(User_Info_Password.this,httpNormal.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {
            // A mismatch stops here, before any network call.
            Toast.makeText(this,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
        }

    }
}
