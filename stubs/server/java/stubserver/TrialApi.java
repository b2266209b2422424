// Stand-in for the app's backend (the real server can't be had): free-sample trials (seeded),
// applications, delivery addresses, trial discussions, and trial reports with their comments.
// Applying works the way the app does it: a logged-in user shares an open trial
// (TRIAL_SHARE_STATE, kept as relation "trialShare"), then saves a delivery address; the address
// turns every shared, not yet applied, open trial into an application (table "trialApply"
// {trialId, userId, addressId}). When a trial has ended, its first `total` applicants have won
// (isSuccess "1"). A report is a row of "trialReport" {userId, trialId, title, description, image,
// image_width, image_height, imageList, content (HTML when is_rich=1, else blocks), is_rich,
// is_gif, video, view_times, share, deleted}; relations praiseReport, collectReport, reportReport.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;

final class TrialApi {

    static final String TRIAL = "trial";
    static final String APPLY = "trialApply";
    static final String REPORT = "trialReport";
    static final String ADDRESS = "address";

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private TrialApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // ---------------------------------------------------------------- trials

        // H.TRIAL_FULI: userId?, page, pageSize -> every trial, newest start first.
        s.api("/api/trial/list", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            List<JsonObject> trials = new ArrayList<>(st.all(TRIAL));
            trials.sort((a, b) -> Long.compare(J.l(b, "begin_time"), J.l(a, "begin_time")));
            return trialPage(st, trials, req, uid);
        });

        // H.TRIAL_APPLY_MY: userId, page, pageSize -> the trials the user applied for.
        s.api("/api/trial/my", req -> {
            String uid = J.s(Users.need(st, req, "userId", "user_id"), "id");
            List<JsonObject> trials = new ArrayList<>();
            for (JsonObject a : Store.newestFirst(st.where(APPLY, a -> uid.equals(J.s(a, "userId"))))) {
                JsonObject t = st.get(TRIAL, J.s(a, "trialId"));
                if (t != null) {
                    trials.add(t);
                }
            }
            return trialPage(st, trials, req, uid);
        });

        // R.TRIAL_APPLY_STATE: userId?, trialId -> the trial's state at the top level.
        s.api("/api/trial/isRich", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject t = needTrial(st, req);
            JsonObject o = J.ok("获取成功");
            JsonObject row = trialRow(st, t, uid);
            for (String k : row.keySet()) {
                o.add(k, row.get(k));
            }
            o.addProperty("trialId", J.s(t, "id"));
            o.addProperty("shareNum", J.s(row, "share"));
            o.addProperty("commentNum", J.s(row, "comment"));
            o.addProperty("isRich", "1");
            o.addProperty("isDelete", "0");
            return o;
        });

        // H.TRIAL_SHARE_STATE: userId?, trialId -> counts the share; a logged-in user's share of
        // an open trial is the first step of applying.
        s.api("/api/trial/share", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject t = needTrial(st, req);
            t.addProperty("share", J.i(t, "share") + 1);
            if (!uid.isEmpty() && open(st, t) && !applied(st, J.s(t, "id"), uid)) {
                st.link("trialShare", uid, J.s(t, "id"));
                return J.ok("分享成功，请填写收货地址完成申请");
            }
            return J.ok("分享成功");
        });

        // H.TRIAL_REPORT_ADDRESS (referenced nowhere in the app): userId, trialId, id? (address).
        s.api("/api/trial/apply", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            JsonObject t = needTrial(st, req);
            if (!open(st, t)) {
                throw J.fail("该试用不在申请时间内");
            }
            if (applied(st, J.s(t, "id"), J.s(u, "id"))) {
                throw J.fail("您已经申请过了");
            }
            JsonObject addr = st.get(ADDRESS, req.first("addressId", "id"));
            if (addr == null) {
                addr = latestAddress(st, J.s(u, "id"));
            }
            if (addr == null) {
                throw J.fail("请先填写收货地址");
            }
            st.insert(APPLY, J.obj("trialId", J.s(t, "id"), "userId", J.s(u, "id"), "addressId", J.s(addr, "id")));
            return J.ok("申请成功");
        });

        // H.TRIAL_INFO_DISCUSS: userId, trialId, content.
        s.api("/api/trial/comment", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject t = needTrial(st, req);
            JsonObject c = Comments.add(st, "trial", J.s(t, "id"), J.s(u, "id"), req.p("content"));
            JsonObject o = J.ok("评论成功");
            o.addProperty("commentId", J.s(c, "id"));
            return o;
        });

        // H.TRIAL_DISCUSS_LIST: userId?, trialId, page, pageSize.
        s.api("/api/trial/commentList", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject t = needTrial(st, req);
            return Comments.list(st, req, "trial", J.s(t, "id"), uid, 10);
        });

        // H.TRIAL_GET_DISCUSS_INFO: userId?, commentId.
        s.api("/api/trial/commentDetail", req -> commentDetail(st, req, "trial"));

        // H.TRAIL_DO_DISCUSS: userId, trialId, authorId, commentId, content, type.
        s.api("/api/trial/commentReply", req -> commentReply(st, req, "trial"));

        // H.TRIAL_DISCUSS_PRAISE / H.TRAIL_DISCUSS_CANCEL_PRAISE: userId, commentId.
        s.api("/api/trial/commentPraise", req -> Comments.praise(st, req, true));
        s.api("/api/trial/commentPraiseDelete", req -> Comments.praise(st, req, false));

        // H.TRIAL_APPLY_PERSON_LIST: trialId, page, pageSize -> total, dataList of applicants.
        s.api("/api/trial/personList", req -> {
            JsonObject t = needTrial(st, req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : applicants(st, J.s(t, "id"))) {
                JsonObject u = Users.get(st, J.s(a, "userId"));
                if (u != null) {
                    rows.add(J.obj("userId", J.s(u, "id"), "nickname", Users.nickname(u), "image", Users.image(u),
                            "skinType", Users.skinType(u), "add_time", J.s(a, "add_time")));
                }
            }
            return J.paged("dataList", rows, req, 10);
        });

        // ---------------------------------------------------------------- addresses

        // H.TRIAL_LATEST_ADDRESS: userId -> data (the default address, else the newest).
        s.api("/api/userAddress/last", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            JsonObject a = latestAddress(st, J.s(u, "id"));
            if (a == null) {
                throw J.fail("暂无收货地址");
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", addressRow(a));
            return o;
        });

        // H.ADDRESSLIST: user_id -> data[] (default first).
        s.api("/api/userAddress/getUserAddressList", req -> {
            JsonObject u = Users.need(st, req, "user_id", "userId");
            List<JsonObject> list = Store.newestFirst(st.where(ADDRESS, a -> J.s(u, "id").equals(J.s(a, "userId"))));
            list.sort((a, b) -> J.i(b, "is_default") - J.i(a, "is_default"));
            JsonArray rows = new JsonArray();
            for (JsonObject a : list) {
                rows.add(addressRow(a));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", rows);
            return o;
        });

        // H.ADDADDRESS: user_id, phone, name, province, city, district, street, is_default.
        s.api("/api/userAddress/addUserAddress", req -> {
            JsonObject u = Users.need(st, req, "user_id", "userId");
            JsonObject a = saveAddress(st, req, J.s(u, "id"), new JsonObject());
            st.insert(ADDRESS, a);
            int applied = applyShared(st, J.s(u, "id"), a);
            JsonObject o = J.ok(applied > 0 ? "地址已保存，试用申请成功" : "地址已保存");
            o.addProperty("id", J.s(a, "id"));
            return o;
        });

        // H.EDITADDRESS: id, user_id, phone, name, province, city, district, street, is_default.
        s.api("/api/userAddress/editUserAddress", req -> {
            JsonObject u = Users.need(st, req, "user_id", "userId");
            JsonObject a = ownAddress(st, req, J.s(u, "id"));
            saveAddress(st, req, J.s(u, "id"), a);
            applyShared(st, J.s(u, "id"), a);
            return J.ok("地址已修改");
        });

        // H.DELETEADDRESS: user_id, id.
        s.api("/api/userAddress/deleteUserAddress", req -> {
            JsonObject u = Users.need(st, req, "user_id", "userId");
            JsonObject a = ownAddress(st, req, J.s(u, "id"));
            st.remove(ADDRESS, J.s(a, "id"));
            return J.ok("删除成功");
        });

        // ---------------------------------------------------------------- reports

        // H.TRIAL_REPORT: skinType? (key; absent = all), trialId, page, pageSize.
        s.api("/api/trialReport/list", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            String trialId = req.p("trialId");
            List<JsonObject> list = reports(st);
            if (!trialId.isEmpty()) {
                list.removeIf(r -> !trialId.equals(J.s(r, "trialId")));
            }
            String skin = req.p("skinType");
            if (!skin.isEmpty() && !"all".equals(skin)) {
                String val = J.s(st.find("skinType", "key", skin), "val");
                list.removeIf(r -> !val.equals(Users.skinType(Users.get(st, J.s(r, "userId")))));
            }
            return reportPage(st, list, req, uid);
        });

        // H.REPORT_COLLECT_LIST: userId, page, pageSize -> the reports the user collected.
        s.api("/api/trialReport/collectList", req -> linkedReports(st, req, "collectReport"));
        // H.USER_INFO_PRAISE_REPORT: userId, page, pageSize -> the reports the user liked.
        s.api("/api/user/praiseTrialReportList", req -> linkedReports(st, req, "praiseReport"));

        // H.TRIAL_REPORT_INFO: userId?, trialReportId -> data (content HTML for rich reports,
        // blocks for the others).
        s.api("/api/trialReport/detail", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject r = liveReport(st, req.need("trialReportId"));
            JsonObject o = J.ok("获取成功");
            o.add("data", reportDetail(st, r, uid));
            return o;
        });

        // R.TRIAL_REPORT_STATE: userId?, trialReportId -> flags and counts at the top level.
        s.api("/api/trialReport/isRich", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject r = st.get(REPORT, req.need("trialReportId"));
            if (r == null) {
                throw J.fail("试用报告不存在");
            }
            String id = J.s(r, "id");
            JsonObject o = J.ok("获取成功");
            o.addProperty("trialReportId", id);
            o.addProperty("trialId", J.s(r, "trialId"));
            if ("1".equals(J.s(r, "deleted"))) {
                o.addProperty("isDelete", "1");
                o.addProperty("isRich", J.s(r, "is_rich"));
                return o;
            }
            r.addProperty("view_times", J.i(r, "view_times") + 1);
            int w = J.i(r, "image_width");
            int h = J.i(r, "image_height");
            J.put(o, "isDelete", "0");
            J.put(o, "isRich", "1".equals(J.s(r, "is_rich")) ? "1" : "0");
            J.put(o, "authorId", J.s(r, "userId"));
            J.put(o, "isPraise", J.flag(st.linked("praiseReport", uid, id)));
            J.put(o, "isCollect", J.flag(st.linked("collectReport", uid, id)));
            J.put(o, "image", J.img(J.s(r, "image")));
            J.put(o, "title", J.s(r, "title"));
            J.put(o, "description", J.s(r, "description"));
            J.put(o, "commentNum", String.valueOf(Comments.of(st, "trialReport", id).size()));
            J.put(o, "collectNum", String.valueOf(st.countTo("collectReport", id)));
            J.put(o, "praiseNum", String.valueOf(st.countTo("praiseReport", id)));
            J.put(o, "shareNum", String.valueOf(J.i(r, "share")));
            J.put(o, "video", J.img(J.s(r, "video")));
            J.put(o, "videoHeight", J.s(r, "video").isEmpty() ? "0" : String.valueOf(w > 0 && h > 0 ? 375 * h / w : 211));
            return o;
        });

        // H.TRIAL_REPORT_DISCUSS: userId?, trialReportId, page, pageSize.
        s.api("/api/trialReport/commentList", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject r = liveReport(st, req.need("trialReportId"));
            return Comments.list(st, req, "trialReport", J.s(r, "id"), uid, 10);
        });
        // H.TRIAL_REPORT_DISSCUSS_INFO / H.TRIAL_REPORT_REPLY.
        s.api("/api/trialReport/commentDetail", req -> commentDetail(st, req, "trialReport"));
        s.api("/api/trialReport/commentReply", req -> commentReply(st, req, "trialReport"));
        // H.TRIAL_REPORT_COMMENT: userId, trialReportId, content -> commentId.
        s.api("/api/trialReport/comment", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject r = liveReport(st, req.need("trialReportId"));
            JsonObject c = Comments.add(st, "trialReport", J.s(r, "id"), J.s(u, "id"), req.p("content"));
            JsonObject o = J.ok("评论成功");
            o.addProperty("commentId", J.s(c, "id"));
            return o;
        });
        // H.TRIAL_REPORT_DISCUSS_PRAISE / _CANCEL_DISCUSS_PRAISE: userId, commentId.
        s.api("/api/trialReport/commentPraise", req -> Comments.praise(st, req, true));
        s.api("/api/trialReport/commentPraiseDelete", req -> Comments.praise(st, req, false));

        // H.TRIAL_REPORT_PARISE / _DELETE_PARISE / _COLLECT / _CANCEL_COLLECT / _REPORT:
        // userId, trialReportId.
        s.api("/api/trialReport/praise", req -> reportLink(st, req, "praiseReport", true, "点赞成功", "已经点过赞了"));
        s.api("/api/trialReport/praiseDelete", req -> reportLink(st, req, "praiseReport", false, "已取消点赞", "还没有点赞"));
        s.api("/api/trialReport/collect", req -> reportLink(st, req, "collectReport", true, "收藏成功", "已经收藏过了"));
        s.api("/api/trialReport/deleteCollect", req -> reportLink(st, req, "collectReport", false, "已取消收藏", "还没有收藏"));
        s.api("/api/trialReport/report", req -> reportLink(st, req, "reportReport", true, "举报成功，我们会尽快处理", "您已经举报过了"));

        // H.TRIALREPORT_SHARE: userId?, trialReportId.
        s.api("/api/trialReport/share", req -> {
            JsonObject r = liveReport(st, req.need("trialReportId"));
            r.addProperty("share", J.i(r, "share") + 1);
            return J.ok("分享成功");
        });

        // H.TRIAL_REPORT_DELETE: userId (the author), trialReportId.
        s.api("/api/trialReport/delete", req -> {
            JsonObject r = ownReport(st, req);
            r.addProperty("deleted", "1");
            return J.ok("删除成功");
        });

        // H.TRIAL_REPORT_ADD / H.TRIAL_REPORT_EDIT (rich editor: trialId, is_rich=1, content as
        // Base64 HTML; legacy editor: block content, no trialId) -> trialReportId.
        s.api("/api/trialReport/add", req -> saveReport(st, req, null));
        s.api("/api/trialReport/edit", req -> saveReport(st, req, ownReport(st, req)));
    }

    // ------------------------------------------------------------------ trials

    private static JsonObject needTrial(Store st, Request req) {
        JsonObject t = st.get(TRIAL, req.first("trialId", "trial_id", "id"));
        if (t == null) {
            throw J.fail("试用不存在");
        }
        return t;
    }

    static boolean open(Store st, JsonObject t) {
        long now = st.now();
        return J.l(t, "begin_time") <= now && now <= J.l(t, "end_time");
    }

    static List<JsonObject> applicants(Store st, String trialId) {
        return st.where(APPLY, a -> trialId.equals(J.s(a, "trialId")));
    }

    static boolean applied(Store st, String trialId, String userId) {
        return !userId.isEmpty() && applicants(st, trialId).stream().anyMatch(a -> userId.equals(J.s(a, "userId")));
    }

    /** Won: the trial has ended and the user is among its first `total` applicants. */
    static boolean won(Store st, JsonObject t, String userId) {
        if (userId.isEmpty() || st.now() <= J.l(t, "end_time")) {
            return false;
        }
        List<JsonObject> list = applicants(st, J.s(t, "id"));
        for (int n = 0; n < list.size() && n < J.i(t, "total"); n++) {
            if (userId.equals(J.s(list.get(n), "userId"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject trialRow(Store st, JsonObject t, String uid) {
        String id = J.s(t, "id");
        return J.obj("id", id, "title", J.s(t, "title"), "image", J.img(J.s(t, "image")),
                "begin_time", J.s(t, "begin_time"), "end_time", J.s(t, "end_time"),
                "already_user", String.valueOf(applicants(st, id).size()), "total", J.s(t, "total"),
                "isSuccess", J.flag(won(st, t, uid)), "isApply", J.flag(applied(st, id, uid)),
                "product_id", J.s(t, "product_id"),
                "share", String.valueOf(J.i(t, "share")),
                "comment", String.valueOf(Comments.of(st, "trial", id).size()));
    }

    private static JsonObject trialPage(Store st, List<JsonObject> trials, Request req, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : J.slice(trials, req.page(), req.pageSize(10))) {
            rows.add(trialRow(st, t, uid));
        }
        JsonObject o = J.ok("获取成功");
        o.addProperty("page", req.page());
        o.addProperty("currentTime", String.valueOf(st.now()));
        o.add("dataList", J.arr(rows));
        return o;
    }

    // ------------------------------------------------------------------ addresses

    static JsonObject addressRow(JsonObject a) {
        JsonObject o = J.obj("id", J.s(a, "id"));
        J.copy(a, o, "name", "phone", "province", "city", "district", "street", "is_default");
        return o;
    }

    static JsonObject latestAddress(Store st, String userId) {
        List<JsonObject> list = Store.newestFirst(st.where(ADDRESS, a -> userId.equals(J.s(a, "userId"))));
        for (JsonObject a : list) {
            if ("1".equals(J.s(a, "is_default"))) {
                return a;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject ownAddress(Store st, Request req, String userId) {
        JsonObject a = st.get(ADDRESS, req.need("id"));
        if (a == null || !userId.equals(J.s(a, "userId"))) {
            throw J.fail("地址不存在");
        }
        return a;
    }

    private static JsonObject saveAddress(Store st, Request req, String userId, JsonObject a) {
        String name = req.p("name").trim();
        String phone = req.p("phone").trim();
        if (name.isEmpty() || phone.isEmpty() || req.p("province").isEmpty() || req.p("city").isEmpty()) {
            throw J.fail("请将信息填写完整");
        }
        if (!PHONE.matcher(phone).matches()) {
            throw J.fail("手机号码格式不正确");
        }
        boolean def = "1".equals(req.p("is_default"));
        if (def) {
            for (JsonObject other : st.where(ADDRESS, o -> userId.equals(J.s(o, "userId")))) {
                other.addProperty("is_default", "0");
            }
        }
        a.addProperty("userId", userId);
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        a.addProperty("province", req.p("province"));
        a.addProperty("city", req.p("city"));
        a.addProperty("district", req.p("district"));
        a.addProperty("street", req.p("street"));
        a.addProperty("is_default", def ? "1" : "0");
        return a;
    }

    /** Turns the user's shared, still open, not yet applied trials into applications. */
    private static int applyShared(Store st, String userId, JsonObject address) {
        int n = 0;
        for (JsonObject share : st.linksFrom("trialShare", userId)) {
            JsonObject t = st.get(TRIAL, J.s(share, "to"));
            if (t != null && open(st, t) && !applied(st, J.s(t, "id"), userId)) {
                st.insert(APPLY, J.obj("trialId", J.s(t, "id"), "userId", userId, "addressId", J.s(address, "id")));
                n++;
            }
            st.unlink("trialShare", userId, J.s(share, "to"));
        }
        return n;
    }

    // ------------------------------------------------------------------ comments

    private static JsonObject commentDetail(Store st, Request req, String target) {
        String uid = Users.optId(st, req, "userId", "user_id");
        JsonObject c = Comments.need(st, req.need("commentId"), target);
        JsonObject o = J.ok("获取成功");
        o.add("data", Comments.detail(st, c, uid));
        return o;
    }

    private static JsonObject commentReply(Store st, Request req, String target) {
        JsonObject u = Users.need(st, req, "userId");
        JsonObject c = Comments.need(st, req.need("commentId"), target);
        JsonObject r = Comments.reply(st, c, J.s(u, "id"), req.p("type"), req.p("content"));
        JsonObject o = J.ok("回复成功");
        o.addProperty("replyId", J.s(r, "id"));
        return o;
    }

    // ------------------------------------------------------------------ reports

    static List<JsonObject> reports(Store st) {
        return Store.newestFirst(st.where(REPORT, r -> !"1".equals(J.s(r, "deleted"))));
    }

    static JsonObject liveReport(Store st, String id) {
        JsonObject r = st.get(REPORT, id);
        if (r == null || "1".equals(J.s(r, "deleted"))) {
            throw J.fail("试用报告不存在或已删除");
        }
        return r;
    }

    private static JsonObject ownReport(Store st, Request req) {
        JsonObject u = Users.need(st, req, "userId");
        JsonObject r = liveReport(st, req.need("trialReportId"));
        if (!J.s(u, "id").equals(J.s(r, "userId"))) {
            throw J.fail("只能操作自己的试用报告");
        }
        return r;
    }

    static JsonObject reportRow(Store st, JsonObject r, String uid) {
        String id = J.s(r, "id");
        JsonObject u = Users.get(st, J.s(r, "userId"));
        return J.obj("trialReportId", id, "authorId", J.s(r, "userId"), "userId", J.s(r, "userId"),
                "trialId", J.s(r, "trialId"),
                "nickname", Users.nickname(u), "image", Users.image(u), "skinType", Users.skinType(u),
                "title", J.s(r, "title"), "description", J.s(r, "description"), "cover", J.img(J.s(r, "image")),
                "add_time", J.s(r, "add_time"),
                "praise", String.valueOf(st.countTo("praiseReport", id)),
                "collect", String.valueOf(st.countTo("collectReport", id)),
                "share", String.valueOf(J.i(r, "share")),
                "comment", String.valueOf(Comments.of(st, "trialReport", id).size()),
                "isPraise", J.flag(st.linked("praiseReport", uid, id)),
                "isCollect", J.flag(st.linked("collectReport", uid, id)));
    }

    private static JsonObject reportPage(Store st, List<JsonObject> list, Request req, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : J.slice(list, req.page(), req.pageSize(10))) {
            rows.add(reportRow(st, r, uid));
        }
        JsonObject o = J.ok("获取成功");
        o.addProperty("page", req.page());
        o.addProperty("total", list.size());
        o.add("dataList", J.arr(rows));
        return o;
    }

    private static JsonObject linkedReports(Store st, Request req, String relation) {
        String uid = J.s(Users.need(st, req, "userId"), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject link : st.linksFrom(relation, uid)) {
            JsonObject r = st.get(REPORT, J.s(link, "to"));
            if (r != null && !"1".equals(J.s(r, "deleted"))) {
                JsonObject row = reportRow(st, r, uid);
                row.addProperty("add_time", J.s(link, "add_time"));
                rows.add(row);
            }
        }
        return J.paged("dataList", rows, req, 10);
    }

    private static JsonObject reportLink(Store st, Request req, String relation, boolean on, String done, String already) {
        JsonObject u = Users.need(st, req, "userId");
        JsonObject r = liveReport(st, req.need("trialReportId"));
        boolean changed = on ? st.link(relation, J.s(u, "id"), J.s(r, "id")) : st.unlink(relation, J.s(u, "id"), J.s(r, "id"));
        if (!changed) {
            throw J.fail(already);
        }
        return J.ok(done);
    }

    /** The detail block (WenZhang_Content for native reports, RichArticle for rich ones). */
    private static JsonObject reportDetail(Store st, JsonObject r, String uid) {
        String id = J.s(r, "id");
        JsonObject u = Users.get(st, J.s(r, "userId"));
        List<String> images = J.list(r, "imageList");
        JsonObject o = J.obj("trialReportId", id, "trialId", J.s(r, "trialId"), "userId", J.s(r, "userId"),
                "nickname", Users.nickname(u), "userImage", Users.image(u), "skinType", Users.skinType(u),
                "tag", J.s(u, "tag"), "title", J.s(r, "title"), "description", J.s(r, "description"),
                "image", J.img(J.s(r, "image")), "image_width", J.s(r, "image_width"), "image_height", J.s(r, "image_height"),
                "imageList", J.imgs(images), "is_gif", J.s(r, "is_gif").isEmpty() ? "0" : J.s(r, "is_gif"),
                "video", J.img(J.s(r, "video")), "tags", "",
                "add_time", J.s(r, "add_time"),
                "praise", String.valueOf(st.countTo("praiseReport", id)),
                "collect", String.valueOf(st.countTo("collectReport", id)),
                "comment", String.valueOf(Comments.of(st, "trialReport", id).size()),
                "isPraise", st.linked("praiseReport", uid, id) ? 1 : 0,
                "isCollect", st.linked("collectReport", uid, id) ? 1 : 0,
                "isAttention", st.linked("follow", uid, J.s(r, "userId")) ? 1 : 0);
        if ("1".equals(J.s(r, "is_rich"))) {
            // Only the report editor reads a rich report here: it names its uploads by the app's
            // report CDN address (as in the content it wrote) and re-uploads any other address.
            for (String k : new String[]{"image", "video"}) {
                String name = J.s(r, k);
                o.addProperty(k, name.isEmpty() || name.startsWith("http") ? name : "http://img.example/" + name);
            }
            o.addProperty("content", ArticleApi.productCards(J.s(r, "content")));
        } else {
            JsonArray blocks = new JsonArray();
            JsonElement c = r.get("content");
            if (c != null && c.isJsonArray()) {
                for (JsonElement e : c.getAsJsonArray()) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject p = st.get(Rows.PRODUCT, J.s(b, "productId"));
                    blocks.add(J.obj("content", J.s(b, "content"), "image", J.img(J.s(b, "image")),
                            "productId", J.s(b, "productId"),
                            "productBrand", p == null ? J.s(b, "productBrand") : J.s(st.get("brand", J.s(p, "brand_id")), "china_name"),
                            "productUnit", p == null ? J.s(b, "productUnit") : J.s(p, "specification")));
                }
            }
            o.add("content", blocks);
        }
        return o;
    }

    private static JsonObject saveReport(Store st, Request req, JsonObject old) {
        JsonObject u = Users.need(st, req, "userId");
        String uid = J.s(u, "id");
        JsonObject r = old != null ? old : new JsonObject();
        String trialId = req.p("trialId");
        if (!trialId.isEmpty()) {
            JsonObject t = st.get(TRIAL, trialId);
            if (t == null) {
                throw J.fail("试用不存在");
            }
            if (!applied(st, trialId, uid)) {
                throw J.fail("只有申请了该试用的用户才能提交试用报告");
            }
        }
        boolean rich = "1".equals(req.p("is_rich")) || (old != null && "1".equals(J.s(old, "is_rich")));
        String title = req.p("title").trim();
        if (title.isEmpty() && old == null) {
            throw J.fail("请输入标题");
        }
        String content = req.p("content");
        if ("1".equals(req.p("is_base64")) && !content.isEmpty()) {
            try {
                content = new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw J.fail("报告内容格式错误");
            }
        }
        r.addProperty("userId", uid);
        if (!trialId.isEmpty() || old == null) {
            r.addProperty("trialId", trialId);
        }
        if (!title.isEmpty()) {
            r.addProperty("title", title);
        }
        r.addProperty("is_rich", rich ? "1" : "0");
        if (rich) {
            r.addProperty("content", content);
        } else {
            JsonArray blocks = new JsonArray();
            if (!content.trim().isEmpty()) {
                try {
                    blocks = JsonParser.parseString(content).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw J.fail("报告内容格式错误");
                }
            }
            r.add("content", blocks);
        }
        for (String k : new String[]{"description", "image", "image_width", "image_height", "video"}) {
            if (req.params().containsKey(k) || old == null) {
                r.addProperty(k, req.p(k));
            }
        }
        r.addProperty("is_gif", req.first("isGif", "is_gif").isEmpty() ? "0" : req.first("isGif", "is_gif"));
        r.add("imageList", J.strs(ArticleApi.names(req.p("imageList"))));
        if (old == null) {
            r.addProperty("view_times", 0);
            r.addProperty("share", 0);
            st.insert(REPORT, r);
        }
        JsonObject o = J.ok(old == null ? "提交成功" : "修改成功");
        o.addProperty("trialReportId", J.s(r, "id"));
        return o;
    }
}
