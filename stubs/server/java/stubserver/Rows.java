// Stand-in for the app's backend (the real server can't be had): the list rows the app's beans
// read for articles, hearts (product reviews) and products, computed from the store for one
// viewer (praise/collect/wish flags, counts, skin match). Extra fields are harmless to Gson.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Rows {

    public static final String ARTICLE = "article";
    public static final String HEART = "heart";
    public static final String PRODUCT = "product";
    public static final String COMMENT = "comment";
    public static final String REPLY = "reply";

    private Rows() {
    }

    // ------------------------------------------------------------------ articles

    /** Articles that are shown (not deleted), newest first. */
    public static List<JsonObject> articles(Store st) {
        return Store.newestFirst(st.where(ARTICLE, a -> !"1".equals(J.s(a, "deleted"))));
    }

    public static JsonObject liveArticle(Store st, String id) {
        JsonObject a = st.get(ARTICLE, id);
        if (a == null || "1".equals(J.s(a, "deleted"))) {
            throw J.fail("文章不存在或已删除");
        }
        return a;
    }

    public static int articleComments(Store st, String articleId) {
        return st.where(COMMENT, c -> "article".equals(J.s(c, "target")) && articleId.equals(J.s(c, "targetId"))).size();
    }

    /** Cover: the cover image, else the first inline image. */
    public static String articleCover(JsonObject a) {
        String cover = J.s(a, "image");
        if (cover.isEmpty()) {
            List<String> list = J.list(a, "imageList");
            cover = list.isEmpty() ? "" : list.get(0);
        }
        return cover;
    }

    /** One article row (ArticleBean, RichArticleBean, YoFoBean, SearchArticle ... rows). */
    public static JsonObject article(Store st, JsonObject a, String viewerId) {
        String id = J.s(a, "id");
        JsonObject author = Users.get(st, J.s(a, "userId"));
        List<String> images = J.list(a, "imageList");
        String cover = articleCover(a);
        int praise = st.countTo("praiseArticle", id);
        int comments = articleComments(st, id);
        String mode = images.size() >= 3 ? "multi" : (cover.isEmpty() ? "small" : "large");
        JsonObject o = J.obj(
                "articleId", id,
                "id", id,
                "user_id", J.s(a, "userId"),
                "userId", J.s(a, "userId"),
                "authorId", J.s(a, "userId"),
                "title", J.s(a, "title"),
                "description", J.s(a, "description"),
                "articleImage", J.img(cover),
                "cover", J.img(cover),
                "image", Users.image(author),
                "userImage", Users.image(author),
                "nickname", Users.nickname(author),
                "skinType", Users.skinType(author),
                "tag", J.s(author, "tag"),
                "image_list", J.imgs(images),
                "image_num", String.valueOf(images.size()),
                "image_width", String.valueOf(J.i(a, "image_width")),
                "image_height", String.valueOf(J.i(a, "image_height")),
                "is_gif", J.s(a, "is_gif").isEmpty() ? "0" : J.s(a, "is_gif"),
                "video", J.img(J.s(a, "video")),
                "is_rich", J.s(a, "is_rich"),
                "cateId", J.s(a, "cateId"),
                "praise", String.valueOf(praise),
                "collect", String.valueOf(st.countTo("collectArticle", id)),
                "comment", String.valueOf(comments),
                "comment_num", String.valueOf(comments),
                "reply", String.valueOf(comments),
                "share", String.valueOf(J.i(a, "share")),
                "view_times", String.valueOf(J.i(a, "view_times")),
                "add_time", J.s(a, "add_time"),
                "displayMode", mode,
                "is_cp", "0",
                "isPraise", J.flag(st.linked("praiseArticle", viewerId, id)),
                "isCollect", J.flag(st.linked("collectArticle", viewerId, id)),
                "articleTag", tagNames(st, J.list(a, "tags")));
        for (String key : ARTICLE_FLAGS) {
            o.addProperty(key, "0");
        }
        for (String key : J.list(a, "tags")) {
            o.addProperty(key, "1");
        }
        return o;
    }

    /** The tag flags RichArticleBean rows carry ("1" = the article has the tag, else "0"). */
    private static final String[] ARTICLE_FLAGS = {"is_pore_protect", "is_beans_book", "is_black_head_book",
            "is_sensitive_book", "is_cosme", "is_water", "is_black_eye", "is_pouch", "is_microgroove", "is_india",
            "is_prevent_senility", "is_sunscreen_book", "is_cosmetics", "is_dry_very", "is_dry_slight", "is_neutral",
            "is_oiliness", "is_oiliness_out_dry_in", "is_beans", "is_white_war", "is_dry_sensitive",
            "is_oiliness_sensitive", "is_mixed_sensitive", "is_mixed"};

    /** One item of a Main_Show_List feed (list_type "article"). */
    public static JsonObject articleFeed(Store st, JsonObject a, String viewerId) {
        String id = J.s(a, "id");
        JsonObject author = Users.get(st, J.s(a, "userId"));
        String cover = articleCover(a);
        int[] size = imageSize(st, cover, J.i(a, "image_width"), J.i(a, "image_height"));
        return J.obj(
                "list_type", "article",
                "articleId", id,
                "userId", J.s(a, "userId"),
                "articleImage", J.img(cover),
                "title", J.s(a, "title"),
                "description", J.s(a, "description"),
                "skinType", Users.skinType(author),
                "nickname", Users.nickname(author),
                "userImage", Users.image(author),
                "praise", String.valueOf(st.countTo("praiseArticle", id)),
                "image_width", String.valueOf(size[0]),
                "image_height", String.valueOf(size[1]),
                "view_times", String.valueOf(J.i(a, "view_times")),
                "add_time", J.s(a, "add_time"),
                "isPraise", J.flag(st.linked("praiseArticle", viewerId, id)));
    }

    /** The display names of tag keys, joined with ",". */
    static String tagNames(Store st, List<String> keys) {
        List<String> names = new ArrayList<>();
        for (JsonObject group : st.all("articleTagGroup")) {
            if (!group.has("data")) {
                continue;
            }
            for (com.google.gson.JsonElement e : group.getAsJsonArray("data")) {
                JsonObject t = e.getAsJsonObject();
                if (keys.contains(J.s(t, "key"))) {
                    names.add(J.s(t, "val"));
                }
            }
        }
        return String.join(",", names);
    }

    // ------------------------------------------------------------------ hearts

    /** Hearts (product reviews) that are shown, newest first. */
    public static List<JsonObject> hearts(Store st) {
        return Store.newestFirst(st.where(HEART, h -> !"1".equals(J.s(h, "deleted"))));
    }

    public static JsonObject liveHeart(Store st, String id) {
        JsonObject h = st.get(HEART, id);
        if (h == null || "1".equals(J.s(h, "deleted"))) {
            throw J.fail("心得不存在或已删除");
        }
        return h;
    }

    public static int heartReplies(Store st, String heartId) {
        return st.where(ProductApi.HEART_REPLY, r -> heartId.equals(J.s(r, "heartId"))).size();
    }

    /** One heart row (HeartInfoBean.DataBean, ProductDiscuss, GoodsInfoDiscuss, FindAtten ... rows). */
    public static JsonObject heart(Store st, JsonObject h, String viewerId) {
        String id = J.s(h, "id");
        JsonObject author = Users.get(st, J.s(h, "userId"));
        JsonObject p = st.get(PRODUCT, J.s(h, "productId"));
        JsonObject brand = p == null ? null : st.get("brand", J.s(p, "brand_id"));
        List<String> images = J.list(h, "images");
        int replies = heartReplies(st, id);
        JsonObject viewer = Users.get(st, viewerId);
        return J.obj(
                "heart_id", id,
                "commentId", id,
                "id", id,
                "userId", J.s(h, "userId"),
                "user_id", J.s(h, "userId"),
                "nickname", Users.nickname(author),
                "image", Users.image(author),
                "userImage", Users.image(author),
                "skinType", Users.skinType(author),
                "tag", J.s(author, "tag"),
                "content", J.s(h, "content"),
                "images", J.imgCsv(images),
                "score", J.s(h, "score"),
                "country", J.s(h, "country"),
                "money_type", J.s(h, "money_type"),
                "price", J.s(h, "price").isEmpty() ? "0" : J.s(h, "price"),
                "praise", String.valueOf(st.countTo("praiseHeart", id)),
                "isPraise", st.linked("praiseHeart", viewerId, id) ? 1 : 0,
                "report", String.valueOf(J.i(h, "reportNum")),
                "isReport", st.linked("reportHeart", viewerId, id) ? 1 : 0,
                "share", String.valueOf(J.i(h, "share")),
                "comment_num", String.valueOf(replies),
                "total", String.valueOf(replies),
                "view_times", String.valueOf(J.i(h, "view_times")),
                "add_time", J.s(h, "add_time"),
                "percent", String.valueOf(skinMatch(st, p, author)),
                "skin_percent", String.valueOf(skinMatch(st, p, viewer) * 100),
                "product_id", J.s(h, "productId"),
                "productId", J.s(h, "productId"),
                "product_image", p == null ? "" : J.img(J.s(p, "image")),
                "productImage", p == null ? "" : J.img(J.s(p, "image")),
                "china_name", J.s(p, "china_name"),
                "productChinaName", J.s(p, "china_name"),
                "brand_china_name", J.s(brand, "china_name"),
                "productBrandChinaName", J.s(brand, "china_name"),
                "specification", J.s(p, "specification"),
                "isWish", J.flag(p != null && st.linked("wish", viewerId, J.s(p, "id"))));
    }

    /** One item of a Main_Show_List feed (list_type "heart"; articleId holds the heart id). */
    public static JsonObject heartFeed(Store st, JsonObject h, String viewerId) {
        String id = J.s(h, "id");
        JsonObject author = Users.get(st, J.s(h, "userId"));
        JsonObject p = st.get(PRODUCT, J.s(h, "productId"));
        List<String> images = J.list(h, "images");
        String cover = images.isEmpty() ? J.s(p, "image") : images.get(0);
        int[] size = imageSize(st, cover, 0, 0);
        return J.obj(
                "list_type", "heart",
                "articleId", id,
                "userId", J.s(h, "userId"),
                "articleImage", J.img(cover),
                "title", J.s(p, "china_name"),
                "description", J.s(h, "content"),
                "skinType", Users.skinType(author),
                "nickname", Users.nickname(author),
                "userImage", Users.image(author),
                "praise", String.valueOf(st.countTo("praiseHeart", id)),
                "image_width", String.valueOf(size[0]),
                "image_height", String.valueOf(size[1]),
                "view_times", String.valueOf(J.i(h, "view_times")),
                "add_time", J.s(h, "add_time"),
                "isPraise", J.flag(st.linked("praiseHeart", viewerId, id)));
    }

    // ------------------------------------------------------------------ products

    public static JsonObject needProduct(Store st, String id) {
        JsonObject p = st.get(PRODUCT, id);
        if (p == null) {
            throw J.fail("产品不存在");
        }
        return p;
    }

    /** Scores of the shown hearts of a product. */
    private static List<Double> scores(Store st, String productId) {
        List<Double> out = new ArrayList<>();
        for (JsonObject h : st.where(HEART, h -> productId.equals(J.s(h, "productId")) && !"1".equals(J.s(h, "deleted")))) {
            if (!J.s(h, "score").isEmpty()) {
                out.add(J.d(h, "score"));
            }
        }
        return out;
    }

    /** Number of people who scored the product (seeded base plus the app's hearts). */
    public static int scorePerson(Store st, JsonObject p) {
        return J.i(p, "base_person") + scores(st, J.s(p, "id")).size();
    }

    /**
     * The mean score in hundredths of the app's 0..100 scale (hearts are scored 20 per star, the
     * seed's base_score is out of 5), e.g. "8600" for 4.3 stars ("0" when nobody scored it).
     */
    public static String score(Store st, JsonObject p) {
        List<Double> s = scores(st, J.s(p, "id"));
        double sum = J.d(p, "base_score") * 20 * J.i(p, "base_person");
        for (double x : s) {
            sum += x;
        }
        int n = scorePerson(st, p);
        return String.valueOf(Math.round(n == 0 ? 0 : sum / n * 100));
    }

    /** The skin key of a user's skin type text ("" when untested or unknown). */
    public static String skinKey(Store st, JsonObject user) {
        String val = Users.skinType(user);
        if (val.isEmpty()) {
            return "";
        }
        JsonObject t = st.find("skinType", "val", val);
        return t == null ? "" : J.s(t, "key");
    }

    /**
     * How well the product suits the user's skin, 0..100: suited skin types start at 60, others at
     * 20, plus up to 40 from the scores people of the same skin type gave it (0 for no user/skin).
     */
    public static int skinMatch(Store st, JsonObject p, JsonObject user) {
        String key = skinKey(st, user);
        if (p == null || key.isEmpty()) {
            return 0;
        }
        int base = J.list(p, "skins").contains(key) ? 60 : 20;
        String val = Users.skinType(user);
        double sum = 0;
        int n = 0;
        for (JsonObject h : st.where(HEART, h -> J.s(p, "id").equals(J.s(h, "productId")) && !"1".equals(J.s(h, "deleted")))) {
            JsonObject author = Users.get(st, J.s(h, "userId"));
            if (val.equals(Users.skinType(author)) && !J.s(h, "score").isEmpty()) {
                sum += J.d(h, "score");
                n++;
            }
        }
        double avg = n == 0 ? J.d(p, "base_score") * 20 : sum / n;
        return Math.max(0, Math.min(100, base + (int) Math.round(avg / 100.0 * 40)));
    }

    /** 1 when the viewer has a tested skin type (the app then shows match percentages). */
    public static int displaySkinPercent(Store st, String viewerId) {
        return skinKey(st, Users.get(st, viewerId)).isEmpty() ? 0 : 1;
    }

    /** One product row (every product list bean of the app); score and skin_percent in hundredths. */
    public static JsonObject product(Store st, JsonObject p, String viewerId) {
        String id = J.s(p, "id");
        JsonObject brand = st.get("brand", J.s(p, "brand_id"));
        JsonObject viewer = Users.get(st, viewerId);
        return J.obj(
                "productId", id,
                "id", id,
                "image", J.cdn(J.s(p, "image")),
                "china_name", J.s(p, "china_name"),
                "english_name", J.s(p, "english_name"),
                "name", J.s(p, "china_name"),
                "brand", J.s(brand, "china_name"),
                "brandId", J.s(p, "brand_id"),
                "brand_china_name", J.s(brand, "china_name"),
                "brand_english_name", J.s(brand, "english_name"),
                "specification", J.s(p, "specification"),
                "price", J.s(p, "price"),
                "cateId", J.s(p, "cate_id"),
                "score", score(st, p),
                "score_person", String.valueOf(scorePerson(st, p)),
                "skin_percent", skinMatch(st, p, viewer) * 100,
                "isWish", J.flag(st.linked("wish", viewerId, id)));
    }

    public static JsonArray products(Store st, List<JsonObject> list, String viewerId) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list) {
            a.add(product(st, p, viewerId));
        }
        return a;
    }

    // ------------------------------------------------------------------ users

    /** The short user block of list rows. */
    public static JsonObject user(Store st, JsonObject u, String viewerId) {
        String id = J.s(u, "id");
        return J.obj(
                "userId", id,
                "nickname", Users.nickname(u),
                "image", Users.image(u),
                "skinType", Users.skinType(u),
                "tag", J.s(u, "tag"),
                "isAttention", st.linked("follow", viewerId, id) ? 1 : 0,
                "isAtten", st.linked("follow", viewerId, id),
                "isMutual", J.flag(st.linked("follow", viewerId, id) && st.linked("follow", id, viewerId)));
    }

    // ------------------------------------------------------------------ images

    /** Stored size of an uploaded image, else the given size, else 0x0 ... square for seed art. */
    static int[] imageSize(Store st, String name, int w, int h) {
        if (w > 0 && h > 0) {
            return new int[]{w, h};
        }
        Store.StoredFile f = st.file(name);
        if (f != null && f.width > 0) {
            return new int[]{f.width, f.height};
        }
        return name.isEmpty() ? new int[]{0, 0} : new int[]{120, 120};
    }
}
