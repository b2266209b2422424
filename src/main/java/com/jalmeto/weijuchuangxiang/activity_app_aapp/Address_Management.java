/*
 * Shows the current user's saved addresses in a swipe-menu list loaded from the address-list
 * endpoint with a signed POST. getData's callback passes the parsed list to mHandler, which
 * replaces addressList and refreshes Address_Adapter. In normal mode, swiping a row reveals a
 * delete item that opens a confirmation dialog; confirming calls deleteAddress, and a successful
 * response removes the matching row by id. Tapping a row either opens Write_Address_Activity with
 * the row's fields or returns the row as the activity result. A FreshAddressList event on EventBus
 * reloads the list, so the registration in onCreate is paired with the unregistration in
 * onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_goods_trial.Write_Address_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.AddressBen;
import com.jalmeto.weijuchuangxiang.bean.FreshAddressList;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地址管理
 */
public class Address_Management extends BaseFragmentActivity {
    /**
     * Values of the "type" intent extra. TYPE_XIAOCAO hides the add button and the swipe menu. Any
     * value other than these two still shows both, but a row tap returns the row as TYPE_XIAOCAO
     * does, because only an exact TYPE_NORMAL opens the editor.
     */
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_XIAOCAO = "xiaocao";
    /**
     * Codes that mHandler switches on; getData sends WHAT_NONE_DATA or WHAT_GET_FIRST_DATA
     * depending on whether the result list is empty.
     */
    private static final int WHAT_NONE_DATA = 1000;//没有数据了
    private static final int WHAT_GET_FIRST_DATA = 1001;//获取了第一页数据
    private static final int SHUAXIN = 1002;//刷新
    private SwipeMenuRecyclerView recycler_address;
    /**
     * The adapter, the swipe listener, the dialog and the delete callback all read this list, and
     * all of them except the delete callback index it by adapter position.
     */
    private ArrayList<AddressBen.DataBean> addressList = new ArrayList<AddressBen.DataBean>();
    private RelativeLayout rlay_add;
    private Address_Adapter address_adapter;
    private ImageView iv_address_back;
    /**
     * Stays 1 here. getData receives it, but its request carries only user_id, timestamp and
     * signature.
     */
    private int currentPage = 1;
    private String currentUserId;
    /**
     * Set when a swipe menu item is tapped. The dialog reads it later; the delete response looks
     * the row up by its id instead.
     */
    int menuPosition;
    /**
     * Both are overwritten on every bind, so they hold the values of whichever row was bound last.
     */
    private String dateId;
    private String ismoren;
    /**
     * Stays TYPE_NORMAL when the launching intent has no "type" extra.
     */
    private String type = TYPE_NORMAL;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, which
     * is the main thread, so the list and adapter are changed there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // An empty result clears addressList so no stale rows stay displayed.
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    addressList.clear();
                    address_adapter.notifyDataSetChanged();

