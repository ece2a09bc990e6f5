/*
 * Stand-in for the app's backend server, not the real server. A small working replacement for local
 * runs and tests: it serves the paths of app.net.ApiService under http://127.0.0.1:PORT/api/, speaks
 * the wire protocol of app.net.ApiClient's interceptor with its own RSA key pair, and keeps its state
 * in memory, seeded from stubs/server/seed.json and the files in stubs/server/images/. Other paths are
 * a file store (the debug panel's commands and logs, the test version's app.json).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import crypto.CryptoUtil;
import crypto.RsaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in backend server (not the real one). Start with {@link #start(int)} (0 picks a free port),
 * stop with {@link #stop()}. The app must be given {@link #getBaseUrl()} and {@link #getPublicKey()}.
 */
public class StubServer {

    // ---- error codes (code 0 with success=false means "session lost" to the app) ----
    public static final int OK = 200;
    public static final int SESSION_LOST = 0;
    public static final int MISSING_FIELD = 1;
    public static final int BAD_SIGNATURE = 2;
    public static final int EMAIL_REGISTERED = 1001;
    public static final int ACCOUNT_NOT_FOUND = 1002;
    public static final int WRONG_PASSWORD = 1003;
    public static final int WRONG_CODE = 1004;
    public static final int CODE_EXPIRED = 1005;
    public static final int NOT_AVAILABLE = 1006;
    public static final int PHONE_REGISTERED = 1007;
    /** China server: the SMS code is right but the phone number has no account yet (data: checked-code token). */
    public static final int PHONE_NOT_REGISTERED = 415;
    public static final int DEVICE_OTHER_ACCOUNT = 1101;
    public static final int NOT_FOUND = 1102;
    public static final int UNKNOWN_DEVICE_TYPE = 1103;

    /** How long an e-mailed code and a checked-code token stay valid. */
    public static long codeLifetimeMillis = 10 * 60 * 1000L;

    public static final String SESSION_COOKIE = "SESSION";

    private static KeyPair keyPair;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path dataDir;
    private final Path imagesDir;
    private final Path uploadDir;
    private HttpServer server;
    private ExecutorService executor;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    // ---- seeded content ----
    private List<JsonObject> deviceTypes, colors, funParams, trees, whiteNoises, plans, planHomeGroups,
            lights, favLabels, dics, announcements, appConfigs, appVersions, firmwares;

    // ---- state made while running ----
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, EmailCode> codes = new HashMap<>();
    private final Map<String, EmailCode> checkedCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final Map<String, Integer> deviceIds = new HashMap<>();
    private final List<JsonObject> favors = new ArrayList<>();
    private final List<JsonObject> subjects = new ArrayList<>();
    private final Map<Integer, List<Integer>> userLabels = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<Integer, Set<Integer>> readAnnouncements = new HashMap<>();
    private int nextId = 1000;

    private static class EmailCode {
        String email;
        String code;
        long expires;
    }

    private interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One request: its decrypted parameters, the session user (or null) and reply headers. */
    private static class Req {
        String path;
        JsonObject params = new JsonObject();
        Integer userId;
        List<Part> files = new ArrayList<>();
        Map<String, String> replyHeaders = new LinkedHashMap<>();

