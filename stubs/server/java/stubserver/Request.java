// Stand-in for the app's backend (the real server can't be had): one parsed HTTP request. The
// parameters are the query string plus a form-encoded or multipart/form-data body (body values
// win over query values of the same name); multipart file parts are kept in files().
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

    /** One uploaded multipart file part. */
    public static final class FilePart {
        public final String fieldName;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String fieldName, String fileName, String contentType, byte[] bytes) {
            this.fieldName = fieldName;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FilePart> files = new LinkedHashMap<>();

    Request(String method, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        parseForm(rawQuery, params);
        if (body != null && body.length > 0) {
            String ct = contentType == null ? "" : contentType.toLowerCase();
            if (ct.startsWith("multipart/form-data")) {
                parseMultipart(contentType, body);
            } else if (ct.isEmpty() || ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
    }

    /** All parameters, in the order they came. */
    public Map<String, String> params() {
        return params;
    }

    public Map<String, FilePart> files() {
        return files;
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    /** The parameter's value, or "" when it was not sent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The first of the given names that was sent non-empty, or "". */
    public String first(String... names) {
        for (String n : names) {
            if (has(n)) {
                return params.get(n);
            }
        }
        return "";
    }

    /** The parameter's value; fails the request with the given message when it is missing. */
    public String need(String name, String message) {
        if (!has(name)) {
            throw new ApiError(message);
        }
        return params.get(name);
    }

    public String need(String name) {
        return need(name, "缺少参数" + name);
    }

    /** An integer parameter; the default when it is missing or not a number. */
    public int i(String name, int def) {
        try {
            return has(name) ? Integer.parseInt(params.get(name).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The page number sent ("page"), at least 1. */
    public int page() {
        return Math.max(1, i("page", 1));
    }

    /** The page size sent ("page_size" or "pageSize"), or the default. */
    public int pageSize(int def) {
        int size = has("page_size") ? i("page_size", def) : i("pageSize", def);
        return size <= 0 ? def : size;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                boundary = part.substring(9);
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headerEnd = indexOf(body, sep, start);
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerParam(line, "name");
                fileName = headerParam(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        int dataStart = headerEnd + sep.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body, dataStart, Math.max(0, end - dataStart));
        if (fileName != null) {
            files.put(name, new FilePart(name, fileName, type, out.toByteArray()));
        } else {
            params.put(name, new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static String headerParam(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String v = piece.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
