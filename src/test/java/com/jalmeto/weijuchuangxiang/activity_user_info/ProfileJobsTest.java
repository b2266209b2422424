package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** J22: the Me tab shows the profile, counts and badges, and its entries open their screens. */
    @Test
    public void meTabShowsProfileAndOpensEntries() throws Exception {
        JsonObject fan = Session.account("粉丝甲");
        JsonObject me = Session.signIn("小美");
        Session.store().link("follow", Session.id(fan), Session.id(me));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_user).performClick();
        TextView name = home.findViewById(R.id.tv_user_info_username);
        TextView fans = home.findViewById(R.id.tv_fenxi_count);
        Waits.until("the profile on the Me tab", () -> "小美".equals(name.getText().toString()));
        Waits.until("the fan count", () -> "粉丝1".equals(fans.getText().toString()));
        assertEquals("Lv.1", ((TextView) home.findViewById(R.id.tv_user_info_user_level)).getText().toString());
        TextView badge = home.findViewById(R.id.tv_show_atten_count);
        Waits.until("the new-fan badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        int[] rows = {R.id.iv_setting, R.id.iv_user_icon, R.id.tv_user_info_user_level, R.id.rl_uesr_info_atten,
                R.id.rl_uesr_info_message, R.id.rl_uesr_info_address, R.id.rl_uesr_info_praise, R.id.rl_uesr_info_invite};
        String[] screens = {"UserInfo_Setting_Activity", "User_Info_Setting_Information", "UserInfo_Class_Activity",
                "UserInfo_Atten_Activity", "UserInfo_Message_Activity", "Address_Management", "UserInfo_Praise_Activity",
                "UserInfo_Invite_Activity"};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
    }
}
