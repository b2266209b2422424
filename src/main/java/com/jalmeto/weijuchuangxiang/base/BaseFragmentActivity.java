/*
 * Base activity for the app's screens. onCreate wraps each screen in the shared base_activity
 * layout with no title bar, hides the no-data panel, registers the activity with AppManager and
 * makes the status bar opaque white. Subclasses then call AppendMainBody to inflate their own
 * layout into it. Resume, pause and every touch are reported to Bugtags, and forward and back
 * navigation add slide and scale transitions. progressDialog is the one dialog that the show,
 * delayed-dismiss, dismiss and get methods all act on.
 */
package com.jalmeto.weijuchuangxiang.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.githang.statusbar.StatusBarCompat;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.ui.ProgressDialog;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * The single progress dialog. It is null before the first show and after a dismiss; while it
     * is null or not showing, showProgressDialog builds a new one.
     */
    public Dialog progressDialog = null;
    /**
     * Holds a color resource id, not an ARGB value. setTranslucentStatusColor uses it when it is
     * given 0.
     */
    public int titleColor = R.color.abc_search_url_text_normal;
    /**
     * tvNodatas and llNodatas are looked up in onCreate, so the no-data helpers work only after
     * super.onCreate has run.
     */
    TextView tvNodatas;
    LinearLayout llNodatas;
    /**
     * The bar view most recently added by setTranslucentStatusColor; deleteTranslucentStatusBar
     * removes only this one.
     */
    View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_activity);
        tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
        llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
        // The no-data panel starts hidden; setNodatasType(true) shows it.
        llNodatas.setVisibility(View.GONE);
        // Registers this instance with AppManager; onDestroy passes the same instance back to
        // AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
        // Opaque white, because alpha, red, green and blue are all 255.
        StatusBarCompat.setStatusBarColor(this, Color.argb(255, 255, 255, 255), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面显示时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Bugtags is told about resume and pause here, and about every touch in
        // dispatchTouchEvent.
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bugtags sees each event first; the return value still comes from normal dispatch.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Both start overrides play the same enter animation right after the launch call.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_small);

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity as usual; AppManager's no-argument finishActivity and the
        // exit animation follow.
        super.onBackPressed();
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Call after super.onCreate with a layout id. Each call appends another inflated layout to
     * layMainBody, so two calls stack two bodies.
     */
    protected void AppendMainBody(int pResID) {
        LinearLayout _MainBody = (LinearLayout) findViewById(R.id.layMainBody);
        // Inflating with a null parent drops the root layout params from the XML, so explicit
        // MATCH_PARENT params are supplied next.
        View _View = LayoutInflater.from(this).inflate(pResID, null);
        RelativeLayout.LayoutParams _LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        _MainBody.addView(_View, _LayoutParams);
        //单位适配初始化
        AutoUtils.setSize(this, true, 750, 1334);
        // This runs after addView, so the new body is already in the view tree when AutoUtils.auto
        // is applied.
        AutoUtils.auto(this);
    }

    /**
     * 返回上一个activity 关闭当前activity
     */
    public void back() {
        // Unlike onBackPressed, this calls no super method; closing is left to AppManager, then
        // the same exit animation plays.
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_right);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 功能描述:展示进度框
     *
     * @param message 提示文本
     */
    public void showProgressDialog(String message, boolean type) {
        // A dialog that is already showing is kept, so a second call with a different message
        // leaves the old text in place.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.createDialog(this, message);
            // type sets cancelable: true lets the back key cancel the dialog, false does not.
            progressDialog.setCancelable(type);
            progressDialog.show();
        }
    }

    public void showProgressDialog() {
        // Shorthand for an empty message and a dialog that cannot be cancelled.
        showProgressDialog("", false);
    }

    /***
     * 功能描述:关闭进度框
     * 定时关闭
     */
    public void daleyDismissDialog() {
        // Each call starts a new Timer; 5000 ms later its thread posts the dismiss to the UI thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        };
        // If the dialog is already gone when the delay ends, dismissProgressDialog does nothing.
        timer.schedule(task, 5000);
    }

    /**
     * 功能描述:关闭进度框
     */
    public void dismissProgressDialog() {
        // When the dialog is null or not showing, nothing changes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference makes the next showProgressDialog create a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * 设置全屏
     */
    public void setFullScreen() {
        // The mask equals the flag, so only FLAG_FULLSCREEN is set and the other window flags stay
        // as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置背景为透明状态栏
     */
    public void setBackTranslucentStatus(View view) {
        // Below API 19 (KitKat) this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上
            // Translucent status bar
            setTranslucentStatus(true);

            int statusHeight = ScreenUtils.getStatusBarHeight(this);
            // view must sit inside a LinearLayout; layout params of any other type make this cast
            // throw ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The top margin equals the status bar height, so a 72 px bar gives a 72 px top
            // margin; any earlier margins are replaced with 0.
            lp.setMargins(0, statusHeight, 0, 0);
            view.setLayoutParams(lp);
        }

    }

    /**
     * 设置一个色彩的状态栏
     */
    public void setTranslucentStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // color is a resource id resolved through getResources().getColor; 0 falls back to
            // titleColor.
            if (color == 0) color = titleColor;
            // Translucent status bar
            setTranslucentStatus(true);
            // android.R.id.content is the frame holding base_activity's root view, which is its
            // child 0.
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            statusBarView = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(this));
            statusBarView.setBackgroundColor(getResources().getColor(color));
            // Child 0 fits system windows, so its content is padded clear of the bar; the new view
            // is added after it and draws on top at the frame's top edge.
            contentView.getChildAt(0).setFitsSystemWindows(true);
            // Each call adds one more view and overwrites statusBarView.
            contentView.addView(statusBarView, params);
        }
    }

    /**
     * 删除状态栏
     */
    public void deleteTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            contentView.removeView(statusBarView);
        }
    }

    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // On sets just this bit with OR; off clears it by ANDing its complement, so all other
        // flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited attributes must be written back to the window for the change to take effect.
        win.setAttributes(winParams);
    }


    /**
     * 有无没数据的标识
     *
     * @param noData
     */
    public void setNodatasType(boolean noData) {
        if (noData) {
            llNodatas.setVisibility(View.VISIBLE);
        } else {
            llNodatas.setVisibility(View.GONE);
        }

    }

    /**
     * 设置没有数据标识文本内容
     */
    public void setNodatasContext(String str) {
        // str must not be null, because equals is called on it; an empty string keeps the current
        // text.
        if (!str.equals("")) {
            tvNodatas.setText(str);
        }
    }

    /**
     * 没有数据的点击页面
     *
     * @param noDatasOnClickListener
     */
    public void setNoDatasOnClickListener(final NoDatasOnClickListener noDatasOnClickListener) {
        // Replaces any earlier listener and makes the whole panel the click target; a null
        // argument fails only when the panel is clicked.
        llNodatas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDatasOnClickListener.NoDatasOnClickListener();
            }
        });
    }

    public interface NoDatasOnClickListener {
        void NoDatasOnClickListener();
    }
    /**
     * 隐藏键盘
     */
    public void hideManger() {
        // With no focused view or no window token, the method returns without calling the input
        // method service.
        View v = getCurrentFocus();
        IBinder token = v == null ? null : v.getWindowToken();
        if (token != null) {

            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Returns the shared field, which is null before the first show and after a dismiss.
     */
    public Dialog getProgressDialog(){
        return progressDialog;
    }
}