        String str(String name) {
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int integer(String name, int def) {
            String s = str(name);
            if (s == null || s.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String name) {
            String s = str(name);
            return s != null && !s.isEmpty();
        }
    }

    private static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    /** A file reply for images/ and file/download: sent as it is, never encrypted. */
    private static class FileReply {
        final Path file;
        final String downloadName;

        FileReply(Path file, String downloadName) {
            this.file = file;
            this.downloadName = downloadName;
        }
    }

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
        this.imagesDir = dataDir.resolve("images");
        try {
            this.uploadDir = Files.createTempDirectory("stub-server-uploads");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        loadSeed();
        registerRoutes();
    }

    // =========================================================================================
    // API for tests and run.sh
    // =========================================================================================

    /** Starts a server on 127.0.0.1 with the data in stubs/server; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(findDataDir());
        s.listen(port);
        return s;
    }

    public synchronized void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        log("stand-in server listening on " + getBaseUrl());
        log("server public key: " + getPublicKey());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        log("stand-in server stopped");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app needs (its SP_BASEURL setting): ends in /api/. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    /** The file store's folder (the app's SP_CMDURL and SP_LOGURL settings; SP_TESTAPPURL is its app.json). */
    public String getFilesUrl() {
        return "http://127.0.0.1:" + getPort() + "/tmps/";
    }

    /** The server's RSA public key, X.509 in Base64: the app's server public-key setting. */
    public static synchronized String getPublicKey() {
        return RsaUtil.encodePublicKey(keys().getPublic());
    }

    /** The code last "mailed" (or sent by SMS) to this address or phone (the stand-in logs codes instead of sending them). */
    public String getLastCode(String email) {
        synchronized (this) {
            return lastCodes.get(email.toLowerCase());
        }
    }

    /** Adds an account as sign-up would (password as the app sends it: its MD5, lower case). */
    public synchronized void addUser(String email, String phone, String password) {
        newUser(email, phone, password);
    }

    /** Ends the account's sessions, as when they expire: its next call gets the session-lost reply. */
    public synchronized void endSessions(String account) {
        int id = num(userByAccount(account), "id");
        sessions.values().removeIf(v -> v == id);
    }

    /** The stand-in's billing side: makes the account (e-mail or phone) a member or not. */
    public synchronized void setMembership(String account, boolean member) {
        userByAccount(account).addProperty("hardwareMembership", member);
    }

    /** The ids of the interest labels the user (e-mail or phone) saved. */
    public synchronized List<Integer> getUserLabels(String account) {
        return new ArrayList<>(userLabels.getOrDefault(num(userByAccount(account), "id"), Collections.emptyList()));
    }

    /** A copy of the stored user record (password included), or null; by e-mail or phone. */
    public synchronized JsonObject getUser(String email) {
        JsonObject u = userByAccount(email);
        return u == null ? null : u.deepCopy();
    }

    public synchronized List<JsonObject> getDevices() {
        return copies(devices);
    }

    public synchronized List<JsonObject> getFavors() {
        return copies(favors);
    }

    /** Publishes an app version (as the operator would); withdraw with the returned record's removal. */
    public synchronized JsonObject publishAppVersion(String version, String description, boolean force) {
        JsonObject v = new JsonObject();
        v.addProperty("id", ++nextId);
        v.addProperty("systemType", "2");
        v.addProperty("version", version);
        v.addProperty("description", description);
        v.addProperty("forceUpdate", force);
        appVersions.add(v);
        return v;
    }

    public synchronized void withdrawAppVersion(JsonObject v) {
        appVersions.remove(v);
    }

    public synchronized List<JsonObject> getSubjects() {
        return copies(subjects);
    }

    public synchronized List<JsonObject> getFeedbacks() {
        return copies(feedbacks);
    }

    private static synchronized KeyPair keys() {
        if (keyPair == null) {
            try {
                keyPair = RsaUtil.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    /** The folder holding seed.json and images/: system property stub.server.data, else stubs/server. */
    public static Path findDataDir() {
        String prop = System.getProperty("stub.server.data");
        if (prop != null) return Paths.get(prop);
        Path p = Paths.get("").toAbsolutePath();
        while (p != null) {
            Path d = p.resolve("stubs/server");
            if (Files.exists(d.resolve("seed.json"))) return d;
            p = p.getParent();
        }
        throw new IllegalStateException("stubs/server/seed.json not found");
    }

    /** run.sh: java stubserver.StubServer [port] [properties file]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        if (args.length > 1) {
            Properties props = new Properties();
            props.setProperty("port", String.valueOf(s.getPort()));
            props.setProperty("baseUrl", s.getBaseUrl());
            props.setProperty("publicKey", getPublicKey());
            props.setProperty("filesUrl", s.getFilesUrl());
            try (OutputStream out = new FileOutputStream(args[1])) {
                props.store(out, "Stand-in backend server (not the real server)");
            }
        }
        new CountDownLatch(1).await();
    }

    private void log(String msg) {
        String line = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + msg;
        log.add(line);
        System.out.println(line);
    }

    // =========================================================================================
    // Seed data
    // =========================================================================================

    private void loadSeed() {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(dataDir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject u : list(seed, "users")) users.put(num(u, "id"), u); // seeded sign-in (password: md5 of "demo1234")
        deviceTypes = list(seed, "deviceTypes");
        colors = list(seed, "colors");
        funParams = list(seed, "funParams");
        trees = list(seed, "trees");
        whiteNoises = list(seed, "whiteNoises");
        plans = list(seed, "plans");
        planHomeGroups = list(seed, "planHomeGroups");
        lights = list(seed, "lights");
        favLabels = list(seed, "favLabels");
        dics = list(seed, "dics");
        announcements = list(seed, "announcements");
        appConfigs = list(seed, "appConfigs");
        appVersions = list(seed, "appVersions");
        firmwares = list(seed, "firmwares");
        favors.addAll(list(seed, "favors"));
        for (JsonObject sub : list(seed, "subjects")) {
            sub.add("specialFeature", plan(byId(plans, num(sub, "specialFeatureId"))));
            subjects.add(sub);
        }
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = seed.getAsJsonArray(name);
        if (a != null) {
            for (JsonElement e : a) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> copies(List<JsonObject> in) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) out.add(o.deepCopy());
        return out;
    }

    // =========================================================================================
    // HTTP and wire protocol
    // =========================================================================================

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/api/")) { // the file store: a PUT keeps the body under its path, a GET answers it (a missing one empty)
                byte[] body = readAll(ex.getRequestBody()), stored;
                synchronized (this) {
                    if ("PUT".equals(ex.getRequestMethod())) files.put(path, body);
                    stored = files.get(path);
                }
                log(ex.getRequestMethod() + " " + path + (stored == null ? " -> 404" : ""));
                if (stored == null) sendPlain(ex, 404, "");
                else send(ex, null, 200, "application/octet-stream", stored);
                return;
            }
            String name = path.substring("/api/".length());
            if (name.startsWith("images/")) {
                Path f = findFile(URLDecoder.decode(name.substring("images/".length()), "UTF-8"));
                if (f == null) {
                    sendPlain(ex, 404, "not found");
                } else {
                    sendFile(ex, new FileReply(f, null));
                }
                return;
            }
            Handler h = routes.get(name);
            if (h == null) {
                log(ex.getRequestMethod() + " /api/" + name + " -> 404");
                sendPlain(ex, 404, "not found");
                return;
            }

            Map<String, String> raw = new LinkedHashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), raw);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Req req = new Req();
            req.path = name;
            if (contentType != null && contentType.contains("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), raw);
            } else if (contentType != null && contentType.contains("multipart/form-data")) {
                parseMultipart(body, contentType, req);
            }

            String clientKey = ex.getRequestHeaders().getFirst("c-p-k");
            boolean encrypted = raw.containsKey("encrypted") && raw.containsKey("requestData");
            if (encrypted) {
                if (clientKey == null) {
                    sendPlain(ex, 400, "c-p-k header missing");
                    return;
                }
                String text;
                try {
                    String key = RsaUtil.decrypt(RsaUtil.encodePrivateKey(keys().getPrivate()), raw.get("encrypted"));
                    text = CryptoUtil.decrypt(key, raw.get("requestData"));
                } catch (Exception e) {
                    log("/api/" + name + " cannot be decrypted: " + e);
                    sendEncrypted(ex, req, fail(BAD_SIGNATURE, "Request cannot be decrypted"), clientKey);
                    return;
                }
                String sign = ex.getRequestHeaders().getFirst("c-sign");
                boolean valid;
                try {
                    valid = sign != null && RsaUtil.verify(text, sign, clientKey, "utf-8");
                } catch (Exception e) {
                    valid = false;
                }
                if (!valid) {
                    log("/api/" + name + " bad c-sign");
                    sendEncrypted(ex, req, fail(BAD_SIGNATURE, "Signature check failed"), clientKey);
                    return;
                }
                JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                if (parsed.isJsonObject()) req.params = parsed.getAsJsonObject();
            } else {
                for (Map.Entry<String, String> e : raw.entrySet()) req.params.addProperty(e.getKey(), e.getValue());
            }
            req.userId = sessionUser(ex.getRequestHeaders());
            log(ex.getRequestMethod() + " /api/" + name + " " + logParams(req.params)
                    + (req.userId != null ? " user=" + req.userId : ""));

            Object reply;
            synchronized (this) {
                reply = h.handle(req);
            }
            if (reply instanceof FileReply) {
                sendFile(ex, (FileReply) reply);
            } else if (reply == null) {
                sendPlain(ex, 404, "not found");
            } else if (encrypted) {
                sendEncrypted(ex, req, (JsonObject) reply, clientKey);
            } else {
                send(ex, req, 200, "application/json; charset=utf-8",
                        GSON.toJson((JsonObject) reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("error: " + e);
            e.printStackTrace(System.out);
            try {
                sendPlain(ex, 500, "server error");
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Passwords, codes and tokens stay out of the log. */
    private static String logParams(JsonObject params) {
        JsonObject shown = params.deepCopy();
        for (String secret : new String[]{"pwd", "password", "validateString", "sub", "code"}) {
            if (shown.has(secret)) shown.addProperty(secret, "***");
        }
        return shown.toString();
    }

    /**
     * The reply text is encrypted under a fresh symmetric key; that key goes RSA-encrypted to the
     * client's key (c-p-k) in s-a-k, and the text is signed with the server key in s-sign.
     */
    private void sendEncrypted(HttpExchange ex, Req req, JsonObject reply, String clientKey) throws Exception {
        String text = GSON.toJson(reply);
        String key = CryptoUtil.generateKey();
        req.replyHeaders.put("s-a-k", RsaUtil.encrypt(clientKey, key));
        req.replyHeaders.put("s-sign", RsaUtil.sign(text, RsaUtil.encodePrivateKey(keys().getPrivate()), "utf-8"));
        send(ex, req, 200, "application/json; charset=utf-8",
                CryptoUtil.encrypt(key, text).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, Req req, int status, String contentType, byte[] body) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", contentType);
        if (req != null) {
            for (Map.Entry<String, String> e : req.replyHeaders.entrySet()) h.add(e.getKey(), e.getValue());
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void sendPlain(HttpExchange ex, int status, String text) throws IOException {
        send(ex, null, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, FileReply f) throws IOException {
        String name = f.file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".svg") ? "image/svg+xml" : "application/octet-stream";
        if (f.downloadName != null) {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + f.downloadName + "\"");
        }
        send(ex, null, 200, type, Files.readAllBytes(f.file));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Req req) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the delimiter
            Part part = new Part();
            part.name = headerValue(headers, "name");
            part.fileName = headerValue(headers, "filename");
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            if (part.fileName != null) {
                req.files.add(part);
            } else if (part.name != null) {
                req.params.addProperty(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String find = key + "=\"";
        int i = headers.indexOf("; " + find);
        if (i < 0) i = headers.indexOf(";" + find);
        if (i < 0) return null;
        int s = headers.indexOf('"', i) + 1;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private Integer sessionUser(Headers headers) {
        List<String> cookies = headers.get("Cookie");
        if (cookies == null) return null;
        synchronized (this) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    c = c.trim();
                    if (c.startsWith(SESSION_COOKIE + "=")) {
                        Integer id = sessions.get(c.substring(SESSION_COOKIE.length() + 1));
                        if (id != null && users.containsKey(id)) return id;
                    }
                }
            }
        }
        return null;
    }

    // =========================================================================================
    // Reply helpers
    // =========================================================================================

    private static JsonObject ok(Object data) {
        return ok(data, "success");
    }

    private static JsonObject ok(Object data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", OK);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject sessionLost() {
        return fail(SESSION_LOST, "Your session has ended, please sign in again");
    }

    /** Returns the failure for the first missing field, or null when all are there. */
    private static JsonObject missing(Req req, String... names) {
        for (String n : names) {
            if (!req.has(n)) return fail(MISSING_FIELD, "Missing field: " + n);
        }
        return null;
    }

    /** One page in the PageList shape (list plus the paging fields). */
    private static JsonObject page(List<JsonObject> all, Req req) {
        int pageNum = Math.max(1, req.integer("pageNum", 1));
        int pageSize = Math.max(1, req.integer("pageSize", 20));
        int total = all.size();
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(total, pageNum * pageSize); i++) list.add(all.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", pageNum);
        p.addProperty("pageSize", pageSize);
        p.addProperty("size", list.size());
        p.addProperty("total", total);
        p.addProperty("pages", pages);
        p.add("list", list);
        p.addProperty("prePage", pageNum > 1 ? pageNum - 1 : 0);
        p.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        p.addProperty("isFirstPage", pageNum == 1);
        p.addProperty("isLastPage", pageNum >= pages);
        p.addProperty("hasPreviousPage", pageNum > 1);
        p.addProperty("hasNextPage", pageNum < pages);
        return p;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) {
            if (num(o, "id") == id) return o;
        }
        return null;
    }

    private static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : csv.replace("[", "").replace("]", "").split(",")) {
            s = s.trim();
            if (!s.isEmpty()) {
                try {
                    out.add((int) Double.parseDouble(s));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out;
    }

    /** A "status" parameter of 1/true keeps only records whose status is true. */
    private static boolean statusOk(JsonObject o, Req req) {
        String s = req.str("status");
        if (s == null || s.isEmpty()) return true;
        boolean want = "1".equals(s) || "true".equalsIgnoreCase(s);
        return flag(o, "status") == want;
    }

    /**
     * A name query matches an item whose name holds it, or whose category (the tree in categoryField)
     * has it as its whole keyWord: a category page sends its tree node's keyWord as the name
     * (FragWhiteNoise, FragPlans, FragSubjectList), a search what the user typed.
     */
    private boolean nameMatches(JsonObject o, Req req, String categoryField) {
        String q = req.str("name");
        if (q == null || q.isEmpty()) return true;
        String n = text(o, "name");
        if (n != null && n.toLowerCase().contains(q.toLowerCase())) return true;
        JsonObject t = categoryField == null ? null : byId(trees, num(o, categoryField));
        String kw = t == null ? null : text(t, "keyWord");
        return kw != null && kw.trim().equalsIgnoreCase(q.trim());
    }

    private static Path safeResolve(Path dir, String name) {
        if (name == null || name.isEmpty()) return null;
        Path p = dir.resolve(name).normalize();
        return p.startsWith(dir) && Files.isRegularFile(p) ? p : null;
    }

    private Path findFile(String name) {
        if (name == null) return null;
        int slash = name.lastIndexOf("images/");
        if (slash >= 0) name = name.substring(slash + "images/".length());
        Path p = safeResolve(uploadDir, name);
        return p != null ? p : safeResolve(imagesDir, name);
    }

    // =========================================================================================
    // Users
    // =========================================================================================

    private JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : users.values()) {
            if (email.equalsIgnoreCase(text(u, "email"))) return u;
        }
        return null;
    }

    /** The user with this e-mail or, failing that, this phone number. */
    private JsonObject userByAccount(String account) {
        JsonObject u = userByEmail(account);
        if (u != null || account == null) return u;
        for (JsonObject p : users.values()) {
            if (account.equals(text(p, "phoneNumber"))) return p;
        }
        return null;
    }

    /** The user as the app sees it: no password; a member only when the billing side made it one. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.addProperty("hardwareMembership", flag(u, "hardwareMembership"));
        return o;
    }

    private JsonObject newUser(String email, String phone, String password) {
        JsonObject u = new JsonObject();
        int id = ++nextId;
        u.addProperty("id", id);
        u.addProperty("email", email);
        u.addProperty("password", password == null ? "" : password.toLowerCase());
        u.addProperty("nickname", email.isEmpty() ? "" : email.split("@")[0]);
        u.addProperty("avatar", "");
        u.addProperty("birthday", "");
        u.addProperty("phoneNumber", phone);
        u.addProperty("hardwareMembership", false);
        u.addProperty("createTime", now());
        users.put(id, u);
        log("registered user " + id + " " + (email.isEmpty() ? phone : email));
        return u;
    }

    /** Opens a session for the user: the cookie goes in Set-Cookie, the user in the reply. */
    private JsonObject signIn(Req req, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, num(u, "id"));
        req.replyHeaders.put("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        return ok(publicUser(u));
    }

    /**
     * Checks a code sent to this address (e-mail or phone) against the token of its sending;
     * returns the checked-code token (a String) or a failure reply.
     */
    private Object checkCode(String address, String code, String token) {
        EmailCode c = codes.get(token);
        if (c == null || !c.email.equalsIgnoreCase(address)) return fail(WRONG_CODE, "Wrong verification code");
        if (c.expires < System.currentTimeMillis()) {
            codes.remove(token);
            return fail(CODE_EXPIRED, "The code has expired, please request a new one");
        }
        if (!c.code.equals(code)) return fail(WRONG_CODE, "Wrong verification code");
        codes.remove(token);
        EmailCode checked = new EmailCode();
        checked.email = c.email;
        checked.expires = System.currentTimeMillis() + codeLifetimeMillis;
        String checkedToken = UUID.randomUUID().toString().replace("-", "");
        checkedCodes.put(checkedToken, checked);
        return checkedToken;
    }

    private JsonObject newCode(String email) {
        EmailCode c = new EmailCode();
        c.email = email.toLowerCase();
        c.code = String.format("%04d", RANDOM.nextInt(10000));
        c.expires = System.currentTimeMillis() + codeLifetimeMillis;
        String token = UUID.randomUUID().toString().replace("-", "");
        codes.put(token, c);
        lastCodes.put(c.email, c.code);
        log((email.contains("@") ? "MAIL" : "SMS") + " to " + c.email + ": your verification code is " + c.code);
        return ok(token);
    }

    /** The e-mail a checked-code token was issued for, or a failure reply. */
    private Object checkedEmail(String token, String email) {
        EmailCode c = token == null ? null : checkedCodes.get(token);
        if (c == null || (email != null && !c.email.equalsIgnoreCase(email))) {
            return fail(WRONG_CODE, "The e-mail address has not been verified");
        }
        if (c.expires < System.currentTimeMillis()) {
            checkedCodes.remove(token);
            return fail(CODE_EXPIRED, "The verification has expired, please request a new code");
        }
        return c.email;
    }

    private void removeUser(int id) {
        users.remove(id);
        sessions.values().removeIf(v -> v == id);
        devices.removeIf(d -> num(d, "userId") == id);
        favors.removeIf(f -> num(f, "userId") == id);
        subjects.removeIf(s -> num(s, "userId") == id);
        userLabels.remove(id);
        readAnnouncements.remove(id);
    }

    // =========================================================================================
    // Content queries
    // =========================================================================================

    /** The tree id and all ids below it. */
    private Set<Integer> treeAndBelow(int id) {
        Set<Integer> out = new HashSet<>();
        out.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject t : trees) {
                if (out.contains(num(t, "parentId")) && out.add(num(t, "id"))) grew = true;
            }
        }
        return out;
    }

