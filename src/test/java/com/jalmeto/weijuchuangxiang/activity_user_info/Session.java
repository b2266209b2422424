package com.jalmeto.weijuchuangxiang.activity_user_info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubserver.StandInServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user for the tests: an account the stand-in server knows, then the app's side the
 * way Login_By_PassWord sets it (UserSingle id, the stored greenDAO User row, getUserInfo).
 */
final class Session {

    private Session() {
    }

    static Store store() {
        return StandInServer.get().store();
    }

    /** A new account on the server (not signed in). */
    static JsonObject account(String nickname) {
        Store st = store();
        JsonObject u = new JsonObject();
        u.addProperty("phone", "139" + String.format("%08d", st.all("user").size() + 1 + st.random.nextInt(1000000)));
        u.addProperty("password", "secret1");
        u.addProperty("nickname", nickname);
        u.addProperty("pri", 0);
        st.insert("user", u);
        u.addProperty("inviteCode", "YF" + u.get("id").getAsString());
        return u;
    }

    /**
     * Clicks the view and runs the main looper, as a tap would be followed on a device. Taps on
     * ButterKnife @OnClick views are dropped until a runnable posted by the previous tap has run
     * (its DebouncingOnClickListener keeps one static "enabled" flag for the whole class loader).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears the signed-in user earlier tests in this class loader may have left. */
    static void fresh() throws Exception {
        UserSingle.getInstance(null).clearUserInfo();
    }

    /** Signs a new account in and waits for its profile; returns the server's user record. */
    static JsonObject signIn(String nickname) throws Exception {
        return signIn(account(nickname));
    }

    /** Signs the account in and waits for its profile. */
    static JsonObject signIn(JsonObject u) throws Exception {
        String nickname = field(u, "nickname");
        String id = u.get("id").getAsString();
        UserSingle.getInstance(null).clearUserInfo();
        UserSingle.getInstance(null).setUserId(id);
        User user = new User();
        user.setUserId(id);
        user.setUserName(u.get("phone").getAsString());
        user.setPassWord("secret1");
        user.setAccountStatus(User.ACCOUNT_USE);
        user.setAccentType(User.ACCOUNT_REGIEST);
        UserSaveDao.insertUser(user);
        UserSingle.getInstance(null).getUserInfo(Session.class.getName(), FreshUserInfo.NORMAL, id);
        Waits.until("the profile", () -> nickname.equals(UserSingle.getInstance(null).getNickname()));
        return u;
    }

    /** Builds the activity that `from` started last, checking it is of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // some screens start the next one from the application context
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the result `child` set back to `parent`, as Android does when the child finishes. */
    static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** An article of the author, as the server keeps them. */
    static JsonObject article(JsonObject author, String title) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", id(author));
        a.addProperty("title", title);
        a.addProperty("description", title + "的内容");
        a.addProperty("is_rich", "1");
        return store().insert("article", a);
    }

    /** The first view under root showing exactly this text (null when none). */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root of the given type (null when none). */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the activity shows the text, and returns the view showing it. */
    static View shown(Activity activity, String text) throws Exception {
        Waits.until("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> findText(activity, text) != null);
        return findText(activity, text);
    }

    /** The nearest view with this id around `inside` (itself or a parent): a list row's part. */
    static View up(View inside, int id) {
        View v = inside;
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** Presses the list row down for a long while and lifts the finger, as on a device. */
    static void longPress(View row) {
        ViewGroup list = (ViewGroup) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG picture in the device's shared Pictures folder (where the image picker looks). */
    static File picture(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xFF6F8F);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The text of the latest toast. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A field of a server record as text ("" when it has none). */
    static String field(JsonObject record, String name) {
        return record.has(name) && !record.get(name).isJsonNull() ? record.get(name).getAsString() : "";
    }

    /** The latest dialog shown (the app's are android.support.v7.app.AlertDialogs). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String id(JsonObject u) {
        return u.get("id").getAsString();
    }
}
