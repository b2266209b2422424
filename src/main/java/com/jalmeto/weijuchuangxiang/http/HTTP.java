package com.jalmeto.weijuchuangxiang.http;

/**
 * Base hosts that every other url class joins paths onto.
 */
public class HTTP {


    /**
     * Not final, so it is not a compile-time constant. Classes that join paths onto it read its
     * value when they load, and later reassignments do not change strings already built.
     */
    public static String IP = "https://service.example";

    /**
     * Host used only for the rich-text page prefixes in RichUrl. The API checks that decide
     * rich-text versus simple pages use IP.
     */
    public static String RICH_IP = "http://mobile.example";

}
