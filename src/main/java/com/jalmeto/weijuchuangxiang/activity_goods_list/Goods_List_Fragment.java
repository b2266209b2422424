/*
 * Shows a paged product list for one category, fetched from the goods-list endpoint with the
 * current filters and sort. The filters are sort, skin type, effect flags and sex. The fragment
 * picks one of two request methods: getGoodsList when operaType is empty or "all", and
 * getAfterOperaList otherwise, which also sends the sort. Each request builds a form map, signs it
 * and posts it. Gson parses the reply, and the callback sends a message to mHandler. mHandler
 * replaces or appends to the shared goods_list_data and tells the adapter. Pull-to-refresh asks
 * for page 1, and load-more asks for currentPage + 1, with loadState blocking overlapping
 * load-mores. mHandler also steps the skin-match circle animation that the adapter starts on each
 * bind.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.CircleAnimationBean;
import com.jalmeto.weijuchuangxiang.bean.Goods_List;
import com.jalmeto.weijuchuangxiang.bean.VirtueBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import okhttp3.Call;

public class Goods_List_Fragment extends BaseFragment{
	/**
	 * Message codes for mHandler. CIRCLE advances one animation frame, FIRST replaces the list,
	 * NORMAL appends a page, and FAIL ends a load-more that found no items.
	 */
	private static final int WHAT_CIRCLE_PLAN_ANIMATION = 10001;
	private static final int WHAT_GET_GOODS_LIST_FIRST = 10002;
	private static final int WHAT_GET_GOODS_LIST_NORMAL = 10003;
	private static final int WHAT_GET_GOODS_FAIL = 10004;
	private TextView tvNodatas;
	/**
	 * Read again before every request, so a user who logs in after the fragment was created is
	 * sent with later requests.
	 */
	private String currentUserId;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_list_pagerview, null);
		AutoUtils.setSize(getActivity(), true, 750, 1334);
		AutoUtils.auto(view);
		// The arguments Bundle must be present. cateId must be non-null, because both request
		// methods call cateId.equals without a null check.
		currentUserId = UserSingle.getInstance(getActivity()).getUserId();
		Bundle arguments = getArguments();
		cateId = arguments.getString("cateId");
		operaType = arguments.getString("operaType");
		skinType = arguments.getString("skinType");
		KLog.e("TAG", "商品分类为:"+cateId);
		KLog.e("TAG", "默认的operaType:"+operaType);
		KLog.e("TAG", "默认的肤质类型："+skinType);
		// initView and setGoodsRecycler must run before the first request, because the reply
		// handling touches the views and the recycler.
		initView(view);
		setGoodsRecycler();
		currentPage = 1;
		// At creation an empty operaType or "all" picks the unordered request.
		if (TextUtils.isEmpty(operaType)) {
			getGoodsList(currentPage);
		}else if (operaType.equals("all")){
			getGoodsList(currentPage);
		}else {
			getAfterOperaList(currentPage);
		}
		// Jumps straight to the first row without a smooth scroll.
		floating_to_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recycle_goodslist_show.scrollToPosition(0);
			}
		});
		return view;
	}

	private CoordinatorLayout coor_have_content;
	private LFRecyclerView recycle_goodslist_show;
	private FloatingActionButton floating_to_top;
	private LinearLayout llNodatas;
	/**
	 * coor_have_content holds the list and llNodatas holds the empty or failure message. The reply
	 * handling and showLoadFailure show one and hide the other.
	 */
	private void initView(View view) {
		coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);
		recycle_goodslist_show = (LFRecyclerView)view.findViewById(R.id.recycle_goodslist_show);
		floating_to_top = (FloatingActionButton) view.findViewById(R.id.floating_to_top);
		tvNodatas = (TextView)view.findViewById(R.id.tv_nodatas);
		llNodatas = (LinearLayout)view.findViewById(R.id.ll_nodatas);
		// Tapping the message panel retries with currentPage. That is 1 at creation or after a
		// refresh, and otherwise the last page that returned items.
		llNodatas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(operaType)){
					getGoodsList(currentPage);
				}else if (operaType!=null && operaType.equals("all")){
					getGoodsList(currentPage);
				}else {
					getAfterOperaList(currentPage);
				}
			}
		});
	}
	/**
	 * 功效筛选
	 */
	private ArrayList<VirtueBean.VirItem> virType = new ArrayList<VirtueBean.VirItem>();
	/**
	 * 肤质类型
	 */
	private String skinType;
	/**
	 * 当前的页码
	 */
	private int currentPage = 1;
	/**
	 * 排序分类，为空或"all"时请求全部商品
	 */
	private String operaType;
	/**
	 * 商品分类，"-1"表示不限分类
	 */
	private String cateId;
	/**
	 * 性别，"全部"时不筛选，"男性"为m，其余为fm
	 */
	private String sex;
	/**
	 * 清除筛选条件
	 */
	public void clearFilter() {
		operaType = "";
		// After setFilter, virType is the caller's own list object, so clearing it here also
		// empties the caller's list.
		virType.clear();
		sex = "";
	}

	/**
	 * 设置筛选的内容并重新请求列表
	 */
	public void setFilter(String operaType_opera, String skinType_skin, ArrayList<VirtueBean.VirItem> virType_vir, String sex_new) {
		operaType = operaType_opera;
		skinType = skinType_skin;
		virType = virType_vir;
		sex = sex_new;
		KLog.e("TAG", "operaType:"+operaType_opera);
		KLog.e("TAG", "skinType:"+skinType_skin);
		KLog.e("TAG", "virType:"+virType_vir);
		KLog.e("TAG", "sex:"+sex_new);
		if (TextUtils.isEmpty(operaType)){
			getGoodsList(currentPage);
		}else if (operaType!=null &&operaType.equals("all")){
			getGoodsList(currentPage);
		}else {
			getAfterOperaList(currentPage);
		}
	}
	/**
	 * 排序分类
	 */
	public String getOperaType() {
		return operaType;
	}
	/**
	 * Stores the sort and requests at once, using the same dispatch as setFilter. Empty or "all"
	 * goes to the unordered request.
	 */
	public void setOperatType(String operaType) {
		this.operaType = operaType;
		if (TextUtils.isEmpty(operaType)){
			getGoodsList(currentPage);
		}else if (operaType!=null && operaType.equals("all")){
			getGoodsList(currentPage);
		}else {
			getAfterOperaList(currentPage);
		}
	}
	/**
	 * 获取当前展示数据的页码
	 */
	public int getCurrentPage() {
		return currentPage;
	}
	/**
	 * 设置当前的页码
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	private Goods_List_Adapter goods_list_adapter;
	/**
	 * Taken from the latest successful reply. When it is 1, every bound row shows and animates the
	 * skin-match circle.
	 */
	private int isDisplaySkinPercent;
	/**
	 * Written only by mHandler and read by the adapter. The adapter's item count is this list's
	 * size.
	 */
	private ArrayList<Goods_List.DataListBean> goods_list_data = new ArrayList<>();
	private void setGoodsRecycler() {
		recycle_goodslist_show.setItemAnimator(new DefaultItemAnimator());
		recycle_goodslist_show.setLoadMore(true);
		recycle_goodslist_show.setRefresh(true);
		recycle_goodslist_show.setNoDateShow();
		recycle_goodslist_show.setAutoLoadMore(true);
		// Both callbacks branch on operaType in the same way as creation, so refresh and load-more
		// hit the same endpoint variant as the current list.
		recycle_goodslist_show.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
			@Override
			public void onRefresh() {
				KLog.e("TAG", "下拉刷新");
				refreshState = !refreshState;
				// Resetting to page 1 makes the reply take the FIRST path, which rebuilds the list
				// and ends the refresh indicator.
				currentPage = 1;
				if (TextUtils.isEmpty(operaType)){
					getGoodsList(currentPage);
				}else if (operaType!=null && operaType.equals("all")){
					getGoodsList(currentPage);
				}else {
					getAfterOperaList(currentPage);
				}
			}

			@Override
			public void onLoadMore() {
				KLog.e("TAG", "上拉加载");
				// loadState is set here and cleared by both network callbacks. A second load-more
				// while a request is pending returns here without sending anything.
				if (loadState){
					return;
				}else {
					loadState = !loadState;
				}
				if (TextUtils.isEmpty(operaType)){
					// currentPage is not advanced here. It changes only when a reply carries
					// items, taking the server's page value, so a failed load asks for the same
					// next page again.
					getGoodsList(currentPage+1);
				}else if (operaType!=null &&operaType.equals("all")){
					getGoodsList(currentPage+1);
				}else {
					getAfterOperaList(currentPage+1);
				}
			}
		});
	}
	/**
	 * 排序筛选下的数据列表请求
	 */
	private void getAfterOperaList(int fromPage) {
		Map<String, String> mapDatas = new HashMap<>();
		mapDatas.put("page", fromPage+"");
		// This sorted variant asks for 7 items per page, while the unordered one asks for 10.
		mapDatas.put("pageSize", "7");
		currentUserId = UserSingle.getInstance(getActivity()).getUserId();
		if (!TextUtils.isEmpty(currentUserId)){
			mapDatas.put("userId", currentUserId);
		}
		// "-1" means no category, so the cateId parameter is left out.
		if (!cateId.equals("-1")){
			mapDatas.put("cateId", cateId);
			KLog.e("TAG", "添加了cateId");
		}
		if (!TextUtils.isEmpty(operaType)) {
			mapDatas.put("order", operaType);
			KLog.e("TAG", "产品列表--操作：" + operaType);
		}
		if (!TextUtils.isEmpty(skinType)){
			mapDatas.put("skinType", skinType);
		}
		// Each selected effect adds its field name with the value "1". Duplicate fields in virType
		// fold into one map key.
		if (virType!=null && virType.size()>0){
			for (int i = 0; i < virType.size(); i++) {
				VirtueBean.VirItem virItem = virType.get(i);
				mapDatas.put(virItem.field, "1");
				KLog.e("TAG", "产品列表--功效类型：" + virItem.field);
			}
		}
		// "全部" or an empty value sends no sex parameter. "男性" sends m, and any other value sends
		// fm.
		if (!TextUtils.isEmpty(sex) && !sex.equals("全部")){
			if (sex.equals("男性")){
				mapDatas.put("sex", "m");
			}else {
				mapDatas.put("sex", "fm");
			}
		}
		// Milliseconds divided by 1000 with integer division, so the timestamp is in whole
		// seconds.
		mapDatas.put("timestamp", (new Date().getTime()/1000)+"");
		// The signature is computed from the map as it stands at this call. Any new parameter must
		// be put before this line, or it is sent outside the signature.
		mapDatas.put("signature", MD5Util.sortString(mapDatas));
		HttpUrl.logUrl(HttpUrl.URL_GOODS_LIST, mapDatas);
		OkHttpUtils.post()
		.url(HttpUrl.URL_GOODS_LIST)
		.params(mapDatas)
		.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e("TAG", e.getMessage());
				// showLoadFailure runs before loadState is cleared. Both run on every network
				// error, so load-more is unblocked again.
				showLoadFailure();
				loadState = false;
			}
			@Override
			public void onResponse(String response, int id) {
				// Cleared before parsing, so a later load-more is not blocked by this reply
				// whatever its content.
				loadState = false;
				KLog.e("TAG", "产品列表---order后："+response);
				Gson gson = new Gson();
				Goods_List goods_list = new Goods_List();
				goods_list.setDataList(new ArrayList<>());
				goods_list = gson.fromJson(response, Goods_List.class);
				// A non-success reply sends nothing to mHandler; it stops the indicators and shows
				// the retry text when no list is shown.
				if (goods_list.getStatus().equals("success")){
					// An empty first page shows "暂无数据" and replaces the list. An empty later
					// page keeps the list visible, and the FAIL message ends load-more.
					if (fromPage==1 && goods_list.getDataList().size() == 0){
						tvNodatas.setText("暂无数据");
						llNodatas.setVisibility(View.VISIBLE);
						coor_have_content.setVisibility(View.GONE);
					}else {
						llNodatas.setVisibility(View.GONE);
						coor_have_content.setVisibility(View.VISIBLE);
					}
					// Stored before the handler rebinds rows, so the new rows use this reply's
					// flag.
					isDisplaySkinPercent = goods_list.getIsDisplaySkinPercent();
					Message message = Message.obtain();
					// An empty page after page 1 sends FAIL without touching currentPage. The next
					// load-more asks for the same page number again.
					if (fromPage != 1 && goods_list.getDataList().size() == 0) {
						KLog.e("TAG", "进行操作后获取数据的长度："+goods_list.getDataList().size());
						message.what = WHAT_GET_GOODS_FAIL;
						mHandler.sendMessage(message);
					}else {
						// The server's page becomes current. For example, a reply for page 3 makes
						// the next load-more ask for page 4.
						currentPage = goods_list.getPage();
						// In this method, FIRST or NORMAL is chosen by the page that was
						// requested.
						if (fromPage==1) {
							message.what = WHAT_GET_GOODS_LIST_FIRST;
						}else {
							message.what = WHAT_GET_GOODS_LIST_NORMAL;
						}
						message.obj = goods_list;
						mHandler.sendMessage(message);
					}
				}else {
					showLoadFailure();
				}
			}
		});
	}
	/**
	 * 无序状态下的商品列表
	 */
	private void getGoodsList(int fromPage) {
		Map<String, String> mapDatas = new HashMap<>();
		mapDatas.put("page", fromPage+"");
		// The unordered request never sends an order parameter, even when operaType is "all".
		mapDatas.put("pageSize", "10");
		currentUserId = UserSingle.getInstance(getActivity()).getUserId();
		if (!TextUtils.isEmpty(currentUserId)) {
			mapDatas.put("userId", currentUserId);
		}
		if (!TextUtils.isEmpty(skinType)){
			mapDatas.put("skinType", skinType);
		}
		if (virType!=null && virType.size()>0){
			for (int i = 0; i < virType.size(); i++) {
				VirtueBean.VirItem virItem = virType.get(i);
				mapDatas.put(virItem.field, "1");
				KLog.e("TAG", "全部产品--筛选--功效类型：" + virItem.field);
			}
		}
		if (!TextUtils.isEmpty(sex) && !sex.equals("全部")){
			if (sex.equals("男性")){
				mapDatas.put("sex", "m");
			}else {
				mapDatas.put("sex", "fm");
			}
		}
		// cateId goes in before the timestamp and signature, so it is covered by the signature.
		if (!cateId.equals("-1")){
			mapDatas.put("cateId", cateId);
		}
		mapDatas.put("timestamp", (new Date().getTime()/1000)+"");
		mapDatas.put("signature", MD5Util.sortString(mapDatas));
		HttpUrl.logUrl(HttpUrl.URL_GOODS_LIST, mapDatas);
		OkHttpUtils.post()
				.url(HttpUrl.URL_GOODS_LIST)
				.params(mapDatas)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e("TAG", e.getMessage());
				showLoadFailure();
				loadState = false;
			}
			@Override
			public void onResponse(String response, int id) {
				KLog.e("TAG", "产品列表----无序状态下："+response);
				loadState = false;
				Gson gson = new Gson();
				Goods_List goods_list = new Goods_List();
				goods_list.setDataList(new ArrayList<>());
				goods_list = gson.fromJson(response, Goods_List.class);
				if (goods_list.getStatus().equals("success")){
					if (fromPage==1 && goods_list.getDataList().size()==0){
						tvNodatas.setText("暂无数据");
						llNodatas.setVisibility(View.VISIBLE);
						coor_have_content.setVisibility(View.GONE);
					}else {
						llNodatas.setVisibility(View.GONE);
						coor_have_content.setVisibility(View.VISIBLE);
					}
					isDisplaySkinPercent = goods_list.getIsDisplaySkinPercent();
					Message message = Message.obtain();
					// The FIRST/NORMAL choice below is made on the page number in the reply, not
					// on the requested page.
					if (fromPage != 1 && goods_list.getDataList().size() == 0 ){
						KLog.e("TAG", "没有进行操作后获取数据的长度:"+goods_list.getDataList().size());
						message.what = WHAT_GET_GOODS_FAIL;
						mHandler.sendMessage(message);
					}else {
						currentPage = goods_list.getPage();
						if (currentPage==1) {
							message.what = WHAT_GET_GOODS_LIST_FIRST;
						}else {
							message.what = WHAT_GET_GOODS_LIST_NORMAL;
						}
						message.obj = goods_list;
						mHandler.sendMessage(message);
					}
				}else {
					showLoadFailure();
				}
			}
		});
	}
	/**
	 * Created without an explicit Looper, so it dispatches on the thread that creates the
	 * fragment. The view and list updates in every case depend on that being the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_CIRCLE_PLAN_ANIMATION:
				CircleAnimationBean circleProgress = (CircleAnimationBean) msg.obj;
				CircleProgressView circleProgressView = circleProgress.circleProgressView;
				// A bind that reuses this view calls startAnimation, which gives the view a newer
				// bean as its tag. This older chain then fails the check and stops scheduling
				// frames.
				if (circleProgressView.getTag(R.id.circle_plan_number) != circleProgress) {
					break;
				}
				double targetProgress = circleProgress.targetProgress;
				// Each frame adds 5 and the next frame follows 30 ms later. With target 87, the
				// frames show 5, 10 … 85, and the eighteenth frame overshoots to 90 and sets
				// exactly 87. With a target below 5, such as 0.87, the first frame jumps straight
				// to the target.
				circleProgress.currentProgress +=5;
				double currentProgress = circleProgress.currentProgress;
				if (currentProgress<=targetProgress) {
					circleProgressView.setProgress(currentProgress);
					Message message = Message.obtain();
					message.what = WHAT_CIRCLE_PLAN_ANIMATION;
					message.obj = circleProgress;
					mHandler.sendMessageDelayed(message, 30);
				}else {
					circleProgressView.setProgress(targetProgress);
				}
				break;
			case WHAT_GET_GOODS_LIST_FIRST:
				Goods_List first_goods = (Goods_List) msg.obj;
				// The shared list is replaced in place, and a new adapter is attached. Any earlier
				// scroll position and adapter are dropped.
				goods_list_data.clear();
				goods_list_data.addAll(first_goods.getDataList());
				
				goods_list_adapter = new Goods_List_Adapter(getActivity());
				recycle_goodslist_show.setAdapter(goods_list_adapter);
				refreshState = true;
				// Load-more stays on only when the first page has more than 5 items. For example,
				// a first page of 4 items turns it off until the next refresh.
				if (goods_list_data.size()>5) {			
					recycle_goodslist_show.setLoadMore(true);
				}else {
					recycle_goodslist_show.setLoadMore(false);	
				}
				recycle_goodslist_show.stopRefresh(refreshState);
				break;
			case WHAT_GET_GOODS_LIST_NORMAL:
				Goods_List normal_goods = (Goods_List) msg.obj;
				goods_list_data.addAll(normal_goods.getDataList());
				// Works on the adapter made by the last FIRST message. A NORMAL arriving before
				// any FIRST would find goods_list_adapter still null.
				goods_list_adapter.notifyDataSetChanged();
				recycle_goodslist_show.stopLoadMore();
				break;
			case WHAT_GET_GOODS_FAIL:
				KLog.e("TAG", "没有数据了");
				// Ends the load-more indicator with its true flag and then turns load-more back
				// on, so a later scroll to the bottom asks again.
				recycle_goodslist_show.stopLoadMore(true);
				recycle_goodslist_show.setLoadMore(true);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Set to true by every FIRST message before it is passed to stopRefresh. The onRefresh toggle
	 * does not change what FIRST passes.
	 */
	private boolean refreshState = false;
	private boolean loadState = false;
	/**
	 * The retry panel replaces the list only when nothing is shown yet. Otherwise the loaded rows
	 * stay and only the refresh and load-more indicators stop.
	 */
	private void showLoadFailure() {
		if (goods_list_data.isEmpty()) {
			tvNodatas.setText("数据获取失败，点我可以刷新呦");
			llNodatas.setVisibility(View.VISIBLE);
			coor_have_content.setVisibility(View.GONE);
		}
		recycle_goodslist_show.stopRefresh(false);
		recycle_goodslist_show.stopLoadMore();
	}
	/**
	 * Starts the progress animation from 0 toward similarity on the handler. An earlier
	 * animation on the same view stops at its next frame.
	 */
	private void startAnimation(CircleProgressView  circle_plan_number, double similarity) {
		CircleAnimationBean cirProgress = new CircleAnimationBean();
		cirProgress.circleProgressView = circle_plan_number;
		// The tag is set before the first message is queued, so the first frame passes the tag
		// check in mHandler.
		circle_plan_number.setTag(R.id.circle_plan_number, cirProgress);
		cirProgress.currentProgress = 0;
		cirProgress.targetProgress = similarity;
		Message message = mHandler.obtainMessage();
		message.what = WHAT_CIRCLE_PLAN_ANIMATION;
		message.obj = cirProgress;
		mHandler.sendMessage(message);
	}
	
	/**
	 * 商品列表适配器
	 */
	class Goods_List_Adapter extends RecyclerView.Adapter<Goods_List_Adapter.Goods_List_Holder> {
		private Context mContext;
		private int TYPE_GOODS_INFO_TOP = 1005;
		private int TYPE_GOODS_INFO_NORMAL = 1006;
		public Goods_List_Adapter(Context mContext) {
			this.mContext = mContext;
		}
		@Override
		public int getItemCount() {
			return goods_list_data.size();
		}
		@Override
		public int getItemViewType(int position) {
			int currentType ;
			// Positions 0, 1 and 2 are the only top-type rows.
			if (position==0 || position==1 || position == 2) {
				currentType = TYPE_GOODS_INFO_TOP;
			}else {
				currentType = TYPE_GOODS_INFO_NORMAL;
			}
			return currentType;
		}
		@Override
		public Goods_List_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			Goods_List_Holder holder;
			View inflate;
			if (viewType == TYPE_GOODS_INFO_TOP) {
				inflate = layoutInflater.inflate(R.layout.layout_goods_info_top_part, parent, false);
				holder = new Goods_List_Holder(TYPE_GOODS_INFO_TOP, inflate);
			}else {
				inflate = layoutInflater.inflate(R.layout.layout_goods_info_normal_part, parent, false);
				holder = new Goods_List_Holder(TYPE_GOODS_INFO_NORMAL, inflate);
			}
			AutoUtils.auto(inflate);
			return holder;
		}
		@Override
		public void onBindViewHolder(Goods_List_Holder holder, int position) {
			final Goods_List.DataListBean bean = goods_list_data.get(position);
			if (getItemViewType(position) == TYPE_GOODS_INFO_TOP) {
				holder.tv_goodsinfo_name.setText(bean.getChina_name());
				String brand = bean.getBrand_china_name();
				if (brand==null || brand.equals("")) {
					brand = "暂无";					
				}
				holder.tv_goodsinfo_company.setText("品牌名："+brand);
				// The score string is divided by 100 for the star bar. For example, "450" gives
				// 4.5. A null or non-numeric score throws here. The text shows score passed
				// through MathUtils.divide with 20.0, formatted with two decimals.
				Double score = Double.parseDouble(bean.getScore())/100.0;
				holder.sb_item_goodsinfo_start.setStarMark(score);
				DecimalFormat df = new DecimalFormat("0.00"); 
				holder.tv_goodsinfo_mate.setText(""+df.format(MathUtils.divide(score, 20.0)));
				holder.tv_goodsinfo_count.setText("(共"+bean.getScore_person()+"名)");
				RequestOptions requestOptions = new RequestOptions();
				requestOptions.placeholder(R.mipmap.goods_icon);
				requestOptions.error(R.mipmap.goods_icon);
				// goods_icon is shown while the image loads and again if the load fails.
				Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(bean.getImage()).into(holder.iv_item_goodsinfo_icon);
				// In this branch the position is always 0–2, so a medal image is shown and the
				// text rank is hidden.
				if (position==0 || position==1 || position ==2) {
					switch (position) {
						case 0:
						holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_one);
						break;
						case 1:
						holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_two);
						break;
						case 2:
						holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_three);
						break;
					}
					holder.iv_item_goodsinfo_rank.setVisibility(View.VISIBLE);
					holder.tv_item_goodsinfo_rank.setVisibility(View.GONE);
				}else {
					holder.tv_item_goodsinfo_rank.setText(""+(position + 1));
					holder.iv_item_goodsinfo_rank.setVisibility(View.GONE);
					holder.tv_item_goodsinfo_rank.setVisibility(View.VISIBLE);
				}
				// The progress is set to the final value first, and then the animation restarts
				// from 0. When the flag is off the circle area is made INVISIBLE, so it still
				// takes up its space.
				if (isDisplaySkinPercent==1) {
					double similarity = (Double.parseDouble(bean.getSkin_percent())/100.0);
					holder.circle_plan_number.setProgress(similarity);
					startAnimation(holder.circle_plan_number, similarity);
				}else {
					holder.ll_match_skin.setVisibility(View.INVISIBLE);
				}
			}else if (getItemViewType(position) == TYPE_GOODS_INFO_NORMAL) {
				holder.tv_goodsinfo_name.setText(bean.getChina_name());
				String brand = bean.getBrand_china_name();
				if (brand==null || brand.equals("")) {
					brand = "暂无";					
				}
				holder.tv_goodsinfo_company.setText("品牌名："+brand);
				Double score = Double.parseDouble(bean.getScore())/100.0;
				holder.sb_item_goodsinfo_start.setStarMark(score);
				DecimalFormat df = new DecimalFormat("0.00"); 
				holder.tv_goodsinfo_mate.setText(""+df.format(MathUtils.divide(score, 20.0)));
				holder.tv_goodsinfo_count.setText("(共"+bean.getScore_person()+"名)");
				//jiazaitupian
				RequestOptions requestOptions = new RequestOptions();
				requestOptions.placeholder(R.mipmap.goods_icon);
				requestOptions.error(R.mipmap.goods_icon);
				Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(bean.getImage()).into(holder.iv_item_goodsinfo_icon);
				// In this branch the position is always 3 or more, so the text rank is used. For
				// example, position 3 shows "4".
				if (position==0 || position==1 || position ==2) {
					switch (position) {
						case 0:
						holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_one);
						break;
						case 1:
						holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_two);
						break;
						case 2:
						holder.iv_item_goodsinfo_rank.setImageResource(R.mipmap.ranking_three);
						break;
					}
					holder.iv_item_goodsinfo_rank.setVisibility(View.VISIBLE);
					holder.tv_item_goodsinfo_rank.setVisibility(View.GONE);
				}else {
					holder.tv_item_goodsinfo_rank.setText(""+(position + 1));
					holder.iv_item_goodsinfo_rank.setVisibility(View.GONE);
					holder.tv_item_goodsinfo_rank.setVisibility(View.VISIBLE);
				}
				if (isDisplaySkinPercent==1) {
					// Same skin-match handling as the top rows. skin_percent is divided by 100,
					// and a non-numeric value throws.
					double similarity = (Double.parseDouble(bean.getSkin_percent())/100.0);
					holder.circle_plan_number.setProgress(similarity);
					startAnimation(holder.circle_plan_number, similarity);
				}else {
					holder.ll_match_skin.setVisibility(View.INVISIBLE);
				}
			}
			// A new listener is set on every bind, so a recycled row opens the product it is bound
			// to now.
			holder.large_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, Product_Info_Activity.class);
					intent.putExtra("productId", bean.getProductId());
					startActivity(intent);
				}
			});
		}
		/**
		 * The holder looks up the same view ids for both types, so every field is available
		 * whichever layout was inflated.
		 */
		class  Goods_List_Holder extends RecyclerView.ViewHolder {
			private ImageView iv_item_goodsinfo_rank;
			private SimpleDraweeView iv_item_goodsinfo_icon;
			private TextView tv_item_goodsinfo_rank;
			private StarBar sb_item_goodsinfo_start;
			private TextView tv_goodsinfo_name;
			private TextView tv_goodsinfo_company;
			private TextView tv_goodsinfo_mate;
			private TextView tv_goodsinfo_count;
			private CircleProgressView circle_plan_number;
			private LinearLayout ll_match_skin;
			private Large_LinearLayout large_click;
			public Goods_List_Holder(int viewType, View itemView) {
				super(itemView);
				large_click = (Large_LinearLayout) itemView.findViewById(R.id.large_click);
				if (viewType == TYPE_GOODS_INFO_TOP) {
					tv_item_goodsinfo_rank = (TextView) itemView.findViewById(R.id.tv_item_goodsinfo_rank);
					iv_item_goodsinfo_rank = (ImageView) itemView.findViewById(R.id.iv_item_goodsinfo_rank);
					iv_item_goodsinfo_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_goodsinfo_icon);
					tv_goodsinfo_name = (TextView) itemView.findViewById(R.id.tv_good_info_name);
					tv_goodsinfo_company = (TextView) itemView.findViewById(R.id.tv_good_info_company);
					sb_item_goodsinfo_start = (StarBar) itemView.findViewById(R.id.sb_item_good_info_start);
					tv_goodsinfo_mate = (TextView) itemView.findViewById(R.id.tv_good_info_mate);
					circle_plan_number = (CircleProgressView) itemView.findViewById(R.id.circle_plan_number);
					ll_match_skin = (LinearLayout) itemView.findViewById(R.id.ll_match_skin);
					tv_goodsinfo_count = (TextView) itemView.findViewById(R.id.tv_good_info_count);
				}else if (viewType == TYPE_GOODS_INFO_NORMAL) {
					iv_item_goodsinfo_rank = (ImageView) itemView.findViewById(R.id.iv_item_goodsinfo_rank);
					tv_item_goodsinfo_rank = (TextView) itemView.findViewById(R.id.tv_item_goodsinfo_rank);
					iv_item_goodsinfo_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_goodsinfo_icon);
					tv_goodsinfo_name = (TextView) itemView.findViewById(R.id.tv_good_info_name);
					tv_goodsinfo_company = (TextView) itemView.findViewById(R.id.tv_good_info_company);
					sb_item_goodsinfo_start = (StarBar) itemView.findViewById(R.id.sb_item_good_info_start);
					tv_goodsinfo_mate = (TextView) itemView.findViewById(R.id.tv_good_info_mate);
					circle_plan_number = (CircleProgressView) itemView.findViewById(R.id.circle_plan_number);
					ll_match_skin = (LinearLayout) itemView.findViewById(R.id.ll_match_skin);
					tv_goodsinfo_count = (TextView) itemView.findViewById(R.id.tv_good_info_count);
				}
			}
		}
	}
}
