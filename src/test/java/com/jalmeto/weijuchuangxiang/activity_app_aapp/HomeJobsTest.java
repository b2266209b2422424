package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.content.Intent;

import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void smoke() throws Exception {
        String uid = SignedIn.newSession();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        Thread.sleep(3000);
        Waits.until("x", () -> true);
        System.out.println("NEXT " + shadowOf(home).getNextStartedActivity());
    }
}