    /** A tree with its children filled in (recursively), sorted by sort. */
    private JsonObject treeWithChildren(JsonObject t, Req req) {
        JsonObject o = t.deepCopy();
        List<JsonObject> kids = new ArrayList<>();
        for (JsonObject c : trees) {
            if (num(c, "parentId") == num(t, "id") && statusOk(c, req)) kids.add(treeWithChildren(c, req));
        }
        kids.sort(Comparator.comparingInt(k -> num(k, "sort")));
        o.add("children", array(kids));
        return o;
    }

    /**
     * Trees as the four tree paths return them: with rootId, the children of that tree; otherwise
     * the top-level trees; filtered by deviceCategoryId, type and keyWord when given.
     */
    private JsonObject treeList(Req req, Integer onlyType) {
        List<JsonObject> out = new ArrayList<>();
        int rootId = req.integer("rootId", -1);
        int category = req.integer("deviceCategoryId", -1);
        int type = req.integer("type", onlyType == null ? -1 : onlyType);
        String keyWord = req.str("keyWord");
        for (JsonObject t : trees) {
            if (rootId > 0 ? num(t, "parentId") != rootId : num(t, "parentId") != 0) continue;
            if (category >= 0 && num(t, "deviceCategoryId") != category) continue;
            if (category < 0 && rootId <= 0 && num(t, "deviceCategoryId") != 0) continue;
            if (type >= 0 && num(t, "type") != type) continue;
            if (!statusOk(t, req)) continue;
            if (keyWord != null && !keyWord.isEmpty()) {
                String kw = (text(t, "keyWord") + " " + text(t, "name")).toLowerCase();
                if (!kw.contains(keyWord.toLowerCase())) continue;
            }
            out.add(treeWithChildren(t, req));
        }
        out.sort(Comparator.comparingInt(k -> num(k, "sort")));
        return ok(array(out));
    }

