// Stand-in for the app's backend (the real server can't be had): the wish-list plant game
// ("rough"). A user grows one wish product per level (table "grass" {userId, level, productId,
// isApply, addressId}; the add_time is the level's start). Points are computed from what the user
// did since the level started: each seeded task (table "task": type, change_fraction) counts at
// most once a day, when that day holds a matching action (watering = a row of "water" {from, to}
// to oneself, other_watering = from a friend, skin_test, follow, fabulous (liked an article),
// collection, share, topic / oversea / q_a (an article in such a topic), perfect (a complete
// profile, once)). A level is full at the points of the seeded "grassLevel" (else 100 x level);
// then the product can be claimed (GRASS_BUY), which opens the next level.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class GrassApi {

    static final String TABLE = "grass";
    static final String WATER = "water";
    static final int MAX_LEVEL = 7;

    private GrassApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // H.GET_LEVEL_DATA: user_id -> data[].{level,china_name,progress(0..1),isApply} in level
        // order; an empty list when no level was started (Grass_Main_Activity then offers level
        // 1's product picker).
        s.api("/api/rough/getProductList", req -> {
            String uid = J.s(Users.need(st, req, "user_id", "userId"), "id");
            List<JsonObject> levels = levels(st, uid);
            JsonObject o = J.ok("获取成功");
            JsonArray data = new JsonArray();
            for (JsonObject g : levels) {
                JsonObject p = st.get(Rows.PRODUCT, J.s(g, "productId"));
                int points = points(st, g);
                int need = need(st, J.i(g, "level"));
                data.add(J.obj("level", J.s(g, "level"), "product_id", J.s(g, "productId"),
                        "china_name", J.s(p, "china_name"), "image", p == null ? "" : J.img(J.s(p, "image")),
                        "fraction", points, "current_level_fraction", need,
                        "progress", Math.min(1.0, need == 0 ? 0 : (double) points / need),
                        "isApply", J.s(g, "isApply").isEmpty() ? "0" : J.s(g, "isApply")));
            }
            o.add("data", data);
            return o;
        });

        // H.ADD_LEVEL: product_id, user_id, level, identify ("" from the list; the level number
        // when the app replaces the product of that level).
        s.api("/api/rough/addRoughProduct", req -> {
            String uid = J.s(Users.need(st, req, "user_id", "userId"), "id");
            JsonObject p = Rows.needProduct(st, req.first("product_id", "productId"));
            int level = req.i("level", 0);
            List<JsonObject> levels = levels(st, uid);
            int open = levels.isEmpty() ? 1 : J.i(levels.get(levels.size() - 1), "level")
                    + ("1".equals(J.s(levels.get(levels.size() - 1), "isApply")) ? 1 : 0);
            if (level != open || level > MAX_LEVEL) {
                throw J.fail("该关卡还未解锁");
            }
            JsonObject g = levels.stream().filter(x -> J.i(x, "level") == level).findFirst().orElse(null);
            if (g != null) {
                if (req.p("identify").isEmpty()) {
                    throw J.fail("该关卡已有培养中的产品");
                }
                g.addProperty("productId", J.s(p, "id"));
                return J.ok("已更换培养产品");
            }
            st.insert(TABLE, J.obj("userId", uid, "level", level, "productId", J.s(p, "id"), "isApply", "0"));
            return J.ok("开始培养");
        });

        // H.GET_TASK_LIST: user_id (the grass owner) -> data[].{describe,change_fraction,
        // is_complete (today),type,topic_id}.
        s.api("/api/rough/getTaskList", req -> {
            String uid = J.s(Users.need(st, req, "user_id", "userId"), "id");
            long today = day(st.now());
            Set<String> done = actions(st, uid, 0);
            JsonArray data = new JsonArray();
            for (JsonObject t : st.all("task")) {
                String type = J.s(t, "type");
                boolean complete = done.contains(type + "@" + today) || ("perfect".equals(type) && done.contains("perfect@0"));
                data.add(J.obj("id", J.s(t, "id"), "describe", J.s(t, "describe"), "change_fraction", J.i(t, "change_fraction"),
                        "is_complete", J.flag(complete), "type", type, "topic_id", J.s(t, "topic_id")));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", data);
            return o;
        });

        // H.GET_GRASS_DATA: user_id (the grass owner) -> data (product, level, points, level max).
        s.api("/api/rough/getProcess", req -> {
            String uid = J.s(Users.need(st, req, "user_id", "userId"), "id");
            JsonObject g = current(st, uid);
            JsonObject o = J.ok("获取成功");
            if (g == null) {
                o.add("data", J.obj("user_id", uid, "current_level", ""));
                return o;
            }
            JsonObject p = st.get(Rows.PRODUCT, J.s(g, "productId"));
            JsonObject brand = p == null ? null : st.get("brand", J.s(p, "brand_id"));
            int points = points(st, g);
            int need = need(st, J.i(g, "level"));
            o.add("data", J.obj("user_id", uid, "product_id", J.s(g, "productId"), "image", p == null ? "" : J.img(J.s(p, "image")),
                    "china_name", J.s(p, "china_name"), "brand_name", J.s(brand, "china_name"),
                    "capacity", J.s(p, "specification"), "price", J.s(p, "price"),
                    "current_level", J.s(g, "level"), "fraction", String.valueOf(points),
                    "current_level_fraction", String.valueOf(need),
                    "progress", String.valueOf(Math.min(100, need == 0 ? 0 : points * 100 / need)),
                    "isApply", J.s(g, "isApply")));
            return o;
        });

        // H.WATER_GRASS: user_id (me), other_user (the owner) -> once a day per waterer.
        s.api("/api/rough/watering", req -> {
            String me = J.s(Users.need(st, req, "user_id", "userId"), "id");
            JsonObject owner = Users.need(st, req, "other_user");
            String oid = J.s(owner, "id");
            JsonObject g = current(st, oid);
            if (g == null || "1".equals(J.s(g, "isApply"))) {
                throw J.fail("小草还没有开始培养");
            }
            long today = day(st.now());
            boolean watered = st.where(WATER, w -> me.equals(J.s(w, "from")) && oid.equals(J.s(w, "to"))
                    && day(J.l(w, "add_time")) == today).size() > 0;
            if (watered) {
                throw J.fail("今天已经浇过水了");
            }
            st.insert(WATER, J.obj("from", me, "to", oid));
            return J.ok("浇水成功");
        });

        // H.GRASS_BUY: address_id, product_id, current_level, user_id -> claims a full level.
        s.api("/api/rough/saveBuy", req -> {
            String uid = J.s(Users.need(st, req, "user_id", "userId"), "id");
            int level = req.i("current_level", 0);
            JsonObject g = levels(st, uid).stream().filter(x -> J.i(x, "level") == level).findFirst().orElse(null);
            if (g == null || !J.s(g, "productId").equals(req.p("product_id"))) {
                throw J.fail("没有培养该产品");
            }
            if ("1".equals(J.s(g, "isApply"))) {
                throw J.fail("已经领取过了");
            }
            if (points(st, g) < need(st, level)) {
                throw J.fail("小草还没有长成，继续加油");
            }
            JsonObject addr = st.get(TrialApi.ADDRESS, req.p("address_id"));
            if (addr == null || !uid.equals(J.s(addr, "userId"))) {
                throw J.fail("请选择收货地址");
            }
            g.addProperty("isApply", "1");
            g.addProperty("addressId", J.s(addr, "id"));
            g.addProperty("applyTime", String.valueOf(st.now()));
            return J.ok("领取成功，我们会尽快为您发货");
        });
    }

    /** hasTrain ("1" while a level exists), level (current level number), progress (percent of the level's points). */
    static void putUserState(Store st, String userId, JsonObject into) {
        JsonObject g = current(st, userId);
        into.addProperty("hasTrain", J.flag(g != null));
        into.addProperty("level", g == null ? "1" : J.s(g, "level"));
        int need = g == null ? 0 : need(st, J.i(g, "level"));
        into.addProperty("progress", need == 0 ? "0" : String.valueOf(Math.min(100, points(st, g) * 100 / need)));
    }

    static List<JsonObject> levels(Store st, String userId) {
        List<JsonObject> list = st.where(TABLE, g -> userId.equals(J.s(g, "userId")));
        list.sort((a, b) -> J.i(a, "level") - J.i(b, "level"));
        return list;
    }

    /** The highest level started (null when none). */
    static JsonObject current(Store st, String userId) {
        List<JsonObject> list = levels(st, userId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static int need(Store st, int level) {
        for (JsonObject l : st.all("grassLevel")) {
            if (J.i(l, "level") == level) {
                return J.i(l, "fraction");
            }
        }
        return 100 * level;
    }

    private static long day(long seconds) {
        return seconds / 86400;
    }

    /** The level's points: each task once a day, between the level's start and its claim. */
    static int points(Store st, JsonObject g) {
        long from = J.l(g, "add_time");
        long to = "1".equals(J.s(g, "isApply")) ? J.l(g, "applyTime") : Long.MAX_VALUE;
        Set<String> done = actions(st, J.s(g, "userId"), from);
        int points = 0;
        for (JsonObject t : st.all("task")) {
            String type = J.s(t, "type");
            for (String d : done) {
                if (d.startsWith(type + "@")) {
                    long when = Long.parseLong(d.substring(type.length() + 1));
                    if ("perfect".equals(type) || when * 86400 <= to) {
                        points += J.i(t, "change_fraction");
                    }
                }
            }
        }
        return points;
    }

    /** "type@day" for each kind of action the user took since `from` (unix seconds). */
    private static Set<String> actions(Store st, String uid, long from) {
        Set<String> out = new HashSet<>();
        for (JsonObject w : st.where(WATER, w -> uid.equals(J.s(w, "to")) && J.l(w, "add_time") >= from)) {
            out.add((uid.equals(J.s(w, "from")) ? "watering@" : "other_watering@") + day(J.l(w, "add_time")));
        }
        for (JsonObject t : st.where(SkinApi.TABLE, t -> uid.equals(J.s(t, "userId")) && J.l(t, "add_time") >= from)) {
            out.add("skin_test@" + day(J.l(t, "add_time")));
        }
        String[][] rel = {{"follow", "follow"}, {"praiseArticle", "fabulous"}, {"collectArticle", "collection"}, {"shareArticle", "share"}};
        for (String[] r : rel) {
            for (JsonObject row : st.linksFrom(r[0], uid)) {
                if (J.l(row, "add_time") >= from) {
                    out.add(r[1] + "@" + day(J.l(row, "add_time")));
                }
            }
        }
        for (JsonObject a : new ArrayList<>(Rows.articles(st))) {
            if (uid.equals(J.s(a, "userId")) && J.l(a, "add_time") >= from && !J.s(a, "topic_id").isEmpty()) {
                JsonObject topic = st.get("topic", J.s(a, "topic_id"));
                String type = topic == null ? "normal" : J.s(topic, "type");
                out.add(("oversea".equals(type) || "q_a".equals(type) ? type : "topic") + "@" + day(J.l(a, "add_time")));
            }
        }
        JsonObject u = Users.get(st, uid);
        if (u != null && !J.s(u, "nickname").isEmpty() && !J.s(u, "image").isEmpty()
                && !J.s(u, "sex").isEmpty() && !J.s(u, "birthday").isEmpty()) {
            out.add("perfect@0");
        }
        return out;
    }
}
