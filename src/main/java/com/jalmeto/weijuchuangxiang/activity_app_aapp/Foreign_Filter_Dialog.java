/*
 * An activity shown as a dialog that downloads a list of country names, shows them in a
 * three-column grid, and returns the tapped name to its caller. onCreate sets up the window and
 * views, installs the grid layout, then starts the request. The network callback fills the shared
 * allCountry list and messages mHandler, which only then attaches an adapter, so the grid stays
 * empty until a successful response. Closing by the icon or the back key goes through AppManager
 * and plays the scale_big and slide_out_bottom transition.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.bean.CountryList;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 国家筛选Dialog
 */
public class Foreign_Filter_Dialog extends FragmentActivity {

    /**
     * Sent only after a response with status "success" has been copied into allCountry; the
     * handler reacts to no other code.
     */
    private static final int WHAT_GET_COUNTRY_SUCC = 100;
    private ImageView iv_dialog_close;
    private RecyclerView recycler_show_list;
    private All_Country_Adapter adapter;
    /**
     * Shared between the network callback, which fills it, and the adapter, which reads it by
     * position, so it must be filled before an adapter is attached.
     */
    private ArrayList<String> allCountry = new ArrayList<>();


    /**
     * Created during construction on the main thread, so setAdapter below runs on the UI thread
     * even though the response arrives through a callback. Each successful load attaches a fresh
     * adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_COUNTRY_SUCC:
                    adapter = new All_Country_Adapter(Foreign_Filter_Dialog.this);
                    recycler_show_list.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus(true);

        setContentView(R.layout.layout_foreign_filter);
        AppManager.getAppManager().addActivity(Foreign_Filter_Dialog.this);
        // Passes a 750 by 1334 design size that AutoUtils.auto then uses to scale this layout.
        AutoUtils.setSize(this, true, 750, 1334);
        AutoUtils.auto(this);

        // Order matters: the views must be found before the layout manager is set on the
        // RecyclerView and before a response can reach it.
        initView();
        setRecyclerView();
        getAllCountry();
    }


    private void initView() {
        iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
        recycler_show_list = (RecyclerView) findViewById(R.id.recycler_show_list);

        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void setRecyclerView() {
        // Three columns in vertical order, so seven countries fill rows of 3, 3 and 1.
        GridLayoutManager allLayoutManager = new GridLayoutManager(Foreign_Filter_Dialog.this, 3);
        allLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_show_list.setLayoutManager(allLayoutManager);
    }

    //获取所有国家
    private void getAllCountry() {
        // Empties the old entries when the request starts; the success path clears again before
        // copying, so the list never holds two responses at once.
        allCountry.clear();
        Map<String, String> mapDatas = new HashMap<>();
        // Timestamp in whole seconds, for example 12345678 ms becomes "12345".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // Computed while the map holds only the timestamp, so the signature covers the timestamp
        // but not itself.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.Country_List, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.Country_List)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取国家列表" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取国家列表" + response);
                        Gson gson = new Gson();
                        CountryList countryList = gson.fromJson(response, CountryList.class);
                        // Any other status leaves allCountry empty and sends no message, so no
                        // adapter is attached.
                        if (countryList.getStatus().equals("success")) {
                            allCountry.clear();
                            // Copies each name in server order, and that order becomes the grid
                            // order.
                            for (int i = 0; i < countryList.getData().size(); i++) {
                                String country = countryList.getData().get(i);
                                allCountry.add(country);
                            }
                            mHandler.sendEmptyMessage(WHAT_GET_COUNTRY_SUCC);
                        }
                    }
                });
    }

    class All_Country_Adapter extends RecyclerView.Adapter<All_Country_Adapter.All_Country_Holder> {
        private Context mContext;

        public All_Country_Adapter(Context context) {
            mContext = context;
        }

        @Override
        public All_Country_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_country_show, parent, false);
            All_Country_Holder holder = new All_Country_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(All_Country_Holder holder, int position) {

            // The position indexes allCountry directly; getItemCount reads the same list, so every
            // bound position is in range.
            final String country = allCountry.get(position);
            holder.tv_country_show.setText(country);
            holder.tv_country_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了国家:" + country);
                    // Returns the launching intent with the chosen name under "country".
                    Intent intent = getIntent();
                    intent.putExtra("country", country);
                    // Set before finish so the caller receives RESULT_OK and the extra in its
                    // result callback.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return allCountry.size();
        }

        class All_Country_Holder extends RecyclerView.ViewHolder {
            TextView tv_country_show;

            public All_Country_Holder(View itemView) {
                super(itemView);
                tv_country_show = (TextView) itemView.findViewById(R.id.tv_country_show);
            }
        }
    }

    /**
     * Adds the translucent-status flag with OR or removes it with AND-NOT, leaving the other
     * window flags unchanged. It is applied only when setAttributes writes the parameters back.
     */
    private void setTranslucentStatus(boolean on) {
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

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity. The AppManager call and the animation
        // override follow it.
        super.onBackPressed();
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    /**
     * Used by the close icon. It skips the default back handling and relies on AppManager to close
     * the screen.
     */
    public void back() {
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this instance to AppManager.finishActivity, which pairs with the addActivity call
        // in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
