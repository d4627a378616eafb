// BackendStub: a small, in-memory stand-in for the app's cloud server (login, per-user document
// collections, photo uploads, storage usage). It replaces the real hosted backend for local runs and
// tests. Plain Java 17, JDK only (com.sun.net.httpserver). Run: java stubs/backend/BackendStub.java [port]
// (default port 8787). From tests: BackendStub.start(0) ... port() ... stop().

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendStub {

    static final long QUOTA_BYTES = 1073741824L; // 1 GiB plan quota
    static final Set<String> COLLECTIONS =
            Set.of("babies", "records", "photos", "albums", "milestones", "specials", "settings");

    private final HttpServer server;
    private final ExecutorService executor;

    // All state is guarded by `lock`.
    private final Object lock = new Object();
    private final Map<String, String> userIdByPhone = new HashMap<>();
    private final Map<String, String> phoneByUserId = new HashMap<>();
    private final Map<String, String> userIdByToken = new HashMap<>();
    /** userId -> collection -> (doc id -> raw JSON object text), insertion ordered. */
    private final Map<String, Map<String, LinkedHashMap<String, String>>> docs = new HashMap<>();
    /** file name -> stored upload. */
    private final Map<String, StoredFile> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static final class StoredFile {
        final String userId;
        final String contentType;
        final byte[] bytes;

        StoredFile(String userId, String contentType, byte[] bytes) {
            this.userId = userId;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private BackendStub(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server bound to the loopback address; port 0 picks any free port. */
    public static BackendStub start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            AtomicInteger n = new AtomicInteger();
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            BackendStub stub = new BackendStub(server, executor);
            server.createContext("/", stub::handle);
            server.setExecutor(executor);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("BackendStub could not bind port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        BackendStub stub = start(port);
        System.out.println("BackendStub listening on http://localhost:" + stub.port() + "/");
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (BadRequest e) {
            sendError(ex, 400, e.getMessage());
        } catch (RuntimeException e) {
            sendError(ex, 500, "internal error: " + e);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        List<String> seg = segments(ex.getRequestURI().getRawPath());

        if (seg.size() == 2 && seg.get(0).equals("files")) {
            if (!method.equals("GET") && !method.equals("HEAD")) { sendError(ex, 405, "method not allowed"); return; }
            serveFile(ex, seg.get(1), method.equals("HEAD"));
            return;
        }
        if (seg.isEmpty() || !seg.get(0).equals("api") || seg.size() < 2 || seg.size() > 3) {
            sendError(ex, 404, "not found");
            return;
        }
        if (seg.size() == 2 && seg.get(1).equals("login")) {
            if (!method.equals("POST")) { sendError(ex, 405, "method not allowed"); return; }
            login(ex);
            return;
        }

        String userId = authenticate(ex);
        if (userId == null) {
            sendError(ex, 401, "unauthorized");
            return;
        }

        String first = seg.get(1);
        if (seg.size() == 2 && first.equals("upload")) {
            if (!method.equals("POST")) { sendError(ex, 405, "method not allowed"); return; }
            upload(ex, userId);
        } else if (seg.size() == 2 && first.equals("usage")) {
            if (!method.equals("GET")) { sendError(ex, 405, "method not allowed"); return; }
            long used = usedBytes(userId);
            sendJson(ex, 200, "{\"usedBytes\":" + used + ",\"quotaBytes\":" + QUOTA_BYTES + "}");
        } else if (!COLLECTIONS.contains(first)) {
            sendError(ex, 404, "not found");
        } else if (seg.size() == 2) {
            if (!method.equals("GET")) { sendError(ex, 405, "method not allowed"); return; }
            sendJson(ex, 200, listDocs(userId, first));
        } else {
            String id = seg.get(2);
            if (id.isEmpty()) { sendError(ex, 404, "not found"); return; }
            switch (method) {
                case "PUT": putDoc(ex, userId, first, id); break;
                case "DELETE": deleteDoc(userId, first, id); sendJson(ex, 200, "{}"); break;
                case "GET": {
                    String doc = getDoc(userId, first, id);
                    if (doc == null) sendError(ex, 404, "not found"); else sendJson(ex, 200, doc);
                    break;
                }
                default: sendError(ex, 405, "method not allowed");
            }
        }
    }

    private static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        if (rawPath == null) return out;
        String p = rawPath;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty()) return out;
        for (String s : p.split("/", -1)) {
            out.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return out;
    }

    private String authenticate(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.length() < 7 || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String token = h.substring(7).trim();
        synchronized (lock) {
            return userIdByToken.get(token);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void login(HttpExchange ex) throws IOException {
        Object parsed = Json.parse(readBody(ex));
        if (!(parsed instanceof Map)) throw new BadRequest("body must be a JSON object");
        Map<?, ?> body = (Map<?, ?>) parsed;
        Object phoneObj = body.get("phone");
        Object codeObj = body.get("code");
        String phone = phoneObj instanceof String ? (String) phoneObj : null;
        String code = codeObj instanceof String ? (String) codeObj : null;
        if (phone == null || !phone.matches("[0-9]{11}")) throw new BadRequest("phone must be 11 digits");
        if (code == null || !code.matches("[0-9]{6}")) throw new BadRequest("code must be 6 digits");

        String userId;
        String token;
        synchronized (lock) {
            userId = userIdByPhone.get(phone);
            if (userId == null) {
                userId = "u_" + UUID.randomUUID().toString().replace("-", "");
                userIdByPhone.put(phone, userId);
                phoneByUserId.put(userId, phone);
            }
            token = newToken();
            userIdByToken.put(token, userId);
        }
        String nickname = "用户" + phone.substring(phone.length() - 4);
        sendJson(ex, 200, "{\"token\":" + Json.quote(token)
                + ",\"userId\":" + Json.quote(userId)
                + ",\"phone\":" + Json.quote(phone)
                + ",\"nickname\":" + Json.quote(nickname) + "}");
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder("t_");
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private String listDocs(String userId, String collection) {
        StringBuilder sb = new StringBuilder("[");
        synchronized (lock) {
            LinkedHashMap<String, String> col = collection(userId, collection, false);
            if (col != null) {
                boolean first = true;
                for (String doc : col.values()) {
                    if (!first) sb.append(',');
                    sb.append(doc);
                    first = false;
                }
            }
        }
        return sb.append(']').toString();
    }

    private String getDoc(String userId, String collection, String id) {
        synchronized (lock) {
            LinkedHashMap<String, String> col = collection(userId, collection, false);
            return col == null ? null : col.get(id);
        }
    }

    private void putDoc(HttpExchange ex, String userId, String collection, String id) throws IOException {
        String text = readBody(ex).trim();
        Object parsed = Json.parse(text);
        if (!(parsed instanceof Map)) throw new BadRequest("body must be a JSON object");
        synchronized (lock) {
            // LinkedHashMap.put on an existing key keeps the original position.
            collection(userId, collection, true).put(id, text);
        }
        sendJson(ex, 200, "{}");
    }

    private void deleteDoc(String userId, String collection, String id) {
        synchronized (lock) {
            LinkedHashMap<String, String> col = collection(userId, collection, false);
            if (col != null) col.remove(id);
        }
    }

    /** Caller holds `lock`. */
    private LinkedHashMap<String, String> collection(String userId, String name, boolean create) {
        Map<String, LinkedHashMap<String, String>> user = docs.get(userId);
        if (user == null) {
            if (!create) return null;
            user = new HashMap<>();
            docs.put(userId, user);
        }
        LinkedHashMap<String, String> col = user.get(name);
        if (col == null && create) {
            col = new LinkedHashMap<>();
            user.put(name, col);
        }
        return col;
    }

    private void upload(HttpExchange ex, String userId) throws IOException {
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if (bytes.length == 0) throw new BadRequest("empty upload");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || contentType.isBlank()) contentType = "application/octet-stream";
        String babyId = queryParam(ex.getRequestURI().getRawQuery(), "babyId");
        String prefix = babyId == null || babyId.isEmpty() ? "" : safeName(babyId) + "_";
        String name = prefix + UUID.randomUUID().toString().replace("-", "") + extensionFor(contentType);
        synchronized (lock) {
            files.put(name, new StoredFile(userId, contentType, bytes));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) host = "localhost:" + port();
        sendJson(ex, 200, "{\"url\":" + Json.quote("http://" + host + "/files/" + name) + "}");
    }

    private static String safeName(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            sb.append(Character.isLetterOrDigit(c) && c < 128 || c == '-' ? c : '_');
        }
        return sb.length() > 40 ? sb.substring(0, 40) : sb.toString();
    }

    private static String extensionFor(String contentType) {
        String ct = contentType.toLowerCase();
        if (ct.startsWith("image/jpeg") || ct.startsWith("image/jpg")) return ".jpg";
        if (ct.startsWith("image/png")) return ".png";
        if (ct.startsWith("image/webp")) return ".webp";
        if (ct.startsWith("image/gif")) return ".gif";
        if (ct.startsWith("image/heic")) return ".heic";
        return "";
    }

    private static String queryParam(String rawQuery, String key) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (k.equals(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private void serveFile(HttpExchange ex, String name, boolean headOnly) throws IOException {
        StoredFile f;
        synchronized (lock) {
            f = files.get(name);
        }
        if (f == null) {
            sendError(ex, 404, "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.contentType);
        if (headOnly) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(f.bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, f.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(f.bytes);
        }
    }

    private long usedBytes(String userId) {
        long total = 0;
        synchronized (lock) {
            for (StoredFile f : files.values()) {
                if (f.userId.equals(userId)) total += f.bytes.length;
            }
            Map<String, LinkedHashMap<String, String>> user = docs.get(userId);
            if (user != null) {
                for (LinkedHashMap<String, String> col : user.values()) {
                    for (String doc : col.values()) total += doc.getBytes(StandardCharsets.UTF_8).length;
                }
            }
        }
        return total;
    }

    // ---------------------------------------------------------------- I/O helpers

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void sendError(HttpExchange ex, int status, String message) throws IOException {
        sendJson(ex, status, "{\"error\":" + Json.quote(message) + "}");
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", "application/json; charset=utf-8");
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            h.set("Content-Length", Integer.toString(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    // ---------------------------------------------------------------- tiny JSON

    /** Minimal JSON reader (objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Double) and string quoting. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            p.ws();
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw new BadRequest("trailing characters in JSON");
            return v;
        }

        static String quote(String v) {
            StringBuilder sb = new StringBuilder(v.length() + 2).append('"');
            for (int k = 0; k < v.length(); k++) {
                char c = v.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    case '\b': sb.append("\\b"); break;
                    case '\f': sb.append("\\f"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            return sb.append('"').toString();
        }

        private BadRequest error(String what) {
            return new BadRequest("invalid JSON: " + what + " at offset " + i);
        }

        private void ws() {
            while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) i++;
        }

        private char peek() {
            if (i >= s.length()) throw error("unexpected end");
            return s.charAt(i);
        }

        private Object value() {
            char c = peek();
            if (c == '{') return object();
            if (c == '[') return array();
            if (c == '"') return string();
            if (c == '-' || (c >= '0' && c <= '9')) return number();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            throw error("unexpected character '" + c + "'");
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++; // {
            ws();
            if (peek() == '}') { i++; return m; }
            while (true) {
                ws();
                if (peek() != '"') throw error("expected key");
                String k = string();
                ws();
                if (peek() != ':') throw error("expected ':'");
                i++;
                ws();
                m.put(k, value());
                ws();
                char c = peek();
                i++;
                if (c == '}') return m;
                if (c != ',') throw error("expected ',' or '}'");
            }
        }

        private List<Object> array() {
            List<Object> a = new ArrayList<>();
            i++; // [
            ws();
            if (peek() == ']') { i++; return a; }
            while (true) {
                ws();
                a.add(value());
                ws();
                char c = peek();
                i++;
                if (c == ']') return a;
                if (c != ',') throw error("expected ',' or ']'");
            }
        }

        private String string() {
            i++; // opening quote
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = peek();
                i++;
                if (c == '"') return sb.toString();
                if (c < 0x20) throw error("control character in string");
                if (c != '\\') { sb.append(c); continue; }
                char e = peek();
                i++;
                switch (e) {
                    case '"': sb.append('"'); break;
                    case '\\': sb.append('\\'); break;
                    case '/': sb.append('/'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw error("bad \\u escape");
                        try {
                            sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        } catch (NumberFormatException ex) {
                            throw error("bad \\u escape");
                        }
                        i += 4;
                        break;
                    default: throw error("bad escape");
                }
            }
        }

        private Double number() {
            int start = i;
            if (peek() == '-') i++;
            while (i < s.length() && "0123456789.eE+-".indexOf(s.charAt(i)) >= 0) i++;
            try {
                return Double.valueOf(s.substring(start, i));
            } catch (NumberFormatException ex) {
                throw error("bad number");
            }
        }
    }
}
