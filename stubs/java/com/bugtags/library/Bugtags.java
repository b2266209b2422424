// Stand-in for Bugtags of the Bugtags crash-reporting SDK (a plain stand-in: nothing is reported).
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public class Bugtags {

    public static void start(String appKey, Application application, int event) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
