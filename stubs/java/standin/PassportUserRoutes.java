/*
 * Stand-in server endpoints (see StandInServer): real-name, user info, access_token and the web pages.
 */
package standin;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.LinkedHashMap;
import java.util.Map;

final class PassportUserRoutes {

    /** The access token is unknown or expired (check_certification and the other user calls). */
    static final int CODE_TOKEN_INVALID = 100003;
    /** The refresh token is unknown: the client must sign in again. */
    static final int CODE_REFRESH_INVALID = 100045;
    /** The name or the identity number does not pass the check. */
    static final int CODE_BAD_IDENTITY = 100004;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    private PassportUserRoutes() {
    }

    static void register(StandInServer server) {
        final Store store = server.store;
        server.route("/app/sdk/check_certification", request -> {
            Store.Account account = account(store, request);
            boolean mustCertify = store.realNameOn && !account.certified;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("login_bind_table", mustCertify ? 1 : 0);
            data.put("login_continue_bind", "0");
            data.put("pay_bind_table", mustCertify ? 1 : 0);
            data.put("pay_continue_bind", "0");
            return data;
        });
        server.route("/app/sdk/do_certification", request -> {
            Store.Account account = account(store, request);
            String name = request.require("full_name").trim();
            String id = request.require("identity_number").trim().toUpperCase();
            LocalDate birth = birthDate(id);
            if (name.isEmpty() || birth == null) {
                throw new StandInServer.Refusal(CODE_BAD_IDENTITY, "identity number is not valid");
            }
            account.certified = true;
            account.fullName = name;
            account.idNumber = id;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("afs_message", Period.between(birth, LocalDate.now()).getYears() < 18
                    ? "Anti-addiction: players under 18 may play only 20:00-21:00 on Fridays, weekends and holidays"
                    : "");
            return data;
        });
        server.route("/app/sdk/update_info", request -> {
            Store.Account account = account(store, request);
            account.nickname = request.require("nickname");
            return new LinkedHashMap<String, Object>();
        });
        server.route("/app/sdk/sync_info", request -> {
            Store.Account account = account(store, request);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", Integer.parseInt(account.uid));
            data.put("type", String.valueOf(account.type));
            data.put("login_account", account.loginAccount);
            data.put("nickname", account.nickname);
            data.put("mobile", account.mobile);
            data.put("email", account.email);
            data.put("certified", account.certified ? 1 : 0);
            return data;
        });
        server.route("/app/sdk/access_token", request -> {
            Store.Account account = store.byRefreshToken(request.require("refresh_token"));
            if (account == null) {
                throw new StandInServer.Refusal(CODE_REFRESH_INVALID, "refresh token expired, please sign in again");
            }
            store.refreshAccessToken(account);
            return store.loginData(account);
        });
        for (String page : new String[]{"/app/ucenter/index", "/app/agreement/privacy", "/app/agreement/termsofuse",
                "/sdk/ticket", "/sdk/chat"}) {
            server.route(page, request -> page(request));
        }
    }

    private static Store.Account account(Store store, StandInServer.Request request) throws StandInServer.Refusal {
        Store.Account account = store.byAccessToken(request.get("access_token"));
        if (account == null) {
            throw new StandInServer.Refusal(CODE_TOKEN_INVALID, "access token expired, please sign in again");
        }
        return account;
    }

    /** The holder's birth date, or null unless id is 17 digits and a valid check character. */
    static LocalDate birthDate(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_DIGITS.charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A web page that names the path and the fields it received. */
    private static StandInServer.Html page(StandInServer.Request request) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(request.path)).append("</title></head><body><h1>").append(escape(request.path))
                .append("</h1><ul>");
        for (Map.Entry<String, String> field : request.params.entrySet()) {
            if (!field.getKey().equals("sign")) {
                html.append("<li>").append(escape(field.getKey())).append(" = ")
                        .append(escape(field.getValue() == null ? "" : field.getValue())).append("</li>");
            }
        }
        html.append("</ul><button onclick=\"window.android_ucenter_sdk.sendCloseUcenter()\">close</button></body></html>");
        return new StandInServer.Html(html.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