    /** Plans matching the query; kind names the category field the plan must have (presets or subjects), or null. */
    private List<JsonObject> findPlans(Req req, String kind) {
        List<JsonObject> out = new ArrayList<>();
        List<Integer> idList = ids(req.str("ids"));
        int planCat = req.integer("soundAndLightPlanCategoryId", -1);
        int featureCat = req.integer("specialFeatureCategoryId", -1);
        Set<Integer> planCats = planCat > 0 ? treeAndBelow(planCat) : null;
        Set<Integer> featureCats = featureCat > 0 ? treeAndBelow(featureCat) : null;
        for (JsonObject p : plans) {
            if (kind != null && num(p, kind) == 0) continue;
            if (!idList.isEmpty() && !idList.contains(num(p, "id"))) continue;
            if (planCats != null && !planCats.contains(num(p, "soundAndLightPlanCategoryId"))) continue;
            if (featureCats != null && !featureCats.contains(num(p, "specialFeatureCategoryId"))) continue;
            if (!statusOk(p, req) || !nameMatches(p, req, kind)) continue;
            out.add(plan(p));
        }
        out.sort(Comparator.comparingInt(k -> num(k, "sort")));
        return out;
    }

    /** A plan as sent: its sounds listed in whiteNoiseList. */
    private JsonObject plan(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.add("whiteNoiseList", array(planSounds(p)));
        return o;
    }

    private List<JsonObject> planSounds(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        String param = text(p, "soundParam");
        if (param == null || param.isEmpty()) return out;
        for (JsonElement e : JsonParser.parseString(param).getAsJsonArray()) {
            JsonObject sp = e.getAsJsonObject();
            JsonObject wn = byId(whiteNoises, num(sp, "soundId"));
            if (wn != null) {
                JsonObject w = wn.deepCopy();
                w.addProperty("volume", num(sp, "volume"));
                out.add(w);
            }
        }
        return out;
    }

    private JsonObject planAllWn(List<JsonObject> sounds) {
        JsonObject o = new JsonObject();
        o.add("list", array(sounds));
        return ok(o);
    }

    // =========================================================================================
    // Devices
    // =========================================================================================

    /** A device record as postBind makes it, or null for an unknown type code. */
    private JsonObject newDevice(int userId, String mac, String name, String bleName, String code) {
        JsonObject type = typeForCode(code);
        if (type == null) return null;
        JsonObject d = new JsonObject();
        d.addProperty("id", ++nextId);
        Integer deviceId = deviceIds.get(mac);
        if (deviceId == null) {
            deviceId = ++nextId;
            deviceIds.put(mac, deviceId);
        }
        d.addProperty("deviceId", deviceId);
        d.addProperty("userId", userId);
        d.addProperty("categoryId", num(type, "id"));
        d.addProperty("devType", text(type, "code"));
        d.addProperty("macAddr", mac);
        d.addProperty("name", name != null && !name.isEmpty() ? name : text(type, "name"));
        d.addProperty("bleName", bleName);
        d.addProperty("code", code);
        for (JsonObject c : colors) {
            if (num(c, "deviceCategoryId") == num(type, "id") && flag(c, "status")) {
                applyColor(d, c);
                break;
            }
        }
        d.addProperty("data", "");
        // a type's built-in routines (seed: deviceTypes[].profileData), the device record's scenes from the start
        d.addProperty("profileData", type.has("profileData") ? type.get("profileData").toString() : "");
        d.addProperty("customWhiteNoiseData", "");
        d.addProperty("createTime", now());
        devices.add(d);
        log("bound device " + mac + " (" + text(type, "code") + ") to user " + userId);
        return d;
    }

