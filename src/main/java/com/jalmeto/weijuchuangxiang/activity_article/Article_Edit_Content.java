/*
 * Edits a block of text passed in through the launching Intent and hands it back to the caller.
 * The "content" extra prefills the EditText, with the cursor placed at its end. The finish button
 * writes the edited text into that same Intent and returns RESULT_OK. The back arrow and the
 * system back key both open a confirmation dialog, and its confirm choice returns RESULT_CANCELED.
 * Because the launching Intent is reused as the result, the caller gets its own extras back, such
 * as "index".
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
 * 类名:文章内容
 * 文章编辑,内容编辑
 */
public class Article_Edit_Content extends BaseFragmentActivity {

    private ImageView iv_wenzhang_content_edit_back;
    private TextView tv_wenzhang_content_edit_final;
    private EditText et_wenzhang_content_edit;

    private String content;//用来接收传过来的内容
    private int index;//用来接收标识下标
    /**
     * This is the launching Intent, kept so that both results carry the caller's extras back
     * unchanged.
     */
    private Intent intent;

    private static final String TAG = "TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_wen_zhang_content_edit);
        intent = getIntent();
        // The index is -1 when the caller passes none; here it is only logged, but it travels back
        // inside the result Intent.
        index = intent.getIntExtra("index", -1);
        content = intent.getStringExtra("content");
        KLog.e(TAG, "onCreate: \u4e0b\u6807\u4e3a\uff1a" + index);
        initView();

        //返回按钮
        iv_wenzhang_content_edit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert();
            }
        });
        //完成按钮
        tv_wenzhang_content_edit_final.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editedContent = et_wenzhang_content_edit.getText().toString();
                // The content is returned untrimmed, unlike the editedContent screen, which trims.
                intent.putExtra("content", editedContent);
                setResult(Activity.RESULT_OK, intent);
                back();
            }
        });
    }

    private void initView() {
        iv_wenzhang_content_edit_back = (ImageView) findViewById(R.id.iv_wenzhang_content_edit_back);
        tv_wenzhang_content_edit_final = (TextView) findViewById(R.id.tv_wenzhang_content_edit_final);
        et_wenzhang_content_edit = (EditText) findViewById(R.id.et_wenzhang_content_edit);

        //判断是否内容不为空
        if (!TextUtils.isEmpty(content)) {
            et_wenzhang_content_edit.setText(content);
            // Puts the cursor after the last character of the prefilled text.
            et_wenzhang_content_edit.setSelection(content.length());
        }
    }

    /**
     * 点击返回键弹出警告框
     */
    public void showAlert() {
        View view = View.inflate(this, R.layout.layout_alert_edit, null);
        AutoUtils.auto(view);
        final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);

        // Not cancelable, so touching outside the dialog or pressing back cannot close it; the
        // user has to pick one of the radio options.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        dialog.show();

        // Each showAlert call inflates a fresh layout, so this listener belongs to that one dialog
        // only.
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
                        //回传下标和数据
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
        // Overridden so that leaving by the system back key always goes through the confirmation
        // dialog instead of closing the screen at once.
        showAlert();
    }

}
