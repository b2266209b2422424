package com.jalmeto.weijuchuangxiang;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting in tests: the app's server answers come from OkHttp's threads and its timers from real
 * Timer threads, and both post to the main looper, which Robolectric runs only when it is idled.
 */
public final class Waits {

    private Waits() {
    }

    /** Idles the main looper (moving its clock on) until the condition holds; fails after 10 s. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
