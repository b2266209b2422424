package com.jalmeto.weijuchuangxiang.bean;

/**
 *     标题减少数量
 */
public class FreshPraiseTitleNum {
}
