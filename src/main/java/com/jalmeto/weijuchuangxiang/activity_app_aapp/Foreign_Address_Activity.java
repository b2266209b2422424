/*
 * Lets the user pick a foreign country on one screen and hands the choice back to the caller as
 * the "title" extra of a RESULT_OK intent. On start it loads saved history through CountrySaveDao
 * and asks the server for the full and hot country lists. Each reply refills a shared list and
 * posts a message to mHandler, which tells the matching adapter to redraw. Typing in the search
 * box filters the full list by substring into searchList and swaps the initial scroll view for a
 * result list or a no-result label. Picking an item from any of the four lists saves it to
 * history, sets the result and finishes, while the back key first leaves search mode.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.CountryList;
import com.jalmeto.weijuchuangxiang.greendao.Country;
import com.jalmeto.weijuchuangxiang.greendao.CountrySaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

/**
 * 国外国家选择
 */
public class Foreign_Address_Activity extends BaseFragmentActivity {

    private ImageView iv_activity_finish;
    private EditText ed_search_text;
    private LinearLayout ll_address_search;
    private ImageView iv_delete_country;

    private RecyclerView recycler_history_country;//历史记录
    private RecyclerView recycler_hot_country;//热门国家
    private RecyclerView recycler_country_list;//全部国家
    private RecyclerView recycler_search_list;//搜索显示数据
    private TextView tv_no_result;//搜索栏无数据显示
    private ScrollView scroll_init;//初始界面
    /**
     * Replaced as a whole, not cleared, when history is deleted, so the history adapter reads this
     * field at bind time instead of keeping its own reference.
     */
    private List<Country> hisCountry = new ArrayList<>();//历史记录
    /**
     * Message codes handled by mHandler; each one picks which list to redraw.
     */
    private static final int WHAT_CLICK_DEL_HISTORY = 100;//清除历史记录
    private History_Country_Adapter hisAdapter;//历史记录适配器
    private ArrayList<String> hotCountry = new ArrayList<>();//热门国家
    private Hot_Country_Adapter hotAdapter;//热门适配器
    /**
     * Source for both the full grid and every search; it stays empty until the country-list
     * request succeeds, so a search typed before then finds nothing.
     */
    private ArrayList<String> allCountry = new ArrayList<>();//所有国家
    private static final int WHAT_GET_ALL_COUNTRY = 101;
    private All_Country_Adapter allAdapter;//所有国家适配器
    private static final int WHAT_GET_HOT_COUNTRY = 102;//获取热门国家
    /**
     * Holds only the current filter result; it is cleared on every text change and when leaving
     * search mode.
     */
    private ArrayList<String> searchList = new ArrayList<>();//搜索数据
    private Search_Country_Adapter searchAdapter;//搜索适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be attached before the findViewById calls below, or every lookup would
        // find no view.
        AppendMainBody(R.layout.activity_foregin_address);
        iv_activity_finish = (ImageView) findViewById(R.id.iv_activity_finish);
        ll_address_search = (LinearLayout) findViewById(R.id.ll_address_search);
        ed_search_text = (EditText) findViewById(R.id.ed_search_text);
        scroll_init = (ScrollView) findViewById(R.id.scroll_init);
        iv_delete_country = (ImageView) findViewById(R.id.iv_delete_country);
        recycler_history_country = (RecyclerView) findViewById(R.id.recycler_history_country);
        recycler_hot_country = (RecyclerView) findViewById(R.id.recycler_hot_country);
        recycler_country_list = (RecyclerView) findViewById(R.id.recycler_country_list);
        recycler_search_list = (RecyclerView) findViewById(R.id.recycler_search_list);
        tv_no_result = (TextView) findViewById(R.id.tv_no_result);
        iv_activity_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();//返回键
            }
        });
        // Only afterTextChanged acts; it runs on each edit, including the setText("") call in
        // onKeyDown.
        ed_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Old matches are dropped and the screen switches to search mode even when the new
                // text is empty; in that case nothing more happens, so an emptied box leaves a
                // blank result list until the back key restores the start view.
                searchList.clear();
                searchAdapter.notifyDataSetChanged();
                scroll_init.setVisibility(View.GONE);
                recycler_search_list.setVisibility(View.VISIBLE);
                tv_no_result.setVisibility(View.GONE);
                // Trimmed so that whitespace alone counts as empty and spaces around the text
                // don't block a match.
                final String content = s.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    intoSearch(content);//搜索
                    // intoSearch fills searchList synchronously, so its size can be checked right
                    // away: "ab" against [xaby, cd] leaves one match and shows the list, while
                    // "zz" leaves none and shows the no-result label.
                    if (searchList.size() == 0) {
                        scroll_init.setVisibility(View.GONE);
                        recycler_search_list.setVisibility(View.GONE);
                        tv_no_result.setVisibility(View.VISIBLE);
                    } else {
                        scroll_init.setVisibility(View.GONE);
                        recycler_search_list.setVisibility(View.VISIBLE);
                        tv_no_result.setVisibility(View.GONE);
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
        iv_delete_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "删除历史记录");
                hideManger();
                showAlert();
            }
        });
        // Loaded before setAdapter so the history grid has its rows on the first layout pass.
        hisCountry = CountrySaveDao.queryCountry();
        setRecyclerView();//设置布局管理器
        // Start in browse mode: the scroll view with history, hot and all countries is shown, and
        // search results and the no-result label are hidden.
        scroll_init.setVisibility(View.VISIBLE);
        recycler_search_list.setVisibility(View.GONE);
        tv_no_result.setVisibility(View.GONE);
        setAdapter();//设置适配器
        // Both requests are asynchronous and independent; each grid stays empty until its reply
        // arrives, and the two replies may come in either order.
        getAllCountry();//获取所有国家
        getHotCountry();//获取热门国家
    }

    /**
     * 搜索数据
     *
     * @param content 搜索内容
     */
    private void intoSearch(String content) {
        // Linear scan of allCountry in server order; String.contains is case-sensitive and matches
        // any substring, so matches keep the full list's order.
        searchList.clear();
        for (int i = 0; i < allCountry.size(); i++) {
            String country = allCountry.get(i);
            if (country.contains(content)) {
                searchList.add(country);
            }
        }
    }

    /**
     * 获取国家
     */
    private void getAllCountry() {
        Map<String, String> mapDatas = new HashMap<>();
        // Seconds since the epoch: milliseconds divided by 1000 with integer division, so 5,999 ms
        // gives "5".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // The signature is computed from the map as it stands, holding only the timestamp, so it
        // covers only entries put in before this line.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.Country_List, mapDatas);
        // The callback fires once the request ends; onError only logs, leaving allCountry and its
        // grid as they were.
        OkHttpUtils.post().url(HttpUrl.Country_List).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取国家列表" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取国家列表" + response);
                Gson gson = new Gson();
                CountryList countryList = gson.fromJson(response, CountryList.class);
                // A status other than "success" is ignored, and the old list and grid stay
                // unchanged.
                if (countryList.getStatus().equals("success")) {
                    // Cleared right before refilling so a repeated request replaces the list
                    // instead of appending duplicates.
                    allCountry.clear();
                    for (int i = 0; i < countryList.getData().size(); i++) {
                        String country = countryList.getData().get(i);
                        allCountry.add(country);
                    }
                    // The redraw goes through mHandler, whose Handler was built with the activity
                    // and so runs on the looper of the thread that created it.
                    mHandler.sendEmptyMessage(WHAT_GET_ALL_COUNTRY);
                }
            }
        });
    }

    /**
     * 获取热门国家
     */
    private void getHotCountry() {
        // Same signed timestamp request as getAllCountry, sent to the hot-country endpoint; the
        // reply fills hotCountry instead.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.COUNTRY_HOT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.COUNTRY_HOT).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取热门国家列表" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取热门国家列表" + response);
                Gson gson = new Gson();
                CountryList countryList = gson.fromJson(response, CountryList.class);
                if (countryList.getStatus().equals("success")) {
                    hotCountry.clear();
                    for (int i = 0; i < countryList.getData().size(); i++) {
                        String country = countryList.getData().get(i);
                        hotCountry.add(country);
                    }
                    mHandler.sendEmptyMessage(WHAT_GET_HOT_COUNTRY);
                }
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void setRecyclerView() {
        // Three columns, so the history grid, capped at nine items by its adapter, shows at most
        // three rows.
        GridLayoutManager hisLayoutManager = new GridLayoutManager(this, 3);//历史记录九宫格显示
        hisLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_history_country.setLayoutManager(hisLayoutManager);
        GridLayoutManager hotLayoutManager = new GridLayoutManager(this, 3);//热门国家九宫格效果显示
        hotLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_hot_country.setLayoutManager(hotLayoutManager);
        GridLayoutManager allLayoutManager = new GridLayoutManager(this, 3);//所有国家九宫格效果显示
        allLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_country_list.setLayoutManager(allLayoutManager);
        // Search results are shown one per row rather than as a grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//线性显示；
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_search_list.setLayoutManager(layoutManager);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The adapters hold no data of their own; each reads one of the activity's list fields, so
        // that field must be filled before notifyDataSetChanged.
        hisAdapter = new History_Country_Adapter(this);
        recycler_history_country.setAdapter(hisAdapter);
        hotAdapter = new Hot_Country_Adapter(this);
        recycler_hot_country.setAdapter(hotAdapter);
        allAdapter = new All_Country_Adapter(this);
        recycler_country_list.setAdapter(allAdapter);
        searchAdapter = new Search_Country_Adapter(this);
        recycler_search_list.setAdapter(searchAdapter);
    }

    /**
     * 删除历史记录Alert
     */
    public void showAlert() {
        // The dialog body is a custom layout whose radio group serves as the confirm and cancel
        // buttons.
        View view = View.inflate(this, R.layout.layout_alert_dele, null);
        AutoUtils.auto(view);
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        // Not cancelable, so a tap outside or the back key cannot close it; only one of the two
        // radio choices dismisses it.
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                // Any other checked id does nothing and the dialog stays open.
                switch (i) {
                    case R.id.rb_edit_choose_true://清除
                        builder.dismiss();
                        // Deletion is posted instead of run here, so the handler performs it after
                        // this listener returns.
                        mHandler.sendEmptyMessage(WHAT_CLICK_DEL_HISTORY);
                        break;
                    case R.id.rb_edit_choose_false://取消
                        builder.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 重写物理返回键，搜索界面时返回初始界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In search mode, back resets the screen to browse mode instead of leaving; in browse
        // mode, or for any other key, the base handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // scroll_init is GONE exactly while the result list or the no-result label is shown,
            // so its visibility marks search mode.
            if (scroll_init.getVisibility() == View.GONE) {//初始界面不显示
                // setText fires afterTextChanged synchronously, which hides scroll_init and shows
                // the empty result list, so the visibility settings below must come after this
                // call.
                ed_search_text.setText("");
                scroll_init.setVisibility(View.VISIBLE);
                recycler_search_list.setVisibility(View.GONE);
                tv_no_result.setVisibility(View.GONE);
                searchList.clear();
                searchAdapter.notifyDataSetChanged();
                scroll_init.setVisibility(View.VISIBLE);
                // Returning without calling super keeps the activity open for this press; the next
                // back press, now in browse mode, reaches super.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查询内容显示
     */
    class Search_Country_Adapter extends RecyclerView.Adapter<Search_Country_Adapter.Search_Country_Holder> {
        /**
         * Used only to inflate rows; the row data comes from the enclosing activity's searchList,
         * rebuilt by intoSearch on each edit.
         */
        private Context mContext;

        public Search_Country_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Search_Country_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_country, parent, false);
            Search_Country_Holder holder = new Search_Country_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Search_Country_Holder holder, int position) {
            // Held as a final local so the click handler returns the text bound to this row, not
            // to whatever row the holder shows later.
            final String country = searchList.get(position);
            holder.tv_search_show.setText(country);
            holder.tv_search_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick is saved to history before the result is set, so it can appear in
                    // the history grid the next time this screen loads.
                    Country record = new Country();
                    record.setText(country);
                    CountrySaveDao.insertCountry(record);//保存
                    Intent intent = getIntent();
                    intent.putExtra("title", country);//返回数据
                    // The result reuses the launching intent, so the caller gets back its own
                    // extras plus "title".
                    setResult(RESULT_OK, intent);//返回
                    finish();//结束
                }
            });
        }

        @Override
        public int getItemCount() {
            return searchList.size();
        }

        class Search_Country_Holder extends RecyclerView.ViewHolder {
            TextView tv_search_show;//显示国家名称

            public Search_Country_Holder(View itemView) {
                super(itemView);
                tv_search_show = (TextView) itemView.findViewById(R.id.tv_search_show);
            }
        }
    }

    /**
     * 所有国家列表显示
     */
    class All_Country_Adapter extends RecyclerView.Adapter<All_Country_Adapter.All_Country_Holder> {
        /**
         * Same row layout and click path as the other adapters, bound to allCountry.
         */
        private Context mContext;

        public All_Country_Adapter(Context mContext) {
            this.mContext = mContext;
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
            // Position indexes allCountry directly, which is valid because the count below reads
            // the same list.
            final String country = allCountry.get(position);
            holder.tv_country_show.setText(country);
            holder.tv_country_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Country record = new Country();
                    record.setText(country);
                    // Saved to history first, then returned through the launching intent, as in
                    // the search list.
                    CountrySaveDao.insertCountry(record);//保存
                    Intent intent = getIntent();
                    intent.putExtra("title", country);//返回数据
                    setResult(RESULT_OK, intent);//返回
                    finish();//结束

                }
            });
        }

        @Override
        public int getItemCount() {
            return allCountry.size();
        }

        class All_Country_Holder extends RecyclerView.ViewHolder {
            TextView tv_country_show;//显示国家名称

            public All_Country_Holder(View itemView) {
                super(itemView);
                tv_country_show = (TextView) itemView.findViewById(R.id.tv_country_show);
            }
        }
    }

    /**
     * 热门国家适配器
     */
    class Hot_Country_Adapter extends RecyclerView.Adapter<Hot_Country_Adapter.Hot_Country_Holder> {
        /**
         * Bound to hotCountry, which is filled only after the hot-country request succeeds.
         */
        private Context mContext;

        public Hot_Country_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Hot_Country_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_country_show, parent, false);
            Hot_Country_Holder holder = new Hot_Country_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Hot_Country_Holder holder, int position) {
            // Picks here go through the same save, set result and finish steps as the other lists.
            final String country = hotCountry.get(position);
            holder.tv_country_show.setText(country);
            holder.tv_country_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Country record = new Country();
                    record.setText(country);
                    CountrySaveDao.insertCountry(record);//保存
                    Intent intent = getIntent();
                    intent.putExtra("title", country);//返回数据
                    setResult(RESULT_OK, intent);//返回
                    finish();//结束
                }
            });
        }

        @Override
        public int getItemCount() {
            return hotCountry.size();
        }

        class Hot_Country_Holder extends RecyclerView.ViewHolder {
            TextView tv_country_show;//显示国家名称

            public Hot_Country_Holder(View itemView) {
                super(itemView);
                tv_country_show = (TextView) itemView.findViewById(R.id.tv_country_show);
            }
        }
    }

    /**
     * 历史记录适配器
     */
    class History_Country_Adapter extends RecyclerView.Adapter<History_Country_Adapter.History_Country_Holder> {
        /**
         * Bound to hisCountry, which holds Country records rather than plain strings.
         */
        private Context mContext;

        public History_Country_Adapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public History_Country_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_country_show, parent, false);
            History_Country_Holder holder = new History_Country_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(History_Country_Holder holder, int position) {
            // Items are Country records, so the name is read through getText instead of being used
            // directly.
            final Country country = hisCountry.get(position);
            holder.tv_country_show.setText(country.getText());
            holder.tv_country_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new record is built from the picked text instead of reusing the stored
                    // one, then saved the same way as a pick from the other lists.
                    Country record = new Country();
                    record.setText(country.getText());
                    CountrySaveDao.insertCountry(record);//保存
                    Intent intent = getIntent();
                    intent.putExtra("title", country.getText());//返回数据
                    setResult(RESULT_OK, intent);//返回
                    finish();//结束
                }
            });
        }

        @Override
        public int getItemCount() {
            // At most nine history items show: with 12 stored, the count is 9 and the first nine
            // fill three rows; with 4 stored, all 4 show.
            return hisCountry.size() <= 9 ? hisCountry.size() : 9;
        }

        class History_Country_Holder extends RecyclerView.ViewHolder {
            TextView tv_country_show;//显示国家名称

            public History_Country_Holder(View itemView) {
                super(itemView);
                tv_country_show = (TextView) itemView.findViewById(R.id.tv_country_show);
            }
        }
    }

    /**
     * Runs every list redraw posted by the network callbacks and the delete dialog, so all adapter
     * updates go through one place.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CLICK_DEL_HISTORY://删除历史记录
                    // Deletes the stored history, then reads it again so hisCountry points at the
                    // current list before the grid redraws.
                    CountrySaveDao.deleteCountry();
                    hisCountry = CountrySaveDao.queryCountry();
                    hisAdapter.notifyDataSetChanged();
                    break;
                case WHAT_GET_ALL_COUNTRY://所有国家显示
                    // allCountry was already refilled in the callback; this only redraws the full
                    // grid from it.
                    allAdapter.notifyDataSetChanged();
                    break;
                case WHAT_GET_HOT_COUNTRY://热门国家显示
                    hotAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
