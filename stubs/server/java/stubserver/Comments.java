// Stand-in for the app's backend (the real server can't be had): comments and their replies,
// shared by articles, trials, trial reports and hearts. A comment is a row of table "comment"
// {target, targetId, userId, content}; a reply is a row of "reply" {commentId, userId (writer),
// toUserId, content, type ("comment" = answer to the comment, "reply" = answer to a reply)}.
// Comment likes are the relation "praiseComment".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Comments {

    private Comments() {
    }

    static JsonObject add(Store st, String target, String targetId, String userId, String content) {
        if (content == null || content.trim().isEmpty()) {
            throw J.fail("内容不能为空");
        }
        return st.insert(Rows.COMMENT, J.obj("target", target, "targetId", targetId, "userId", userId, "content", content.trim()));
    }

    /** The comment (of that target kind when given); fails when unknown. */
    static JsonObject need(Store st, String commentId, String target) {
        JsonObject c = st.get(Rows.COMMENT, commentId);
        if (c == null || (target != null && !target.equals(J.s(c, "target")))) {
            throw J.fail("评论不存在");
        }
        return c;
    }

    /** The comments on one target, newest first. */
    static List<JsonObject> of(Store st, String target, String targetId) {
        return Store.newestFirst(st.where(Rows.COMMENT,
                c -> target.equals(J.s(c, "target")) && targetId.equals(J.s(c, "targetId"))));
    }

    /** The replies of a comment, oldest first. */
    static List<JsonObject> replies(Store st, String commentId) {
        return st.where(Rows.REPLY, r -> commentId.equals(J.s(r, "commentId")));
    }

    /**
     * Adds a reply by fromUserId. type "comment" answers the commenter; type "reply" answers the
     * last reply in the thread written by someone else (the app does not say which one).
     */
    static JsonObject reply(Store st, JsonObject comment, String fromUserId, String type, String content) {
        if (content == null || content.trim().isEmpty()) {
            throw J.fail("内容不能为空");
        }
        String to = J.s(comment, "userId");
        if ("reply".equals(type)) {
            List<JsonObject> rs = replies(st, J.s(comment, "id"));
            for (int n = rs.size() - 1; n >= 0; n--) {
                if (!fromUserId.equals(J.s(rs.get(n), "userId"))) {
                    to = J.s(rs.get(n), "userId");
                    break;
                }
            }
        } else {
            type = "comment";
        }
        JsonObject r = J.obj("commentId", J.s(comment, "id"), "userId", fromUserId, "toUserId", to,
                "content", content.trim(), "type", type);
        return st.insert(Rows.REPLY, r);
    }

    static JsonObject replyRow(Store st, JsonObject r, int total) {
        JsonObject from = Users.get(st, J.s(r, "userId"));
        JsonObject to = Users.get(st, J.s(r, "toUserId"));
        return J.obj(
                "replyId", J.s(r, "id"),
                "fromUserId", J.s(r, "userId"),
                "fromNickname", Users.nickname(from),
                "fromImage", Users.image(from),
                "userId", J.s(r, "toUserId"),
                "nickname", Users.nickname(to),
                "content", J.s(r, "content"),
                "type", J.s(r, "type"),
                "total", total,
                "add_time", J.s(r, "add_time"));
    }

    static JsonArray replyRows(Store st, String commentId, int max) {
        List<JsonObject> rs = replies(st, commentId);
        JsonArray a = new JsonArray();
        for (int n = 0; n < rs.size() && n < max; n++) {
            a.add(replyRow(st, rs.get(n), rs.size()));
        }
        return a;
    }

    /** A row of a comment list (WenZhang_Comment.DataListBean), with up to 3 replies. */
    static JsonObject row(Store st, JsonObject c, String viewerId) {
        String id = J.s(c, "id");
        JsonObject u = Users.get(st, J.s(c, "userId"));
        return J.obj(
                "commentId", id,
                "userId", J.s(c, "userId"),
                "nickname", Users.nickname(u),
                "image", Users.image(u),
                "skinType", Users.skinType(u),
                "tag", J.s(u, "tag"),
                "grade", u == null ? 1 : Users.grade(st, J.s(u, "id")),
                "content", J.s(c, "content"),
                "add_time", J.s(c, "add_time"),
                "praise", String.valueOf(st.countTo("praiseComment", id)),
                "isPraise", st.linked("praiseComment", viewerId, id) ? 1 : 0,
                "replyNum", String.valueOf(replies(st, id).size()),
                "reply", replyRows(st, id, 3));
    }

    /** {status, page, allTotal, dataList} of one target's comments. */
    static JsonObject list(Store st, Request req, String target, String targetId, String viewerId, int defSize) {
        List<JsonObject> all = of(st, target, targetId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : J.slice(all, req.page(), req.pageSize(defSize))) {
            rows.add(row(st, c, viewerId));
        }
        JsonObject o = J.ok("获取成功");
        o.addProperty("page", req.page());
        o.addProperty("allTotal", String.valueOf(all.size()));
        o.addProperty("total", all.size());
        o.add("dataList", J.arr(rows));
        return o;
    }

    /** The data block of a comment's detail (WenZhangDiscussInfo.DataBean), with all replies. */
    static JsonObject detail(Store st, JsonObject c, String viewerId) {
        String id = J.s(c, "id");
        JsonObject u = Users.get(st, J.s(c, "userId"));
        return J.obj(
                "commentId", Long.parseLong(id),
                "commentContent", J.s(c, "content"),
                "commentAddTime", J.s(c, "add_time"),
                "commentPraise", String.valueOf(st.countTo("praiseComment", id)),
                "commentTotalNum", String.valueOf(replies(st, id).size()),
                "commentShare", "0",
                "commentReport", String.valueOf(st.countTo("reportComment", id)),
                "commenterId", J.s(c, "userId"),
                "commenterNickname", Users.nickname(u),
                "commenterImage", Users.image(u),
                "commenterSkinType", Users.skinType(u),
                "commenterTag", J.s(u, "tag"),
                "commenterGrade", u == null ? 1 : Users.grade(st, J.s(u, "id")),
                "isPraise", st.linked("praiseComment", viewerId, id) ? 1 : 0,
                "isReport", st.linked("reportComment", viewerId, id) ? 1 : 0,
                "isDisplayPercent", 0,
                "percent", 0,
                "target", J.s(c, "target"),
                "targetId", J.s(c, "targetId"),
                "reply", replyRows(st, id, Integer.MAX_VALUE));
    }

    static JsonObject praise(Store st, Request req, boolean on) {
        JsonObject u = Users.need(st, req, "userId");
        JsonObject c = need(st, req.need("commentId"), null);
        String uid = J.s(u, "id");
        if (on) {
            if (!st.link("praiseComment", uid, J.s(c, "id"))) {
                throw J.fail("已经点过赞了");
            }
            return J.ok("点赞成功");
        }
        if (!st.unlink("praiseComment", uid, J.s(c, "id"))) {
            throw J.fail("还没有点赞");
        }
        return J.ok("已取消点赞");
    }

    /** Removes a comment with its replies and likes. */
    static void delete(Store st, JsonObject c) {
        String id = J.s(c, "id");
        st.all(Rows.REPLY).removeIf(r -> id.equals(J.s(r, "commentId")));
        st.unlinkAllTo("praiseComment", id);
        st.remove(Rows.COMMENT, id);
    }
}
