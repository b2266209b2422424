// Stand-in for com.lzy.imagepicker.loader.ImageLoader (ImagePicker library): the app plugs its own
// image loading (utils.PicassoImageLoader) into the picker through this interface.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    /** Shows the image file at path in imageView, scaled to about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
