package com.jalmeto.weijuchuangxiang.bean;

import android.graphics.Bitmap;

/**
 * An image of a rich-text article draft: its path and, while editing, its bitmap. Drafts are stored as
 * JSON; the bitmap is not written to it.
 */
public class RichImageBean {

    private String path;
    private transient Bitmap bitmap;

    public RichImageBean(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
