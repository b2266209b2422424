/*
 * Shows one product passed in as JSON and collects a score from a draggable bar, text fields, up
 * to three photos and share choices, then submits a signed comment. Submission runs in a loop
 * around checkData. It fetches an upload token when needed and uploads each photo through Qiniu's
 * UploadManager. It is called again from each successful token reply and each successful upload
 * until every image is in upload state 2, and only then does productComment post the comment with
 * the returned image names. After the server accepts the comment, toShare and
 * shareListener.onResult work through shareData one target at a time and close the page with
 * RESULT_OK when none is left. Picker choices come back through the EventBus onEvent subscriber,
 * registered in onCreate and unregistered in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.GoodsInfo;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.QINiuBean;
import com.jalmeto.weijuchuangxiang.event.TextListListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.ShareUrl;
import com.jalmeto.weijuchuangxiang.ui.BottomMenuDialog;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.FileUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.PicassoImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.socks.library.KLog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论页面
 */
public class Goods_Evaluate_Activity extends BaseFragmentActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.iv_goodsphoto)
    ImageView ivGoodsphoto;
    @Bind(R.id.tv_goodsname)
    TextView tvGoodsname;
    @Bind(R.id.tv_goodsbrand)
    TextView tvGoodsbrand;
    @Bind(R.id.tv_goodsguige)
    TextView tvGoodsguige;
    @Bind(R.id.progesss_value)
    TextView progesssValue;
    @Bind(R.id.iv_progress)
    ImageView ivProgress;
    @Bind(R.id.rl_progess)
    RelativeLayout rlProgess;
    @Bind(R.id.ll_progess)
    LinearLayout llProgess;
    @Bind(R.id.iv_sanjiao)
    ImageView ivSanjiao;
    @Bind(R.id.et_guojia)
    EditText etGuojia;
    @Bind(R.id.et_bizhong)
    EditText etBizhong;
    @Bind(R.id.et_jiage)
    EditText etJiage;
    @Bind(R.id.et_pingjia)
    EditText etPingjia;
    @Bind(R.id.gridView)
    MyInnerGridView gridView;
    @Bind(R.id.iv_weixin)
    ImageView ivWeixin;
    @Bind(R.id.tv_weixin)
    TextView tvWeixin;
    @Bind(R.id.iv_pengyouquan)
    ImageView ivPengyouquan;
    @Bind(R.id.tv_pengyouquan)
    TextView tvPengyouquan;
    @Bind(R.id.ll_jietu)
    LinearLayout llJietu;
    @Bind(R.id.iv_weibo)
    ImageView ivWeibo;
    @Bind(R.id.iv_xiangce)
    ImageView ivXiangce;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.tv_queren)
    TextView tvQueren;


    /**
     * Parsed from the "goods" extra in setData; productComment and toShare both read it, so a
     * submission needs that extra to have been present.
     */
    private GoodsInfo goods;

    /**
     * Caches one inflated grid cell per position; GridViewAdapter.getView reuses the cached view
     * for a position rather than the convertView it is handed.
     */
    private HashMap<Integer, View> viewMap = new HashMap<>();
    GridViewAdapter adapter;
    BottomMenuDialog mBottomMenuDialog;
    Bitmap bm = null;
    /**
     * 1 while a drag on the bar is active (set on down or move by rlProgess or ivSanjiao), 0 after
     * ACTION_UP; the scrollView listener reads it to keep following the drag.
     */
    int scrollType = 0;
    private static final int IMAGE_PICKER = 100;
    private ImagePicker instance;
    /**
     * Photos chosen in the picker, replaced as a whole on each picker result and handed back to
     * ImagePicker as the current selection.
     */
    ArrayList<ImageItem> photoLists = new ArrayList<>();
    /**
     * Upload records built from photoLists in checkData, one per photo at the same index. Each
     * carries an upload state (-1 or 1 means upload it, 0 uploading, 2 done) and the destination
     * name returned by the upload.
     */
    ArrayList<ImageBean> imageLists = new ArrayList<>();
    private String currentUserId;
    /**
     * Upload token and its expiry, both empty until getToken succeeds; an empty expireTime makes
     * checkTokenTimeOut report the token as timed out.
     */
    private String token = "";
    private String expireTime = "";
    String commentId = "";
    /**
     * Share target being handled: -1 none, 0 WEIXIN, 1 WEIXIN_CIRCLE. shareData holds a flag per
     * target at those indexes: 0 not wanted, 1 pending, 2 done.
     */
    int shareType = -1;
    int[] shareData = {0, 0};
    UMShareAPI mUMShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_myevaluate);
        // bind must follow AppendMainBody because it resolves views from the layout just added,
        // and initview and setData both use the bound fields.
        ButterKnife.bind(this);
        currentUserId = UserSingle.getInstance(this).getUserId();

        // Registered before any picker can open so onEvent receives its results; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initview();
        if (getIntent().getStringExtra("goods") != null) {
            setData(getIntent().getStringExtra("goods"));
        }
        adapter = new GridViewAdapter(this);
        gridView.setAdapter(adapter);
        // Any cell, a photo or the add tile alike, goes through the permission check to the
        // picker.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initPermissions();
            }
        });
    }

    private void initview() {

        // The share API kept here must also receive onActivityResult calls and a release in
        // onDestroy.
        mUMShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mUMShareAPI.setShareConfig(config);

        ivBack.setImageResource(R.mipmap.back_hui);
        llTitle.setBackgroundResource(R.color.white);
        tvTitle.setText("我的评价");
        tvRight.setText("提交");
        tvRight.setTextColor(Color.parseColor("#eb4c44"));
        // Down or move on the bar starts or continues a drag and moves the fill to the finger's x;
        // returning true keeps the rest of the gesture coming to this view.
        rlProgess.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollType = 1;
                        setEvent(event.getRawX());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrollType = 1;
                        setEvent(event.getRawX());
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollType = 0;
                        break;
                }
                return true;
            }
        });
        // The triangle marker takes the same gesture so the user can grab it directly.
        ivSanjiao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollType = 1;
                        setEvent(event.getRawX());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrollType = 1;
                        setEvent(event.getRawX());
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollType = 0;
                        break;
                }
                return true;
            }
        });
        // When the ScrollView takes over a gesture that began on the bar, this keeps moving the
        // marker while scrollType is 1, and returning true stops the ScrollView from scrolling;
        // with no drag active it returns false and normal scrolling runs.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (scrollType == 1) setEvent(event.getRawX());
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollType = 0;
                        break;
                }
                return scrollType != 0;
            }
        });
    }

    private void setData(String good) {
        // Parses the extra into GoodsInfo. The image loads with goods_icon as placeholder and
        // error image, and brand or specification fall back to a fixed placeholder text when null
        // or empty.
        goods = new Gson().fromJson(good, new TypeToken<GoodsInfo>() {
        }.getType());

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.goods_icon);
        requestOptions.error(R.mipmap.goods_icon);
        Glide.with(this).setDefaultRequestOptions(requestOptions).load(goods.getImage()).into(ivGoodsphoto);
        tvGoodsname.setText(goods.getChina_name() + "(" + goods.getEnglish_name() + ")");
        String brand = goods.getBrand_china_name();
        if (brand == null || brand.equals("")) brand = "暂无";
        tvGoodsbrand.setText("品牌名：" + brand);
        String specification = goods.getSpecification();
        if (specification == null || specification.equals("")) specification = "暂无";
        tvGoodsguige.setText("净含量:" + specification);
    }

    @OnClick({R.id.ll_back, R.id.tv_queren, R.id.rl_right, R.id.ll_guojia, R.id.ll_bizhong, R.id.ll_weixin, R.id.ll_pengyouquan, R.id.et_guojia, R.id.et_bizhong, R.id.ll_weibo, R.id.ll_xiangce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            // The title bar's right button and tv_queren both submit; tv_queren opens the progress
            // dialog first.
            case R.id.rl_right:
                checkData();
                break;
            case R.id.ll_guojia:
            // Opens Country_Picker_Activity with type "1"; the choice returns through onEvent into
            // etGuojia, and type "2" below fills etBizhong the same way.
            case R.id.et_guojia:
                Intent countryIntent = new Intent(Goods_Evaluate_Activity.this, Country_Picker_Activity.class);
                countryIntent.putExtra("type", "1");
                startActivity(countryIntent);
                break;
            case R.id.ll_bizhong:
            case R.id.et_bizhong:
                Intent currencyIntent = new Intent(Goods_Evaluate_Activity.this, Country_Picker_Activity.class);
                currencyIntent.putExtra("type", "2");
                startActivity(currencyIntent);
                break;
            case R.id.ll_weixin:
                // These toggles only flip the selected state; after a successful post,
                // productComment reads ivWeixin and ivPengyouquan to decide what to share.
                ivWeixin.setSelected(!ivWeixin.isSelected());
                break;
            case R.id.ll_pengyouquan:
                ivPengyouquan.setSelected(!ivPengyouquan.isSelected());
                break;
            case R.id.ll_weibo:
                ivWeibo.setSelected(!ivWeibo.isSelected());
                break;
            case R.id.ll_xiangce:
                ivXiangce.setSelected(!ivXiangce.isSelected());
                break;
            case R.id.tv_queren:
                showProgressDialog();
                checkData();
                break;

        }
    }


    /**
     * 动态添加图片弹框
     *
     * @param num
     */
    private void showBottomMenuDialog(String num) {
        mBottomMenuDialog = new BottomMenuDialog.Builder(this)
                .setTitle("您还可以添加" + num + "张照片")
                .addMenu("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomMenuDialog.dismiss();
                        showToast("拍照");
                    }
                }).addMenu("相册", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomMenuDialog.dismiss();
                        showToast("相册");
                    }
                }).create();
        mBottomMenuDialog.show();
    }

    /**
     * 集成@GridView
     */
    class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public GridViewAdapter(Context context) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // One cell more than there are photos, because the last position is the add tile.
            // Example: two photos give three cells, with positions 0 and 1 showing files and 2
            // showing tianjiatupian.
            return photoLists.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The add tile has no item, so the position equal to photoLists.size() returns null.
            return (position == photoLists.size()) ? null : photoLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            final View itemview;
            ViewHolder viewHolder;
            // A view cached for this position is reused with its tagged holder; otherwise one is
            // inflated, scaled by AutoUtils, tagged and cached. Content is set in both cases
            // because the photo at a position can change.
            if (viewMap.containsKey(position) && viewMap.get(position) != null) {
                itemview = viewMap.get(position);
                viewHolder = (ViewHolder) itemview.getTag();
            } else {
                itemview = inflater.inflate(R.layout.activity_myevaluate_item, parent, false);
                AutoUtils.auto(itemview);
                viewHolder = new ViewHolder();
                viewHolder.gridIv = (SimpleDraweeView) itemview.findViewById(R.id.iv_photo);
                itemview.setTag(viewHolder);

                viewMap.put(position, itemview);
            }
            if (position == photoLists.size()) {
                KLog.e("TAG", "添加最后一张默认图,当前的图片集合size：" + photoLists.size());
                ImageLoader.loadDrawable(viewHolder.gridIv, R.mipmap.tianjiatupian);
            } else {
                KLog.e("TAG", "刷新显示选中图片,当前的图片集合size：" + photoLists.size());
                ImageLoader.loadFile(viewHolder.gridIv, photoLists.get(position).path);

            }
            return itemview;
        }

    }

    static class ViewHolder {
        private SimpleDraweeView gridIv;
    }

    private void setEvent(float rawX) {
        int[] location = new int[2];
        rlProgess.getLocationInWindow(location);
        float x = location[0];
        float currentCount;
        float ev;
        // Maps a screen x to a position on the bar, clamped to its ends. Example: bar left at 100,
        // width 500 and rawX 350 give ev 250 and currentCount 500 of 1000; a 600-wide jindu1
        // bitmap is then cropped to 300 pixels.
        if (rawX - x <= 0) {
            currentCount = 0;
            ev = 0;
        } else if (rawX > x + rlProgess.getWidth()) {
            currentCount = 1000;
            ev = rlProgess.getWidth();
        } else {
            currentCount = (rawX - x) / rlProgess.getWidth() * 1000;
            ev = rawX - x;
        }
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.jindu1);
        int bmW = (int) (bitmap.getWidth() / 1000f * currentCount);
        // A zero width would make Bitmap.createBitmap throw, so at the far left the fill image is
        // left as it was and only the view width drops to 0.
        if (bmW > 0) {
            bm = Bitmap.createBitmap(bitmap, 0, 0, bmW,
                    bitmap.getHeight());
            // toRoundCorner recycles bm and returns a new bitmap, so bm must not be drawn after
            // this call.
            ivProgress.setImageBitmap(toRoundCorner(bm, 8));
        }
        // ivProgress's width follows the finger, and setPos moves the label and triangle by the
        // same offset.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivProgress.getLayoutParams();
        params.width = (int) ev;
        ivProgress.setLayoutParams(params);
        setPos(ev);

    }

    public void setPos(float pro) {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) progesssValue.getLayoutParams();
        params.leftMargin = (int) ((int) pro + progesssValue.getX() / screenWidth);
        progesssValue.setLayoutParams(params);
        // The label shows the percentage with two decimals; for example, pro 250 on a 500-wide bar
        // gives "50.00". productComment later sends this text as the score.
        progesssValue.setText(String.format("%.2f", pro / rlProgess.getWidth() * 100));

        ViewGroup.MarginLayoutParams sanjiaoParams = (ViewGroup.MarginLayoutParams) ivSanjiao.getLayoutParams();
        sanjiaoParams.leftMargin = (int) ((int) pro + ivSanjiao.getX() / screenWidth);
        ivSanjiao.setLayoutParams(sanjiaoParams);
    }

    /**
     * 给图片设置弧角
     *
     * @param bitmap 原图
     * @param pixels 弧角大小
     * @return 设置了弧角后的图片
     */

    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // Draws a rounded rectangle of radius pixels onto a transparent ARGB_8888 canvas, then
        // draws the source with SRC_IN so only its pixels inside the rounded shape remain.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The input bitmap is recycled here, so callers keep only the returned copy and must not
        // use the argument afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return output;
    }

    /*添加EventBus事件机制*/
    @Subscribe
    public void onEvent(TextListListener textListListener) {
        // Type "1" writes etGuojia and "2" writes etBizhong, each also storing the chosen id as
        // the view's tag; any other type is ignored, and productComment sends only the text.
        if (textListListener != null) {
            if (textListListener.getType().equals("1")) {
                etGuojia.setText(textListListener.getTextList().getName());
                etGuojia.setTag(textListListener.getTextList().getCountryId());
            } else if (textListListener.getType().equals("2")) {
                etBizhong.setText(textListListener.getTextList().getName());
                etBizhong.setTag(textListListener.getTextList().getCountryId());
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering to this page, and
        // releases the share API.
        EventBus.getDefault().unregister(this);
        mUMShareAPI.release();
    }

    /**
     * 图片选择器
     */
    private void intoImagePicker() {
        // ImagePicker is a singleton, configured once per activity instance with multi-select, a
        // limit of 3 and no cropping; the current photoLists is passed as the starting selection.
        if (instance == null) {
            instance = ImagePicker.getInstance();
            instance.setImageLoader(new PicassoImageLoader());   //设置图片加载器
            instance.setSelectedImages(photoLists);
            instance.setMultiMode(true);
            instance.setSelectLimit(3); //最多选几张
            instance.setCrop(false);        //不进行裁剪
        }
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, photoLists);
        // The picked items arrive in onActivityResult under IMAGE_PICKER.
        startActivityForResult(intent, IMAGE_PICKER);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before anything else so a share started from this page can finish and deliver
        // shareListener callbacks.
        mUMShareAPI.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICKER) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Replacing the list and clearing imageLists makes the next checkData rebuild
                    // its upload records, so uploads for an earlier pick are not reused; any other
                    // result code, or null data, changes nothing.
                    photoLists.clear();
                    imageLists.clear();
                    photoLists.addAll(images);
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }


    private final int PERMISSION_REQUEST_EXTER_CODE = 5; //权限请求码


    private void initPermissions() {
        boolean permisson_external = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permisson_camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        KLog.e("initPermissions: 读写权限" + permisson_external);
        KLog.e("initPermissions: 相机权限" + permisson_camera);
        // The picker opens only when both storage write and camera are granted. Otherwise the
        // system dialog is requested only if neither permission asks for a rationale, and if
        // either does, a toast points the user to settings.
        if (permisson_external && permisson_camera) {
            KLog.e("不需要授权 ");
            //已经有读写存储卡和拍照权限了
            intoImagePicker();
        } else {
            KLog.e("需要授权 ");
            //请求读写存储卡和拍照权限，第二个参数表示用户是否曾经拒绝过该权限（第一次请求肯定false）
            boolean disallow_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean disallow_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            KLog.e("initPermissions: 读写不允许" + disallow_external);
            KLog.e("initPermissions: 相机不允许" + disallow_camera);
            //没有拒绝访问，就去请求访问
            if (!disallow_external && !disallow_camera) {
                KLog.e("进行授予权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);
            } else {
                KLog.e("拒绝过授予权限");
                //用户勾选了不再询问，就提示用户在权限中打开
                // 或者 用户之前拒绝过该权限，请提示请到权限申请那里打开
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void checkData() {



           // An empty comment text stops the submission and closes any dialog the caller opened.
           if(TextUtils.isEmpty(etPingjia.getText())){
                showToast("请填写评论");
                dismissProgressDialog();
           }else {


        showProgressDialog();
        if (photoLists.size() != 0)      //判断是否有图片，如果没有提交评论
        {
            // imageLists is rebuilt only when it is empty, so reruns of checkData during one
            // submission keep their upload states.
            if (imageLists.size() == 0) {
                for (int i = 0; i < photoLists.size(); i++) {
                    ImageBean imagebean = new ImageBean();
                    imagebean.setPath(photoLists.get(i).path);
                    imagebean.setFile(new File(photoLists.get(i).path));
                    imageLists.add(imagebean);
                }
            }
            boolean isPost = true;
            // State -1 or 1 starts an upload and marks the record 0, 0 means an upload is running,
            // and 2 means done; isPost stays true only if every record is already 2.
            for (int i = 0; i < imageLists.size(); i++) {
                switch (imageLists.get(i).getUpType()) {
                    case -1:
                    case 1:
                        isPost = false;
                        // Without a valid token the pass stops at this index and getToken calls
                        // checkData again on success; records already marked 0 in this pass keep
                        // uploading meanwhile.
                        if (checkTokenTimeOut()) {
                            getToken();
                            return;
                        }
                        KLog.e("原始图片：ind = " + i + " * path = " + photoLists.get(i));
                        imageLists.get(i).setUpType(0);
                        // Example with three photos and a valid token: the first pass starts three
                        // uploads and posts nothing, each successful completion calls checkData,
                        // and the pass that finds all three at 2 posts the comment.
                        upImage_GetDesName(i);
                        break;
                    case 0:
                        isPost = false;
                        break;
                    case 2:
                        break;


                }
            }
            if (isPost) {
                productComment(progesssValue.getText().toString(), etGuojia.getText().toString(), etBizhong.getText().toString(), etJiage.getText().toString(), etPingjia.getText().toString(), imageLists);
            }
        }
        else {
            // With no photos the comment posts at once with an empty image list.
            productComment(progesssValue.getText().toString(), etGuojia.getText().toString(), etBizhong.getText().toString(), etJiage.getText().toString(), etPingjia.getText().toString(), imageLists);

        }
    }
    }

    private boolean checkTokenTimeOut() {
        boolean isTimeOut = true;
        long nowTime;
        long outTime;
        // Both values go through Long.parseLong, so a non-numeric expireTime throws; the token
        // counts as valid only while now is strictly below expireTime, and equality counts as
        // expired.
        if (!TextUtils.isEmpty(expireTime)) {
            nowTime = Long.parseLong(DateUtil.getNowTimeStamp());
            outTime = Long.parseLong(expireTime);
            KLog.e("当前时间：" + nowTime);
            KLog.e("过期时间：" + outTime);
            if (nowTime < outTime) {
                KLog.e("没有过期，可以继续使用");
                isTimeOut = false;
            } else {
                KLog.e("过期了，需要再次获取");

            }
        }
        return isTimeOut;
    }

    private void getToken() {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // The timestamp is in seconds, and the signature is added last so MD5Util.sortString
        // covers userId and timestamp.
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.GET_IMAGE_TOKEN, mapDatas);
        // A network error closes the dialog and ends this submission attempt.
        OkHttpUtils.post().url(HttpUrl.GET_IMAGE_TOKEN).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e(e.getMessage());
                dismissProgressDialog();
                showToast("无法连接到网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    if (object.optString("status").equals("success")) {
                        token = object.optString("token");
                        expireTime = object.optString("expireTime");
                        // the upload token is a credential and is not written to the log
                        KLog.e("token received, expireTime:" + expireTime);
                        // checkData runs again only after a success status.
                        checkData();
                    } else {
                        dismissProgressDialog();
                        showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    showToast("网络错误！");
                }
            }
        });
    }

    private void upImage_GetDesName(final int imageInd) {
        Configuration config = new Configuration.Builder().build();
        UploadManager uploadManager = new UploadManager(config);
        String value = "";
        Map<String, String> params = new HashMap<>();
        Random random = new Random();
        // Three random digits, for example "407", sent as the custom x:ownKey upload parameter.
        for (int j = 0; j < 3; j++) {
            value = value + random.nextInt(10);
        }
        params.put("x:ownKey", value);
        KLog.e("随机数：" + value);
        File file = imageLists.get(imageInd).getFile();
        String mimeType = FileUtils.getMimeType(file);
        // The progress handler ignores progress and the cancellation signal always answers false,
        // so an upload runs to completion.
        UploadOptions uploadOptions = new UploadOptions(params, mimeType, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        });
        String userId = "1";
        String fileKey = userId + value + file.getName();
        // The current token is used with a null key; imageInd ties the callback back to its record
        // in imageLists.
        uploadManager.put(file, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Success stores the name and sets state 2; failure sets 1 and closes the dialog so
                // a later checkData pass uploads it again. Every successful completion runs checkData.
                if (info.isOK()) {
                    Gson gson = new Gson();
                    // The JSON reply is read into QINiuBean, whose dstName is the name
                    // productComment later sends.
                    QINiuBean qiniu = gson.fromJson(res.toString(), QINiuBean.class);
                    imageLists.get(imageInd).setDesName(qiniu.getDstName());
                    imageLists.get(imageInd).setUpType(2);
                    KLog.e("图片上传成功：ind = " + imageInd + " * path = " + imageLists.get(imageInd).getPath() + " * dst = " + qiniu.getDstName());
                } else {
                    KLog.e("图片上传失败");
                    imageLists.get(imageInd).setUpType(1);
                    dismissProgressDialog();
                    showToast("图片上传失败");
                    return;
                }
                checkData();
            }
        }, uploadOptions);
    }

    private void productComment(String score, String country, String money_type, String price, String content, ArrayList<ImageBean> images) {
        Map<String, String> mapDatas = new HashMap<>();
        mapDatas.put("userId", currentUserId);
        // goods must be non-null here, which needs the "goods" extra to have been present.
        mapDatas.put("productId", goods.getProductId());
        mapDatas.put("score", score);
        mapDatas.put("country", country);
        mapDatas.put("money_type", money_type);
        mapDatas.put("price", price);
        mapDatas.put("content", content);

        // Joins destination names with commas in list order; for example, names a and b give
        // "a,b", and no images give an empty value.
        String imagesString = "";
        for (ImageBean image : images) {
            if (!imagesString.equals("")) imagesString += ",";
            imagesString += image.getDesName();
        }
        mapDatas.put("images", imagesString);

        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature covers every parameter above, including timestamp, so it must stay the
        // last entry added.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCT_COMMENT, mapDatas);
        OkHttpUtils.post().url(HttpUrl.PRODUCT_COMMENT).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", e.toString());
                dismissProgressDialog();

                showToast("无法连接到网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "进行产品评价：" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // The server message shows whether or not the status is success; only success
                    // stores commentId and starts sharing.
                    dismissProgressDialog();
                    showToast(json.getString("message"));
                    if (json.getString("status").equals("success")) {
                        commentId = json.getString("commentId");
                        // The circle target is flagged first and WEIXIN second, so when both are
                        // chosen shareType ends at 0 and WEIXIN is shared first. Example: both
                        // selected gives shareData {1,1} and shareType 0.
                        if (ivPengyouquan.isSelected())
                        {
                            shareData[1] = 1;
                            shareType = 1;

                        }
                        if(ivWeixin.isSelected())
                        {
                            shareData[0] = 1;
                            shareType = 0;
                        }
                        // With neither selected, shareType is still -1 and toShare closes the
                        // page.
                        toShare();

                    }
                } catch (Exception e) {
                    // A missing key or a non-JSON reply lands here and only closes the dialog.
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 截图
     */
    private void jieTu() {
        View dView = llJietu;
        Bitmap bitmap = Bitmap.createBitmap(dView.getWidth(), dView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        dView.draw(canvas);
        try {
            if (bitmap != null) {
                File file;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    file = new File(getExternalCacheDir().getPath(), new Random().nextInt(10) + new Date().getTime() + ".png");
                } else {
                    file = new File(getCacheDir().getPath(), new Random().nextInt(10) + new Date().getTime() + ".png");
                }
                FileOutputStream os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
                showToast("已保存到相册");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 进行产品分享
     */
    private void toShare() {
        // Without WeChat nothing is shared and the page stays open; shareType -1 needs no WeChat.
        if (shareType == -1 || mUMShareAPI.isInstall(Goods_Evaluate_Activity.this, SHARE_MEDIA.WEIXIN)) {

            UMImage thumb;
            // The thumbnail is the product image URL, or the launcher icon when that URL is empty.
            if (goods.getImage().equals("")) {
                thumb = new UMImage(Goods_Evaluate_Activity.this, R.mipmap.ic_launcher);
            } else {
                thumb = new UMImage(Goods_Evaluate_Activity.this, goods.getImage());
            }
            // The shared page is built from the product id and the commentId stored by
            // productComment.
            UMWeb web = new UMWeb(ShareUrl.getProductComment(goods.getProductId() + "", commentId));

            web.setThumb(thumb);
            web.setTitle(goods.getChina_name().equals("") ? "给您推荐一件优质化妆品" : goods.getChina_name());
            web.setDescription(goods.getChina_name().equals("") ? goods.getChina_name() : "给您推荐一件优质化妆品");
            switch (shareType) {



                // No target wanted: the page reports RESULT_OK to its caller and leaves.
                case -1:
                    setResult(RESULT_OK, getIntent());
                    back();
                    break;
                case 0:
                    //2.微信好友
                    new ShareAction(Goods_Evaluate_Activity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                    break;
                case 1:
                    //3.微信朋友圈
                    new ShareAction(Goods_Evaluate_Activity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                    break;
            }
        } else {
            showToast("请安装微信");
        }
    }

    /**
     * 分享成功提交服务器
     */
    private void toShareEd() {
        Map<String, String> mapDatas = new HashMap<>();
        // userId is left out when unknown, and the signature is computed after every other entry.
        // The reply is only logged, so a failure here does not affect the page.
        if (currentUserId != null && !currentUserId.equals("")) {
            mapDatas.put("userId", currentUserId);
        }
        mapDatas.put("commentId", commentId);
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCT_COMMENTSHARE, mapDatas);
        OkHttpUtils.post().url(HttpUrl.PRODUCT_COMMENTSHARE).params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品分享:" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "产品分享:" + response);
            }
        });
    }

    //分享监听
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            KLog.e(platform.name() + "分享开始");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功了");
            KLog.e(platform.name() + "分享成功了");
            toShareEd();
            // Marks the finished target done, then shares the next pending one. Example: shareData
            // {1,1} after WEIXIN becomes {2,1}, so shareType 1 shares to the circle; then {2,2}
            // has nothing pending and the page closes with RESULT_OK.
            shareData[shareType] = 2;
            for (int i = 0; i < shareData.length; i++) {
                switch (shareData[i]) {
                    case 1:
                        shareType = i;
                        toShare();
                        return;
                }
            }
            setResult(RESULT_OK, getIntent());
            back();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors and cancels leave shareData and shareType unchanged and keep the page open.
            showToast("分享失败" + t.getMessage());
            KLog.e(platform.name() + "分享失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消了");
            KLog.e(platform.name() + "分享取消了");
        }
    };
}
