// Stand-in for the app's backend (the real server can't be had): the discover tab (modules,
// quality themes, article feed, followed users' feed), topics (seeded; their articles are the
// app's articles sent with that topic_id), themes (seeded; their articles are the app's articles
// with the theme's tags, or with a video for a video theme), countries and the theme sign-up.
// Relations: collectTopic, collectTheme.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

final class DiscoverApi {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private DiscoverApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // H.FIND_MODEL: data[].{title,image,type,sub_type,sub_id,article_list[]} (the module's
        // topic or theme with its newest articles).
        s.api("/api/discover/getModele.html", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonArray list = new JsonArray();
            for (JsonObject m : st.all("discoverModule")) {
                List<JsonObject> articles = "theme".equals(J.s(m, "type"))
                        ? themeArticles(st, st.get("theme", J.s(m, "sub_id")))
                        : topicArticles(st, J.s(m, "sub_id"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : J.slice(articles, 1, 4)) {
                    rows.add(Rows.articleFeed(st, a, uid));
                }
                list.add(J.obj("id", J.s(m, "id"), "title", J.s(m, "title"), "image", J.img(J.s(m, "image")),
                        "type", J.s(m, "type"), "sub_type", J.s(m, "sub_type"), "sub_id", J.s(m, "sub_id"),
                        "article_list", J.arr(rows)));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", list);
            return o;
        });

        // H.GET_BETTER_THEME: the quality themes.
        s.api("/api/discover/getHighQualityTheme.html", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : st.where("theme", t -> J.i(t, "high_quality") == 1)) {
                rows.add(themeRow(t));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", J.arr(rows));
            return o;
        });