    /** For tests: the device bound to the user as postBind leaves it (code: the device type, e.g. "0501"). */
    public synchronized JsonObject addDevice(int userId, String mac, String name, String code) {
        return newDevice(userId, mac.toUpperCase(), name, name, code).deepCopy();
    }

    private JsonObject typeForCode(String code) {
        if (code == null) return null;
        String hex = code.replace(" ", "").toUpperCase();
        // A BLE scan record (AD structures: length, AD type, data): the type is the two bytes after
        // the company id of the manufacturer data (AD type FF).
        for (int i = 0; i + 4 <= hex.length(); ) {
            int len = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (len == 0 || i + 2 + len * 2 > hex.length()) break;
            if (len >= 5 && hex.startsWith("FF", i + 2)) {
                for (JsonObject t : deviceTypes) {
                    if (hex.startsWith(text(t, "code").toUpperCase(), i + 8)) return t;
                }
            }
            i += 2 + len * 2;
        }
        for (JsonObject t : deviceTypes) {
            if (hex.startsWith(text(t, "code").toUpperCase())) return t;
        }
        for (int i = 2; i + 4 <= hex.length(); i += 2) {
            for (JsonObject t : deviceTypes) {
                if (hex.startsWith(text(t, "code").toUpperCase(), i)) return t;
            }
        }
        return null;
    }

    /** Sets a device's colour fields from one of its type's colours. */
    private static void applyColor(JsonObject dev, JsonObject color) {
        dev.addProperty("deviceCategoryColorId", num(color, "id"));
        dev.addProperty("deviceIcon", text(color, "icon"));
        dev.addProperty("backgroundImage", text(color, "backgroundImage"));
        dev.addProperty("offImage", text(color, "offImage"));
        dev.addProperty("devColorText", text(color, "name"));
    }

    private JsonObject ownDevice(Req req) {
        JsonObject d = byId(devices, req.integer("id", -1));
        return d != null && num(d, "userId") == req.userId ? d : null;
    }

    // =========================================================================================
    // Routes: one per ApiService path
    // =========================================================================================

    private void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Same as route, but a call without a live session gets the "session lost" reply. */
    private void userRoute(String path, Handler h) {
        routes.put(path, req -> req.userId == null ? sessionLost() : h.handle(req));
    }

