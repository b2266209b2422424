package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StandInServer;

/**
 * Test support for the jobs tests: signed calls to the stand-in server (to make what other users
 * have made, or what earlier jobs leave), and a session set up the way Login_By_PassWord does it.
 */
public final class SignedIn {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int phones = 0;

    private SignedIn() {
    }

    /** A signed POST to the stand-in server, as the app sends one; returns the parsed answer. */
    public static JsonObject post(String path, String... kv) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("signature", StandInServer.sign(p));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        Request req = new Request.Builder().url(StandInServer.get().baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body.toString())).build();
        try (okhttp3.Response r = HTTP.newCall(req).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Registers a new user on the server (check code, then sign-up) and returns its id. */
    public static String register(String password) throws Exception {
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + phones++) % 100000000L);
        post("/api/checkCode/send", "phone", phone);
        JsonObject reg = post("/api/reg/does.html", "phone", phone, "password", password,
                "checkCode", StandInServer.get().checkCode(phone));
        return reg.get("userId").getAsString();
    }

    /** Signs a new user in the way Login_By_PassWord does, and waits for its profile. */
    public static String newSession() throws Exception {
        String userId = register("abc123");
        UserSingle.getInstance(null).setUserId(userId);
        User user = new User();
        user.setUserId(userId);
        user.setUserName(user(userId).get("phone").getAsString());
        user.setPassWord("abc123");
        user.setAccountStatus(User.ACCOUNT_USE);
        user.setAccentType(User.ACCOUNT_REGIEST);
        UserSaveDao.insertUser(user);
        UserSingle.getInstance(null).getUserInfo("test", "normal", userId);
        Waits.until("the profile", () -> UserSingle.getInstance(null).getNickname() != null);
        return userId;
    }

    /** A rich article published by the user (as the rich editor sends it); returns its id. */
    public static String article(String userId, String title, String... extra) throws Exception {
        String html = "<p>" + title + "</p>";
        String[] kv = {"userId", userId, "title", title, "is_rich", "1", "is_base64", "1", "cateId", "3",
                "content", java.util.Base64.getEncoder().encodeToString(html.getBytes("UTF-8")),
                "description", title, "image_width", "0", "image_height", "0"};
        String[] all = java.util.Arrays.copyOf(kv, kv.length + extra.length);
        System.arraycopy(extra, 0, all, kv.length, extra.length);
        return post("/api/article/addArticle.html", all).get("articleId").getAsString();
    }

    /** A heart (product review) written by the user; returns its id. */
    public static String heart(String userId, String productId, String content) throws Exception {
        return post("/api/product/addHeart.html", "userId", userId, "productId", productId, "score", "4",
                "content", content, "images", "").get("commentId").getAsString();
    }

    /** The server's record of a user. */
    public static JsonObject user(String userId) {
        return StandInServer.get().store().get("user", userId);
    }
}
