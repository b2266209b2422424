/*
 * Shows one topic's detail screen: a collapsing header with the topic cover, introduction and a
 * collect toggle, above a two-column staggered list of the topic's articles fetched page by page.
 * onCreate reads the topic id, wires the views and the list, then starts the header request and a
 * list refresh. Each request is a POST whose parameters carry a timestamp and a signature built
 * from the other entries. The callbacks either change views directly or post a message to
 * mHandler, which fills the header and the adapter. articleList mirrors the adapter's items and is
 * indexed by position in the item binder, the praise calls and the EventBus article handler. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy; events update praise
 * state and the cached user id.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.snaprecyclerview.AppBarStateChangeListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.github.jdsjlzx.adapter.ListBaseAdapter;
import com.github.jdsjlzx.adapter.SuperViewHolder;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.app_utils.UserShowUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.bean.FreshArticle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.bean.Main_Show_List;
import com.jalmeto.weijuchuangxiang.bean.TopicInfoBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.richeditor.Article_Rich_Editor_Activity;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Builds on BaseFragmentActivity for AppendMainBody and the progress dialog helpers used when an
 * article is opened.
 */
public class Topic_Info_Activity extends BaseFragmentActivity{

	/**
	 * Message codes that mHandler switches on: an empty page, the first page of a listing, a later
	 * page, and a loaded topic header.
	 */
	private final static int WHAT_NONE_DATA			=1000;
	private final static int WHAT_GET_FIRST_DATA	=1001;
	private final static int WHAT_GET_NORMAL_DATA	=1002;
	private final static int WHAT_GET_TOPIC_INFO_SUCC	=1004;

	private LinearLayout llNodatas;

	private TextView tvNodatas;

	private LRecyclerView recycler_topic_list;

	/**
	 * Size of the most recently received non-empty page, passed to refreshComplete; it keeps its
	 * last value when a request fails and is 0 before any data arrives.
	 */
	private int page_show_num;
	private LRecyclerViewAdapter adapterManager;
	/**
	 * Kept in step with the adapter's items: the binder and the praise calls look up articles here
	 * by adapter position, so both lists must be filled in the same order.
	 */
	private ArrayList<Main_Show_List.DataBean> articleList=new ArrayList<>();


	private String topicId;

	private Topic_Info_Adapter adapter;
	private String currentUserId;
	/**
	 * Running count of articles received since the last first page; for example pages of 20, 20
	 * and 7 give 47.
	 */
	private int load_num;

	private AppBarLayout appbar_topic;
	private Toolbar toolbar;
	private SimpleDraweeView iv_topic_cover;
	private TextView tv_topic_info;
	private TextView tv_topic_collect;
	private RelativeLayout rl_topic_title;
	private TextView tv_bar_title;
	private ImageView iv_activity_finish;
	private ImageView iv_share_button;
	private TextView tv_filter_hot;
	private TextView tv_filter_new;
	private Large_RelativeLayout rl_leave_message;
	private FloatingActionButton float_return_top;
	/**
	 * Sort key sent with both the header and the list requests; "praise" by default, and the
	 * filter buttons switch it between "praise" and "add_time".
	 */
	private String order="praise";
	/**
	 * Starts from the header response's is_collect flag and afterwards changes only when a collect
	 * or cancel request reports success.
	 */
	private boolean isCollect=false;
	/**
	 * Written in the network callback and read when mHandler handles WHAT_GET_TOPIC_INFO_SUCC, so
	 * the message is sent only after this is assigned.
	 */
	private TopicInfoBean topicInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: the layout must be attached before initView looks up views, and
		// setRecyclerView must install the refresh listener and adapter before refresh() starts
		// the first load.
		AppendMainBody(R.layout.layout_topic_info);

		currentUserId= UserSingle.getInstance(Topic_Info_Activity.this).getUserId();
		EventBus.getDefault().register(this);

