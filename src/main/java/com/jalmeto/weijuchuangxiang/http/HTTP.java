package com.jalmeto.weijuchuangxiang.http;

/**
 * Base hosts that every other url class joins paths onto.
 */
public class HTTP {


    /**
     * Not final, so it is not a compile-time constant. Classes that join paths onto it read its
     * value when they load, and later reassignments do not change strings already built. The
     * system property "weiju.http.ip" points it at another server (a run or a test on this machine).
     */
    public static String IP = System.getProperty("weiju.http.ip", "https://service.example");

    /**
     * Host used only for the rich-text page prefixes in RichUrl. The API checks that decide
     * rich-text versus simple pages use IP. The system property "weiju.rich.ip" overrides it.
     */
    public static String RICH_IP = System.getProperty("weiju.rich.ip", "http://mobile.example");

}
