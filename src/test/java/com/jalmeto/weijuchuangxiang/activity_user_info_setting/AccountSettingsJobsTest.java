package com.jalmeto.weijuchuangxiang.activity_user_info_setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info.UserInfo_Setting_Activity;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;
import com.jalmeto.weijuchuangxiang.ui.PhoneEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StandInServer;

import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.click;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.newPhone;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.nextStarted;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.open;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.serverUser;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.serverUserRow;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.step;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.text;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.toast;
import static com.jalmeto.weijuchuangxiang.activity_login_regiest.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs of the settings screens (log out, change the password, change
 * the bound phone), from the settings screen the "me" tab's gear opens, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {

    /**
     * The signed-in account's number; the safety screen must show it, and the bind screen gets it
     * as its "phone" extra.
     */
    private String phone;
    /**
     * Key for serverUserRow, so the tests can check what the server really stored rather than only
     * the toasts.
     */
    private String userId;

    @Before
    public void signedIn() throws Exception {
        // Drops any session before signing in, so later reads of the session's user id and phone
        // can only come from this test's user.
        UserSingle.getInstance(null).clearUserInfo();
        // The tests rely on newPhone giving a number no account holds yet; the "free" number in
        // bindPhoneChecksAndRefusals expects no "taken" refusal.
        phone = newPhone();
        // secret88 is the old password typed again in the password tests.
        userId = serverUser(phone, "secret88");
        AccountFixture.signIn(userId, phone, "secret88");
    }

    @After
    public void closeScreens() {
        AccountFixture.closeAll();
    }

    /** The settings screen as the gear of UserInfo_Fragment opens it, then its 账户安全 row. */
    private Activity accountSafety() throws Exception {
        // The settings screen is opened with a plain intent, and each later screen is opened from
        // the intent the screen before it started, so extras such as "phone" are the ones the app
        // really passes.
        Activity settings = open(UserInfo_Setting_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfo_Setting_Activity.class));
        click(settings, R.id.ll_zhanghu_anquan);
        Activity safety = open(User_Info_Safety.class, nextStarted(settings));
        // The number appears on the safety screen only after a while, so it is polled; the
        // nickname is then compared with the session's value.
        Waits.until("the account shown", () -> phone.equals(text(safety, R.id.tv_shoujihao)));
        assertEquals(UserSingle.getInstance(null).getNickname(), text(safety, R.id.tv_zhanghao));
        return safety;
    }

    @Test
    public void changeThePassword() throws Exception {
        Activity safety = accountSafety();
        click(safety, R.id.ll_xiugaimima);
        Activity change = open(User_Info_Password.class, nextStarted(safety));

        type(change, R.id.et_jiumima, "secret88");
        type(change, R.id.et_xinmima1, "fresh999");
        type(change, R.id.et_xinmima2, "fresh999");
        // rl_right is the control whose click sends the change; nothing happens until it is
        // clicked.
        click(change, R.id.rl_right);

        toast("密码修改成功");
        // Confirms the server row now holds the new password, which the toast alone does not
        // prove.
        assertEquals("fresh999", serverUserRow(userId).get("password").getAsString());
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        String newPhone = newPhone();
        Activity safety = accountSafety();
        click(safety, R.id.ll_shoujihao);
        Intent bindIntent = nextStarted(safety);
        // The safety screen hands the current number to the bind screen as the "phone" extra.
        assertEquals(phone, bindIntent.getStringExtra("phone"));
        Activity bind = open(User_Info_Do_Bind.class, bindIntent);

        type(bind, R.id.et_regiest_number, newPhone);
        click(bind, R.id.tv_forget_password_next);
        // A confirmation dialog comes up after the first Next; accepting it is what moves the
        // pager to step 2.
        AccountFixture.confirm(true);
        step(bind, "(2/3)");
        toast("验证码已发送");
        type(bind, R.id.et_regiest_code, StandInServer.get().checkCode(newPhone));
        click(bind, R.id.tv_forget_password_next);
        step(bind, "(3/3)");

        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(newPhone, serverUserRow(userId).get("phone").getAsString());
        // The session takes the new number some time after the server does, hence the wait.
        Waits.until("the session's phone", () -> newPhone.equals(UserSingle.getInstance(null).getPhone()));
        // The third Next on step 3 ends the flow: RESULT_OK with the new number in "phone", and
        // the activity finishing.
        click(bind, R.id.tv_forget_password_next);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(newPhone, shadowOf(bind).getResultIntent().getStringExtra("phone"));
        assertTrue(bind.isFinishing());
    }

    /** Paging on to the last step and back again keeps the typed number on the first. */
    @Test
    public void theTypedNumberStaysOnTheFirstStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User_Info_Do_Bind.class);
        intent.putExtra("phone", phone);
        Activity bind = open(User_Info_Do_Bind.class, intent);
        type(bind, R.id.et_regiest_number, "13812345678");
        ((ViewPager) bind.findViewById(R.id.viewpager_forget_password)).setCurrentItem(2, false);
        step(bind, "(3/3)");
        // Each close click goes back one page, so two clicks take (3/3) to (1/3).
        click(bind, R.id.iv_forget_password_close);
        click(bind, R.id.iv_forget_password_close);
        step(bind, "(1/3)");
        assertEquals("13812345678", ((PhoneEditText) bind.findViewById(R.id.et_regiest_number)).getPhoneText());
    }

    @Test
    public void logOutThenLogInAsAnotherUser() throws Exception {
        String otherPhone = newPhone();
        String otherId = serverUser(otherPhone, "other777");
        Activity settings = open(UserInfo_Setting_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfo_Setting_Activity.class));

        click(settings, R.id.tv_exit_zhanghu);
        // The exit click first shows a dialog; its title is checked before it is accepted.
        assertEquals("确定要退出当前帐号吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title)));
        AccountFixture.confirm(true);

        assertNull(UserSingle.getInstance(null).getUserId());
        // The stored row for the old user stays but is marked ACCOUNT_EXIT; get(0) takes the first
        // row for that id.
        assertEquals(User.ACCOUNT_EXIT, UserSaveDao.queryUserFromUserId(userId).get(0).getAccountStatus());
        assertTrue(settings.isFinishing());
        Intent loginIntent = nextStarted(settings);
        // The login screen is started with HomeActivity's name as "fromActivity".
        assertEquals(HomeActivity.class.getName(), loginIntent.getStringExtra("fromActivity"));
        Activity login = open(Login_Activity.class, loginIntent);

        type(login, R.id.et_login_username, otherPhone);
        type(login, R.id.et_login_password, "other777");
        click(login, R.id.tv_login_password_button);

        toast("登录成功");
        assertEquals(otherId, UserSingle.getInstance(null).getUserId());
        assertTrue("back to the screen below", login.isFinishing());
        List<User> stored = UserSaveDao.getUserList();
        // The newest stored user is the one just signed in, and its row is marked ACCOUNT_USE.
        assertEquals(otherId, stored.get(stored.size() - 1).getUserId());
        assertEquals(User.ACCOUNT_USE, stored.get(stored.size() - 1).getAccountStatus());
        Waits.until("the other profile", () -> otherPhone.equals(UserSingle.getInstance(null).getPhone()));
    }

    // ------------------------------------------------------------------ input checks and errors

    @Test
    public void changePasswordChecksAndWrongOldPassword() throws Exception {
        // Opened directly, without the safety screen, since only the form is under test here.
        Activity change = open(User_Info_Password.class,
                new Intent(RuntimeEnvironment.getApplication(), User_Info_Password.class));

        type(change, R.id.et_jiumima, "secret88");
        type(change, R.id.et_xinmima1, "fresh999");
        type(change, R.id.et_xinmima2, "fresh990");
        click(change, R.id.rl_right);
        // The mismatch toast is read right after the click, with no wait.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        // Wrong old password with matching new ones; et_xinmima1 still holds fresh999 from before.
        type(change, R.id.et_jiumima, "guess123");
        type(change, R.id.et_xinmima2, "fresh999");
        click(change, R.id.rl_right);
        toast("原密码错误");
        // Neither refusal changed the stored password.
        assertEquals("secret88", serverUserRow(userId).get("password").getAsString());
    }

    @Test
    public void bindPhoneChecksAndRefusals() throws Exception {
        String taken = newPhone();
        serverUser(taken, "other777");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), User_Info_Do_Bind.class);
        intent.putExtra("phone", phone);
        Activity bind = open(User_Info_Do_Bind.class, intent);

        click(bind, R.id.tv_forget_password_next);
        // One click with an empty field shows two toasts: "cannot be empty", then "input wrong" as
        // the latest.
        assertTrue(ShadowToast.showedToast("手机号码不能为空"));
        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_regiest_number, "15412345678");
        click(bind, R.id.tv_forget_password_next);
        // An eleven-digit number can still fail the format check; the message is looked up among
        // all toasts shown, not only the latest.
        assertTrue(ShadowToast.showedToast("手机号码格式有误，请重新输入"));

        // The number of another account: the code is sent, the change is refused.
        type(bind, R.id.et_regiest_number, taken);
        click(bind, R.id.tv_forget_password_next);
        AccountFixture.confirm(true);
        step(bind, "(2/3)");
        toast("验证码已发送");
        // Next on step 2 with no code typed is refused before anything is sent.
        click(bind, R.id.tv_forget_password_next);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_regiest_code, StandInServer.get().checkCode(taken));
        click(bind, R.id.tv_forget_password_next);
        // The right code for a number that another account holds passes the code step, and then
        // the server refuses the change.
        toast("该手机号已被其他账号使用");

        // A free number with a wrong code.
        String free = newPhone();
        click(bind, R.id.iv_forget_password_close);
        step(bind, "(1/3)");
        type(bind, R.id.et_regiest_number, free);
        click(bind, R.id.tv_forget_password_next);
        AccountFixture.confirm(true);
        step(bind, "(2/3)");
        toast("验证码已发送");
        String code = StandInServer.get().checkCode(free);
        // Picks a code that cannot match: if the server issued 000000, types 111111; otherwise
        // types 000000.
        type(bind, R.id.et_regiest_code, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.tv_forget_password_next);
        toast("验证码错误");
        // After both refusals the server still has the original number bound.
        assertEquals(phone, serverUserRow(userId).get("phone").getAsString());
    }
}
