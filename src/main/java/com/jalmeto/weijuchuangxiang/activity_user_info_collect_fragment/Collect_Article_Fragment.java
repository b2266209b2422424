/*
 * Shows the current user's collected articles as a paged list with pull-to-refresh, load-more and
 * a delete button on each row. onCreateView builds the views and the adapter, then starts a
 * refresh whose listener requests page 1; load-more requests currentPage + 1. getData posts a
 * signed form request, and its callback either switches to the empty or error layout directly or
 * passes the page to mHandler, which fills both arrayList and the adapter. Rows are bound from
 * arrayList, so the two lists must stay in the same order. Deleting goes through a confirm dialog
 * and a second signed request, then removes the article by id from both lists.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info_collect_fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.Main_Show_List;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

/**
 * 我的收藏--文章列表
 */
public class Collect_Article_Fragment extends BaseFragment {
	private LRecyclerView recycler_collect_list;// 收藏列表
	private FloatingActionButton float_return_top;//返回顶部
	private TextView tvNodatas;// 提示文本
	private LinearLayout llNodatas;// 刷新按钮
	private CoordinatorLayout coor_have_content;//有数据展示的界面
	/**
	 * getData reads the id again before every request, and deleteArticle uses whatever value was
	 * stored last.
	 */
	private String currentUserId = UserSingle.getInstance(getActivity()).getUserId();// 获取当前用户的Id
	/**
	 * Set from the page number in each non-empty response and reset to 1 on refresh; load-more
	 * always asks for this value plus one.
	 */
	private int currentPage = 1;// 获取列表当前展示的页数
	/**
	 * Set at the start of every getData call, so tapping the empty layout repeats the last
	 * request, whichever page it was.
	 */
	private int retryPage = 1;// 最近一次请求的页数
	private ArrayList<Main_Show_List.DataBean> arrayList = new ArrayList<>();// 新建集合
	
	/**
	 * Size of the last non-empty page received; passed to refreshComplete, and reused unchanged
	 * after errors and empty pages.
	 */
	private int page_show_num;// 页面展示出来的数量
	/**
	 * Running total since the last page-1 load, e.g. pages of 20, 20 and 7 give 47.
	 */
	private int load_num;// 已加载的数据总数
	
	/**
	 * 没有数据了
	 */
	private static final int WHAT_NONE_DATA = 1000;
	
	/**
	 * 获取第一页的数据
	 */
	private static final int WHAT_GET_FIRST_DATA = 1001;
	
	/**
	 * 获取普通的数据
	 */
	private static final int WHAT_GET_NORMAL_DATA = 1002;
	
	/**
	 * 取消收藏成功
	 */
	private static final int WHAT_CANCEL_HEART_SUCC = 1003;
	
	private LRecyclerViewAdapter adapterManager;// RecyclerView的适配器管理对象
	private Collect_List_Adapter adapter;// 适配器
	
	/**
	 * Applies results to the list; getData's callback only picks the case and attaches the page as
	 * msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				/**没有数据了**/
				case WHAT_NONE_DATA:
					KLog.e("TAG", "没有数据了");
					// An empty page turns load-more off; only a later page-1 result turns it back
					// on.
					recycler_collect_list.refreshComplete(0);
					recycler_collect_list.setNoMore(true);
					recycler_collect_list.setLoadMoreEnabled(false);
					break;
				
				/**第一次成功获取数据**/
				case WHAT_GET_FIRST_DATA:
					ArrayList<Main_Show_List.DataBean> dataList = (ArrayList<Main_Show_List.DataBean>) msg.obj;// 获取集合
					arrayList.clear();// 清空当前的集合
					arrayList.addAll(dataList);// 为其集合添加数据
					refreshState = true;// 刷新状态为true
					adapter.clear();// 刷新时要清除以往的数据
					adapter.addAll(dataList);
					recycler_collect_list.refreshComplete(page_show_num);
					recycler_collect_list.setLoadMoreEnabled(true);
					// More than 4 rows keeps load-more available, while 4 or fewer marks the list
					// as ended, e.g. a first page of 3 items.
					if (arrayList.size() > 4) {
						recycler_collect_list.setNoMore(false);// 可以显示load_more
					} else {
						recycler_collect_list.setNoMore(true);
					}
					break;
				
				/**获取普通数据--上拉加载**/
				case WHAT_GET_NORMAL_DATA:
					ArrayList<Main_Show_List.DataBean> moreList = (ArrayList<Main_Show_List.DataBean>) msg.obj;// 获取集合
					// Appended to both lists in the same order, because onBindItemHolder indexes
					// arrayList with adapter positions.
					arrayList.addAll(moreList);// 上拉加载--更新集合
					adapter.addAll(moreList);// 上拉加载--数据的重新刷新
					recycler_collect_list.refreshComplete(page_show_num);
					break;
				
