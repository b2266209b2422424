/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday, phone, email, signature)
 * with a completeness percentage, and lets each field be edited through another screen or a wheel
 * picker. onCreate fills updateUserInfo from the cached UserSingle data, renders it with showInfo,
 * then asks for fresh data; the reply arrives as a FreshUserInfo event in onEvent, which rebuilds
 * updateUserInfo and renders again. Every edit path updates the view, raises or clears an exitX
 * flag, recomputes the percentage through setFinshNumer and sends the changed key to
 * MyApplication.updateInfo or updateIcon. The avatar path runs initPermissions, then
 * intoImagePicker, then onActivityResult.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_update_message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Do_Bind;
import com.jalmeto.weijuchuangxiang.application.MyApplication;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.ImageBean;
import com.jalmeto.weijuchuangxiang.bean.UpdataUserInfo;
import com.jalmeto.weijuchuangxiang.bean.UserInfo;
import com.jalmeto.weijuchuangxiang.ui.Completeness_LinearLaytou;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;
import com.jalmeto.weijuchuangxiang.utils.PicassoImageLoader;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.qiujuer.genius.blur.StackBlur;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户信息设置界面
 */
public class User_Info_Setting_Information extends BaseFragmentActivity {
    /**
     * Log tag used by every KLog call that passes a tag.
     */
    private static final String TAG = "TAG";

    /**
     * 用于接收的图片的类型
     */
    private int CHOOSE_TYPE = -1;

    private ImageView iv_user_info_back;
    private Large_LinearLayout ll_choose_fengmian;
    private SimpleDraweeView iv_user_info_icon;
    private Completeness_LinearLaytou ll_comple_text;
    private TextView tv_complements_number;
    private Large_RelativeLayout rl_user_info_name;
    private TextView tv_red_user_name_state;
    private TextView tv_user_show_name_state;
    private Large_RelativeLayout rl_user_info_sex;
    private TextView tv_red_user_sex_state;
    private TextView tv_user_show_sex_state;
    private Large_RelativeLayout rl_user_info_birthday;
    private TextView tv_red_user_birthday_state;
    private TextView tv_user_show_birthday_state;
    private Large_RelativeLayout rl_user_info_phone;
    private TextView tv_red_user_number_state;
    private TextView tv_user_show_number_state;
    private Large_RelativeLayout rl_user_info_email;
    private TextView tv_red_user_email_state;
    private TextView tv_user_show_email_state;
    private Large_RelativeLayout rl_user_info_sign;
    private TextView tv_red_user_sign_state;
    private TextView tv_user_show_sign_state;

    /**
     * Request codes are kept distinct so onActivityResult can tell which screen returned; the
     * avatar click sets CHOOSE_TYPE to 1, which sends picker results to the icon branch.
     */
    private static final int IMAGE_PICKER = 10006;
    private static final int REQUEST_UPDATE_NAME = 10001;
    private static final int REQUEST_UPDATE_EMAIL = 10002;
    /**
     * 最新更新过的用户数据
     */
    private UpdataUserInfo updateUserInfo;
    /**
     * 用于保存临时封面的地址
     */
    private String coverPath;
    /**
     * 选择的头像地址
     */
    private String iconPath;
    /**
     * 封面是否存在
     */
    private boolean exitCover = true;
    /**
     * 昵称是否存在
     */
    private boolean exitNickname;
    /**
     * 性别是否存在
     */
    private boolean exitSex;
    /**
     * 出生日期是否存在
     */
    private boolean exitBirth;
    /**
     * 号码是否存在
     */
    private boolean exitPhone;
    /**
     * 邮箱是否存在
     */
    private boolean exitEmail;
    /**
     * 头像
     */
    private boolean exitIcon;

