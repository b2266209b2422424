// Stand-in for the app's backend (the real server can't be had): skin tests. A test is a row of
// "skinTest" {userId, result (the app's SkinTestResult JSON: part1..3 "y"/"n" = oily forehead,
// cheeks, nose; part4..10 area counts of sensitive/antiRedness/beans/wrinkle/speckle;
// isNasolabialFolds, sex, birthday, testType), skinKey, fraction, water, oil, air}. The skin type,
// score and the water/oil/pore values (hundredths of a percent, as the app reads them: 4550 = 45%)
// are computed from the result; the test also sets the user's skin type.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SkinApi {

    static final String TABLE = "skinTest";
    private static final String[] PROBLEMS = {"sensitive", "antiRedness", "beans", "wrinkle", "speckle"};
    private static final String[] PROBLEM_NAMES = {"敏感", "泛红", "痘痘粉刺", "皱纹", "色斑"};
    private static final String[] PROBLEM_TIPS = {
            "皮肤屏障较弱，建议选择成分简单、无香精的温和产品，避免频繁去角质。",
            "面部有泛红，注意舒缓镇静，避免过热的水和刺激性成分。",
            "有痘痘和粉刺，注意清洁控油，可选择含水杨酸的产品，避免致痘成分。",
            "出现细纹，注意保湿和防晒，可选择含抗氧化成分的产品。",
            "有色斑，坚持防晒，可选择含烟酰胺等美白成分的产品。"};

    private SkinApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        // H.TEST_FACECLICK: userId, result (SkinTestResult JSON) -> data = the new test id.
        s.api("/api/test/faceClick", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject result;
            try {
                result = JsonParser.parseString(req.need("result", "缺少测试结果")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw J.fail("测试结果格式错误");
            }
            JsonObject t = J.obj("userId", J.s(u, "id"), "result", result);
            compute(st, t);
            st.insert(TABLE, t);
            u.addProperty("skinType", J.s(st.find("skinType", "key", J.s(t, "skinKey")), "val"));
            JsonObject o = J.ok("测试完成");
            o.addProperty("data", J.s(t, "id"));
            return o;
        });

        // H.SKINTESTLIST: user_id, page, page_size -> data[].{dateTime, testList[].{id,add_time,
        // fraction,testType}} (days newest first).
        s.api("/api/test/getSkinTestList", req -> {
            String uid = J.s(Users.need(st, req, "user_id", "userId"), "id");
            List<JsonObject> days = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byDay(tests(st, uid)).entrySet()) {
                JsonArray list = new JsonArray();
                for (JsonObject t : e.getValue()) {
                    list.add(J.obj("id", J.s(t, "id"), "add_time", J.s(t, "add_time"), "fraction", J.s(t, "fraction"),
                            "testType", J.s(t.getAsJsonObject("result"), "testType")));
                }
                days.add(J.obj("dateTime", e.getKey(), "testList", list));
            }
            return J.paged("data", days, req, 10);
        });

        // H.SKINREPORT: user_id, id -> data.top{fraction,proposal,skin_type,face_info} and
        // data.overview[].{title,info,images}.
        s.api("/api/test/getSkinTest", req -> {
            JsonObject t = st.get(TABLE, req.first("id", "testId"));
            if (t == null) {
                throw J.fail("测试记录不存在");
            }
            JsonObject result = t.getAsJsonObject("result");
            JsonObject face = result.deepCopy();
            for (int n = 4; n <= 10; n++) {
                JsonObject part = J.obj();
                JsonObject src = face.has("part" + n) && face.get("part" + n).isJsonObject() ? face.getAsJsonObject("part" + n) : new JsonObject();
                for (String p : PROBLEMS) {
                    part.addProperty(p, J.i(src, p));
                }
                face.add("part" + n, part);
            }
            int[] totals = totals(result);
            JsonArray overview = new JsonArray();
            StringBuilder proposal = new StringBuilder(skinTip(J.s(t, "skinKey")));
            for (int n = 0; n < PROBLEMS.length; n++) {
                if (totals[n] > 0) {
                    overview.add(J.obj("title", PROBLEM_NAMES[n], "info", PROBLEM_TIPS[n], "images", ""));
                    proposal.append(PROBLEM_TIPS[n]);
                }
            }
            JsonObject top = J.obj("fraction", J.i(t, "fraction"), "proposal", proposal.toString(),
                    "skin_type", J.s(st.find("skinType", "key", J.s(t, "skinKey")), "val"), "face_info", face);
            JsonObject o = J.ok("获取成功");
            o.add("data", J.obj("top", top, "overview", overview));
            return o;
        });

        // H.TEST_TIMEAXIS: userId, page, pageSize -> dataList[].{date,type,list[] records}.
        s.api("/api/test/timeAxis", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            List<JsonObject> days = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : byDay(tests(st, uid)).entrySet()) {
                JsonArray list = new JsonArray();
                for (JsonObject t : e.getValue()) {
                    list.add(record(t));
                }
                // MySkinRecordList.date is read as a unix time (seconds): the day's start
                days.add(J.obj("date", String.valueOf(ProductApi.parseTime(e.getKey())), "type", 1, "list", list));
            }
            return J.paged("dataList", days, req, 10);
        });

        // H.TEST_DETAIL: testId -> data (one record).
        s.api("/api/test/detail", req -> {
            JsonObject t = st.get(TABLE, req.need("testId"));
            if (t == null) {
                throw J.fail("测试记录不存在");
            }
            JsonObject o = J.ok("获取成功");
            o.add("data", record(t));
            return o;
        });

        // H.TEST_DELETE: userId, testId (own test).
        s.api("/api/test/delete", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject t = st.get(TABLE, req.need("testId"));
            if (t == null || !J.s(u, "id").equals(J.s(t, "userId"))) {
                throw J.fail("测试记录不存在");
            }
            st.remove(TABLE, J.s(t, "id"));
            JsonObject latest = latestTest(st, J.s(u, "id"));
            u.addProperty("skinType", latest == null ? "" : J.s(st.find("skinType", "key", J.s(latest, "skinKey")), "val"));
            return J.ok("删除成功");
        });

        // H.TEST_RECORD: userId, pageSize, type(day|year), beginTime, endTime (yyyy-MM-dd) ->
        // dataList[].{add_time,water,oil,air,images}, oldest first ("year": one per month, the
        // month's mean).
        s.api("/api/test/record", req -> {
            String uid = J.s(Users.need(st, req, "userId"), "id");
            long begin = ProductApi.parseTime(req.p("beginTime"));
            long end = req.has("endTime") ? ProductApi.parseTime(req.p("endTime")) + 86399 : Long.MAX_VALUE;
            List<JsonObject> list = tests(st, uid);
            list.removeIf(t -> J.l(t, "add_time") < begin || J.l(t, "add_time") > end);
            java.util.Collections.reverse(list);
            List<JsonObject> rows = new ArrayList<>();
            if ("year".equals(req.p("type"))) {
                Map<String, List<JsonObject>> months = new LinkedHashMap<>();
                for (JsonObject t : list) {
                    months.computeIfAbsent(format(J.l(t, "add_time"), "yyyy-MM"), k -> new ArrayList<>()).add(t);
                }
                for (List<JsonObject> m : months.values()) {
                    int w = 0, oil = 0, air = 0;
                    for (JsonObject t : m) {
                        w += J.i(t, "water");
                        oil += J.i(t, "oil");
                        air += J.i(t, "air");
                    }
                    rows.add(J.obj("add_time", J.s(m.get(0), "add_time"), "water", String.valueOf(w / m.size()),
                            "oil", String.valueOf(oil / m.size()), "air", String.valueOf(air / m.size()), "images", ""));
                }
            } else {
                for (JsonObject t : list) {
                    rows.add(record(t));
                }
            }
            JsonObject o = J.ok("获取成功");
            o.add("dataList", J.arr(J.slice(rows, 1, req.pageSize(31))));
            return o;
        });

        // H.TEST_FACEINFO: userId -> isTest, skinTypeString, skinDescriptionPart1..4.
        s.api("/api/test/faceInfo", req -> {
            JsonObject u = Users.need(st, req, "userId");
            JsonObject t = latestTest(st, J.s(u, "id"));
            JsonObject o = J.ok("获取成功");
            o.addProperty("isTest", J.flag(t != null));
            if (t != null) {
                int[] totals = totals(t.getAsJsonObject("result"));
                o.addProperty("skinTypeString", J.s(st.find("skinType", "key", J.s(t, "skinKey")), "val"));
                o.addProperty("skinDescriptionPart1", skinTip(J.s(t, "skinKey")));
                o.addProperty("skinDescriptionPart2", "水分" + J.i(t, "water") / 100 + "，油分" + J.i(t, "oil") / 100 + "，毛孔" + J.i(t, "air") / 100);
                o.addProperty("skinDescriptionPart3", totals[0] + totals[1] > 0 ? PROBLEM_TIPS[0] : "皮肤状态稳定，注意日常保湿。");
                o.addProperty("skinDescriptionPart4", totals[2] > 0 ? PROBLEM_TIPS[2] : "坚持防晒，保持良好作息。");
            }
            return o;
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The user's latest test, or null. */
    static JsonObject latestTest(Store st, String userId) {
        List<JsonObject> list = tests(st, userId);
        return list.isEmpty() ? null : list.get(0);
    }

    static List<JsonObject> tests(Store st, String userId) {
        return Store.newestFirst(st.where(TABLE, t -> userId != null && userId.equals(J.s(t, "userId"))));
    }

    /**
     * Skin similarity of two users, 0..100: 0 unless both were tested; otherwise 100 minus the
     * mean difference (in percents) of their latest water, oil and pore values.
     */
    static int similarity(Store st, JsonObject a, JsonObject b) {
        if (a == null || b == null) {
            return 0;
        }
        JsonObject ta = latestTest(st, J.s(a, "id"));
        JsonObject tb = latestTest(st, J.s(b, "id"));
        if (ta == null || tb == null) {
            return 0;
        }
        int diff = Math.abs(J.i(ta, "water") - J.i(tb, "water")) + Math.abs(J.i(ta, "oil") - J.i(tb, "oil"))
                + Math.abs(J.i(ta, "air") - J.i(tb, "air"));
        return Math.max(0, 100 - diff / 300);
    }

    /** Sums of each problem over part4..part10. */
    private static int[] totals(JsonObject result) {
        int[] totals = new int[PROBLEMS.length];
        for (int n = 4; n <= 10; n++) {
            JsonElement e = result.get("part" + n);
            if (e != null && e.isJsonObject()) {
                for (int k = 0; k < PROBLEMS.length; k++) {
                    totals[k] += J.i(e.getAsJsonObject(), PROBLEMS[k]);
                }
            }
        }
        return totals;
    }

    /** Sets skinKey, fraction, water, oil and air of a test from its result. */
    private static void compute(Store st, JsonObject t) {
        JsonObject r = t.getAsJsonObject("result");
        boolean forehead = "y".equals(J.s(r, "part1"));
        boolean cheeks = "y".equals(J.s(r, "part2"));
        boolean nose = "y".equals(J.s(r, "part3"));
        int oily = (forehead ? 1 : 0) + (cheeks ? 1 : 0) + (nose ? 1 : 0);
        int[] totals = totals(r);
        String key;
        if (oily == 3 || cheeks) {
            key = "oiliness";
        } else if (forehead && nose) {
            key = "mixed";
        } else if (nose) {
            key = "neutral";
        } else {
            key = totals[0] + totals[1] >= 3 ? "dry_sensitive" : "dry_slight";
        }
        if (st.find("skinType", "key", key) == null) {
            key = J.s(st.all("skinType").get(0), "key");
        }
        int problems = 0;
        for (int x : totals) {
            problems += x;
        }
        int fraction = Math.max(40, 100 - problems * 2 - ("y".equals(J.s(r, "isNasolabialFolds")) ? 5 : 0));
        t.addProperty("skinKey", key);
        t.addProperty("fraction", fraction);
        t.addProperty("water", String.valueOf(Math.max(10, 70 - oily * 10 - totals[0] * 2) * 100));
        t.addProperty("oil", String.valueOf(Math.min(95, 20 + oily * 25) * 100));
        t.addProperty("air", String.valueOf(Math.min(95, 30 + oily * 10 + totals[2] * 3) * 100));
    }

    private static String skinTip(String key) {
        switch (key) {
            case "oiliness":
                return "油性皮肤，注意清洁控油，选择清爽的保湿产品。";
            case "mixed":
                return "混合性皮肤，T区注意控油，两颊加强保湿。";
            case "neutral":
                return "中性皮肤，状态较好，注意日常保湿和防晒。";
            case "dry_sensitive":
                return "干敏性皮肤，注意修护屏障，选择温和滋润的产品。";
            default:
                return "干性皮肤，注意补水保湿，选择滋润型产品。";
        }
    }

    private static JsonObject record(JsonObject t) {
        return J.obj("testId", J.s(t, "id"), "add_time", J.s(t, "add_time"), "water", J.s(t, "water"),
                "oil", J.s(t, "oil"), "air", J.s(t, "air"), "fraction", J.s(t, "fraction"), "image", "", "images", "");
    }

    private static Map<String, List<JsonObject>> byDay(List<JsonObject> tests) {
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject t : tests) {
            days.computeIfAbsent(format(J.l(t, "add_time"), "yyyy-MM-dd"), k -> new ArrayList<>()).add(t);
        }
        return days;
    }

    private static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
