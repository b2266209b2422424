/*
 * Builds a ViewPager with a row of dots over its bottom edge inside a FrameLayout; setImagesUrl
 * copies the URLs into the list the adapter reads, rebuilds pages and dots, returns to the first
 * page and restarts the timer. A single Runnable posted on this view's queue advances the page and
 * reposts itself; attaching restarts it and detaching removes it. Selecting a page, by timer or by
 * hand, recolours the dots, and each page's click passes its position to the optional item-click
 * listener.
 */
package com.jalmeto.weijuchuangxiang.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The image carousel at the top of the home page: one page per image URL, a row of dots at the
 * bottom marking the current page, a turn to the next page every three seconds (back to the first
 * after the last) while it is on screen, and a click that reports the page position.
 */
public class TopBanner extends FrameLayout {
    /**
     * Milliseconds between automatic turns, and before the first turn after a restart.
     */
    private static final long AUTO_SCROLL_DELAY = 3000;
    private final ViewPager viewPager;
    private final LinearLayout dotsLayout;
    private final List<String> imagesUrl = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // With one image or none there is nothing to turn to, but the runnable still reposts
            // itself below.
            if (imagesUrl.size() > 1) {
                // Wraps with modulo: with 4 images, page 3 goes to (3 + 1) % 4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imagesUrl.size());
            }
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public TopBanner(Context context) {
        this(context, null);
    }

    public TopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Added first, so the dots, added later, are drawn over the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dotsLayout, dotsParams);
        // The adapter reads imagesUrl directly, so the pager has no pages until setImagesUrl fills
        // it.
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setImagesUrl(List<String> urls) {
        imagesUrl.clear();
        // The URLs are copied in, so later changes to the caller's list do not change the pages
        // unnoticed.
        imagesUrl.addAll(urls);
        // Must follow the refill, because ViewPager has to be told of a changed count before it
        // lays out again.
        viewPager.getAdapter().notifyDataSetChanged();
        // False jumps to the first page without animation.
        viewPager.setCurrentItem(0, false);
        dotsLayout.removeAllViews();
        // One 6dp dot with 3dp side margins per image; an empty list leaves no dots.
        for (int i = 0; i < imagesUrl.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dotsLayout.addView(dot, params);
        }
        // Lights the first dot directly, since the jump to page 0 above does not go through
        // onPageSelected when the pager is already there.
        updateDots(0);
        // Resets the timer so the first page stays up for a full interval.
        restartAutoScroll();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Also restarts the timer for a banner shown again after being removed; restartAutoScroll
        // removes any pending post before posting, so one at most is queued.
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the runnable would keep reposting itself while the view is off screen.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    private void restartAutoScroll() {
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, AUTO_SCROLL_DELAY);
    }

    private void updateDots(int current) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            // A new oval drawable per dot on each call: the current page's dot is opaque white,
            // the rest half-transparent white.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
            dotsLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Adds 0.5 to round to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imagesUrl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each image is loaded when the pager creates its page, into an ImageView cropped to
            // fill it.
            Glide.with(getContext()).load(imagesUrl.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed per page, so the reported index is the page's place in
                    // imagesUrl.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops a page the pager no longer keeps near the current one.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the list of images is replaced.
            return POSITION_NONE;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
