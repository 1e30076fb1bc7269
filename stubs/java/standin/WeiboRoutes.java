/*
 * Stand-in for Weibo's sign-in (OAuth 2 authorization code) and user lookup, which cannot be reached
 * here (see StandInServer, which routes the app's Weibo addresses to these paths). authorize agrees
 * at once: it checks the app's key and callback and redirects to the callback with a one-time code.
 * access_token checks the key, secret, callback and code, uses each code once and answers a token
 * and the player's uid; users/show.json names the player of a token it issued. The uid is derived
 * from the app and the device (the address the request comes from), so the same player signing in
 * again gets the same uid. Errors come as Weibo's error JSON {"error","error_code","request"}.
 */
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class WeiboRoutes {

    static final String AUTHORIZE = "/oauth2/authorize", ACCESS_TOKEN = "/oauth2/access_token",
            USERS_SHOW = "/2/users/show.json";

    private WeiboRoutes() {
    }

    static void register(StandInServer server) {
        // Codes not yet used: code -> {app key, uid}; issued tokens: token -> uid.
        final Map<String, String[]> codes = new HashMap<>();
        final Map<String, String> tokens = new HashMap<>();
        server.openRoute(AUTHORIZE, request -> {
            String key = request.get("client_id");
            String[] app = server.store.weiboApps.get(key);
            if (app == null) {
                return error(400, "invalid_client", 21324, request);
            }
            if (!app[1].equals(request.get("redirect_uri"))) {
                return error(400, "redirect_uri_mismatch", 21322, request);
            }
            String uid = String.valueOf(5000000000L + Long.parseLong(StandInServer.md5(key + ":" + request.from).substring(0, 8), 16));
            String code = UUID.randomUUID().toString().replace("-", "");
            synchronized (codes) {
                codes.put(code, new String[]{key, uid});
            }
            server.log("weibo authorize for app " + key + ": code " + code);
            return StandInServer.Direct.redirect(app[1] + (app[1].contains("?") ? "&" : "?") + "code=" + code);
        });
        server.openRoute(ACCESS_TOKEN, request -> {
            String key = request.get("client_id");
            String[] app = server.store.weiboApps.get(key);
            if (app == null || !app[0].equals(request.get("client_secret"))) {
                return error(400, "invalid_client", 21324, request);
            }
            if (!"authorization_code".equals(request.get("grant_type"))) {
                return error(400, "unsupported_grant_type", 21328, request);
            }
            String[] issued;
            synchronized (codes) {
                issued = codes.remove(request.get("code"));
            }
            if (issued == null || !issued[0].equals(key) || !app[1].equals(request.get("redirect_uri"))) {
                return error(400, "invalid_grant", 21325, request);
            }
            String token = "2.00" + UUID.randomUUID().toString().replace("-", "");
            synchronized (tokens) {
                tokens.put(token, issued[1]);
            }
            server.log("weibo access_token for uid " + issued[1]);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("access_token", token);
            reply.put("uid", issued[1]);
            return StandInServer.Direct.json(200, reply);
        });
        server.openRoute(USERS_SHOW, request -> {
            String uid;
            synchronized (tokens) {
                uid = tokens.get(request.get("access_token"));
            }
            if (uid == null || !uid.equals(request.get("uid"))) {
                return error(401, "invalid_access_token", 21332, request);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", Long.parseLong(uid));
            reply.put("screen_name", "微博用户" + uid.substring(uid.length() - 4));
            return StandInServer.Direct.json(200, reply);
        });
    }

    private static StandInServer.Direct error(int status, String error, int code, StandInServer.Request request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", error);
        reply.put("error_code", code);
        reply.put("request", request.path);
        return StandInServer.Direct.json(status, reply);
    }
}
