package com.jalmeto.weijuchuangxiang.bean;

import java.io.File;

/**
 * An image picked for upload: its local path and file, the name it got on the image server
 * (desName; "" until uploaded, as path is "" until one is picked), what it is for (type, e.g.
 * "cover") and its upload state (upType: -1 not uploaded yet,
 * 0 uploading, 1 failed, 2 uploaded).
 */
public class ImageBean {

    private String desName = "";
    private File file;
    private String path = "";
    private String type;
    private int upType = -1;

    public String getDesName() {
        return desName;
    }

    public void setDesName(String desName) {
        this.desName = desName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUpType() {
        return upType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }
}
