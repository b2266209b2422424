/*
 * Logs only the bare message, without the caller's file, line and method header that KLog puts in
 * front of it.
 */
package com.socks.library;

import android.util.Log;

/**
 * Stand-in for the unserved KLog logging library: hands every call on to android.util.Log.
 */
public class KLog {
    private static final String DEFAULT_TAG = "KLog";
    private static boolean enabled = true;

    public static void e(Object msg) {
        if (enabled) {
            Log.e(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object... msgs) {
        if (enabled) {
            Log.e(tag, join(msgs));
        }
    }

    public static void init(boolean showLog) {
        enabled = showLog;
    }

    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        return sb.toString();
    }
}