    private void registerRoutes() {
        // ---------------- accounts ----------------
        route("login", req -> {
            // account: an e-mail, or a phone number on the China server
            String email = req.has("account") ? req.str("account") : req.has("name") ? req.str("name") : req.str("email");
            String pwd = req.has("pwd") ? req.str("pwd") : req.str("password");
            if (email == null || email.isEmpty()) return fail(MISSING_FIELD, "Missing field: account");
            if (pwd == null || pwd.isEmpty()) return fail(MISSING_FIELD, "Missing field: password");
            JsonObject u = userByAccount(email);
            if (u == null) return fail(ACCOUNT_NOT_FOUND, "This account is not registered");
            if (!pwd.equalsIgnoreCase(text(u, "password"))) return fail(WRONG_PASSWORD, "Wrong password");
            return signIn(req, u);
        });
        // third-party sign-in (ApiService.postVerifyAccount); type 2 is Google: email, code = its ID
        // token, sub = the Google account id. The stand-in takes the token as its Google stand-in's
        // and signs in the user with that e-mail, making the account on the first sign-in
        // (newUserRegister, so the app asks for interest labels).
        route("oauth/login", req -> {
            JsonObject m = missing(req, "email", "code", "type", "sub");
            if (m != null) return m;
            if (req.integer("type", -1) != 2) return fail(NOT_AVAILABLE, "This sign-in type is not available");
            JsonObject u = userByEmail(req.str("email"));
            boolean fresh = u == null;
            if (fresh) u = newUser(req.str("email").toLowerCase(), "", null);
            u.addProperty("googleId", req.str("sub"));
            JsonObject reply = signIn(req, u);
            reply.getAsJsonObject("data").addProperty("newUserRegister", fresh);
            return reply;
        });
        route("getEmailStatus", req -> {
            JsonObject m = missing(req, "email");
            if (m != null) return m;
            if (userByEmail(req.str("email")) != null) return fail(EMAIL_REGISTERED, "This e-mail is already registered");
            return ok(null, "This e-mail is not registered");
        });
        route("postSendEmailCode", req -> {
            JsonObject m = missing(req, "email");
            if (m != null) return m;
            return newCode(req.str("email"));
        });
        route("postCheckEmailCode", req -> {
            JsonObject m = missing(req, "email", "validateString", "uniqueIdentification");
            if (m != null) return m;
            Object checked = checkCode(req.str("email"), req.str("validateString"), req.str("uniqueIdentification"));
            return checked instanceof JsonObject ? (JsonObject) checked : ok(checked);
        });
        // sign up with e-mail: registerCode is the checked-code token
        route("postRegister", req -> {
            JsonObject m = missing(req, "email", "password", "registerCode");
            if (m != null) return m;
            Object email = checkedEmail(req.str("registerCode"), req.str("email"));
            if (email instanceof JsonObject) return email;
            if (userByEmail((String) email) != null) return fail(EMAIL_REGISTERED, "This e-mail is already registered");
            checkedCodes.remove(req.str("registerCode"));
            return ok(publicUser(newUser((String) email, "", req.str("password"))));
        });
        // reset a forgotten password with a checked code
        route("postEditAction", req -> {
            JsonObject m = missing(req, "email", "uniqueIdentification", "password");
            if (m != null) return m;
            Object email = checkedEmail(req.str("uniqueIdentification"), req.str("email"));
            if (email instanceof JsonObject) return email;
            JsonObject u = userByEmail((String) email);
            if (u == null) return fail(ACCOUNT_NOT_FOUND, "This account is not registered");
            checkedCodes.remove(req.str("uniqueIdentification"));
            u.addProperty("password", req.str("password").toLowerCase());
            return ok(null);
        });
        // check the signed-in user's current password (AccountPresenter.changePassword, first page)
        userRoute("postDeleteAction", req -> {
            JsonObject m = missing(req, "password");
            if (m != null) return m;
            if (!req.str("password").equalsIgnoreCase(text(users.get(req.userId), "password"))) {
                return fail(WRONG_PASSWORD, "Wrong password");
            }
            return ok(null);
        });
        // set the signed-in user's new password (AccountPresenter.verifyPassword, last page)
        userRoute("postAddAction", req -> {
            JsonObject m = missing(req, "password");
            if (m != null) return m;
            users.get(req.userId).addProperty("password", req.str("password").toLowerCase());
            return ok(null);
        });
        userRoute("deleteAccount", req -> {
            log("deleted user " + req.userId + " " + text(users.get(req.userId), "email"));
            removeUser(req.userId);
            return ok(null);
        });
        // ---------------- China server: phone number and SMS code (SettingsApi) ----------------
        // sends an SMS code to the phone (source); the reply is the token the code is checked with
        route("postRemoveItem", req -> {
            JsonObject m = missing(req, "source");
            if (m != null) return m;
            return newCode(req.str("source"));
        });
        // whether the phone number (source) is free to sign up: no data when it is
        route("getToken", req -> {
            JsonObject m = missing(req, "source");
            if (m != null) return m;
            if (userByAccount(req.str("source")) != null) return fail(PHONE_REGISTERED, "This phone number is already registered");
            return ok(null, "This phone number is not registered");
        });
        // SMS sign-in (phone, code, uniqueIdentification): the user; for a number without an account,
        // code 415 with a checked-code token. Sign-up (phone, registerCode = that token, password).
        route("phone/login", req -> {
            JsonObject m = missing(req, "phone");
            if (m != null) return m;
            String phone = req.str("phone");
            if (req.has("registerCode")) {
                m = missing(req, "password");
                if (m != null) return m;
                Object checked = checkedEmail(req.str("registerCode"), phone);
                if (checked instanceof JsonObject) return checked;
                if (userByAccount(phone) != null) return fail(PHONE_REGISTERED, "This phone number is already registered");
                checkedCodes.remove(req.str("registerCode"));
                return signIn(req, newUser("", phone, req.str("password")));
            }
            m = missing(req, "code", "uniqueIdentification");
            if (m != null) return m;
            Object checked = checkCode(phone, req.str("code"), req.str("uniqueIdentification"));
            if (checked instanceof JsonObject) return checked;
            JsonObject u = userByAccount(phone);
            if (u != null) {
                checkedCodes.remove(checked);
                return signIn(req, u);
            }
            JsonObject reply = fail(PHONE_NOT_REGISTERED, "This phone number is not registered, please set a password");
            reply.addProperty("data", (String) checked);
            return reply;
        });
        // checks an SMS code (phoneNumber, validateString, uniqueIdentification): the checked-code token
        route("queryList", req -> {
            JsonObject m = missing(req, "phoneNumber", "validateString", "uniqueIdentification");
            if (m != null) return m;
            Object checked = checkCode(req.str("phoneNumber"), req.str("validateString"), req.str("uniqueIdentification"));
            return checked instanceof JsonObject ? (JsonObject) checked : ok(checked);
        });
        // sets a forgotten password with a checked-code token (phoneNumber, uniqueIdentification, password)
        route("postSaveSettings", req -> {
            JsonObject m = missing(req, "phoneNumber", "uniqueIdentification", "password");
            if (m != null) return m;
            Object phone = checkedEmail(req.str("uniqueIdentification"), req.str("phoneNumber"));
            if (phone instanceof JsonObject) return phone;
            JsonObject u = userByAccount((String) phone);
            if (u == null) return fail(ACCOUNT_NOT_FOUND, "This account is not registered");
            checkedCodes.remove(req.str("uniqueIdentification"));
            u.addProperty("password", req.str("password").toLowerCase());
            return ok(null);
        });
        userRoute("getProfile", req -> ok(publicUser(users.get(req.userId))));
        // the app's unpair call (DeviceApi.getUserInfo): ids = the user's device records to remove;
        // the reply is the user, whose membership may change with the devices gone
        userRoute("queryUserInfo", req -> {
            if (req.has("ids")) {
                for (String id : req.str("ids").split(",")) {
                    JsonObject d = byId(devices, parseIntOr0(id));
                    if (d != null && num(d, "userId") == req.userId) {
                        devices.remove(d);
                        log("unbound device " + text(d, "macAddr") + " from user " + req.userId);
                    }
                }
            }
            return ok(publicUser(users.get(req.userId)));
        });
        userRoute("postConfigBody", req -> {
            if (req.has("id") && req.integer("id", -1) != req.userId) return fail(NOT_FOUND, "No such user");
            JsonObject u = users.get(req.userId);
            for (String f : new String[]{"nickname", "avatar", "birthday", "phoneNumber"}) {
                if (req.params.has(f)) u.addProperty(f, req.str(f));
            }
            return ok(publicUser(u));
        });
        userRoute("postImages", req -> {
            if (req.files.isEmpty()) return fail(MISSING_FIELD, "Missing field: files");
            JsonArray out = new JsonArray();
            for (Part p : req.files) {
                String ext = p.fileName.contains(".") ? p.fileName.substring(p.fileName.lastIndexOf('.')) : "";
                String stored = "upload_" + UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase();
                Files.write(uploadDir.resolve(stored), p.data);
                JsonObject r = new JsonObject();
                r.addProperty("filePath", stored);
                r.addProperty("name", p.fileName);
                r.addProperty("size", p.data.length);
                out.add(r);
            }
            return ok(out);
        });
        route("file/download", req -> {
            Path f = findFile(req.str("filePath"));
            return f == null ? null : new FileReply(f, req.str("downloadName"));
        });

        // ---------------- app ----------------
        route("queryAppNew", req -> {
            String system = req.has("systemType") ? req.str("systemType") : "2";
            JsonObject newest = null;
            for (JsonObject v : appVersions) {
                if (!system.equals(text(v, "systemType"))) continue;
                if (newest == null || compareVersions(text(v, "version"), text(newest, "version")) > 0) newest = v;
            }
            if (newest == null || (req.has("appVersion") && compareVersions(text(newest, "version"), req.str("appVersion")) <= 0)) {
                return ok(null, "This is the latest version");
            }
            return ok(newest);
        });
        route("getAppConfigs", req -> ok(array(appConfigs)));
        route("getAnnouncementList", req -> {
            List<JsonObject> list = announcementsFor(req);
            return ok(page(list, req));
        });
        route("getLatestAnnouncement", req -> {
            List<JsonObject> list = announcementsFor(req);
            JsonObject o = new JsonObject();
            JsonObject shown = list.isEmpty() ? null : list.get(0);
            for (JsonObject a : list) if (req.has("id") && num(a, "id") == req.integer("id", -1)) shown = a;
            if (shown != null && req.userId != null && req.has("id")) { // only the one the user opened is read
                readAnnouncements.computeIfAbsent(req.userId, k -> new HashSet<>()).add(num(shown, "id"));
            }
            o.add("announcement", shown == null ? JsonNull.INSTANCE : shown);
            int unread = 0;
            for (JsonObject a : announcementsFor(req)) if (!flag(a, "read")) unread++;
            o.addProperty("unreadNum", unread);
            return ok(o);
        });
        route("getDicList", req -> {
            List<JsonObject> out = new ArrayList<>();
            int type = req.integer("dicTypeId", -1);
            for (JsonObject d : dics) {
                if ((type < 0 || num(d, "dicTypeId") == type) && statusOk(d, req)) out.add(d);
            }
            out.sort(Comparator.comparingInt(k -> num(k, "sort")));
            return ok(page(out, req));
        });
        userRoute("submitFeedback", req -> {
            JsonObject m = missing(req, "content");
            if (m != null) return m;
            JsonObject f = req.params.deepCopy();
            f.addProperty("id", ++nextId);
            f.addProperty("userId", req.userId);
            f.addProperty("createTime", now());
            feedbacks.add(f);
            log("feedback " + f);
            return ok(null);
        });

        // ---------------- labels and favourites ----------------
        route("queryFavLabels", req -> ok(page(favLabels, req)));
        userRoute("queryUserFavs", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (int id : userLabels.getOrDefault(req.userId, Collections.emptyList())) {
                JsonObject l = byId(favLabels, id);
                if (l != null) out.add(l);
            }
            return ok(page(out, req));
        });
        userRoute("postSaveFav", req -> {
            if (req.str("labelIds") == null) return fail(MISSING_FIELD, "Missing field: labelIds"); // "" (all unticked) saves none
            List<Integer> chosen = new ArrayList<>();
            for (int id : ids(req.str("labelIds"))) {
                if (byId(favLabels, id) != null) chosen.add(id);
            }
            userLabels.put(req.userId, chosen);
            return ok(null);
        });
        userRoute("getFavorList", req -> {
            List<JsonObject> out = new ArrayList<>();
            int id = req.integer("id", -1);
            for (JsonObject f : favors) {
                if (num(f, "userId") == req.userId && (id < 0 || num(f, "id") == id)) out.add(f);
            }
            return ok(page(out, req));
        });
        userRoute("addFavor", req -> {
            JsonObject m = missing(req, "name");
            if (m != null) return m;
            JsonObject f = req.params.deepCopy();
            f.addProperty("id", ++nextId);
            f.addProperty("userId", req.userId);
            f.addProperty("createUser", req.userId);
            f.addProperty("createTime", now());
            favors.add(f);
            return ok(f);
        });
        // saves changes to one of the user's favourites (FavorPresenter.saveFavor)
        userRoute("removeFavor", req -> {
            JsonObject f = byId(favors, req.integer("id", -1));
            if (f == null || num(f, "userId") != req.userId) return fail(NOT_FOUND, "No such favourite");
            for (Map.Entry<String, JsonElement> e : req.params.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("userId")) f.add(e.getKey(), e.getValue());
            }
            f.addProperty("updateUser", req.userId);
            f.addProperty("updateTime", now());
            return ok(f);
        });
        // deletes the user's favourites listed in ids
        userRoute("postFavor", req -> {
            JsonObject m = missing(req, "ids");
            if (m != null) return m;
            List<Integer> gone = ids(req.str("ids"));
            favors.removeIf(f -> num(f, "userId") == req.userId && gone.contains(num(f, "id")));
            return ok(null);
        });

