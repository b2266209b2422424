/*
 * Phone verification dialog: the user enters a mobile number, requests an SMS code, then submits
 * the code or skips. Requesting a code checks the number's format, posts a signed request and
 * starts a 60-second countdown driven by mHandler messages, during which the number field is
 * locked; a failed request ends the countdown at once. A submitted code is only sent to the server
 * when the number matches the one a code was requested for. A success response reports back
 * through ClickListenerInterface with type 1, skipping reports type 0, and both hand back the map
 * given at construction.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.http.LoginUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class RegisterDialog extends Dialog {


	/**
	 * Seconds left on the resend countdown, shared by mHandler and the request callbacks: getCode
	 * resets it to 60, each handler step decrements it, and a failed request forces it to 0 to end
	 * the countdown.
	 */
	private  int maxTime = 60;//最大时间

	private static final int WHAT_UPDATE_TIME_STEP = 10001;

	private ClickListenerInterface clickListenerInterface;
	private Context context;
	private  EditText et_phone;
	private  EditText et_code;
	private TextView tv_code,tv_tiaoguo,tv_tijiao;
	/**
	 * Number a code was last requested for; it is set only after the number passes the format
	 * check, and checkCode refuses any other number.
	 */
	private String phoneNum  = "";
	/**
	 * Caller's data, never read here, only passed back through doConfirm.
	 */
	Map<String, String> datas;

	/**
	 * Each WHAT_UPDATE_TIME_STEP message shows the current value and re-posts itself one second
	 * later. Trace: getCode sets 60, which locks the phone field and shows 60s; the following
	 * messages show 59 down to 1; after 1 is shown maxTime becomes 0, so the next message unlocks
	 * the field and shows the resend text without posting again.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_UPDATE_TIME_STEP:
					switch (maxTime) {
						case 0:
							et_phone.setEnabled(true);
							et_phone.setTextColor(Color.rgb(0, 0, 0));
							tv_code.setBackgroundResource(R.drawable.alertdialog_login_openid_tv_bg);
							tv_code.setText("重新发送");
							break;
						case 60:
							et_phone.setEnabled(false);
							et_phone.setTextColor(Color.rgb(211, 211, 211));
							tv_code.setBackgroundResource(R.drawable.login_get_code_gray);
							tv_code.setText(maxTime + "s后重发");
							maxTime--;
							mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_TIME_STEP, 1000);
							break;
						default:
							tv_code.setText(maxTime + "s后重发");
							maxTime--;
							mHandler.sendEmptyMessageDelayed(WHAT_UPDATE_TIME_STEP, 1000);
							break;
					} // end switch time_step
					break;
			} // end switch msg.what
		}
	};


	public RegisterDialog(Context context) {
		super(context);
	}


	public RegisterDialog(Context context, int themeResId) {
		super(context, themeResId);
	}


	protected RegisterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}


	/**
	 * Only constructor that stores context and datas and builds the content view; it does not call
	 * show().
	 */
	public RegisterDialog(Context context, Map<String, String> datas) {
		super(context, R.style.dialog);
		this.context = context;
		this.datas = datas;
		initAndShow();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Inflates the layout, scales it with AutoUtils and wires the skip, get-code and submit views
	 * to ClickListener; the fields holding those views stay null until this runs.
	 */
	public void initAndShow() {
		final View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_login_openid, null);
		// 加载布局文件
		setContentView(view);
		AutoUtils.auto(view);
		KLog.e("初始化成功");

		tv_tiaoguo = (TextView) view.findViewById(R.id.tv_tiaoguo);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_code = (EditText) view.findViewById(R.id.et_code);
		tv_code = (TextView) view.findViewById(R.id.tv_code);
		tv_tijiao = (TextView) view.findViewById(R.id.tv_tijiao);

		tv_tiaoguo.setOnClickListener(new ClickListener());
		tv_code.setOnClickListener(new ClickListener());
		tv_tijiao.setOnClickListener(new ClickListener());
	}


	/**
	 * Must be set before a skip or a successful submit, since both call the listener without a
	 * null check.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.tv_tiaoguo:
					clickListenerInterface.doConfirm(0,"",datas);
					break;
				case R.id.tv_code:
					getCode(et_phone.getText().toString().trim());
					break;
				case R.id.tv_tijiao:
					checkCode(et_phone.getText().toString().trim(),et_code.getText().toString().trim());
					break;
				default:
					break;
			}
		}

	}

	public interface ClickListenerInterface {
		/**
		 * type is 0 with an empty phone on skip, and 1 with the verified number on success.
		 */
		public void doConfirm(int type,String phone,Map<String, String> datas);
	}

	/**
	 * 获取验证码
	 *
	 * @param phone
	 */
	private void getCode(final String phone) {
		// Eleven digits: a three-digit prefix plus eight more. Prefix 154 is excluded.
		// For example, 13812345678 matches and 15412345678 does not.
		String REGEX_MOBILE_SIMPLE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

		Pattern pattern = Pattern.compile(REGEX_MOBILE_SIMPLE);
		Matcher matcher = pattern.matcher(phone);
		// A malformed number only shows a toast; no request is sent and the countdown is
		// untouched.
		if (matcher.matches()) {
			hideInPutManager();
			Map<String, String> mapDatas = new HashMap<String, String>();
			mapDatas.put("phone", phone);
			// Unix time in whole seconds, e.g. 5,250 ms gives "5".
			mapDatas.put("timestamp", (new Date().getTime()/1000)+"");
			// The signature is computed from the entries already in the map, so it must be added
			// last to stay out of its own input.
			mapDatas.put("signature",MD5Util.sortString(mapDatas));
			HttpUrl.logUrl(LoginUrl.GET_CHECK_CODE, mapDatas);
			OkHttpUtils
					.post()
					.url(LoginUrl.GET_CHECK_CODE)
					.params(mapDatas)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							KLog.e("验证码登录，获取验证码:" +e.toString());
							// A network failure ends the countdown at once so the user can retry.
							maxTime = 0;
							mHandler.sendEmptyMessage(WHAT_UPDATE_TIME_STEP);
							if (context != null) {
								Toast.makeText(context, "无法连接到网络！", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onResponse(String response, int id) {
							KLog.e("TAG", "用验证码登录，获取验证码：" + response );
							Gson gson = new Gson();
							HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
							String message = httpNormal.getMessage();
							// The server message is shown whatever the status; only "failure" also
							// ends the countdown.
							if (httpNormal.getStatus().equals("failure")) {
								maxTime = 0;
								mHandler.sendEmptyMessage(WHAT_UPDATE_TIME_STEP);

							}
							if (context != null) {
								Toast.makeText(context, message, Toast.LENGTH_SHORT)
										.show();
							}
						}
					});

			// Recorded as soon as the request is queued, before any response, so checkCode
			// compares against it.
			phoneNum = phone;
			// Clears pending steps so a repeated request restarts a single countdown instead of
			// running two chains that tick twice per second.
			mHandler.removeMessages(WHAT_UPDATE_TIME_STEP);
			maxTime = 60;
			mHandler.sendEmptyMessage(WHAT_UPDATE_TIME_STEP);
		} else {
			Toast.makeText(context, "手机号码格式有误，请重新输入", Toast.LENGTH_SHORT).show();
		}

	}

	private void checkCode(String phone,String checkCode) {
		// A number other than the one a code was requested for gets the same toast as a wrong
		// code, and nothing is sent.
		if (!phone.equals(phoneNum)) {
			if (context != null) {
				Toast.makeText(context, "手机号或验证码错误！", Toast.LENGTH_SHORT).show();
			}
			return;
		} else {

			if (!TextUtils.isEmpty(checkCode)) {

				Map<String, String> mapDatas = new HashMap<String, String>();
				mapDatas.put("phone", phone);
				mapDatas.put("checkCode", checkCode);
				mapDatas.put("timestamp", (new Date().getTime()/1000)+"");
				// Signed the same way as in getCode, here over phone, checkCode and timestamp.
				mapDatas.put("signature",MD5Util.sortString(mapDatas));
				HttpUrl.logUrl(LoginUrl.MATCH_CHECK_CODE, mapDatas);
				OkHttpUtils
						.post()
						.url(LoginUrl.MATCH_CHECK_CODE)
						.params(mapDatas)
						.build()
						.execute(new StringCallback()
						{
							@Override
							public void onError(Call call, Exception e, int id)
							{
								KLog.e("onError:" + e.toString());
								if (context != null) {
									Toast.makeText(context, "连接网络失败！", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onResponse(String response, int id)
							{
								KLog.e(response);
								Gson gson = new Gson();
								HttpNormal httpNormal = gson.fromJson(response,
										HttpNormal.class);
								String status = httpNormal.getStatus();
								String message = httpNormal.getMessage();
								// Success reports phoneNum, which equals phone by the check above.
								if (status.equals("success")) {
									clickListenerInterface.doConfirm(1, phoneNum,datas);
								} else {
									if (context != null) {
										Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
									}
								}
							}
						});

			} else {
				if (context != null) {
					Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}



	/**
	 * Hides the soft keyboard for the activity's focused view; any exception, such as context not
	 * being an Activity or no view having focus, is swallowed so sending the code goes on.
	 */
	public void hideInPutManager() {
		try {
			View v = ((Activity) context).getCurrentFocus();
			IBinder token = v.getWindowToken();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (token != null) {
				imm.hideSoftInputFromWindow(token,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {

		}
	}

}
