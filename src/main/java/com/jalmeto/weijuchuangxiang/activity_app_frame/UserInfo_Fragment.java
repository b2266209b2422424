/*
 * Drives the personal-centre screen. It inflates the profile layout, shows either the logged-in
 * header or a login prompt, and sends each tapped row to its screen. Views are bound once in
 * onCreateView, which then registers the fragment on the default EventBus, asks UserSingle for
 * user info tagged with this class name, and posts a signed message-state request. The three
 * onEvent handlers bring in the later state: FreshUserInfo fills the header, reloads badges and
 * may replay a click that was held back for login, while FreshMessage and FreshAttentionBean
 * adjust counters. Badge counts live in int fields shared by the request callback, the Handler,
 * onClick and the events, and updateMessageCount redraws them after every change.
 */
package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.imagepipeline.image.ImageInfo;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Address_Management;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Face_Result_List;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Main_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Water_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.User_Info_Article_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.User_Info_Collect_Activity;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.User_Info_Heart_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_qrcode.Scan_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Atten_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Class_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Invite_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Message_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Praise_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Setting_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshMessage;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.MessageState;
import com.jalmeto.weijuchuangxiang.bean.UserInfo;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.ObservableScrollView;
import com.jalmeto.weijuchuangxiang.ui.ScrollViewListener;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.LocalUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心
 */
