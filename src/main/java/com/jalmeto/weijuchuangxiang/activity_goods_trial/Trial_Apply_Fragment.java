/*
 * Shows the signed-in user's own trial applications as a paged list, with pull-to-refresh and
 * load-more. onCreateView reads the user id, wires the views, registers with EventBus and
 * configures the list, then updateLoginState either shows a login prompt or calls getData.
 * getData's network callback sets the empty-panel and list visibility and posts a message to
 * mHandler, which merges the page into applyList, the list the adapter reads. Tapping a row
 * records markPosition and markBean, then getTrialType fetches that trial's state into trialType
 * and the handler opens the detail screen. A FreshTrialInfo event later copies comment and share
 * counts back into the tapped row, and a FreshUserInfo event re-reads the user id and can reload
 * the list.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_trial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.FreshTrialInfo;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.TrialBrean;
import com.jalmeto.weijuchuangxiang.bean.TrialType;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.RichUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.RecycleViewDivider;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Trial_Apply_Fragment extends BaseFragment {


    /**
     * Message codes posted by the network callbacks, so that every change to applyList and the
     * adapter happens inside handleMessage.
     */
    private static final int WHAT_NONE_DATA = 1000;
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_GET_TRIAL_TYPE_SUCCESS = 1003;

    private LFRecyclerView recycler_apply_trial;


    private RelativeLayout rl_no_login;
    private TextView tv_login_button;


    private LinearLayout ll_nodatas;
    private TextView tv_nodatas;
    //是否登陆了
    private String currentUserId;
    /**
     * Replaced by a new instance on each first-page result. Load-more results and
     * onEvent(FreshTrialInfo) call notifyDataSetChanged on it, so both presume a first page has
     * already been handled.
     */
    private ApplyTrialAdapter adapter;
    /**
     * Page number the server reported for the last page it accepted. Load-more asks for
     * currentPage + 1 and pull-to-refresh resets it to 1. Example: page 1 answers page 1,
     * load-more asks for 2, and the answer sets it to 2.
     */
    private int currentPage = 1;
    /**
     * Backing list shared by the adapter (getItemCount, onBindViewHolder) and
     * onEvent(FreshTrialInfo). It is changed only in handleMessage.
     */
    private ArrayList<TrialBrean.DataListBean> applyList = new ArrayList<TrialBrean.DataListBean>();
    /**
     * Built without an explicit Looper, so messages run on the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_NONE_DATA:
                    KLog.e("没有数据了");
                    // Load-more stays enabled after an empty later page, so the next pull asks
                    // again for currentPage + 1.
                    recycler_apply_trial.stopLoadMore(true);
                    recycler_apply_trial.setLoadMore(true);
                    break;
                case WHAT_GET_FIRST_DATA:
                    //第一次获取数据
                    ArrayList<TrialBrean.DataListBean> dataList = (ArrayList<TrialBrean.DataListBean>) msg.obj;
                    applyList.clear();
                    applyList.addAll(dataList);
                    // A new adapter on every first page means a refresh rebuilds all rows instead
                    // of updating them in place.
                    adapter = new ApplyTrialAdapter(getActivity());
                    recycler_apply_trial.setAdapter(adapter);
                    if (applyList.size() == 0) {
                        tv_nodatas.setText("暂无数据");
                        ll_nodatas.setVisibility(View.VISIBLE);
                        recycler_apply_trial.setVisibility(View.GONE);
                    } else {
                        ll_nodatas.setVisibility(View.GONE);
                        recycler_apply_trial.setVisibility(View.VISIBLE);
                    }
                    refreshState = true;
                    // Load-more is offered only when the first page holds more than three rows.
                    // Three rows turn it off and four turn it on, while each request asks for ten
                    // rows.
                    if (applyList.size() > 3) {
                        recycler_apply_trial.setLoadMore(true);
                    } else {
                        recycler_apply_trial.setLoadMore(false);
                    }
                    recycler_apply_trial.stopRefresh(refreshState);
                    break;
                case WHAT_GET_NORMAL_DATA:
                    //正常获取数据
                    ArrayList<TrialBrean.DataListBean> nextPage = (ArrayList<TrialBrean.DataListBean>) msg.obj;
                    // Later pages are appended after the existing rows, so earlier positions,
                    // including markPosition, keep pointing at the same rows.
                    applyList.addAll(nextPage);
                    adapter.notifyDataSetChanged();
                    recycler_apply_trial.stopLoadMore();
                    break;
                case WHAT_GET_TRIAL_TYPE_SUCCESS:
                    // This reads trialType, which getTrialType stores before it sends this
                    // message. A fragment already detached opens nothing.
                    if (getActivity() == null) {
                        break;
                    }
                    Intent intent = new Intent(getActivity(), Trial_Web_Info_Activity.class);
                    intent.putExtra("trialId", trialType.getTrialId());
                    intent.putExtra("share", trialType.getShareNum());
                    intent.putExtra("comment", trialType.getCommentNum());
                    intent.putExtra("url", RichUrl.RICH_TRIAL + trialType.getTrialId());
                    intent.putExtra("isSuccess", trialType.getIsSuccess());
                    intent.putExtra("beginTime", trialType.getBegin_time());
                    intent.putExtra("endTime", trialType.getEnd_time());
                    // onEvent(FreshTrialInfo) only handles events whose from is "apply", and it
                    // looks up the row tapped last, markBean, in applyList.
                    intent.putExtra("from", "apply");
                    // Passes the tapped row's index. onEvent(FreshTrialInfo) finds the row through
                    // markBean instead.
                    intent.putExtra("position", markPosition);
                    intent.putExtra("trialImage", trialType.getImage());
                    intent.putExtra("trialTitle", trialType.getTitle());
                    intent.putExtra("isApply", trialType.getIsApply());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Passed to stopRefresh. onRefresh flips it on every pull and the first-page handler sets it
     * to true.
     */
    private boolean refreshState = false;
    /**
     * Guards load-more. It is set when a load-more request starts and cleared in both getData
     * callbacks, so at most one load-more request is outstanding.
     */
    private boolean loadState = false;
    /**
     * Last trial state fetched by getTrialType. Each response overwrites it and
     * WHAT_GET_TRIAL_TYPE_SUCCESS reads it.
     */
    private TrialType trialType;
    /**
     * Both are set on a row tap, before getTrialType runs. The handler reads markPosition and
     * onEvent(FreshTrialInfo) reads markBean.
     */
    private int markPosition;
    private TrialBrean.DataListBean markBean;


    /***
     * 初始化状态
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trial_apply, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        // Read once here. An empty id means no user is signed in, and onEvent(FreshUserInfo)
        // re-reads it after a login.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        recycler_apply_trial = view.findViewById(R.id.recycler_apply_trial);
        rl_no_login = view.findViewById(R.id.rl_no_login);


        tv_login_button = view.findViewById(R.id.tv_login_button);
        tv_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Login_Activity.class);
                // The class name and operaType travel to the login screen. onEvent(FreshUserInfo)
                // reloads only when the event's fromActivity equals this class name, which ties
                // the login round trip back to this fragment.
                intent.putExtra("fromActivity", Trial_Apply_Fragment.class.getName());
                intent.putExtra("operaType", FreshUserInfo.TRIAL_APPLY);
                startActivity(intent);
            }
        });
        // Pairs with the unregister in onDestroy. Both @Subscribe methods below depend on this
        // registration.
        EventBus.getDefault().register(this);
        ll_nodatas = view.findViewById(R.id.ll_nodatas);
        tv_nodatas = view.findViewById(R.id.tv_nodatas);

        // Tapping the empty or error panel repeats the request for currentPage.
        ll_nodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(currentPage);
            }
        });


        setRecyclerView();
        // Runs after setRecyclerView, so the refresh and load-more listeners are in place before
        // the first request can finish.
        updateLoginState();
        return view;
    }

    /**
     * 更新登录状态，
     */
    private void updateLoginState() {
        // With no user id, only the login prompt shows and no request is made. Otherwise the list
        // shows and the current page is fetched.
        if (TextUtils.isEmpty(currentUserId)) {
            rl_no_login.setVisibility(View.VISIBLE);
            recycler_apply_trial.setVisibility(View.GONE);
            ll_nodatas.setVisibility(View.GONE);
        } else {
            recycler_apply_trial.setVisibility(View.VISIBLE);
            rl_no_login.setVisibility(View.GONE);
            ll_nodatas.setVisibility(View.GONE);
            getData(currentPage);
        }
    }


    /**
     * 获取网络数据
     */
    private void getData(final int page) {
        // The request sends userId only when signed in, plus page, a page size of 10 and a
        // timestamp. The signature is built from the map as it stands, so it must be the last
        // entry; any entry added after it would not be covered.
        Map<String, String> mapDatas = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("page", "" + page);
        mapDatas.put("pageSize", "10");
        // Milliseconds divided down to whole seconds, e.g. 12345678 ms becomes "12345".
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        String url = HttpUrl.TRIAL_APPLY_MY;
        HttpUrl.logUrl(url, mapDatas);
        OkHttpUtils
                .post()
                .url(url)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        KLog.e("TAG", "试用基地--我的申请--onError:" + e.toString());
                        // A failed first page shows the retry panel and ends the refresh. A failed
                        // later page only ends load-more and keeps the rows already shown.
                        if (page == 1) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呐");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            recycler_apply_trial.setVisibility(View.GONE);
                            recycler_apply_trial.stopRefresh(false);
                        } else {
                            recycler_apply_trial.stopLoadMore();
                        }
                        // Clears the load-more guard, so the next pull can try again.
                        loadState = false;
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        KLog.e("TAG", "试用基地--我的申请:" + s);
                        // Cleared before parsing, so a non-success status below also releases the
                        // load-more guard.
                        loadState = false;
                        Gson gson = new Gson();
                        TrialBrean fuli = gson.fromJson(s, TrialBrean.class);
                        if (fuli.getStatus().equals("success")) {
                            // Visibility is set here right away, and the first-page handler sets
                            // it again after the list has been replaced.
                            if (page == 1) {
                                if (fuli.getDataList().size() == 0) {
                                    tv_nodatas.setText("暂无数据");
                                    ll_nodatas.setVisibility(View.VISIBLE);
                                    recycler_apply_trial.setVisibility(View.GONE);
                                } else {
                                    ll_nodatas.setVisibility(View.GONE);
                                    recycler_apply_trial.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ll_nodatas.setVisibility(View.GONE);
                                recycler_apply_trial.setVisibility(View.VISIBLE);
                            }


                            Message message = mHandler.obtainMessage();
                            // An empty later page leaves currentPage unchanged, so the next
                            // load-more asks for the same page again. An empty first page
                            // replaces the list.
                            if (page != 1 && fuli.getDataList().size() == 0) {
                                KLog.e("" + fuli.getDataList().size());
                                message.what = WHAT_NONE_DATA;
                                mHandler.sendMessage(message);
                            } else {
                                // Takes the page number from the response rather than the
                                // requested one, and the next load-more builds on it.
                                currentPage = fuli.getPage();
                                if (page == 1) {
                                    message.what = WHAT_GET_FIRST_DATA;
                                } else {
                                    message.what = WHAT_GET_NORMAL_DATA;
                                }
                                message.obj = fuli.getDataList();
                                mHandler.sendMessage(message);
                            }
                        } else if (page == 1) {
                            tv_nodatas.setText("数据获取失败，点我可以刷新呐");
                            ll_nodatas.setVisibility(View.VISIBLE);
                            recycler_apply_trial.setVisibility(View.GONE);
                            recycler_apply_trial.stopRefresh(false);
                        } else {
                            recycler_apply_trial.stopLoadMore();
                        }
                    }
                });
    }


    /***
     * 初始化recycler
     */
    private void setRecyclerView() {
        // Sets the list up with a 20-unit light-grey divider, pull-to-refresh, and load-more that
        // fires automatically at the bottom.
        recycler_apply_trial.setItemAnimator(new DefaultItemAnimator());
        recycler_apply_trial.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 20, Color.rgb(245, 245, 245)));
        recycler_apply_trial.setLoadMore(true);
        recycler_apply_trial.setRefresh(true);
        recycler_apply_trial.setNoDateShow();
        recycler_apply_trial.setAutoLoadMore(true);

        recycler_apply_trial.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                refreshState = !refreshState;
                // Resetting to 1 sends the response down the first-page path, which replaces
                // applyList.
                currentPage = 1;
                getData(currentPage);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                // Skips the request while another load-more is still running.
                if (!loadState) {
                    loadState = true;
                    getData(currentPage + 1);
                }
            }
        });
    }

    /***
     * 获取试用状态
     */
    private void getTrialType(final String trialId) {
        // Signed the same way as getData, with the signature entry added last.
        Map<String, String> map_comment = new HashMap<>();
        if (!TextUtils.isEmpty(currentUserId)) {
            map_comment.put("userId", currentUserId);
        }
        map_comment.put("trialId", trialId);
        map_comment.put("timestamp", (new Date().getTime() / 1000) + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        String url = RichUrl.TRIAL_APPLY_STATE;
        HttpUrl.logUrl(url, map_comment);
        OkHttpUtils
                .post()
                .url(url)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "获取trial状态" + e.getMessage());
                        // The toast is shown only while the fragment is attached, since it needs
                        // the activity as its context.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "无法连接到网络！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int id) {

                        KLog.e("TAG", "获取trial状态" + s);
                        Gson gson = new Gson();
                        // Every response replaces trialType. The trialId is set from the argument,
                        // so the detail intent carries the id of the row that was tapped.
                        trialType = gson.fromJson(s, TrialType.class);
                        trialType.setTrialId(trialId);
                        mHandler.sendEmptyMessage(WHAT_GET_TRIAL_TYPE_SUCCESS);
                    }
                });
    }


    /**
     * Reads the fragment's applyList directly and writes markPosition and markBean when a row is
     * clicked.
     */
    class ApplyTrialAdapter extends RecyclerView.Adapter<ApplyTrialAdapter.ApplyTrialHolder> {
        private Context mContext;

        public ApplyTrialAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public ApplyTrialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_trial_apply, parent, false);
            ApplyTrialHolder holder = new ApplyTrialHolder(inflate);
            // Scales the new row's views with AutoUtils once, when the holder is created.
            AutoUtils.auto(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ApplyTrialHolder holder, final int position) {
            // The bound position and bean are captured by this row's click listener.
            final TrialBrean.DataListBean dataListBean = applyList.get(position);
            KLog.e("TAG", "isSuccess:" + dataListBean.getIsSuccess());
            final String cover = dataListBean.getImage();
            // An empty cover URL skips all image loading for this row and clears the cover.
            if (!TextUtils.isEmpty(cover)) {


                //预加载到bitmapcache中
                Phoenix.prefetchToBitmapCache(cover);
                //预加载到diskcache中，注意并不会显示该图片，而是作为一个备份
                Phoenix.prefetchToDiskCache(cover);
                // Only onFailure acts. It loads the same URL through Glide, with article_icon as
                // placeholder and error image.
                ImageLoader.loadImage(holder.iv_apply_cover,cover,new ControllerListener<ImageInfo>() {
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
                        //加载失败
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.mipmap.article_icon);
                        requestOptions.error(R.mipmap.article_icon);
                        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(cover).into(holder.iv_apply_cover);
                    }

                    @Override
                    public void onRelease(String id) {
                    }
                });

            } else {
                // A recycled holder must not keep showing the previous row's cover.
                holder.iv_apply_cover.setImageURI((String) null);
            }
            holder.tv_apply_goods_name.setText(dataListBean.getTitle());
            String total = dataListBean.getTotal();
            // Colors the number, which starts after the four-character label. Example: total "20"
            // gives "试用数：20 份" with characters 4 to 5 colored.
            setTextColor("试用数：" + total + " 份", total, 4, Color.rgb(249, 73, 114), holder.tv_apply_goods_count);
            String already_user = dataListBean.getAlready_user();
            setTextColor("已参加：" + already_user + " 人", already_user, 4, Color.rgb(249, 73, 114), holder.tv_apply_person_count);

            String isSuccess = dataListBean.getIsSuccess();

            // Long.parseLong throws on a null or non-numeric value, so the bound bean must carry
            // numeric time strings. The comparison assumes DateUtil.getNowTimeStamp uses the same
            // unit as end_time.
            long currentTime = Long.parseLong(DateUtil.getNowTimeStamp());
            long beginTime = Long.parseLong(dataListBean.getBegin_time());
            long endTime = Long.parseLong(dataListBean.getEnd_time());
            // State label: isSuccess "1" shows a highlighted win. Otherwise, past end_time gives
            // plain text and before it a highlighted "drawing" label. The plain setText replaces
            // any span left from a recycled row.
            if (isSuccess.equals("1")) {
                setTextColor("中奖啦", "中奖啦", 0, Color.rgb(249, 73, 114), holder.tv_apply_state);
            } else {
                if (currentTime > endTime) {
                    holder.tv_apply_state.setText("下次加油");
                } else {
                    setTextColor("开奖中", "开奖中", 0, Color.rgb(249, 73, 114), holder.tv_apply_state);
                }
            }

            // Records which row was tapped before the state request, since the handler and onEvent
            // read these fields only after the response arrives.
            holder.ll_click_trial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markPosition = position;
                    markBean = dataListBean;
                    getTrialType(dataListBean.getId());
                }
            });

        }

        @Override
        public int getItemCount() {
            return applyList.size();
        }

        class ApplyTrialHolder extends RecyclerView.ViewHolder {
            Large_LinearLayout ll_click_trial;
            SimpleDraweeView iv_apply_cover;
            TextView tv_apply_goods_name;
            TextView tv_apply_goods_count;
            TextView tv_apply_person_count;
            TextView tv_apply_state;

            public ApplyTrialHolder(View itemView) {
                super(itemView);
                ll_click_trial = itemView.findViewById(R.id.ll_click_trial);
                iv_apply_cover = itemView.findViewById(R.id.iv_apply_cover);
                tv_apply_goods_name = itemView.findViewById(R.id.tv_apply_goods_name);
                tv_apply_goods_count = itemView.findViewById(R.id.tv_apply_goods_count);
                tv_apply_person_count = itemView.findViewById(R.id.tv_apply_person_count);
                tv_apply_state = itemView.findViewById(R.id.tv_apply_state);

            }
        }
    }

    /**
     * Colors the range from startIndex to startIndex + highText.length() in content. highText must
     * fit inside content there, or setSpan throws. Example: "中奖啦" at 0 colors all three
     * characters.
     */
    private void setTextColor(String content, String highText, int startIndex, int color, TextView tv) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(color);
        builder.setSpan(greenSpan, startIndex, startIndex + highText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }


    /**
     * event处理事件
     *
     * @param freshTrialInfo
     */
    @Subscribe
    public void onEvent(FreshTrialInfo freshTrialInfo) {
        String from = freshTrialInfo.from;
        // Only events tagged "apply" apply here, matching the extra set when the detail screen was
        // opened.
        if (!TextUtils.isEmpty(from) && from.equals("apply")) {
            KLog.e("TAG", "Apply接受到消息：");
            KLog.e("TAG", "comment:" + freshTrialInfo.comment);
            KLog.e("TAG", "share:" + freshTrialInfo.share);
            // The row is looked up again, since a refresh in between replaces the list
            // contents; a row no longer listed is left alone.
            int index = applyList.indexOf(markBean);
            if (index < 0) {
                return;
            }
            TrialBrean.DataListBean dataListBean = applyList.get(index);
            // Copies the new counts onto the stored bean and redraws the whole list.
            dataListBean.setComment(freshTrialInfo.comment);
            dataListBean.setShare(freshTrialInfo.share);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * event处理事件
     *
     * @param freshUserInfo
     */
    @Subscribe
    public void onEvent(final FreshUserInfo freshUserInfo) {
        // The user id is re-read for every FreshUserInfo event, but the list reloads only for
        // logins started from this fragment.
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        boolean isfrom = freshUserInfo.getFromActivity().equals(Trial_Apply_Fragment.class.getName());
        if (isfrom) {
            // With a user id now present, this hides the login prompt and requests currentPage.
            updateLoginState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView, so events stop reaching this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
