/*
 * Shows another user's profile screen, fetched by the id passed in the "viewUserId" extra, with
 * follow and unfollow actions, a skin-similarity ring, a grass widget and two tabbed lists.
 * onCreate binds views in initView and then calls getOtherInfo, whose successful response is
 * stored in otherUserInfo and handed through mHandler to setShowInfo and setIndicator. Later
 * clicks and EventBus events read and change that same otherUserInfo object and the currentUserId
 * field. Every server call sends a seconds timestamp and a signature built from the other
 * parameters. Sharing a product comment goes from an EventBus event to the share panel, then to
 * shareListener, which updates counts and reports the share.
 */
package com.jalmeto.weijuchuangxiang.activity_other_userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Water_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_zhangcao.ZhangCaoGoodsTypeFragment;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticleDiscussBean;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.OtherCommentGoods;
import com.jalmeto.weijuchuangxiang.bean.OtherUserInfo;
import com.jalmeto.weijuchuangxiang.event.SkinTestResultShareListener;
import com.jalmeto.weijuchuangxiang.event.UserInfo_Other_Yinsi_Listener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.ShareUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.NoTextCircleProgressView;
import com.jalmeto.weijuchuangxiang.utils.AppBarStateChangeListener;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfo_Other_Activity extends BaseFragmentActivity {
    /**
     * Message code that getOtherInfo sends to mHandler once a response with status "success" has
     * been stored in otherUserInfo.
     */
    private static final int WHAT_GET_OTHER_INFO_SUCCESS = 100;
    private ImageView iv_back;
    private AppBarLayout main_appbar;
    private CollapsingToolbarLayout main_collapsing;
    private SimpleDraweeView user_info_cover;
    private LinearLayout ll_user_background;
    private RelativeLayout rl_user_info_title;
    private LinearLayout ll_user_login_static;
    private ImageView iv_user_icon;
    private TextView tv_user_info_username;
    private TextView tv_user_info_skin_type;
    private TextView tv_guanzhu_count;
    private TextView tv_fenxi_count;
    private TextView tv_user_atten;
    private NoTextCircleProgressView skin_match_me_progress;
    private TextView tv_skin_match_me_show;
    private TabLayout tab_other_userinfo;
    private ViewPager view_other_userinfo;
    private Toolbar toolbar;
    private LinearLayout ll_tool_title;
    private TextView tv_tool_title;
    private String viewUserId;//要查看的用户id
    /**
     * UI正常展示的布局
     */
    private CoordinatorLayout ll_have_content;
    /**
     * 无数据展示的布局
     */
    private LinearLayout llNodatas;
    private TextView tvNodatas;


    private OtherUserInfo otherUserInfo;//他人个人信息

    /**
     * Id of the signed-in user, or empty when signed out; it is re-read from UserSingle in several
     * methods because the user can sign in while this screen is open.
     */
    private String currentUserId;
    /**
     * Built anew by each setIndicator call; it pages through fragmentList and takes its tab titles
     * from titleList.
     */
    private TabViewPagerFragmentAdapter pagerAdapter;
    private ArrayList<String> titleList;
    private ArrayList<Fragment> fragmentList;
    private Large_RelativeLayout rl_grass_bg;
    private ImageView iv_user_grass;
    private RelativeLayout rl_show_buy;
    /**
     * Built in a field initializer, so the no-argument Handler is tied to the looper of the thread
     * that constructs the activity, which on Android is the main thread; messages sent to it from
     * a network callback are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs only after getOtherInfo has stored a successful response, so otherUserInfo
                // is not null inside this case.
                case WHAT_GET_OTHER_INFO_SUCCESS:
                    tv_tool_title.setText(otherUserInfo.getNickname());
                    setShowInfo();
                    setIndicator();
                    break;
                default:
                    break;


            }
        }
    };
    /**
     * Settings button at the top right; it is hidden when the viewed profile is the current user's
     * own, and its icon changes with the app bar state.
     */
    RelativeLayout rl_right;
    ImageView iv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_other);

        // Read before the views are built so the first request can include the signed-in user's
        // id.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Registered before any request goes out, so a sign-in or privacy change event sent while
        // this screen is open is not missed.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ll_tool_title = (LinearLayout) findViewById(R.id.ll_tool_title);
        tv_tool_title = (TextView) findViewById(R.id.tv_tool_title);
        // Starts hidden to match the expanded app bar; the offset listener in initView raises it
        // to 0.5 or 1.0 as the bar collapses.
        toolbar.setAlpha(0);

        //初始化view
        Intent intent = getIntent();
        // Without the extra, viewUserId stays null and the request still goes out with that value
        // for otherUserId.
        if (intent.hasExtra("viewUserId")) {
            viewUserId = intent.getStringExtra("viewUserId");
        }
        // initView must run first because the request callbacks write to llNodatas, tvNodatas and
        // ll_have_content, which it binds.
        initView();
        getOtherInfo();
    }

    /**
     * 根据id获取他人个人信息
     */
    private void getOtherInfo() {
        // Read again because this method also serves as the retry and the refresh after sign-in,
        // when the stored id may have changed.
        currentUserId = UserSingle.getInstance(this).getUserId();

        KLog.e("TAG", "要查看的用户ID：" + viewUserId);
        //获取信息
        Map<String, String> mapDatas = new HashMap<>();
        // userId is sent only when someone is signed in, so a signed-out visitor gets the profile
        // without per-viewer fields tied to their account.
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("otherUserId", viewUserId);
        // Milliseconds divided by 1000 give whole seconds; for example 1234567 ms becomes "1234".
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the entries already in the map, so every other parameter
        // has to be added before this line and the signature itself is left out of its own input.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_OTHER_INFO, mapDatas);

        OkHttpUtils
                .post()
                .url(HttpUrl.GET_OTHER_INFO)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取其他人信息---onError:" + e.toString());
                        tvNodatas.setText("数据获取失败，点我可以刷新噢");
                        llNodatas.setVisibility(View.VISIBLE);
                        ll_have_content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取其他人信息---" + response);
                        Gson gson = new Gson();
                        // otherUserInfo is replaced by every response, even one whose status is
                        // not "success", before the status is checked.
                        otherUserInfo = gson.fromJson(response, OtherUserInfo.class);
                        if (otherUserInfo.getStatus().equals("success")) {
                            llNodatas.setVisibility(View.GONE);
                            ll_have_content.setVisibility(View.VISIBLE);
                            // The view filling is passed to mHandler rather than done here, so it
                            // runs as a separate message on the handler's looper.
                            mHandler.sendEmptyMessage(WHAT_GET_OTHER_INFO_SUCCESS);
                        } else {
                            tvNodatas.setText("数据获取失败，点我可以刷新噢");
                            llNodatas.setVisibility(View.VISIBLE);
                            ll_have_content.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fills the header from otherUserInfo; called from mHandler after each successful load, so a
     * refresh after sign-in redraws every field.
     */
    private void setShowInfo() {
        currentUserId = UserSingle.getInstance(this).getUserId();
        // When the viewed id equals the signed-in id the settings button is hidden, so only
        // another person's profile offers the privacy page.
        if (viewUserId.equals(currentUserId)) {
            rl_right.setVisibility(View.GONE);
        } else {
            rl_right.setVisibility(View.VISIBLE);
        }
        // The listener is attached on every load; it reads myPri from otherUserInfo at click time,
        // so a value changed by the privacy event handler is what gets passed on.
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入个人隐私页面
                Intent intent = new Intent(UserInfo_Other_Activity.this, UserInfo_Other_Yinsi_Activity.class);
                intent.putExtra("userId", viewUserId);
                intent.putExtra("myPir", otherUserInfo.getMyPri());
                //开始页面
                startActivity(intent);
            }
        });

        // An empty cover leaves the cover view as it was, with no load attempted.
        String cover = otherUserInfo.getCover();
        if (!TextUtils.isEmpty(cover)) {
            // The cover is prefetched into both the bitmap and the disk cache before being loaded
            // into the drawee view.
            Phoenix.prefetchToBitmapCache(cover);
            Phoenix.prefetchToDiskCache(cover);
            // Only onFailure does anything; the other callbacks are required by the interface and
            // left empty.
            ImageLoader.loadImage(user_info_cover, cover, new ControllerListener<ImageInfo>() {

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

                // If the drawee load fails, the same URL is tried again through Glide, with
                // article_icon as both placeholder and error image.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.article_icon);
                    requestOptions.error(R.mipmap.article_icon);
                    Glide.with(UserInfo_Other_Activity.this).setDefaultRequestOptions(requestOptions).load(cover).into(user_info_cover);

                }

                @Override
                public void onRelease(String id) {

                }
            });

        }

        // An empty avatar URL leaves iv_user_icon as it was in the layout.
        String image = otherUserInfo.getImage();
        if (!TextUtils.isEmpty(image)) {
            //头像
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher);
            requestOptions.error(R.mipmap.ic_launcher);
            // The avatar is cropped to a circle both by circleCrop and by GlideCircleTransform;
            // the transform call comes after circleCrop on the same options object.
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(this));
            Glide.with(this)
                    .setDefaultRequestOptions(requestOptions)
                    .load(image)
                    .into(iv_user_icon);
        }

        String nickname = otherUserInfo.getNickname();
        tv_user_info_username.setText(nickname);
        String skinType = otherUserInfo.getSkinType();
        // The skin type gets a leading "#", so "oily" shows as "#oily"; an empty value shows the
        // fixed "not tested" text.
        if (!TextUtils.isEmpty(skinType)) {
            tv_user_info_skin_type.setText("#" + skinType);
        } else {
            tv_user_info_skin_type.setText("#肤质未检测");
        }

        //关注数量
        String attentionNum = otherUserInfo.getAttentionNum();
        // The follow and fan counts are shown as the raw strings from the response; the follow and
        // unfollow handlers later rewrite the fan text with a "粉丝" prefix.
        tv_guanzhu_count.setText(attentionNum);
        //粉丝数量
        String attentionMeNum = otherUserInfo.getAttentionMeNum();
        tv_fenxi_count.setText(attentionMeNum);

        int isAttention = otherUserInfo.getIsAttention();

        // A signed-out viewer cannot follow anyone, so the follow button is hidden rather than
        // shown and then rejected on click.
        if (TextUtils.isEmpty(currentUserId)) {
            tv_user_atten.setVisibility(View.GONE);
        } else {
            tv_user_atten.setVisibility(View.VISIBLE);
        }

        // Only 0 means not followed; 1 or any other value shows "已关注". The click listener acts on
        // 0 and 1 alone.
        if (isAttention == 0) {
            tv_user_atten.setText("+关注");
        } else {
            tv_user_atten.setText("已关注");
        }
        // When logged out, the ring stays at zero but the text still shows the percentage.
        // A non-empty getPercent must parse as a double here; "85" is shown as "肤质相似度85.0%".
        if (TextUtils.isEmpty(currentUserId)) {
            skin_match_me_progress.setProgress(0);
            tv_skin_match_me_show.setText("肤质相似度" + (TextUtils.isEmpty(otherUserInfo.getPercent()) ? 0.0 : Double.parseDouble(otherUserInfo.getPercent())) + "%");
            //用户没有登录
        } else {

            // Signed in, getPercent is parsed with no empty check, and the same value drives both
            // the ring and the label; "72.5" gives a ring at 72.5 and "肤质相似度72.5%".
            skin_match_me_progress.setProgress(Double.parseDouble(otherUserInfo.getPercent()));
            tv_skin_match_me_show.setText("肤质相似度" + Double.parseDouble(otherUserInfo.getPercent()) + "%");
        }
        //得到训练情况判定小草状态
        String hasTrain = otherUserInfo.getHasTrain();//1是0否
        String level = otherUserInfo.getLevel();//类型
        String progress = otherUserInfo.getProgress();//训练程度


        // hasTrain "1" means the user has a grass; only then is a level and progress image chosen,
        // and any other value or an empty one shows the gray, buy-prompt state.
        if (!TextUtils.isEmpty(hasTrain) && hasTrain.equals("1")) {

            rl_grass_bg.setBackgroundResource(R.mipmap.btn_grass_bg);
            rl_show_buy.setVisibility(View.GONE);
            iv_user_grass.setVisibility(View.VISIBLE);

            setImageGrass( level,  progress);


        } else {

            // The gray background and buy prompt replace the grass image, which is hidden rather
            // than cleared.
            rl_grass_bg.setBackgroundResource(R.mipmap.btn_grass_gray);
            rl_show_buy.setVisibility(View.VISIBLE);
            iv_user_grass.setVisibility(View.GONE);
        }
    }
    /**
     * Picks one of three images for a grass level "1" to "7" based on progress, the percentage of
     * the level grown. progress must be a whole-number string, since it goes through
     * Integer.parseInt. A level outside "1" to "7" leaves the image as it was.
     */
    private void setImageGrass(String level, String progress){
        // Pattern "0" formats a double as a whole number, so a limit of 30.0 becomes "30", which
        // Integer.parseInt accepts where "30.0" would throw.
        DecimalFormat df = new DecimalFormat("0");

        // level is compared as a string, so "01" or " 1" matches no branch and the image stays
        // unchanged.
        if (level.equals("1")) {
            // Both limits are fractions of a full level, 100: lowLimit is 30 and highLimit 60, so
            // progress 10 takes the first image and 60 the third. Progress 0 always takes the first
            // image.
            double lowLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            double highLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));
            KLog.e("TAG", "界限分数" + lowLimit + "//" + highLimit + "//" + Integer.parseInt(progress));
            // Image 1 is used below lowLimit or at zero, image 2 from lowLimit up to highLimit, image 3
            // from highLimit up. The same rule repeats for every level; only the image names change.
            if (Integer.parseInt(progress) < Integer.parseInt(df.format(lowLimit)) || Integer.parseInt(progress) == 0) {
                iv_user_grass.setImageResource(R.mipmap.grass_1_1);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowLimit)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_1_2);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_1_3);

            }
        } else if (level.equals("2")) {
            // Level 2 uses the same limits; for example progress 45 is at least 30 and below 60,
            // so grass_2_2 is shown.
            double lowLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            double highLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));

            if (Integer.parseInt(progress) < Integer.parseInt(df.format(lowLimit)) || Integer.parseInt(progress) == 0) {
                iv_user_grass.setImageResource(R.mipmap.grass_2_1);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowLimit)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_2_2);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_2_3);

            }
        } else if (level.equals("3")) {
            // Level 3, same limits; progress 29 is below 30, so grass_3_1 is shown.
            double lowLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            double highLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));

            if (Integer.parseInt(progress) < Integer.parseInt(df.format(lowLimit)) || Integer.parseInt(progress) == 0) {
                iv_user_grass.setImageResource(R.mipmap.grass_3_1);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowLimit)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_3_2);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_3_3);

            }
        } else if (level.equals("4")) {
            // Level 4, same limits; progress 30 equals lowLimit, so the second branch picks
            // grass_4_2.
            double lowLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            double highLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));

            if (Integer.parseInt(progress) < Integer.parseInt(df.format(lowLimit)) || Integer.parseInt(progress) == 0) {
                iv_user_grass.setImageResource(R.mipmap.grass_4_1);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowLimit)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_4_2);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_4_3);

            }
        } else if (level.equals("5")) {
            // Level 5, same limits; progress 100 is above 60, so grass_5_3 is shown.
            double lowLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            double highLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));

            if (Integer.parseInt(progress) < Integer.parseInt(df.format(lowLimit)) || Integer.parseInt(progress) == 0) {
                iv_user_grass.setImageResource(R.mipmap.grass_5_1);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowLimit)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_5_2);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_5_3);
            }

        } else if (level.equals("6")) {
            // Level 6, same limits; progress 59 is still below 60, so grass_6_2 is shown.
            double lowLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            double highLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));

            if (Integer.parseInt(progress) < Integer.parseInt(df.format(lowLimit)) || Integer.parseInt(progress) == 0) {
                iv_user_grass.setImageResource(R.mipmap.grass_6_1);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowLimit)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_6_2);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_6_3);

            }
        } else if (level.equals("7")) {
            // Level 7, same limits; a negative progress such as -5 is below 30, so grass_7_1 is
            // shown.
            double lowLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.3")));
            double highLimit = MathUtils.multiply(Double.valueOf(100), Double.valueOf(Double.parseDouble("0.6")));

            if (Integer.parseInt(progress) < Integer.parseInt(df.format(lowLimit)) || Integer.parseInt(progress) == 0) {
                iv_user_grass.setImageResource(R.mipmap.grass_7_1);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(lowLimit)) && Integer.parseInt(progress) < Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_7_2);
            } else if (Integer.parseInt(progress) >= Integer.parseInt(df.format(highLimit))) {
                iv_user_grass.setImageResource(R.mipmap.grass_7_3);

            }
        }
    }

    /**
     * Builds the two tabs from the loaded profile; it runs after setShowInfo on every successful
     * load and replaces the lists and the adapter each time.
     */
    private void setIndicator() {
        //给tab指示器和viewpager添加数据
        titleList = new ArrayList<>();
        // Each title carries its count from the response, e.g. 12 comments give "心得(12)"; the
        // order must match fragmentList, since the adapter reads both lists by the same position.
        titleList.add("心得(" + otherUserInfo.getProductCommentNum() + ")");
        titleList.add("文章(" + otherUserInfo.getArticleNum() + ")");

        // One Bundle instance is given to all four fragments below, each receiving the viewed id,
        // the similarity percent and the pri flag as isWish.
        Bundle bundle = new Bundle();
        bundle.putString("viewUserId", viewUserId);
        // An empty percent is stored as 0.0 here, so the fragments always find a double under
        // "percent".
        if (!TextUtils.isEmpty(otherUserInfo.getPercent())) {
            bundle.putDouble("percent", Double.parseDouble(otherUserInfo.getPercent()));
        } else {
            bundle.putDouble("percent", 0);
        }
        // The pri value from the response is passed under the key "isWish".
        bundle.putInt("isWish", otherUserInfo.getPri());
        Skin_Math_Me_Fragment skin_math_me_fragment = new Skin_Math_Me_Fragment();
        Other_Heart_List_Fragment otherHeartList_fragment = new Other_Heart_List_Fragment();
        Ohter_Article_List_Fragment ohter_article_list_fragment = new Ohter_Article_List_Fragment();
        ZhangCaoGoodsTypeFragment zhangCaoGoodsTypeFragment = new ZhangCaoGoodsTypeFragment();
        // Four fragments get arguments, but only the heart list and the article list go into
        // fragmentList, so the pager has two pages.
        skin_math_me_fragment.setArguments(bundle);
        otherHeartList_fragment.setArguments(bundle);
        ohter_article_list_fragment.setArguments(bundle);
        zhangCaoGoodsTypeFragment.setArguments(bundle);
        // Position 0 is the heart list and position 1 the article list, matching the titles above.
        fragmentList = new ArrayList<>();
        fragmentList.add(otherHeartList_fragment);
        fragmentList.add(ohter_article_list_fragment);
        // With a limit equal to the page count, 2 here, neither page is destroyed when the user
        // swipes away from it.
        view_other_userinfo.setOffscreenPageLimit(fragmentList.size());
        pagerAdapter = new TabViewPagerFragmentAdapter(getSupportFragmentManager());
        view_other_userinfo.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle, so titleList
        // supplies the text shown on the tabs.
        tab_other_userinfo.setupWithViewPager(view_other_userinfo);
    }

    /**
     * Makes the content draw under the status bar: from API 21 the layout is extended behind a
     * transparent status bar, on API 19 and 20 the translucent-status flag is set, and below 19
     * nothing changes.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect,
            // which is why it is added before the color.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Share API instance created in initView; onActivityResult forwards results to it and
     * onDestroy releases it.
     */
    UMShareAPI mUMShareAPI;

    /**
     * 1.绘制界面
     */
    private void initView() {
        // Configures the share SDK to require authorization when fetching user info, before any
        // share is opened.
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        // ll_have_content and llNodatas take turns being visible: the request callbacks show one
        // and hide the other.
        ll_have_content = (CoordinatorLayout) findViewById(R.id.ll_have_content);
        main_appbar = (AppBarLayout) findViewById(R.id.main_appbar);
        main_collapsing = (CollapsingToolbarLayout) findViewById(R.id.main_collapsing);
        user_info_cover = (SimpleDraweeView) findViewById(R.id.user_info_cover);
        ll_user_background = (LinearLayout) findViewById(R.id.ll_user_background);
        rl_user_info_title = (RelativeLayout) findViewById(R.id.rl_user_info_title);
        ll_user_login_static = (LinearLayout) findViewById(R.id.ll_user_login_static);
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        tv_user_info_username = (TextView) findViewById(R.id.tv_user_info_username);
        tv_user_info_skin_type = (TextView) findViewById(R.id.tv_user_info_skin_type);
        tv_guanzhu_count = (TextView) findViewById(R.id.tv_guanzhu_count);
        tv_fenxi_count = (TextView) findViewById(R.id.tv_fenxi_count);
        tv_user_atten = (TextView) findViewById(R.id.tv_user_atten);
        skin_match_me_progress = (NoTextCircleProgressView) findViewById(R.id.skin_match_me_progress);
        tv_skin_match_me_show = (TextView) findViewById(R.id.tv_skin_match_me_show);
        tab_other_userinfo = (TabLayout) findViewById(R.id.tab_other_userinfo);
        view_other_userinfo = (ViewPager) findViewById(R.id.view_other_userinfo);

        //初始化无数据界面的控件
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        // Tapping the no-data layout repeats the whole profile request; the callbacks decide which
        // layout to show again.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOtherInfo();
            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        view_other_userinfo.setEnabled(false);
        // The app bar state picks the toolbar look: fully transparent with the _bai settings icon
        // when expanded, fully opaque with the _hei icon and the title when collapsed, and half
        // transparent in between.
        main_appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    KLog.e("TAG", "展开状态");
                    toolbar.setAlpha(0);
                    ll_tool_title.setAlpha(0);
                    iv_right.setImageResource(R.mipmap.user_info_other_setting_bai);
                    tv_tool_title.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    KLog.e("TAG", "折叠状态");
                    toolbar.setAlpha(1.0f);
                    ll_tool_title.setAlpha(1.0f);
                    iv_right.setImageResource(R.mipmap.user_info_other_setting_hei);
                    tv_tool_title.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    KLog.e("TAG", "中间状态");
                    toolbar.setAlpha(0.5f);
                    ll_tool_title.setAlpha(0.5f);
                    iv_right.setImageResource(R.mipmap.user_info_other_setting_hei);
                    tv_tool_title.setVisibility(View.VISIBLE);

                }
            }
        });
        // The follow button toggles between following and unfollowing based on the last known
        // isAttention value, not on the button text.
        tv_user_atten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "关注按钮的点击事件");
                // otherUserInfo is read at click time, so a successful follow or unfollow, which
                // updates it, changes what the next click does.
                int isAttention = otherUserInfo.getIsAttention();
                currentUserId = UserSingle.getInstance(UserInfo_Other_Activity.this).getUserId();
                // Nothing happens when signed out or when isAttention is neither 0 nor 1.
                if ((isAttention == 0) && (!TextUtils.isEmpty(currentUserId))) {
                    attention(viewUserId, currentUserId, tv_user_atten);
                } else if ((isAttention == 1) && (!TextUtils.isEmpty(currentUserId))) {
                    cancleAttention(viewUserId, currentUserId, tv_user_atten);
                }
            }
        });

        //小草的进入逻辑
        rl_grass_bg = (Large_RelativeLayout) findViewById(R.id.rl_grass_bg);
        // The grass views are bound here but filled in setShowInfo once the profile has loaded.
        rl_show_buy = (RelativeLayout) findViewById(R.id.rl_show_buy);
        iv_user_grass = (ImageView) findViewById(R.id.iv_user_grass);
        // Reads the currentUserId field as last stored, not a fresh value from UserSingle.
        rl_grass_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入小草页面，未登录时先去登录

                KLog.e("TAG", "点击小草");

                Intent intent = new Intent();
                // Signed out, the login screen is opened with this class name as fromActivity;
                // onEvent(FreshUserInfo) compares that name to decide whether to reload the
                // profile after sign-in.
                if (TextUtils.isEmpty(currentUserId)) {
                    intent.setClass(UserInfo_Other_Activity.this, Login_Activity.class);
                    intent.putExtra("fromActivity", UserInfo_Other_Activity.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                } else if (otherUserInfo != null) {
                    String hasTrain = otherUserInfo.getHasTrain();//1是0否
                    // A signed-in viewer reaches the watering screen only for a user whose
                    // hasTrain is "1"; otherwise the tap does nothing.
                    if (!TextUtils.isEmpty(hasTrain) && hasTrain.equals("1")) {
                        intent.setClass(UserInfo_Other_Activity.this, Grass_Water_Activity.class);
                        intent.putExtra("otherId", viewUserId);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * 关注
     */
    private void attention(String userId, String fromUserId, final TextView tv_guanzhu) {

        // userId is the person being followed and fromUserId the signed-in follower; the signature
        // covers both plus the timestamp.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);

        OkHttpUtils
                .post()
                .url(HttpUrl.ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "进行关注:" + e.getMessage());
                        // A failed connection only shows a toast; otherUserInfo and the button
                        // stay as they were.
                        Toast.makeText(UserInfo_Other_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "进行关注：" + response);
                        Gson gson = new Gson();
                        // The server message is shown as a toast whatever the status, and the
                        // local state is changed only on "success".
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(UserInfo_Other_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            otherUserInfo.setIsAttention(1);
                            // The fan count is bumped locally instead of reloading, e.g. "12"
                            // becomes 13 and the label "粉丝13"; the stored count must be a
                            // whole-number string.
                            int fensi = Integer.parseInt(otherUserInfo.getAttentionMeNum()) + 1;
                            otherUserInfo.setAttentionMeNum(fensi + "");
                            // The view changes are posted with runOnUiThread so they run on the
                            // main thread whichever thread delivers the response.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_user_atten.setText("已关注");
                                    tv_user_atten.setTextColor(Color.parseColor("#fafafa"));
                                    tv_user_atten.setBackgroundColor(Color.parseColor("#CCCCCC"));
                                    tv_fenxi_count.setText("粉丝" + otherUserInfo.getAttentionMeNum());
                                }
                            });
                            // Other screens learn of the new follow through this event, carrying
                            // the followed user's id and 1.
                            EventBus.getDefault().post(new FreshAttentionBean(userId, 1));
                        }
                    }
                });
    }

    /**
     * 取消关注
     */
    private void cancleAttention(String userId, String fromUserId, final TextView tv_guanzhu) {
        // Same parameters and signing as attention, sent to the cancel endpoint.
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);
        OkHttpUtils
                .post()
                .url(HttpUrl.CANCLE_ATTENTION)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        KLog.e("TAG", "取消关注:" + e.getMessage());
                        Toast.makeText(UserInfo_Other_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "取消关注：" + response);
                        Gson gson = new Gson();
                        HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(UserInfo_Other_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (normal.getStatus().equals("success")) {
                            otherUserInfo.setIsAttention(0);
                            // Decrements the stored fan count, e.g. "13" becomes 12; nothing keeps
                            // it from going below zero if the server count was already 0.
                            int fensi = Integer.parseInt(otherUserInfo.getAttentionMeNum()) - 1;
                            otherUserInfo.setAttentionMeNum(fensi + "");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Resets the label and switches the passed-in button to the
                                    // unfollowed background drawable; the text color set when
                                    // following is left as it was.
                                    tv_user_atten.setText("加关注");
                                    tv_guanzhu.setBackgroundResource(R.drawable.user_info_unattente_background);

                                    tv_fenxi_count.setText("粉丝" + otherUserInfo.getAttentionMeNum());
                                }
                            });
                            // Posts the same event type as attention, with 0 to mark the unfollow.
                            EventBus.getDefault().post(new FreshAttentionBean(userId, 0));
                        }
                    }
                });
    }

    /**
     * Sent after a sign-in; the user id is re-read and the profile fetched again only when the
     * event names this activity as its origin, matching the extra set before opening the login
     * screen.
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {

        currentUserId = UserSingle.getInstance(this).getUserId();
        boolean isfrom = freshUserInfo.getFromActivity().equals(UserInfo_Other_Activity.class.getName());
        if (isfrom) {
            //从登录界面跳过来的，重新获取信息
            getOtherInfo();
        }
    }

    /**
     * The privacy screen reports the new setting through this event; storing it in otherUserInfo
     * makes the next opening of that screen start from it.
     */
    @Subscribe
    public void onEvent(UserInfo_Other_Yinsi_Listener listener) {
        if (listener != null) {
            // Assumes the profile has already loaded, since otherUserInfo is written without a
            // null check.
            otherUserInfo.setMyPri(listener.getPirType());
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering here balances the register in onCreate, and release frees the share API
        // obtained in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }

    /**************************************************************************************
     *      分享
     **************************************************************************************
     *
     */
    private UMShareListener shareListener = new UMShareListener() {
        // Callbacks for the share panel opened in onEvent(SkinTestResultShareListener); onResult
        // relies on dataListBean having been set there before the panel opened.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了");
            // The share count is a string; "4" becomes "5" and is written back into the same list
            // item object that other screens may hold.
            int shareNum = Integer.parseInt(dataListBean.getShare());
            shareNum++;
            dataListBean.setShare(shareNum + "");
            //需要刷新
            EventBus.getDefault().post(setFreshDiscuss());
            // The local count and the refresh event come first, then the server is told about the
            // share; a failed report is only logged and not undone.
            toShareEd();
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
     * The product comment currently being shared; set when a share event arrives and read by
     * shareListener, setFreshDiscuss and toShareEd.
     */
    OtherCommentGoods.DataListBean dataListBean;

    /**
     * @param listener
     * 获取到实体对象的时候分享逻辑
     */
    @Subscribe
    public void onEvent(SkinTestResultShareListener listener) {
        // Only share type 2 is handled here; events with any other type are ignored.
        if (listener.getShareType() == 2) {
            //微信分享动态
            if (mUMShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                // dataListBean is replaced only when the share app is installed, so without it the
                // previous item, if any, stays stored.
                dataListBean = listener.getDataListBean();


                UMImage thumb;
                // An empty product image falls back to the launcher icon as the thumbnail.
                if (dataListBean.getProductImage().equals("")) {
                    thumb = new UMImage(this, R.mipmap.ic_launcher);
                } else {
                    thumb = new UMImage(this, dataListBean.getProductImage());
                }

                // The shared link is built from the viewed user's id and the comment id.
                UMWeb web = new UMWeb(ShareUrl.getProductComment("" + viewUserId, dataListBean.getCommentId()));

                web.setThumb(thumb);
                // The title is the product's Chinese name, or a fixed recommendation line when the
                // name is empty.
                web.setTitle(dataListBean.getProductChinaName().equals("") ? "给您推荐一件优质化妆品" : dataListBean.getProductChinaName());
                web.setDescription(dataListBean.getProductChinaName().equals("") ? dataListBean.getProductChinaName() : "给您推荐一件优质化妆品");

                // Shows a panel offering chat and moments targets; results come back through
                // shareListener.
                new ShareAction(this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .open();
            } else {
                showToast("请安装微信");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK needs this forwarded result to finish the share flow it started and call
        // shareListener.
        super.onActivityResult(requestCode, resultCode, data);
        /**获取到实体页面的分享请求**/
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 数据刷新
     */
    @NonNull
    private FreshArticleDiscussBean setFreshDiscuss() {
        // Copies the current counters of dataListBean into a refresh event so list screens can
        // update the same comment.
        FreshArticleDiscussBean discuss = new FreshArticleDiscussBean();
        discuss.setCommentId(dataListBean.getCommentId());
        discuss.setPraise(dataListBean.getPraise());
        discuss.setReport(dataListBean.getReport());
        discuss.setShare(dataListBean.getShare());
        discuss.setReplyList(dataListBean.getReply());
        // Total is the reply list size as a string, e.g. three replies give "3"; getReply must not
        // be null here.
        discuss.setTotal(dataListBean.getReply().size() + "");
        // fromType and skinType are sent as empty strings.
        discuss.setFromType("");
        discuss.setSkinType("");
        return discuss;
    }

    /**
     * 心得分享次数修改
     */
    private void toShareEd() {
        // Reports one share of the comment; userId is included only when someone is signed in, as
        // in getOtherInfo.
        Map<String, String> mapDatas = new HashMap<>();
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        // The comment id comes from the item that was just shared, and the signature is computed
        // over these fields plus the timestamp.
        mapDatas.put("commentId", dataListBean.getCommentId());
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCT_COMMENTSHARE, mapDatas);

        OkHttpUtils
                .post()
                .url(HttpUrl.PRODUCT_COMMENTSHARE)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "产品分享:" + e.toString());


                    }

                    // The response is only logged; the share count was already raised locally in
                    // shareListener.
                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "产品分享:" + response);

                    }
                });

    }

    /**
     * Pages through whatever lists setIndicator last built; getItem and getPageTitle index
     * fragmentList and titleList at the same position, so the two lists must stay the same length.
     */
    class TabViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public TabViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the instance already built in setIndicator rather than creating one.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Supplies the tab labels used by setupWithViewPager, e.g. position 1 gives "文章(5)" for
         * five articles.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    }
}
