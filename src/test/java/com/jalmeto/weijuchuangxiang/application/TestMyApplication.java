package com.jalmeto.weijuchuangxiang.application;

import com.facebook.soloader.SoLoader;

import stubserver.StandInServer;

/**
 * The application Robolectric creates for the tests and the start runner (it picks "Test" + the
 * manifest's application class). It starts the stand-in backend first, which points HTTP.IP at it,
 * and puts SoLoader in test mode, because Robolectric gives no nativeLibraryDir for Fresco's
 * SoLoader.init; then the app starts as usual.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StandInServer.get();
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
