package com.jalmeto.weijuchuangxiang.bean;

/**
 * The answer of the image server after an upload: the local name, the stored name (dstName) and the
 * image size.
 */
public class QINiuBean {

    private String dstName;
    private String height;
    private String srcName;
    private String width;

    public String getDstName() {
        return dstName;
    }

    public String getHeight() {
        return height;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getWidth() {
        return width;
    }
}
