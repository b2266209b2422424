/*
 * Robolectric tests drive the screens that show another user's profile and wish list. Each test
 * seeds the viewed user and their records through Session's store, signs in as the viewer last,
 * and starts the screen with the viewed user's id. It then clicks and polls with Waits.until until
 * text, selection state, store links or toasts appear. The wish-list part hosts
 * ZhangCaoGoodsTypeFragment in a bare FragmentActivity, using the arguments the profile screen
 * would pass.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Grass_Water_Activity;
import com.jalmeto.weijuchuangxiang.activity_other_userinfo.UserInfo_Other_Activity;
import com.jalmeto.weijuchuangxiang.activity_other_userinfo.UserInfo_Other_Yinsi_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_zhangcao.ZhangCaoGoodsForOtherUserActivity;
import com.jalmeto.weijuchuangxiang.activity_user_zhangcao.ZhangCaoGoodsTypeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page and their wish list. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserJobsTest {

    @Before
    public void setUp() throws Exception {
        // JUnit calls this before each test; every test then creates the accounts and records it
        // relies on itself.
        Session.fresh();
    }

    /** The profile with its tabs, follow and unfollow, the privacy toggle, and watering their plant. */
    @Test
    public void viewAnotherUsersProfile() throws Exception {
        JsonObject other = Session.account("美妆博主");
        Session.article(other, "秋冬护肤清单");
        // These records are inserted before the page is built, so its first load can show the
        // heart and the plant.
        Session.store().insert("heart", json("userId", Session.id(other), "productId", "1", "content", "很滋润的面霜", "score", "80"));
        Session.store().insert("grass", json("userId", Session.id(other), "level", "1", "productId", "1"));
        // A watering record from the user to themselves; the plant-image check below relies on it.
        Session.store().insert("water", json("from", Session.id(other), "to", Session.id(other)));
        // Signing in after seeding means the page is viewed by a second account, not by the
        // profile's owner.
        JsonObject me = Session.signIn("访客");

        Intent intent = new Intent().putExtra("viewUserId", Session.id(other));
        UserInfo_Other_Activity page = Robolectric.buildActivity(UserInfo_Other_Activity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_user_info_username);
        // The profile loads asynchronously, so the test polls for the name before checking
        // anything else on the page.
        Waits.until("the profile", () -> "美妆博主".equals(name.getText().toString()));
        // Each tab title's count matches the one heart record and one article seeded above.
        Session.shown(page, "心得(1)");
        Session.shown(page, "文章(1)");
        Session.shown(page, "秋冬护肤清单");
        Session.shown(page, "很滋润的面霜");
        // their own watering today gives 10 of level 1's 100: the young plant
        assertEquals(page.getDrawable(R.mipmap.grass_1_1).getConstantState(),
                ((ImageView) page.findViewById(R.id.iv_user_grass)).getDrawable().getConstantState());

        TextView follow = page.findViewById(R.id.tv_user_atten);
        // The label before any click (+关注) differs from the label after unfollowing (加关注), and
        // each is asserted as the screen shows it.
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        Waits.until("followed", () -> "已关注".equals(follow.getText().toString()));
        // Besides the label, a follow link from viewer to viewed must exist in the store, and the
        // fan count shows 1.
        assertTrue(Session.store().linked("follow", Session.id(me), Session.id(other)));
        assertEquals("粉丝1", ((TextView) page.findViewById(R.id.tv_fenxi_count)).getText().toString());
        follow.performClick();
        Waits.until("unfollowed", () -> "加关注".equals(follow.getText().toString()));
        assertFalse(Session.store().linked("follow", Session.id(me), Session.id(other)));

        // The privacy screen's first switch hides the viewer's wish list from this user, which is
        // stored as a wishBlack link from me to other.
        page.findViewById(R.id.rl_right).performClick();
        UserInfo_Other_Yinsi_Activity privacy = Session.next(page, UserInfo_Other_Yinsi_Activity.class);
        Session.click(privacy.findViewById(R.id.iv_button1));
        Waits.until("hidden from them", () -> privacy.findViewById(R.id.iv_button1).isSelected());
        assertTrue(Session.store().linked("wishBlack", Session.id(me), Session.id(other)));

        page.findViewById(R.id.rl_grass_bg).performClick();
        Grass_Water_Activity grass = Session.next(page, Grass_Water_Activity.class);
        // The test waits for a click listener before clicking, since performClick on a view
        // without one does nothing.
        Waits.until("their plant", () -> grass.findViewById(R.id.rlay_watering).hasOnClickListeners());
        grass.findViewById(R.id.rlay_watering).performClick();
        // Only a new record from viewer to viewed matches. The seeded self-watering has from equal
        // to other's id, so it can't satisfy this wait.
        Waits.until("the watering on the server", () -> !Session.store().where("water",
                w -> Session.id(me).equals(Session.field(w, "from")) && Session.id(other).equals(Session.field(w, "to"))).isEmpty());
        Waits.until("the answer", () -> "浇水成功".equals(Session.toast()));
    }

    /**
     * A shared wish list shows all its categories; a private one offers to ask for access. (The
     * arguments are what UserInfo_Other_Activity passes: isWish = GET_OTHER_INFO's pri.)
     */
    @Test
    public void anotherUsersWishList() throws Exception {
        JsonObject open = Session.account("公开者");
        // Products 1 and 5 fall into different categories: the grid shows 护肤 with (1) and also 彩妆.
        Session.store().link("wish", Session.id(open), "1");
        Session.store().link("wish", Session.id(open), "5");
        JsonObject closed = Session.account("保密者");
        closed.addProperty("pri", 1);
        JsonObject me = Session.signIn("好奇者");

        FragmentActivity host = hostWishFragment(open, 1);
        Session.shown(host, "护肤");
        Session.shown(host, "(1)");
        Session.shown(host, "彩妆");
        // The grid is found by type in the view tree. Item 0 is 护肤, as the next screen's title
        // confirms.
        GridView grid = Session.find(host.getWindow().getDecorView(), GridView.class);
        shadowOf(grid).performItemClick(0);
        ZhangCaoGoodsForOtherUserActivity list = Session.next(host, ZhangCaoGoodsForOtherUserActivity.class);
        assertEquals("护肤", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        Session.shown(list, "水润保湿面霜");

        // With isWish 0, the fragment shows a 申请 button; tapping it stores a wishApply link from
        // viewer to viewed and answers with a toast.
        FragmentActivity privateHost = hostWishFragment(closed, 0);
        Session.shown(privateHost, "申请").performClick();
        Waits.until("the request on the server", () -> Session.store().linked("wishApply", Session.id(me), Session.id(closed)));
        Waits.until("the answer", () -> "申请已发送".equals(Session.toast()));
    }

    /**
     * ZhangCaoGoodsTypeFragment is built by UserInfo_Other_Activity (with its arguments) but never
     * put in its pager; here it is shown on its own with those arguments.
     */
    private static FragmentActivity hostWishFragment(JsonObject viewed, int isWish) {
        // The bundle carries the three keys the profile screen sets: the viewed id, a percent of 0
        // and the isWish flag.
        Bundle args = new Bundle();
        args.putString("viewUserId", Session.id(viewed));
        args.putDouble("percent", 0);
        args.putInt("isWish", isWish);
        ZhangCaoGoodsTypeFragment fragment = new ZhangCaoGoodsTypeFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment to the content view synchronously, so its views exist
        // when the caller starts looking for text.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Builds a flat object from alternating keys and values, all stored as strings. With an odd
     * count the last key is dropped: (a, 1, b) gives {a: "1"}.
     */
    private static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
