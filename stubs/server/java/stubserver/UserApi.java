// Stand-in for the app's backend (the real server can't be had): the user centre — other users'
// profiles, follows (relation "follow" me -> them), user search, grade, messages (likes and
// collects of my articles are computed from those relations; system messages are rows of
// "message" {userId, title, description}), feedback, and the wish-list privacy: user.pri = 1 makes
// my wish list private; per-user choices are the relations "wishWhite" (may see it) and
// "wishBlack" (may not), set by manageOtherWishPri (status 1 = hide from that user, 0 = allow) and
// by approving an application to see it ("wishApply").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserApi {

    private UserApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // H.ATTENTION: userId (to follow), fromUserId (me).
        s.api("/api/user/attention", req -> {
            JsonObject me = Users.need(st, req, "fromUserId");
            JsonObject other = Users.get(st, req.p("userId"));
            if (other == null) {
                throw J.fail("用户不存在");
            }
            if (me == other) {
                throw J.fail("不能关注自己");
            }
            if (!st.link("follow", J.s(me, "id"), J.s(other, "id"))) {
                throw J.fail("已经关注过了");
            }
            JsonObject o = J.ok("关注成功");
            o.addProperty("isMutual", J.flag(st.linked("follow", J.s(other, "id"), J.s(me, "id"))));
            return o;
        });

        // H.CANCLE_ATTENTION: userId (to unfollow), fromUserId (me).
        s.api("/api/user/attentionDelete", req -> {
            JsonObject me = Users.need(st, req, "fromUserId");
            if (!st.unlink("follow", J.s(me, "id"), req.p("userId"))) {
                throw J.fail("还没有关注");
            }
            return J.ok("已取消关注");
        });

        // H.USER_ATTENTIONLIST: userId, page, pageSize -> whom the user follows.
        s.api("/api/user/attentionList", req -> {
            String uid = J.s(Users.need(st, req, "userId", "user_id"), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : st.linksFrom("follow", uid)) {
                JsonObject u = Users.get(st, J.s(r, "to"));
                if (u != null) {
                    rows.add(followRow(st, u, r, st.linked("follow", J.s(u, "id"), uid)));
                }
            }
            JsonObject o = J.paged("dataList", rows, req, 10);
            o.addProperty("totalAll", rows.size());
            return o;
        });

        // H.USER_ATTENTIONMELIST: userId, page, pageSize -> who follows the user.
        s.api("/api/user/attentionMeList", req -> {
            String uid = J.s(Users.need(st, req, "userId", "user_id"), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : st.linksTo("follow", uid)) {
                JsonObject u = Users.get(st, J.s(r, "from"));
                if (u != null) {
                    rows.add(followRow(st, u, r, st.linked("follow", uid, J.s(u, "id"))));
                }
            }
            JsonObject o = J.paged("dataList", rows, req, 10);
            o.addProperty("totalAll", rows.size());
            return o;
        });

        // H.SEARCH_UESR: userId?, keyword, page, pageSize -> users whose nickname contains it.
        s.api("/api/user/search", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            String kw = req.p("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : st.all(Users.TABLE)) {
                if (!kw.trim().isEmpty() && J.contains(Users.nickname(u), kw)) {
                    rows.add(Rows.user(st, u, uid));
                }
            }
            return J.paged("dataList", rows, req, 10);
        });

        // H.GET_OTHER_INFO: userId? (me), otherUserId -> the viewed user's profile at the top level.
        s.api("/api/userInfo/other", req -> {
            String me = Users.optId(st, req, "userId", "user_id");
            JsonObject other = Users.need(st, req, "otherUserId");
            String oid = J.s(other, "id");
            JsonObject o = J.ok("获取成功");
            J.put(o, "userId", oid);
            J.put(o, "nickname", Users.nickname(other));
            J.put(o, "image", Users.image(other));
            J.put(o, "cover", J.img(J.s(other, "cover")));
            J.put(o, "skinType", Users.skinType(other));
            J.put(o, "tag", J.s(other, "tag"));
            J.put(o, "grade", String.valueOf(Users.grade(st, oid)));
            J.put(o, "percent", String.valueOf(SkinApi.similarity(st, Users.get(st, me), other)));
            J.put(o, "isAttention", st.linked("follow", me, oid) ? 1 : 0);
            J.put(o, "attentionNum", String.valueOf(st.countFrom("follow", oid)));
            J.put(o, "attentionMeNum", String.valueOf(st.countTo("follow", oid)));
            J.put(o, "articleNum", String.valueOf(Rows.articles(st).stream().filter(a -> oid.equals(J.s(a, "userId"))).count()));
            J.put(o, "productCommentNum", String.valueOf(Rows.hearts(st).stream().filter(h -> oid.equals(J.s(h, "userId"))).count()));
            J.put(o, "pri", canSeeWish(st, other, me) ? 1 : 0);
            J.put(o, "myPri", st.linked("wishBlack", me, oid) ? 1 : 0);
            GrassApi.putUserState(st, oid, o);
            return o;
        });

        // H.USER_INFO_LEVEL: userId -> image, currentGrade, currentGrowUp, dataList (the levels,
        // highest first: the app reverses the list and then finds each level at the index of its
        // grade, so grades count from 0). Each right is a list of texts (LevelBean.rightList).
        s.api("/api/userInfo/grade", req -> {
            JsonObject u = Users.need(st, req, "userId");
            String uid = J.s(u, "id");
            List<JsonObject> levels = new ArrayList<>();
            for (JsonObject l : st.all("level")) {
                JsonArray rights = new JsonArray();
                for (String right : J.list(l, "rightList")) {
                    rights.add(J.strs(java.util.Collections.singletonList(right)));
                }
                levels.add(J.obj("grade", J.i(l, "grade"), "growUpBegin", J.i(l, "growUpBegin"),
                        "growUpEnd", J.i(l, "growUpEnd"), "rightList", rights));
            }
            levels.sort((a, b) -> Integer.compare(J.i(b, "grade"), J.i(a, "grade")));
            JsonObject o = J.ok("获取成功");
            o.addProperty("image", Users.image(u));
            o.addProperty("currentGrade", Users.grade(st, uid));
            o.addProperty("currentGrowUp", (double) Users.growUp(st, uid));
            o.add("dataList", J.arr(levels));
            return o;
        });

        // H.USER_INFO_MESSAGE_ISREAD: userId, maxHotArticleId, maxAttentionArticleId,
        // maxAttentionMeId -> the unread counts.
        s.api("/api/message/readStatus", req -> {
            JsonObject u = Users.need(st, req, "userId");
            String uid = J.s(u, "id");
            long maxHot = req.i("maxHotArticleId", 0);
            long maxAtt = req.i("maxAttentionArticleId", 0);
            long maxMe = req.i("maxAttentionMeId", 0);
            long hot = Rows.articles(st).stream().filter(a -> J.l(a, "id") > maxHot).count();
            long att = Rows.articles(st).stream().filter(a -> J.l(a, "id") > maxAtt && st.linked("follow", uid, J.s(a, "userId"))).count();
            long me = st.linksTo("follow", uid).stream().filter(r -> J.l(r, "id") > maxMe).count();
            long praise = activity(st, uid, "praiseArticle").stream().filter(r -> J.l(r, "add_time") > J.l(u, "readPraise")).count();
            long collect = activity(st, uid, "collectArticle").stream().filter(r -> J.l(r, "add_time") > J.l(u, "readCollect")).count();
            long system = st.where("message", m -> uid.equals(J.s(m, "userId")) && !"1".equals(J.s(m, "is_read"))).size();
            JsonObject o = J.ok("获取成功");
            o.add("data", J.obj("hotArticleNum", String.valueOf(hot), "attentionArticleNum", String.valueOf(att),
                    "attentionMeNum", String.valueOf(me), "praiseNum", String.valueOf(praise),
                    "collectNum", String.valueOf(collect), "systemNum", String.valueOf(system),
                    "inviteNum", st.where(Users.TABLE, x -> uid.equals(J.s(x, "invitedBy"))).size()));
            return o;
        });

        // H.USER_INFO_MESSAGE_GETZAN / _GETSAVE: userId, page, pageSize -> who liked / collected
        // the user's articles.
        s.api("/api/messagePraise/list", req -> activityPage(st, req, "praiseArticle"));
        s.api("/api/messageCollect/list", req -> activityPage(st, req, "collectArticle"));

        // H.USER_INFO_MESSAGE_SYSTEM: userId, page, pageSize -> dataList[].{title,description,add_time,is_read}.
        s.api("/api/message/list", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : Store.newestFirst(st.where("message", m -> uid.equals(J.s(m, "userId"))))) {
                rows.add(J.obj("id", J.s(m, "id"), "title", J.s(m, "title"), "description", J.s(m, "description"),
                        "add_time", J.s(m, "add_time"), "is_read", J.s(m, "is_read").isEmpty() ? "0" : J.s(m, "is_read")));
            }
            return J.paged("dataList", rows, req, 10);
        });

        // H.USER_INFO_ZAN_READ / _SAVE_READ / _SYSTEM_READ: userId (marks that kind read).
        s.api("/api/messagePraise/alreadyRead", req -> {
            Users.need(st, req, "userId").addProperty("readPraise", String.valueOf(st.now()));
            return J.ok();
        });
        s.api("/api/messageCollect/alreadyRead", req -> {
            Users.need(st, req, "userId").addProperty("readCollect", String.valueOf(st.now()));
            return J.ok();
        });
        s.api("/api/message/alreadyRead", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            for (JsonObject m : st.where("message", m -> uid.equals(J.s(m, "userId")))) {
                m.addProperty("is_read", "1");
            }
            return J.ok();
        });

        // H.USER_INFO_FANKUI: userId, description, images (upload names), contact.
        s.api("/api/feedBack/does", req -> {
            JsonObject u = Users.need(st, req, "userId");
            String desc = req.p("description").trim();
            if (desc.isEmpty()) {
                throw J.fail("请填写反馈内容");
            }
            st.insert("feedback", J.obj("userId", J.s(u, "id"), "description", desc,
                    "images", req.p("images"), "contact", req.p("contact")));
            return J.ok("感谢您的反馈");
        });

        // H.USER_MANAGEOWNWISHPRI: userId, pri (1 = my wish list is private).
        s.api("/api/user/manageOwnWishPri", req -> {
            JsonObject u = Users.need(st, req, "userId");
            String pri = req.need("pri");
            if (!"0".equals(pri) && !"1".equals(pri)) {
                throw J.fail("参数错误");
            }
            u.addProperty("pri", Integer.parseInt(pri));
            return J.ok("设置成功");
        });

        // H.USER_MANAGEOTHERWISHPRI: userId, toUserId, status (1 = hide my wish list from them,
        // 0 = let them see it).
        s.api("/api/user/manageOtherWishPri", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            JsonObject other = Users.need(st, req, "toUserId");
            String oid = J.s(other, "id");
            if (uid.equals(oid)) {
                throw J.fail("不能对自己设置");
            }
            if ("1".equals(req.p("status"))) {
                st.unlink("wishWhite", uid, oid);
                st.link("wishBlack", uid, oid);
            } else {
                st.unlink("wishBlack", uid, oid);
                st.link("wishWhite", uid, oid);
            }
            return J.ok("设置成功");
        });

        // H.USER_WISHWHITELIST / H.USER_WISHBLACKLIST: userId, page, pageSize.
        s.api("/api/user/wishWhiteList", req -> wishList(st, req, "wishWhite"));
        s.api("/api/user/wishBlackList", req -> wishList(st, req, "wishBlack"));

        // H.USER_APPLYWISH: userId, toUserId (asks to see toUserId's wish list).
        s.api("/api/user/applyWish", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            JsonObject other = Users.need(st, req, "toUserId");
            if (canSeeWish(st, other, uid)) {
                throw J.fail("已经可以查看对方的心愿单了");
            }
            if (!st.link("wishApply", uid, J.s(other, "id"))) {
                throw J.fail("已经申请过了，请等待对方同意");
            }
            return J.ok("申请已发送");
        });

        // H.USER_APPLYWISHLIST (referenced nowhere): userId, page, pageSize -> who asked.
        s.api("/api/user/applyWishList", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : st.linksTo("wishApply", uid)) {
                JsonObject u = Users.get(st, J.s(r, "from"));
                if (u != null) {
                    rows.add(Rows.user(st, u, uid));
                }
            }
            JsonObject o = J.paged("dataList", rows, req, 10);
            o.addProperty("totalAll", rows.size());
            return o;
        });

        // H.USER_APPLYWISHMANGE (referenced nowhere): userId, toUserId (the asker), status
        // (1 = allow, 0 = refuse).
        s.api("/api/user/applyWishManage", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            JsonObject other = Users.need(st, req, "toUserId");
            if (!st.unlink("wishApply", J.s(other, "id"), uid)) {
                throw J.fail("没有该申请");
            }
            if ("1".equals(req.p("status"))) {
                st.unlink("wishBlack", uid, J.s(other, "id"));
                st.link("wishWhite", uid, J.s(other, "id"));
            }
            return J.ok("操作成功");
        });

        // H.USER_APPLYWISHALREADYREAD (referenced nowhere): userId.
        s.api("/api/user/applyWishAlreadyRead", req -> {
            Users.need(st, req, "userId").addProperty("readWishApply", String.valueOf(st.now()));
            return J.ok();
        });
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject followRow(Store st, JsonObject u, JsonObject link, boolean mutual) {
        return J.obj("userId", J.s(u, "id"), "nickname", Users.nickname(u), "image", Users.image(u),
                "skinType", Users.skinType(u), "tag", J.s(u, "tag"), "isMutual", J.flag(mutual),
                "attentionMeId", J.s(link, "id"), "add_time", J.s(link, "add_time"));
    }

    /** Whether the viewer may see the owner's wish list. */
    static boolean canSeeWish(Store st, JsonObject owner, String viewerId) {
        String oid = J.s(owner, "id");
        if (oid.equals(viewerId)) {
            return true;
        }
        if (st.linked("wishBlack", oid, viewerId)) {
            return false;
        }
        return J.i(owner, "pri") == 0 || st.linked("wishWhite", oid, viewerId);
    }

    /** Others' like/collect rows on the user's live articles, newest first. */
    private static List<JsonObject> activity(Store st, String uid, String relation) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Rows.articles(st)) {
            if (uid.equals(J.s(a, "userId"))) {
                for (JsonObject r : st.linksTo(relation, J.s(a, "id"))) {
                    if (!uid.equals(J.s(r, "from"))) {
                        out.add(r);
                    }
                }
            }
        }
        return Store.newestFirst(out);
    }

    private static JsonObject activityPage(Store st, Request req, String relation) {
        String uid = J.s(Users.need(st, req, "userId"), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : activity(st, uid, relation)) {
            JsonObject who = Users.get(st, J.s(r, "from"));
            JsonObject a = st.get(Rows.ARTICLE, J.s(r, "to"));
            rows.add(J.obj("userId", J.s(r, "from"), "nickname", Users.nickname(who), "image", Users.image(who),
                    "articleId", J.s(a, "id"), "title", J.s(a, "title"), "description", J.s(a, "description"),
                    "cover", J.img(Rows.articleCover(a)), "add_time", J.s(r, "add_time")));
        }
        return J.paged("dataList", rows, req, 10);
    }

    private static JsonObject wishList(Store st, Request req, String relation) {
        String uid = J.s(Users.need(st, req, "userId"), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : st.linksFrom(relation, uid)) {
            JsonObject u = Users.get(st, J.s(r, "to"));
            if (u != null) {
                rows.add(J.obj("userId", J.s(u, "id"), "nickname", Users.nickname(u), "image", Users.image(u),
                        "skinType", Users.skinType(u)));
            }
        }
        JsonObject o = J.paged("dataList", rows, req, 10);
        o.addProperty("totalAll", rows.size());
        return o;
    }
}
