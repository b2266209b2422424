// Stand-in for the app's backend (the real server can't be had): version check, registration,
// log-in (password, SMS code, WeChat openId), passwords, phone change, the user's own profile
// (LoginUrl and the matching HttpUrl paths). SMS codes stand in for the SMS gateway: each is
// written to the log and kept for tests (StandInServer.checkCode).
package stubserver;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class AccountApi {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private AccountApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // H.VERSION_CURRENT: versionNumber (the app's versionCode), from=a.
        s.api("/api/version/current", req -> {
            JsonObject v = st.setting("version");
            int current = J.i(v, "versionNumber");
            int sent = req.i("versionNumber", 0);
            boolean need = sent < current;
            JsonObject data = J.obj(
                    "isNeedUpdate", J.flag(need),
                    "isForce", J.flag(need && "1".equals(J.s(v, "isForce"))),
                    "versionNumber", current,
                    "versionName", J.s(v, "versionName"),
                    "link", link(J.s(v, "link")),
                    "description", J.s(v, "description"));
            JsonObject o = J.ok("获取成功");
            o.add("data", data);
            return o;
        });

        // L.CHECK_PHONE_USE: "success" means the number is NOT registered yet.
        s.api("/api/reg/isPhoneUse", req -> {
            String phone = phone(req);
            if (st.find(Users.TABLE, "phone", phone) != null) {
                throw J.fail("该手机号已注册");
            }
            return J.ok("该手机号可以使用");
        });

        // L.GET_CHECK_CODE: makes a new code for the phone (logged; tests read checkCode(phone)).
        s.api("/api/checkCode/send", req -> {
            String phone = phone(req);
            String code = st.newCheckCode(phone);
            StandInServer.log("SMS check code for " + phone + ": " + code);
            return J.ok("验证码已发送");
        });

        // L.MATCH_CHECK_CODE
        s.api("/api/checkCode/isCorrect", req -> {
            matchCode(st, phone(req), req.p("checkCode"));
            return J.ok("验证码正确");
        });

        // L.REGIEST: phone, checkCode, password -> userId.
        s.api("/api/reg/does.html", req -> {
            String phone = phone(req);
            if (st.find(Users.TABLE, "phone", phone) != null) {
                throw J.fail("该手机号已注册");
            }
            matchCode(st, phone, req.p("checkCode"));
            String password = req.need("password", "请输入密码");
            JsonObject u = newUser(st, phone);
            u.addProperty("password", password);
            st.forgetCheckCode(phone);
            JsonObject o = J.ok("注册成功");
            o.addProperty("userId", J.s(u, "id"));
            return o;
        });

        // L.LOGIN_PASSWORD: phone, password (+ location, pushId) -> userId.
        s.api("/api/login/does.html", req -> {
            String phone = phone(req);
            JsonObject u = st.find(Users.TABLE, "phone", phone);
            if (u == null || !J.s(u, "password").equals(req.p("password"))) {
                throw J.fail("手机号或密码错误");
            }
            return loggedIn(st, u, req);
        });

        // L.LOGIN_CHECKCODE: phone, checkCode (+ location, pushId) -> userId.
        s.api("/api/login/codeDoes", req -> {
            String phone = phone(req);
            JsonObject u = st.find(Users.TABLE, "phone", phone);
            if (u == null) {
                throw J.fail("该手机号尚未注册");
            }
            matchCode(st, phone, req.p("checkCode"));
            st.forgetCheckCode(phone);
            return loggedIn(st, u, req);
        });

        // L.LOGIN_WOPENIDDOES: openId -> isExist "1" with userId, or "0" (userId "") when the
        // openId is unknown; with isReg=1 it makes the account (or binds the openId to the
        // account of the phone sent) and answers its userId.
        s.api("/api/login/wOpenIdDoes", req -> {
            String openId = req.need("openId", "缺少openId");
            JsonObject u = st.find(Users.TABLE, "openId", openId);
            if (u == null && "1".equals(req.p("isReg"))) {
                String phone = req.p("phone");
                if (!phone.isEmpty()) {
                    if (!PHONE.matcher(phone).matches()) {
                        throw J.fail("手机号码格式不正确");
                    }
                    u = st.find(Users.TABLE, "phone", phone);
                    if (u != null && !J.s(u, "openId").isEmpty()) {
                        throw J.fail("该手机号已绑定其他微信");
                    }
                }
                if (u == null) {
                    u = newUser(st, phone);
                }
                u.addProperty("openId", openId);
            }
            if (u == null) {
                JsonObject o = J.ok("该微信尚未注册");
                o.addProperty("isExist", "0");
                o.addProperty("userId", "");
                return o;
            }
            JsonObject o = loggedIn(st, u, req);
            o.addProperty("isExist", "1");
            return o;
        });

        // L.FORGET_PASSWORD: phone, checkCode, password.
        s.api("/api/password/forget.html", req -> {
            String phone = phone(req);
            JsonObject u = st.find(Users.TABLE, "phone", phone);
            if (u == null) {
                throw J.fail("该手机号尚未注册");
            }
            matchCode(st, phone, req.p("checkCode"));
            u.addProperty("password", req.need("password", "请输入新密码"));
            st.forgetCheckCode(phone);
            return J.ok("密码已重置");
        });

        // L.UPDATE_PASSWORD: userId, password (old), newPassword, newPasswordConfirm.
        s.api("/api/password/edit", req -> {
            JsonObject u = Users.need(st, req, "userId");
            if (!J.s(u, "password").equals(req.p("password"))) {
                throw J.fail("原密码错误");
            }
            String np = req.need("newPassword", "请输入新密码");
            if (!np.equals(req.p("newPasswordConfirm"))) {
                throw J.fail("两次密码输入不一致");
            }
            u.addProperty("password", np);
            return J.ok("密码修改成功");
        });

        // L.USER_INFO_UPDATE_PHONE: userId, phone, checkCode.
        s.api("/api/userInfo/changeMobile", req -> {
            JsonObject u = Users.need(st, req, "userId");
            String phone = phone(req);
            JsonObject other = st.find(Users.TABLE, "phone", phone);
            if (other != null && other != u) {
                throw J.fail("该手机号已被其他账号使用");
            }
            matchCode(st, phone, req.p("checkCode"));
            st.forgetCheckCode(phone);
            u.addProperty("phone", phone);
            return J.ok("手机号修改成功");
        });

        // H.GET_USER_INFO: userId -> userInfo{...}.
        s.api("/api/userInfo/get", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            JsonObject o = J.ok("获取成功");
            o.add("userInfo", userInfo(st, u));
            return o;
        });

        // H.UPDATE_USER_INFO: userId + any of image (upload dstName), nickname, sex, email,
        // birthday (also cover, tag).
        s.api("/api/userInfo/edit", req -> {
            JsonObject u = Users.need(st, req, "userId");
            if (req.params().containsKey("nickname")) {
                String nick = req.p("nickname").trim();
                if (nick.isEmpty()) {
                    throw J.fail("昵称不能为空");
                }
                for (JsonObject other : st.all(Users.TABLE)) {
                    if (other != u && nick.equals(J.s(other, "nickname"))) {
                        throw J.fail("该昵称已被使用");
                    }
                }
                u.addProperty("nickname", nick);
            }
            for (String k : new String[]{"image", "sex", "email", "cover", "tag"}) {
                if (req.params().containsKey(k)) {
                    u.addProperty(k, req.p(k));
                }
            }
            // The app sends the birthday as "yyyy-MM-dd" and reads it back as a unix timestamp
            // in seconds (DateUtil.TimeStamp2Date), so it is kept as one.
            if (req.params().containsKey("birthday")) {
                u.addProperty("birthday", birthday(req.p("birthday")));
            }
            return J.ok("修改成功");
        });

        // H.ADD_TUISONG_MESSAGE: userId, noticeId (a push notice was opened).
        s.api("/api/notice/add", req -> {
            JsonObject u = Users.need(st, req, "userId");
            st.link("noticeRead", J.s(u, "id"), req.need("noticeId"));
            return J.ok();
        });
    }

    /** The profile block of GET_USER_INFO (also what UserSingle keeps). */
    static JsonObject userInfo(Store st, JsonObject u) {
        String id = J.s(u, "id");
        JsonObject info = J.obj(
                "userId", id,
                "username", J.s(u, "phone"),
                "phone", J.s(u, "phone"),
                "email", J.s(u, "email"),
                "nickname", J.s(u, "nickname"),
                "image", J.img(J.s(u, "image")),
                "cover", J.img(J.s(u, "cover")),
                "sex", J.s(u, "sex").isEmpty() ? "none" : J.s(u, "sex"),
                "birthday", J.s(u, "birthday"),
                "skinType", J.s(u, "skinType"),
                "tag", J.s(u, "tag"),
                "grade", Users.grade(st, id),
                "growUp", Users.growUp(st, id),
                "attentionNum", st.countFrom("follow", id),
                "attentionMeNum", st.countTo("follow", id),
                "inviteCode", J.s(u, "inviteCode"),
                "inviteNum", st.where(Users.TABLE, o -> id.equals(J.s(o, "invitedBy"))).size(),
                "pri", J.i(u, "pri"));
        GrassApi.putUserState(st, id, info);
        return info;
    }

    private static JsonObject loggedIn(Store st, JsonObject u, Request req) {
        for (String k : new String[]{"province", "city", "district", "lal", "pushId"}) {
            if (req.has(k)) {
                u.addProperty(k, req.p(k));
            }
        }
        u.addProperty("lastLogin", String.valueOf(st.now()));
        JsonObject o = J.ok("登录成功");
        o.addProperty("userId", J.s(u, "id"));
        return o;
    }

    private static JsonObject newUser(Store st, String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", "");
        st.insert(Users.TABLE, u);
        String id = J.s(u, "id");
        u.addProperty("nickname", "YOFO_" + (phone.length() >= 4 ? phone.substring(phone.length() - 4) : "") + id);
        u.addProperty("image", "");
        u.addProperty("cover", "");
        u.addProperty("sex", "");
        u.addProperty("birthday", "");
        u.addProperty("email", "");
        u.addProperty("skinType", "");
        u.addProperty("tag", "");
        u.addProperty("pri", 0);
        u.addProperty("inviteCode", String.format("YF%06d", Long.parseLong(id)));
        st.insert("message", J.obj("userId", id, "title", "欢迎来到YOFO",
                "description", "完成肤质检测，发现适合你的护肤品。", "is_read", "0"));
        return u;
    }

    private static String phone(Request req) {
        String phone = req.need("phone", "请输入手机号").trim();
        if (!PHONE.matcher(phone).matches()) {
            throw J.fail("手机号码格式不正确");
        }
        return phone;
    }

    private static void matchCode(Store st, String phone, String code) {
        String expected = st.checkCode(phone);
        if (expected == null) {
            throw J.fail("请先获取验证码");
        }
        if (!expected.equals(code)) {
            throw J.fail("验证码错误");
        }
    }

    private static String birthday(String text) {
        if (text.trim().isEmpty() || text.trim().matches("\\d+")) {
            return text.trim();
        }
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return String.valueOf(f.parse(text.trim()).getTime() / 1000L);
        } catch (java.text.ParseException e) {
            throw J.fail("生日格式不正确");
        }
    }

    private static String link(String link) {
        return link.startsWith("/") ? J.base + link : link;
    }
}
