/*
 * Shows the skin test results screen, which hosts one results fragment inside a ViewPager and
 * TabLayout, with three section buttons that scroll that fragment to its overview, problem or
 * skincare section. onCreate reads the test id from the launching Intent and packs it into a
 * Bundle. It then binds views in initdata and builds the pager in showView, in that order, because
 * showView uses the views initdata binds. A top-right button opens a popup menu whose retake
 * option first checks that the user's sex and birthday are filled in, and otherwise shows a dialog
 * that leads to the profile settings screen.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.app_utils.StartToActivity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.socks.library.KLog;

import java.util.ArrayList;

import me.shihao.library.XRadioGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment list and the title list are shared with TabViewAdapter by reference, so the pager
 * reads whatever they hold when it asks for items.
 */
public class Face_Results_Activity extends BaseFragmentActivity {

    private TextView tv_title;
    private ImageView ivBack;
    private ImageView iv_right;
    private RelativeLayout ll_back;
    private TabLayout tablelayout_face_result;
    private ViewPager viewpager_face_result;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    Bundle bundle;
    private TabViewAdapter tabViewAdapter;
    private RelativeLayout rl_right;
    /**
     * This is the only page in the pager, and it is the target of every section button's scrollTo
     * call.
     */
    private Face_results_problem_fragments face_results_problem_fragments;
    private LinearLayout lay_zonghe;
    private LinearLayout lay_wenti;
    private LinearLayout lay_hufu;
    private TextView tv_zonghe;
    private TextView tv_wenti;
    private TextView tv_hufu;
    private AlertDialog alertDialog = null;


    /**
     * Highlights the section button matching the type key and resets the other two to white
     * backgrounds and grey text; a key other than the three handled ones changes nothing. For
     * example, "sendwenti" colours lay_wenti and tv_wenti and clears the overview and skincare
     * buttons.
     */
    public void getMessage(String type){
        switch (type){
            case "sendzonghe":
                lay_zonghe.setBackgroundColor(Color.parseColor("#B4272D"));
                tv_zonghe.setTextColor(Color.parseColor("#B4272D"));
                lay_wenti.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_wenti.setTextColor(Color.parseColor("#737373"));
                lay_hufu.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_hufu.setTextColor(Color.parseColor("#737373"));
                break;
            case "sendwenti":
                lay_wenti.setBackgroundColor(Color.parseColor("#B4272D"));
                tv_wenti.setTextColor(Color.parseColor("#B4272D"));
                lay_zonghe.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_zonghe.setTextColor(Color.parseColor("#737373"));
                lay_hufu.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_hufu.setTextColor(Color.parseColor("#737373"));
                break;
            case "sendhufu":
                lay_hufu.setBackgroundColor(Color.parseColor("#B4272D"));
                tv_hufu.setTextColor(Color.parseColor("#B4272D"));
                lay_zonghe.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_zonghe.setTextColor(Color.parseColor("#737373"));
                lay_wenti.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_wenti.setTextColor(Color.parseColor("#737373"));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_face_result);

        // 接受传值
        String testid = null;
        Intent intent = getIntent();
        if (intent.hasExtra("testid")){
            testid = intent.getStringExtra("testid");
        }
        KLog.e("TAG","读取提交页传来的id"+testid);
        // 存入bundle
        bundle = new Bundle();
        bundle.putString("testid",testid);
        KLog.e("TAG","activity存入fragment的id"+testid);
        showProgressDialog();
        initdata();
        showView();
    }

