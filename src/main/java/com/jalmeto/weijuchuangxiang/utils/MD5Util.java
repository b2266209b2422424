package com.jalmeto.weijuchuangxiang.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signing: every request sends signature = sortString(all its other parameters).
 */
public class MD5Util {

    /**
     * Signs the request parameters: every entry except "signature", sorted by key, joined as
     * key=value with "&amp;", then the MD5 of the UTF-8 bytes as 32 lowercase hex characters.
     * For example {timestamp=1, userId=5} signs "timestamp=1&amp;userId=5".
     */
    public static String sortString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if ("signature".equals(key)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(key).append("=").append(params.get(key));
        }
        return md5(builder.toString());
    }

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lowercase hex characters.
     */
    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
