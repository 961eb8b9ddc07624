package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the HTTP API (v5 and v6) the SDK calls at gateway.example: an in-memory server over
 * HTTPS (port 443 by default, keystore from the system property apistub.keystore) and optionally
 * plain HTTP (apistub.httpPort). Run alone with {@code java -cp <classes>:<gson> apistub.ApiStub
 * [httpsPort [httpPort]]}; tests call {@link #start()}, {@link #get()} and {@link #block}.
 */
public class ApiStub {
    static final String HOST = "gateway.example";
    static final String BASE = "https://" + HOST;
    static final String SESSION_COOKIE = "mmbsid";
    static final String PASSWORD = "apistub";

    private static ApiStub sInstance;
    static boolean sLog;

    final State mState;
    private final List<Route> mRoutes = new ArrayList<>();

    ApiStub(State state) {
        mState = state;
        V5.routes(this);
        V6.routes(this);
    }

    public static void main(String[] args) throws Exception {
        sLog = true;
        int https = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("apistub.port", 443);
        int http = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("apistub.httpPort", -1);
        new ApiStub(State.seeded()).listen(https, http, false);
        System.out.println("API stand-in: https on " + https + (http > 0 ? ", http on " + http : ""));
    }

    /**
     * Starts the stand-in on 443 (and apistub.httpPort if set) once per class loader. If the port is
     * held by a stand-in already running (another class loader or process), that one is left to serve.
     */
    public static synchronized void start() {
        if (sInstance != null) return;
        ApiStub stub = new ApiStub(State.seeded());
        try {
            stub.listen(Integer.getInteger("apistub.port", 443), Integer.getInteger("apistub.httpPort", -1), true);
            sInstance = stub;
        } catch (BindException e) {
            if (!remote("ping/")) throw new IllegalStateException("port taken and no stand-in answers", e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live state, or null when the running stand-in belongs to another class loader or process. */
    public static synchronized State get() {
        return sInstance == null ? null : sInstance.mState;
    }

    /** Sets (on) or clears a blocker (v5 error code, see State#BLOCKERS) on the account with this login. */
    public static synchronized boolean block(String login, int code, boolean on) {
        if (sInstance != null) {
            synchronized (sInstance.mState) {
                return sInstance.mState.block(login, code, on);
            }
        }
        try {
            return remote("block/?login=" + URLEncoder.encode(login, "UTF-8") + "&code=" + code + "&on=" + on);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean remote(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/stub/" + path).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /** Binds the ports; with daemon set, the servers' threads do not keep the JVM alive. */
    void listen(int httpsPort, int httpPort, boolean daemon) throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpsServer s = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 64);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        List<HttpServer> servers = new ArrayList<>();
        servers.add(s);
        if (httpPort > 0) servers.add(HttpServer.create(new InetSocketAddress(lo, httpPort), 64));
        // the dispatcher thread takes its daemon flag from the thread that starts the server
        Thread starter = new Thread(() -> {
            for (HttpServer server : servers) {
                server.createContext("/", this::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "apistub");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
        }, "apistub-start");
        starter.setDaemon(daemon);
        starter.start();
        starter.join();
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("apistub.keystore", "target/apistub/keystore.p12");
        char[] pass = PASSWORD.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- routing

    /** A handler: returns a JsonObject (the reply body) or a ready Res. */
    interface H {
        Object run(Req r) throws Exception;
    }

    /** One route: api ("v5", "v6", "" for plain pages), verb and a path pattern without slashes at the ends. */
    static final class Route {
        final String mApi, mVerb;
        final Pattern mPattern;
        final boolean mOpen;
        final H mHandler;

        Route(String api, String verb, String regex, boolean open, H handler) {
            mApi = api;
            mVerb = verb;
            mPattern = Pattern.compile(regex);
            mOpen = open;
            mHandler = handler;
        }
    }

    /** Adds a route; open routes need no session (the others answer "authorization required"). */
    void route(String api, String verb, String regex, boolean open, H handler) {
        mRoutes.add(new Route(api, verb, regex, open, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            synchronized (mState) {
                res = dispatch(r);
            }
            if (sLog) System.out.println(r.mVerb + " " + ex.getRequestURI() + " -> " + res.mStatus);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, o("isAuth", false, "errorCode", 500, "errorMessage", "Internal error: " + e));
        }
        for (Map.Entry<String, List<String>> h : res.mHeaders.entrySet()) ex.getResponseHeaders().put(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", res.mType);
        ex.sendResponseHeaders(res.mStatus, res.mBody.length == 0 ? -1 : res.mBody.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.mBody);
        }
    }

    private Res dispatch(Req r) {
        String p = r.mPath, api, rel;
        if (p.startsWith("/v5.")) {
            int i = p.indexOf('/', 1);
            api = "v5";
            rel = i < 0 ? "" : p.substring(i + 1);
        } else if (p.startsWith("/v6/")) {
            api = "v6";
            rel = p.substring(4);
        } else {
            api = "";
            rel = p.substring(1);
        }
        while (rel.endsWith("/")) rel = rel.substring(0, rel.length() - 1);
        r.mApi = api;
        r.mRel = rel;
        for (Route rt : mRoutes) {
            if (!rt.mApi.equals(api) || !rt.mVerb.equals(r.mVerb)) continue;
            Matcher m = rt.mPattern.matcher(rel);
            if (!m.matches()) continue;
            for (int g = 1; g <= m.groupCount(); g++) r.mArgs.add(m.group(g));
            return run(rt, r);
        }
        if (api.equals("v6")) return V6.error(404, "resource_not_found", "No such method: " + rel, null);
        if (api.equals("v5")) return envelope(r, o("errorCode", 404, "errorMessage", "No such method: " + rel));
        return Res.text(404, "text/plain", "Not found");
    }

    private Res run(Route rt, Req r) {
        Object out;
        try {
            if (!rt.mOpen && r.mUser == null) throw new ApiError(401, 31, "auth", "Authorization required");
            if (!rt.mOpen && !r.mApi.isEmpty()) {
                int b = mState.blockerFor(r.mUser, r.mApi, r.mVerb, r.mRel);
                if (b > 0) throw ApiError.blocker(b);
            }
            out = rt.mHandler.run(r);
        } catch (ApiError e) {
            if (r.mApi.equals("v6")) return r.cookies(V6.error(e.mStatus, e.mV6, e.getMessage(), e.mData));
            out = o("errorCode", e.mCode, "errorMessage", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            if (r.mApi.equals("v6")) return r.cookies(V6.error(500, "internal", "Internal error: " + e, null));
            out = o("errorCode", 500, "errorMessage", "Internal error: " + e);
        }
        if (out instanceof Res) return r.cookies((Res) out);
        if (r.mApi.equals("v6")) return r.cookies(Res.json(200, (JsonObject) out));
        return envelope(r, (JsonObject) out);
    }

    /** The v5 reply: the handler's body plus isAuth (always), authSecret when issued and the mini profile. */
    Res envelope(Req r, JsonObject body) {
        body.addProperty("isAuth", r.mUser != null);
        if (r.mUser != null) {
            if (r.mIssueSecret) body.addProperty("authSecret", r.mUser.mSecret);
            if (!body.has("profile")) body.add("profile", mState.mini(r.mUser));
        }
        return r.cookies(Res.json(200, body));
    }

    // ---- requests and replies

    /** A parsed request: verb, path, query, JSON body or multipart parts, cookies, session and user. */
    final class Req {
        final String mVerb, mPath;
        final Map<String, List<String>> mQuery = new LinkedHashMap<>();
        final Map<String, String> mCookies = new HashMap<>();
        final Map<String, byte[]> mParts = new HashMap<>();
        final List<String> mArgs = new ArrayList<>();
        final String mIp;
        JsonObject mBody = new JsonObject();
        String mApi, mRel;
        State.Session mSession;
        State.User mUser;
        boolean mIssueSecret, mNewSession;
        final List<String> mSetCookies = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            mVerb = ex.getRequestMethod().toUpperCase();
            mPath = ex.getRequestURI().getRawPath();
            mIp = ex.getRemoteAddress().getAddress().getHostAddress();
            parseQuery(ex.getRequestURI().getRawQuery());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split("[;,]")) {
                    int i = c.indexOf('=');
                    if (i > 0 && !c.trim().startsWith("$")) mCookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim().replace("\"", ""));
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type);
            } else if (body.length > 0) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) mBody = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // a body that is not JSON is ignored
                }
            }
            mSession = mState.mSessions.get(mCookies.get(SESSION_COOKIE));
            mUser = mSession == null ? null : mState.mUsers.get(mSession.mUser);
            if (mUser != null) mUser.mLastSeen = System.currentTimeMillis();
            List<String> lat = mQuery.get("lat"), lng = mQuery.get("lng");
            if (mUser != null && lat != null && lng != null) {
                mUser.mLat = Double.valueOf(lat.get(0));
                mUser.mLng = Double.valueOf(lng.get(0));
            }
        }

        private void parseQuery(String q) throws IOException {
            if (q == null) return;
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                mQuery.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        /** Lenient multipart: the boundary may hold '=', and a part may end with an extra CRLF. */
        private void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) return;
            String boundary = type.substring(b + 9).trim();
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delim, start);
                int end = next < 0 ? body.length : next;
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (head < 0 || head > end) break;
                String headers = new String(body, start, head - start, StandardCharsets.ISO_8859_1);
                int from = head + 4, to = end;
                while (to - 2 >= from && body[to - 2] == '\r' && body[to - 1] == '\n') to -= 2;
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                byte[] content = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, content, 0, content.length);
                mParts.put(m.find() ? m.group(1) : "json", content);
                pos = next;
            }
        }

        /** A parameter from the JSON body, else from the query. */
        String p(String key) {
            JsonElement e = mBody.get(key);
            if (e != null && !e.isJsonNull()) return Forms.str(e);
            List<String> v = mQuery.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int i(String key, int def) {
            try {
                String v = p(key);
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int arg(int i) {
            return Integer.parseInt(mArgs.get(i));
        }

        /** Starts a logged-in session for this user (the cookie is set on the reply) and issues the secret. */
        void login(State.User u) {
            if (mSession != null) mState.mSessions.remove(mSession.mToken);
            mSession = mState.newSession(u.mId);
            mNewSession = true;
            mIssueSecret = true;
            mUser = u;
            mSetCookies.add(cookie("s_post", State.token(8), true));
        }

        /** The session of this request, made (anonymous) if there is none. */
        State.Session session() {
            if (mSession == null) {
                mSession = mState.newSession(0);
                mNewSession = true;
            }
            return mSession;
        }

        Res cookies(Res res) {
            if (mNewSession && mSession != null) {
                res.header("Set-Cookie", cookie(SESSION_COOKIE, mSession.mToken, true));
            }
            for (String c : mSetCookies) res.header("Set-Cookie", c);
            return res;
        }
    }

    /**
     * A Set-Cookie value, kept or (keep false) expired. It uses Expires, not Max-Age, so that
     * java.net.HttpCookie reads it as a plain (version 0) cookie and sends it back unquoted.
     */
    static String cookie(String name, String value, boolean keep) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        long when = keep ? System.currentTimeMillis() + 365L * 24 * 3600 * 1000 : 0;
        return name + "=" + value + "; Path=/; Expires=" + f.format(new Date(when));
    }

    /** A reply: status, content type, body and extra headers. */
    static final class Res {
        int mStatus;
        String mType;
        byte[] mBody;
        final Map<String, List<String>> mHeaders = new LinkedHashMap<>();

        static Res json(int status, JsonObject body) {
            return bytes(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Res text(int status, String type, String body) {
            return bytes(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Res bytes(int status, String type, byte[] body) {
            Res r = new Res();
            r.mStatus = status;
            r.mType = type;
            r.mBody = body;
            return r;
        }

        static Res redirect(String to) {
            return text(302, "text/html", "<a href=\"" + to + "\">continue</a>").header("Location", to);
        }

        Res header(String k, String v) {
            mHeaders.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            return this;
        }
    }

    /** An API error: v5 errorCode, v6 code with its HTTP status, message and optional v6 data. */
    static final class ApiError extends Exception {
        final int mStatus, mCode;
        final String mV6;
        JsonObject mData;

        ApiError(int status, int code, String v6, String message) {
            super(message);
            mStatus = status;
            mCode = code;
            mV6 = v6;
        }

        /** The v5 code and the matching v6 code of a blocker. */
        static ApiError blocker(int code) {
            switch (code) {
                case 1: return new ApiError(403, 1, "", "Confirm your real status by phone");
                case 2: return new ApiError(403, 2, "profile_rejected", "Your name was rejected by moderation");
                case 26: return new ApiError(403, 26, "captcha", "Please confirm you are not a robot");
                case 27: return new ApiError(403, 27, "blocked_ip", "Access from your IP address is blocked");
                case 30: return new ApiError(403, 30, "user_deleted", "Your profile is deleted");
                case 32: return new ApiError(403, 32, "user_banned", "Your profile is blocked");
                case 33: return new ApiError(403, 33, "user_banned", "Your profile is blocked for cheating");
                case 110: return new ApiError(403, 110, "anketa_must_have_vip_or_photo", "Add a photo to your profile first");
                case 119: return new ApiError(403, 119, "action_forbidden", "Confirm your e-mail first");
                case 131: return new ApiError(403, 131, "blocked_tracker", "Your device is blocked");
                default: return new ApiError(403, code, "action_forbidden", "Action forbidden");
            }
        }
    }

    static ApiError fail(String message) {
        return new ApiError(400, 400, "invalid_input", message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, 404, "resource_not_found", message);
    }

    // ---- JSON and byte helpers

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], j(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(j(i));
        return a;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return a((Collection<?>) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int k = 0; k < needle.length; k++) if (hay[i + k] != needle[k]) continue outer;
            return i;
        }
        return -1;
    }
}
