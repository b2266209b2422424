/*
 * Runs a QR scanning screen whose outcome depends on the selectType extra: with "1" a decoded code
 * is returned to the caller through setResult, with "2" it is passed on to Result_Activity, and
 * both then call back(). Codes come either from the live camera view, which calls
 * onScanQRCodeSuccess as its delegate, or from a gallery image. For the gallery, the album button
 * checks storage and camera permissions and opens the image picker, then onActivityResult hands
 * the first picked path to a worker thread whose decode result comes back through mHandler. The
 * camera is started in onStart, stopped in onStop and released in onDestroy.
 */
package com.jalmeto.weijuchuangxiang.activity_qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_useing.UseGoods_Search_GoodsAndBrandActivity;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.utils.PicassoImageLoader;
import com.socks.library.KLog;

import java.util.ArrayList;

/**
 * 二维码扫描界面
 */
public class Scan_Activity extends BaseFragmentActivity implements QRCodeView.Delegate {

    private static final String TAG = Scan_Activity.class.getSimpleName();
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.tv_shuru)
    TextView tvShuru;
    @Bind(R.id.capture_crop_layout)
    ZXingView captureCropLayout;
    private QRCodeView mQRCodeView;
    public static final String ACTION_SAOYISAO = "com.weijuchuangxiang.yofo.action.saoyisao";
    /**
     * getStringExtra gives null when the launching intent lacks the extra, which is why later
     * checks use TextUtils.isEmpty or "1".equals(selectType) rather than calling equals on the
     * field.
     */
    private String selectType = "";  //扫码类型 1 扫码输入 2 扫一扫
    /**
     * Request code that lets onActivityResult pick out the image picker's result.
     */
    private static final int IMAGE_PICKER = 1000;
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private final int PERMISSION_REQUEST_EXTER_CODE = 5;
    /**
     * Picker singleton, configured on first use only.
     */
    private ImagePicker instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_qr_scan);
        // AppendMainBody must run first so that the ids looked up by ButterKnife.bind exist in the
        // layout.
        ButterKnife.bind(this);
        mQRCodeView = captureCropLayout;
        // Routes decode results and camera-open errors from the ZXingView to this activity.
        mQRCodeView.setDelegate(this);
        selectType = getIntent().getStringExtra("selectType");
        // Must follow reading selectType, because the title and the manual-entry button depend on
        // it.
        initView();
    }

    public void initView() {
        // Only "1" shows the manual-entry button and the scan-input title; null, empty, "2" or any
        // other value gives the plain scan title with the button hidden.
        if (TextUtils.isEmpty(selectType)) {
            tvTitle.setText("扫一扫");
            tvShuru.setVisibility(View.GONE);
        } else {
            if (selectType.equals("1")) {
                tvTitle.setText("扫码输入");
                tvShuru.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setText("扫一扫");
                tvShuru.setVisibility(View.GONE);
            }
        }
        ivBack.setImageResource(R.mipmap.back_hui);
        tvRight.setText("相册");
        tvRight.setTextColor(Color.parseColor("#909090"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible: the preview starts, then the scan frame is
        // shown and detection begins.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before the superclass handles the stop.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz confirms a successful decode.
        vibrator.vibrate(200);
    }

    @OnClick({R.id.ll_back, R.id.tv_shuru, R.id.rl_right})
    public void onViewClicked(View view) {
        // One handler serves all three bound views, told apart by id.
        switch (view.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.tv_shuru:
                // Manual entry opens the goods and brand search with selectType "2" and empty
                // content, then calls back() on this screen.
                Intent intent = new Intent(this, UseGoods_Search_GoodsAndBrandActivity.class);
                intent.putExtra("selectType", "2");
                intent.putExtra("content", "");
                startActivity(intent);
                back();
                break;
            case R.id.rl_right:
                // The album path always starts with the permission check; the picker opens only if
                // both permissions are already held.
                initPermissions();
                break;
        }
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        KLog.e(result);
        // An empty decode gets the can't-recognise toast; when selectType is neither "1" nor "2",
        // a non-empty result is only logged.
        if (result.equals("")) {
            showToast("无法识别");
        } else {
            if ("1".equals(selectType)) {
                //扫码输入
                Bundle bundle = new Bundle();
                // The result is set under key result before back() is called, so it is in place
                // when this screen leaves.
                bundle.putString("result", result);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                vibrate();
                // startSpot resumes detection after the hit.
                mQRCodeView.startSpot();
                back();
            } else if ("2".equals(selectType)) {
                //扫一扫
                Intent intent = new Intent(this, Result_Activity.class);
                intent.putExtra("scanCode", result);
                startActivity(intent);
                vibrate();
                mQRCodeView.startSpot();
                back();
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    /**
     * True while the flashlight is off; each light() call flips both the flag and the flashlight,
     * so the first call turns it on.
     */
    boolean lightOff = true;

    public void light() {
        if (lightOff) {
            lightOff = false;
            mQRCodeView.openFlashlight(); // 打开闪光灯
        } else {
            lightOff = true;

            mQRCodeView.closeFlashlight(); // 关闭闪光灯
        }
    }

    private void intoImagePicker() {
        // Single selection with no crop is set once, so onActivityResult can read the first item
        // as the chosen image.
        if (instance == null) {
            instance = ImagePicker.getInstance();
            instance.setImageLoader(new PicassoImageLoader());
            instance.setMultiMode(false);
            instance.setCrop(false);
        }
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The picked images return in onActivityResult under IMAGE_PICKER.
        startActivityForResult(intent, IMAGE_PICKER);
    }

    private void initPermissions() {
        // Both storage and camera must be granted before the picker opens; otherwise both are
        // requested together under PERMISSION_REQUEST_EXTER_CODE.
        boolean permisson_external = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permisson_camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        KLog.e("initPermissions: 读写权限" + permisson_external);
        KLog.e("initPermissions: 相机权限" + permisson_camera);
        if (permisson_external && permisson_camera) {
            KLog.e("不需要授权 ");
            // 已经获取该权限，直接执行想要的操作
            intoImagePicker();
        } else {
            KLog.e("需要授权 ");
            // 没有获取该权限，进行处理
            boolean disallow_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean disallow_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            KLog.e("initPermissions: 读写不允许" + disallow_external);
            KLog.e("initPermissions: 相机不允许" + disallow_camera);
            // If either permission was refused before without never-ask, the request is made
            // again. A permanent refusal is reported in onRequestPermissionsResult.
            if (disallow_external || disallow_camera) {
                KLog.e("拒绝过授予权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);
            } else {
                KLog.e("进行授予权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);
                // 不进行提示，直接申请权限
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_EXTER_CODE) {
            // Stops at the shorter of the two arrays. The settings toast shows at most once, for
            // the first permission that is denied while no rationale is offered any more, meaning
            // the user chose not to be asked again.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /**
     * Created with the activity, so it is bound to that thread's looper; decode results posted
     * from setQRCode's worker thread are handled there, with what 100 marking a gallery decode.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String result = (String) msg.obj;
                    // A null decode result gets the same can't-recognise toast that an empty
                    // camera result gets.
                    if (result != null) {
                        if ("1".equals(selectType)) {
                            //扫码输入
                            Bundle bundle = new Bundle();
                            bundle.putString("result", result);
                            setResult(RESULT_OK, new Intent().putExtras(bundle));
                            vibrate();
                            mQRCodeView.startSpot();
                            back();
                        } else if ("2".equals(selectType)) {
                            //扫一扫
                            Intent intent = new Intent(Scan_Activity.this, Result_Activity.class);
                            intent.putExtra("scanCode", result);
                            startActivity(intent);
                            vibrate();
                            mQRCodeView.startSpot();
                            back();
                        }
                    } else {
                        showToast("无法识别");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void setQRCode(final String path) {
        // Decoding a picked image runs off the UI thread; only the result message goes back to
        // mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = QRCodeDecoder.syncDecodeQRCode(path);
                KLog.e(result);
                Message message = mHandler.obtainMessage();
                message.what = 100;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICKER) {
            //添加图片返回
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // In single-select mode the first item is the chosen image; an empty path is
                // skipped and nothing is decoded.
                if (!images.get(0).path.equals("")) {
                    setQRCode(images.get(0).path);
                }
            }
        }
    }
}
