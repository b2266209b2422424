package com.jalmeto.weijuchuangxiang;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/**
 * Test helpers for the product, search and shelf jobs: a signed-in user (a user the stand-in
 * server knows, signed in the way Login_By_PassWord does it: UserSingle's id, the greenDAO account
 * row, then UserSingle.getUserInfo), and finding views by the text they show.
 */
public final class Shopper {

    private static int next = 1000;

    private Shopper() {
    }

    /** A new user (skin type text, e.g. "干性", or "" for none; sex "m"/"fm"), signed in. */
    public static String signIn(String skinType) throws Exception {
        JsonObject u = new JsonObject();
        String phone = "1390000" + String.format("%04d", next++);
        u.addProperty("phone", phone);
        u.addProperty("password", "abc123");
        u.addProperty("nickname", "买家" + phone.substring(7));
        u.addProperty("image", "");
        u.addProperty("cover", "");
        u.addProperty("sex", "fm");
        u.addProperty("birthday", "631152000");
        u.addProperty("email", "");
        u.addProperty("skinType", skinType);
        u.addProperty("tag", "");
        u.addProperty("pri", 0);
        StandInServer.get().store().insert("user", u);
        String userId = u.get("id").getAsString();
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
        return userId;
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
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to click at \"" + text + "\"");
        }
        v.performClick();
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
