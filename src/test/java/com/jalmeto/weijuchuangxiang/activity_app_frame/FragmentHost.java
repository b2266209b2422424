package com.jalmeto.weijuchuangxiang.activity_app_frame;

import android.support.v4.app.Fragment;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.base.BaseFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: a plain screen that hosts one of the fragments HomeActivity builds but never
 * shows (the old home, community and skin tabs), the way HomeActivity's pager would host it.
 */
public class FragmentHost extends BaseFragmentActivity {

    private static final List<ActivityController<FragmentHost>> OPEN = new ArrayList<>();

    /** Starts a host showing the fragment and returns it. */
    public static FragmentHost show(Fragment fragment) {
        ActivityController<FragmentHost> controller = Robolectric.buildActivity(FragmentHost.class).setup();
        OPEN.add(controller);
        FragmentHost host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.layMainBody, fragment).commitNow();
        return host;
    }

    /** Closes the hosts shown so far (so they draw no more once their test is over). */
    public static void closeAll() {
        for (ActivityController<FragmentHost> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }
}
