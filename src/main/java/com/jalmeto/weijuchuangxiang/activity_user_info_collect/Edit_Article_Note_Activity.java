/*
 * Lets the user edit a title and a body text passed in by the caller, and hands both back as the
 * activity result. onCreate inflates the layout, then initData fills the views from the launching
 * intent, then initEvent attaches the title watcher and the two buttons. The watcher must be
 * attached before the prefilled title is set again, or the counter and the finish button would
 * stay in their initial state. Finish writes the trimmed title and the content into the launching
 * intent under new keys and returns RESULT_OK. Cancel returns RESULT_CANCELED with no data.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

public class Edit_Article_Note_Activity extends BaseFragmentActivity  {
	
	private TextView tv_wenzhang_quxiao, tv_wenzhang_alert, tv_wenzhang_finish, tv_wenzhang_count;//标题栏的取消、标识、确定、字数显示
	private EditText et_wenzhang_title, et_wenzhang_content;//标题、内容
	private Intent intent;//意图对象
	/**
	 * Used only to compute the remaining-count text, e.g. a 4-character title shows 11.
	 */
	private int maxLenth = 15;//标题输入的最大长度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout.activity_edit_shou_cang);
		initData();// 初始化数据
		initEvent();// 事件的处理
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Kept in a field because the finish handler reuses this same intent as the result, so the
		// caller's own extras travel back with the new keys.
		intent = getIntent();// 获取意图对象
		tv_wenzhang_quxiao = findViewById(R.id.tv_wenzhang_quxiao);// 取消
		tv_wenzhang_alert = findViewById(R.id.tv_wenzhang_alert);// 标识
		tv_wenzhang_finish = findViewById(R.id.tv_wenzhang_finish);// 完成
		tv_wenzhang_count = findViewById(R.id.tv_wenzhang_count);// 字数
		et_wenzhang_title = findViewById(R.id.et_wenzhang_title);// 标题
		et_wenzhang_content = findViewById(R.id.et_wenzhang_content);// 内容
		// Finish starts disabled, and only the title watcher turns it on. The watcher is attached
		// after initData and is then run once for a title prefilled from the intent.
		tv_wenzhang_finish.setEnabled(false);// 初始化是不可点击,让用户输入内容
		
		/********************************显示标识、标题、内容********************************/
		String activity_title = intent.getStringExtra("activity_title");// 获取标识
		if (!TextUtils.isEmpty(activity_title)) {
			tv_wenzhang_alert.setText(activity_title);// 显示标识
		}
		
		// 标题
		if (intent.hasExtra("title")) {
			String title = intent.getStringExtra("title");// 获取标题
			if (!TextUtils.isEmpty(title)) {
				et_wenzhang_title.setText(title);// 显示标题
			}
		}
		// 内容
		if (intent.hasExtra("content")) {
			String content = intent.getStringExtra("content");// 获取内容
			if (!TextUtils.isEmpty(content)) {
				et_wenzhang_content.setText(content);// 显示内容
			}
		}
	}
	
	/**
	 * 事件的处理
	 */
	private void initEvent() {
		et_wenzhang_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// Counts every character, spaces included, so a title of only spaces still enables
				// finish; the click handler then rejects it after trimming.
				int length = et_wenzhang_title.getText().length();// 获取当前输入的字数
				tv_wenzhang_count.setText("" + (maxLenth - length));// 显示剩余的字数
				if (length > 0) {
					tv_wenzhang_finish.setEnabled(true);// 完成可用
					tv_wenzhang_finish.setTextColor(Color.rgb(235,76,68));// 变色
				} else {
					tv_wenzhang_finish.setEnabled(false);// 完成不可用
					tv_wenzhang_finish.setTextColor(Color.rgb(245,170,166));// 变色
				}
			}
		});
		
		if (et_wenzhang_title.length() > 0) {
			et_wenzhang_title.setText(et_wenzhang_title.getText().toString());// 让预填的标题也更新字数和完成按钮
		}
		
		/********************************确定********************************/
		tv_wenzhang_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed here but not in the watcher, so a space-only title reaches the toast
				// branch instead of returning.
				String title = et_wenzhang_title.getText().toString().trim();// 获取标题
				String content = et_wenzhang_content.getText().toString();// 获取内容
				/**判断标题不能为空**/
				if (!TextUtils.isEmpty(title)) {
					// The caller reads finish_title and finish_content, while the original title
					// and content extras are still present unchanged.
					intent.putExtra("finish_title", title);// 标题
					intent.putExtra("finish_content", content);// 内容
					setResult(RESULT_OK, intent);
					back();// 返回
				} else {// 说明标题不能为空
					Toast.makeText(Edit_Article_Note_Activity.this, "标题不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});

  		/********************************取消********************************/
		tv_wenzhang_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No data intent is set, so the caller gets only the cancel code.
				setResult(RESULT_CANCELED);
				back();// 返回
			}
		});
	}
	
}
