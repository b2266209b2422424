/*
 * Holds a display name, a path and an isProduct flag as public mutable fields.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class RichBean {
    public String desName;
    public boolean isProduct;
    public String path;
}
