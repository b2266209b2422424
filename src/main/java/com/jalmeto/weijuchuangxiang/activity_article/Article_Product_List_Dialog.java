/*
 * Shows, in a dialog-styled activity, the products linked to one article and lets the user add
 * them to a wish list or remove them from it. onCreate reads the articleId extra, builds the views
 * and fetches the product list. The response fills showProductList, which the inner adapter reads
 * for every row. A row's button calls addWishList or deleteWishList for that position, and the top
 * button joins all product ids with setProductStr and sends them in one request through
 * addListWish. Each successful change updates isWish in showProductList, redraws the list and
 * posts a ZhangCaoQingDanListener event on EventBus, while a FreshUserInfo event refreshes the
 * cached user id.
 */
package com.jalmeto.weijuchuangxiang.activity_article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.ImageLoader;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_goods_info.Goods_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.ArticleProductList;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.bean.HttpNormal;
import com.jalmeto.weijuchuangxiang.event.ZhangCaoQingDanListener;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.Large_LinearLayout;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Article_Product_List_Dialog extends FragmentActivity {

    private ImageView iv_dialog_close;
    private Large_LinearLayout ll_add_collse;
    private RecyclerView recycler_show_list;
    /**
     * Single source for the rows: getProductList fills it, the adapter reads it by position, and
     * the wish-list callbacks change it in place. Each bean's isWish value picks that row's icon
     * and which request a tap sends.
     */
    private ArrayList<ArticleProductList.DataBean> showProductList = new ArrayList<>();
    /**
     * Created only after a successful list response; the wish-list callbacks call
     * notifyDataSetChanged on it.
     */
    private Dialog_Product_Dialog adapter;

    private String articleId;
    /**
     * Comma-joined product ids that setProductStr builds just before addListWish sends them.
     */
    private String productStr;
    /**
     * Cached login id, where empty means not logged in. It is re-read from UserSingle before each
     * wish request and when a FreshUserInfo event arrives, so a login made in Login_Activity is
     * picked up.
     */
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the no-title feature to be requested before setContentView; requesting
        // it after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus(true);
        setContentView(R.layout.layout_article_product_list);
        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        AutoUtils.setSize(this, true, 750, 1334);
        AutoUtils.auto(this);
        // Registered here and unregistered in onDestroy, so onEvent only receives events while
        // this activity exists.
        EventBus.getDefault().register(this);
        currentUserId = UserSingle.getInstance(this).getUserId();
        Intent intent = getIntent();
        // Without this extra, articleId stays null and is still put into the list request's
        // parameters.
        if (intent.hasExtra("articleId")) {
            articleId = intent.getStringExtra("articleId");
        }
        // Order matters: setRecyclerView needs the RecyclerView that initView looks up, and the
        // adapter is attached only later, when the list response arrives.
        initView();
        setRecyclerView();
        getProductList();
    }

    private void setProductStr() {
        // Rebuilt from scratch on each call. For example, ids 12 and 34 give "12,34," in the loop
        // and "12,34" after the trim.
        productStr = "";
        for (int i = 0; i < showProductList.size(); i++) {
            ArticleProductList.DataBean dataBean = showProductList.get(i);
            productStr += (dataBean.getProductId() + ",");
        }
        // Drops the trailing comma the loop leaves. With an empty list the string stays "" because
        // the trim is skipped.
        if (productStr.length() > 0) {
            productStr = productStr.substring(0, productStr.length() - 1);
        }
    }

    private void initView() {
        iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
        ll_add_collse = (Large_LinearLayout) findViewById(R.id.ll_add_collse);
        recycler_show_list = (RecyclerView) findViewById(R.id.recycler_show_list);
        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        ll_add_collse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("TAG", "点击全部添加");
                // Without a login id this opens Login_Activity instead of sending. Otherwise it
                // joins the ids first, because addListWish sends productStr as it stands.
                if (TextUtils.isEmpty(currentUserId)){
                    Intent intent = new Intent(Article_Product_List_Dialog.this, Login_Activity.class);
                    intent.putExtra("fromActivity", Article_Product_List_Dialog.class.getName());
                    intent.putExtra("operaType", FreshUserInfo.NORMAL);
                    startActivity(intent);
                }else {
                    setProductStr();
                    addListWish();
                }
            }
        });
    }

    private void setRecyclerView() {
        // Rows are stacked vertically; the adapter is attached later, in the list response.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_show_list.setLayoutManager(layoutManager);
    }

    private void getProductList() {
        Map<String, String> map_content = new HashMap<>();
        // Unlike the wish calls, the user id is optional here, so a logged-out user still gets the
        // list.
        if (!TextUtils.isEmpty(currentUserId)) {
            map_content.put("user_id", currentUserId);
        }
        map_content.put("article_id", articleId);
        // Unix time in whole seconds; for example, 1700000000123 ms / 1000 gives 1700000000.
        map_content.put("timestamp", new Date().getTime() / 1000 + "");
        // The signature is computed from the entries already in the map, so it must stay the last
        // put. A parameter added after it would not be part of its input.
        map_content.put("signature", MD5Util.sortString(map_content));
        HttpUrl.logUrl(HttpUrl.ARTICLE_PRODUCT_LIST, map_content);
        OkHttpUtils.post().url(HttpUrl.ARTICLE_PRODUCT_LIST)
                .params(map_content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure is only logged, so no adapter is set and the list shows nothing.
                        KLog.e("TAG", "获取文章产品列表：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "获取文章产品列表：" + response);
                        Gson gson = new Gson();
                        ArticleProductList articleProductList = gson.fromJson(response, ArticleProductList.class);
                        if (articleProductList.getStatus().equals("success")) {
                            // Rows are appended, not replaced, so anything already in the list is
                            // kept.
                            if (articleProductList.getData().size() > 0) {
                                showProductList.addAll(articleProductList.getData());
                            }
                            // The adapter is attached even for an empty result, in which case it
                            // shows no rows.
                            adapter = new Dialog_Product_Dialog(Article_Product_List_Dialog.this);
                            recycler_show_list.setAdapter(adapter);
                        }
                    }
                });
    }

    //添加心愿清单
    private void addWishList(final SimpleDraweeView iv_add_product, final int position) {
        // Re-read because the user may have logged in since onCreate.
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Read before the request, so the id in the posted event belongs to the tapped row even
        // though the callback runs later.
        final String productId = showProductList.get(position).getProductId();
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Article_Product_List_Dialog.this, Login_Activity.class);
            intent.putExtra("fromActivity", Article_Product_List_Dialog.class.getName());
            intent.putExtra("operaType", FreshUserInfo.NORMAL);
            startActivity(intent);
        } else {
            KLog.e("TAG", "userId:" + currentUserId);
            KLog.e("TAG", "productId:" + productId);
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            map_comment.put("productId", productId);
            map_comment.put("timestamp", new Date().getTime() / 1000 + "");
            // Same signing rule as in getProductList: the signature must be the last entry added.
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.URL_GOODS_ADD_WISH, map_comment);
            OkHttpUtils.post().url(HttpUrl.URL_GOODS_ADD_WISH)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "文章产品列表---添加心愿清单:" + e.getMessage());
                            Toast.makeText(Article_Product_List_Dialog.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---添加心愿清单：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Article_Product_List_Dialog.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                // Marking the bean makes the next bind show the added icon and
                                // sends the next tap to deleteWishList.
                                showProductList.get(position).setIsWish("1");
                                // Plays a gif on the tapped button first; the list is redrawn only
                                // when the timer below fires.
                                ImageLoader.loadImage(iv_add_product, "http://pic.app-assets.example/gress.gif");
                                // A TimerTask runs on the Timer's own thread. This one-shot task
                                // therefore cancels the timer to end that thread and hands
                                // notifyDataSetChanged to the UI thread, where adapter updates
                                // belong. The 1000 ms delay leaves the gif visible for a second
                                // before the rebind swaps in the wished icon.
                                final Timer timer = new Timer();
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                };
                                timer.schedule(task, 1000);

                                // Posted with code 2 after a single add. deleteWishList posts code
                                // 1, and addListWish posts code 2 once per product.
                                EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(), 2,
                                        null, productId));
                            }
                        }
                    });
        }
    }

    //心愿清单删除产品
    private void deleteWishList(final int position) {
        currentUserId = UserSingle.getInstance(this).getUserId();
        // Taken from the row at this position before the request, so the event names the product
        // that was removed.
        final String productId = showProductList.get(position).getProductId();
        Map<String, String> map_comment = new HashMap<>();
        map_comment.put("userId", currentUserId);
        map_comment.put("productId", productId);
        map_comment.put("timestamp", new Date().getTime() / 1000 + "");
        map_comment.put("signature", MD5Util.sortString(map_comment));
        HttpUrl.logUrl(HttpUrl.WISH_DELETE, map_comment);
        OkHttpUtils.post().url(HttpUrl.WISH_DELETE)
                .params(map_comment)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "文章产品列表---从心愿清单删除:" + e.getMessage());
                        Toast.makeText(Article_Product_List_Dialog.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "文章产品列表---从心愿清单删除：" + response);
                        Gson gson = new Gson();
                        HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                        Toast.makeText(Article_Product_List_Dialog.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                        if (httpNormal.getStatus().equals("success")) {
                            // Resetting isWish to "0" restores the add icon on rebind, which here
                            // happens at once with no delay.
                            showProductList.get(position).setIsWish("0");
                            adapter.notifyDataSetChanged();

                            EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(), 1,
                                    null, productId));
                        }
                    }
                });
    }

    private void addListWish() {
        currentUserId = UserSingle.getInstance(Article_Product_List_Dialog.this).getUserId();
        // Checked again because addListWish reads the id afresh instead of trusting the click
        // handler's copy.
        if (TextUtils.isEmpty(currentUserId)) {
            Intent intent = new Intent(Article_Product_List_Dialog.this, Login_Activity.class);
            // This branch gives Login_Activity Goods_Info_Activity's name and the GOODS_ADD_WISH
            // type as its origin. The other login branches in this class pass this class and
            // NORMAL.
            intent.putExtra("fromActivity", Goods_Info_Activity.class.getName());
            intent.putExtra("operaType", FreshUserInfo.GOODS_ADD_WISH);
            startActivity(intent);
        } else {
            KLog.e("TAG", "userId:" + currentUserId);
            KLog.e("TAG", "productStr:" + productStr);
            Map<String, String> map_comment = new HashMap<>();
            map_comment.put("userId", currentUserId);
            // A single field carries all ids, so setProductStr must have run first.
            map_comment.put("productStr", productStr);
            map_comment.put("timestamp", new Date().getTime() / 1000 + "");
            map_comment.put("signature", MD5Util.sortString(map_comment));
            HttpUrl.logUrl(HttpUrl.LIST_ADD_WISH, map_comment);
            OkHttpUtils.post().url(HttpUrl.LIST_ADD_WISH)
                    .params(map_comment)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e("TAG", "文章产品列表---批量添加心愿清单:" + e.getMessage());
                            Toast.makeText(Article_Product_List_Dialog.this, "连接网络失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("TAG", "产品详情---批量添加心愿清单：" + response);
                            Gson gson = new Gson();
                            HttpNormal httpNormal = gson.fromJson(response, HttpNormal.class);
                            Toast.makeText(Article_Product_List_Dialog.this, httpNormal.getMessage(), Toast.LENGTH_SHORT).show();
                            if (httpNormal.getStatus().equals("success")) {
                                // On success every row is marked wished before a single redraw.
                                // Then one event is posted per product, so three rows give three
                                // code-2 events.
                                for (int i = 0; i < showProductList.size(); i++) {
                                    showProductList.get(i).setIsWish("1");
                                }
                                adapter.notifyDataSetChanged();
                                for (int i = 0; i < showProductList.size(); i++) {
                                    ArticleProductList.DataBean dataBean = showProductList.get(i);
                                    EventBus.getDefault().post(new ZhangCaoQingDanListener(getLocalClassName(), 2,
                                            null, dataBean.getProductId()));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Reads the outer showProductList directly instead of keeping its own copy, so changes made by
     * the wish-list callbacks appear after notifyDataSetChanged.
     */
    class Dialog_Product_Dialog extends RecyclerView.Adapter<Dialog_Product_Dialog.Dialog_Product_Holder> {

        private Context mContext;

        public Dialog_Product_Dialog(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Dialog_Product_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_article_product_dialog, parent, false);
            Dialog_Product_Dialog.Dialog_Product_Holder holder = new Dialog_Product_Dialog.Dialog_Product_Holder(view);
            // Applies to each inflated row the same AutoUtils scaling that onCreate applies to the
            // activity.
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Dialog_Product_Holder holder, final int position) {
            final ArticleProductList.DataBean dataBean = showProductList.get(position);
            RequestOptions requestOptions = new RequestOptions();
            // The goods_icon image shows while loading and also replaces an image that fails to
            // load.
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(dataBean.getImage()).into(holder.iv_product_icon);
            holder.tv_product_name.setText(dataBean.getChina_name());
            holder.tv_product_band.setText("品牌名：" + dataBean.getBrand_china_name());
            holder.tv_product_unit.setText("净含量：" + dataBean.getSpecification());
            // Only the exact value "0" counts as not wished. Any other value shows the wished
            // icon, and a tap then removes the product.
            if (dataBean.getIsWish().equals("0")) {
                holder.iv_add_product.setImageResource(R.mipmap.product_add_wish);
            } else {
                holder.iv_add_product.setImageResource(R.mipmap.product_add_wished);
            }
            // Each bind sets a new listener that captures this bind's bean and position, replacing
            // the listener from any earlier bind of the holder.
            holder.iv_add_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataBean.getIsWish().equals("0")) {
                        addWishList(holder.iv_add_product, position);
                    } else {
                        deleteWishList(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per entry, so the count follows showProductList as it grows or changes.
            return showProductList.size();
        }

        class Dialog_Product_Holder extends RecyclerView.ViewHolder {

            /**
             * iv_add_product is a SimpleDraweeView so addWishList can load the gif into it through
             * the Fresco ImageLoader, while setImageResource sets the static icons.
             */
            SimpleDraweeView iv_product_icon, iv_add_product;
            TextView tv_product_name, tv_product_band, tv_product_unit;


            public Dialog_Product_Holder(View itemView) {
                super(itemView);
                iv_product_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_product_icon);
                tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
                tv_product_band = (TextView) itemView.findViewById(R.id.tv_product_band);
                tv_product_unit = (TextView) itemView.findViewById(R.id.tv_product_unit);
                iv_add_product = (SimpleDraweeView) itemView.findViewById(R.id.iv_add_product);
            }
        }
    }

    //设置透明状态栏
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // When on, OR sets only this bit; otherwise AND with its complement clears only this bit.
        // Other flags are left as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Passing the params back through setAttributes is what makes the window apply the changed
        // flags.
        win.setAttributes(winParams);
    }

    @Override
    public void onBackPressed() {
        // The system back press goes through the default handling before the same AppManager call
        // that back() makes.
        super.onBackPressed();
        AppManager.getAppManager().finishActivity();
        // Called right after finishing, so closing uses the scale and slide-out animations instead
        // of the default ones.
        this.overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    /**
     * Used by the close button. Unlike onBackPressed, it skips the default back handling and
     * relies on AppManager to finish.
     */
    public void back() {
        AppManager.getAppManager().finishActivity();
        this.overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    @Subscribe
    public void onEvent(FreshUserInfo freshUserInfo) {
        // Refreshes the cached id after a user-info event, for example after a login started from
        // this screen, so the all-add button stops sending the user to Login_Activity.
        currentUserId = UserSingle.getInstance(this).getUserId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Also passes this instance to AppManager, which added it to its stack in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
