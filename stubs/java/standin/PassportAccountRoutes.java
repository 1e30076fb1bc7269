/*
 * Stand-in server endpoints (see StandInServer): sign-in: sms_list, send_token, login, auto_login, quick, reset_password_apply, reset_password.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PassportAccountRoutes {

    /** Wrong code, unknown account or wrong password. */
    static final int CODE_BAD_CREDENTIALS = 100010;
    /** The access token is unknown or expired (auto_login). */
    static final int CODE_TOKEN_EXPIRED = 100056;
    /** Baidu has no type among the passport's numbers; 14 is the free one between weibo and taptap. */
    static final int TYPE_BAIDU = 14;

    private PassportAccountRoutes() {
    }

    static void register(StandInServer server) {
        final Store store = server.store;
        server.route("/app/sdk/sms_list", request -> {
            List<Map<String, String>> list = new ArrayList<>();
            list.add(area("+86", "中国大陆"));
            list.add(area("+852", "中国香港"));
            list.add(area("+853", "中国澳门"));
            list.add(area("+886", "中国台湾"));
            return list;
        });
        server.route("/app/sdk/send_token", request -> {
            String username = request.require("username");
            request.require("type");
            store.sendCode(username);
            return new LinkedHashMap<String, Object>();
        });
        server.route("/app/sdk/login", request -> {
            String username = request.require("username");
            String password = request.require("password");
            Store.Account account;
            if ("sms".equals(request.get("type"))) {
                if (!store.useCode(username, password)) {
                    throw new StandInServer.Refusal(CODE_BAD_CREDENTIALS, "verification code error");
                }
                account = byName(store, username);
                if (account == null) {
                    account = store.create(Store.TYPE_MOBILE, username);
                    account.mobile = username;
                }
            } else {
                account = byName(store, username);
                if (account == null || account.password == null || !account.password.equals(password)) {
                    throw new StandInServer.Refusal(CODE_BAD_CREDENTIALS, "wrong account or password");
                }
            }
            return signIn(store, account);
        });
        server.route("/app/sdk/auto_login", request -> {
            Store.Account account = store.byAccessToken(request.require("access_token"));
            if (account == null) {
                throw new StandInServer.Refusal(CODE_TOKEN_EXPIRED, "access token expired, please sign in again");
            }
            return store.loginData(account);
        });
        server.route("/app/sdk/quick", request -> {
            int type = jointType(request.require("joint_login"));
            String username = request.require("username");
            Store.Account account = store.byLogin(type, username);
            if (account == null) {
                account = store.create(type, username);
            }
            server.log("quick sign-in for joint_login " + request.get("joint_login") + " " + username + ": uid " + account.uid);
            return signIn(store, account);
        });
        server.route("/app/sdk/reset_password_apply", request -> {
            String username = request.require("username");
            if (byName(store, username) == null) {
                throw new StandInServer.Refusal(CODE_BAD_CREDENTIALS, "no account for " + username);
            }
            store.sendCode(username);
            return new LinkedHashMap<String, Object>();
        });
        server.route("/app/sdk/reset_password", request -> {
            String username = request.require("username");
            String password = request.require("new_password");
            Store.Account account = byName(store, username);
            if (account == null || !store.useCode(username, request.require("token"))) {
                throw new StandInServer.Refusal(CODE_BAD_CREDENTIALS, "verification code error");
            }
            account.password = password;
            return new LinkedHashMap<String, Object>();
        });
    }

    private static Map<String, String> area(String code, String name) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("code", code);
        entry.put("area", name);
        return entry;
    }

    /** The account a login name stands for: "86_138..." a mobile, "a@b" a mail address, else a username. */
    private static Store.Account byName(Store store, String username) {
        if (username.matches("\\d+_\\d+")) {
            for (Store.Account account : store.all()) {
                if (username.equals(account.mobile)) {
                    return account;
                }
            }
            return store.byLogin(Store.TYPE_MOBILE, username);
        }
        if (username.contains("@")) {
            for (Store.Account account : store.all()) {
                if (username.equals(account.email)) {
                    return account;
                }
            }
            return store.byLogin(Store.TYPE_EMAIL, username);
        }
        return store.byLogin(Store.TYPE_USERNAME, username);
    }

    /** The sign-in reply; an account whose access token expired gets a new one. */
    private static Map<String, Object> signIn(Store store, Store.Account account) {
        if (account.accessToken == null) {
            store.refreshAccessToken(account);
        }
        return store.loginData(account);
    }

    private static int jointType(String jointLogin) throws StandInServer.Refusal {
        switch (jointLogin) {
            case "official":
                return Store.TYPE_OFFICIAL;
            case "wechat":
                return Store.TYPE_WECHAT;
            case "qq":
                return Store.TYPE_QQ;
            case "weibo":
                return Store.TYPE_WEIBO;
            case "taptap":
                return Store.TYPE_TAPTAP;
            case "baidu":
                return TYPE_BAIDU;
            default:
                throw new StandInServer.Refusal(StandInServer.CODE_BAD_PARAM, "unknown joint_login " + jointLogin);
        }
    }
}
