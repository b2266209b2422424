/*
 * Robolectric tests walk the signed-in profile jobs end to end: the Me tab and its entries,
 * clearing the cache, editing profile fields and the avatar, sending feedback, wish-list privacy,
 * the about page and the message switches. Each test seeds accounts and records through Session's
 * store and builds the screen. It drives the screen with clicks, reaches child screens with
 * Session.next, and feeds their results back with Session.returnResult. It then polls with
 * Waits.until until the store, the views or the cached UserSingle profile show the change.
 */
package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.HomeActivity;
import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.activity_login_regiest.XieYiWangYeActivity;
import com.jalmeto.weijuchuangxiang.activity_other_userinfo.UserInfo_Other_Activity;
import com.jalmeto.weijuchuangxiang.activity_user_info_fankui.User_Info_FanKui_Edit;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_About;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_FanKui;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Message;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Yinsi;
import com.jalmeto.weijuchuangxiang.activity_user_info_setting.User_Info_Yinsi_List;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Information;
import com.jalmeto.weijuchuangxiang.activity_user_info_update_message.User_Info_Setting_Update_Name;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.http.HTML;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() throws Exception {
        // JUnit calls this before each test; each test seeds its own accounts afterwards.
        Session.fresh();
    }

    /** The Me tab shows the profile, counts and badges, and its entries open their screens. */
    @Test
    public void meTabShowsProfileAndOpensEntries() throws Exception {
        JsonObject fan = Session.account("粉丝甲");
        JsonObject me = Session.signIn("小美");
        // The fan follows me, so the fan count and the new-fan badge both read 1. The unread
        // message (is_read 0) makes the message badge read 1.
        Session.store().link("follow", Session.id(fan), Session.id(me));
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", Session.id(me));
        notice.addProperty("title", "欢迎");
        notice.addProperty("is_read", "0");
        Session.store().insert("message", notice);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches to the Me tab. Its data arrives asynchronously, so the name and the fan count
        // are polled.
        home.findViewById(R.id.ll_user).performClick();
        TextView name = home.findViewById(R.id.tv_user_info_username);
        TextView fans = home.findViewById(R.id.tv_fenxi_count);
        Waits.until("the profile on the Me tab", () -> "小美".equals(name.getText().toString()));
        Waits.until("the fan count", () -> "粉丝1".equals(fans.getText().toString()));
        assertEquals("Lv.0", ((TextView) home.findViewById(R.id.tv_user_info_user_level)).getText().toString());
        TextView badge = home.findViewById(R.id.tv_show_atten_count);
        Waits.until("the new-fan badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_show_message_count)).getText().toString());

        // rows and screens are parallel arrays. Two rows lead to UserInfo_Atten_Activity and two
        // to Grass_Main_Activity.
        int[] rows = {R.id.iv_setting, R.id.iv_user_icon, R.id.tv_user_info_user_level, R.id.tv_guanzhu_count,
                R.id.rl_uesr_info_atten, R.id.rl_grass_bg, R.id.ll_user_discuss, R.id.ll_article_list,
                R.id.rl_uesr_info_skin_record, R.id.rl_uesr_info_collect, R.id.rl_uesr_info_wish,
                R.id.rl_uesr_info_message, R.id.rl_uesr_info_address, R.id.rl_uesr_info_praise,
                R.id.rl_uesr_info_saoyisao, R.id.rl_uesr_info_invite};
        String[] screens = {"UserInfo_Setting_Activity", "User_Info_Setting_Information", "UserInfo_Class_Activity",
                "UserInfo_Atten_Activity", "UserInfo_Atten_Activity", "Grass_Main_Activity", "User_Info_Heart_Activity",
                "User_Info_Article_Activity", "Face_Result_List", "User_Info_Collect_Activity", "Grass_Main_Activity",
                "UserInfo_Message_Activity", "Address_Management", "UserInfo_Praise_Activity", "Scan_Activity",
                "UserInfo_Invite_Activity"};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // The greedy regex strips everything up to the last dot, so a class name ending in
            // ".Address_Management" becomes "Address_Management".
            assertEquals(screens[i], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // The message entry also passes the counts: praise 0 and system 1, matching the one
            // unread system message seeded above.
            if (rows[i] == R.id.rl_uesr_info_message) {
                assertEquals(0, next.getIntExtra("praise", -1));
                assertEquals(1, next.getIntExtra("system", -1));
            }
        }
        // After the entries have been opened, the new-fan badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** The settings screen shows the cache size and empties the cache after confirming. */
    @Test
    public void settingsClearsTheCache() throws Exception {
        Session.signIn("清理者");
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "pictures/cached.bin");
        cached.getParentFile().mkdirs();
        // A file of 3 × 1024 × 1024 bytes in the cache directory makes the size label start with
        // 3.0.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);

        UserInfo_Setting_Activity settings = Robolectric.buildActivity(UserInfo_Setting_Activity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_show_caclesize);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("3.0"));
        settings.findViewById(R.id.ll_clear_data).performClick();
        Dialog dialog = Session.dialog();
        // Confirming clears the cache synchronously: right after the click, the label reads 0.0B,
        // the file is gone and the dialog is closed.
        dialog.findViewById(R.id.rb_edit_choose_true).performClick();
        assertEquals("0.0B", size.getText().toString());
        assertFalse(cached.exists());
        assertFalse(dialog.isShowing());
    }

    /** Nickname, e-mail, sex and birthday edited on the profile screen reach the server. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileFields() throws Exception {
        JsonObject me = Session.signIn("旧昵称");
        User_Info_Setting_Information info = Robolectric.buildActivity(User_Info_Setting_Information.class).setup().get();
        TextView name = info.findViewById(R.id.tv_user_show_name_state);
        TextView percent = info.findViewById(R.id.tv_complements_number);
        Waits.until("the nickname", () -> "旧昵称".equals(name.getText().toString()));
        // The new account shows 40% complete; after nickname, e-mail, sex and birthday are saved,
        // it shows 70%.
        assertEquals("完成度40%", percent.getText().toString());
        // the bar beside it is drawn, its first part in the completed colour
        View decor = info.getWindow().getDecorView();
        // Native graphics mode lets the decor view be drawn into a real bitmap, so a pixel colour
        // can be read back.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        int[] at = new int[2];
        info.findViewById(R.id.ll_comple_text).getLocationInWindow(at);
        // The pixel one step in from the bar's top-left corner is sampled, keeping clear of its
        // edge.
        assertEquals(Color.rgb(177, 219, 251), screen.getPixel(at[0] + 1, at[1] + 1));

        info.findViewById(R.id.rl_user_info_name).performClick();
        User_Info_Setting_Update_Name editor = Session.next(info, User_Info_Setting_Update_Name.class);
        EditText field = editor.findViewById(R.id.et_user_info_name);
        assertEquals("旧昵称", field.getText().toString());
        field.setText("新昵称");
        editor.findViewById(R.id.tv_user_update_name_save).performClick();
        // The editor hands its text back as a result. The store is then polled, because the save
        // reaches it asynchronously.
        Session.returnResult(info, editor);
        Waits.until("the nickname on the server", () -> "新昵称".equals(Session.field(me, "nickname")));

        info.findViewById(R.id.rl_user_info_email).performClick();
        editor = Session.next(info, User_Info_Setting_Update_Name.class);
        ((EditText) editor.findViewById(R.id.et_user_info_name)).setText("mei@example.com");
        editor.findViewById(R.id.tv_user_update_name_save).performClick();
        Session.returnResult(info, editor);
        Waits.until("the e-mail on the server", () -> "mei@example.com".equals(Session.field(me, "email")));

        info.findViewById(R.id.rl_user_info_sex).performClick();
        AlertDialog sexDialog = (AlertDialog) Session.dialog();
        ListView sexes = Session.find(sexDialog.getWindow().getDecorView(), ListView.class);
        // Item 1 of the list is 女, as the stored value confirms. The choice counts only once the
        // positive button is pressed.
        shadowOf(sexes).performItemClick(1);
        sexDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until("the sex on the server", () -> "女".equals(Session.field(me, "sex")));

        info.findViewById(R.id.rl_user_info_birthday).performClick();
        // The date dialog is accepted with its preset date; the reloaded label later reads
        // 1990-01-01.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until("the birthday on the server", () -> !Session.field(me, "birthday").isEmpty());

        TextView birthday = info.findViewById(R.id.tv_user_show_birthday_state);
        // Waits until the reloaded profile shows both the birthday and the e-mail, then checks the
        // other labels.
        Waits.until("the refreshed profile", () -> "1990-01-01".equals(birthday.getText().toString())
                && "mei@example.com".equals(((TextView) info.findViewById(R.id.tv_user_show_email_state)).getText().toString()));
        assertEquals("新昵称", name.getText().toString());
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_user_show_sex_state)).getText().toString());
        assertEquals("完成度70%", percent.getText().toString());
        // The cached UserSingle profile carries the new nickname as well, not just the screen.
        assertEquals("新昵称", UserSingle.getInstance(null).getNickname());
    }

    /** A picture picked from storage is uploaded and becomes the avatar. */
    @Test
    public void changeAvatar() throws Exception {
        JsonObject me = Session.signIn("换头像");
        File picture = Session.picture("avatar.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        User_Info_Setting_Information info = Robolectric.buildActivity(User_Info_Setting_Information.class).setup().get();
        TextView percent = info.findViewById(R.id.tv_complements_number);

        info.findViewById(R.id.iv_user_info_icon).performClick();
        ImageGridActivity picker = Session.next(info, ImageGridActivity.class);
        GridView grid = Session.find(picker.getWindow().getDecorView(), GridView.class);
        // populateItems lays out the grid's children, so performItemClick has an item 0 to click.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        // Unlike the feedback picker, no 完成 tap is made here; the result goes back right after
        // item 0 is clicked.
        Session.returnResult(info, picker);

        Waits.until("the avatar on the server", () -> !Session.field(me, "image").isEmpty());
        String image = Session.field(me, "image");
        // The stored image name must refer to an uploaded file, and the local picture must still
        // exist afterwards.
        assertTrue(Session.store().hasFile(image));
        assertTrue(picture.exists());
        // UserSingle's image path ends with /files/ followed by the stored name.
        Waits.until("the refreshed avatar", () -> UserSingle.getInstance(null).getImage().endsWith("/files/" + image));
        assertEquals("完成度70%", percent.getText().toString());
    }

    /** Feedback with a description, a screenshot and a contact reaches the server. */
    @Test
    public void sendFeedbackWithScreenshot() throws Exception {
        JsonObject me = Session.signIn("反馈者");
        Session.picture("screenshot.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfo_Setting_Activity settings = Robolectric.buildActivity(UserInfo_Setting_Activity.class).setup().get();
        settings.findViewById(R.id.ll_user_fankui).performClick();
        User_Info_FanKui menu = Session.next(settings, User_Info_FanKui.class);
        menu.findViewById(R.id.rl_user_fankui_gongneng).performClick();
        User_Info_FanKui_Edit edit = Session.next(menu, User_Info_FanKui_Edit.class);
        assertEquals("功能问题", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_fankui_message)).setText("收藏页面打不开");
        ((EditText) edit.findViewById(R.id.et_fankui_lianxi)).setText(" qq 12345 ");
        edit.findViewById(R.id.iv_fankui_choose_img1).performClick();
        ImageGridActivity picker = Session.next(edit, ImageGridActivity.class);
        shadowOf(Session.find(picker.getWindow().getDecorView(), GridView.class)).performItemClick(0);
        Session.findText(picker, "完成").performClick();
        Session.returnResult(edit, picker);
        // The first slot's delete mark shows once an image fills it.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_fankui_choose_delete1).getVisibility());
        edit.findViewById(R.id.tv_tijiao).performClick();

        Waits.until("the feedback on the server", () -> !Session.store().where("feedback",
                f -> Session.id(me).equals(Session.field(f, "userId"))).isEmpty());
        // Takes the first feedback record for this user and checks its description, trimmed
        // contact and uploaded image name.
        JsonObject sent = Session.store().where("feedback", f -> Session.id(me).equals(Session.field(f, "userId"))).get(0);
        assertEquals("收藏页面打不开", Session.field(sent, "description"));
        assertEquals("qq 12345", Session.field(sent, "contact"));
        assertTrue(Session.store().hasFile(Session.field(sent, "images")));
        // After sending, the screen closes and the thanks toast is shown.
        Waits.until("the screen to close", edit::isFinishing);
        assertEquals("感谢您的反馈", Session.toast());
    }

    /** My wish list's privacy switch, and the lists of who may and may not see it. */
    @Test
    public void wishListPrivacyAndLists() throws Exception {
        JsonObject friend = Session.account("好友乙");
        JsonObject stranger = Session.account("路人丙");
        JsonObject me = Session.signIn("隐私者");
        // One member on each list, so each list's title ends with (1).
        Session.store().link("wishWhite", Session.id(me), Session.id(friend));
        Session.store().link("wishBlack", Session.id(me), Session.id(stranger));

        User_Info_Yinsi privacy = Robolectric.buildActivity(User_Info_Yinsi.class).setup().get();
        View toggle = privacy.findViewById(R.id.iv_button1);
        // Each tap writes the account's pri field: switching on stores 1, and switching off stores
        // 0.
        Session.click(toggle);
        Waits.until("the switch on", toggle::isSelected);
        assertEquals(1, Session.store().get("user", Session.id(me)).get("pri").getAsInt());
        Session.click(toggle);
        Waits.until("the switch off", () -> !toggle.isSelected());
        assertEquals(0, Session.store().get("user", Session.id(me)).get("pri").getAsInt());

        Session.click(privacy.findViewById(R.id.ll_baimingdan));
        User_Info_Yinsi_List white = Session.next(privacy, User_Info_Yinsi_List.class);
        Session.shown(white, "让他(她)查看我的长草清单(1)");
        Session.shown(white, "好友乙");
        // The white list shows only its own member, not the one on the black list.
        assertNull(Session.findText(white, "路人丙"));

        Session.click(privacy.findViewById(R.id.ll_heimingdan));
        User_Info_Yinsi_List black = Session.next(privacy, User_Info_Yinsi_List.class);
        Session.shown(black, "不让他(她)查看我的长草清单(1)");
        // Tapping a member's row opens their profile, with their id as viewUserId.
        Session.up(Session.shown(black, "路人丙"), R.id.ll_item).performClick();
        Intent profile = shadowOf(black).getNextStartedActivity();
        assertEquals(UserInfo_Other_Activity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Session.id(stranger), profile.getStringExtra("viewUserId"));
    }

    /** About shows the version and opens the terms and the feature pages. */
    @Test
    public void aboutUs() throws Exception {
        // No sign-in is made before opening the about page.
        User_Info_About about = Robolectric.buildActivity(User_Info_About.class).setup().get();
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // The label is YOFO followed by the package's versionName.
        assertEquals("YOFO " + version, ((TextView) about.findViewById(R.id.tv_versionname)).getText().toString());

        about.findViewById(R.id.ll_setting_fuwu).performClick();
        XieYiWangYeActivity terms = Session.next(about, XieYiWangYeActivity.class);
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());
        // Each page loads its own fixed address from HTML into the web view.
        assertEquals(HTML.ABOUT_AGREEMENT, shadowOf((WebView) terms.findViewById(R.id.content_web)).getLastLoadedUrl());

        about.findViewById(R.id.ll_setting_gongneng_jieshao).performClick();
        XieYiWangYeActivity intro = Session.next(about, XieYiWangYeActivity.class);
        assertEquals("功能介绍", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(HTML.ABOUT_INDEX, shadowOf((WebView) intro.findViewById(R.id.content_web)).getLastLoadedUrl());
    }

    /** The three new-message switches turn on and off (view state only). */
    @Test
    public void messageSwitches() {
        User_Info_Message switches = Robolectric.buildActivity(User_Info_Message.class).setup().get();
        assertEquals("新消息通知", ((TextView) switches.findViewById(R.id.tv_title)).getText().toString());
        // Each switch flips its selected state on one click and back on a second. Nothing is
        // checked in the store.
        for (int id : new int[]{R.id.iv_button1, R.id.iv_button2, R.id.iv_button3}) {
            View button = switches.findViewById(id);
            boolean before = button.isSelected();
            Session.click(button);
            assertEquals(!before, button.isSelected());
            Session.click(button);
            assertEquals(before, button.isSelected());
        }
    }
}
