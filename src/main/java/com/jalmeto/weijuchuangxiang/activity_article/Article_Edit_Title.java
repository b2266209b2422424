/*
 * Edits a title passed in through the "title" extra and hands it back to the caller. The finish
 * button returns the trimmed text in the launching Intent with RESULT_OK. The back arrow and the
 * system back key both open a confirmation dialog that cannot be cancelled. Its confirm choice
 * returns RESULT_CANCELED with the original extras still in place. The flow matches the content
 * editor, except that here the dialog heading is set in code.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.socks.library.KLog;

import me.shihao.library.XRadioGroup;

/**
 * 类名:文章标题
 * 文章编辑,标题编辑
 */
public class Article_Edit_Title extends BaseFragmentActivity {

    private ImageView iv_wenzhang_title_edit_back;
    private TextView tv_wenzhang_title_edit_final;
    private EditText et_wenzhang_title_edit;

    /**
     * This stays null when the caller sends no "title" extra, and the field is then left empty.
     */
    private String titleString;
    private Intent intent;

    private static final String TAG = "TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppendMainBody(R.layout.activity_wen_zhang_title_edit);
        intent = getIntent();
        if (intent.hasExtra("title")) {
            titleString = intent.getStringExtra("title");
        }
        initView();

        // Runs after initView, because the EditText has to be looked up before it can be filled.
        if (!TextUtils.isEmpty(titleString)) {
            et_wenzhang_title_edit.setText(titleString);
            et_wenzhang_title_edit.setSelection(titleString.length());
        }
        //返回按钮
        iv_wenzhang_title_edit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert();
            }
        });
        //完成按钮
        tv_wenzhang_title_edit_final.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so "  abc " returns "abc", and input made only of spaces
                // returns an empty string.
                String title = et_wenzhang_title_edit.getText().toString().trim();
                intent.putExtra("title", title);
                setResult(Activity.RESULT_OK, intent);
                back();
            }
        });
    }

    private void initView() {
        iv_wenzhang_title_edit_back = (ImageView) findViewById(R.id.iv_wenzhang_title_edit_back);
        tv_wenzhang_title_edit_final = (TextView) findViewById(R.id.tv_wenzhang_title_edit_final);
        et_wenzhang_title_edit = (EditText) findViewById(R.id.et_wenzhang_title_edit);
    }

    /**
     * 点击返回键弹出警告框
     */
    public void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        // Sets the heading of the shared alert layout; the content editor leaves that layout's own
        // heading in place.
        TextView tv_alert_title = (TextView) view.findViewById(R.id.tv_alert_title);
        tv_alert_title.setText("\u653e\u5f03\u7f16\u8f91\uff1f");

        // Because the dialog is not cancelable, it closes only through one of the two radio
        // options.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        dialog.show();

        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                KLog.e(TAG, "onCheckedChanged: \u70b9\u51fb\u4e86:" + i);
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        KLog.e(TAG, "onCheckedChanged: \u70b9\u51fb\u4e86false");
                        dialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        KLog.e(TAG, "onCheckedChanged: \u70b9\u51fb\u4e86true");
                        dialog.dismiss();
                        //放弃编辑
                        setResult(Activity.RESULT_CANCELED, intent);
                        back();
                        break;
                }
            }
        });
    }

    //点击手机返回按钮
    @Override
    public void onBackPressed() {
        // Pressing back always shows the confirmation dialog instead of closing the screen
        // directly.
        showAlert();
    }
}
