package com.jalmeto.weijuchuangxiang.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 for request bodies sent with is_base64=1 (the rich-text article and report content).
 */
public class BaseUtils {

    /**
     * Base64 of the UTF-8 bytes of text, on one line (no line breaks), e.g. "a" gives "YQ==".
     */
    public static String getBase64(String text) {
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
