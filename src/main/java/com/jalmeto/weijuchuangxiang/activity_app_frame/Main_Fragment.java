/*
 * Builds the app's home screen as a RecyclerView of nine fixed rows: banner, skin summary, entry
 * shortcuts, JP/KR rankings, scan and trial links, test articles, suggested users and FM articles.
 * onCreateView fires one signed POST request per data source, and each callback parses the JSON
 * with Gson into a field and posts a message to mHandler. The handler copies the data into the
 * backing lists and refreshes only the row at that fixed position. EventBus events for article
 * counters, login changes, follow changes and deletions update the same lists in place. The nested
 * adapters read those lists directly, so the lists are shared state between the fragment and every
 * adapter.
 */
package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.Goods_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.JP_Goods_Ranking_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_list.KR_Goods_Ranking_List_Activity;
import com.jalmeto.weijuchuangxiang.activity_goods_trial.Base_Trail_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_qrcode.Scan_Activity;
import com.jalmeto.weijuchuangxiang.activity_search_activity.Main_Search_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.Banner;
import com.jalmeto.weijuchuangxiang.bean.CommuntIndex;
import com.jalmeto.weijuchuangxiang.bean.FreshArticle;
import com.jalmeto.weijuchuangxiang.bean.FreshAttentionBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HotKeyWord;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.RankList;
import com.jalmeto.weijuchuangxiang.bean.UserArticleDel;
import com.jalmeto.weijuchuangxiang.bean.UserLike;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.BetterRecyclerView;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.ui.ScrollViewListener;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.ui.TopBanner;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * APP首页的Fragment
 */

public class Main_Fragment extends BaseFragment {
    private ImageView iv_main_saoyisao;
    private Large_LinearLayout ll_main_search;
    private BetterRecyclerView recycle_main;
    private Banner banner;
    private LinearLayoutManager layoutManager;
    private TextView tv_search_text;
    /**
     * Message codes for mHandler. Each request callback sends one code, and the switch in
     * handleMessage turns it into a list update and a refresh of one row. The codes must stay
     * distinct from each other and from the ones declared further down.
     */
    private static final int WHAT_GET_HOT_KEY_SUCC = 1007;//获取头部搜索热词
    private static final int WHAT_GET_BANNER_SUCC = 1008;//获取首页轮播图
    private static final int WHAT_GET_YOFO_TEST = 1012;//获取YOFO测评推荐列表
    private static final int WHAT_GET_YOFO_PIN = 1013;//获取YOFO频道推荐列表
    private static final int WHAT_GET_SKIN_TEST_NUMBER = 1014;//获取人类皮肤总个数
    private HotKeyWord hotKeyWord;
    /**
     * Rotation counter for the search-box hint. It only ever grows, and the handler takes it
     * modulo the keyword count, so it never has to be reset.
     */
    private int currentIndex = 0;
    private static final int WHAT_GET_JP_RANK = 1009;//获取日本榜单
    private static final int WHAT_GET_KR_RANK = 1010;//获取韩国榜单
    /**
     * Holds the view id of the checked radio button in the rank row, not an index. RankListAdapter
     * uses it to pick the KR or JP list, the "more" link uses it to pick the target screen, and
     * the rank row restores the selection from it on every rebind.
     */
    private int currentRank = R.id.rb_jp_rank;

    /**
     * Backing list for the JP ranking, replaced whole on each WHAT_GET_JP_RANK message.
     * RankListAdapter indexes it directly, so it must hold at least three items once that adapter
     * is attached.
     */
    private ArrayList<RankList.DataListBean> jpRankList = new ArrayList<>();
    private ArrayList<RankList.DataListBean> krRankList = new ArrayList<>();
    /**
     * Recreated each time row 3 is bound. The radio listener refreshes whichever instance was
     * created last.
     */
    private RankListAdapter rankListAdapter;
    private static final int WHAT_GET_USER_LIKE = 1011;//获取可能的用户
    /**
     * Last parsed suggested-user response. It is written on the callback and read by the
     * WHAT_GET_USER_LIKE branch of the handler.
     */
    private UserLike userLikeBean;
    /**
     * Suggested users shown in row 7. The list is replaced per page, and its items' follow flags
     * are changed in place by the follow and login events.
     */
    private ArrayList<UserLike.DataListBean> userLikeList = new ArrayList<>();
    /**
     * Recreated on each bind of row 7. The FreshAttentionBean handler uses it to refresh a single
     * user cell.
     */
    private UserLikeAdapter userListAdapter;

    private ArrayList<ArticleBean.DataListBean> yofoTestList = new ArrayList<>();//YOFO测评的数据
    private ArrayList<ArticleBean.DataListBean> yofoFmList = new ArrayList<>();//YOFO_FM的数据

