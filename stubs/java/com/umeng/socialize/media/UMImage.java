// Stand-in for UMImage of the Umeng social SDK (a plain stand-in): the image of a share, from a
// resource id or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
