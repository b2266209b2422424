// Stand-in for Phoenix of the unserved library com.facebook.fresco.helper (fresco-helper), on the
// served Fresco 1.13.0: start-up and prefetching of image URLs into Fresco's caches.
package com.facebook.fresco.helper;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

public class Phoenix {

    public static void init(Context context) {
        Fresco.initialize(context);
    }

    /**
     * Fetches and decodes the image into the memory cache.
     */
    public static void prefetchToBitmapCache(String url) {
        Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(ImageLoader.toUri(url)), null);
    }

    /**
     * Fetches the encoded image into the disk cache.
     */
    public static void prefetchToDiskCache(String url) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(ImageLoader.toUri(url)), null);
    }
}
