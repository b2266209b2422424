// Stand-in for the app's backend (the real server can't be had): articles (lists, search, detail,
// publish/edit/delete, likes, shares, reports, products), article comments and replies, article
// collections and collection folders, expert notes and the channel covers.
// An article is a row of table "article": {userId, title, description, image (cover upload name),
// image_width, image_height, imageList [names], content (HTML when is_rich=1, else a JSON array
// of {content,image,productId,productBrand,productUnit} blocks), is_rich, cateId, is_gif, video,
// tags [tag keys], newTags [texts], products [ids], topic_id, country, position, lal, view_times,
// share, deleted}. Relations: praiseArticle, collectArticle (row field cateId = folder, "0" =
// default folder), reportArticle.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ArticleApi {

    private ArticleApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // H.ARTICLE_ALL: userId?, page, pageSize, type?(firstPage|hot), cate_id?, order?
        // (add_time|praise), <tagKey>=1 ... -> ArticleBean / YoFoBean / RichArticleBean rows.
        s.api("/api/article/list", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            List<JsonObject> list = Rows.articles(st);
            String cate = req.first("cate_id", "cateId");
            if (!cate.isEmpty()) {
                list.removeIf(a -> !cate.equals(J.s(a, "cateId")));
            }
            List<String> tags = tagParams(st, req);
            if (!tags.isEmpty()) {
                list.removeIf(a -> !J.list(a, "tags").containsAll(tags));
            }
            if ("hot".equals(req.p("type")) || "praise".equals(req.p("order"))) {
                sortByPraise(st, list);
            }
            return articlePage(st, list, req, uid, 10);
        });

        // H.ARTICLE_SEAM: userId, page, pageSize -> articles by people with the user's skin type.
        s.api("/api/article/seam", req -> {
            JsonObject u = Users.opt(st, req, "userId", "user_id");
            String skin = Users.skinType(u);
            List<JsonObject> list = Rows.articles(st);
            if (!skin.isEmpty()) {
                list.removeIf(a -> !skin.equals(Users.skinType(Users.get(st, J.s(a, "userId")))));
            }
            return articlePage(st, list, req, u == null ? "" : J.s(u, "id"), 10);
        });

        // H.ARTICLE_ATTENTION: userId -> articles by the users they follow.
        s.api("/api/article/attentionList", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            List<JsonObject> list = Rows.articles(st);
            list.removeIf(a -> !st.linked("follow", uid, J.s(a, "userId")));
            return articlePage(st, list, req, uid, 10);
        });

        // H.ARTICLE_TYPE: dataList[].{id,title} (seeded article categories).
        s.api("/api/cate/article", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : st.all("articleCate")) {
                list.add(J.obj("id", J.s(c, "id"), "title", J.s(c, "title")));
            }
            JsonObject o = J.ok("获取成功");
            o.add("dataList", list);
            return o;
        });

        // H.ARTICLE_SEARCH: keyword in title, description or tag names.
        s.api("/api/article/search", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            String kw = req.p("keyword");
            List<JsonObject> list = Rows.articles(st);
            list.removeIf(a -> !(J.contains(J.s(a, "title"), kw) || J.contains(J.s(a, "description"), kw)
                    || J.contains(Rows.tagNames(st, J.list(a, "tags")), kw)));
            return articlePage(st, list, req, uid, 10);
        });

        // H.MY_WENZHANG_LIST: userId (whose articles), page, pageSize.
        s.api("/api/article/my", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            String uid = J.s(u, "id");
            List<JsonObject> list = Rows.articles(st);
            list.removeIf(a -> !uid.equals(J.s(a, "userId")));
            return articlePage(st, list, req, uid, 10);
        });

        // H.WENZHANG_DELETE / H.WENZHANG_USER_DELETE: userId (the author), articleId.
        s.api("/api/article/delete", req -> {
            JsonObject a = ownArticle(st, req);
            a.addProperty("deleted", "1");
            return J.ok("删除成功");
        });

        // H.ARTICLE_SHOW_NUM: userId -> the counts of the user's tabs.
        s.api("/api/article/num", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            int my = (int) Rows.articles(st).stream().filter(a -> uid.equals(J.s(a, "userId"))).count();
            int collect = liveCount(st, st.linksFrom("collectArticle", uid), Rows.ARTICLE);
            JsonObject data = J.obj(
                    "my", String.valueOf(my),
                    "collectCate", String.valueOf(collectCates(st, uid).size()),
                    "collectNum", String.valueOf(collect),
                    "trialReportCollect", String.valueOf(liveCount(st, st.linksFrom("collectReport", uid), TrialApi.REPORT)),
                    "praiseArticle", String.valueOf(liveCount(st, st.linksFrom("praiseArticle", uid), Rows.ARTICLE)),
                    "praiseTrialReport", String.valueOf(liveCount(st, st.linksFrom("praiseReport", uid), TrialApi.REPORT)),
                    "hearteNum", String.valueOf(liveCount(st, st.linksFrom("collectHeart", uid), Rows.HEART)),
                    "topicNum", String.valueOf(st.countFrom("collectTopic", uid)),
                    "themeNum", String.valueOf(st.countFrom("collectTheme", uid)));
            JsonObject o = J.ok("获取成功");
            o.add("data", data);
            return o;
        });

        // H.WENZHANG_TAG: data[].{name, data[].{key,val}}.
        s.api("/api/article/tagList", req -> {
            JsonArray groups = new JsonArray();
            for (JsonObject g : st.all("articleTagGroup")) {
                groups.add(J.obj("id", J.s(g, "id"), "name", J.s(g, "name"), "data", g.get("data").deepCopy()));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", groups);
            return o;
        });

        // H.GET_EXPTER_NOTE: userId?, order(add_time|praise), tag_str?, page, page_size ->
        // Main_Show_List items of the users' own articles (category 3).
        s.api("/api/article/getNote.html", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            List<JsonObject> list = Rows.articles(st);
            list.removeIf(a -> !"3".equals(J.s(a, "cateId")));
            List<String> tags = J.split(req.p("tag_str"));
            if (!tags.isEmpty()) {
                list.removeIf(a -> !J.list(a, "tags").containsAll(tags));
            }
            if ("praise".equals(req.p("order"))) {
                sortByPraise(st, list);
            }
            return feedPage(st, list, req, uid, 20);
        });

        // H.NOTO_COVER / H.YOFO_COVER: data = the channel's cover image URL.
        s.api("/api/article/getNoteCoverUrl", req -> cover(st, "noteCover"));
        s.api("/api/article/getYoFoEvaluationCoverUrl", req -> cover(st, "yofoCover"));

        // H.WENZHANG_CONTENT: userId?, articleId -> data (content is HTML for rich articles, the
        // block list for the others).
        s.api("/api/article/detail", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject a = Rows.liveArticle(st, req.need("articleId"));
            JsonObject o = J.ok("获取成功");
            o.add("data", detail(st, a, uid));
            return o;
        });

        // R.DECIDE_ARTICLE_TYPE: userId?, articleId -> flags and counts at the top level. Counts a
        // view.
        s.api("/api/article/isRich", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject a = st.get(Rows.ARTICLE, req.need("articleId"));
            if (a == null) {
                throw J.fail("文章不存在");
            }
            String id = J.s(a, "id");
            JsonObject o = J.ok("获取成功");
            if ("1".equals(J.s(a, "deleted"))) {
                o.addProperty("isDelete", "1");
                o.addProperty("isRich", J.s(a, "is_rich"));
                return o;
            }
            a.addProperty("view_times", J.i(a, "view_times") + 1);
            List<String> products = J.list(a, "products");
            int w = J.i(a, "image_width");
            int h = J.i(a, "image_height");
            J.put(o, "isDelete", "0");
            J.put(o, "isRich", "1".equals(J.s(a, "is_rich")) ? "1" : "0");
            J.put(o, "articleId", id);
            J.put(o, "authorId", J.s(a, "userId"));
            J.put(o, "isCollect", J.flag(st.linked("collectArticle", uid, id)));
            J.put(o, "isPraise", J.flag(st.linked("praiseArticle", uid, id)));
            J.put(o, "praise", String.valueOf(st.countTo("praiseArticle", id)));
            J.put(o, "comment", String.valueOf(Rows.articleComments(st, id)));
            J.put(o, "share", String.valueOf(J.i(a, "share")));
            J.put(o, "collect", String.valueOf(st.countTo("collectArticle", id)));
            J.put(o, "video", J.img(J.s(a, "video")));
            J.put(o, "videoHeight", J.s(a, "video").isEmpty() ? "0"
                    : String.valueOf(w > 0 && h > 0 ? 375 * h / w : 211));
            J.put(o, "product_num", String.valueOf(products.size()));
            J.put(o, "product_show", J.flag(!products.isEmpty()));
            J.put(o, "image", J.img(Rows.articleCover(a)));
            J.put(o, "title", J.s(a, "title"));
            J.put(o, "description", J.s(a, "description"));
            return o;
        });

        // H.ARTICLE_SHARE: userId?, articleId.
        s.api("/api/article/share", req -> {
            JsonObject a = Rows.liveArticle(st, req.need("articleId"));
            a.addProperty("share", J.i(a, "share") + 1);
            String uid = Users.optId(st, req, "userId", "user_id");
            if (!uid.isEmpty()) {
                st.insert("~shareArticle", J.obj("from", uid, "to", J.s(a, "id")));
            }
            return J.ok("分享成功");
        });

        // H.WENZHANG_REPORT: userId, articleId.
        s.api("/api/article/report", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject a = Rows.liveArticle(st, req.need("articleId"));
            if (!st.link("reportArticle", J.s(u, "id"), J.s(a, "id"))) {
                throw J.fail("您已经举报过该文章");
            }
            return J.ok("举报成功，我们会尽快处理");
        });

        // H.WENZHANG_DO_PRAISE / H.WENZHANG_CANCLE_PRAISE: userId, (authorId), articleId.
        s.api("/api/article/praise", req -> toggle(st, req, "praiseArticle", true, "点赞成功", "已经点过赞了"));
        s.api("/api/article/praiseDelete", req -> toggle(st, req, "praiseArticle", false, "已取消点赞", "还没有点赞"));

        // H.WENZHANG_DO_COLLECT: userId, (authorId), articleId, cateId? (folder; default "0").
        s.api("/api/article/collect", req -> {
            JsonObject r = toggle(st, req, "collectArticle", true, "收藏成功", "已经收藏过了");
            JsonObject row = st.linkRow("collectArticle", req.p("userId"), req.p("articleId"));
            String cate = req.p("cateId");
            row.addProperty("cateId", cate.isEmpty() || collectCate(st, req.p("userId"), cate) == null ? "0" : cate);
            return r;
        });

        // H.WENZHANG_CANCLE_COLLECT / H.USER_INFO_WENZHANG_COLLECT_DELETE: userId, articleId.
        s.api("/api/collect/deleteByArticle", req -> toggle(st, req, "collectArticle", false, "已取消收藏", "还没有收藏"));

        // H.USER_INFO_WENZHANG_COLLECT: userId, page, pageSize -> the collection folders
        // (the default folder "0" first) with their sizes.
        s.api("/api/collectCate/list", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : collectCates(st, uid)) {
                String cid = J.s(c, "id");
                long num = st.linksFrom("collectArticle", uid).stream().filter(r -> cid.equals(J.s(r, "cateId"))).count();
                rows.add(J.obj("cateId", cid, "id", cid, "title", J.s(c, "title"),
                        "description", J.s(c, "description"), "num", String.valueOf(num)));
            }
            return J.paged("dataList", rows, req, 10);
        });

        // H.USER_INFO_WENZHANG_ADD_COLLECT: userId, title, description.
        s.api("/api/collectCate/add", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            String title = req.need("title", "请输入收藏夹名称").trim();
            for (JsonObject c : collectCates(st, uid)) {
                if (title.equals(J.s(c, "title"))) {
                    throw J.fail("收藏夹名称已存在");
                }
            }
            JsonObject c = st.insert("collectCate", J.obj("userId", uid, "title", title, "description", req.p("description")));
            JsonObject o = J.ok("创建成功");
            o.addProperty("cateId", J.s(c, "id"));
            return o;
        });

        // H.USER_INFO_WENZHANG_EDIT_COLLECT: userId, cateId, title, description.
        s.api("/api/collectCate/edit", req -> {
            JsonObject c = ownCollectCate(st, req);
            if (req.has("title")) {
                c.addProperty("title", req.p("title").trim());
            }
            if (req.params().containsKey("description")) {
                c.addProperty("description", req.p("description"));
            }
            return J.ok("修改成功");
        });

        // H.USER_INFO_WENZHANG_DELE_COLLECT: userId, cateId (its articles go back to the default).
        s.api("/api/collectCate/delete", req -> {
            JsonObject c = ownCollectCate(st, req);
            String cid = J.s(c, "id");
            for (JsonObject r : st.linksFrom("collectArticle", J.s(c, "userId"))) {
                if (cid.equals(J.s(r, "cateId"))) {
                    r.addProperty("cateId", "0");
                }
            }
            st.remove("collectCate", cid);
            return J.ok("删除成功");
        });

        // H.USER_INFO_WENZHANG_COLLECT_MOVE: userId, collectId, cateId (target folder).
        s.api("/api/collect/transfer", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            String cate = req.p("cateId");
            if (!"0".equals(cate) && collectCate(st, uid, cate) == null) {
                throw J.fail("收藏夹不存在");
            }
            JsonObject row = st.get("~collectArticle", req.need("collectId"));
            if (row == null || !uid.equals(J.s(row, "from"))) {
                throw J.fail("收藏不存在");
            }
            row.addProperty("cateId", cate);
            return J.ok("移动成功");
        });

        // H.USER_INFO_COLLECT_LIST: userId, page, pageSize + collect=article|heart|topic|theme,
        // or cateId = a folder (ArticleBean rows with collectId).
        s.api("/api/collect/list", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            String kind = req.p("collect");
            if ("heart".equals(kind)) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject r : st.linksFrom("collectHeart", uid)) {
                    JsonObject h = st.get(Rows.HEART, J.s(r, "to"));
                    if (h != null && !"1".equals(J.s(h, "deleted"))) {
                        rows.add(Rows.heart(st, h, uid));
                    }
                }
                return J.paged("dataList", rows, req, 10);
            }
            if ("topic".equals(kind)) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject r : st.linksFrom("collectTopic", uid)) {
                    JsonObject t = st.get("topic", J.s(r, "to"));
                    if (t != null) {
                        rows.add(DiscoverApi.topicRow(st, t));
                    }
                }
                return J.paged("data", rows, req, 10);
            }
            if ("theme".equals(kind)) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject r : st.linksFrom("collectTheme", uid)) {
                    JsonObject t = st.get("theme", J.s(r, "to"));
                    if (t != null) {
                        rows.add(DiscoverApi.themeRow(t));
                    }
                }
                return J.paged("data", rows, req, 10);
            }
            String cate = req.p("cateId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : st.linksFrom("collectArticle", uid)) {
                JsonObject a = st.get(Rows.ARTICLE, J.s(r, "to"));
                if (a == null || "1".equals(J.s(a, "deleted"))) {
                    continue;
                }
                if (!kind.isEmpty() || cate.isEmpty() || cate.equals(J.s(r, "cateId"))) {
                    JsonObject row = kind.isEmpty() ? Rows.article(st, a, uid) : Rows.articleFeed(st, a, uid);
                    row.addProperty("collectId", J.s(r, "id"));
                    row.addProperty("collectCateId", J.s(r, "cateId"));
                    row.addProperty("add_time", J.s(r, "add_time"));
                    rows.add(row);
                }
            }
            return J.paged(kind.isEmpty() ? "dataList" : "data", rows, req, 10);
        });

        // H.WENZHANG_COMMENT: userId?, articleId, page, pageSize.
        s.api("/api/comment/list", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject a = Rows.liveArticle(st, req.need("articleId"));
            return Comments.list(st, req, "article", J.s(a, "id"), uid, 10);
        });

        // H.WENZHANG_DO_COMMENT: userId, (authorId), articleId, content -> commentId.
        s.api("/api/article/comment", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject a = Rows.liveArticle(st, req.need("articleId"));
            JsonObject c = Comments.add(st, "article", J.s(a, "id"), J.s(u, "id"), req.p("content"));
            JsonObject o = J.ok("评论成功");
            o.addProperty("commentId", J.s(c, "id"));
            return o;
        });

        // H.WENZHANG_DISCUSS_PRAISE / _CANCLE_PRAISE: userId, commentId.
        s.api("/api/comment/praise", req -> Comments.praise(st, req, true));
        s.api("/api/comment/praiseDelete", req -> Comments.praise(st, req, false));

        // H.WENZHANG_DISCUSS_INFO: userId?, commentId.
        s.api("/api/comment/detail", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject c = Comments.need(st, req.need("commentId"), null);
            JsonObject o = J.ok("获取成功");
            o.add("data", Comments.detail(st, c, uid));
            return o;
        });

        // H.WENZHANG_REPLY: userId, articleId, authorId, commentId, content, type(comment|reply).
        s.api("/api/comment/reply", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject c = Comments.need(st, req.need("commentId"), null);
            JsonObject r = Comments.reply(st, c, J.s(u, "id"), req.p("type"), req.p("content"));
            JsonObject o = J.ok("回复成功");
            o.addProperty("replyId", J.s(r, "id"));
            return o;
        });

        // H.ARTICLE_PRODUCT_LIST: user_id, article_id -> the products the article names.
        s.api("/api/article/getProductList.html", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            JsonObject a = Rows.liveArticle(st, req.first("article_id", "articleId"));
            List<JsonObject> products = new ArrayList<>();
            for (String pid : J.list(a, "products")) {
                JsonObject p = st.get(Rows.PRODUCT, pid);
                if (p != null) {
                    products.add(p);
                }
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", Rows.products(st, products, uid));
            return o;
        });

        // H.ADD_ARTICLE (rich editor) and H.WENZHANG_EDIT (rich editor with articleId, or the
        // legacy editor's block content); H.WENZHANG_ADD (legacy editor).
        s.api("/api/article/addArticle.html", req -> save(st, req, null));
        s.api("/api/article/add", req -> save(st, req, null));
        s.api("/api/article/edit", req -> save(st, req, ownArticle(st, req)));

        // H.USER_INFO_PRAISE_ARTICLE: userId, page, pageSize -> the articles the user liked.
        s.api("/api/user/praiseArticleList", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : st.linksFrom("praiseArticle", uid)) {
                JsonObject a = st.get(Rows.ARTICLE, J.s(r, "to"));
                if (a != null && !"1".equals(J.s(a, "deleted"))) {
                    JsonObject row = Rows.article(st, a, uid);
                    row.addProperty("add_time", J.s(r, "add_time"));
                    rows.add(row);
                }
            }
            return J.paged("dataList", rows, req, 10);
        });

        // H.USER_INFO_PINGJIA_WENZHANG: userId, page, pageSize -> the user's article comments.
        s.api("/api/comment/ownList", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : Store.newestFirst(st.where(Rows.COMMENT,
                    c -> "article".equals(J.s(c, "target")) && uid.equals(J.s(c, "userId"))))) {
                JsonObject a = st.get(Rows.ARTICLE, J.s(c, "targetId"));
                if (a == null || "1".equals(J.s(a, "deleted"))) {
                    continue;
                }
                JsonObject row = Rows.article(st, a, uid);
                row.addProperty("commentId", J.s(c, "id"));
                row.addProperty("content", J.s(c, "content"));
                row.addProperty("add_time", J.s(c, "add_time"));
                rows.add(row);
            }
            return J.paged("dataList", rows, req, 10);
        });

        // H.USER_INFO_PINGJIA_WENZHANG_DELETE: userId, commentId (own comment).
        s.api("/api/comment/deleteArticle", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            JsonObject c = Comments.need(st, req.need("commentId"), "article");
            if (!uid.equals(J.s(c, "userId"))) {
                throw J.fail("只能删除自己的评论");
            }
            Comments.delete(st, c);
            return J.ok("删除成功");
        });
    }

    // ------------------------------------------------------------------ helpers

    /** {status, page, total, dataList} of article rows. */
    static JsonObject articlePage(Store st, List<JsonObject> list, Request req, String viewerId, int defSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : J.slice(list, req.page(), req.pageSize(defSize))) {
            rows.add(Rows.article(st, a, viewerId));
        }
        JsonObject o = J.ok("获取成功");
        o.addProperty("page", req.page());
        o.addProperty("total", list.size());
        o.add("dataList", J.arr(rows));
        return o;
    }

    /** {status, page, data} of Main_Show_List items. */
    static JsonObject feedPage(Store st, List<JsonObject> list, Request req, String viewerId, int defSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : J.slice(list, req.page(), req.pageSize(defSize))) {
            rows.add(Rows.articleFeed(st, a, viewerId));
        }
        JsonObject o = J.ok("获取成功");
        o.addProperty("page", req.page());
        o.addProperty("total", list.size());
        o.add("data", J.arr(rows));
        return o;
    }

    static void sortByPraise(Store st, List<JsonObject> list) {
        list.sort(Comparator.comparingInt((JsonObject a) -> -st.countTo("praiseArticle", J.s(a, "id"))));
    }

    /** The tag keys sent as <key>=1 (or in tag_str). */
    static List<String> tagParams(Store st, Request req) {
        Set<String> keys = new LinkedHashSet<>(J.split(req.p("tag_str")));
        for (JsonObject g : st.all("articleTagGroup")) {
            for (JsonElement e : g.getAsJsonArray("data")) {
                String key = J.s(e.getAsJsonObject(), "key");
                if ("1".equals(req.p(key))) {
                    keys.add(key);
                }
            }
        }
        return new ArrayList<>(keys);
    }

    private static int liveCount(Store st, List<JsonObject> links, String table) {
        int n = 0;
        for (JsonObject r : links) {
            JsonObject x = st.get(table, J.s(r, "to"));
            if (x != null && !"1".equals(J.s(x, "deleted"))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject cover(Store st, String setting) {
        JsonObject o = J.ok("获取成功");
        o.addProperty("data", J.img(J.s(st.setting(setting), "image")));
        return o;
    }

    /** The article, when the userId sent is its author. */
    private static JsonObject ownArticle(Store st, Request req) {
        JsonObject u = Users.need(st, req, "userId");
        JsonObject a = Rows.liveArticle(st, req.need("articleId"));
        if (!J.s(u, "id").equals(J.s(a, "userId"))) {
            throw J.fail("只能操作自己的文章");
        }
        return a;
    }

    /** Links or unlinks userId -> articleId under the relation. */
    private static JsonObject toggle(Store st, Request req, String relation, boolean on, String done, String already) {
        JsonObject u = Users.need(st, req, "userId");
        JsonObject a = Rows.liveArticle(st, req.need("articleId"));
        boolean changed = on ? st.link(relation, J.s(u, "id"), J.s(a, "id")) : st.unlink(relation, J.s(u, "id"), J.s(a, "id"));
        if (!changed) {
            throw J.fail(already);
        }
        return J.ok(done);
    }

    /** The user's folders: the default one ("0") first, then the ones made. */
    static List<JsonObject> collectCates(Store st, String uid) {
        List<JsonObject> list = new ArrayList<>();
        list.add(J.obj("id", "0", "userId", uid, "title", "默认收藏夹", "description", ""));
        list.addAll(st.where("collectCate", c -> uid.equals(J.s(c, "userId"))));
        return list;
    }

    private static JsonObject collectCate(Store st, String uid, String cateId) {
        JsonObject c = st.get("collectCate", cateId);
        return c != null && uid.equals(J.s(c, "userId")) ? c : null;
    }

    private static JsonObject ownCollectCate(Store st, Request req) {
        String uid = J.s(Users.need(st, req, "userId"), "id");
        String cid = req.need("cateId");
        if ("0".equals(cid)) {
            throw J.fail("默认收藏夹不能修改");
        }
        JsonObject c = collectCate(st, uid, cid);
        if (c == null) {
            throw J.fail("收藏夹不存在");
        }
        return c;
    }

    /** Creates (old == null) or updates an article from the editor's params. */
    private static JsonObject save(Store st, Request req, JsonObject old) {
        JsonObject u = Users.need(st, req, "userId");
        JsonObject a = old != null ? old : new JsonObject();
        boolean rich = "1".equals(req.p("is_rich")) || (old != null && "1".equals(J.s(old, "is_rich")));
        String title = req.p("title").trim();
        String content = req.p("content");
        if ("1".equals(req.p("is_base64")) && !content.isEmpty()) {
            try {
                content = new String(Base64.getMimeDecoder().decode(content), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw J.fail("文章内容格式错误");
            }
        }
        if (title.isEmpty() && content.trim().isEmpty() && old == null) {
            throw J.fail("标题和内容不能都为空");
        }
        a.addProperty("userId", J.s(u, "id"));
        if (req.has("title") || old == null) {
            a.addProperty("title", title);
        }
        a.addProperty("is_rich", rich ? "1" : "0");
        if (rich) {
            a.addProperty("content", content);
        } else {
            JsonArray blocks = new JsonArray();
            if (!content.trim().isEmpty()) {
                try {
                    blocks = JsonParser.parseString(content).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw J.fail("文章内容格式错误");
                }
            }
            a.add("content", blocks);
        }
        a.addProperty("cateId", req.has("cateId") ? req.p("cateId") : (old == null ? "3" : J.s(old, "cateId")));
        for (String k : new String[]{"description", "image", "image_width", "image_height", "video", "position", "lal", "country", "topic_id"}) {
            if (req.params().containsKey(k) || old == null) {
                a.addProperty(k, req.p(k));
            }
        }
        a.addProperty("is_gif", req.first("isGif", "is_gif").isEmpty() ? "0" : req.first("isGif", "is_gif"));
        a.add("imageList", J.strs(names(req.p("imageList"))));
        a.add("tags", J.strs(tagParams(st, req)));
        a.add("newTags", J.strs(J.split(req.p("tag_new_str"))));
        List<String> products = new ArrayList<>();
        for (String pid : J.split(req.p("product_id_list"))) {
            if (st.get(Rows.PRODUCT, pid) != null && !products.contains(pid)) {
                products.add(pid);
            }
        }
        a.add("products", J.strs(products));
        if (J.s(a, "topic_id").length() > 0 && st.get("topic", J.s(a, "topic_id")) == null) {
            throw J.fail("话题不存在");
        }
        if (old == null) {
            a.addProperty("view_times", 0);
            a.addProperty("share", 0);
            st.insert(Rows.ARTICLE, a);
        }
        JsonObject o = J.ok(old == null ? "发布成功" : "修改成功");
        o.addProperty("articleId", J.s(a, "id"));
        return o;
    }

    private static final java.util.regex.Pattern PRODUCT_MARK = java.util.regex.Pattern.compile(
            "<p>\\{img src=\"([^\"]*)\" data-id=\"([^\"]*)\" data-image=\"([^\"]*)\" data-chinaName=\"([^\"]*)\""
                    + " data-specification=\"([^\"]*)\" data-brand=\"([^\"]*)\"}</p>");

    /**
     * A rich article's HTML with each product mark the rich editor writes
     * (<p>{img src=".." data-id=".." data-image=".." data-chinaName=".." data-specification=".."
     * data-brand=".."}</p>) turned into the product card the article page shows and the editor
     * reads back: <a><em class="id"></em><span class="image"><img src=".."/></span><span
     * class="info"><em class="name">..</em><em class="brand">品牌名称：..</em><em class="unit">规格容量：..</em></span></a>.
     */
    static String productCards(String html) {
        java.util.regex.Matcher m = PRODUCT_MARK.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String card = "<a onclick=\"article.intoProduct('" + m.group(2) + "')\"><em class=\"" + m.group(2) + "\"></em>"
                    + "<span class=\"image\"><img src=\"" + m.group(3) + "\"/></span><span class=\"info\">"
                    + "<em class=\"name\">" + m.group(4) + "</em><em class=\"brand\">品牌名称：" + m.group(6) + "</em>"
                    + "<em class=\"unit\">规格容量：" + m.group(5) + "</em></span></a>";
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(card));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** An upload name as the article editor's CDN address ("" stays ""). */
    static String cdnUrl(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : "http://pic.media.example/" + name;
    }

    /** Upload names from a JSON array text or comma-separated text. */
    static List<String> names(String text) {
        List<String> out = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return out;
        }
        String t = text.trim();
        if (t.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(t).getAsJsonArray()) {
                    if (e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                        out.add(e.getAsString());
                    }
                }
                return out;
            } catch (RuntimeException e) {
                throw J.fail("图片列表格式错误");
            }
        }
        return J.split(t);
    }

    /** The detail block of WENZHANG_CONTENT (WenZhang_Content / RichArticle data). */
    static JsonObject detail(Store st, JsonObject a, String viewerId) {
        JsonObject o = Rows.article(st, a, viewerId);
        JsonObject author = Users.get(st, J.s(a, "userId"));
        String id = J.s(a, "id");
        o.addProperty("image", J.img(J.s(a, "image")));
        if ("1".equals(J.s(a, "is_rich"))) {
            // Only the rich editor reads a rich article here: it names its uploads by the app's
            // CDN address (as in the content it wrote) and re-uploads any other address.
            o.addProperty("image", cdnUrl(J.s(a, "image")));
            o.addProperty("video", cdnUrl(J.s(a, "video")));
        }
        o.addProperty("isAttention", st.linked("follow", viewerId, J.s(a, "userId")) ? 1 : 0);
        o.addProperty("isPraise", st.linked("praiseArticle", viewerId, id) ? 1 : 0);
        o.addProperty("isCollect", st.linked("collectArticle", viewerId, id) ? 1 : 0);
        o.addProperty("userImage", Users.image(author));
        List<String> tagTexts = new ArrayList<>(J.split(Rows.tagNames(st, J.list(a, "tags"))));
        tagTexts.addAll(J.list(a, "newTags"));
        StringBuilder tags = new StringBuilder();
        for (String t : tagTexts) {
            tags.append('#').append(t);
        }
        o.addProperty("tags", tags.toString());
        o.add("products", J.strs(J.list(a, "products")));
        if ("1".equals(J.s(a, "is_rich"))) {
            o.addProperty("content", productCards(J.s(a, "content")));
        } else {
            JsonArray blocks = new JsonArray();
            JsonElement c = a.get("content");
            if (c != null && c.isJsonArray()) {
                for (JsonElement e : c.getAsJsonArray()) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject p = st.get(Rows.PRODUCT, J.s(b, "productId"));
                    blocks.add(J.obj("content", J.s(b, "content"), "image", J.img(J.s(b, "image")),
                            "productId", J.s(b, "productId"),
                            "productBrand", p == null ? J.s(b, "productBrand") : J.s(st.get("brand", J.s(p, "brand_id")), "china_name"),
                            "productUnit", p == null ? J.s(b, "productUnit") : J.s(p, "specification"),
                            "productName", J.s(p, "china_name"),
                            "productImage", p == null ? "" : J.img(J.s(p, "image"))));
                }
            }
            o.add("content", blocks);
        }
        return o;
    }
}
