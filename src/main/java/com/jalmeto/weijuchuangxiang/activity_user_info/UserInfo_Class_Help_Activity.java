/*
 * Sends a signed request with the user id and a seconds timestamp, parses the reply into
 * LevelBean, and fills a header line plus a plain string list shown through an ArrayAdapter. A
 * network failure, a non-success status or a missing level list switches on the base activity's
 * no-data view. Its retry listener runs the same request again.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.LevelBean;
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

/**
 * 升级方式: opened from the "升级方式" button of UserInfo_Class_Activity. Loads the same level
 * data (USER_INFO_LEVEL) and lists the experience each level needs, from the first level up, under
 * the user's current experience.
 */
public class UserInfo_Class_Help_Activity extends BaseFragmentActivity {

    /**
     * Read once when the activity is constructed. UserSingle ignores the context, so passing this
     * before onCreate works.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tv_level_current;
    private ListView lv_level_help;
    /**
     * Backing list of the adapter; every change to it must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> levelList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_level_help);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_level_current = (TextView) findViewById(R.id.tv_level_current);
        lv_level_help = (ListView) findViewById(R.id.lv_level_help);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("升级方式");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, levelList);
        lv_level_help.setAdapter(adapter);
        // A retry refills the list. The list is cleared before each fill, so repeated loads never
        // duplicate rows.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getLevelData();
            }
        });
        getLevelData();
    }

    private void getLevelData() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // Milliseconds divided by 1000 gives whole seconds, e.g. 1700000000123 ms becomes
        // "1700000000".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the map as it stands, so it has to be added after userId
        // and timestamp.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.USER_INFO_LEVEL, mapDatas);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_LEVEL).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "升级方式---等级信息获取：" + e.getMessage());
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "升级方式---等级信息获取：" + response);
                LevelBean levelBean = new Gson().fromJson(response, LevelBean.class);
                // On these failures the method returns before touching the list, so rows from an
                // earlier successful load stay behind the no-data view.
                if (!"success".equals(levelBean.getStatus()) || levelBean.getDataList() == null) {
                    setNodatasType(true);
                    return;
                }
                setNodatasType(false);
                tv_level_current.setText("当前等级V" + levelBean.getCurrentGrade() + "，经验值" + levelBean.getCurrentGrowUp());
                // The server lists the highest level first; the help reads from the first level up.
                levelList.clear();
                // With three levels from the server, i runs 2, 1, 0, so the rows come out in the
                // reverse of the server's order.
                for (int i = levelBean.getDataList().size() - 1; i >= 0; i--) {
                    LevelBean.DataListBean level = levelBean.getDataList().get(i);
                    // Grade 2 with begin 100 and end 299 gives "V2：经验值达到100（至299）".
                    levelList.add("V" + level.getGrade() + "：经验值达到" + level.getGrowUpBegin() + "（至" + level.getGrowUpEnd() + "）");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