    /**
     * Binds the title bar and the section views; the back area calls back() and the right area
     * opens the popup menu anchored to itself.
     */
    private void initdata() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setImageResource(R.mipmap.back_hui);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("测肤结果");
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.mipmap.iconfont_more);
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        tablelayout_face_result = (TabLayout) findViewById(R.id.tablelayout_face_results);
        viewpager_face_result = (ViewPager) findViewById(R.id.viewpager_face_result);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(rl_right);
            }
        });

        lay_zonghe = (LinearLayout) findViewById(R.id.lay_zonghe);
        lay_wenti = (LinearLayout) findViewById(R.id.lay_wenti);
        lay_hufu = (LinearLayout) findViewById(R.id.lay_hufu);
        tv_zonghe = (TextView) findViewById(R.id.tv_zonghe);
        tv_wenti = (TextView) findViewById(R.id.tv_wenti);
        tv_hufu = (TextView) findViewById(R.id.tv_hufu);
    }

    /**
     * Inflates the help menu as a focusable, wrap-content popup and dims the activity window to
     * half opacity while the popup is shown. The dismiss listener restores full opacity, so every
     * way the popup closes also undoes the dimming.
     */
    private void showPopWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.face_help, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        AutoUtils.auto(contentView);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Returning false lets touches reach the popup's own views as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        TextView tv_again = (TextView) contentView.findViewById(R.id.tv_again);
        TextView tv_fenxiang = (TextView) contentView.findViewById(R.id.tv_fenxiang);
        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了重来选项");
                // Retaking the test needs both sex and birthday. If either is null or empty the
                // user gets the profile prompt instead, and this screen stays open.
                if (UserSingle.getInstance(Face_Results_Activity.this).getSex() == null ||
                        UserSingle.getInstance(Face_Results_Activity.this).getSex().equals("") ||
                        UserSingle.getInstance(Face_Results_Activity.this).getBirthday() == null ||
                        UserSingle.getInstance(Face_Results_Activity.this).getBirthday().equals("")) {
                    showAlert();
                } else {
                    StartToActivity.doSkinTest(Face_Results_Activity.this,null);
                    // After a new skin test starts, this results screen is closed so it is not
                    // left on the back stack.
                    finish();
                }
            }
        });
        // The share option only logs the click so far.
        tv_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击了分享选项");

            }
        });

        // A transparent background drawable is set so the popup draws no frame of its own; the
        // window behind it is dimmed just before the popup is shown.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        backgroundAlpha(0.5f);
        // The popup opens under the anchor, moved 10 pixels up so it overlaps the bar slightly.
        popupWindow.showAsDropDown(view, 0, -10);
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it while the popup is shown, and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The titles and fragments must be filled before the adapter is created, since the adapter
     * reads from those same lists.
     */
    private void showView() {
        setTitle();
        setFragment();
        // The limit equals the page count, which is 1 here, so no page is destroyed while it is
        // out of view.
        viewpager_face_result.setOffscreenPageLimit(fragments.size());
        tabViewAdapter = new TabViewAdapter(getSupportFragmentManager(), fragments,
                titles);
        viewpager_face_result.setAdapter(tabViewAdapter);
        // The tabs take their labels from getPageTitle, and there is one tab per fragment, so only
        // the first title appears.
        tablelayout_face_result.setupWithViewPager(viewpager_face_result);
        lay_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击综合");
                // Each section button delegates to the single results fragment, passing its own
                // section key.
                face_results_problem_fragments.scrollTo("ZHONGHE");
            }
        });
        lay_wenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击问题");
                face_results_problem_fragments.scrollTo("WENTI");
            }
        });
        lay_hufu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击护肤");
                face_results_problem_fragments.scrollTo("hufu");
            }
        });

    }

    /**
     * Adds three titles, but only as many are used as there are fragments; the adapter indexes
     * titles by page position.
     */
    private void setTitle() {
        titles.add("综合");
        titles.add("问题");
        titles.add("护肤");
    }

    /**
     * The fragment gets the Bundle holding testid, so it can read the id from its arguments.
     */
    private void setFragment() {
        face_results_problem_fragments = new Face_results_problem_fragments();
        face_results_problem_fragments.setArguments(bundle);
        fragments.add(face_results_problem_fragments);
    }

    /**
     * Pager adapter over the activity's fragment and title lists; its page count comes from the
     * fragment list alone.
     */
    class TabViewAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;
        private ArrayList<String> titles;

        public TabViewAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
                              ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Shows a non-cancelable dialog asking the user to complete basic profile info. Back or an
     * outside tap cannot close it, so only one of its two radio buttons dismisses it.
     */
    public void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        XRadioGroup rg_edit_choose;
        rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("请先完善基本信息");
        RadioButton rb_edit_false = (RadioButton) view.findViewById(R.id.rb_edit_choose_false);
        rb_edit_false.setText("取消");
        rb_edit_false.setTextColor(Color.parseColor("#007aff"));
        RadioButton rb_edit_true = (RadioButton) view.findViewById(R.id.rb_edit_choose_true);
        rb_edit_true.setText("前往");
        rb_edit_true.setTextColor(Color.parseColor("#007aff"));
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();
        // The listener fires when the checked button changes. Cancel only dismisses, while the go
        // button also opens the profile settings screen, and this activity stays open under it.
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        startActivity(new Intent(Face_Results_Activity.this, User_Info_Setting_Information.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus after the base class teardown.
        EventBus.getDefault().unregister(this);
    }

}
