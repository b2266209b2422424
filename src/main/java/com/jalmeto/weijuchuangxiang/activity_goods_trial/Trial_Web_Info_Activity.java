/*
 * Shows one product trial as a web page inside a WebView, with a native bottom bar for sharing,
 * commenting and submitting a trial report. The page's script calls back into the activity through
 * the TrialOperation object registered under the name "article", and the activity answers by
 * calling named page functions or `reload()` through `javascript:` URLs. Comments, share records,
 * praise toggles and apply-state lookups go out as signed form posts, and each one updates the
 * shared fields `share`, `comment`, `isSuccess` or `btuState`. Login is delegated to
 * Login_Activity, and the result comes back through a FreshUserInfo EventBus event. That event
 * resumes the pending action, so registration in onCreate and unregistration in onDestroy must
 * stay paired.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_trial_report.Report_List_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialInfo;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialReportDiscussPraise;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.LoadArticleBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Report_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds the trial's identity, counters and apply state as copied from the launching intent, and
 * keeps the web page and native bar in step as these change.
 */
public class Trial_Web_Info_Activity extends BaseFragmentActivity {
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout llTitle;

    private WebView webView_show_trial;

    /**
     * Share and comment tap targets in the bottom bar; their labels are rebuilt from the `share`
     * and `comment` strings.
     */
    private Large_LinearLayout ll_trial_share,ll_trial_discuss;
    private LinearLayout ll_trial_buttom;
    private EditText edt_reply;

    private TextView tv_trial_share,tv_trial_discuss,tv_sub_report;
    private TextView btn_reply;

    private UMShareAPI mUMShareAPI;

    private LinearLayout ll_return_discuss;

    private Large_LinearLayout ll_sub_report;

    /**
     * Trial id from the intent; used in every request and in the shared link.
     */
    private String trialId;
    /**
     * Page address from the intent with `&userId=` appended, so the extra must already contain a
     * query string.
     */
    private String url;

    private LoadArticleBean loadArticleBean;
    /**
     * Counters kept as decimal strings; they are parsed, incremented and written back after a
     * successful comment or share.
     */
    private String share,comment;
    /**
     * Apply flags where "1" means applied or approved; setBtuState compares them with "1" only.
     */
    private String isApply,isSuccess;
    /**
     * Trial window bounds, compared in setBtuState against DateUtil.getNowTimeStamp(), so they
     * must use the same time unit.
     */
    private long beginTime,endTime;
    /**
     * Bottom-button state: 0 not started, 1 in progress, 2 failed, 3 approved, 4 ended.
     */
    private int btuState;
    /**
     * Echoed back unchanged in FreshTrialInfo events, together with position.
     */
    private String from;
    private int position;

    /**
     * Empty default lets the `equals("")` checks choose the launcher icon when the extra is
     * absent.
     */
    private String trialImage = "";
    private String trialTitle = "";

    /**
     * Set to 0 by the bar's share button and to 1 by the apply flow; only 1 makes a confirmed
     * share open the address form, and updateShareState sets it to -1 afterwards.
     */
    private int shareType = 0;//0：分享 1：申请试用

