/*
 * Stand-in for the game's servers, which cannot be reached here: one small JDK HTTP server on
 * 127.0.0.1:18631 that plays the Gaea passport (sign-in and billing), the HJ server, the GATA
 * collector and Weibo's sign-in. It keeps its state in memory (Store), checks every signature, and
 * answers in the passport's envelope {"retCode","retMsg","retCn","data"} (Weibo in its own JSON).
 * Each area registers its endpoints from its own *Routes class. Run it alone with main, or
 * in-process with start()/stop().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final int PORT = 18631;
    /** The passport refuses a request whose signature does not match. */
    public static final int CODE_BAD_SIGN = 100001;
    /** A required field is missing or malformed. */
    public static final int CODE_BAD_PARAM = 100002;

    /** One endpoint: returns the reply's data (a Map, List, JsonElement, String or Html). */
    public interface Route {
        Object handle(Request request) throws Refusal;
    }

    /** Ends a request with a non-zero retCode. */
    public static class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is a web page rather than an envelope. */
    public static class Html {
        public final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    /** Another party's reply, outside the envelope: JSON with its HTTP status, or a redirect. */
    public static class Direct {
        public final int status;
        public final Object json;
        public final String location;

        private Direct(int status, Object json, String location) {
            this.status = status;
            this.json = json;
            this.location = location;
        }

        public static Direct json(int status, Object json) {
            return new Direct(status, json, null);
        }

        public static Direct redirect(String location) {
            return new Direct(302, null, location);
        }
    }

    /** A received request: its path, its parameters (query, form body, or a page's data), the caller's address. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final String from;

        Request(String path, Map<String, String> params, String from) {
            this.path = path;
            this.params = params;
            this.from = from;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String require(String name) throws Refusal {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal(CODE_BAD_PARAM, name + " is required");
            }
            return value;
        }
    }

    private static StandInServer running;

    public final Store store = new Store(this);
    public final List<String> logLines = new ArrayList<>();
    public String signKey;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> signed = new HashMap<>();
    private HttpServer http;

    public StandInServer(String signKey) {
        this.signKey = signKey;
        PassportInitRoutes.register(this);
        PassportAccountRoutes.register(this);
        PassportUserRoutes.register(this);
        PassportPayRoutes.register(this);
        HJRoutes.register(this);
        GataRoutes.register(this);
        WeiboRoutes.register(this);
    }

    /** Starts the server in this process with the app's signing key, or returns the running one. */
    public static synchronized StandInServer start() {
        routeDeviceNetwork();
        if (running == null) {
            StandInServer server = new StandInServer(appSignKey());
            server.listen(PORT);
            running = server;
        }
        return running;
    }

    /**
     * The device's network: Weibo's hosts cannot be reached here, so the app's Weibo addresses lead
     * to this server's Weibo stand-in (WeiboRoutes), as the phone's network would route them. It is
     * set where the app's classes are loaded: by start(), and by the console inside Robolectric's
     * sandbox, whose server starts outside it.
     */
    public static void routeDeviceNetwork() {
        String weibo = "http://127.0.0.1:" + PORT;
        GaeaGameHttpConstant.SINA_TOKEN = weibo + WeiboRoutes.AUTHORIZE + "?";
        GaeaGameHttpConstant.SINA_ACCESS_TOKEN = weibo + WeiboRoutes.ACCESS_TOKEN + "?";
        GaeaGameHttpConstant.SINA_ACCESS_USER = weibo + WeiboRoutes.USERS_SHOW + "?";
    }

    public static synchronized StandInServer get() {
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("[server] listening on http://127.0.0.1:" + PORT);
    }

    /** The signing key that the passport shares with the app (gaeaconfig.json, Parameter1). */
    static String appSignKey() {
        try {
            String text = new String(Files.readAllBytes(Paths.get("src/main/assets/gaeaconfig.json")), StandardCharsets.UTF_8);
            return new Gson().fromJson(text, JsonObject.class).get("Parameter1").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException("gaeaconfig.json not readable", e);
        }
    }

    /** Registers an endpoint whose requests must carry a valid signature. */
    public void route(String path, Route route) {
        routes.put(path, route);
        signed.put(path, true);
    }

    /** Registers an endpoint that takes unsigned requests (the HJ server, the collector). */
    public void openRoute(String path, Route route) {
        routes.put(path, route);
        signed.put(path, false);
    }

    public void log(String line) {
        synchronized (logLines) {
            logLines.add(line);
        }
        System.out.println("[server] " + line);
    }

    private void listen(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + port + " is taken", e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new TreeMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        if (params.containsKey("data")) {
            decodePageData(params);
        }
        Object reply;
        int code = 0;
        String message = "success";
        Route route = routes.get(path);
        try {
            if (route == null) {
                throw new Refusal(404, "no such endpoint: " + path);
            }
            if (signed.get(path)) {
                checkSign(path, params);
            }
            reply = route.handle(new Request(path, params, exchange.getRemoteAddress().getAddress().getHostAddress()));
        } catch (Refusal refusal) {
            code = refusal.code;
            message = refusal.getMessage();
            reply = null;
        } catch (RuntimeException e) {
            code = 500;
            message = String.valueOf(e);
            reply = null;
        }
        int status = reply instanceof Direct ? ((Direct) reply).status : 200;
        log(path + " -> " + (reply instanceof Direct ? status : code + (code == 0 ? "" : " " + message)));
        byte[] body;
        String type;
        if (reply instanceof Direct) {
            Direct direct = (Direct) reply;
            if (direct.location != null) {
                exchange.getResponseHeaders().set("Location", direct.location);
            }
            body = direct.json == null ? new byte[0] : new Gson().toJson(direct.json).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (reply instanceof Html) {
            body = ((Html) reply).text.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("retCode", code);
            envelope.addProperty("retMsg", message);
            envelope.addProperty("retCn", message);
            envelope.add("data", new Gson().toJsonTree(reply));
            body = envelope.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Web pages carry their signed fields as ?data=base64url(JSON). */
    private static void decodePageData(Map<String, String> params) {
        try {
            String json = new String(Base64.getUrlDecoder().decode(params.get("data")), StandardCharsets.UTF_8);
            JsonObject fields = new Gson().fromJson(json, JsonObject.class);
            params.remove("data");
            for (String key : fields.keySet()) {
                params.put(key, fields.get(key).isJsonNull() ? null : fields.get(key).getAsString());
            }
        } catch (RuntimeException e) {
            // not page data: keep the parameter as it came
        }
    }

    /**
     * The signature rule: sort the keys (sign left out), join k=v with '&' (null as empty), append
     * "&key=" and the key, lower-case hex MD5 of the UTF-8 bytes. The key is the shared key, with
     * "&salt=" and the salt issued for the request's preid when the request carries one, except for
     * the help pages, which are signed without the salt.
     */
    private void checkSign(String path, Map<String, String> params) throws Refusal {
        String key = signKey;
        String salt = params.containsKey("preid") ? store.saltFor(params.get("preid")) : null;
        if (params.containsKey("preid") && salt == null) {
            throw new Refusal(CODE_BAD_SIGN, "unknown preid");
        }
        if (salt != null && !path.startsWith("/sdk/")) {
            key = key + "&salt=" + salt;
        }
        if (!sign(params, key).equals(params.get("sign"))) {
            throw new Refusal(CODE_BAD_SIGN, "sign error");
        }
    }

    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        text.append("&key=").append(key);
        return md5(text.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(name, value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
