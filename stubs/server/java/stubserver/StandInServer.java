// Stand-in for the app's backend (the real server can't be had): a small HTTP server on
// 127.0.0.1 (com.sun.net.httpserver + Gson) that answers the app's endpoints (shared/API.md) from
// its in-memory Store, the Qiniu upload the app's upload stand-in sends to it, the image files it
// keeps, and the rich-text pages (RichUrl prefixes). get() starts one instance per class loader
// and points the app at it through the system properties weiju.http.ip / weiju.rich.ip, which
// HTTP.IP / HTTP.RICH_IP read when their classes load.
//
// Adding endpoints: each area class (AccountApi, HomeApi, ...) has a static register(server)
// that calls api(path, handler) for signed endpoints, apiUnsigned(...) for the two unsigned ones,
// and page(...) / pagePrefix(...) for plain GET pages. A path registered twice fails at start.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Answers one request: a JSON-able object (JsonElement, Map, bean) or a Raw reply. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A reply sent as it is (HTML pages, files). */
    public static final class Raw {
        final int code;
        final String contentType;
        final byte[] body;

        public Raw(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw html(String html) {
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static StandInServer instance;

    private final HttpServer http;
    private final String baseUrl;
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Set<String> unsigned = new HashSet<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    /**
     * Starts the one server of this class loader (on first call) and returns it. Each call points
     * the system properties at it again: they are shared by the whole JVM, and another class
     * loader (a Robolectric sandbox of another configuration) starts its own server.
     */
    public static synchronized StandInServer get() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
        System.setProperty("weiju.http.ip", instance.baseUrl);
        System.setProperty("weiju.rich.ip", instance.baseUrl);
        return instance;
    }

    private StandInServer() throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        J.base = baseUrl;

        AccountApi.register(this);
        UploadApi.register(this);
        HomeApi.register(this);
        DiscoverApi.register(this);
        ArticleApi.register(this);
        ProductApi.register(this);
        GrassApi.register(this);
        TrialApi.register(this);
        UserApi.register(this);
        SkinApi.register(this);
        RichPages.register(this);

        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        // The HTTP dispatcher thread takes its daemon flag from the thread that starts it: start it
        // from a daemon thread so the server never keeps the JVM alive by itself.
        Thread starter = new Thread(http::start, "stand-in-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        log("started at " + baseUrl + " with " + routes.size() + " endpoints");
    }

    // ------------------------------------------------------------------ public API

    public String baseUrl() {
        return baseUrl;
    }

    /** The in-memory data (tests may inspect or change it). */
    public Store store() {
        return store;
    }

    /** The last SMS check code made for the phone (null when none). */
    public String checkCode(String phone) {
        return store.checkCode(phone);
    }

    /** The signature the app sends: MD5Util.sortString's rule. */
    public static String sign(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("signature");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ routing

    /** A signed endpoint (every /api path except the two unsigned ones). */
    public void api(String path, Handler h) {
        add(path, h);
    }

    /** An endpoint the app calls without timestamp/signature. */
    public void apiUnsigned(String path, Handler h) {
        add(path, h);
        unsigned.add(path);
    }

    /** A plain page (no signature), e.g. the rich-text pages and the upload. */
    public void page(String path, Handler h) {
        add(path, h);
        unsigned.add(path);
    }

    /** A plain page for every path under the prefix (e.g. "/files/"). */
    public void pagePrefix(String prefix, Handler h) {
        if (prefixes.put(prefix, h) != null) {
            throw new IllegalStateException("prefix registered twice: " + prefix);
        }
    }

    private void add(String path, Handler h) {
        if (routes.put(path, h) != null) {
            throw new IllegalStateException("endpoint registered twice: " + path);
        }
    }

    /** Every registered path (for a look at what is served). */
    public List<String> paths() {
        return new ArrayList<>(routes.keySet());
    }

    // ------------------------------------------------------------------ serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Request req = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            Handler h = routes.get(path);
            boolean signed = h != null && !unsigned.contains(path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            if (h == null) {
                log(req.method + " " + path + " -> 404");
                send(ex, 404, "application/json; charset=utf-8",
                        gson.toJson(J.obj("status", "error", "message", "no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            try {
                if (signed) {
                    checkSignature(req);
                }
                synchronized (store) {
                    answer = h.handle(req);
                }
            } catch (ApiError e) {
                answer = J.obj("status", "error", "message", e.getMessage());
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                if (!path.startsWith("/files/")) {
                    log(req.method + " " + path + " -> " + raw.code + " " + raw.contentType);
                }
                send(ex, raw.code, raw.contentType, raw.body);
            } else {
                String json = gson.toJson(answer);
                log(req.method + " " + path + " " + req.params() + " -> " + shorten(json));
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("failed: " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(J.obj("status", "error", "message", "server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void checkSignature(Request req) {
        String sent = req.p("signature");
        if (sent.isEmpty()) {
            throw new ApiError("签名错误：缺少signature");
        }
        if (!sent.equalsIgnoreCase(sign(req.params()))) {
            TreeMap<String, String> sorted = new TreeMap<>(req.params());
            sorted.remove("signature");
            log("signature mismatch on " + req.path + ": sent " + sent + ", expected md5 of " + sorted);
            throw new ApiError("签名错误");
        }
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    /** Gson used for answers (no HTML escaping). */
    Gson gson() {
        return gson;
    }

    /** A success answer: {"status":"success","message":...} plus the given pairs. */
    static JsonObject okWith(Object... kv) {
        JsonObject o = J.ok();
        JsonObject extra = J.obj(kv);
        for (String k : extra.keySet()) {
            o.add(k, extra.get(k));
        }
        return o;
    }
}
