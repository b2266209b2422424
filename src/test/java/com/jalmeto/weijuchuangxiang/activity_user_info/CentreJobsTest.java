/*
 * Drives the personal-centre screens under Robolectric against records seeded into Session's
 * store: notification lists, fan and follow lists, level pages and help, invitations, liked items,
 * the Me tab's grass picture and the gear's log-in route. Each test starts from Session.fresh,
 * creates accounts and the links between them, signs one in, then builds the activity with the
 * extras the Me tab would pass. Checks read both the views and the store, and Waits.until polls
 * wherever a screen's answer arrives asynchronously. json builds store records from key and value
 * pairs, and followButton finds a row's button afresh each time it is read.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Activities;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Views;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_message.User_Info_Get_Save;
import com.jalmeto.weijuchuangxiang.activity_user_info_message.User_Info_Get_Zan;
import com.jalmeto.weijuchuangxiang.activity_user_info_message.User_Info_SysMessage;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.LFRecyclerViewHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's own lists: messages, follows, level, invitations, likes, and the Me tab's settings row. */
@RunWith(RobolectricTestRunner.class)
public class CentreJobsTest {

    @Before
    public void setUp() throws Exception {
        // Resets Session before every test so seeded accounts, links and sign-in don't carry over.
        Session.fresh();
    }

    /** Likes, collects and system messages are listed, and opening them marks them read. */
    @Test
    public void readMyNotifications() throws Exception {
        JsonObject liker = Session.account("点赞者");
        JsonObject collector = Session.account("收藏者");
        JsonObject me = Session.signIn("作者甲");
        JsonObject article = Session.article(me, "夏日防晒指南");
        Session.store().link("praiseArticle", Session.id(liker), Session.id(article));
        Session.store().link("collectArticle", Session.id(collector), Session.id(article));
        // An unread system message for the signed-in author; its is_read of "0" is what the last
        // wait watches for.
        Session.store().insert("message", json("userId", Session.id(me), "title", "审核通过", "description", "你的文章已通过审核", "is_read", "0"));

        // The praise and system extras flag unread likes and system messages; no extra is given
        // for collects, so the collect dot stays hidden.
        Intent fromMeTab = new Intent().putExtra("praise", 1).putExtra("system", 1);
        UserInfo_Message_Activity messages = Robolectric.buildActivity(UserInfo_Message_Activity.class, fromMeTab).setup().get();
        View likeDot = messages.findViewById(R.id.tv_message_zan_point);
        assertEquals(View.VISIBLE, likeDot.getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.tv_message_save_point).getVisibility());

        messages.findViewById(R.id.rl_uesr_message_zan).performClick();
        // The dot hides on the tap itself, before the list screen has loaded.
        assertEquals(View.GONE, likeDot.getVisibility());
        User_Info_Get_Zan likes = Session.next(messages, User_Info_Get_Zan.class);
        Session.shown(likes, "点赞者");
        Session.shown(likes, "夏日防晒指南");
        // Opening the list marks likes read on the account, seen as its readPraise field becoming
        // non-empty.
        Waits.until("the likes marked read", () -> !Session.field(me, "readPraise").isEmpty());
        // the like is taken back: a refresh gets an empty first page and says there are no likes
        Session.store().unlink("praiseArticle", Session.id(liker), Session.id(article));
        // Pulling down reloads from the first page, which is empty now that the like is unlinked.
        Views.pullDown(likes.findViewById(R.id.recycle_message_zan));
        Session.shown(likes, "您还没有收到赞呦！");

        messages.findViewById(R.id.rl_uesr_message_save).performClick();
        User_Info_Get_Save collects = Session.next(messages, User_Info_Get_Save.class);
        Session.shown(collects, "收藏者");
        Session.shown(collects, "夏日防晒指南");
        Waits.until("the collects marked read", () -> !Session.field(me, "readCollect").isEmpty());
        // the collect is taken back: a refresh gets an empty first page and empties the list
        Session.store().unlink("collectArticle", Session.id(collector), Session.id(article));
        LFRecyclerView saves = collects.findViewById(R.id.recycle_message_save);
        Views.pullDown(saves);
        Session.shown(collects, "您的作品还没有被收藏过呦！");
        // The header back in its normal state shows that the refresh has ended rather than still
        // spinning.
        assertEquals(LFRecyclerViewHeader.STATE_NORMAL, saves.recyclerViewHeader.getState());

