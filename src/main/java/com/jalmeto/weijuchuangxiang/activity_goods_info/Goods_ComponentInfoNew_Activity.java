/*
 * Shows a product's ingredient table. It fetches the ingredient data for the product id from the
 * server, then lists the ingredients under four tabs: an "all" tab and three tabs whose drop-down
 * popups choose a sub-category. Data flows from getComponentList through the HTTP callback to
 * mHandler; setData then parses it into goodsComponent and calls setSelect, which points infoList
 * at the chosen list and hands it to a fresh InfoRecyclerViewAdapter. The popup adapter uses the
 * shared goodsComponent, popupWindow and setSelect directly, and selectInd and selectItem decide
 * when setSelect may skip work. A skin-test event triggers a new fetch that opens the skin-match
 * tab.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.GoodsComponentInfo;
import com.jalmeto.weijuchuangxiang.bean.GoodsComponentList;
import com.jalmeto.weijuchuangxiang.event.SkinTestListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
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
 * 成分表详情（新）
 */

public class Goods_ComponentInfoNew_Activity extends BaseFragmentActivity {
    /**
     * These are the message codes for mHandler: GET_DATA_OK carries the response body in msg.obj,
     * while GET_DATA_NO carries nothing and leads to the no-data state.
     */
    public static final int GET_DATA_OK = 1001;
    public static final int GET_DATA_NO = 1002;
    /**
     * These two views are found with findViewById in initViews rather than through the ViewBinder,
     * so its unbind never clears them.
     */
    ImageView iv_right;
    RelativeLayout rl_right;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_quanbu)
    TextView tvQuanbu;
    @Bind(R.id.ll_quanbu)
    LinearLayout llQuanbu;
    @Bind(R.id.tv_fuzhi)
    TextView tvFuzhi;
    @Bind(R.id.iv_fuzhi)
    ImageView ivFuzhi;
    @Bind(R.id.ll_fuzhi)
    LinearLayout llFuzhi;
    @Bind(R.id.tv_zhuyi)
    TextView tvZhuyi;
    @Bind(R.id.iv_zhuyi)
    ImageView ivZhuyi;
    @Bind(R.id.ll_zhuyi)
    LinearLayout llZhuyi;
    @Bind(R.id.tv_gongneng)
    TextView tvGongneng;
    @Bind(R.id.iv_gongneng)
    ImageView ivGongneng;
    @Bind(R.id.ll_gongneng)
    LinearLayout llGongneng;
    @Bind(R.id.ll_select)
    LinearLayout llSelect;
    @Bind(R.id.tv_chengfen_num)
    TextView tvChengfenNum;
    @Bind(R.id.tv_chengfen_info)
    TextView tvChengfenInfo;
    @Bind(R.id.rv_info)
    RecyclerView rvInfo;
    @Bind(R.id.tv_wujieguo)
    TextView tvWujieguo;
    @Bind(R.id.v_zhedang)
    View vZhedang;
    /**
     * Chooses the opening animation in the startActivity overrides: 0 slides the new screen in
     * from the bottom and any other value slides it in from the right. It is set to 0 before an
     * ingredient detail opens and to 1 before the skin test.
     */
    int intentType=0;
    /**
     * Tab currently shown: -1 none, 0 all, 1 skin match, 2 attention ingredients, 3 function
     * ingredients. It starts at -1 so the first setSelect(0,0) is not skipped by the early return.
     * selectItem is the entry index inside that tab's list.
     */
    int selectInd = -1;
    int selectItem = 0;
    /**
     * Only the category popup from showPopupWindow is kept here, because the popup adapter's row
     * listeners dismiss it through this field; the more-menu popup lives in a local variable.
     */
    PopupWindow popupWindow;
    AlertDialog alertDialog = null;
    private String currentUserId;
    /**
     * goods is forwarded unchanged to the ingredient detail screen, and productId is sent with
     * every list request.
     */
    String goods = "";
    String productId = "";
    /**
     * After each successful load, 1 opens the all tab and any other value opens the first
     * skin-match entry. It starts from the "selectInd" extra and is set to 2 by a skin-test event.
     */
    int fromSelect=1;
    /**
     * Created on the thread that builds the activity, so the HTTP callbacks post their results
     * here and setData runs on the thread where the views may be changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_OK:
                    dismissProgressDialog();
                    setData((String) msg.obj);
                    break;
                case GET_DATA_NO:
                    dismissProgressDialog();
                    // setData reads an empty string as "no data", so a failed request shows the
                    // same state as a response whose status is false.
                    setData("");
                    break;
            }
        }
    };
    /**
     * Replaced by a newly parsed object on each non-empty response; setSelect, showPopupWindow and
     * the popup adapter read whatever it holds at the time they run.
     */
    GoodsComponentList goodsComponent=new GoodsComponentList();
    /**
     * setSelect assigns this whatever list goodsComponent's getters return; typeList is filled the
     * same way in showPopupWindow.
     */
    private ArrayList<GoodsComponentInfo> infoList = new ArrayList<>();
    private ArrayList<GoodsComponentList.GoodsComponentType> typeList = new ArrayList<>();
    PWRecyclerViewAdapter pwRecyclerViewAdapter;
    InfoRecyclerViewAdapter infoRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which looks up every bound id in it
        // and fails on a missing one.
        AppendMainBody(R.layout.activity_goodscomponent_info_new);
        ButterKnife.bind(this);
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Registered here and unregistered in onDestroy, so onEvent runs only while the activity
        // exists.
        EventBus.getDefault().register(this);
        productId = getIntent().getStringExtra("productId");
        goods = getIntent().getStringExtra("goods");
        // The intent must carry "selectInd" as a numeric string, because Integer.parseInt throws
        // on null or non-numeric text; this runs before initViews starts the request.
        fromSelect=Integer.parseInt(getIntent().getStringExtra("selectInd"));
        initViews();
    }

    private void initViews() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("成分表详情");
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.iconfont_more);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(iv_right);
            }
        });
        // rvInfo lists one ingredient per row vertically; setSelect swaps its adapter.
        LinearLayoutManager type_layoutManager = new LinearLayoutManager(this);
        type_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(type_layoutManager);
        // Starts the first request, and the no-data retry hook below repeats the same call.
        getComponentList();
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getComponentList();
            }
        });
    }

    /**
     * The "all" row selects its tab at once with entry 0. The other three rows only open the
     * drop-down under llSelect for tab 1, 2 or 3, and the selection happens later, when a popup
     * row is tapped.
     */
    @OnClick({R.id.ll_back, R.id.ll_quanbu, R.id.ll_fuzhi, R.id.ll_zhuyi, R.id.ll_gongneng})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.ll_quanbu:
                setSelect(0,0);
                break;
            case R.id.ll_fuzhi:
                showPopupWindow(1,llSelect);
                break;
            case R.id.ll_zhuyi:
                showPopupWindow(2,llSelect);
                break;
            case R.id.ll_gongneng:
                showPopupWindow(3,llSelect);
                break;
        }
    }
    /**
     * Moves the highlight from the tab in selectInd to the tab given by select. The old tab turns
     * grey, and for tabs 1 to 3 its caption and arrow reset to the defaults. The new tab turns
     * pink, takes the chosen entry's name as its caption and supplies infoList. For example, going
     * from (0,0) to (2,1) turns tvQuanbu grey, makes tvZhuyi show the name of
     * getSecondList().get(1), and makes rvInfo show that entry's list.
     */
    private void setSelect(int select,int item){
        // Choosing the tab and entry that are already shown returns without redrawing anything.
        if (select==selectInd&&item==selectItem){
            return;
        }
        // While selectInd is still -1, no case matches, so the first call has nothing to reset.
        switch (selectInd){
            case 0:
                llQuanbu.setSelected(false);
                tvQuanbu.setTextColor(Color.parseColor("#323232"));
                break;
            case 1:
                llFuzhi.setSelected(false);
                tvFuzhi.setText("肤质匹配");
                tvFuzhi.setTextColor(Color.parseColor("#323232"));
                ivFuzhi.setImageResource(R.mipmap.goodscomponent_xiala_n);
                break;
            case 2:
                llZhuyi.setSelected(false);
                tvZhuyi.setText("注意成分");
                tvZhuyi.setTextColor(Color.parseColor("#323232"));
                ivZhuyi.setImageResource(R.mipmap.goodscomponent_xiala_n);
                break;
            case 3:
                llGongneng.setSelected(false);
                tvGongneng.setText("功能成分");
                tvGongneng.setTextColor(Color.parseColor("#323232"));
                ivGongneng.setImageResource(R.mipmap.goodscomponent_xiala_n);
                break;
        }
        switch (select){
            case 0:
                llQuanbu.setSelected(true);
                tvQuanbu.setTextColor(Color.parseColor("#ff5468"));
                infoList=goodsComponent.getDataList();
                break;
            case 1:
                llFuzhi.setSelected(true);
                // item must be a valid index into the match list, or get throws. setData calls
                // setSelect(1,0) whenever fromSelect is not 1, so that case needs at least one
                // match entry.
                tvFuzhi.setText(goodsComponent.getMatchList().get(item).getName());
                tvFuzhi.setTextColor(Color.parseColor("#ff5468"));
                ivFuzhi.setImageResource(R.mipmap.goodscomponent_xiala_h);
                infoList=goodsComponent.getMatchList().get(item).getList();
                break;
            case 2:
                llZhuyi.setSelected(true);
                tvZhuyi.setText(goodsComponent.getSecondList().get(item).getName());
                tvZhuyi.setTextColor(Color.parseColor("#ff5468"));
                ivZhuyi.setImageResource(R.mipmap.goodscomponent_xiala_h);
                infoList=goodsComponent.getSecondList().get(item).getList();
                break;
            case 3:
                llGongneng.setSelected(true);
                tvGongneng.setText(goodsComponent.getThirdList().get(item).getName());
                tvGongneng.setTextColor(Color.parseColor("#ff5468"));
                ivGongneng.setImageResource(R.mipmap.goodscomponent_xiala_h);
                infoList=goodsComponent.getThirdList().get(item).getList();
                break;
        }
        // These are stored only after both switches, so the next call's reset finds the tab that
        // is shown now.
        selectInd=select;
        selectItem=item;
        // With an empty or null list only the no-result text is shown, and rvInfo's adapter is
        // removed.
        if (infoList==null||infoList.size()==0){
            tvWujieguo.setVisibility(View.VISIBLE);
            rvInfo.setAdapter(null);
        }else{
            tvWujieguo.setVisibility(View.GONE);
            // A new adapter is built for every change instead of updating the old one, and the old
            // one is dropped.
            infoRecyclerViewAdapter=new InfoRecyclerViewAdapter(this,infoList);
            rvInfo.setAdapter(infoRecyclerViewAdapter);
        }
    }

    /**
     * Opens the category drop-down for tab 1, 2 or 3 and lists that tab's entries from
     * goodsComponent. The tab's current caption goes to the adapter as selectName, so the row with
     * that name is highlighted. While the tab is not selected, its caption is the default label,
     * so a row is highlighted only if an entry bears that label.
     */
    private void showPopupWindow(int select,View view) {
        String selectName="";
        switch (select){
            case 1:
                typeList=goodsComponent.getMatchList();
                selectName=tvFuzhi.getText().toString();
                break;
            case 2:
                typeList=goodsComponent.getSecondList();
                selectName=tvZhuyi.getText().toString();
                break;
            case 3:
                typeList=goodsComponent.getThirdList();
                selectName=tvGongneng.getText().toString();
                break;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pw_goodscomponent_info_new, null);
        AutoUtils.auto(contentView);
        RecyclerView rvPopup = (RecyclerView)contentView.findViewById(R.id.rv_popup);
        LinearLayoutManager type_layoutManager = new LinearLayoutManager(this);
        type_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPopup.setLayoutManager(type_layoutManager);
        pwRecyclerViewAdapter= new PWRecyclerViewAdapter(this,typeList,selectName,select);
        rvPopup.setAdapter(pwRecyclerViewAdapter);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Whenever the popup closes, for any reason, this listener hides vZhedang again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vZhedang.setVisibility(View.GONE);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup is anchored 1 pixel below llSelect, and vZhedang is shown behind it until it
        // is dismissed.
        popupWindow.showAsDropDown(view,0,1);
        vZhedang.setVisibility(View.VISIBLE);
    }

    /**
     * 右上角更多菜单的pop
     */
    private void showPopWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_help, null);
        // A separate local popup, so it never replaces the category popup kept in the field.
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        AutoUtils.auto(contentView);
        popupWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        TextView tv_error = (TextView) contentView.findViewById(R.id.tv_error);
        TextView tv_fenxiang = (TextView) contentView.findViewById(R.id.tv_fenxiang);
        // Both menu entries only write a log line.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("点击了报错选项");
            }
        });
        tv_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("点击了分享选项");
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dims the whole window to half opacity while the menu is open; the dismiss listener
        // restores it to 1.
        backgroundAlpha(0.5f);
        popupWindow.showAsDropDown(view,0,30);
    }

    /**
     * Sets the alpha in the activity's own window attributes: 1f is opaque and 0.5f is half
     * transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Starts the skin test only when UserSingle has a sex and a birthday that are both non-null
     * and non-empty; otherwise it shows the profile prompt.
     */
    private void lijiceshi(){
        if (UserSingle.getInstance(this).getSex() != null && !UserSingle.getInstance(this).getSex().equals("")
                && UserSingle.getInstance(this).getBirthday() != null && !UserSingle.getInstance(this).getBirthday().equals("")) {
            StartToActivity.doSkinTest(this,null);
        } else {
            //没有性别或生日时提示完善信息
            showAlert();
        }
    }
    /**
     * Builds a dialog whose two radio buttons act as its buttons. Checking either one dismisses
     * the dialog, and only "前往" then opens the profile settings screen. Because
     * setCancelable(false) is set, Back and outside touches do not close it.
     */
    public void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("请先完善基本信息");
        RadioButton rb_edit_choose_false = (RadioButton) view.findViewById(R.id.rb_edit_choose_false);
        rb_edit_choose_false.setText("取消");
        rb_edit_choose_false.setTextColor(Color.parseColor("#007aff"));
        RadioButton rb_edit_choose_true = (RadioButton) view.findViewById(R.id.rb_edit_choose_true);
        rb_edit_choose_true.setText("前往");
        rb_edit_choose_true.setTextColor(Color.parseColor("#007aff"));
        alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        alertDialog.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    default:
                        break;
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        // This goes through the startActivity override below, so intentType, set
                        // to 1 by the popup prompt that led here, picks the slide-from-right
                        // animation.
                        Goods_ComponentInfoNew_Activity.this.startActivity(new Intent(Goods_ComponentInfoNew_Activity.this, User_Info_Setting_Information.class));
                        break;

                }
            }
        });
    }

    /**
     * overridePendingTransition has to follow the start call directly to apply to that transition,
     * so both overrides call it after super.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (intentType==0){
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
        }else{
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);
        }

    }
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (intentType==0){
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
        }else{
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);
        }
    }
    /**
     * 获取成分列表
     */
    private void getComponentList() {
        // The id is reread on every fetch, so a user who logged in after onCreate is sent. When
        // the id is empty, no userId parameter is added.
        currentUserId = UserSingle.getInstance(this).getUserId();
        Map<String, String> mapDatas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("productId", productId);
        // Unix time in whole seconds; for example, 12345678 ms becomes "12345".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map as it stands at this point, so any parameter put
        // after this line would be sent but not signed.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.COMPONENT_LIST, mapDatas);
        OkHttpUtils.post().url(HttpUrl.COMPONENT_LIST).params(mapDatas).build().execute(new StringCallback() {
            // Neither callback touches views; each only posts to mHandler.
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("e", e.toString());
                mHandler.sendEmptyMessage(GET_DATA_NO);
            }

            @Override
            public void onResponse(String response, int id) {
                e("response",response);
                Message msg = new Message();
                msg.what = GET_DATA_OK;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }
    /**
     * Logs msg in chunks of at most 3072 characters; for example, 7000 characters print as chunks
     * of 3072, 3072 and 856. A null or empty tag or message logs nothing.
     */
    public static void e(String tag, String msg) {
        int segmentSize = 3 * 1024;
        if (tag == null || tag.length() == 0
                || msg == null || msg.length() == 0)
            return;

        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            KLog.e(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                KLog.e(tag, logContent);
            }
            KLog.e(tag, msg);// 打印剩余日志
        }
    }
    /**
     * Empty data (the failure path) and a parsed result whose status is false both switch to the
     * no-data state. Otherwise the header counts are filled in, hidden attention entries are
     * dropped and a tab is selected.
     */
    private void setData(String data) {
        if (data.equals("")){
            setNodatasType(true);
        }else{
            goodsComponent=new Gson().fromJson(data, new TypeToken<GoodsComponentList>(){}.getType());
            if (goodsComponent.isStatus()){
                setNodatasType(false);
                // The count uses only getDataList, the full ingredient list, and ignores the
                // sub-category lists.
                tvChengfenNum.setText("本产品共含"+goodsComponent.getDataList().size()+"种成分");
                tvChengfenInfo.setText("危险成分"+goodsComponent.getComponent_danger_num()+"种,致痘成分"+goodsComponent.getBeans_num()+"种，含有香精"+goodsComponent.getSpice_num()+"种。");
                // Walks from the end so that removing index i does not shift entries not yet
                // checked. For example, with 3 entries where 0 and 1 are hidden, index 1 is
                // removed, then index 0, and the former entry 2 stays.
                for (int i=goodsComponent.getSecondList().size()-1;i>=0;i--){
                    //拿掉注意成分中不显示的。
                    if (!goodsComponent.getSecondList().get(i).isDisplay()){
                        goodsComponent.getSecondList().remove(i);
                    }
                }
                // New data must always be shown, so the entry index is cleared to avoid the early return.
                selectItem=-1;
                // fromSelect 1 opens the all tab; any other value opens the first skin-match
                // entry, as after a skin test.
                if (fromSelect==1){
                    setSelect(0,0);
                }else{
                    setSelect(1,0);
                }
            }else{
                setNodatasType(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Only events of type 1 act: fromSelect becomes 2 and the list is fetched again, so the reload
     * opens the skin-match tab. Null events and other types are ignored.
     */
    @Subscribe //订阅事件
    public void onEvent(SkinTestListener am) {
        if (am != null) {
            if (am.getType()==1) {
                fromSelect=2;
                getComponentList();
            }
        }
    }
    /**
     * Rows of the category popup: one per entry of lists, each labeled with its size and selected
     * when tapped. The exception is tab 1 when goodsComponent.getIsDisplaySuit() is false, where a
     * single row invites the user to take the skin test.
     */
    class PWRecyclerViewAdapter extends RecyclerView.Adapter<PWRecyclerViewAdapter.GoodsHolder> {
        private Context context;
        private LayoutInflater inflater;
        ArrayList<GoodsComponentList.GoodsComponentType> lists;
        String selectName;
        /**
         * The tab number, 1 to 3; it decides the prompt case and is passed back to setSelect.
         */
        int select;
        public PWRecyclerViewAdapter(Context context, ArrayList<GoodsComponentList.GoodsComponentType> lists,String selectName,int select) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.lists = lists;
            this.selectName=selectName;
            this.select=select;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.pw_goodscomponent_info_new_item, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final GoodsHolder holder, final int position) {
            // The prompt row sets intentType to 1 and dismisses the popup before lijiceshi, so the
            // next screen slides in from the right.
            if (select == 1 && !goodsComponent.getIsDisplaySuit()) {
                holder.rlMain.setVisibility(View.GONE);
                holder.llJiance.setVisibility(View.VISIBLE);
                holder.tvJiance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intentType=1;
                        popupWindow.dismiss();
                        lijiceshi();
                    }
                });
            }else{
                holder.rlMain.setVisibility(View.VISIBLE);
                holder.llJiance.setVisibility(View.GONE);
                // The label is the entry name followed by its ingredient count in full-width
                // brackets; for example, "X（5）" for five ingredients.
                holder.tvName.setText(lists.get(position).getName()+"（"+lists.get(position).getList().size()+"）");
                if (lists.get(position).getName().equals(selectName)){
                    holder.rlMain.setBackgroundColor(Color.parseColor("#f5f5f5"));
                    holder.tvName.setTextColor(Color.parseColor("#ff5468"));
                    holder.ivType.setVisibility(View.VISIBLE);
                }else{
                    holder.rlMain.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.tvName.setTextColor(Color.parseColor("#323232"));
                    holder.ivType.setVisibility(View.GONE);
                }
                holder.rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the entry that is already selected only closes the popup;
                        // tapping another entry also selects it with this tab and its position.
                        if (lists.get(position).getName().equals(selectName)){
                            popupWindow.dismiss();
                        }else{
                            popupWindow.dismiss();
                            setSelect(select,position);
                        }
                    }
                });
            }

        }
        @Override
        public int getItemCount() {
            // Must agree with the branch in onBindViewHolder: prompt mode shows exactly one row
            // even if lists is empty.
            if (select != 1 || goodsComponent.getIsDisplaySuit()) {
                return lists.size();
            } else {
                return 1;
            }
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.iv_type)
            ImageView ivType;
            @Bind(R.id.rl_main)
            RelativeLayout rlMain;
            @Bind(R.id.tv_jiance)
            TextView tvJiance;
            @Bind(R.id.ll_jiance)
            LinearLayout llJiance;

            public GoodsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
    /**
     * Rows of the main ingredient list, one per GoodsComponentInfo, each opening the ingredient
     * detail screen with the item as JSON.
     */
    class InfoRecyclerViewAdapter extends RecyclerView.Adapter<InfoRecyclerViewAdapter.GoodsHolder> {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<GoodsComponentInfo> componentInfo = new ArrayList<>();
        /**
         * Overwritten on every bind, so after several binds it holds only the last row; the click
         * listener therefore reads componentInfo.get(position) instead.
         */
        GoodsComponentInfo goodsComponentInfo ;
        public InfoRecyclerViewAdapter(Context context, ArrayList<GoodsComponentInfo> componentInfo) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.componentInfo = componentInfo;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.activity_goodscomponent_info_new_item, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(final GoodsHolder holder, final int position) {
            goodsComponentInfo=componentInfo.get(position);
            String danger=goodsComponentInfo.getDanger_grade();
            // An empty grade shows as "未".
            holder.tvChengfenDengji.setText(danger.equals("")?"未":danger);
            // Levels 0 to 3 each pick a background drawable; any other level keeps whatever
            // background a recycled row already had.
            switch (goodsComponentInfo.getDanger_level()){
                case 0:
                    holder.tvChengfenDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_hui);
                    break;
                case 1:
                    holder.tvChengfenDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_lv);
                    break;
                case 2:
                    holder.tvChengfenDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_huang);
                    break;
                case 3:
                    holder.tvChengfenDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_hong);
                    break;
            }
            String china_name=goodsComponentInfo.getChina_name();
            holder.tvName.setText(china_name);
            // When is_act is true, the icon is shown and the text hidden; otherwise the reverse.
            if (goodsComponentInfo.is_act()){
                holder.ivHuoxing.setVisibility(View.VISIBLE);
                holder.tvHuoxing.setVisibility(View.GONE);
            }else{
                holder.tvHuoxing.setVisibility(View.VISIBLE);
                holder.ivHuoxing.setVisibility(View.GONE);
            }
            // Builds the risk text from two flags; for example, both true gives "致痘风险；过敏；". With
            // neither flag set, the text becomes "无" in grey.
            String risk="";
            if (goodsComponentInfo.is_beans()){
                risk+="致痘风险；";
            }
            if (goodsComponentInfo.is_allergy()){
                risk+="过敏；";
            }
            if (risk.equals("")){
                risk="无";
                holder.tvFengxian.setTextColor(Color.parseColor("#cccccc"));
            }else{
                // fengxianColors is the color the layout gave tvFengxian, captured in the holder;
                // restoring it matters because a recycled row may still be grey.
                holder.tvFengxian.setTextColor(holder.fengxianColors);
            }
            holder.tvFengxian.setText(risk);
            // Prefers getPurpose_china, then getPurpose, and falls back to "无". A found purpose
            // gets the highlight color and "无" stays grey. Both getters must return non-null,
            // since equals is called on their results.
            String purpose="无";
            if (!goodsComponentInfo.getPurpose_china().equals("")){
                purpose=goodsComponentInfo.getPurpose_china();
            }else if (!goodsComponentInfo.getPurpose().equals("")){
                purpose=goodsComponentInfo.getPurpose();
            }
            if (!purpose.equals("无")){
                holder.tvMudi.setTextColor(Color.parseColor("#44d5eb"));
            }else {
                holder.tvMudi.setTextColor(Color.parseColor("#cccccc"));
            }
            holder.tvMudi.setText(purpose);
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // intentType 0 makes the detail screen slide in from the bottom.
                    intentType=0;
                    Intent intent =new Intent(Goods_ComponentInfoNew_Activity.this,Goods_ComponentInfo_Dialog_Activity.class);
                    intent.putExtra("data",new Gson().toJson(componentInfo.get(position)));
                    intent.putExtra("goods",goods);
                    startActivity(intent);
                }
            });
            // Even positions are white and odd positions grey, which gives alternating row
            // shading.
            if (position%2==0){
                holder.llMain.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                holder.llMain.setBackgroundColor(Color.parseColor("#ebebeb"));
            }
        }
        @Override
        public int getItemCount() {
            return componentInfo.size();
        }

        class GoodsHolder extends RecyclerView.ViewHolder {
            View itemview;
            @Bind(R.id.ll_main)
            LinearLayout llMain;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_chengfen_dengji)
            TextView tvChengfenDengji;
            @Bind(R.id.iv_huoxing)
            ImageView ivHuoxing;
            @Bind(R.id.tv_huoxing)
            TextView tvHuoxing;
            @Bind(R.id.tv_fengxian)
            TextView tvFengxian;
            @Bind(R.id.tv_mudi)
            TextView tvMudi;
            /**
             * Captured once, right after binding and before any bind recolors the view.
             */
            ColorStateList fengxianColors;
            public GoodsHolder(View itemView) {
                super(itemView);
                itemview = itemView;
                ButterKnife.bind(this, itemView);
                fengxianColors = tvFengxian.getTextColors();
            }
        }
    }

}
