/*
 * Ties a SimpleDraweeView and a second ImageView held as delete_image to a path, a desname string
 * and an upType value, with plain accessors and no logic.
 */
package com.jalmeto.weijuchuangxiang.bean;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

public class User_Info_Choose{

    /**
     * Both view fields hold references to existing views, not copies, so the bean lives alongside
     * the UI that owns them.
     */
    private SimpleDraweeView imageView;
    private String path;
    private ImageView delete_image;
    private String desname;
    /**
     * Starts at -1 rather than 0, so a value never set can be told apart from 0; what other values
     * mean is decided by callers.
     */
    private int upType = -1;

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setImageView(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageView getDelete_image() {
        return delete_image;
    }

    public void setDelete_image(ImageView delete_image) {
        this.delete_image = delete_image;
    }

    public String getDesname() {
        return desname;
    }

    public void setDesname(String desname) {
        this.desname = desname;
    }


    public int getUpType() {
        return upType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }
}