public class UserInfo_Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Scroll container whose listener is attached in onCreateView; the values it reports are
     * compared against the header height stored in the height field.
     */
    private ObservableScrollView layout_scroll;
    private LinearLayout ll_user_background;
    private RelativeLayout ll_user_login_static;
    private SimpleDraweeView iv_user_icon;
    private TextView tv_user_info_username;
    private TextView tv_user_info_user_level;
    private TextView tv_user_info_skin_type;
    private ImageView iv_user_grass;
    private RelativeLayout rl_show_buy;
    private TextView tv_guanzhu_count;
    private TextView tv_fenxi_count;
    private RelativeLayout rl_user_info_title;
    private ImageView iv_setting;
    private TextView tv_login_or_regiest;
    /**
     * The Large_RelativeLayout rows below are menu entries; each one is wired to onClick in
     * setListener, and several are clicked programmatically by onEvent(FreshUserInfo) after a
     * login.
     */
    private Large_RelativeLayout ll_user_discuss;
    private Large_RelativeLayout ll_article_list;
    private Large_RelativeLayout rl_uesr_info_skin_record;
    private Large_RelativeLayout rl_uesr_info_address;
    private Large_RelativeLayout rl_uesr_info_atten;
    private Large_RelativeLayout rl_uesr_info_wish;
    private Large_RelativeLayout rl_uesr_info_collect;
    private Large_RelativeLayout rl_uesr_info_praise;
    private Large_RelativeLayout rl_uesr_info_message;
    private Large_RelativeLayout rl_uesr_info_formation;
    private Large_RelativeLayout rl_uesr_info_saoyisao;
    private Large_RelativeLayout rl_uesr_info_service;
    private Large_RelativeLayout rl_uesr_info_setting;
    private Large_RelativeLayout rl_grass_bg;

    /**
     * Display flag read only by updateViewStatic. It is set from whether a user id exists in
     * onCreateView and onEvent(FreshUserInfo), and cleared by the exit event.
     */
    private boolean isLogin = false;
    /**
     * Cached user id. onClick and onEvent(FreshUserInfo) re-read it from UserSingle before use, so
     * a login or logout that happened elsewhere is seen on the next click or event.
     */
    private String currentUserId;
    private Large_RelativeLayout rl_uesr_info_invite;
    //当前页面类名，用于接收用户信息
    private String targetActivity = this.getClass().getName();
    /**
     * Header height in pixels, captured once by the global-layout listener. Until that first
     * layout pass has run it stays 0.
     */
    private float height;
    private TextView tv_show_skin_record_count;
    private TextView tv_show_address_count;
    private TextView tv_show_atten_count;
    private TextView tv_show_wish_count;
    private TextView tv_show_collect_count;
    private TextView tv_show_praise_count;
    private TextView tv_show_message_count;
    private TextView tv_show_invite_count;
    private TextView tv_show_information_count;
    private TextView tv_show_saoyisao_count;
    private TextView tv_show_service_count;
    private TextView tv_show_setting_count;
    /**
     * Last parsed server reply. It is assigned before its status is checked, and the Handler reads
     * this shared field when the message is handled, not a copy taken when the message was sent.
     */
    private MessageState messageState;
    //消息个数是否可见
    private boolean isShow = false;

    /**
     * Unread counters behind the badges. They are filled from messageState by mHandler, zeroed by
     * onClick or FreshMessage events, and summed or checked for being above zero in
     * updateMessageCount.
     */
    private int attentionMeNum;
    /**
     * Raw invite total from the latest server reply. It is kept apart from inviteNum so onClick
     * can store it as the new baseline when the invite row is tapped.
     */
    private int currentInviteNum;
    /**
     * Invites not yet seen: the server total minus the baseline stored under the "inviteNum" key.
     * It can be zero or negative, and then no badge is shown.
     */
    private int inviteNum;
    private int praiseNum;
    private int collectNum;
    private int systemNum;
    /**
     * Message code used only between getMessageState's success branch and mHandler; any other code
     * is ignored by the switch.
     */
    private static final int WHAT_GET_MESSAGE_STATE_SUCC = 0x3e9;
    /**
     * Profile from the most recent FreshUserInfo event while a user id exists. It stays null until
     * then, which is why onEvent(FreshAttentionBean) returns early on null.
     */
    private UserInfo userInfo;

    /**
     * Handler built with the no-argument constructor, so it is bound to the Looper of the thread
     * that constructs the fragment. The parsing and view updates for the message state run there,
     * after the network callback hands off.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_GET_MESSAGE_STATE_SUCC:
                    // Most counts arrive as strings and go through Integer.parseInt, which throws
                    // NumberFormatException on a null, empty or non-numeric value. The invite
                    // count arrives as an int already.
                    attentionMeNum = Integer.parseInt(messageState.getData().getAttentionMeNum());
                    currentInviteNum = messageState.getData().getInviteNum();
                    // The baseline is the invite total saved the last time the invite row was
                    // tapped. Example: server reports 7 and stored value is 5, so inviteNum
                    // becomes 2 and the badge shows 2.
                    int lastInviteNum = LocalUtils.getInt(getActivity(), "inviteNum");
                    inviteNum = currentInviteNum-lastInviteNum;
                    praiseNum = Integer.parseInt(messageState.getData().getPraiseNum());
                    collectNum = Integer.parseInt(messageState.getData().getCollectNum());
                    systemNum = Integer.parseInt(messageState.getData().getSystemNum());
                    // Redraws the badges from the counters just set. isShow was already set to
                    // true by the response callback before this message was sent.
                    updateMessageCount();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // AutoUtils.auto runs on the inflated tree before initView binds its children, so the
        // fields refer to the views it has already processed.
        View view = inflater.inflate(R.layout.activity_user_info,container,false);
        AutoUtils.auto(view);
        initView(view);
        // An empty or null id is treated as logged out by every check in this class
        // (TextUtils.isEmpty).
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();

        // The header height is only known after layout. The listener removes itself on its first
        // call, so height is read once per view creation and later layout passes do not overwrite
        // it.
        ViewTreeObserver vto = ll_user_background.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_user_background.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = ll_user_background.getHeight();
            }
        });
        // Registration comes before the user-info request below, so a FreshUserInfo event that
        // follows from it can reach this fragment. onDestroyView undoes it.
        EventBus.getDefault().register(this);
        setListener();
        // A logged-in start triggers two requests. The user info comes back later as a
        // FreshUserInfo event whose from-activity should equal targetActivity, and the message
        // state comes back through getMessageState's callback.
        if (!TextUtils.isEmpty(currentUserId)){
            isLogin = true;
            //数据请求
            UserSingle.getInstance(getActivity()).getUserInfo(targetActivity, FreshUserInfo.NORMAL,currentUserId);
            getMessageState();
        }else {
            isLogin = false;
        }
        // These three calls run in both branches. On the first pass isShow is false, so
        // updateMessageCount hides every badge until a successful message-state reply arrives.
        updateViewStatic();
        refreshGrass();
        updateMessageCount();

        // Colour with alpha 0, so the status bar shows whatever lies behind it.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.argb(0,255,255,255),true);
        layout_scroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY<height){
                    float ratio = scrollY/height;
                    int i = (int) (ratio*255);
                }
            }
        });
        return view;
    }

    /**
     * Binds every field used by the rest of the class. It must run before setListener,
     * updateViewStatic, refreshGrass and updateMessageCount, because each of them dereferences
     * these views.
     */
    private void initView(View view) {
         layout_scroll = (ObservableScrollView) view.findViewById(R.id.layout_scroll);
         ll_user_background = (LinearLayout) view.findViewById(R.id.ll_user_background);
         rl_user_info_title = (RelativeLayout) view.findViewById(R.id.rl_user_info_title);
         iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
         ll_user_login_static = (RelativeLayout) view.findViewById(R.id.ll_user_login_static);
         iv_user_icon = (SimpleDraweeView) view.findViewById(R.id.iv_user_icon);
         tv_user_info_username = (TextView) view.findViewById(R.id.tv_user_info_username);
         tv_user_info_user_level = (TextView) view.findViewById(R.id.tv_user_info_user_level);
         tv_user_info_skin_type = (TextView) view.findViewById(R.id.tv_user_info_skin_type);
         rl_grass_bg = (Large_RelativeLayout) view.findViewById(R.id.rl_grass_bg);
         iv_user_grass = (ImageView) view.findViewById(R.id.iv_user_grass);
         rl_show_buy = (RelativeLayout) view.findViewById(R.id.rl_show_buy);
        tv_guanzhu_count = (TextView) view.findViewById(R.id.tv_guanzhu_count);
        tv_fenxi_count = (TextView) view.findViewById(R.id.tv_fenxi_count);
        tv_login_or_regiest = (TextView) view.findViewById(R.id.tv_login_or_regiest);
        ll_user_discuss = (Large_RelativeLayout) view.findViewById(R.id.ll_user_discuss);
         ll_article_list = (Large_RelativeLayout) view.findViewById(R.id.ll_article_list);
         rl_uesr_info_skin_record = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_skin_record);
        tv_show_skin_record_count = (TextView) view.findViewById(R.id.tv_show_skin_record_count);
         rl_uesr_info_address = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_address);
        tv_show_address_count = (TextView) view.findViewById(R.id.tv_show_address_count);
         rl_uesr_info_atten = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_atten);
        tv_show_atten_count = (TextView) view.findViewById(R.id.tv_show_atten_count);
         rl_uesr_info_wish = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_wish);
        tv_show_wish_count = (TextView) view.findViewById(R.id.tv_show_wish_count);
         rl_uesr_info_collect = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_collect);
        tv_show_collect_count = (TextView) view.findViewById(R.id.tv_show_collect_count);
         rl_uesr_info_praise = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_praise);
        tv_show_praise_count = (TextView) view.findViewById(R.id.tv_show_praise_count);
         rl_uesr_info_message = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_message);
        tv_show_message_count = (TextView) view.findViewById(R.id.tv_show_message_count);
         rl_uesr_info_formation = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_formation);
        tv_show_information_count = (TextView) view.findViewById(R.id.tv_show_information_count);
         rl_uesr_info_saoyisao = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_saoyisao);
        tv_show_saoyisao_count = (TextView) view.findViewById(R.id.tv_show_saoyisao_count);
         rl_uesr_info_service = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_service);
        tv_show_service_count = (TextView) view.findViewById(R.id.tv_show_service_count);
         rl_uesr_info_setting = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_setting);
        tv_show_setting_count = (TextView) view.findViewById(R.id.tv_show_setting_count);
        rl_uesr_info_invite = (Large_RelativeLayout) view.findViewById(R.id.rl_uesr_info_invite);
        tv_show_invite_count = (TextView) view.findViewById(R.id.tv_show_invite_count);

    }

    /**
     * Every listener is this fragment, so all taps go through the single switch in onClick. The
     * header container, the title bar, the buy hint and the badge TextViews get no listener.
     */
    private void setListener() {
        tv_guanzhu_count.setOnClickListener(this);
        tv_fenxi_count.setOnClickListener(this);
        tv_login_or_regiest.setOnClickListener(this);
        tv_user_info_user_level.setOnClickListener(this);
        rl_uesr_info_praise.setOnClickListener(this);
        rl_uesr_info_formation.setOnClickListener(this);
        rl_uesr_info_saoyisao.setOnClickListener(this);
        rl_uesr_info_service.setOnClickListener(this);
        rl_uesr_info_setting.setOnClickListener(this);
        rl_uesr_info_invite.setOnClickListener(this);
        rl_uesr_info_atten.setOnClickListener(this);
        rl_grass_bg.setOnClickListener(this);
        ll_user_discuss.setOnClickListener(this);
        ll_article_list.setOnClickListener(this);
        rl_uesr_info_skin_record.setOnClickListener(this);
        rl_uesr_info_collect.setOnClickListener(this);
        rl_uesr_info_wish.setOnClickListener(this);
        rl_uesr_info_message.setOnClickListener(this);
        rl_uesr_info_address.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_user_grass.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The id is read again on each click instead of using the cached field, because login
        // state may change while the fragment stays alive. performClick replays from onEvent
        // depend on this fresh read.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        Intent intent = new Intent();
        switch (v.getId()){
            // Both setting entries share one branch. When logged out, each guarded branch opens
            // Login_Activity with this class name and an operation code, and
            // onEvent(FreshUserInfo) uses that pair after login to click the same row again.
            case R.id.rl_uesr_info_setting:
            case R.id.iv_setting://设置
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_SETTING);
                    startActivity(intent);
                    break;
                }
                intent.setClass(getContext(), UserInfo_Setting_Activity.class);
                startActivity(intent);
                break;
            // Always opens login with the NORMAL code, whatever the current login state. NORMAL
            // has no replay branch in onEvent, so no further screen is opened automatically
            // afterwards.
            case R.id.tv_login_or_regiest://登录
                intent.setClass(getContext(), Login_Activity.class);
                intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                intent.putExtra("operaType", FreshUserInfo.NORMAL);
                startActivity(intent);
                break;
            case R.id.iv_user_icon://头像(用户信息设置)
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_ICON);
                    startActivity(intent);
                    break;
                }
                intent.setClass(getContext(), User_Info_Setting_Information.class);
                startActivity(intent);
                break;
            case R.id.tv_user_info_user_level://等级
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_CLASS);
                    startActivity(intent);
                    break;
                }
                intent.setClass(getContext(), UserInfo_Class_Activity.class);
                startActivity(intent);
                break;
            // The follow and fan counters open the same activity, and the showItem extra selects
            // which list it shows first.
            case R.id.tv_guanzhu_count://关注
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_ATTEN);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), UserInfo_Atten_Activity.class);
                    intent.putExtra("showItem", UserInfo_Atten_Activity.TYPE_SHOW_ATTEN);
                    startActivity(intent);
                }
                // The new-fan badge counter is cleared whether the user was sent to the list or to
                // login. The updateMessageCount call after the switch then hides the badge at
                // once.
                attentionMeNum = 0;
                break;
            case R.id.tv_fenxi_count://粉丝
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_ATTEN);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), UserInfo_Atten_Activity.class);
                    intent.putExtra("showItem", UserInfo_Atten_Activity.TYPE_SHOW_FENSI);
                    startActivity(intent);
                }
                attentionMeNum = 0;
                break;
            // Opens login when logged out. Otherwise UserSingle's train flag picks the screen:
            // exactly "1" opens the watering screen with the current user's id as otherId, and any
            // other value (including null or empty) opens the main grass screen.
            case R.id.rl_grass_bg://小草
                KLog.e("TAG","点击小草");
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_ICON);
                    startActivity(intent);
                    break;
                }
                UserSingle instance = UserSingle.getInstance(getActivity());
                String hasTrain = instance.getHasTrain();
                // The isEmpty check comes first so that equals is never called on null.
                if (!TextUtils.isEmpty(hasTrain)&&hasTrain.equals("1")){
                    intent.setClass(getActivity(), Grass_Water_Activity.class);
                    intent.putExtra("otherId",currentUserId);
                    startActivity(intent);
                }else {
                    intent.setClass(getActivity(), Grass_Main_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_user_discuss:
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_DISCUSS);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(), "点击了我的心得", Toast.LENGTH_SHORT).show();
                    intent.setClass(getContext(), User_Info_Heart_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_article_list:
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_ARTICLE);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), User_Info_Article_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_uesr_info_skin_record://肌肤记录
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_SKIN_RECORD);
                    startActivity(intent);
                }else {
                    // A fresh Intent built with the target class is equivalent here to setClass on
                    // the empty one made at the top of onClick.
                    intent = new Intent(getContext(), Face_Result_List.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_uesr_info_collect://收藏
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_COLLECT);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), User_Info_Collect_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_uesr_info_wish://愿望
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_WISH);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), Grass_Main_Activity.class);
                    startActivity(intent);
                }
                break;
            // The three unread counters are passed as int extras, so the message screen receives
            // the same values that make up the badge total.
            case R.id.rl_uesr_info_message://消息
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_MESSAGE);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), UserInfo_Message_Activity.class);
                    intent.putExtra("praise",praiseNum);
                    intent.putExtra("collect",collectNum);
                    intent.putExtra("system",systemNum);
                    startActivity(intent);
                }
                break;
            case R.id.rl_uesr_info_address://地址
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_ADDRESS);
                    startActivity(intent);
                }else {
                    intent = new Intent(getContext(), Address_Management.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "点击了我的地址", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_uesr_info_atten://关注
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_ATTEN);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), UserInfo_Atten_Activity.class);
                    startActivity(intent);
                }
                attentionMeNum = 0;
                break;
            case R.id.rl_uesr_info_praise://点赞
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_PRAISE);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), UserInfo_Praise_Activity.class);
                    startActivity(intent);
                }
                break;
            // The only guarded-looking entry without a login check: scanning opens for logged-out
            // users too.
            case R.id.rl_uesr_info_saoyisao://扫一扫
                intent.setClass(getContext(), Scan_Activity.class);
                intent.putExtra("selectType","2");//2个人中心
                startActivity(intent);
                break;
            case R.id.rl_uesr_info_invite:
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(getContext(), Login_Activity.class);
                    intent.putExtra("fromActivity",UserInfo_Fragment.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.USER_INFO_INVITE);
                    startActivity(intent);
                }else {
                    intent.setClass(getContext(), UserInfo_Invite_Activity.class);
                    startActivity(intent);
                }

                // Both steps run even on the login path. The badge clears now, and the stored
                // baseline becomes the current server total, so the next reply yields 0 unless new
                // invites arrive.
                inviteNum = 0;
                LocalUtils.putInt(getActivity(),"inviteNum",currentInviteNum);
                break;
        }
        //刷新消息数显示
        updateMessageCount();
    }

    /**
     * Fills the logged-in header from userInfo, so userInfo must be non-null when this runs. It is
     * called after a FreshUserInfo event sets it, and again when follow counts change.
     */
    private void setUserInfo() {
        UserInfo.UserInfoBean user = userInfo.getUserInfo();
        final String image = user.getImage();
        if (!TextUtils.isEmpty(image)&&!TextUtils.isEmpty(image)){
            // Fresco's helper loads the avatar. Only onFailure does work: it retries the same URL
            // with Glide, using the default user icon as placeholder and error image.
            ImageLoader.loadImage(iv_user_icon,image,new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.user_icon);
                    requestOptions.error(R.mipmap.user_icon);
                    Glide.with(getActivity()).setDefaultRequestOptions(requestOptions).load(image).into(iv_user_icon);
                }

                @Override
                public void onRelease(String id) {

                }
            });
        }
        String nickname = user.getNickname();
        tv_user_info_username.setText(nickname);
        int grade = user.getGrade();
        // The grade int is shown after a "Lv." prefix; for example grade 3 shows as "Lv.3".
        tv_user_info_user_level.setText("Lv."+grade);
        String skinType = user.getSkinType();
        // Both null and empty hide the skin-type label completely (GONE), so it takes no space in
        // the header.
        if (skinType==null||skinType.equals("")){
            tv_user_info_skin_type.setVisibility(View.GONE);
        }else {
            tv_user_info_skin_type.setVisibility(View.VISIBLE);
            tv_user_info_skin_type.setText(skinType);
        }
        String attentionNum = user.getAttentionNum();
        tv_guanzhu_count.setText("关注"+attentionNum);
        // This local string shadows the attentionMeNum field. It only supplies the fan total shown
        // in the header and does not change the new-fan badge counter.
        String attentionMeNum = user.getAttentionMeNum();
        tv_fenxi_count.setText("粉丝"+attentionMeNum);
    }

    /**
     * Posts the message-state query. A failure is only logged and leaves isShow and the counters
     * as they were; a success hands off to mHandler.
     */
    private void getMessageState() {
        //获取本地最大ID
        String maxAttentionMeId = LocalUtils.getString(getActivity(), "maxAttentionMeId");
        if (TextUtils.isEmpty(maxAttentionMeId)){
            maxAttentionMeId = "0";
        }
        Map<String,String> mapDatas = new HashMap<>();
        //当前用户ID
        mapDatas.put("userId",currentUserId);
        //热门文章最大ID
        mapDatas.put("maxHotArticleId","0");
        //关注文章最大ID
        mapDatas.put("maxAttentionArticleId","0");
        //最近关注我人得ID，
        mapDatas.put("maxAttentionMeId",maxAttentionMeId);
        //时间戳
        mapDatas.put("timestamp",""+new Date().getTime()/1000);
        // The signature is computed by MD5Util.sortString over the five entries already in the map
        // and added last, so it never covers itself. The timestamp above is whole seconds: 12,345
        // ms becomes "12".
        mapDatas.put("signature", MD5Util.sortString(mapDatas));

        HttpUrl.logUrl(HttpUrl.USER_INFO_MESSAGE_ISREAD,mapDatas);
        // The fields travel as POST form parameters to the message-read endpoint; the same map was
        // logged just before.
        OkHttpUtils.post().url(HttpUrl.USER_INFO_MESSAGE_ISREAD).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","个人中心---获取所有消息状态："+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","个人中心---获取所有消息状态："+response);
                Gson gson = new Gson();
                // Gson's result is stored before the status check. A reply without a status field
                // gives null from getStatus, and equals on it would throw.
                messageState = gson.fromJson(response, MessageState.class);
                // Only the exact status "success" shows badges. Any other status sets isShow to
                // false, but no redraw is triggered from here.
                if (messageState.getStatus().equals("success")){
                    isShow = true;
                    mHandler.sendEmptyMessage(WHAT_GET_MESSAGE_STATE_SUCC);
                }else {
                    isShow = false;
                }
            }
        });
    }

    /**
     * Reads all grass state from UserSingle instead of fields, so it reflects the latest stored
     * login. It picks one of three looks: logged out, logged in but untrained, or trained with a
     * growth image.
     */
    private void refreshGrass() {
        UserSingle instance = UserSingle.getInstance(getActivity());
        String userId = instance.getUserId();
        String hasTrain = instance.getHasTrain();
        String level = instance.getLevel();
        String progress = instance.getProgress();
        // The logged-out and untrained cases look the same: grey background, buy hint visible,
        // grass image hidden.
        if (TextUtils.isEmpty(userId)) {
            rl_show_buy.setVisibility(View.VISIBLE);
            iv_user_grass.setVisibility(View.GONE);
            rl_grass_bg.setBackgroundResource(R.mipmap.btn_grass_gray);
        }else {
            // Only an exact "1" counts as trained. That is the only path that sets the image, and
            // it hands level and progress, both strings from UserSingle, to setImageGrass.
            if (!TextUtils.isEmpty(hasTrain)&&hasTrain.equals("1")){
                rl_grass_bg.setBackgroundResource(R.mipmap.btn_grass_bg);
                rl_show_buy.setVisibility(View.GONE);
                iv_user_grass.setVisibility(View.VISIBLE);
                setImageGrass(level,progress);
            }else {
                rl_grass_bg.setBackgroundResource(R.mipmap.btn_grass_gray);
                rl_show_buy.setVisibility(View.VISIBLE);
                iv_user_grass.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Maps a level of "1" to "7" and a progress value to one of three images per level. The two
     * thresholds are computed the same way for every level, and only the image resource differs.
     */
    private void setImageGrass(String level, String progress) {
        // The "0" pattern formats a double with no decimals, using DecimalFormat's default
        // HALF_EVEN rounding, so the thresholds can be compared as ints.
        DecimalFormat df = new DecimalFormat("0");//取整
        double a ;
        double b;
        // Any level other than "1" to "7" matches no branch and leaves the grass image as it was.
        // Progress must parse as an int, or Integer.parseInt throws.
        if (level.equals("1")){
            a = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            b = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));
            KLog.e("TAG","界限分数"+a+"//"+b+"//"+ Integer.parseInt(progress));

            // The first stage covers progress below a and also progress exactly 0. The second
            // covers a to just below b, and the third covers b and above. With thresholds of 30
            // and 60, a progress of 45 selects the second image.
            if(Integer.parseInt(progress)<Integer.parseInt(df.format(a))||Integer.parseInt(progress)==0){
                iv_user_grass.setImageResource(R.mipmap.grass_1_1);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(a))&&Integer.parseInt(progress)<Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_1_2);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_1_3);
            }
        }else if(level.equals("2")){
            a = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            b = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));
            if(Integer.parseInt(progress)<Integer.parseInt(df.format(a))||Integer.parseInt(progress)==0){
                iv_user_grass.setImageResource(R.mipmap.grass_2_1);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(a))&&Integer.parseInt(progress)<Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_2_2);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_2_3);
            }
        }else if(level.equals("3")){
            a = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            b = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));
            if(Integer.parseInt(progress)<Integer.parseInt(df.format(a))||Integer.parseInt(progress)==0){
                iv_user_grass.setImageResource(R.mipmap.grass_3_1);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(a))&&Integer.parseInt(progress)<Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_3_2);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_3_3);
            }
        }else if(level.equals("4")){
            a = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            b = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));
            if(Integer.parseInt(progress)<Integer.parseInt(df.format(a))||Integer.parseInt(progress)==0){
                iv_user_grass.setImageResource(R.mipmap.grass_4_1);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(a))&&Integer.parseInt(progress)<Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_4_2);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_4_3);
            }
        }else if(level.equals("5")){
            a = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            b = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));
            if(Integer.parseInt(progress)<Integer.parseInt(df.format(a))||Integer.parseInt(progress)==0){
                iv_user_grass.setImageResource(R.mipmap.grass_5_1);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(a))&&Integer.parseInt(progress)<Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_5_2);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_5_3);
            }
        }else if(level.equals("6")){
            a = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            b = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));
            if(Integer.parseInt(progress)<Integer.parseInt(df.format(a))||Integer.parseInt(progress)==0){
                iv_user_grass.setImageResource(R.mipmap.grass_6_1);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(a))&&Integer.parseInt(progress)<Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_6_2);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_6_3);
            }
        }else if(level.equals("7")){
            a = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            b = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));
            if(Integer.parseInt(progress)<Integer.parseInt(df.format(a))||Integer.parseInt(progress)==0){
                iv_user_grass.setImageResource(R.mipmap.grass_7_1);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(a))&&Integer.parseInt(progress)<Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_7_2);
            }else if(Integer.parseInt(progress)>=Integer.parseInt(df.format(b))){
                iv_user_grass.setImageResource(R.mipmap.grass_7_3);
            }
        }
    }

    /**
     * Switches the header between the profile block and the login button. The background becomes 0
     * (transparent) when logged in and opaque rgb(65,168,245) when logged out.
     */
    private void updateViewStatic() {
        if (isLogin){
            ll_user_login_static.setVisibility(View.VISIBLE);
            tv_login_or_regiest.setVisibility(View.GONE);
            ll_user_background.setBackgroundColor(0);
        }else {
            ll_user_login_static.setVisibility(View.GONE);
            tv_login_or_regiest.setVisibility(View.VISIBLE);
            ll_user_background.setBackgroundColor(Color.rgb(65,168,245));
        }
    }

    /**
     * Redraws every badge from the counter fields. It is called after each change to isShow,
     * messageState or a counter, so a missed call leaves a stale badge.
     */
    private  void updateMessageCount(){
        tv_show_information_count.setVisibility(View.GONE);
        tv_show_saoyisao_count.setVisibility(View.GONE);
        tv_show_service_count.setVisibility(View.GONE);
        tv_show_setting_count.setVisibility(View.GONE);
        // Without a successful reply, all three count badges are hidden whatever the counters
        // hold, so leftover values after logout stay invisible.
        if (!isShow||messageState==null){
            tv_show_atten_count.setVisibility(View.GONE);
            tv_show_message_count.setVisibility(View.GONE);
            tv_show_invite_count.setVisibility(View.GONE);
            return;
        }
        if (attentionMeNum>0){
            tv_show_atten_count.setVisibility(View.VISIBLE);
            tv_show_atten_count.setText(""+attentionMeNum);
        }else {
            tv_show_atten_count.setVisibility(View.GONE);
        }
        // The message badge shows the sum of three counters. For example praise 2, collect 0 and
        // system 3 show 5, and only a sum of 0 hides it.
        int total = praiseNum+collectNum+systemNum;
        if (total>0){
            tv_show_message_count.setVisibility(View.VISIBLE);
            tv_show_message_count.setText(""+total);
        }else {
            tv_show_message_count.setVisibility(View.GONE);
        }

        // Only a positive difference shows. If the stored baseline is above the server total, the
        // negative value is treated like zero.
        if (inviteNum>0){
            tv_show_invite_count.setVisibility(View.VISIBLE);
            tv_show_invite_count.setText(""+inviteNum);
        }else {
            tv_show_invite_count.setVisibility(View.GONE);
        }
    }

    /**
     * Clears one unread counter when the message type string is "praise", "collect" or "system".
     * Any other type changes nothing but still triggers a redraw.
     */
    @Subscribe
    public void onEvent(FreshMessage freshMessage) {
        String type = freshMessage.getTYPE();
        switch (type){
            case "praise":
                praiseNum = 0;
                break;
            case "collect":
                collectNum = 0;
                break;
            case "system":
                systemNum = 0;
                break;
        }
        updateMessageCount();
    }

    /**
     * Handles login results, profile refreshes and logout. With a user id present it refreshes the
     * header and badges, and then, if the event names this class and carries a profile, it replays
     * the click saved by onClick's login redirect.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // The event's from-activity must match this class's name, the same string onCreateView
        // passes as targetActivity and onClick passes as fromActivity. Events meant for other
        // screens update the header but replay nothing.
        boolean isFrom = freshUserInfo.getFromActivity().equals(this.getClass().getName());
        // When logged in, the event's profile is stored before setUserInfo reads it, so the event
        // has to carry a non-null profile here.
        if (!TextUtils.isEmpty(currentUserId)){
            userInfo = freshUserInfo.getUserInfo();
            isLogin = true;
            updateViewStatic();
            refreshGrass();
            setUserInfo();
            getMessageState();
        }
        //如果接收到的标志为个人中心，并且用户信息存在，则跳转至指定界面
        if (isFrom&&freshUserInfo.getUserInfo()!=null){
            KLog.e("TAG","个人中心接收到了消息");
            KLog.e("TAG","operaType:"+freshUserInfo.operaType);
            boolean isAttenList = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_ATTEN);
            boolean isSetting = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_SETTING);
            boolean isDiscuss = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_DISCUSS);
            boolean isArticle = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_ARTICLE);
            boolean isSkinRecord = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_SKIN_RECORD);
            boolean isCollect = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_COLLECT);
            boolean isWish = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_WISH);
            boolean isMessage = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_MESSAGE);
            boolean isAddress = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_ADDRESS);
            boolean isPraise = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_PRAISE);
            boolean isFormation = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_USEING);
            boolean isServier = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_PINGJIA);
            boolean isInvite = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_INVITE);
            boolean isLv = freshUserInfo.operaType.equals(FreshUserInfo.USER_INFO_CLASS);

            // Only the first matching code in this else-if chain is clicked. performClick goes
            // back through onClick, which now finds a user id and opens the real screen.
            if (isAttenList){
                rl_uesr_info_atten.performClick();
            }else if (isPraise){
                rl_uesr_info_praise.performClick();
            }else if (isLv){
                tv_user_info_user_level.performClick();
            }else if (isDiscuss){
                ll_user_discuss.performClick();
            }else if (isArticle){
                ll_article_list.performClick();
            }else if (isSkinRecord){
                rl_uesr_info_skin_record.performClick();
            }else if (isCollect){
                rl_uesr_info_collect.performClick();
            }else if (isWish){
                rl_uesr_info_wish.performClick();
            }else if (isAddress){
                rl_uesr_info_address.performClick();
            }else if (isMessage){
                rl_uesr_info_message.performClick();
            }else if (isSetting){
                rl_uesr_info_setting.performClick();
            }else if (isInvite){
                rl_uesr_info_invite.performClick();
            }
        }

        //点击了退出按钮
        String operaType = freshUserInfo.operaType;
        // Logout resets the display to logged out and hides badges by clearing isShow. userInfo
        // and the counters are not cleared, but updateMessageCount hides them while isShow is
        // false.
        if (!TextUtils.isEmpty(operaType)&&operaType.equals(FreshUserInfo.USER_EXIT)){
            isLogin = false;
            updateViewStatic();
            refreshGrass();
            isShow = false;
            updateMessageCount();
        }
    }
    /**
     * Adjusts the cached follow count when a follow state changes elsewhere. Nothing happens until
     * a profile has arrived through FreshUserInfo.
     */
    @Subscribe
    public void onEvent(FreshAttentionBean attentionBean) {
        if (userInfo == null) {
            return;
        }
        // The count is stored as a string, so it is parsed, changed by one and written back. An
        // isAttent of 1 turns "12" into 13; any other value turns it into 11.
        int atten = Integer.parseInt(userInfo.getUserInfo().getAttentionNum());
        if (attentionBean.isAttent==1){
            atten++;
        }else {
            atten--;
        }
        // Writing into the cached profile makes the new number survive later setUserInfo calls.
        // The full header is redrawn, and the avatar load starts again.
        userInfo.getUserInfo().setAttentionNum(""+atten);
        setUserInfo();
    }

    /**
     * Unregistering here matches the registration in onCreateView. Without it, the next
     * onCreateView would register an already registered subscriber, which EventBus rejects with an
     * exception.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, events no longer reach handlers that touch the views of the destroyed
        // layout.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
