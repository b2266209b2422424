/*
 * Adapter for a product grid. It recycles row views through a ViewHolder stored in each row's tag.
 * Each row loads the product image with Glide, shows the name and the brand, with a fallback when
 * the brand is empty, and opens Product_Info_Activity with that product's id when tapped. It
 * stores the list passed in by the caller, so the caller's changes appear after the grid is
 * refreshed.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.bean.ProductSeam;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

import java.util.ArrayList;

/**
 * 皮肤换新 单品适配器
 *
 */
public class Skin_Change_DanPin_GridView_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The empty default list is replaced by the constructor, which stores the caller's list itself
     * rather than a copy.
     */
    private ArrayList<ProductSeam> gridViewlists = new ArrayList<ProductSeam>();
    public Skin_Change_DanPin_GridView_Adapter(Context context, ArrayList<ProductSeam> gridViewlists) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.gridViewlists = gridViewlists;
    }

    @Override
    public int getCount() {
        return gridViewlists.size();
    }

    @Override
    public Object getItem(int position) {
        return gridViewlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the product.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup listView) {
        ViewHolder vh;
        // A view is inflated, passed through AutoUtils.auto and given a holder only when the grid
        // has no recycled row to offer; recycled rows reuse the holder found in their tag.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_skinchange_guanzhudanpin, listView, false);
            AutoUtils.auto(contentView);
            vh = new ViewHolder(contentView);
            contentView.setTag(vh);
        } else {
            vh = (ViewHolder) contentView.getTag();
        }
        // Shared field that each getView call overwrites, which is why the click handler below
        // looks up the product by position instead of reading this field.
        productSeam = gridViewlists.get(position);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        requestOptions.error(R.mipmap.ic_launcher);
        // Shows the launcher icon while the image loads and if it fails.
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(productSeam.getImage()).into(vh.ivGoodsShow);
        vh.tvGoodsName.setText(productSeam.getChina_name());
        String brand = productSeam.getBrand_china_name();
        // A null or empty brand becomes "暂无", so the row reads "品牌名：暂无" instead of a bare label.
        if (brand == null || brand.equals("")) {
            brand = "暂无";
        }
        vh.tvGoodsBrand.setText("品牌名：" + brand);
        vh.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the detail screen through the context stored in
                // JAnalyticsInterface.mContext, not the adapter's context; the product id is read
                // at click time from the captured position.
                Intent intent = new Intent(JAnalyticsInterface.mContext, Product_Info_Activity.class);
                intent.putExtra("productId", gridViewlists.get(position).getProductId());
                JAnalyticsInterface.mContext.startActivity(intent);
            }
        });
        return contentView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_goods_show)
        SimpleDraweeView ivGoodsShow;
        @Bind(R.id.tv_goods_name)
        TextView tvGoodsName;
        @Bind(R.id.tv_goods_brand)
        TextView tvGoodsBrand;
        /**
         * Row root kept by hand, not bound by ButterKnife, so the whole cell can take the click.
         */
        View mainView;

        ViewHolder(View view) {
            mainView = view;
            ButterKnife.bind(this, view);
        }

    }

    ProductSeam productSeam;
}
