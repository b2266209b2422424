/*
 * Feeds a grid of featured articles, where each cell shows the image, title and description of the
 * list entry at its position. getView inflates the cell layout only for a new cell, scales it with
 * AutoUtils, and stores a ViewHolder in the view's tag, so recycled cells reuse views that are
 * already bound. Images load through Glide with one icon serving as both placeholder and error
 * image. The constructor keeps the caller's list by reference, so changes the caller makes to it
 * are read by the next getCount or getView call.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.bean.ArticleBean;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;

import java.util.ArrayList;

//精选 gridViewAdapter
public class Skin_Change_JingXuan_GridViewAdapter extends BaseAdapter {
    private ArrayList<ArticleBean.DataListBean> gridViewlists = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public Skin_Change_JingXuan_GridViewAdapter(Context context, ArrayList<ArticleBean.DataListBean> gridViewlists) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.gridViewlists = gridViewlists;
    }

    @Override
    public int getCount() {
        return gridViewlists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position equal to the list size, for example 3 with three items.
        // Every other position goes straight to get, which throws for any other out-of-range
        // index.
        return position == gridViewlists.size() ? null : gridViewlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder vh;
        // A null contentView means there is no recycled cell to reuse. Otherwise the holder stored
        // in the tag is reused instead of binding the views again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_skinchange_jingxuan, parent, false);
            AutoUtils.auto(contentView);
            vh = new ViewHolder(contentView);
            contentView.setTag(vh);
        } else {
            vh = (ViewHolder) contentView.getTag();
        }

        // A fresh options object per cell sets the goods icon as both placeholder and error image
        // before Glide requests this position's article image.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.goods_icon);
        requestOptions.error(R.mipmap.goods_icon);
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(gridViewlists.get(position).getArticleImage()).into(vh.ivPhoto);

        vh.tvName.setText(gridViewlists.get(position).getTitle());
        vh.tvMiaoshu.setText(gridViewlists.get(position).getDescription());
        return contentView;
    }

    /**
     * Holds the cell's views bound by ButterKnife. getView writes only the photo, name and
     * description fields.
     */
    static class ViewHolder {
        @Bind(R.id.iv_photo)
        ImageView ivPhoto;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_miaoshu)
        TextView tvMiaoshu;
        @Bind(R.id.iv_userhead)
        ImageView ivUserhead;
        @Bind(R.id.tv_username)
        TextView tvUsername;
        @Bind(R.id.ll_shoucang)
        LinearLayout llShoucang;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
