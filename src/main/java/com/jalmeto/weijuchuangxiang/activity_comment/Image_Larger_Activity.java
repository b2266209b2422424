/*
 * Shows a swipeable full-screen gallery of images passed as one comma-separated URL string in the
 * "images" extra. onCreate splits that string into lists, reads an optional zero-based start index
 * and an optional "isDisplay" flag, then gives lists to a PagerAdapter whose pages are zoomable
 * PhotoViews loaded through Glide. The activity listens to its own pager so the "n/total" counter
 * follows the visible page, and tapping any image closes the screen.
 */
package com.jalmeto.weijuchuangxiang.activity_comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;
import com.jalmeto.weijuchuangxiang.utils.AutoUtils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * 展示大图片的Activity
 */

public class Image_Larger_Activity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPage;
    private TextView show_num;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * The same list object is handed to the adapter, so both see one set of URLs.
     */
    private ArrayList<String> lists = new ArrayList<String>();
    /**
     * Zero-based; the counter displays it plus one.
     */
    private int imagePosition = 0;

    /**
     * Exactly "1" shows the page counter; any other value hides it.
     */
    private String isDisplay="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppendMainBody(R.layout.activity_imageselect);
        String images = this.getIntent().getStringExtra("images");
        KLog.e("TAG", "展示图片页面接收到UrL：" + images);
        // StringTokenizer skips empty tokens, so "a,,b" yields two URLs and a trailing comma adds
        // none.
        StringTokenizer st = new StringTokenizer(images, ",");
        while (st.hasMoreElements()) {
            lists.add(st.nextToken());
        }
        if (getIntent().hasExtra("imagePosition")) {
            imagePosition = getIntent().getIntExtra("imagePosition", 0);
        }
        if (getIntent().hasExtra("isDisplay")) {
            isDisplay = getIntent().getStringExtra("isDisplay");
        }
        findViews();
        if(isDisplay.equals("1")){
            show_num.setVisibility(View.VISIBLE);
        }else{
            show_num.setVisibility(View.GONE);
        }
        mViewPagerAdapter = new ViewPagerAdapter(this, lists);

        viewPage.setAdapter(mViewPagerAdapter);
        // Must follow setAdapter, since the pager can only jump to a page once it knows the page
        // count.
        viewPage.setCurrentItem(imagePosition);
        viewPage.setOnPageChangeListener(this);
        // The int addition happens before string concatenation; for example, imagePosition 2 with
        // 5 images shows "3/5".
        show_num.setText(imagePosition + 1 + "/" + lists.size());

    }

    private void findViews() {
        viewPage = (ViewPager) findViewById(R.id.viewPager);
        show_num = (TextView) findViewById(R.id.show_num);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        imagePosition = position;
        show_num.setText(position + 1 + "/" + lists.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        ArrayList<String> photo = new ArrayList<String>();
        int type = 0;

        public ViewPagerAdapter(Context context, ArrayList<String> photo) {
            this.context = context;
            this.photo = photo;
        }

        @Override
        public int getCount() {
            return photo.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching to a parent; the view is added to the container
            // explicitly below.
            View view = LayoutInflater.from(Image_Larger_Activity.this).inflate(R.layout.activity_imageselect_item, null);
            AutoUtils.auto(view);
            final PhotoView imageView = (com.bm.library.PhotoView) view.findViewById(R.id.photoview);
            imageView.enable();
            // Lets the user zoom up to five times the fitted size.
            imageView.setMaxScale(5f);
            Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.goods_icon)
                    .error(R.mipmap.goods_icon)).load(photo.get(position)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
            container.addView(view);
            return view;
        }

        @Override

        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the same view that instantiateItem added, keeping the pager's cached page
            // count bounded.
            container.removeView(view);
        }
    }
}
