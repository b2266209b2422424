/*
 * Activity shown as a bottom dialog that lists the current user's wish-list products and returns
 * the id of the product the user picks. onCreate sets the window style and layout scaling,
 * registers with AppManager, reads the optional "title" and "index" extras, attaches the adapter
 * and requests the whole list as one page. The response fills showProductList, which the inner
 * adapter reads directly by position. Tapping a row puts "productId" into the launching intent and
 * finishes with RESULT_OK; the close button finishes with RESULT_CANCELED. showAlert builds a
 * yes/no confirmation that returns the same result through back().
 */
package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.GrassAllListBean;
import com.jalmeto.weijuchuangxiang.http.HttpUrl;
import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;
import com.jalmeto.weijuchuangxiang.ui.Large_RelativeLayout;
import com.jalmeto.weijuchuangxiang.ui.StarBar;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.MD5Util;
import com.jalmeto.weijuchuangxiang.utils.MathUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shihao.library.XRadioGroup;

import okhttp3.Call;

public class Grass_Product_List_Dialog extends Activity {

    private TextView tv_dialog_title;
    private ImageView iv_dialog_close;
    private RecyclerView recycler_show_list;
    private Dialog_Product_Dialog adapter;
    private String currentUserId;
    /**
     * Stage number used in the confirmation text; "1" unless the intent carries an "index" extra.
     */
    private String index = "1";

    /**
     * Shared with the inner adapter, which reads it by position; the response handler only ever
     * replaces its whole content.
     */
    private ArrayList<GrassAllListBean.DataListBean> showProductList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus(true);
        setContentView(R.layout.layout_grass_product_list);
        // Registered with AppManager here and passed to its finishActivity again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // AutoUtils is given the 750 by 1334 values before auto scales this activity's views.
        AutoUtils.setSize(this, true, 750, 1334);
        AutoUtils.auto(this);
        currentUserId = UserSingle.getInstance(this).getUserId();

        // Views are bound before the extras are read, because the title is written into
        // tv_dialog_title.
        initView();

