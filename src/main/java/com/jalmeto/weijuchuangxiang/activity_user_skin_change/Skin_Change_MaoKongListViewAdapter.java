/*
 * Shows up to three pore records as list rows, each with a time and an inner grid of images. Row n
 * reads times[n] for its time label and listViewlists[n] as a comma-separated image string.
 * getView splits that string into a list and hands it to a new GridViewAdapter set on the row's
 * MyInnerGridView. The inner adapter inflates one photo cell per image and loads each image with
 * Glide. Both adapters keep their holders in view tags, so recycled views skip inflation and view
 * lookup.
 */
package com.jalmeto.weijuchuangxiang.activity_user_skin_change;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui.MyInnerGridView;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.jalmeto.weijuchuangxiang.utils.DateUtil;

import java.util.ArrayList;
import java.util.StringTokenizer;

//毛孔 listviewAdapter
public class Skin_Change_MaoKongListViewAdapter extends BaseAdapter {
    /**
     * Parallel to listViewlists by index. It needs at least as many entries as getCount returns,
     * or the get call in getView throws.
     */
    ArrayList<String> times = new ArrayList<>();
    private ArrayList<String> listViewlists = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;


    public Skin_Change_MaoKongListViewAdapter(Context context, ArrayList<String> times, ArrayList<String> listViewlists) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.times = times;
        this.listViewlists = listViewlists;
    }

    @Override
    public int getCount() {
        // Caps the row count at three. With five records, only positions 0 to 2 are shown, and
        // times needs just three entries.
        if (listViewlists.size() <= 3) {
            return listViewlists.size();
        } else {
            return 3;
        }
    }

    @Override
    public Object getItem(int position) {
        return listViewlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reassigned on every getView call, so it refers only to the adapter of the row bound most
     * recently.
     */
    GridViewAdapter gridViewAdapter;

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_skinchange_maokong, parent, false);
            holder = new ViewHolder(contentView);
            AutoUtils.auto(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // The raw time string and the pattern go to DateUtil.stampToDate, and the result becomes
        // the row's label.
        holder.tvTime.setText(DateUtil.stampToDate(times.get(position), "yyyy.MM.dd HH:mm"));
        ArrayList<String> imageList = new ArrayList<>();
        // StringTokenizer drops empty tokens, so "a.jpg,,b.jpg" yields two images. An empty string
        // yields none and leaves the grid empty.
        StringTokenizer st = new StringTokenizer(listViewlists.get(position), ",");
        while (st.hasMoreElements()) {
            imageList.add(st.nextToken());
        }

        // A new inner adapter is built on every bind, so a recycled row shows this position's
        // images rather than those of the row it last held.
        gridViewAdapter = new GridViewAdapter(context, imageList);
        holder.gvTupian.setAdapter(gridViewAdapter);

        return contentView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.gv_tupian)
        MyInnerGridView gvTupian;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    //毛孔 GridViewAdapter
    class GridViewAdapter extends BaseAdapter {
        private ArrayList<String> gridViewlists = new ArrayList<>();
        private LayoutInflater inflater;
        private Context context;

        public GridViewAdapter(Context context, ArrayList<String> gridViewlists) {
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
            return gridViewlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder2 vh;
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.item_skinchange_maokong_photo, parent, false);
                AutoUtils.auto(contentView);
                vh = new ViewHolder2();
                // The photo view is looked up by id directly here, because ViewHolder2 has no
                // ButterKnife bindings.
                vh.gridIv = (ImageView) contentView.findViewById(R.id.iv_photo);
                contentView.setTag(vh);
            } else {
                vh = (ViewHolder2) contentView.getTag();
            }

            // Uses the launcher icon as placeholder and error image, where the featured grid uses
            // the goods icon.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_launcher);
            requestOptions.error(R.mipmap.ic_launcher);
            Glide.with(context).setDefaultRequestOptions(requestOptions).load(gridViewlists.get(position)).into(vh.gridIv);

            return contentView;
        }
    }

    /**
     * Tag object for a photo cell. It caches the image view so recycled cells skip findViewById.
     */
    static class ViewHolder2 {
        private ImageView gridIv;
    }
}