                    break;
                case WHAT_GET_FIRST_DATA:
                    // The cast requires getData() to return an ArrayList at runtime, or a
                    // ClassCastException is thrown here.
                    ArrayList<AddressBen.DataBean> dataList = (ArrayList<AddressBen.DataBean>) msg.obj;
                    addressList.clear();
                    addressList.addAll(dataList);
                    KLog.e("TAG", "WHAT_GET_FIRST_DATA:" + addressList.size());
                    address_adapter.notifyDataSetChanged();
                    break;
                case SHUAXIN:
                    address_adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_address_management);
        // Registered before the first load so that a refresh event posted from another screen is
        // received; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");

        }
        // Read once and reused for the list request, the delete request and the dialog call.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // initview assigns recycler_address, so it must run before setRecyclerView and the
        // listener setup below. address_adapter must exist before getData's response reaches
        // mHandler.
        initview();
        setRecyclerView();

        // 菜单创建器，在Item要创建菜单的时候调用。
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(Address_Management.this);
                deleteItem.setText("删除");// 文字，还可以设置文字颜色，大小等。。
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setTextSize(20);
                deleteItem.setBackgroundColor(Color.rgb(235, 76, 68));
                deleteItem.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                deleteItem.setWidth(200);
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
            }
        };

        // RecyclerView的Item点击监听。
        recycler_address.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {

                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();
                menuBridge.getAdapterPosition();
                // Stored so the dialog's confirm branch can read this row's default flag and id
                // when the user answers.
                Address_Management.this.menuPosition = menuBridge.getAdapterPosition();
                showAlert(addressList.get(menuPosition).getId(),currentUserId);//弹窗确认后才删除该条数据



                KLog.e("TAG","执行删除"+addressList.get(menuPosition).getId()+"//"+currentUserId+"//"+Address_Management.this.menuPosition);


            }
        });

        // The creator is attached only outside picker mode, so rows cannot be swiped open for
        // deletion when type is TYPE_XIAOCAO.
        if (!type.equals(TYPE_XIAOCAO)) {
            recycler_address.setSwipeMenuCreator(mSwipeMenuCreator);

        }

        // Initial load. Later loads come only from onEvent.
        getData(currentPage);


    }


    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_address.setLayoutManager(layoutManager);

        address_adapter = new Address_Adapter(this);
        recycler_address.setAdapter(address_adapter);
    }

    private void getData(int page) {

        Map<String, String> mapDatas = new HashMap<>();

        mapDatas.put("user_id", currentUserId);
        // The timestamp is in seconds, for example 12345678 ms becomes "12345".
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        // The signature is computed over user_id and timestamp and is put last so that it is not
        // part of the map it signs.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.ADDRESSLIST, mapDatas);

        // On a "success" status, an empty data list sends WHAT_NONE_DATA and a non-empty one sends
        // the list with WHAT_GET_FIRST_DATA. Any other status leaves the displayed list as it is.
        // Parse failures, including a missing status, are caught and logged, and onError only
        // logs.
        OkHttpUtils.post().url(HttpUrl.ADDRESSLIST).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "地址列表---error：" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "地址列表---response:" + response);
                try {

                    Gson gson = new Gson();
                    AddressBen addressBean = gson.fromJson(response, AddressBen.class);
                    if (addressBean.getStatus().equals("success")) {
                        KLog.e("TAG", "success");

                        // obtainMessage returns a pooled Message already targeted at mHandler, so
                        // sendMessage delivers it to handleMessage above.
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

                    KLog.e("没有地址数据", "" + e);
                }

            }
        });
    }

    private void initview() {
        iv_address_back = (ImageView) findViewById(R.id.iv_address_back);
        iv_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        recycler_address = (SwipeMenuRecyclerView) findViewById(R.id.recycler_address);
        rlay_add = (RelativeLayout) findViewById(R.id.rlay_add);
        // In picker mode the add entry is removed from the layout, so addresses can only be
        // chosen, not created.
        if (type.equals(TYPE_XIAOCAO)) {
            rlay_add.setVisibility(View.GONE);
        } else {
            rlay_add.setVisibility(View.VISIBLE);
        }
        rlay_add.setOnClickListener(new View.OnClickListener() {// 地址添加
            @Override
            public void onClick(View v) {
                // Started without extras, unlike the row tap, which passes the row's id and
                // fields.
                Intent intent = new Intent(Address_Management.this, Write_Address_Activity.class);
                startActivity(intent);
            }
        });
    }


    //弹出“是否要删除该地址”的确认框，默认地址不能删除
    public void showAlert(String commentId, String position) {
        View view = View.inflate(this, R.layout.layout_alert_wenzhang, null);

        AutoUtils.auto(view);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText("是否要删除该地址？");
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);

        // The dialog cannot be dismissed by back or an outside tap, so it closes only through one
        // of the two radio choices below.
        final AlertDialog builder = new AlertDialog.Builder(this).setView(view).setCancelable(
                false).create();
        builder.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int checkedId) {
                KLog.e("TAG", "onCheckedChanged: 点击了:" + checkedId);
                // The confirm choice looks up the row at menuPosition. A row whose is_default is
                // "1" only shows a toast; any other row is sent to deleteAddress. Either way the
                // dialog closes without waiting for the server.
                switch (checkedId) {
                    case R.id.rb_edit_choose_true:

                        KLog.e("TAG","默认地址不能删除"+addressList.get(menuPosition).getIs_default().equals("1"));
                        if (addressList.get(menuPosition).getIs_default().equals("1")) {
                            Toast.makeText(Address_Management.this, "默认地址不能删除", Toast.LENGTH_SHORT).show();
                            builder.dismiss();
                        } else {
                            deleteAddress(currentUserId,addressList.get(menuPosition).getId());
                            KLog.e("TAG", "deleteAddress删除的数据id" +
                                    addressList.get(menuPosition).getId()+"//"+currentUserId);
                            builder.dismiss();
                        }


                        break;

                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        builder.dismiss();
                        break;
                }
            }
        });

    }


    /**
     * Signs user_id, id and timestamp the same way getData does. A non-success status changes
     * nothing on screen.
     */
    private void deleteAddress(String user_Id,final String item_id) {
        Map<String, String> mapDatas = new HashMap<>();

        mapDatas.put("user_id", user_Id);
        mapDatas.put("id", item_id);
        mapDatas.put("timestamp", "" + (new Date().getTime() / 1000));
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        KLog.e("TAG", "执行删除的id"+item_id+"//"+user_Id);

        HttpUrl.logUrl(HttpUrl.DELETEADDRESS, mapDatas);
        OkHttpUtils.post().url(HttpUrl.DELETEADDRESS).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                KLog.e("TAG", "我的地址---删除这条地址" + e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "我的地址---删除这条地址" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                if (httpNormal.getStatus().equals("success")) {

                    // The removal animation is scheduled for the next layout pass, so removing
                    // from the list right after still gives a consistent count. The row that moves
                    // into that position is then rebound.
                    int removed = -1;
                    // The row is found by id rather than by menuPosition, so the right row is
                    // removed even if the list was reloaded in between. For example, deleting B
                    // from [A, B, C] gives removed = 1. If the id is no longer present, removed
                    // stays -1 and nothing is notified.
                    for (int i = 0; i < addressList.size(); i++) {
                        if (item_id.equals(addressList.get(i).getId())) {
                            removed = i;
                            break;
                        }
                    }
                    if (removed >= 0) {
                        address_adapter.notifyItemRemoved(removed);
                        addressList.remove(removed);
                        address_adapter.notifyItemChanged(removed, addressList);
                    }

                    if (addressList.size() == 0) {
                    }

                }
            }
        });
    }

    /**
     * With EventBus's default posting mode this runs on the thread that posted the event, then
     * reloads through getData.
     */
    @Subscribe
    public void onEvent(FreshAddressList freshAddressList) {
        getData(currentPage);
    }

    /**
     * Reads addressList directly, so every change to the list must be followed by a notify call.
     */
    class Address_Adapter extends RecyclerView.Adapter<Address_Adapter.Address_Holder> {
        private Context mContext;

        public Address_Adapter(Context context) {
            KLog.e("TAG", "Address_Adapter");
            mContext = context;
        }

        @Override
        public Address_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            KLog.e("TAG", "onCreateViewHolder");

            View view = LayoutInflater.from(mContext).inflate(R.layout.address_item, parent, false);
            Address_Holder holder = new Address_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Address_Holder holder, int position) {

            // The address line joins province, city, district and street with no separators, so
            // "A" + "B" + "C" + "D" shows as "ABCD".
            final AddressBen.DataBean dataListBean = addressList.get(position);
            holder.tv_name.setText(dataListBean.getName());//名字
            holder.tv_phone.setText(dataListBean.getPhone());//手机
            String address = dataListBean.getProvince() + dataListBean.getCity() + dataListBean.getDistrict() + dataListBean.getStreet();
            holder.tv_address.setText(address);//地址
            ismoren = dataListBean.getIs_default();
            // The default badge is shown only when is_default is exactly "1". The else branch
            // hides it again because recycled holders keep their previous visibility.
            if (ismoren.equals("1")) {//如果是默认地址就显示“默认”
                holder.rlay_moren.setVisibility(View.VISIBLE);
            } else {
                holder.rlay_moren.setVisibility(View.GONE);
            }
            dateId = dataListBean.getId();//获取id，便于修改 重新上传

            holder.lay_address_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Normal mode opens the editor with the row's id and fields as extras. Any
                    // other type returns the row to the caller and finishes.
                    if (type.equals(TYPE_NORMAL)) {
                        Intent intent = new Intent(Address_Management.this, Write_Address_Activity.class);
                        intent.putExtra("dateid", dataListBean.getId());
                        intent.putExtra("name", dataListBean.getName());
                        intent.putExtra("phone", dataListBean.getPhone());
                        intent.putExtra("province", dataListBean.getProvince());
                        intent.putExtra("city", dataListBean.getCity());
                        intent.putExtra("district", dataListBean.getDistrict());
                        intent.putExtra("street", dataListBean.getStreet());
                        intent.putExtra("is_default", dataListBean.getIs_default());
                        startActivity(intent);
                    } else {
                        // The launching intent is reused as the result, so the caller gets its own
                        // extras back plus "address". putExtra needs DataBean to be Serializable
                        // or Parcelable.
                        Intent intent = getIntent();
                        intent.putExtra("address", dataListBean);
                        Address_Management.this.setResult(RESULT_OK, intent);
                        Address_Management.this.finish();
                    }


                }
            });

        }


        @Override
        public int getItemCount() {
            KLog.e("TAG", "getItemCount：" + addressList.size());

            return addressList.size();
        }

        /**
         * Looks up the row's views once per holder so that binding only sets text and visibility.
         */
        class Address_Holder extends RecyclerView.ViewHolder {

            TextView tv_name, tv_phone, tv_address;
            LinearLayout lay_address_item;
            View view_line;
            RelativeLayout rlay_moren;

            public Address_Holder(View itemView) {
                super(itemView);
                view_line = itemView.findViewById(R.id.view_line);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
                lay_address_item = (LinearLayout) itemView.findViewById(R.id.lay_address_item);
                rlay_moren = (RelativeLayout) itemView.findViewById(R.id.rlay_moren);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