        Intent intent = getIntent();
        if (intent.hasExtra("title")) {
            String title = intent.getStringExtra("title");
            tv_dialog_title.setText(title);
        }
        if (intent.hasExtra("index")) {
            index = intent.getStringExtra("index");
        }
        // The adapter is attached before the request starts, so notifyDataSetChanged in the
        // callback has a target.
        setRecyclerView();
        getWishList();
    }

    private void initView() {
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
        recycler_show_list = (RecyclerView) findViewById(R.id.recycler_show_list);

        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets RESULT_CANCELED explicitly so the caller can tell a close from a pick.
                setResult(Activity.RESULT_CANCELED);
                finish();
                // Called right after finish so the exit uses these animations instead of the
                // default one.
                overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
            }
        });
    }

    private void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_show_list.setLayoutManager(layoutManager);
        // The adapter keeps the activity as its context for inflating rows and loading images.
        adapter = new Dialog_Product_Dialog(this);
        recycler_show_list.setAdapter(adapter);
    }

    /**
     * 获得心愿清单
     */
    private void getWishList() {
        final Map<String, String> mapDatas = new HashMap<String, String>();
        // This endpoint takes the key userId, unlike the user_id used by the buy screen.
        mapDatas.put("userId", currentUserId);
        mapDatas.put("page", "1");
        // Page 1 with a page size of 100000 asks for the whole list at once; there is no paging
        // here.
        mapDatas.put("pageSize", "100000");
        mapDatas.put("timestamp", new Date().getTime() / 1000 + "");
        // Added last so the signature covers the four entries above.
        mapDatas.put("signature", MD5Util.sortString(mapDatas));
        HttpUrl.logUrl(HttpUrl.WISH_LIST, mapDatas);
        OkHttpUtils
                .post()
                .url(HttpUrl.WISH_LIST)
                .params(mapDatas)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        KLog.e("TAG", "小草dialog获取心愿清单" + e.toString());
                        Toast.makeText(Grass_Product_List_Dialog.this, "获取心愿清单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e("TAG", "小草dialog获取心愿清单" + response);
                        Gson gson = new Gson();
                        GrassAllListBean grassAllList = gson.fromJson(response, GrassAllListBean.class);
                        // Only a "success" status replaces the list; anything else shows the
                        // failure toast and keeps the current rows.
                        if (grassAllList.getStatus().equals("success")) {
                            // Cleared before adding so the list mirrors the latest response.
                            showProductList.clear();
                            List<GrassAllListBean.DataListBean> dataList = grassAllList.getDataList();
                            showProductList.addAll(dataList);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(Grass_Product_List_Dialog.this, "获取心愿清单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 弹窗确认是否选择该产品
     */
    public void showAlert(final String productId, final String productName) {
        final View view = View.inflate(this, R.layout.layout_alert_add_wish, null);
        // The inflated alert layout is scaled the same way as the activity.
        AutoUtils.auto(view);
        TextView tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_product_name.setText(productName);
        TextView tv_show_current = (TextView) view.findViewById(R.id.tv_show_current);
        // With index "3" the text reads "到第3关进行培养?".
        tv_show_current.setText("到第" + index + "关进行培养?");
        XRadioGroup rg_edit_choose = (XRadioGroup) view.findViewById(R.id.rg_edit_choose);
        // Not cancelable, so only a choice in the radio group closes it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        alertDialog.show();
        // Reacts to a change of checked button; the "false" choice only dismisses, the "true"
        // choice returns the product.
        rg_edit_choose.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup xRadioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_edit_choose_false:
                        alertDialog.dismiss();
                        break;
                    case R.id.rb_edit_choose_true:
                        alertDialog.dismiss();
                        // Reuses the launching intent as the result, so its original extras go
                        // back together with productId.
                        Intent intent = getIntent();
                        intent.putExtra("productId", productId);
                        setResult(Activity.RESULT_OK, intent);
                        // Finishes through AppManager instead of calling finish directly.
                        back();
                        break;
                }
            }
        });
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // The flag bit is set with OR or cleared with AND-NOT, then written back with
            // setAttributes so the window applies the change.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then AppManager is told to finish and the exit
        // animation is set.
        super.onBackPressed();
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    public void back() {
        AppManager.getAppManager().finishActivity();
        overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager after the system tears it down.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Inner, non-static adapter, so it reads showProductList and currentUserId of the enclosing
     * activity without copying them.
     */
    class Dialog_Product_Dialog extends RecyclerView.Adapter<Dialog_Product_Dialog.Dialog_Product_Holder> {

        private Context mContext;

        public Dialog_Product_Dialog(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Dialog_Product_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_product_show, parent, false);
            Dialog_Product_Holder holder = new Dialog_Product_Holder(view);
            AutoUtils.auto(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Dialog_Product_Holder holder, int position) {
            // Bound strictly by position, so the item count and the list must change together, as
            // they do through notifyDataSetChanged.
            final GrassAllListBean.DataListBean dataListBean = showProductList.get(position);
            RequestOptions requestOptions = new RequestOptions();
            // The same icon is shown while loading and when the image fails to load.
            requestOptions.placeholder(R.mipmap.goods_icon);
            requestOptions.error(R.mipmap.goods_icon);
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(dataListBean.getImage())
                    .into(holder.iv_item_product_cover);
            holder.tv_item_product_title.setText(dataListBean.getChina_name());
            holder.tv_item_product_band.setText(dataListBean.getEnglish_name());
            holder.tv_item_product_discuss_count.setText(dataListBean.getScore_person());
            // The raw score is divided by 100 for the star mark, e.g. "8500" gives 85.0; that
            // value is then passed to MathUtils.divide with 20.0 for the text.
            Double score = Double.parseDouble(dataListBean.getScore()) / 100;
            holder.star_item_product_score.setStarMark(score);
            // The "0.00" pattern always prints two decimals, e.g. 4.5 becomes "4.50".
            DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
            holder.tv_item_product_socre.setText(df.format(MathUtils.divide(score, 20.0)) + "分");
            // The skin-match circle is filled only when a user id exists; skin_percent is divided
            // by 100, so "7500" gives 75.0. Otherwise the block is made INVISIBLE, which keeps its
            // space in the row.
            if (!TextUtils.isEmpty(currentUserId)) {
                double similarity = Double.parseDouble(dataListBean.getSkin_percent()) / 100;
                holder.circle_plan_number.setProgress(similarity);
            } else {
                holder.ll_match_skin.setVisibility(View.INVISIBLE);
            }
            // A new listener is set on every bind, replacing the one on a recycled holder, so each
            // tap uses this row's bean.
            holder.rl_product_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.e("TAG", "选中某个产品");
                    // Like showAlert, reuses the launching intent and adds productId to it.
                    Intent intent = getIntent();
                    String productId = dataListBean.getProductId();
                    intent.putExtra("productId", productId);
                    KLog.e("TAG", "productId:" + productId);
                    setResult(Activity.RESULT_OK, intent);
                    // Finishes directly rather than through AppManager; the animation call must
                    // follow finish.
                    finish();
                    overridePendingTransition(R.anim.scale_big, R.anim.slide_out_bottom);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so rows appear only after the response has filled it.
            return showProductList.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does not search the
         * layout again.
         */
        class Dialog_Product_Holder extends RecyclerView.ViewHolder {

            Large_RelativeLayout rl_product_click;
            SimpleDraweeView iv_item_product_cover;
            TextView tv_item_product_title;
            TextView tv_item_product_band;
            TextView tv_item_product_discuss_count;
            StarBar star_item_product_score;
            TextView tv_item_product_socre;
            LinearLayout ll_match_skin;
            CircleProgressView circle_plan_number;

            public Dialog_Product_Holder(View itemView) {
                super(itemView);
                rl_product_click = (Large_RelativeLayout) itemView.findViewById(R.id.rl_product_click);
                iv_item_product_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_product_cover);
                tv_item_product_title = (TextView) itemView.findViewById(R.id.tv_item_product_title);
                tv_item_product_band = (TextView) itemView.findViewById(R.id.tv_item_product_band);
                tv_item_product_discuss_count = (TextView) itemView.findViewById(R.id.tv_item_product_discuss_count);
                star_item_product_score = (StarBar) itemView.findViewById(R.id.star_item_product_score);
                tv_item_product_socre = (TextView) itemView.findViewById(R.id.tv_item_product_socre);
                ll_match_skin = (LinearLayout) itemView.findViewById(R.id.ll_match_skin);
                circle_plan_number = (CircleProgressView) itemView.findViewById(R.id.circle_plan_number);
            }
        }
    }
}
