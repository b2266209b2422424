package com.jalmeto.weijuchuangxiang.app_utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open activities, oldest first. Activities add themselves in onCreate and take
 * themselves out in onDestroy with finishActivity(this).
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** The activity added last, or null when none is open. */
    private Activity currentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /** Finishes the activity added last (the one on screen) and takes it off the stack. */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    /**
     * Takes the activity off the stack and finishes it unless it is already finishing; an
     * activity that is not on the stack (or null) is only finished.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Finishes every open activity and empties the stack. */
    private void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Quits the app by finishing every open activity, so nothing of it stays on screen or in the
     * back stack.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
