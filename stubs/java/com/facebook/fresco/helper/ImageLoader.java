// Stand-in for ImageLoader of the unserved library com.facebook.fresco.helper (fresco-helper), on the
// served Fresco 1.13.0: loads a URL, a local file or a drawable resource into a SimpleDraweeView.
// A string without a scheme is taken as a local file path.
package com.facebook.fresco.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageLoader {

    public static void loadImage(SimpleDraweeView view, String url) {
        loadImage(view, url, null);
    }

    /**
     * Loads the image (animations such as GIFs play) and reports its progress to listener.
     */
    public static void loadImage(SimpleDraweeView view, String url, ControllerListener<ImageInfo> listener) {
        show(view, request(toUri(url), null, null), listener);
    }

    /**
     * Loads the image decoded at most at the view's size, to save memory.
     */
    public static void loadImageSmall(SimpleDraweeView view, String url) {
        loadImageSmall(view, url, null);
    }

    /**
     * As loadImageSmall(view, url), with postprocessor run over the decoded bitmap.
     */
    public static void loadImageSmall(SimpleDraweeView view, String url, BasePostprocessor postprocessor) {
        show(view, request(toUri(url), viewSize(view), postprocessor), null);
    }

    public static void loadFile(SimpleDraweeView view, String path) {
        show(view, request(fileUri(path), null, null), null);
    }

    /**
     * Loads a local file decoded at most at reqWidth x reqHeight.
     */
    public static void loadFile(SimpleDraweeView view, String path, int reqWidth, int reqHeight) {
        ResizeOptions resize = reqWidth > 0 && reqHeight > 0 ? new ResizeOptions(reqWidth, reqHeight) : null;
        show(view, request(fileUri(path), resize, null), null);
    }

    public static void loadDrawable(SimpleDraweeView view, int resId) {
        show(view, ImageRequestBuilder.newBuilderWithResourceId(resId).build(), null);
    }

    static Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() == null ? Uri.fromFile(new File(url)) : uri;
    }

    private static Uri fileUri(String path) {
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    private static ResizeOptions viewSize(SimpleDraweeView view) {
        int w = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
        int h = view.getLayoutParams() != null ? view.getLayoutParams().height : 0;
        if (w <= 0 || h <= 0) {
            w = view.getWidth();
            h = view.getHeight();
        }
        return w > 0 && h > 0 ? new ResizeOptions(w, h) : null;
    }

    private static ImageRequest request(Uri uri, ResizeOptions resize, BasePostprocessor postprocessor) {
        if (uri == null) {
            return null;
        }
        return ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resize)
                .setPostprocessor(postprocessor)
                .build();
    }

    private static void show(SimpleDraweeView view, ImageRequest request, ControllerListener<ImageInfo> listener) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(listener)
                .build());
    }
}
