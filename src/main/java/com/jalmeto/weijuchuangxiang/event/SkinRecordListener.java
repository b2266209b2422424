/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.jalmeto.weijuchuangxiang.event;

public class SkinRecordListener {
}
