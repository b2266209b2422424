/*
 * Settings screen with rows that open other screens, plus a cache-size label, cache clearing and
 * logout. onCreate binds the views, attaches one shared click listener that dispatches on view id,
 * and shows the summed size of the app's cache and files directories. Clearing and logging out
 * each show a confirm dialog built from the same layout, whose radio group serves as the cancel
 * and confirm buttons. Logout clears the stored user, posts a FreshUserInfo exit event, opens the
 * login screen and leaves this screen; feedback needs a logged-in user and otherwise routes to
 * login.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_frame.UserInfo_Fragment;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_About;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_FanKui;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Message;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Safety;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Yinsi;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.FileCacheUtils;
import com.socks.library.KLog;
import com.umeng.socialize.utils.ContextUtil;

import me.shihao.library.XRadioGroup;

import org.greenrobot.eventbus.EventBus;

public class UserInfo_Setting_Activity extends BaseFragmentActivity {

    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvTitle;
    private Large_LinearLayout ll_setting_person_data;//修改个人信息
    private Large_LinearLayout ll_zhanghu_anquan;//账户安全
    private Large_LinearLayout ll_xiaoxi_tongzhi;//消息通知
    private Large_LinearLayout ll_yinsi_setting;//隐私设置
    private Large_LinearLayout ll_clear_data;//清除缓存
    private Large_LinearLayout ll_about_us;//关于我们
    private Large_LinearLayout ll_user_fankui;//帮助与反馈

    private TextView tv_exit_zhanghu;//退出帐号
    private TextView tv_show_caclesize;//展示缓存大小
    /**
     * Read again from UserSingle each time the feedback entry is tapped.
     */
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_user_info_setting);
        initView();
        // The size is measured only once, here; afterwards only clearFilecaChe changes the label.
        String caCheSize = getCaCheSize();
        tv_show_caclesize.setText(caCheSize);
    }

    /**
     * Adds up the byte sizes of up to four directories and formats the total with
     * FileCacheUtils.getFormatSize; "0.0MB" is the fallback text if a step throws before
     * formatting.
     */
    private String getCaCheSize() {
        String cacheSize = "0.0MB";
        try {
            long folderSize = 0;
            // External cache and files directories are counted only while external storage is
            // mounted; otherwise only the internal ones add to the total.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //获取外部存储中缓存文件内部大小
                folderSize += FileCacheUtils.getFolderSize(getExternalCacheDir());
                //获取外部存储中files文件内部大小
                folderSize += FileCacheUtils.getFolderSize(getExternalFilesDir(null));
            }
            //获取内部存储中缓存文件内部大小
            folderSize += FileCacheUtils.getFolderSize(getCacheDir());
            //获取内部存储中files文件内部大小
            folderSize += FileCacheUtils.getFolderSize(getFilesDir());

            cacheSize = FileCacheUtils.getFormatSize(folderSize);//格式化缓存大小
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means any exception is dropped and the method still yields a
            // string: the formatted size on success, "0.0MB" if measuring or formatting threw.
            return cacheSize;
        }
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        ll_setting_person_data = (Large_LinearLayout) findViewById(R.id.ll_setting_person_data);
        ll_zhanghu_anquan = (Large_LinearLayout) findViewById(R.id.ll_zhanghu_anquan);
        ll_xiaoxi_tongzhi = (Large_LinearLayout) findViewById(R.id.ll_xiaoxi_tongzhi);
        ll_yinsi_setting = (Large_LinearLayout) findViewById(R.id.ll_yinsi_setting);
        ll_user_fankui = (Large_LinearLayout) findViewById(R.id.ll_user_fankui);
        ll_clear_data = (Large_LinearLayout) findViewById(R.id.ll_clear_data);
        ll_about_us = (Large_LinearLayout) findViewById(R.id.ll_about_us);
        tv_exit_zhanghu = (TextView) findViewById(R.id.tv_exit_zhanghu);
        tv_show_caclesize = (TextView) findViewById(R.id.tv_show_caclesize);

        ivBack.setImageResource(R.mipmap.back_hui);
        tvTitle.setText("设置");

        // Every row shares one listener that tells the rows apart by view id, so a new clickable
        // row needs a matching case in onClick.
        rlBack.setOnClickListener(listener);
        ll_setting_person_data.setOnClickListener(listener);
        ll_zhanghu_anquan.setOnClickListener(listener);
        ll_xiaoxi_tongzhi.setOnClickListener(listener);
        ll_yinsi_setting.setOnClickListener(listener);
        ll_clear_data.setOnClickListener(listener);
        ll_about_us.setOnClickListener(listener);
        ll_user_fankui.setOnClickListener(listener);
        tv_exit_zhanghu.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh Intent per click; only the cases that start an activity give it a target
            // class.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ll_back://返回
                    back();
                    break;
                case R.id.ll_setting_person_data://修改个人信息
                    intent.setClass(UserInfo_Setting_Activity.this, User_Info_Setting_Information.class);
                    startActivity(intent);
                    break;
                case R.id.ll_zhanghu_anquan://账户安全
                    intent.setClass(UserInfo_Setting_Activity.this, User_Info_Safety.class);
                    startActivity(intent);
                    break;
                case R.id.ll_yinsi_setting://隐私设置
                    intent.setClass(UserInfo_Setting_Activity.this, User_Info_Yinsi.class);
                    startActivity(intent);
                    break;
                case R.id.ll_xiaoxi_tongzhi://消息通知
                    intent.setClass(UserInfo_Setting_Activity.this, User_Info_Message.class);
                    startActivity(intent);
                    break;
                case R.id.ll_user_fankui://帮助与反馈
                    // The user id is read again at each tap, so a login completed after this
                    // screen opened is picked up.
                    currentUserId = UserSingle.getInstance(UserInfo_Setting_Activity.this).getUserId();
                    // With no logged-in user the login screen is opened instead, carrying
                    // UserInfo_Fragment's class name as fromActivity and the feedback operation as
                    // operaType.
                    if (TextUtils.isEmpty(currentUserId)) {
                        intent.setClass(ContextUtil.getContext(), Login_Activity.class);
                        intent.putExtra("fromActivity", (UserInfo_Fragment.class).getName());
                        intent.putExtra("operaType", FreshUserInfo.USER_INFO_FANKUI);
                        startActivity(intent);
                    } else {
                        intent.setClass(ContextUtil.getContext(), User_Info_FanKui.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_clear_data://清除缓存
                    clearShowAlert();
                    break;
                case R.id.ll_about_us://关于我们
                    intent.setClass(UserInfo_Setting_Activity.this, User_Info_About.class);
                    startActivity(intent);
                    break;
                case R.id.tv_exit_zhanghu://退出帐号
                    exitShowAlert();
                    break;
            }
        }
    };

    //退出时弹窗
    public void exitShowAlert() {
        // AutoUtils.auto is applied to the inflated dialog view before its title is set and the
        // dialog is built.
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        tv_alert_title.setText("确定要退出当前帐号吗？");
        // Not cancelable, so the dialog closes only through one of the radio buttons.
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();

        // The action runs when the checked button changes, so picking a button acts right away
        // with no separate submit step.
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e("TAG", "onCheckedChanged: 点击了:" + i);
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        //取消
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "onCheckedChanged: 点击了true");
                        //确定退出
                        builder.dismiss();
                        // The stored user is cleared before the exit event is posted, so the
                        // logged-out state is already in place when the event goes out.
                        UserSingle.getInstance(UserInfo_Setting_Activity.this).clearUserInfo();
                        FreshUserInfo freshUserInfo = new FreshUserInfo(UserInfo_Setting_Activity.class.getName(), FreshUserInfo.USER_EXIT, null);
                        EventBus.getDefault().post(freshUserInfo);

                        // Login is opened with HomeActivity's class name and the NORMAL operation
                        // type, and then back() leaves this settings screen.
                        Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
                        intent.putExtra("fromActivity", (HomeActivity.class).getName());
                        intent.putExtra("operaType", FreshUserInfo.NORMAL);
                        startActivity(intent);
                        back();
                        break;
                }
            }
        });
    }

    //清除缓存时弹窗
    public void clearShowAlert() {
        // Same dialog layout and radio button ids as the logout dialog; only the title text and
        // the confirm action differ.
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        tv_alert_title.setText("确定要清除缓存吗？");
        final AlertDialog builder = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        builder.show();

        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e("TAG", "onCheckedChanged: 点击了:" + i);
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        KLog.e("TAG", "onCheckedChanged: 点击了false");
                        //取消
                        builder.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        KLog.e("TAG", "onCheckedChanged: 点击了true");
                        //确定清除
                        builder.dismiss();
                        // The dialog is dismissed before clearing, and the deletion runs on the
                        // calling thread.
                        clearFilecaChe();
                        break;
                }
            }
        });
    }

    /**
     * Deletes contents of the same four directories that getCaCheSize measures, the external ones
     * only while external storage is mounted; exceptions are printed and not passed on.
     */
    private void clearFilecaChe() {
        //删除文件缓存
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //删除外部存储中缓存文件
                FileCacheUtils.deleteFilesByDir(getExternalCacheDir());
                //删除外部存储中files文件
                FileCacheUtils.deleteFilesByDir(getExternalFilesDir(null));
            }
            //删除内部存储中缓存文件
            FileCacheUtils.deleteFilesByDir(getCacheDir());
            //删除内部存储中files文件
            FileCacheUtils.deleteFilesByDir(getFilesDir());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set in finally, so the label reads "0.0B" even when a deletion threw partway
            // through.
            tv_show_caclesize.setText("0.0B");
        }
    }
}
