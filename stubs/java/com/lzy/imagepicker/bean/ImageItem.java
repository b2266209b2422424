// Stand-in for com.lzy.imagepicker.bean.ImageItem (ImagePicker library): one image file found on
// the device, handed back by ImageGridActivity.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Absolute path of the image file. */
    public String path;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }
}
