// Stand-in for the app's backend (the real server can't be had): user helpers shared by the
// endpoint classes (look-ups, the short user block of list rows, growth and grade).
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

public final class Users {

    public static final String TABLE = "user";

    private Users() {
    }

    /** The user with that id, or null. */
    public static JsonObject get(Store store, String userId) {
        return store.get(TABLE, userId);
    }

    /** The user named by the first of the given params; fails when it is missing or unknown. */
    public static JsonObject need(Store store, Request req, String... names) {
        String id = req.first(names);
        if (id.isEmpty() || "0".equals(id)) {
            throw J.fail("请先登录");
        }
        JsonObject u = get(store, id);
        if (u == null) {
            throw J.fail("用户不存在");
        }
        return u;
    }

    /** The user named by the first of the given params, or null when none was sent or known. */
    public static JsonObject opt(Store store, Request req, String... names) {
        return get(store, req.first(names));
    }

    /** The id of opt(...), or "". */
    public static String optId(Store store, Request req, String... names) {
        JsonObject u = opt(store, req, names);
        return u == null ? "" : J.s(u, "id");
    }

    public static String nickname(JsonObject u) {
        return u == null ? "" : J.s(u, "nickname");
    }

    public static String image(JsonObject u) {
        return u == null ? "" : J.img(J.s(u, "image"));
    }

    /** The user's skin type text ("" when the skin was never tested). */
    public static String skinType(JsonObject u) {
        return u == null ? "" : J.s(u, "skinType");
    }

    /** Growth points, computed from what the user has done. */
    public static int growUp(Store store, String userId) {
        int articles = store.where("article", a -> J.s(a, "userId").equals(userId)).size();
        int hearts = store.where("heart", h -> J.s(h, "userId").equals(userId)).size();
        int comments = store.where("comment", c -> J.s(c, "userId").equals(userId)).size();
        int reports = store.where("trialReport", r -> J.s(r, "userId").equals(userId)).size();
        int tests = store.where("skinTest", t -> J.s(t, "userId").equals(userId)).size();
        return 10 + articles * 20 + hearts * 10 + reports * 20 + comments * 2 + tests * 5;
    }

    /** The seeded level whose range holds the growth points (the last one past the end). */
    public static JsonObject level(Store store, int growUp) {
        List<JsonObject> levels = store.all("level");
        JsonObject found = null;
        for (JsonObject l : levels) {
            if (growUp >= J.l(l, "growUpBegin")) {
                found = l;
            }
        }
        return found;
    }

    public static int grade(Store store, String userId) {
        JsonObject l = level(store, growUp(store, userId));
        return l == null ? 1 : J.i(l, "grade");
    }
}
