/*
 * Drives a search screen with two panels: a pre-search panel of history and hot-word tags, and a
 * results panel where a TabLayout pages through five search fragments. A search starts from the
 * keyboard action, a history tag or a hot tag. Each path stores the term through HistorySaveDao
 * and hands it to all five fragments via setFragmentFilter. Outcomes are reported through the five
 * public get...Finish methods, and the handler swaps to the results panel only once all five flags
 * are true. initDate rebuilds both tag lists from HistorySaveDao and the cached hotKeyJson, and
 * reruns after each reset or hot-word refresh; initView must run before anything touches the
 * fragment fields.
 */
package com.jalmeto.weijuchuangxiang.activity_search_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_search_fragment.Search_Article_Fragment;
import com.jalmeto.weijuchuangxiang.activity_search_fragment.Search_Goods_Fragment;
import com.jalmeto.weijuchuangxiang.activity_search_fragment.Search_Heart_Fragment;
import com.jalmeto.weijuchuangxiang.activity_search_fragment.Search_Topic_Fragment;
import com.jalmeto.weijuchuangxiang.activity_search_fragment.Search_User_Fragment;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.greendao.History;
import com.jalmeto.weijuchuangxiang.greendao.HistorySaveDao;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.FlowTagGroup;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

public class Main_Search_Activity extends BaseFragmentActivity {
    private ImageView iv_search_del;
    private TextView tv_search_cancel;
    private LinearLayout ll_before_search, ll_hot_show, ll_history_show;
    private ImageView iv_history_delete;
    private FlowTagGroup flow_history_list;
    private FlowTagGroup flow_hot_list;
    /**
     * Mirrors the labels of the history tags in display order; tag click listeners read it by
     * position, so it is cleared and refilled together with the tag views.
     */
    private ArrayList<String> historyTitles = new ArrayList<>();
    /**
     * Same role as historyTitles for the hot-word tags.
     */
    private ArrayList<String> hotTitles = new ArrayList<>();
    /**
     * The term of the most recent search, set by the editor action or a tag click before it is
     * passed to the fragments.
     */
    private String keyword;
    private LinearLayout ll_main_search;
    private TabLayout tablayout_search;
    private ViewPager viewpager_search;
    /**
     * Tab titles and fragments are matched by index, so setTitle and setFragment must add entries
     * in the same order; the adapter holds these same list objects.
     */
    private ArrayList<String> title = new ArrayList<String>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TabViewPagerAdapter tabViewPagerAdapter;
    private Search_Goods_Fragment search_goods_fragment;
    private Search_Article_Fragment search_article_fragment;
    private Search_User_Fragment search_user_fragment;
    private Search_Heart_Fragment search_heart_fragment;
    private Search_Topic_Fragment search_topic_fragment;
    private EditText et_search_content;

    /**
     * Message codes for mHandle; each case in handleMessage performs the UI change for one of
     * them.
     */
    private static final int WHAT_CLICK_DEL_HISTORY = 100;
    private static final int WHAT_SEARCH_SUCC = 101;
    private static final int WHAT_GET_HOT_KEY_SUCC = 103;

