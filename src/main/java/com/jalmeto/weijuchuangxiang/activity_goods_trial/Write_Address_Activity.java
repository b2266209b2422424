/*
 * Shows a form for a recipient's name, phone, region and street, and saves it to the server as a
 * new or edited shipping address. When started with a "dateid" extra it fills the form from the
 * extras and submits as an edit; otherwise it asks the server for the user's last address and, if
 * one comes back, opens Latest_Address_Activity so the user can reuse it. The region is chosen
 * from a ChooseAddressWheel loaded from an asset file, and provinceX, cityX and districtX hold
 * whichever region was set last. A valid submit posts signed form data; on success the activity
 * finishes and a FreshAddressList event is posted through mHandler.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.AddressBean;
import com.jalmeto.weijuchuangxiang.bean.FreshAddressList;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui_address_picker.AddressDtailsEntity;
import com.jalmeto.weijuchuangxiang.ui_address_picker.AddressModel;
import com.jalmeto.weijuchuangxiang.ui_address_picker.ChooseAddressWheel;
import com.jalmeto.weijuchuangxiang.ui_address_picker.JsonUtil;
import com.jalmeto.weijuchuangxiang.ui_address_picker.listener.OnAddressChangeListener;
import com.jalmeto.weijuchuangxiang.utils.FileUtils;
import com.jalmeto.weijuchuangxiang.utils.KeyUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class Write_Address_Activity extends BaseFragmentActivity {

    /**
     * Request code matched in onActivityResult to recognise the return from
     * Latest_Address_Activity.
     */
    private static final int REQUEST_CHECK_LATEST = 100;
    /**
     * Message code sent to mHandler after a successful add or edit; handleMessage turns it into a
     * FreshAddressList event.
     */
    private static final int EDIT_SUCC = 101;
    private ImageView iv_back;
    private TextView tv_submit;
    private EditText et_recipients;
    private ImageView iv_delete_number;
    private EditText et_number;
    private ImageView iv_choose_area;
    private TextView tv_address;
    private EditText et_address;
    private CheckBox cb_moren;
    private String currentUserId;
    /**
     * Region parts sent as province, city and district. They are written by the edit-mode extras,
     * the wheel listener and onActivityResult, and all three must be non-empty for intractMessage
     * to pass.
     */
    private String provinceX;
    private String cityX;
    private String districtX;
    private String trialId;
    /**
     * Launching intent, assigned in onCreate. The submit listener and the edit branch of
     * submitAddress read its "dateid" extra to choose edit mode, so it must be set before any
     * click.
     */
    Intent intent;
    private ChooseAddressWheel chooseAddressWheel = null;
    /**
     * Values from the last-address response, kept here because onActivityResult needs them after
     * Latest_Address_Activity returns; area joins the three region parts with single spaces.
     */
    private String name, number, area, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_fill_address);
        currentUserId = UserSingle.getInstance(this).getUserId();
        chooseAddressWheel = new ChooseAddressWheel(this);
        // initView must run before the edit branch below sets text, so the phone TextWatcher is
        // already registered and shows the delete icon for a prefilled number.
        initView();
        // Loads the region data into the wheel created above.
        initData();
        // Only new addresses look up the last address; a successful reply opens
        // Latest_Address_Activity on top of this screen.
        if (getIntent().getStringExtra("dateid") == null) {
            getLatestReport();
        }
        intent = getIntent();
        if (intent.getStringExtra("dateid") != null) {
            KLog.e("TAG", "这是详情跳转" + intent.getStringExtra("dateid"));

            String name = intent.getStringExtra("name");
            et_recipients.setText(name);
            // Puts the cursor after the prefilled name; edit mode expects a "name" extra to be
            // present.
            et_recipients.setSelection(name.length());
            et_number.setText(intent.getStringExtra("phone"));
            provinceX = intent.getStringExtra("province");
            cityX = intent.getStringExtra("city");
            districtX = intent.getStringExtra("district");
            // Parts are joined without separators here, unlike the space-separated text the wheel
            // listener writes.
            tv_address.setText(provinceX + cityX + districtX);
            et_address.setText(intent.getStringExtra("street"));

            // Only the exact string "1" checks the default box; edit mode expects the "is_default"
            // extra.
            if (intent.getStringExtra("is_default").equals("1")) {
                cb_moren.setChecked(true);
            } else {
                cb_moren.setChecked(false);
            }

        } else {
            if (intent.hasExtra("trialId")) {
                trialId = intent.getStringExtra("trialId");
            }
        }
    }

    /**
     * 获取用户最后填写的地址
     */
    private void getLatestReport() {
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("userId", currentUserId);
        // Timestamp in whole seconds: a millisecond value of 1234567 becomes "1234".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map before it is added, so it covers userId and
        // timestamp but not itself.
        String sign = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", sign);
        HttpUrl.logUrl(HttpUrl.TRIAL_LATEST_ADDRESS, mapDatas);
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TRIAL_LATEST_ADDRESS);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "试用基地--获取用户最后填写地址:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "试用基地--获取用户最后填写地址:" + response);
                Gson gson = new Gson();
                AddressBean addressBean = gson.fromJson(response, AddressBean.class);
                // Only a "success" status stores the fields and opens the picker; any other status
                // leaves the form empty.
                if (addressBean.getStatus().equals("success")) {
                    name = addressBean.getData().getName();
                    number = addressBean.getData().getPhone();
                    // Joined with single spaces so onActivityResult can split it back into
                    // province, city and district.
                    area = addressBean.getData().getProvince() + " " + addressBean.getData().getCity() + " " + addressBean.getData().getDistrict();
                    address = addressBean.getData().getStreet();
                    Intent intent = new Intent(Write_Address_Activity.this, Latest_Address_Activity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("number", number);
                    intent.putExtra("area", area);
                    intent.putExtra("address", address);
                    // The result comes back to onActivityResult under REQUEST_CHECK_LATEST.
                    startActivityForResult(intent, REQUEST_CHECK_LATEST);
                }
            }
        });
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_recipients = (EditText) findViewById(R.id.et_recipients);
        iv_delete_number = (ImageView) findViewById(R.id.iv_delete_number);
        et_number = (EditText) findViewById(R.id.et_number);
        iv_choose_area = (ImageView) findViewById(R.id.iv_choose_area);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_address = (EditText) findViewById(R.id.et_address);
        cb_moren = (CheckBox) findViewById(R.id.cb_moren);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completeness is checked before the phone format, so an incomplete form shows the
                // fill-in prompt rather than the format error.
                if (intractMessage()) {
                    if (checkPhone()) {
                        KLog.e("msg", et_recipients.getText().toString() + "//" + et_number.getText() + "//" + provinceX + cityX + districtX + "//" + et_address.getText() + "//" + cb_moren.isChecked());
                        // Whether the "dateid" extra is present decides edit versus add, matching
                        // the branch taken in onCreate.
                        if (intent.getStringExtra("dateid") != null) {
                            submitAddress("edit");
                        } else {
                            submitAddress("add");
                        }
                    } else {
                        Toast.makeText(Write_Address_Activity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Write_Address_Activity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                }
            }
        });

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                if (phone.length() > 0) {
                    iv_delete_number.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_number.setVisibility(View.INVISIBLE);
                }
            }
        });

        iv_delete_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged above, which hides this icon.
                et_number.setText("");
            }
        });

        iv_choose_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before showing the wheel anchored to the tapped view.
                KeyUtils.hideKeyBoard(Write_Address_Activity.this);
                chooseAddressWheel.show(v);
            }
        });

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyUtils.hideKeyBoard(Write_Address_Activity.this);
                chooseAddressWheel.show(v);
            }
        });

        // The only path by which the wheel's choice reaches the form. The three values are stored
        // separately because submitAddress sends them as separate parameters.
        chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {

            @Override
            public void onAddressChange(String province, String city, String district) {
                tv_address.setText(province + " " + city + " " + district);
                provinceX = province;
                cityX = city;
                districtX = district;
            }
        });


    }

    private boolean intractMessage() {
        // TextUtils.isEmpty is true for null or "", so a region that was never chosen blocks
        // submission. The street field is not checked and may be sent empty.
        if (!TextUtils.isEmpty(et_recipients.getText().toString()) && !TextUtils.isEmpty(et_number.getText().toString()) && !TextUtils.isEmpty(provinceX) && !TextUtils.isEmpty(cityX) && !TextUtils.isEmpty(districtX)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkPhone() {
        // Accepts exactly 11 digits: a three-digit prefix then 8 more. Allowed prefixes are 13x,
        // 14x, 15x except 154, 17x and 18x; "13812345678" passes and "15412345678"
        // does not.
        String REGEX_MOBILE_SIMPLE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
        // Compiled on each call. matches() needs the whole text to fit, so "138123456789", with 12
        // digits, fails.
        Pattern pattern = Pattern.compile(REGEX_MOBILE_SIMPLE);
        Matcher matcher = pattern.matcher(et_number.getText().toString());
        return matcher.matches();
    }

    private void submitAddress(String type) {
        // This local name shadows the field of the same name that holds the last-address response.
        String name = et_recipients.getText().toString();
        String phone = et_number.getText().toString();
        String street = et_address.getText().toString();
        String moren;
        // is_default is sent as "1" or "0", the same encoding that edit mode reads back from its
        // extra.
        if (cb_moren.isChecked()) {
            moren = "1";
        } else {
            moren = "0";
        }
        Map<String, String> mapDatas = new HashMap<String, String>();
        switch (type) {
            case "add":
                mapDatas.put("user_id", currentUserId);
                mapDatas.put("phone", phone);
                mapDatas.put("name", name);
                mapDatas.put("province", provinceX);
                mapDatas.put("city", cityX);
                mapDatas.put("district", districtX);
                mapDatas.put("street", street);
                mapDatas.put("is_default", moren);
                mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
                // Signature must be the last entry added. It is computed from every parameter put
                // before it, and any parameter added later would not be covered.
                mapDatas.put("signature", MD5Util.sortString(mapDatas));
                HttpUrl.logUrl(HttpUrl.ADDADDRESS, mapDatas);
                PostFormBuilder addBuilder = OkHttpUtils.post().url(HttpUrl.ADDADDRESS);
                addBuilder.params(mapDatas).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "地址提交--整体提交:" + e.toString());
                        Toast.makeText(Write_Address_Activity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "地址提交--整体提交" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        // The server's message is shown whatever the status.
                        Toast.makeText(Write_Address_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        Message message = Message.obtain();
                        if (httpNormal.getStatus().equals("success")) {
                            // finish() only schedules the close, so the message sent next is still
                            // handled by mHandler on the main thread.
                            finish();
                            message.what = EDIT_SUCC;
                            mHandler.sendMessage(message);
                        }
                    }
                });

                break;
            case "edit":
                // Edit requests carry the record id from the "dateid" extra; otherwise the
                // parameters match the add case.
                mapDatas.put("id", intent.getStringExtra("dateid"));
                mapDatas.put("user_id", currentUserId);
                mapDatas.put("phone", phone);
                mapDatas.put("name", name);
                mapDatas.put("province", provinceX);
                mapDatas.put("city", cityX);
                mapDatas.put("district", districtX);
                mapDatas.put("street", street);
                mapDatas.put("is_default", moren);
                mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
                // As in the add case, but here the signature also covers id.
                mapDatas.put("signature", MD5Util.sortString(mapDatas));
                HttpUrl.logUrl(HttpUrl.EDITADDRESS, mapDatas);
                PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.EDITADDRESS);
                builder.params(mapDatas).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "地址提交--修改信息:" + e.toString());
                        Toast.makeText(Write_Address_Activity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "地址提交--修改信息" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Write_Address_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        Message message = Message.obtain();
                        if (httpNormal.getStatus().equals("success")) {
                            finish();
                            message.what = EDIT_SUCC;
                            mHandler.sendMessage(message);
                        }
                    }
                });

                break;
        }

    }

    private void initData() {
        // Region data comes from the "address.txt" asset as JSON parsed into AddressModel.
        String address = FileUtils.readAssert(Write_Address_Activity.this, "address.txt");
        AddressModel model = JsonUtil.parseJson(address, AddressModel.class);
        // Each level is checked for null; if any is missing, the wheel gets no provinces and no
        // default selection.
        if (model != null) {
            AddressDtailsEntity data = model.Result;
            if (data != null) {
                if (data.ProvinceItems != null) {
                    if (data.ProvinceItems.Province != null) {

                        chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                        // Default selection uses the Province, City and Area fields of the same
                        // parsed result.
                        chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);
                    }
                }

            }
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so its messages run on the main
     * thread; EDIT_SUCC is the only code it acts on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EDIT_SUCC:
                    // Subscribers elsewhere can refresh their address list on this event.
                    EventBus.getDefault().post(new FreshAddressList());
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the user picked the recent address. The values come from the fields
        // stored by getLatestReport, not from the returned data Intent.
        if (requestCode == REQUEST_CHECK_LATEST && resultCode == RESULT_OK) {//点击最近填写收货地址条目
            et_recipients.setText(name);
            et_number.setText(number);
            tv_address.setText(area);
            et_address.setText(address);
            // split drops trailing empty strings. Area "P C D" gives three parts, while "P  "
            // (from an empty city and district) gives one, so only provinceX is set and cityX and
            // districtX keep their earlier values.
            String[] split = area.split(" ");
            if(split.length==1){
                provinceX=split[0];
            }else if(split.length==2){
                provinceX=split[0];
                cityX=split[1];
            }else{
                provinceX=split[0];
                cityX=split[1];
                districtX=split[2];
            }
        }
    }
}
