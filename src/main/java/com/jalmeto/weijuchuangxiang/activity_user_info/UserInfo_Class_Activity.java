/*
 * Shows the signed-in user's membership level as a swipeable pager with one page per grade.
 * onCreate builds the screen and nine empty page placeholders, then posts a signed request for
 * level data. A successful reply goes through mHandler, which reverses the grade list, rebuilds
 * the placeholders to match its size, and fills the header. It then installs a new
 * LevelViewPagerAdapter, whose pages are filled by setPagerViews, each with its own TeQuanAdapter
 * list of privileges. The hint line under the header is rebuilt on load and on every page change
 * through setEXPString and setEXPColor, which colour the experience figure.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.LevelBean;
import com.jalmeto.weijuchuangxiang.bean.LevelView;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.NoTextCircleProgressView;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的等级
 */

public class UserInfo_Class_Activity extends BaseFragmentActivity {

    /**
     * Read when the activity object is constructed, before onCreate, and sent as the userId of
     * every level request.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    private static final int WHAT_GET_MESSAGE_SUCC = 10001;
    private TextView tvTitle, tvRight, tv_user_class, tv_user_class_info;
    private ImageView ivBack, iv_level_last, iv_level_next;
    private RelativeLayout rlBack, rlRight;
    private ViewPager viewpager_exp;
    private String EXP_Message = "";
    /**
     * Holds one LevelView per pager position; instantiateItem replaces an existing slot with
     * views.set, so the list must already be as long as levelCount.
     */
    private ArrayList<LevelView> views = new ArrayList<>();//当前每个PaperView
    /**
     * After loading, this is the server's grade list reversed in place; code elsewhere uses a
     * grade number directly as an index into it.
     */
    private ArrayList<LevelBean.DataListBean> teQuanList = new ArrayList<>();
    private LevelBean levelBean;
    /**
     * Starts at nine only so the first initPagerViews call has a size; it becomes the grade list
     * size once data arrives and is also the pager's page count.
     */
    private int levelCount = 9;
    private TeQuanAdapter tequanAdapter;
    private LevelViewPagerAdapter pagerAdapter;
    private SimpleDraweeView circle_user_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The body layout must be attached before initActivityView looks up its views, and the
        // views must exist before the pager listener is added.
        AppendMainBody(R.layout.activity_user_info_level);
        initActivityView();
        initPagerViews();
        getLevelData();
        // The hint line under the header is recomputed on each page change; the listener is added
        // before any data or adapter exists.
        viewpager_exp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                KLog.e("当前ViewPager的页数：" + position);
                LevelBean.DataListBean dataListBean = teQuanList.get(position);
                // Chooses the hint by comparing the user's grade with the selected page's grade:
                // pages at or below it show progress to the next grade, higher pages show the
                // distance to that page.
                if (levelBean.getCurrentGrade() >= dataListBean.getGrade()) {
                    double currentGrowUp = levelBean.getCurrentGrowUp();
                    // Indexes the list by the user's grade number, so this relies on the reversed
                    // list holding each grade at the position equal to its value.
                    double growUpEnd = teQuanList.get(levelBean.getCurrentGrade()).getGrowUpEnd();
                    // Remaining experience in the user's own grade; for example an end of 200 and
                    // current growth of 120 gives 80.0, which becomes "+80.0".
                    double showGrowUp = MathUtils.sub(growUpEnd, currentGrowUp);
                    // A later entry exists only when the user is below the top grade; otherwise
                    // the full-level wording is used instead of naming a next grade.
                    if (teQuanList.size() > levelBean.getCurrentGrade() + 1) {
                        KLog.e("用户不是最大等级");
                        LevelBean.DataListBean nextLevel = teQuanList.get(levelBean.getCurrentGrade() + 1);
                        setEXPString("+" + showGrowUp, "" + nextLevel.getGrade());
                    }else{
                        // The leading character before "+" is one char long, which is why
                        // setEXPColor is given a start index of 1.
                        EXP_Message = "再+" + showGrowUp + "经验值，就可以升级到满级啦！";
                        setEXPColor(EXP_Message, "" + showGrowUp, 1, Color.rgb(235, 76, 68), tv_user_class_info);
                    }
                } else {
                    KLog.e("用户等级小于滑动到的等级");
                    double currentGrowUp = levelBean.getCurrentGrowUp();
                    // For a higher page, the gap is measured to where that page's grade begins,
                    // not where the user's grade ends.
                    double growUpBegin = teQuanList.get(position).getGrowUpBegin();
                    double showGrowUp = MathUtils.sub(growUpBegin, currentGrowUp);
                    setEXPString("+" + showGrowUp, "" + teQuanList.get(position).getGrade());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads the avatar through Fresco and falls back to Glide if it fails; the grade label is set
     * whether or not an image URL was given.
     */
    private void setUserIcon(String image, int level) {
        if (!TextUtils.isEmpty(image)) {
            // Warms both the memory and disk caches for the URL before the drawee requests it.
            Phoenix.prefetchToBitmapCache(image);
            Phoenix.prefetchToDiskCache(image);
            ImageLoader.loadImage(circle_user_icon, image, new ControllerListener<ImageInfo>() {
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
                    // On Fresco failure the same URL is retried with Glide, using goods_icon both
                    // while loading and if that load also fails.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.goods_icon);
                    requestOptions.error(R.mipmap.goods_icon);
                    Glide.with(UserInfo_Class_Activity.this).setDefaultRequestOptions(requestOptions).load(image).into(circle_user_icon);
                }

                @Override
                public void onRelease(String s) {

                }
            });
        }
        tv_user_class.setText("V" + level + "等级");
    }

