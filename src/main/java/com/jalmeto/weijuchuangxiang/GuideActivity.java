/*
 * Shows a full-screen, swipeable guide of four images, and on the last page a button that leaves
 * for either the update screen or the home screen. onCreate attaches the layout, binds the pager
 * to an adapter over imageList, then starts a version request. That request's callback may change
 * isNeedUpdate, and the button's click handler reads it. The destination therefore depends on
 * whether a reply saying an update is needed has arrived before the click.
 */
package com.jalmeto.weijuchuangxiang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalmeto.weijuchuangxiang.app_utils.VersionUtils;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.VersionBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GuideActivity extends BaseFragmentActivity {
	ViewPager viewPager;
	LinearLayout point_layout;
	/**
	 * Holds "0" until the server's version reply sets it; only the exact string "1" sends the user
	 * to the update screen.
	 */
	private String isNeedUpdate = "0";

	/**
	 * Drawable ids, shown one per page in array order; the array length sets the page count and
	 * which page counts as last.
	 */
	private int[] imageList = new int[]{R.mipmap.yindao1,R.mipmap.yindao2,R.mipmap.yindao3,R.mipmap.yindao4};//导航引导条--数据

	private ImageView[] guide_points = null;//导航引导点
	private ImageView point = null;
	
	private GuideActivityPagerViewAdapter adapter = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		AppendMainBody(R.layout.activity_guide);
		initView();
		adapter = new GuideActivityPagerViewAdapter(this, imageList);
		viewPager.setAdapter(adapter);
		// The request is asynchronous, so the pager is usable at once and isNeedUpdate may change
		// while the user is still swiping.
		getVersion();
	}
	
	
	private void initView(){
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		point_layout = (LinearLayout) findViewById(R.id.point_layout);
	}
	
	private void setListener(){
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	
	private void initPointLayout(){
		guide_points = new ImageView[imageList.length];
		for (int i = 0; i < imageList.length; i++) {
			point = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20,20);
			lp.setMargins(10, 0, 10, 0);
			point.setLayoutParams(lp);
			guide_points[i] = point;
			point_layout.addView(point);
		}
	}
	
	/**
	 * Builds each page on demand from the guide layout; every instantiateItem call inflates a
	 * fresh view rather than reusing one.
	 */
	class GuideActivityPagerViewAdapter extends PagerAdapter{
		private LayoutInflater inflater;
		private Context mContext;
	    private int[] imageList;
	    

		
		public GuideActivityPagerViewAdapter(Context mContext, int[] imageList) {
			this.inflater = LayoutInflater.from(mContext);
			this.mContext = mContext;
	        this.imageList = imageList;
		}

		@Override
		public int getCount() {
			return imageList.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough to match them.
			return (view==object);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pairs with the addView in instantiateItem; the object here is the view returned
			// there.
			container.removeView((View) object);
		}
		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ViewHolder viewHolder = new ViewHolder();
			// Uses false for attachToRoot because the view is added to the container explicitly
			// below, and the pager expects instantiateItem to do that adding.
			View contentView = inflater.inflate(R.layout.viewpage_guide, container , false);
			viewHolder.ivPhoto = (ImageView) contentView.findViewById(R.id.iv_photo);
			viewHolder.tvButtom = (TextView) contentView.findViewById(R.id.tv_kaiqi);
			container.addView(contentView);
			AutoUtils.auto(contentView);

			viewHolder.ivPhoto.setImageResource(imageList[position]);
			// Only the last page shows the button; with four images that is position 3, and every
			// other position hides it with GONE so it takes no space.
			if (position == imageList.length-1){
				viewHolder.tvButtom.setVisibility(View.VISIBLE);
				viewHolder.tvButtom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Read at click time, not when the page was built, so a reply that arrives
						// after the last page is shown still counts.
						if(isNeedUpdate.equals("1")){
							Intent intent = new Intent(GuideActivity.this, UpdateActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
							startActivity(intent);
						}
						// Finishing removes the guide from the back stack, so Back from the next
						// screen does not return here.
						finish();
					}
				});
			}else {
				viewHolder.tvButtom.setVisibility(View.GONE);
			}

			return contentView;
		}
	}
	
	/**
	 * Holds the two views looked up in one page; a new one is made per page and not kept after
	 * instantiateItem returns.
	 */
	static class ViewHolder{
		ImageView ivPhoto;
		TextView tvButtom;
	}


	/**
	 * 获取版本更新数据
	 */
	public void getVersion() {
			Map<String, String> mapDatas = new HashMap<String, String>();
			mapDatas.put("versionNumber", VersionUtils.getAppVersion(this) + "");
			mapDatas.put("from", "a");
			// Seconds, not milliseconds: 12345678 ms becomes "12345".
			mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
			// The signature is computed from the three entries already in the map and is added
			// last, so any parameter put in after this line would not be part of what sortString
			// saw.
			mapDatas.put("signature", MD5Util.sortString(mapDatas));
			HttpUrl.logUrl(HttpUrl.VERSION_CURRENT, mapDatas);
			OkHttpUtils.post()
					.url(HttpUrl.VERSION_CURRENT)
					.params(mapDatas)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// On failure isNeedUpdate keeps its current value, "0" unless set
							// earlier, so the button leads home.
							KLog.e("TAG", "引导页---测试版本更新：" + e.toString());
						}

						@Override
						public void onResponse(String response, int id) {
							KLog.e("TAG", "引导页---测试版本更新：" + response);
							Gson gson = new Gson();
							// Stays null if parsing throws, and the check below then treats it
							// like a non-success reply.
							VersionBean versionBean = null;
							try {
								versionBean = gson.fromJson(response, VersionBean.class);
							} catch (JsonParseException e) {
								KLog.e("TAG", "引导页---测试版本更新：" + e.toString());
							}
							if (versionBean != null && "success".equals(versionBean.getStatus())) {
								VersionBean.DataBean data = versionBean.getData();
								if (data != null) {
									// Takes whatever string the server sends; any value other than
									// "1" leads home on click.
									isNeedUpdate = data.getIsNeedUpdate();
								}
							}
						}
					});

	}

}
