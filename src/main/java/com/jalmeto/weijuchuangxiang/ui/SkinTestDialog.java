/*
 * Alert dialog that shows one image and one message, with a single button whose clicks go to
 * OnOkAndCancelListener.onCancel. The image and text are captured at construction and applied in
 * onCreate, once the layout's views exist. The click does not dismiss the dialog, which leaves
 * that to the listener.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

public class SkinTestDialog extends AlertDialog{

	public SkinTestDialog(Context context) {
		super(context);
	}
	int image;
	String tishi;

	/**
	 * image is a drawable resource id, passed as-is to setImageResource.
	 */
	public SkinTestDialog(Context context,int image,String tishi) {
		super(context, R.style.SkinTestDialog);
		this.image = image;
		this.tishi = tishi;
	}

	TextView tvQueding;
	TextView tvAlert;
	ImageView ivAlert;
	LinearLayout llMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_skintest);
		llMain = (LinearLayout) findViewById(R.id.ll_main);
		ivAlert = (ImageView) findViewById(R.id.iv_alert);
		tvAlert = (TextView) findViewById(R.id.tv_alert);
		tvQueding = (TextView) findViewById(R.id.tv_queding);
		AutoUtils.auto(llMain);

		tvQueding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener set, the button does nothing.
				if (mOnOkAndCancelListener != null) {
					mOnOkAndCancelListener.onCancel(view);
				}
			}
		});
		setData();
	}

	private void setData() {
		ivAlert.setImageResource(image);
		tvAlert.setText(tishi);
	}


	public OnOkAndCancelListener mOnOkAndCancelListener;

	public void setOnOkAndCancelListener(OnOkAndCancelListener mOnOkAndCancelListener) {
		this.mOnOkAndCancelListener = mOnOkAndCancelListener;
	}


	public interface OnOkAndCancelListener {
		// 确定监听
		public void onCancel(View view);
	}
}
