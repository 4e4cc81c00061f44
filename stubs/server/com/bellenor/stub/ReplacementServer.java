// Replacement server standing in for the app's backend: a small HTTP server on 127.0.0.1 that answers the app's
// REST calls (app token, v2/ API), serves the media the app downloads (video files, live playlists, uploads, APK,
// placeholder images) and test hooks under /stub/. All answers are computed from in-memory state seeded from
// stubs/server/seed.json; each start() gets its own state.
package com.bellenor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ReplacementServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Api api;
    private final List<String> requestLog = new ArrayList<String>();
    /** Injected failures: "METHOD path" → [status, remaining count]. */
    private final Map<String, int[]> failures = new LinkedHashMap<String, int[]>();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api = new Api(base, loadSeed());
        api.chat = new Api.ChatRooms() {
            @Override
            public String roomUrl(int room) {
                int port = chatPort();
                return port <= 0 ? "" : "http://127.0.0.1:" + port + "/?room=" + room;
            }
        };
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with fresh state from the seed. */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return base;
    }

    private Object chat;

    /**
     * Port of the chat relay (ChatServer, socket.io), started on first use; -1 when it can't run
     * (netty-socketio missing from the classpath).
     */
    public synchronized int chatPort() {
        try {
            if (chat == null) {
                Class<?> c = Class.forName("com.bellenor.stub.ChatServer", true, ReplacementServer.class.getClassLoader());
                Object o = c.getConstructor(int.class).newInstance(0);
                c.getMethod("start").invoke(o);
                chat = o;
            }
            return ((Number) chat.getClass().getMethod("getPort").invoke(chat)).intValue();
        } catch (Throwable t) {
            System.err.println("chat relay not available: " + t);
            return -1;
        }
    }

    /** The chat relay (a ChatServer), started if needed; null when it can't run. */
    public synchronized Object chatServer() {
        return chatPort() > 0 ? chat : null;
    }

    /** Video files are sent at this speed (0 = full speed), so a download can be paused half-way. */
    public void setBytesPerSecond(long bytesPerSecond) {
        api.bytesPerSecond = bytesPerSecond;
    }

    /** The last SMS code the stand-in gateway "sent" to this mobile, or null. */
    public String lastSms(String mobile) {
        synchronized (api) {
            return api.sms.get(mobile);
        }
    }

    /** Every request seen so far as "METHOD /path?query", oldest first. */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    /** The next {@code count} requests to {@code path} (below the root, e.g. "v2/session") with this method fail with status. */
    public void failNext(String method, String path, int status, int count) {
        synchronized (failures) {
            failures.put(method.toUpperCase(Locale.ROOT) + " " + trimSlashes(path), new int[]{status, count});
        }
    }

    /** A JSON view of the per-user state (for assertions). */
    public JsonObject state() {
        synchronized (api) {
            return api.stateJson();
        }
    }

    public void reset() {
        synchronized (api) {
            api.load(loadSeed());
        }
        synchronized (failures) {
            failures.clear();
        }
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------- seed

    static JsonObject loadSeed() {
        String text = null;
        List<File> candidates = new ArrayList<File>();
        String prop = System.getProperty("bellenor.seed");
        if (prop != null) candidates.add(new File(prop));
        candidates.add(new File("stubs/server/seed.json"));
        if (System.getProperty("basedir") != null) candidates.add(new File(System.getProperty("basedir"), "stubs/server/seed.json"));
        try {
            File code = new File(ReplacementServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File d = code; d != null; d = d.getParentFile()) {
                candidates.add(new File(d, "stubs/server/seed.json"));
            }
        } catch (Exception ignored) {
            // no code source inside some class loaders: the other candidates remain
        }
        for (File f : candidates) {
            if (f.isFile()) {
                try {
                    text = new String(Files.readAllBytes(f.toPath()), UTF8);
                    break;
                } catch (IOException ignored) {
                    // try the next one
                }
            }
        }
        if (text == null) {
            InputStream in = ReplacementServer.class.getResourceAsStream("/seed.json");
            if (in == null) throw new IllegalStateException("seed.json not found (stubs/server/seed.json)");
            try {
                text = new String(readAll(in), UTF8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // ---------------------------------------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = new Req(ex);
            synchronized (requestLog) {
                requestLog.add(r.method + " /" + r.path + (r.rawQuery == null ? "" : "?" + r.rawQuery));
                if (requestLog.size() > 200000) requestLog.remove(0); // the log is never cleared (tests keep indices into it)
            }
            resp = injectedFailure(r);
            if (resp == null) resp = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.error(500, "Internal Server Error", String.valueOf(e));
        }
        if (Boolean.getBoolean("bellenor.stub.log")) {
            System.err.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + resp.status
                    + (resp.status >= 400 ? " " + new String(resp.body, UTF8) : ""));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (resp.status == 204 || head) {
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            OutputStream out = ex.getResponseBody();
            try {
                if (resp.bytesPerSecond <= 0) {
                    out.write(resp.body);
                } else {
                    int chunk = (int) Math.max(1024, Math.min(65536, resp.bytesPerSecond / 10));
                    for (int off = 0; off < resp.body.length; off += chunk) {
                        int n = Math.min(chunk, resp.body.length - off);
                        out.write(resp.body, off, n);
                        out.flush();
                        Thread.sleep(Math.max(1, n * 1000L / resp.bytesPerSecond));
                    }
                }
            } catch (IOException ignored) {
                // the client went away (download paused)
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ex.close();
    }

    private Resp injectedFailure(Req r) {
        synchronized (failures) {
            int[] f = failures.get(r.method + " " + r.path);
            if (f == null || f[1] <= 0) return null;
            f[1]--;
            return Resp.error(f[0], f[0] == 401 ? "Unauthorized" : "Injected failure", "Injected failure " + f[0]);
        }
    }

    private Resp route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("stub/") || p.equals("stub")) return hook(r, p.length() > 5 ? p.substring(5) : "");
        Resp media = Media.serve(this, r);
        if (media != null) return media;
        synchronized (api) {
            return api.handle(r);
        }
    }

    private Resp hook(Req r, String what) {
        if (what.equals("sms")) {
            String code = lastSms(r.p("mobile"));
            return code == null ? Resp.error(404, "Not Found", "no SMS sent to " + r.p("mobile")) : Resp.text(200, code);
        }
        if (what.equals("requests")) {
            JsonArray a = new JsonArray();
            for (String s : requests()) a.add(s);
            return Resp.json(200, a);
        }
        if (what.equals("fail")) {
            failNext(r.p("method") == null ? "GET" : r.p("method"), r.p("path"), r.i("status", 500), r.i("count", 1));
            return Resp.json(200, true);
        }
        if (what.equals("reset")) {
            reset();
            return Resp.json(200, true);
        }
        synchronized (api) {
            if (what.equals("state")) return Resp.json(200, api.stateJson());
            if (what.equals("set")) return api.hookSet(r);
        }
        return Resp.error(404, "Not Found", "unknown hook " + what);
    }

    Api api() {
        return api;
    }

    // ---------------------------------------------------------------------------------------------- request

    static String trimSlashes(String s) {
        if (s == null) return "";
        int a = 0, b = s.length();
        while (a < b && s.charAt(a) == '/') a++;
        while (b > a && s.charAt(b - 1) == '/') b--;
        return s.substring(a, b);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // raw text that is not valid percent-encoding (the app sends its strings unencoded)
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k).trim(), decode(v));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request: method, path below the root (no leading/trailing slash), query and form fields, uploaded files. */
    static final class Req {
        final String method;
        final String path;
        final String rawQuery;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final Map<String, String> form = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = trimSlashes(ex.getRequestURI().getRawPath() == null ? "" : decode(ex.getRequestURI().getRawPath()));
            rawQuery = ex.getRequestURI().getRawQuery();
            parseForm(rawQuery, query);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, ct);
            } else if (body.length > 0) {
                parseForm(new String(body, UTF8), form);
            }
        }

        private void parseMultipart(byte[] body, String ct) {
            int bi = ct.indexOf("boundary=");
            if (bi < 0) return;
            String boundary = ct.substring(bi + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) boundary = boundary.substring(0, semi);
            byte[] delim = ("--" + boundary).getBytes(UTF8);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
                if (headerEnd < 0) break;
                String headers = new String(body, start, headerEnd - start, UTF8);
                int next = indexOf(body, delim, headerEnd + 4);
                if (next < 0) break;
                int end = next - 2; // CRLF before the delimiter
                byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String name = headerParam(headers, "name");
                String fileName = headerParam(headers, "filename");
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, content);
                        fileNames.put(name, fileName);
                    } else {
                        form.put(name, new String(content, UTF8));
                    }
                }
                pos = next;
            }
        }

        private static String headerParam(String headers, String key) {
            String lower = headers.toLowerCase(Locale.ROOT);
            int i = lower.indexOf("; " + key + "=\"");
            if (i < 0) i = lower.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = headers.indexOf('"', i) + 1;
            int e = headers.indexOf('"', s);
            return e < 0 ? null : headers.substring(s, e);
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** A parameter from the body, else from the query string. */
        String p(String k) {
            String v = form.get(k);
            return v != null ? v : query.get(k);
        }

        int i(String k, int def) {
            String v = p(k);
            if (v == null) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String cookie(String name) {
            List<String> all = ex.getRequestHeaders().get("Cookie");
            if (all == null) return null;
            for (String line : all) {
                for (String c : line.split("[;,]")) { // also the RFC 2965 form: $Version="1", name="v";$Path="/"
                    int eq = c.indexOf('=');
                    if (eq > 0 && c.substring(0, eq).trim().equals(name)) return c.substring(eq + 1).trim().replace("\"", "");
                }
            }
            return null;
        }
    }

    /** One response. */
    static final class Resp {
        int status;
        String type;
        byte[] body;
        long bytesPerSecond; // > 0: the body is sent slowly (downloads that can be paused mid-way)
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, Object o) {
            JsonElement e = o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
            return new Resp(status, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(UTF8));
        }

        static Resp text(int status, String s) {
            return new Resp(status, "text/plain; charset=UTF-8", s.getBytes(UTF8));
        }

        /** Yii2 error object. */
        static Resp error(int status, String name, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("message", message);
            o.addProperty("code", 0);
            o.addProperty("status", status);
            return json(status, o);
        }

        /** Yii2 validation failure (422): [{"field":..,"message":..}]. */
        static Resp invalid(String field, String message) {
            JsonArray a = new JsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("field", field);
            o.addProperty("message", message);
            a.add(o);
            return json(422, a);
        }
    }

    // ---------------------------------------------------------------------------------------------- bytes made here

    /** A small solid-colour PNG (placeholder art for covers, avatars and logos). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write((rgb >> 16) & 255);
                    raw.write((rgb >> 8) & 255);
                    raw.write(rgb & 255);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            d.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = new byte[13];
            putInt(ihdr, 0, w);
            putInt(ihdr, 4, h);
            ihdr[8] = 8;
            ihdr[9] = 2;
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(UTF8);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
