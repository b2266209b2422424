// Stand-in for ContextUtil of the Umeng social SDK: hands out the application context that
// UMShareAPI.get was given.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
