// Stand-in for the app's backend (the real server can't be had): the home tab (hot keywords,
// carousel, entry tiles, recommended products, the mixed article/heart feed) and the old home's
// extras (skin-test count, ranking preview, recommended users).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Comparator;
import java.util.List;

final class HomeApi {

    private HomeApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // H.SEARCH_HOT_KEY: dataList[].name.
        s.api("/api/hotKeyword/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject k : st.all("hotKeyword")) {
                list.add(J.obj("id", J.s(k, "id"), "name", J.s(k, "name")));
            }
            JsonObject o = J.ok("获取成功");
            o.add("dataList", list);
            return o;
        });

        // H.MAIN_PAGE_BANNER: data[].{image,is_click,type,sub_type,sub_id,link,title}.
        s.api("/api/home/getCarousel", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : st.all("banner")) {
                String link = J.s(b, "link");
                list.add(J.obj("id", J.s(b, "id"), "title", J.s(b, "title"), "image", J.img(J.s(b, "image")),
                        "is_click", J.s(b, "is_click"), "type", J.s(b, "type"), "sub_type", J.s(b, "sub_type"),
                        "sub_id", J.s(b, "sub_id"), "link", link.startsWith("/") ? J.base + link : link));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", list);
            return o;
        });

        // H.MAIN_ENTER: data[].{image,type,sub_type,sub_id}. The skin-test tile carries the
        // user's latest test id (0 = no test yet, which opens the camera).
        s.api("/api/home/getModular.html", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            JsonObject latest = SkinApi.latestTest(st, uid);
            JsonArray list = new JsonArray();
            for (JsonObject e : st.all("entry")) {
                String subId = J.s(e, "sub_id");
                if ("skin_test".equals(J.s(e, "type"))) {
                    subId = latest == null ? "0" : J.s(latest, "id");
                }
                list.add(J.obj("id", J.s(e, "id"), "title", J.s(e, "title"), "image", J.img(J.s(e, "image")),
                        "type", J.s(e, "type"), "sub_type", J.s(e, "sub_type"), "sub_id", subId));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", list);
            return o;
        });

        // H.MAIN_PRODUCT: user_id -> data[].{productId,image,china_name}: the products that suit
        // the user's skin best.
        s.api("/api/test/getRecommendProduct.html", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            JsonObject o = J.ok("获取成功");
            o.add("data", Rows.products(st, recommended(st, uid, 4), uid));
            return o;
        });

        // H.MAIN_SHOW_LIST: page, page_size -> articles and hearts, newest first.
        s.api("/api/home/getArticleList.html", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            return J.paged("data", feed(st, uid), req, 18);
        });

        // H.MAIN_SKIN_TEST_NUMBER: totalNum = number of skin tests made.
        s.api("/api/test/totalNum", req -> {
            JsonObject o = J.ok("获取成功");
            o.addProperty("totalNum", String.valueOf(st.all(SkinApi.TABLE).size()));
            return o;
        });

        // H.MAIN_RANK_PRODUCT: userId, page, pageSize, country=jp|kr -> products of that
        // country's rankings, in ranking order.
        s.api("/api/rank/recommendList", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            String country = req.p("country");
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject r : st.all("rank")) {
                if (country.isEmpty() || country.equals(J.s(r, "country"))) {
                    for (String pid : J.list(r, "products")) {
                        JsonObject p = st.get(Rows.PRODUCT, pid);
                        if (p != null && !products.contains(p)) {
                            products.add(p);
                        }
                    }
                }
            }
            JsonObject o = J.ok("获取成功");
            o.addProperty("page", req.page());
            o.addProperty("isDisplaySkinPercent", Rows.displaySkinPercent(st, uid));
            o.add("dataList", Rows.products(st, J.slice(products, req.page(), req.pageSize(5)), uid));
            return o;
        });

        // H.MAIN_USER_LIKE: userId, page, pageSize -> users to follow (most followed first,
        // without the viewer).
        s.api("/api/user/recommendList", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            List<JsonObject> users = new ArrayList<>(st.where(Users.TABLE, u -> !J.s(u, "id").equals(uid)));
            users.sort(Comparator.comparingInt((JsonObject u) -> -st.countTo("follow", J.s(u, "id"))));
            JsonArray list = new JsonArray();
            for (JsonObject u : J.slice(users, req.page(), req.pageSize(5))) {
                list.add(Rows.user(st, u, uid));
            }
            JsonObject o = J.ok("获取成功");
            o.addProperty("page", req.page());
            o.add("dataList", list);
            return o;
        });
    }

    /** Articles and hearts, newest first, as Main_Show_List items. */
    static List<JsonObject> feed(Store st, String viewerId) {
        Set<JsonObject> articles = Collections.newSetFromMap(new IdentityHashMap<>());
        articles.addAll(Rows.articles(st));
        List<JsonObject> both = new ArrayList<>(articles);
        both.addAll(Rows.hearts(st));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : Store.newestFirst(both)) {
            out.add(articles.contains(x) ? Rows.articleFeed(st, x, viewerId) : Rows.heartFeed(st, x, viewerId));
        }
        return out;
    }

    /** Up to n products, best skin match first, then best score. */
    static List<JsonObject> recommended(Store st, String userId, int n) {
        JsonObject u = Users.get(st, userId);
        List<JsonObject> products = new ArrayList<>(st.all(Rows.PRODUCT));
        products.sort(Comparator.comparingInt((JsonObject p) -> -Rows.skinMatch(st, p, u))
                .thenComparing((JsonObject p) -> -Double.parseDouble(Rows.score(st, p))));
        return products.subList(0, Math.min(n, products.size()));
    }
}