		Intent intent=this.getIntent();
		// topicId is only set when the extra is present; every request below sends whatever value
		// it holds.
		if(intent.hasExtra("topicId")){
			topicId=intent.getStringExtra("topicId");
		}
		initView();
		setRecyclerView();
		getTopicInfo();
		recycler_topic_list.refresh();

	}

	private void initView() {
		tvNodatas = (TextView) findViewById(R.id.tv_nodatas);
		llNodatas = (LinearLayout) findViewById(R.id.ll_nodatas);
		appbar_topic=(AppBarLayout)findViewById(R.id.appbar_topic);
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		iv_topic_cover=(SimpleDraweeView)findViewById(R.id.iv_topic_cover);
		tv_topic_info=(TextView)findViewById(R.id.tv_topic_info);
		tv_topic_collect=(TextView)findViewById(R.id.tv_topic_collect);
		rl_topic_title=(RelativeLayout)findViewById(R.id.rl_topic_title);
		tv_bar_title=(TextView)findViewById(R.id.tv_bar_title);
		iv_activity_finish=(ImageView)findViewById(R.id.iv_activity_finish);
		iv_share_button=(ImageView)findViewById(R.id.iv_share_button);
		tv_filter_hot=(TextView)findViewById(R.id.tv_filter_hot);
		tv_filter_new=(TextView)findViewById(R.id.tv_filter_new);
		rl_leave_message=(Large_RelativeLayout)findViewById(R.id.rl_leave_message);
		float_return_top=(FloatingActionButton)findViewById(R.id.float_return_top);
		recycler_topic_list=(LRecyclerView)findViewById(R.id.recycler_topic_list);

		//监听上滑状态是否变化
		appbar_topic.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {

				// Expanded hides the toolbar, title bar and bar title; collapsed shows them fully;
				// any state in between shows them half-transparent with the bar title visible.
				if(state==State.EXPANDED){
					KLog.e("TAG","展开状态");
					toolbar.setAlpha(0);
					rl_topic_title.setAlpha(0);
					tv_bar_title.setVisibility(View.GONE);
				}else if(state==State.COLLAPSED){
					KLog.e("TAG","折叠状态");
					toolbar.setAlpha(1);
					rl_topic_title.setAlpha(1);
					tv_bar_title.setVisibility(View.VISIBLE);
				}else{
					KLog.e("TAG","中间状态");
					toolbar.setAlpha(0.5f);
					rl_topic_title.setAlpha(0.5f);
					tv_bar_title.setVisibility(View.VISIBLE);
				}
			}
		});
		//点击收藏
		tv_topic_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.e("TAG","点击收藏");
				// The user id is re-read on each click because the user may have logged in after
				// the screen opened; a user who is not logged in is sent to login with this class
				// named as fromActivity.
				currentUserId= UserSingle.getInstance(Topic_Info_Activity.this).getUserId();
				if(!TextUtils.isEmpty(currentUserId)){
					if(isCollect){
						canclleTopicCollect();
					}else{
						intoTopicCollect();
					}
				}else{
					Intent intent = new Intent(Topic_Info_Activity.this, Login_Activity.class);
					intent.putExtra("fromActivity",Topic_Info_Activity.class.getName());
					startActivity(intent);
				}
			}
		});
		//重新加载话题文章
		llNodatas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Retries the page whose request last failed, which is 1 before any data
				// arrives.
				getData(failedPage);
			}
		});
		//结束此activity
		iv_activity_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		//分享
		iv_share_button.setVisibility(View.GONE);
		iv_share_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.e("TAG","点击了分享");
			}
		});
		//热度排序
		tv_filter_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.e("TAG","点击了热度排序");
				tv_filter_hot.setBackgroundResource(R.drawable.god_filter_selected);
				tv_filter_hot.setTextColor(Color.WHITE);
				tv_filter_new.setBackgroundColor(Color.WHITE);
				tv_filter_new.setTextColor(Color.rgb(50,50,50));
				// Switching the sort goes straight to page 1 without clearing the adapter, so the
				// old items stay on screen until WHAT_GET_FIRST_DATA replaces them.
				order="praise";
				currentPage=1;
				getData(currentPage);
			}
		});

		//时间排序
		tv_filter_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.e("TAG","点击了时间排序");
				tv_filter_new.setBackgroundResource(R.drawable.god_filter_selected);
				tv_filter_new.setTextColor(Color.WHITE);
				tv_filter_hot.setBackgroundColor(Color.WHITE);
				tv_filter_hot.setTextColor(Color.rgb(50,50,50));
				// Same reset as the hot filter, but with the time-based sort key.
				order="add_time";
				currentPage=1;
				getData(currentPage);
			}
		});
		//返回到顶部
		float_return_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recycler_topic_list.scrollToPosition(0);
			}
		});
		//进行留言
		rl_leave_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.e("TAG","进行提问");
				currentUserId= UserSingle.getInstance(Topic_Info_Activity.this).getUserId();
				// A logged-in user opens the editor with the topic id and type "topic"; otherwise
				// the same login redirect as the collect button is used.
				if(!TextUtils.isEmpty(currentUserId)){
					Intent intent = new Intent(Topic_Info_Activity.this, Article_Rich_Editor_Activity.class);
					intent.putExtra("topic_id",topicId);
					intent.putExtra("type","topic");
					startActivity(intent);
				}else{
					Intent intent = new Intent(Topic_Info_Activity.this, Login_Activity.class);
					intent.putExtra("fromActivity",Topic_Info_Activity.class.getName());
					startActivity(intent);
				}


			}
		});


	}

	/**
	 * Loads the header data. user_id and order are added only when non-empty; the timestamp is in
	 * seconds (12,345,678 ms becomes "12345").
	 */
	private void getTopicInfo() {
		Map<String,String>mapDatas=new HashMap<String,String>();
		currentUserId= UserSingle.getInstance(Topic_Info_Activity.this).getUserId();
		if(!TextUtils.isEmpty(currentUserId)){
			mapDatas.put("user_id",currentUserId);
		}
		if(!TextUtils.isEmpty(order)){
			mapDatas.put("order",order);
		}
		mapDatas.put("topic_id",topicId);
		mapDatas.put("timestamp",""+(new Date().getTime()/1000));
		// The signature is computed over the entries put so far, so it must be added last; a
		// parameter added after this line would not be covered by it.
		mapDatas.put("signature", MD5Util.sortString(mapDatas));
		HttpUrl.logUrl(HttpUrl.TOPIC_GET_INFO,mapDatas);
		OkHttpUtils.post().url(HttpUrl.TOPIC_GET_INFO).params(mapDatas).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e("TAG","获取话题详情："+e.getMessage());

			}

			@Override
			public void onResponse(String response, int id) {
				KLog.e("TAG","获取话题详情："+response);
				Gson gson=new Gson();
				topicInfoBean=gson.fromJson(response,TopicInfoBean.class);
				// Only a "success" status leads to the header being filled; any other status, and
				// onError, leave the header at its layout defaults.
				if(topicInfoBean.getStatus().equals("success")){

					mHandler.sendEmptyMessage(WHAT_GET_TOPIC_INFO_SUCC);
				}
			}
		});
	}

	/**
	 * Both states use the same text colour; only the background and the label differ.
	 */
	private void setCollectButton() {
		if(isCollect){
			tv_topic_collect.setBackgroundResource(R.drawable.find_collected);
			tv_topic_collect.setTextColor(Color.rgb(200,90,90));
			tv_topic_collect.setText("已收藏");
		}else{
			tv_topic_collect.setBackgroundResource(R.drawable.find_collect);
			tv_topic_collect.setTextColor(Color.rgb(200,90,90));
			tv_topic_collect.setText("收藏");
		}	}

	/**
	 * Marks the topic as collected. This call and the cancel call use camelCase keys (userId,
	 * topicId), unlike the snake_case keys of the header request.
	 */
	private void intoTopicCollect() {
		Map<String,String>mapDatas=new HashMap<String,String>();
		currentUserId= UserSingle.getInstance(Topic_Info_Activity.this).getUserId();
		if(!TextUtils.isEmpty(currentUserId)){
			mapDatas.put("userId",currentUserId);
		}
		mapDatas.put("topicId",topicId);
		mapDatas.put("timestamp",""+new Date().getTime()/1000);
		mapDatas.put("signature", MD5Util.sortString(mapDatas));
		HttpUrl.logUrl(HttpUrl.TOPIC_COLLECT,mapDatas);
		OkHttpUtils.post().url(HttpUrl.TOPIC_COLLECT).params(mapDatas).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e("TAG","话题收藏--话题详情："+e.getMessage());
			}
			@Override
			public void onResponse(String response, int id) {
				KLog.e("TAG","话题收藏--话题详情："+response);
				Gson gson=new Gson();
				HttpNormal httpNormal=gson.fromJson(response,HttpNormal.class);
				if(httpNormal.getStatus().equals("success")){
					isCollect=true;
					setCollectButton();
				}
				// The server message is toasted whatever the status; only a success flips
				// isCollect and redraws the button.
				Toast.makeText(Topic_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Mirror of intoTopicCollect against the cancel endpoint; success clears isCollect.
	 */
	private void canclleTopicCollect() {
		Map<String,String>mapDatas=new HashMap<String,String>();
		currentUserId= UserSingle.getInstance(Topic_Info_Activity.this).getUserId();
		if(!TextUtils.isEmpty(currentUserId)){
			mapDatas.put("userId",currentUserId);
		}
		mapDatas.put("topicId",topicId);
		mapDatas.put("timestamp",""+new Date().getTime()/1000);
		mapDatas.put("signature", MD5Util.sortString(mapDatas));
		HttpUrl.logUrl(HttpUrl.TOPIC_COLLECT_CANCLE,mapDatas);
		OkHttpUtils.post().url(HttpUrl.TOPIC_COLLECT_CANCLE).params(mapDatas).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e("TAG","取消话题收藏--话题详情："+e.getMessage());
			}
			@Override
			public void onResponse(String response, int id) {
				KLog.e("TAG","取消话题收藏--话题详情："+response);
				Gson gson=new Gson();
				HttpNormal httpNormal=gson.fromJson(response,HttpNormal.class);
				if(httpNormal.getStatus().equals("success")){
					isCollect=false;
					setCollectButton();
				}
				Toast.makeText(Topic_Info_Activity.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}



	private boolean refreshState=false;
	/**
	 * loadState is set when a load-more request starts and cleared in both callbacks, so at most
	 * one later-page request is started from the load-more listener at a time.
	 */
	private boolean loadState=false;
	/**
	 * currentPage holds the page number the server reported for the last non-empty page;
	 * failedPage holds the last page that failed and is what the retry panel reloads.
	 */
	private int currentPage=1;
	private int failedPage=1;
	/**
	 * 获取适配器和lrecyclerview
	 */
	private void setRecyclerView() {
		// Two vertical columns with gap handling off; span assignments are invalidated on every
		// scroll event so cards of varying height get their columns recomputed.
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		recycler_topic_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				layoutManager.invalidateSpanAssignments();
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				layoutManager.invalidateSpanAssignments();

			}
		});
		recycler_topic_list.setLayoutManager(layoutManager);
		recycler_topic_list.setOnRefreshListener(new OnRefreshListener() { // 下拉刷新
			@Override
			public void onRefresh() {
				KLog.e("TAG", "下拉刷新");
				// Pull-to-refresh empties the adapter at once, but articleList is only replaced
				// when the first page arrives in mHandler.
				adapter.clear();
				refreshState=!refreshState;
				currentPage=1;
				getData(currentPage);
			}
		});
		recycler_topic_list.setOnLoadMoreListener(new OnLoadMoreListener() { // 上拉加载
			@Override
			public void onLoadMore() {
				KLog.e("TAG", "上拉加载");
				// Requests the page after the last one the server reported; with currentPage 3
				// this asks for page 4.
				if(!loadState){
					loadState=true;
					getData(currentPage+1);
				}
			}
		});

		adapter=new Topic_Info_Adapter(this);
		adapterManager = new LRecyclerViewAdapter(adapter);
		recycler_topic_list.setAdapter(adapterManager);
	}



	/**
	 * 获取话题文章数据
	 */
	private void getData(final int page){
		// Requests one page of the topic's articles, 20 per page, using the cached currentUserId
		// rather than re-reading it.
		Map<String,String> mapDatas=new HashMap<>();
		mapDatas.put("topic_id",topicId);
		mapDatas.put("page",""+page);
		if(!TextUtils.isEmpty(currentUserId)){
			mapDatas.put("user_id",currentUserId);
		}
		mapDatas.put("page_size","20");
		if(!TextUtils.isEmpty(order)){
			mapDatas.put("order",order);
		}
		mapDatas.put("timestamp",""+new Date().getTime()/1000);
		mapDatas.put("signature", MD5Util.sortString(mapDatas));
		HttpUrl.logUrl(HttpUrl.TOPIC_ARTICLE_LIST,mapDatas);
		OkHttpUtils.post().url(HttpUrl.TOPIC_ARTICLE_LIST).params(mapDatas).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// A failure of the first page hides the list behind the retry panel; a failed later
				// page leaves the loaded list on screen. loadState is cleared so a later load-more
				// can fire again.
				KLog.e("TAG","话题详情--文章列表："+e.getMessage());
				if(page==1){
					tvNodatas.setText("数据获取失败，点我可以刷新呦");
					llNodatas.setVisibility(View.VISIBLE);
					recycler_topic_list.setVisibility(View.GONE);
				}
				failedPage=page;
				loadState=false;
				recycler_topic_list.refreshComplete(page_show_num);
			}

			@Override
			public void onResponse(String response, int id) {
				KLog.e("TAG","话题详情--文章列表："+response);
				// Cleared before the status is checked, so load-more can fire again after any
				// response.
				loadState=false;
				Gson gson=new Gson();
				Main_Show_List mainShowList= gson.fromJson(response, Main_Show_List.class);
				if(mainShowList.getStatus().equals("success")){
					// An empty first page replaces the list with the "no data" panel and makes the
					// title bar fully visible.
					if(page==1&&mainShowList.getData().size()==0){
						tvNodatas.setText("暂无数据");
						llNodatas.setVisibility(View.VISIBLE);
						recycler_topic_list.setVisibility(View.GONE);
						rl_topic_title.setAlpha(1);
						tv_bar_title.setVisibility(View.VISIBLE);
					}else{
						llNodatas.setVisibility(View.GONE);
						recycler_topic_list.setVisibility(View.VISIBLE);
					}
					Message message=mHandler.obtainMessage();
					// An empty page of any number sends WHAT_NONE_DATA, which ends load-more.
					if(mainShowList.getData().size()==0){
						message.what=WHAT_NONE_DATA;
						mHandler.sendMessage(message);
					}else{
						// currentPage follows the page field from the response, parsed as an int,
						// not the requested page.
						currentPage=Integer.parseInt(mainShowList.getPage());
						if(page==1){
							// The first page restarts the count; a later page adds to it. For
							// example 20 on page 1 gives 20, then 13 on page 2 gives 33 with
							// page_show_num 13.
							load_num=0;
							load_num=load_num+mainShowList.getData().size();
							page_show_num=mainShowList.getData().size();
							message.what=WHAT_GET_FIRST_DATA;
						}else{
							load_num=load_num+mainShowList.getData().size();
							page_show_num=mainShowList.getData().size();
							message.what=WHAT_GET_NORMAL_DATA;
						}
						message.obj=mainShowList.getData();
						mHandler.sendMessage(message);
					}
				}else{
					// A non-success status records the page for the retry panel; for page 1 the
					// list is hidden behind that panel.
					failedPage=page;
					if(page==1){
						llNodatas.setVisibility(View.VISIBLE);
						recycler_topic_list.setVisibility(View.GONE);
						tvNodatas.setText("数据获取失败，点我可以刷新呦");
					}
					recycler_topic_list.refreshComplete(page_show_num);
				}
			}
		});
	}

    /**
     * Praises the article at an adapter position. The bean is taken from articleList before the
     * request, so the callback updates that same object even if the list changes meanwhile.
     */
    private void updatePraise(final int position){

        Map<String,String> map_comment=new HashMap<String,String>();
        final Main_Show_List.DataBean dataBean=articleList.get(position);
        map_comment.put("userId",currentUserId);
        map_comment.put("authorId",dataBean.getUserId());
        map_comment.put("articleId",dataBean.getArticleId());
        map_comment.put("timestamp", ""+(new Date().getTime()/1000));
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WENZHANG_DO_PRAISE,map_comment);
        OkHttpUtils.post().url(HttpUrl.WENZHANG_DO_PRAISE).params(map_comment).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG","话题详情--文章进行点赞:"+e.getMessage());
				Toast.makeText(Topic_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG","话题详情--文章进行点赞："+response);
                Gson gson=new Gson();
                HttpNormal normal=gson.fromJson(response,HttpNormal.class);
                Toast.makeText(Topic_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
                if(normal.getStatus().equals("success")){
                    dataBean.setIsPraise("1");
                    // The praise count is held as a string; on success "12" becomes "13" and the
                    // card at that position is redrawn.
                    Integer praise=new Integer(dataBean.getPraise());
                    praise=praise+1;
                    dataBean.setPraise(""+praise);
					adapter.notifyItemChanged(position);
                }
            }
        });
    }

	/**
	 * Mirror of updatePraise against the cancel endpoint, without authorId; on success isPraise
	 * becomes "0" and the count drops, e.g. "13" to "12".
	 */
	private void canclePraise(final int position){
		Map<String,String> map_comment=new HashMap<String,String>();
		final Main_Show_List.DataBean dataBean=articleList.get(position);
		map_comment.put("userId",currentUserId);
		map_comment.put("articleId",dataBean.getArticleId());
		map_comment.put("timestamp", ""+(new Date().getTime()/1000));
		map_comment.put("signature", MD5Util.sortString(map_comment));
		HttpUrl.logUrl(HttpUrl.WENZHANG_CANCLE_PRAISE,map_comment);
		OkHttpUtils.post().url(HttpUrl.WENZHANG_CANCLE_PRAISE).params(map_comment).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				KLog.e("TAG","话题详情-取消文章点赞:"+e.getMessage());
				Toast.makeText(Topic_Info_Activity.this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response, int id) {
				KLog.e("TAG","话题详情-取消文章点赞："+response);
				Gson gson=new Gson();
				HttpNormal normal=gson.fromJson(response,HttpNormal.class);
				Toast.makeText(Topic_Info_Activity.this, normal.getMessage(), Toast.LENGTH_SHORT).show();
				if(normal.getStatus().equals("success")){
					dataBean.setIsPraise("0");
					Integer praise=new Integer(dataBean.getPraise());
					praise=praise-1;
					dataBean.setPraise(""+praise);
					adapter.notifyItemChanged(position);
				}
			}
		});
	}


	/**
	 * Created without a Looper argument, so it handles messages on the thread that built the
	 * activity; the list and header views are only filled from here.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case WHAT_GET_FIRST_DATA:
					ArrayList<Main_Show_List.DataBean> dataList=(ArrayList<Main_Show_List.DataBean>) msg.obj;
					// The first page replaces both lists, and load-more is re-enabled because an
					// empty page turns it off.
					articleList.clear();
					articleList.addAll(dataList);
					refreshState=true;
					adapter.clear();
					adapter.addAll(dataList);
					recycler_topic_list.refreshComplete(page_show_num);
					recycler_topic_list.setLoadMoreEnabled(true);
					// More than 10 items leaves load-more open; 10 or fewer marks the end. For
					// example 20 items gives setNoMore(false) and 8 gives setNoMore(true).
					if(articleList.size()>10){
						recycler_topic_list.setNoMore(false);
					}else{
						recycler_topic_list.setNoMore(true);
					}

					break;
				case WHAT_GET_NORMAL_DATA:
					ArrayList<Main_Show_List.DataBean> moreDataList=(ArrayList<Main_Show_List.DataBean>) msg.obj;
					// Later pages are appended to both lists in the same order so positions stay
					// aligned.
					articleList.addAll(moreDataList);
					adapter.addAll(moreDataList);
					recycler_topic_list.refreshComplete(page_show_num);
					break;
				case WHAT_NONE_DATA:
					KLog.e("TAG","没有数据了");
					recycler_topic_list.refreshComplete(0);
					// Load-more stays disabled after this until a first page is loaded again.
					recycler_topic_list.setNoMore(true);
					recycler_topic_list.setLoadMoreEnabled(false);
					break;
				case WHAT_GET_TOPIC_INFO_SUCC:
					// The cover is prefetched into the memory and disk caches and then loaded into
					// the header image.
					String cover=topicInfoBean.getData().getCover_url();
					Phoenix.prefetchToBitmapCache(cover);
					Phoenix.prefetchToDiskCache(cover);
					ImageLoader.loadImage(iv_topic_cover,cover);
					String title=topicInfoBean.getData().getTopic_name();
					tv_bar_title.setText(title);
					String introduction=topicInfoBean.getData().getIntroduction();
					tv_topic_info.setText(introduction);
					String show_collect=topicInfoBean.getData().getShow_collect();
					// The collect button shows only when show_collect is "1"; likewise isCollect
					// is true only for is_collect "1", and empty or other values count as not
					// collected.
					if(!TextUtils.isEmpty(show_collect)&&show_collect.equals("1")){
						tv_topic_collect.setVisibility(View.VISIBLE);
					}else{
						tv_topic_collect.setVisibility(View.GONE);
					}
					String is_collect=topicInfoBean.getData().getIs_collect();
					if(!TextUtils.isEmpty(is_collect)&&is_collect.equals("1")){
						isCollect=true;
					}else{
						isCollect=false;
					}
					setCollectButton();
					break;
					default:
						break;
			}
		}
	};



	/**
	 * Item adapter for the article grid; the base class holds its own item list, but binding reads
	 * the outer articleList.
	 */
	class Topic_Info_Adapter extends ListBaseAdapter<Main_Show_List.DataBean> {

		private Context mContext;

        public Topic_Info_Adapter(Context mContext) {
            super(mContext);
            this.mContext=mContext;
        }
		@Override
		public int getLayoutId() {
			return R.layout.item_topic_info;
		}

		@Override
		public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Relies on articleList and the adapter holding the same items at the same positions.
            final Main_Show_List.DataBean dataBean=articleList.get(position);
            holder.getView(R.id.ll_empty_layout).setVisibility(View.GONE);
			// 封面
			final ImageView iv_article_cover_normal = holder.getView(R.id.iv_article_cover_normal);
			// Once the cover view is measured, its height is set to keep the image's aspect ratio;
			// the listener removes itself so it runs once per bind. For example an 800x1200 image
			// in a 400-wide view gives scale 0.5 and height 600. Nothing changes when either size
			// is "0".
			ViewTreeObserver observer = iv_article_cover_normal.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					iv_article_cover_normal.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if(!dataBean.getImage_width().equals("0")&&!dataBean.getImage_height().equals("0")){
						double image_width=Double.parseDouble(dataBean.getImage_width());
						double image_height=Double.parseDouble(dataBean.getImage_height());
						ViewGroup.LayoutParams params = iv_article_cover_normal.getLayoutParams();
						double scale=iv_article_cover_normal.getMeasuredWidth()*1.0/image_width;
						params.height=(int)(image_height*scale);
						iv_article_cover_normal.setLayoutParams(params);
					}
				}
			});
			// Any earlier Glide request on this recycled view is cleared and the default icon is
			// set first, so an article without a cover never shows the previous card's image.
			Glide.with(mContext).clear(iv_article_cover_normal);
			iv_article_cover_normal.setImageResource(R.mipmap.article_icon);
			String cover=dataBean.getArticleImage();
			if(!TextUtils.isEmpty(cover)){
				RequestOptions requestOptions=new RequestOptions();
				requestOptions.placeholder(R.mipmap.goods_icon);
				requestOptions.error(R.mipmap.goods_icon);
				Glide.with(mContext)
						.setDefaultRequestOptions(requestOptions)
						.load(cover)
						.into(iv_article_cover_normal);
			}
			// 标题
			TextView tv_article_title_normal = holder.getView(R.id.tv_article_title_normal);
			tv_article_title_normal.setText(dataBean.getTitle());
			// 用户头像
			ImageView iv_user_icon_normal = holder.getView(R.id.iv_user_icon_normal);
			// The avatar uses user_icon as both placeholder and error image and is drawn round.
			RequestOptions requestOptions=new RequestOptions();
			requestOptions.placeholder(R.mipmap.user_icon);
			requestOptions.error(R.mipmap.user_icon);
			requestOptions.circleCrop();
			requestOptions.transform(new GlideCircleTransform(mContext));
			Glide.with(mContext)
					.setDefaultRequestOptions(requestOptions)
					.load(dataBean.getUserImage())
					.into(iv_user_icon_normal);
			iv_user_icon_normal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String viewUserId=dataBean.getUserId();
					UserShowUtils.userShow(mContext,viewUserId,UserShowUtils.TYPE_ARTICLE);

				}
			});
			//昵称
			TextView tv_user_name = holder.getView(R.id.tv_user_name);
			tv_user_name.setText(dataBean.getNickname());
			//肤质
			TextView tv_user_skin_type = holder.getView(R.id.tv_user_skin_type);
			// An empty skin type shows a placeholder text instead.
			if(TextUtils.isEmpty(dataBean.getSkinType())){
				tv_user_skin_type.setText("肤质未检测");
			}else{
				tv_user_skin_type.setText(dataBean.getSkinType());
			}
			//点赞数
			TextView tv_article_praise_num = holder.getView(R.id.tv_article_praise_num);
			tv_article_praise_num.setText(dataBean.getPraise());
			//点赞状态
			ImageView iv_praise_status = holder.getView(R.id.iv_praise_status);
			// isPraise "1" means the current user has already praised this article.
			if(dataBean.getIsPraise().equals("1")){//已经点赞
				iv_praise_status.setImageResource(R.mipmap.find_praise_selected);
			}else{//未点赞
				iv_praise_status.setImageResource(R.mipmap.find_praise_select);
			}
			//进行点赞
			Large_LinearLayout ll_click_praise=holder.getView(R.id.ll_click_praise);
			ll_click_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Does nothing when no user id is cached; otherwise it toggles according to
					// the current isPraise value.
					if(!TextUtils.isEmpty(currentUserId)){
						if(dataBean.getIsPraise().equals("1")){
							canclePraise(position);
						}else{
							updatePraise(position);
						}
					}

				}
			});
			Large_LinearLayout large_click_normal=holder.getView(R.id.large_click_normal);
            large_click_normal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "点击了话题文章");

                    // The base activity's progress dialog is shown with the text ArticleUtils
                    // provides, and that dialog is handed to articleShow.
                    ArticleUtils article=new ArticleUtils();
                    showProgressDialog(article.showText,false);
                    article.articleShow(mContext,dataBean.getArticleId(),getProgressDialog());

                }
            });
		}
	}

	/*=====================================================EventBus更新===================================================*/


	/**
	 * 监听文章
	 */
	@Subscribe
	public void onEvent(FreshArticle freshArticle){
		// Updates the praise count and state of every article in articleList whose id matches,
		// then redraws the whole list; an empty article id is ignored.
		KLog.e("TAG","主页接收到文章消息："+freshArticle.getArticleId());
		if(!TextUtils.isEmpty(freshArticle.getArticleId())){
			KLog.e("TAG","主页进入文章查找阶段");
			for(int i=0;i<articleList.size();i++){
				Main_Show_List.DataBean dataBean=articleList.get(i);
				if(dataBean.getArticleId().equals(freshArticle.getArticleId())){
					dataBean.setPraise(""+freshArticle.getPraiseNum());
					dataBean.setIsPraise(freshArticle.getIsPraise());
				}
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 监听用户信息
	 * @param freshUserInfo
	 */
	@Subscribe
	public void onEvent(FreshUserInfo freshUserInfo){
		KLog.e("TAG","收到了消息");
		// Refreshes the cached user id so later list requests and praise clicks see a login or
		// logout.
		currentUserId= UserSingle.getInstance(Topic_Info_Activity.this).getUserId();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so this instance stops receiving events once
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
