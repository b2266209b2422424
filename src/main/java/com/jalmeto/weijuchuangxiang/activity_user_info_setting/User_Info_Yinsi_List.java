/*
 * Shows a paged list of users who may, or may not, see the current user's 长草清单, chosen by the
 * fromType intent extra. onCreate binds the views and calls initViews, which sets up the
 * pull-to-refresh list and requests page one. Refresh and load-more both go through getList with a
 * flag. getList posts a signed request, and its callback updates the shared page counter, the
 * lists collection the adapter reads, the title count and the empty-state view. Tapping a row
 * opens that user's profile.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.GuanZhuList;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

/**
 * @describe:长草清单查看权限名单（让他(她)查看 / 不让他(她)查看）
 */

public class User_Info_Yinsi_List extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rv_List)
    LFRecyclerView rvList;

    /**
     * Holds the same lists object, so changing lists and then calling notifyDataSetChanged updates
     * the screen.
     */
    RecyclerViewAdapter recyclerViewAdapter;

    ArrayList<GuanZhuList> lists = new ArrayList<>();//数据集合
    //fromType= 0:让他(她)查看的名单（白名单）, 1:不让他(她)查看的名单（黑名单）
    private int fromType;
    /**
     * Page last requested: set to 1 on refresh, raised before each load-more, and stepped back
     * when that load fails so the next load-more asks for the same page.
     */
    private int page = 1;
    /**
     * Read when the activity object is constructed and sent as userId on every request.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Total count from the last successful response; the title shows it only after page-one loads.
     */
    private int totalAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_yinsi_list);
        ButterKnife.bind(this);
        // A missing extra defaults to 0, the allow list.
        fromType = getIntent().getIntExtra("fromType", 0);
        initViews();
    }

    private void initViews() {
        ivBack.setImageResource(R.mipmap.back_hui);
        if (fromType == 0) {
            tvTitle.setText("让他(她)查看我的长草清单(0)");
        } else {
            tvTitle.setText("不让他(她)查看我的长草清单(0)");
        }
        // Load-more starts enabled; it is turned off when a page returns fewer than 10 items and
        // turned back on by the next successful refresh.
        rvList.setLoadMore(true);
        rvList.setRefresh(true);
        rvList.setNoDateShow();
        rvList.setAutoLoadMore(true);
        rvList.setNestedScrollingEnabled(false);
        rvList.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                KLog.e("下拉刷新");
                // 0 makes getList restart at page 1; the load-more callback passes 1 to fetch the
                // next page.
                getList(0);
            }

            @Override
            public void onLoadMore() {
                KLog.e("上拉加载");
                getList(1);
            }
        });

        recyclerViewAdapter = new RecyclerViewAdapter(this, lists);
        rvList.setAdapter(recyclerViewAdapter);
        // The first load runs as a refresh, so page becomes 1 and lists is cleared when it
        // succeeds.
        getList(0);

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        back();
    }

    /**
     * dataType 0 restarts at page 1, and any other value requests the next page. The URL depends
     * on fromType, and the callback needs page to decide between the refresh and load-more paths.
     */
    private void getList(int dataType) {
        String postUrl;
        if (fromType == 0) {//让他看我的
            postUrl = HttpUrl.USER_WISHWHITELIST;
        } else {
            postUrl = HttpUrl.USER_WISHBLACKLIST;
        }
        if (dataType == 0) {
            page = 1;
        } else {
            // ++page already raises the field, and the assignment stores that same value; for
            // example, 1 becomes 2.
            page = ++page;
        }
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        mapDatas.put("pageSize", "10");
        mapDatas.put("page", "" + page);
        // Converts milliseconds to whole seconds; for example, 12345678 ms becomes 12345.
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is derived from the map as it stands here, so any parameter it must cover
        // has to be added before this line.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(postUrl, mapDatas);

        OkHttpUtils.post().url(postUrl)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Page 1 ends the refresh as failed. A later page ends load-more and steps
                        // page back so the retry asks for the same page.
                        if (page == 1) {
                            rvList.stopRefresh(false);
                        } else {
                            rvList.stopLoadMore();
                            page--;
                        }
                        setNodatasType(true);
                        setNodatasContext("数据获取失败，点我可以刷新呦");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("response", response);
                        Gson gson = new Gson();
                        Type jsonType = new TypeToken<ResponseObject<ArrayList<GuanZhuList>>>() {
                        }.getType();
                        // The explicit generic type lets Gson build GuanZhuList items in the data
                        // list instead of generic maps.
                        ResponseObject<ArrayList<GuanZhuList>> json = gson.fromJson(response, jsonType);

                        if (json.isStatus()) {
                            totalAll = json.getTotalAll();
                            // A page-one success resets the view: load-more is re-enabled, the
                            // title shows totalAll, and old rows are cleared before the new page
                            // is appended.
                            if (page == 1) {//下拉刷新
                                rvList.setLoadMore(true);
                                if (fromType == 0) {
                                    tvTitle.setText("让他(她)查看我的长草清单(" + totalAll + ")");
                                } else {
                                    tvTitle.setText("不让他(她)查看我的长草清单(" + totalAll + ")");
                                }
                                lists.clear();
                                rvList.stopRefresh(true);
                            } else {
                                rvList.stopLoadMore();
                            }
                            // Compared with the page size of 10. Seven items means there is no
                            // further page, so load-more is turned off. Exactly 10 leaves it on,
                            // and an empty next page then turns it off.
                            if (json.getTotal() < 10) {//数据不足一页，不显示底部加载圈
                                rvList.setLoadMore(false);
                            }
                            // A total of zero skips addAll, so the data list of an empty page is
                            // never read.
                            if (json.getTotal() > 0) {
                                lists.addAll(json.getDataList());
                            }
                            // The empty state checks the accumulated list, so an empty later page
                            // still keeps the rows already loaded on screen.
                            if (lists.size() == 0) {
                                setNodatasType(true);
                                setNodatasContext("暂无信息");
                            } else {
                                setNodatasType(false);
                                recyclerViewAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // A false status is handled like a network error, and the server's
                            // message is also shown as a toast.
                            if (page == 1) {
                                rvList.stopRefresh(false);
                            } else {
                                rvList.stopLoadMore();
                                page--;
                            }
                            setNodatasType(true);
                            setNodatasContext("数据获取失败，点我可以刷新呦~");
                            showToast(json.getMessage());
                        }

                    }
                });
    }

    /**
     * Reads the activity's lists by reference, so it always reflects the collection getList
     * changes. The empty list from the field initializer is replaced in the constructor.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.GoodsHolder> {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<GuanZhuList> list = new ArrayList<>();

        public RecyclerViewAdapter(Context context, ArrayList<GuanZhuList> list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
            // passed so the row's layout params resolve.
            View inflate = inflater.inflate(R.layout.activity_userinfo_fensi_guanzhu_item, parent, false);
            GoodsHolder viewHolder = new GoodsHolder(inflate);
            AutoUtils.auto(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            final GuanZhuList guanZhuList = list.get(position);
            // Options are rebuilt on each bind. The launcher icon shows while the avatar loads and
            // if loading fails, and the image is cropped to a circle.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.ic_launcher);// 加载成功之前占位图
            options.error(R.mipmap.ic_launcher);// 加载错误之后的错误图
            options.circleCrop();//圆形裁剪
            options.transform(new GlideCircleTransform(context));
            Glide.with(context).setDefaultRequestOptions(options).load(guanZhuList.getImage()).into(holder.ivPhoto);

            holder.tvName.setText(guanZhuList.getNickname());
            // An empty skin type shows 未检测肤质 (skin not tested); otherwise the server value is
            // shown as it is.
            if (guanZhuList.getSkinType().equals("")) {
                holder.tvLeixing.setText("未检测肤质");
            } else {
                holder.tvLeixing.setText(guanZhuList.getSkinType());
            }

            // The listener captures this position's item through the final local, so a recycled
            // holder gets a new listener on each bind and opens the right user.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = guanZhuList.getUserId();
                    KLog.e("TAG", "粉丝userId：" + userId);
                    // Opens the tapped user's page with the TYPE_ARTICLE option.
                    UserShowUtils.userShow(User_Info_Yinsi_List.this, userId, UserShowUtils.TYPE_ARTICLE);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Binds its five view fields in the constructor, so each holder is ready before
         * onBindViewHolder runs.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ll_item)
            LinearLayout llItem;
            @Bind(R.id.iv_photo)
            ImageView ivPhoto;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_leixing)
            TextView tvLeixing;
            @Bind(R.id.tv_type)
            TextView tvType;

            public GoodsHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
