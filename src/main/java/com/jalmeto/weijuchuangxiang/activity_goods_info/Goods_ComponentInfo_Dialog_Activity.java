/*
 * Shows a GoodsComponentInfo, parsed from the JSON in the "data" extra, in a dialog-styled
 * activity. onCreate sets a translucent status bar, registers the activity with AppManager and
 * binds the views, then setData fills them: the combined alternate names, the danger grade with a
 * background chosen by danger level, one of two views picked by is_act, and the purpose and risk
 * text. Clicks on v_beijing or iv_guanbi go through back(). tv_jubao opens the errors activity
 * with the component id and the "goods" extra, then asks AppManager to finish the current
 * activity.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.bean.GoodsComponentInfo;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.socks.library.KLog;

/**
 * Description：成分详情
 */
public class Goods_ComponentInfo_Dialog_Activity extends FragmentActivity {

    @Bind(R.id.tv_name_chain)
    TextView tvNameChain;
    @Bind(R.id.tv_name_english)
    TextView tvNameEnglish;
    @Bind(R.id.tv_dengji)
    TextView tvDengji;
    @Bind(R.id.iv_huoxing)
    ImageView ivHuoxing;
    @Bind(R.id.tv_huoxing)
    TextView tvHuoxing;
    @Bind(R.id.tv_mudi)
    TextView tvMudi;
    @Bind(R.id.tv_fuzhi)
    TextView tvFuzhi;
    @Bind(R.id.tv_fengxian)
    TextView tvFengxian;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    GoodsComponentInfo goodsComponentInfo;
    String goods = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setTranslucentStatus(true);

        setContentView(R.layout.activity_goodscomponent_infodialog);
        // Registered with AppManager here and removed again by finishActivity(this) in onDestroy.
        AppManager.getAppManager().addActivity(this);
        AutoUtils.setSize(this, true, 750, 1334);//控件自动大小
        AutoUtils.auto(this);
        // Binding comes after setContentView so the views exist, and before setData, which writes
        // to them.
        ButterKnife.bind(this);

        setData();
    }

    private void setData() {
        String data = getIntent().getStringExtra("data");
        goods = getIntent().getStringExtra("goods");
        KLog.e(data);
        Gson gson = new Gson();
        goodsComponentInfo = gson.fromJson(data,
                new TypeToken<GoodsComponentInfo>() {
                }.getType());

        tvNameChain.setText(goodsComponentInfo.getChina_name());

        // Each non-empty name is appended with a trailing semicolon; for example, English "A" and
        // other "B" with the rest empty gives "A;B;", and if all are empty the text is empty.
        String otherName = "";
        if (!goodsComponentInfo.getEnglish_name().equals("")) {
            otherName += goodsComponentInfo.getEnglish_name() + ";";
        }
        if (!goodsComponentInfo.getKora_name().equals("")) {
            otherName += goodsComponentInfo.getKora_name() + ";";
        }
        if (!goodsComponentInfo.getJapan_name().equals("")) {
            otherName += goodsComponentInfo.getJapan_name() + ";";
        }
        if (!goodsComponentInfo.getOther_name().equals("")) {
            otherName += goodsComponentInfo.getOther_name() + ";";
        }
        tvNameEnglish.setText(otherName);

        String danger = goodsComponentInfo.getDanger_grade();
        // An empty grade is shown as the fallback text "未".
        danger = danger.equals("") ? "未" : danger;
        tvDengji.setText(danger);
        // The danger level picks the badge background; any value outside 0 to 3 leaves the
        // layout's default background.
        switch (goodsComponentInfo.getDanger_level()) {
            case 0://灰色
                tvDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_hui);
                break;
            case 1://绿色
                tvDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_lv);
                break;
            case 2://黄色
                tvDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_huang);
                break;
            case 3://红色
                tvDengji.setBackgroundResource(R.drawable.goodscomponent_info_item2_hong);
                break;
        }
        // Only one of the two views is made visible here, chosen by is_act.
        if (goodsComponentInfo.is_act()) {
            ivHuoxing.setVisibility(View.VISIBLE);

        } else {
            tvHuoxing.setVisibility(View.VISIBLE);
        }

        // purpose_china takes precedence over purpose; if both are empty the placeholder "无"
        // remains and keeps the default text color, otherwise the text is tinted.
        String purpose = "无";
        if (!goodsComponentInfo.getPurpose_china().equals("")) {
            purpose = goodsComponentInfo.getPurpose_china();
        } else if (!goodsComponentInfo.getPurpose().equals("")) {
            purpose = goodsComponentInfo.getPurpose();
        }
        if (!purpose.equals("无")) {
            tvMudi.setTextColor(Color.parseColor("#44d5eb"));
        }
        tvMudi.setText(purpose);

        // Each true flag appends its phrase; if neither is set, the text becomes "无" in grey.
        String risk = "";
        if (goodsComponentInfo.is_beans()) {
            risk += "致痘风险；";
        }
        if (goodsComponentInfo.is_allergy()) {
            risk += "过敏；";
        }
        if (risk.equals("")) {
            risk = "无";
            tvFengxian.setTextColor(Color.parseColor("#cccccc"));
        }
        tvFengxian.setText(risk);
    }

    @OnClick({R.id.v_beijing, R.id.iv_guanbi,R.id.tv_jubao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_beijing:
                back();
                break;
            case R.id.iv_guanbi:
                back();
                break;
            case R.id.tv_jubao:
                // Passes the component id and the "goods" extra on to the errors screen, then
                // hands finishing to AppManager.
                Intent it = new Intent(Goods_ComponentInfo_Dialog_Activity.this, Goods_ComponentInfo_Errors_Activity.class);
                it.putExtra("dataType", "2");
                it.putExtra("dataId", goodsComponentInfo.getId());
                it.putExtra("goods", goods);
                startActivity(it);
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity();

        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    /**
     * Used by the v_beijing and iv_guanbi clicks; it hands finishing to AppManager and then sets
     * the exit animation.
     */
    public void back() {
        AppManager.getAppManager().finishActivity();

        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit and leaves the other window flags
        // unchanged; setAttributes applies the change.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
