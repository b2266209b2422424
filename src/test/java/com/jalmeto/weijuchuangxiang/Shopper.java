package com.jalmeto.weijuchuangxiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNumberPicker;

import stubserver.StandInServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the product, search and shelf jobs: a signed-in user (a user the stand-in
 * server knows, signed in the way Login_By_PassWord does it: UserSingle's id, the greenDAO account
 * row, then UserSingle.getUserInfo), and finding views by the text they show.
 */
public final class Shopper {

    private static int next = 1000;

    private Shopper() {
    }

    /** A new user the server knows (skin type text, e.g. "干性", or "" for none); returns its id. */
    public static String user(String nickname, String skinType) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", "1390000" + String.format("%04d", next++));
        u.addProperty("password", "abc123");
        u.addProperty("nickname", nickname);
        u.addProperty("image", "");
        u.addProperty("cover", "");
        u.addProperty("sex", "fm");
        u.addProperty("birthday", "631152000");
        u.addProperty("email", "");
        u.addProperty("skinType", skinType);
        u.addProperty("tag", "");
        u.addProperty("pri", 0);
        return store().insert("user", u).get("id").getAsString();
    }

    /** A new user, signed in the way Login_By_PassWord does it; returns its id. */
    public static String signIn(String skinType) throws Exception {
        String userId = user("买家" + next, skinType);
        signInAs(userId);
        return userId;
    }

    /** Signs the known user in the way Login_By_PassWord does it: session id, account row, profile. */
    public static void signInAs(String userId) throws Exception {
        String phone = store().get("user", userId).get("phone").getAsString();
        UserSingle.getInstance(null).setUserId(userId);
        User row = new User();
        row.setUserId(userId);
        row.setUserName(phone);
        row.setPassWord("abc123");
        row.setAccountStatus(User.ACCOUNT_USE);
        row.setAccentType(User.ACCOUNT_REGIEST);
        UserSaveDao.insertUser(row);
        UserSingle.getInstance(null).getUserInfo("Shopper", "", userId);
        Waits.until("the profile", () -> phone.equals(UserSingle.getInstance(null).getUsername()));
    }

    /** A heart (product review, score 0..100 as the app sends it) by the user; returns its id. */
    public static String heart(String userId, String productId, int score, String content) {
        JsonObject h = new JsonObject();
        h.addProperty("userId", userId);
        h.addProperty("productId", productId);
        h.addProperty("score", String.valueOf(score));
        h.addProperty("content", content);
        h.add("images", new JsonArray());
        h.add("tags", new JsonArray());
        h.add("newTags", new JsonArray());
        h.addProperty("view_times", 0);
        h.addProperty("share", 0);
        h.addProperty("reportNum", 0);
        return store().insert("heart", h).get("id").getAsString();
    }

    /** Makes WeChat look installed, so the share buttons go to the (stand-in) share board. */
    public static void installWeChat() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** A small PNG photo saved on the device's storage, where the image pickers look. */
    public static File photo(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 150));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Picks photos in the image picker the screen has just started (ImageGridActivity, multi
     * mode: tap each, then 完成) and hands the picker's result back to the screen.
     */
    public static void pickPhotos(Activity screen, int count) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, asked).setup().get();
        GridView grid = null;
        for (View v : all(picker.getWindow().getDecorView())) {
            if (v instanceof GridView) {
                grid = (GridView) v;
            }
        }
        for (int i = 0; i < count; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        click(picker.getWindow().getDecorView(), "完成");
        ShadowActivity sa = shadowOf(picker);
        shadowOf(screen).receiveResult(asked, sa.getResultCode(), sa.getResultIntent());
    }

    /** Picks the first photo in the single-mode image picker the screen has just started. */
    public static void pickOnePhoto(Activity screen) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, asked).setup().get();
        GridView grid = null;
        for (View v : all(picker.getWindow().getDecorView())) {
            if (v instanceof GridView) {
                grid = (GridView) v;
            }
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Turns the wheels of the date picker dialog on screen to the date and confirms it. */
    public static void pickDate(Calendar date) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : all(dialog.getWindow().getDecorView())) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        wheel(wheels.get(0), String.valueOf(date.get(Calendar.YEAR)));
        wheel(wheels.get(1), String.format(Locale.US, "%02d", date.get(Calendar.MONTH) + 1));
        wheel(wheels.get(2), String.format(Locale.US, "%02d", date.get(Calendar.DAY_OF_MONTH)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Turns a wheel to the label, as a fling that stops there would. */
    private static void wheel(NumberPicker picker, String label) {
        int old = picker.getValue();
        int value = Arrays.asList(picker.getDisplayedValues()).indexOf(label);
        picker.setValue(value);
        ((ShadowNumberPicker) Shadow.extract(picker)).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** The list row (a direct child of a RecyclerView) that holds the view showing the text. */
    public static View itemOf(View root, String text) {
        View v = text(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Builds the screen the given screen has just started for a result. */
    public static <T extends Activity> T openForResult(Activity screen, Class<T> cls) {
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        if (!cls.getName().equals(asked.getComponent().getClassName())) {
            throw new AssertionError("started " + asked.getComponent().getClassName() + ", not " + cls.getName());
        }
        return Robolectric.buildActivity(cls, asked).setup().get();
    }

    /** Hands the result the child screen set back to the screen that started it for one. */
    public static void giveBack(Activity screen, Activity child) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Types into a search field (focused, as after a tap; Robolectric's activity keeps its own
     * record of the focused view) and presses the keyboard's send key.
     */
    public static void search(EditText field, String text) {
        field.requestFocus();
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    public static Store store() {
        return StandInServer.get().store();
    }

    public static void signOut() {
        UserSingle.getInstance(null).clearUserInfo();
    }

    /** The shown TextViews under root whose text contains the given text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    /** The first shown TextView under root whose text contains the given text; fails when none. */
    public static TextView text(View root, String text) {
        List<TextView> all = texts(root, text);
        if (all.isEmpty()) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return all.get(0);
    }

    /** Clicks the view showing the text, or the nearest clickable parent of it. */
    public static void click(View root, String text) {
        View v = text(root, text);
        while (v != null && !v.hasOnClickListeners() && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to click at \"" + text + "\"");
        }
        v.performClick();
    }

    /** Scrolls the list row by row until a row shows the text and returns that row; fails when none does. */
    public static View row(RecyclerView list, String text) {
        return row(list, item -> !texts(item, text).isEmpty(), "shows \"" + text + "\"");
    }

    /** Waits until the list (scrolled row by row) has a row showing the text, and returns it. */
    public static View awaitRow(RecyclerView list, String text) throws Exception {
        View[] found = new View[1];
        Waits.until("a row showing " + text, () -> {
            try {
                found[0] = row(list, text);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return found[0];
    }

    /** Scrolls the list row by row until a row holds a shown view with the id and returns that view. */
    public static View rowView(RecyclerView list, int id) {
        return row(list, item -> item.findViewById(id) != null && item.findViewById(id).isShown(), "has view " + id).findViewById(id);
    }

    private static View row(RecyclerView list, Predicate<View> test, String what) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            View item = list.getLayoutManager().findViewByPosition(p);
            if (item != null && test.test(item)) {
                return item;
            }
        }
        throw new AssertionError("no row " + what);
    }

    /** Taps the row of an AdapterView (ListView, GridView) that shows the text. */
    public static void clickItem(View root, String text) {
        View v = text(root, text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    /** The view of the page a ViewPager of fragments shows (null before it is made). */
    public static View page(ViewPager pager) {
        if (pager.getAdapter() == null) {
            return null;
        }
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }
}
