/*
 * Shows a skin-test report as one vertical RecyclerView with a summary card, one card per problem
 * overview, a horizontal strip of recommended products and a horizontal strip of recommended
 * articles. onCreateView sends three signed POST requests, for products, the report and articles.
 * Each callback fills its list field, sets its ready flag and posts a message to mHandler.
 * mHandler builds a new Find_Main_Adapter and dismisses the host's progress dialog only when all
 * three flags are true. The product and article rows hold nested adapters that read productList
 * and articleList directly, and a scroll listener tells the host Face_Results_Activity which
 * section title to show.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.Main_Product;
import com.jalmeto.weijuchuangxiang.bean.SkinReportBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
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
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Needs arguments that hold a "testid" string, which getReportDate reads. The host activity must
 * be a Face_Results_Activity, because mHandler and the scroll listener cast getActivity() to that
 * type.
 */
public class Face_results_problem_fragments extends BaseFragment {

    /**
     * Score rows of the summary card. These are fragment fields, assigned in the Find_Main_Holder
     * constructor whenever a TYPE_PIC holder is created, so onBindViewHolder changes the views of
     * the summary card inflated most recently.
     */
    private LinearLayout flw_linearLayout, dd_linearLayout, hxs_linearLayout, mg_linearLayout, bd_linearLayout, xw_linearLayout;
    /**
     * Section keys for scrollTo. Any other string matches no case and does nothing.
     */
    public static final String TYPE_ZHONGHE = "ZHONGHE",
            TYPE_WENTI = "WENTI",
            TYPE_HUFU = "hufu";
    /**
     * Message codes: the product callback posts 104, the article callback 105 and the report
     * callback 103. All three go through the same readiness check in mHandler.
     */
    private static final int WHAT_FACE_GIFT_SUCC = 104;
    private static final int WHAT_GET_FIRST_DATA = 105;
    private static final int WHAT_GET_REPORT_TOP_SUCC = 103;

    /**
     * The only list in the fragment layout. Its layout manager and scroll listener are set in
     * setMainRecyclerView; its adapter is set only by mHandler.
     */
    private RecyclerView recycler_face_result_main;
    private TextView flw_line1, flw_line2, dd_line1, dd_line2, hxs_line, mg_line, bd_line, xw_line;
    /**
     * Filled by the product callback and read by Find_Custom_Adapter at bind time. A successful
     * response clears and refills this same list object instead of replacing it.
     */
    private ArrayList<Main_Product.DataBean> productList = new ArrayList<>();
    /**
     * Page-one articles read by Find_Read_Adapter. They are replaced only when a non-empty
     * response arrives while the page argument is 1.
     */
    private ArrayList<ArticleBean.DataListBean> articleList = new ArrayList<>();

    /**
     * Holds at most the one top section of the report, so the summary row at position 0 reads
     * element 0.
     */
    private ArrayList<SkinReportBean.DataBean.TopBean> topBean = new ArrayList<>();
    /**
     * Its size sets the layout of the main list: position 0 is the summary, positions 1 to size
     * are problems, size + 1 is products and size + 2 is articles.
     */
    private ArrayList<SkinReportBean.DataBean.OverviewBean> overviewBean = new ArrayList<>();//problem
    /**
     * A single-element list with the face info of the top section, indexed by the same position 0
     * as topBean.
     */
    private ArrayList<SkinReportBean.DataBean.TopBean.FaceInfoBean> faceInfoBeen = new ArrayList<>();

    private Find_Main_Adapter main_adapter;
    private String currentUserId;
    /**
     * Page number sent to the article endpoint. It is overwritten with the page the server returns
     * when articles come back.
     */
    private int currentPage = 1;
    int intentType = 0;
    /**
     * Ready flags for the product, article and report requests. Each one is true once its request
     * has returned any response and false after its error callback. mHandler needs all three true
     * before it builds the adapter.
     */
    boolean product_isok;
    boolean read_isok;
    boolean test_isok;
    /**
     * Record which section title was last sent to the host, so the scroll listener sends each
     * change only once. After any send, exactly one of the three is true.
     */
    boolean sendzonghe = false, sendwenti = false, sendhufu = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载视图
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root, so the layout params of the root element are not resolved
        // against a parent.
        View view = inflater.inflate(R.layout.face_result_main, null);
        // Sets up AutoUtils with the activity and the 750 by 1334 values before auto() adapts the
        // inflated view tree.
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        //获取当前用户ID
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        //初始化视图
        initview(view);
        // The layout manager and scroll listener exist before any response arrives, so mHandler
        // only has to attach the adapter.
        setMainRecyclerView();

