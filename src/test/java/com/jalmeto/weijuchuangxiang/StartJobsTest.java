package com.jalmeto.weijuchuangxiang;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Activities;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Product_Info_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.greendao.IsOpen;
import com.jalmeto.weijuchuangxiang.greendao.IsOpenSaveDao;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: LaunchActivity decides between the guide, the update screen,
 * the log-in screen and home from what is stored locally and what the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** Starts LaunchActivity and returns the first screen it opens. */
    private static Intent launch() throws Exception {
        // An empty intent is a plain start with no link or extras.
        return launch(new Intent());
    }

    private static Intent launch(Intent start) throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        Intent[] next = new Intent[1];
        // The intent is kept through the assignment inside the condition because Robolectric's
        // getNextStartedActivity removes what it returns, so a second call would not give it back.
        Waits.until("LaunchActivity to open a screen", () -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void notFirstOpen() {
        // A stored row with the flag 1 marks an earlier open; the first-open test shows
        // LaunchActivity adds such a row itself when none exists.
        IsOpen open = new IsOpen();
        open.setIsFirstOpen(1);
        IsOpenSaveDao.insertIsOpen(open);
    }

    /** An account the server knows, stored as signed in by an earlier open of the app. */
    private static void storedUser(String phone, String nickname) {
        JsonObject account = new JsonObject();
        account.addProperty("phone", phone);
        account.addProperty("password", "abc123");
        account.addProperty("nickname", nickname);
        User user = new User();
        // The id is the one the server's store assigns, so the local row and the server's user
        // match. That lets the restore fetch this nickname, as the second test checks.
        user.setUserId(StandInServer.get().store().insert("user", account).get("id").getAsString());
        user.setUserName(phone);
        user.setAccountStatus(User.ACCOUNT_USE);
        UserSaveDao.insertUser(user);
    }

    @Test
    public void firstOpenShowsTheGuideWhoseLastPageLeadsHome() throws Exception {
        Intent guideIntent = launch();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertEquals("the first open is remembered", 1, IsOpenSaveDao.getIsOpenList().size());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The pager goes to the last page, then back to the first, then to the last again. The
        // middle step checks that, with ViewPager's default offscreen limit of one, only page 0
        // and its neighbour stay as children.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        // Children appear only after a layout pass, so the looper is idled until the pager has
        // made some.
        Waits.until("the last guide page", () -> pager.getChildCount() > 0);
        pager.setCurrentItem(0, false);
        assertEquals("back on the first page only it and its neighbour stay", 2, pager.getChildCount());
        pager.setCurrentItem(last, false);
        // Several pages can be children at once, so the loop keeps the start button that is
        // visible rather than the first one found.
        View button = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.tv_kaiqi);
            if (page != null && page.getVisibility() == View.VISIBLE) {
                button = page;
            }
        }
        assertNotNull("the last page has the start button", button);
        button.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredSignedInUserIsRestoredAndLandsHomeWithFourTabs() throws Exception {
        storedUser("13800000011", "restored");
        notFirstOpen();

        Intent homeIntent = launch();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        assertEquals("restored", UserSingle.getInstance(null).getNickname());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        ViewPager tabs = (ViewPager) home.findViewById(R.id.view_content);
        assertEquals(4, tabs.getAdapter().getCount());
    }

    @Test
    public void withNoStoredUserTheLogInScreenOpens() throws Exception {
        notFirstOpen();
        assertEquals(Login_Activity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aNewerServerVersionOpensTheUpdateScreenAndAForcedOneHidesClose() throws Exception {
        JsonObject version = StandInServer.get().store().setting("version");
        notFirstOpen();
        try {
            // A server version one above the app's own code is enough to offer the update, and an
            // isForce of "1" makes it forced.
            version.addProperty("versionNumber", BuildConfig.VERSION_CODE + 1);
            version.addProperty("isForce", "1");
            Intent updateIntent = launch();
            assertEquals(UpdateActivity.class.getName(), updateIntent.getComponent().getClassName());

            UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, updateIntent).setup().get();
            View notes = update.findViewById(R.id.rl_update_view);
            // The notes panel becomes visible only once the server's answer is handled, so the
            // close icon is checked after it.
            Waits.until("the update notes", () -> notes.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, update.findViewById(R.id.iv_update_close).getVisibility());
        } finally {
            // The version setting is reset here so later tests do not start with an update on
            // offer.
            version.addProperty("versionNumber", BuildConfig.VERSION_CODE);
            version.addProperty("isForce", "0");
        }
    }

    /** A link opened while a not forced update is offered reaches its screen once the update is closed. */
    @Test
    public void aLinkOpenedWhileAnUpdateIsOfferedReachesItsScreenAfterClose() throws Exception {
        JsonObject version = StandInServer.get().store().setting("version");
        storedUser("13800000012", "linked");
        notFirstOpen();
        try {
            version.addProperty("versionNumber", BuildConfig.VERSION_CODE + 1);
            // The link carries module=product and productId=2. The test follows it through the
            // update screen and home to the product screen with that id.
            Intent updateIntent = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("yofo://app?module=product&productId=2")));
            UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, updateIntent).setup().get();
            View close = update.findViewById(R.id.iv_update_close);
            Waits.until("the update notes", () -> update.findViewById(R.id.rl_update_view).getVisibility() == View.VISIBLE);
            close.performClick();

            // The product screen is awaited from home, which shows that closing the update screen
            // passes the link on instead of dropping it.
            HomeActivity home = Activities.open(update, HomeActivity.class);
            Intent product = Activities.await(home);
            assertEquals(Product_Info_Activity.class.getName(), product.getComponent().getClassName());
            assertEquals("2", product.getStringExtra("productId"));

            // a link with no module opens home as it is
            UpdateActivity bare = Robolectric.buildActivity(UpdateActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("yofo://app"))).setup().get();
            Waits.until("the update notes", () -> bare.findViewById(R.id.rl_update_view).getVisibility() == View.VISIBLE);
            bare.findViewById(R.id.iv_update_close).performClick();
            // The check polls because home is started only after the close click is handled on the
            // looper, and its intent must carry no module extra.
            Waits.until("home with no module", () -> {
                Intent next = Activities.next(bare);
                return next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName()) && !next.hasExtra("module");
            });
        } finally {
            version.addProperty("versionNumber", BuildConfig.VERSION_CODE);
        }
    }
}
