/*
 * Shows the signed-in user's skin test result on one scrolling page, with suggested articles and
 * products for that skin type, or a sign-in prompt when no user id is stored. Loading starts in
 * getFaceInfo, whose reply goes through mHandler to setFaceInfo; when the user has been tested,
 * that method queues the same reply as the face slot and requests articles and products. The three
 * replies land in the shared dataType flags and dataString slots in any order, and setData fills
 * the page only once all three are in. EventBus events for a finished test, a sign-in change or a
 * deleted article reload or trim the page while the view exists.
 */
package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.Goods_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_skin_face.SkinTestResultActivity;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.activity_user_skin_change.Skin_Change_JingXuan_GridViewAdapter;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.CommuntIndex;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.ProductSeam;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.event.SkinTestListener;
import com.jalmeto.weijuchuangxiang.event.SkinTestResultShareListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;
import com.jalmeto.weijuchuangxiang.ui.ObservableScrollView;
import com.jalmeto.weijuchuangxiang.ui.ScrollViewListener;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe :展示我的 肤质检测结果Fragment
 */
public class Show_Skin_Result__Fragment extends BaseFragment {
    /**
     * Message codes sent to mHandler. GET_FACEINFO carries the first face reply, which setFaceInfo
     * inspects. GET_PRODUCTSEAM_YES carries that same reply again once it shows a tested user, and
     * it fills slot 0 for setData. GET_ARTICLESEAM and GET_PRODUCTSEAM fill slots 1 and 2. Each
     * message's obj is the raw response text, or an empty string after a request error.
     */
    public final static int GET_FACEINFO = 1001;    // 获取皮肤肤质检测结果信息
    public final static int GET_ARTICLESEAM = 1002; // 获取文章专题
    public final static int GET_PRODUCTSEAM = 1003; // 获取单品专题
    public final static int GET_PRODUCTSEAM_YES = 1004; // 已检测的肤质检测结果

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle; // 头部 标题栏
    @Bind(R.id.rl_toubu)
    RelativeLayout rlToubu;
    @Bind(R.id.tv_skin_name)
    TextView tvSkinName;    // 头像部分肌肤类型
    @Bind(R.id.iv_skin_photo)
    ImageView ivSkinPhoto;  // 头像部分肌肤类型展示头像
    @Bind(R.id.ll_weijiance)
    LinearLayout llWeijiance;   // 未检测 布局
    @Bind(R.id.rv_jiancejieguo)
    RecyclerView rvJiancejieguo;    // 检测结果列表
    @Bind(R.id.gv_haowen)
    MyInnerGridView gvHaowen;       // 针对该肤质的好文展示
    @Bind(R.id.ll_haowen)
    LinearLayout llHaowen;          // 针对该肤质的好文
    @Bind(R.id.rv_danpin)
    RecyclerView rvDanpin;          // 肤质排行榜同款单品
    @Bind(R.id.ll_danpin)
    LinearLayout llDanpin;          // 肤质排行榜同款单品
    @Bind(R.id.ll_yijiance)
    LinearLayout llYijiance;        // 已检测 布局
    @Bind(R.id.scrollView)
    ObservableScrollView scrollView;
    @Bind(R.id.tv_nodatas)
    TextView tvNodatas;             // 无数据 显示信息
    @Bind(R.id.ll_nodatas)
    LinearLayout llNodatas;         // 无数据 布局
    @Bind(R.id.rl_no_login)
    RelativeLayout rlNoLogin;       // 没有登录时 布局

    /**
     * initViews builds these adapters around the three lists below, and the adapters keep
     * references to those same list objects. The lists are therefore cleared and refilled in place
     * and never reassigned.
     */
    FaceListRecyclerViewAdapter faceListRecyclerViewAdapter;    // 皮肤检测结果展示适配器
    GoodsListRecyclerViewAdapter goodsListRecyclerViewAdapter;  // 单品展示适配器
    Skin_Change_JingXuan_GridViewAdapter skinChangeJingXuanGridViewAdapter; // 针对该肤质好文展示适配器

