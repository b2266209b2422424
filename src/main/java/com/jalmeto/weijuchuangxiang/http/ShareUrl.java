/*
 * Holds fixed share-link prefixes and builds product-comment links, using a fixed host rather than
 * HTTP.IP.
 */
package com.jalmeto.weijuchuangxiang.http;

public class ShareUrl {
    /**
     * 产品详情分享链接，后接 productId
     */
    public static String RICH_PRODUCT = "http://portal.example/product/detail?productId=";


    /**
     * 产品评论详情分享链接
     */
    public static String getProductComment(String productId , String commentId) {
        // Ids are joined unencoded, so "7" and "15" give "...?productId=7&commentId=15", and a
        // null id becomes "null".
        String productCommentUrl = "http://portal.example/product/commentDetail?productId=" + productId + "&commentId=" + commentId ;
        return productCommentUrl;
    }

    /**
     * 测肤报告详情，后接 userId
     */
    public static String RICH_FACEINFO = "http://portal.example/test/faceInfo?userId=";
}
