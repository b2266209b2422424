/*
 * Glide hands each loaded bitmap to transform, which returns a new circular bitmap. equals,
 * hashCode and updateDiskCacheKey give every instance one identity built from ID, so Glide's
 * memory and disk caches treat results from any instance as the same transformation.
 */
package com.jalmeto.weijuchuangxiang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation for round avatars: the centred square of the image, the size of its
 * shorter side, drawn as a circle on a transparent background.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "com.jalmeto.weijuchuangxiang.utils.GlideCircleTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * The context is unused; only the default superclass constructor runs.
     */
    public GlideCircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output is the source's shorter side square; outWidth and outHeight are ignored.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // x and y centre the crop: a 300 x 400 image gives size 300, x 0, y 50.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // Pixels outside the circle must stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Detaches the canvas from result before returning it.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Same bytes for every instance, matching equals, so disk cache keys agree.
        messageDigest.update(ID_BYTES);
    }
}