    private MainViewAdapter adapter;
    /**
     * Raw hot-keyword response body. The search click passes it on as an extra so the search
     * screen can reuse it without a second request.
     */
    private String hotKeyJson;
    /**
     * Total count from the skin-number request, kept as the server's string and shown in row 1
     * when the user has no known skin type.
     */
    private String totalNum;
    /**
     * Only the JP ranking response sets this. Its value decides for both ranking lists whether the
     * skin-match circle is shown (1) or hidden.
     */
    private int isDisplaySkinPercent;
    private ArticleBean fmArticle;
    private ArticleBean testArticle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. The user id is read first so that every request below carries it.
        // The adapter is set before any request starts, because the callbacks refresh rows through
        // it. The requests run in parallel and can finish in any order; each one refreshes only
        // its own row.
        View view = inflater.inflate(R.layout.activity_main, container, false);
        AutoUtils.auto(view);
        //获取当前登陆用户userId
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        //注册订阅者
        EventBus.getDefault().register(this);
        // initView must run before setRecyclerView, because it looks up recycle_main, which
        // setRecyclerView then configures.
        initView(view);
        setRecyclerView();
        adapter = new MainViewAdapter(getActivity());
        recycle_main.setAdapter(adapter);
        getHotKey();//获取搜索框热词
        getBannerImage();//设置轮播图
        getSkinTestNumber();//获取皮肤测试人数
        getJPRankList();//获取首页日本榜单
        getKRRankList();//获取首页韩国榜单
        // Starts at currentUserPage, which is 1 on first creation. The swap button and login
        // changes move it later.
        getLikeUser(currentUserPage);//推荐用户
        getYofoTest();//YOFO测评
        getYofoFm();//来自YOFO电台
        return view;
    }

    /**
     * Looks up the header views and wires the search box, the scan icon and the scroll listener.
     */
    private void initView(View view) {
        recycle_main = (BetterRecyclerView) view.findViewById(R.id.recycle_main);
        ll_main_search = (Large_LinearLayout) view.findViewById(R.id.ll_main_search);
        tv_search_text = (TextView) view.findViewById(R.id.tv_search_text);
        iv_main_saoyisao = (ImageView) view.findViewById(R.id.iv_main_saoyisao);
        //进入搜索
        ll_main_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Main_Search_Activity.class);
                // The search screen gets the hint currently shown, which the rotation in the
                // handler changes every three seconds. The keyword JSON is sent only once the
                // hot-key response has arrived.
                String clickText = tv_search_text.getText().toString();
                intent.putExtra("clickText", clickText);
                if (!TextUtils.isEmpty(hotKeyJson)) {
                    intent.putExtra("hotKeyJson", hotKeyJson);
                }
                startActivity(intent);
            }
        });

        //二维码的点击响应
        iv_main_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Scan_Activity.class);
                intent.putExtra("selectType", "2");//1-检验真伪扫码 2-检测肤质扫码
                startActivity(intent);
            }
        });

        recycle_main.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Sets isLoading only when the last visible position is the adapter's final row
                // and a further page is still allowed. getArtile's callbacks clear the flag again.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    if (!isLoading && nextLoading) {
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void setRecyclerView() {
        // Kept as a field because the scroll listener asks it for the last visible position.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_main.setLayoutManager(layoutManager);
    }

    //获取搜索框热词
    private void getHotKey() {
        // Every request in this class is signed the same way. The timestamp is the current time in
        // whole seconds; for example, 12345678 ms gives "12345". MD5Util.sortString hashes the map
        // before "signature" is added, so the signature covers every other parameter but not
        // itself.
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.SEARCH_HOT_KEY, mapDatas);
        OkHttpUtils.post().url(HttpUrl.SEARCH_HOT_KEY).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取搜索框热词onError:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取搜索框热词:" + response);
                Gson gson = new Gson();
                // The raw body is stored in hotKeyJson even when the status is not "success". The
                // rotation starts only on success.
                hotKeyWord = gson.fromJson(response, HotKeyWord.class);
                if (hotKeyWord.getStatus().equals("success")) {
                    // Sent once here. From then on the handler branch re-sends the message to
                    // itself with a delay, which keeps the hint rotating.
                    mHandler.sendEmptyMessage(WHAT_GET_HOT_KEY_SUCC);
                }
                hotKeyJson = response;
            }
        });
    }

    //获取轮播图
    private void getBannerImage() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.MAIN_PAGE_BANNER, mapDatas);
        OkHttpUtils.post().url(HttpUrl.MAIN_PAGE_BANNER).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取首页轮播图片onError:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取首页轮播图片:" + response);

                Gson gson = new Gson();
                // No status check is made. The message is always sent, and the banner row rebinds
                // from whatever was parsed.
                banner = gson.fromJson(response, Banner.class);
                mHandler.sendEmptyMessage(WHAT_GET_BANNER_SUCC);

            }
        });
    }

    //获取人类皮肤总个数
    private void getSkinTestNumber() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.MAIN_SKIN_TEST_NUMBER, mapDatas);
        OkHttpUtils.post().url(HttpUrl.MAIN_SKIN_TEST_NUMBER).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取首页测试人数onError:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取首页测试人数:" + response);
                Gson gson = new Gson();
                HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                // Kept as a string and shown unchanged in row 1 of the list.
                totalNum = httpNormal.getTotalNum();
                mHandler.sendEmptyMessage(WHAT_GET_SKIN_TEST_NUMBER);
            }
        });
    }

    //获取首页日本榜单
    private void getJPRankList() {
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        // Asks for five items, but RankListAdapter shows only the first three of them.
        mapDatas.put("page", "1");
        mapDatas.put("pageSize", "5");
        mapDatas.put("country", "jp");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.MAIN_RANK_PRODUCT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.MAIN_RANK_PRODUCT).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取首页日本排行榜onError:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取首页日本排行榜:" + response);
                Gson gson = new Gson();
                RankList rankList = gson.fromJson(response, RankList.class);
                // Only the JP callback stores this flag. It later controls the match display for
                // the KR list too.
                isDisplaySkinPercent = rankList.getIsDisplaySkinPercent();
                Message message = mHandler.obtainMessage();
                message.what = WHAT_GET_JP_RANK;
                // The parsed result travels inside the Message rather than a field, so the JP and
                // KR responses cannot overwrite each other before the handler runs.
                message.obj = rankList;
                mHandler.sendMessage(message);
            }
        });
    }

    //获取首页韩国榜单
    private void getKRRankList() {
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", "1");
        mapDatas.put("pageSize", "5");
        mapDatas.put("country", "kr");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.MAIN_RANK_PRODUCT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.MAIN_RANK_PRODUCT).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取首页韩国排行榜onError:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取首页韩国排行榜:" + response);
                Gson gson = new Gson();
                RankList rankList = gson.fromJson(response, RankList.class);
                // Same path as the JP list, but the result goes to the KR branch. Both branches
                // refresh the same row 3.
                Message message = mHandler.obtainMessage();
                message.what = WHAT_GET_KR_RANK;
                message.obj = rankList;
                mHandler.sendMessage(message);
            }
        });
    }

    //获取YOFO测评数据
    private void getYofoTest() {
        Map<String, String> mapDatas = new HashMap<>();
        // Re-reads the user id from UserSingle here rather than relying on the value read in
        // onCreateView.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", "1");
        // cate_id "2" selects the test articles and "1" selects the FM articles in getYofoFm. Both
        // ask for two items, which matches YoFoAdapter's fixed count of 2.
        mapDatas.put("cate_id", "2");
        mapDatas.put("pageSize", "2");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_ALL).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "首页--yofo测评error: " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "首页--yofo测评:" + response);
                Gson gson = new Gson();
                testArticle = gson.fromJson(response, ArticleBean.class);
                mHandler.sendEmptyMessage(WHAT_GET_YOFO_TEST);
            }
        });
    }

    //获取YOFO电台数据
    private void getYofoFm() {
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", "1");
        mapDatas.put("cate_id", "1");
        mapDatas.put("pageSize", "2");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_ALL).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "首页--yofo频道error: " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "首页--yofo频道:" + response);
                Gson gson = new Gson();
                fmArticle = gson.fromJson(response, ArticleBean.class);
                mHandler.sendEmptyMessage(WHAT_GET_YOFO_PIN);
            }
        });
    }

    //获取推荐用户
    private void getLikeUser(int page) {
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "5");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.MAIN_USER_LIKE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.MAIN_USER_LIKE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取首页用户推荐列表" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取首页用户推荐列表:" + response);
                Gson gson = new Gson();
                userLikeBean = gson.fromJson(response, UserLike.class);
                mHandler.sendEmptyMessage(WHAT_GET_USER_LIKE);
            }
        });
    }


    private String currentUserId;
    /**
     * isLoading blocks a second page request while one is in flight. nextLoading becomes false
     * once the server returns an empty page or a request fails, and it decides what the final
     * load-more row shows.
     */
    private boolean isLoading = false;//是否加载中
    private boolean nextLoading = true;//后续是否允许加载下一页
    /**
     * The server's echo of the last page number that returned data. currentUserPage pages the
     * suggested users separately.
     */
    private int currentPage = 1;
    private int currentUserPage = 1;

    /**
     * Accumulated article pages: page 1 replaces the list and later pages append to it. The
     * UserArticleDel event removes items from it by id.
     */
    private ArrayList<ArticleBean.DataListBean> articleList = new ArrayList<>();//首页文章
    private static final int WHAT_NONE_DATA = 1001;
    private static final int WHAT_GET_FIRST_DATA = 1002;
    private static final int WHAT_GET_NORMAL_DATA = 1003;
    private static final int WHAT_INFINI_SHOW = 1006;

    //获取所有的文章信息
    private void getArtile(final int page) {
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("type", "firstPage");
        mapDatas.put("page", page + "");
        mapDatas.put("pageSize", "10");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5Code = MD5Util.sortString(mapDatas);
        mapDatas.put("signature", md5Code);
        HttpUrl.logUrl(HttpUrl.ARTICLE_ALL, mapDatas);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_ALL).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "获取首页文章onError:" + e.toString());
                // A failure clears both flags, so no further page is requested until something
                // sets nextLoading again.
                isLoading = false;
                nextLoading = false;
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "获取首页文章:" + response);
                // The flag is cleared before parsing, so a response that is not "success" still
                // releases the loading lock.
                isLoading = false;
                Gson gson = new Gson();
                ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                if (articleBean.getStatus().equals("success")) {
                    if (page == 1) {
                        if (articleBean.getDataList().size() == 0) {
                        }
                    }
                    Message message = mHandler.obtainMessage();
                    if (articleBean.getDataList().size() == 0) {
                        KLog.e("" + articleBean.getDataList().size());
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage is updated only when the page has items. An empty page
                        // leaves it at the last page that had data.
                        currentPage = articleBean.getPage();
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = articleBean.getDataList();
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * A no-argument Handler delivers to the Looper of the thread that builds the fragment. Every
     * list change and adapter refresh driven by network callbacks goes through this one queue, so
     * those changes run one at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    //走到这里，肯定没数据了
                    KLog.e("没有数据了");
                    nextLoading = false;
                    adapter.notifyDataSetChanged();
                    break;

                case WHAT_GET_FIRST_DATA://第一页数据请求成功
                    // Page 1 replaces the list rather than appending, so a reload does not
                    // duplicate articles. Paging is allowed again afterwards.
                    ArrayList<ArticleBean.DataListBean> dataList = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    articleList.clear();
                    articleList.addAll(dataList);
                    nextLoading = true;
                    adapter.notifyDataSetChanged();
                    break;
                case WHAT_GET_NORMAL_DATA://第N页请求成功
                    ArrayList<ArticleBean.DataListBean> nextPage = (ArrayList<ArticleBean.DataListBean>) msg.obj;
                    articleList.addAll(nextPage);
                    nextLoading = true;
                    adapter.notifyDataSetChanged();
                    break;

                case WHAT_INFINI_SHOW:
                    // Posted from the article-deletion event. The null check covers a message that
                    // arrives before the adapter exists.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case WHAT_GET_HOT_KEY_SUCC:
                    List<HotKeyWord.DataListBean> hotList = hotKeyWord.getDataList();
                    if (hotList.size() > 0) {
                        // Shows the keywords in a loop. With three keywords the counter values
                        // 0,1,2,3 map to indices 0,1,2,0. The message re-posts itself every 3000
                        // ms and stops only when the list is empty or onDestroy removes it.
                        HotKeyWord.DataListBean dataListBean = hotList.get(currentIndex % hotList.size());
                        currentIndex++;
                        tv_search_text.setText(dataListBean.getName());
                        mHandler.sendEmptyMessageDelayed(WHAT_GET_HOT_KEY_SUCC, 3000);
                    }

                    break;
                case WHAT_GET_BANNER_SUCC:
                    // Each notifyItemChanged position below must match the row order in
                    // MainViewAdapter.getItemViewType: 0 banner, 1 skin, 3 ranking, 6 test
                    // articles, 7 users, 8 FM articles.
                    adapter.notifyItemChanged(0);
                    break;
                case WHAT_GET_JP_RANK:
                    // The list is cleared and refilled in place rather than reassigned, because
                    // RankListAdapter holds no copy and reads this same list object.
                    jpRankList.clear();
                    RankList jpRank = (RankList) msg.obj;
                    jpRankList.addAll(jpRank.getDataList());
                    adapter.notifyItemChanged(3);
                    KLog.e("TAG", "日本排行榜添加数据：" + jpRankList.size());
                    break;
                case WHAT_GET_KR_RANK:
                    krRankList.clear();
                    RankList krRank = (RankList) msg.obj;
                    krRankList.addAll(krRank.getDataList());
                    adapter.notifyItemChanged(3);
                    KLog.e("TAG", "韩国排行榜添加数据：" + krRankList.size());
                    break;

                case WHAT_GET_USER_LIKE:
                    // The previous page of suggested users is dropped, so the swap button shows a
                    // fresh set of five rather than a longer list.
                    userLikeList.clear();
                    userLikeList.addAll(userLikeBean.getDataList());
                    adapter.notifyItemChanged(7);
                    break;

                case WHAT_GET_YOFO_TEST:
                    yofoTestList.clear();
                    yofoTestList.addAll(testArticle.getDataList());
                    adapter.notifyItemChanged(6);
                    break;
                case WHAT_GET_YOFO_PIN:
                    yofoFmList.clear();
                    yofoFmList.addAll(fmArticle.getDataList());
                    adapter.notifyItemChanged(8);
                    break;
                case WHAT_GET_SKIN_TEST_NUMBER:
                    adapter.notifyItemChanged(1);
                    break;


            }
        }
    };

    //关注用户
    private void attention(String userId, String fromUserId) {
        // userId is the user to follow and fromUserId is the signed-in user. On success the
        // FreshAttentionBean this posts is also received by this fragment's own onEvent, which
        // flips the button in the user row.
        Map<String, String> map_comment = new HashMap<String, String>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5 = MD5Util.sortString(map_comment);
        map_comment.put("signature", md5);
        HttpUrl.logUrl(HttpUrl.ATTENTION, map_comment);
        OkHttpUtils.post().url(HttpUrl.ATTENTION).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "进行关注:" + e.getMessage());
                Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "文章详情---关注：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                // The server's message is shown whether or not the status is "success". Only
                // success posts the event.
                Toast.makeText(getActivity(), normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {//关注成功
                    KLog.e("TAG", "发送消息消息---刷新关注人的动态");
                    EventBus.getDefault().post(new FreshAttentionBean(userId, 1));//关注
                }

            }
        });
    }

    //取消关注
    private void cancleAttention(String userId, String fromUserId) {
        // Mirror of attention. On success it posts the same event with isAttent 0, so every
        // subscriber, this fragment included, clears the followed state.
        Map<String, String> map_comment = new HashMap<String, String>();
        map_comment.put("userId", userId);
        map_comment.put("fromUserId", fromUserId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        String md5 = MD5Util.sortString(map_comment);
        map_comment.put("signature", md5);
        HttpUrl.logUrl(HttpUrl.CANCLE_ATTENTION, map_comment);
        OkHttpUtils.post().url(HttpUrl.CANCLE_ATTENTION).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "取消关注:" + e.getMessage());
                Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "取消关注：" + response);
                Gson gson = new Gson();
                HttpNormal normal = gson.fromJson(response, HttpNormal.class);
                Toast.makeText(getActivity(), normal.getMessage(), Toast.LENGTH_SHORT).show();
                if (normal.getStatus().equals("success")) {//取消关注成功
                    KLog.e("TAG", "发送消息消息---刷新关注人的动态");
                    EventBus.getDefault().post(new FreshAttentionBean(userId, 0));//取消关注
                }
            }
        });
    }

    /**
     * Entry point for the skin test. A signed-out user is sent to login with operaType MAIN_TEST,
     * so a matching FreshUserInfo event can re-enter here after login. A signed-in user without a
     * skin type is switched to HomeActivity's tab 1. A user who already has a skin type gets no
     * action.
     */
    private void toSkinTest() {
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        String skinType = UserSingle.getInstance(getActivity()).getSkinType();
        //进行测肤前判断是否登录
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            intent.putExtra("fromActivity", Main_Fragment.class.getName());
            intent.putExtra("operaType", FreshUserInfo.MAIN_TEST);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(skinType)) {
                ((HomeActivity) getActivity()).changeFragment(1);
            }
        }
    }

    /**
     * Set to the tapped position before a follow or unfollow request is sent.
     */
    private int userLikeIndex = -1;

    //消息的接收
    @Subscribe
    public void onEvent(FreshArticle freshArticle) {
        KLog.e("TAG", "主页接收到文章消息：" + freshArticle.getArticleId());
        if (!TextUtils.isEmpty(freshArticle.getArticleId())) {
            KLog.e("TAG", "主页进入文章查找阶段");
            // The loop does not break on a match, so every copy with the same id in the list is
            // updated.
            for (int i = 0; i < yofoTestList.size(); i++) {
                ArticleBean.DataListBean dataListBean = yofoTestList.get(i);
                if (dataListBean.getArticleId().equals(freshArticle.getArticleId())) {
                    //刷新数据
                    dataListBean.setPraise("" + freshArticle.getPraiseNum());
                    dataListBean.setCollect("" + freshArticle.getCollectNum());
                    dataListBean.setComment("" + freshArticle.getCommentNum());
                    int share = Integer.parseInt(dataListBean.getShare());
                    share += freshArticle.getShareNum();
                    dataListBean.setShare("" + share);
                    int view = Integer.parseInt(dataListBean.getView_times());
                    view += freshArticle.getViewNum();
                    dataListBean.setView_times("" + view);
                    KLog.e("TAG", "yofo测评匹配到数据  view:" + dataListBean.getView_times());
                }
            }
            for (int i = 0; i < yofoFmList.size(); i++) {
                ArticleBean.DataListBean dataListBean = yofoFmList.get(i);
                if (dataListBean.getArticleId().equals(freshArticle.getArticleId())) {
                    //刷新数据
                    dataListBean.setPraise("" + freshArticle.getPraiseNum());
                    dataListBean.setCollect("" + freshArticle.getCollectNum());
                    dataListBean.setComment("" + freshArticle.getCommentNum());
                    int share = Integer.parseInt(dataListBean.getShare());
                    share += freshArticle.getShareNum();
                    dataListBean.setShare("" + share);
                    int view = Integer.parseInt(dataListBean.getView_times());
                    view += freshArticle.getViewNum();
                    dataListBean.setView_times("" + view);
                }
            }
            // Refreshes every row, because a match may sit in row 6, row 8 or both.
            adapter.notifyDataSetChanged();
        }
    }

    //消息的接收
    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // Re-reads the login state, since this event arrives after a login or logout. When signed
        // in, it may continue a skin test that was started before login, refreshes the skin row,
        // and reloads suggested users from page 1 so their follow flags match the new user. When
        // signed out, it only clears every follow flag locally.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        String operaType = freshUserInfo.operaType;
        if (!TextUtils.isEmpty(currentUserId)) {
            if (!TextUtils.isEmpty(operaType)) {
                if (operaType.equals(FreshUserInfo.MAIN_TEST)) {//请求测试
                    toSkinTest();
                }
            }
            adapter.notifyItemChanged(1);
            currentUserPage = 1;
            getLikeUser(currentUserPage);
        } else {
            adapter.notifyItemChanged(1);
            for (int i = 0; i < userLikeList.size(); i++) {
                userLikeList.get(i).setAtten(false);
            }
            adapter.notifyItemChanged(7);
        }
    }


    //用户关注的添加
    @Subscribe
    public void onEvent(FreshAttentionBean attentionBean) {
        // Stops at the first user with a matching id and refreshes only that cell inside the
        // nested user list.
        for (int i = 0; i < userLikeList.size(); i++) {
            UserLike.DataListBean dataListBean = userLikeList.get(i);
            if (dataListBean.getUserId().equals(attentionBean.userId)) {
                // isAttent 1 means followed. Any other value is treated as not followed.
                dataListBean.setAtten(attentionBean.isAttent == 1 ? true : false);
                userListAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe
    public void onEvent(UserArticleDel userArticleDel) {
        // Removes the first article whose id matches. The refresh goes through the handler queue
        // rather than touching the adapter directly from the event.
        String article = userArticleDel.articleId;
        for (int i = 0; i < articleList.size(); i++) {
            ArticleBean.DataListBean dataListBean = articleList.get(i);
            if (dataListBean.getArticleId().equals(article)) {
                articleList.remove(i);
                break;
            }
        }
        mHandler.sendEmptyMessage(WHAT_INFINI_SHOW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-repeating hot-keyword message so the rotation stops writing to the
        // search box after the fragment is destroyed. The EventBus registration made in
        // onCreateView is released here.
        mHandler.removeMessages(WHAT_GET_HOT_KEY_SUCC);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fixed-layout adapter: each position maps to exactly one view type, and each type to its own
     * layout and holder fields. The rows hold no data of their own. onBindViewHolder reads the
     * fragment's fields and lists, so refreshing a row means calling notifyItemChanged at its
     * position.
     */
    class MainViewAdapter extends RecyclerView.Adapter<MainViewAdapter.MainHolder> {
        final int TYPE_BANNER_SHOW = 1001;//轮播图类型
        final int TYPE_SKIN_SHOW = 1002;//皮肤展示
        final int TYPE_PEODUCT_ARTICLE = 1003;//产品接龙&达人秀场
        final int TYPE_MAIN_RANK = 1004;//榜单
        final int TYPE_COMING = 1005;//神器来临
        final int TYPE_SAO_FULI = 1006;//扫描福利
        final int TYPE_YOFO_SHOW = 1007;//YOFO测评
        final int TYPE_USER_LIKE = 1008;//有意思的人
        final int TYPE_YOFO_PINDAO = 1009;//YOFO电台
        final int TYPE_LIST_LOAD_MORE = 1011;//加载更多


        private Context mContext;

        public MainViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions outside 0–9 return -1, which onCreateViewHolder has no case for.
            int type = -1;
            if (position == 0) {
                type = TYPE_BANNER_SHOW;//轮播图
            } else if (position == 1) {
                type = TYPE_SKIN_SHOW;//皮肤展示
            } else if (position == 2) {
                type = TYPE_PEODUCT_ARTICLE;//产品接龙&达人秀场
            } else if (position == 3) {
                type = TYPE_MAIN_RANK;//榜单
            } else if (position == 4) {
                type = TYPE_COMING;//神器来临
            } else if (position == 5) {
                type = TYPE_SAO_FULI;//扫描福利
            } else if (position == 6) {
                type = TYPE_YOFO_SHOW;//YOFO测评
            } else if (position == 7) {
                type = TYPE_USER_LIKE;//有意思的人
            } else if (position == 8) {
                type = TYPE_YOFO_PINDAO;//YOFO电台
            } else if (position == 9) {
                type = TYPE_LIST_LOAD_MORE;
            }
            return type;
        }

        @Override
        public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            MainHolder holder = null;
            // Each case passes its type to MainHolder so that the holder looks up only the views
            // that exist in that layout.
            switch (viewType) {
                case TYPE_BANNER_SHOW:
                    view = inflater.inflate(R.layout.item_main_banner, parent, false);
                    holder = new MainHolder(TYPE_BANNER_SHOW, view);
                    break;
                case TYPE_SKIN_SHOW:
                    view = inflater.inflate(R.layout.item_main_skin_show, parent, false);
                    holder = new MainHolder(TYPE_SKIN_SHOW, view);
                    break;
                case TYPE_PEODUCT_ARTICLE:
                    view = inflater.inflate(R.layout.item_main_product_seam, parent, false);
                    holder = new MainHolder(TYPE_PEODUCT_ARTICLE, view);
                    break;
                case TYPE_MAIN_RANK:
                    view = inflater.inflate(R.layout.item_main_rank_list, parent, false);
                    holder = new MainHolder(TYPE_MAIN_RANK, view);
                    break;
                case TYPE_COMING:
                    view = inflater.inflate(R.layout.item_main_coming, parent, false);
                    holder = new MainHolder(TYPE_COMING, view);
                    break;
                case TYPE_SAO_FULI:
                    view = inflater.inflate(R.layout.item_main_sao_trial, parent, false);
                    holder = new MainHolder(TYPE_SAO_FULI, view);
                    break;
                case TYPE_YOFO_SHOW:
                    view = inflater.inflate(R.layout.item_main_yofo_test, parent, false);
                    holder = new MainHolder(TYPE_YOFO_SHOW, view);
                    break;
                case TYPE_USER_LIKE:
                    view = inflater.inflate(R.layout.item_main_like_user, parent, false);
                    holder = new MainHolder(TYPE_USER_LIKE, view);
                    break;
                case TYPE_YOFO_PINDAO:
                    view = inflater.inflate(R.layout.item_main_yofo_fm, parent, false);
                    holder = new MainHolder(TYPE_YOFO_PINDAO, view);
                    break;
                case TYPE_LIST_LOAD_MORE:
                    view = inflater.inflate(R.layout.layout_list_load_more, parent, false);
                    holder = new MainHolder(TYPE_LIST_LOAD_MORE, view);
                    break;
            }
            AutoUtils.auto(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(MainHolder holder, int position) {
            // Recomputes the type from the position instead of asking the holder. This works
            // because the position-to-type mapping never changes.
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_BANNER_SHOW) {
                List<String> imageList = new ArrayList<>();
                // Before the banner response arrives, banner is null and the row is left unbound.
                // Once it arrives, the image URLs are taken in server order and a click opens the
                // web view for the DataBean at the same index.
                if (banner != null) {
                    final List<Banner.DataBean> dataList = banner.getData();
                    for (int i = 0; i < dataList.size(); i++) {
                        Banner.DataBean dataBean = dataList.get(i);
                        imageList.add(dataBean.getImage());
                    }
                    holder.item_top_banner.setImagesUrl(imageList);
                    holder.item_top_banner.setOnItemClickListener(new TopBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            StartToActivity.showWebView(mContext, dataList.get(position));
                        }
                    });
                }
            } else if (itemViewType == TYPE_SKIN_SHOW) {
                // Three checks decide the row. No user id or no skin type shows the prompt with
                // the tested-user total. Only when both are present are the avatar and skin name
                // shown. For example, a signed-in user with no skin type still sees the prompt.
                if (TextUtils.isEmpty(currentUserId)) {
                    holder.rl_know_skin.setVisibility(View.GONE);
                    holder.rl_no_skin.setVisibility(View.VISIBLE);
                    holder.tv_show_skin_number.setText(totalNum);
                }
                String skinType = UserSingle.getInstance(getActivity()).getSkinType();
                if (TextUtils.isEmpty(skinType)) {
                    holder.rl_know_skin.setVisibility(View.GONE);
                    holder.rl_no_skin.setVisibility(View.VISIBLE);
                    holder.tv_show_skin_number.setText(totalNum);
                }
                if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(skinType)) {
                    holder.rl_know_skin.setVisibility(View.VISIBLE);
                    holder.rl_no_skin.setVisibility(View.GONE);
                    //头像的加载
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.user_icon);
                    requestOptions.error(R.mipmap.user_icon);
                    // circleCrop plus GlideCircleTransform makes the avatar round, and the
                    // placeholder or error image stands in while it loads or if it fails.
                    requestOptions.circleCrop();
                    requestOptions.transform(new GlideCircleTransform(mContext));
                    Glide.with(mContext).
                            setDefaultRequestOptions(requestOptions).
                            load(UserSingle.getInstance(getActivity()).getImage()).
                            into(holder.iv_main_user_icon);
                    holder.tv_user_skin_name.setText(skinType);

                }
                holder.tv_to_skin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSkinTest();
                    }
                });

            } else if (itemViewType == TYPE_PEODUCT_ARTICLE) {
                holder.rl_to_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Goods_List_Activity.class);
                        startActivity(intent);
                    }
                });

                holder.rl_to_seam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) getActivity()).changeFragment(2);
                        EventBus.getDefault().post(new CommuntIndex(CommuntIndex.SEAM_ARTICLE));
                    }
                });
            } else if (itemViewType == TYPE_MAIN_RANK) {
                // Restores the last chosen ranking, because a rebind from a JP or KR refresh gives
                // a holder whose group may show a different selection.
                holder.rg_main_rank.check(currentRank);
                holder.rg_main_rank.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                        KLog.e("TAG", "点击了排行榜切换");
                        //数据显示的切换
                        currentRank = i;
                        rankListAdapter.notifyDataSetChanged();

                    }
                });

                holder.tv_rank_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentRank == R.id.rb_jp_rank) {
                            Intent intent = new Intent(mContext, JP_Goods_Ranking_List_Activity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, KR_Goods_Ranking_List_Activity.class);
                            startActivity(intent);
                        }
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.product_rank_show.setLayoutManager(layoutManager);
                RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2, Color.rgb(242, 242, 242));
                holder.product_rank_show.addItemDecoration(divider);
                // The nested adapter is attached only once the JP list has items, because
                // RankListAdapter always reports three cells and reads the lists by index.
                if (jpRankList.size() > 0) {
                    rankListAdapter = new RankListAdapter(mContext);
                    holder.product_rank_show.setAdapter(rankListAdapter);
                }

            } else if (itemViewType == TYPE_COMING) {
                holder.rl_im_coming.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "神器来临", Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (itemViewType == TYPE_SAO_FULI) {
                holder.rl_main_saoyisao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Scan_Activity.class);
                        intent.putExtra("selectType", "2");//1-检验真伪扫码 2-检测肤质扫码
                        startActivity(intent);
                    }
                });

                holder.rl_main_fuli.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, Base_Trail_Activity.class);
                        startActivity(intent);
                    }
                });

            } else if (itemViewType == TYPE_YOFO_SHOW) {

                holder.tv_to_yofo_test.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) getActivity()).changeFragment(2);
                        EventBus.getDefault().post(new CommuntIndex(CommuntIndex.ATTEN_YOFO_TEST));
                    }
                });

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.list_yofo_trial.setLayoutManager(layoutManager);
                RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2, Color.rgb(242, 242, 242));
                holder.list_yofo_trial.addItemDecoration(divider);
                // Attached only when data exists. YoFoAdapter always reports two cells, so an
                // empty list would fail on get(0).
                if (yofoTestList.size() > 0) {
                    YoFoAdapter yoFoAdapter = new YoFoAdapter(mContext, false);
                    holder.list_yofo_trial.setAdapter(yoFoAdapter);
                }
            } else if (itemViewType == TYPE_USER_LIKE) {
                holder.to_change_page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for the next page of suggested users. The handler replaces the
                        // current five with the new page rather than appending.
                        currentUserPage++;
                        getLikeUser(currentUserPage);
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_like_user.setLayoutManager(layoutManager);
                //推荐用户列表
                userListAdapter = new UserLikeAdapter(mContext);
                holder.recycler_like_user.setAdapter(userListAdapter);
            } else if (itemViewType == TYPE_YOFO_PINDAO) {

                holder.tv_to_yofo_pindao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) getActivity()).changeFragment(2);
                        EventBus.getDefault().post(new CommuntIndex(CommuntIndex.ATTEN_YOFO_PINGDAO));
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.recycler_yofo_fm.setLayoutManager(layoutManager);
                RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2, Color.rgb(242, 242, 242));
                holder.recycler_yofo_fm.addItemDecoration(divider);
                if (yofoFmList.size() > 0) {
                    YoFoAdapter yoFoAdapter = new YoFoAdapter(mContext, true);
                    holder.recycler_yofo_fm.setAdapter(yoFoAdapter);
                }
            } else if (itemViewType == TYPE_LIST_LOAD_MORE) {
                // Shows the loading indicator while more pages are allowed, and the end-of-list
                // view once nextLoading is false.
                if (nextLoading) {
                    holder.ll_load_more_ing.setVisibility(View.VISIBLE);
                    holder.rl_load_more_none.setVisibility(View.GONE);
                } else {
                    holder.rl_load_more_none.setVisibility(View.VISIBLE);
                    holder.ll_load_more_ing.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemCount() {
            // Fixed at nine rows, positions 0 to 8. The hard-coded notifyItemChanged positions in
            // mHandler depend on this count and on the row order.
            return 9;
        }

        class MainHolder extends RecyclerView.ViewHolder {
            TopBanner item_top_banner;//轮播图
            RelativeLayout rl_know_skin;
            ImageView iv_main_user_icon;
            TextView tv_user_skin_name;
            LinearLayout rl_no_skin;
            TextView tv_to_skin;
            TextView tv_show_skin_number;
            Large_RelativeLayout rl_to_product;
            Large_RelativeLayout rl_to_seam;
            XRadioGroup rg_main_rank;
            RadioButton rb_jp_rank;
            RadioButton rb_kr_rank;
            RecyclerView product_rank_show;
            TextView tv_rank_more;
            Large_RelativeLayout rl_im_coming;
            Large_RelativeLayout rl_main_saoyisao;
            Large_RelativeLayout rl_main_fuli;
            TextView tv_to_yofo_test;
            RecyclerView list_yofo_trial;
            TextView to_change_page;
            RecyclerView recycler_like_user;
            TextView tv_to_yofo_pindao;
            RecyclerView recycler_yofo_fm;
            LinearLayout ll_load_more_ing;
            RelativeLayout rl_load_more_none;

            /**
             * Only the fields of the given viewType are filled; the rest stay null.
             * onBindViewHolder must therefore touch only the fields for the row type it is
             * binding.
             */
            public MainHolder(int viewType, View itemView) {
                super(itemView);
                switch (viewType) {
                    case TYPE_BANNER_SHOW:
                        item_top_banner = (TopBanner) itemView.findViewById(R.id.item_top_banner);
                        break;
                    case TYPE_SKIN_SHOW:
                        rl_know_skin = (RelativeLayout) itemView.findViewById(R.id.rl_know_skin);
                        iv_main_user_icon = (ImageView) itemView.findViewById(R.id.iv_main_user_icon);
                        tv_user_skin_name = (TextView) itemView.findViewById(R.id.tv_user_skin_name);
                        rl_no_skin = (LinearLayout) itemView.findViewById(R.id.rl_no_skin);
                        tv_to_skin = (TextView) itemView.findViewById(R.id.tv_to_skin);
                        tv_show_skin_number = (TextView) itemView.findViewById(R.id.tv_show_skin_number);
                        break;
                    case TYPE_PEODUCT_ARTICLE:
                        rl_to_product = (Large_RelativeLayout) itemView.findViewById(R.id.rl_to_product);
                        rl_to_seam = (Large_RelativeLayout) itemView.findViewById(R.id.rl_to_seam);
                        break;
                    case TYPE_MAIN_RANK:
                        rg_main_rank = (XRadioGroup) itemView.findViewById(R.id.rg_main_rank);
                        rb_jp_rank = (RadioButton) itemView.findViewById(R.id.rb_jp_rank);
                        rb_kr_rank = (RadioButton) itemView.findViewById(R.id.rb_kr_rank);
                        product_rank_show = (RecyclerView) itemView.findViewById(R.id.product_rank_show);
                        tv_rank_more = (TextView) itemView.findViewById(R.id.tv_rank_more);
                        break;
                    case TYPE_COMING:
                        rl_im_coming = (Large_RelativeLayout) itemView.findViewById(R.id.rl_im_coming);
                        break;
                    case TYPE_SAO_FULI:
                        rl_main_saoyisao = (Large_RelativeLayout) itemView.findViewById(R.id.rl_main_saoyisao);
                        rl_main_fuli = (Large_RelativeLayout) itemView.findViewById(R.id.rl_main_fuli);
                        break;
                    case TYPE_YOFO_SHOW:
                        tv_to_yofo_test = (TextView) itemView.findViewById(R.id.tv_to_yofo_test);
                        list_yofo_trial = (RecyclerView) itemView.findViewById(R.id.list_yofo_trial);
                        break;
                    case TYPE_USER_LIKE:
                        to_change_page = (TextView) itemView.findViewById(R.id.to_change_page);
                        recycler_like_user = (RecyclerView) itemView.findViewById(R.id.recycler_like_user);
                        break;
                    case TYPE_YOFO_PINDAO:
                        tv_to_yofo_pindao = (TextView) itemView.findViewById(R.id.tv_to_yofo_pindao);
                        recycler_yofo_fm = (RecyclerView) itemView.findViewById(R.id.recycler_yofo_fm);
                        break;
                    case TYPE_LIST_LOAD_MORE:
                        ll_load_more_ing = (LinearLayout) itemView.findViewById(R.id.ll_load_more_ing);
                        rl_load_more_none = (RelativeLayout) itemView.findViewById(R.id.rl_load_more_none);
                        break;
                }
            }
        }

    }

    /**
     * Shows the top three products of whichever ranking currentRank selects. It has no data of its
     * own and indexes jpRankList or krRankList directly.
     */
    class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.RankHolder> {
        private Context mContext;

        public RankListAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_goods_info_top_part, parent, false);
            RankHolder holder = new RankHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RankHolder holder, int position) {
            KLog.e("TAG", "position:" + position);
            RankList.DataListBean bean;
            // Any id other than rb_kr_rank falls back to the JP list, which includes the initial
            // value.
            if (currentRank == R.id.rb_kr_rank) {
                bean = krRankList.get(position);
            } else {
                bean = jpRankList.get(position);
            }
            holder.tv_good_info_name.setText(bean.getChina_name());
            String brand = bean.getBrand_china_name();
            // A null or empty brand is shown as the placeholder text instead of a blank.
            if (brand == null || brand.equals("")) {
                brand = "暂无";
            }
            holder.tv_good_info_company.setText("品牌名：" + brand);
            //设置星星
            Double score = Double.parseDouble(bean.getScore()) / 100;
            holder.sb_item_good_info_start.setStarMark(score);
            //设置x.xx分

            DecimalFormat df = new DecimalFormat("0.00");
            // The shown score is the star value divided by 20 via MathUtils.divide, formatted with
            // two decimals by the "0.00" pattern.
            holder.tv_good_info_mate.setText(df.format(MathUtils.divide(score, Double.valueOf("20"))) + "");
            //共几名
            holder.tv_good_info_count.setText("(共" + bean.getScore_person() + "名)");
            //设置商品图
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(bean.getImage())
                    .into(holder.iv_item_goodsinfo_icon);
            // Positions 0–2 get the first, second and third medal. With the fixed count of three,
            // every cell shows a medal.
            if (position == 0 || position == 1 || position == 2) {
                switch (position) {
                    case 0:
                        holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_one);
                        break;
                    case 1:
                        holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_two);
                        break;
                    case 2:
                        holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_three);
                        break;
                }
                holder.iv_item_goodsinfo_rank.setVisibility(View.VISIBLE);
            }
            //显示匹配度
            if (isDisplaySkinPercent == 1) {
                double similarity = Double.parseDouble(bean.getSkin_percent()) / 100.0;
                holder.circle_plan_number.setProgress(similarity);
            } else {
                holder.ll_match_skin.setVisibility(View.INVISIBLE);
            }
            // The product id is captured as final so the click listener opens the product that was
            // bound at this moment.
            final String productId = bean.getProductId();
            holder.large_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Product_Info_Activity.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at three, so the selected ranking list must hold at least three entries or
            // onBindViewHolder's get fails.
            return 3;
        }

        class RankHolder extends RecyclerView.ViewHolder {
            ImageView iv_item_goodsinfo_rank;
            SimpleDraweeView iv_item_goodsinfo_icon;
            TextView tv_good_info_name;
            TextView tv_good_info_company;
            StarBar sb_item_good_info_start;
            TextView tv_good_info_mate;
            TextView tv_good_info_count;
            CircleProgressView circle_plan_number;
            LinearLayout ll_match_skin;
            Large_LinearLayout large_click;

            public RankHolder(View itemView) {
                super(itemView);
                iv_item_goodsinfo_rank = (ImageView) itemView.findViewById(R.id.iv_item_goodsinfo_rank);
                iv_item_goodsinfo_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_goodsinfo_icon);
                tv_good_info_name = (TextView) itemView.findViewById(R.id.tv_good_info_name);
                tv_good_info_company = (TextView) itemView.findViewById(R.id.tv_good_info_company);
                sb_item_good_info_start = (StarBar) itemView.findViewById(R.id.sb_item_good_info_start);
                tv_good_info_mate = (TextView) itemView.findViewById(R.id.tv_good_info_mate);
                tv_good_info_count = (TextView) itemView.findViewById(R.id.tv_good_info_count);
                circle_plan_number = (CircleProgressView) itemView.findViewById(R.id.circle_plan_number);
                ll_match_skin = (LinearLayout) itemView.findViewById(R.id.ll_match_skin);
                large_click = (Large_LinearLayout) itemView.findViewById(R.id.large_click);
            }
        }
    }

    /**
     * Horizontal strip of suggested users backed by userLikeList. Each cell shows the follow state
     * and sends follow or unfollow requests for the signed-in user.
     */
    class UserLikeAdapter extends RecyclerView.Adapter<UserLikeAdapter.UserLikeHolder> {
        private Context mContext;

        public UserLikeAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public UserLikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_like_show, parent, false);
            UserLikeHolder holder = new UserLikeHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(UserLikeHolder holder, final int position) {
            final UserLike.DataListBean dataListBean = userLikeList.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.user_icon);
            requestOptions.error(R.mipmap.user_icon);
            requestOptions.circleCrop();
            requestOptions.transform(new GlideCircleTransform(mContext));
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(holder.iv_user_like_icon);
            holder.tv_user_name.setText(dataListBean.getNickname());
            holder.tv_skin_name.setText("肤质:" + dataListBean.getSkinType());
            boolean atten = dataListBean.isAtten();
            // The follow flag chooses grey "followed" styling or red "follow" styling, and the
            // click handler reads the same flag to choose the request.
            if (atten) {
                holder.tv_user_state.setText("已关注");
                holder.tv_user_state.setTextColor(Color.rgb(144, 144, 144));
                holder.tv_user_state.setBackgroundResource(R.drawable.item_user_like_selected);
            } else {
                holder.tv_user_state.setText("关注");
                holder.tv_user_state.setTextColor(Color.rgb(255, 84, 104));
                holder.tv_user_state.setBackgroundResource(R.drawable.item_user_like_select);
            }
            holder.iv_user_like_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String viewUserId = dataListBean.getUserId();
                    UserShowUtils.userShow(mContext, viewUserId, UserShowUtils.TYPE_ARTICLE);
                }
            });
            holder.tv_user_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login state is read at click time, not at bind time, because the user
                    // may have signed in or out since this cell was bound.
                    currentUserId = UserSingle.getInstance(getActivity()).getUserId();
                    //判断当前是否已经登陆
                    if (TextUtils.isEmpty(currentUserId)) {
                        //进行登录
                        Intent intent = new Intent(getActivity(), Login_Activity.class);
                        intent.putExtra("fromActivity", Main_Fragment.class.getName());
                        // Uses the same MAIN_TEST operaType as the skin-test entry, so if the
                        // login flow posts a FreshUserInfo with it, onEvent also runs toSkinTest.
                        intent.putExtra("operaType", FreshUserInfo.MAIN_TEST);
                        startActivity(intent);
                    } else {
                        userLikeIndex = position;
                        // Already followed sends an unfollow request, otherwise a follow. The cell
                        // changes only after a successful response, through the FreshAttentionBean
                        // event.
                        if (dataListBean.isAtten()) {
                            cancleAttention(dataListBean.getUserId(), currentUserId);
                        } else {
                            attention(dataListBean.getUserId(), currentUserId);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the list's size, so an empty response shows an empty strip rather than
            // failing.
            return userLikeList.size();
        }

        class UserLikeHolder extends RecyclerView.ViewHolder {
            ImageView iv_user_like_icon;
            TextView tv_user_name;
            TextView tv_skin_name;
            TextView tv_user_state;

            public UserLikeHolder(View itemView) {
                super(itemView);
                iv_user_like_icon = (ImageView) itemView.findViewById(R.id.iv_user_like_icon);
                tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
                tv_skin_name = (TextView) itemView.findViewById(R.id.tv_skin_name);
                tv_user_state = (TextView) itemView.findViewById(R.id.tv_user_state);
            }
        }
    }

    /**
     * Shows two article cards from either yofoFmList or yofoTestList, chosen by the isFM flag
     * given at construction. The test and FM rows share this one adapter class.
     */
    class YoFoAdapter extends RecyclerView.Adapter<YoFoAdapter.YoFoHolder> {
        private boolean isFM = false;
        private Context mContext;

        public YoFoAdapter(Context mContext, boolean isFm) {
            this.mContext = mContext;
            this.isFM = isFm;
        }

        @Override
        public YoFoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_article_show, parent, false);
            YoFoHolder holder = new YoFoHolder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(YoFoHolder holder, int position) {
            final ArticleBean.DataListBean dataListBean;
            if (isFM) {
                dataListBean = yofoFmList.get(position);
            } else {
                dataListBean = yofoTestList.get(position);
            }
            final String cover = dataListBean.getArticleImage();
            // The cover is prefetched into Fresco's memory and disk caches and then loaded with
            // ImageLoader. If Fresco reports a failure, Glide loads the same URL into the view
            // with the article placeholder. An empty cover skips image loading entirely.
            if (!TextUtils.isEmpty(cover)) {
                Phoenix.prefetchToBitmapCache(cover);
                Phoenix.prefetchToDiskCache(cover);
                ImageLoader.loadImage(holder.iv_article_show, cover, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String s, Object o) {

                    }

                    @Override
                    public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String s, ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String s, Throwable throwable) {

                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(YoFoAdapter.this.mContext)
                                .setDefaultRequestOptions(requestOptions)
                                .load(cover)
                                .into(holder.iv_article_show);
                    }

                    @Override
                    public void onRelease(String s) {

                    }
                });
            }
            holder.tv_article_title.setText(dataListBean.getTitle());
            // The counters are shown as the strings stored in the bean, so the FreshArticle
            // event's in-place updates appear on the next rebind.
            holder.article_praise_count.setText(dataListBean.getPraise());
            holder.article_collect_count.setText(dataListBean.getCollect());
            holder.article_browse_count.setText(dataListBean.getView_times());
            final ArticleBean.DataListBean bean = dataListBean;
            holder.ll_article_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    // The progress dialog is shown first so that getDialog returns it when
                    // articleShow receives it.
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, bean.getArticleId(), getDialog());
                }
            });

        }

        @Override
        public int getItemCount() {
            // Fixed at two, which matches the pageSize of "2" in the two article requests. The
            // chosen list must hold at least two items.
            return 2;
        }

        class YoFoHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_article_click;
            SimpleDraweeView iv_article_show;
            TextView tv_article_title;
            TextView article_praise_count;
            TextView article_collect_count;
            TextView article_browse_count;

            public YoFoHolder(View itemView) {
                super(itemView);
                ll_article_click = (Large_LinearLayout) itemView.findViewById(R.id.ll_article_click);
                iv_article_show = (SimpleDraweeView) itemView.findViewById(R.id.iv_article_show);
                tv_article_title = (TextView) itemView.findViewById(R.id.tv_article_title);
                article_praise_count = (TextView) itemView.findViewById(R.id.article_praise_count);
                article_collect_count = (TextView) itemView.findViewById(R.id.article_collect_count);
                article_browse_count = (TextView) itemView.findViewById(R.id.article_browse_count);
            }
        }
    }

}
