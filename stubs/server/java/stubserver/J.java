// Stand-in for the app's backend (the real server can't be had): small JSON helpers shared by the
// endpoint classes (reading record fields, building answers, paging, image URLs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class J {

    /** The server's base URL ("http://127.0.0.1:<port>"), set when it starts. */
    static volatile String base = "";

    private J() {
    }

    // ------------------------------------------------------------------ reading

    /** The field as text: "" when missing or null; arrays are joined with ",". */
    public static String s(JsonObject o, String k) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        if (e.isJsonArray()) {
            List<String> parts = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                parts.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            }
            return String.join(",", parts);
        }
        return e.toString();
    }

    public static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    public static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The field as a list of strings (an array, or comma-separated text). */
    public static List<String> list(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive() && !x.getAsString().isEmpty()) {
                    out.add(x.getAsString());
                }
            }
            return out;
        }
        return split(e.getAsString());
    }

    /** Comma-separated text as a list, trimmed, without empty pieces. */
    public static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) {
            return out;
        }
        for (String p : csv.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    /** Case-insensitive "text contains keyword" (an empty keyword matches everything). */
    public static boolean contains(String text, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    // ------------------------------------------------------------------ building

    /** {"status":"success","message":message}. */
    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject ok() {
        return ok("操作成功");
    }

    /** The failure to throw: answered as {"status":"error","message":message}. */
    public static ApiError fail(String message) {
        return new ApiError(message);
    }

    /** An object from key/value pairs; values may be text, numbers, booleans, JSON or null (""). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            put(o, (String) kv[n], kv[n + 1]);
        }
        return o;
    }

    public static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            o.addProperty(k, "");
        } else if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v.toString());
        }
    }

    /** Copies the named fields (as they are stored) from a record. */
    public static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            to.add(k, e == null || e instanceof JsonNull ? new JsonPrimitive("") : e.deepCopy());
        }
    }

    public static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    public static JsonArray strs(List<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    /** "1" or "0". */
    public static String flag(boolean b) {
        return b ? "1" : "0";
    }

    // ------------------------------------------------------------------ paging

    /** The items of one page (1-based), empty past the end. */
    public static <T> List<T> slice(List<T> list, int page, int size) {
        int from = (Math.max(1, page) - 1) * size;
        if (size <= 0 || from >= list.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A success answer with the page number sent and one page of items under the given key. */
    public static JsonObject paged(String key, List<JsonObject> all, Request req, int defSize) {
        int page = req.page();
        JsonObject o = ok("获取成功");
        o.addProperty("page", page);
        o.addProperty("total", all.size());
        o.add(key, arr(slice(all, page, req.pageSize(defSize))));
        return o;
    }

    // ------------------------------------------------------------------ images

    /**
     * The URL the app loads for a stored image name: uploads and seed art are served by this
     * server under /files/. Full URLs are kept; "" stays "".
     */
    public static String img(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("file:")) {
            return name;
        }
        return base + "/files/" + name;
    }

    /**
     * A product (or shelf) image's URL in the image-CDN form the app cuts names back out of
     * (HttpUrl.fromUrlToDeaName keeps the 25 characters after ".com/"): the same file under
     * "/pic.com/".
     */
    public static String cdn(String name) {
        String url = img(name);
        return url.startsWith(base + "/files/") ? base + "/pic.com/" + url.substring((base + "/files/").length()) : url;
    }

    public static JsonArray imgs(List<String> names) {
        JsonArray a = new JsonArray();
        for (String n : names) {
            a.add(img(n));
        }
        return a;
    }

    /** Image names joined with "," as URLs. */
    public static String imgCsv(List<String> names) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            out.add(img(n));
        }
        return String.join(",", out);
    }
}
