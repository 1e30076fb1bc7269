/*
 * Stand-in server endpoints (see StandInServer): app_init (SDK init). Each init gets a new preid
 * and its salt, which the server then expects in the key of that client's later signatures, and
 * the passport's settings for the game: the login modes (quick, account, wechat, qq, weibo,
 * taptap, with their app keys derived from the game id), the mainland mobile rule, the first
 * page, real-name checks, web page orientations (1 portrait) and the help host.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

final class PassportInitRoutes {

    private PassportInitRoutes() {
    }

    static void register(StandInServer server) {
        server.route("/app/sdk/app_init", request -> {
            String gameId = request.require("game_id");
            request.require("package_code");
            String[] issued = server.store.issuePreid();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("salt", issued[1]);
            data.put("preid", issued[0]);
            data.put("sms_version", "1");
            data.put("config", config(server, gameId));
            server.log("app_init game " + gameId + " from " + request.get("udid") + ": preid " + issued[0]);
            return data;
        });
    }

    private static Map<String, Object> config(StandInServer server, String gameId) {
        String host = "http://127.0.0.1:" + StandInServer.PORT;
        String realName = server.store.realNameOn ? "1" : "0";
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("mobileRegex", "^1[3-9]\\d{9}$");
        config.put("firstLogin", "login");
        config.put("firstPageLoginNum", "3");
        config.put("countDownSeconds", "60");
        config.put("quick", section("quick_visibility", "visible", "pos", 0));
        config.put("wechat", section("appid", "wx" + key(gameId, "wechat", 16), "secret", key(gameId, "wechat-secret", 32), "pos", 1));
        config.put("qq", section("key", String.valueOf(100000000L + Long.parseLong(key(gameId, "qq", 7), 16)),
                "secret", key(gameId, "qq-secret", 32), "callbackurl", host + "/app/sdk/qq_callback", "pos", 2));
        config.put("account", section("account_visibility", "visible", "pos", 3));
        String weiboKey = String.valueOf(Long.parseLong(key(gameId, "weibo", 8), 16));
        String[] weiboApp = {key(gameId, "weibo-secret", 32), host + "/app/sdk/weibo_callback"};
        server.store.weiboApps.put(weiboKey, weiboApp);
        config.put("weibo", section("key", weiboKey, "secret", weiboApp[0], "callbackurl", weiboApp[1], "pos", 4));
        config.put("taptap", section("client_id", key(gameId, "taptap", 20), "pos", 5));
        config.put("services", section("help_service", host));
        config.put("realname_certification", section("is_open", realName, "is_cancelable", "1"));
        config.put("realname_certification_beforepay", section("is_open_beforepay", realName, "is_cancelable_beforepay", "1"));
        config.put("webview", section("pay_orientation", 1, "ucenter_orientation", 0, "chat_orientation", 1,
                "ticket_orientation", 1, "privacy_orientation", 0, "termofuse_orientation", 0));
        return config;
    }

    /** An app key for a third party, the same for the same game id. */
    private static String key(String gameId, String party, int length) {
        return StandInServer.md5(gameId + ":" + party).substring(0, length);
    }

    private static Map<String, Object> section(Object... pairs) {
        Map<String, Object> section = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            section.put((String) pairs[i], pairs[i + 1]);
        }
        return section;
    }
}
