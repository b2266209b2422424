/*
 * Shows one stored skin test and lets the user delete it. onCreate binds views, registers with
 * EventBus and runs initData, which reads testId from the intent, starts a signed POST for the
 * record, builds the delete dialog and wires the pager arrows and dots. When the response
 * succeeds, mySkinRecord is set and setData builds a three-page gauge pager for the air, water and
 * oil readings, plus a photo grid from the comma-separated image list. A confirmed delete sends a
 * second signed POST and, on success, posts SkinRecordListener and leaves the screen.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.MySkinRecord;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.event.SkinRecordListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;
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
import java.util.StringTokenizer;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Skin_Record_Info_Activity extends BaseFragmentActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.iv_viewpage_zuo)
    ImageView ivViewpageZuo;
    @Bind(R.id.viewpage)
    ViewPager viewpage;
    @Bind(R.id.iv_viewpage_yuan1)
    ImageView ivViewpageYuan1;
    @Bind(R.id.iv_viewpage_yuan2)
    ImageView ivViewpageYuan2;
    @Bind(R.id.iv_viewpage_yuan3)
    ImageView ivViewpageYuan3;
    @Bind(R.id.iv_viewpage_you)
    ImageView ivViewpageYou;
    @Bind(R.id.gridview)
    MyInnerGridView gridview;
    @Bind(R.id.tv_shuoming)
    TextView tvShuoming;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    private ViewPageAdapter viewPageAdapter;
    private GridViewAdapter gridViewAdapter;
    /**
     * Null until getTestDetail succeeds; ViewPageAdapter reads it while creating pages, so setData
     * attaches the adapter only after this is assigned.
     */
    MySkinRecord mySkinRecord;
    /**
     * Gauge frames in fill order, 28 entries; setYiBiao scales each reading onto this length, so
     * adding or removing entries changes how far a given reading fills the gauge.
     */
    int[] yibiao = {R.mipmap.yibiao0, R.mipmap.yibiao1, R.mipmap.yibiao2, R.mipmap.yibiao3, R.mipmap.yibiao4, R.mipmap.yibiao5,
            R.mipmap.yibiao6, R.mipmap.yibiao7, R.mipmap.yibiao8, R.mipmap.yibiao9, R.mipmap.yibiao10, R.mipmap.yibiao11, R.mipmap.yibiao12,
            R.mipmap.yibiao13, R.mipmap.yibiao14, R.mipmap.yibiao15, R.mipmap.yibiao16, R.mipmap.yibiao17,
            R.mipmap.yibiao18, R.mipmap.yibiao19, R.mipmap.yibiao20, R.mipmap.yibiao21,
            R.mipmap.yibiao22, R.mipmap.yibiao23, R.mipmap.yibiao24, R.mipmap.yibiao25,
            R.mipmap.yibiao26, R.mipmap.yibiao27};
    /**
     * Filled from the testId intent extra in initData and sent with both the detail and delete
     * requests.
     */
    private String testId = "";
    /**
     * Built once by setAlert during initData; an rl_right tap only shows it, so setAlert must have
     * run before the title bar is usable.
     */
    AlertDialog alertDialog = null;
    /**
     * Read once when the activity object is constructed, before onCreate, and sent as userId by
     * deleteTest.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();

    /**
     * Order matters: ButterKnife.bind must run before initData touches any view field, and the
     * EventBus registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_myskinrecordinfo);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("肤质记录详情");
        tvRight.setText("删除");
        tvRight.setTextColor(Color.parseColor("#eb4c44"));

        // testId must be set before getTestDetail, which copies it into the request parameters.
        testId = getIntent().getStringExtra("testId");
        getTestDetail();
        setAlert();

        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ivViewpageYuan1.setImageResource(R.drawable.select_gray);
                ivViewpageYuan2.setImageResource(R.drawable.select_gray);
                ivViewpageYuan3.setImageResource(R.drawable.select_gray);
                switch (i) {
                    case 0:
                        ivViewpageYuan1.setImageResource(R.drawable.select_blue);
                        break;
                    case 1:
                        ivViewpageYuan2.setImageResource(R.drawable.select_blue);
                        break;
                    case 2:
                        ivViewpageYuan3.setImageResource(R.drawable.select_blue);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ivViewpageZuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewpage.getCurrentItem();
                // The left arrow does nothing on page 0, and the right arrow below stops at 2, the
                // last of the three pages.
                if (currentItem != 0) {
                    viewpage.setCurrentItem(currentItem - 1);
                }
            }
        });
        ivViewpageYou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = viewpage.getCurrentItem();
                if (currentItem != 2) {
                    viewpage.setCurrentItem(currentItem + 1);
                }
            }
        });

        // Tapping the base activity's no-data view repeats the detail request, the retry path
        // after onError or a false status.
        setNoDatasOnClickListener(new NoDatasOnClickListener() {
            @Override
            public void NoDatasOnClickListener() {
                getTestDetail();
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.rl_right, R.id.tv_fenxiang, R.id.tv_ceshi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.rl_right:
                alertDialog.show();
                break;
        }
    }


    /**
     * Pager of exactly three gauge pages, one per reading; each page is inflated on demand, and
     * its root view is also the key object returned to the pager.
     */
    class ViewPageAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private Context mContext;

        public ViewPageAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = inflater.inflate(R.layout.item_skinchange_viewpage, container, false);
            ViewHolder2 viewHolder = new ViewHolder2(contentView);
            container.addView(contentView);
            AutoUtils.auto(contentView);
            switch (position) {
                case 0:
                    viewHolder.tvName.setText("空气湿度");
                    // The cast applies before the division, so this is integer division: a reading
                    // of "4567.8" becomes 4567, then 45, shown as "45%".
                    viewHolder.tvNum.setText((int) Double.parseDouble(mySkinRecord.getAir()) / 100 + "%");
                    // The raw string goes to setYiBiao, which does its own scaling onto the frame
                    // list.
                    setYiBiao(mySkinRecord.getAir(), viewHolder.llYibiao);
                    break;
                case 1:
                    viewHolder.tvName.setText("皮肤水分");
                    viewHolder.tvNum.setText((int) Double.parseDouble(mySkinRecord.getWater()) / 100 + "%");
                    setYiBiao(mySkinRecord.getWater(), viewHolder.llYibiao);
                    break;
                case 2:
                    viewHolder.tvName.setText("皮肤油分");
                    viewHolder.tvNum.setText((int) Double.parseDouble(mySkinRecord.getOil()) / 100 + "%");
                    setYiBiao(mySkinRecord.getOil(), viewHolder.llYibiao);
                    break;
            }
            return contentView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Because instantiateItem returns the page view itself as the key, identity comparison
            // is enough, and destroyItem can cast the key straight back to a View.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    static class ViewHolder2 {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.ll_yibiao)
        LinearLayout llYibiao;
        @Bind(R.id.tv_miaoshu)
        TextView tvMiaoshu;

        /**
         * Binding against the page view fills the four fields through ViewHolder2's binder; the
         * holder is not kept once instantiateItem returns.
         */
        ViewHolder2(View view) {
            ButterKnife.bind(this,view);
        }

    }

    private void setYiBiao(String num, LinearLayout view) {
        // Maps a reading in hundredths of a percent onto the 28 frames, each covering 100/28 ≈
        // 3.57 percent: for "4567", 45.67 / 3.57 ≈ 12.79, truncated to 12, so frames 0 to 12 play,
        // 13 frames at 50 ms each, about 650 ms.
        int yibiaonum = (int) (Double.parseDouble(num) / 100. / (100. / yibiao.length));
        // a full reading stops at the last frame
        yibiaonum = Math.min(yibiaonum, yibiao.length - 1);
        AnimationDrawable frameAnim = new AnimationDrawable();
        // Frames 0 through yibiaonum inclusive are added, so a reading at or below about -357
        // gives a negative index and adds no frames.
        for (int i = 0; i <= yibiaonum; i++) {
            frameAnim.addFrame(getResources().getDrawable(yibiao[i]), 50);
        }
        // One-shot makes the animation stop on its last added frame instead of looping, so that
        // frame stays showing.
        frameAnim.setOneShot(true);
        view.setBackgroundDrawable(frameAnim);
        if (frameAnim != null && !frameAnim.isRunning()) {
            frameAnim.start();
        }
    }

    private void getTestDetail() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("testId", testId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed over the map once testId and timestamp (seconds since the
        // epoch) are in it, and before a signature key exists, so any new parameter must be put
        // before this line to be signed.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TEST_DETAIL, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TEST_DETAIL).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", e.toString());
                setNodatasType(true);
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "response" + response);
                // The TypeToken keeps the generic MySkinRecord type, so Gson fills data as a
                // MySkinRecord rather than a plain map.
                ResponseObject<MySkinRecord> json = new Gson().fromJson(response, new TypeToken<ResponseObject<MySkinRecord>>() {
                }.getType());
                // On success the no-data state is cleared before setData fills the views; a false
                // status keeps that state and shows the server's message.
                if (json.isStatus()) {
                    setNodatasType(false);
                    mySkinRecord = json.getData();
                    setData();
                } else {
                    setNodatasType(true);
                    showToast(json.getMessage());
                }
            }
        });
    }

    private void setData() {
        tvTime.setText(DateUtil.stampToDate(mySkinRecord.getAdd_time(), "a hh:mm"));

        // A new adapter on each call, so a retry after the no-data view rebuilds all three pages
        // from the fresh record.
        viewPageAdapter = new ViewPageAdapter(this);
        viewpage.setAdapter(viewPageAdapter);
        ArrayList<String> imageList = new ArrayList<>();
        // The image field is a comma-separated list; StringTokenizer skips empty pieces, so
        // "a.jpg,,b.jpg" gives two photos and an empty string gives an empty grid.
        StringTokenizer st = new StringTokenizer(mySkinRecord.getImages(), ",");
        while (st.hasMoreElements()) {
            imageList.add(st.nextToken());
        }
        gridViewAdapter = new GridViewAdapter(this, imageList);
        gridview.setAdapter(gridViewAdapter);
        gridview.setFocusable(false);

        scrollView.smoothScrollTo(0,20);
    }

    /**
     * Holder for one grid cell, stored as the cell view's tag so recycled cells skip the
     * findViewById lookup.
     */
    static class ViewHolder {
        private ImageView gridIv;
    }

    class GridViewAdapter extends BaseAdapter {

        private ArrayList<String> gridViewlists = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public GridViewAdapter(Context context, ArrayList<String> gridViewlists) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.gridViewlists = gridViewlists;
        }


        @Override
        public int getCount() {
            return gridViewlists.size();
        }

        @Override
        public Object getItem(int position) {
            // A position equal to size yields null; any other position goes to ArrayList.get,
            // which throws when out of range.
            return position == gridViewlists.size() ? null : gridViewlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder vh;
            // Cells are inflated only when the grid offers no view to recycle; a recycled view
            // brings back its holder through the tag, so only the image load runs again.
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.item_skinrecord_item_photo, parent, false);
                AutoUtils.auto(contentView);
                vh = new ViewHolder();
                vh.gridIv = (ImageView) contentView.findViewById(R.id.iv_photo);
                contentView.setTag(vh);

            } else {
                vh = (ViewHolder) contentView.getTag();
            }
            //图片加载初始化
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher);//加载中默认图片
            requestOptions.error(R.mipmap.ic_launcher);//加载失败图片

            // Each call loads this position's URL into the cell, replacing whatever a recycled
            // cell showed; the launcher icon appears while loading and on failure.
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(gridViewlists.get(position))
                    .into(vh.gridIv);

            return contentView;
        }
    }

    /**
     * Builds the delete confirmation once; it is not cancelable, so back and outside taps do not
     * close it and one of the two radio choices is the only way out.
     */
    public void setAlert() {
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("确定删除");
        alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                // Both choices close the dialog, and only rb_edit_choose_true goes on to send the
                // delete request.
                switch (i) {
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        deleteTest();
                        break;
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                }
            }
        });
    }

    private void deleteTest() {
        Map<String, String> mapDatas = new HashMap<>();
        // Same signing scheme as getTestDetail with userId added, so userId, testId and timestamp
        // are all covered by the signature.
        mapDatas.put("userId", currentUserId);
        mapDatas.put("testId", testId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.TEST_DELETE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.TEST_DELETE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", e.toString());
                Toast.makeText(Skin_Record_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "response" + response);
                try {
                    ResponseObject<MySkinRecord> json = new Gson().fromJson(response, new TypeToken<ResponseObject<MySkinRecord>>() {}.getType());
                            // The server's message is shown whatever the status; only a true
                            // status notifies subscribers and closes the screen, and a parse
                            // failure is caught and logged, leaving the screen open.
                            showToast(json.getMessage());
                            if (json.isStatus()) {
                            // Posted before back() so subscribers learn of the deletion; this
                            // activity is still registered and receives it in its own empty
                            // onEvent.
                            EventBus.getDefault().post(new SkinRecordListener());
                            back();
                    }
                } catch (Exception e) {
                    KLog.e("TAG", "删除测肤记录---parse error:" + e);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(SkinRecordListener event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus drops its reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
