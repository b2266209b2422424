/*
 * Stores one String in the public current field through the constructor. The six static text
 * fields are public but not final.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class CommuntIndex {
    /**
     * home界面 社区下的索引
     * 最新   最热
     */
    public static String ALL_ARTICLE = "最新";
    public static String HOT_ARTICLE = "最热";


    /**
     * fineold社区下的索引
     */
    public static String SEAM_ARTICLE = "同肤质好文";
    public static String ATTEN_ARTICLE = "关注";



    /**
     * yofo社区下的索引
     */

    public static String ATTEN_YOFO_TEST = "yofo测评";
    public static String ATTEN_YOFO_PINGDAO ="yofo频道";




    public CommuntIndex(String current) {
        this.current = current;
    }

    public String current;


}
