package com.jalmeto.weijuchuangxiang.activity_user_info;

import com.google.gson.JsonObject;
import com.jalmeto.weijuchuangxiang.Waits;
import com.jalmeto.weijuchuangxiang.application.UserSingle;
import com.jalmeto.weijuchuangxiang.bean.FreshUserInfo;
import com.jalmeto.weijuchuangxiang.greendao.User;
import com.jalmeto.weijuchuangxiang.greendao.UserSaveDao;

import stubserver.StandInServer;
import stubserver.Store;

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

    /** Signs a new account in and waits for its profile; returns the server's user record. */
    static JsonObject signIn(String nickname) throws Exception {
        JsonObject u = account(nickname);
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

    static String id(JsonObject u) {
        return u.get("id").getAsString();
    }
}