        // H.GET_THEME_LIST: userId?, page, page_size.
        s.api("/api/discover/getThemeList.html", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : st.all("theme")) {
                rows.add(themeRow(t));
            }
            return J.paged("data", rows, req, 20);
        });

        // H.FIND_ARTICLE_LIST: order?(add_time|praise), tag_str?, page, page_size.
        s.api("/api/discover/getArticleList.html", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            List<JsonObject> list = Rows.articles(st);
            List<String> tags = J.split(req.p("tag_str"));
            if (!tags.isEmpty()) {
                list.removeIf(a -> !J.list(a, "tags").containsAll(tags));
            }
            if ("praise".equals(req.p("order"))) {
                ArticleApi.sortByPraise(st, list);
            }
            return ArticleApi.feedPage(st, list, req, uid, 18);
        });

        // H.FIND_ATTEN: user_id, page, page_size -> articles and hearts of the followed users.
        s.api("/api/follow/getFollowArticleList", req -> {
            String uid = J.s(Users.need(st, req, "user_id", "userId"), "id");
            List<JsonObject> both = new ArrayList<>();
            for (JsonObject a : Rows.articles(st)) {
                if (st.linked("follow", uid, J.s(a, "userId"))) {
                    JsonObject row = Rows.article(st, a, uid);
                    row.addProperty("list_type", "article");
                    both.add(row);
                }
            }
            for (JsonObject h : Rows.hearts(st)) {
                if (st.linked("follow", uid, J.s(h, "userId"))) {
                    JsonObject row = Rows.heart(st, h, uid);
                    row.addProperty("list_type", "heart");
                    both.add(row);
                }
            }
            both.sort(Comparator.comparingLong((JsonObject r) -> -J.l(r, "add_time")));
            return J.paged("data", both, req, 10);
        });

        // H.FIND_HOT_TOPIC: userId?, order(fabulous_number|add_time), page, pageSize.
        s.api("/api/topic/getTopic.html", req -> {
            List<JsonObject> topics = new ArrayList<>(st.all("topic"));
            if ("add_time".equals(req.p("order"))) {
                topics = Store.newestFirst(topics);
            } else {
                topics.sort(Comparator.comparingInt((JsonObject t) -> -fabulous(st, t)));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : topics) {
                rows.add(topicRow(st, t));
            }
            return J.paged("data", rows, req, 20);
        });

        // H.TOPIC_SEARCH: keyword in the topic's name or introduction.
        s.api("/api/topic/search.html", req -> {
            String kw = req.p("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : st.all("topic")) {
                if (J.contains(J.s(t, "topic_name"), kw) || J.contains(J.s(t, "introduction"), kw)) {
                    rows.add(topicRow(st, t));
                }
            }
            return J.paged("data", rows, req, 20);
        });

        // H.TOPIC_GET_INFO: user_id?, topic_id.
        s.api("/api/topic/getDetails.html", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            JsonObject t = need(st, "topic", req.first("topic_id", "topicId"), "话题不存在");
            JsonObject data = topicRow(st, t);
            J.put(data, "cover_url", J.img(J.s(t, "cover_url")));
            J.put(data, "introduction", J.s(t, "introduction"));
            J.put(data, "is_collect", J.flag(st.linked("collectTopic", uid, J.s(t, "id"))));
            J.put(data, "show_collect", J.s(t, "show_collect"));
            JsonObject o = J.ok("获取成功");
            o.add("data", data);
            return o;
        });

        // H.TOPIC_COLLECT / H.TOPIC_COLLECT_CANCLE: userId, topicId.
        s.api("/api/topic/collect.html", req -> collect(st, req, "topic", "topicId", "collectTopic", true));
        s.api("/api/topic/cancelCollect.html", req -> collect(st, req, "topic", "topicId", "collectTopic", false));

        // H.TOPIC_ARTICLE_LIST: topic_id, page, page_size, user_id?, country?, order?.
        s.api("/api/topic/getTopicArticleList.html", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            JsonObject t = need(st, "topic", req.first("topic_id", "topicId"), "话题不存在");
            List<JsonObject> list = topicArticles(st, J.s(t, "id"));
            String country = req.p("country");
            if (!country.isEmpty()) {
                list.removeIf(a -> !country.equals(J.s(a, "country")));
            }
            if ("praise".equals(req.p("order"))) {
                ArticleApi.sortByPraise(st, list);
            }
            return ArticleApi.feedPage(st, list, req, uid, 20);
        });

        // H.Country_List / H.COUNTRY_HOT: data[] country names.
        s.api("/api/topic/getCountry.html", req -> countries(st, false));
        s.api("/api/topic/getHotCountry", req -> countries(st, true));

        // H.THEME_INFO: user_id?, theme_id, order?.
        s.api("/api/theme/getTheme.html", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            JsonObject t = need(st, "theme", req.first("theme_id", "themeId"), "主题不存在");
            JsonObject data = themeRow(t);
            J.put(data, "introduction", J.s(t, "introduction"));
            J.put(data, "is_collect", J.flag(st.linked("collectTheme", uid, J.s(t, "id"))));
            J.put(data, "show_collect", J.s(t, "show_collect"));
            J.put(data, "article_num", String.valueOf(themeArticles(st, t).size()));
            JsonObject o = J.ok("获取成功");
            o.add("data", data);
            return o;
        });

        // H.THEME_COLLECT / H.THEME_COLLECT_CANCLE: userId, themeId.
        s.api("/api/theme/collect.html", req -> collect(st, req, "theme", "themeId", "collectTheme", true));
        s.api("/api/theme/cancelCollect.html", req -> collect(st, req, "theme", "themeId", "collectTheme", false));

        // H.THEME_ARTICLE_LIST: theme_id, page, page_size (order? praise|add_time).
        s.api("/api/theme/getThemeArticle.html", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            JsonObject t = need(st, "theme", req.first("theme_id", "themeId"), "主题不存在");
            List<JsonObject> list = themeArticles(st, t);
            if ("praise".equals(req.p("order"))) {
                ArticleApi.sortByPraise(st, list);
            }
            return ArticleApi.feedPage(st, list, req, uid, 20);
        });

        // H.BAOMING: user_id, name, phone, sex, introduction, images (upload names) -> a sign-up.
        s.api("/api/theme/saveSignUp", req -> {
            JsonObject u = Users.need(st, req, "user_id", "userId");
            String name = req.need("name", "请输入姓名").trim();
            String phone = req.need("phone", "请输入手机号").trim();
            if (!PHONE.matcher(phone).matches()) {
                throw J.fail("手机号码格式不正确");
            }
            JsonObject signUp = J.obj("userId", J.s(u, "id"), "name", name, "phone", phone, "sex", req.p("sex"),
                    "introduction", req.p("introduction"), "images", J.strs(J.split(req.p("images"))));
            st.insert("signUp", signUp);
            return J.ok("报名成功");
        });
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject themeRow(JsonObject t) {
        return J.obj("theme_id", J.s(t, "id"), "theme_name", J.s(t, "theme_name"),
                "cover_url", J.img(J.s(t, "cover_url")), "type", J.s(t, "type"));
    }

    static JsonObject topicRow(Store st, JsonObject t) {
        List<JsonObject> articles = topicArticles(st, J.s(t, "id"));
        Set<String> people = new LinkedHashSet<>();
        List<String> images = new ArrayList<>();
        for (JsonObject a : articles) {
            people.add(J.s(a, "userId"));
            String cover = Rows.articleCover(a);
            if (!cover.isEmpty() && images.size() < 3) {
                images.add(J.img(cover));
            }
        }
        return J.obj("topic_id", J.s(t, "id"), "topic_name", J.s(t, "topic_name"), "type", J.s(t, "type"),
                "cover_url", J.img(J.s(t, "cover_url")),
                "participate_number", String.valueOf(people.size()),
                "fabulous_number", String.valueOf(fabulous(st, t)),
                "images_arr", J.strs(images));
    }

    /** A topic's likes: the seeded count plus the likes of its articles. */
    static int fabulous(Store st, JsonObject t) {
        int n = J.i(t, "fabulous_number");
        for (JsonObject a : topicArticles(st, J.s(t, "id"))) {
            n += st.countTo("praiseArticle", J.s(a, "id"));
        }
        return n;
    }

    static List<JsonObject> topicArticles(Store st, String topicId) {
        List<JsonObject> list = Rows.articles(st);
        list.removeIf(a -> topicId.isEmpty() || !topicId.equals(J.s(a, "topic_id")));
        return list;
    }

    static List<JsonObject> themeArticles(Store st, JsonObject theme) {
        List<JsonObject> list = Rows.articles(st);
        if (theme == null) {
            list.clear();
            return list;
        }
        boolean video = J.i(theme, "video_only") == 1;
        List<String> tags = J.list(theme, "tags");
        list.removeIf(a -> video ? J.s(a, "video").isEmpty()
                : tags.isEmpty() || J.list(a, "tags").stream().noneMatch(tags::contains));
        return list;
    }

    private static JsonObject need(Store st, String table, String id, String message) {
        JsonObject t = st.get(table, id);
        if (t == null) {
            throw J.fail(message);
        }
        return t;
    }

    private static JsonObject collect(Store st, Request req, String table, String param, String relation, boolean on) {
        JsonObject u = Users.need(st, req, "userId", "user_id");
        JsonObject t = need(st, table, req.first(param, table + "_id"), "topic".equals(table) ? "话题不存在" : "主题不存在");
        if (on) {
            if (!st.link(relation, J.s(u, "id"), J.s(t, "id"))) {
                throw J.fail("已经收藏过了");
            }
            return J.ok("收藏成功");
        }
        if (!st.unlink(relation, J.s(u, "id"), J.s(t, "id"))) {
            throw J.fail("还没有收藏");
        }
        return J.ok("已取消收藏");
    }

    private static JsonObject countries(Store st, boolean hotOnly) {
        JsonArray names = new JsonArray();
        for (JsonObject c : st.all("country")) {
            if (!hotOnly || J.i(c, "hot") == 1) {
                names.add(J.s(c, "name"));
            }
        }
        JsonObject o = J.ok("获取成功");
        o.add("data", names);
        return o;
    }
}
