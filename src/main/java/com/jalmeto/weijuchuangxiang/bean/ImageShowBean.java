package com.jalmeto.weijuchuangxiang.bean;

import java.util.List;

/**
 * The images a web page asks to show full screen: their urls and the one to show first.
 */
public class ImageShowBean {

    private String currentIndex;
    private List<String> urls;

    public String getCurrentIndex() {
        return currentIndex;
    }

    public List<String> getUrls() {
        return urls;
    }
}