        // ---------------- plans, sounds, subjects ----------------
        route("queryPlanList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : plans) {
                if (num(p, "soundAndLightPlanCategoryId") != 0 && flag(p, "status")) out.add(plan(p));
            }
            out.sort((a, b) -> num(b, "recommendCount") - num(a, "recommendCount"));
            int n = req.integer("listNum", out.size());
            return ok(array(out.subList(0, Math.min(n, out.size()))));
        });
        // the home tab's subjects (HomeSoundPresenter.loadMainPager: setSubjects)
        route("queryStatusPlans", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : plans) {
                if (num(p, "specialFeatureCategoryId") != 0 && statusOk(p, req)) out.add(plan(p));
            }
            out.sort(Comparator.comparingInt(k -> num(k, "sort")));
            return ok(array(out));
        });
        route("queryPlanHomeGroups", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : planHomeGroups) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(g, "id"));
                o.addProperty("groupName", text(g, "groupName"));
                JsonArray list = new JsonArray();
                JsonArray names = new JsonArray();
                for (JsonElement e : g.getAsJsonArray("planIds")) {
                    JsonObject p = byId(plans, e.getAsInt());
                    if (p != null && flag(p, "status")) {
                        list.add(plan(p));
                        names.add(text(p, "name"));
                    }
                }
                o.add("soundAndLightPlanList", list);
                o.add("soundAndLightPlanNames", names);
                out.add(o);
            }
            return ok(array(out));
        });
        route("queryPlanPage", req -> ok(page(findPlans(req, "specialFeatureCategoryId"), req))); // subjects
        route("getPlanList", req -> ok(page(findPlans(req, "soundAndLightPlanCategoryId"), req))); // presets
        route("getWhiteNoiseList", req -> {
            List<JsonObject> out = new ArrayList<>();
            int cat = req.integer("whiteNoiseCategoryId", -1);
            Set<Integer> cats = cat > 0 ? treeAndBelow(cat) : null;
            Set<Integer> treeSounds = null;
            if (cat > 0) {
                JsonObject t = byId(trees, cat);
                if (t != null && text(t, "whiteNoiseIds") != null) treeSounds = new HashSet<>(ids(text(t, "whiteNoiseIds")));
            }
            for (JsonObject w : whiteNoises) {
                if (treeSounds != null ? !treeSounds.contains(num(w, "id"))
                        : cats != null && !cats.contains(num(w, "whiteNoiseCategoryId"))) continue;
                if (!statusOk(w, req) || !nameMatches(w, req, "whiteNoiseCategoryId")) continue;
                out.add(w);
            }
            out.sort(Comparator.comparingInt(k -> num(k, "sort")));
            return ok(page(out, req));
        });
        Handler soundsByIds = req -> {
            String csv = req.has("ids") ? req.str("ids") : firstValue(req);
            List<JsonObject> out = new ArrayList<>();
            for (int id : ids(csv)) {
                JsonObject w = byId(whiteNoises, id);
                if (w != null) out.add(w);
            }
            return planAllWn(out);
        };
        route("getPlanWhiteNoises", soundsByIds);
        route("queryPlanAllWn", soundsByIds); // a key group's sounds: its "planId" lists white noise ids
        route("getWnCodeList", req -> {
            JsonObject m = missing(req, "codeList");
            if (m != null) return m;
            List<Integer> codes = ids(req.str("codeList"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : whiteNoises) {
                if (codes.contains(num(w, "code"))) out.add(w);
            }
            JsonObject o = new JsonObject();
            o.add("list", array(out));
            return ok(o);
        });
        userRoute("querySubjectPage", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : subjects) {
                if (num(s, "userId") == req.userId) out.add(s);
            }
            return ok(page(out, req));
        });
        // adds a subject (a plan with a specialFeatureCategoryId) to the user's list
        userRoute("postSubjectJson", req -> {
            JsonObject m = missing(req, "specialFeatureId");
            if (m != null) return m;
            JsonObject p = byId(plans, req.integer("specialFeatureId", -1));
            if (p == null) return fail(NOT_FOUND, "No such subject");
            for (JsonObject s : subjects) {
                if (num(s, "userId") == req.userId && num(s, "specialFeatureId") == num(p, "id")) return ok(s);
            }
            JsonObject s = new JsonObject();
            s.addProperty("id", ++nextId);
            s.addProperty("userId", req.userId);
            s.addProperty("specialFeatureId", num(p, "id"));
            s.add("specialFeature", plan(p));
            s.addProperty("createTime", now());
            subjects.add(s);
            return ok(s);
        });
        // removes the user's subjects listed in ids (SubjectPresenter.submitOrder, PlanPresenter.deletePlans)
        userRoute("postForm", req -> {
            JsonObject m = missing(req, "ids");
            if (m != null) return m;
            List<Integer> gone = ids(req.str("ids"));
            subjects.removeIf(s -> num(s, "userId") == req.userId && gone.contains(num(s, "id")));
            return ok(null);
        });

        // ---------------- trees ----------------
        // each tree by its endpoint, as the app calls them: subjects (ActSubjectCatoy, FragTreeWn
        // type 4), white noise (FragTreeWn type 1), presets (FragTreeWn type 0)
        route("queryTreeList", req -> treeList(req, 4));
        route("queryTreesByType", req -> treeList(req, 1));
        route("queryTreeByQuery", req -> treeList(req, 0));
        // light trees of a device category
        route("queryTrees", req -> treeList(req, req.has("deviceCategoryId") ? 100 : null));
        // sound groups of a device category (button keys)
        route("queryTreeByCategory", req -> {
            JsonObject m = missing(req, "deviceCategoryId");
            if (m != null) return m;
            return treeList(req, 1);
        });

        // ---------------- lights and device types ----------------
        route("queryLightPage", req -> {
            List<JsonObject> out = new ArrayList<>();
            int cat = req.integer("lightCategoryId", -1);
            Set<Integer> cats = cat > 0 ? treeAndBelow(cat) : null;
            for (JsonObject l : lights) {
                if (cats != null && !cats.contains(num(l, "lightCategoryId"))) continue;
                if (statusOk(l, req)) out.add(l);
            }
            return ok(page(out, req));
        });
        route("queryColorPage", req -> {
            List<JsonObject> out = new ArrayList<>();
            int cat = req.integer("deviceCategoryId", -1);
            for (JsonObject c : colors) {
                if ((cat < 0 || num(c, "deviceCategoryId") == cat) && statusOk(c, req)) out.add(c);
            }
            return ok(page(out, req));
        });
        route("queryBigTypes", req -> ok(page(deviceTypes, req)));
        route("queryFunParams", req -> {
            List<JsonObject> out = new ArrayList<>();
            int cat = req.integer("deviceCategoryId", -1);
            for (JsonObject f : funParams) {
                if ((cat < 0 || num(f, "deviceCategoryId") == cat) && statusOk(f, req)) {
                    JsonObject o = f.deepCopy();
                    o.addProperty("param", f.get("param").toString());
                    out.add(o);
                }
            }
            return ok(array(out));
        });

        // ---------------- devices ----------------
        userRoute("postBind", req -> {
            JsonObject m = missing(req, "macAddr", "code");
            if (m != null) return m;
            String mac = req.str("macAddr").toUpperCase();
            for (JsonObject d : devices) {
                if (mac.equalsIgnoreCase(text(d, "macAddr"))) {
                    if (num(d, "userId") != req.userId) {
                        return fail(DEVICE_OTHER_ACCOUNT, "This device is bound to another account");
                    }
                    return ok(d);
                }
            }
            JsonObject d = newDevice(req.userId, mac, req.str("name"), req.str("bleName"), req.str("code"));
            return d == null ? fail(UNKNOWN_DEVICE_TYPE, "Unknown device type") : ok(d);
        });
        userRoute("postUnbind", req -> {
            JsonObject d = ownDevice(req);
            if (d == null) return fail(NOT_FOUND, "No such device");
            devices.remove(d);
            log("unbound device " + text(d, "macAddr") + " from user " + req.userId);
            return ok(null);
        });
        userRoute("queryDevicePage", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : devices) {
                if (num(d, "userId") == req.userId) out.add(d);
            }
            return ok(page(out, req));
        });
        userRoute("queryDevice", req -> {
            JsonObject d = ownDevice(req);
            return d == null ? fail(NOT_FOUND, "No such device") : ok(d);
        });
        userRoute("postUpdateDevice", req -> {
            JsonObject d = ownDevice(req);
            if (d == null) return fail(NOT_FOUND, "No such device");
            if (req.has("deviceCategoryColorId")) {
                JsonObject c = byId(colors, req.integer("deviceCategoryColorId", -1));
                if (c == null || num(c, "deviceCategoryId") != num(d, "categoryId")) return fail(NOT_FOUND, "No such colour");
                applyColor(d, c);
            }
            for (String f : new String[]{"name", "deviceIcon", "data", "profileData", "customWhiteNoiseData"}) {
                if (req.params.has(f)) d.addProperty(f, req.str(f));
            }
            d.addProperty("updateTime", now());
            return ok(d);
        });

        // ---------------- firmware ----------------
        route("getFirmwareList", req -> {
            List<JsonObject> out = new ArrayList<>();
            int cat = categoryOf(req);
            for (JsonObject f : firmwares) {
                if ((cat < 0 || num(f, "deviceCategoryId") == cat) && flag(f, "status")) out.add(f);
            }
            out.sort((a, b) -> compareVersions(text(b, "version"), text(a, "version")));
            return ok(page(out, req));
        });
        route("requestOta", req -> {
            int cat = categoryOf(req);
            if (cat < 0) return fail(MISSING_FIELD, "Missing field: deviceCategoryId");
            String version = req.has("version") ? req.str("version") : req.str("firmwareVersion");
            JsonObject newest = null;
            for (JsonObject f : firmwares) {
                if (num(f, "deviceCategoryId") == cat && flag(f, "status")
                        && (newest == null || compareVersions(text(f, "version"), text(newest, "version")) > 0)) newest = f;
            }
            JsonObject o = new JsonObject();
            boolean update = newest != null && (version == null || compareVersions(text(newest, "version"), version) > 0);
            o.addProperty("isUpdate", update);
            o.add("firmware", update ? newest : JsonNull.INSTANCE);
            return ok(o);
        });
    }

    private List<JsonObject> announcementsFor(Req req) {
        String system = req.has("appSystemType") ? req.str("appSystemType") : null;
        Set<Integer> read = req.userId == null ? Collections.emptySet()
                : readAnnouncements.getOrDefault(req.userId, Collections.emptySet());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : announcements) {
            if (!flag(a, "status") || flag(a, "draft")) continue;
            if (system != null && text(a, "appSystemType") != null && !system.equals(text(a, "appSystemType"))) continue;
            JsonObject o = a.deepCopy();
            o.addProperty("read", read.contains(num(a, "id")));
            out.add(o);
        }
        out.sort((a, b) -> text(b, "publishTime").compareTo(text(a, "publishTime")));
        return out;
    }

    /** deviceCategoryId, or the category of a devType code ("0501" / "05 01"); -1 if none. */
    private int categoryOf(Req req) {
        if (req.has("deviceCategoryId")) return req.integer("deviceCategoryId", -1);
        if (req.has("devType")) {
            String code = req.str("devType").replace(" ", "");
            for (JsonObject t : deviceTypes) {
                if (code.equalsIgnoreCase(text(t, "code"))) return num(t, "id");
            }
        }
        return -1;
    }

    private static String firstValue(Req req) {
        for (Map.Entry<String, JsonElement> e : req.params.entrySet()) {
            if (e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        }
        return null;
    }

    /** Compares dotted versions numerically: "1.10.0" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr0(x[i]) : 0;
            int q = i < y.length ? parseIntOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseIntOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
