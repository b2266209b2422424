// Stand-in for com.lzy.imagepicker.view.CropImageView (ImagePicker library): only its Style, the
// shape of the crop frame, is used; ImageGridActivity does the crop itself.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        /** Crop to the focus width x height. */
        RECTANGLE,
        /** Crop to a square of the smaller of focus width and height. */
        CIRCLE
    }
}
