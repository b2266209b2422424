/*
 * Robolectric tests that drive the app's password sign-in, SMS sign-in, registration, password
 * reset and web-page screens through their views. Each test checks the outcome in three places:
 * the next started activity and latest toast, the UserSingle session and UserSaveDao rows on the
 * device, and the user rows held by StandInServer. Accounts are created on the server first with
 * newPhone and serverUser, and AccountFixture helpers type, click, answer dialogs and wait for
 * pager steps. UserSingle is shared between tests, so @Before clears it and @After closes screens.
 * Two tests swap in StoredAccountApp subclasses, which seed a server account and a device row
 * before the app's own onCreate, so the app's start-up password check runs against that state.
 */
package com.jalmeto.weijuchuangxiang.activity_login_regiest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_About;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.application.TestMyApplication;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.greendao.DaoMaster;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.http.HTML;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StandInServer;

import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.click;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.fragment;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.newPhone;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.nextStarted;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.open;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.serverUser;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.serverUserRow;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.text;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.toast;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in jobs and the stored-password re-check, driven through the app's
 * own screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void signedOut() {
        // The session singleton outlives a test; each test starts signed out, except the start
        // tests, whose app restores its stored account.
        if (!(RuntimeEnvironment.getApplication() instanceof StoredAccountApp)) {
            // Clearing here under a StoredAccountApp would wipe the session that app's start-up
            // check is meant to keep or drop, so those tests are skipped.
            UserSingle.getInstance(null).clearUserInfo();
        }
    }

    @After
    public void closeScreens() {
        AccountFixture.closeAll();
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // The server account exists before the login screen opens, with the same password the test
        // types next.
        String phone = newPhone();
        String userId = serverUser(phone, "secret88");
        Activity login = AccountFixture.loginFromLaunch();

        type(login, R.id.et_login_username, phone);
        type(login, R.id.et_login_password, "secret88");
        click(login, R.id.tv_login_password_button);

        // A started HomeActivity is the sign that the login succeeded; nextStarted reads the
        // intent the login screen launched.
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(userId, UserSingle.getInstance(null).getUserId());
        // The device row keeps the typed phone as the user name and the plain password, marked
        // ACCOUNT_USE.
        User stored = UserSaveDao.queryUserFromUserId(userId).get(0);
        assertEquals(phone, stored.getUserName());
        assertEquals("secret88", stored.getPassWord());
        assertEquals(User.ACCOUNT_USE, stored.getAccountStatus());
        // The server stamps lastLogin only on a successful login.
        assertNotNull(serverUserRow(userId).get("lastLogin"));
        // The profile phone arrives after the user id is set, so it is awaited rather than
        // asserted at once.
        Waits.until("the profile", () -> phone.equals(UserSingle.getInstance(null).getPhone()));
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        String phone = newPhone();
        String userId = serverUser(phone, "secret88");
        FragmentActivity login = AccountFixture.loginFromLaunch();
        // The SMS login is a fragment inside the login activity, so its fields are looked up in
        // the fragment's view, not the activity.
        View tab = fragment(login, Login_By_CheckCode.class).getView();

        type(tab, R.id.et_login_phone, phone);
        click(tab, R.id.tv_login_getcheckcode);
        // In these tests, replies that come from the server are checked through toast(), while
        // checks the app makes on its own input read the latest toast directly.
        toast("验证码已发送");
        // After sending, the button becomes a countdown whose text ends in that suffix and stays
        // disabled while it runs.
        assertTrue(text(tab, R.id.tv_login_getcheckcode).endsWith("s后重发"));
        assertFalse(tab.findViewById(R.id.tv_login_getcheckcode).isEnabled());
        // The code is read from the server for this phone, so the test needs no real SMS.
        type(tab, R.id.et_login_checkcode, StandInServer.get().checkCode(phone));
        click(tab, R.id.tv_login_checkcode_button);

        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(userId, UserSingle.getInstance(null).getUserId());
        assertEquals(phone, UserSaveDao.queryUserFromUserId(userId).get(0).getUserName());
        // checkCode returns null once the code has been used for a login.
        assertNull("a used code is spent", StandInServer.get().checkCode(phone));
    }

    @Test
    public void weChatSignInRunsUpToTheUmengStandIn() throws Exception {
        Activity login = AccountFixture.loginFromLaunch();

        click(login, R.id.iv_login_weixin);

        // The Umeng stand-in has no WeChat app to hand the sign-in to.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // No session and no started screen: the attempt stops at the toast.
        assertNull(UserSingle.getInstance(null).getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithSmsCodeAndPassword() throws Exception {
        String phone = newPhone();
        Activity login = AccountFixture.loginFromLaunch();
        click(login, R.id.tv_regiest_user);
        // open builds the registration activity from the intent the login screen started.
        Activity reg = open(Regiest_User_Start.class, nextStarted(login));

        type(reg, R.id.et_regiest_number, phone);
        click(reg, R.id.tv_regiest_next);
        // The confirm dialog splits the number 3-4-4 after a +86 prefix, e.g. 13912345678 becomes
        // "+86 139 1234 5678".
        assertEquals("+86 " + phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7),
                text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_number)));
        // confirm(true) accepts the number; step then waits for the pager title to reach the given
        // step.
        AccountFixture.confirm(true);
        AccountFixture.step(reg, "(2/3)");
        type(reg, R.id.et_regiest_code, StandInServer.get().checkCode(phone));
        click(reg, R.id.tv_regiest_next);
        AccountFixture.step(reg, "(3/3)");
        type(reg, R.id.et_regiest_password, "Yofo2019!");
        click(reg, R.id.tv_regiest_next);

        assertEquals(HomeActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject created = StandInServer.get().store().find("user", "phone", phone);
        assertEquals("Yofo2019!", created.get("password").getAsString());
        String userId = created.get("id").getAsString();
        assertEquals(userId, UserSingle.getInstance(null).getUserId());
        assertEquals("Yofo2019!", UserSaveDao.queryUserFromUserId(userId).get(0).getPassWord());
        // Both the login and the registration screens finish once HomeActivity opens.
        assertTrue("the log-in screen closes as well", login.isFinishing() && reg.isFinishing());
    }

    @Test
    public void welcomeScreenAfterRegistration() throws Exception {
        String phone = newPhone();
        String userId = serverUser(phone, "secret88");
        // Regiest_User_End reads the user id from its extra, but the session must already be
        // signed in for its buttons to act on.
        AccountFixture.signIn(userId, phone, "secret88");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Regiest_User_End.class);
        intent.putExtra("userId", userId);
        Activity end = open(Regiest_User_End.class, intent);

        // The skin test needs sex and birthday, which a new account lacks.
        click(end, R.id.rl_regiest_skin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先完善基本信息", text(dialog.findViewById(R.id.tv_alert_title)));
        AccountFixture.confirm(true);
        // Accepting the dialog sends the user to the profile-information screen.
        assertEquals(User_Info_Setting_Information.class.getName(), nextStarted(end).getComponent().getClassName());

        click(end, R.id.rl_regiest_userinfo);
        Intent home = nextStarted(end);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The "module" extra tells HomeActivity which part to show.
        assertEquals("updateInfo", home.getStringExtra("module"));
        assertTrue(end.isFinishing());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        String phone = newPhone();
        String userId = serverUser(phone, "secret88");
        Activity login = AccountFixture.loginFromLaunch();
        click(login, R.id.tv_forget_password);
        Activity forget = open(Forget_Pass_Start.class, nextStarted(login));

        type(forget, R.id.et_regiest_number, phone);
        click(forget, R.id.tv_forget_password_next);
        AccountFixture.confirm(true);
        AccountFixture.step(forget, "(2/3)");
        toast("验证码已发送");
        type(forget, R.id.et_regiest_code, StandInServer.get().checkCode(phone));
        click(forget, R.id.tv_forget_password_next);
        AccountFixture.step(forget, "(3/3)");
        type(forget, R.id.et_forget_password_1, "newPass77");
        type(forget, R.id.et_forget_password_2, "newPass77");
        click(forget, R.id.tv_forget_password_next);

        Activity done = open(Forget_Pass_End.class, nextStarted(forget));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // The server row now holds the new password.
        assertEquals("newPass77", serverUserRow(userId).get("password").getAsString());
        click(done, R.id.tv_forget_to_login);
        // The finished screen leads back to Login_Activity.
        assertEquals(Login_Activity.class.getName(), nextStarted(done).getComponent().getClassName());
    }

    @Test
    public void agreementIntroAndHelpPages() throws Exception {
        Activity reg = open(Regiest_User_Start.class, new Intent(RuntimeEnvironment.getApplication(), Regiest_User_Start.class));
        click(reg, R.id.tv_zhucexieyi);
        assertPage(nextStarted(reg), "注册协议", HTML.ABOUT_AGREEMENT);

        Activity about = open(User_Info_About.class, new Intent(RuntimeEnvironment.getApplication(), User_Info_About.class));
        click(about, R.id.ll_setting_fuwu);
        assertPage(nextStarted(about), "服务条款", HTML.ABOUT_AGREEMENT);
        click(about, R.id.ll_setting_gongneng_jieshao);
        assertPage(nextStarted(about), "功能介绍", HTML.ABOUT_INDEX);

        // Types 4 and 5 have no live caller: opened by the intent their code reads.
        for (String[] page : new String[][]{{"4", "帮助出处", HTML.ABOUT_HELPSOURCE}, {"5", "帮助详情", HTML.ABOUT_HELPDETAIL}}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), XieYiWangYeActivity.class);
            intent.putExtra("TYPE", page[0]);
            assertPage(intent, page[1], page[2]);
        }
    }

    /**
     * Checks that the intent targets XieYiWangYeActivity, opens it, and checks its title, the URL
     * its WebView last loaded and that JavaScript is on.
     */
    private static void assertPage(Intent intent, String title, String url) throws Exception {
        assertEquals(XieYiWangYeActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = open(XieYiWangYeActivity.class, intent);
        assertEquals(title, text(page, R.id.tv_title));
        WebView web = (WebView) page.findViewById(R.id.content_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    // ------------------------------------------------------------------ the stored password

    /**
     * An app process that starts with a stored signed-in account whose server password is
     * "Server123" while the device keeps the password of storedPassword().
     */
    public abstract static class StoredAccountApp extends TestMyApplication {
        /**
         * Static because Robolectric creates the application before the test method runs; the
         * tests read the seeded account through these fields.
         */
        static String phone;
        static String userId;

        abstract String storedPassword();

        @Override
        public void onCreate() {
            // The server instance is fetched before any account is created on it.
            StandInServer.get();
            try {
                phone = newPhone();
                userId = serverUser(phone, "Server123");
            } catch (Exception e) {
                // onCreate cannot throw checked exceptions, so a failed seed is rethrown unchecked
                // and fails the test at start-up.
                throw new IllegalStateException(e);
            }
            // The row goes straight into "weiju.db" through greenDAO before super.onCreate, so the
            // app's start-up code finds a stored account.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "weiju.db", null);
            // The stored row is marked in use and registered, with the subclass's password against
            // the server's "Server123".
            User user = new User(null, userId, phone, storedPassword(), User.ACCOUNT_USE, User.ACCOUNT_REGIEST);
            new DaoMaster(helper.getWritableDatabase()).newSession().getUserDao().insert(user);
            super.onCreate();
        }
    }

    /**
     * The device keeps a password the server no longer accepts.
     */
    public static class PasswordChangedApp extends StoredAccountApp {
        @Override
        String storedPassword() {
            return "OldPass1";
        }
    }

    /**
     * The device keeps the same password as the server.
     */
    public static class PasswordKeptApp extends StoredAccountApp {
        @Override
        String storedPassword() {
            return "Server123";
        }
    }

    @Test
    @Config(application = PasswordChangedApp.class)
    public void aPasswordChangedOnTheServerSendsTheUserToLogIn() throws Exception {
        // A one-slot array lets the lambda keep the intent it found for the asserts below.
        Intent[] next = new Intent[1];
        Waits.until("the start check to open a screen",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertEquals(Login_Activity.class.getName(), next[0].getComponent().getClassName());
        // The login screen is started from the application, not an activity, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull("the server refused the stored password", serverUserRow(StoredAccountApp.userId).get("lastLogin"));
    }

    @Test
    @Config(application = PasswordKeptApp.class)
    public void anUnchangedPasswordKeepsTheSession() throws Exception {
        String userId = StoredAccountApp.userId;
        // A lastLogin stamp shows the stored password was accepted; the profile is then awaited
        // before checking nothing was opened.
        Waits.until("the start check to log in", () -> serverUserRow(userId).get("lastLogin") != null);
        Waits.until("the profile", () -> StoredAccountApp.phone.equals(UserSingle.getInstance(null).getPhone()));

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(userId, UserSingle.getInstance(null).getUserId());
    }

    // ------------------------------------------------------------------ input checks and errors

    @Test
    public void passwordLogInChecksAndWrongPassword() throws Exception {
        String phone = newPhone();
        serverUser(phone, "secret88");
        Activity login = AccountFixture.loginFromLaunch();

        // Both fields empty.
        click(login, R.id.tv_login_password_button);
        assertEquals("帐号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_username, phone);
        // Phone filled, password empty: the same refusal.
        click(login, R.id.tv_login_password_button);
        assertEquals("帐号或密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_password, "wrong-one");
        click(login, R.id.tv_login_password_button);
        toast("手机号或密码错误");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The dismiss button of the error alert closes it.
        alert.findViewById(R.id.tv_alert_dismiss).performClick();
        assertFalse(alert.isShowing());
        assertNull(UserSingle.getInstance(null).getUserId());
        // A refused login stores no device row and leaves the login screen open.
        assertEquals(0, UserSaveDao.getUserList().size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLogInChecksAndWrongCode() throws Exception {
        String phone = newPhone();
        serverUser(phone, "secret88");
        FragmentActivity login = AccountFixture.loginFromLaunch();
        View tab = fragment(login, Login_By_CheckCode.class).getView();

        // No phone typed.
        click(tab, R.id.tv_login_getcheckcode);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        String unknown = newPhone();
        type(tab, R.id.et_login_phone, unknown);
        click(tab, R.id.tv_login_getcheckcode);
        // An unregistered number gets no code on the server.
        toast("手机号没有注册过");
        assertNull(StandInServer.get().checkCode(unknown));
        // A number the server knows but the app's own format rule refuses.
        String oddPhone = newPhone("154");
        serverUser(oddPhone, "secret88");
        type(tab, R.id.et_login_phone, oddPhone);
        click(tab, R.id.tv_login_getcheckcode);
        toast("手机号码格式有误，请重新输入");
        assertNull(StandInServer.get().checkCode(oddPhone));

        type(tab, R.id.et_login_phone, phone);
        click(tab, R.id.tv_login_checkcode_button);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(tab, R.id.tv_login_getcheckcode);
        toast("验证码已发送");
        String code = StandInServer.get().checkCode(phone);
        // Types a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(tab, R.id.et_login_checkcode, code.equals("000000") ? "111111" : "000000");
        click(tab, R.id.tv_login_checkcode_button);
        toast("验证码错误");
        assertNull(UserSingle.getInstance(null).getUserId());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registrationChecks() throws Exception {
        String taken = newPhone();
        serverUser(taken, "secret88");
        String phone = newPhone();
        Activity reg = open(Regiest_User_Start.class, new Intent(RuntimeEnvironment.getApplication(), Regiest_User_Start.class));

        // The agreement box starts ticked; untick it through its row.
        click(reg, R.id.ll_check_clause);
        click(reg, R.id.tv_regiest_next);
        assertEquals("请勾选服务条款", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.ll_check_clause);
        // A seven-digit number raises two toasts in turn, the empty-number one and then the format
        // one; both are checked.
        type(reg, R.id.et_regiest_number, "1391234");
        click(reg, R.id.tv_regiest_next);
        assertTrue(ShadowToast.showedToast("手机号码不能为空"));
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_regiest_number, taken);
        click(reg, R.id.tv_regiest_next);
        AccountFixture.confirm(true);
        toast("该手机号已注册");
        // A taken number leaves the pager on its first page.
        assertEquals(0, ((android.support.v4.view.ViewPager) reg.findViewById(R.id.viewpager_regiest)).getCurrentItem());

        type(reg, R.id.et_regiest_number, phone);
        click(reg, R.id.tv_regiest_next);
        AccountFixture.confirm(true);
        AccountFixture.step(reg, "(2/3)");
        click(reg, R.id.tv_regiest_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = StandInServer.get().checkCode(phone);
        type(reg, R.id.et_regiest_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.tv_regiest_next);
        toast("验证码错误");
        type(reg, R.id.et_regiest_code, code);
        click(reg, R.id.tv_regiest_next);
        AccountFixture.step(reg, "(3/3)");

        click(reg, R.id.tv_regiest_next);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Three refused passwords: five characters, twenty-one characters, and one with a space.
        for (String bad : new String[]{"abc12", "abcdefghij0123456789x", "pass word1"}) {
            type(reg, R.id.et_regiest_password, bad);
            click(reg, R.id.tv_regiest_next);
            assertEquals(bad, "密码格式有误，请重新输入", ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals created a server user.
        assertNull("nothing registered", StandInServer.get().store().find("user", "phone", phone));
    }

    @Test
    public void forgottenPasswordChecks() throws Exception {
        String phone = newPhone();
        String userId = serverUser(phone, "secret88");
        Activity forget = open(Forget_Pass_Start.class, new Intent(RuntimeEnvironment.getApplication(), Forget_Pass_Start.class));

        // An empty number is refused with the input-error toast.
        click(forget, R.id.tv_forget_password_next);
        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        // The 154 prefix is refused before any dialog.
        type(forget, R.id.et_regiest_number, "15412345678");
        click(forget, R.id.tv_forget_password_next);
        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        // 181-184 are mobile prefixes as well: the number goes on to the confirm dialog.
        type(forget, R.id.et_regiest_number, "18212345678");
        click(forget, R.id.tv_forget_password_next);
        assertEquals("+86 182 1234 5678", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_number)));
        // confirm(false) cancels the dialog, so the number is not used.
        AccountFixture.confirm(false);

        type(forget, R.id.et_regiest_number, phone);
        click(forget, R.id.tv_forget_password_next);
        AccountFixture.confirm(true);
        AccountFixture.step(forget, "(2/3)");
        toast("验证码已发送");
        click(forget, R.id.tv_forget_password_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = StandInServer.get().checkCode(phone);
        type(forget, R.id.et_regiest_code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.tv_forget_password_next);
        toast("验证码错误");
        type(forget, R.id.et_regiest_code, code);
        click(forget, R.id.tv_forget_password_next);
        AccountFixture.step(forget, "(3/3)");

        click(forget, R.id.tv_forget_password_next);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_forget_password_1, "newPass77");
        // Two different passwords are refused before the format check.
        type(forget, R.id.et_forget_password_2, "newPass78");
        click(forget, R.id.tv_forget_password_next);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Matching but too short.
        type(forget, R.id.et_forget_password_1, "abc");
        type(forget, R.id.et_forget_password_2, "abc");
        click(forget, R.id.tv_forget_password_next);
        assertEquals("密码格式有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // After every refusal the server still holds the original password.
        assertEquals("secret88", serverUserRow(userId).get("password").getAsString());
    }
}
