package com.jalmeto.weijuchuangxiang.application;

import com.facebook.soloader.SoLoader;
import com.jalmeto.weijuchuangxiang.app_utils.AppManager;
import com.lzy.imagepicker.ImagePicker;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import stubserver.StandInServer;

/**
 * The application Robolectric creates for the tests and the start runner (it picks "Test" + the
 * manifest's application class). It starts the stand-in backend first, which points HTTP.IP at it,
 * and puts SoLoader in test mode, because Robolectric gives no nativeLibraryDir for Fresco's
 * SoLoader.init; then the app starts as usual. Robolectric runs every test of a sandbox in one
 * class loader, so static state would pass from one test to the next; each test starts with it as
 * a new process would: ButterKnife's click debounce flag set (a post that a test ending right after
 * a click never runs sets it again), no EventBus subscribers (the activities and fragments of
 * earlier tests are never destroyed, so they stay registered and would take this test's events),
 * no signed-in UserSingle, an empty AppManager activity stack and ImagePicker's default settings.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        StandInServer.get();
        SoLoader.setInTestMode();
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(UserSingle.class, "instance", null);
        setStatic(AppManager.class, "instance", null);
        setStatic(ImagePicker.class, "instance", null);
        super.onCreate();
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
