// Stand-in for JAnalyticsInterface of the JAnalytics SDK (a plain stand-in: nothing is reported).
// init keeps the context, which the app reads back from mContext.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {

    public static Context mContext;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        mContext = context;
    }

    public static void initCrashHandler(Context context) {
    }
}
