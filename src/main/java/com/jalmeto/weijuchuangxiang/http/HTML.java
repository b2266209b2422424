/*
 * Holds four fixed web page addresses that are static but not final, so any code can replace one
 * at run time.
 */
package com.jalmeto.weijuchuangxiang.http;

public class HTML {


    public static String ABOUT_AGREEMENT = "http://portal.example/about/agreement.html";

    public static String ABOUT_INDEX = "http://portal.example/about/index.html";

    public static String ABOUT_HELPSOURCE="http://portal.example/about/helpSource.html";

    public static String ABOUT_HELPDETAIL="http://portal.example/about/helpDetail.html";


}