        messages.findViewById(R.id.rl_uesr_message_xitong).performClick();
        User_Info_SysMessage system = Session.next(messages, User_Info_SysMessage.class);
        Session.shown(system, "审核通过");
        Session.shown(system, "你的文章已通过审核");
        // Done once no message for this user still has is_read "0".
        Waits.until("the system messages marked read", () -> Session.store().where("message",
                m -> Session.id(me).equals(Session.field(m, "userId")) && "0".equals(Session.field(m, "is_read"))).isEmpty());
    }

    /** My fans and whom I follow, with follow and unfollow from the lists. */
    @Test
    public void followersAndFollowing() throws Exception {
        JsonObject fan = Session.account("粉丝乙");
        JsonObject idol = Session.account("博主丙");
        JsonObject me = Session.signIn("关注者");
        Session.store().link("follow", Session.id(fan), Session.id(me));
        Session.store().link("follow", Session.id(me), Session.id(idol));

        Intent fromMeTab = new Intent().putExtra("showItem", UserInfo_Atten_Activity.TYPE_SHOW_FENSI);
        UserInfo_Atten_Activity atten = Robolectric.buildActivity(UserInfo_Atten_Activity.class, fromMeTab).setup().get();
        Session.shown(atten, "粉丝  (1)");
        Session.shown(atten, "关注  (1)");

        // The followed blogger's row shows the followed label, and tapping it unfollows.
        assertEquals("已关注", followButton(atten, "博主丙").getText().toString());
        followButton(atten, "博主丙").performClick();
        // The label is polled because the unfollow is asynchronous; the store link and the tab
        // count are checked after it changes.
        Waits.until("the unfollow", () -> "+关注".equals(followButton(atten, "博主丙").getText().toString()));
        assertFalse(Session.store().linked("follow", Session.id(me), Session.id(idol)));
        Session.shown(atten, "关注  (0)");

        assertEquals("+关注", followButton(atten, "粉丝乙").getText().toString());
        // Following a fan back makes the relation mutual, so the label becomes the mutual one
        // rather than the plain followed one.
        followButton(atten, "粉丝乙").performClick();
        Waits.until("the follow back", () -> "互关注".equals(followButton(atten, "粉丝乙").getText().toString()));
        assertTrue(Session.store().linked("follow", Session.id(me), Session.id(fan)));
        assertEquals("关注成功", Session.toast());
    }

    /** Leaving the fans and follow lists before their pages arrive closes them cleanly. */
    @Test
    public void leaveFollowListsBeforeTheyLoad() throws Exception {
        // Nothing is seeded for the lists, since the test is only about closing before their
        // answers arrive.
        Session.signIn("匆忙者");
        // The stand-in answers while holding its store, so holding it keeps both pages in flight.
        synchronized (Session.store()) {
            // The activity is set up and taken all the way through destroy while both of its
            // requests are still blocked.
            Robolectric.buildActivity(UserInfo_Atten_Activity.class).setup().pause().stop().destroy();
        }
        // Once the block releases the store, the pending answers come back to a destroyed
        // activity; the wait ends when OkHttp's dispatcher reports no running calls.
        Waits.until("the lists' answers", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** My level, the levels' pages and rights, and the help screen. */
    @Test
    public void myLevelAndPrivileges() throws Exception {
        Session.signIn("升级者");
        UserInfo_Class_Activity level = Robolectric.buildActivity(UserInfo_Class_Activity.class).setup().get();
        TextView grade = level.findViewById(R.id.tv_user_class);
        TextView toNext = level.findViewById(R.id.tv_user_class_info);
        // The level text arrives asynchronously, so it is polled.
        Waits.until("my level", () -> "V0等级".equals(grade.getText().toString()));
        // The help screen shows 10.0 experience and V1 starting at 100, so 100 - 10.0 gives the
        // 90.0 still needed.
        assertEquals("再+90.0经验值，就可以升级到V1特权啦！", toNext.getText().toString());
        // The first page shows level V0's range and its first listed right.
        Session.shown(level, "0~100");
        Session.shown(level, "1. [发布文章]");

        // Previous on the first page only toasts, since there is no earlier level.
        level.findViewById(R.id.iv_level_last).performClick();
        assertEquals("到头了", Session.toast());
        level.findViewById(R.id.iv_level_next).performClick();
        // Next moves the pager one page, to V1's range from 100 to 300.
        Waits.until("the next level's page", () -> Session.findText(level, "100~300") != null);

        level.findViewById(R.id.rl_right).performClick();
        UserInfo_Class_Help_Activity help = Session.next(level, UserInfo_Class_Help_Activity.class);
        // The help screen repeats the current level and experience and lists each level's
        // threshold.
        Session.shown(help, "当前等级V0，经验值10.0");
        Session.shown(help, "V1：经验值达到100（至300）");
    }

    /** Swiped to the last level's page, Next says it is the end. */
    @Test
    public void levelPagesEndAtTheLastLevel() throws Exception {
        Session.signIn("满级者");
        UserInfo_Class_Activity level = Robolectric.buildActivity(UserInfo_Class_Activity.class).setup().get();
        Session.shown(level, "0~100");
        ViewPager pages = level.findViewById(R.id.viewpager_exp);
        // Jumps straight to the adapter's last page, whatever the number of levels.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        level.findViewById(R.id.iv_level_next).performClick();
        // Next from there toasts instead of moving.
        assertEquals("到尾了", Session.toast());
    }

    /** The invitation count and code, copied to the clipboard. */
    @Test
    public void inviteFriends() throws Exception {
        JsonObject me = Session.account("邀请者");
        // The invitee is stored before sign-in, with invitedBy set to my id, so the screen's count
        // shows one.
        Session.store().insert("user", json("phone", "13700000001", "nickname", "受邀者", "invitedBy", Session.id(me)));
        Session.signIn(me);

        UserInfo_Invite_Activity invite = Robolectric.buildActivity(UserInfo_Invite_Activity.class).setup().get();
        assertEquals("受邀注册人数1人", ((TextView) invite.findViewById(R.id.tv_invite_number)).getText().toString());
        // The code shown is the account's stored inviteCode field.
        assertEquals(Session.field(me, "inviteCode"), ((TextView) invite.findViewById(R.id.tv_invite_info)).getText().toString());
        invite.findViewById(R.id.tv_copy_invite).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the code in the clipboard's first item and toasts.
        assertEquals(Session.field(me, "inviteCode"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Session.toast());
    }

    /** The articles and trial reports I liked, counted in the tabs, and opened from the lists. */
    @Test
    public void thingsILiked() throws Exception {
        JsonObject author = Session.account("作者丁");
        JsonObject me = Session.signIn("点赞达人");
        JsonObject article = Session.article(author, "保湿面霜测评");
        // insert returns the stored record, whose id the praise link below uses.
        JsonObject report = Session.store().insert("trialReport", json("userId", Session.id(author), "trialId", "1",
                "title", "精华试用报告", "description", "用了两周", "is_rich", "1"));
        Session.store().link("praiseArticle", Session.id(me), Session.id(article));
        Session.store().link("praiseReport", Session.id(me), Session.id(report));

        UserInfo_Praise_Activity praise = Robolectric.buildActivity(UserInfo_Praise_Activity.class).setup().get();
        // Tab titles carry counts: one article, one report and no products.
        Session.shown(praise, "文章(1)");
        Session.shown(praise, "试用报告(1)");
        Session.shown(praise, "产品(0)");
        Session.up(Session.shown(praise, "保湿面霜测评"), R.id.ll_click_to_article).performClick();
        // peek waits without consuming the start; get then removes it, so the report check sees
        // only its own start.
        Waits.until("the article opened", () -> shadowOf(praise).peekNextStartedActivity() != null);
        // Only the package and the class-name prefix are checked, not a full class name.
        assertTrue(shadowOf(praise).getNextStartedActivity().getComponent().getClassName().contains(".activity_article.Article_"));
        Session.up(Session.shown(praise, "精华试用报告"), R.id.ll_click_to_article).performClick();
        Waits.until("the report opened", () -> shadowOf(praise).peekNextStartedActivity() != null);
        assertTrue(shadowOf(praise).getNextStartedActivity().getComponent().getClassName().contains(".activity_trial_report.Report_"));
    }

    /** The Me tab's grass picture follows how far the plant has grown in its level (level 1 is full at 100). */
    @Test
    public void meTabShowsTheGrassStage() throws Exception {
        JsonObject me = Session.account("种草者");
        // Five days of seconds before the store's clock, so the plant was started five days ago.
        long started = Session.store().now() - 5 * 86400;
        Session.store().insert("grass", json("userId", Session.id(me), "level", "1", "productId", "1", "isApply", "0",
                "add_time", String.valueOf(started)));
        // One watering from myself to myself, which the first wait pairs with the stage at 10.
        Session.store().insert("water", json("from", Session.id(me), "to", Session.id(me)));
        Session.signIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_user).performClick();
        ImageView grass = home.findViewById(R.id.iv_user_grass);
        // Drawables are compared by constant state, since getDrawable returns a new Drawable
        // object on each call.
        Waits.until("the young plant at 10", () -> home.getDrawable(R.mipmap.grass_1_1).getConstantState() == grass.getDrawable().getConstantState());

        // Five more waterings, one per day from the start, make six in all, which the second wait
        // pairs with the stage at 60 out of level 1's 100.
        for (int day = 0; day < 5; day++) {
            Session.store().insert("water", json("from", Session.id(me), "to", Session.id(me),
                    "add_time", String.valueOf(started + day * 86400)));
        }
        // Asks UserSingle to fetch the signed-in user's info again so the Me tab redraws the grass
        // picture.
        UserSingle.getInstance(null).getUserInfo(Session.class.getName(), FreshUserInfo.NORMAL, Session.id(me));
        Waits.until("the grown plant at 60", () -> home.getDrawable(R.mipmap.grass_1_3).getConstantState() == grass.getDrawable().getConstantState());
    }

    /** Signed out, the Me tab's gear asks for a log-in, and the log-in goes on to the settings. */
    @Test
    public void logInFromTheGearOpensSettings() throws Exception {
        JsonObject me = Session.account("设置者");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains what HomeActivity's setup started, so the later await looks only at what the gear
        // and the log-in start.
        Activities.drain(home);
        home.findViewById(R.id.ll_user).performClick();
        // Signed out, the gear opens the log-in screen instead of the settings.
        home.findViewById(R.id.iv_setting).performClick();
        Login_Activity login = Activities.open(home, Login_Activity.class);
        AccountFixture.type(login, R.id.et_login_username, Session.field(me, "phone"));
        AccountFixture.type(login, R.id.et_login_password, "secret1");
        Session.click(login.findViewById(R.id.tv_login_password_button));
        // After the log-in, the next activity home starts is the settings screen.
        assertEquals(UserInfo_Setting_Activity.class.getName(), Activities.await(home).getComponent().getClassName());
    }

    /** The follow button of the list row showing that nickname (rows are rebound on change). */
    private static TextView followButton(UserInfo_Atten_Activity atten, String nickname) {
        // Climbs from the nickname's text view to the enclosing ll_item row and takes its tv_type
        // label; since it is fetched anew on each call, polling lambdas read the current row.
        return Session.up(Session.findText(atten, nickname), R.id.ll_item).findViewById(R.id.tv_type);
    }

    private static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        // Takes keys and values in pairs, and a trailing key without a value is dropped, so
        // json("a", "1", "b") gives only a = "1".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
