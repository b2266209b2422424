/*
 * Parses the reasons from the JSON extra into errorsList, which the inner ErrorsAdapter reads for
 * its rows along with selectId to colour the current choice. A tap posts the picked item on
 * EventBus and closes the screen through back(). Every close path goes through AppManager, which
 * finishes the activity added last and is expected to be this one, and then plays the
 * scale/slide-out transition. onDestroy takes this instance off AppManager's stack again. The
 * title and status-bar window settings are applied before setContentView.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.bean.ComponentInfoErrors;
import com.jalmeto.weijuchuangxiang.event.ComponentInfoErrorsListener;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Picker of the error reason for Goods_ComponentInfo_Errors_Activity. It expects "errorsList" (the
 * reasons as JSON) and "selectId" (the id of the current choice, may be null). Tapping a reason
 * posts a ComponentInfoErrorsListener with it and closes; the background or the close icon closes
 * without a choice.
 */
public class Goods_ComponentInfo_Errors_Dialog_Activity extends FragmentActivity {

    private ListView lvErrors;
    private ArrayList<ComponentInfoErrors> errorsList = new ArrayList<>();
    private String selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; Android refuses a feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setTranslucentStatus(true);

        setContentView(R.layout.activity_goodscomponent_infoerrors_dialog);
        // back() finishes the activity added last to AppManager, so this screen has to be
        // registered here to be the one that closes.
        AppManager.getAppManager().addActivity(this);
        AutoUtils.setSize(this, true, 750, 1334);//控件自动大小
        AutoUtils.auto(this);

        selectId = getIntent().getStringExtra("selectId");
        // Gson returns null for a null or empty string, so a missing extra leaves errorsList empty
        // and the list shows no rows.
        ArrayList<ComponentInfoErrors> list = new Gson().fromJson(getIntent().getStringExtra("errorsList"),
                new TypeToken<ArrayList<ComponentInfoErrors>>() {
                }.getType());
        if (list != null) {
            errorsList.addAll(list);
        }

        // The background view and the close icon share this listener; neither posts an event, so
        // the caller keeps its earlier choice.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        };
        findViewById(R.id.v_beijing).setOnClickListener(close);
        findViewById(R.id.iv_guanbi).setOnClickListener(close);

        lvErrors = (ListView) findViewById(R.id.lv_errors);
        lvErrors.setAdapter(new ErrorsAdapter(this));
        lvErrors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // errorsList is indexed directly by position; the adapter's rows and item ids
                // follow the same order.
                EventBus.getDefault().post(new ComponentInfoErrorsListener(errorsList.get(position)));
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. AppManager then takes the top entry,
        // which is this screen, off its stack and skips finish() because the activity is already
        // finishing.
        super.onBackPressed();
        AppManager.getAppManager().finishActivity();
        // Called right after finishing, so this transition replaces the default exit animation.
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    public void back() {
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If back() or onBackPressed already removed this instance, the second remove does
        // nothing, and finish() is skipped because the activity is finishing.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Turning it on ORs in only the translucent-status bit; turning it off clears only that
        // bit and leaves the other window flags as they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once the attributes are set back on the window.
        win.setAttributes(winParams);
    }

    /**
     * One row per reason; the current choice is shown in red.
     */
    class ErrorsAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ErrorsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return errorsList.size();
        }

        @Override
        public Object getItem(int position) {
            return errorsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are recycled, so only new rows are inflated and scaled. Text and colour are set
            // on every call so a reused row doesn't keep the previous row's red.
            if (view == null) {
                view = inflater.inflate(R.layout.item_goodscomponent_infoerrors_dialog, parent, false);
                AutoUtils.auto(view);
            }
            TextView tvName = (TextView) view.findViewById(R.id.tv_errors_name);
            ComponentInfoErrors errors = errorsList.get(position);
            tvName.setText(errors.getName());
            // A null selectId leaves every row grey. If selectId is "3" and the row's id is "3",
            // the row turns red; ids are compared as strings.
            boolean selected = selectId != null && selectId.equals(errors.getId());
            tvName.setTextColor(Color.parseColor(selected ? "#eb4c44" : "#333333"));
            return view;
        }
    }
}
