package com.jalmeto.weijuchuangxiang.application;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import stubserver.StandInServer;

/**
 * The application Robolectric creates for the tests and the start runner (it picks "Test" + the
 * manifest's application class). It starts the stand-in backend first, which points HTTP.IP at it,
 * and puts SoLoader in test mode, because Robolectric gives no nativeLibraryDir for Fresco's
 * SoLoader.init; then the app starts as usual. ButterKnife's click debounce is one static flag,
 * set again by a post that a test ending right after a click never runs: each test starts with it
 * set, as a new process would.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StandInServer.get();
        SoLoader.setInTestMode();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