    /**
     * Passed in by the caller and used as the initial hint of the search box, which the editor
     * action falls back to when the box is empty.
     */
    private String clickText;
    /**
     * Raw JSON of the hot-word response; initDate parses it on every call to rebuild the hot tags,
     * and an empty value shows no hot tags.
     */
    private String hotKeyJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_main_search);
        //获取上一个界面的参数
        Intent intent = getIntent();

        // Extras are read before initView so clickText is already set when it becomes the hint.
        if (intent.hasExtra("clickText")) {
            clickText = intent.getStringExtra("clickText");
        }
        if (intent.hasExtra("hotKeyJson")) {
            hotKeyJson = intent.getStringExtra("hotKeyJson");
        }

        //初始化控件
        initView();
        //初始化数据
        initDate();

        // A server refresh of hot words is requested only when the caller already supplied some;
        // initDate has drawn those first, and a successful response redraws them.
        if (!TextUtils.isEmpty(hotKeyJson)) {
            getHotKey();
        }
    }

    private void setTitle() {
        //初始化titles集合
        title.add("产品");
        title.add("文章");
        title.add("用户");
        title.add("心得");
        title.add("话题");
    }

    /**
     * The five fragments are also kept in separate fields so clearFragment and setFragmentFilter
     * can call them directly; list order must match setTitle.
     */
    private void setFragment() {
        search_goods_fragment = new Search_Goods_Fragment();
        search_article_fragment = new Search_Article_Fragment();
        search_user_fragment = new Search_User_Fragment();
        search_heart_fragment = new Search_Heart_Fragment();
        search_topic_fragment = new Search_Topic_Fragment();

        fragments.add(search_goods_fragment);
        fragments.add(search_article_fragment);
        fragments.add(search_user_fragment);
        fragments.add(search_heart_fragment);
        fragments.add(search_topic_fragment);
    }

    /**
     * One completion flag per result tab. The get...Finish methods set them, and the
     * WHAT_SEARCH_SUCC case resets all five together, so each new search needs all five reports
     * again.
     */
    private boolean goodsSucc;
    private boolean articleSucc;
    private boolean userSucc;
    private boolean experSucc;
    private boolean topicSucc;

    /**
     * Created as a field initializer, so it is bound to the looper of the thread constructing the
     * activity; the network callback and the dialog post codes here so view changes happen in
     * handleMessage.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CLICK_DEL_HISTORY:
                    // Deletes stored history, then empties the in-memory list and the tag views
                    // together so listener indices stay in step, and hides the history section.
                    HistorySaveDao.deleteHistory();
                    historyTitles.clear();
                    flow_history_list.removeAllViews();
                    ll_history_show.setVisibility(View.GONE);
                    break;
                case WHAT_SEARCH_SUCC:
                    // INVISIBLE rather than GONE matters: onKeyDown checks for exactly INVISIBLE
                    // to decide whether back should return to the pre-search panel.
                    ll_before_search.setVisibility(View.INVISIBLE);
                    ll_main_search.setVisibility(View.VISIBLE);
                    goodsSucc = false;
                    articleSucc = false;
                    userSucc = false;
                    experSucc = false;
                    topicSucc = false;
                    break;
                case WHAT_GET_HOT_KEY_SUCC:
                    initDate();
                    break;
            }
        }
    };

    /**
     * 获取搜索框热词
     */
    private void getHotKey() {
        Map<String, String> mapDatas = new HashMap<>();
        // Seconds since the epoch by integer division; for example 12345678 ms becomes "12345".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed while the map still holds only the timestamp, then added under
        // its own key.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY, mapDatas);
        OkHttpUtils.post()
                .url(HttpUrl.SEARCH_HOT_KEY)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only a log line is written; hotKeyJson and the shown hot tags
                        // stay as they were.
                        KLog.e("TAG", "获取搜索框热词onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取搜索框热词:" + response);

                        Gson gson = new Gson();
                        HotKeyWord hotKeyWord = gson.fromJson(response, HotKeyWord.class);
                        // hotKeyJson is assigned only for a successful response. The redraw that
                        // WHAT_GET_HOT_KEY_SUCC triggers reads that field, so it shows this
                        // response only once the assignment has run.
                        if (hotKeyWord.getStatus().equals("success")) {
                            hotKeyJson = response;
                            mHandle.sendEmptyMessage(WHAT_GET_HOT_KEY_SUCC);
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ll_hot_show = (LinearLayout) findViewById(R.id.ll_hot_show);
        ll_history_show = (LinearLayout) findViewById(R.id.ll_history_show);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        iv_search_del = (ImageView) findViewById(R.id.iv_search_del);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        ll_before_search = (LinearLayout) findViewById(R.id.ll_before_search);
        iv_history_delete = (ImageView) findViewById(R.id.iv_history_delete);
        flow_history_list = (FlowTagGroup) findViewById(R.id.flow_history_list);
        flow_hot_list = (FlowTagGroup) findViewById(R.id.flow_hot_list);
        ll_main_search = (LinearLayout) findViewById(R.id.ll_main_search);
        tablayout_search = (TabLayout) findViewById(R.id.tablayout_search);
        viewpager_search = (ViewPager) findViewById(R.id.viewpager_search);

        //初始化titles集合
        setTitle();
        setFragment();

        //设置视图界面的滑动,缓冲界面的个数
        viewpager_search.setOffscreenPageLimit(fragments.size());
        //Fragment适配器对象
        tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments, title);

        //将fragment设置给ViewPager
        viewpager_search.setAdapter(tabViewPagerAdapter);
        //将tablayout占领viewpager
        tablayout_search.setupWithViewPager(viewpager_search);

        // clickText is null when the extra was absent; the editor action turns a null hint into an
        // empty string.
        et_search_content.setHint(clickText);

        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        iv_search_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which runs the same reset that
                // the following lines repeat.
                et_search_content.setText("");
                clearFragment();
                ll_main_search.setVisibility(View.INVISIBLE);
                ll_before_search.setVisibility(View.VISIBLE);
                initDate();
            }
        });
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptiness is tested after trimming, so a box holding only spaces also returns to
                // the pre-search panel and clears every fragment's results.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearFragment();
                    ll_main_search.setVisibility(View.INVISIBLE);
                    initDate();
                    ll_before_search.setVisibility(View.VISIBLE);
                }
            }
        });

        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Typed text wins; when the box is empty the hint is used, and after a search the
                // hint holds the previous keyword, so submitting an empty box repeats that search.
                String showText = et_search_content.getText().toString().trim();
                if (!TextUtils.isEmpty(showText)) {
                    keyword = showText;
                } else {
                    CharSequence hint = et_search_content.getHint();
                    String hintText = hint == null ? "" : hint.toString().trim();
                    // The placeholder hint counts as no keyword, so submitting while only the
                    // placeholder shows does nothing and returns false.
                    if (hintText.equals("搜索你感兴趣的")) {
                        keyword = "";
                    } else {
                        keyword = hintText;
                    }
                }

                if (!TextUtils.isEmpty(keyword)) {
                    // Accepts either the send action or an Enter key event; other actions without
                    // an Enter key event fall through and return false.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        //软键盘动作不带按键事件时按按下处理
                        switch (keyEvent == null ? KeyEvent.ACTION_DOWN : keyEvent.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                KLog.e("TAG", "点击搜素");
                                //点击搜索按钮记录历史记录
                                History history = new History();
                                history.setText(keyword);
                                // Stored before the fragments get the keyword; initDate below then
                                // redraws the history tags including this entry.
                                HistorySaveDao.insertHistory(history);
                                //刷新界面
                                //各个界面请求fragment设置关键字过滤
                                setFragmentFilter(keyword);
                                // The hint keeps the keyword so that clearing the box and
                                // submitting again reuses it.
                                et_search_content.setHint(keyword);
                                //隐藏输入法
                                hideManger();
                                //刷新历史和热门记录
                                initDate();

                                break;
                            case KeyEvent.ACTION_UP:
                                break;
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });

        iv_history_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideManger();
                showAlert();
            }
        });
    }

    /**
     * 处理数据
     */
    private void initDate() {
        // One params object is shared by every tag added below; a fresh one is built on each call.
        final ViewGroup.MarginLayoutParams lp = setParames();
        List<History> histories = HistorySaveDao.queryHistory();

        // Reversed in place, so tags appear in the opposite order to queryHistory's result: [a, b,
        // c] is shown as c, b, a.
        Collections.reverse(histories);
        historyTitles.clear();
        // Old tag views are removed before refilling, so repeated calls do not duplicate tags.
        flow_history_list.removeAllViews();
        for (int i = 0; i < histories.size(); i++) {
            historyTitles.add(histories.get(i).getText());
        }

        if (historyTitles.size() > 0) {
            ll_history_show.setVisibility(View.VISIBLE);
            for (int i = 0; i < historyTitles.size(); i++) {
                TextView flowText = new TextView(this);
                flowText.setText(historyTitles.get(i));
                flowText.setTextColor(Color.parseColor("#323232"));
                flowText.setBackgroundResource(R.drawable.main_search_background);
                flow_history_list.addView(flowText, lp);
                // The captured index points into historyTitles, which is rebuilt only together
                // with these views, so it stays in range for its own tag.
                final int index = i;
                flowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the editor path, this does not call initDate, so the new history
                        // entry shows in the tag list only at the next redraw.
                        keyword = historyTitles.get(index);
                        //点击搜索按钮记录历史记录
                        History history = new History();
                        history.setText(keyword);
                        HistorySaveDao.insertHistory(history);
                        //刷新界面
                        //各个界面请求fragment设置关键字过滤
                        setFragmentFilter(keyword);

                        //隐藏输入法
                        hideManger();

                        et_search_content.setHint(keyword);
                        // Hint is set before the text; the text is non-empty, so afterTextChanged
                        // leaves the results alone, and the cursor then moves to the end.
                        et_search_content.setText(keyword);
                        et_search_content.setSelection(keyword.length());
                    }
                });
            }
        } else {
            ll_history_show.setVisibility(View.GONE);
        }

        hotTitles.clear();
        flow_hot_list.removeAllViews();
        // Without cached JSON the hot list stays empty, with only its container cleared.
        if (!TextUtils.isEmpty(hotKeyJson)) {
            Gson gson = new Gson();
            HotKeyWord hotKeyWord = gson.fromJson(hotKeyJson, HotKeyWord.class);
            // Each entry's name becomes one tag, in the order the response lists them.
            for (int j = 0; j < hotKeyWord.getDataList().size(); j++) {
                hotTitles.add(hotKeyWord.getDataList().get(j).getName());
            }
        }
        for (int j = 0; j < hotTitles.size(); j++) {
            TextView flowText = new TextView(this);
            flowText.setText(hotTitles.get(j));
            flowText.setTextColor(Color.parseColor("#323232"));
            flowText.setBackgroundResource(R.drawable.main_search_background);
            flow_hot_list.addView(flowText, lp);

            final int index = j;
            flowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyword = hotTitles.get(index);
                    //点击搜索按钮记录历史记录
                    History history = new History();
                    history.setText(keyword);
                    HistorySaveDao.insertHistory(history);
                    //刷新界面
                    //各个界面请求fragment设置关键字过滤
                    setFragmentFilter(keyword);

                    //隐藏输入法
                    hideManger();

                    et_search_content.setHint(keyword);
                    et_search_content.setText(keyword);
                    et_search_content.setSelection(keyword.length());
                }
            });
        }
    }

    /**
     * 设置标签间隔
     */
    private ViewGroup.MarginLayoutParams setParames() {
        // Margins are raw pixels, 10 on every side, so two neighbouring tags sit 20 pixels apart.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 10;
        lp.bottomMargin = 10;
        return lp;
    }

    /**
     * Serves the shared fragment and title lists by position; getCount follows the fragment list,
     * so titles needs at least as many entries.
     */
    class TabViewPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private ArrayList<String> titles;

        public TabViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
            KLog.e("TAG", "TabViewPagerAdapter创建了");
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * 查询用户数据是否请求的标记
     *
     * @param isSucc
     */
    public void getUserFinish(boolean isSucc) {
        // A report of true that completes the set, whichever of the five arrives last, posts
        // WHAT_SEARCH_SUCC; a false report leaves the set incomplete, so the panels do not switch
        // for that search.
        userSucc = isSucc;

        if (userSucc && articleSucc && goodsSucc && experSucc && topicSucc) {
            mHandle.sendEmptyMessage(WHAT_SEARCH_SUCC);
        }
    }

    /**
     * 查询文章数据是否请求的标记
     *
     * @param isSucc
     */
    public void getArticleFinish(boolean isSucc) {
        articleSucc = isSucc;

        if (userSucc && articleSucc && goodsSucc && experSucc && topicSucc) {
            mHandle.sendEmptyMessage(WHAT_SEARCH_SUCC);
        }
    }

    /**
     * 查询产品数据是否请求的标记
     *
     * @param isSucc
     */
    public void getGoodsFinish(boolean isSucc) {
        goodsSucc = isSucc;
        if (userSucc && articleSucc && goodsSucc && experSucc && topicSucc) {
            mHandle.sendEmptyMessage(WHAT_SEARCH_SUCC);
        }
    }

    /**
     * 查询心得数据是否请求的标记
     *
     * @param isExper
     */
    public void getExperiFinish(boolean isExper) {
        experSucc = isExper;
        if (userSucc && articleSucc && goodsSucc && experSucc && topicSucc) {
            mHandle.sendEmptyMessage(WHAT_SEARCH_SUCC);
        }
    }

    public void getTopicFinish(boolean isTopic) {
        // Same completion rule as the other four reporters, applied to the topic tab.
        topicSucc = isTopic;
        if (userSucc && articleSucc && goodsSucc && experSucc && topicSucc) {
            mHandle.sendEmptyMessage(WHAT_SEARCH_SUCC);
        }
    }

    @Override
    public void hideManger() {
        // With nothing focused there is no window token to target, so the keyboard is left as it
        // is.
        View v = getCurrentFocus();
        if (v == null) {
            return;
        }
        IBinder windowToken = v.getWindowToken();
        if (windowToken != null) {
            InputMethodManager systemService = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown forcibly.
            systemService.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void clearFragment() {
        // Relies on the fields filled by setFragment; calling this before initView would reach
        // null fields.
        search_goods_fragment.clearSearchData();
        search_article_fragment.clearSearchData();
        search_user_fragment.clearSearchData();
        search_heart_fragment.clearSearchData();
        search_topic_fragment.clearSearchData();
    }

    private void setFragmentFilter(String keyword) {
        // All five tabs receive the same keyword in one pass, so their results belong to a single
        // search.
        search_goods_fragment.setKeyword(keyword);
        search_article_fragment.setKeyword(keyword);
        search_user_fragment.setKeyword(keyword);
        search_heart_fragment.setKeyword(keyword);
        search_topic_fragment.setKeyword(keyword);
    }

    public void showAlert() {
        //提示是否删除历史记录
        View view = View.inflate(Main_Search_Activity.this, R.layout.layout_alert_dele, null);
        AutoUtils.auto(view);
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        // Not cancelable, so back or an outside tap cannot close it; only a choice in the radio
        // group dismisses it.
        final android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog
                .Builder(Main_Search_Activity.this)
                .setView(view)
                .setCancelable(false).create();
        builder.show();

        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_edit_choose_true:
                        builder.dismiss();
                        // Deletion is posted rather than done inline, so it runs later in
                        // handleMessage after the dialog is dismissed.
                        mHandle.sendEmptyMessage(WHAT_CLICK_DEL_HISTORY);
                        break;
                    case R.id.rb_edit_choose_false:
                        builder.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back while results are showing resets to the pre-search panel instead of reaching the
        // default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && ll_before_search.getVisibility() == View.INVISIBLE) {
            // Clearing the text also fires afterTextChanged, which performs the same reset as the
            // lines below.
            et_search_content.setText("");
            clearFragment();
            ll_main_search.setVisibility(View.INVISIBLE);
            initDate();
            ll_before_search.setVisibility(View.VISIBLE);
        } else {
            // Any other key, or back on the pre-search panel, goes to the default handling, and
            // its result is returned.
            handled = super.onKeyDown(keyCode, event);
        }
        // In the reset branch this stays false, since super.onKeyDown was not called there.
        return handled;
    }
}
