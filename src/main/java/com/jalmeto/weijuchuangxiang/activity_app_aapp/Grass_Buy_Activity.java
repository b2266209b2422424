/*
 * Shows one product passed in through the launching intent, loads the current user's address list,
 * and submits a purchase of that product at the given level to the chosen address. onCreate reads
 * the extras, binds the views, fills the product card and starts the address request. The network
 * callback posts the list to mHandler, which copies it into addressList and calls setaddress to
 * show entry 0 and store its id. Picking an address in Address_Management comes back through
 * onActivityResult, which replaces entry 0 and reruns setaddress. The submit button posts product,
 * level, address id, user id, timestamp and signature, and calls back() when the server answers
 * success.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.AddressBen;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Grass_Buy_Activity extends BaseFragmentActivity {

    /**
     * Request code given to startActivityForResult and checked again in onActivityResult, so only
     * results from the address screen are handled.
     */
    private static final int REQUEST_ADDRESS = 100;
    private ImageView im_back;
    private RelativeLayout rlay_address;
    private TextView address_name, address_phone, address_data;
    private SimpleDraweeView iv_item_product_cover;
    private TextView tv_item_product_title, tv_item_product_band, tv_item_product;
    private RelativeLayout rlsy_submit;
    /**
     * Product fields come from the intent extras in onCreate; address_id is written only by
     * setaddress and stays null until an address with a non-empty id is shown.
     */
    private String productid, pic, name, brand_name, capacity, level,address_id;
    private String address;
    private String currentUserId;
    /**
     * Only element 0 is ever displayed or submitted; the handler replaces the whole list and
     * onActivityResult overwrites or adds that first entry.
     */
    private ArrayList<AddressBen.DataBean> addressList = new ArrayList<>();
    /**
     * Message codes passed from the address request callback to mHandler.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int SHUAXIN = 1002;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity, and setaddress therefore runs on that thread when it touches the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty list is only logged; address_id stays unset, so the submit button keeps
                // showing its toast.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<AddressBen.DataBean> dataList = (ArrayList<AddressBen.DataBean>) msg.obj;
                    // Clearing before adding makes a repeated load replace the list instead of
                    // appending to it.
                    addressList.clear();
                    addressList.addAll(dataList);
                    KLog.e("TAG", "WHAT_GET_FIRST_DATA:" + addressList.size());
                    setaddress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_grass_buy_activity);
        // Read once here and sent as user_id in both the address and the purchase requests.
        currentUserId = UserSingle.getInstance(this).getUserId();

        Intent intent = getIntent();
        productid = intent.getStringExtra("productid");
        pic = intent.getStringExtra("pic");
        name = intent.getStringExtra("name");
        brand_name = intent.getStringExtra("brand_name");
        capacity = intent.getStringExtra("capacity");
        // The extra key is "current_level"; the value is sent back under the same key in
        // submitBuy.
        level = intent.getStringExtra("current_level");
        initview();
        setproduct();
        // The result arrives later through mHandler, so the address area stays empty until the
        // response is handled.
        getData(1);
    }

    private void initview() {
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rlay_address = (RelativeLayout) findViewById(R.id.rlay_address);
        rlay_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Grass_Buy_Activity.this, Address_Management.class);
                // The chosen address is expected back as the serializable extra "address", read in
                // onActivityResult.
                intent.putExtra("type", "xiaocao");
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });
        address_name = (TextView) findViewById(R.id.address_name);
        address_phone = (TextView) findViewById(R.id.address_phone);
        address_data = (TextView) findViewById(R.id.address_data);

        iv_item_product_cover = (SimpleDraweeView) findViewById(R.id.iv_item_product_cover);
        tv_item_product_title = (TextView) findViewById(R.id.tv_item_product_title);
        tv_item_product_band = (TextView) findViewById(R.id.tv_item_product_band);
        tv_item_product = (TextView) findViewById(R.id.tv_item_product);


        rlsy_submit = (RelativeLayout) findViewById(R.id.rlsy_submit);
        rlsy_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // address_id is set only in setaddress, so it stays null until an address is
                // loaded or picked; until then no request is sent.
                if (TextUtils.isEmpty(address_id)) {
                    showToast("请去我的地址添加一条地址信息");
                    return;
                }
                // The level read from the intent is passed on as current_level.
                submitBuy(productid, level, address_id);
            }
        });
    }

    private void setproduct() {
        ImageLoader.loadImage(iv_item_product_cover, pic);
        tv_item_product_title.setText(name);
        tv_item_product_band.setText(brand_name);
        // String concatenation turns a missing capacity into the text "null" after the label.
        tv_item_product.setText("净含量"+capacity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, so the current address stays as
        // it was.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            AddressBen.DataBean address = (AddressBen.DataBean) data.getSerializableExtra("address");
            // If the list has not loaded or came back empty, the picked address becomes entry 0;
            // otherwise it overwrites entry 0, keeping the rule that index 0 is the one shown.
            if (addressList.isEmpty()) {
                addressList.add(address);
            } else {
                addressList.set(0, address);
            }
            setaddress();
        }
    }

    private void setaddress() {
        // An entry with an empty id counts as no address: address_id keeps its old value and a
        // toast asks the user to add one.
        if(!TextUtils.isEmpty(addressList.get(0).getId())){
            address_id=addressList.get(0).getId();
            address_name.setText(addressList.get(0).getName());
            address_phone.setText(addressList.get(0).getPhone());
            // The four parts are joined with no separator, so "A", "B", "C", "D" display as
            // "ABCD".
            address = addressList.get(0).getProvince() + addressList.get(0).getCity()
                    + addressList.get(0).getDistrict() + addressList.get(0).getStreet();
            address_data.setText(address);
        }else{
            Toast.makeText(this,"请去我的地址添加一条地址信息",Toast.LENGTH_SHORT).show();
        }
    }

    private void getData(int page) {
        final Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("user_id", currentUserId);
        // Seconds since the epoch: milliseconds divided by 1000 with integer division, e.g.
        // 1234567890123 becomes "1234567890".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed over the entries already in the map and added last, so it is
        // not part of its own input; any new field must be put before this line.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ADDRESSLIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.ADDRESSLIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure is only logged; no toast is shown and the address area stays
                        // empty.
                        KLog.e("TAG", "地址列表---error：" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "地址列表---response:" + response);
                        try {
                            Gson gson = new Gson();
                            AddressBen addressBean = gson.fromJson(response, AddressBen.class);
                            // Any status other than "success" falls through and nothing is posted.
                            if (addressBean.getStatus().equals("success")) {
                                KLog.e("TAG", "success");
                                // obtainMessage takes a pooled Message already targeted at
                                // mHandler.
                                Message message = mHandler.obtainMessage();
                                if (addressBean.getData().size() == 0) {
                                    message.what = WHAT_NONE_DATA;
                                    mHandler.sendMessage(message);
                                } else {
                                    message.what = WHAT_GET_FIRST_DATA;
                                    message.obj = addressBean.getData();
                                    mHandler.sendMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors and a null status or data list end up here and are only
                            // logged.
                            KLog.e("没有地址数据",""+e);
                        }
                    }
                });
    }

    /**
     * 提交购买
     */
    private void submitBuy(String product_id, String current_level, String address_id) {
        // Uses the same signing scheme as getData: the request fields and timestamp first, then
        // the signature over them.
        KLog.e("TAG", "提交地址产品信息"+product_id+"//"+current_level+"//"+address_id );
        final Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("address_id", address_id);
        mapDatas.put("product_id", product_id);
        mapDatas.put("current_level", current_level);
        mapDatas.put("user_id", currentUserId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Added after the other five entries so the signature covers all of them.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GRASS_BUY, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.GRASS_BUY)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        // Both callbacks dismiss the base class progress dialog before reporting
                        // the outcome.
                        dismissProgressDialog();
                        showToast("无法连接网络！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        dismissProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // The server's message is toasted whatever the status; only "success"
                            // closes the screen.
                            showToast(json.getString("message"));
                            String status = json.getString("status");
                            if (status.equals("success")) {
                                back();

                            }
                        } catch (JSONException e) {
                            // A response without "message" or "status" lands here; the toast may
                            // already have been shown.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
