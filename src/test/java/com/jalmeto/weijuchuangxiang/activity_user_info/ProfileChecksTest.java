/*
 * Robolectric tests check the refusal and sign-in paths of the profile, centre, other-user and
 * address screens. Each test feeds missing or malformed input, taps the action, and asserts the
 * toast text and that the store gained no record. Where a tap should open log-in, it reads the
 * next started intent and checks its extras. Several tests then give valid input, to show the form
 * either succeeds or still refuses for a different stated reason.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_app_aapp.Address_Management;
import com.jalmeto.weijuchuangxiang.activity_goods_trial.Write_Address_Activity;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.Login_Activity;
import com.jalmeto.weijuchuangxiang.activity_other_userinfo.UserInfo_Other_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_fankui.User_Info_FanKui_Edit;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Update_Name;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.lzy.imagepicker.ui.ImageGridActivity;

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

/** The input checks and error paths the profile, centre, other-user and address jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChecksTest {

    @Before
    public void setUp() throws Exception {
        // JUnit calls this before each test; each test seeds its own accounts afterwards.
        Session.fresh();
    }

    /** Signed out, the Me tab's entries (except scan) go to the log-in screen, naming what was asked. */
    @Test
    public void meTabEntriesNeedSignIn() {
        // Nobody is signed in here. Starting HomeActivity may queue several activities, so the
        // loop drains the queue and needs only one of them to be the log-in screen. Draining it
        // also leaves later reads seeing only intents started by the clicks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        boolean loginShown = false;
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            loginShown |= started.getComponent() != null && Login_Activity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(loginShown);
        // ll_user switches to the Me tab, where the signed-out log-in prompt is visible.
        home.findViewById(R.id.ll_user).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login_or_regiest).getVisibility());
        // rows and kinds are parallel arrays. Each row's click must start Login_Activity with
        // operaType set to the FreshUserInfo constant at the same index.
        int[] rows = {R.id.iv_setting, R.id.rl_uesr_info_address, R.id.rl_uesr_info_message, R.id.rl_uesr_info_invite};
        String[] kinds = {FreshUserInfo.USER_INFO_SETTING, FreshUserInfo.USER_INFO_ADDRESS, FreshUserInfo.USER_INFO_MESSAGE,
                FreshUserInfo.USER_INFO_INVITE};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent login = shadowOf(home).getNextStartedActivity();
            assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
            assertEquals(kinds[i], login.getStringExtra("operaType"));
        }
        // Scan is the one entry that opens without sign-in; only the end of its class name is
        // checked.
        home.findViewById(R.id.rl_uesr_info_saoyisao).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("Scan_Activity"));
    }

    /** Nickname and e-mail editor: blank text can't be saved, a bad e-mail is refused, a taken nickname is reported. */
    @Test
    public void nicknameAndEmailChecks() throws Exception {
        // A second account takes the nickname that the rename below tries to use.
        Session.account("已被占用");
        JsonObject me = Session.signIn("原名");
        User_Info_Setting_Information info = Robolectric.buildActivity(User_Info_Setting_Information.class).setup().get();

        info.findViewById(R.id.rl_user_info_email).performClick();
        User_Info_Setting_Update_Name email = Session.next(info, User_Info_Setting_Update_Name.class);
        EditText field = email.findViewById(R.id.et_user_info_name);
        View save = email.findViewById(R.id.tv_user_update_name_save);
        // Text of only spaces counts as blank, so the save button stays disabled.
        field.setText("   ");
        assertFalse(save.isEnabled());
        // Each sample breaks the address a different way: no @, nothing after @, no dot in the
        // domain, and a space in the local part. Each gets the same toast, and the editor stays
        // open.
        for (String bad : new String[]{"mei.example.com", "mei@", "mei@example", "m ei@example.com"}) {
            field.setText(bad);
            save.performClick();
            assertEquals("邮箱格式不正确", Session.toast());
            assertFalse(email.isFinishing());
        }

        info.findViewById(R.id.rl_user_info_name).performClick();
        User_Info_Setting_Update_Name name = Session.next(info, User_Info_Setting_Update_Name.class);
        ((EditText) name.findViewById(R.id.et_user_info_name)).setText("已被占用");
        name.findViewById(R.id.tv_user_update_name_save).performClick();
        // The editor's result goes back to the profile screen. The refusal arrives asynchronously,
        // hence the wait, and the stored account keeps its old nickname.
        Session.returnResult(info, name);
        Waits.until("the server's refusal", () -> "该昵称已被使用".equals(Session.toast()));
        assertEquals("原名", Session.field(me, "nickname"));
    }

    /** Feedback: a description, at least one image and a contact are each required. */
    @Test
    public void feedbackChecks() throws Exception {
        JsonObject me = Session.signIn("反馈检查");
        // Two pictures are created, so grid items 0 and 1 both exist in the picker later.
        Session.picture("shot.png");
        Session.picture("shot2.png");
        // Storage and camera permissions are granted up front so the image picker can be opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        User_Info_FanKui_Edit edit = Robolectric.buildActivity(User_Info_FanKui_Edit.class,
                new Intent().putExtra("title", "直接反馈")).setup().get();
        View submit = edit.findViewById(R.id.tv_tijiao);
        // The checks report one at a time. With everything empty, only the description error
        // shows; filling the description and contact then exposes the image error.
        submit.performClick();
        assertEquals("问题描述不能为空", Session.toast());
        ((EditText) edit.findViewById(R.id.et_fankui_message)).setText("闪退");
        ((EditText) edit.findViewById(R.id.et_fankui_lianxi)).setText("13800000000");
        submit.performClick();
        assertEquals("请添加图片", Session.toast());

        edit.findViewById(R.id.iv_fankui_choose_img1).performClick();
        ImageGridActivity picker = Session.next(edit, ImageGridActivity.class);
        shadowOf(Session.find(picker.getWindow().getDecorView(), GridView.class)).performItemClick(0);
        Session.findText(picker, "完成").performClick();
        Session.returnResult(edit, picker);
        ((EditText) edit.findViewById(R.id.et_fankui_lianxi)).setText("  ");
        submit.performClick();
        Waits.until("the contact check", () -> "请填写联系方式".equals(Session.toast()));
        assertTrue(Session.store().where("feedback", f -> Session.id(me).equals(Session.field(f, "userId"))).isEmpty());

        // contact put right and a second picture added: nothing is sent until submit is tapped again
        ((EditText) edit.findViewById(R.id.et_fankui_lianxi)).setText("13800000000");
        edit.findViewById(R.id.iv_fankui_choose_img2).performClick();
        picker = Session.next(edit, ImageGridActivity.class);
        shadowOf(Session.find(picker.getWindow().getDecorView(), GridView.class)).performItemClick(1);
        Session.findText(picker, "完成").performClick();
        Session.returnResult(edit, picker);
        // A fixed one-second wait gives any upload started by the second picture time to finish.
        // The test then confirms the delete mark shows and still nothing was sent.
        long settle = System.currentTimeMillis() + 1000;
        Waits.until("the upload", () -> System.currentTimeMillis() > settle);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_fankui_choose_delete2).getVisibility());
        assertTrue(Session.store().where("feedback", f -> Session.id(me).equals(Session.field(f, "userId"))).isEmpty());
    }

    /** Address form: every field but the street is needed, the phone must be a mobile number; the default can't be deleted. */
    @Test
    public void addressChecks() throws Exception {
        JsonObject me = Session.signIn("地址检查");
        Write_Address_Activity form = Robolectric.buildActivity(Write_Address_Activity.class).setup().get();
        View submit = form.findViewById(R.id.tv_submit);
        ((EditText) form.findViewById(R.id.et_recipients)).setText("张三");
        ((EditText) form.findViewById(R.id.et_number)).setText("13812345678");
        // Name and phone alone are not enough: with the area still unset, the generic incomplete
        // message shows.
        submit.performClick();
        assertEquals("请将信息填写完整", Session.toast());
        // Picks index 0 at each of the three area levels.
        AddressJobsTest.pickArea(form, 0, 0, 0);
        // Three bad numbers: a 154 prefix, only ten digits, and a first digit other than 1. Each
        // is refused with the format toast, and no address is stored.
        for (String bad : new String[]{"15412345678", "1381234567", "23812345678"}) {
            ((EditText) form.findViewById(R.id.et_number)).setText(bad);
            submit.performClick();
            assertEquals("手机号码格式不正确", Session.toast());
        }
        assertTrue(Session.store().where("address", a -> Session.id(me).equals(Session.field(a, "userId"))).isEmpty());
        ((EditText) form.findViewById(R.id.et_number)).setText("13812345678");
        ((CheckBox) form.findViewById(R.id.cb_moren)).setChecked(true);
        submit.performClick();
        Waits.until("the address saved", form::isFinishing);

        Address_Management list = Robolectric.buildActivity(Address_Management.class).setup().get();
        // The long press goes to the parent of the item layout holding the name and opens a popup
        // with 删除. Confirming in the dialog is refused for the default address, and one record
        // remains.
        Session.longPress((View) Session.up(Session.shown(list, "张三"), R.id.lay_address_item).getParent());
        Session.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除").performClick();
        Session.dialog().findViewById(R.id.rb_edit_choose_true).performClick();
        assertEquals("默认地址不能删除", Session.toast());
        assertEquals(1, Session.store().where("address", a -> Session.id(me).equals(Session.field(a, "userId"))).size());
    }

    /** Another user's page: signed out there is no follow button and the plant asks for sign-in; an unknown user shows the retry text. */
    @Test
    public void otherUserPageChecks() throws Exception {
        // No signIn in this test: the page is viewed while signed out.
        JsonObject other = Session.account("被看的人");
        Session.store().insert("grass", grass(Session.id(other)));
        UserInfo_Other_Activity page = Robolectric.buildActivity(UserInfo_Other_Activity.class,
                new Intent().putExtra("viewUserId", Session.id(other))).setup().get();
        TextView name = page.findViewById(R.id.tv_user_info_username);
        Waits.until("the profile", () -> "被看的人".equals(name.getText().toString()));
        // Signed out, the follow button is gone rather than just disabled.
        assertEquals(View.GONE, page.findViewById(R.id.tv_user_atten).getVisibility());
        page.findViewById(R.id.rl_grass_bg).performClick();
        // The plant tap starts log-in and passes this page's class name as fromActivity.
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
        assertEquals(UserInfo_Other_Activity.class.getName(), login.getStringExtra("fromActivity"));

        // An id with no account behind it makes the load fail. The retry text then appears and the
        // content area is hidden.
        Activity missing = Robolectric.buildActivity(UserInfo_Other_Activity.class,
                new Intent().putExtra("viewUserId", "999999")).setup().get();
        TextView retry = missing.findViewById(R.id.tv_nodatas);
        Waits.until("the retry text", () -> "数据获取失败，点我可以刷新噢".equals(retry.getText().toString()));
        assertEquals(View.GONE, missing.findViewById(R.id.ll_have_content).getVisibility());
    }

    /**
     * A level-1 plant record for product 1, with every value stored as a string.
     */
    private static JsonObject grass(String userId) {
        JsonObject g = new JsonObject();
        g.addProperty("userId", userId);
        g.addProperty("level", "1");
        g.addProperty("productId", "1");
        return g;
    }
}
