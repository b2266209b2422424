/*
 * Pairs a title with a selection flag in two public fields that start as null and false.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class TypeBean {
    public String title;
    public boolean isSelet;
}
