/*
 * Hosts the app's main screen. This is a four-page NoScrollViewPager driven by a bottom tab bar,
 * plus launch-intent routing, a login redirect, runtime permission requests, launcher shortcuts
 * and share handling. onCreate binds the views, acts on an optional "module" extra that opens a
 * detail screen, sends users with no stored id to Login_Activity, sets up EventBus and the share
 * SDK, then builds the pages in setFragment. Tab taps, page swipes and TabChange events all end in
 * setCurrentItem, and changeFragment keeps the tab icons and currentIndex in step with the shown
 * page. Other screens talk back through EventBus events, and onDestroy undoes the EventBus and
 * share SDK setup done in onCreate.
 */
package com.jalmeto.weijuchuangxiang;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Find_Fragment;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Fragment;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Publish_Show_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_frame.BBS_Fragment;
import com.jalmeto.weijuchuangxiang.activity_app_frame.Main_Fragment;
import com.jalmeto.weijuchuangxiang.activity_app_frame.Show_Skin_Result__Fragment;
import com.jalmeto.weijuchuangxiang.activity_app_frame.UserInfo_Fragment;
import com.jalmeto.weijuchuangxiang.activity_goods_trial.Trial_Web_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.HeartUtils;
import com.jalmeto.weijuchuangxiang.app_utils.ReportUtils;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ArticleIsRich;
import com.jalmeto.weijuchuangxiang.bean.FindUnfoldBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.TabChange;
import com.jalmeto.weijuchuangxiang.bean.TrialType;
import com.jalmeto.weijuchuangxiang.event.SkinTestResultShareListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.http.ShareUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.NoScrollViewPager;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener so the four bottom tab layouts share the single onClick below;
 * the publish button has its own listener.
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Obtained in onCreate from UMShareAPI.get and released in onDestroy; the share handler and
     * onActivityResult rely on it being set.
     */
    private UMShareAPI mUMShareAPI;


    private NoScrollViewPager view_content;
    private Large_LinearLayout ll_main;
    private ImageView iv_main;
    private TextView tv_main;
    private Large_LinearLayout ll_skin;
    private ImageView iv_skin;
    private TextView tv_skin;
    private Large_LinearLayout ll_bbs;
    private ImageView iv_bbs;
    private TextView tv_bbs;
    private Large_LinearLayout ll_user;
    private ImageView iv_user;
    private TextView tv_user;
    private Large_LinearLayout ll_publish;
    private Main_Fragment mainFragment;
    private Show_Skin_Result__Fragment showSkinResultFragment;
    private BBS_Fragment commuFragmnet;
    private UserInfo_Fragment userInfoFragment;

    /**
     * Page 0 of the pager; it shares the simple name Main_Fragment with the field above, so it is
     * written fully qualified.
     */
    private com.jalmeto.weijuchuangxiang.activity_app_aapp.Main_Fragment newMainFragment;
    private Find_Fragment find_fragment;
    private Product_Fragment product_fragment;


    /**
     * Checked on onResume while isNeedCheck is true; every entry not yet granted is requested in
     * one batch under PERMISSON_REQUESTCODE.
     */
    protected String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Set to false once a request result contains a denial, so that later resumes of this instance
     * do not request again.
     */
    private boolean isNeedCheck = true;
    private static final int PERMISSON_REQUESTCODE = 1001;
    private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
    private Home_Adapter adapter;
    /**
     * Index of the highlighted tab, starting at 0 to match the pager's first page; changeFragment
     * uses it to know which tab to grey out.
     */
    private int currentIndex;
    /**
     * Read once when the activity object is constructed; onClick and the FreshUserInfo handler
     * read it again so a later login is picked up.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    public static final String ACTION_CEFU = "com.weijuchuangxiang.yofo.action.cefu";
    private ShortcutManager shortcutManager;
    /**
     * Set by the "testFaceInfo" module in onCreate and consumed in setFragment, so the skin test
     * starts only after the pages exist.
     */
    private boolean isToSkin;
    private int alpha;


    //申请到的试用状态
    private static final int WHAT_GET_TRIAL_TYPE_SUCCESS = 1003;
    /**
     * Written by the network callback in getTrialType and read by mHandler; the message is sent
     * only after this field is assigned.
     */
    private TrialType trialType;


    /**
     * Handles the one message getTrialType posts, copying the parsed trialType into extras for
     * Trial_Web_Info_Activity; the page URL is RichUrl.RICH_TRIAL followed by the trial id.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_TRIAL_TYPE_SUCCESS:
                    Intent intent = new Intent(HomeActivity.this, Trial_Web_Info_Activity.class);
                    intent.putExtra("trialId", trialType.getTrialId());
                    intent.putExtra("share", trialType.getShareNum());
                    intent.putExtra("comment", trialType.getCommentNum());
                    intent.putExtra("url", RichUrl.RICH_TRIAL + trialType.getTrialId());
                    intent.putExtra("isSuccess", trialType.getIsSuccess());
                    intent.putExtra("beginTime", trialType.getBegin_time());
                    intent.putExtra("endTime", trialType.getEnd_time());
                    intent.putExtra("from", "FuLi");
                    intent.putExtra("trialImage", trialType.getImage());
                    intent.putExtra("trialTitle", trialType.getTitle());
                    startActivity(intent);
                    break;
            }


        }
    };
    private ArticleIsRich articleIsRich;
    /**
     * True while setStretch has been called with true; onBackPressed then posts FindUnfoldBean
     * instead of counting toward exit.
     */
    private boolean isStretch;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because every findViewById there looks up views of
        // activity_home.
        AppendMainBody(R.layout.activity_home);
        initView();

        Intent intent = getIntent();
        // The "module" extra picks a detail screen to open on top of the home screen; an intent
        // without it only shows the tabs.
        if (intent.hasExtra("module")) {
            String module = intent.getStringExtra("module");
            switch (module) {
                case "article":
                    String articleId = intent.getStringExtra("articleId");

                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(this, articleId, getProgressDialog());

                    break;
                case "product":
                    String productId = intent.getStringExtra("productId");
                    toProduct(productId);
                    break;
                case "productCommentDetail":
                    String commentId = intent.getStringExtra("commentId");
                    showProgressDialog(HeartUtils.showText, false);
                    HeartUtils.heartShow(this, commentId, getProgressDialog());
                    break;
                case "trial":
                    String trialId = intent.getStringExtra("trialId");
                    // The trial screen opens only after the apply-state request returns; see
                    // getTrialType and mHandler.
                    getTrialType(trialId);

                    break;
                case "trialReport":
                    String trialReportId = intent.getStringExtra("trialReportId");
                    ReportUtils.reportShow(this, trialReportId);

                    break;
                case "testFaceInfo":
                    // Only flags the request here; setFragment acts on it once the pager is built.
                    isToSkin = true;
                    break;
                case "updateInfo":
                    updateInfo();
                    break;
            }
        }


        // A null or empty user id opens Login_Activity. fromActivity carries this class name,
        // which the FreshUserInfo handler compares against to tell whether the login started here.
        if (currentUserId == null || currentUserId.equals("")) {
            Intent unLogin = new Intent(this, Login_Activity.class);
            unLogin.putExtra("fromActivity", HomeActivity.class.getName());
            unLogin.putExtra("operaType", FreshUserInfo.NORMAL);
            startActivity(unLogin);
        }


        // ShortcutManager exists from API 25 (N_MR1) on, so older devices get no dynamic
        // shortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            createDynamicShortcuts();
        }


        //注册eventbus
        EventBus.getDefault().register(this);

        mUMShareAPI = UMShareAPI.get(this);

        // Asks the share SDK to authorize before fetching user info; the config is applied to the
        // instance obtained just above.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);

        mUMShareAPI.setShareConfig(config);
        // Runs after the module switch, so isToSkin is already set when setFragment checks it.
        setFragment();



    }

    private void updateInfo() {
        Intent intent = new Intent(this, User_Info_Setting_Information.class);
        startActivity(intent);
    }

    private void initView() {
        view_content = (NoScrollViewPager) findViewById(R.id.view_content);
        ll_main = (Large_LinearLayout) findViewById(R.id.ll_main);

        iv_main = (ImageView) findViewById(R.id.iv_main);
        tv_main = (TextView) findViewById(R.id.tv_main);

        ll_skin = (Large_LinearLayout) findViewById(R.id.ll_skin);

        iv_skin = (ImageView) findViewById(R.id.iv_skin);
        tv_skin = (TextView) findViewById(R.id.tv_skin);

        ll_bbs = (Large_LinearLayout) findViewById(R.id.ll_bbs);
        iv_bbs = (ImageView) findViewById(R.id.iv_bbs);
        tv_bbs = (TextView) findViewById(R.id.tv_bbs);

        ll_user = (Large_LinearLayout) findViewById(R.id.ll_user);
        iv_user = (ImageView) findViewById(R.id.iv_user);
        tv_user = (TextView) findViewById(R.id.tv_user);

        ll_publish = (Large_LinearLayout) findViewById(R.id.ll_publish);

        // The four tab layouts route to onClick. ll_publish gets a separate listener because it
        // opens a screen instead of switching pages.
        ll_main.setOnClickListener(this);
        ll_skin.setOnClickListener(this);
        ll_bbs.setOnClickListener(this);
        ll_user.setOnClickListener(this);

        ll_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, Publish_Show_Activity.class);
                startActivity(intent);
                // Called right after startActivity, so the new screen slides in from the bottom
                // instead of using the default transition.
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Refreshes the cached user id on every tab tap; the page switch itself does not use it.
        currentUserId = UserSingle.getInstance(this).getUserId();

        switch (v.getId()) {

            case R.id.ll_main:
                // Pages 0 to 3 are newMainFragment, find_fragment, product_fragment and
                // userInfoFragment. The page listener added in setFragment picks up the change and
                // recolors the tabs through changeFragment.
                view_content.setCurrentItem(0);

                break;
            case R.id.ll_skin:
                view_content.setCurrentItem(1);
                break;
            case R.id.ll_bbs:
                view_content.setCurrentItem(2);
                break;
            case R.id.ll_user:
                view_content.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void createDynamicShortcuts() {
        // The scan shortcut launches two intents in order. This home intent sits under the scan
        // action, so going back from the scan screen lands on HomeActivity.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent scanIntent = new Intent("com.weijuchuangxiang.yofo.action.saoyisao");

        shortcutManager = getSystemService(ShortcutManager.class);
        ShortcutInfo saoyisaoInfo = new ShortcutInfo.Builder(this, "扫一扫")
                .setShortLabel("扫一扫")
                .setLongLabel("扫一扫")
                .setIcon(Icon.createWithResource(this, R.mipmap.saoyisao))
                .setIntents(new Intent[]
                        {homeIntent, scanIntent})
                .build();

        // Targets this activity with action ACTION_CEFU; when launched this way, setFragment sees
        // the action and starts the skin test.
        Intent cefu = new Intent(ACTION_CEFU, Uri.EMPTY, this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ShortcutInfo cefuInfo = new ShortcutInfo.Builder(this, "测肤")
                .setShortLabel("测肤")
                .setLongLabel("测肤")
                .setIcon(Icon.createWithResource(this, R.mipmap.shuifen))
                .setIntents(new Intent[]
                        {cefu})
                .build();

        // setDynamicShortcuts replaces the whole dynamic set each time, so repeated onCreate calls
        // still leave exactly these two.
        shortcutManager.setDynamicShortcuts(Arrays.asList(cefuInfo, saoyisaoInfo));


    }


    /**
     * 初始化首页 ViewPager 的各个 Fragment
     */
    private void setFragment() {
        mainFragment = new Main_Fragment();
        showSkinResultFragment = new Show_Skin_Result__Fragment();

        commuFragmnet = new BBS_Fragment();

        userInfoFragment = new UserInfo_Fragment();

        newMainFragment = new com.jalmeto.weijuchuangxiang.activity_app_aapp.Main_Fragment();
        find_fragment = new Find_Fragment();
        product_fragment = new Product_Fragment();

        // Only these four fragments go into the pager. Their order fixes the page indexes used by
        // onClick, changeFragment, setStatusBar and the TabChange and FreshUserInfo handlers.
        fragmentsList.add(newMainFragment);

        fragmentsList.add(find_fragment);
        fragmentsList.add(product_fragment);

        fragmentsList.add(userInfoFragment);


        // A limit equal to the page count (4) keeps every page alive, so switching tabs does not
        // destroy and rebuild the fragments.
        view_content.setOffscreenPageLimit(fragmentsList.size());
        adapter = new Home_Adapter(getSupportFragmentManager());

        view_content.setAdapter(adapter);

        view_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for taps, swipes and TabChange events alike, keeping the tab icons in step
                // with the visible page.
                changeFragment(position);
                setStatusBar(alpha);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Two paths start the same skin test with a null second argument: the launcher shortcut,
        // which carries ACTION_CEFU as the intent action, and the "testFaceInfo" module, which
        // sets isToSkin.
        String action = getIntent().getAction();

        if (!TextUtils.isEmpty(action) && action.equals(ACTION_CEFU)) {
            KLog.e("TAG", "执行了切换测肤");

            StartToActivity.doSkinTest(this, null);
        }

        if (isToSkin) {
            KLog.e("TAG", "执行了切换测肤");

            StartToActivity.doSkinTest(this, null);

        }


    }


    /**
     * Greys the old tab's icon and text (#909090) and darkens the new one (#323232). For example,
     * with currentIndex 0 and index 2, the home tab gets un_home and grey text, the ll_bbs tab
     * gets the product icon and dark text, and currentIndex becomes 2. When index equals
     * currentIndex nothing happens, which stops the setCurrentItem call below from cycling back
     * through onPageSelected.
     */
    public void changeFragment(int index) {
        if (index != currentIndex) {


            // An index outside 0 to 3 matches no case, so no tab changes color, but currentIndex
            // is still stored.
            switch (currentIndex) {
                case 0:
                    iv_main.setImageResource(R.mipmap.un_home);
                    tv_main.setTextColor(Color.parseColor("#909090"));
                    break;
                case 1:
                    iv_skin.setImageResource(R.mipmap.un_find);
                    tv_skin.setTextColor(Color.parseColor("#909090"));
                    break;
                case 2:
                    iv_bbs.setImageResource(R.mipmap.un_product);
                    tv_bbs.setTextColor(Color.parseColor("#909090"));
                    break;
                case 3:
                    iv_user.setImageResource(R.mipmap.un_info);
                    tv_user.setTextColor(Color.parseColor("#909090"));
                    break;
            }
            switch (index) {
                case 0:
                    iv_main.setImageResource(R.mipmap.home);
                    tv_main.setTextColor(Color.parseColor("#323232"));
                    break;
                case 1:
                    iv_skin.setImageResource(R.mipmap.find);
                    tv_skin.setTextColor(Color.parseColor("#323232"));
                    break;
                case 2:
                    iv_bbs.setImageResource(R.mipmap.product);
                    tv_bbs.setTextColor(Color.parseColor("#323232"));
                    break;
                case 3:
                    iv_user.setImageResource(R.mipmap.info);
                    tv_user.setTextColor(Color.parseColor("#323232"));
                    break;
            }
            currentIndex = index;
            // Needed when this method is called directly, as from the FreshUserInfo handler; when
            // reached from onPageSelected, the pager is already on this page.
            view_content.setCurrentItem(currentIndex);

        }
    }

    private void toProduct(String productId) {
        Intent intent = new Intent(this, Product_Info_Activity.class);
        intent.putExtra("productId", productId);
        startActivity(intent);
    }

    /**
     * Serves pages straight from fragmentsList and takes its count from the list size, so the list
     * has to be filled before setAdapter.
     */
    class Home_Adapter extends FragmentPagerAdapter {
        public Home_Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Every page gets an empty title.
            return "";

        }
    }


    /**
     * Posts the user id (only when known), the trial id and a Unix timestamp in seconds, plus a
     * signature computed from those entries before the signature itself is added. For example, a
     * clock of 1,234,567 ms gives timestamp "1234". On success the JSON is parsed into trialType,
     * stamped with the requested id and handed to mHandler to open the trial screen; on failure
     * only a toast appears.
     */
    private void getTrialType(final String trialId) {
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }

        mapDatas.put("trialId", trialId);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(RichUrl.TRIAL_APPLY_STATE, mapDatas);
        OkHttpUtils.post().url(RichUrl.TRIAL_APPLY_STATE)

                .params(mapDatas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取trial状态" + e.getMessage());

                Toast.makeText(HomeActivity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取trial状态" + response);
                Gson gson = new Gson();
                trialType = gson.fromJson(response, TrialType.class);
                trialType.setTrialId(trialId);
                mHandler.sendEmptyMessage(WHAT_GET_TRIAL_TYPE_SUCCESS);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runtime permissions apply only on API 23 or later when the app also targets 23 or later;
        // otherwise nothing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (isNeedCheck) {
                checkPermissions(needPermissions);
            }
        }
    }

    private void checkPermissions(String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // requestPermissions is looked up and invoked by reflection; anything it
                    // throws is caught below and ignored, so onResume carries on.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});

                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Collects each permission that is not granted, or for which the platform says a rationale
     * should be shown, so a previously refused permission is asked for again. The list is never
     * null: it is empty below API 23, and if a reflective call throws it keeps only the entries
     * gathered so far.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            new Class[]{String.class});
                    if ((Integer) checkSelfMethod.invoke(this, new Object[]{perm}) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, new Object[]{perm})) {

                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return needRequestPermissonList;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            // Any denied entry shows the settings dialog and stops further checks in onResume for
            // this activity instance.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }
        }
    }

    /**
     * Returns true only when every result is PERMISSION_GRANTED; an empty array also counts as
     * granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });

        // Not cancelable, so the user has to choose between leaving (finish) and the app's
        // settings page.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI tells the settings screen which app's detail page to open.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    /**
     * Stores num in alpha only while page 3 is showing; on any other page the call has no effect.
     */
    public void setStatusBar(int num) {
        if (view_content.getCurrentItem() != 3) {
            return;

        } else {
            alpha = num;
        }
    }

    @Subscribe
    public void onEvent(final SkinTestResultShareListener listener) {
        // Only share type 1 is handled. WeChat must be installed, otherwise the user gets a toast
        // and nothing is shared.
        if (listener.getShareType() == 1) {
            if (mUMShareAPI.isInstall(HomeActivity.this, SHARE_MEDIA.WEIXIN)) {
                String userIcon = UserSingle.getInstance(this).getImage();
                UMImage thumb;
                // Uses the stored avatar URL as the thumbnail when there is one, else the launcher
                // icon.
                if (userIcon != null && !userIcon.equals("")) {
                    thumb = new UMImage(this, userIcon);

                } else {
                    thumb = new UMImage(this, R.mipmap.ic_launcher);
                }


                // The link is ShareUrl.RICH_FACEINFO followed by the id the event carries; the
                // share panel offers WeChat chat and WeChat Moments.
                UMWeb web = new UMWeb(ShareUrl.RICH_FACEINFO + listener.getShareId());
                web.setThumb(thumb);
                web.setTitle("来看我的肤质检测结果啊");
                web.setDescription("");
                new ShareAction(HomeActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();

            } else {
                showToast("请安装微信");
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the share SDK so it can complete shares or authorizations that
        // went out to another app.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports each stage of a share with a toast and a log line; onError adds the throwable's
     * message to both.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了");
        }
    };

    /**
     * Public so that code outside this class can read and toggle the flag that onBackPressed
     * checks.
     */
    public boolean isStretch() {
        return isStretch;
    }

    public void setStretch(boolean stretch) {
        isStretch = stretch;
    }

    @Subscribe
    public void onEvent(TabChange tabChange){
        KLog.e("TAG", "接收到消息" + tabChange.getTASK_TYPE());
        // Moves the pager to the event's tab index, which recolors the tabs through
        // onPageSelected. The "xiaocao" task type has an empty case, so the type is only logged.
        int tabIndex = tabChange.tabIndex;
        view_content.setCurrentItem(tabIndex);

        String task_type = tabChange.getTASK_TYPE();
        switch (task_type){
            case "xiaocao":

                break;


        }

    }

    @Subscribe
    public void  onEvent(FreshUserInfo freshUserInfo){
        // Refreshes the cached user id, then acts only when fromActivity names this class, as set
        // by the login redirect in onCreate; an operaType of SKIN_CHECK moves to page 3 through
        // changeFragment.
        currentUserId = UserSingle.getInstance(this).getUserId();
        boolean isFrom = freshUserInfo.getFromActivity().equals(this.getClass().getName());
        if (isFrom){
            boolean isSkin = freshUserInfo.operaType.equals(FreshUserInfo.SKIN_CHECK);
            if(isSkin){
                changeFragment(3);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While isStretch is set, back only posts FindUnfoldBean. Otherwise two presses within
        // 3000 ms exit: a press at 10,000 ms stores firstTime and shows the hint, and a second
        // press at 12,000 ms gives 2,000 < 3000 and calls AppExit.
        if (isStretch){
            EventBus.getDefault().post(new FindUnfoldBean());
        }else {
            if ((System.currentTimeMillis() - firstTime) < 3000) {
                AppManager.getAppManager().AppExit(HomeActivity.this);
            } else {
                firstTime = System.currentTimeMillis();
                showToast("再次点击就会退出程序!");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the EventBus registration and the share SDK instance set up in onCreate, after
        // super.onDestroy has run.
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }
}
