package com.jalmeto.weijuchuangxiang.bean;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * An image block of the old editors: its url and the view that shows it.
 */
public class WenZhangContetShow {

    private SimpleDraweeView imageView;
    private String url;

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
