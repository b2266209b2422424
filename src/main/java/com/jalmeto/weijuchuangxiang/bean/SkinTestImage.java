/*
 * Groups two name strings, a selection type, a pair of float sizes, an ImageView with int sizes
 * and an id, using plain getters and setters with no logic.
 */
package com.jalmeto.weijuchuangxiang.bean;

import android.widget.ImageView;

public class SkinTestImage {

    /**
     * An int with default 0 and no range check; which values are allowed is decided by the code
     * that reads it.
     */
    private int selectType;

    private String name_english;
    private String name_chain;
    /**
     * with and height are floats while ivWith and ivHeight are ints, so the two pairs can hold
     * different precisions and are not kept in sync by this class.
     */
    private float with;
    private float height;
    /**
     * Holds a reference to a view object, not a copy, so the bean stays tied to the UI that
     * created that view.
     */
    private ImageView imageView;
    private int ivWith;
    private int ivHeight;
    private int ivId;


    public String getName_chain() {
        return name_chain;
    }

    public void setName_chain(String name_chain) {
        this.name_chain = name_chain;
    }

    public String getName_english() {
        return name_english;
    }

    public void setName_english(String name_english) {
        this.name_english = name_english;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public float getWith() {
        return with;
    }

    public void setWith(float with) {
        this.with = with;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getIvWith() {
        return ivWith;
    }

    public void setIvWith(int ivWith) {
        this.ivWith = ivWith;
    }

    public int getIvHeight() {
        return ivHeight;
    }

    public void setIvHeight(int ivHeight) {
        this.ivHeight = ivHeight;
    }

    public int getIvId() {
        return ivId;
    }

    public void setIvId(int ivId) {
        this.ivId = ivId;
    }

}