    private ArrayList<String> faceList = new ArrayList<>(); // 皮肤检测结果展示内容
    private ArrayList<ArticleBean.DataListBean> articleLists = new ArrayList<>();   // 针对该肤质的好文列表
    private ArrayList<ProductSeam> goodLists = new ArrayList<>();   // 同款单品列表

    /**
     * Zero until initViews has run once. initViews runs on every onCreateView, so each new view
     * gets its adapters and listeners.
     */
    private int getDataType = 0;    // 初始化界面标记
    /**
     * Slot 0 is the face result, 1 the articles and 2 the products. A flag turns 1 when mHandler
     * handles that reply. getFaceInfo and setData reset all three to 0, so each refresh waits for
     * a new set.
     */
    private int[] dataType = {0, 0, 0}; // 异步请求数据的完成情况标记
    /**
     * Raw reply text per slot, in the same order as dataType. An empty string means the request
     * failed and makes setData show the no-data or hidden state for that section. Values from the
     * last round stay until they are overwritten.
     */
    private String[] dataString = {"", "", ""}; // 异步请求数据结果

    /**
     * Null or empty means nobody is signed in. onCreateView and the sign-in event re-read it from
     * UserSingle, and every request sends it as userId.
     */
    private String currentUserId; // 当前用户
    /**
     * Holds the latest prompt from showAlert so that its radio listener can dismiss it.
     */
    AlertDialog alertDialog = null; // 弹出提示框体

    /**
     * Header height in pixels, read from rlToubu on every scroll so it reflects the current
     * layout.
     */
    private float height;   // 标题栏 渐现高度

