// Stand-in for JPushInterface of the JPush SDK (a plain stand-in: there is no push service here).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * No push service registers this device, so there is no registration id.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
