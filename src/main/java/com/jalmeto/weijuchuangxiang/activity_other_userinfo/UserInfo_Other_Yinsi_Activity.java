/*
 * Privacy screen that toggles one flag, myPir, between the current user and the viewed user.
 * onCreate binds the views, registers with EventBus and reads "userId" and "myPir" from the
 * intent. A tap on iv_button1 posts the opposite status to the server with a signature. Only on
 * success does it flip myPir, update the button and broadcast the new value on EventBus.
 */
package com.jalmeto.weijuchuangxiang.activity_other_userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.ResponseObject;
import com.jalmeto.weijuchuangxiang.event.UserInfo_Other_Yinsi_Listener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfo_Other_Yinsi_Activity extends BaseFragmentActivity {

	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.iv_button1)
	ImageView ivButton1;
	/**
	 * Sent as "userId" in the request.
	 */
	private String currentUserId;
	/**
	 * Viewed user's id, sent as "toUserId".
	 */
	private String userId;
	/**
	 * 0 means off; any non-zero value shows the button as selected.
	 */
	private int myPir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppendMainBody(R.layout. activity_userinfo_other_yinsi);
		ButterKnife.bind(this);
		currentUserId = UserSingle.getInstance(this).getUserId();
		EventBus.getDefault().register(this);
		userId = getIntent().getStringExtra("userId");
		myPir = getIntent().getIntExtra("myPir", 0);
		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The button state is reapplied from myPir whenever focus changes.
		ivButton1.setSelected(myPir != 0);
	}
	private void initViews() {
		ivBack.setImageResource(R.mipmap.back_hui);
		tvTitle.setText("隐私设置");
	}
	@OnClick({R.id.ll_back, R.id.iv_button1})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				back();
				break;
			case R.id.iv_button1:
				manageOtherWishPri();
				break;
		}
	}


	/**
	 * Gives the class a subscriber method, which EventBus registration needs; the event itself is
	 * ignored here.
	 */
	@Subscribe
	public void onEvent(UserInfo_Other_Yinsi_Listener yinsi) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 请求后台隐私设置接口
	 */
	private void manageOtherWishPri() {
		showProgressDialog();
		Map<String, String> mapDatas = new HashMap<>();
		mapDatas.put("userId", currentUserId);
		mapDatas.put("toUserId", userId);
		// Sends the opposite state: myPir 0 sends "1", while myPir 1 or 2 sends "0".
		mapDatas.put("status", (myPir == 0 ? 1 : 0) + "");
		// The time is in whole seconds, so 12345 ms becomes "12".
		mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
		// The signature is computed over the four entries already in the map, so it must be added
		// after them and last.
		mapDatas.put("signature", MD5Util.sortString(mapDatas));
		HttpUrl.logUrl(HttpUrl.USER_MANAGEOTHERWISHPRI, mapDatas);
		OkHttpUtils.post().url(HttpUrl.USER_MANAGEOTHERWISHPRI).params(mapDatas).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e("TAG", e.toString());
				dismissProgressDialog();
				showToast("无法连接到网络！");
			}

			@Override
			public void onResponse(String response, int id) {
				KLog.e("response", response);
				dismissProgressDialog();
				Gson gson = new Gson();
				ResponseObject json = gson.fromJson(response,
						new TypeToken<ResponseObject>() {
						}.getType());
				// On failure myPir stays unchanged and the server's message is shown.
				if (json.isStatus()) {
					// Example: myPir 2 becomes 0, and 0 becomes 1, matching the status just sent.
					myPir = (myPir == 0 ? 1 : 0);
					ivButton1.setSelected(myPir != 0);
					// Every registered subscriber to this event type receives the new value,
					// including this activity's own onEvent.
					EventBus.getDefault().post(new UserInfo_Other_Yinsi_Listener(myPir));
				} else {
					showToast(json.getMessage());
				}
			}
		});
	}
}