    /**
     * 是否所有资料完结
     */
    private boolean isAllUpdate = false;
    /**
     * Field initializers run when the activity object is constructed, before onCreate, so this
     * reads UserSingle with the activity as the context at that point.
     */
    private String currentUserId = UserSingle.getInstance(this).getUserId();
    /**
     * Class name of this activity, passed with the refresh request in onCreate.
     */
    private String fromActivity = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class inflates this layout into its main body, so it must come before
        // initView's findViewById calls.
        AppendMainBody(R.layout.activity_user_info_setting_information);
        // Registration comes before the getUserInfo call below, so a FreshUserInfo reply posted by
        // that request can reach onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        UserSingle userSingle = UserSingle.getInstance(this);
        ImageBean imageBean = new ImageBean();
        imageBean.setPath(userSingle.getImage());
        // The cached birthday is a timestamp and is formatted as yyyy-MM-dd, the same text form
        // the birthday picker writes back and parses.
        String timeStamp = DateUtil.TimeStamp2Date(userSingle.getBirthday(), "yyyy-MM-dd");
        //如果再后面需要拿出来保存到本地，最好是写一个UserInfo uesrInfo打开接口，直接去更新此处的updateUserInfo对象
        updateUserInfo = new UpdataUserInfo(imageBean, userSingle.getUsername(), userSingle.getSex(), timeStamp, userSingle.getPhone(), userSingle.getEmail());

