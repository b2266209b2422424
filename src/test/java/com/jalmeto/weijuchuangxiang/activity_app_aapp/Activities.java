package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.app.Activity;
import android.content.Intent;

import com.jalmeto.weijuchuangxiang.Waits;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support: follows the activities a screen starts (from itself or the application). */
public final class Activities {

    private Activities() {
    }

    /** The next activity started from the screen or the application, or null. */
    public static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // the runtime permission requests of the home screen are no screens of the app
        return next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) ? next(from) : next;
    }

    /** Forgets the activities started so far. */
    public static void drain(Activity from) {
        while (next(from) != null) {
            // drop it
        }
    }

    /** Waits until the screen starts an activity and returns its intent. */
    public static Intent await(Activity from) throws Exception {
        Intent[] found = new Intent[1];
        Waits.until("a started activity", () -> (found[0] = next(from)) != null);
        return found[0];
    }

    /** Waits for the screen to start the given activity and builds it from that intent. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        Intent intent = await(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
