/*
 * Shows a paged list of articles for one product inside a fragment. onCreateView reads the product
 * id from the arguments, sets up the RecyclerView and requests page 1. getData posts a signed form
 * request, and its callback hands each parsed page to mHandler, which replaces the list (page 1),
 * appends to it, or marks that no more data exists. The scroll listener asks for the next page
 * when the footer row becomes visible, guarded by the isLoading and nextLoading flags that the
 * callback and handler update. The adapter renders articleList plus one trailing footer row whose
 * look follows nextLoading.
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.Phoenix;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.ArticleUtils;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.base.BaseFragment;
import com.jalmeto.weijuchuangxiang.bean.ProductArticle;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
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
import java.util.Map;

import okhttp3.Call;

public class Product_Article_Fragment extends BaseFragment {

    /**
     * Handler message codes: 1001 replaces the list with page one, 1002 appends a later page, and
     * 1000 means the server returned no rows or the request failed.
     */
    private static final int WHAT_GET_FIRST_DATA = 1001;
    private static final int WHAT_GET_NORMAL_DATA = 1002;
    private static final int WHAT_NONE_DATA = 1000;
    private RecyclerView recycler_product_list;
    private String productId;
    private Product_Article_Adapter adapter;
    /**
     * Backing list for the adapter; it is cleared and filled only inside mHandler's handleMessage.
     */
    private ArrayList<ProductArticle.DataBean> articleList = new ArrayList<>();
    /**
     * Page number last reported by the server; the scroll listener requests currentPage + 1 next.
     */
    private int currentPage = 1;
    private int isDisplayPercent = 0;

    /**
     * Size of the first page only, passed to the host activity; later pages do not update it.
     */
    private int articleCount;
    private String currentUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, null);
        AutoUtils.setSize(getActivity(), true, 750, 1334);
        AutoUtils.auto(view);
        currentUserId = UserSingle.getInstance(getActivity()).getUserId();
        // getArguments() must be non-null here; a missing "productId" key leaves productId null,
        // and that null is then put into the request map.
        productId = getArguments().getString("productId");
        KLog.e("TAG", "productId:" + productId);
        recycler_product_list = view.findViewById(R.id.recycler_product_list);
        setRecyclerView();
        // setRecyclerView must run first, because the handler that receives this response calls
        // adapter.notifyDataSetChanged.
        getData(currentPage);
        return view;
    }

    /**
     * Sets a vertical list, attaches the paging scroll listener and then the adapter; the listener
     * reads adapter, which is in place before any scroll can happen.
     */
    private void setRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_product_list.setLayoutManager(layoutManager);
        recycler_product_list.setItemAnimator(new DefaultItemAnimator());
        recycler_product_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The adapter always adds one footer row, so lastVisible + 1 == getItemCount()
                // means the footer is on screen. With 10 articles the count is 11, and seeing
                // position 10 requests page currentPage + 1. The empty check skips this before the
                // first page arrives, isLoading blocks repeat requests while one is out, and
                // nextLoading stops paging after an empty page or a failure.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == adapter.getItemCount() && !articleList.isEmpty() && !isLoading && nextLoading) {
                    KLog.e("TAG", "onScrolled: 上拉加载");
                    getData(currentPage + 1);
                    // Set once the request is queued; onResponse and onError both reset it to
                    // false.
                    isLoading = true;
                }
            }
        });
        adapter = new Product_Article_Adapter(getActivity());
        recycler_product_list.setAdapter(adapter);
    }

    /**
     * isLoading is true while a next-page request is out. nextLoading is false once no more pages
     * should be fetched, and it also switches the footer from the loading view to the end view.
     */
    private boolean isLoading = false;
    private boolean nextLoading = true;
    /**
     * Applies network results on the thread the handler was created on, so list changes and
     * adapter notifications happen together there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Redraws so the footer rebinds; clearing nextLoading makes it show the end view
                // and stops further paging.
                case WHAT_NONE_DATA:
                    KLog.e("TAG", "没有数据了");
                    adapter.notifyDataSetChanged();
                    nextLoading = false;
                    break;
                case WHAT_GET_FIRST_DATA:
                    ArrayList<ProductArticle.DataBean> dataList = (ArrayList<ProductArticle.DataBean>) msg.obj;
                    // Page one replaces whatever was shown, so a repeated first request does not
                    // duplicate rows.
                    articleList.clear();
                    articleList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    nextLoading = true;
                    articleCount = dataList.size();
                    // The cast requires the host to be Product_Info_Activity. The null check
                    // covers a fragment that is already detached when the message arrives.
                    Product_Info_Activity product_info_activity = (Product_Info_Activity) getActivity();
                    if (product_info_activity != null) {
                        product_info_activity.getwenzhangMess(articleCount);
                    }
                    break;
                case WHAT_GET_NORMAL_DATA:
                    ArrayList<ProductArticle.DataBean> moreDataList = (ArrayList<ProductArticle.DataBean>) msg.obj;
                    // Later pages are appended in the order their responses arrive.
                    articleList.addAll(moreDataList);
                    adapter.notifyDataSetChanged();
                    nextLoading = true;
                    break;
            }
        }
    };

    /**
     * Builds the form from the product id, the page, a fixed page size of 10 and a Unix time in
     * seconds. For example, getTime() of 1,500,000 ms becomes "1500".
     */
    private void getData(int page) {
        Map<String, String> mapDatas = new HashMap<String, String>();
        mapDatas.put("product_id", productId);
        mapDatas.put("page", page + "");
        mapDatas.put("page_size", "10");
        mapDatas.put("timestamp", (new Date().getTime() / 1000) + "");
        // The signature is computed from the map as filled so far, so every other field must be
        // put before this line; the signature itself is not part of the signed data.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.PRODUCTARTICLE, mapDatas);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(HttpUrl.PRODUCTARTICLE);
        postFormBuilder.params(mapDatas).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("TAG", "产品详情--获取文章列表：" + e.getMessage());
                isLoading = false;
                // A failure stops paging: the footer switches to its end view and the scroll
                // listener does not retry.
                nextLoading = false;
                mHandler.sendEmptyMessage(WHAT_NONE_DATA);
            }


            @Override
            public void onResponse(String response, int id) {
                KLog.e("TAG", "我的文章---获取文章列表：" + response.toString());
                isLoading = false;
                Gson gson = new Gson();
                ProductArticle articleBean = gson.fromJson(response, ProductArticle.class);
                // Only a status of "success" produces a message; any other status leaves the list
                // and nextLoading unchanged, with isLoading already cleared above.
                if (articleBean.getStatus().equals("success")) {
                    Message message = mHandler.obtainMessage();
                    // An empty page ends paging through WHAT_NONE_DATA and leaves currentPage
                    // unchanged.
                    if (articleBean.getData().size() == 0) {
                        message.what = WHAT_NONE_DATA;
                        mHandler.sendMessage(message);
                    } else {
                        // currentPage follows the page number in the response, not the requested
                        // one; getPage() must parse as an int.
                        currentPage = Integer.parseInt(articleBean.getPage());
                        // page is getData's argument, captured by this callback, so page 1
                        // replaces the list and any other page appends to it.
                        if (page == 1) {
                            message.what = WHAT_GET_FIRST_DATA;
                        } else {
                            message.what = WHAT_GET_NORMAL_DATA;
                        }
                        message.obj = articleBean.getData();
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }


    /**
     * Shows one row per article plus a final footer row, reading articleList and nextLoading
     * straight from the fragment.
     */
    class Product_Article_Adapter extends RecyclerView.Adapter<Product_Article_Adapter.Producr_Article_Holder> {


        final int TYPE_LIST_SHOW = 1011;
        final int TYPE_LIST_LOAD_MORE = 1012;

        private Context mContext;

        public Product_Article_Adapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the articles is the footer: with 3 articles, positions 0 to 2 are
            // rows and position 3 is the footer.
            return position < articleList.size() ? TYPE_LIST_SHOW : TYPE_LIST_LOAD_MORE;
        }

        @Override
        public Producr_Article_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = null;
            Producr_Article_Holder holder = null;
            switch (viewType) {
                case TYPE_LIST_SHOW:
                    view = inflater.inflate(R.layout.item_product_article_show, parent, false);
                    holder = new Producr_Article_Holder(view, TYPE_LIST_SHOW);
                    break;
                case TYPE_LIST_LOAD_MORE:
                    view = inflater.inflate(R.layout.layout_list_load_more, parent, false);
                    holder = new Producr_Article_Holder(view, TYPE_LIST_LOAD_MORE);
                    break;
            }
            // Scales the new row with AutoUtils, as onCreateView does with the fragment's root
            // view.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Producr_Article_Holder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_LIST_SHOW:
                    ProductArticle.DataBean articleItem = articleList.get(position);
                    final String image = articleItem.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        // Prefetches the cover into Fresco's memory and disk caches before loading
                        // it into the SimpleDraweeView.
                        Phoenix.prefetchToBitmapCache(image);
                        Phoenix.prefetchToDiskCache(image);
                        // Only onFailure does any work: when Fresco cannot load the image, Glide
                        // loads the same URL into the same view, with article_icon as both
                        // placeholder and error image.
                        ImageLoader.loadImage(holder.iv_article_cover, image, new ControllerListener<ImageInfo>() {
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
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.mipmap.article_icon);
                                requestOptions.error(R.mipmap.article_icon);
                                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(image).into(holder.iv_article_cover);
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        });
                    }

                    // Each text field is set to an empty string when its value is empty, so a
                    // recycled row does not keep text from an earlier article.
                    String name = articleItem.getTitle();
                    if (!TextUtils.isEmpty(name)) {
                        holder.iv_user_name.setText(name);
                    } else {
                        holder.iv_user_name.setText("");
                    }

                    String user_skin_type = articleItem.getTitle();
                    if (!TextUtils.isEmpty(user_skin_type)) {
                        holder.tv_user_skin_type.setText(user_skin_type);
                    } else {
                        holder.tv_user_skin_type.setText("");
                    }
                    String title = articleItem.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        holder.tv_article_title.setText(title);
                    } else {
                        holder.tv_article_title.setText("");
                    }
                    String description = articleItem.getDescription();
                    if (!TextUtils.isEmpty(description)) {
                        holder.tv_article_des.setText(description);
                    } else {
                        holder.tv_article_des.setText("");
                    }
                    String view_times = articleItem.getView_times();
                    if (!TextUtils.isEmpty(view_times)) {
                        holder.tv_reply_count.setText(view_times);
                    } else {
                        holder.tv_reply_count.setText("");
                    }
                    String praise_count = articleItem.getView_times();
                    if (!TextUtils.isEmpty(praise_count)) {
                        holder.tv_praise_count.setText(praise_count);
                    } else {
                        holder.tv_praise_count.setText("");
                    }
                    String time = articleItem.getView_times();
                    if (!TextUtils.isEmpty(time)) {
                        holder.tv_time.setText(time);
                    } else {
                        holder.tv_time.setText("");
                    }

                    // A new listener is set on every bind and captures this row's article. A tap
                    // shows the progress dialog with ArticleUtils' text, then passes the article
                    // id and that dialog to articleShow.
                    holder.rl_article_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArticleUtils article = new ArticleUtils();
                            showProgressDialog(article.showText, false);
                            article.articleShow(mContext, articleItem.getArticleId(), getDialog());
                        }
                    });
                    break;
                case TYPE_LIST_LOAD_MORE:
                    // The footer shows the loading view while more pages may come, and the end
                    // view once nextLoading is false.
                    if (nextLoading) {
                        holder.ll_load_more_ing.setVisibility(View.VISIBLE);
                        holder.rl_load_more_none.setVisibility(View.GONE);
                    } else {
                        holder.rl_load_more_none.setVisibility(View.VISIBLE);
                        holder.ll_load_more_ing.setVisibility(View.GONE);
                    }
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // One more than the article count for the footer, so even an empty list has one row.
            return articleList.size() + 1;
        }

        /**
         * Holds views for either row type; only the fields for the type passed to the constructor
         * are looked up, and the rest stay null.
         */
        class Producr_Article_Holder extends RecyclerView.ViewHolder {

            TextView tv_time;
            ImageView im_praise_count;
            TextView tv_praise_count;
            TextView tv_reply_count;
            TextView iv_user_name;
            TextView tv_user_skin_type;
            ImageView iv_user_icon;
            TextView tv_article_des;
            TextView tv_article_title;
            Large_RelativeLayout rl_article_click;
            SimpleDraweeView iv_article_cover;
            CircleProgressView pg_user_match_score;
            LinearLayout ll_load_more_ing;
            RelativeLayout rl_load_more_none;

            public Producr_Article_Holder(View itemView, int viewType) {
                super(itemView);
                switch (viewType) {
                    case TYPE_LIST_SHOW:
                        iv_article_cover = itemView.findViewById(R.id.iv_article_cover);
                        tv_article_title = itemView.findViewById(R.id.tv_article_title);
                        tv_article_des = itemView.findViewById(R.id.tv_article_des);
                        tv_reply_count = itemView.findViewById(R.id.tv_reply_count);
                        im_praise_count = itemView.findViewById(R.id.im_praise_count);
                        tv_praise_count = itemView.findViewById(R.id.tv_praise_count);
                        tv_time = itemView.findViewById(R.id.tv_time);
                        pg_user_match_score = itemView.findViewById(R.id.pg_user_match_score);
                        iv_user_name = itemView.findViewById(R.id.iv_user_name);
                        tv_user_skin_type = itemView.findViewById(R.id.tv_user_skin_type);
                        iv_user_icon = itemView.findViewById(R.id.iv_user_icon);
                        rl_article_click = itemView.findViewById(R.id.rl_article_click);
                        break;
                    case TYPE_LIST_LOAD_MORE:
                        ll_load_more_ing = itemView.findViewById(R.id.ll_load_more_ing);
                        rl_load_more_none = itemView.findViewById(R.id.rl_load_more_none);
                        break;
                }
            }
        }
    }
}