        // First render uses only cached data, so the screen is filled before the network reply.
        showInfo();
        // Requests current data for this user; the result comes back asynchronously through
        // onEvent, which replaces updateUserInfo and calls showInfo again.
        UserSingle.getInstance(this).getUserInfo(fromActivity, FreshUserInfo.NORMAL, currentUserId);

    }

    /**
     * 权限请求码
     */
    private final int PERMISSION_REQUEST_EXTER_CODE = 5;

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds every row and its two text views: the show view holds the value, and the red view
        // is a marker shown while the field is empty.
        iv_user_info_back = (ImageView) findViewById(R.id.iv_user_info_back);
        ll_choose_fengmian = (Large_LinearLayout) findViewById(R.id.ll_choose_fengmian);
        iv_user_info_icon = (SimpleDraweeView) findViewById(R.id.iv_user_info_icon);
        ll_comple_text = (Completeness_LinearLaytou) findViewById(R.id.ll_comple_text);
        tv_complements_number = (TextView) findViewById(R.id.tv_complements_number);
        rl_user_info_name = (Large_RelativeLayout) findViewById(R.id.rl_user_info_name);
        tv_user_show_name_state = (TextView) findViewById(R.id.tv_user_show_name_state);
        tv_red_user_name_state = (TextView) findViewById(R.id.tv_red_user_name_state);
        rl_user_info_sex = (Large_RelativeLayout) findViewById(R.id.rl_user_info_sex);
        tv_user_show_sex_state = (TextView) findViewById(R.id.tv_user_show_sex_state);
        tv_red_user_sex_state = (TextView) findViewById(R.id.tv_red_user_sex_state);
        rl_user_info_birthday = (Large_RelativeLayout) findViewById(R.id.rl_user_info_birthday);
        tv_user_show_birthday_state = (TextView) findViewById(R.id.tv_user_show_birthday_state);
        tv_red_user_birthday_state = (TextView) findViewById(R.id.tv_red_user_birthday_state);
        rl_user_info_phone = (Large_RelativeLayout) findViewById(R.id.rl_user_info_phone);
        tv_user_show_number_state = (TextView) findViewById(R.id.tv_user_show_number_state);
        tv_red_user_number_state = (TextView) findViewById(R.id.tv_red_user_number_state);
        rl_user_info_email = (Large_RelativeLayout) findViewById(R.id.rl_user_info_email);
        tv_user_show_email_state = (TextView) findViewById(R.id.tv_user_show_email_state);
        tv_red_user_email_state = (TextView) findViewById(R.id.tv_red_user_email_state);
        rl_user_info_sign = (Large_RelativeLayout) findViewById(R.id.rl_user_info_sign);
        tv_user_show_sign_state = (TextView) findViewById(R.id.tv_user_show_sign_state);
        tv_red_user_sign_state = (TextView) findViewById(R.id.tv_red_user_sign_state);
        //TODO：事件管理
        iv_user_info_back.setOnClickListener(listener);
        // All editable rows share the single listener field, which dispatches on the view id.
        rl_user_info_name.setOnClickListener(listener);
        rl_user_info_sex.setOnClickListener(listener);
        rl_user_info_birthday.setOnClickListener(listener);
        rl_user_info_phone.setOnClickListener(listener);
        rl_user_info_email.setOnClickListener(listener);
        rl_user_info_sign.setOnClickListener(listener);
        //点击了头像，请求向内存卡读写数据的权限，显示出图片选择器
        iv_user_info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e(TAG, "点击了头像！");
                // Marks the next picker result as an avatar, so onActivityResult takes its else
                // branch rather than the cover branch.
                CHOOSE_TYPE = 1;
                // Permissions are checked first; the picker opens here only if both are already
                // granted, otherwise after the permission callback.
                initPermissions();
            }
        });
        //点击了封面，只记录日志
        ll_choose_fengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover row only logs; nothing sets CHOOSE_TYPE to 0 from this screen.
                KLog.e(TAG, "点击了封面！");
            }
        });
    }

    /**
     * 展示用户信息
     */
    private void showInfo() {
        //将用户信息一个个进行填写
        final String icon = updateUserInfo.getIcon().getPath();
        // An empty or null icon path falls to the default drawable and leaves exitIcon unchanged.
        if (!TextUtils.isEmpty(icon)) {
            // Loads through the Fresco helper; only onFailure does any work, and the other
            // callbacks are empty.
            ImageLoader.loadImage(iv_user_info_icon, icon, new ControllerListener<ImageInfo>() {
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

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // When Fresco fails, the same URL is retried with Glide, using user_icon as
                    // both placeholder and error image.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.user_icon);
                    requestOptions.error(R.mipmap.user_icon);
                    Glide.with(User_Info_Setting_Information.this)
                            .setDefaultRequestOptions(requestOptions)
                            .load(icon)
                            .into(iv_user_info_icon);
                }

                @Override
                public void onRelease(String id) {

                }
            });
            // Set as soon as a path exists, before the asynchronous load finishes, so the 30
            // points for the avatar count even if loading fails.
            exitIcon = true;
        } else {
            // No saved avatar: shows the not-logged-in icon.
            ImageLoader.loadDrawable(iv_user_info_icon, R.mipmap.unlogn_icon);

        }
        String userName = updateUserInfo.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            tv_user_show_name_state.setText(userName);
            tv_red_user_name_state.setVisibility(View.GONE);
            exitNickname = true;
        } else {
            tv_red_user_name_state.setVisibility(View.VISIBLE);
        }

        String sex = updateUserInfo.getSex();
        // Sex must be non-null here; the string "none" marks an unset value and shows the red
        // marker.
        if (!sex.equals("none")) {
            tv_user_show_sex_state.setText(sex);
            tv_red_user_sex_state.setVisibility(View.GONE);
            exitSex = true;
        } else {
            tv_red_user_sex_state.setVisibility(View.VISIBLE);
        }
        String birthday = updateUserInfo.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            tv_user_show_birthday_state.setText(birthday);
            tv_red_user_birthday_state.setVisibility(View.GONE);
            exitBirth = true;
        } else {
            tv_red_user_birthday_state.setVisibility(View.VISIBLE);
        }
        String phone = updateUserInfo.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            tv_user_show_number_state.setText(phone);
            tv_red_user_number_state.setVisibility(View.GONE);
            exitPhone = true;
        } else {
            tv_red_user_number_state.setVisibility(View.VISIBLE);
        }
        String email = updateUserInfo.getEmail();
        if (!TextUtils.isEmpty(email)) {
            tv_user_show_email_state.setText(email);
            tv_red_user_email_state.setVisibility(View.GONE);
            exitEmail = true;
        } else {
            tv_red_user_email_state.setVisibility(View.VISIBLE);
        }
        // showInfo only raises flags, so the percentage is recomputed once after all fields are
        // checked.
        setFinshNumer();
    }

    private void setFinshNumer() {
        //按已填写的资料累计完成度
        int complement = 0;
        // Weights add up to 100: icon 30, nickname 20, sex 10, birthday 10, phone 20, email 10.
        // Example: icon, nickname and phone set gives 30+20+20 = 70, so updateComplete(70, 30) and
        // the text reads "完成度70%". exitCover and the signature do not count.
        if (exitIcon) {
            complement += 30;
        }
        if (exitNickname) {
            complement += 20;
        }
        if (exitSex) {
            complement += 10;
        }
        if (exitBirth) {
            complement += 10;
        }
        if (exitPhone) {
            complement += 20;
        }
        if (exitEmail) {
            complement += 10;
        }
        KLog.e(TAG, "complement：" + complement);
        // The custom layout receives the filled and remaining parts, which always add up to 100.
        ll_comple_text.updateComplete(complement, 100 - complement);
        tv_complements_number.setText("完成度" + complement + "%");
    }


    /**
     * 先判断一下用户是否授权了内存卡的读写权限和相机权限
     */
    private void initPermissions() {
        boolean permisson_external;
        // Both storage write and camera access are needed, because the picker can read files and
        // take photos.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permisson_external = true;
        } else {
            permisson_external = false;
        }
        boolean permisson_camera;
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            permisson_camera = true;
        } else {
            permisson_camera = false;
        }
        KLog.e(TAG, "initPermissions: 读写权限" + permisson_external);
        KLog.e(TAG, "initPermissions: 相机权限" + permisson_camera);
        // Both granted: open the picker at once with no prompt.
        if (permisson_external && permisson_camera) {
            KLog.e(TAG, "不需要授权 ");
            //如果已经授予了权限，就弹出图片选择器
            intoImagePicker();
        } else {
            KLog.e(TAG, "需要授权 ");
            // A true rationale for either permission means the user has denied it before; then
            // only a toast is shown and no request is made, so the picker stays closed.
            boolean rationale_external = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean rationale_camera = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            KLog.e(TAG, "initPermissions: 读写不允许" + rationale_external);
            KLog.e(TAG, "initPermissions: 相机不允许" + rationale_camera);
            if (rationale_external || rationale_camera) {
                KLog.e(TAG, "拒绝过授予权限");
                //此处需要自己弹出框进行提示
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的储存授权。", Toast.LENGTH_SHORT).show();
            } else {
                // Neither permission has a rationale, so the system dialog is shown for both; the
                // answer comes back in onRequestPermissionsResult with
                // PERMISSION_REQUEST_EXTER_CODE.
                KLog.e(TAG, "进行授予权限");
                //此处进行请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_EXTER_CODE);//自定义的code
            }

        }
    }

    /**
     * 进入imagepicker
     */
    private void intoImagePicker() {
        // ImagePicker is a shared singleton, so these settings stay set for any later use of it in
        // the app.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());
        //单选or多选，单选
        imagePicker.setMultiMode(false);
        //是否裁剪
        imagePicker.setCrop(true);
        //圆形
        imagePicker.setStyle(CropImageView.Style.CIRCLE);

        //裁剪框宽高
        imagePicker.setFocusWidth(iv_user_info_icon.getMeasuredWidth() * 5);
        // The crop frame is five times the avatar view's measured size; for example, a 60×60 px
        // view gives a 300×300 crop box. The view has been laid out because the user clicked it.
        imagePicker.setFocusHeight(iv_user_info_icon.getMeasuredHeight() * 5);

        // Result arrives in onActivityResult with IMAGE_PICKER and ImagePicker.RESULT_CODE_ITEMS.
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    /**
     * 当用户请求授权后的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request from initPermissions is handled; other codes are ignored.
        if (requestCode == PERMISSION_REQUEST_EXTER_CODE) {//请求码和自己定义的一致
            //这时系统弹出一个dialog，让用户选择是否授权，
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {//选择同意授权
                // Indices 0 and 1 match the order storage then camera used in the request, so both
                // must be granted; any denial just logs and the picker stays closed.
                KLog.e(TAG, "同意授权");
                intoImagePicker();
            } else {//取消授权
                KLog.e(TAG, "拒绝授权");

            }
        }
    }

    /**
     * 当从其他界面返回本界面时。需要将上一界面传回的值进行接收
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the three result kinds is checked separately, and setFinshNumer runs at the end
        // for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
        //当姓名界面传回
        if (requestCode == REQUEST_UPDATE_NAME && resultCode == Activity.RESULT_OK) {
            // The edit screen returns its text in the "info" extra; trimming means whitespace-only
            // input counts as empty and brings back the red marker.
            String nickname = data.getStringExtra("info").trim();
            KLog.e(TAG, "填写的昵称:" + nickname);
            tv_user_show_name_state.setText(nickname);
            if (!TextUtils.isEmpty(nickname)) {
                tv_red_user_name_state.setVisibility(View.GONE);
                exitNickname = true;
                MyApplication myApplication = (MyApplication) getApplication();
                updateUserInfo.setUserName(nickname);
                HashMap<String, String> map = new HashMap<>();
                map.put("nickname", nickname);
                // Sends only the changed key; the same single-entry map form is used for email,
                // sex and birthday.
                myApplication.updateInfo(map);
            } else {
                tv_red_user_name_state.setVisibility(View.VISIBLE);
                // An empty result clears the flag, so the nickname's 20 points drop out in the
                // final setFinshNumer call, but updateUserInfo and the server are left unchanged.
                exitNickname = false;
            }

        }
        //当邮箱界面传回
        if (requestCode == REQUEST_UPDATE_EMAIL && resultCode == Activity.RESULT_OK) {
            // Same flow as the nickname branch, keyed "email" and worth 10 points.
            String email = data.getStringExtra("info").trim();
            KLog.e(TAG, "填写的邮箱:" + email);
            tv_user_show_email_state.setText(email);
            if (!TextUtils.isEmpty(email)) {
                tv_red_user_email_state.setVisibility(View.GONE);
                exitEmail = true;
                updateUserInfo.setEmail(email);
                MyApplication myApplication = (MyApplication) getApplication();
                HashMap<String, String> map = new HashMap<>();
                map.put("email", email);
                myApplication.updateInfo(map);
            } else {
                tv_red_user_email_state.setVisibility(View.VISIBLE);
                exitEmail = false;
            }
        }
        //当接收到了图片选择器的返回
        if (requestCode == IMAGE_PICKER && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            //返回图片列表
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Single mode is set in intoImagePicker, so only the first item is read; CHOOSE_TYPE 0
            // selects the cover path.
            if (CHOOSE_TYPE == 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(images.get(0).path);
                // Cover branch: decodes the chosen file and blurs it with radius 20 before saving.
                Bitmap fengmianBitmap = StackBlur.blurNatively(bitmap, 20, false);
                KLog.e("开始保存封面图片");
                FileOutputStream fos;
                //根据时间戳创建图片名
                File file = new File(getExternalCacheDir(), DateUtil.getNowTimeStamp());
                // The file name is the current timestamp in the external cache dir; any file
                // already with that name is deleted first.
                if (file.exists()) {
                    file.delete();
                }
                // Write errors are only printed; coverPath is still set afterwards even if the
                // write failed.
                try {
                    fos = new FileOutputStream(file);
                    //压缩图片
                    fengmianBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    KLog.e("封面图片保存完毕");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //最后保存临时封面的路径
                coverPath = file.getPath();
                // This ImageBean stays local to the branch and is not sent anywhere; only
                // coverPath and exitCover keep the result.
                ImageBean imageBean = new ImageBean();
                imageBean.setFile(file);
                imageBean.setPath(file.getPath());
                exitCover = true;
            } else {
                // Avatar branch: the picked (cropped) file path is wrapped in an ImageBean and
                // handed to MyApplication along with the current user data.
                iconPath = images.get(0).path;
                ImageBean imageBean = new ImageBean();
                imageBean.setFile(new File(images.get(0).path));
                imageBean.setPath(images.get(0).path);
                MyApplication myApplication = (MyApplication) getApplication();
                // exitIcon is set right after handing over the image, without waiting for the
                // upload result.
                myApplication.updateIcon(updateUserInfo, imageBean);
                exitIcon = true;
            }

        }
        // Recomputes the percentage after any of the three branches, or none of them.
        setFinshNumer();
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Built once per click; only the nickname and email cases fill it in.
            Intent intent = new Intent();
            // Cases match the ids given to this listener in initView; the avatar and cover views
            // have their own listeners.
            switch (v.getId()) {
                //TODO 返回上一个页面
                case R.id.iv_user_info_back:
                    back();
                    break;

                //TODO 昵称界面
                case R.id.rl_user_info_name:
                    // Current nickname text is passed as the "nickname" extra so the edit screen
                    // can prefill it; the reply returns under REQUEST_UPDATE_NAME.
                    intent.setClass(User_Info_Setting_Information.this, User_Info_Setting_Update_Name.class);
                    intent.putExtra("nickname", tv_user_show_name_state.getText().toString());
                    startActivityForResult(intent, REQUEST_UPDATE_NAME);
                    break;

                //TODO 性别设置
                case R.id.rl_user_info_sex:
                    // Text "女" opens the picker on index 1 and anything else on index 0, matching
                    // the order 男, 女 in onOptionPicker.
                    if (tv_user_show_sex_state.getText().toString().equals("女")) {
                        onOptionPicker(1);
                    } else {
                        onOptionPicker(0);
                    }

                    break;

                //TODO 生日设置
                case R.id.rl_user_info_birthday:
                    // The shown yyyy-MM-dd text, or an empty string, becomes the picker's starting
                    // date.
                    String birthday = tv_user_show_birthday_state.getText().toString();
                    onYearMonthDayPicker(birthday);
                    break;

                //TODO 手机号设置
                case R.id.rl_user_info_phone:
                    // Hides the marker and opens the bind screen without waiting for a result, so
                    // the phone flag and percentage are not changed here.
                    tv_red_user_number_state.setVisibility(View.GONE);
                    Intent bindPhone = new Intent(User_Info_Setting_Information.this, User_Info_Do_Bind.class);
                    bindPhone.putExtra("phone", tv_user_show_number_state.getText().toString().trim());
                    startActivity(bindPhone);
                    break;

                //TODO 邮箱设置
                case R.id.rl_user_info_email:
                    // Opens the same edit screen as the nickname, but with an "email" extra and
                    // REQUEST_UPDATE_EMAIL, so onActivityResult routes the reply to the email
                    // branch.
                    intent.setClass(User_Info_Setting_Information.this, User_Info_Setting_Update_Name.class);
                    intent.putExtra("email", tv_user_show_email_state.getText().toString());
                    startActivityForResult(intent, REQUEST_UPDATE_EMAIL);

                    break;
                //TODO 签名设置
                case R.id.rl_user_info_sign:
                    // Signature only hides its marker and shows a toast; it has no flag and no
                    // effect on the percentage.
                    tv_red_user_sign_state.setVisibility(View.GONE);
                    Toast.makeText(User_Info_Setting_Information.this, "点击了签名", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 性别选择（一列）
     *
     * @param position 初始位置
     */
    public void onOptionPicker(int position) {
        // List order sets the index mapping: 0 is 男, 1 is 女, which is what the caller relies on.
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("男");
        dataList.add("女");
        SinglePicker<String> picker = new SinglePicker<>(this, dataList);
        picker.setTitleText("选择性别");
        picker.setTitleTextSize(20);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setShadowVisible(true);
        picker.setTextSize(18);
        // Index comes from the caller, 0 or 1, and must lie inside the two-item list.
        picker.setSelectedIndex(position);
        picker.setWheelModeEnable(true);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(0xFF279BAA);
        picker.setUnSelectedTextColor(0xFF999999);
        picker.setOnSingleWheelListener(new OnSingleWheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                KLog.e("onWheeled");
            }
        });
        // Only a confirmed pick changes anything; wheel scrolling just logs.
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                KLog.e("onItemPicked");
                tv_user_show_sex_state.setText(item);
                tv_red_user_sex_state.setVisibility(View.GONE);
                exitSex = true;
                // Recomputed before the upload call, so the percentage updates at once whatever
                // updateInfo does.
                setFinshNumer();
                //提交修改后的数据
                updateUserInfo.setSex(item);
                MyApplication myApplication = (MyApplication) getApplication();
                HashMap<String, String> map = new HashMap<>();
                map.put("sex", item);
                // Sends the chosen text, 男 or 女, under the "sex" key.
                myApplication.updateInfo(map);
            }
        });
        picker.show();
    }


    /**
     * 生日选择
     *
     * @param birthday 从本地获取到的显示时间
     */
    public void onYearMonthDayPicker(String birthday) {
        // Expects yyyy-MM-dd text as written by showInfo or onDatePicked, or an empty string.
        KLog.e("获取的到时间字符串：" + birthday);
        final DatePicker picker = new DatePicker(this);
        picker.setCanLoop(false);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        // Selectable dates are bounded by these start and end dates; the wheels do not wrap
        // because looping is off.
        picker.setRangeStart(1900, 8, 29);
        picker.setRangeEnd(2019, 1, 11);
        // Empty text falls back to 1990-1-1.
        if (!TextUtils.isEmpty(birthday)) {
            //将时间转换成Date
            Date date = DateUtil.strToDate(birthday);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, so 1 is added; for "1995-03-07", MONTH is 2 and the
            // picker gets 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            KLog.e("转后后的时间：" + year + month + day);
            picker.setSelectedItem(year, month, day);
        } else {
            // Default starting date when no birthday is shown.
            picker.setSelectedItem(1990, 1, 1);
        }

        picker.setWeightEnable(true);
        // Uses the year, month and day strings exactly as the picker returns them to build the
        // saved and uploaded text.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                //填写数据
                tv_user_show_birthday_state.setText(year + "-" + month + "-" + day);
                tv_red_user_birthday_state.setVisibility(View.GONE);
                exitBirth = true;
                setFinshNumer();
                //提交修改后的数据
                updateUserInfo.setBirthday(year + "-" + month + "-" + day);
                MyApplication myApplication = (MyApplication) getApplication();
                HashMap<String, String> map = new HashMap<>();
                map.put("birthday", year + "-" + month + "-" + day);
                myApplication.updateInfo(map);
            }
        });
        // Each wheel move rewrites the title with the date being selected; the moved wheel's value
        // comes from the callback and the other two from the picker.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // Server data replaces updateUserInfo as a whole, so the fields are rebuilt from this bean
        // and not merged with earlier local edits.
        UserInfo.UserInfoBean userInfo = freshUserInfo.getUserInfo().getUserInfo();
        // Same timestamp-to-yyyy-MM-dd conversion as in onCreate, so both renders show the
        // birthday in one format.
        String timeStamp = DateUtil.TimeStamp2Date(userInfo.getBirthday(), "yyyy-MM-dd");
        ImageBean imageBean = new ImageBean();
        imageBean.setPath(userInfo.getImage());
        updateUserInfo = new UpdataUserInfo(imageBean, userInfo.getNickname(), userInfo.getSex(), timeStamp, userInfo.getPhone(), userInfo.getEmail());
        // Re-renders with the fresh values; showInfo only raises exitX flags, so flags set by the
        // cached render stay set.
        showInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
