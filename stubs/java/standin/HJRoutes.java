/*
 * Stand-in server endpoints (see StandInServer): the HJ server (user info exchange, orders) and bind_mobile.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class HJRoutes {

    /** The channel's token, the HJ token or the access token is not (or no longer) valid. */
    static final int CODE_TOKEN_INVALID = 100056;
    /** The bind code is not one that was sent. */
    static final int CODE_BAD_CODE = 100010;

    private HJRoutes() {
    }

    static void register(StandInServer server) {
        final Store store = server.store;
        // Exchanges the channel's uid and token (checked against the passport's accounts) for the
        // HJ user id and a fresh HJ token, preid and ext.
        server.openRoute("/hj/api/user_info", request -> {
            String packageId = request.require("hjPackageId");
            String channel = request.require("channel");
            String uid = request.require("uid");
            String token = request.require("token");
            Store.Account account = store.accounts.get(uid);
            if (account == null || !token.equals(account.accessToken)) {
                throw new StandInServer.Refusal(CODE_TOKEN_INVALID, "channel token invalid");
            }
            synchronized (store) {
                Map<String, String> user = null;
                for (Map<String, String> known : store.hjUsers.values()) {
                    if (known.get("channel").equals(channel) && known.get("uid").equals(uid)) {
                        user = known;
                    }
                }
                boolean firstLogin = user == null;
                if (firstLogin) {
                    user = new LinkedHashMap<>();
                    user.put("userId", String.valueOf(800001 + store.hjUsers.size()));
                    user.put("channel", channel);
                    user.put("uid", uid);
                    store.hjUsers.put(user.get("userId"), user);
                }
                user.put("hjPackageId", packageId);
                user.put("token", UUID.randomUUID().toString().replace("-", ""));
                user.put("preid", UUID.randomUUID().toString().replace("-", ""));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userId", user.get("userId"));
                data.put("token", user.get("token"));
                data.put("preid", user.get("preid"));
                data.put("ext", "{\"firstLogin\":" + firstLogin + "}");
                return data;
            }
        });
        // Creates an order for a signed-in HJ user: the HJ order id, its time and the server's sign.
        server.openRoute("/hj/api/create_order", request -> {
            String userId = request.require("userId");
            String token = request.require("token");
            String cpOrderId = request.require("cpOrderId");
            request.require("productId");
            double amount;
            try {
                amount = Double.parseDouble(request.require("amount"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Refusal(StandInServer.CODE_BAD_PARAM, "amount is not a number");
            }
            if (amount <= 0) {
                throw new StandInServer.Refusal(StandInServer.CODE_BAD_PARAM, "amount must be positive");
            }
            synchronized (store) {
                Map<String, String> user = store.hjUsers.get(userId);
                if (user == null || !token.equals(user.get("token"))) {
                    throw new StandInServer.Refusal(CODE_TOKEN_INVALID, "HJ token invalid");
                }
                Map<String, String> order = new LinkedHashMap<>(request.params);
                order.remove("token");
                order.put("orderId", "HJ" + (100000001 + store.hjOrders.size()));
                order.put("amount", String.format("%.2f", amount));
                order.put("orderTime", String.valueOf(System.currentTimeMillis() / 1000));
                Map<String, String> signed = new LinkedHashMap<>();
                signed.put("orderId", order.get("orderId"));
                signed.put("cpOrderId", cpOrderId);
                signed.put("userId", userId);
                signed.put("amount", order.get("amount"));
                signed.put("orderTime", order.get("orderTime"));
                order.put("sign", StandInServer.sign(signed, server.signKey));
                store.hjOrders.put(order.get("orderId"), order);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderId", order.get("orderId"));
                data.put("amount", order.get("amount"));
                data.put("orderTime", order.get("orderTime"));
                data.put("sign", order.get("sign"));
                return data;
            }
        });
        // Binds the phone number that send_token sent this code to onto the signed-in account.
        server.route("/app/sdk/bind_mobile", request -> {
            String code = request.require("bind_token");
            Store.Account account = store.byAccessToken(request.require("access_token"));
            if (account == null) {
                throw new StandInServer.Refusal(CODE_TOKEN_INVALID, "access token invalid");
            }
            String mobile = store.codeTarget(code);
            if (mobile == null || !store.useCode(mobile, code)) {
                throw new StandInServer.Refusal(CODE_BAD_CODE, "verification code error");
            }
            account.mobile = mobile;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", mobile);
            return data;
        });
    }
}