    /**
     * Empty when logged out; it is read again from UserSingle wherever a login may have happened
     * since the last read.
     */
    private String currentUserId;
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because initView shows the counters and calls
        // setBtuState, and setWebView needs `url`.
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.activity_trial_info);

        // Must be read before the `url` extra, because the user id is appended to it.
        currentUserId = UserSingle.getInstance(this).getUserId();

        mUMShareAPI = UMShareAPI.get(this);

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        // Unregistered in onDestroy; the three onEvent subscribers depend on this registration.
        EventBus.getDefault().register(this);


        Intent intent = getIntent();

        if(intent.hasExtra("from")){
            from = intent.getStringExtra("from");
        }
        if(intent.hasExtra("position")){
            // Position is -1 only when the extra exists but cannot be read as an int; if the extra
            // is missing it stays 0.
            position = intent.getIntExtra("position",-1);
        }

        if(intent.hasExtra("trialId")){
            trialId = intent.getStringExtra("trialId");
            KLog.e("TAG","trialId : " + trialId);
        }
        if(intent.hasExtra("share")){
            share = intent.getStringExtra("share");
            KLog.e("TAG","当前分享数为：" + share);
        }
        if(intent.hasExtra("comment")){
            comment = intent.getStringExtra("comment");
            KLog.e("TAG","当前评论数为：" + comment);
        }
        if(intent.hasExtra("url")){
            // For example, "…/trial?id=5" with user "42" becomes "…/trial?id=5&userId=42".
            url = intent.getStringExtra("url") + "&userId=" + currentUserId;
            KLog.e("TAG","当前连接为：" + url);
        }
        if(intent.hasExtra("isApply")){
            isApply = intent.getStringExtra("isApply");
            KLog.e("TAG","是否申请：" + isApply);
        }
        if(intent.hasExtra("isSuccess")){
            isSuccess = intent.getStringExtra("isSuccess");
            KLog.e("TAG","申请状态：" + isSuccess);
        }
        if(intent.hasExtra("beginTime")){
            // A missing or unreadable value gives 0, which makes any current time count as already
            // started.
            beginTime = intent.getLongExtra("beginTime",0);
            KLog.e("TAG","开始时间：" + beginTime);
        }
        if(intent.hasExtra("endTime")){
            endTime = intent.getLongExtra("endTime",0);
            KLog.e("TAG","结束时间：" + endTime);
        }
        if(intent.hasExtra("trialImage")){
            trialImage = intent.getStringExtra("trialImage");
        }
        if(intent.hasExtra("trialTitle")){
            trialTitle = intent.getStringExtra("trialTitle");
        }



        // initView has to run before setWebView, because the view fields it assigns include the
        // WebView.
        initView();

        setWebView();

    }

    /**
     * Picks btuState from the apply flags and the trial window, then styles and enables the submit
     * button to match.
     */
    private void setBtuState(){

        // Parsed as a long so it can be compared directly with beginTime and endTime.
        long currentTime = Long.parseLong(DateUtil.getNowTimeStamp());

        // Approval wins over timing, so "1" gives state 3 even after the window closes. Both
        // isSuccess and isApply must be non-null when they are reached.
        if(isSuccess.equals("1")){
            btuState = 3;//成功
        }else if(beginTime > currentTime){//尚未开始
            btuState = 0;
        }else if(currentTime > endTime){
            if(isApply.equals("1")){
                btuState = 2;//失败
            }else
                btuState = 4;//已结束
        }else {
            btuState = 1;//申请中
        }

        // Logged-out users get an enabled dark button whatever the state, so the tap can lead to
        // login.
        if(TextUtils.isEmpty(currentUserId)){
            ll_sub_report.setBackgroundColor(Color.rgb(50,50,50));
            tv_sub_report.setTextColor(Color.rgb(250,250,250));
            tv_sub_report.setText("登陆后查看状态");
            ll_sub_report.setEnabled(true);
        } else if(btuState == 0){
            ll_sub_report.setBackgroundColor(Color.rgb(217,217,217));
            tv_sub_report.setTextColor(Color.rgb(250,250,250));
            tv_sub_report.setText("尚未开始");
            ll_sub_report.setEnabled(false);
        }else if(btuState == 1){
            ll_sub_report.setBackgroundColor(Color.rgb(217,217,217));
            tv_sub_report.setTextColor(Color.rgb(250,250,250));
            tv_sub_report.setText("进行中");
            ll_sub_report.setEnabled(false);
        }else if(btuState == 2){
            ll_sub_report.setBackgroundColor(Color.rgb(217,217,217));
            tv_sub_report.setTextColor(Color.rgb(250,250,250));
            tv_sub_report.setText("申请失败");
            ll_sub_report.setEnabled(false);
        }else if(btuState == 4){
            ll_sub_report.setBackgroundColor(Color.rgb(217,217,217));
            tv_sub_report.setTextColor(Color.rgb(250,250,250));
            tv_sub_report.setText("已结束");
            ll_sub_report.setEnabled(false);
        }else{
            ll_sub_report.setBackgroundColor(Color.rgb(50,50,50));
            tv_sub_report.setTextColor(Color.rgb(250,250,250));
            tv_sub_report.setText("提交试用报告");
            ll_sub_report.setEnabled(true);
        }

    }

    /**
     * Finds the views, sets the title bar and wires every bottom-bar, comment-box and WebView
     * touch listener.
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);

        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setTextColor(Color.parseColor("#323232"));
        tvTitle.setText("申请试用");

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        webView_show_trial = (WebView) findViewById(R.id.webView_show_trial);

        ll_trial_buttom = (LinearLayout) findViewById(R.id.ll_trial_buttom);
        ll_trial_share = (Large_LinearLayout) findViewById(R.id.ll_trial_share);
        tv_trial_share = (TextView) findViewById(R.id.tv_trial_share);
        // Plain share from the bar; shareType 0 keeps the post-share upload from opening the
        // address form.
        ll_trial_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareType = 0;

                // Sharing runs only when the WEIXIN client is installed; otherwise a toast asks
                // for it.
                if (mUMShareAPI.isInstall(Trial_Web_Info_Activity.this, SHARE_MEDIA.WEIXIN)) {

                    UMImage thumb;

                    if(trialImage.equals("")){
                        thumb = new UMImage(Trial_Web_Info_Activity.this, R.mipmap.ic_launcher);

                    }else{
                        thumb = new UMImage(Trial_Web_Info_Activity.this, trialImage);

                    }

                    // The shared link is built from RichUrl.RICH_TRIAL and trialId, not from the
                    // loaded `url`, so it carries no user id.
                    UMWeb web = new UMWeb(RichUrl.RICH_TRIAL + trialId);

                    web.setThumb(thumb);
                    web.setDescription("");
                    web.setTitle(trialTitle.equals("")?"给您推荐一个试用活动":trialTitle);


                    // Limits the share sheet to the two WEIXIN targets, and routes results to
                    // shareListener.
                    new ShareAction(Trial_Web_Info_Activity.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .open();

                }else{
                    showToast("请安装微信");
                }
            }
        });
        ll_trial_discuss = (Large_LinearLayout) findViewById(R.id.ll_trial_discuss);
        tv_trial_discuss = (TextView) findViewById(R.id.tv_trial_discuss);
        // Labels show the intent strings exactly as received, for example "分享 3".
        tv_trial_share.setText("分享 " + share);
        tv_trial_discuss.setText("评论 " + comment);


        ll_sub_report = (Large_LinearLayout) findViewById(R.id.ll_sub_report);
        tv_sub_report = (TextView) findViewById(R.id.tv_sub_report);

        // Called only after ll_sub_report and tv_sub_report are found, since it writes to both.
        setBtuState();
        ll_sub_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, opens login tagged with TRIAL_BUTTON. The FreshUserInfo event
                // that follows re-fetches the apply state.
                if(TextUtils.isEmpty(currentUserId)){
                    Intent intent = new Intent(Trial_Web_Info_Activity.this,Login_Activity.class);
                    intent.putExtra("fromActivity",Trial_Web_Info_Activity.class.getName());
                    intent.putExtra("operaType",FreshUserInfo.TRIAL_BUTTON);
                    startActivity(intent);
                }else{
                    // Only approved users (state 3) go to the report editor; other logged-in taps
                    // do nothing.
                    if(btuState == 3){
                        Intent intent = new Intent(Trial_Web_Info_Activity.this,Report_Rich_Editor_Activity.class);
                        intent.putExtra("trialId",trialId);
                        startActivity(intent);
                    }
                }
            }
        });

        ll_return_discuss = (LinearLayout) findViewById(R.id.ll_return_discuss);
        edt_reply = (EditText) findViewById(R.id.edt_comments);
        btn_reply = (TextView) findViewById(R.id.btn_send);

        ll_trial_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again here so that a login finished since onCreate is noticed without
                // recreating the activity.
                currentUserId = UserSingle.getInstance(Trial_Web_Info_Activity.this).getUserId();
                if(!TextUtils.isEmpty(currentUserId)){

                    onCreateDialog();
                    KLog.e("TAG","评论整个文章");
                }else{
                    Intent intent = new Intent(Trial_Web_Info_Activity.this,Login_Activity.class);
                    intent.putExtra("fromActivity",Trial_Web_Info_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                }
            }
        });

        // Back inside the comment box clears the draft and restores the bottom bar; returning true
        // consumes the key.
        edt_reply.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_UP only makes one press act once, not for both down and up.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        edt_reply.setText("");
                        ll_trial_buttom.setVisibility(View.VISIBLE);
                        ll_return_discuss.setVisibility(View.GONE);
                        return true;
                    }
                }
                return false;
            }
        });

        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty box is rejected; text made of spaces is still sent.
                if (TextUtils.isEmpty(edt_reply.getText().toString())) {
                    Toast.makeText(Trial_Web_Info_Activity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    // The post runs asynchronously, so the keyboard and box are reset right away,
                    // whatever the server answers.
                    updateComment(edt_reply.getText().toString());
                    //强制隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //得到InputMethodManager的实例
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
                    }
                    ll_return_discuss.setVisibility(View.GONE);
                    ll_trial_buttom.setVisibility(View.VISIBLE);
                }
            }
        });

        // Any touch on the page hides the keyboard and the comment box. Returning false lets the
        // WebView still handle the touch.
        webView_show_trial.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInPutManager();

                ll_return_discuss.setVisibility(View.GONE);
                ll_trial_buttom.setVisibility(View.VISIBLE);

                return false;
            }
        });
    }

    /**
     * Configures the WebView, loads `url` and attaches the script bridge and navigation handler.
     */
    private void setWebView() {

        WebSettings webSettings = webView_show_trial.getSettings();
        webView_show_trial.getSettings().setDefaultTextEncodingName("utf-8");

        // Script must be enabled for the page to reach the "article" bridge and for the
        // `javascript:` calls made elsewhere.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        webView_show_trial.loadUrl(url);

        // Exposes the TrialOperation methods to page script as `article.<method>`.
        webView_show_trial.addJavascriptInterface(operation, "article");
        webView_show_trial.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Every navigation request loads `url` again and returns true, so links in the
                // page never lead away from this trial page.
                view.loadUrl(url);

                return true;
            }
        });
    }

    //更新分享数据
    @JavascriptInterface
    private void updateShareState(){
        // Records a completed share with the server. userId is added only when logged in; trialId
        // and the timestamp are always added.
        Map<String,String> mapDatas = new HashMap<>();
        if(!TextUtils.isEmpty(currentUserId)){
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("trialId",trialId);
        // Seconds since the epoch: 5432 ms becomes "5".
        mapDatas.put("timestamp", "" + new Date().getTime() / 1000);
        // Added last, after the other fields, so the signature MD5Util.sortString builds from the
        // map covers all of them.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.TRIAL_SHARE_STATE,mapDatas);

        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TRIAL_SHARE_STATE);
        builder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","试用基地--YOFO福利--上传分享状态--onError:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","试用基地--上传分享状态:" + response);

                 // In the apply flow (shareType 1), the address form opens only after the server
                 // answers; a network error skips it.
                 if(shareType == 1){
                     Intent intent = new Intent(Trial_Web_Info_Activity.this,Write_Address_Activity.class);
                     intent.putExtra("trialId",trialId);
                     startActivity(intent);
                 }

                // Reset whatever the mode was; each share entry point sets shareType again before
                // opening the sheet.
                shareType = -1;
            }

        });
    }

    /**
     * Posts a comment on the whole trial. On "success" it reloads the page's comments, bumps the
     * counter and broadcasts the new counts.
     */
    private void updateComment(String content) {

        Map<String, String> map_comment = new HashMap<>();
        // Callers reach this only through the comment box, which opens only for a logged-in user.
        map_comment.put("userId", currentUserId);
        map_comment.put("trialId", trialId);
        map_comment.put("content", content);

        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(HttpUrl.TRIAL_INFO_DISCUSS, map_comment);

        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TRIAL_INFO_DISCUSS);
        builder.params(map_comment).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "对试用详情进行评论：" + e.getMessage());
                Toast.makeText(Trial_Web_Info_Activity.this, "无法连接网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "对试用详情进行评论：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                // Any status other than "success" is ignored without a message.
                if (normal.getStatus().equals("success")) {

                    KLog.e("TAG", "试用详情--评论成功");

                    // Runs the page's own `reload()` function so the new comment appears without
                    // reloading the whole page.
                    webView_show_trial.loadUrl("javascript:reload()");

                    updateCommentNum();

                    // Sends the updated counts with `from` and `position` as received from the
                    // intent.
                    EventBus.getDefault().post(new FreshTrialInfo(share,comment,from,position));
                }
            }
        });
    }

    /**
     * Adds one to the comment counter: "12" becomes "13" and the label becomes "评论 13". A
     * non-numeric string throws NumberFormatException.
     */
    private void updateCommentNum(){
        KLog.e("TAG","修改评论条数");
        int num = Integer.parseInt(comment);
        num++;
        comment = num + "";
        tv_trial_discuss.setText("评论 " + comment);
    }

    /**
     * Shows the inline comment row in place of the bottom bar, clears the draft and raises the
     * keyboard; no dialog is created.
     */
    protected void onCreateDialog() {
        ll_return_discuss.setVisibility(View.VISIBLE);
        ll_trial_buttom.setVisibility(View.GONE);

        KLog.e("TAG", "输入框显示，按钮群隐藏");

        edt_reply.setHint("评论文章");

        edt_reply.setText("");

        //弹出软键盘
        //requestFocus，让editText重获焦点，显示键盘
        //InputManager，输入法管理器，管理软键盘的显示和隐藏

        edt_reply.requestFocus();
        // showSoftInput targets edt_reply, which is why focus is requested first.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            edt_reply.requestFocus();
            imm.showSoftInput(edt_reply, 0);
        }
    }

    /**
     * Praises a comment for the current user. On "success" it calls the page function named by
     * funName with the comment id, the tag 'praiseDiscuss' and the raw response, for example
     * `javascript:cb('7','praiseDiscuss','{…}')`.
     */
    @JavascriptInterface
    private void discussPraise(String commentId,String funName) {

        KLog.e("TAG", "commentId:" + commentId);
        KLog.e("TAG", "funName:" + funName);

        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);

        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(HttpUrl.TRIAL_DISCUSS_PRAISE, map_comment);

        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TRIAL_DISCUSS_PRAISE);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "试用详情--评论点赞:" + e.getMessage());
                Toast.makeText(Trial_Web_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                KLog.e("TAG", "试用详情--评论点赞：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                // The server message is toasted for every status, success or not.
                Toast.makeText(Trial_Web_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();

                if (normal.getStatus().equals("success")) {
                    KLog.e("TAG", "javascript:" + funName + "('" + commentId + "','praiseDiscuss','" + response + "')");
                    webView_show_trial.loadUrl("javascript:" + funName + "('" + commentId + "','praiseDiscuss','" + response + "')");
                }
            }
        });
    }

    /**
     * Same flow as discussPraise, but it posts to the cancel endpoint and passes the tag
     * 'discussPriaseCancel' to the page callback.
     */
    @JavascriptInterface
    private void discussPriaseCancel(String commentId,String funName) {
        KLog.e("TAG", "进入申请试用评论点赞取消");
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("commentId", commentId);

        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(HttpUrl.TRAIL_DISCUSS_CANCEL_PRAISE, map_comment);

        PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.TRAIL_DISCUSS_CANCEL_PRAISE);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "试用详情---评论点赞取消:" + e.getMessage());
                Toast.makeText(Trial_Web_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "试用详情---评论点赞取消：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(Trial_Web_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();

                if (normal.getStatus().equals("success")) {
                    KLog.e("TAG", "javascript:" + funName + "('" + commentId + "','discussPriaseCancel','" + response + "')");
                    webView_show_trial.loadUrl("javascript:" + funName + "('" + commentId + "','discussPriaseCancel','" + response + "')");
                }
            }
        });
    }


    /**
     * Shared by all three share entry points, so shareType tells its result handling which mode
     * started the share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始Trial_Web_Info_Activity");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");

            KLog.e(platform.name() + "分享成功了Trial_Web_Info_Activity");

            // Reports the share first, then updates the local counter without waiting for the
            // server.
            updateShareState();

            // "3" becomes 4 and is stored back as "4"; `share` must hold a decimal integer string.
            Integer shareCount = Integer.parseInt(share);
            shareCount++;
            share = shareCount + "";
            tv_trial_share.setText("分享 " + share);

            EventBus.getDefault().post(new FreshTrialInfo(share,comment,from,position));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancel leave shareType unchanged, so no address form opens.
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败Trial_Web_Info_Activity" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了Trial_Web_Info_Activity");

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands activity results to the share library, which needs them to finish share callbacks.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the server for this user's apply result. On "success" it replaces isSuccess and
     * recomputes the button through setBtuState, keeping the existing isApply and times.
     */
    private void getApplyState(){
        Map<String,String> map_comment = new HashMap<>();
        if(!TextUtils.isEmpty(currentUserId)){
            map_comment.put("userId",currentUserId);
        }
        map_comment.put("trialId",trialId);

        map_comment.put("timestamp", "" + new Date().getTime() / 1000);
        map_comment.put("signature", MD5Util.sortString(map_comment));

        HttpUrl.logUrl(RichUrl.TRIAL_APPLY_STATE, map_comment);

        PostFormBuilder builder = OkHttpUtils.post().url(RichUrl.TRIAL_APPLY_STATE);
        builder.params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","获取trial状态" + e.getMessage());
                Toast.makeText(Trial_Web_Info_Activity.this,"无法连接到网络！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","获取trial状态" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response,HttpNormal.class);
                // The message is toasted for every status, including failures.
                Toast.makeText(Trial_Web_Info_Activity.this ,normal.getMessage(),Toast.LENGTH_SHORT).show();
                if(normal.getStatus().equals("success")){
                    isSuccess = normal.getIsSuccess();
                    setBtuState();
                }
            }
        });
    }

    /**
     * A praise change made on another screen refreshes the page's comment list.
     */
    @Subscribe
    public void onEvent(FreshTrialReportDiscussPraise praiseBean){
        webView_show_trial.loadUrl("javascript:reload()");
    }

    @Subscribe
    public void onEvent(FreshArticleDiscussBean discuss){
        KLog.e("TAG","Article_Web收到消息类");

        // Events marked isInit are ignored; only later changes reload the page.
        if(!discuss.isInit){
            webView_show_trial.loadUrl("javascript:reload()");
        }
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        KLog.e("TAG", "收到了消息");
        // Refreshed before getApplyState so the request includes the newly logged-in user id.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // getFromActivity must be non-null, since equals is called on it.
        boolean isfrom = freshUserInfo.getFromActivity().equals(this.getClass().getName());
        String operaType = freshUserInfo.operaType;

        if(isfrom){

            getApplyState();

            // TRIAL_SHARE is the tag applyFress uses when a logged-out user taps apply, so the
            // interrupted apply share resumes here with shareType 1.
            if (operaType.equals(FreshUserInfo.TRIAL_SHARE)) {

                shareType = 1;

                if (mUMShareAPI.isInstall(Trial_Web_Info_Activity.this, SHARE_MEDIA.WEIXIN)) {

                    UMImage thumb;

                    if (trialImage.equals("")) {
                        thumb = new UMImage(Trial_Web_Info_Activity.this, R.mipmap.ic_launcher);

                    } else {
                        thumb = new UMImage(Trial_Web_Info_Activity.this, trialImage);

                    }

                    UMWeb web = new UMWeb(RichUrl.RICH_TRIAL + trialId);

                    web.setThumb(thumb);
                    web.setDescription("");
                    web.setTitle(trialTitle.equals("") ? "给您推荐一个试用活动" : trialTitle);


                    new ShareAction(Trial_Web_Info_Activity.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .open();

                } else {
                    showToast("请安装微信");
                }
            }
        }
    }

    /**
     * Hides the keyboard for whichever view holds focus. Any exception, such as when no view holds
     * focus, is swallowed and the call does nothing.
     */
    public void hideInPutManager() {
        try {
            View v = getCurrentFocus();
            IBinder token = v.getWindowToken();
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (token != null)
                imm.hideSoftInputFromWindow(token, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * super runs first and normally finishes the activity; the keyboard and bottom-bar reset
     * follow it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //得到InputMethodManager的实例
        if (imm != null) {
            //关闭软键盘

            imm.hideSoftInputFromWindow(edt_reply.getWindowToken(), 0);
        }
        ll_return_discuss.setVisibility(View.GONE);

        ll_trial_buttom.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the share library and removes the EventBus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUMShareAPI.release();
        EventBus.getDefault().unregister(this);
    }

    interface TrialOperation {
        //免费申请
        @JavascriptInterface
        void applyFress(String funName);

        //跳转到参与试用名单
        @JavascriptInterface
        void toApplyPersonList();

        //跳转到试用报告列表
        @JavascriptInterface
        void toTrialReportList(String trialId);

        //跳转到产品详情
        @JavascriptInterface
        void intoProduct(String productId);

        //点击用户头像
        @JavascriptInterface
        void OtherUserInfo(String viewUserId);

        //评价点赞
        @JavascriptInterface
        void praiseDiscuss(String commentId, String funName,String isPraise);

        /**
         * The page reports a scroll distance here; the implementation ignores it.
         */
        @JavascriptInterface
        void distanceTop(double distance);

        //跳转到评论详情
        @JavascriptInterface
        void toDiscussInfo(String commentId, String trialId,String authorId);

        //跳转到评论列表
        @JavascriptInterface
        void toTrialCommentList(String trialId);

        //调到文章详情
        @JavascriptInterface
        void toArticleDetail(String response);
    }

    /**
     * Bridge implementation. It reads and writes the activity's fields directly: currentUserId,
     * shareType and loadArticleBean.
     */
    private TrialOperation operation = new TrialOperation() {
        @JavascriptInterface
        @Override
        public void applyFress(String funName) {
            KLog.e("TAG", "试用基地---免费申请,回调的方法名：" + funName);

            // Uses the stored currentUserId without reading it again from UserSingle.
            if(TextUtils.isEmpty(currentUserId)){
                Intent intent = new Intent(Trial_Web_Info_Activity.this,Login_Activity.class);
                intent.putExtra("fromActivity",Trial_Web_Info_Activity.class.getName());
                intent.putExtra("operaType",FreshUserInfo.TRIAL_SHARE);
                startActivity(intent);
            }else{
                shareType = 1;

                if (mUMShareAPI.isInstall(Trial_Web_Info_Activity.this, SHARE_MEDIA.WEIXIN)) {
                    UMImage thumb;
                    if(trialImage.equals("")){
                        thumb = new UMImage(Trial_Web_Info_Activity.this, R.mipmap.ic_launcher);
                    }else{
                        thumb = new UMImage(Trial_Web_Info_Activity.this, trialImage);

                    }

                    UMWeb web = new UMWeb(RichUrl.RICH_TRIAL + trialId);

                    web.setThumb(thumb);
                    web.setDescription("");
                    web.setTitle(trialTitle.equals("")?"给您推荐一个试用活动":trialTitle);


                    new ShareAction(Trial_Web_Info_Activity.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .open();

                }else{
                    showToast("请安装微信");
                }
            }
        }

        @JavascriptInterface
        @Override
        public void toApplyPersonList() {
            KLog.e("TAG", "试用基地---点击查看试用名单:");
            // Uses the activity's own trialId, not one supplied by the page.
            Intent intent = new Intent(Trial_Web_Info_Activity.this, Update_List_Activity.class);
            intent.putExtra("trialId", trialId);
            startActivity(intent);
        }

        @JavascriptInterface
        @Override
        public void toTrialReportList(String trialId) {
            KLog.e("TAG", "试用基地---点击查看报告列表:");
            Intent intent = new Intent(Trial_Web_Info_Activity.this, Report_List_Activity.class);
            intent.putExtra("trialId", trialId);
            startActivity(intent);
        }

        @JavascriptInterface
        @Override
        public void intoProduct(String productId) {
            KLog.e("TAG", "试用基地---跳转产品详情");
            Intent intent = new Intent(Trial_Web_Info_Activity.this, Product_Info_Activity.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        }

        @JavascriptInterface
        @Override
        public void OtherUserInfo(String viewUserId) {
            KLog.e("TAG", "点击了其他用户头像");

            // Hands the user id from the page to UserShowUtils, tagged TYPE_ARTICLE.
            UserShowUtils.userShow(Trial_Web_Info_Activity.this, viewUserId, UserShowUtils.TYPE_ARTICLE);

        }

        @JavascriptInterface
        @Override
        public void praiseDiscuss(String commentId, String funName, String isPraise) {
            KLog.e("TAG", "申请试用--评论点赞 commentId：" + commentId + " funName:" + funName + " isPraise:" + isPraise);

            currentUserId = UserSingle.getInstance(Trial_Web_Info_Activity.this).getUserId();

            if(TextUtils.isEmpty(currentUserId)){
                Intent intent = new Intent(Trial_Web_Info_Activity.this,Login_Activity.class);
                intent.putExtra("fromActivity",Trial_Web_Info_Activity.class.getName());
                startActivity(intent);
            }else if(isPraise.equals("1")){
                KLog.e("TAG","取消点赞");
                discussPriaseCancel(commentId,funName);
            }else{
                KLog.e("TAG","进行点赞");
                discussPraise(commentId,funName);
            }
        }

        @Override
        @JavascriptInterface
        public void distanceTop(double distance) {
        }
        @Override
        @JavascriptInterface
        public void toDiscussInfo(String commentId,String trialId,String authorId) {

            KLog.e("TAG", "跳转到申请试用评论详情:" + authorId);
            Intent intent = new Intent(Trial_Web_Info_Activity.this,Trial_Discuss_Info.class);
            intent.putExtra("commentId",commentId);
            intent.putExtra("trialId",trialId);
            intent.putExtra("authorId",authorId);
            startActivity(intent);
        }

        @Override
        @JavascriptInterface
        public void toTrialCommentList(String trialId) {
            Intent intent = new Intent(Trial_Web_Info_Activity.this, Trial_Discuss_List.class);
            intent.putExtra("trialId", trialId);
            // authorId is always "0" on this path.
            intent.putExtra("authorId", "0");
            startActivity(intent);
        }

        @JavascriptInterface
        @Override
        public void toArticleDetail(String response) {
            KLog.e("TAG","toArticleDetail:" + response);

            Gson gson = new Gson();

            loadArticleBean = gson.fromJson(response, LoadArticleBean.class);

            ArticleUtils article = new ArticleUtils();

            showProgressDialog(article.showText,false);

            article.articleShow(Trial_Web_Info_Activity.this,loadArticleBean.getArticleId(),getProgressDialog());
        }

    };

}
