// Stand-in for the app's backend (the real server can't be had): the product catalogue (seeded
// categories, brands, products, ingredients, skin types, rankings, countries, currencies),
// product lists, search and detail, hearts (product reviews: publish, list, like, collect, reply,
// report, delete), the wish list, the ingredient feedback, barcodes (seeded "barcodeBook": codes
// known with their details but not in the product library) and the cosmetics shelf.
// A heart is a row of table "heart": {userId, productId, score, images [names], content,
// skin_type, tags [keys], newTags, country, money_type, price, view_times, share, reportNum,
// deleted}; its replies are rows of "heartReply" {heartId, userId (writer), toUserId, content,
// type}. Relations: praiseHeart, collectHeart, reportHeart, wish, productView (detail opened).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProductApi {

    static final String HEART_REPLY = "heartReply";
    static final String[] EFFECTS = {"is_supply_water", "is_white", "is_control_oil", "is_shrink_pore", "is_anti_acne",
            "is_relieve_sensitive", "is_sunscreen", "is_clean", "is_anti_wrinkle"};

    private ProductApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // ---------------------------------------------------------------- catalogue

        // H.CHANPINFENLEI: data[].{id,title,cover,dataList[].{id,pid,title}}.
        s.api("/api/product/getProductCate", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject top : st.where("productCate", c -> "0".equals(J.s(c, "pid")))) {
                JsonArray subs = new JsonArray();
                for (JsonObject sub : st.where("productCate", c -> J.s(top, "id").equals(J.s(c, "pid")))) {
                    subs.add(J.obj("id", J.s(sub, "id"), "pid", J.s(sub, "pid"), "title", J.s(sub, "title")));
                }
                list.add(J.obj("id", J.s(top, "id"), "title", J.s(top, "title"), "cover", J.img(J.s(top, "cover")), "dataList", subs));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", list);
            return o;
        });

        // H.GETNEXTCATE: cate_id -> data[].{id,title,total} (sub-categories with product counts).
        s.api("/api/product/getNextCate", req -> {
            String cate = req.first("cate_id", "cateId");
            JsonArray list = new JsonArray();
            for (JsonObject sub : st.where("productCate", c -> cate.equals(J.s(c, "pid")))) {
                list.add(J.obj("id", J.s(sub, "id"), "title", J.s(sub, "title"),
                        "total", String.valueOf(inCate(st, J.s(sub, "id")).size())));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", list);
            return o;
        });

        // H.URL_GET_SKIN_TYPE: dataList[].{key,val}.
        s.api("/api/skinType/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : st.all("skinType")) {
                list.add(J.obj("key", J.s(t, "key"), "val", J.s(t, "val")));
            }
            JsonObject o = J.ok("获取成功");
            o.add("dataList", list);
            return o;
        });

        // H.COUNTRY_LIST / H.MONEYTYPE_LIST: dataList[].{countryId,name}.
        s.api("/api/country/list", req -> named(st, "country"));
        s.api("/api/moneyType/list", req -> named(st, "moneyType"));

        // H.PRODUCT_FIRST_LIST: user_id, page, page_size -> products, best scored first.
        s.api("/api/product/getProductList", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            List<JsonObject> list = new ArrayList<>(st.all(Rows.PRODUCT));
            list.sort(Comparator.comparingDouble((JsonObject p) -> -Double.parseDouble(Rows.score(st, p))));
            return productPage(st, list, req, uid, "data", 10);
        });

        // H.URL_GOODS_LIST: page, pageSize, userId?, cateId?, order?(todaySearchClick|
        // totalSearchClick|score|skinPercent), skinType?, sex?(m|fm), is_<effect>=1 ...
        s.api("/api/product/list", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject viewer = Users.get(st, uid);
            List<JsonObject> list = new ArrayList<>(st.all(Rows.PRODUCT));
            String cate = req.first("cateId", "cate_id");
            if (!cate.isEmpty()) {
                List<JsonObject> in = inCate(st, cate);
                list.removeIf(p -> !in.contains(p));
            }
            String skin = req.p("skinType");
            if (!skin.isEmpty()) {
                list.removeIf(p -> !J.list(p, "skins").contains(skin));
            }
            String sex = req.p("sex");
            if (!sex.isEmpty()) {
                list.removeIf(p -> !"all".equals(J.s(p, "sex")) && !sex.equals(J.s(p, "sex")));
            }
            for (String e : EFFECTS) {
                if ("1".equals(req.p(e))) {
                    list.removeIf(p -> !J.list(p, "effects").contains(e));
                }
            }
            String order = req.p("order");
            long dayStart = st.now() - st.now() % 86400;
            if ("todaySearchClick".equals(order)) {
                list.sort(Comparator.comparingLong((JsonObject p) -> -st.linksTo("productSearchClick", J.s(p, "id"))
                        .stream().filter(r -> J.l(r, "add_time") >= dayStart).count()));
            } else if ("totalSearchClick".equals(order)) {
                list.sort(Comparator.comparingInt((JsonObject p) -> -st.countTo("productSearchClick", J.s(p, "id"))));
            } else if ("score".equals(order)) {
                list.sort(Comparator.comparingDouble((JsonObject p) -> -Double.parseDouble(Rows.score(st, p))));
            } else if ("skinPercent".equals(order)) {
                list.sort(Comparator.comparingInt((JsonObject p) -> -Rows.skinMatch(st, p, viewer)));
            }
            return productPage(st, list, req, uid, "dataList", 10);
        });

        // H.PRODUCT_SEARCH: userId?, keyword, page, pageSize -> names or brand names containing it.
        s.api("/api/product/search", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            String kw = req.p("keyword");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : st.all(Rows.PRODUCT)) {
                JsonObject b = st.get("brand", J.s(p, "brand_id"));
                if (J.contains(J.s(p, "china_name"), kw) || J.contains(J.s(p, "english_name"), kw)
                        || J.contains(J.s(b, "china_name"), kw) || J.contains(J.s(b, "english_name"), kw)
                        || J.s(p, "barcode").equals(kw.trim())) {
                    list.add(p);
                }
            }
            return productPage(st, list, req, uid, "dataList", 20);
        });

        // H.BRAND_SEARCH: keyword, page, pageSize -> dataList[].{brandId,brand_china_name,brand_english_name}.
        s.api("/api/brand/search", req -> {
            String kw = req.p("keyword");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : st.all("brand")) {
                if (J.contains(J.s(b, "china_name"), kw) || J.contains(J.s(b, "english_name"), kw)) {
                    rows.add(J.obj("brandId", J.s(b, "id"), "brand_china_name", J.s(b, "china_name"),
                            "brand_english_name", J.s(b, "english_name"), "country", J.s(b, "country")));
                }
            }
            return J.paged("dataList", rows, req, 20);
        });

        // H.PRODUCT_RECOMMEND (unsigned): userId, pageSize, cateId -> the best matching products.
        s.apiUnsigned("/api/product/recommend", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            List<JsonObject> list = HomeApi.recommended(st, uid, Integer.MAX_VALUE);
            String cate = req.first("cateId", "cate_id");
            if (!cate.isEmpty()) {
                List<JsonObject> in = inCate(st, cate);
                list.removeIf(p -> !in.contains(p));
            }
            JsonObject o = productPage(st, list, req, uid, "dataList", 10);
            o.addProperty("isDisplaySkinPercent", Rows.displaySkinPercent(st, uid));
            return o;
        });

        // H.URL_GOODS_SAEM: userId, pageSize, page -> products suited to the user's skin type.
        s.api("/api/product/seam", req -> {
            JsonObject u = Users.opt(st, req, "userId", "user_id");
            String key = Rows.skinKey(st, u);
            List<JsonObject> list = new ArrayList<>(st.all(Rows.PRODUCT));
            if (!key.isEmpty()) {
                list.removeIf(p -> !J.list(p, "skins").contains(key));
            }
            return productPage(st, list, req, u == null ? "" : J.s(u, "id"), "dataList", 4);
        });

        // H.GOODSINFO: userId, productId -> data (names, score, wish, skin match, ingredient counts).
        s.api("/api/product/getDetails", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject p = Rows.needProduct(st, req.first("productId", "product_id"));
            if (!uid.isEmpty()) {
                st.insert("~productView", J.obj("from", uid, "to", J.s(p, "id")));
            }
            JsonObject data = Rows.product(st, p, uid);
            componentCounts(st, p, data);
            JsonObject o = J.ok("获取成功");
            o.add("data", data);
            return o;
        });

        // H.URL_GOODS_DETAIL: userId?, isSearchClick?=1, productId -> the product at the top level
        // with scoreList (per skin type) and seamList (products of the same category).
        s.api("/api/product/detail", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject viewer = Users.get(st, uid);
            JsonObject p = Rows.needProduct(st, req.need("productId"));
            if ("1".equals(req.p("isSearchClick"))) {
                st.insert("~productSearchClick", J.obj("from", uid, "to", J.s(p, "id")));
            }
            JsonObject o = J.ok("获取成功");
            JsonObject row = Rows.product(st, p, uid);
            for (String k : row.keySet()) {
                o.add(k, row.get(k));
            }
            componentCounts(st, p, o);
            o.addProperty("skin_percent", String.valueOf(Rows.skinMatch(st, p, viewer) * 100));
            o.addProperty("isReport", st.linked("productReport", uid, J.s(p, "id")) ? 1 : 0);
            String key = Rows.skinKey(st, viewer);
            JsonArray scores = new JsonArray();
            int mine = 0;
            int minePerson = 0;
            for (JsonObject t : st.all("skinType")) {
                double[] sp = skinScore(st, p, J.s(t, "val"));
                scores.add(J.obj("skinKey", J.s(t, "key"), "skinName", J.s(t, "val"),
                        "score", String.valueOf(Math.round(sp[0] * 100)),
                        "person", String.valueOf((int) sp[1]), "isAct", J.s(t, "key").equals(key) ? 1 : 0));
                if (J.s(t, "key").equals(key)) {
                    mine = (int) Math.round(sp[0]);
                    minePerson = (int) sp[1];
                }
            }
            o.add("scoreList", scores);
            o.addProperty("skin_score", mine);
            o.addProperty("skin_score_person", minePerson);
            JsonArray seam = new JsonArray();
            for (JsonObject q : st.where(Rows.PRODUCT, q -> q != p && J.s(q, "cate_id").equals(J.s(p, "cate_id")))) {
                JsonObject r = Rows.product(st, q, uid);
                r.addProperty("skin_percent", String.valueOf(Rows.skinMatch(st, q, viewer)));
                r.addProperty("kora_name", "");
                seam.add(r);
            }
            o.add("seamList", seam);
            return o;
        });

        // H.URL_OTHER_SKIN_SCORE: productId -> score[].{skinKey,skinName,score,person} (per skin
        // type, score in hundredths) and data[] (overall).
        s.api("/api/product/score", req -> {
            JsonObject p = Rows.needProduct(st, req.need("productId"));
            JsonArray list = new JsonArray();
            for (JsonObject t : st.all("skinType")) {
                double[] sp = skinScore(st, p, J.s(t, "val"));
                list.add(J.obj("skinKey", J.s(t, "key"), "skinName", J.s(t, "val"),
                        "score", String.valueOf(Math.round(sp[0] * 100)), "person", String.valueOf((int) sp[1])));
            }
            // The app (Goods_Skin_Score) reads the per-skin list under "score"; "data" holds the
            // product's overall score in the same shape.
            JsonObject o = J.ok("获取成功");
            o.add("score", list);
            JsonArray overall = new JsonArray();
            overall.add(J.obj("skinName", "全部", "score", Rows.score(st, p), "person", String.valueOf(Rows.scorePerson(st, p))));
            o.add("data", overall);
            return o;
        });

        // H.PRODUCT_SHARE: userId?, productId.
        s.api("/api/product/share", req -> {
            JsonObject p = Rows.needProduct(st, req.need("productId"));
            p.addProperty("share", J.i(p, "share") + 1);
            return J.ok("分享成功");
        });

        // H.PRODUCTARTICLE: product_id, page, page_size -> the articles that name the product.
        s.api("/api/product/getArticle", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject p = Rows.needProduct(st, req.first("product_id", "productId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : Rows.articles(st)) {
                if (J.list(a, "products").contains(J.s(p, "id"))) {
                    JsonObject row = Rows.article(st, a, uid);
                    row.addProperty("image", J.img(Rows.articleCover(a)));
                    rows.add(row);
                }
            }
            return J.paged("data", rows, req, 10);
        });

        // ---------------------------------------------------------------- ingredients

        // H.COMPONENT_LIST: userId?, productId -> counts, dataList (ingredients) and the groups.
        s.api("/api/component/list", req -> {
            JsonObject viewer = Users.opt(st, req, "userId", "user_id");
            JsonObject p = Rows.needProduct(st, req.need("productId"));
            List<JsonObject> comps = components(st, p);
            JsonObject o = J.ok("获取成功");
            componentCounts(st, p, o);
            o.addProperty("total", String.valueOf(comps.size()));
            o.addProperty("is_beans", comps.stream().anyMatch(c -> "1".equals(J.s(c, "is_beans"))) ? "1" : "0");
            String key = Rows.skinKey(st, viewer);
            o.addProperty("isDisplaySuit", key.isEmpty() ? "0" : "1");
            JsonArray rows = new JsonArray();
            for (JsonObject c : comps) {
                rows.add(componentRow(c, key, p));
            }
            o.add("dataList", rows);

            boolean suits = !key.isEmpty() && J.list(p, "skins").contains(key);
            JsonArray match = new JsonArray();
            match.add(group("适合" + (key.isEmpty() ? "" : Users.skinType(viewer)) + "肌肤", suits ? comps : new ArrayList<>(), key, p));
            match.add(group("不适合" + (key.isEmpty() ? "" : Users.skinType(viewer)) + "肌肤", suits ? new ArrayList<>() : comps, key, p));
            o.add("matchList", match);

            JsonArray second = new JsonArray();
            second.add(group("致敏成分", filter(comps, "is_allergy"), key, p));
            second.add(group("致痘成分", filter(comps, "is_beans"), key, p));
            second.add(group("香精", filter(comps, "is_spice"), key, p));
            second.add(group("孕妇慎用", filter(comps, "is_pregnant"), key, p));
            o.add("secondList", second);

            Map<String, List<JsonObject>> byPurpose = new LinkedHashMap<>();
            for (JsonObject c : comps) {
                byPurpose.computeIfAbsent(J.s(c, "purpose_china"), k -> new ArrayList<>()).add(c);
            }
            JsonArray third = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byPurpose.entrySet()) {
                third.add(group(e.getKey(), e.getValue(), key, p));
            }
            o.add("thirdList", third);
            return o;
        });

        // H.COMPONENT_FEEDBACKTYPELIST: cate (2 product / 1 ingredient) -> dataList[].{id,name}.
        s.api("/api/component/feedbackTypeList", req -> {
            String cate = req.p("cate");
            JsonArray list = new JsonArray();
            for (JsonObject t : st.all("feedbackType")) {
                if (cate.isEmpty() || cate.equals(J.s(t, "cate"))) {
                    list.add(J.obj("id", J.s(t, "id"), "name", J.s(t, "name")));
                }
            }
            JsonObject o = J.ok("获取成功");
            o.add("dataList", list);
            return o;
        });

        // H.COMPONENT_FEEDBACK: userId, productId | componentId, typeId, description, images?.
        s.api("/api/component/feedback", req -> {
            JsonObject u = Users.need(st, req, "userId");
            if (st.get("feedbackType", req.p("typeId")) == null) {
                throw J.fail("请选择纠错类型");
            }
            if (req.has("productId")) {
                Rows.needProduct(st, req.p("productId"));
            } else if (st.get("component", req.p("componentId")) == null) {
                throw J.fail("成分不存在");
            }
            String desc = req.need("description", "请填写纠错内容");
            st.insert("componentFeedback", J.obj("userId", J.s(u, "id"), "productId", req.p("productId"),
                    "componentId", req.p("componentId"), "typeId", req.p("typeId"), "description", desc,
                    "images", J.strs(J.split(req.p("images")))));
            return J.ok("提交成功，感谢您的反馈");
        });

        // ---------------------------------------------------------------- rankings

        // H.RANK_YEARLIST: dataList[].{yearId,name}.
        s.api("/api/rank/yearList", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject y : st.all("rankYear")) {
                list.add(J.obj("yearId", J.s(y, "id"), "name", J.s(y, "name")));
            }
            JsonObject o = J.ok("获取成功");
            o.add("dataList", list);
            return o;
        });

        // H.RANK_PRODUCTLIST: userId?, country(jp|kr), yearId? -> dataList[].{cateName,type,list[]}.
        s.api("/api/rank/productList", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            String country = req.p("country");
            String year = req.p("yearId");
            JsonArray list = new JsonArray();
            for (JsonObject r : st.all("rank")) {
                if (!country.equals(J.s(r, "country")) || (!year.isEmpty() && !year.equals(J.s(r, "yearId")))) {
                    continue;
                }
                List<JsonObject> products = new ArrayList<>();
                for (String pid : J.list(r, "products")) {
                    JsonObject p = st.get(Rows.PRODUCT, pid);
                    if (p != null) {
                        products.add(p);
                    }
                }
                list.add(J.obj("cateName", J.s(r, "cateName"), "type", J.i(r, "type"), "list", Rows.products(st, products, uid)));
            }
            JsonObject o = J.ok("获取成功");
            o.addProperty("isDisplaySkinPercent", Rows.displaySkinPercent(st, uid));
            o.add("dataList", list);
            return o;
        });

        // ---------------------------------------------------------------- wish list

        // H.URL_GOODS_ADD_WISH / H.ISWISH: userId, productId (cateId).
        s.api("/api/wish/add", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            JsonObject p = Rows.needProduct(st, req.first("productId", "product_id"));
            if (!st.link("wish", J.s(u, "id"), J.s(p, "id"))) {
                throw J.fail("已经在心愿单中了");
            }
            JsonObject o = J.ok("已加入心愿单");
            o.addProperty("isWish", "1");
            return o;
        });

        // H.WISH_DELETE: userId, productId.
        s.api("/api/wish/delete", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            String pid = req.need("productId");
            if (!st.unlink("wish", J.s(u, "id"), pid)) {
                throw J.fail("不在心愿单中");
            }
            JsonObject o = J.ok("已移出心愿单");
            o.addProperty("isWish", "0");
            return o;
        });

        // H.LIST_ADD_WISH: userId, productStr (comma ids).
        s.api("/api/wish/addList.html", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            List<String> ids = J.split(req.p("productStr"));
            if (ids.isEmpty()) {
                throw J.fail("请选择产品");
            }
            int added = 0;
            for (String pid : ids) {
                Rows.needProduct(st, pid);
                if (st.link("wish", J.s(u, "id"), pid)) {
                    added++;
                }
            }
            return J.ok("已加入心愿单" + added + "个产品");
        });

        // H.WISH_DELETEBATCH: userId, productIdString (comma ids).
        s.api("/api/wish/deleteBatch", req -> {
            JsonObject u = Users.need(st, req, "userId");
            int removed = 0;
            for (String pid : J.split(req.p("productIdString"))) {
                if (st.unlink("wish", J.s(u, "id"), pid)) {
                    removed++;
                }
            }
            if (removed == 0) {
                throw J.fail("请选择要删除的产品");
            }
            return J.ok("已删除" + removed + "个产品");
        });

        // H.WISH_LIST: userId (whose list), cateId?, page, pageSize -> dataList of products.
        s.api("/api/wish/list", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            String uid = J.s(u, "id");
            String cate = req.first("cateId", "cate_id");
            List<JsonObject> in = cate.isEmpty() ? null : inCate(st, cate);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : st.linksFrom("wish", uid)) {
                JsonObject p = st.get(Rows.PRODUCT, J.s(r, "to"));
                if (p != null && (in == null || in.contains(p))) {
                    list.add(p);
                }
            }
            return productPage(st, list, req, uid, "dataList", 10);
        });

        // H.CATE_WISH: userId -> dataList[].{id,title,total}: the top categories of the wish list.
        s.api("/api/cate/wish", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            JsonArray list = new JsonArray();
            for (JsonObject top : st.where("productCate", c -> "0".equals(J.s(c, "pid")))) {
                List<JsonObject> in = inCate(st, J.s(top, "id"));
                long n = st.linksFrom("wish", J.s(u, "id")).stream().filter(r -> in.contains(st.get(Rows.PRODUCT, J.s(r, "to")))).count();
                list.add(J.obj("id", J.s(top, "id"), "title", J.s(top, "title"), "total", String.valueOf(n)));
            }
            JsonObject o = J.ok("获取成功");
            o.add("dataList", list);
            return o;
        });

        // ---------------------------------------------------------------- hearts

        // H.ADD_DISCUSS: userId, productId, score, images, content, skin_type?, tag_str?,
        // tag_new_str?, <tagKey>=1 -> commentId.
        s.api("/api/product/addHeart.html", req -> addHeart(st, req));
        // H.PRODUCT_COMMENT: userId, productId, score, country, money_type, price, content, images.
        s.api("/api/product/comment", req -> addHeart(st, req));

        // H.PRODUCTDISCUSS: product_id, page, page_size -> data[] hearts of the product.
        s.api("/api/product/getProductComment", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject p = Rows.needProduct(st, req.first("product_id", "productId"));
            return heartPage(st, heartsOf(st, J.s(p, "id")), req, uid, "data", 10);
        });

        // H.URL_GOODS_DISCUSS: userId?, productId, page, pageSize, order?(scoreDesc|scoreAsc|
        // time), skinType? (key) -> dataList with allTotal and isDisplayPercent.
        s.api("/api/product/commentList", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject p = Rows.needProduct(st, req.need("productId"));
            List<JsonObject> all = heartsOf(st, J.s(p, "id"));
            List<JsonObject> list = new ArrayList<>(all);
            String skin = req.p("skinType");
            if (!skin.isEmpty() && !"all".equals(skin)) {
                JsonObject t = st.find("skinType", "key", skin);
                String val = J.s(t, "val");
                list.removeIf(h -> !val.equals(Users.skinType(Users.get(st, J.s(h, "userId")))));
            }
            if ("scoreDesc".equals(req.p("order"))) {
                list.sort(Comparator.comparingDouble((JsonObject h) -> -J.d(h, "score")));
            } else if ("scoreAsc".equals(req.p("order"))) {
                list.sort(Comparator.comparingDouble((JsonObject h) -> J.d(h, "score")));
            }
            JsonObject o = heartPage(st, list, req, uid, "dataList", 10);
            o.addProperty("allTotal", String.valueOf(all.size()));
            o.addProperty("isDisplayPercent", Rows.displaySkinPercent(st, uid));
            return o;
        });

        // H.URL_GOODS_DISCUSS_INFO: commentId, productId, userId? -> data (heart, writer, product,
        // replies).
        s.api("/api/product/commentDetail", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject h = Rows.liveHeart(st, req.need("commentId"));
            JsonObject o = J.ok("获取成功");
            o.add("data", heartDetail(st, h, uid));
            return o;
        });

        // H.PRODUCT_USERCOMMENTLIST: userId?, viewUserId, order, page, pageSize -> the viewed
        // user's hearts with total and viewUserInfo.
        s.api("/api/product/userCommentList", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            JsonObject viewed = Users.need(st, req, "viewUserId");
            List<JsonObject> list = Rows.hearts(st);
            list.removeIf(h -> !J.s(viewed, "id").equals(J.s(h, "userId")));
            if ("score".equals(req.p("order")) || "scoreDesc".equals(req.p("order"))) {
                list.sort(Comparator.comparingDouble((JsonObject h) -> -J.d(h, "score")));
            }
            JsonObject o = heartPage(st, list, req, uid, "dataList", 10);
            o.add("viewUserInfo", J.obj("userId", J.s(viewed, "id"), "image", Users.image(viewed),
                    "nickname", Users.nickname(viewed), "skinType", Users.skinType(viewed), "tag", J.s(viewed, "tag"),
                    "grade", String.valueOf(Users.grade(st, J.s(viewed, "id")))));
            return o;
        });

        // H.MY_XINDE_LIST: user_id (whose hearts), page, page_size.
        s.api("/api/heart/getHeartList.html", req -> {
            JsonObject u = Users.need(st, req, "user_id", "userId");
            List<JsonObject> list = Rows.hearts(st);
            list.removeIf(h -> !J.s(u, "id").equals(J.s(h, "userId")));
            return heartPage(st, list, req, J.s(u, "id"), "dataList", 10);
        });

        // H.XINDE_SEARCH: userId?, keyword -> hearts whose text or product name contains it.
        s.api("/api/heart/search.html", req -> {
            String uid = Users.optId(st, req, "userId", "user_id");
            String kw = req.p("keyword");
            List<JsonObject> list = Rows.hearts(st);
            list.removeIf(h -> !(J.contains(J.s(h, "content"), kw)
                    || J.contains(J.s(st.get(Rows.PRODUCT, J.s(h, "productId")), "china_name"), kw)));
            return heartPage(st, list, req, uid, "dataList", 10);
        });

        // R.HEART_IS_RICH (unsigned): user_id (or "0"), heart_id -> data (flags, counts, share).
        // Counts a view.
        s.apiUnsigned("/api/heart/isRich", req -> {
            String uid = Users.optId(st, req, "user_id", "userId");
            JsonObject h = st.get(Rows.HEART, req.first("heart_id", "heartId"));
            if (h == null) {
                throw J.fail("心得不存在");
            }
            String id = J.s(h, "id");
            JsonObject p = st.get(Rows.PRODUCT, J.s(h, "productId"));
            JsonObject data;
            if ("1".equals(J.s(h, "deleted"))) {
                data = J.obj("isDelete", "1", "heart_id", id);
            } else {
                h.addProperty("view_times", J.i(h, "view_times") + 1);
                List<String> images = J.list(h, "images");
                data = J.obj("isDelete", "0", "heart_id", id, "product_id", J.s(h, "productId"),
                        "authorId", J.s(h, "userId"),
                        "isCollect", J.flag(st.linked("collectHeart", uid, id)),
                        "isPraise", J.flag(st.linked("praiseHeart", uid, id)),
                        "shareImage", J.img(images.isEmpty() ? J.s(p, "image") : images.get(0)),
                        "shareTitle", J.s(p, "china_name") + "的使用心得",
                        "shareDescription", J.s(h, "content").length() > 40 ? J.s(h, "content").substring(0, 40) : J.s(h, "content"),
                        "comment", String.valueOf(Rows.heartReplies(st, id)),
                        "collect", String.valueOf(st.countTo("collectHeart", id)),
                        "praise", String.valueOf(st.countTo("praiseHeart", id)));
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", data);
            return o;
        });

        // H.URL_GOODS_DISCUSS_PRAISE / _CANCEL: userId, commentId (= heart id).
        s.api("/api/product/commentPraise", req -> heartLink(st, req, "praiseHeart", true, "点赞成功", "已经点过赞了"));
        s.api("/api/product/commentPraiseDelete", req -> heartLink(st, req, "praiseHeart", false, "已取消点赞", "还没有点赞"));
        // H.URL_GOODS_DISCUSS_REPORT: userId, commentId.
        s.api("/api/product/commentReport", req -> {
            JsonObject r = heartLink(st, req, "reportHeart", true, "举报成功，我们会尽快处理", "您已经举报过了");
            JsonObject h = st.get(Rows.HEART, req.p("commentId"));
            h.addProperty("reportNum", J.i(h, "reportNum") + 1);
            return r;
        });
        // H.COLLECT_HEART / H.CANCEL_HEART: userId, commentId (= heart id).
        s.api("/api/heart/collect", req -> heartLink(st, req, "collectHeart", true, "收藏成功", "已经收藏过了"));
        s.api("/api/heart/cancelCollect", req -> heartLink(st, req, "collectHeart", false, "已取消收藏", "还没有收藏"));

        // H.REPORT_HEART: id (= heart id).
        s.api("/api/heart/reportHeart", req -> {
            JsonObject h = Rows.liveHeart(st, req.first("id", "heartId"));
            h.addProperty("reportNum", J.i(h, "reportNum") + 1);
            return J.ok("举报成功，我们会尽快处理");
        });

        // H.PRODUCT_COMMENTSHARE: userId?, commentId.
        s.api("/api/product/commentShare", req -> {
            JsonObject h = Rows.liveHeart(st, req.need("commentId"));
            h.addProperty("share", J.i(h, "share") + 1);
            return J.ok("分享成功");
        });

        // H.DELETE_XINDE: userId (the author), heartId.
        s.api("/api/heart/deleteHeart.html", req -> {
            JsonObject u = Users.need(st, req, "userId", "user_id");
            JsonObject h = Rows.liveHeart(st, req.first("heartId", "heart_id"));
            if (!J.s(u, "id").equals(J.s(h, "userId"))) {
                throw J.fail("只能删除自己的心得");
            }
            h.addProperty("deleted", "1");
            return J.ok("删除成功");
        });

        // H.USER_INFO_PINGJIA_GOODS: userId, page, pageSize -> the user's hearts with product data.
        s.api("/api/comment/ownListProduct", req -> {
            JsonObject u = Users.need(st, req, "userId");
            List<JsonObject> list = Rows.hearts(st);
            list.removeIf(h -> !J.s(u, "id").equals(J.s(h, "userId")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : list) {
                JsonObject row = Rows.heart(st, h, J.s(u, "id"));
                JsonObject p = st.get(Rows.PRODUCT, J.s(h, "productId"));
                if (p != null) {
                    JsonObject pr = Rows.product(st, p, J.s(u, "id"));
                    row.addProperty("image", J.s(pr, "image"));
                    row.addProperty("cover", J.s(pr, "image"));
                    row.addProperty("score_person", J.s(pr, "score_person"));
                    row.add("skin_percent", pr.get("skin_percent"));
                }
                rows.add(row);
            }
            return J.paged("dataList", rows, req, 10);
        });

        // H.USER_INFO_PINGJIA_GOODS_DELETE: userId, commentId (own heart).
        s.api("/api/comment/deleteProduct", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject h = Rows.liveHeart(st, req.need("commentId"));
            if (!J.s(u, "id").equals(J.s(h, "userId"))) {
                throw J.fail("只能删除自己的评价");
            }
            h.addProperty("deleted", "1");
            return J.ok("删除成功");
        });

        // H.URL_GOODS_REPORT: commentId (= heart id), userId (replied to), fromUserId (writer),
        // productId, content, type(comment|reply).
        s.api("/api/product/commentReply", req -> {
            JsonObject from = Users.need(st, req, "fromUserId");
            JsonObject h = Rows.liveHeart(st, req.need("commentId"));
            JsonObject to = Users.get(st, req.p("userId"));
            String content = req.p("content").trim();
            if (content.isEmpty()) {
                throw J.fail("内容不能为空");
            }
            String type = "reply".equals(req.p("type")) ? "reply" : "comment";
            JsonObject r = st.insert(HEART_REPLY, J.obj("heartId", J.s(h, "id"), "userId", J.s(from, "id"),
                    "toUserId", to == null ? J.s(h, "userId") : J.s(to, "id"), "content", content, "type", type));
            JsonObject o = J.ok("回复成功");
            o.addProperty("replyId", J.s(r, "id"));
            return o;
        });

        // ---------------------------------------------------------------- barcodes

        // H.BARCODE_SEARCH: code -> data: the exact match (the product with that barcode, or the
        // barcode book's entry with productId "0" when the product is not in the library yet, which
        // the app offers to record) and dataList: similar products (the same brand's, or the same
        // category's for a library product), the match itself left out.
        s.api("/api/barcode/search", req -> {
            String code = req.need("code", "请输入条形码");
            JsonObject p = st.find(Rows.PRODUCT, "barcode", code);
            JsonObject book = st.find("barcodeBook", "code", code);
            if (p == null && book == null) {
                throw J.fail("没有找到该条形码的产品");
            }
            JsonObject match = p != null ? barcodeRow(st, p) : barcodeRecordRow(book);
            String brand = J.s(match, "brand");
            JsonArray similar = new JsonArray();
            for (JsonObject q : st.all(Rows.PRODUCT)) {
                boolean same = p != null ? J.s(q, "cate_id").equals(J.s(p, "cate_id"))
                        : brand.equals(J.s(st.get("brand", J.s(q, "brand_id")), "china_name"));
                if (q != p && same) {
                    similar.add(barcodeRow(st, q));
                }
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", match);
            o.add("dataList", similar);
            return o;
        });

        // H.BARCODE_PRODUCT: code -> dataList (one object) of the product for the shelf form.
        s.api("/api/barcode/product", req -> {
            String code = req.need("code", "请输入条形码");
            JsonObject p = st.find(Rows.PRODUCT, "barcode", code);
            JsonObject row;
            if (p != null) {
                row = barcodeRow(st, p);
            } else {
                JsonObject b = st.find("barcodeBook", "code", code);
                if (b == null) {
                    throw J.fail("没有找到该条形码的产品");
                }
                row = barcodeRecordRow(b);
            }
            row.addProperty("is_image_local", "0");
            JsonObject o = J.ok("获取成功");
            o.add("dataList", row);
            o.add("data", row);
            return o;
        });

        // H.BARCODE_RECORD: name, english_name, spec, price, brand, country, place, license
        // (+ code) -> a product record the user typed in.
        s.api("/api/barcode/record", req -> {
            String name = req.need("name", "请输入产品名称");
            st.insert("barcodeRecord", J.obj("code", req.p("code"), "name", name, "english_name", req.p("english_name"),
                    "spec", req.p("spec"), "price", req.p("price"), "brand", req.p("brand"), "country", req.p("country"),
                    "place", req.p("place"), "license", req.p("license"), "userId", req.p("userId")));
            return J.ok("提交成功，感谢您的补充");
        });

        // ---------------------------------------------------------------- cosmetics shelf

        // H.OWN_NUM: userId -> data.{inUse,expireIng,expired}.
        s.api("/api/own/num", req -> {
            JsonObject u = Users.need(st, req, "userId");
            int[] n = new int[3];
            for (JsonObject g : st.where("own", g -> J.s(u, "id").equals(J.s(g, "userId")))) {
                n[ownState(st, g)]++;
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", J.obj("inUse", String.valueOf(n[0]), "expireIng", String.valueOf(n[1]), "expired", String.valueOf(n[2])));
            return o;
        });

        // H.OWN_LIST: userId, type(inUse|expireIng|expired), page, pageSize -> dataList (dates as
        // unix seconds).
        s.api("/api/own/list", req -> {
            JsonObject u = Users.need(st, req, "userId");
            int want = "expired".equals(req.p("type")) ? 2 : "expireIng".equals(req.p("type")) ? 1 : 0;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : Store.newestFirst(st.where("own", g -> J.s(u, "id").equals(J.s(g, "userId"))))) {
                if (ownState(st, g) == want) {
                    rows.add(J.obj("ownId", J.s(g, "id"), "name", J.s(g, "name"), "brand", J.s(g, "brand"),
                            "image", J.cdn(J.s(g, "image")), "is_open", J.s(g, "is_open"), "open_time", stamp(J.s(g, "open_time")),
                            "expire_time", stamp(J.s(g, "expire_time")), "quality_time", J.s(g, "quality_time"), "add_time", J.s(g, "add_time")));
                }
            }
            return J.paged("dataList", rows, req, 10);
        });

        // H.OWN_ADD / H.OWN_EDIT: userId, [ownId], name, brand, image, is_open, expire_time,
        // open_time, quality_time.
        s.api("/api/own/add", req -> saveOwn(st, req, null));
        s.api("/api/own/edit", req -> saveOwn(st, req, ownOf(st, req)));

        // H.OWN_DELETE: userId, ownId.
        s.api("/api/own/delete", req -> {
            JsonObject g = ownOf(st, req);
            st.remove("own", J.s(g, "id"));
            return J.ok("删除成功");
        });
    }

    // ------------------------------------------------------------------ helpers

    /** Products of a category or of any of its sub-categories. */
    static List<JsonObject> inCate(Store st, String cateId) {
        List<String> ids = new ArrayList<>();
        ids.add(cateId);
        for (JsonObject c : st.where("productCate", c -> cateId.equals(J.s(c, "pid")))) {
            ids.add(J.s(c, "id"));
        }
        return st.where(Rows.PRODUCT, p -> ids.contains(J.s(p, "cate_id")));
    }

    static JsonObject productPage(Store st, List<JsonObject> list, Request req, String uid, String key, int defSize) {
        JsonObject o = J.ok("获取成功");
        o.addProperty("page", req.page());
        o.addProperty("total", list.size());
        o.addProperty("isDisplaySkinPercent", Rows.displaySkinPercent(st, uid));
        o.add(key, Rows.products(st, J.slice(list, req.page(), req.pageSize(defSize)), uid));
        return o;
    }

    private static JsonObject named(Store st, String table) {
        JsonArray list = new JsonArray();
        for (JsonObject c : st.all(table)) {
            list.add(J.obj("countryId", J.s(c, "id"), "id", J.s(c, "id"), "name", J.s(c, "name")));
        }
        JsonObject o = J.ok("获取成功");
        o.add("dataList", list);
        return o;
    }

    static List<JsonObject> components(Store st, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (String cid : J.list(p, "components")) {
            JsonObject c = st.get("component", cid);
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> comps, String flag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comps) {
            if ("1".equals(J.s(c, flag))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The ingredient counts of a product (GoodsInfoNew / GoodsInfo / GoodsComponentList). */
    static void componentCounts(Store st, JsonObject p, JsonObject into) {
        List<JsonObject> comps = components(st, p);
        int[] grade = new int[4];
        int danger = 0;
        for (JsonObject c : comps) {
            int g = Math.max(0, Math.min(3, J.i(c, "danger_grade")));
            grade[g]++;
            if (g >= 2) {
                danger++;
            }
        }
        into.addProperty("component_num", comps.size());
        into.addProperty("component_danger_num", danger);
        for (int g = 0; g < 4; g++) {
            into.addProperty("component_danger_grade" + g + "_num", grade[g]);
        }
        into.addProperty("suit_num", filter(comps, "is_act").size());
        into.addProperty("careful_num", filter(comps, "is_allergy").size());
        into.addProperty("pregnant_num", filter(comps, "is_pregnant").size());
        into.addProperty("beans_num", filter(comps, "is_beans").size());
        into.addProperty("spice_num", filter(comps, "is_spice").size());
    }

    /** One ingredient (GoodsComponentInfo: the is_* flags are booleans there). */
    static JsonObject componentRow(JsonObject c, String skinKey, JsonObject p) {
        JsonObject o = J.obj("id", J.s(c, "id"));
        J.copy(c, o, "china_name", "english_name", "kora_name", "japan_name", "other_name", "purpose", "purpose_china", "danger_grade");
        o.addProperty("description", J.s(c, "purpose_china"));
        o.addProperty("detail", J.s(c, "english_name") + "：" + J.s(c, "purpose_china"));
        o.addProperty("danger_level", J.i(c, "danger_level"));
        for (String f : new String[]{"is_act", "is_beans", "is_allergy"}) {
            o.addProperty(f, "1".equals(J.s(c, f)));
        }
        o.addProperty("is_white", "美白".equals(J.s(c, "purpose_china")));
        o.addProperty("is_wrinkle", false);
        o.addProperty("is_ultraviolet", "防晒剂".equals(J.s(c, "purpose_china")));
        o.addProperty("is_twenty", false);
        o.addProperty("is_need_trans", false);
        o.addProperty("is_trans", false);
        o.addProperty("is_ok", J.i(c, "danger_grade") <= 1);
        o.addProperty("is_suit", skinKey.isEmpty() ? "" : J.flag(J.list(p, "skins").contains(skinKey) && !"1".equals(J.s(c, "is_allergy"))));
        return o;
    }

    private static JsonObject group(String name, List<JsonObject> comps, String skinKey, JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonObject c : comps) {
            list.add(componentRow(c, skinKey, p));
        }
        return J.obj("name", name, "isDisplay", J.flag(!comps.isEmpty()), "list", list);
    }

    /** {mean score (0..100), people} of the hearts on a product by people of one skin type text. */
    private static double[] skinScore(Store st, JsonObject p, String skinVal) {
        double sum = 0;
        int n = 0;
        for (JsonObject h : heartsOf(st, J.s(p, "id"))) {
            if (skinVal.equals(Users.skinType(Users.get(st, J.s(h, "userId")))) && !J.s(h, "score").isEmpty()) {
                sum += J.d(h, "score");
                n++;
            }
        }
        return new double[]{n == 0 ? 0 : sum / n, n};
    }

    static List<JsonObject> heartsOf(Store st, String productId) {
        List<JsonObject> list = Rows.hearts(st);
        list.removeIf(h -> !productId.equals(J.s(h, "productId")));
        return list;
    }

    /** The replies to a heart as WenZhang_Reply rows (oldest first). */
    static JsonArray heartReplyRows(Store st, String heartId, int max) {
        List<JsonObject> rs = st.where(HEART_REPLY, r -> heartId.equals(J.s(r, "heartId")));
        JsonArray a = new JsonArray();
        for (int n = 0; n < rs.size() && n < max; n++) {
            a.add(Comments.replyRow(st, rs.get(n), rs.size()));
        }
        return a;
    }

    static JsonObject heartPage(Store st, List<JsonObject> list, Request req, String uid, String key, int defSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : J.slice(list, req.page(), req.pageSize(defSize))) {
            JsonObject row = Rows.heart(st, h, uid);
            row.add("reply", heartReplyRows(st, J.s(h, "id"), 3));
            rows.add(row);
        }
        JsonObject o = J.ok("获取成功");
        o.addProperty("page", req.page());
        o.addProperty("total", list.size());
        o.add(key, J.arr(rows));
        return o;
    }

    private static JsonObject heartDetail(Store st, JsonObject h, String uid) {
        String id = J.s(h, "id");
        JsonObject u = Users.get(st, J.s(h, "userId"));
        JsonObject p = st.get(Rows.PRODUCT, J.s(h, "productId"));
        JsonObject brand = p == null ? null : st.get("brand", J.s(p, "brand_id"));
        JsonObject viewer = Users.get(st, uid);
        return J.obj(
                "productId", J.s(p, "id").isEmpty() ? "0" : J.s(p, "id"),
                "productImage", p == null ? "" : J.img(J.s(p, "image")),
                "productChinaName", J.s(p, "china_name"),
                "productKoraName", "",
                "productEnglishName", J.s(p, "english_name"),
                "productBrandChinaName", J.s(brand, "china_name"),
                "productBrandEnglishName", J.s(brand, "english_name"),
                "productSpecification", J.s(p, "specification"),
                "commenterId", J.s(h, "userId"),
                "commenterImage", Users.image(u),
                "commenterGrade", u == null ? 1 : Users.grade(st, J.s(u, "id")),
                "commenterSkinType", Users.skinType(u),
                "commenterNickname", Users.nickname(u),
                "commenterTag", J.s(u, "tag"),
                "isDisplayPercent", Rows.displaySkinPercent(st, uid),
                "percent", String.valueOf(Rows.skinMatch(st, p, viewer)),
                "commentId", Long.parseLong(id),
                "commentScore", J.s(h, "score"),
                "commentContent", J.s(h, "content"),
                "commentCountry", J.s(h, "country"),
                "commentMoneyType", J.s(h, "money_type"),
                "commentPrice", J.s(h, "price").isEmpty() ? "0" : J.s(h, "price"),
                "commentAddTime", J.s(h, "add_time"),
                "commentPraise", String.valueOf(st.countTo("praiseHeart", id)),
                "commentImages", J.imgCsv(J.list(h, "images")),
                "commentShare", String.valueOf(J.i(h, "share")),
                "commentReport", String.valueOf(J.i(h, "reportNum")),
                "commentTotalNum", String.valueOf(Rows.heartReplies(st, id)),
                "isPraise", st.linked("praiseHeart", uid, id) ? 1 : 0,
                "isReport", st.linked("reportHeart", uid, id) ? 1 : 0,
                "reply", heartReplyRows(st, id, Integer.MAX_VALUE));
    }

    private static JsonObject heartLink(Store st, Request req, String relation, boolean on, String done, String already) {
        JsonObject u = Users.need(st, req, "userId", "user_id");
        JsonObject h = Rows.liveHeart(st, req.first("commentId", "heartId"));
        boolean changed = on ? st.link(relation, J.s(u, "id"), J.s(h, "id")) : st.unlink(relation, J.s(u, "id"), J.s(h, "id"));
        if (!changed) {
            throw J.fail(already);
        }
        return J.ok(done);
    }

    private static JsonObject addHeart(Store st, Request req) {
        JsonObject u = Users.need(st, req, "userId", "user_id");
        JsonObject p = Rows.needProduct(st, req.first("productId", "product_id"));
        double score;
        try {
            score = Double.parseDouble(req.need("score", "请给产品打分"));
        } catch (NumberFormatException e) {
            throw J.fail("评分格式错误");
        }
        if (score < 0 || score > 100) {
            throw J.fail("评分应在0到100分之间");
        }
        String content = req.p("content").trim();
        if (content.isEmpty()) {
            throw J.fail("内容不能为空");
        }
        JsonObject h = J.obj("userId", J.s(u, "id"), "productId", J.s(p, "id"),
                "score", score == Math.floor(score) ? String.valueOf((int) score) : String.valueOf(score),
                "images", J.strs(J.split(req.p("images"))), "content", content,
                "skin_type", req.p("skin_type"), "tags", J.strs(ArticleApi.tagParams(st, req)),
                "newTags", J.strs(J.split(req.p("tag_new_str"))),
                "country", req.p("country"), "money_type", req.p("money_type"), "price", req.p("price"),
                "view_times", 0, "share", 0, "reportNum", 0);
        st.insert(Rows.HEART, h);
        JsonObject o = J.ok("发布成功");
        o.addProperty("commentId", J.s(h, "id"));
        o.addProperty("heartId", J.s(h, "id"));
        return o;
    }

    private static JsonObject barcodeRow(Store st, JsonObject p) {
        JsonObject brand = st.get("brand", J.s(p, "brand_id"));
        return J.obj("productId", J.s(p, "id"), "name", J.s(p, "china_name"), "english_name", J.s(p, "english_name"),
                "spec", J.s(p, "specification"), "price", J.s(p, "price"), "brand", J.s(brand, "china_name"),
                "country", J.s(brand, "country"), "place", J.s(brand, "country"), "license", "",
                "image", J.cdn(J.s(p, "image")));
    }

    private static JsonObject barcodeRecordRow(JsonObject b) {
        JsonObject o = J.obj("productId", "0");
        J.copy(b, o, "name", "english_name", "spec", "price", "brand", "country", "place", "license");
        o.addProperty("image", "");
        return o;
    }

    /** 0 in use, 1 expiring within 30 days, 2 expired (by expire_time, yyyy-MM-dd or seconds). */
    private static int ownState(Store st, JsonObject g) {
        long expire = parseTime(J.s(g, "expire_time"));
        if (expire <= 0) {
            return 0;
        }
        long now = st.now();
        if (expire < now) {
            return 2;
        }
        return expire - now <= 30L * 86400 ? 1 : 0;
    }

    /** A date the app sent (yyyy-MM-dd) as the unix seconds its lists read ("" when none). */
    private static String stamp(String date) {
        long t = parseTime(date);
        return t <= 0 ? "" : String.valueOf(t);
    }

    static long parseTime(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        if (s.matches("\\d{9,}")) {
            long v = Long.parseLong(s);
            return v > 100000000000L ? v / 1000 : v;
        }
        for (String f : new String[]{"yyyy-MM-dd", "yyyy.MM.dd", "yyyy/MM/dd"}) {
            try {
                return new java.text.SimpleDateFormat(f).parse(s).getTime() / 1000;
            } catch (java.text.ParseException ignored) {
                // try the next format
            }
        }
        return 0;
    }

    private static JsonObject ownOf(Store st, Request req) {
        JsonObject u = Users.need(st, req, "userId");
        JsonObject g = st.get("own", req.need("ownId"));
        if (g == null || !J.s(u, "id").equals(J.s(g, "userId"))) {
            throw J.fail("产品不存在");
        }
        return g;
    }

    private static JsonObject saveOwn(Store st, Request req, JsonObject old) {
        JsonObject u = Users.need(st, req, "userId");
        String name = req.need("name", "请输入产品名称").trim();
        JsonObject g = old != null ? old : new JsonObject();
        g.addProperty("userId", J.s(u, "id"));
        g.addProperty("name", name);
        for (String k : new String[]{"brand", "image", "is_open", "expire_time", "open_time", "quality_time"}) {
            if (req.params().containsKey(k) || old == null) {
                g.addProperty(k, req.p(k));
            }
        }
        if (old == null) {
            st.insert("own", g);
        }
        JsonObject o = J.ok(old == null ? "添加成功" : "修改成功");
        o.addProperty("ownId", J.s(g, "id"));
        return o;
    }
}
