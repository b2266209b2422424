package com.jalmeto.weijuchuangxiang.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmeto.weijuchuangxiang.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * The image picker's loader: shows the picked files (thumbnails and previews) with Glide.
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.image_loader_placeholder)
                .error(R.color.image_loader_placeholder)
                .centerCrop();
        // Without a usable size the view's own size is used.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(options)
                .into(imageView);
    }
}
