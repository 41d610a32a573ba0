package io.eldadex.standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import io.eldadex.standin.Web.C;
import io.eldadex.standin.Web.Err;
import io.eldadex.standin.Web.Part;
import io.eldadex.standin.Web.Raw;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server, which can't be had here: a small working replacement that
 * serves, over HTTPS and a TLS socket.io server on localhost, the REST endpoints (under /v10/), the
 * media URLs, the flow and message-action callbacks, the SSO and LinkedIn sign-in pages and the chat
 * socket events that the app and its flow SDK call. It keeps everything in memory, seeded from a
 * small data file; "${BASE}" in that file becomes the real base URL. Test support: GET
 * /standin/reset seeds everything afresh from the data file; GET /standin/room/{room} counts the
 * sockets in a socket room; GET /standin/sms/{phone} reads the last PIN "sent" by user/pin; /standin/submissions lists the flow
 * submissions received (newest last); GET /standin/push/{token} takes the push messages "sent" to an
 * Android push token (a message's text, sender and group, as Firebase data).
 *
 * <p>Run: java io.eldadex.standin.ApiStandIn [data file, default stubs/server/data.json]. Prints one
 * line "STANDIN https://localhost:PORT/ socket=PORT", logs to stderr, and stops at stdin EOF or SIGTERM.
 */
public final class ApiStandIn {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Gson MAPS = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /** User keys that never leave the server. */
    static final Set<String> PRIVATE = Set.of("password", "tokens", "contacts", "tags", "cards", "dashboard", "auth_codes", "push");
    /** User fields a client may change (user/update and flows with effect "user"). */
    static final Set<String> EDITABLE = Set.of("name", "firstname", "lastname", "about", "email", "phone", "address", "city", "zip", "country",
            "state", "gender", "birthday", "language", "currency", "fiscal", "vat", "iban", "bic", "autoresponder", "lat", "long",
            "avatar_file_id", "avatar_thumb_file_id", "terms_accepted", "privacy_accepted");
    static final Set<String> BOOLEANS = Set.of("terms_accepted", "privacy_accepted");
    static final Set<String> NUMBERS = Set.of("birthday", "lat", "long");
    static final int PAGE = 10;

    record Blob(byte[] bytes, String mime, String name) {}

    final SecureRandom random = new SecureRandom();
    final Path dataFile;
    JsonObject data;
    final String base;
    final int socketPort;
    String prefix;
    final Map<String, JsonObject> users = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), messages = new LinkedHashMap<>(),
            documents = new LinkedHashMap<>(), flows = new LinkedHashMap<>();
    final Map<String, Blob> files = new HashMap<>();
    /** API token (login, activation, session tokens) to user id. */
    final Map<String, String> tokens = new HashMap<>();
    /** Phone number to the PIN last sent to it. */
    final Map<String, String> pins = new HashMap<>();
    /** Push messages "sent" to each Android push token (Firebase), until test support reads them. */
    final Map<String, JsonArray> pushes = new HashMap<>();
    /** OAuth state of the SSO and LinkedIn stand-ins: codes, access and refresh tokens, sessions. */
    final Map<String, JsonObject> codes = new HashMap<>(), grants = new HashMap<>(), sessions = new HashMap<>();
    final List<JsonObject> submissions = new ArrayList<>();
    SocketIOServer io;
    long lastId;

    ApiStandIn(Path dataFile, String base, int socketPort) throws Exception {
        this.base = base;
        this.socketPort = socketPort;
        this.dataFile = dataFile;
        load();
    }

    /** (Re)seeds everything from the data file: what clients changed or were given is forgotten. */
    void load() throws Exception {
        for (Map<?, ?> m : List.of(users, groups, messages, documents, flows, files, tokens, pins, pushes, codes, grants, sessions)) m.clear();
        submissions.clear();
        lastId = 0;
        Path dir = dataFile.toAbsolutePath().getParent();
        String text = Files.readString(dataFile).replace("${BASE}", base);
        Matcher m = Pattern.compile("\\$\\{DATA:([^}]+)}").matcher(text);
        text = m.replaceAll(r -> { // "${DATA:media/x.png}" becomes a data URL of that file
            Path p = dir.resolve(r.group(1));
            try {
                return "data:" + URLConnection.guessContentTypeFromName(p.toString()) + ";base64," + Base64.getEncoder().encodeToString(Files.readAllBytes(p));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        data = JsonParser.parseString(text).getAsJsonObject();
        prefix = str(data, "socket_prefix");
        for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("files").entrySet()) {
            JsonObject o = f.getValue().getAsJsonObject();
            files.put(f.getKey(), new Blob(Files.readAllBytes(dir.resolve(str(o, "path"))), str(o, "mime"), str(o, "name")));
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            users.put(str(u, "_id"), u.getAsJsonObject());
            lastId = Math.max(lastId, num(str(u, "_id"))); // new ids never take a seeded user's
            if (u.getAsJsonObject().has("tokens")) u.getAsJsonObject().getAsJsonArray("tokens").forEach(t -> tokens.put(t.getAsString(), str(u, "_id")));
        }
        index(groups, "groups");
        index(messages, "messages");
        index(documents, "documents");
        for (JsonElement f : data.getAsJsonArray("flows")) flows.put(str(f, "id"), f.getAsJsonObject());
        for (JsonObject g : groups.values()) {
            fill(g, "status", "open");
            fill(g, "created", 0);
            fill(g, "modified", g.get("created"));
        }
        for (JsonObject msg : messages.values()) {
            fill(msg, "type", "message");
            fill(msg, "message_target_type", "group");
            fill(msg, "from_user_name", str(users.get(str(msg, "from_user_id")), "name"));
            fill(msg, "to_group_name", str(groups.get(str(msg, "to_group_id")), "name"));
            fill(msg, "modified", msg.get("created"));
            if (!msg.has("read_at")) msg.addProperty("read_at", 0); // an explicit null stays (see readAt)
        }
        for (JsonObject d : documents.values()) {
            Blob b = files.get(str(d, "hash"));
            fill(d, "mime_type", b.mime);
            fill(d, "file_name", b.name);
            fill(d, "modified", d.get("created"));
        }
    }

    private void index(Map<String, JsonObject> into, String key) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            into.put(str(e, "_id"), e.getAsJsonObject());
            lastId = Math.max(lastId, num(str(e, "_id")));
        }
    }

    public static void main(String[] args) throws Exception {
        Path dataFile = Path.of(args.length > 0 ? args[0] : "stubs/server/data.json");
        Path keyStore = dataFile.toAbsolutePath().getParent().resolve("localhost.p12");
        if (!Files.exists(keyStore)) keyStore = Path.of("stubs/server/localhost.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        int socketPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            socketPort = s.getLocalPort();
        }
        ApiStandIn app = new ApiStandIn(dataFile, "https://localhost:" + https.getAddress().getPort() + "/", socketPort);
        https.createContext("/", app::handle);
        https.setExecutor(Executors.newCachedThreadPool());

        Configuration cfg = new Configuration();
        cfg.setHostname(InetAddress.getLoopbackAddress().getHostAddress());
        cfg.setPort(socketPort);
        cfg.setKeyStoreFormat("PKCS12");
        cfg.setKeyStore(new FileInputStream(keyStore.toFile()));
        cfg.setKeyStorePassword("changeit");
        app.io = new SocketIOServer(cfg);
        app.socketEvents();
        app.io.start();
        https.start();
        System.out.println("STANDIN " + app.base + " socket=" + socketPort);
        System.out.flush();
        Thread eof = new Thread(() -> { // the parent ended when stdin closes
            try {
                while (System.in.read() >= 0) { /* keep reading */ }
            } catch (Exception ignored) { /* same as EOF */ }
            System.exit(0);
        });
        eof.setDaemon(true);
        eof.start();
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange x) {
        Raw out;
        try {
            C c = new C(x);
            Object r;
            synchronized (this) {
                r = route(c);
            }
            out = r instanceof Raw raw ? raw : new Raw(200, "application/json; charset=utf-8", GSON.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8), Map.of());
        } catch (Err e) {
            JsonObject o = new JsonObject();
            o.addProperty("ok", false);
            o.addProperty("message", e.getMessage());
            if (x.getRequestURI().getPath().matches("/(sso|linkedin)/.*")) o.addProperty("error", e.getMessage());
            out = new Raw(e.status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8), Map.of());
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "application/json; charset=utf-8", "{\"ok\":false,\"message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8), Map.of());
        }
        System.err.println(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + out.status());
        try (OutputStream os = x.getResponseBody()) {
            out.headers().forEach(x.getResponseHeaders()::add);
            x.getResponseHeaders().add("Content-Type", out.mime());
            x.sendResponseHeaders(out.status(), out.bytes().length == 0 ? -1 : out.bytes().length);
            os.write(out.bytes());
        } catch (Exception e) {
            System.err.println("write failed: " + e);
        }
    }

    Object route(C c) throws Exception {
        if (c.path.startsWith("/standin/sms/")) {
            String phone = c.path.substring("/standin/sms/".length());
            if (!pins.containsKey(phone)) throw new Err(404, "No SMS for " + phone);
            return obj("phone", phone, "pin", pins.get(phone));
        }
        if (c.path.equals("/standin/reset") && c.method.equals("POST")) {
            load();
            return ok("reset");
        }
        if (c.path.startsWith("/standin/room/")) return obj("clients", String.valueOf(io.getRoomOperations(c.path.substring("/standin/room/".length())).getClients().size()));
        if (c.path.equals("/standin/submissions")) return rows(GSON.toJsonTree(submissions).getAsJsonArray(), submissions.size());
        if (c.path.startsWith("/standin/push/")) {
            JsonArray sent = pushes.remove(c.path.substring("/standin/push/".length()));
            return wrap("pushes", sent == null ? new JsonArray() : sent);
        }
        if (c.path.startsWith("/sso/") || c.path.startsWith("/linkedin/")) return oauth(c);
        if (c.path.equals("/home")) return home(c);
        if (!c.path.startsWith("/v10/")) throw new Err(404, "Not found");

        if (c.is("GET file/get/*")) return media(c.a.get(0), null);
        if (c.is("GET file/get/*/seek")) return media(c.a.get(0), c.header("Range"));
        if (c.is("GET image/optimize/*/*")) return optimized(Integer.parseInt(c.a.get(0)), c.a.get(1));
        if (c.is("POST user/pin")) return sendPin(c.json());
        if (c.is("POST user/activate")) return activate(c.json());
        if (c.is("POST user/login")) return login(c.json());
        if (c.is("ANY message/*/action/*")) return messageAction(c);

        String sso = bearer(c);
        JsonObject u = sso != null ? users.get(str(grant(sso, "sso"), "user")) : users.get(tokens.get(token(c)));
        if (u == null) throw new Err(401, "Unauthorized");
        String uid = str(u, "_id");
        JsonObject b = c.json();

        if (c.is("GET user/me")) return userOut(u, sso != null ? null : token(c), sso != null ? str(grant(sso, "sso"), "session") : null);
        if (c.is("POST user/logout")) {
            if (sso != null) grants.remove(sso);
            else tokens.remove(token(c));
            return ok(uid);
        }
        if (c.is("POST user/update")) {
            b.entrySet().forEach(e -> { if (EDITABLE.contains(e.getKey()) && !e.getValue().isJsonNull()) set(u, e.getKey(), e.getValue().getAsString()); });
            touch(u);
            return userOut(u, token(c), null);
        }
        if (c.is("DELETE user/*")) {
            if (!c.a.get(0).equals(uid)) throw new Err(403, "You can only delete your own account");
            users.remove(uid);
            tokens.values().removeIf(uid::equals);
            return ok(uid);
        }
        if (c.is("GET nonce")) return new JsonPrimitive(hex(16));
        if (c.is("GET shareUrl")) return obj("shareUrl", base + "home?ref=" + uid);
        if (c.is("POST user/auth_code") || c.is("POST user/check_code") || c.is("PUT user/auth_code")) return authCode(c, u, b);
        if (c.is("GET contact/invite/*")) return invitation(u, c.a.get(0));
        if (c.is("GET contact/list")) return contacts(u, c.query.getOrDefault("tags", ""));
        if (c.is("POST social/connect/*") || c.is("POST social/disconnect/*")) return social(u, c.a.get(0), c.path.contains("/connect/") ? b : null);
        if (c.is("GET future/dashboard")) { // a user with no position has an empty one, not yet open
            if (!u.has("dashboard")) {
                long now = System.currentTimeMillis();
                u.add("dashboard", obj("value", 0, "currency", nz(str(u, "currency")).isEmpty() ? "EUR" : str(u, "currency"),
                        "pnl", 0, "pnl_currency", 0, "created", now, "modified", now, "status", "new"));
            }
            return wrap("position", u.get("dashboard"));
        }
        if (c.is("GET future/actions")) return wrap("attachments", data.get("actions"));
        if (c.is("GET future/attachments")) return wrap("attachments", data.get("attachments"));
        if (c.is("GET future/archive")) return wrap("tabs", data.get("archive_tabs"));
        if (c.is("GET future/messageActions/*")) return messageActions(u, c.a.get(0));
        if (c.is("GET card/list")) return rows(list(u, "cards"), list(u, "cards").size());
        if (c.is("DELETE card/*/remove")) {
            if (!list(u, "cards").asList().removeIf(r -> c.a.get(0).equals(str(r, "id")))) throw new Err(404, "No such payment method");
            return ok(c.a.get(0));
        }
        if (c.is("POST file/upload") || c.is("POST file/mimeupload")) return upload(c, uid);
        if (c.is("POST document")) return newDocument(b, uid);
        if (c.is("GET document/*")) return docOut(document(c.a.get(0)));
        if (c.is("POST document/*/sign/*")) return sign(document(c.a.get(0)), c.a.get(1), b, uid);
        if (c.is("GET pool/*/before/*")) return pool(c.a.get(0), Long.parseLong(c.a.get(1)), uid);
        if (c.is("GET flow/*")) return flowOut(flow(c.a.get(0)), u);
        if (c.is("POST flow/*/field/*/config")) return fieldOut(item(flow(c.a.get(0)), c.a.get(1)), b, u);
        if (c.is("GET flow/*/field/*/options")) return fieldOut(item(flow(c.a.get(0)), c.a.get(1)), null, u);
        if (c.is("ANY flow/*/callback")) return submit(flow(c.a.get(0)), b, u);
        if (c.is("POST message/new")) {
            return obj("ok", true, "id", str(post(u, str(b, "to_group_id"), b), "_id"), "rev", "1");
        }
        if (c.is("GET sync/*/*")) return sync(uid, Long.parseLong(c.a.get(0)) * 1000, Integer.parseInt(c.a.get(1)));
        if (c.is("POST conversation/*/read")) return read(uid, group(c.a.get(0), uid), b.has("last") && !b.get("last").isJsonNull() ? b.get("last").getAsLong() : Long.MAX_VALUE);
        if (c.is("POST user/push/register") || c.is("POST user/push/deregister")) return push(u, b, c.path.endsWith("/register"));
        throw new Err(404, "Not found");
    }

    String token(C c) {
        return c.header("token") != null ? c.header("token") : c.header("user_id");
    }

    String bearer(C c) {
        String h = c.header("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7) : null;
    }

    // ---------------------------------------------------------------- users and sign-in

    JsonObject sendPin(JsonObject b) {
        String phone = str(b, "login");
        if (phone == null || phone.isBlank()) throw new Err(400, "Phone number required");
        String pin = String.format("%06d", random.nextInt(1_000_000));
        pins.put(phone, pin);
        System.err.println("SMS to " + phone + ": " + pin);
        return ok(null);
    }

    JsonObject activate(JsonObject b) {
        String phone = str(b, "login"), pin = str(b, "pin");
        if (phone == null || pin == null || !pin.equals(pins.get(phone))) throw new Err(401, "Wrong PIN");
        pins.remove(phone);
        JsonObject u = users.values().stream().filter(x -> phone.equals(str(x, "mobile"))).findFirst().orElse(null);
        if (u == null) { // a first-time number becomes a new user, who goes through onboarding
            u = data.getAsJsonObject("new_user").deepCopy();
            u.addProperty("_id", String.valueOf(++lastId));
            u.addProperty("mobile", phone);
            u.addProperty("phone", phone);
            u.addProperty("created", System.currentTimeMillis());
            users.put(str(u, "_id"), u);
        }
        return userOut(u, issue(u), null);
    }

    JsonObject login(JsonObject b) {
        String email = str(b, "email"), password = str(b, "password");
        JsonObject u = users.values().stream().filter(x -> email != null && email.equalsIgnoreCase(str(x, "email"))
                && x.has("password") && str(x, "password").equals(password)).findFirst().orElse(null);
        if (u == null) throw new Err(401, "Wrong e-mail or password");
        return userOut(u, issue(u), null);
    }

    String issue(JsonObject u) {
        String t = hex(20);
        tokens.put(t, str(u, "_id"));
        return t;
    }

    /** The user as the app reads it: settings both as a map and flattened, and the socket config pointing here. */
    JsonObject userOut(JsonObject u, String token, String session) {
        JsonObject o = u.deepCopy();
        PRIVATE.forEach(o::remove);
        JsonObject cfg = o.has("config") ? o.getAsJsonObject("config") : new JsonObject();
        cfg.add("socket", obj("host", "localhost", "port", socketPort, "prefix", prefix));
        o.add("config", cfg);
        JsonObject settings = o.has("settings") ? o.getAsJsonObject("settings") : new JsonObject();
        o.add("settings", settings);
        o.addProperty("_settings", settings.entrySet().stream().map(e -> e.getKey() + "::" + e.getValue().getAsString()).collect(Collectors.joining(";;")));
        if (o.has("store")) o.getAsJsonObject("store").addProperty("_id", "store-" + str(u, "_id"));
        if (token != null) o.addProperty("token", token);
        if (session != null) o.addProperty("k", session);
        return o;
    }

    void set(JsonObject u, String key, String v) {
        if (BOOLEANS.contains(key)) u.addProperty(key, Boolean.parseBoolean(v));
        else if (NUMBERS.contains(key)) u.addProperty(key, v.isBlank() ? null : v.matches("-?\\d+") ? (Number) Long.valueOf(v) : Double.valueOf(v));
        else u.addProperty(key, v);
        if (key.equals("firstname") || key.equals("lastname")) u.addProperty("name", (nz(str(u, "firstname")) + " " + nz(str(u, "lastname"))).trim());
    }

    void touch(JsonObject o) {
        o.addProperty("modified", System.currentTimeMillis());
        o.addProperty("_rev", (o.has("_rev") ? num(str(o, "_rev").split("-")[0]) : 0) + 1 + "-" + hex(4));
    }

    /** Biometric PIN of a device: create, check, change; each success opens a new session token. */
    JsonObject authCode(C c, JsonObject u, JsonObject b) {
        if (!u.has("auth_codes")) u.add("auth_codes", new JsonObject());
        JsonObject codesOf = u.getAsJsonObject("auth_codes");
        String device = nz(str(b, "device_id")), stored = str(codesOf, device);
        if (c.is("POST user/check_code")) {
            if (stored == null || !stored.equals(str(b, "auth_code"))) throw new Err(422, "Wrong code");
        } else {
            boolean change = c.method.equals("PUT");
            String code = change && b.has("new_auth_code") ? str(b, "new_auth_code") : str(b, "auth_code");
            if (change && stored != null && !stored.equals(str(b, "old_auth_code"))) throw new Err(422, "Wrong code");
            if (code == null || !code.matches("\\d{4,8}")) throw new Err(400, "The code must have 4 to 8 digits");
            codesOf.addProperty(device, code);
        }
        return obj("session_token", issue(u));
    }

    JsonObject invitation(JsonObject u, String contactId) {
        JsonObject p = users.get(contactId);
        if (p == null) throw new Err(404, "No such contact");
        JsonObject o = new JsonObject();
        for (String k : List.of("_id", "name", "firstname", "lastname", "avatar_file_id", "avatar_thumb_file_id")) if (p.has(k)) o.add(k, p.get(k));
        o.addProperty("group_id", str(pair(str(u, "_id"), contactId), "_id"));
        return o;
    }

    /** The 1:1 group of two users, made when missing. */
    JsonObject pair(String a, String b) {
        for (JsonObject g : groups.values()) {
            Set<String> m = members(g);
            if (m.size() == 2 && m.contains(a) && m.contains(b)) return g;
        }
        JsonObject g = obj("_id", String.valueOf(++lastId), "name", nz(str(users.get(a), "name")) + " - " + nz(str(users.get(b), "name")),
                "type", "chat", "status", "open", "created", System.currentTimeMillis(), "modified", System.currentTimeMillis());
        g.add("members", GSON.toJsonTree(List.of(a, b)));
        groups.put(str(g, "_id"), g);
        return g;
    }

    JsonObject contacts(JsonObject u, String tags) {
        JsonArray out = new JsonArray();
        for (JsonElement id : list(u, "contacts")) {
            JsonObject p = users.get(id.getAsString());
            if (p == null || !(tags.isEmpty() || tags.equals("true") || list(p, "tags").contains(new JsonPrimitive(tags)))) continue;
            JsonObject v = new JsonObject();
            for (String k : List.of("_id", "email", "firstname", "lastname", "name")) if (p.has(k)) v.add(k, p.get(k));
            if (tags.equals("true")) v.add("tags", list(p, "tags"));
            out.add(obj("id", str(p, "_id"), "key", nz(str(p, "name"))));
            out.get(out.size() - 1).getAsJsonObject().add("value", v);
        }
        return rows(out, out.size());
    }

    JsonObject social(JsonObject u, String network, JsonObject b) {
        if (!u.has("store")) u.add("store", new JsonObject());
        JsonObject st = u.getAsJsonObject("store");
        String[] keys = switch (network) {
            case "linkedin" -> new String[]{"linkedin_id", "linkedin_token"};
            case "facebook" -> new String[]{"facebook_page_id", "facebook_page_token"};
            case "instagram" -> new String[]{"instagram_id", "instagram_token"};
            default -> throw new Err(404, "Unknown network " + network);
        };
        if (b == null) {
            st.remove(keys[0]);
            st.remove(keys[1]);
        } else {
            String t = str(b, "user_token");
            if (t == null || t.isBlank()) throw new Err(422, "user_token required");
            JsonObject g = grants.get(t);
            if (network.equals("linkedin") && (g == null || !"linkedin".equals(str(g, "provider")))) throw new Err(422, "Not a LinkedIn token");
            st.addProperty(keys[0], network.equals("linkedin") ? str(g, "account") : str(b, "page_id"));
            st.addProperty(keys[1], t);
        }
        touch(u);
        return userOut(u, null, null);
    }

    JsonObject push(JsonObject u, JsonObject b, boolean register) {
        JsonArray regs = list(u, "push");
        u.add("push", regs);
        for (String kind : List.of("android_push_token", "socket_push_token")) {
            if (!b.has(kind) || b.get(kind).isJsonNull()) continue;
            String device = str(b, "device_id"), t = str(b, kind);
            regs.asList().removeIf(r -> r.getAsJsonObject().has(kind) && (t.equals(str(r, kind)) || (register && device != null && device.equals(str(r, "device_id")))));
            if (register) regs.add(obj(kind, t, "device_id", device, "platform", str(b, "platform")));
        }
        return ok(str(u, "_id"));
    }

    // ---------------------------------------------------------------- files and documents

    Raw media(String hash, String range) {
        Blob b = files.get(hash);
        if (b == null) throw new Err(404, "No such file");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        if (!m.find() || (m.group(1).isEmpty() && m.group(2).isEmpty())) return new Raw(200, b.mime, b.bytes, Map.of("Accept-Ranges", "bytes"));
        int n = b.bytes.length;
        int from = m.group(1).isEmpty() ? n - Integer.parseInt(m.group(2)) : Integer.parseInt(m.group(1));
        int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? n - 1 : Math.min(Integer.parseInt(m.group(2)), n - 1);
        if (from < 0 || from > to) throw new Err(416, "Range not satisfiable");
        return new Raw(206, b.mime, java.util.Arrays.copyOfRange(b.bytes, from, to + 1), Map.of("Accept-Ranges", "bytes", "Content-Range", "bytes " + from + "-" + to + "/" + n));
    }

    /** The image scaled down to the given width (0 keeps it as it is). */
    Raw optimized(int width, String hash) throws Exception {
        Blob b = files.get(hash);
        if (b == null) throw new Err(404, "No such file");
        BufferedImage img = b.mime.startsWith("image/") ? ImageIO.read(new ByteArrayInputStream(b.bytes)) : null;
        if (img == null || width <= 0 || width >= img.getWidth()) return new Raw(200, b.mime, b.bytes, Map.of());
        int h = Math.max(1, img.getHeight() * width / img.getWidth());
        BufferedImage out = new BufferedImage(width, h, BufferedImage.TYPE_INT_RGB);
        out.getGraphics().drawImage(img.getScaledInstance(width, h, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, b.mime.equals("image/png") ? "png" : "jpg", bytes);
        return new Raw(200, b.mime.equals("image/png") ? "image/png" : "image/jpeg", bytes.toByteArray(), Map.of());
    }

    JsonObject upload(C c, String uid) throws Exception {
        Map<String, Part> parts = c.multipart();
        Part f = parts.get("file");
        if (f == null) throw new Err(400, "No file part");
        String name = parts.containsKey("filename") ? parts.get("filename").text() : nz(f.filename());
        String mime = f.type() != null ? f.type() : URLConnection.guessContentTypeFromName(name);
        if (mime == null) mime = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(f.data()));
        String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(f.data()));
        files.put(hash, new Blob(f.data(), mime == null ? "application/octet-stream" : mime, name));
        JsonObject o = obj("ok", true, "hash", hash, "mime", files.get(hash).mime, "filename", name);
        if (parts.containsKey("createDocument") && parts.get("createDocument").text().equals("1")) {
            o.addProperty("document_id", str(newDocument(obj("hash", hash, "title", name), uid), "_id"));
        }
        return o;
    }

    /** A new document of an uploaded file; one document per file and owner, so a second one updates the first. */
    JsonObject newDocument(JsonObject b, String uid) {
        Blob f = files.get(str(b, "hash"));
        if (f == null) throw new Err(422, "Unknown file " + str(b, "hash"));
        JsonObject had = documents.values().stream().filter(x -> uid.equals(str(x, "owner_id")) && str(b, "hash").equals(str(x, "hash"))).findFirst().orElse(null);
        if (had != null) {
            for (String k : b.keySet()) if (!b.get(k).isJsonNull() && !List.of("_id", "owner_id", "created").contains(k)) had.add(k, b.get(k));
            touch(had);
            return docOut(had);
        }
        JsonObject d = b.deepCopy();
        long now = System.currentTimeMillis();
        d.addProperty("_id", "d" + (++lastId));
        d.addProperty("owner_id", uid);
        d.addProperty("created", now);
        d.addProperty("modified", now);
        if (nz(str(d, "mime_type")).isEmpty()) d.addProperty("mime_type", f.mime);
        if (nz(str(d, "file_name")).isEmpty()) d.addProperty("file_name", f.name);
        if (!d.has("signs") || d.get("signs").isJsonNull()) d.add("signs", new JsonArray());
        documents.put(str(d, "_id"), d);
        return docOut(d);
    }

    /** A document by id, or by its file hash. */
    JsonObject document(String id) {
        JsonObject d = documents.containsKey(id) ? documents.get(id) : documents.values().stream().filter(x -> id.equals(str(x, "hash"))).findFirst().orElse(null);
        if (d == null) throw new Err(404, "No such document");
        return d;
    }

    JsonObject docOut(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("signatures");
        return o;
    }

    /** Records the strokes of one sign place; a signature needs at least one stroke of two points. */
    JsonObject sign(JsonObject d, String ref, JsonObject b, String uid) {
        JsonObject place = list(d, "signs").asList().stream().map(JsonElement::getAsJsonObject).filter(s -> ref.equals(str(s, "id"))).findFirst()
                .orElseThrow(() -> new Err(404, "No sign " + ref + " in this document"));
        JsonArray strokes = list(b, "strokes");
        boolean ok = strokes.asList().stream().anyMatch(s -> s.isJsonArray() && s.getAsJsonArray().size() >= 2);
        JsonObject r = obj("ok", ok, "id", 0, "rev", "");
        if (!ok) return r;
        JsonArray done = list(d, "signatures");
        done.add(obj("sign", ref, "user", uid, "width", b.get("width"), "height", b.get("height"), "created", System.currentTimeMillis()));
        done.get(done.size() - 1).getAsJsonObject().add("strokes", strokes);
        d.add("signatures", done);
        place.addProperty("signed", true);
        touch(d);
        r.addProperty("id", done.size());
        r.addProperty("rev", str(d, "_rev"));
        return r;
    }

    /** Files of a pool (pool "0" is the user's own) created before the timestamp (ms, 0 = now), newest first. */
    JsonObject pool(String id, long before, String uid) {
        List<JsonObject> docs;
        if (id.equals("0")) docs = documents.values().stream().filter(d -> uid.equals(str(d, "owner_id"))).collect(Collectors.toList());
        else if (data.getAsJsonObject("pools").has(id)) docs = data.getAsJsonObject("pools").getAsJsonArray(id).asList().stream()
                .map(e -> documents.get(e.getAsString())).filter(d -> d != null).collect(Collectors.toList());
        else throw new Err(404, "No such pool");
        docs = docs.stream().filter(d -> before <= 0 || d.get("created").getAsLong() < before)
                .sorted(Comparator.comparingLong((JsonObject d) -> d.get("created").getAsLong()).reversed()).collect(Collectors.toList());
        JsonArray out = new JsonArray();
        for (JsonObject d : docs.subList(0, Math.min(PAGE, docs.size()))) {
            JsonObject v = new JsonObject();
            for (String k : List.of("_id", "title", "description", "file_name", "mime_type", "pages_count", "hash", "signs", "owner_id")) if (d.has(k)) v.add(k, d.get(k));
            v.addProperty("signs_count", String.valueOf(list(d, "signs").size()));
            v.addProperty("created", str(d, "created"));
            v.addProperty("modified", str(d, "modified"));
            JsonObject row = obj("id", str(d, "_id"), "key", str(d, "created"));
            row.add("value", v);
            out.add(row);
        }
        return rows(out, docs.size());
    }

    // ---------------------------------------------------------------- flows

    JsonObject flow(String id) {
        if (!flows.containsKey(id)) throw new Err(404, "Flow " + id + " not found");
        return flows.get(id);
    }

    List<JsonObject> items(JsonObject flow) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : list(flow, "steps")) for (JsonElement i : list(s.getAsJsonObject(), "stack_items")) out.add(i.getAsJsonObject());
        return out;
    }

    JsonObject item(JsonObject flow, String key) {
        return items(flow).stream().filter(i -> key.equals(str(i, "key"))).findFirst().orElseThrow(() -> new Err(404, "No field " + key));
    }

    /** The flow for this user: callback pointing here, and for profile flows the fields filled with the user's values. */
    JsonObject flowOut(JsonObject f, JsonObject u) {
        JsonObject o = f.deepCopy();
        for (String k : List.of("effect", "user_set", "group", "body", "result")) o.remove(k);
        if (!o.has("callback")) o.addProperty("callback", base + "v10/flow/" + str(f, "id") + "/callback");
        if ("user".equals(str(f, "effect"))) {
            for (JsonObject i : items(o)) {
                String k = str(i, "key");
                if (!i.has("fill") && EDITABLE.contains(k) && u.has(k) && u.get(k).isJsonPrimitive()) i.addProperty("fill", u.get(k).getAsString());
            }
        }
        return o;
    }

    /** A dynamic field with its items worked out from the answers so far (or all of them). */
    JsonObject fieldOut(JsonObject item, JsonObject answers, JsonObject u) {
        JsonObject o = item.deepCopy();
        o.remove("items_by");
        o.remove("items_from");
        JsonArray items = list(item, "items");
        if ("cards".equals(str(item, "items_from"))) {
            items = new JsonArray();
            for (JsonElement card : list(u, "cards")) {
                JsonObject v = card.getAsJsonObject().getAsJsonObject("value");
                items.add(obj("key", str(card, "id"), "value", str(v, "label") + " **** " + str(v, "last4")));
            }
        }
        if (item.has("items_by")) {
            for (Map.Entry<String, JsonElement> dep : item.getAsJsonObject("items_by").entrySet()) {
                for (Map.Entry<String, JsonElement> choice : dep.getValue().getAsJsonObject().entrySet()) {
                    if (answers == null || choice.getKey().equals(str(answers, dep.getKey()))) items.addAll(choice.getValue().getAsJsonArray());
                }
            }
        }
        o.add("items", items);
        return o;
    }

    /** A flow's callback: checks the required answers, does what the flow is for, stores the submission and answers as the flow says. */
    JsonObject submit(JsonObject f, JsonObject b, JsonObject u) {
        for (JsonObject i : items(f)) {
            if (i.has("required") && i.get("required").getAsBoolean() && nz(str(b, str(i, "key"))).isBlank()) {
                throw new Err(422, nz(str(i, "value")).isEmpty() ? str(i, "key") + " is required" : str(i, "value") + " is required");
            }
        }
        String uid = str(u, "_id");
        switch (nz(str(f, "effect"))) {
            case "user" -> {
                b.entrySet().forEach(e -> { if (EDITABLE.contains(e.getKey()) && !e.getValue().isJsonNull()) set(u, e.getKey(), e.getValue().getAsString()); });
                if (f.has("user_set")) f.getAsJsonObject("user_set").entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
                touch(u);
            }
            case "card" -> {
                JsonArray cards = list(u, "cards");
                u.add("cards", cards);
                String iban = str(b, "iban").replace(" ", ""), id = "pm_" + (++lastId);
                boolean def = "true".equals(str(b, "default")) || cards.isEmpty();
                if (def) cards.forEach(c -> c.getAsJsonObject().getAsJsonObject("value").addProperty("is_default", 0));
                JsonObject row = obj("id", id, "key", id);
                row.add("value", obj("id", id, "type", "bank", "brand", "", "label", str(b, "holder"), "last4", iban.substring(Math.max(0, iban.length() - 4)),
                        "exp_month", 0, "exp_year", 0, "is_default", def ? 1 : 0));
                cards.add(row);
            }
            case "charge" -> {
                if (list(u, "cards").asList().stream().noneMatch(c -> str(b, "card").equals(str(c, "id")))) throw new Err(422, "Unknown payment method");
                if (!u.has("dashboard")) throw new Err(422, "No position to charge");
                JsonObject p = u.getAsJsonObject("dashboard");
                if (!nz(str(b, "amount")).matches("\\d+(\\.\\d+)?")) throw new Err(422, "Invalid amount");
                p.addProperty("value", p.get("value").getAsDouble() + Double.parseDouble(str(b, "amount")));
                p.addProperty("modified", System.currentTimeMillis());
            }
            case "message" -> {
                String body = str(f, "body");
                for (Map.Entry<String, JsonElement> e : b.entrySet()) body = body.replace("{{" + e.getKey() + "}}", e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                post(u, str(f, "group"), obj("message_type", "text", "body", body));
            }
            case "invite" -> {
                for (String id : str(b, "contacts").split(",")) if (users.containsKey(id.trim())) pair(uid, id.trim());
            }
            default -> { }
        }
        JsonObject sub = obj("id", "sub" + (++lastId), "flow", str(f, "id"), "user", uid, "created", System.currentTimeMillis());
        sub.add("data", b);
        submissions.add(sub);
        System.err.println("flow " + str(f, "id") + " submitted by " + uid + ": " + b);
        JsonObject r = obj("id", str(sub, "id"));
        JsonObject values = new JsonObject();
        b.entrySet().forEach(e -> values.addProperty(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
        r.add("data", values);
        if (f.has("result")) f.getAsJsonObject("result").entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    // ---------------------------------------------------------------- chat

    Set<String> members(JsonObject g) {
        return list(g, "members").asList().stream().map(JsonElement::getAsString).collect(Collectors.toSet());
    }

    JsonObject group(String id, String uid) {
        JsonObject g = groups.get(id);
        if (g == null || !members(g).contains(uid)) throw new Err(404, "No such group");
        return g;
    }

    List<JsonObject> messagesOf(String gid) {
        return messages.values().stream().filter(m -> gid.equals(str(m, "to_group_id"))).sorted(Comparator.comparingLong(m -> m.get("created").getAsLong())).collect(Collectors.toList());
    }

    /** Stores a message from u in the group and sends it to the group's socket room and its members' user rooms. */
    JsonObject post(JsonObject u, String gid, JsonObject body) {
        if (gid == null || gid.isBlank()) throw new Err(400, "to_group_id required");
        JsonObject g = group(gid, str(u, "_id"));
        JsonObject m = body.deepCopy();
        for (String k : List.of("pending_socket", "nano_time", "has_been_sent")) m.remove(k);
        long now = System.currentTimeMillis();
        m.addProperty("_id", String.valueOf(++lastId));
        fill(m, "type", "message");
        fill(m, "message_type", "text");
        m.addProperty("message_target_type", "group");
        m.addProperty("from_user_id", str(u, "_id"));
        m.addProperty("from_user_name", str(u, "name"));
        m.addProperty("to_group_id", gid);
        m.addProperty("to_group_name", str(g, "name"));
        m.addProperty("created", now);
        m.addProperty("modified", now);
        m.addProperty("read_at", 0);
        messages.put(str(m, "_id"), m);
        g.addProperty("modified", now);
        JsonObject pushed = obj("message", nz(str(m, "body")), "fromUser", str(u, "_id"), "fromUserName", nz(str(u, "name")),
                "toUser", members(g).stream().filter(x -> !x.equals(str(u, "_id"))).findFirst().orElse(""), "groupId", prefix + gid, "type", str(m, "message_type"));
        JsonObject event = new JsonObject();
        event.add("push", pushed);
        event.add("msg", m);
        emit(g, "message", event);
        JsonObject fcm = pushed.deepCopy();
        fcm.addProperty("groupId", gid);
        for (String member : members(g)) {
            if (member.equals(str(u, "_id")) || !users.containsKey(member)) continue;
            for (JsonElement r : list(users.get(member), "push")) {
                if (r.getAsJsonObject().has("android_push_token")) pushes.computeIfAbsent(str(r, "android_push_token"), k -> new JsonArray()).add(fcm);
            }
        }
        return m;
    }

    /** Pages the user's groups changed since the time (ms), each with its changed messages; an empty page ends the sync. */
    JsonObject sync(String uid, long since, int page) {
        JsonArray out = new JsonArray();
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject g : groups.values()) {
            if (!members(g).contains(uid)) continue;
            List<JsonObject> all = messagesOf(str(g, "_id"));
            List<JsonObject> fresh = all.stream().filter(m -> m.get("modified").getAsLong() >= since).collect(Collectors.toList());
            if (!fresh.isEmpty() || g.get("modified").getAsLong() >= since) changed.add(groupOut(g, uid, all, fresh));
        }
        changed.stream().skip((long) page * PAGE).limit(PAGE).forEach(out::add);
        return wrap("groups", out);
    }

    JsonObject groupOut(JsonObject g, String uid, List<JsonObject> all, List<JsonObject> fresh) {
        JsonObject o = g.deepCopy();
        o.remove("members");
        List<String> m = list(g, "members").asList().stream().map(JsonElement::getAsString).collect(Collectors.toList());
        for (int i = 0; i < 2 && i < m.size(); i++) {
            JsonObject p = users.get(m.get(i));
            String side = i == 0 ? "from_" : "to_";
            o.addProperty(side + "id", m.get(i));
            o.addProperty(side + "name", p == null ? "" : str(p, "name"));
            o.addProperty(side + "thumb_file_id", p == null ? null : str(p, "avatar_thumb_file_id"));
        }
        o.addProperty("user_id", uid);
        o.addProperty("unread", String.valueOf(all.stream().filter(x -> !uid.equals(str(x, "from_user_id")) && readAt(x) == 0).count()));
        if (!all.isEmpty()) {
            JsonObject last = all.get(all.size() - 1);
            o.addProperty("last_message", str(last, "body"));
            o.addProperty("last_message_created", last.get("created").getAsLong() / 1000);
            o.addProperty("last_message_id", str(last, "_id"));
            o.addProperty("last_message_from_id", str(last, "from_user_id"));
            o.addProperty("last_message_type", str(last, "message_type"));
            o.add("last_message_read_at", last.get("read_at"));
        }
        o.add("messages", GSON.toJsonTree(fresh));
        return o;
    }

    /** Marks the others' messages up to last (ms) as read and tells the group's room. */
    JsonObject read(String uid, JsonObject g, long last) {
        long now = System.currentTimeMillis();
        for (JsonObject m : messagesOf(str(g, "_id"))) {
            if (uid.equals(str(m, "from_user_id")) || readAt(m) != 0 || m.get("created").getAsLong() > last) continue;
            m.addProperty("read_at", now);
            m.addProperty("modified", now);
            emit(g, "has-read", obj("groupId", prefix + str(g, "_id"), "messageId", str(m, "_id"), "userId", uid));
        }
        return ok(str(g, "_id"));
    }

    JsonObject messageActions(JsonObject u, String id) {
        JsonObject m = messages.get(id);
        if (m == null) throw new Err(404, "No such message");
        group(str(m, "to_group_id"), str(u, "_id"));
        JsonArray a = new JsonArray();
        String body = nz(str(m, "body"));
        if (!body.isEmpty()) a.add(obj("id", "copy", "name", "Copia", "type", "copy_to_clipboard", "body", body));
        a.add(obj("id", "share", "name", "Condividi", "type", "share", "body", body, "share_image", m.has("picture_file_id") && str(m, "message_type").equals("image"),
                "share_attachment", m.has("attachment_id")));
        a.add(obj("id", "read", "name", "Segna come letto", "type", "url", "url", base + "v10/conversation/" + str(m, "to_group_id") + "/read"));
        a.add(obj("id", "flow", "name", "Compila modulo", "type", "flow"));
        return wrap("actions", a);
    }

    /** A callback button of a message: the first press does it and disables the message's buttons. */
    JsonObject messageAction(C c) {
        JsonObject m = messages.get(c.a.get(0));
        String uid = tokens.containsKey(token(c)) ? tokens.get(token(c)) : c.header("user_id");
        if (uid == null || !users.containsKey(uid)) throw new Err(401, "Unauthorized");
        if (m == null) throw new Err(404, "No such message");
        group(str(m, "to_group_id"), uid);
        JsonObject action = list(m, "message_actions").asList().stream().map(JsonElement::getAsJsonObject).filter(x -> c.a.get(1).equals(str(x, "_id")))
                .findFirst().orElseThrow(() -> new Err(404, "No such action"));
        if ("true".equals(str(action, "disabled"))) throw new Err(409, "Already done");
        list(m, "message_actions").forEach(x -> x.getAsJsonObject().addProperty("disabled", "true"));
        action.addProperty("style", "primary");
        action.addProperty("done_by", uid);
        m.addProperty("modified", System.currentTimeMillis());
        return ok(str(m, "_id"));
    }

    // ---------------------------------------------------------------- socket

    void socketEvents() {
        io.addEventListener("join-group", Object.class, (cl, d, ack) -> cl.joinRoom(d instanceof Map<?, ?> map ? String.valueOf(map.get("groupId")) : String.valueOf(d)));
        io.addEventListener("join-groups", Map.class, (cl, d, ack) -> {
            if (d.get("groupIds") instanceof List<?> ids) ids.forEach(i -> cl.joinRoom(String.valueOf(i)));
        });
        io.addEventListener("leave-group", Map.class, (cl, d, ack) -> cl.leaveRoom(String.valueOf(d.get("groupId"))));
        io.addEventListener("writing-in-group", Map.class, (cl, d, ack) -> {
            Map<String, Object> e = new HashMap<>(d);
            e.put("message", d.get("name"));
            relay(cl, "is-writing", e);
        });
        io.addEventListener("reading-in-group", Map.class, (cl, d, ack) -> {
            synchronized (this) {
                JsonObject m = messages.get(String.valueOf(d.get("messageId")));
                if (m != null && readAt(m) == 0 && !String.valueOf(d.get("userId")).equals(str(m, "from_user_id"))) {
                    m.addProperty("read_at", System.currentTimeMillis());
                    m.addProperty("modified", System.currentTimeMillis());
                }
            }
            relay(cl, "has-read", d);
        });
        for (String e : List.of("is-joining", "is-leaving", "in-group")) io.addEventListener(e, Map.class, (cl, d, ack) -> relay(cl, e, d));
    }

    void relay(SocketIOClient from, String event, Map<?, ?> d) {
        io.getRoomOperations(String.valueOf(d.get("groupId"))).sendEvent(event, from, d);
    }

    /** Sends to everyone in the group's room or in one of its members' user rooms, once each. */
    void emit(JsonObject g, String event, JsonObject payload) {
        if (io == null) return;
        Set<SocketIOClient> to = new HashSet<>(io.getRoomOperations(prefix + str(g, "_id")).getClients());
        members(g).forEach(u -> to.addAll(io.getRoomOperations(prefix + "user-" + u).getClients()));
        Object map = MAPS.fromJson(payload, Map.class);
        to.forEach(cl -> cl.sendEvent(event, map));
    }

    // ---------------------------------------------------------------- SSO and LinkedIn stand-ins, home page

    JsonObject grant(String token, String provider) {
        JsonObject g = grants.get(token);
        if (g == null || !provider.equals(str(g, "provider")) || !"access".equals(str(g, "kind")) || g.get("expires").getAsLong() < System.currentTimeMillis()) {
            throw new Err(401, "Unauthorized");
        }
        return g;
    }

    /** OAuth2 authorisation (login form), token and logout endpoints of /sso/ and /linkedin/. */
    Object oauth(C c) {
        String provider = c.path.split("/")[1], step = c.path.substring(provider.length() + 2);
        JsonObject conf = data.getAsJsonObject(provider);
        if (conf == null) throw new Err(404, "Not found");
        Map<String, String> p = new HashMap<>(c.query);
        if (c.method.equals("POST")) p.putAll(c.formBody());
        switch (step) {
            case "authorize", "authorization" -> {
                // For /linkedin/ the client_id is compared only when the data file sets one and
                // the request also sends one, unlike LinkedIn, which requires client_id on every
                // authorization request.
                if (conf.has("client_id") && p.containsKey("client_id") && !str(conf, "client_id").equals(p.get("client_id"))) throw new Err(400, "Unknown client");
                // Any redirect_uri is accepted and later redirected to, unlike LinkedIn, which
                // redirects only to one of the redirect URLs registered for the app.
                if (p.get("redirect_uri") == null) throw new Err(400, "redirect_uri required");
                JsonObject account = null;
                if (c.method.equals("POST")) {
                    for (JsonElement a : list(conf, "accounts")) {
                        if (str(a, "username").equals(p.get("username")) && str(a, "password").equals(p.get("password"))) account = a.getAsJsonObject();
                    }
                }
                if (account == null) return loginPage(c, p, c.method.equals("POST"));
                String session = hex(16);
                sessions.put(session, obj("provider", provider, "account", account.has("user") ? str(account, "user") : str(account, "id")));
                String to = p.get("redirect_uri"), state = p.get("state") == null ? "" : "&state=" + enc(p.get("state"));
                // response_type=token is served for /linkedin/ as well, unlike LinkedIn, whose
                // authorization endpoint takes only response_type=code.
                if ("token".equals(p.get("response_type"))) {
                    to += "#access_token=" + grantTokens(provider, account, session).get("access_token").getAsString() + "&token_type=Bearer&expires_in=3600" + state;
                } else {
                    String code = hex(16);
                    // A code here stays valid until it is exchanged or until POST /standin/reset
                    // clears the codes, unlike LinkedIn's authorization codes, which expire after
                    // about 30 minutes.
                    codes.put(code, obj("provider", provider, "session", session));
                    codes.get(code).add("account", account);
                    to += (to.contains("?") ? "&" : "?") + "code=" + code + state;
                }
                return Raw.redirect(to, "yetiSsoSession=" + session + "; Path=/; Secure; HttpOnly");
            }
            case "token", "accessToken" -> {
                // client_secret is checked only when the data file sets one, and redirect_uri is
                // never compared, unlike LinkedIn's accessToken endpoint, which requires client_id
                // and client_secret as well as the same redirect_uri that was passed to the
                // authorization step.
                if (conf.has("client_secret") && !str(conf, "client_secret").equals(p.get("client_secret"))) throw new Err(401, "invalid_client");
                if ("refresh_token".equals(p.get("grant_type"))) {
                    JsonObject g = grants.remove(nz(p.get("refresh_token")));
                    if (g == null || !"refresh".equals(str(g, "kind")) || !sessions.containsKey(str(g, "session"))) throw new Err(400, "invalid_grant");
                    return grantTokens(provider, g.getAsJsonObject("account"), str(g, "session"));
                }
                JsonObject code = codes.remove(nz(p.get("code")));
                if (!"authorization_code".equals(p.get("grant_type")) || code == null || !provider.equals(str(code, "provider"))) throw new Err(400, "invalid_grant");
                return grantTokens(provider, code.getAsJsonObject("account"), str(code, "session"));
            }
            case "logout" -> {
                String session = c.cookie("yetiSsoSession");
                for (String t : new String[]{p.get("id_token_hint"), p.get("token"), bearer(c)}) if (t != null && grants.containsKey(t)) session = str(grants.get(t), "session");
                if (session != null) {
                    sessions.remove(session);
                    String s = session;
                    grants.values().removeIf(g -> s.equals(str(g, "session")));
                }
                String to = p.get("post_logout_redirect_uri");
                if (to == null) return Raw.html(200, "<p>Signed out.</p>");
                return Raw.redirect(to + (p.get("state") == null ? "" : (to.contains("?") ? "&" : "?") + "state=" + enc(p.get("state"))), "yetiSsoSession=; Path=/; Max-Age=0");
            }
            default -> throw new Err(404, "Not found");
        }
    }

    JsonObject grantTokens(String provider, JsonObject account, String session) {
        String access = hex(24), refresh = hex(24);
        String who = account.has("user") ? str(account, "user") : str(account, "id");
        // Access tokens here expire after one hour (expires_in 3600), unlike LinkedIn's, which
        // stay valid for 60 days.
        JsonObject g = obj("provider", provider, "kind", "access", "session", session, "user", who, "account", who, "expires", System.currentTimeMillis() + 3_600_000);
        grants.put(access, g);
        JsonObject r = obj("provider", provider, "kind", "refresh", "session", session);
        r.add("account", account);
        // A refresh token is always issued here, unlike LinkedIn, which returns one only to apps
        // that are allowed programmatic refresh tokens.
        grants.put(refresh, r);
        return obj("access_token", access, "token_type", "Bearer", "expires_in", 3600, "refresh_token", refresh);
    }

    Raw loginPage(C c, Map<String, String> p, boolean failed) {
        StringBuilder hidden = new StringBuilder();
        for (String k : List.of("redirect_uri", "state", "response_type", "client_id", "scope")) {
            if (p.get(k) != null) hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(Web.esc(p.get(k))).append("\">");
        }
        return Raw.html(failed ? 401 : 200, "<!doctype html><html><body><h1>Sign in</h1>" + (failed ? "<p>Wrong username or password.</p>" : "")
                + "<form method=\"post\" action=\"" + c.path + "\">" + hidden + "<input name=\"username\" placeholder=\"Username\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button type=\"submit\">Sign in</button></form></body></html>");
    }

    /** The home page a user config may point at: greets the user of the token, bearer or SSO session cookie. */
    Raw home(C c) {
        String uid = tokens.get(token(c));
        String session = c.cookie("yetiSsoSession");
        if (uid == null && bearer(c) != null && grants.containsKey(bearer(c))) uid = str(grants.get(bearer(c)), "user");
        if (uid == null && session != null && sessions.containsKey(session)) uid = str(sessions.get(session), "account");
        JsonObject u = uid == null ? null : users.get(uid);
        if (u == null) return Raw.html(401, "<p>Please sign in.</p>");
        String id = uid;
        long unread = groups.values().stream().filter(g -> members(g).contains(id))
                .flatMap(g -> messagesOf(str(g, "_id")).stream()).filter(m -> !id.equals(str(m, "from_user_id")) && readAt(m) == 0).count();
        JsonObject pos = u.getAsJsonObject("dashboard");
        return Raw.html(200, "<!doctype html><html><body><h1>Ciao " + Web.esc(str(u, "name")) + "</h1><p>Messaggi non letti: " + unread + "</p>"
                + (pos == null ? "" : "<p>Saldo: " + pos.get("value").getAsString() + " " + Web.esc(str(pos, "currency")) + "</p>")
                + "<button onclick=\"futureExe({type:'flow',value:'charge'})\">Ricarica</button></body></html>");
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject() || !o.getAsJsonObject().has(key) || o.getAsJsonObject().get(key).isJsonNull()) return null;
        JsonElement e = o.getAsJsonObject().get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** When the message was read (ms), 0 while unread; -1 for a null read_at: an archive document not yet seen, not read through a chat. */
    static long readAt(JsonObject m) {
        return m.get("read_at").isJsonNull() ? -1 : m.get("read_at").getAsLong();
    }

    static long num(String s) {
        return s != null && s.matches("\\d{1,15}") ? Long.parseLong(s) : 0;
    }

    static JsonArray list(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static void fill(JsonObject o, String key, Object value) {
        if (!o.has(key) || o.get(key).isJsonNull()) o.add(key, GSON.toJsonTree(value));
    }

    /** An object from key, value, key, value... */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? new JsonArray() : value);
        return o;
    }

    static JsonObject ok(String id) {
        return obj("ok", true, "id", id);
    }

    static JsonObject rows(JsonArray rows, int total) {
        JsonObject o = obj("offset", 0, "total_rows", total);
        o.add("rows", rows);
        return o;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
