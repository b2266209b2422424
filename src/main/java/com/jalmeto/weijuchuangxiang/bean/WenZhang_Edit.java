/*
 * Holds data used while composing an article: an optional product (chanpin), an image URL, text
 * content, an update-state flag, and references to the image and text views. Only plain accessors
 * are given; nothing here loads the image or keeps the views in step with the stored strings.
 */
package com.jalmeto.weijuchuangxiang.bean;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 发文章中需要用的信息
 */

public class WenZhang_Edit {
    /**
     * 产品信息
     */
    private SouSuoText chanpin;
    /**
     * bitmap_url and content start as empty strings rather than null, so reading them before any
     * setter call does not yield null.
     */
    private String bitmap_url = "";
    private SimpleDraweeView imageView;
    private TextView textView;
    private String content = "";
    private boolean isUpdateState = false;

    public SouSuoText getChanpin() {
        return chanpin;
    }

    public void setChanpin(SouSuoText chanpin) {
        this.chanpin = chanpin;
    }

    public boolean isUpdateState() {
        return isUpdateState;
    }

    public void setUpdateState(boolean updateState) {
        isUpdateState = updateState;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public String getBitmap_url() {
        return bitmap_url;
    }

    public void setBitmap_url(String bitmap_url) {
        this.bitmap_url = bitmap_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The text lists bitmap_url, content and chanpin only; the two views and isUpdateState are
     * left out.
     */
    @Override
    public String toString() {
        return "WenZhang_Edit{" +

                ", bitmap_url='" + bitmap_url + '\'' +
                ", content='" + content + '\'' +
                ", chanpin=" + chanpin +
                '}';
    }
}