        // The three requests are sent together and may answer in any order. Only the flags decide
        // when the adapter is built, not the order of the answers.
        getProductData();
        getReportDate();
        getArticle(currentPage);
        return view;
    }

    /**
     * Called by the host to jump to a section. type must not be null, because a switch on a null
     * String throws NullPointerException. TYPE_HUFU needs main_adapter to be set, which happens
     * only after all three requests have answered.
     */
    public void scrollTo(String type) {
        switch (type) {
            case TYPE_ZHONGHE:
                recycler_face_result_main.scrollToPosition(0);
                break;
            case TYPE_WENTI:
                // Position 1 is the first problem card when overviewBean is non-empty. With no
                // overviews, it is the product strip.
                recycler_face_result_main.scrollToPosition(1);
                //滚动到一定位置
                MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, -40, 0);
                recycler_face_result_main.dispatchTouchEvent(e);
                break;
            case TYPE_HUFU:
                // The last position is overviewBean.size() + 2, the article strip. With three
                // overviews this scrolls to position 5.
                recycler_face_result_main.scrollToPosition(main_adapter.getItemCount() - 1);
                break;
            default:
                break;
        }
    }

    //得到产品推荐
    private void getProductData() {
        // user_id is added only for a logged-in user. Then the timestamp in whole seconds is
        // added, for example 12345678 ms becomes "12345". The signature is computed over the map
        // as it stands at that point.
        Map<String, String> mapDatas = new HashMap<>();
        // Reads the user id again from UserSingle on every request and stores it back into
        // currentUserId.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        }
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // MD5Util.sortString derives the signature from the parameters already in the map, so a
        // parameter added after this line would not be part of it.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.MAIN_PRODUCT, mapDatas);
        OkHttpUtils.post().
                url(HttpUrl.MAIN_PRODUCT).
                params(mapDatas).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // No message is posted here. With product_isok false, no later message can
                        // make mHandler build the adapter.
                        KLog.e("TAG", "推荐产品数据失败：" + e.getMessage());
                        product_isok = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is set to true before the status is checked. A reply with a
                        // non-success status still counts as done, and this callback still posts
                        // the message.
                        product_isok = true;
                        KLog.e("TAG", "推荐产品数据成功" + response);
                        final Gson gson = new Gson();
                        // Only a "success" status replaces productList. Any other status keeps the
                        // earlier contents, which are empty on first load.
                        final Main_Product face_product = gson.fromJson(response, Main_Product.class);
                        if (face_product.getStatus().equals("success")) {
                            productList.clear();
                            productList.addAll(face_product.getData());
                        }
                        mHandler.sendEmptyMessage(WHAT_FACE_GIFT_SUCC);
                    }


                });
    }
    //皮肤检测数据

    private void getReportDate() {
        Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("user_id", currentUserId);
        }
        // getArguments() must not be null. A missing "testid" puts a null value into the HashMap,
        // which HashMap accepts.
        String testid = getArguments().getString("testid");
        KLog.e("TAG", "fragment中数据id" + testid);
        mapDatas.put("id", testid);
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.SKINREPORT, mapDatas);
        OkHttpUtils.post().
                url(HttpUrl.SKINREPORT).
                params(mapDatas).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "测肤结果失败：" + e.getMessage());
                        // No message is posted. With test_isok false, mHandler will not build the
                        // adapter from any of the three messages.
                        test_isok = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Set before parsing. Unlike the product callback, a status other than
                        // "success" posts no message at all.
                        test_isok = true;
                        KLog.e("TAG", "测肤结果" + response);
                        final Gson gson = new Gson();
                        final SkinReportBean skinReportBean = gson.fromJson(response, SkinReportBean.class);
                        if (skinReportBean.getStatus().equals("success")) {
                            // Fresh lists are assigned instead of cleared. The adapter reads these
                            // fields at bind time, so it sees the new objects.
                            topBean = new ArrayList<>();
                            topBean.add(skinReportBean.getData().getTop());

                            overviewBean = new ArrayList<>();
                            KLog.e("TAG", "overviewBean：" + String.valueOf(overviewBean));
                            KLog.e("TAG", "skinReportBean.data:" + skinReportBean.getData().getOverview());
                            // A null overview leaves overviewBean empty, so the main list has
                            // three rows: summary, products and articles.
                            if (skinReportBean.getData().getOverview() != null) {
                                overviewBean.addAll(skinReportBean.getData().getOverview());
                            }
                            faceInfoBeen = new ArrayList<>();
                            // Stored at index 0 so that the summary row at position 0 can read it
                            // with the same index as topBean.
                            faceInfoBeen.add(skinReportBean.getData().getTop().getFace_info());
                            mHandler.sendEmptyMessage(WHAT_GET_REPORT_TOP_SUCC);
                        }
                    }
                });
    }


    /**
     * 推荐阅读
     */

    private void getArticle(final int page) {
        // Unlike the other two requests, the key here is userId and it is put even when the id is
        // empty or null.
        final Map<String, String> mapDatas = new HashMap<>();
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        mapDatas.put("userId", currentUserId);
        // Sends currentPage, not the page argument. onCreateView passes currentPage, so both are 1
        // on the first call.
        mapDatas.put("page", "" + currentPage);
        // A fixed page size of 10 articles per request.
        mapDatas.put("pageSize", "10");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.ARTICLE_SEAM, mapDatas);
        OkHttpUtils.post().
                url(HttpUrl.ARTICLE_SEAM).
                params(mapDatas).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "推荐阅读失败" + e.toString());
                        // With read_isok false, mHandler will not build the adapter. The toast is
                        // guarded because the fragment may already be detached when this callback
                        // runs.
                        read_isok = false;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "无法连接到网络", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "推荐阅读成功" + response);
                        read_isok = true;
                        final Gson gson = new Gson();
                        final ArticleBean articleBean = gson.fromJson(response, ArticleBean.class);
                        if (articleBean.getStatus().equals("success")) {
                            // An empty first page shows this toast and then a second toast in the
                            // empty branch below.
                            if (page == 1 && articleBean.getDataList().size() == 0) {
                                Toast.makeText(getActivity(), "文章阅读暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // obtainMessage returns a message aimed at mHandler with what equal to
                            // 0 until a code is set.
                            final Message message = mHandler.obtainMessage();
                            // An empty list still posts a message with WHAT_GET_FIRST_DATA, so the
                            // handler can still build the adapter.
                            if (articleBean.getDataList().size() == 0) {
                                KLog.e("" + articleBean.getDataList().size());
                                Toast.makeText(getActivity(), "没有文章推荐", Toast.LENGTH_SHORT).show();
                                message.what = WHAT_GET_FIRST_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // Keeps the page number the server reports for the next request.
                                currentPage = articleBean.getPage();
                                // Only page 1 replaces articleList and sets WHAT_GET_FIRST_DATA.
                                // For any other page, what stays 0, which matches no case in
                                // handleMessage, so that message changes nothing.
                                if (page == 1) {
                                    articleList.clear();
                                    articleList.addAll(articleBean.getDataList());
                                    message.what = WHAT_GET_FIRST_DATA;
                                }
                                mHandler.sendMessage(message);
                            }

                        }
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. The three cases run the same steps, so it does not matter which
     * response arrives last.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_REPORT_TOP_SUCC:
                    // Messages that arrive while any flag is false do nothing. The one that
                    // arrives after the last flag turns true builds a new Find_Main_Adapter and
                    // attaches it.
                    if (test_isok && product_isok && read_isok) {
                        main_adapter = new Find_Main_Adapter(getActivity());
                        recycler_face_result_main.setAdapter(main_adapter);
                        // The cast needs a Face_Results_Activity host. The null check covers a
                        // fragment that has already been detached.
                        Face_Results_Activity activity = (Face_Results_Activity) getActivity();
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                    }
                    break;
                case WHAT_GET_FIRST_DATA:
                    if (test_isok && product_isok && read_isok) {
                        main_adapter = new Find_Main_Adapter(getActivity());
                        recycler_face_result_main.setAdapter(main_adapter);
                        Face_Results_Activity activity = (Face_Results_Activity) getActivity();
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                    }
                    break;
                case WHAT_FACE_GIFT_SUCC:
                    if (test_isok && product_isok && read_isok) {
                        main_adapter = new Find_Main_Adapter(getActivity());
                        recycler_face_result_main.setAdapter(main_adapter);
                        Face_Results_Activity activity = (Face_Results_Activity) getActivity();
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                    }
                    break;

            }
        }
    };


    /**
     * Looks up only the main list; all other views are found by the row holders.
     */
    private void initview(View view) {
        recycler_face_result_main = (RecyclerView) view.findViewById(R.id.recycler_face_result_main);
    }

    /**
     * The layout manager is final so the scroll listener can ask it for the visible positions.
     */
    private void setMainRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_face_result_main.setLayoutManager(layoutManager);

        // Maps visible positions to a section title. For example, with two overviews the rows are
        // 0 summary, 1 and 2 problems, 3 products and 4 articles. first 0 or last 1 sends
        // "sendzonghe"; first 1 or last 3 sends "sendwenti"; first 3 or last 4 sends "sendhufu".
        recycler_face_result_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // The branches are checked in order, so a state that fits several takes the first
                // one. For example, first 0 with last 3 still counts as the summary.
                if (firstItemPosition == 0 || lastItemPosition == 1) {
                    // The flag guard sends a title only when the section changes. Clearing the
                    // other two flags lets a later return to those sections send again.
                    if (!sendzonghe) {
                        KLog.e("TAG", "显示综述的标题");
                        ((Face_Results_Activity) getActivity()).
                                getMessage("sendzonghe");
                        sendzonghe = true;
                        sendwenti = false;
                        sendhufu = false;
                    }
                } else if (firstItemPosition == 1 || lastItemPosition == overviewBean.size() + 1) {
                    if (!sendwenti) {
                        KLog.e("TAG", "显示问题的标题");
                        ((Face_Results_Activity) getActivity()).
                                getMessage("sendwenti");
                        sendwenti = true;
                        sendzonghe = false;
                        sendhufu = false;
                    }
                } else if (firstItemPosition == overviewBean.size() + 1 || lastItemPosition == overviewBean.size() + 2) {
                    if (!sendhufu) {
                        KLog.e("TAG", "显示护肤的标题");
                        ((Face_Results_Activity) getActivity()).
                                getMessage("sendhufu");
                        sendhufu = true;
                        sendzonghe = false;
                        sendwenti = false;
                    }
                }
            }
        });
    }


    /**
     * Every activity started from this fragment, including the product page opened from the
     * product strip, uses the slide_in_bottom and scale_small transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
    }

    /**
     * Same transition for launches that expect a result, applied right after the base call starts
     * the activity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_small);
    }

    //RecyclerView的Adapter
    class Find_Main_Adapter extends RecyclerView.Adapter<Find_Main_Adapter.Find_Main_Holder> {

        private Context mContext;
        /**
         * Row view types. getItemViewType picks one from the position relative to
         * overviewBean.size().
         */
        private final int TYPE_PIC = 0x66, TYPE_READ = 0x67, TYPE_HFDZ = 0x68, TYPE_PROBLEMS = 0x69;


        public Find_Main_Adapter(Context context) {
            mContext = context;
        }

        /**
         * Example with three overviews: 0 is TYPE_PIC, 1 to 3 are TYPE_PROBLEMS, 4 is TYPE_HFDZ
         * and 5 is TYPE_READ, and getItemCount gives 6. With no overviews, 1 is TYPE_HFDZ and 2 is
         * TYPE_READ.
         */
        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = TYPE_PIC;
            } else if (position == overviewBean.size() + 1) {
                type = TYPE_HFDZ;
            } else if (position == overviewBean.size() + 2) {
                type = TYPE_READ;
            } else {
                type = TYPE_PROBLEMS;
            }
            return type;
        }


        /**
         * Each view type inflates its own layout. The holder looks up only that type's views, so
         * holder fields for the other types stay null.
         */
        @Override
        public Find_Main_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            Find_Main_Holder viewHolder = null;
            View view = null;
            switch (viewType) {

                case TYPE_PIC:
                    view = layoutInflater.inflate(R.layout.face_result_pic, parent, false);
                    viewHolder = new Find_Main_Holder(view, TYPE_PIC);
                    break;
                case TYPE_READ:
                    view = layoutInflater.inflate(R.layout.face_read, parent, false);
                    viewHolder = new Find_Main_Holder(view, TYPE_READ);
                    break;
                case TYPE_HFDZ:
                    view = layoutInflater.inflate(R.layout.face_custom, parent, false);
                    viewHolder = new Find_Main_Holder(view, TYPE_HFDZ);
                    break;
                case TYPE_PROBLEMS:
                    view = layoutInflater.inflate(R.layout.face_result_problem_couperoseskin, parent, false);
                    viewHolder = new Find_Main_Holder(view, TYPE_PROBLEMS);
                    break;
                default:
                    break;
            }
            // Adapts the inflated row with AutoUtils. All four values returned by getItemViewType
            // have a case, so view is set here.
            AutoUtils.auto(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Find_Main_Holder holder, int position) {
            // Recomputed from the position with the same rule that chose the holder's layout, so
            // the type matches the holder's fields.
            int type = getItemViewType(position);
            if (type == TYPE_PIC) {
                KLog.e("TAG", "size" + topBean.size() + "//position" + position);
                // Position is always 0 in this branch, so this reads the only element topBean
                // holds.
                final SkinReportBean.DataBean.TopBean top = topBean.get(position);
                String fraction = String.valueOf(top.getFraction());
                holder.tv_score.setText(fraction);
                String fuzhi = top.getSkin_type();
                holder.tv_fuzhi.setText(fuzhi);

                // Asks UserSingle for the user info of currentUserId, tagged with this class name
                // and FreshUserInfo.NORMAL, every time the summary row is bound.
                UserSingle.getInstance(mContext).getUserInfo(Face_results_problem_fragments.class.getName(), FreshUserInfo.NORMAL, currentUserId);

                String proposal = top.getProposal();
                KLog.e("TAG", "onBindViewHolder" + holder.tv_proposal);
                holder.tv_proposal.setText(proposal);
                // Read with index 0, like topBean. getIsNasolabialFolds must not be null, because
                // equals is called on its result.
                SkinReportBean.DataBean.TopBean.FaceInfoBean faceInfoBean = faceInfoBeen.get(position);
                int beansSum = 0, antiRednessSum = 0, wrinkleSum = 0, speckleSum = 0, sensitiveSum = 0, foldsSum = 0;
                // "y" shows the fold row. Any other value leaves that row as it was.
                String flwnum = faceInfoBean.getIsNasolabialFolds();
                if (flwnum.equals("y")) {
                    flw_line1.setVisibility(View.VISIBLE);
                    flw_line2.setVisibility(View.VISIBLE);
                    flw_linearLayout.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "显示法令纹分数");
                }
                // Each of the five sums adds the same category over parts 4 to 10. For example,
                // part4 beans = 2 and part7 beans = 3 give beansSum = 5, which is shown as "-5".
                // When every value in a part is zero, adding it changes nothing, so the guard only
                // decides whether that part is logged.
                if (faceInfoBean.getPart4().getBeans() != 0 || faceInfoBean.getPart4().getAntiRedness() != 0 || faceInfoBean.getPart4().getWrinkle() != 0 || faceInfoBean.getPart4().getSpeckle() != 0 || faceInfoBean.getPart4().getSensitive() != 0) {
                    beansSum += faceInfoBean.getPart4().getBeans();
                    antiRednessSum += faceInfoBean.getPart4().getAntiRedness();
                    wrinkleSum += faceInfoBean.getPart4().getWrinkle();
                    speckleSum += faceInfoBean.getPart4().getSpeckle();
                    sensitiveSum += faceInfoBean.getPart4().getSensitive();
                    KLog.e("TAG", "getPart4" + beansSum + "//" + antiRednessSum + "//" + wrinkleSum + "//" + speckleSum + "//" + sensitiveSum);
                }
                if (faceInfoBean.getPart5().getBeans() != 0 || faceInfoBean.getPart5().getAntiRedness() != 0 || faceInfoBean.getPart5().getWrinkle() != 0 || faceInfoBean.getPart5().getSpeckle() != 0 || faceInfoBean.getPart5().getSensitive() != 0) {
                    beansSum += faceInfoBean.getPart5().getBeans();
                    antiRednessSum += faceInfoBean.getPart5().getAntiRedness();
                    wrinkleSum += faceInfoBean.getPart5().getWrinkle();
                    speckleSum += faceInfoBean.getPart5().getSpeckle();
                    sensitiveSum += faceInfoBean.getPart5().getSensitive();
                    KLog.e("TAG", "getPart5" + beansSum + "//" + antiRednessSum + "//" + wrinkleSum + "//" + speckleSum + "//" + sensitiveSum);
                }
                if (faceInfoBean.getPart6().getBeans() != 0 || faceInfoBean.getPart6().getAntiRedness() != 0 || faceInfoBean.getPart6().getWrinkle() != 0 || faceInfoBean.getPart6().getSpeckle() != 0 || faceInfoBean.getPart6().getSensitive() != 0) {
                    beansSum += faceInfoBean.getPart6().getBeans();
                    antiRednessSum += faceInfoBean.getPart6().getAntiRedness();
                    wrinkleSum += faceInfoBean.getPart6().getWrinkle();
                    speckleSum += faceInfoBean.getPart6().getSpeckle();
                    sensitiveSum += faceInfoBean.getPart6().getSensitive();
                    KLog.e("TAG", "getPart6" + beansSum + "//" + antiRednessSum + "//" + wrinkleSum + "//" + speckleSum + "//" + sensitiveSum);
                }
                if (faceInfoBean.getPart7().getBeans() != 0 || faceInfoBean.getPart7().getAntiRedness() != 0 || faceInfoBean.getPart7().getWrinkle() != 0 || faceInfoBean.getPart7().getSpeckle() != 0 || faceInfoBean.getPart7().getSensitive() != 0) {
                    beansSum += faceInfoBean.getPart7().getBeans();
                    antiRednessSum += faceInfoBean.getPart7().getAntiRedness();
                    wrinkleSum += faceInfoBean.getPart7().getWrinkle();
                    speckleSum += faceInfoBean.getPart7().getSpeckle();
                    sensitiveSum += faceInfoBean.getPart7().getSensitive();
                    KLog.e("TAG", "getPart7" + beansSum + "//" + antiRednessSum + "//" + wrinkleSum + "//" + speckleSum + "//" + sensitiveSum);
                }
                if (faceInfoBean.getPart8().getBeans() != 0 || faceInfoBean.getPart8().getAntiRedness() != 0 || faceInfoBean.getPart8().getWrinkle() != 0 || faceInfoBean.getPart8().getSpeckle() != 0 || faceInfoBean.getPart8().getSensitive() != 0) {
                    beansSum += faceInfoBean.getPart8().getBeans();
                    antiRednessSum += faceInfoBean.getPart8().getAntiRedness();
                    wrinkleSum += faceInfoBean.getPart8().getWrinkle();
                    speckleSum += faceInfoBean.getPart8().getSpeckle();
                    sensitiveSum += faceInfoBean.getPart8().getSensitive();
                    KLog.e("TAG", "getPart8" + beansSum + "//" + antiRednessSum + "//" + wrinkleSum + "//" + speckleSum + "//" + sensitiveSum);
                }
                if (faceInfoBean.getPart9().getBeans() != 0 || faceInfoBean.getPart9().getAntiRedness() != 0 || faceInfoBean.getPart9().getWrinkle() != 0 || faceInfoBean.getPart9().getSpeckle() != 0 || faceInfoBean.getPart9().getSensitive() != 0) {
                    beansSum += faceInfoBean.getPart9().getBeans();
                    antiRednessSum += faceInfoBean.getPart9().getAntiRedness();
                    wrinkleSum += faceInfoBean.getPart9().getWrinkle();
                    speckleSum += faceInfoBean.getPart9().getSpeckle();
                    sensitiveSum += faceInfoBean.getPart9().getSensitive();
                    KLog.e("TAG", "getPart9" + beansSum + "//" + antiRednessSum + "//" + wrinkleSum + "//" + speckleSum + "//" + sensitiveSum);
                }
                if (faceInfoBean.getPart10().getBeans() != 0 || faceInfoBean.getPart10().getAntiRedness() != 0 || faceInfoBean.getPart10().getWrinkle() != 0 || faceInfoBean.getPart10().getSpeckle() != 0 || faceInfoBean.getPart10().getSensitive() != 0) {
                    beansSum += faceInfoBean.getPart10().getBeans();
                    antiRednessSum += faceInfoBean.getPart10().getAntiRedness();
                    wrinkleSum += faceInfoBean.getPart10().getWrinkle();
                    speckleSum += faceInfoBean.getPart10().getSpeckle();
                    sensitiveSum += faceInfoBean.getPart10().getSensitive();
                    KLog.e("TAG", "getPart10" + beansSum + "//" + antiRednessSum + "//" + wrinkleSum + "//" + speckleSum + "//" + sensitiveSum);
                }


                KLog.e("TAG", "all" + beansSum + "//" + antiRednessSum + "//" + wrinkleSum + "//" + speckleSum + "//" + sensitiveSum);


                // The int sums go through MathUtils.multiply by 1.0 and pattern "0", so they print
                // without decimals. For example, a sum of 5 shows "-5" and a sum of 0 shows "-0".
                DecimalFormat df = new DecimalFormat("0");
                holder.tv_dd_num.setText("-" + df.format(MathUtils.multiply(1.0, beansSum)));
                holder.tv_hxs_num.setText("-" + df.format(MathUtils.multiply(1.0, antiRednessSum)));
                holder.tv_xw_num.setText("-" + df.format(MathUtils.multiply(1.0, wrinkleSum)));
                holder.tv_bd_num.setText("-" + df.format(MathUtils.multiply(1.0, speckleSum)));
                holder.tv_mg_num.setText("-" + df.format(MathUtils.multiply(1.0, sensitiveSum)));
                holder.tv_flw_num.setText("-" + 2);
                // Rows here are only made visible and are never hidden, so a row shown on an
                // earlier bind stays shown. The views are fragment fields from the latest TYPE_PIC
                // holder.
                if (beansSum != 0) {
                    dd_line1.setVisibility(View.VISIBLE);
                    dd_line2.setVisibility(View.VISIBLE);
                    dd_linearLayout.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "显示痘痘分数");
                }
                if (antiRednessSum != 0) {
                    hxs_line.setVisibility(View.VISIBLE);
                    hxs_linearLayout.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "显示红血丝分数");
                }
                if (foldsSum != 0) {
                    flw_line1.setVisibility(View.VISIBLE);
                    flw_line2.setVisibility(View.VISIBLE);
                    flw_linearLayout.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "显示法令纹分数");
                }
                if (wrinkleSum != 0) {
                    xw_line.setVisibility(View.VISIBLE);
                    xw_linearLayout.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "显示细纹分数");
                }
                if (speckleSum != 0) {
                    bd_line.setVisibility(View.VISIBLE);
                    bd_linearLayout.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "显示斑点分数");
                }
                if (sensitiveSum != 0) {
                    mg_line.setVisibility(View.VISIBLE);
                    mg_linearLayout.setVisibility(View.VISIBLE);
                    KLog.e("TAG", "显示敏感分数");
                }
            } else if (type == TYPE_PROBLEMS) {
                // Problem positions start at 1, so position - 1 indexes overviewBean. Position 1
                // reads element 0.
                final SkinReportBean.DataBean.OverviewBean overview = overviewBean.get(position - 1);
                String title = overview.getTitle();
                holder.problem_title.setText(title);
                KLog.e("TAG", "问题名称" + title);
                String info = overview.getInfo();

                holder.problem_text.setText(info);

                // A two-column grid of the problem's images. A new layout manager and a new
                // adapter are set on every bind.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
                holder.recycler_couperose_skin.setLayoutManager(gridLayoutManager);
                // getImages() returns a comma-separated string, which Find_Problem_Adapter splits
                // into one cell per entry.
                Find_Problem_Adapter problems_adapter = new Find_Problem_Adapter(mContext, overview.getImages());
                holder.recycler_couperose_skin.setAdapter(problems_adapter);
                problems_adapter.notifyDataSetChanged();
            } else if (type == TYPE_HFDZ) {
                //RecyclerView的布局管理器
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_face_custom.setLayoutManager(layoutManager);
                // Built from the fragment's context. The nested adapter reads productList, so it
                // shows whatever the product callback stored last.
                Find_Custom_Adapter custom_adapter = new Find_Custom_Adapter(Face_results_problem_fragments.this.getContext());
                holder.recycler_face_custom.setAdapter(custom_adapter);
                custom_adapter.notifyDataSetChanged();
            } else if (type == TYPE_READ) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler_face_read.setLayoutManager(layoutManager);
                // Reads articleList at bind time, so it shows the page-one articles stored by the
                // article callback.
                Find_Read_Adapter read_adapter = new Find_Read_Adapter(Face_results_problem_fragments.this.getContext());
                holder.recycler_face_read.setAdapter(read_adapter);
                read_adapter.notifyDataSetChanged();


            }
        }

        @Override
        public int getItemCount() {
            // Three fixed rows (summary, products, articles) plus one row per overview. An empty
            // overviewBean gives 3.
            return overviewBean.size() + 3;
        }

        /**
         * One holder class for all four row types. Its constructor fills only the fields of its
         * own type, and for TYPE_PIC it also writes the score-row views into fragment fields.
         */
        class Find_Main_Holder extends RecyclerView.ViewHolder {
            // 综述
            ImageView imageView2;
            TextView tv_score, tv_fuzhi, tv_proposal, tv_dd_num, tv_hxs_num, tv_flw_num, tv_xw_num, tv_bd_num, tv_mg_num;

            //问题
            TextView problem_title, problem_text;
            RecyclerView recycler_couperose_skin;

            //推荐用品
            RecyclerView recycler_face_custom;

            //推荐阅读
            RecyclerView recycler_face_read;

            /**
             * type must be one of the adapter's four codes. Any other value finds no views, and
             * every field stays null.
             */
            public Find_Main_Holder(View itemView, int type) {
                super(itemView);
                switch (type) {
                    case TYPE_PIC:
                        //综述
                        tv_score = (TextView) itemView.findViewById(R.id.tv_score);
                        tv_fuzhi = (TextView) itemView.findViewById(R.id.tv_fuzhi);
                        tv_proposal = (TextView) itemView.findViewById(R.id.tv_proposal);
                        // These assignments go to the enclosing fragment's fields, not the holder,
                        // so the latest TYPE_PIC holder created owns them.
                        dd_line1 = (TextView) itemView.findViewById(R.id.dd_line1);
                        dd_line2 = (TextView) itemView.findViewById(R.id.dd_line2);
                        dd_linearLayout = (LinearLayout) itemView.findViewById(R.id.dd_linearLayout);
                        hxs_line = (TextView) itemView.findViewById(R.id.hxs_line);
                        hxs_linearLayout = (LinearLayout) itemView.findViewById(R.id.hxs_linearLayout);
                        flw_line1 = (TextView) itemView.findViewById(R.id.flw_line1);
                        flw_line2 = (TextView) itemView.findViewById(R.id.flw_line2);
                        flw_linearLayout = (LinearLayout) itemView.findViewById(R.id.flw_linearLayout);
                        xw_line = (TextView) itemView.findViewById(R.id.xw_line);
                        xw_linearLayout = (LinearLayout) itemView.findViewById(R.id.xw_linearLayout);
                        bd_line = (TextView) itemView.findViewById(R.id.bd_line);
                        bd_linearLayout = (LinearLayout) itemView.findViewById(R.id.bd_linearLayout);
                        mg_line = (TextView) itemView.findViewById(R.id.mg_line);
                        mg_linearLayout = (LinearLayout) itemView.findViewById(R.id.mg_linearLayout);
                        tv_dd_num = (TextView) itemView.findViewById(R.id.tv_dd_num);
                        tv_hxs_num = (TextView) itemView.findViewById(R.id.tv_hxs_num);
                        tv_flw_num = (TextView) itemView.findViewById(R.id.tv_flw_num);
                        tv_xw_num = (TextView) itemView.findViewById(R.id.tv_xw_num);
                        tv_bd_num = (TextView) itemView.findViewById(R.id.tv_bd_num);
                        tv_mg_num = (TextView) itemView.findViewById(R.id.tv_mg_num);
                        imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
                        break;
                    case TYPE_PROBLEMS:
                        //问题
                        recycler_couperose_skin = (RecyclerView) itemView.findViewById(R.id.recycler_couperose_skin);
                        problem_title = (TextView) itemView.findViewById(R.id.problem_title);
                        problem_text = (TextView) itemView.findViewById(R.id.problem_text);

                        break;
                    case TYPE_HFDZ:
                        //推荐用品
                        recycler_face_custom = (RecyclerView) itemView.findViewById(R.id.recycler_face_custom);


                        break;
                    case TYPE_READ:
                        //推荐阅读
                        recycler_face_read = (RecyclerView) itemView.findViewById(R.id.recycler_face_read);
                        break;
                    default:
                        break;
                }

            }
        }

    }

    class Find_Problem_Adapter extends RecyclerView.Adapter<Find_Problem_Adapter.Find_Problem_Holder> {

        private Context mContext;
        private String images;
        private ArrayList<String> imageList;

        /**
         * images must not be null. String.split drops trailing empty strings, so "a,b," gives two
         * cells, "a,,b" gives three cells with an empty middle one, and "" gives one empty cell.
         */
        public Find_Problem_Adapter(Context context, String images) {
            mContext = context;
            this.images = images;
            String[] split = images.split(",");
            imageList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                imageList.add(split[i]);
            }

        }

        @Override
        public Find_Problem_Adapter.Find_Problem_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.face_result_problem_couperose_skin_item, parent, false);
            Find_Problem_Adapter.Find_Problem_Holder viewHolder = new Find_Problem_Adapter.Find_Problem_Holder(view);
            AutoUtils.auto(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Find_Problem_Adapter.Find_Problem_Holder holder, int position) {

            // An empty entry still takes a grid cell, but no image is requested for it, so the
            // cell keeps whatever it showed before.
            final String image = imageList.get(position);
            if (!TextUtils.isEmpty(image)) {
                // Requests the URL into Fresco's bitmap cache and disk cache before loading it
                // into the view.
                Phoenix.
                        prefetchToBitmapCache(image);
                Phoenix.
                        prefetchToDiskCache(image);
                // Loads the image through Fresco. Only onFailure acts: it loads the same URL with
                // Glide into the same view, using article_icon as both placeholder and error
                // image.
                ImageLoader.loadImage(holder.iv_item_pic, image, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {


                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOption = new RequestOptions();
                        requestOption.placeholder(R.mipmap.article_icon);
                        requestOption.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOption).load(image).into(holder.iv_item_pic);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });

            }

        }


        @Override
        public int getItemCount() {
            // One cell per split entry, counting empty ones.
            return imageList.size();
        }

        class Find_Problem_Holder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_item_pic;

            public Find_Problem_Holder(View itemView) {
                super(itemView);
                iv_item_pic = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_pic);
            }
        }
    }

    //个性推荐的Adapter
    class Find_Custom_Adapter extends RecyclerView.Adapter<Find_Custom_Adapter.Find_Custom_Holder> {
        /**
         * Used for inflation and for the Glide fallback when Fresco fails.
         */
        private Context mContext;

        public Find_Custom_Adapter(Context context) {
            mContext = context;
        }

        @Override
        public Find_Custom_Adapter.Find_Custom_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.face_custom_item, parent, false);
            Find_Custom_Adapter.Find_Custom_Holder viewHolder = new Find_Custom_Adapter.Find_Custom_Holder(view);
            AutoUtils.auto(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Find_Custom_Adapter.Find_Custom_Holder holder, int position) {
            // Reads productList at bind time. The item count also comes from productList.size(),
            // so positions stay within range.
            final Main_Product.DataBean dataBean = productList.get(position);
            final String title = dataBean.getChina_name();
            // An empty name leaves the text from the layout or from an earlier bind of this
            // recycled holder.
            if (!TextUtils.isEmpty(title)) {
                holder.face_custom_name.setText(title);
            }


            final String image = dataBean.getImage();
            if (!TextUtils.isEmpty(image)) {
                Phoenix.
                        prefetchToBitmapCache(image);
                Phoenix.
                        prefetchToDiskCache(image);
                // Same two-step loading as the problem grid: Fresco first, then Glide with
                // article_icon only from onFailure.
                ImageLoader.loadImage(holder.iv_item_face_custom_pic, image, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {


                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOption = new RequestOptions();
                        requestOption.placeholder(R.mipmap.article_icon);
                        requestOption.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOption).load(image).into(holder.iv_item_face_custom_pic);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            }
            // The product id is captured on each bind. A click opens Product_Info_Activity with
            // the id under "productId", through the fragment's startActivity override, which adds
            // the transition.
            final String productid = dataBean.getProductId();
            holder.rlay_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Product_Info_Activity.class);
                    intent.putExtra("productId", productid);
                    startActivity(intent);
                }
            });
            // The plus icon sits between products and is hidden after the last one. For example,
            // with three products, positions 0 and 1 show it and 2 hides it.
            if (position == productList.size() - 1) {
                holder.im_add.setVisibility(View.GONE);
            } else {
                holder.im_add.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        class Find_Custom_Holder extends RecyclerView.ViewHolder {
            //产品的图片
            SimpleDraweeView iv_item_face_custom_pic;
            RelativeLayout rlay_product;
            //加号
            ImageView im_add;
            //产品名称
            TextView face_custom_name;

            public Find_Custom_Holder(View itemView) {
                super(itemView);
                iv_item_face_custom_pic = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_face_custom_pic);
                im_add = (ImageView) itemView.findViewById(R.id.im_add);
                face_custom_name = (TextView) itemView.findViewById(R.id.face_custom_name);
                rlay_product = (RelativeLayout) itemView.findViewById(R.id.rlay_product);

            }
        }
    }


    //阅读的Adapter
    class Find_Read_Adapter extends RecyclerView.Adapter<Find_Read_Adapter.Find_Read_Holder> {

        /**
         * Used for inflation, the Glide fallback and the article call on click.
         */
        private Context mContext;

        public Find_Read_Adapter(Context context) {
            mContext = context;
        }

        @Override
        public Find_Read_Adapter.Find_Read_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.face_read_item, parent, false);
            Find_Read_Adapter.Find_Read_Holder viewHolder = new Find_Read_Adapter.Find_Read_Holder(view);
            AutoUtils.auto(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Find_Read_Adapter.Find_Read_Holder holder, int position) {

            // Reads articleList at bind time; the count also comes from articleList.size().
            final ArticleBean.DataListBean dataListBean = articleList.get(position);
            final String image = dataListBean.getArticleImage();
            if (!TextUtils.isEmpty(image)) {
                Phoenix.
                        prefetchToBitmapCache(image);
                Phoenix.
                        prefetchToDiskCache(image);
                ImageLoader.loadImage(holder.iv_item_face_pic, image, new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {


                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        RequestOptions requestOption = new RequestOptions();
                        requestOption.placeholder(R.mipmap.article_icon);
                        requestOption.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOption).load(image).into(holder.iv_item_face_pic);
                    }

                    @Override
                    public void onRelease(String id) {

                    }
                });
            }
            // The praise text replaces the view's text only when it is non-empty; otherwise the
            // earlier text stays.
            String praise = dataListBean.getPraise();
            if (!TextUtils.isEmpty(praise)) {
                holder.tv_item_find_praise_num.setText(praise);
            }
            // The divider is hidden after the last article, by the same rule as the plus icon in
            // the product strip.
            if (position == articleList.size() - 1) {
                holder.tv_find_cut.setVisibility(View.GONE);
            } else {
                holder.tv_find_cut.setVisibility(View.VISIBLE);
            }
            // On click, shows the fragment's progress dialog with ArticleUtils.showText and false.
            // Then it passes the context, the article id and that dialog from getDialog() to
            // articleShow.
            final String readid = dataListBean.getArticleId();
            holder.rlay_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleUtils article = new ArticleUtils();
                    showProgressDialog(article.showText, false);
                    article.articleShow(mContext, readid, getDialog());
                }
            });

        }

        @Override
        public int getItemCount() {
            return articleList.size();
        }

        class Find_Read_Holder extends RecyclerView.ViewHolder {
            SimpleDraweeView iv_item_face_pic;
            RelativeLayout rlay_read;
            TextView tv_find_cut;
            /*
            点赞的动画view
             */
            Large_LinearLayout ll_item_find_praise;
            ImageView iv_item_find_praise_state;
            TextView tv_item_find_praise_num;


            /**
             * Looks up the image, praise views, click area and divider that onBindViewHolder fills
             * for each article row.
             */
            public Find_Read_Holder(View itemView) {
                super(itemView);
                iv_item_face_pic = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_face_pic);

                //找到点赞动画的view
                ll_item_find_praise = (Large_LinearLayout) itemView.findViewById(R.id.ll_item_find_praise);
                iv_item_find_praise_state = (ImageView) itemView.findViewById(R.id.iv_item_find_praise_state);
                tv_item_find_praise_num = (TextView) itemView.findViewById(R.id.tv_item_find_praise_num);
                rlay_read = (RelativeLayout) itemView.findViewById(R.id.rlay_read);
                tv_find_cut = (TextView) itemView.findViewById(R.id.tv_find_cut);
            }
        }
    }

    //Fragment关闭的方法（注销EventBus）
    @Override
    public void onDestroy() {
        // Removes this fragment from the default EventBus after the base class has run its own
        // onDestroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
