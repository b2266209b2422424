// Stand-in for the app's backend (the real server can't be had): its in-memory store.
// It starts from the seed file (/seed.json on the class path) with the catalogue the app can't
// create; everything else is created by the app's own calls. Records are Gson JsonObjects kept
// in named tables, each with a string "id" (assigned on insert) and an "add_time" (unix seconds).
// Relations (praise, collect, follow, wish ...) are tables named "~<relation>" with rows
// {id, from, to, add_time}. All methods are synchronized on the store; the server also runs each
// request while holding the store's lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {

    /** One stored upload. */
    public static final class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;
        public final int width;
        public final int height;

        StoredFile(String name, String contentType, byte[] bytes, int width, int height) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
            this.width = width;
            this.height = height;
        }
    }

    /** An upload token issued by GET_IMAGE_TOKEN / GET_VIDEO_TOKEN. */
    public static final class Token {
        public final String token;
        public final String userId;
        public final String kind;
        public final long expireTime;

        Token(String token, String userId, String kind, long expireTime) {
            this.token = token;
            this.userId = userId;
            this.kind = kind;
            this.expireTime = expireTime;
        }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final JsonObject settings = new JsonObject();
    private final Map<String, String> checkCodes = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    public final SecureRandom random = new SecureRandom();

    Store() {
        load();
    }

    /** Unix time in seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ------------------------------------------------------------------ seed

    private void load() {
        JsonObject seed = readSeed();
        long now = now();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    JsonObject rec = item.getAsJsonObject();
                    resolveDays(rec, now);
                    insert(e.getKey(), rec, now);
                }
            } else {
                settings.add(e.getKey(), e.getValue());
            }
        }
    }

    /** "x_days": n in a seed record becomes "x": now + n days (unix seconds, as text). */
    private static void resolveDays(JsonObject rec, long now) {
        List<String> keys = new ArrayList<>(rec.keySet());
        for (String k : keys) {
            if (k.endsWith("_days") && rec.get(k).isJsonPrimitive()) {
                double days = rec.get(k).getAsDouble();
                rec.remove(k);
                rec.addProperty(k.substring(0, k.length() - 5), String.valueOf(now + (long) (days * 86400)));
            }
        }
    }

    private static JsonObject readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) {
                File f = new File("stubs/server/seed.json");
                if (!f.exists()) {
                    throw new IllegalStateException("seed.json is neither on the class path nor at " + f.getAbsolutePath());
                }
                in = new FileInputStream(f);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    /**
     * Back to the seed: forgets every record, relation, setting change, check code, token and
     * upload made since the start (tests call it to begin from the same data).
     */
    public synchronized void reset() {
        tables.clear();
        lastIds.clear();
        for (String k : new ArrayList<>(settings.keySet())) {
            settings.remove(k);
        }
        checkCodes.clear();
        tokens.clear();
        files.clear();
        load();
    }

    /** A non-table entry of the seed file (e.g. "version"); tests may change it. */
    public synchronized JsonObject setting(String name) {
        JsonElement e = settings.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            settings.add(name, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    // ------------------------------------------------------------------ tables

    /** The live list of a table (created empty when unknown). */
    public synchronized List<JsonObject> all(String table) {
        List<JsonObject> list = tables.get(table);
        if (list == null) {
            list = new ArrayList<>();
            tables.put(table, list);
        }
        return list;
    }

    /** The records of a table that pass the filter, in insertion order. */
    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) {
            if (filter.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The record with that id, or null. */
    public synchronized JsonObject get(String table, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JsonObject o : all(table)) {
            if (id.equals(J.s(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    /** The first record whose field equals the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(table)) {
            if (value.equals(J.s(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** Adds a record, giving it the next id and add_time unless it has them. Returns it. */
    public synchronized JsonObject insert(String table, JsonObject rec) {
        return insert(table, rec, now());
    }

    private JsonObject insert(String table, JsonObject rec, long now) {
        Long last = lastIds.get(table);
        long lastId = last == null ? 0 : last;
        if (!rec.has("id") || J.s(rec, "id").isEmpty()) {
            lastId++;
            rec.addProperty("id", String.valueOf(lastId));
        } else {
            rec.addProperty("id", J.s(rec, "id"));
            try {
                lastId = Math.max(lastId, Long.parseLong(J.s(rec, "id")));
            } catch (NumberFormatException ignored) {
                // non-numeric seed ids don't move the counter
            }
        }
        lastIds.put(table, lastId);
        if (!rec.has("add_time")) {
            rec.addProperty("add_time", String.valueOf(now));
        }
        all(table).add(rec);
        return rec;
    }

    public synchronized boolean remove(String table, String id) {
        JsonObject o = get(table, id);
        return o != null && all(table).remove(o);
    }

    /** Newest first (by add_time, then by id). */
    public static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.sort(out, (a, b) -> {
            int c = Long.compare(J.l(b, "add_time"), J.l(a, "add_time"));
            return c != 0 ? c : Long.compare(J.l(b, "id"), J.l(a, "id"));
        });
        return out;
    }

    // ------------------------------------------------------------------ relations

    private static String rel(String relation) {
        return "~" + relation;
    }

    /** Links from -> to under the relation; false when the link already existed. */
    public synchronized boolean link(String relation, String from, String to) {
        if (linked(relation, from, to)) {
            return false;
        }
        JsonObject row = new JsonObject();
        row.addProperty("from", from);
        row.addProperty("to", to);
        insert(rel(relation), row);
        return true;
    }

    /** Removes the link; false when there was none. */
    public synchronized boolean unlink(String relation, String from, String to) {
        for (JsonObject row : all(rel(relation))) {
            if (J.s(row, "from").equals(from) && J.s(row, "to").equals(to)) {
                all(rel(relation)).remove(row);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean linked(String relation, String from, String to) {
        if (from == null || from.isEmpty() || to == null) {
            return false;
        }
        for (JsonObject row : all(rel(relation))) {
            if (J.s(row, "from").equals(from) && J.s(row, "to").equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** The link row from -> to (to add fields to it), or null. */
    public synchronized JsonObject linkRow(String relation, String from, String to) {
        for (JsonObject row : all(rel(relation))) {
            if (J.s(row, "from").equals(from) && J.s(row, "to").equals(to)) {
                return row;
            }
        }
        return null;
    }

    /** The link rows from one source, newest first. */
    public synchronized List<JsonObject> linksFrom(String relation, String from) {
        return newestFirst(where(rel(relation), r -> J.s(r, "from").equals(from)));
    }

    /** The link rows to one target, newest first. */
    public synchronized List<JsonObject> linksTo(String relation, String to) {
        return newestFirst(where(rel(relation), r -> J.s(r, "to").equals(to)));
    }

    public synchronized int countTo(String relation, String to) {
        return where(rel(relation), r -> J.s(r, "to").equals(to)).size();
    }

    public synchronized int countFrom(String relation, String from) {
        return where(rel(relation), r -> J.s(r, "from").equals(from)).size();
    }

    /** Drops every link to a target (when the target is deleted). */
    public synchronized void unlinkAllTo(String relation, String to) {
        all(rel(relation)).removeIf(r -> J.s(r, "to").equals(to));
    }

    // ------------------------------------------------------------------ SMS codes, tokens, files

    /** Makes and remembers a new random 6-digit code for the phone. */
    public synchronized String newCheckCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(phone, code);
        return code;
    }

    /** The last code made for the phone, or null. */
    public synchronized String checkCode(String phone) {
        return checkCodes.get(phone);
    }

    public synchronized void forgetCheckCode(String phone) {
        checkCodes.remove(phone);
    }

    public synchronized Token newToken(String userId, String kind, long lifeSeconds) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(kind).append(':');
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        Token t = new Token(sb.toString(), userId, kind, now() + lifeSeconds);
        tokens.put(t.token, t);
        return t;
    }

    public synchronized Token token(String token) {
        return tokens.get(token);
    }

    public synchronized void putFile(StoredFile f) {
        files.put(f.name, f);
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }

    public synchronized boolean hasFile(String name) {
        return files.containsKey(name);
    }

    /** A JSON array of strings. */
    public static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }
}