    /**
     * Screen width, measured on the first onCreateView only and kept for later views of this
     * instance.
     */
    private int with = 0;   // 手机屏幕宽度

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skintestresult, container, false);
        AutoUtils.auto(view);//分辨率动态适配
        // Binding must come before initViews and the visibility calls below, because they all use
        // the bound fields.
        ButterKnife.bind(this, view);//黄油刀框架
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // Paired with the unregister in onDestroyView; the three @Subscribe methods receive events
        // only while registered.
        EventBus.getDefault().register(this);//EventBus
        if (with == 0) {
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            with = wm.getDefaultDisplay().getWidth();
        }
        initViews();
        getDataType = 1;
        // An empty or null id shows only the sign-in panel: both result layouts are hidden, the
        // share button is removed and no request is sent.
        if (currentUserId != null && !currentUserId.equals("")) { // 用户已登录
            rlNoLogin.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            getFaceInfo();
        } else {    // 用户未登录
            llYijiance.setVisibility(View.GONE);
            llWeijiance.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        tvTitle.setText("肤质检测结果");
        tvTitle.setTextColor(Color.parseColor("#fafafa"));
        // The bar starts fully transparent with light text, and the scroll listener below raises
        // its alpha from here.
        llTitle.setBackgroundColor(Color
                .argb(0, 255, 255, 255));
        tvRight.setText("分享");
        tvRight.setTextColor(Color.parseColor("#fafafa"));
        rlNoLogin.setBackgroundColor(Color.parseColor("#ffffff"));
        rlNoLogin.setVisibility(View.GONE);
        llNodatas.setBackgroundColor(Color.parseColor("#ffffff"));
        // The avatar loads only when a URL is stored; otherwise ivSkinPhoto keeps what the layout
        // gives it. Placeholder and error both fall back to the launcher icon, and the image is
        // cropped to a circle.
        String image = UserSingle.getInstance(getActivity()).getImage();
        KLog.e("image", image);
        if (!TextUtils.isEmpty(image)) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher);
            requestOptions.error(R.mipmap.ic_launcher);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(getContext()));
            Glide.with(getContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(image)
                    .into(ivSkinPhoto);
        }
        rvJiancejieguo.setFocusable(false); // 不主动获取焦点
        gvHaowen.setFocusable(false);           // 不主动获取焦点
        rvDanpin.setFocusable(false);             // 不主动获取焦点

        LinearLayoutManager type_layoutManager = new LinearLayoutManager(getContext());     // 皮肤检测结果展示布局管理器
        type_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvJiancejieguo.setLayoutManager(type_layoutManager);
        // The result list does not scroll by itself; the outer scroll view moves it with the rest
        // of the page.
        rvJiancejieguo.setNestedScrollingEnabled(false);
        LinearLayoutManager goods_layoutManager = new LinearLayoutManager(getContext());    // 单品展示布局管理器
        // Products run in a horizontal row, unlike the vertical result list.
        goods_layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDanpin.setLayoutManager(goods_layoutManager);

        faceListRecyclerViewAdapter = new FaceListRecyclerViewAdapter(getContext(), faceList); // 初始化 皮肤检测结果展示适配器
        rvJiancejieguo.setAdapter(faceListRecyclerViewAdapter); // 设置皮肤检测结果展示适配器
        // A transparent ColorDrawable as selector removes the grid's highlight when an article is
        // pressed.
        gvHaowen.setSelector(new ColorDrawable(0));
        skinChangeJingXuanGridViewAdapter = new Skin_Change_JingXuan_GridViewAdapter(getContext(), articleLists);   // 初始化 针对该肤质好文展示适配器
        gvHaowen.setAdapter(skinChangeJingXuanGridViewAdapter); // 设置针对该肤质好文展示适配器
        goodsListRecyclerViewAdapter = new GoodsListRecyclerViewAdapter(getContext(), goodLists);// 初始化 单品展示适配器
        rvDanpin.setAdapter(goodsListRecyclerViewAdapter); // 设置单品展示适配器
        // 监 听  滑 动 事 件
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(View v, int scrollX, int scrollY,
                                        int oldScrollX, int oldScrollY) {
                // The height is read on each call. If the header has not been measured yet, its
                // height is 0, so any scrollY of 0 or more takes the else branch and the bar is
                // drawn opaque.
                height = rlToubu.getHeight();
                if (scrollY < height) {
                    // Example: with a 400 px header, scrollY 100 gives ratio 0.25 and alpha 63 with
                    // light text. scrollY 300 gives 0.75 and alpha 191 with dark text. At 400 or
                    // more the bar is opaque.
                    float ratio = (float) scrollY
                            / height;
                    int alpha = (int) (255f * ratio);
                    if (ratio > 0.5) {
                        tvTitle.setTextColor(Color
                                .parseColor("#323232"));
                        tvRight.setTextColor(Color
                                .parseColor("#323232"));
                    } else {
                        tvTitle.setTextColor(Color
                                .parseColor("#fafafa"));
                        tvRight.setTextColor(Color
                                .parseColor("#fafafa"));
                    }
                    llTitle.setBackgroundColor(Color
                            .argb(alpha, 255, 255, 255));
                } else {
                    tvTitle.setTextColor(Color.parseColor("#323232"));
                    tvRight.setTextColor(Color.parseColor("#323232"));
                    llTitle.setBackgroundColor(Color
                            .argb(255, 255, 255, 255));
                }
                llTitle.invalidate();
            }
        });
        // 文 章 显 示
        gvHaowen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes articleLists, the list the grid adapter shows. The progress
                // dialog is opened before articleShow runs and is handed to it through getDialog
                // together with the article id.
                ArticleUtils article = new ArticleUtils();
                showProgressDialog(article.showText, false);
                article.articleShow(getActivity(), articleLists.get(position).getArticleId(), getDialog());
            }
        });
    }

    @OnClick({R.id.iv_skin_photo, R.id.tv_lijiceshi, R.id.tv_chongxinceshi, R.id.tv_chanpinpaihang,R.id.tv_login_button,
            R.id.ll_nodatas, R.id.ll_haowen_more, R.id.ll_danpin_more,R.id.rl_right, R.id.tv_quanbufuzhi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_right: // 分享
                if (currentUserId != null && !currentUserId.equals("")) {
                    EventBus.getDefault().post(new SkinTestResultShareListener(1,currentUserId));
                }
                break;
            case R.id.tv_lijiceshi: // 去检测
            case R.id.tv_chongxinceshi: // 去检测
                lijiceshi();
                break;
            case R.id.tv_login_button:  // 去登陆
                // The login screen is told which screen opened it and gets the NORMAL operation
                // type. This fragment does not wait for a result; its FreshUserInfo handler is
                // what reloads the page.
                Intent intent = new Intent(getContext(), Login_Activity.class);
                intent.putExtra("fromActivity", "Show_Skin_Result__Fragment");// 登录成功 返回值
                intent.putExtra("operaType", FreshUserInfo.NORMAL);// 登录成功 返回值
                startActivity(intent);
                break;
            // The no-data panel appears after a failed load, and tapping it retries the whole load
            // starting from the face request.
            case R.id.ll_nodatas:   // 无数据 点击刷新
                getFaceInfo();
                break;
            case R.id.tv_chanpinpaihang:    // 单品 排行榜
                Intent rankingIntent = new Intent(getContext(), Goods_List_Activity.class);
                rankingIntent.putExtra("action", "skinPercent");
                startActivity(rankingIntent);
                break;
            case R.id.ll_haowen_more:   // 文章 更多
                ((HomeActivity) getActivity()).changeFragment(2);
                EventBus.getDefault().post(new CommuntIndex(CommuntIndex.SEAM_ARTICLE));
                break;
            case R.id.ll_danpin_more:   // 单品 更多
                Intent goodsMoreIntent = new Intent(getContext(), Goods_List_Activity.class);
                goodsMoreIntent.putExtra("action", "skinPercent");
                startActivity(goodsMoreIntent);
                break;
        }
    }

    /**
     * 开始 皮肤 检测
     */
    private void lijiceshi() {
        // A missing or empty birthday stops the test and asks the user to complete the profile
        // first. Any other value starts the test through StartToActivity with a null second
        // argument.
        if (UserSingle.getInstance(getActivity()).getBirthday() == null ||
                UserSingle.getInstance(getActivity()).getBirthday().equals("")) {
            showAlert();
        } else {
            // 启动检测
            StartToActivity.doSkinTest(getActivity(), null);
        }
    }

    /**
     * 弹出框提示
     */
    public void showAlert() {
        // The prompt uses a two-choice radio group instead of dialog buttons. Checking either
        // choice closes the dialog, and the second choice also opens the profile settings screen.
        // The dialog is not cancelable, so these choices are the only way to close it.
        View view = View.inflate(getContext(), R.layout.layout_alert_edit, null);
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

        alertDialog = new AlertDialog.Builder(getContext()).setView(view).setCancelable(false).create();
        alertDialog.show();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        startActivity(new Intent(getContext(), User_Info_Setting_Information.class));
                        break;
                }
            }
        });
    }

    /**
     * 获取 皮肤肤质检测结果信息
     */
    public void getFaceInfo() {
        // All three arrival flags are cleared first, so flags left from an earlier round do not
        // count toward this one.
        for (int i = 0; i < dataType.length; i++) {
            dataType[i] = 0;
        }
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // The timestamp is in whole seconds; for example, 12345678 ms gives "12345".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature covers userId and timestamp and is added to the map only afterwards, so it
        // does not sign itself. Any new parameter must be put in the map before this line to be
        // covered.
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.TEST_FACEINFO, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.TEST_FACEINFO)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        mHandler.obtainMessage(GET_FACEINFO, "").sendToTarget();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        mHandler.obtainMessage(GET_FACEINFO, response).sendToTarget();
                    }
                });

    }

    /**
     * 获取文章专题
     */
    private void getArticleSeam() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // The request asks for the first page of four articles, and the grid shows whatever comes
        // back.
        mapDatas.put("pageSize", "4");
        mapDatas.put("page", "1");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.ARTICLE_SEAM, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.ARTICLE_SEAM)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("e", e.toString());
                        // An empty string here still marks slot 1 as arrived, so setData can run
                        // and hide the article section instead of waiting.
                        mHandler.obtainMessage(GET_ARTICLESEAM, "").sendToTarget();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        mHandler.obtainMessage(GET_ARTICLESEAM, response).sendToTarget();
                    }
                });
    }

    /**
     * 获取单品专题
     */
    private void getProductSeam() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "4");
        mapDatas.put("page", "1");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String signature = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", signature);
        HttpUrl.logUrl(HttpUrl.URL_GOODS_SAEM, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.URL_GOODS_SAEM)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", e.toString());
                        // As with articles, a failure still counts as arrived for slot 2, and
                        // setData then hides the product row.
                        mHandler.obtainMessage(GET_PRODUCTSEAM, "").sendToTarget();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        mHandler.obtainMessage(GET_PRODUCTSEAM, response).sendToTarget();
                    }
                });
    }

    /**
     * 展示 皮肤检测结果信息
     */
    private void setFaceInfo(String data) {
        // The untested layout is hidden first and shown again only for a successful reply with
        // isTest 0.
        llWeijiance.setVisibility(View.GONE);
        if (data.equals("")) {
            tvNodatas.setText("数据获取失败，点我可以刷新哦~");
            llNodatas.setVisibility(View.VISIBLE);
        } else {
            try {
                JSONObject json = new JSONObject(data);
                // getString throws JSONException when a key is absent. The exception ends up in
                // the catch, which leaves the page as it was apart from the hidden untested
                // layout.
                if (json.getString("status").equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    // For an untested user, the stored skin type is cleared and only this branch
                    // draws the page. No article or product request is made, so dataType[0] stays
                    // 0 and setData does not run.
                    if (json.getString("isTest").equals("0")) { // 未检测
                        UserSingle.getInstance(getActivity()).setSkinType("");
                        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
                        llWeijiance.setVisibility(View.VISIBLE);
                        llYijiance.setVisibility(View.GONE);
                        tvSkinName.setText("未知");
                    } else {  // 已检测
                        UserSingle.getInstance(getActivity()).setSkinType(json.getString("skinTypeString"));   // 保存肤质类型
                        // The same reply is queued as slot 0 rather than written directly, so it
                        // goes through mHandler's all-three check like the other two; the two
                        // requests are sent right after.
                        mHandler.obtainMessage(GET_PRODUCTSEAM_YES, data).sendToTarget();
                        // 获取文章和单品信息
                        getArticleSeam();
                        getProductSeam();
                    }
                } else {
                    tvNodatas.setText("数据获取失败，点我可以刷新哦~");
                    llNodatas.setVisibility(View.VISIBLE);
                    showToast(json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测完成后 重新获取检测结果
     *
     * @param listener
     */
    @Subscribe
    public void onEvent(SkinTestListener listener) {
        // Only type 1 triggers a refresh: the page scrolls to 20 px from the top and reloads
        // starting from the face request.
        if (listener != null && listener.getType() == 1) {
            scrollView.smoothScrollTo(0, 20);
            getFaceInfo();
        }
    }

    /**
     * 登录/登出 重新刷新界面
     *
     * @param freshUserInfo
     */
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // The user id is re-read because the event means sign-in state changed. A signed-in user
        // gets the avatar reloaded and a fresh load, as in onCreateView, while a signed-out user
        // sees the sign-in panel.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (currentUserId != null && !currentUserId.equals("")) {
            String image = UserSingle.getInstance(getActivity()).getImage();
            KLog.e("image", image);
            if (!TextUtils.isEmpty(image)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.ic_launcher);
                requestOptions.error(R.mipmap.ic_launcher);
                requestOptions.circleCrop();
                requestOptions.transform(new GlideCircleTransform(getContext()));
                Glide.with(getContext())
                        .setDefaultRequestOptions(requestOptions)
                        .load(image)
                        .into(ivSkinPhoto);
            }
            rlNoLogin.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            getFaceInfo();
        } else { // 登出
            llYijiance.setVisibility(View.GONE);
            llWeijiance.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
        }
    }

    /**
     * 删除文章，重新刷新界面
     *
     * @param userArticleDel
     */
    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        // Only the first article whose id matches is removed, and the loop then stops. An id that
        // is not in the list changes nothing but still causes a redraw. When the last article
        // goes, the whole article section is hidden.
        String articleId = userArticleDel.articleId;
        for (int i = 0; i < articleLists.size(); i++) {
            ArticleBean.DataListBean dataListBean = articleLists.get(i);
            if (dataListBean.getArticleId().equals(articleId)) {
                articleLists.remove(i);
                break;
            }
        }
        if (skinChangeJingXuanGridViewAdapter != null) {
            skinChangeJingXuanGridViewAdapter.notifyDataSetChanged();
        }
        if (articleLists.size() == 0) {
            llHaowen.setVisibility(View.GONE);
        }
    }

    /**
     * 肤质检测结果填充数据
     */
    private void setData() {
        // The flags are cleared before drawing, so the next call needs all three replies again.
        dataType[0] = 0;
        dataType[1] = 0;
        dataType[2] = 0;
        // The tested layout is hidden first and shown only when this reply parses and reports a
        // test; a failed or unparsable reply leaves it hidden.
        llYijiance.setVisibility(View.GONE);
        if (dataString[0].equals("")) {
            tvNodatas.setText("数据获取失败，点我可以刷新哦~");
            llNodatas.setVisibility(View.VISIBLE);
        } else {
            try {
                JSONObject json = new JSONObject(dataString[0]);
                if (json.getString("status").equals("success")) {
                    llNodatas.setVisibility(View.GONE);
                    if (json.getString("isTest").equals("0")) { // 未检测
                        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
                        llWeijiance.setVisibility(View.VISIBLE);
                        llYijiance.setVisibility(View.GONE);
                        tvSkinName.setText("未知");
                    } else {  // 已检测
                        scrollView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                        llWeijiance.setVisibility(View.GONE);
                        llYijiance.setVisibility(View.VISIBLE);
                        tvSkinName.setText(json.getString("skinTypeString"));
                        // The list is rebuilt from the four description parts, skipping empty
                        // ones. If only parts 1 and 3 have text, faceList holds two entries, and
                        // the result list still shows one row with its see-all link.
                        faceList.clear();
                        if (!json.getString("skinDescriptionPart1").equals("")) {
                            faceList.add(json.getString("skinDescriptionPart1"));
                        }
                        if (!json.getString("skinDescriptionPart2").equals("")) {
                            faceList.add(json.getString("skinDescriptionPart2"));
                        }
                        if (!json.getString("skinDescriptionPart3").equals("")) {
                            faceList.add(json.getString("skinDescriptionPart3"));
                        }
                        if (!json.getString("skinDescriptionPart4").equals("")) {
                            faceList.add(json.getString("skinDescriptionPart4"));
                        }
                        faceListRecyclerViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvNodatas.setText("数据获取失败，点我可以刷新哦~");
                    llNodatas.setVisibility(View.VISIBLE);
                    showToast(json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The article and product sections are each hidden when their reply is empty, unsuccessful
        // or has no items, independent of the face result.
        if (dataString[1].equals("")) { // 文章数据
            llHaowen.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // The article reply reports status as the string success, while the product reply
            // below uses the boolean isStatus.
            ArticleBean json = gson.fromJson(dataString[1], ArticleBean.class);
            if (json.getStatus().equals("success")) {
                articleLists.clear();
                articleLists.addAll(json.getDataList());
                if (articleLists.size() > 0) {
                    llHaowen.setVisibility(View.VISIBLE);
                    skinChangeJingXuanGridViewAdapter.notifyDataSetChanged();
                } else {
                    llHaowen.setVisibility(View.GONE);
                }
            } else {
                llHaowen.setVisibility(View.GONE);
            }
        }

        if (dataString[2].equals("")) { // 单品数据
            llDanpin.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            // The TypeToken keeps the generic ArrayList<ProductSeam> type, so Gson builds
            // ProductSeam items rather than plain maps.
            ResponseObject<ArrayList<ProductSeam>> json = gson.fromJson(dataString[2], new TypeToken<ResponseObject<ArrayList<ProductSeam>>>() {
            }.getType());
            if (json.isStatus()) {
                goodLists.clear();
                goodLists.addAll(json.getDataList());
                if (goodLists.size() > 0) {
                    llDanpin.setVisibility(View.VISIBLE);
                    goodsListRecyclerViewAdapter.notifyDataSetChanged();
                } else {
                    llDanpin.setVisibility(View.GONE);
                }
            } else {
                llDanpin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The handler is built with the no-argument constructor, so it delivers on the looper of the
     * thread that constructs the fragment, and all the view work below runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ButterKnife.unbind in onDestroyView nulls llWeijiance, so replies that arrive after
            // the view is gone are dropped here.
            if (llWeijiance == null) {
                return;
            }
            // The three result slots can arrive in any order, and the check after the switch runs
            // setData on whichever message completes the set. For example, if articles arrive
            // first, then the queued face result, then products, the product message is the one
            // that runs setData.
            switch (msg.what) {
                case GET_FACEINFO:  // 获取 皮肤肤质检测结果信息
                    setFaceInfo((String) msg.obj);
                    break;
                case GET_ARTICLESEAM:   // 获取文章专题
                    dataType[1] = 1;
                    dataString[1] = (String) msg.obj;
                    break;
                case GET_PRODUCTSEAM:   // 获取单品专题
                    dataType[2] = 1;
                    dataString[2] = (String) msg.obj;
                    break;
                case GET_PRODUCTSEAM_YES:   // 已检测的肤质检测结果
                    dataType[0] = 1;
                    dataString[0] = (String) msg.obj;
                    break;
            }
            if (dataType[0] == 1 && dataType[1] == 1 && dataType[2] == 1) {
                setData();
            }
        }
    };

    /**
     * 肤质 展示 适配器
     */
    class FaceListRecyclerViewAdapter extends RecyclerView.Adapter<FaceListRecyclerViewAdapter.GoodsHolder> {
        /**
         * After the constructor runs this field is faceList itself, and the initial empty list is
         * discarded.
         */
        private ArrayList<String> recyclerList = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public FaceListRecyclerViewAdapter(Context context, ArrayList<String> recyclerList) { // 构造方法，加载布局填充器
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.recyclerList = recyclerList;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {  // 创建 ViewHoulder，内部用黄油刀创建
            View inflate = inflater.inflate(R.layout.skintestresult_face_item, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);//分辨率动态适配
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {   // 绑定数据，重新创建 ViewHoulder 会回调到此方法
            // Square brackets stand in for HTML tags. "[empty]" first becomes a line break, then
            // every [ and ] becomes < and >. So "dry[empty]oily" turns into "dry<br>oily" before
            // Html.fromHtml renders it.
            String text = recyclerList.get(position).replace("[empty]", "[br]").replace("[", "<").replace("]", ">");
            holder.tvContent.setText(Html.fromHtml(text));
            // A single entry shows the divider and hides the see-all link. With two or more
            // entries, the one row shown also gets an underlined see-all link that opens
            // SkinTestResultActivity with every entry as a JSON array.
            if (recyclerList.size() == 1) {
                holder.vJiange.setVisibility(View.VISIBLE);
                holder.tvQuanbufuzhi.setVisibility(View.GONE);
            } else {
                holder.vJiange.setVisibility(View.GONE);
                holder.tvQuanbufuzhi.setVisibility(View.VISIBLE);
                holder.tvQuanbufuzhi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.tvQuanbufuzhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recyclerList.size() > 1) {
                            Intent intent = new Intent(context, SkinTestResultActivity.class);
                            intent.putExtra("list", new Gson().toJson(recyclerList));
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {    // item数量
            // At most one row is shown: 0 entries give 0 rows, 1 gives 1, and 4 still give 1, with
            // the rest reached through the see-all link.
            return recyclerList.size() <= 1 ? recyclerList.size() : 1;
        }

        /**
         * ButterKnife.bind in the constructor fills the fields, so they are set before
         * onBindViewHolder first receives the holder.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {   // 构造 ViewHoulder
            @Bind(R.id.iv_photo)
            ImageView ivPhoto;          // 皮肤检测结果图片
            @Bind(R.id.tv_quanbufuzhi)
            TextView tvQuanbufuzhi;     // 查看详情
            @Bind(R.id.tv_content)
            TextView tvContent;         // 检测结果数据
            @Bind(R.id.ll_main)
            LinearLayout llMain;
            @Bind(R.id.v_jiange)
            View vJiange;   // 分割线

            public GoodsHolder(View itemView) {
                super(itemView);     // View 被填入到ViewHoulder中, 然后把 ViewHoulder “扔”给 RecyclerView
                ButterKnife.bind(this, itemView);//绑定黄油刀
            }
        }
    }

    /**
     * 单品 展示 适配器
     */
    class GoodsListRecyclerViewAdapter extends RecyclerView.Adapter<GoodsListRecyclerViewAdapter.GoodsHolder> {
        /**
         * Holds the item bound most recently; the click listener does not use it and reads the
         * list at click time instead.
         */
        ProductSeam productSeam;
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<ProductSeam> gridViewlists = new ArrayList<>();

        public GoodsListRecyclerViewAdapter(Context context, ArrayList<ProductSeam> gridViewlists) { // 构造方法，加载布局填充器
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.gridViewlists = gridViewlists;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {  // 创建 ViewHoulder，内部用黄油刀创建
            View inflate = inflater.inflate(R.layout.item_skinchange_guanzhudanpin, parent, false);
            GoodsHolder typeHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);//分辨率动态适配
            return typeHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, final int position) {   // 绑定数据，重新创建 ViewHoulder 会回调到此方法
            productSeam = gridViewlists.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(productSeam.getImage())
                    .into(holder.ivGoodsShow);
            holder.tvGoodsName.setText(productSeam.getChina_name());
            String brandName = productSeam.getBrand_china_name();
            // A null or empty brand name is shown as 暂无 after the 品牌名： prefix.
            if (brandName == null || brandName.equals("")) {
                brandName = "暂无";
            }
            holder.tvGoodsBrand.setText("品牌名：" + brandName);
            // Tapping anywhere on the row opens the product page. position is captured at bind
            // time, and the product id is looked up in the list only when the row is tapped.
            holder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), Product_Info_Activity.class);
                    intent.putExtra("productId", gridViewlists.get(position).getProductId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {    // item数量
            // Unlike the result list, every product in goodLists gets a row; the product request
            // asks for four.
            return gridViewlists.size();
        }

        class GoodsHolder extends RecyclerView.ViewHolder {   // 构造 ViewHoulder
            @Bind(R.id.iv_goods_show)
            SimpleDraweeView ivGoodsShow; // 单品图片
            @Bind(R.id.tv_goods_name)
            TextView tvGoodsName;   // 单品名字
            @Bind(R.id.tv_goods_brand)
            TextView tvGoodsBrand;  // 单品品牌名字
            /**
             * The row's root view, kept so that the whole row can take the click.
             */
            View mainView;

            public GoodsHolder(View itemView) {
                super(itemView);        // View 被填入到ViewHoulder中, 然后把 ViewHoulder “扔”给 RecyclerView
                this.mainView = itemView;
                ButterKnife.bind(this, itemView);       //绑定黄油刀
            }
        }
    }

    /**
     * EventBus registration is ended in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Releases the bound view fields and ends what onCreateView registered, so no further events
     * reach this instance until its view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unbinding nulls every bound field, and the null check at the top of mHandler relies on
        // this to ignore late replies.
        ButterKnife.unbind(this);
    }
}