				/**取消收藏成功**/
				case WHAT_CANCEL_HEART_SUCC:
					// Run after a delete: removing the last row swaps to the empty layout.
					if (arrayList.size() == 0) {
						tvNodatas.setText("暂无数据");
						llNodatas.setVisibility(View.VISIBLE);
						coor_have_content.setVisibility(View.GONE);
					} else {
						llNodatas.setVisibility(View.GONE);
						coor_have_content.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};
	private boolean refreshState = false;// 判断是否为刷新
	private boolean loadState = false;// 判断是否为上拉加载
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_info_collect_list, null);// 获取布局文件
		AutoUtils.setSize(getActivity(), true, 750, 1334);
		AutoUtils.auto(view);
		initView(view);// 初始化控件
		setRecyclerView();// 设置RecyclerView的样式
		// Must follow setRecyclerView, because the refresh listener calls adapter.clear() and the
		// adapter is created there.
		recycler_collect_list.refresh();// 列表开始刷新
		return view;
	}
	
	/**
	 * 初始化控件
	 *
	 * @param view
	 */
	private void initView(View view) {
		tvNodatas = (TextView) view.findViewById(R.id.tv_nodatas);// 没有数据展示的时候
		llNodatas = (LinearLayout) view.findViewById(R.id.ll_nodatas);// 显示空的布局
		coor_have_content = (CoordinatorLayout) view.findViewById(R.id.coor_have_content);//有数据展示的界面
		float_return_top = (FloatingActionButton) view.findViewById(R.id.float_return_top);//返回顶部
		recycler_collect_list = (LRecyclerView) view.findViewById(R.id.recycler_collect_list);// 收藏列表
		llNodatas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries the page most recently requested.
				getData(retryPage);// 获取数据
			}
		});

		/**
		 * 返回顶部
		 */
		float_return_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recycler_collect_list.scrollToPosition(0);
			}
		});
	}
	
	/**
	 * 设置RecyclerView的样式
	 */
	private void setRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置竖直的列表展示
		recycler_collect_list.setLayoutManager(layoutManager);
		/**
		 * 刷新
		 */
		recycler_collect_list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				KLog.e("TAG", "下拉刷新");
				// Rows are cleared before the request, so the list stays blank until page 1
				// arrives or fails.
				adapter.clear();// 清除以往的数据
				refreshState = !refreshState;// 切换刷新状态
				// Resetting here makes the next load-more ask for page 2.
				currentPage = 1;
				getData(currentPage);// 刷新时数据重新第一页的数据
			}
		});
		
		/**
		 * 上拉加载
		 */
		recycler_collect_list.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				KLog.e("TAG", "上拉加载");
				// loadState blocks overlapping load-more requests; both onError and onResponse
				// clear it.
				if (!loadState) {// 当前状态如果没有在加载过程中
					loadState = true;// 加载状态为true
					getData(currentPage + 1);// 上拉加载--获取下一页的数据
				}
			}
		});
		adapter = new Collect_List_Adapter(getActivity());
		adapterManager = new LRecyclerViewAdapter(adapter);
		recycler_collect_list.setAdapter(adapterManager);
	}
	
	/**
	 * 获取数据
	 */
	private void getData(final int page) {
		retryPage = page;
		Map<String, String> mapDatas = new HashMap<>();// 建立集合
		currentUserId = UserSingle.getInstance(getActivity()).getUserId();// 获取用户Id
		// With no user id the request is still sent, just without that field.
		if (!TextUtils.isEmpty(currentUserId)) {
			mapDatas.put("userId", currentUserId);
		}
		mapDatas.put("collect", "article");
		mapDatas.put("page", page + "");
		mapDatas.put("pageSize", "20");
		// Seconds, not milliseconds, e.g. 1234567890123 ms becomes 1234567890.
		mapDatas.put("timestamp", (new Date().getTime()) / 1000 + "");// 当前时间戳
		// The signature is computed from the map as it stands, so any new parameter has to be
		// added before this line to be part of its input.
		mapDatas.put("signature", MD5Util.sortString(mapDatas));
		HttpUrl.logUrl(HttpUrl.USER_INFO_COLLECT_LIST, mapDatas);
		PostFormBuilder builder = OkHttpUtils.post().url(HttpUrl.USER_INFO_COLLECT_LIST);
		builder.params(mapDatas).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e("TAG", "我的收藏--文章：" + e.getMessage());
				// Only a failed first page replaces the list with the error layout; a failed later
				// page leaves the rows already shown.
				if (page == 1) {
					tvNodatas.setText("数据获取失败，点我可以刷新呦");
					llNodatas.setVisibility(View.VISIBLE);
					coor_have_content.setVisibility(View.GONE);
				}
				loadState = false;// 上拉加载状态为false
				// Ends the refresh or load-more indicator whether or not rows were added.
				recycler_collect_list.refreshComplete(page_show_num);
			}
			
			@Override
			public void onResponse(String response, int id) {
				KLog.e("TAG", "我的收藏--文章" + response);
				loadState = false;// 上拉加载状态为false
				Gson gson = new Gson();
				Main_Show_List list = gson.fromJson(response, Main_Show_List.class);// 解析
				
				if (list.getStatus().equals("success")) {// 数据成功获取到
					/**第一次的展示**/
					if (page == 1) {
						if (list.getData().size() == 0) {// 第一次获取数据为空
							tvNodatas.setText("暂无数据");
							llNodatas.setVisibility(View.VISIBLE);
							coor_have_content.setVisibility(View.GONE);
						} else {
							llNodatas.setVisibility(View.GONE);
							coor_have_content.setVisibility(View.VISIBLE);
						}
					} else {
						llNodatas.setVisibility(View.GONE);
						coor_have_content.setVisibility(View.VISIBLE);
					}
					Message message = mHandler.obtainMessage();
					// An empty page takes this path for any page number; for page 1 the empty
					// layout was already shown above.
					if (list.getData().size() == 0) {// 之后获取的数据为无的时候
						message.what = WHAT_NONE_DATA;
						mHandler.sendMessage(message);
					} else {// 请求数据后--刷新数据
						// Taken from the server's page field rather than the requested page, so
						// the next load-more follows what the server reports.
						currentPage = Integer.parseInt(list.getPage());// 最后的页码赋值给当前页面
						if (page == 1) {// 以下拉的形式刷新数据
							load_num = 0;// 初始化总的数量
							load_num += list.getData().size();// 总显示数规整
							page_show_num = list.getData().size();
							message.what = WHAT_GET_FIRST_DATA;
						} else {// 上拉加载数据
							load_num += list.getData().size();// 总显示数规整
							page_show_num = list.getData().size();
							message.what = WHAT_GET_NORMAL_DATA;
						}
						message.obj = list.getData();
						mHandler.sendMessage(message);
					}
				} else {// 数据获取失败
					// A non-success status on page 1 shows the error text, and this branch does
					// not clear loadState.
					if (page == 1) {
						llNodatas.setVisibility(View.VISIBLE);
						coor_have_content.setVisibility(View.GONE);
						tvNodatas.setText("数据获取失败，点我可以刷新呦");
					}
					recycler_collect_list.refreshComplete(page_show_num);
				}
			}
		});
	}
	
	/**
	 * 适配器--文章列表
	 */
	class Collect_List_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {
		private Context mContext;
		
		public Collect_List_Adapter(Context context) {
			super(context);
			mContext = context;
		}
		
		@Override
		public int getLayoutId() {
			return R.layout.item_article_horizontal_show;
		}
		
		@Override
		public void onBindItemHolder(SuperViewHolder holder, final int position) {
			// Reads arrayList rather than the adapter's own list, which only works while both hold
			// the same items in the same order.
			final Main_Show_List.DataBean dataBean = arrayList.get(position);
			final SimpleDraweeView iv_article_cover = holder.getView(R.id.iv_article_cover);
			final String image = dataBean.getArticleImage();
			if(!TextUtils.isEmpty(image)){
				// Both the memory and disk caches are warmed before the same URL is loaded into
				// the view.
				Phoenix.prefetchToBitmapCache(image);
				Phoenix.prefetchToDiskCache(image);
				ImageLoader.loadImage(iv_article_cover, image, new ControllerListener<ImageInfo>() {
					@Override
					public void onSubmit(String id, Object callerContext) {
		
					}
		
					@Override
					public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
		
					}
		
					@Override
					public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
		
					}
		
					@Override
					public void onIntermediateImageFailed(String id, Throwable throwable) {
		
					}
		
					@Override
					public void onFailure(String id, Throwable throwable) {
						// Fresco加载失败时改用Glide加载
						RequestOptions requestOptions = new RequestOptions();
						// The placeholder shows while Glide loads, and the error image if this
						// fallback fails too.
						requestOptions.placeholder(R.mipmap.article_icon);
						requestOptions.error(R.mipmap.article_icon);
						Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(iv_article_cover);
					}
		
					@Override
					public void onRelease(String id) {
		
					}
				});
			} else {
				// A recycled holder would otherwise keep the cover of the row it showed before.
				iv_article_cover.setImageURI((String) null);
			}
			
			final TextView tv_article_title = holder.getView(R.id.tv_article_title);
			final String title = dataBean.getTitle();
			// When a field is empty the view is cleared, because holders are recycled.
			if(!TextUtils.isEmpty(title)){
				tv_article_title.setText(title);
			} else {
				tv_article_title.setText("");
			}
			
			final TextView tv_article_des = holder.getView(R.id.tv_article_des);
			final String description = dataBean.getDescription();
			if(!TextUtils.isEmpty(description)){
				tv_article_des.setText(description);
			} else {
				tv_article_des.setText("");
			}
			
			final TextView tv_article_browse_coun = holder.getView(R.id.tv_article_browse_coun);
			final String view_times = dataBean.getView_times();
			if(!TextUtils.isEmpty(view_times)){
				tv_article_browse_coun.setText(view_times);
			} else {
				tv_article_browse_coun.setText("");
			}
			
			final ImageView iv_article_del = holder.getView(R.id.iv_article_del);
			iv_article_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {//取消收藏
					KLog.e("TAG", "删除收藏文章");
					// The article id, not the bind-time position, finds the row once the server
					// confirms the delete.
					showAlert(dataBean.getArticleId(), position);
				}
			});
			
			Large_RelativeLayout rl_article_click = holder.getView(R.id.rl_article_click);
			rl_article_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KLog.e("TAG", "点击了我的收藏--文章--Item");
					ArticleUtils article = new ArticleUtils();
					// The progress dialog is shown before articleShow, so getDialog() is called
					// after it exists.
					showProgressDialog(article.showText, false);
					article.articleShow(mContext, dataBean.getArticleId(), getDialog());
				}
			});
		}
	}
	
	/**
	 * 显示删除文章的dialog
	 *
	 * @param articleId
	 * @param position
	 */
	public void showAlert(final String articleId, final int position) {
		// The dialog cannot be cancelled, so only the two radio choices close it; on confirm it
		// closes before the delete request returns.
		View view = View.inflate(getActivity(), R.layout.layout_alert_wenzhang, null);
		AutoUtils.auto(view);
		TextView textView = (TextView) view.findViewById(R.id.tv_content);
		textView.setText("是否要删除该文章？");
		final XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view).setCancelable(false);
		final AlertDialog dialog = builder.create();
		dialog.show();
		rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int checkedId) {
				KLog.e("TAG", "onCheckedChanged: 点击了:" + checkedId);
				switch (checkedId) {
					case R.id.rb_edit_choose_false://取消删除
						KLog.e("TAG", "onCheckedChanged: 点击了false");
						dialog.dismiss();
						break;
					case R.id.rb_edit_choose_true://确定删除
						KLog.e("TAG", "onCheckedChanged: 点击了true");
						deleteArticle(articleId, position);// 删除
						dialog.dismiss();
						break;
				}
			}
		});
	}
	
	//删除文章
	private void deleteArticle(final String articleId, final int position) {
		// Uses the stored user id without the empty check that getData applies.
		Map<String, String> map_comment = new HashMap<>();
		map_comment.put("userId", currentUserId);// 用户Id
		map_comment.put("articleId", articleId);// 文章Id
		map_comment.put("timestamp", new Date().getTime() / 1000 + "");// 当前时间戳
		map_comment.put("signature", MD5Util.sortString(map_comment));// MD5签名
		HttpUrl.logUrl(HttpUrl.USER_INFO_WENZHANG_COLLECT_DELETE, map_comment);
		OkHttpUtils.post().url(HttpUrl.USER_INFO_WENZHANG_COLLECT_DELETE).params(map_comment).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e(e.getMessage());
				Toast.makeText(getActivity(), "网络连接失败！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onResponse(String response, int id) {
				KLog.e("TAG", "我的收藏--取消文章收藏:" + response);
				Gson gson = new Gson();
				HttpNormal normal = gson.fromJson(response, HttpNormal.class);
				// Any other status leaves both lists unchanged and shows no message.
				if (normal.getStatus().equals("success")) {// 取消收藏成功
					// The same article is removed from both lists to keep them aligned. The notify
					// goes to the wrapping LRecyclerViewAdapter, not the inner adapter.
					removeArticle(adapter.getDataList(), articleId);// 适配器的子view删除
					removeArticle(arrayList, articleId);
					adapterManager.notifyDataSetChanged();// 适配器刷新
					mHandler.sendEmptyMessage(WHAT_CANCEL_HEART_SUCC);
				}
			}
		});
	}
	
	/**
	 * Removes only the first item with a matching id and does nothing if there is none, e.g. ids
	 * [A, B, C] with B become [A, C].
	 */
	private void removeArticle(List<Main_Show_List.DataBean> list, String articleId) {
		for (int i = 0; i < list.size(); i++) {
			if (TextUtils.equals(list.get(i).getArticleId(), articleId)) {
				list.remove(i);
				return;
			}
		}
	}
	
}
