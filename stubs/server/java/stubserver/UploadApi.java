// Stand-in for the app's backend (the real server can't be had) and for Qiniu's cloud storage:
// upload tokens (H.GET_IMAGE_TOKEN / H.GET_VIDEO_TOKEN), the upload itself (POST /qiniu/upload,
// multipart/form-data with token, optional key, optional x:... params and file, sent by the
// app's com.qiniu stand-in) and GET /files/<name>, which serves the stored bytes. Image names of
// the seed data that were never uploaded ("seed/...") are served as small generated PNGs.
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class UploadApi {

    /** Tokens live one hour, like the app expects (it re-asks when expireTime has passed). */
    private static final long TOKEN_LIFE = 3600;

    private UploadApi() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        s.api("/api/image/token", req -> token(st, req, "image"));
        s.api("/api/video/token", req -> token(st, req, "video"));

        s.page("/qiniu/upload", req -> {
            Store.Token t = st.token(req.p("token"));
            if (t == null || t.expireTime < st.now()) {
                return qiniuError(401, t == null ? "bad token" : "expired token");
            }
            Request.FilePart f = req.files().get("file");
            if (f == null || f.bytes.length == 0) {
                return qiniuError(400, "file is empty");
            }
            // Without a key, Qiniu names the object by the upload policy's saveKey or else by the
            // file's content hash; this stub ignores both and builds the name from the token
            // owner's id and the current time instead.
            String name = req.has("key") ? req.p("key") : newName(st, t.userId);
            if (st.hasFile(name)) {
                return qiniuError(614, "file exists");
            }
            int[] size = imageSize(f.bytes);
            String type = f.contentType == null || f.contentType.isEmpty() ? guessType(f.bytes) : f.contentType;
            st.putFile(new Store.StoredFile(name, type, f.bytes, size[0], size[1]));
            StandInServer.log("upload " + f.fileName + " (" + f.bytes.length + " bytes, " + type + ") stored as " + name);
            JsonObject o = J.obj(
                    "srcName", f.fileName,
                    "dstName", name,
                    "width", String.valueOf(size[0]),
                    "height", String.valueOf(size[1]));
            for (String k : req.params().keySet()) {
                if (k.startsWith("x:")) {
                    o.addProperty(k, req.p(k));
                }
            }
            return o;
        });

        StandInServer.Handler files = req -> {
            String name = URLDecoder.decode(req.path.substring(req.path.indexOf('/', 1) + 1), "UTF-8");
            Store.StoredFile f = st.file(name);
            if (f != null) {
                return new StandInServer.Raw(200, f.contentType, f.bytes);
            }
            if (name.startsWith("seed/")) {
                return new StandInServer.Raw(200, "image/png", placeholderPng(name));
            }
            return new StandInServer.Raw(404, "text/plain; charset=utf-8",
                    ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        };
        s.pagePrefix("/files/", files);
        // The same files under the image-CDN form of J.cdn.
        s.pagePrefix("/pic.com/", files);
    }

    private static JsonObject token(Store st, Request req, String kind) {
        JsonObject u = Users.need(st, req, "userId");
        Store.Token t = st.newToken(J.s(u, "id"), kind, TOKEN_LIFE);
        JsonObject o = J.ok("获取成功");
        o.addProperty("token", t.token);
        o.addProperty("expireTime", String.valueOf(t.expireTime));
        return o;
    }

    private static StandInServer.Raw qiniuError(int code, String error) {
        return new StandInServer.Raw(code, "application/json; charset=utf-8",
                ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** 25 characters: the uploader's id padded to 8 digits + yyyyMMddHHmmssSSS, unique. */
    private static String newName(Store st, String userId) {
        String prefix = String.format("%08d", Long.parseLong(userId));
        long ms = System.currentTimeMillis();
        while (true) {
            String name = prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(ms));
            if (!st.hasFile(name)) {
                return name;
            }
            ms++;
        }
    }

    /** Width and height of a PNG, GIF or JPEG ({0,0} for anything else). */
    static int[] imageSize(byte[] b) {
        try {
            if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
                return new int[]{be32(b, 16), be32(b, 20)};
            }
            if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
                return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
            }
            if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
                int i = 2;
                while (i + 9 < b.length) {
                    if ((b[i] & 0xff) != 0xFF) {
                        i++;
                        continue;
                    }
                    int marker = b[i + 1] & 0xff;
                    int len = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                    boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
                    if (sof) {
                        int h = (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff);
                        int w = (b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff);
                        return new int[]{w, h};
                    }
                    i += 2 + len;
                }
            }
        } catch (RuntimeException ignored) {
            // a broken header gives no size
        }
        return new int[]{0, 0};
    }

    private static String guessType(byte[] b) {
        if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return "image/png";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static int be32(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    /** A 120x120 PNG in one colour taken from the name, with a darker frame. */
    static byte[] placeholderPng(String name) throws IOException {
        int w = 120;
        int h = 120;
        int hash = name.hashCode();
        int r = 80 + (hash & 0x7f);
        int g = 80 + ((hash >> 8) & 0x7f);
        int bl = 80 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                boolean frame = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
                raw.write(frame ? r / 2 : r);
                raw.write(frame ? g / 2 : g);
                raw.write(frame ? bl / 2 : bl);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