    /**
     * Posts userId, a timestamp and a signature; the response drives either the no-data view or
     * the handler that builds the pager. Also used as the retry from the no-data view.
     */
    private void getLevelData() {//获取等级信息
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        // Timestamp is in whole seconds, from milliseconds divided by 1000.
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed over the map after userId and timestamp are in it, so those
        // two must be added first.
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.USER_INFO_LEVEL, map_comment);
        OkHttpUtils.post().url(HttpUrl.USER_INFO_LEVEL).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "个人中心---等级信息获取：" + response);
                Gson gson = new Gson();
                levelBean = gson.fromJson(response, LevelBean.class);
                // Any status other than "success" shows the no-data view; onError does the same.
                if(levelBean.getStatus().equals("success")){
                    setNodatasType(false);
                }else{
                    setNodatasType(true);
                }
                // Posted only on "success", so handleMessage runs only when the data list was sent.
                if (levelBean.getStatus().equals("success")) {
                    mHandler.sendEmptyMessage(WHAT_GET_MESSAGE_SUCC);
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so it is tied to the thread that builds the activity and
     * runs the page setup there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_MESSAGE_SUCC:
                    // The list object from the parsed bean is used directly, so the in-place
                    // reverse below also changes the bean's own list.
                    teQuanList = (ArrayList<LevelBean.DataListBean>) levelBean.getDataList();
                    Collections.reverse(teQuanList);
                    // The page count now follows the server data, replacing the default of nine.
                    levelCount = teQuanList.size();
                    // Clearing and refilling keeps views exactly levelCount long so views.set in
                    // instantiateItem has a slot for every page.
                    views.clear();
                    initPagerViews();
                    String image = levelBean.getImage();
                    int level = levelBean.getCurrentGrade();
                    setUserIcon(image, level);

                    int currentGrade = levelBean.getCurrentGrade();
                    double currentGrowUp = levelBean.getCurrentGrowUp();
                    // Same calculation as in onPageSelected, run once so the hint is correct
                    // before the user swipes.
                    double growUpEnd = teQuanList.get(currentGrade).getGrowUpEnd();
                    double showGrowUp = MathUtils.sub(growUpEnd, currentGrowUp);
                    if (teQuanList.size() > levelBean.getCurrentGrade() + 1) {
                        KLog.e("TAG", "还没达到满级");
                        setEXPString("+" + showGrowUp, "" + teQuanList.get(currentGrade + 1).getGrade());
                    } else {
                        KLog.e("TAG", "达到满级了");
                        EXP_Message = "再+" + showGrowUp + "经验值，就可以升级到满级啦！";
                        setEXPColor(EXP_Message, "" + showGrowUp, 1, Color.rgb(235, 76, 68), tv_user_class_info);
                    }
                    // A fresh adapter is set on each successful load, so a retry rebuilds every
                    // page from the new list.
                    pagerAdapter = new LevelViewPagerAdapter();
                    viewpager_exp.setAdapter(pagerAdapter);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pages are created on demand; each returned object is the inflated page view itself.
     */
    class LevelViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return levelCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity works because instantiateItem returns the very view it adds to the
            // container.
            return view == o;
        }

        /**
         * Inflates one grade page, stores its child views in a LevelView at this position, then
         * fills it through setPagerViews.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LevelView bean = new LevelView();
            View pagerView = LayoutInflater.from(UserInfo_Class_Activity.this).inflate(R.layout.layout_level_show, null);

            NoTextCircleProgressView cir_user_info_experience = (NoTextCircleProgressView) pagerView.findViewById(R.id.cir_user_info_experience);
            TextView tv_user_info_logo = (TextView) pagerView.findViewById(R.id.tv_user_info_logo);
            TextView tv_user_info_class = (TextView) pagerView.findViewById(R.id.tv_user_info_class);
            TextView tv_user_info_experience = (TextView) pagerView.findViewById(R.id.tv_user_info_experience);


            RecyclerView recycler_tequan = (RecyclerView) pagerView.findViewById(R.id.recycler_tequan);

            bean.pagerView = pagerView;
            bean.cir_user_info_experience = cir_user_info_experience;
            bean.tv_user_info_logo = tv_user_info_logo;
            bean.tv_user_info_class = tv_user_info_class;
            bean.tv_user_info_experience = tv_user_info_experience;
            bean.recycler_tequan = recycler_tequan;
            // Replaces the placeholder first, because setPagerViews reads the views for this
            // position back from the list.
            views.set(position, bean);

            setPagerViews(position);

            container.addView(pagerView);
            AutoUtils.auto(pagerView);
            return pagerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

    }


    /**
     * Fills one page: grade label, progress ring, experience range and the privilege list for
     * teQuanList at this position.
     */
    private void setPagerViews(int position) {
        LevelView view = views.get(position);
        LevelBean.DataListBean dataListBean = teQuanList.get(position);
        if (view.tv_user_info_class != null) {
            view.tv_user_info_class.setText("V" + dataListBean.getGrade());
        }

        // The ring is set by comparing grades: the user's own grade shows partial progress, lower
        // grades show 100.0 and higher grades show 0.0.
        if (levelBean.getCurrentGrade() == dataListBean.getGrade()) {
            double currentGrowUp = levelBean.getCurrentGrowUp();
            int growUpEnd = dataListBean.getGrowUpEnd();
            // Ratio of current growth to this grade's upper bound, for example 120 / 200 giving
            // 0.6.
            view.cir_user_info_experience.setProgress(currentGrowUp / (double) growUpEnd);
        } else if (levelBean.getCurrentGrade() > dataListBean.getGrade()) {
            view.cir_user_info_experience.setProgress(100.0);
        } else {
            view.cir_user_info_experience.setProgress(0.0);
        }
        // Shows the range as begin~end, for example "100~200".
        view.tv_user_info_experience.setText(dataListBean.getGrowUpBegin() + "~" + dataListBean.getGrowUpEnd());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.recycler_tequan.setLayoutManager(layoutManager);
        // Turned off so the list scrolls with the surrounding page rather than on its own.
        view.recycler_tequan.setNestedScrollingEnabled(false);
        // Each page gets its own adapter bound to its position; the field keeps only the latest
        // one.
        tequanAdapter = new TeQuanAdapter(position);
        view.recycler_tequan.setAdapter(tequanAdapter);
    }

    private void initPagerViews() {
        for (int i = 0; i < levelCount; i++) {
            LevelView bean = new LevelView();
            views.add(bean);
        }
    }

    /**
     * Lists one grade's privileges with a title row at position 0, followed by one row for each
     * rightList entry.
     */
    public class TeQuanAdapter extends RecyclerView.Adapter<TeQuanAdapter.TeQuanHolder> {
        final int TYPE_TITLE = 10000;
        final int TYPE_TOP = 10001;
        final int TYPE_NORMAL = 10002;
        final int TYPE_BOTTOM = 10003;
        private LevelBean.DataListBean dataListBean;
        private int currentIndex;

        public TeQuanAdapter(int currentIndex) {
            this.currentIndex = currentIndex;
            dataListBean = teQuanList.get(currentIndex);
        }

        /**
         * Types are chosen by position: 0 is the title, the last row is the bottom and row 1 is
         * the top; with three entries the rows are title, top, normal, bottom.
         */
        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == 0) {
                type = TYPE_TITLE;
            } else if (position == dataListBean.getRightList().size()) {
                type = TYPE_BOTTOM;
            } else if (position == 1) {
                type = TYPE_TOP;
            } else {
                type = TYPE_NORMAL;
            }
            return type;
        }

        @Override
        public TeQuanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(UserInfo_Class_Activity.this);
            View view = null;
            TeQuanHolder holder = null;
            switch (viewType) {
                case TYPE_TITLE:
                    view = inflater.inflate(R.layout.item_tequan_title, parent, false);
                    holder = new TeQuanHolder(view, TYPE_TITLE);
                    break;
                case TYPE_TOP:
                    view = inflater.inflate(R.layout.item_tequan_top, parent, false);
                    holder = new TeQuanHolder(view, TYPE_TOP);
                    break;
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_tequan_normal, parent, false);
                    holder = new TeQuanHolder(view, TYPE_NORMAL);
                    break;
                case TYPE_BOTTOM:
                    view = inflater.inflate(R.layout.item_tequan_bottom, parent, false);
                    holder = new TeQuanHolder(view, TYPE_BOTTOM);
                    break;
            }
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(TeQuanHolder holder, int position) {
            if (getItemViewType(position) != TYPE_TITLE) {
                // Rows are shifted by one because of the title row, so row n shows entry n - 1 and
                // is numbered n.
                ArrayList<String> info = (ArrayList<String>) dataListBean.getRightList().get(position - 1);
                holder.tv_tequan_message.setText(position + ". " + info);
            }

        }

        @Override
        public int getItemCount() {
            // One extra row for the title.
            return dataListBean.getRightList().size() + 1;
        }

        class TeQuanHolder extends RecyclerView.ViewHolder {
            TextView tv_tequan_message;

            public TeQuanHolder(View itemView, int viewType) {
                super(itemView);
                tv_tequan_message = (TextView) itemView.findViewById(R.id.tv_tequan_message);
            }

        }

    }

    /**
     * Builds the hint sentence around a value such as "+80.0" and a grade number, then colours the
     * value.
     */
    private void setEXPString(String show_exp_value, String show_level_value) {
        EXP_Message = "再" + show_exp_value + "经验值，就可以升级到V" + show_level_value + "特权啦！";
        // The "+" is stripped from the highlight text because setEXPColor adds one character to
        // cover it.
        setEXPColor(EXP_Message, show_exp_value.substring(1), 1, Color.rgb(235, 76, 68), tv_user_class_info);
    }

    /**
     * Colours a run of the message that starts at startIndex and is one char longer than highText.
     */
    private void setEXPColor(String message, String highText, int startIndex, int color, TextView tv) {
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // For "再+80.0…" with start 1 and highText "80.0", the span is 1 to 6 and covers "+80.0".
        style.setSpan(new ForegroundColorSpan(color), startIndex, startIndex + highText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    /**
     * Binds header views, wires the click handlers and sets the no-data retry to request the data
     * again.
     */
    private void initActivityView() {
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        circle_user_icon = (SimpleDraweeView) findViewById(R.id.circle_user_icon);
        tv_user_class = (TextView) findViewById(R.id.tv_user_class);
        tv_user_class_info = (TextView) findViewById(R.id.tv_user_class_info);
        iv_level_last = (ImageView) findViewById(R.id.iv_level_last);
        iv_level_next = (ImageView) findViewById(R.id.iv_level_next);
        viewpager_exp = (ViewPager) findViewById(R.id.viewpager_exp);

        rlBack.setOnClickListener(Listener);
        rlRight.setOnClickListener(Listener);
        iv_level_last.setOnClickListener(Listener);
        iv_level_next.setOnClickListener(Listener);

        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("我的等级");
        tvRight.setText("升级方式");
        tvRight.setTextColor(Color.parseColor("#44d5eb"));
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getLevelData();
            }
        });
    }

    private View.OnClickListener Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read before the switch so both arrow buttons step from the page currently shown.
            int currentItem = viewpager_exp.getCurrentItem();
            switch (v.getId()) {
                case R.id.ll_back:
                    back();
                    break;
                case R.id.rl_right:
                    Intent intent_order = new Intent(UserInfo_Class_Activity.this, UserInfo_Class_Help_Activity.class);
                    startActivity(intent_order);
                    break;
                case R.id.iv_level_last:
                    // Stops at page 0 and shows a toast instead of moving.
                    if (currentItem > 0) {
                        viewpager_exp.setCurrentItem(currentItem - 1);
                    } else {
                        Toast.makeText(UserInfo_Class_Activity.this, "到头了", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_level_next:
                    // Next is allowed only while the current page is below the last one, so the
                    // last page this button reaches is levelCount - 1.
                    if (currentItem < levelCount - 1) {
                        viewpager_exp.setCurrentItem(currentItem + 1);
                    } else {
                        Toast.makeText(UserInfo_Class_Activity.this, "到尾了", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


}
