// BackendStub: a small in-memory stand-in for the app's cloud server (login, per-user document
// collections, photo uploads, storage usage). It replaces the hosted backend for local runs and tests.
// Plain Java 17, JDK only (com.sun.net.httpserver). Run: java stubs/backend/BackendStub.java [port]
// (default 8787). From tests: BackendStub.start(0) ... port() ... stop().
// Sign-in is a stand-in: no SMS is sent, any 6-digit code is accepted, the same phone is the same user.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    static final long QUOTA_BYTES = 1L << 30; // 1 GiB plan quota
    static final Set<String> COLLECTIONS =
            Set.of("babies", "records", "photos", "albums", "milestones", "specials", "settings");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stub");
        t.setDaemon(true);
        return t;
    });

    // All state below is guarded by `this`.
    private final Map<String, String> userIdByPhone = new HashMap<>();
    private final Map<String, String> userIdByToken = new HashMap<>();
    /** userId + "/" + collection -> (doc id -> JSON text), in insertion order. */
    private final Map<String, LinkedHashMap<String, String>> docs = new HashMap<>();
    /** file name -> upload. */
    private final Map<String, Upload> files = new HashMap<>();

    private record Upload(String userId, String contentType, byte[] bytes) {}

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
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
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("BackendStub listening on http://localhost:" + stub.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String[] path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.length == 2 && path[0].equals("files") && method.equals("GET")) {
                Upload file;
                synchronized (this) { file = files.get(path[1]); }
                if (file == null) send(ex, 404, error("not found"));
                else send(ex, 200, file.contentType(), file.bytes());
                return;
            }
            if (path.length < 2 || !path[0].equals("api")) {
                send(ex, 404, error("not found"));
                return;
            }
            if (path.length == 2 && path[1].equals("login") && method.equals("POST")) {
                login(ex, new String(body, StandardCharsets.UTF_8));
                return;
            }
            String userId = user(ex.getRequestHeaders().getFirst("Authorization"));
            if (userId == null) {
                send(ex, 401, error("unauthorized"));
            } else if (path.length == 2 && path[1].equals("upload") && method.equals("POST")) {
                upload(ex, userId, body);
            } else if (path.length == 2 && path[1].equals("usage") && method.equals("GET")) {
                send(ex, 200, "{\"usedBytes\":" + usedBytes(userId) + ",\"quotaBytes\":" + QUOTA_BYTES + "}");
            } else if (!COLLECTIONS.contains(path[1]) || path.length > 3) {
                send(ex, 404, error("not found"));
            } else if (path.length == 2 && method.equals("GET")) {
                String list;
                synchronized (this) { list = "[" + String.join(",", collection(userId, path[1]).values()) + "]"; }
                send(ex, 200, list);
            } else if (path.length == 3 && method.equals("PUT")) {
                String doc = new String(body, StandardCharsets.UTF_8).trim();
                if (!doc.startsWith("{") || !doc.endsWith("}")) {
                    send(ex, 400, error("body must be a JSON object"));
                    return;
                }
                synchronized (this) { collection(userId, path[1]).put(path[2], doc); }
                send(ex, 200, "{}");
            } else if (path.length == 3 && method.equals("DELETE")) {
                synchronized (this) { collection(userId, path[1]).remove(path[2]); }
                send(ex, 200, "{}");
            } else {
                send(ex, 404, error("not found"));
            }
        }
    }

    private void login(HttpExchange ex, String body) throws IOException {
        String phone = field(body, "phone");
        String code = field(body, "code");
        if (phone == null || !phone.matches("[0-9]{11}")) {
            send(ex, 400, error("phone must be 11 digits"));
            return;
        }
        if (code == null || !code.matches("[0-9]{6}")) {
            send(ex, 400, error("code must be 6 digits"));
            return;
        }
        String token = "t_" + UUID.randomUUID().toString().replace("-", "");
        String userId;
        synchronized (this) {
            userId = userIdByPhone.computeIfAbsent(phone, p -> "u_" + UUID.randomUUID().toString().replace("-", ""));
            userIdByToken.put(token, userId);
        }
        send(ex, 200, "{\"token\":\"" + token + "\",\"userId\":\"" + userId + "\",\"phone\":\"" + phone
                + "\",\"nickname\":\"用户" + phone.substring(7) + "\"}");
    }

    /** The string value of a top-level field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private synchronized String user(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return userIdByToken.get(authorization.substring(7).trim());
    }

    /** Caller holds the lock. */
    private LinkedHashMap<String, String> collection(String userId, String name) {
        return docs.computeIfAbsent(userId + "/" + name, k -> new LinkedHashMap<>());
    }

    private void upload(HttpExchange ex, String userId, byte[] bytes) throws IOException {
        if (bytes.length == 0) {
            send(ex, 400, error("empty upload"));
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String name = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            files.put(name, new Upload(userId, type == null ? "application/octet-stream" : type, bytes));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        send(ex, 200, "{\"url\":\"http://" + (host == null ? "localhost:" + port() : host) + "/files/" + name + "\"}");
    }

    private synchronized long usedBytes(String userId) {
        long total = 0;
        for (Upload f : files.values()) if (f.userId().equals(userId)) total += f.bytes().length;
        for (Map.Entry<String, LinkedHashMap<String, String>> c : docs.entrySet()) {
            if (!c.getKey().startsWith(userId + "/")) continue;
            for (String doc : c.getValue().values()) total += doc.getBytes(StandardCharsets.UTF_8).length;
        }
        return total;
    }

    private static String error(String message) {
        return "{\"error\":\"" + message + "\"}";
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
