/*
 * Four public values set once by the constructor: the share and comment Strings, a from code held
 * as a String, and an int position.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class FreshTrialInfo {

    public String share;
    public String comment;

    public String from; //来自于首页 还是发现页面刷新   1、是首页  2、是发现页面

    public int position;

    public FreshTrialInfo(String share, String comment, String from, int position) {
        this.share = share;
        this.comment = comment;
        this.from = from;
        this.position = position;
    }
}
